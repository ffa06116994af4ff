/*
 * Runs a full-screen live TV player: LibVLC renders a stream onto a SurfaceView, and an overlay
 * shows the channel name, icon, current programme and its progress. A side panel lists one
 * category's channels at a time and can filter them. Static fields hand the starting channel to
 * onCreate. The player is built in onResume (setPlayer, then play) and torn down in onPause and
 * onDestroy through releasePlayer. Each channel change builds a stream URL, calls play, cancels
 * the programme timer and requests fresh EPG data, which comes back through onEPGDataSuccess.
 */
package app.dravevel.Activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.Adapter.ChannelsListLivePlayAdapter;
import app.dravevel.Callbacks.ClickListener;
import app.dravevel.R;
import app.dravevel.Setget.Childsetget;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import com.bumptech.glide.Glide;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Acts as its own VLC surface and event listener, as the EPG request's listener, and as the
 * channel list adapter's click listener.
 */
public class LivePlayActivity extends AppCompatActivity implements IVLCVout.Callback, MediaPlayer.EventListener, PrivaLinListnerSeries, PrivaLinListner, ClickListener {

    /**
     * URL last passed to play(); onResume replays it after the player is rebuilt.
     */
    public static String playUrl = "";
    public static String epg_channel_id = "";
    public static String stream_icon = "";
    public static String stream_name = "";
    /**
     * Index in channelsList of the launch channel; copied into channel_counter in onCreate so next
     * and previous step from it.
     */
    public static int channelPos = 0;
    /**
     * Set to true only when DPAD down is pressed while the search box has focus, just before the
     * adapter is refreshed.
     */
    public static boolean flag_requestfocus = false;
    /**
     * List that next and previous channel step through; setClick replaces its contents with
     * whatever the panel is showing.
     */
    public static ArrayList<Parentsetget> channelsList = new ArrayList<>();
    SurfaceView player_liveplay;
    LinearLayout frame_control_liveplayer, linear_layout_category_liveplay;
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    ImageView channel_icon_liveplay, playpauseicon_liveplay;
    int device_width, device_height;
    Handler mHandler_controls = new Handler();
    Runnable mRunnable_controls;
    TextView epgname_liveplay, epgtime_liveplay, category_name_liveplay, channel_name_liveplay;
    ProgressBar progressbar_liveplay;
    SharedPreferences logindetails, settingsdetails;
    FrameLayout previous_channel_liveplay, rewind_liveplay, playpause_liveplay, fastfowrward_liveplay, next_channel_liveplay,
            menu_liveplay, previous_category_liveplay, next_category_liveplay;
    EditText search_liveplay;
    RecyclerView channel_list_liveplay;
    LinearLayoutManager layoutmanager_channelslist;
    ChannelsListLivePlayAdapter channelsListLivePlayAdapter;
    /**
     * Today's programmes from the latest EPG reply that pass the time check; only entry 0 is
     * shown.
     */
    ArrayList<Childsetget> tempepgListLivePlayer;
    PrivaLinAPICall objxtream;
    /**
     * Index into channelsList of the channel now playing.
     */
    int channel_counter = 0;
    /**
     * Index into LoadingScreenActivity.categoryList of the category shown in the panel; starts at
     * 0 because onCreate loads category 0.
     */
    int category_position = 0;
    /**
     * True while the user has paused playback; play() resets it to false on every channel change.
     */
    boolean playpauseflag = false;
    ArrayList<Childsetget> tempchildList;
    /**
     * List the adapter displays: either all of tempsearchlist or the entries matching the search
     * text.
     */
    ArrayList<Parentsetget> channelslistCategory;
    /**
     * Full channel list of the current category, kept whole so the search can refilter from it.
     */
    ArrayList<Parentsetget> tempsearchlist;
    /**
     * Minute timer driving the programme progress bar; cancelled before each channel change so the
     * old programme stops updating.
     */
    CountDownTimer epg_time_countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen plus keep-screen-on, so the video is not dimmed during long viewing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Screen size in pixels, used later as the VLC output window size.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        device_width = dm.widthPixels;
        device_height = dm.heightPixels;
        setContentView(R.layout.activity_liveplay);
        Boolean flag = false;

