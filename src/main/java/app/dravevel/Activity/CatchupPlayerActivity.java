/*
 * Plays one catch-up recording with LibVLC on a full-screen SurfaceView, using the static
 * catchup_playurl and catchup_epgname. onResume builds the player and starts the media, and
 * onPause releases everything, so each return to this screen loads the media again. After LibVLC
 * reports Playing, the UpdateSongTime runnable polls every 100 ms to refresh the elapsed and total
 * labels and the seek bar. The seek bar, the play/pause button and the ten-second jump buttons all
 * act on that same MediaPlayer. The title and control bar hide after 10 s, and showhandler
 * restarts that countdown on a tap, a button press or a D-pad key.
 */
package app.dravevel.Activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.R;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class CatchupPlayerActivity extends AppCompatActivity implements MediaPlayer.EventListener, IVLCVout.Callback {

    /**
     * Both must be set before this activity starts. The URL is read each time playback starts,
     * in onResume.
     */
    public static String catchup_playurl = "", catchup_epgname = "";
    SurfaceView catchup_player;

    LinearLayout frame_controls_catchup_player;
    FrameLayout previous_channel_catchup_player, rewind_catchup_player, playpause_catchup_player, fastfowrward_catchup_player, next_channel_catchup_player;
    TextView channel_name_catchup_player, start_time_catchup_player, end_time_catchup_player;
    ImageView playpauseicon_catchup_player;
    SeekBar seekBar_catchup_player;
    /**
     * Both values are milliseconds, as returned by MediaPlayer.getTime and getLength.
     */
    double starttime = 0, finalTime = 0;
    /**
     * Changed from 0 to 1 on the first UpdateSongTime tick, so the seek bar's maximum is taken
     * from the length read on that tick alone.
     */
    public int oneTimeOnly = 0;
    /**
     * Created along with the activity on the main thread, so UpdateSongTime and the seek-bar posts
     * run on the UI thread and can touch views.
     */
    private Handler myHandler = new Handler();

    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    /**
     * Taken from the display metrics in onCreate and used as the video window size in setPlayer.
     */
    int device_width, device_height;
    Handler mHandler_controls;
    Runnable mRunnable_controls;
    /**
     * True while paused by the play/pause button. The next press resumes playback and clears it.
     */
    boolean touch_flag = false;
    SharedPreferences logindetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        device_width = displayMetrics.widthPixels;
        device_height = displayMetrics.heightPixels;

        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_catchupplayer_tab);
        } else {
            setContentView(R.layout.activity_catchupplayer);
        }

        logindetails = getSharedPreferences("logindetails", 0);
        // initView must run before setPlayer (in onResume), because the video output attaches to
        // the SurfaceView found there.
        initView();
        // This line depends on initView having found the title view. The text is set once and does
        // not change while the screen is open.
        channel_name_catchup_player.setText(catchup_epgname);

        mHandler_controls = new Handler();

        mRunnable_controls = new Runnable() {
            public void run() {
                frame_controls_catchup_player.setVisibility(View.GONE);
                channel_name_catchup_player.setVisibility(View.GONE);
            }
        };
        // Hides the controls and title 10 s after the screen opens unless showhandler pushes the
        // deadline back first.
        mHandler_controls.postDelayed(mRunnable_controls, 10000);

        catchup_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
            }
        });

        seekBar_catchup_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // UpdateSongTime's own setProgress calls also reach this listener with fromUser
                // false. The check keeps those calls from seeking the player back to the time it
                // just reported.
                if (fromUser) {
                    starttime = progress;
                    // Formats milliseconds as minutes:seconds, with minutes not wrapped at 60. For
                    // example, 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, "02:05".
                    // 3720000 ms gives "62:00".
                    start_time_catchup_player.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) starttime), TimeUnit.MILLISECONDS.toSeconds((long) starttime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));
                    seekBar_catchup_player.setProgress((int) starttime);
                    mMediaPlayer.setTime(progress);
                    myHandler.postDelayed(UpdateSongTime, 100);
                }
            }
        });

        playpause_catchup_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the pause icon while playing and the play icon while paused, so the icon
                // offers the action the next press will take.
                if (touch_flag) {
                    showhandler();
                    playpauseicon_catchup_player.setImageDrawable(getResources().getDrawable(R.drawable.icon_pos));
                    mMediaPlayer.play();
                    touch_flag = false;
                } else {
                    showhandler();
                    playpauseicon_catchup_player.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
                    mMediaPlayer.pause();
                    touch_flag = true;
                }
            }
        });

        fastfowrward_catchup_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
                long temp_time = mMediaPlayer.getTime();
                // Jumps 10 s ahead only while the current time is at or below the reported length.
                // At 30000 of 60000 ms, it seeks to 40000.
                if (temp_time <= mMediaPlayer.getLength()) {
                    temp_time += 10000;
                    mMediaPlayer.setTime(temp_time);
                }
            }
        });

        rewind_catchup_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
                // Never seeks below zero. At 4000 ms, the target of −6000 becomes 0, and a
                // negative current time also resets to 0.
                if (mMediaPlayer.getTime() >= 0) {
                    long temp_time = mMediaPlayer.getTime() - 10000;
                    if (temp_time < 0) {
                        mMediaPlayer.setTime(0);
                    } else {
                        mMediaPlayer.setTime(temp_time);
                    }
                } else {
                    mMediaPlayer.setTime(0);
                }
            }
        });
    }

    /**
     * previous_channel_catchup_player is looked up twice. Neither it nor
     * next_channel_catchup_player gets a listener in this class.
     */
    void initView() {
        catchup_player = (SurfaceView) findViewById(R.id.catchup_player);
        frame_controls_catchup_player = (LinearLayout) findViewById(R.id.frame_controls_catchup_player);
        start_time_catchup_player = (TextView) findViewById(R.id.start_time_catchup_player);
        end_time_catchup_player = (TextView) findViewById(R.id.end_time_catchup_player);
        seekBar_catchup_player = (SeekBar) findViewById(R.id.seekBar_catchup_player);
        previous_channel_catchup_player = (FrameLayout) findViewById(R.id.previous_channel_catchup_player);
        rewind_catchup_player = (FrameLayout) findViewById(R.id.rewind_catchup_player);
        playpause_catchup_player = (FrameLayout) findViewById(R.id.playpause_catchup_player);
        previous_channel_catchup_player = (FrameLayout) findViewById(R.id.previous_channel_catchup_player);
        fastfowrward_catchup_player = (FrameLayout) findViewById(R.id.fastfowrward_catchup_player);
        next_channel_catchup_player = (FrameLayout) findViewById(R.id.next_channel_catchup_player);
        channel_name_catchup_player = (TextView) findViewById(R.id.channel_name_catchup_player);
        playpauseicon_catchup_player = (ImageView) findViewById(R.id.playpauseicon_catchup_player);
    }

    /**
     * Removing before re-posting keeps a single pending hide. Each call moves the hide to 10 s
     * from now.
     */
    void showhandler() {
        channel_name_catchup_player.setVisibility(View.VISIBLE);
        frame_controls_catchup_player.setVisibility(View.VISIBLE);
        mHandler_controls.removeCallbacks(mRunnable_controls);
        mHandler_controls.postDelayed(mRunnable_controls, 10000);
    }

    //===========LibVLC Start==============
    void setPlayer() {
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv");
        mLibVLC = new LibVLC(this, options);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        mMediaPlayer.setAspectRatio("16:9");
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(catchup_player);
        vout.setWindowSize(device_width, device_height);
        vout.addCallback(this);
        vout.attachViews();
    }

    /**
     * Playback is stopped and the views are detached before the player and the LibVLC instance are
     * released.
     */
    void releasePlayer() {
        // After a release, as when onPause ran before onDestroy, there is nothing left to free.
        if (mLibVLC == null) {
            return;
        }
        // Order matters here: stop playback, drop the callback and detach the surface, then
        // release the player before the LibVLC it was built on. mMediaPlayer keeps its reference,
        // but the null mLibVLC guard stops a second release.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        mLibVLC = null;
    }

    /**
     * Needs setPlayer to have run, since it builds the Media from mLibVLC. Any current media is
     * stopped, then the new URL is set and played, with the aspect ratio set again.
     */
    void playVod(String streamUrl) {
        mMediaPlayer.stop();
        final Media m = new Media(mLibVLC, Uri.parse(streamUrl));
        mMediaPlayer.setMedia(m);
        mMediaPlayer.setAspectRatio("16:9");
        mMediaPlayer.play();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (frame_controls_catchup_player.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (frame_controls_catchup_player.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (frame_controls_catchup_player.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (frame_controls_catchup_player.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (frame_controls_catchup_player.getVisibility() == View.GONE) {
                showhandler();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Playing starts the 100 ms progress loop. An error only shows a toast and leaves the
        // player as it is.
        if (event.type == MediaPlayer.Event.Playing) {
            myHandler.postDelayed(UpdateSongTime, 100);
        } else if (event.type == MediaPlayer.Event.EncounteredError) {
            Toast.makeText(CatchupPlayerActivity.this, "Play Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    /**
     * Reads the time and length, updates both labels and the seek bar, and reposts itself every
     * 100 ms. onDestroy removes it from myHandler.
     */
    private Runnable UpdateSongTime = new Runnable() {

        @Override
        public void run() {

            starttime = mMediaPlayer.getTime();

            start_time_catchup_player.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) starttime), TimeUnit.MILLISECONDS.toSeconds((long) starttime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));

            finalTime = mMediaPlayer.getLength();

            try {
                end_time_catchup_player.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (oneTimeOnly == 0) {
                // The length in milliseconds is cast to int for the seek bar, so seek-bar units
                // match those passed to setTime.
                seekBar_catchup_player.setMax((int) finalTime);
                oneTimeOnly = 1;
            }

            seekBar_catchup_player.setProgress((int) starttime);
            myHandler.postDelayed(this, 100);
        }
    };
    //===========LibVLC End==============

    @Override
    protected void onResume() {
        super.onResume();
        // onPause releases the player, so it is set up and started again on every return.
        // setPlayer must run before playVod, which needs mLibVLC and mMediaPlayer.
        setPlayer();
        playVod(catchup_playurl);
    }

    @Override
    protected void onPause() {
        // Releasing here frees the decoder and surface whenever the screen leaves the foreground.
        // onResume builds them again.
        releasePlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        try {
            // Stops the 100 ms refresh loop so it no longer runs after the activity is destroyed.
            myHandler.removeCallbacks(UpdateSongTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the controls are showing, Back only hides them, and the title stays until the
        // pending hide runs. A Back with the controls hidden leaves the player.
        if (frame_controls_catchup_player.getVisibility() == View.VISIBLE) {
            frame_controls_catchup_player.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
