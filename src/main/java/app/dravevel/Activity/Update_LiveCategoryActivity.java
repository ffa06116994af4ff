/*
 * Runs a landscape live-TV screen with a category list, a channel list, a LibVLC player and a
 * strip of programme-guide rows. onCreate finds the views, builds the player and wires the
 * listeners. onResume reloads categories and channels from the static lists in
 * LoadingScreenActivity, resets the shared static channel state and rebuilds the player. Tapping a
 * category refills catchupchannelsList, which backs the channel list. Tapping a channel runs
 * setClick, which copies that list into the static channelsList, builds a stream URL from the
 * server, the stored credentials and the channel id, and plays it on a freshly built player. Guide
 * data arrives two ways, getEpgList feeding setEpgView and the API client feeding
 * onEPGDataSuccess, and both write into the same EGP_LIST_Layout, so the response that lands last
 * is what shows.
 */
package app.dravevel.Activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Databasehelper.TestAdapter;
import com.privalin.xtreamcodeslib.NetworkOperation.IJSONParseListener;
import com.privalin.xtreamcodeslib.NetworkOperation.JSONRequestResponse;
import com.privalin.xtreamcodeslib.NetworkOperation.MyVolley;
import app.dravevel.R;
import app.dravevel.Setget.Childsetget;
import app.dravevel.Setget.EPG_GET_SET;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Setget.SetgetCategory;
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
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Implements the VLC surface callbacks, player events, JSON responses, row clicks and the API
 * client listeners, so one instance receives all of them; several of those interface methods are
 * left empty below.
 */
public class Update_LiveCategoryActivity extends AppCompatActivity implements IVLCVout.Callback, MediaPlayer.EventListener, IJSONParseListener, ClickListener, PrivaLinListner, PrivaLinListnerSeries {
    /**
     * Measured once, after the first layout pass in onCreate, and read by backTOnormalScreen to
     * give VLC back the framed surface size; both stay 0 until that layout happens.
     */
    public static int Weidth_Of_Surface_View;
    public static int Height_Of_Surface_View;
    /**
     * Filled by fullscreen from the display metrics in pixels and handed to VLC as the full-screen
     * window size.
     */
    public int height = 0, width = 0;
    /**
     * Request code passed to getResponse in getEpgList; SuccessResponse compares against it to
     * send the epg_listings array to setEpgView.
     */
    public int GET_EPG_LIST = 101;
    /**
     * The num of the channel now playing. setClick compares it to go full screen instead of
     * replaying, the channel adapter uses it to mark and focus the playing row, and onResume
     * resets it to 0.
     */
    public static int Chn_id;
    /**
     * Static list that next and previous walk by channel_counter. setClick refills it from
     * catchupchannelsList so that a row position and an index here name the same channel.
     */
    public static ArrayList<Parentsetget> channelsList = new ArrayList<>();
    AudioManager audioManager;
    private TextView Volume_Show;
    private Runnable mRunnable_controls;
    private FrameLayout Sound_View;
    private ImageView icon_Sound;
    private RelativeLayout fullScreen_mode, vol_full_control_surface;
    private SurfaceView player_liveplay;
    private FrameLayout next_channel_liveplay;
    private FrameLayout playpause_liveplay;
    private LibVLC mLibVLC;
    ArrayList<EPG_GET_SET> EPG_SORT;
    private MediaPlayer mMediaPlayer;
    /**
     * Click counter whose parity decides whether the category dropdown or the channel list is
     * shown; onBackPressed also increments it so the next click still toggles the right way.
     */
    public int count = 0;
    private LinearLayout Back_to_home;
    private LinearLayout Custom_view_spinner;
    private LinearLayout FVT_CHANNEL;
    private LinearLayout sidebar, Topbar;
    private RelativeLayout VLC_PLAYER_VIEW_LAYOUT, Show_Live_chn_View;
    private LinearLayout EGP_LIST_Layout,EPG_SCROLL;
    private ImageView playpauseicon_liveplay;
    private RecyclerView livechannels_recycler;
    public int flag = 0;
    /**
     * True while the player is muted by Sound_View; the next tap restores volume 100.
     */
    private boolean isTouch_flag = false;
    /**
     * Index in channelsList of the playing channel; next and previous move it by one within 0 to
     * size - 1.
     */
    public int channel_counter = 0;
    /**
     * Runs mRunnable_controls 5 seconds after the last showhandler call to hide the overlays.
     */
    private Handler mHandler_controls = new Handler();
    public static String category_name = "";
    private SharedPreferences logindetails;
    private SharedPreferences parentalSetupPreference;
    private SharedPreferences serverdetails;
    /**
     * Shared state of the current stream. onEvent replays playUrl on EndReached, and onResume and
     * onDestroy blank these fields so a new screen starts without a stream.
     */
    public static String stream_id = "", playUrl = "", epg_channel_id = "", stream_icon = "", stream_name = "";
    private CountDownTimer epg_time_countdown;
    /**
     * True while paused; the play/pause button reads it to choose between play and pause and flips
     * it each tap.
     */
    private boolean playpauseflag = false;
    ProgressBar progressBar;
    public Update_CatchupChannelsAdapter update_catchupChannelsAdapter;
    /**
     * Unfiltered copy of the channels loaded in onResume; the search watcher filters from it so
     * that clearing the query restores the full set.
     */
    ArrayList<Parentsetget> tempsearchlist;
    private EditText Search_Live_tv_Cata;
    /**
     * True while the search field has focus; the channel adapter then stops moving focus to the
     * playing row, which would pull it out of the field.
     */
    boolean isSearchOn = false;
    private TextView Show_Live_chn_name_update;
    private TextView User_Name;
    private Update_LiveCategory_adapter update_liveCategory_adapter;
    PrivaLinAPICall objxtream;
    /**
     * Backs the channel RecyclerView. It is cleared and refilled in place by search, category
     * taps, the PIN popup and favorites, and each path then either notifies the adapter or builds
     * a new adapter over this same list.
     */
    ArrayList<Parentsetget> catchupchannelsList;
    ArrayList<SetgetCategory> livecategoryList;
    ArrayList<Childsetget> tempchildList;
    ArrayList<Childsetget> tempepgListLivePlayer;

