package app.dravevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The library's calls that no screen makes, through a caller that implements both listeners. */
public class LibraryTest extends PanelTestBase {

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

    static Caller caller() {
        return Robolectric.buildActivity(Caller.class).setup().get();
    }

    @Test
    public void aKnownOrRegisteredMacGivesItsAccount() {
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
        waitFor("the error", () -> caller.errors == 1);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("MAC address not found", org.robolectric.Shadows.shadowOf(shown).getMessage().toString());
        assertNull(caller.username);
    }

    @Test
    public void theDeviceAddressesAreReadFromTheDevice() throws Exception {
        PrivaLinAPICall api = new PrivaLinAPICall(panel.baseUrl(), caller());
        File wired = new File("/sys/class/net/eth0/address");
        assertEquals(wired.exists() ? new String(Files.readAllBytes(wired.toPath())).toUpperCase().substring(0, 17) : null, api.getMacAddressEthernet());
        NetworkInterface wifi = NetworkInterface.getByName("wlan0");
        String wifiAddress = api.getWIFIMacAddress();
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
        api.GetSeriesCategories();
        api.CancelAllRequest();
        api.GetSeriesListUnderCategory("21");
        waitFor("the later request's answer", () -> caller.answers + caller.errors > 0);
        Thread.sleep(300);
        waitFor("settled", () -> true);
        assertEquals(0, caller.errors);
        assertEquals(1, caller.answers);
    }
}
