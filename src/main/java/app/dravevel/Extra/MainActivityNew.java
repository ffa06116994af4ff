/*
 * Full-screen live TV guide screen: it lays out an EPG grid with a side drawer, reads display
 * preferences, and starts playback of a channel when one of its programme events is clicked.
 * onCreate must call setupDrawer before handing the menu icons and drawer to the EPG and attaching
 * their listeners, because those fields are only assigned there. The guide is filled from
 * MockDataService each time the window gains focus, and a Handler task started in onStart and
 * cleared in onStop refreshes the clock and redraws the grid. Choosing an event rebuilds
 * LivePlayActivity's static channel list, index and stream fields before that activity is started.
 */
package app.dravevel.Extra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Activity.LiveChannelsActivity;
import app.dravevel.Activity.LivePlayActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.SeriesCategoryActivity;
import app.dravevel.Activity.SettingsActivity;
import app.dravevel.Activity.VodCategoryActivity;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;
import app.dravevel.epg.EPG;
import app.dravevel.epg.EPGClickListener;
import app.dravevel.epg.EPGData;
import app.dravevel.epg.domain.EPGChannel;
import app.dravevel.epg.domain.EPGEvent;
import app.dravevel.epg.misc.EPGDataImpl;
import app.dravevel.epg.misc.EPGDataListener;
import app.dravevel.epg.misc.MockDataService;

import java.text.SimpleDateFormat;

public class MainActivityNew extends AppCompatActivity implements View.OnClickListener{
    private Handler periodicTaskHandler;
    TextView username_sidebar;
    Toolbar toolbar_mainNew;
    DrawerLayout drawer_layout_mainNew;
    ActionBarDrawerToggle mDrawerToggle;
    ActionBar mActionBar;
    NavigationView nav_view_mainNew;
    ImageView menu_icon_mainNew, option_icon_mainNew, closer_drawer;
    LinearLayout home_screen_sidebar, live_tv_sidebar,livetv_withguide_sidebar,tv_archive_sidebar, vod_sidebar, series_sidebar, settings_sidebar, logout_sidebar;
    SharedPreferences logindetails, settingsdetails, parentalSetupPreference;
    RelativeLayout relativelayout_main_new;
    /**
     * These public statics are overwritten from the settingsdetails preferences on every onCreate,
     * so they keep the last loaded values beyond this instance.
     */
    public static int hour=0;
    public static String type="";
    public static boolean hourformat=false;
    public static boolean channelswithepg=false;

    private EPG epg_new;
    private TextView currentTimeTextView;
    private TextView currentEventTextView;
    private TextView currentEventTimeTextView;
    private SimpleDateFormat currentTimeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat currentTimeFormat12hour = new SimpleDateFormat("hh:mm a");

    int height = 0;
    int width = 0;
    /**
     * Uses the 24-hour pattern when the stored time format was "HH:mm", otherwise the 12-hour
     * pattern with an AM/PM marker.
     */
    private void updateTime() {
        if(hourformat){
            currentTimeTextView.setText(Constant.GetCurrentTime("HH:mm"));
        }else{
            currentTimeTextView.setText(Constant.GetCurrentTime("hh:mm a"));
        }
    }

    private ImageView programImage;

    private ImageView getProgramImageView() {
        return (ImageView) findViewById(R.id.program_image);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen on while the guide is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_new);
        epg_new = (EPG) findViewById(R.id.epg_new);
        relativelayout_main_new = (RelativeLayout) findViewById(R.id.relativelayout_main_new);
        if (epg_new != null) {
            epg_new.requestFocus();
        }
        // Must run before the EPG setters and click listeners below, since it assigns the menu
        // icons, drawer and close icon they use.
        setupDrawer();
        programImage = getProgramImageView();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // The extra layout is shown only on screens with a diagonal of 7 inches or more, as
        // measured by isTablet.
        if(isTablet()){
            relativelayout_main_new.setVisibility(View.VISIBLE);
        }
        else {
            relativelayout_main_new.setVisibility(View.GONE);
        }
        // Mode 0 is Context.MODE_PRIVATE.
        logindetails = getSharedPreferences("logindetails", 0);
        settingsdetails = getSharedPreferences("settingsdetails", 0);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", 0);
        // The stored "hour" setting must be an integer string. If it is absent, as before the
        // first login or after a logout, it counts as 0, the login's default.
        hour =  Integer.parseInt(settingsdetails.getString("hour", "0"));
        type =  settingsdetails.getString("type", "");
        String timeformat = settingsdetails.getString("time_format", "");

        // Compared ignoring case; any other value, including an absent one read as "", selects the
        // 12-hour clock.
        if(timeformat.equalsIgnoreCase("HH:mm")){
            hourformat = true;
        }else{
            hourformat = false;
        }

