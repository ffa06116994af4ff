/*
 * Shows the details of one video-on-demand item whose id, name, icon and stream data callers place
 * in the static fields before starting it. onCreate binds the views, asks the API client for the
 * item's info and shows a progress dialog that cannot be cancelled. onReceiveVODInfo fills the
 * labels through setVodInfo and closes the dialog, while ErrorOnApiCall only closes it. The
 * favourite heart reflects a row in the local database keyed by username and vod_id;
 * Show_FVT_Popup flips that row and rebuilds entry 1 of LoadingScreenActivity.vodcategoryList. The
 * play and trailer buttons pass their values to the next screens through those screens' static
 * fields.
 */
package app.dravevel.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Databasehelper.TestAdapter;
import app.dravevel.ModifiedActivity.VodYouTubeTrailer;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

import com.bumptech.glide.Glide;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_VodDescriptionActivity extends AppCompatActivity implements PrivaLinListner, PrivaLinListnerSeries {

    TestAdapter mDbHelper;
    TextView Up_Movie_Name, Up_Movie_Gen, Up_Movie_Reating, Up_Movie_Desc, User_Name_desc, up_movie_dur, up_movie_res_date, up_movie_upg;
    Button Up_Movie_Play, Up_Movie_Play_trailer;
    ImageView Up_Movie_Poster_Pic;
    String Movie_Desc, Movie_Reating, Movie_pg, Movie_Res_Date, Movie_Duration, Movie_Gen;
    ImageView red_heart_movie;
    LinearLayout desc_up_main,FVT_MOVIE;
    LinearLayout up_back_desc;
    SharedPreferences settingsdetails;
    SharedPreferences parentalSetupPreference;
    SharedPreferences logindetails;
    PrivaLinAPICall objxtreme;
    ProgressDialog pDialog;
    /**
     * Set to true after a favourite is removed on this screen, and to false when one is added and
     * on every onResume.
     */
    public static boolean Flag_Delete = false;
    /**
     * These static inputs outlive any one instance, so each launch shows whatever values were
     * assigned last. Each defaults to the empty string.
     */
    public static String vod_id = "";
    public static String vod_name = "";
    public static String stream_type = "";
    public static String stream_icon = "";
    public static String num = "";
    public static String container_ext = "";
    public static String category_name = "";
    public static String vodurl = "";
    public static String vodID = "";
    public static String Movie_Name_desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must carry the same view ids, because initView looks them up without
        // knowing which layout was chosen.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_update__vod_description_tab);
        } else {
            setContentView(R.layout.activity_update__vod_description);
        }
        settingsdetails = getSharedPreferences("settingsdetails", 0);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", 0);
        logindetails = getSharedPreferences("logindetails", 0);
        initView();
        objxtreme = new PrivaLinAPICall(Constant.SERVER_URL, Update_VodDescriptionActivity.this);
        // The reply to this request is handled in onReceiveVODInfo, which fills the detail labels
        // and closes the dialog shown a few lines below.
        objxtreme.GetVODInfor(vod_id);
        mDbHelper = new TestAdapter(Update_VodDescriptionActivity.this);
        // The database is created if needed and then opened. This must happen before checkChannel
        // below, and onDestroy closes it.
        mDbHelper.createDatabase();
        mDbHelper.open();
        ShowProgressDilog(Update_VodDescriptionActivity.this);
        User_Name_desc.setText(logindetails.getString("username", ""));
        // When checkChannel returns true, this user already has vod_id as a favourite and the red
        // heart is shown; otherwise the outline is shown. Show_FVT_Popup keeps the icon in step
        // with later changes.
        if (!mDbHelper.checkChannel(logindetails.getString("username", ""), vod_id)) {
            red_heart_movie.setImageDrawable(getResources().getDrawable(R.drawable.fvrt));
        } else {
            red_heart_movie.setImageDrawable(getResources().getDrawable(R.drawable.red_heart));
        }
        Up_Movie_Play_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Update_VodDescriptionActivity.this, VodYouTubeTrailer.class));
            }
        });

        up_back_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Up_Movie_Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this movie to the player through its static fields, which the player's
                // next and previous change.
                Update_VodPlayerActivity.vodurl = vodurl;
                Update_VodPlayerActivity.vodID = vod_id;
                startActivity(new Intent(Update_VodDescriptionActivity.this, Update_VodPlayerActivity.class));
            }
        });
        FVT_MOVIE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_FVT_Popup();
            }
        });
        // The title comes from the static Movie_Name_desc, not from the fetched info, so it
        // appears before the request returns.
        Up_Movie_Name.setText(Movie_Name_desc);

    }

    /**
     * Toggles the favourite for the current user: a missing row is inserted, and an existing row
     * is deleted.
     */
    private void Show_FVT_Popup() {
        if (!mDbHelper.checkChannel(logindetails.getString("username", ""), vod_id)) {
            ContentValues cv = new ContentValues();
            Flag_Delete = false;
            cv.put("ID", vod_id);
            cv.put("Name", Movie_Name_desc);
            cv.put("stream_type", stream_type);
            cv.put("KeyPicture", stream_icon);
            // The epg_channel_id column is stored empty for these rows.
            cv.put("epg_channel_id", "");
            cv.put("username", logindetails.getString("username", ""));
            cv.put("num", num);
            cv.put("container_ext", container_ext);
            // The result is only printed; the success toast and the list refresh below run
            // whatever insert returns.
            long test = mDbHelper.insert("favorite", cv);
            System.out.println("db test ::::::::" + test);
            Toast.makeText(Update_VodDescriptionActivity.this, "Successfully Added To Favorites", Toast.LENGTH_SHORT).show();
            // Entry 1 of the shared category list is cleared and reloaded with this user's "movie"
            // favourites from the database, so it matches the row just written.
            LoadingScreenActivity.vodcategoryList.get(1).getChannels().clear();
            LoadingScreenActivity.vodcategoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username", ""), "movie"));
            red_heart_movie.setImageDrawable(getResources().getDrawable(R.drawable.red_heart));
        } else {
            // Integer.parseInt throws NumberFormatException for a non-numeric vod_id, such as the
            // empty default. The refresh and icon change in this branch run only when
            // deleteFavorite returns false.
            if (!mDbHelper.deleteFavorite(Integer.parseInt(vod_id), logindetails.getString("username", ""))) {
                Flag_Delete = true;
                Toast.makeText(Update_VodDescriptionActivity.this, "Deleted From Favorites", Toast.LENGTH_SHORT).show();
                LoadingScreenActivity.vodcategoryList.get(1).getChannels().clear();
                LoadingScreenActivity.vodcategoryList.get(1).setChannels(mDbHelper.getFavoriteList(logindetails.getString("username", ""), "movie"));
                // Any exception thrown while notifying the category screen's adapters is caught
                // and printed, so the heart icon below still changes.
                try {
                    Update_VodCategoryActivity categoryScreen = new Update_VodCategoryActivity();
                    categoryScreen.vodListAdapter.notifyDataSetChanged();
                    categoryScreen.vodCategoryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                red_heart_movie.setImageDrawable(getResources().getDrawable(R.drawable.fvrt));

            }
        }
    }


    private void initView() {
        User_Name_desc = (TextView) findViewById(R.id.User_Name_desc);
        Up_Movie_Name = (TextView) findViewById(R.id.Up_Movie_Name);
        Up_Movie_Gen = (TextView) findViewById(R.id.Up_Movie_Gen);
        Up_Movie_Reating = (TextView) findViewById(R.id.Up_Movie_Reating);
        Up_Movie_Desc = (TextView) findViewById(R.id.Up_Movie_Desc);
        User_Name_desc = (TextView) findViewById(R.id.User_Name_desc);
        up_movie_dur = (TextView) findViewById(R.id.up_movie_dur);
        up_movie_res_date = (TextView) findViewById(R.id.up_movie_res_date);
        up_movie_upg = (TextView) findViewById(R.id.up_movie_upg);
        Up_Movie_Play = (Button) findViewById(R.id.Up_Movie_Play);
        Up_Movie_Play_trailer = (Button) findViewById(R.id.Up_Movie_Play_trailer);
        Up_Movie_Poster_Pic = (ImageView) findViewById(R.id.Up_Movie_Poster_Pic);
        red_heart_movie = (ImageView) findViewById(R.id.red_heart_movie);
        up_back_desc = (LinearLayout) findViewById(R.id.up_back_desc);
        desc_up_main = (LinearLayout) findViewById(R.id.desc_up_main);
        FVT_MOVIE = (LinearLayout) findViewById(R.id.FVT_MOVIE);
    }

    /**
     * This callback and the other empty ones are required by the two listener interfaces. On this
     * screen only the VOD info and error callbacks do anything.
     */
    @Override
    public void onSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> liveCategories, ArrayList<HashMap> vodCategories, ArrayList<HashMap> radioCategories) {

    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    @Override
    public void ErrorOnApiCall() {
        DismissProgress(Update_VodDescriptionActivity.this);
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> liveStreamsEpg) {

    }

    @Override
    public void onReceiveVODInfo(JSONObject info) {
        // The dialog is dismissed on both the success path and the JSONException path, so a failed
        // parse never leaves the screen blocked.
        try {
            setVodInfo(info);
            DismissProgress(Update_VodDescriptionActivity.this);
        } catch (JSONException e) {
            DismissProgress(Update_VodDescriptionActivity.this);
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> seriesCaregories) {

    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> seriesList) {

    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> seriesSessions) {

    }

    /**
     * Each key is read in its own try block. A missing key makes getString throw, which leaves
     * that one label with its layout text while the other keys are still read; an empty value
     * shows "N/A". For example, {"duration":"","rating":"7"} gives the duration "N/A" and the
     * rating "7", and the genre label keeps its layout text.
     */
    void setVodInfo(JSONObject info) throws JSONException {
        //duration
        try {
            if (info.getString("duration").equalsIgnoreCase("")) {
                up_movie_dur.setText("N/A");
            } else {
                up_movie_dur.setText(info.getString("duration"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rating
        try {
            if (info.getString("rating").equalsIgnoreCase("")) {
                Up_Movie_Reating.setText("N/A");
            } else {
                Up_Movie_Reating.setText(info.getString("rating"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // genre
        try {
            if (info.getString("genre").equalsIgnoreCase("")) {
                Up_Movie_Gen.setText("N/A");
            } else {
                Up_Movie_Gen.setText(info.getString("genre"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //setreleasedate
        try {
            if (info.getString("releasedate").equalsIgnoreCase("")) {
                up_movie_res_date.setText("N/A");
            } else {
                up_movie_res_date.setText(info.getString("releasedate"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //cover_big
        try {
            // While the cover_big URL loads, the placeholder drawable is shown.
            Glide.with(this).load(info.getString("cover_big")).placeholder(R.drawable.firste_favourites).into(Up_Movie_Poster_Pic);
        } catch (Exception e) {
            // Without a poster the placeholder is shown, and the fields below are still set.
            Glide.with(this).load(R.drawable.firste_favourites).into(Up_Movie_Poster_Pic);
        }
        //description
        try {
            if (info.getString("description").equalsIgnoreCase("")) {
                Up_Movie_Desc.setText("N/A");
            } else {
                Up_Movie_Desc.setText(info.getString("description"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //age
        try {
            if (info.getString("age").equalsIgnoreCase("")) {
                up_movie_upg.setText("N/A");
            } else {
                up_movie_upg.setText(info.getString("age"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //youtube trailer ID link
        try {
            // The trailer button reads this static value. If the key is missing, it is emptied,
            // so the previously opened item's trailer is not played.
            VodYouTubeTrailer.trailerID = info.getString("youtube_trailer");
        } catch (Exception e) {
            VodYouTubeTrailer.trailerID = "";
            e.printStackTrace();
        }

    }

    /**
     * The dialog is shown first and its content is then replaced with the custom layout on a
     * transparent window. Because it cannot be cancelled, it blocks input until DismissProgress
     * runs.
     */
    void ShowProgressDilog(Context context) {
        pDialog = new ProgressDialog(context, R.style.pg_style);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);
    }

    /**
     * Does nothing when the dialog was never created or is already closed. This case arises
     * because both API callbacks and onBackPressed call this method.
     */
    void DismissProgress(Context context) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the delete flag each time the screen returns to the foreground.
        Flag_Delete = false;
    }

    @Override
    protected void onDestroy() {
        // Closes the database that onCreate opened.
        mDbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the progress dialog is closed if it is still showing,
        // and then the activity is finished.
        super.onBackPressed();
        DismissProgress(Update_VodDescriptionActivity.this);
        finish();
    }
}
