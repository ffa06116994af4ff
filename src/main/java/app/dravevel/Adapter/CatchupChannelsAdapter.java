/*
 * Binds each Parentsetget in the given list to a row showing the channel name and an icon loaded
 * by Glide. Taps and long presses are forwarded to the ClickListener by position. The list is held
 * by reference, so the owner changes it and then notifies the adapter, and every reported position
 * indexes that same list.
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

import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the channels of a TV archive category by name and stream icon.
 */
public class CatchupChannelsAdapter extends RecyclerView.Adapter<CatchupChannelsAdapter.Myviewholder> {
    /**
     * Owned by the caller. getItemCount reads its current size on every layout.
     */
    private ArrayList<Parentsetget> list;
    ClickListener clickListener;

    /**
     * The listener receives the position of a tapped or long-pressed channel.
     */
    public CatchupChannelsAdapter(ArrayList<Parentsetget> list, ClickListener clickListener) {
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_catchupchannels, parent, false);
        return new Myviewholder(itemview);
    }

    @Override
    public void onBindViewHolder(Myviewholder holder, final int position) {
        // Row 0 takes focus when it binds, so the remote starts on the first channel.
        if (position == 0) {
            // requestFocus runs on every bind of row 0, so scrolling back to the top pulls focus
            // there again.
            holder.main_layout_child_catchupchannels.requestFocus();
        }
        holder.name_child_catchupchannels.setText(list.get(position).getName());

        Context context = holder.itemView.getContext();
        // If the load request throws, the row falls back to the live TV drawable. The placeholder
        // covers the time before a load finishes.
        try {
            Glide.with(context)
                    .load(list.get(position).getStream_icon())
                    .placeholder(R.drawable.firste_livetv)
                    .into(holder.icon_child_catchupchannels);
        } catch (Exception e) {
            holder.icon_child_catchupchannels.setImageResource(R.drawable.firste_livetv);
        }

        holder.main_layout_child_catchupchannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row binds. It matches the list as long as every
                // change to the list is followed by a notify.
                clickListener.setClick(position);
            }
        });
        holder.main_layout_child_catchupchannels.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.setLongClick(position, v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder and reused for every row that holder binds.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        public TextView name_child_catchupchannels;
        public ImageView icon_child_catchupchannels;
        public LinearLayout main_layout_child_catchupchannels;

        public Myviewholder(View itemView) {
            super(itemView);
            name_child_catchupchannels = (TextView) itemView.findViewById(R.id.name_child_catchupchannels);
            icon_child_catchupchannels = (ImageView) itemView.findViewById(R.id.icon_child_catchupchannels);
            main_layout_child_catchupchannels = (LinearLayout) itemView.findViewById(R.id.main_layout_child_catchupchannels);
            // Selection is what allows a marquee-ellipsized name to scroll.
            name_child_catchupchannels.setSelected(true);
        }
    }
}
