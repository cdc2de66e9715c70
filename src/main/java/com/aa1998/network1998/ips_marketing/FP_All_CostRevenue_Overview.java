/*
 * Shows a country-wide printer revenue dashboard. onCreate and a one-minute Handler loop send four
 * report requests for session.FashPrint_CountryCode, and MyReceiver turns each local broadcast
 * reply into views. The overview reply fills the header totals and a grouped bar chart through
 * addDataBar2. The top-five and bottom-five replies fill two ListViews through the two BaseAdapter
 * classes, whose row maps in MyArrList1 and MyArrList are shared with the click dialogs. The
 * by-branch reply fills two pies through addDataPie and closes the ProgressDialog opened in
 * onCreate, which a 25-second CountDownTimer also closes.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are written by the receiver's reply branches and read by the adapters and click
 * listeners, all on the main thread, because LocalBroadcastManager delivers to receivers on the
 * main looper.
 */
public class FP_All_CostRevenue_Overview extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares it; the timeout's onFinish reads it before
     * it touches the dialog or shows a toast.
     */
    static boolean active = true;
    ProgressDialog PD;
    /**
     * Rows of the list filled from the request with revert=true, one map per printer, read by
     * ImageAdapterCustomerBranch and that list's click dialog by position.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Rows of the list filled from the plain limit=5 request, read by ImageAdapterCustomerBranch1
     * and that list's click dialog by position.
     */
    ArrayList<HashMap<String, String>> MyArrList1;
    ArrayList<String> xDataArrayList;
    ArrayList<String> LabelDataArrayList;
    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<String> LabelDataArrayListClick;
    LinearLayout LinearLayout11;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<float[]> zDataArrayList;
    ArrayList<float[]> zDataArrayListMaster;
    /**
     * Created once in onCreate; onResume registers and onPause unregisters this same instance,
     * which unregisterReceiver needs in order to find it.
     */
    MyReceiver myReceiverObj;
    /**
     * Created during construction on the main thread, so m_Runnable's requests and view updates
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept so onDestroy can cancel the 25-second timeout before it fires on a destroyed activity.
     */
    CountDownTimer mCount1;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished here; FP_Overview is
        // started on top of it with position "0", the same as the toolbar's home arrow.
        Intent intent = new Intent(FP_All_CostRevenue_Overview.this, FP_Overview.class);
        intent.putExtra("position", "0");
        FP_All_CostRevenue_Overview.this.startActivity(intent);
    }

    /**
     * Maps a month number given as text to a three-letter abbreviation, e.g. "07" → 7 → "Jul"; any
     * number outside 1..12 gives "", and text that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public String CheckMonth(String value) {
        String months = "";
        switch (Integer.valueOf(value)) {
            case 1:
                months = "Jan";
                break;
            case 2:
                months = "Feb";
                break;
            case 3:
                months = "Mar";
                break;
            case 4:
                months = "Apr";
                break;
            case 5:
                months = "May";
                break;
            case 6:
                months = "Jun";
                break;
            case 7:
                months = "Jul";
                break;
            case 8:
                months = "Aug";
                break;
            case 9:
                months = "Sep";
                break;
            case 10:
                months = "Oct";
                break;
            case 11:
                months = "Nov";
                break;
            case 12:
                months = "Dec";
                break;
        }
        return months;
    }

    /**
     * Periodic refresh that re-sends the same four requests as onCreate and then reschedules
     * itself, so it repeats every 60 seconds until onPause removes it.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run()
        {
            // Each request carries a tag that MyReceiver compares with the reply's "return" extra.
            // The first and fourth calls use the same URL with different tags, so one reply shape
            // is parsed twice: once for the bar chart and once for the pies.
            String mUrlAll = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlAll, "GetCostRevenueOverview");

            String mUrlAll1 = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers?limit=5";
            MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlAll1, "Top5Profit");

            String mUrlAll2 = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers?limit=5&revert=true";
            MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlAll2, "Loss5Profit");

            String mUrlTotal = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlTotal, "GetRevenueByBranch");

            // The stamp is the device-local time at which the requests were sent, not the time the
            // replies arrive; the overview branch shows it in the "Updated" label and in its
            // toast.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            session.FashPrint_UpdateTimeStamp = df.format(c.getTime());

            // Posting itself again keeps the cycle going; onResume starts the first post and
            // onPause removes any pending one.
            mHandler.postDelayed(m_Runnable, 60000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__all__cost_revenue__overview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Total Overview");
        setSupportActionBar(toolbar);
        // Together with the navigation icon below, this shows the back arrow whose click arrives
        // in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        TextView textNews = (TextView) findViewById(R.id.textCountry);
        // The header shows the country whose code the request URLs use.
        textNews.setText(session.FastPrint_CountryName);

        // Only created here; registration waits for onResume, which always runs after onCreate.
        myReceiverObj = new MyReceiver();

        // These first requests go out before onResume registers the receiver, so any reply
        // broadcast before that registration would not reach MyReceiver.
        String mUrlAll = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlAll, "GetCostRevenueOverview");

        String mUrlAll1 = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers?limit=5";
        MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlAll1, "Top5Profit");

        String mUrlAll2 = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers?limit=5&revert=true";
        MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlAll2, "Loss5Profit");

        String mUrlTotal = "https://reports.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlTotal, "GetRevenueByBranch");

        // Only the GetRevenueByBranch reply, the 25 s timer below or onDestroy dismisses this dialog.
        PD = ProgressDialog.show(FP_All_CostRevenue_Overview.this, "MIS Fast Print",
                "Connecting server....");

        // A 25-second timeout with one-second ticks; onTick does nothing, and only onFinish
        // matters.
        mCount1 = new CountDownTimer(25000,1000) {
            @Override
            public void onTick(long ml) {
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed only if it is still showing. If the by-branch reply
                // already closed it, nothing happens and no error toast appears.
                if(active==true && PD !=null && PD.isShowing()){
                    PD.dismiss();
                    Toast.makeText(FP_All_CostRevenue_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        // Builds a page-visit log request from string resources and session identity; its "IpsLog"
        // reply is only written to the log.
        String WSName = getResources().getString(R.string.hostWSName);
        String thisAgentId = getResources().getString(R.string.agentid);
        String thisAgentCode = getResources().getString(R.string.agentcode);
        String mUrlAll = WSName + "/ws/api/IPS/AppLog/";
        mUrlAll += "?AppName=" + getResources().getString(R.string.app_name2);
        mUrlAll += "&PageName=" + "FP_All_CostRevenue_Overview";
        mUrlAll += "&EmpId=" + session.EmpId;
        mUrlAll += "&Account=" + session.UserAccount;
        mUrlAll += "&agentid=" + thisAgentId;
        mUrlAll += "&agentcode=" + thisAgentCode;

        MyUtilities.StartWebService(FP_All_CostRevenue_Overview.this, mUrlAll, "IpsLog");

        // Replies come as local broadcasts with the "IPSWebService" action; the receiver gets them
        // only while registered, between onResume and onPause.
        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        // The minute refresh runs while the activity is resumed; onPause removes it.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the refresh loop before unregistering, so a refresh does not send requests while
        // no receiver is listening for their replies.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The timeout and its dialog end with the activity.
        mCount1.cancel();
        PD.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's back arrow acts like onBackPressed and opens FP_Overview with position
        // "0"; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(FP_All_CostRevenue_Overview.this, FP_Overview.class);
                intent.putExtra("position", "0");
                FP_All_CostRevenue_Overview.this.startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Row adapter for the list filled from the revert=true request; each row shows the number,
     * name, job count and revenue from the current MyArrList.
     */
    public class ImageAdapterCustomerBranch extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomerBranch(Context applicationContext2) {
            this.context= applicationContext2;
        }

        /**
         * Reads MyArrList at call time, so MyArrList must be assigned before the adapter is
         * attached; the receiver builds the list first and then sets the adapter.
         */
        public int getCount() {
            return MyArrList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; callers read row data from MyArrList by position
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The inflater comes from the context passed to the constructor, which is the activity
            // itself.
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
            View gridView = view;
            // A recycled row view is reused as is and only an absent one is inflated; every text
            // is rewritten below, so recycled rows never show stale values.
            if (view == null) {
                gridView = layoutInflater.inflate(
                        R.layout.column_fp_customer_branch, null);

            }
            TextView txtno = (TextView) gridView.findViewById((R.id.ColAgencyNo));
            txtno.setText(MyArrList.get(position).get("No"));
            TextView txtuser = (TextView) gridView.findViewById((R.id.ColAgencyName));
            txtuser.setText(MyArrList.get(position).get("name"));
            TextView txtpost = (TextView) gridView.findViewById((R.id.ColAgencyAmount));
            // An empty string marks the "No data" placeholder row and is shown unchanged, because
            // Float.valueOf("") would throw NumberFormatException.
            if (MyArrList.get(position).get("numberOfJobs").equals("")) {
                txtpost.setText(MyArrList.get(position).get("numberOfJobs"));
            } else {
                // The job count is shown with no decimals and grouped by thousands, e.g. "1234" →
                // "1,234".
                DecimalFormat decim = new DecimalFormat("#,###,##0");
                float amount = Float.valueOf(MyArrList.get(position).get("numberOfJobs"));
                txtpost.setText(decim.format(amount));
            }

            TextView txtpostPerson = (TextView) gridView.findViewById((R.id.ColAgencyAmountPerson));
            // Placeholder rows also carry an empty revenue string, which is shown as it is.
            if (MyArrList.get(position).get("revenue").equals("")) {
                txtpostPerson.setText(MyArrList.get(position).get("revenue"));
            } else {
                // Revenue is shown with two decimals, e.g. "1234.5" → "1,234.50".
                DecimalFormat decim = new DecimalFormat("#,###,##0.00");
                float amount = Float.valueOf(MyArrList.get(position).get("revenue"));
                txtpostPerson.setText(decim.format(amount));
            }

            return gridView;
        }
    }

    /**
     * Same row layout and formatting as ImageAdapterCustomerBranch, but it reads MyArrList1, the
     * list from the plain limit=5 request.
     */
    public class ImageAdapterCustomerBranch1 extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomerBranch1(Context applicationContext2) {
            this.context= applicationContext2;
        }

        public int getCount() {
            // Reads MyArrList1 at call time; the Top5Profit branch assigns it before setting this
            // adapter.
            return MyArrList1.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
            View gridView = view;
            if (view == null) {
                gridView = layoutInflater.inflate(
                        R.layout.column_fp_customer_branch, null);

            }
            TextView txtno = (TextView) gridView.findViewById((R.id.ColAgencyNo));
            txtno.setText(MyArrList1.get(position).get("No"));
            TextView txtuser = (TextView) gridView.findViewById((R.id.ColAgencyName));
            txtuser.setText(MyArrList1.get(position).get("name"));
            TextView txtpost = (TextView) gridView.findViewById((R.id.ColAgencyAmount));
            // The empty-string placeholder check keeps Float.valueOf away from the "No data" row.
            if (MyArrList1.get(position).get("numberOfJobs").equals("")) {
                txtpost.setText(MyArrList1.get(position).get("numberOfJobs"));
            } else {
                DecimalFormat decim = new DecimalFormat("#,###,##0");
                float amount = Float.valueOf(MyArrList1.get(position).get("numberOfJobs"));
                txtpost.setText(decim.format(amount));
            }

            TextView txtpostPerson = (TextView) gridView.findViewById((R.id.ColAgencyAmountPerson));
            if (MyArrList1.get(position).get("revenue").equals("")) {
                txtpostPerson.setText(MyArrList1.get(position).get("revenue"));
            } else {
                DecimalFormat decim = new DecimalFormat("#,###,##0.00");
                float amount = Float.valueOf(MyArrList1.get(position).get("revenue"));
                txtpostPerson.setText(decim.format(amount));
            }

            return gridView;
        }
    }

    /**
     * Dispatches each reply by its tag to the branch that fills the matching part of the screen.
     * Each branch parses a JSON object whose "page" array holds one object per printer.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // "return" holds the tag given to the request and "data" holds the response body.
            String stringResult = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");
            // Overview reply: fills the cost and revenue headers and the grouped bar chart, with
            // one bar group per printer.
            if (stringResult.equals("GetCostRevenueOverview")) {
                // Summed over every row; the header shows the running total after each row.
                double TotalRevenue = 0;
                try {
                    Log.d("returnData:", returnData);
                    JSONObject jMainObject = new JSONObject(returnData);
                    JSONArray jArray = jMainObject.getJSONArray("page");
                    // An empty page only shows a toast; the headers and the bar chart keep their
                    // previous values.
                    if (jArray.length() == 0) {
                        Toast.makeText(FP_All_CostRevenue_Overview.this, "No  Data", Toast.LENGTH_LONG).show();
                    } else {
                        // Parallel arrays indexed by row: a printer's name, its fixed cost value
                        // and its revenue share index i, which addDataBar2 uses to align bars with
                        // labels.
                        final String[] printerNames = new String[jArray.length()];
                        final float[] totalData = new float[jArray.length()];
                        final float[] revenueData = new float[jArray.length()];


                        if (jArray.length() > 0) {
                            Log.d("ValueGraphTag", "DataArray=" + jArray.length());
                            yDataArrayList = new ArrayList<float[]>();
                            LabelDataArrayList = new ArrayList<String>();
                            LabelDataArrayListMaster = new ArrayList<String>();

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject board_Data = jArray.getJSONObject(i);

                                //Branch=============================================
                                JSONObject printer = board_Data.getJSONObject("printer");

                                // Update Timestamp======================================================
                                String updatedAt = printer.getString("updatedAt");
                                Date UpdatedAt;
                                // Parses the first 22 characters of updatedAt as UTC with the
                                // given pattern. SimpleDateFormat.parse stops where the pattern
                                // ends, so trailing text within those 22 characters is ignored. A
                                // value shorter than 22 characters makes substring throw
                                // StringIndexOutOfBoundsException, which this catch does not
                                // handle.
                                try {
                                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    f.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    UpdatedAt = f.parse(updatedAt.substring(0, 22));
                                    TimeZone tz = TimeZone.getDefault();
                                    SimpleDateFormat timestampDefaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    timestampDefaultFormat.setTimeZone(tz);
                                    String formattedDate = timestampDefaultFormat.format(UpdatedAt);
                                    Log.d("timestamp", "formattedDateBefor=" + updatedAt.substring(0, 22));
                                    Log.d("timestamp", "formattedDateAfter=" + formattedDate);
                                    // The label shows the session's refresh stamp, set when
                                    // m_Runnable sent the requests, rather than the parsed printer
                                    // time.
                                    TextView txtUpdate= (TextView) findViewById(R.id.txtUpdate);
                                    txtUpdate.setText("Updated :" + session.FashPrint_UpdateTimeStamp);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.d("timestamp", "formattedDateBefor=" + updatedAt.substring(0, 22));
                                    Log.d("timestamp", "err=" + e.getMessage());
                                }
                                //============= Update Timestamp =======================================================

                                String xValue = printer.getString("name");
                                // getDouble throws JSONException when the field is missing or not
                                // numeric; the outer catch then stops the whole reply, leaving the
                                // rows done so far in the headers but no new chart.
                                Double yValue = board_Data.getDouble("sumAllRevenue");
                                String currency = board_Data.getString("currency");
                                // Revenue goes through its string form so it can be parsed as a
                                // float for the chart arrays below.
                                String zValue = String.valueOf(yValue);


                                TotalRevenue += yValue;

                                DecimalFormat format = new DecimalFormat("#,###,##0.00");

                                //Cost======================================================
                                DecimalFormat format1 = new DecimalFormat("#,###,##0");
                                // The cost header is always set to "0" for this reply.
                                TextView textHeadCost = (TextView) findViewById(R.id.textHeadCost);
                                textHeadCost.setText(format1.format(0));
                                //============= Cost =======================================================

                                TextView textHeadRevenue = (TextView) findViewById(R.id.textHeadRevenue);
                                // Rewritten on every row, so the final text is the full sum plus
                                // the currency of the last row, e.g. rows 1200.5 and 300 in THB →
                                // "1,500.50 THB".
                                textHeadRevenue.setText(format.format(TotalRevenue) + " " + currency);


                                printerNames[i] = xValue;
                                // Every printer gets the same value, 100, in the "Cost" data set
                                // of the bar chart.
                                totalData[i] = Float.parseFloat("100");
                                // Float parsing of the double's string can round large values; the
                                // chart only works with floats.
                                revenueData[i] = Float.parseFloat(zValue);

                                float value = totalData[i];
                                Log.d("Data Record", "Data ID [" + i + "], Value=" + value);


                            }

                            BarChart chartBar = (BarChart) findViewById(R.id.chartBarFastPrintReport1);
                            // "Weekly" is passed as the period argument; addDataBar2 does not read
                            // that parameter.
                            addDataBar2(chartBar, totalData, revenueData, printerNames, "Weekly");

                            // Shown once per non-empty reply, including each reply from the minute
                            // refresh.
                            Toast.makeText(FP_All_CostRevenue_Overview.this, "Data Update : " + session.FashPrint_UpdateTimeStamp, Toast.LENGTH_SHORT).show();

                        }
                    }

                } catch (JSONException e) {
                    // Any JSONException ends this reply; views already updated keep their new
                    // values and the rest keep their old ones.
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_All_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (stringResult.equals("Top5Profit")) {
                // Totals for the footer of the top-five list: the job count summed as an integer
                // and revenue summed as a double.
                Integer TotalJob = 0;
                double TotalRevenue = 0;
                try {
                    Log.d("returnData:", returnData);
                    JSONObject jMainObject = new JSONObject(returnData);
                    JSONArray jArray1 = jMainObject.getJSONArray("page");
                    // Replaced on each reply, so the list never mixes rows from two refreshes.
                    MyArrList1 = new ArrayList<HashMap<String, String>>();
                    if (jArray1.length() == 0) {
                        Toast toast = Toast.makeText(FP_All_CostRevenue_Overview.this, "No Data", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    // With rows, every printer gets a map. Without rows, the else branch below
                    // installs a single "No data" placeholder.
                    if (jArray1.length() > 0) {

                        Log.d("ValueGraphTag", "DataArray=" + jArray1.length());
                        for (int i1 = 0; i1 < jArray1.length(); i1++) {
                            JSONObject board_Data1 = jArray1.getJSONObject(i1);
                            JSONObject printer = board_Data1.getJSONObject("printer");
                            Log.d("BranchName=", printer.getString("name"));

                            HashMap<String, String> map = new HashMap<String, String>();
                            int i2 = i1 + 1;
                            // Row numbers start at 1 for display, e.g. index 0 → "1".
                            map.put("No", String.valueOf(i2));
                            map.put("name", printer.getString("name"));
                            // Numbers are kept as strings; the adapter and the click dialog parse
                            // them again with Float.valueOf when they display them.
                            map.put("numberOfJobs", board_Data1.getString("numberOfJobs"));
                            map.put("revenue", String.valueOf(board_Data1.getDouble("sumAllRevenue")));
                            map.put("numberOfUsedUsers", board_Data1.getString("numberOfUsedUsers"));
                            map.put("monoRevenue", board_Data1.getString("monoRevenue"));
                            map.put("colorRevenue", board_Data1.getString("colorRevenue"));

                            //Revenue by payment type
                            map.put("monoOmiseRevenue", board_Data1.getString("monoOmiseRevenue"));
                            map.put("colorOmiseRevenue", board_Data1.getString("colorOmiseRevenue"));
                            map.put("monoLinePayRevenue", board_Data1.getString("monoLinePayRevenue"));
                            map.put("colorLinePayRevenue", board_Data1.getString("colorLinePayRevenue"));
                            map.put("monoAACreditRevenue", board_Data1.getString("monoAACreditRevenue"));
                            map.put("colorAACreditRevenue", board_Data1.getString("colorAACreditRevenue"));


                            double yValue = board_Data1.getDouble("sumAllRevenue");
                            // This put replaces the "revenue" entry made a few lines above with
                            // the same value, so the map keeps one entry.
                            map.put("revenue", String.valueOf(yValue));
                            // Integer.valueOf throws NumberFormatException for a non-integer text
                            // such as "12.0", which the JSONException catch below does not handle.
                            TotalJob = TotalJob + Integer.valueOf(board_Data1.getString("numberOfJobs"));
                            TotalRevenue += yValue;

                            MyArrList1.add(map);

                            // The adapter, height and listener are reset after every row, so the
                            // state left after the final row shows all of them.
                            ListView listview = (ListView) findViewById(R.id.listViewCostRevenueTop5);
                            listview.setAdapter(new FP_All_CostRevenue_Overview.ImageAdapterCustomerBranch1(FP_All_CostRevenue_Overview.this));
                            listview.setEnabled(true);
                            registerForContextMenu(listview);
                            // Sets the list's height to the sum of its row heights, so every row
                            // is laid out at full height instead of the list scrolling inside
                            // itself.
                            FP_All_CostRevenue_Overview.setListViewHeightBasedOnChildren(listview);
                            //============ Click Listener ===============================================================
                            final AlertDialog.Builder imagedialog = new AlertDialog.Builder(FP_All_CostRevenue_Overview.this);
                            final LayoutInflater inflater = (LayoutInflater) getSystemService(FP_All_CostRevenue_Overview.LAYOUT_INFLATER_SERVICE);

                            // The listener reads MyArrList1 when the click happens, so after a
                            // refresh it uses the newest rows at the clicked position.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    // A new dialog layout is inflated on every click, because one
                                    // view cannot be the content of two dialogs.
                                    View dialogLayout = inflater.inflate(R.layout.custom_dialog_fastprint_branch_all, (ViewGroup) findViewById(R.id.layout_root));

                                    ImageView image = (ImageView) dialogLayout.findViewById(R.id.fullimage1);
                                    // Looks up the drawable named "logo2" by name at run time
                                    // rather than through a compiled resource id.
                                    image.setImageResource(getResources().getIdentifier("logo2", "drawable", getPackageName()));

                                    TextView listViewYellowPersonCustomer = (TextView) dialogLayout.findViewById(R.id.txtCustomer);
                                    TextView listViewYellowPersonJob = (TextView) dialogLayout.findViewById(R.id.txtJob);
                                    TextView listViewYellowPersonJobMono = (TextView) dialogLayout.findViewById(R.id.txtJobMono);
                                    TextView listViewYellowPersonJobColor = (TextView) dialogLayout.findViewById(R.id.txtJobColor);
                                    TextView listViewYellowPersonRevenue = (TextView) dialogLayout.findViewById(R.id.txtRevenue);

                                    TextView listViewYellowPaymentMonoOmise = (TextView) dialogLayout.findViewById(R.id.txtPaymentMonoOmise);
                                    TextView listViewYellowPaymentMonoLinePay = (TextView) dialogLayout.findViewById(R.id.txtPaymentMonoLinePay);
                                    TextView listViewYellowPaymentMonoCredit = (TextView) dialogLayout.findViewById(R.id.txtPaymentMonoCredit);
                                    TextView listViewYellowPaymentColorOmise = (TextView) dialogLayout.findViewById(R.id.txtPaymentColorOmise);
                                    TextView listViewYellowPaymentColorLinePay = (TextView) dialogLayout.findViewById(R.id.txtPaymentColorLinePay);
                                    TextView listViewYellowPaymentColorCredit = (TextView) dialogLayout.findViewById(R.id.txtPaymentColorCredit);

                                    listViewYellowPersonCustomer.setText(MyArrList1.get(position).get("numberOfUsedUsers"));
                                    DecimalFormat format = new DecimalFormat("#,###,##0");
                                    // Replaces the raw text set just above with a grouped whole
                                    // number, e.g. "12" → "12".
                                    listViewYellowPersonCustomer.setText(format.format(Float.valueOf(MyArrList1.get(position).get("numberOfUsedUsers"))));
                                    listViewYellowPersonJob.setText(format.format(Float.valueOf(MyArrList1.get(position).get("numberOfJobs"))));
                                    listViewYellowPersonJobMono.setText(format.format(Float.valueOf(MyArrList1.get(position).get("monoRevenue"))));
                                    listViewYellowPersonJobColor.setText(format.format(Float.valueOf(MyArrList1.get(position).get("colorRevenue"))));
                                    // Revenue is rounded to a whole number here, e.g. 1234.56 →
                                    // "1,235", while the list row shows "1,234.56".
                                    listViewYellowPersonRevenue.setText(format.format(Float.valueOf(MyArrList1.get(position).get("revenue"))));
                                    DecimalFormat formatPayment = new DecimalFormat("#,###,##0");
                                    // Each payment-type amount uses the same whole-number format,
                                    // and a missing key would make Float.valueOf(null) throw
                                    // NullPointerException.
                                    listViewYellowPaymentMonoOmise.setText(formatPayment.format(Float.valueOf(MyArrList1.get(position).get("monoOmiseRevenue"))));
                                    listViewYellowPaymentMonoLinePay.setText(formatPayment.format(Float.valueOf(MyArrList1.get(position).get("monoLinePayRevenue"))));
                                    listViewYellowPaymentMonoCredit.setText(formatPayment.format(Float.valueOf(MyArrList1.get(position).get("monoAACreditRevenue"))));
                                    listViewYellowPaymentColorOmise.setText(formatPayment.format(Float.valueOf(MyArrList1.get(position).get("colorOmiseRevenue"))));
                                    listViewYellowPaymentColorLinePay.setText(formatPayment.format(Float.valueOf(MyArrList1.get(position).get("colorLinePayRevenue"))));
                                    listViewYellowPaymentColorCredit.setText(formatPayment.format(Float.valueOf(MyArrList1.get(position).get("colorAACreditRevenue"))));


                                    imagedialog.setIcon(android.R.drawable.btn_star_big_on);
                                    // The dialog title is the printer name of the clicked row.
                                    imagedialog.setTitle(MyArrList1.get(position).get("name"));
                                    imagedialog.setView(dialogLayout);
                                    imagedialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    imagedialog.create();
                                    // show() builds a dialog from the builder's current settings
                                    // and displays it; OK only dismisses it.
                                    imagedialog.show();
                                }
                            });
                            //=========== Click Listener ===============================================================
                        }
                        // Footer totals after all rows, e.g. jobs 10 and 5 with revenue 100.5 and
                        // 20 → "15" and "120.50".
                        DecimalFormat format = new DecimalFormat("#,###,##0");
                        DecimalFormat formatPayment = new DecimalFormat("#,###,##0.00");
                        TextView textViewTotalJob = (TextView) findViewById(R.id.textViewTotalCostTop5);
                        textViewTotalJob.setText(format.format(TotalJob));
                        TextView textViewTotalPayment = (TextView) findViewById(R.id.textViewTotalRevenueTop5);
                        textViewTotalPayment.setText(formatPayment.format(TotalRevenue));
                    } else {
                        // The placeholder map has only the four keys the adapter reads, with empty
                        // strings that its empty-string check shows unchanged.
                        MyArrList1 = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=", "No Data");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("numberOfJobs", "");
                        map.put("revenue", "");

                        MyArrList1.add(map);

                        ListView listview = (ListView) findViewById(R.id.listViewCostRevenueTop5);
                        listview.setAdapter(new ImageAdapterCustomerBranch1(FP_All_CostRevenue_Overview.this));
                        // A disabled ListView delivers no item clicks, so the click dialog, which
                        // needs the payment-type keys, is never opened for the placeholder.
                        listview.setEnabled(false);
                        registerForContextMenu(listview);
                        FP_All_CostRevenue_Overview.setListViewHeightBasedOnChildren(listview);

                        TextView textViewTotal = (TextView) findViewById(R.id.textViewTotalCostTop5);
                        // Both footers show "0" when the reply has no rows.
                        textViewTotal.setText("0");
                        TextView textViewTotalRevenue = (TextView) findViewById(R.id.textViewTotalRevenueTop5);
                        textViewTotalRevenue.setText("0");
                    }

                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_All_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (stringResult.equals("Loss5Profit")) {
                // Handles the bottom-five reply the same way as the top-five branch, but writes
                // MyArrList, the Loss5 list view and the Loss5 footers.
                Integer TotalJob = 0;
                double TotalRevenue = 0;
                try {
                    Log.d("returnData:", returnData);
                    JSONObject jMainObject = new JSONObject(returnData);
                    JSONArray jArray1 = jMainObject.getJSONArray("page");
                    // This rebuilds MyArrList, the Loss5 list's rows.
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (jArray1.length() == 0) {
                        Toast toast = Toast.makeText(FP_All_CostRevenue_Overview.this, "No Data", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if (jArray1.length() > 0) {

                        Log.d("ValueGraphTag", "DataArray=" + jArray1.length());
                        // These fields are reset here and in the overview branch; no shown code
                        // reads them after that.
                        yDataArrayList = new ArrayList<float[]>();
                        LabelDataArrayList = new ArrayList<String>();
                        LabelDataArrayListMaster = new ArrayList<String>();

                        for (int i1 = 0; i1 < jArray1.length(); i1++) {
                            JSONObject board_Data1 = jArray1.getJSONObject(i1);
                            JSONObject printer = board_Data1.getJSONObject("printer");
                            Log.d("BranchName=", printer.getString("name"));

                            HashMap<String, String> map = new HashMap<String, String>();
                            int i2 = i1 + 1;
                            map.put("No", String.valueOf(i2));
                            map.put("name", printer.getString("name"));
                            map.put("numberOfJobs", board_Data1.getString("numberOfJobs"));

                            map.put("numberOfUsedUsers", board_Data1.getString("numberOfUsedUsers"));
                            map.put("monoRevenue", board_Data1.getString("monoRevenue"));
                            map.put("colorRevenue", board_Data1.getString("colorRevenue"));

                            //Revenue by payment type
                            map.put("monoOmiseRevenue", board_Data1.getString("monoOmiseRevenue"));
                            map.put("colorOmiseRevenue", board_Data1.getString("colorOmiseRevenue"));
                            map.put("monoLinePayRevenue", board_Data1.getString("monoLinePayRevenue"));
                            map.put("colorLinePayRevenue", board_Data1.getString("colorLinePayRevenue"));
                            map.put("monoAACreditRevenue", board_Data1.getString("monoAACreditRevenue"));
                            map.put("colorAACreditRevenue", board_Data1.getString("colorAACreditRevenue"));

                            double yValue = board_Data1.getDouble("sumAllRevenue");
                            // "revenue" is stored only once in this branch, as the string form of
                            // the double.
                            map.put("revenue", String.valueOf(yValue));
                            // Same integer parse as the top-five branch; a non-integer job count
                            // throws NumberFormatException, which the catch below does not handle.
                            TotalJob = TotalJob + Integer.valueOf(board_Data1.getString("numberOfJobs"));
                            TotalRevenue += yValue;

                            MyArrList.add(map);

                            ListView listview = (ListView) findViewById(R.id.listViewCostRevenueLoss5);
                            // The list from revert=true uses ImageAdapterCustomerBranch, which
                            // reads MyArrList.
                            listview.setAdapter(new ImageAdapterCustomerBranch(FP_All_CostRevenue_Overview.this));
                            listview.setEnabled(true);
                            registerForContextMenu(listview);
                            FP_All_CostRevenue_Overview.setListViewHeightBasedOnChildren(listview);
                            //============ Click Listener ===============================================================
                            final AlertDialog.Builder imagedialog = new AlertDialog.Builder(FP_All_CostRevenue_Overview.this);
                            final LayoutInflater inflater = (LayoutInflater) getSystemService(FP_All_CostRevenue_Overview.LAYOUT_INFLATER_SERVICE);

                            // Reads MyArrList when the click happens, so the dialog uses the
                            // latest bottom-five rows at that position.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    View dialogLayout = inflater.inflate(R.layout.custom_dialog_fastprint_branch_all, (ViewGroup) findViewById(R.id.layout_root));

                                    ImageView image = (ImageView) dialogLayout.findViewById(R.id.fullimage1);
                                    image.setImageResource(getResources().getIdentifier("logo2", "drawable", getPackageName()));

                                    TextView listViewYellowPersonCustomer = (TextView) dialogLayout.findViewById(R.id.txtCustomer);
                                    TextView listViewYellowPersonJob = (TextView) dialogLayout.findViewById(R.id.txtJob);
                                    TextView listViewYellowPersonJobMono = (TextView) dialogLayout.findViewById(R.id.txtJobMono);
                                    TextView listViewYellowPersonJobColor = (TextView) dialogLayout.findViewById(R.id.txtJobColor);
                                    TextView listViewYellowPersonRevenue = (TextView) dialogLayout.findViewById(R.id.txtRevenue);

                                    TextView listViewYellowPaymentMonoOmise = (TextView) dialogLayout.findViewById(R.id.txtPaymentMonoOmise);
                                    TextView listViewYellowPaymentMonoLinePay = (TextView) dialogLayout.findViewById(R.id.txtPaymentMonoLinePay);
                                    TextView listViewYellowPaymentMonoCredit = (TextView) dialogLayout.findViewById(R.id.txtPaymentMonoCredit);
                                    TextView listViewYellowPaymentColorOmise = (TextView) dialogLayout.findViewById(R.id.txtPaymentColorOmise);
                                    TextView listViewYellowPaymentColorLinePay = (TextView) dialogLayout.findViewById(R.id.txtPaymentColorLinePay);
                                    TextView listViewYellowPaymentColorCredit = (TextView) dialogLayout.findViewById(R.id.txtPaymentColorCredit);

                                    listViewYellowPersonCustomer.setText(MyArrList.get(position).get("numberOfUsedUsers"));
                                    DecimalFormat format = new DecimalFormat("#,###,##0");
                                    listViewYellowPersonCustomer.setText(format.format(Float.valueOf(MyArrList.get(position).get("numberOfUsedUsers"))));
                                    listViewYellowPersonJob.setText(format.format(Float.valueOf(MyArrList.get(position).get("numberOfJobs"))));
                                    listViewYellowPersonJobMono.setText(format.format(Float.valueOf(MyArrList.get(position).get("monoRevenue"))));
                                    listViewYellowPersonJobColor.setText(format.format(Float.valueOf(MyArrList.get(position).get("colorRevenue"))));
                                    // Whole-number rounding as in the top-five dialog, e.g. 99.5 →
                                    // "100".
                                    listViewYellowPersonRevenue.setText(format.format(Float.valueOf(MyArrList.get(position).get("revenue"))));
                                    DecimalFormat formatPayment = new DecimalFormat("#,###,##0");
                                    listViewYellowPaymentMonoOmise.setText(formatPayment.format(Float.valueOf(MyArrList.get(position).get("monoOmiseRevenue"))));
                                    listViewYellowPaymentMonoLinePay.setText(formatPayment.format(Float.valueOf(MyArrList.get(position).get("monoLinePayRevenue"))));
                                    listViewYellowPaymentMonoCredit.setText(formatPayment.format(Float.valueOf(MyArrList.get(position).get("monoAACreditRevenue"))));
                                    listViewYellowPaymentColorOmise.setText(formatPayment.format(Float.valueOf(MyArrList.get(position).get("colorOmiseRevenue"))));
                                    listViewYellowPaymentColorLinePay.setText(formatPayment.format(Float.valueOf(MyArrList.get(position).get("colorLinePayRevenue"))));
                                    listViewYellowPaymentColorCredit.setText(formatPayment.format(Float.valueOf(MyArrList.get(position).get("colorAACreditRevenue"))));


                                    imagedialog.setIcon(android.R.drawable.btn_star_big_on);
                                    imagedialog.setTitle(MyArrList.get(position).get("name"));
                                    imagedialog.setView(dialogLayout);
                                    imagedialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    imagedialog.create();
                                    imagedialog.show();
                                }
                            });
                            //=========== Click Listener ===============================================================
                        }
                        // Footer totals for the bottom-five list, formatted like the top-five
                        // footers.
                        DecimalFormat format = new DecimalFormat("#,###,##0");
                        DecimalFormat formatPayment = new DecimalFormat("#,###,##0.00");
                        TextView textViewTotalJob = (TextView) findViewById(R.id.textViewTotalCostLoss5);
                        textViewTotalJob.setText(format.format(TotalJob));
                        TextView textViewTotalPayment = (TextView) findViewById(R.id.textViewTotalRevenueLoss5);
                        textViewTotalPayment.setText(formatPayment.format(TotalRevenue));
                    } else {
                        // Same four-key placeholder as the top-five branch, shown through the same
                        // empty-string check.
                        MyArrList = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=", "No Data");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("numberOfJobs", "");
                        map.put("revenue", "");

                        MyArrList.add(map);

                        ListView listview = (ListView) findViewById(R.id.listViewCostRevenueLoss5);
                        listview.setAdapter(new ImageAdapterCustomerBranch(FP_All_CostRevenue_Overview.this));
                        // Disabled, so the placeholder row opens no dialog.
                        listview.setEnabled(false);
                        registerForContextMenu(listview);
                        FP_All_CostRevenue_Overview.setListViewHeightBasedOnChildren(listview);

                        TextView textViewTotal = (TextView) findViewById(R.id.textViewTotalCostLoss5);
                        textViewTotal.setText("0");
                        TextView textViewTotalRevenue = (TextView) findViewById(R.id.textViewTotalRevenueLoss5);
                        textViewTotalRevenue.setText("0");
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_All_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (stringResult.equals("GetRevenueByBranch")) {
                // Dismissed before parsing, so even a reply that fails to parse closes the dialog;
                // the timeout's onFinish then finds it not showing and shows no toast.
                PD.dismiss();
                try {

                    JSONObject jMainObject = new JSONObject(returnData);
                    JSONArray jArrayPayment = jMainObject.getJSONArray("page");

                    // costPaymentType and revenueData are parallel per-printer arrays for the
                    // revenue pie; costData holds two sums, mono at 0 and colour at 1, for the
                    // second pie.
                    String[] costPaymentType = new String[jArrayPayment.length()];
                    String[] costDataLabel = new String[2];
                    float[] costData = new float[2];
                    float TotalRevenue = 0;
                    float[] revenueData = new float[jArrayPayment.length()];

                    if (jArrayPayment.length() > 0) {
                        for (int i = 0; i < jArrayPayment.length(); i++) {

                            JSONObject jrayObjectpayment = jArrayPayment.getJSONObject(i);
                            JSONObject printer = jrayObjectpayment.getJSONObject("printer");

                            double tempRevenue = jrayObjectpayment.getDouble("sumAllRevenue");
                            double tempMonoRevenue = jrayObjectpayment.getDouble("monoRevenue");
                            double tempColorRevenue = jrayObjectpayment.getDouble("colorRevenue");

                            String monoValue = String.valueOf(tempMonoRevenue);
                            String colorValue = String.valueOf(tempColorRevenue);
                            String revenueValue = String.valueOf(tempRevenue);

                            // Takes the text after the first colon of the printer name, e.g.
                            // "A:Branch 1" → "Branch 1"; a name without a colon throws
                            // ArrayIndexOutOfBoundsException, which the JSONException catch does
                            // not handle.
                            costPaymentType[i] = printer.getString("name").split(":")[1];

                            revenueData[i] = Float.parseFloat(revenueValue);

                            // Revenue is summed as a float here, unlike the double totals in the
                            // list branches.
                            TotalRevenue += Float.valueOf(revenueValue);
                            // Mono and colour revenue are summed over every printer into the two
                            // slices of the second pie.
                            costData[0] += Float.valueOf(monoValue);
                            costData[1] += Float.valueOf(colorValue);
                            // The two labels are constant; setting them inside the loop only
                            // matters because the loop runs at least once in this branch.
                            costDataLabel[0] = "mono";
                            costDataLabel[1] = "color";

                        }
                        DecimalFormat formatPayment = new DecimalFormat("#,###,##0.00");
                        // Both pies show the same total revenue in their description, e.g. 1500.5
                        // → "1,500.50 Baht".
                        String Total = formatPayment.format(TotalRevenue);
                        PieChart chart = (PieChart) findViewById(R.id.chartPieRevenue);
                        // Pie of revenue per printer, labelled by the name part after the colon.
                        addDataPie(chart, revenueData, costPaymentType, Total + " Baht");

                        PieChart chartCost = (PieChart) findViewById(R.id.chartPieCost);
                        // Pie of the mono and colour sums, labelled "mono" and "color".
                        addDataPie(chartCost, costData, costDataLabel, Total + " Baht");

                    } else {
                        String[] cost = new String[1];
                        float[] noRevenueData = new float[1];
                        cost[0] = "";
                        noRevenueData[0] = Float.parseFloat("0.0");

                        PieChart chart = (PieChart) findViewById(R.id.chartPieRevenue);
                        // An empty page passes a single 0 to the revenue pie only, and the
                        // mono/colour pie keeps its previous data. addDataPie shows that 0 as a
                        // grey "No Data" slice.
                        addDataPie(chart, noRevenueData, cost, 0.0F + " Baht");
                    }

                } catch (JSONException e) {
                    // A parse error only shows a toast; both pies keep their previous data.
                    e.printStackTrace();
                    Toast.makeText(FP_All_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }else if (stringResult.equals("IpsLog")) {
                // The page-visit log reply needs no screen update.
                Log.d("IpsLog Record", "IpsLog Recorded");
            } else {
                // Replies with a tag not listed above are only logged.
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }
        }

    }

    /**
     * Draws two bar data sets on one chart, a cost set and a revenue set, with xData as the
     * category labels. The value arrays and the label array must be parallel, because each bar
     * keeps its array index as its x position.
     */
    private void addDataBar2(BarChart chart, float[] costData1, float[] revenueData, String[] xData, String Period) {
        // Scaling, dragging and, further down, pinch and double-tap zoom are all off, so the chart
        // stays fixed on screen.
        chart.setScaleEnabled(false);

        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(false);
        chart.setBorderWidth(200f);

        // zero values get no bar
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // A zero value gets no entry, but later entries keep their own index k, so a bar still
        // lines up with its label; e.g. values {0, 5} give one bar at index 1.
        for (int k = 0; k < costData1.length; k++) {
            if (costData1[k] == 0) {

            } else {
                yVals1.add(new BarEntry(costData1[k], k));
            }
        }

        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int k = 0; k < revenueData.length; k++) {
            if (revenueData[k] == 0) {

            } else {
              yVals2.add(new BarEntry(revenueData[k], k));
            }
        }

        // Labels are copied one by one, so every label appears even if its bars were skipped.
        ArrayList<String> xVals = new ArrayList<String>();

        for (int k = 0; k < xData.length; k++) {
            xVals.add(xData[k]);
        }

        // The first set is drawn with the teal colour and the second with the dark blue colour;
        // the legend names them "Cost" and "Revenue".
        BarDataSet ds1 = new BarDataSet(yVals1, "Cost");
        ds1.setColor(Color.rgb(64,191,197));

        BarDataSet ds2 = new BarDataSet(yVals2, "Revenue");
        ds2.setColor(Color.rgb(17,20,125));

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(ds1);
        dataSets.add(ds2);

        // Labels and data sets are paired by x index in this BarData constructor, so a bar at
        // index k sits under xVals[k].
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        // Bar values are printed as grouped whole numbers, e.g. 1500.7 → "1,501".
        data.setValueFormatter(new MyValueFormatter());

        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");

        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        // Zero skipped labels means every printer name is drawn, even when the labels crowd each
        // other.
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels are rotated 90 degrees and given 8-point text so long printer names fit below the
        // bars.
        xAxis.setLabelRotationAngle(90f);
        xAxis.setTextSize(8f);
        chart.setExtraBottomOffset(120f); //offset value after rotate
        chart.setExtraRightOffset(10f);

        // This hides the right-hand axis, and the left axis stays visible.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);


        // Clears any highlight left from earlier data before the animation.
        chart.highlightValues(null);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // Animates both axes over 500 ms; invalidate then asks for a redraw with the new data.
        chart.animateXY(500, 500);

        chart.invalidate();
    }

    /**
     * This builds a pie from parallel arrays, values in costData1 and labels in xData. TotalText is
     * appended after "Total: " in the description.
     */
    private void addDataPie(PieChart chart, float[] costData1, String[] xData, String TotalText) {

        // The legend is hidden here but enabled again below, so its final state is shown, placed
        // below the chart.
        chart.getLegend().setEnabled(false);
        chart.setDrawSliceText(false);
        chart.setHoleRadius(15f);
        chart.setTransparentCircleRadius(20f);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> mColors = new ArrayList<Integer>();

        // Only the first value is tested: when it prints as "0.0", the pie gets a single full
        // slice labelled "No Data", e.g. {0.0} → one grey 100 slice, whatever the other values
        // are.
        if (String.valueOf(costData1[0]).equals("0.0")) {
            yVals1.add(new Entry(100f, 0));
            xVals.add("No Data");
            // Grey is added first only in this case, so the single slice takes grey before the
            // other colours in the list below.
            mColors.add(Color.GRAY);
        } else {
            // only positive values get a slice
            for (int i = 0; i < costData1.length; i++) {
                if (costData1[i] > 0) {
                    // A skipped value leaves a gap in the indices, so each slice keeps its
                    // original index and its matching label in xVals.
                    yVals1.add(new Entry(costData1[i], i));
                }
            }
            // All labels are copied, including those whose values got no slice.
            for (int i = 0; i < xData.length; i++) {
                xVals.add(xData[i]);
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");

        // Colours are assigned to slices in list order, first nine fixed colours and then the
        // library templates, so the first slice is blue unless the grey "No Data" colour was added
        // first.
        mColors.add(Color.rgb(0, 128, 255));
        mColors.add(Color.rgb(255, 51, 51));
        mColors.add(Color.rgb(0, 153, 0));
        mColors.add(Color.rgb(255, 160, 122));
        mColors.add(Color.rgb(186, 85, 211));
        mColors.add(Color.rgb(0, 204, 204));
        mColors.add(Color.rgb(128, 128, 0));
        mColors.add(Color.rgb(255, 0, 255));
        mColors.add(Color.rgb(250, 128, 114));

        // The template palettes lengthen the colour list, so pies with many printers get more
        // distinct colours before the library repeats them.
        for (int c : ColorTemplate.JOYFUL_COLORS) {
            mColors.add(c);
        }


        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            mColors.add(c);
        }

        for (int c : ColorTemplate.PASTEL_COLORS) {
            mColors.add(c);
        }


        for (int c : ColorTemplate.LIBERTY_COLORS) {
            mColors.add(c);
        }

        mColors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(mColors);

        // Labels and the data set are paired by x index, so a slice with index i uses xVals[i] as
        // its label.
        PieData data = new PieData(xVals, dataSet);
        // This percent formatter is replaced by the MyValueFormatter set a few lines below, so
        // slice values show as grouped whole numbers, not percentages.
        data.setValueFormatter(new PercentFormatter());

        // The description reads "Total: " plus the caller's text, e.g. "Total: 1,500.50 Baht".
        chart.setDescription("Total: "+TotalText);
        data.setValueFormatter(new MyValueFormatter());

       data.setValueTextSize(10f);
       data.setValueTextColor(Color.BLACK);

        Legend legend = chart.getLegend();

        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);

        // undo all highlights
        chart.setData(data);
        // Clears highlights after the new data is set, so no slice stays selected from the earlier
        // data.
        chart.highlightValues(null);

        // Animates the Y direction over 500 ms before the redraw.
        chart.animateY(500);
        chart.invalidate();

    }

    /**
     * Formats chart values as grouped whole numbers, e.g. 12345.6 → "12,346"; it produces the same
     * output as MyValueFormatter.
     */
    public class MyValueFormatterWeek implements ValueFormatter {

        private DecimalFormat mFormat = new DecimalFormat("#,###,###");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Used by both the bar and the pie charts to print values as grouped whole numbers with no
     * decimals, e.g. 999.5 → "1,000".
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // The pattern has no decimal places, so DecimalFormat rounds with its default
            // half-even rule.
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Sets a ListView's height to the measured height of all its rows plus the dividers between
     * them. The callers here always give it at least one row, because empty replies add a
     * placeholder.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (listView.getAdapter() == null)
            return;

        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        // The list's current width goes in with UNSPECIFIED mode, so each row is measured at its
        // natural height, not against the list's current size.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the recycled view, so the adapter reuses one
            // view for every measurement instead of inflating one per row.
            view = listAdapter.getView(i, view, listView);
            // Layout params are given to the first view only; because the same view is reused
            // afterwards, later rows keep them.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, e.g. three rows of 40 px with a 2 px divider
        // → 120 + 2 × 2 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


}
