/*
 * Shows the items of one video-on-demand category as a grid, with a search box and a side drawer
 * that opens other screens. onCreate picks a tablet or phone layout and measures the screen, then
 * initView and setupDrawer wire the views. onResume copies the channels of the category at
 * Constant.vodcategoryPosition out of LoadingScreenActivity.vodcategoryList into two lists:
 * vodList is what the adapter shows, and tempSearchList is the full copy that search filters from.
 * A grid click copies the shown list and the chosen item's fields into static fields of
 * VodPlayerActivity and VodDescriptionActivity, then starts the description screen, which depends
 * on those fields being set first.
 */
package app.dravevel.Activity;

import android.content.Context;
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

import app.dravevel.Adapter.VodListAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the adapter's item click callback and as the single click handler for every sidebar
 * entry.
 */
public class VodListActivity extends AppCompatActivity implements ClickListener, View.OnClickListener {

    RecyclerView vodlist_recycler;
    GridLayoutManager layoutManager_vodlist;
    VodListAdapter vodListAdapter;

    /**
     * Backing list handed to the adapter in initView; it is cleared and refilled in place, never
     * reassigned.
     */
    ArrayList<Parentsetget> vodList;
    /**
     * Unfiltered copy of the category, the source that vodList is rebuilt from whenever the search
     * text changes.
     */
    ArrayList<Parentsetget> tempSearchList;

    TextView category_name_vodlist;
    ImageView menu_icon_vodlist,option_icon_vodlist,closer_drawer;
    EditText search_vodlist;

    Toolbar toolbar_vodlist;
    NavigationView nav_view_vodlist;
    DrawerLayout drawer_layout_vodlist;
    ActionBarDrawerToggle mDrawerToggle;
    ActionBar mActionBar;

    LinearLayout home_screen_sidebar;
    LinearLayout live_tv_sidebar, livetv_withguide_sidebar;
    LinearLayout vod_sidebar;
    LinearLayout series_sidebar;
    LinearLayout tv_archive_sidebar;
    LinearLayout settings_sidebar;
    LinearLayout logout_sidebar;

    TextView username_sidebar;

    SharedPreferences settingsdetails;
    SharedPreferences parentalSetupPreference;
    SharedPreferences logindetails;

    /**
     * Read only in onCreate for the title, so it must be set before this activity starts; a later
     * change does not update an open screen.
     */
    public static String vod_category_name = "";
    /**
     * Mirrors the search box's focus through the focus listener; being public static, it keeps its
     * last value after this activity is gone.
     */
    public static boolean vodSearchFlag = false;

