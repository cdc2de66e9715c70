/*
 * Shows a QR-scan and customer-registration report screen: each section is filled by its own HTTP
 * GET, whose handler checks ResultTable[0].Result for "OK", turns the Table0 rows (and, for scan
 * times, Table1 rows too) into float and label arrays, and passes them to a chart-building helper
 * or into one of the MyArrList row lists read by an inner BaseAdapter. onCreate stamps the period
 * labels and sends five requests at once. Afterwards the month labels open a month picker that
 * reloads the daily chart and the top-customer list. The range labels open a start/end dialog that
 * stores yyyyMMdd keys in session fields and reloads the three range requests. The handlers share
 * the txtUpdate timestamp, the scrollView1 position and the isActive flag that onResume sets
 * before logging the visit through IpsLog; responses arrive in any order and each replaces only
 * its own chart or list.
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
 * Lifecycle: onCreate builds the screen and sends the first round of requests, and onResume marks
 * the screen active and logs the visit. Every later reload comes from a tap on a period label or
 * its icon.
 */
public class QR_Customer_Overview extends AppCompatActivity {

    /**
     * Starting date for the start and end pickers. Each picker click overwrites all three fields
     * with today's date before the DatePickerDialog opens, so these initial values are never what
     * the picker shows. mMonth holds a 0-based month, as Calendar.MONTH gives it and
     * DatePickerDialog expects it.
     */
    private int mYear = 2020;
    private int mMonth = 01;
    private int mDay = 01;

    /**
     * Log tag for the URL, success and failure lines written by every request below.
     */
    private static final String TAG = "QR_Customer_Overview";

    /**
     * Row lists for the list adapters; each row maps a column key to display text. MyArrList1 is
     * read by ImageAdapterQRScan, MyArrList2 by ImageAdapterCustomer and MyArrList3 by
     * ImageAdapterQRScanCustomer. The adapters read the field each time they draw, so a list is
     * refreshed by assigning a new list to the field and then binding a new adapter.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    ArrayList<HashMap<String, String>> MyArrList1;
    ArrayList<HashMap<String, String>> MyArrList2;
    ArrayList<HashMap<String, String>> MyArrList3;

    ProgressDialog PD1;
    static boolean active = true;
    /**
     * Set to true in onResume. The request handlers log the URL in onStart and add the exception
     * toast on failure only while it is true.
     */
    boolean isActive = false;
    CountDownTimer mCount1;
    Handler mHandler = new Handler();
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> yDataArrayListMaster;

