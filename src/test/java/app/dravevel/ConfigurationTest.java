/*
 * Checks the configuration screen reached from the home screen's Settings tile: the user, parental
 * control and info panels, logout, and how tiles open and close panels. Each test logs in first,
 * then reads and writes SharedPreferences files directly, either to set up a state or to see what
 * a click saved. PIN results are compared by the text of the latest toast.
 */
package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.dravevel.Activity.LoginActivity;
import app.dravevel.Activity.Update_Configaration;
import app.dravevel.Activity.Update_HomeScreenActivity;
import app.dravevel.Activity.Update_LiveCategoryActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses PanelTestBase's login and activity helpers; the static helpers below are local to these
 * tests.
 */
public class ConfigurationTest extends PanelTestBase {

    /** Logs in as demo and opens the configuration screen from the home's Settings tile. */
    static Update_Configaration openConfiguration() {
        nextStarted(login("demo", "demo123"));
        Update_HomeScreenActivity home = controller(Update_HomeScreenActivity.class).get();
        click(home, R.id.SETTING_TAB_UPDATE);
        // Takes the intent that the Settings click started and creates the configuration screen
        // from it.
        return start(shadowOf(home).getNextStartedActivity(), Update_Configaration.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String date(long seconds) {
        // Date takes milliseconds, hence the factor 1000; the pattern and the default locale give
        // the expected form of the two date fields.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** Types the three PIN fields and presses Save; returns the toast shown. */
    static String savePin(Activity config, String old, String pin, String confirm) {
        type(config, R.id.old_password_parental_control_s, old);
        type(config, R.id.new_password_parental_control_s, pin);
        type(config, R.id.confirm_password_parental_control_s, confirm);
        click(config, R.id.save_parental_control_s);
        // Only the latest toast is read, so each call must raise its own toast for the comparison
        // to mean anything.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theUserTileShowsTheAccountFromTheLogin() {
        Update_Configaration config = openConfiguration();
        assertEquals("Configuration", text(config, R.id.Big_Name_Config));
        // The details panel stays hidden until its tile is clicked, and that click also changes
        // the big title from Configuration to User.
        assertFalse(shown(config, R.id.User_Details_View));
        click(config, R.id.user_view_config);
        assertTrue(shown(config, R.id.User_Details_View));
        assertEquals("User", text(config, R.id.Big_Name_Config));
        assertEquals("demo", text(config, R.id.username_userinfo_s));
        assertEquals("Active", text(config, R.id.accountstatus_userinfo_s));
        // Epoch seconds from the login answer become expected text through date(), in the default
        // locale and time zone.
        assertEquals(date(1924992000L), text(config, R.id.expdate_userinfo_s));
        assertEquals("0", text(config, R.id.istrial_userinfo_s));
        assertEquals("0", text(config, R.id.active_connections_userinfo_s));
        assertEquals("1", text(config, R.id.max_connections_userinfo_s));
        assertEquals(date(1704067200L), text(config, R.id.created_at_userinfo_s));
    }

    @Test
    public void anAccountWithoutExpiryShowsUnlimited() {
        nextStarted(login("demo", "demo123"));
        // A panel sends exp_date null for an unlimited account; the library stores it as "null".
        prefs("logindetails").edit().putString("exp_date", "null").commit();
        Update_Configaration config = controller(Update_Configaration.class).get();
        assertEquals("Unlimited", text(config, R.id.expdate_userinfo_s));
    }

    @Test
    public void aFirstPinIsAddedAndThenChangedInTheSameVisit() {
        Update_Configaration config = openConfiguration();
        click(config, R.id.per_view_config);
        assertEquals("Parental Control", text(config, R.id.Big_Name_Config));
        assertFalse(shown(config, R.id.old_password_parental_control_s));
        // A mismatch must leave the stored PIN empty; only a matching pair saves it.
        assertEquals("New Pin and Confirm pin Doesn't Match", savePin(config, "", "1234", "4321"));
        assertEquals("", prefs("parentalSetupPreference").getString("pin", ""));
        assertEquals("Pin Successfully Added", savePin(config, "", "1234", "1234"));
        assertEquals("1234", prefs("parentalSetupPreference").getString("pin", ""));
        assertFalse(shown(config, R.id.Parental_Details_View));

        // Reopening the panel in the same visit now asks for, and shows, the old PIN.
        click(config, R.id.per_view_config);
        assertTrue(shown(config, R.id.old_password_parental_control_s));
        assertEquals("Pin Successfully Changed", savePin(config, "1234", "5678", "5678"));
        assertEquals("5678", prefs("parentalSetupPreference").getString("pin", ""));
    }

    @Test
    public void aStoredPinIsKeptWhenAFieldIsEmptyTheOldPinIsWrongOrTheNewOnesDiffer() {
        prefs("parentalSetupPreference").edit().putString("pin", "1234").commit();
        Update_Configaration config = openConfiguration();
        click(config, R.id.per_view_config);
        assertTrue(shown(config, R.id.old_password_parental_control_s));
        // Each row is the old PIN, new PIN, confirm PIN and expected toast, and each row breaks
        // exactly one rule.
        String[][] tries = {
                {"", "5678", "5678", "Please Enter Old Pin"},
                {"1234", "", "5678", "Please Enter New Pin"},
                {"1234", "5678", "", "Please Enter Confirm Pin"},
                {"9999", "5678", "5678", "You Have Entered Wrong Old Pin"},
                {"1234", "5678", "5679", "New Pin and Confirm pin Doesn't Match"}};
        for (String[] t : tries) {
            assertEquals(t[3], savePin(config, t[0], t[1], t[2]));
            // After every failed try the stored PIN is still 1234 and the panel stays open, so a
            // failure neither saves nor closes.
            assertEquals("1234", prefs("parentalSetupPreference").getString("pin", ""));
            assertTrue(shown(config, R.id.Parental_Details_View));
        }
    }

    @Test
    public void thePinSetHereOpensTheAdultLiveCategory() {
        // Uses loginAndLoad, since the live categories are needed later, and creates the
        // configuration screen directly rather than through the home tile.
        loginAndLoad();
        Update_Configaration config = controller(Update_Configaration.class).get();
        click(config, R.id.per_view_config);
        assertEquals("Pin Successfully Added", savePin(config, "", "2468", "2468"));
        // The Live TV screen's own helpers (LiveTvTest) pick the category and answer its PIN popup.
        Update_LiveCategoryActivity live = LiveTvTest.enter();
        LiveTvTest.pick(live, "Adults XXX");
        LiveTvTest.enterPin("2468");
        // The adult category's channel appears only once the PIN saved here is accepted, which
        // ties this screen's pin preference to the live TV lock.
        assertEquals(Collections.singletonList("Demo Late Night"), LiveTvTest.channels(live));
    }

    @Test
    public void theInfoTileShowsVersionAndDevice() {
        // The build fields are set before the screen opens, since the info panel's texts are
        // compared against them.
        ShadowBuild.setModel("Box 4K");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setId("QP1A.190711");
        Update_Configaration config = openConfiguration();
        click(config, R.id.info_view_config);
        assertTrue(shown(config, R.id.Info_Details_View));
        assertEquals("Info", text(config, R.id.Big_Name_Config));
        assertEquals("Version- 1.12", text(config, R.id.Config_virson));
        assertEquals("Box 4K", text(config, R.id.Model_Name));
        assertEquals("Acme", text(config, R.id.Manufacturer));
        assertEquals("QP1A.190711", text(config, R.id.Device_Version));
    }

    @Test
    public void logoutClearsEverythingAndOpensALoginThatStartsANewTask() {
        prefs("parentalSetupPreference").edit().putString("pin", "1234").commit();
        Update_Configaration config = openConfiguration();
        click(config, R.id.Update_Logout);
        Intent next = shadowOf(config).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags ignores any other flags while requiring both of these to be set.
        assertEquals(newTask, next.getFlags() & newTask);
        assertTrue(config.isFinishing());
        // All three preference files are emptied: login details, settings and the parental PIN.
        assertEquals("", prefs("logindetails").getString("username", ""));
        assertEquals("", prefs("settingsdetails").getString("player", ""));
        assertEquals("", prefs("parentalSetupPreference").getString("pin", ""));
    }

    @Test
    public void tilesSwitchPanelsASecondClickClosesAndBackLeaves() {
        Update_Configaration config = openConfiguration();
        config.findViewById(R.id.user_view_config).requestFocus();
        // Focus alone, with no click, shows a tile's marker view (Rd1 for the user tile, Rd2 for
        // parental) and hides the other.
        assertTrue(shown(config, R.id.Rd1));
        config.findViewById(R.id.per_view_config).requestFocus();
        assertFalse(shown(config, R.id.Rd1));
        assertTrue(shown(config, R.id.Rd2));

        click(config, R.id.user_view_config);
        click(config, R.id.info_view_config);
        assertFalse(shown(config, R.id.User_Details_View));
        assertTrue(shown(config, R.id.Info_Details_View));
        // A second click on the open tile closes its panel and restores the Configuration title.
        click(config, R.id.info_view_config);
        assertFalse(shown(config, R.id.Info_Details_View));
        assertEquals("Configuration", text(config, R.id.Big_Name_Config));
        click(config, R.id.back_view_config);
        assertTrue(config.isFinishing());
    }
}
