/*
 * Carries one channel or movie from the panel lists as mutable fields, plus the programme list
 * that the guide loader fills. The childlist has no setter, so it lives as long as the object and
 * changes only through the list that getChildlist returns. LoadingEpgActivity clears that list and
 * adds programmes to it in place, so every category holding the same object sees the new
 * programmes.
 */
package app.dravevel.Setget;

import java.util.ArrayList;

/**
 * A channel or a movie of a category; its programme list starts empty and is filled by the guide
 * loader.
 */
public class Parentsetget {
    String name, stream_icon, epg_channel_id, stream_type, container_extension, added;
    int id, num;
    /**
     * A Boolean object rather than a primitive, so getIs_archived returns null until it is set.
     */
    Boolean is_archived;
    /**
     * A primitive, so it is false until setIsSelected is called.
     */
    boolean isSelected;
    ArrayList<Childsetget> childlist = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getStream_icon() { return stream_icon; }
    public void setStream_icon(String stream_icon) { this.stream_icon = stream_icon; }
    public Boolean getIs_archived() { return is_archived; }
    public void setIs_archived(Boolean is_archived) { this.is_archived = is_archived; }
    public String getEpg_channel_id() { return epg_channel_id; }
    public void setEpg_channel_id(String epg_channel_id) { this.epg_channel_id = epg_channel_id; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getStream_type() { return stream_type; }
    public void setStream_type(String stream_type) { this.stream_type = stream_type; }
    public String getContainer_extension() { return container_extension; }
    public void setContainer_extension(String container_extension) { this.container_extension = container_extension; }
    public String getAdded() { return added; }
    public void setAdded(String added) { this.added = added; }
    public boolean isSelected() { return isSelected; }
    public void setIsSelected(boolean isSelected) { this.isSelected = isSelected; }
    public ArrayList<Childsetget> getChildlist() { return childlist; }
}
