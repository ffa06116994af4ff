/*
 * Shows the app's home screen: six large tiles and a left-hand sidebar drawer, each opening a live
 * TV, guide, video, series, archive or settings screen, plus the date, the account expiry, the
 * username and a clock. Before some launches the code writes the static Constant.flag_livetv,
 * which the next screen can read to pick its mode. Preferences are opened first, then the views
 * are bound, then the drawer is set up, and only then are the listeners attached. The clock timer
 * is built in onCreate, started in onResume and cancelled in onPause and onDestroy. Back closes
 * the drawer if it is open, and otherwise asks before exiting.
 */
package app.dravevel.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

/**
 * Serves as the focus listener for the six home tiles and the click listener for the eight sidebar
 * entries. The tiles get their own anonymous click listeners in onCreate.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener {
    LinearLayout livetv_layout_homescreen;
    LinearLayout livetvwithguide_layout_homescreen;
    LinearLayout vod_layout_homescreen;
    LinearLayout tvseries_layout_homescreen;
    LinearLayout tvarchive_layout_homescreen;
    LinearLayout settings_layout_homescreen;
    ImageView menu_icon_homescreen;
    DrawerLayout drawer_layout_homescreen;
    ImageView closer_drawer;
    Toolbar toolbar_homescreen;
    ImageView option_icon_homescreen;
    NavigationView nav_view_homescreen;
    ActionBarDrawerToggle mDrawerToggle;
    ActionBar mActionBar;
    TextView date_homescreen;
    TextView time_homescreen;
    TextView exp_date_homescreen;
    LinearLayout live_tv_sidebar;
    LinearLayout livetv_withguide_sidebar;
    LinearLayout vod_sidebar;
    LinearLayout series_sidebar;
    LinearLayout tv_archive_sidebar;
    LinearLayout settings_sidebar;
    LinearLayout logout_sidebar;
    LinearLayout home_screen_sidebar;
    /**
     * The three preference files are opened in onCreate before initView runs, because initView
     * reads exp_date from logindetails. All three are passed to Constant.Logout.
     */
    SharedPreferences settingsdetails;
    SharedPreferences parentalSetupPreference;
    SharedPreferences logindetails;
    TextView username_sidebar;
    /**
     * One timer per activity instance, started on resume and cancelled on pause and destroy, so
     * the clock only ticks while the screen is in the foreground.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the display awake while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any layout_type other than "tablet" (ignoring case) gets the phone layout. Both layouts
        // must contain every id looked up later, because the findViewById results are used without
        // null checks.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_homescreen_tab);
        } else {
            setContentView(R.layout.activity_homescreen);
        }

        // Mode 0 is Context.MODE_PRIVATE.
        settingsdetails = getSharedPreferences("settingsdetails", 0);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", 0);
        logindetails = getSharedPreferences("logindetails", 0);
        initView();
        // Must run before the menu and option icon listeners below are attached, since it is what
        // assigns those two fields.
        setupDrawer();
        // Shows an empty name if no username has been stored.
        username_sidebar.setText(logindetails.getString("username", ""));
        livetv_layout_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before startActivity so the launched screen can read the
                // mode from this static field.
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(HomeScreenActivity.this, LiveCategoryActivity.class));
            }
        });
        vod_layout_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreenActivity.this, VodCategoryActivity.class));
            }
        });
        tvseries_layout_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreenActivity.this, SeriesCategoryActivity.class));
            }
        });
        settings_layout_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreenActivity.this, SettingsActivity.class));
            }
        });
        tvarchive_layout_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same LiveCategoryActivity is reused here, told apart from live TV only by
                // the flag value.
                Constant.flag_livetv = "tvarchive";
                startActivity(new Intent(HomeScreenActivity.this, LiveCategoryActivity.class));
            }
        });
        livetvwithguide_layout_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide path goes through LoadingEpgActivity rather than straight to a
                // category screen.
                Constant.flag_livetv = "epg";
                startActivity(new Intent(HomeScreenActivity.this, LoadingEpgActivity.class));
            }
        });
        menu_icon_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_homescreen.openDrawer(Gravity.LEFT);

                // Move focus into the drawer once it has opened
                Handler handler = new Handler();
                // The delay is a fixed 500 ms and is not tied to the drawer's open callback. The
                // Handler is created on the UI thread, so the Runnable runs there too.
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
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);

            }
        });
        option_icon_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the guide flag and passes the tapped icon to Constant.showRefreshPopup,
                // which receives it as v.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(HomeScreenActivity.this, v);
            }
        });
        // Refreshes the clock every second
        timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // "HH:mm" is a 24-hour format without seconds, so the text is rewritten every
                // second but only changes once a minute.
                time_homescreen.setText(Constant.GetCurrentTime("HH:mm"));
            }

            @Override
            public void onFinish() {

            }
        };

    }

    /**
     * Binds the tiles and sidebar entries to this activity's listeners and fills in the date and
     * expiry text. It relies on logindetails already being set.
     */
    void initView() {
        livetv_layout_homescreen = findViewById(R.id.livetv_layout_homescreen);
        livetvwithguide_layout_homescreen = findViewById(R.id.livetvwithguide_layout_homescreen);
        vod_layout_homescreen = findViewById(R.id.vod_layout_homescreen);
        tvseries_layout_homescreen = findViewById(R.id.tvseries_layout_homescreen);
        tvarchive_layout_homescreen = findViewById(R.id.tvarchive_layout_homescreen);
        settings_layout_homescreen = findViewById(R.id.settings_layout_homescreen);
        livetv_layout_homescreen.setOnFocusChangeListener(this);
        livetvwithguide_layout_homescreen.setOnFocusChangeListener(this);
        vod_layout_homescreen.setOnFocusChangeListener(this);
        tvseries_layout_homescreen.setOnFocusChangeListener(this);
        tvarchive_layout_homescreen.setOnFocusChangeListener(this);
        settings_layout_homescreen.setOnFocusChangeListener(this);

        date_homescreen = findViewById(R.id.date_homescreen);
        time_homescreen = findViewById(R.id.time_homescreen);
        exp_date_homescreen = findViewById(R.id.exp_date_homescreen);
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

        // Today's date is formatted as yyyy-MM-dd, then converted by Constant.getDateTimeForEpg
        // into the text that is shown.
        date_homescreen.setText(Constant.getDateTimeForEpg(Constant.GetCurrentDate("yyyy-MM-dd")));
        // If no expiry was stored, the empty string is passed to getExpdate.
        exp_date_homescreen.setText("Expiry Date : " + Constant.getExpdate(logindetails.getString("exp_date", "")));
    }

    /**
     * Makes the toolbar the action bar with its home and up buttons turned off. The toggle's
     * indicator is disabled, so the toolbar shows no drawer button, and the drawer is opened from
     * menu_icon_homescreen instead. syncState aligns the toggle with the drawer's current state.
     */
    private void setupDrawer() {
        menu_icon_homescreen = findViewById(R.id.menu_icon_homescreen);
        option_icon_homescreen = findViewById(R.id.option_icon_homescreen);
        toolbar_homescreen = findViewById(R.id.toolbar_homescreen);
        nav_view_homescreen = findViewById(R.id.nav_view_homescreen);
        drawer_layout_homescreen = findViewById(R.id.drawer_layout_homescreen);
        setSupportActionBar(toolbar_homescreen);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }
        mDrawerToggle = new ActionBarDrawerToggle(
                this, drawer_layout_homescreen, toolbar_homescreen, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_homescreen.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * On gaining focus the enlarge animation plays, and setFillAfter(true) holds the enlarged
     * state while the tile stays focused. On losing focus the decrease animation plays without
     * fill-after, so the view returns to its untransformed state when it ends. Any failure while
     * loading or starting an animation is printed and ignored.
     */
    void focuschangeanimation(View v, boolean hasFocus) {
        int focus;
        if (hasFocus) {
            focus = R.anim.enlarge;
        } else {
            focus = R.anim.decrease;
        }
        try {
            Animation mAnimation = AnimationUtils.loadAnimation(getApplication(), focus);
            mAnimation.setBackgroundColor(Color.TRANSPARENT);
            mAnimation.setFillAfter(hasFocus);
            v.startAnimation(mAnimation);
            mAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm exiting. On Lollipop and later it uses the Material alert dialog
     * theme.
     */
    public void ShowErrorAlert() {
        AlertDialog.Builder alertDialogBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle("Alert!");

        alertDialogBuilder.setMessage("Are you sure you want to exit from the app ? ");
        // Together with setCanceledOnTouchOutside(false) below, neither Back nor a tap outside
        // dismisses the dialog, so the user must pick Yes or No.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes only this activity. Any screens started from it were already separate
                // activities.
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All six tiles share the same focus animation. Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.livetv_layout_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.livetvwithguide_layout_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.vod_layout_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.tvseries_layout_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.tvarchive_layout_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.settings_layout_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each sidebar entry closes the drawer. The home entry only closes it, since the user is
        // already on this screen.
        switch (v.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                break;
            case R.id.live_tv_sidebar:
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(this, LiveCategoryActivity.class));
                break;
            case R.id.livetv_withguide_sidebar:
                Constant.flag_livetv = "epg";
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, LoadingEpgActivity.class));
                break;
            case R.id.vod_sidebar:
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, VodCategoryActivity.class));
                break;
            case R.id.series_sidebar:
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, SeriesCategoryActivity.class));
                break;
            case R.id.tv_archive_sidebar:
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                // The archive entry launches the same screen as the live TV entry; the flag value
                // is what tells the two apart.
                Constant.flag_livetv = "tvguide";
                startActivity(new Intent(this, LiveCategoryActivity.class));
                break;
            case R.id.settings_sidebar:
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.logout_sidebar:
                drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
                // Logout is handed all three preference files so Constant.Logout can act on the
                // stored login, settings and parental data.
                Constant.Logout(this, logindetails, settingsdetails, parentalSetupPreference);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never finishes the activity directly;
        // exiting goes through the Yes button in ShowErrorAlert.
        if (drawer_layout_homescreen.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout_homescreen.closeDrawer(Gravity.LEFT);
        } else {
            ShowErrorAlert();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() begins the full 24-hour countdown again on every resume.
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the per-second clock updates while the screen is not in the foreground.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels the timer here in case destruction happens without a preceding pause being
        // handled.
        timer.cancel();
    }
}
