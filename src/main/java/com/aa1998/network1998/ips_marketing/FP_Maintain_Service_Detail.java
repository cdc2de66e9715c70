/*
 * Shows today's list of printers that need maintenance for one country. onCreate and a runnable
 * that repeats every 60 seconds both request the printer report for the current day, and
 * MyReceiver parses the "page" array that comes back as a local broadcast. For each printer, the
 * toner levels, up to three paper trays and the warning text are flattened into string maps.
 * Printers whose warning matches the session's maintenance type are numbered into MyArrList and
 * shown by ImageAdapterCustomerBranch. Tapping a row opens a dialog of toner and tray percentages,
 * with any level at or below 30% marked red. onResume and onPause register and remove both the
 * receiver and the refresh runnable, and a 60-second timer closes the progress dialog if no reply
 * has come.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the parsed rows in activity fields, so the adapters, the row-click dialog and the receiver
 * all read the same lists. Each new reply replaces those lists entirely.
 */
public class FP_Maintain_Service_Detail extends AppCompatActivity {

    /**
     * Set from the "MAINTAINTYPE" intent extra in onCreate, but only for the heading. The receiver
     * overwrites it with session.FashPrint_MaintainType before filtering, so the filter follows
     * the session value, not the extra.
     */
    String MainTainTypeStr = "";
    /**
     * Both are replaced in onCreate by the current year and by Calendar's zero-based month, so
     * March gives 2. The only later use shown is a log line.
     */
    private int mYear = 2017, mMonth = 1;

    MyReceiver myReceiverObj;
    /**
     * Checked by the timeout's onFinish before it dismisses the dialog. It is static, so every
     * instance of this screen shares one value.
     */
    static boolean active = true;

    /**
     * Main-thread handler that runs m_Runnable every 60 seconds. The runnable is posted in
     * onResume and removed in onPause, on the home button and on back.
     */
    private Handler mHandler = new Handler();
    /**
     * Shown in onCreate. It is dismissed by the receiver when a MaintainServiceDetail reply
     * arrives, by the timeout, or in onDestroy, whichever comes first.
     */
    ProgressDialog PD;
    /**
     * 60-second timeout started at the end of onCreate and cancelled in onDestroy.
     */
    CountDownTimer mCount1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__maintain__service__detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview");
        // The toolbar must be installed as the action bar before getSupportActionBar is called on
        // the next lines. Otherwise that call has no bar to return.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The custom icon replaces the default up arrow. Taps on it still arrive as
        // android.R.id.home in onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        Intent thisInt = getIntent();
        // The extra may be absent, and then this is null. In that case the block below is skipped
        // and the heading and update text stay as the layout defines them.
        MainTainTypeStr = thisInt.getStringExtra("MAINTAINTYPE");

        TextView textMainTainType = (TextView) findViewById(R.id.textViewMaintainType);
        // Only the four known codes get a readable label. Any other non-null code leaves the
        // heading unchanged but still shows the update line.
        if (MainTainTypeStr != null) {
            if (MainTainTypeStr.equals("PAPERJAM")) {
                textMainTainType.setText("Paper Jam");
            } else if (MainTainTypeStr.equals("FILLPAPER")) {
                textMainTainType.setText("Fill Paper");
            } else if (MainTainTypeStr.equals("CONNECTIONLOSS")) {
                textMainTainType.setText("Connection Loss");
            } else if (MainTainTypeStr.equals("REFILLCOLOR")) {
                textMainTainType.setText("Refill Color");
            }

            TextView textViewUpdateMis = (TextView) FP_Maintain_Service_Detail.this.findViewById(R.id.txtUpdate);
                // Reads the session timestamp once, at creation. Later refreshes only show it
                // again as a toast.
                textViewUpdateMis.setText("Updated :" + session.FashPrint_UpdateTimeStamp);
        }


        myReceiverObj = new FP_Maintain_Service_Detail.MyReceiver();
        // All parts are formatted from one Calendar instant in the device's default time zone. dd
        // and MM are zero-padded, so 5 March 2017 becomes 2017-03-05 in the query.
        Calendar c_now = Calendar.getInstance();
        SimpleDateFormat tfd = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String now_timestamp = tfd.format(c_now.getTime());

        SimpleDateFormat tfdDay = new SimpleDateFormat("dd");
        String day_str = tfdDay.format(c_now.getTime());
        SimpleDateFormat tfdMonth = new SimpleDateFormat("MM");
        String month_str = tfdMonth.format(c_now.getTime());
        SimpleDateFormat tfdYear = new SimpleDateFormat("yyyy");
        String year_str = tfdYear.format(c_now.getTime());

        // The country code comes from the session. Start and end dates are both today, so the
        // report covers a single day.
        String Url = "https://www.printer-reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        //Start Date
        Url += "?startDate=" + year_str + "-" + month_str + "-" + day_str;
        //End Date
        Url += "&endDate=" + year_str + "-" + month_str + "-" + day_str;

