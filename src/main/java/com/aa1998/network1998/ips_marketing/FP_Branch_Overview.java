/*
 * Shows printer counts for groups of branches from a remote report and keeps them current while
 * the screen is in front. onCreate sends the first report request, shows a progress dialog and
 * starts a 20 s timer that closes the dialog with an error toast if no reply has closed it first.
 * Replies come back as local broadcasts on action "IPSWebService", where the "return" extra
 * carries the tag given to the request. The nested receiver parses those broadcasts and fills the
 * text views. onResume logs the page view, registers the receiver and starts a 60 s refresh cycle,
 * and onPause stops both.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FP_Branch_Overview extends AppCompatActivity {

    /**
     * Shown in onCreate; closed by the timer's onFinish or by the first reply whose tag is not
     * "IpsLog", whichever comes first.
     */
    ProgressDialog PD;
    MyReceiver myReceiverObj;
    CountDownTimer mCount1;
    static boolean active = true;
    ArrayList<HashMap<String, String>> MyArrList;

    /**
     * Replaced in onCreate before onResume posts anything, and m_Runnable reads this field when it
     * runs, so posting and removing always go through the same Handler.
     */
    private Handler mHandler = new Handler();
    /**
     * Each run posts itself again 60 s later, so the cycle continues until removeCallbacks is
     * called. Only onResume and this runnable ever post it.
     */
    private final Runnable m_Runnable = new Runnable()
    {
        public void run()

        {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String formattedDate = df.format(c.getTime());
            SimpleDateFormat df1 = new SimpleDateFormat("dd");
            String curdate = df1.format(c.getTime());
            SimpleDateFormat df2 = new SimpleDateFormat("MM");
            String curmonth = df2.format(c.getTime());
            SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
            String curyear = df3.format(c.getTime());
            // Generate the call to the Remote Server

            String URL = "https://www.dealer-reports.example/api/v4/reports/dealers?groupBy=type";
            // Uses the same "DealersOverview" tag as the call in onCreate, so the receiver handles
            // a refresh exactly like the first load.
            MyUtilities.StartWebService(FP_Branch_Overview.this, URL, "DealersOverview");
            // The toast shows the session timestamp, not the date formatted just above.
            Toast.makeText(FP_Branch_Overview.this,"Updated :" + session.FashPrint_UpdateTimeStamp, Toast.LENGTH_SHORT).show();
            // Re-posting from inside run keeps the cycle alive, and each request goes out 60 s
            // after the one before.
            mHandler.postDelayed(m_Runnable, 60000);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__branch__overview);

        // get app version
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Branch Overview");


        setSupportActionBar(toolbar);


        // getSupportActionBar cannot be null here because the toolbar was installed as the action
        // bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        TextView tv = (TextView) findViewById(R.id.textCountry);
        // The country name comes from session state, so it must already be set when this screen
        // opens.
        tv.setText(session.FastPrint_CountryName);

        myReceiverObj = new MyReceiver();

        mHandler = new Handler();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String formattedDate = df.format(c.getTime());
        SimpleDateFormat df1 = new SimpleDateFormat("dd");
        String curdate = df1.format(c.getTime());
        SimpleDateFormat df2 = new SimpleDateFormat("MM");
        String curmonth = df2.format(c.getTime());
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
        String curyear = df3.format(c.getTime());
        // Generate the call to the Remote Server
        String URL = "https://www.dealer-reports.example/api/v4/reports/dealers?groupBy=type";
        // The reply arrives later as a broadcast and is handled in MyReceiver.onReceive.
        MyUtilities.StartWebService(this, URL, "DealersOverview");

        PD = ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // The 1 s tick does nothing, so only onFinish matters. It runs once 20 s after start and
        // closes the dialog only if it is still showing, so no error toast appears after a reply
        // has already closed it.
        mCount1 = new CountDownTimer(20000, 1000) {
            public void onTick(long l) {

            }
            public void onFinish() {
                if (active) {
                    if (PD != null)
                        if (PD.isShowing()) {
                            PD.dismiss();
                            Toast.makeText(FP_Branch_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                        }
                }
            }
        }.start();

        // set update time
        TextView txt = (TextView) findViewById(R.id.txtUpdate);
        // The time shown here is set once in onCreate and is not changed when the 60 s refresh
        // cycle runs.
        txt.setText("Updated:" + formattedDate);


        // local branch button
        LinearLayout LinearLayout32 = (LinearLayout) findViewById(R.id.LinearLayout332);
        LinearLayout32.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping the cycle before leaving means no report requests go out while the
                // detail screen is on top.
                mHandler.removeCallbacks(m_Runnable);
                Intent i = new Intent(FP_Branch_Overview.this, FP_Branch_Local_Detail.class);
                startActivity(i);
            }
        } ) ;



    }

    @Override
    protected void onResume() {

        String hostWsName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        // Builds the page-view log request: the host and agent values come from string resources,
        // the user values from session, and the reply comes back under the tag "IpsLog".
        String URL = hostWsName + "/ws/api/IPS/AppLog/";
        URL = URL + "?AppName=" + getResources().getString(R.string.app_name2);
        URL = URL + "&PageName=FP_Branch_Overview";
        URL = URL + "&EmpId=" + session.EmpId;
        URL = URL + "&Account=" + session.UserAccount;
        URL = URL + "&agentid=" + agentid;
        URL = URL + "&agentcode=" + agentcode;
        MyUtilities.StartWebServiceJavaNet(this, URL, "IpsLog");

        IntentFilter filter = new IntentFilter("IPSWebService");
        // Registered on every resume and unregistered in onPause, so replies that arrive while the
        // screen is paused are not delivered to it.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);
        // The first refresh comes 60 s after each resume, because onCreate has already sent the
        // first request.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The cycle is removed before finish so the posted runnable does not send another
                // request for a closing screen.
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }

    @Override
    protected void onPause() {

        // Stops the cycle and the receiver together. onResume starts the cycle again.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from touching the dialog or showing a toast after the activity
        // is destroyed.
        mCount1.cancel();
        super.onDestroy();
    }

    /**
     * Handles the tags "DealersOverview" and "IpsLog" and logs any other tag as unknown.
     */
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Check what the returned data was about
            String returnTag = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");


            // Any reply but the page-view log closes the dialog, before the tag is checked.
            if (PD != null && !returnTag.equals("IpsLog"))
                if (PD.isShowing()) {
                    PD.dismiss();
                }

            // The reply must be a JSON object with a "page" array of objects, each holding the
            // three printer-count fields read below.
            if (returnTag.equals("DealersOverview"))
            {
                try {
                    Log.d("returnData:", returnData);
                    JSONObject objJSON = new JSONObject(returnData);
                    JSONArray DataArray = objJSON.getJSONArray("page");


                    // A new empty list is created for each overview reply.
                    MyArrList = new ArrayList<HashMap<String, String>>();

                    // An empty array returns before any view is touched, so the counts from the
                    // last good reply stay on screen.
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_Branch_Overview.this, "No Branch Data", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (DataArray.length() <= 0)
                        return;

                    Log.d("ValueGraphTag", "DataArray=" + DataArray.length());


                    Double total = 0.0;
                    Double total_active = 0.0;
                    Double total_inactive = 0.0;



                    Double IT_total = 0.0;
                    Double IT_active = 0.0;
                    Double IT_inactive = 0.0;

                    Double Warehouse_total = 0.0;
                    Double Warehouse_active = 0.0;
                    Double Warehouse_inactive = 0.0;

                    Double DDS_total = 0.0;
                    Double DDS_active = 0.0;
                    Double DDS_inactive = 0.0;

                    Double Other_total = 0.0;
                    Double Other_active = 0.0;
                    Double Other_inactive = 0.0;



                    // Group is chosen by array position: element 0 is IT, 1 Warehouse, 2 DDS, 3
                    // Other, and every element adds to the overall sums. For five elements with
                    // active counts 2,3,4,5,6, total_active is 20 and Other_active is 5; the sixth
                    // value appears only in the overall sum.
                    for (int i = 0; i < DataArray.length(); i++) {
                        // All three fields are read before any sum changes, so an element missing
                        // any field is skipped whole and the loop goes on with the next one.
                        try {

                            JSONObject branch = DataArray.getJSONObject(i);
                            Double num_printer = branch.getDouble("numberOfPrinters");
                            Double num_active =  branch.getDouble("numberOfActivePrinters");
                            Double num_inactive = branch.getDouble("numberOfInactivePrinters");

                            total = total + num_printer;
                            total_active = total_active + num_active;
                            total_inactive = total_inactive + num_inactive;

                            if(i == 0) {
                                IT_active = num_active;
                                IT_inactive = num_inactive;

                            }

                            else if(i == 1) {
                                Warehouse_active = num_active;
                                Warehouse_inactive = num_inactive;
                            }

                            else if(i == 2) {
                                DDS_active = num_active;
                                DDS_inactive = num_inactive;
                            }

                             else if(i == 3)
                            {
                                // Only the Other group also keeps the numberOfPrinters sum, and it
                                // is shown as that group's total; the other groups show active
                                // plus inactive.
                                Other_total += num_printer;
                                Other_active += num_active;
                                Other_inactive += num_inactive;
                            }


                        } catch (JSONException e) {
                            Log.d("Value", e.getMessage());
                            Toast.makeText(FP_Branch_Overview.this, e.getMessage() + ":" + returnData, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    //Values are now accummulated from all json
                    Log.d("StockValue", "IT=" + IT_active + "/" + IT_inactive);
                    Log.d("StockValue", "Warehouse=" + Warehouse_active + "/" + Warehouse_inactive);
                    Log.d("StockValue", "DDS_Bangkok=" + DDS_active+ "/" + DDS_inactive);
                    Log.d("StockValue", "Other=" + Other_active+ "/" + Other_inactive);

                    //Display text to the screen
                    DecimalFormat formatter = new DecimalFormat("#,###,##0");

                    TextView IT_text = (TextView) findViewById(R.id.FastPrintValue_Support2);
                    TextView Warehouse_text = (TextView) findViewById(R.id.FastPrintValue_Warehouse2);
                    TextView DDS_Bkk_text = (TextView) findViewById(R.id.FastPrintValue_BKK0);
                    TextView DDS_active_text = (TextView) findViewById(R.id.FastPrintValue_BKK21);
                    TextView DDS_inactive_text = (TextView) findViewById(R.id.FastPrintValue_BKK23);
                    TextView Other_text = (TextView) findViewById(R.id.FastPrintValue_Local0);
                    TextView Other_active_text = (TextView) findViewById(R.id.FastPrintValue_Local21);
                    TextView Other_inactive_text = (TextView) findViewById(R.id.FastPrintValue_Local23);

                    TextView total_num = (TextView) findViewById(R.id.textTotalBranch0);
                    TextView total_active_num = (TextView) findViewById(R.id.textTotalBranch2);
                    TextView total_inactive_num = (TextView) findViewById(R.id.textTotalBranch4);


                    String Details_unit_para = getResources().getString(R.string.FastPrint_Branch_Overview_Unit);
                    // The overall total shown is active plus inactive, for example 30 + 5 = "35",
                    // not the sum of numberOfPrinters.
                    String total_text = formatter.format(total_active + total_inactive);
                    String total_active_text = formatter.format(total_active);
                    String total_inactive_text = formatter.format(total_inactive);

                    total_num.setText(total_text);
                    total_active_num.setText(total_active_text);
                    total_inactive_num.setText(total_inactive_text);


                    String IT_str = formatter.format(IT_active + IT_inactive);
                    String IT_active_text = formatter.format(IT_active);
                    String IT_inactive_text = formatter.format(IT_inactive);

                    // IT and Warehouse each get one view showing their combined count; DDS and
                    // Other also have separate active and inactive views.
                    IT_text.setText(IT_str);

                    String warehouse_str = formatter.format(Warehouse_active + Warehouse_inactive);
                    String warehouse_active = formatter.format(Warehouse_active);
                    String warehouse_inactive = formatter.format(Warehouse_inactive);

                    Warehouse_text.setText(warehouse_str);

                    String DDS_str = formatter.format(DDS_active + DDS_inactive);
                    String DDS_active_str = formatter.format(DDS_active);
                    String DDS_inactive_str = formatter.format(DDS_inactive);

                    // The newline puts the label and the number on two lines in the same view.
                    DDS_Bkk_text.setText("Total:\n" + DDS_str);

                    DDS_active_text.setText(DDS_active_str);
                    DDS_inactive_text.setText(DDS_inactive_str);

                    String Other_str = formatter.format(Other_total);
                    String Other_active_str = formatter.format(Other_active);
                    String Other_inactive_str = formatter.format(Other_inactive);

                    Other_text.setText("Total:\n" + Other_str);

                    Other_active_text.setText(Other_active_str);
                    Other_inactive_text.setText(Other_inactive_str);

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Branch_Overview.this, e.getMessage() + ":" + returnData, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
            else if (returnTag.equals("IpsLog")) {
                // The page-view log reply is only logged.
                Log.d("IpsLog Record", "IpsLog Recorded");
            }
            else {
                // A tag not handled here is logged, and if it arrived first it has already closed
                // the dialog above.
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter:" + returnTag);
            }

        }
    }

}
