/*
 * Holds static state that the screens read and write directly: the panel address, the device
 * class, what the live category screen is opened for, and the last chosen category of each screen.
 * It also has stateless helpers that format and compare dates and times, decode Base64 text, show
 * an error dialog, log out, and show the refresh menu. Each date helper builds a new
 * SimpleDateFormat per call, in the default locale and time zone. Most of them catch a parse
 * failure and return a fallback instead of throwing.
 */
package app.dravevel.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Activity.LoginActivity;

/**
 * What the screens share: the panel address, the device class, the chosen category of each
 * screen, and the date and time helpers.
 */
public class Constant {
    /**
     * The panel base, ending in "/"; LoginActivity sets it from the address typed there.
     */
    public static String SERVER_URL = "";
    /**
     * "tv", "tablet" or "phone", from the device's configuration.
     */
    public static String layout_type = deviceClass(Resources.getSystem().getConfiguration());
    /**
     * What the live category screen is opened for: "livetv", "epg", or the archive ("tvarchive").
     */
    public static String flag_livetv = "livetv";
    /**
     * The last chosen position in each screen's category list; 0 until a screen sets it.
     */
    public static int livecategoryPosition = 0;
    public static int vodcategoryPosition = 0;
    public static int seriescategoryPosition = 0;
    public static int catchupcategoryPosition = 0;

    /**
     * A television UI mode wins over screen size. Otherwise a smallest width of 600 dp or more
     * gives "tablet": 720 dp gives "tablet" and 411 dp gives "phone". It runs once, when the class
     * loads, against the system configuration.
     */
    static String deviceClass(Configuration configuration) {
        if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "tv";
        }
        return configuration.smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    /**
     * GetCurrentDate and GetCurrentTime do the same thing; only the pattern decides whether a date
     * or a time comes out.
     */
    public static String GetCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String GetCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Unix seconds as "yyyy-MM-dd HH:mm".
     */
    public static String getDateFromUnixdate(String unixSeconds) {
        // The input is trimmed, read as seconds and multiplied by 1000 for Date. Unlike
        // getExpdate, non-numeric input is not caught, so the NumberFormatException reaches the
        // caller.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(unixSeconds.trim()) * 1000L));
    }

    /**
     * A panel date in Unix seconds as a readable date; "" when there is none.
     */
    public static String getExpdate(String unixSeconds) {
        // Any failure, including null or non-numeric input, gives "".
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(unixSeconds.trim()) * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd" as the long date the guide and the hub show.
     */
    public static String getDateTimeForEpg(String date) {
        try {
            // On a parse failure the input comes back unchanged, so a bad date is shown as it was
            // given.
            return new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String convertSecondsToHMmSs(long seconds) {
        // Hours do not wrap at 24: 3725 seconds gives 1:02:05, and 90000 gives 25:00:00. Locale.US
        // keeps the digits Western whatever the device language.
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as "HH:mm".
     */
    public static String getTimeFromEpgList(String dateTime) {
        try {
            // Only the time of day is kept; unparsable text gives "".
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Gives exactly the same result as getTimeFromEpgList.
     */
    public static String getstartendtime(String dateTime) {
        return getTimeFromEpgList(dateTime);
    }

    /**
     * "HH:mm" as a 12-hour time.
     */
    public static String GetTimebyhourformat(String time) {
        try {
            // Example: "14:05" gives "02:05 PM" in an English locale. Unparsable text comes back
            // unchanged.
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * True when the first time, read with the pattern, is before the second.
     */
    public static boolean checktimings(String time1, String time2, String pattern) {
        // Both times are parsed with the same format. Equal times give false, and so does a parse
        // failure.
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return format.parse(time1).before(format.parse(time2));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Minutes from the first time to the second, both read with the pattern.
     */
    public static double getTimeDiffMinutes(String time1, String time2, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Positive when the second time is later. With "HH:mm", "10:00" to "11:30" gives 90.0.
            // A parse failure gives 0, the same as two equal times.
            return (format.parse(time2).getTime() - format.parse(time1).getTime()) / 60000.0;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the device's zone as milliseconds.
     */
    public static long getDateTimeInMiliSec(String dateTime) {
        try {
            // Unparsable text gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The guide's now: the clock moved by the hours of the time-shift setting, forward for
     * "positive", back otherwise.
     */
    public static long setTimeEpg(int hour, String type) {
        // The long literal keeps the multiplication out of int range. Hour 2 with "positive" gives
        // now plus 7,200,000 ms. Any other type, including null, gives now minus that amount.
        long shift = hour * 3600000L;
        return System.currentTimeMillis() + ("positive".equalsIgnoreCase(type) ? shift : -shift);
    }

    public static String getBase64DecodeString(String encoded) {
        // Decodes with Base64.DEFAULT and reads the bytes as UTF-8.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static void ShowErrorAlert(Context context, String message) {
        // Not cancelable, so only OK closes it. OK has no listener and just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Forgets the account, the settings and the PIN, and leaves the login screen as the only one.
     */
    public static void Logout(Activity activity, SharedPreferences logindetails, SharedPreferences settingsdetails, SharedPreferences parentalSetupPreference) {
        // All three preference files are cleared with commit, which writes synchronously, before
        // the login screen starts.
        logindetails.edit().clear().commit();
        settingsdetails.edit().clear().commit();
        parentalSetupPreference.edit().clear().commit();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task, so Back cannot
        // reach the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The refresh menu of the drawer screens' option icon: the channel lists are loaded again by
     * the loading screen, which then comes back here, the programme guide by the guide's loading
     * screen.
     */
    public static void showRefreshPopup(final Activity activity, View anchor) {
        // The item ids 1 and 2 drive the click handler. Any id other than 1 starts the guide
        // loader.
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenu().add(0, 1, 0, "Refresh channels");
        popup.getMenu().add(0, 2, 1, "Refresh TV guide");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    activity.startActivity(new Intent(activity, LoadingScreenActivity.class).putExtra("refresh", true));
                } else {
                    // The guide loader is started by its class name string rather than by a class
                    // reference.
                    activity.startActivity(new Intent().setClassName(activity, "app.dravevel.Extra.LoadingEpgActivity"));
                }
                return true;
            }
        });
        popup.show();
    }
}
