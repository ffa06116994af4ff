/*
 * Shows live-TV categories in a two-column grid, filled from LoadingScreenActivity.categoryList,
 * and sends each tap to a screen chosen by the shared Constant.flag_livetv mode. onCreate picks
 * the layout, opens three preference files, builds the views and the drawer, then wires the
 * toolbar icons. onResume rebuilds the list every time the screen comes back to the front. Before
 * starting a channel screen, the tapped category's name is written into that screen's static
 * category_name field. In live-TV mode, a category whose name contains "adults" or "xxx" must
 * first pass a PIN popup.
 */
package app.dravevel.Activity;

import android.content.Context;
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

import app.dravevel.Adapter.LiveCategoryAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.Extra.MainActivityNew;
import app.dravevel.ModifiedActivity.ModifiedLiveChannelsActivity;
import app.dravevel.R;
import app.dravevel.Setget.SetgetCategory;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;

/**
 * Acts as the adapter's ClickListener for grid taps (setClick, setLongClick) and as the
 * View.OnClickListener for every sidebar row.
 */
public class LiveCategoryActivity extends AppCompatActivity implements ClickListener,View.OnClickListener {

    RecyclerView livecategory_recycler;
    GridLayoutManager layoutManager_livecategory;

    LiveCategoryAdapter liveCategoryAdapter;
    /**
     * initView hands this same list object to the adapter; onResume clears and refills it in
     * place, then calls notifyDataSetChanged.
     */
    ArrayList<SetgetCategory> livecategoryList;
    ImageView menu_icon_live_category,option_icon_live_category;
    ImageView closer_drawer;
    LinearLayout home_screen_sidebar,live_tv_sidebar,livetv_withguide_sidebar,vod_sidebar,series_sidebar,tv_archive_sidebar,
            settings_sidebar,logout_sidebar;
    TextView username_sidebar;

    DrawerLayout drawer_layout_live_category;
    ActionBarDrawerToggle mDrawerToggle;
    NavigationView nav_view_live_category;
    ActionBar mActionBar;
    Toolbar toolbar_live_category;

