/*
 * Displays a QR scan report screen. On creation it fills the app-install totals from session,
 * labels each chart's period, and starts three HTTP GET requests: the monthly range, the daily
 * breakdown of the current month, and the province ranking for that month. Each JSON reply is
 * parsed into a list of string maps held in MyArrList1, MyArrList2 or MyArrList3, and into float
 * arrays that feed the chart builders; the list adapters read those fields at draw time, so a
 * newer reply replaces what they show. The month pickers refresh the daily chart and the province
 * list together, while the date-range dialog stores its bounds in session and reloads the three
 * monthly charts. onResume sets isActive, which gates request logging, and sends a page-view log
 * request each time the screen comes back.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa1998.network1998.ips_marketing.listener.DateMonthDialogListener;
import com.aa1998.network1998.ips_marketing.listener.OnCancelMonthDialogListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method reads the host from resources and sends the locale from session. Each
 * success handler assigns a new list to one of the MyArrList fields and then hands it to a fresh
 * adapter or chart.
 */
public class QR_Overview extends AppCompatActivity {

    /**
     * Log tag built from the class's simple name, used by each request's start, success and
     * failure logging.
     */
    private static final String TAG = QR_Overview.class.getSimpleName();
    ProgressDialog PD1;
    /**
     * Rows of the monthly table, rebuilt by GetViewQrScanMonthly on each reply. ImageAdapterQRScan
     * reads this field on every getCount and getView call, so the adapter shows whichever list the
     * field holds at that moment.
     */
    ArrayList<HashMap<String, String>> MyArrList1;
    /**
     * Rows of the daily breakdown, rebuilt by GetMisSumQrDailyByMonth; each row holds the day
     * label and its scan count as strings.
     */
    ArrayList<HashMap<String, String>> MyArrList2;
    /**
     * Rows of the province ranking, rebuilt by GetViewTopQrScanByProvinceMonthly and read by
     * ImageAdapterQRScanProvince.
     */
    ArrayList<HashMap<String, String>> MyArrList3;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> yDataArrayListMaster;
    CountDownTimer mCount1;
    /**
     * Becomes true in onResume. The request callbacks check it before logging the URL and before
     * showing the detailed failure toast.
     */
    boolean isActive = false;
    static boolean active = true;
    Handler mHandler = new Handler();
    /**
     * Seed values for the date pickers. Each picker click overwrites all three with today's date
     * before building the dialog, and mMonth then holds the zero-based Calendar month that
     * DatePickerDialog expects.
     */
    private int mYear = 2020, mMonth = 01, mDay = 01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr__overview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("QR Lucky In Gold Report");
        toolbar.setSubtitle("By Network & Telecom");
        setSupportActionBar(toolbar);
        // The up arrow raises android.R.id.home, which onOptionsItemSelected answers by finishing
        // the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Back image button
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // One calendar supplies every period label and the initial request parameters below.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH");
        // The hour is read before the shift below, so it keeps the current hour while the other
        // fields use the shifted time.
        String inHour = HOUR_FORMAT.format(cal.getTime());
        SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("mm");
        // Moving back three minutes happens before the day, month and year are read. Right after
        // midnight on the first of a month, say at 00:01, those fields come from 23:58 of the
        // previous day, so the labels and initial requests point at the previous month, or at the
        // previous year on the first of January.
        cal.add(Calendar.MINUTE, -3);
        String inMinute = MINUTE_FORMAT.format(cal.getTime());
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd");
        String inDate = DATE_FORMAT.format(cal.getTime());
        SimpleDateFormat Month_FORMAT = new SimpleDateFormat("MM");
        String inMonth = Month_FORMAT.format(cal.getTime());
        SimpleDateFormat MonthName_FORMAT = new SimpleDateFormat("MMM");
        String inMonthName = MonthName_FORMAT.format(cal.getTime());
        SimpleDateFormat Year_FORMAT = new SimpleDateFormat("yyyy");
        String inYear = Year_FORMAT.format(cal.getTime());
        Log.d("AppInstallAmount", "AppInstallAndroidAmount" + session.AppInstallAndroidAmount);
        Log.d("AppInstallAmount", "AppInstallIosAmount" + session.AppInstallIosAmount);
        // The pattern groups thousands and shows no fraction digits, so 1234567 prints as
        // 1,234,567 and any fraction is rounded away.
        DecimalFormat formatter = new DecimalFormat("#,###,##0");
        TextView txtAppDownloadAndroidTotal = (TextView) findViewById(R.id.textAppDownloadAndroidTotal);
        // Both install totals are read from session once during creation; nothing in this activity
        // refreshes them afterwards.
        txtAppDownloadAndroidTotal.setText(formatter.format(Double.valueOf(session.AppInstallAndroidAmount)));
        TextView txtAppDownloadIosTotal = (TextView) findViewById(R.id.textAppDownloadIosTotal);
        txtAppDownloadIosTotal.setText(formatter.format(Double.valueOf(session.AppInstallIosAmount)));

