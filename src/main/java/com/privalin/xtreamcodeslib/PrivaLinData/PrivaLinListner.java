/*
 * Callback contract with one method per kind of result: login results bring the saved login
 * preferences along with category lists as untyped maps, and failure has a single method that
 * carries no details.
 */
package com.privalin.xtreamcodeslib.PrivaLinData;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a caller of PrivaLinAPICall hears back: login and channel data, MAC login, a channel's
 * programmes, a movie's details, and any failed call.
 */
public interface PrivaLinListner {
    void onSuccess(SharedPreferences logindetails, ArrayList<HashMap> LiveChannelCategory, ArrayList<HashMap> movieCategory, ArrayList<HashMap> radioCategory);

    void onMACAuthenticationSuccess(String username, String password);

    void ErrorOnApiCall();

    void onEPGDataSuccess(SharedPreferences logindetails, ArrayList<HashMap> epglist);

    void onReceiveVODInfo(JSONObject info);
}
