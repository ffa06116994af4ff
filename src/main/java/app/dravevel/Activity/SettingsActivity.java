/*
 * Shows the stored settings as radio choices and an hour spinner, and writes them back as fixed
 * strings when Save is pressed. Each radio group maps to one preference key with two possible
 * values. The spinner maps to an index into HOURS, so reading and writing use the same string
 * tables. Nothing is saved until Save; leaving the screen any other way drops the changes.
 */
package app.dravevel.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.R;

import java.util.Arrays;

/**
 * Edits the settings LoginActivity first writes to "settingsdetails": the live player, the clock
 * format, which channels the guide lists and the guide's time shift. LiveChannelsActivity,
 * LivePlayActivity and MainActivityNew read the saved values.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * The shift hours on offer, 0 to 12, as the exact strings stored under "hour". The spinner
     * position is the index into this array.
     */
    static final String[] HOURS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    RadioGroup player_settings, time_format_settings, epg_timeline_settings, shift_type_settings;
    Spinner hour_settings;
    TextView save_settings;
    SharedPreferences settingsdetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings);
        settingsdetails = getSharedPreferences("settingsdetails", 0);

        player_settings = (RadioGroup) findViewById(R.id.player_settings);
        time_format_settings = (RadioGroup) findViewById(R.id.time_format_settings);
        epg_timeline_settings = (RadioGroup) findViewById(R.id.epg_timeline_settings);
        shift_type_settings = (RadioGroup) findViewById(R.id.shift_type_settings);
        hour_settings = (Spinner) findViewById(R.id.hour_settings);
        save_settings = (TextView) findViewById(R.id.save_settings);

        // The spinner shows HOURS in order, which is why a saved value can be turned back into a
        // position with indexOf.
        ArrayAdapter<String> hours = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, HOURS);
        hours.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hour_settings.setAdapter(hours);

        // The saved values are shown; anything unknown shows the first choice.
        player_settings.check(settingsdetails.getString("player", "").equalsIgnoreCase("external_player") ? R.id.external_player_settings : R.id.default_player_settings);
        // A missing time_format counts as "HH:mm" and shows the 24-hour choice. Any other saved
        // string, such as "hh:mm a", shows the 12-hour choice.
        time_format_settings.check(settingsdetails.getString("time_format", "HH:mm").equalsIgnoreCase("HH:mm") ? R.id.hour24_settings : R.id.hour12_settings);
        epg_timeline_settings.check(settingsdetails.getString("epg_timeline", "").equalsIgnoreCase("all_channels") ? R.id.all_channels_settings : R.id.channels_with_epg_settings);
        shift_type_settings.check(settingsdetails.getString("type", "").equalsIgnoreCase("negative") ? R.id.negative_settings : R.id.positive_settings);
        // indexOf returns -1 for a value not in HOURS, for example a saved "15", and Math.max
        // turns that into position 0.
        int hour = Arrays.asList(HOURS).indexOf(settingsdetails.getString("hour", "0"));
        hour_settings.setSelection(Math.max(hour, 0));

        save_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = settingsdetails.edit();
                // Only the one named button gives the first value. Every other state of the group,
                // including none checked, saves the other value, here "default_player".
                editor.putString("player", player_settings.getCheckedRadioButtonId() == R.id.external_player_settings ? "external_player" : "default_player");
                // The stored time_format is itself a clock pattern: "hh:mm a" for 12-hour and
                // "HH:mm" for 24-hour, the same default that the screen reads.
                editor.putString("time_format", time_format_settings.getCheckedRadioButtonId() == R.id.hour12_settings ? "hh:mm a" : "HH:mm");
                editor.putString("epg_timeline", epg_timeline_settings.getCheckedRadioButtonId() == R.id.all_channels_settings ? "all_channels" : "channels_with_epg");
                editor.putString("type", shift_type_settings.getCheckedRadioButtonId() == R.id.negative_settings ? "negative" : "positive");
                // The selected position is mapped back through HOURS, so the stored hour is always
                // one of its strings.
                editor.putString("hour", HOURS[hour_settings.getSelectedItemPosition()]);
                // commit writes synchronously, so the values are stored before the toast shows and
                // the screen closes.
                editor.commit();
                Toast.makeText(SettingsActivity.this, "Settings saved", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
