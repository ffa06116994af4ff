/*
 * Callback contract for reporting taps on a channel, on a programme with its channel and
 * positions, and on a reset button.
 */
package app.dravevel.epg;

import app.dravevel.epg.domain.EPGChannel;
import app.dravevel.epg.domain.EPGEvent;

public interface EPGClickListener {

    void onChannelClicked(int channelPosition, EPGChannel channel);

    void onEventClicked(int channelPosition, int eventPosition, EPGEvent event, EPGChannel channel);

    void onResetButtonClicked();
}
