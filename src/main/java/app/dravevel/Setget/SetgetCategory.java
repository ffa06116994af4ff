/*
 * Groups channels under one category name and id. The channel list starts empty. setChannels
 * replaces the list object itself, so anyone holding the old list stops seeing this category's
 * channels.
 */
package app.dravevel.Setget;

import java.util.ArrayList;

/**
 * A live or movie category with its channels.
 */
public class SetgetCategory {
    String category_name, category_id;
    boolean isSelected;
    /**
     * Handed out by reference through getChannels, so changing the returned list changes this
     * category.
     */
    ArrayList<Parentsetget> channels = new ArrayList<>();

    public String getCategory_name() { return category_name; }
    public void setCategory_name(String category_name) { this.category_name = category_name; }
    public String getCategory_id() { return category_id; }
    public void setCategory_id(String category_id) { this.category_id = category_id; }
    public ArrayList<Parentsetget> getChannels() { return channels; }
    public void setChannels(ArrayList<Parentsetget> channels) { this.channels = channels; }
    public boolean isSelected() { return isSelected; }
    public void setIsSelected(boolean isSelected) { this.isSelected = isSelected; }
}
