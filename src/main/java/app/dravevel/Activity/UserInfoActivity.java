/*
 * Shows the logged-in account's details, read from the "logindetails" preferences, and offers a
 * side drawer that opens the app's other screens. onCreate picks a phone or tablet layout, loads
 * three preference files, and binds the views through initView and setupDrawer. It then fills the
 * labels and wires the menu, close and refresh icons. The drawer entries share onClick, which sets
 * Constant.flag_livetv where the target needs it before starting that screen; logout hands all
 * three preference files to Constant.Logout. Back closes an open drawer before leaving the screen.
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
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    TextView username_userinfo, accountstatus_userinfo, expdate_userinfo, istrial_userinfo, active_connections_userinfo;
    TextView created_at_userinfo, max_connections_userinfo;
    SharedPreferences logindetails;
    SharedPreferences parentalSetupPreference;
    SharedPreferences settingsdetails;
    ImageView option_icon_userinfo, closer_drawer, menu_icon_userinfo;
    Toolbar toolbar_userinfo;
    ActionBar mActionBar;
    NavigationView nav_view_userinfo;
    DrawerLayout drawer_layout_userinfo;
    ActionBarDrawerToggle mDrawerToggle;
    TextView username_sidebar;
    LinearLayout home_screen_sidebar, live_tv_sidebar, livetv_withguide_sidebar, vod_sidebar, series_sidebar, tv_archive_sidebar, settings_sidebar, logout_sidebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both layouts must define the same ids, because the lookups below do not depend on which
        // one was chosen.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.layout_userinfo_tab);
        } else {
            setContentView(R.layout.layout_userinfo);
        }
        settingsdetails = getSharedPreferences("settingsdetails",
                0);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", 0);
        logindetails = getSharedPreferences("logindetails", 0);
        // initView binds the labels and sidebar entries, and setupDrawer binds the toolbar icons
        // and the drawer. Both must run before the text and listeners below use those views.
        initView();
        setupDrawer();
        username_userinfo.setText(logindetails.getString("username", ""));
        accountstatus_userinfo.setText(logindetails.getString("status", ""));
        // The stored exp_date goes through Constant.getExpdate, and an empty result is shown as
        // "Unlimited". The conversion runs once for the test and again for the text.
        if (!Constant.getExpdate(logindetails.getString("exp_date", "")).equalsIgnoreCase("")) {
            expdate_userinfo.setText(Constant.getExpdate(logindetails.getString("exp_date", "")));
        } else {
            expdate_userinfo.setText("Unlimited");
        }
        istrial_userinfo.setText(logindetails.getString("is_trial", ""));
        active_connections_userinfo.setText(logindetails.getString("active_cons", ""));
        // created_at goes through the same conversion, but an empty result is shown as is, with no
        // "Unlimited" substitute.
        created_at_userinfo.setText(Constant.getExpdate(logindetails.getString("created_at", "")));
        max_connections_userinfo.setText(logindetails.getString("max_connections", ""));
        menu_icon_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens, and 500 ms later focus moves to its close button, so key
                // navigation then starts inside the drawer.
                drawer_layout_userinfo.openDrawer(Gravity.LEFT);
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
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
            }
        });
        option_icon_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is set to "epg" before the refresh popup is shown, so the popup runs
                // with that mode in Constant.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(UserInfoActivity.this, v);
            }
        });
    }

    void initView() {
        username_userinfo = (TextView) findViewById(R.id.username_userinfo);
        accountstatus_userinfo = (TextView) findViewById(R.id.accountstatus_userinfo);
        expdate_userinfo = (TextView) findViewById(R.id.expdate_userinfo);
        istrial_userinfo = (TextView) findViewById(R.id.istrial_userinfo);
        active_connections_userinfo = (TextView) findViewById(R.id.active_connections_userinfo);
        created_at_userinfo = (TextView) findViewById(R.id.created_at_userinfo);
        max_connections_userinfo = (TextView) findViewById(R.id.max_connections_userinfo);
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
        // All eight entries share this activity's onClick, which picks the action by view id.
        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);

    }
    private void setupDrawer() {
        menu_icon_userinfo = (ImageView) findViewById(R.id.menu_icon_userinfo);
        option_icon_userinfo = (ImageView) findViewById(R.id.option_icon_userinfo);
        toolbar_userinfo = (Toolbar) findViewById(R.id.toolbar_userinfo);
        nav_view_userinfo = (NavigationView) findViewById(R.id.nav_view_userinfo);
        drawer_layout_userinfo = (DrawerLayout) findViewById(R.id.drawer_layout_userinfo);
        setSupportActionBar(toolbar_userinfo);
        mActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the home-button settings are applied only when a
        // bar exists.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }
        // With the drawer indicator disabled, the toolbar shows no drawer icon. The drawer is
        // opened through menu_icon_userinfo instead, and syncState applies the toggle's current
        // state.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_userinfo, toolbar_userinfo, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_userinfo.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Every entry closes the drawer, then opens its screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, HomeScreenActivity.class));
                break;
            case R.id.live_tv_sidebar:
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                // Live TV and TV archive both open LiveCategoryActivity and differ only in this
                // flag: "livetv" here and "tvguide" below.
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(this, LiveCategoryActivity.class));
                break;
            case R.id.livetv_withguide_sidebar:
                // The guide entry sets "epg" and goes through LoadingEpgActivity rather than
                // opening the category list directly.
                Constant.flag_livetv = "epg";
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, LoadingEpgActivity.class));
                break;
            case R.id.vod_sidebar:
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, VodCategoryActivity.class));
                break;
            case R.id.series_sidebar:
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, SeriesCategoryActivity.class));
                break;
            case R.id.tv_archive_sidebar:
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "tvguide";
                startActivity(new Intent(this, LiveCategoryActivity.class));
                break;
            case R.id.settings_sidebar:
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.logout_sidebar:
                drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
                // Logout opens no screen here. Constant.Logout receives all three preference files
                // that onCreate loaded.
                Constant.Logout(this, logindetails, settingsdetails, parentalSetupPreference);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it, so a second press is needed to leave the
        // screen.
        if (drawer_layout_userinfo.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout_userinfo.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }
}