    /**
     * Holds the parental PIN, the login details (which supply the username) and the settings; all
     * three are passed to Constant.Logout.
     */
    SharedPreferences parentalSetupPreference,logindetails,settingsdetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only a layout_type of "tablet" selects the tablet layout; "phone", "tv" or any other
        // value uses the default one.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_livecategory_tab);
        } else {
            setContentView(R.layout.activity_livecategory);

        }
        // Mode 0 is Context.MODE_PRIVATE.
        settingsdetails = getSharedPreferences("settingsdetails",0);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference",0);
        logindetails = getSharedPreferences("logindetails",0);

        // These two calls must come before the lines below, which use fields that stay null until
        // the views are found.
        initView();
        setupDrawer();

        username_sidebar.setText(logindetails.getString("username",""));

        menu_icon_live_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_live_category.openDrawer(Gravity.LEFT);
                // Focus is requested 500 ms later rather than at once, while the drawer is already
                // opening, so it lands on the drawer's close button.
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
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
            }
        });

        option_icon_live_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the shared mode to "epg" before showing the refresh popup, so later
                // taps on this screen open MainActivityNew.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(LiveCategoryActivity.this,v);
            }
        });

    }

    /**
     * Finds every view, makes this activity the click listener for the sidebar rows, and attaches
     * the adapter to the grid.
     */
    void initView() {

        livecategoryList = new ArrayList<>();

        livecategory_recycler = (RecyclerView) findViewById(R.id.livecategory_recycler);
        menu_icon_live_category = (ImageView) findViewById(R.id.menu_icon_live_category);
        option_icon_live_category = (ImageView)findViewById(R.id.option_icon_live_category);

        closer_drawer = (ImageView) findViewById(R.id.closer_drawer);

        home_screen_sidebar = (LinearLayout)findViewById(R.id.home_screen_sidebar);
        live_tv_sidebar = (LinearLayout)findViewById(R.id.live_tv_sidebar);
        livetv_withguide_sidebar = (LinearLayout)findViewById(R.id.livetv_withguide_sidebar);
        vod_sidebar = (LinearLayout)findViewById(R.id.vod_sidebar);
        series_sidebar = (LinearLayout)findViewById(R.id.series_sidebar);
        tv_archive_sidebar = (LinearLayout)findViewById(R.id.tv_archive_sidebar);
        settings_sidebar = (LinearLayout)findViewById(R.id.settings_sidebar);
        logout_sidebar = (LinearLayout)findViewById(R.id.logout_sidebar);

        username_sidebar = (TextView)findViewById(R.id.username_sidebar);

        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);

        // Two columns: categories at positions 0 and 1 fill the first row, 2 and 3 the second.
        layoutManager_livecategory = new GridLayoutManager(LiveCategoryActivity.this,
                2);
        livecategory_recycler.setLayoutManager(layoutManager_livecategory);
        // The adapter receives this activity as its ClickListener, so taps on grid items arrive in
        // setClick.
        liveCategoryAdapter = new LiveCategoryAdapter(livecategoryList,this);
        livecategory_recycler.setAdapter(liveCategoryAdapter);

    }

    /**
     * Sets the toolbar as the action bar but turns off its home button and drawer indicator, so
     * the drawer is opened only through menu_icon_live_category or a swipe.
     */
    private void setupDrawer(){
        toolbar_live_category = (Toolbar)findViewById(R.id.toolbar_live_category);

        nav_view_live_category = (NavigationView)findViewById(R.id.nav_view_live_category);

        drawer_layout_live_category = (DrawerLayout)findViewById(R.id.drawer_layout_live_category);
        setSupportActionBar(toolbar_live_category);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }

        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_live_category, toolbar_live_category, R.string.drawer_open,
                R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_live_category.addDrawerListener(mDrawerToggle);

        // syncState runs after the toggle is registered, so the toggle matches the drawer's
        // current open or closed state.
        mDrawerToggle.syncState();
    }

    /**
     * Pin pop up window
     */

    void submitPin(int position) {

        // Builds the alert layout into a popup for the category at the given position; submitting
        // compares the entry with the stored parental PIN.
        LinearLayout viewGroup = (LinearLayout) findViewById(
                R.id.popup_layout_alert_dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_alert,
                viewGroup);

        final PopupWindow popup = new PopupWindow(this);
        popup.setContentView(layout);

        // Sizes are in pixels: 600x300 for "phone", 800x400 for "tablet" and "tv"; any other
        // layout_type keeps the PopupWindow's default size.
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

        // A focusable popup can take key input, so the PIN field can receive typing.
        popup.setFocusable(true);

        final EditText et_popup_alert_enterpin = (EditText) layout.findViewById(R.id.et_popup_alert_enterpin);

        Button btn_popup_alert_submit = (Button) layout.findViewById(R.id.btn_popup_alert_submit);

        et_popup_alert_enterpin.requestFocus();

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {

                popup.dismiss();
            }
        });

        btn_popup_alert_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The entry is trimmed before comparing, so " 1234 " matches a stored PIN of
                // "1234".
                String enteredpin = et_popup_alert_enterpin.getText().toString().trim();

               // A match opens the same screen the non-PIN path in setClick opens; a mismatch only
               // shows a toast. The popup closes in both cases.
               if(enteredpin.equals(parentalSetupPreference.getString("pin","")))
               {
                   LiveChannelsActivity.category_name=livecategoryList.get(position).getCategory_name();
                   ModifiedLiveChannelsActivity.category_name=livecategoryList.get(position).getCategory_name();
                   startActivity(new Intent(LiveCategoryActivity.this,ModifiedLiveChannelsActivity.class));
               }
               else {
                   Toast.makeText(LiveCategoryActivity.this, "WRONG PIN!!!", Toast.LENGTH_LONG).show();

               }
                popup.dismiss();
            }
        });

        popup.setBackgroundDrawable(new BitmapDrawable());

        // Centred on the screen with no offset.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void setClick(int position) {
        // Matches the mode without regard to case. Example: in "livetv" mode, "Adults Only"
        // lowercases to "adults only", which contains "adults", so the PIN popup appears. "News"
        // goes straight to ModifiedLiveChannelsActivity.
        if (Constant.flag_livetv.equalsIgnoreCase("livetv")) {

            // Saved before the PIN check, so the position is kept even when the PIN entered later
            // is wrong.
            Constant.livecategoryPosition = position;

            if(livecategoryList.get(position).getCategory_name().toLowerCase().contains("adults") || livecategoryList.get(position).getCategory_name().toLowerCase().contains("xxx"))
            {
                submitPin(position);
            }
            else {
                LiveChannelsActivity.category_name=livecategoryList.get(position).getCategory_name();
                ModifiedLiveChannelsActivity.category_name=livecategoryList.get(position).getCategory_name();
                startActivity(new Intent(LiveCategoryActivity.this,ModifiedLiveChannelsActivity.class));

            }

        }
        else if (Constant.flag_livetv.equalsIgnoreCase("epg")) {
            // EPG mode needs no PIN check; it sets the category name on both channel screens, then
            // opens MainActivityNew.
            LiveChannelsActivity.category_name = livecategoryList.get(position).getCategory_name();
            ModifiedLiveChannelsActivity.category_name = livecategoryList.get(position).getCategory_name();

            startActivity(new Intent(LiveCategoryActivity.this, MainActivityNew.class));

        } else {

            // Any other mode value, such as "tvarchive" from the sidebar, opens the catch-up
            // channel list and stores its own position.
            Constant.catchupcategoryPosition = position;

            CatchupChannelsActivity.category_name = livecategoryList.get(position).getCategory_name();

            startActivity(new Intent(LiveCategoryActivity.this, CatchupChannelsActivity.class));

        }
    }

    /**
     * Long presses on categories do nothing.
     */
    @Override
    public void setLongClick(int position, View view) {

    }

    @Override
    public void onClick(View v) {
        // Handles sidebar rows. Every row closes the drawer; all but live TV then move to another
        // screen or log out.
        switch (v.getId()){

            case R.id.home_screen_sidebar:
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(LiveCategoryActivity.this, HomeScreenActivity.class));
                break;

            case R.id.live_tv_sidebar:
                // This screen is the live TV screen, so the row only closes the drawer.
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                break;

            case R.id.livetv_withguide_sidebar:
                // Sets the mode before starting the EPG loader, so the "epg" value is in place for
                // screens opened after it.
                Constant.flag_livetv = "epg";
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(LiveCategoryActivity.this, LoadingEpgActivity.class));
                break;

            case R.id.vod_sidebar:
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(LiveCategoryActivity.this,VodCategoryActivity.class));
                break;

            case R.id.series_sidebar:
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(LiveCategoryActivity.this, SeriesCategoryActivity.class));
                break;

            case R.id.tv_archive_sidebar:
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                // Sets the archive mode and starts a new instance of this same activity, whose
                // onResume then leaves out category id "-2".
                Constant.flag_livetv = "tvarchive";
                startActivity(new Intent(LiveCategoryActivity.this, LiveCategoryActivity.class));
                break;

            case R.id.settings_sidebar:
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(LiveCategoryActivity.this, SettingsActivity.class));
                break;

            case R.id.logout_sidebar:
                drawer_layout_live_category.closeDrawer(Gravity.LEFT);
                // Passes all three preference files so Constant.Logout can work with each of them.
                Constant.Logout(LiveCategoryActivity.this,logindetails,settingsdetails,parentalSetupPreference);
                break;


        }
    }

    @Override
    protected void onResume() {

        try {

            // Rebuilt on every resume so the grid follows the current mode. "livetv" keeps every
            // category; any other mode skips the one whose id is "-2", so four loaded categories
            // with one "-2" give three items.
            livecategoryList.clear();
            for (int i=0; i< LoadingScreenActivity.categoryList.size(); i++){
                if (Constant.flag_livetv.equalsIgnoreCase("livetv")){
                    livecategoryList.add(LoadingScreenActivity.categoryList.get(i));
                }else {
                    if (!LoadingScreenActivity.categoryList.get(i).getCategory_id().equalsIgnoreCase("-2")){
                        livecategoryList.add(LoadingScreenActivity.categoryList.get(i));
                    }
                }
            }
            liveCategoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onResume runs after the list is rebuilt rather than first.
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // While the drawer is open, back only closes it; otherwise back falls through to the
        // default handling.
        if (drawer_layout_live_category.isDrawerOpen(Gravity.LEFT)){
            drawer_layout_live_category.closeDrawer(Gravity.LEFT);
        }else{
            super.onBackPressed();
        }

    }
}
