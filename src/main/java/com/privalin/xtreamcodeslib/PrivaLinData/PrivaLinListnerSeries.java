/*
 * Callback contract for series results, each delivered as a list of untyped maps: the series,
 * their categories, and the session list.
 */
package com.privalin.xtreamcodeslib.PrivaLinData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a caller of PrivaLinAPICall hears back about series.
 */
public interface PrivaLinListnerSeries {
    void onReceiveSeriesList(ArrayList<HashMap> series_list);

    void onReceiveSeriesCaregories(ArrayList<HashMap> series_categories);

    void onReceiveSeriesSessions(ArrayList<HashMap> session_list);
}
