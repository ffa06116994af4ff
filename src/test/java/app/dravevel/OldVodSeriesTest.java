/*
 * Drives the movie and series screens reached from the drawer hub, from login through category
 * lists, grids, description screens and players, and reads back what they show. The helpers build
 * on each other. laidOut measures a RecyclerView so its rows get view holders, row and rows read
 * those holders, and open waits for the activity a click started and then builds it. Players are
 * inspected through their private mMediaPlayer field, read by reflection. Saved positions are read
 * from the voddetails preferences. Each test starts with a fresh login and load, which fills the
 * app's static lists again.
 */
package app.dravevel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dravevel.Activity.EpisodePlayerActivity;
import app.dravevel.Activity.HomeScreenActivity;
import app.dravevel.Activity.SeriesCategoryActivity;
import app.dravevel.Activity.SeriesListActivity;
import app.dravevel.Activity.Update_EpisodePlayerActivity;
import app.dravevel.Activity.Update_SeriesDescriptionActivity;
import app.dravevel.Activity.VodCategoryActivity;
import app.dravevel.Activity.VodDescriptionActivity;
import app.dravevel.Activity.VodListActivity;
import app.dravevel.Activity.VodPlayerActivity;
import app.dravevel.Setget.AudioTrackSetget;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

/** The drawer movie and series screens, from the drawer hub's tiles, against the stand-ins. */
public class OldVodSeriesTest extends PanelTestBase {

    /**
     * Path prefixes under the panel's base URL where movie and episode streams are requested.
     * waitPlaying and episodePlayer append an id and an extension, so MOVIE + "102.mkv" is the
     * stream that Drama Movies' first movie plays.
     */
    static final String MOVIE = "movie/demo/demo123/", EPISODE = "series/demo/demo123/";

    /**
     * Runs every task already due on the main looper without moving the looper clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by ms and runs the tasks that fall due, which is how delayed
     * player ticks and timed steps get to run.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits for the next intent that from started, asserts it targets type, and builds that
     * activity through its full setup.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(nextStarted(from), type);
    }

    /**
     * Gives only the class name of the started screen, for checks on which screen a click opens
     * without building it.
     */
    static String started(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /** Logs in and loads, opens the drawer hub and presses one of its tiles. */
    static <T extends Activity> T fromHub(int tile, Class<T> type) {
        // loginAndLoad leaves the loaded lists in place but starts a different home screen, so the
        // drawer hub is built here directly.
        loginAndLoad();
        HomeScreenActivity hub = controller(HomeScreenActivity.class).get();
        click(hub, tile);
        return open(hub, type);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Robolectric draws nothing, so the drawer only slides when its frames are run by hand. */
    static void frames(DrawerLayout drawer) {
        // Sixty steps of 16 ms give about a second of frames, and each step calls computeScroll so
        // the drawer's scroller actually advances.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    static RecyclerView laidOut(Activity activity, int recycler) {
        // Idles first so pending adapter changes, such as a search filter that was just typed, are
        // applied before the layout pass.
        idle();
        RecyclerView list = activity.findViewById(recycler);
        // An exact 1920 by 8000 pixel measure makes the list tall enough that every row of these
        // short lists is laid out and gets a holder. Rows outside that area would make
        // findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 8000);
        return list;
    }

    static View row(Activity activity, int recycler, int position) {
        // Lays out, scrolls, then lays out again so the scroll takes effect and the holder exists
        // even for a row past the laid-out area.
        laidOut(activity, recycler).scrollToPosition(position);
        return laidOut(activity, recycler).findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(Activity activity, int recycler, int position) {
        row(activity, recycler, position).performClick();
        // The idle lets work posted by the click run before the test goes on, such as starting an
        // activity or reloading a list.
        idle();
    }

    /** The rows of a list as shown: the given texts of each row, joined by a space. */
    static List<String> rows(Activity activity, int recycler, int... texts) {
        RecyclerView list = laidOut(activity, recycler);
        List<String> shown = new ArrayList<>();
        // The loop runs to the adapter's item count, so every row must have a holder. A row that
        // was never laid out returns null and makes this throw.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String row = "";
            for (int id : texts) {
                // Texts are joined with single spaces and no leading space. For example, the name
                // "Drama Movies" and the count "2" give "Drama Movies 2".
                row += (row.isEmpty() ? "" : " ") + ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText();
            }
            shown.add(row);
        }
        return shown;
    }

    /** The names in a movie or series grid. */
    static List<String> grid(Activity activity, int recycler) {
        return rows(activity, recycler, R.id.vod_name_child_vodlist);
    }

    /** The names in a player's side list. */
    static List<String> side(Activity activity, int recycler) {
        return rows(activity, recycler, R.id.channel_name_child_liveplay);
    }

    /**
     * Reads track names from the adapter's items rather than from row views, so the list needs no
     * layout. Every item must be an AudioTrackSetget.
     */
    static List<String> tracks(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((AudioTrackSetget) list.getAdapter().getItem(i)).getTrack_name());
        }
        return names;
    }

