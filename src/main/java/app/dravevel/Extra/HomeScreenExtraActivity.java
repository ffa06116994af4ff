/*
 * Home screen that shows the clock, date, logged-in username and account expiry from the
 * logindetails preferences, then routes to the live or VOD category screens. initView binds six
 * tile images and registers this activity as their focus listener, so moving focus between tiles
 * enlarges the focused one and shrinks the one it left. Only the live and VOD tiles get click
 * handlers here; the live one also sets Constant.flag_livetv first.
 */
package app.dravevel.Extra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Activity.VodCategoryActivity;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

public class HomeScreenExtraActivity extends AppCompatActivity implements View.OnFocusChangeListener {

    ImageView live_homescreen;
    ImageView vod_homescreen;
    ImageView series_homescreen;

    ImageView epg_homescreen;
    ImageView recording_homescreen;
    ImageView catchup_homescreen;

    /**
     * Filled once in onCreate; nothing in this class refreshes the time afterwards.
     */
    TextView time_homescreen;
    TextView date_homescreen;
    TextView expiry_date_homescreen;
    TextView username_homescreen;

    SharedPreferences logindetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //FullScreenCall
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_homescreen_extra);

        logindetails = getSharedPreferences("logindetails", 0);

        // initView must follow setContentView, since it looks the views up in that layout, and
        // precede the setText calls that use them.
        initView();

        time_homescreen.setText(Constant.GetCurrentTime("HH:mm"));
        date_homescreen.setText(Constant.GetCurrentDate("EEE dd/MM"));
        username_homescreen.setText("Logged in as : "+logindetails.getString("username",""));

        // A missing or non-numeric exp_date gives an empty date from getExpdate, shown as
        // Unlimited.
        try {
            // getExpdate is called twice, once to test for an empty result and once to display it.
            if (Constant.getExpdate(logindetails.getString("exp_date","")).equals("")){
                expiry_date_homescreen.setText("Expiration : Unlimited");
            }else {
                // exp_date is a Unix date, shown as the other screens show it.
                expiry_date_homescreen.setText("Expiration : "+ Constant.getExpdate(logindetails.getString("exp_date","")));
            }
        }catch (Exception e){
            // Any exception from getExpdate also falls back to Unlimited.
            expiry_date_homescreen.setText("Expiration : Unlimited");
        }


        live_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before startActivity, so it already holds livetv when the
                // live category screen starts.
                Constant.flag_livetv = "livetv";
                startActivity(new Intent(HomeScreenExtraActivity.this, LiveCategoryActivity.class));
            }
        });

        vod_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VOD tile leaves flag_livetv at whatever value it last had.
                startActivity(new Intent(HomeScreenExtraActivity.this, VodCategoryActivity.class));
            }
        });
    }

    void initView(){
        live_homescreen = (ImageView) findViewById(R.id.live_homescreen);
        vod_homescreen  = (ImageView) findViewById(R.id.vod_homescreen);
        series_homescreen  = (ImageView) findViewById(R.id.series_homescreen);
        epg_homescreen  = (ImageView) findViewById(R.id.epg_homescreen);
        recording_homescreen  = (ImageView) findViewById(R.id.recording_homescreen);
        catchup_homescreen  = (ImageView) findViewById(R.id.catchup_homescreen);
        time_homescreen  = (TextView) findViewById(R.id.time_homescreen);
        date_homescreen  = (TextView) findViewById(R.id.date_homescreen);
        expiry_date_homescreen  = (TextView) findViewById(R.id.expiry_date_homescreen);
        username_homescreen = (TextView) findViewById(R.id.username_homescreen);

        live_homescreen.setOnFocusChangeListener(this);
        vod_homescreen.setOnFocusChangeListener(this);
        series_homescreen.setOnFocusChangeListener(this);
        epg_homescreen.setOnFocusChangeListener(this);
        recording_homescreen.setOnFocusChangeListener(this);
        catchup_homescreen.setOnFocusChangeListener(this);
    }

    /**
     * Plays R.anim.enlarge on gaining focus and R.anim.decrease on losing it. Fill-after is kept
     * only for the gain, so the tile stays enlarged while focused and the view returns to its
     * normal state once the shrink ends.
     */
    void focuschangeanimation(View v, boolean hasFocus) {
        int focus = 0;
        if (hasFocus) {
            focus = R.anim.enlarge;
        } else {
            focus = R.anim.decrease;
        }
        // Load or start failures only print a trace, leaving the tile without animation.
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

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every case runs the same animation; views with any other id get none.
        switch (v.getId()) {
            case R.id.catchup_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.epg_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.live_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.recording_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.series_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
            case R.id.vod_homescreen:
                focuschangeanimation(v, hasFocus);
                break;
        }
    }
}
