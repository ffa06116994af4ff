/*
 * Lists series as rows, each showing a name and a cover image that Glide loads from the map's
 * "cover" value. All rows use one layout. Binding focuses the first row unless
 * SeriesListActivity's static search flag is set. A tap and a long press both report the row index
 * through ClickListener, and the long press also passes the pressed view.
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

import app.dravevel.Activity.SeriesListActivity;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class SeriesListAdapter  extends RecyclerView.Adapter<SeriesListAdapter.Myviewholder> {
    /**
     * Each map must hold non-null "name" and "cover" entries, because both are turned into strings
     * with toString during binding.
     */
    private ArrayList<HashMap> list;
    private Context context;
    ClickListener clickListener;
    public SeriesListAdapter(ArrayList<HashMap> list, Context context){
        this.list=list;
        this.context=context;
        // The context must be a SeriesListActivity, which receives both tap and long-press
        // callbacks. Any other context throws ClassCastException.
        clickListener=(SeriesListActivity)context;
    }


    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_vodlist, parent, false);
            return new Myviewholder(itemview);

    }

    @Override
    public void onBindViewHolder(Myviewholder holder, final int position) {

        // While the search flag is true, rebinding row 0 leaves focus where it is instead of
        // pulling it back to the first row.
        if(!SeriesListActivity.seriesSearchFlag) {
            if (position == 0) {
                holder.main_layout_child_vodlist.requestFocus();
            }
        }
        holder.vod_name_child_vodlist.setText(list.get(position).get("name").toString());


        // Loading the cover image
        try {
            // Glide loads the cover string into the row's icon and shows the placeholder drawable
            // while the image is loading. Calling into on a recycled ImageView replaces its
            // earlier request, so a reused row does not keep another series' cover.
            Glide.with(context)
                    .load(list.get(position).get("cover").toString())
                    .placeholder(R.drawable.firste_favourites)
                    .into(holder.vod_icon_child_vodlist);
        }catch(Exception e){

            Glide.with(context)
                    .load(list.get(position).get("cover").toString())
                    .placeholder(R.drawable.firste_favourites);
        }


        holder.main_layout_child_vodlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the index captured at bind time, which points into the list the activity
                // also holds.
                clickListener.setClick(position);
            }
        });

        holder.main_layout_child_vodlist.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as consumed, so the plain click listener
                // does not also fire when the finger lifts.
                clickListener.setLongClick(position,v);
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        public TextView vod_name_child_vodlist;
        public ImageView vod_icon_child_vodlist;
        public LinearLayout main_layout_child_vodlist;
        public Myviewholder(View itemView) {
            super(itemView);
            vod_name_child_vodlist=(TextView)itemView.findViewById(R.id.vod_name_child_vodlist);
            vod_icon_child_vodlist=(ImageView)itemView.findViewById(R.id.vod_icon_child_vodlist);
            main_layout_child_vodlist=(LinearLayout) itemView.findViewById(R.id.main_layout_child_vodlist);
            // Selecting the title lets a marquee-ellipsized name scroll instead of staying cut
            // off.
            vod_name_child_vodlist.setSelected(true);
        }
    }


}
