/*
 * Drives the series screens reached from the home screen's Series tile: posters and their search,
 * the adult PIN, favourites, seasons, the episode player's controls, resume prompts and track
 * lists. names binds every row through the adapter directly, while clickRow lays the list out so
 * the clicked row has a holder. The player is read through its private mMediaPlayer by reflection,
 * and saved positions from the EPIdetails preferences, keyed by episode id. playEpisode chains
 * openSeries, openDetails, seasons and pickSeason, so each test begins with a fresh login.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dravevel.Activity.Update_EpisodePlayerActivity;
import app.dravevel.Activity.Update_HomeScreenActivity;
import app.dravevel.Activity.Update_SeriesCategoryActivity;
import app.dravevel.Activity.Update_SeriesDescriptionActivity;
import app.dravevel.Utils.Constant;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

public class SeriesTest extends PanelTestBase {

    // ---- driving the screens ----

    /** Logs in and opens the series browser from the home's Series tile, with All loaded. */
    static Update_SeriesCategoryActivity openSeries() {
        loginAndLoad();
        Update_HomeScreenActivity home = controller(Update_HomeScreenActivity.class).get();
        click(home, R.id.SERIES_TAB_UPDATE);
        // The tile starts the screen from the application context.
        Update_SeriesCategoryActivity sc = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Update_SeriesCategoryActivity.class);
        // The All posters arrive after the screen starts, so the wait ends only once all three are
        // there.
        waitFor("all series", () -> posters(sc).size() == 3);
        return sc;
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // The exact 1200 by 1200 measure and layout give the holders that clickRow then looks up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1200, 1200);
        return rv;
    }

    static List<String> posters(Update_SeriesCategoryActivity sc) {
        return names(sc, R.id.recyclerView_Series_list, R.id.Movie_Name_update_custom);
    }

    /** The text each row of a list shows, bound by the list's own adapter. */
    static List<String> names(Activity a, int listId, int textId) {
        RecyclerView rv = a.findViewById(listId);
        RecyclerView.Adapter ad = rv.getAdapter();
        List<String> out = new ArrayList<>();
        // A list with no adapter yet reads as empty rather than failing.
        for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
            // A new holder is created and bound for each position, so every row is read even off
            // screen, and the list's own views are left as they were.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    static void clickRow(Activity a, int listId, int position) {
        ((RecyclerView) a.findViewById(listId)).scrollToPosition(position);
        // Measuring after the scroll lays out the row at position, so its holder is found.
        list(a, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run on, as the player's position does. */
    static void play(long ms) {
        // Moves the looper clock by ms, which also moves the player's position by the same amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int icon(Activity a, int id) {
        // The icon is identified by the drawable resource it was created from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void categoryClick(Update_SeriesCategoryActivity sc, String name) {
        List<String> cats = names(sc, R.id.recyclerView_Series_cat, R.id.child_category_name_s);
        // A name that is not in the list gives index -1, and the click then fails on a null
        // holder.
        clickRow(sc, R.id.recyclerView_Series_cat, cats.indexOf(name));
    }

    /** Clicks the poster with the given name and opens the details it starts, loaded. */
    static Update_SeriesDescriptionActivity openDetails(Update_SeriesCategoryActivity sc, String name) {
        clickRow(sc, R.id.recyclerView_Series_list, posters(sc).indexOf(name));
        Update_SeriesDescriptionActivity sd = start(nextStarted(sc), Update_SeriesDescriptionActivity.class);
        // The details load after the screen opens, so the wait ends only once the series name is
        // shown.
        waitFor("the series info", () -> text(sd, R.id.Up_Ser_Name).equals(name));
        return sd;
    }

    /** Opens the season list and returns its rows' texts. */
    static List<String> seasons(Update_SeriesDescriptionActivity sd) {
        click(sd, R.id.Season_Viewer);
        ViewGroup rows = sd.findViewById(R.id.Seasons_List_update);
        // The season rows are added once the season request returns.
        waitFor("the seasons", () -> rows.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return out;
    }

    static void pickSeason(Update_SeriesDescriptionActivity sd, int index) {
        ((ViewGroup) sd.findViewById(R.id.Seasons_List_update)).getChildAt(index).performClick();
        idle();
    }

    /** Opens the details of a series, picks a season and plays one of its episodes. */
    static ActivityController<Update_EpisodePlayerActivity> playEpisode(String series, int season, int episode) {
        // season and episode are 0-based positions in the season list and the episode list.
        Update_SeriesDescriptionActivity sd = openDetails(openSeries(), series);
        seasons(sd);
        pickSeason(sd, season);
        clickRow(sd, R.id.Episod_List_update, episode);
        // Built from the intent the description started, so the player gets what the episode row
        // passed it.
        ActivityController<Update_EpisodePlayerActivity> c = Robolectric.buildActivity(Update_EpisodePlayerActivity.class, nextStarted(sd)).setup();
        waitFor("the episode playing", () -> player(c.get()).isPlaying());
        return c;
    }

    static MediaPlayer player(Update_EpisodePlayerActivity ep) {
        try {
            Field f = Update_EpisodePlayerActivity.class.getDeclaredField("mMediaPlayer");
            f.setAccessible(true);
            return (MediaPlayer) f.get(ep);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The address the player stand-in was given. */
    static String url(Update_EpisodePlayerActivity ep) {
        // Once the player is released getMedia returns null, and this throws.
        return player(ep).getMedia().getUri().toString();
    }

    static String stream(int id, String ext) {
        // For example, stream(2001, "mp4") gives the base URL followed by
        // series/demo/demo123/2001.mp4.
        return panel.baseUrl() + "series/demo/demo123/" + id + "." + ext;
    }

    static AlertDialog resumeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be a showing support AlertDialog that asks to resume.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        assertEquals("Do you wish to resume from where you left ?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) d;
    }

    static void answer(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    // ---- 1. browse ----

    @Test
    public void allListsEverySeriesACategoryItsOwnAndSearchFiltersFromTheThirdCharacter() {
        Update_SeriesCategoryActivity sc = openSeries();
        // The categories show no counts, only their names.
        assertEquals(List.of("All", "Favorites", "Drama Series", "Documentaries", "Adults"),
                names(sc, R.id.recyclerView_Series_cat, R.id.child_category_name_s));
        assertEquals(List.of("Demo Harbour", "Demo Planet", "Demo After Dark"), posters(sc));

        // Two characters leave all three posters; from three characters, "PLA" in any case keeps
        // Demo Planet.
        type(sc, R.id.Search_Series_Cata, "pl");
        assertEquals(3, posters(sc).size());
        type(sc, R.id.Search_Series_Cata, "PLA");
        assertEquals(List.of("Demo Planet"), posters(sc));
        type(sc, R.id.Search_Series_Cata, "");

        // Documentaries loads its own list, so the wait ends only once it shows Demo Planet alone.
        categoryClick(sc, "Documentaries");
        waitFor("the category", () -> posters(sc).equals(List.of("Demo Planet")));
        categoryClick(sc, "All");
        waitFor("all again", () -> posters(sc).size() == 3);
        // The search still filters after switching back to All.
        type(sc, R.id.Search_Series_Cata, "PLA");
        assertEquals(List.of("Demo Planet"), posters(sc));
    }

    @Test
    public void anAdultCategoryAsksThePin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit();
        Update_SeriesCategoryActivity sc = openSeries();
        categoryClick(sc, "Adults");
        // A wrong PIN raises the toast and leaves the adult category with no posters.
        enterPin("9999");
        assertEquals("WRONG PIN!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), posters(sc));
        // A second try with the right PIN loads the adult series.
        categoryClick(sc, "Adults");
        enterPin("1234");
        waitFor("the adult series", () -> posters(sc).equals(List.of("Demo After Dark")));
    }

    static void enterPin(String pin) {
        // The PIN popup is taken from the application, as the latest popup window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((TextView) popup.getContentView().findViewById(R.id.et_popup_alert_enterpin)).setText(pin);
        popup.getContentView().findViewById(R.id.btn_popup_alert_submit).performClick();
        idle();
        assertFalse(popup.isShowing());
    }

    // ---- 2. details and favourites ----

    @Test
    public void aPosterOpensItsDetailsAndTheHeartAddsAndRemovesTheFavourite() {
        Update_SeriesCategoryActivity sc = openSeries();
        Update_SeriesDescriptionActivity sd = openDetails(sc, "Demo Harbour");
        // The details show the logged-in user and the series info fields.
        assertEquals("demo", text(sd, R.id.User_Name_desc_Ser));
        assertEquals("2020-09-01", text(sd, R.id.up_Ser_res_date));
        assertEquals("Max Director", text(sd, R.id.up_Ser_upg));
        assertEquals("7.8", text(sd, R.id.Up_Ser_Reating));
        assertEquals("Drama", text(sd, R.id.Up_Ser_Gen));
        assertEquals("Life in a small harbour town.", text(sd, R.id.Up_Ser_Desc));
        assertEquals(R.drawable.fvrt, icon(sd, R.id.red_heart_ser));

        click(sd, R.id.FVT_SER);
        assertEquals("Successfully Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.red_heart, icon(sd, R.id.red_heart_ser));
        // The category screen still lives under the details, so choosing Favorites there shows the
        // new favourite at once.
        categoryClick(sc, "Favorites");
        assertEquals(List.of("Demo Harbour"), posters(sc));

        click(sd, R.id.FVT_SER);
        assertEquals("Deleted From Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fvrt, icon(sd, R.id.red_heart_ser));
        categoryClick(sc, "Favorites");
        assertEquals(List.of(), posters(sc));
    }

    @Test
    public void removingAFavouriteLeavesTheOtherPostersWhole() {
        // The favourite is added and removed again before the other poster is checked.
        Update_SeriesCategoryActivity sc = openSeries();
        Update_SeriesDescriptionActivity sd = openDetails(sc, "Demo Harbour");
        click(sd, R.id.FVT_SER);
        click(sd, R.id.FVT_SER);
        assertEquals("Deleted From Favorites", ShadowToast.getTextOfLatestToast());
        // The second poster keeps its data, so it still opens and the search still finds it.
        type(sc, R.id.Search_Series_Cata, "planet");
        assertEquals(List.of("Demo Planet"), posters(sc));
        assertEquals("8.9", text(openDetails(sc, "Demo Planet"), R.id.Up_Ser_Reating));
    }

    @Test
    public void backFromARemovedFavouriteShowsTheSelectedCategory() {
        Update_SeriesCategoryActivity sc = openSeries();
        // Demo Planet is made a favourite first, so a second favourite is present while Demo
        // Harbour is added and removed.
        click(openDetails(sc, "Demo Planet"), R.id.FVT_SER);
        Update_SeriesDescriptionActivity sd = openDetails(sc, "Demo Harbour");
        click(sd, R.id.FVT_SER);
        click(sd, R.id.FVT_SER);
        assertEquals("Deleted From Favorites", ShadowToast.getTextOfLatestToast());
        // onResume is called directly, as returning to the screen would. With All selected it
        // shows all three posters in their first order.
        sc.onResume();
        assertEquals(List.of("Demo Harbour", "Demo Planet", "Demo After Dark"), posters(sc));

        categoryClick(sc, "Favorites");
        // In Favorites, removing Demo Planet and resuming leaves the category empty.
        click(openDetails(sc, "Demo Planet"), R.id.FVT_SER);
        sc.onResume();
        assertEquals(List.of(), posters(sc));
    }

    // ---- 3. seasons and episodes ----

    @Test
    public void seasonsListEachSeasonAndASeasonShowsItsEpisodes() {
        Update_SeriesDescriptionActivity sd = openDetails(openSeries(), "Demo Harbour");
        assertEquals(List.of("1.   Season 1", "2.   Season 2"), seasons(sd));
        // The season list shows while picking and hides once a season is chosen.
        assertTrue(shown(sd, R.id.Seasons_List_Scroll));
        pickSeason(sd, 1);
        assertFalse(shown(sd, R.id.Seasons_List_Scroll));
        assertEquals("Season 2", text(sd, R.id.SEASONS_NAME_SHOW));
        // Season 2 has one episode, and picking Season 1 again shows its two.
        assertEquals(List.of("Episode 1"), names(sd, R.id.Episod_List_update, R.id.Movie_Name_update_custom));
        pickSeason(sd, 0);
        assertEquals(List.of("Episode 1", "Episode 2"), names(sd, R.id.Episod_List_update, R.id.Movie_Name_update_custom));
    }

    @Test
    public void aFailedSeasonRequestClosesItsProgressDialog() {
        Update_SeriesCategoryActivity sc = openSeries();
        // SERVER_URL changes after login, so the info and season requests of this screen go to an
        // address they are expected to fail on.
        Constant.SERVER_URL = "http://127.0.0.1:1/";
        clickRow(sc, R.id.recyclerView_Series_list, 0);
        Update_SeriesDescriptionActivity sd = start(nextStarted(sc), Update_SeriesDescriptionActivity.class);
        // Each failed request must still close the progress dialog it opened.
        waitFor("the failed info", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(sd, R.id.Season_Viewer);
        waitFor("the failed seasons", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- 4. play ----

    @Test
    public void anEpisodePlaysAndTheControlsWork() {
        Update_EpisodePlayerActivity ep = playEpisode("Demo Harbour", 0, 0).get();
        MediaPlayer p = player(ep);
        assertEquals(stream(2001, "mp4"), url(ep));
        assertEquals("Demo Harbour", text(ep, R.id.Show_Episod_update));
        assertEquals("Episode 1", text(ep, R.id.RUNNING_EPISODE_NAME));

        click(ep, R.id.playpause_vodplayer_update_ser);
        assertFalse(p.isPlaying());
        assertEquals(R.drawable.icon_play, icon(ep, R.id.playpauseicon_vodplayer_update_ser));
        click(ep, R.id.playpause_vodplayer_update_ser);
        assertTrue(p.isPlaying());
        assertEquals(R.drawable.icon_pos, icon(ep, R.id.playpauseicon_vodplayer_update_ser));

        click(ep, R.id.Sound_View_ser);
        // The sound button mutes to volume 0, changes the icon, and restores volume 100 on the
        // second press.
        assertEquals(0, p.getVolume());
        assertEquals(R.drawable.update_sound_mute, icon(ep, R.id.icon_Sound_ser));
        click(ep, R.id.Sound_View_ser);
        assertEquals(100, p.getVolume());

        // The episode plays on while the test runs, and a layout pass can move the clock a few
        // frames, so positions are checked give or take that.
        play(200);
        long t = p.getTime();
        click(ep, R.id.fastfowrward_vodplayer_ser);
        // Each step is 10000 ms, checked within 500 ms.
        assertEquals(t + 10000, p.getTime(), 500);
        click(ep, R.id.rewind_vodplayer_ser);
        assertEquals(t, p.getTime(), 500);
        // A second rewind from about 200 ms stops at 0 instead of going negative.
        click(ep, R.id.rewind_vodplayer_ser);
        assertEquals(0, p.getTime(), 500);

        // D-pad right on the seek bar moves on by a twentieth of the episode.
        SeekBar seek = ep.findViewById(R.id.seekBar_vodplayer_update_ser);
        int from = seek.getProgress();
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 2700000 / 20 = 135000 ms.
        assertEquals(from + 2700000 / 20, p.getTime(), 500);
    }

    @Test
    public void theEpisodePanelNextPreviousAndTheEndMoveBetweenEpisodes() {
        Update_EpisodePlayerActivity ep = playEpisode("Demo Harbour", 0, 0).get();
        click(ep, R.id.EPISODE_DropDown);
        assertTrue(shown(ep, R.id.Player_episode_View));
        // The arrow icon turns up while the episode panel is open.
        assertEquals(R.drawable.up_big_up_arrow, icon(ep, R.id.icon_Up_Down_Episodes));
        assertEquals(List.of("Episode 1", "Episode 2"), names(ep, R.id.Player_episode_List, R.id.child_category_name_s));
        // Choosing row 1 hides the panel and plays episode 2002.
        clickRow(ep, R.id.Player_episode_List, 1);
        assertFalse(shown(ep, R.id.Player_episode_View));
        assertEquals("Episode 2", text(ep, R.id.RUNNING_EPISODE_NAME));
        assertEquals(stream(2002, "mp4"), url(ep));

        click(ep, R.id.next_channel_vodplayer_update_ser);
        // Episode 2 is last, so next only raises a toast.
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());
        click(ep, R.id.previous_channel_vodplayer_update_ser);
        assertEquals("Episode 1", text(ep, R.id.RUNNING_EPISODE_NAME));
        assertEquals(stream(2001, "mp4"), url(ep));
        click(ep, R.id.next_channel_vodplayer_update_ser);
        assertEquals(stream(2002, "mp4"), url(ep));

        // At the end of an episode the next one starts by itself.
        click(ep, R.id.previous_channel_vodplayer_update_ser);
        waitFor("episode 1 playing", () -> player(ep).isPlaying());
        play(200);
        SeekBar seek = ep.findViewById(R.id.seekBar_vodplayer_update_ser);
        // Episode 1 is 2700000 ms long.
        assertEquals(2700000, seek.getMax());
        // Presses D-pad right until the bar reaches its maximum, which takes about twenty presses
        // at a twentieth each.
        while (seek.getProgress() < seek.getMax()) {
            seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // The idle lets the end of the episode be handled, which starts the next one.
        idle();
        assertEquals("Episode 2", text(ep, R.id.RUNNING_EPISODE_NAME));
        assertEquals(stream(2002, "mp4"), url(ep));
        waitFor("episode 2 playing", () -> player(ep).isPlaying());
    }

    // ---- 5. resume ----

    @Test
    public void thePositionIsSavedOnLeavingAndReopeningAsksToResume() {
        ActivityController<Update_EpisodePlayerActivity> c = playEpisode("Demo Harbour", 0, 0);
        // Sixty seconds of playback before leaving make the saved value about 60000.
        play(60000);
        c.pause().stop().destroy();
        assertNull("the player is released", player(c.get()).getMedia());
        // The position is stored as a string under 2001, and the 1000 ms window allows the few
        // frames beyond 60000.
        long saved = Long.parseLong(RuntimeEnvironment.getApplication().getSharedPreferences("EPIdetails", 0).getString("2001", ""));
        assertTrue(saved >= 60000 && saved < 61000);

        // A new player is opened once per answer. Yes must resume at or after the saved position;
        // No must start under a second in.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // The player is built without an intent, still plays, and asks to resume.
            Update_EpisodePlayerActivity ep = Robolectric.buildActivity(Update_EpisodePlayerActivity.class).setup().get();
            answer(resumeDialog(), button);
            waitFor("playing", () -> player(ep).isPlaying());
            play(700);
            long t = player(ep).getTime();
            assertTrue("at " + t, button == DialogInterface.BUTTON_POSITIVE ? t >= saved : t < 1000);
            // Finishing the first player before the second loop pass leaves only the new player's
            // dialog to answer.
            ep.finish();
        }
    }

    @Test
    public void nextToAnEpisodeWithASavedPositionStartsItAndOffersToResume() {
        // A saved position of 300000 ms for 2002 exists before episode 1 starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("EPIdetails", 0).edit().putString("2002", "300000").commit();
        Update_EpisodePlayerActivity ep = playEpisode("Demo Harbour", 0, 0).get();
        click(ep, R.id.next_channel_vodplayer_update_ser);
        assertEquals("Episode 2", text(ep, R.id.RUNNING_EPISODE_NAME));
        assertEquals(stream(2002, "mp4"), url(ep));
        // Stepping to 2002 shows the resume dialog; Yes moves it past the saved 300000 ms.
        answer(resumeDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor("episode 2 playing", () -> player(ep).isPlaying());
        play(700);
        assertTrue(player(ep).getTime() >= 300000);
    }

    // ---- 6. tracks ----

    @Test
    public void theSettingsPanelListsTheTracksAndSetsTheChosenOne() {
        // Season index 1, episode 0, is stream 2003, an mkv.
        Update_EpisodePlayerActivity ep = playEpisode("Demo Harbour", 1, 0).get();
        assertEquals(stream(2003, "mkv"), url(ep));
        ListView tracks = ep.findViewById(R.id.listview_playback_vlcplayer_update_ser);
        click(ep, R.id.Update_vodplayer_control_ser);
        assertTrue(shown(ep, R.id.total_settings_layout_vlcplayer_update_ser));
        assertEquals("Subtitles", text(ep, R.id.current_section_vlcplayer_update_ser));
        assertEquals(List.of("Disable", "Spanish"), rows(tracks));
        // Position 1 is Spanish, and the player then reports subtitle track 3 and hides the panel.
        tracks.performItemClick(null, 1, 1);
        assertEquals(3, player(ep).getSpuTrack());
        assertFalse(shown(ep, R.id.total_settings_layout_vlcplayer_update_ser));

        click(ep, R.id.Update_vodplayer_control_ser);
        click(ep, R.id.audio_playback_vlcplayer_update_ser);
        assertEquals("Audio", text(ep, R.id.current_section_vlcplayer_update_ser));
        assertEquals(List.of("English", "Spanish"), rows(tracks));
        // Position 1 of the audio list is Spanish, which the player reports as audio track 2.
        tracks.performItemClick(null, 1, 1);
        assertEquals(2, player(ep).getAudioTrack());
    }

    @Test
    public void nextGivesTheEpisodeItsOwnTracksAndLength() {
        Update_EpisodePlayerActivity ep = playEpisode("Demo Harbour", 0, 0).get();
        click(ep, R.id.next_channel_vodplayer_update_ser);
        play(100); // a tick before the episode is opened
        waitFor("episode 2 playing", () -> player(ep).isPlaying());
        play(200);
        assertEquals(2820000, ((SeekBar) ep.findViewById(R.id.seekBar_vodplayer_update_ser)).getMax());
        ListView tracks = ep.findViewById(R.id.listview_playback_vlcplayer_update_ser);
        click(ep, R.id.Update_vodplayer_control_ser);
        // Episode 2 has no subtitles, so the subtitle section shows no rows, not even Disable.
        assertEquals(List.of(), rows(tracks));
        click(ep, R.id.audio_playback_vlcplayer_update_ser);
        assertEquals(List.of("English", "German"), rows(tracks));
    }

    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built through the adapter's getView with no view to reuse, so the list
            // needs no layout.
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.track_name_settings_vlcplayer)).getText().toString());
        }
        return out;
    }
}
