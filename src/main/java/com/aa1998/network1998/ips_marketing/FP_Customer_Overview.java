/*
 * Shows one country's print-service figures: today's header numbers, app download counts, the
 * country's user total, month charts of used users, new accounts, revenue, paper and payment
 * channels, and a top-printer list. Each request goes out through MyUtilities.StartWebService with
 * a tag string. MyReceiver listens for the "IPSWebService" broadcast only between onResume and
 * onPause, matches that tag in the "return" extra, and turns the "data" JSON into charts, text
 * views and session fields. onCreate sends the first batch, m_Runnable repeats it every 60 seconds
 * while the screen is resumed, and the month pickers resend only the month-chart request through
 * updateDate2. Country code, currency and the chosen printer are read from and written to session.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class FP_Customer_Overview extends AppCompatActivity {

    /**
     * Timer that dismisses PD with an error toast if the dialog is still showing when time runs
     * out. onCreate starts a 60 second one and the detail button replaces it with a 15 second one;
     * onDestroy cancels only the timer this field refers to at that moment.
     */
    CountDownTimer mCount1;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so results are
     * handled only while the screen is in the foreground.
     */
    MyReceiver myReceiverObj;
    /**
     * Read by both timer callbacks before they touch PD; no code in this class sets it to anything
     * but its initial true.
     */
    static boolean active = true;

    ArrayList<HashMap<String, String>> MyArrList;
    ArrayList<String> LabelDataArrayList;
    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> zDataArrayList;
    ArrayList<String> xDataArrayList;
    ArrayList<float[]> zDataArrayListMaster;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> yDataArrayListClick;
    LinearLayout LinearLayout11;
    /**
     * Rows of the top-printer list, one map per printer with keys "No", "id", "name",
     * "numberOfJobs", "numberOfUsedUsers", "monoRevenue", "colorRevenue" and "revenue". Both
     * adapters read this field on every getCount and getView instead of keeping their own copy, so
     * replacing it changes what the list shows on its next redraw.
     */
    ArrayList<HashMap<String, String>> MyArrList1;
    private TextView txtLeaveType;
    /**
     * Set to the id of the row picked in the dialog that the GetGroupBranch result builds.
     */
    private int leaveID;
    /**
     * Shown in onCreate; closed by whichever comes first of a CustomerBranchReport result, a
     * GetTotalReport result or a timer in mCount1.
     */
    ProgressDialog PD;

    /**
     * 1-based month, year and last day of month picked by updateDate or updateDate2. lastdays
     * changes only in their else branches, so it keeps the last computed month length when the
     * current month is chosen.
     */
    int month = 0;
    int year = 0;
    int lastdays = 30;
    /**
     * Captured once when the activity object is built. updateDate, updateDate2 and m_Runnable read
     * today's day, month and year from it, so those values stay at the moment of creation while
     * the screen stays open.
     */
    Calendar calendar = Calendar.getInstance();

    private Handler mHandler = new Handler();
    /**
     * mMonth is 0-based, as Calendar.MONTH gives it (January is 0). onCreate and m_Runnable
     * overwrite these starting values with the current year, month and month length, and the
     * date-set listener overwrites year, month and day before updateDate reads them.
     */
    private int mYear = 2017;
    private int mMonth = 01;
    private int mlastdays = 30;
    /**
     * Reloads the daily header, app installs, country totals, the current month's charts and
     * today's top printers with the same requests as onCreate.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            // A fresh Calendar gives the current year, 0-based month and month length for the
            // shared fields; the URL dates below use the field calendar instead.
            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
            mlastdays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            String monthxx = "";
            if ((mMonth + 1) < 10) {
                monthxx = monthxx + String.valueOf(mMonth + 1);
            } else {
                monthxx = String.valueOf(mMonth + 1);
            }
            // MM and dd always give two digits, so dates take the form yyyy-MM-dd. Because they
            // come from the field calendar, each refresh asks for the day the activity was
            // created.
            String day_pharse = new SimpleDateFormat("dd").format(calendar.getTime());
            String month_pharse = new SimpleDateFormat("MM").format(calendar.getTime());
            String year_pharse = new SimpleDateFormat("yyyy").format(calendar.getTime());

            String strFetchUrl = "";
            strFetchUrl = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
            strFetchUrl += "?startDate=" + year_pharse + "-" + month_pharse + "-" + day_pharse;
            strFetchUrl += "&endDate=" + year_pharse + "-" + month_pharse + "-" + day_pharse;
            // Start and end are the same day, so the header response covers one day only and the
            // GetCustomerHeaderReportDaily branch shows its figures.
            MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "GetCustomerHeaderReportDaily");

            strFetchUrl = "";
            strFetchUrl = strFetchUrl + "https://reports.example/api/v2/reports/appReports";
            MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "InstallApplication");

            strFetchUrl = "";
            strFetchUrl = strFetchUrl + "https://reports.example/api/v2/reports/countries";
            MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "GetTotalReport");

            //Click to Customer New user and Revenue Graph
            strFetchUrl = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
            strFetchUrl += "?startDate=" + year_pharse + "-" + month_pharse + "-01";
            // The range runs from day 01 to the month's last day from getActualMaximum, for
            // example -30 for a 30-day month, so days after today are part of the request as well.
            strFetchUrl += "&endDate=" + year_pharse + "-" + month_pharse + "-" + mlastdays;
            MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "CustomerAndNewUserAndRevenue");

            //Top printers in the country
            strFetchUrl = "";
            strFetchUrl = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            strFetchUrl += "?startDate=" + year_pharse + "-" + month_pharse + "-" + day_pharse;
            strFetchUrl += "&endDate=" + year_pharse + "-" + month_pharse + "-" + day_pharse;
            strFetchUrl += "&top=true";
            MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "CustomerBranchReport");

            // The runnable posts itself again, so once onResume posts it, it runs every 60 seconds
            // until onPause, the home button, back or clickBranchOverview removes it.
            mHandler.postDelayed(m_Runnable, 60000);
        }
    };

    private int mDay = 1;
    /**
     * monthOfYear comes from DatePicker as a 0-based value and goes straight into mMonth, which is
     * the form updateDate expects for months[mMonth].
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
     * Makes a ListView tall enough to show every row without scrolling. It measures each adapter
     * view at the list's current width and adds the dividers between rows. Example: rows measured
     * at 40, 40 and 50 px with a 2 px divider give 130 + 2 × 2 = 134 px. Returns without change if
     * the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params;
        int desiredWidth =
                View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                        View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous view is passed back as convertView, so an adapter that reuses it is
            // measured with one instance for all rows.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first view gets explicit layout params so that measure has params to
                // read. Later rows keep them only when the adapter hands back the same object.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        params = listView.getLayoutParams();
        // Count minus one dividers, because dividers sit only between rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fp__customer__overview);
        String versionName = "";
        PackageInfo packageInfo = null;
        try {
            // The package's version name is shown in the toolbar title.
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = packageInfo.versionName;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview[" + versionName + "]");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        ((TextView) findViewById(R.id.textCountry)).setText(session.FastPrint_CountryName);
        ((TextView) findViewById(R.id.textHeadBranch)).setText(session.FastPrint_TotalBranch);

        // Create new BroadcastReceiver
        myReceiverObj = new MyReceiver();

        Calendar c = Calendar.getInstance();
        // Current year, 0-based month and month length go into the shared fields before any
        // request URL is built from them.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        Log.d("addDataMultiLine", "mMonthBefore=" + mMonth);
        //Get last day of month
        mlastdays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String PassYear = String.valueOf(mYear);
        Log.d("lastday", "lastday" + mlastdays);
        String PassMonth = "";
        if ((mMonth + 1) < 10) {
            PassMonth = PassMonth + String.valueOf(mMonth + 1);
        } else {
            PassMonth = String.valueOf(mMonth + 1);
        }
        Calendar calendar1 = Calendar.getInstance();
        // One moment is formatted several ways: a full stamp for the "Updated:" label and session,
        // and separate dd, MM and yyyy parts for the labels and request URLs below.
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(calendar1.getTime());
        ((TextView) findViewById(R.id.txtUpdate)).setText("Updated:" + timeStamp);
        session.FashPrint_UpdateTimeStamp = timeStamp;
        String timeStampDate = new SimpleDateFormat("dd").format(calendar1.getTime());
        String timeStampMonth = new SimpleDateFormat("MM").format(calendar1.getTime());
        String timeStampYear = new SimpleDateFormat("yyyy").format(calendar1.getTime());
        ((TextView) findViewById(R.id.textToday)).setText("[ " + timeStampDate + " " + CheckMonth(timeStampMonth) + " " + timeStampYear + " ]");

        final TextView tvDisplayDate11 = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        // Initial label for the month charts, from day 1 up to today. A month chosen later
        // replaces it with "[Month Year ]".
        tvDisplayDate11.setText("[ 1 - " + timeStampDate + " " + CheckMonth(timeStampMonth) + " " + timeStampYear + " ]");
        // The five period labels open the same month picker with the same handler. Each choice
        // calls updateDate2, which rewrites all five labels and reloads the month data, so tapping
        // any one label changes the period of every month chart.
        tvDisplayDate11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RackMonthPicker rackMonthPicker = new RackMonthPicker(FP_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] months = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String getMonth = months[month - 1];

                                DecimalFormat df = new DecimalFormat("00");
                                String doubleNumberMonth = df.format(month);

                                updateDate2(Integer.toString(year), doubleNumberMonth, getMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                // Cancel only closes the picker; no request is sent and the labels
                                // keep their text.
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        final TextView tvDisplayDate22 = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        tvDisplayDate22.setText("[ 1 - " + timeStampDate + " " + CheckMonth(timeStampMonth) + " " + timeStampYear + " ]");
        // Same picker and handler as the first label; a choice here reloads the month charts for
        // all labels.
        tvDisplayDate22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RackMonthPicker rackMonthPicker = new RackMonthPicker(FP_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] months = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String getMonth = months[month - 1];

                                DecimalFormat df = new DecimalFormat("00");
                                String doubleNumberMonth = df.format(month);

                                updateDate2(Integer.toString(year), doubleNumberMonth, getMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        final TextView tvDisplayDate33 = (TextView) findViewById(R.id.textViewBarChartRevenue);
        tvDisplayDate33.setText("[ 1 - " + timeStampDate + " " + CheckMonth(timeStampMonth) + " " + timeStampYear + " ]");
        // Same picker and handler again, attached to the revenue chart's label.
        tvDisplayDate33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RackMonthPicker rackMonthPicker = new RackMonthPicker(FP_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] months = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String getMonth = months[month - 1];

                                DecimalFormat df = new DecimalFormat("00");
                                String doubleNumberMonth = df.format(month);

                                updateDate2(Integer.toString(year), doubleNumberMonth, getMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        final TextView tvDisplayDate44 = (TextView) findViewById(R.id.textViewBarChartPaper);
        tvDisplayDate44.setText("[ 1 - " + timeStampDate + " " + CheckMonth(timeStampMonth) + " " + timeStampYear + " ]");
        // Same picker and handler, attached to the paper chart's label.
        tvDisplayDate44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RackMonthPicker rackMonthPicker = new RackMonthPicker(FP_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] months = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String getMonth = months[month - 1];

                                DecimalFormat df = new DecimalFormat("00");
                                String doubleNumberMonth = df.format(month);

                                updateDate2(Integer.toString(year), doubleNumberMonth, getMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        final TextView tvDisplayDate55 = (TextView) findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod);
        tvDisplayDate55.setText("[ 1 - " + timeStampDate + " " + CheckMonth(timeStampMonth) + " " + timeStampYear + " ]");
        // Same picker and handler, attached to the payment-channel chart's label.
        tvDisplayDate55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RackMonthPicker rackMonthPicker = new RackMonthPicker(FP_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] months = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String getMonth = months[month - 1];

                                DecimalFormat df = new DecimalFormat("00");
                                String doubleNumberMonth = df.format(month);

                                updateDate2(Integer.toString(year), doubleNumberMonth, getMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        String monthFrom = PassYear + PassMonth;
        String strFetchUrl = "";
        // The first batch is the same set of requests m_Runnable repeats: the one-day header, app
        // downloads, country totals, the month chart range and the one-day top printers.
        strFetchUrl = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
        strFetchUrl += "?startDate=" + timeStampYear + "-" + timeStampMonth + "-" + timeStampDate;
        strFetchUrl += "&endDate=" + timeStampYear + "-" + timeStampMonth + "-" + timeStampDate;
        MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "GetCustomerHeaderReportDaily");

        strFetchUrl = "";
        strFetchUrl = strFetchUrl + "https://reports.example/api/v2/reports/appReports";
        MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "InstallApplication");

        strFetchUrl = "";
        strFetchUrl = strFetchUrl + "https://reports.example/api/v2/reports/countries";
        MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "GetTotalReport");

        // The dialog appears after the first three requests have gone out and stays until a
        // CustomerBranchReport or GetTotalReport result, or the timer below, dismisses it.
        PD = ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // Dismiss the progress dialog if no response arrives within 60 seconds
        mCount1 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // isShowing is checked, so a dialog that a result has already closed is left alone
                // and no error toast appears.
                if (active == true) {
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                        Toast.makeText(FP_Customer_Overview.this, "Network Connection Error 0", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.start();

        //Click to Customer New user and Revenue Graph
        strFetchUrl = "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily";
        strFetchUrl += "?startDate=" + timeStampYear + "-" + timeStampMonth + "-" + "01";
        // mlastdays is appended without padding. Month lengths are 28 to 31, so it always has two
        // digits.
        strFetchUrl += "&endDate=" + timeStampYear + "-" + timeStampMonth + "-" + mlastdays;
        MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "CustomerAndNewUserAndRevenue");

        //Top printers in the country
        strFetchUrl = "";
        // top=true on a one-day range. The CustomerBranchReport branch lists at most the first 20
        // entries of the result.
        strFetchUrl = strFetchUrl + "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        strFetchUrl += "?startDate=" + timeStampYear + "-" + timeStampMonth + "-" + timeStampDate;
        strFetchUrl += "&endDate=" + timeStampYear + "-" + timeStampMonth + "-" + timeStampDate;
        strFetchUrl += "&top=true";
        MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "CustomerBranchReport");

        Log.d("AppInstallAmount", "AppInstallAndroidAmount" + session.AppInstallAndroidAmount);
        Log.d("AppInstallAmount", "AppInstallIosAmount" + session.AppInstallIosAmount);

        ImageButton btnMoreDetail1 = (ImageButton) findViewById(R.id.btMoreDetail1);
        // Sends the GetGroupBranch request with the fixed empid and agent values written below.
        // The result opens a picker dialog in MyReceiver. This click does not show PD, so the new
        // timer only acts if PD is still showing from onCreate.
        btnMoreDetail1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String strFetchUrl = "";
                strFetchUrl = "https://mobile.example" + "/ws/api/HRMSMobile/GetEmpLeaveType/";
                String empid = "";
                empid = "000000";
                strFetchUrl += "?empid=" + empid;
                String agentid = "YOUR_AGENT_ID";
                String agentcode = "YOUR_AGENT_CODE";
                strFetchUrl += "&agentid=" + agentid;
                strFetchUrl += "&agentcode=" + agentcode;
                MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "GetGroupBranch");

                // The field now holds this 15 second timer. The earlier timer keeps running, and
                // onDestroy can cancel only this one.
                mCount1 = new CountDownTimer(15000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (active == true) {
                            if (PD != null && PD.isShowing()) {
                                PD.dismiss();
                                Toast.makeText(FP_Customer_Overview.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.start();

            }
        });
    }//End onCreate

    @Override
    protected void onResume() {
        // Logs the page visit: the IpsLog request carries the app name, the page name, the
        // employee id and account from session, and agent values from resources. Its result only
        // writes a log line in MyReceiver.
        Resources resources = getResources();

        String strFetchUrl = resources.getString(R.string.hostWSName);
        String agentid = resources.getString(R.string.agentid);
        String agentcode = resources.getString(R.string.agentcode);

        strFetchUrl += "/ws/api/IPS/AppLog/";
        String AppName = getResources().getString(R.string.app_name2);
        strFetchUrl += "?AppName=" + AppName;
        String PageName = "FP_Customer_Overview";
        strFetchUrl += "&PageName=" + PageName;
        String EmpId = session.EmpId;
        strFetchUrl += "&EmpId=" + EmpId;
        String Account = session.UserAccount;
        strFetchUrl += "&Account=" + Account;
        strFetchUrl += "&agentid=" + agentid;
        strFetchUrl += "&agentcode=" + agentcode;
        MyUtilities.StartWebService(FP_Customer_Overview.this, strFetchUrl, "IpsLog");

        // The action string must match the one the results are broadcast with, or MyReceiver never
        // runs.
        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // Listen for web service results
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        // The first refresh comes 60 seconds after resume, because onCreate has already loaded the
        // data once.
        mHandler.postDelayed(m_Runnable, 60000);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the refresh loop and result delivery while the screen is not visible. onResume
        // registers the receiver again and posts m_Runnable.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels only the timer held in mCount1 at this point.
        mCount1.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The refresh loop is stopped before FP_Overview starts, so it does not keep
                // sending requests behind the new screen.
                mHandler.removeCallbacks(m_Runnable);
                Intent i = new Intent(this, FP_Overview.class);
                // The position extra is passed as the string "0", not as an int.
                i.putExtra("position", "0");
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back opens FP_Overview instead of finishing this
        // activity, and this activity is not finished here.
        mHandler.removeCallbacks(m_Runnable);
        Intent i = new Intent(this, FP_Overview.class);
        i.putExtra("position", "0");
        startActivity(i);
    }


    //For Bar Chart Daily Select Date
    protected void updateDate() {
        // Builds the month-chart request for mYear and mMonth, which the date-set listener fills,
        // and relabels four period views as "[Month Year ]". month is first set from the field
        // calendar so the branch below can compare it with the chosen month.
        month = calendar.get(Calendar.MONTH) + 1;
        int today = calendar.get(Calendar.DAY_OF_MONTH);

        String month2 = Integer.toString(mMonth + 1);
        if ((mMonth + 1) < 10) {
            month2 = "0" + (mMonth + 1);
        } else {
            month2 = Integer.toString(mMonth + 1);
        }

        String[] months = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        // mMonth is 0-based, so it indexes the array directly: 0 gives "January".
        String getMonth = months[mMonth];
        String year2 = Integer.toString(mYear);

        DecimalFormat df = new DecimalFormat("00");

        String startDate = "";
        String lastDate = "";

        // The month and year are compared with the field calendar, which is fixed when the
        // activity is created. A match ends the range at today's day; any other month runs to its
        // last day.
        if (month == (mMonth + 1) && calendar.get(Calendar.YEAR) == mYear) {
            month = mMonth + 1;
            year = mYear;
            startDate = year2 + "-" + df.format(mMonth + 1) + "-01";
            lastDate = year2 + "-" + df.format(mMonth + 1) + "-" + df.format(today);
        } else {
            year = mYear;
            month = mMonth + 1;
            // month is 1-based here, but GregorianCalendar takes it as 0-based, so it means the
            // next month, and day 0 rolls back to the last day of the chosen month. Example: month
            // 2 builds the day before the first of March, that is 28 or 29 February.
            Date date = new GregorianCalendar(year, month, 0).getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Characters 8 to 10 of "yyyy-MM-dd" are the day, so "29" becomes 29.
            lastdays = Integer.parseInt(dateFormat.format(date).substring(8, 10));
            Log.d("lastday2", dateFormat.format(date).substring(8, 10));
            startDate = year2 + "-" + df.format(mMonth + 1) + "-01";
            lastDate = year2 + "-" + df.format(mMonth + 1) + "-" + df.format(lastdays);
        }

        Log.d("addDataMultiLine", "mMonthClick=" + mMonth);

        MyUtilities.StartWebService
                (
                        FP_Customer_Overview.this,
                        "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily" + "?startDate=" + startDate + "&endDate=" + lastDate,
                        "CustomerAndNewUserAndRevenue"
                );

        // Only four labels are set here. The payment-channel label is changed only by updateDate2.
        TextView tvDisplayDate = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        tvDisplayDate.setText(" [" + getMonth + " " + year2 + " " + "]");

        TextView tvDisplayDate2 = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        tvDisplayDate2.setText(" [" + getMonth + " " + year2 + " " + "]");

        TextView tvDisplayDate3 = (TextView) findViewById(R.id.textViewBarChartRevenue);
        tvDisplayDate3.setText(" [" + getMonth + " " + year2 + " " + "]");

        TextView tvDisplayDate4 = (TextView) findViewById(R.id.textViewBarChartPaper);
        tvDisplayDate4.setText(" [" + getMonth + " " + year2 + " " + "]");

    }//End Updatedate

    //For Bar Chart Daily Select Date
    protected void updateDate2(String Year, String Month, String getMonth) {
        // Same range logic as updateDate, but year and two-digit month come in as strings from the
        // month picker, and getMonth is used only in the labels. month is set from the field
        // calendar first for the comparison below.
        month = calendar.get(Calendar.MONTH) + 1;
        int today = calendar.get(Calendar.DAY_OF_MONTH);

        DecimalFormat df = new DecimalFormat("00");

        String startDate = "";
        String lastDate = "";
        // Integer.valueOf drops the leading zero of Month, so "03" compares equal to 3. As in
        // updateDate the year is compared too, so the same month of another year runs to its last
        // day.
        if (month == Integer.valueOf(Month) && calendar.get(Calendar.YEAR) == Integer.valueOf(Year)) {
            month = Integer.valueOf(Month);
            year = Integer.valueOf(Year);
            startDate = Year + "-" + df.format(Integer.valueOf(Month)) + "-01";
            lastDate = Year + "-" + df.format(Integer.valueOf(Month)) + "-" + df.format(today);
        } else {
            year = Integer.valueOf(Year);
            month = Integer.valueOf(Month);
            // Same roll-back as in updateDate. Month 12 builds month index 12 with day 0, which
            // the lenient calendar turns into day 31 of December of the same year.
            Date date = new GregorianCalendar(year, month, 0).getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            lastdays = Integer.parseInt(dateFormat.format(date).substring(8, 10));
            Log.d("lastday2", dateFormat.format(date).substring(8, 10));
            startDate = Year + "-" + df.format(month) + "-01";
            lastDate = Year + "-" + df.format(month) + "-" + df.format(lastdays);
        }

        // The result goes to the CustomerAndNewUserAndRevenue branch of MyReceiver, which redraws
        // the two bar charts and the three combined charts for this range.
        MyUtilities.StartWebService
                (
                        FP_Customer_Overview.this,
                        "https://reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/daily" + "?startDate=" + startDate + "&endDate=" + lastDate,
                        "CustomerAndNewUserAndRevenue"
                );

        TextView tvDisplayDate = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriod);
        tvDisplayDate.setText(" [" + getMonth + " " + Year + " " + "]");

        TextView tvDisplayDate2 = (TextView) findViewById(R.id.textViewBarChartNewCustomerPeriodCustomer);
        tvDisplayDate2.setText(" [" + getMonth + " " + Year + " " + "]");

        TextView tvDisplayDate3 = (TextView) findViewById(R.id.textViewBarChartRevenue);
        tvDisplayDate3.setText(" [" + getMonth + " " + Year + " " + "]");

        TextView tvDisplayDate4 = (TextView) findViewById(R.id.textViewBarChartPaper);
        tvDisplayDate4.setText(" [" + getMonth + " " + Year + " " + "]");

        TextView tvDisplayDate5 = (TextView) findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod);
        tvDisplayDate5.setText(" [" + getMonth + " " + Year + " " + "]");


    }//End Updatedate

    // Date Select Dialog
    private DatePickerDialog customDatePicker() {
        // Opens at mYear, mMonth and mDay and reports the choice to mDateSetListner, which stores
        // it and calls updateDate.
        DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListner, mYear, mMonth, mDay);
        try {
            dialog.setTitle("เลือกเดือน ปี");
            // Reflection finds the dialog's private "mDatePicker" field, then the day column
            // inside it under "mDayPicker" or "mDaySpinner", and hides it so only month and year
            // can be picked. These private names are not a public API.
            Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        // Hide the day column so only month and year can be picked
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
        return dialog;
    }


    /**
     * Holds the four text views of one printer row, so ImageAdapterCustomerBranch2 looks them up
     * once per inflated row and takes them back from the row's tag afterwards.
     */
    public static class ViewHolder {
        public TextView txtAgencyNo;
        TextView txtAgencyName;
        TextView txtAgencyAmount;
        TextView txtAgencyAmountPrice;
    }

    /**
     * Label formatter for the single bar charts. Positive values are grouped by thousands with no
     * decimals, so 1234567.4 becomes "1,234,567".
     */
    public class MyValueFormatterWeek implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatterWeek() {
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // zero values are not labelled
            if (value > 0) {
                return mFormat.format(value);
            } else {
                // Zero and negative values get an empty label, so days with no activity show no
                // number above the bar.
                return "";
            }
        }
    }

    //Bar Chart Customer New User Revenue
    private void addDataBar(BarChart chart, float[] yData, String[] xData, String detail) {
        // Draws one blue bar per day: bar i takes yData[i] and is labelled xData[i], and the
        // legend text is the detail string with the month total. yData and xData are expected to
        // be the same length.
        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setBorderWidth(200f);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < yData.length; i++) {
            if (yData[i] == 0) {
                // A zero day still gets an entry at index i, so the bars after it keep their place
                // on the x axis.
                yVals1.add(new BarEntry(0, i));
            } else {
                yVals1.add(new BarEntry(yData[i], i));
            }
        }

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xData.length; i++) {
            xVals.add(xData[i]);
        }

        BarDataSet set1 = new BarDataSet(yVals1, detail);
        set1.setColor(Color.rgb(0, 128, 255));
        // 50 percent of each slot is left as gap between bars.
        set1.setBarSpacePercent(50f);//this sets the space width between between x entry
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);

        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(new MyValueFormatterWeek());
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);

        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);
        XAxis x = chart.getXAxis();
        // labelsToSkip 0 draws every day label. The 90-degree rotation and the extra bottom offset
        // leave room for labels on a month with 31 days.
        x.setLabelsToSkip(0);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setLabelRotationAngle(90);
        x.setTextSize(8f);

        chart.setExtraBottomOffset(50.0f); //spacing - bottom offset of the x-axis labels
        chart.setExtraRightOffset(5.0f);

        YAxis rp = chart.getAxisRight();
        rp.setEnabled(false);

        // Clears any highlight left from the previous data before animating the new bars.
        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    /**
     * Label formatter that prints every value, zero included, grouped by thousands with no
     * decimals, so 2500.6 becomes "2,501". The pie chart and the stacked bars use it.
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

    //Function Click Check month to Show to Name
    public String CheckMonth(String s) {
        // Integer.valueOf accepts "03" and "3" alike, so both give "Mar". Numbers outside 1 to 12
        // give an empty string, and text that is not a number throws NumberFormatException.
        String month = "";
        switch (Integer.valueOf(s)) {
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
        }
        return month;
    }


    /**
     * Receives every web-service result broadcast while registered. The "return" extra names the
     * request tag, the "data" extra holds the response body, and each branch below parses one tag.
     * Strings not listed here are only logged as unknown.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String func = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");
            // Month-chart result: a "page" array with one object per day. One pass fills parallel
            // per-day arrays and month totals, which then feed two bar charts and three combined
            // charts.
            if (func.equals("CustomerAndNewUserAndRevenue")) {
                JSONArray ArrayPart;

                try {
                    Log.d("returnData:", returnData);
                    JSONObject jsonObj = new JSONObject(returnData);
                    ArrayPart = jsonObj.getJSONArray("page");
                    // Only reset here; the per-day figures go into the local arrays below, not
                    // into this list.
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (ArrayPart.length() == 0) {

                        Toast.makeText(FP_Customer_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if (ArrayPart.length() > 0) {

                        String Data1[];
                        double TotalAmount = 0;
                        Data1 = new String[ArrayPart.length()];

                        //Create Date Array
                        String Date[] = new String[ArrayPart.length()];
                        double TotalNewUserAmount = 0;

                        //Create Sum Array Used User
                        float[] SumUserData = new float[ArrayPart.length()];
                        float[] NewUserData = new float[ArrayPart.length()];
                        float[] SumRevenueDataMono = new float[ArrayPart.length()];
                        float[] SumRevenueDataColor = new float[ArrayPart.length()];
                        float[] SumRevenueData = new float[ArrayPart.length()];
                        double TotalRevenueDataMono = 0;
                        double TotalRevenueDataColor = 0;
                        double TotalRevenueData = 0;

                        float[] SumPaperDataMono = new float[ArrayPart.length()];
                        float[] SumPaperDataColor = new float[ArrayPart.length()];
                        float[] SumPaperData = new float[ArrayPart.length()];
                        double TotalPaperDataMono = 0;
                        double TotalPaperDataColor = 0;
                        double TotalPaperData = 0;

                        float[] SumChanelDataOmise = new float[ArrayPart.length()];
                        float[] SumChanelDataLine = new float[ArrayPart.length()];
                        float[] SumChanelDataCredit = new float[ArrayPart.length()];
                        float[] SumChanelData = new float[ArrayPart.length()];
                        double TotalChanelDataOmise = 0;
                        double TotalChanelDataLine = 0;
                        double TotalChanelDataCredit = 0;
                        double TotalChanelData = 0;
                        //For Revenue name
                        final String Revenue[] = {"Mono", "Color", "Total"};
                        final String Channel[] = {"AA Credit", "LinePay", "Omise", "Total"};

                        Log.d("ValueGraphTag", "DataArray=" + ArrayPart.length());

                        for (int i = 0; i < ArrayPart.length(); i++) {
                            JSONObject obj = ArrayPart.getJSONObject(i);
                            String date = obj.getString("date");
                            String CustomerValue = obj.getString("numberOfUsedUsers");
                            String NewUser = obj.getString("numberOfNewUsers");
                            // The day label drops a leading zero: a date whose day part is "05"
                            // gives "5", while "12" stays "12".
                            if (date.substring(8, 9).equals("0")) {
                                Date[i] = date.substring(9, 10);
                            } else {
                                Date[i] = date.substring(8, 10);
                            }
                            SumRevenueDataMono[i] = Float.parseFloat(obj.getString("revenueMono"));
                            SumRevenueDataColor[i] = Float.parseFloat(obj.getString("revenueColor"));
                            // The per-day sum is drawn as the scatter point over each stacked bar.
                            // Month totals add the daily values as doubles.
                            SumRevenueData[i] = SumRevenueDataMono[i] + SumRevenueDataColor[i];

                            TotalRevenueDataMono = TotalRevenueDataMono + Double.valueOf(SumRevenueDataMono[i]);
                            TotalRevenueDataColor = TotalRevenueDataColor + Double.valueOf(SumRevenueDataColor[i]);
                            TotalRevenueData = TotalRevenueData + Double.valueOf(SumRevenueData[i]);

                            SumPaperDataMono[i] = Float.parseFloat(obj.getString("paperMono"));
                            SumPaperDataColor[i] = Float.parseFloat(obj.getString("paperColor"));
                            SumPaperData[i] = SumPaperDataMono[i] + SumPaperDataColor[i];

                            TotalPaperDataMono = TotalPaperDataMono + Double.valueOf(SumPaperDataMono[i]);
                            TotalPaperDataColor = TotalPaperDataColor + Double.valueOf(SumPaperDataColor[i]);
                            TotalPaperData = TotalPaperData + Double.valueOf(SumPaperData[i]);

                            SumChanelDataOmise[i] = Float.parseFloat(obj.getString("omise"));
                            SumChanelDataLine[i] = Float.parseFloat(obj.getString("line"));
                            SumChanelDataCredit[i] = Float.parseFloat(obj.getString("credit"));
                            // The per-day channel total is the sum of the three channel fields and
                            // becomes the scatter point of the channel chart.
                            SumChanelData[i] = SumChanelDataOmise[i] + SumChanelDataLine[i] + SumChanelDataCredit[i];

                            TotalChanelDataOmise = TotalChanelDataOmise + Double.valueOf(SumChanelDataOmise[i]);
                            TotalChanelDataLine = TotalChanelDataLine + Double.valueOf(SumChanelDataLine[i]);
                            TotalChanelDataCredit = TotalChanelDataCredit + Double.valueOf(SumChanelDataCredit[i]);
                            TotalChanelData = TotalChanelData + Double.valueOf(SumChanelData[i]);

                            SumUserData[i] = Float.parseFloat(CustomerValue);
                            NewUserData[i] = Float.parseFloat(NewUser);
                            // Month totals add the daily used-user and new-user counts, so a user
                            // who shows up on several days is counted once per day.
                            TotalAmount = TotalAmount + Double.valueOf(CustomerValue);
                            TotalNewUserAmount = TotalNewUserAmount + Double.valueOf(NewUser);

                            Log.d("xData" + "0", "xData" + "0" + i + "=" + Data1[i]);
                            Log.d("xData" + "0", "yData" + "0" + i + "=" + SumUserData[i]);
                            Log.d("xData" + "0", "TotalAmount" + i + "=" + TotalAmount);
                            Log.d("xData" + "0", "TotalNewUserAmount" + i + "=" + TotalNewUserAmount);


                        }
                        DecimalFormat frmt1 = new DecimalFormat("#,###,##0");
                        String TotData1 = frmt1.format(TotalAmount);

                        BarChart mchartBar1 = (BarChart) findViewById(R.id.chartBarFastPrintReport1Customer);
                        // The legend shows the month total. Example: daily values 3, 0 and 4 give
                        // "Total Customer = 7 Person".
                        addDataBar(mchartBar1, SumUserData, Date, "Total Customer = " + TotData1 + " Person");

                        String TotData12 = frmt1.format(TotalNewUserAmount);

                        BarChart mchartBar11 = (BarChart) findViewById(R.id.chartBarFastPrintReport1);
                        addDataBar(mchartBar11, NewUserData, Date, "Total Account = " + TotData12 + " Person");

                        DecimalFormat frmt3 = new DecimalFormat("#,###,##0");
                        // Indexes 0 and 1 become the stack labels of the revenue bars, and index 2
                        // labels the scatter points of daily totals.
                        Revenue[0] = "Mono=" + frmt3.format(TotalRevenueDataMono);
                        Revenue[1] = "Color=" + frmt3.format(TotalRevenueDataColor);
                        Revenue[2] = "Total=" + frmt3.format(TotalRevenueData);

                        CombinedChart mchartBarRevenue = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenue);

                        addDataCombineChartProduction2(mchartBarRevenue, SumRevenueDataMono, SumRevenueDataColor, SumRevenueData, Date, Revenue);

                        // Two decimals from here on, because reams come out fractional.
                        frmt3 = new DecimalFormat("#,###,##0.00");

                        // paper sheets shown in reams of 500
                        Revenue[0] = "Mono = " + frmt3.format((TotalPaperDataMono / 500)) + "  Ream   ";
                        Revenue[1] = "Color = " + frmt3.format((TotalPaperDataColor / 500)) + "  Ream   ";
                        Revenue[2] = "Total = " + frmt3.format((TotalPaperData / 500)) + "  Ream";

                        CombinedChart mchartBarPaper = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportPaper);

                        addDataCombineChartProduction2(mchartBarPaper, SumPaperDataMono, SumPaperDataColor, SumPaperData, Date, Revenue);

                        frmt3 = new DecimalFormat("#,###,##0");
                        // Index 0 to 2 labels must follow the order in which the channel arrays
                        // are passed below, because stack label i names stack value i. Index 3
                        // labels the scatter of daily totals.
                        Channel[0] = "AA Credit=" + frmt3.format(TotalChanelDataCredit);
                        Channel[1] = "LinePay=" + frmt3.format(TotalChanelDataLine);
                        Channel[2] = "Omise=" + frmt3.format(TotalChanelDataOmise);
                        Channel[3] = "Total=" + frmt3.format(TotalChanelData);

                        CombinedChart mchartBarChannel = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenueByChanel);

                        addDataCombineChartProduction3(mchartBarChannel, SumChanelDataCredit, SumChanelDataLine, SumChanelDataOmise, SumChanelData, Date, Channel);

                    }

                } catch (JSONException e) {
                    // Only JSON errors are caught here. A number field that parseFloat cannot read
                    // throws NumberFormatException out of onReceive instead.
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (func.equals("CustomerBranchReport")) {
                JSONArray ArrayPart;

                try {
                    // Whichever of this result and GetTotalReport arrives first closes the dialog.
                    // Any exception, for example PD being null or already gone, is ignored.
                    PD.dismiss();
                } catch (Exception e) {
                }

                try {
                    Log.d("returnData:", returnData);
                    JSONObject jsonObj = new JSONObject(returnData);
                    ArrayPart = jsonObj.getJSONArray("page");
                    MyArrList1 = new ArrayList<HashMap<String, String>>();
                    // An empty page shows this toast and also takes the else branch below, which
                    // fills the list with one placeholder row.
                    if (ArrayPart.length() == 0) {
                        Toast.makeText(FP_Customer_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    }
                    if (ArrayPart.length() > 0) {

                        double TotalUser = 0;
                        Integer TotalJob = 0;
                        double TotalRevenue = 0;
                        Log.d("ValueGraphTag", "DataArray=" + ArrayPart.length());
                        // list at most the first 20 printers
                        for (int i = 0; i < 20 && i < ArrayPart.length(); i++) {
                            JSONObject obj = ArrayPart.getJSONObject(i);

                            JSONObject obj1 = obj.getJSONObject("printer");

                            String countUser = obj.getString("numberOfUsedUsers");
                            // Numbers for the totals are read with getDouble, while the map keeps
                            // the raw strings that the adapter formats later.
                            double userUsed= obj.getDouble("numberOfUsedUsers");
                            double userRevenue= obj.getDouble("revenueTotal");
                            TotalUser = TotalUser + userUsed;
                            TotalRevenue = TotalRevenue + userRevenue;
                            Log.d("BranchName=", obj1.getString("name"));
                            HashMap<String, String> map = new HashMap<String, String>();

                            // The rank shown in the list is 1-based, so entry 0 is "1".
                            map.put("No", String.valueOf(i + 1));
                            map.put("id", obj1.getString("id"));
                            map.put("name", obj1.getString("name"));
                            map.put("numberOfJobs", obj.getString("count"));
                            map.put("numberOfUsedUsers", obj.getString("numberOfUsedUsers"));
                            map.put("monoRevenue", obj.getString("revenueMono"));
                            map.put("colorRevenue", obj.getString("revenueColor"));
                            double revenueTotal=obj.getDouble("revenueTotal");
                            map.put("revenue", obj.getString("revenueTotal"));
                            Log.d("revenue=", i + "=" + obj.getString("revenueTotal"));
                            TotalJob = TotalJob + Integer.valueOf(obj.getString("count"));


                            MyArrList1.add(map);
                            // The adapter and click listener are set again on each pass. After the
                            // last pass the adapter shows every row collected so far.
                            ExpandableHeightListView lv = (ExpandableHeightListView) findViewById(R.id.listViewCustomerBranch);
                            lv.setAdapter(new ImageAdapterCustomerBranch1(FP_Customer_Overview.this));
                            lv.setEnabled(true);
                            lv.setExpanded(true);
                            android.app.AlertDialog.Builder dialogBuilder2 = new android.app.AlertDialog.Builder(FP_Customer_Overview.this);
                            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                // p is the row position, and the adapter maps position p to
                                // MyArrList1.get(p). Tapping a row stores that printer's id and
                                // name in session and opens FP_CostRevenue_Branch_Overview.
                                public void onItemClick(AdapterView<?> a, View v, int p, long id) {
                                    // open the selected printer's detail
                                    session.FashPrint_PrinterCode = MyArrList1.get(p).get("id");
                                    session.FashPrint_PrinterName = MyArrList1.get(p).get("name");

                                    Intent v2 = new Intent(FP_Customer_Overview.this, FP_CostRevenue_Branch_Overview.class);

                                    startActivity(v2);


                                }
                            });
                        }
                        DecimalFormat frmt1 = new DecimalFormat("#,###,##0");
                        DecimalFormat frmt2 = new DecimalFormat("#,###,##0.00");
                        // Totals cover only the listed rows, at most 20, not every printer in the
                        // response.
                        String TotDataUser = frmt1.format(TotalUser);
                        TextView txtCustomer = (TextView) findViewById(R.id.textViewTotalCustomer);
                        txtCustomer.setText(TotDataUser);

                        String TotDataRevenue =  frmt2.format(TotalRevenue);
                        // The view with the job id receives the summed revenue, with two decimals.
                        TextView txtRevenue = (TextView) findViewById(R.id.textViewTotalJob);
                        txtRevenue.setText(TotDataRevenue);

                    } else {
                        // The placeholder row has empty strings that the adapter shows without
                        // formatting. It has no "id", and the list is disabled so the row cannot
                        // be tapped.
                        MyArrList1 = new ArrayList<HashMap<String, String>>();
                        String category = "No Data";
                        Log.d("categoryname=", category);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("numberOfJobs", "");
                        map.put("numberOfUsedUsers", "");
                        map.put("revenue", "");
                        MyArrList1.add(map);

                        ListView lv = (ListView) findViewById(R.id.listViewCustomerBranch);
                        lv.setAdapter(new ImageAdapterCustomerBranch1(FP_Customer_Overview.this));
                        lv.setEnabled(false);
                        registerForContextMenu(lv);
                        // Here the list is a plain ListView, so its height is set by measuring its
                        // rows instead of through setExpanded.
                        setListViewHeightBasedOnChildren(lv);

                        ((TextView) findViewById(R.id.textViewTotalCustomer)).setText("0");
                        ((TextView) findViewById(R.id.textViewTotalJob)).setText("0");
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview.this, e.getMessage() + ":" + returnData, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (func.equals("GetCustomerHeaderReportDaily")) {

                JSONArray ArrayPart;

                try {
                    Log.d("returnData:", returnData);
                    JSONObject jsonObj = new JSONObject(returnData);
                    ArrayPart = jsonObj.getJSONArray("page");
                    // Header result for a one-day range. Each entry overwrites the same four
                    // views, so if more than one entry comes back, the last one is shown.
                    if (ArrayPart.length() == 0) {
                        Toast.makeText(FP_Customer_Overview.this, "No Data", Toast.LENGTH_LONG).show();
                    } else {

                        for (int i = 0; i < ArrayPart.length(); i++) {

                            JSONObject obj = ArrayPart.getJSONObject(i);

                            String CustomerValue = obj.getString("numberOfUsedUsers");
                            String NewUser = obj.getString("numberOfNewUsers");
                            String Job = obj.getString("count");
                            String Revenue = obj.getString("revenueTotal");
                            // The currency comes from session, where the GetTotalReport branch
                            // stores it, and is appended to the revenue text.
                            String Currency = session.FastPrint_Currency;

                            DecimalFormat frmt1 = new DecimalFormat("#,###,##0");
                            DecimalFormat frmt2 = new DecimalFormat("#,###,##0.00");

                            ((TextView) findViewById(R.id.textUserUsedDaily)).setText(frmt1.format(Float.valueOf(CustomerValue)));
                            ((TextView) findViewById(R.id.textUserNewDaily)).setText(frmt1.format(Float.valueOf(NewUser)));
                            ((TextView) findViewById(R.id.textJobDaily)).setText(frmt1.format(Float.valueOf(Job)));
                            ((TextView) findViewById(R.id.textRevenueDaily)).setText(frmt2.format(Float.valueOf(Revenue)) + " " + Currency);
                            // The unformatted revenue string is kept in session.
                            session.FastPrint_TotalRevenueDaily = Revenue;

                        }

                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview.this, e.getMessage() + ":" + returnData, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else if (func.equals("GetTotalReport")) {
                JSONArray ArrayPart;

                try {
                    // Same first-result dismissal of PD as in the CustomerBranchReport branch,
                    // with exceptions ignored.
                    PD.dismiss();
                } catch (Exception e) {
                }

                try {
                    Log.d("returnData:", returnData);
                    JSONObject jsonObj = new JSONObject(returnData);
                    ArrayPart = jsonObj.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (ArrayPart.length() == 0) {

                        Toast.makeText(FP_Customer_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else if (ArrayPart.length() > 0) {



                        Log.d("ValueGraphTag", "DataArray=" + ArrayPart.length());
                        for (int i = 0; i < ArrayPart.length(); i++) {

                            JSONObject obj = ArrayPart.getJSONObject(i);
                            JSONObject obj1 = obj.getJSONObject("country");
                            String countryid = obj1.getString("id");
                            // Only the entry whose country id equals session.FashPrint_CountryCode
                            // is used. If none matches, the headline user count stays as it was.
                            if (countryid.equals(session.FashPrint_CountryCode)) {
                                String CustomerValue = obj.getString("numberOfUsers");
                                String Revenue = obj.getString("revenueTotal");
                                String Branch = obj.getString("numberOfBranches");
                                String Currency = obj.getString("currency");

                                DecimalFormat frmt1 = new DecimalFormat("#,###,##0");
                                // Totals are stored rounded with thousands grouping, so 12345.6
                                // becomes "12,346". The currency saved next is what the header
                                // branch appends.
                                session.FastPrint_TotalUser = frmt1.format(Float.valueOf(CustomerValue));
                                session.FastPrint_TotalRevenue = frmt1.format(Float.valueOf(Revenue));
                                session.FastPrint_Currency = Currency;
                                ((TextView) findViewById(R.id.textHeadUser)).setText(session.FastPrint_TotalUser);
                            }
                        }

                    }

                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (func.equals("GetUserByBranch")) {
                //Update UI
                try {
                    JSONObject obj = new JSONObject(returnData);
                    // Pie of used users per printer: names become slice labels with ":" replaced
                    // by a line break, and the used-user counts become slice values.
                    JSONArray jr = obj.getJSONArray("page");
                    String[] xlableData = new String[jr.length()];
                    float[] ydata = new float[jr.length()];

                    if (jr.length() > 0) {
                        float TotalUsers = 0;
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject e = jr.getJSONObject(i);
                            JSONObject printer = e.getJSONObject("printer");
                            String Label = printer.getString("name");
                            String CustomerValue = e.getString("numberOfUsedUsers");

                            xlableData[i] = Label.replace(":", "\n");
                            ydata[i] = Float.parseFloat(CustomerValue);
                            Log.d("Logdata", "ydata[" + i + "]=" + ydata[i]);
                            TotalUsers = TotalUsers + Float.valueOf(CustomerValue);

                        }

                        DecimalFormat frmt1 = new DecimalFormat("#,###,##0");
                        String TotalVal = frmt1.format(TotalUsers);

                        PieChart mchartPie = (PieChart) findViewById(R.id.chartPieUser);
                        // A non-empty list whose counts are all zero formats its total as "0",
                        // takes the normal branch of addDataPie, and every slice is skipped there.
                        addDataPie(mchartPie, ydata, xlableData, TotalVal, " Person");

                    } else {

                        // No printers: one zero entry with an empty label, and the total
                        // String.valueOf(0.0f), which is "0.0", the value addDataPie checks for to
                        // draw a grey "No Data" chart.
                        String[] xlableData1 = new String[1];
                        float[] ydata1 = new float[1];
                        xlableData1[0] = "";
                        ydata1[0] = Float.parseFloat("0.0");

                        String TotalVal = String.valueOf(0.0f);
                        PieChart mchartPie = (PieChart) findViewById(R.id.chartPieUser);
                        addDataPie(mchartPie, ydata1, xlableData1, TotalVal, " Person");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (func.equals("GetRevenueByBranch")) {
                //Update UI
                try {
                    JSONObject obj = new JSONObject(returnData);
                    JSONArray jr = obj.getJSONArray("page");
                    String[] xlableData = new String[jr.length()];
                    float[] ydata = new float[jr.length()];

                    if (jr.length() > 0) {
                        float TotalRevenue = 0;
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject e = jr.getJSONObject(i);
                            JSONObject printer = e.getJSONObject("printer");
                            String Value = String.valueOf(e.getDouble("sumAllRevenue"));
                            // Each printer name must contain ":"; the label is the text after the
                            // first colon and before any second one, so "A:B" gives "B".
                            xlableData[i] = printer.getString("name").split(":")[1];
                            ydata[i] = Float.parseFloat(Value);
                            TotalRevenue = TotalRevenue + Float.valueOf(Value);
                        }

                        DecimalFormat frmt1 = new DecimalFormat("#,###,##0.00");
                        String TotalVal = frmt1.format(TotalRevenue);

                        PieChart mchartPie = (PieChart) findViewById(R.id.chartPieRevenue);
                        // Same empty-case handling as the user pie, with " Baht" appended to the
                        // total in the chart description.
                        addDataPie(mchartPie, ydata, xlableData, TotalVal, " Baht");

                    } else {

                        String[] xlableData1 = new String[1];
                        float[] ydata1 = new float[1];
                        xlableData1[0] = "";
                        ydata1[0] = Float.parseFloat("0");

                        String TotalVal = String.valueOf(0.0f);
                        PieChart mchartPie = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(mchartPie, ydata1, xlableData1, TotalVal, " Baht");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (func.equals("InstallApplication")) {
                //Update UI
                try {
                    // The response is a single object, not a "page" array. The counts are stored
                    // raw in session and shown grouped by thousands.
                    String resultdata = intent.getStringExtra("data");
                    Log.d("resultdata", resultdata);
                    JSONObject respObj = new JSONObject(intent.getStringExtra("data"));
                    String AppamntAndroid = respObj.getString("androidDownloads");
                    String AppamntIos = respObj.getString("iOSDownloads");

                    session.AppInstallAndroidAmount = AppamntAndroid;
                    session.AppInstallIosAmount = AppamntIos;
                    DecimalFormat frmt1 = new DecimalFormat("#,###,##0");
                    ((TextView) findViewById(R.id.textAppDownloadAndroid)).setText(frmt1.format(Float.valueOf(AppamntAndroid)));
                    ((TextView) findViewById(R.id.textAppDownloadIos)).setText(frmt1.format(Float.valueOf(AppamntIos)));

                } catch (Exception te) {
                    // Any exception, including a count Float.valueOf cannot read, ends in this
                    // toast.
                    Log.d("ReadRdaJSONFeedTask", te.getLocalizedMessage() != null ? te.getLocalizedMessage() : "");
                    Toast.makeText(FP_Customer_Overview.this, "Error24 : " + te.getMessage(), Toast.LENGTH_LONG).show();
                }

            } else if (func.equals("GetGroupBranch")) {
                // get all employees leave type
                final ArrayList<MenuListItem1> items = new ArrayList<MenuListItem1>();
                try {
                    Log.d("GetGroupBranch", returnData);
                    // This response is a top-level JSON array with one object per leave type.
                    JSONArray jsonArr = new JSONArray(returnData);
                    String[] lstSource = new String[jsonArr.length()];

                    for (int x = 0; x < jsonArr.length(); x++) {
                        JSONObject obj = jsonArr.getJSONObject(x);
                        Integer id_leavetype = Integer.parseInt(obj.getString("ID_LEAVETYPE"));
                        String label_leavetype = "";
                        // The label language follows session.lang: "en" uses the English field,
                        // and "th" or any other value uses the Thai one.
                        if (session.lang.equals("th")) {
                            label_leavetype = (obj.getString("LeaveTypeTH"));
                        } else if (session.lang.equals("en")) {
                            label_leavetype = (obj.getString("LeaveTypeEN"));
                        } else {
                            label_leavetype = (obj.getString("LeaveTypeTH"));
                        }

                        // items and lstSource are filled in the same order, so list position x in
                        // the dialog maps to items.get(x).
                        items.add(new MenuListItem1(id_leavetype, label_leavetype, label_leavetype, label_leavetype, label_leavetype));
                        lstSource[x] = label_leavetype;
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter(FP_Customer_Overview.this, android.R.layout.simple_list_item_1, lstSource);
                    final Dialog dialog = new Dialog(FP_Customer_Overview.this);
                    dialog.setTitle("Please select item:");
                    dialog.setContentView(R.layout.dialog_1);

                    ImageButton ib = (ImageButton) dialog.findViewById(R.id.ib);
                    LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ib0);
                    ListView lv = (ListView) dialog.findViewById(R.id.lv);

                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        TextView et;

                        // The dialog list shows lstSource through the ArrayAdapter, so position i
                        // points to the same entry in items, whose id is stored in leaveID before
                        // the dialog closes.
                        public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                            if (dialog.isShowing()) {
                                String text = (String) a.getItemAtPosition(i);
                                MenuListItem1 item = items.get(i);
                                leaveID = item.getId();
                                Toast.makeText(FP_Customer_Overview.this, "[" + item.getId() + "]" + item.getName(), Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }

                        // Stores the TextView in the listener's field et and returns the listener
                        // itself, so it can be made and passed inline in one expression.
                        private AdapterView.OnItemClickListener init(TextView et) {
                            this.et = et;
                            return this;
                        }
                    }.init(txtLeaveType));

                    // Both the image button and the layout ib0 close the dialog without picking an
                    // item.
                    ib.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    ll.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // stretch the dialog to full width
                    WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
                    // The window's current attributes are copied and only the width is widened.
                    // setAttributes comes after show() so the full width is applied to the shown
                    // window.
                    lp1.copyFrom(dialog.getWindow().getAttributes());
                    lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.show();
                    dialog.getWindow().setAttributes(lp1);

                } catch (Exception te) {
                    Log.d("ReadRdaJSONFeedTask", te.getLocalizedMessage() != null ? te.getLocalizedMessage() : "");
                    Log.d("test_recieve3", te.getMessage().toString());
                    Toast.makeText(FP_Customer_Overview.this, "Error : " + te.getMessage(), Toast.LENGTH_LONG).show();
                }

            } else if (func.equals("IpsLog")) {
                // The page-visit log request needs no UI change; its result is only logged.
                Log.d("IpsLog Record", "IpsLog Recorded");
            } else {
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter:" + func);
            }
        }
    }//End MyReceiver

    private void addDataPie(PieChart mChart, float[] yDataSum, String[] xAxisSum, String Total, String Bath) {

        // Draws a pie with one slice per positive value. When Total is exactly "0.0" it draws a
        // single grey slice labelled "No Data" instead. Bath is the unit added after Total in the
        // chart description.
        mChart.getLegend().setEnabled(false);

        mChart.setDrawSliceText(false);

        mChart.setHoleRadius(15f);
        mChart.setTransparentCircleRadius(20f);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        if (Total.equals("0.0")) {
            yVals1.add(new Entry(100f, 0));
            xVals.add("No Data");
            //set a color Gray
            colors.add(Color.GRAY);
        } else {
            // NOTE: The order of the entries when being added to the entries array determines their position around the center of
            // the chart.
            for (int i = 0; i < yDataSum.length; i++) {
                //Don't show 0 zero value in piechart
                if (yDataSum[i] > 0.0f) {
                    yVals1.add(new Entry(yDataSum[i], i));
                }
            }
            for (int j = 0; j < xAxisSum.length; j++) {
                xVals.add(xAxisSum[j]);
            }
        }


        PieDataSet set1 = new PieDataSet(yVals1, "");

        //add a lot of colors
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        set1.setColors(colors);


        PieData data = new PieData(xVals, set1);
        data.setValueFormatter(new PercentFormatter());
        mChart.setDescription("Total: " + Total + Bath);

        // This second formatter replaces the PercentFormatter set above, so slices show plain
        // grouped values, not percentages.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        Legend l = mChart.getLegend();
        // The legend is turned back on here after being disabled at the start, so the pie ends up
        // with a legend below it.
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setData(data);


        // undo all highlights
        mChart.highlightValues(null);
        mChart.animateY(500);

        mChart.invalidate();
    }

    //Graph Double bar -  Production
    // 2 Value
    private void addDataCombineChartProduction2(CombinedChart chart, float[] yData_1, float[] yData_2, float[] zData_1, String[] xData, String[] Lableyear) {
        // Draws one chart with two-part stacked bars per day and a scatter point for the day's
        // total. Lableyear needs at least three entries: 0 and 1 name the stack parts and 2 names
        // the scatter set. The three data arrays should be as long as xData.
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });


        //Add xData

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xData.length; i++) {
            xVals.add(xData[i]);
        }

        CombinedData data = new CombinedData(xVals);

        // The bars and the scatter set are added to the same CombinedData and share its x labels,
        // so entry index i lines up with day xData[i].
        data.setData(generateBarDataProduction2(yData_1, yData_2, Lableyear));

        data.setData(generateScatterData(zData_1, Lableyear[2]));

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);

        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);

        chart.getAxisLeft().setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60);

        chart.setExtraBottomOffset(20.0f); //spacing - bottom offset of the x-axis labels
        chart.setExtraRightOffset(0.0f);
        chart.setExtraLeftOffset(0.0f);

        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);

        // With values not drawn above the bar, each stack part's number is drawn inside its own
        // segment.
        chart.setDrawValueAboveBar(false);
        chart.highlightValues(null);

        // These later calls override the pinch and double-tap settings made above, so zoom by
        // these gestures stays off.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        //animate calls invalidate()
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    private BarData generateBarDataProduction2(float[] yData_1, float[] yData_2, String[] Lableyear) {


        // One stacked BarEntry per index holds [yData_1, yData_2], so the bar's height is their
        // sum. yData_2 must be at least as long as yData_1.
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int index = 0; index < yData_1.length; index++)
            entries.add(new BarEntry(new float[]{
                    yData_1[index], yData_2[index]
            }, index));

        BarDataSet barDataSet = new BarDataSet(entries, "");
        // Stack labels are taken in the same order as the stack values, so the legend shows label
        // 0 for the grey part and label 1 for the red part.
        barDataSet.setStackLabels(new String[]{Lableyear[0], Lableyear[1]});

        barDataSet.setColors(getColors2());

        // set the bar width of "barDataSet"
        barDataSet.setBarSpacePercent(40f);

        // Value text size and colour are set twice in this method with the same values; the
        // MyValueFormatter set here labels every stack part, zero included.
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueTextColor(Color.BLACK);

        // make this BarDataSet render values for each (stacked) entry
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new MyValueFormatter());
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueTextColor(Color.rgb(0, 0, 0));

        d.addDataSet(barDataSet);

        return d;
    }

    /**
     * Two colours, one per stack value, in stack order: grey for the first part and red for the
     * second.
     */
    private int[] getColors2() {

        // have as many colors as stack-values per entry
        int colors[] = new int[2];

        colors[0] = Color.GRAY;
        colors[1] = Color.rgb(255, 51, 51);

        return colors;
    }

    //Draw total points in Chart
    protected ScatterData generateScatterData(float[] yData_3, String Lableyear) {

        // One scatter point per index, drawn as a yellow circle with its value label. BarEntry is
        // used as a plain Entry here, holding only a value and an index.
        ScatterData d = new ScatterData();

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int index = 0; index < yData_3.length; index++)
            yVals.add(new BarEntry(yData_3[index], index));

        ScatterDataSet set = new ScatterDataSet(yVals, Lableyear);

        set.setColor(Color.YELLOW);

        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set.setScatterShapeSize(7f);

        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.BLACK);

        d.addDataSet(set);

        return d;
    }

    //Graph Triple bar -  Channel
    // 3 Value
    private void addDataCombineChartProduction3(CombinedChart chart, float[] yData_1, float[] yData_2, float[] yData_3, float[] zData_1, String[] xData, String[] Lableyear) {
        // Same layout as addDataCombineChartProduction2, but with three-part stacked bars.
        // Lableyear needs four entries: 0 to 2 name the stack parts and 3 names the scatter set of
        // totals.
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });


        //Add xData

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xData.length; i++) {
            xVals.add(xData[i]);
        }

        CombinedData data = new CombinedData(xVals);

        data.setData(generateBarDataProduction3(yData_1, yData_2, yData_3, Lableyear));

        // The scatter set takes its label from index 3, which the channel branch fills with the
        // month total.
        data.setData(generateScatterData(zData_1, Lableyear[3]));

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);

        chart.getAxisLeft().setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60);

        chart.setExtraBottomOffset(20.0f); //spacing - bottom offset of the x-axis labels
        chart.setExtraRightOffset(0.0f);
        chart.setExtraLeftOffset(0.0f);

        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);

        chart.setDrawValueAboveBar(false);
        chart.highlightValues(null);

        // As in the two-part chart, these calls turn pinch and double-tap zoom back off.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        //animate calls invalidate()
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    private BarData generateBarDataProduction3(float[] yData_1, float[] yData_2, float[] yData_3, String[] Lableyear) {

        // Each entry stacks [yData_1, yData_2, yData_3] at its index. yData_2 and yData_3 must be
        // at least as long as yData_1.
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int index = 0; index < yData_1.length; index++)
            entries.add(new BarEntry(new float[]{
                    yData_1[index], yData_2[index], yData_3[index]
            }, index));

        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setStackLabels(new String[]{Lableyear[0], Lableyear[1], Lableyear[2]});

        // getColors3 gives exactly three colours, matching the three stack values per entry.
        barDataSet.setColors(getColors3());

        // set the bar width of "barDataSet"
        barDataSet.setBarSpacePercent(40f);

        barDataSet.setValueTextSize(8f);
        barDataSet.setValueTextColor(Color.BLACK);

        // make this BarDataSet render values for each (stacked) entry
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new MyValueFormatter());
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueTextColor(Color.rgb(0, 0, 0));

        d.addDataSet(barDataSet);

        return d;
    }

    /**
     * Blue, green and red, in the same order as the stack values and stack labels.
     */
    private int[] getColors3() {

        // have as many colors as stack-values per entry
        int colors[] = new int[3];

        colors[0] = Color.rgb(0, 128, 255);
        colors[1] = Color.rgb(0, 153, 0);
        colors[2] = Color.rgb(255, 51, 51);

        return colors;
    }

    public void clickBranchOverview(View view) {
        // The refresh loop is stopped before FP_Branch_Overview starts, so this screen does not
        // keep sending requests in the background.
        mHandler.removeCallbacks(m_Runnable);
        Intent intent = new Intent(this, FP_Branch_Overview.class);
        startActivity(intent);
    }

    /**
     * List adapter over MyArrList1 that caches each row's views in a ViewHolder. It uses the
     * ColAmount1 and ColAmount2 columns of the row layout.
     */
    public class ImageAdapterCustomerBranch2 extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomerBranch2(Context c) {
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

        /**
         * A new row is inflated only when convertView is null; a recycled row gets its ViewHolder
         * back from the tag, and every text is set again for the current position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder viewHolder;
            if (convertView == null) {
                //Display Item
                convertView = inflater.inflate(R.layout.column_fp_customer_branch, null);

                viewHolder = new ViewHolder();
                // Cache views for faster access
                viewHolder.txtAgencyNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
                viewHolder.txtAgencyName = (TextView) convertView.findViewById(R.id.ColAgencyName);
                viewHolder.txtAgencyAmount = (TextView) convertView.findViewById(R.id.ColAmount1);
                viewHolder.txtAgencyAmountPrice = (TextView) convertView.findViewById(R.id.ColAmount2);
                //Store View
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Setup
            viewHolder.txtAgencyNo.setText(MyArrList1.get(position).get("No"));
            String printerName = MyArrList1.get(position).get("name");
            viewHolder.txtAgencyName.setText(printerName.replace(":", "\n"));

            String TotData2 = "";
            // An empty string, as in the "No data" placeholder row, is shown as it is. Any other
            // value is parsed and grouped, so "1234" becomes "1,234".
            if(MyArrList1.get(position).get("numberOfUsedUsers").equals("")) {
                //Show No Data and No Comma
                  TotData2 = MyArrList1.get(position).get("numberOfUsedUsers");
                viewHolder.txtAgencyAmount.setText(TotData2);
            } else{

                DecimalFormat format2 = new DecimalFormat("#,###,##0");
                TotData2 = format2.format(Float.valueOf(MyArrList1.get(position).get("numberOfUsedUsers")));
                viewHolder.txtAgencyAmount.setText(TotData2);

            }

            String TotData3 = "";
            // Revenue follows the same rule with two decimals, so "1234.5" becomes "1,234.50". The
            // key must be present in every row, because calling equals on a missing value would
            // throw.
            if(MyArrList1.get(position).get("revenue").equals("")) {
                TotData3 = MyArrList1.get(position).get("revenue");
                viewHolder.txtAgencyAmountPrice.setText(TotData3);
            } else{

                DecimalFormat format = new DecimalFormat("#,###,##0.00");
                TotData3 = format.format(Float.valueOf(MyArrList1.get(position).get("revenue")));

                viewHolder.txtAgencyAmountPrice.setText(TotData3);
            }
            return convertView;
        }
    }


    /**
     * List adapter over MyArrList1 that looks up each column by id on every getView. The
     * CustomerBranchReport branch uses it for the top-printer list.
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
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as it is. Every text below is rewritten, so no value from
            // its earlier position remains.
            if (convertView == null) {
                //Display Item
                convertView = inflater.inflate(R.layout.column_fp_customer_branch, null);
            }

            // Setup
            ((TextView) convertView.findViewById(R.id.ColAgencyNo)).setText(MyArrList1.get(position).get("No"));
            String printerName = MyArrList1.get(position).get("name");
            ((TextView) convertView.findViewById(R.id.ColAgencyName)).setText(printerName.replace(":", "\n"));

            TextView txtColAgencyJobs1 = (TextView) convertView.findViewById(R.id.ColAgencyAmount);
            // Blank used-user counts, as in the placeholder row, stay blank. Numbers are grouped
            // without decimals, so "1500" becomes "1,500".
            if(MyArrList1.get(position).get("numberOfUsedUsers").equals("")) {
                //Show No Data and No Comma
                txtColAgencyJobs1.setText(MyArrList1.get(position).get("numberOfUsedUsers"));
            } else{

                DecimalFormat format2 = new DecimalFormat("#,###,##0");
                txtColAgencyJobs1.setText(format2.format(Float.valueOf(MyArrList1.get(position).get("numberOfUsedUsers"))));
            }

            TextView txtColAgencyRevenue = (TextView) convertView.findViewById(R.id.ColAgencyAmountPerson);
            // Revenue is shown with two decimals, so "980" becomes "980.00". A blank value stays
            // blank.
            if(MyArrList1.get(position).get("revenue").equals("")) {
                //Show No Data and No Comma
                txtColAgencyRevenue.setText(MyArrList1.get(position).get("revenue"));
            } else{

                DecimalFormat format2 = new DecimalFormat("#,###,##0.00");
                txtColAgencyRevenue.setText(format2.format(Float.valueOf(MyArrList1.get(position).get("revenue"))));
            }

            return convertView;
        }
    }


}
