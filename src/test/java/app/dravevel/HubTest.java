/*
 * Checks the hub screen, its side drawer and refresh popup, the settings screen and the two
 * account screens, on a wide landscape configuration after a login. Most tests start with the base
 * class login and load, and hub() then opens the hub through its launcher entry. opens() clears
 * Constant.flag_livetv before each click, so its "class/flag" result shows both the screen started
 * and the mode the click set. The drawer's slide is stepped by hand with settle(), because no
 * frames are drawn.
 */
package app.dravevel;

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
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.dravevel.Activity.HomeScreenActivity;
import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.LoginActivity;
import app.dravevel.Activity.SeriesCategoryActivity;
import app.dravevel.Activity.SettingsActivity;
import app.dravevel.Activity.Update_HomeScreenActivity;
import app.dravevel.Activity.UserInfoActivity;
import app.dravevel.Activity.VodCategoryActivity;
import app.dravevel.Extra.HomeScreenExtraActivity;
import app.dravevel.Extra.MainActivityNew;
import app.dravevel.Utils.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The drawer screens' hub, its drawer and refresh menu, the settings and the two account screens. */
@Config(qualifiers = "w960dp-h540dp-land")
public class HubTest extends PanelTestBase {
    static final String EPG_LOADER = "app.dravevel.Extra.LoadingEpgActivity";
    /**
     * Built with Constant.getExpdate, so the test need not know that method's output format.
     */
    static final String EXPIRY = Constant.getExpdate("1924992000");

