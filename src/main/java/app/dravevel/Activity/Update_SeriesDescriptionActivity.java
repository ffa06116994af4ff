/*
 * Shows the details of one series on a landscape screen. onCreate posts a get_series_info request
 * to player_api.php with the saved login, and SuccessResponse turns the reply's "info" object into
 * a map that setSeriesInfo writes into text views and a Glide poster. The first tap on the season
 * toggle asks PrivaLinAPICall for the seasons. onReceiveSeriesSessions fills seasonsList, and
 * showSeasonsList adds one TextView per season; tapping one copies that season's episode_list into
 * the static episodeList that the horizontal adapter shows. Tapping an episode fills static fields
 * of Update_EpisodePlayerActivity and starts it, and the heart button adds or removes the series
 * in a local favorites table keyed by username.
 */
package app.dravevel.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Databasehelper.TestAdapter;
import app.dravevel.ModifiedActivity.VodYouTubeTrailer;
import com.privalin.xtreamcodeslib.NetworkOperation.IJSONParseListener;
import com.privalin.xtreamcodeslib.NetworkOperation.JSONRequestResponse;
import com.privalin.xtreamcodeslib.NetworkOperation.MyVolley;
import app.dravevel.R;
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
 * Series detail screen. It loads series info over HTTP, loads the seasons through
 * PrivaLinAPICall, and lists the episodes of the picked season. Before launch,
 * hashMapseriesdescription must hold "series_id", or onCreate throws.
 */
