/*
 * Binds Parentsetget channels to rows with a number, name, logo and a playing marker, in a tablet
 * or phone layout chosen by Constant.layout_type. Taps and long presses go to whichever
 * ClickListener context created the adapter. Focus placement reads three things together: the
 * static livesearchflag of both screens, and the selected state across the whole list, which
 * anySelected scans. The owner marks the playing channel as selected in the list and notifies, and
 * this adapter only reflects that state.
 */
package app.dravevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dravevel.Activity.LiveChannelsActivity;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.ModifiedActivity.ModifiedLiveChannelsActivity;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists live channels by number, logo and name, for LiveChannelsActivity and
 * ModifiedLiveChannelsActivity. The row of the channel playing in the preview is marked.
 */
public class LiveChannelsAdapter extends RecyclerView.Adapter<LiveChannelsAdapter.Myviewholder> {
    /**
     * Held by reference. Its selected flags decide both the marker and the focus.
     */
    private ArrayList<Parentsetget> list;
    private Context context;
    ClickListener clickListener;
    /**
     * Both channel screens use this adapter, so the context is taken as the ClickListener that
     * receives taps and long presses.
     */
    public LiveChannelsAdapter(ArrayList<Parentsetget> list, Context context){
        this.list=list;
        this.context=context;
        // Taken as the general interface, so either channel screen works. Any other context fails
        // the cast here.
        clickListener=(ClickListener)context;
    }


    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any value other than "tablet" falls back to the phone row.
        if(Constant.layout_type.equalsIgnoreCase("tablet")) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_livechannels_tab, parent, false);
            return new Myviewholder(itemview);
        }
        else
        {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_livechannels, parent, false);
            return new Myviewholder(itemview);
        }
    }

    @Override
    public void onBindViewHolder(Myviewholder holder, final int position) {

        // While neither search field has the focus, the playing row takes it, or row 0 when no row
        // is playing, so the refresh after a click leaves a remote on the channel it chose.
        if(!LiveChannelsActivity.livesearchflag && !ModifiedLiveChannelsActivity.livesearchflag) {
            // If channel 7 is playing, row 7 takes focus when it binds; with none playing, row 0
            // does. anySelected runs only when row 0 binds unselected, and it scans the whole list
            // each time.
            if (list.get(position).isSelected() || (position == 0 && !anySelected())) {
                holder.main_layout_child_livechannels.requestFocus();
            }
        }

        // The marker is set both ways because holders are reused. A reused row would otherwise
        // keep a marker from a channel it showed earlier.
        if(list.get(position).isSelected()){
            holder.current_Play.setVisibility(View.VISIBLE);
        }else {
            holder.current_Play.setVisibility(View.GONE);
        }
        // Shows the channel's own number, not its position: num 12 shows "12. " wherever it sits
        // in the list.
        holder.index_chanel.setText(list.get(position).getNum()+". ");
        holder.channel_name_child_livechannels.setText(list.get(position).getName());

        // Loading the stream icon
        try {
            Glide.with(context)
                    .load(list.get(position).getStream_icon())
                    .placeholder(R.drawable.firste_livetv)
                    .into(holder.channel_icon_child_livechannels);
        }catch(Exception e){

            Glide.with(context)
                    .load(list.get(position).getStream_icon())
                    .placeholder(R.drawable.firste_livetv);
        }

        holder.main_layout_child_livechannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.setClick(position);
            }
        });
        holder.main_layout_child_livechannels.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.setLongClick(position, v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

    }

    /**
     * Returns true at the first selected item, and false for an empty list or when nothing is
     * selected.
     */
    boolean anySelected(){
        for(int i=0;i<list.size();i++){
            if(list.get(i).isSelected()){
                return true;
            }
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        public TextView channel_name_child_livechannels,index_chanel;
        public ImageView channel_icon_child_livechannels,current_Play;
        public RelativeLayout main_layout_child_livechannels;
        public Myviewholder(View itemView) {
            super(itemView);
            index_chanel=(TextView)itemView.findViewById(R.id.index_chanel);
            channel_name_child_livechannels=(TextView)itemView.findViewById(R.id.channel_name_child_livechannels);
            channel_icon_child_livechannels=(ImageView)itemView.findViewById(R.id.channel_icon_child_livechannels);
            main_layout_child_livechannels=(RelativeLayout)itemView.findViewById(R.id.main_layout_child_livechannels);
            current_Play=(ImageView)itemView.findViewById(R.id.current_Play);
        }
    }


}
