/*
 * Fills the public static lists with live, movie and series categories and sends the progress bar
 * from 20 to 70 to 100 as each reply comes in. Each of the three lists starts with an "ALL" entry
 * with id -1 and a "Favorites" entry with id -2, ahead of the server's categories. Favorites come
 * from the local database through mDbHelper, keyed by the saved username. If a step fails, the
 * error alert is shown and the screen stays open.
 */
package app.dravevel.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.dravevel.Databasehelper.TestAdapter;
import app.dravevel.R;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Setget.SetgetCategory;
import app.dravevel.Utils.Constant;

import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads live, movie and series categories into the static lists below, then opens
 * Update_HomeScreenActivity, or, when started by the refresh menu, goes back. The steps are
 * chained: onCreate requests channel data, onSuccess then requests series categories, and
 * onReceiveSeriesCaregories moves on.
 */
public class LoadingScreenActivity extends AppCompatActivity implements PrivaLinListner, PrivaLinListnerSeries
{
    /**
     * Static, so the lists outlive this activity. Each load clears and rebuilds them. Index 0 is
     * ALL, index 1 is Favorites, and the live categories follow.
     */
    public static ArrayList<SetgetCategory> categoryList = new ArrayList<>();
    public static ArrayList<SetgetCategory> vodcategoryList = new ArrayList<>();
    /**
     * Holds every live channel in read order. After onSuccess, the ALL entry of categoryList
     * refers to this same list object.
     */
    public static ArrayList<Parentsetget> allchannelsList = new ArrayList<>();
    /**
     * Raw maps keyed "category_name" and "category_id". The first two are the local All and
     * Favorites entries; the rest are passed on from the server unchanged.
     */
    public static ArrayList<HashMap> allseriescategories = new ArrayList<>();
    SharedPreferences logindetails, serverdetails;
    TestAdapter mDbHelper;
    PrivaLinAPICall objxtream;
    /**
     * Every movie from every category. It is sorted newest first and becomes the channel list of
     * the ALL entry in vodcategoryList.
     */
    ArrayList<Parentsetget> allvodlist;
    Handler handler;
    ProgressBar progressbar_loadingscreen;
    ImageView load_new;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        logindetails = getSharedPreferences ("logindetails", MODE_PRIVATE);
        serverdetails = getSharedPreferences ("serverdetails", MODE_PRIVATE);
        if (Constant.layout_type.equalsIgnoreCase ("tablet")) {
            setContentView (R.layout.activity_loadingscreen_tab);
        } else {
            setContentView (R.layout.activity_loadingscreen);
        }

        mDbHelper = new TestAdapter (LoadingScreenActivity.this);
        // The helper stays open so onSuccess can query favorites for both "live" and "movie".
        mDbHelper.createDatabase ();
        mDbHelper.open ();
        load_new = findViewById (R.id.load_new);
        // Pivots at half the view's own width and height, so the image spins in place. One turn
        // takes 500 ms and repeats until the activity finishes.
        RotateAnimation rotate = new RotateAnimation (0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration (500);
        rotate.setRepeatCount (Animation.INFINITE);
        rotate.setInterpolator (new LinearInterpolator ());
        load_new.startAnimation (rotate);
        progressbar_loadingscreen = findViewById (R.id.progressbar_loadingscreen);
        if (progressbar_loadingscreen != null) {
            progressbar_loadingscreen.setProgress (20);
        }
        // Saved under "ip" by LoginActivity after a successful login. If nothing was saved, the
        // empty default is used.
        Constant.SERVER_URL = serverdetails.getString ("ip", "");
        objxtream = new PrivaLinAPICall (Constant.SERVER_URL, this);
        // Passing this as the listener means the reply arrives in onSuccess or ErrorOnApiCall.
        objxtream.GetAllChanneldata ();
    }

