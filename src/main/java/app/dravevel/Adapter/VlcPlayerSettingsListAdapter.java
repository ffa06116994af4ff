/*
 * Shows the player's audio or subtitle tracks as a list, inflating the given row layout and
 * putting only each AudioTrackSetget's name into its TextView.
 */
package app.dravevel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dravevel.R;
import app.dravevel.Setget.AudioTrackSetget;

import java.util.ArrayList;

/**
 * The audio or subtitle tracks of the player's settings panel, a row each with the track's name.
 */
public class VlcPlayerSettingsListAdapter extends ArrayAdapter<AudioTrackSetget> {
    /**
     * The row layout id from the constructor, reused by getView whenever a new row must be
     * inflated.
     */
    int layout;

    public VlcPlayerSettingsListAdapter(Context context, int layout, ArrayList<AudioTrackSetget> list) {
        super(context, layout, list);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Only a missing one is inflated, and it is not
            // attached to parent because the list adds it itself.
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        TextView track_name = (TextView) convertView.findViewById(R.id.track_name_settings_vlcplayer);
        track_name.setText(getItem(position).getTrack_name());
        return convertView;
    }
}