    /** Runs the drawer's slide: Robolectric draws no frames, so the test scrolls it frame by frame. */
    static DrawerLayout settle(Activity a, int drawerId) {
        DrawerLayout drawer = a.findViewById(drawerId);
        // Sixty steps of 16 ms, about one second; unlike GuideTest.frames, the scroll step runs
        // before the clock moves.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return drawer;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the class the activity then opens, with the mode flag after a "/". */
    static String opens(Activity a, int id) {
        // Cleared first, so a click that sets no mode gives "Class/" instead of a flag left over
        // from an earlier click.
        Constant.flag_livetv = "";
        click(a, id);
        // getNextStartedActivity removes the intent from the shadow's queue, so each start is seen
        // only once across repeated calls.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getClassName() + "/" + Constant.flag_livetv;
    }

    /** After a login and first load, the hub as its launcher entry starts it. */
    static HomeScreenActivity hub() {
        loginAndLoad();
        // The hub is started with the launcher-style intent that StartChainTest builds.
        return start(StartChainTest.launcherEntry(HomeScreenActivity.class), HomeScreenActivity.class);
    }

    @Test
    public void theHubShowsTheAccountAndItsTilesOpenTheirScreens() {
        HomeScreenActivity hub = hub();
        // Drains posted work so the date, time and account fields are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constant.getDateTimeForEpg(Constant.GetCurrentDate("yyyy-MM-dd")), text(hub, R.id.date_homescreen));
        assertEquals(Constant.GetCurrentTime("HH:mm"), text(hub, R.id.time_homescreen));
        assertEquals("Expiry Date : " + EXPIRY, text(hub, R.id.exp_date_homescreen));
        assertEquals("demo", text(hub, R.id.username_sidebar));

        // The live tile sets mode livetv, the guide tile epg and the archive tile tvarchive; VOD,
        // series and settings set none.
        assertEquals(LiveCategoryActivity.class.getName() + "/livetv", opens(hub, R.id.livetv_layout_homescreen));
        assertEquals(EPG_LOADER + "/epg", opens(hub, R.id.livetvwithguide_layout_homescreen));
        assertEquals(VodCategoryActivity.class.getName() + "/", opens(hub, R.id.vod_layout_homescreen));
        assertEquals(SeriesCategoryActivity.class.getName() + "/", opens(hub, R.id.tvseries_layout_homescreen));
        assertEquals(LiveCategoryActivity.class.getName() + "/tvarchive", opens(hub, R.id.tvarchive_layout_homescreen));
        assertEquals(SettingsActivity.class.getName() + "/", opens(hub, R.id.settings_layout_homescreen));

        // A focused tile grows.
        View tile = hub.findViewById(R.id.vod_layout_homescreen);
        tile.requestFocus();
        assertNotNull(tile.getAnimation());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        HomeScreenActivity hub = hub();
        // The menu icon opens the drawer, and focus moves to its close entry.
        click(hub, R.id.menu_icon_homescreen);
        assertTrue(settle(hub, R.id.drawer_layout_homescreen).isDrawerOpen(Gravity.LEFT));
        assertTrue(hub.findViewById(R.id.closer_drawer).isFocused());
        // The first Back only closes the open drawer.
        hub.onBackPressed();
        assertFalse(settle(hub, R.id.drawer_layout_homescreen).isDrawerOpen(Gravity.LEFT));
        assertFalse(hub.isFinishing());

        // With the drawer shut, Back asks in a dialog; the negative button keeps the hub open.
        hub.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        // The positive button finishes the hub once the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
    }

    /** Every drawer entry of a screen opens its screen (Home only closes the hub's own drawer); Logout ends the session. */
    static void drawerEntriesOpenTheirScreens(Activity a, int menuIcon, int drawerId) {
        click(a, menuIcon);
        assertTrue(settle(a, drawerId).isDrawerOpen(Gravity.LEFT));
        assertTrue(a.findViewById(R.id.closer_drawer).isFocused());
        if (a instanceof HomeScreenActivity) {
            click(a, R.id.home_screen_sidebar);
            assertFalse(settle(a, drawerId).isDrawerOpen(Gravity.LEFT));
            assertNull(shadowOf(a).getNextStartedActivity());
        } else {
            // On other screens Home goes to the hub and sets no mode.
            assertEquals(HomeScreenActivity.class.getName() + "/", opens(a, R.id.home_screen_sidebar));
        }
        assertEquals(LiveCategoryActivity.class.getName() + "/livetv", opens(a, R.id.live_tv_sidebar));
        assertEquals(EPG_LOADER + "/epg", opens(a, R.id.livetv_withguide_sidebar));
        assertEquals(VodCategoryActivity.class.getName() + "/", opens(a, R.id.vod_sidebar));
        assertEquals(SeriesCategoryActivity.class.getName() + "/", opens(a, R.id.series_sidebar));
        // The drawer's archive entry sets tvguide, not the tvarchive that the hub tile sets.
        assertEquals(LiveCategoryActivity.class.getName() + "/tvguide", opens(a, R.id.tv_archive_sidebar));
        assertEquals(SettingsActivity.class.getName() + "/", opens(a, R.id.settings_sidebar));
        // Once the entries have been used, the drawer is closed.
        assertFalse(settle(a, drawerId).isDrawerOpen(Gravity.LEFT));

        // Logout starts the login screen, finishes the current one and empties the login and
        // settings files, so username and player read back as empty.
        assertEquals(LoginActivity.class.getName() + "/", opens(a, R.id.logout_sidebar));
        assertTrue(a.isFinishing());
        assertEquals("", prefs("logindetails").getString("username", ""));
        assertEquals("", prefs("settingsdetails").getString("player", ""));
    }

    @Test
    public void theHubDrawerOpensEveryScreenAndLogsOut() {
        drawerEntriesOpenTheirScreens(hub(), R.id.menu_icon_homescreen, R.id.drawer_layout_homescreen);
    }

    @Test
    public void theAccountScreenDrawerOpensEveryScreenAndLogsOut() {
        loginAndLoad();
        // The account screen runs the same drawer checks with its own ids.
        drawerEntriesOpenTheirScreens(controller(UserInfoActivity.class).get(), R.id.menu_icon_userinfo, R.id.drawer_layout_userinfo);
    }

    @Test
    public void theRefreshMenuReloadsTheChannelsOrTheGuide() {
        HomeScreenActivity hub = hub();
        // The option icon sets mode epg before it shows the refresh popup.
        click(hub, R.id.option_icon_homescreen);
        assertEquals("epg", Constant.flag_livetv);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("Refresh channels", menu.getItem(0).getTitle().toString());
        assertEquals("Refresh TV guide", menu.getItem(1).getTitle().toString());

        // Refresh TV guide starts the guide loader.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        assertEquals(EPG_LOADER, shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // The list is emptied first, so finding six channels after the reload proves the reload
        // refilled it.
        LoadingScreenActivity.allchannelsList.clear();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        LoadingScreenActivity reload = start(shadowOf(hub).getNextStartedActivity(), LoadingScreenActivity.class);
        // The reload runs until it finishes itself.
        waitFor("the reload", reload::isFinishing);
        assertEquals(6, LoadingScreenActivity.allchannelsList.size());
        // A reload started from the menu ends without opening another screen.
        assertNull(shadowOf(reload).getNextStartedActivity());
    }

    @Test
    public void settingsAreShownSavedAndReadBack() {
        loginAndLoad();
        SettingsActivity settings = controller(SettingsActivity.class).get();
        // The first values LoginActivity wrote are the ones shown.
        assertEquals(R.id.default_player_settings, ((RadioGroup) settings.findViewById(R.id.player_settings)).getCheckedRadioButtonId());
        assertEquals(R.id.hour24_settings, ((RadioGroup) settings.findViewById(R.id.time_format_settings)).getCheckedRadioButtonId());
        assertEquals(R.id.channels_with_epg_settings, ((RadioGroup) settings.findViewById(R.id.epg_timeline_settings)).getCheckedRadioButtonId());
        assertEquals(R.id.positive_settings, ((RadioGroup) settings.findViewById(R.id.shift_type_settings)).getCheckedRadioButtonId());
        // The shift hour spinner shows its saved value as text.
        assertEquals("0", ((Spinner) settings.findViewById(R.id.hour_settings)).getSelectedItem());

        // Every choice is moved off its first value, and the shift is set to the fourth spinner
        // entry, 3.
        click(settings, R.id.external_player_settings);
        click(settings, R.id.hour12_settings);
        click(settings, R.id.all_channels_settings);
        click(settings, R.id.negative_settings);
        ((Spinner) settings.findViewById(R.id.hour_settings)).setSelection(3);
        click(settings, R.id.save_settings);
        assertTrue(settings.isFinishing());

        SharedPreferences saved = prefs("settingsdetails");
        // For player, clock and time line, only the move away from the default is checked; type
        // and hour are checked exactly.
        assertFalse("default_player".equalsIgnoreCase(saved.getString("player", "")));
        assertFalse("HH:mm".equalsIgnoreCase(saved.getString("time_format", "")));
        assertFalse("channels_with_epg".equalsIgnoreCase(saved.getString("epg_timeline", "")));
        assertEquals("negative", saved.getString("type", ""));
        assertEquals(3, Integer.parseInt(saved.getString("hour", "")));
        // The guide reads them: three hours back, a 12-hour clock, every channel.
        controller(MainActivityNew.class);
        assertEquals(3, MainActivityNew.hour);
        assertEquals("negative", MainActivityNew.type);
        // A false hourformat goes with the 12-hour clock chosen above.
        assertFalse(MainActivityNew.hourformat);
        assertFalse(MainActivityNew.channelswithepg);

        // A fresh settings screen shows the saved choices.
        SettingsActivity again = controller(SettingsActivity.class).get();
        assertEquals(R.id.external_player_settings, ((RadioGroup) again.findViewById(R.id.player_settings)).getCheckedRadioButtonId());
        assertEquals(R.id.hour12_settings, ((RadioGroup) again.findViewById(R.id.time_format_settings)).getCheckedRadioButtonId());
        assertEquals("3", ((Spinner) again.findViewById(R.id.hour_settings)).getSelectedItem());
    }

    @Test
    public void theAccountScreenShowsTheAccount() {
        loginAndLoad();
        UserInfoActivity info = controller(UserInfoActivity.class).get();
        assertEquals("demo", text(info, R.id.username_userinfo));
        assertEquals("Active", text(info, R.id.accountstatus_userinfo));
        assertEquals(EXPIRY, text(info, R.id.expdate_userinfo));
        // The creation time goes through the same expiry formatter.
        assertEquals(Constant.getExpdate("1704067200"), text(info, R.id.created_at_userinfo));
    }

    @Test
    public void theExtraHomeShowsTheAccountAndOpensLiveAndVod() {
        loginAndLoad();
        // The extra home is created with a mode left over from the archive.
        Constant.flag_livetv = "tvarchive";
        HomeScreenExtraActivity extra = controller(HomeScreenExtraActivity.class).get();
        assertEquals(Constant.GetCurrentTime("HH:mm"), text(extra, R.id.time_homescreen));
        assertEquals(Constant.GetCurrentDate("EEE dd/MM"), text(extra, R.id.date_homescreen));
        assertEquals("Logged in as : demo", text(extra, R.id.username_homescreen));
        assertEquals("Expiration : " + EXPIRY, text(extra, R.id.expiry_date_homescreen));
        assertEquals(LiveCategoryActivity.class.getName() + "/livetv", opens(extra, R.id.live_homescreen));
        assertEquals(VodCategoryActivity.class.getName() + "/", opens(extra, R.id.vod_homescreen));
    }

    @Test
    public void anAccountWithoutExpiryIsUnlimited() {
        loginAndLoad();
        // The string "null", not a missing key, marks an account without an expiry date.
        prefs("logindetails").edit().putString("exp_date", "null").commit();
        assertEquals("Expiration : Unlimited", text(controller(HomeScreenExtraActivity.class).get(), R.id.expiry_date_homescreen));
        assertEquals("Unlimited", text(controller(UserInfoActivity.class).get(), R.id.expdate_userinfo));
    }
}
