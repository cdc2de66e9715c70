/*
 * Shows one country's print-service dashboard: today's header figures, country totals, per-day
 * customer and new-account bar charts, stacked mono/colour revenue and paper charts for a month, a
 * per-printer branch table and app download counts. onCreate sends the first round of requests
 * through MyUtilities.StartWebService, each with a result tag. MyReceiver is registered for local
 * "IPSWebService" broadcasts and routes each result by its "return" tag to parsing code that fills
 * views, charts and static session fields. While the screen is resumed, m_Runnable repeats most
 * requests every 60 seconds, and onPause stops both the refresh and the receiver. Picking a month
 * in the day-less date picker reloads only the monthly chart series through updateDate.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import java.lang.reflect.Field;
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

public class FP_Customer_Overview_By_Branch extends AppCompatActivity {
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Branch table rows, one map per printer with keys No, id, name, numberOfJobs,
     * numberOfUsedUsers, monoRevenue, colorRevenue and revenue. The CustomerBranchReport handler
     * replaces the whole list on each reply, and both the adapter and the row click handler read
     * it by position, so it must hold at least as many rows as the list shows.
     */
    ArrayList<HashMap<String, String>> MyArrList1;
    ArrayList<String> LabelDataArrayList;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> zDataArrayList;
    ArrayList<float[]> zDataArrayListMaster;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<float[]> yDataArrayListMaster;
    LinearLayout LinearLayout11;
    /**
     * Sixty-second guard started in onCreate: if the progress dialog is still showing when it
     * ends, it closes the dialog with a network error toast. onDestroy cancels it.
     */
    CountDownTimer mCount1;
    /**
     * Opened in onCreate; in this class only the CustomerBranchReport handler and mCount1 close
     * it.
     */
    ProgressDialog PD;
    /**
     * Registered in onResume and unregistered in onPause, so results are handled only while the
     * screen is resumed.
     */
    MyReceiver myReceiverObj;
    /**
     * mCount1 checks this before it touches the dialog; being static, it is one flag shared by
     * every instance of this screen.
     */
    static boolean active = true;
    /**
     * Scratch values written by updateDate: the 1-based month of the request and its year.
     */
    int month = 0, year = 0;
    /**
     * Day count of the picked month, computed in updateDate only when a month other than the
     * current one is chosen.
     */
    int lastdays = 30;
    /**
     * Taken once when the activity object is built; m_Runnable and updateDate read "today" from
     * this instance, not from a fresh Calendar.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Created on the thread that builds the activity, which is the UI thread, so m_Runnable runs
     * there and may update views directly.
     */
    private Handler mHandler = new Handler();

    /**
     * Periodic refresh. Reissues the today-only header request, the all-country totals, the
     * current-month daily series, today's branch report and the app download counts, then
     * schedules itself again. It uses the same result tags as onCreate, so MyReceiver redraws
     * through the same branches. The version request from onCreate is not repeated here, and the
     * InstallApplication request is sent only from here.
     */
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            // get now
            Calendar c = Calendar.getInstance();
            // Resets the picker state to the current year and 0-based month (March is 2), so the
            // next picker opens on this month; mDay is left as it was.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
            // Days in the current month, for example 31 in March or 28 in a non-leap February;
            // used below as the end day of the monthly range.
            mlastdays = c.getActualMaximum(Calendar.DATE);
            String mMonthShow = "";
            if (mMonth + 1 < 10) {
                mMonthShow = mMonthShow + String.valueOf(mMonth + 1);
            } else {
                mMonthShow = String.valueOf(mMonth + 1);
            }

            // The patterns zero-pad each part: 5 March 2017 gives "05", "03" and "2017", which
            // join into ISO dates such as 2017-03-05.
            String JsonDataToday_day = new SimpleDateFormat("dd").format(calendar.getTime());
            String JsonDataToday_month = new SimpleDateFormat("MM").format(calendar.getTime());
            String JsonDataToday_year = new SimpleDateFormat("yyyy").format(calendar.getTime());
            // Start and end are the same day, so this reply carries today's single summary row for
            // the header figures.
            String RestApiUrl_CustomerHeaderReportDaily = "https://www.reports-service.example/api/v2/reports/countries" + "/" + session.FashPrint_CountryCode + "/daily";
            RestApiUrl_CustomerHeaderReportDaily = RestApiUrl_CustomerHeaderReportDaily + "?startDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
            RestApiUrl_CustomerHeaderReportDaily = RestApiUrl_CustomerHeaderReportDaily + "&endDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
            MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_CustomerHeaderReportDaily, "GetCustomerHeaderReportDaily");

            String RestApiUrl_TotalReport = "";
            // All-country totals; the handler keeps only the row whose country id matches
            // session.FashPrint_CountryCode.
            RestApiUrl_TotalReport = RestApiUrl_TotalReport + "https://www.reports-service.example/api/v2/reports/countries";
            MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_TotalReport, "GetTotalReport");

            // Whole-month range from the 1st to mlastdays, for example 2017-03-01 to 2017-03-31,
            // so the charts get one bar per returned day.
            String RestApiUrl_CustomerAndNewUserAndRevenue = "https://www.reports-service.example/api/v2/reports/countries" + "/" + session.FashPrint_CountryCode + "/daily";
            RestApiUrl_CustomerAndNewUserAndRevenue = RestApiUrl_CustomerAndNewUserAndRevenue + "?startDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + "01";
            RestApiUrl_CustomerAndNewUserAndRevenue = RestApiUrl_CustomerAndNewUserAndRevenue + "&endDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + mlastdays;
            MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_CustomerAndNewUserAndRevenue, "CustomerAndNewUserAndRevenue");

            String RestApiUrl_CustomerBranchReport = "";
            // Per-printer figures for today, which feed the branch table and the total customer
            // and revenue texts.
            RestApiUrl_CustomerBranchReport = RestApiUrl_CustomerBranchReport + "https://www.reports-service.example/api/v2/reports/countries" + "/" + session.FashPrint_CountryCode + "/printers";
            RestApiUrl_CustomerBranchReport = RestApiUrl_CustomerBranchReport + "?startDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
            RestApiUrl_CustomerBranchReport = RestApiUrl_CustomerBranchReport + "&endDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
            MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_CustomerBranchReport, "CustomerBranchReport");

            String RestApiUrl_InstallApplication = "";
            RestApiUrl_InstallApplication = RestApiUrl_InstallApplication + "https://www.reports-service.example/api/v2/reports/appReports";
            MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_InstallApplication, "InstallApplication");
            // Reposting at the end keeps the 300 * 200 = 60000 ms cycle going until onPause or the
            // up/back handlers remove the callback.
            mHandler.postDelayed(m_Runnable, 300 * 200);
        }

    };

    /**
     * Month-picker state; mMonth is 0-based like Calendar.MONTH. onCreate and m_Runnable overwrite
     * these defaults with the current month, and onDateSet overwrites them with the picked one.
     */
    private int mYear = 2017;
    private int mMonth = 1;
    private int mDay = 1;
    /**
     * Number of days in the current month, used as the end day of the monthly request.
     */
    private int mlastdays = 30;

    /**
     * Sets a ListView's height to the sum of all its rows so that it can sit inside a scrolling
     * parent at full length. Each row is built through the adapter, passing the previous row view
     * back as convertView, and measured with an unspecified height. Example: three rows of 40 px
     * with a 2 px divider give 3 * 40 + 2 * 2 = 124 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the layout is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Width spec from the view's current width in UNSPECIFIED mode; rows are measured against
        // it.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            // Only the first built view gets layout params, so measure has width and WRAP_CONTENT
            // height to work with. Later rows reuse that same view as convertView.
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1 of them.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fp__customer__overview__by__branch);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        TextView textCountry = (TextView) findViewById(R.id.textCountry);
        // Country name comes from session, set before this screen opens.
        textCountry.setText(session.FastPrint_CountryName);

        myReceiverObj = new MyReceiver();

        // Create a custom Calendar using current date
        Calendar c = Calendar.getInstance();
        // Seeds the month picker with the current year and 0-based month.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
        // Days in this month, used as the end day of the monthly request; the log shows it, for
        // example "lastday31".
        mlastdays = c.getActualMaximum(Calendar.DATE);
        Log.d("lastday", "lastday" + mlastdays);
        String mMonthShow = "";
        if (mMonth + 1 < 10) {
            mMonthShow = mMonthShow + String.valueOf(mMonth + 1);
        } else {
            mMonthShow = String.valueOf(mMonth + 1);
        }


        Calendar calendar = Calendar.getInstance();
        // Timestamp of this load, shown on screen and kept in session.FashPrint_UpdateTimeStamp;
        // the periodic refresh does not change it.
        String strDataTime = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(calendar.getTime());
        TextView ctUpdate = (TextView) findViewById(R.id.txtUpdate);
        ctUpdate.setText("Updated:" + strDataTime);
        session.FashPrint_UpdateTimeStamp = strDataTime;

        // Zero-padded day, month and year strings used both for the labels and for the request
        // dates.
        String JsonDataToday_day = new SimpleDateFormat("dd").format(calendar.getTime());
        String JsonDataToday_month = new SimpleDateFormat("MM").format(calendar.getTime());
        String JsonDataToday_year = new SimpleDateFormat("yyyy").format(calendar.getTime());
        TextView txtUpdate = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        // Period label from the 1st to today, for example "[ 1 - 05 Mar 2017 ]"; CheckMonth turns
        // "03" into "Mar". Tapping it opens the month picker.
        txtUpdate.setText("[ " + "1 - " + JsonDataToday_day + " " + CheckMonth(JsonDataToday_month) + " " + JsonDataToday_year + " ]");
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, preset from mYear, mMonth and mDay.
                DatePickerDialog date = customDatePicker();
                date.show();
            }
        });

        TextView txtUpdateCustomer = (TextView) findViewById(R.id.textToday);
        // Shows only today's date, matching the one-day header request.
        txtUpdateCustomer.setText("[ " + JsonDataToday_day + " " + CheckMonth(JsonDataToday_month) + " " + JsonDataToday_year + " ]");

        TextView txtUpdateCustomerCustomer = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        // Same period text and picker as the label above; updateDate later rewrites all four
        // period labels together.
        txtUpdateCustomerCustomer.setText("[ " + "1 - " + JsonDataToday_day + " " + CheckMonth(JsonDataToday_month) + " " + JsonDataToday_year + " ]");
        txtUpdateCustomerCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog date = customDatePicker();
                date.show();
            }
        });

        TextView txtUpdateRevenue = (TextView) findViewById(R.id.textViewBarChartRevenue);
        // Period label over the revenue chart, opening the same month picker.
        txtUpdateRevenue.setText("[ " + "1 - " + JsonDataToday_day + " " + CheckMonth(JsonDataToday_month) + " " + JsonDataToday_year + " ]");
        txtUpdateRevenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog date = customDatePicker();
                date.show();
            }
        });

        TextView txtUpdatePaper = (TextView) findViewById(R.id.textViewBarChartPaper);
        // Period label over the paper chart, opening the same month picker.
        txtUpdatePaper.setText("[ " + "1 - " + JsonDataToday_day + " " + CheckMonth(JsonDataToday_month) + " " + JsonDataToday_year + " ]");
        txtUpdatePaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog date = customDatePicker();
                date.show();
            }
        });

        String JsonDataToday_yearmonth = String.valueOf(mYear) + mMonthShow;

        // Today's summary row: users, new users, jobs and revenue for the header.
        String RestApiUrl_CustomerHeaderReportDaily = "https://www.reports-service.example/api/v2/reports/countries" + "/" + session.FashPrint_CountryCode + "/daily";
        RestApiUrl_CustomerHeaderReportDaily = RestApiUrl_CustomerHeaderReportDaily + "?startDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
        RestApiUrl_CustomerHeaderReportDaily = RestApiUrl_CustomerHeaderReportDaily + "&endDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
        MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_CustomerHeaderReportDaily, "GetCustomerHeaderReportDaily");

        String RestApiUrl_TotalReport = "";
        RestApiUrl_TotalReport = RestApiUrl_TotalReport + "https://www.reports-service.example/api/v2/reports/countries";
        // Country totals for the header user and branch counts.
        MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_TotalReport, "GetTotalReport");

        String RestApiUrl_CustomerAndNewUserAndRevenue = "https://www.reports-service.example/api/v2/reports/countries" + "/" + session.FashPrint_CountryCode + "/daily";
        // Current month from the 1st to its last day, for the four monthly charts.
        RestApiUrl_CustomerAndNewUserAndRevenue = RestApiUrl_CustomerAndNewUserAndRevenue + "?startDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + "01";
        RestApiUrl_CustomerAndNewUserAndRevenue = RestApiUrl_CustomerAndNewUserAndRevenue + "&endDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + mlastdays;
        MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_CustomerAndNewUserAndRevenue, "CustomerAndNewUserAndRevenue");

        String RestApiUrl_CustomerBranchReport = "";
        RestApiUrl_CustomerBranchReport = RestApiUrl_CustomerBranchReport + "https://www.reports-service.example/api/v2/reports/countries" + "/" + session.FashPrint_CountryCode + "/printers";
        // Today's per-printer report for the branch table.
        RestApiUrl_CustomerBranchReport = RestApiUrl_CustomerBranchReport + "?startDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
        RestApiUrl_CustomerBranchReport = RestApiUrl_CustomerBranchReport + "&endDate=" + JsonDataToday_year + "-" + JsonDataToday_month + "-" + JsonDataToday_day;
        MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl_CustomerBranchReport, "CustomerBranchReport");

        getResources().getString(R.string.service);
        String AgentId = getResources().getString(R.string.agentid);
        String AgentCode = getResources().getString(R.string.agentcode);
        // App record from the host named in R.string.hostWSName, with agent id and code as query
        // parameters; the handler reads install counts from it.
        String RestApiUrl = getResources().getString(R.string.hostWSName) + "/ws/api/HRMSMobile/GetAppMobileVersionFromServer/?AppName=ips_marketing";
        RestApiUrl = RestApiUrl + "&agentid=" + AgentId;
        RestApiUrl = RestApiUrl + "&agentcode=" + AgentCode;
        MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl, "GetHrmsMobileVersion");

        // Blocks the screen until the CustomerBranchReport handler dismisses it or mCount1
        // finishes.
        PD = ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // Counts 60000 ms in 1000 ms ticks; onTick does nothing, and only onFinish has an effect.
        mCount1 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (active) {
                    // A dialog that is already gone means the branch report arrived in time, so no
                    // error toast is shown.
                    if ((PD != null) && (PD.isShowing())) {
                        PD.dismiss();
                        Toast.makeText(FP_Customer_Overview_By_Branch.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.start();

        // Logs the session values as they are now, before this screen's install-count replies have
        // been handled.
        Log.d("AppInstallAmount", "AppInstallAndroidAmount" + session.AppInstallAndroidAmount);
        Log.d("AppInstallAmount", "AppInstallIosAmount" + session.AppInstallIosAmount);
    }

    @Override
    protected void onResume() {
        String WS_Host = getResources().getString(R.string.hostWSName);
        String AppName2 = getResources().getString(R.string.app_name2);
        String AgentId = getResources().getString(R.string.agentid);
        String AgentCode = getResources().getString(R.string.agentcode);
        // Visit-log request: app name, page name, employee id, account and agent credentials, all
        // passed as query parameters.
        String RestApiUrl = WS_Host + "/ws/api/IPS/AppLog/";
        RestApiUrl = RestApiUrl + "?AppName=" + AppName2;
        RestApiUrl = RestApiUrl + "&PageName=FP_Customer_Overview_By_Branch";
        RestApiUrl = RestApiUrl + "&EmpId=" + session.EmpId;
        RestApiUrl = RestApiUrl + "&Account=" + session.UserAccount;
        RestApiUrl = RestApiUrl + "&agentid=" + AgentId;
        RestApiUrl = RestApiUrl + "&agentcode=" + AgentCode;
        MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl, "IpsLog");

        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // A result is handled here only if it is broadcast after this registration and before
        // onPause unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        // First refresh comes a minute after resuming, since onCreate already fetched the data at
        // start. onPause removes the pending post, so each resume leaves only one cycle running.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the refresh loop and then the receiver. Broadcasts sent while paused are not
        // handled here, and the loop restarts from onResume.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the 60 s guard so its onFinish does not run after the screen is destroyed.
        mCount1.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mHandler.removeCallbacks(m_Runnable);
                Intent intent = new Intent(FP_Customer_Overview_By_Branch.this, FP_Overview.class);
                intent.putExtra("position", "0");
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back navigates to FP_Overview the same way as the up arrow. super.onBackPressed is not
     * called, so this method does not finish the activity.
     */
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        Intent intent = new Intent(FP_Customer_Overview_By_Branch.this, FP_Overview.class);
        intent.putExtra("position", "0");
        startActivity(intent);
    }

    /**
     * Reloads the monthly series for the month in mYear and mMonth and retitles the four period
     * labels. The start date is the 1st. The end date is today's day when the picked month number
     * equals the current month number from the calendar field, otherwise the last day of the
     * picked month. Only the CustomerAndNewUserAndRevenue request is sent, so the header, totals
     * and branch table keep showing today.
     */
    protected void updateDate() {
        String mMonthShow = "";
        // mMonth2 is the 1-based month; mMonthShow pads it to two digits, so 3 gives "03" and 11
        // gives "11".
        int mMonth2 = mMonth + 1;
        if (mMonth2 < 10) {
            mMonthShow = mMonthShow + "0" + mMonth2;
        } else {
            mMonthShow = Integer.toString(mMonth2);
        }
        String mMonthShow2 = "";
        if (mMonth2 < 10) {
            mMonthShow2 = mMonthShow2 + mMonth2;
        } else {
            mMonthShow2 = Integer.toString(mMonth2);
        }
        String[] monthName = {"January", "Febuary",
                "March", "April", "May", "June", "July",
                "August", "September", "October", "November",
                "December"};
        // mMonth2 is 1 to 12 from the picker, so the array index is 0 to 11.
        String mMonthName = monthName[mMonth2 - 1];
        String mDayShow = "";
        String mYearShow = Integer.toString(mYear);
        // Today's 1-based month and day from the calendar field, used for the comparison and the
        // end day below.
        month = calendar.get(Calendar.MONTH) + 1;
        Integer day2 = calendar.get(Calendar.DATE);
        DecimalFormat myFormatterCurrentDate = new DecimalFormat("00");

        // the current month ends today, any other month ends on its last day
        if (month == mMonth + 1) {
            month = mMonth + 1;
            year = mYear;
            // Pads today's day to two digits, for example 5 gives "05".
            mDayShow = myFormatterCurrentDate.format(day2);
        } else {
            year = mYear;
            month = mMonth + 1;
            // month here is 1-based, but GregorianCalendar takes a 0-based month, so day 0 of the
            // following month rolls back to the last day of the picked one. (2017, 3, 0) is 31
            // March 2017, and (2017, 12, 0) is 31 December 2017; characters 8 to 10 of the
            // yyyy-MM-dd string then give "31".
            GregorianCalendar cal = new GregorianCalendar(year, month, 0);
            Date gotDate = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(gotDate);
            lastdays = Integer.parseInt(dateString.substring(8, 10));
            Log.d("lastday2", sdf.format(gotDate).substring(8, 10));
            mDayShow = myFormatterCurrentDate.format(lastdays);
        }


        // For example, February 2017 gives a range of 2017-02-01 to 2017-02-28.
        String JsonDataToday_startDate = mYearShow + "-" + mMonthShow + "-" + "01";
        String JsonDataToday_endDate = mYearShow + "-" + mMonthShow + "-" + mDayShow;

        Log.d("addDataMultiLine", "mMonthClick=" + mMonth);
        String RestApiUrl = "https://www.reports-service.example/api/v2/reports/countries" + "/" + session.FashPrint_CountryCode + "/daily";
        RestApiUrl = RestApiUrl + "?startDate=" + JsonDataToday_startDate;
        RestApiUrl = RestApiUrl + "&endDate=" + JsonDataToday_endDate;
        // Reuses the monthly tag, so MyReceiver redraws all four charts from this reply.
        MyUtilities.StartWebService(FP_Customer_Overview_By_Branch.this, RestApiUrl, "CustomerAndNewUserAndRevenue");

        TextView txtUpdate = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        // The label now shows the full month name and year, for example " [March 2017 ]", instead
        // of the day range.
        txtUpdate.setText(" [" + mMonthName + " " + mYearShow + " " + "]");
        TextView txtUpdateCustomer = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        txtUpdateCustomer.setText(" [" + mMonthName + " " + mYearShow + " " + "]");
        TextView txtUpdateRevenue = (TextView) findViewById(R.id.textViewBarChartRevenue);
        txtUpdateRevenue.setText(" [" + mMonthName + " " + mYearShow + " " + "]");
        TextView txtUpdatePaper = (TextView) findViewById(R.id.textViewBarChartPaper);
        txtUpdatePaper.setText(" [" + mMonthName + " " + mYearShow + " " + "]");
    }

    /**
     * Builds a month-and-year picker from the platform DatePickerDialog by hiding its day field
     * through reflection. It looks up the dialog's private field "mDatePicker", then, among the
     * fields declared on that field's type, one named "mDayPicker" or "mDaySpinner", and sets that
     * view to GONE. If the names differ on a platform version, nothing is hidden. Any exception
     * from the reflection is dropped, and the dialog is returned either way.
     */
    private DatePickerDialog customDatePicker() {
        DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListner, mYear, mMonth, mDay);
        try {
            dpd.setTitle("เลือกเดือน ปี");
            // hide the day spinner so only month and year can be picked
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    // getDeclaredFields covers only the field's declared class, not its
                    // superclasses, so the day field must be declared on that exact class to be
                    // found.
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }

            }
        } catch (Exception ex) {
        }
        return dpd;
    }

    /**
     * Stores the pick and reloads through updateDate. The day the hidden field still holds is kept
     * in mDay, but only year and month shape the request.
     */
    DatePickerDialog.OnDateSetListener mDateSetListner =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view,
                                      int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDate();
                }
            };

    /**
     * yData holds the bar heights and xData the x-axis labels. Bar i is placed at label index i,
     * so both arrays need the same length.
     */
    private void addDataBar(BarChart chart, float[] yData, String xData[], String labels) {
        // Turns the chart's legend on, then builds one blue data set from yData, with legend text
        // from labels and x labels from xData. Drawing is animated over 500 ms on both axes.
        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setBorderWidth(200f);

        ArrayList<BarEntry> yVal = new ArrayList<BarEntry>();
        for (int i = 0; i < yData.length; i++) {
            // Both branches add an entry, so a zero day keeps its slot on the axis;
            // MyValueFormatterWeek prints no number for it.
            if (yData[i] == 0) {
                yVal.add(new BarEntry(0, i));
            } else {
                // The entry is made from (value, x index), so bar i sits over label i.
                yVal.add(new BarEntry(yData[i], i));
            }
        }

        ArrayList<String> xVal = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++) {
            xVal.add(xData[i]);
        }

        BarDataSet set1 = new BarDataSet(yVal, labels);
        set1.setColor(Color.rgb(0, 128, 255));
        // Gap between bars as a percentage, keeping a month of daily bars apart.
        set1.setBarSpacePercent(50);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);


        BarData data = new BarData(xVal, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        // Values print as grouped whole numbers, and zero or negative values print as nothing.
        data.setValueFormatter(new MyValueFormatterWeek());

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);


        chart.setDescription("");
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0);  //show each value
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Day labels are turned vertical and drawn at 8 sp.
        xAxis.setLabelRotationAngle(90);
        xAxis.setTextSize(8f);

        chart.setExtraBottomOffset(50f);
        chart.setExtraRightOffset(5f);
        // Only the left value axis is drawn.
        chart.getAxisRight().setEnabled(false);

        // Clears any selection left from earlier data before the new data is animated in.
        chart.highlightValues(null);

        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);

        chart.animateXY(500, 500);
        chart.invalidate();

    }

    /**
     * Turns a month string into a three-letter name: "03" and "3" both give "Mar". Numbers outside
     * 1 to 12 give an empty string, and Integer.valueOf throws NumberFormatException on text that
     * is not a number.
     */
    public String CheckMonth(String month) {
        String mMonthName = "";
        switch (Integer.valueOf(month)) {
            case 1:
                mMonthName = "Jan";
                break;
            case 2:
                mMonthName = "Feb";
                break;
            case 3:
                mMonthName = "Mar";
                break;
            case 4:
                mMonthName = "Apr";
                break;
            case 5:
                mMonthName = "May";
                break;
            case 6:
                mMonthName = "Jun";
                break;
            case 7:
                mMonthName = "Jul";
                break;
            case 8:
                mMonthName = "Aug";
                break;
            case 9:
                mMonthName = "Sep";
                break;
            case 10:
                mMonthName = "Oct";
                break;
            case 11:
                mMonthName = "Nov";
                break;
            case 12:
                mMonthName = "Dec";
                break;
        }
        return mMonthName;
    }

    /**
     * yData holds the slice values and xData their labels, indexed alike. total appears in the
     * description after "Total: ".
     */
    private void addDataPie(PieChart chart, float[] yData, String xData[], String total, String MoneyUnit) {
        // Builds one pie data set. Slices come from the positive yData values and keep their index
        // i, so each matches label i in xData. A total of exactly "0.0" replaces everything with
        // one grey "No Data" slice of value 100. The empty-page callers pass String.valueOf of a
        // zero float, which is "0.0".
        chart.getLegend().setEnabled(false);
        chart.setDrawSliceText(false);
        chart.setHoleRadius(15f);
        chart.setTransparentCircleRadius(20f);

        ArrayList<Entry> yVal = new ArrayList<Entry>();
        ArrayList<String> xVal = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // a zero total is drawn as a single grey "No Data" slice
        if (total.equals("0.0")) {
            yVal.add(new Entry(100, 0));
            xVal.add("No Data");
            colors.add(Color.GRAY);
        } else {
            for (int i = 0; i < yData.length; i++) {
                // Zero and negative values get no slice, but their labels stay in xVal, so later
                // slices still line up with their names.
                if (yData[i] > 0.0f) {
                    yVal.add(new Entry(yData[i], i));
                }
            }

            for (int i = 0; i < xData.length; i++) {
                xVal.add(xData[i]);
            }
        }

        PieDataSet set1 = new PieDataSet(yVal, "");


        // add a lot of colors

        for (int i : ColorTemplate.JOYFUL_COLORS) {
            colors.add(i);
        }
        for (int i : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(i);
        }
        for (int i : ColorTemplate.PASTEL_COLORS) {
            colors.add(i);
        }
        for (int i : ColorTemplate.LIBERTY_COLORS) {
            colors.add(i);
        }
        colors.add(ColorTemplate.getHoloBlue());
        set1.setColors(colors);

        // xVal and set1 are paired by x index.
        PieData data = new PieData(xVal, set1);
        // The second setValueFormatter call below replaces this one, so slice values show as
        // grouped whole numbers rather than percentages.
        data.setValueFormatter(new PercentFormatter());
        // Description reads, for example, "Total: 1,234 Person", with total already formatted by
        // the caller.
        chart.setDescription("Total: " + total + MoneyUnit);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);

        Legend l = chart.getLegend();
        // The legend switched off at the top is switched back on here below the chart; it names
        // the slices, since slice text is off.
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);

        chart.setData(data);
        // undo all highlights
        chart.highlightValues(null);

        chart.animateY(500);
        chart.invalidate();

    }

    /**
     * Draws one stacked bar per label, with dataMono as the grey lower stack and dataColor as the
     * red upper stack, plus a yellow dot for dataSum. legend needs at least three entries: 0 and 1
     * name the stacks and 2 names the dot series. All float arrays are indexed like labels.
     */
    private void addDataCombineChartProduction2(CombinedChart chart, float[] dataMono, float[] dataColor, float[] dataSum, String[] labels, String[] legend) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        // Bars are drawn first, so the scatter dots, drawn last, sit on top of them.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        ArrayList<String> yVal = new ArrayList<String>();
        for (int i = 0; i < labels.length; i++) {
            yVal.add(labels[i]);
        }

        // labels become the shared x values that both the bar and the scatter entries index into.
        CombinedData data = new CombinedData(yVal);
        data.setData(generateBarDataProduction2(dataMono, dataColor, legend));
        data.setData(generateScatterData(dataSum, legend[2]));

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);

        chart.setDescription("");

        chart.setData(data);

        chart.getAxisLeft().setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);  //show each value
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60);
        chart.setExtraBottomOffset(20f);
        chart.setExtraRightOffset(0f);
        chart.setExtraLeftOffset(0f);
        chart.highlightValues(null);
        // Zoom flags are set here and again near the end; the later calls, which switch pinch and
        // double-tap zoom off, are the ones in effect.
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        // Value text is drawn inside the bars rather than above them.
        chart.setDrawValueAboveBar(false);

        chart.highlightValues(null);

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.animateXY(500, 500);
        chart.invalidate();

    }

    /**
     * Turns two arrays into stacked entries {dataSet1[i], dataSet2[i]} at x index i; dataSet2 must
     * be at least as long as dataSet1. Stack labels come from legend[0] and legend[1], and colours
     * from getColors2 in the same order.
     */
    private BarData generateBarDataProduction2(float[] dataSet1, float[] dataSet2, String[] legend) {

        BarData d = new BarData();

        ArrayList<BarEntry> stackedData = new ArrayList<BarEntry>();
        for (int i = 0; i < dataSet1.length; i++) {
            stackedData.add(new BarEntry(new float[]{dataSet1[i], dataSet2[i]}, i));
        }

        BarDataSet set = new BarDataSet(stackedData, "");
        set.setStackLabels(new String[]{legend[0], legend[1]});
        set.setColors(getColors2());
        set.setBarSpacePercent(40f);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(true);
        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        d.addDataSet(set);

        return d;
    }

    /**
     * Stack colours by position: grey for the first value of each stacked entry and red for the
     * second.
     */
    private int[] getColors2() {
        int[] colors = new int[2];
        colors[0] = Color.GRAY;
        colors[1] = Color.rgb(255, 51, 51);
        return colors;
    }

    /**
     * One scatter point per element of dataNo at x index i, labelled with Names; BarEntry is used
     * as a plain Entry here.
     */
    protected ScatterData generateScatterData(float[] dataNo, String Names) {

        ScatterData d = new ScatterData();

        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < dataNo.length; i++) {
            values.add(new BarEntry(dataNo[i], i));
        }

        final ScatterDataSet set = new ScatterDataSet(values, Names);
        set.setColor(Color.YELLOW);
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set.setScatterShapeSize(7.0f);
        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        d.addDataSet(set);

        return d;
    }

    /**
     * Formats chart values as grouped whole numbers with DecimalFormat's default rounding; 1234.6
     * prints as "1,235" and 0 as "0".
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
     * Works like MyValueFormatter but returns an empty string for zero and negative values, so
     * days without data show no number on their bar.
     */
    public class MyValueFormatterWeek implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatterWeek() {
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            final String fString;
            if (value > 0) {
                fString = mFormat.format(value);
            } else {
                fString = "";
            }

            return fString;
        }
    }

    /**
     * Routes each result broadcast by its "return" extra, the tag given to
     * MyUtilities.StartWebService, and parses the "data" extra as JSON. The branches are
     * independent: each catches its own errors and reports them in a toast, and each writes only
     * its own views and session fields.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String ResultKey = intent.getStringExtra("return");
            String ResultData = intent.getStringExtra("data");

            // Monthly series: expects {"page":[...]} with one row per day in date order. Each row
            // carries date, numberOfUsedUsers, numberOfNewUsers, revenueMono, revenueColor,
            // paperMono and paperColor as numeric strings.
            if (ResultKey.equals("CustomerAndNewUserAndRevenue")) {
                try {
                    Log.d("returnData:", ResultData);
                    JSONObject jObj = new JSONObject(ResultData);
                    JSONArray json = jObj.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    // With no rows, the toast is the only effect, and the charts keep their
                    // previous data.
                    if (json.length() == 0) {
                        Toast.makeText(FP_Customer_Overview_By_Branch.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if (json.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + json.length());

                        String[] xDataLabel = new String[json.length()];
                        String[] Daily;
                        float[] xData = new float[json.length()];
                        float[] yData = new float[json.length()];

                        float[] Revenue_Mono1 = new float[json.length()];
                        float[] Revenue_Color1 = new float[json.length()];
                        float[] Revenue_Total1 = new float[json.length()];

                        float[] Paper_Mono1 = new float[json.length()];
                        float[] Paper_Color1 = new float[json.length()];
                        float[] Paper_Total1 = new float[json.length()];

                        Daily = new String[json.length()];
                        String[] LegendRevenuePaper;
                        LegendRevenuePaper = new String[3];
                        // Legend order matches the chart: stack 0 is mono, stack 1 is colour, and
                        // entry 2 names the total dots.
                        LegendRevenuePaper[0] = "Mono";
                        LegendRevenuePaper[1] = "Color";
                        LegendRevenuePaper[2] = "Total";

                        double TotalAmount = 0;
                        double TotalNewUserAmount = 0;
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject row = json.getJSONObject(i);
                            String DateGraph = (row.getString("date"));
                            String NumberOfUsedUsers = (row.getString("numberOfUsedUsers"));
                            String NumberOfNewUsers = (row.getString("numberOfNewUsers"));

                            // day of month without a leading zero
                            if (DateGraph.substring(8, 9).equals("0")) {
                                // Drops the leading zero of the day: "2017-03-05" gives "5" and
                                // "2017-03-15" gives "15". The date must be at least 10 characters
                                // long.
                                Daily[i] = DateGraph.substring(9, 10);
                            } else {
                                Daily[i] = DateGraph.substring(8, 10);
                            }

                            Revenue_Mono1[i] = Float.parseFloat(row.getString("revenueMono"));
                            Revenue_Color1[i] = Float.parseFloat(row.getString("revenueColor"));
                            // Sum of both stacks, drawn as the dot at the top of each bar.
                            Revenue_Total1[i] = Revenue_Mono1[i] + Revenue_Color1[i];

                            Paper_Mono1[i] = Float.parseFloat(row.getString("paperMono"));
                            Paper_Color1[i] = Float.parseFloat(row.getString("paperColor"));
                            Paper_Total1[i] = Paper_Mono1[i] + Paper_Color1[i];

                            // yData collects used users and xData new users; both are per-day bar
                            // heights, despite the names.
                            yData[i] = Float.parseFloat(NumberOfUsedUsers);
                            xData[i] = Float.parseFloat(NumberOfNewUsers);
                            // Running totals in double for the legend texts.
                            TotalAmount = TotalAmount + Double.valueOf(NumberOfUsedUsers);
                            TotalNewUserAmount = TotalNewUserAmount + Double.valueOf(NumberOfNewUsers);
                            Log.d("xData0", "xData0" + i + "=" + xDataLabel[i]);
                            Log.d("xData0", "yData0" + i + "=" + yData[i]);
                            Log.d("xData0", "TotalAmount" + i + "=" + TotalAmount);
                            Log.d("xData0", "TotalNewUserAmount" + i + "=" + TotalNewUserAmount);

                        }

                        DecimalFormat myFormatterTotalAmount = new DecimalFormat("#,###,##0");
                        String strTotalAmount = myFormatterTotalAmount.format(TotalAmount);
                        BarChart chartBarFastPrintREport1 = (BarChart) findViewById(R.id.chartBarFastPrintReport1Customer);
                        // Customer chart: used users per day, with the month total in the legend,
                        // for example "Total Customer = 1,234 Person".
                        addDataBar(chartBarFastPrintREport1, yData, Daily, "Total Customer = " + strTotalAmount + " Person");

                        String strTotalNewUserAmount = myFormatterTotalAmount.format(TotalNewUserAmount);
                        BarChart chartBarFastPrintREport2 = (BarChart) findViewById(R.id.chartBarFastPrintReport1);
                        // Account chart: new users per day, with their total in the legend.
                        addDataBar(chartBarFastPrintREport2, xData, Daily, "Total Account = " + strTotalNewUserAmount + " Person");
                        CombinedChart chartBarFastPrintREport3 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenue);
                        // Revenue and paper charts share the day labels and the Mono/Color/Total
                        // legend.
                        addDataCombineChartProduction2(chartBarFastPrintREport3, Revenue_Mono1, Revenue_Color1, Revenue_Total1, Daily, LegendRevenuePaper);

                        CombinedChart chartBarFastPrintREport4 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportPaper);
                        addDataCombineChartProduction2(chartBarFastPrintREport4, Paper_Mono1, Paper_Color1, Paper_Total1, Daily, LegendRevenuePaper);
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (ResultKey.equals("CustomerBranchReport")) {
                try {
                    Log.d("returnData:", ResultData);
                    JSONObject jObj = new JSONObject(ResultData);
                    JSONArray json = jObj.getJSONArray("page");
                    // The list is rebuilt whole, so a refresh replaces the table rather than
                    // adding to it.
                    MyArrList1 = new ArrayList<HashMap<String, String>>();
                    // An empty page shows a toast and then falls through to the placeholder branch
                    // below.
                    if (json.length() == 0) {
                        Toast.makeText(FP_Customer_Overview_By_Branch.this, "No Data", Toast.LENGTH_LONG).show();
                    }
                    if (json.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + json.length());
                        int TotalJobByCountry = 0;
                        double NumberOfUsedUsersTotal = 0;
                        double revenueTotal = 0;
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject row = json.getJSONObject(i);
                            JSONObject printer = (row.getJSONObject("printer"));
                            String numberOfUsedUsers = (row.getString("numberOfUsedUsers"));
                            // Used users and revenue are summed from the numeric fields for the
                            // two total texts.
                            NumberOfUsedUsersTotal = NumberOfUsedUsersTotal + row.getDouble("numberOfUsedUsers");
                            revenueTotal = revenueTotal + row.getDouble("revenueTotal");

                            Log.d("BranchName=", printer.getString("name"));
                            HashMap<String, String> map = new HashMap<String, String>();
                            // "No" is the 1-based row number shown in the first column.
                            map.put("No", String.valueOf(i + 1));
                            map.put("id", printer.getString("id"));
                            map.put("name", printer.getString("name"));
                            map.put("numberOfJobs", row.getString("count"));
                            map.put("numberOfUsedUsers", row.getString("numberOfUsedUsers"));
                            map.put("monoRevenue", row.getString("revenueMono"));
                            map.put("colorRevenue", row.getString("revenueColor"));
                            Double RevenueTotalDouble = row.getDouble("revenueTotal");
                            map.put("revenue", row.getString("revenueTotal"));
                            Log.d("revenue=", i + "=" + row.getString("revenueTotal"));

                            int JobNo = Integer.valueOf((row.getString("count")));
                            TotalJobByCountry = TotalJobByCountry + JobNo;
                            MyArrList1.add(map);
                            // The adapter and click listener are reset on every pass. The adapter
                            // reads MyArrList1 live, so after the last pass it shows every row.
                            // With setExpanded(true), ExpandableHeightListView takes the height of
                            // all its rows.
                            ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewCustomerBranch);
                            listView.setAdapter(new ImageAdapterCustomerBranch1(FP_Customer_Overview_By_Branch.this));
                            listView.setEnabled(true);
                            listView.setExpanded(true);

                            AlertDialog.Builder dialog_list = new AlertDialog.Builder(FP_Customer_Overview_By_Branch.this);
                            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    // Stores the clicked printer's id and name in session, then
                                    // opens FP_CostRevenue_Branch_Overview.
                                    session.FashPrint_PrinterCode = MyArrList1.get(position).get("id");
                                    session.FashPrint_PrinterName = MyArrList1.get(position).get("name");
                                    Intent i2 = new Intent(FP_Customer_Overview_By_Branch.this, FP_CostRevenue_Branch_Overview.class);
                                    startActivity(i2);
                                }
                            });
                        }
                        DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
                        DecimalFormat myFormatterRevenue = new DecimalFormat("#,###,##0.00");
                        // Examples: 1234 users gives "1,234", and revenue 5678.9 gives "5,678.90".
                        String strTotalUsers = myFormatter.format(NumberOfUsedUsersTotal);
                        TextView mtotalCustomer = (TextView) findViewById(R.id.textViewTotalCustomer);
                        mtotalCustomer.setText(strTotalUsers);

                        String strTotalRevenue = myFormatterRevenue.format(revenueTotal);
                        TextView mtotalJob = (TextView) findViewById(R.id.textViewTotalJob);
                        mtotalJob.setText(strTotalRevenue);
                    } else {
                        // Builds one placeholder row whose empty strings make the adapter print
                        // blank cells. The list is disabled, so its rows cannot be clicked and the
                        // missing "id" key is not looked up.
                        MyArrList1 = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=", "No Data");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("numberOfJobs", "");
                        map.put("numberOfUsedUsers", "");
                        map.put("revenue", "");
                        MyArrList1.add(map);
                        ListView listView = (ListView) findViewById(R.id.listViewCustomerBranch);
                        listView.setAdapter(new ImageAdapterCustomerBranch1(FP_Customer_Overview_By_Branch.this));
                        listView.setEnabled(false);
                        registerForContextMenu(listView);
                        // This plain ListView cast gets its full height from
                        // setListViewHeightBasedOnChildren.
                        setListViewHeightBasedOnChildren(listView);

                        TextView mtotalCustomer = (TextView) findViewById(R.id.textViewTotalCustomer);
                        mtotalCustomer.setText("0");

                        TextView mtotalJob = (TextView) findViewById(R.id.textViewTotalJob);
                        mtotalJob.setText("0");
                    }

                    // The progress dialog closes once this reply is parsed, whether or not it had
                    // rows; any exception from dismiss is ignored.
                    try {
                        PD.dismiss();
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if(ResultKey.equals("GetCustomerHeaderReportDaily")){
                try {
                    Log.d("returnData:", ResultData);
                    JSONObject jObj = new JSONObject(ResultData);
                    JSONArray json = jObj.getJSONArray("page");
                    if (json.length() == 0) {
                        Toast.makeText(FP_Customer_Overview_By_Branch.this, "No Data", Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject row = json.getJSONObject(i);

                            String numberOfUsedUsers = row.getString("numberOfUsedUsers");
                            String numberOfNewUsers = row.getString("numberOfNewUsers");
                            String job = row.getString("count");
                            String revenue = row.getString("revenueTotal");
                            // Currency comes from session, which the GetTotalReport branch sets;
                            // until that reply has been handled, it holds whatever value session
                            // had before.
                            String currency = session.FastPrint_Currency;

                            DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
                            DecimalFormat myFormatterRevenue = new DecimalFormat("#,###,##0.00");
                            TextView mUserUsedDaily = (TextView) findViewById(R.id.textUserUsedDaily);
                            mUserUsedDaily.setText(myFormatter.format(Float.valueOf(numberOfUsedUsers)));

                            TextView mUserNewDaily = (TextView) findViewById(R.id.textUserNewDaily);
                            mUserNewDaily.setText(myFormatter.format(Float.valueOf(numberOfNewUsers)));

                            TextView mJobDaily = (TextView) findViewById(R.id.textJobDaily);
                            mJobDaily.setText(myFormatter.format(Float.valueOf(job)));

                            TextView mRevenueDaily = (TextView) findViewById(R.id.textRevenueDaily);
                            // Revenue shows with two decimals and the currency code, for example
                            // "5,678.90 " followed by the currency.
                            mRevenueDaily.setText(myFormatterRevenue.format(Float.valueOf(revenue)) + " " + currency);

                            // Stored as the raw revenueTotal string, not the formatted one.
                            session.FastPrint_TotalRevenueDaily = revenue;
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (ResultKey.equals("GetTotalReport")) {
                try {
                    Log.d("returnData:", ResultData);
                    JSONObject jObj = new JSONObject(ResultData);
                    JSONArray json = jObj.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (json.length() == 0) {
                        Toast.makeText(FP_Customer_Overview_By_Branch.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if (json.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + json.length());

                        for (int i = 0; i < json.length(); i++) {
                            JSONObject row = json.getJSONObject(i);
                            String CountryID = (row.getJSONObject("country").getString("id"));
                            if (CountryID.equals(session.FashPrint_CountryCode)) {
                                String NumberOfUsers = (row.getString("numberOfUsers"));
                                String RevenueTotal = (row.getString("revenueTotal"));
                                String NumberOfBranches = (row.getString("numberOfBranches"));
                                String Currency = (row.getString("currency"));

                                DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
                                session.FastPrint_TotalBranch = NumberOfBranches;
                                // Stored in session already formatted; revenue is rounded to whole
                                // units here, unlike the two-decimal figures elsewhere.
                                session.FastPrint_TotalUser = myFormatter.format(Float.valueOf(NumberOfUsers));
                                session.FastPrint_TotalRevenue = myFormatter.format(Float.valueOf(RevenueTotal));
                                session.FastPrint_Currency = Currency;

                                TextView mHeadUser = (TextView) findViewById(R.id.textHeadUser);
                                mHeadUser.setText(session.FastPrint_TotalUser);

                                TextView mHeadBranch = (TextView) findViewById(R.id.textHeadBranch);
                                mHeadBranch.setText(session.FastPrint_TotalBranch);
                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else if (ResultKey.equals("GetUserByBranch")) {
                try {

                    JSONObject jObj = new JSONObject(ResultData);
                    JSONArray json = jObj.getJSONArray("page");

                    String[] PrinterName;
                    float[] yData;
                    PrinterName = new String[json.length()];
                    yData = new float[json.length()];
                    float TotalData = 0;
                    if (json.length() > 0) {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject row = json.getJSONObject(i);
                            JSONObject printer = (row.getJSONObject("printer"));
                            String numberOfUsedUsers = (row.getString("numberOfUsedUsers"));
                            // For example, "Zone:Printer 1" becomes "Zone" and "Printer 1" on two
                            // lines.
                            PrinterName[i] = printer.getString("name").replace(":", "\n");
                            yData[i] = Float.parseFloat(numberOfUsedUsers);
                            Log.d("Logdata", "ydata[" + i + "]=" + yData[i]);
                            TotalData = TotalData + Float.valueOf(numberOfUsedUsers);
                        }
                        DecimalFormat myFormatterTotal = new DecimalFormat("#,###,##0");
                        String strTotal = myFormatterTotal.format(TotalData);
                        PieChart chartPieUser = (PieChart) findViewById(R.id.chartPieUser);
                        addDataPie(chartPieUser, yData, PrinterName, strTotal, " Person");
                    } else {
                        String[] PrinterNameTemp;
                        float[] yDataTemp;
                        PrinterNameTemp = new String[1];
                        yDataTemp = new float[1];
                        PrinterNameTemp[0] = "";
                        yDataTemp[0] = Float.parseFloat("0.0");
                        PieChart chartPieUser = (PieChart) findViewById(R.id.chartPieUser);
                        addDataPie(chartPieUser, yDataTemp, PrinterNameTemp, String.valueOf(TotalData), " Person");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (ResultKey.equals("GetRevenueByBranch")) {
                try {
                    JSONObject jObj = new JSONObject(ResultData);
                    JSONArray json = jObj.getJSONArray("page");

                    String[] PrinterName;
                    float[] yData;
                    PrinterName = new String[json.length()];
                    yData = new float[json.length()];
                    float TotalData = 0;
                    if (json.length() > 0) {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject row = json.getJSONObject(i);
                            JSONObject printer = (row.getJSONObject("printer"));

                            // Read as a double, turned into a string and parsed back as a float
                            // for the chart.
                            String SumAllRevenue = String.valueOf((row.getDouble("sumAllRevenue")));

                            // Keeps the second colon-separated segment of the name: "A:B" gives
                            // "B", and "A:B:C" also gives "B".
                            PrinterName[i] = ((printer.getString("name")).split(":"))[1];
                            yData[i] = Float.parseFloat(SumAllRevenue);

                            TotalData = TotalData + Float.valueOf(SumAllRevenue);
                        }

                        DecimalFormat myFormatterTotal = new DecimalFormat("#,###,##0.00");
                        String strTotal = myFormatterTotal.format(TotalData);
                        PieChart chartPieRevenue = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(chartPieRevenue, yData, PrinterName, strTotal, " Baht");
                    } else {
                        String[] PrinterNameTemp;
                        float[] yDataTemp;
                        PrinterNameTemp = new String[1];
                        yDataTemp = new float[1];
                        PrinterNameTemp[0] = "";
                        yDataTemp[0] = Float.parseFloat("0");
                        PieChart chartPieRevenue = (PieChart) findViewById(R.id.chartPieRevenue);
                        // String.valueOf(0.0f) is "0.0", which addDataPie turns into the grey No
                        // Data slice.
                        addDataPie(chartPieRevenue, yDataTemp, PrinterNameTemp, String.valueOf(0.0f), " Baht");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }  else if (ResultKey.equals("GetHrmsMobileVersion")) {
                try {
                    Log.d("GetProgramVersion", intent.getStringExtra("data"));
                    JSONArray JsonData = new JSONArray(intent.getStringExtra("data"));
                    JSONObject row = JsonData.getJSONObject(0);
                    String AppInstallAndroid = row.getString("Install_Android");
                    String AppInstallIos = row.getString("Install_Ios");
                    session.AppInstallAndroidAmount = AppInstallAndroid;
                    session.AppInstallIosAmount = AppInstallIos;

                    DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
                    TextView mtextAppDownloadAndroid = (TextView) findViewById(R.id.textAppDownloadAndroid);
                    mtextAppDownloadAndroid.setText(myFormatter.format(Float.valueOf(AppInstallAndroid)));

                    TextView mtextAppDownloadIos = (TextView) findViewById(R.id.textAppDownloadIos);
                    mtextAppDownloadIos.setText(myFormatter.format(Float.valueOf(AppInstallIos)));
                } catch (Exception ex) {
                    Log.d("ReadRdaJSONFeedTask", ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : "");
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, "Error24 : " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (ResultKey.equals("InstallApplication")) {
                try {
                    Log.d("resultdata", intent.getStringExtra("data"));
                    JSONObject jObj = new JSONObject(intent.getStringExtra("data"));
                    String AppInstallAndroid = jObj.getString("androidDownloads");
                    String AppInstallIos = jObj.getString("iOSDownloads");
                    session.AppInstallAndroidAmount = AppInstallAndroid;
                    session.AppInstallIosAmount = AppInstallIos;

                    DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
                    TextView mtextAppDownloadAndroid = (TextView) findViewById(R.id.textAppDownloadAndroid);
                    mtextAppDownloadAndroid.setText(myFormatter.format(Float.valueOf(AppInstallAndroid)));

                    TextView mtextAppDownloadIos = (TextView) findViewById(R.id.textAppDownloadIos);
                    mtextAppDownloadIos.setText(myFormatter.format(Float.valueOf(AppInstallIos)));
                } catch (Exception ex) {
                    Log.d("ReadRdaJSONFeedTask", ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : "");
                    Toast.makeText(FP_Customer_Overview_By_Branch.this, "Error24 : " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (ResultKey.equals("IpsLog")) {
                Log.d("IpsLog Record", "IpsLog Recorded");
            } else {
                // Any other tag is only logged.
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }

    /**
     * Shows MyArrList1 as table rows. It keeps no copy, so getCount and getView read the list as
     * it stands whenever the list view asks.
     */
    public class ImageAdapterCustomerBranch1 extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomerBranch1(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrList1.size();
        }

        /**
         * Returns the position itself; row data is read from MyArrList1 by that same position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is passed, otherwise inflates the row layout, then fills the
         * number, name, users and revenue columns. Blank strings from the placeholder row are
         * shown unchanged, and other values are formatted, for example users "1234" as "1,234" and
         * revenue "5678.9" as "5,678.90".
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = convertView;
            if (convertView == null)
                vi = inflater.inflate(R.layout.column_fp_customer_branch, null);

            TextView textColNo = (TextView) vi.findViewById(R.id.ColAgencyNo);
            textColNo.setText(MyArrList1.get(position).get("No"));
            TextView textColName = (TextView) vi
                    .findViewById(R.id.ColAgencyName);
            String PrinterName = (MyArrList1.get(position).get("name"));
            // Colons become line breaks, as in the user pie legend.
            textColName.setText(PrinterName.replace(":", "\n"));
            TextView textColAmount = (TextView) vi
                    .findViewById(R.id.ColAgencyAmount);
            // An empty string marks the placeholder row, which must not reach Float.valueOf.
            if (MyArrList1.get(position).get("numberOfUsedUsers").equals("")) {
                textColAmount.setText(MyArrList1.get(position).get("numberOfUsedUsers"));
            } else {
                DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
                String strUsers = myFormatter.format(Float.valueOf(MyArrList1.get(position).get("numberOfUsedUsers")));
                textColAmount.setText(strUsers);
            }

            TextView textColAmountPerson = (TextView) vi
                    .findViewById(R.id.ColAgencyAmountPerson);
            if (MyArrList1.get(position).get("revenue").equals("")) {
                textColAmountPerson.setText(MyArrList1.get(position).get("revenue"));
            } else {
                DecimalFormat myFormatter2 = new DecimalFormat("#,###,##0.00");
                String strRevenue = myFormatter2.format(Float.valueOf(MyArrList1.get(position).get("revenue")));
                textColAmountPerson.setText(strRevenue);
            }

            return vi;
        }
    }
}
