/*
 * Refreshes the programme lists once per guide reload. It first empties every channel's list, then
 * sends one guide request per channel in allchannelsList. Each answer's rows become Childsetget
 * objects, which are attached to every channel whose guide id matches the first row's channel id.
 * When the number of answers equals the number of requests, LiveCategoryActivity opens and this
 * screen finishes. The two counters are the only state. The other listener callbacks exist only
 * because the interfaces require them.
 */
package app.dravevel.Extra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import app.dravevel.Activity.LiveCategoryActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.R;
import app.dravevel.Setget.Childsetget;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Setget.SetgetCategory;
import app.dravevel.Utils.Constant;

import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills every live channel's programme list from the guide the first load stored, then opens the
 * live categories, which in "epg" mode open the guide. The library answers each channel through
 * onEPGDataSuccess without saying which request it answers, so the rows are matched to channels
 * by their channel id and the answers are counted.
 */
public class LoadingEpgActivity extends AppCompatActivity implements PrivaLinListner, PrivaLinListnerSeries {

    /**
     * Created in onCreate only when there is at least one channel, with the panel address and this
     * activity as the listener.
     */
    PrivaLinAPICall objxtream;
    /**
     * One request per entry of allchannelsList, including entries whose guide id is empty.
     */
    int asked = 0;
    /**
     * Each onEPGDataSuccess call adds one, whether its list is empty or not. The screen moves on
     * when this equals asked.
     */
    int answered = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_loading_epg);

        // Lists of an earlier load are emptied, so a channel whose programmes are gone shows none.
        for (SetgetCategory category : LoadingScreenActivity.categoryList) {
            for (Parentsetget channel : category.getChannels()) {
                channel.getChildlist().clear();
            }
        }
        ArrayList<Parentsetget> channels = LoadingScreenActivity.allchannelsList;
        // Set before any request goes out, because an answer can come back at once and is compared
        // against this full count.
        asked = channels.size();
        // With no channels, no answer would ever come, so the categories open right away.
        if (asked == 0) {
            openCategories();
            return;
        }
        // A channel without a guide id is answered at once and never touches the progress
        // dialog, so the first and last channels WITH an id carry the flags that show and
        // dismiss it.
        int first = -1, last = -1;
        // Example: guide ids empty, "a", empty, "b" give first = 1 and last = 3.
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).getEpg_channel_id().isEmpty()) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        objxtream = new PrivaLinAPICall(Constant.SERVER_URL, this);
        // Every channel is asked, with its index as the last argument. The two booleans are true
        // only for the first and the last channel that has a guide id.
        for (int i = 0; i < channels.size(); i++) {
            objxtream.GetEpgListEachChannel(channels.get(i).getEpg_channel_id(), i == first, i == last, i);
        }
    }

    /**
     * Finishing removes the loader from the back stack, so Back from the categories does not land
     * here.
     */
    void openCategories() {
        startActivity(new Intent(this, LiveCategoryActivity.class));
        finish();
    }

    /**
     * A missing key or a null value becomes "". The setters therefore get text, and channelId
     * below is never null when equals is called on it.
     */
    static String text(HashMap row, String key) {
        Object value = row.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences pref, ArrayList<HashMap> epgList) {
        // Counted before the list is checked, so an empty or null answer still brings the screen
        // closer to moving on.
        answered++;
        if (epgList != null && !epgList.isEmpty()) {
            // Only the first row's channel id is read: all rows of one answer are taken to belong
            // to one channel.
            String channelId = text(epgList.get(0), "channel_id");
            ArrayList<Childsetget> programmes = new ArrayList<>();
            for (HashMap row : epgList) {
                Childsetget childsetget = new Childsetget();
                childsetget.setChannel_id(text(row, "channel_id"));
                childsetget.setStart(text(row, "start"));
                childsetget.setEnd(text(row, "end"));
                childsetget.setTitle(text(row, "title"));
                childsetget.setDescription(text(row, "description"));
                programmes.add(childsetget);
            }
            // Every channel with this id gets the list: the same channel object sits in "ALL"
            // and in its category, while "Favorites" holds copies from the database.
            for (SetgetCategory category : LoadingScreenActivity.categoryList) {
                for (Parentsetget channel : category.getChannels()) {
                    if (channelId.equals(channel.getEpg_channel_id())) {
                        // The list is replaced rather than appended to, so a second answer for the
                        // same id does not double the programmes.
                        channel.getChildlist().clear();
                        channel.getChildlist().addAll(programmes);
                    }
                }
            }
        }
        // Example: with 3 channels, the third answer opens the categories, whatever order the
        // answers arrive in.
        if (answered == asked) {
            openCategories();
        }
    }

    /**
     * This screen only sends guide requests, so these other callbacks have nothing to do.
     */
    @Override
    public void onSuccess(SharedPreferences pref, ArrayList<HashMap> liveCategories, ArrayList<HashMap> movieCategories, ArrayList<HashMap> radioList) {
    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {
    }

    @Override
    public void ErrorOnApiCall() {
    }

    @Override
    public void onReceiveVODInfo(JSONObject info) {
    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> categories) {
    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> seriesList) {
    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> sessions) {
    }
}
