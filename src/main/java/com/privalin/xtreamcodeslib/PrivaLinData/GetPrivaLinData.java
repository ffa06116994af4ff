/*
 * Wraps a media server's HTTP API for an Android client, sending Volley POST requests for MAC
 * authentication, login, channel lists, series, VOD details and per-channel programme guides, and
 * turning the JSON replies into lists of HashMaps. Results go to the Context, which doubles as
 * PrivaLinListner and PrivaLinListnerSeries. A successful Login saves the credentials in the
 * "logindetails" preferences, and every later request reads them from there, so login must succeed
 * first. Loading channels also refreshes the XMLTV guide once per calendar day. GetEPGData reads
 * per-channel guide rows back from the local TestAdapter database on a background task.
 */
package com.privalin.xtreamcodeslib.PrivaLinData;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.privalin.xtreamcodeslib.DataBaseHelper.TestAdapter;
import com.privalin.xtreamcodeslib.NetworkOperation.IJSONParseListener;
import com.privalin.xtreamcodeslib.NetworkOperation.JSONRequestResponse;
import com.privalin.xtreamcodeslib.NetworkOperation.MyVolley;
import com.privalin.xtreamcodeslib.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Registers itself as the IJSONParseListener of every request it sends, so all replies come back
 * through the three Success methods and ErrorResponse, told apart by request code.
 */
public class GetPrivaLinData implements IJSONParseListener {

    Context context;
    /**
     * Prefix that endpoint names such as "player_api.php" are appended to with no separator added.
     */
    String xtream_code_server_ip_port="";

    /**
     * Each request sends one of these codes, and the success handlers branch on it, so the values
     * must stay distinct.
     */
    final int LOGIN=101;
    final int MAC_AUTH=102;
    final int GET_CHANNEL_DATA=103;
    final int GET_EPGLIST_EACH_CHANNEL=104;
    final int GET_VOD_INFO=105;
    final int GET_SERIES_CATEGORIES=106;
    final int GET_SERIES_UNDER_CATEGORIES=107;
    final int GET_EPISODES_UNDER_SERIES=108;
    final int GET_EPG_API_CALL=115;

    private PrivaLinListner listner;

    private PrivaLinListnerSeries listner_series;
    /**
     * Static, so it is shared by every instance; its value is copied into the parent_id of each
     * entry built in the GET_EPGLIST_EACH_CHANNEL branch.
     */
    static String epgparentstreamid="";
    /**
     * Holds only the most recently shown progress dialog, which is the one DismissProgress closes.
     */
    ProgressDialog pDialog;
    /**
     * Stores the saved credentials and server details from login, plus last_epg_update_date, which
     * gates the daily guide download.
     */
    SharedPreferences logindetails;
    /**
     * Prepared and opened once in the constructor; GetEPGData later queries it on a background
     * thread without reopening it.
     */
    TestAdapter mDbHelper;

