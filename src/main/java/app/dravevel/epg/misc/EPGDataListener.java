/*
 * Passes new guide data to the view, then asks it to recalculate and redraw; the data is set first
 * so that the redraw works on it.
 */
package app.dravevel.epg.misc;

import app.dravevel.epg.EPG;
import app.dravevel.epg.EPGData;

/**
 * Hands freshly built guide data to the view and redraws it, keeping the selection where it was.
 */
public class EPGDataListener {

    private final EPG epg;

    public EPGDataListener(EPG epg) {
        this.epg = epg;
    }

    public void processData(EPGData data) {
        epg.setEPGData(data);
        epg.recalculateAndRedraw(null, false);
    }
}
