/*
 * Shows a full-screen, landscape settings screen with five focusable tiles (user, parental
 * control, back, info, logout) and three detail panels that the tiles open and close. onCreate
 * inflates a phone or tablet layout and binds every view in iniView. It then wires the focus
 * effects, fills in device details, sets up PIN handling, and copies stored login values into the
 * user panel before attaching the click handlers. Three SharedPreferences files hold the shared
 * state: login details feed the user panel, the parental file holds the PIN that ChangeePin reads
 * and rewrites, and all three are passed to Constant.Logout. gotonormal is the common reset that
 * hides every panel and restores the Configuration header.
 */
package app.dravevel.Activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dravevel.R;
import app.dravevel.Utils.Constant;

/**
 * Each tile click rewrites the title, big icon, indicators and panel visibility together, so at
 * most one detail panel is open after any click.
 */
public class Update_Configaration extends AppCompatActivity {


    /**
     * Rd1 to Rd5 are indicators paired with the user, parental, back, info and logout tiles in
     * that order, as both the focus and click handlers use them.
     */
    RelativeLayout Slide_Config_Main_View, user_view_config, per_view_config, back_view_config, info_view_config, Update_Logout, Rd1, Rd2, Rd3, Rd4, Rd5;
    /**
     * Header icon and title that every tile click rewrites; gotonormal and the back tile set them
     * back to the Configuration state.
     */
    ImageView Big_Icon_Config;
    TextView Big_Name_Config;



    //Userinfo Details

    LinearLayout User_Details_View;
    /**
     * Filled once in onCreate from the logindetails preferences and not refreshed while the screen
     * stays open.
     */
    TextView username_userinfo, accountstatus_userinfo, expdate_userinfo, istrial_userinfo, active_connections_userinfo, created_at_userinfo, max_connections_userinfo;




    //Device Info Details

    LinearLayout Info_Details_View;
    /**
     * Filled by FIND_All_DETAILS from a fixed version string and android.os.Build values.
     */
    TextView Config_virson, Model_Name, Device_Version, Manufacturer, Build_Date;



    //Parental Details


    LinearLayout Parental_Details_View;
    /**
     * PIN entry fields read by the save handler in ChangeePin; the old-pin field is hidden while
     * no PIN is stored.
     */
    EditText old_password_parental_control_s, new_password_parental_control_s, confirm_password_parental_control_s;
    TextView save_parental_control_s;


    //Shared_prefrence

    SharedPreferences settingsdetails;
    /**
     * Holds the parental PIN under the key "pin"; a missing or empty value is treated as no PIN
     * set.
     */
    SharedPreferences parentalSetupPreference;
    /**
     * Source of the account values shown in the user panel, and one of the three files handed to
     * Constant.Logout.
     */
    SharedPreferences logindetails;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Any layout_type other than "tablet", in any letter case, falls back to the phone layout;
        // both layouts need every id iniView looks up, or later calls on the null views throw
        // NullPointerException.
        if (Constant.layout_type.equalsIgnoreCase("tablet")) {
            setContentView(R.layout.activity_update_configaration_tab);
        } else {
            setContentView(R.layout.activity_update_configaration);
        }

        // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
        // while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);




        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        // Mode 0 is Context.MODE_PRIVATE; the file names must match those used wherever else these
        // preferences are written.
        settingsdetails = getSharedPreferences("settingsdetails", 0);
        parentalSetupPreference = getSharedPreferences("parentalSetupPreference", 0);
        logindetails = getSharedPreferences("logindetails", 0);



        // iniView must follow setContentView, because findViewById searches the inflated layout.
        // It must also precede Focus, FIND_All_DETAILS, ChangeePin and the setText calls below,
        // which all use the fields it assigns.
        iniView();


        Focus();

        FIND_All_DETAILS();


        ChangeePin();







        username_userinfo.setText(logindetails.getString("username", ""));
        accountstatus_userinfo.setText(logindetails.getString("status", ""));

        // An empty result from Constant.getExpdate for the stored exp_date is shown as
        // "Unlimited"; any other result is shown as returned, from a second call with the same
        // input.
        if (!Constant.getExpdate(logindetails.getString("exp_date", "")).equalsIgnoreCase("")) {
            expdate_userinfo.setText(Constant.getExpdate(logindetails.getString("exp_date", "")));
        } else {
            expdate_userinfo.setText("Unlimited");
        }


