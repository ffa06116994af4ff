/*
 * Plays one episode of a series full screen through libVLC. The viewer can move between episodes
 * and seasons, search the visible episode list, seek, and switch audio or subtitle tracks.
 * onCreate binds the views and builds the player, copies the episode list and season index from
 * static fields, then plays episodeurl. Every later switch builds a stream URL from logindetails
 * and the chosen episode map and goes through playepisode. The position is saved per episode ID in
 * voddetails when the activity is destroyed and restored 100 ms after a title starts. A
 * self-rescheduling runnable keeps the time labels and seek bar in step, and the first Playing
 * event of each title fills the track lists shown in the settings panel.
 */
package app.dravevel.Activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Adapter.EpisodePlayerAdapter;
import app.dravevel.Adapter.VlcPlayerSettingsListAdapter;
import app.dravevel.Callbacks.ClickListener;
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
 * Listens to its own MediaPlayer events and video-output callbacks, and to episode clicks from
 * EpisodePlayerAdapter through ClickListener.setClick.
 */
public class EpisodePlayerActivity extends AppCompatActivity implements MediaPlayer.EventListener, IVLCVout.Callback,ClickListener {

    SurfaceView episode_player;
    LinearLayout frame_controls_episodeplayer;
    TextView start_time_episodeplayer,end_time_episodeplayer,channel_name_episodeplayer,tvforlistviewempty_episodeplayer;
    SeekBar seekBar_episodeplayer;
    FrameLayout previous_channel_episodeplayer,rewind_episodeplayer,playpause_episodeplayer,fastfowrward_episodeplayer,next_channel_episodeplayer,
            previous_category_episodeplayer,next_category_episodeplayer,menu_episodeplayer,settings_episodeplayer, close_button_episodeplayer;
    TextView category_name_episodeplayer,subtitles_playback_episodeplayer,audio_playback_episodeplayer,current_section_episodeplayer;
    /**
     * Episode maps shown by the adapter. The adapter holds this same instance, so it is only
     * cleared and refilled, followed by notifyDataSetChanged, and never reassigned.
     */
    public ArrayList<HashMap> episodeList;
    /**
     * Unfiltered copy of the current season's episodes. Search filtering rebuilds episodeList from
     * it, so it must be refilled whenever the season changes.
     */
    public ArrayList<HashMap> tempsearchList;
    EditText search_episodeplayer;
    RecyclerView channel_list_episodeplayer;
    EpisodePlayerAdapter episodePlayerAdapter;
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    int device_width,device_height;
    SharedPreferences logindetails;
    SharedPreferences voddetails;
    /**
     * onCreate plays this URL as it stands, without building one; it is not updated when another
     * episode is chosen here.
     */
    public static String episodeurl = "";
    /**
     * ID of the episode now playing, and the key under which its position in milliseconds is
     * stored in voddetails. It must be set before playepisode so the resume lookup finds the right
     * entry.
     */
    public static String episodeID = "";
    /**
     * Current position and total length in milliseconds, refreshed by UpdateSongTime.
     */
    double starttime = 0;
    double finalTime = 0;
    /**
     * 0 while the seek bar maximum still has to be taken from the player length. The next tick
     * sets it and flips this to 1, and the first Playing event of each title resets it to 0.
     */
    public int oneTimeOnly = 0;
    /**
     * Drives the UpdateSongTime ticks.
     */
    private Handler myHandler = new Handler();
    ImageView playpauseicon_episodeplayer;
    Runnable mRunnable_controls;
    /**
     * Posts mRunnable_controls to hide the control bar and title; showhandler restarts its 10 s
     * timer.
     */
    Handler mHandler_controls = new Handler();
    /**
     * Index into currentepisodeList of the episode onCreate starts with; it is copied into
     * episodelist_counter.
     */
    public static int episodelist_current_position = 0;
    /**
     * Episodes that next and previous walk through. setClick replaces its contents with the
     * visible list, so it can differ from episodeList after a search or a season change.
     */
    public static ArrayList<HashMap> currentepisodeList = new ArrayList<HashMap>();
    /**
     * Set on DPAD_DOWN while the search box has focus, just before the adapter is refreshed;
     * nothing in this class resets it.
     */
    public static boolean flag_requestfocus = false;
    LinearLayout linear_layout_category_episodeplayer;
    /**
     * False until the first Playing event of the current title has filled the track lists;
     * playepisode resets it.
     */
    boolean is_settings_on = false;
    /**
     * True while paused by the play/pause button, false while playing. It starts false, so the
     * first press pauses.
     */
    boolean touch_flag = false;
    ListView listview_playback_episodeplayer;
    VlcPlayerSettingsListAdapter settingsListAdapter;
    /**
     * Rebuilt by playepisode for each title and filled on its first Playing event; each entry
     * carries the libVLC track id and name.
     */
    ArrayList<AudioTrackSetget> audioTrackList;
    ArrayList<AudioTrackSetget> subtitleTrackList;
    /**
     * Index into currentepisodeList of the episode playing, bounds-checked by nextChannelClick and
     * prevChannelClick.
     */
    int episodelist_counter = 0;
    /**
     * Index into Update_SeriesDescriptionActivity.seasonList of the season shown in the episode
     * panel.
     */
    int season_position = 0;
    /**
     * "audio" makes a settings list click change the audio track; any other value, "subtitle" in
     * practice, changes the subtitle track.
     */
    String flag_audio_subtitle = "";
    LinearLayout total_settings_layout_episodeplayer;
    LinearLayoutManager layoutmanager_episodelist;
    /**
     * Every 100 ms copies the player's time and length into the labels and seek bar, then posts
     * itself again, so it keeps running until onDestroy removes it. Times show as minutes:seconds
     * with minutes not wrapped into hours: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
     * "02:05", and 3725000 ms gives "62:05".
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            starttime = mMediaPlayer.getTime();
            start_time_episodeplayer.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) starttime),
                    TimeUnit.MILLISECONDS.toSeconds((long) starttime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));
            finalTime = mMediaPlayer.getLength();
            try {
                end_time_episodeplayer.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            // Only the first tick after oneTimeOnly is reset sets the maximum. The seek bar range
            // is therefore in milliseconds, like the progress, and follows the new title's length.
            if(oneTimeOnly == 0) {
                seekBar_episodeplayer.setMax((int) finalTime);
                oneTimeOnly = 1;
            }
            seekBar_episodeplayer.setProgress((int)starttime);
            myHandler.postDelayed(this,100);
        }
    };

    /**
     * Order matters: initView creates the lists and views, setPlayer needs the SurfaceView and
     * screen size, and playepisode needs the player. The season panel starts at the season whose
     * name matches Update_SeriesDescriptionActivity.season_name, and the episode list and counter
     * come from currentepisodeList and episodelist_current_position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, with the screen kept on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_episodeplayer);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        device_width = displayMetrics.widthPixels;
        device_height = displayMetrics.heightPixels;
        logindetails = getSharedPreferences("logindetails", 0);
        voddetails = getSharedPreferences("voddetails", 0);
        initView();
        setPlayer();
        // There is no break, so the last season whose name matches case-insensitively wins; with
        // no match season_position stays 0.
        for(int j = 0; j<Update_SeriesDescriptionActivity.seasonList.size(); j++)
        {
            if(Update_SeriesDescriptionActivity.seasonList.get(j).get("name").toString().equalsIgnoreCase(Update_SeriesDescriptionActivity.season_name))
            {
                season_position = j;
            }
        }
        // Both lists start as copies of the same static list; the static list itself is left
        // untouched here.
        for(int i = 0; i < currentepisodeList.size(); i++){
            episodeList.add(currentepisodeList.get(i));
            tempsearchList.add(currentepisodeList.get(i));
        }
        // The adapter shows episodeList and reports clicks back through setClick.
        episodePlayerAdapter = new EpisodePlayerAdapter(episodeList,this);
        channel_list_episodeplayer.setAdapter(episodePlayerAdapter);
        category_name_episodeplayer.setText(Update_SeriesDescriptionActivity.seasonList.get(season_position).get("name").toString());
        // The first title uses episodeurl as given, while later switches build the URL themselves.
        playepisode(episodeurl);
        episodelist_counter = episodelist_current_position;
        channel_name_episodeplayer.setText(Update_EpisodePlayerActivity.episode_Name);
        // Hides the control bar and title; it runs 10 s after start and 10 s after each
        // showhandler call.
        mRunnable_controls = new Runnable() {
            @Override
            public void run() {
                frame_controls_episodeplayer.setVisibility(View.GONE);
                channel_name_episodeplayer.setVisibility(View.GONE);
            }
        };
        mHandler_controls.postDelayed(mRunnable_controls, 10000);
        // A tap on the video closes the episode panel if it is open, otherwise shows the controls
        // and restarts the hide timer.
        episode_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(linear_layout_category_episodeplayer.getVisibility() == View.VISIBLE)
                {
                    linear_layout_category_episodeplayer.setVisibility(View.GONE);
                }else {
                    showhandler();
                }
            }
        });
        seekBar_episodeplayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; progress set by UpdateSongTime arrives with
                // fromUser false and is ignored here. The progress is a time in milliseconds, so
                // it goes straight to setTime.
                if (fromUser) {
                    starttime = progress;
                    start_time_episodeplayer.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) starttime),
                            TimeUnit.MILLISECONDS.toSeconds((long) starttime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));
                    seekBar_episodeplayer.setProgress((int) starttime);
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
        next_channel_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextChannelClick();
            }
        });
        previous_channel_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevChannelClick();
            }
        });
        // touch_flag true means paused, so a press resumes and clears it; otherwise the press
        // pauses and sets it. Both paths restart the controls' hide timer and swap the button
        // icon.
        playpause_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(touch_flag){
                    showhandler();
                    playpauseicon_episodeplayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_pos));
                    mMediaPlayer.play();
                    touch_flag =false;
                }else {
                    showhandler();
                    playpauseicon_episodeplayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
                    mMediaPlayer.pause();
                    touch_flag =true;
                }
            }
        });
        // Jumps 10 s ahead when the current time is not past the length; the target itself is not
        // clamped to the length.
        fastfowrward_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showhandler();
                long temp_time = mMediaPlayer.getTime();
                if (temp_time <= mMediaPlayer.getLength()) {
                    temp_time = temp_time + 10000;
                    mMediaPlayer.setTime(temp_time);
                }
            }
        });
        // Jumps 10 s back, clamped at 0: at 7000 ms the target -3000 becomes 0. A negative current
        // time also seeks to 0.
        rewind_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showhandler();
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
        // Swaps the control bar for the episode and season panel.
        menu_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                frame_controls_episodeplayer.setVisibility(View.GONE);
                linear_layout_category_episodeplayer.setVisibility(View.VISIBLE);
            }
        });
        next_category_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextCategoryClick();
            }
        });
        previous_category_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevCategoryClick();
            }
        });
        // Filters only from the third character on; with one or two characters, or an empty box,
        // the full season list is restored. Matching is a case-insensitive substring test on each
        // map's "title", so "pil" keeps both "Pilot" and "The Pilot Returns".
        search_episodeplayer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 2) {
                    episodeList.clear();
                    for (int j = 0; j < tempsearchList.size(); j++) {
                        if (tempsearchList.get(j).get("title").toString().toLowerCase().contains(editable.toString().toLowerCase())) {
                            episodeList.add(tempsearchList.get(j));
                        }
                    }
                    episodePlayerAdapter.notifyDataSetChanged();
                } else {
                    episodeList.clear();
                    for (int j = 0; j < tempsearchList.size(); j++) {
                        episodeList.add(tempsearchList.get(j));
                    }
                    episodePlayerAdapter.notifyDataSetChanged();
                }
            }
        });
        // Opens the settings panel on the subtitle section and highlights the track the player
        // reports as current. With more than one entry the matching id is selected, with exactly
        // one entry position 0 is selected, and with none the empty-list text is shown.
        settings_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                total_settings_layout_episodeplayer.setVisibility(View.VISIBLE);
                subtitles_playback_episodeplayer.requestFocus();
                flag_audio_subtitle = "subtitle";
                current_section_episodeplayer.setText(subtitles_playback_episodeplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_episodeplayer.setAdapter(settingsListAdapter);
                // getSpuTrack returns a track id, which is compared with each entry's id rather
                // than its index.
                int current_playing_track = mMediaPlayer.getSpuTrack();
                if (subtitleTrackList.size() > 1) {
                    for (int j = 0; j < subtitleTrackList.size(); j++) {
                        if (current_playing_track == subtitleTrackList.get(j).getTrack_id()) {
                            listview_playback_episodeplayer.setSelection(j);
                        }
                    }
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                } else if (subtitleTrackList.size() == 0) {
                    tvforlistviewempty_episodeplayer.setVisibility(View.VISIBLE);
                    tvforlistviewempty_episodeplayer.setText("No Subtitles Avaiable");
                } else {
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                    listview_playback_episodeplayer.setSelection(0);
                }
            }
        });
        // Switches the open panel to audio tracks and picks the highlighted row the same way as
        // the subtitle section. The audio list already lacks the first entry libVLC reports; see
        // onEvent.
        audio_playback_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag_audio_subtitle = "audio";
                current_section_episodeplayer.setText(audio_playback_episodeplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, audioTrackList);
                listview_playback_episodeplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getAudioTrack();
                if (audioTrackList.size() > 1) {
                    for (int j = 0; j < audioTrackList.size(); j++) {
                        if (current_playing_track == audioTrackList.get(j).getTrack_id()) {
                            listview_playback_episodeplayer.setSelection(j);
                        }
                    }
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                } else if (audioTrackList.size() == 0) {
                    tvforlistviewempty_episodeplayer.setVisibility(View.VISIBLE);
                    tvforlistviewempty_episodeplayer.setText("Not vailable");
                } else {
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                    listview_playback_episodeplayer.setSelection(0);
                }
            }
        });
        // Switches the open panel back to subtitle tracks, with the same selection rules as the
        // settings button.
        subtitles_playback_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag_audio_subtitle = "subtitle";
                current_section_episodeplayer.setText(subtitles_playback_episodeplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_episodeplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getSpuTrack();
                if (subtitleTrackList.size() > 1) {
                    for (int j = 0; j < subtitleTrackList.size(); j++) {
                        if (current_playing_track == subtitleTrackList.get(j).getTrack_id()) {
                            listview_playback_episodeplayer.setSelection(j);
                        }
                    }
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                } else if (subtitleTrackList.size() == 0) {
                    tvforlistviewempty_episodeplayer.setVisibility(View.VISIBLE);
                    tvforlistviewempty_episodeplayer.setText("No Subtitles Avaiable");
                } else {
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                    listview_playback_episodeplayer.setSelection(0);
                }
            }
        });

        // The row index maps directly into whichever list flag_audio_subtitle names, so the
        // adapter must be built on that same list, as every section switch does. Applying a track
        // also closes the panel.
        listview_playback_episodeplayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (flag_audio_subtitle.equalsIgnoreCase("audio")) {
                    mMediaPlayer.setAudioTrack(audioTrackList.get(i).getTrack_id());
                    total_settings_layout_episodeplayer.setVisibility(View.GONE);
                    listview_playback_episodeplayer.setSelection(i);
                } else {
                    mMediaPlayer.setSpuTrack(subtitleTrackList.get(i).getTrack_id());
                    total_settings_layout_episodeplayer.setVisibility(View.GONE);
                    listview_playback_episodeplayer.setSelection(i);
                }
            }
        });
        // Closes the settings panel without changing any track.
        close_button_episodeplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                total_settings_layout_episodeplayer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Creates the four lists before anything adds to them and binds every view. It must run before
     * setPlayer and before any listener is set. The episode RecyclerView gets a vertical
     * LinearLayoutManager.
     */
    void initView() {
        episodeList              = new ArrayList<HashMap>();
        tempsearchList           = new ArrayList<HashMap>();
        audioTrackList           = new ArrayList<AudioTrackSetget>();
        subtitleTrackList        = new ArrayList<AudioTrackSetget>();

        episode_player           = findViewById(R.id.episode_player);
        frame_controls_episodeplayer = findViewById(R.id.frame_controls_episodeplayer);
        start_time_episodeplayer = findViewById(R.id.start_time_episodeplayer);
        end_time_episodeplayer   = findViewById(R.id.end_time_episodeplayer);
        seekBar_episodeplayer    = findViewById(R.id.seekBar_episodeplayer);
        previous_channel_episodeplayer = findViewById(R.id.previous_channel_episodeplayer);
        rewind_episodeplayer           = findViewById(R.id.rewind_episodeplayer);
        playpause_episodeplayer        = findViewById(R.id.playpause_episodeplayer);
        previous_category_episodeplayer= findViewById(R.id.previous_category_episodeplayer);
        fastfowrward_episodeplayer     = findViewById(R.id.fastfowrward_episodeplayer);
        next_channel_episodeplayer     = findViewById(R.id.next_channel_episodeplayer);
        menu_episodeplayer =             findViewById(R.id.menu_episodeplayer);
        next_category_episodeplayer    = findViewById(R.id.next_category_episodeplayer);
        category_name_episodeplayer    = findViewById(R.id.category_name_episodeplayer);
        channel_name_episodeplayer     = findViewById(R.id.channel_name_episodeplayer);
        search_episodeplayer           = findViewById(R.id.search_episodeplayer);
        channel_list_episodeplayer     = findViewById(R.id.channel_list_episodeplayer);
        playpauseicon_episodeplayer    = findViewById(R.id.playpauseicon_episodeplayer);
        linear_layout_category_episodeplayer = findViewById(R.id.linear_layout_category_episodeplayer);
        settings_episodeplayer               = findViewById(R.id.settings_episodeplayer);
        subtitles_playback_episodeplayer     = findViewById(R.id.subtitles_playback_episodeplayer);
        audio_playback_episodeplayer         = findViewById(R.id.audio_playback_episodeplayer);
        listview_playback_episodeplayer      = findViewById(R.id.listview_playback_episodeplayer);
        total_settings_layout_episodeplayer  = findViewById(R.id.total_settings_layout_episodeplayer);
        close_button_episodeplayer           = findViewById(R.id.close_button_episodeplayer);
        current_section_episodeplayer        = findViewById(R.id.current_section_episodeplayer);
        tvforlistviewempty_episodeplayer     = findViewById(R.id.tvforlistviewempty_episodeplayer);
        layoutmanager_episodelist = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        channel_list_episodeplayer.setLayoutManager(layoutmanager_episodelist);
    }
    /**
     * Shows the title and control bar and restarts the 10 s hide timer. The pending hide is
     * removed before a new one is posted, so only one is queued and each interaction extends the
     * visible time.
     */
    void showhandler()
    {
        channel_name_episodeplayer.setVisibility(View.VISIBLE);
        frame_controls_episodeplayer.setVisibility(View.VISIBLE);
        mHandler_controls.removeCallbacks(mRunnable_controls);
        mHandler_controls.postDelayed(mRunnable_controls, 10000);
    }
    /**
     * Builds one LibVLC instance and MediaPlayer for the life of the activity, with OpenSL ES
     * audio output, audio time stretching and verbose logging. Video goes to the SurfaceView,
     * sized to the full screen in pixels. The views are attached once, and every episode switch
     * reuses this player.
     */
    void setPlayer() {
        ArrayList<String> options = new ArrayList<String>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv");
        mLibVLC = new LibVLC(this, options);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(episode_player);
        vout.setWindowSize(device_width, device_height);
        vout.addCallback(this);
        vout.attachViews();
    }
    /**
     * Stores the current position under the current episodeID as a decimal string of milliseconds,
     * then stops and frees the player. The time is read before stop and release, while the player
     * still holds the title. Only this method writes positions, so an episode left through next,
     * previous or a list click is not stored.
     */
    void releasePlayer() {
        SharedPreferences.Editor editor = voddetails.edit();
        editor.putString(episodeID, String.valueOf(mMediaPlayer.getTime()));
        editor.apply();
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }
    /**
     * Stops the current title, loads url, forces a 16:9 aspect ratio and starts playback. 100 ms
     * later it seeks to the position saved for episodeID, if any. An empty stored value means no
     * saved position, and a stored value that is not a whole number would make parseLong throw.
     */
    void playepisode(String url) {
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
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!(voddetails.getString(episodeID, "").equalsIgnoreCase(""))) {
                    mMediaPlayer.setTime(Long.parseLong(voddetails.getString(episodeID, "")));
                }
            }
        }, 100);
    }
    /**
     * Advances within currentepisodeList, not the displayed list. The guard stops at the last
     * index: with 5 episodes a counter of 4 shows the toast, and an empty list gives size - 1 =
     * -1, so counter 0 also shows it. The stream URL is SERVER_URL + "series/" + username + "/" +
     * password + "/" + episode id + "." + container_extension, with the credentials read from
     * logindetails and empty when absent.
     */
    void nextChannelClick() {
        if(episodelist_counter >= currentepisodeList.size()-1){
            Toast.makeText(EpisodePlayerActivity.this, "No More Channels", Toast.LENGTH_SHORT).show();
        }else{
            episodelist_counter++;
            // episodeID is updated before playepisode so the resume lookup uses the new episode's
            // key.
            episodeID = currentepisodeList.get(episodelist_counter).get("id").toString();
            String url = Constant.SERVER_URL+"series/"+logindetails.getString("username","")+"/"+logindetails.getString("password","")+"/"+currentepisodeList.get(episodelist_counter).get("id").toString()+"."+currentepisodeList.get(episodelist_counter).get("container_extension").toString();
            playepisode(url);
            channel_name_episodeplayer.setText(currentepisodeList.get(episodelist_counter).get("title").toString());
        }


    }
    /**
     * Mirrors nextChannelClick: at index 0, or on an empty list, it only shows the toast.
     */
    void prevChannelClick() {
        if(episodelist_counter <= 0){
            Toast.makeText(EpisodePlayerActivity.this, "No More Channels", Toast.LENGTH_SHORT).show();
        }else{
            episodelist_counter--;
            episodeID = currentepisodeList.get(episodelist_counter).get("id").toString();
            String url = Constant.SERVER_URL+"series/"+logindetails.getString("username","")+"/"+logindetails.getString("password","")+"/"+currentepisodeList.get(episodelist_counter).get("id").toString()+"."+currentepisodeList.get(episodelist_counter).get("container_extension").toString();
            playepisode(url);
            channel_name_episodeplayer.setText(currentepisodeList.get(episodelist_counter).get("title").toString());

        }
    }
    /**
     * Clearing the search first fires afterTextChanged, which refills episodeList from the old
     * season before it is replaced. Past the last season, nothing but the search reset happens.
     * The new season's "episode_list" is copied into both lists. currentepisodeList is not
     * touched, so next and previous keep walking the playing episode's list until an episode from
     * the new season is clicked.
     */
    void nextCategoryClick()
    {
        search_episodeplayer.setText("");
        if(season_position<Update_SeriesDescriptionActivity.seasonList.size()-1) {
            episodeList.clear();
            tempsearchList.clear();
            season_position++;
            for(int i = 0; i<((ArrayList<HashMap>)Update_SeriesDescriptionActivity.seasonList.get(season_position).get("episode_list")).size(); i++)
            {
                episodeList.add(((ArrayList<HashMap>)Update_SeriesDescriptionActivity.seasonList.get(season_position).get("episode_list")).get(i));
                tempsearchList.add(((ArrayList<HashMap>)Update_SeriesDescriptionActivity.seasonList.get(season_position).get("episode_list")).get(i));
            }
            episodePlayerAdapter.notifyDataSetChanged();
            category_name_episodeplayer.setText(Update_SeriesDescriptionActivity.seasonList.get(season_position).get("name").toString());
        }
    }
    /**
     * Mirrors nextCategoryClick going back one season; at season 0 only the search box is cleared.
     */
    void prevCategoryClick()
    {
        search_episodeplayer.setText("");
        if(season_position>0) {
            episodeList.clear();
            tempsearchList.clear();
            season_position--;
            for(int i = 0; i<((ArrayList<HashMap>)Update_SeriesDescriptionActivity.seasonList.get(season_position).get("episode_list")).size(); i++)
            {
                episodeList.add(((ArrayList<HashMap>)Update_SeriesDescriptionActivity.seasonList.get(season_position).get("episode_list")).get(i));
                tempsearchList.add(((ArrayList<HashMap>)Update_SeriesDescriptionActivity.seasonList.get(season_position).get("episode_list")).get(i));
            }
            episodePlayerAdapter.notifyDataSetChanged();
            category_name_episodeplayer.setText(Update_SeriesDescriptionActivity.seasonList.get(season_position).get("name").toString());
        }
    }

    /**
     * Called by EpisodePlayerAdapter with a position in the displayed list. The displayed list,
     * possibly filtered or from another season, becomes the new currentepisodeList, so position
     * indexes the same episode in both. For example, if a search leaves 2 of 10 episodes shown,
     * clicking the second sets the counter to 1, and next then reports no more episodes.
     */
    @Override
    public void setClick(int position) {
        currentepisodeList.clear();
        for(int i = 0; i<episodeList.size(); i++)
        {
            currentepisodeList.add(episodeList.get(i));
        }
        episodeID = currentepisodeList.get(position).get("id").toString();
        String url = Constant.SERVER_URL+"series/"+logindetails.getString("username","")+"/"+logindetails.getString("password","")+"/"+currentepisodeList.get(position).get("id").toString()+"."+currentepisodeList.get(position).get("container_extension").toString();
        playepisode(url);
        channel_name_episodeplayer.setText(currentepisodeList.get(position).get("title").toString());
        episodelist_counter = position;
    }

    /**
     * Long presses do nothing.
     */
    @Override
    public void setLongClick(int position, View view) {

    }
    /**
     * Any D-pad direction, centre, gamepad A or Enter brings back the controls when both the
     * control bar and the episode panel are hidden. DPAD_DOWN with an overlay shown and the search
     * box focused sets flag_requestfocus and refreshes the adapter. Every key still goes to super,
     * so normal focus movement continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (frame_controls_episodeplayer.getVisibility() == View.GONE && linear_layout_category_episodeplayer.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (frame_controls_episodeplayer.getVisibility() == View.GONE && linear_layout_category_episodeplayer.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (frame_controls_episodeplayer.getVisibility() == View.GONE && linear_layout_category_episodeplayer.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (frame_controls_episodeplayer.getVisibility() == View.GONE && linear_layout_category_episodeplayer.getVisibility() == View.GONE) {
                showhandler();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (frame_controls_episodeplayer.getVisibility() == View.GONE && linear_layout_category_episodeplayer.getVisibility() == View.GONE) {
                showhandler();
            } else {
                if(search_episodeplayer.isFocused()) {
                    flag_requestfocus = true;
                    episodePlayerAdapter.notifyDataSetChanged();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each Playing event, the seek bar and settings button are shown only for seekable media,
     * and another UpdateSongTime tick is posted. The first Playing event of a title also builds
     * the track lists, resets oneTimeOnly so the seek bar maximum is taken again, and prepares the
     * panel on the subtitle section. Errors only show a toast.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {
        if(event.type == MediaPlayer.Event.Playing){
            if(!mMediaPlayer.isSeekable()){
                seekBar_episodeplayer.setVisibility(View.GONE);
                settings_episodeplayer.setVisibility(View.GONE);
            }else{
                seekBar_episodeplayer.setVisibility(View.VISIBLE);
                settings_episodeplayer.setVisibility(View.VISIBLE);
            }
            myHandler.postDelayed(UpdateSongTime, 100);

            if (!is_settings_on) {
                MediaPlayer.TrackDescription[] subtitle_list = mMediaPlayer.getSpuTracks();
                MediaPlayer.TrackDescription[] trackList = mMediaPlayer.getAudioTracks();
                if (trackList != null) {
                    // Starts at 1, so the first audio entry libVLC reports is left out; the
                    // subtitle loop below keeps every entry.
                    for (int i = 1; i < trackList.length; i++) {
                        AudioTrackSetget settersa = new AudioTrackSetget();
                        settersa.setTrack_name(trackList[i].name);
                        settersa.setTrack_id(trackList[i].id);
                        audioTrackList.add(settersa);
                    }
                }
                if (subtitle_list != null) {
                    for (int i = 0; i < subtitle_list.length; i++) {
                        AudioTrackSetget settersa = new AudioTrackSetget();
                        settersa.setTrack_name(subtitle_list[i].name);
                        settersa.setTrack_id(subtitle_list[i].id);
                        subtitleTrackList.add(settersa);
                    }
                }
                // Later Playing events of the same title, such as after a pause and resume, skip
                // this block, so they neither duplicate list entries nor reset the seek bar
                // maximum.
                is_settings_on = true;
                oneTimeOnly = 0;
                flag_audio_subtitle = "subtitle";
                current_section_episodeplayer.setText(subtitles_playback_episodeplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(EpisodePlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_episodeplayer.setAdapter(settingsListAdapter);
                int current_playing_track = mMediaPlayer.getSpuTrack();
                if (subtitleTrackList.size() > 1) {
                    for (int j = 0; j < subtitleTrackList.size(); j++) {
                        if (current_playing_track == subtitleTrackList.get(j).getTrack_id()) {
                            listview_playback_episodeplayer.setSelection(j);
                        }
                    }
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                } else if (subtitleTrackList.size() == 0) {
                    tvforlistviewempty_episodeplayer.setVisibility(View.VISIBLE);
                    tvforlistviewempty_episodeplayer.setText("No Subtitles Avaiable");
                } else {
                    tvforlistviewempty_episodeplayer.setVisibility(View.GONE);
                    listview_playback_episodeplayer.setSelection(0);
                }
            }
        }else if (event.type == MediaPlayer.Event.EncounteredError){
            Toast.makeText(this, "Play Error", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Surface creation and destruction are ignored; the views stay attached from setPlayer until
     * releasePlayer detaches them.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }
    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }
    /**
     * Saves the position and frees the player, then stops the time ticks.
     */
    @Override
    protected void onDestroy() {
        releasePlayer();
        myHandler.removeCallbacks(UpdateSongTime);
        super.onDestroy();
    }
    /**
     * Back closes the episode panel first, then the control bar, and only leaves the activity when
     * neither is shown; the settings panel is not checked.
     */
    @Override
    public void onBackPressed() {
        if(linear_layout_category_episodeplayer.getVisibility() == View.VISIBLE)
        {
            linear_layout_category_episodeplayer.setVisibility(View.GONE);
        }else if(frame_controls_episodeplayer.getVisibility() == View.VISIBLE)
        {
            frame_controls_episodeplayer.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

}