public class Update_SeriesDescriptionActivity extends AppCompatActivity implements PrivaLinListner,PrivaLinListnerSeries, IJSONParseListener {
    RecyclerView Episod_List_update;
    TextView SEASONS_NAME_SHOW, Up_Ser_Name, up_Ser_upg, Up_Ser_Gen, Up_Ser_Reating, Up_Ser_Desc, up_Ser_res_date, User_Name_desc_Ser;
    ImageView Up_Ser_Poster_Pic;
    /**
     * Static, so the caller fills it before starting this screen; onCreate and the first season
     * tap read its "series_id" key.
     */
    public static HashMap hashMapseriesdescription = new HashMap<>();
    LinearLayout up_back_Ser_desc, desc_up_main_ser, Season_Viewer, Seasons_List_update, FVT_SER;
    RelativeLayout RecyclerViewHolder;
    ScrollView Seasons_List_Scroll;
    /**
     * Per-screen copy of the seasons from the last onReceiveSeriesSessions; each entry is read for
     * "name" and "episode_list".
     */
    ArrayList<HashMap> seasonsList;
    ProgressDialog pDialog;
    /**
     * Static list rebuilt from seasonsList on every season tap, before that season's episodes are
     * searched.
     */
    public static ArrayList<HashMap> seasonList = new ArrayList<>();
    /**
     * initView creates this list, and the adapter keeps a reference to that same object, so the
     * season tap fills the grid by clearing and adding to it and then calling
     * notifyDataSetChanged. Assigning a new list after the adapter is built would cut the adapter
     * off from it.
     */
    public static ArrayList<HashMap> episodeList;
    /**
     * The favorites check and AddToFvt read series_name, series_id and cover as they stand;
     * season_name takes the tag of the last tapped season.
     */
    public static String season_name = "", series_name = "", series_id = "", cover = "";
    Update_EpisodeListAdapter episodeListAdapter;
    ImageView red_heart_ser;
    LinearLayoutManager horizontalLayoutManagaer;
    /**
     * Cover URL set by setSeriesInfo; every episode card loads this one image.
     */
    String Photo_url;
    /**
     * Counts taps on Season_Viewer; its parity picks which panel is shown.
     */
    int count = 0;
    /**
     * Set true after a favorite is removed here, and set back to false on add and in onResume.
     */
    public static boolean Flag_ser_Delete = false;
    /**
     * Request code passed with the info request; SuccessResponse checks it to route the reply.
     */
    int GET_ALL_SERIESINFO = 2001;
    TestAdapter mDbHelper;
    PrivaLinAPICall objxtreme;
    SharedPreferences logindetails;
    SharedPreferences settingsdetails;
    SharedPreferences parentalSetupPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter's onCreateViewHolder makes the same tablet or phone choice for its card
        // layout.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_update_series_description_tab);
        } else {
            setContentView(R.layout.activity_update_series_description);
        }
        settingsdetails = getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE);
        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
        // Must run before any view is touched, and before the adapter is built, because it creates
        // the episodeList the adapter wraps.
        initView();
        mDbHelper = new TestAdapter(Update_SeriesDescriptionActivity.this);
        // The database is created and opened here because checkSer runs later in onCreate.
        mDbHelper.createDatabase();
        mDbHelper.open();
        // This dialog covers the info request and is closed by SuccessResponse or ErrorResponse.
        ShowProgressDilog(Update_SeriesDescriptionActivity.this);
        User_Name_desc_Ser.setText(logindetails.getString("username", ""));
        getSeriesinfo(hashMapseriesdescription.get("series_id").toString());
        // Built after the info request is sent, but before any tap can reach it. This activity is
        // the listener, so seasons arrive in onReceiveSeriesSessions and failures in
        // ErrorOnApiCall.
        objxtreme = new PrivaLinAPICall(Constant.SERVER_URL, Update_SeriesDescriptionActivity.this);
        Season_Viewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Odd clicks show the season list (the first one also loads it), even clicks show the episodes
                count++;
                // Trace: tap 1 gives count 1, which is odd and not above 1, so the seasons load.
                // Tap 2 gives count 2, which is even, so the episodes show. Tap 3 gives count 3,
                // which is odd and above 1, so the season list shows again without a new request.
                if ((count % 2) != 0) {
                    if (count > 1) {
                        RecyclerViewHolder.setVisibility(View.GONE);
                        Seasons_List_Scroll.setVisibility(View.VISIBLE);
                    } else {
                        RecyclerViewHolder.setVisibility(View.GONE);
                        Seasons_List_Scroll.setVisibility(View.VISIBLE);
                        ShowProgressDilog(Update_SeriesDescriptionActivity.this);
                        objxtreme.GetSessionListUnderSeries(hashMapseriesdescription.get("series_id").toString());
                    }
                } else {
                    RecyclerViewHolder.setVisibility(View.VISIBLE);
                    Seasons_List_Scroll.setVisibility(View.GONE);
                }
            }
        });
        // The adapter shares episodeList, so it is empty until a season is tapped.
        episodeListAdapter = new Update_EpisodeListAdapter(episodeList, Update_SeriesDescriptionActivity.this);
        Episod_List_update.setAdapter(episodeListAdapter);
        up_back_Ser_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The heart shows the stored state when the screen opens: outline when no row matches this
        // username and series_name, red when one does.
        if (!mDbHelper.checkSer(logindetails.getString("username", ""), series_name)) {
            red_heart_ser.setImageDrawable(getResources().getDrawable(R.drawable.fvrt));
        } else {
            red_heart_ser.setImageDrawable(getResources().getDrawable(R.drawable.red_heart));
        }
        FVT_SER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception from the toggle is only printed, so the icon stays as it was
                // before the failing step.
                try {
                    AddToFvt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Toggles the favorite. If checkSer finds no row, it inserts SER_NAME, series_id, cover and
     * username into favorite_SER and shows the red heart. Otherwise it deletes by series_id and
     * username. The existence test uses the name, while the delete uses the id.
     */
    private void AddToFvt() {
        if (!mDbHelper.checkSer(logindetails.getString("username", ""), series_name)) {
            Flag_ser_Delete = false;
            ContentValues cv = new ContentValues();
            cv.put("SER_NAME", series_name);
            cv.put("series_id", series_id);
            cv.put("cover", cover);
            cv.put("username", logindetails.getString("username", ""));
            // The insert result is only printed; the icon and toast change whatever it returns.
            long test = mDbHelper.insert("favorite_SER", cv);
            System.out.println("db test ::::::::" + test);
            red_heart_ser.setImageDrawable(getResources().getDrawable(R.drawable.red_heart));
            Toast.makeText(Update_SeriesDescriptionActivity.this, "Successfully Added To Favorites", Toast.LENGTH_SHORT).show();
        } else {
            // The flag, toast and icon change only when deleteFavorite_ser returns false.
            if (!mDbHelper.deleteFavorite_ser(series_id, logindetails.getString("username", ""))) {
                Flag_ser_Delete = true;
                Toast.makeText(Update_SeriesDescriptionActivity.this, "Deleted From Favorites", Toast.LENGTH_SHORT).show();
                red_heart_ser.setImageDrawable(getResources().getDrawable(R.drawable.fvrt));
                // Any exception from these adapter refresh calls is printed and ignored, so the
                // removal above still stands.
                try {
                    Update_SeriesCategoryActivity ser = new Update_SeriesCategoryActivity();
                    ser.seriesListAdapter.notifyDataSetChanged();
                    ser.seriesCategoryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        // Fresh lists on each onCreate mean a new screen starts with no seasons or episodes, even
        // though episodeList is static and may have been filled by an earlier screen.
        seasonsList = new ArrayList<>();
        episodeList = new ArrayList<>();
        User_Name_desc_Ser = (TextView) findViewById(R.id.User_Name_desc_Ser);
        Up_Ser_Name = (TextView) findViewById(R.id.Up_Ser_Name);
        Up_Ser_Gen = (TextView) findViewById(R.id.Up_Ser_Gen);
        Up_Ser_Reating = (TextView) findViewById(R.id.Up_Ser_Reating);
        Up_Ser_Desc = (TextView) findViewById(R.id.Up_Ser_Desc);
        Up_Ser_Desc.setMovementMethod(new ScrollingMovementMethod());
        up_Ser_res_date = (TextView) findViewById(R.id.up_Ser_res_date);
        up_Ser_upg = (TextView) findViewById(R.id.up_Ser_upg);
        Up_Ser_Poster_Pic = (ImageView) findViewById(R.id.Up_Ser_Poster_Pic);
        up_back_Ser_desc = (LinearLayout) findViewById(R.id.up_back_Ser_desc);
        desc_up_main_ser = (LinearLayout) findViewById(R.id.desc_up_main_ser);
        Season_Viewer = (LinearLayout) findViewById(R.id.Season_Viewer);
        Seasons_List_update = (LinearLayout) findViewById(R.id.Seasons_List_update);
        Seasons_List_Scroll = (ScrollView) findViewById(R.id.Seasons_List_Scroll);
        Episod_List_update = (RecyclerView) findViewById(R.id.Episod_List_update);
        // A horizontal manager makes the episode cards scroll side by side.
        horizontalLayoutManagaer
                = new LinearLayoutManager(Update_SeriesDescriptionActivity.this, LinearLayoutManager.HORIZONTAL, false);
        Episod_List_update.setLayoutManager(horizontalLayoutManagaer);
        RecyclerViewHolder = (RelativeLayout) findViewById(R.id.RecyclerViewHolder);
        FVT_SER = (LinearLayout) findViewById(R.id.FVT_SER);
        red_heart_ser = (ImageView) findViewById(R.id.red_heart_ser);
        SEASONS_NAME_SHOW = (TextView) findViewById(R.id.SEASONS_NAME_SHOW);
    }

    /**
     * Posts username, password, action and series_id as parameters to SERVER_URL plus
     * "player_api.php". MyVolley is initialised first, and the reply comes back to SuccessResponse
     * or ErrorResponse with code GET_ALL_SERIESINFO.
     */
    void getSeriesinfo(String series_id) {
        JSONRequestResponse mResponse = new JSONRequestResponse(this);
        Bundle parms = new Bundle();
        parms.putString("username", logindetails.getString("username", ""));
        parms.putString("password", logindetails.getString("password", ""));
        parms.putString("action", "get_series_info");
        parms.putString("series_id", series_id);
        MyVolley.init(this);
        mResponse.getResponse(Request.Method.POST, Constant.SERVER_URL + "player_api.php",
                GET_ALL_SERIESINFO, this, parms, false);
    }

    /**
     * Each optional field has its own try, so a missing key (get returns null and toString throws)
     * or an empty value shows "N/A", or "No Information" for plot, without stopping the later
     * fields. For example, a rating of "" shows "N/A" while genre and plot still fill in. A
     * failure in the name lines falls to the outer catch, which skips all later fields and closes
     * the dialog.
     */
    void setSeriesInfo(HashMap info) {
        try {
            if (info.get("name").toString().equalsIgnoreCase("")) {
                Up_Ser_Name.setText("N/A");
                Update_EpisodePlayerActivity.episode_Name = "N/A";
            } else {
                Up_Ser_Name.setText(info.get("name").toString());
                Update_EpisodePlayerActivity.episode_Name = info.get("name").toString();
            }
            Up_Ser_Name.setText(info.get("name").toString());
            Update_EpisodePlayerActivity.episode_Name = info.get("name").toString();
            try {
                // Photo_url is assigned only if the cover is present; if it is missing, the catch
                // loads the placeholder drawable and Photo_url keeps its earlier value.
                Photo_url = info.get("cover").toString();
                Glide.with(this).load(info.get("cover").toString()).placeholder(R.drawable.firste_favourites).into(Up_Ser_Poster_Pic);
            } catch (Exception e) {
                Glide.with(this).load(R.drawable.firste_favourites).into(Up_Ser_Poster_Pic);
            }
            try {
                if (info.get("releaseDate").toString().equalsIgnoreCase("")) {
                    up_Ser_res_date.setText("N/A");
                } else {
                    up_Ser_res_date.setText(info.get("releaseDate").toString());
                }
            } catch (Exception e) {
                up_Ser_res_date.setText("N/A");
            }
            try {
                if (info.get("director").toString().equalsIgnoreCase("")) {
                    up_Ser_upg.setText("N/A");
                } else {
                    up_Ser_upg.setText(info.get("director").toString());
                }
            } catch (Exception e) {
                up_Ser_upg.setText("N/A");
            }
            try {
                if (info.get("rating").toString().equalsIgnoreCase("")) {
                    Up_Ser_Reating.setText("N/A");
                } else {
                    Up_Ser_Reating.setText(info.get("rating").toString());
                }
            } catch (Exception e) {
                Up_Ser_Reating.setText("N/A");
            }
            try {
                if (info.get("genre").toString().equalsIgnoreCase("")) {
                    Up_Ser_Gen.setText("N/A");
                } else {
                    Up_Ser_Gen.setText(info.get("genre").toString());
                }
            } catch (Exception e) {
                Up_Ser_Gen.setText("N/A");
            }
            try {
                if (info.get("plot").toString().equalsIgnoreCase("")) {
                    Up_Ser_Desc.setText("No Information");
                } else {
                    Up_Ser_Desc.setText(info.get("plot").toString());
                }
            } catch (Exception e) {
                Up_Ser_Desc.setText("No Information");
            }
            try {
                // The trailer id goes into the static field of VodYouTubeTrailer; a missing key
                // leaves it as an empty string.
                VodYouTubeTrailer.trailerID = info.get("youtube_trailer").toString();
            } catch (Exception e) {
                VodYouTubeTrailer.trailerID = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            DismissProgress(this);
        }
    }

    /**
     * Adds one focusable TextView per season into Seasons_List_update, labelled with its 1-based
     * position. For example, a second season named "Season 2" shows "2.   Season 2", and the tag
     * keeps the bare name used to find the season on tap. The first view requests focus, so a
     * D-pad starts on it.
     */
    public void showSeasonsList() {
        Seasons_List_update.getMeasuredWidth();
        Seasons_List_update.getMeasuredHeight();
        for (int i = 0; i < seasonsList.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            TextView tv = new TextView(Update_SeriesDescriptionActivity.this);
            tv.setLayoutParams(params);
            tv.setText(String.valueOf(i + 1) + ".   " + seasonsList.get(i).get("name").toString());
            tv.setTag(seasonsList.get(i).get("name").toString());
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setBackground(getResources().getDrawable(R.drawable.bg_homescreen));
            tv.setTextSize(15f);
            tv.setFocusable(true);
            if (i == 0) {
                tv.requestFocus();
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap swaps panels the same way an even toggle tap does, but count is not
                    // changed, so the next toggle tap follows the count parity alone.
                    Seasons_List_Scroll.setVisibility(View.GONE);
                    RecyclerViewHolder.setVisibility(View.VISIBLE);
                    String tag = view.getTag().toString();
                    SEASONS_NAME_SHOW.setText(tag);
                    season_name = tag;
                    seasonList.clear();
                    episodeList.clear();
                    ShowProgressDilog(Update_SeriesDescriptionActivity.this);
                    // Every season whose name equals the tag, ignoring case, adds its episodes.
                    // Two seasons with names that differ only in case would both feed episodeList.
                    for (int i = 0; i < seasonsList.size(); i++) {
                        seasonList.add(seasonsList.get(i));
                    }
                    for (int i = 0; i < seasonList.size(); i++) {
                        if (seasonList.get(i).get("name").toString().equalsIgnoreCase(season_name)) {
                            for (int j = 0; j < ((ArrayList) (seasonList.get(i).get("episode_list"))).size(); j++) {
                                ((ArrayList) (episodeList)).add(((ArrayList) (seasonList.get(i).get("episode_list"))).get(j));
                            }
                        }
                        episodeListAdapter.notifyDataSetChanged();
                    }
                    DismissProgress(Update_SeriesDescriptionActivity.this);
                }
            });
            Seasons_List_update.addView(tv);
            // The first call closes the dialog from the first toggle tap; later calls find it no
            // longer showing and do nothing.
            DismissProgress(this);
        }
    }

    /**
     * Listener callbacks this screen does not act on; only onReceiveSeriesSessions, ErrorOnApiCall
     * and the JSON success and error callbacks do work here.
     */
    @Override
    public void onSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> liveCategories, ArrayList<HashMap> movieCategories, ArrayList<HashMap> radioCategories) {

    }

    /**
     * Closes the dialog from the season request. The season panel, already made visible by the
     * tap, stays visible but empty.
     */
    @Override
    public void ErrorOnApiCall() {
        DismissProgress(this);
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> ArrayListEPG) {

    }

    @Override
    public void onReceiveVODInfo(JSONObject object) {
    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> arrayCat) {
    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> ArrayListSeriesList) {
    }

    /**
     * Copies the received seasons into seasonsList. An empty result shows a toast, hides the
     * season panel and closes the dialog here; otherwise showSeasonsList closes it.
     */
    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> ArrayListSessions) {
        seasonsList.clear();
        for (int i = 0; i < ArrayListSessions.size(); i++) {
            seasonsList.add(ArrayListSessions.get(i));
        }
        if (seasonsList.size() == 0) {
            Toast.makeText(Update_SeriesDescriptionActivity.this, "No Season Available", Toast.LENGTH_LONG).show();
            Seasons_List_Scroll.setVisibility(View.GONE);
            DismissProgress(this);
        } else {
            showSeasonsList();
        }
    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {
    }

    /**
     * Shows the shared episode list as cards; clicks read episodeList directly, and it is the same
     * object as list.
     */
    class Update_EpisodeListAdapter extends RecyclerView.Adapter<Update_EpisodeListAdapter.Myviewholder> {
        private Context context;
        private ArrayList<HashMap> list;

        public Update_EpisodeListAdapter(ArrayList<HashMap> list, Context con) {
            this.list = list;
            this.context = con;
        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (Constant.layout_type.equalsIgnoreCase("tablet")){
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_vod_list_tab, parent, false);
                return new Myviewholder(itemview);
            }else {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_vod_list, parent, false);
                return new Myviewholder(itemview);
            }
        }

        @Override
        public void onBindViewHolder(final Myviewholder holder, final int position) {
            // The card at position 0 takes focus whenever it is bound, so the D-pad starts on the
            // first episode.
            if (position == 0) {
                holder.Layout_Card_movie_List.requestFocus();
            }
            // The label comes only from the position: position 2 shows "Episode 3", whatever the
            // episode's own name is.
            holder.Movie_Name_update_custom.setText("Episode " + String.valueOf(position + 1));
            try {
                // Every card shows the series cover from Photo_url, with the placeholder while it
                // loads.
                Glide.with(context).load(Photo_url).placeholder(R.drawable.firste_favourites).into(holder.iv_movie_posters);
            } catch (Exception ee) {
                Glide.with(context).load(list.get(position).get("movie_image").toString()).placeholder(R.drawable.firste_favourites);
            }
            holder.Custom_Movie_info_Layout.setVisibility(View.VISIBLE);
            // Focus grows the card with the enlarge animation and loss of focus shrinks it with
            // decrease. Fill-after is set only on focus, so a card stays enlarged while it is
            // focused.
            holder.Layout_Card_movie_List.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int focus;
                    if (hasFocus) {
                        focus = R.anim.enlarge;
                    } else {
                        focus = R.anim.decrease;
                    }
                    try {
                        Animation mAnimation = AnimationUtils.loadAnimation(context, focus);
                        mAnimation.setBackgroundColor(Color.TRANSPARENT);
                        mAnimation.setFillAfter(hasFocus);
                        v.startAnimation(mAnimation);
                        mAnimation.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Copies the whole episode list and the tapped position into the player's static
            // fields before startActivity. The stream URL is SERVER_URL + "series/" + username +
            // "/" + password + "/" + id + "." + container_extension, so id 1234 with extension mkv
            // ends in "/1234.mkv". A missing id or container_extension throws before the player is
            // started.
            holder.Layout_Card_movie_List.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Update_EpisodePlayerActivity.currentepisodeList.clear();
                    for (int i = 0; i < episodeList.size(); i++) {
                        Update_EpisodePlayerActivity.currentepisodeList.add(episodeList.get(i));
                    }
                    episodeList.get(position).get("name").toString();
                    Update_EpisodePlayerActivity.episodelist_current_position = position;
                    Update_EpisodePlayerActivity.episodeID = episodeList.get(position).get("id").toString();
                    Update_EpisodePlayerActivity.episodeurl = Constant.SERVER_URL + "series/"
                            + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") +
                            "/" + episodeList.get(position).get("id").toString() + "." + episodeList.get(position).get("container_extension").toString();
                    startActivity(new Intent(Update_SeriesDescriptionActivity.this, Update_EpisodePlayerActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Tracks the shared list, so the count changes as soon as a season tap clears or fills
            // it.
            return list.size();
        }

        /**
         * Holds the views of one episode card, looked up once when the card is created.
         */
        public class Myviewholder extends RecyclerView.ViewHolder {
            TextView Movie_Name_update_custom, Movie_Duration_update_custom, Movie_Language_update_custom;
            ImageView iv_movie_posters;
            CardView Layout_Card_movie_List;
            LinearLayout Custom_Movie_info_Layout;

            public Myviewholder(View itemView) {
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
     * Each call builds a new dialog and overwrites pDialog, so DismissProgress can reach only the
     * newest one. It cannot be cancelled by the user; only DismissProgress closes it. The content
     * view is set after show.
     */
    void ShowProgressDilog(Context cont) {
        pDialog = new ProgressDialog(cont, R.style.pg_style);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);
    }

    /**
     * The null check covers calls made before any dialog exists, and the isShowing check lets it
     * be called many times, as showSeasonsList does once per season.
     */
    void DismissProgress(Context context) {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * A network failure on the info request only closes the dialog; the detail views keep their
     * layout defaults.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        DismissProgress(this);
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        // Only the series-info code is handled. org.json's getString throws when a key is absent,
        // so one missing key among name through youtube_trailer drops the whole map, no field is
        // shown, and the catch closes the dialog.
        if (requestCode == GET_ALL_SERIESINFO) {
            try {
                JSONObject object = response.getJSONObject("info");
                HashMap hashMap = new HashMap();
                hashMap.put("name", object.getString("name"));
                hashMap.put("cover", object.getString("cover"));
                hashMap.put("plot", object.getString("plot"));
                hashMap.put("cast", object.getString("cast"));
                hashMap.put("genre", object.getString("genre"));
                hashMap.put("director", object.getString("director"));
                hashMap.put("genre", object.getString("genre"));
                hashMap.put("rating", object.getString("rating"));
                hashMap.put("releaseDate", object.getString("releaseDate"));
                hashMap.put("youtube_trailer", object.getString("youtube_trailer"));
                setSeriesInfo(hashMap);
                DismissProgress(this);
            } catch (Exception ee) {
                ee.printStackTrace();
                DismissProgress(this);
            }
        }
    }

    @Override
    public void SuccessResponseArray(JSONArray response, int requestCode) {

    }

    @Override
    public void SuccessResponseRaw(String response, int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time this screen comes to the front, so the flag reads true only from a
        // removal here until the next resume.
        Flag_ser_Delete = false;
    }
}
