/*
 * Drives the login screen: it restores the saved language and credentials, sends an authentication
 * request to the web service, and reacts to its broadcast replies before opening MainActivity.
 * Requests go out through MyUtilities.StartWebService with a tag. MyReceiver, registered only
 * between onResume and onPause, branches on the reply's "return" extra. The chain runs CheckIdms,
 * then one retry as CheckIdms2 on a non-OK result, then BroadcastRegister when no SessionTicket is
 * stored. The fields encrypt_str and passwordStr2 are shared between the request builder and the
 * receiver, so the value saved after a success is the same value that was sent.
 */
package com.aa1998.network1998.ips_marketing;

import activity.MainActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A plain Activity whose language buttons rerun onCreate on this same instance, so fields keep
 * their values across that rerun unless onCreate reassigns them.
 */
public class Login extends Activity {

    /**
     * Created only while still null, so the language reruns of onCreate reuse it, and onResume and
     * onPause register and unregister this same instance.
     */
    MyReceiver myReceiverObj;
    EditText edtUserName,edtPassword;
    CheckBox rRemember;
    /**
     * encrypt_str holds the password value actually sent; the receiver reuses it for the retry,
     * for registration and for the saved Password.
     */
    String userNameStr, passwordStr,passwordStr2,LangStr,encrypt_str;
    SharedPreferences sharedpreferences, sp;
    ImageButton imgBTLogin;
    private int versionCode = 0;
    public int id,IdNotifi_PP5,IdNotifi_PP6,IdNotifi_PP7,IdNotifi_PP8,IdNotifi_PP11;
    TextView versionText;
    CountDownTimer mCount1;
    /**
     * Assigned in CheckEmpAuthen and dismissed either by the CheckIdms reply or by the 15-second
     * timeout.
     */
    ProgressDialog PD;
    /**
     * Static, starts true and is only read by the timeout check in this class.
     */
    static boolean active = true;
    /**
     * Set by the first Back press and cleared again three seconds later.
     */
    private Boolean exit = false;
    ImageView ButtonTH,ButtonEN;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;

    /**
     * Hashes the string's default-charset bytes with MD5 and renders the 16-byte digest as 32
     * lowercase hex digits. %02X formats a Byte as unsigned, so -1 becomes "FF" and 10 becomes
     * "0A", which toLowerCase turns into "ff" and "0a". Any exception is swallowed and the fixed
     * text "MD5 Failed" is returned, so callers always get a non-null String.
     */
    public static final String stringToMD5(String hashkey) {
        byte[] encrypted;
        try {
            encrypted = MessageDigest.getInstance("md5").digest(hashkey.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < encrypted.length; ++i) {
                sb.append(String.format("%02X",encrypted[i]));
            }
            return sb.toString().toLowerCase();
        } catch (Exception exception) {
        }

        return "MD5 Failed";
    }



