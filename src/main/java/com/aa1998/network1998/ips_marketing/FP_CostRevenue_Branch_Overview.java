/*
 * Shows a dashboard of printing revenue, sheet counts, customer counts and payment channel amounts
 * for the printer stored in session, built from a daily report web service. onCreate sends two
 * requests through MyUtilities.StartWebService: one for today's row and one for each day of the
 * current month. The replies come back as local broadcasts to MyReceiver, which fills the summary
 * text views and draws the pie, bar and combined charts through the addData helpers. onResume
 * registers that receiver and starts a refresh that repeats every 60 seconds, and onPause stops
 * both. Tapping a period label opens a month picker, and updateDate then requests the chosen
 * month's rows.
 */
package com.aa1998.network1998.ips_marketing;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import java.lang.reflect.Field;
import java.text.DateFormat;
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

public class FP_CostRevenue_Branch_Overview extends AppCompatActivity {
    ProgressDialog PD;
    LinearLayout LinearLayout11;
    /**
     * Static, so one value is shared by every instance of this activity. The timeout in onCreate
     * only shows its error toast while this is true.
     */
    static boolean active = true;
    CountDownTimer mCount1;
    MyReceiver myReceiverObj;
    ArrayList<String> LabelDataArrayList;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<HashMap<String, String>> MyArrList;
    ArrayList<HashMap<String, String>> MyArrList0;
    ArrayList<HashMap<String, String>> MyArrList1;
    ArrayList<HashMap<String, String>> MyArrListJobPaper;
    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> zDataArrayList;
    ArrayList<float[]> zDataArrayListMaster;
    /**
     * month, year and lastdays are written by updateDate. lastdays changes only when a month other
     * than the current one is picked.
     */
    int month = 0;
    int year = 0;
    int lastdays = 30;
    /**
     * Taken when the activity object is built, so updateDate compares a picked month with that
     * moment rather than with the time of the pick.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * mMonth is zero-based like Calendar.MONTH (0 is January) and is turned into a 1-based month
     * only when a request is built. onCreate replaces these starting values with the current date,
     * and mlastdays with the number of days in the current month.
     */
    private int mYear = 2017, mMonth = 1, mDate = 1, mlastdays = 30;
    /**
     * A Handler built without a Looper attaches to the thread that builds the activity, which is
     * the main thread, so m_Runnable runs where it may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * The repeating refresh. Each run asks again for today's totals and for the daily rows of the
     * current month, so both reply handlers in MyReceiver redraw with fresh figures.
     */
    private final Runnable m_Runnable = new Runnable()
    {
        public void run()

        {
            Calendar cal = Calendar.getInstance();
            // Replaces any month chosen in the picker, so after each refresh the month charts go
            // back to the current month and the picker opens on it.
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
            // Number of days in the current month, for example 30 for April and 28 or 29 for
            // February. It becomes the end day of the month request.
            mlastdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            Calendar cal0 = Calendar.getInstance();
            String currentDate0 = new SimpleDateFormat("yyy-MM-dd").format(cal0.getTime());
            String currentDate01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal0.getTime());
            String currentDay0 = new SimpleDateFormat("dd").format(cal0.getTime());
            String currentMonth0 = new SimpleDateFormat("MM").format(cal0.getTime());
            String currentYear0 = new SimpleDateFormat("yyyy").format(cal0.getTime());

            // Start and end are both today, so the reply's page array holds that single day's
            // totals. The GetCostRevenueOverview handler relies on this by reading page entry 0.
            String Command0 = "https://www.report-host.example/api/v2/reports/printers/" + session.FashPrint_PrinterCode + "/daily";
            Command0 += "?startDate=" + currentYear0 + "-" + currentMonth0 + "-" + currentDay0;
            Command0 += "&endDate=" + currentYear0 + "-" + currentMonth0 + "-" + currentDay0;

            MyUtilities.StartWebService(FP_CostRevenue_Branch_Overview.this, Command0, "GetCostRevenueOverview");
            // Covers the whole current month from day 01 to mlastdays, for example -04-01 to
            // -04-30 in April, including days still to come.
            String Command1 = "https://www.report-host.example/api/v2/reports/printers/" + session.FashPrint_PrinterCode + "/daily";
            Command1 += "?startDate=" + currentYear0 + "-" + currentMonth0 + "-01";
            Command1 += "&endDate=" + currentYear0 + "-" + currentMonth0 + "-" + mlastdays;

            MyUtilities.StartWebService(FP_CostRevenue_Branch_Overview.this, Command1, "CustomerAndNewUserAndRevenue");

            // The runnable posts itself again, so the refresh repeats every 60 seconds until
            // onPause removes the pending callback.
            mHandler.postDelayed(m_Runnable, 60000);

        }
    };
    private int mDay = 1;

    /**
     * Sizes a ListView so that all of its rows fit without scrolling. It sums the measured height
     * of each row and adds one divider between each pair of rows. A list with no adapter is left
     * unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Uses the list's current width with UNSPECIFIED mode, so each row measures at its natural
        // size.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View itemView = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as the convert view lets the adapter reuse one view
            // for every measurement instead of building one per row.
            itemView = listAdapter.getView(i, itemView, listView);
            if (i == 0) {
                // Layout params are set only on the first row because the same view object is
                // reused for the rows after it.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every view id looked up below and in MyReceiver, or findViewById
        // returns null and the later setText or chart call throws.
        setContentView(R.layout.activity_fp__cost_revenue__branch__overview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview");
        setSupportActionBar(toolbar);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        Log.d("Session Data", "FashPrint_PrinterCode=" + session.FashPrint_PrinterCode);
        Log.d("Session Data", "FashPrint_CountryCode=" + session.FashPrint_CountryCode);

        // Starts the picker state at the current year and month, so the month picker first opens
        // on this month.
        Calendar cal2 = Calendar.getInstance();
        mYear = cal2.get(Calendar.YEAR);
        mMonth = cal2.get(Calendar.MONTH);
        mDate = cal2.get(Calendar.DATE);
        Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
        mlastdays=cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
        String monthPrivious="";
        if(mMonth+1<10) {
            monthPrivious = ""+String.valueOf(mMonth+1);
        }else{
            monthPrivious = String.valueOf(mMonth+1);
        }
        Calendar cal0 = Calendar.getInstance();
        // Time of the first load, shown as the "Updated:" label. Later refreshes don't change it.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(cal0.getTime());
        ( (TextView) findViewById(R.id.txtUpdate)).setText("Updated:" + currentDate);

        String currentDay = new SimpleDateFormat("dd").format(cal0.getTime());
        String currentMonth = new SimpleDateFormat("MM").format(cal0.getTime());
        String currentYear = new SimpleDateFormat("yyyy").format(cal0.getTime());
        TextView textViewBarChartNewCustomerPeriod= (TextView)findViewById(R.id.textViewBarChartNewCustomerPeriod);
        // For example, on the 14th of March the label reads "[ 1 - 14 Mar <year> ]", using
        // CheckMonth("03"). The same text goes on all four period labels.
        textViewBarChartNewCustomerPeriod.setText( "[ 1 - "+currentDay+" "+CheckMonth(currentMonth)+" "+currentYear+" ]" );
        textViewBarChartNewCustomerPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four period labels open the same month picker. A pick reloads every month
                // chart, not only the one whose label was tapped.
                customDatePicker().show();
            }
        });
        TextView textViewBarChartNewCustomerPeriodCustomer= (TextView)findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        textViewBarChartNewCustomerPeriodCustomer.setText( "[ 1 - "+currentDay+" "+CheckMonth(currentMonth)+" "+currentYear+" ]" );
        textViewBarChartNewCustomerPeriodCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDatePicker().show();
            }
        });
        TextView textViewBarChartRevenue= (TextView)findViewById(R.id.textViewBarChartRevenue);
        textViewBarChartRevenue.setText( "[ 1 - "+currentDay+" "+CheckMonth(currentMonth)+" "+currentYear+" ]" );
        textViewBarChartRevenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDatePicker().show();
            }
        });

        TextView textViewBarChartPaper= (TextView)findViewById(R.id.textViewBarChartPaper);
        textViewBarChartPaper.setText( "[ 1 - "+currentDay+" "+CheckMonth(currentMonth)+" "+currentYear+" ]" );
        textViewBarChartPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDatePicker().show();
            }
        });


        // Created here but registered only in onResume. Replies that arrive before registration or
        // while paused are not handled.
        myReceiverObj = new MyReceiver();

        String currentDate1 = new SimpleDateFormat("yyy-MM-dd").format(cal0.getTime());
        // Today's totals. The reply is tagged "GetCostRevenueOverview" and fills the summary text
        // views and the mono/colour pie.
        String Command1 = "https://www.report-host.example/api/v2/reports/printers/" + session.FashPrint_PrinterCode + "/daily";
        Command1 += "?startDate=" + currentYear + "-" + currentMonth + "-" + currentDay;
        Command1 += "&endDate=" + currentYear + "-" + currentMonth + "-" + currentDay;

        MyUtilities.StartWebService(FP_CostRevenue_Branch_Overview.this, Command1, "GetCostRevenueOverview");
        // Current month's daily rows. The reply is tagged "CustomerAndNewUserAndRevenue" and feeds
        // the two bar charts and the three combined charts.
        String Command2 = "https://www.report-host.example/api/v2/reports/printers/" + session.FashPrint_PrinterCode + "/daily";

        Command2 += "?startDate=" + currentYear + "-" + currentMonth + "-01";
        Command2 += "&endDate=" + currentYear + "-" + currentMonth + "-" + mlastdays;
        MyUtilities.StartWebService(FP_CostRevenue_Branch_Overview.this, Command2, "CustomerAndNewUserAndRevenue");
        // Shown after the requests start. It is closed by the GetCostRevenueOverview reply, by
        // the timer below or by onDestroy.
        PD = ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // A 20-second timeout. The interval ticks do nothing, and only onFinish matters.
        mCount1 = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (active) {
                    // The dialog is still showing only if no GetCostRevenueOverview reply has
                    // dismissed it yet. In that case the timeout closes it and reports a
                    // connection error.
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                        Toast.makeText(FP_CostRevenue_Branch_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }.start();

    }

    @Override
    protected void onResume()
    {
        // Builds a page-view log request from string resources and the session's employee and
        // account values. Every resume sends one.
        String IpsServerName = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);

        String urlIpsLog = IpsServerName + "/ws/api/IPS/AppLog/";
        urlIpsLog = urlIpsLog + "?AppName=" + getResources().getString(R.string.app_name2);
        urlIpsLog = urlIpsLog + "&PageName=FP_CostRevenue_Branch_Overview";
        urlIpsLog = urlIpsLog + "&EmpId=" + session.EmpId;
        urlIpsLog = urlIpsLog + "&Account=" + session.UserAccount;
        urlIpsLog = urlIpsLog + "&agentid=" + agentId;
        urlIpsLog = urlIpsLog + "&agentcode=" + agentCode;
        // The reply comes back tagged "IpsLog", and MyReceiver only writes it to the log.
        MyUtilities.StartWebService(FP_CostRevenue_Branch_Overview.this, urlIpsLog, "IpsLog");

        // Every StartWebService reply is broadcast with this action and told apart by its "return"
        // extra.
        IntentFilter filter = new IntentFilter("IPSWebService");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);
        // The periodic refresh runs from here until onPause removes it.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();

    }
    /**
     * Undoes what onResume set up. It stops the pending refresh and unregisters the receiver, so a
     * paused screen sends no requests and drops replies.
     */
    @Override
    protected void onPause()
    {   mHandler.removeCallbacks(m_Runnable);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);//เมื่อจอทำงานในพื้นหลัง ยกเลิกการสื่อสารกับ Receiver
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
        // Handles the toolbar's up arrow with the same finish() as the back button.
        switch(item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish() and doesn't call super.
        this.finish();
    }

    /**
     * Turns a month number in text form into a three-letter English name, for example "03" → 3 →
     * "Mar". Numbers outside 1 to 12 give an empty string.
     */
    public String CheckMonth(String monthOfNumber) {
        String monthOfString = "";
        // Integer.valueOf accepts leading zeros such as "09" but throws NumberFormatException for
        // text that isn't a number.
        int Month = Integer.valueOf(monthOfNumber);
        switch (Month) {
            case 1:
                monthOfString = "Jan";
                break;
            case 2:
                monthOfString = "Feb";
                break;
            case 3:
                monthOfString = "Mar";
                break;
            case 4:
                monthOfString = "Apr";
                break;
            case 5:
                monthOfString = "May";
                break;
            case 6:
                monthOfString = "Jun";
                break;
            case 7:
                monthOfString = "Jul";
                break;
            case 8:
                monthOfString = "Aug";
                break;
            case 9:
                monthOfString = "Sep";
                break;
            case 10:
                monthOfString = "Oct";
                break;
            case 11:
                monthOfString = "Nov";
                break;
            case 12:
                monthOfString = "Dec";
                break;
            default:
                monthOfString = "";

        }
        return monthOfString;
    }

    /**
     * Draws one pie from yData, with labels from mParties and a "Total: " description carrying
     * Title. The caller passes two values, mono and colour revenue.
     */
    private void addDataPie(PieChart mChart, float[] yData, String[] mParties,String Title) {

        // configure pie chart
        mChart.getLegend().setEnabled(false);
        mChart.setDrawSliceText(false);

        mChart.setHoleRadius(15f);
        mChart.setTransparentCircleRadius(20f);

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // When both of the first two values are exactly 0.0 the chart shows a single grey "No
        // Data" slice worth 100 instead of empty data.
        if( (String.valueOf(yData[0]).equals("0.0")) &&(String.valueOf(yData[1]).equals("0.0")) ) {
            Entry noDataEntry= new Entry(100f, 0);
            entries.add( noDataEntry );
            xVals.add("No Data");
            colors.add(Color.GRAY);
        }else{
            for (int i = 0; i < yData.length; i++) {
                // Only positive values become slices, so a zero amount gets neither a slice nor a
                // legend label. For example, {120, 80} gives two slices, "Mono" and "Color".
                if (yData[i] > 0) {
                    Entry data = new Entry(yData[i], i);
                    entries.add(data);
                    xVals.add(mParties[i]);
                }
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Slices take colours from this list in order. With data the first slice is grey and the
        // second red. In the no-data case a grey entry was already added above, so the single
        // slice is grey.
        colors.add(Color.GRAY);
        colors.add(Color.rgb(255, 51, 51));//red
        colors.add(Color.rgb(0, 128, 255));//blue
        colors.add(Color.rgb(0, 153, 0));//green
        colors.add(Color.rgb(255, 160, 122));//LightSalmon
        colors.add(Color.rgb(186, 85, 211));//MediumOrchid
        colors.add(Color.rgb(0, 204, 204));//lightblue
        colors.add(Color.rgb(128, 128, 0));//olive
        colors.add(Color.rgb(255, 0, 255));//magenta
        colors.add(Color.rgb(250, 128, 114));//Salmon

        for (int c : ColorTemplate.JOYFUL_COLORS)//รวมสี
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);


        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        mChart.setDescription("Total: " + Title);

        // Slice labels show as whole numbers with thousands grouping through MyValueFormatter.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);


        Legend leg = mChart.getLegend();
        leg.setEnabled(true);
        leg.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mChart.getLegend().setWordWrapEnabled(true);

        mChart.setData(data);
        mChart.highlightValues(null);
        mChart.animateY(500);
        mChart.invalidate();
    }

    /**
     * Draws two bar series, "Cost" from yValue0 and "Revenue" from yValue1, over the labels in
     * xValue. Dragging and scaling are turned off.
     */
    private void addDataBar2(BarChart chart, float[] yValue0,float[] yValue1, String[] xValue,String Title) {

        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setBorderWidth(200);

        ArrayList<BarEntry> sumVals0 = new ArrayList<>();
        for (int i = 0; i < yValue0.length; i++) {
            // Zero values get no bar. Each entry keeps its index i, so a bar stays over its own x
            // label even when earlier values are skipped.
            if(yValue0[i]!=0) {
                sumVals0.add(new BarEntry(yValue0[i], i));
            }
        }
        ArrayList<BarEntry> sumVals1 = new ArrayList<>();
        for (int i = 0; i < yValue1.length; i++) {
            if(yValue1[i]!=0) {
                sumVals1.add(new BarEntry(yValue1[i], i));
            }
        }

        ArrayList<String> xValArray = new ArrayList<>();
        for (int i = 0; i < xValue.length; i++) {
            xValArray.add(xValue[i]);
        }

        BarDataSet barDataSet0 = new BarDataSet(sumVals0, "Cost");
        barDataSet0.setColor(Color.rgb(64, 191, 197));
        BarDataSet barDataSet1 = new BarDataSet(sumVals1, "Revenue");
        barDataSet1.setColor(Color.rgb(17,20,125));


        ArrayList<BarDataSet> dataSets = new ArrayList<>();

        dataSets.add(barDataSet0);
        dataSets.add(barDataSet1);

        // Two data sets in one BarData are drawn side by side as grouped bars at each x position.
        BarData data = new BarData(xValArray, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);

        data.setValueFormatter(new MyValueFormatter());

        Legend leg = chart.getLegend();
        leg.setEnabled(true);
        leg.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(90f);
        xAxis.setTextSize(8);
        // Leaves room below the plot for the x labels, which are rotated 90 degrees.
        chart.setExtraBottomOffset(120f); //ความลึกของSET LABLE
        chart.setExtraRightOffset(10f);
        chart.getAxisRight().setEnabled(false);
        //Do not show right axis

        chart.highlightValues(null);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500, 500);

        chart.invalidate();
    }
    /**
     * Requests the daily rows for the month held in mYear and mMonth (set by the picker) and
     * renames the four period labels to that month. Today's totals are not requested again.
     */
    protected void updateDate() {
        String monthClick = "";
        String monthBeforeNoZero="";
        String beforeMonth = "";

        // mMonth is zero-based, so monthClick holds the calendar month, for example "3" for March.
        monthClick = Integer.toString((mMonth + 1));
        if (Integer.parseInt(monthClick) < 10) {
            beforeMonth = "0" + String.valueOf((Integer.parseInt(monthClick)));
        } else {
            beforeMonth = Integer.toString((Integer.parseInt(monthClick)));
        }

        if (Integer.parseInt("0"+monthClick) < 10) {
            monthBeforeNoZero= ""+String.valueOf((Integer.parseInt(monthClick)));
        } else {
            monthBeforeNoZero = Integer.toString((Integer.parseInt(monthClick)));
        }
        // Indexed by the zero-based mMonth, so entry 0 is January.
        String[] monthNames = { "January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
        String chooseMonth = monthNames[mMonth];
        String currentYear = Integer.toString(mYear);
        // The month of the calendar taken at construction, made 1-based to compare with mMonth +
        // 1.
        month = calendar.get(Calendar.MONTH) + 1;
        Integer currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        DecimalFormat formatter = new DecimalFormat("00");
        String monthString="";
        String lastdaysString="";
        // The current month ends today; any other month ends on its last day
        if (month == (mMonth+1) && calendar.get(Calendar.YEAR) == mYear) {
            month = (mMonth+1);
            year = mYear;
            monthString = formatter.format((mMonth+1));
            // In the current month the request stops at today, for example the 14th gives end day
            // "14".
            lastdaysString = formatter.format(currentDay);
        } else {

            year = mYear;
            month = (mMonth+1);
            // Day 0 of the following month is the last day of the chosen month
            Date d = new GregorianCalendar(year, month, 0).getTime();
            DateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd");
            lastdaysString = formatter0.format(d);
            // Characters 8 to 10 of "yyyy-MM-dd" are the day, for example "-02-28" gives 28 for a
            // non-leap February.
            lastdays = Integer.parseInt(lastdaysString.substring(8, 10));
            monthString = formatter.format(month);
            lastdaysString = formatter.format(lastdays);
            Log.d("lastday2", formatter0.format(d).substring(8, 10));
        }
        // For example, March of a past year gives a range from -03-01 to -03-31. The current month
        // gives -01 up to today's day.
        String startDate=currentYear+"-"+monthString+"-01";
        String endDate=currentYear+"-"+monthString+"-"+lastdaysString;
        Log.d("addDataMultiLine", "mMonthClick=" + mMonth);
        String Command2="https://www.report-host.example/api/v2/reports/printers/" + session.FashPrint_PrinterCode + "/daily";

        Command2+="?startDate="+startDate;
        Command2+="&endDate="+endDate;
        // The reply reuses the month handler in MyReceiver, so all month charts are redrawn for
        // the chosen range.
        MyUtilities.StartWebService(FP_CostRevenue_Branch_Overview.this, Command2, "CustomerAndNewUserAndRevenue");

        ( (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod)).setText(  " ["+chooseMonth+" "+currentYear +" ]");
        ( (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer)).setText(  " ["+chooseMonth+" "+currentYear +" ]");
        ( (TextView) findViewById(R.id.textViewBarChartRevenue)).setText(  " ["+chooseMonth+" "+currentYear +" ]");
        ( (TextView) findViewById(R.id.textViewBarChartPaper)).setText(  " ["+chooseMonth+" "+currentYear +" ]");


    }
    /**
     * The picker reports a zero-based month like Calendar.MONTH, which is stored unchanged in
     * mMonth. updateDate then adds 1 where needed.
     */
    DatePickerDialog.OnDateSetListener mDateSetListner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay =dayOfMonth;
            updateDate();
        }
    };

    /**
     * Builds a picker that starts at mYear, mMonth and mDay. mDay stays 1 until a date is picked,
     * because only onDateSet changes it.
     */
    private DatePickerDialog customDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListner, mYear,mMonth,mDay);
        try {
            datePickerDialog.setTitle("เลือกเดือน ปี");

            // Hide the day field so that only month and year can be picked
            Field[] dialogFields = datePickerDialog.getClass().getDeclaredFields();
            for (Field dialogField : dialogFields) {
                // Reads the dialog's inner DatePicker through reflection, since the dialog doesn't
                // expose it under this field name.
                if (dialogField.getName().equals("mDatePicker")) {
                    dialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) dialogField.get(datePickerDialog);
                    Field[] pickerFields = dialogField.getType().getDeclaredFields();
                    for (Field pickerField : pickerFields) {
                        // Two field names are checked because the day field may be named either
                        // way depending on the picker's implementation.
                        if ("mDayPicker".equals(pickerField.getName()) || "mDaySpinner".equals(pickerField.getName())) {
                            pickerField.setAccessible(true);
                            Object dayPicker = pickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);

                        }
                    }


                }
            }

        } catch (Exception ex) {

        }
        // If any reflection step throws, the catch drops the exception and the dialog is still
        // returned, showing the day field as well.
        return datePickerDialog;

    }
    /**
     * Draws one bar series from yValue over the xValue labels. Title goes into the legend, so the
     * callers put the period total there.
     */
    private void addDataBar(BarChart chart, float[] yValue, String[] xValue,String Title) {

        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setBorderWidth(200);
        chart.setSelected(false);

        ArrayList<BarEntry> sumVals = new ArrayList<>();
        for (int i = 0; i < yValue.length; i++) {
                // Unlike addDataBar2, zero values still get an entry, so every day of the month
                // keeps its slot on the x axis.
                sumVals.add(new BarEntry(yValue[i], i));
        }
        ArrayList<String> xValArray = new ArrayList<>();
        for (int i = 0; i < xValue.length; i++) {
            xValArray.add(xValue[i]);
        }

        BarDataSet barDataSet = new BarDataSet(sumVals, Title);
        barDataSet.setColor(Color.rgb(0, 128, 255));


        // The space between bars is half of each slot, which leaves room for the value text.
        barDataSet.setBarSpacePercent(50f);
        ArrayList<BarDataSet> dataSets = new ArrayList<>();

        dataSets.add(barDataSet);
        BarData data = new BarData(xValArray, dataSets);

        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);

        // Bar values show as whole numbers with thousands grouping, for example 1234.6 → "1,235".
        data.setValueFormatter(new MyValueFormatterWeek());

        Legend leg = chart.getLegend();
        leg.setEnabled(true);
        leg.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(90f);
        xAxis.setTextSize(8);
        chart.setExtraBottomOffset(30f); //ความลึกของSET LABLE
        chart.setExtraRightOffset(0f);
        chart.getAxisRight().setEnabled(false);
        //Do not show right axis


        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500, 500);

        chart.invalidate();
    }

    /**
     * Formats chart values with the pattern "#,###,###": thousands grouping and no decimals. It
     * gives the same output as MyValueFormatter.
     */
    public class MyValueFormatterWeek implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatterWeek() {
            // DecimalFormat rounds half to even by default, so 2.5 shows as "2" and 3.5 as "4".
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }


    }

    /**
     * Formats chart values with thousands grouping and no decimals. It is used by the pie, the
     * two-series bars and the stacked combined bars.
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
     * Draws a combined chart made of one two-part stacked bar per x label (Data0 below, Data2
     * above) and a scatter dot per label from Data4. label0 gives the x labels. label1[0] and [1]
     * name the bar parts and label1[2] names the dots.
     */
    private void addDataCombineChartProduction2(CombinedChart mChart,float[] Data0,float[] Data2,float[] Data4,String[] label0,String[] label1) {
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);

        // draw bars behind lines
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });


        ArrayList<String> xValArray = new ArrayList<>();
        for (int i = 0; i < label0.length; i++) {
            xValArray.add(label0[i]);
        }

        // The x labels are fixed here, and both layers place their entries by index into this
        // list.
        CombinedData data = new CombinedData(xValArray);

        data.setData(generateBarDataProduction2(Data0,Data2,label1));
        // The callers pass the sum of the two bar parts as Data4, so each dot sits at the top of
        // its stack and shows the day's total.
        data.setData(generateScatterData(Data4,label1[2]));


        Legend leg = mChart.getLegend();
        leg.setEnabled(true);
        leg.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setData(data);

        mChart.getAxisLeft().setTextSize(8f);



        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60f);

        mChart.setExtraBottomOffset(20f); //ความลึกของSET LABLE
        mChart.setExtraRightOffset(0f);
        mChart.setExtraLeftOffset(0f);

        //Do not show right axis
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);

        // Values are drawn inside the bars, which keeps them apart from the total value printed by
        // each dot.
        mChart.setDrawValueAboveBar(false);

        mChart.highlightValues(null);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.animateXY(500, 500);
        mChart.invalidate();


    }

    /**
     * Builds one stacked entry per index from Data0[i] and Data1[i]. Data1 must be at least as
     * long as Data0, and label0 must hold at least two names.
     */
    private BarData generateBarDataProduction2(float[] Data0,float[] Data1,String[] label0) {
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < Data0.length; i++) {
            entries.add(new BarEntry( new float[]{Data0[i], Data1[i]}, i));
        }
        BarDataSet set = new BarDataSet(entries, "");
        // The stack labels go into a new array, so the caller may later reuse label0 for another
        // chart without changing this legend.
        set.setStackLabels(new String[]{label0[0], label0[1]});
        set.setColors(getColors2());

        set.setBarSpacePercent(40f);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(true);
        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0,0,0));
        d.addDataSet(set);

        return d;
    }



    /**
     * Stack colours from bottom to top: grey for the first part and red for the second.
     */
    private int[] getColors2() {
        int[] stacked = new int[2];
        stacked[0] = Color.GRAY;
        stacked[1] = Color.rgb(255, 51, 51);//red
        return stacked;
    }

    /**
     * Builds one yellow circle per value at index i, labelled label. The values are drawn without
     * a custom formatter.
     */
    protected ScatterData generateScatterData(float[] Data,String label) {
        ScatterData d = new ScatterData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < Data.length; i++) {
            // BarEntry is a subclass of Entry, so these entries work as ordinary scatter points.
            entries.add(new BarEntry(Data[i], i));

        }
        ScatterDataSet set = new ScatterDataSet(entries, label);
        set.setColor(Color.YELLOW);
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set.setScatterShapeSize(7f);
        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0,0,0));
        d.addDataSet(set);
        return d;
    }

    /**
     * The three-part form of addDataCombineChartProduction2: Data0, Data2 and Data4 stack from
     * bottom to top and Data6 gives the dots. label1 needs four entries, three for the parts and
     * label1[3] for the dots.
     */
    private void addDataCombineChartProduction3(CombinedChart mChart,float[] Data0,float[] Data2,float[] Data4,float[] Data6,String[] label0,String[] label1) {
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);

        // draw bars behind lines
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });


        ArrayList<String> xValArray = new ArrayList<>();
        for (int i = 0; i < label0.length; i++) {
            xValArray.add(label0[i]);
        }

        CombinedData data = new CombinedData(xValArray);

        data.setData(generateBarDataProduction3(Data0,Data2,Data4,label1));
        // The dots take the fourth label, the total in the payment chart.
        data.setData(generateScatterData(Data6,label1[3]));



        Legend leg = mChart.getLegend();
        leg.setEnabled(true);
        leg.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setData(data);

        mChart.getAxisLeft().setTextSize(8f);



        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60f);

        mChart.setExtraBottomOffset(20f); //ความลึกของSET LABLE
        mChart.setExtraRightOffset(0f);
        mChart.setExtraLeftOffset(0f);

        //Do not show right axis
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);

        mChart.setDrawValueAboveBar(false);

        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.highlightValues(null);
        mChart.animateXY(500, 500);
        mChart.invalidate();


    }

    /**
     * Builds one three-part stacked entry per index. Data1 and Data2 must be at least as long as
     * Data0, and label0 must hold at least three names.
     */
    private BarData generateBarDataProduction3(float[] Data0,float[] Data1,float[] Data2,String[] label0) {
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < Data0.length; i++) {
            entries.add(new BarEntry( new float[]{Data0[i], Data1[i], Data2[i]}, i));
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setStackLabels(new String[]{label0[0], label0[1], label0[2]});
        set.setColors(getColors3());

        set.setBarSpacePercent(40f);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(true);
        set.setValueFormatter(new MyValueFormatter());
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0,0,0));
        d.addDataSet(set);

        return d;
    }



    private int[] getColors3() {
        int[] stacked = new int[3];
        stacked[2] = Color.rgb(255, 51, 51);//red
        stacked[1] = Color.rgb(0, 153, 0);
        stacked[0] = Color.rgb(0, 128, 255);//blue
        return stacked;
    }

    /**
     * Handles every web service reply while registered. The "return" extra names the request and
     * "data" carries the JSON body, whose rows sit in a "page" array.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String returnString = intent.getStringExtra("return");
            String data = intent.getStringExtra("data");
            // Each tag matches the last argument given to StartWebService, so a new request type
            // needs a new branch here.
            if (returnString.equals("GetCostRevenueOverview")) {
                try {
                    // Closing the dialog here means the 20-second timer later finds it not showing
                    // and skips its error toast.
                    PD.dismiss();
                    Log.d("returnData:", data);
                    JSONObject jsonObjectTop = new JSONObject(data);
                    JSONArray page =  jsonObjectTop.getJSONArray("page");

                    // An empty page only raises a toast here. The second try block below then
                    // draws the "No Data" pie.
                    if(page.length()==0){
                        Toast.makeText(FP_CostRevenue_Branch_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    }else {
                        JSONObject mJsonobject0 = page.getJSONObject(0);

                        if (jsonObjectTop.length() > 0) {
                            Log.d("ValueGraphTag", "DataArray=" + jsonObjectTop.length());

                            String PrinterName = session.FashPrint_PrinterName;
                            String data_NumberOfUsedUsers= mJsonobject0.getString("numberOfUsedUsers");
                            String data_NumberOfNewUsers= mJsonobject0.getString("numberOfNewUsers");
                            // Total customers is used users plus new users, added as doubles, for
                            // example 12 and 3 give "15.0", shown as "15".
                            String data_TotalCustomer=String.valueOf(Double.valueOf(data_NumberOfUsedUsers)+Double.valueOf(data_NumberOfNewUsers));
                            String data_TotalJob= mJsonobject0.getString("count");
                            String data_TotalsheetMono = mJsonobject0.getString("paperMono");
                            String data_TotalsheetColor= mJsonobject0.getString("paperColor");
                            String data_TotalRevenue= mJsonobject0.getString("revenueTotal");
                            String data_Currency = session.FastPrint_Currency;
                            String data_TotalRevenueMono= mJsonobject0.getString("revenueMono");
                            String data_TotalRevenueColor= mJsonobject0.getString("revenueColor");
                            String data_Omise= mJsonobject0.getString("monoOmiseRevenue");
                            String data_ColorOmise= mJsonobject0.getString("colorOmiseRevenue");
                            String data_LinePay= mJsonobject0.getString("monoLinePayRevenue");
                            String data_ColorLinePay= mJsonobject0.getString("colorLinePayRevenue");
                            String data_AACredit= mJsonobject0.getString("monoAACreditRevenue");
                            String data_ColorAACredit= mJsonobject0.getString("colorAACreditRevenue");

                            // Rounds each amount to a whole number with thousands grouping, for
                            // example 1234.56 shows as "1,235".
                            DecimalFormat floatformatter = new DecimalFormat("#,###,##0");

                            ((TextView)findViewById(R.id.textHeadRevenue)).setText( floatformatter.format(Float.valueOf(data_TotalRevenue)) + " " + data_Currency);
                            ((TextView)findViewById(R.id.textBranch)).setText( PrinterName.replace(":","\n") );
                            ((TextView)findViewById(R.id.txtCustomer)).setText( floatformatter.format(Float.valueOf(data_TotalCustomer)) );
                            ((TextView)findViewById(R.id.txtJob)).setText( floatformatter.format(Float.valueOf(data_TotalJob)) );
                            ((TextView)findViewById(R.id.txtSheetMono)).setText( floatformatter.format(Float.valueOf(data_TotalsheetMono)) );
                            ((TextView)findViewById(R.id.txtSheetColor)).setText( floatformatter.format(Float.valueOf(data_TotalsheetColor)) );
                            ((TextView)findViewById(R.id.txtRevenueMono)).setText( floatformatter.format(Float.valueOf(data_TotalRevenueMono)) );
                            ((TextView)findViewById(R.id.txtRevenueColor)).setText( floatformatter.format(Float.valueOf(data_TotalRevenueColor)) );
                            ((TextView)findViewById(R.id.txtRevenue)).setText( floatformatter.format(Float.valueOf(data_TotalRevenue)) );

                            ((TextView)findViewById(R.id.txtPaymentMonoOmise)).setText(   floatformatter.format(Float.valueOf(data_Omise) ));
                            ((TextView)findViewById(R.id.txtPaymentMonoLinePay)).setText(   floatformatter.format(Float.valueOf(data_LinePay) ));
                            ((TextView)findViewById(R.id.txtPaymentMonoCredit)).setText(   floatformatter.format(Float.valueOf(data_AACredit)) );
                            ((TextView)findViewById(R.id.txtPaymentColorOmise)).setText(   floatformatter.format(Float.valueOf(data_ColorOmise) ));
                            ((TextView)findViewById(R.id.txtPaymentColorLinePay)).setText( floatformatter.format(Float.valueOf(data_ColorLinePay)) );
                            ((TextView)findViewById(R.id.txtPaymentColorCredit)).setText( floatformatter.format(Float.valueOf(data_ColorAACredit)) );
                        }

                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
                // Parses the same reply a second time for the pie, so a parse failure in the text
                // views above doesn't stop the pie from being drawn.
                try {
                    Log.d("returnData:", data);
                    JSONObject jsonObjectTop = new JSONObject(data);
                    JSONArray page =  jsonObjectTop.getJSONArray("page");

                    String[] xData = new String[page.length()];
                    String[] mparties1 = new String[2];
                    float[] dataSetX = new float[2];
                    float[] jData = new float[page.length()];
                    // With no rows the pie is given two zero values, which addDataPie shows as its
                    // grey "No Data" slice.
                    if(page.length()<=0) {

                        mparties1[0] ="No Data";
                        mparties1[1] ="No Data";
                        dataSetX[0] =Float.parseFloat("0.0");
                        dataSetX[1] =Float.parseFloat("0.0");

                        PieChart chartPieFastPrintReport1 = (PieChart) findViewById(R.id.chartPieCost);
                        addDataPie(chartPieFastPrintReport1, dataSetX, mparties1, 0.0f+"");
                    }else {
                        // The pie is redrawn for each row with that row's mono and colour revenue.
                        // Today's request returns one row, so one pie results.
                        for (int i = 0; i < page.length(); i++) {

                            JSONObject mJsonobject0 = page.getJSONObject(i);
                            String data_TotalRevenue = String.valueOf(mJsonobject0.getDouble("revenueTotal"));
                            String Currency = session.FastPrint_Currency;
                            double xAmountMo = mJsonobject0.getDouble("revenueMono");
                            double xAmountColor = mJsonobject0.getDouble("revenueColor");
                            Log.d("Pine","monoRevenueRevenue="+xAmountMo+",colorRevenueRevenue="+xAmountColor);
                            String PrinterName0 = session.FashPrint_PrinterName;
                            PrinterName0 = PrinterName0.replace(":","\n");
                            xData[i] =PrinterName0;
                            jData[i] =Float.parseFloat(data_TotalRevenue);
                            float jj=Float.valueOf(data_TotalRevenue);
                            dataSetX[0] = Float.valueOf(String.valueOf(xAmountMo));
                            dataSetX[1] = Float.valueOf(String.valueOf(xAmountColor));
                            mparties1[0] ="Mono";
                            mparties1[1] ="Color";

                            // The title has two decimals and the currency follows with no space,
                            // for example 1234.5 becomes "1,234.50" followed by the currency text.
                            String Title = new DecimalFormat("#,###,##0.00").format(jj);
                            String TitleFull = Title+Currency;
                            PieChart chartPieFastPrintReport1 = (PieChart) findViewById(R.id.chartPieCost);
                            addDataPie(chartPieFastPrintReport1,dataSetX, mparties1, TitleFull);
                        }

                    }
                } catch (JSONException e) {
                    // When the JSON can't be read the pie shows "No Data" and the parse message
                    // appears as a toast.
                    String[] mparties1 = new String[]{"No Data", "No Data"};
                    float[] dataSetX = new float[2];
                    dataSetX[0] =Float.parseFloat("0.0");
                    dataSetX[1] =Float.parseFloat("0.0");
                    PieChart chartPieFastPrintReport1 = (PieChart) findViewById(R.id.chartPieCost);
                    addDataPie(chartPieFastPrintReport1, dataSetX, mparties1, 0.0f+"");
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else if (returnString.equals("CustomerAndNewUserAndRevenue")) {
                // Turns the month's daily rows into parallel per-day arrays and period sums. These
                // feed the two user bar charts and the revenue, paper and payment combined charts.
                try {
                    Log.d("returnData:", data);
                    JSONObject jsonObjectTop = new JSONObject(data);
                    JSONArray page =  jsonObjectTop.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if(page.length()==0) {
                        Toast.makeText(FP_CostRevenue_Branch_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    }else {

                        if(page.length()>0) {
                            Log.d("ValueGraphTag", "DataArray=" + page.length());
                            // Every array has one slot per returned row, so the charts show only
                            // the days the service returned, in the order it returned them.
                            String[] xValue = new String[page.length()];
                            float[] monoRevenueData = new float[page.length()];
                            float[] colorRevenueData = new float[page.length()];

                            float[] totalRevenueData = new float[page.length()];
                            float[] monoPaperData = new float[page.length()];
                            float[] colorPaperData = new float[page.length()];

                            float[] totalPaperData = new float[page.length()];
                            float[] omisePaymentData = new float[page.length()];
                            float[] linePaymentData = new float[page.length()];

                            float[] creditPaymentData = new float[page.length()];
                            float[] totalPaymentData = new float[page.length()];
                            float[] usedUserData = new float[page.length()];
                            float[] newUserData = new float[page.length()];

                            String[] day1of31_EN = new String[page.length()];

                            String[] mParties3 = new String[5];
                            String[] mParties4 = new String[4];
                            double sumMonoRevenue = 0;
                            double sumColorRevenue = 0;
                            double sumTotalRevenue = 0;
                            double sumMonoPaper = 0;
                            double sumColorPaper = 0;
                            double sumTotalPaper = 0;
                            double sumOmise = 0;
                            double sumLinePay = 0;
                            double sumCredit = 0;
                            double sumTotalPayment = 0;
                            double sumUsedUsers = 0;
                            double sumNewUsers = 0;
                            for (int i = 0; i < page.length(); i++) {

                                JSONObject mJsonobjectItem = page.getJSONObject(i);


                                // The date is read as "yyyy-MM-dd". Characters 8 and 9 are the
                                // day, for example "…-07" becomes "7" and "…-15" stays "15".
                                String date = mJsonobjectItem.getString("date");

                                String numberOfUsedUsers = mJsonobjectItem.getString("numberOfUsedUsers");
                                String numberOfNewUsers = mJsonobjectItem.getString("numberOfNewUsers");
                                // Day of month without a leading zero
                                if(date.substring(8, 9).equals("0")) {
                                    xValue[i] = date.substring(9, 10);
                                }else{
                                    xValue[i] = date.substring(8, 10);
                                }
                                //*********************************************************
                                monoRevenueData[i] = Float.parseFloat(mJsonobjectItem.getString("revenueMono"));
                                colorRevenueData[i] = Float.parseFloat(mJsonobjectItem.getString("revenueColor"));
                                // The same index i across these arrays and xValue ties every value
                                // to its day. totalRevenueData is that day's mono plus colour
                                // revenue.
                                totalRevenueData[i] = monoRevenueData[i]+colorRevenueData[i];
                                sumMonoRevenue=sumMonoRevenue+Double.valueOf(monoRevenueData[i]);
                                sumColorRevenue=sumColorRevenue+Double.valueOf(colorRevenueData[i]);
                                sumTotalRevenue=sumTotalRevenue+Double.valueOf(totalRevenueData[i]);

                                //*********************************************************
                                monoPaperData[i] = Float.parseFloat(mJsonobjectItem.getString("paperMono"));
                                colorPaperData[i] = Float.parseFloat(mJsonobjectItem.getString("paperColor"));
                                totalPaperData[i] = monoPaperData[i]+colorPaperData[i];
                                sumMonoPaper=sumMonoPaper+Double.valueOf(monoPaperData[i]);
                                sumColorPaper=sumColorPaper+Double.valueOf(colorPaperData[i]);
                                sumTotalPaper=sumTotalPaper+Double.valueOf(totalPaperData[i]);

                                //*****************************************************************
                                omisePaymentData[i] = Float.parseFloat(mJsonobjectItem.getString("omise"));
                                linePaymentData[i] = Float.parseFloat(mJsonobjectItem.getString("line"));
                                creditPaymentData[i] = Float.parseFloat(mJsonobjectItem.getString("credit"));
                                totalPaymentData[i] = omisePaymentData[i]+linePaymentData[i]+creditPaymentData[i];
                                sumOmise=sumOmise+Double.valueOf(omisePaymentData[i]);
                                sumLinePay=sumLinePay+Double.valueOf(linePaymentData[i]);
                                sumCredit=sumCredit+Double.valueOf(creditPaymentData[i]);
                                sumTotalPayment=sumTotalPayment+totalPaymentData[i];

                                // Float.parseFloat and Double.valueOf throw NumberFormatException
                                // rather than JSONException on text that isn't a number. The catch
                                // below doesn't handle that.
                                usedUserData[i] = Float.parseFloat(numberOfUsedUsers);
                                newUserData[i] = Float.parseFloat(numberOfNewUsers);
                                sumUsedUsers=sumUsedUsers+Double.valueOf(numberOfUsedUsers);
                                sumNewUsers=sumNewUsers+Double.valueOf(numberOfNewUsers);
                                Log.d("xData0", "xData0" + i + "=" + day1of31_EN[i]);
                                Log.d("xData0", "yData0" + i + "=" + usedUserData[i]);
                                Log.d("xData0", "TotalAmount" + i + "=" + sumUsedUsers);
                                Log.d("xData0", "TotalNewUserAmount" + i + "=" + sumNewUsers);

                            }

                            DecimalFormat formaterX = new DecimalFormat("#,###,##0");
                            // The customer chart title counts used users only (sumUsedUsers). New
                            // users have their own chart, titled from sumNewUsers.
                            String TitleCustomerCount = formaterX.format(sumUsedUsers);
                            TitleCustomerCount = TitleCustomerCount + " Person";

                            final BarChart chartBarFastPrintReport1Customer = (BarChart) findViewById(R.id.chartBarFastPrintReport1Customer);
                            // Daily used users, with the legend carrying the period total from
                            // sumUsedUsers.
                            addDataBar(chartBarFastPrintReport1Customer, usedUserData, xValue, "Total Customer = " + TitleCustomerCount);


                            String TitleNewUserCount = formaterX.format(sumNewUsers);
                            TitleNewUserCount = TitleNewUserCount + " Person";

                            final BarChart chartBarFastPrintReport1 = (BarChart) findViewById(R.id.chartBarFastPrintReport1);
                            // Daily new users, with the legend carrying the period total from
                            // sumNewUsers.
                            addDataBar(chartBarFastPrintReport1, newUserData, xValue, "Total Account = " + TitleNewUserCount);


                            DecimalFormat decformat2 = new DecimalFormat("#,###,##0");

                            // Only the first three slots of mParties3 are filled because the
                            // revenue chart needs two part labels and one total label.
                            mParties3[0] = "Mono=" + decformat2.format(sumMonoRevenue) + "";
                            mParties3[1] = "Color=" + decformat2.format(sumColorRevenue) + "";
                            mParties3[2] = "Total=" + decformat2.format(sumTotalRevenue) + "";

                            final CombinedChart chartBarFastPrintReport1Revenue = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenue);
                            // Mono revenue is drawn below colour revenue, and each dot marks the
                            // day's total revenue.
                            addDataCombineChartProduction2(chartBarFastPrintReport1Revenue, monoRevenueData, colorRevenueData, totalRevenueData, xValue, mParties3);

                            // Sheets are shown in reams of 500
                            DecimalFormat decformat3 = new DecimalFormat("#,###,##0.00");
                            // Totals are divided by 500 and shown with two decimals, for example
                            // 1250 sheets give "2.50 Ream". The daily bars stay in sheets.
                            mParties4[0] = "Mono = "+decformat3.format(sumMonoPaper/500)+" "+" Ream   ";
                            mParties4[1] = "Color = "+decformat3.format(sumColorPaper/500)+" "+" Ream   ";
                            mParties4[2] = "Total = "+decformat3.format(sumTotalPaper/500)+" "+" Ream";
                            final CombinedChart chartBarFastPrintReport1Amount = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportPaper);
                            addDataCombineChartProduction2(chartBarFastPrintReport1Amount, monoPaperData, colorPaperData, totalPaperData, xValue, mParties4);


                            // mParties4 is rewritten for the payment chart. The paper chart keeps
                            // its earlier labels because its stack labels were copied and its dot
                            // label was passed as a string.
                            mParties4[0] = "AA Credit=" + decformat2.format(sumCredit) + "";
                            mParties4[1] = "LinePay=" + decformat2.format(sumLinePay) + "";
                            mParties4[2] = "Omise=" + decformat2.format(sumOmise) + "";
                            mParties4[3] = "Total=" + decformat2.format(sumTotalPayment) + "";

                            final CombinedChart CombinedChartFastPrintReportRevenueByChanel = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenueByChanel);
                            // Argument order matters. creditPaymentData, linePaymentData and
                            // omisePaymentData become the stack parts in that order and line up
                            // with mParties4[0..2] (credit, line, omise). totalPaymentData and
                            // mParties4[3] give the total dots. getColors3 colours the parts blue,
                            // green, red.
                            addDataCombineChartProduction3(CombinedChartFastPrintReportRevenueByChanel, creditPaymentData, linePaymentData, omisePaymentData, totalPaymentData, xValue, mParties4);
                        }
                    }
                } catch (JSONException ex){
                    // A malformed month reply leaves the month charts as they were and shows the
                    // parse message as a toast.
                    Log.d("err",ex.getMessage());
                    Toast.makeText(FP_CostRevenue_Branch_Overview.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }else if (returnString.equals("IpsLog")) {
                // The page-view log needs nothing from its reply.
                Log.d("IpsLog Record", "IpsLog Recorded");
            } else {
                // Replies with any other tag are only logged, so a request sent with a tag not
                // handled above is ignored.
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }
}
