/*
 * Shows a dashboard for the country held in session: two bar charts of daily used and new
 * customers for one month, a branch table with job and revenue totals, user and revenue pie charts
 * per branch, and header and daily figures. onCreate starts seven tagged web requests, and
 * MyReceiver fills the views from each JSON reply according to its tag. MyReceiver is registered
 * in onResume and removed in onPause. While the screen is resumed, a Handler runnable repeats the
 * requests every 60 seconds. Tapping a bar chart opens a month picker, and the chosen month
 * reloads both bar charts through updateDate. MyArrList is shared by the receiver, the branch list
 * adapter and the row dialog.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.reflect.Field;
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
 * The activity's state is held in plain fields that the lifecycle methods, the refresh runnable,
 * the date listener and MyReceiver all read and write on the main thread.
 */
public class FP_All_Customer_Overview extends AppCompatActivity {
    /**
     * Created once in onCreate, so onResume and onPause register and unregister the same instance.
     */
    MyReceiver myReceiverObj;
    /**
     * Rows of the branch table, one map of string fields per branch. It is replaced on each
     * CustomerBranchReport reply and read by position in ImageAdapterCustomerBranch and in the row
     * click dialog.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Progress dialog shown in onCreate. It is dismissed by the first NewCustomer or
     * GetCustomerHeaderReport reply, or by mCount1 after 25 seconds if still showing.
     */
    ProgressDialog PD;
    /**
     * Timeout timer for PD. It is started in onCreate and cancelled in onDestroy so onFinish
     * cannot run after the activity is gone.
     */
    CountDownTimer mCount1;
    /**
     * Checked only in mCount1.onFinish before the dialog is dismissed. The shown code never
     * changes it.
     */
    static boolean active = true;

    //Dynamic
    ArrayList<String> LabelDataArrayList,xDataArrayList;
    ArrayList<float[]> yDataArrayList,zDataArrayList;

    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<float[]> zDataArrayListMaster;

    LinearLayout LinearLayout11;

    /**
     * Built during construction on the main thread, so m_Runnable runs on the UI thread and may
     * touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced from the calendar in onCreate before any use. mMonth is zero-based like
     * Calendar.MONTH, so the URLs send mMonth + 1; for example, 2 becomes month "3".
     */
    private int mYear = 2017;
    private int mMonth = 1;

    // Reloads the reports for the current month and reschedules itself every 60 seconds
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            // The month and year are reset from the clock on every tick, so a month chosen in the
            // date picker is replaced by the current month at the next refresh.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
            String mMonthStr;
            // Both branches give the same unpadded number: mMonth 2 gives "3", and mMonth 10 gives
            // "11".
            if ((mMonth + 1) < 10) {
                mMonthStr = "" + String.valueOf(mMonth + 1);
            } else {
                mMonthStr = String.valueOf(mMonth + 1);
            }