        // Period label of the daily chart. It starts as the short month name and four-digit year
        // in square brackets, and tapping it opens the month picker.
        final TextView tvBarChartQrCodeScanByDayPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanByDayPeriod);
        tvBarChartQrCodeScanByDayPeriod.setText("[ " + inMonthName + " " + inYear + " ]");
        tvBarChartQrCodeScanByDayPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month picker hands back a one-based month and a four-digit year. The handler
                // joins them into the yyyyMM key that both month-based requests take, so the daily
                // chart and the province list move to the same month together.
                new RackMonthPicker(QR_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                // The label array is indexed with month - 1, so month 1 reads the
                                // first entry, and a month outside 1 to 12 would throw
                                // ArrayIndexOutOfBoundsException.
                                String[] mMonthsLabel = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String NameMonth = mMonthsLabel[month - 1];
                                // The two-digit pattern pads single digits, so month 3 becomes 03
                                // and the request key is the year followed by 03, six characters
                                // in all.
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strMonth = twoDigits.format(month);
                                // Both period labels are rewritten with the full month name so
                                // they match the data about to load.
                                TextView tvBarChartQrCodeScanByDayPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanByDayPeriod);
                                tvBarChartQrCodeScanByDayPeriod.setText("[ " + NameMonth + " " + year + " ]");
                                TextView tvTopProvincePeriod = (TextView) findViewById(R.id.textViewTopProvincePeriod);
                                tvTopProvincePeriod.setText("[ " + NameMonth + " " + year + " ]");
                                // The two requests run independently; each replaces its own view
                                // when its reply arrives, in whatever order they come back.
                                GetMisSumQrDailyByMonth(year + strMonth);
                                GetViewTopQrScanByProvinceMonthly(year + strMonth);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                // Cancel only closes the picker; labels and data stay as they
                                // were.
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
        // The icon beside the label opens the same picker and runs the same handler as the label
        // itself.
        ImageView imgBarChartQrCodeScanByDayPeriod = (ImageView) findViewById(R.id.imgBarChartQrCodeScanByDayPeriod);
        imgBarChartQrCodeScanByDayPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(QR_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] mMonthsLabel = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String NameMonth = mMonthsLabel[month - 1];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strMonth = twoDigits.format(month);
                                TextView tvBarChartQrCodeScanByDayPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanByDayPeriod);
                                tvBarChartQrCodeScanByDayPeriod.setText("[ " + NameMonth + " " + year + " ]");
                                TextView tvTopProvincePeriod = (TextView) findViewById(R.id.textViewTopProvincePeriod);
                                tvTopProvincePeriod.setText("[ " + NameMonth + " " + year + " ]");
                                GetMisSumQrDailyByMonth(year + strMonth);
                                GetViewTopQrScanByProvinceMonthly(year + strMonth);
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

        // The range label starts at 01 Jul 2018, matching the fixed 20180701 start of the first
        // monthly request below, and ends at the shifted current date.
        final TextView tvBarChartQrCodeScanByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanByMonthPeriod);
        tvBarChartQrCodeScanByMonthPeriod.setText("[ " + "01 " + "Jul" + " 2018" + " - " + inDate + " " + inMonthName + " " + inYear + " ]");
        tvBarChartQrCodeScanByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared range dialog. Confirming it rewrites this label and the two
                // other monthly chart labels, because all three charts come from one request.
                GetDateByRequest();
            }
        });
        ImageView imgBarChart_QrCodeScanByMonthPeriod = (ImageView) findViewById(R.id.imgBarChartQrCodeScanByMonthPeriod);
        imgBarChart_QrCodeScanByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDateByRequest();
            }
        });
        // Period label of the percent chart, initialised and wired exactly like the scan-count
        // label above.
        TextView tvBarChartQrCodeScanPercentByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanPercentByMonthPeriod);
        tvBarChartQrCodeScanPercentByMonthPeriod.setText("[ " + "01 " + "Jul" + " 2018" + " - " + inDate + " " + inMonthName + " " + inYear + " ]");
        tvBarChartQrCodeScanPercentByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDateByRequest();
            }
        });
        ImageView imgBarChartQrCodeScanPercentByMonthPeriod = (ImageView) findViewById(R.id.imgBarChartQrCodeScanPercentByMonthPeriod);
        imgBarChartQrCodeScanPercentByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDateByRequest();
            }
        });

        // Period label of the revenue chart, with the same initial text and the same range dialog.
        TextView tvBarChartRevenueByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartRevenueByMonthPeriod);
        tvBarChartRevenueByMonthPeriod.setText("[ " + "01 " + "Jul" + " 2018" + " - " + inDate + " " + inMonthName + " " + inYear + " ]");
        tvBarChartRevenueByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDateByRequest();
            }
        });
        ImageView imgBarChartRevenueByMonthPeriod = (ImageView) findViewById(R.id.imgBarChartRevenueByMonthPeriod);
        imgBarChartRevenueByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDateByRequest();
            }
        });

        // Period label of the province list. Its picker updates the daily chart too, since both
        // take the same month key.
        final TextView tvTopProvincePeriod = (TextView) findViewById(R.id.textViewTopProvincePeriod);
        tvTopProvincePeriod.setText("[ " + inMonthName + " " + inYear + " ]");
        tvTopProvincePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(QR_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] mMonthsLabel = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String NameMonth = mMonthsLabel[month - 1];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strMonth = twoDigits.format(month);
                                TextView tvBarChartQrCodeScanByDayPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanByDayPeriod);
                                tvBarChartQrCodeScanByDayPeriod.setText("[ " + NameMonth + " " + year + " ]");
                                TextView tvTopProvincePeriod = (TextView) findViewById(R.id.textViewTopProvincePeriod);
                                tvTopProvincePeriod.setText("[ " + NameMonth + " " + year + " ]");
                                GetMisSumQrDailyByMonth(year + strMonth);
                                GetViewTopQrScanByProvinceMonthly(year + strMonth);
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
        // Icon beside the province label, with the same month-picker handler as the label.
        ImageView imgTopProvincePeriod = (ImageView) findViewById(R.id.imgTopProvincePeriod);
        imgTopProvincePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(QR_Overview.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {

                                String[] mMonthsLabel = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String NameMonth = mMonthsLabel[month - 1];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strMonth = twoDigits.format(month);
                                TextView tvBarChartQrCodeScanByDayPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanByDayPeriod);
                                tvBarChartQrCodeScanByDayPeriod.setText("[ " + NameMonth + " " + year + " ]");
                                TextView tvTopProvincePeriod = (TextView) findViewById(R.id.textViewTopProvincePeriod);
                                tvTopProvincePeriod.setText("[ " + NameMonth + " " + year + " ]");
                                GetMisSumQrDailyByMonth(year + strMonth);
                                GetViewTopQrScanByProvinceMonthly(year + strMonth);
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
        // The initial monthly range runs from a fixed first day to the shifted current date in
        // yyyyMMdd form. Both month-based requests use the current year and month as yyyyMM.
        GetViewQrScanMonthly("20180701", inYear + inMonth + inDate);
        GetMisSumQrDailyByMonth(inYear + inMonth);
        GetViewTopQrScanByProvinceMonthly(inYear + inMonth);

    }

    /**
     * Fetches month-by-month QR totals between two yyyyMMdd bounds. On an OK reply it fills
     * MyArrList1, the scan and revenue combined charts, the percent line chart and the monthly
     * list. A non-OK reply leaves the charts untouched and lists a single zero row.
     */
    protected void GetViewQrScanMonthly(String Start, String End) {
        // The host prefix comes from a string resource; the two date bounds are appended as the
        // startDate and EndDate query parameters.
        String hostName = this.getResources().getString(R.string.hostWSName);
        String agentId = this.getResources().getString(R.string.agentid);
        String agentCode = this.getResources().getString(R.string.agentcode);
        String url = hostName + "/misapi/api/MarketingData/GetQRMonthByDate/";
        url = url + "?startDate=" + Start;
        url = url + "&EndDate=" + End;
        // A final copy of the URL lets the anonymous handler log it in onStart.
        final String requestUrl = url;
        Log.d(TAG, "URL start=" + url);
        RequestParams reqParam = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so a request waits up to 45 seconds.
        client.setTimeout(45000);
        // The session language is sent as a locale header, as on every request in this class.
        client.addHeader("locale", session.lang);
        // The get call returns at once. The handler methods run later on the thread that created
        // the handler, here the UI thread, so they can update views directly.
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs as the request begins; the URL is logged only while the screen is
                // active.
                if (QR_Overview.this.isActive) {
                    Log.d(TAG, "URL=" + requestUrl);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // This short toast appears on every failure, before the isActive check, so it
                // shows even when the detailed message is suppressed.
                Toast.makeText(QR_Overview.this, "1", Toast.LENGTH_SHORT).show();
                // The detail is logged and shown only when the screen is active and a throwable is
                // present.
                if (QR_Overview.this.isActive && throwable != null) {
                    Log.d(TAG, "HTTP Failed=" + throwable.toString());
                    Toast.makeText(QR_Overview.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    // The reply is copied into a new JSONObject through its text; any parse error
                    // lands in the outer JSONException handler.
                    JSONObject jsonObj = new JSONObject(response.toString());
                    // A new list is put in the field before the result check. After a later JSON
                    // error, the adapter already attached therefore reads this new, possibly empty
                    // list on its next layout pass rather than the previous reply.
                    MyArrList1 = new ArrayList<HashMap<String, String>>();
                    // The reply must carry ResultTable with a first row whose Result equals OK. A
                    // missing table or key throws JSONException and ends processing with the
                    // charts unchanged.
                    if (!jsonObj.getJSONArray("ResultTable").getJSONObject(0).getString("Result").equals("OK")) {
                        ((ScrollView) findViewById(R.id.scrollView1)).smoothScrollTo(0, 0);
                        // The placeholder row uses 0 for every numeric field, so the adapter's
                        // Float.valueOf and Integer.valueOf calls still succeed; it has no No
                        // entry.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("MonthYear", "");
                        map.put("TOTALSCAN", "0");
                        map.put("PERCENTDIFF", "0");
                        map.put("REVENUE", "0");
                        map.put("ROUNDNAME", "");
                        MyArrList1.add(map);
                        ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewQRScan);
                        listView.setAdapter(new ImageAdapterQRScan(QR_Overview.this));
                        listView.setExpanded(true);
                        // The server's Result text is shown as it is, so the user sees why the
                        // table is empty.
                        Toast.makeText(QR_Overview.this, jsonObj.getJSONArray("ResultTable").getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // The update stamp is set only on an OK reply, in day-month-year
                        // hour:minute form.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Calendar cal = Calendar.getInstance();
                        String nowString = dateFormat.format(cal.getTime());
                        // The same txtUpdate view is written by all three requests, so it shows
                        // the time of whichever OK reply arrived last.
                        TextView TextUpdate = (TextView) findViewById(R.id.txtUpdate);
                        TextUpdate.setText("Updated:" + nowString);

                        // Table0 holds one row per month. Its length sizes every per-month array
                        // below, which keeps labels, values and list rows index-aligned.
                        JSONArray arr = jsonObj.getJSONArray("Table0");
                        String[] xDate = new String[arr.length()];
                        String[] xRound = new String[arr.length()];
                        float[] xTotalScan = new float[arr.length()];
                        float[] xRevenue = new float[arr.length()];
                        float[] xPercent = new float[arr.length()];
                        float[] xTotalRevenue = new float[arr.length()];
                        float[] xTotalScanSum = new float[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // org.json returns the text null for a JSON null, so that case and a
                            // missing key both become 0 here.
                            String TOTALSCAN = "";
                            try {
                                TOTALSCAN = obj.getString("TOTALSCAN");
                                if (TOTALSCAN.equals("null")) {
                                    TOTALSCAN = "0";
                                }
                            } catch (Exception e) {
                                TOTALSCAN = "0";
                            }
                            String REVENUE = "";
                            try {
                                REVENUE = obj.getString("REVENUE");
                                if (REVENUE.equals("null")) {
                                    REVENUE = "0";
                                }

                            } catch (Exception e) {
                                REVENUE = "0";
                            }
                            String PERCENTDIFF = "";
                            try {
                                PERCENTDIFF = obj.getString("PERCENTDIFF");
                                if (PERCENTDIFF.equals("null")) {
                                    PERCENTDIFF = "0";
                                }
                            } catch (Exception e) {
                                PERCENTDIFF = "0";
                            }
                            // A missing ROUNDNAME becomes empty. Unlike the numeric fields, a JSON
                            // null is not replaced and would display as the text null.
                            String ROUNDNAME = "";
                            try {
                                ROUNDNAME = obj.getString("ROUNDNAME");
                            } catch (Exception e) {
                                ROUNDNAME = "";
                            }
                            // Characters 5 and 6 of YEARMONTH give the month number and characters
                            // 2 and 3 the short year. A yyyy-MM value whose month digits are 03
                            // and whose year ends in 19 becomes Mar 19.
                            String YEARMONTH = "";
                            try {
                                YEARMONTH = CheckMonth(obj.getString("YEARMONTH").substring(5, 7)) + " " + obj.getString("YEARMONTH").substring(2, 4);
                            } catch (Exception e) {
                                YEARMONTH = CheckMonth(obj.getString("YEARMONTH").substring(5, 7)) + " " + obj.getString("YEARMONTH").substring(2, 4);
                            }
                            xDate[i] = YEARMONTH;
                            xRound[i] = ROUNDNAME;
                            // Each numeric field is parsed separately and falls back to 0, so one
                            // bad value does not drop the month from the charts.
                            try {
                                xTotalScan[i] = Float.parseFloat(TOTALSCAN);
                            } catch (Exception e) {
                                xTotalScan[i] = 0;
                            }
                            try {
                                xRevenue[i] = Float.parseFloat(REVENUE);
                            } catch (Exception e) {
                                xRevenue[i] = 0;
                            }
                            try {
                                xPercent[i] = Float.parseFloat(PERCENTDIFF);
                            } catch (Exception e) {
                                xPercent[i] = 0;
                            }

                            // The arrays start at zero and each index is written once, so every
                            // running-sum entry just equals that month's value. With scans of 5
                            // and 7, the line series is also 5 and 7 and traces the tops of the
                            // bars.
                            xTotalScanSum[i] += xTotalScan[i];
                            xTotalRevenue[i] += xRevenue[i];

                            HashMap<String, String> map = new HashMap<String, String>();
                            // No is the one-based position of the row in Table0.
                            map.put("No", String.valueOf(i + 1));
                            map.put("MonthYear", YEARMONTH);
                            map.put("TOTALSCAN", TOTALSCAN);
                            map.put("PERCENTDIFF", PERCENTDIFF);
                            map.put("REVENUE", REVENUE);
                            map.put("ROUNDNAME", ROUNDNAME);
                            MyArrList1.add(map);
                        }
                        ((ScrollView) findViewById(R.id.scrollView1)).smoothScrollTo(0, 0);
                        CombinedChart scanChart = (CombinedChart) findViewById(R.id.chartBarQrCodeScanByMonth);
                        // Scan counts become the bars and the per-month copies become the red
                        // Total line, both labelled with the same month strings.
                        addDataCombineChart1(scanChart, xTotalScan, xTotalScanSum, xDate, "QR (Code)");
                        LineChart percentChart = (LineChart) findViewById(R.id.chartBarQrCodeScanPercentByMonth);
                        // Percent change is drawn as a single filled line over the same month
                        // labels.
                        addDataLine(percentChart, xPercent, xDate, "QR (%)");
                        CombinedChart revenueChart = (CombinedChart) findViewById(R.id.chartBarRevenueByMonth);
                        // Revenue uses the same combined layout with its own bar label.
                        addDataCombineChart1(revenueChart, xRevenue, xTotalRevenue, xDate, "ยอดขาย(กล่อง)");

                        ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewQRScan);
                        // A new adapter is attached on every reply. setExpanded makes the list
                        // measure all its rows, so it can sit inside the scroll view without
                        // scrolling on its own.
                        listView.setAdapter(new ImageAdapterQRScan(QR_Overview.this));
                        listView.setExpanded(true);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows a dialog with start and end date fields. Each date picker writes its choice into
     * session as yyyyMMdd and shows it as day, short month and year. OK validates the pair before
     * reloading the monthly charts.
     */
    protected void GetDateByRequest() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_dialog_select_datestart_datestop, (ViewGroup) findViewById(R.id.layout_root));
        ImageView imgBtnDateStart = (ImageView) view.findViewById(R.id.imageButtonDateStart);
        final TextView tvDateStart = (TextView) view.findViewById(R.id.tvDateStart);
        imgBtnDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // process the click event for this event
                final Calendar c = Calendar.getInstance();
                // The picker always opens on today rather than on the date chosen earlier, because
                // the seed fields are reset on each click.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog  OnDateSetListener()
                DatePickerDialog dpd = new DatePickerDialog(QR_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // DatePicker reports a zero-based month, so it indexes the name
                                // array directly and is raised by one for the stored digits. Day 5
                                // of month index 2 shows 5 Mar and stores the year followed by
                                // 0305.
                                String[] months = {"Jan", "Feb", "Mar",
                                        "Apr", "May", "Jun", "Jul",
                                        "Aug", "Sep", "Oct", "Nov",
                                        "Dec"};
                                String currentMonthName = months[monthOfYear];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strDay = twoDigits.format(dayOfMonth);
                                String Month = twoDigits.format(monthOfYear + 1);
                                // Display Selected date in TextBox
                                tvDateStart.setText(dayOfMonth + " " + currentMonthName + " " + String.valueOf(year));
                                // The start bound is stored in session, not in the dialog. OK
                                // reads the bounds from there, while its empty check looks at the
                                // displayed text.
                                session.DateStartStr = year + Month + strDay;
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // Tapping the start text opens the same picker as its icon.
        tvDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // process the click event for this event
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog  OnDateSetListener()
                DatePickerDialog dpd = new DatePickerDialog(QR_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String[] months = {"Jan", "Feb", "Mar",
                                        "Apr", "May", "Jun", "Jul",
                                        "Aug", "Sep", "Oct", "Nov",
                                        "Dec"};
                                String currentMonthName = months[monthOfYear];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strDay = twoDigits.format(dayOfMonth);
                                String Month = twoDigits.format(monthOfYear + 1);
                                // Display Selected date in TextBox
                                tvDateStart.setText(dayOfMonth + " " + currentMonthName + " " + String.valueOf(year));
                                session.DateStartStr = year + Month + strDay;
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        // End-date icon; its picker writes session.DateStopStr the same way the start picker
        // writes DateStartStr.
        ImageView imgBtnDateEnd = (ImageView) view.findViewById(R.id.imageButtonDateEnd);

        final TextView tvDateEnd = (TextView) view.findViewById(R.id.tvDateEnd);
        imgBtnDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // process the click event for this event
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog  OnDateSetListener()
                DatePickerDialog dpd = new DatePickerDialog(QR_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String[] months = {"Jan", "Feb", "Mar",
                                        "Apr", "May", "Jun", "Jul",
                                        "Aug", "Sep", "Oct", "Nov",
                                        "Dec"};
                                String currentMonthName = months[monthOfYear];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strDay = twoDigits.format(dayOfMonth);
                                String Month = twoDigits.format(monthOfYear + 1);
                                // Display Selected date in TextBox
                                tvDateEnd.setText(dayOfMonth + " " + currentMonthName + " " + String.valueOf(year));
                                session.DateStopStr = year + Month + strDay;
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        // Tapping the end text opens the same picker as the end icon.
        tvDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // process the click event for this event
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog  OnDateSetListener()
                DatePickerDialog dpd = new DatePickerDialog(QR_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String[] months = {"Jan", "Feb", "Mar",
                                        "Apr", "May", "Jun", "Jul",
                                        "Aug", "Sep", "Oct", "Nov",
                                        "Dec"};
                                String currentMonthName = months[monthOfYear];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String strDay = twoDigits.format(dayOfMonth);
                                String Month = twoDigits.format(monthOfYear + 1);
                                // Display Selected date in TextBox
                                tvDateEnd.setText(dayOfMonth + " " + currentMonthName + " " + String.valueOf(year));
                                session.DateStopStr = year + Month + strDay;
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        alert.setIcon(android.R.drawable.btn_star_big_on);
        alert.setTitle("Select Date");
        alert.setView(view);
        // Buttons set through the builder close the dialog after their click runs. When validation
        // fails, the error therefore appears in a separate alert and the range dialog has to be
        // opened again.
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Both fields must show a date before anything is parsed.
                if (tvDateStart.getText().equals("") || tvDateEnd.getText().equals("")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(QR_Overview.this);
                    alert.setTitle("Alert");
                    alert.setMessage("Error:Start Date or End Date is empty.");
                    alert.setCancelable(true);
                    alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The stored yyyyMMdd strings are cut into yyyy-MM-dd so SimpleDateFormat
                        // can compare them as dates; each must be at least eight characters long.
                        String startText = session.DateStartStr.substring(0, 4) + "-" + session.DateStartStr.substring(4, 6) + "-" + session.DateStartStr.substring(6, 8);
                        String endText = session.DateStopStr.substring(0, 4) + "-" + session.DateStopStr.substring(4, 6) + "-" + session.DateStopStr.substring(6, 8);
                        Date startDate = sdf.parse(startText);
                        Date endDate = sdf.parse(endText);
                        // Only a start after the end is refused; equal dates pass and request a
                        // single day's range.
                        if (startDate.compareTo(endDate) > 0) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(QR_Overview.this);
                            alert.setTitle("Alert");
                            alert.setMessage("Error:End Date is before Start Date.");
                            alert.setCancelable(true);
                            alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();
                        } else {
                            //Load API
                            GetViewQrScanMonthly(session.DateStartStr, session.DateStopStr);
                            // All three monthly chart labels get the same range, converted by
                            // CovertDateMonthYear. A bound with month 03 and day 05 reads 05-Mar-
                            // followed by the year.
                            TextView tvBarChartQrCodeScanByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanByMonthPeriod);
                            tvBarChartQrCodeScanByMonthPeriod.setText("[ " + CovertDateMonthYear(session.DateStartStr) + " - " + CovertDateMonthYear(session.DateStopStr) + " ]");
                            TextView tvBarChartQrCodeScanPercentByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQrCodeScanPercentByMonthPeriod);
                            tvBarChartQrCodeScanPercentByMonthPeriod.setText("[ " + CovertDateMonthYear(session.DateStartStr) + " - " + CovertDateMonthYear(session.DateStopStr) + " ]");
                            TextView tvBarChartRevenueByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartRevenueByMonthPeriod);
                            tvBarChartRevenueByMonthPeriod.setText("[ " + CovertDateMonthYear(session.DateStartStr) + " - " + CovertDateMonthYear(session.DateStopStr) + " ]");
                            dialog.dismiss();
                        }
                    } catch (ParseException e1) {
                        // A parse error is reported as a toast, and the dialog still closes.
                        Toast.makeText(QR_Overview.this, "Error:" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                        e1.getStackTrace();
                    }
                }
            }
        });
        alert.create();
        alert.show();

    }

    /**
     * Fetches the province ranking for one yyyyMM month and rebuilds MyArrList3 and the province
     * list; nothing is drawn as a chart. Unlike the other two requests, a non-OK reply shows no
     * toast.
     */
    protected void GetViewTopQrScanByProvinceMonthly(String StartDate) {
        String hostName = this.getResources().getString(R.string.hostWSName);
        String agentId = this.getResources().getString(R.string.agentid);
        String agentCode = this.getResources().getString(R.string.agentcode);
        String url = hostName + "/misapi/api/MarketingData/GetViewMISTOPQRPROVINCEByMonth/";
        url = url + "?startDate=" + StartDate;
        final String requestUrl = url;

        Log.d(TAG, "URL start=" + url);
        RequestParams reqParam = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(45000);
        client.addHeader("locale", session.lang);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (QR_Overview.this.isActive) {
                    Log.d(TAG, "URL=" + requestUrl);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Failure is handled as in the monthly request: an unconditional short toast, then
                // the detail only while the screen is active.
                Toast.makeText(QR_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (QR_Overview.this.isActive && throwable != null) {
                    Log.d(TAG, "HTTP Failed=" + throwable.toString());
                    Toast.makeText(QR_Overview.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    MyArrList3 = new ArrayList<HashMap<String, String>>();
                    // A non-OK result replaces the province list with a single row of empty text and
                    // zero counts, and returns without touching the update time.
                    if (!jsonObj.getJSONArray("ResultTable").getJSONObject(0).getString("Result").equals("OK")) {
                        ((ScrollView) findViewById(R.id.scrollView1)).smoothScrollTo(0, 0);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("ProviceName", "");
                        map.put("TOTALSCAN", "0");
                        map.put("TOTALSCANCUSTOMER", "0");
                        MyArrList3.add(map);
                        ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewTopProvince);
                        listView.setAdapter(new ImageAdapterQRScanProvince(QR_Overview.this));
                        listView.setExpanded(true);
                        return;
                    }
                    try {
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Calendar cal = Calendar.getInstance();
                        String nowString = dateFormat.format(cal.getTime());
                        TextView TextUpdate = (TextView) findViewById(R.id.txtUpdate);
                        TextUpdate.setText("Updated:" + nowString);

                        // Each Table0 row carries ScanArea, TotalScan and TotalUser. Rows are
                        // listed in the order received and numbered from 1.
                        JSONArray arr = jsonObj.getJSONArray("Table0");
                        String[] xDate = new String[arr.length()];
                        String[] xRound = new String[arr.length()];
                        float[] xTotalScan = new float[arr.length()];
                        float[] xRevenue = new float[arr.length()];

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // A null or missing area name becomes an empty string, while the two
                            // counts fall back to 0 so the adapter can format them.
                            String ScanArea = "";
                            try {
                                ScanArea = obj.getString("ScanArea");
                                if (ScanArea.equals("null")) {
                                    ScanArea = "";
                                }
                            } catch (Exception e) {
                                ScanArea = "";
                            }
                            String TotalScan = "";
                            try {
                                TotalScan = obj.getString("TotalScan");
                                if (TotalScan.equals("null")) {
                                    TotalScan = "0";
                                }
                            } catch (Exception e) {
                                TotalScan = "0";
                            }
                            String TotalUser = "";
                            try {
                                TotalUser = obj.getString("TotalUser");
                                if (TotalUser.equals("null")) {
                                    TotalUser = "0";
                                }
                            } catch (Exception e) {
                                TotalUser = "0";
                            }
                            // These map keys, including the ProviceName spelling, must stay in
                            // step with the keys ImageAdapterQRScanProvince reads.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("No", String.valueOf(i + 1));
                            map.put("ProviceName", ScanArea);
                            map.put("TOTALSCAN", TotalScan);
                            map.put("TOTALSCANCUSTOMER", TotalUser);
                            MyArrList3.add(map);
                        }
                        ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewTopProvince);
                        listView.setAdapter(new ImageAdapterQRScanProvince(QR_Overview.this));
                        listView.setExpanded(true);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches daily scan counts for one yyyyMM month, fills MyArrList2 and draws the daily
     * combined chart with the month total in its legend. A non-OK reply only stores a blank row
     * and shows the server's Result text, leaving the chart as it was.
     */
    protected void GetMisSumQrDailyByMonth(String StartDate) {
        String hostName = this.getResources().getString(R.string.hostWSName);
        String agentId = this.getResources().getString(R.string.agentid);
        String agentCode = this.getResources().getString(R.string.agentcode);
        String url = hostName + "/misapi/api/MarketingData/GetMisSumQrDailyByMonth/";
        url = url + "?startDate=" + StartDate;
        final String requestUrl = url;

        Log.d(TAG, "URL start=" + url);
        RequestParams reqParam = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(45000);
        client.addHeader("locale", session.lang);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (QR_Overview.this.isActive) {
                    Log.d(TAG, "URL=" + requestUrl);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(QR_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (QR_Overview.this.isActive && throwable != null) {
                    Log.d(TAG, "HTTP Failed=" + throwable.toString());
                    Toast.makeText(QR_Overview.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    // A fresh list replaces the field before the result check, as in the other two
                    // requests.
                    MyArrList2 = new ArrayList<HashMap<String, String>>();
                    if (!jsonObj.getJSONArray("ResultTable").getJSONObject(0).getString("Result").equals("OK")) {
                        ((ScrollView) findViewById(R.id.scrollView1)).smoothScrollTo(0, 0);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("MonthYear", "");
                        map.put("TOTALSCAN", "");
                        MyArrList2.add(map);
                        Toast.makeText(QR_Overview.this, jsonObj.getJSONArray("ResultTable").getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Calendar cal = Calendar.getInstance();
                        String nowString = dateFormat.format(cal.getTime());
                        TextView TextUpdate = (TextView) findViewById(R.id.txtUpdate);
                        TextUpdate.setText("Updated:" + nowString);
                        JSONArray arr = jsonObj.getJSONArray("Table0");
                        String[] xDate = new String[arr.length()];
                        String[] xRound = new String[arr.length()];
                        float[] xTotalScan = new float[arr.length()];
                        float[] xTotalScanSum = new float[arr.length()];

                        // Running month total, kept as a double and formatted for the Total legend
                        // entry.
                        double TotalSum = 0;

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String TOTALSCAN = "";
                            try {
                                TOTALSCAN = obj.getString("TotalScan");
                                if (TOTALSCAN.equals("null")) {
                                    TOTALSCAN = "0";
                                }
                            } catch (Exception e) {
                                TOTALSCAN = "0";
                            }
                            // Each day's count is added as it is read; counts of 120, 80 and 0
                            // give a total of 200.
                            TotalSum = TotalSum + Double.valueOf(TOTALSCAN);
                            // Day of month without leading zero
                            String YEARMONTH = "";
                            try {
                                // Characters 8 and 9 of YEARMONTH hold the day, and a leading 0 is
                                // dropped. Day 05 labels as 5 and day 15 as 15, while a short or
                                // missing value leaves the label empty.
                                if (obj.getString("YEARMONTH").substring(8, 9).equals("0")) {
                                    YEARMONTH = obj.getString("YEARMONTH").substring(9, 10);
                                } else {
                                    YEARMONTH = obj.getString("YEARMONTH").substring(8, 10);
                                }

                            } catch (Exception e) {
                                YEARMONTH = "";
                            }
                            // Daily rows have no round name, so the round array holds only empty
                            // strings.
                            String ROUNDNAME = "";
                            xDate[i] = YEARMONTH;
                            xRound[i] = ROUNDNAME;
                            try {
                                xTotalScan[i] = Float.parseFloat(TOTALSCAN);
                            } catch (Exception e) {
                                xTotalScan[i] = 0;
                            }
                            // As in the monthly request, each entry equals that day's count, so
                            // the Total line follows the bars.
                            xTotalScanSum[i] += xTotalScan[i];

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("No", String.valueOf(i + 1));
                            map.put("MonthYear", YEARMONTH);
                            map.put("TOTALSCAN", TOTALSCAN);
                            MyArrList2.add(map);
                        }
                        // The total is grouped to whole numbers, so 1234567 appears in the legend
                        // as Total=1,234,567.
                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        String Total = formatter.format(TotalSum);
                        CombinedChart chartQR = (CombinedChart) findViewById(R.id.chartBarQrCodeScanByDay);
                        addDataCombineChartDay(chartQR, xTotalScan, xTotalScanSum, xDate, Total, "QR (Code)");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Turns a month number held as text, with or without a leading zero, into a three-letter
     * English name. Both 03 and 3 give Mar, 0 or 13 give an empty string, and non-numeric text
     * throws NumberFormatException to the caller.
     */
    public String CheckMonth(final String month) {
        final String strValue;
        switch (Integer.valueOf(month)) {
            case 1:
                strValue = "Jan";
                break;
            case 2:
                strValue = "Feb";
                break;
            case 3:
                strValue = "Mar";
                break;
            case 4:
                strValue = "Apr";
                break;
            case 5:
                strValue = "May";
                break;
            case 6:
                strValue = "Jun";
                break;
            case 7:
                strValue = "Jul";
                break;
            case 8:
                strValue = "Aug";
                break;
            case 9:
                strValue = "Sep";
                break;
            case 10:
                strValue = "Oct";
                break;
            case 11:
                strValue = "Nov";
                break;
            case 12:
                strValue = "Dec";
                break;
            default:
                strValue = "";
                break;
        }
        return strValue;
    }

    /**
     * Converts a yyyyMMdd string to dd-MMM-yyyy text by slicing out the day, month and year; day
     * 05 with month 03 becomes 05-Mar- and the year. Empty, null, too-short or non-numeric-month
     * input yields an empty string through the catch.
     */
    public String CovertDateMonthYear(final String StrDate) {
        String strValue = "";
        try {
            if (StrDate.equals("")) {
                strValue = "";
            } else {
                strValue = StrDate.substring(6, 8) + "-" + CheckMonth(StrDate.substring(4, 6)) + "-" + StrDate.substring(0, 4);
            }

        } catch (Exception e) {
            strValue = "";
        }
        return strValue;
    }

    /**
     * Builds a combined chart with one blue bar series and one red line series over shared x
     * labels. Entries are placed by array index, so the value arrays and the label array must line
     * up one to one.
     */
    private void addDataCombineChart1(CombinedChart chart, float[] Totol, float[] arrXTotal, String[] arrXASIS, String barLabel) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // The x labels are copied in order; an entry at index i shows under the i-th label.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < arrXASIS.length; i++) {
            xVals.add(arrXASIS[i]);
        }

        // Bars come from generateBarDataProduction1 and the line from generateLineData; each
        // setData call fills the slot for its own data type.
        CombinedData data = new CombinedData(xVals);
        data.setData(generateBarDataProduction1(Totol, barLabel));
        data.setData(generateLineData(arrXTotal, "Total"));
        //draw legend
        Legend l = chart.getLegend();
        l.setEnabled(true);
        // The legend sits above the chart on the left and wraps onto further lines when its
        // entries do not fit.
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);

        chart.getAxisLeft().setTextSize(8f);
        XAxis xAxis = chart.getXAxis();
        //ตัวเลขล่างสุด
        xAxis.setTextSize(8f);
        // Skipping no labels draws every month under its bar; the 60 degree rotation and the extra
        // bottom offset give the slanted text room.
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60f);
        chart.setExtraBottomOffset(20f);
        chart.setExtraRightOffset(0f);
        chart.setExtraLeftOffset(0f);

        // Highlight clearing and the zoom switches are each set twice. The later false calls win,
        // so pinch zoom and double-tap zoom end up disabled on these charts.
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
        // Both axes animate over 500 ms, and invalidate then requests a redraw with the new data.
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    /**
     * Same combined layout for the daily chart, except that the line label carries the month total
     * and the labels are rotated 45 degrees.
     */
    private void addDataCombineChartDay(CombinedChart chart, float[] Totol, float[] arrXTotal, String[] arrXASIS, String strTotal, String barLabel) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < arrXASIS.length; i++) {
            xVals.add(arrXASIS[i]);
        }
        CombinedData data = new CombinedData(xVals);
        data.setData(generateBarDataProduction1(Totol, barLabel));
        // The line's legend entry reads Total= followed by the formatted month sum computed by the
        // caller.
        data.setData(generateLineData(arrXTotal, "Total=" + strTotal));
        //draw legend
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);
        chart.getAxisLeft().setTextSize(8f);
        XAxis xAxis = chart.getXAxis();
        //ตัวเลขล่างสุด
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(45f);
        chart.setExtraBottomOffset(20f);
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
        // Here the zoom calls leave both pinch zoom and double-tap zoom enabled, unlike on the
        // monthly charts.
        chart.setPinchZoom(true);
        chart.animateXY(500, 500);
        chart.invalidate();
    }

    /**
     * Wraps each value in a one-element stacked entry at its array index, colours the set blue and
     * hides value text. The formatter set below applies only if values are turned on again.
     */
    private BarData generateBarDataProduction1(float[] values, String strKey) {
        BarData barData = new BarData();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            barEntries.add(new BarEntry(new float[]{values[i]}, i));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, strKey);
        barDataSet.setStackLabels(new String[]{strKey});
        barDataSet.setColor(Color.rgb(0, 128, 255));
        barDataSet.setBarSpacePercent(40); // set custom bar space
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueTextColor(Color.BLACK);
        barDataSet.setDrawValues(false);
        barDataSet.setValueFormatter(new MyValueFormatter2());
        barData.addDataSet(barDataSet);
        return barData;
    }

    /**
     * Builds a combined chart holding only a four-part stacked bar series over the given labels,
     * with the same axis, legend and zoom settings as addDataCombineChart1.
     */
    private void addDataCombineChart4(CombinedChart chart, float[] values, float[] values2, float[] values3, float[] values4, float[] values5, String[] strWeeks, String[] strKey) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < strWeeks.length; i++) {
            xVals.add(strWeeks[i]);
        }

        CombinedData data = new CombinedData(xVals);
        data.setData(generateBarDataProduction4(values, values2, values3, values4, strKey));
        //draw legend
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);
        chart.getAxisLeft().setTextSize(8f);
        XAxis xAxis = chart.getXAxis();
        //ตัวเลขล่างสุด
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60f);
        chart.setExtraBottomOffset(20f);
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
     * Each bar stacks the i-th element of the four arrays in order, so every array needs at least
     * as many elements as values. The segments take getColors4 in the same order and show their
     * values in white.
     */
    private BarData generateBarDataProduction4(float[] values, float[] values2, float[] values3, float[] values4, String[] strKey) {
        BarData barData = new BarData();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            barEntries.add(new BarEntry(new float[]{values[i], values2[i], values3[i], values4[i]}, i));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setStackLabels(new String[]{strKey[0], strKey[1], strKey[2]});
        barDataSet.setColors(getColors4());
        barDataSet.setBarSpacePercent(40); // set custom bar space
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueTextColor(Color.WHITE);
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new MyValueFormatter2());
        barData.addDataSet(barDataSet);
        return barData;
    }

    /**
     * Four blue shades, one per stack segment, matching the order of the stacked values.
     */
    private int[] getColors4() {
        int[] colors = new int[4];
        colors[0] = Color.rgb(0, 128, 255);
        colors[1] = Color.rgb(0, 218, 255);
        colors[2] = Color.rgb(0, 0, 255);
        colors[3] = Color.rgb(153, 204, 255);
        return colors;
    }

    /**
     * A fixed list of seven RGB colours; a data set given this array uses them in turn, starting
     * again after the seventh.
     */
    private int[] getColors7() {
        int[] colors = new int[7];
        colors[0] = Color.rgb(254, 107, 100);
        colors[1] = Color.rgb(253, 253, 149);
        colors[2] = Color.rgb(255, 214, 214);
        colors[3] = Color.rgb(68, 211, 98);
        colors[4] = Color.rgb(241, 157, 45);
        colors[5] = Color.rgb(160, 238, 240);
        colors[6] = Color.rgb(225, 191, 255);

        return colors;
    }

    /**
     * Ten colours: the first five from the library's pastel template, the rest fixed RGB values.
     */
    private int[] getColors10() {
        int[] colors = new int[10];
        colors[0] = ColorTemplate.PASTEL_COLORS[0];
        colors[1] = ColorTemplate.PASTEL_COLORS[1];
        colors[2] = ColorTemplate.PASTEL_COLORS[2];
        colors[3] = ColorTemplate.PASTEL_COLORS[3];
        colors[4] = ColorTemplate.PASTEL_COLORS[4];
        colors[5] = Color.rgb(160, 238, 240);
        colors[6] = Color.rgb(227, 144, 203);
        colors[7] = Color.rgb(199, 223, 168);
        colors[8] = Color.rgb(168, 143, 249);
        colors[9] = Color.rgb(229, 236, 128);
        return colors;
    }

    /**
     * Labels chart values with thousands grouping and up to two decimals, so 1234.5 shows as
     * 1,234.5 and 1234 as 1,234; zero and negative values get no label.
     */
    public class MyValueFormatter2 implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter2() {
            mFormat = new DecimalFormat("#,###,###.##");
        }

        public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
            // Only positive values get a label
            if (value > 0) {
                return mFormat.format(value);
            } else {
                return "";
            }

        }
    }

    /**
     * Draws one filled line from values over the given labels, matching entries and labels by
     * index and showing value text at every point.
     */
    private void addDataLine(LineChart chart, float[] values, String[] strWeeks, String strLabel) {
        chart.getLegend().setEnabled(true);

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < values.length; i++) {
            // turn your data into Entry objects
            entries.add(new Entry(values[i], i));
        }
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < strWeeks.length; i++) {
            labels.add(strWeeks[i]);
        }
        LineDataSet dataSet = new LineDataSet(entries, strLabel); // add entries to dataset
        dataSet.setColor(Color.rgb(0, 128, 255));
        dataSet.setLineWidth(2.5f);
        // Cubic drawing smooths the line between points, and the fill shades the area beneath it
        // in the same blue.
        dataSet.setDrawCubic(true);
        dataSet.setCircleColor(Color.rgb(0, 128, 255));
        dataSet.setCircleSize(3f);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(Color.rgb(0, 128, 255));
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.rgb(0, 0, 0));
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        // The data-level text settings override the set's own, so the point values end up at size
        // 11 in black.
        LineData data = new LineData(labels, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setDrawValues(true);

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setDescription("");
        chart.setData(data);

        chart.highlightValues(null);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500, 500);

        chart.invalidate();
        chart.setData(data);
        // The x labels sit under the chart with no rotation.
        XAxis xAxis1 = chart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setLabelRotationAngle(0f);
    }

    /*
    For bar graph
     */
    private void addDataBar1(BarChart chart, float[] values, String[] strWeeks, String[] strColor, String strLabel) {
        // Plain single-series bar chart: each value becomes a blue bar at its index, with grouped
        // value labels, a left axis only and a short 50 to 100 ms animation.
        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setBorderWidth(200f);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 0) {
                yVals1.add(new BarEntry(0, i));
            } else {
                yVals1.add(new BarEntry(values[i], i));
            }
        }
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < strWeeks.length; i++) {
            xVals.add(strWeeks[i]);
        }
        ArrayList<BarDataSet> dataSets = null;

        BarDataSet set = new BarDataSet(yVals1, strLabel);
        set.setColor(Color.rgb(0, 128, 255));
        dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(new MyValueFormatter2());
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);

        chart.setDescription("");
        chart.setData(data);
        final XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0); //ระยะห่างของตัวเลขน้อยสุด
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(45f);
        xAxis.setTextSize(8f);
        chart.setExtraBottomOffset(15f);
        chart.setExtraRightOffset(5f);

        chart.getAxisRight().setEnabled(false);
        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(50, 100);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.invalidate();
    }

    /**
     * Builds a red cubic line with black value labels, one point per array index. BarEntry works
     * as the entry type because it extends Entry.
     */
    protected LineData generateLineData(float[] values, String label) {
        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < values.length; i++) {
            entries.add(new BarEntry(values[i], i));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setColor(Color.RED);
        lineDataSet.setColor(Color.rgb(255, 0, 0));
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleColor(Color.rgb(255, 0, 0));
        lineDataSet.setCircleSize(3f);
        lineDataSet.setFillColor(Color.rgb(255, 0, 0));
        lineDataSet.setDrawCubic(true);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(8f);
        lineDataSet.setValueTextColor(Color.rgb(0, 0, 0));

        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    /**
     * Single-series bar chart whose bars take the given colours in turn; otherwise it is set up
     * like addDataBar1, with a larger bottom offset.
     */
    private void addDataBar2(BarChart chart, float[] values, String[] strWeeks, String strLabel, int[] color) {
        chart.getLegend().setEnabled(false); // Hide the legend
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setBorderWidth(200f);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 0) {
                yVals1.add(new BarEntry(0, i));
            } else {
                yVals1.add(new BarEntry(values[i], i));
            }
        }

        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 0) {
                yVals2.add(new BarEntry(0, i));
            } else {
                yVals2.add(new BarEntry(values[i], i));
            }
        }
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < strWeeks.length; i++) {
            xVals.add(strWeeks[i]);
        }
        ArrayList<BarDataSet> dataSets = null;
        BarDataSet set = new BarDataSet(yVals1, strLabel);
        set.setColors(color);
        dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(new MyValueFormatter2());
        Legend l = chart.getLegend();
        // This re-enables the legend switched off at the top of the method, so the legend is
        // displayed.
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);

        chart.setDescription("");
        chart.setData(data);
        final XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0); //ระยะห่างของตัวเลขน้อยสุด
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(45f);
        xAxis.setTextSize(8f);
        chart.setExtraBottomOffset(30f);
        chart.setExtraRightOffset(5f);

        chart.getAxisRight().setEnabled(false);
        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(50, 100);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.invalidate();
    }

    /**
     * Only the toolbar's up arrow is handled here, by finishing the activity; other items go to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on every return to the screen, so a page-view log is sent on first display and again
     * after each pause.
     */
    @Override
    protected void onResume() {
        isActive = true;
        IpsLog();
        super.onResume();
    }


    /**
     * Sends a GET that records this page view, passing the app name, page name, employee id,
     * account and agent identifiers as query values; the reply is only logged.
     */
    protected void IpsLog() {
        String hostName = this.getResources().getString(R.string.hostWSName);
        String agentId = this.getResources().getString(R.string.agentid);
        String agentCode = this.getResources().getString(R.string.agentcode);
        String url = hostName + "/ws/api/IPS/AppLog/";
        url = url + "?AppName=" + this.getResources().getString(R.string.app_name2);
        url = url + "&PageName=" + "QR_Overview";
        // Employee id and account come from session and are appended as they are.
        url = url + "&EmpId=" + session.EmpId;
        url = url + "&Account=" + session.UserAccount;
        url = url + "&agentid=" + agentId;
        url = url + "&agentcode=" + agentCode;
        final String requestUrl = url;
        RequestParams reqParam = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(45000);
        client.addHeader("locale", session.lang);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (QR_Overview.this.isActive) {
                    Log.d(TAG, "URL=" + requestUrl);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(QR_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (QR_Overview.this.isActive && throwable != null) {
                    Log.d(TAG, "HTTP Failed=" + throwable.toString());
                    Toast.makeText(QR_Overview.this, throwable.toString(), Toast.LENGTH_SHORT).show();

                }
            }

            // Only a JSON array reply reaches this override, and it just logs that the record was
            // made.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    Log.d("IpsLog Record", "IpsLog Recorded");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(QR_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * List adapter over MyArrList3: one row per province, showing the position number, the area
     * name and the two counts.
     */
    public class ImageAdapterQRScanProvince extends BaseAdapter {

        private Context context;

        public ImageAdapterQRScanProvince(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The size is read from the field on each call, so a list assigned by a later reply
            // changes the row count on the next layout.
            return MyArrList3.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only; getView reads the row maps directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row view is reused with only its texts reset; a new one is inflated only
            // when none is offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_qr_top_province_scan, null);
            }
            TextView txtNo = (TextView) convertView.findViewById(R.id.txtNo);
            txtNo.setText(MyArrList3.get(position).get("No"));

            TextView txtProvinceName = (TextView) convertView.findViewById(R.id.txtProvinceName);
            txtProvinceName.setText(MyArrList3.get(position).get("ProviceName"));

            TextView txtQRScan = (TextView) convertView.findViewById(R.id.txtQRScan);
            DecimalFormat formatter = new DecimalFormat("#,###,##0");
            // The counts must parse as numbers; the placeholder row's 0 strings satisfy this, and
            // 12345 shows as 12,345.
            String yourFormattedString = formatter.format(Float.valueOf(MyArrList3.get(position).get("TOTALSCAN")));
            txtQRScan.setText(yourFormattedString);

            TextView txtQRCustomer = (TextView) convertView.findViewById(R.id.txtQRCustomer);
            String yourFormattedString2 = formatter.format(Float.valueOf(MyArrList3.get(position).get("TOTALSCANCUSTOMER")));
            txtQRCustomer.setText(yourFormattedString2);

            return convertView;
        }
    }

    /**
     * List adapter over MyArrList1: one row per month, showing the round name, month label, scan
     * count, percent change and revenue.
     */
    public class ImageAdapterQRScan extends BaseAdapter {

        private Context context;

        public ImageAdapterQRScan(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return MyArrList1.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_qr_overview, null);
            }
            TextView txtRound = (TextView) convertView.findViewById(R.id.txtRound);
            txtRound.setText(MyArrList1.get(position).get("ROUNDNAME"));

            TextView txtMonthYear = (TextView) convertView.findViewById(R.id.txtMonthYear);
            txtMonthYear.setText(MyArrList1.get(position).get("MonthYear"));

            TextView txtQR = (TextView) convertView.findViewById(R.id.txtQR);
            DecimalFormat formatter = new DecimalFormat("#,###,##0");
            String yourFormattedString = formatter.format(Float.valueOf(MyArrList1.get(position).get("TOTALSCAN")));
            txtQR.setText(yourFormattedString);

            TextView txtQRPercent = (TextView) convertView.findViewById(R.id.txtQRPercent);
            // PERCENTDIFF must hold a whole number here because it is parsed with Integer.valueOf.
            // A negative value such as -4 shows as it is in red, a positive 4 shows as +4 in
            // green, and 0 shows a dash in green.
            if (Integer.valueOf(MyArrList1.get(position).get("PERCENTDIFF")) < 0) {
                txtQRPercent.setText(MyArrList1.get(position).get("PERCENTDIFF"));
                txtQRPercent.setTextColor(getResources().getColor(R.color.Red));
            } else if (Integer.valueOf(MyArrList1.get(position).get("PERCENTDIFF")) > 0) {
                txtQRPercent.setText("+" + MyArrList1.get(position).get("PERCENTDIFF"));
                txtQRPercent.setTextColor(getResources().getColor(R.color.GREENForest));
            } else {
                txtQRPercent.setText("-");
                txtQRPercent.setTextColor(getResources().getColor(R.color.GREENForest));
            }

            TextView txtQRRevenue = (TextView) convertView.findViewById(R.id.txtQRRevenue);
            // Revenue is grouped without decimals, so 1500.75 shows as 1,501.
            String yourFormattedString2 = formatter.format(Float.valueOf(MyArrList1.get(position).get("REVENUE")));
            txtQRRevenue.setText(yourFormattedString2);

            return convertView;
        }
    }
}
