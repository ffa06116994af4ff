/*
 * Shows the video-on-demand categories as a two-column grid on a screen with a left navigation
 * drawer, and opens the list screen for the chosen category. onCreate picks a layout from
 * Constant.layout_type, opens three preference stores, then calls initView and setupDrawer to bind
 * views before it uses the username label and icons. Each onResume copies the categories held
 * statically by LoadingScreenActivity into a local list and attaches a new adapter. A tap reaches
 * setClick, which sends adult-named categories through the PIN popup in submitPin. Both paths hand
 * the category name to VodListActivity through its static field before starting it.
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

import app.dravevel.Adapter.VodCategoryAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.R;
import app.dravevel.Setget.SetgetCategory;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;

/**
 * Serves as the adapter's ClickListener through setClick and as the OnClickListener for all eight
 * sidebar entries through onClick.
 */
public class VodCategoryActivity extends AppCompatActivity implements ClickListener, View.OnClickListener {

    DrawerLayout drawer_layout_vodcategory;
    Toolbar toolbar_vodcategory;
    NavigationView nav_view_vodcategory;
    ActionBar mActionBar;
    ActionBarDrawerToggle mDrawerToggle;
    ImageView menu_icon_vodcategory,option_icon_vodcategory,closer_drawer;
    RecyclerView vodcategory_recycler;
    VodCategoryAdapter vodCategoryAdapter;
    /**
     * Local copy of the categories, refilled in onResume; adapter positions passed to setClick and
     * submitPin index into this list.
     */
    ArrayList<SetgetCategory> vodcategoryList;
    GridLayoutManager layoutManager_vodcategory;
    LinearLayout home_screen_sidebar,live_tv_sidebar,livetv_withguide_sidebar,vod_sidebar,series_sidebar,tv_archive_sidebar,logout_sidebar,settings_sidebar;

    /**
     * The three stores are all passed to Constant.Logout; logindetails supplies the "username" and
     * parentalSetupPreference the "pin" compared in submitPin.
     */
    SharedPreferences settingsdetails,parentalSetupPreference, logindetails;

    TextView username_sidebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs full screen and keeps the display on while this screen is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only "tablet" gets the tab layout; any other value, such as "phone" or "tv", uses the
        // default layout.
        if (Constant.layout_type.equalsIgnoreCase("tablet")){
            setContentView(R.layout.activity_vodcategory_tab);
        }
        else {
            setContentView(R.layout.activity_vodcategory);
        }

