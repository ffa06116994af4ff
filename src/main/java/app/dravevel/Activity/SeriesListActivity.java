/*
 * Shows a grid of TV series for a category chosen on an earlier screen, which passes its choice
 * through the static series_category_id and series_category_name. onCreate picks one of three data
 * sources. "-1" posts a get_series request answered in SuccessResponseArray, "-2" reads the user's
 * favourites from the local database at once, and any other id asks PrivaLinAPICall, which answers
 * in onReceiveSeriesList. Every path fills two lists with the same HashMap objects: tempSearchList
 * keeps the full sorted set, while seriesList is what the adapter shows and is refilled from
 * tempSearchList by the search box. A tap hands the chosen map to Update_SeriesDescriptionActivity
 * through its static fields, a long press toggles the favourite, and the sidebar drawer opens the
 * other screens.
 */
package app.dravevel.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Adapter.SeriesListAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Databasehelper.TestAdapter;
import app.dravevel.Extra.LoadingEpgActivity;
import com.privalin.xtreamcodeslib.NetworkOperation.IJSONParseListener;
import com.privalin.xtreamcodeslib.NetworkOperation.JSONRequestResponse;
import com.privalin.xtreamcodeslib.NetworkOperation.MyVolley;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's ClickListener, the PrivaLinAPICall listener for series data, the JSON
 * request listener and the click handler for every sidebar row.
 */
public class SeriesListActivity extends AppCompatActivity implements ClickListener, PrivaLinListner, PrivaLinListnerSeries, IJSONParseListener, View.OnClickListener {

    Toolbar toolbar_serieslist; //toolbar view of SerieslistActivity
    TextView username_sidebar;    //textview to show username
    DrawerLayout drawer_layout_serieslist;
    /**
     * logindetails supplies the username and password used by every request and database call
     * here; all three preferences are also handed to Constant.Logout.
     */
    SharedPreferences logindetails, settingsdetails, parentalSetupPreference; //share preference to store login details,setting details and parental control details
    NavigationView nav_view_serieslist;
    ImageView closer_drawer, menu_icon_serieslist, option_icon_serieslist;
    ActionBar mActionBar;
    ActionBarDrawerToggle mDrawerToggle;
    EditText search_serieslist;
    TestAdapter mDbHelper;

    //selected category and search focus state shared with other screens
    public static String series_category_name = "", series_category_id = "";
    /**
     * True only while the search field holds focus; the focus listener in onCreate keeps it
     * current, and it is public so other classes can read it.
     */
    public static boolean seriesSearchFlag = false;

    //recyclerview to show all series
    RecyclerView serieslist_recycler;

    //arraylist used in this activty
    ArrayList<HashMap> seriesList, tempSearchList, seasonsList;

    //xtreamcodecall to call json const. with url
    PrivaLinAPICall objxtreme;

    /**
     * Every row is wired to this activity's onClick in initView and told apart there by view id.
     */
    LinearLayout home_screen_sidebar, live_tv_sidebar, livetv_withguide_sidebar, vod_sidebar, series_sidebar, tv_archive_sidebar,
            settings_sidebar, logout_sidebar; //sidebar of drawerlayout

    //adapter for showing all series
    SeriesListAdapter seriesListAdapter;

    /**
     * Header text, set in onCreate as "Series / " followed by the category name.
     */
    TextView category_name_serieslist;
    /**
     * Grid of 5 or 4 columns, chosen in initView from the screen width.
     */
    GridLayoutManager layoutManager_serieslist;

    //progress dilog to show cutomize progress dilog
    ProgressDialog pDialog;
    /**
     * Filled from the display metrics in onCreate before initView runs, so the column count sees
     * the real width.
     */
    int height = 0, width = 0;
    boolean tabletSize;