    @Override
    public void onSuccess (SharedPreferences pref, ArrayList<HashMap> LiveChannelCategory, ArrayList<HashMap> movieCategory, ArrayList<HashMap> radioCategory)
    {
        try {
            // Clearing first keeps a refresh run from appending a second copy of every category
            // and channel.
            categoryList.clear ();
            vodcategoryList.clear ();
            allchannelsList.clear ();
            logindetails = pref;
            progressbar_loadingscreen.setProgress (70);
            // Starts with an empty list, which is swapped for allchannelsList once every live
            // channel has been read.
            SetgetCategory setgetCategoryall = new SetgetCategory ();
            setgetCategoryall.setCategory_name ("ALL");
            setgetCategoryall.setCategory_id ("-1");
            setgetCategoryall.setChannels (new ArrayList<Parentsetget> ());
            categoryList.add (setgetCategoryall);

            SetgetCategory setgetCategoryfav = new SetgetCategory ();
            setgetCategoryfav.setCategory_name ("Favorites");
            setgetCategoryfav.setCategory_id ("-2");
            setgetCategoryfav.setChannels (mDbHelper.getFavoriteList(logindetails.getString("username",""),"live"));
            categoryList.add (setgetCategoryfav);
            // Starts at index 1, so the first live category map is never added. For example, 5
            // server categories give 2 local entries plus 4, which is 6 entries in categoryList.
            for (int x = 1; x < LiveChannelCategory.size (); x++) {
                SetgetCategory setgetCategory = new SetgetCategory ();
                setgetCategory.setCategory_name (LiveChannelCategory.get (x).get ("cate_name").toString ());
                setgetCategory.setCategory_id (LiveChannelCategory.get (x).get ("cat_id").toString ());
                setgetCategory.setChannels (new ArrayList<Parentsetget> ());
                // Each category map holds "channels" as a list of maps with the keys Name, ID,
                // KeyPicture, isArchive, epg_channel_id and num. A missing key makes toString
                // throw, and the outer catch takes over.
                for (int y = 0; y < ((ArrayList) LiveChannelCategory.get (x).get ("channels")).size (); y++) {
                    Parentsetget parentsetget = new Parentsetget ();
                    parentsetget.setName (((HashMap) ((ArrayList) LiveChannelCategory.get (x).get ("channels")).get (y)).get ("Name").toString ());
                    // A non-numeric "ID" or "num" makes parseInt throw. The outer catch then stops
                    // the whole load with an error message, GetSeriesCategories is never called
                    // and this screen stays open.
                    parentsetget.setId (Integer.parseInt (((HashMap) ((ArrayList) LiveChannelCategory.get (x).get ("channels")).get (y)).get ("ID").toString ()));
                    parentsetget.setStream_icon (((HashMap) ((ArrayList) LiveChannelCategory.get (x).get ("channels")).get (y)).get ("KeyPicture").toString ());
                    // The value is cast to Boolean, so any other type throws ClassCastException
                    // inside the outer try.
                    parentsetget.setIs_archived ((Boolean) ((HashMap) ((ArrayList) LiveChannelCategory.get (x).get ("channels")).get (y)).get ("isArchive"));
                    parentsetget.setEpg_channel_id (((HashMap) ((ArrayList) LiveChannelCategory.get (x).get ("channels")).get (y)).get ("epg_channel_id").toString ());
                    parentsetget.setNum (Integer.parseInt (((HashMap) ((ArrayList) LiveChannelCategory.get (x).get ("channels")).get (y)).get ("num").toString ()));
                    parentsetget.setStream_type ("live");
                    // The same object goes into allchannelsList and into its own category, so both
                    // lists share each channel.
                    allchannelsList.add (parentsetget);
                    setgetCategory.getChannels ().add (parentsetget);
                }
                categoryList.add (setgetCategory);
            }
            // Index 0 is the ALL entry added above.
            categoryList.get (0).setChannels (allchannelsList);


            SetgetCategory setgetCategoryallvod = new SetgetCategory ();
            setgetCategoryallvod.setCategory_name ("ALL");
            setgetCategoryallvod.setCategory_id ("-1");
            setgetCategoryallvod.setChannels (new ArrayList<Parentsetget> ());
            vodcategoryList.add (setgetCategoryallvod);

            SetgetCategory setgetCategoryfavvod = new SetgetCategory ();
            setgetCategoryfavvod.setCategory_name ("Favorites");
            setgetCategoryfavvod.setCategory_id ("-2");
            setgetCategoryfavvod.setChannels (mDbHelper.getFavoriteList(logindetails.getString("username",""),"movie"));
            vodcategoryList.add (setgetCategoryfavvod);

            allvodlist = new ArrayList<> ();
            // Unlike the live loop, this one starts at 0, so every movie category is kept.
            for (int x = 0; x < movieCategory.size (); x++) {
                SetgetCategory setgetCategory = new SetgetCategory ();
                setgetCategory.setCategory_name (movieCategory.get (x).get ("cate_name").toString ());
                setgetCategory.setCategory_id (movieCategory.get (x).get ("cat_id").toString ());
                setgetCategory.setChannels (new ArrayList<Parentsetget> ());

                for (int y = 0; y < ((ArrayList) movieCategory.get (x).get ("channels")).size (); y++) {
                    Parentsetget parentsetget = new Parentsetget ();
                    parentsetget.setName (((HashMap) ((ArrayList) movieCategory.get (x).get ("channels")).get (y)).get ("Name").toString ());
                    parentsetget.setId (Integer.parseInt (((HashMap) ((ArrayList) movieCategory.get (x).get ("channels")).get (y)).get ("ID").toString ()));
                    parentsetget.setStream_icon (((HashMap) ((ArrayList) movieCategory.get (x).get ("channels")).get (y)).get ("KeyPicture").toString ());
                    parentsetget.setContainer_extension (((HashMap) ((ArrayList) movieCategory.get (x).get ("channels")).get (y)).get ("container_extension").toString ());
                    parentsetget.setNum (Integer.parseInt (((HashMap) ((ArrayList) movieCategory.get (x).get ("channels")).get (y)).get ("num").toString ()));
                    // The stored value is later parsed by sortByDate with the pattern "yyyy-MM-dd
                    // HH:mm". A string that pattern cannot read makes the sort throw.
                    parentsetget.setAdded (Constant.getDateFromUnixdate (((HashMap) ((ArrayList) movieCategory.get (x).get ("channels")).get (y)).get ("added").toString ()));
                    parentsetget.setStream_type ("movie");
                    setgetCategory.getChannels ().add (parentsetget);
                    allvodlist.add (parentsetget);

                }
                vodcategoryList.add (setgetCategory);
            }

            // A sort failure is only logged, so the load goes on to the series step instead of
            // reaching the outer error alert.
            try {
                sortByDate ();
            } catch (Exception e) {
                e.printStackTrace ();
            }
            // Set after sorting, so the ALL movie entry holds the sorted list.
            vodcategoryList.get (0).setChannels (allvodlist);

            // Reached only if everything above succeeded. The reply arrives in
            // onReceiveSeriesCaregories.
            objxtream.GetSeriesCategories ();
        } catch (Exception e) {
            e.printStackTrace ();
            Constant.ShowErrorAlert (this, "Channel data could not be read");
        }

    }

