/*
 * Shows the channels of one live category in a list next to a small embedded VLC player, with a
 * short programme guide below the player. onCreate copies the chosen category from
 * LoadingScreenActivity.categoryList into a displayed list and a full backup list, sorts both by
 * channel number, and filters the displayed list as the search text changes. A click on a row goes
 * through channelChange, which fills LivePlayActivity's static fields, starts the stream through
 * play and asks the server for the short EPG; the reply reaches SuccessResponse and is drawn by
 * setEpgView. Clicking the player, or clicking the channel already playing, hides everything but
 * the video and stretches it to the screen; back or the centre D-pad key restore the normal
 * layout, and up/down step through channels while the video fills the screen. The player is built
 * in onResume and released in onPause and onDestroy, so it lives only while the activity is in the
 * foreground.
 */
package app.dravevel.ModifiedActivity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Activity.HomeScreenActivity;
import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Activity.LivePlayActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.SeriesCategoryActivity;
import app.dravevel.Activity.SettingsActivity;
import app.dravevel.Activity.VodCategoryActivity;
import app.dravevel.Adapter.LiveChannelsAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Databasehelper.TestAdapter;
import app.dravevel.Extra.LoadingEpgActivity;
import com.privalin.xtreamcodeslib.NetworkOperation.IJSONParseListener;
import com.privalin.xtreamcodeslib.NetworkOperation.JSONRequestResponse;
import com.privalin.xtreamcodeslib.NetworkOperation.MyVolley;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class ModifiedLiveChannelsActivity extends AppCompatActivity implements ClickListener, View.OnClickListener, IVLCVout.Callback, MediaPlayer.EventListener,IJSONParseListener {
    int device_width,device_height;
    /**
     * Size of the embedded player window, taken from the container in onSurfacesCreated; both stay
     * 0 until that runs, and they are reused whenever full screen ends.
     */
    int small_device_height=0,small_device_width=0;
    /**
     * Index in channelsList of the channel last started by channelChange; the list scrolls back to
     * it after full screen ends.
     */
    int current_playing_position=0;
    DrawerLayout drawer_layout_livechannels;
    NavigationView nav_view_livechannels;
    Toolbar toolbar_livechannels;
    TextView category_name_livechannels;
  /**
   * Shown after "Live Tv / " in the title; read only in onCreate.
   */
  public static String category_name="";
    EditText search_livechannels;
    ImageView menu_icon_livechannels,closer_drawer,option_icon_livechannels;
    RecyclerView livechannels_recycler;
    /**
     * channelsList is what the adapter displays and may be filtered by search; tempSearchList
     * keeps the whole sorted category so a cleared search can restore it. Both hold the same
     * Parentsetget objects.
     */
    ArrayList<Parentsetget> channelsList,tempSearchList;
    GridLayoutManager layoutManager_livechannels;
    ActionBarDrawerToggle mDrawerToggle;
    ActionBar mActionBar;
    LinearLayout home_screen_sidebar,live_tv_sidebar,livetv_withguide_sidebar,vod_sidebar,series_sidebar,tv_archive_sidebar,settings_sidebar,logout_sidebar;
    TextView   username_sidebar;
    SharedPreferences logindetails,settingsdetails,parentalSetupPreference;
    TestAdapter mDbHelper;
    /**
     * Mirrors whether the search box holds focus; only the focus listener in onCreate writes it.
     */
    public static boolean livesearchflag = false;
    LiveChannelsAdapter liveChannelsAdapter;
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    /**
     * URL of the stream last loaded, empty until a channel is chosen; play compares against it to
     * tell a new channel from a second click on the same one, and onResume restarts it.
     */
    String playing_url = "";

    SurfaceView player_modified_livechannels;
    FrameLayout container_player_modified_livechannels;
    LinearLayout epg_layout_modified_livechannels;
    /**
     * Request code sent with the EPG request and checked in SuccessResponse to route the reply.
     */
    int GET_EPG_LIST=101;
    /**
     * Index used by D-pad up/down in full screen; channelChange sets it and onKeyDown keeps it
     * within 0 to size-1.
     */
    int globalCounter=0;
    /**
     * True while the video fills the screen; onSurfacesCreated reads it to pick the full-screen or
     * the small window size.
     */
    boolean flagFullScreen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while a stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both layouts must supply every view id that initView and setupDrawer look up.
        if(Constant.layout_type.equalsIgnoreCase("tablet")){
            setContentView(R.layout.modified_activity_livechannels_tab);
        }else {
            setContentView(R.layout.modified_activity_livechannels);
        }
        // Full display size in pixels, used as the video window size in full screen.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        device_width = displayMetrics.widthPixels;
        device_height = displayMetrics.heightPixels;
        // Favourites database; opened here and closed in onDestroy.
        mDbHelper = new TestAdapter(ModifiedLiveChannelsActivity.this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        // initView must run before setPlayer (in onResume), because setPlayer needs the
        // SurfaceView and container found there.
        initView();
        //set the drawer menu
        setupDrawer();
        settingsdetails = getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE);
        // logindetails holds the username and password that go into stream URLs and the EPG
        // request.
        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);

        category_name_livechannels.setText("Live Tv / " + category_name);
        username_sidebar.setText(logindetails.getString("username",""));

        // Copies each channel of the category at Constant.livecategoryPosition into both lists
        // before sorting; the category list must already be loaded and hold that position.
        for (int i = 0; i < LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().size(); i++) {
            channelsList.add(LoadingScreenActivity.categoryList.get(Constant. livecategoryPosition).getChannels().get(i));
            tempSearchList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
        }
        sortList();

        liveChannelsAdapter= new LiveChannelsAdapter(channelsList,ModifiedLiveChannelsActivity.this);
        livechannels_recycler.setAdapter(liveChannelsAdapter);



        // Opens the drawer and, 500 ms later, moves focus to its close button so a D-pad user
        // starts inside the drawer.
        menu_icon_livechannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout_livechannels.openDrawer(Gravity.LEFT);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closer_drawer.requestFocus();
                    }
                }, 500);
            }
        });

        closer_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
            }
        });

        // Sets the live-TV mode to "epg" before showing Constant's refresh popup anchored at the
        // icon.
        option_icon_livechannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.flag_livetv="epg";
                Constant.showRefreshPopup(ModifiedLiveChannelsActivity.this, view);
            }
        });

        //handle the focus listener on the search view
        search_livechannels.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                livesearchflag = hasFocus;

            }
        });

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        search_livechannels.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With three or more characters, channelsList is rebuilt from the backup keeping
                // names that contain the text, ignoring case; with fewer, the whole backup is
                // restored. Example: typing "new" keeps only names containing "new", and deleting
                // back to "ne" shows every channel again.
                if (s.length() > 2) {
                    channelsList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        if (tempSearchList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            channelsList.add(tempSearchList.get(i));
                        }
                    }

                    liveChannelsAdapter.notifyDataSetChanged();

                } else {
                    channelsList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        channelsList.add(tempSearchList.get(i));
                    }
                    liveChannelsAdapter.notifyDataSetChanged();

                }

            }
        });


        // Enters full screen: a GONE toolbar is what onBackPressed and onKeyDown test to know the
        // video fills the screen. mMediaPlayer exists from onResume on, so the click relies on the
        // player having been built.
        container_player_modified_livechannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagFullScreen=true;
                toolbar_livechannels.setVisibility(View.GONE);
                category_name_livechannels.setVisibility(View.GONE);
                livechannels_recycler.setVisibility(View.GONE);
                epg_layout_modified_livechannels.setVisibility(View.GONE);
                final IVLCVout vout = mMediaPlayer.getVLCVout();
                vout.setWindowSize(device_width, device_height);

                // After 200 ms the container stops being focusable and drops focus; onBackPressed
                // and the centre-key branch of onKeyDown make it focusable again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container_player_modified_livechannels.setFocusable(false);
                        container_player_modified_livechannels.clearFocus();
                    }
                }, 200);
            }
        });


    }

    //InitView Method
    void initView(){
        // The lists are created here, so initView has to run before onCreate fills them. Every
        // sidebar entry routes to this activity's onClick(View).
        channelsList = new ArrayList<>();
        tempSearchList = new ArrayList<>();
        livechannels_recycler=(RecyclerView)findViewById(R.id.livechannels_recycler);
        category_name_livechannels=(TextView)findViewById(R.id.category_name_livechannels);
        search_livechannels=(EditText)findViewById(R.id.search_livechannels);
        menu_icon_livechannels=(ImageView)findViewById(R.id.menu_icon_livechannels);
        option_icon_livechannels=(ImageView)findViewById(R.id.option_icon_livechannels);
        closer_drawer=(ImageView)findViewById(R.id.closer_drawer);
        home_screen_sidebar=(LinearLayout)findViewById(R.id.home_screen_sidebar);
        live_tv_sidebar=(LinearLayout)findViewById(R.id.live_tv_sidebar);
        livetv_withguide_sidebar=(LinearLayout)findViewById(R.id.livetv_withguide_sidebar);
        vod_sidebar=(LinearLayout)findViewById(R.id.vod_sidebar);
        series_sidebar=(LinearLayout)findViewById(R.id.series_sidebar);
        tv_archive_sidebar=(LinearLayout)findViewById(R.id.tv_archive_sidebar);
        settings_sidebar=(LinearLayout)findViewById(R.id.settings_sidebar);
        logout_sidebar=(LinearLayout)findViewById(R.id.logout_sidebar);
        username_sidebar=(TextView)findViewById(R.id.username_sidebar);

        player_modified_livechannels=(SurfaceView)findViewById(R.id.player_modified_livechannels);
        container_player_modified_livechannels=(FrameLayout)findViewById(R.id.container_player_modified_livechannels);
        epg_layout_modified_livechannels=(LinearLayout) findViewById(R.id.epg_layout_modified_livechannels);
        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);

        // A grid with one column lays the channels out as a single vertical list.
        layoutManager_livechannels= new GridLayoutManager(ModifiedLiveChannelsActivity.this, 1);
        livechannels_recycler.setLayoutManager(layoutManager_livechannels);
    }


    //Drawer menu
    private void setupDrawer() {
        // Uses the toolbar as the action bar but hides the drawer indicator and home button, so
        // the drawer opens only through menu_icon_livechannels.
        toolbar_livechannels = (Toolbar) findViewById(R.id.toolbar_livechannels);
        nav_view_livechannels = (NavigationView) findViewById(R.id.nav_view_livechannels);
        drawer_layout_livechannels = (DrawerLayout) findViewById(R.id.drawer_layout_livechannels);
        setSupportActionBar(toolbar_livechannels);// Get the ActionBar here to configure the way it behaves.
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false); // show or hide the default home button
            mActionBar.setHomeButtonEnabled(false);
        }
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_livechannels, toolbar_livechannels,R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        drawer_layout_livechannels.addDrawerListener(mDrawerToggle);
        // Brings the toggle in line with the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    /**
     * POSTs the stored credentials, action get_short_epg, a limit of 100 and the stream id to
     * player_api.php; the reply comes back through SuccessResponse or ErrorResponse carrying
     * GET_EPG_LIST. MyVolley.init runs before each request.
     */
    void getEpgList(String streamId){
        JSONRequestResponse mResponse = new JSONRequestResponse(ModifiedLiveChannelsActivity.this);
        Bundle parms = new Bundle();
        parms.putString("username", logindetails.getString("username", ""));
        parms.putString("password", logindetails.getString("password", ""));
        parms.putString("action", "get_short_epg");
        parms.putString("limit", "100");
        parms.putString("stream_id", streamId);
        MyVolley.init(ModifiedLiveChannelsActivity.this);
        mResponse.getResponse(Request.Method.POST, Constant.SERVER_URL+"player_api.php", GET_EPG_LIST, this, parms,false);
    }

    /**
     * Each call builds a new LibVLC and MediaPlayer bound to the SurfaceView. The container is not
     * laid out yet on the first onResume, so its width and height can be 0 here; onSurfacesCreated
     * sets the real window size.
     */
    void setPlayer(){
        ArrayList<String> options=new ArrayList<>();
        // LibVLC options: OpenSL ES audio output, audio time stretching and verbose logging.
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv");
        mLibVLC = new LibVLC(this,options);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_modified_livechannels);
        vout.setWindowSize(container_player_modified_livechannels.getWidth(), container_player_modified_livechannels.getHeight());
        // Registers this activity so onSurfacesCreated sets the window size once the surface
        // exists.
        vout.addCallback(this);
        vout.attachViews();
    }

    /**
     * Stops playback, detaches the callback and views, then releases the player before the
     * library; setting mLibVLC to null is what marks the player as gone, so a second call returns
     * at once.
     */
    void releasePlayer(){
        // After a release, as when onPause ran before onDestroy, there is nothing left to free.
        if (mLibVLC == null) {
            return;
        }
        mMediaPlayer.stop();
        IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        mLibVLC = null;
    }
    /**
     * A URL other than playing_url (compared ignoring case) gets a freshly built player, so the
     * old stream is discarded before the new Media is loaded. The same URL instead enters full
     * screen, exactly as a click on the player does. Example: clicking channel 3 starts it;
     * clicking channel 3 again enlarges it.
     */
    void play(String url){
        if(!playing_url.equalsIgnoreCase(url)){
            playing_url =url;
            releasePlayer();
            setPlayer();
            final Media m = new Media(mLibVLC, Uri.parse(url));
            mMediaPlayer.setMedia(m);
            // Forces a 16:9 picture regardless of the stream's own shape.
            mMediaPlayer.setAspectRatio("16:9");
            mMediaPlayer.play();
        }
        else if(playing_url.equalsIgnoreCase(url)){
            flagFullScreen=true;
            toolbar_livechannels.setVisibility(View.GONE);
            category_name_livechannels.setVisibility(View.GONE);
            livechannels_recycler.setVisibility(View.GONE);
            epg_layout_modified_livechannels.setVisibility(View.GONE);
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setWindowSize(device_width, device_height);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    container_player_modified_livechannels.setFocusable(false);
                    container_player_modified_livechannels.clearFocus();
                }
            }, 200);
        }

    }

    /**
     * Long-press dialog for adding or removing the row's channel from the current user's
     * favourites. Both the message and the Yes action ask the database whether the channel is
     * already a favourite, so Yes acts on the state at the moment it is pressed.
     */
    public void ShowFavoritesPopup(View v, final ArrayList<Parentsetget> list, final int position) {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(ModifiedLiveChannelsActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(ModifiedLiveChannelsActivity.this);
        }
        alertDialogBuilder.setTitle("Alert!");
        if (!mDbHelper.checkChannel( logindetails.getString("username", ""), String.valueOf(list.get(position).getId()))) {
            alertDialogBuilder.setMessage("Add to Favorites");
        } else {
            alertDialogBuilder.setMessage("Delete From Favorites");
        }
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!mDbHelper.checkChannel( logindetails.getString("username", ""), String.valueOf(list.get(position).getId()))) {
                    ContentValues cv = new ContentValues();
                    // One favourites row; container_ext is stored empty for live channels.
                    cv.put("ID", list.get(position).getId());
                    cv.put("Name", list.get(position).getName());
                    cv.put("stream_type", list.get(position).getStream_type());
                    cv.put("KeyPicture", list.get(position).getStream_icon());
                    cv.put("epg_channel_id", list.get(position).getEpg_channel_id());
                    cv.put("username", logindetails.getString("username", ""));
                    cv.put("num", list.get(position).getNum());
                    cv.put("container_ext", "");
                    long test = mDbHelper.insert("favorite", cv);
                    System.out.println("db test ::::::::" + test);

                    Toast.makeText(ModifiedLiveChannelsActivity.this, "Successfully Added To Favorites", Toast.LENGTH_SHORT).show();
                    // Entry 1 of LoadingScreenActivity.categoryList is refilled with the user's
                    // live favourites from the database after each change.
                    LoadingScreenActivity.categoryList.get(1).getChannels().clear();
                    LoadingScreenActivity.categoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username", ""), "live"));
                } else {
                    // On this branch the favourites entry, both lists and a new adapter are
                    // rebuilt from the category at livecategoryPosition, so when that position is
                    // the favourites entry the removed channel leaves the screen. The rebuilt
                    // lists are not re-sorted and any search filter is dropped.
                    if (!mDbHelper.deleteFavorite(list.get(position).getId(), logindetails.getString("username", ""))) {
                        Toast.makeText(ModifiedLiveChannelsActivity.this, "Deleted From Favorites", Toast.LENGTH_SHORT).show();
                        LoadingScreenActivity.categoryList.get(1).getChannels().clear();
                        LoadingScreenActivity.categoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username", ""), "live"));

                        channelsList.clear();
                        tempSearchList.clear();
                        for (int i = 0; i < LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().size(); i++) {
                            channelsList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
                            tempSearchList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
                        }
                        liveChannelsAdapter = new LiveChannelsAdapter(channelsList,ModifiedLiveChannelsActivity.this);
                        livechannels_recycler.setAdapter(liveChannelsAdapter);
                    }
                }

                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    //Sort the Live Tv Video List
    void sortList() {
        // Orders both lists by ascending channel number, e.g. numbers 5, 2, 9 become 2, 5, 9;
        // Collections.sort is stable, so channels sharing a number keep their previous order.
        Collections.sort(channelsList, new Comparator<Parentsetget>() {
            @Override
            public int compare(Parentsetget s1, Parentsetget s2) {
                if (s1.getNum() > s2.getNum()) {
                    return 1;
                } else if (s1.getNum() < s2.getNum()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        Collections.sort(tempSearchList, new Comparator<Parentsetget>() {
            @Override
            public int compare(Parentsetget s1, Parentsetget s2) {
                if (s1.getNum() > s2.getNum()) {
                    return 1;
                } else if (s1.getNum() < s2.getNum()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Each sidebar entry closes the drawer before starting the next screen. Live TV and TV archive
     * both open LiveCategoryActivity and differ only in the mode written to Constant.flag_livetv;
     * logout hands all three preference files to Constant.Logout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(ModifiedLiveChannelsActivity.this, HomeScreenActivity.class));

                break;
            case R.id.live_tv_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv="livetv";
                startActivity(new Intent(ModifiedLiveChannelsActivity.this, LiveCategoryActivity.class));
                break;
            case R.id.livetv_withguide_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv="epg";
                startActivity(new Intent(ModifiedLiveChannelsActivity.this, LoadingEpgActivity.class));
                break;
            case R.id.vod_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(ModifiedLiveChannelsActivity.this, VodCategoryActivity.class));
                break;
            case R.id.series_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(ModifiedLiveChannelsActivity.this, SeriesCategoryActivity.class));
                break;
            case R.id.tv_archive_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv="tvarchive";
                startActivity(new Intent(ModifiedLiveChannelsActivity.this, LiveCategoryActivity.class));
                break;
            case R.id.settings_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(ModifiedLiveChannelsActivity.this, SettingsActivity.class));
                break;
            case R.id.logout_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Constant.Logout(ModifiedLiveChannelsActivity.this,logindetails,settingsdetails,parentalSetupPreference);
                break;

        }
    }

    /**
     * position indexes channelsList as currently filtered, and LivePlayActivity receives a copy of
     * that same filtered list. The stream URL is SERVER_URL followed by
     * stream_type/username/password/id.ts. The EPG is requested after play, and the reply fills
     * the guide later.
     */
    void channelChange(int position){
        globalCounter=position;
        LivePlayActivity.channelsList.clear();
        for(int i=0;i<channelsList.size();i++){
            LivePlayActivity.channelsList.add(channelsList.get(i));
        }
        LivePlayActivity.channelPos =position;
        LivePlayActivity.stream_name=channelsList.get(position).getName();
        LivePlayActivity.stream_icon=channelsList.get(position).getStream_icon();
        LivePlayActivity.epg_channel_id=channelsList.get(position).getEpg_channel_id();
        LivePlayActivity.playUrl = Constant.SERVER_URL + channelsList.get(position).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + channelsList.get(position).getId() + ".ts";
        current_playing_position=position;
        play(LivePlayActivity.playUrl);
        getEpgList(String.valueOf(channelsList.get(position).getId()));
        // Exactly one row, the chosen one, ends up marked as selected before the adapter redraws.
        for(int i=0;i<channelsList.size();i++){
            if(i==position){
                channelsList.get(i).setIsSelected(true);
            }else{
                channelsList.get(i).setIsSelected(false);
            }
        }
        liveChannelsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setClick(int position) {
        channelChange(position);

    }

    @Override
    public void setLongClick(int position,View view) {
        ShowFavoritesPopup(view, channelsList, position);
    }



    /**
     * Back first leaves full screen, then closes an open drawer, and only then finishes the
     * activity. Leaving full screen restores the small window size and scrolls the list to the
     * playing channel after 500 ms.
     */
    @Override
    public void onBackPressed() {
        if(toolbar_livechannels.getVisibility()==View.GONE){
            flagFullScreen = false;
            toolbar_livechannels.setVisibility(View.VISIBLE);
            category_name_livechannels.setVisibility(View.VISIBLE);
            livechannels_recycler.setVisibility(View.VISIBLE);
            epg_layout_modified_livechannels.setVisibility(View.VISIBLE);
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setWindowSize(small_device_width, small_device_height);
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              livechannels_recycler.getLayoutManager().scrollToPosition(current_playing_position);
                                          }
                                      }
                    , 500);
            container_player_modified_livechannels.setFocusable(true);
        }else {
            if (drawer_layout_livechannels.isDrawerOpen(Gravity.LEFT)) {
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Runs once the video surface is ready after attachViews. Outside full screen the first call
     * stores the container's size; if the container still measured 0 high, the stored size stays 0
     * and the next call measures again. Example: a 640×360 container gives a 640×360 window until
     * full screen is entered.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        if(flagFullScreen) {
            vlcVout.setWindowSize(device_width, device_height);
        }else {
            if (small_device_height == 0) {
                small_device_height = container_player_modified_livechannels.getHeight();
                small_device_width = container_player_modified_livechannels.getWidth();
            }
            vlcVout.setWindowSize(small_device_width, small_device_height);
        }

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public void onEvent(MediaPlayer.Event event) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * The player is built here, and again after each pause released it; the channel that was
     * playing starts again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setPlayer();
        // An empty playing_url means no channel has been chosen yet, so nothing is started. The
        // URL is left unchanged, so a later click on the same channel still enters full screen.
        if (!playing_url.equals("")) {
            mMediaPlayer.setMedia(new Media(mLibVLC, Uri.parse(playing_url)));
            mMediaPlayer.setAspectRatio("16:9");
            mMediaPlayer.play();
        }
    }

    /**
     * The player is released before the superclass pause, so no stream keeps playing in the
     * background.
     */
    @Override
    protected void onPause() {

        releasePlayer();
        super.onPause();
    }


    /**
     * releasePlayer returns at once when onPause already released the player.
     */
    @Override
    protected void onDestroy() {

        releasePlayer();
        mDbHelper.close();
        super.onDestroy();
    }



    /**
     * The centre key restores the normal layout in any state. Up and down act only while the
     * toolbar is hidden, stepping globalCounter by one. Example: with 10 channels at index 9, down
     * leaves it at 9 and shows a toast. The key is always passed on to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_DPAD_CENTER){
            flagFullScreen=false;
            toolbar_livechannels.setVisibility(View.VISIBLE);
            category_name_livechannels.setVisibility(View.VISIBLE);
            livechannels_recycler.setVisibility(View.VISIBLE);
            epg_layout_modified_livechannels.setVisibility(View.VISIBLE);
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setWindowSize(small_device_width, small_device_height);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                   livechannels_recycler.getLayoutManager().scrollToPosition(current_playing_position);
                }
            }, 500);

            container_player_modified_livechannels.setFocusable(true);
        }else if (keyCode==KeyEvent.KEYCODE_DPAD_UP){
            if(toolbar_livechannels.getVisibility()!=View.VISIBLE){
                globalCounter--;
                if(globalCounter<0){
                    globalCounter=0;
                    Toast.makeText(ModifiedLiveChannelsActivity.this, "No channels to be displayed", Toast.LENGTH_SHORT).show();
                }else {
                    channelChange(globalCounter);
                }
            }
        }else if(keyCode== KeyEvent.KEYCODE_DPAD_DOWN) {
            if(toolbar_livechannels.getVisibility()!=View.VISIBLE) {
                globalCounter++;
                if (globalCounter > channelsList.size()-1) {
                    globalCounter= channelsList.size()-1;
                    Toast.makeText(ModifiedLiveChannelsActivity.this, "No channels to be displayed", Toast.LENGTH_SHORT).show();
                } else {
                    channelChange(globalCounter);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the guide: each listing that Constant.checktimings accepts for the current time and
     * its start time, or that starts at this exact second, becomes one text row. The fifth match
     * ends the loop, so at most four rows appear. Any parse error is printed and leaves the rows
     * added so far.
     */
    void setEpgView(JSONArray epglist){
        epg_layout_modified_livechannels.removeAllViews();
                int counter=0;
        try {
            for (int i = 0; i < epglist.length(); i++) {
                JSONObject json= epglist.getJSONObject(i);

                if (Constant.checktimings(Constant.GetCurrentDate("yyyy-MM-dd HH:mm:ss"), json.get("start").toString(), "yyyy-MM-dd HH:mm:ss") ||
                        (Constant.GetCurrentDate("yyyy-MM-dd HH:mm:ss").equalsIgnoreCase(json.get("start").toString()))) {
                    counter++;
                    if (counter > 4) {
                        break;
                    }
                    TextView epg=new TextView(ModifiedLiveChannelsActivity.this);
                    // Each row is the start time formatted by Constant.getstartendtime, a dash,
                    // then the title passed through Constant.getBase64DecodeString.
                    epg.setText(Constant.getstartendtime(json.get("start").toString()) + " - " + Constant.getBase64DecodeString(json.get("title").toString()));
                    epg.setPadding(10,10,10,10);
                    epg.setSingleLine();
                    epg.setEllipsize(TextUtils.TruncateAt.END);
                    // Text size is 15 with the tablet layout and 20 otherwise.
                    if(Constant.layout_type.equalsIgnoreCase("tablet")){
                        epg.setTextSize(15);
                    }else  if(Constant.layout_type.equalsIgnoreCase("tablet")){
                        epg.setTextSize(12);
                    }else{
                        epg.setTextSize(20);
                    }
                    epg.setTextColor(Color.parseColor("#FFFFFF"));
                    epg_layout_modified_livechannels.addView(epg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * A failed EPG request leaves the guide as it was.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {


    }

    /**
     * Only replies tagged GET_EPG_LIST are handled; a reply without "epg_listings" throws, the
     * exception is printed, and the previous guide stays on screen.
     */
    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        if (requestCode==GET_EPG_LIST){
            try {
                JSONArray epg_listings = response.getJSONArray("epg_listings");
                setEpgView(epg_listings);
            }catch (Exception e){
                    e.printStackTrace();
            }
        }
    }

    @Override
    public void SuccessResponseArray(JSONArray response, int requestCode) {

    }

    @Override
    public void SuccessResponseRaw(String response, int requestCode) {

    }
}