    static MediaPlayer player(Activity activity) {
        try {
            // Looks the field up on the exact runtime class of the activity. A class without its
            // own mMediaPlayer throws NoSuchFieldException, which becomes an AssertionError.
            Field field = activity.getClass().getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the player stand-in plays the given path under the panel, then lets one tick run. */
    static void waitPlaying(Activity activity, String path) {
        // The wait needs both the playing flag and a matching media URI, so a player still playing
        // the previous stream does not end it. The 100 ms after it let one tick copy the new
        // media's state into the views.
        waitFor("playing " + path, () -> player(activity).isPlaying()
                && player(activity).getMedia().getUri().toString().equals(panel.baseUrl() + path));
        idleFor(100);
    }

    /** The position is the expected one, give or take the few frames the test let run. */
    static void assertAt(long expected, Activity activity) {
        // The window is from expected up to expected + 1000. The position may have moved forward
        // by the playback the test allowed, but never backward.
        long at = player(activity).getTime();
        assertTrue(at + " is not about " + expected, at >= expected && at < expected + 1000);
    }

    static SharedPreferences positions() {
        // Movie and drawer-episode players store their positions here as strings, keyed by stream
        // id.
        return RuntimeEnvironment.getApplication().getSharedPreferences("voddetails", Context.MODE_PRIVATE);
    }

    /** The position a player saved for the given id when it was left. */
    static long saved(String id) {
        // Returns -1 when nothing was saved for the id. A stored string that is not a number makes
        // parseLong throw.
        return Long.parseLong(positions().getString(id, "-1"));
    }

    static VodListActivity dramaMovies() {
        VodCategoryActivity categories = fromHub(R.id.vod_layout_homescreen, VodCategoryActivity.class);
        // Row 2 of the movie categories is Drama Movies, after ALL and Favorites, as the first
        // test shows.
        clickRow(categories, R.id.vodcategory_recycler, 2);
        return open(categories, VodListActivity.class);
    }

    /** Opens a movie of the list and presses Play; returns the player's controller. */
    static ActivityController<VodPlayerActivity> play(VodListActivity list, int position) {
        clickRow(list, R.id.vodlist_recycler, position);
        VodDescriptionActivity description = open(list, VodDescriptionActivity.class);
        click(description, R.id.Up_Movie_Play);
        // The started intent is only checked, not used. The controller is built without it so the
        // test holds the lifecycle and can pause and destroy the player later.
        assertEquals(VodPlayerActivity.class.getName(), started(description));
        return controller(VodPlayerActivity.class);
    }

    @Test
    public void vodCategoriesShowCountsAndOpenTheirMoviesNewestFirst() {
        VodCategoryActivity categories = fromHub(R.id.vod_layout_homescreen, VodCategoryActivity.class);
        // Each category row joins its name with its count: ALL counts all five movies and
        // Favorites starts at 0.
        assertEquals(asList("ALL 5", "Favorites 0", "Drama Movies 2", "Comedy Movies 2", "Adults 1"),
                rows(categories, R.id.vodcategory_recycler, R.id.child_category_name, R.id.child_channelcount));
        clickRow(categories, R.id.vodcategory_recycler, 0);
        VodListActivity all = open(categories, VodListActivity.class);
        assertEquals("Video On Demand / ALL", text(all, R.id.category_name_vodlist));
        assertEquals(asList("Demo Late Movie", "Demo Comedy Two", "Demo Comedy One", "Demo Movie Two", "Demo Movie One"),
                grid(all, R.id.vodlist_recycler));
        // Two characters leave all five movies, although only two names contain "co", so filtering
        // starts at the third character. The match ignores case, so "COM" keeps the two comedies.
        type(all, R.id.search_vodlist, "co");
        assertEquals(5, grid(all, R.id.vodlist_recycler).size());
        type(all, R.id.search_vodlist, "COM");
        assertEquals(asList("Demo Comedy Two", "Demo Comedy One"), grid(all, R.id.vodlist_recycler));
    }

    @Test
    public void anAdultCategoryOpensOnlyWithTheParentalPin() {
        // The PIN is stored before login so the adult category's popup checks against 1234.
        RuntimeEnvironment.getApplication().getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit();
        VodCategoryActivity categories = fromHub(R.id.vod_layout_homescreen, VodCategoryActivity.class);
        // The wrong PIN is tried first, then the right one padded with spaces. The padded entry
        // still opens the list, so the entry is compared without its surrounding spaces.
        for (String pin : new String[]{"9999", " 1234 "}) {
            clickRow(categories, R.id.vodcategory_recycler, 4);
            // Clicking the adult row only shows the popup; no list starts until a PIN is accepted.
            assertNull(shadowOf(categories).getNextStartedActivity());
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ((TextView) popup.getContentView().findViewById(R.id.et_popup_alert_enterpin)).setText(pin);
            popup.getContentView().findViewById(R.id.btn_popup_alert_submit).performClick();
            // Submitting closes the popup whether or not the PIN was right.
            assertFalse(popup.isShowing());
        }
        VodListActivity adults = open(categories, VodListActivity.class);
        // The latest toast is still the one from the wrong PIN, so the right PIN raised no toast
        // of its own.
        assertEquals("WRONG PIN!!!", toast());
        assertEquals(asList("Demo Late Movie"), grid(adults, R.id.vodlist_recycler));
    }

    @Test
    public void aMovieShowsItsDetailsAndPlaysWithItsControlsListAndTracks() {
        VodListActivity list = dramaMovies();
        clickRow(list, R.id.vodlist_recycler, 0);
        VodDescriptionActivity description = open(list, VodDescriptionActivity.class);
        assertEquals("Demo Movie Two", text(description, R.id.Up_Movie_Name));
        // The duration arrives with the details after the screen opens, hence the wait for
        // 02:12:00.
        waitFor("the details", () -> "02:12:00".equals(text(description, R.id.up_movie_dur)));
        click(description, R.id.Up_Movie_Play);
        VodPlayerActivity player = open(description, VodPlayerActivity.class);
        waitPlaying(player, MOVIE + "102.mkv");
        assertEquals("Demo Movie Two", text(player, R.id.channel_name_vodplayer));
        // The end time is shown as total minutes: 02:12:00 is 132 minutes, shown as 132:00.
        assertEquals("132:00", text(player, R.id.end_time_vodplayer));

        click(player, R.id.playpause_vodplayer);
        assertFalse(player(player).isPlaying());
        ImageView icon = player.findViewById(R.id.playpauseicon_vodplayer);
        // The play/pause icon is checked by the resource its drawable was created from.
        assertEquals(R.drawable.icon_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(player, R.id.playpause_vodplayer);
        assertTrue(player(player).isPlaying());
        long at = player(player).getTime();
        click(player, R.id.fastfowrward_vodplayer);
        click(player, R.id.fastfowrward_vodplayer);
        click(player, R.id.rewind_vodplayer);
        // Two steps forward and one back net +10000 ms, which matches 10-second steps.
        assertAt(at + 10000, player);
        SeekBar seek = player.findViewById(R.id.seekBar_vodplayer);
        // Lets a tick copy the position into the seek bar before its progress is read.
        idleFor(100);
        int progress = seek.getProgress();
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // D-pad right moves a twentieth of the length: 7920000 ms (132 minutes) / 20 = 396000 ms
        // past the bar's progress.
        assertAt(progress + 7920000 / 20, player);

        click(player, R.id.settings_vodplayer);
        // The settings panel opens on the Subtitles section, whose list starts with Disable.
        assertEquals("Subtitles", text(player, R.id.current_section_vlcplayer));
        assertEquals(asList("Disable", "English", "French"), tracks(player, R.id.listview_playback_vlcplayer));
        ((ListView) player.findViewById(R.id.listview_playback_vlcplayer)).performItemClick(null, 2, 2);
        assertEquals(3, player(player).getSpuTrack());
        assertFalse(shown(player, R.id.total_settings_layout_vlcplayer));
        click(player, R.id.settings_vodplayer);
        click(player, R.id.audio_playback_vlcplayer);
        // The audio section lists this movie's single audio track.
        assertEquals(asList("English"), tracks(player, R.id.listview_playback_vlcplayer));

        click(player, R.id.next_channel_vodplayer);
        idleFor(100); // a tick before the movie is opened
        waitPlaying(player, MOVIE + "101.mp4");
        assertEquals("Demo Movie One", text(player, R.id.channel_name_vodplayer));
        // The next movie has its own length and tracks.
        assertEquals(5700000, seek.getMax());
        click(player, R.id.settings_vodplayer);
        assertEquals(asList("Disable", "English", "German"), tracks(player, R.id.listview_playback_vlcplayer));
        click(player, R.id.next_channel_vodplayer);
        // Demo Movie One is the last movie of Drama Movies, so next from it only raises a toast.
        assertEquals("No More Channels", toast());
        click(player, R.id.previous_channel_vodplayer);
        waitPlaying(player, MOVIE + "102.mkv");

        click(player, R.id.menu_vodplayer);
        assertTrue(shown(player, R.id.linear_layout_category_vodplayer));
        // The side menu opens on ALL, with all five movies listed.
        assertEquals("ALL", text(player, R.id.category_name_vodplayer));
        assertEquals(5, side(player, R.id.channel_list_vodplayer).size());
        // Three next steps from ALL pass Favorites and Drama Movies and reach Comedy Movies; one
        // previous step goes back to Drama Movies.
        for (int i = 0; i < 3; i++) {
            click(player, R.id.next_category_vodplayer);
        }
        assertEquals("Comedy Movies", text(player, R.id.category_name_vodplayer));
        click(player, R.id.previous_category_vodplayer);
        assertEquals("Drama Movies", text(player, R.id.category_name_vodplayer));
        // "one" has three characters, so the side list filters, ignoring case, down to Demo Movie
        // One.
        type(player, R.id.search_vodplayer, "one");
        assertEquals(asList("Demo Movie One"), side(player, R.id.channel_list_vodplayer));
        clickRow(player, R.id.channel_list_vodplayer, 0);
        waitPlaying(player, MOVIE + "101.mp4");
        assertEquals("Demo Movie One", text(player, R.id.channel_name_vodplayer));
    }

    @Test
    public void eachMovieIsSavedAndResumedAtItsOwnPosition() {
        VodListActivity list = dramaMovies();
        ActivityController<VodPlayerActivity> first = play(list, 0);
        waitPlaying(first.get(), MOVIE + "102.mkv");
        // Three 10-second steps put the position at 30 s or more, so the saved value is at least
        // 30000.
        for (int i = 0; i < 3; i++) {
            click(first.get(), R.id.fastfowrward_vodplayer);
        }
        // Leaving through pause, stop and destroy writes the position under the stream id 102.
        first.pause().stop().destroy();
        long saved = saved("102");
        assertTrue(saved >= 30000);

        // Reopened, the movie resumes 600 ms after it starts; the next one starts from the beginning.
        ActivityController<VodPlayerActivity> again = play(list, 0);
        waitPlaying(again.get(), MOVIE + "102.mkv");
        // waitPlaying's 100 ms plus these 500 ms make the 600 ms after which the saved position
        // has been applied.
        idleFor(500);
        assertAt(saved, again.get());
        click(again.get(), R.id.next_channel_vodplayer);
        waitPlaying(again.get(), MOVIE + "101.mp4");
        idleFor(500);
        assertAt(0, again.get());
        // One 10-second step puts 101 at 10000 or more but below 102's value. The ids are saved
        // apart, and 102's value stays untouched.
        click(again.get(), R.id.fastfowrward_vodplayer);
        again.pause().stop().destroy();
        long other = saved("101");
        assertTrue(other >= 10000 && other < saved);
        assertEquals(saved, saved("102"));

        // Position 1 opens Demo Movie One directly, and it resumes at its own saved position.
        ActivityController<VodPlayerActivity> second = play(list, 1);
        waitPlaying(second.get(), MOVIE + "101.mp4");
        idleFor(500);
        assertAt(other, second.get());
    }

    @Test
    public void theSearchFiltersTheFavouriteMovies() {
        VodCategoryActivity categories = fromHub(R.id.vod_layout_homescreen, VodCategoryActivity.class);
        clickRow(categories, R.id.vodcategory_recycler, 2);
        VodListActivity drama = open(categories, VodListActivity.class);
        // Marks both drama movies as favourites with the heart on their description screens; each
        // description is built and then left open.
        for (int position = 0; position < 2; position++) {
            clickRow(drama, R.id.vodlist_recycler, position);
            click(open(drama, VodDescriptionActivity.class), R.id.FVT_MOVIE);
        }
        // Row 1 is Favorites, which now holds both drama movies.
        clickRow(categories, R.id.vodcategory_recycler, 1);
        VodListActivity favourites = open(categories, VodListActivity.class);
        type(favourites, R.id.search_vodlist, "TWO");
        assertEquals(asList("Demo Movie Two"), grid(favourites, R.id.vodlist_recycler));
    }

    /**
     * Unlike the movie categories, these rows carry no count, so only the name is read.
     */
    static SeriesCategoryActivity seriesCategories() {
        SeriesCategoryActivity categories = fromHub(R.id.tvseries_layout_homescreen, SeriesCategoryActivity.class);
        assertEquals(asList("All", "Favorites", "Drama Series", "Documentaries", "Adults"),
                rows(categories, R.id.seriescategory_recycler, R.id.child_category_name));
        return categories;
    }

    static SeriesListActivity seriesList(SeriesCategoryActivity categories, int position, int count) {
        clickRow(categories, R.id.seriescategory_recycler, position);
        SeriesListActivity list = open(categories, SeriesListActivity.class);
        // The series grid fills after the screen opens, so the wait ends only when it holds count
        // names.
        waitFor("the series", () -> grid(list, R.id.serieslist_recycler).size() == count);
        return list;
    }

    /** Long-presses a series and answers Yes; returns what the dialog asked. */
    static String favourite(SeriesListActivity list, int position) {
        // The long press opens a dialog whose question depends on whether the series is already a
        // favourite.
        row(list, R.id.serieslist_recycler, position).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String asked = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return asked;
    }

    @Test
    public void seriesListsComeFromTheirSourcesNewestFirstAndTakeFavourites() {
        SeriesCategoryActivity categories = seriesCategories();
        // All lists its three series newest first.
        SeriesListActivity all = seriesList(categories, 0, 3);
        assertEquals("Series / All", text(all, R.id.category_name_serieslist));
        assertEquals(asList("Demo After Dark", "Demo Harbour", "Demo Planet"), grid(all, R.id.serieslist_recycler));
        type(all, R.id.search_serieslist, "PLA");
        assertEquals(asList("Demo Planet"), grid(all, R.id.serieslist_recycler));
        // The search has left only Demo Planet, so position 0 is that series.
        assertEquals("Add To Favorites", favourite(all, 0));
        assertEquals("Successfully Added To Favorites", toast());
        type(all, R.id.search_serieslist, "");
        // With the search cleared, All's order is back and position 1 is Demo Harbour.
        favourite(all, 1);

        // Row 2, Drama Series, holds only Demo Harbour.
        assertEquals(asList("Demo Harbour"), grid(seriesList(categories, 2, 1), R.id.serieslist_recycler));
        // Favourites have no release date and keep the order they were added in.
        SeriesListActivity favourites = seriesList(categories, 1, 2);
        assertEquals(asList("Demo Planet", "Demo Harbour"), grid(favourites, R.id.serieslist_recycler));
        type(favourites, R.id.search_serieslist, "pla");
        assertEquals(asList("Demo Planet"), grid(favourites, R.id.serieslist_recycler));
        type(favourites, R.id.search_serieslist, "");
        assertEquals(asList("Demo Planet", "Demo Harbour"), grid(favourites, R.id.serieslist_recycler));
        // Position 0 of the favourites is Demo Planet, so the dialog offers to delete it and the
        // grid then keeps only Demo Harbour.
        assertEquals("Delete From Favorites", favourite(favourites, 0));
        assertEquals("Deleted From Favorites", toast());
        assertEquals(asList("Demo Harbour"), grid(favourites, R.id.serieslist_recycler));
    }

    /** Opens Demo Harbour from Drama Series and picks its first season. */
    static Update_SeriesDescriptionActivity harbourSeasonOne() {
        SeriesListActivity list = seriesList(seriesCategories(), 2, 1);
        clickRow(list, R.id.serieslist_recycler, 0);
        Update_SeriesDescriptionActivity description = open(list, Update_SeriesDescriptionActivity.class);
        waitFor("the series info", () -> "Demo Harbour".equals(text(description, R.id.Up_Ser_Name)));
        // The seasons go into a plain ViewGroup, not a RecyclerView, so its children are read
        // directly once they exist.
        click(description, R.id.Season_Viewer);
        ViewGroup seasons = description.findViewById(R.id.Seasons_List_update);
        waitFor("the seasons", () -> seasons.getChildCount() == 2);
        // Each season row is numbered from 1, followed by a period, three spaces and the name.
        assertEquals("2.   Season 2", ((TextView) seasons.getChildAt(1)).getText().toString());
        // Picking season 1 fills the description's episode list and the statics that episodePlayer
        // copies later.
        seasons.getChildAt(0).performClick();
        idle();
        return description;
    }

    @Test
    public void aSeriesOpensItsDescriptionWhoseEpisodesPlay() {
        Update_SeriesDescriptionActivity description = harbourSeasonOne();
        // cover is a static field of the description screen, set from the series info it loaded.
        assertEquals("http://127.0.0.1/cover/201.jpg", Update_SeriesDescriptionActivity.cover);
        ImageView heart = description.findViewById(R.id.red_heart_ser);
        // The first press adds the favourite and shows the red heart. The second deletes it with a
        // toast and brings back the plain heart.
        click(description, R.id.FVT_SER);
        assertEquals(R.drawable.red_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(description, R.id.FVT_SER);
        assertEquals("Deleted From Favorites", toast());
        assertEquals(R.drawable.fvrt, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Season 1 of Demo Harbour has two episodes.
        assertEquals(2, laidOut(description, R.id.Episod_List_update).getAdapter().getItemCount());
        // The click goes to the card inside the row, not to the row view itself.
        row(description, R.id.Episod_List_update, 1).findViewById(R.id.Layout_Card_movie_List).performClick();
        assertEquals(Update_EpisodePlayerActivity.class.getName(), started(description));
        // episodeurl is static and set before the player starts, so it is read without building
        // the player.
        assertEquals(panel.baseUrl() + EPISODE + "2002.mp4", Update_EpisodePlayerActivity.episodeurl);
    }

    /** The drawer episode player, which the host opens with its statics set as the description sets them. */
    static ActivityController<EpisodePlayerActivity> episodePlayer(String id) {
        // Clearing first stops episodes from an earlier call stacking in front of the copied list.
        EpisodePlayerActivity.currentepisodeList.clear();
        EpisodePlayerActivity.currentepisodeList.addAll(Update_SeriesDescriptionActivity.episodeList);
        // Only two episodes are handled here: 2001 is at index 0 and every other id at index 1.
        EpisodePlayerActivity.episodelist_current_position = id.equals("2001") ? 0 : 1;
        EpisodePlayerActivity.episodeID = id;
        EpisodePlayerActivity.episodeurl = panel.baseUrl() + EPISODE + id + ".mp4";
        return controller(EpisodePlayerActivity.class);
    }

    @Test
    public void theEpisodePlayerPlaysStepsSearchesAndResumesByEpisode() {
        harbourSeasonOne();
        // harbourSeasonOne fills the description's episodeList, which episodePlayer copies into
        // the player's statics.
        ActivityController<EpisodePlayerActivity> controller = episodePlayer("2001");
        EpisodePlayerActivity player = controller.get();
        waitPlaying(player, EPISODE + "2001.mp4");
        assertEquals("Demo Harbour", text(player, R.id.channel_name_episodeplayer));
        // The player's category line shows the season the episode belongs to.
        assertEquals("Season 1", text(player, R.id.category_name_episodeplayer));

        click(player, R.id.settings_episodeplayer);
        // The settings panel opens on subtitles: Disable plus this episode's English track.
        assertEquals(asList("Disable", "English"), tracks(player, R.id.listview_playback_episodeplayer));
        click(player, R.id.audio_playback_episodeplayer);
        assertEquals("Audio", text(player, R.id.current_section_episodeplayer));
        assertEquals(asList("English"), tracks(player, R.id.listview_playback_episodeplayer));
        click(player, R.id.close_button_episodeplayer);

        click(player, R.id.next_channel_episodeplayer);
        idleFor(100); // a tick before the episode is opened
        waitPlaying(player, EPISODE + "2002.mp4");
        // The title of the next episode includes its season and episode number.
        assertEquals("Demo Harbour - S01E02 - Storm", text(player, R.id.channel_name_episodeplayer));
        // The next episode has its own length and tracks.
        assertEquals(2820000, ((SeekBar) player.findViewById(R.id.seekBar_episodeplayer)).getMax());
        click(player, R.id.settings_episodeplayer);
        click(player, R.id.audio_playback_episodeplayer);
        assertEquals(asList("English", "German"), tracks(player, R.id.listview_playback_episodeplayer));
        click(player, R.id.close_button_episodeplayer);
        click(player, R.id.next_channel_episodeplayer);
        // Episode 2 is the last of the season, so next only raises a toast.
        assertEquals("No More Channels", toast());
        click(player, R.id.previous_channel_episodeplayer);
        waitPlaying(player, EPISODE + "2001.mp4");

        click(player, R.id.menu_episodeplayer);
        assertTrue(shown(player, R.id.linear_layout_category_episodeplayer));
        // Two next steps land on Season 2, whose side list holds its single episode.
        click(player, R.id.next_category_episodeplayer);
        click(player, R.id.next_category_episodeplayer);
        assertEquals("Season 2", text(player, R.id.category_name_episodeplayer));
        assertEquals(asList("Demo Harbour - S02E01 - Return"), side(player, R.id.channel_list_episodeplayer));
        click(player, R.id.previous_category_episodeplayer);
        // After going back a season, "STORM" matches the second episode of Season 1, ignoring
        // case.
        type(player, R.id.search_episodeplayer, "STORM");
        assertEquals(asList("Demo Harbour - S01E02 - Storm"), side(player, R.id.channel_list_episodeplayer));
        clickRow(player, R.id.channel_list_episodeplayer, 0);
        waitPlaying(player, EPISODE + "2002.mp4");

        click(player, R.id.fastfowrward_episodeplayer);
        idleFor(100);
        int at = ((SeekBar) player.findViewById(R.id.seekBar_episodeplayer)).getProgress();
        // The position read just before leaving must not change afterwards.
        controller.pause().stop().destroy();
        // Released, the player holds no media, and no tick moves the seek bar any more.
        assertNull(player(player).getMedia());
        idleFor(200);
        assertEquals(at, ((SeekBar) player.findViewById(R.id.seekBar_episodeplayer)).getProgress());
        long saved = saved("2002");
        // The 10-second step makes the saved position for 2002 at least 10000.
        assertTrue(saved >= 10000);
        // Switching episodes inside the player saved nothing for 2001; only 2002, the episode
        // playing when the player was destroyed, was saved.
        assertEquals("", positions().getString("2001", ""));
        // A new player for 2002 starts at that saved position.
        EpisodePlayerActivity again = episodePlayer("2002").get();
        waitPlaying(again, EPISODE + "2002.mp4");
        assertAt(saved, again);
    }

    @Test
    public void theMenuIconOpensTheDrawerWhoseEntryOpensItsScreen() {
        VodCategoryActivity categories = fromHub(R.id.vod_layout_homescreen, VodCategoryActivity.class);
        // The sidebar shows the name of the logged-in user.
        assertEquals("demo", text(categories, R.id.username_sidebar));
        DrawerLayout drawer = categories.findViewById(R.id.drawer_layout_vodcategory);
        click(categories, R.id.menu_icon_vodcategory);
        // The drawer opens only after its frames are run by hand, and it then gives focus to its
        // closer.
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(categories.findViewById(R.id.closer_drawer).hasFocus());
        // Choosing an entry starts its screen and closes the drawer, which again needs frames to
        // finish sliding.
        click(categories, R.id.series_sidebar);
        assertEquals(SeriesCategoryActivity.class.getName(), started(categories));
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }
}
