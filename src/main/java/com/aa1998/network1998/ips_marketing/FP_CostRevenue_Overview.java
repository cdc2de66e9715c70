/*
 * Shows a country's printing revenue for today and for the month so far. The activity requests up
 * to four report feeds through MyUtilities.StartWebService, each with a tag string. MyReceiver
 * matches each reply's "return" extra against those tags and draws lists, pie charts, bar charts
 * and stacked combined charts from the JSON "page" array. Request dates come from the device clock
 * in onCreate and m_Runnable, which onResume schedules every 60 seconds, and from updateDate2
 * after a month is picked. The receiver is registered only between onResume and onPause; it
 * replaces the shared row lists, and the matching adapters read them.
 */
package com.aa1998.network1998.ips_marketing;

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
import android.support.v7.app.AlertDialog;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa1998.network1998.ips_marketing.listener.DateMonthDialogListener;
import com.aa1998.network1998.ips_marketing.listener.OnCancelMonthDialogListener;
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

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds all request, parsing and drawing state. Its adapters and receiver are inner
 * classes, so they read the outer lists, formatters and findViewById directly and must only run
 * while this instance is alive.
 */
public class FP_CostRevenue_Overview extends AppCompatActivity {

    ArrayList<String> LabelDataArrayList;
    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> zDataArrayList;

    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> zDataArrayListMaster;

    ArrayList<String> LabelDataArrayListClick;
    ArrayList<float[]> yDataArrayListClick;

    /**
     * Captured once when the activity object is built. updateDate and updateDate2 therefore
     * compare a picked month with the month of that moment and use that moment's day of month, not
     * the time of the tap. A screen left open past midnight keeps the old day.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Written only by updateDate and updateDate2. month is 1-based (3 for March). lastdays holds
     * the last day of a picked month other than the current one and stays 30 until such a month is
     * chosen. onCreate declares its own local String month, which hides this field inside that
     * method.
     */
    int month = 0;
    int year = 0;
    int lastdays = 30;

    /**
     * Each list holds one map of strings per printer row, read by one adapter: MyArrList0 by
     * ImageAdapterCostRevenueBranch, MyArrList by ImageAdapterCustomerBranch, MyArrList1 by
     * ImageAdapterCustomerBranch1 and MyArrListJobPaper by ImageAdapterCostRevenueBranchByPaper.
     * The receiver assigns a new list before filling it. Adapters read the field on every call, so
     * whatever list the field points to at draw time is what appears.
     */
    ArrayList<HashMap<String, String>> MyArrList0;
    ArrayList<HashMap<String, String>> MyArrList;
    ArrayList<HashMap<String, String>> MyArrList1;
    ArrayList<HashMap<String, String>> MyArrListJobPaper;

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so it must exist
     * before the first onResume runs.
     */
    MyReceiver myReceiverObj;
    /**
     * mCount1 is the 20-second connection timeout started in onCreate, and PD is the "Connecting
     * server" dialog it may close. onDestroy cancels the one and dismisses the other.
     */
    CountDownTimer mCount1;
    ProgressDialog PD;


    /**
     * formatter keeps two decimals and groups thousands, so 1234.5 becomes "1,234.50". formatter2
     * drops decimals using DecimalFormat's default half-even rounding, so 1234.5 becomes "1,234".
     * The adapters use formatter for revenue and formatter2 for job and sheet counts.
     */
    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
    DecimalFormat formatter2 = new DecimalFormat("#,###,##0");

    LinearLayout LinearLayout11;

    //==============================Auto refresh===============================

    private int mYear = 2017;
    /**
     * mYear and mMonth seed the date picker and are reset to the current date in onCreate and on
     * every refresh. mMonth is 0-based, as Calendar returns it, so 2 means March. mlastdays is the
     * length of the current month, such as 30 for April or 29 for a leap-year February, and ends
     * every month-long request range.
     */
    private int mMonth = 1;
    private int mlastdays = 30;

    /**
     * The Handler is created with the activity on the main thread, so m_Runnable runs on the UI
     * thread and may touch views directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Each run stamps the update time, reads today's date again and sends three of the four
     * requests that onCreate sends: today's printer totals, daily revenue for the whole current
     * month, and today's printer bands. It then posts itself again 60 seconds later. The cycle
     * continues until a caller removes m_Runnable from mHandler, as onPause and the navigation
     * handlers do. The month-long request always uses the current month, not a month picked
     * through updateDate2.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run() {

            //get current time and date
            Calendar cur_cal = Calendar.getInstance();
            // The pattern gives text such as "DD-MM-YYYY HH:mm" with two-digit day, month and
            // 24-hour time.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String strTime = df.format(cur_cal.getTime());

            TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
            txtUpdate.setText("Updated:" + strTime);

            // The "dd", "MM" and "yyyy" patterns are zero-padded, so the query dates come out as
            // YYYY-MM-DD with two-digit month and day (month 3, day 7 gives "-03-07").
            SimpleDateFormat dfdi = new SimpleDateFormat("dd");
            String todayi = dfdi.format(cur_cal.getTime());

            SimpleDateFormat dfmi = new SimpleDateFormat("MM");
            final String monthi = dfmi.format(cur_cal.getTime());

            SimpleDateFormat dfyi = new SimpleDateFormat("yyyy");
            String yeari = dfyi.format(cur_cal.getTime());

            // A second Calendar resets mYear, mMonth and mlastdays, so the month-long request ends
            // on the right last day for the month the refresh runs in.
            Calendar now = Calendar.getInstance();
            mYear = now.get(Calendar.YEAR);
            mMonth = now.get(Calendar.MONTH);
            Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
            mlastdays = now.getActualMaximum(Calendar.DATE);

            //Get Revenue By Branch
            String RequestURL2 = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            // Start and end are both today, so this asks for a single day of per-printer totals.
            // top=true is passed to the service as is.
            String RequestURL22 = RequestURL2 + "?startDate=" + yeari + "-" + monthi + "-" + todayi;
            String RequestURL222 = RequestURL22 + "&endDate=" + yeari + "-" + monthi + "-" + todayi;
            String RequestURL223 = RequestURL222 + "&top=true";
            // The reply, tagged GetCostRevenueOverview, refills the printer revenue list, the
            // printer paper list, their totals, the header revenue and the mono/colour pie.
            MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL223, "GetCostRevenueOverview");

            //Chart Revenue By Day In Monthly
            String RequestURL23 = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
            String RequestURL24 = RequestURL23 + "?startDate=" + yeari + "-" + monthi + "-" + todayi;
            String RequestURL25 = RequestURL24 + "&endDate=" + yeari + "-" + monthi + "-" + todayi;

            String RequestURL23M = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
            // The month range runs from day 01 to mlastdays. mlastdays is not padded, but
            // getActualMaximum of DATE is at least 28, so it always has two digits.
            String RequestURL24M = RequestURL23M + "?startDate=" + yeari + "-" + monthi + "-01";
            String RequestURL25M = RequestURL24M + "&endDate=" + yeari + "-" + monthi + "-" + mlastdays;
            // The reply, tagged Revenue, redraws the revenue, paper and payment-channel combined
            // charts and dismisses PD.
            MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL25M, "Revenue");

            //Printer Revenue By Day In Daily
            String RequestURL23RD = "https://reports.example/api/v3/reports/countries/" + session.FashPrint_CountryCode + "/printerRevenues";
            String RequestURL24RD = RequestURL23RD + "?startDate=" + yeari + "-" + monthi + "-" + todayi;
            String RequestURL25RD = RequestURL24RD + "&endDate=" + yeari + "-" + monthi + "-" + todayi;
            String RequestURL26RD = RequestURL25RD + "&groupBy=date";
            // The GetPrinterRevenuesDaily branch of the receiver reads only the first row of this
            // one-day, date-grouped reply.
            MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL26RD, "GetPrinterRevenuesDaily");

            // The run re-posts itself only at its end, so one pending run exists at a time as long
            // as onResume and onPause alternate. A single removeCallbacks is therefore enough to
            // stop the cycle.
            mHandler.postDelayed(m_Runnable, 60000);
        }
    };


    //Date======================================================
    private int mDay = 1;
    //Date======================================================

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Makes a ListView tall enough to show all its rows without scrolling inside a scrolling
        // parent. Each row view is measured with no height limit and the heights are summed. The
        // view from the previous pass is handed back to getView as convertView, so an adapter that
        // recycles returns the same object each time.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // count rows have count - 1 dividers between them, so three 40-pixel rows with a 2-pixel
        // divider give 40 * 3 + 2 * 2 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Checked by the 20-second timeout before it dismisses PD. It is static and starts true, so it
     * is one value shared by every instance of this activity.
     */
    static boolean active = true;

