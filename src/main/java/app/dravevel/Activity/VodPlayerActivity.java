/*
 * Plays one video-on-demand title full screen through LibVLC on a SurfaceView, with overlay
 * controls, a browsable and searchable category list, and an audio/subtitle track picker. onCreate
 * wires the views, builds the player, loads the first category and plays the static vodurl. List
 * clicks (setClick) and next/previous buttons build a stream URL from the item and login
 * preferences, then call playVod. The static vodID keys the resume position in the "voddetails"
 * preferences: releasePlayer writes it and playVod reads it back. Each Playing event starts a 100
 * ms ticker that drives the time labels and seek bar, and fills the track lists once per title.
 */
package app.dravevel.Activity;

import android.content.Context;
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

import app.dravevel.Adapter.VlcPlayerSettingsListAdapter;
import app.dravevel.Adapter.VodPlayerAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;
import app.dravevel.Setget.AudioTrackSetget;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

/**
 * Implements the LibVLC surface callbacks, whose methods are left empty, and the player event
 * listener handled in onEvent. It also implements ClickListener, whose setClick starts the chosen
 * row.
 */
public class VodPlayerActivity extends AppCompatActivity implements IVLCVout.Callback, MediaPlayer.EventListener, ClickListener {

    //CREATING SURFACE
    SurfaceView vod_player;

    //CREATING WIDTH AND HEIGHT OF DEVICE
    int device_width, device_height;

    //CREATING VLC OBJECTS
    MediaPlayer mMediaPlayer;
    LibVLC mLibVLC;

    //CREATING VARIABLES FOR SEEK BAR
    double starttime = 0;
    /**
     * starttime and finalTime hold the current position and media length in milliseconds. They are
     * doubles, so they are cast to long for formatting and to int for the seek bar.
     */
    double finalTime = 0;
    /**
     * 0 means the seek bar maximum has not yet been taken from the current title's length. onEvent
     * resets it and UpdateSongTime sets it to 1 after applying the max.
     */
    public int oneTimeOnly = 0;
    /**
     * Runs the UpdateSongTime ticker on the main thread. onDestroy removes its callbacks.
     */
    private Handler myHandler = new Handler();

    //CREATING HANLDER TO HIDE BOTTOM AND TOP CONTROLS OF VOD PLAYER
    Handler mHandler_controls;
    /**
     * Hides the control bar and title when it fires. showhandler cancels any pending run and
     * reposts it, so the controls stay up for 10 s after the last interaction.
     */
    Runnable mRunnable_controls;

    //CREATING BUTTONS FOR CONTROLS
    LinearLayout frame_controls_vodplayer;
    LinearLayout linear_layout_category_vodplayer;
    FrameLayout close_button_vlcplayer;
    ImageView playpauseicon_vodplayer;
    TextView channel_name_vodplayer, category_name_vodplayer, start_time_vodplayer, end_time_vodplayer;
    SeekBar seekBar_vodplayer;
    FrameLayout previous_channel_vodplayer, next_channel_vodplayer, rewind_vodplayer, fastfowrward_vodplayer, playpause_vodplayer, previous_category_vodplayer, next_category_vodplayer, menu_vodplayer, settings_vodplayer;
    EditText search_vodplayer;

    //CREATING RECYCLERVIEW
    RecyclerView channel_list_vodplayer;
    LinearLayoutManager layoutmanager_vodlist;
    VodPlayerAdapter vodPlayerAdapter;

    //CREATING LIST
    public ArrayList<Parentsetget> vodPlayList, tempsearchList;

    //SHARED PREFERENCE FOR LOGIN DETAILS
    SharedPreferences logindetails, voddetails;

    //DECLARING URL AND ID AND POSITION FOR VOD
    public static String vodurl = "";
    /**
     * vodurl is what onCreate plays first. vodID is the key under which the position is saved and
     * resumed. Both are static and are set before this screen starts. next, previous and list
     * clicks overwrite vodID for the new title.
     */
    public static String vodID = "";
    /**
     * Starting index that onCreate copies into vodlist_counter. The static vodList is the list
     * that next and previous step through. In this class, vodList is refilled only by setClick.
     */
    public static int vodlist_current_position = 0;