    /**
     * Runs on a normal launch and again, with a null bundle, from the language buttons. Each pass
     * re-inflates the layout, reapplies the stored language, re-reads saved credentials and may
     * start an automatic login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Avoid stacking a second login screen when relaunched from the launcher
        Intent intent = getIntent();
        // When this activity is not the task's root and was started by a launcher ACTION_MAIN
        // intent, this copy finishes at once and nothing below runs.
        if (!isTaskRoot()) {

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                final String action = intent.getAction();
                if (action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }

        }

        setContentView(R.layout.activity_login);
        // Permissions are requested only when at least one of the nine checked is missing. The
        // answer arrives later in onRequestPermissionsResult and does not hold up the rest of
        // setup.
        if (!checkPermission()) {
            requestPermission();
        }

        ButtonTH = (ImageView) findViewById(R.id.lang_th);
        ButtonTH.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // Switches resources to Thai and persists "th" under the Lang key so the next
                    // onCreate pass picks it up, then updates the session language fields.
                    Configuration configuration = new Configuration();
                    configuration.locale = new Locale("th");
                    getResources().updateConfiguration(configuration, null);
                    SharedPreferences.Editor editorNew = getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
                    editorNew.putString("Lang", "th");
                    editorNew.commit();
                    session.lang = "th";
                    session.GThaiVersion = "True";

                    // onCreate(null) is called directly on this instance, so it rebuilds its views
                    // in the new language and re-authenticates any remembered user.
                    onCreate(null);
                } catch (Exception e) {
                    Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }

            }
        });
        ButtonEN = (ImageView) findViewById(R.id.lang_en);
        ButtonEN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // Same steps as the Thai button, using English, "en" and GThaiVersion "False".
                    Configuration configuration = new Configuration();
                    configuration.locale = Locale.ENGLISH;
                    getResources().updateConfiguration(configuration, null);
                    SharedPreferences.Editor editorNew = getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
                    editorNew.putString("Lang", "en");
                    editorNew.commit();
                    session.lang = "en";
                    session.GThaiVersion = "False";

                    onCreate(null);
                } catch (Exception e) {
                    Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        // "th" and "en" select those locales; anything else, including the empty default on a
        // first run, falls back to Thai.
        SharedPreferences sp = getSharedPreferences("Lang",MODE_PRIVATE);
        LangStr = sp.getString("Lang", "");
        Log.d("Lang_Str", LangStr);
        if (LangStr.equals("th")) {
            Configuration configuration = new Configuration();
            configuration.locale = new Locale("th");
            getResources().updateConfiguration(configuration, null);
            session.lang = "th";
            session.GThaiVersion = "True";
        } else if (LangStr.equals("en")) {
            Configuration configuration = new Configuration();
            configuration.locale = Locale.ENGLISH;
            getResources().updateConfiguration(configuration, null);
            session.lang = "en";
            session.GThaiVersion = "False";
        } else {
            Configuration configuration = new Configuration();
            configuration.locale = new Locale("th");
            getResources().updateConfiguration(configuration, null);
            session.lang = "th";
            session.GThaiVersion = "True";
        }

        // The notification ids are reset on every onCreate pass; only id is then taken from the
        // launching intent.
        id = 0;
        IdNotifi_PP5 = 0;
        IdNotifi_PP6 = 0;
        IdNotifi_PP7 = 0;
        IdNotifi_PP8 = 0;
        IdNotifi_PP11 =0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An "Id" extra names the notification to cancel; without extras id stays 0 and
            // notification 0 is cancelled.
            id = extras.getInt("Id");
        }
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(id);

        // init receiver here, once: a language flag runs onCreate again while it is registered.
        if (myReceiverObj == null) {
            myReceiverObj = new MyReceiver();
        }


        // Version Code
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        // versionCode is stored here but not read anywhere else in this class; only the version
        // name is displayed.
        versionCode = pInfo.versionCode;
        versionText = (TextView) findViewById(R.id.txtVersionName);
        versionText.setText("Version : "+version);



        edtUserName = (EditText) findViewById(R.id.editTextUsername);
        edtPassword = (EditText) findViewById(R.id.editTextPassword);
        rRemember = (CheckBox) findViewById(R.id.ckRemember);
        imgBTLogin = (ImageButton) findViewById(R.id.imageButtonLogin);

        // Check Shared Perferences
        sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // UserInfo holds Username, Password (the encrypt_str of the last successful remembered
        // login), Is_remember_password and SessionTicket.
        userNameStr = sharedpreferences.getString("Username", "");
        passwordStr = sharedpreferences.getString("Password", "");
        // passwordStr2 keeps the stored password apart from passwordStr. CheckEmpAuthen compares
        // against it to tell a saved, already hashed value from newly typed text.
        passwordStr2 = sharedpreferences.getString("Password", "");
        Log.d("userNameStr", userNameStr);
        Log.d("passwordStr2", passwordStr2.equals("") ? "empty" : "set");

        // With no saved username both fields are cleared. Otherwise the saved pair is filled in
        // and masked, the remember box is restored (default checked), and a login starts without
        // any button press.
        if (userNameStr.equals("")) {
            edtUserName.setText("");
            edtPassword.setText("");
        } else {
            edtUserName.setText(userNameStr);
            edtPassword.setText(passwordStr);
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

            rRemember.setChecked(sharedpreferences.getBoolean("Is_remember_password",true));
            CheckEmpAuthen(userNameStr,passwordStr);
        }

    }

    /**
     * The nine names are in a fixed order, and onRequestPermissionsResult reads grantResults by
     * index in this same order, so both must change together.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(Login.this, new String[]
                {
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.INTERNET
                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only RequestPermissionCode is handled, and an empty grantResults skips every check.
        switch (requestCode) {

            case RequestPermissionCode:

                if (grantResults.length > 0) {
                    // Index 0 is READ_PHONE_STATE through index 8 INTERNET, mirroring the array in
                    // requestPermission.
                    boolean READ_PHONE_STATEPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean CAMERAPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean ACCESS_FINE_LOCATIONPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean ACCESS_COARSE_LOCATIONPermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean CALL_PHONEPermission = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_EXTERNAL_STORAGEPermission = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_EXTERNAL_STORAGEPermission = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    boolean RECORD_AUDIOPermission = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                    boolean INTERNETPermission = grantResults[8] == PackageManager.PERMISSION_GRANTED;

                    Log.d("grantResults", "1"+grantResults[0]);
                    Log.d("grantResults", "2"+grantResults[1]);
                    Log.d("grantResults", "3"+grantResults[2]);
                    Log.d("grantResults", "4"+grantResults[3]);
                    Log.d("grantResults", "5"+grantResults[4]);
                    Log.d("grantResults", "6"+grantResults[5]);
                    Log.d("grantResults", "7"+grantResults[6]);
                    Log.d("grantResults", "8"+grantResults[7]);
                    Log.d("grantResults", "9"+grantResults[8]);

                    // Nothing happens when all nine are granted; any single denial only shows a
                    // toast, and the screen stays usable.
                    if (CALL_PHONEPermission && CAMERAPermission && ACCESS_FINE_LOCATIONPermission && ACCESS_COARSE_LOCATIONPermission && READ_PHONE_STATEPermission && READ_EXTERNAL_STORAGEPermission && WRITE_EXTERNAL_STORAGEPermission && RECORD_AUDIOPermission && INTERNETPermission) {

                    } else {
                        Toast.makeText(Login.this,"Permission Denied", Toast.LENGTH_LONG).show();


                    }
                }

                break;
        }
    }
    /**
     * Returns true only when every one of the nine permissions reports PERMISSION_GRANTED; a
     * single missing one makes onCreate request the whole set again.
     */
    public boolean checkPermission() {

        int READ_PHONE_STATEPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int CAMERAPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int ACCESS_FINE_LOCATIONPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int ACCESS_COARSE_LOCATIONPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int CALL_PHONEPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        int READ_EXTERNAL_STORAGEPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGEPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int RECORD_AUDIOPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int INTERNETPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);