    /**
     * Filled from the display metrics in onCreate before initView runs; width drives the column
     * count.
     */
    int height = 0;
    int width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any value of Constant.layout_type other than "tablet", in any letter case, gets the
        // phone layout.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_vodlist_tab);
        } else {
            setContentView(R.layout.activity_vodlist);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Must follow the width assignment above, because initView picks the column count from
        // width; called earlier, it would see 0 and always use 4 columns.
        initView();
        setupDrawer();

        // The sidebar listeners set in initView read these preferences, but only on a click, after
        // onCreate has assigned them.
        settingsdetails = getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE);
        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);

        category_name_vodlist.setText("Video On Demand / " + vod_category_name);

        username_sidebar.setText(logindetails.getString("username", ""));

        menu_icon_vodlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout_vodlist.openDrawer(Gravity.LEFT);
                // The Handler posts to the main thread. The 500 ms delay lets the drawer open
                // before focus moves to its close control.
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
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
            }
        });
        option_icon_vodlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag_livetv is set to "epg" before the refresh popup is shown, the same value
                // the live-TV-with-guide sidebar entry sets.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(VodListActivity.this, view);
            }
        });
        search_vodlist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                vodSearchFlag = hasFocus;
            }
        });
        search_vodlist.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Filtering starts at three characters. Typing "ab" shows every item, while "abc"
                // keeps only items whose name contains "abc" anywhere, ignoring case.
                if (s.length() > 2) {
                    vodList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        if (tempSearchList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            vodList.add(tempSearchList.get(i));
                        }
                    }
                    // The filtered result keeps tempSearchList's order, newest first for a
                    // category.
                    vodListAdapter.notifyDataSetChanged();
                } else {
                    // Fewer than three characters, including the empty text that onResume sets,
                    // restores the full category.
                    vodList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        vodList.add(tempSearchList.get(i));
                    }
                    vodListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void initView() {
        vodList = new ArrayList<>();
        tempSearchList = new ArrayList<>();

        vodlist_recycler = findViewById(R.id.vodlist_recycler);
        category_name_vodlist = findViewById(R.id.category_name_vodlist);
        menu_icon_vodlist = findViewById(R.id.menu_icon_vodlist);
        option_icon_vodlist = findViewById(R.id.option_icon_vodlist);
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
        search_vodlist = findViewById(R.id.search_vodlist);

        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);

        // For example, a 1920-pixel-wide screen gets 5 columns and a 1280-pixel one gets 4.
        if (width >= 1920) {
            layoutManager_vodlist = new GridLayoutManager(this, 5);
        } else {
            layoutManager_vodlist = new GridLayoutManager(this, 4);
        }
        vodlist_recycler.setLayoutManager(layoutManager_vodlist);
        vodListAdapter = new VodListAdapter(vodList, this);
        vodlist_recycler.setAdapter(vodListAdapter);
    }

    private void setupDrawer() {
        toolbar_vodlist = findViewById(R.id.toolbar_vodlist);
        nav_view_vodlist = (NavigationView) findViewById(R.id.nav_view_vodlist);
        drawer_layout_vodlist = (DrawerLayout) findViewById(R.id.drawer_layout_vodlist);

        setSupportActionBar(toolbar_vodlist);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }
        // The drawer indicator is disabled, so the toolbar shows no toggle icon; the drawer is
        // opened through menu_icon_vodlist instead.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_vodlist, toolbar_vodlist, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_vodlist.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Orders both lists by getNum ascending, so nums 3, 1, 2 become 1, 2, 3. Explicit comparisons
     * return 1, -1 or 0 rather than a subtraction.
     */
    void sortList() {
        Collections.sort(vodList, new Comparator<Parentsetget>() {
            @Override
            public int compare(Parentsetget s1, Parentsetget s2) {
                if (s1.getNum() > s2.getNum())
                    return 1;
                else if (s1.getNum() < s2.getNum())
                    return -1;
                else
                    return 0;
            }
        });
        // The same order is applied to tempSearchList, so search results keep the order of the
        // shown list.
        Collections.sort(tempSearchList, new Comparator<Parentsetget>() {
            @Override
            public int compare(Parentsetget s1, Parentsetget s2) {
                if (s1.getNum() > s2.getNum())
                    return 1;
                else if (s1.getNum() < s2.getNum())
                    return -1;
                else
                    return 0;
            }
        });
    }

    @Override
    public void setClick(int position) {
        // Copies the currently shown list, filtered or not, so the player's list and position
        // match what the user saw. Clearing first prevents items from an earlier click from piling
        // up.
        VodPlayerActivity.vodList.clear();
        for (int i = 0; i < vodList.size(); i++) {
            VodPlayerActivity.vodList.add(vodList.get(i));
        }
        VodPlayerActivity.vodlist_current_position = position;

        // position indexes vodList, which the adapter displays, not tempSearchList.
        VodDescriptionActivity.vod_id = String.valueOf(vodList.get(position).getId());
        VodDescriptionActivity.vod_name = vodList.get(position).getName();
        VodDescriptionActivity.stream_type = vodList.get(position).getStream_type();
        VodDescriptionActivity.stream_icon = vodList.get(position).getStream_icon();
        VodDescriptionActivity.num = String.valueOf(vodList.get(position).getNum());
        VodDescriptionActivity.container_ext = String.valueOf(vodList.get(position).getContainer_extension());

        VodPlayerActivity.vodID = String.valueOf(vodList.get(position).getId());
        // The URL is SERVER_URL, stream type, username, password and then id with extension,
        // separated by slashes. For stream type "movie", id 42 and extension "mp4", that is
        // SERVER_URL + "movie/user/pass/42.mp4" with the stored login values. A missing preference
        // gives an empty segment.
        VodPlayerActivity.vodurl = Constant.SERVER_URL + vodList.get(position).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + vodList.get(position).getId() + "." + vodList.get(position).getContainer_extension();

        // Opens the description screen rather than the player, which reads the static fields
        // filled above.
        startActivity(new Intent(this, VodDescriptionActivity.class));
    }

    /**
     * Long presses on grid items do nothing here.
     */
    @Override
    public void setLongClick(int position, View view) {
    }

    @Override
    public void onClick(View view) {
        // Each entry closes the drawer before starting its screen, and this activity is not
        // finished, so Back returns here. Live TV and TV archive both open LiveCategoryActivity
        // and differ only in the flag_livetv value they set.
        switch (view.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, HomeScreenActivity.class));
                break;
            case R.id.live_tv_sidebar:
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(this, LiveCategoryActivity.class));
                break;
            case R.id.livetv_withguide_sidebar:
                Constant.flag_livetv = "epg";
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, LoadingEpgActivity.class));
                break;
            case R.id.vod_sidebar:
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, VodCategoryActivity.class));
                break;
            case R.id.series_sidebar:
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, SeriesCategoryActivity.class));
                break;
            case R.id.tv_archive_sidebar:
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "tvarchive";
                startActivity(new Intent(this, LiveCategoryActivity.class));
                break;
            case R.id.settings_sidebar:
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.logout_sidebar:
                drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
                // Logout is delegated to Constant.Logout along with all three preference sets
                // opened in onCreate.
                Constant.Logout(this, logindetails, settingsdetails, parentalSetupPreference);
                break;
        }
    }

    @Override
    protected void onResume() {
        // The category's items are reloaded on every resume, so returning to this screen clears
        // any search. Any failure is logged, for example a category position outside
        // vodcategoryList or an unparsable date. The lists then keep whatever they held at that
        // point, and the adapter is told so.
        try {
            vodList.clear();
            tempSearchList.clear();
            // The same item objects are added to both lists, so a change made to an item through
            // one list is visible through the other.
            for (int i = 0; i < LoadingScreenActivity.vodcategoryList.get(Constant.vodcategoryPosition).getChannels().size(); i++) {
                vodList.add(LoadingScreenActivity.vodcategoryList.get(Constant.vodcategoryPosition).getChannels().get(i));
                tempSearchList.add(LoadingScreenActivity.vodcategoryList.get(Constant.vodcategoryPosition).getChannels().get(i));
            }
            sortByDate();
            vodListAdapter.notifyDataSetChanged();
            // Clearing the text fires afterTextChanged with length 0, which rebuilds vodList from
            // tempSearchList and notifies the adapter again.
            search_vodlist.setText("");
        } catch (Exception e) {
            e.printStackTrace();
            vodListAdapter.notifyDataSetChanged();
        }
        // super.onResume runs only after the reload, whether or not it succeeded.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (drawer_layout_vodlist.isDrawerOpen(Gravity.LEFT))
            drawer_layout_vodlist.closeDrawer(Gravity.LEFT);
        else
            super.onBackPressed();
    }

    /**
     * Sorts both lists by the "added" value, newest first, since o2 is compared to o1. Each value
     * must match "yyyy-MM-dd HH:mm". One that does not makes the sort throw
     * IllegalArgumentException, and favourites, which have none, a NullPointerException; onResume
     * catches both.
     */
    void sortByDate() {
        Collections.sort(vodList, new Comparator<Parentsetget>() {
            // Each comparator has its own SimpleDateFormat instance. Dates are parsed only to the
            // minute, so items added in the same minute compare equal and, since Collections.sort
            // is stable, keep their earlier relative order.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            @Override
            public int compare(Parentsetget o1, Parentsetget o2) {
                try {
                    return f.parse(o2.getAdded()).compareTo(f.parse(o1.getAdded()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
        Collections.sort(tempSearchList, new Comparator<Parentsetget>() {
            // Same newest-first ordering as for vodList, so filtering tempSearchList yields
            // results in the order shown before the search.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            @Override
            public int compare(Parentsetget o1, Parentsetget o2) {
                try {
                    return f.parse(o2.getAdded()).compareTo(f.parse(o1.getAdded()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }
}