        String epg_in = settingsdetails.getString("epg_timeline", "");
        // Only the value "channels_with_epg" turns this flag on; anything else, including absence,
        // leaves it false.
        if(epg_in.equalsIgnoreCase("channels_with_epg")){
            channelswithepg = true;
        }else{
            channelswithepg = false;
        }

        currentTimeTextView = (TextView) findViewById(R.id.current_time);
        currentEventTextView = (TextView) findViewById(R.id.current_event);
        currentEventTimeTextView = (TextView) findViewById(R.id.current_event_time);
        epg_new.setCurrentEventTextView(currentEventTextView);
        epg_new.setCurrentEventTimeTextView(currentEventTimeTextView);
        epg_new.initMenuIcons(menu_icon_mainNew,option_icon_mainNew,drawer_layout_mainNew);
        // Created here so it exists before onStart posts the first refresh task.
        periodicTaskHandler = new Handler();
        epg_new.setEPGClickListener(new EPGClickListener() {

            @Override
            public void onChannelClicked(int newChannelPosition, EPGChannel channel) {
            }

            @Override
            public void onResetButtonClicked() {
                epg_new.recalculateAndRedraw(null, true);
            }


            @Override
            public void onEventClicked(int newChannelPosition, int oldChannelPosition, EPGEvent event, EPGChannel channel) {
                // Marks the event in the guide, then builds the player's channel list from the
                // current category.
                epg_new.selectEvent(event, true);
                // Cleared first so the list holds only the channels of the current category, not
                // those of an earlier click.
                LivePlayActivity.channelsList.clear();
                int pos=0;
                // For "ALL" the whole channel list is copied; otherwise only the matching
                // category's channels, e.g. category channels [A, B, C] with B clicked give
                // channelsList [A, B, C] and pos 1.
                if(LiveChannelsActivity.category_name.equalsIgnoreCase("ALL")){
                   for(int i=0;i<LoadingScreenActivity.allchannelsList.size();i++){
                       // Names are matched ignoring case; if several match, the last one wins, and
                       // if none match pos stays 0.
                       if(channel.getChannelNAME().equalsIgnoreCase(LoadingScreenActivity.allchannelsList.get(i).getName())){
                           pos = i;
                       }
                       LivePlayActivity.channelsList.add(LoadingScreenActivity.allchannelsList.get(i));
                   }
                }else{
                    for(int i=0;i<LoadingScreenActivity.categoryList.size();i++){
                        if(LiveChannelsActivity.category_name.equalsIgnoreCase(LoadingScreenActivity.categoryList.get(i).getCategory_name())){
                            for(int j=0;j<LoadingScreenActivity.categoryList.get(i).getChannels().size();j++){
                               if(channel.getChannelNAME().equalsIgnoreCase(((Parentsetget) LoadingScreenActivity.categoryList.get(i).getChannels().get(j)).getName())){
                                   pos = j;
                               }
                                LivePlayActivity.channelsList.add(LoadingScreenActivity.categoryList.get(i).getChannels().get(j));
                            }
                        }
                    }
                }
                LivePlayActivity.channelPos=pos;
                LivePlayActivity.stream_name = channel.getChannelNAME();
                LivePlayActivity.stream_icon = channel.getImageURL();
                LivePlayActivity.epg_channel_id = channel.getEpgchannelID();
                // The stream address is SERVER_URL + "live/" + username + "/" + password + "/" +
                // streamID + ".ts", with "" used for a stored credential that is absent.
                LivePlayActivity.playUrl = Constant.SERVER_URL+"live/"+logindetails.getString("username", "")+"/"+logindetails.getString("password", "")+"/"+channel.getStreamID()+".ts";
                startActivity(new Intent(MainActivityNew.this, LivePlayActivity.class));
            }
        });
        menu_icon_mainNew .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer, then after 500 ms moves key focus onto the drawer's close
                // icon.
                drawer_layout_mainNew.openDrawer(Gravity.LEFT);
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
            public void onClick(View v) {
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
            }
        });

        option_icon_mainNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets the shared flag to "epg", the same value the guide sidebar entry sets,
                // before the refresh popup is shown.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(MainActivityNew.this,v);
            }
        });

    }

    /**
     * Looks up the drawer views, routes every sidebar entry to this activity's onClick, and
     * installs the toolbar and drawer toggle.
     */
    private void setupDrawer() {
        closer_drawer = (ImageView) findViewById(R.id.closer_drawer);
        home_screen_sidebar = (LinearLayout) findViewById(R.id.home_screen_sidebar);
        live_tv_sidebar = (LinearLayout) findViewById(R.id.live_tv_sidebar);
        livetv_withguide_sidebar = (LinearLayout) findViewById(R.id.livetv_withguide_sidebar);
        vod_sidebar = (LinearLayout) findViewById(R.id.vod_sidebar);
        series_sidebar = (LinearLayout) findViewById(R.id.series_sidebar);
        tv_archive_sidebar = (LinearLayout) findViewById(R.id.tv_archive_sidebar);
        settings_sidebar = (LinearLayout) findViewById(R.id.settings_sidebar);
        logout_sidebar = (LinearLayout) findViewById(R.id.logout_sidebar);
        username_sidebar = (TextView) findViewById(R.id.username_sidebar);

        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);

        menu_icon_mainNew = (ImageView) findViewById(R.id.menu_icon_mainNew);
        option_icon_mainNew = (ImageView) findViewById(R.id.option_icon_mainNew);
        toolbar_mainNew = (Toolbar) findViewById(R.id.toolbar_mainNew);
        nav_view_mainNew = (NavigationView) findViewById(R.id.nav_view_mainNew);
        drawer_layout_mainNew = (DrawerLayout) findViewById(R.id.drawer_layout_mainNew);

        //initializing toolbar
        setSupportActionBar(toolbar_mainNew);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }

        //initializing navigation menu
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_mainNew,
                toolbar_mainNew, R.string.drawer_open, R.string.drawer_close);
        // The toggle's own indicator is off; the drawer is opened only through the custom menu
        // icon's listener.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_mainNew.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // The two toolbar icons are made non-focusable so key navigation stays in the guide rather
        // than landing on them.
        menu_icon_mainNew.setFocusable(false);
        menu_icon_mainNew.clearFocus();
        option_icon_mainNew.setFocusable(false);
        option_icon_mainNew.clearFocus();
    }
    /**
     * Refreshes the clock on every key release; when the guide exists its result is returned and
     * the activity's default handling is skipped.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        updateTime();
        if(epg_new != null) {
            return epg_new.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onStart() {
        super.onStart();
        // The first refresh runs 50 s after start; TaskRunnable then repeats every 30 s.
        periodicTaskHandler.postDelayed(new TaskRunnable(), 50000);
    }

    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message, stopping the refresh loop while
        // the screen is not visible.
        periodicTaskHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }


    /**
     * Each time focus is gained the guide is refilled from MockDataService data through
     * EPGDataListener; the clock updates whether focus was gained or lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            EPGDataListener listener = new EPGDataListener(epg_new);
            EPGData smallMockData = new EPGDataImpl(MockDataService.getMockData());
            listener.processData(smallMockData);
        }
        updateTime();
    }

    protected void onDestroy() {
        // The EPG image cache is cleared before the activity is torn down.
        if (epg_new != null) {
            epg_new.clearEPGImageCache();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every entry closes the drawer; Home does nothing more. Live TV and TV archive open the
        // same category screen and differ only in the shared flag, "livetv" or "tvguide".
        switch (v.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                break;
            case R.id.live_tv_sidebar:
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(MainActivityNew.this, LiveCategoryActivity.class));
                break;
            case R.id.livetv_withguide_sidebar:
                Constant.flag_livetv = "epg";
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(MainActivityNew.this, LoadingEpgActivity.class));
                break;
            case R.id.vod_sidebar:
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(MainActivityNew.this, VodCategoryActivity.class));
                break;
            case R.id.series_sidebar:
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(MainActivityNew.this, SeriesCategoryActivity.class));
                break;
            case R.id.tv_archive_sidebar:
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "tvguide";
                startActivity(new Intent(MainActivityNew.this, LiveCategoryActivity.class));
                break;
            case R.id.settings_sidebar:
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(MainActivityNew.this, SettingsActivity.class));
                break;
            case R.id.logout_sidebar:
                drawer_layout_mainNew.closeDrawer(Gravity.LEFT);
                // All three preference files are passed to Logout.
                Constant.Logout(this,logindetails,settingsdetails,parentalSetupPreference);
                break;
        }
    }

    /**
     * Diagonal in inches from pixel counts divided by dots per inch, e.g. 1080x1920 at 420 dpi
     * gives about 2.57 by 4.57, diagonal about 5.24, not a tablet; 1920x1080 at 160 dpi gives
     * about 13.8, a tablet.
     */
    public boolean isTablet(){
        try {
            // Compute screen size
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float screenWidth  = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            // Tablet devices should have a screen diagonal of at least 7 inches
            return size >= 7;
        } catch(Throwable t) {
            // Any failure while measuring counts as a non-tablet screen.
            return false;
        }
    }

    /**
     * Updates the clock and redraws the guide, then posts itself again 30 s later.
     */
    private class TaskRunnable implements Runnable {

        public void run() {
            // Throwables are swallowed so that a failed redraw does not stop the next run from
            // being scheduled.
            try {
                updateTime();
                epg_new.redraw();
            } catch(Throwable t) {
            }
            periodicTaskHandler.postDelayed(this, 30000); // 30 seconds
        }
    }
}
