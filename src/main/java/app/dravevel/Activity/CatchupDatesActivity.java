/*
 * Turns one channel's archive guide into a two-level picker. onCreate asks for the guide of
 * CatchupChannelsActivity.stream_id, and onEPGDataSuccess groups the returned rows into days. A
 * tap on a day fills the programme list, and a tap on a programme builds the timeshift URL and
 * starts the player. The two RowAdapters hold dayRows and programmeRows themselves, so every
 * refill clears and adds in place and then notifies. Day rows match days by index, and programme
 * rows match dayProgrammes by index, which is how a tapped position finds its data.
 */
package app.dravevel.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.dravevel.Callbacks.ClickListener;
import app.dravevel.Callbacks.ClickListenerDates;
import app.dravevel.R;
import app.dravevel.Utils.Constant;

import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The TV archive of the channel CatchupChannelsActivity chose (its stream_id): the days that have
 * archived programmes, then the programmes of the chosen day. A programme opens
 * CatchupPlayerActivity on the panel's timeshift URL.
 */
public class CatchupDatesActivity extends AppCompatActivity implements PrivaLinListner, PrivaLinListnerSeries, ClickListenerDates, ClickListener {

    /**
     * The chosen channel's guide id, set by CatchupChannelsActivity with its stream_id.
     */
    public static String epg_channel_id = "";