    /**
     * The context must implement both PrivaLinListner and PrivaLinListnerSeries, or the casts
     * below throw ClassCastException before any request can be made.
     */
    public GetPrivaLinData(String ip_port,Context c){
        this.context=c;
        xtream_code_server_ip_port = ip_port;
        listner=(PrivaLinListner)c;
        listner_series = (PrivaLinListnerSeries)c;
        // Mode 0 is Context.MODE_PRIVATE, so the credentials file belongs to this app only.
        logindetails = this.context.getSharedPreferences("logindetails", 0);
        mDbHelper = new TestAdapter(this.context);
        mDbHelper.createDatabase();
        mDbHelper.open();

    }
    /**
     * Sends the device MAC to the web service's userMACAuth task; the reply is handled in the
     * MAC_AUTH branch, which passes any returned credentials to onMACAuthenticationSuccess.
     */
    public void GetUserNamePassWordUsingMacAddress(String Mac){
        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("macAddress",Mac);
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"webService/index.php?task=userMACAuth", MAC_AUTH, this,parms,false);

    }
    /**
     * Sends the given credentials directly rather than the saved ones; only a reply that passes
     * the LOGIN branch's checks replaces the saved values.
     */
    public void Login(String username,String pass) {
        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("username",username);
        parms.putString("password",pass);
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"player_api.php", LOGIN, this,parms,false);
    }
    /**
     * Uses the saved credentials, so it depends on an earlier successful Login; with nothing
     * saved, both default to empty strings and are still sent.
     */
    public void GetAllChanneldata() {
        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("username",logindetails.getString("username",""));
        parms.putString("password",logindetails.getString("password",""));
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"panel_api.php", GET_CHANNEL_DATA, this,parms,false);
    }

     /**
      * An empty id answers at once with an empty list and touches neither the database nor the
      * progress dialog; any other id starts a GetEPGData task, which shows or dismisses the dialog
      * according to the two flags.
      */
     void GetEpgListEachChannel(String id,Boolean isFirstChannel,Boolean isLastChannel,int rand_num){

        if(id.equalsIgnoreCase("")){
            listner.onEPGDataSuccess(logindetails, new ArrayList<HashMap>());
        }else{
            new GetEPGData(listner,id,context,isFirstChannel,isLastChannel,rand_num).execute();
        }

    }

    /**
     * The server answers this action with a JSON array, so the reply arrives in
     * SuccessResponseArray, not SuccessResponse.
     */
    void GetSeriesCategories(){
        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("username",logindetails.getString("username",""));
        parms.putString("password",logindetails.getString("password",""));
        parms.putString("action","get_series_categories");
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"player_api.php", GET_SERIES_CATEGORIES, this,parms,false);

    }

    /**
     * Also answered with a JSON array and handled in SuccessResponseArray under
     * GET_SERIES_UNDER_CATEGORIES.
     */
    void GetSeriesListUnderCategory(String category_id){
        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("username",logindetails.getString("username",""));
        parms.putString("password",logindetails.getString("password",""));
        parms.putString("action","get_series");
        parms.putString("category_id",category_id);
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"player_api.php", GET_SERIES_UNDER_CATEGORIES, this,parms,false);


    }


    /**
     * Answered with a JSON object of info and episodes, parsed in SuccessResponse into a season
     * list.
     */
    void GetSessionListUnderSeries(String series_id){
        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("username",logindetails.getString("username",""));
        parms.putString("password",logindetails.getString("password",""));
        parms.putString("action","get_series_info");
        parms.putString("series_id",series_id);
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"player_api.php", GET_EPISODES_UNDER_SERIES, this,parms,false);

    }

    void GetVODInfor(String vod_id){
        // Clears the shared queue first, so a pending series or guide request is dropped and its
        // callback does not arrive after this VOD reply.
        cancelAllRequest();


        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("username",logindetails.getString("username",""));
        parms.putString("password",logindetails.getString("password",""));
        parms.putString("action","get_vod_info");
        parms.putString("vod_id",vod_id);
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"player_api.php", GET_VOD_INFO, this,parms,false);

    }

    /**
     * Fetches one stream's guide from the API instead of the local database; the reply is parsed
     * in the GET_EPG_API_CALL branch, whose entries carry no parent_id.
     */
    void GetEPGEachChannelByAPI(String channel_id){
        JSONRequestResponse mResponse = new JSONRequestResponse(context);
        Bundle parms = new Bundle();
        parms.putString("username",logindetails.getString("username",""));
        parms.putString("password",logindetails.getString("password",""));
        parms.putString("action","get_simple_data_table");
        parms.putString("stream_id",channel_id);
        MyVolley.init(context);
        mResponse.getResponse(Request.Method.POST, xtream_code_server_ip_port+"player_api.php", GET_EPG_API_CALL, this,parms,false);

    }

    void cancelAllRequest(){
        // A filter that returns true matches every request in the shared queue, including requests
        // queued by other callers of MyVolley.
        MyVolley.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    void CancelAllRequest(){
        MyVolley.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Every failure, whatever its request code, is reported through listner.ErrorOnApiCall; the
     * series listener is not told.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {

        listner.ErrorOnApiCall();

    }

    /**
     * Dispatches on the request code that was sent with the request; a code with no branch here is
     * ignored.
     */
    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {

        if(requestCode==LOGIN){
            try {
                JSONObject res = response.getJSONObject("user_info");
                int auth = res.getInt("auth");
                // An auth of 0 means the server rejected the credentials; the user sees an alert
                // and the listener gets ErrorOnApiCall.
                if (auth==0){
                    ShowErrorAlert(context,"Please enter correct username and password");

                    listner.ErrorOnApiCall();

                }else{
                    // Only an "Active" status, matched in any case, saves the account; any other
                    // status is shown to the user as the alert text.
                    if (res.getString("status").equalsIgnoreCase("Active")){
                        String username = res.getString("username");
                        String password = res.getString("password");
                        String message = res.getString("message");
                        String auth1 = res.getString("auth");
                        String status1 = res.getString("status");
                        String exp_date = res.getString("exp_date");
                        String is_trial = res.getString("is_trial");
                        String active_cons = res.getString("active_cons");
                        String created_at = res.getString("created_at");
                        // Read as an int and then turned into text, so a value that is not an
                        // integer throws and the login ends in ErrorOnApiCall.
                        String max_connections = String.valueOf(res.getInt("max_connections"));

                        JSONObject server_info = response.getJSONObject("server_info");
                        String url = server_info.getString("url");
                        String port = server_info.getString("port");

                        SharedPreferences.Editor rem = logindetails.edit();
                        rem.putString("username", username);
                        rem.putString("password", password);
                        rem.putString("message", message);
                        rem.putString("auth", auth1);
                        rem.putString("status", status1);
                        rem.putString("exp_date", exp_date);
                        rem.putString("is_trial", is_trial);
                        rem.putString("active_cons", active_cons);
                        rem.putString("created_at", created_at);
                        rem.putString("max_connections", max_connections);
                        rem.putString("url", url);
                        rem.putString("port", port);
                        // commit writes synchronously, so the values are stored before onSuccess
                        // runs and the listener can read them back from logindetails.
                        rem.commit();

                        // Login delivers no channel lists; the three list arguments are null.
                        listner.onSuccess(logindetails, null, null, null);


                    }else {

                        String error_message = res.getString("status");
                        ShowErrorAlert(context,error_message);

                        listner.ErrorOnApiCall();

                    }
                }
            }catch (Exception e){
                // A missing field or a wrong type anywhere in the reply ends here, so partly read
                // values are never saved.
                e.printStackTrace();
                listner.ErrorOnApiCall();
            }
        }else if(requestCode==MAC_AUTH){
            try {
                JSONObject res = response.getJSONObject("response");

                // Both a fresh registration ("success") and an already registered MAC yield the
                // stored username and password from the data object.
                if (res.getString("status").equalsIgnoreCase("success")) {
                    JSONObject data = res.getJSONObject("data");
                    String username = data.getString("username");
                    String password = data.getString("password");
                    listner.onMACAuthenticationSuccess(username,password);
                }else if(res.getString("message").equalsIgnoreCase("MAC address already exists")){
                    JSONObject data = res.getJSONObject("data");
                    String username = data.getString("username");
                    String password = data.getString("password");
                    listner.onMACAuthenticationSuccess(username,password);
                }else {

                    // Any other reply shows its message to the user and reports ErrorOnApiCall.
                    String error_message = res.getString("message");
                    ShowErrorAlert(context,error_message);

                    listner.ErrorOnApiCall();

                }

            }catch (Exception e){
                e.printStackTrace();
                listner.ErrorOnApiCall();
            }


        }else if (requestCode==GET_CHANNEL_DATA){

            // Live categories, movie categories and radio streams are built in one pass and
            // delivered together.
            ArrayList<HashMap> LiveCategoryList = new ArrayList<HashMap>();
            ArrayList<HashMap> MovieCategoryList = new ArrayList<HashMap>();
            ArrayList<HashMap> RadioList = new ArrayList<HashMap>();



            //Creating A Blank Category Named Uncategorised Live
            HashMap uncategorisedlivecategory = new HashMap<>();
            // Kept at index 0, because channels with a JSON null category are later added to
            // LiveCategoryList.get(0); nothing may be inserted before it.
            uncategorisedlivecategory.put("cat_id", "-1");
            uncategorisedlivecategory.put("cate_name", "Uncategorised Channels");
            uncategorisedlivecategory.put("channels", new ArrayList<HashMap>());
            LiveCategoryList.add(uncategorisedlivecategory);

                try {

                    // Missing categories or live arrays throw to the outer catch, so the whole
                    // load ends in ErrorOnApiCall.
                    JSONObject categories = response.getJSONObject("categories");
                    JSONArray live = categories.getJSONArray("live");
                    for (int i = 0; i < live.length(); i++) {

                        JSONObject object = live.getJSONObject(i);
                        HashMap eachlivecategory = new HashMap();
                        eachlivecategory.put("cat_id", object.getString("category_id"));
                        eachlivecategory.put("cate_name", object.getString("category_name"));
                        eachlivecategory.put("channels", new ArrayList<HashMap>());
                        LiveCategoryList.add(eachlivecategory);

                    }


                    // Movie categories are optional: if they are missing, the list stays empty and
                    // every movie below finds no category and is left out.
                    try {
                        JSONArray movie = categories.getJSONArray("movie");
                        for (int i = 0; i < movie.length(); i++) {
                            JSONObject object = movie.getJSONObject(i);
                            HashMap eachmoviecategory = new HashMap();
                            eachmoviecategory.put("cat_id", object.getString("category_id"));
                            eachmoviecategory.put("cate_name", object.getString("category_name"));
                            eachmoviecategory.put("channels", new ArrayList<HashMap>());
                            MovieCategoryList.add(eachmoviecategory);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Each value of this object is one stream, sorted into the live, movie or
                    // radio list by its stream_type.
                    JSONObject available_channels = response.getJSONObject("available_channels");
                    for (Iterator itr = available_channels.keys(); itr.hasNext(); ) {


                        String key = (String) itr.next();
                        JSONObject object = available_channels.getJSONObject(key);

                        // "live" and "created_live" streams are treated the same.
                        if (object.getString("stream_type").equals("live")||object.getString("stream_type").equals("created_live")) {
                            // org.json's getString returns the text "null" for a JSON null, which
                            // is what this comparison catches.
                            if (!object.getString("category_id").equals("null")) {
                                HashMap eachchannels = new HashMap<>();
                                eachchannels.put("Name", object.getString("name"));
                                eachchannels.put("ID", object.getInt("stream_id"));
                                eachchannels.put("epg_channel_id", object.getString("epg_channel_id"));
                                eachchannels.put("KeyPicture", object.getString("stream_icon"));
                                eachchannels.put("num", object.getString("num"));
                                // isArchive is set only when tv_archive reads as an int; otherwise
                                // the key is left out of the channel map and the channel is still
                                // kept.
                                try{
                                if(object.getInt("tv_archive")==0){
                                    eachchannels.put("isArchive",false);

                                }else {
                                    eachchannels.put("isArchive",true);

                                }
                                }catch (Exception e){
                                    e.printStackTrace();

                                }

                                String cat_id = object.getString("category_id");
                                // The loop does not stop at the first match, so a category id
                                // listed twice gets the channel in each copy; an id matching no
                                // category leaves the channel out of every list.
                                for(int i =0;i<LiveCategoryList.size();i++){
                                    if(cat_id.equalsIgnoreCase(LiveCategoryList.get(i).get("cat_id").toString())){
                                        if(LiveCategoryList.get(i).get("channels")==null){
                                            ArrayList<HashMap> arr = new ArrayList<HashMap>();
                                            LiveCategoryList.get(i).put("channels", arr);
                                        }
                                        ((ArrayList<HashMap>)LiveCategoryList.get(i).get("channels")).add(eachchannels);
                                    }


                                }


                            }else {
                                //If any Channels Found Without Category ID Then Adding them into Uncategorised Live
                                HashMap eachchannels = new HashMap<>();
                                eachchannels.put("Name", object.getString("name"));
                                eachchannels.put("ID", object.getInt("stream_id"));
                                eachchannels.put("KeyPicture", object.getString("stream_icon"));
                                eachchannels.put("epg_channel_id", object.getString("epg_channel_id"));
                                eachchannels.put("num", object.getString("num"));
                                try{
                                    if(object.getInt("tv_archive")==0){
                                        eachchannels.put("isArchive",false);

                                    }else {
                                        eachchannels.put("isArchive",true);

                                    }
                                }catch (Exception e){
                                    e.printStackTrace();

                                }

                                ((ArrayList<HashMap>)LiveCategoryList.get(0).get("channels")).add(eachchannels);
                            }
                        }
                        else if (object.getString("stream_type").equals("movie")) {

                            // Unlike live channels, movies with a JSON null category are not
                            // collected anywhere.
                            if (!object.getString("category_id").equals("null")) {

                                HashMap eachchannels = new HashMap<>();
                                // num is stored as an int here, while live channel maps hold it as
                                // a string.
                                eachchannels.put("num", object.getInt("num"));
                                eachchannels.put("Name", object.getString("name"));
                                eachchannels.put("ID", object.getInt("stream_id"));
                                eachchannels.put("KeyPicture", object.getString("stream_icon"));
                                eachchannels.put("added", object.getString("added"));
                                eachchannels.put("container_extension", object.getString("container_extension"));
                                String cat_id = object.getString("category_id");
                                for(int i =0;i<MovieCategoryList.size();i++){
                                    if(cat_id.equalsIgnoreCase(MovieCategoryList.get(i).get("cat_id").toString())){
                                        if(MovieCategoryList.get(i).get("channels")==null){
                                            ArrayList<HashMap> arr = new ArrayList<HashMap>();
                                            MovieCategoryList.get(i).put("channels", arr);
                                        }
                                        ((ArrayList<HashMap>)MovieCategoryList.get(i).get("channels")).add(eachchannels);
                                    }
                                }
                            }
                        } else if (object.getString("stream_type").equals("radio_streams")) {
                            // Radio streams ignore categories and go into one flat list.
                            HashMap eachchannels = new HashMap<>();
                            eachchannels.put("Name", object.getString("name"));
                            eachchannels.put("ID", object.getInt("stream_id"));
                            eachchannels.put("KeyPicture", object.getString("stream_icon"));

                            RadioList.add(eachchannels);

                        }
                    }
                    // The guide is refreshed at most once per day: the date text in dd-MMM-yyyy
                    // form is compared with the one saved after the last successful download.
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                    String formattedDate = df.format(c);

                    // When the saved date equals today's text, the lists are delivered at once;
                    // any other value, including a missing key, starts a full guide download
                    // before delivery.
                    if(formattedDate.equalsIgnoreCase(logindetails.getString("last_epg_update_date",""))) {
                        listner.onSuccess(logindetails, LiveCategoryList, MovieCategoryList, RadioList);
                    }else{
                        // Delivery then happens in the task's onPostExecute, after the XMLTV
                        // download has finished or failed.
                        new GetAllChannelEpgData(xtream_code_server_ip_port,listner,context,LiveCategoryList,MovieCategoryList,RadioList).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listner.ErrorOnApiCall();
                }

        }else if(requestCode==GET_EPGLIST_EACH_CHANNEL){

            try {
                ArrayList<HashMap> epglist = new ArrayList<>();

                    // Each entry of epg_listings becomes one map, and the whole list is passed to
                    // onEPGDataSuccess with the saved login details.
                    JSONArray epg = response.getJSONArray("epg_listings");
                    for (int i = 0; i < epg.length(); i++) {
                       HashMap eachepg = new HashMap();
                        JSONObject obj = epg.getJSONObject(i);
                        eachepg.put("channel_id",obj.getString("channel_id"));
                        eachepg.put("start",obj.getString("start"));
                        eachepg.put("end",obj.getString("end"));
                        eachepg.put("title",obj.getString("title"));
                        eachepg.put("description",obj.getString("description"));
                        // Tags every entry with the static epgparentstreamid shared by all
                        // instances.
                        eachepg.put("parent_id",epgparentstreamid);
                        epglist.add(eachepg);
                    }
                    listner.onEPGDataSuccess(logindetails,epglist);

            }
            catch (JSONException e) {
                e.printStackTrace();
                listner.ErrorOnApiCall();
            }
        }
        else if (requestCode == GET_VOD_INFO) {

            try {
                // Only the info object of the VOD reply is passed on, unparsed.
                JSONObject info = response.getJSONObject("info");
                listner.onReceiveVODInfo(info);

            }catch (Exception e){
                e.printStackTrace();
                listner.ErrorOnApiCall();
            }

        }else if (requestCode==GET_EPISODES_UNDER_SERIES){
            ArrayList<HashMap> session_list = new ArrayList<>();

            try {
                JSONObject info_session = response.getJSONObject("info");
                JSONObject episodes = response.getJSONObject("episodes");
                // Season keys are parsed as integers and sorted numerically, so keys "10", "2" and
                // "1" come out as seasons 1, 2, 10, where text order would put "10" before "2".
                Iterator<?> keys = episodes.keys();
                ArrayList<Integer> list = new ArrayList<>();

                while( keys.hasNext() ){
                    String key = (String)keys.next();
                    list.add(Integer.parseInt(key));
                }

                Collections.sort(list);


                for (int i = 0; i < list.size(); i++) {
                    String key = String.valueOf(list.get(i));
                    JSONArray episdoes_under_session = episodes.getJSONArray(key);
                    HashMap each_session = new HashMap();
                    each_session.put("name","Season "+key);
                    // Every season gets the series cover from info, since seasons carry no image
                    // of their own here.
                    each_session.put("cover",info_session.getString("cover"));

                    ArrayList<HashMap> episode_list = new ArrayList<>();
                    for(int j=0;j<episdoes_under_session.length();j++){
                        HashMap each_episodes = new HashMap();
                        JSONObject obj = episdoes_under_session.getJSONObject(j);
                        each_episodes.put("id",obj.getString("id"));
                        each_episodes.put("title",obj.getString("title"));
                        each_episodes.put("container_extension",obj.getString("container_extension"));
                        JSONObject info = obj.getJSONObject("info");
                        each_episodes.put("movie_image",info.getString("movie_image"));
                        each_episodes.put("plot",info.getString("plot"));
                        // A missing episode name falls back to the position in its season, so the
                        // third entry becomes "Episode 3".
                        try {
                            each_episodes.put("name", info.getString("name"));
                        }catch (Exception e){
                            each_episodes.put("name","Episode "+(j+1));
                        }
                        each_episodes.put("releasedate",info.getString("releasedate"));
                        try{
                            // A missing duration_secs is stored as an empty string rather than
                            // failing the episode.
                            each_episodes.put("duration_secs",info.getString("duration_secs"));

                        }catch (Exception e){
                            each_episodes.put("duration_secs","");
                        }
                        each_episodes.put("rating",info.getString("rating"));

                        episode_list.add(each_episodes);


                    }

                    each_session.put("episode_list",episode_list);

                    session_list.add(each_session);
                }
            }catch (Exception e){
                // On a parse error the seasons built so far are still delivered below, and
                // ErrorOnApiCall is not called.
                e.printStackTrace();
            }

            listner_series.onReceiveSeriesSessions(session_list);
        }else if (requestCode==GET_EPG_API_CALL){
            try {
              ArrayList<HashMap> epglist = new ArrayList<>();

             // Same fields as the GET_EPGLIST_EACH_CHANNEL branch, but without parent_id.
             JSONArray epg = response.getJSONArray("epg_listings");
                for (int i = 0; i < epg.length(); i++) {
                    HashMap eachepg = new HashMap();
                    JSONObject obj = epg.getJSONObject(i);
                    eachepg.put("channel_id",obj.getString("channel_id"));
                    eachepg.put("start",obj.getString("start"));
                    eachepg.put("end",obj.getString("end"));
                    eachepg.put("title",obj.getString("title"));
                    eachepg.put("description",obj.getString("description"));
                    epglist.add(eachepg);
                }
                listner.onEPGDataSuccess(logindetails,epglist);

        }
        catch (JSONException e) {
            e.printStackTrace();
            listner.ErrorOnApiCall();
        }
    }

    }

    @Override
    public void SuccessResponseArray(JSONArray response, int requestCode) {

        // Builds id and name pairs; a parse error stops the loop, and the categories read so far
        // are still delivered.
        if (requestCode==GET_SERIES_CATEGORIES){
            ArrayList<HashMap> series_categories = new ArrayList<>();

            try {
                for (int i =0;i<response.length();i++){
                    HashMap each_searies_categories = new HashMap();
                    JSONObject obj = response.getJSONObject(i);
                    each_searies_categories.put("category_id",obj.getString("category_id"));
                    each_searies_categories.put("category_name",obj.getString("category_name"));
                    series_categories.add(each_searies_categories);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            listner_series.onReceiveSeriesCaregories(series_categories);
        }else if (requestCode==GET_SERIES_UNDER_CATEGORIES){
            ArrayList<HashMap> series_list_under_category = new ArrayList<>();
            try {

                for (int i=0;i<response.length();i++){
                    HashMap each_searies = new HashMap();
                    JSONObject obj = response.getJSONObject(i);
                    // num and series_id are read as ints, so a non-numeric value stops the loop,
                    // and the series read so far are delivered.
                    each_searies.put("num",obj.getInt("num"));
                    each_searies.put("name",obj.getString("name"));
                    each_searies.put("series_id",obj.getInt("series_id"));
                    each_searies.put("cover",obj.getString("cover"));
                    each_searies.put("plot",obj.getString("plot"));
                    each_searies.put("cast",obj.getString("cast"));
                    each_searies.put("director",obj.getString("director"));
                    each_searies.put("genre",obj.getString("genre"));
                    each_searies.put("rating",obj.getString("rating"));
                    each_searies.put("releaseDate",obj.getString("releaseDate"));
                    each_searies.put("youtube_trailer",obj.getString("youtube_trailer"));
                    series_list_under_category.add(each_searies);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            listner_series.onReceiveSeriesList(series_list_under_category);
        }
    }

    /**
     * Replies that arrive as raw text are not handled.
     */
    @Override
    public void SuccessResponseRaw(String response, int requestCode) {

    }

    /**
     * Reads the whole file in 1024-character chunks; a 1500-character file takes one full read of
     * 1024 and then one of 476.
     */
    String loadFileAsString(String filename) throws java.io.IOException {
        final int BUFLEN=1024;
        BufferedReader fs = new BufferedReader(new FileReader(filename), BUFLEN);
        StringBuffer fileData = new StringBuffer(BUFLEN);

        char[] buf = new char[BUFLEN];
        int numRead=0;
        while((numRead=fs.read(buf)) != -1){
            // Appends only numRead characters, so a short final read adds no stale characters from
            // the buffer.
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
            buf = new char[BUFLEN];
        }
        fs.close();
        return fileData.toString();
    }

    /**
     * Reads the eth0 address from sysfs; when that file cannot be read, the IOException is printed
     * and null is returned.
     */
    public String getMacAddressEthernet() {
        String result=null;

        try {

            // Keeps the first 17 characters, the length of six two-digit hex pairs joined by
            // colons, which drops the file's trailing newline.
            result=loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0,17);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }
    /**
     * Searches the system's network interfaces for one named wlan0; if none is found, or any
     * exception occurs, the result is an empty string.
     */
    public String getWIFIMacAddress(){
        try {
            String interfaceName = "wlan0";
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)){
                    continue;
                }

                byte[] mac = intf.getHardwareAddress();
                if (mac==null){
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // %02X prints negative bytes as unsigned, so the byte 0xAB gives "AB:"; six
                    // bytes give 18 characters before the last colon is removed.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length()>0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) { }
        return "";
    }

    /**
     * Static, so it can be called without an instance; any failure while building or showing the
     * dialog is printed and dropped.
     */
    public static void ShowErrorAlert(Context c,String text){
        try {
            final AlertDialog.Builder alertDialogBuilder;

            // From Lollipop on, the Material alert theme is used; older versions use the default
            // dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(c, android.R.style.Theme_Material_Dialog_Alert);
            }else {
                alertDialogBuilder = new AlertDialog.Builder(c);
            }

            // set title
            alertDialogBuilder.setTitle("Error!!!");

            // set dialog message
            alertDialogBuilder
                    .setMessage(text)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // The handler is empty because an AlertDialog button closes the dialog on
                        // its own.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            final AlertDialog alertDialog = alertDialogBuilder.create();
            // Together with setCancelable(false), this means the OK button is the only way to
            // close the alert.
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Loads one channel's guide rows from the local database off the main thread and reports them
     * from onPostExecute on the main thread.
     */
    private class GetEPGData extends AsyncTask<String, String, String> {
        private ArrayList<HashMap> epglist;
        private PrivaLinListner listner;
        private Context mContext;
        private String id;
        private Boolean isFirstChannel = false;
        private Boolean isLastChannel = false;
        private int rand_num = 0;


        public GetEPGData(PrivaLinListner listnern,String channelid,Context localcontext,Boolean isFirstChannel,Boolean isLastChannel,int rand_num) {
            this.listner= listnern;
            mContext= localcontext;
            this.id = channelid;
            this.isFirstChannel = isFirstChannel;
            this.isLastChannel = isLastChannel;
            this.rand_num = rand_num;

        }

        @Override
        protected void onPreExecute() {
            // Only the first channel of a sequence shows the progress dialog, so callers looping
            // over channels must flag the first and last calls.
            if (isFirstChannel){
                ShowProgressDilog(mContext);
            }

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
            // If the query throws, epglist stays null, and the listener receives null rather than
            // an empty list.
            epglist = mDbHelper.GetEpgData(id);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The last channel closes the dialog opened by the first, before its own data is
            // delivered.
            if (isLastChannel){
                DismissProgress(mContext);
            }
            listner.onEPGDataSuccess(logindetails, epglist);


        }

    }

    /**
     * Creates a new dialog on each call with the library's own layout on a transparent background,
     * and stores it in pDialog for DismissProgress.
     */
    void ShowProgressDilog(Context c){
        try {
            pDialog = new ProgressDialog(c);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pDialog.setContentView(R.layout.layout_progress_dilog);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void DismissProgress(Context c){
        // Safe to call when no dialog was ever shown or when it is already closed.
        if(pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    /**
     * Downloads the server's XMLTV guide and feeds it to an XMLHandler on a background thread,
     * then delivers the channel lists it was given whether or not the download worked.
     */
    private class GetAllChannelEpgData extends AsyncTask<String, String, String> {

        private PrivaLinListner listner;
        String url="";
        private Context mContext;
        ArrayList<HashMap> LiveCategoryList;
        ArrayList<HashMap> MovieCategoryList;
        ArrayList<HashMap> RadioList;


        public GetAllChannelEpgData(String ip,PrivaLinListner listnern, Context localcontext,ArrayList<HashMap> LiveCategoryList,ArrayList<HashMap> MovieCategoryList,ArrayList<HashMap> RadioList) {
            this.url = ip;
            this.listner= listnern;
            mContext= localcontext;
            this.LiveCategoryList=LiveCategoryList;
            this.MovieCategoryList=MovieCategoryList;
            this.RadioList=RadioList;


        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            try {

                /* Get a SAXParser from the SAXPArserFactory. */
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                // Namespace awareness is switched on before the parser is created, so the reader
                // reports namespace information to the handler.
                saxPF.setNamespaceAware(true);
                SAXParser saxP = saxPF.newSAXParser();
                XMLReader xmlR = saxP.getXMLReader();

                /* Keep external entities of the remote XML from being resolved */
                try {
                    // Stops the parser from resolving external entities in the downloaded XML; if
                    // the parser rejects either feature, the error is printed and parsing goes
                    // ahead.
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                /* Get the XML */
                URL url = new URL(this.url+"/xmltv.php?username="+logindetails.getString("username","")+"&password="+logindetails.getString("password",""));

                /* Create a new ContentHandler and apply it to the XML-Reader*/
                XMLHandler myXMLHandler = new XMLHandler(mContext);
                // The local variable url shadows the field of the same name, which is why the
                // address above is built from this.url.
                xmlR.setContentHandler(myXMLHandler);

                /* Parse the xml-data from our URL. */
                try {
                    xmlR.parse(new InputSource(url.openStream()));
                } finally {
                    // The handler is closed in finally, so it is closed even when the download or
                    // the parse throws.
                    myXMLHandler.close();
                }


            } catch (Exception e) {
                e.printStackTrace();
                // A non-null result marks a failure for onPostExecute; null means the parse
                // finished.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String error) {

            // Uses the same date format as the check in SuccessResponse, so the saved value
            // matches that comparison on the same day.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedDate = df.format(c);


            // A failed download leaves the last update date, so the next load tries again.
            if (error == null) {
                SharedPreferences.Editor rem = logindetails.edit();
                rem.putString("last_epg_update_date",formattedDate);
                rem.commit();
            }
            // The lists are delivered after success and failure alike, so a guide error never
            // blocks the channel load.
            listner.onSuccess(logindetails, LiveCategoryList, MovieCategoryList, RadioList);

        }

    }
}
