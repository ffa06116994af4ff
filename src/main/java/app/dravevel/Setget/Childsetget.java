/*
 * Holds one guide programme as plain strings. LoadingEpgActivity fills every field from a guide
 * row, using "" where the row has no value, and Parentsetget keeps these objects in its childlist.
 * All fields stay null until they are set.
 */
package app.dravevel.Setget;

/**
 * One programme of a channel's guide; start and end as "yyyy-MM-dd HH:mm:ss".
 */
public class Childsetget {
    String channel_id, start, end, title, description;

    public String getChannel_id() { return channel_id; }
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    public String getStart() { return start; }
    public void setStart(String start) { this.start = start; }
    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
