/*
 * Full-screen programme guide screen that fills its EPG view from mock data and forwards key
 * releases to it. onCreate loads the saved hour and type settings into public statics before
 * building the guide, and onDestroy clears the guide's image cache.
 */
package app.dravevel.Extra;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import app.dravevel.R;
import app.dravevel.epg.EPG;
import app.dravevel.epg.EPGData;
import app.dravevel.epg.misc.EPGDataImpl;
import app.dravevel.epg.misc.EPGDataListener;
import app.dravevel.epg.misc.MockDataService;

public class MainActivity extends AppCompatActivity {

    private EPG epg;

    SharedPreferences logindetails,settingsdetails;
    /**
     * Public statics set in onCreate from settingsdetails, readable from other classes.
     */
    public static int hour = 0;
    public static String type ="";

    /**
     * Counts consecutive centre presses toward the debug toggle.
     */
    private int devEnterCounter = 0;
    private boolean devMode = false;


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Five presses of the centre key in a row toggle the key debug toasts
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            devEnterCounter++;
            // Example: five centre releases in a row flip devMode and reset the count to 0; any
            // other key between them also resets it to 0.
            if(devEnterCounter >= 5) {
                devMode = !devMode;
                devEnterCounter = 0;
            }
        } else {
            devEnterCounter = 0;
        }

        if(devMode) {
            Toast.makeText(this, event + " clicked", Toast.LENGTH_SHORT).show();
        }

        // Once the EPG view is bound its result is returned, so super.onKeyUp is reached only
        // before that.
        if (epg != null) {
            return epg.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        logindetails = getSharedPreferences("logindetails", 0);
        settingsdetails = getSharedPreferences("settingsdetails", 0);

        // hour must be saved as a digit string. A missing value, as before the first login or
        // after a logout, counts as 0, the login's default.
        hour = Integer.parseInt(settingsdetails.getString("hour","0"));
        type = settingsdetails.getString("type","");


        epg = (EPG) findViewById(R.id.epg);

        epg.setOrientation(getResources().getConfiguration().orientation);

        // The listener is given the EPG view and then fed the mock data.
        EPGDataListener epgDataListener = new EPGDataListener(epg);
        EPGData data = new EPGDataImpl(MockDataService.getMockData());
        epgDataListener.processData(data);
    }

    @Override
    protected void onDestroy() {
        // The cache is cleared before super.onDestroy runs.
        if (epg != null) {
            epg.clearEPGImageCache();
        }
        super.onDestroy();
    }
}
