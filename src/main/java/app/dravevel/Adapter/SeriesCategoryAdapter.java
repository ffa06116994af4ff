/*
 * Shows category names from a list of maps as RecyclerView rows, picking a tablet or phone row
 * layout from a shared setting. Each bind fills in the name and gives focus to the first row. It
 * also wires a tap that sends the row index back to the hosting activity through ClickListener,
 * and the activity decides what that index opens.
 */
package app.dravevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dravevel.Activity.SeriesCategoryActivity;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class SeriesCategoryAdapter extends RecyclerView.Adapter<SeriesCategoryAdapter.Myviewholder> {
    /**
     * Rows are read straight from this list, which is held by reference and not copied. Edits made
     * by the owner show up once it notifies the adapter.
     */
    private ArrayList<HashMap> list;
    private Context context;
    ClickListener clickListener;
    public SeriesCategoryAdapter(ArrayList<HashMap> list, Context context){
        this.list=list;
        this.context=context;
        // The context must be a SeriesCategoryActivity, because taps are routed to it as the
        // ClickListener. Any other context throws ClassCastException here.
        clickListener=(SeriesCategoryActivity)context;
    }


    @Override
    public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The comparison ignores case, so "Tablet" also selects the tablet row. Every other value
        // falls through to the phone layout.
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

        // Row 0 asks for focus each time it is bound, so scrolling back to the top moves focus
        // onto it again.
        if(position==0){
            holder.mainlayout_child_livecategory.requestFocus();
        }

        // Each map needs a non-null "category_name" entry, or toString throws
        // NullPointerException.
        holder.child_category_name.setText(list.get(position).get("category_name").toString());

        holder.mainlayout_child_livecategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured when the row is bound, and the activity uses it to look up
                // the same list.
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
            // Puts the name in the selected state, which a marquee-ellipsized TextView needs
            // before it scrolls long text.
            child_category_name.setSelected(true);
        }
    }


}
