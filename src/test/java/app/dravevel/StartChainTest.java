/*
 * Robolectric tests follow the app from its launcher entries through login, the first load in
 * LoadingScreenActivity and the updated home screen. Login stores the account under logindetails
 * and the server under serverdetails, and the loading screen reads them back; one test writes
 * serverdetails directly to skip the login. Results that arrive later are awaited through waitFor,
 * either by polling dialogMessage for a dialog's text or by counting clock threads. After
 * loginAndLoad the tests read LoadingScreenActivity's static lists, which belong to the class
 * rather than to one activity.
 */
package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.dravevel.Activity.HomeScreenActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.LoginActivity;
import app.dravevel.Activity.Update_Configaration;
import app.dravevel.Activity.Update_HomeScreenActivity;
import app.dravevel.Activity.Update_LiveCategoryActivity;
import app.dravevel.Activity.Update_SeriesCategoryActivity;
import app.dravevel.Activity.Update_VodCategoryActivity;
import app.dravevel.Setget.Parentsetget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.privalin.xtreamcodeslib.DataBaseHelper.TestAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartChainTest extends PanelTestBase {

    /**
     * Gives the text of the most recent dialog while it is still showing, else null, so waitFor
     * conditions can poll it; it reads the TextView with the platform message id.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The launcher intent that the package manager resolves to the given screen. */
    static Intent launcherEntry(Class<?> screen) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asks the package manager for MAIN/LAUNCHER activities of this package only and picks the
        // one whose class matches, so the test fails if the manifest does not list that screen as
        // a launcher.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(screen.getName())) {
                // A copy of the launcher intent with an explicit class keeps the launcher action
                // and category but resolves to exactly one activity.
                return new Intent(launcher).setClassName(app, entry.activityInfo.name);
            }
        }
        throw new AssertionError("no launcher entry for " + screen.getName());
    }

    @Test
    public void theLauncherOffersTheLoginAndTheHubUnderTwoLabels() {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Set<String> labels = new HashSet<>();
        for (Class<?> screen : new Class<?>[] {LoginActivity.class, HomeScreenActivity.class}) {
            labels.add(pm.resolveActivity(launcherEntry(screen), 0).loadLabel(pm).toString());
        }
        // The set merges equal labels, so a size of 2 means the two launcher entries show
        // different names.
        assertEquals(2, labels.size());
        assertNotNull(start(launcherEntry(LoginActivity.class), LoginActivity.class).findViewById(R.id.add_user_login));
    }

    @Test
    public void loginStoresTheAccountAndOpensTheFirstLoad() {
        LoginActivity login = login("demo", "demo123");
        // The next screen after a good login must be the first load, with the account name and the
        // panel's base URL already saved for it to read.
        assertEquals(LoadingScreenActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("demo", login.getSharedPreferences("logindetails", Context.MODE_PRIVATE).getString("username", ""));
        assertEquals(panel.baseUrl(), login.getSharedPreferences("serverdetails", Context.MODE_PRIVATE).getString("ip", ""));
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSent() {
        LoginActivity login = controller(LoginActivity.class).get();
        type(login, R.id.url_login, panel.baseUrl());
        type(login, R.id.password_login, "demo123");
        // With the username empty the click must mark that field; the second round fills the
        // username and clears the password, so the error must move to the password field.
        click(login, R.id.add_user_login);
        assertEquals("Please enter your username", ((EditText) login.findViewById(R.id.username_login)).getError().toString());
        type(login, R.id.username_login, "demo");
        type(login, R.id.password_login, "");
        click(login, R.id.add_user_login);
        assertEquals("Please enter your password", ((EditText) login.findViewById(R.id.password_login)).getError().toString());
        // Neither refused click may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity login = login("demo", "wrong");
        // The refusal comes back later as a dialog, so the test waits for its text before checking
        // that no screen started.
        waitFor("the refusal", () -> "Wrong Username or Password . Try Again!!!".equals(dialogMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anAccountThatIsNotActiveIsRefused() {
        LoginActivity login = login("lapsed", "lapsed123");
        waitFor("the refusal", () -> "Wrong Username or Password . Try Again!!!".equals(dialogMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The lapsed account gets the same message as a wrong password, and ip still reads as the
        // empty fallback, so no server address was kept.
        assertEquals("", login.getSharedPreferences("serverdetails", Context.MODE_PRIVATE).getString("ip", ""));
    }

    @Test
    public void theFirstLoadFillsTheListsAndStoresTheGuide() {
        loginAndLoad();
        // ALL and Favorites always lead the category list, ahead of the panel's own categories
        // such as News.
        assertEquals("ALL", LoadingScreenActivity.categoryList.get(0).getCategory_name());
        assertEquals("Favorites", LoadingScreenActivity.categoryList.get(1).getCategory_name());
        assertEquals("News", LoadingScreenActivity.categoryList.get(2).getCategory_name());
        assertEquals(6, LoadingScreenActivity.allchannelsList.size());
        assertEquals(3, LoadingScreenActivity.categoryList.get(2).getChannels().size());
        assertEquals(5, LoadingScreenActivity.vodcategoryList.get(0).getChannels().size());
        // The first VOD category must list movies newest first: each added value, compared as a
        // string, may not exceed the one before it, so 1700000200 followed by 1700000100 passes
        // and the reverse fails.
        String newest = "";
        for (Parentsetget movie : LoadingScreenActivity.vodcategoryList.get(0).getChannels()) {
            assertTrue(newest.isEmpty() || newest.compareTo(movie.getAdded()) >= 0);
            newest = movie.getAdded();
        }
        assertEquals("Drama Series", LoadingScreenActivity.allseriescategories.get(2).get("category_name"));
        // A separate TestAdapter opens the guide database the first load wrote; rows for
        // news1.demo must exist there.
        TestAdapter guide = new TestAdapter(RuntimeEnvironment.getApplication());
        guide.createDatabase();
        guide.open();
        assertFalse(guide.GetEpgData("news1.demo").isEmpty());
    }

    @Test
    public void aPanelThatDoesNotAnswerGivesAConnectionError() {
        Context app = RuntimeEnvironment.getApplication();
        // Nothing normally listens on port 1 of localhost, so the request fails quickly; the
        // stored ip replaces a login, and the loading screen must show Connection Error without
        // starting any screen.
        app.getSharedPreferences("serverdetails", Context.MODE_PRIVATE).edit().putString("ip", "http://127.0.0.1:1/").commit();
        LoadingScreenActivity loading = controller(LoadingScreenActivity.class).get();
        waitFor("the connection error", () -> "Connection Error".equals(dialogMessage()));
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    /** The home screen clock threads running in this process. */
    static long clocks() {
        // Counts live threads whose stack holds a frame from any class ending in $CountDownRunner,
        // so it may include runners left by earlier screens; tests compare counts instead of
        // expecting a fixed number.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("$CountDownRunner"))).count();
    }

    @Test
    public void channelDataThatCannotBeReadGivesAnError() {
        loginAndLoad();
        LoadingScreenActivity loading = controller(LoadingScreenActivity.class).get();
        // Map.of and List.of give immutable collections, so they are copied into HashMap and
        // ArrayList before being handed to onSuccess.
        HashMap<String, Object> channel = new HashMap<>(Map.of("Name", "Demo News One", "ID", 1, "KeyPicture", "",
                "isArchive", false, "epg_channel_id", "", "num", ""));
        HashMap<String, Object> news = new HashMap<>(Map.of("cate_name", "News", "cat_id", "1", "channels", new ArrayList<>(List.of(channel))));
        // onSuccess is called directly with an empty map before the News category, whose channel
        // mixes an Integer ID and a Boolean isArchive with empty strings; whatever it cannot read
        // must end in the read-error dialog.
        loading.onSuccess(loading.getSharedPreferences("logindetails", Context.MODE_PRIVATE),
                new ArrayList<>(List.of(new HashMap(), news)), new ArrayList<>(), new ArrayList<>());
        assertEquals("Channel data could not be read", dialogMessage());
    }

    @Test
    public void theHomeTilesOpenTheFourScreens() {
        loginAndLoad();
        ActivityController<Update_HomeScreenActivity> controller = controller(Update_HomeScreenActivity.class);
        Update_HomeScreenActivity home = controller.get();
        // The clock text appears only once its thread has run, so the test waits for it before
        // taking the thread count used as the baseline at the end.
        waitFor("the clock", () -> ((TextView) home.findViewById(R.id.Time_System)).getText().length() > 0);
        long running = clocks();
        assertTrue(((TextView) home.findViewById(R.id.Date_System)).getText().length() > 0);
        int[] tiles = {R.id.MOVIE_TAB_UPDATE, R.id.SERIES_TAB_UPDATE, R.id.LIVE_TV_TAB_UPDATE, R.id.SETTING_TAB_UPDATE};
        Class<?>[] screens = {Update_VodCategoryActivity.class, Update_SeriesCategoryActivity.class, Update_LiveCategoryActivity.class, Update_Configaration.class};
        // Tiles and screens are paired by index; getNextStartedActivity removes the intent it
        // returns, so each step sees only its own click.
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        home.onBackPressed();
        // Back on the home screen must ask before leaving rather than finish at once.
        assertEquals("Do you want to exit application?", dialogMessage());
        controller.destroy();
        // Destroying the activity must end its clock thread, so the count has to drop below the
        // baseline taken while it ran.
        waitFor("the clock to stop", () -> clocks() < running);
    }
}
