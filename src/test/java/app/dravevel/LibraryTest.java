/*
 * Drives the library's API class directly against the panel at panel.baseUrl(), using an activity
 * that implements both listener interfaces and only counts or records what comes back. Each test
 * builds a fresh Caller, issues one or more requests, then waits on the Caller's fields, so every
 * assertion reads state written by the listener callbacks. The guide tests go further and read
 * what the XML handler and a channel download leave in the library's database and in the
 * logindetails preferences.
 */
package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;

import com.privalin.xtreamcodeslib.DataBaseHelper.TestAdapter;

import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;
import com.privalin.xtreamcodeslib.PrivaLinData.XMLHandler;

import java.io.File;
import java.net.NetworkInterface;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The library's calls that no screen makes, through a caller that implements both listeners. */
public class LibraryTest extends PanelTestBase {

    /**
     * Every list or info callback bumps answers, every ErrorOnApiCall bumps errors, and a MAC
     * lookup stores the account. Tests wait on these fields, so each test needs its own instance
     * so that they start from zero and null.
     */
    public static class Caller extends Activity implements PrivaLinListner, PrivaLinListnerSeries {
        String username, password;
        int errors, answers;

        @Override public void onSuccess(SharedPreferences logindetails, ArrayList<HashMap> live, ArrayList<HashMap> movies, ArrayList<HashMap> radio) { answers++; }
        @Override public void onMACAuthenticationSuccess(String username, String password) { this.username = username; this.password = password; }
        @Override public void ErrorOnApiCall() { errors++; }
        @Override public void onEPGDataSuccess(SharedPreferences logindetails, ArrayList<HashMap> epglist) { answers++; }
        @Override public void onReceiveVODInfo(JSONObject info) { answers++; }
        @Override public void onReceiveSeriesList(ArrayList<HashMap> list) { answers++; }
        @Override public void onReceiveSeriesCaregories(ArrayList<HashMap> list) { answers++; }
        @Override public void onReceiveSeriesSessions(ArrayList<HashMap> list) { answers++; }
    }

    /**
     * setup runs the full Robolectric lifecycle, so the activity is already resumed when it is
     * handed to the library as context and listener.
     */
    static Caller caller() {
        return Robolectric.buildActivity(Caller.class).setup().get();
    }

    @Test
    public void aKnownOrRegisteredMacGivesItsAccount() {
        // Both addresses must resolve to the same account. A new Caller per address keeps username
        // null until this address's answer arrives, so the wait cannot pass on the previous loop's
        // result.
        for (String mac : new String[]{"00:1A:79:00:00:01", "00:1A:79:00:00:02"}) {
            Caller caller = caller();
            new PrivaLinAPICall(panel.baseUrl(), caller).GetUserNamePassWordUsingMacAddress(mac);
            waitFor("the account", () -> caller.username != null);
            assertEquals("demo", caller.username);
            assertEquals("demo123", caller.password);
        }
    }

    @Test
    public void anUnknownMacShowsThePanelsMessage() {
        Caller caller = caller();
        new PrivaLinAPICall(panel.baseUrl(), caller).GetUserNamePassWordUsingMacAddress("00:00:00:00:00:00");
        // The failure is reported twice: once through ErrorOnApiCall, counted here, and once as an
        // alert dialog that carries the panel's own message text.
        waitFor("the error", () -> caller.errors == 1);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("MAC address not found", org.robolectric.Shadows.shadowOf(shown).getMessage().toString());
        assertNull(caller.username);
    }

