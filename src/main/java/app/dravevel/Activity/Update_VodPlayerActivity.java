/*
 * Full-screen landscape activity that plays one video-on-demand title at a time through libVLC on
 * a SurfaceView. It has overlay controls for play/pause, mute, seek, ten-second skips,
 * previous/next title and choice of audio or subtitle track. onResume builds the player with
 * setPlayer and starts the static vodurl with playVod. libVLC events then reach onEvent, which
 * fills the track lists, starts the UpdateSongTime tick that moves the time labels and seek bar,
 * and moves to the next title when one ends. Titles are picked by index into the static vodList;
 * each title's position is saved under its id in the voddetails preferences when the player is
 * released, and Check_Early_Time offers to resume from it.
 */
package app.dravevel.Activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Adapter.VlcPlayerSettingsListAdapter;
import app.dravevel.R;
import app.dravevel.Setget.AudioTrackSetget;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Receives libVLC playback events through onEvent and video-output surface callbacks; both surface
 * callbacks are left empty.
 */
public class Update_VodPlayerActivity extends AppCompatActivity implements MediaPlayer.EventListener, IVLCVout.Callback {

    /**
     * Title shown in the overlay when the activity opens; an empty value shows "N/A" instead.
     * Later titles reached with next or previous show their vodList name instead.
     */
    public static String Movie_Name="";
    RelativeLayout channel_name_vodplayer_update;
    LinearLayout frame_controls_vodplayer_update;

    ImageButton Update_vod_movie_back;
    LinearLayout Update_vod_movie_Option;
    FrameLayout Sound_View;

    ImageView icon_Sound;
    TextView end_time_vodplayer_update;
    SurfaceView vod_player_update;
    TextView start_time_vodplayer_update;
    SeekBar seekBar_vodplayer_update;
    FrameLayout previous_channel_vodplayer, playpause_vodplayer, next_channel_vodplayer,rewind_vodplayer,fastfowrward_vodplayer;
    ImageView playpauseicon_vodplayer_update;
    LinearLayout Update_vodplayer_control;

    TextView Show_movie_name_update;

    FrameLayout close_button_vlcplayer;
    TextView subtitles_playback_vlcplayer, audio_playback_vlcplayer;
    ListView listview_playback_vlcplayer;
    LinearLayout total_settings_layout_vlcplayer;
    TextView current_section_vlcplayer;
    FrameLayout menu_vodplayer;
    TextView tvforlistviewempty;
    AudioManager audioManager;

    FrameLayout next_category_vodplayer, previous_category_vodplayer;

    Handler mHandler_controls = new Handler();
    /**
     * touch_flag is true while playback is paused by the play/pause button, and isTouch_flag is
     * true while sound is muted. Both start false because playback starts playing with sound on.
     */
    boolean touch_flag = false,isTouch_flag = false ;
    /**
     * False until the current title's first Playing event has filled the track lists; playVod sets
     * it back to false for each new title.
     */
    boolean is_settings_on = false;
    Runnable mRunnable_controls;
    int device_width, device_height;

    ArrayList<AudioTrackSetget> audioTrackList;
    ArrayList<AudioTrackSetget> subtitleTrackList;
    VlcPlayerSettingsListAdapter settingsListAdapter;
    //video player related variables
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;

    /**
     * Index into vodList of the title now playing; prevChannelClick and nextChannelClick move it
     * within 0 to vodList.size()-1.
     */
    int vodlist_counter=0;
    SharedPreferences logindetails,voddetails;
    /**
     * vodurl is the stream replayed on resume and on the "No" answer of the resume dialog. vodID
     * is the preference key under which the position is saved and read; prev/next update both
     * together.
     */
    public static String vodurl="",vodID="";

    public static int vodlist_current_position=0;
    public static boolean flag_requestfocus=false;
    /**
     * Playlist walked by index for previous/next and at end of playback; vodlist_current_position
     * is the index of the title to open first.
     */
    public static ArrayList<Parentsetget> vodList=new ArrayList<>();
    int category_position=0;
    ProgressBar progress_update_movie;



    private Handler myHandler = new Handler();
    double starttime = 0;
    double finalTime = 0;
    /**
     * 0 until the first UpdateSongTime tick after a title's first Playing event has set the seek
     * bar maximum.
     */
    public int oneTimeOnly = 0;

