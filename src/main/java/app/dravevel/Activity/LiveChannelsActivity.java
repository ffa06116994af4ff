/*
 * Shows the channels of one live TV category in a two-column grid, with text search, a side
 * navigation drawer and a favorites dialog. On creation it copies the category's channels from the
 * shared LoadingScreenActivity.categoryList into two lists and sorts both by channel number. One
 * list is the full set and the other is what the adapter shows, so search refilters in place. A
 * tap hands the visible list and a built stream URL to LivePlayActivity's static fields, then
 * starts either that player or an external video app. A long press opens the favorites dialog,
 * which writes to the local database through TestAdapter and reloads the shared favorites
 * category.
 */
package app.dravevel.Activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Adapter.LiveChannelsAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Databasehelper.TestAdapter;
import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LiveChannelsActivity extends AppCompatActivity implements ClickListener, View.OnClickListener {

    LiveChannelsAdapter liveChannelsAdapter;
    RecyclerView livechannels_recycler;
    GridLayoutManager layoutManager_livechannels;
    /**
     * channelsList is the list the adapter displays and search rewrites in place. tempSearchList
     * keeps every channel of the category, so clearing the search can restore the full list.
     */
    ArrayList<Parentsetget> channelsList,tempSearchList;
    TextView category_name_livechannels;
    /**
     * Static so the launching screen can set it before starting this activity; onCreate shows it
     * after the "Live Tv / " prefix in the title.
     */
    public static String category_name = "";
    ImageView menu_icon_livechannels,option_icon_livechannels,closer_drawer;
    SharedPreferences settingsdetails;
    SharedPreferences parentalSetupPreference;
    /**
     * Static flag that is true while the search box has focus and false otherwise; it is only
     * written here.
     */
    public static boolean livesearchflag = false;
    Toolbar toolbar_livechannels;
    DrawerLayout drawer_layout_livechannels;
    ActionBarDrawerToggle mDrawerToggle;
    NavigationView nav_view_livechannels;
    ActionBar mActionBar;
    LinearLayout home_screen_sidebar,live_tv_sidebar,livetv_withguide_sidebar,vod_sidebar,series_sidebar,tv_archive_sidebar,settings_sidebar,logout_sidebar;
    TextView username_sidebar;
    SharedPreferences logindetails;
    EditText search_livechannels;
    TestAdapter mDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The tablet layout is chosen when Constant.layout_type equals "tablet", ignoring case;
        // every other value loads the phone layout.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_livechannels_tab);
        } else {
            setContentView(R.layout.activity_livechannels);
        }

        // The database helper is opened before the dialog or list code can call it, and is closed
        // again in onDestroy.
        mDbHelper = new TestAdapter(LiveChannelsActivity.this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        // initView must run before the preference and label lines below, because it creates both
        // lists and finds the title and username views they fill. setupDrawer creates the drawer
        // the menu listener opens.
        initView();
        setupDrawer();
        settingsdetails = getSharedPreferences("settingsdetails", 0);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", 0);
        logindetails = getSharedPreferences("logindetails", 0);
        category_name_livechannels.setText("Live Tv / "+category_name);
        username_sidebar.setText(logindetails.getString("username",""));
        // Each channel of the selected category is added to both lists, so they start with the
        // same items and can be sorted the same way.
        for (int i = 0; i < LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().size(); i++) {
            channelsList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
            tempSearchList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
        }
        sortList();
        // The adapter keeps this channelsList instance, so later clear/add calls plus
        // notifyDataSetChanged update the grid without a new adapter.
        liveChannelsAdapter = new LiveChannelsAdapter(channelsList, LiveChannelsActivity.this);
        livechannels_recycler.setAdapter(liveChannelsAdapter);

        menu_icon_livechannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_livechannels.openDrawer(Gravity.LEFT);
                Handler handler =  new Handler();
                // The 500 ms delay gives the drawer time to open before focus moves to its close
                // icon.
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
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
            }
        });

        option_icon_livechannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the refresh popup is shown.
                Constant.flag_livetv = "epg";
                Constant.showRefreshPopup(LiveChannelsActivity.this,v);
            }
        });

        search_livechannels.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The flag follows the focus state directly: true on gain, false on loss.
                if (hasFocus) {
                    livesearchflag = true;
                } else {
                    livesearchflag = false;
                }
            }
        });

        search_livechannels.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filter only once more than two characters are typed, otherwise show the full list
                if (s.length() > 2) {
                    channelsList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        // Matching is a case-insensitive substring test on the channel name. For
                        // example, typing "spo" matches "Sports HD" and "ESPORTS". Because
                        // tempSearchList is already sorted, the matches keep channel-number order.
                        if (tempSearchList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            channelsList.add(tempSearchList.get(i));
                        }
                    }
                    liveChannelsAdapter.notifyDataSetChanged();
                } else {
                    // With two or fewer characters, including an empty box after deleting text,
                    // the whole category is copied back from tempSearchList.
                    channelsList.clear();
                    for (int i = 0; i < tempSearchList.size(); i++) {
                        channelsList.add(tempSearchList.get(i));
                    }
                    liveChannelsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Must be called after setContentView, since every findViewById here looks up the inflated
     * layout.
     */
    void initView() {
        channelsList = new ArrayList<>();
        tempSearchList = new ArrayList<>();
        livechannels_recycler = (RecyclerView) findViewById(R.id.livechannels_recycler);
        category_name_livechannels = (TextView) findViewById(R.id.category_name_livechannels);
        search_livechannels = (EditText) findViewById(R.id.search_livechannels);
        menu_icon_livechannels = (ImageView) findViewById(R.id.menu_icon_livechannels);
        option_icon_livechannels = (ImageView) findViewById(R.id.option_icon_livechannels);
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

        // Every sidebar row uses this activity as its listener, and onClick tells them apart by
        // view id.
        home_screen_sidebar.setOnClickListener(this);
        live_tv_sidebar.setOnClickListener(this);
        livetv_withguide_sidebar.setOnClickListener(this);
        vod_sidebar.setOnClickListener(this);
        series_sidebar.setOnClickListener(this);
        tv_archive_sidebar.setOnClickListener(this);
        settings_sidebar.setOnClickListener(this);
        logout_sidebar.setOnClickListener(this);

        // The grid uses two columns in both the tablet and the phone layout.
        layoutManager_livechannels = new GridLayoutManager(LiveChannelsActivity.this, 2);
        livechannels_recycler.setLayoutManager(layoutManager_livechannels);
    }

    /**
     * Makes the toolbar the action bar. The drawer toggle is registered with its built-in
     * hamburger indicator turned off, so the drawer opens from menu_icon_livechannels instead.
     */
    private void setupDrawer() {

        toolbar_livechannels = (Toolbar) findViewById(R.id.toolbar_livechannels);
        nav_view_livechannels = (NavigationView) findViewById(R.id.nav_view_livechannels);
        drawer_layout_livechannels = (DrawerLayout) findViewById(R.id.drawer_layout_livechannels);
        setSupportActionBar(toolbar_livechannels);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout_livechannels, toolbar_livechannels, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawer_layout_livechannels.addDrawerListener(mDrawerToggle);
        // syncState aligns the toggle with the drawer's current open or closed state once the
        // listener is attached.
        mDrawerToggle.syncState();
    }

    /**
     * The position indexes the given list, which is the filtered channelsList from setLongClick.
     * The dialog text depends on whether that channel id is already stored as a favorite for the
     * logged-in user.
     */
    public void ShowFavoritesPopup(View v, final ArrayList<Parentsetget> list, final int position) {
        AlertDialog.Builder alertDialogBuilder;
        // On API 21 and above the dialog uses the Material alert theme; older devices get the
        // default dialog theme.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            alertDialogBuilder = new AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        String message;
        alertDialogBuilder.setTitle("Alert!");
        if (!mDbHelper.checkChannel(logindetails.getString("username",""),String.valueOf(list.get(position).getId()))) {
            message = "Add to Favorites";
            alertDialogBuilder.setMessage(message);
        } else {
            message = "Delete From Favorites";
            alertDialogBuilder.setMessage(message);
        }
        // Both cancel options are turned off, so only Yes or No closes the dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Favorite status is checked again when Yes is pressed, instead of reusing the
                // result used for the message.
                if (!mDbHelper.checkChannel(logindetails.getString("username",""),String.valueOf(list.get(position).getId()))) {
                    ContentValues cv = new ContentValues();
                    cv.put("ID", list.get(position).getId());
                    cv.put("Name", list.get(position).getName());
                    cv.put("stream_type", list.get(position).getStream_type());
                    cv.put("KeyPicture", list.get(position).getStream_icon());
                    cv.put("epg_channel_id", list.get(position).getEpg_channel_id());
                    cv.put("username", logindetails.getString("username",""));
                    cv.put("num",list.get(position).getNum());
                    // container_ext is always stored as an empty string for live channels.
                    cv.put("container_ext","");
                    // insert returns the row id from the database helper, and that id is only
                    // printed.
                    long test = mDbHelper.insert("favorite", cv);
                    System.out.println("db test ::::::::" + test);
                    Toast.makeText(LiveChannelsActivity.this, "Successfully Added To Favorites", Toast.LENGTH_SHORT).show();
                    // Index 1 of the shared category list is refilled with this user's live
                    // favorites from the database, so the favorites category reflects the new row.
                    // The lists on screen are not rebuilt in this branch.
                    LoadingScreenActivity.categoryList.get(1).getChannels().clear();
                    LoadingScreenActivity.categoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username",""), "live"));
                } else {
                    // The refresh below runs only when deleteFavorite returns false.
                    if (!mDbHelper.deleteFavorite(list.get(position).getId(), logindetails.getString("username",""))) {
                        Toast.makeText(LiveChannelsActivity.this, "Deleted From Favorites", Toast.LENGTH_SHORT).show();
                        LoadingScreenActivity.categoryList.get(1).getChannels().clear();
                        LoadingScreenActivity.categoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username",""), "live"));
                        // Both lists are rebuilt from the current category and a new adapter is
                        // set. This drops any active search filter. If the current category is the
                        // favorites one at index 1, the deleted channel disappears from the grid.
                        channelsList.clear();
                        tempSearchList.clear();
                        for (int i = 0; i < LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().size(); i++) {
                            channelsList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
                            tempSearchList.add(LoadingScreenActivity.categoryList.get(Constant.livecategoryPosition).getChannels().get(i));
                        }
                        sortList();
                        liveChannelsAdapter = new LiveChannelsAdapter(channelsList, LiveChannelsActivity.this);
                        livechannels_recycler.setAdapter(liveChannelsAdapter);
                    }
                }
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sorts both lists in ascending order of getNum. For example, numbers 5, 2, 9 become 2, 5, 9.
     * Collections.sort is stable, so channels with equal numbers keep their insertion order.
     */
    void sortList() {
        Collections.sort(channelsList, new Comparator<Parentsetget>() {
            @Override
            public int compare(final Parentsetget s1, final Parentsetget s2) {
                if (s1.getNum() > s2.getNum()) {
                    return 1;
                } else if (s1.getNum() < s2.getNum()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // tempSearchList is sorted the same way, so restoring the full list after a search gives
        // the same order as the first load.
        Collections.sort(tempSearchList, new Comparator<Parentsetget>() {
            @Override
            public int compare(final Parentsetget s1, final Parentsetget s2) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_screen_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Intent home_screen = new Intent(LiveChannelsActivity.this,HomeScreenActivity.class);
                startActivity(home_screen);
                break;
            case R.id.live_tv_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                // Live TV and TV archive both open LiveCategoryActivity. Only the
                // Constant.flag_livetv value, set before the start, differs between them.
                Constant.flag_livetv = "livetv";
                Intent livetvintent = new Intent(LiveChannelsActivity.this, LiveCategoryActivity.class);
                startActivity(livetvintent);
                break;
            case R.id.livetv_withguide_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "epg";
                Intent epgIntent = new Intent(LiveChannelsActivity.this, LoadingEpgActivity.class);
                startActivity(epgIntent);
                break;
            case R.id.vod_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Intent vod_break = new Intent(LiveChannelsActivity.this,VodCategoryActivity.class);
                startActivity(vod_break);
                break;
            case R.id.series_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Intent series_cat = new Intent(LiveChannelsActivity.this, SeriesCategoryActivity.class);
                startActivity(series_cat);
                break;
            case R.id.tv_archive_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Constant.flag_livetv = "tvarchive";
                Intent archiveintent = new Intent(LiveChannelsActivity.this, LiveCategoryActivity.class);
                startActivity(archiveintent);
                break;
            case R.id.settings_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                Intent settings_activity = new Intent(LiveChannelsActivity.this, SettingsActivity.class);
                startActivity(settings_activity);
                break;
            case R.id.logout_sidebar:
                drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
                // Logout is passed all three preference files used by this screen.
                Constant.Logout(LiveChannelsActivity.this,logindetails,settingsdetails,parentalSetupPreference);
                break;
        }
    }

    @Override
    public void setClick(int position) {
        LivePlayActivity.channelsList.clear();
        for (int i = 0; i < channelsList.size(); i++) {
            LivePlayActivity.channelsList.add(channelsList.get(i));
        }
        LivePlayActivity.channelPos = position;
        LivePlayActivity.stream_name = channelsList.get(position).getName();
        LivePlayActivity.stream_icon = channelsList.get(position).getStream_icon();
        LivePlayActivity.epg_channel_id = channelsList.get(position).getEpg_channel_id();
        // The URL is built as SERVER_URL + stream_type + "/" + username + "/" + password + "/" +
        // id + ".ts". For stream type "live" and id 42, the path ends in
        // "live/<username>/<password>/42.ts".
        LivePlayActivity.playUrl = Constant.SERVER_URL+channelsList.get(position).getStream_type()+"/"+logindetails.getString("username","")+"/"+logindetails.getString("password","")+"/"+channelsList.get(position).getId()+".ts";
        if (settingsdetails.getString("player","").equalsIgnoreCase("default_player")) {
            Intent live_play = new Intent(LiveChannelsActivity.this, LivePlayActivity.class);
            startActivity(live_play);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LivePlayActivity.playUrl));
            intent.setDataAndType(Uri.parse(LivePlayActivity.playUrl), "video/*");
            startActivity(intent);
        }
    }

    @Override
    public void setLongClick(int position, View view) {
        // Passes the displayed list, so the long-pressed position matches the item the user sees.
        ShowFavoritesPopup(view,channelsList,position);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when it is closed does the activity handle back
        // as usual.
        if (drawer_layout_livechannels.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout_livechannels.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate before the activity is destroyed.
        mDbHelper.close();
        super.onDestroy();
    }
}
