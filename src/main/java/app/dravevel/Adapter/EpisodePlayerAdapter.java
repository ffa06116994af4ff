/*
 * Supplies EpisodePlayerActivity's episode list. Each HashMap row becomes a title and a
 * Glide-loaded still in the live-play row layout, and a tap hands the row's position back to the
 * activity. Which row takes focus is steered by the static
 * EpisodePlayerActivity.flag_requestfocus, raised by the activity and lowered by the first bind of
 * row 0.
 */
package app.dravevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dravevel.Activity.EpisodePlayerActivity;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row list for EpisodePlayerActivity: the episodes of one season by title and still, built from
 * the live-play row layout. Each map needs non-null "title" and "movie_image" entries.
 */
public class EpisodePlayerAdapter extends RecyclerView.Adapter<EpisodePlayerAdapter.Myviewholder> {
    /**
     * Raw HashMaps, read by key. Positions reported to the activity index this list.
     */
    private ArrayList<HashMap> list;
    private Context context;
    ClickListener clickListener;

    /**
     * The context must be an EpisodePlayerActivity, which receives the clicked position. Any other
     * context fails the cast.
     */
    public EpisodePlayerAdapter(ArrayList<HashMap> list, Context context){
        this.list=list;
        this.context=context;
        // Stored once as the ClickListener, so each row's tap calls straight into the activity.
        clickListener=(EpisodePlayerActivity)context;
    }


    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_liveplay, parent, false);
            return new Myviewholder(itemview);

    }

    @Override
    public void onBindViewHolder(Myviewholder holder, final int position) {

        // flag_requestfocus is a one-shot request, set when DOWN leaves the search box. The first
        // bind of row 0 takes focus and clears it.
        if(EpisodePlayerActivity.flag_requestfocus){
            // The flag stays raised until row 0 binds, and with an empty list it is never cleared.
            if(position==0) {
                holder.main_layout_child_liveplay.requestFocus();
                EpisodePlayerActivity.flag_requestfocus=false;
            }
        }

        // Calling toString on a missing "title" throws, which is why every map needs that key.
        holder.channel_name_child_liveplay.setText(list.get(position).get("title").toString());

        // Loading the episode still
        try {
            // A missing movie_image throws inside the try and is only logged. No image request is
            // made for that row, and binding goes on.
            Glide.with(context)
                    .load(list.get(position).get("movie_image").toString())
                    .placeholder(R.drawable.firste_livetv)
                    .into(holder.channel_icon_child_liveplay);
        }catch(Exception e){
            e.printStackTrace();
        }

        holder.main_layout_child_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time.
                clickListener.setClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Follows the list's current size, so the activity must notify the adapter after changing
        // the list.
        return list.size();
    }

    /**
     * The holder reuses the live-play row ids, so the channel_ fields here hold episode data.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        public TextView channel_name_child_liveplay;
        public ImageView channel_icon_child_liveplay;
        public LinearLayout main_layout_child_liveplay;
        public Myviewholder(View itemView) {
            super(itemView);
            channel_name_child_liveplay=(TextView)itemView.findViewById(R.id.channel_name_child_liveplay);
            channel_icon_child_liveplay=(ImageView)itemView.findViewById(R.id.channel_icon_child_liveplay);
            main_layout_child_liveplay=(LinearLayout)itemView.findViewById(R.id.main_layout_child_liveplay);
        }
    }


}