    /**
     * "audio" makes the settings list show and apply audio tracks; any other value, in practice
     * "subtitle", means subtitle tracks.
     */
    String flag_audio_subtitle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update__vod_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //getting deviceWidth and Height;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        device_width = dm.widthPixels;
        device_height = dm.heightPixels;
        logindetails = getSharedPreferences("logindetails",MODE_PRIVATE);
        voddetails = getSharedPreferences("voddetails",MODE_PRIVATE);
        initialization();
        // Start list navigation from the title the activity was opened with.
        vodlist_counter = vodlist_current_position;

        mRunnable_controls = new Runnable() {
            @Override
            public void run() {
                frame_controls_vodplayer_update.setVisibility(View.GONE);
                channel_name_vodplayer_update.setVisibility(View.GONE);
            }
        };
        // The first auto-hide comes 5 seconds after launch; every later one comes 10 seconds after
        // the last showhandler call.
        mHandler_controls.postDelayed(mRunnable_controls, 5000);

        if (!Movie_Name.equalsIgnoreCase(""))
        {
            Show_movie_name_update.setText(Movie_Name);
        }else
            {
                Show_movie_name_update.setText("N/A");
            }
        playpause_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // touch_flag true means playback is paused, so this branch resumes and shows the
                // pause icon; the else branch pauses and shows the play icon.
                if (touch_flag) {
                    showhandler();
                    playpauseicon_vodplayer_update.setImageDrawable(getResources().getDrawable(R.drawable.icon_pos));
                    mMediaPlayer.play();
                    touch_flag = false;
                } else {
                    showhandler();
                    playpauseicon_vodplayer_update.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
                    mMediaPlayer.pause();
                    touch_flag = true;
                }
            }
        });

        next_channel_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextChannelClick();
            }
        });

        vod_player_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
            }
        });

        seekBar_vodplayer_update.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // UpdateSongTime also calls setProgress, which fires this listener with fromUser
                // false. Without this check every tick would seek the player to where it already
                // is.
                if (fromUser) {
                    starttime = progress;
                    // Time is in milliseconds and shown as minutes:seconds. For example, 125000 ms
                    // gives 2 minutes and 125 - 120 = 5 seconds, so "02:05 / ". Minutes are not
                    // wrapped into hours, so 3900000 ms shows "65:00".
                    start_time_vodplayer_update.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) starttime), TimeUnit.MILLISECONDS.toSeconds((long) starttime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))) + " / ");
                    seekBar_vodplayer_update.setProgress((int) starttime);
                    mMediaPlayer.setTime(progress);
                    myHandler.postDelayed(UpdateSongTime, 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Update_vod_movie_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //OnClick Sound

        Sound_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTouch_flag) {
                    showhandler();
                    icon_Sound.setImageDrawable(getResources().getDrawable(R.drawable.update_soundd));
                    // Unmuting always restores volume 100; muting sets 0 and does not remember the
                    // level used before.
                    mMediaPlayer.setVolume(100);
                    isTouch_flag = false;
                } else {
                    showhandler();
                    icon_Sound.setImageDrawable(getResources().getDrawable(R.drawable.update_sound_mute));
                    mMediaPlayer.setVolume(0);
                    isTouch_flag = true;
                }

            }
        });

        // Opens the track settings panel on the subtitle section, as the subtitles tab click
        // handler further down does.
        Update_vodplayer_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total_settings_layout_vlcplayer.setVisibility(View.VISIBLE);
                subtitles_playback_vlcplayer.requestFocus();

                flag_audio_subtitle = "subtitle";
                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getSpuTrack();
                // With several tracks, the row whose id matches the playing subtitle track is
                // selected. With exactly one track, row 0 is selected. With none, an empty-list
                // message is shown.
                if (subtitleTrackList.size() > 1) {
                    for (int i = 0; i < subtitleTrackList.size(); i++) {
                        if (current_playing_track == subtitleTrackList.get(i).getTrack_id())
                            listview_playback_vlcplayer.setSelection(i);
                    }
                    tvforlistviewempty.setVisibility(View.GONE);
                } else if (subtitleTrackList.size() == 0) {
                    tvforlistviewempty.setVisibility(View.VISIBLE);
                    tvforlistviewempty.setText("No Subtitles Avaiable");
                } else {
                    tvforlistviewempty.setVisibility(View.GONE);
                    listview_playback_vlcplayer.setSelection(0);
                }
            }
        });

        close_button_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total_settings_layout_vlcplayer.setVisibility(View.GONE);
            }
        });

        audio_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_audio_subtitle = "audio";
                current_section_vlcplayer.setText(audio_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, audioTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getAudioTrack();
                // Same selection rule as the subtitle section, but matched against the playing
                // audio track.
                if (audioTrackList.size() > 1) {
                    for (int i = 0; i < audioTrackList.size(); i++) {
                        if (current_playing_track == audioTrackList.get(i).getTrack_id())
                            listview_playback_vlcplayer.setSelection(i);
                    }
                    tvforlistviewempty.setVisibility(View.GONE);
                } else if (audioTrackList.size() == 0) {
                    tvforlistviewempty.setVisibility(View.VISIBLE);
                    tvforlistviewempty.setText("Not vailable");
                } else {
                    tvforlistviewempty.setVisibility(View.GONE);
                    listview_playback_vlcplayer.setSelection(0);
                }
            }
        });

        subtitles_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_audio_subtitle = "subtitle";
                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getSpuTrack();
                if (subtitleTrackList.size() > 1) {
                    for (int i = 0; i < subtitleTrackList.size(); i++) {
                        if (current_playing_track == subtitleTrackList.get(i).getTrack_id())
                            listview_playback_vlcplayer.setSelection(i);
                    }
                    tvforlistviewempty.setVisibility(View.GONE);
                } else if (subtitleTrackList.size() == 0) {
                    tvforlistviewempty.setVisibility(View.VISIBLE);
                    tvforlistviewempty.setText("No Subtitles Avaiable");
                } else {
                    tvforlistviewempty.setVisibility(View.GONE);
                    listview_playback_vlcplayer.setSelection(0);
                }
            }
        });

        listview_playback_vlcplayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same list the adapter was built from, because
                // both follow flag_audio_subtitle. Choosing a track also closes the panel.
                if (flag_audio_subtitle.equalsIgnoreCase("audio")) {
                    mMediaPlayer.setAudioTrack(audioTrackList.get(position).getTrack_id());
                    total_settings_layout_vlcplayer.setVisibility(View.GONE);
                    listview_playback_vlcplayer.setSelection(position);
                } else {
                    mMediaPlayer.setSpuTrack(subtitleTrackList.get(position).getTrack_id());
                    total_settings_layout_vlcplayer.setVisibility(View.GONE);
                    listview_playback_vlcplayer.setSelection(position);
                }
            }
        });

        fastfowrward_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showhandler();
                long temp_time = mMediaPlayer.getTime();
                // Jumps 10 seconds ahead, for example 42000 ms to 52000 ms. The jump is made only
                // while the current time has not passed the reported length.
                if (temp_time <= mMediaPlayer.getLength()) {
                    temp_time = temp_time + 10000;
                    mMediaPlayer.setTime(temp_time);
                }
            }
        });
        rewind_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showhandler();
                // Jumps 10 seconds back and never below 0: 25000 ms becomes 15000 ms, and 7000 ms
                // gives -3000, which becomes 0. A negative current time also seeks to 0.
                if (mMediaPlayer.getTime() >= 0) {
                    long temp_time = mMediaPlayer.getTime();
                    temp_time = temp_time - 10000;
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

        previous_channel_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevChannelClick();
            }
        });
    }

    void prevChannelClick() {
        // At index 0 there is no earlier title, so only a toast is shown and nothing changes.
        if (vodlist_counter <=0){
            Toast.makeText(this, "No More Channels", Toast.LENGTH_SHORT).show();
        }
        else {
            vodlist_counter--;
            // The stream URL is SERVER_URL, then stream type, username and password from
            // logindetails, then id and extension. For stream type S, id 42 and extension mkv it
            // ends in "S/<username>/<password>/42.mkv".
            String url = Constant.SERVER_URL+vodList.get(vodlist_counter).getStream_type()+"/"+logindetails.getString("username","")+"/"+logindetails.getString("password","")+"/"+vodList.get(vodlist_counter).getId()+"."+vodList.get(vodlist_counter).getContainer_extension();
            vodID=String.valueOf(vodList.get(vodlist_counter).getId());
            vodurl=url;
            playVod(url);
            Check_Early_Time();
            Show_movie_name_update.setText(vodList.get(vodlist_counter).getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPlayer();
        playVod(vodurl);

        // A stored position for the current vodID means the title was watched before, so the
        // resume prompt is offered.
        if (!voddetails.getString(vodID,"").equalsIgnoreCase(""))
        {
            Check_Early_Time();

        }

    }


    public void Check_Early_Time(){
        // An empty stored value means no saved position, so the title just plays from the start.
        // Otherwise the user is asked whether to resume.
        if (!voddetails.getString(vodID,"").equalsIgnoreCase(""))
        {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Do you wish to resume from where you left ?");
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Handler handler = new Handler();
                            // The stored millisecond position is read again when the delayed seek
                            // runs, 600 ms after the click, and applied with setTime.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!voddetails.getString(vodID,"").equalsIgnoreCase("")){
                                        mMediaPlayer.setTime(Long.parseLong(voddetails.getString(vodID,"")));

                                    }
                                }
                            }, 600);


                            dialog.cancel();
                        }
                    });

            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Declining restarts the current URL from the beginning.
                            playVod(vodurl);
                            dialog.cancel();
                        }
                    });


            AlertDialog alert11 = builder1.create();
            alert11.show();
        }else {
            playVod(vodurl);
        }
    }


    private void initialization() {
        audioTrackList = new ArrayList<AudioTrackSetget>();
        subtitleTrackList = new ArrayList<AudioTrackSetget>();
        channel_name_vodplayer_update = (RelativeLayout) findViewById(R.id.channel_name_vodplayer_update);
        frame_controls_vodplayer_update = (LinearLayout) findViewById(R.id.frame_controls_vodplayer_update);
        Update_vod_movie_back = (ImageButton) findViewById(R.id.Update_vod_movie_back);
        Update_vod_movie_Option = (LinearLayout) findViewById(R.id.frame_controls_vodplayer_update);
        Sound_View = (FrameLayout) findViewById(R.id.Sound_View);
        icon_Sound = (ImageView) findViewById(R.id.icon_Sound) ;

        end_time_vodplayer_update = (TextView) findViewById(R.id.end_time_vodplayer_update);
        vod_player_update = (SurfaceView) findViewById(R.id.vod_player_update);
        start_time_vodplayer_update = (TextView) findViewById(R.id.start_time_vodplayer_update);
        seekBar_vodplayer_update = (SeekBar) findViewById(R.id.seekBar_vodplayer_update);
        previous_channel_vodplayer = (FrameLayout) findViewById(R.id.previous_channel_vodplayer_update);
        playpause_vodplayer = (FrameLayout) findViewById(R.id.playpause_vodplayer_update);
        next_channel_vodplayer = (FrameLayout) findViewById(R.id.next_channel_vodplayer_update);
        playpauseicon_vodplayer_update = (ImageView) findViewById(R.id.playpauseicon_vodplayer_update);
        close_button_vlcplayer = (FrameLayout) findViewById(R.id.close_button_vlcplayer_update);
        subtitles_playback_vlcplayer = (TextView) findViewById(R.id.subtitles_playback_vlcplayer_update);
        audio_playback_vlcplayer = (TextView) findViewById(R.id.audio_playback_vlcplayer_update);
        listview_playback_vlcplayer = (ListView) findViewById(R.id.listview_playback_vlcplayer_update);
        total_settings_layout_vlcplayer = (LinearLayout) findViewById(R.id.total_settings_layout_vlcplayer_update);
        current_section_vlcplayer = (TextView) findViewById(R.id.current_section_vlcplayer_update);
        tvforlistviewempty = (TextView) findViewById(R.id.tvforlistviewempty_update);
        progress_update_movie = (ProgressBar) findViewById(R.id.progress_update_movie);
        // Hidden at start; onEvent shows it while libVLC reports Buffering.
        progress_update_movie.setVisibility(View.GONE);

        Update_vodplayer_control = (LinearLayout) findViewById(R.id.Update_vodplayer_control);

        Show_movie_name_update = (TextView) findViewById(R.id.Show_movie_name_update);
        fastfowrward_vodplayer=(FrameLayout)findViewById(R.id.fastfowrward_vodplayer);
        rewind_vodplayer=(FrameLayout)findViewById(R.id.rewind_vodplayer);
    }

    void showhandler() {
        channel_name_vodplayer_update.setVisibility(View.VISIBLE);
        frame_controls_vodplayer_update.setVisibility(View.VISIBLE);
        // Removing the pending hide first keeps only one hide scheduled, so each interaction
        // pushes the hide back to 10 seconds from now.
        mHandler_controls.removeCallbacks(mRunnable_controls);
        mHandler_controls.postDelayed(mRunnable_controls, 10000);
    }


    void setPlayer() {

        ArrayList<String> options = new ArrayList<String>();

        // VLC options: OpenSL ES audio output, audio time stretching, verbose logging, no dropping
        // of late frames, no frame skipping, RTSP over TCP, and any available hardware decoder.
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv"); // verbosity
        options.add("--no-drop-late-frames");
        options.add("--no-skip-frames");
        options.add("--rtsp-tcp");
        options.add("--avcodec-hw=any");

        mLibVLC = new LibVLC(this, options);

        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);

        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(vod_player_update);
        // Video output is sized to the screen's pixel size read in onCreate.
        vout.setWindowSize(device_width, device_height);
        vout.addCallback(this);
        vout.attachViews();
    }
    void playVod(String url) {
        // Each title gets its own track lists and seek-bar length: its first Playing event fills
        // the lists and lets the next tick set the length.
        is_settings_on = false;
        audioTrackList = new ArrayList<>();
        subtitleTrackList = new ArrayList<>();
        mMediaPlayer.stop();
        Media m = new Media(mLibVLC, Uri.parse(url));

        mMediaPlayer.setMedia(m);
        mMediaPlayer.setAspectRatio("16:9");
        mMediaPlayer.play();

    }
    void releasePlayer() {

        // The current time in milliseconds is saved as a string under vodID and committed
        // synchronously before the player is stopped and released; Check_Early_Time later parses
        // it back with Long.parseLong.
        SharedPreferences.Editor editor = voddetails.edit();
        editor.putString(vodID,String.valueOf(mMediaPlayer.getTime()));
        editor.commit();
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        // Releasing the player ends the activity, since the released player and LibVLC cannot be
        // used again.
        finish();
    }

    void nextChannelClick() {
        // With an empty vodList, size()-1 is -1, so any counter takes this branch and only the
        // toast appears. The same branch stops automatic advancing at the last title.
        if (vodlist_counter >= vodList.size()-1) {
            Toast.makeText(this, "No More Channels", Toast.LENGTH_SHORT).show();
        }else{
            vodlist_counter++;
            String url = Constant.SERVER_URL+vodList.get(vodlist_counter).getStream_type()+"/"+logindetails.getString("username","")+"/"+logindetails.getString("password","")+"/"+vodList.get(vodlist_counter).getId()+"."+vodList.get(vodlist_counter).getContainer_extension();
            vodID=String.valueOf(vodList.get(vodlist_counter).getId());
            vodurl=url;
            playVod(url);
            Check_Early_Time();
            Show_movie_name_update.setText(vodList.get(vodlist_counter).getName());
        }

    }


    @Override
    public void onEvent(MediaPlayer.Event event) {
        if (event.type == MediaPlayer.Event.Playing) {
            progress_update_movie.setVisibility(View.GONE);
            // Non-seekable streams hide the seek bar, so it cannot be dragged to positions the
            // player cannot reach.
            if (mMediaPlayer.isSeekable() == false) {
                seekBar_vodplayer_update.setVisibility(View.GONE);
            } else {
                seekBar_vodplayer_update.setVisibility(View.VISIBLE);
            }
            myHandler.postDelayed(UpdateSongTime, 100);
            if (!is_settings_on) {
                // Track lists are filled on the first Playing event of each title; playVod
                // empties them for the next one.
                MediaPlayer.TrackDescription subtitle_list[] = mMediaPlayer.getSpuTracks();
                MediaPlayer.TrackDescription track_list[] = mMediaPlayer.getAudioTracks();
                if (track_list != null) {
                    // The audio list skips the first entry libVLC reports (index 0). Subtitles
                    // below are copied from index 0.
                    for (int i = 1; i < track_list.length; i++) {
                        AudioTrackSetget audio = new AudioTrackSetget();
                        audio.setTrack_name(track_list[i].name);
                        audio.setTrack_id(track_list[i].id);
                        audioTrackList.add(audio);
                    }
                }
                if (subtitle_list != null) {
                    // Track ids are kept next to names, because setAudioTrack and setSpuTrack take
                    // the id, not the list position.
                    for (int i = 0; i < subtitle_list.length; i++) {
                        AudioTrackSetget audio = new AudioTrackSetget();
                        audio.setTrack_name(subtitle_list[i].name);
                        audio.setTrack_id(subtitle_list[i].id);
                        subtitleTrackList.add(audio);
                    }
                }
                is_settings_on = true;
                oneTimeOnly = 0;
                flag_audio_subtitle = "subtitle";
                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getSpuTrack();
                if (subtitleTrackList.size() > 1) {
                    for (int i = 0; i < subtitleTrackList.size(); i++) {
                        if (current_playing_track == subtitleTrackList.get(i).getTrack_id())
                            listview_playback_vlcplayer.setSelection(i);
                    }
                    tvforlistviewempty.setVisibility(View.GONE);
                } else if (subtitleTrackList.size() == 0) {
                    tvforlistviewempty.setVisibility(View.VISIBLE);
                    tvforlistviewempty.setText("No Subtitles Avaiable");
                } else {
                    tvforlistviewempty.setVisibility(View.GONE);
                    listview_playback_vlcplayer.setSelection(0);
                }
            }
        }
        if (event.type == MediaPlayer.Event.EncounteredError) {
            Toast.makeText(this,"Play Error", Toast.LENGTH_SHORT).show();
            seekBar_vodplayer_update.setVisibility(View.GONE);
        }
        // When a title finishes, playback moves to the next title in vodList if there is one.
        if (event.type == MediaPlayer.Event.EndReached) {
            nextChannelClick();
        }

        // The spinner shows only while Buffering events arrive; any other event, including
        // Playing, hides it again.
        if (event.type == MediaPlayer.Event.Buffering){

                System.out.println("IS_Play-->NBuffering");
                progress_update_movie.setVisibility(View.VISIBLE);
        } else {
            System.out.println("IS_Play-->Not_Buffering");
                progress_update_movie.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    protected void onDestroy() {
        // The player is released, and the position saved, before the UpdateSongTime tick is
        // removed. Both run on the main thread, so no tick can run in between.
        releasePlayer();
        try {
            myHandler.removeCallbacks(UpdateSongTime);
        }catch (Exception e){e.printStackTrace();}
        super.onDestroy();
    }

    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            // Reads the player's current time and length every tick and shows both in the same
            // minutes:seconds form as the seek listener.
            starttime = mMediaPlayer.getTime();
            start_time_vodplayer_update.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) starttime), TimeUnit.MILLISECONDS.toSeconds((long) starttime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));
            finalTime = mMediaPlayer.getLength();

            try {
                end_time_vodplayer_update.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The seek bar maximum is set once per title, from the length known on the first tick
            // after its first Playing event. Later ticks only move the progress.
            if (oneTimeOnly == 0) {
                seekBar_vodplayer_update.setMax((int) finalTime);
                oneTimeOnly = 1;
            }
            seekBar_vodplayer_update.setProgress((int) starttime);
            // Reposts itself every 100 ms; only removeCallbacks in onDestroy stops the loop.
            myHandler.postDelayed(this, 100);
        }
    };
    @Override
    protected void onPause() {
        // Leaving the foreground finishes the activity, so onDestroy follows and saves the
        // position and releases the player.
        try {
            finish();
        }catch (Exception e){e.printStackTrace();}
        super.onPause();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left, right, center/A/Enter and up only bring the overlays back when both are hidden, so
        // they do not reset the hide timer while the overlays are shown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (frame_controls_vodplayer_update.getVisibility() == View.GONE && channel_name_vodplayer_update.getVisibility() == View.GONE) {
                showhandler();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (frame_controls_vodplayer_update.getVisibility() == View.GONE && channel_name_vodplayer_update.getVisibility() == View.GONE) {
                showhandler();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (frame_controls_vodplayer_update.getVisibility() == View.GONE && channel_name_vodplayer_update.getVisibility() == View.GONE) {
                showhandler();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (frame_controls_vodplayer_update.getVisibility() == View.GONE && channel_name_vodplayer_update.getVisibility() == View.GONE) {
                showhandler();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (frame_controls_vodplayer_update.getVisibility() == View.GONE && channel_name_vodplayer_update.getVisibility() == View.GONE) {
                showhandler();
            }
            else{
                showhandler();
            }
        }
        // The key is always passed on, so default focus navigation between controls still happens.
        return super.onKeyDown(keyCode, event);
    }
}
