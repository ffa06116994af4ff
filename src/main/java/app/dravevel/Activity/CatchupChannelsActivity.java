/*
 * Lists the channels of one category as a two-column grid in the TV-archive flow. It copies them
 * from LoadingScreenActivity.categoryList by matching the static category_name, which must be set
 * before this screen starts. Picking a channel stores its id in stream_id and its EPG channel id
 * in CatchupDatesActivity.epg_channel_id, then opens CatchupDatesActivity. A left drawer links to
 * the other sections and to logout, and sets the shared Constant.flag_livetv before some of them.
 * onCreate runs initView and setupDrawer first, because the listeners it attaches afterwards use
 * the views those two look up.
 */
package app.dravevel.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dravevel.Adapter.CatchupChannelsAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;

public class CatchupChannelsActivity extends AppCompatActivity implements ClickListener, View.OnClickListener {

    /**
     * Filled once in onCreate. The adapter's positions index straight into it, and setClick reads
     * from it by that same position.
     */
    ArrayList<Parentsetget> catchupchannelsList;
    /**
     * Public and static, so the id chosen in setClick stays readable from other classes after this
     * activity is gone.
     */
    public static String stream_id = "";
    /**
     * Read only in onCreate, for the header text and for the category match. It must already hold
     * the wanted name when the activity starts.
     */
    public static String category_name = "";

    LinearLayout home_screen_sidebar, live_tv_sidebar, livetv_withguide_sidebar, vod_sidebar, series_sidebar, tv_archive_sidebar, settings_sidebar, logout_sidebar;
    TextView username_sidebar;
    NavigationView nav_view_catchupchannels;
    ImageView option_icon_catchupchannels, menu_icon_catchupchannels, closer_drawer;
    RecyclerView catchupchannels_recycler;
    GridLayoutManager layoutManager_catchupchannels;
    CatchupChannelsAdapter catchupChannelsAdapter;
    TextView category_name_catchupchannels;