    private EditText All_Catagory;
    private TestAdapter mDbHelper;
    private ImageView red_heart_fvt;
    private LinearLayout up_live_full;
    /**
     * Static position of the last tapped row; onCreate copies it into channel_counter so next and
     * previous continue from there.
     */
    public static int channelPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the tablet layout or the default one from Constant.layout_type; the adapters and
        // popups below make the same tablet/phone/tv choice.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_update__live_category_tab);
        } else {
            setContentView(R.layout.activity_update__live_category);
        }
        getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);

        // Full screen, screen kept on while this window shows, and landscape locked.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // These preferences must be loaded before initView, which reads the server address from
        // serverdetails to build the API client.
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE);
        serverdetails = getSharedPreferences("serverdetails", Context.MODE_PRIVATE);
        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
        logindetails.getString("password", "");

        // Order matters: initView finds every view and builds the lists that soundControl,
        // player_Control and setPlayer then use, and setPlayer attaches VLC to the surface found
        // there.
        initView();
        soundControl();
        player_Control();
        setPlayer();
        isSearchOn = false;
        // Opens the local database that Replace_Heart_FVT and ShowFavoritesPopup query and write
        // for favorites.
        mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        User_Name.setText(logindetails.getString("username", ""));
        livechannels_recycler.setVisibility(View.VISIBLE);
        // Runs once, since the listener removes itself, to record the surface size after layout;
        // before layout the view reports 0 by 0.
        player_liveplay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                player_liveplay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Height_Of_Surface_View = player_liveplay.getHeight();
                Weidth_Of_Surface_View = player_liveplay.getWidth();
            }
        });


        // Odd counts show the category dropdown and hide channels, even counts do the reverse; for
        // example the first click makes count 1 and opens the dropdown, and the second makes it 2
        // and closes it.
        All_Catagory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                if (count % 2 != 0) {
                    Custom_view_spinner.setVisibility(View.VISIBLE);
                    livechannels_recycler.setVisibility(View.GONE);
                } else {
                    Custom_view_spinner.setVisibility(View.GONE);
                    livechannels_recycler.setVisibility(View.VISIBLE);

                }
            }
        });

        channel_counter = channelPos;
        // Hides the volume controls, the channel-name banner and the volume text; it is posted
        // once here and reposted by showhandler.
        mRunnable_controls = new Runnable() {
            @Override
            public void run() {
                vol_full_control_surface.setVisibility(View.GONE);
                Show_Live_chn_View.setVisibility(View.GONE);
                Volume_Show.setVisibility(View.GONE);

            }
        };

        mHandler_controls.postDelayed(mRunnable_controls, 5000);

        // Both bars visible means the framed view, so a tap goes full screen; otherwise it
        // restores the framed layout. Exceptions from either path are caught and printed.
        fullScreen_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Topbar.getVisibility() == View.VISIBLE && sidebar.getVisibility() == View.VISIBLE) {
                    try {
                        fullscreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        backTOnormalScreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        // Opens the add/remove favorites dialog for the channel at channel_counter in
        // channelsList, the one next and previous last reached.
        FVT_CHANNEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFavoritesPopup(v, channelsList, channel_counter);
            }
        });

        // Same toggle as the fullScreen_mode button, tested from the other side: both bars gone
        // restores the framed view, anything else goes full screen.
        player_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sidebar.getVisibility() == View.GONE && Topbar.getVisibility() == View.GONE) {
                    try {
                        backTOnormalScreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        fullscreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Releases VLC before finishing so the player and surface are freed before the activity
        // goes.
        Back_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    releasePlayer();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Search_Live_tv_Cata.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isSearchOn = true;
                } else {
                    isSearchOn = false;
                }
            }
        });
        Search_Live_tv_Cata.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            // Three or more characters filter tempsearchlist by case-insensitive substring of the
            // name, and shorter text restores all of it. For example "new" keeps "News 24", while
            // "ne" shows every channel. The adapter holds this same list instance, so
            // notifyDataSetChanged is enough.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2) {
                    catchupchannelsList.clear();
                    for (int i = 0; i < tempsearchlist.size(); i++) {
                        if (tempsearchlist.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            catchupchannelsList.add(tempsearchlist.get(i));
                        }
                    }
                    update_catchupChannelsAdapter.notifyDataSetChanged();
                } else {
                    catchupchannelsList.clear();
                    for (int i = 0; i < tempsearchlist.size(); i++) {
                        catchupchannelsList.add(tempsearchlist.get(i));
                    }
                    update_catchupChannelsAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Creates the lists and both adapters over them, so later in-place changes to livecategoryList
     * and catchupchannelsList only need a notify. serverdetails must already be set, as onCreate
     * does.
     */
    public void initView() {
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        livecategoryList = new ArrayList<>();
        catchupchannelsList = new ArrayList<>();
        tempsearchlist = new ArrayList<>();
        EPG_SORT = new ArrayList<>();

        // Stored in Constant so the stream URLs and the player_api.php request below share the
        // same server prefix.
        Constant.SERVER_URL = serverdetails.getString("ip", "");
        objxtream = new PrivaLinAPICall(Constant.SERVER_URL, this);
        Volume_Show = (TextView) findViewById(R.id.Volume_Show);
        Back_to_home = (LinearLayout) findViewById(R.id.Back_to_home_liv);
        User_Name = (TextView) findViewById(R.id.User_Name);
        livechannels_recycler = (RecyclerView) findViewById(R.id.open_live_channel);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.Live_TV_Category_s);
        All_Catagory = (EditText) findViewById(R.id.Spinner_Catagory);
        Custom_view_spinner = (LinearLayout) findViewById(R.id.Custom_view_spinner);

        // Category adapter is bound to livecategoryList, which onResume fills from
        // LoadingScreenActivity.categoryList.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        update_liveCategory_adapter = new Update_LiveCategory_adapter(livecategoryList, Update_LiveCategoryActivity.this);
        recyclerView.setAdapter(update_liveCategory_adapter);

        livechannels_recycler = (RecyclerView) findViewById(R.id.open_live_channel);
        // A one-column grid lays the channels out as a single vertical list.
        RecyclerView.LayoutManager layoutManager_catchupchannels = new GridLayoutManager(Update_LiveCategoryActivity.this, 1);
        livechannels_recycler.setLayoutManager(layoutManager_catchupchannels);
        update_catchupChannelsAdapter = new Update_CatchupChannelsAdapter(catchupchannelsList, Update_LiveCategoryActivity.this);
        livechannels_recycler.setAdapter(update_catchupChannelsAdapter);

        icon_Sound = (ImageView) findViewById(R.id.icon_Sound_Live_tv);
        Sound_View = (FrameLayout) findViewById(R.id.Sound_View_Live_tv);
        fullScreen_mode = (RelativeLayout) findViewById(R.id.fullScreen_mode);
        vol_full_control_surface = (RelativeLayout) findViewById(R.id.vol_full_control_surface);
        VLC_PLAYER_VIEW_LAYOUT = (RelativeLayout) findViewById(R.id.VLC_PLAYER_VIEW_LAYOUT);
        player_liveplay = (SurfaceView) findViewById(R.id.player_liveplay_vlc);
        playpause_liveplay = (FrameLayout) findViewById(R.id.playpause_liveplay_vlc);
        next_channel_liveplay = (FrameLayout) findViewById(R.id.next_liveplay_vlc);
        tempepgListLivePlayer = new ArrayList<Childsetget>();
        tempchildList = new ArrayList<Childsetget>();
        playpauseicon_liveplay = (ImageView) findViewById(R.id.playpauseicon_liveplay_vlc);
        sidebar = (LinearLayout) findViewById(R.id.Sidebar);
        Topbar = (LinearLayout) findViewById(R.id.Topbar);
        Search_Live_tv_Cata = (EditText) findViewById(R.id.Search_Live_tv_Cata);
        EGP_LIST_Layout = (LinearLayout) findViewById(R.id.EGP_LIST_Layout);
        EPG_SCROLL = (LinearLayout) findViewById(R.id.EPG_SCROLL);
        up_live_full = (LinearLayout) findViewById(R.id.up_live_full);
        FVT_CHANNEL = (LinearLayout) findViewById(R.id.FVT_CHANNEL);
        red_heart_fvt = (ImageView) findViewById(R.id.red_heart);

        // Loading Bar
        progressBar = (ProgressBar) findViewById(R.id.Live_Tv_Loader);
        // Hidden at start; onEvent hides it again when playback reports an error.
        progressBar.setVisibility(View.INVISIBLE);


        Show_Live_chn_name_update = (TextView) findViewById(R.id.Show_Live_chn_name_update);
        Show_Live_chn_View = (RelativeLayout) findViewById(R.id.Show_Live_chn_View);
    }

    public void player_Control() {

        // Shows the overlay and restarts its 5 second hide timer before moving to the next
        // channel.
        next_channel_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
                nextChannelClick();
            }
        });

        playpause_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between pause and play on the existing media player and swaps the button
                // icon to match playpauseflag.
                if (playpauseflag) {
                    mMediaPlayer.play();
                    playpauseicon_liveplay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pos));
                    playpauseflag = false;

                } else {
                    mMediaPlayer.pause();
                    playpauseicon_liveplay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
                    playpauseflag = true;
                }
            }
        });
    }

    /**
     * Removing the pending runnable before posting restarts the 5 second timer, so repeated calls
     * push the hide back instead of queueing several hides.
     */
    public void showhandler() {
        Show_Live_chn_View.setVisibility(View.VISIBLE);
        Volume_Show.setVisibility(View.VISIBLE);
        mHandler_controls.removeCallbacks(mRunnable_controls);
        mHandler_controls.postDelayed(mRunnable_controls, 5000);
    }

    /**
     * Hides the guide and both bars, stretches the player container to the parent, and sets VLC's
     * window size to the display pixels so the picture fills the screen. mMediaPlayer must exist.
     */
    public void fullscreen() {
        EPG_SCROLL.setVisibility(View.GONE);
        EGP_LIST_Layout.setVisibility(View.GONE);
        sidebar.setVisibility(View.GONE);
        Topbar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams myImageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        VLC_PLAYER_VIEW_LAYOUT.setLayoutParams(myImageLayout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setWindowSize(width, height);
    }

    /**
     * Shows the guide and bars again, frames the player with 20 px margins and sizes VLC back to
     * the surface size measured after the first layout.
     */
    public void backTOnormalScreen() {
        EPG_SCROLL.setVisibility(View.VISIBLE);
        EGP_LIST_Layout.setVisibility(View.VISIBLE);
        sidebar.setVisibility(View.VISIBLE);
        Topbar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams myImageLyoutt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        myImageLyoutt.setMargins(20, 20, 20, 20);
        VLC_PLAYER_VIEW_LAYOUT.setLayoutParams(myImageLyoutt);
        RelativeLayout.LayoutParams surface_player = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        player_liveplay.setLayoutParams(surface_player);
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setWindowSize(Weidth_Of_Surface_View, Height_Of_Surface_View);
    }

    /**
     * Mutes or restores only the VLC player volume (0 or 100), not the system volume; the volume
     * keys in onKeyDown change the system volume instead.
     */
    public void soundControl() {
        Sound_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isTouch_flag) {
                    showhandler();
                    icon_Sound.setImageDrawable(getResources().getDrawable(R.drawable.update_soundd));
                    mMediaPlayer.setVolume(100);
                    isTouch_flag = false;

                } else {
                    showhandler();
                    icon_Sound.setImageDrawable(getResources().getDrawable(R.drawable.update_sound_mute));
                    mMediaPlayer.setVolume(0);
                    isTouch_flag = true;

                }
            }
        });

    }

    /**
     * Builds a new LibVLC and MediaPlayer, with OpenSL ES audio output, time stretching and
     * verbose logging, and attaches its video output to player_liveplay. play needs this to have
     * run, and after releasePlayer it has to run again, as setClick and onResume do.
     */
    public void setPlayer() {
        ArrayList<String> options = new ArrayList<String>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv"); // verbosity
        mLibVLC = new LibVLC(this, options);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);

        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_liveplay);
        // Called during onCreate the surface has not been laid out, so its size is 0 by 0 then;
        // fullscreen and backTOnormalScreen set the real size later.
        vout.setWindowSize(player_liveplay.getWidth(), player_liveplay.getHeight());
        vout.addCallback(this);
        vout.attachViews();
    }

    public void releasePlayer() {
        // After a release, as when onPause ran before onDestroy, there is nothing left to free.
        if (mLibVLC == null) {
            return;
        }
        // Stops playback and detaches the views from the surface before the player and the LibVLC
        // instance are released.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        mLibVLC = null;
    }

    /**
     * Stops any current stream, wraps the URL in a Media for the current LibVLC, forces a 16:9
     * aspect ratio and starts playback. mLibVLC must not be null, so setPlayer must have run since
     * the last releasePlayer.
     */
    public void play(String url) {
        mMediaPlayer.stop();
        Media m = new Media(mLibVLC, Uri.parse(url));
        mMediaPlayer.setMedia(m);
        mMediaPlayer.setAspectRatio("16:9");
        mMediaPlayer.play();
    }

    /**
     * At the last index, or with an empty list where size - 1 is -1, it only shows a toast. For
     * example with 10 channels, counter 9 stops, and counter 3 moves to 4. The existing player is
     * reused, since play stops it first.
     */
    public void nextChannelClick() {
        if (channel_counter >= channelsList.size() - 1) {
            Toast.makeText(this, "No More Channels", Toast.LENGTH_SHORT).show();
        } else {
            channel_counter++;
            // URL shape: server prefix, stream type, username, password and channel id joined by
            // slashes, ending in .ts; a channel with id 42 ends in "/42.ts".
            playUrl = Constant.SERVER_URL + channelsList.get(channel_counter).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + channelsList.get(channel_counter).getId() + ".ts";
            // This path asks for the guide through getEpgList and the JSON request, while setClick
            // asks through the API client; each result is drawn into the same layout.
            getEpgList(String.valueOf(channelsList.get(channel_counter).getId()));
            Replace_Heart_FVT(channel_counter);
            Chn_id = channelsList.get(channel_counter).getNum();
            update_catchupChannelsAdapter.notifyDataSetChanged();
            play(playUrl);
            stream_icon = channelsList.get(channel_counter).getStream_icon();
            stream_name = channelsList.get(channel_counter).getName();
            Show_Live_chn_name_update.setText(stream_name);
        }

    }

    /**
     * Mirror of nextChannelClick stopping at index 0. It also cancels any running guide countdown
     * before asking for the new channel's guide.
     */
    void prevChannelClick() {
        if (channel_counter <= 0) {
            Toast.makeText(this, "No More Channels", Toast.LENGTH_SHORT).show();
        } else {
            channel_counter--;
            playUrl = Constant.SERVER_URL + channelsList.get(channel_counter).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + channelsList.get(channel_counter).getId() + ".ts";
            Replace_Heart_FVT(channel_counter);
            Chn_id = channelsList.get(channel_counter).getNum();
            update_catchupChannelsAdapter.notifyDataSetChanged();
            play(playUrl);
            stream_icon = channelsList.get(channel_counter).getStream_icon();
            stream_name = channelsList.get(channel_counter).getName();

            Show_Live_chn_name_update.setText(stream_name);
            if (epg_time_countdown != null) {
                epg_time_countdown.cancel();
            }
            getEpgList(String.valueOf(channelsList.get(channel_counter).getId()));
        }

    }


    /**
     * Shows a PIN popup sized by layout type. A trimmed entry equal to the stored "pin" preference
     * loads the channels of every category whose name matches category_name case-insensitively. A
     * wrong entry only shows a toast, and the popup closes either way. The category tap has
     * already cleared catchupchannelsList.
     */
    public void submitPin(final int position) {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup_layout_alert_dialog);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_alert, viewGroup);
        final PopupWindow popup = new PopupWindow(this);
        popup.setContentView(layout);
        if (Constant.layout_type.equalsIgnoreCase("phone")) {
            popup.setWidth(600);
            popup.setHeight(300);
        } else if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            popup.setWidth(600);
            popup.setHeight(400);
        } else if (Constant.layout_type.equalsIgnoreCase("tv")) {
            popup.setWidth(600);
            popup.setHeight(400);
        }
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
                if (enteredpin.equals(parentalSetupPreference.getString("pin", ""))) {
                    for (int i = 0; i < LoadingScreenActivity.categoryList.size(); i++) {
                        if (LoadingScreenActivity.categoryList.get(i).getCategory_name().equalsIgnoreCase(category_name)) {
                            for (int j = 0; j < LoadingScreenActivity.categoryList.get(i).getChannels().size(); j++) {
                                catchupchannelsList.add(LoadingScreenActivity.categoryList.get(i).getChannels().get(j));
                            }
                        }
                    }

                    // A new adapter over the refilled list replaces the current one; with no
                    // matching channels only a toast shows and the channel list is shown again.
                    if (catchupchannelsList.size() > 0) {
                        update_catchupChannelsAdapter = new Update_CatchupChannelsAdapter(catchupchannelsList, Update_LiveCategoryActivity.this);
                        livechannels_recycler.setAdapter(update_catchupChannelsAdapter);
                        update_catchupChannelsAdapter.notifyDataSetChanged();
                        Custom_view_spinner.setVisibility(View.GONE);
                        livechannels_recycler.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), "List Empty", Toast.LENGTH_SHORT).show();
                        Custom_view_spinner.setVisibility(View.GONE);
                        livechannels_recycler.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(Update_LiveCategoryActivity.this, "WRONG PIN!!!", Toast.LENGTH_LONG).show();
                }
                popup.dismiss();
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the red heart when the channel at pos in channelsList is stored as a favorite for the
     * logged-in user, and the outline icon otherwise; an invalid pos is caught and printed,
     * leaving the icon as it was.
     */
    public void Replace_Heart_FVT(int pos) {
        try {
            if (!mDbHelper.checkChannel(logindetails.getString("username", ""), String.valueOf(channelsList.get(pos).getId()))) {
                red_heart_fvt.setImageDrawable(getResources().getDrawable(R.drawable.fvrt));
            } else {
                red_heart_fvt.setImageDrawable(getResources().getDrawable(R.drawable.red_heart));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog whose message follows the current favorite state of
     * list[position]. The state is read again when Yes is pressed, so the action matches the
     * database at that moment.
     */
    public void ShowFavoritesPopup(View view, final ArrayList<Parentsetget> list, final int position) {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }

        alertDialogBuilder.setTitle("Alert!");
        try {
            if (!mDbHelper.checkChannel(logindetails.getString("username", ""), String.valueOf(list.get(position).getId()))) {
                alertDialogBuilder.setMessage("Add to Favorites");

            } else {
                alertDialogBuilder.setMessage("Delete From Favorites");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (!mDbHelper.checkChannel(logindetails.getString("username", ""), String.valueOf(list.get(position).getId()))) {

                            // Stores the channel's id, name, stream type, icon, guide id, num and
                            // owning username, with an empty container_ext, as one favorite row.
                            ContentValues cv = new ContentValues();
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
                            Toast.makeText(getApplicationContext(), "Successfully Added To Favorites", Toast.LENGTH_SHORT).show();
                            red_heart_fvt.setImageDrawable(getResources().getDrawable(R.drawable.red_heart));
                            // Replaces the channels of the category at index 1 of
                            // LoadingScreenActivity.categoryList with the user's live favorites
                            // read back from the database, keeping that list in step with the
                            // table.
                            LoadingScreenActivity.categoryList.get(1).getChannels().clear();
                            LoadingScreenActivity.categoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username", ""), "live"));
                        } else {
                            try {
                                // The ! applies before ==, so this branch runs only when
                                // deleteFavorite returns false.
                                if (!mDbHelper.deleteFavorite(list.get(position).getId(), logindetails.getString("username", "")) == true) {
                                    Toast.makeText(getApplicationContext(), "Deleted From Favorites", Toast.LENGTH_SHORT).show();
                                    red_heart_fvt.setImageDrawable(getResources().getDrawable(R.drawable.fvrt));
                                    LoadingScreenActivity.categoryList.get(1).getChannels().clear();
                                    LoadingScreenActivity.categoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username", ""), "live"));
                                    // After removal the label resets to All and both channelsList
                                    // and the displayed list are refilled from the category at
                                    // Constant.livecategoryPosition, then shown through a new
                                    // adapter.
                                    All_Catagory.setText("All");
                                    channelsList.clear();
                                    catchupchannelsList.clear();
                                    for (int i = 0; i < LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().size(); i++) {
                                        channelsList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
                                        catchupchannelsList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));

                                    }

                                    update_catchupChannelsAdapter = new Update_CatchupChannelsAdapter(catchupchannelsList, Update_LiveCategoryActivity.this);
                                    livechannels_recycler.setAdapter(update_catchupChannelsAdapter);
                                    update_catchupChannelsAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();

                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Keeps entries whose start passes Constant.checktimings against the current time, or equals
     * the current time exactly, and draws at most four of them; the fifth match returns early. For
     * example 6 matches give 4 rows. Titles arrive Base64-encoded and are decoded here.
     */
    public void setEpgView(JSONArray epglist) {
        // Removing the old rows first means each response replaces the guide rather than
        // appending, and setEPG_SCROLL_EpgView clears the same layout.
        EGP_LIST_Layout.removeAllViews();
        int counter=0;
        try {
            for (int i = 0; i < epglist.length(); i++) {
                JSONObject obj = epglist.getJSONObject(i);
                if (Constant.checktimings(Constant.GetCurrentDate("yyyy-MM-dd HH:mm:ss"), obj.get("start").toString(), "yyyy-MM-dd HH:mm:ss") || Constant.GetCurrentDate("yyyy-MM-dd HH:mm:ss").equalsIgnoreCase(obj.get("start").toString())) {
                    counter++;
                    // counter reaches 5 on the fifth match, which returns before a fifth row is
                    // added.
                    if(counter>4){
                        return;
                    }
                    TextView textView = new TextView(this);
                    textView.setText(Constant.getstartendtime(obj.get("start").toString()) + " - " + Constant.getstartendtime(obj.get("end").toString()) + " - " + Constant.getBase64DecodeString(obj.get("title").toString()));

                    textView.setPadding(10, 10, 10, 10);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    // Text size follows the device layout: 17 on tablet, 20 on tv, 12 otherwise.
                    if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                        textView.setTextSize(17);
                    } else if (Constant.layout_type.equalsIgnoreCase("tv")) {
                        textView.setTextSize(20);
                    } else {
                        textView.setTextSize(12);
                    }
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    EGP_LIST_Layout.addView(textView);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Draws every entry with no cap, using titles as given with no decoding; onEPGDataSuccess has
     * already done the time filtering.
     */
    public void setEPG_SCROLL_EpgView(ArrayList<EPG_GET_SET> epglist) {
        EGP_LIST_Layout.removeAllViews();

        try {
            for (int i = 0; i < epglist.size(); i++) {

                    TextView textView = new TextView(this);

                    textView.setText(Constant.getstartendtime(epglist.get(i).getStart().toString()) + " - " + Constant.getstartendtime(epglist.get(i).getEnd().toString()) + " - " + epglist.get(i).getTitle().toString());
                    textView.setPadding(10, 10, 10, 10);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                        textView.setTextSize(17);
                    } else if (Constant.layout_type.equalsIgnoreCase("tv")) {
                        textView.setTextSize(20);
                    } else {
                        textView.setTextSize(12);
                    }
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    EGP_LIST_Layout.addView(textView);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs to player_api.php on the stored server with the stored credentials, action
     * get_short_epg, a limit of 100 and the stream id, tagged with GET_EPG_LIST. ErrorResponse is
     * empty, so a failed request leaves the previous guide rows on screen.
     */
    public void getEpgList(String streamID) {
        JSONRequestResponse mResponse = new JSONRequestResponse(this);
        Bundle parms = new Bundle();
        parms.putString("username", logindetails.getString("username", ""));
        parms.putString("password", logindetails.getString("password", ""));
        parms.putString("action", "get_short_epg");
        parms.putString("limit", "100");
        parms.putString("stream_id", streamID);
        MyVolley.init(this);
        mResponse.getResponse(Request.Method.POST, Constant.SERVER_URL + "player_api.php", GET_EPG_LIST, Update_LiveCategoryActivity.this, parms, false);
    }

    /**
     * Refills channelsList from the shown list so position indexes it the same way. Tapping the
     * playing channel, the same num as Chn_id, only goes full screen. Any other channel updates
     * the shared stream fields, asks for its guide, rebuilds the player and plays the new URL. The
     * final notify moves the playing icon.
     */
    @Override
    public void setClick(int position) {
        channelsList.clear();
        for(int i=0;i<catchupchannelsList.size();i++){
            channelsList.add(catchupchannelsList.get(i));
        }
        try {
            if (channelsList.get(position).getNum() == Chn_id) {
                fullscreen();
            } else {
                try {
                    Replace_Heart_FVT(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Chn_id = channelsList.get(position).getNum();
                channelPos = position;
                channel_counter = position;
                Show_Live_chn_name_update.setText(channelsList.get(position).getName());
                stream_name = channelsList.get(position).getName();
                stream_icon = channelsList.get(position).getStream_icon();
                epg_channel_id = channelsList.get(position).getEpg_channel_id();
                playUrl = Constant.SERVER_URL + channelsList.get(position).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + channelsList.get(position).getId() + ".ts";
                try {
                    // Asks for this channel's EPG by epg_channel_id. The result arrives in
                    // onEPGDataSuccess.
                    objxtream.GetEpgListEachChannel(channelsList.get(position).getEpg_channel_id(), false, false, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The player is released and rebuilt here rather than reused as next and previous
                // do, so play runs on a fresh LibVLC instance.
                releasePlayer();
                setPlayer();
                play(playUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        update_catchupChannelsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLongClick(int postion, View view) {

    }


    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {

    }

    /**
     * Other request codes are ignored. A response with no epg_listings array throws, and the
     * exception is caught and printed.
     */
    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        if (requestCode == GET_EPG_LIST) {
            try {
                JSONArray epg_listings = response.getJSONArray("epg_listings");
                setEpgView(epg_listings);
            } catch (Exception e) {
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

    /**
     * Leaving the screen for any reason releases VLC and finishes the activity. releasePlayer's
     * null guard makes the second call from onDestroy harmless.
     */
    @Override
    protected void onPause() {
        if (epg_time_countdown != null) {
            epg_time_countdown.cancel();
        }
        releasePlayer();
        finish();
        super.onPause();
    }

    /**
     * Blanks the static stream fields so a later instance, or a screen reading them, does not see
     * this one's channel.
     */
    @Override
    protected void onDestroy() {
        playUrl = "";
        epg_channel_id = "";
        stream_icon = "";
        stream_name = "";
        category_name = "";
        releasePlayer();
        finish();
        super.onDestroy();
    }

    /**
     * Resets the shared stream state, replaces the player built in onCreate with a new one, and
     * reloads all lists from LoadingScreenActivity: categoryList for the categories and
     * allchannelsList for channelsList. With Chn_id set to 0, no row counts as playing unless a
     * channel's num is 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            playUrl = "";
            epg_channel_id = "";
            stream_icon = "";
            stream_name = "";
            category_name = "";
            Chn_id = 0;
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so a failure to build the player is not swallowed as the surrounding
        // steps are.
        setPlayer();
        try {
            livecategoryList.clear();
            channelsList.clear();
            tempsearchlist.clear();
            catchupchannelsList.clear();
            livecategoryList.addAll(LoadingScreenActivity.categoryList);
            channelsList.addAll(LoadingScreenActivity.allchannelsList);
            update_liveCategory_adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Selects the first category by name. An empty category list throws here and the outer
            // catch leaves the channel list empty.
            category_name = livecategoryList.get(0).getCategory_name();

            // catchupchannelsList and tempsearchlist are filled with the same channels, so
            // clearing a search restores exactly this set. Only category 0, ALL, is walked: it
            // already holds every channel. Adult-named channels are skipped.
            for (int i = 0; i < 1; i++) {
                for (int j = 0; j < livecategoryList.get(i).getChannels().size(); j++) {
                    if (livecategoryList.get(i).getChannels().get(j).getName().toLowerCase().contains("xxx")) {
                        System.out.println("not allow-->" + livecategoryList.get(i).getChannels().get(j).getName());
                    } else if (livecategoryList.get(i).getChannels().get(j).getName().toLowerCase().contains("adults")) {
                        System.out.println("not allow-->" + livecategoryList.get(i).getChannels().get(j).getName());
                    } else if (livecategoryList.get(i).getChannels().get(j).getName().toLowerCase().contains("adult")) {
                        System.out.println("not allow-->" + livecategoryList.get(i).getChannels().get(j).getName());
                    } else if (livecategoryList.get(i).getChannels().get(j).getName().toLowerCase().contains("playboy")) {
                        System.out.println("not allow-->" + livecategoryList.get(i).getChannels().get(j).getName());
                    } else {
                        catchupchannelsList.add(livecategoryList.get(i).getChannels().get(j));
                        tempsearchlist.add(livecategoryList.get(i).getChannels().get(j));
                    }
                }
            }


            // If every channel was filtered out, or there were none, the adapter and visibility
            // stay as they were.
            if (catchupchannelsList.size() > 0) {
                update_catchupChannelsAdapter = new Update_CatchupChannelsAdapter(catchupchannelsList, this);
                livechannels_recycler.setAdapter(update_catchupChannelsAdapter);
                update_catchupChannelsAdapter.notifyDataSetChanged();
                Custom_view_spinner.setVisibility(View.GONE);
                livechannels_recycler.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full screen, seen as the sidebar hidden, returns to the framed view. An open dropdown
     * closes, and count is bumped so its next click still opens it; for example count 1 becomes 2,
     * and the next click makes 3 and opens it. Otherwise the player is released and the screen
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (sidebar.getVisibility() == View.GONE && sidebar.getVisibility() == View.GONE) {
            backTOnormalScreen();
        } else if (Custom_view_spinner.getVisibility() == View.VISIBLE) {
            Custom_view_spinner.setVisibility(View.GONE);
            livechannels_recycler.setVisibility(View.VISIBLE);
            count++;
        } else {
            try {
                releasePlayer();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Up and down change channel, and the volume keys change system volume, only in full screen
     * with both bars gone; center, Enter and gamepad A return to the framed view. Every key is
     * still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (vol_full_control_surface.getVisibility() == View.VISIBLE) {
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (vol_full_control_surface.getVisibility() == View.VISIBLE) {

            }
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            backTOnormalScreen();
            if (vol_full_control_surface.getVisibility() == View.VISIBLE) {
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (sidebar.getVisibility() == View.GONE && Topbar.getVisibility() == View.GONE) {
                try {
                    showhandler();
                    nextChannelClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (sidebar.getVisibility() == View.GONE && Topbar.getVisibility() == View.GONE) {
                try {
                    showhandler();
                    prevChannelClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (sidebar.getVisibility() == View.GONE && Topbar.getVisibility() == View.GONE) {
                try {
                    // Adjusts the active stream's volume and then shows the music stream level
                    // times 10; for example a level of 7 shows 70.
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    Volume_Show.setText("");
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Volume_Show.append(String.valueOf(currentVolume * 10));
                    showhandler();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (sidebar.getVisibility() == View.GONE && Topbar.getVisibility() == View.GONE) {
                try {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    Volume_Show.setText("");
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Volume_Show.append(String.valueOf(currentVolume * 10));
                    showhandler();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        return super.onKeyDown(keyCode, event);
    }


    /**
     * Surface callbacks needed by IVLCVout.Callback; nothing here depends on them.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    /**
     * On a playback error the loader is hidden if shown and a toast appears; the stream is not
     * retried on error, only on EndReached below.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {
        if (event.type == MediaPlayer.Event.EncounteredError) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            Toast.makeText(this, "Can't play this video due to some error", Toast.LENGTH_SHORT).show();
        }

        // On EndReached the stream is restarted from playUrl, the channel a tap, next or previous
        // played last. An empty playUrl, as after onResume, means nothing restarts.
        if (event.type == MediaPlayer.Event.EndReached) {
            try {
                if (!playUrl.isEmpty()) {
                    play(playUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The API listener callbacks below for login, MAC authentication, errors, movies and series
     * are left empty, so those results have no effect on this screen; only onEPGDataSuccess does
     * work.
     */
    @Override
    public void onSuccess(SharedPreferences logindetails, ArrayList<HashMap> LiveChannelCategory, ArrayList<HashMap> movieCategory, ArrayList<HashMap> radioCategory) {

    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    @Override
    public void ErrorOnApiCall() {

    }

    /**
     * Uses the same time filter as setEpgView. Each entry must carry start, end, title, parent_id,
     * channel_id and description, or toString throws on the missing value. When nothing passes the
     * filter, the rows are emptied.
     */
    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> epgList) {
        // Cleared first so each response replaces the previous channel's entries instead of adding
        // to them.
        EPG_SORT.clear();
        for(int i=0;i<epgList.size();i++) {
            if (Constant.checktimings(Constant.GetCurrentDate("yyyy-MM-dd HH:mm:ss"), epgList.get(i).get("start").toString(), "yyyy-MM-dd HH:mm:ss") || Constant.GetCurrentDate("yyyy-MM-dd HH:mm:ss").equalsIgnoreCase(epgList.get(i).get("start").toString())) {
                EPG_GET_SET tempEpg=new EPG_GET_SET(epgList.get(i).get("start").toString(), epgList.get(i).get("end").toString(), epgList.get(i).get("title").toString(), epgList.get(i).get("parent_id").toString(), epgList.get(i).get("channel_id").toString(),epgList.get(i).get("description").toString());
                EPG_SORT.add(tempEpg);
            }
        }
        // Draws into the same layout setEpgView uses, replacing whatever guide rows were there.
        setEPG_SCROLL_EpgView(EPG_SORT);


    }

    @Override
    public void onReceiveVODInfo(JSONObject movieInfo) {

    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> seriesCategoryList) {

    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> series_list) {

    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> sessionListData) {

    }

    /**
     * Category list adapter over livecategoryList. Each row shows a name and a channel count, and
     * a tap refills catchupchannelsList with that category's channels, asking for the PIN first
     * for adult-named categories.
     */
    public class Update_LiveCategory_adapter extends RecyclerView.Adapter<Update_LiveCategory_adapter.Myviewholder> {

        private ArrayList<SetgetCategory> list;
        private Context context;
        ClickListener clickListener;
        SharedPreferences settingsdetails;


        public Update_LiveCategory_adapter(ArrayList<SetgetCategory> list, Context context) {
            this.list = list;
            this.context = context;
            // The epg_timeline setting read here decides, in epg mode, whether counts include only
            // channels that have guide entries.
            settingsdetails = context.getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
        }

        @Override
        public void onBindViewHolder(Myviewholder holder, final int position) {
            holder.child_category_name.setText(list.get(position).getCategory_name());

            // In "epg" mode with "channels_with_epg", only channels with a non-empty child list
            // are counted; for example 5 channels where 2 have entries show 2. Every other case
            // shows the full channel count.
            if (Constant.flag_livetv.equalsIgnoreCase("livetv")) {
                holder.child_channelcount.setText("" + list.get(position).getChannels().size());
            } else if (Constant.flag_livetv.equalsIgnoreCase("epg")) {
                if (settingsdetails.getString("epg_timeline", "").equalsIgnoreCase("channels_with_epg")) {
                    int count = 0;
                    for (int i = 0; i < list.get(position).getChannels().size(); i++) {
                        if (list.get(position).getChannels().get(i).getChildlist().size() > 0) {
                            count++;
                        }
                    }
                    holder.child_channelcount.setText("" + count);
                } else {
                    holder.child_channelcount.setText("" + list.get(position).getChannels().size());
                }
            } else {
                holder.child_channelcount.setText("" + list.get(position).getChannels().size());
            }

            holder.mainlayout_child_livecategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is emptied before any branch runs; the PIN branch refills it only
                    // after a correct PIN.
                    catchupchannelsList.clear();
                    category_name = (list.get(position).getCategory_name());
                    All_Catagory.setText(category_name);
                    // Names containing "adults" or "xxx", checked case-insensitively, go through
                    // submitPin before any channel is loaded.
                    if (livecategoryList.get(position).getCategory_name().toLowerCase().contains("adults") || livecategoryList.get(position).getCategory_name().toLowerCase().contains("xxx")) {
                        try {
                            submitPin(position);
                        } catch (Exception e) {
                        }

                    } else if (livecategoryList.get(position).getCategory_name().equalsIgnoreCase("all")) {

                        // Rebuilds the All view with the same name filter onResume uses. The loop
                        // bound reads LoadingScreenActivity.categoryList[0] and the names read
                        // livecategoryList[0]; onResume filled the second from the first, so index
                        // 0 names the same category in both.
                        for (int j = 0; j < LoadingScreenActivity.categoryList.get(0).getChannels().size(); j++) {
                            if (livecategoryList.get(0).getChannels().get(j).getName().toLowerCase().contains("xxx")) {
                                System.out.println("not allow-->" + livecategoryList.get(0).getChannels().get(j).getName());
                            } else if (livecategoryList.get(0).getChannels().get(j).getName().toLowerCase().contains("adults")) {
                                System.out.println("not allow-->" + livecategoryList.get(0).getChannels().get(j).getName());
                            } else if (livecategoryList.get(0).getChannels().get(j).getName().toLowerCase().contains("adult")) {
                                System.out.println("not allow-->" + livecategoryList.get(0).getChannels().get(j).getName());
                            } else if (livecategoryList.get(0).getChannels().get(j).getName().toLowerCase().contains("playboy")) {
                                System.out.println("not allow-->" + livecategoryList.get(0).getChannels().get(j).getName());
                            } else {
                                catchupchannelsList.add(LoadingScreenActivity.categoryList.get(0).getChannels().get(j));
                            }


                        }
                        if (catchupchannelsList.size() > 0) {
                            update_catchupChannelsAdapter = new Update_CatchupChannelsAdapter(catchupchannelsList, Update_LiveCategoryActivity.this);
                            livechannels_recycler.setAdapter(update_catchupChannelsAdapter);
                            update_catchupChannelsAdapter.notifyDataSetChanged();
                            Custom_view_spinner.setVisibility(View.GONE);
                            livechannels_recycler.setVisibility(View.VISIBLE);
                        } else {
                            Custom_view_spinner.setVisibility(View.GONE);
                            livechannels_recycler.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Gathers channels from every category whose name equals the tapped one
                        // case-insensitively, so two categories with the same name merge into one
                        // list.
                        for (int i = 0; i < LoadingScreenActivity.categoryList.size(); i++) {
                            if (LoadingScreenActivity.categoryList.get(i).getCategory_name().equalsIgnoreCase(category_name)) {
                                for (int j = 0; j < LoadingScreenActivity.categoryList.get(i).getChannels().size(); j++) {
                                    catchupchannelsList.add(LoadingScreenActivity.categoryList.get(i).getChannels().get(j));
                                }
                            }
                        }
                        // A new adapter over the refilled list is set; with no channels only the
                        // dropdown closes and the list area shows again.
                        if (catchupchannelsList.size() > 0) {
                            update_catchupChannelsAdapter = new Update_CatchupChannelsAdapter(catchupchannelsList, Update_LiveCategoryActivity.this);
                            livechannels_recycler.setAdapter(update_catchupChannelsAdapter);
                            update_catchupChannelsAdapter.notifyDataSetChanged();
                            Custom_view_spinner.setVisibility(View.GONE);
                            livechannels_recycler.setVisibility(View.VISIBLE);
                        } else {
                            Custom_view_spinner.setVisibility(View.GONE);
                            livechannels_recycler.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        @Override
        public Myviewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Tablet layouts use their own row layout; phone and tv share the default row.
            if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.update_child_livecategory_tab, viewGroup, false);
                return new Myviewholder(itemview);
            } else {
                View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.update_child_livecategory, viewGroup, false);
                return new Myviewholder(itemview);
            }
        }

        public class Myviewholder extends RecyclerView.ViewHolder {
            public TextView child_category_name, child_channelcount;
            public LinearLayout mainlayout_child_livecategory;

            public Myviewholder(View itemView) {
                super(itemView);
                child_category_name = (TextView) itemView.findViewById(R.id.child_category_name_s);
                child_channelcount = (TextView) itemView.findViewById(R.id.child_channelcount_s);
                mainlayout_child_livecategory = (LinearLayout) itemView.findViewById(R.id.mainlayout_child_livecategory_s);
                // Marking the name selected lets a marquee-ellipsized TextView scroll, when the
                // row layout asks for marquee.
                child_category_name.setSelected(true);
            }
        }

    }

    /**
     * Channel list adapter. Its context must be an Update_LiveCategoryActivity, since it is cast
     * to ClickListener, and each row tap calls setClick with the row position.
     */
    public class Update_CatchupChannelsAdapter extends RecyclerView.Adapter<Update_CatchupChannelsAdapter.Myviewholder> {

        private ArrayList<Parentsetget> list;
        private Context context;
        ClickListener clickListener;

        public Update_CatchupChannelsAdapter(ArrayList<Parentsetget> list, Context context) {
            this.list = list;
            this.context = context;
            clickListener = (Update_LiveCategoryActivity) context;
        }

        @Override
        public void onBindViewHolder(final Myviewholder holder, final int position) {

            // Set on every bind, so a recycled holder's listener always uses the position it now
            // shows.
            holder.main_layout_child_livechannels.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        try {
                            // Focusing a row, as in D-pad navigation, requests EPG for the channel
                            // that the row shows.
                            objxtream.GetEpgListEachChannel(list.get(position).getEpg_channel_id(), false, false, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Outside a search, binding the playing channel's row gives it focus so D-pad
            // navigation starts there; during a search focus stays in the search field.
            if (!isSearchOn) {
                if (list.get(position).getNum() == Chn_id) {
                    holder.main_layout_child_livechannels.requestFocus();
                }
            }


            // Only rows whose num equals Chn_id show the playing icon; every other row hides it,
            // so recycled rows do not keep a stale icon.
            if (list.get(position).getNum() == Chn_id) {
                holder.current_Play_icon.setVisibility(View.VISIBLE);

            } else {
                holder.current_Play_icon.setVisibility(View.GONE);
            }
            holder.main_layout_child_livechannels.setTag(position);
            holder.channel_name_child_livechannels.setText(list.get(position).getName());
            // One-based label: position 0 shows "1. ".
            holder.index_chanel.setText(String.valueOf(position + 1) + ". ");

            // Glide loads the channel icon with a placeholder; if that throws, the fallback builds
            // the request without a target view, so the row keeps whatever image it had.
            try {
                Glide.with(context).load(list.get(position).getStream_icon()).placeholder(R.drawable.firste_livetv).into(holder.channel_icon_child_livechannels);
            } catch (Exception e) {
                Glide.with(context).load(list.get(position).getStream_icon()).placeholder(R.drawable.firste_livetv);
            }


            holder.main_layout_child_livechannels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setClick indexes channelsList after copying this adapter's list into it, so
                    // this position picks the same channel the row shows.
                    clickListener.setClick(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_livechannels_tab, viewGroup, false);
                return new Myviewholder(itemview);
            } else {
                View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_livechannels, viewGroup, false);
                return new Myviewholder(itemview);
            }
        }

        public class Myviewholder extends RecyclerView.ViewHolder {

            public TextView channel_name_child_livechannels, index_chanel;
            public ImageView channel_icon_child_livechannels, current_Play_icon;
            public RelativeLayout main_layout_child_livechannels;

            public Myviewholder(View itemView) {
                super(itemView);
                index_chanel = (TextView) itemView.findViewById(R.id.index_chanel);
                channel_name_child_livechannels = (TextView) itemView.findViewById(R.id.channel_name_child_livechannels);
                channel_icon_child_livechannels = (ImageView) itemView.findViewById(R.id.channel_icon_child_livechannels);
                main_layout_child_livechannels = (RelativeLayout) itemView.findViewById(R.id.main_layout_child_livechannels);
                current_Play_icon = (ImageView) itemView.findViewById(R.id.current_Play);
            }
        }
    }
}
