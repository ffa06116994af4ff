/*
 * Base for the Robolectric screen tests: it starts one panel server per test class and gives
 * helpers to type, click, wait and build activities. waitFor is the single loop for everything
 * asynchronous; nextStarted and loginAndLoad, and the subclasses' waits, go through it. panel is
 * static and set by startPanel, so baseUrl works only between startPanel and stopPanel.
 */
package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.LoginActivity;
import app.dravevel.Activity.Update_HomeScreenActivity;
import app.dravevel.panel.PanelStandIn;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app's screens under Robolectric against the panel stand-in, started on a free port
 * for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PanelTestBase {
    /**
     * Shared by every test of a class: it is set before the first test and stopped after the last.
     */
    protected static PanelStandIn panel;

    @BeforeClass
    public static void startPanel() {
        // The catalogue path is relative, so it resolves against the working directory the tests
        // run in.
        panel = PanelStandIn.start(0, Paths.get("stubs/panel/catalogue.json"));
    }

    @AfterClass
    public static void stopPanel() {
        panel.stop();
    }

    /** Lets the main looper run, with short sleeps for network threads, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The 60-second deadline is on the wall clock, because idle() does not move the looper
        // clock and the wait is for real threads.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling on each pass runs the main-thread callbacks that background work posted,
                // before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The 10 ms real sleep gives background threads time to finish their work.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the given one starts, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the one-element array keeps
        // the polled intent for the return.
        waitFor("a started activity", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> controller(Class<T> type) {
        return Robolectric.buildActivity(type).setup();
    }

    /**
     * setText fires the field's text watchers, so search filters run at once without an idle.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // The idle runs what the click posted, such as a started activity or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen with the given account; returns the login screen. */
    protected static LoginActivity login(String user, String password) {
        // Each call builds a new login screen; add_user_login submits the three fields.
        LoginActivity login = controller(LoginActivity.class).get();
        type(login, R.id.url_login, panel.baseUrl());
        type(login, R.id.username_login, user);
        type(login, R.id.password_login, password);
        click(login, R.id.add_user_login);
        return login;
    }

    /**
     * Logs in as the stand-in's demo account and runs the first load, which fills the static
     * lists; returns the loading screen, which has opened the home screen.
     */
    protected static LoadingScreenActivity loginAndLoad() {
        // The login must start the loading screen, which is built here. The loading screen must
        // then start Update_HomeScreenActivity, which is checked but not built.
        LoadingScreenActivity loading = start(nextStarted(login("demo", "demo123")), LoadingScreenActivity.class);
        assertEquals(Update_HomeScreenActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
        return loading;
    }
}