    SharedPreferences settingsdetails, parentalSetupPreference, logindetails;
    DrawerLayout drawer_layout_catchupchannels;
    ActionBar mActionBar;
    ActionBarDrawerToggle mDrawerToggle;
    Toolbar toolbar_catchupchannels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Whichever layout is chosen, it must hold every id that initView and setupDrawer look up,
        // because both run unconditionally.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_catchupchannels_tab);
        } else {
            setContentView(R.layout.activity_catchupchannels);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView creates catchupchannelsList and the grid, and setupDrawer finds the menu icon,
        // option icon and drawer. The loop and the click listeners below use all of these.
        initView();
        setupDrawer();

        // Mode 0 is MODE_PRIVATE. All three preference files are passed to Constant.Logout from
        // the drawer's logout entry.
        settingsdetails = getSharedPreferences("settingsdetails", 0);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", 0);
        logindetails = getSharedPreferences("logindetails", 0);
        category_name_catchupchannels.setText("TV Archive / " + category_name);

        // Shows an empty name when no username has been stored.
        username_sidebar.setText(logindetails.getString("username", ""));

        // Every category whose name equals category_name, ignoring case, adds all of its channels
        // in order. If both "Sports" and "sports" exist, their channel lists are appended one
        // after the other into one grid.
        for (int i = 0; i < LoadingScreenActivity.categoryList.size(); i++) {
            if (LoadingScreenActivity.categoryList.get(i).getCategory_name().equalsIgnoreCase(category_name)) {
                for (int j = 0; j < LoadingScreenActivity.categoryList.get(i).getChannels().size(); j++) {
                    catchupchannelsList.add(LoadingScreenActivity.categoryList.get(i).getChannels().get(j));
                }
            }
        }

        // When nothing matched, no adapter is set, so the grid stays empty and setClick can never
        // be called.
        if (catchupchannelsList.size() > 0) {
            // Passing this as the ClickListener routes a tap on grid item n to setClick(n).
            catchupChannelsAdapter = new CatchupChannelsAdapter(catchupchannelsList, this);
            catchupchannels_recycler.setAdapter(catchupChannelsAdapter);
        }

        // Opens the drawer, then moves focus to its close button half a second later. A remote's
        // D-pad then starts inside the drawer rather than on the grid behind it.
        menu_icon_catchupchannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_catchupchannels.openDrawer(Gravity.LEFT);

                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        closer_drawer.requestFocus();
                    }
                };
                handler.postDelayed(r, 500);
            }
        });

        closer_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
            }
        });

        option_icon_catchupchannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set to "epg" before the refresh popup is shown, so the popup runs
                // with that mode already in place.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(CatchupChannelsActivity.this, v);
            }
        });
    }

    void initView() {
        catchupchannelsList = new ArrayList<>();
        catchupchannels_recycler = (RecyclerView) findViewById(R.id.catchupchannels_recycler);
        category_name_catchupchannels = (TextView) findViewById(R.id.category_name_catchupchannels);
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

        // Two columns. The adapter positions still follow list order, row by row.
        layoutManager_catchupchannels = new GridLayoutManager(CatchupChannelsActivity.this, 2);
        catchupchannels_recycler.setLayoutManager(layoutManager_catchupchannels);

    }

    /**
     * Makes the toolbar the action bar with its home/up button turned off.
     * setDrawerIndicatorEnabled(false) hides the toggle's own icon, so the drawer opens only
     * through menu_icon_catchupchannels. syncState matches the toggle to the drawer's current
     * state.
     */
    private void setupDrawer() {
        menu_icon_catchupchannels = (ImageView) findViewById(R.id.menu_icon_catchupchannels);
        option_icon_catchupchannels = (ImageView) findViewById(R.id.option_icon_catchupchannels);
        toolbar_catchupchannels = (Toolbar) findViewById(R.id.toolbar_catchupchannels);
        nav_view_catchupchannels = (NavigationView) findViewById(R.id.nav_view_catchupchannels);
        drawer_layout_catchupchannels = (DrawerLayout) findViewById(R.id.drawer_layout_catchupchannels);
        setSupportActionBar(toolbar_catchupchannels);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }

        mDrawerToggle = new ActionBarDrawerToggle(CatchupChannelsActivity.this, drawer_layout_catchupchannels, toolbar_catchupchannels, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_catchupchannels.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public void setClick(int position) {
        // position must be a valid index into catchupchannelsList. Both ids are written before
        // startActivity, so they are in place when CatchupDatesActivity is created.
        stream_id = String.valueOf(catchupchannelsList.get(position).getId());
        CatchupDatesActivity.epg_channel_id = String.valueOf(catchupchannelsList.get(position).getEpg_channel_id());
        Intent i = new Intent(CatchupChannelsActivity.this, CatchupDatesActivity.class);
        startActivity(i);
    }

    @Override
    public void setLongClick(int position, View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(CatchupChannelsActivity.this, HomeScreenActivity.class));
                break;

            case R.id.live_tv_sidebar:
                Constant.flag_livetv = "livetv";
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(CatchupChannelsActivity.this, LiveCategoryActivity.class));
                break;

            case R.id.livetv_withguide_sidebar:
                Constant.flag_livetv = "epg";
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(CatchupChannelsActivity.this, LoadingEpgActivity.class));
                break;

            case R.id.vod_sidebar:
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(CatchupChannelsActivity.this, VodCategoryActivity.class));
                break;

            case R.id.series_sidebar:
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(CatchupChannelsActivity.this, SeriesCategoryActivity.class));
                break;

            case R.id.tv_archive_sidebar:
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "tvarchive";
                startActivity(new Intent(CatchupChannelsActivity.this, LiveCategoryActivity.class));
                break;

            case R.id.settings_sidebar:
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(CatchupChannelsActivity.this, SettingsActivity.class));
                break;

            case R.id.logout_sidebar:
                drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
                Constant.Logout(CatchupChannelsActivity.this, logindetails, settingsdetails, parentalSetupPreference);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, Back only closes it. The next Back leaves the screen.
        if (drawer_layout_catchupchannels.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout_catchupchannels.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }
}
