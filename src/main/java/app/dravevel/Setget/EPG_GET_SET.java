/*
 * Holds one stored guide entry, fixed at construction. Only start, end and title can be read back;
 * parent_id, channel_id and description are kept without getters.
 */
package app.dravevel.Setget;

/**
 * One stored guide entry, as the live screen lists it.
 */
public class EPG_GET_SET {
    String start, end, title, parent_id, channel_id, description;

    public EPG_GET_SET(String start, String end, String title, String parent_id, String channel_id, String description) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.parent_id = parent_id;
        this.channel_id = channel_id;
        this.description = description;
    }

    public String getStart() { return start; }
    public String getEnd() { return end; }
    public String getTitle() { return title; }
}