        settingsdetails=getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE);
        logindetails=getSharedPreferences("logindetails", Context.MODE_PRIVATE);

        initView();

        setupDrawer();

        // username_sidebar is assigned in initView, so this line depends on initView having run
        // above.
        username_sidebar.setText(logindetails.getString("username",""));


        menu_icon_vodcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_vodcategory.openDrawer(Gravity.LEFT);
                // Focus moves to the close button 500 ms after the drawer starts opening, giving
                // the drawer time to slide in before focus is requested.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        closer_drawer.requestFocus();
                    }
                };
                handler.postDelayed(r, 500);
            }
        });

        closer_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
            }
        });


        //showing refresh option poppup
        option_icon_vodcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is set to "epg" before Constant.showRefreshPopup is called with
                // this activity and the tapped icon.
                Constant.flag_livetv="epg";
                Constant.showRefreshPopup(VodCategoryActivity.this,v);
            }
        });
    }

    /**
     * Creates the empty category list that onResume later clears and refills, binds the views, and
     * registers this activity for every sidebar entry.
     */
    void initView()
    {
        vodcategoryList=new ArrayList<>();

        vodcategory_recycler=(RecyclerView)findViewById(R.id.vodcategory_recycler);
        menu_icon_vodcategory=(ImageView)findViewById(R.id.menu_icon_vodcategory);
        option_icon_vodcategory=(ImageView)findViewById(R.id.option_icon_vodcategory);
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

        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);

        // Two columns: with five categories, the rows hold 2, 2 and 1 items.
        layoutManager_vodcategory=new GridLayoutManager(this,2);
        vodcategory_recycler.setLayoutManager(layoutManager_vodcategory);
    }

    /**
     * The toolbar becomes the action bar, but the home button and the toggle's indicator are
     * disabled, so the menu icon listener in onCreate is the button that opens the drawer; the
     * toggle is still registered as a drawer listener and synced.
     */
    private void setupDrawer() {

        toolbar_vodcategory = (Toolbar) findViewById(R.id.toolbar_vodcategory);
        nav_view_vodcategory = (NavigationView) findViewById(R.id.nav_view_vodcategory);
        drawer_layout_vodcategory = (DrawerLayout) findViewById(R.id.drawer_layout_vodcategory);
        setSupportActionBar(toolbar_vodcategory);

        //getting the actionbar
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }


        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_vodcategory, toolbar_vodcategory,R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);


        drawer_layout_vodcategory.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Builds a focusable PIN popup for the category at position; the category opens only when the
     * trimmed entry matches the stored parental PIN.
     */
    void submitPin(final int position) {

        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup_layout_alert_dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_alert, viewGroup);
        final PopupWindow popup = new PopupWindow(VodCategoryActivity.this);
        popup.setContentView(layout);


        // Sizes are in pixels: 600x300 on phones, 800x400 on tablets and TVs; any other layout
        // type leaves the popup's default size.
        if (Constant.layout_type.equalsIgnoreCase("phone")) {
            popup.setWidth(600);
            popup.setHeight(300);
        }
        else if (Constant.layout_type.equalsIgnoreCase("tablet"))
        {
            popup.setWidth(800);
            popup.setHeight(400);
        }
        else if (Constant.layout_type.equalsIgnoreCase("tv"))
        {
            popup.setWidth(800);
            popup.setHeight(400);
        }

        // Focusable so the PIN field can take typed input while the popup is shown.
        popup.setFocusable(true);

        final EditText et_popup_alert_enterpin = (EditText) layout.findViewById(R.id.et_popup_alert_enterpin);
        final Button btn_popup_alert_submit = (Button) layout.findViewById(R.id.btn_popup_alert_submit);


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
                // Surrounding spaces are trimmed, so " 1234 " matches a stored "1234".
                String enteredpin=et_popup_alert_enterpin.getText().toString().trim();

                if (enteredpin.equals(parentalSetupPreference.getString("pin",""))){
                    // position was fixed when the popup opened, so the name comes from the same
                    // list entry the user tapped.
                    VodListActivity.vod_category_name= vodcategoryList.get(position).getCategory_name();
                    startActivity(new Intent(VodCategoryActivity.this, VodListActivity.class));
                }
                else {
                    Toast.makeText(VodCategoryActivity.this, "WRONG PIN!!!", Toast.LENGTH_LONG).show();
                }
                // The popup closes after either outcome, so after a wrong PIN the user must tap
                // the category again to retry.
                popup.dismiss();
            }
        });


        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

    }

    @Override
    public void setClick(int position) {

        // The position is stored in Constant.vodcategoryPosition before either path runs.
        Constant.vodcategoryPosition=position;

        // adult categories are protected by the parental PIN
        if (vodcategoryList.get(position).getCategory_name().toLowerCase().contains("adults")
                || vodcategoryList.get(position).getCategory_name().toLowerCase().contains("xxx")){
            // Matching lowercases the name and checks for a substring: "Movies For Adults"
            // contains "adults" and needs the PIN, while "Adult Films" has neither substring and
            // opens directly.
            submitPin(position);
        }
        else {
            // VodListActivity gets the category through its static field, so the field must be set
            // before the activity starts.
            VodListActivity.vod_category_name= vodcategoryList.get(position).getCategory_name();
            startActivity(new Intent(this,VodListActivity.class));
        }
    }

    /**
     * Long presses are ignored on this screen.
     */
    @Override
    public void setLongClick(int position, View view) {

    }

    /**
     * Each branch closes the drawer; the VOD entry does nothing else because this is the VOD
     * screen. Live TV and TV archive both open LiveCategoryActivity and differ only in the
     * Constant.flag_livetv value set before starting it.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.home_screen_sidebar:
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(VodCategoryActivity.this,HomeScreenActivity.class));
                break;

            case R.id.live_tv_sidebar:
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv="livetv";
                startActivity(new Intent(VodCategoryActivity.this,LiveCategoryActivity.class));
                break;

            case R.id.livetv_withguide_sidebar:
                // The guide view goes through LoadingEpgActivity with the flag set to "epg".
                Constant.flag_livetv="epg";
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(VodCategoryActivity.this,LoadingEpgActivity.class));
                break;

            case R.id.vod_sidebar:
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                break;

            case R.id.series_sidebar:
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(VodCategoryActivity.this,SeriesCategoryActivity.class));
                break;

            case R.id.tv_archive_sidebar:
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv="tvarchive";
                startActivity(new Intent(VodCategoryActivity.this,LiveCategoryActivity.class));
                break;


            case R.id.settings_sidebar:
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(VodCategoryActivity.this,SettingsActivity.class));
                break;


            case R.id.logout_sidebar:
                drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
                // Logout receives all three preference stores opened in onCreate.
                Constant.Logout(this,logindetails,settingsdetails,parentalSetupPreference);
                break;
        }
    }

    /**
     * Rebuilds the grid on each resume: the list is cleared first so repeated resumes do not
     * duplicate entries, then filled item by item from the static source into this activity's own
     * ArrayList.
     */
    @Override
    protected void onResume() {

        try
        {
            vodcategoryList.clear();
            for (int i=0;i<LoadingScreenActivity.vodcategoryList.size();i++){
                vodcategoryList.add(LoadingScreenActivity.vodcategoryList.get(i));
            }
            vodCategoryAdapter = new VodCategoryAdapter(vodcategoryList, VodCategoryActivity.this);
            vodcategory_recycler.setAdapter(vodCategoryAdapter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The base class's onResume is called only after the grid has been rebuilt.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        if (drawer_layout_vodcategory.isDrawerOpen(Gravity.LEFT)){
            drawer_layout_vodcategory.closeDrawer(Gravity.LEFT);
        }
        else {
            super.onBackPressed();
        }
    }
}
