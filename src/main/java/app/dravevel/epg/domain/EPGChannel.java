/*
 * Holds one guide row as fixed identifying data plus two things that change after construction:
 * previous/next links to the neighbouring rows, and a list of programmes that callers fill through
 * addEvent.
 */
package app.dravevel.epg.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the guide: the channel's logo, its label and row number, the stream and guide ids
 * the player needs, and its programmes in time order.
 */
public class EPGChannel {

    private final String imageURL;
    private final String name;
    private final int channelID;
    private final String streamID;
    private final String epgchannelID;
    private final String channelNAME;
    /**
     * Neighbour rows are null at either end of the guide; the constructor leaves both null, and
     * EPGDataImpl.addNewChannel sets them when it appends a row.
     */
    private EPGChannel previousChannel;
    private EPGChannel nextChannel;
    private final List<EPGEvent> events = new ArrayList<>();

    public EPGChannel(String imageURL, String name, int channelID, String streamID, String epgchannelID, String channelNAME) {
        this.imageURL = imageURL;
        this.name = name;
        this.channelID = channelID;
        this.streamID = streamID;
        this.epgchannelID = epgchannelID;
        this.channelNAME = channelNAME;
    }

    public String getImageURL() { return imageURL; }
    public String getName() { return name; }
    public int getChannelID() { return channelID; }
    public String getStreamID() { return streamID; }
    public String getEpgchannelID() { return epgchannelID; }
    public String getChannelNAME() { return channelNAME; }
    public EPGChannel getPreviousChannel() { return previousChannel; }
    public void setPreviousChannel(EPGChannel previousChannel) { this.previousChannel = previousChannel; }
    public EPGChannel getNextChannel() { return nextChannel; }
    public void setNextChannel(EPGChannel nextChannel) { this.nextChannel = nextChannel; }
    /**
     * Returns the live list, not a copy, so anything added through addEvent is seen by
     * EPGDataImpl, which stores this same list for the row.
     */
    public List<EPGEvent> getEvents() { return events; }

    public void addEvent(EPGEvent event) {
        events.add(event);
    }
}