        logindetails = getSharedPreferences("logindetails", 0);
        settingsdetails = getSharedPreferences("settingsdetails", 0);
        // Must run after setContentView, because it looks up views, and before the loop below,
        // which fills the lists it creates.
        initView();

        // Loads category 0 into both lists, so categoryList must hold at least one category or
        // get(0) throws.
        for (int i = 0; i < LoadingScreenActivity.categoryList.get(0).getChannels().size(); i++) {
            channelslistCategory.add(LoadingScreenActivity.categoryList.get(0).getChannels().get(i));
            tempsearchlist.add(LoadingScreenActivity.categoryList.get(0).getChannels().get(i));
        }
        channelsListLivePlayAdapter = new ChannelsListLivePlayAdapter(channelslistCategory, LivePlayActivity.this);
        channel_list_liveplay.setAdapter(channelsListLivePlayAdapter);

        category_name_liveplay.setText(LoadingScreenActivity.categoryList.get(0).getCategory_name());
        channel_name_liveplay.setText(stream_name);
        try {
            Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
        } catch (Exception e) {
            Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
        }

        channel_counter = channelPos;

        // Hides the controls and channel name; posted with a 10000 ms delay, so the overlay
        // disappears ten seconds after it was last shown.
        mRunnable_controls = new Runnable() {
            @Override
            public void run() {
                frame_control_liveplayer.setVisibility(View.GONE);
                channel_name_liveplay.setVisibility(View.GONE);
            }
        };
        mHandler_controls.postDelayed(mRunnable_controls, 10000);