        Log.d("checkPermission", "2:"+READ_PHONE_STATEPermission);
        Log.d("checkPermission", "3:"+CAMERAPermission);
        Log.d("checkPermission", "4:"+ACCESS_FINE_LOCATIONPermission);
        Log.d("checkPermission", "5:"+ACCESS_COARSE_LOCATIONPermission);
        Log.d("checkPermission", "6:"+CALL_PHONEPermission);

        Log.d("checkPermission", "7:"+READ_PHONE_STATEPermission);
        Log.d("checkPermission", "8:"+WRITE_EXTERNAL_STORAGEPermission);
        Log.d("checkPermission", "9:"+RECORD_AUDIOPermission);
        Log.d("checkPermission", "10:"+INTERNETPermission);


        return READ_PHONE_STATEPermission == PackageManager.PERMISSION_GRANTED && CAMERAPermission == PackageManager.PERMISSION_GRANTED && ACCESS_FINE_LOCATIONPermission == PackageManager.PERMISSION_GRANTED &&  ACCESS_COARSE_LOCATIONPermission == PackageManager.PERMISSION_GRANTED && READ_EXTERNAL_STORAGEPermission == PackageManager.PERMISSION_GRANTED && WRITE_EXTERNAL_STORAGEPermission == PackageManager.PERMISSION_GRANTED && RECORD_AUDIOPermission == PackageManager.PERMISSION_GRANTED && INTERNETPermission == PackageManager.PERMISSION_GRANTED && CALL_PHONEPermission == PackageManager.PERMISSION_GRANTED;


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    /**
     * Copies the fields into userNameStr and passwordStr and acts only when the view is the login
     * image button. An empty username or password shows a toast and sends nothing.
     */
    public void doLogin(View v){
        userNameStr = edtUserName.getText().toString();
        passwordStr = edtPassword.getText().toString();

        if (v.getId() == R.id.imageButtonLogin) {

            if (userNameStr.equals("") || passwordStr.equals("")) {
                Toast.makeText(Login.this,"Username or Password Invalid.",Toast.LENGTH_LONG).show();
            } else {

                CheckEmpAuthen(userNameStr,passwordStr);

            }

        }
    }