    //CREATING VARIABLES
    boolean touch_flag = false, is_settings_on = false;
    /**
     * Set when D-pad down is pressed while the search box has focus and the overlays are showing.
     * The adapter is then notified so its rows can be rebound.
     */
    public static boolean flag_requestfocus = false;
    /**
     * vodlist_counter indexes vodList for next/previous. category_position indexes
     * LoadingScreenActivity.vodcategoryList and starts at the first category loaded in onCreate.
     */
    int vodlist_counter = 0, category_position = 0;
    /**
     * Either "audio" or "subtitle". It is always set together with the adapter of the matching
     * track list, so the item click handler knows which list a row position refers to.
     */
    String flag_audio_subtitle = "";


    //CREATING VARIABLES FOR SETTINGS
    public static ArrayList<Parentsetget> vodList = new ArrayList<>();
    /**
     * Both lists are rebuilt empty by playVod for each title. They are filled from the player's
     * tracks on that title's first Playing event.
     */
    ArrayList<AudioTrackSetget> audioTrackList, subtitleTrackList;
    TextView subtitles_playback_vlcplayer, audio_playback_vlcplayer, current_section_vlcplayer, tvforlistviewempty;
    ListView listview_playback_vlcplayer;
    LinearLayout total_settings_layout_vlcplayer;
    VlcPlayerSettingsListAdapter settingsListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar and keeps the screen on for the whole playback session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //INITIALIZING FLAG FOR SCREEN ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //GETTING WIDTH AND HEIGHT OF THE DEVICE
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Captured before setPlayer runs, because setPlayer passes these pixel sizes to the video
        // output as its window size.
        device_width = displayMetrics.widthPixels;
        device_height = displayMetrics.heightPixels;

        setContentView(R.layout.activity_vodplayer);

