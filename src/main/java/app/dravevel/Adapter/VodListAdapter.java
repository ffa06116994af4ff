/*
 * Lists Parentsetget items as rows of a name and a stream icon loaded by Glide, all in one layout.
 * Binding focuses the first row unless VodListActivity's static search flag is set. A tap reports
 * the row index to VodListActivity through ClickListener. There is no long-press handling here.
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

import app.dravevel.Activity.VodListActivity;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VodListAdapter  extends RecyclerView.Adapter<VodListAdapter.Myviewholder> {
    /**
     * Rows read this list by reference, so the list and the activity's indexes must stay in step.
     */
    private ArrayList<Parentsetget> list;
    private Context context;
    ClickListener clickListener;
    public VodListAdapter(ArrayList<Parentsetget> list, Context context){
        this.list=list;
        this.context=context;
        // The context must be a VodListActivity, since it receives the taps. Any other context
        // throws ClassCastException.
        clickListener=(VodListActivity)context;
    }


    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_vodlist, parent, false);
            return new Myviewholder(itemview);

    }

    @Override
    public void onBindViewHolder(Myviewholder holder, final int position) {

        // During a search the flag is true, so rebinding row 0 does not take focus away from
        // wherever it currently is.
        if(!VodListActivity.vodSearchFlag) {
            if (position == 0) {
                holder.main_layout_child_vodlist.requestFocus();
            }
        }
        holder.vod_name_child_vodlist.setText(list.get(position).getName());


        // Loading the stream icon
        try {
            // Loads the item's stream icon into the row, with the favourites placeholder shown
            // until the image arrives. Because into targets a recycled ImageView, any earlier
            // request on that view is replaced.
            Glide.with(context)
                    .load(list.get(position).getStream_icon())
                    .placeholder(R.drawable.firste_favourites)
                    .into(holder.vod_icon_child_vodlist);
        }catch(Exception e){

            Glide.with(context)
                    .load(list.get(position).getStream_icon())
                    .placeholder(R.drawable.firste_favourites);
        }


        holder.main_layout_child_vodlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bind-time index to the activity, which resolves it against its own
                // list.
                clickListener.setClick(position);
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
            // Selected state lets a marquee-ellipsized title scroll.
            vod_name_child_vodlist.setSelected(true);
        }
    }


}
