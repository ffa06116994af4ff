/*
 * Exercises the movie screens in sequence: the category grid opened from the home tile, the
 * details screen a poster opens, and the VLC player started from Play. Each test starts from a
 * fresh login and category screen. The helpers keep the last opened details screen in desc so
 * playAgain can press Play on it again. Time is advanced with idleFor on the main looper, which
 * lets a test cover minutes of playback or reach a movie's end at once. Positions saved in the
 * voddetails preferences are then checked across player instances.
 */
package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dravevel.Activity.Update_HomeScreenActivity;
import app.dravevel.Activity.Update_VodCategoryActivity;
import app.dravevel.Activity.Update_VodDescriptionActivity;
import app.dravevel.Activity.Update_VodPlayerActivity;
import app.dravevel.ModifiedActivity.VodYouTubeTrailer;
import app.dravevel.Setget.AudioTrackSetget;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

public class MoviesTest extends PanelTestBase {
    /**
     * Titles in the order the ALL grid shows them. ONE and TWO play the files 101.mp4 and 102.mkv,
     * and the fourth poster saves its position under 104.
     */
    static final String ONE = "Demo Movie One", TWO = "Demo Movie Two", C1 = "Demo Comedy One", C2 = "Demo Comedy Two";
    /**
     * Controller for the category screen, kept so tests can stop and restart it around the details
     * screen.
     */
    ActivityController<Update_VodCategoryActivity> movies;
    /**
     * The details screen opened last; details writes it and playAgain reads it.
     */
    Update_VodDescriptionActivity desc;

