/*
 * Shows a landscape, full-screen home screen of four focusable tiles that open the VOD, series,
 * live and configuration screens, plus a clock and date that refresh themselves. onCreate picks a
 * tablet or phone layout, binds views in iniView, wires focus effects in Focus, then starts a
 * background thread whose CountDownRunner calls doWork every second; doWork hands the text update
 * to the UI thread. onDestroy interrupts that thread to end the loop. The back key opens a
 * confirmation dialog instead of simply leaving.
 */
package app.dravevel.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dravevel.R;
import app.dravevel.Utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Update_HomeScreenActivity extends AppCompatActivity {
    /**
     * The four tiles; each shows its matching icon below only while it holds focus.
     */
    CardView MOVIE_TAB_UPDATE,SERIES_TAB_UPDATE,LIVE_TV_TAB_UPDATE,SETTING_TAB_UPDATE;
    ImageView MOVIE_TAB_UPDATE_IMG,SERIES_TAB_UPDATE_IMG,LIVE_TV_TAB_UPDATE_IMG,SETTING_TAB_UPDATE_IMG;
    TextView Time_System,Date_System;
    LinearLayout Img_Tiles,Config_Title;
    /**
     * The clock thread; created and started in onCreate, interrupted in onDestroy.
     */
    Thread myThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a layout_type equal to "tablet", ignoring case, selects the tablet layout; any
        // other value gets the phone layout, so both layouts must define every ID that iniView
        // looks up.
        if(Constant.layout_type.equalsIgnoreCase("tablet"))
        {
            setContentView(R.layout.activity_update__home_screen_tab);
        }
        else {
            setContentView(R.layout.activity_update__home_screen);
        }
        // Make to run your application only in landscape mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Order matters: views exist only after setContentView, and Focus, the clock thread and
        // the click listeners all dereference the fields iniView fills, so moving any of them
        // earlier leaves those fields null.
        iniView();
        Focus();
        myThread = new Thread(new CountDownRunner());
        myThread.start();

        // Each tile starts its screen without finishing this activity, so pressing back on that
        // screen returns here.
        MOVIE_TAB_UPDATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Update_VodCategoryActivity.class));
            }
        });


        SERIES_TAB_UPDATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Update_SeriesCategoryActivity.class));
            }
        });

        LIVE_TV_TAB_UPDATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Update_LiveCategoryActivity.class));
            }
        });

        SETTING_TAB_UPDATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Update_Configaration.class));
            }
        });

    }
    void Focus(){
        MOVIE_TAB_UPDATE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                try {
                    // Gaining focus plays the enlarge animation and shows the icon; losing it
                    // plays decrease and hides the icon with GONE, so it takes no layout space.
                    int anim = hasFocus ? R.anim.enlarge : R.anim.decrease;
                    if (hasFocus){
                        MOVIE_TAB_UPDATE_IMG.setVisibility(View.VISIBLE);
                    } else {
                        MOVIE_TAB_UPDATE_IMG.setVisibility(View.GONE);
                    }
                    Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), anim);
                    // setFillAfter(true) keeps the tile at its enlarged size after the animation
                    // ends, while false lets the shrunken tile snap back to its layout size once
                    // decrease finishes.
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // Same focus effect as the movie tile, driving the series icon.
        SERIES_TAB_UPDATE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                try {
                    int anim = hasFocus ? R.anim.enlarge : R.anim.decrease;
                    if (hasFocus){
                        SERIES_TAB_UPDATE_IMG.setVisibility(View.VISIBLE);
                    } else {
                        SERIES_TAB_UPDATE_IMG.setVisibility(View.GONE);
                    }
                    Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), anim);
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });






        // Same focus effect, driving the live TV icon.
        LIVE_TV_TAB_UPDATE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                try {
                    int anim = hasFocus ? R.anim.enlarge : R.anim.decrease;
                    if (hasFocus){
                        LIVE_TV_TAB_UPDATE_IMG.setVisibility(View.VISIBLE);
                    } else {
                        LIVE_TV_TAB_UPDATE_IMG.setVisibility(View.GONE);
                    }
                    Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), anim);
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // Same focus effect, driving the settings icon.
        SETTING_TAB_UPDATE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                try {
                    int anim = hasFocus ? R.anim.enlarge : R.anim.decrease;
                    if (hasFocus){
                        SETTING_TAB_UPDATE_IMG.setVisibility(View.VISIBLE);
                    } else {
                        SETTING_TAB_UPDATE_IMG.setVisibility(View.GONE);
                    }
                    Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), anim);
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Focus starts on the movie tab, so D-pad navigation has a starting point when the screen
        // opens. It is requested after the listeners are set, so the tab enlarges and shows its
        // icon.
        MOVIE_TAB_UPDATE.requestFocus();


    }

    /**
     * The casts assume each ID names a view of that type in the chosen layout; an absent ID gives
     * null, and the first listener call on it would throw.
     */
    private void iniView()
    {
        MOVIE_TAB_UPDATE =(CardView)findViewById(R.id.MOVIE_TAB_UPDATE);
        SERIES_TAB_UPDATE=(CardView)findViewById(R.id.SERIES_TAB_UPDATE);
        LIVE_TV_TAB_UPDATE=(CardView)findViewById(R.id.LIVE_TV_TAB_UPDATE);
        SETTING_TAB_UPDATE=(CardView)findViewById(R.id.SETTING_TAB_UPDATE);


        MOVIE_TAB_UPDATE_IMG =(ImageView)findViewById(R.id.MOVIE_TAB_UPDATE_IMG);
        SERIES_TAB_UPDATE_IMG=(ImageView)findViewById(R.id.SERIES_TAB_UPDATE_IMG);
        LIVE_TV_TAB_UPDATE_IMG=(ImageView)findViewById(R.id.LIVE_TV_TAB_UPDATE_IMG);
        SETTING_TAB_UPDATE_IMG=(ImageView)findViewById(R.id.SETTING_TAB_UPDATE_IMG);

        Time_System=(TextView)findViewById(R.id.Time_System);
        Date_System=(TextView)findViewById(R.id.Date_System);

    }


    /**
     * Called from the clock thread, so the text changes are posted with runOnUiThread, since views
     * may only be touched on the UI thread.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try{
                    SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE");
                    String dayName = dayNameFormat.format(new Date());

                    SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM");
                    String MonthName = monthNameFormat.format(new Date());

                    SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd");
                    String DateM = dayOfMonthFormat.format(new Date());
                    // The date reads as full day name, two-digit day and full month name with a
                    // trailing space; on the fifth of a month the middle part is "05".
                    Date_System.setText(dayName + " " + DateM + " " + MonthName + " ");


                    try{
                        // A 12-hour clock with an AM/PM marker, so 15:07 shows as "03:07 PM"; a
                        // failure here is printed but leaves the date already set.
                        String currentDateTimeString = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
                        Time_System.setText(currentDateTimeString);
                    }catch (Exception e) {e.printStackTrace();}
                }catch (Exception e) {}
            }
        });
    }

    class CountDownRunner implements Runnable{
        public void run(){
            // Runs on a background thread and refreshes the clock once a second; it stops only
            // when this thread's interrupt flag is set, as onDestroy does. Other exceptions are
            // swallowed so one failed tick does not end the loop.
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doWork();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so it is set again
                    // here; without this the while condition would stay true and the thread would
                    // keep running after onDestroy.
                    Thread.currentThread().interrupt();
                }catch(Exception e){
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The interrupt normally lands while the thread sleeps, which ends the loop through the
        // catch above.
        myThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitByBackKey();
    }

    protected void exitByBackKey() {

        new AlertDialog.Builder(Update_HomeScreenActivity.this)
                .setMessage("Do you want to exit application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and those below it in the task,
                        // finish closes this one, and System.exit then ends the whole process.
                        Update_HomeScreenActivity.this.finishAffinity();
                        finish();
                        System.exit(0);
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    // An empty listener: the dialog still closes on "No" and the screen stays as
                    // it was.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

}
