/*
 * Feeds LivePlayActivity's channel menu from a list of Parentsetget. Each bind sets the name,
 * starts a Glide load of the stream icon and wires a tap that reports its position to the
 * activity. Focus on the first row is driven by the static LivePlayActivity.flag_requestfocus,
 * which the activity raises and the first bind of row 0 lowers. It shares the child_liveplay row
 * layout with EpisodePlayerAdapter.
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

import app.dravevel.Activity.LivePlayActivity;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Channel list of LivePlayActivity's menu: logo and name of each channel of the category shown.
 */
public class ChannelsListLivePlayAdapter extends RecyclerView.Adapter<ChannelsListLivePlayAdapter.Myviewholder> {
    /**
     * Held by reference. Positions sent back to the activity index this same list.
     */
    private ArrayList<Parentsetget> list;
    private Context context;
    ClickListener clickListener;

    /**
     * The context must be a LivePlayActivity, which receives the clicked position. Any other
     * context fails the cast.
     */
    public ChannelsListLivePlayAdapter(ArrayList<Parentsetget> list, Context context){
        this.list=list;
        // Kept for Glide, which ties icon loads to the lifecycle of this activity.
        this.context=context;
        clickListener=(LivePlayActivity)context;
    }


    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_liveplay, parent, false);
            return new Myviewholder(itemview);

    }

    @Override
    public void onBindViewHolder(Myviewholder holder, final int position) {

        // flag_requestfocus is a one-shot request. The first bind of row 0 takes focus and clears
        // it, so later rebinds leave focus alone until the flag is set true again.
        if(LivePlayActivity.flag_requestfocus){
            // Only row 0 can clear the flag. If row 0 is never bound, for example when the list is
            // empty, the request stays pending for the next refresh.
            if(position==0) {
                holder.main_layout_child_liveplay.requestFocus();
                LivePlayActivity.flag_requestfocus=false;
            }
        }

        holder.channel_name_child_liveplay.setText(list.get(position).getName());

        // Loading the stream icon
        try {
            // The placeholder shows until the icon loads and stays in place if the load fails.
            Glide.with(context)
                    .load(list.get(position).getStream_icon())
                    .placeholder(R.drawable.firste_livetv)
                    .into(holder.channel_icon_child_liveplay);
        }catch(Exception e){

            Glide.with(context)
                    .load(list.get(position).getStream_icon())
                    .placeholder(R.drawable.firste_livetv);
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
        // An empty list draws no rows, which also leaves a pending focus request raised.
        return list.size();
    }

    /**
     * The field names follow the ids of the live-play row layout.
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
