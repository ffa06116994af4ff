/*
 * Keeps the guide as two parallel lists, channels and their programme lists, so index i of one
 * always belongs with index i of the other. The constructor copies a map's entries in its
 * iteration order, and addNewChannel appends further rows. Lookups by position go straight to the
 * lists and throw IndexOutOfBoundsException for a row or programme out of range.
 */
package app.dravevel.epg.misc;

import app.dravevel.epg.EPGData;
import app.dravevel.epg.domain.EPGChannel;
import app.dravevel.epg.domain.EPGEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The guide's data over a channel → programmes map; the map's order is the row order.
 */
public class EPGDataImpl implements EPGData {

    private final List<EPGChannel> channels = new ArrayList<>();
    private final List<List<EPGEvent>> events = new ArrayList<>();

    public EPGDataImpl(Map<EPGChannel, List<EPGEvent>> data) {
        for (Map.Entry<EPGChannel, List<EPGEvent>> entry : data.entrySet()) {
            channels.add(entry.getKey());
            events.add(entry.getValue());
        }
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public EPGChannel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public EPGEvent getEvent(int channelPosition, int eventPosition) {
        return events.get(channelPosition).get(eventPosition);
    }

    @Override
    public List<EPGEvent> getEvents(int channelPosition) {
        return events.get(channelPosition);
    }

    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }

    /**
     * The channel with this stream id, or a new last row for it.
     */
    @Override
    public EPGChannel getOrCreateChannel(String id, String displayName, String displayIcon, String epgchanneldi_id, String channelName) {
        for (EPGChannel channel : channels) {
            // A linear scan by stream id where the first match wins and a miss falls through to
            // appending, so two calls with the same id yield one row.
            if (channel.getStreamID().equals(id)) {
                return channel;
            }
        }
        return addNewChannel(id, displayName, displayIcon, epgchanneldi_id, channelName);
    }

    @Override
    public EPGChannel addNewChannel(String id, String displayName, String displayIcon, String epgchanneldi_id, String channelName) {
        // The row number is the list size before adding, so appended rows get 0, 1, 2 in order;
        // only rows appended here are linked to the previous last row.
        EPGChannel channel = new EPGChannel(displayIcon, displayName, channels.size(), id, epgchanneldi_id, channelName);
        if (!channels.isEmpty()) {
            EPGChannel last = channels.get(channels.size() - 1);
            last.setNextChannel(channel);
            channel.setPreviousChannel(last);
        }
        channels.add(channel);
        // Stores the channel's own list rather than a new one, so programmes later added with
        // EPGChannel.addEvent show up in getEvents for this row.
        events.add(channel.getEvents());
        return channel;
    }
}