    /**
     * This callback and the other empty ones below do nothing here. This screen only acts on
     * onSuccess, ErrorOnApiCall and onReceiveSeriesCaregories.
     */
    @Override
    public void onMACAuthenticationSuccess (String username, String password)
    {

    }

    @Override
    public void ErrorOnApiCall ()
    {
        // Nothing is retried, and the loading screen stays up behind the alert.
        Constant.ShowErrorAlert (this, "Connection Error");
    }

    @Override
    public void onEPGDataSuccess (SharedPreferences pref, ArrayList<HashMap> hashMap)
    {

    }

    @Override
    public void onReceiveVODInfo (JSONObject jsonObject)
    {

    }

    @Override
    protected void onDestroy ()
    {
        super.onDestroy ();
    }

    @Override
    public void onReceiveSeriesList (ArrayList<HashMap> arrayList)
    {

    }

    @Override
    public void onReceiveSeriesCaregories (ArrayList<HashMap> arrayList)
    {
        try {
            // Clearing first means three server categories always give exactly five entries: All,
            // Favorites and the three.
            allseriescategories.clear ();
            HashMap<String, String> hashMap = new HashMap<> ();
            hashMap.put ("category_name", "All");
            hashMap.put ("category_id", "-1");
            allseriescategories.add (hashMap);
            HashMap<String, String> hashMapfav = new HashMap<> ();
            hashMapfav.put ("category_name", "Favorites");
            hashMapfav.put ("category_id", "-2");
            allseriescategories.add (hashMapfav);
            for (int y = 0; y < arrayList.size (); y++) {
                allseriescategories.add (arrayList.get (y));
            }

            progressbar_loadingscreen.setProgress (100);
            // A refresh from a drawer screen goes back to that screen.
            if (!getIntent ().getBooleanExtra ("refresh", false)) {
                startActivity (new Intent (LoadingScreenActivity.this, Update_HomeScreenActivity.class));
            }
            // Called in both cases. On a refresh, the screen that started this one is shown again.
            finish ();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    @Override
    public void onReceiveSeriesSessions (ArrayList<HashMap> arrayList)
    {

    }

    /**
     * Sorts allvodlist in place, newest "added" first, because compare parses o2 before o1. A
     * movie added later therefore comes before one added earlier.
     */
    void sortByDate ()
    {
        Collections.sort (allvodlist, new Comparator<Parentsetget> () {
            DateFormat f = new SimpleDateFormat ("yyyy-MM-dd HH:mm");

            @Override
            public int compare (Parentsetget o1, Parentsetget o2)
            {
                try {
                    return f.parse (o2.getAdded ()).compareTo (f.parse (o1.getAdded ()));
                } catch (ParseException e) {
                    // Rethrown unchecked because compare cannot throw ParseException. onSuccess
                    // catches it around the sortByDate call.
                    throw new IllegalArgumentException (e);
                }
            }
        });
    }
}