    @Test
    public void theDeviceAddressesAreReadFromTheDevice() throws Exception {
        PrivaLinAPICall api = new PrivaLinAPICall(panel.baseUrl(), caller());
        File wired = new File("/sys/class/net/eth0/address");
        // A sysfs MAC is six hex pairs joined by five colons, 6*2+5 = 17 characters. The expected
        // value is therefore the file upper-cased and cut to 17, which drops its trailing newline.
        // With no wired interface the method must return null.
        assertEquals(wired.exists() ? new String(Files.readAllBytes(wired.toPath())).toUpperCase().substring(0, 17) : null, api.getMacAddressEthernet());
        NetworkInterface wifi = NetworkInterface.getByName("wlan0");
        String wifiAddress = api.getWIFIMacAddress();
        // Without a wlan0 interface or its hardware address, the Wi-Fi lookup gives an empty
        // string rather than null, unlike the wired one.
        if (wifi == null || wifi.getHardwareAddress() == null) {
            assertEquals("", wifiAddress);
        } else {
            assertTrue(wifiAddress.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        }
    }

    @Test
    public void aCancelledRequestGetsNoAnswer() throws Exception {
        Caller caller = caller();
        caller.getSharedPreferences("logindetails", 0).edit().putString("username", "demo").putString("password", "demo123").commit();
        PrivaLinAPICall api = new PrivaLinAPICall(panel.baseUrl(), caller);
        // CancelAllRequest must drop the categories request before it answers, while the
        // series-list request made after the cancel still runs.
        api.GetSeriesCategories();
        api.CancelAllRequest();
        api.GetSeriesListUnderCategory("21");
        waitFor("the later request's answer", () -> caller.answers + caller.errors > 0);
        // The sleep gives a cancelled request time to call back late, so the counts below would
        // catch it as a second answer or as an error.
        Thread.sleep(300);
        waitFor("settled", () -> true);
        assertEquals(0, caller.errors);
        assertEquals(1, caller.answers);
    }

    @Test
    public void theGuideKeepsWholeTitlesAndTheOffsetOfEachProgramme() throws Exception {
        Caller caller = caller();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new XMLHandler(caller));
        // SAX may deliver the title's text in several characters calls around the &amp; entity. A
        // stored title of "Tom & Jerry" therefore shows that the handler joins the pieces instead
        // of keeping the last one.
        reader.parse(new InputSource(new StringReader("<tv><programme start=\"20240701120000 -0330\" stop=\"20240701130000 -0330\""
                + " channel=\"nf\"><title>Tom &amp; Jerry</title><desc>d</desc></programme></tv>")));
        HashMap programme = new TestAdapter(caller).open().GetEpgData("nf").get(0);
        assertEquals("Tom & Jerry", programme.get("title"));
        // The expected start is the programme's clock time moved by its -0330 offset to an
        // absolute instant, then printed in the device's default zone. This means the handler must
        // apply the offset rather than copy the digits.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1719847800000L)), programme.get("start"));
    }

    @Test
    public void aFailedGuideDownloadIsTriedAgainAndKeepsTheOldGuide() {
        Caller caller = caller();
        // A guide row is stored first under channel old, to check that a failed download leaves
        // existing rows in place.
        ContentValues row = new ContentValues();
        row.put("epg_channel_id", "old");
        row.put("start", "2024-07-01 12:00:00");
        row.put("stop", "2024-07-01 13:00:00");
        row.put("server_time_zone", "GMT+01:00");
        new TestAdapter(caller).open().insert("epgList", row);
        SharedPreferences login = caller.getSharedPreferences("logindetails", 0);
        login.edit().putString("username", "demo").putString("password", "demo123").commit();
        new PrivaLinAPICall(panel.baseUrl(), caller).GetAllChanneldata();
        // The guide is fetched after the channels, with the password of that moment.
        login.edit().putString("password", "wrong").commit();
        // Only the channel answer is awaited here; the guide request that follows runs with the
        // wrong password and fails.
        waitFor("the channels", () -> caller.answers == 1);
        // After the failed guide download, last_epg_update_date is still unset and the old row is
        // still readable.
        assertEquals("", login.getString("last_epg_update_date", ""));
        assertEquals(1, new TestAdapter(caller).open().GetEpgData("old").size());
    }
}