        // Tapping the video closes the category panel if it is open; otherwise it shows the
        // controls and restarts their ten-second timer.
        player_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_layout_category_liveplay.getVisibility() == View.VISIBLE) {
                    linear_layout_category_liveplay.setVisibility(View.GONE);
                } else {
                    showhandler();
                }
            }
        });


        // The reply arrives through onEPGDataSuccess because this activity is passed as the
        // listener.
        objxtream = new PrivaLinAPICall(Constant.SERVER_URL, LivePlayActivity.this);
        objxtream.GetEpgListEachChannel(epg_channel_id, flag, flag, 101);

        next_channel_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
                nextChannelClick();
            }
        });

        previous_channel_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhandler();
                prevChannelClick();
            }
        });

        // Toggles between pause and play and swaps the icon; playpauseflag true means paused.
        playpause_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playpauseflag) {
                    mMediaPlayer.play();
                    playpauseicon_liveplay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pos));
                    playpauseflag = false;
                } else {
                    mMediaPlayer.pause();
                    playpauseicon_liveplay.setImageDrawable(getResources().getDrawable(R.drawable.play_icon));
                    playpauseflag = true;
                }
            }
        });

        // Opening the panel hides the controls, so the two overlays are not shown together.
        menu_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame_control_liveplayer.setVisibility(View.GONE);
                linear_layout_category_liveplay.setVisibility(View.VISIBLE);
            }
        });

        previous_category_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevCategoryClick();
            }
        });

        next_category_liveplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextCategoryClick();
            }
        });

        search_liveplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three or more characters filter by case-insensitive substring on the channel
                // name, so "new" matches "News 24"; with fewer characters, including an empty box,
                // the full category list comes back.
                if (s.length() > 2) {
                    channelslistCategory.clear();
                    for (int i = 0; i < tempsearchlist.size(); i++) {
                        if (tempsearchlist.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            channelslistCategory.add(tempsearchlist.get(i));
                        }
                    }
                    channelsListLivePlayAdapter.notifyDataSetChanged();
                } else {
                    channelslistCategory.clear();
                    for (int i = 0; i < tempsearchlist.size(); i++) {
                        channelslistCategory.add(tempsearchlist.get(i));
                    }
                    channelsListLivePlayAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void initView() {
        tempepgListLivePlayer = new ArrayList<>();
        tempchildList = new ArrayList<>();
        channelslistCategory = new ArrayList<>();
        tempsearchlist = new ArrayList<>();
        player_liveplay = findViewById(R.id.player_liveplay);
        frame_control_liveplayer = findViewById(R.id.frame_control_liveplayer);
        linear_layout_category_liveplay = findViewById(R.id.linear_layout_category_liveplay);
        channel_icon_liveplay = findViewById(R.id.channel_icon_liveplay);
        epgname_liveplay = findViewById(R.id.epgname_liveplay);
        epgtime_liveplay = findViewById(R.id.epgtime_liveplay);
        category_name_liveplay = findViewById(R.id.category_name_liveplay);
        progressbar_liveplay = findViewById(R.id.progressbar_liveplay);
        previous_channel_liveplay = findViewById(R.id.previous_channel_liveplay);
        rewind_liveplay = findViewById(R.id.rewind_liveplay);
        playpause_liveplay = findViewById(R.id.playpause_liveplay);
        fastfowrward_liveplay = findViewById(R.id.fastfowrward_liveplay);
        next_channel_liveplay = findViewById(R.id.next_channel_liveplay);
        menu_liveplay = findViewById(R.id.menu_liveplay);
        previous_category_liveplay = findViewById(R.id.previous_category_liveplay);
        next_category_liveplay = findViewById(R.id.next_category_liveplay);
        search_liveplay = findViewById(R.id.search_liveplay);
        channel_list_liveplay = findViewById(R.id.channel_list_liveplay);
        playpauseicon_liveplay = findViewById(R.id.playpauseicon_liveplay);
        channel_name_liveplay = findViewById(R.id.channel_name_liveplay);
        layoutmanager_channelslist = new LinearLayoutManager(LivePlayActivity.this, LinearLayoutManager.VERTICAL, false);
        channel_list_liveplay.setLayoutManager(layoutmanager_channelslist);
    }

    /**
     * Removing the pending hide before reposting restarts the full ten seconds; without it an
     * earlier post would hide the controls too soon.
     */
    void showhandler() {
        channel_name_liveplay.setVisibility(View.VISIBLE);
        frame_control_liveplayer.setVisibility(View.VISIBLE);
        mHandler_controls.removeCallbacks(mRunnable_controls);
        mHandler_controls.postDelayed(mRunnable_controls, 10000);
    }

    /**
     * Builds a fresh LibVLC and MediaPlayer with OpenSL ES audio output, audio time stretching and
     * verbose logging, and binds video output to the SurfaceView at full screen size. attachViews
     * comes last, after the view, size and callback are set.
     */
    void setPlayer() {
        final ArrayList<String> args = new ArrayList<>();
        args.add("--aout=opensles");
        args.add("--audio-time-stretch");
        args.add("-vvv");
        mLibVLC = new LibVLC(this, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_liveplay);
        vout.setWindowSize(device_width, device_height);
        vout.addCallback(this);
        vout.attachViews();
    }

    /**
     * Stop first, then detach the surface, then release the player and LibVLC. Before setPlayer has
     * run, or after a release, it does nothing.
     */
    void releasePlayer() {
        if (mLibVLC == null) {
            return;
        }
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        mLibVLC = null;
    }

    /**
     * Stopping before setMedia ends the previous stream. The aspect ratio is forced to 16:9 for
     * every channel, and the play/pause control shows playing again.
     */
    void play(String url) {
        playUrl = url;
        mMediaPlayer.stop();
        Media media = new Media(mLibVLC, Uri.parse(url));
        mMediaPlayer.setMedia(media);
        media.release();
        mMediaPlayer.setAspectRatio("16:9");
        mMediaPlayer.play();
        playpauseicon_liveplay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pos));
        playpauseflag = false;
    }

    /**
     * Shows the title and time range of list[position]. A time_format of exactly "HH:mm" (case
     * ignored) uses the time from getTimeFromEpgList as is; any other value, including an unset
     * one that defaults to "", passes it through GetTimebyhourformat.
     */
    void setEpgView(ArrayList<Childsetget> list, int position) {
        epgname_liveplay.setText(list.get(position).getTitle());
        if (settingsdetails.getString("time_format", "").equalsIgnoreCase("HH:mm")) {
            String start_time = Constant.getTimeFromEpgList(list.get(position).getStart());
            String end_time = Constant.getTimeFromEpgList(list.get(position).getEnd());
            epgtime_liveplay.setText(start_time + " - " + end_time);
        } else {
            String start_time = Constant.GetTimebyhourformat(Constant.getTimeFromEpgList(list.get(position).getStart()));
            String end_time = Constant.GetTimebyhourformat(Constant.getTimeFromEpgList(list.get(position).getEnd()));
            epgtime_liveplay.setText(start_time + " - " + end_time);
        }
    }

    /**
     * Placeholder text used when no programme of today passes the time check.
     */
    void setEpgNoView() {
        epgname_liveplay.setText("No Information");
        epgtime_liveplay.setText("No Info");
    }

    void nextChannelClick() {
        // Stops at the last index: with 5 channels and counter 4 it shows a toast, and with
        // counter 3 it moves to 4. An empty channelsList gives size-1 = -1, so it also only shows
        // the toast.
        if (channel_counter >= channelsList.size() - 1) {
            Toast.makeText(LivePlayActivity.this, "No More Channels", Toast.LENGTH_SHORT).show();
        } else {
            channel_counter++;
            // URL form is SERVER_URL + stream type + "/" + stored username + "/" + stored password
            // + "/" + id + ".ts", for example a stream type of "live" and id 123 end in
            // "live/<user>/<pass>/123.ts".
            String url = Constant.SERVER_URL + channelsList.get(channel_counter).getStream_type() + "/" +
                    logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" +
                    channelsList.get(channel_counter).getId() + ".ts";
            play(url);
            // The static name and icon are updated too, so they stay in step with the channel now
            // playing.
            stream_icon = channelsList.get(channel_counter).getStream_icon();
            stream_name = channelsList.get(channel_counter).getName();
            channel_name_liveplay.setText(stream_name);
            try {
                Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
            } catch (Exception e) {
                Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
            }
            if (epg_time_countdown != null) {
                epg_time_countdown.cancel();
            }
            Boolean flag = false;
            objxtream.GetEpgListEachChannel(channelsList.get(channel_counter).getEpg_channel_id(), flag, flag, 101);
        }
    }

    void prevChannelClick() {
        // Stops at index 0 with a toast; otherwise it mirrors nextChannelClick one step back.
        if (channel_counter <= 0) {
            Toast.makeText(LivePlayActivity.this, "No More Channels", Toast.LENGTH_SHORT).show();
        } else {
            channel_counter--;
            String url = Constant.SERVER_URL + channelsList.get(channel_counter).getStream_type() + "/" +
                    logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" +
                    channelsList.get(channel_counter).getId() + ".ts";
            play(url);
            stream_icon = channelsList.get(channel_counter).getStream_icon();
            stream_name = channelsList.get(channel_counter).getName();
            channel_name_liveplay.setText(stream_name);
            try {
                Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
            } catch (Exception e) {
                Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
            }
            if (epg_time_countdown != null) {
                epg_time_countdown.cancel();
            }
            Boolean flag = false;
            objxtream.GetEpgListEachChannel(channelsList.get(channel_counter).getEpg_channel_id(), flag, flag, 101);
        }
    }

    /**
     * Clearing the search box first fires afterTextChanged, which restores the old unfiltered list
     * before both lists are replaced. At the last category, nothing else changes. channelsList is
     * not touched, so next and previous keep following the list of the last tapped channel until
     * setClick runs again.
     */
    void nextCategoryClick() {
        search_liveplay.setText("");
        if (category_position < LoadingScreenActivity.categoryList.size() - 1) {
            channelslistCategory.clear();
            tempsearchlist.clear();
            category_position++;
            for (int i = 0; i < LoadingScreenActivity.categoryList.get(category_position).getChannels().size(); i++) {
                channelslistCategory.add(LoadingScreenActivity.categoryList.get(category_position).getChannels().get(i));
                tempsearchlist.add(LoadingScreenActivity.categoryList.get(category_position).getChannels().get(i));
            }
            channelsListLivePlayAdapter.notifyDataSetChanged();
            category_name_liveplay.setText(LoadingScreenActivity.categoryList.get(category_position).getCategory_name());
        }
    }

    /**
     * Same as nextCategoryClick, moving one category back and doing nothing beyond clearing the
     * search at category 0.
     */
    void prevCategoryClick() {
        search_liveplay.setText("");
        if (category_position > 0) {
            channelslistCategory.clear();
            tempsearchlist.clear();
            category_position--;
            for (int i = 0; i < LoadingScreenActivity.categoryList.get(category_position).getChannels().size(); i++) {
                channelslistCategory.add(LoadingScreenActivity.categoryList.get(category_position).getChannels().get(i));
                tempsearchlist.add(LoadingScreenActivity.categoryList.get(category_position).getChannels().get(i));
            }
            channelsListLivePlayAdapter.notifyDataSetChanged();
            category_name_liveplay.setText(LoadingScreenActivity.categoryList.get(category_position).getCategory_name());
        }
    }

    /**
     * Cancels the timer and frees the player whenever the screen leaves the foreground; onResume
     * rebuilds both.
     */
    @Override
    protected void onPause() {
        if (epg_time_countdown != null) {
            epg_time_countdown.cancel();
        }
        releasePlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // releasePlayer sets mLibVLC to null, so calling it here after onPause has already
        // released the player does nothing.
        if (epg_time_countdown != null) {
            epg_time_countdown.cancel();
        }
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Replays playUrl, the channel that play() was last given.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // setPlayer must come before play, because play uses mMediaPlayer and mLibVLC. If
            // either call throws, the stack trace is printed and the screen stays without
            // playback.
            setPlayer();
            play(playUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the category panel first, then the controls, and only with both hidden
        // leaves the screen.
        if (linear_layout_category_liveplay.getVisibility() == View.VISIBLE) {
            linear_layout_category_liveplay.setVisibility(View.GONE);
        } else if (frame_control_liveplayer.getVisibility() == View.VISIBLE) {
            frame_control_liveplayer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Nothing to do on surface changes; the view is attached in setPlayer and detached in
     * releasePlayer.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Only playback errors are reported, as a toast; all other player events are ignored.
        switch (event.type) {
            case MediaPlayer.Event.EncounteredError:
                Toast.makeText(LivePlayActivity.this, "Can't play this video due to some error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onSuccess(SharedPreferences logindetails, ArrayList<HashMap> LiveChannelCategory, ArrayList<HashMap> movieCategory, ArrayList<HashMap> radioCategory) {

    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    @Override
    public void ErrorOnApiCall() {

    }

    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> array_list) {
        // Cleared before parsing, so programmes of the previous channel do not linger if this
        // reply is empty or fails.
        tempepgListLivePlayer.clear();
        try {
            tempchildList = new ArrayList<>();
            for (int i = 0; i < array_list.size(); i++) {
                Childsetget childsetget = new Childsetget();
                // Each map needs channel_id, start, end, title and description; a missing key
                // throws, the catch below swallows it, and the on-screen programme text stays as
                // it was.
                childsetget.setChannel_id(array_list.get(i).get("channel_id").toString());
                childsetget.setStart(array_list.get(i).get("start").toString());
                childsetget.setEnd(array_list.get(i).get("end").toString());
                childsetget.setTitle(array_list.get(i).get("title").toString());
                childsetget.setDescription(array_list.get(i).get("description").toString());
                tempchildList.add(childsetget);
            }
            if (tempchildList.size() != 0) {
                for (int i = 0; i < tempchildList.size(); i++) {
                    // The first ten characters of start are taken as a yyyy-MM-dd date and only
                    // today's entries are checked, so a start shorter than ten characters throws
                    // and aborts the whole reply.
                    String current_date = tempchildList.get(i).getStart().substring(0, 10);
                    if (current_date.equalsIgnoreCase(Constant.GetCurrentDate("yyyy-MM-dd"))) {
                        String start_time = Constant.getTimeFromEpgList(tempchildList.get(i).getStart());
                        String end_time = Constant.getTimeFromEpgList(tempchildList.get(i).getEnd());
                        // An entry is kept if Constant.checktimings accepts the current time
                        // against its end time, or if it starts in the current minute.
                        if (Constant.checktimings(Constant.GetCurrentTime("HH:mm"), end_time, "HH:mm") ||
                                start_time.equalsIgnoreCase(Constant.GetCurrentTime("HH:mm"))) {
                            tempepgListLivePlayer.add(tempchildList.get(i));
                        }
                    }
                }
            }
            // Entry 0 is taken as the current programme, so the result depends on the reply's
            // order.
            if (tempepgListLivePlayer.size() != 0) {
                final String start_time = Constant.getTimeFromEpgList(tempepgListLivePlayer.get(0).getStart());
                final String end_time = Constant.getTimeFromEpgList(tempepgListLivePlayer.get(0).getEnd());
                if (epg_time_countdown != null) {
                    epg_time_countdown.cancel();
                }
                // Runs for 86400000 ms (24 hours) and ticks every 60000 ms (one minute);
                // CountDownTimer calls onTick right after start, so the bar fills at once.
                epg_time_countdown = new CountDownTimer(86400000, 60000) {
                    public void onTick(long millisUntilFinished) {
                        // Percentage of the current programme already elapsed
                        double elapsed_min = Constant.getTimeDiffMinutes(start_time, Constant.GetCurrentTime("HH:mm"), "HH:mm");
                        double tot_min = Constant.getTimeDiffMinutes(start_time, end_time, "HH:mm");
                        // Example: start 20:00, end 21:00, now 20:20 gives 20 / 60 = 0.333, times
                        // 100 = 33.3, rounded up to 34 on the bar.
                        double running_time = elapsed_min / tot_min;
                        running_time = running_time * 100;
                        running_time = Math.ceil(running_time);
                        progressbar_liveplay.setProgress((int) running_time);
                    }

                    public void onFinish() {

                    }
                };
                epg_time_countdown.start();
                setEpgView(tempepgListLivePlayer, 0);
            } else {
                setEpgNoView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> array_list) {

    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> array_list) {

    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> array_list) {

    }

    @Override
    public void onReceiveVODInfo(JSONObject object) {

    }

    @Override
    public void setClick(int position) {
        // Copies the visible, possibly filtered, list into channelsList, so position matches it.
        // For example, after a search shows three matches, tapping the second sets channel_counter
        // to 1, and next then plays the third match.
        channelsList.clear();
        for (int i = 0; i < channelslistCategory.size(); i++) {
            channelsList.add(channelslistCategory.get(i));
        }
        String url = Constant.SERVER_URL + channelsList.get(position).getStream_type() + "/" +
                logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" +
                channelsList.get(position).getId() + ".ts";
        play(url);
        stream_icon = channelsList.get(position).getStream_icon();
        stream_name = channelsList.get(position).getName();
        channel_name_liveplay.setText(stream_name);

        try {
            Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
        } catch (Exception e) {
            Glide.with(LivePlayActivity.this).load(stream_icon).placeholder(R.drawable.firste_livetv).into(channel_icon_liveplay);
        }
        if (epg_time_countdown != null) {
            epg_time_countdown.cancel();
        }
        channel_counter = position;
        Boolean flag = false;
        objxtream.GetEpgListEachChannel(channelsList.get(position).getEpg_channel_id(), flag, flag, 101);
    }

    @Override
    public void setLongClick(int position, View view) {

    }

    /**
     * Arrow and select keys only reveal the controls when both overlays are hidden. The event
     * always goes on to super, so focus navigation still works while an overlay is open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (frame_control_liveplayer.getVisibility() == View.GONE && linear_layout_category_liveplay.getVisibility() == View.GONE)
                    showhandler();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (frame_control_liveplayer.getVisibility() == View.GONE && linear_layout_category_liveplay.getVisibility() == View.GONE)
                    showhandler();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (frame_control_liveplayer.getVisibility() == View.GONE && linear_layout_category_liveplay.getVisibility() == View.GONE)
                    showhandler();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_ENTER:
                if (frame_control_liveplayer.getVisibility() == View.GONE && linear_layout_category_liveplay.getVisibility() == View.GONE)
                    showhandler();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (frame_control_liveplayer.getVisibility() == View.GONE && linear_layout_category_liveplay.getVisibility() == View.GONE) {
                    showhandler();
                } else if (search_liveplay.isFocused()) {
                    flag_requestfocus = true;
                    channelsListLivePlayAdapter.notifyDataSetChanged();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