    //Json Request code to perform json request function
    int GET_ALL_SERIESLIST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hide screenbar of tablet and phones
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //set flag to keep screenon
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Constant.layout_type chooses between the tablet and phone layouts; both must contain
        // every view id that initView and setupDrawer look up.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_serieslist_tab);
        } else {
            setContentView(R.layout.activity_serieslist);
        }
        // The database is created and opened here, before the favourites branch below and before
        // any long press that reads or writes favourites.
        mDbHelper = new TestAdapter(SeriesListActivity.this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        //get size of screen(tablet or phone) interms of height,width and tabletsize
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        // initView creates the lists and the recycler, so it must run before seriesList.clear()
        // below and before any data callback arrives.
        initView();
        setupDrawer();

        //get settings details,parental setup details and login details
        settingsdetails = this.getSharedPreferences("settingsdetails", 0);
        parentalSetupPreference = this.getSharedPreferences("parentalSetupPreference", 0);
        logindetails = this.getSharedPreferences("logindetails", 0);
        category_name_serieslist.setText("Series / " + series_category_name);

        //get username from share preference to show it
        username_sidebar.setText(logindetails.getString("username", ""));
        //call constructor with server url and this activity as listener to get response
        objxtreme = new PrivaLinAPICall(Constant.SERVER_URL, SeriesListActivity.this);
        // An exception in any branch is only printed; the click, focus and text listeners below
        // are still registered.
        try {
            //clear arraylist for refresh all data
            seriesList.clear();
            // Both network branches show the blocking progress dialog, which their success or
            // error callbacks dismiss; the favourites branch reads the database directly and needs
            // no dialog.
            if (series_category_id.equalsIgnoreCase("-1")) { //if -1 then call getallserieslist function
                ShowProgressDilog(SeriesListActivity.this);
                getAllSeriesList();
            } else if (series_category_id.equalsIgnoreCase("-2")) {   //if -2 then get all favorite series and show them
                // Favourites hold only a name, id, icon and num, so the other fields are blank;
                // with every releaseDate empty, all entries compare equal in sortList and keep the
                // database order.
                for (int i = 0; i < mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").size(); i++) {
                    HashMap hashMap = new HashMap<>();
                    hashMap.put("name", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getName());
                    hashMap.put("series_id", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getId());
                    hashMap.put("cover", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getStream_icon());
                    hashMap.put("plot", "");
                    hashMap.put("cast", "");
                    hashMap.put("director", "");
                    hashMap.put("genre", "");
                    hashMap.put("rating", "");
                    hashMap.put("releaseDate", "");
                    hashMap.put("num", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getNum());
                    seriesList.add(hashMap);
                    tempSearchList.add(hashMap);
                }
                sortList();
                // A new adapter is bound over seriesList, so later changes to that list show after
                // notifyDataSetChanged.
                seriesListAdapter = new SeriesListAdapter(seriesList, SeriesListActivity.this);
                serieslist_recycler.setAdapter(seriesListAdapter);
            } else {       //call getserieslist_undercategory that show all series of one selected category
                ShowProgressDilog(SeriesListActivity.this);
                objxtreme.GetSeriesListUnderCategory(series_category_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        menu_icon_serieslist.setOnClickListener(new View.OnClickListener() {   //click listener to show menu
            @Override
            public void onClick(View view) {
                drawer_layout_serieslist.openDrawer(Gravity.LEFT);  //open drawerlayout

                // The focus request is posted 500 ms later instead of at once, giving the drawer
                // time to open before focus moves to closer_drawer.
                Handler handler = new Handler();    //handler for request closer_drawer focus
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closer_drawer.requestFocus();
                    }
                }, 500);
            }
        });

        closer_drawer.setOnClickListener(new View.OnClickListener() {  //click listener to close menu
            @Override
            public void onClick(View view) {
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT); //close drawerlayout
            }
        });

        option_icon_serieslist.setOnClickListener(new View.OnClickListener() { //click listener to show popup menu
            @Override
            public void onClick(View view) {
                // flag_livetv is set to "epg" before Constant.showRefreshPopup opens the refresh
                // popup anchored on the tapped icon.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(SeriesListActivity.this, view); //show refresh popup and set position

            }
        });

        search_serieslist.setOnFocusChangeListener(new View.OnFocusChangeListener() {  //focuschange listener to track whether the search field has focus
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    seriesSearchFlag = true;
                } else {
                    seriesSearchFlag = false;
                }
            }
        });

        search_serieslist.addTextChangedListener(new TextWatcher() { //textchange to get text and search it
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) { //check if length greater than two to show result
                // Filtering starts at three characters and matches anywhere in the name, ignoring
                // case; for example "bre" keeps "Breaking Bad". Shorter text restores the full
                // list, and both cases copy from tempSearchList, so the sorted order is kept.
                if (editable.length() > 2) {
                    seriesList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        if (tempSearchList.get(i).get("name").toString().toLowerCase().contains(editable.toString().toLowerCase())) {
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

    //initialize all obj of view
    void initView() {
        // tempSearchList holds the full result and is never filtered; seriesList is rebuilt from
        // it on each search.
        seriesList = new ArrayList<>();
        tempSearchList = new ArrayList<>();
        seasonsList = new ArrayList<>();
        serieslist_recycler = findViewById(R.id.serieslist_recycler);
        category_name_serieslist = findViewById(R.id.category_name_serieslist);
        search_serieslist = findViewById(R.id.search_serieslist);
        menu_icon_serieslist = findViewById(R.id.menu_icon_serieslist);
        option_icon_serieslist = findViewById(R.id.option_icon_serieslist);
        closer_drawer = findViewById(R.id.closer_drawer);
        home_screen_sidebar = findViewById(R.id.home_screen_sidebar);
        live_tv_sidebar = findViewById(R.id.live_tv_sidebar);
        livetv_withguide_sidebar = findViewById(R.id.livetv_withguide_sidebar);
        vod_sidebar = findViewById(R.id.vod_sidebar);
        series_sidebar = findViewById(R.id.series_sidebar);
        tv_archive_sidebar = findViewById(R.id.tv_archive_sidebar);
        settings_sidebar = findViewById(R.id.settings_sidebar);
        logout_sidebar = findViewById(R.id.logout_sidebar);
        username_sidebar = findViewById(R.id.username_sidebar);

        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);
        // A 1920-pixel-wide screen gets 5 columns, while one 1280 pixels wide gets 4.
        if (width >= 1920) {
            layoutManager_serieslist = new GridLayoutManager(SeriesListActivity.this, 5);
        } else {
            layoutManager_serieslist = new GridLayoutManager(SeriesListActivity.this, 4);
        }
        serieslist_recycler.setLayoutManager(layoutManager_serieslist);

    }

    //setup drawerlayout to show sidebar
    private void setupDrawer() {
        toolbar_serieslist = findViewById(R.id.toolbar_serieslist);

        nav_view_serieslist = findViewById(R.id.nav_view_serieslist);
        drawer_layout_serieslist = findViewById(R.id.drawer_layout_serieslist);

        setSupportActionBar(toolbar_serieslist);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }
        // The toggle's own drawer icon is turned off, so the drawer opens from
        // menu_icon_serieslist instead; syncState aligns the toggle with the drawer's current
        // state.
        mDrawerToggle = new ActionBarDrawerToggle(SeriesListActivity.this, drawer_layout_serieslist, toolbar_serieslist, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_serieslist.addDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();
    }

    //get all series list using json api call and callback to SuccessResponseArray method
    void getAllSeriesList() {
        // Posts username, password and action=get_series to the server's player_api.php. The array
        // reply comes back to SuccessResponseArray tagged with request code 101, and a failure
        // goes to ErrorResponse. MyVolley.init is called before the request is sent.
        JSONRequestResponse mResponse = new JSONRequestResponse(SeriesListActivity.this);
        Bundle parms = new Bundle();
        parms.putString("username", logindetails.getString("username", ""));
        parms.putString("password", logindetails.getString("password", ""));
        parms.putString("action", "get_series");
        MyVolley.init(SeriesListActivity.this);
        mResponse.getResponse(Request.Method.POST, Constant.SERVER_URL + "player_api.php", GET_ALL_SERIESLIST, SeriesListActivity.this, parms, false);
    }

    //show progress dilog
    void ShowProgressDilog(Context c) {
        // The dialog is shown first and then given the custom layout on a transparent window;
        // setCancelable(false) keeps the back key from closing it, so only DismissProgress removes
        // it.
        pDialog = new ProgressDialog(c);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);
    }

    //dismiss progress dilog
    void DismissProgress(Context c) {
        // Does nothing when no dialog was created or it has already been closed, so every callback
        // can call it whatever branch onCreate took.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    //check data is available in favorite database, if available then show popup to delete it otherwise to add favorite data
    public void showFavoritesPopup(final ArrayList<HashMap> list, final int position) {
        android.app.AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new android.app.AlertDialog.Builder(SeriesListActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new android.app.AlertDialog.Builder(SeriesListActivity.this);
        }
        alertDialogBuilder.setTitle("Alert!");
        // The message depends on whether this user already has a favourite with this series_id;
        // the same check is run again when Yes is pressed to choose between insert and delete.
        if (!mDbHelper.checkChannel(logindetails.getString("username", ""), String.valueOf(list.get(position).get("series_id")))) {
            alertDialogBuilder.setMessage("Add To Favorites");

        } else {
            alertDialogBuilder.setMessage("Delete From Favorites");
        }
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (!mDbHelper.checkChannel(logindetails.getString("username", ""), String.valueOf(list.get(position).get("series_id")))) {
                                    // The favourite row stores the series id, name, cover, num and
                                    // username, with stream_type "series" so the favourites query
                                    // in onCreate can select it; the unused columns are blank.
                                    ContentValues cv = new ContentValues();
                                    cv.put("ID", list.get(position).get("series_id").toString());
                                    cv.put("Name", list.get(position).get("name").toString());
                                    cv.put("stream_type", "series");
                                    cv.put("KeyPicture", list.get(position).get("cover").toString());
                                    cv.put("epg_channel_id", "");
                                    cv.put("username", logindetails.getString("username", ""));
                                    cv.put("num", list.get(position).get("num").toString());
                                    cv.put("container_ext", "");
                                    long test = mDbHelper.insert("favorite", cv);
                                    System.out.println("db test ::::::::" + test);
                                    Toast.makeText(SeriesListActivity.this, "Successfully Added To Favorites", Toast.LENGTH_SHORT).show();
                                } else {


                                    // series_id is parsed to an int for the delete, and the list
                                    // reload and toast below run only when deleteFavorite returns
                                    // false.
                                    if (!mDbHelper.deleteFavorite(Integer.parseInt(list.get(position).get("series_id").toString()), logindetails.getString("username", ""))) {
                                        // The favourites screen is rebuilt from the database in
                                        // the same way as in onCreate, so the removed series
                                        // leaves the grid; on other category screens the list is
                                        // left unchanged.
                                        if (series_category_id.equalsIgnoreCase("-2")) { //if -2 then reload all favorite series and show them
                                            seriesList.clear();
                                            tempSearchList.clear();
                                            for (int i = 0; i < mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").size(); i++) {
                                                HashMap hashMap = new HashMap<>();
                                                hashMap.put("name", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getName());
                                                hashMap.put("series_id", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getId());
                                                hashMap.put("cover", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getStream_icon());
                                                hashMap.put("plot", "");
                                                hashMap.put("cast", "");
                                                hashMap.put("director", "");
                                                hashMap.put("genre", "");
                                                hashMap.put("rating", "");
                                                hashMap.put("releaseDate", "");
                                                hashMap.put("num", mDbHelper.getFavoriteList(logindetails.getString("username", ""), "series").get(i).getNum());
                                                seriesList.add(hashMap);
                                                tempSearchList.add(hashMap);
                                            }
                                            sortList();
                                            seriesListAdapter = new SeriesListAdapter(seriesList, SeriesListActivity.this);
                                            serieslist_recycler.setAdapter(seriesListAdapter);
                                        }
                                        Toast.makeText(SeriesListActivity.this, "Deleted From Favorites", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    //sort series list interms of date wise
    void sortList() {
        // Sorts newest first by comparing o2 with o1; for example "2019-05-01" comes before
        // "2017-03-10". Both lists are sorted the same way so search results keep the displayed
        // order, and each comparator has its own SimpleDateFormat.
        Collections.sort(seriesList, new Comparator<HashMap>() {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

            @Override
            public int compare(HashMap o1, HashMap o2) {
                return releaseDate(f, o2).compareTo(releaseDate(f, o1));
            }
        });
        Collections.sort(tempSearchList, new Comparator<HashMap>() {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

            @Override
            public int compare(HashMap o1, HashMap o2) {
                return releaseDate(f, o2).compareTo(releaseDate(f, o1));
            }
        });
    }

    // A missing or unparseable "releaseDate", such as a favourite's "", counts as the oldest
    // date, so such series keep their order after the dated ones.
    Date releaseDate(DateFormat f, HashMap series) {
        try {
            // parse reads from the start of the text and ignores trailing characters, so
            // "2018-07-15 10:00" parses as 2018-07-15; a null value throws on toString and falls
            // into the catch.
            return f.parse(series.get("releaseDate").toString());
        } catch (Exception e) {
            return new Date(Long.MIN_VALUE);
        }
    }


    //click listener for select series to open its description
    @Override
    public void setClick(int position) {
        // The selection goes through static fields set before startActivity. position indexes
        // seriesList, the filtered list on screen, not the full list.
        Update_SeriesDescriptionActivity.series_name = seriesList.get(position).get("name").toString();
        Update_SeriesDescriptionActivity.hashMapseriesdescription = seriesList.get(position);
        Update_SeriesDescriptionActivity.series_id = seriesList.get(position).get("series_id").toString();
        Update_SeriesDescriptionActivity.cover = seriesList.get(position).get("cover").toString();
        startActivity(new Intent(SeriesListActivity.this, Update_SeriesDescriptionActivity.class));
    }

    //long click listener to add favorite or delete favorite
    @Override
    public void setLongClick(int position, View view) {
        // Uses seriesList, so position matches the item on screen even while a search filter is
        // active.
        showFavoritesPopup(seriesList, position);
    }

    /**
     * These empty callbacks exist only to satisfy the implemented listener interfaces; this screen
     * does not use them.
     */
    @Override
    public void onSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> liveCategories, ArrayList<HashMap> movieCategories, ArrayList<HashMap> radioCategories) {

    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    @Override
    public void ErrorOnApiCall() {
        // Only the dialog is closed on a failed category request; the list stays empty and no
        // message is shown.
        DismissProgress(SeriesListActivity.this);
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> arrayList) {

    }

    @Override
    public void onReceiveVODInfo(JSONObject jsonObject) {

    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> arrayList) {

    }

    //get the response of all series from api call
    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> arrayList) {
        DismissProgress(SeriesListActivity.this);
        // The result is appended without clearing first; onCreate clears seriesList before making
        // the request.
        for (int i = 0; i < arrayList.size(); i++) {
            seriesList.add(arrayList.get(i));
            tempSearchList.add(arrayList.get(i));
        }
        sortList();
        seriesListAdapter = new SeriesListAdapter(seriesList, SeriesListActivity.this);
        serieslist_recycler.setAdapter(seriesListAdapter);
    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> arrayList) {

    }

    @Override
    public void ErrorResponse(VolleyError error, int request_code) {
        // A failed get_series request only closes the dialog, leaving the grid empty.
        DismissProgress(SeriesListActivity.this);
    }

    @Override
    public void SuccessResponse(JSONObject response, int request_code) {

    }

    //get the response in json arry of all series list
    @Override
    public void SuccessResponseArray(JSONArray response, int request_code) {
        DismissProgress(SeriesListActivity.this);
        // Only request code 101 is handled; a reply with any other code closes the dialog and is
        // otherwise ignored.
        if (request_code == GET_ALL_SERIESLIST) {
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject objects = response.getJSONObject(i);
                    HashMap hashMap = new HashMap<>();
                    hashMap.put("name", objects.getString("name"));
                    // series_id is stored as an Integer here, while favourites store whatever
                    // getId returns; later code always converts it with toString or
                    // String.valueOf.
                    hashMap.put("series_id", objects.getInt("series_id"));
                    hashMap.put("cover", objects.getString("cover"));
                    hashMap.put("plot", objects.getString("plot"));
                    hashMap.put("cast", objects.getString("cast"));
                    hashMap.put("director", objects.getString("director"));
                    hashMap.put("genre", objects.getString("genre"));
                    hashMap.put("rating", objects.getString("rating"));
                    // An empty releaseDate is replaced by the result of
                    // Constant.GetCurrentDate("yyyy-MM-dd"), which sortList then parses like any
                    // other date instead of treating it as the oldest.
                    if (objects.getString("releaseDate").equalsIgnoreCase("")) {
                        hashMap.put("releaseDate", Constant.GetCurrentDate("yyyy-MM-dd"));
                    } else {
                        hashMap.put("releaseDate", objects.getString("releaseDate"));
                    }

                    hashMap.put("num", objects.getString("num"));
                    seriesList.add(hashMap);
                    tempSearchList.add(hashMap);
                }
            } catch (Exception e) {
                // getString and getInt throw when a key is missing, which ends the loop early.
                // Entries already added are still sorted and shown: if the fifth object has no
                // "plot", only the first four appear.
                e.printStackTrace();
            }
            sortList();
            seriesListAdapter = new SeriesListAdapter(seriesList, SeriesListActivity.this);
            serieslist_recycler.setAdapter(seriesListAdapter);
        }
    }

    @Override
    public void SuccessResponseRaw(String response, int request_code) {

    }

    //click listener for sidebar click events.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every branch closes the drawer before starting the next screen, so the drawer is
            // shut when the user comes back here.
            case R.id.home_screen_sidebar:
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesListActivity.this, HomeScreenActivity.class));
                break;
            // Live TV and TV archive open the same LiveCategoryActivity and are told apart by the
            // value written to Constant.flag_livetv.
            case R.id.live_tv_sidebar:
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(SeriesListActivity.this, LiveCategoryActivity.class));
                break;
            case R.id.livetv_withguide_sidebar:
                Constant.flag_livetv = "epg";
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesListActivity.this, LoadingEpgActivity.class));
                break;
            case R.id.vod_sidebar:
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesListActivity.this, VodCategoryActivity.class));
                break;
            case R.id.series_sidebar:
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesListActivity.this, SeriesCategoryActivity.class));
                break;
            case R.id.tv_archive_sidebar:
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "tvarchive";
                startActivity(new Intent(SeriesListActivity.this, LiveCategoryActivity.class));
                break;
            case R.id.settings_sidebar:
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesListActivity.this, SettingsActivity.class));
                break;
            case R.id.logout_sidebar:
                drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
                // Constant.Logout receives all three preference files.
                Constant.Logout(SeriesListActivity.this, logindetails, settingsdetails, parentalSetupPreference);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        if (drawer_layout_serieslist.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout_serieslist.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }
}