        //INITIALIZING SHARED PREFERENCE FOR LOGIN DETAILS
        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);

        // Private store of resume positions. The key is a vodID and the value is the playback time
        // in milliseconds, stored as a string.
        voddetails = getSharedPreferences("voddetails", Context.MODE_PRIVATE);
        //INITIALIZING VIEWS
        initView();

        //INITIALIZING VLC PLAYER
        setPlayer();

        //ADDING VODS OF FIRST CATEGORY TO LIST
        for (int i = 0; i < LoadingScreenActivity.vodcategoryList.get(0).getChannels().size(); i++) {
            // Assumes at least one category was loaded. vodPlayList is the list shown in the
            // RecyclerView, and tempsearchList is the unfiltered copy that search restores from.
            vodPlayList.add(LoadingScreenActivity.vodcategoryList.get(0).getChannels().get(i));
            tempsearchList.add(LoadingScreenActivity.vodcategoryList.get(0).getChannels().get(i));
        }

        //CREATING RECYCLERVIEW
        vodPlayerAdapter = new VodPlayerAdapter(vodPlayList, VodPlayerActivity.this);
        channel_list_vodplayer.setAdapter(vodPlayerAdapter);

        //SETTING UP CATEGORY NAME
        category_name_vodplayer.setText(LoadingScreenActivity.vodcategoryList.get(0).getCategory_name());

        //PLAYING VOD
        playVod(vodurl);
        // Set after playVod so that next and previous step from the index of the title that was
        // opened.
        vodlist_counter = vodlist_current_position;

        //SETTING UP VOD NAME
        channel_name_vodplayer.setText(VodDescriptionActivity.vod_name);

        mHandler_controls = new Handler();

        mRunnable_controls = new Runnable() {
            @Override
            public void run() {
                frame_controls_vodplayer.setVisibility(View.GONE);
                channel_name_vodplayer.setVisibility(View.GONE);
            }
        };
        // The controls hide 10 s after the screen opens unless an interaction reposts the timer.
        mHandler_controls.postDelayed(mRunnable_controls, 10000);

        vod_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video first closes the category panel if it is open. Otherwise it
                // reveals the controls and restarts their hide timer.
                if (linear_layout_category_vodplayer.getVisibility() == View.VISIBLE) {
                    linear_layout_category_vodplayer.setVisibility(View.GONE);
                } else {
                    showhandler();
                }
            }
        });

        seekBar_vodplayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player, because the ticker's own setProgress calls also
                // reach here. Progress is in milliseconds, since the max is the media length. For
                // example, 125000 formats as 2 minutes and 125 - 120 = 5 seconds, giving "02:05".
                // Minutes are not wrapped into hours, so 5400000 shows "90:00".
                if (fromUser) {
                    starttime = progress;
                    start_time_vodplayer.setText(String.format("%02d:%02d", MILLISECONDS.toMinutes((long) starttime), MILLISECONDS.toSeconds((long) starttime) - MINUTES.toSeconds(MILLISECONDS.toMinutes((long) starttime))));
                    seekBar_vodplayer.setProgress((int) starttime);
                    mMediaPlayer.setTime(progress);
                    // Posts the ticker so that the labels and bar keep following the player after
                    // the seek.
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

        next_channel_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextChannelClick();
            }
        });

        previous_channel_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevChannelClick();
            }
        });

        playpause_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // touch_flag true means this button paused playback. The icon is swapped to match
                // the new state, and each press also restarts the controls' hide timer.
                if (touch_flag == true) {
                    showhandler();
                    playpauseicon_vodplayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_pos));
                    mMediaPlayer.play();
                    touch_flag = false;
                } else {
                    showhandler();
                    playpauseicon_vodplayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
                    mMediaPlayer.pause();
                    touch_flag = true;
                }
            }
        });

        fastfowrward_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
                // Skips 10 s ahead whenever the current time does not exceed the length. For
                // example, 50000 becomes 60000. The result is not clamped to the length.
                long temp = mMediaPlayer.getTime();
                if (temp <= mMediaPlayer.getLength()) {
                    temp = temp + 10000;
                    mMediaPlayer.setTime(temp);
                }
            }
        });

        rewind_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
                // Steps back 10 s and clamps at zero. For example, 4000 gives -6000, so it seeks
                // to 0. A negative current time also seeks to 0.
                if (mMediaPlayer.getTime() >= 0) {
                    long temp = mMediaPlayer.getTime();
                    temp = temp - 10000;
                    if (temp < 0) {
                        mMediaPlayer.setTime(0);
                    } else {
                        mMediaPlayer.setTime(temp);
                    }
                } else {
                    mMediaPlayer.setTime(0);
                }
            }
        });

        menu_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the control bar for the category panel. The panel stays open until a tap
                // on the video or Back closes it.
                frame_controls_vodplayer.setVisibility(View.GONE);
                linear_layout_category_vodplayer.setVisibility(View.VISIBLE);
            }
        });

        next_category_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextCategoryClick();
            }
        });

        previous_category_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevCategoryClick();
            }
        });


        settings_vodplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the settings overlay on the subtitle tab. This repeats the same list setup
                // as the subtitle tab's own click handler.
                total_settings_layout_vlcplayer.setVisibility(View.VISIBLE);
                subtitles_playback_vlcplayer.requestFocus();
                flag_audio_subtitle = "subtitle";

                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);

                int current_playing_track = mMediaPlayer.getSpuTrack();

                // If there is more than one track, the row whose id equals the player's current
                // track is selected. For example, with ids [-1, 3, 5] and current id 5, row 2 is
                // selected. A single track selects row 0, and an empty list shows the empty-list
                // text instead.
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

        audio_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flag_audio_subtitle = "audio";
                current_section_vlcplayer.setText(audio_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, audioTrackList);
                listview_playback_vlcplayer.setAdapter(settingsListAdapter);

                int current_playing_track = mMediaPlayer.getAudioTrack();

                // Same selection rule as subtitles, applied to the audio list and the player's
                // current audio track.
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

        subtitles_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flag_audio_subtitle = "subtitle";
                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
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


        listview_playback_vlcplayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to whichever list the adapter was last built from, which
                // flag_audio_subtitle records. Choosing a track applies it to the player and
                // closes the overlay.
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

        close_button_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total_settings_layout_vlcplayer.setVisibility(View.GONE);
            }
        });

        search_vodplayer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Queries of three or more characters filter by case-insensitive substring. For
                // example, "abc" keeps a name like "xABCy". Shorter text, including an empty box,
                // restores every item from tempsearchList. vodPlayList is refilled in place, and
                // then the adapter is notified.
                if (s.length() > 2) {

                    vodPlayList.clear();

                    for (int i = 0; i < tempsearchList.size(); i++) {
                        if (tempsearchList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            vodPlayList.add(tempsearchList.get(i));
                        }
                    }

                    vodPlayerAdapter.notifyDataSetChanged();
                } else {
                    vodPlayList.clear();
                    for (int i = 0; i < tempsearchList.size(); i++) {
                        vodPlayList.add(tempsearchList.get(i));
                    }

                    vodPlayerAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Must run before setPlayer, which attaches the player to vod_player, and before onCreate
     * fills the lists created here.
     */
    void initView() {
        vodPlayList = new ArrayList<>();
        tempsearchList = new ArrayList<>();
        audioTrackList = new ArrayList<>();
        subtitleTrackList = new ArrayList<>();

        vod_player = findViewById(R.id.vod_player);
        frame_controls_vodplayer = findViewById(R.id.frame_controls_vodplayer);
        start_time_vodplayer = findViewById(R.id.start_time_vodplayer);
        end_time_vodplayer = findViewById(R.id.end_time_vodplayer);
        seekBar_vodplayer = findViewById(R.id.seekBar_vodplayer);
        previous_channel_vodplayer = findViewById(R.id.previous_channel_vodplayer);
        rewind_vodplayer = findViewById(R.id.rewind_vodplayer);
        playpause_vodplayer = findViewById(R.id.playpause_vodplayer);
        previous_category_vodplayer = findViewById(R.id.previous_category_vodplayer);
        fastfowrward_vodplayer = findViewById(R.id.fastfowrward_vodplayer);
        next_channel_vodplayer = findViewById(R.id.next_channel_vodplayer);
        menu_vodplayer = findViewById(R.id.menu_vodplayer);
        next_category_vodplayer = findViewById(R.id.next_category_vodplayer);
        category_name_vodplayer = findViewById(R.id.category_name_vodplayer);
        channel_name_vodplayer = findViewById(R.id.channel_name_vodplayer);
        search_vodplayer = findViewById(R.id.search_vodplayer);
        channel_list_vodplayer = findViewById(R.id.channel_list_vodplayer);
        playpauseicon_vodplayer = findViewById(R.id.playpauseicon_vodplayer);
        linear_layout_category_vodplayer = findViewById(R.id.linear_layout_category_vodplayer);
        settings_vodplayer = findViewById(R.id.settings_vodplayer);

        subtitles_playback_vlcplayer = findViewById(R.id.subtitles_playback_vlcplayer);
        audio_playback_vlcplayer = findViewById(R.id.audio_playback_vlcplayer);
        listview_playback_vlcplayer = findViewById(R.id.listview_playback_vlcplayer);
        total_settings_layout_vlcplayer = findViewById(R.id.total_settings_layout_vlcplayer);
        close_button_vlcplayer = findViewById(R.id.close_button_vlcplayer);
        current_section_vlcplayer = findViewById(R.id.current_section_vlcplayer);
        tvforlistviewempty = findViewById(R.id.tvforlistviewempty);

        layoutmanager_vodlist = new LinearLayoutManager(VodPlayerActivity.this, LinearLayoutManager.VERTICAL, false);
        channel_list_vodplayer.setLayoutManager(layoutmanager_vodlist);
    }

    /**
     * Shows the title and controls, then restarts the 10 s hide countdown by removing the pending
     * runnable before posting it again.
     */
    void showhandler() {
        channel_name_vodplayer.setVisibility(View.VISIBLE);
        frame_controls_vodplayer.setVisibility(View.VISIBLE);
        mHandler_controls.removeCallbacks(mRunnable_controls);
        mHandler_controls.postDelayed(mRunnable_controls, 10000);
    }

    /**
     * LibVLC options: OpenSL ES audio output, audio time stretching, verbose logging, no dropping
     * of late frames and no frame skipping, RTSP over TCP, and any available hardware decoder.
     */
    void setPlayer() {
        final ArrayList<String> args = new ArrayList<>();

        args.add("--aout=opensles");
        args.add("--audio-time-stretch");
        args.add("-vvv");

        args.add("--no-drop-late-frames");
        args.add("--no-skip-frames");
        args.add("--rtsp-tcp");

        args.add("--avcodec-hw=any");
        mLibVLC = new LibVLC(this, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        // Events from this player arrive in onEvent.
        mMediaPlayer.setEventListener(this);

        final IVLCVout vlcOut = mMediaPlayer.getVLCVout();

        //SETTING OUR SURFACE AS A VIEW TO DISPLAY VIDEO
        vlcOut.setVideoView(vod_player);

        vlcOut.setWindowSize(device_width, device_height);
        //ADDING CALLBACK
        vlcOut.addCallback(this);
        // The callback is added before the views are attached, so surface notifications reach this
        // activity.
        vlcOut.attachViews();
    }

    /**
     * Saves the current time under the current vodID while the media is still loaded, then stops
     * playback, detaches the surface and releases the player and LibVLC. After this call neither
     * object may be used. Only this method writes a resume position, so titles left by next,
     * previous or a list click are not saved.
     */
    void releasePlayer() {
        SharedPreferences.Editor editor = voddetails.edit();
        editor.putString(vodID, String.valueOf(mMediaPlayer.getTime()));
        editor.apply();

        mMediaPlayer.stop();
        final IVLCVout vlcOut = mMediaPlayer.getVLCVout();
        //DETACHING THE VIEW TO RELEASE SURFACE
        vlcOut.removeCallback(this);
        vlcOut.detachViews();
        //RELEASING THE PLAYER AND LIBVLC
        mMediaPlayer.release();
        mLibVLC.release();
    }

    void playVod(String url) {
        // Each title gets its own track lists and seek-bar length: its first Playing event fills
        // the lists and lets the next tick set the length.
        is_settings_on = false;
        audioTrackList = new ArrayList<>();
        subtitleTrackList = new ArrayList<>();

        //STOPPING ALREADY RUNNING VLC PLAYER
        mMediaPlayer.stop();

        // The Media is built from the URL string, and the local reference is released right after
        // setMedia hands it to the player.
        final Media m = new Media(mLibVLC, Uri.parse(url));

        mMediaPlayer.setMedia(m);
        m.release();
        // Every title is shown at a fixed 16:9 aspect ratio, whatever its source shape.
        mMediaPlayer.setAspectRatio("16:9");

        //PLAYING MEDIA PLAYER
        mMediaPlayer.play();

        //RESUMING FROM SAVED POSITION AFTER A SHORT DELAY
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resume runs 600 ms after play() so the seek lands once playback has started. The
                // key is the static vodID of the item now playing. An empty string means nothing
                // was saved.
                if (!voddetails.getString(vodID, "").equalsIgnoreCase("")) {
                    // Parses the string that releasePlayer stored with String.valueOf(long) and
                    // seeks to that time in milliseconds.
                    mMediaPlayer.setTime(Long.parseLong(voddetails.getString(vodID, "")));

                }
            }
        }, 600);
    }

    void nextChannelClick() {
        // With an empty vodList, size minus 1 is -1 and any counter meets the test, so only the
        // toast appears. At the last index, for example 4 in a list of 5, no step happens.
        if (vodlist_counter >= vodList.size() - 1) {
            //IF COUNTER IS AT THE END OF THE LIST THERE ARE NO MORE CHANNELS
            Toast.makeText(VodPlayerActivity.this, "No More Channels", Toast.LENGTH_SHORT).show();
        } else {
            //ELSE ADDING +1 VALUE FOR NEXT VOD LIST
            vodlist_counter = vodlist_counter + 1;
            // vodID must change before playVod, because the delayed resume inside playVod reads
            // the saved position under vodID.
            vodID = String.valueOf(vodList.get(vodlist_counter).getId());
            // The URL is SERVER_URL, then the stream type, username, password and item id
            // separated by "/", then "." and the container extension. A missing username or
            // password yields an empty path segment.
            String vodurl = Constant.SERVER_URL + vodList.get(vodlist_counter).getStream_type() +
                    "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + vodList.get(vodlist_counter).getId() + "." + vodList.get(vodlist_counter).getContainer_extension();
            playVod(vodurl);
            channel_name_vodplayer.setText(vodList.get(vodlist_counter).getName());
        }
    }

    void prevChannelClick() {
        // Index 0 or below has no previous item, so only the toast appears.
        if (vodlist_counter <= 0) {
            //IF COUNTER IS AT THE START OF THE LIST THERE ARE NO MORE VOD TO SHOW
            Toast.makeText(VodPlayerActivity.this, "No More Channels", Toast.LENGTH_SHORT).show();
        } else {
            //ELSE ADDING -1 VALUE FOR PREVIOUS VOD IN LIST
            vodlist_counter = vodlist_counter - 1;
            vodID = String.valueOf(vodList.get(vodlist_counter).getId());
            String vodurl = Constant.SERVER_URL + vodList.get(vodlist_counter).getStream_type() +
                    "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + vodList.get(vodlist_counter).getId() + "." + vodList.get(vodlist_counter).getContainer_extension();
            playVod(vodurl);
            channel_name_vodplayer.setText(vodList.get(vodlist_counter).getName());
        }
    }

    void nextCategoryClick() {
        // Clearing the search box fires afterTextChanged, which refills vodPlayList from the old
        // category. The lists are then rebuilt below if a next category exists, or left as
        // restored at the last one.
        search_vodplayer.setText("");
        //INCREASING CATEGORY POSITION BY 1 TO SHOW NEXT CATEGORY
        if (category_position < LoadingScreenActivity.vodcategoryList.size() - 1) {

            //REMOVING ALL VALUES FROM LIST
            vodPlayList.clear();
            tempsearchList.clear();

            category_position = category_position + 1;

            // Both lists get the new category's items, so later searches filter this category.
            for (int i = 0; i < LoadingScreenActivity.vodcategoryList.get(category_position).getChannels().size(); i++) {
                vodPlayList.add(LoadingScreenActivity.vodcategoryList.get(category_position).getChannels().get(i));
                tempsearchList.add(LoadingScreenActivity.vodcategoryList.get(category_position).getChannels().get(i));
            }

            //REFRESHING RECYCLERVIEW
            vodPlayerAdapter.notifyDataSetChanged();
            //SETTING UP CATEGORY NAME
            category_name_vodplayer.setText(LoadingScreenActivity.vodcategoryList.get(category_position).getCategory_name());

        }
    }

    void prevCategoryClick() {
        // Same text clearing as nextCategoryClick. At position 0 nothing else changes.
        search_vodplayer.setText("");
        //DECREASING CATEGORY POSITION BY 1 TO SHOW PREVIOUS CATEGORY
        if (category_position > 0) {

            //REMOVING ALL VALUES FROM LIST
            vodPlayList.clear();
            tempsearchList.clear();

            category_position = category_position - 1;

            for (int i = 0; i < LoadingScreenActivity.vodcategoryList.get(category_position).getChannels().size(); i++) {
                vodPlayList.add(LoadingScreenActivity.vodcategoryList.get(category_position).getChannels().get(i));
                tempsearchList.add(LoadingScreenActivity.vodcategoryList.get(category_position).getChannels().get(i));
            }

            //REFRESHING RECYCLERVIEW
            vodPlayerAdapter.notifyDataSetChanged();
            //SETTING UP CATEGORY NAME
            category_name_vodplayer.setText(LoadingScreenActivity.vodcategoryList.get(category_position).getCategory_name());

        }
    }

    @Override
    public void setClick(int position) {
        vodList.clear();
        for (int i = 0; i < vodPlayList.size(); i++) {
            vodList.add(vodPlayList.get(i));
        }
        vodID = String.valueOf(vodList.get(position).getId());
        String vodurl = Constant.SERVER_URL + vodList.get(position).getStream_type() +
                "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + vodList.get(position).getId() + "." + vodList.get(position).getContainer_extension();
        playVod(vodurl);
        channel_name_vodplayer.setText(vodList.get(position).getName());
        // Set last so the counter matches the row just started, and next and previous continue
        // from there.
        vodlist_counter = position;
    }

    @Override
    public void setLongClick(int position, View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any of the handled D-pad or select keys reveal the controls when neither the controls
        // nor the category panel is showing.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            if (frame_controls_vodplayer.getVisibility() == View.GONE && linear_layout_category_vodplayer.getVisibility() == View.GONE) {
                showhandler();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            if (frame_controls_vodplayer.getVisibility() == View.GONE && linear_layout_category_vodplayer.getVisibility() == View.GONE) {
                showhandler();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            if (frame_controls_vodplayer.getVisibility() == View.GONE && linear_layout_category_vodplayer.getVisibility() == View.GONE) {
                showhandler();

            } else {
                // With overlays visible and focus in the search box, D-pad down raises
                // flag_requestfocus and rebinds the list rows.
                if (search_vodplayer.isFocused()) {
                    flag_requestfocus = true;
                    vodPlayerAdapter.notifyDataSetChanged();
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

            if (frame_controls_vodplayer.getVisibility() == View.GONE && linear_layout_category_vodplayer.getVisibility() == View.GONE) {
                showhandler();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER) {

            if (frame_controls_vodplayer.getVisibility() == View.GONE && linear_layout_category_vodplayer.getVisibility() == View.GONE) {
                showhandler();
            }

        }
        // Every key still goes to the default handling, so focus movement and Back work as usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Runs on each Playing event, including each resume after a pause. The seek bar and
        // settings button are shown only for seekable media.
        if (event.type == MediaPlayer.Event.Playing) {
            if (!mMediaPlayer.isSeekable()) {
                seekBar_vodplayer.setVisibility(View.GONE);
                settings_vodplayer.setVisibility(View.GONE);
            } else {
                seekBar_vodplayer.setVisibility(View.VISIBLE);
                settings_vodplayer.setVisibility(View.VISIBLE);
            }
            // Starts the 100 ms ticker that keeps the time labels and seek bar current.
            myHandler.postDelayed(UpdateSongTime, 100);

            if (!is_settings_on) {
                MediaPlayer.TrackDescription[] subtitle_list = mMediaPlayer.getSpuTracks();
                MediaPlayer.TrackDescription[] audio_list = mMediaPlayer.getAudioTracks();

                if (audio_list != null) {
                    // Audio entries are copied starting at index 1, so the first entry the player
                    // reports is left out of the picker. Subtitle entries are copied from index 0.
                    for (int i = 1; i < audio_list.length; i++) {
                        AudioTrackSetget audio = new AudioTrackSetget();
                        audio.setTrack_name(audio_list[i].name);
                        audio.setTrack_id(audio_list[i].id);
                        audioTrackList.add(audio);
                    }
                }
                if (subtitle_list != null) {
                    for (int i = 0; i < subtitle_list.length; i++) {
                        AudioTrackSetget subs = new AudioTrackSetget();
                        subs.setTrack_name(subtitle_list[i].name);
                        subs.setTrack_id(subtitle_list[i].id);
                        subtitleTrackList.add(subs);
                    }
                }


                // The track lists are filled only on each title's first Playing event. Later
                // Playing events, such as after a pause and play, keep them rather than appending
                // duplicates.
                is_settings_on = true;
                // Resetting to 0 makes the next tick set the seek bar maximum from this title's
                // length.
                oneTimeOnly = 0;
                flag_audio_subtitle = "subtitle";
                // Prepares the settings overlay on the subtitle tab, so that opening it later
                // shows this title's subtitle tracks.
                current_section_vlcplayer.setText(subtitles_playback_vlcplayer.getText().toString());
                settingsListAdapter = new VlcPlayerSettingsListAdapter(VodPlayerActivity.this, R.layout.layout_child_settings_vlcplayer, subtitleTrackList);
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
            // A playback error only shows a short toast. The controls and lists stay as they are.
            Toast.makeText(VodPlayerActivity.this, "Play Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the time and length, updates both labels and the seek bar, then reposts itself every
     * 100 ms until onDestroy removes it.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            starttime = mMediaPlayer.getTime();
            // Same "mm:ss" formatting as the seek listener. For example, 61000 ms shows "01:01".
            start_time_vodplayer.setText(String.format("%02d:%02d", MILLISECONDS.toMinutes((long) starttime), MILLISECONDS.toSeconds((long) starttime) - MINUTES.toSeconds(MILLISECONDS.toMinutes((long) starttime))));
            finalTime = mMediaPlayer.getLength();
            try {
                end_time_vodplayer.setText(String.format("%02d:%02d", MILLISECONDS.toMinutes((long) finalTime), MILLISECONDS.toSeconds((long) finalTime) - MINUTES.toSeconds(MILLISECONDS.toMinutes((long) finalTime))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (oneTimeOnly == 0) {
                // The max is taken once per title, from the length on the first tick after its
                // first Playing event. The int
                // cast holds lengths up to Integer.MAX_VALUE ms, about 596 hours.
                seekBar_vodplayer.setMax((int) finalTime);
                // Later ticks only move the progress. The max stays fixed until onEvent resets the
                // flag for the next title.
                oneTimeOnly = 1;
            }

            seekBar_vodplayer.setProgress((int) starttime);
            myHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        // releasePlayer runs first so that the position is saved while the player is still alive.
        // The ticker is then removed so that it stops calling into the released player.
        releasePlayer();
        try {
            myHandler.removeCallbacks(UpdateSongTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the category panel first, then the control bar, and only then leaves the
        // screen.
        if (linear_layout_category_vodplayer.getVisibility() == View.VISIBLE) {
            linear_layout_category_vodplayer.setVisibility(View.GONE);
        } else if (frame_controls_vodplayer.getVisibility() == View.VISIBLE) {
            frame_controls_vodplayer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