        // The receiver handles the reply only if the broadcast's "return" extra equals this tag,
        // "MaintainServiceDetail".
        MyUtilities.StartWebService(FP_Maintain_Service_Detail.this, Url, "MaintainServiceDetail");

        final Calendar c_mMonth = Calendar.getInstance();
        mYear = c_mMonth.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so December is 11, not 12.
        mMonth = c_mMonth.get(Calendar.MONTH);

        Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);

        // Closed by the receiver when data arrives, by the 60-second timer below, or in onDestroy.
        PD = ProgressDialog.show(FP_Maintain_Service_Detail.this, "MIS Fast Print", "Connecting server....");

        // The timer ticks every second, but onTick is empty; only onFinish, after 60 seconds, does
        // anything.
        mCount1 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (active) {
                    if (PD != null) {
                        // If the receiver has already dismissed the dialog, isShowing is false
                        // here. The timeout then ends silently, without the network toast.
                        if (PD.isShowing()) {
                            PD.dismiss();
                            Toast.makeText(FP_Maintain_Service_Detail.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }.start();

    }

    @Override
    protected void onResume() {
        // Each resume sends a usage log request. It is built from string resources and session
        // identifiers and tagged "IpsLog", and the receiver only logs the reply.
        String hostwsName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        String urlItem = hostwsName + "/ws/api/IPS/AppLog/";
        urlItem += "?AppName=" + getResources().getString(R.string.app_name2);
        urlItem += "&PageName=" + "FP_Maintain_Service_Detail";
        urlItem += "&EmpId=" + session.EmpId;
        urlItem += "&Account=" + session.UserAccount;
        urlItem += "&agentid=" + agentid;
        urlItem += "&agentcode=" + agentcode;

        MyUtilities.StartWebServiceJavaNet(FP_Maintain_Service_Detail.this, urlItem, "IpsLog");
        // Schedules the first refresh 60 seconds after each resume. onPause removes it, so a pause
        // and resume don't stack extra refresh chains.
        mHandler.postDelayed(m_Runnable, 60 * 1000);

        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // The receiver listens for the "IPSWebService" action only between here and onPause.
        // Replies that arrive while the screen is paused are not handled.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the refresh before unregistering, so no new request is sent while no receiver is
        // listening.
        mHandler.removeCallbacks(m_Runnable);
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


    public boolean onOptionsItemSelected(MenuItem item) {
        // On the home item, the pending refresh is removed before finishing, so no request is
        // posted after the screen closes.
        switch (item.getItemId()) {
            case android.R.id.home:
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does not call super. It removes the refresh and finishes directly, which gives the same exit
     * as the home button.
     */
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }

    /**
     * Row adapter over MyArrList. It reads the field on every call, so after the receiver replaces
     * the list and sets the adapter again, the rows show the new data. getItem returns the
     * position, not the map, so the click handler indexes MyArrList itself.
     */
    public class ImageAdapterCustomerBranch extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomerBranch(Context c) {
            context = c;
        }

        // returns the number of rows
        public int getCount() {
            return MyArrList.size();
        }

        // returns the position of an item
        public Object getItem(int position) {
            return position;
        }

        // returns the ID of an item
        public long getItemId(int position) {
            return position;
        }

        // returns a row view
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates only when no recycled view is given. A reused view has its number, name and
            // light set again below, so no stale values from an earlier row remain.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_fastprint_branch_maintain, null);
            }

            TextView textViewAgencyNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
            textViewAgencyNo.setText(MyArrList.get(position).get("No"));

            TextView textViewAgencyName = (TextView) convertView.findViewById(R.id.ColAgencyName);
            // Colons in a name become line breaks, so "Branch A:Floor 2" shows on two lines. A row
            // without "name" would fail here, so every row map carries that key, including the
            // placeholder.
            textViewAgencyName.setText(MyArrList.get(position).get("name").replace(":", "\n"));

            TextView textViewAgencyAmount = (TextView) convertView.findViewById(R.id.ColAgencyAmount);

            GifMovieView gif1 = (GifMovieView) convertView.findViewById(R.id.ColImg1);
            // Sets the light's size in pixels, 40 by 40, each time a row is bound.
            gif1.getLayoutParams().height = 40;
            gif1.getLayoutParams().width = 40;

            // Only the exact string "True" shows green. Both "False" and the placeholder's empty
            // string show red.
            if (MyArrList.get(position).get("PrinterPaperStatus").equals("True")) {
                //color ปกติ
                gif1.setMovieResource(R.drawable.alert_light_green);
            } else {
                //color does not respond
                gif1.setMovieResource(R.drawable.alert_light_red);
            }

            return convertView;
        }
    }


    /**
     * Three-light row adapter over MyArrList0, showing printer, colour and connection status side
     * by side at 50 pixels each. Every row map must carry all three status keys, because each one
     * goes straight from get into equals.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        // returns the number of rows
        public int getCount() {
            return MyArrList0.size();
        }

        // returns the position of an item
        public Object getItem(int position) {
            return position;
        }

        // returns the ID of an item
        public long getItemId(int position) {
            return position;
        }

        // returns a row view
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_fastprint_branch_maintain, null);
            }

            TextView textViewAgencyNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
            textViewAgencyNo.setText(MyArrList0.get(position).get("No"));

            TextView textViewAgencyName = (TextView) convertView.findViewById(R.id.ColAgencyName);
            textViewAgencyName.setText(MyArrList0.get(position).get("name").replace(":", "\n"));

            GifMovieView gif1 = (GifMovieView) convertView.findViewById(R.id.ColImg1);
            gif1.getLayoutParams().height = 50;
            gif1.getLayoutParams().width = 50;

            // Same rule as the other adapter: the light is green only for "True".
            if (MyArrList0.get(position).get("PrinterStatus").equals("True")) {
                //color ปกติ
                gif1.setMovieResource(R.drawable.alert_light_green);
            } else {
                //color does not respond
                gif1.setMovieResource(R.drawable.alert_light_red);
            }

            GifMovieView gif2 = (GifMovieView) convertView.findViewById(R.id.ColImg2);
            gif2.getLayoutParams().height = 50;
            gif2.getLayoutParams().width = 50;

            if (MyArrList0.get(position).get("PrinterColorStatus").equals("True")) {
                //color ปกติ
                gif2.setMovieResource(R.drawable.alert_light_green);
            } else {
                //color does not respond
                gif2.setMovieResource(R.drawable.alert_light_red);
            }

            GifMovieView gif3 = (GifMovieView) convertView.findViewById(R.id.ColImg3);
            gif3.getLayoutParams().height = 50;
            gif3.getLayoutParams().width = 50;

            if (MyArrList0.get(position).get("PrinterConnectionStatus").equals("True")) {
                //color ปกติ
                gif3.setMovieResource(R.drawable.alert_light_green);
            } else {
                //color does not respond
                gif3.setMovieResource(R.drawable.alert_light_red);
            }

            return convertView;
        }
    }

    /**
     * Rows shown by ImageAdapterCustomerBranch and read by the click dialog. Each reply rebuilds
     * it, either as the matching printers numbered from 1 or as a single "No data" placeholder.
     */
    ArrayList<HashMap<String, String>> MyArrList;

    /**
     * Recreated empty on each MaintainServiceDetail reply. ImageAdapter reads it.
     */
    ArrayList<HashMap<String, String>> MyArrList0;
    ArrayList<HashMap<String, String>> MyArrListFilter;

    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> zDataArrayList;
    ArrayList<float[]> zDataArrayListMaster;
    ArrayList<String> LabelDataArrayList;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<String> LabelDataArrayListMaster;

    /**
     * Dispatches on the "return" extra of each "IPSWebService" broadcast. LocalBroadcastManager
     * delivers on the main thread, so the handler can update views directly.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String returnType = intent.getStringExtra("return");
            String dataStr = intent.getStringExtra("data");

            // The broadcast must carry a "return" extra, because equals is called on it directly.
            if (returnType.equals("MaintainServiceDetail")) {

                try {
                    // The spinner is closed before parsing, so it disappears even when the body
                    // turns out to be malformed.
                    PD.dismiss();

                    Log.d("returnData:", dataStr);

                    // If the body isn't JSON or has no "page" array, a JSONException is thrown
                    // before either list is replaced. The catch below only logs it and shows the
                    // message as a toast.
                    JSONObject JObject = new JSONObject(dataStr);
                    JSONArray DataArray = JObject.getJSONArray("page");

                    MyArrList0 = new ArrayList<HashMap<String, String>>();
                    MyArrList = new ArrayList<HashMap<String, String>>();

                    // An empty array only shows a toast. Both list views keep whatever adapter and
                    // rows they had from the previous reply.
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_Maintain_Service_Detail.this, "No Branch Data", Toast.LENGTH_LONG).show();
                    } else if (DataArray.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + DataArray.length());

                        // Counts matching printers. It gives each match its row number and is
                        // shown as the total.
                        int count = 0;

                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject tablePage = DataArray.getJSONObject(i);
                            // Every page entry must have a "printer" object with a "paperTray"
                            // array. A missing one throws a JSONException that ends the whole
                            // loop.
                            JSONObject tableDetail = tablePage.getJSONObject("printer");

                            Log.d("debug", "tablePage=" + tablePage.optString("name"));

                            JSONArray tablePaperTray = tableDetail.getJSONArray("paperTray");

                            // The defaults of 500 maximum and 0 current turn absent data into a 0%
                            // reading rather than a division by zero.
                            double PaperTray1Max = 500, PaperTray1Current = 0, PaperTray2Max = 500
                                    , PaperTray2Current = 0
                                    , PaperTray3Max = 500
                                    , PaperTray3Current = 0;
                            double tonerCyanMax = 500, tonerCyanCurrent = 0, tonerMagentaMax = 500
                                    , tonerMagentaCurrent = 0
                                    , tonerYellowMax = 500
                                    , tonerYellowCurrent = 0
                                    , tonerBlackMax = 500
                                    , tonerBlackCurrent =0;
                            try {
                                // The four colours are read in order, and the first missing key
                                // jumps to the catch. The catch zeroes every current level. Yellow
                                // max is read last, so it is still 500 at that point. As a result,
                                // any incomplete toner block shows 0% for all colours.
                                JSONObject tableToner = tableDetail.getJSONObject("toner");

                                tonerBlackCurrent = tableToner.getDouble("currentBlack");
                                tonerBlackMax = tableToner.getDouble("maxBlack");

                                tonerMagentaCurrent = tableToner.getDouble("currentMagenta");
                                tonerMagentaMax = tableToner.getDouble("maxMagenta");

                                tonerCyanCurrent = tableToner.getDouble("currentCyan");
                                tonerCyanMax = tableToner.getDouble("maxCyan");

                                tonerYellowCurrent = tableToner.getDouble("currentYellow");
                                tonerYellowMax = tableToner.getDouble("maxYellow");
                            } catch (Exception e) {
                                tonerBlackMax = 500;
                                tonerMagentaMax = 500;
                                tonerCyanMax = 500;
                                tonerBlackCurrent = 0;
                                tonerMagentaCurrent = 0;
                                tonerCyanCurrent = 0;
                                tonerYellowCurrent = 0;
                            }

                            Log.d("BranchName=", tablePage.optString("name"));
                            HashMap<String, String> map = new HashMap<String, String>();

                            // Each text field falls back to an empty string. The dialog and the
                            // warning check below then always receive a string, never a missing
                            // key.
                            try {
                                map.put("name", tablePage.getString("name"));
                            } catch (Exception e) {
                                map.put("name", "");
                            }
                            try {
                                map.put("status", tableDetail.getString("status"));
                            } catch (Exception e) {
                                map.put("status", "");
                            }
                            try {
                                map.put("display", tableDetail.getString("display"));
                            } catch (Exception e) {
                                map.put("display", "");
                            }
                            try {
                                map.put("warningDisplay", tableDetail.getString("warningDisplay"));
                            } catch (Exception e) {
                                map.put("warningDisplay", "");
                            }
                            try {
                                map.put("statistic", tableDetail.getString("statistic"));
                            } catch (Exception e) {
                                map.put("statistic", "");
                            }

                            // Values are stored as double text, so 500 becomes "500.0". The dialog
                            // turns them back into numbers with Double.valueOf.
                            map.put("maxCyan", String.valueOf(tonerCyanMax));
                            map.put("currentCyan", String.valueOf(tonerCyanCurrent));

                            map.put("maxMagenta", String.valueOf(tonerMagentaMax));
                            map.put("currentMagenta", String.valueOf(tonerMagentaCurrent));

                            map.put("maxYellow", String.valueOf(tonerYellowMax));
                            map.put("currentYellow", String.valueOf(tonerYellowCurrent));

                            map.put("maxBlack", String.valueOf(tonerBlackMax));
                            map.put("currentBlack", String.valueOf(tonerBlackCurrent));

                            try{
                                // Trays are entries 0, 1 and 2 of the paperTray array. If entry 0
                                // is missing, the outer catch stores a max of "1" and a current of
                                // "0".
                                JSONObject tablePaperTray1 = tablePaperTray.getJSONObject(0);

                                map.put("PaperTrayName1", tablePaperTray1.getString("name"));

                                try {
                                    PaperTray1Max = tablePaperTray1.getDouble("max");
                                    // getString returns a numeric value in text form, so a max of
                                    // 250 is stored as "250".
                                    map.put("PaperTrayMax1", tablePaperTray1.getString("max"));
                                } catch (Exception e) {
                                    PaperTray1Max = 500;
                                    map.put("PaperTrayMax1", "500.0");
                                }
                                try {
                                    PaperTray1Current = tablePaperTray1.getDouble("current");
                                    map.put("PaperTrayCurrent1", tablePaperTray1.getString("current"));
                                } catch (Exception e) {
                                    PaperTray1Current = 0;
                                    map.put("PaperTrayCurrent1", "0");
                                }

                                // Unlike trays 2 and 3, tray 1 reads paperType with getString. An
                                // entry without it therefore goes to the outer catch, which
                                // overwrites the max just stored with "1".
                                map.put("PaperTrayPaperType1", tablePaperTray1.getString("paperType"));


                            }  catch (Exception e) {
                                PaperTray1Current = 0;
                                PaperTray1Max = 1;

                                map.put("PaperTrayMax1", "1");
                                map.put("PaperTrayCurrent1", "0");

                                map.put("PaperTrayPaperType1", "");
                            }

                            try{
                                // If there is no second tray, the local max is 500 but the stored
                                // "PaperTrayMax2" is "1". The dialog therefore computes 0 / 1 and
                                // shows 0%.
                                JSONObject tablePaperTray2 = tablePaperTray.getJSONObject(1);

                                map.put("PaperTrayName2", tablePaperTray2.getString("name"));

                                try {
                                    PaperTray2Max = tablePaperTray2.getDouble("max");
                                    map.put("PaperTrayMax2", tablePaperTray2.getString("max"));
                                } catch (Exception e) {
                                    PaperTray2Max = 500;
                                    map.put("PaperTrayMax2", "500");
                                }
                                try {
                                    PaperTray2Current = tablePaperTray2.getDouble("current");
                                    map.put("PaperTrayCurrent2", tablePaperTray2.getString("current"));
                                } catch (Exception e) {
                                    PaperTray2Current = 0;
                                    map.put("PaperTrayCurrent2", "0");
                                }

                                // optString returns "" for a missing paperType, so the tray values
                                // read above are kept.
                                map.put("PaperTrayPaperType2", tablePaperTray2.optString("paperType"));


                            }  catch (Exception e) {
                                PaperTray2Current = 0;
                                PaperTray2Max = 500;

                                map.put("PaperTrayMax2", "1");
                                map.put("PaperTrayCurrent2", "0");

                                map.put("PaperTrayPaperType2", "");
                            }

                            try{
                                // Third tray: missing data is handled the same way as the second
                                // tray, with a stored max of "1" and a current of "0".
                                JSONObject tablePaperTray3 = tablePaperTray.getJSONObject(2);

                                map.put("PaperTrayName3", tablePaperTray3.getString("name"));

                                try {
                                    PaperTray3Max = tablePaperTray3.getDouble("max");
                                    map.put("PaperTrayMax3", tablePaperTray3.getString("max"));
                                } catch (Exception e) {
                                    PaperTray3Max = 500;
                                    map.put("PaperTrayMax3", "500");
                                }
                                try {
                                    PaperTray3Current = tablePaperTray3.getDouble("current");
                                    map.put("PaperTrayCurrent3", tablePaperTray3.getString("current"));
                                } catch (Exception e) {
                                    PaperTray3Current = 0;
                                    map.put("PaperTrayCurrent3", "0");
                                    Log.d("Percent", "[" + i + "]= " + e.getMessage());
                                }

                                map.put("PaperTrayPaperType3", tablePaperTray3.optString("paperType"));


                            }  catch (Exception e) {
                                PaperTray3Current = 0;
                                PaperTray3Max = 500;

                                map.put("PaperTrayMax3", "1");
                                map.put("PaperTrayCurrent3", "0");

                                map.put("PaperTrayPaperType3", "");
                            }

                            Log.d("Percent", "[" + i + "]= PaperTray2Current=" + PaperTray2Current
                                    + ",PaperTray2max=" + PaperTray2Max
                                    + "PaperTray3Current=" + PaperTray3Current
                                    + ",PaperTray3max=" + PaperTray3Max);

                            // Both flags start at "True", meaning healthy, and turn "False" when
                            // their keyword appears. PrinterPaperStatus drives the row light, so
                            // either keyword makes it red.
                            String ResultPaperJam = "True";
                            String ResultConnectionLoss = "True";

                            map.put("PrinterPaperStatus", "True" );

                            // A printer lacking warningDisplay reads "" here and matches neither.
                            // The match is a case-insensitive substring, so "Paper JAM in tray 2"
                            // counts as a jam.
                            if (tableDetail.optString("warningDisplay").toLowerCase().indexOf("jam") != -1)
                            {
                                ResultPaperJam = "False";
                                map.put("PrinterPaperStatus", "False" );
                            }

                            // The jam and connection checks are independent. A warning that
                            // mentions both sets both flags.
                            if (tableDetail.optString("warningDisplay").toLowerCase().indexOf("connection") != -1)
                            {
                                ResultConnectionLoss = "False";
                                map.put("PrinterPaperStatus", "False" );
                            }

                            // The filter uses the session's type, which must not be null. Types
                            // other than CONNECTIONLOSS and PAPERJAM, such as FILLPAPER, add no
                            // rows, so count stays 0 and the placeholder is shown.
                            MainTainTypeStr = session.FashPrint_MaintainType;

                            if (MainTainTypeStr.equals("CONNECTIONLOSS"))
                            {
                                 if (ResultConnectionLoss.equals("False"))
                                 {
                                     // Numbers follow match order, not position in the array. If
                                     // only entries 2 and 7 match, they show as 1 and 2.
                                     count++;
                                     map.put("No", String.valueOf(count));
                                     MyArrList.add(map);
                                 }
                            }
                            else if (MainTainTypeStr.equals("PAPERJAM"))
                            {
                                if (ResultPaperJam.equals("False"))
                                {
                                    count++;
                                    map.put("No", String.valueOf(count));
                                    MyArrList.add(map);
                                }
                            }

                            // The adapter, the total and the click listener are set again for
                            // every printer in the loop. The binding from the last one stays, and
                            // since the adapter reads MyArrList live, it shows every match.
                            ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewMaintainService);

                            listView.setAdapter(new FP_Maintain_Service_Detail.ImageAdapterCustomerBranch(FP_Maintain_Service_Detail.this));
                            // Expanded mode measures all rows, so the list takes its full height
                            // instead of scrolling by itself.
                            listView.setExpanded(true);
                            listView.setEnabled(true);
                            ((ListView) findViewById(R.id.listViewMaintainService0)).setAdapter(null);
                            // Shows the running count. After the loop it holds the number of
                            // printers that matched.
                            TextView countView = (TextView) findViewById(R.id.textViewMaintainCount);
                            countView.setText(String.valueOf(count));

                            // The builder is created per printer and kept by the listener. Each
                            // click sets the title, view and button again before create, so
                            // earlier clicks leave nothing behind.
                            AlertDialog.Builder imgDialog = new AlertDialog.Builder(FP_Maintain_Service_Detail.this);
                            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    View layout = inflater.inflate(R.layout.custom_dialog_fastprint_branch_maintain2,
                                            (ViewGroup) findViewById(R.id.layout_root));

                                    ImageView image1 = (ImageView) layout.findViewById(R.id.fullimage1);

                                    image1.setImageResource(getResources().getIdentifier("logo2", "drawable", getPackageName()));

                                    TextView txtPrinterDisplay = (TextView)
                                            layout.findViewById(R.id.txtPrinterDisplay);
                                    TextView txtPrinterWarning = (TextView)
                                            layout.findViewById(R.id.txtPrinterWarning);
                                    TextView txtPrinterStatus = (TextView)
                                            layout.findViewById(R.id.txtPrinterStatus);

                                    TextView txtBlackCurrent = (TextView)
                                            layout.findViewById(R.id.txtToneBlackCurrent);
                                    TextView txtCyanCurrent = (TextView)
                                            layout.findViewById(R.id.txtToneCyanCurrent);
                                    TextView txtMagentaCurrent = (TextView)
                                            layout.findViewById(R.id.txtToneMagentaCurrent);
                                    TextView txtYellowCurrent = (TextView)
                                            layout.findViewById(R.id.txtToneYellowCurrent);

                                    TextView txtPaperTrayCurrent1 = (TextView)
                                            layout.findViewById(R.id.txtPaperTrayCurrent1);
                                    TextView txtPaperTrayCurrent2 = (TextView)
                                            layout.findViewById(R.id.txtPaperTrayCurrent2);

                                    LinearLayout LayoutBackCurrent = (LinearLayout)
                                            layout.findViewById(R.id.LayoutBackCurrent);
                                    LinearLayout LayoutCyanCurrent = (LinearLayout)
                                            layout.findViewById(R.id.LayoutCyanCurrent);
                                    LinearLayout LayoutMagentaCurrent = (LinearLayout)
                                            layout.findViewById(R.id.LayoutMagentaCurrent);
                                    LinearLayout LayoutYellowCurrent = (LinearLayout)
                                            layout.findViewById(R.id.LayoutYellowCurrent);

                                    LinearLayout LayoutCassette1Current = (LinearLayout)
                                            layout.findViewById(R.id.LayoutCassette1Current);
                                    LinearLayout LayoutCassette2Current = (LinearLayout)
                                            layout.findViewById(R.id.LayoutCassette2Current);

                                    LinearLayout LayoutPrinterWarning = (LinearLayout)
                                            layout.findViewById(R.id.LayoutPrinterWarning);

                                    // Reads the tapped row's map by position. This relies on
                                    // MyArrList still being the list that was bound when the row
                                    // was drawn.
                                    txtPrinterStatus.setText(MyArrList.get(position).get("status"));
                                    txtPrinterDisplay.setText(MyArrList.get(position).get("display"));
                                    txtPrinterWarning.setText(MyArrList.get(position).get("warningDisplay"));

                                    // A non-empty warning text turns the warning panel red.
                                    if (!MyArrList.get(position).get("warningDisplay").equals(""))
                                    {
                                        LayoutPrinterWarning.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }

                                    // The pattern has no fraction digits, and DecimalFormat rounds
                                    // half-even, so 29.6 is shown as "30".
                                    DecimalFormat df = new DecimalFormat( "#,###,##0" );
                                    Double BlackCurrentValue = Double.valueOf(MyArrList.get(position).get("currentBlack"));
                                    Double BlackMaxValue = Double.valueOf(MyArrList.get(position).get("maxBlack"));

                                    // Example: a current of 120 out of a max of 500.0 gives 24.0,
                                    // so the panel turns red and shows "24 %".
                                    Double BlackCurrentPercent = (BlackCurrentValue/BlackMaxValue) * 100;
                                    // The threshold is inclusive, so a level of exactly 30% is
                                    // also marked red.
                                    if (BlackCurrentPercent <= 30.00)
                                    {
                                        LayoutBackCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtBlackCurrent.setText(df.format((BlackCurrentValue/BlackMaxValue) * 100) + " %");

                                    Double CyanCurrentValue = Double.valueOf(MyArrList.get(position).get("currentCyan"));
                                    Double CyanMaxValue = Double.valueOf(MyArrList.get(position).get("maxCyan"));
                                    Double CyanCurrentPercent = (CyanCurrentValue/CyanMaxValue) * 100;
                                    if (CyanCurrentPercent <= 30.00)
                                    {
                                        LayoutCyanCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtCyanCurrent.setText(df.format((CyanCurrentValue/CyanMaxValue) * 100) + " %");

                                    Double MagentaCurrentValue = Double.valueOf(MyArrList.get(position).get("currentMagenta"));
                                    Double MagentaMaxValue = Double.valueOf(MyArrList.get(position).get("maxMagenta"));
                                    Double MagentaCurrentPercent = (MagentaCurrentValue/MagentaMaxValue) * 100;
                                    if (MagentaCurrentPercent <= 30.00)
                                    {
                                        LayoutMagentaCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtMagentaCurrent.setText(df.format((MagentaCurrentValue/MagentaMaxValue) * 100) + " %");

                                    Double YellowCurrentValue = Double.valueOf(MyArrList.get(position).get("currentYellow"));
                                    Double YellowMaxValue = Double.valueOf(MyArrList.get(position).get("maxYellow"));
                                    Double YellowCurrentPercent = (YellowCurrentValue/YellowMaxValue) * 100;
                                    if (YellowCurrentPercent <= 30.00)
                                    {
                                        LayoutYellowCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtYellowCurrent.setText(df.format((YellowCurrentValue/YellowMaxValue) * 100) + " %");

                                    // The dialog's first tray row shows the second tray entry,
                                    // whose keys end in 2. The first entry's values are stored in
                                    // the map but not shown here.
                                    Double PaperTray2CurrentValue = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent2"));
                                    Double PaperTray2MaxValue = Double.valueOf(MyArrList.get(position).get("PaperTrayMax2"));

                                    Log.d("Papertray1","current" + PaperTray2CurrentValue.toString());
                                    Log.d("Papertray1","max" + PaperTray2MaxValue.toString());

                                    Double PaperTray2CurrentPercent = (PaperTray2CurrentValue/PaperTray2MaxValue) * 100;

                                    Log.d("Papertray1","Percent" + PaperTray2CurrentPercent.toString());

                                    if (PaperTray2CurrentPercent <= 30.00)
                                    {
                                        LayoutCassette1Current.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtPaperTrayCurrent1.setText(df.format((PaperTray2CurrentValue/PaperTray2MaxValue) * 100) + " %");

                                    // The second tray row shows the third entry, whose keys end in
                                    // 3.
                                    Double PaperTray3CurrentValue = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent3"));
                                    Double PaperTray3MaxValue = Double.valueOf(MyArrList.get(position).get("PaperTrayMax3"));
                                    Double PaperTray3CurrentPercent = (PaperTray3CurrentValue/PaperTray3MaxValue) * 100;
                                    if (PaperTray3CurrentPercent <= 30.00)
                                    {
                                        LayoutCassette2Current.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtPaperTrayCurrent2.setText(df.format((PaperTray3CurrentValue/PaperTray3MaxValue) * 100) + " %");

                                    imgDialog.setIcon(android.R.drawable.btn_star_big_on);
                                    String titleItem = MyArrList.get(position).get("name").replace(":", "\n");
                                    imgDialog.setTitle(titleItem);
                                    imgDialog.setView(layout);

                                    // OK only closes the dialog. No data is changed.
                                    imgDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    imgDialog.create().show();


                                }
                            });

                        }

                        // No matches after a successful parse. Both lists are given a single "No
                        // data" row and disabled, and their heights are fitted to that one row.
                        if (count == 0)
                        {
                            MyArrList = new ArrayList<HashMap<String, String>>();

                            Log.d("categoryname=", "No Data");
                            HashMap<String, String> map = new HashMap<String, String>();
                            // The placeholder's empty PrinterPaperStatus makes its light red in
                            // the adapter.
                            map.put("No", "");
                            map.put("name", "No data");
                            map.put("PrinterPaperStatus", "");
                            map.put("PrinterColorStatus", "");
                            map.put("PrinterConnectionStatus", "");

                            MyArrList.add(map);

                            ListView listView0 = (ListView) findViewById(R.id.listViewMaintainService0);

                            listView0.setAdapter(new FP_Maintain_Service_Detail.ImageAdapterCustomerBranch(FP_Maintain_Service_Detail.this));
                            listView0.setEnabled(false);
                            registerForContextMenu(listView0);
                            // The height must be fitted after setAdapter, because the helper
                            // measures the rows that the adapter returns.
                            FP_Maintain_Service_Detail.setListViewHeightBasedOnChildren(listView0);

                            ListView listView = (ListView) findViewById(R.id.listViewMaintainService);

                            listView.setAdapter(new FP_Maintain_Service_Detail.ImageAdapterCustomerBranch(FP_Maintain_Service_Detail.this));
                            listView.setEnabled(false);
                            registerForContextMenu(listView);
                            setListViewHeightBasedOnChildren(listView);
                        }

                    } else {
                        MyArrList = new ArrayList<HashMap<String, String>>();

                        Log.d("categoryname=", "No Data");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("PrinterPaperStatus", "");
                        map.put("PrinterColorStatus", "");
                        map.put("PrinterConnectionStatus", "");

                        MyArrList.add(map);

                        ListView listView0 = (ListView) findViewById(R.id.listViewMaintainService0);

                        listView0.setAdapter(new FP_Maintain_Service_Detail.ImageAdapterCustomerBranch(FP_Maintain_Service_Detail.this));
                        listView0.setEnabled(false);
                        registerForContextMenu(listView0);
                        FP_Maintain_Service_Detail.setListViewHeightBasedOnChildren(listView0);

                        ListView listView = (ListView) findViewById(R.id.listViewMaintainService);

                        listView.setAdapter(new FP_Maintain_Service_Detail.ImageAdapterCustomerBranch(FP_Maintain_Service_Detail.this));
                        listView.setEnabled(false);
                        registerForContextMenu(listView);
                        setListViewHeightBasedOnChildren(listView);
                    }

                } catch (JSONException e1) {
                    Log.d("err", e1.getMessage());
                    Toast.makeText(FP_Maintain_Service_Detail.this, e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            } else if (returnType.equals("IpsLog")) {
                // The usage log reply is only logged and never shown.
                Log.d("IpsLog Record", "IpsLog Recorded");
            } else {
                // Any other tag is only logged and changes nothing on screen.
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }

    // Sets the list view height to the summed height of all its rows
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Each row is measured against the list's current width, with its height left unspecified,
        // so every row reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A single view is reused for every position. The adapter rebinds it each time, which
            // is enough for measuring because each height is added to the total before the next
            // bind.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers between them. For example, three 40-pixel rows with 2-pixel
        // dividers give 120 + 4 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Setting the params again requests a new layout, so the new height takes effect.
        listView.setLayoutParams(params);
    }

    /**
     * Repeats the same request as onCreate but computes the date again on every run, so after
     * midnight the query moves to the new day. It does not show the progress dialog.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run()

        {
            Calendar c_now = Calendar.getInstance();
            SimpleDateFormat tfd = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String now_timestamp = tfd.format(c_now.getTime());

            SimpleDateFormat tfdDay = new SimpleDateFormat("dd");
            String day_str = tfdDay.format(c_now.getTime());
            SimpleDateFormat tfdMonth = new SimpleDateFormat("MM");
            String month_str = tfdMonth.format(c_now.getTime());
            SimpleDateFormat tfdYear = new SimpleDateFormat("yyyy");
            String year_str = tfdYear.format(c_now.getTime());

            String Url = "https://www.printer-reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            //Start Date
            Url += "?startDate=" + year_str + "-" + month_str + "-" + day_str;
            //End Date
            Url += "&endDate=" + year_str + "-" + month_str + "-" + day_str;

            MyUtilities.StartWebService(FP_Maintain_Service_Detail.this, Url, "MaintainServiceDetail");
            // Shows the session timestamp as it is when the request goes out, before its reply
            // arrives.
            Toast.makeText(FP_Maintain_Service_Detail.this, "Updated :" + session.FashPrint_UpdateTimeStamp, Toast.LENGTH_SHORT).show();

            // Posts itself again, forming a 60-second chain. The chain runs until onPause, home or
            // back removes it.
            mHandler.postDelayed(m_Runnable, 60 * 1000);
        }
    };


}
