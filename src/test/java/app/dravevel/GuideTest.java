/*
 * Drives the TV guide end to end under Robolectric. Each test logs in and loads through the base
 * class, runs the guide loader from the hub tile and opens a category's guide. It then steers the
 * guide with key presses, taps or saved settings and checks the programme title and time fields
 * the guide fills. Expected times are built from hour(), so load() must run first to keep the load
 * and the guide opening inside one clock hour. Channel lists and play details are read from static
 * fields of the app's activities, and the tests set those fields directly where a screen depends
 * on them.
 */
package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.dravevel.Activity.HomeScreenActivity;
import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Activity.LiveChannelsActivity;
import app.dravevel.Activity.LivePlayActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Extra.LoadingEpgActivity;
import app.dravevel.Extra.MainActivity;
import app.dravevel.Extra.MainActivityNew;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.epg.EPG;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class GuideTest extends PanelTestBase {

    /**
     * Milliseconds in an hour; integer division by it floors a time to its hour, e.g. 7,250,000 /
     * 3,600,000 = 2, and 2 × 3,600,000 = 7,200,000.
     */
    static final long HOUR = 3600000L;

    /** Start of the current hour, where the stand-in puts its programme at offset 0. */
    static long hour() {
        return System.currentTimeMillis() / HOUR * HOUR;
    }

    /**
     * Logs in and loads, not in the last half minute of an hour: the stand-in places its
     * programmes from the hour of the load, the guide from the hour it opens in.
     */
    static void load() {
        // Milliseconds left until the next hour boundary. At 59:40 past the hour, left is 20,000,
        // under the 30 s margin, so the test sleeps 21 s and logs in just after the new hour
        // begins.
        long left = HOUR - System.currentTimeMillis() % HOUR;
        if (left < 30000) {
            try {
                // The extra second makes sure the boundary has really passed before the load
                // starts.
                Thread.sleep(left + 1000);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than letting the load run in the hour's last
                // seconds.
                throw new AssertionError(e);
            }
        }
        loginAndLoad();
    }

    /**
     * Formats both ends with one pattern in the default locale, joined by " - ". For example, a
     * 14:00 hour plus HOUR with HH:mm gives "14:00 - 15:00", the form the time field is compared
     * with.
     */
    static String times(long start, long end, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(start)) + " - " + format.format(new Date(end));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses and releases a key, as a remote does. */
    static void press(Activity activity, int... keyCodes) {
        // Each code gets a down and an up event, then the main looper is drained, so work posted
        // by one key is done before the next key or assertion.
        for (int keyCode : keyCodes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static SharedPreferences guideSettings() {
        // The guide settings file: time line mode, shift hour, shift type and clock pattern are
        // all stored in it as strings.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
    }

    /** A second of frames: Robolectric draws nothing, so the drawer moves only by computeScroll. */
    static void frames(DrawerLayout drawer) {
        // Sixty steps of 16 ms, about one second; each step advances the looper clock and then
        // lets the drawer step its scroll.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static Parentsetget channel(String name) {
        // Linear search by exact name over the loaded channel list. The first match wins, and a
        // missing name fails the test with that name as the message.
        for (Parentsetget channel : LoadingScreenActivity.allchannelsList) {
            if (channel.getName().equals(name)) return channel;
        }
        throw new AssertionError(name);
    }

    /** Runs the guide loader (opened from the hub's tile) and opens the categories it leads to. */
    static LiveCategoryActivity loadGuide() {
        // Clicking the guide tile must start the loader, and the loader's own next start must be
        // the categories screen.
        HomeScreenActivity home = controller(HomeScreenActivity.class).get();
        click(home, R.id.livetvwithguide_layout_homescreen);
        LoadingEpgActivity loader = start(nextStarted(home), LoadingEpgActivity.class);
        LiveCategoryActivity categories = start(nextStarted(loader), LiveCategoryActivity.class);
        // The loader must have finished itself after starting the categories.
        assertTrue(loader.isFinishing());
        return categories;
    }

    /** The category tile with this name. */
    static View tile(LiveCategoryActivity categories, String name) {
        // Only rows the RecyclerView has laid out are searched, so a tile that is off screen is
        // reported as missing.
        RecyclerView list = categories.findViewById(R.id.livecategory_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.child_category_name)).getText().toString())) return row;
        }
        throw new AssertionError(name);
    }

    static MainActivityNew openGuide(LiveCategoryActivity categories, String name) {
        tile(categories, name).findViewById(R.id.mainlayout_child_livecategory).performClick();
        Intent intent = nextStarted(categories);
        // Fails early if the category opened any screen other than the guide.
        assertEquals(MainActivityNew.class.getName(), intent.getComponent().getClassName());
        // The guide is built when the window gains focus.
        return Robolectric.buildActivity(MainActivityNew.class, intent).setup().windowFocusChanged(true).get();
    }

    @Test
    public void theLoaderFillsTheProgrammesAndACategoryOpensTheGuide() {
        load();
        LiveCategoryActivity categories = loadGuide();
        // The loader attached ten programmes to News One, with Morning Briefing at index 3, and
        // none to Sports Two.
        assertEquals(10, channel("Demo News One").getChildlist().size());
        assertEquals("Morning Briefing", channel("Demo News One").getChildlist().get(3).getTitle());
        assertTrue(channel("Demo Sports Two").getChildlist().isEmpty());
        // The tiles show their channel counts as text.
        assertEquals("3", ((TextView) tile(categories, "News").findViewById(R.id.child_channelcount)).getText().toString());
        assertEquals("1", ((TextView) tile(categories, "Sports").findViewById(R.id.child_channelcount)).getText().toString());

        MainActivityNew guide = openGuide(categories, "News");
        // Taken after the guide opens; load() ensures this is still the hour the programmes were
        // placed from.
        long hour = hour();
        assertEquals("News Now", text(guide, R.id.current_event));
        // Now's programme spans the whole current hour, e.g. 14:00 - 15:00.
        assertEquals(times(hour, hour + HOUR, "HH:mm"), text(guide, R.id.current_event_time));
        // Drawing runs through every row, the logos (asked of Glide) and the time line without fault.
        EPG epg = guide.findViewById(R.id.epg_new);
        epg.draw(new Canvas(Bitmap.createBitmap(epg.getWidth(), epg.getHeight(), Bitmap.Config.ARGB_8888)));
        // A row per channel of the category, each at its programme of now.
        press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Café Culture", text(guide, R.id.current_event));
        // The category has three channels, so the second down finds no row below and the selection
        // stays on the third row.
        press(guide, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Weather Live", text(guide, R.id.current_event));
        // Between World Report (ending 24.5 hours ago) and Morning Briefing, nothing is known.
        press(guide, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        // Back on the first row, three steps left walk back three programmes to Morning Briefing.
        press(guide, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Morning Briefing", text(guide, R.id.current_event));
        // One more left lands in the gap, which the guide fills with a No Information block.
        press(guide, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("No Information", text(guide, R.id.current_event));
        // The gap runs from World Report's end, 24.5 hours before the hour's start, to three hours
        // before it; with a 14:00 hour that is 13:30 the day before to 11:00.
        assertEquals(times(hour - 24 * HOUR - HOUR / 2, hour - 3 * HOUR, "HH:mm"), text(guide, R.id.current_event_time));
    }

    @Test
    public void theArrowsSelectAndCentrePlaysTheChannel() {
        load();
        MainActivityNew guide = openGuide(loadGuide(), "News");
        long hour = hour();
        // Right moves to the next programme on the same row, the one after now.
        press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Politics Today", text(guide, R.id.current_event));
        assertEquals(times(hour + HOUR, hour + 2 * HOUR, "HH:mm"), text(guide, R.id.current_event_time));
        press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Consumer Watch", text(guide, R.id.current_event));
        // Centre plays the selected row's channel; the player statics then hold its URL, its name,
        // row index 1 and the category's three channels.
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LivePlayActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertEquals(panel.baseUrl() + "live/demo/demo123/2.ts", LivePlayActivity.playUrl);
        assertEquals("Demo News Two", LivePlayActivity.stream_name);
        assertEquals(1, LivePlayActivity.channelPos);
        assertEquals(3, LivePlayActivity.channelsList.size());

        // Coming back (the window gains focus again and the guide is rebuilt) keeps the selection.
        guide.onWindowFocusChanged(true);
        assertEquals("Consumer Watch", text(guide, R.id.current_event));
    }

    @Test
    public void aTapOnAProgrammePlaysItsChannel() {
        load();
        MainActivityNew guide = openGuide(loadGuide(), "News");
        EPG epg = guide.findViewById(R.id.epg_new);
        float density = guide.getResources().getDisplayMetrics().density;
        // Third row (time line 32dp, rows 56dp), near the right edge: Weather's programme of next hour.
        float x = epg.getWidth() - 2, y = (32 + 2.5f * 56) * density;
        // Both events share one down time and come 50 ms apart, making a single quick tap at one
        // point.
        long time = SystemClock.uptimeMillis();
        epg.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        epg.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap both selects the programme, which updates the title, and starts playback of its
        // channel, stream 3.
        assertEquals("Weather Week Ahead", text(guide, R.id.current_event));
        assertEquals(LivePlayActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertEquals(panel.baseUrl() + "live/demo/demo123/3.ts", LivePlayActivity.playUrl);
    }

    @Test
    public void theSettingsShowAllChannelsShiftNowAndSetTheClock() {
        load();
        // Written before the guide opens: every channel, a positive shift of 2 hours and a 12-hour
        // clock with AM/PM.
        guideSettings().edit().putString("epg_timeline", "all_channels").putString("hour", "2")
                .putString("type", "positive").putString("time_format", "hh:mm a").commit();
        MainActivityNew guide = openGuide(loadGuide(), "Sports");
        long hour = hour();
        // Now is two hours ahead.
        assertEquals("Motor Magazine", text(guide, R.id.current_event));
        // With the shift, now's block starts two hours after the current hour; for a 14:00 hour it
        // reads 04:00 PM - 05:00 PM.
        assertEquals(times(hour + 2 * HOUR, hour + 3 * HOUR, "hh:mm a"), text(guide, R.id.current_event_time));
        // The clock at the top follows the saved pattern as well.
        assertTrue(text(guide, R.id.current_time).matches("\\d\\d:\\d\\d [AP]M"));
        // Sports Two, without programmes, now has a row.
        press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("No Information", text(guide, R.id.current_event));
    }

    @Test
    public void withTheDefaultsAChannelWithoutProgrammesHasNoRow() {
        load();
        // An hour never saved, as after a logout, counts as 0.
        guideSettings().edit().remove("hour").commit();
        MainActivityNew guide = openGuide(loadGuide(), "Sports");
        // With the defaults the time line keeps only channels that have programmes, so Sports
        // One's Live Cycling is the only row.
        assertEquals("Live Cycling", text(guide, R.id.current_event));
        assertTrue(text(guide, R.id.current_time).matches("\\d\\d:\\d\\d"));
        press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down finds no second row, so the selection stays on Live Cycling.
        assertEquals("Live Cycling", text(guide, R.id.current_event));
    }

    @Test
    public void backLeavesTheGuideAndTheColourKeysOpenTheDrawerAndPopup() {
        load();
        MainActivityNew guide = openGuide(loadGuide(), "News");
        DrawerLayout drawer = guide.findViewById(R.id.drawer_layout_mainNew);
        // Red opens the drawer; frames() lets its slide finish before the check.
        press(guide, KeyEvent.KEYCODE_PROG_RED);
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // While the drawer shows, the arrows are its own, and Back closes it.
        press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("News Now", text(guide, R.id.current_event));
        press(guide, KeyEvent.KEYCODE_BACK);
        frames(drawer);
        // isDrawerVisible is false only once the drawer has fully slid away, a stricter check than
        // isDrawerOpen.
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        // A Back used up by the drawer leaves the guide running.
        assertFalse(guide.isFinishing());
        // The green key opens the option popup.
        press(guide, KeyEvent.KEYCODE_PROG_GREEN);
        assertEquals("Refresh TV guide", ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1).getTitle().toString());
        press(guide, KeyEvent.KEYCODE_BACK);
        // This Back finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainActivityShowsAllChannelsAndFiveCentresToggleTheKeyToasts() {
        load();
        // MainActivity takes its category from this static.
        LiveChannelsActivity.category_name = "ALL";
        // The guide statics as MainActivityNew leaves them with the default settings.
        MainActivityNew.hour = 0;
        MainActivityNew.type = "positive";
        MainActivityNew.channelswithepg = true;
        // Loading the guide fills the programmes MainActivity draws; the hour setting is then
        // dropped, as a logout would.
        loadGuide();
        guideSettings().edit().remove("hour").commit();
        MainActivity main = controller(MainActivity.class).get();
        // A spare TextView receives the current event title, so the test reads that title from
        // here.
        TextView title = new TextView(main);
        ((EPG) main.findViewById(R.id.epg)).setCurrentEventTextView(title);
        // ALL, without Sports Two: News One, News Two, Weather, Sports One, Late Night.
        press(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Three downs reach the fourth row, Sports One.
        assertEquals("Live Cycling", title.getText().toString());
        press(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two more reach the fifth and last row, Late Night.
        assertEquals("After Hours", title.getText().toString());

        // Four centres show no toast yet; the fifth turns the key toasts on and shows a "clicked"
        // toast of its own.
        press(main, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, ShadowToast.shownToastCount());
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" clicked"));
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        // With toasts on, the up key shows one too, bringing the count to two.
        assertEquals(2, ShadowToast.shownToastCount());
        // Another five centres toggle the toasts again; six toasts in total are expected once the
        // following up has been pressed.
        press(main, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(6, ShadowToast.shownToastCount());
    }

    @Test
    public void theProgressDialogClosesWhenTheLastChannelHasNoGuideId() {
        load();
        // Moving Sports Two, which has no programmes, to the end makes the last channel the loader
        // handles one without a guide id.
        Parentsetget sportsTwo = channel("Demo Sports Two");
        LoadingScreenActivity.allchannelsList.remove(sportsTwo);
        LoadingScreenActivity.allchannelsList.add(sportsTwo);
        loadGuide();
        // The latest dialog is the loader's progress dialog; it must exist and be closed even
        // though the last channel gave nothing to fetch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && !dialog.isShowing());
        // Late Night, now placed before Sports Two, still received its programmes.
        assertFalse(channel("Demo Late Night").getChildlist().isEmpty());
    }
}
