/*
 * Exercises the Live TV screen end to end: it logs in, opens the screen from the home tile, then
 * reads its RecyclerViews, guide rows, icons, toasts and the VLC MediaPlayer held in its
 * mMediaPlayer field. The helpers lay out each list before reading rows, because view holders
 * exist only for laid-out positions. They also run the main looper after every click or key, so
 * posted work completes before the assertions. Channel positions 0 to 5 play stream ids 1 to 6,
 * which url builds under the demo credentials. Every test switches the default time zone to UTC
 * and restores it afterwards.
 */
package app.dravevel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.Update_HomeScreenActivity;
import app.dravevel.Activity.Update_LiveCategoryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

/**
 * Runs every test as a 960 by 720 dp landscape screen, with MusicVolume in place of the stock
 * AudioManager shadow.
 */
@Config(qualifiers = "w960dp-h720dp-land", shadows = LiveTvTest.MusicVolume.class)
public class LiveTvTest extends PanelTestBase {
    /** As on a device playing media, adjustVolume steps the music stream. */
    @Implements(AudioManager.class)
    public static class MusicVolume extends ShadowAudioManager {
        /**
         * Routing the plain adjustVolume to STREAM_MUSIC lets the volume-key test read the effect
         * back with getStreamVolume on the music stream.
         */
        @Implementation
        protected void adjustVolume(int direction, int flags) {
            adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
        }
    }

    /**
     * Holds the default zone found before each test so deviceZone can put it back; panelZone
     * rewrites it before every test.
     */
    static TimeZone zone;

    /** get_short_epg gives times as the panel's clock reads them; the device here shares the stand-in's UTC. */
    @Before
    public void panelZone() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void deviceZone() {
        // TimeZone.setDefault is JVM-wide, so without this restore UTC would carry over into later
        // test classes.
        TimeZone.setDefault(zone);
    }

    /**
     * The six channel names in the order the opening list shows them; position n plays the stream
     * url(n + 1).
     */
    static final String[] ALL = {"Demo News One", "Demo News Two", "Demo Weather", "Demo Sports One", "Demo Sports Two", "Demo Late Night"};

    /** Logs in, loads, and opens Live TV from the home's tile. */
    static Update_LiveCategoryActivity open() {
        loginAndLoad();
        return enter();
    }

    /** Opens Live TV from the home's tile. */
    static Update_LiveCategoryActivity enter() {
        // In Robolectric the tile click only records an intent, so the next started activity is
        // built by hand from that intent.
        Update_HomeScreenActivity home = controller(Update_HomeScreenActivity.class).get();
        click(home, R.id.LIVE_TV_TAB_UPDATE);
        return start(shadowOf(home).getNextStartedActivity(), Update_LiveCategoryActivity.class);
    }

    static RecyclerView list(Update_LiveCategoryActivity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Measuring at an exact 600 by 4000 px and then laying out makes the RecyclerView bind
        // holders. The large height is there so all rows are bound at once; without layout,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 4000);
        return rv;
    }

