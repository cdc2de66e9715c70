/*
 * Shows a live sales overview for one country and a dealer printer summary: it requests today's
 * country report and the dealer report, then fills the screen from the replies. Replies come back
 * as local broadcasts with the action "IPSWebService", and the inner receiver picks a branch by
 * the "return" extra, which matches the tag passed to MyUtilities.StartWebService. A progress
 * dialog and a 20 second timer cover the first load, and the country reply closes the dialog.
 * While the activity is resumed, a handler repeats both requests every minute; onPause, the back
 * key, home and the country tap cancel that loop.
 */
package com.aa1998.network1998.ips_marketing;

import activity.MainActivity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FP_Overview extends AppCompatActivity {

    /**
     * Receiver created once in onCreate and registered only between onResume and onPause, so
     * replies arriving while paused are not shown.
     */
    MyReceiver myReceiverObj;

    private boolean bVideoIsBeingTouched=false;
    /**
     * Posts and cancels m_Runnable; the same handler must be used for both, because
     * removeCallbacks only drops posts made through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Loading dialog opened in onCreate, closed either by the first "THAILAND" reply or by the
     * timer's onFinish.
     */
    ProgressDialog PD;
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Twenty second timer started in onCreate and cancelled in onDestroy.
     */
    CountDownTimer mCount1;
    /**
     * Static flag read by the timer before it reports a network error; nothing in this class sets
     * it to false.
     */
    static boolean active = true;

    /**
     * Builds the toolbar, fires the first two report requests, then shows the loading dialog and
     * starts the timeout. The receiver is registered later, in onResume, which runs after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__overview);

        Calendar c = Calendar.getInstance();
        // Each pattern gives a zero-padded part of the device's current date, so day 5 becomes
        // "05"; the three parts are joined later as yyyy-MM-dd.
        SimpleDateFormat df1 = new SimpleDateFormat("dd");
        String st_day = df1.format(c.getTime());

        SimpleDateFormat df2 = new SimpleDateFormat("MM");
        String st_month = df2.format(c.getTime());

        SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
        String st_year = df3.format(c.getTime());

        //---- Get Version App -----
        PackageInfo pinfo = null;
        // Reads this app's own package info to put its version name in the toolbar title.
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;

        // The back arrow in the toolbar is delivered to onOptionsItemSelected as
        // android.R.id.home.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview[" + versionName +"]");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        myReceiverObj = new MyReceiver();
        mHandler = new Handler();
        // The first refresh runs 60 s after each resume; m_Runnable then reposts itself, and
        // removeCallbacks in onPause, home and back is what stops the chain.

        String strNetwork = "";
        // startDate and endDate are the same day, so the country report covers only today.
        String strWSPage = "https://www.printreports.example/api/v2/reports/countries/" + "5938f9462a6db921ef0a9411" + "/daily";
        strNetwork = strNetwork + strWSPage + "?startDate=" + st_year + "-" + st_month + "-" + st_day;
        strNetwork = strNetwork + "&endDate=" + st_year + "-" + st_month + "-" + st_day;
        // The tag "THAILAND" comes back as the "return" extra and selects the branch in MyReceiver
        // that also closes the loading dialog.
        MyUtilities.StartWebService(this, strNetwork, "THAILAND");

        strNetwork = "https://www.printreports.example/api/v4/reports/dealers?groupBy=type";
        // The dealer report takes no date, so each refresh asks for the same totals.
        MyUtilities.StartWebService(this, strNetwork, "DealersOverview");

        // Shown after both requests have been started; nothing blocks until the reply or the timer
        // closes it.
        PD = ProgressDialog.show(FP_Overview.this, "MIS Fast Print", "Connecting server....");

        // Dismiss the progress dialog with an error if no data arrived within 20 seconds
        mCount1 = new CountDownTimer(20000, 1000) {
            // Ticks are ignored; only the timer's end is used.
            public void onTick(long millisUntilFinished) {


            }
            // Reports an error only if the dialog is still showing. If the country reply arrived
            // at, say, 5 s, the dialog is already gone, so at 20 s nothing happens.
            public void onFinish() {
                if (active) {
                    if ((PD != null) && PD.isShowing()) {
                        PD.dismiss();
                        Toast.makeText(FP_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.start();
    }

    /**
     * Routes each web service reply by its tag; every branch except "IpsLog" parses a JSON object
     * with a "page" array and writes to views or to session.
     */
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // "return" is the tag given to StartWebService and "data" is the response body as
            // text.
            String returnName = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");
            Log.d("returnData12:",returnName);
            Log.d("returnData12:",returnData);

            // The only country branch that closes the loading dialog and stamps the update time.
            if(returnName.equals("THAILAND")) {
                try {
                    // Closed before parsing, so the dialog goes away even when the body fails to
                    // parse.
                    PD.dismiss();
                    Log.d("returnData1:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    // With an empty "page" array only the toast is shown; the views and the update
                    // label keep their previous values.
                    if(DataArray.length() == 0){
                        Toast.makeText(FP_Overview.this, "No Country Data", Toast.LENGTH_LONG).show();
                    }else{
                        // Each entry writes the same two views, so with several entries only the
                        // last one stays on screen.
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject objJson = DataArray.getJSONObject(i);
                            String total_user = objJson.getString("numberOfUsers");
                            String thai_revenue = objJson.getString("revenueTotal");
                            // The value is discarded, but getString throws JSONException when
                            // "date" is missing, which sends the whole reply to the catch below.
                            objJson.getString("date");

                            // Groups thousands and keeps two decimals, so "1234567.5" is shown as
                            // "1,234,567.50".
                            DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                            ((TextView) findViewById(R.id.textTHUser)).setText(total_user);
                            ((TextView) findViewById(R.id.textTHRevenue)).setText(formatter.format(Double.valueOf(thai_revenue)));
                        }
                        // The label shows device time at the moment of parsing, not a time taken
                        // from the reply.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String formattedDate = df.format(c.getTime());
                        ((TextView) findViewById(R.id.txtUpdate)).setText("Updated :" + formattedDate);
                        Toast.makeText(FP_Overview.this, "Data Update : " + formattedDate, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The error toast also shows the raw body, which helps when the server returns
                    // something other than JSON.
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage()+":"+returnData, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(returnName.equals("KOREA")) {
                // Same parsing as the THAILAND branch but it leaves the dialog and the update
                // label alone, and it parses revenue with Float.valueOf before formatting.
                try {
                    Log.d("returnData:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if(DataArray.length() == 0){
                        Toast.makeText(FP_Overview.this, "No Country Data", Toast.LENGTH_LONG).show();
                    }else{
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject objJson = DataArray.getJSONObject(i);
                            String total_user = objJson.getString("numberOfUsers");
                            String revenue = objJson.getString("revenueTotal");

                            // Float keeps about seven significant digits, so large revenues may
                            // lose their last digits before the two-decimal formatting.
                            DecimalFormat formatter = new DecimalFormat("#,###,##0.00");

                            ((TextView) findViewById(R.id.textKOREAUser)).setText(total_user);
                            ((TextView) findViewById(R.id.textKOREARevenue)).setText(formatter.format(Float.valueOf(revenue)));
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(returnName.equals("JAPAN")) {
                // Same steps as the KOREA branch, written to the JAPAN views.
                try {
                    Log.d("returnDataJapan:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if(DataArray.length() == 0){
                        Toast.makeText(FP_Overview.this, "No Country Data", Toast.LENGTH_LONG).show();
                    }else{
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject objJson = DataArray.getJSONObject(i);
                            String total_user = objJson.getString("numberOfUsers");
                            String revenue = objJson.getString("revenueTotal");

                            DecimalFormat formatter = new DecimalFormat("#,###,##0.00");

                            ((TextView) findViewById(R.id.textJAPANUser)).setText(total_user);
                            ((TextView) findViewById(R.id.textJAPANRevenue)).setText(formatter.format(Float.valueOf(revenue)));
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(returnName.equals("VIETNAM")) {
                // Same steps as the KOREA branch, written to the VIETNAM views.
                try {
                    Log.d("returnData:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if(DataArray.length() == 0){
                        Toast.makeText(FP_Overview.this, "No Country Data", Toast.LENGTH_LONG).show();
                    }else{
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject objJson = DataArray.getJSONObject(i);
                            String total_user = objJson.getString("numberOfUsers");
                            String revenue = objJson.getString("revenueTotal");

                            DecimalFormat formatter = new DecimalFormat("#,###,##0.00");

                            ((TextView) findViewById(R.id.textVIETNAMUser)).setText(total_user);
                            ((TextView) findViewById(R.id.textVIETNAMRevenue)).setText(formatter.format(Float.valueOf(revenue)));
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(returnName.equals("CHAINA")) {
                // Same steps as the KOREA branch; the tag and view ids use the spelling "CHAINA",
                // which must match the sender's tag exactly.
                try {
                    Log.d("returnData:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if(DataArray.length() == 0){
                        Toast.makeText(FP_Overview.this, "No Country Data", Toast.LENGTH_LONG).show();
                    }else{
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject objJson = DataArray.getJSONObject(i);
                            String total_user = objJson.getString("numberOfUsers");
                            String revenue = objJson.getString("revenueTotal");

                            DecimalFormat formatter = new DecimalFormat("#,###,##0.00");

                            ((TextView) findViewById(R.id.textCHAINAUser)).setText(total_user);
                            ((TextView) findViewById(R.id.textCHAINARevenue)).setText(formatter.format(Float.valueOf(revenue)));
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(returnName.equals("HONGKONG")) {
                // Unlike the other countries, the revenue is written as the raw string with no
                // number formatting.
                try {
                    Log.d("returnData:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if(DataArray.length() == 0){
                        Toast.makeText(FP_Overview.this, "No Country Data", Toast.LENGTH_LONG).show();
                    }else{
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject objJson = DataArray.getJSONObject(i);
                            String total_user = objJson.getString("numberOfUsers");
                            String revenue = objJson.getString("revenueTotal");

                            ((TextView) findViewById(R.id.textHONGKONGUser)).setText(total_user);
                            ((TextView) findViewById(R.id.textHONGKONGRevenue)).setText(revenue);
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(returnName.equals("TAIWAN")) {
                // Same steps as the KOREA branch, written to the TAIWAN views.
                try {
                    Log.d("returnData:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if(DataArray.length() == 0){
                        Toast.makeText(FP_Overview.this, "No Country Data", Toast.LENGTH_LONG).show();
                    }else{
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject objJson = DataArray.getJSONObject(i);
                            String total_user = objJson.getString("numberOfUsers");
                            String revenue = objJson.getString("revenueTotal");

                            DecimalFormat formatter = new DecimalFormat("#,###,##0.00");

                            ((TextView) findViewById(R.id.textTAIWANUser)).setText(total_user);
                            ((TextView) findViewById(R.id.textTAIWANRevenue)).setText(formatter.format(Float.valueOf(revenue)));
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            else if(returnName.equals("DealersOverview")) {
                // Sums printer counts across all dealer types into one summary string stored in
                // session, not on this screen.
                try {
                    Log.d("returnData:",returnData);
                    JSONObject mainObject = new JSONObject(returnData);
                    JSONArray DataArray    = mainObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    // An empty dealer list leaves session.FastPrint_TotalBranch unchanged.
                    if(DataArray.length() == 0){

                    }else{
                        if(DataArray.length()>0) {
                            Log.d("ValueGraphTag","DataArray="+DataArray.length());
                            // The per-entry values are overwritten on each pass; only the Total
                            // values carry forward.
                            Double numberOfPrinters = 0.0;
                            Double numberOfActivePrinters = 0.0;
                            Double numberOfInactivePrinters = 0.0;
                            Double TotalnumberOfPrinters = 0.0;
                            Double TotalnumberOfActivePrinters = 0.0;
                            Double TotalnumberOfInactivePrinters = 0.0;
                            for (int i = 0; i < DataArray.length(); i++) {
                                // Errors are caught per entry, so one bad entry is skipped and the
                                // loop goes on with the rest.
                                try {
                                    JSONObject objJson = DataArray.getJSONObject(i);

                                    numberOfPrinters = objJson.getDouble("numberOfPrinters");
                                    numberOfActivePrinters = objJson.getDouble("numberOfActivePrinters");
                                    numberOfInactivePrinters = objJson.getDouble("numberOfInactivePrinters");
                                    Log.d("Value","numberOfPrinters["+i+"]="+numberOfPrinters);
                                    Log.d("Value","numberOfActivePrinters["+i+"]="+numberOfActivePrinters);
                                    Log.d("Value","numberOfInactivePrinters["+i+"]="+numberOfInactivePrinters);

                                    // The three additions come after all three reads, so an entry
                                    // missing any field adds nothing to any total and the totals
                                    // stay consistent.
                                    TotalnumberOfPrinters = TotalnumberOfPrinters + numberOfPrinters;
                                    TotalnumberOfActivePrinters = TotalnumberOfActivePrinters + numberOfActivePrinters;
                                    TotalnumberOfInactivePrinters = TotalnumberOfInactivePrinters + numberOfInactivePrinters;

                                    Log.d("Value","TotalnumberOfPrinters["+i+"]="+TotalnumberOfPrinters);
                                    Log.d("Value","TotalnumberOfActivePrinters["+i+"]="+TotalnumberOfActivePrinters);
                                    Log.d("Value","TotalnumberOfInactivePrinters["+i+"]="+TotalnumberOfInactivePrinters);


                                } catch (JSONException e) {
                                    Log.d("Value",e.getMessage());
                                    Toast.makeText(FP_Overview.this, e.getMessage()+":"+returnData, Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }

                            }
                            // No decimals, with grouping; values are rounded to whole numbers.
                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            // Format is total(active/inactive): entries {10,7,3} and {5,5,0} give
                            // "15(12/3)".
                            session.FastPrint_TotalBranch = formatter.format(TotalnumberOfPrinters)+"("+formatter.format(TotalnumberOfActivePrinters)+"/"+formatter.format(TotalnumberOfInactivePrinters)+")";

                        }

                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Overview.this, e.getMessage()+":"+returnData, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(returnName.equals("IpsLog")) {
                // The app-log call needs no handling beyond this log line.
                Log.d("IpsLog Record","IpsLog Recorded");
            }
            else{
                // Any other tag is only logged, so a tag that does not match a branch fails
                // quietly.
                Log.d("Error25","Error25 : BroadcastReceiver unknown intent filter :" + returnName);
            }


        }
    }

    /**
     * Logs a page visit, registers the receiver and schedules the first refresh 60 seconds later,
     * on every resume.
     */
    protected void onResume()
    {
        String strNetwork="";
        String strHost = getResources().getString(R.string.hostWSName);
        String strApp = getResources().getString(R.string.agentid);
        String strAppCode = getResources().getString(R.string.agentcode);
        String strWSPage = "/ws/api/IPS/AppLog/";

        // The query carries the app name, this page's name, the session user and the agent
        // credentials from resources; the values are appended without URL encoding.
        strNetwork = strHost+strWSPage+"?AppName="+getResources().getString(R.string.app_name2);
        strNetwork = strNetwork+"&PageName=FP_Overview";
        strNetwork = strNetwork+"&EmpId="+session.EmpId;
        strNetwork = strNetwork+"&Account="+session.UserAccount;
        strNetwork = strNetwork+"&agentid="+strApp;
        strNetwork = strNetwork+"&agentcode="+strAppCode;
        MyUtilities.StartWebService(this, strNetwork, "IpsLog");

        // Local broadcasts stay inside this app's process, and the action must match the one used
        // when replies are sent.
        IntentFilter filter = new IntentFilter("IPSWebService");
        //**** LocalBroadcastManager for app use only ****
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);
        // Paired with removeCallbacks in onPause, so each resume starts exactly one refresh chain.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }
    //------------- onPause -------------
    protected void onPause()
    {
        // Cancels the pending refresh before unregistering, so no new requests go out while their
        // replies could no longer be received.
        mHandler.removeCallbacks(m_Runnable);
        //**** for app use only ****
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    protected void onDestroy()
    {
        // Stops a pending timeout from touching the dialog or showing a toast after the activity
        // is gone.
        mCount1.cancel();
        super.onDestroy();
    }

    /**
     * Home opens MainActivity at position "0" without finishing this activity; other items go to
     * the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mHandler.removeCallbacks(m_Runnable);
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("position", "0");
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back action without calling super, so this activity is not finished and
     * MainActivity is opened instead.
     */
    @Override
    public void onBackPressed()
    {
        mHandler.removeCallbacks(m_Runnable);
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("position", "0");
        startActivity(i);
    }

    /**
     * These country click handlers are empty, so tapping those countries does nothing.
     */
    public void clickCHAINA(View view){

    }
    public void clickHONGKONG(View view){

    }
    public void clickTAIWAN(View view){

    }
    public void clickJAPAN(View view){

    }
    public void clickKOREA(View view){

    }
    public void clickVIETNAM(View view){

    }
    public void clickSINGAPORE(View view){

    }
    /**
     * Only Thailand opens the detail menu, passing the same country id used in the report URL.
     */
    public void clickTHAILAND(View view){

        // Stops the refresh loop before leaving; onPause would also cancel it.
        mHandler.removeCallbacks(m_Runnable);
        Intent objFP_Overview_Menu = new Intent(this, FP_Overview_Menu.class);
        objFP_Overview_Menu.putExtra("COUNTRY","THAILAND");
        objFP_Overview_Menu.putExtra("COUNTRYCODE", "5938f9462a6db921ef0a9411");
        startActivity(objFP_Overview_Menu);
    }

    // Reloads today's country and dealer reports every minute
    private final Runnable m_Runnable = new Runnable()
    {
        // One refresh: repeats the two requests from onCreate, without the loading dialog, then
        // schedules itself again.
        public void run()
        {
            String strNetwork = "";
            // The date is rebuilt on every run, so after midnight the next refresh asks for the
            // new day.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("dd");
            String st_day = df1.format(c.getTime());

            SimpleDateFormat df2 = new SimpleDateFormat("MM");
            String st_month = df2.format(c.getTime());

            SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
            String st_year = df3.format(c.getTime());

            String strWSPage = "https://www.printreports.example/api/v2/reports/countries/" + "5938f9462a6db921ef0a9411" + "/daily";
            strNetwork = strNetwork + strWSPage + "?startDate=" + st_year + "-" + st_month + "-" + st_day;
            strNetwork = strNetwork + "&endDate=" + st_year + "-" + st_month + "-" + st_day;
            MyUtilities.StartWebService(FP_Overview.this, strNetwork, "THAILAND");

            strNetwork = "https://www.printreports.example/api/v4/reports/dealers?groupBy=type";
            MyUtilities.StartWebService(FP_Overview.this, strNetwork, "DealersOverview");

            // Self-reposting keeps the one-minute cycle; only removeCallbacks on mHandler ends it.
            mHandler.postDelayed(m_Runnable,(60000));
        }
    };

    /**
     * Converts a date string to ISO-like text with milliseconds and a numeric offset, shown in
     * Pacific time.
     */
    public static String toLocalDateString(String yourDate) {
        // Uses the deprecated Date(String) parser, which depends on the text following the formats
        // that parser accepts.
        Date date = new Date(yourDate);
        DateFormat long_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // "PST" resolves to the Los Angeles zone, so the offset printed by Z is -0800, or -0700 in
        // summer.
        long_format.setTimeZone(TimeZone.getTimeZone("PST"));
        return long_format.format(date);
    }

}