    /**
     * Wires the toolbar, stamps every period label with the current month or with the range up to
     * today, attaches a picker to each label and to its icon, and then sends the five report
     * requests. The requests take the same formatted date parts as the labels, so the first data
     * shown matches the label text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr__customer__overview);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("QR Lucky In Gold Report");
        mToolbar.setSubtitle("By Network & Telecom");
        setSupportActionBar(mToolbar);
        // Shows the back arrow in the toolbar; onOptionsItemSelected turns its android.R.id.home
        // click into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);

        // The hour is formatted before the clock is moved back three minutes, while minute, day,
        // month and year are formatted after. Just after midnight, inDate, inMonth and inYear
        // therefore name the previous day, and on the first of a month the previous month.
        Calendar Cal = Calendar.getInstance();
        SimpleDateFormat formatterH = new SimpleDateFormat("HH");
        String inHour = formatterH.format(Cal.getTime());
        SimpleDateFormat formatterM = new SimpleDateFormat("mm");
        Cal.add(Calendar.MINUTE, -3);
        String inMinute = formatterM.format(Cal.getTime());
        SimpleDateFormat formatterD = new SimpleDateFormat("dd");
        String inDate = formatterD.format(Cal.getTime());
        SimpleDateFormat formatterMM = new SimpleDateFormat("MM");
        String inMonth = formatterMM.format(Cal.getTime());
        SimpleDateFormat formatterMMM = new SimpleDateFormat("MMM");
        String inMonthName = formatterMMM.format(Cal.getTime());
        SimpleDateFormat formatterY = new SimpleDateFormat("yyyy");
        String inYear = formatterY.format(Cal.getTime());

        // The single-month label starts on the current month. inMonthName is the abbreviated name
        // from the "MMM" pattern in the default locale, while a pick from RackMonthPicker later
        // replaces it with a full name from the mont array.
        TextView tvBarChartCustomerRegisterByDayPeriod = (TextView) findViewById(R.id.textViewBarChartCustomerRegisterByDayPeriod);
        tvBarChartCustomerRegisterByDayPeriod.setText("[ " + inMonthName + " " + inYear + " ]");
        // Tapping the label opens a month picker. Its OK result updates both single-month labels
        // and reloads both the daily registration chart and the top-customer list for that month,
        // so the two sections always name the same month.
        tvBarChartCustomerRegisterByDayPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RackMonthPicker rackMonthPicker = new RackMonthPicker(QR_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                String monthSet = "";
                                // month is 1-based here: mont[month - 1] maps 1 to January and 12
                                // to December, and a value outside 1..12 would throw
                                // ArrayIndexOutOfBoundsException. DecimalFormat "00" pads the
                                // number, so month 3 becomes "03", and the request key is the
                                // four-digit year followed by those two digits (yyyyMM).
                                String[] mont =
                                        {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                monthSet = mont[month - 1];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String monthID = twoDigits.format(month);

                                ((TextView) findViewById(R.id.textViewBarChartCustomerRegisterByDayPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                ((TextView) findViewById(R.id.textViewTopCustomerPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                // Both requests take the same yyyyMM key. They run independently,
                                // and each replaces only its own view when its response arrives.
                                GetMisSumQrDailyByMonth(year+""+ monthID);
                                GetViewTopQrScanByCustomerMonthly(year+""+ monthID);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            // Cancelling closes the picker without a request, so labels and data
                            // stay as they were.
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
        // The icon beside the month label repeats the label's handler line for line, so a tap on
        // either gives the same result. A change to one has to be copied to the other and to the
        // top-customer label and icon below, which repeat the same handler.
        ImageView imgCustomerRegisterByDayPeriod = (ImageView) findViewById(R.id.imgBarChartCustomerRegisterByDayPeriod);
        imgCustomerRegisterByDayPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RackMonthPicker rackMonthPicker = new RackMonthPicker(QR_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                String monthSet = "";
                                String[] mont =
                                        {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                // As in the label's handler, month 12 maps to mont[11] and becomes
                                // "12" in the key.
                                monthSet = mont[month - 1];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String monthID = twoDigits.format(month);

                                ((TextView) findViewById(R.id.textViewBarChartCustomerRegisterByDayPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                ((TextView) findViewById(R.id.textViewTopCustomerPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                GetMisSumQrDailyByMonth(year+""+ monthID);
                                GetViewTopQrScanByCustomerMonthly(year+""+ monthID);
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
        // Range labels start from the fixed first date of the report and run to today's date as
        // computed above. All four range sections get the same text, because one range dialog
        // drives them all.
        TextView tvBarChartCustomerRegisterByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartCustomerRegisterByMonthPeriod);
        tvBarChartCustomerRegisterByMonthPeriod.setText("[ 01 Jul 2018 - " + inDate + " " + inMonthName + " " + inYear + " ]");
        // Every range label and icon opens the same start/end dialog. Its OK reloads the monthly
        // registration chart, the unique-account chart and list, and both scan-time charts
        // together.
        tvBarChartCustomerRegisterByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });
        ImageView imgBarChartCustomerRegisterByMonthPeriod = (ImageView) findViewById(R.id.imgBarChartCustomerRegisterByMonthPeriod);
        imgBarChartCustomerRegisterByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });
        // Same range text and same dialog as the registration label above; this label is rewritten
        // together with the others when a range is confirmed.
        TextView tvQRPercentByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQRPercentByMonthPeriod);
        tvQRPercentByMonthPeriod.setText("[ 01 Jul 2018 - " + inDate + " " + inMonthName + " " + inYear + " ]");
        tvQRPercentByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });
        ImageView imgQRPercentByMonthPeriod = (ImageView) findViewById(R.id.imgBarChartQRPercentByMonthPeriod);
        imgQRPercentByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });
        // Another label for the shared range; GetDateByRequest rewrites it with the other three.
        TextView tvQRDateByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQRDateByMonthPeriod);
        tvQRDateByMonthPeriod.setText("[ 01 Jul 2018 - " + inDate + " " + inMonthName + " " + inYear + " ]");
        tvQRDateByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });
        ImageView imgQRDateByMonthPeriod = (ImageView) findViewById(R.id.imgBarChartQRDateByMonthPeriod);
        imgQRDateByMonthPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });
        // Fourth range label, kept in step with the other three by the range dialog.
        TextView tvQRDateByMonth2Period = (TextView) findViewById(R.id.textViewBarChartQRDateByMonth2Period);
        tvQRDateByMonth2Period.setText("[ 01 Jul 2018 - " + inDate + " " + inMonthName + " " + inYear + " ]");
        tvQRDateByMonth2Period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });
        ImageView imgQRDateByMonth2Period = (ImageView) findViewById(R.id.imgBarChartQRDateByMonth2Period);
        imgQRDateByMonth2Period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetDateByRequest();
            }
        });

        // The top-customer label shares the month-picker behaviour of the daily chart label, so a
        // pick made here also moves the daily chart to that month.
        TextView tvTextViewTopCustomerPeriod = (TextView) findViewById(R.id.textViewTopCustomerPeriod);
        tvTextViewTopCustomerPeriod.setText("[ " + inMonthName + " " + inYear + " ]");
        tvTextViewTopCustomerPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RackMonthPicker rackMonthPicker = new RackMonthPicker(QR_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                String monthSet = "";
                                String[] mont =
                                        {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                // mont holds full month names, so after a pick the label reads "[
                                // March " followed by the year, not the short name used when the
                                // screen opened.
                                monthSet = mont[month - 1];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String monthID = twoDigits.format(month);

                                ((TextView) findViewById(R.id.textViewBarChartCustomerRegisterByDayPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                ((TextView) findViewById(R.id.textViewTopCustomerPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                GetMisSumQrDailyByMonth(year+""+ monthID);
                                GetViewTopQrScanByCustomerMonthly(year+""+ monthID);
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
        // Fourth copy of the month-picker handler. All four copies must keep the same two label
        // updates and the same two requests, so that the paired sections stay on one month.
        ImageView imgTextViewTopCustomerPeriod = (ImageView) findViewById(R.id.imgTopCustomerPeriod);
        imgTextViewTopCustomerPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RackMonthPicker rackMonthPicker = new RackMonthPicker(QR_Customer_Overview.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                String monthSet = "";
                                String[] mont =
                                        {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                monthSet = mont[month - 1];
                                DecimalFormat twoDigits = new DecimalFormat("00");
                                String monthID = twoDigits.format(month);

                                ((TextView) findViewById(R.id.textViewBarChartCustomerRegisterByDayPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                ((TextView) findViewById(R.id.textViewTopCustomerPeriod)).setText("[ " + monthSet + " " + year + " ]");
                                GetMisSumQrDailyByMonth(year+""+ monthID);
                                GetViewTopQrScanByCustomerMonthly(year+""+ monthID);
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

        // Initial load. The month-based requests use the yyyyMM key of the current month, and the
        // range requests run from the fixed first date to the yyyyMMdd key built from inYear,
        // inMonth and inDate. Nothing here waits for a response; each handler fills its own view
        // when its response arrives.
        GetMisSumQrDailyByMonth(inYear+""+ inMonth);
        GetViewQrScanMonthly("20180701",inYear+""+ inMonth +inDate);
        GetQRUniqueAccountByDate("20180701",inYear+""+ inMonth +inDate);
        GetQRScanByDatetime("20180701",inYear+""+ inMonth +inDate);
        GetViewTopQrScanByCustomerMonthly(inYear+""+ inMonth  );
    }

    /**
     * Builds and shows the start/end date dialog. Picked dates are written as yyyyMMdd strings to
     * session.DateStartStr and session.DateStopStr, which outlive the dialog, and the OK handler
     * reads the dates back from those fields rather than from the dialog's text.
     */
    protected void GetDateByRequest() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.custom_dialog_select_datestart_datestop, (ViewGroup) findViewById(R.id.layout_root));
        ImageView imageButtonDateStart = (ImageView) alertLayout.findViewById(R.id.imageButtonDateStart);
        final TextView tvDateStart = (TextView) alertLayout.findViewById(R.id.tvDateStart);
        // The start icon and the start text open the same picker, and both write the same session
        // field and text view.
        imageButtonDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before each opening, the picker is seeded with today's date through the
                // mYear/mMonth/mDay fields, so it always starts on today rather than on the last
                // pick.
                final Calendar today = Calendar.getInstance();
                mYear = today.get(Calendar.YEAR);
                mMonth = today.get(Calendar.MONTH);
                mDay = today.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(QR_Customer_Overview.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, as DatePickerDialog reports it. It indexes
                        // monthNames directly for the label and is raised by one for the key.
                        // Picking day 5 of the first month gives the label "5 Jan" plus the year,
                        // and a key of the year followed by "01" and "05".
                        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                        String month = monthNames[monthOfYear];
                        DecimalFormat twoDigits = new DecimalFormat("00");
                        String dayMonth = twoDigits.format(dayOfMonth);
                        String monthID = twoDigits.format(monthOfYear + 1);
                        tvDateStart.setText(dayOfMonth + " " + month + " " + String.valueOf(year));
                        // year is an int but monthID is a String, so + joins text rather than
                        // adding numbers. For four-digit years the stored value is always eight
                        // characters long, which the substring(0,4)/(4,6)/(6,8) split in the OK
                        // handler relies on.
                        session.DateStartStr = year + monthID + dayMonth;
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        // Tapping the start text does exactly what the start icon does.
        tvDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar today = Calendar.getInstance();
                mYear = today.get(Calendar.YEAR);
                mMonth = today.get(Calendar.MONTH);
                mDay = today.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(QR_Customer_Overview.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                        String month = monthNames[monthOfYear];
                        DecimalFormat twoDigits = new DecimalFormat("00");
                        String dayMonth = twoDigits.format(dayOfMonth);
                        String monthID = twoDigits.format(monthOfYear + 1);
                        tvDateStart.setText(dayOfMonth + " " + month + " " + String.valueOf(year));
                        session.DateStartStr = year + monthID + dayMonth;
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        ImageView imageButtonDateEnd = (ImageView) alertLayout.findViewById(R.id.imageButtonDateEnd);
        final TextView tvDateEnd = (TextView) alertLayout.findViewById(R.id.tvDateEnd);
        // End-date picker: the same steps as the start picker, but it writes tvDateEnd and
        // session.DateStopStr.
        imageButtonDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar today = Calendar.getInstance();
                mYear = today.get(Calendar.YEAR);
                mMonth = today.get(Calendar.MONTH);
                mDay = today.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(QR_Customer_Overview.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                        String month = monthNames[monthOfYear];
                        DecimalFormat twoDigits = new DecimalFormat("00");
                        String dayMonth = twoDigits.format(dayOfMonth);
                        String monthID = twoDigits.format(monthOfYear + 1);
                        tvDateEnd.setText(dayOfMonth + " " + month + " " + String.valueOf(year));
                        session.DateStopStr = year + monthID + dayMonth;
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        // Tapping the end text does exactly what the end icon does.
        tvDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar today = Calendar.getInstance();
                mYear = today.get(Calendar.YEAR);
                mMonth = today.get(Calendar.MONTH);
                mDay = today.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(QR_Customer_Overview.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                        String month = monthNames[monthOfYear];
                        DecimalFormat twoDigits = new DecimalFormat("00");
                        String dayMonth = twoDigits.format(dayOfMonth);
                        String monthID = twoDigits.format(monthOfYear + 1);
                        tvDateEnd.setText(dayOfMonth + " " + month + " " + String.valueOf(year));
                        session.DateStopStr = year + monthID + dayMonth;
                    }
                }, mYear, mMonth, mDay).show();
            }

        });
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle("Select Date");
        builder.setView(alertLayout);
        //OK Button
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String dateStart = tvDateStart.getText().toString();
                String dateEnd = tvDateEnd.getText().toString();
                if (dateStart.equals("") || dateEnd.equals(""))
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(QR_Customer_Overview.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Alert");
                    // Setting Dialog Message
                    alertDialog.setMessage("Error:Start Date or End Date is empty.");
                    alertDialog.setCancelable(true);
                    // Setting OK Button
                    alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    // Showing Alert Message
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Rebuilds each yyyyMMdd key as yyyy-MM-dd for parsing; a key ending in
                        // "0105" becomes the year followed by -01-05. A ParseException from text
                        // that does not fit the pattern is caught below and shown as a toast.
                        Date date1 = sdf.parse(session.DateStartStr.substring(0, 4) + "-" + session.DateStartStr.substring(4, 6) + "-" + session.DateStartStr.substring(6, 8));
                        Date date2 = sdf.parse(session.DateStopStr.substring(0, 4) + "-" + session.DateStopStr.substring(4, 6) + "-" + session.DateStopStr.substring(6, 8));
                        // after() is strict, so a start equal to the end passes and requests a
                        // one-day range.
                        if (date1.after(date2)) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(QR_Customer_Overview.this);
                            // Setting Dialog Title
                            alertDialog.setTitle("Alert");
                            // Setting Dialog Message
                            alertDialog.setMessage("Error:End Date is before Start Date.");
                            alertDialog.setCancelable(true);
                            // Setting OK Button
                            alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            // Showing Alert Message
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                        } else {
                            TextView tvBarChartCustomerRegisterByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartCustomerRegisterByMonthPeriod);
                            // CovertDateMonthYear turns each key into dd-Mon-yyyy; day "05" of
                            // month "01" becomes "05-Jan-" plus the year, inside the brackets.
                            tvBarChartCustomerRegisterByMonthPeriod.setText("[ " + CovertDateMonthYear(session.DateStartStr) + " - " + CovertDateMonthYear(session.DateStopStr) + " ]");
                            TextView tvQRPercentByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQRPercentByMonthPeriod);
                            tvQRPercentByMonthPeriod.setText("[ " + CovertDateMonthYear(session.DateStartStr) + " - " + CovertDateMonthYear(session.DateStopStr) + " ]");
                            TextView tvQRDateByMonthPeriod = (TextView) findViewById(R.id.textViewBarChartQRDateByMonthPeriod);
                            tvQRDateByMonthPeriod.setText("[ " + CovertDateMonthYear(session.DateStartStr) + " - " + CovertDateMonthYear(session.DateStopStr) + " ]");
                            TextView tvQRDateByMonth2Period = (TextView) findViewById(R.id.textViewBarChartQRDateByMonth2Period);
                            tvQRDateByMonth2Period.setText("[ " + CovertDateMonthYear(session.DateStartStr) + " - " + CovertDateMonthYear(session.DateStopStr) + " ]");

                            // The three range requests get the same start and stop keys. The
                            // month-based sections keep whichever month was last picked.
                            GetViewQrScanMonthly(session.DateStartStr, session.DateStopStr);
                            GetQRUniqueAccountByDate(session.DateStartStr, session.DateStopStr);
                            GetQRScanByDatetime(session.DateStartStr, session.DateStopStr);

                            dialog.dismiss();
                        }
                    } catch (ParseException e) {
                        // Reports the parse failure to the user with the exception message.
                        Toast.makeText(QR_Customer_Overview.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.getStackTrace();
                    }
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Fetches the top customers by scan count for one month (DateStart in yyyyMM) and shows them
     * in listViewTopCustomer through ImageAdapterQRScanCustomer. Only a Result of "OK" leads on to
     * Table0. Any other Result leaves a single blank row, so the list no longer shows the previous
     * month.
     */
    protected  void GetViewTopQrScanByCustomerMonthly(String DateStart)
    {
        final String hostName = getResources().getString(R.string.hostWSName);
        final String agentid = getResources().getString(R.string.agentid);
        final String agentcode = getResources().getString(R.string.agentcode);

        // The server base comes from the hostWSName string resource, and the month key goes in as
        // the startDate query value.
        String URLbath = hostName + "/misapi/api/MarketingData/GetViewMISTOPQRCUSTOMERByMonth/";
        String url = URLbath + "?startDate=" + DateStart ;
        Log.d(TAG, "URL start=" + url);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // 45-second timeout (1000 ms × 45). The locale header sends session.lang with the request,
        // as every request in this class does.
        client.setTimeout(1000 * 45);
        client.addHeader("locale", session.lang);
        // The handler is created on the UI thread, so the library delivers its callbacks there and
        // they can update views directly.
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (isActive == true) {
                    Log.d(TAG, "URL=" + url);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                // The "1" toast appears on every failure that reaches this overload, even when the
                // screen is inactive. The exception text is added only while isActive is true and
                // an exception exists.
                Toast.makeText(QR_Customer_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive == true && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(QR_Customer_Overview.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    // The response is re-read from its text into a new JSONObject. MyArrList3 is
                    // replaced before the result check, so both the error branch and the success
                    // branch start from an empty list.
                    JSONObject obj = new JSONObject(response.toString());
                    MyArrList3 = new ArrayList<HashMap<String, String>>();

                    JSONArray resultTable = obj.getJSONArray("ResultTable");
                    // An empty or missing ResultTable throws JSONException, which the outer catch
                    // only prints.
                    JSONObject jobj = resultTable.getJSONObject(0);
                    String result = jobj.getString("Result");
                    if (!result.equals("OK")) {
                        // Error path: scrolls to the top and binds a single row whose four fields
                        // are empty strings, so the section shows one blank line in place of the
                        // earlier ranking.
                        ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
                        sv.smoothScrollTo(0, 0);
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("No", "");
                        map2.put("CustomerName", "");
                        map2.put("ProviceName", "");
                        map2.put("TOTALSCAN", "");
                        MyArrList3.add(map2);

                        ExpandableHeightListView ListView1 = (ExpandableHeightListView) findViewById(R.id.listViewTopCustomer);
                        QR_Customer_Overview.ImageAdapterQRScanCustomer adapter = new QR_Customer_Overview.ImageAdapterQRScanCustomer(QR_Customer_Overview.this);
                        ListView1.setAdapter(adapter);
                        ListView1.setExpanded(true);

                        return;
                    }

                    try {
                        Calendar Cal = Calendar.getInstance();
                        // txtUpdate is shared by the report requests on this screen, so it shows
                        // the time of whichever response succeeded last.
                        SimpleDateFormat formatterDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String dateTime = formatterDateTime.format(Cal.getTime());
                        TextView tvUpdate = (TextView) findViewById(R.id.txtUpdate);
                        tvUpdate.setText("Updated:" + dateTime);
                        JSONArray jArray = obj.getJSONArray("Table0");
                        String[] months = new String[jArray.length()];
                        String[] title = new String[jArray.length()];
                        float[] yDataSet1 = new float[jArray.length()];
                        float[] yDataSet2 = new float[jArray.length()];

                        // Each text field goes through the same guard. getString gives the text
                        // "null" for a JSON null, which is replaced by a default, and a missing
                        // key throws, which the catch also replaces. Names and areas default to
                        // empty text, and the scan count defaults to "0" so the adapter can still
                        // parse it.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            String NAME;
                            String TOTALSCAN;
                            String PROVINCE;

                            try {
                                NAME = json_data.getString("Fname");
                                if (NAME.equals("null")) {
                                    NAME = "";
                                }
                            } catch (Exception ex) {
                                NAME = "";
                            }
                            try {
                                TOTALSCAN = json_data.getString("TotalScan");
                                if (TOTALSCAN.equals("null")) {
                                    TOTALSCAN = "0";
                                }
                            } catch (Exception ex) {
                                TOTALSCAN = "0";
                            }
                            try {
                                PROVINCE = json_data.getString("ScanArea");
                                if (PROVINCE.equals("null")) {
                                    PROVINCE = "";
                                }
                            } catch (Exception ex) {
                                PROVINCE = "";
                            }
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            // No is the 1-based rank in server order: row 0 shows "1" and row 9
                            // shows "10". The list keeps the order of Table0 and does not sort.
                            map1.put("No", String.valueOf(i + 1));
                            map1.put("CustomerName", NAME);
                            map1.put("ProviceName", PROVINCE);
                            map1.put("TOTALSCAN", TOTALSCAN);
                            MyArrList3.add(map1);
                        }
                        ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
                        sv.smoothScrollTo(0, 0);
                        // A new adapter is bound on every successful response, and it reads the
                        // freshly built MyArrList3.
                        ExpandableHeightListView ListView1 = (ExpandableHeightListView) findViewById(R.id.listViewTopCustomer);
                        QR_Customer_Overview.ImageAdapterQRScanCustomer adapter = new QR_Customer_Overview.ImageAdapterQRScanCustomer(QR_Customer_Overview.this);
                        ListView1.setAdapter(adapter);
                        ListView1.setExpanded(true);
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
     * Adapter over MyArrList3 for the top-customer list. It holds no copy of the rows: getCount
     * and getView read the activity field on each call, so the field must be filled before the
     * adapter is set. getItem and getItemId both return the position, not the row map.
     */
    public class ImageAdapterQRScanCustomer extends BaseAdapter {
        private Context context;

        public ImageAdapterQRScanCustomer(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrList3.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list passes one back and inflates
         * column_qr_top_customer_scan only when it is null. Every field is set on each call, so a
         * reused row never keeps another row's text.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = vi.inflate(R.layout.column_qr_top_customer_scan, null);
            }
            final TextView txtNo = (TextView) convertView.findViewById(R.id.txtNo);
            txtNo.setText(MyArrList3.get(position).get("No"));
            final TextView txtCustomerName = (TextView) convertView.findViewById(R.id.txtCustomerName);
            txtCustomerName.setText(MyArrList3.get(position).get("CustomerName"));

            final TextView txtQRScan = (TextView) convertView.findViewById(R.id.txtQRScan);
            // Grouping pattern with at least one digit: "1234567" is shown as "1,234,567" and "0"
            // as "0".
            DecimalFormat df1 = new DecimalFormat("#,###,##0");
            String strTOTALSCAN = MyArrList3.get(position).get("TOTALSCAN");
            // the placeholder row of an empty result carries no number
            String FormatNumberTOTALSCAN = strTOTALSCAN.equals("") ? "" : df1.format(Float.valueOf(strTOTALSCAN));
            txtQRScan.setText(FormatNumberTOTALSCAN);

            final TextView txtProvinceName = (TextView) convertView.findViewById(R.id.txtProvinceName);
            txtProvinceName.setText(MyArrList3.get(position).get("ProviceName"));
            return convertView;
        }
    }
    /**
     * Fetches per-day registration counts for one month (yyyyMM) and draws them on
     * chartCombinedChartCustomerRegisterByDay as Personal and Company stacked bars with a Total
     * line. A Result other than "OK" is shown as a toast, and the chart keeps its previous data.
     */
    protected  void GetMisSumQrDailyByMonth(String DateStart)
    {
        final String hostName = getResources().getString(R.string.hostWSName);
        final String agentid = getResources().getString(R.string.agentid);
        final String agentcode = getResources().getString(R.string.agentcode);

        String URLbath = hostName + "/misapi/api/MarketingData/GetMisSumQrDailyByMonth/";
        String url = URLbath + "?startDate=" + DateStart ;
        Log.d(TAG, "URL start=" + url);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 45);
        client.addHeader("locale", session.lang);
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (isActive == true) {
                    Log.d(TAG, "URL=" + url);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                Toast.makeText(QR_Customer_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive == true && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(QR_Customer_Overview.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    JSONObject obj = new JSONObject(response.toString());

                    JSONArray resultTable = obj.getJSONArray("ResultTable");
                    JSONObject jobj = resultTable.getJSONObject(0);
                    String result = jobj.getString("Result");
                    if (!result.equals("OK")) {
                        Toast.makeText(QR_Customer_Overview.this, jobj.getString("Result"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        Calendar Cal = Calendar.getInstance();
                        SimpleDateFormat formatterDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String dateTime = formatterDateTime.format(Cal.getTime());
                        TextView tvUpdate = (TextView) findViewById(R.id.txtUpdate);
                        tvUpdate.setText("Updated:" + dateTime);
                        JSONArray jArray = obj.getJSONArray("Table0");
                        String[] months = new String[jArray.length()];
                        String[] title = new String[jArray.length()];
                        float[] yDataSet1 = new float[jArray.length()];
                        float[] yDataSet2 = new float[jArray.length()];
                        float[] yDataTotal = new float[jArray.length()];
                        String[] mCombineTitle;
                        double TOTAL = 0;
                        // Stack labels in the order the values go into each bar: Personal first,
                        // Company second.
                        mCombineTitle = new String[]{"Personal(Person)", "Company(Person)"};
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            String Company;
                            String Personal;
                            String TotalUser;
                            String PeriodName;

                            // Counts default to "0" when the field is JSON null or absent. The
                            // later parseFloat catch also turns any other non-number into 0.
                            try {
                                Company = json_data.getString("TotalCompany");
                                if (Company.equals("null")) {
                                    Company = "0";
                                }
                            } catch (Exception ex) {
                                Company = "0";
                            }
                            try {
                                Personal = json_data.getString("TotalPersonal");
                                if (Personal.equals("null")) {
                                    Personal = "0";
                                }
                            } catch (Exception ex) {
                                Personal = "0";
                            }
                            try {
                                TotalUser = json_data.getString("TotalUser");
                                if (TotalUser.equals("null")) {
                                    TotalUser = "0";
                                }
                            } catch (Exception ex) {
                                TotalUser = "0";
                            }
                            TOTAL += Double.valueOf(TotalUser);

                            try {
                                // The x label is the day of the month, taken from characters 8–9
                                // of YEARMONTH with a leading zero dropped: "05" becomes "5" and
                                // "15" stays "15". A value shorter than ten characters throws, and
                                // the label is left empty.
                                PeriodName = (json_data.getString("YEARMONTH").substring(8, 9)).equals("0") ? (json_data.getString("YEARMONTH").substring(9, 10)) : (json_data.getString("YEARMONTH").substring(8, 10));
                            } catch (Exception ex) {
                                PeriodName = "";
                            }

                            months[i] = PeriodName;
                            title[i] = "";
                            try {
                                yDataSet1[i] = Float.parseFloat(Personal);
                            } catch (Exception e) {
                                yDataSet1[i] = 0;
                            }
                            try {
                                yDataSet2[i] = Float.parseFloat(Company);
                            } catch (Exception e) {
                                yDataSet2[i] = 0;
                            }
                            // yDataTotal starts at zero, so += stores Personal plus Company for
                            // the day. 12 personal and 3 company registrations give a bar of 12+3
                            // and a Total point of 15.
                            yDataTotal[i] += yDataSet1[i] + yDataSet2[i];
                        }

                        CombinedChart chartProduction1 = (CombinedChart) findViewById(R.id.chartCombinedChartCustomerRegisterByDay);
                        addDataCombineChart2(chartProduction1, yDataSet1, yDataSet2, yDataTotal, months, mCombineTitle);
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
     * Fetches per-month registration counts for the range DateStart..DateEnd (both yyyyMMdd) and
     * draws them on chartCombineBarCustomerRegisterByMonth with addDataCombineChart2. It reads the
     * same quantities as the daily request, but under upper-case keys (TOTALCOMPANY,
     * TOTALPERSONAL, TOTALUSER), so the two parsers are not interchangeable.
     */
    protected  void GetViewQrScanMonthly(String DateStart ,String DateEnd)
    {
        final String hostName = getResources().getString(R.string.hostWSName);
        final String agentid = getResources().getString(R.string.agentid);
        final String agentcode = getResources().getString(R.string.agentcode);

        String URLbath = hostName + "/misapi/api/MarketingData/GetQRMonthByDate/";
        String url = URLbath + "?startDate=" + DateStart + "&EndDate=" + DateEnd ;
        Log.d(TAG, "URL start=" + url);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 45);
        client.addHeader("locale", session.lang);
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (isActive == true) {
                    Log.d(TAG, "URL=" + url);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                Toast.makeText(QR_Customer_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive == true && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(QR_Customer_Overview.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    JSONObject obj = new JSONObject(response.toString());

                    JSONArray resultTable = obj.getJSONArray("ResultTable");
                    JSONObject jobj = resultTable.getJSONObject(0);
                    String result = jobj.getString("Result");
                    // As in the daily request, a non-OK Result only shows a toast.
                    if (!result.equals("OK")) {
                        Toast.makeText(QR_Customer_Overview.this, jobj.getString("Result"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        Calendar Cal = Calendar.getInstance();
                        SimpleDateFormat formatterDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String dateTime = formatterDateTime.format(Cal.getTime());
                        TextView tvUpdate = (TextView) findViewById(R.id.txtUpdate);
                        tvUpdate.setText("Updated:" + dateTime);
                        JSONArray jArray = obj.getJSONArray("Table0");
                        String[] months = new String[jArray.length()];
                        String[] title = new String[jArray.length()];
                        float[] yDataSet1 = new float[jArray.length()];
                        float[] yDataSet2 = new float[jArray.length()];
                        float[] yDataSet3 = new float[jArray.length()];
                        float[] yDataTotal = new float[jArray.length()];
                        String[] mCombineTitle;
                        mCombineTitle = new String[]{"Personal(Person)", "Company(Person)"};
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            String Company;
                            String Personal;
                            String TotalUser;
                            String PeriodName;

                            try {
                                Company = json_data.getString("TOTALCOMPANY");
                                if (Company.equals("null")) {
                                    Company = "0";
                                }
                            } catch (Exception ex) {
                                Company = "0";
                            }
                            try {
                                Personal = json_data.getString("TOTALPERSONAL");
                                if (Personal.equals("null")) {
                                    Personal = "0";
                                }
                            } catch (Exception ex) {
                                Personal = "0";
                            }
                            try {
                                TotalUser = json_data.getString("TOTALUSER");
                                if (TotalUser.equals("null")) {
                                    TotalUser = "0";
                                }
                            } catch (Exception ex) {
                                TotalUser = "0";
                            }
                            try {
                                PeriodName = json_data.getString("ROUNDNAME");
                            } catch (Exception ex) {
                                PeriodName = "";
                            }
                            try {
                                // The x label comes from YEARMONTH: characters 5–6 give the month
                                // number, named by CheckMonth, and characters 2–3 give the last
                                // two digits of the year. A month of "07" becomes "Jul" followed
                                // by a space and those two digits.
                                months[i] = CheckMonth(json_data.getString("YEARMONTH").substring(5, 7)) + " " + json_data.getString("YEARMONTH").substring(2, 4);
                            } catch (Exception ex) {
                                months[i] = CheckMonth(json_data.getString("YEARMONTH").substring(5, 7)) + " " + json_data.getString("YEARMONTH").substring(2, 4);
                            }

                            title[i] = PeriodName;
                            try {
                                yDataSet1[i] = Float.parseFloat(Personal);
                            } catch (Exception e) {
                                yDataSet1[i] = 0;
                            }
                            try {
                                yDataSet2[i] = Float.parseFloat(Company);
                            } catch (Exception e) {
                                yDataSet2[i] = 0;
                            }
                            try {
                                yDataSet3[i] = Float.parseFloat(TotalUser);
                            } catch (Exception e) {
                                yDataSet3[i] = 0;
                            }
                            // The "Total" line is Personal plus Company of the row.
                            yDataTotal[i] += yDataSet1[i] + yDataSet2[i];
                        }

                        CombinedChart chartProduction1 = (CombinedChart) findViewById(R.id.chartCombineBarCustomerRegisterByMonth);
                        addDataCombineChart2(chartProduction1, yDataSet1, yDataSet2, yDataTotal, months, mCombineTitle);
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
     * Draws one blue bar series with hidden values and a red "Total" line over it, with one x
     * label per entry of arrMonth. The bars come from barChart1 and the line from Line1. Both are
     * indexed from 0, so entry i of each lines up with label i.
     */
    private void addDataCombineChart1(CombinedChart mChart, float[] barChart1, float[] Line1, String[] arrMonth, String mCombineTitle) {
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        // DrawOrder lists bars before lines, so the line is painted over the bars. The other kinds
        // are listed, but the chart only receives bar and line data.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < arrMonth.length; i++) {
            xVals.add((arrMonth[i]));
        }
        CombinedData data = new CombinedData(xVals);
        data.setData(generateBarDataProduction1(barChart1, mCombineTitle));
        data.setData(generateLineData(Line1, "Total"));
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setData(data);
        mChart.getAxisLeft().setTextSize(8f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60.0f);
        mChart.setExtraBottomOffset(20);
        mChart.setExtraRightOffset(0);
        mChart.setExtraLeftOffset(0);
        mChart.highlightValues(null);
        // Zoom is switched on here and off again lower down. The later calls win, so this chart
        // ends with pinch and double-tap zoom disabled.
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.setDrawValueAboveBar(false);
        mChart.highlightValues(null);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        // A half-second animation on both axes, then invalidate redraws the chart with the new
        // data.
        mChart.animateXY(500, 500);
        mChart.invalidate();
    }

    /**
     * Same layout as addDataCombineChart1, but the line title carries the given sum, so SUMAMOUNT
     * "1,234" gives "Total=1,234", and the x labels tilt 45 degrees instead of 60. Here pinch zoom
     * and double-tap zoom both stay enabled.
     */
    private void addDataCombineChartDay(CombinedChart mChart, float[] barChart1, float[] Line1, String[] arrMonth, String SUMAMOUNT, String mCombineTitle) {
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < arrMonth.length; i++) {
            xVals.add((arrMonth[i]));
        }
        CombinedData data = new CombinedData(xVals);
        data.setData(generateBarDataProduction1(barChart1, mCombineTitle));
        data.setData(generateLineData(Line1, "Total=" + SUMAMOUNT));
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setData(data);
        mChart.getAxisLeft().setTextSize(8f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(45.0f);
        mChart.setExtraBottomOffset(20);
        mChart.setExtraRightOffset(0);
        mChart.setExtraLeftOffset(0);
        mChart.highlightValues(null);
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.setDrawValueAboveBar(false);
        mChart.highlightValues(null);
        mChart.setPinchZoom(true);
        mChart.animateXY(500, 500);
        mChart.invalidate();
    }

    /**
     * Wraps each value in a one-element array, so every entry is a stacked bar with a single
     * segment labelled by mCombineTitle. The set is blue with 40 percent bar spacing.
     * MyValueFormatter2 is attached, but setDrawValues(false) keeps the labels from showing.
     */
    private BarData generateBarDataProduction1(float[] yDataSet2, String mCombineTitle) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int index = 0; index < yDataSet2.length; index++) {
            entries.add(new BarEntry(new float[]{yDataSet2[index]}, index));
        }
        BarDataSet set1 = new BarDataSet(entries, mCombineTitle);
        String[] mCombineTitle3 = {mCombineTitle};
        set1.setStackLabels(mCombineTitle3);
        set1.setColor(Color.rgb(0, 128, 255));
        set1.setBarSpacePercent(40f);
        set1.setValueTextSize(8f);
        set1.setValueTextColor(Color.BLACK);
        set1.setDrawValues(false);
        //ValueText Format
        set1.setValueFormatter(new MyValueFormatter2());
        d.addDataSet(set1);
        return d;
    }

    /**
     * Builds the red cubic total line: one point per array entry at x index i, width 2.5, red
     * circles of size 3, and values drawn in black at size 8. The points are BarEntry objects,
     * which are Entry subclasses, so they serve as line points. Only this array's own length is
     * used, independent of the bar arrays.
     */
    protected LineData generateLineData(float[] yDataSetLine, String vTitle) {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < yDataSetLine.length; index++)
            entries.add(new BarEntry((yDataSetLine[index]), index));

        LineDataSet set = new LineDataSet(entries, vTitle);
        set.setColor(Color.RED);
        set.setColor(Color.rgb(255, 0, 0));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(255, 0, 0));
        set.setCircleSize(3f);
        set.setFillColor(Color.rgb(255, 0, 0));
        set.setDrawCubic(true);
        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.rgb(0, 0, 0));

        d.addDataSet(set);

        return d;
    }
    /**
     * Fetches per-month counts of unique accounts split into five scan-count bands for the range.
     * It draws them as five-part stacked bars on chartBarUniqueCustomerByMonth and lists the same
     * rows in listViewQRScan through ImageAdapterCustomer, which reads MyArrList2.
     */
    protected  void GetQRUniqueAccountByDate(String DateStart ,String DateEnd)
    {
        final String hostName = getResources().getString(R.string.hostWSName);
        final String agentid = getResources().getString(R.string.agentid);
        final String agentcode = getResources().getString(R.string.agentcode);

        String URLbath = hostName + "/misapi/api/MarketingData/GetQRUniqueAccountByDate/";
        String url = URLbath + "?startDate=" + DateStart + "&EndDate=" + DateEnd ;
        Log.d(TAG, "URL start=" + url);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 45);
        client.addHeader("locale", session.lang);
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (isActive == true) {
                    Log.d(TAG, "URL=" + url);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                // This request's failure toast reads "Error Fail" instead of "1".
                Toast.makeText(QR_Customer_Overview.this, "Error Fail", Toast.LENGTH_SHORT).show();
                if (isActive == true && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(QR_Customer_Overview.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    MyArrList2 = new ArrayList<HashMap<String, String>>();

                    JSONArray resultTable = obj.getJSONArray("ResultTable");
                    JSONObject jobj = resultTable.getJSONObject(0);
                    String result = jobj.getString("Result");
                    if (!result.equals("OK")) {
                        ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
                        sv.smoothScrollTo(0, 0);
                        // Error path: one placeholder row whose counts are "0" rather than empty,
                        // because ImageAdapterCustomer passes them to Integer.valueOf, which
                        // throws on an empty string. The Result text is then shown as a toast.
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("MonthYear", "");
                        map2.put("ROUNDNAME", "");
                        map2.put("AMOUNT0120", "0");
                        map2.put("AMOUNT2140", "0");
                        map2.put("AMOUNT4160", "0");
                        map2.put("AMOUNT61XX", "0");
                        map2.put("AMOUNT200XX", "0");
                        MyArrList2.add(map2);

                        ExpandableHeightListView ListView1 = (ExpandableHeightListView) findViewById(R.id.listViewQRScan);
                        QR_Customer_Overview.ImageAdapterCustomer adapter = new QR_Customer_Overview.ImageAdapterCustomer(QR_Customer_Overview.this);
                        ListView1.setAdapter(adapter);
                        ListView1.setExpanded(true);

                        Toast.makeText(QR_Customer_Overview.this, jobj.getString("Result"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        Calendar Cal = Calendar.getInstance();
                        SimpleDateFormat formatterDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String dateTime = formatterDateTime.format(Cal.getTime());
                        TextView tvUpdate = (TextView) findViewById(R.id.txtUpdate);
                        tvUpdate.setText("Updated:" + dateTime);
                        JSONArray jArray = obj.getJSONArray("Table0");
                        String[] months = new String[jArray.length()];
                        String[] title = new String[jArray.length()];
                        float[] yDataSet1 = new float[jArray.length()];
                        float[] yDataSet2 = new float[jArray.length()];
                        float[] yDataSet3 = new float[jArray.length()];
                        float[] yDataSet4 = new float[jArray.length()];
                        float[] yDataSet5 = new float[jArray.length()];
                        float[] yDataTotal = new float[jArray.length()];
                        String[] mCombineTitle;
                        // Five band labels, one per stack segment, in the same order as
                        // yDataSet1..5 and the AMOUNT0120..AMOUNT200XX keys they are read from.
                        mCombineTitle = new String[]{"SS 1-10 QR", "S 11-40 QR", "M 41-100 QR", "L 101-200 QR", "XL 200 QR Above"};
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            String ROUNDNAME, AMOUNT2140, AMOUNT4160, AMOUNT200XX, AMOUNT0120, AMOUNT61XX;
                            // These reads have no per-field default. A missing key throws
                            // JSONException, the inner catch prints it, and neither the chart nor
                            // the list is updated for that response. A JSON null arrives as the
                            // text "null" and becomes 0 only in the float arrays; the list row
                            // keeps the raw text.
                            ROUNDNAME = json_data.getString("ROUNDNAME");
                            AMOUNT0120 = json_data.getString("AMOUNT0120");
                            AMOUNT2140 = json_data.getString("AMOUNT2140");
                            AMOUNT4160 = json_data.getString("AMOUNT4160");
                            AMOUNT61XX = json_data.getString("AMOUNT61XX");
                            AMOUNT200XX = json_data.getString("AMOUNT200XX");
                            // Same month label as in GetViewQrScanMonthly: the month name from
                            // characters 5–6, then the two-digit year from characters 2–3.
                            months[i] = CheckMonth(json_data.getString("YEARMONTH").substring(5, 7)) + " " + json_data.getString("YEARMONTH").substring(2, 4);
                            title[i] = ROUNDNAME;
                            try {
                                yDataSet1[i] = Float.parseFloat(AMOUNT0120);
                            } catch (Exception e) {
                                yDataSet1[i] = 0;
                            }
                            try {
                                yDataSet2[i] = Float.parseFloat(AMOUNT2140);
                            } catch (Exception e) {
                                yDataSet2[i] = 0;
                            }
                            try {
                                yDataSet3[i] = Float.parseFloat(AMOUNT4160);
                            } catch (Exception e) {
                                yDataSet3[i] = 0;
                            }
                            try {
                                yDataSet4[i] = Float.parseFloat(AMOUNT61XX);
                            } catch (Exception e) {
                                yDataSet4[i] = 0;
                            }
                            try {
                                yDataSet5[i] = Float.parseFloat(AMOUNT200XX);
                            } catch (Exception e) {
                                yDataSet5[i] = 0;
                            }
                            // Sum of the five bands for the month, e.g. 10+20+5+3+2 = 40. It is
                            // passed to addDataCombineChart4 as Line1.
                            yDataTotal[i] += yDataSet1[i]+ yDataSet2[i]+ yDataSet3[i]+ yDataSet4[i]+ yDataSet5[i];
                            Log.d("Log Data Record" , "Data Record :" +yDataSet1[i]+","+yDataSet2[i]+","+yDataSet3[i]+","+yDataSet4[i]+","+yDataTotal[i]);
                            // The list row keeps the original strings rather than the parsed
                            // floats, so the adapter formats exactly what the server sent.
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("No", String.valueOf(i + 1));
                            map1.put("MonthYear", months[i]);
                            map1.put("ROUNDNAME", title[i]);
                            map1.put("AMOUNT0120", AMOUNT0120);
                            map1.put("AMOUNT2140", AMOUNT2140);
                            map1.put("AMOUNT4160", AMOUNT4160);
                            map1.put("AMOUNT61XX", AMOUNT61XX);
                            map1.put("AMOUNT200XX", AMOUNT200XX);
                            MyArrList2.add(map1);
                        }

                        // Scrolls to the top before drawing, as the error path does.
                        ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
                        sv.smoothScrollTo(0, 0);

                        CombinedChart chartProduction1 = (CombinedChart) findViewById(R.id.chartBarUniqueCustomerByMonth);
                        addDataCombineChart4(chartProduction1, yDataSet1, yDataSet2, yDataSet3, yDataSet4, yDataSet5, yDataTotal, months, mCombineTitle);

                        // The list is rebound after the chart from the same rows, so the table and
                        // the bars show the same months.
                        ExpandableHeightListView ListView1 = (ExpandableHeightListView) findViewById(R.id.listViewQRScan);
                        QR_Customer_Overview.ImageAdapterCustomer adapter = new QR_Customer_Overview.ImageAdapterCustomer(QR_Customer_Overview.this);
                        ListView1.setAdapter(adapter);
                        ListView1.setExpanded(true);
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
     * Adapter over MyArrList2 for the unique-account table: one row per month with the round name,
     * the month label and the five band counts. Like the other adapters, it reads the activity
     * field on every call and returns the position from getItem.
     */
    public class ImageAdapterCustomer extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomer(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrList2.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView as the top-customer adapter does, and rewrites every column on each
         * call.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = vi.inflate(R.layout.column_qr_customer, null);
            }

            final TextView txtRound = (TextView) convertView.findViewById(R.id.txtRound);
            txtRound.setText(MyArrList2.get(position).get("ROUNDNAME"));

            final TextView txtScanMonth = (TextView) convertView.findViewById(R.id.txtMonthYear);
            txtScanMonth.setText(MyArrList2.get(position).get("MonthYear"));

            final TextView txtQR0_120 = (TextView) convertView.findViewById(R.id.txtQR0120);
            // The first four bands are parsed as whole numbers and grouped by thousands, so
            // "12345" shows as "12,345". The values have to be whole-number text for
            // Integer.valueOf to accept them.
            DecimalFormat df0 = new DecimalFormat("#,###,###");
            String AMOUNT0120 = MyArrList2.get(position).get("AMOUNT0120");
            String FormatNum0_120 = df0.format(Integer.valueOf(AMOUNT0120));
            txtQR0_120.setText(FormatNum0_120);

            final TextView txtQR2140 = (TextView) convertView.findViewById(R.id.txtQR2140);
            DecimalFormat df1 = new DecimalFormat("#,###,###");
            String AMOUNT2140 = MyArrList2.get(position).get("AMOUNT2140");
            String FormatNum1 = df1.format(Integer.valueOf(AMOUNT2140));
            txtQR2140.setText(FormatNum1);

            final TextView txtQR4160 = (TextView) convertView.findViewById(R.id.txtQR4160);
            DecimalFormat df2 = new DecimalFormat("#,###,###");
            String AMOUNT4160 = MyArrList2.get(position).get("AMOUNT4160");
            String FormatNum2 = df2.format(Integer.valueOf(AMOUNT4160));
            txtQR4160.setText(FormatNum2);

            final TextView txtQR61xx = (TextView) convertView.findViewById(R.id.txtQR61xx);
            DecimalFormat df3 = new DecimalFormat("#,###,###");
            String AMOUNT61xx = MyArrList2.get(position).get("AMOUNT61XX");
            String FormatNum3 = df3.format(Integer.valueOf(AMOUNT61xx));
            txtQR61xx.setText(FormatNum3);

            final TextView txtQR200xx = (TextView) convertView.findViewById(R.id.txtQR200xx);
            // The fifth band is shown as received, without grouping.
            txtQR200xx.setText(MyArrList2.get(position).get("AMOUNT200XX"));

            return convertView;
        }
    }

    /**
     * Adapter over MyArrList1 for the column_qr_overview layout: round name, month label, scan
     * total, percent change and revenue for each row.
     */
    public class ImageAdapterQRScan extends BaseAdapter {
        private Context context;

        public ImageAdapterQRScan(Context c) {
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

        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = vi.inflate(R.layout.column_qr_overview, null);
            }

            final TextView txtRound = (TextView) convertView.findViewById(R.id.txtRound);
            txtRound.setText(MyArrList1.get(position).get("ROUNDNAME"));

            final TextView txtScanMonth = (TextView) convertView.findViewById(R.id.txtMonthYear);
            txtScanMonth.setText(MyArrList1.get(position).get("MonthYear"));

            final TextView txtQR = (TextView) convertView.findViewById(R.id.txtQR);
            DecimalFormat df1 = new DecimalFormat("#,###,##0");
            String TOTALSCAN = MyArrList1.get(position).get("TOTALSCAN");
            // TOTALSCAN and REVENUE are parsed as floats and grouped with no decimals kept, so
            // "1234.56" shows as "1,235".
            txtQR.setText(df1.format(Float.valueOf(TOTALSCAN)));

            final TextView txtQRPercent = (TextView) convertView.findViewById(R.id.txtQRPercent);
            txtQRPercent.setText(MyArrList1.get(position).get("PERCENTDIFF"));
            // PERCENTDIFF is shown as text and parsed as an integer only to pick the colour: below
            // zero is red, while zero and above is forest green. So "-5" is red and "0" is green,
            // and the value has to be whole-number text.
            if (Integer.valueOf(MyArrList1.get(position).get("PERCENTDIFF")) < 0) {
                txtQRPercent.setTextColor(getResources().getColor(R.color.Red));
            } else {
                txtQRPercent.setTextColor(getResources().getColor(R.color.GREENForest));
            }

            final TextView txtQRRevenue = (TextView) convertView.findViewById(R.id.txtQRRevenue);
            String REVENUE = MyArrList1.get(position).get("REVENUE");
            txtQRRevenue.setText(df1.format(Float.valueOf(REVENUE)));

            return convertView;
        }
    }

    /**
     * Draws the five-band stacked bars from generateBarDataProduction4 against the arrMonth
     * labels, with the legend above the chart on the left. As in addDataCombineChart1, the later
     * zoom calls turn pinch and double-tap zoom off.
     */
    private void addDataCombineChart4(CombinedChart mChart, float[] barChart1, float[] barChart2, float[] barChart3, float[] barChart4, float[] barChart5, float[] Line1, String[] arrMonth, String[] mCombineTitle) {
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < arrMonth.length; i++) {
            xVals.add((arrMonth[i]));
        }
        CombinedData data = new CombinedData(xVals);
        data.setData(generateBarDataProduction4(barChart1, barChart2, barChart3, barChart4, barChart5, mCombineTitle));
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setData(data);
        mChart.getAxisLeft().setTextSize(8f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60.0f);
        mChart.setExtraBottomOffset(20);
        mChart.setExtraRightOffset(0);
        mChart.setExtraLeftOffset(0);
        mChart.highlightValues(null);
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.setDrawValueAboveBar(false);
        mChart.highlightValues(null);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.animateXY(500, 500);
        mChart.invalidate();

    }
    /**
     * Draws two stacked bar series under their titles, with the "Total" line on top.
     */
    private void addDataCombineChart2(CombinedChart mChart, float[] barChart1, float[] barChart2, float[] Line1, String[] arrMonth, String[] mCombineTitle) {
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < arrMonth.length; i++) {
            xVals.add((arrMonth[i]));
        }
        // Each bar has two segments, barChart1 first and barChart2 second. The loop runs over
        // barChart1's length, so barChart2 needs at least as many entries, and mCombineTitle needs
        // at least two.
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int index = 0; index < barChart1.length; index++) {
            entries.add(new BarEntry(new float[]{barChart1[index], barChart2[index]}, index));
        }
        BarDataSet set1 = new BarDataSet(entries, "");
        set1.setStackLabels(new String[]{mCombineTitle[0], mCombineTitle[1]});
        // Stack colours come from getColors5: the first (orange) for the first series and the
        // fifth (blue) for the second.
        set1.setColors(new int[]{getColors5()[0], getColors5()[4]});
        set1.setBarSpacePercent(10f);
        set1.setValueTextSize(8f);
        set1.setValueTextColor(Color.BLACK);
        // Segment values are drawn inside the bars, since setDrawValueAboveBar(false) is set
        // below, and are formatted by MyValueFormatter2, so a zero segment has no label.
        set1.setDrawValues(true);
        set1.setValueFormatter(new MyValueFormatter2());
        BarData bars = new BarData();
        bars.addDataSet(set1);
        CombinedData data = new CombinedData(xVals);
        data.setData(bars);
        data.setData(generateLineData(Line1, "Total"));
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setData(data);
        mChart.getAxisLeft().setTextSize(8f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60.0f);
        mChart.setExtraBottomOffset(20);
        mChart.setExtraRightOffset(0);
        mChart.setExtraLeftOffset(0);
        mChart.highlightValues(null);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.setDrawValueAboveBar(false);
        mChart.animateXY(500, 500);
        mChart.invalidate();
    }

    /**
     * Builds one five-segment stacked entry per index from the five arrays in order. yDataSet2
     * sets the count, so the other four need at least as many entries, and mCombineTitle needs
     * five labels. The five colours of getColors5 line up with the five segments.
     */
    private BarData generateBarDataProduction4(float[] yDataSet2, float[] yDataSet3, float[] yDataSet4, float[] yDataSet5, float[] yDataSet6, String[] mCombineTitle) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int index = 0; index < yDataSet2.length; index++) {
            entries.add(new BarEntry(new float[]{yDataSet2[index], yDataSet3[index], yDataSet4[index], yDataSet5[index], yDataSet6[index]}, index));
        }
        BarDataSet set1 = new BarDataSet(entries, "");
        String[] mCombineTitle3 = {mCombineTitle[0], mCombineTitle[1], mCombineTitle[2], mCombineTitle[3], mCombineTitle[4]};
        set1.setStackLabels(mCombineTitle3);
        set1.setColors(getColors5());
        set1.setBarSpacePercent(10f);
        set1.setValueTextSize(8f);
        set1.setValueTextColor(Color.BLACK);
        set1.setDrawValues(true);
        //ValueText Format
        set1.setValueFormatter(new MyValueFormatter2());
        d.addDataSet(set1);
        return d;
    }

    /**
     * Five fixed colours, from orange to blue. Their order matters, because stacked sets take them
     * segment by segment and addDataCombineChart2 picks entries 0 and 4.
     */
    private int[] getColors5() {
        int[] COLORTEMP = new int[]{
                Color.rgb(241, 157, 45),
                Color.rgb(253, 253, 149),
                Color.rgb(68, 211, 98),
                Color.rgb(0, 218, 255),
                Color.rgb(0, 128, 255)
        };
        return COLORTEMP;
    }
    /**
     * Draws a single filled cubic line from yvalues against the xTitle labels, with circles off
     * and values shown in black at size 11. The x axis is moved to the bottom after the data is
     * set.
     */
    private void addDataLine(LineChart mChart, float[] yvalues, String[] xTitle, String lineChartTitle) {

        mChart.getLegend().setEnabled(true);
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < yvalues.length; i++) {
            yVals1.add(new Entry(yvalues[i], i));
        }
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xTitle.length; i++) {
            xVals.add((xTitle[i]));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, lineChartTitle);
        set1.setColor(Color.rgb(0, 128, 255));
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(true);
        set1.setDrawFilled(true);
        set1.setHighlightEnabled(true);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setDrawValues(true);

        // set data
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);

        mChart.setDescription("");
        mChart.setData(data);

        mChart.highlightValues(null);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.animateXY(500, 500);
        mChart.invalidate();

        mChart.setData(data);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(0.0f);
    }
    /**
     * Value labels for bars. Positive values get thousands grouping and up to two decimals, so
     * 1234.5 becomes "1,234.5" and 12.0 becomes "12". Zero and negative values give an empty
     * label, which hides the labels of empty stack segments.
     */
    public class MyValueFormatter2 implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter2() {
            mFormat = new DecimalFormat("#,###,###.##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (value > 0)
                return mFormat.format(value);
            else
                return "";
        }
    }
    /**
     * Plain blue bar chart with one bar per value and one x label per xTitle entry, the labels
     * tilted 45 degrees. Values pass through MyValueFormatter2, so zero bars carry no text.
     */
    private void addDataBar1(BarChart mChart, float[] barValues, String[] xTitle, String[] arrDetailMonth, String barChartTitle) {
        mChart.getLegend().setEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setBorderWidth(200);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < barValues.length; i++) {
            if (barValues[i] == 0) {
                yVals1.add(new BarEntry((0), i));
            } else {
                yVals1.add(new BarEntry((barValues[i]), i));
            }
        }
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xTitle.length; i++) {
            xVals.add((xTitle[i]));
        }

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        BarDataSet set1 = new BarDataSet(yVals1, barChartTitle);
        set1.setColor(Color.rgb(0, 128, 255));

        dataSets.add(set1); // add the datasets

        // create a data object with the dataset list
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(new MyValueFormatter2());
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        // set data
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(45.0f);
        xAxis.setTextSize(8f);
        mChart.setExtraBottomOffset(15);
        mChart.setExtraRightOffset(5);
        mChart.getAxisRight().setEnabled(false);
        mChart.highlightValues(null);
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(false);
        // The short animation (50 and 100 ms) makes the bars appear almost at once.
        mChart.animateXY(50, 100);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.invalidate();
    }

    /**
     * Bar chart whose heights are percentages; its labels turn each percentage back into an amount
     * through MyValueFormatterValueWithPercentage, built with SUMAMOUNT. Bar i takes its colour
     * from XTITLECOLOR by index, so getColors7 gives each of seven weekdays its own colour. The
     * legend is switched off first and on again below, and the later call stands.
     */
    private void addDataBar2(BarChart mChart, float[] percents, float[] amounts, String[] xTitle, float SUMAMOUNT, String barChartTitle, int[] XTITLECOLOR) {
        mChart.getLegend().setEnabled(false);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setBorderWidth(200);

        // percents holds the percentages that set each bar's height. A zero percentage stays a
        // zero-height bar, and the formatter then prints no label for it.
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < percents.length; i++) {
            if (percents[i] == 0) {
                yVals2.add(new BarEntry((0), i));
            } else {
                yVals2.add(new BarEntry((percents[i]), i));
            }
        }

        ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
        for (int i = 0; i < percents.length; i++) {
            if (percents[i] == 0) {
                yVals3.add(new BarEntry((0), i));
            } else {
                yVals3.add(new BarEntry((amounts[i]), i));
            }
        }
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xTitle.length; i++) {
            xVals.add((xTitle[i]));
        }

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        BarDataSet set1 = new BarDataSet(yVals2, barChartTitle);
        set1.setColors(XTITLECOLOR);

        dataSets.add(set1); // add the datasets

        // create a data object with the dataset list
        MyValueFormatterValueWithPercentage valueFormatter = new MyValueFormatterValueWithPercentage(SUMAMOUNT);

        // All labels of this data use the same total: with SUMAMOUNT 2000, a bar of 12.5 is
        // labelled "250" above "( 12.5)".
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(valueFormatter);

        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mChart.setDescription("");
        // set data
        mChart.setData(data);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(45.0f);
        xAxis.setTextSize(8f);

        mChart.setExtraBottomOffset(30);
        mChart.setExtraRightOffset(5);
        mChart.getAxisRight().setEnabled(false);
        mChart.highlightValues(null);
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.animateXY(50, 100);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.invalidate();
    }
    /**
     * Maps month-number text to its three-letter English name: "07" and "7" both parse to 7 and
     * give "Jul". Numbers outside 1..12 return an empty string, and text that is not a number
     * throws NumberFormatException to the caller.
     */
    public String CheckMonth(String month) {
        String monthName = "";
        final int monthNumber = Integer.valueOf(month);

        switch (monthNumber) {
            case 1:
                monthName = "Jan";
                break;
            case 2:
                monthName = "Feb";
                break;
            case 3:
                monthName = "Mar";
                break;
            case 4:
                monthName = "Apr";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "Jun";
                break;
            case 7:
                monthName = "Jul";
                break;
            case 8:
                monthName = "Aug";
                break;
            case 9:
                monthName = "Sep";
                break;
            case 10:
                monthName = "Oct";
                break;
            case 11:
                monthName = "Nov";
                break;
            case 12:
                monthName = "Dec";
                break;
        }
        return monthName;
    }

    /**
     * Turns a yyyyMMdd key into dd-Mon-yyyy for labels: a key whose month part is "01" and day
     * part is "05" becomes "05-Jan-" plus the year. Empty input gives "". Any exception from a
     * short key or a bad month number is swallowed and also gives "".
     */
    public String CovertDateMonthYear(String input) {
        String date = "";
        try {
            if (!input.equals("")) {
                date = input.substring(6, 8) + "-" + CheckMonth(input.substring(4, 6)) + "-" + input.substring(0, 4);
            }
        } catch (Exception ex) {
        }
        return date;
    }
    /**
     * Fetches scan shares for the range twice over: Table0 by weekday and Table1 by time period.
     * Each row gives a percentage, an amount and a TOTAL. The percentages set the bar heights on
     * chartBarQRScanByDateTime and chartBarQRScanByDateTime2, and the labels turn them back into
     * amounts using TOTAL.
     */
    protected  void GetQRScanByDatetime(String DateStart ,String DateEnd)
    {
        final String hostName = getResources().getString(R.string.hostWSName);
        final String agentid = getResources().getString(R.string.agentid);
        final String agentcode = getResources().getString(R.string.agentcode);

        String URLbath = hostName + "/misapi/api/MarketingData/GetQRScanByDatetime/";
        String url = URLbath + "?startDate=" + DateStart + "&EndDate=" + DateEnd ;
        Log.d(TAG, "URL start=" + url);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 45);
        client.addHeader("locale", session.lang);
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (isActive == true) {
                    Log.d(TAG, "URL=" + url);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                Toast.makeText(QR_Customer_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive == true && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(QR_Customer_Overview.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    JSONObject obj = new JSONObject(response.toString());

                    JSONArray resultTable = obj.getJSONArray("ResultTable");
                    JSONObject jobj = resultTable.getJSONObject(0);
                    String result = jobj.getString("Result");
                    if (!result.equals("OK")) {
                        Toast.makeText(QR_Customer_Overview.this, jobj.getString("Result"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        Calendar Cal = Calendar.getInstance();
                        SimpleDateFormat formatterDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String dateTime = formatterDateTime.format(Cal.getTime());
                        TextView tvUpdate = (TextView) findViewById(R.id.txtUpdate);
                        tvUpdate.setText("Updated:" + dateTime);
                        JSONArray jArray = obj.getJSONArray("Table0");
                        String[] arrWeekDay = new String[jArray.length()];
                        String[] arrWeekName = new String[jArray.length()];
                        float[] amountWeek = new float[jArray.length()];
                        float[] percentWeek = new float[jArray.length()];
                        float[] totalWeek = new float[jArray.length()];
                        float allSum = 0;
                        String[] mCombineTitle;
                        mCombineTitle = new String[4];
                        mCombineTitle[0] = "Small size= 1-20 QR";
                        mCombineTitle[1] = "Medium size=21-40 QR";
                        mCombineTitle[2] = "Large size=41-60 QR";
                        mCombineTitle[3] = "Extra Lage size=61 QR & Above";

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            String WEEKDAYNO, DATENAME, Amount, PercentAmount, TOTAL;
                            // WEEKDAYNO and DATENAME are required: a missing key throws
                            // JSONException, and the inner catch then skips both charts for this
                            // response.
                            WEEKDAYNO = json_data.getString("WEEKDAYNO");
                            DATENAME = json_data.getString("DATENAME");

                            Amount = json_data.getString("AMOUNT");
                            PercentAmount = json_data.getString("PERCENTAMOUNT");
                            TOTAL = json_data.getString("TOTAL");

                            // allSum is overwritten on every row, so after the loop it holds the
                            // TOTAL of the last row, and the labels scale every weekday bar by
                            // that one value.
                            allSum = Float.parseFloat(TOTAL);

                            arrWeekDay[i] = WEEKDAYNO;
                            arrWeekName[i] = DATENAME;
                            try {
                                amountWeek[i] = Float.parseFloat(Amount);
                            } catch (Exception e) {
                                amountWeek[i] = 0;
                            }
                            try {
                                percentWeek[i] = Float.parseFloat(PercentAmount);
                            } catch (Exception e) {
                                percentWeek[i] = 0;
                            }
                            try {
                                totalWeek[i] = Float.parseFloat(TOTAL);
                            } catch (Exception e) {
                                totalWeek[i] = 0;
                            }
                            Log.d("Log Data Record" , "Data Record :" +amountWeek[i]+","+percentWeek[i]+","+totalWeek[i]);
                        }
                        // Table1 is read the same way. A missing Table1 throws JSONException after
                        // Table0 has been parsed, and because both charts are drawn only after
                        // both loops, neither is drawn.
                        JSONArray jArray2 = obj.getJSONArray("Table1");
                        String[] arrHour = new String[jArray2.length()];
                        float[] amountHour = new float[jArray2.length()];
                        float[] percentAmountHour = new float[jArray2.length()];
                        float[] totalHour = new float[jArray2.length()];
                        float allSumHour = 0;
                        for (int i = 0; i < jArray2.length(); i++) {
                            JSONObject json_data = jArray2.getJSONObject(i);
                            String TIMEPERIODNAME, Amount,  TOTAL, PercentAmount;
                            TIMEPERIODNAME = json_data.getString("TIMEPERIODNAME");

                            Amount = json_data.getString("AMOUNT");

                            TOTAL = json_data.getString("TOTAL");
                            PercentAmount = json_data.getString("PERCENTAMOUNT");

                            // As with allSum, only the last row's TOTAL survives in allSumHour.
                            allSumHour = Float.parseFloat(TOTAL);

                            arrHour[i] = TIMEPERIODNAME ;
                            try {
                                amountHour[i] = Float.parseFloat(Amount);
                            } catch (Exception e) {
                                amountHour[i] = 0;
                            }
                            try {
                                percentAmountHour[i] = Float.parseFloat(PercentAmount);
                            } catch (Exception e) {
                                percentAmountHour[i] = 0;
                            }
                            try {
                                totalHour[i] = Float.parseFloat(TOTAL);
                            } catch (Exception e) {
                                totalHour[i] = 0;
                            }
                            Log.d("Log Data Record" , "Data Record :" +amountHour[i]+","+percentAmountHour[i]+","+totalHour[i]);
                        }

                        BarChart weekdayChart = (BarChart)findViewById(R.id.chartBarQRScanByDateTime);
                        // The weekday chart uses the seven colours of getColors7, one per bar in
                        // order; the period chart uses the ten colours of getColors10.
                        addDataBar2(weekdayChart, percentWeek, amountWeek, arrWeekName, allSum, "WEEK DAY", getColors7());

                        BarChart periodChart = (BarChart)findViewById(R.id.chartBarQRScanByDateTime2);
                        addDataBar2(periodChart, percentAmountHour, amountHour, arrHour, allSumHour,  "Time Period", getColors10());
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
     * Seven fixed colours for the weekday bars, taken by bar index.
     */
    private int[] getColors7() {
        int[] COLORTEMP = new int[]{Color.rgb(254, 107, 100),
                Color.rgb(253, 253, 149),
                Color.rgb(255, 214, 214),
                Color.rgb(68, 211, 98),
                Color.rgb(241, 157, 45),
                Color.rgb(160, 238, 240),
                Color.rgb(225, 191, 255)
        };
        return COLORTEMP;
    }

    /**
     * Ten colours for the time-period bars: the first five from the chart library's pastel
     * palette, then five fixed ones.
     */
    private int[] getColors10() {
        int[] COLORTEMP = new int[]{ColorTemplate.PASTEL_COLORS[0],
                ColorTemplate.PASTEL_COLORS[1],
                ColorTemplate.PASTEL_COLORS[2],
                ColorTemplate.PASTEL_COLORS[3],
                ColorTemplate.PASTEL_COLORS[4],
                Color.rgb(160, 238, 240),
                Color.rgb(227, 144, 203),
                Color.rgb(199, 223, 168),
                Color.rgb(168, 143, 249),
                Color.rgb(229, 236, 128)
        };
        return COLORTEMP;
    }
    /**
     * Labels a percentage bar with the amount it stands for and the percentage itself, on two
     * lines. TotalAmount is fixed at construction, so every bar in one chart is scaled by the same
     * total.
     */
    public class MyValueFormatterValueWithPercentage implements ValueFormatter {
        private float TotalAmount;
        private DecimalFormat mFormat;
        private DecimalFormat mFormatPercent;

        public MyValueFormatterValueWithPercentage(float TotalAmount2) {
            TotalAmount = TotalAmount2;
            // The amount is shown as a whole number with grouping, and the percentage keeps up to
            // two decimals.
            mFormat = new DecimalFormat("#,###,###");
            mFormatPercent = new DecimalFormat("#,###,###.##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // value is a percentage of TotalAmount: show the amount and the percentage
            if (value > 0) {
                // With TotalAmount 2000 and value 12.5, 2000×12.5/100 = 250, giving "250", a line
                // break, then "( 12.5)". The amount pattern has no decimals, so 250.6 prints as
                // "251".
                return mFormat.format((TotalAmount * value) / 100) + "\n( " + mFormatPercent.format(value) + ")";

            } else {
                return "";
            }
        }
    }

    /**
     * Only the toolbar's home item (the back arrow) is handled here, and it closes the activity;
     * anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {

            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * isActive is set before IpsLog, so its onStart logging already sees the screen as active. The
     * visit is logged on every resume, not only the first.
     */
    @Override
    protected void onResume() {
        isActive = true;
        IpsLog();
        super.onResume();
    }

    /**
     * Sends a page-visit record to the AppLog endpoint, with the app name, a fixed page name,
     * session.EmpId, session.UserAccount, and the agentid and agentcode resources as query
     * parameters. The reply is only logged, and its content is not read.
     */
    protected  void IpsLog()
    {
        final String hostName = getResources().getString(R.string.hostWSName);
        final String agentid = getResources().getString(R.string.agentid);
        final String agentcode = getResources().getString(R.string.agentcode);

        String URLbath = hostName + "/ws/api/IPS/AppLog/";
        String url = URLbath + "?AppName=" + getResources().getString(R.string.app_name2) + "&PageName=QR_Customer_Overview" + "&EmpId=" + session.EmpId + "&Account=" + session.UserAccount + "&agentid=" + agentid + "&agentcode=" + agentcode ;
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 45);
        client.addHeader("locale", session.lang);
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (isActive == true) {
                    Log.d(TAG, "URL=" + url);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                Toast.makeText(QR_Customer_Overview.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive == true && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(QR_Customer_Overview.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            // This handler takes a JSON array reply, and on success it only writes a log line.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {

                    Log.d("IpsLog Record" , "IpsLog Recorded");

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(QR_Customer_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