    /**
     * Sets the toolbar and period headers from today's date, sends the four report requests and
     * starts the 20-second timeout. It then wires the detail buttons and the month pickers.
     * Replies go to myReceiverObj, which onResume registers after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__cost_revenue__overview);

        PackageInfo packageInfo;
        try {
            // The version name is appended to the toolbar title; packageInfo becomes null when the
            // lookup throws NameNotFoundException.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        String versionName = packageInfo.versionName;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview[" + versionName + "]");
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled in onOptionsItemSelected under android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Calendar.MONTH is 0-based, with 0 for January, which is why the following lines add one.
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH);
        Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
        mlastdays = now.getActualMaximum(Calendar.DATE);
        String monthe = "";
        if (mMonth + 1 < 10) {
            monthe = "" + String.valueOf(mMonth + 1);
        } else {
            monthe = String.valueOf(mMonth + 1);
        }

        //get current time and date
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String strTime = df.format(cal.getTime());

        TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
        txtUpdate.setText("Updated:" + strTime);

        SimpleDateFormat dfd = new SimpleDateFormat("dd");
        String today = dfd.format(cal.getTime());

        SimpleDateFormat dfm = new SimpleDateFormat("MM");
        // This local string ("03" for March) hides the month field for the rest of onCreate.
        // CheckMonth and the request dates use it.
        final String month = dfm.format(cal.getTime());

        SimpleDateFormat dfy = new SimpleDateFormat("yyyy");
        String year = dfy.format(cal.getTime());

        //chart header
        TextView textViewBarChartRevenue = (TextView) findViewById(R.id.textViewBarChartRevenue);
        // The header reads like "[ 1 - 07 Mar YYYY ]": the month-to-date span with today's
        // zero-padded day and CheckMonth's short month name.
        textViewBarChartRevenue.setText("[ 1 - " + today + " " + CheckMonth(month) + " " + year + " ]");
        // This listener does not stay. The same view gets a month-picker listener further down,
        // and setOnClickListener keeps only the last listener set, so a tap opens the month picker
        // rather than customDatePicker.
        textViewBarChartRevenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker().show();
            }
        });

        //Country Name
        TextView txtCountry = (TextView) findViewById(R.id.textCountry);
        // The country name is read from session once and is not updated by later replies.
        txtCountry.setText(session.FastPrint_CountryName);

        // Must be created here, before onResume registers it with LocalBroadcastManager.
        myReceiverObj = new MyReceiver();

        //Get Revenue By Branch
        String RequestURL2 = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        String RequestURL22 = RequestURL2 + "?startDate=" + year + "-" + month + "-" + today;
        String RequestURL222 = RequestURL22 + "&endDate=" + year + "-" + month + "-" + today;
        String RequestURL223 = RequestURL222 + "&top=true";
        // The receiver tells replies apart by tag, not by arrival order, so these four requests
        // may complete in any order.
        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL223, "GetCostRevenueOverview");

        //Chart Revenue By Day In Monthly
        String RequestURL23 = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
        String RequestURL24 = RequestURL23 + "?startDate=" + year + "-" + month + "-" + today;
        String RequestURL25 = RequestURL24 + "&endDate=" + year + "-" + month + "-" + today;

        String RequestURL23M = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
        String RequestURL24M = RequestURL23M + "?startDate=" + year + "-" + month + "-01";
        String RequestURL25M = RequestURL24M + "&endDate=" + year + "-" + month + "-" + mlastdays;
        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL25M, "Revenue");

        //Printer Revenue By Day In Daily
        String RequestURL23RD = "https://reports.example/api/v3/reports/countries/" + session.FashPrint_CountryCode + "/printerRevenues";
        String RequestURL24RD = RequestURL23RD + "?startDate=" + year + "-" + month + "-" + today;
        String RequestURL25RD = RequestURL24RD + "&endDate=" + year + "-" + month + "-" + today;
        String RequestURL26RD = RequestURL25RD + "&groupBy=date";
        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL26RD, "GetPrinterRevenuesDaily");

        //Printer Revenue By Day In Monthly
        String RequestURL23R = "https://reports.example/api/v3/reports/countries/" + session.FashPrint_CountryCode + "/printerRevenues";
        String RequestURL24R = RequestURL23R + "?startDate=" + year + "-" + month + "-01";
        String RequestURL25R = RequestURL24R + "&endDate=" + year + "-" + month + "-" + mlastdays;
        String RequestURL26R = RequestURL25R + "&groupBy=date";
        // Only onCreate and updateDate2 send the monthly printer-band request. m_Runnable does not
        // repeat it, so this chart is refreshed only by a month pick.
        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL26R, "GetPrinterRevenuesMonthly");

        //-----------------------------------------------------------------------------------------
        PD = ProgressDialog.show(FP_CostRevenue_Overview.this, "MIS Fast Print", "Connecting server....");
        //an interval of 1 second, and last for 20 seconds.
        mCount1 = new CountDownTimer(20000, 1000) {
            // PD blocks the screen until a Revenue or GetRevenueByBranch reply dismisses it. The
            // countdown runs 20 one-second ticks and does nothing on each tick.
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Runs once after 20 seconds. If a reply already dismissed PD, isShowing is false and
            // nothing happens, so the error toast appears only when no dismissing reply came in
            // time.
            @Override
            public void onFinish() {
                if (active == true && PD != null && PD.isShowing()) {
                    PD.dismiss();
                    Toast.makeText(FP_CostRevenue_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                }
            }
        }.start();
        //-----------------------------------------------------------------------------------------

        //Summary All Revenue
        final ImageButton btMoreDetail1 = (ImageButton) findViewById(R.id.btMoreDetail1);
        // Both detail buttons remove the pending refresh before opening
        // FP_CostRevenue_Overview_By_Branch. onPause, which follows as the new screen comes up,
        // removes it as well.
        btMoreDetail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Move To View Summary All Revenue
                mHandler.removeCallbacks(m_Runnable);
                Intent intenti1 = new Intent(FP_CostRevenue_Overview.this, FP_CostRevenue_Overview_By_Branch.class);
                startActivity(intenti1);
            }
        });
        final ImageButton btMoreDetail2 = (ImageButton) findViewById(R.id.btMoreDetail2);
        btMoreDetail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(m_Runnable);
                Intent intenti1 = new Intent(FP_CostRevenue_Overview.this, FP_CostRevenue_Overview_By_Branch.class);
                startActivity(intenti1);
            }
        });

        //chart header
        TextView txtChartRevenueDailyPeriodView = (TextView) findViewById(R.id.txtChart_Revenue_Daily_Period);
        // The three daily chart headers show a single day, such as "[ 07 Mar YYYY ]". updateDate2
        // does not rewrite them because it refetches only month-long data.
        txtChartRevenueDailyPeriodView.setText("[ " + today + " " + CheckMonth(month) + " " + year + " ]");
        //chart header
        TextView txtDailyPiledPeriodView = (TextView) findViewById(R.id.txtChart_Revenue_Daily_Pile_Period);
        txtDailyPiledPeriodView.setText("[ " + today + " " + CheckMonth(month) + " " + year + " ]");
        //chart header
        TextView textChartRevenue_Daily_ByJob_Period = (TextView) findViewById(R.id.txtChartRevenue_Daily_ByJob_Period);
        textChartRevenue_Daily_ByJob_Period.setText("[ " + today + " " + CheckMonth(month) + " " + year + " ]");

        //chart header
        TextView textViewChart_Revenue_Monthly_Period = (TextView) findViewById(R.id.txtChart_Revenue_Monthly_Period);
        textViewChart_Revenue_Monthly_Period.setText("[ 1 - " + today + " " + CheckMonth(month) + " " + year + " ]");
        // RackMonthPicker reports a 1-based month. MONTHS[month - 1] gives the full name and the
        // "00" pattern pads the number, so picking March calls updateDate2(year, "03", "March").
        // The four monthly headers install the same callback, so a pick from any of them refreshes
        // every monthly chart and header.
        textViewChart_Revenue_Monthly_Period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(FP_CostRevenue_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                // Index 0 is January, hence month - 1. A month outside 1-12 would
                                // throw ArrayIndexOutOfBoundsException here.
                                final String[] MONTHS = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String selectMonth = MONTHS[month - 1];
                                DecimalFormat formatter = new DecimalFormat("00");  //format with 2 digit
                                String smonth = formatter.format(month);
                                updateDate2(Integer.toString(year), smonth, selectMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                // Cancel only closes the picker; no request is sent and the
                                // headers keep their text.
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        // Same view as textViewBarChartRevenue earlier in onCreate. The listener set here replaces
        // the earlier one and is the one that stays.
        TextView textViewBarChartRevenueView = (TextView) findViewById(R.id.textViewBarChartRevenue);
        textViewBarChartRevenueView.setText("[ 1 - " + today + " " + CheckMonth(month) + " " + year + " ]");
        textViewBarChartRevenueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(FP_CostRevenue_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                final String[] MONTHS = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String selectMonth = MONTHS[month - 1];
                                DecimalFormat formatter = new DecimalFormat("00");  //format with 2 digit
                                String smonth = formatter.format(month);
                                updateDate2(Integer.toString(year), smonth, selectMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        TextView textViewBarChartPaper = (TextView) findViewById(R.id.textViewBarChartPaper);
        textViewBarChartPaper.setText("[ 1 - " + today + " " + CheckMonth(month) + " " + year + " ]");
        // Picking a month here goes through the same updateDate2, so it also changes the revenue,
        // payment-channel and monthly printer headers.
        textViewBarChartPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(FP_CostRevenue_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                final String[] MONTHS = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String selectMonth = MONTHS[month - 1];
                                DecimalFormat formatter = new DecimalFormat("00");  //format with 2 digit
                                String smonth = formatter.format(month);
                                updateDate2(Integer.toString(year), smonth, selectMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        TextView textViewFastPrintReportRevenueByChanelView = (TextView) findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod);
        textViewFastPrintReportRevenueByChanelView.setText("[ 1 - " + today + " " + CheckMonth(month) + " " + year + " ]");
        textViewFastPrintReportRevenueByChanelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(FP_CostRevenue_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                final String[] MONTHS = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String selectMonth = MONTHS[month - 1];
                                DecimalFormat formatter = new DecimalFormat("00");  //format with 2 digit
                                String smonth = formatter.format(month);
                                updateDate2(Integer.toString(year), smonth, selectMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
    }

    /**
     * Refetches the month-long feeds for a picked month: the monthly printer bands
     * (GetPrinterRevenuesMonthly) and the daily revenue rows (Revenue), which feed the revenue,
     * paper and payment-channel charts. It then rewrites the four monthly headers as " [March YYYY
     * ]"-style text. The daily charts for today are left as they are.
     */
    protected void updateDate2(String selYear, String selMonth, String selMonthName) {
        // calendar was captured when the activity was built, so the current month here means that
        // month. Adding 1 makes it 1-based to match selMonth.
        month = calendar.get(Calendar.MONTH) + 1;
        Integer currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        //fomat month and day to 2 digit//
        DecimalFormat formatter_month_day = new DecimalFormat("00");
        String smonth2 = "";
        String sday = "";

        // Picking the month and year the activity was created in ends the range at today, e.g.
        // "2024-03-07". Any other month ends on its last day. selMonth must be numeric text, since
        // Integer.valueOf throws NumberFormatException otherwise.
        if (month == Integer.valueOf(selMonth) && calendar.get(Calendar.YEAR) == Integer.valueOf(selYear)) {
            month = Integer.valueOf(selMonth);
            this.year = Integer.valueOf(selYear);
            // The "00" pattern pads single digits, so 3 becomes "03" and the day 7 becomes "07";
            // 12 stays "12".
            smonth2 = formatter_month_day.format(Integer.valueOf(selMonth));
            sday = formatter_month_day.format(currentDay);
        } else {
            this.year = Integer.valueOf(selYear);
            month = Integer.valueOf(selMonth);
            //day 0 of the next month is the last day of the selected month
            Date date = new GregorianCalendar(this.year, month, 0).getTime();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting as yyyy-MM-dd and taking characters 8-10 reads the day. For selMonth "02"
            // in a leap year, GregorianCalendar(year, 2, 0) lands on the 29th, so lastdays becomes
            // 29 and the range ends on "-02-29".
            this.lastdays = Integer.parseInt(formatter.format(date).substring(8, 10));
            Log.d("lastday2", formatter.format(date).substring(8, 10));
            smonth2 = formatter_month_day.format(month);
            sday = formatter_month_day.format(lastdays);
        }
        //Start Get Revenue By Month Data
        String startDateRM, endDateRM;
        // Both ranges start on day 01 and use selYear as given, so selYear must already be four
        // digits for the query to be a YYYY-MM-DD date.
        startDateRM = selYear + "-" + smonth2 + "-01";
        endDateRM = selYear + "-" + smonth2 + "-" + sday;
        //Get Printer Revenue By Day In Monthly
        String RequestURL23R = "https://reports.example/api/v3/reports/countries/" + session.FashPrint_CountryCode + "/printerRevenues";
        String RequestURL24R = RequestURL23R + "?startDate=" + startDateRM;
        String RequestURL25R = RequestURL24R + "&endDate=" + endDateRM;
        String RequestURL26R = RequestURL25R + "&groupBy=date";
        // The reply, tagged GetPrinterRevenuesMonthly, redraws the four-band stacked chart for the
        // picked month.
        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL26R, "GetPrinterRevenuesMonthly");
        TextView txtChartRevenueMonthlyPeriod = (TextView) findViewById(R.id.txtChart_Revenue_Monthly_Period);
        txtChartRevenueMonthlyPeriod.setText(" [" + selMonthName + " " + selYear + " " + "]");
        //stop get revenue by month data
        //Start Get Revenue By Day Data
        String startDate, endDate;
        startDate = selYear + "-" + smonth2 + "-01";
        endDate = selYear + "-" + smonth2 + "-" + sday;
        String RequestURL23 = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
        String RequestURL24 = RequestURL23 + "?startDate=" + startDate;
        String RequestURL25 = RequestURL24 + "&endDate=" + endDate;
        // The reply, tagged Revenue, redraws the three daily-revenue combined charts for the
        // picked month. Its handler also calls PD.dismiss, which has no visible effect once the
        // dialog is gone.
        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL25, "Revenue");
        TextView textViewBarChartRevenue = (TextView) findViewById(R.id.textViewBarChartRevenue);
        textViewBarChartRevenue.setText(" [" + selMonthName + " " + selYear + " " + "]");
        //stop get revenue by day data
        TextView textViewBarChartPaper = (TextView) findViewById(R.id.textViewBarChartPaper);
        textViewBarChartPaper.setText(" [" + selMonthName + " " + selYear + " " + "]");
        TextView textViewFastPrintReportRevenueByChanel = (TextView) findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod);
        textViewFastPrintReportRevenueByChanel.setText(" [" + selMonthName + " " + selYear + " " + "]");

    }

    /**
     * Logs the page view, registers the receiver for "IPSWebService" broadcasts and schedules the
     * first refresh one minute out. Replies broadcast while the activity is paused are not
     * received, because onPause unregisters the receiver.
     */
    @Override
    protected void onResume() {
        String AppName = getResources().getString(R.string.app_name2);
        String PageName = "FP_CostRevenue_Overview";
        String hostWSName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        // The log request goes to the host named by the hostWSName resource, not to the reports
        // service. It carries app, page, employee, account and agent values as query parameters,
        // and its reply is tagged IpsLog.
        String RequestURL = hostWSName + "/ws/api/IPS/AppLog/";
        String RequestURL2 = RequestURL + "?AppName=" + AppName;
        String RequestURL3 = RequestURL2 + "&PageName=" + PageName;
        String RequestURL4 = RequestURL3 + "&EmpId=" + session.EmpId;
        String RequestURL5 = RequestURL4 + "&Account=" + session.UserAccount;
        String RequestURL6 = RequestURL5 + "&agentid=" + agentid;
        String RequestURL7 = RequestURL6 + "&agentcode=" + agentcode;

        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL7, "IpsLog");

        IntentFilter IntentFilterObj = new IntentFilter("IPSWebService");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, IntentFilterObj);
        // The refresh starts again with the receiver; onPause stops both.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The refresh is stopped first, so no new request is started while the receiver that would
        // handle its reply is unregistered.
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
        // Up navigation stops the refresh and starts FP_Overview with the extra "position" set to
        // "0". It starts a new activity rather than finishing this one.
        switch (item.getItemId()) {
            case android.R.id.home:
                mHandler.removeCallbacks(m_Runnable);
                Intent intentback = new Intent(FP_CostRevenue_Overview.this, FP_Overview.class);
                intentback.putExtra("position", "0");
                startActivity(intentback);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back does not finish this activity. It opens
        // FP_Overview with position "0", the same as the up arrow.
        mHandler.removeCallbacks(m_Runnable);
        Intent intentback = new Intent(FP_CostRevenue_Overview.this, FP_Overview.class);
        intentback.putExtra("position", "0");
        startActivity(intentback);
    }

    /**
     * Turns a month number string into a three-letter English name, so "03" and "3" both give
     * "Mar". A number outside 1-12 matches no case and returns an empty string. Text that is not
     * an integer makes Integer.valueOf throw NumberFormatException.
     */
    public String CheckMonth(String txtMonth) {
        String cMonth = "";
        switch (Integer.valueOf(txtMonth)) {
            case 1:
                cMonth = "Jan";
                break;
            case 2:
                cMonth = "Feb";
                break;
            case 3:
                cMonth = "Mar";
                break;
            case 4:
                cMonth = "Apr";
                break;
            case 5:
                cMonth = "May";
                break;
            case 6:
                cMonth = "Jun";
                break;
            case 7:
                cMonth = "Jul";
                break;
            case 8:
                cMonth = "Aug";
                break;
            case 9:
                cMonth = "Sep";
                break;
            case 10:
                cMonth = "Oct";
                break;
            case 11:
                cMonth = "Nov";
                break;
            case 12:
                cMonth = "Dec";
                break;
        }

        return cMonth;
    }

    //Pie Chart
    private void addDataPie(PieChart chartAmount
            , float[] amountPie, String[] xDataPie, String TotalDataString) {

        // Draws one slice per value, named by the label at the same index, with "Total: " plus
        // TotalDataString as the chart description. xDataPie needs at least as many labels as
        // amountPie has values.
        chartAmount.getLegend().setEnabled(false);  //legend off
        chartAmount.setDrawSliceText(false);  //hide slice labels
        chartAmount.setHoleRadius(15f); //hole in the middle
        chartAmount.setTransparentCircleRadius(20f);  //radius transparent highlight center

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals1 = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Labels are copied in order, so label q names the value at index q.
        for (int q = 0; q < xDataPie.length; q++) {
            xVals1.add(xDataPie[q]);
        }

        // ZeroDataCount counts values that are zero or negative. Both branches still add the
        // entry, so each value keeps its index.
        int ZeroDataCount = 0;
        for (int j = 0; j < amountPie.length; j++) {
            if (amountPie[j] > 0) {
                yVals.add(new Entry(amountPie[j], j));
            } else {
                yVals.add(new Entry(amountPie[j], j));
                ZeroDataCount = ZeroDataCount + 1;
            }
        }

        // When no value is above zero, a 100-unit "No Data" slice is appended after them. For {0,
        // 0} the chart gets entries 0, 0 and 100, and the label list gains "No Data", so the pie
        // is a full circle instead of empty.
        if (ZeroDataCount == amountPie.length) {
            yVals.add(new Entry(100f, 0));
            xVals1.add("No Data");
            colors.add(Color.GRAY);
        }

        PieDataSet dataSet = new PieDataSet(yVals, "");

        // Colours go to slices in list order, starting with grey. The template palettes appended
        // below extend the list beyond the hand-picked colours.
        colors.add(Color.GRAY);
        colors.add(Color.rgb(255, 51, 51));
        colors.add(Color.rgb(0, 128, 255));
        colors.add(Color.rgb(0, 153, 0));
        colors.add(Color.rgb(255, 160, 122));  //LightSalmon
        colors.add(Color.rgb(186, 85, 211));  //MediumOrchid
        colors.add(Color.rgb(0, 204, 204));  //Turquoise
        colors.add(Color.rgb(128, 128, 0));  //Olive
        colors.add(Color.rgb(255, 0, 255));  //Magenta
        colors.add(Color.rgb(250, 128, 114)); //Salmon

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData data = new PieData(xVals1, dataSet);
        // This PercentFormatter is replaced a few steps down by MyValueFormatter, so slice values
        // show as grouped whole numbers, not percentages.
        data.setValueFormatter(new PercentFormatter());

        chartAmount.setDescription("Total: " + TotalDataString);

        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor((Color.BLACK));

        // The legend is turned back on here, below the chart, overriding the earlier
        // setEnabled(false). Slice text stays hidden, so slice names appear only in the legend.
        Legend l = chartAmount.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setWordWrapEnabled(true);

        chartAmount.setData(data);

        // Clearing highlights drops any slice selected in the previous data before the redraw.
        chartAmount.highlightValues(null);
        chartAmount.animateY(500);
        chartAmount.invalidate();
    }

    /**
     * Draws a single-series bar chart with drag, scaling and zoom turned off, one bar per value
     * and horizontal labels. The legend reads "Total Printer= " plus TotalDataString. xDataBar
     * needs a label for every value index.
     */
    private void addDataBar1(BarChart chartAmount
            , float[] amountBar, String[] xDataBar, String TotalDataString) {
        chartAmount.getLegend().setEnabled(true);  //call legend
        chartAmount.setDragEnabled(false);
        chartAmount.setScaleEnabled(false);
        chartAmount.setBorderWidth(200f);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int j = 0; j < amountBar.length; j++) {
            // Zero and non-zero values both get an entry at index j, so every label keeps its bar
            // position even when the bar is empty.
            if (amountBar[j] == 0) {
                yVals1.add(new BarEntry(0, j));
            } else {
                yVals1.add(new BarEntry(amountBar[j], j));
            }
        }

        ArrayList<String> xVals1 = new ArrayList<String>();
        for (int q = 0; q < xDataBar.length; q++) {
            xVals1.add(xDataBar[q]);
        }

        // TotalDataString is appended as the legend text for the one data set, such as "Total
        // Printer= 60 Unit".
        BarDataSet set1 = new BarDataSet(yVals1, "Total Printer= " + TotalDataString);
        set1.setColor(Color.rgb(0, 128, 255)); //bar color
        set1.setBarSpacePercent(50f); //space between bars

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        // BarData pairs the label list with entries by index, so entry j sits under xVals1[j].
        BarData data = new BarData(xVals1, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor((Color.BLACK));
        data.setValueFormatter(new MyValueFormatter());

        Legend l = chartAmount.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setWordWrapEnabled(true);

        chartAmount.setDescription("");  //แสดงข้อความบอกเกี่ยวกับกราฟ
        chartAmount.setData(data);

        XAxis xAxis = chartAmount.getXAxis(); //ดึงข้อมูลในแนวแกน X
        xAxis.setLabelsToSkip(0);  //แสดงผลทุก ๆ 1 ค่า
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //ให้แกน X เป็นป้ายอยู่ด้านล่าง
        xAxis.setLabelRotationAngle(0f);
        xAxis.setTextSize(8);  //ขนาดตัวอักษร label
        chartAmount.setExtraBottomOffset(15); //กำหนดระยะขอบล่างให้มากขึ้น Label มองเห็นส่วนล่างได้ชัดเจน
        chartAmount.setExtraRightOffset(5); // ให้เหลือมุมด้านขวาจะได้เห็นค่าบางส่วน

        // Only the left axis is drawn; the right axis is disabled.
        chartAmount.getAxisRight().setEnabled(false);

        chartAmount.highlightValues(null);
        chartAmount.setPinchZoom(false);
        chartAmount.setDoubleTapToZoomEnabled(false);

        chartAmount.animateXY(500, 500);
        chartAmount.invalidate();
    }

    //Date======================================================
    protected void updateDate() {

        // Runs after the date picker's onDateSet. It turns the picker's 0-based mMonth into
        // 1-based mMonth2, builds a month range as updateDate2 does, requests the daily report
        // with the tag CustomerAndNewUser and rewrites two headers with the picked month and year.
        int mMonth2 = mMonth + 1;
        String sm2 = "";
        if (mMonth2 < 10) {
            sm2 = "0" + Integer.toString(mMonth2);
        } else {
            sm2 = Integer.toString(mMonth2);
        }

        if (mMonth2 < 10) {
            sm2 = "" + Integer.toString(mMonth2);
        } else {
            sm2 = Integer.toString(mMonth2);
        }
        final String[] MONTHS = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        // mMonth2 is 1-12, so MONTHS[mMonth2 - 1] gives the full month name for the headers.
        String selectMonth = MONTHS[mMonth2 - 1];
        String sy2 = Integer.toString(mYear);

        month = calendar.get(Calendar.MONTH) + 1;
        Integer currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        //fomat month and day to 2 digit//
        DecimalFormat formatter_month_day = new DecimalFormat("00");
        String smonth2 = "";
        String sday = "";
        // Only the month number is compared with calendar's month. A match ends the range at
        // calendar's day of month, so day 7 gives an end date ending in "-07"; any other month
        // ends on its last day.
        if (month == mMonth2) {
            month = mMonth2;
            this.year = mYear;
            smonth2 = formatter_month_day.format(mMonth2);
            sday = formatter_month_day.format(currentDay);
        } else {
            this.year = mYear;
            month = mMonth2;
            //day 0 of the next month is the last day of the selected month
            Date date = new GregorianCalendar(this.year, month, 0).getTime();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // For month 4, GregorianCalendar(year, 4, 0) is the 30th, so lastdays becomes 30 and
            // sday "30".
            this.lastdays = Integer.parseInt(formatter.format(date).substring(8, 10));
            Log.d("lastday2", formatter.format(date).substring(8, 10));
            smonth2 = formatter_month_day.format(month);
            sday = formatter_month_day.format(lastdays);
        }
        //Start Get Revenue By Month Data
        String startDate, endDate;
        // sy2 is mYear as plain text, so the range is YYYY-MM-01 to YYYY-MM-sday for four-digit
        // years.
        startDate = sy2 + "-" + smonth2 + "-01";
        endDate = sy2 + "-" + smonth2 + "-" + sday;

        Log.d("addDataMultiLine", "mMonthClick=" + mMonth);

        //Chart Revenue By Day In Monthly
        String RequestURL23 = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
        String RequestURL24 = RequestURL23 + "?startDate=" + startDate;
        String RequestURL25 = RequestURL24 + "&endDate=" + endDate;
        // The reply comes back to the receiver with the tag CustomerAndNewUser.
        MyUtilities.StartWebService(FP_CostRevenue_Overview.this, RequestURL25, "CustomerAndNewUser");

        TextView textViewBarChartRevenueView = (TextView) findViewById(R.id.textViewBarChartRevenue);
        textViewBarChartRevenueView.setText(" [" + selectMonth + " " + mYear + " " + "]");
        TextView textViewBarChartPaper = (TextView) findViewById(R.id.textViewBarChartPaper);
        textViewBarChartPaper.setText(" [" + selectMonth + " " + mYear + " " + "]");

    }

    /**
     * Builds a DatePickerDialog preset to mYear, mMonth and mDay, and tries to hide its day column
     * through reflection. It searches the dialog class's own declared fields for one named
     * mDatePicker, then that field's type for mDayPicker or mDaySpinner, and sets the found view
     * to GONE. If no name matches, nothing is hidden. Any reflection error is caught and ignored,
     * so the dialog still opens with the day column visible.
     */
    private DatePickerDialog customDatePicker() {
        DatePickerDialog BackDatedialog = new DatePickerDialog(FP_CostRevenue_Overview.this, mDateSetListner, mYear, mMonth, mDay);
        try { //ซ่อนวัน เหลือเลือกเดือน ปี
            BackDatedialog.setTitle("เลือกเดือน ปี");
            // getDeclaredFields lists only fields declared on the dialog's runtime class itself,
            // not those inherited from its superclasses.
            Field[] datePickerDialogFields = BackDatedialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(BackDatedialog);
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        // Either field name is accepted; only a field whose value is a View can be
                        // hidden, since the value is cast to View.
                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }

        return BackDatedialog;
    }

    /**
     * Stores the picked year, 0-based month and day in mYear, mMonth and mDay, then calls
     * updateDate, which reads those fields.
     */
    DatePickerDialog.OnDateSetListener mDateSetListner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDate();

        }
    };

    /**
     * Zoomable version of addDataBar1. Drag, scaling, pinch and double-tap zoom are on, labels are
     * turned 90 degrees with a 30-unit bottom offset so upright labels fit, the Y animation lasts
     * 5 seconds, and the legend shows TotalDataString with no prefix.
     */
    private void addDataBar(BarChart chartAmount
            , float[] amountBar, String[] xDataBar, String TotalDataString) {
        chartAmount.getLegend().setEnabled(true);  //call legend
        chartAmount.setDragEnabled(true);
        chartAmount.setScaleEnabled(true);
        chartAmount.setBorderWidth(200f);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int j = 0; j < amountBar.length; j++) {
            // Every value, zero included, gets an entry at its own index, keeping bars aligned
            // with xDataBar labels.
            if (amountBar[j] == 0) {
                yVals1.add(new BarEntry(0, j));
            } else {
                yVals1.add(new BarEntry(amountBar[j], j));
            }
        }

        ArrayList<String> xVals1 = new ArrayList<String>();
        for (int q = 0; q < xDataBar.length; q++) {
            xVals1.add(xDataBar[q]);
        }

        BarDataSet set1 = new BarDataSet(yVals1, TotalDataString);
        set1.setColor(Color.rgb(0, 128, 255)); //bar color
        set1.setBarSpacePercent(50f); //space between bars

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals1, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor((Color.BLACK));
        data.setValueFormatter(new MyValueFormatterWeek());

        Legend l = chartAmount.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setWordWrapEnabled(true);

        chartAmount.setDescription("");  //แสดงข้อความบอกเกี่ยวกับกราฟ
        chartAmount.setData(data);

        XAxis xAxis = chartAmount.getXAxis(); //ดึงข้อมูลในแนวแกน X
        xAxis.setLabelsToSkip(0);  //แสดงผลทุก ๆ 1 ค่า
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //ให้แกน X เป็นป้ายอยู่ด้านล่าง
        // Labels stand vertically, which lets long labels sit under narrow bars; the bottom offset
        // is larger than in addDataBar1 to make room for them.
        xAxis.setLabelRotationAngle(90f);
        xAxis.setTextSize(8);  //ขนาดตัวอักษร label
        chartAmount.setExtraBottomOffset(30); //กำหนดระยะขอบล่างให้มากขึ้น Label มองเห็นส่วนล่างได้ชัดเจน
        chartAmount.setExtraRightOffset(0f);
        chartAmount.getAxisRight().setEnabled(false);

        chartAmount.highlightValues(null);
        chartAmount.setPinchZoom(true);
        chartAmount.setDoubleTapToZoomEnabled(true);
        // The 5000 ms animation is ten times the 500 ms used by the other charts here.
        chartAmount.animateY(5000);
        chartAmount.invalidate();
    }

    /**
     * Formats chart values with thousands groups and no decimals. DecimalFormat rounds half-even
     * by default, so 1234.5 shows "1,234" and 1235.5 shows "1,236". As a non-static inner class it
     * needs an activity instance to be created.
     */
    public  class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatter() {
            mFormat = new DecimalFormat("#,###,###"); //,### show value 0,000
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Produces the same output as MyValueFormatter and is the formatter addDataBar sets on its
     * data.
     */
    public  class MyValueFormatterWeek implements ValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatterWeek() {
            mFormat = new DecimalFormat("#,###,###"); //,### show value 0,000
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Draws a combined chart from three series of equal length: the first two as a two-part
     * stacked bar per x label and the third as yellow dots over the bars. LabelMonth supplies the
     * x labels and must be as long as the series. LabelYear needs at least three entries: two
     * stack names and the dot series name. The receiver passes mono, colour and their sum, so each
     * dot marks its stacked bar's total.
     */
    private void addDataCombineChartProduction2(CombinedChart chart
            , float[] LocalNetYear
            , float[] LocalNetYear2
            , float[] LocalNetYear3
            , String[] LabelMonth
            , String[] LabelYear) {

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        // Bars are drawn before scatter, so the total dots sit on top of the bars.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        ArrayList<String> xVals = new ArrayList<String>();
        for (int q = 0; q < LabelMonth.length; q++) {
            xVals.add(LabelMonth[q]);
        }

        // CombinedData takes the x labels once; the bar and scatter data both place entry j under
        // xVals[j].
        CombinedData data = new CombinedData(xVals);

        //combined data / BarChart
        data.setData(generateBarDataProduction2(LocalNetYear, LocalNetYear2, LabelYear));
        //combined data / ScatterChart
        data.setData(generateScatterData(LocalNetYear3, LabelYear[2]));  //call dateset scatter ต้องอยู่ในส่วนของ CombinedChart.DrawOrder

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setWordWrapEnabled(true);

        chart.setDescription("");  // set the description
        chart.setData(data);

        // Only the left axis shows values and grid lines; the right axis is disabled further down.
        YAxis yAxisR = chart.getAxisLeft();
        yAxisR.setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //ให้แกน X เป็นป้ายอยู่ด้านล่าง
        xAxis.setLabelRotationAngle(60f);  //skew labels 60 degrees
        chart.setExtraBottomOffset(20f); //กำหนดระยะขอบล่างให้มากขึ้น Label มองเห็นส่วนล่างได้ชัดเจน
        chart.setExtraRightOffset(0f);
        chart.setExtraLeftOffset(0f);

        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        chart.getAxisRight().setEnabled(false);

        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        // Value labels are drawn inside the bar segments rather than above each bar.
        chart.setDrawValueAboveBar(false);
        chart.highlightValues(null);
        // Pinch and double-tap zoom were enabled above and are turned off here. The later calls
        // win, so the chart does not zoom.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    /**
     * Builds one stacked BarEntry per index from LocalNetYear[j] and LocalNetYear2[j], bottom to
     * top. The loop length comes from LocalNetYear, so LocalNetYear2 must be at least as long or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    private BarData generateBarDataProduction2(
            float[] LocalNetYear
            , float[] LocalNetYear2
            , String[] LabelYear
    ) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int j = 0; j < LocalNetYear.length; j++) {
            entries.add(new BarEntry(new float[]{LocalNetYear[j], LocalNetYear2[j]}, j));   //float[]{stacksize1,stacksize2,stacksize3,...}
        }
        BarDataSet set = new BarDataSet(entries, ""); //stacked bar chart
        // Stack labels name the parts bottom to top and appear in the legend. The receiver puts
        // the month totals into these labels, so the legend doubles as the totals display.
        set.setStackLabels(new String[]{LabelYear[0], LabelYear[1]});
        set.setColors(getColors2());  //call getColors function
        set.setBarSpacePercent(40f); //space between bars
        set.setValueTextSize(8f);
        set.setValueTextColor((Color.BLACK));
        set.setDrawValues(true); //enable draw value

        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0, 0, 0));

        d.addDataSet(set);
        return d;
    }

    /**
     * Index 0 colours the bottom stack part in grey and index 1 the top part in red, in the same
     * order as the stack labels.
     */
    private int[] getColors2() {
        int[] stacksize = new int[2];
        stacksize[0] = Color.GRAY;
        stacksize[1] = Color.rgb(255, 51, 51);
        return stacksize;
    }

    /**
     * Gives each value an entry at index j, so each dot lines up with the bar under the same x
     * label. The dots are yellow circles of size 7 with value labels drawn.
     */
    protected ScatterData generateScatterData(float[] MonthData, String LabelYear) {

        ScatterData d = new ScatterData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int j = 0; j < MonthData.length; j++) {
            // BarEntry is an Entry subclass, so a ScatterDataSet accepts it; only its single value
            // and index are used here.
            entries.add(new BarEntry(MonthData[j], j));
        }

        ScatterDataSet set = new ScatterDataSet(entries, LabelYear);
        set.setColor(Color.YELLOW);
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set.setScatterShapeSize(7f);

        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0, 0, 0));

        d.addDataSet(set);

        return d;
    }


    /**
     * Same layout as addDataCombineChartProduction2, with a three-part stack and the fourth series
     * as dots, so LabelYear needs four entries. The receiver passes the three daily
     * payment-channel amounts and their daily sum as the dots.
     */
    private void addDataCombineChartProduction3(CombinedChart chart
            , float[] LocalNetYear
            , float[] LocalNetYear2
            , float[] LocalNetYear3
            , float[] LocalNetYear4
            , String[] LabelMonth
            , String[] LabelYear) {

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        ArrayList<String> xVals = new ArrayList<String>();
        for (int q = 0; q < LabelMonth.length; q++) {
            xVals.add(LabelMonth[q]);
        }

        CombinedData data = new CombinedData(xVals);

        //combined data / BarChart
        data.setData(generateBarDataProduction3(LocalNetYear, LocalNetYear2, LocalNetYear3, LabelYear));
        //combined data / ScatterChart
        data.setData(generateScatterData(LocalNetYear4, LabelYear[3]));  //call dateset scatter ต้องอยู่ในส่วนของ CombinedChart.DrawOrder

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setWordWrapEnabled(true);

        chart.setDescription("");  // set the description
        chart.setData(data);

        YAxis yAxisR = chart.getAxisLeft();
        yAxisR.setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //ให้แกน X เป็นป้ายอยู่ด้านล่าง
        xAxis.setLabelRotationAngle(60f);  //skew labels 60 degrees
        chart.setExtraBottomOffset(20f); //กำหนดระยะขอบล่างให้มากขึ้น Label มองเห็นส่วนล่างได้ชัดเจน
        chart.setExtraRightOffset(0f);
        chart.setExtraLeftOffset(0f);

        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        chart.getAxisRight().setEnabled(false);

        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.setDrawValueAboveBar(false);
        chart.highlightValues(null);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    /**
     * Stacks index j of the three arrays bottom to top. LocalNetYear sets the bar count, so the
     * other two must be at least as long. getColors3 colours the parts in the order of
     * LabelYear[0..2].
     */
    private BarData generateBarDataProduction3(
            float[] LocalNetYear
            , float[] LocalNetYear2
            , float[] LocalNetYear3
            , String[] LabelYear
    ) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int j = 0; j < LocalNetYear.length; j++) {
            entries.add(new BarEntry(new float[]{LocalNetYear[j], LocalNetYear2[j], LocalNetYear3[j]}, j));   //float[]{stacksize1,stacksize2,stacksize3,...}
        }
        BarDataSet set = new BarDataSet(entries, ""); //stacked bar chart
        set.setStackLabels(new String[]{LabelYear[0], LabelYear[1], LabelYear[2]});
        set.setColors(getColors3());  //call getColors function
        set.setBarSpacePercent(40f); //space between bars
        set.setValueTextSize(8f);
        set.setValueTextColor((Color.BLACK));
        set.setDrawValues(true); //enable draw value

        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0, 0, 0));

        d.addDataSet(set);
        return d;
    }

    /**
     * Blue, green and red colour the first, second and third stack parts, matching the stack label
     * order.
     */
    private int[] getColors3() {
        int[] stacksize = new int[3];
        stacksize[0] = Color.rgb(0, 128, 255);
        stacksize[1] = Color.rgb(0, 153, 0);
        stacksize[2] = Color.rgb(255, 51, 51);
        return stacksize;
    }


    /**
     * Four-part stacked bars with no dot series. LabelYear[0..3] name the stacks in the legend,
     * bottom to top. The receiver feeds it the four printer-band counts per day.
     */
    private void addDataCombineChartProduction4(CombinedChart chart
            , float[] LocalNetYear
            , float[] LocalNetYear2
            , float[] LocalNetYear3
            , float[] LocalNetYear4
            , float[] LocalNetYear5
            , String[] LabelMonth
            , String[] LabelYear) {

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        ArrayList<String> xVals = new ArrayList<String>();
        for (int q = 0; q < LabelMonth.length; q++) {
            xVals.add(LabelMonth[q]);
        }

        CombinedData data = new CombinedData(xVals);

        //combined data / BarChart
        data.setData(generateBarDataProduction4(LocalNetYear, LocalNetYear2, LocalNetYear3, LocalNetYear4, LabelYear));

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setWordWrapEnabled(true);

        chart.setDescription("");  // set the description
        chart.setData(data);

        YAxis yAxisR = chart.getAxisLeft();
        yAxisR.setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //ให้แกน X เป็นป้ายอยู่ด้านล่าง
        xAxis.setLabelRotationAngle(60f);  //skew labels 60 degrees
        chart.setExtraBottomOffset(20f); //กำหนดระยะขอบล่างให้มากขึ้น Label มองเห็นส่วนล่างได้ชัดเจน
        chart.setExtraRightOffset(0f);
        chart.setExtraLeftOffset(0f);

        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        chart.getAxisRight().setEnabled(false);

        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.setDrawValueAboveBar(false);
        chart.highlightValues(null);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    /**
     * Stacks index j of the four arrays bottom to top with the colours from getColors4: light
     * grey, red, blue, green. The first array's length sets the number of bars.
     */
    private BarData generateBarDataProduction4(
            float[] LocalNetYear
            , float[] LocalNetYear2
            , float[] LocalNetYear3
            , float[] LocalNetYear4
            , String[] LabelYear
    ) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int j = 0; j < LocalNetYear.length; j++) {
            entries.add(new BarEntry(new float[]{LocalNetYear[j], LocalNetYear2[j], LocalNetYear3[j], LocalNetYear4[j]}, j));   //float[]{stacksize1,stacksize2,stacksize3,...}
        }
        BarDataSet set = new BarDataSet(entries, ""); //stacked bar chart
        set.setStackLabels(new String[]{LabelYear[0], LabelYear[1], LabelYear[2], LabelYear[3]});
        set.setColors(getColors4());  //call getColors function
        set.setBarSpacePercent(40f); //space between bars
        set.setValueTextSize(8f);
        set.setValueTextColor((Color.BLACK));
        set.setDrawValues(true); //enable draw value

        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0, 0, 0));

        d.addDataSet(set);
        return d;
    }

    private int[] getColors4() {
        int[] stacksize = new int[4];
        stacksize[0] = Color.rgb(211, 211, 211);
        stacksize[1] = Color.rgb(255, 51, 51);
        stacksize[2] = Color.rgb(0, 128, 255);
        stacksize[3] = Color.rgb(0, 153, 0);

        return stacksize;
    }

    //Onclick listView=========================================
    public class ImageAdapterCustomerBranch extends BaseAdapter {
        /**
         * context is used only to get the layout inflater. Rows come from the outer MyArrList,
         * read again on every call.
         */
        private Context context;
        public ImageAdapterCustomerBranch(Context c) {
            context = c;
        }
        /**
         * The size is read live from MyArrList, so the field must hold a list before this adapter
         * is attached to a view.
         */
        public int getCount() {
            return MyArrList.size();
        }
        /**
         * Returns the position itself, not the row map. Code needing row data reads the outer list
         * by position, as the click listeners in the receiver do.
         */
        public Object getItem(int position) {
            return position;

        }
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and fills four columns from the row map at
         * position. An empty numberOfJobs or revenue string is shown as is, which is how a "No
         * data" placeholder row shows blank numbers. Any other value must parse as a float, so
         * "1234.5" shows "1,234" as a count and "1,234.50" as revenue.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_fp_customer_branch, null);
            }

            TextView ColNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
            ColNo.setText(MyArrList.get(position).get("No"));

            TextView ColName = (TextView) convertView.findViewById(R.id.ColAgencyName);
            ColName.setText(MyArrList.get(position).get("name"));

            TextView ColJob = (TextView) convertView.findViewById(R.id.ColAgencyAmount);
            if (MyArrList.get(position).get("numberOfJobs").equals("")) {
                ColJob.setText(MyArrList.get(position).get("numberOfJobs"));
            } else {
                ColJob.setText(formatter2.format(Float.valueOf(MyArrList.get(position).get("numberOfJobs"))));
            }

            TextView ColPerson = (TextView) convertView.findViewById(R.id.ColAgencyAmountPerson);
            if (MyArrList.get(position).get("revenue").equals("")) {
                ColPerson.setText(MyArrList.get(position).get("revenue"));
            } else {
                ColPerson.setText(formatter.format(Float.valueOf(MyArrList.get(position).get("revenue"))));
            }

            return convertView;
        }
    }

    /**
     * Same columns and formatting rules as ImageAdapterCustomerBranch, but reads MyArrList1, which
     * the Top5Profit reply fills.
     */
    public class ImageAdapterCustomerBranch1 extends BaseAdapter {
        private Context context;
        public ImageAdapterCustomerBranch1(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrList1.size();
        }
        public Object getItem(int position) {
            return position;

        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_fp_customer_branch, null);
            }

            TextView ColNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
            ColNo.setText(MyArrList1.get(position).get("No"));

            TextView ColName = (TextView) convertView.findViewById(R.id.ColAgencyName);
            ColName.setText(MyArrList1.get(position).get("name"));

            TextView ColJob = (TextView) convertView.findViewById(R.id.ColAgencyAmount);
            if (MyArrList1.get(position).get("numberOfJobs").equals("")) {
                ColJob.setText(MyArrList1.get(position).get("numberOfJobs"));
            } else {
                ColJob.setText(formatter2.format(Float.valueOf(MyArrList1.get(position).get("numberOfJobs"))));
            }

            TextView ColPerson = (TextView) convertView.findViewById(R.id.ColAgencyAmountPerson);
            if (MyArrList1.get(position).get("revenue").equals("")) {
                ColPerson.setText(MyArrList1.get(position).get("revenue"));
            } else {
                ColPerson.setText(formatter.format(Float.valueOf(MyArrList1.get(position).get("revenue"))));
            }

            return convertView;
        }
    }

    /**
     * Same as ImageAdapterCustomerBranch but reads MyArrList0. Each ":" in the printer name
     * becomes a line break, so "North:P01" shows on two lines.
     */
    public class ImageAdapterCostRevenueBranch extends BaseAdapter {
        private Context context;
        public ImageAdapterCostRevenueBranch(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrList0.size();
        }
        public Object getItem(int position) {
            return position;

        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_fp_customer_branch, null);
            }

            TextView ColNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
            ColNo.setText(MyArrList0.get(position).get("No"));

            TextView ColName = (TextView) convertView.findViewById(R.id.ColAgencyName);
            ColName.setText(MyArrList0.get(position).get("name").replace(":", "\n"));

            TextView ColJob = (TextView) convertView.findViewById(R.id.ColAgencyAmount);
            if (MyArrList0.get(position).get("numberOfJobs").equals("")) {
                ColJob.setText(MyArrList0.get(position).get("numberOfJobs"));
            } else {
                ColJob.setText(formatter2.format(Float.valueOf(MyArrList0.get(position).get("numberOfJobs"))));
            }

            TextView ColPerson = (TextView) convertView.findViewById(R.id.ColAgencyAmountPerson);
            if (MyArrList0.get(position).get("revenue").equals("")) {
                ColPerson.setText(MyArrList0.get(position).get("revenue"));
            } else {
                ColPerson.setText(formatter.format(Float.valueOf(MyArrList0.get(position).get("revenue"))));
            }

            return convertView;
        }
    }

    /**
     * Fills five columns from MyArrListJobPaper: number, name split onto lines at ":", job count,
     * mono sheets and colour sheets. Each count goes through formatter2 unless it is an empty
     * string.
     */
    public class ImageAdapterCostRevenueBranchByPaper extends BaseAdapter {
        private Context context;
        public ImageAdapterCostRevenueBranchByPaper(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrListJobPaper.size();
        }
        public Object getItem(int position) {
            return position;

        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                // This adapter alone uses the column_fp_cost_revenue_job layout, which has the
                // extra mono and colour paper columns.
                convertView = inflater.inflate(R.layout.column_fp_cost_revenue_job, null);
            }

            TextView ColNo = (TextView) convertView.findViewById(R.id.ColNo);
            ColNo.setText(MyArrListJobPaper.get(position).get("No"));

            TextView ColName = (TextView) convertView.findViewById(R.id.ColName);
            ColName.setText(MyArrListJobPaper.get(position).get("name").replace(":", "\n"));

            TextView ColJob = (TextView) convertView.findViewById(R.id.ColJob);
            if (MyArrListJobPaper.get(position).get("numberOfJobs").equals("")) {
                ColJob.setText(MyArrListJobPaper.get(position).get("numberOfJobs"));
            } else {
                ColJob.setText(formatter2.format(Float.valueOf(MyArrListJobPaper.get(position).get("numberOfJobs"))));
            }

            TextView ColMono = (TextView) convertView.findViewById(R.id.ColPaperMono);
            if (MyArrListJobPaper.get(position).get("paperOfMono").equals("")) {
                ColMono.setText(MyArrListJobPaper.get(position).get("paperOfMono"));
            } else {
                ColMono.setText(formatter2.format(Float.valueOf(MyArrListJobPaper.get(position).get("paperOfMono"))));
            }

            TextView ColColor = (TextView) convertView.findViewById(R.id.ColPaperColor);
            if (MyArrListJobPaper.get(position).get("paperOfColor").equals("")) {
                ColColor.setText(MyArrListJobPaper.get(position).get("paperOfColor"));
            } else {
                ColColor.setText(formatter2.format(Float.valueOf(MyArrListJobPaper.get(position).get("paperOfColor"))));
            }

            return convertView;
        }
    }

    //Get Data From WebService================================================
    private class MyReceiver extends BroadcastReceiver {

        /**
         * Handles a reply by its "return" extra, using the same tag strings this activity passes
         * to MyUtilities.StartWebService, and parses the "data" extra as a JSON object whose
         * "page" array holds the rows. Each branch catches only JSONException and shows its
         * message in a toast. Numeric text read with Integer.valueOf or Float.parseFloat must be
         * valid, since NumberFormatException is not caught here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String str_receiver = null;
            //Get Extra data included in the Intent
            str_receiver = intent.getStringExtra("return");
            // returndata is final so the listeners created below may capture it.
            final String returndata = intent.getStringExtra("data");

            //get Revenue By Branch
            if (str_receiver.equals("GetCostRevenueOverview")) {
                // Today's per-printer reply is parsed three more times from the same text after
                // this first check: for the revenue list, for the paper list and for the
                // mono/colour pie. An empty page returns here, so all later blocks can rely on at
                // least one row.
                JSONArray dataArray;
                try {
                    Log.d("returnData:", returndata);
                    JSONObject jsonRootObject = new JSONObject(returndata);
                    dataArray = jsonRootObject.getJSONArray("page");
                    if (dataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                //Job and revenue list per printer
                int totalJobs = 0;
                try {

                    Log.d("returnData:", returndata);

                    JSONObject jsonRootObject2 = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject2.getJSONArray("page");

                    MyArrList0 = new ArrayList<HashMap<String, String>>();

                    if (jsonArray2.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else {

                        if (jsonArray2.length() > 0) {

                            double sumRevenue = 0;

                            Log.d("ValueGraphTag", "DataArray=" + dataArray.length());

                            //at most the first 20 printers
                            for (int j = 0; j < 20 && j < jsonArray2.length(); j++) {
                                JSONObject row = jsonArray2.getJSONObject(j);
                                JSONObject printer = row.getJSONObject("printer");
                                // These reads keep nothing. A row missing numberOfUsedUsers, or
                                // holding a non-numeric value there, still throws JSONException
                                // here and ends this whole block in the catch.
                                row.getString("numberOfUsedUsers");
                                row.getDouble("numberOfUsedUsers");

                                Log.d("BranchName=", printer.getString("name"));

                                HashMap<String, String> map = new HashMap<String, String>();
                                int No = j + 1;
                                map.put("No", String.valueOf(No));
                                map.put("id", printer.getString("id"));
                                map.put("name", printer.getString("name"));
                                map.put("numberOfJobs", row.getString("count"));
                                map.put("numberOfUsedUsers", row.getString("numberOfUsedUsers"));
                                map.put("monoRevenue", row.getString("revenueMono"));
                                map.put("colorRevenue", row.getString("revenueColor"));
                                // revenueTotal is read as a double for the running sum and as its
                                // raw string for the row, which the adapter formats itself.
                                double revenue = row.getDouble("revenueTotal");
                                map.put("revenue", row.getString("revenueTotal"));

                                // count must be integer text, since Integer.valueOf rejects a
                                // value such as "12.0".
                                totalJobs = totalJobs + Integer.valueOf(row.getString("count"));

                                sumRevenue = sumRevenue + revenue;

                                MyArrList0.add(map);

                                // The adapter and the row-click listener are set again on every
                                // pass of the loop. The adapter reads MyArrList0 live, so after
                                // the last pass it covers all rows added.
                                final ExpandableHeightListView listViewAgency = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenue);
                                listViewAgency.setAdapter(new ImageAdapterCostRevenueBranch(FP_CostRevenue_Overview.this));
                                listViewAgency.setExpanded(true);

                                android.app.AlertDialog.Builder alert_agency = new android.app.AlertDialog.Builder(FP_CostRevenue_Overview.this);
                                LayoutInflater inflater_agency = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                listViewAgency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                        // A tap stores the row's printer id and name in session,
                                        // then opens FP_CostRevenue_Branch_Overview; that screen
                                        // is reached with those session values already set.
                                        session.FashPrint_PrinterCode = MyArrList0.get(position).get("id");
                                        session.FashPrint_PrinterName = MyArrList0.get(position).get("name");
                                        Intent showBranchRevenue2 = new Intent(FP_CostRevenue_Overview.this, FP_CostRevenue_Branch_Overview.class);
                                        startActivity(showBranchRevenue2);
                                    }
                                });

                            }

                            // These locals hide the formatter fields: jobs without decimals,
                            // revenue with two, so 1234.5 becomes "1,234.50".
                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            DecimalFormat formatter2 = new DecimalFormat("#,###,##0.00");
                            String s1 = formatter.format(totalJobs);

                            TextView txtTotalCostRevenueTotalJob = (TextView) findViewById(R.id.textViewCostRevenueTotalJob);
                            txtTotalCostRevenueTotalJob.setText(s1);

                            String s2 = formatter2.format(sumRevenue);
                            TextView txtTotalCostRevenueTotalRevenue = (TextView) findViewById(R.id.textViewCostRevenueTotalRevenue);
                            txtTotalCostRevenueTotalRevenue.setText(s2);

                            TextView textHeadRevenue = (TextView) findViewById(R.id.textHeadRevenue);
                            // The header shows today's revenue, kept in
                            // session.FastPrint_TotalRevenueDaily for the screens opened from here.
                            session.FastPrint_TotalRevenueDaily = String.valueOf(sumRevenue);
                            // String.valueOf(double) gives text such as "1234.5", which
                            // Float.valueOf reads back. The header then reads "1,234.50" followed
                            // by session.FastPrint_Currency.
                            String revenueDaily = formatter2.format(Float.valueOf(session.FastPrint_TotalRevenueDaily)) + " " + session.FastPrint_Currency;
                            textHeadRevenue.setText(revenueDaily);

                        } else {

                            MyArrList0 = new ArrayList<HashMap<String, String>>();
                            Log.d("categoryname=", "No Data");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("No", "");
                            map.put("name", "No data");
                            map.put("numberOfJobs", "");
                            map.put("revenue", "");
                            MyArrList0.add(map);

                            final ExpandableHeightListView listViewAgency = (ExpandableHeightListView) findViewById(R.id.listViewCustomerBranch);
                            listViewAgency.setAdapter(new ImageAdapterCostRevenueBranch(FP_CostRevenue_Overview.this));
                            listViewAgency.setExpanded(true);

                            //Text Total No Data
                            TextView txtTotalCashMonth = (TextView) findViewById(R.id.textViewCostRevenueTotalJob);
                            txtTotalCashMonth.setText("0");

                            //Text Total No Data
                            TextView txtTotalMonoMonth = (TextView) findViewById(R.id.textViewCostRevenueTotalRevenue);
                            txtTotalMonoMonth.setText("0");
                        }
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                //Job and paper list per printer
                int totalJobsPaper = 0;
                // Walks the same first 20 rows into MyArrListJobPaper, summing job counts and mono
                // and colour sheet counts for the three paper totals.
                try {

                    Log.d("returnData:", returndata);

                    JSONObject jsonRootObject2 = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject2.getJSONArray("page");

                    MyArrListJobPaper = new ArrayList<HashMap<String, String>>();

                    if (jsonArray2.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else {

                        if (jsonArray2.length() > 0) {

                            Log.d("ValueGraphTag", "DataArray=" + dataArray.length());

                            double sumPaperMono = 0;
                            double sumPaperColor = 0;

                            //at most the first 20 printers
                            for (int j = 0; j < 20 && j < jsonArray2.length(); j++) {
                                JSONObject row = jsonArray2.getJSONObject(j);
                                JSONObject printer = row.getJSONObject("printer");
                                row.getString("numberOfUsedUsers");
                                Log.d("BranchName=", printer.getString("name"));

                                HashMap<String, String> map = new HashMap<String, String>();
                                int No = j + 1;
                                map.put("No", String.valueOf(No));
                                map.put("id", printer.getString("id"));
                                map.put("name", printer.getString("name"));
                                map.put("numberOfJobs", row.getString("count"));
                                map.put("paperOfMono", row.getString("paperMono"));
                                map.put("paperOfColor", row.getString("paperColor"));
                                map.put("revenue", String.valueOf(row.getDouble("revenueTotal")));
                                map.put("numberOfUsedUsers", row.getString("numberOfUsedUsers"));
                                map.put("monoRevenue", row.getString("revenueMono"));
                                map.put("colorRevenue", row.getString("revenueColor"));

                                totalJobsPaper = totalJobsPaper + Integer.valueOf(row.getString("count")); //MFP Job

                                // paperMono and paperColor must be integer text because
                                // Integer.valueOf parses them. The sums are doubles but only ever
                                // receive whole numbers.
                                int paperMono = Integer.valueOf(row.getString("paperMono"));
                                sumPaperMono = sumPaperMono + paperMono;

                                int paperColor = Integer.valueOf(row.getString("paperColor"));
                                sumPaperColor = sumPaperColor + paperColor;

                                MyArrListJobPaper.add(map);

                                final ExpandableHeightListView listViewAgency = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueJobPaper);
                                listViewAgency.setAdapter(new ImageAdapterCostRevenueBranchByPaper(FP_CostRevenue_Overview.this));
                                listViewAgency.setExpanded(true);

                                android.app.AlertDialog.Builder alert_agency = new android.app.AlertDialog.Builder(FP_CostRevenue_Overview.this);
                                LayoutInflater inflater_agency = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                listViewAgency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                        session.FashPrint_PrinterCode = MyArrListJobPaper.get(position).get("id");
                                        session.FashPrint_PrinterName = MyArrListJobPaper.get(position).get("name");

                                        Intent showBranchRevenue2 = new Intent(FP_CostRevenue_Overview.this, FP_CostRevenue_Branch_Overview.class);
                                        startActivity(showBranchRevenue2);
                                    }
                                });

                            }

                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            // Both formatters here drop decimals, so sheet totals show as grouped
                            // whole numbers, such as "12,500".
                            DecimalFormat formatter2 = new DecimalFormat("#,###,##0");
                            String s1 = formatter.format(totalJobsPaper);

                            TextView txtTotalCostRevenueTotalJob = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalJob);
                            txtTotalCostRevenueTotalJob.setText(s1);

                            String s2 = formatter2.format(sumPaperMono);
                            TextView txtTotalMonoPaper = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalMono);
                            txtTotalMonoPaper.setText(s2);

                            String s3 = formatter2.format(sumPaperColor);
                            TextView txtTotalColorPaper = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalColor);
                            txtTotalColorPaper.setText(s3);

                        } else {

                            MyArrListJobPaper = new ArrayList<HashMap<String, String>>();
                            Log.d("categoryname=", "No Data");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("No", "");
                            map.put("name", "No data");
                            map.put("numberOfJobs", "");
                            map.put("revenue", "");
                            MyArrListJobPaper.add(map);


                            final ExpandableHeightListView listViewAgency = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueJobPaper);
                            listViewAgency.setAdapter(new ImageAdapterCostRevenueBranch(FP_CostRevenue_Overview.this));
                            listViewAgency.setExpanded(true);

                            //Text Total No Data
                            TextView txtTotalCashMonth = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalJob);
                            txtTotalCashMonth.setText("0");

                            //Text Total No Data
                            TextView txtTotalMonoPaper = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalMono);
                            txtTotalMonoPaper.setText("0");

                            //Text Total No Data
                            TextView txtTotalColorPaper = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalColor);
                            txtTotalColorPaper.setText("0");
                        }
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                //Mono / Color revenue pie
                try {
                    // Sums only the first 20 rows. Values1[0] collects mono revenue and Values1[1]
                    // colour revenue, and chartPieCost shows those two slices with the 20-row
                    // revenue total in its description.
                    JSONObject jsonRootObject4 = new JSONObject(returndata);
                    JSONArray jsonArray4 = jsonRootObject4.getJSONArray("page");

                    String[] Labels1 = new String[20];
                    String[] Labels0 = new String[2];
                    float[] Values1 = new float[2];
                    float[] Values2 = new float[20];

                    // dataArray was found non-empty before the early return, so this first branch
                    // is the one taken.
                    if (dataArray.length() > 0) {
                        float sumAmount = 0;
                        for (int j = 0; j < 20 && j < jsonArray4.length(); j++) {

                            JSONObject jsonObject = jsonArray4.getJSONObject(j);
                            JSONObject printer = jsonObject.getJSONObject("printer");
                            double revenueTotal = jsonObject.getDouble("revenueTotal");
                            double revenueMono = jsonObject.getDouble("revenueMono");
                            double revenueColor = jsonObject.getDouble("revenueColor");

                            String strMono = String.valueOf(revenueMono);
                            String strColor = String.valueOf(revenueColor);
                            String strTotal = String.valueOf(revenueTotal);

                            // For a name like "North:P01", split gives {"North", "P01"} and the
                            // label becomes "P01". A name without ":" is used whole.
                            String[] temp = printer.getString("name").split(":");

                            if (temp.length > 1) {
                                Labels1[j] = temp[1];
                            } else {
                                Labels1[j] = temp[0];
                            }

                            Values2[j] = Float.parseFloat(strTotal);

                            sumAmount = sumAmount + Float.valueOf(strTotal);

                            Values1[0] = Values1[0] + Float.valueOf(strMono);
                            Values1[1] = Values1[1] + Float.valueOf(strColor);

                            Labels0[0] = "Mono";
                            Labels0[1] = "Color";
                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                        String s1 = formatter.format(sumAmount);

                        PieChart chartPieAmount = (PieChart) findViewById(R.id.chartPieCost);
                        addDataPie(chartPieAmount, Values1, Labels0, s1 + " Baht");

                    } else {
                        String[] LabelsNoData = new String[1];
                        float[] ValuesNoData = new float[1];
                        LabelsNoData[0] = "";
                        ValuesNoData[0] = Float.parseFloat("0.0");
                        PieChart chartPieAmount = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(chartPieAmount, ValuesNoData, LabelsNoData, 0.0f + " Baht");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (str_receiver.equals("Revenue")) {
                // Handles daily rows for a month range, sent from onCreate, m_Runnable and
                // updateDate2. Each row gives mono and colour revenue, mono and colour sheets,
                // three payment-channel amounts and user counts. The per-day values and month
                // totals feed three combined charts, whose stack labels carry the totals.
                try {

                    // The dialog is dismissed before any parsing, so a reply that fails to parse
                    // still clears it.
                    PD.dismiss();

                    Log.d("returnData:", returndata);

                    JSONObject jsonRootObject2 = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject2.getJSONArray("page");

                    MyArrList = new ArrayList<HashMap<String, String>>();

                    if (jsonArray2.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if (jsonArray2.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + jsonArray2.length());

                        String[] xDataLabels = new String[jsonArray2.length()];
                        float[] MonoValues = new float[jsonArray2.length()];
                        float[] ColorValues = new float[jsonArray2.length()];
                        float[] Values1 = new float[jsonArray2.length()];
                        float[] Values2 = new float[jsonArray2.length()];
                        float[] Values3 = new float[jsonArray2.length()];
                        float[] Values4 = new float[jsonArray2.length()];
                        float[] Values5 = new float[jsonArray2.length()];
                        float[] Values6 = new float[jsonArray2.length()];
                        float[] Values7 = new float[jsonArray2.length()];
                        float[] Values8 = new float[jsonArray2.length()];

                        float[] Values11 = new float[jsonArray2.length()];
                        float[] Values12 = new float[jsonArray2.length()];

                        String[] Labels0 = new String[jsonArray2.length()];
                        String[] Labels2 = {"Mono", "Color", "Total"};
                        String[] Labels1 = {"AA Credit", "LinePay", "Omise", "Total"};
                        String[] Labels3 = new String[3];


                        double sumMONO = 0;
                        double sumCOLOR = 0;
                        double sumALL = 0;
                        double sumUser = 0;
                        double sumNewUser = 0;

                        double sumPaperMONO = 0;
                        double sumPaperCOLOR = 0;
                        double sumPaperALL = 0;

                        double sumOmise = 0;
                        double sumLine = 0;
                        double sumCredit = 0;
                        double sumCC = 0;


                        for (int j = 0; j < jsonArray2.length(); j++) {

                            JSONObject row = jsonArray2.getJSONObject(j);

                            String d = row.getString("date");
                            String usedUsers = row.getString("numberOfUsedUsers");
                            String newUsers = row.getString("numberOfNewUsers");

                            //day of month without leading zero
                            if (d.substring(8, 9).equals("0")) {
                                // Characters 8-10 of a YYYY-MM-DD date are the day: "07" becomes
                                // the label "7" and "17" stays "17". date must be at least 10
                                // characters long.
                                Labels0[j] = d.substring(9, 10);
                            } else {
                                Labels0[j] = d.substring(8, 10);
                            }

                            MonoValues[j] = Float.parseFloat(row.getString("revenueMono"));
                            ColorValues[j] = Float.parseFloat(row.getString("revenueColor"));
                            // Values1 is the day's mono plus colour revenue and becomes the yellow
                            // total dot over that day's stacked bar.
                            Values1[j] = MonoValues[j] + ColorValues[j];


                            sumMONO = sumMONO + Double.valueOf(MonoValues[j]);
                            sumCOLOR = sumCOLOR + Double.valueOf(ColorValues[j]);
                            sumALL = sumALL + Double.valueOf(Values1[j]);

                            Values2[j] = Float.parseFloat(row.getString("paperMono"));
                            Values3[j] = Float.parseFloat(row.getString("paperColor"));
                            // Values4 is the day's total sheet count, the dot series on the paper
                            // chart.
                            Values4[j] = Values2[j] + Values3[j];

                            sumPaperMONO = sumPaperMONO + Double.valueOf(Values2[j]);
                            sumPaperCOLOR = sumPaperCOLOR + Double.valueOf(Values3[j]);
                            sumPaperALL = sumPaperALL + Double.valueOf(Values4[j]);

                            Values5[j] = Float.parseFloat(row.getString("omise"));
                            Values6[j] = Float.parseFloat(row.getString("line"));
                            Values7[j] = Float.parseFloat(row.getString("credit"));

                            // Values8 is the day's sum of the three payment-channel amounts, the
                            // dot series on the channel chart.
                            Values8[j] = Values5[j] + Values6[j] + Values7[j];

                            sumOmise = sumOmise + Double.valueOf(Values5[j]);
                            sumLine = sumLine + Double.valueOf(Values6[j]);
                            sumCredit = sumCredit + Double.valueOf(Values7[j]);
                            sumCC = sumCC + Double.valueOf(Values8[j]);


                            Values11[j] = Float.parseFloat(usedUsers);
                            Values12[j] = Float.parseFloat(newUsers);

                            sumUser = sumUser + Double.valueOf(usedUsers);
                            sumNewUser = sumNewUser + Double.valueOf(newUsers);

                            Log.d("xData0", "xData0" + j + "=" + xDataLabels[j]);
                            Log.d("xData0", "yData0" + j + "=" + Values11[j]);
                            Log.d("xData0", "TotalAmount" + j + "=" + sumUser);
                            Log.d("xData0", "TotalNewUserAmount" + j + "=" + sumNewUser);

                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0");

                        // Legend labels carry month totals rounded to whole units, so a mono sum
                        // of 1234.4 shows "Mono=1,234".
                        Labels2[0] = "Mono=" + formatter.format(sumMONO);
                        Labels2[1] = "Color=" + formatter.format(sumCOLOR);
                        Labels2[2] = "Total=" + formatter.format(sumALL);

                        CombinedChart MIS_ChartProduction2 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenue);
                        addDataCombineChartProduction2(MIS_ChartProduction2, MonoValues, ColorValues, Values1, Labels0, Labels2);

                        //500 sheets per ream
                        DecimalFormat formatter2 = new DecimalFormat("#,###,##0.00");
                        // A month with 12,500 mono sheets shows 12500 / 500 = 25.00, so the label
                        // reads "Mono = 25.00  Ream   ".
                        String s3 = formatter2.format(sumPaperMONO / 500) + "  Ream   ";
                        String s4 = formatter2.format(sumPaperCOLOR / 500) + "  Ream   ";
                        String s5 = formatter2.format(sumPaperALL / 500) + "  Ream";

                        Labels3[0] = "Mono = " + s3;
                        Labels3[1] = "Color = " + s4;
                        Labels3[2] = "Total = " + s5;

                        CombinedChart MIS_ChartProduction4 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportPaper);
                        addDataCombineChartProduction2(MIS_ChartProduction4, Values2, Values3, Values4, Labels0, Labels3);

                        //Payment Type
                        Labels1[0] = "AA Credit=" + formatter.format(sumCredit);
                        Labels1[1] = "LinePay=" + formatter.format(sumLine);
                        Labels1[2] = "Omise=" + formatter.format(sumOmise);
                        Labels1[3] = "Total=" + formatter.format(sumCC);

                        CombinedChart MIS_ChartProduction6 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenueByChanel);
                        // Stacks go bottom to top as Values7, Values6 and Values5, with Values8 as
                        // the dots, matching Labels1 entries 0 to 3.
                        addDataCombineChartProduction3(MIS_ChartProduction6, Values7, Values6, Values5, Values8
                                , Labels0, Labels1);

                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (str_receiver.equals("GetHeaderReportDaily")) {
                // Each row must carry country, numberOfUsedUsers, numberOfNewUsers, numberOfJobs,
                // revenue and currency. A missing key makes getString throw, and the catch shows
                // the message in a toast.
                try {
                    Log.d("returnData:", returndata);

                    JSONObject jsonRootObject2 = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject2.getJSONArray("page");

                    if (jsonArray2.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else {

                        for (int i = 0; i < jsonArray2.length(); i++) {

                            JSONObject row = jsonArray2.getJSONObject(i);

                            String FastPrint_Cname = row.getString("country");
                            String FastPrint_Users = row.getString("numberOfUsedUsers");
                            String FastPrint_NUsers = row.getString("numberOfNewUsers");
                            String FastPrint_Jobs = row.getString("numberOfJobs");
                            String FastPrint_Revenue = row.getString("revenue");
                            String FastPrint_Currency = row.getString("currency");

                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            DecimalFormat formatter2 = new DecimalFormat("#,###,##0.00");

                            FastPrint_Cname.equals(session.FastPrint_CountryName);

                        }
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else if (str_receiver.equals("Top5Profit")) {
                // Fills MyArrList1 from every row of the reply, with no cap of 20, and totals jobs
                // and sumAllRevenue into the two Top 5 total views. This feed uses different field
                // names from the printers feed: numberOfJobs, sumAllRevenue, monoRevenue and
                // per-channel revenue fields.
                try {

                    Log.d("returnData:", returndata);


                    JSONObject jsonRootObject2 = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject2.getJSONArray("page");

                    MyArrList1 = new ArrayList<HashMap<String, String>>();

                    if (jsonArray2.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else {

                        if (jsonArray2.length() > 0) {

                            double sumRevenue = 0;
                            int totalJobs = 0;

                            Log.d("ValueGraphTag", "DataArray=" + jsonArray2.length());

                            // Every row must include all twelve keys read below, or the first
                            // missing one ends the list in the catch.
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject row = jsonArray2.getJSONObject(j);
                                JSONObject printer = row.getJSONObject("printer");

                                Log.d("BranchName=", printer.getString("name"));

                                HashMap<String, String> map = new HashMap<String, String>();
                                int No = j + 1;
                                map.put("No", String.valueOf(No));
                                map.put("name", printer.getString("name"));
                                map.put("id", printer.getString("id"));
                                map.put("numberOfJobs", row.getString("numberOfJobs"));
                                map.put("revenue", String.valueOf(row.getDouble("sumAllRevenue")));
                                map.put("numberOfUsedUsers", row.getString("numberOfUsedUsers"));
                                map.put("monoRevenue", row.getString("monoRevenue"));
                                map.put("colorRevenue", row.getString("colorRevenue"));
                                map.put("monoOmiseRevenue", row.getString("monoOmiseRevenue"));
                                map.put("colorOmiseRevenue", row.getString("colorOmiseRevenue"));
                                map.put("monoLinePayRevenue", row.getString("monoLinePayRevenue"));
                                map.put("colorLinePayRevenue", row.getString("colorLinePayRevenue"));
                                map.put("monoAACreditRevenue", row.getString("monoAACreditRevenue"));
                                map.put("colorAACreditRevenue", row.getString("colorAACreditRevenue"));

                                double revenue = row.getDouble("sumAllRevenue");
                                map.put("revenue", String.valueOf(revenue));

                                // numberOfJobs must be integer text for Integer.valueOf.
                                totalJobs = totalJobs + Integer.valueOf(row.getString("numberOfJobs"));

                                sumRevenue = sumRevenue + revenue;

                                MyArrList1.add(map);

                                final ExpandableHeightListView listViewAgency = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueTop5);
                                listViewAgency.setAdapter(new ImageAdapterCustomerBranch1(FP_CostRevenue_Overview.this));
                                listViewAgency.setExpanded(true);

                                android.app.AlertDialog.Builder alert_agency = new android.app.AlertDialog.Builder(FP_CostRevenue_Overview.this);
                                LayoutInflater inflater_agency = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                listViewAgency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                        session.FashPrint_PrinterCode = MyArrList1.get(position).get("id");
                                        session.FashPrint_PrinterName = MyArrList1.get(position).get("name");
                                        Intent showBranchRevenue2 = new Intent(FP_CostRevenue_Overview.this, FP_CostRevenue_Branch_Overview.class);
                                        startActivity(showBranchRevenue2);

                                    }
                                });

                            }

                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            DecimalFormat formatter2 = new DecimalFormat("#,###,##0.00");
                            String s1 = formatter.format(totalJobs);

                            TextView txtTotalCostRevenueTotalJob = (TextView) findViewById(R.id.textViewTotalCostTop5);
                            txtTotalCostRevenueTotalJob.setText(s1);

                            String s2 = formatter2.format(sumRevenue);
                            TextView txtTotalCostRevenueTotalRevenue = (TextView) findViewById(R.id.textViewTotalRevenueTop5);
                            txtTotalCostRevenueTotalRevenue.setText(s2);

                        } else {

                            MyArrList1 = new ArrayList<HashMap<String, String>>();
                            Log.d("categoryname=", "No Data");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("No", "");
                            map.put("name", "No data");
                            map.put("numberOfJobs", "");
                            map.put("revenue", "");
                            MyArrList1.add(map);


                            final ExpandableHeightListView listViewAgency = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueTop5);
                            listViewAgency.setAdapter(new ImageAdapterCustomerBranch1(FP_CostRevenue_Overview.this));
                            listViewAgency.setExpanded(true);

                            //Text Total No Data
                            TextView txtTotalMIS = (TextView) findViewById(R.id.textViewTotalCostTop5);
                            txtTotalMIS.setText("0");

                            //Text Total No Data
                            TextView txtTotalMIS2 = (TextView) findViewById(R.id.textViewTotalRevenueTop5);
                            txtTotalMIS2.setText("0");


                        }
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (str_receiver.equals("GetRevenueByBranch")) {
                // Draws two pies from every printer row. chartPieRevenue gets one slice per
                // printer total, labelled with the part of the name after the first ":".
                // chartPieCost gets mono against colour revenue summed over all rows. Both
                // descriptions show the same overall total.
                try {

                    JSONObject jsonRootObject2 = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject2.getJSONArray("page");

                    String[] Labels1 = new String[jsonArray2.length()];
                    String[] Labels0 = new String[2];
                    float[] Values1 = new float[2];
                    float[] Values2 = new float[jsonArray2.length()];

                    if (jsonArray2.length() > 0) {

                        float sumAmount = 0;

                        for (int j = 0; j < jsonArray2.length(); j++) {

                            JSONObject jsonObject = jsonArray2.getJSONObject(j);
                            //get name
                            JSONObject printer = jsonObject.getJSONObject("printer");
                            //get Value Data Amount
                            double revenueTotal = jsonObject.getDouble("revenueTotal");
                            double revenueMono = jsonObject.getDouble("revenueMono");
                            double revenueColor = jsonObject.getDouble("revenueColor");

                            String strMono = String.valueOf(revenueMono);
                            String strColor = String.valueOf(revenueColor);
                            String strTotal = String.valueOf(revenueTotal);

                            // "North:P01" gives the slice label "P01"; a name with no ":" is used
                            // whole.
                            String[] temp = printer.getString("name").split(":");

                            if (temp.length > 1) {
                                Labels1[j] = temp[1];
                            } else {
                                Labels1[j] = temp[0];
                            }

                            Values2[j] = Float.parseFloat(strTotal);

                            sumAmount = sumAmount + Float.valueOf(strTotal);

                            Values1[0] = Values1[0] + Float.valueOf(strMono);
                            Values1[1] = Values1[1] + Float.valueOf(strColor);

                            Labels0[0] = "Mono";
                            Labels0[1] = "Color";
                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                        String s1 = formatter.format(sumAmount);

                        //Pie Chart
                        PieChart chartPieAmount1 = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(chartPieAmount1, Values2, Labels1, s1 + " Baht");

                        PieChart chartPieAmount2 = (PieChart) findViewById(R.id.chartPieCost);
                        addDataPie(chartPieAmount2, Values1, Labels0, s1 + " Baht");

                    } else {
                        // With an empty page, the single zero value makes addDataPie append its
                        // grey "No Data" slice, so the pie still shows a full circle.
                        String[] LabelsNoData = new String[1];
                        float[] ValuesNoData = new float[1];
                        LabelsNoData[0] = "";
                        ValuesNoData[0] = Float.parseFloat("0.0");
                        PieChart chartPieAmount1 = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(chartPieAmount1, ValuesNoData, LabelsNoData, 0.0f + " Baht");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Closes the connecting dialog whether or not the parse above succeeded; an
                // exception from dismiss is ignored.
                try {
                    PD.dismiss();
                } catch (Exception ex) {
                }

            } else if (str_receiver.equals("GetPrinterRevenuesDaily")) {
                // Reads only the first row: the four values under moreThan5000,
                // between1000and5000, lessThan1000 and equal0. The same arrays are drawn twice, as
                // a bar chart and as a pie. Bands of 3, 12, 40 and 5 give a total of 60, shown as
                // "60 Unit".
                try {

                    Log.d("returnData:", returndata);

                    JSONObject jsonRootObject2 = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject2.getJSONArray("page");

                    MyArrList = new ArrayList<HashMap<String, String>>();

                    if (jsonArray2.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else {

                        float[] Values2 = new float[4];
                        float[] Values1 = new float[4];
                        String[] Labels0 = new String[4];

                        String TotalData;

                        if (jsonArray2.length() > 0) {
                            Log.d("ValueGraphTag", "DataArray=" + jsonArray2.length());

                            Labels0[0] = "[>5,000]";
                            Labels0[1] = "[1,000-5,000]";
                            Labels0[2] = "[<1,000]";
                            Labels0[3] = "[0]";

                            // The date value is not kept, but the key is required; a first row
                            // without it ends in the catch.
                            JSONObject jsonObject = jsonArray2.getJSONObject(0);
                            jsonObject.getString("date");

                            Values2[0] = Float.parseFloat(jsonObject.getString("moreThan5000"));
                            Values2[1] = Float.parseFloat(jsonObject.getString("between1000and5000"));
                            Values2[2] = Float.parseFloat(jsonObject.getString("lessThan1000"));
                            Values2[3] = Float.parseFloat(jsonObject.getString("equal0"));

                            // Values1[0] is the sum of the four bands, formatted with grouping for
                            // both the bar legend and the pie description.
                            Values1[0] = Values2[0] + Values2[1] + Values2[2] + Values2[3];

                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            TotalData = formatter.format(Values1[0]);
                        } else {
                            TotalData = "";
                        }

                        BarChart chartBar = (BarChart) findViewById(R.id.chartBarRevenue_Daily);
                        addDataBar1(chartBar, Values2, Labels0, TotalData + " Unit");

                        PieChart chartPieAmount = (PieChart) findViewById(R.id.chartPieChart_Revenue_Daily);
                        addDataPie(chartPieAmount, Values2, Labels0, TotalData + " Unit");
                    }

                } catch (JSONException e1) {
                    Log.d("err", e1.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview.this, e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }

            } else if (str_receiver.equals("GetPrinterRevenuesMonthly")) {
                // Handles one row per day of the range. Each row's four band values become a
                // four-part stacked bar under its day label, and the month sums go into the legend
                // labels.
                try {

                    Log.d("returnData:", returndata);

                    JSONObject jsonRootObject = new JSONObject(returndata);
                    JSONArray jsonArray2 = jsonRootObject.getJSONArray("page");

                    MyArrList = new ArrayList<HashMap<String, String>>();

                    if (jsonArray2.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview.this, "No Printer Data", Toast.LENGTH_LONG).show();
                    } else if (jsonArray2.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + jsonArray2.length());

                        String[] Labels0 = new String[jsonArray2.length()];
                        float[] MoreThan5000Values = new float[jsonArray2.length()];
                        float[] Between1000And5000Values = new float[jsonArray2.length()];
                        float[] Values1 = new float[jsonArray2.length()];
                        float[] Values2 = new float[jsonArray2.length()];
                        float[] Values3 = new float[jsonArray2.length()];

                        String[] Labels1 = new String[5];

                        double sumMO = 0;
                        double sumSM = 0;
                        double sumCO = 0;
                        double sumMU = 0;
                        double sumALL = 0;

                        for (int j = 0; j < jsonArray2.length(); j++) {

                            JSONObject row = jsonArray2.getJSONObject(j);

                            String d = row.getString("date");

                            //day of month without leading zero
                            if (d.substring(8, 9).equals("0")) {
                                Labels0[j] = d.substring(9, 10);
                            } else {
                                Labels0[j] = d.substring(8, 10);
                            }

                            // Values2 and Values3 hold the lessThan1000 and equal0 counts. All four
                            // must be numeric text.
                            MoreThan5000Values[j] = Float.parseFloat(row.getString("moreThan5000"));
                            Between1000And5000Values[j] = Float.parseFloat(row.getString("between1000and5000"));
                            Values2[j] = Float.parseFloat(row.getString("lessThan1000"));
                            Values3[j] = Float.parseFloat(row.getString("equal0"));

                            // Values1 is the day's four-band total and adds into sumALL for the
                            // Total label.
                            Values1[j] = MoreThan5000Values[j] + Between1000And5000Values[j] + Values2[j] + Values3[j];

                            sumMO = sumMO + Double.valueOf(MoreThan5000Values[j]);
                            sumSM = sumSM + Double.valueOf(Between1000And5000Values[j]);
                            sumCO = sumCO + Double.valueOf(Values2[j]);
                            sumMU = sumMU + Double.valueOf(Values3[j]);
                            sumALL = sumALL + Double.valueOf(Values1[j]);

                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0");

                        // Labels1[0..3] name the four stacks with their month sums, such as
                        // "[>5,000]=120". Labels1[4] holds the grand total.
                        Labels1[0] = "[>5,000]=" + formatter.format(sumMO);
                        Labels1[1] = "[1,000-5,000]=" + formatter.format(sumSM);
                        Labels1[2] = "[<1,000]=" + formatter.format(sumCO);
                        Labels1[3] = "[0]=" + formatter.format(sumMU);
                        Labels1[4] = "Total=" + formatter.format(sumALL);

                        CombinedChart MIS_ChartProduction5 = (CombinedChart) findViewById(R.id.CombinedChatRevenueByPrinterMonthly);
                        addDataCombineChartProduction4(MIS_ChartProduction5, MoreThan5000Values, Between1000And5000Values, Values2, Values3, Values1,
                                Labels0, Labels1);
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (str_receiver.equals("IpsLog")) {
                Log.d("IpsLog Record", "IpsLog Recorded");
            } else {
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }
}