    /**
     * Builds the authentication URL from resource strings and the credentials, then sends it under
     * the CheckIdms tag that MyReceiver dispatches on. It then shows a progress dialog and starts
     * a 15-second timeout; any exception along the way shows an "Error1" toast instead.
     */
    public void CheckEmpAuthen(String user,String pass) {

        try {
            String hostWS = getResources().getString(R.string.hostWSName);
            String serv = getResources().getString(R.string.service);
            String agentid = getResources().getString(R.string.agentid);
            String agentcode = getResources().getString(R.string.agentcode);
            Log.d("passwordStr2", passwordStr2.equals("") ? "empty" : "set");
            // A password equal to the stored one is sent as it is; anything else is hashed first.
            // After a remembered login, passwordStr2 holds a 32-digit hash and the auto-login
            // passes that same hash, so it is not hashed twice. A newly typed password differs and
            // is hashed. When nothing is stored, every password is hashed.
            if (passwordStr2.equals("") || !pass.equals(passwordStr2)) {
                encrypt_str = stringToMD5(pass);
            } else {
                encrypt_str = pass;
            }

            // Parameters are appended in a fixed order exactly as given. encrypt_str stays in the
            // field because the receiver reuses it later.
            String wsURL = hostWS + "/ws/api/idms/authentication/";
            String wsParam = "?account=" + user;
            wsParam = wsParam + "&password=" + encrypt_str;
            wsParam = wsParam + "&service=" + serv;
            wsParam = wsParam + "&agentid=" + agentid;
            wsParam = wsParam + "&agentcode=" + agentcode;
            wsParam = wsParam + "&Options=A";



            MyUtilities.StartWebService(Login.this, (wsURL + wsParam),
                    "CheckIdms");
            // Kept in PD so the CheckIdms branch of MyReceiver can dismiss it when the reply
            // arrives.
            PD = ProgressDialog.show(Login.this, "MIS", "Connecting server....");
            // Ticks are ignored. After 15000 ms the dialog is dismissed with a network error toast
            // only if it is still showing, so a reply that already closed it suppresses the
            // message.
            mCount1 = new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                    if (active) {
                        if (PD != null) {
                            if (PD.isShowing()) {
                                PD.dismiss();
                                Toast.makeText(Login.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

            }.start();

        } catch (Exception e) {
            Toast.makeText(Login.this,
                    "Error1 loadEmpData : " + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Handles each IPSWebService broadcast while the activity is resumed and branches on the
     * "return" extra, so these tag strings must match those passed to StartWebService.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action_str = intent.getStringExtra("return");

            // First reply: the progress dialog is closed, then "data" is parsed as one JSON
            // object. getString throws when a key is missing, so a reply lacking Result, EmpId or
            // ProfileForceUpdate ends in the catch block.
            if (action_str.equals("CheckIdms")) {
                try {
                    PD.dismiss();
                    Log.d("CheckIdms", intent.getStringExtra("data"));
                    JSONObject jsonObj = new JSONObject(
                            intent.getStringExtra("data"));
                    String Result_str = jsonObj.getString("Result");
                    // On OK the account is recorded in session and the remember choice and
                    // credentials are saved. The next step depends on whether a SessionTicket is
                    // already stored.
                    if (Result_str.equals("OK")) {
                        String EmpId_str = jsonObj.getString("EmpId");
                        String ProfileForceUpdate_str = jsonObj.getString("ProfileForceUpdate");


                        session.EmpId = EmpId_str;
                        session.UserAccount = edtUserName.getText().toString(); // Add String Account
                        // Save username and password to shared preferences
                        SharedPreferences sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        String SessionTicket_str = sharedpreferences.getString("SessionTicket", "");
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putBoolean("Is_remember_password", rRemember.isChecked());

                        // With remember checked, the value saved is encrypt_str, not the typed
                        // text, which is why a later matching stored value is sent unhashed;
                        // unchecked clears both entries.
                        if (rRemember.isChecked()) {
                            editor1.putString("Username", edtUserName.getText().toString());
                            editor1.putString("Password", encrypt_str);
                        } else {
                            editor1.putString("Username", "");
                            editor1.putString("Password", "");
                        }
                        editor1.commit();

                        String hostWS = getResources().getString(R.string.hostWSName);
                        String serv = getResources().getString(R.string.service);
                        String agentid = getResources().getString(R.string.agentid);
                        String agentcode = getResources().getString(R.string.agentcode);

                        String wsURL1 = hostWS + "/ws/api/IPS/BroadcastRegister/";
                        String wsParam1 = "?Account=" + userNameStr;
                        wsParam1 = wsParam1 + "&MD5=" + encrypt_str;
                        // service is the literal 1111 here, unlike the resource value used by the
                        // authentication request.
                        wsParam1 = wsParam1 + "&service=" + 1111;
                        wsParam1 = wsParam1 + "&AgentId=" + agentid;
                        wsParam1 = wsParam1 + "&AgentCode=" + agentcode;
                        Log.d("SessionTicket_str0", SessionTicket_str.equals("") ? "empty" : "set");
                        // With no stored ticket, BroadcastRegister is called and MainActivity
                        // opens only from its OK reply; with a ticket, MainActivity opens directly
                        // with position "0".
                        if (SessionTicket_str.equals("")) {

                            MyUtilities.StartWebService(Login.this, (wsURL1 + wsParam1),
                                    "BroadcastRegister");

                        } else {
                            Log.d("SessionTicket_str1", "set");

                            Intent checkIn = new Intent(Login.this, MainActivity.class);
                            checkIn.putExtra("position", "0");
                            startActivity(checkIn);
                        }
                    } else {

                        // A non-OK first result is not shown; the same authentication is sent once
                        // more under the CheckIdms2 tag, and only that reply can show the error
                        // dialog.
                        String hostWS = getResources().getString(R.string.hostWSName);
                        String serv = getResources().getString(R.string.service);
                        String agentid = getResources().getString(R.string.agentid);
                        String agentcode = getResources().getString(R.string.agentcode);

                        String wsURL = hostWS + "/ws/api/idms/authentication/";
                        String wsParam1 = "?account=" + userNameStr;
                        wsParam1 = wsParam1 + "&password=" + encrypt_str;
                        wsParam1 = wsParam1 + "&service=" + serv;
                        wsParam1 = wsParam1 + "&agentid=" + agentid;
                        wsParam1 = wsParam1 + "&agentcode=" + agentcode;
                        wsParam1 = wsParam1 + "&Options=A";


                        MyUtilities.StartWebService(Login.this, (wsURL + wsParam1),
                                "CheckIdms2");
                    }
                } catch (Exception e) {

                    // Any failure while handling the reply wipes the saved username and password
                    // and both fields, so the next launch finds no username and does not
                    // auto-login.
                    SharedPreferences sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedpreferences.edit();
                    editor1.putString("Username", "");
                    editor1.putString("Password", "");
                    editor1.commit();


                    edtUserName.setText("");
                    edtPassword.setText("");

                    String ex_msg = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
                    Log.d("ReadRdaJSONFeedTask", ex_msg);
                    Toast.makeText(Login.this, "Error11 : " + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }else if (action_str.equals("CheckIdms2")) {
                // Second-attempt reply: the OK path repeats the CheckIdms steps, but PD is left
                // alone because the first reply already dismissed it.
                try {
                    Log.d("CheckIdms", intent.getStringExtra("data"));
                    JSONObject jsonObj = new JSONObject(
                            intent.getStringExtra("data"));


                    String Result_str = jsonObj.getString("Result");
                    if (Result_str.equals("OK")) {
                        String EmpId_str = jsonObj.getString("EmpId");
                        String ProfileForceUpdate_str = jsonObj.getString("ProfileForceUpdate");


                        session.EmpId = EmpId_str;
                        session.UserAccount = edtUserName.getText().toString(); // Add String Account
                        // Save username and password to shared preferences
                        SharedPreferences sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        String SessionTicket_str = sharedpreferences.getString("SessionTicket", "");
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putBoolean("Is_remember_password", rRemember.isChecked());

                        if (rRemember.isChecked()) {
                            editor1.putString("Username", edtUserName.getText().toString());
                            editor1.putString("Password", encrypt_str);
                        } else {
                            editor1.putString("Username", "");
                            editor1.putString("Password", "");
                        }
                        editor1.commit();

                        String hostWS = getResources().getString(R.string.hostWSName);
                        String serv = getResources().getString(R.string.service);
                        String agentid = getResources().getString(R.string.agentid);
                        String agentcode = getResources().getString(R.string.agentcode);

                        String wsURL1 = hostWS + "/ws/api/IPS/BroadcastRegister/";
                        String wsParam1 = "?Account=" + userNameStr;
                        wsParam1 = wsParam1 + "&MD5=" + encrypt_str;
                        wsParam1 = wsParam1 + "&service=" + 1111;
                        wsParam1 = wsParam1 + "&AgentId=" + agentid;
                        wsParam1 = wsParam1 + "&AgentCode=" + agentcode;
                        Log.d("SessionTicket_str0", SessionTicket_str.equals("") ? "empty" : "set");
                        if (SessionTicket_str.equals("")) {

                            MyUtilities.StartWebService(Login.this, (wsURL1 + wsParam1),
                                    "BroadcastRegister");

                        } else {
                            Log.d("SessionTicket_str1", "set");

                            Intent checkIn = new Intent(Login.this, MainActivity.class);
                            checkIn.putExtra("position", "0");
                            startActivity(checkIn);
                        }
                    } else {

                        // A second failure clears the saved credentials and the password field,
                        // and empties passwordStr2 so whatever is typed next is hashed before
                        // sending.
                        SharedPreferences sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putString("Username", "");
                        editor1.putString("Password", "");
                        editor1.commit();


                        edtPassword.setText("");

                        passwordStr2 = "";



                        // Shows the part of Result after the first colon with "!" appended, so
                        // "ERR:Bad login" reads "Bad login!". A Result with no colon makes index 1
                        // throw and falls into the catch below.
                        String splitmeesge[] = Result_str.split(":");
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Login.this);
                        dialog.setTitle("Alert");
                        dialog.setIcon(android.R.drawable.btn_star_big_on);
                        dialog.setMessage(splitmeesge[1] + "!");
                        dialog.setNeutralButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialogInterface, int which) {

                                    }
                                });
                        dialog.show();
                    }
                } catch (Exception e) {

                    SharedPreferences sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedpreferences.edit();
                    editor1.putString("Username", "");
                    editor1.putString("Password", "");
                    editor1.commit();


                    edtUserName.setText("");
                    edtPassword.setText("");

                    String ex_msg = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
                    Log.d("ReadRdaJSONFeedTask", ex_msg);
                    Toast.makeText(Login.this, "Error11 : " + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }

            }else if (action_str.equals("BroadcastRegister")) {
                try {
                    Log.d("BroadcastRegister", intent.getStringExtra("data"));
                    // The reply is a JSON array whose first object carries Result, SessionTicket
                    // and Error. A missing key throws into the catch, which only shows an
                    // "Error24" toast and leaves saved credentials intact.
                    JSONArray jsonArray = new JSONArray(intent.getStringExtra("data"));
                    JSONObject jsonObj = jsonArray.getJSONObject(0);
                    String Result_str = jsonObj.getString("Result");
                    String SessionTicket = jsonObj.getString("SessionTicket");
                    String Error_str = jsonObj.getString("Error");

                    Log.d("Result_str", Result_str);
                    Log.d("SessionTicket", SessionTicket.equals("") ? "empty" : "set");
                    Log.d("Error_str", Error_str);

                    // On OK the ticket is persisted, so later logins take the direct MainActivity
                    // path. Otherwise the Error text is shown and the user stays on this screen.
                    if (Result_str.equals("OK")) {
                        // Save SessionTicket to shared preferences

                        SharedPreferences sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = sharedpreferences.edit();
                        editor2.putString("SessionTicket", SessionTicket);
                        editor2.commit();
                        Intent intent1 = new Intent(Login.this, MainActivity.class);
                        intent1.putExtra("position", "0");
                        startActivity(intent1);

                    } else {

                        Toast.makeText(Login.this, "Error : " + Error_str, Toast.LENGTH_LONG)
                                .show();

                    }
                } catch (Exception e) {
                    String ex_msg = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
                    Log.d("ReadRdaJSONFeedTask", ex_msg);
                    Toast.makeText(Login.this, "Error24 : " + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }


            }
        }
    }
    @Override
    protected void onResume() {
        // register to receive response from the Web Service
        IntentFilter intent = new IntentFilter("IPSWebService");
        // Because the receiver is unregistered in onPause, replies arriving while this activity is
        // paused are not handled by it.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj,intent);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard for touches that reach the activity itself. With no focused
        // view, getCurrentFocus returns null and the resulting exception is ignored; returning
        // true consumes every such touch.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Two presses within three seconds exit. The first shows a hint and sets exit, and a
        // delayed Runnable resets it after 3000 ms. A second press inside that window starts Close
        // with CLEAR_TASK and NEW_TASK, which clears the existing task's activities first.
        if (exit) {
            Intent closeIntent = new Intent(getApplicationContext(), Close.class);
            closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(closeIntent);
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT)
                    .show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }

}
