/*
 * Shows a full-screen, landscape browser of series: a one-column category list beside a grid of
 * posters that each category choice refills. On create it copies the categories that
 * LoadingScreenActivity already holds and posts a get_series request, whose JSON array arrives in
 * SuccessResponseArray and fills both seriesList and the search backup tempSearchList. Picking a
 * category clears seriesList and refills it from that request again, from the local favourites
 * table, or from PrivaLinAPICall, whose result comes back through onReceiveSeriesList. Categories
 * whose name holds "adults" or "xxx" ask for the parental PIN first. Both adapters read the static
 * seriesList and crt_Selected_cata_ID, and tapping a poster hands the chosen map to
 * Update_SeriesDescriptionActivity through its static fields.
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
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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

import app.dravevel.Databasehelper.TestAdapter;
import com.privalin.xtreamcodeslib.NetworkOperation.IJSONParseListener;
import com.privalin.xtreamcodeslib.NetworkOperation.JSONRequestResponse;
import com.privalin.xtreamcodeslib.NetworkOperation.MyVolley;
import app.dravevel.R;
import app.dravevel.Setget.Series;
import app.dravevel.Utils.Constant;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives callbacks from two sources: PrivaLinListner and PrivaLinListnerSeries for
 * PrivaLinAPICall, and IJSONParseListener for the direct Volley request. Only the series-list,
 * error and array-response callbacks do any work; the rest are left empty.
 */
public class Update_SeriesCategoryActivity extends AppCompatActivity implements PrivaLinListner, PrivaLinListnerSeries, IJSONParseListener {

    LinearLayout Movie_Sort;
    RecyclerView recyclerView_Series_cat, recyclerView_Series_list;
    GridLayoutManager gridLayoutManager_Series_cat, gridLayoutManager_Series_list;
    /**
     * Category rows. initView recreates this list empty and onCreate then fills it from
     * LoadingScreenActivity.allseriescategories. The click handler and submitPin index into it by
     * adapter position.
     */
    static ArrayList<HashMap> seriescategoryList;

    /**
     * Every Update_SeriesListAdapter built in this class is given this same list, so adapters and
     * click handlers all see one object. Each category choice clears it and refills it in place.
     */
    public static ArrayList<HashMap> seriesList;
    Update_SeriesCategoryAdapter seriesCategoryAdapter;
    Update_SeriesListAdapter seriesListAdapter;

    SharedPreferences parentalSetupPreference, settingsdetails, logindetails;
    /**
     * Set to the tapped row's category_name on each category click; being public static, it can be
     * read without an instance.
     */
    public static String series_category_name = "";
    LinearLayout Back_from_Series;
    EditText Search_Series_Cata;

    PrivaLinAPICall objxtreme;
    ProgressDialog pDialog;
    TestAdapter mDbHelper;
    /**
     * category_id of the highlighted row, compared case-insensitively with each row's category_id
     * when rows are bound. "-1" selects the get_series branch and "-2" the favourites branch. It
     * is static and outlives the activity, but getAllSeriesList resets it to "-1" on every create.
     */
    static String crt_Selected_cata_ID = "";
    public static boolean seriesSearchFlag = false;
    /**
     * Unfiltered copy of the get_series response. The search watcher always rebuilds seriesList
     * from this list, and only SuccessResponseArray fills it, never the category or favourites
     * branches.
     */
    ArrayList<HashMap> tempSearchList, seasonsList;
    int height = 0, width = 0;

