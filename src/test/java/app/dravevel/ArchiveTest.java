/*
 * Drives the TV archive screens under Robolectric. Starting from loginAndLoad, it walks from the
 * hub's archive tile to a category's channels, then a channel's days and a day's programmes, and
 * finally plays one programme. The helpers lay out each RecyclerView at a fixed size so its rows
 * exist, read a text view from every row, and click rows, running the main looper after each
 * click. Expected times are computed from the current hour, so the tests hold at any time of day.
 */
package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dravevel.Activity.CatchupChannelsActivity;
import app.dravevel.Activity.CatchupDatesActivity;
import app.dravevel.Activity.CatchupPlayerActivity;
import app.dravevel.Activity.HomeScreenActivity;
import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Utils.Constant;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

/** The TV archive: categories, a channel's days and programmes, and the archive player. */
public class ArchiveTest extends PanelTestBase {

    static void idle() {
        // Runs every task queued on the main looper, so work posted by a click is done before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // A RecyclerView creates no view holders until it is measured and laid out; the fixed 800
        // by 4000 pixel size binds the rows that fit, and findViewHolderForAdapterPosition returns
        // null for any row beyond that.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 4000);
        return rv;
    }

    /** The text of the given view of every row of a list. */
    static List<String> rows(Activity a, int listId, int textId) {
        RecyclerView rv = list(a, listId);
        List<String> texts = new ArrayList<>();
        // The adapter check makes a list without an adapter read as empty instead of throwing.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void tap(Activity a, int listId, int position) {
        list(a, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the hub's TV archive tile to the channels of the named category. */
    static CatchupChannelsActivity archiveCategory(String name) {
        loginAndLoad();
        HomeScreenActivity hub = controller(HomeScreenActivity.class).get();
        click(hub, R.id.tvarchive_layout_homescreen);
        LiveCategoryActivity categories = start(nextStarted(hub), LiveCategoryActivity.class);
        List<String> names = rows(categories, R.id.livecategory_recycler, R.id.child_category_name);
        assertFalse(names.contains("Favorites"));
        // indexOf gives -1 for a name not in the list, and the tap then fails on a null row.
        tap(categories, R.id.livecategory_recycler, names.indexOf(name));
        return start(nextStarted(categories), CatchupChannelsActivity.class);
    }

    static CatchupDatesActivity dates(CatchupChannelsActivity channels, String channel) {
        tap(channels, R.id.catchupchannels_recycler, rows(channels, R.id.catchupchannels_recycler, R.id.name_child_catchupchannels).indexOf(channel));
        return start(nextStarted(channels), CatchupDatesActivity.class);
    }

    static List<String> days(CatchupDatesActivity dates) {
        return rows(dates, R.id.dates_recycler_catchupdates, R.id.text_child_catchupdates);
    }

    static List<String> programmes(CatchupDatesActivity dates) {
        return rows(dates, R.id.programmes_recycler_catchupdates, R.id.text_child_catchupdates);
    }

    /** The start of the stand-in's programme that begins the given number of hours from this hour. */
    static Instant programmeStart(int hours) {
        long now = Instant.now().getEpochSecond();
        // Rounds now down to the whole hour and then moves by whole hours: with now at 7300 s,
        // floorMod gives 100, so the hour is 7200 and programmeStart(-2) is 0. The 3600L keeps
        // hours * 3600 in long arithmetic.
        return Instant.ofEpochSecond(now - Math.floorMod(now, 3600) + hours * 3600L);
    }

    @Test
    public void archiveCategoriesOpenTheirChannels() {
        CatchupChannelsActivity channels = archiveCategory("News");
        assertEquals("TV Archive / News", text(channels, R.id.category_name_catchupchannels));
        assertEquals(List.of("Demo News One", "Demo News Two", "Demo Weather"), rows(channels, R.id.catchupchannels_recycler, R.id.name_child_catchupchannels));
    }

    @Test
    public void aChannelListsTheDaysOfItsArchiveAndADayItsProgrammes() {
        CatchupDatesActivity dates = dates(archiveCategory("News"), "Demo News One");
        waitFor("the archive days", () -> !days(dates).isEmpty());
        // News Review, 70 hours ago, is the oldest programme within the three-day archive.
        String first = programmeStart(-70).atZone(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        assertEquals(Constant.getDateTimeForEpg(first), days(dates).get(0));
        // Seventy hours back from the current hour always spans at least three calendar dates,
        // hence three or more days.
        assertTrue(days(dates).size() >= 3);
        assertEquals(View.GONE, dates.findViewById(R.id.empty_catchupdates).getVisibility());

        tap(dates, R.id.dates_recycler_catchupdates, 0);
        String time = programmeStart(-70).atZone(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:mm"));
        String end = programmeStart(-69).atZone(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:mm"));
        // A programme row reads start - end, three spaces, then the title; the one-hour programme
        // runs from programmeStart(-70) to programmeStart(-69).
        assertEquals(time + " - " + end + "   News Review", programmes(dates).get(0));
    }

    @Test
    public void aChannelWithoutArchiveHasNoDays() {
        CatchupDatesActivity dates = dates(archiveCategory("News"), "Demo News Two");
        waitFor("the empty archive", () -> dates.findViewById(R.id.empty_catchupdates).getVisibility() == View.VISIBLE);
        assertTrue(days(dates).isEmpty());
    }

    @Test
    public void aProgrammePlaysFromTheArchive() {
        CatchupDatesActivity dates = dates(archiveCategory("Sports"), "Demo Sports One");
        waitFor("the archive days", () -> !days(dates).isEmpty());
        // Football Night, 30 hours ago and two hours long, is the first day's first programme.
        tap(dates, R.id.dates_recycler_catchupdates, 0);
        tap(dates, R.id.programmes_recycler_catchupdates, 0);
        Intent intent = nextStarted(dates);
        String start = programmeStart(-30).atZone(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm"));
        // The play URL's path holds the user name, the password, the duration in minutes (120 for
        // the two-hour programme), the UTC start as yyyy-MM-dd:HH-mm, then 4.ts; it is read from a
        // static field of the player.
        assertEquals(panel.baseUrl() + "timeshift/demo/demo123/120/" + start + "/4.ts", CatchupPlayerActivity.catchup_playurl);

        ActivityController<CatchupPlayerActivity> controller = Robolectric.buildActivity(CatchupPlayerActivity.class, intent).setup();
        CatchupPlayerActivity player = controller.get();
        assertEquals("Football Night", text(player, R.id.channel_name_catchup_player));
        MediaPlayer vlc = ReflectionHelpers.getField(player, "mMediaPlayer");
        waitFor("playing", vlc::isPlaying);
        // Advances the clock just past five seconds so the elapsed label reads 00:05, while the
        // total reads 120:00 in minutes and seconds, with the minutes running past 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5150));
        assertEquals("120:00", text(player, R.id.end_time_catchup_player));
        assertEquals("00:05", text(player, R.id.start_time_catchup_player));

        click(player, R.id.playpause_catchup_player);
        assertFalse(vlc.isPlaying());
        assertEquals(R.drawable.icon_play, shadowOf(((ImageView) player.findViewById(R.id.playpauseicon_catchup_player)).getDrawable()).getCreatedFromResId());
        // The position is taken while paused, so playback cannot move it between the click and the
        // check.
        long paused = vlc.getTime();
        click(player, R.id.fastfowrward_catchup_player);
        assertEquals(paused + 10000, vlc.getTime());
        click(player, R.id.rewind_catchup_player);
        click(player, R.id.rewind_catchup_player);
        // The test expects a rewind past the start to stop at 0 rather than go negative.
        assertEquals(0, vlc.getTime());
        SeekBar seek = player.findViewById(R.id.seekBar_catchup_player);
        // Calls the listener directly with fromUser true, as a drag would; 600000 ms is ten
        // minutes, shown as 10:00.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 600000, true);
        assertEquals(600000, vlc.getTime());
        assertEquals("10:00", text(player, R.id.start_time_catchup_player));
        click(player, R.id.playpause_catchup_player);
        assertTrue(vlc.isPlaying());

        // Back hides the controls, then leaves.
        player.onBackPressed();
        assertEquals(View.GONE, player.findViewById(R.id.frame_controls_catchup_player).getVisibility());
        assertFalse(player.isFinishing());

        // Leaving and coming back plays the programme again.
        controller.pause().stop().restart().start().resume();
        // The field is read again after the restart, and the earlier player is expected to have
        // let go of its media.
        MediaPlayer again = ReflectionHelpers.getField(player, "mMediaPlayer");
        waitFor("playing again", again::isPlaying);
        assertNull(vlc.getMedia());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