            // The Customer reply fills the used-customer bar chart and the NewCustomer reply fills
            // the new-account chart. Each tag passed as the third argument is the value MyReceiver
            // compares against the "return" extra.
            String urlMonthlyReport = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/monthlyReport" + "?month=" + mMonthStr + "&year=" + String.valueOf(mYear);
            MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlMonthlyReport, "Customer");

            String urlNewCustomer = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/monthlyUsersReport" + "?month=" + mMonthStr + "&year=" + String.valueOf(mYear);
            MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlNewCustomer, "NewCustomer");

            // These three requests share one URL but carry different tags, so the same printers
            // reply is read three ways: as the branch table, as the user pie and as the revenue
            // pie.
            String urlCustomerBranch = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlCustomerBranch, "CustomerBranchReport");

            String urlReportByUser = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlReportByUser, "GetUserByBranch");

            String urlReportByRevenue = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlReportByRevenue, "GetRevenueByBranch");

            // Both header requests use the same reports URL. Their replies list rows per country,
            // and MyReceiver keeps only the row whose country equals
            // session.FastPrint_CountryName.
            String urlCustomerHeaderReport = "https://www.reportportal.example/api/v1/reports";
            MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlCustomerHeaderReport, "GetCustomerHeaderReport");

            String urlCustomerHeaderReportDaily = "https://www.reportportal.example/api/v1/reports";
            MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlCustomerHeaderReportDaily, "GetCustomerHeaderReportDaily");

            // The runnable re-posts itself, so the chain continues until onPause removes it. Each
            // onResume starts a new chain with a 60-second delay.
            mHandler.postDelayed(m_Runnable, 60000);
        }
    };

    /**
     * Used only as the initial day passed to the picker dialog, whose day field customDatePicker
     * tries to hide.
     */
    private int mDay = 1;

    /**
     * Stores the picked year, month and day, then reloads the month-based charts. monthOfYear
     * arrives zero-based, which matches the mMonth convention.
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // If getPackageInfo throws, the error is only printed and pInfo stays null for the next
        // statement.
        PackageInfo pInfo = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__all__customer__overview);
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        //Tool Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); //ให้ toolbar อ้างอิงถึง widget ของ toolbar
        // The title carries the app's versionName in square brackets.
        toolbar.setTitle("MIS FastPrint Total Overview[" + version + "]");
        setSupportActionBar(toolbar); //กำหนดให้ toolbar ที่สร้างขึ้น เป็น action bar หลักของแอพ
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //กำหนดให้แสดงไอคอน Home ใวต้า action
        getSupportActionBar().setDisplayShowHomeEnabled(true); //แสดงไอคอน Home
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        //Country Name
        TextView textCountry = (TextView) findViewById(R.id.textCountry);
        textCountry.setText(session.FastPrint_CountryName);

        // Only constructed here. Receiving starts when onResume registers it for the
        // "IPSWebService" action.
        myReceiverObj = new MyReceiver();

        //Get Current date
        final Calendar c = Calendar.getInstance();
        // Same month computation as m_Runnable: zero-based mMonth, then an unpadded string of
        // mMonth + 1 for the query.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
        String strDate, mMonthStr;
        if ((mMonth + 1) < 10) {
            strDate = "";
            strDate = strDate + String.valueOf(mMonth + 1);
            mMonthStr = strDate;
        } else {
            mMonthStr = String.valueOf(mMonth + 1);
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String formattedDate = sdf.format(calendar.getTime());
        // Day, month and year are formatted separately so the month digits can be turned into a
        // short name by CheckMonth; for example, "03" becomes "Mar".
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        String formattedDateDay = sdfDay.format(calendar.getTime());
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        String formattedDateMonth = sdfMonth.format(calendar.getTime());
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        String formattedDateYear = sdfYear.format(calendar.getTime());
        TextView textTodayPeriod = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        // Produces text such as "[ 1 - 07 Mar <year> ]", which spans from the first of the month
        // to today. updateDate later replaces it with "[ Month Year ]".
        textTodayPeriod.setText("[ 1 - "+formattedDateDay+" " + CheckMonth(formattedDateMonth) + " " + formattedDateYear + " ]");
        TextView textToday = (TextView) findViewById(R.id.textToday);
        textToday.setText("[ Start "+formattedDateDay+" " + CheckMonth(formattedDateMonth) + " " + formattedDateYear + " ]");
        TextView textTodayPeriodCustomer = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        textTodayPeriodCustomer.setText("[ 1 - "+formattedDateDay+" " + CheckMonth(formattedDateMonth) + " " + formattedDateYear + " ]");

        // The initial batch of the same seven requests that m_Runnable repeats. onResume, where
        // the receiver is registered, runs after onCreate returns.
        String urlMonthlyReport = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/monthlyReport" + "?month=" + mMonthStr + "&year=" + String.valueOf(mYear);
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlMonthlyReport, "Customer");

        String urlNewCustomer = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/monthlyUsersReport" + "?month=" + mMonthStr + "&year=" + String.valueOf(mYear);
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlNewCustomer, "NewCustomer");

        String urlCustomerBranch = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlCustomerBranch, "CustomerBranchReport");

        String urlReportByUser = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlReportByUser, "GetUserByBranch");

        String urlReportByRevenue = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlReportByRevenue, "GetRevenueByBranch");

        String urlCustomerHeaderReport =  "https://www.reportportal.example/api/v1/reports";
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlCustomerHeaderReport, "GetCustomerHeaderReport");

        String urlCustomerHeaderReportDaily =  "https://www.reportportal.example/api/v1/reports";
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlCustomerHeaderReportDaily, "GetCustomerHeaderReportDaily");

        // The blocking dialog is shown after the requests are started. It stays up until a
        // NewCustomer or header reply arrives or the timer ends.
        PD = ProgressDialog.show(FP_All_Customer_Overview.this, "MIS Fast Print", "Connecting server....");
        // start TImer 1
        mCount1 = new CountDownTimer(25000, 1000) {
            public void onTick(long p1) {
            }

            public void onFinish() {
                // A toast is shown only if the dialog is still showing, meaning neither dismissing
                // reply has come back in 25 seconds.
                if (active) {
                    if (PD != null) {
                        if (PD.isShowing()) {
                            PD.dismiss();
                            Toast.makeText(FP_All_Customer_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        mCount1.start();

        // Install counts from session are shown with grouping and no decimals; for example, 12345
        // becomes "12,345".
        DecimalFormat formatter3 = new DecimalFormat("#,###,##0");
        TextView textAppDownloadAndroid = (TextView) findViewById(R.id.textAppDownloadAndroid);
        textAppDownloadAndroid.setText(formatter3.format(Float.valueOf(session.AppInstallAndroidAmount)));

        TextView textAppDownloadIos = (TextView) findViewById(R.id.textAppDownloadIos);
        textAppDownloadIos.setText(formatter3.format(Float.valueOf(session.AppInstallIosAmount)));

    }

    @Override
    protected void onResume() {
        // Builds a usage-log request from string resources and session user fields. Its reply only
        // reaches the IpsLog branch, which logs it.
        String hostwsName = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);

        String urlLog = hostwsName+"/ws/api/IPS/AppLog/";
        urlLog += "?AppName="+getResources().getString(R.string.app_name2);
        urlLog += "&PageName=FP_All_Customer_Overview";
        urlLog += "&EmpId="+session.EmpId;
        urlLog += "&Account="+session.UserAccount;
        urlLog += "&agentid="+agentId;
        urlLog += "&agentcode="+agentCode;
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlLog, "IpsLog");

        //Start Receiver
        IntentFilter intentFilterObj = new IntentFilter("IPSWebService");
        // Registration is tied to the resumed state, so replies that arrive while paused are not
        // delivered to this receiver.
        LocalBroadcastManager.getInstance(FP_All_Customer_Overview.this).registerReceiver(myReceiverObj, intentFilterObj);
        // The first refresh comes 60 seconds after resume. Until then, the views show the onCreate
        // or last-received data.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The refresh chain is stopped before the receiver is unregistered, so no new requests are
        // started while nothing is listening.
        mHandler.removeCallbacks(m_Runnable);
        //Stop Receiver
        LocalBroadcastManager.getInstance(FP_All_Customer_Overview.this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the timeout so its onFinish cannot dismiss or toast on a destroyed activity.
        mCount1.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //ตรวจว่ารายการไหนถูกเลือก
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow opens FP_Overview with position "0" instead of using
            // up-navigation.
            Intent i = new Intent(FP_All_Customer_Overview.this, FP_Overview.class);
            i.putExtra("position", "0");
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the home arrow. super is not called, so this activity is not
        // finished by back and stays beneath the started one.
        Intent i = new Intent(FP_All_Customer_Overview.this, FP_Overview.class);
        i.putExtra("position", "0");
        startActivity(i);
    }

    protected void updateDate() {
        // Converts the zero-based mMonth to a 1-based month; for example, 0 becomes 1 for January.
        int i = mMonth + 1;
        String strDate, mMonthStr;
        if (i < 10) {
            strDate = "0";
            strDate = strDate + String.valueOf(i);
            mMonthStr = strDate;
        } else {
            mMonthStr = Integer.toString(i);
        }

        // This second block sets the final mMonthStr, unpadded like the other month strings: i = 3
        // gives "3", and i = 11 gives "11".
        if (i < 10) {
            strDate = "";
            strDate = strDate + String.valueOf(i);
            mMonthStr = strDate;
        } else {
            mMonthStr = Integer.toString(i);
        }

        // i ranges from 1 to 12, so i - 1 indexes this array within bounds.
        String[] monthName = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        String finalMonth = (monthName[i - 1]);
        String mYearStr = Integer.toString(mYear);
        Log.d("addDataMultiLine", "mMonthClick=" + mMonth);

        // Only the two month-based bar charts are reloaded. The branch, pie and header data do not
        // depend on the month and are left alone.
        String urlReloadChartCustomer = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/monthlyReport" + "?month=" + mMonthStr + "&year=" + String.valueOf(mYear);
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlReloadChartCustomer, "Customer");

        String urlReloadNewCustomer = "https://www.reportportal.example/api/v1/reports/countries/" + session.FashPrint_CountryCode + "/monthlyUsersReport" + "?month=" + mMonthStr + "&year=" + mYearStr;
        MyUtilities.StartWebService(FP_All_Customer_Overview.this, urlReloadNewCustomer, "NewCustomer");

        // Both period labels change to "[ Month Year ]" using the full month name from monthName.
        TextView textViewBarChartNewCustomerPeriod = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        textViewBarChartNewCustomerPeriod.setText(new StringBuilder()
                .append(" [").append(finalMonth).append(" ")
                .append(mYearStr).append(" ").append("]")
        );

        TextView textViewBarChartNewCustomerPeriodClick = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        textViewBarChartNewCustomerPeriodClick.setText(new StringBuilder()
                .append(" [").append(finalMonth).append(" ")
                .append(mYearStr).append(" ").append("]")
        );

    }

    private DatePickerDialog customDatePicker() {
        // The dialog opens on the stored mYear, mMonth and mDay, and its result goes to
        // mDateSetListner.
        DatePickerDialog dialog = new DatePickerDialog(FP_All_Customer_Overview.this, mDateSetListner, mYear, mMonth, mDay);
        try {
            dialog.setTitle("เลือกเดือน ปี");
            // Reflection looks up DatePickerDialog's own declared fields for its DatePicker.
            // Inside that picker it looks for a day field named mDayPicker or mDaySpinner and
            // hides it, so only the month and year remain.
            Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        // Either of two field names is accepted. If neither exists, nothing is
                        // hidden and the full picker is shown.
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

        // The dialog is returned even when the reflection failed, because every exception above is
        // swallowed; in that case it still works as a plain date picker.
        return dialog;
    }

    /**
     * Fills a bar chart with one bar per value in yData and labels it with xData. Any tap on a
     * bar, or on empty chart area, opens the month picker. Callers pass arrays of equal length,
     * built from the same usersReports array.
     */
    private void addDataBar(final BarChart mChart, float[] yData, String[] xData, String label) {
        Legend l1 = mChart.getLegend();
        l1.setEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setBorderWidth(200f);
        mChart.setSelected(true);
        // Both callbacks open the picker, so the chart acts as a month selector wherever it is
        // touched. Calling addDataBar again replaces the listener.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                final DatePickerDialog dialog1 = customDatePicker();
                dialog1.show();
            }

            @Override
            public void onNothingSelected() {
                final DatePickerDialog dialog1 = customDatePicker();
                dialog1.show();
            }
        });

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Each value becomes a bar at x index i, which matches it with xVals.get(i). A zero value
        // gives a bar of height 0.
        for (int i = 0; i < yData.length; i++) {
            if (yData[i] == 0.0) {
                yVals1.add(new BarEntry(0, i));
            } else {
                yVals1.add(new BarEntry(yData[i], i));
            }
        }

        // The dates from the reply are copied in order to serve as the x-axis labels.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++) {
            xVals.add(xData[i]);
        }

        BarDataSet set1;
        // create a dataset and give it a type
        set1 = new BarDataSet(yVals1, label);
        set1.setColor(Color.rgb(0, 128, 255));//blue
        // Half of each slot is left empty between bars.
        set1.setBarSpacePercent(50.f);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);//Y

        // Combines the labels with the single data set, so the legend shows only the caller's
        // label, such as the total line.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        // MyValueFormatterWeek prints nothing for zero bars, so days with no customers carry no
        // "0" label.
        data.setValueFormatter(new MyValueFormatterWeek());

        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setWordWrapEnabled(true);
        // no description text
        mChart.setDescription("");

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        // A label is drawn for every bar. Rotating the labels by 90 degrees, together with the
        // 50-point extra bottom offset, leaves room for the long date strings.
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(90);
        xAxis.setTextSize(8f);
        mChart.setExtraBottomOffset(50f);
        mChart.setExtraRightOffset(5f);

        mChart.getAxisRight().setEnabled(false);
        // Any old highlight is cleared after new data is set, so a selection does not carry over
        // to the refreshed chart.
        mChart.highlightValues(null);
        //no scalling
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);//no Double Tap Zoom

        // The chart animates over 500 ms on both axes and then redraws.
        mChart.animateXY(500, 500);
        mChart.invalidate();// refresh
    }

    /**
     * Turns a month number string into a three-letter English abbreviation. Integer.valueOf
     * accepts leading zeros, so "03" and "3" both give "Mar". Numbers outside 1 to 12 give an
     * empty string, and a non-numeric string throws NumberFormatException.
     */
    public String CheckMonth(String Month)
    {

        String month = "";
        switch(Integer.valueOf(Month)){
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sep";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
            // Out-of-range months, for example "13" or "0", produce an empty name instead of
            // throwing.
            default:
                month = "";
                break;
        }

        return month;
    }

    /**
     * Draws a pie with one slice per positive value and shows Total in the description. A zero
     * first value gives a single grey "No Data" slice instead. The callers in MyReceiver pass an
     * array of one 0.0 when the reply has no branches.
     */
    private void addDataPie(final PieChart mChart, float yData[], String xData[], String Total) {

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.setDrawSliceText(false);

        mChart.setHoleRadius(15f);
        mChart.setTransparentCircleRadius(20f);

        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        //check no data to Pie chart
        if (String.valueOf(yData[0]).equals("0.0")) {
            // A single slice of 100 gives a full grey circle. Since gray is added first to colors,
            // it is the colour that slice receives.
            yValues.add(new Entry(100f, 0));
            xValues.add("No Data");
            colors.add(Color.GRAY);
        }

        else{
            // Zero and negative values get no slice. Each kept entry keeps its original index i,
            // so it still lines up with xValues.get(i) even when earlier entries were skipped.
            for (int i = 0; i < yData.length; i++) {
                if (yData[i] > 0) {
                    yValues.add(new Entry(yData[i], i));
                }
            }

            // All labels are added, including those of skipped zero-value branches, so the xValues
            // list stays index-aligned with yData.
            for (int i = 0; i < xData.length; i++) {
                xValues.add(xData[i]);
            }
        }

        //create dataset yValues xValues
        PieDataSet dataSet = new PieDataSet(yValues, "");

        // After the optional grey, several library palettes are appended in order. In the data
        // case, the first slice takes the first JOYFUL colour.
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

        // The label list and data set are paired by index, as built above.
        PieData data = new PieData(xValues, dataSet);
        data.setValueFormatter(new PercentFormatter());
        mChart.setDescription("Total: " + Total);
        // This formatter replaces the PercentFormatter set just before, so slices show grouped raw
        // values such as "1,250".
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);

        // The legend disabled at the top is turned back on here, placed below the chart and
        // wrapped.
        Legend return_legend = mChart.getLegend();
        return_legend.setEnabled(true);
        return_legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        return_legend.setWordWrapEnabled(true);

        mChart.setData(data);
        mChart.highlightValues(null);
        mChart.animateY(500);
        mChart.invalidate(); // refresh
    }

    /**
     * Formats chart values with thousands grouping and no decimals. The pie charts use it, and
     * zero values come out as "0".
     */
    public class MyValueFormatter implements ValueFormatter
    {

        private DecimalFormat mFormat;

        public MyValueFormatter()
        {
            // With no fraction digits in the pattern, the value is rounded; for example, 1234.6
            // becomes "1,235".
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
        {

            return mFormat.format(value);
        }
    }

    /**
     * The bar charts use this formatter. It prints values like MyValueFormatter but leaves zero
     * and negative bars unlabelled.
     */
    public class MyValueFormatterWeek implements ValueFormatter
    {

        private DecimalFormat mFormat;

        public MyValueFormatterWeek()
        {
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
        {
            // The value 0 returns an empty string, so no text appears above an empty day.
            if (value > 0) {
                return mFormat.format(value);
            } else
                return "";
        }

    }

    /**
     * Binds MyArrList rows to the branch table row layout. It reads the list of the enclosing
     * activity directly, so it shows whatever MyArrList holds when the list view asks.
     */
    public class ImageAdapterCustomerBranch extends BaseAdapter {

        private Context context;

        public ImageAdapterCustomerBranch(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count follows MyArrList. Both places that attach this adapter do so only
            // after the list holds at least one row.
            return MyArrList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map. Click handling reads MyArrList by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v1;
            v1 = convertView;
            // A recycled row view is reused. Otherwise a new one is inflated, and every field
            // below is set each time so no stale text from the old row remains.
            if (convertView == null) {
                v1 = inflater.inflate(R.layout.column_fp_customer_branch, null);
            }
            TextView ColNo = (TextView) v1.findViewById(R.id.ColAgencyNo);
            ColNo.setText(MyArrList.get(position).get("No"));

            TextView ColName = (TextView) v1.findViewById(R.id.ColAgencyName);
            ColName.setText(MyArrList.get(position).get("name"));

            TextView ColJobs = (TextView) v1.findViewById(R.id.ColAgencyAmount);
            // The empty string marks the "No data" placeholder row, which is shown as is. Any
            // other value is parsed as a number and grouped; for example, "1200" becomes "1,200".
            if(MyArrList.get(position).get("numberOfJobs").equals("")) {
                ColJobs.setText(MyArrList.get(position).get("numberOfJobs"));
            } else {
                DecimalFormat formatter3 = new DecimalFormat("#,###,##0");
                ColJobs.setText(formatter3.format(Float.valueOf(MyArrList.get(position).get("numberOfJobs"))));
            }

            TextView ColRevenue = (TextView) v1.findViewById(R.id.ColAgencyAmountPerson);
            // Revenue gets two decimals; for example, "1234.5" becomes "1,234.50". The
            // placeholder's empty value is shown unformatted.
            if(MyArrList.get(position).get("revenue").equals("")) {
                ColRevenue.setText(MyArrList.get(position).get("revenue"));
            } else {
                DecimalFormat formatter3 = new DecimalFormat("#,###,##0.00");
                ColRevenue.setText(formatter3.format(Float.valueOf(MyArrList.get(position).get("revenue"))));
            }
            return v1;
        }
    }

    /**
     * Sets a ListView's height to the sum of all its rows and dividers, so the list can sit inside
     * a scrolling layout without its own scrolling. It returns early when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        // The list's current width is paired with an UNSPECIFIED mode, so each row measures at its
        // natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row view is fed back as convertView for the next row, so one view is reused for
            // measuring.
            view = listAdapter.getView(i, view, listView);
            // Layout params are needed only once, on the first view, because the same view is
            // reused for the later rows.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px with 2 px dividers give 40 * 3 + 2 * 2 =
        // 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Handles every reply by the tag in its "return" extra, with the JSON body in "data". Each
     * branch parses the body and updates the views directly. The three chart branches catch
     * JSONException and show its message as a toast, which stops the rest of that reply's
     * processing.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "return" tag is compared against each known request name in turn. Unknown tags
            // fall through to the final log.
            String strReturn = intent.getStringExtra("return");
            String Data = intent.getStringExtra("data");

            // Customer reply: "page" is an array whose elements hold a "usersReports" list of date
            // and numberOfUsedUsers pairs.
            if(strReturn.equals("Customer")) {
                try {

                    Log.d("returnData:", Data);
                    JSONObject jobj = new JSONObject(Data);
                    JSONArray page = jobj.getJSONArray("page");

                    // An empty page only shows a toast, and the chart keeps its previous data.
                    if (page.length() == 0) {
                        Toast.makeText(FP_All_Customer_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if (page.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + page.length());

                        for (int i = 0; i < page.length(); i++) {

                            JSONObject obj = page.getJSONObject(i);
                            // xData and yData are built for every page element, but the draw below
                            // happens only for the first one.
                            JSONArray usersReports = obj.getJSONArray("usersReports");

                            String[] xData = new String[usersReports.length()];
                            float[] yData = new float[usersReports.length()];
                            String strTotalAmount = "";
                            double TotalAmountBuffer = 0;
                            for(int j = 0; j < usersReports.length(); j++) {

                                JSONObject objUsersReport = usersReports.getJSONObject(j);
                                String rdate = objUsersReport.getString("date");
                                String rnumberOfUsedUsers = objUsersReport.getString("numberOfUsedUsers");

                                xData[j] = rdate;

                                // Each daily count goes into both the bar data and a double
                                // running total; for example, counts 3, 5 and 0 give a total of 8.
                                yData[j]=Float.parseFloat(rnumberOfUsedUsers);
                                TotalAmountBuffer += Double.valueOf(rnumberOfUsedUsers);

                                Log.d("xData0", "xData0"+j+"=" + xData[j]);
                                Log.d("xData0", "yData0"+j+"=" + yData[j]);
                                Log.d("xData0", "TotalAmount"+j+"=" + TotalAmountBuffer);
                            }

                            // Only page element 0 is drawn, so with counts 3, 5 and 0 the legend
                            // reads "Total Customer = 8 Person".
                            if(i == 0) {
                                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                                strTotalAmount = formatter.format(TotalAmountBuffer);
                                BarChart mChart = (BarChart) findViewById(R.id.chartBarFastPrintReport1Customer);
                                addDataBar(mChart, yData, xData, "Total Customer = "+strTotalAmount+" Person");

                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_All_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(strReturn.equals("NewCustomer")) {
                try {
                    // The first NewCustomer reply closes the startup progress dialog. Later calls
                    // find it already dismissed.
                    PD.dismiss();
                    Log.d("returnData:", Data);
                    JSONObject jobj = new JSONObject(Data);

                    // The body is an object here, not a "page" array, and its usersReports array
                    // holds date and numberOfNewUsers pairs.
                    if (jobj.length() == 0) {
                        Toast.makeText(FP_All_Customer_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else if (jobj.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + jobj.length());

                        // The loop runs once per top-level key, but each pass reads the same
                        // "usersReports" array. With i == 0 as the guard, the chart is drawn once.
                        for (int i = 0; i < jobj.length(); i++) {

                            JSONArray usersReports = jobj.getJSONArray("usersReports");

                            String[] xData = new String[usersReports.length()];
                            float[] yData = new float[usersReports.length()];
                            String strTotalAmount = "";
                            double TotalAmountBuffer = 0;
                            for(int j = 0; j < usersReports.length(); j++) {

                                JSONObject objUsersReport = usersReports.getJSONObject(j);
                                String rdate = objUsersReport.getString("date");
                                String rnumberOfNewUsers = objUsersReport.getString("numberOfNewUsers");

                                xData[j] = rdate;

                                yData[j]=Float.parseFloat(rnumberOfNewUsers);
                                TotalAmountBuffer += Double.valueOf(rnumberOfNewUsers);

                                Log.d("xData0", "xData0"+j+"=" + xData[j]);
                                Log.d("xData0", "yData0"+j+"=" + yData[j]);
                                Log.d("xData0", "TotalAmount"+j+"=" + TotalAmountBuffer);
                            }

                            if(i == 0) {
                                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                                strTotalAmount = formatter.format(TotalAmountBuffer);
                                BarChart mChart = (BarChart) findViewById(R.id.chartBarFastPrintReport1);
                                // The new-account chart is drawn with its total in the legend; for
                                // example, new counts 2 and 4 give "Total Account = 6 Person".
                                addDataBar(mChart, yData, xData, "Total Account = "+strTotalAmount+" Person");

                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_All_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(strReturn.equals("CustomerBranchReport")) {
                try {

                    Log.d("returnData:", Data);
                    JSONObject jobj = new JSONObject(Data);
                    JSONArray page = jobj.getJSONArray("page");

                    // The table list is replaced before parsing, so rows from an earlier refresh
                    // never mix with this reply.
                    MyArrList = new ArrayList<HashMap<String, String>>();

                    // An empty page shows a toast here and then reaches the placeholder branch of
                    // the next if, which draws a one-row "No data" table.
                    if (page.length() == 0) {
                        Toast.makeText(FP_All_Customer_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    }
                    if (page.length() > 0) {
                        Log.d("ValueGraphTag", "DataArray=" + page.length());

                        Integer numberOfTotalJobs = 0;
                        double dSumAllRevenue = 0;
                        for(int i = 0; i < page.length(); i ++) {

                            JSONObject objCustomerBranchReport2 = page.getJSONObject(i);


                            JSONObject objPrinter = objCustomerBranchReport2.getJSONObject("printer");

                            String rnumberOfUsedUsers = objCustomerBranchReport2.getString("numberOfUsedUsers");
                            double rnumberOfUsedUsers2 = objCustomerBranchReport2.getDouble("numberOfUsedUsers");

                            String Branch = objPrinter.getString("name");
                            Log.d("BranchName=",Branch);

                            // Numbers in each row are kept as strings. The adapter and the click
                            // dialog later parse them with Float.valueOf for display. Row numbers
                            // start at 1.
                            HashMap<String, String> hash = new HashMap<String, String>();
                            hash.put("No", String.valueOf(i+1));
                            hash.put("name", objPrinter.getString("name"));
                            hash.put("numberOfJobs", objCustomerBranchReport2.getString("numberOfJobs"));
                            hash.put("numberOfUsedUsers", objCustomerBranchReport2.getString("numberOfUsedUsers"));
                            hash.put("monoRevenue", objCustomerBranchReport2.getString("monoRevenue"));
                            hash.put("colorRevenue", objCustomerBranchReport2.getString("colorRevenue"));
                            hash.put("monoOmiseRevenue", objCustomerBranchReport2.getString("monoOmiseRevenue"));
                            hash.put("colorOmiseRevenue", objCustomerBranchReport2.getString("colorOmiseRevenue"));
                            hash.put("monoLinePayRevenue", objCustomerBranchReport2.getString("monoLinePayRevenue"));
                            hash.put("colorLinePayRevenue", objCustomerBranchReport2.getString("colorLinePayRevenue"));
                            hash.put("monoAACreditRevenue", objCustomerBranchReport2.getString("monoAACreditRevenue"));
                            hash.put("colorAACreditRevenue", objCustomerBranchReport2.getString("colorAACreditRevenue"));

                            // sumAllRevenue is read as a double and stored as its string form,
                            // such as "150.0". This key is what the adapter shows as revenue.
                            double rrevenue = objCustomerBranchReport2.getDouble("sumAllRevenue");
                            hash.put("revenue", String.valueOf(rrevenue));

                            // numberOfJobs must be an integer string for Integer.valueOf; for
                            // example, jobs "12" and "8" add up to 20.
                            numberOfTotalJobs += Integer.valueOf(objCustomerBranchReport2.getString("numberOfJobs"));
                            dSumAllRevenue += rrevenue;

                            MyArrList.add(hash);

                            // The adapter, height and click listener are reset after each row is
                            // added. After the last pass, the table shows all rows.
                            ListView lv1 = (ListView) findViewById(R.id.listViewCustomerBranch);
                            lv1.setAdapter(new ImageAdapterCustomerBranch(FP_All_Customer_Overview.this));
                            lv1.setEnabled(true);
                            registerForContextMenu(lv1);
                            setListViewHeightBasedOnChildren(lv1);

                            // Each pass makes a new builder, which the row click listener created
                            // in the same pass captures and reuses for every dialog it shows.
                            AlertDialog.Builder builderDialog = new AlertDialog.Builder(FP_All_Customer_Overview.this);
                            final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The dialog layout is inflated fresh on each click, so the
                                    // values shown always come from the clicked row of the current
                                    // MyArrList.
                                    View layout = inflater.inflate(R.layout.custom_dialog_fastprint_branch_all, (ViewGroup) findViewById(R.id.layout_root));

                                    ImageView image = (ImageView) layout.findViewById(R.id.fullimage1);
                                    // The "logo2" drawable is looked up by name at run time.
                                    image.setImageResource(getResources().getIdentifier("logo2", "drawable", getPackageName()));
                                    TextView txtCustomer = (TextView) layout.findViewById(R.id.txtCustomer);
                                    TextView txtJob = (TextView) layout.findViewById(R.id.txtJob);
                                    TextView txtJobMono = (TextView) layout.findViewById(R.id.txtJobMono);
                                    TextView txtJobColor = (TextView) layout.findViewById(R.id.txtJobColor);
                                    TextView txtRevenue = (TextView) layout.findViewById(R.id.txtRevenue);
                                    TextView txtPaymentMonoOmise = (TextView) layout.findViewById(R.id.txtPaymentMonoOmise);
                                    TextView txtPaymentMonoLinePay = (TextView) layout.findViewById(R.id.txtPaymentMonoLinePay);
                                    TextView txtPaymentMonoCredit = (TextView) layout.findViewById(R.id.txtPaymentMonoCredit);
                                    TextView txtPaymentColorOmise = (TextView) layout.findViewById(R.id.txtPaymentColorOmise);
                                    TextView txtPaymentColorLinePay = (TextView) layout.findViewById(R.id.txtPaymentColorLinePay);
                                    TextView txtPaymentColorCredit = (TextView) layout.findViewById(R.id.txtPaymentColorCredit);

                                    //Format
                                    txtCustomer.setText(MyArrList.get(position).get("numberOfUsedUsers"));
                                    DecimalFormat formatterValueCustomer = new DecimalFormat("#,###,##0");
                                    // This replaces the raw text set on the line above with the
                                    // grouped form; for example, "1500" becomes "1,500".
                                    txtCustomer.setText(formatterValueCustomer.format(Float.valueOf(MyArrList.get(position).get("numberOfUsedUsers"))));

                                    DecimalFormat formatterValueJob = new DecimalFormat("#,###,##0");
                                    txtJob.setText(formatterValueJob.format(Float.valueOf(MyArrList.get(position).get("numberOfJobs"))));

                                    DecimalFormat formatterValueJobMono = new DecimalFormat("#,###,##0");
                                    // The mono and colour revenues are shown as whole numbers, and
                                    // so is the total revenue below, unlike the two-decimal
                                    // revenue column in the table.
                                    txtJobMono.setText(formatterValueJobMono.format(Float.valueOf(MyArrList.get(position).get("monoRevenue"))));

                                    DecimalFormat formatterValueJobColor = new DecimalFormat("#,###,##0");
                                    txtJobColor.setText(formatterValueJobColor.format(Float.valueOf(MyArrList.get(position).get("colorRevenue"))));

                                    DecimalFormat formatterValueRevenue = new DecimalFormat("#,###,##0");
                                    txtRevenue.setText(formatterValueRevenue.format(Float.valueOf(MyArrList.get(position).get("revenue"))));

                                    DecimalFormat formatterValuePaymenMonoOmise = new DecimalFormat("#,###,##0");
                                    txtPaymentMonoOmise.setText(formatterValuePaymenMonoOmise.format(Float.valueOf(MyArrList.get(position).get("monoOmiseRevenue"))));

                                    DecimalFormat formatterValuePaymenMonoLinePay = new DecimalFormat("#,###,##0");
                                    txtPaymentMonoLinePay.setText(formatterValuePaymenMonoLinePay.format(Float.valueOf(MyArrList.get(position).get("monoLinePayRevenue"))));

                                    DecimalFormat formatterValuePaymenMonoCredit = new DecimalFormat("#,###,##0");
                                    txtPaymentMonoCredit.setText(formatterValuePaymenMonoCredit.format(Float.valueOf(MyArrList.get(position).get("monoAACreditRevenue"))));

                                    DecimalFormat formatterValuePaymenColorOmise = new DecimalFormat("#,###,##0");
                                    txtPaymentColorOmise.setText(formatterValuePaymenColorOmise.format(Float.valueOf(MyArrList.get(position).get("colorOmiseRevenue"))));

                                    DecimalFormat formatterValuePaymenColorLinePay = new DecimalFormat("#,###,##0");
                                    txtPaymentColorLinePay.setText(formatterValuePaymenColorLinePay.format(Float.valueOf(MyArrList.get(position).get("colorLinePayRevenue"))));

                                    DecimalFormat formatterValuePaymenColorCredit = new DecimalFormat("#,###,##0");
                                    txtPaymentColorCredit.setText(formatterValuePaymenColorCredit.format(Float.valueOf(MyArrList.get(position).get("colorAACreditRevenue"))));

                                    // Icon, title (the branch name) and the filled layout are set
                                    // on the captured builder, so each click overwrites the
                                    // previous click's settings.
                                    builderDialog.setIcon(android.R.drawable.btn_star_big_on);
                                    builderDialog.setTitle(MyArrList.get(position).get("name"));
                                    builderDialog.setView(layout);

                                    builderDialog.setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    // builderDialog.show() creates and shows its own dialog. The
                                    // OK button dismisses whichever dialog was clicked.
                                    AlertDialog alertDialog = builderDialog.create();
                                    builderDialog.show();
                                }
                            });
                        }
                        // Totals are written once, after the loop. With jobs 12 and 8 and revenues
                        // 100.5 and 49.5, the labels read "20" and "150.00".
                        DecimalFormat formatterTotalJob = new DecimalFormat("#,###,##0");
                        DecimalFormat formatterTotalRevenue = new DecimalFormat("#,###,##0.00");
                        String strTotalAmount = formatterTotalJob.format(numberOfTotalJobs);
                        TextView txtTotalJobs = (TextView) findViewById(R.id.textViewTotalJob);
                        txtTotalJobs.setText(strTotalAmount);
                        String strTotalRevenue = formatterTotalRevenue.format(dSumAllRevenue);
                        TextView txtTotalRevenue = (TextView) findViewById(R.id.textViewTotalRevenue);
                        txtTotalRevenue.setText(strTotalRevenue);
                    }
                    else {
                        // The placeholder row holds only the keys the adapter reads. Its empty
                        // numbers are shown raw instead of being parsed.
                        MyArrList = new ArrayList<HashMap<String, String>>();

                        Log.d("categoryname=", "No Data");

                        HashMap<String, String> hash = new HashMap<String, String>();
                        hash.put("No", "");
                        hash.put("name", "No data");
                        hash.put("numberOfJobs", "");
                        hash.put("revenue", "");

                        MyArrList.add(hash);

                        ListView lv1 = (ListView) findViewById(R.id.listViewCustomerBranch);
                        lv1.setAdapter(new ImageAdapterCustomerBranch(FP_All_Customer_Overview.this));
                        // The placeholder list is disabled, so its "No data" row is not meant to
                        // open the branch dialog, which would need the revenue keys the row lacks.
                        lv1.setEnabled(false);
                        registerForContextMenu(lv1);
                        setListViewHeightBasedOnChildren(lv1);
                        // With no branches, both totals show a plain "0" instead of formatted
                        // zeros.
                        TextView txtTotalJobs = (TextView) findViewById(R.id.textViewTotalJob);
                        txtTotalJobs.setText("0");
                        TextView txtTotalRevenue = (TextView) findViewById(R.id.textViewTotalRevenue);
                        txtTotalRevenue.setText("0");
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_All_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(strReturn.equals("GetCustomerHeaderReport")) {
                try {
                    // This reply also closes the progress dialog, so whichever of the two
                    // dismissing replies comes first ends the wait.
                    PD.dismiss();
                    Log.d("returnData:", Data);
                    JSONObject jobj = new JSONObject(Data);
                    // "page" holds one row per country. Every key read with getString must be
                    // present, or a JSONException ends this reply's processing.
                    JSONArray page = jobj.getJSONArray("page");


                    if (page.length() == 0) {
                        Toast.makeText(FP_All_Customer_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else if (page.length() > 0) {

                        String formattedDate = "";
                        // formattedDate keeps the last successfully parsed timestamp, which the
                        // final toast shows.
                        for (int i = 0; i < page.length(); i++) {
                            JSONObject objCustomerBranchReport2 = page.getJSONObject(i);

                            String rCountryName = objCustomerBranchReport2.getString("country");
                            String rnumberOfNewUsers = objCustomerBranchReport2.getString("numberOfNewUsers");
                            Log.d("CountryStr", "CountryStr=" + rnumberOfNewUsers);
                            String numberOfBranches = objCustomerBranchReport2.getString("numberOfBranches");

                            String rRevenue = objCustomerBranchReport2.getString("revenue");

                            //Format date
                            String date = objCustomerBranchReport2.getString("datetime");
                            // datetime must be at least 22 characters for substring.
                            // SimpleDateFormat.parse reads only as far as the seconds and ignores
                            // the rest of the 22 characters, such as fractional seconds.
                            try {
                                String strpattern = "yyyy-MM-dd'T'HH:mm:ss";
                                SimpleDateFormat formatterUTC = new SimpleDateFormat(strpattern);
                                // The server time is read as UTC and then formatted below in the
                                // device's default time zone.
                                formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date value = formatterUTC.parse(date.substring(0, 22));

                                TimeZone myTimeZone = TimeZone.getDefault();
                                SimpleDateFormat formatterDotnet = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formatterDotnet.setTimeZone(myTimeZone);
                                formattedDate = formatterDotnet.format(value);

                                Log.d("timestamp", "formattedDateBefor=" + date.substring(0, 22));
                                Log.d("timestamp", "formattedDateAfter=" + formattedDate);

                                TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
                                txtUpdate.setText("Updated :" + formattedDate);
                                // Each row overwrites the "Updated" label and the session
                                // timestamp, so the last row with a parseable datetime wins.
                                session.FashPrint_UpdateTimeStamp = formattedDate;

                            } catch (ParseException e) {
                                // A parse failure is logged only. The label and formattedDate keep
                                // their earlier values, and the country figures below are still
                                // processed.
                                e.printStackTrace();
                                Log.d("timestamp", "formattedDateBefor=" + date.substring(0, 22));
                                Log.d("timestamp", "err=" + e.getMessage());
                            }

                            Log.d("CountryStr", "CountryStr=" + rCountryName);
                            Log.d("CountryStr", "session.FastPrint_CountryName=" + session.FastPrint_CountryName);

                            // Only the row for the selected country updates the head user and
                            // branch counts, shown with grouping and no decimals.
                            if(rCountryName.equals(session.FastPrint_CountryName)) {
                                DecimalFormat formatterValueHeadUser = new DecimalFormat("#,###,##0");
                                TextView txtHeadUser = (TextView) findViewById(R.id.textHeadUser);
                                txtHeadUser.setText(formatterValueHeadUser.format(Float.valueOf(objCustomerBranchReport2.getString("numberOfUsers"))));

                                DecimalFormat formatterValueHeadBranch = new DecimalFormat("#,###,##0");
                                TextView txtHeadBranch = (TextView) findViewById(R.id.textHeadBranch);
                                txtHeadBranch.setText(formatterValueHeadBranch.format(Float.valueOf(numberOfBranches)));
                            }
                        }

                        // The toast reports the last formatted timestamp. It is empty if no row's
                        // datetime parsed.
                        Toast.makeText(FP_All_Customer_Overview.this, "Data Update : " + formattedDate, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_All_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(strReturn.equals("GetCustomerHeaderReportDaily")) {
                try {

                    Log.d("returnData:", Data);
                    JSONObject jobj = new JSONObject(Data);
                    // The daily header reply has the same row-per-country shape as
                    // GetCustomerHeaderReport, with daily counts and a currency field.
                    JSONArray page = jobj.getJSONArray("page");

                    if (page.length() == 0) {
                        Toast.makeText(FP_All_Customer_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else if (page.length() > 0) {

                        // Every row must carry all six keys read below, even rows for other
                        // countries, because getString throws on any missing key.
                        for (int i = 0; i < page.length(); i++) {
                            JSONObject objCustomerBranchReport2 = page.getJSONObject(i);

                            String rCountryName = objCustomerBranchReport2.getString("country");
                            String rnumberOfUsedUsers = objCustomerBranchReport2.getString("numberOfUsedUsers");
                            String numberOfNewUsers = objCustomerBranchReport2.getString("numberOfNewUsers");
                            String rnumberOfJobs = objCustomerBranchReport2.getString("numberOfJobs");
                            String rRevenue = objCustomerBranchReport2.getString("revenue");
                            String rcurrency = objCustomerBranchReport2.getString("currency");

                            //Format
                            DecimalFormat formatterDaily = new DecimalFormat("#,###,##0");
                            DecimalFormat formatterRevenueDaily = new DecimalFormat("#,###,##0.00");

                            // Only the selected country's row updates the four daily labels. If no
                            // row matches, they keep their old text.
                            if(rCountryName.equals(session.FastPrint_CountryName)) {
                                TextView textUserUsedDaily = (TextView) findViewById(R.id.textUserUsedDaily);
                                textUserUsedDaily.setText(formatterDaily.format(Float.valueOf(rnumberOfUsedUsers)));

                                TextView textUserNewDaily = (TextView) findViewById(R.id.textUserNewDaily);
                                textUserNewDaily.setText(formatterDaily.format(Float.valueOf(numberOfNewUsers)));

                                TextView textJobDaily = (TextView) findViewById(R.id.textJobDaily);
                                textJobDaily.setText(formatterDaily.format(Float.valueOf(rnumberOfJobs)));

                                TextView textRevenueDaily = (TextView) findViewById(R.id.textRevenueDaily);
                                // Revenue is shown with two decimals and the reply's currency
                                // string appended; for example, "1234.5" becomes "1,234.50"
                                // followed by a space and the currency.
                                textRevenueDaily.setText(formatterRevenueDaily.format(Float.valueOf(rRevenue)) + " " + rcurrency);
                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_All_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(strReturn.equals("GetUserByBranch")) {
                try {
                    // Reads the same printers reply as the branch table, but builds one pie slice
                    // of used users per branch.
                    JSONObject jobj = new JSONObject(Data);
                    JSONArray page = jobj.getJSONArray("page");

                    // The arrays are sized from page. An empty page leaves them empty until the
                    // else branch replaces them.
                    String[] xData = new String[page.length()];
                    float[] yData = new float[page.length()];
                    String branchName = "", strTotalAmount = "";

                    if (page.length() > 0) {
                        float TotalAmountBuffer = 0;
                        for (int j = 0; j < page.length(); j++) {
                            JSONObject obj = page.getJSONObject(j);
                            JSONObject objPrinter = obj.getJSONObject("printer");

                            // Each printer name must contain a colon, and the text after the first
                            // colon becomes the slice label; for example, "code:Central" gives
                            // "Central".
                            String strBranchSplit = objPrinter.getString("name");
                            String[] BranchSplit = strBranchSplit.split(":");
                            branchName = BranchSplit[1];

                            String rnumberOfUsedUsers = obj.getString("numberOfUsedUsers");

                            xData[j] = branchName;
                            // The count goes to both the slice value and a float total; for
                            // example, 4 and 6 give "10 Person".
                            yData[j] = Float.parseFloat(rnumberOfUsedUsers);
                            TotalAmountBuffer += Float.valueOf(rnumberOfUsedUsers);
                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        strTotalAmount = formatter.format(TotalAmountBuffer);
                        PieChart mChartPie = (PieChart) findViewById(R.id.chartPieUser);
                        // With at least one branch, the pie shows each branch's used users and
                        // "Total: <sum> Person". The No Data path still applies if the first
                        // branch's count is zero.
                        addDataPie(mChartPie, yData, xData, strTotalAmount + " Person");
                    } else {
                        // One zero value makes addDataPie draw the grey No Data slice. 0.0f + "
                        // Person" reads "0.0 Person".
                        xData = new String[]{""};
                        yData = new float[]{Float.parseFloat("0.0")};

                        PieChart mPieChart = (PieChart) findViewById(R.id.chartPieUser);
                        addDataPie(mPieChart, yData, xData, 0.0f + " Person");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_All_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            else if(strReturn.equals("GetRevenueByBranch")) {
                try {
                    // Same printers reply again, now charting sumAllRevenue per branch.
                    JSONObject jobj = new JSONObject(Data);
                    JSONArray page = jobj.getJSONArray("page");

                    String[] xData = new String[page.length()];
                    float[] yData = new float[page.length()];
                    String branchName = "", strTotalAmount = "";

                    if (page.length() > 0) {
                        float TotalAmountBuffer = 0;
                        for (int j = 0; j < page.length(); j++) {
                            JSONObject obj = page.getJSONObject(j);
                            JSONObject objPrinter = obj.getJSONObject("printer");
                            // The revenue is read as a double and passed through its string form
                            // into a float, so the pie and total use float precision.
                            String rsumAllRevenue = String.valueOf(obj.getDouble("sumAllRevenue"));

                            String strBranchSplit = objPrinter.getString("name");
                            String[] BranchSplit = strBranchSplit.split(":");
                            // The same colon rule as the user pie applies: the label is the text
                            // after the first colon of the printer name.
                            branchName = BranchSplit[1];

                            xData[j] = branchName;
                            yData[j] = Float.parseFloat(rsumAllRevenue);
                            TotalAmountBuffer += Float.valueOf(rsumAllRevenue);
                        }

                        // The revenue total gets two decimals; for example, 100.5 and 49.5 give
                        // "150.00 Baht".
                        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                        strTotalAmount = formatter.format(TotalAmountBuffer);
                        PieChart mChartPie = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(mChartPie, yData, xData, strTotalAmount + " Baht");
                    } else {
                        // A one-element zero array sends addDataPie into its No Data branch.
                        xData = new String[]{""};
                        yData = new float[]{Float.parseFloat("0.0")};

                        PieChart mPieChart = (PieChart) findViewById(R.id.chartPieRevenue);
                        // An empty result draws the grey "No Data" slice, and the description reads
                        // "Total: 0.0 Baht".
                        addDataPie(mPieChart, yData, xData, String.valueOf(0.0f) + " Baht");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_All_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            else if (strReturn.equals("IpsLog")) {
                // The log request needs no handling beyond noting that its reply arrived.
                Log.d("IpsLog Record", "IpsLog Recorded");
            }
            else {
                // A reply whose tag matches no branch is only logged, and no view is changed.
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }
}
