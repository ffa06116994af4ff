/*
 * Reads username, password and panel address, sends the login request and, once the login callback
 * reports success, hands off to LoadingScreenActivity. The click listener checks the fields, adds
 * a trailing slash to the URL if it lacks one, starts the call and shows a progress dialog that
 * cannot be cancelled. onSuccess and ErrorOnApiCall both dismiss that dialog. onCreate also writes
 * default player settings when none exist and builds the wrong-credentials alert ahead of time, so
 * the error callback only has to show it.
 */
package app.dravevel.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.dravevel.R;
import app.dravevel.Utils.Constant;

import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinAPICall;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListner;
import com.privalin.xtreamcodeslib.PrivaLinData.PrivaLinListnerSeries;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Checks that the credentials are filled in and logs in against the panel address typed in. On success it
 * stores that URL as "ip" for LoadingScreenActivity.
 */
public class LoginActivity extends AppCompatActivity implements PrivaLinListner, PrivaLinListnerSeries
{
    EditText username_login, password_login, url_login;
    TextView add_user_login;
    PrivaLinAPICall objxtreme;
    /**
     * serverdetails receives "ip" on success. settingsdetails holds the player defaults written by
     * setSettings.
     */
    SharedPreferences logindetails, serverdetails, settingsdetails;
    ProgressDialog pDialog;
    /**
     * Built once in onCreate and reused for every failed attempt.
     */
    AlertDialog loginErrorAlert;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Constant.layout_type.equalsIgnoreCase ("tablet")) {
            setContentView (R.layout.activity_login_tab);
        } else {
            setContentView (R.layout.activity_login);
        }
        logindetails = getSharedPreferences ("logindetails", MODE_PRIVATE);
        serverdetails = getSharedPreferences ("serverdetails", MODE_PRIVATE);
        settingsdetails = getSharedPreferences ("settingsdetails", MODE_PRIVATE);
        initView ();

        add_user_login.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v)
            {
                // The username is checked first, so at most one field error is set per click. A
                // value made only of spaces is not empty and passes.
                if (username_login.getText ().toString ().equalsIgnoreCase (""))
                {
                    username_login.setError ("Please enter your username");
                } else if (password_login.getText ().toString ().equalsIgnoreCase (""))
                {

                    password_login.setError ("Please enter your password");
                } else {
                    // The login target is the panel address typed in url_login, kept as Constant.SERVER_URL.
                    String url = url_login.getText ().toString ().trim ();
                    // A URL without a trailing slash gets one added; one that already ends in "/"
                    // is kept as typed.
                    Constant.SERVER_URL = url.endsWith ("/") ? url : url + "/";
                    objxtreme = new PrivaLinAPICall (Constant.SERVER_URL, LoginActivity.this);
                    objxtreme.Login (username_login.getText ().toString (), password_login.getText ().toString ());
                    // The dialog cannot be cancelled, so it stays up until onSuccess or
                    // ErrorOnApiCall dismisses it.
                    ShowProgressDilog (LoginActivity.this);
                }
            }
        });
        // An empty "player" value means no settings have been saved yet, so the defaults are
        // written.
        if (settingsdetails.getString ("player", "").equalsIgnoreCase ("")) {
            setSettings ();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setMessage ("Wrong Username or Password . Try Again!!!");
        builder.setCancelable (true);
        builder.setPositiveButton (
                "OK",
                new DialogInterface.OnClickListener () {
                    public void onClick (DialogInterface dialog, int id)
                    {
                        // Both fields are emptied on OK, so the next attempt starts from blank
                        // input.
                        username_login.setText ("");
                        password_login.setText ("");
                        dialog.cancel ();
                    }
                });
        loginErrorAlert = builder.create ();
    }

    void setSettings ()
    {
        SharedPreferences.Editor editor = settingsdetails.edit ();
        editor.putString ("player", "default_player");
        editor.putString ("time_format", "HH:mm");
        editor.putString ("epg_timeline", "channels_with_epg");
        editor.putString ("type", "positive");
        editor.putString ("hour", "0");
        editor.putString ("timezone_hour", "0");
        // commit writes synchronously, so the defaults are in place before onCreate goes on.
        editor.commit ();
    }

    void initView ()
    {
        username_login = findViewById (R.id.username_login);
        password_login = findViewById (R.id.password_login);
        url_login = findViewById (R.id.url_login);
        add_user_login = findViewById (R.id.add_user_login);
        // Giving the login button focus on open stops a text field from taking it first.
        add_user_login.setFocusable (true);
        add_user_login.setFocusableInTouchMode (true);
        add_user_login.requestFocus ();
    }

    void ShowProgressDilog (Context context)
    {
        // The custom layout is set after show(), and the window background is made transparent so
        // only that layout is seen.
        pDialog = new ProgressDialog (context, R.style.pg_style);
        pDialog.show ();
        pDialog.setCancelable (false);
        pDialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
        pDialog.setContentView (R.layout.layout_progress_dilog);
    }

    void DismissProgress (Context context)
    {
        // Does nothing when no dialog was shown or it has already been dismissed.
        if (pDialog != null && pDialog.isShowing ())
        {
            pDialog.dismiss ();
        }
    }

    @Override
    public void onSuccess (SharedPreferences pref, ArrayList<HashMap> LiveChannelCategory, ArrayList<HashMap> movieCategory, ArrayList<HashMap> radioCategory)
    {
        DismissProgress (LoginActivity.this);
        SharedPreferences.Editor editor = serverdetails.edit ();
        // The URL is stored only after a successful login, so a failed attempt leaves the saved
        // address unchanged.
        editor.putString ("ip", Constant.SERVER_URL);
        editor.commit ();
        logindetails = pref;
        // LoadingScreenActivity reads this saved "ip" to make its first request.
        startActivity (new Intent (LoginActivity.this, LoadingScreenActivity.class));
        finish ();
    }

    /**
     * Unused callback. This screen only acts on onSuccess and ErrorOnApiCall.
     */
    @Override
    public void onMACAuthenticationSuccess (String username, String password)
    {

    }

    @Override
    public void ErrorOnApiCall ()
    {
        DismissProgress (LoginActivity.this);
        // The alert was created in onCreate, so it is ready even if the first attempt fails.
        loginErrorAlert.show ();
    }

    @Override
    public void onEPGDataSuccess (SharedPreferences pref, ArrayList<HashMap> hashMap)
    {

    }

    @Override
    public void onReceiveVODInfo (JSONObject jsonObject)
    {

    }

    @Override
    public void onReceiveSeriesList (ArrayList<HashMap> arrayList)
    {

    }

    @Override
    public void onReceiveSeriesCaregories (ArrayList<HashMap> arrayList)
    {

    }

    @Override
    public void onReceiveSeriesSessions (ArrayList<HashMap> arrayList)
    {

    }
}
