/*
 * Plays one series episode full screen in landscape through LibVLC. It offers self-hiding
 * on-screen controls, a seek bar, mute, 10-second skips, an audio and subtitle track picker and an
 * episode list for switching episodes. The caller sets the episode URL, id and name in public
 * static fields before launch. onResume builds the player and starts that URL, and onEvent reacts
 * to player events: it fills the track lists, starts the 100 ms progress ticker and advances to
 * the next episode at the end of the media. Every episode switch rebuilds the stream URL from the
 * stored login and the episode's id and extension, then goes through playVod. The playback
 * position is saved per episode id when the activity is destroyed and offered back through a
 * resume dialog.
 */
package app.dravevel.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import app.dravevel.Utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Implements MediaPlayer.EventListener so that onEvent receives the player's events. It implements
 * IVLCVout.Callback so it can register with the video output, whose surface callbacks are left
 * empty.
 */
public class Update_EpisodePlayerActivity extends AppCompatActivity implements MediaPlayer.EventListener, IVLCVout.Callback {
    /**
     * Surface that setPlayer hands to the VLC video output; tapping it brings the controls back.
     */
    SurfaceView vod_player_update;
    FrameLayout previous_channel_vodplayer, playpause_vodplayer, close_button_vlcplayer,
            next_channel_vodplayer, menu_vodplayer, next_category_vodplayer,
            previous_category_vodplayer;
    LinearLayout EPISODE_DropDown, Player_episode_View,
            frame_controls_vodplayer_update, total_settings_layout_vlcplayer,Update_vodplayer_control;
    RelativeLayout channel_name_vodplayer_update;
    TextView Show_Episod_update, end_time_vodplayer_update, start_time_vodplayer_update, tvforlistviewempty, current_section_vlcplayer,
            RUNNING_EPISODE_NAME, subtitles_playback_vlcplayer, audio_playback_vlcplayer;
    ProgressBar progress_update_movie;
    ImageButton Update_vod_movie_back;
    SeekBar seekBar_vodplayer_update;
    ImageView playpauseicon_vodplayer_update, icon_Sound,icon_Up_Down_Episodes;
    /**
     * Set by the launching screen before start. episodeID is also the key for the saved position
     * in EPIdetails, and the adapter compares it to highlight the playing row.
     */
    public static String episodeurl = "", episodeID = "", episode_Name = "";
    /**
     * Index into Update_SeriesDescriptionActivity.episodeList of the episode to start with;
     * onCreate copies it into episodelist_counter, and initialization uses it for the 1-based
     * label.
     */
    public static int episodelist_current_position = 0,vodlist_current_position = 0;
    /**
     * Screen size in pixels, read once in onCreate and passed to the VLC output as its window
     * size.
     */
    int device_width, device_height;
    AudioManager audioManager;
    FrameLayout Sound_View;
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    /**
     * mRunnable_controls is posted here to hide the overlay; showhandler removes and re-posts it
     * so only one hide is pending.
     */
    Handler mHandler_controls = new Handler();
    Runnable mRunnable_controls;
    /**
     * EPIdetails maps an episode id to its saved position in milliseconds, stored as a decimal
     * string; logindetails supplies the username and password that go into every episode URL.
     */
    SharedPreferences EPIdetails, logindetails;
    /**
     * Rebuilt by playVod and filled on the first Playing event of each title; each entry keeps the
     * VLC track id that setAudioTrack or setSpuTrack later receives.
     */
    ArrayList<AudioTrackSetget> audioTrackList, subtitleTrackList;
    ListView listview_playback_vlcplayer;
    VlcPlayerSettingsListAdapter settingsListAdapter;
    FrameLayout rewind_vodplayer_ser, fastfowrward_vodplayer_ser;
    Update_EpisodeListAdapter_Player episodeListAdapter;
    RecyclerView Player_episode_List;
    /**
     * Static copy of the episode list, made when a row of the episode list is tapped; next and
     * previous take their bounds and URL parts from it. When it is empty, size() - 1 is -1, so
     * nextChannelClick only shows the toast.
     */
    public static ArrayList<HashMap> currentepisodeList = new ArrayList<>();
    LinearLayoutManager layoutmanager_episodelist;
    /**
     * touch_flag is true while playback is paused from the play/pause button; isTouch_flag is true
     * while the sound is muted.
     */
    boolean touch_flag = false, isTouch_flag = false;
    /**
     * episodelist_counter is the index of the playing episode and moves with next, previous and
     * list taps; season_position is the index of the current season name in seasonList.
     */
    int episodelist_counter = 0, season_position = 0;
    public static boolean flag_requestfocus=false;
    /**
     * Runs UpdateSongTime, which keeps re-posting itself every 100 ms until onDestroy removes it.
     */
    private Handler myHandler = new Handler();
    /**
     * Current position and total length in milliseconds, as last read from the player.
     */
    double starttime = 0, finalTime = 0;
    /**
     * Guards the setMax on the seek bar, once per title: each title's first Playing event resets
     * it to 0.
     */
    public int oneTimeOnly = 0;
    /**
     * Becomes true after the first Playing event has filled the audio and subtitle lists.
     * playVod clears it, so each episode gets its own lists.
     */
    boolean is_settings_on = false;
    /**
     * Either "audio" or "subtitle", set together with the list adapter so a row click applies to
     * the list that is on screen. Any value other than "audio" is treated as subtitle.
     */
    String flag_audio_subtitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update__episode_player);
        // Full screen, screen kept on and landscape locked, all set before the views are looked
        // up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
        EPIdetails = getSharedPreferences("EPIdetails", Context.MODE_PRIVATE);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        device_width = displayMetrics.widthPixels;
        device_height = displayMetrics.heightPixels;

        // Must run after setContentView, because it looks up every view, and before the listeners
        // below, which use those views.
        initialization();

        // Hides the title bar, control strip, settings panel and episode list together, and turns
        // the episode arrow back to its closed state.
        mRunnable_controls = new Runnable() {
            @Override
            public void run() {
                channel_name_vodplayer_update.setVisibility(View.GONE);
                frame_controls_vodplayer_update.setVisibility(View.GONE);
                total_settings_layout_vlcplayer.setVisibility(View.GONE);
                Player_episode_View.setVisibility(View.GONE);
                icon_Up_Down_Episodes.setImageDrawable(getResources().getDrawable(R.drawable.up_big_down_arrow));
            }
        };
        // The first hide comes after 5 seconds; every later one comes 10 seconds after
        // showhandler.
        mHandler_controls.postDelayed(mRunnable_controls, 5000);

        Show_Episod_update.setText(episode_Name);

        // Finds the index of the season whose name matches season_name, ignoring case. With
        // several matches the last one wins; with none, season_position stays 0.
        for (int j=0;j<Update_SeriesDescriptionActivity.seasonList.size();j++){
            if (Update_SeriesDescriptionActivity.seasonList.get(j).get("name").toString().equalsIgnoreCase(Update_SeriesDescriptionActivity.season_name)){
                season_position = j;
            }
        }

        // Next, previous and end-of-media all count from this index.
        episodelist_counter = episodelist_current_position;

        playpause_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // touch_flag true means this button paused playback, so this click resumes it and
                // shows the pause icon. Either branch also restarts the hide timer.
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
            public void onClick(View view) {
                nextChannelClick();
            }
        });

        previous_channel_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevChannelClick();
            }
        });

        Update_vod_movie_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vod_player_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
            }
        });

        // Only drags by the user seek. Progress is in milliseconds because UpdateSongTime sets the
        // maximum to the media length in milliseconds.
        seekBar_vodplayer_update.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    starttime = progress;
                    // Whole minutes, then the seconds left over: 125000 ms gives 2 minutes and 125
                    // - 120 = 5 seconds, so "02:05". Minutes do not wrap into hours, so 3725000 ms
                    // shows "62:05".
                    start_time_vodplayer_update.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) starttime), TimeUnit.MILLISECONDS.toSeconds((long) starttime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));
                    seekBar_vodplayer_update.setProgress((int) starttime);
                    mMediaPlayer.setTime(progress);
                    // Posts another UpdateSongTime 100 ms later so the labels follow the new
                    // position.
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

        // Mute toggles the VLC volume between 100 and 0, and the icon shows the new state.
        Sound_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTouch_flag) {
                    showhandler();
                    icon_Sound.setImageDrawable(getResources().getDrawable(R.drawable.update_soundd));
                    mMediaPlayer.setVolume(100);
                    isTouch_flag = false;
                }
                else {
                    showhandler();
                    icon_Sound.setImageDrawable(getResources().getDrawable(R.drawable.update_sound_mute));
                    mMediaPlayer.setVolume(0);
                    isTouch_flag = true;
                }
            }
        });

        // Opens the settings panel on its subtitle section. It does the same as the subtitles
        // label's click, plus showing the panel and focusing that label.
        Update_vodplayer_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            total_settings_layout_vlcplayer.setVisibility(View.VISIBLE);
            subtitles_playback_vlcplayer.requestFocus();
            flag_audio_subtitle = "subtitle";
            current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
            settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
            listview_playback_vlcplayer.setAdapter(settingsListAdapter);
            int current_playing_track = mMediaPlayer.getSpuTrack();
            // Row selection rule: with more than one track, select the row whose id matches the
            // playing subtitle track; with none, show the empty message; with exactly one, select
            // row 0.
            if (subtitleTrackList.size() > 1) {
                for (int i = 0; i < subtitleTrackList.size(); i++) {
                    if (current_playing_track == subtitleTrackList.get(i).getTrack_id()) {
                        listview_playback_vlcplayer.setSelection(i);
                    }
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

        // Closes only the settings panel and leaves the control strip as it is.
        close_button_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                total_settings_layout_vlcplayer.setVisibility(View.GONE);
            }
        });

        // Switches the settings list to audio tracks. The audio list never holds VLC's first
        // entry, because onEvent starts copying at index 1.
        audio_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag_audio_subtitle = "audio";
                current_section_vlcplayer.setText(audio_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, audioTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);
                // Same selection rule as the subtitle section, matched against the playing audio
                // track id.
                int current_playing_track = mMediaPlayer.getAudioTrack();
                if (audioTrackList.size() > 1) {
                    for (int i = 0; i < audioTrackList.size(); i++) {
                        if (current_playing_track == audioTrackList.get(i).getTrack_id()) {
                            listview_playback_vlcplayer.setSelection(i);
                        }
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

        // Switches the settings list back to subtitle tracks, using the same selection rule as the
        // Update_vodplayer_control click.
        subtitles_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_audio_subtitle = "subtitle";
                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getSpuTrack();
                if (subtitleTrackList.size() > 1) {
                    for (int i = 0; i < subtitleTrackList.size(); i++) {
                        if (current_playing_track == subtitleTrackList.get(i).getTrack_id()) {
                            listview_playback_vlcplayer.setSelection(i);
                        }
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

        // The row position indexes the same list the adapter was built from, because the flag and
        // the adapter are always set together. The chosen track is applied by its VLC id and the
        // panel closes.
        listview_playback_vlcplayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        // Toggles the episode list. Opening it hides the settings panel so only one panel shows at
        // a time, and the arrow icon tracks the state.
        EPISODE_DropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Player_episode_View.getVisibility()==View.GONE) {
                    Player_episode_View.setVisibility(View.VISIBLE);
                    total_settings_layout_vlcplayer.setVisibility(View.GONE);
                    icon_Up_Down_Episodes.setImageDrawable(getResources().getDrawable(R.drawable.up_big_up_arrow));
                }else {
                    Player_episode_View.setVisibility(View.GONE);
                    icon_Up_Down_Episodes.setImageDrawable(getResources().getDrawable(R.drawable.up_big_down_arrow));
                }
            }
        });

        // Skips 10 seconds ahead if the current time is not past the length. The target is not
        // clamped, so at 595000 of 600000 ms it asks for 605000.
        fastfowrward_vodplayer_ser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showhandler();
                long temp_time = mMediaPlayer.getTime();
                if (temp_time <= mMediaPlayer.getLength()) {
                    temp_time = temp_time + 10000;
                    mMediaPlayer.setTime(temp_time);
                }
            }
        });

        // Skips 10 seconds back, clamped at 0: at 4000 ms it seeks to 0, not -6000. A negative
        // current time also goes to 0.
        rewind_vodplayer_ser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showhandler();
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
     * Builds a new LibVLC and player, then starts episodeurl. Since onPause finishes the activity,
     * this runs once per instance. Any failure is only printed, which leaves the screen without
     * playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setPlayer();
            playVod(episodeurl);

            // Asks about resuming only when a position was saved for this episode id; an empty
            // string means none was saved.
            if (!EPIdetails.getString(episodeID, "").equalsIgnoreCase("")) {
                Check_Early_Time();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and wires the episode list to
     * Update_SeriesDescriptionActivity.episodeList. The track lists are created here so the
     * settings listeners never see null before the first Playing event.
     */
    private void initialization() {
        audioTrackList = new ArrayList<>();
        subtitleTrackList = new ArrayList<>();
        channel_name_vodplayer_update = (RelativeLayout) findViewById(R.id.channel_name_vodplayer_update_ser);
        frame_controls_vodplayer_update = (LinearLayout) findViewById(R.id.frame_controls_vodplayer_update_ser);
        Update_vod_movie_back = (ImageButton) findViewById(R.id.Update_vod_movie_back_ser);
        Sound_View = (FrameLayout) findViewById(R.id.Sound_View_ser);
        icon_Sound = (ImageView) findViewById(R.id.icon_Sound_ser);
        end_time_vodplayer_update = (TextView) findViewById(R.id.end_time_vodplayer_update_ser);
        vod_player_update = (SurfaceView) findViewById(R.id.vod_player_update_ser);
        start_time_vodplayer_update = (TextView) findViewById(R.id.start_time_vodplayer_update_ser);
        seekBar_vodplayer_update = (SeekBar) findViewById(R.id.seekBar_vodplayer_update_ser);
        previous_channel_vodplayer = (FrameLayout) findViewById(R.id.previous_channel_vodplayer_update_ser);
        playpause_vodplayer = (FrameLayout) findViewById(R.id.playpause_vodplayer_update_ser);
        next_channel_vodplayer = (FrameLayout) findViewById(R.id.next_channel_vodplayer_update_ser);
        playpauseicon_vodplayer_update = (ImageView) findViewById(R.id.playpauseicon_vodplayer_update_ser);
        close_button_vlcplayer = (FrameLayout) findViewById(R.id.close_button_vlcplayer_update_ser);
        subtitles_playback_vlcplayer = (TextView) findViewById(R.id.subtitles_playback_vlcplayer_update_ser);
        audio_playback_vlcplayer = (TextView) findViewById(R.id.audio_playback_vlcplayer_update_ser);
        Show_Episod_update = (TextView) findViewById(R.id.Show_Episod_update);
        listview_playback_vlcplayer = (ListView) findViewById(R.id.listview_playback_vlcplayer_update_ser);
        total_settings_layout_vlcplayer = (LinearLayout) findViewById(R.id.total_settings_layout_vlcplayer_update_ser);
        current_section_vlcplayer = (TextView) findViewById(R.id.current_section_vlcplayer_update_ser);
        tvforlistviewempty = (TextView) findViewById(R.id.tvforlistviewempty_update_ser);
        progress_update_movie = (ProgressBar) findViewById(R.id.progress_update_movie_ser);
        Update_vodplayer_control = (LinearLayout) findViewById(R.id.Update_vodplayer_control_ser);
        Player_episode_List = (RecyclerView)findViewById(R.id.Player_episode_List);
        layoutmanager_episodelist = new LinearLayoutManager(Update_EpisodePlayerActivity.this, LinearLayoutManager.VERTICAL, false);
        Player_episode_List.setLayoutManager(layoutmanager_episodelist);
        Player_episode_View = (LinearLayout)findViewById(R.id.Player_episode_View) ;
        EPISODE_DropDown = (LinearLayout)findViewById(R.id.EPISODE_DropDown);
        icon_Up_Down_Episodes = (ImageView)findViewById(R.id.icon_Up_Down_Episodes);
        RUNNING_EPISODE_NAME = (TextView)findViewById(R.id.RUNNING_EPISODE_NAME);
        // The label is 1-based: position 0 shows "Episode 1".
        RUNNING_EPISODE_NAME.setText("Episode "+ String.valueOf(episodelist_current_position + 1));
        episodeListAdapter = new Update_EpisodeListAdapter_Player(Update_SeriesDescriptionActivity.episodeList,Update_EpisodePlayerActivity.this);
        Player_episode_List.setAdapter(episodeListAdapter);
        fastfowrward_vodplayer_ser = (FrameLayout) findViewById(R.id.fastfowrward_vodplayer_ser);
        rewind_vodplayer_ser = (FrameLayout) findViewById(R.id.rewind_vodplayer_ser);
    }

    /**
     * Shows the title bar and control strip, but not the settings or episode panels. Removing the
     * pending hide first means the 10-second countdown starts over on each call instead of
     * stacking.
     */
    void showhandler() {
        channel_name_vodplayer_update.setVisibility(View.VISIBLE);
        frame_controls_vodplayer_update.setVisibility(View.VISIBLE);
        mHandler_controls.removeCallbacks(mRunnable_controls);
        mHandler_controls.postDelayed(mRunnable_controls, 10000);
    }

    /**
     * Options: OpenSL ES audio output, audio time stretching, verbose logging, no dropping or
     * skipping of late frames, RTSP over TCP and any available hardware decoding.
     */
    void setPlayer() {
        final ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv");
        options.add("--no-drop-late-frames");
        options.add("--no-skip-frames");
        options.add("--rtsp-tcp");
        options.add("--avcodec-hw=any");
        mLibVLC = new LibVLC(this, options);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        // The listener is set before any media plays, so the first Playing event reaches onEvent.
        mMediaPlayer.setEventListener(this);

        // The output is attached to the surface at the screen size before playVod starts anything;
        // releasePlayer detaches it in the reverse order.
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(vod_player_update);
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
        // Stops the current title first, so switching episodes replaces playback instead of
        // overlapping it.
        mMediaPlayer.stop();
        final Media media = new Media(mLibVLC, Uri.parse(url));

        mMediaPlayer.setMedia(media);
        // The aspect ratio is forced to 16:9 for every title, whatever the source's own ratio.
        mMediaPlayer.setAspectRatio("16:9");
        mMediaPlayer.play();
    }

    /**
     * With a saved position, shows the resume dialog: "Yes" seeks to that position and "No"
     * restarts the episode through playVod from the beginning. With no saved position, it calls
     * playVod on episodeurl.
     */
    public void Check_Early_Time() {
            if (!EPIdetails.getString(episodeID, "").equalsIgnoreCase("")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Update_EpisodePlayerActivity.this);
                builder1.setMessage("Do you wish to resume from where you left ?");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Handler handler = new Handler();
                        // The seek runs 600 ms after "Yes" is tapped. The saved value is read
                        // again at that moment.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (!EPIdetails.getString(episodeID, "").equalsIgnoreCase("")) {
                                    // The saved string is what releasePlayer wrote with
                                    // String.valueOf(getTime()), so it parses back to
                                    // milliseconds; for example "754000" seeks to 12:34.
                                    mMediaPlayer.setTime(Long.parseLong(EPIdetails.getString(episodeID, "")));
                                }
                            }
                        }, 600);
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        playVod(Update_EpisodePlayerActivity.episodeurl);
                        dialog.cancel();
                    }
                });

                // The dialog is cancelable, so dismissing it without choosing leaves playback
                // where it is.
                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else {
                playVod(Update_EpisodePlayerActivity.episodeurl);
            }
    }

    /**
     * Inner adapter that shows one row per episode, labelled by its 1-based position. It
     * highlights the playing episode by id and switches playback when a row is tapped.
     */
    class Update_EpisodeListAdapter_Player extends RecyclerView.Adapter<Update_EpisodeListAdapter_Player.Myviewholder> {
        private ArrayList<HashMap> list;
        private Context context;

        public Update_EpisodeListAdapter_Player(ArrayList<HashMap> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview;
            // Constant.layout_type "tablet", in any case, picks the tablet row layout; anything
            // else uses the phone layout.
            if (Constant.layout_type.equalsIgnoreCase("tablet")) {
                itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_livecategory_tab, parent, false);
            } else {
                itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_child_livecategory, parent, false);
            }
            return new Myviewholder(itemview);
        }

        @Override
        public void onBindViewHolder(final Myviewholder holder, final int position) {
            // Rows are matched to the playing episode by id, not by position: the match turns
            // yellow and takes focus, and the others are white.
            if (Update_EpisodePlayerActivity.episodeID.equalsIgnoreCase(Update_SeriesDescriptionActivity.episodeList.get(position).get("id").toString())) {
                holder.child_category_name.setTextColor(Color.parseColor("#fac917"));
                holder.mainlayout_child_livecategory.requestFocus();
            } else {
                holder.child_category_name.setTextColor(Color.parseColor("#ffffff"));
            }
            holder.child_category_name.setText("Episode "+ String.valueOf(position+1));
            holder.mainlayout_child_livecategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap hides the list, then copies the full episode list into
                    // currentepisodeList so that next and previous have bounds and URL parts.
                    Player_episode_View.setVisibility(View.GONE);
                    currentepisodeList.clear();
                    for (int i = 0; i < Update_SeriesDescriptionActivity.episodeList.size(); i++) {
                        currentepisodeList.add(Update_SeriesDescriptionActivity.episodeList.get(i));
                    }

                    Update_SeriesDescriptionActivity.episodeList.get(position).get("name").toString();

                    // Later next and previous presses count from the tapped row.
                    episodelist_counter = position;

                    RUNNING_EPISODE_NAME.setText("Episode "+ String.valueOf(position+1));
                    episodeID = Update_SeriesDescriptionActivity.episodeList.get(position).get("id").toString();
                    // URL shape: SERVER_URL + "series/" + username + "/" + password + "/" + id +
                    // "." + extension. For id 123 with extension mkv it ends in "/123.mkv".
                    episodeurl = Constant.SERVER_URL + "series/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + Update_SeriesDescriptionActivity.episodeList.get(position).get("id").toString() + "." + Update_SeriesDescriptionActivity.episodeList.get(position).get("container_extension").toString();
                    // Rebinds every row so the highlight moves to the new episodeID.
                    episodeListAdapter.notifyDataSetChanged();
                    try {
                        // Starts the episode first, then Check_Early_Time offers a resume when a
                        // position was saved; without one, Check_Early_Time calls playVod on
                        // episodeurl.
                        playVod(episodeurl);
                        Check_Early_Time();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed in, which initialization sets to
            // Update_SeriesDescriptionActivity.episodeList.
            return list.size();
        }

        /**
         * Holds the row's label and its clickable container, looked up once when the row is
         * created.
         */
        public class Myviewholder extends RecyclerView.ViewHolder {
            public TextView child_category_name, child_channelcount;
            public LinearLayout mainlayout_child_livecategory;

            public Myviewholder(View itemView) {
                super(itemView);
                child_category_name = (TextView) itemView.findViewById(R.id.child_category_name_s);
                child_channelcount = (TextView) itemView.findViewById(R.id.child_channelcount_s);
                mainlayout_child_livecategory = (LinearLayout) itemView.findViewById(R.id.mainlayout_child_livecategory_s);
            }
        }
    }

    /**
     * Advances one episode unless the current one is last by currentepisodeList. With 10 episodes,
     * a counter of 9 meets 9 >= 10 - 1 and only shows the toast. EndReached also lands here.
     */
    void nextChannelClick() {
        if (episodelist_counter >= currentepisodeList.size() - 1) {
            Toast.makeText(this, "No More Channels", Toast.LENGTH_SHORT).show();
            // Rebinds the rows even when nothing changes.
            episodeListAdapter.notifyDataSetChanged();
        } else {
            episodelist_counter = episodelist_counter + 1;
            RUNNING_EPISODE_NAME.setText("Episode "+ String.valueOf(episodelist_counter+1));
            // episodeID is read from episodeList and the URL from currentepisodeList, both at the
            // same index.
            episodeID = Update_SeriesDescriptionActivity.episodeList.get(episodelist_counter).get("id").toString();
            String url = Constant.SERVER_URL + "series/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + currentepisodeList.get(episodelist_counter).get("id").toString() + "." + currentepisodeList.get(episodelist_counter).get("container_extension").toString();
            try {
                // The new episode always starts. With a saved position, the dialog also asks
                // whether to resume: "Yes" seeks, "No" keeps it at the start.
                if (!EPIdetails.getString(episodeID, "").equalsIgnoreCase("")) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Update_EpisodePlayerActivity.this);
                    builder1.setMessage("Do you wish to resume from where you left ?");
                    builder1.setCancelable(true);
                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (!EPIdetails.getString(episodeID, "").equalsIgnoreCase("")) {
                                        mMediaPlayer.setTime(Long.parseLong(EPIdetails.getString(episodeID, "")));
                                    }
                                }
                            }, 600);
                            dialog.cancel();
                        }
                    });

                    builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
                // playVod runs right after the dialog is shown without waiting for an answer, so a
                // later "Yes" seeks within the episode that has already started.
                playVod(url);
                // Rebinds the rows so the highlight follows the new episodeID.
                episodeListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Steps back one episode unless the counter is already 0, in which case it only shows the
     * toast and rebinds the rows.
     */
    void prevChannelClick() {
        if (episodelist_counter <= 0) {
            Toast.makeText(this, "No More Channels", Toast.LENGTH_SHORT).show();
            episodeListAdapter.notifyDataSetChanged();
        } else {

            episodelist_counter = episodelist_counter - 1;
            RUNNING_EPISODE_NAME.setText("Episode "+ String.valueOf(episodelist_counter+1));
            // Same lookups as nextChannelClick, at the decremented index.
            episodeID = Update_SeriesDescriptionActivity.episodeList.get(episodelist_counter).get("id").toString();
            String url = Constant.SERVER_URL + "series/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + currentepisodeList.get(episodelist_counter).get("id").toString() + "." + currentepisodeList.get(episodelist_counter).get("container_extension").toString();
            // Same resume rule as nextChannelClick: the new episode always starts, and a saved
            // position also brings up the resume dialog.
            if (!EPIdetails.getString(episodeID, "").equalsIgnoreCase("")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Update_EpisodePlayerActivity.this);
                builder1.setMessage("Do you wish to resume from where you left ?");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (!EPIdetails.getString(episodeID, "").equalsIgnoreCase("")) {
                                    mMediaPlayer.setTime(Long.parseLong(EPIdetails.getString(episodeID, "")));
                                }
                            }
                        }, 600);
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
            // As in nextChannelClick, the episode starts at once and the dialog, if any, can seek
            // it afterwards.
            playVod(url);
            episodeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles three event types: Playing, EncounteredError and EndReached. Others are ignored.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {
        if (event.type == MediaPlayer.Event.Playing) {
            // Media that cannot seek has its seek bar hidden, so a drag cannot send setTime to it.
            if (!mMediaPlayer.isSeekable()) {
                seekBar_vodplayer_update.setVisibility(View.GONE);
            } else {
                seekBar_vodplayer_update.setVisibility(View.VISIBLE);
            }
            // Starts the progress ticker 100 ms after playback begins.
            myHandler.postDelayed(UpdateSongTime, 100);

            // Runs once per title, because playVod clears is_settings_on. Pausing and resuming
            // fire Playing again without rebuilding the lists.
            if (!is_settings_on) {
                MediaPlayer.TrackDescription[] subtitle_list = mMediaPlayer.getSpuTracks();
                MediaPlayer.TrackDescription[] trackList = mMediaPlayer.getAudioTracks();

                if (trackList != null) {
                    // Audio copying starts at index 1, so VLC's first audio entry is never
                    // offered. A title with one audio entry gives an empty list and the "Not
                    // vailable" message.
                    for (int i = 1; i < trackList.length; i++) {
                        AudioTrackSetget setget = new AudioTrackSetget();
                        setget.setTrack_name(trackList[i].name);
                        setget.setTrack_id(trackList[i].id);
                        audioTrackList.add(setget);
                    }
                }
                if (subtitle_list != null) {
                    // Subtitles keep every entry VLC returns, including the first; with exactly
                    // one entry, the selection rule picks row 0.
                    for (int j = 0; j < subtitle_list.length; j++) {
                        AudioTrackSetget setget = new AudioTrackSetget();
                        setget.setTrack_name(subtitle_list[j].name);
                        setget.setTrack_id(subtitle_list[j].id);
                        subtitleTrackList.add(setget);
                    }
                }
                is_settings_on = true;
                // Lets the next UpdateSongTime tick set the seek bar maximum from this title's
                // length.
                oneTimeOnly = 0;
                // Leaves the settings panel ready on the subtitle section, with the same selection
                // rule as the subtitle listeners.
                flag_audio_subtitle = "subtitle";
                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(Update_EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getSpuTrack();
                if (subtitleTrackList.size() > 1) {
                    for (int i = 0; i < subtitleTrackList.size(); i++) {
                        if (current_playing_track == subtitleTrackList.get(i).getTrack_id()) {
                            listview_playback_vlcplayer.setSelection(i);
                        }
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
        } else if (event.type == MediaPlayer.Event.EncounteredError) {
            // On an error the seek bar is hidden; the overlay and the ticker stay as they are.
            Toast.makeText(Update_EpisodePlayerActivity.this, "Play Error", Toast.LENGTH_SHORT).show();
            seekBar_vodplayer_update.setVisibility(View.GONE);
        } else if (event.type == MediaPlayer.Event.EndReached) {
            // At the end of the media, plays the next episode; after the last one, only the toast
            // appears.
            nextChannelClick();
        }
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    /**
     * Each step has its own try, so a failure while releasing the player still removes the ticker
     * and reaches super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            releasePlayer();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Stops the ticker so it no longer reads the released player.
            myHandler.removeCallbacks(UpdateSongTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Saves the current position in milliseconds under episodeID before stopping. commit writes
     * the value synchronously, so it is stored before the player is torn down.
     */
    void releasePlayer() {
        SharedPreferences.Editor editor = EPIdetails.edit();
        editor.putString(episodeID, String.valueOf(mMediaPlayer.getTime()));
        editor.commit();
        // Teardown order: stop, unregister from the output, detach the surface, release the
        // player, then release the LibVLC instance the player was created from.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }

    /**
     * Every 100 ms, reads position and length in milliseconds, shows both as mm:ss and moves the
     * seek bar.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            starttime = mMediaPlayer.getTime();
            start_time_vodplayer_update.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) starttime),
                    TimeUnit.MILLISECONDS.toSeconds((long) starttime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime)))
            );
            finalTime = mMediaPlayer.getLength();
            try {
                // Length uses the same minutes-and-remainder format; a length of 2730000 ms shows
                // "45:30".
                end_time_vodplayer_update.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

            } catch (Exception e) {
                e.printStackTrace();

            }

            // The seek bar's max comes from the length read on the first tick after each title's
            // first Playing event only.
            if (oneTimeOnly == 0) {
                // The cast to int holds lengths up to about 24 days of milliseconds.
                seekBar_vodplayer_update.setMax((int) finalTime);
                oneTimeOnly = 1;
            }

            seekBar_vodplayer_update.setProgress((int) starttime);

            // Re-posts itself, so the ticker runs until onDestroy removes it.
            myHandler.postDelayed(this, 100);
        }
    };

    /**
     * D-pad left, right, up, centre, A or Enter brings the overlay back only when both the title
     * bar and the control strip are hidden; down restarts the hide timer either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if ((frame_controls_vodplayer_update.getVisibility() == View.GONE) && (channel_name_vodplayer_update.getVisibility() == View.GONE)) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if ((frame_controls_vodplayer_update.getVisibility() == View.GONE) && (channel_name_vodplayer_update.getVisibility() == View.GONE)) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER) {
            if ((frame_controls_vodplayer_update.getVisibility() == View.GONE) && (channel_name_vodplayer_update.getVisibility() == View.GONE)) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if ((frame_controls_vodplayer_update.getVisibility() == View.GONE) && (channel_name_vodplayer_update.getVisibility() == View.GONE)) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if ((frame_controls_vodplayer_update.getVisibility() == View.GONE) && (channel_name_vodplayer_update.getVisibility() == View.GONE)) {
                showhandler();
            } else {
                showhandler();
            }
        }
        // Every key still goes to super, so focus navigation and default handling keep working.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back hides just the control strip when it is visible while the title bar is gone; in
        // every other state it performs the default back, which closes the player.
        if ((frame_controls_vodplayer_update.getVisibility() == View.VISIBLE) && (channel_name_vodplayer_update.getVisibility() == View.GONE)) {
            frame_controls_vodplayer_update.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        try {
            // Finishing on pause ends the player whenever it leaves the foreground; onDestroy then
            // saves the position and releases VLC.
            finish();
        }  catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

}
