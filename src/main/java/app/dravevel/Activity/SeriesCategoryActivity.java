/*
 * Shows the series categories as a two-column grid and lets the user open one, asking for the
 * parental PIN first when the category looks like adult content. onCreate picks a tablet or
 * default layout, binds views through initView and setupDrawer, then fills the grid from the
 * category list that LoadingScreenActivity holds in a static field. A tap on a grid cell comes
 * back through setClick, which either opens SeriesListActivity at once or goes through submitPin.
 * The chosen category is handed on through static fields on SeriesListActivity rather than Intent
 * extras. A side drawer links to the other sections, and Back closes the drawer before leaving the
 * screen.
 */
package app.dravevel.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Adapter.SeriesCategoryAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class SeriesCategoryActivity extends AppCompatActivity implements ClickListener, View.OnClickListener {

    //SIDE DRAWER
    DrawerLayout drawer_layout_seriescategory;
    NavigationView nav_view_seriescategory;
    ActionBar mActionBar;
    ActionBarDrawerToggle mDrawerToggle;
    Toolbar toolbar_seriescategory;
    ImageView closer_drawer;
    LinearLayout home_screen_sidebar,
            live_tv_sidebar,
            livetv_withguide_sidebar,vod_sidebar,
            series_sidebar,
            tv_archive_sidebar,
            settings_sidebar,
            logout_sidebar;

    /**
     * Opened in onCreate and passed to Constant.Logout on logout, together with logindetails and
     * parentalSetupPreference.
     */
    SharedPreferences settingsdetails;
    /**
     * Holds the parental "pin" string that submitPin compares the typed PIN against.
     */
    SharedPreferences parentalSetupPreference;
    /**
     * Supplies the "username" shown in the drawer header.
     */
    SharedPreferences logindetails;
    TextView username_sidebar;

    RecyclerView seriescategory_recycler;
    SeriesCategoryAdapter seriesCategoryAdapter;

    /**
     * Backs the adapter. Its entries are the same HashMap objects as the loader's static list,
     * each read here by its "category_name" and "category_id" keys.
     */
    ArrayList<HashMap> seriescategoryList;
    ImageView menu_icon_seriescategory,option_icon_seriescategory;
    GridLayoutManager layoutManager_seriescategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen and keep-screen-on are window flags, so they are set before setContentView
        // inflates the layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only the value "tablet" (any case) picks the tab layout. Phone, TV or any other value
        // uses the default one.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_seriescategory_tab);
        } else{
            setContentView(R.layout.activity_seriescategory);
        }

        settingsdetails = getSharedPreferences("settingsdetails", MODE_PRIVATE);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", MODE_PRIVATE);
        logindetails = getSharedPreferences("logindetails", MODE_PRIVATE);

        // initView has to run before the loop below, because it creates seriescategoryList.
        // setupDrawer has to run before the click listeners, which use the drawer it looks up.
        initView();
        setupDrawer();

        username_sidebar.setText(logindetails.getString("username",""));

        // Copies the references into this screen's own list. If the loader's list is empty, the
        // grid shows no cells.
        for(int i=0;i<LoadingScreenActivity.allseriescategories.size();i++) {
            seriescategoryList.add(LoadingScreenActivity.allseriescategories.get(i));
        }

        seriesCategoryAdapter = new SeriesCategoryAdapter(seriescategoryList,this);
        seriescategory_recycler.setAdapter(seriesCategoryAdapter);


        menu_icon_seriescategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_seriescategory.openDrawer(Gravity.LEFT);
                // The Handler is created on the UI thread, so the Runnable runs there after 500
                // ms. By then the drawer has had time to open, so focus can move into it for
                // key-based navigation.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closer_drawer.requestFocus();
                    }
                },500);
            }
        });

        closer_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
            }
        });

        option_icon_seriescategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the live TV mode flag to "epg" before the refresh popup is shown.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(SeriesCategoryActivity.this, v);
            }
        });

    }

    /**
     * Builds the empty category list, looks up the grid and drawer views, and routes every sidebar
     * row to this activity's onClick.
     */
    void initView() {
        seriescategoryList = new ArrayList<>();
        seriescategory_recycler = (RecyclerView) findViewById(R.id.seriescategory_recycler);
        menu_icon_seriescategory = (ImageView) findViewById(R.id.menu_icon_seriescategory);
        option_icon_seriescategory = (ImageView) findViewById(R.id.option_icon_seriescategory);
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

        // Two columns: with five categories, rows hold items 0–1, 2–3 and the last item on its
        // own.
        layoutManager_seriescategory = new GridLayoutManager(this, 2);
        seriescategory_recycler.setLayoutManager(layoutManager_seriescategory);
    }

    /**
     * Makes the toolbar the action bar and hooks a drawer toggle to the drawer layout. The
     * toggle's indicator is turned off, so the drawer is opened by the menu icon's listener
     * instead.
     */
    private void setupDrawer() {
        toolbar_seriescategory = (Toolbar) findViewById(R.id.toolbar_seriescategory);
        nav_view_seriescategory = (NavigationView) findViewById(R.id.nav_view_seriescategory);
        drawer_layout_seriescategory = (DrawerLayout) findViewById(R.id.drawer_layout_seriescategory);

        setSupportActionBar(toolbar_seriescategory);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }

        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_seriescategory, toolbar_seriescategory, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_seriescategory.addDrawerListener(mDrawerToggle);
        // Brings the toggle in line with the drawer's current open or closed state once it is
        // attached.
        mDrawerToggle.syncState();

    }


    /**
     * Shows a centred, focusable PIN popup for the category at position. A matching PIN opens that
     * category, and the popup is dismissed after either outcome.
     */
    void submitPin(final int position) {
        final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup_layout_alert_dialog);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_layout_alert, viewGroup);
        final PopupWindow popup= new PopupWindow(this);
        popup.setContentView(layout);

        // Sizes are in pixels: 600×300 for phone, 800×400 for tablet and TV. Any other layout_type
        // leaves the popup at the size PopupWindow starts with.
        if (Constant.layout_type.equalsIgnoreCase("phone")) {
            popup.setWidth(600);
            popup.setHeight(300);
        }else if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            popup.setWidth(800);
            popup.setHeight(400);
        }else if (Constant.layout_type.equalsIgnoreCase("tv")) {
            popup.setWidth(800);
            popup.setHeight(400);
        }
        popup.setFocusable(true);


        final EditText et_popup_alert_enterpin=(EditText)layout.findViewById(R.id.et_popup_alert_enterpin);
        Button btn_popup_alert_submit=(Button)layout.findViewById(R.id.btn_popup_alert_submit);

        et_popup_alert_enterpin.requestFocus();

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup.dismiss();
            }
        });

        btn_popup_alert_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed, so " 1234 " matches a stored "1234". The
                // comparison is still exact and case-sensitive.
                String enteredpin=et_popup_alert_enterpin.getText().toString().trim();
                if (enteredpin.equals(parentalSetupPreference.getString("pin",""))) {
                    // Name and id are written to the static fields before startActivity, since the
                    // Intent carries no extras.
                    SeriesListActivity.series_category_name = seriescategoryList.get(position).get("category_name").toString();
                    SeriesListActivity.series_category_id = seriescategoryList.get(position).get("category_id").toString();
                    startActivity(new Intent(SeriesCategoryActivity.this,SeriesListActivity.class));
                } else {
                    Toast.makeText(SeriesCategoryActivity.this,"WRONG PIN!!!",Toast.LENGTH_LONG).show();
                }
                popup.dismiss();
            }
        });


        // Gives the popup a background, which older platform versions need before a touch outside
        // or Back can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void setClick(final int position) {
        // The tapped position is recorded in Constant whichever branch is taken below.
        Constant.seriescategoryPosition = position;
        // Adult categories require the parental PIN
        if (!seriescategoryList.get(position).get("category_name").toString().toLowerCase().contains("adults") && !seriescategoryList.get(position).get("category_name").toString().toLowerCase().contains("xxx")) {
            // The check lowercases the name and looks for the substrings "adults" or "xxx". For
            // example, "Adults Series" and "XXX Drama" both go to submitPin, while "Kids" opens
            // directly.
            SeriesListActivity.series_category_name = seriescategoryList.get(position).get("category_name").toString();
            SeriesListActivity.series_category_id = seriescategoryList.get(position).get("category_id").toString();
            startActivity(new Intent(SeriesCategoryActivity.this,SeriesListActivity.class));
        } else {
            submitPin(position);
        }
    }

    @Override
    public void setLongClick(int position, final View view) {

    }

        /**
         * Handles the eight drawer rows wired up in initView. Each one closes the drawer and then
         * starts its target activity. This activity is not finished, so it stays on the back
         * stack.
         */
        @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesCategoryActivity.this, HomeScreenActivity.class));
                break;

            case R.id.live_tv_sidebar:
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                // LiveCategoryActivity is reached both here and from the TV archive row.
                // Constant.flag_livetv ("livetv" or "tvarchive") is set first to tell the two
                // entries apart.
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(SeriesCategoryActivity.this, LiveCategoryActivity.class));
                break;

            case R.id.livetv_withguide_sidebar:
                // The guide entry goes through LoadingEpgActivity with the flag set to "epg".
                Constant.flag_livetv = "epg";
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesCategoryActivity.this, LoadingEpgActivity.class));
                break;

            case R.id.vod_sidebar:
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesCategoryActivity.this, VodCategoryActivity.class));
                break;

            case R.id.series_sidebar:
                // This screen is already the series section, so the row only closes the drawer.
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                break;

            case R.id.tv_archive_sidebar:
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "tvarchive";
                startActivity(new Intent(SeriesCategoryActivity.this, LiveCategoryActivity.class));
                break;

            case R.id.settings_sidebar:
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(SeriesCategoryActivity.this, SettingsActivity.class));
                break;

            case R.id.logout_sidebar:
                drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
                // Logging out is left to Constant.Logout, which receives this activity and all
                // three preference stores.
                Constant.Logout(SeriesCategoryActivity.this,logindetails,settingsdetails,parentalSetupPreference);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // If the drawer is open, Back closes it and the screen stays. Only a second Back reaches
        // the default handling.
        if (drawer_layout_seriescategory.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout_seriescategory.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }
}