    /**
     * empty_catchupdates is shown when the guide has no days or when the call fails.
     */
    TextView title_catchupdates, empty_catchupdates;
    RecyclerView dates_recycler_catchupdates, programmes_recycler_catchupdates;
    /**
     * Read at play time for the username and password that the timeshift URL carries.
     */
    SharedPreferences logindetails;
    PrivaLinAPICall objxtream;
    /**
     * The archive rows as the library hands them: channel_id, start, end (the panel's
     * "yyyy-MM-dd HH:mm:ss"), title and description (base64).
     */
    ArrayList<HashMap> epgList = new ArrayList<>();
    /**
     * The rows of the chosen day, in guide order. programmeRows at index i is the display line of
     * dayProgrammes at index i, and setClick indexes this list.
     */
    ArrayList<HashMap> dayProgrammes = new ArrayList<>();
    /**
     * Days as "yyyy-MM-dd", in the order the programmes come.
     */
    ArrayList<String> days = new ArrayList<>();
    /**
     * Display text of each day, at the same index as days. The date adapter binds this list
     * itself.
     */
    ArrayList<String> dayRows = new ArrayList<>();
    /**
     * Display text of each programme of the chosen day. The programme adapter binds this list
     * itself.
     */
    ArrayList<String> programmeRows = new ArrayList<>();
    /**
     * Both adapters keep references to dayRows and programmeRows, so those lists must be cleared
     * and refilled, never replaced.
     */
    RowAdapter datesAdapter, programmesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_catchupdates);
        logindetails = getSharedPreferences("logindetails", 0);

        title_catchupdates = (TextView) findViewById(R.id.title_catchupdates);
        empty_catchupdates = (TextView) findViewById(R.id.empty_catchupdates);
        dates_recycler_catchupdates = (RecyclerView) findViewById(R.id.dates_recycler_catchupdates);
        programmes_recycler_catchupdates = (RecyclerView) findViewById(R.id.programmes_recycler_catchupdates);
        // category_name is read once, as it stands when the screen opens.
        title_catchupdates.setText("TV Archive / " + CatchupChannelsActivity.category_name);

        dates_recycler_catchupdates.setLayoutManager(new LinearLayoutManager(this));
        programmes_recycler_catchupdates.setLayoutManager(new LinearLayoutManager(this));
        datesAdapter = new RowAdapter(dayRows, true);
        programmesAdapter = new RowAdapter(programmeRows, false);
        dates_recycler_catchupdates.setAdapter(datesAdapter);
        programmes_recycler_catchupdates.setAdapter(programmesAdapter);

        // The answer comes back through onEPGDataSuccess.
        objxtream = new PrivaLinAPICall(Constant.SERVER_URL, this);
        // The request is made once per creation, and both lists stay empty until the answer
        // arrives.
        objxtream.GetEPGEachChannelByAPI(CatchupChannelsActivity.stream_id);
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences pref, ArrayList<HashMap> epglist) {
        // epgList can be replaced outright because no adapter holds it.
        epgList = epglist;
        days.clear();
        dayRows.clear();
        for (int i = 0; i < epgList.size(); i++) {
            // The first ten characters of "yyyy-MM-dd HH:mm:ss" are the day, so a start at 21:30
            // reduces to its day alone. A start shorter than ten characters would throw here.
            String day = epgList.get(i).get("start").toString().substring(0, 10);
            // contains keeps each day once, in the order its first programme appears, so the days
            // come out sorted only if the rows arrive sorted.
            if (!days.contains(day)) {
                days.add(day);
                dayRows.add(Constant.getDateTimeForEpg(day));
            }
        }
        // An empty guide leaves the date list empty and shows the empty text instead.
        empty_catchupdates.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
        datesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the programmes of the chosen day.
     */
    @Override
    public void setClickdate(int position) {
        // Both lists are cleared together so their indexes stay paired.
        dayProgrammes.clear();
        programmeRows.clear();
        for (int i = 0; i < epgList.size(); i++) {
            String start = epgList.get(i).get("start").toString();
            // A prefix match on the same ten characters that built days selects that day's
            // programmes.
            if (start.startsWith(days.get(position))) {
                dayProgrammes.add(epgList.get(i));
                // Each line is the start time, the end time and the decoded title, all produced by
                // Constant helpers. A programme from 21:30 to 22:15 shows its two times joined by
                // " - ", then three spaces and the title.
                programmeRows.add(Constant.getTimeFromEpgList(start) + " - " + Constant.getTimeFromEpgList(epgList.get(i).get("end").toString())
                        + "   " + Constant.getBase64DecodeString(epgList.get(i).get("title").toString()));
            }
        }
        programmesAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the chosen programme: <panel>timeshift/<user>/<pass>/<minutes>/<yyyy-MM-dd:HH-mm>/<stream id>.ts,
     * the start written as the panel wrote it.
     */
    @Override
    public void setClick(int position) {
        // position indexes dayProgrammes, so a programme can only be played after a day has filled
        // that list.
        String start = dayProgrammes.get(position).get("start").toString();
        String end = dayProgrammes.get(position).get("end").toString();
        // The length is given in whole minutes, rounded. A programme from 21:30:00 to 22:15:00
        // gives 45.
        long minutes = Math.round(Constant.getTimeDiffMinutes(start, end, "yyyy-MM-dd HH:mm:ss"));
        // Rewrites "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd:HH-mm" by keeping the day, then the hour
        // at offset 11 and the minute at offset 14. A start at 21:30 gives the day followed by
        // ":21-30", and the seconds are dropped.
        String shiftStart = start.substring(0, 10) + ":" + start.substring(11, 13) + "-" + start.substring(14, 16);
        CatchupPlayerActivity.catchup_playurl = Constant.SERVER_URL + "timeshift/" + logindetails.getString("username", "") + "/"
                + logindetails.getString("password", "") + "/" + minutes + "/" + shiftStart + "/" + CatchupChannelsActivity.stream_id + ".ts";
        // The player gets its URL and title only through these static fields. The Intent below
        // carries no extras, so both fields must be set before it starts.
        CatchupPlayerActivity.catchup_epgname = Constant.getBase64DecodeString(dayProgrammes.get(position).get("title").toString());
        startActivity(new Intent(CatchupDatesActivity.this, CatchupPlayerActivity.class));
    }

    /**
     * RowAdapter never reports long presses, so this stays empty.
     */
    @Override
    public void setLongClick(int position, View v) {
    }

    @Override
    public void ErrorOnApiCall() {
        // A failed call leaves any lists already shown in place and only raises the empty text.
        empty_catchupdates.setVisibility(View.VISIBLE);
    }

    /**
     * This and the callbacks below come with the listener interfaces. The only request made here
     * is the channel guide, so they are left empty.
     */
    @Override
    public void onSuccess(SharedPreferences logindetails, ArrayList<HashMap> LiveChannelCategory, ArrayList<HashMap> movieCategory, ArrayList<HashMap> radioCategory) {
    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {
    }

    @Override
    public void onReceiveVODInfo(JSONObject info) {
    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> series_list) {
    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> series_categories) {
    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> session_list) {
    }

    /**
     * One line of text per row; a day row reports to setClickdate, a programme row to setClick.
     */
    class RowAdapter extends RecyclerView.Adapter<RowAdapter.Myviewholder> {
        ArrayList<String> rows;
        /**
         * dates decides which callback a tap reaches: setClickdate for the day list, setClick for
         * the programme list.
         */
        boolean dates;

        RowAdapter(ArrayList<String> rows, boolean dates) {
            this.rows = rows;
            this.dates = dates;
        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Myviewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_catchupdates, parent, false));
        }

        @Override
        public void onBindViewHolder(Myviewholder holder, final int position) {
            // position is the index into rows at bind time, which is the same index the callbacks
            // use in days or dayProgrammes.
            holder.text_child_catchupdates.setText(rows.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dates) {
                        setClickdate(position);
                    } else {
                        setClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class Myviewholder extends RecyclerView.ViewHolder {
            TextView text_child_catchupdates;

            Myviewholder(View itemView) {
                super(itemView);
                text_child_catchupdates = (TextView) itemView.findViewById(R.id.text_child_catchupdates);
            }
        }
    }
}
