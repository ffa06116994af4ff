/*
 * Binds SetgetCategory entries to rows showing the category name and a channel count. It picks a
 * tablet or phone row layout from Constant.layout_type. The count depends on two pieces of global
 * state, Constant.flag_livetv and the saved epg_timeline setting, both read on every bind. Taps go
 * to LiveCategoryActivity by position.
 */
package app.dravevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;
import app.dravevel.Setget.SetgetCategory;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;

/**
 * Lists live categories, each with the number of channels it holds.
 */
public class LiveCategoryAdapter extends RecyclerView.Adapter<LiveCategoryAdapter.Myviewholder> {
    private ArrayList<SetgetCategory> list;
    private Context context;
    ClickListener clickListener;
    /**
     * The context must be a LiveCategoryActivity, which receives the clicked position.
     */
    public LiveCategoryAdapter(ArrayList<SetgetCategory> list, Context context){
        this.list=list;
        this.context=context;
        // A context that is not a LiveCategoryActivity fails this cast at construction.
        clickListener=(LiveCategoryActivity)context;
    }


    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen for each created holder from a global string. Any value other than
        // "tablet" gets the phone layout.
        if(Constant.layout_type.equalsIgnoreCase("tablet")) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_livecategory_tab, parent, false);
            return new Myviewholder(itemview);
        }
        else
        {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_livecategory, parent, false);
            return new Myviewholder(itemview);
        }
    }

    @Override
    public void onBindViewHolder(Myviewholder holder, final int position) {

        // Row 0 takes the focus, so a remote starts on the first category.
        if(position==0){
            // Runs on every bind of row 0, so returning to the top of the list moves focus back
            // there.
            holder.mainlayout_child_livecategory.requestFocus();
        }

        holder.child_category_name.setText(list.get(position).getCategory_name());
        // In guide mode only the channels with programmes are counted, as the guide shows them.
        int count = list.get(position).getChannels().size();
        // Both conditions must hold, the guide-mode flag and the channels_with_epg setting;
        // otherwise every channel counts. For a category of 5 channels where 2 have child entries,
        // guide mode shows 2 and every other case shows 5.
        if (Constant.flag_livetv.equalsIgnoreCase("epg") && context.getSharedPreferences("settingsdetails", Context.MODE_PRIVATE).getString("epg_timeline", "").equalsIgnoreCase("channels_with_epg")) {
            count = 0;
            for (int i = 0; i < list.get(position).getChannels().size(); i++) {
                // A channel counts only when its child list is non-empty.
                if (list.get(position).getChannels().get(i).getChildlist().size() > 0) {
                    count++;
                }
            }
        }
        // Appending "" turns the int into the row's text.
        holder.child_channelcount.setText(count+"");
        holder.mainlayout_child_livecategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.setClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        public TextView child_category_name,child_channelcount;
        public LinearLayout mainlayout_child_livecategory;
        public Myviewholder(View itemView) {
            super(itemView);
            child_category_name=(TextView)itemView.findViewById(R.id.child_category_name);
            child_channelcount=(TextView)itemView.findViewById(R.id.child_channelcount);
            mainlayout_child_livecategory=(LinearLayout)itemView.findViewById(R.id.mainlayout_child_livecategory);
            // Selected so that a marquee-ellipsized name can scroll.
            child_category_name.setSelected(true);
        }
    }


}
