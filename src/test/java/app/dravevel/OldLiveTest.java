/*
 * Robolectric tests drive the live TV screens of the app against the panel of the base class, from
 * the home screen's Live TV tile through the category list, the channel lists and the live player.
 * They check row texts, stream URLs, guide texts, toasts and favourites. The static helpers lay
 * out recycler views so their rows are bound, read views by id, send key pairs, and idle the main
 * looper after each action so that posted work has run before anything is asserted. The tests
 * share state that outlives an activity: LoadingScreenActivity.categoryList, static fields of
 * LivePlayActivity and LiveChannelsActivity, Constant.livecategoryPosition, shared preferences and
 * the default time zone.
 */
package app.dravevel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dravevel.Activity.HomeScreenActivity;
import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Activity.LiveChannelsActivity;
import app.dravevel.Activity.LivePlayActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.VodCategoryActivity;
import app.dravevel.ModifiedActivity.ModifiedLiveChannelsActivity;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

/** The drawer's live TV screens: categories, the channel lists with the preview, and the live player. */
@Config(qualifiers = "w960dp-h540dp-land")
public class OldLiveTest extends PanelTestBase {
    /**
     * Captured when the class loads, before any test changes the zone, so that restoreZone can put
     * it back.
     */
    static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Two tests set the default zone, and without this reset a later test would format times
        // in the wrong zone.
        TimeZone.setDefault(ZONE);
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock, so that delayed
        // work needs waitFor or frames instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs(String name) {
        // The tests write "pin", "player" and "time_format" here before the screens that use them
        // are opened.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // RecyclerView binds view holders only during layout, and Robolectric lays out nothing
        // here on its own. The 4000 px height lets every row of these short lists be bound, so a
        // row lookup does not return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 4000);
        return rv;
    }

    static View row(Activity a, int listId, int position) {
        // Throws if the position was not laid out, because the view holder lookup then returns
        // null.
        return list(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The texts of one view of every row of a list. */
    static List<String> rows(Activity a, int listId, int textId) {
        // The count comes from the adapter, so a search filter narrows the result.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(a, listId).getAdapter().getItemCount(); i++) {
            texts.add(text(row(a, listId, i), textId));
        }
        return texts;
    }

    static List<String> channels(Activity a) {
        return rows(a, R.id.livechannels_recycler, R.id.channel_name_child_livechannels);
    }

    static void tap(Activity a, int listId, int position) {
        row(a, listId, position).performClick();
        idle();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void key(Activity a, int code) {
        // Both the down and the up event are sent because a handler may act on either of them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    static String url(int id) {
        // Gives the stream of a channel id, so url(3) is the base URL followed by
        // "live/demo/demo123/3.ts". Ids 1 to 6 follow the order of the ALL list.
        return panel.baseUrl() + "live/demo/demo123/" + id + ".ts";
    }

    /** What the activity's player was last given, once it plays. */
    static String playing(Activity a) {
        // Reads the private field mMediaPlayer by reflection, so renaming that field breaks these
        // tests.
        waitFor("playback", () -> ReflectionHelpers.<MediaPlayer>getField(a, "mMediaPlayer").isPlaying());
        return ReflectionHelpers.<MediaPlayer>getField(a, "mMediaPlayer").getMedia().getUri().toString();
    }

    /** Long-presses a channel row and answers Yes; returns what the dialog asked. */
    static String favourite(Activity a, int position) {
        // A long click opens a confirmation dialog whose message says whether the channel will be
        // added or deleted.
        row(a, R.id.livechannels_recycler, position).performLongClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    static List<String> favourites() {
        List<String> names = new ArrayList<>();
        // Index 1 is the Favorites category, as the row order asserted in the first test shows.
        for (Parentsetget p : LoadingScreenActivity.categoryList.get(1).getChannels()) {
            names.add(p.getName());
        }
        return names;
    }

    /** Opens the live categories from the hub's Live TV tile. */
    static LiveCategoryActivity categories() {
        loginAndLoad();
        HomeScreenActivity home = controller(HomeScreenActivity.class).get();
        click(home, R.id.livetv_layout_homescreen);
        // Robolectric records the intent of a click instead of launching it, so the next screen is
        // built from that recorded intent.
        return start(shadowOf(home).getNextStartedActivity(), LiveCategoryActivity.class);
    }

    /** Opens the channels of the category at the given row, with the preview. */
    static ActivityController<ModifiedLiveChannelsActivity> channelsOf(LiveCategoryActivity cats, int position) {
        tap(cats, R.id.livecategory_recycler, position);
        Intent next = shadowOf(cats).getNextStartedActivity();
        // A category row opens ModifiedLiveChannelsActivity, the variant with the preview, not
        // LiveChannelsActivity.
        assertEquals(ModifiedLiveChannelsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ModifiedLiveChannelsActivity.class, next).setup();
    }

    static String guide(Activity a) {
        StringBuilder rows = new StringBuilder();
        // Every child of the guide layout is cast to TextView, and each one adds one line.
        ViewGroup epg = (ViewGroup) a.findViewById(R.id.epg_layout_modified_livechannels);
        for (int i = 0; i < epg.getChildCount(); i++) {
            rows.append(((TextView) epg.getChildAt(i)).getText()).append('\n');
        }
        return rows.toString();
    }

    static void submitPin(LiveCategoryActivity cats, int position, String pin) {
        tap(cats, R.id.livecategory_recycler, position);
        // A locked category shows a PIN popup instead of starting an activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_popup_alert_enterpin)).setText(pin);
        popup.getContentView().findViewById(R.id.btn_popup_alert_submit).performClick();
        idle();
        // The popup closes after both a wrong PIN and a right one.
        assertFalse(popup.isShowing());
    }

    @Test
    public void theCategoriesShowTheirCountsAndTheAdultOneAsksForThePin() {
        // The PIN is stored before the categories open, so the adult category is checked against
        // "1234".
        prefs("parentalSetupPreference").edit().putString("pin", "1234").commit();
        LiveCategoryActivity cats = categories();
        assertEquals(asList("ALL", "Favorites", "News", "Sports", "Adults XXX"), rows(cats, R.id.livecategory_recycler, R.id.child_category_name));
        // ALL counts all six channels (3 News, 2 Sports, 1 Adults), and Favorites starts empty.
        assertEquals(asList("6", "0", "3", "2", "1"), rows(cats, R.id.livecategory_recycler, R.id.child_channelcount));

        ModifiedLiveChannelsActivity news = channelsOf(cats, 2).get();
        assertEquals("Live Tv / News", text(news, R.id.category_name_livechannels));
        assertEquals(asList("Demo News One", "Demo News Two", "Demo Weather"), channels(news));
        // The index text keeps a trailing space after the dot.
        assertEquals("1. ", text(row(news, R.id.livechannels_recycler, 0), R.id.index_chanel));

        submitPin(cats, 4, "0000");
        assertEquals("WRONG PIN!!!", ShadowToast.getTextOfLatestToast());
        // A wrong PIN starts nothing.
        assertNull(shadowOf(cats).getNextStartedActivity());
        submitPin(cats, 4, "1234");
        ModifiedLiveChannelsActivity adult = start(shadowOf(cats).getNextStartedActivity(), ModifiedLiveChannelsActivity.class);
        assertEquals(asList("Demo Late Night"), channels(adult));
    }

    /**
     * Runs a second of frames. Robolectric lays views out but does not draw them, and the drawer
     * slides on only as it is drawn.
     */
    static void frames(Activity a) {
        // The bitmap matches the 960 by 540 screen of the @Config qualifiers.
        Canvas canvas = new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));
        // Fifty steps of 20 ms make the one second, with a draw after each clock step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void theMenuIconOpensTheDrawerAndAnEntryOpensItsScreen() {
        LiveCategoryActivity cats = categories();
        DrawerLayout drawer = (DrawerLayout) cats.findViewById(R.id.drawer_layout_live_category);
        click(cats, R.id.menu_icon_live_category);
        frames(cats);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // When the drawer opens, focus moves to its close control.
        assertTrue(cats.findViewById(R.id.closer_drawer).isFocused());
        assertEquals("demo", text(cats, R.id.username_sidebar));
        click(cats, R.id.vod_sidebar);
        assertEquals(VodCategoryActivity.class.getName(), shadowOf(cats).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePreviewPlaysSearchesZapsAndKeepsFavourites() {
        // The zone is fixed to UTC for this test, and restoreZone resets it afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        LiveCategoryActivity cats = categories();
        ActivityController<ModifiedLiveChannelsActivity> controller = channelsOf(cats, 2);
        ModifiedLiveChannelsActivity a = controller.get();

        type(a, R.id.search_livechannels, "we");
        assertEquals(3, channels(a).size());
        // Two letters still leave three rows, while "WEA" leaves only Demo Weather, so the
        // matching ignores case.
        type(a, R.id.search_livechannels, "WEA");
        assertEquals(asList("Demo Weather"), channels(a));
        tap(a, R.id.livechannels_recycler, 0);
        assertEquals(url(3), playing(a));
        // Clearing the search restores the full list, so row 0 is Demo News One again.
        type(a, R.id.search_livechannels, "");

        // The old player is kept so the test can check that it drops its media when another
        // channel starts.
        MediaPlayer replaced = ReflectionHelpers.getField(a, "mMediaPlayer");
        tap(a, R.id.livechannels_recycler, 0);
        assertEquals(url(1), playing(a));
        assertNull(replaced.getMedia());
        // The row that is playing shows its current_Play marker.
        assertEquals(View.VISIBLE, row(a, R.id.livechannels_recycler, 0).findViewById(R.id.current_Play).getVisibility());
        // get_short_epg sends Base64 titles of the programmes to come; the rows show them decoded.
        waitFor("the guide", () -> guide(a).contains(" - Politics Today\n"));
        assertTrue(guide(a).contains(" - Science Desk\n"));
        // News Now is not among the guide rows.
        assertFalse(guide(a).contains("News Now"));

        // Tapping the row that is already playing makes the preview full screen and hides the
        // toolbar and the list.
        tap(a, R.id.livechannels_recycler, 0);
        assertFalse(shown(a, R.id.toolbar_livechannels));
        assertFalse(shown(a, R.id.livechannels_recycler));
        // In full screen, DPAD_DOWN moves to channel 2. The first UP returns to channel 1, and the
        // second UP at the top of the list shows a toast and stays on channel 1.
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(url(2), playing(a));
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("No channels to be displayed", ShadowToast.getTextOfLatestToast());
        assertEquals(url(1), playing(a));
        // Back leaves full screen and keeps the activity.
        a.onBackPressed();
        assertTrue(shown(a, R.id.toolbar_livechannels));
        assertTrue(shown(a, R.id.livechannels_recycler));
        // A tap on the player container is another way into full screen.
        click(a, R.id.container_player_modified_livechannels);
        assertFalse(shown(a, R.id.toolbar_livechannels));
        a.onBackPressed();

        // Row 1 is Demo News Two. The first long press adds it, and the second one asks to delete
        // it.
        assertEquals("Add to Favorites", favourite(a, 1));
        assertEquals("Successfully Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Demo News Two"), favourites());
        // The Favorites row of the category screen now counts the added channel.
        assertEquals("1", text(row(controller(LiveCategoryActivity.class).get(), R.id.livecategory_recycler, 1), R.id.child_channelcount));
        assertEquals("Delete From Favorites", favourite(a, 1));
        assertEquals("Deleted From Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(), favourites());

        // Leaving the screen releases the preview; coming back plays the channel again, and a
        // tap on it goes full screen over a playing preview.
        controller.pause().stop();
        // After the stop, restart and resume play the same channel again.
        controller.restart().resume();
        assertEquals(url(1), playing(a));
        tap(a, R.id.livechannels_recycler, 0);
        assertFalse(shown(a, R.id.toolbar_livechannels));
        assertEquals(url(1), playing(a));
    }

    /** LiveChannelsActivity as the host opens it, on the given category. */
    static LiveChannelsActivity channelGrid(int category) {
        // The host sets the static category position and name before the activity is built. The
        // same order is kept here.
        loginAndLoad();
        Constant.livecategoryPosition = category;
        LiveChannelsActivity.category_name = LoadingScreenActivity.categoryList.get(category).getCategory_name();
        return controller(LiveChannelsActivity.class).get();
    }

    @Test
    public void theChannelGridSearchesKeepsFavouritesAndOpensThePlayerOfTheSetting() {
        LiveChannelsActivity a = channelGrid(0);
        assertEquals("Live Tv / ALL", text(a, R.id.category_name_livechannels));
        // All six ALL channels are listed and numbered.
        assertEquals(asList("1. ", "2. ", "3. ", "4. ", "5. ", "6. "), rows(a, R.id.livechannels_recycler, R.id.index_chanel));
        type(a, R.id.search_livechannels, "spo");
        assertEquals(asList("Demo Sports One", "Demo Sports Two"), channels(a));

        assertEquals("Add to Favorites", favourite(a, 1));
        assertEquals(asList("Demo Sports Two"), favourites());

        // With the default player setting, a tap starts LivePlayActivity. Before that it sets its
        // static playUrl to the tapped channel (url(5) is Demo Sports Two) and its channelsList to
        // the filtered list.
        tap(a, R.id.livechannels_recycler, 1);
        assertEquals(LivePlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(url(5), LivePlayActivity.playUrl);
        assertEquals(asList("Demo Sports One", "Demo Sports Two"), asList(LivePlayActivity.channelsList.get(0).getName(), LivePlayActivity.channelsList.get(1).getName()));

        prefs("settingsdetails").edit().putString("player", "external").commit();
        tap(a, R.id.livechannels_recycler, 0);
        Intent outside = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(url(4), outside.getDataString());
        assertEquals("video/*", outside.getType());
    }

    /** Opens the live player on the given row of the grid of ALL. */
    static ActivityController<LivePlayActivity> player(int position) {
        LiveChannelsActivity grid = channelGrid(0);
        tap(grid, R.id.livechannels_recycler, position);
        // The player is built from the intent the grid recorded.
        return Robolectric.buildActivity(LivePlayActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
    }

    static int icon(Activity a, int id) {
        // Robolectric's shadow gives the resource id the drawable was made from, which tells
        // play_icon apart from icon_pos.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The span of the stand-in's programme on now, from the hour's start to the next. */
    static String thisHour(String pattern) {
        // The minutes are set to zero and the hour after is added, so at 14:37 the pattern "HH:mm"
        // gives "14:00 - 15:00". Seconds are left alone, but the pattern does not show them.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String start = format.format(hour.getTime());
        hour.add(Calendar.HOUR_OF_DAY, 1);
        return start + " - " + format.format(hour.getTime());
    }

    @Test
    public void thePlayerPlaysZapsAndShowsWhatIsOnNow() {
        // The stored guide is in the device's zone: one where it is now past noon keeps the
        // programme on air inside today.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        ActivityController<LivePlayActivity> controller = player(0);
        LivePlayActivity a = controller.get();
        assertEquals(url(1), playing(a));
        assertEquals("Demo News One", text(a, R.id.channel_name_liveplay));
        assertNotNull(((ImageView) a.findViewById(R.id.channel_icon_liveplay)).getDrawable());
        waitFor("the programme on now", () -> "News Now".equals(text(a, R.id.epgname_liveplay)));
        assertEquals(thisHour("HH:mm"), text(a, R.id.epgtime_liveplay));
        // The expected progress is the share of the hour gone by. Minute 37 gives ceil(3700 /
        // 60.0), which is 62, and a tolerance of 2 covers rounding and a minute passing.
        int progress = (int) Math.ceil(Calendar.getInstance().get(Calendar.MINUTE) * 100 / 60.0);
        assertTrue(Math.abs(progress - ((ProgressBar) a.findViewById(R.id.progressbar_liveplay)).getProgress()) <= 2);

        // The play/pause control stops the player and shows the play icon, and a second click
        // restores both.
        click(a, R.id.playpause_liveplay);
        assertFalse(ReflectionHelpers.<MediaPlayer>getField(a, "mMediaPlayer").isPlaying());
        assertEquals(R.drawable.play_icon, icon(a, R.id.playpauseicon_liveplay));
        click(a, R.id.playpause_liveplay);
        assertEquals(R.drawable.icon_pos, icon(a, R.id.playpauseicon_liveplay));
        assertEquals(url(1), playing(a));

        // The time format is stored before the zap, so the next channel's guide time uses "hh:mm
        // a".
        prefs("settingsdetails").edit().putString("time_format", "hh:mm a").commit();
        click(a, R.id.next_channel_liveplay);
        assertEquals(url(2), playing(a));
        assertEquals("Demo News Two", text(a, R.id.channel_name_liveplay));
        waitFor("the next programme", () -> "Café Culture".equals(text(a, R.id.epgname_liveplay)));
        assertEquals(thisHour("hh:mm a"), text(a, R.id.epgtime_liveplay));
        click(a, R.id.previous_channel_liveplay);
        assertEquals(url(1), playing(a));
        // On the first channel, previous keeps the channel and shows a toast.
        click(a, R.id.previous_channel_liveplay);
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());

        // The menu opens the category panel and hides the playback controls.
        click(a, R.id.menu_liveplay);
        assertTrue(shown(a, R.id.linear_layout_category_liveplay));
        assertFalse(shown(a, R.id.frame_control_liveplayer));
        assertEquals("ALL", text(a, R.id.category_name_liveplay));
        // Previous does not wrap past ALL. Three nexts then go ALL, Favorites, News and Sports.
        click(a, R.id.previous_category_liveplay);
        assertEquals("ALL", text(a, R.id.category_name_liveplay));
        click(a, R.id.next_category_liveplay);
        click(a, R.id.next_category_liveplay);
        click(a, R.id.next_category_liveplay);
        assertEquals("Sports", text(a, R.id.category_name_liveplay));
        assertEquals(asList("Demo Sports One", "Demo Sports Two"), rows(a, R.id.channel_list_liveplay, R.id.channel_name_child_liveplay));
        click(a, R.id.previous_category_liveplay);
        assertEquals("News", text(a, R.id.category_name_liveplay));
        type(a, R.id.search_liveplay, "WEA");
        assertEquals(asList("Demo Weather"), rows(a, R.id.channel_list_liveplay, R.id.channel_name_child_liveplay));
        tap(a, R.id.channel_list_liveplay, 0);
        assertEquals(url(3), playing(a));
        assertEquals("Demo Weather", text(a, R.id.channel_name_liveplay));
        // A pause and resume replaces the player and clears the old one's media, and the same
        // channel plays again.
        MediaPlayer paused = ReflectionHelpers.getField(a, "mMediaPlayer");
        controller.pause().resume();
        assertEquals(url(3), playing(a));
        assertNull(paused.getMedia());
        waitFor("its programme", () -> "Weather Live".equals(text(a, R.id.epgname_liveplay)));

        // Back first closes the category panel. A tap on the player shows the controls, the next
        // back hides them, and only the last back finishes the activity.
        a.onBackPressed();
        assertFalse(shown(a, R.id.linear_layout_category_liveplay));
        click(a, R.id.player_liveplay);
        assertTrue(shown(a, R.id.frame_control_liveplayer));
        a.onBackPressed();
        assertFalse(shown(a, R.id.frame_control_liveplayer));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aChannelWithoutGuideSaysSoAndTheListStopsAtItsEnds() {
        // Row 4 opens Demo Sports Two, url(5), which has no guide.
        ActivityController<LivePlayActivity> controller = player(4);
        LivePlayActivity a = controller.get();
        assertEquals(url(5), playing(a));
        waitFor("no guide", () -> "No Information".equals(text(a, R.id.epgname_liveplay)));
        assertEquals("No Info", text(a, R.id.epgtime_liveplay));
        click(a, R.id.next_channel_liveplay);
        assertEquals(url(6), playing(a));
        click(a, R.id.next_channel_liveplay);
        // At the last channel, next shows a toast and keeps url(6) playing.
        assertEquals("No More Channels", ShadowToast.getTextOfLatestToast());
        assertEquals(url(6), playing(a));
    }
}
