/*
 * Shows the cost and revenue overview for one printer group. Header totals come from values
 * already held in session; the lists and charts come from web-service replies. onCreate starts
 * each request through MyUtilities.StartWebService with a reply name. The replies arrive as local
 * broadcasts, and MyReceiver picks a branch by that name, parses the "page" array and builds row
 * maps or float arrays. The inner adapters read the row-map fields when they draw, and the chart
 * helpers at the bottom draw the arrays. Picking a month runs updateDate, which resends the daily
 * request.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns every list the inner adapter classes read, so a reply handler must assign the
 * matching list field before it sets the adapter on a list view.
 */
public class FP_CostRevenue_Branch_Overview_By_Group extends AppCompatActivity {
    /**
     * Opened in onCreate while the first requests are pending. It is closed by the
     * GetCostRevenueOverview, Revenue or GetRevenueByBranch replies, by the 20-second timer, or by
     * onDestroy, so it may already be closed when any of these runs.
     */
    ProgressDialog PD;
    /**
     * Created in onCreate, before the first onResume registers it for the IPSWebService action. It
     * stays registered only until the next onPause.
     */
    MyReceiver myReceiverObj;
    /**
     * Held in a field so onDestroy can cancel the 20-second timeout started in onCreate; otherwise
     * onFinish could run after the activity is gone.
     */
    CountDownTimer mCount1;
    /**
     * Static, so one value is shared by every instance of this activity. The timer's onFinish
     * shows the network error only while it is true.
     */
    static boolean active = true;
    LinearLayout LinearLayout11;

    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> zDataArrayList;
    ArrayList<String> LabelDataArrayList;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> zDataArrayListMaster;
    ArrayList<String> LabelDataArrayListMaster;

    /**
     * Created once, when the activity object is built. updateDate treats this moment as "today",
     * so a screen left open past midnight or past a month end still compares against the creation
     * date.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * These three are written by updateDate as a side effect. month and year end up as the picked
     * 1-based month and its year. lastdays is changed only when the picked month is not the
     * current one.
     */
    int month=0;
    int year=0;
    int lastdays=30;
    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
    DecimalFormat formatter2 = new DecimalFormat("#,###,##0");
    /**
     * Row source for ImageAdapterCustomerBranch. The Revenue, GetPrinterRevenuesDaily and
     * CustomerAndNewUserAndRevenue handlers replace it with a new empty list on each reply.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Row source for ImageAdapterCostRevenueBranch and for the per-printer revenue list's click
     * handler. It is rebuilt by the GetCostRevenueOverview reply, one map per printer, up to 20.
     */
    ArrayList<HashMap<String, String>> MyArrList0;
    /**
     * Row source for ImageAdapterCostRevenueBranchByPaper and the paper list's click handler. Each
     * map must hold "numberOfJobs", "paperOfMono" and "paperOfColor", or that adapter's getView
     * throws on the missing key.
     */
    ArrayList<HashMap<String, String>> MyArrListJobPaper;
    /**
     * Row source for ImageAdapterCustomerBranch1. It is rebuilt by the Top5Profit reply, and its
     * click handler looks up the id and name by list position.
     */
    ArrayList<HashMap<String, String>> MyArrList1;
    //For DatePicker
    private int mYear=2017;
    /**
     * Seed values for the month picker. mMonth is zero-based like Calendar.MONTH, so 1 means
     * February. onCreate and every refresh tick overwrite mYear and mMonth with the current date;
     * mDay changes only when the user picks a date.
     */
    private int mMonth=1;
    private int mlastdays=30;
    private int mDay =1;


