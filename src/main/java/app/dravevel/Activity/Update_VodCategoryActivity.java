/*
 * Shows a two-pane on-demand video browser: a single-column list of categories and a grid of items
 * for the chosen category, with search, newest-first sorting and a PIN gate for adult categories.
 * Category and item data come from LoadingScreenActivity.vodcategoryList, which onResume copies
 * into the category adapter; firstTime fills the grid with every eligible category at once. A
 * category click clears the grid, refills it from that category's channels (directly, via
 * firstTime, or after the PIN popup) and sorts it on a background task. An item click writes the
 * current list, position, names and a built stream URL into static fields of
 * Update_VodPlayerActivity and Update_VodDescriptionActivity, then opens the description screen.
 * Static flags (Set_Flag_Old, vodSearchFlag, crt_Selected_cata_ID) carry state across activity
 * instances and are reset on back and on destroy.
 */
package app.dravevel.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Setget.SetgetCategory;
import app.dravevel.Utils.Constant;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Update_VodCategoryActivity extends AppCompatActivity {
    SharedPreferences settingsdetails,parentalSetupPreference,logindetails;
    ArrayList<SetgetCategory> vodcategoryList;
    /**
     * Set to "-1" by firstTime and to "" by onDestroy; nothing else in this class reads it.
     */
    static String crt_Selected_cata_ID = "-1";
 Update_VodCategoryAdapter vodCategoryAdapter;
    RecyclerView recyclerView_mov_cat,recyclerView_mov_list;
    GridLayoutManager gridLayoutManager_mov_cat,gridLayoutManager_mov_list;
LinearLayout Movie_Sort,Back_from_Movie;
/**
 * Tracks whether the search box holds focus; it is public static so other screens can read it.
 */
static  public  boolean vodSearchFlag = false;
   /**
    * The list the grid shows; the grid adapter holds this same reference, so clearing or adding
    * here followed by a notify redraws the grid.
    */
   ArrayList<Parentsetget> vodList;
    Update_VodListAdapter vodListAdapter;
    public static String vod_category_name="";
    ProgressDialog pDialog;
    EditText Search_Movie_Cata;
    public static String video_ID="";
    /**
     * Holds "old" once firstTime has filled the grid, so a later onResume keeps the current list
     * instead of rebuilding it; every exit path resets it to "".
     */
    public static  String Set_Flag_Old="";
    /**
     * Unfiltered copy of the grid's items, which the search filter reads from so that narrowing
     * and then widening the query can restore entries.
     */
    ArrayList<Parentsetget> tempSearchList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_update__vod_category);
        }
        else {
            setContentView(R.layout.activity_update__vod_category);
        }
        // Full screen, screen kept on and fixed landscape apply to every layout type.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // parentalSetupPreference supplies the "pin" that submitPin compares against; logindetails
        // supplies the username and password put into stream URLs.
        parentalSetupPreference=this.getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE);
        logindetails = this.getSharedPreferences("logindetails", Context.MODE_PRIVATE);

        // Must run before the listeners below, because it looks up the search box and buttons they
        // attach to.
        initView();




        Search_Movie_Cata.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                vodSearchFlag = hasFocus;
            }
        });

        Search_Movie_Cata.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {



                // Filtering starts at three characters; for example "ab" shows the whole list,
                // while "abc" keeps only items whose lowercased name contains "abc".
                if (s.length() > 2) {

// The result is rebuilt from tempSearchList on each edit, so deleting a character widens the match
// again.
Update_VodCategoryActivity.this.vodList.clear();
                    for (int i=0;i<tempSearchList.size();i++){

                        if (tempSearchList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase()) ){
                     vodList.add(tempSearchList.get(i));
                        }
                    }


                    vodListAdapter.notifyDataSetChanged();

                }
                else {
                    // With two characters or fewer, every item from tempSearchList is copied back
                    // so the grid shows the full category again.
                    vodList.clear();
                    for (int i=0;i<tempSearchList.size();i++){
               vodList.add(tempSearchList.get(i));

                    }


                    vodListAdapter.notifyDataSetChanged();
                }

            }
        });


        Movie_Sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorts the current grid newest first behind a progress dialog.
                new LongOperation().execute();
            }
        });

        Back_from_Movie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Clearing the flag makes the next launch of this screen run firstTime again.
                Set_Flag_Old ="";
            }
        });
    }

    private void initView() {
        // Categories sit in a single column; the item grid's column count depends on the layout
        // type below.
        recyclerView_mov_cat = findViewById(R.id.recyclerView_mov_cat);
        gridLayoutManager_mov_cat = new GridLayoutManager(this, 1);
        recyclerView_mov_cat.setLayoutManager(gridLayoutManager_mov_cat);

        recyclerView_mov_list = findViewById(R.id.recyclerView_mov_list);
        try {
// tv gets 6 columns, phone 4 and tablet 5.
if (Constant.layout_type.equals("tv")){
    gridLayoutManager_mov_list = new GridLayoutManager(this, 6);
    recyclerView_mov_list.setLayoutManager(gridLayoutManager_mov_list);
}
else if (Constant.layout_type.equals("phone")){
    gridLayoutManager_mov_list = new GridLayoutManager(this, 4);
    recyclerView_mov_list.setLayoutManager(gridLayoutManager_mov_list);
}
else if (Constant.layout_type.equals("tablet")){
    gridLayoutManager_mov_list = new GridLayoutManager(this, 5);
    recyclerView_mov_list.setLayoutManager(gridLayoutManager_mov_list);
}

        }
        catch (Exception e){
            e.printStackTrace();
        }



        Search_Movie_Cata = findViewById(R.id.Search_Movie_Cata);

        Back_from_Movie = findViewById(R.id.Back_from_Movie);
        Movie_Sort = findViewById(R.id.Movie_Sort);


        vodcategoryList = new ArrayList<>();
        vodList = new ArrayList<Parentsetget>();
        tempSearchList = new ArrayList<Parentsetget>();
        // This adapter is replaced by firstTime, but both wrap the same vodList object.
        vodListAdapter = new Update_VodListAdapter(vodList, Update_VodCategoryActivity.this);
        recyclerView_mov_list.setAdapter(vodListAdapter);
    }

    void sortByDate() {

        // Sorts newest first by parsing each item's added value as "yyyy-MM-dd HH:mm" and
        // comparing o2 to o1, so an item added later comes before one added earlier.
        Collections.sort(vodList, new Comparator<Parentsetget>() {
            final DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            @Override
            public int compare(Parentsetget o1, Parentsetget o2) {
                try {
                    return f.parse(o2.getAdded()).compareTo(f.parse(o1.getAdded()));
                } catch (ParseException e) {
                    // An unparseable added value ends the sort with this exception, which
                    // doInBackground catches and logs.
                    throw new IllegalArgumentException(e);
                }
            }
        });
        // tempSearchList is sorted the same way so that clearing a search restores the list in
        // newest-first order.
        Collections.sort(tempSearchList, new Comparator<Parentsetget>() {
            final DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            @Override
            public int compare(Parentsetget o1, Parentsetget o2) {
                try {
                    return f.parse(o2.getAdded()).compareTo(f.parse(o1.getAdded()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }
    void ShowProgressDilog(Context c) {
        // The dialog cannot be cancelled by the user and is closed only through DismissProgress.
        pDialog = new ProgressDialog(c, R.style.pg_style);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);

    }


    void DismissProgress(Context c) {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();

        }
    }
    /**
     * Shows the progress dialog on the UI thread, runs sortByDate off it, then closes the dialog
     * and redraws both lists.
     */
    private class LongOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressDilog(Update_VodCategoryActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try
            {
                // Any failure inside the sort is logged and the task still finishes, so the dialog
                // is always dismissed.
                sortByDate();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DismissProgress(Update_VodCategoryActivity.this);
            vodListAdapter.notifyDataSetChanged();
            // The category adapter is created in onResume, which runs before any click can start
            // this task.
            vodCategoryAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onResume() {
        try {

            // Each resume copies the shared category list into a fresh adapter, so categories
            // loaded elsewhere appear here.
            vodcategoryList.clear();
            vodcategoryList.addAll(LoadingScreenActivity.vodcategoryList);

            vodCategoryAdapter = new Update_VodCategoryAdapter(vodcategoryList, Update_VodCategoryActivity.this);
            recyclerView_mov_cat.setAdapter(vodCategoryAdapter);

            // Only the first resume after launch (or after the flag is reset) fills the grid with
            // all categories; returning from the description screen keeps the chosen list.
            if (!Set_Flag_Old.equalsIgnoreCase("old"))
            {
                firstTime();
            }


            try

            {


// When the description screen sets Flag_Delete, the grid is reloaded from the category at index 1
// of the shared list.
if (Update_VodDescriptionActivity.Flag_Delete){


    vodList.clear();
    for (int i=0;i<LoadingScreenActivity.vodcategoryList.get(1).getChannels().size();i++){

        vodList.add(LoadingScreenActivity.vodcategoryList.get(1).getChannels().get(i));
    }


    vodListAdapter.notifyDataSetChanged();

}



            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        // super.onResume runs after the reload, including when either try block has caught an
        // exception.
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Set_Flag_Old ="";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, finishing the screen and clearing Set_Flag_Old, so the key event
        // is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Set_Flag_Old ="";
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Binds each category row, highlights the selected one and handles the click that swaps the
     * grid's contents.
     */
    public class Update_VodCategoryAdapter extends RecyclerView.Adapter<Update_VodCategoryAdapter.Myviewholder> {
        private ArrayList<SetgetCategory> list;
        private Context context;

        public Update_VodCategoryAdapter(ArrayList<SetgetCategory> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_livecategory_tab, parent, false);
                return new Myviewholder(itemview);
            }
            else{
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_livecategory, parent, false);
                return new Myviewholder(itemview);
            }


        }

        @Override
        public void onBindViewHolder(final Myviewholder holder, final int position) {




            if (Constant.layout_type.equalsIgnoreCase("tablet")) {

                // The selected row is tinted and asks for focus, so after a redraw remote or
                // keyboard focus lands on the current category.
                if (list.get(position).isSelected()) {
                    holder.child_category_name.setTextColor(Color.parseColor("#fac917"));
                    holder.mainlayout_child_livecategory.requestFocus();
                } else {

                    holder.child_category_name.setTextColor(Color.parseColor("#ffffff"));
                }


                holder.child_category_name.setText(list.get(position).getCategory_name());
                // The number beside each category is its 1-based position, for example 3 for the
                // third row.
                holder.child_channelcount.setText(String.valueOf(position + 1));
            }



            else{

                if (list.get(position).isSelected()) {
                    holder.child_category_name.setTextColor(Color.parseColor("#fac917"));
                    holder.mainlayout_child_livecategory.requestFocus();
                } else {

                    holder.child_category_name.setTextColor(Color.parseColor("#ffffff"));
                }


                holder.child_category_name.setText(list.get(position).getCategory_name());
                holder.child_channelcount.setText(String.valueOf(position + 1));
            }
            holder.mainlayout_child_livecategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both lists are emptied first, so if the PIN is refused or a load fails the
                    // grid stays empty.
                    vodList.clear();
                    tempSearchList.clear();
                    try
                    {
                        // Walks every category so the clicked one becomes selected and all others
                        // are deselected in one pass.
                        for (int i = 0; i < LoadingScreenActivity.vodcategoryList.size(); i++) {

                            if (i == position) {


                                vodcategoryList.get(i).setIsSelected(true);
                                // adult categories are only shown after the parental PIN
                                if (vodcategoryList.get(position).getCategory_name().toLowerCase().contains("adults") || vodcategoryList.get(position).getCategory_name().toLowerCase().contains("xxx")) {

                                    // Adult categories are filled only inside submitPin, after a
                                    // correct PIN.
                                    submitPin(position);

                                }
                                else if (position==0)
                                {

                                    // The first row reloads the all-categories view instead of a
                                    // single category.
                                    firstTime();

                                }
                                else {


                                    // Any other category fills both the grid and the search copy
                                    // with its own channels, then sorts them in the background.
                                    for (int j = 0; j < LoadingScreenActivity.vodcategoryList.get(position).getChannels().size(); j++) {

                                        vodList.add(LoadingScreenActivity.vodcategoryList.get(position).getChannels().get(j));
                                        tempSearchList.add(LoadingScreenActivity.vodcategoryList.get(position).getChannels().get(j));

                                    }
                                    try {
new LongOperation().execute();
}
catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }


                            } else {
                                vodcategoryList.get(i).setIsSelected(false);
                            }
                        }

                        vodListAdapter.notifyDataSetChanged();
                        vodCategoryAdapter.notifyDataSetChanged();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        // If anything throws, an open progress dialog is closed so the screen is
                        // not left blocked.
                        DismissProgress(Update_VodCategoryActivity.this);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return  list.size();
        }

        public class Myviewholder extends RecyclerView.ViewHolder {
            public TextView child_category_name, child_channelcount;

            public LinearLayout mainlayout_child_livecategory;

            public Myviewholder(final View itemView) {
                super(itemView);
                child_category_name = (TextView) itemView.findViewById(R.id.child_category_name_s);
                child_channelcount = (TextView) itemView.findViewById(R.id.child_channelcount_s);
                mainlayout_child_livecategory = (LinearLayout) itemView.findViewById(R.id.mainlayout_child_livecategory_s);
                child_category_name.setSelected(true);
            }
        }
    }
    /**
     * Fills the grid with the channels of every category from index 2 upward, skipping index 24
     * and any category isAdultCategory matches, then marks the grid as loaded via Set_Flag_Old.
     */
    public void firstTime(){
        vodList.clear();
        crt_Selected_cata_ID = "-1";

        // collects the channels of all categories from index 2 on, except index 24 and adult categories
        try {
        // Starting at 2 leaves out indexes 0 and 1; with 30 categories, for example, indexes 2 to
        // 23 and 25 to 29 are loaded.
        for (int i = 2; i< LoadingScreenActivity.vodcategoryList.size(); i++) {

if (i!=24 && !isAdultCategory(LoadingScreenActivity.vodcategoryList.get(i))){
            for (int j = 0; j < LoadingScreenActivity.vodcategoryList.get(i).getChannels().size(); j++) {
                vodList.add(LoadingScreenActivity.vodcategoryList.get(i).getChannels().get(j));
                // tempSearchList is appended to here and not cleared first, so it holds whatever
                // it already contained plus these channels.
                tempSearchList.add(LoadingScreenActivity.vodcategoryList.get(i).getChannels().get(j));
            }

}



        }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Set even when the loop threw part way, so onResume will not retry the load.
        Set_Flag_Old ="old";
        // A new adapter is attached over the same vodList, replacing the one from initView.
        vodListAdapter = new Update_VodListAdapter(vodList, Update_VodCategoryActivity.this);
        recyclerView_mov_list.setAdapter(vodListAdapter);
        vodListAdapter.notifyDataSetChanged();

    }

    /**
     * Case-insensitive match on "adults" or "xxx" in the category name; a null name counts as not
     * adult.
     */
    private boolean isAdultCategory(SetgetCategory category) {
        String name = category.getCategory_name();
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        return lower.contains("adults") || lower.contains("xxx");
    }
    /**
     * Binds each item card with name and poster, enlarges it on focus, and on click hands its
     * details to the description and player screens.
     */
    public class Update_VodListAdapter extends RecyclerView.Adapter<Update_VodListAdapter.Myviewholder> {
        private ArrayList<Parentsetget> list;
        private Context context;

        public Update_VodListAdapter(ArrayList<Parentsetget> list, Context context) {
            this.list = list;
            this.context = context;

        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_vod_list_tab, parent, false);
                return new Myviewholder(itemview);
            }

            else{
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_vod_list, parent, false);
                return new Myviewholder(itemview);
            }


        }

        @Override
        public void onBindViewHolder(final Myviewholder holder, final int position) {
            holder.Movie_Name_update_custom.setText(list.get(position).getName());

            try {
                Glide.with(context).load(list.get(position).getStream_icon()).placeholder(R.drawable.firste_favourites).into(holder.iv_movie_posters);
            } catch (Exception e) {
                Glide.with(context).load(list.get(position).getStream_icon()).placeholder(R.drawable.firste_favourites);

            }

            // Focus shows the info panel and plays the enlarge animation; losing focus hides it
            // and plays the shrink animation.
            holder.Layout_Card_movie_List.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    try {

                        int id;
                        if (hasFocus){
                            id = R.anim.enlarge;
                            holder.Custom_Movie_info_Layout.setVisibility(View.VISIBLE);
                        }
                        else {
                            id = R.anim.decrease;
                            holder.Custom_Movie_info_Layout.setVisibility(View.INVISIBLE);
                        }
                        // WE ASSIGN THE ANIMATION FILE TO A ANIMATION OBJECT
                        Animation mAnimation = AnimationUtils.loadAnimation(Update_VodListAdapter.this.context, id);
                        //ASSIGN BG COLOR TO BE ANIMATED
                        mAnimation.setBackgroundColor(Color.TRANSPARENT);
                        //KEEP THE END STATE ONLY WHILE FOCUSED
                        mAnimation.setFillAfter(hasFocus);
                        //APPLY THE ANIMATION TO THE MAIN VIEW
                        view.startAnimation(mAnimation);
                        //START ANIMATION
                        mAnimation.start();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });




            holder.Layout_Card_movie_List.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives a copy of the grid as it is now, filtered or sorted,
                    // with position pointing into that copy.
                    Update_VodPlayerActivity.vodList.clear();
                    for (int i=0;i<vodList.size();i++){
                        Update_VodPlayerActivity.vodList.add(vodList.get(i));

                    }

                    Update_VodPlayerActivity.vodlist_current_position = position;

                    Update_VodDescriptionActivity.vod_id = String.valueOf(vodList.get(position).getId());

                    Update_VodDescriptionActivity.vod_name = vodList.get(position).getName();

                    Update_VodPlayerActivity.Movie_Name = vodList.get(position).getName();
                    Update_VodDescriptionActivity.Movie_Name_desc = vodList.get(position).getName();
                    Update_VodDescriptionActivity.stream_type = vodList.get(position).getStream_type();
                    Update_VodDescriptionActivity.stream_icon = vodList.get(position).getStream_icon();
                    Update_VodDescriptionActivity.num = String.valueOf(vodList.get(position).getNum());
                    Update_VodDescriptionActivity.container_ext = String.valueOf(vodList.get(position).getContainer_extension());
                    Update_VodPlayerActivity.vodID = String.valueOf(vodList.get(position).getId());

                    // The URL is SERVER_URL plus stream type, username, password and
                    // "id.extension" joined by slashes; for stream type "movie", user "u",
                    // password "p", id 42 and extension "mp4" it ends in "movie/u/p/42.mp4".
                    Update_VodDescriptionActivity.vodurl = Constant.SERVER_URL+vodList.get(position).getStream_type()+"/"+ logindetails.getString("username", "")+"/"+logindetails.getString("password", "")+"/"+vodList.get(position).getId()+"."+vodList.get(position).getContainer_extension();
                    Update_VodPlayerActivity.vodurl = Constant.SERVER_URL+vodList.get(position).getStream_type()+"/"+ logindetails.getString("username", "")+"/"+logindetails.getString("password", "")+"/"+vodList.get(position).getId()+"."+vodList.get(position).getContainer_extension();
                    // All the values the description screen needs are passed through the static
                    // fields set above rather than through the Intent.
                    startActivity(new Intent(Update_VodCategoryActivity.this, Update_VodDescriptionActivity.class));

                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class Myviewholder extends RecyclerView.ViewHolder {
            ImageView iv_movie_posters;
            TextView Movie_Name_update_custom, Movie_Duration_update_custom, Movie_Language_update_custom;

            CardView Layout_Card_movie_List;
            LinearLayout Custom_Movie_info_Layout;

            public Myviewholder(final View itemView) {
                super(itemView);
                Custom_Movie_info_Layout = (LinearLayout) itemView.findViewById(R.id.Custom_Movie_info_Layout);
                Movie_Name_update_custom = (TextView) itemView.findViewById(R.id.Movie_Name_update_custom);
                Movie_Duration_update_custom = (TextView) itemView.findViewById(R.id.Movie_Duration_update_custom);
                Movie_Language_update_custom = (TextView) itemView.findViewById(R.id.Movie_Language_update_custom);

                iv_movie_posters = (ImageView) itemView.findViewById(R.id.iv_movie_posters);

                Layout_Card_movie_List = (CardView) itemView.findViewById(R.id.Layout_Card_movie_List);


            }
        }
    }
    /**
     * Shows a focusable PIN popup; a match with the stored "pin" loads the category at position
     * into the grid and sorts it, otherwise a toast reports the wrong PIN.
     */
    void submitPin(final int position) {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup_layout_alert_dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


        final View layout = inflater.inflate(R.layout.popup_layout_alert, viewGroup);
        final PopupWindow popup = new PopupWindow(this);
        popup.setContentView(layout);

        // Phone popups are 600 by 300 pixels, tablet and tv ones 800 by 400; any other layout type
        // keeps the popup's default size.
        if (Constant.layout_type.equalsIgnoreCase("phone")) {
            popup.setWidth(600);
            popup.setHeight(300);
        }
        else if (Constant.layout_type.equalsIgnoreCase("tablet")){
            popup.setWidth(800);
            popup.setHeight(400);
        }
        else if (Constant.layout_type.equalsIgnoreCase("tv")){
            popup.setWidth(800);
            popup.setHeight(400);
        }
        popup.setFocusable(true);


        final EditText et_popup_alert_enterpin = (EditText) layout.findViewById(R.id.et_popup_alert_enterpin);
        final Button btn_popup_alert_submit = (Button) layout.findViewById(R.id.btn_popup_alert_submit);


        et_popup_alert_enterpin.requestFocus();

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup.dismiss();
            }
        });

        btn_popup_alert_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed before comparing; if no pin was ever stored, the
                // expected value is the default "".
                String enteredpin = et_popup_alert_enterpin.getText().toString().trim();
                if (enteredpin.equals(parentalSetupPreference.getString("pin", ""))){




                    // These are appended to the lists the category click already cleared, so the
                    // grid holds only this category.
                    for (int i=0;i<LoadingScreenActivity.vodcategoryList.get(position).getChannels().size();i++){

                        vodList.add(LoadingScreenActivity.vodcategoryList.get(position).getChannels().get(i));
                        tempSearchList.add(LoadingScreenActivity.vodcategoryList.get(position).getChannels().get(i));
                    }

try {


    new LongOperation().execute();
}
catch (Exception e){
    e.printStackTrace();
}


                }
                else {
                    Toast.makeText(Update_VodCategoryActivity.this, "WRONG PIN!!!", Toast.LENGTH_LONG).show();
                }
                // The popup closes after either outcome, so a wrong PIN needs another category
                // click to try again.
                popup.dismiss();
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Centred on screen, with the PIN field already holding focus for input.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the statics on destroy makes the next instance rebuild the all-categories grid
        // on its first resume.
        Set_Flag_Old = "";
        crt_Selected_cata_ID = "";
    }
}
