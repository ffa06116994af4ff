/*
 * Stores one programme's time span and title for a channel, with previous/next links to the
 * neighbouring programmes on that channel. Nothing here sets those links; they stay null until a
 * caller uses the setters.
 */
package app.dravevel.epg.domain;

/**
 * One programme, or a "No Information" gap, of a channel: start and end in milliseconds, linked
 * to the programmes before and after it on the same channel.
 */
public class EPGEvent {

    private final EPGChannel channel;
    private final long start;
    private final long end;
    private final String title;
    private final String imageURL;
    private EPGEvent previousEvent;
    private EPGEvent nextEvent;

    public EPGEvent(EPGChannel channel, long start, long end, String title, String imageURL) {
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.title = title;
        this.imageURL = imageURL;
    }

    public EPGChannel getChannel() { return channel; }
    public long getStart() { return start; }
    public long getEnd() { return end; }
    public String getTitle() { return title; }
    public String getImageURL() { return imageURL; }
    public EPGEvent getPreviousEvent() { return previousEvent; }
    public void setPreviousEvent(EPGEvent previousEvent) { this.previousEvent = previousEvent; }
    public EPGEvent getNextEvent() { return nextEvent; }
    public void setNextEvent(EPGEvent nextEvent) { this.nextEvent = nextEvent; }

    /** True when the given time falls inside this programme. */
    public boolean isAt(long time) {
        // The span is half-open: with start 1000 and end 2000, isAt(1000) is true and isAt(2000)
        // is false, so when one programme ends exactly as the next begins, only the next one
        // matches that instant.
        return start <= time && time < end;
    }
}