    @Before
    public void openMovies() {
        // These statics keep their values between tests in the same process, so they are cleared
        // before logging in.
        Update_VodCategoryActivity.Set_Flag_Old = "";
        Update_VodDescriptionActivity.Flag_Delete = false;
        loginAndLoad();
        Update_HomeScreenActivity home = controller(Update_HomeScreenActivity.class).get();
        click(home, R.id.MOVIE_TAB_UPDATE);
        // Built from the intent the home tile recorded, then set up to the resumed state.
        movies = Robolectric.buildActivity(Update_VodCategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    static void idle(long ms) {
        // Advances the main looper's clock by the given time and runs every task that falls due; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lays the list out and returns its rows. */
    static View row(RecyclerView list, int position) {
        // An exact 1200 by 2000 px layout binds the holders, so findViewHolderForAdapterPosition
        // can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles the movie grid shows. */
    List<String> grid() {
        RecyclerView list = movies.get().findViewById(R.id.recyclerView_mov_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.Movie_Name_update_custom)).getText().toString());
        }
        return names;
    }

    /**
     * Positions used here: 0 is ALL, 1 Favorites, 2 the category holding ONE and TWO, and 4 the
     * adult category.
     */
    void category(int position) {
        row((RecyclerView) movies.get().findViewById(R.id.recyclerView_mov_cat), position).performClick();
        idle(0);
    }

    void waitForGrid(String... names) {
        waitFor("the grid " + Arrays.toString(names), () -> grid().equals(Arrays.asList(names)));
    }

    /** Clicks the poster at the position and opens the details it asks for, once filled. */
    Update_VodDescriptionActivity details(int position) {
        row((RecyclerView) movies.get().findViewById(R.id.recyclerView_mov_list), position).performClick();
        Update_VodDescriptionActivity opened = desc = start(nextStarted(movies.get()), Update_VodDescriptionActivity.class);
        // An empty genre field means the VOD info has not come back yet, so the wait is on that
        // text rather than on the screen opening.
        waitFor("the details", () -> text(opened, R.id.Up_Movie_Gen).length() > 0);
        return opened;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the player from the details of the poster at the position, once it plays. */
    ActivityController<Update_VodPlayerActivity> play(int position) {
        details(position);
        return playAgain();
    }

    /** Clicks Play on the details shown last, and waits for the player. */
    ActivityController<Update_VodPlayerActivity> playAgain() {
        click(desc, R.id.Up_Movie_Play);
        ActivityController<Update_VodPlayerActivity> player = Robolectric.buildActivity(Update_VodPlayerActivity.class, nextStarted(desc)).setup();
        // The wait also ends when a dialog is showing, which covers the case where the resume
        // prompt appears before playback starts.
        waitFor("playing", () -> player(player).isPlaying() || ShadowDialog.getLatestDialog().isShowing());
        return player;
    }

    /** The screen's player stand-in. */
    static MediaPlayer player(ActivityController<Update_VodPlayerActivity> player) {
        try {
            // The field is private, so it is read by reflection; a failed lookup becomes a test
            // failure.
            Field f = Update_VodPlayerActivity.class.getDeclaredField("mMediaPlayer");
            f.setAccessible(true);
            return (MediaPlayer) f.get(player.get());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The address the player stand-in was given. */
    static String playing(ActivityController<Update_VodPlayerActivity> player) {
        return player(player).getMedia().getUri().toString();
    }

    static String movie(String file) {
        return panel.baseUrl() + "movie/demo/demo123/" + file;
    }

    @Test
    public void allHidesAdultsACategoryIsNewestFirstSearchStartsAtThreeLettersAndSortOrdersNewestFirst() {
        // ALL leaves the adult movie out and lists four. Category 2 shows its two movies newest
        // first, TWO before ONE.
        assertEquals(Arrays.asList(ONE, TWO, C1, C2), grid());
        category(2);
        waitForGrid(TWO, ONE);
        category(0);
        assertEquals(Arrays.asList(ONE, TWO, C1, C2), grid());
        // Two letters don't filter; from three letters on, the match ignores case.
        type(movies.get(), R.id.Search_Movie_Cata, "co");
        assertEquals(4, grid().size());
        type(movies.get(), R.id.Search_Movie_Cata, "coM");
        assertEquals(Arrays.asList(C1, C2), grid());
        type(movies.get(), R.id.Search_Movie_Cata, "");
        // Sort orders the whole list newest first, which reverses ALL's order to C2, C1, TWO, ONE.
        click(movies.get(), R.id.Movie_Sort);
        waitForGrid(C2, C1, TWO, ONE);
    }

    @Test
    public void anAdultCategoryAsksThePin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit();
        // The wrong PIN runs first: the popup closes, a toast appears and the grid stays empty.
        // The right PIN then shows the one adult movie.
        for (String pin : new String[]{"9999", "1234"}) {
            category(4);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ((TextView) popup.getContentView().findViewById(R.id.et_popup_alert_enterpin)).setText(pin);
            popup.getContentView().findViewById(R.id.btn_popup_alert_submit).performClick();
            assertFalse(popup.isShowing());
            if (pin.equals("9999")) {
                assertEquals("WRONG PIN!!!", ShadowToast.getTextOfLatestToast());
                assertEquals(0, grid().size());
            }
        }
        waitForGrid("Demo Late Movie");
    }

    @Test
    public void aPosterOpensTheDetailsFromThePanel() throws Exception {
        details(0);
        assertEquals(ONE, text(desc, R.id.Up_Movie_Name));
        assertEquals("demo", text(desc, R.id.User_Name_desc));
        // The panel's duration is shown as hours, minutes and seconds.
        assertEquals("01:35:00", text(desc, R.id.up_movie_dur));
        assertEquals("7.4", text(desc, R.id.Up_Movie_Reating));
        assertEquals("2021-05-14", text(desc, R.id.up_movie_res_date));
        assertEquals("12", text(desc, R.id.up_movie_upg));
        assertEquals("A quiet drama about a lighthouse keeper.", text(desc, R.id.Up_Movie_Desc));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Calling the callback directly with every field empty checks that each blank is shown as
        // N/A rather than left empty.
        desc.onReceiveVODInfo(new JSONObject("{\"duration\":\"\",\"rating\":\"\",\"genre\":\"\",\"releasedate\":\"\",\"description\":\"\",\"age\":\"\",\"cover_big\":\"\"}"));
        for (int id : new int[]{R.id.up_movie_dur, R.id.Up_Movie_Reating, R.id.Up_Movie_Gen, R.id.up_movie_res_date, R.id.Up_Movie_Desc, R.id.up_movie_upg}) {
            assertEquals("N/A", text(desc, id));
        }
    }

    @Test
    public void theHeartAddsAndRemovesAFavouriteAndFavoritesShowsIt() {
        details(1);
        assertEquals(R.drawable.fvrt, icon(desc, R.id.red_heart_movie));
        // The category screen is stopped while the details are in front and restarted after back.
        // The grid checked after the second restart reflects the deletion without another category
        // click.
        movies.pause().stop();
        click(desc, R.id.FVT_MOVIE);
        assertEquals("Successfully Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.red_heart, icon(desc, R.id.red_heart_movie));
        desc.onBackPressed();
        movies.restart().resume();
        // Favorites, at position 1, then holds the one added movie, Demo Movie Two.
        category(1);
        waitForGrid(TWO);

        details(0);
        assertEquals(R.drawable.red_heart, icon(desc, R.id.red_heart_movie));
        movies.pause().stop();
        click(desc, R.id.FVT_MOVIE);
        assertEquals("Deleted From Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fvrt, icon(desc, R.id.red_heart_movie));
        click(desc, R.id.up_back_desc);
        movies.restart().resume();
        assertEquals(0, grid().size());
    }

    @Test
    public void theTrailerButtonPlaysThatMoviesTrailer() {
        details(2);
        click(desc, R.id.Up_Movie_Play_trailer);
        // The trailer screen's content holds a WebView, and its last loaded URL must be the embed
        // address for this movie's trailer, with autoplay.
        VodYouTubeTrailer trailer = start(nextStarted(desc), VodYouTubeTrailer.class);
        assertEquals("https://www.youtube.com/embed/aBcDeFgHiJk?autoplay=1", shadowOf((WebView) ((ViewGroup) trailer.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void thePlayerGetsTheMovieAndItsControlsMoveTheStandIn() {
        ActivityController<Update_VodPlayerActivity> player = play(0);
        Update_VodPlayerActivity screen = player.get();
        MediaPlayer vlc = player(player);
        assertEquals(movie("101.mp4"), playing(player));
        assertEquals(ONE, text(screen, R.id.Show_movie_name_update));
        click(screen, R.id.Sound_View);
        assertEquals(0, vlc.getVolume());
        assertEquals(R.drawable.update_sound_mute, icon(screen, R.id.icon_Sound));
        click(screen, R.id.Sound_View);
        assertEquals(100, vlc.getVolume());
        idle(1000);
        click(screen, R.id.playpause_vodplayer_update);
        assertFalse(vlc.isPlaying());
        assertEquals(R.drawable.icon_play, icon(screen, R.id.playpauseicon_vodplayer_update));
        SeekBar seek = screen.findViewById(R.id.seekBar_vodplayer_update);
        // 5700000 ms is 95 minutes, the 01:35:00 shown on the details.
        assertEquals(5700000, seek.getMax());
        seek.requestFocus();
        long before = vlc.getTime();
        // A seek bar's key step defaults to a twentieth of its max, 5700000 / 20 = 285000 ms. One
        // DPAD_RIGHT therefore seeks the player by that much, within 500 ms.
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        long time = vlc.getTime();
        assertEquals(before + 285000, time, 500);
        // Fast forward adds 10000 ms. The two rewinds then take off 20000 ms, ending 10000 ms
        // below the time before fast forward.
        click(screen, R.id.fastfowrward_vodplayer);
        assertEquals(time + 10000, vlc.getTime());
        click(screen, R.id.rewind_vodplayer);
        click(screen, R.id.rewind_vodplayer);
        assertEquals(time - 10000, vlc.getTime());
        click(screen, R.id.playpause_vodplayer_update);
        assertTrue(vlc.isPlaying());
        assertEquals(R.drawable.icon_pos, icon(screen, R.id.playpauseicon_vodplayer_update));
        player.pause().stop().destroy();
    }

    @Test
    public void nextAndPreviousFollowTheGridAndTheEndStartsTheNext() {
        // In category 2 the first poster is TWO, so the player starts on 102.mkv and previous has
        // nothing before it.
        category(2);
        waitForGrid(TWO, ONE);
        ActivityController<Update_VodPlayerActivity> player = play(0);
        Update_VodPlayerActivity screen = player.get();
        assertEquals(movie("102.mkv"), playing(player));
        click(screen, R.id.previous_channel_vodplayer_update);
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.next_channel_vodplayer_update);
        idle(100); // a tick before the movie is opened
        waitFor("the next movie", () -> player(player).isPlaying());
        assertEquals(movie("101.mp4"), playing(player));
        assertEquals(ONE, text(screen, R.id.Show_movie_name_update));
        // The movie after it has its own length and tracks.
        idle(200);
        assertEquals(5700000, ((SeekBar) screen.findViewById(R.id.seekBar_vodplayer_update)).getMax());
        click(screen, R.id.Update_vodplayer_control);
        // The subtitle list shows Disable first, then the tracks of the newly opened movie.
        assertEquals(Arrays.asList("Disable", "English", "German"), rows(screen.findViewById(R.id.listview_playback_vlcplayer_update)));
        click(screen, R.id.close_button_vlcplayer_update);
        click(screen, R.id.previous_channel_vodplayer_update);
        waitFor("the previous movie", () -> player(player).isPlaying());
        assertEquals(movie("102.mkv"), playing(player));
        idle(1000);
        SeekBar seek = screen.findViewById(R.id.seekBar_vodplayer_update);
        seek.requestFocus();
        // Each key press moves a twentieth of the length, so this loop stops within 400000 ms of
        // the end. Idling that long then plays to the end, which starts ONE.
        while (seek.getProgress() < seek.getMax() - 400000) {
            seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        idle(400000);
        waitFor("the movie after it", () -> playing(player).equals(movie("101.mp4")) && player(player).isPlaying());
        click(screen, R.id.next_channel_vodplayer_update);
        // ONE is the last movie of this category, so next now only shows the toast.
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());
        player.pause().stop().destroy();
    }

    @Test
    public void playAfterANextInThePlayerPlaysTheMovieOfTheDetails() {
        ActivityController<Update_VodPlayerActivity> player = play(0);
        // Next moves the player off ONE, yet Play on the details of ONE, still open, plays 101.mp4
        // again rather than the movie the player reached.
        click(player.get(), R.id.next_channel_vodplayer_update);
        waitFor("the next movie", () -> player(player).isPlaying());
        click(player.get(), R.id.Update_vod_movie_back);
        player.pause().stop().destroy();
        ActivityController<Update_VodPlayerActivity> again = playAgain();
        assertEquals(movie("101.mp4"), playing(again));
        assertTrue(player(again).isPlaying());
    }

    static AlertDialog resumePrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you wish to resume from where you left ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    @Test
    public void leavingSavesThePositionAndReopeningOffersToResume() {
        ActivityController<Update_VodPlayerActivity> player = play(0);
        // After a minute of playback, leaving the player saves the position under the movie id
        // 101, within a second of 60000 ms.
        idle(60000);
        click(player.get(), R.id.Update_vod_movie_back);
        player.pause().stop().destroy();
        assertNull("the player is released", player(player).getMedia());
        long saved = Long.parseLong(saved("101"));
        assertEquals(60000, saved, 1000);
        ActivityController<Update_VodPlayerActivity> again = playAgain();
        // Choosing yes resumes from the saved position; 700 ms later the player's time is expected
        // near saved + 100, within 500 ms.
        resumePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("playing", () -> player(again).isPlaying());
        idle(700);
        assertEquals(saved + 100, player(again).getTime(), 500);
        again.pause().stop().destroy();
        ActivityController<Update_VodPlayerActivity> fresh = playAgain();
        // Choosing no starts from the beginning: 700 ms later the time is below 5 s.
        resumePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("playing", () -> player(fresh).isPlaying());
        idle(700);
        assertTrue(player(fresh).getTime() < 5000);
        fresh.pause().stop().destroy();
    }

    static String saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("voddetails", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void nextAtTheLastMovieKeepsItsPosition() {
        // The fourth poster is id 104. At the end of the list, next only shows a toast, nothing is
        // stored under an empty key, and the 30 seconds played are saved under 104, so playing
        // again offers to resume.
        ActivityController<Update_VodPlayerActivity> player = play(3);
        idle(30000);
        click(player.get(), R.id.next_channel_vodplayer_update);
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());
        player.pause().stop().destroy();
        assertEquals("", saved(""));
        assertEquals(30000, Long.parseLong(saved("104")), 1000);
        playAgain();
        resumePrompt();
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The list's items are AudioTrackSetget objects, so the names come from the adapter
            // rather than from the row views.
            names.add(((AudioTrackSetget) list.getAdapter().getItem(i)).getTrack_name());
        }
        return names;
    }

    @Test
    public void theSettingsPanelListsAndSetsTheTracks() {
        ActivityController<Update_VodPlayerActivity> player = play(0);
        Update_VodPlayerActivity screen = player.get();
        MediaPlayer vlc = player(player);
        ListView list = screen.findViewById(R.id.listview_playback_vlcplayer_update);
        View panel = screen.findViewById(R.id.total_settings_layout_vlcplayer_update);
        click(screen, R.id.Update_vodplayer_control);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Subtitles", text(screen, R.id.current_section_vlcplayer_update));
        assertEquals(Arrays.asList("Disable", "English", "German"), rows(list));
        // Choosing the third row, German, selects SPU track 4 and closes the panel; reopening the
        // panel shows that row selected.
        list.performItemClick(null, 2, 2);
        assertEquals(4, vlc.getSpuTrack());
        assertEquals(View.GONE, panel.getVisibility());
        click(screen, R.id.Update_vodplayer_control);
        assertEquals(2, list.getSelectedItemPosition());
        // The audio section has no Disable row, so German is at position 1 here, and choosing it
        // selects audio track 2.
        click(screen, R.id.audio_playback_vlcplayer_update);
        assertEquals("Audio", text(screen, R.id.current_section_vlcplayer_update));
        assertEquals(Arrays.asList("English", "German"), rows(list));
        list.performItemClick(null, 1, 1);
        assertEquals(2, vlc.getAudioTrack());
        player.pause().stop().destroy();
    }
}