    /**
     * Created with the activity on the main thread, so m_Runnable runs on the UI thread and may
     * touch views directly.
     */
    private Handler mHandler = new Handler();
    // refreshes the update time and reschedules itself every minute
    private final Runnable m_Runnable = new Runnable()
    {
        // Each tick also resets mYear and mMonth to today. After a minute, the next picker opens
        // on the current month instead of the one picked earlier; mDay keeps its last value.
        public void run()
        {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String formattedDate = df.format(c.getTime());
            TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
            txtUpdate.setText("Updated:"+formattedDate);

            String dateStr_dd = new SimpleDateFormat("dd").format(c.getTime());
            String dateStr_MM = new SimpleDateFormat("MM").format(c.getTime());
            String dateStr_yyyy = new SimpleDateFormat("yyyy").format(c.getTime());
            final Calendar calendar1 = Calendar.getInstance();
            mYear = calendar1.get(Calendar.YEAR);
            mMonth = calendar1.get(Calendar.MONTH);
            Log.d("addDataMultiLine", "mMonthBefore="+mMonth);
            // Number of days in the current month, for example 30 in April and 28 or 29 in
            // February.
            mlastdays=calendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
            String MyUrl = "https://reports-api.example/api/v2/reports/countries/"+session.FashPrint_CountryCode+"/daily";
            MyUrl = MyUrl + "?startDate=" + dateStr_yyyy + "-" + dateStr_MM+ "-" + dateStr_dd;
            MyUrl = MyUrl + "&endDate=" + dateStr_yyyy + "-" + dateStr_MM+ "-" + dateStr_dd;

            String MyUrlMonthly = "https://reports-api.example/api/v2/reports/countries/"+session.FashPrint_CountryCode+"/daily";
            MyUrlMonthly = MyUrlMonthly + "?startDate=" + dateStr_yyyy + "-" + dateStr_MM+ "-01";
            MyUrlMonthly = MyUrlMonthly + "&endDate=" + dateStr_yyyy + "-" + dateStr_MM+ "-" + mlastdays;

            String MyUrlPrinterRevenuestDaily = "https://reports-api.example/api/v3/reports/countries/"+session.FashPrint_CountryCode+"/printerRevenues";
            MyUrlPrinterRevenuestDaily = MyUrlPrinterRevenuestDaily + "?startDate=" + dateStr_yyyy + "-" + dateStr_MM+ "-" + dateStr_dd;
            MyUrlPrinterRevenuestDaily = MyUrlPrinterRevenuestDaily + "&endDate=" + dateStr_yyyy + "-" + dateStr_MM+ "-" + dateStr_dd;
            MyUrlPrinterRevenuestDaily = MyUrlPrinterRevenuestDaily + "&groupBy=" + "date";
            // Posting from inside run keeps exactly one callback pending. The loop continues until
            // removeCallbacks runs in onPause, onBackPressed or the home handler.
            mHandler.postDelayed(m_Runnable,60000);
        }
    };
    /**
     * The picker reports the year, the zero-based month and the day. Only the year and month
     * affect the request that updateDate builds; mDay just seeds the next picker.
     */
    DatePickerDialog.OnDateSetListener mDateSetListner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            mYear=year;
            mMonth=month;
            mDay =dayOfMonth;
            updateDate();
        }
    };
    /**
     * A new dialog is built on each tap and seeded from mYear, mMonth and mDay, so it opens on
     * whichever month was last picked or last set by the refresh tick.
     */
    private DatePickerDialog customDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(FP_CostRevenue_Branch_Overview_By_Group.this, mDateSetListner,
                mYear, mMonth, mDay);


        try {
            dialog.setTitle("เลือกเดือน ปี");
            // hide the day field so that only month and year can be picked
            java.lang.reflect.Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
            // Only a field named exactly mDatePicker is used. Inside it, a field named mDayPicker
            // or mDaySpinner is hidden; if neither name matches, the dialog keeps all three
            // fields.
            for (java.lang.reflect.Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    // getDeclaredFields lists only the fields that the DatePicker class declares
                    // itself, not inherited ones. A day field kept in a superclass or a helper
                    // object is therefore not found, and the day column stays visible.
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
                    java.lang.reflect.Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                    for (java.lang.reflect.Field datePickerField : datePickerFields) {
                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
        catch(Exception ex){
        }
        // Any reflection failure falls into the empty catch above, so the caller still gets a
        // working dialog, just with the day field showing.
        return dialog;
    }
    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers between
     * them, so a list inside a scrolling parent shows every row. For example, three 40-pixel rows
     * with a 2-pixel divider give 3×40 + 2×2 = 124. With no adapter, the height is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // An UNSPECIFIED width lets each row measure at its natural width instead of being held to
        // the list's width. Only the height total matters here.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as convertView lets the adapter rebind one view
            // instead of inflating a new one per row; each pass needs only that row's measured
            // height.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Fills the header from session totals, starts two requests for the current date, opens the
     * progress dialog with its timeout, and connects the five period labels to the month picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__cost_revenue__branch__overview__by__group);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException ex)
        {
            ex.printStackTrace();
        }
        String version = pInfo.versionName;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview"+"["+version+"]");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        Log.d("addDataMultiLine", "mMonthBefore="+mMonth);
        // mlastdays is set here, but the first monthly request below ends on today, not on this
        // last day.
        mlastdays=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String mcMonth = "";
        if (mMonth+1<10)
        {
            mcMonth = ""+String.valueOf(mMonth+1);
        }else {
            mcMonth = String.valueOf(mMonth+1);
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String formattedDate = df.format(c.getTime());
        TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
        txtUpdate.setText("Updated:"+formattedDate);
        String dateStr_dd = new SimpleDateFormat("dd").format(c.getTime());
        String dateStr_MM = new SimpleDateFormat("MM").format(c.getTime());
        String dateStr_yyyy = new SimpleDateFormat("yyyy").format(c.getTime());
        // Each session total below must be a numeric string. Float.valueOf throws
        // NumberFormatException on anything else, and that stops onCreate.
        final String groupName = session.FastPrint_GroupBranchName;
        final String printerName = session.FashPrint_PrinterName;
        final String totalCustomer = session.FastPrint_TotalCustomer;
        final String totalJob = session.FastPrint_TotalJob;
        final String totalMonoSheet = session.FastPrint_TotalMonoSheet;
        final String totalColorSheet = session.FastPrint_TotalColorSheet;
        final String totalRevenue = session.FastPrint_TotalRevenue;
        final String currency = session.FastPrint_Currency;
        final String totalMonoRevenue = session.FastPrint_TotalMonoRevenue;
        final String totalColorRevenue = session.FastPrint_TotalColorRevenue;
        final String totalMonoOmise = session.FastPrint_TotalMonoOmise;
        final String totalColorOmise = session.FastPrint_TotalColorOmise;
        final String totalMonoLinePay = session.FastPrint_TotalMonoLinePay;
        final String totalColorLinePay = session.FastPrint_TotalColorLinePay;
        final String totalMonoAACredit = session.FastPrint_TotalMonoAACredit;
        final String totalColorAACredit = session.FastPrint_TotalColorAACredit;

        DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
        // The "#,###,##0" pattern groups thousands and rounds to whole units, so a total of
        // 12345.6 is shown as "12,346" followed by the currency text.
        String strRevenue = myFormatter.format(Float.valueOf(totalRevenue));
        ((TextView)findViewById(R.id.textHeadRevenue)).setText(strRevenue+" "+currency);

        TextView TextViewgroupName = (TextView) findViewById(R.id.textGroupName);
        TextViewgroupName.setText("กลุ่ม:" + groupName);

        ((TextView) findViewById(R.id.txtCustomer)).setText(myFormatter.format(Float.valueOf(totalCustomer)));
        ((TextView) findViewById(R.id.txtJob)).setText(myFormatter.format(Float.valueOf(totalJob)));
        ((TextView) findViewById(R.id.txtSheetMono)).setText(myFormatter.format(Float.valueOf(totalMonoSheet)));
        ((TextView) findViewById(R.id.txtSheetColor)).setText(myFormatter.format(Float.valueOf(totalColorSheet)));
        ((TextView) findViewById(R.id.txtRevenueMono)).setText(myFormatter.format(Float.valueOf(totalMonoRevenue)));
        ((TextView) findViewById(R.id.txtRevenueColor)).setText(myFormatter.format(Float.valueOf(totalColorRevenue)));
        ((TextView) findViewById(R.id.txtRevenue)).setText(myFormatter.format(Float.valueOf(totalRevenue)));

        ((TextView) findViewById(R.id.txtPaymentMonoOmise)).setText(myFormatter.format(Float.valueOf(totalMonoOmise)));
        ((TextView) findViewById(R.id.txtPaymentMonoLinePay)).setText(myFormatter.format(Float.valueOf(totalMonoLinePay)));
        ((TextView) findViewById(R.id.txtPaymentMonoCredit)).setText(myFormatter.format(Float.valueOf(totalMonoAACredit)));
        ((TextView) findViewById(R.id.txtPaymentColorOmise)).setText(myFormatter.format(Float.valueOf(totalColorOmise)));
        ((TextView) findViewById(R.id.txtPaymentColorLinePay)).setText(myFormatter.format(Float.valueOf(totalColorLinePay)));
        ((TextView) findViewById(R.id.txtPaymentColorCredit)).setText(myFormatter.format(Float.valueOf(totalColorAACredit)));

        // The receiver must exist before onResume registers it; replies to the requests started
        // below are handled by it.
        myReceiverObj = new MyReceiver();

        // Per-printer figures for today only: start and end are both today's yyyy-MM-dd, and the
        // group id from session filters the printers.
        String MyUrl = "https://reports-api.example/api/v3/reports/countries/"+"5938f9462a6db921ef0a9411"+"/printers";
        MyUrl = MyUrl + "?startDate="+dateStr_yyyy+"-"+dateStr_MM+"-"+dateStr_dd;
        MyUrl = MyUrl+"&endDate="+dateStr_yyyy+"-"+dateStr_MM+"-"+dateStr_dd;
        MyUrl = MyUrl+"&groupID="+session.FastPrint_GroupBranchId;

        // The last argument is the name the reply carries in its "return" extra; MyReceiver uses
        // it to choose the parsing branch.
        MyUtilities.StartWebService(this, MyUrl, "GetCostRevenueOverview");
        // The month-to-date range runs from day 01 to today. On the 9th, for example, it covers
        // "-01" to "-09" of the current month and year.
        String startDate=dateStr_yyyy+"-"+dateStr_MM+ "-" + "01";
        String endDate=dateStr_yyyy+"-"+dateStr_MM+ "-" + dateStr_dd;
        String MyUrlMonthlyRevenueByPrinter = "https://reports-api.example/api/v2/reports/countries/"+session.FashPrint_CountryCode+"/daily";
        MyUrlMonthlyRevenueByPrinter = MyUrlMonthlyRevenueByPrinter + "?startDate="+startDate;
        MyUrlMonthlyRevenueByPrinter = MyUrlMonthlyRevenueByPrinter + "&endDate="+endDate;
        // The reply to this daily request, the same one a month pick sends, fills the customer and
        // new-user bar charts and the revenue, paper and channel charts.
        MyUtilities.StartWebService(this, MyUrlMonthlyRevenueByPrinter, "CustomerAndNewUserAndRevenue");

        // This dialog is closed by the GetCostRevenueOverview reply or by the 20-second timer
        // below, whichever comes first, or by onDestroy.
        PD = ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // 20000 ms total with 1000 ms ticks. onTick is empty, so only onFinish matters.
        mCount1 = new CountDownTimer(20000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Once a reply has already closed the dialog, isShowing is false, so a late
                // timeout shows no error toast.
                if (active && PD != null && PD.isShowing()){
                    PD.dismiss();
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "Network Connection Error", Toast.LENGTH_SHORT ).show();
                }
            }
        }.start();

        // Built from today's parts through CheckMonth. On the 9th of March it reads "[ 1 - 09 Mar
        // YYYY ]", with the year in place of YYYY.
        String revenuePeriod="[ 1 - "+dateStr_dd+" "+CheckMonth(dateStr_MM)+" "+dateStr_yyyy+" ]";
        TextView textViewBarChartNewCustomerPeriod = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        textViewBarChartNewCustomerPeriod.setText(revenuePeriod);
        // All five period labels open the same kind of picker. A pick goes through updateDate,
        // which relabels all five and reloads every month chart, not just the one under the tapped
        // label.
        textViewBarChartNewCustomerPeriod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                DatePickerDialog dpd2 = customDatePicker();
                dpd2.show();
            }
        });
        TextView textViewBarChartNewCustomerPeriodCustomer = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        textViewBarChartNewCustomerPeriodCustomer.setText(revenuePeriod);
        textViewBarChartNewCustomerPeriodCustomer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                DatePickerDialog dpd2 = customDatePicker();
                dpd2.show();
            }
        });
        TextView textViewBarChartRevenue = (TextView) findViewById(R.id.textViewBarChartRevenue);
        textViewBarChartRevenue.setText(revenuePeriod);
        textViewBarChartRevenue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                DatePickerDialog dpd2 = customDatePicker();
                dpd2.show();
            }
        });
        TextView textViewBarChartPaper = (TextView) findViewById(R.id.textViewBarChartPaper);
        textViewBarChartPaper.setText(revenuePeriod);
        textViewBarChartPaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                DatePickerDialog dpd2 = customDatePicker();
                dpd2.show();
            }
        });
        TextView textViewFastPrintReportRevenueByChanelPeriod = (TextView) findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod);
        textViewFastPrintReportRevenueByChanelPeriod.setText(revenuePeriod);
        textViewFastPrintReportRevenueByChanelPeriod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                DatePickerDialog dpd2 = customDatePicker();
                dpd2.show();
            }
        });
    }
    @Override
    protected void onResume()
    {
        // Each resume reports a visit to the log service with the page name and the session's
        // employee id and account; the reply comes back as IpsLog and is only written to the log.
        String sHostWS = getResources().getString(R.string.hostWSName);
        String sAgentid = getResources().getString(R.string.agentid);
        String sAgentCode = getResources().getString(R.string.agentcode);
        String sURL = sHostWS + "/ws/api/IPS/AppLog/";
        sURL = sURL + "?AppName=" + getResources().getString(R.string.app_name2);
        sURL = sURL + "&PageName="+"FP_CostRevenue_Branch_Overview_By_Group";
        sURL = sURL + "&EmpId=" + session.EmpId;
        sURL = sURL + "&Account=" + session.UserAccount;
        sURL = sURL + "&agentid=" + sAgentid;
        sURL = sURL + "&agentcode=" + sAgentCode;
        MyUtilities.StartWebService(this, sURL, "IpsLog");
        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // Registration is repeated on every resume because onPause undoes it. A reply broadcast
        // while the activity is paused is not delivered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        // Starts the minute refresh. Only one callback is pending at a time, since onPause removes
        // it before the next resume posts it again.
        mHandler.postDelayed(m_Runnable,60000);
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        // Stopping the refresh and unregistering here pair with the two steps in onResume, so
        // neither piles up over repeated pause and resume.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        // The timeout and its dialog end with the activity.
        mCount1.cancel();
        PD.dismiss();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like back: it closes the screen and drops the pending refresh, then
                // returns true so the event is marked handled.
                finish();
                mHandler.removeCallbacks(m_Runnable);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen relies on finish, after the
        // refresh callback has been removed.
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }
    /**
     * Turns a one- or two-digit month string into a three-letter name; for example "03" parses to
     * 3 and gives "Mar". Values outside 1 to 12 give an empty string, and non-numeric text throws
     * NumberFormatException.
     */
    public  String CheckMonth(String MM) {
        String mText = "";
        int mName = Integer.valueOf(MM);
        switch (mName) {
            case 1:
                mText = "Jan";
                break;
            case 2:
                mText = "Feb";
                break;
            case 3:
                mText = "Mar";
                break;
            case 4:
                mText = "Apr";
                break;
            case 5:
                mText = "May";
                break;
            case 6:
                mText = "Jun";
                break;
            case 7:
                mText = "Jul";
                break;
            case 8:
                mText = "Aug";
                break;
            case 9:
                mText = "Sep";
                break;
            case 10:
                mText = "Oct";
                break;
            case 11:
                mText = "Nov";
                break;
            case 12:
                mText = "Dec";
                break;
        }
        return mText;
    }
    /**
     * Runs on the main thread for each IPSWebService broadcast. Every branch parses the reply's
     * "page" array and writes directly to views and list fields.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "return" extra names the request the reply belongs to, and "data" holds its JSON
            // text. A broadcast without "return" makes the equals calls below throw.
            String sRtnFnName = intent.getStringExtra("return");
            String sRtnData = intent.getStringExtra("data");
            // Fills three parts from one reply: the per-printer revenue list, the per-printer
            // paper list and the mono/color revenue pie. Each part re-parses the text in its own
            // try block, so a JSONException in one part shows a toast and the next part still
            // runs.
            if (sRtnFnName.equals("GetCostRevenueOverview")) {
                try {
                    Integer CountKey = 0;
                    Log.d("returnData:", sRtnData);
                    JSONObject jsonRootObject = new JSONObject(sRtnData);
                    // A missing "page" key throws JSONException into the outer catch. That skips
                    // all three parts, but the dialog is still dismissed after the catch.
                    JSONArray DataArray = jsonRootObject.getJSONArray("page");
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else {
                        //jobs and revenue per printer
                        try {
                            Log.d("returnData:", sRtnData);
                            JSONObject JObject = new JSONObject(sRtnData);
                            JSONArray DataArrayBranch = JObject.getJSONArray("page");
                            MyArrList0 = new ArrayList<HashMap<String, String>>();
                            if (DataArrayBranch.length() == 0) {
                                Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Data", Toast.LENGTH_LONG).show();
                            }else {
                                if (DataArrayBranch.length() > 0) {
                                    double revenueTotal = 0;
                                    Integer job =0;
                                    Log.d("ValueGraphTag", "DataArray=" + DataArray.length());
                                    //at most 20 printers are listed
                                    for (CountKey = 0; CountKey < ((DataArrayBranch.length() <= 20) ? DataArrayBranch.length() : 20); CountKey++) {
                                        JSONObject JSONObjectKey = DataArrayBranch.getJSONObject(CountKey);
                                        JSONObject printer = JSONObjectKey.getJSONObject("printer");
                                        String numberOfUsedUsers= JSONObjectKey.getString("numberOfUsedUsers");
                                        double count = JSONObjectKey.getDouble("numberOfUsedUsers");
                                        Log.d("BranchName=", printer.getString("name"));
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // "No" is the 1-based position shown in the first column,
                                        // so the first printer shows 1.
                                        map.put("No", String.valueOf(CountKey + 1));
                                        map.put("id", printer.getString("id"));
                                        map.put("name", printer.getString("name"));
                                        map.put("numberOfJobs", JSONObjectKey.getString("count"));
                                        map.put("numberOfUsedUsers", JSONObjectKey.getString("numberOfUsedUsers"));
                                        map.put("monoRevenue", JSONObjectKey.getString("revenueMono"));
                                        map.put("colorRevenue", JSONObjectKey.getString("revenueColor"));

                                        double revenueSum = JSONObjectKey.getDouble("revenueTotal");
                                        map.put("revenue", JSONObjectKey.getString("revenueTotal"));
                                        //summarry
                                        job=job+Integer.valueOf(JSONObjectKey.getString("count"));
                                        revenueTotal=revenueTotal+revenueSum;
                                        MyArrList0.add(map);
                                        // The adapter reads MyArrList0 whenever the list draws.
                                        // Re-setting it on each pass means that, after the loop,
                                        // it covers every row added.
                                        final ExpandableHeightListView lv = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenue);
                                        //Set Adapter in ListView
                                        final ImageAdapterCostRevenueBranch adapter = new ImageAdapterCostRevenueBranch(FP_CostRevenue_Branch_Overview_By_Group.this);
                                        lv.setAdapter(adapter);
                                        lv.setExpanded(true);
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FP_CostRevenue_Branch_Overview_By_Group.this);
                                        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        // The clicked position indexes MyArrList0 directly, since
                                        // rows and maps match one to one. The printer's id and
                                        // name go into session before the per-printer screen
                                        // starts.
                                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View myView, int myItemInt, long mylng)
                                            {
                                                session.FashPrint_PrinterCode = MyArrList0.get(myItemInt).get("id");
                                                session.FashPrint_PrinterName = MyArrList0.get(myItemInt).get("name");
                                                Intent intent = new Intent(FP_CostRevenue_Branch_Overview_By_Group.this,FP_CostRevenue_Branch_Overview.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    // Job total without decimals, revenue with two; the example
                                    // above shows "42" and "250.00".
                                    DecimalFormat formatter_int = new DecimalFormat("#,###,##0");
                                    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                                    String totalJob= formatter_int.format(job);
                                    ((TextView)findViewById(R.id.textViewCostRevenueTotalJob)).setText(totalJob);
                                    String totalRevenue=formatter.format(revenueTotal);
                                    ((TextView)findViewById(R.id.textViewCostRevenueTotalRevenue)).setText(totalRevenue);
                                }else {
                                    MyArrList0 = new ArrayList<HashMap<String, String>>();
                                    Log.d("categoryname=","No Data");
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("No","");
                                    map.put("name","No data");
                                    map.put("numberOfJobs","");
                                    map.put("revenue","");
                                    MyArrList0.add(map);
                                    // Defined Array values to show in ListView
                                    final ExpandableHeightListView lv = (ExpandableHeightListView) findViewById(R.id.listViewCustomerBranch);
                                    //Set Adapter in ListView
                                    final ImageAdapterCostRevenueBranch adapter = new ImageAdapterCostRevenueBranch(FP_CostRevenue_Branch_Overview_By_Group.this);
                                    lv.setAdapter(adapter);
                                    lv.setExpanded(true);
                                    ((TextView)findViewById(R.id.textViewCostRevenueTotalJob)).setText(String.valueOf(0));
                                    ((TextView)findViewById(R.id.textViewCostRevenueTotalRevenue)).setText(String.valueOf(0));
                                }
                            }
                        } catch (JSONException e) {
                            Log.d("err", e.getMessage());
                            Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        //jobs and paper per printer
                        try {
                            Log.d("returnData:", sRtnData);
                            JSONObject JObject = new JSONObject(sRtnData);
                            JSONArray DataArrayPaper = JObject.getJSONArray("page");
                            // Same printers and the same 20-row cap as the revenue list, but the
                            // rows add mono and color paper counts for the paper adapter.
                            MyArrListJobPaper = new ArrayList<HashMap<String, String>>();
                            if (DataArrayPaper.length() == 0) {
                                Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Data", Toast.LENGTH_LONG).show();
                            }else {
                                if (DataArrayPaper.length() > 0) {
                                    Log.d("ValueGraphTag", "DataArray=" + DataArray.length());
                                    double paperMono = 0;
                                    double paperColor = 0;
                                    Integer job =0;
                                    //at most 20 printers are listed
                                    for (CountKey = 0; CountKey < ((DataArrayPaper.length() <= 20) ? DataArrayPaper.length() : 20); CountKey++) {
                                        JSONObject JSONObjectKey = DataArrayPaper.getJSONObject(CountKey);
                                        JSONObject printer = JSONObjectKey.getJSONObject("printer");
                                        String numberOfUsedUsers= JSONObjectKey.getString("numberOfUsedUsers");
                                        Log.d("BranchName=", printer.getString("name"));
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("No", String.valueOf(CountKey + 1));
                                        map.put("id", printer.getString("id"));
                                        map.put("name", printer.getString("name"));
                                        map.put("numberOfJobs", JSONObjectKey.getString("count"));
                                        map.put("paperOfMono", JSONObjectKey.getString("paperMono"));
                                        map.put("paperOfColor", JSONObjectKey.getString("paperColor"));
                                        map.put("revenue", String.valueOf(JSONObjectKey.getDouble("revenueTotal")));
                                        map.put("numberOfUsedUsers", JSONObjectKey.getString("numberOfUsedUsers"));
                                        map.put("monoRevenue", JSONObjectKey.getString("revenueMono"));
                                        map.put("colorRevenue", JSONObjectKey.getString("revenueColor"));
                                        //summarry
                                        job=job+Integer.valueOf(JSONObjectKey.getString("count"));
                                        // "paperMono" and "paperColor" are read as integer
                                        // strings. For example, 1200 and 300 on one printer plus
                                        // 800 and 100 on another give paper totals of 2000 and
                                        // 400, shown as "2,000" and "400".
                                        paperMono =  paperMono + Integer.valueOf(JSONObjectKey.getString("paperMono"));
                                        paperColor = paperColor + Integer.valueOf(JSONObjectKey.getString("paperColor"));
                                        MyArrListJobPaper.add(map);
                                        // The paper layout has its own column set, so this list
                                        // uses ImageAdapterCostRevenueBranchByPaper rather than
                                        // the revenue adapter.
                                        final ExpandableHeightListView lv = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueJobPaper);
                                        //Set Adapter in ListView
                                        final ImageAdapterCostRevenueBranchByPaper adapter = new ImageAdapterCostRevenueBranchByPaper(FP_CostRevenue_Branch_Overview_By_Group.this);
                                        lv.setAdapter(adapter);
                                        lv.setExpanded(true);
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FP_CostRevenue_Branch_Overview_By_Group.this);
                                        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View myView, int myItemInt, long mylng)
                                            {
                                                session.FashPrint_PrinterCode = MyArrListJobPaper.get(myItemInt).get("id");
                                                session.FashPrint_PrinterName = MyArrListJobPaper.get(myItemInt).get("name");
                                                Intent intent = new Intent(FP_CostRevenue_Branch_Overview_By_Group.this,FP_CostRevenue_Branch_Overview.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    // Both formats round to whole numbers, so the job and paper
                                    // totals print with grouping and no decimals.
                                    DecimalFormat formatter_int = new DecimalFormat("#,###,##0");
                                    DecimalFormat formatter = new DecimalFormat("#,###,##0");
                                    String totalJob= formatter_int.format(job);
                                    ((TextView)findViewById(R.id.textViewCostRevenueJobPaperTotalJob)).setText(totalJob);
                                    String totalPaperMono=formatter.format(paperMono);
                                    ((TextView)findViewById(R.id.textViewCostRevenueJobPaperTotalMono)).setText(totalPaperMono);
                                    String totalPaperColor=formatter.format(paperColor);
                                    ((TextView)findViewById(R.id.textViewCostRevenueJobPaperTotalColor)).setText(totalPaperColor);
                                }else {
                                    MyArrListJobPaper = new ArrayList<HashMap<String, String>>();
                                    Log.d("categoryname=","No Data");
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("No","");
                                    map.put("name","No data");
                                    map.put("numberOfJobs","");
                                    map.put("revenue","");
                                    MyArrListJobPaper.add(map);
                                    // Defined Array values to show in ListView
                                    final ExpandableHeightListView lv = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueJobPaper);
                                    //Set Adapter in ListView
                                    final ImageAdapterCostRevenueBranch adapter = new ImageAdapterCostRevenueBranch(FP_CostRevenue_Branch_Overview_By_Group.this);
                                    lv.setAdapter(adapter);
                                    lv.setExpanded(true);
                                    ((TextView)findViewById(R.id.textViewCostRevenueJobPaperTotalJob)).setText(String.valueOf(0));
                                    ((TextView)findViewById(R.id.textViewCostRevenueJobPaperTotalMono)).setText(String.valueOf(0));
                                    ((TextView)findViewById(R.id.textViewCostRevenueJobPaperTotalColor)).setText(String.valueOf(0));
                                }
                            }
                        } catch (JSONException e) {
                            Log.d("err", e.getMessage());
                            Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        //pie chart of mono and color revenue
                        try {
                            // The pie sums every printer in the reply, with no 20-row cap, so its
                            // total can exceed the revenue list's total when there are more than
                            // 20 printers.
                            JSONObject JObject = new JSONObject(sRtnData);
                            JSONArray DataArrayPie = JObject.getJSONArray("page");
                            String[] arrLabel1 = new String[DataArrayPie.length()];
                            float[] p_Data1 = new float[DataArrayPie.length()];
                            String[] p_Label0 = new String[2];
                            float[] p_Data0 = new float[2];//Revenue[Mono] Revenue[Color]
                            if (DataArray.length() > 0) {
                                float totalAmout = 0;
                                for (int i = 0; i < DataArrayPie.length(); i++) {
                                    JSONObject JSONObjectKey = DataArrayPie.getJSONObject(i);
                                    JSONObject printer = JSONObjectKey.getJSONObject("printer");
                                    String revenueTotal = String.valueOf(JSONObjectKey.getDouble("revenueTotal"));
                                    String revenueMono = String.valueOf(JSONObjectKey.getDouble("revenueMono"));
                                    String revenueColor = String.valueOf(JSONObjectKey.getDouble("revenueColor"));
                                    arrLabel1[i] = printer.getString("name");
                                    p_Data1[i] = Float.parseFloat(revenueTotal);
                                    totalAmout = totalAmout + Float.valueOf(revenueTotal);
                                    // Slot 0 collects mono revenue and slot 1 collects color
                                    // revenue across all printers. Mono 100 and 40 with color 50
                                    // and 10 give slices of 140 and 60.
                                    p_Data0[0] = p_Data0[0] + Float.valueOf(revenueMono);
                                    p_Data0[1] = p_Data0[1] + Float.valueOf(revenueColor);
                                    p_Label0[0] = "Mono";
                                    p_Label0[1] = "Color";
                                }
                                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                                // The caption uses the sum of revenueTotal, not mono plus color.
                                // With totals 150 and 50, the chart reads "Total: 200.00 Baht".
                                String totalRevenue = formatter.format(totalAmout);
                                PieChart chart = (PieChart) findViewById(R.id.chartPieCost);
                                addDataPie(chart, p_Data0, p_Label0, totalRevenue + " Baht");
                            } else {
                                String[] p_Label2 = new String[1];
                                float[] p_Data2 = new float[1];
                                p_Label2[0] = "";
                                p_Data2[0] = Float.parseFloat("0.0");
                                PieChart chart = (PieChart) findViewById(R.id.chartPieRevenue);
                                addDataPie(chart, p_Data2, p_Label2, String.valueOf(0.0f) + " Baht");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is closed after all three parts have run, whether or not they parsed.
                PD.dismiss();
            }else if (sRtnFnName.equals("Revenue")) {
                try {
                    //PD to dismiss;
                    PD.dismiss();
                    Log.d("returnData:", sRtnData);
                    JSONObject JObject = new JSONObject(sRtnData);
                    JSONArray DataArray = JObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if(DataArray.length()>0){
                        Log.d("ValueGraphTag","DataArray="+DataArray.length());
                        String[] dayLabels = new String[DataArray.length()];
                        float[] newUserdata = new float[DataArray.length()];
                        float[] usedUserData = new float[DataArray.length()];
                        //for Revenue (Mono ColorTotal)
                        float[] monoRevenueData = new float[DataArray.length()];
                        float[] colorRevenueData = new float[DataArray.length()];
                        float[] totalRevenueData = new float[DataArray.length()];
                        float[] monoPaperData = new float[DataArray.length()];
                        float[] colorPaperData = new float[DataArray.length()];
                        float[] totalPaperData = new float[DataArray.length()];
                        float[] omisePaymentData = new float[DataArray.length()];
                        float[] linePaymentData = new float[DataArray.length()];
                        float[] credotPaymentData = new float[DataArray.length()];
                        float[] totalPaymentData = new float[DataArray.length()];
                        //for dayCount MultiBarData
                        String arrLabel1[] = new String[3];
                        //for multi stack
                        String arrLabel3[] = new String[4];
                        double arraySumAmount =0;
                        double arraySumNewUser = 0;
                        //for sum to mono,color,total/Paper/Payment
                        double  arraySumMonoRevenue=0,arraySumColorRevenue=0,arraySumTotalRevenue=0,
                                arraySumMonoPaper=0,arraySumColorPaper=0,arraySumTotalPaper=0,
                                arraySumOmisePayment=0,arraySumLinePayPayment=0,arraySumAACreditPayment=0,arraySumTotalPayment=0;
                        // Every entry must hold a date plus the used-user, new-user, mono and
                        // color revenue, mono and color paper, and three payment fields. A missing
                        // key throws JSONException, and then no chart is redrawn.
                        for (int CountKey = 0; CountKey < DataArray.length(); CountKey++) {
                            JSONObject JSONObjectKey = DataArray.getJSONObject(CountKey);
                            String jsonDays = JSONObjectKey.getString("date");
                            String numberOfUsedUsers = JSONObjectKey.getString("numberOfUsedUsers");
                            String numberOfNewUsers = JSONObjectKey.getString("numberOfNewUsers");
                            // Dates are read as yyyy-MM-dd, and the day digits become the axis
                            // label with any leading zero dropped: "YYYY-MM-09" gives "9" and
                            // "YYYY-MM-15" gives "15". A date shorter than ten characters throws
                            // StringIndexOutOfBoundsException.
                            if(jsonDays.substring(8,9).equals("0") ) {
                                dayLabels[CountKey]= jsonDays.substring(9,10);

                            }else {
                                dayLabels[CountKey]= jsonDays.substring(8,10);
                            }
                            //Revenue
                            monoRevenueData [CountKey]=Float.parseFloat(JSONObjectKey.getString("revenueMono"));
                            colorRevenueData[CountKey]=Float.parseFloat(JSONObjectKey.getString("revenueColor"));
                            // The day's total revenue is the sum of mono and color, not a value
                            // read from the reply, so the scatter dot always sits at the top of
                            // that day's stack.
                            totalRevenueData[CountKey]=monoRevenueData[CountKey]+colorRevenueData[CountKey];
                            //for label multibar
                            arraySumMonoRevenue=arraySumMonoRevenue+Double.valueOf(monoRevenueData[CountKey]);
                            arraySumColorRevenue=arraySumColorRevenue+Double.valueOf(colorRevenueData[CountKey]);
                            arraySumTotalRevenue=arraySumTotalRevenue+Double.valueOf(totalRevenueData[CountKey]);
                            //Paper
                            monoPaperData [CountKey]=Float.parseFloat(JSONObjectKey.getString("paperMono"));
                            colorPaperData[CountKey]=Float.parseFloat(JSONObjectKey.getString("paperColor"));
                            totalPaperData[CountKey]=monoPaperData[CountKey]+colorPaperData[CountKey];
                            //for label multibar
                            arraySumMonoPaper=arraySumMonoPaper+Double.valueOf(monoPaperData[CountKey]);
                            arraySumColorPaper=arraySumColorPaper+Double.valueOf(colorPaperData[CountKey]);
                            arraySumTotalPaper=arraySumTotalPaper+Double.valueOf(totalPaperData[CountKey]);
                            //Payment
                            omisePaymentData [CountKey]=Float.parseFloat(JSONObjectKey.getString("omise"));
                            linePaymentData[CountKey]=Float.parseFloat(JSONObjectKey.getString("line"));
                            credotPaymentData[CountKey]=Float.parseFloat(JSONObjectKey.getString("credit"));
                            totalPaymentData[CountKey]=omisePaymentData[CountKey]+linePaymentData[CountKey]+credotPaymentData[CountKey];
                            //for for label multibar
                            arraySumOmisePayment=arraySumOmisePayment+Double.valueOf(omisePaymentData[CountKey]);
                            arraySumLinePayPayment=arraySumLinePayPayment+Double.valueOf(linePaymentData[CountKey]);
                            arraySumAACreditPayment=arraySumAACreditPayment+Double.valueOf(credotPaymentData[CountKey]);
                            arraySumTotalPayment=arraySumTotalPayment+Double.valueOf(totalPaymentData[CountKey]);
                            usedUserData[CountKey]=Float.parseFloat(numberOfUsedUsers);//user
                            newUserdata[CountKey]=Float.parseFloat(numberOfNewUsers);//user
                            arraySumAmount=arraySumAmount+Double.valueOf(numberOfUsedUsers);
                            arraySumNewUser=arraySumNewUser+Double.valueOf(numberOfNewUsers);
                            Log.d("xData0","xData0"+CountKey+"="+dayLabels[CountKey]);
                            Log.d("xData0","yData0"+CountKey+"="+usedUserData[CountKey]);
                            Log.d("xData0","TotalAmount"+CountKey+"="+arraySumAmount);
                            Log.d("xData0","TotalNewUserAmount"+CountKey+"="+arraySumNewUser);
                        }
                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        //for label multibar
                        DecimalFormat formatter_int = new DecimalFormat("#,###,##0");
                        // Legend texts carry the month sums rounded to whole units. For example,
                        // mono sums of 1200.4 and color of 300.6 read "Mono=1,200" and
                        // "Color=301", and the total reads "Total=1,501".
                        arrLabel1[0]="Mono="+formatter_int.format(arraySumMonoRevenue);
                        arrLabel1[1]="Color="+formatter_int.format(arraySumColorRevenue);
                        arrLabel1[2]="Total="+formatter_int.format(arraySumTotalRevenue);

                        CombinedChart chart2= (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenue);
                        addDataCombineChartProduction2(chart2, monoRevenueData, colorRevenueData, totalRevenueData, dayLabels, arrLabel1);

                        //paper in reams of 500 sheets
                        DecimalFormat formatter01 = new DecimalFormat("#,###,##0.00");
                        // The legend shows paper in reams of 500 sheets: 1250 mono sheets read
                        // "Mono = 2.50  Ream   ".
                        arrLabel1[0]="Mono = "+formatter01.format(arraySumMonoPaper/500)+"  Ream   ";
                        arrLabel1[1]="Color = "+formatter01.format(arraySumColorPaper/500)+"  Ream   ";
                        arrLabel1[2]="Total = "+formatter01.format(arraySumTotalPaper/500)+"  Ream";

                        CombinedChart chart3= (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportPaper);
                        addDataCombineChartProduction2(chart3, monoPaperData, colorPaperData, totalPaperData, dayLabels, arrLabel1);
                        // Label order matches the stack order passed below: credit first, then
                        // line, then the third channel, with the total drawn as dots.
                        arrLabel3[0]="AA Credit="+formatter_int.format(arraySumAACreditPayment);
                        arrLabel3[1]="LinePay="+formatter_int.format(arraySumLinePayPayment);
                        arrLabel3[2]="Omise="+formatter_int.format(arraySumOmisePayment);
                        arrLabel3[3]="Total="+formatter_int.format(arraySumTotalPayment);
                        CombinedChart chart4 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenueByChanel);
                        addDataCombineChartProduction3(chart4, credotPaymentData, linePaymentData, omisePaymentData, totalPaymentData, dayLabels, arrLabel3);
                    }
                }catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (sRtnFnName.equals("GetHeaderReportDaily")) {
                try {
                    Log.d("returnData:", sRtnData);
                    // Each entry must carry country, user and job counts, revenue and currency. A
                    // missing key throws JSONException, which the catch turns into a toast.
                    JSONObject JObject = new JSONObject(sRtnData);
                    JSONArray DataArray = JObject.getJSONArray("page");
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Data", Toast.LENGTH_LONG).show();
                    }else {
                        DecimalFormat formatter_int = new DecimalFormat("#,###,##0");
                        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                        for (int CountKey = 0; CountKey < DataArray.length(); CountKey++) {

                            JSONObject JSONObjectKey = DataArray.getJSONObject(CountKey);
                            String country=JSONObjectKey.getString("country");
                            String numberOfUsedUsers=JSONObjectKey.getString("numberOfUsedUsers");
                            String numberOfNewUsers=JSONObjectKey.getString("numberOfNewUsers");
                            String numberOfJobs=JSONObjectKey.getString("numberOfJobs");
                            String revenue=JSONObjectKey.getString("revenue");
                            String currency=JSONObjectKey.getString("currency");
                            if(country.equals(session.FastPrint_CountryName)){

                            }

                        }
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (sRtnFnName.equals("Top5Profit")) {

                try {
                    Integer CountKey = 0;
                    Log.d("returnData:", sRtnData);
                    JSONObject JObject = new JSONObject(sRtnData);
                    // Unlike the overview list, this list takes every entry with no cap. Its
                    // revenue comes from "sumAllRevenue", and each map also keeps the per-channel
                    // mono and color amounts.
                    JSONArray DataArray = JObject.getJSONArray("page");
                    MyArrList1 = new ArrayList<HashMap<String, String>>();
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Data", Toast.LENGTH_LONG).show();
                    } else if(DataArray.length()>0){
                        Log.d("ValueGraphTag","DataArray="+DataArray.length());
                        double revenueTotal = 0;
                        Integer job =0;
                        for (CountKey = 0; CountKey < DataArray.length(); CountKey++) {

                            JSONObject JSONObjectKey = DataArray.getJSONObject(CountKey);
                            JSONObject printer = JSONObjectKey.getJSONObject("printer");

                            Log.d("BranchName=", printer.getString("name"));
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("No", String.valueOf(CountKey + 1));
                            map.put("name", printer.getString("name"));
                            map.put("id", printer.getString("id"));
                            map.put("numberOfJobs", JSONObjectKey.getString("numberOfJobs"));
                            double revenueSum = JSONObjectKey.getDouble("sumAllRevenue");
                            map.put("revenue", String.valueOf(revenueSum));
                            map.put("numberOfUsedUsers", JSONObjectKey.getString("numberOfUsedUsers"));
                            map.put("monoRevenue", JSONObjectKey.getString("monoRevenue"));
                            map.put("colorRevenue", JSONObjectKey.getString("colorRevenue"));
                            map.put("monoOmiseRevenue", JSONObjectKey.getString("monoOmiseRevenue"));
                            map.put("colorOmiseRevenue", JSONObjectKey.getString("colorOmiseRevenue"));
                            map.put("monoLinePayRevenue", JSONObjectKey.getString("monoLinePayRevenue"));
                            map.put("colorLinePayRevenue", JSONObjectKey.getString("colorLinePayRevenue"));
                            map.put("monoAACreditRevenue", JSONObjectKey.getString("monoAACreditRevenue"));
                            map.put("colorAACreditRevenue", JSONObjectKey.getString("colorAACreditRevenue"));

                            //summarry
                            job=job+Integer.valueOf(JSONObjectKey.getString("numberOfJobs"));
                            // The revenue total adds the parsed doubles. For example,
                            // sumAllRevenue values 500.25 and 99.75 give 600.0, shown as "600.00".
                            revenueTotal=revenueTotal+revenueSum;
                            MyArrList1.add(map);
                            final ExpandableHeightListView lv = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueTop5);
                            //Set Adapter in ListView
                            final ImageAdapterCustomerBranch1 adapter = new ImageAdapterCustomerBranch1(FP_CostRevenue_Branch_Overview_By_Group.this);
                            lv.setAdapter(adapter);
                            lv.setExpanded(true);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(FP_CostRevenue_Branch_Overview_By_Group.this);
                            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // The click handler reads MyArrList1 at click time, so it matches the
                            // rows built by the most recent reply.
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View myView, int myItemInt, long mylng)
                                {
                                    session.FashPrint_PrinterCode = MyArrList1.get(myItemInt).get("id");
                                    session.FashPrint_PrinterName = MyArrList1.get(myItemInt).get("name");
                                    Intent intent = new Intent(FP_CostRevenue_Branch_Overview_By_Group.this,FP_CostRevenue_Branch_Overview.class);
                                    startActivity(intent);
                                }
                            });
                        }
                        DecimalFormat formatter_int = new DecimalFormat("#,###,##0");
                        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                        // The job total goes to textViewTotalCostTop5 and the revenue total to
                        // textViewTotalRevenueTop5.
                        String totalJob= formatter_int.format(job);
                        ((TextView)findViewById(R.id.textViewTotalCostTop5)).setText(totalJob);
                        String totalRevenue=formatter.format(revenueTotal);
                        ((TextView)findViewById(R.id.textViewTotalRevenueTop5)).setText(totalRevenue);
                    }else {
                        MyArrList1 = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=","No Data");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No","");
                        map.put("name","No data");
                        map.put("numberOfJobs","");
                        map.put("revenue","");
                        MyArrList1.add(map);
                        // Defined Array values to show in ListView
                        final ExpandableHeightListView lv = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueTop5);
                        //Set Adapter in ListView
                        final ImageAdapterCustomerBranch1 adapter = new ImageAdapterCustomerBranch1(FP_CostRevenue_Branch_Overview_By_Group.this);
                        lv.setAdapter(adapter);
                        lv.setExpanded(true);
                        ((TextView)findViewById(R.id.textViewTotalCostTop5)).setText(String.valueOf(0));
                        ((TextView)findViewById(R.id.textViewTotalRevenueTop5)).setText(String.valueOf(0));
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (sRtnFnName.equals("GetRevenueByBranch")) {


                try {
                    JSONObject JObject = new JSONObject(sRtnData);
                    JSONArray DataArray = JObject.getJSONArray("page");
                    // Per-printer labels and totals feed one pie, and the summed mono and color
                    // amounts feed the second pie; both pies share the same caption total.
                    String arrLabel1[] = new String[DataArray.length()];
                    //for pie chart
                    String[] p_Label0 = new String[2];
                    float[] p_Data0 = new float[2];//Revenue[Mono] Revenue[Color]
                    float totalAmout=0;

                    float[] p_Data1 = new float[DataArray.length()];
                    if (DataArray.length() > 0) {
                        for (int CountKey = 0; CountKey < DataArray.length(); CountKey++) {
                            JSONObject JSONObjectKey = DataArray.getJSONObject(CountKey);
                            JSONObject printer = JSONObjectKey.getJSONObject("printer");
                            String revenueTotal=String.valueOf(JSONObjectKey.getDouble("revenueTotal"));
                            String revenueMono=String.valueOf(JSONObjectKey.getDouble("revenueMono"));
                            String revenueColor=String.valueOf(JSONObjectKey.getDouble("revenueColor"));
                            //label is the part of the name after ':' if there is one
                            String printerName =printer.getString("name");
                            // The label keeps the part after the first colon when there is one.
                            // "Group:Printer A" gives "Printer A", "Solo" stays "Solo", and
                            // "a:b:c" gives "b".
                            String[] part = printerName.split(":");
                            if (part.length>1){
                                arrLabel1[CountKey]=part[1];
                            }else {
                                arrLabel1[CountKey]=part[0];
                            }
                            p_Data1[CountKey]=Float.parseFloat(revenueTotal);
                            totalAmout=totalAmout+Float.valueOf(revenueTotal);
                            p_Data0[0]=p_Data0[0]+Float.valueOf(revenueMono);
                            p_Data0[1]=p_Data0[1]+Float.valueOf(revenueColor);
                            p_Label0[0]="Mono";
                            p_Label0[1]="Color";


                        }
                        //for pie chart
                        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                        String totalRevenue=formatter.format(totalAmout);
                        // One slice per printer, sized by revenueTotal, with the summed total in
                        // the caption.
                        PieChart chart2 = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(chart2, p_Data1, arrLabel1, totalRevenue+" Baht");

                        // The same total captions the mono/color split, so the two pies agree when
                        // each printer's mono plus color equals its total.
                        PieChart chart3 = (PieChart) findViewById(R.id.chartPieCost);
                        addDataPie(chart3, p_Data0, p_Label0, totalRevenue+" Baht");
                    } else {
                        // With an empty page, only the revenue pie is redrawn, with one zero slice
                        // labelled "No Data". addDataPie then adds its own placeholder, because no
                        // value is positive.
                        String[] p_Label2 = new String[1];
                        float[] p_Data2 = new float[1];
                        p_Label2[0] = "No Data";
                        p_Data2[0] = Float.parseFloat("0.0");
                        PieChart chart2 = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(chart2, p_Data2, p_Label2, String.valueOf(0.0f) + " Baht");
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The dialog may already be closed by an earlier reply or the timer; the empty
                // catch keeps any error from dismiss out of the receiver.
                try
                {
                    //PD to dismiss;
                    PD.dismiss();
                }catch (Exception e)
                {
                }

            }else if (sRtnFnName.equals("GetPrinterRevenuesDaily")) {

                try {
                    Log.d("returnData:", sRtnData);
                    JSONObject JObject = new JSONObject(sRtnData);
                    JSONArray DataArray = JObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if(DataArray.length()>0){
                        Log.d("ValueGraphTag","DataArray="+DataArray.length());
                        //for pie chart
                        String[] p1_Label0 = new String[4];
                        float[] p1_Data0 = new float[4];//Data[key]
                        float totalAmount=0;
                        //only the first entry is used
                        for (Integer CountKey = 0; CountKey < ((DataArray.length() <= 1) ? DataArray.length() : 1); CountKey++) {
                            // Only the first entry's four buckets are drawn. With several entries
                            // in the page, the rest are ignored.
                            JSONObject JSONObjectKey = DataArray.getJSONObject(CountKey);
                            String date=JSONObjectKey.getString("date");
                            String moreThan5000=JSONObjectKey.getString("moreThan5000");
                            String between1000and5000=JSONObjectKey.getString("between1000and5000");
                            String lessThan1000=JSONObjectKey.getString("lessThan1000");
                            String equal0=JSONObjectKey.getString("equal0");

                            p1_Label0[0]="[>5,000]";
                            p1_Data0[0]=Float.parseFloat(moreThan5000);
                            p1_Label0[1]="[1,000-5,000]";
                            p1_Data0[1]=Float.parseFloat(between1000and5000);
                            p1_Label0[2]="[<1,000]";
                            p1_Data0[2]=Float.parseFloat(lessThan1000);
                            p1_Label0[3]="[0]";
                            p1_Data0[3]=Float.parseFloat(equal0);
                            // The bucket counts add up to the printer total. For example, 3, 5, 10
                            // and 2 give 20, shown as "20 Unit" on both charts.
                            float totalAmount0=p1_Data0[0]+p1_Data0[1]+p1_Data0[2]+p1_Data0[3];
                            totalAmount=totalAmount+totalAmount0;
                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        String totalUnits=formatter.format(totalAmount);
                        // The bar chart's legend becomes "Total Printer= 20 Unit", and the pie
                        // caption becomes "Total: 20 Unit".
                        BarChart chart = (BarChart) findViewById(R.id.chartBarRevenue_Daily);
                        addDataBar1(chart, p1_Data0, p1_Label0, totalUnits+" Unit");
                        PieChart chart1 = (PieChart) findViewById(R.id.chartPieChart_Revenue_Daily);
                        addDataPie(chart1, p1_Data0, p1_Label0, totalUnits+" Unit");

                    }
                }catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }else if (sRtnFnName.equals("CustomerAndNewUserAndRevenue")) {
                // Handles both the first month-to-date request from onCreate and every month
                // picked through updateDate. Each reply redraws the two user bar charts and the
                // revenue, paper and channel charts for the range asked for.
                try {
                    Log.d("returnData:", sRtnData);
                    JSONObject JObject = new JSONObject(sRtnData);
                    JSONArray DataArray = JObject.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if(DataArray.length()>0){
                        Log.d("ValueGraphTag","DataArray="+DataArray.length());
                        String[] dayLabels = new String[DataArray.length()];
                        float[] newUserdata = new float[DataArray.length()];
                        float[] usedUserData = new float[DataArray.length()];
                        //for Revenue (Mono ColorTotal)
                        float[] monoRevenueData = new float[DataArray.length()];
                        float[] colorRevenueData = new float[DataArray.length()];
                        float[] totalRevenueData = new float[DataArray.length()];
                        float[] monoPaperData = new float[DataArray.length()];
                        float[] colorPaperData = new float[DataArray.length()];
                        float[] totalPaperData = new float[DataArray.length()];
                        float[] omisePaymentData = new float[DataArray.length()];
                        float[] linePaymentData = new float[DataArray.length()];
                        float[] credotPaymentData = new float[DataArray.length()];
                        float[] totalPaymentData = new float[DataArray.length()];

                        //for dayCount MultiBarData
                        String arrLabel1[] = new String[3];
                        //for multi stack
                        String arrLabel3[] = new String[4];

                        double arraySumAmount =0;
                        double arraySumNewUser = 0;
                        //for sum to mono,color,total/Paper/Payment
                        double  arraySumMonoRevenue=0,arraySumColorRevenue=0,arraySumTotalRevenue=0,
                                arraySumMonoPaper=0,arraySumColorPaper=0,arraySumTotalPaper=0,
                                arraySumOmisePayment=0,arraySumLinePayPayment=0,arraySumAACreditPayment=0,arraySumTotalPayment=0;
                        // Same field rules as the Revenue branch. Each key must be present and
                        // numeric, or one bad day stops every chart from redrawing.
                        for (int CountKey = 0; CountKey < DataArray.length(); CountKey++) {
                            JSONObject JSONObjectKey = DataArray.getJSONObject(CountKey);
                            String jsonDays = JSONObjectKey.getString("date");
                            String numberOfUsedUsers = JSONObjectKey.getString("numberOfUsedUsers");
                            String numberOfNewUsers = JSONObjectKey.getString("numberOfNewUsers");
                            // "YYYY-MM-05" gives axis label "5", and "YYYY-MM-21" keeps "21".
                            if(jsonDays.substring(8,9).equals("0") ) {
                                dayLabels[CountKey]= jsonDays.substring(9,10);

                            }else {
                                dayLabels[CountKey]= jsonDays.substring(8,10);
                            }
                            //Revenue
                            monoRevenueData [CountKey]=Float.parseFloat(JSONObjectKey.getString("revenueMono"));
                            colorRevenueData[CountKey]=Float.parseFloat(JSONObjectKey.getString("revenueColor"));
                            totalRevenueData[CountKey]=monoRevenueData[CountKey]+colorRevenueData[CountKey];
                            //for label multibar
                            arraySumMonoRevenue=arraySumMonoRevenue+Double.valueOf(monoRevenueData[CountKey]);
                            arraySumColorRevenue=arraySumColorRevenue+Double.valueOf(colorRevenueData[CountKey]);
                            arraySumTotalRevenue=arraySumTotalRevenue+Double.valueOf(totalRevenueData[CountKey]);
                            //Paper
                            monoPaperData [CountKey]=Float.parseFloat(JSONObjectKey.getString("paperMono"));
                            colorPaperData[CountKey]=Float.parseFloat(JSONObjectKey.getString("paperColor"));
                            totalPaperData[CountKey]=monoPaperData[CountKey]+colorPaperData[CountKey];
                            //for label multibar
                            arraySumMonoPaper=arraySumMonoPaper+Double.valueOf(monoPaperData[CountKey]);
                            arraySumColorPaper=arraySumColorPaper+Double.valueOf(colorPaperData[CountKey]);
                            arraySumTotalPaper=arraySumTotalPaper+Double.valueOf(totalPaperData[CountKey]);
                            //Payment
                            omisePaymentData [CountKey]=Float.parseFloat(JSONObjectKey.getString("omise"));
                            linePaymentData[CountKey]=Float.parseFloat(JSONObjectKey.getString("line"));
                            credotPaymentData[CountKey]=Float.parseFloat(JSONObjectKey.getString("credit"));
                            totalPaymentData[CountKey]=omisePaymentData[CountKey]+linePaymentData[CountKey]+credotPaymentData[CountKey];
                            //for for label multibar
                            arraySumOmisePayment=arraySumOmisePayment+Double.valueOf(omisePaymentData[CountKey]);
                            arraySumLinePayPayment=arraySumLinePayPayment+Double.valueOf(linePaymentData[CountKey]);
                            arraySumAACreditPayment=arraySumAACreditPayment+Double.valueOf(credotPaymentData[CountKey]);
                            arraySumTotalPayment=arraySumTotalPayment+Double.valueOf(totalPaymentData[CountKey]);
                            usedUserData[CountKey]=Float.parseFloat(numberOfUsedUsers);//user
                            newUserdata[CountKey]=Float.parseFloat(numberOfNewUsers);//user
                            arraySumAmount=arraySumAmount+Double.valueOf(numberOfUsedUsers);
                            arraySumNewUser=arraySumNewUser+Double.valueOf(numberOfNewUsers);
                            Log.d("xData0","xData0"+CountKey+"="+dayLabels[CountKey]);
                            Log.d("xData0","yData0"+CountKey+"="+usedUserData[CountKey]);
                            Log.d("xData0","TotalAmount"+CountKey+"="+arraySumAmount);
                            Log.d("xData0","TotalNewUserAmount"+CountKey+"="+arraySumNewUser);
                        }
                        DecimalFormat formatter0 = new DecimalFormat("#,###,##0");
                        // The legend total counts used users summed over the days. For example, 10
                        // and 12 used users give "Total Customer = 22 Person", so someone active
                        // on two days is counted twice.
                        String totalAmount=formatter0.format(arraySumAmount);

                        BarChart chart = (BarChart) findViewById(R.id.chartBarFastPrintReport1Customer);
                        addDataBar(chart, usedUserData, dayLabels, "Total Customer = " + totalAmount + " Person");
                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        String totalNewUserAmount=formatter.format(arraySumNewUser);

                        BarChart chart1 = (BarChart) findViewById(R.id.chartBarFastPrintReport1);
                        // New-user counts are drawn the same way, with their own sum in the
                        // legend, for example "Total Account = 7 Person".
                        addDataBar(chart1, newUserdata, dayLabels, "Total Account = " + totalNewUserAmount + " Person");

                        //for label multibar
                        DecimalFormat formatter_int = new DecimalFormat("#,###,##0");
                        arrLabel1[0]="Mono="+formatter_int.format(arraySumMonoRevenue);
                        arrLabel1[1]="Color="+formatter_int.format(arraySumColorRevenue);
                        arrLabel1[2]="Total="+formatter_int.format(arraySumTotalRevenue);

                        CombinedChart chart2= (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenue);
                        // Mono and color are stacked per day, and the computed daily total is
                        // drawn as a dot labelled from arrLabel1[2].
                        addDataCombineChartProduction2(chart2, monoRevenueData, colorRevenueData, totalRevenueData, dayLabels, arrLabel1);

                        //paper in reams of 500 sheets
                        DecimalFormat formatter01 = new DecimalFormat("#,###,##0.00");
                        // arrLabel1 is reused for the paper chart. The revenue chart has already
                        // copied its labels into its data set, so overwriting the array here is
                        // only for the paper chart.
                        arrLabel1[0]="Mono = "+formatter01.format(arraySumMonoPaper/500)+"  Ream   ";
                        arrLabel1[1]="Color = "+formatter01.format(arraySumColorPaper/500)+"  Ream   ";
                        arrLabel1[2]="Total = "+formatter01.format(arraySumTotalPaper/500)+"  Ream";

                        CombinedChart chart3= (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportPaper);
                        addDataCombineChartProduction2(chart3, monoPaperData, colorPaperData, totalPaperData, dayLabels, arrLabel1);


                        arrLabel3[0]="AA Credit="+formatter_int.format(arraySumAACreditPayment);
                        arrLabel3[1]="LinePay="+formatter_int.format(arraySumLinePayPayment);
                        arrLabel3[2]="Omise="+formatter_int.format(arraySumOmisePayment);
                        arrLabel3[3]="Total="+formatter_int.format(arraySumTotalPayment);

                        CombinedChart chart4 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenueByChanel);
                        // Four payment series go in: three stacked channels and their sum as dots.
                        // arrLabel3 must have four entries, because the dot series takes index 3.
                        addDataCombineChartProduction3(chart4, credotPaymentData, linePaymentData, omisePaymentData, totalPaymentData, dayLabels, arrLabel3);

                    }
                }catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview_By_Group.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (sRtnFnName.equals("IpsLog")) {
                // The visit log needs no handling beyond this log line.
                Log.d("IpsLog Record", "IpsLog Recorded");
            } else {
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }

        }
    }
    /**
     * Draws a fixed bar chart: dragging and scaling are off, one bar per value at its array index,
     * and the labels are unrotated. It is used for the revenue-range buckets, whose four short
     * labels fit flat.
     */
    private void addDataBar1(BarChart barChart,float[] data,String[] label,String TextRight) {
        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setBorderWidth(200f);
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        // Each value goes to x-index i. Zero and non-zero values end up as the same kind of entry,
        // so every bucket keeps its slot even when it is empty.
        for (int i=0; i<data.length; i++){
            if (data[i] == 0){
                yValues.add(new BarEntry(0, i));
            }else {
                yValues.add(new BarEntry(data[i], i));
            }
        }
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i=0; i<label.length; i++){
            xVals.add(label[i]);
        }
        BarDataSet set1;
        // The legend text is the prefix plus the caller's text, for example "Total Printer= 20
        // Unit".
        set1 = new BarDataSet(yValues, "Total Printer= "+TextRight);
        set1.setColor(Color.rgb(0, 128, 255));
        set1.setBarSpacePercent(50f);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        BarData data1 = new BarData(xVals, dataSets);
        data1.setValueTextSize(8);
        data1.setValueTextColor(Color.BLACK);
        // Values above the bars print as grouped whole numbers, so 1234.6 shows as "1,235".
        data1.setValueFormatter(new MyValueFormatter());
        legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        barChart.getLegend().setWordWrapEnabled(true);
        barChart.setDescription("");
        barChart.setData(data1);

        XAxis xl = barChart.getXAxis();
        xl.setLabelsToSkip(0);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setLabelRotationAngle(0f);
        xl.setTextSize(8f);
        barChart.setExtraBottomOffset(15f);
        barChart.setExtraRightOffset(5f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        // no highlight
        barChart.highlightValues(null);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        // Both axes animate over 500 ms, and invalidate forces the redraw with the new data.
        barChart.animateXY(500,500);
        barChart.invalidate();
    }
    //for update date
    protected void updateDate() {
        // mMonth is zero-based, so adding 1 gives the calendar month. For example, a picked June
        // (5) becomes 6, and the lookup below gives "June".
        int mPeriod=mMonth+1;
        String mcMonth1 = "";
        if (mPeriod<10)
        {
            mcMonth1 = "0"+String.valueOf(mPeriod);
        }else {
            mcMonth1 = String.valueOf(mPeriod);
        }
        String mcMonth2 = "";
        if (mMonth+1<10)
        {
            mcMonth2 = "" + String.valueOf(mMonth + 1);
        }else {
            mcMonth2 = String.valueOf(mMonth+1);
        }
        String[] mMonthAry      =   {"January","Febuary","March","April","May","June","July","August","September","October","November","December"};
        String item = mMonthAry[mPeriod-1];
        //period
        String mPeriodPrint = Integer.toString(mYear);
        // This reads the calendar field made when the activity was built, so "current month" means
        // the month the screen was opened in.
        month = calendar.get(Calendar.MONTH) + 1;//jan mMonth =0
        Integer currentDay=calendar.get(Calendar.DAY_OF_MONTH);
        DecimalFormat myFormatter = new DecimalFormat("00");
        String mMonthText = "";
        String mEndDay = "";
        // Month and year are compared here. If the picked month equals the current month, the
        // range ends on today's day. Otherwise it ends on the last day of the picked month.
        if (month==mPeriod && calendar.get(Calendar.YEAR)==mYear)
        {
            // For the current month, the range stops at today, because later days have no data
            // yet.
            month=mPeriod;
            year=mYear;
            // Picking the current month on the 9th of March gives a range from "YYYY-03-01" to
            // "YYYY-03-09".
            mMonthText=myFormatter.format(mPeriod);
            mEndDay=myFormatter.format(currentDay);
        }else {
            year=mYear;
            month=mPeriod;
            // day 0 of the next month is the last day of this month
            Date lastDayOfMonth = new GregorianCalendar(year,month,0).getTime();
            SimpleDateFormat    inDate = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = inDate.format(lastDayOfMonth);
            // Day 0 of the following month rolls back to the last day of the picked month:
            // February gives 29 in a leap year and 28 otherwise, and June gives 30. The day digits
            // are cut from the formatted yyyy-MM-dd string.
            lastdays=Integer.parseInt(formattedDate.substring(8,10));
            Log.d("lastday2",formattedDate.substring(8,10));
            mMonthText=myFormatter.format(month);
            mEndDay=myFormatter.format(lastdays);
        }
        // Picking June of an earlier year gives "YYYY-06-01" to "YYYY-06-30". Picking the current
        // month on the 9th gives "-01" to "-09".
        String startDate=mYear+"-"+mMonthText+ "-" + "01";
        String endDate=mYear+"-"+mMonthText+ "-" + mEndDay;
        Log.d("addDataMultiLine", "mMonthClick="+mMonth);

        String MyUrl2 = "https://reports-api.example/api/v2/reports/countries/"+session.FashPrint_CountryCode+"/daily";
        MyUrl2 = MyUrl2 + "?startDate="+startDate;
        MyUrl2 = MyUrl2+"&endDate="+endDate;
        // The reply uses the same name as the first monthly load, so the same receiver branch
        // redraws every monthly chart.
        MyUtilities.StartWebService(this, MyUrl2, "CustomerAndNewUserAndRevenue");
        ((TextView)findViewById(R.id.textViewBarChartNewCustomerPeriod)).setText(" ["+item+ " " +mPeriodPrint+" "+ "]");
        ((TextView)findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer)).setText(" ["+item+ " " +mPeriodPrint+" "+ "]");
        ((TextView)findViewById(R.id.textViewBarChartRevenue)).setText(" ["+item+ " " +mPeriodPrint+" "+ "]");
        ((TextView)findViewById(R.id.textViewBarChartPaper)).setText(" ["+item+ " " +mPeriodPrint+" "+ "]");
        ((TextView)findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod)).setText(" ["+item+ " " +mPeriodPrint+" "+ "]");

    }
    /**
     * Draws MyArrList rows: number, name, job count and revenue. An empty string in a numeric
     * field is shown as is, and anything else is formatted.
     */
    public class ImageAdapterCustomerBranch extends BaseAdapter
    {
        private Context context;
        public ImageAdapterCustomerBranch(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrList.size();
        }
        public Object getItem(int i)
        {
            // getItem returns the position, not the map. Callers look rows up in MyArrList
            // themselves, as the click handlers do.
            return i;
        }
        public long getItemId(int arg0)
        {
            return arg0;
        }
        /**
         * A recycled row is reused, and inflation happens only when convertView is null, so every
         * field must be set on every call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (v == null) {
                v = vi.inflate(R.layout.column_fp_customer_branch, null);
            }
            TextView txtAgentNo = (TextView) v.findViewById(R.id.ColAgencyNo);
            txtAgentNo.setText(MyArrList.get(position).get("No"));
            TextView txtAgentName = (TextView) v.findViewById(R.id.ColAgencyName);
            txtAgentName.setText(MyArrList.get(position).get("name"));
            TextView txtAgentAmount = (TextView) v.findViewById(R.id.ColAgencyAmount);
            // An empty job count marks a placeholder row and stays blank. Otherwise "1234" shows
            // as "1,234", and revenue "99.5" shows as "99.50". Each map must hold both keys, or
            // equals throws.
            if (MyArrList.get(position).get("numberOfJobs").equals("")){
                txtAgentAmount.setText(MyArrList.get(position).get("numberOfJobs"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                txtAgentAmount.setText(formatter.format(Float.valueOf((MyArrList.get(position).get("numberOfJobs")))));
            }
            TextView txtAgentAmountPerson = (TextView) v.findViewById(R.id.ColAgencyAmountPerson);
            if (MyArrList.get(position).get("revenue").equals("")){
                txtAgentAmountPerson.setText(MyArrList.get(position).get("revenue"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                txtAgentAmountPerson.setText(formatter.format(Float.valueOf((MyArrList.get(position).get("revenue")))));
            }
            return v;
        }
    }
    /**
     * Same row layout and rules as ImageAdapterCustomerBranch, but reads MyArrList1, the
     * Top5Profit list.
     */
    public class ImageAdapterCustomerBranch1 extends BaseAdapter
    {
        private Context context;
        public ImageAdapterCustomerBranch1(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrList1.size();
        }
        public Object getItem(int i)
        {
            return i;
        }
        public long getItemId(int arg0)
        {
            return arg0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (v == null) {
                v = vi.inflate(R.layout.column_fp_customer_branch, null);
            }
            TextView txtAgentNo = (TextView) v.findViewById(R.id.ColAgencyNo);
            txtAgentNo.setText(MyArrList1.get(position).get("No"));
            TextView txtAgentName = (TextView) v.findViewById(R.id.ColAgencyName);
            txtAgentName.setText(MyArrList1.get(position).get("name"));
            TextView txtAgentAmount = (TextView) v.findViewById(R.id.ColAgencyAmount);
            if (MyArrList1.get(position).get("numberOfJobs").equals("")){
                txtAgentAmount.setText(MyArrList1.get(position).get("numberOfJobs"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                txtAgentAmount.setText(formatter.format(Float.valueOf((MyArrList1.get(position).get("numberOfJobs")))));
            }
            TextView txtAgentAmountPerson = (TextView) v.findViewById(R.id.ColAgencyAmountPerson);
            if (MyArrList1.get(position).get("revenue").equals("")){
                txtAgentAmountPerson.setText(MyArrList1.get(position).get("revenue"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                txtAgentAmountPerson.setText(formatter.format(Float.valueOf((MyArrList1.get(position).get("revenue")))));
            }
            return v;
        }
    }
    /**
     * Same row layout as the customer adapters, but reads MyArrList0 and splits printer names at
     * colons.
     */
    public class ImageAdapterCostRevenueBranch extends BaseAdapter
    {
        private Context context;
        public ImageAdapterCostRevenueBranch(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrList0.size();
        }
        public Object getItem(int i)
        {
            return i;
        }
        public long getItemId(int arg0)
        {
            return arg0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (v == null) {
                v = vi.inflate(R.layout.column_fp_customer_branch, null);
            }
            TextView txtAgentNo = (TextView) v.findViewById(R.id.ColAgencyNo);
            txtAgentNo.setText(MyArrList0.get(position).get("No"));
            TextView txtAgentName = (TextView) v.findViewById(R.id.ColAgencyName);
            // Every colon in the name becomes a line break, so "Group:Printer 1" shows on two
            // lines.
            txtAgentName.setText(MyArrList0.get(position).get("name").replace(":","\n"));
            TextView txtAgentAmount = (TextView) v.findViewById(R.id.ColAgencyAmount);
            if (MyArrList0.get(position).get("numberOfJobs").equals("")){
                txtAgentAmount.setText(MyArrList0.get(position).get("numberOfJobs"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                txtAgentAmount.setText(formatter.format(Float.valueOf((MyArrList0.get(position).get("numberOfJobs")))));
            }
            TextView txtAgentAmountPerson = (TextView) v.findViewById(R.id.ColAgencyAmountPerson);
            if (MyArrList0.get(position).get("revenue").equals("")){
                txtAgentAmountPerson.setText(MyArrList0.get(position).get("revenue"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                txtAgentAmountPerson.setText(formatter.format(Float.valueOf((MyArrList0.get(position).get("revenue")))));
            }
            return v;
        }
    }
    /**
     * Paper rows use their own layout with number, name, jobs and mono and color sheet counts,
     * read from MyArrListJobPaper.
     */
    public class ImageAdapterCostRevenueBranchByPaper extends BaseAdapter
    {
        private Context context;
        public ImageAdapterCostRevenueBranchByPaper(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrListJobPaper.size();
        }
        public Object getItem(int i)
        {
            return i;
        }
        public long getItemId(int arg0)
        {
            return arg0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (v == null) {
                v = vi.inflate(R.layout.column_fp_cost_revenue_job, null);
            }
            TextView txtAgentNo = (TextView) v.findViewById(R.id.ColNo);
            txtAgentNo.setText(MyArrListJobPaper.get(position).get("No"));
            TextView txtAgentName = (TextView) v.findViewById(R.id.ColName);
            // Colons become line breaks as in the revenue list. The sheet counts are formatted as
            // whole numbers, for example "1200" becomes "1,200".
            txtAgentName.setText(MyArrListJobPaper.get(position).get("name").replace(":","\n"));
            TextView txtAgentAmount = (TextView) v.findViewById(R.id.ColJob);
            if (MyArrListJobPaper.get(position).get("numberOfJobs").equals("")){
                txtAgentAmount.setText(MyArrListJobPaper.get(position).get("numberOfJobs"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                txtAgentAmount.setText(formatter.format(Float.valueOf((MyArrListJobPaper.get(position).get("numberOfJobs")))));
            }
            TextView txtPaperMono = (TextView) v.findViewById(R.id.ColPaperMono);
            if (MyArrListJobPaper.get(position).get("paperOfMono").equals("")){
                txtPaperMono.setText(MyArrListJobPaper.get(position).get("paperOfMono"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                txtPaperMono.setText(formatter.format(Float.valueOf((MyArrListJobPaper.get(position).get("paperOfMono")))));
            }
            TextView txtPaperColor = (TextView) v.findViewById(R.id.ColPaperColor);
            if (MyArrListJobPaper.get(position).get("paperOfColor").equals("")){
                txtPaperColor.setText(MyArrListJobPaper.get(position).get("paperOfColor"));
            }else{
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                txtPaperColor.setText(formatter.format(Float.valueOf((MyArrListJobPaper.get(position).get("paperOfColor")))));
            }
            return v;
        }
    }
    /////Bar chart
    private void addDataBar(BarChart barChart,float[] data,String[] label,String TextRight) {
        // Draws a day-by-day bar chart that can be dragged and zoomed, with one bar per day at
        // x-index i. The day labels are rotated 90 degrees, and the bars rise over a 5-second
        // animation.
        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setBorderWidth(200f);
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        for (int i=0; i<data.length; i++){
            if (data[i] == 0){
                yValues.add(new BarEntry(0, i));
            }else {
                yValues.add(new BarEntry(data[i], i));
            }
        }
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i=0; i<label.length; i++){
            xVals.add(label[i]);
        }

        BarDataSet set1;
        // The caller's text becomes the only legend entry, for example "Total Customer = 22
        // Person".
        set1 = new BarDataSet(yValues,TextRight);
        set1.setColor(Color.rgb(0, 128, 255));
        set1.setBarSpacePercent(50f);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data1 = new BarData(xVals, dataSets);
        data1.setValueTextSize(8);
        data1.setValueTextColor(Color.BLACK);
        // Values print as grouped whole numbers through the same pattern as MyValueFormatter.
        data1.setValueFormatter(new MyValueFormatterWeek());

        //Legend
        legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        barChart.getLegend().setWordWrapEnabled(true);
        barChart.setDescription("");
        barChart.setData(data1);
        XAxis xl = barChart.getXAxis();
        xl.setLabelsToSkip(0);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setLabelRotationAngle(90f);
        xl.setTextSize(8f);
        // The extra 30-pixel bottom offset makes room for the vertical day labels.
        barChart.setExtraBottomOffset(30f);
        barChart.setExtraRightOffset(0f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        // no highlight
        barChart.highlightValues(null);
        barChart.setPinchZoom(true);
        barChart.setDoubleTapToZoomEnabled(true);
        barChart.animateY(5000);
        barChart.invalidate();
    }
    /**
     * data0, data1, data2 and xAxis must all be the same length, and yAxis needs at least three
     * entries: two stack labels and the dot series label.
     */
    private void addDataCombineChartProduction2(CombinedChart mChart,float[] data0,float[] data1,float[] data2,String[] xAxis,String[] yAxis) {
        {
            mChart.setBackgroundColor(Color.WHITE);
            mChart.setDrawGridBackground(false);
            mChart.setDrawBarShadow(false);
            // Bars are drawn first and scatter last, so the total dots sit on top of the stacks.
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
            });
            //set Axis
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i=0; i<xAxis.length; i++){
                xVals.add(xAxis[i]);
                }
            CombinedData data = new CombinedData(xVals);
            //stacked bars of the first two series, third series as dots
            data.setData(generateBarDataProduction2(data0,data1,yAxis));
            // The third series becomes dots at the same x-indexes, labelled with yAxis[2].
            data.setData(generateScatterData(data2,yAxis[2]));

            Legend legend = mChart.getLegend();
            legend.setEnabled(true);
            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            mChart.getLegend().setWordWrapEnabled(true);
            mChart.setDescription("");
            mChart.setData(data);
            mChart.getAxisLeft().setTextSize(8f);
            XAxis xl = mChart.getXAxis();
            xl.setTextSize(8f);
            xl.setLabelsToSkip(0);
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setLabelRotationAngle(60f);

            mChart.setExtraBottomOffset(20f);
            mChart.setExtraRightOffset(0f);
            mChart.setExtraLeftOffset(0f);

            // no highlight
            mChart.highlightValues(null);
            // The pinch and double-tap settings are set again further down to false, and those
            // later calls are the ones that stay in effect.
            mChart.setPinchZoom(true);
            mChart.setDoubleTapToZoomEnabled(true);

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setEnabled(false);


            mChart.getAxisLeft().setDrawGridLines(true);
            mChart.getXAxis().setDrawGridLines(false);

            mChart.setDrawValueAboveBar(false);
            // no highlight
            mChart.highlightValues(null);
            // These later calls win: the chart ends up without pinch or double-tap zoom.
            mChart.setPinchZoom(false);
            mChart.setDoubleTapToZoomEnabled(false);

            mChart.animateXY(500,500);
            mChart.invalidate();
        }
    }
    /**
     * Builds one stacked bar per index from data0[i] under data1[i]. Mono 120 and color 80 make a
     * bar 200 tall. data1 must be at least as long as data0, or the array read throws.
     */
    private BarData generateBarDataProduction2(float[] data0, float[] data1, String[] str) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i=0; i<data0.length; i++){
            entries.add(new BarEntry(new float[]{data0[i],data1[i]}, i));
        }

        BarDataSet set = new BarDataSet(entries, "");
        // Stack labels pair with the colors by position: str[0] gets gray and str[1] gets red.
        set.setStackLabels(new String[]{str[0], str[1]});
        set.setColors(getColors2());
        set.setBarSpacePercent(40f);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(true);
        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        d.addDataSet(set);
        return d;
    }

    /**
     * Stack colors in order: gray for the first series and red for the second.
     */
    private int[] getColors2(){
        int[] colors = new int[2];
        colors[0] = Color.GRAY;
        colors[1] = Color.rgb(255, 51, 51);

        return colors;
    }
    /**
     * Makes one yellow circle per value at x-index i, with its value printed. It is used for the
     * computed totals drawn over the stacks.
     */
    protected ScatterData generateScatterData(float[] values,String label) {
        ScatterData d = new ScatterData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i= 0; i< values.length; i++){
            // BarEntry is a subclass of Entry, so the scatter set accepts it. Only the value and
            // x-index are used.
            entries.add(new BarEntry(values[i], i));
        }
        ScatterDataSet sds = new ScatterDataSet(entries,label);
        sds.setColor(Color.YELLOW);
        sds.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        sds.setScatterShapeSize(7f);
        sds.setDrawValues(true);
        sds.setValueTextSize(8f);
        sds.setValueTextColor(Color.rgb(0, 0, 0));
        d.addDataSet(sds);
        return d;
    }

    /**
     * Same as addDataCombineChartProduction2, but with three stacked series and a fourth drawn as
     * dots. yAxis needs at least four entries, and all data arrays must match xAxis in length.
     */
    private void addDataCombineChartProduction3(CombinedChart mChart,float[] data0,float[] data1,float[] data2,float[] data3,String[] xAxis,String[] yAxis) {
        {
            mChart.setBackgroundColor(Color.WHITE);
            mChart.setDrawGridBackground(false);
            mChart.setDrawBarShadow(false);
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
            });
            //set Axis
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i=0; i<xAxis.length; i++){
                xVals.add(xAxis[i]);
            }
            CombinedData data = new CombinedData(xVals);
            //stacked bars of the first three series, fourth series as dots
            data.setData(generateBarDataProduction3(data0,data1,data2,yAxis));
            // The fourth series is shown as dots labelled from yAxis[3]; in the channel chart that
            // is the summed payment total.
            data.setData(generateScatterData(data3,yAxis[3]));

            Legend legend = mChart.getLegend();
            legend.setEnabled(true);
            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            mChart.getLegend().setWordWrapEnabled(true);
            mChart.setDescription("");
            mChart.setData(data);
            mChart.getAxisLeft().setTextSize(8f);
            XAxis xl = mChart.getXAxis();
            xl.setTextSize(8f);
            xl.setLabelsToSkip(0);
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setLabelRotationAngle(60f);

            mChart.setExtraBottomOffset(20f);
            mChart.setExtraRightOffset(0f);
            mChart.setExtraLeftOffset(0f);

            // no highlight
            mChart.highlightValues(null);
            mChart.setPinchZoom(true);
            mChart.setDoubleTapToZoomEnabled(true);

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setEnabled(false);


            mChart.getAxisLeft().setDrawGridLines(true);
            mChart.getXAxis().setDrawGridLines(false);

            mChart.setDrawValueAboveBar(false);
            // no highlight
            mChart.highlightValues(null);
            // As in the two-series chart, these later calls leave pinch and double-tap zoom off.
            mChart.setPinchZoom(false);
            mChart.setDoubleTapToZoomEnabled(false);

            mChart.animateXY(500,500);
            mChart.invalidate();
        }
    }
    /**
     * Stacks data0, data1 and data2 bottom to top at each index. Values 10, 20 and 30 make a bar
     * 60 tall with three colored bands.
     */
    private BarData generateBarDataProduction3(float[] data0, float[] data1,float[] data2, String[] str) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i=0; i<data0.length; i++){
            entries.add(new BarEntry(new float[]{data0[i],data1[i],data2[i]}, i));
        }

        BarDataSet set = new BarDataSet(entries, "");
        set.setStackLabels(new String[]{str[0], str[1],str[2]});
        set.setColors(getColors3());
        set.setBarSpacePercent(40f);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(true);
        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        d.addDataSet(set);
        return d;
    }

    /**
     * Band colors in stack order: blue, green, red.
     */
    private int[] getColors3(){
        int[] colors = new int[3];
        colors[0] = Color.rgb(0, 128, 255);
        colors[1] = Color.rgb(0, 153, 0);
        colors[2] = Color.rgb(255, 51, 51);

        return colors;
    }
    /**
     * Four-series stacked chart with no dot series. All four data arrays and xAxis must match in
     * length, and yAxis needs four labels.
     */
    private void addDataCombineChartProduction4(CombinedChart mChart,float[] data0,float[] data1,float[] data2,float[] data3,float[] data4,String[] xAxis,String[] yAxis) {
        {
            mChart.setBackgroundColor(Color.WHITE);
            mChart.setDrawGridBackground(false);
            mChart.setDrawBarShadow(false);
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
            });
            //set Axis
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i=0; i<xAxis.length; i++){
                xVals.add(xAxis[i]);
            }
            CombinedData data = new CombinedData(xVals);
            data.setData(generateBarDataProduction4(data0,data1,data2,data3,yAxis));

            Legend legend = mChart.getLegend();
            legend.setEnabled(true);
            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            mChart.getLegend().setWordWrapEnabled(true);
            mChart.setDescription("");
            mChart.setData(data);
            mChart.getAxisLeft().setTextSize(8f);
            XAxis xl = mChart.getXAxis();
            xl.setTextSize(8f);
            xl.setLabelsToSkip(0);
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setLabelRotationAngle(60f);

            mChart.setExtraBottomOffset(20f);
            mChart.setExtraRightOffset(0f);
            mChart.setExtraLeftOffset(0f);

            // no highlight
            mChart.highlightValues(null);
            mChart.setPinchZoom(true);
            mChart.setDoubleTapToZoomEnabled(true);

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setEnabled(false);


            mChart.getAxisLeft().setDrawGridLines(true);
            mChart.getXAxis().setDrawGridLines(false);

            mChart.setDrawValueAboveBar(false);
            // no highlight
            mChart.highlightValues(null);
            mChart.setPinchZoom(false);
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.animateXY(500,500);
            mChart.invalidate();
        }
    }
    /**
     * Stacks four values per index. data1 to data3 must be at least as long as data0.
     */
    private BarData generateBarDataProduction4(float[] data0, float[] data1,float[] data2,float[] data3, String[] str) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i=0; i<data0.length; i++){
            entries.add(new BarEntry(new float[]{data0[i],data1[i],data2[i],data3[i]}, i));
        }

        BarDataSet set = new BarDataSet(entries, "");
        set.setStackLabels(new String[]{str[0], str[1],str[2],str[3]});
        set.setColors(getColors4());
        set.setBarSpacePercent(40f);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(true);
        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        d.addDataSet(set);
        return d;
    }
    /**
     * Band colors in stack order: light gray, red, blue, green.
     */
    private int[] getColors4(){
        int[] colors = new int[4];
        colors[0] = Color.rgb(211, 211, 211);
        colors[1] = Color.rgb(255, 51, 51);
        colors[2] = Color.rgb(0, 128, 255);
        colors[3] = Color.rgb(0, 153, 0);
        return colors;
    }
    /**
     * Formats chart values with thousands grouping and no decimals; the input is rounded, so
     * 1234.6 gives "1,235" and 12.3 gives "12".
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("#,###,###");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }
    /**
     * Same pattern and output as MyValueFormatter, kept as its own class for addDataBar.
     */
    public class MyValueFormatterWeek implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatterWeek() {
            mFormat = new DecimalFormat("#,###,###");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }
    //Pie Chart
    private void addDataPie(PieChart chart,float[] chartData, String[] chartLabel, String TextRight) {
        // Slice text is off and the legend turns on again below, so labels appear only in the
        // legend under the chart.
        chart.getLegend().setEnabled(false);
        chart.setDrawSliceText(false);
        chart.setHoleRadius(15f);
        chart.setTransparentCircleRadius(20f);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> mylabels = new ArrayList<>();
        ArrayList<Integer> mycolor = new ArrayList<>();
        for (int i=0; i< chartLabel.length; i++){
            mylabels.add(chartLabel[i]);
        }
        //count the values that are not positive
        int count = 0;
        // Every value is added, even zero or negative ones, at x-index i, so slices keep their
        // label positions. The count tracks how many values are not above zero.
        for (int i = 0; i < chartData.length; i++) {
            if (chartData[i] > 0) {
                yVals1.add(new Entry(chartData[i], i));
            }else {
                yVals1.add(new Entry(chartData[i], i));
                count += 1;
            }
        }
        //no positive value at all: show a grey "No Data" slice
        if(count==chartData.length){
            // When no value is positive, a slice of 100 and a "No Data" label are added so the pie
            // is not drawn empty. With chartData {0, 0}, count is 2, which equals the length, so
            // the placeholder is added.
            yVals1.add(new Entry(100, 0));
            mylabels.add("No Data");
            mycolor.add(Color.GRAY);
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "");

        // add a lot of colors
        mycolor.add(Color.GRAY);
        // Colors are taken by slice position and repeat from the start once the list runs out, so
        // a chart with many printers reuses colors.
        mycolor.add(Color.rgb(255, 51, 51));
        mycolor.add(Color.rgb(0, 128, 255));
        mycolor.add(Color.rgb(0, 153, 0));
        mycolor.add(Color.rgb(255, 160, 122));
        mycolor.add(Color.rgb(186, 85, 211));
        mycolor.add(Color.rgb(0, 204, 204));
        mycolor.add(Color.rgb(128, 128, 0));
        mycolor.add(Color.rgb(255, 0, 255));
        mycolor.add(Color.rgb(250, 128, 114));
        for (int c : ColorTemplate.JOYFUL_COLORS){
            mycolor.add(c);
        }
        for (int c : ColorTemplate.VORDIPLOM_COLORS){
            mycolor.add(c);
        }
        for (int c : ColorTemplate.PASTEL_COLORS){
            mycolor.add(c);
        }
        for (int c : ColorTemplate.LIBERTY_COLORS){
            mycolor.add(c);
        }

        mycolor.add(ColorTemplate.getHoloBlue());
        // The placeholder gray, when added, comes first in the list ahead of the fixed palette,
        // which moves every later slice's color one step along.
        dataSet.setColors(mycolor);
        PieData data = new PieData(mylabels, dataSet);
        data.setValueFormatter(new PercentFormatter());

        // The caption reads "Total: " plus the caller's text, for example "Total: 200.00 Baht".
        chart.setDescription("Total: "+TextRight);
        // This formatter takes the place of the percent formatter set above, so slices print as
        // grouped whole values, for example 1234.6 as "1,235", not percentages.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setData(data);
        chart.highlightValues(null);
        chart.animateY(500);
        chart.invalidate();
    }
}