    static View row(Update_LiveCategoryActivity a, int listId, int position) {
        return list(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Update_LiveCategoryActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The names in the channel list, as its rows show them. */
    static List<String> channels(Update_LiveCategoryActivity a) {
        List<String> names = new ArrayList<>();
        // The list is measured and laid out again on each pass, so the rows reflect the adapter's
        // current contents after any filter or category change.
        for (int i = 0; i < list(a, R.id.open_live_channel).getAdapter().getItemCount(); i++) {
            names.add(text(row(a, R.id.open_live_channel, i), R.id.channel_name_child_livechannels));
        }
        return names;
    }

    static void play(Update_LiveCategoryActivity a, int position) {
        // Idling the main looper lets the work the click handler posted run before the caller
        // checks anything.
        row(a, R.id.open_live_channel, position).performClick();
        idle();
    }

    /** Opens the picker (a second tap is needed after a pick, which leaves its tap count behind) and taps the category. */
    static void pick(Update_LiveCategoryActivity a, String name) {
        // Clicks at most twice and stops as soon as the picker view is visible.
        for (int i = 0; i < 2 && !shown(a, R.id.Custom_view_spinner); i++) {
            click(a, R.id.Spinner_Catagory);
        }
        RecyclerView cats = list(a, R.id.Live_TV_Category_s);
        // Names are matched exactly against the row text, so a category must be given as the
        // picker shows it; an unmatched name fails the test.
        for (int i = 0; i < cats.getAdapter().getItemCount(); i++) {
            View r = row(a, R.id.Live_TV_Category_s, i);
            if (text(r, R.id.child_category_name_s).equals(name)) {
                r.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    static MediaPlayer player(Update_LiveCategoryActivity a) {
        // Reads the private field by reflection. Playing another channel can replace the instance,
        // so callers read it again after each play rather than keeping it.
        return ReflectionHelpers.getField(a, "mMediaPlayer");
    }

    static String playing(Update_LiveCategoryActivity a) {
        // Waiting for isPlaying first ensures the URI returned belongs to the channel that
        // actually started.
        waitFor("playback", () -> player(a).isPlaying());
        return player(a).getMedia().getUri().toString();
    }

    static String guide(Update_LiveCategoryActivity a) {
        StringBuilder rows = new StringBuilder();
        ViewGroup epg = (ViewGroup) a.findViewById(R.id.EGP_LIST_Layout);
        // Each child of the guide layout is taken as a TextView. Each row's text ends with a
        // newline, so a title can be matched at the end of its row.
        for (int i = 0; i < epg.getChildCount(); i++) {
            rows.append(((TextView) epg.getChildAt(i)).getText()).append('\n');
        }
        return rows.toString();
    }

    static void waitForGuide(Update_LiveCategoryActivity a, String title) {
        // Matching " - title" followed by the newline means the title must end its row, so a title
        // that is only the start of a longer one does not match.
        waitFor("guide row " + title, () -> guide(a).contains(" - " + title + "\n"));
    }

    static boolean shown(Update_LiveCategoryActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean fullScreen(Update_LiveCategoryActivity a) {
        // Full screen is judged only by the sidebar, top bar and guide scroll all being hidden;
        // the player's own view is not checked.
        return !shown(a, R.id.Sidebar) && !shown(a, R.id.Topbar) && !shown(a, R.id.EPG_SCROLL);
    }

    static void key(Update_LiveCategoryActivity a, int code) {
        // Both the down and the up event are sent, as a real key press would, and then the looper
        // runs so any resulting channel change finishes.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    static int icon(Update_LiveCategoryActivity a, int id) {
        // Returns the drawable resource the ImageView was set from, so tests compare icons by
        // resource, for example icon_play against icon_pos.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String url(int id) {
        return panel.baseUrl() + "live/demo/demo123/" + id + ".ts";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the PIN popup, the newest window holding the PIN field, and submits. */
    static void enterPin(String pin) {
        View popup = null;
        // Each window root that holds the PIN field overwrites the previous one, so the last root
        // listed is kept as the newest popup. The caller must have a PIN popup open, otherwise
        // popup stays null and the next line fails.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.findViewById(R.id.et_popup_alert_enterpin) != null) {
                popup = root;
            }
        }
        ((EditText) popup.findViewById(R.id.et_popup_alert_enterpin)).setText(pin);
        popup.findViewById(R.id.btn_popup_alert_submit).performClick();
        idle();
    }

    static String answerDialog() {
        // The message is read before confirming, since the positive button closes the dialog; the
        // looper then runs the add or delete it triggers.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    @Test
    public void openingListsEveryChannelOnceWithNumberNameAndLogo() {
        Update_LiveCategoryActivity a = open();
        assertEquals("demo", text(a, R.id.User_Name));
        assertEquals(asList(ALL), channels(a));
        View first = row(a, R.id.open_live_channel, 0);
        assertEquals("1. ", text(first, R.id.index_chanel));
        assertEquals(R.drawable.firste_livetv, shadowOf(((ImageView) first.findViewById(R.id.channel_icon_child_livechannels)).getDrawable()).getCreatedFromResId());
        assertEquals("6. ", text(row(a, R.id.open_live_channel, 5), R.id.index_chanel));

        click(a, R.id.Spinner_Catagory);
        // Opening the picker shows the category list in place of the channel list.
        assertTrue(shown(a, R.id.Custom_view_spinner));
        assertFalse(shown(a, R.id.open_live_channel));
        // ALL holds all six channels, which News 3, Sports 2 and Adults XXX 1 add up to; Favorites
        // starts empty.
        String[][] cats = {{"ALL", "6"}, {"Favorites", "0"}, {"News", "3"}, {"Sports", "2"}, {"Adults XXX", "1"}};
        assertEquals(cats.length, list(a, R.id.Live_TV_Category_s).getAdapter().getItemCount());
        for (int i = 0; i < cats.length; i++) {
            View r = row(a, R.id.Live_TV_Category_s, i);
            assertEquals(cats[i][0], text(r, R.id.child_category_name_s));
            assertEquals(cats[i][1], text(r, R.id.child_channelcount_s));
        }
    }

    @Test
    public void aCategoryListsItsChannelsAndTheAdultOneAsksForThePin() {
        // The PIN is written to the app's parental preferences before the screen opens, so the
        // adult category's popup checks against 1234.
        RuntimeEnvironment.getApplication().getSharedPreferences("parentalSetupPreference", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit();
        Update_LiveCategoryActivity a = open();
        pick(a, "Sports");
        assertTrue(shown(a, R.id.open_live_channel));
        assertEquals("Sports", text(a, R.id.Spinner_Catagory));
        assertEquals(asList("Demo Sports One", "Demo Sports Two"), channels(a));

        pick(a, "Adults XXX");
        // A wrong PIN gives a toast and leaves the category unopened, so pick has to open the
        // picker again before the right PIN is entered.
        enterPin("0000");
        assertEquals("WRONG PIN!!!", ShadowToast.getTextOfLatestToast());
        pick(a, "Adults XXX");
        enterPin("1234");
        assertEquals(asList("Demo Late Night"), channels(a));

        pick(a, "ALL");
        assertEquals(asList(ALL), channels(a));
    }

    @Test
    public void searchFiltersFromTheThirdCharacter() {
        Update_LiveCategoryActivity a = open();
        // Two characters leave the list unfiltered. From three characters on, the match ignores
        // case and may span a space, so "news t" keeps only Demo News Two.
        type(a, R.id.Search_Live_tv_Cata, "sp");
        assertEquals(6, channels(a).size());
        type(a, R.id.Search_Live_tv_Cata, "SPO");
        assertEquals(asList("Demo Sports One", "Demo Sports Two"), channels(a));
        type(a, R.id.Search_Live_tv_Cata, "news t");
        assertEquals(asList("Demo News Two"), channels(a));
        // Clearing the field brings back all six channels.
        type(a, R.id.Search_Live_tv_Cata, "");
        assertEquals(6, channels(a).size());
    }

    @Test
    public void aTappedChannelPlaysWithItsGuideAndGoesFullScreen() {
        Update_LiveCategoryActivity a = open();
        play(a, 0);
        assertEquals(url(1), playing(a));
        assertEquals("Demo News One", text(a, R.id.Show_Live_chn_name_update));
        // The current_Play marker appears on the row of the channel that is playing.
        assertEquals(View.VISIBLE, row(a, R.id.open_live_channel, 0).findViewById(R.id.current_Play).getVisibility());
        // The guide lists the stored xmltv programmes that start from now on.
        waitForGuide(a, "Politics Today");
        // Late Bulletin is a later programme of the same channel, while Midday News is left out by
        // the start-from-now rule.
        assertTrue(guide(a).contains(" - Late Bulletin\n"));
        assertFalse(guide(a).contains("Midday News"));

        // A second tap on the row that is already playing switches to full screen instead of
        // restarting the stream. A tap on the player area leaves full screen, and fullScreen_mode
        // toggles it both ways.
        play(a, 0);
        assertTrue(fullScreen(a));
        click(a, R.id.player_liveplay_vlc);
        assertFalse(fullScreen(a));
        click(a, R.id.fullScreen_mode);
        assertTrue(fullScreen(a));
        click(a, R.id.fullScreen_mode);
        assertTrue(shown(a, R.id.Sidebar) && shown(a, R.id.Topbar) && shown(a, R.id.EPG_SCROLL));
    }

    @Test
    public void nextAndTheDpadZapFromThePlayingChannelWithItsShortGuide() {
        Update_LiveCategoryActivity a = open();
        // Position 1 plays stream 2, and next then steps down the list to stream 3.
        play(a, 1);
        assertEquals(url(2), playing(a));
        waitForGuide(a, "Consumer Watch");
        click(a, R.id.next_liveplay_vlc);
        assertEquals(url(3), playing(a));
        assertEquals("Demo Weather", text(a, R.id.Show_Live_chn_name_update));
        // get_short_epg sends Base64 titles; the row shows them decoded.
        waitForGuide(a, "Weather Week Ahead");

        click(a, R.id.fullScreen_mode);
        // In full screen, DPAD_UP moves to the next channel in the list and DPAD_DOWN to the
        // previous one; each move reloads the short guide.
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(url(4), playing(a));
        assertEquals("Demo Sports One", text(a, R.id.Show_Live_chn_name_update));
        waitForGuide(a, "Motor Magazine");
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(url(3), playing(a));
        waitForGuide(a, "Weather Week Ahead");

        // Full screen is left so a row can be tapped, then entered again before the key is sent.
        click(a, R.id.fullScreen_mode);
        play(a, 0);
        click(a, R.id.fullScreen_mode);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        // At the first channel DPAD_DOWN has nowhere to go: it shows a toast and stream 1 keeps
        // playing. Next at the sixth channel behaves the same way.
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());
        assertEquals(url(1), playing(a));

        click(a, R.id.fullScreen_mode);
        play(a, 5);
        assertEquals(url(6), playing(a));
        click(a, R.id.next_liveplay_vlc);
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());
        assertEquals(url(6), playing(a));
    }

    @Test
    public void playPauseMuteAndTheVolumeKeys() {
        Update_LiveCategoryActivity a = open();
        play(a, 0);
        playing(a);
        click(a, R.id.playpause_liveplay_vlc);
        assertFalse(player(a).isPlaying());
        assertEquals(R.drawable.icon_play, icon(a, R.id.playpauseicon_liveplay_vlc));
        click(a, R.id.playpause_liveplay_vlc);
        assertTrue(player(a).isPlaying());
        assertEquals(R.drawable.icon_pos, icon(a, R.id.playpauseicon_liveplay_vlc));

        click(a, R.id.Sound_View_Live_tv);
        // Mute sets the player volume to 0 and unmute sets it back to 100, and the icon follows
        // each state.
        assertEquals(0, player(a).getVolume());
        assertEquals(R.drawable.update_sound_mute, icon(a, R.id.icon_Sound_Live_tv));
        click(a, R.id.Sound_View_Live_tv);
        assertEquals(100, player(a).getVolume());
        assertEquals(R.drawable.update_soundd, icon(a, R.id.icon_Sound_Live_tv));

        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 5 so a step up can be measured. The label shows the stream
        // level times ten, so a level of 6 reads "60".
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        click(a, R.id.fullScreen_mode);
        key(a, KeyEvent.KEYCODE_VOLUME_UP);
        int up = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(up > 5);
        assertEquals(String.valueOf(up * 10), text(a, R.id.Volume_Show));
        key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < up);
    }

    @Test
    public void theHeartAddsAndRemovesThePlayingChannel() {
        Update_LiveCategoryActivity a = open();
        play(a, 0);
        // Next moves playback to Demo News Two, the channel the heart and the Favorites check then
        // apply to.
        click(a, R.id.next_liveplay_vlc);
        assertEquals(R.drawable.fvrt, icon(a, R.id.red_heart));
        click(a, R.id.FVT_CHANNEL);
        // Before acting, the heart shows a confirmation dialog whose message names the action: add
        // when the channel is not a favourite, delete when it is.
        assertEquals("Add to Favorites", answerDialog());
        assertEquals("Successfully Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.red_heart, icon(a, R.id.red_heart));
        pick(a, "Favorites");
        assertEquals(asList("Demo News Two"), channels(a));

        click(a, R.id.FVT_CHANNEL);
        assertEquals("Delete From Favorites", answerDialog());
        assertEquals("Deleted From Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fvrt, icon(a, R.id.red_heart));
        // After the delete, the Favorites category lists no channels.
        pick(a, "Favorites");
        assertEquals(asList(), channels(a));
    }

    @Test
    public void afterAZapTheHeartShowsThePlayingChannel() {
        Update_LiveCategoryActivity a = open();
        play(a, 0);
        click(a, R.id.FVT_CHANNEL);
        answerDialog();
        click(a, R.id.next_liveplay_vlc);
        // The heart follows the playing channel: it is empty on stream 2, which is not a
        // favourite, and red again once DPAD_DOWN returns to the favourite stream 1.
        assertEquals(R.drawable.fvrt, icon(a, R.id.red_heart));
        click(a, R.id.fullScreen_mode);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.drawable.red_heart, icon(a, R.id.red_heart));
    }

    @Test
    public void aZapMovesThePlayMarkerAndTheTappedChannelPlaysAgainOnItsRow() {
        Update_LiveCategoryActivity a = open();
        play(a, 0);
        click(a, R.id.next_liveplay_vlc);
        assertEquals(url(2), playing(a));
        // After a channel change, the marker is shown only on the new row.
        assertEquals(View.GONE, row(a, R.id.open_live_channel, 0).findViewById(R.id.current_Play).getVisibility());
        assertEquals(View.VISIBLE, row(a, R.id.open_live_channel, 1).findViewById(R.id.current_Play).getVisibility());
        MediaPlayer zapped = player(a);
        // Tapping row 0, which is not the playing row, plays it again rather than going full
        // screen.
        play(a, 0);
        assertEquals(url(1), playing(a));
        assertFalse(fullScreen(a));
        // A tap on another channel releases the player it replaces.
        assertNull(zapped.getMedia());
    }

    @Test
    public void aFocusedRowShowsTheGuideOfItsOwnChannel() {
        Update_LiveCategoryActivity a = open();
        pick(a, "Sports");
        // Focus alone, with nothing tapped, is enough for the first Sports row, Demo Sports One,
        // to load its guide.
        assertTrue(row(a, R.id.open_live_channel, 0).findViewById(R.id.main_layout_child_livechannels).requestFocus());
        waitForGuide(a, "Motor Magazine");
    }

    @Test
    public void aChannelWithoutGuideShowsNoRows() {
        Update_LiveCategoryActivity a = open();
        play(a, 3);
        // Demo Sports One has guide rows and Demo Sports Two has none. The wait for an empty guide
        // shows that the previous channel's rows are cleared, not kept.
        waitForGuide(a, "Motor Magazine");
        play(a, 4);
        waitFor("no guide rows", () -> guide(a).isEmpty());
        click(a, R.id.fullScreen_mode);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        waitForGuide(a, "Motor Magazine");
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(url(5), playing(a));
        waitFor("no guide rows", () -> guide(a).isEmpty());
    }

    @Test
    public void aRefusedStreamIsReportedAndBackLeavesFullScreenThenTheScreen() {
        Update_LiveCategoryActivity a = open();
        // The panel's password changed after the login: the stream is refused with 403.
        a.getSharedPreferences("logindetails", Context.MODE_PRIVATE).edit().putString("password", "changed").commit();
        play(a, 0);
        // The refusal appears only as a toast, and the screen stays open.
        waitFor("the error toast", () -> "Can't play this video due to some error".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.fullScreen_mode);
        assertTrue(fullScreen(a));
        // The first back leaves full screen without finishing; only a second back finishes the
        // activity.
        a.onBackPressed();
        assertFalse(fullScreen(a));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAdultNamedChannelIsLeftOutOfTheOpeningListOnly() {
        loginAndLoad();
        // allchannelsList is static, so renaming the second channel after loading changes what the
        // screen reads when it opens.
        LoadingScreenActivity.allchannelsList.get(1).setName("Playboy Nights");
        Update_LiveCategoryActivity a = enter();
        // Under that name the channel is dropped from the opening list but still listed under its
        // own News category.
        assertEquals(asList("Demo News One", "Demo Weather", "Demo Sports One", "Demo Sports Two", "Demo Late Night"), channels(a));
        pick(a, "News");
        assertEquals(asList("Demo News One", "Playboy Nights", "Demo Weather"), channels(a));
    }

    @Test
    public void aCategoryNameHoldingAllIsNotTheAllCategory() {
        loginAndLoad();
        // The category at index 3 of the static list, the one holding both sports channels, is
        // renamed to a name containing "all". Picking it must list only its own channels, not
        // every channel.
        LoadingScreenActivity.categoryList.get(3).setCategory_name("Football");
        Update_LiveCategoryActivity a = enter();
        pick(a, "Football");
        assertEquals(asList("Demo Sports One", "Demo Sports Two"), channels(a));
    }
}