    /**
     * Request code sent with the get_series call and checked in SuccessResponseArray to recognise
     * that response.
     */
    int GET_ALL_SERIESLIST= 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Tablets get their own screen layout; phone, tv and any other value share the default
        // one.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_update_series_category_tab);
        } else {
            setContentView(R.layout.activity_update_series_category);
        }

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE);
        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
        // createDatabase and open must run before mDbHelper is queried for favourites, which
        // happens in the category click and in onResume.
        mDbHelper = new TestAdapter(Update_SeriesCategoryActivity.this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        // initView has to run before the listener below and before the copy loop, because it finds
        // the views and creates the lists both of them use. Running either one first would throw a
        // NullPointerException.
        initView();
        Back_from_Series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Copies element by element, so seriescategoryList is a separate list while the HashMap
        // entries themselves are still shared with LoadingScreenActivity.
        for (int i = 0; i < LoadingScreenActivity.allseriescategories.size(); i++) {
            seriescategoryList.add(LoadingScreenActivity.allseriescategories.get(i));
        }
        seriesCategoryAdapter = new Update_SeriesCategoryAdapter(seriescategoryList, this);
        recyclerView_Series_cat.setAdapter(seriesCategoryAdapter);


        // objxtreme must exist before any category click, because that handler and submitPin call
        // GetSeriesListUnderCategory on it. Passing this activity as the listener routes the
        // results to its PrivaLin callbacks.
        objxtreme = new PrivaLinAPICall(Constant.SERVER_URL, this);
        // Starts the first load, so the poster grid opens on the full get_series list.
        getAllSeriesList();
        Search_Series_Cata.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters only once the text is at least three characters long; shorter text,
                // including an empty box, restores all of tempSearchList. Example: "the" keeps
                // every entry whose lower-cased name contains "the", while "th" shows everything.
                if (s.length() > 2) {
                    seriesList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        // Case-insensitive substring match on the name key, with both sides
                        // lower-cased before contains.
                        if (tempSearchList.get(i).get("name").toString().toLowerCase().contains(s.toString().toLowerCase())) {
                            seriesList.add(tempSearchList.get(i));
                        }
                    }
                    seriesListAdapter.notifyDataSetChanged();
                } else {
                    seriesList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        seriesList.add(tempSearchList.get(i));
                    }
                    seriesListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        recyclerView_Series_cat = (RecyclerView) findViewById(R.id.recyclerView_Series_cat);
        // Category list uses a single column.
        gridLayoutManager_Series_cat = new GridLayoutManager(Update_SeriesCategoryActivity.this, 1);
        recyclerView_Series_cat.setLayoutManager(gridLayoutManager_Series_cat);

        recyclerView_Series_list = (RecyclerView) findViewById(R.id.recyclerView_Series_list);

        // The grid's column count depends on Constant.layout_type: 4 on phone, 6 on tv and 5 on
        // tablet. Any other value leaves the RecyclerView without a layout manager, so it lays out
        // no items.
        try {
            if (Constant.layout_type.equals("phone")) {
                gridLayoutManager_Series_list = new GridLayoutManager(Update_SeriesCategoryActivity.this, 4);
                recyclerView_Series_list.setLayoutManager(gridLayoutManager_Series_list);
            } else if (Constant.layout_type.equals("tv")) {
                gridLayoutManager_Series_list = new GridLayoutManager(Update_SeriesCategoryActivity.this, 6);
                recyclerView_Series_list.setLayoutManager(gridLayoutManager_Series_list);
            } else if (Constant.layout_type.equals("tablet")) {
                gridLayoutManager_Series_list = new GridLayoutManager(Update_SeriesCategoryActivity.this, 5);
                recyclerView_Series_list.setLayoutManager(gridLayoutManager_Series_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Search_Series_Cata = (EditText) findViewById(R.id.Search_Series_Cata);
        Back_from_Series = (LinearLayout) findViewById(R.id.Back_from_Series);

        // Fresh lists on each create, replacing whatever the static fields held from an earlier
        // instance.
        seriescategoryList = new ArrayList<>();
        seriesList = new ArrayList<>();
        tempSearchList = new ArrayList<>();
        seasonsList = new ArrayList<>();
    }

    @Override
    public void onSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> liveStreamCategories, ArrayList<HashMap> vodcategorylist, ArrayList<HashMap> radioCategories) {

    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    /**
     * An API failure only closes the spinner; no message is shown and the grid keeps its current
     * contents.
     */
    @Override
    public void ErrorOnApiCall() {
        DismissProgress(Update_SeriesCategoryActivity.this);
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> LiveStreamsEpgDatas) {

    }

    @Override
    public void onReceiveVODInfo(JSONObject jobject) {

    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> series_categories) {
    }

    /**
     * Result of GetSeriesListUnderCategory. It appends to seriesList, which the category click
     * cleared just before, then sets a new adapter so the grid shows the new rows.
     */
    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> series_list) {


        DismissProgress(Update_SeriesCategoryActivity.this);
        for (int i = 0; i < series_list.size(); i++) {
            seriesList.add(series_list.get(i));
        }

        seriesListAdapter = new Update_SeriesListAdapter(seriesList, Update_SeriesCategoryActivity.this);
        recyclerView_Series_list.setAdapter(seriesListAdapter);
    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> session_list) {

    }

    /**
     * Poster grid adapter. It keeps the list reference it is given, and in this class that
     * reference is always seriesList.
     */
    public class Update_SeriesListAdapter extends RecyclerView.Adapter<Update_SeriesListAdapter.Myviewholder> {

        private ArrayList<HashMap> list;
        private Context context;

        public Update_SeriesListAdapter(ArrayList<HashMap> list, Context context) {
            this.list = list;
            this.context = context;
        }


        @Override
        public Update_SeriesListAdapter.Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Tablets inflate their own item layout; every other layout type uses the default one.
            if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_vod_list_tab, parent, false);
                return new Update_SeriesListAdapter.Myviewholder(itemview);
            } else {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_vod_list, parent, false);
                return new Update_SeriesListAdapter.Myviewholder(itemview);
            }
        }

        @Override
        public void onBindViewHolder(Update_SeriesListAdapter.Myviewholder holder, final int position) {
            final Myviewholder h = holder;
            // Every map needs name and cover keys. Favourites maps carry only name, series_id and
            // cover, which is all that this adapter and the click handler read.
            holder.Movie_Name_update_custom.setText(list.get(position).get("name").toString());
            try {
                Glide.with(context).load(list.get(position).get("cover").toString()).placeholder(R.drawable.firste_favourites).into(holder.iv_movie_posters);
            } catch (Exception e) {
                Glide.with(context).load(list.get(position).get("cover").toString()).placeholder(R.drawable.firste_favourites);
            }
            // D-pad focus scales the card and shows the info strip only while the card holds
            // focus; losing focus plays the shrink animation and hides the strip again.
            holder.Layout_Card_movie_List.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        int focus = -1;
                        if (hasFocus) {
                            focus = R.anim.enlarge;
                            h.Custom_Movie_info_Layout.setVisibility(View.VISIBLE);
                        } else {
                            focus = R.anim.decrease;
                            h.Custom_Movie_info_Layout.setVisibility(View.INVISIBLE);
                        }
                        Animation mAnimation = AnimationUtils.loadAnimation(context, focus);
                        mAnimation.setBackgroundColor(Color.TRANSPARENT);
                        // fillAfter is true only when focus is gained, so the enlarged scale stays
                        // until focus leaves and the decrease animation returns the card to normal
                        // size.
                        mAnimation.setFillAfter(hasFocus);
                        v.startAnimation(mAnimation);
                        mAnimation.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.Layout_Card_movie_List.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the chosen item over through static fields of the description screen,
                    // which must be set before startActivity because the Intent carries no extras.
                    // series_id goes through toString because the get_series branch stores it as
                    // an int and the favourites branch as a String.
                    Update_SeriesDescriptionActivity.hashMapseriesdescription = seriesList.get(position);

                    Update_SeriesDescriptionActivity.series_name = seriesList.get(position).get("name").toString();
                    Update_SeriesDescriptionActivity.series_id = seriesList.get(position).get("series_id").toString();
                    Update_SeriesDescriptionActivity.cover = seriesList.get(position).get("cover").toString();

                    startActivity(new Intent(Update_SeriesCategoryActivity.this, Update_SeriesDescriptionActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class Myviewholder extends RecyclerView.ViewHolder  {
            TextView Movie_Name_update_custom, Movie_Duration_update_custom, Movie_Language_update_custom;
            ImageView iv_movie_posters;
            LinearLayout Custom_Movie_info_Layout;
            CardView Layout_Card_movie_List;

            public Myviewholder(View itemView) {
                super(itemView);
                Custom_Movie_info_Layout = (LinearLayout) itemView.findViewById(R.id.Custom_Movie_info_Layout);
                Movie_Name_update_custom = (TextView) itemView.findViewById(R.id.Movie_Name_update_custom);
                Movie_Duration_update_custom = (TextView) itemView.findViewById(R.id.Movie_Duration_update_custom);
                Movie_Language_update_custom = (TextView) itemView.findViewById(R.id.Movie_Language_update_custom);
                iv_movie_posters = (ImageView) itemView.findViewById(R.id.iv_movie_posters);
                Layout_Card_movie_List = (CardView) itemView.findViewById(R.id.Layout_Card_movie_List);
            }

        } //My view holder closed

    }//adapter closed

    /**************CATEGORY LIST ADAPTER*********************/
    public class Update_SeriesCategoryAdapter extends RecyclerView.Adapter<Update_SeriesCategoryAdapter.Myviewholder> {

        /**
         * Holds seriescategoryList. The click handler reads seriescategoryList directly by
         * position, so both names must refer to the same list.
         */
        private ArrayList<HashMap> list;
        private Context context;

        public Update_SeriesCategoryAdapter(ArrayList<HashMap> list, Context context) {
            this.list = list;
            this.context = context;
        }


        @Override
        public Update_SeriesCategoryAdapter.Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_livecategory_tab, parent, false);
                return new Update_SeriesCategoryAdapter.Myviewholder(itemview);
            } else {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_livecategory, parent, false);
                return new Update_SeriesCategoryAdapter.Myviewholder(itemview);
            }
        }

        @Override
        public void onBindViewHolder(Update_SeriesCategoryAdapter.Myviewholder holder, final int position) {

            // The row whose category_id matches crt_Selected_cata_ID gets the highlight colour and
            // requests focus, so after notifyDataSetChanged the D-pad focus lands back on the
            // chosen category. Every other row is set back to white, which is needed because
            // holders are reused.
            if (crt_Selected_cata_ID.equalsIgnoreCase(list.get(position).get("category_id").toString())) {
                holder.child_category_name.setTextColor(Color.parseColor("#fac917"));
                holder.mainlayout_child_livecategory.requestFocus();

            } else {
                holder.child_category_name.setTextColor(Color.parseColor("#ffffff"));
            }

            holder.child_category_name.setText(list.get(position).get("category_name").toString());

            holder.mainlayout_child_livecategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant.seriescategoryPosition = position;
                    series_category_name = seriescategoryList.get(position).get("category_name").toString();
                    try {

                        // Clears first so that each branch starts from an empty grid. The
                        // asynchronous branches fill it later, in onReceiveSeriesList or
                        // SuccessResponseArray.
                        seriesList.clear();
                        // "-1" refetches everything through getAllSeriesList, which also sets the
                        // selection to "-1" again.
                        if (seriescategoryList.get(position).get("category_id").toString().equalsIgnoreCase("-1")) {
                            crt_Selected_cata_ID = seriescategoryList.get(position).get("category_id").toString();
                            getAllSeriesList();
                        }
                        else {
                            // The name check runs before the "-2" check, so any category named
                            // with "adults" or "xxx" asks for the PIN. For example, "XXX Drama"
                            // lowercases to "xxx drama" and matches. The id is stored before the
                            // PIN is checked, so the highlight moves even when the PIN is wrong.
                            if (seriescategoryList.get(position).get("category_name").toString().toLowerCase().contains("adults") || seriescategoryList.get(position).get("category_name").toString().toLowerCase().contains("xxx")) {
                                crt_Selected_cata_ID = seriescategoryList.get(position).get("category_id").toString();
                                submitPin(position);
                            } else if (seriescategoryList.get(position).get("category_id").toString().equalsIgnoreCase("-2")) {
                                crt_Selected_cata_ID = seriescategoryList.get(position).get("category_id").toString();
                                for (int i = 0; i < mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).size(); i++) {
                                    HashMap hashMapp = new HashMap<>();
                                    hashMapp.put("name", mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).get(i).getSER_NAME().toString());
                                    hashMapp.put("series_id", mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).get(i).getSeries_id().toString());
                                    hashMapp.put("cover", mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).get(i).getCover().toString());
                                    seriesList.add(hashMapp);
                                }
                                seriesListAdapter = new Update_SeriesListAdapter(seriesList, context);
                                recyclerView_Series_list.setAdapter(seriesListAdapter);
                                seriesListAdapter.notifyDataSetChanged();

                            } else {
                                // Any other category shows the spinner and fetches asynchronously;
                                // onReceiveSeriesList or ErrorOnApiCall closes the spinner.
                                crt_Selected_cata_ID = seriescategoryList.get(position).get("category_id").toString();
                                ShowProgressDilog(Update_SeriesCategoryActivity.this);
                                objxtreme.GetSeriesListUnderCategory(seriescategoryList.get(position).get("category_id").toString());
                            }
                        }
                        // Rebinds the grid straight away. For the asynchronous branches this shows
                        // the cleared, empty list until the response sets its own adapter; for
                        // favourites it repeats the binding just made.
                        seriesListAdapter = new Update_SeriesListAdapter(seriesList, context);
                        recyclerView_Series_list.setAdapter(seriesListAdapter);
                        seriesListAdapter.notifyDataSetChanged();

                        // Redraws the category list so the highlight and focus follow the new
                        // crt_Selected_cata_ID.
                        seriesCategoryAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class Myviewholder extends RecyclerView.ViewHolder {
            public TextView child_category_name, child_channelcount;
            public LinearLayout mainlayout_child_livecategory;

            public Myviewholder(View itemView) {
                super(itemView);


                child_category_name = (TextView) itemView.findViewById(R.id.child_category_name_s);
                child_channelcount = (TextView) itemView.findViewById(R.id.child_channelcount_s);
                mainlayout_child_livecategory = (LinearLayout) itemView.findViewById(R.id.mainlayout_child_livecategory_s);

                // Selecting the TextView lets a long category name scroll as a marquee when its
                // layout enables that.
                child_category_name.setSelected(true);
            }

        }//Myviewholder closed

    }//class closed


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rebuilds the list from the favourites table while the description screen's delete
            // flag is set and Favorites is selected. Any exception, including a missing adapter,
            // is caught and printed.
            if (Update_SeriesDescriptionActivity.Flag_ser_Delete && crt_Selected_cata_ID.equalsIgnoreCase("-2")) {
                seriesList.clear();
                for (int i = 0; i < mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).size(); i++) {
                    HashMap hashMapp = new HashMap<>();
                    hashMapp.put("name", mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).get(i).getSER_NAME().toString());
                    hashMapp.put("series_id", mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).get(i).getSeries_id().toString());
                    hashMapp.put("cover", mDbHelper.getFavoriteList_Ser(logindetails.getString("username", "")).get(i).getCover().toString());
                    seriesList.add(hashMapp);
                }
                // Notifies the existing adapter instead of building a new one, because that
                // adapter already holds seriesList.
                seriesListAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a PIN popup before an adult category's series are fetched. If the entered PIN matches
     * the stored parental PIN, GetSeriesListUnderCategory is called and its result arrives in
     * onReceiveSeriesList; if it does not match, only a toast is shown.
     */
    void submitPin(final int position) {
        final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup_layout_alert_dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_layout_alert, viewGroup);
        final PopupWindow popup = new PopupWindow(Update_SeriesCategoryActivity.this);

        popup.setContentView(layout);
        // Fixed pixel sizes for each layout type; any other type keeps the PopupWindow's default
        // size.
        if (Constant.layout_type.equalsIgnoreCase("phone")) {
            popup.setWidth(600);
            popup.setHeight(300);
        } else if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            popup.setWidth(800);
            popup.setHeight(400);
        } else if (Constant.layout_type.equalsIgnoreCase("tv")) {
            popup.setWidth(800);
            popup.setHeight(400);
        }

        // Focusable so that the PIN EditText can take focus and key input inside the popup.
        popup.setFocusable(true);
        final EditText et_popup_alert_enterpin = (EditText) layout.findViewById(R.id.et_popup_alert_enterpin);
        Button btn_popup_alert_submit = (Button) layout.findViewById(R.id.btn_popup_alert_submit);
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
                String enteredpin = et_popup_alert_enterpin.getText().toString().trim();
                // The trimmed input is compared with the "pin" value saved in
                // parentalSetupPreference. No spinner is shown for the request made on a match.
                if (enteredpin.equals(parentalSetupPreference.getString("pin", ""))) {

                    objxtreme.GetSeriesListUnderCategory(seriescategoryList.get(position).get("category_id").toString());

                } else {
                    Toast.makeText(Update_SeriesCategoryActivity.this, "WRONG PIN!!!", Toast.LENGTH_LONG).show();
                }
                // The popup closes on both outcomes. After a wrong PIN the grid stays empty,
                // because the category click had already cleared seriesList.
                popup.dismiss();
            }
        });


        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    /**
     * Creates a new dialog on each call and makes it non-cancelable, so the back key cannot close
     * it. Its content is replaced with a custom layout after show(), over a transparent window
     * background. It stays until DismissProgress is called.
     */
    void ShowProgressDilog(Context c) {
        pDialog = new ProgressDialog(c, R.style.pg_style);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);

    }

    /**
     * Does nothing when no dialog exists or it is already closed, so error and response callbacks
     * can call it without any check.
     */
    void DismissProgress(Context c) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * A Volley error only closes the spinner; the grid keeps whatever it held.
     */
    @Override
    public void ErrorResponse(VolleyError volleyError, int RequestCode) {
        DismissProgress(Update_SeriesCategoryActivity.this);
    }

    @Override
    public void SuccessResponse(JSONObject response, int RequestCode) {

    }

    /**
     * Closes the spinner for every request code but parses only the get_series response.
     */
    @Override
    public void SuccessResponseArray(JSONArray response, int RequestCode) {
        DismissProgress(Update_SeriesCategoryActivity.this);

        if (RequestCode == GET_ALL_SERIESLIST) {
            try {
                // Only tempSearchList is reset here. seriesList is expected to be empty already:
                // initView creates it new, and the category click clears it before calling
                // getAllSeriesList.
                tempSearchList.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = response.getJSONObject(i);
                    HashMap map = new HashMap<>();
                    map.put("name", json.getString("name"));
                    // series_id is stored as an int here, unlike the favourites branch, which
                    // stores a String.
                    map.put("series_id", json.getInt("series_id"));
                    map.put("cover", json.getString("cover"));
                    map.put("plot", json.getString("plot"));
                    map.put("cast",json.getString("cast"));
                    map.put("director", json.getString("director"));
                    map.put("genre",json.getString("genre"));

                    map.put("rating", json.getString("rating"));
                    // An empty releaseDate is replaced with the current date from
                    // Constant.GetCurrentDate, using the yyyy-MM-dd pattern.
                    if (json.getString("releaseDate").equalsIgnoreCase("")) {
                        map.put("releaseDate", Constant.GetCurrentDate("yyyy-MM-dd"));

                    } else {
                        map.put("releaseDate", json.getString("releaseDate"));
                    }
                    map.put("num", json.getString("num"));
                    // The same map object goes into both lists, so the filtered list and the
                    // search backup share entries.
                    seriesList.add(map);
                    tempSearchList.add(map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            seriesListAdapter = new Update_SeriesListAdapter(seriesList, Update_SeriesCategoryActivity.this);
            recyclerView_Series_list.setAdapter(seriesListAdapter);
        }
    }

    @Override
    public void SuccessResponseRaw(String response, int RequestCode) {

    }

    /**
     * Marks "-1" as selected and shows the spinner. It then POSTs username, password and
     * action=get_series, taken from logindetails, to player_api.php under Constant.SERVER_URL. The
     * array reply returns to SuccessResponseArray tagged with GET_ALL_SERIESLIST, and
     * ErrorResponse handles failures.
     */
    void getAllSeriesList() {
        crt_Selected_cata_ID = "-1";
        JSONRequestResponse mResponse = new JSONRequestResponse(this);

        Bundle bundle = new Bundle();

        bundle.putString("username", logindetails.getString("username", ""));
        bundle.putString("password", logindetails.getString("password", ""));
        bundle.putString("action", "get_series");

        ShowProgressDilog(this);
        MyVolley.init(this);

        mResponse.getResponse(Request.Method.POST, Constant.SERVER_URL+"player_api.php", GET_ALL_SERIESLIST, this, bundle,false);

    }
}