        istrial_userinfo.setText(logindetails.getString("is_trial", ""));
        active_connections_userinfo.setText(logindetails.getString("active_cons", ""));
        // created_at goes through the same formatter without the Unlimited fallback, so an empty
        // result leaves this field blank.
        created_at_userinfo.setText(Constant.getExpdate(logindetails.getString("created_at", "")));
        max_connections_userinfo.setText(logindetails.getString("max_connections", ""));



        // Toggles the user panel: when hidden it opens it and closes the other two panels; when
        // already visible the click goes to gotonormal, which closes everything.
        user_view_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (User_Details_View.getVisibility() == View.GONE) {
                    Big_Name_Config.setText("User");
                    Big_Icon_Config.setImageResource(android.R.color.transparent);
                    Big_Icon_Config.setImageDrawable(getResources().getDrawable(R.drawable.user_config));
                    Rd1.setVisibility(View.VISIBLE);
                    Rd2.setVisibility(View.GONE);
                    Rd3.setVisibility(View.GONE);
                    Rd4.setVisibility(View.GONE);
                    User_Details_View.setVisibility(View.VISIBLE);
                    Info_Details_View.setVisibility(View.GONE);
                    Parental_Details_View.setVisibility(View.GONE);


                } else {
                    gotonormal();
                }


            }
        });


        // Same toggle for the parental panel, paired with Rd2; opening it does not clear any PIN
        // text typed earlier.
        per_view_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Parental_Details_View.getVisibility() == View.GONE) {
                    Parental_Details_View.setVisibility(View.VISIBLE);
                    Big_Name_Config.setText("Parental Control");
                    Big_Icon_Config.setImageResource(android.R.color.transparent);
                    Big_Icon_Config.setImageDrawable(getResources().getDrawable(R.drawable.parental_control_config));
                    Rd1.setVisibility(View.GONE);
                    Rd2.setVisibility(View.VISIBLE);
                    Rd3.setVisibility(View.GONE);
                    Rd4.setVisibility(View.GONE);
                    User_Details_View.setVisibility(View.GONE);
                    Info_Details_View.setVisibility(View.GONE);
                } else {
                    gotonormal();
                }


            }
        });


        // Sets the header and panels as gotonormal does, but shows Rd3, then finish() closes this
        // activity.
        back_view_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Big_Name_Config.setText("Configuration");
                Big_Icon_Config.setImageResource(android.R.color.transparent);
                Big_Icon_Config.setImageDrawable(getResources().getDrawable(R.drawable.mechanism));
                Rd1.setVisibility(View.GONE);
                Rd2.setVisibility(View.GONE);
                Rd3.setVisibility(View.VISIBLE);
                Rd4.setVisibility(View.GONE);

                User_Details_View.setVisibility(View.GONE);
                Info_Details_View.setVisibility(View.GONE);
                Parental_Details_View.setVisibility(View.GONE);




                finish();


            }
        });


        // Same toggle for the device info panel, paired with Rd4.
        info_view_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Info_Details_View.getVisibility() == View.GONE) {
                    Info_Details_View.setVisibility(View.VISIBLE);
                    Big_Name_Config.setText("Info");
                    Big_Icon_Config.setImageResource(android.R.color.transparent);
                    Big_Icon_Config.setImageDrawable(getResources().getDrawable(R.drawable.info_config));
                    Rd1.setVisibility(View.GONE);
                    Rd2.setVisibility(View.GONE);
                    Rd3.setVisibility(View.GONE);
                    Rd4.setVisibility(View.VISIBLE);
                    User_Details_View.setVisibility(View.GONE);


                    Parental_Details_View.setVisibility(View.GONE);
                } else {
                    gotonormal();
                }


            }
        });



        // Shows only the logout indicator, then passes this activity and all three preference
        // files to Constant.Logout, which decides what is cleared and where the user goes next.
        Update_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Rd1.setVisibility(View.GONE);
                Rd2.setVisibility(View.GONE);
                Rd3.setVisibility(View.GONE);
                Rd4.setVisibility(View.GONE);
                Rd5.setVisibility(View.VISIBLE);

                Constant.Logout(Update_Configaration.this, logindetails, settingsdetails, parentalSetupPreference);

            }
        });


    }




    /**
     * Each value is set in its own try block, so a failure on one field leaves the others filled;
     * failures are swallowed and that field keeps its layout text.
     */
    private void FIND_All_DETAILS() {


        try {

            // The version is a fixed string, not read from the package, and appears as "Version-
            // 1.12".
            String versionCode = "1.12";
            Config_virson.setText("Version"+ "-" + " " + versionCode);
        } catch (Exception e) {

        }


        try {

            String deviceName = Build.MODEL;
            Model_Name.setText(deviceName);

        } catch (Exception e) {

        }


        try {

            String deviceManufacturer = Build.MANUFACTURER;
            Manufacturer.setText(deviceManufacturer);

        } catch (Exception e) {

        }




        try {
            // Build_Date shows the radio firmware version from Build.getRadioVersion, not a date.
            String radioVersion = Build.getRadioVersion();
            Build_Date.setText(radioVersion);

        } catch (Exception e) {

        }

        try {

            // Device_Version shows Build.ID, the build identifier, rather than the Android release
            // number.
            String version = Build.ID;
            Device_Version.setText(version);

        } catch (Exception e) {

        }


    }


    /**
     * Sets the starting visibility of the old-pin field and installs the save handler; the handler
     * rereads the stored PIN on every click, so it follows a PIN set earlier in the same visit.
     */
    private void ChangeePin() {


        // The old-pin field is shown here when a pin is stored, and by the save handler once a
        // first pin is added, so a change in the same visit can fill it.
        if (parentalSetupPreference.getString("pin", "").equalsIgnoreCase("")) {
            old_password_parental_control_s.setVisibility(View.GONE);
        } else {
            old_password_parental_control_s.setVisibility(View.VISIBLE);
        }


        save_parental_control_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With a PIN stored, the fields are checked for emptiness in the order old, new,
                // confirm, and only the first empty one is reported by a toast.
                if (!parentalSetupPreference.getString("pin", "").equalsIgnoreCase("")) {

                    if (old_password_parental_control_s.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(Update_Configaration.this, "Please Enter Old Pin", Toast.LENGTH_SHORT).show();
                    } else if (new_password_parental_control_s.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(Update_Configaration.this, "Please Enter New Pin", Toast.LENGTH_SHORT).show();
                    } else if (confirm_password_parental_control_s.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(Update_Configaration.this, "Please Enter Confirm Pin", Toast.LENGTH_SHORT).show();
                    } else {

                        // Both comparisons use equalsIgnoreCase, so letters match in any case.
                        // Example: stored "1234", old "1234", new "5678", confirm "5678" saves
                        // "5678"; with confirm "5679" only the mismatch toast shows and "1234"
                        // stays stored.
                        if (parentalSetupPreference.getString("pin", "").equalsIgnoreCase(old_password_parental_control_s.getText().toString())) {

                            if (new_password_parental_control_s.getText().toString().equalsIgnoreCase(confirm_password_parental_control_s.getText().toString())) {
                                SharedPreferences.Editor editor = parentalSetupPreference.edit();
                                editor.putString("pin", new_password_parental_control_s.getText().toString());
                                // commit writes to storage synchronously, so the new PIN is in
                                // place before the success toast and before any later click
                                // rereads it.
                                editor.commit();

                                // Hiding the panel does not clear the entered text, so reopening
                                // it shows the previous values in the fields.
                                Parental_Details_View.setVisibility(View.GONE);
                                Toast.makeText(Update_Configaration.this, "Pin Successfully Changed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Update_Configaration.this, "New Pin and Confirm pin Doesn't Match", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Update_Configaration.this, "You Have Entered Wrong Old Pin", Toast.LENGTH_SHORT).show();
                        }

                    }


                } else {
                    // With no PIN stored no old PIN is asked for: only new and confirm must be
                    // filled and must match, ignoring case.
                    if (new_password_parental_control_s.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(Update_Configaration.this, "Please Enter New Pin", Toast.LENGTH_SHORT).show();
                    } else if (confirm_password_parental_control_s.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(Update_Configaration.this, "Please Enter Confirm Pin", Toast.LENGTH_SHORT).show();
                    } else {


                        if (new_password_parental_control_s.getText().toString().equalsIgnoreCase(confirm_password_parental_control_s.getText().toString())) {
                            SharedPreferences.Editor editor = parentalSetupPreference.edit();

                            editor.putString("pin", new_password_parental_control_s.getText().toString());
                            editor.commit();


                            Parental_Details_View.setVisibility(View.GONE);
                            old_password_parental_control_s.setVisibility(View.VISIBLE);
                            Toast.makeText(Update_Configaration.this, "Pin Successfully Added", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Update_Configaration.this, "New Pin and Confirm pin Doesn't Match", Toast.LENGTH_SHORT).show();
                        }

                    }
                }


            }
        });


    }


    /**
     * Returns the screen to its neutral state: Configuration title and icon, all three panels
     * hidden, Rd1 to Rd4 hidden. Rd5 is left as it is. Each toggle handler calls it when its own
     * panel is already open.
     */
    void gotonormal() {
        User_Details_View.setVisibility(View.GONE);
        Big_Name_Config.setText("Configuration");
        Big_Icon_Config.setImageResource(android.R.color.transparent);
        Big_Icon_Config.setImageDrawable(getResources().getDrawable(R.drawable.mechanism));
        Rd1.setVisibility(View.GONE);
        Rd2.setVisibility(View.GONE);
        Rd3.setVisibility(View.GONE);
        Rd4.setVisibility(View.GONE);

        Info_Details_View.setVisibility(View.GONE);
        Parental_Details_View.setVisibility(View.GONE);

    }


    /**
     * Installs the same focus effect on all five tiles. On gaining focus a tile plays
     * R.anim.enlarge, shows its indicator and gets a translucent white background; on losing focus
     * it plays R.anim.decrease, hides the indicator and turns transparent.
     */
    private void Focus() {

        user_view_config.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                try {
                    final int id;
                    if (hasFocus) {
                        id = R.anim.enlarge;
                        Rd1.setVisibility(View.VISIBLE);
                        // The colour is ARGB: alpha 0x77, which is 119 of 255 or about 47 percent
                        // opacity, over white.
                        user_view_config.setBackgroundColor(Color.parseColor("#77FFFFFF"));

                    } else {
                        id = R.anim.decrease;
                        Rd1.setVisibility(View.GONE);
                        user_view_config.setBackgroundColor(Color.TRANSPARENT);
                    }

                    Animation mAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), id);
                    // setFillAfter(true) holds the enlarged end state after the animation
                    // finishes; with false the decrease animation ends and the tile returns to its
                    // laid-out size.
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();

                } catch (Exception e) {
                    // Any exception stops the rest of this handler and is only logged, so the tile
                    // may keep its previous indicator or background while focus still moves on.
                    e.printStackTrace();
                }

            }

        });


        // Same focus effect for the parental tile, paired with Rd2.
        per_view_config.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                try {
                    final int id;
                    if (hasFocus) {
                        id = R.anim.enlarge;
                        Rd2.setVisibility(View.VISIBLE);
                        per_view_config.setBackgroundColor(Color.parseColor("#77FFFFFF"));

                    } else {
                        id = R.anim.decrease;
                        Rd2.setVisibility(View.GONE);
                        per_view_config.setBackgroundColor(Color.TRANSPARENT);
                    }

                    Animation mAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), id);
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


        // Same focus effect for the back tile, paired with Rd3.
        back_view_config.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                try {
                    final int id;
                    if (hasFocus) {
                        id = R.anim.enlarge;
                        Rd3.setVisibility(View.VISIBLE);
                        back_view_config.setBackgroundColor(Color.parseColor("#77FFFFFF"));

                    } else {
                        id = R.anim.decrease;
                        Rd3.setVisibility(View.GONE);
                        back_view_config.setBackgroundColor(Color.TRANSPARENT);
                    }

                    Animation mAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), id);
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


        // Same focus effect for the info tile, paired with Rd4.
        info_view_config.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                try {
                    final int id;
                    if (hasFocus) {
                        id = R.anim.enlarge;
                        Rd4.setVisibility(View.VISIBLE);
                        info_view_config.setBackgroundColor(Color.parseColor("#77FFFFFF"));
                    } else {
                        id = R.anim.decrease;
                        Rd4.setVisibility(View.GONE);
                        info_view_config.setBackgroundColor(Color.TRANSPARENT);
                    }

                    Animation mAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), id);
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


        // Same focus effect for the logout tile, paired with Rd5, the only indicator gotonormal
        // leaves alone.
        Update_Logout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                try {
                    final int id;
                    if (hasFocus) {
                        id = R.anim.enlarge;
                        Rd5.setVisibility(View.VISIBLE);
                        Update_Logout.setBackgroundColor(Color.parseColor("#77FFFFFF"));
                    } else {
                        id = R.anim.decrease;
                        Rd5.setVisibility(View.GONE);
                        Update_Logout.setBackgroundColor(Color.TRANSPARENT);
                    }

                    Animation mAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), id);
                    mAnimation.setFillAfter(hasFocus);
                    v.startAnimation(mAnimation);
                    mAnimation.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


    }


    /**
     * Binds every field from the current content view; each cast assumes the id has that widget
     * type in both layouts, or a ClassCastException is thrown here.
     */
    private void iniView() {

        Slide_Config_Main_View = (RelativeLayout) findViewById(R.id.Slide_Config_Main_View);


        user_view_config = (RelativeLayout) findViewById(R.id.user_view_config);
        per_view_config = (RelativeLayout) findViewById(R.id.per_view_config);
        back_view_config = (RelativeLayout) findViewById(R.id.back_view_config);
        Update_Logout = (RelativeLayout) findViewById(R.id.Update_Logout);


        Rd1 = (RelativeLayout) findViewById(R.id.Rd1);
        Rd2 = (RelativeLayout) findViewById(R.id.Rd2);
        Rd3 = (RelativeLayout) findViewById(R.id.Rd3);
        Rd4 = (RelativeLayout) findViewById(R.id.Rd4);
        Rd5 = (RelativeLayout) findViewById(R.id.Rd5);


        Big_Icon_Config = (ImageView) findViewById(R.id.Big_Icon_Config);
        Big_Name_Config = (TextView) findViewById(R.id.Big_Name_Config);


        //Userinfo Details
        username_userinfo = (TextView) findViewById(R.id.username_userinfo_s);
        accountstatus_userinfo = (TextView) findViewById(R.id.accountstatus_userinfo_s);
        expdate_userinfo = (TextView) findViewById(R.id.expdate_userinfo_s);
        istrial_userinfo = (TextView) findViewById(R.id.istrial_userinfo_s);
        active_connections_userinfo = (TextView) findViewById(R.id.active_connections_userinfo_s);
        created_at_userinfo = (TextView) findViewById(R.id.created_at_userinfo_s);
        max_connections_userinfo = (TextView) findViewById(R.id.max_connections_userinfo_s);

        info_view_config = (RelativeLayout) findViewById(R.id.info_view_config);

        User_Details_View = (LinearLayout) findViewById(R.id.User_Details_View);

        Config_virson = (TextView) findViewById(R.id.Config_virson);

        Info_Details_View = (LinearLayout) findViewById(R.id.Info_Details_View);

        Model_Name = (TextView) findViewById(R.id.Model_Name);
        Device_Version = (TextView) findViewById(R.id.Device_Version);
        Manufacturer = (TextView) findViewById(R.id.Manufacturer);
        Build_Date = (TextView) findViewById(R.id.Build_Date);


        Parental_Details_View = (LinearLayout) findViewById(R.id.Parental_Details_View);


        // These must be bound before ChangeePin runs, since it sets the old-pin field's visibility
        // and attaches the save listener straight away.
        old_password_parental_control_s = (EditText) findViewById(R.id.old_password_parental_control_s);
        new_password_parental_control_s = (EditText) findViewById(R.id.new_password_parental_control_s);
        confirm_password_parental_control_s = (EditText) findViewById(R.id.confirm_password_parental_control_s);
        save_parental_control_s = (TextView) findViewById(R.id.save_parental_control_s);

    }
}
