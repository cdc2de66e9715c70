/*
 * Shows a country-wide printer maintenance summary with four counts: printers needing paper, with
 * a jam, with a connection warning, or low on toner. onCreate and a runnable that repeats every
 * minute both request the same one-day printer report through MyUtilities.StartWebService, tagged
 * "MaintainServiceDetail". Replies arrive as local broadcasts on the "IPSWebService" action, and
 * MyReceiver parses them and writes the counts into four TextViews. The receiver is registered in
 * onResume and unregistered in onPause, so replies are handled only while the screen is in front.
 * A progress dialog from onCreate closes on the first non-log reply, or after one minute when a
 * countdown timer closes it and reports a network error.
 */
package com.aa1998.network1998.ips_marketing;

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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FP_Maintain_Service_Overview extends AppCompatActivity {
    /**
     * Progress dialog for the first report; the receiver, the timeout and onDestroy each dismiss
     * it only if it is still showing.
     */
    ProgressDialog PD;
    /**
     * One-minute timeout for the first report request, cancelled in onDestroy.
     */
    CountDownTimer mCount1;
    private boolean bVideoIsBeingTouched = false;
    static boolean active = true;
    MyReceiver myReceiverObj;
    ArrayList<HashMap<String, String>> MyArrList ;
    /**
     * Replaced in onCreate before anything is posted, so every post and removeCallbacks goes
     * through that one handler.
     */
    private Handler mHandler = new Handler();
// Create runnable for posting
    private final Runnable m_Runnable = new Runnable() {
        // Re-requests today's report and shows the session's update time, then reposts itself for
        // one minute later. It keeps repeating until onPause or a navigation handler removes it.
        public void run()
        {
            String strDate;
            Calendar c = Calendar.getInstance();
            strDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(c.getTime());
            String day          = new SimpleDateFormat("dd").format(c.getTime());
            String monthNumber  = new SimpleDateFormat("MM").format(c.getTime());
            String year         = new SimpleDateFormat("yyyy").format(c.getTime());
            String Str = "https://www.reports-host.example/api/v2/reports/countries/"
                    + session.FashPrint_CountryCode + "/printers";
            // Start and end dates are both today in yyyy-MM-dd form, so the report covers only the
            // current day.
            String ParamStr = Str + "?startDate=" + year + "-" + monthNumber + "-" +day;
            ParamStr = ParamStr + "&endDate=" + year + "-" + monthNumber + "-" +day;
            MyUtilities.StartWebService(FP_Maintain_Service_Overview.this, ParamStr, "MaintainServiceDetail");
            // The time shown is whatever session holds when the request starts, not the time of
            // the reply this request will bring.
            Toast.makeText(FP_Maintain_Service_Overview.this, "Updated :" + session.FashPrint_UpdateTimeStamp, Toast.LENGTH_SHORT).show();
            // 1000*60 = 60,000 ms, the same delay onResume uses for the first post.
            mHandler.postDelayed(m_Runnable, 1000*60);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__maintain__service__overview);
        String strDate;
        PackageInfo pinfo = null;
        try {
            // The version name read here goes into the toolbar title.
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview[" + versionName + "]");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        ((TextView) findViewById(R.id.textCountry)).setText(session.FastPrint_CountryName);

        // Created once so the same instance is passed to both registerReceiver in onResume and
        // unregisterReceiver in onPause.
        myReceiverObj = new MyReceiver();

        mHandler = new Handler();
        Calendar c = Calendar.getInstance();
        // This local time is shown first and is then overwritten by the session timestamp at the
        // end of onCreate.
        strDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(c.getTime());
        ((TextView) findViewById(R.id.txtUpdate)).setText("Updated:" + strDate);

        String day          = new SimpleDateFormat("dd").format(c.getTime());
        String monthNumber  = new SimpleDateFormat("MM").format(c.getTime());
        String year         = new SimpleDateFormat("yyyy").format(c.getTime());
        String Str = "https://www.reports-host.example/api/v2/reports/countries/"
                + session.FashPrint_CountryCode + "/printers";
        String ParamStr = Str + "?startDate=" + year + "-" + monthNumber + "-" +day;
        ParamStr = ParamStr + "&endDate=" + year + "-" + monthNumber + "-" +day;
        // First request for today's report; its reply reaches MyReceiver with return type
        // "MaintainServiceDetail".
        MyUtilities.StartWebService(this, ParamStr, "MaintainServiceDetail");
        // Shown after the request starts; MyReceiver dismisses it on the first reply whose type is
        // not "IpsLog".
        PD = ProgressDialog.show(FP_Maintain_Service_Overview.this, "MIS Fast Print", "Connecting server....");
        // Fires once after 60,000 ms, with empty ticks every 1,000 ms. onFinish reports an error
        // only if the dialog is still up, meaning no report reply arrived within that minute.
        mCount1 = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (active) {
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                        Toast.makeText(FP_Maintain_Service_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.start();
        ((TextView) findViewById(R.id.txtUpdate)).setText("Updated :" + session.FashPrint_UpdateTimeStamp);

    }

    /**
     * Sends a page-visit log request tagged "IpsLog", schedules the refresh and starts listening
     * for web service replies.
     */
    protected void onResume() {
        String hostWsName   = getResources().getString(R.string.hostWSName);
        String agentid      = getResources().getString(R.string.agentid);
        String agentcode    = getResources().getString(R.string.agentcode);
        String web_url      = hostWsName + "/ws/api/IPS/AppLog/";
        String AppName      = getResources().getString(R.string.app_name2);
        String PageName     = "FP_Maintain_Service_Overview";
        web_url = web_url + "?AppName=" + AppName;
        web_url = web_url + "&PageName=" + PageName;
        web_url = web_url + "&EmpId=" + session.EmpId;
        web_url = web_url + "&Account=" + session.UserAccount;
        web_url = web_url + "&agentid=" + agentid;
        web_url = web_url + "&agentcode=" + agentcode;
        MyUtilities.StartWebServiceJavaNet(this, web_url, "IpsLog");
        // onCreate requests the report directly, so the repeating refresh starts one minute later;
        // onPause removes it.
        mHandler.postDelayed(m_Runnable, 60*1000);
        // Register broadcast receiver to receive web service results
        IntentFilter localIntentFilter = new IntentFilter("IPSWebService");
        // Registration here is balanced by unregistration in onPause; broadcasts sent while paused
        // are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj,
                localIntentFilter);
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the Up button; any other item returns the superclass result.
        boolean handled = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                // Stops the refresh before opening FP_Overview with position "0", the same steps
                // onBackPressed takes.
                mHandler.removeCallbacks(m_Runnable);
                Intent intent1 = new Intent(this, FP_Overview.class);
                intent1.putExtra("position","0");
                this.startActivity(intent1);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    /**
     * super.onBackPressed is not called, so this activity is not finished here; back opens
     * FP_Overview with position "0", as the Up button does.
     */
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        Intent intent1 = new Intent(this, FP_Overview.class);
        intent1.putExtra("position","0");
        this.startActivity(intent1);
    }
    /**
     * Handles each "IPSWebService" broadcast according to its "return" extra.
     * "MaintainServiceDetail" is parsed into the four counts, "IpsLog" is only logged, and any
     * other value is logged as unknown.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int i;
            String returnType = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");
            // Any reply but the IpsLog one dismisses the dialog; once it is dismissed, the timeout
            // does nothing.
            if (PD != null && PD.isShowing() && !returnType.equals("IpsLog")) {
                PD.dismiss();
            }
            if (returnType.equals("MaintainServiceDetail")) {
                try {
                    Log.d("returnData:",returnData);
                    JSONObject jsonobj = new JSONObject(returnData);
                    // Printers are the entries of the "page" array; a missing key throws
                    // JSONException, which is caught below and shown in a toast with the raw
                    // reply.
                    JSONArray jArray = jsonobj.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    // An empty page shows a toast but leaves the previous counts on screen.
                    if (jArray.length() == 0){
                        Toast.makeText(FP_Maintain_Service_Overview.this, "No Branch Data", Toast.LENGTH_LONG).show();
                    } else if (jArray.length() > 0) {
                        // The counts start at zero for each reply, so every refresh recounts
                        // rather than adding to earlier totals.
                        int jam_count = 0;
                        int connection_count = 0;
                        int fill_paper_count = 0;
                        int refill_color_count = 0;
                        Log.d("ValueGraphTag", "DataArray="+jArray.length());
                        for (i = 0; i < jArray.length(); i++) {
                            // Per-printer try: a malformed entry is logged and skipped, and the
                            // loop goes on with the rest.
                            try {
                                JSONObject printER = jArray.getJSONObject(i);
                                // If the "printer" object is missing, this throws and the whole
                                // entry adds to no count.
                                JSONObject printER_DETAIL = printER.getJSONObject("printer");
                                // Toner levels
                                double blackCurrent, blackMax, magentaCurrent, magentaMax, cyanCurrent, cyanMax, yellowCurrent, yellowMax;
                                // Paper levels of trays 1 and 2
                                double tray1Current = 0, tray1Max = 1, tray2Current = 0, tray2Max = 1;
                                // If any of the eight toner values is missing, all four colours
                                // fall back to current 0 and max 1, a ratio of 0, so that printer
                                // is counted as low on toner.
                                try {
                                    JSONObject TONER_DETAIL = printER_DETAIL.getJSONObject("toner");
                                    blackCurrent =TONER_DETAIL.getDouble("currentBlack");
                                    blackMax=TONER_DETAIL.getDouble("maxBlack");

                                    magentaCurrent =TONER_DETAIL.getDouble("currentMagenta");
                                    magentaMax=TONER_DETAIL.getDouble("maxMagenta");

                                    cyanCurrent =TONER_DETAIL.getDouble("currentCyan");
                                    cyanMax=TONER_DETAIL.getDouble("maxCyan");


                                    yellowCurrent =TONER_DETAIL.getDouble("currentYellow");
                                    yellowMax=TONER_DETAIL.getDouble("maxYellow");
                                } catch (Exception er) {
                                    blackCurrent = 0;
                                    blackMax = 1;

                                    magentaCurrent = 0;
                                    magentaMax = 1;

                                    cyanCurrent = 0;
                                    cyanMax = 1;

                                    yellowCurrent = 0;
                                    yellowMax = 1;
                                }

                                try {
                                    // If "paperTray" is missing or empty, the outer catch keeps
                                    // the defaults above (current 0, max 1), so tray 1's ratio is
                                    // 0 and the printer counts as needing paper.
                                    JSONArray paperTray = printER_DETAIL.getJSONArray("paperTray");
                                    JSONObject paperTrayDetail = paperTray.getJSONObject(0);
                                    // Tray 0 values are read but not used
                                    try {
                                        paperTrayDetail.getDouble("max");
                                    } catch (Exception er) {
                                    }
                                    try {
                                        paperTrayDetail.getDouble("current");
                                    } catch (Exception er) {
                                    }
                                    // Once tray 0 is read, both max values become 0 and
                                    // tray2Current keeps its 0 default. A tray whose entry is
                                    // absent then gives 0/0 = NaN, which fails the <= 0.3 test, so
                                    // an absent tray adds nothing.
                                    tray1Current = 0;
                                    tray1Max = 0;

                                    tray2Max = 0;
                                    try {
                                        // Array index 1 is tray 1 and index 2 is tray 2. Each
                                        // field is read separately, so a missing "current" stays 0
                                        // while "max" is still taken.
                                        JSONObject paperTrayDetail1 = paperTray.getJSONObject(1);
                                        try {
                                            tray1Max = paperTrayDetail1.getDouble("max");
                                        } catch (Exception er) {
                                        }
                                        try {
                                            tray1Current = paperTrayDetail1.getDouble("current");
                                        } catch (Exception er) {
                                        }
                                    } catch (Exception er) {

                                    }
                                    try {
                                        JSONObject paperTrayDetail2 = paperTray.getJSONObject(2);
                                        try {
                                            tray2Max = paperTrayDetail2.getDouble("max");
                                        } catch (Exception er) {
                                        }
                                        try {
                                            tray2Current = paperTrayDetail2.getDouble("current");
                                        } catch (Exception er) {
                                        }
                                    } catch (Exception er) {

                                    }
                                } catch (Exception er) {

                                }
                                try {
                                    // Case-insensitive substring match, so "Paper Jam in Tray 2"
                                    // counts as a jam. A warning containing both words adds to
                                    // both counts, and a missing warningDisplay adds to neither.
                                    if (printER_DETAIL.getString("warningDisplay").toLowerCase().indexOf("jam") != -1) jam_count++;
                                } catch (Exception er) {

                                }
                                try {
                                    if (printER_DETAIL.getString("warningDisplay").toLowerCase().indexOf("connection") != -1) connection_count++;
                                } catch (Exception er) {

                                }
                                // When a colour's max is 0 and its current is 0, the ratio is NaN,
                                // and NaN is never <= 0.3.
                                Double blackRatio, magentaRatio, cyanRatio, yellowRatio;
                                blackRatio = blackCurrent / blackMax;
                                magentaRatio = magentaCurrent / magentaMax;
                                cyanRatio = cyanCurrent / cyanMax;
                                yellowRatio = yellowCurrent / yellowMax;
                                // One low colour is enough. For example, black at 20 of 100 gives
                                // 0.2, so the printer adds 1 even if the other colours are full;
                                // each printer adds at most 1.
                                if (blackRatio <= 0.3 || magentaRatio <= 0.3 || cyanRatio <= 0.3 || yellowRatio <= 0.3) refill_color_count++;

                                // Either tray at or below 30% counts the printer once; tray 1 at
                                // 50 of 250 gives 0.2. The log call reads "locationId" and "name"
                                // before the increment, so if either is missing the entry's catch
                                // skips fill_paper_count++.
                                if (tray1Current / tray1Max <= 0.3 || tray2Current / tray2Max <= 0.3) {
                                    Log.d("BranchName", "[" + fill_paper_count + "],branch=id=" + printER.getString("locationId")
                                            + ",Name=" + printER.getString("name") + "current=" + tray1Current);
                                    fill_paper_count++;
                                }
                            } catch (Exception er) {
                                Log.d("err", er.getMessage());
                                er.printStackTrace();
                            }
                        }

                        // Format Number
                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        TextView txtItemValue1 = (TextView) findViewById(R.id.ItemValue1);
                        TextView txtItemValue2 = (TextView) findViewById(R.id.ItemValue2);
                        TextView txtItemValue3 = (TextView) findViewById(R.id.ItemValue3);
                        TextView txtItemValue4 = (TextView) findViewById(R.id.ItemValue4);

                        // Counts are formatted with the default locale's grouping, so 1234 shows
                        // as "1,234" where commas group digits. The boxes are, in order, fill
                        // paper, jam, connection and refill colour.
                        txtItemValue1.setText(formatter.format(Float.valueOf(fill_paper_count)));
                        txtItemValue2.setText(formatter.format(Float.valueOf(jam_count)));
                        txtItemValue3.setText(formatter.format(Float.valueOf(connection_count)));
                        txtItemValue4.setText(formatter.format(Float.valueOf(refill_color_count)));
                    }
                } catch(JSONException e){
                    Log.d("err",e.getMessage());
                    // The toast shows the parse error together with the raw reply.
                    Toast.makeText(FP_Maintain_Service_Overview.this, e.getMessage()+":"+returnData, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }   else if (returnType.equals("IpsLog")) {
                Log.d("IpsLog Record","IpsLog Recorded");
            }   else {
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter:" + returnType);
            }
        }
    }
    /**
     * Each click handler stops the refresh, stores its type in session.FashPrint_MaintainType and
     * passes the same string as the MAINTAINTYPE extra. Paper jam and connection loss share
     * FP_Maintain_Service_Detail and are told apart only by that type.
     */
    public void clickPaperJam(View v) {
        mHandler.removeCallbacks(m_Runnable);
        Intent nextScreen = new Intent(this, FP_Maintain_Service_Detail.class);
        nextScreen.putExtra("MAINTAINTYPE", "PAPERJAM");
        session.FashPrint_MaintainType = "PAPERJAM";
        startActivity(nextScreen);
    }
    /**
     * Fill paper and refill colour each open their own screen, with the same refresh stop and type
     * handling as the other handlers.
     */
    public void clickFillPaper(View v) {
        mHandler.removeCallbacks(m_Runnable);
        Intent nextScreen = new Intent(this, FP_Maintain_Service_Fill_Paper.class);
        nextScreen.putExtra("MAINTAINTYPE", "FILLPAPER");
        session.FashPrint_MaintainType = "FILLPAPER";
        startActivity(nextScreen);
    }
    public void clickConnectionLoss(View v) {
        mHandler.removeCallbacks(m_Runnable);
        Intent nextScreen = new Intent(this, FP_Maintain_Service_Detail.class);
        nextScreen.putExtra("MAINTAINTYPE", "CONNECTIONLOSS");
        session.FashPrint_MaintainType = "CONNECTIONLOSS";
        startActivity(nextScreen);
    }
    public void clickRefillColor(View v) {
        mHandler.removeCallbacks(m_Runnable);
        Intent nextScreen = new Intent(this, FP_Maintain_Service_Fill_Color.class);
        nextScreen.putExtra("MAINTAINTYPE", "REFILLCOLOR");
        session.FashPrint_MaintainType = "REFILLCOLOR";
        startActivity(nextScreen);
    }
    /**
     * Undoes what onResume set up, removing the pending refresh and the receiver, so no refresh or
     * reply handling runs while the screen is in the background.
     */
    protected void onPause() {
        mHandler.removeCallbacks(m_Runnable);
        // Unregister while the activity is not in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // The timeout and the progress dialog end with this screen, so neither outlives it.
        mCount1.cancel();
        if (PD != null && PD.isShowing()) {
            PD.dismiss();
        }
        super.onDestroy();
    }
}
