/*
 * Shows a printer report dashboard: counts of active and inactive printers, a table of report
 * groups, and ten bar charts of per-group figures for a chosen date range. onCreate sends two
 * requests through MyUtilities.StartWebService, one tagged "DealersOverview" and one tagged
 * "GroupReport" covering today. MyReceiver, registered in onResume for the "IPSWebService" local
 * broadcast, routes each reply by its "return" extra to the code that fills the views. Tapping any
 * period header opens customDatePicker, which stores the chosen range in session fields and
 * requests the group report again. While the activity is resumed, m_Runnable requests the dealer
 * figures again every minute, and a 20-second CountDownTimer closes a progress dialog that no
 * reply has closed.
 */
package com.aa1998.network1998.ips_marketing;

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
import android.widget.ImageView;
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
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report state is kept in instance fields so that the inner classes can reach it: MyReceiver,
 * ImageAdapterCustomerBranch1, the date dialog listeners and the timer. Values handed to other
 * screens go through the static session fields instead.
 */
public class FP_Performance_Overview extends AppCompatActivity {
    /**
     * mDay, mYear and mMonth are the preset for each DatePickerDialog. Every click handler in
     * customDatePicker overwrites all three with today before building its picker, so the initial
     * values here are replaced before any picker opens. mMonth is zero-based like Calendar.MONTH,
     * which is the form DatePickerDialog expects.
     */
    private int mDay = 1;
    private int mYear = 2018;
    private int mMonth = 1;
    /**
     * Rows of the group table, one map of strings per JSON row, with keys such as "No", "id",
     * "name", "numberOfJobs", "numberOfUsedUsers" and "revenue". Each GroupReport reply replaces
     * the whole list. ImageAdapterCustomerBranch1 and the row click listener both read it by field
     * at the time they run.
     */
    ArrayList<HashMap<String, String>> MyArrList1;
    /**
     * Watchdog timer for the first requests. It is started in onCreate and cancelled in onDestroy,
     * so its onFinish cannot run after the activity is destroyed.
     */
    CountDownTimer mCount1;
    /**
     * Static flag that the watchdog checks before it touches the progress dialog. It starts as
     * true.
     */
    static boolean active = true;
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Progress dialog of the latest request. onCreate assigns it, and the date dialog's OK handler
     * assigns it again. A reply in MyReceiver dismisses it, or the watchdog does when it fires.
     */
    ProgressDialog PD;
    /**
     * One receiver instance is created in onCreate. The same instance must be passed both to
     * registerReceiver in onResume and to unregisterReceiver in onPause, or the unregister call
     * would not find it.
     */
    MyReceiver myReceiverObj;
    /**
     * Per-chart series passed to addDataMultiBar. Each list holds one float[1] per charted group
     * value, from 0 up to groupCount - 1, and each list is rebuilt by every GroupReport reply.
     */
    ArrayList<float[]> yDataArrayList_NewCustomer, yDataArrayList_Customer, yDataArrayList_Job, yDataArrayList_Revenue, yDataArrayList_Revenue_Mono,
            yDataArrayList_Revenue_Color, yDataArrayList_Paper, yDataArrayList_Chanel_Omise, yDataArrayList_Chanel_LinePay,
            yDataArrayList_Chanel_CreditAA;

    /**
     * Full set of series for each metric, always 21 arrays, indexed by the numeric group value.
     * The chart lists above copy only the first groupCount entries of these lists.
     */
    ArrayList<float[]> yDataArrayListMaster_NewCustomer, yDataArrayListMaster_Customer, yDataArrayListMaster_Job, yDataArrayListMaster_Revenue, yDataArrayListMaster_Revenue_Mono,
            yDataArrayListMaster_Revenue_Color, yDataArrayListMaster_Paper, yDataArrayListMaster_Chanel_Omise, yDataArrayListMaster_Chanel_LinePay,
            yDataArrayListMaster_Chanel_CreditAA;

    /**
     * Builds the screen, starts the two first requests, shows the progress dialog and its
     * watchdog, and labels every period header with today's date. The receiver is created here but
     * is first registered in onResume, which runs after onCreate, so replies to these requests are
     * handled once the activity is resumed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__performance__overview);

        // Reads this app's own package info so the version name can appear in the toolbar title.
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = pInfo.versionName;

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview[" + version + "]");
        setSupportActionBar(toolbar);
        // With home-as-up enabled, the back arrow arrives in onOptionsItemSelected as
        // android.R.id.home. That handler stops the refresh and finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        TextView textCountry=(TextView)findViewById(R.id.textCountry);
        // The country name comes from the static session field, which is set outside this class.
        textCountry.setText(session.FastPrint_CountryName);

        myReceiverObj=new MyReceiver();

        // The first refresh comes one minute after each resume, and m_Runnable then re-posts
        // itself every minute.
        mHandler = new Handler();

        // One Calendar reading feeds both the "Updated:" stamp and the date parts. The parts are
        // zero-padded: day 5 gives "05" and the third month gives "03", so the request can use
        // them directly as yyyy-MM-dd and CheckMonth can turn "03" into "Mar".
        Calendar cc = Calendar.getInstance();
        SimpleDateFormat sdf= new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String UpdateTimeStamp = sdf.format(cc.getTime());
        SimpleDateFormat dF = new SimpleDateFormat("dd");
        SimpleDateFormat mF = new SimpleDateFormat("MM");
        SimpleDateFormat yF = new SimpleDateFormat("yyyy");

        String DD = dF.format(cc.getTime());
        String MM = mF.format(cc.getTime());
        String YY = yF.format(cc.getTime());

        String url = "";
        // The dealer figures are requested here once, and afterwards by m_Runnable every minute.
        // The tag "DealersOverview" is the value MyReceiver later finds in the "return" extra.
        url=url+"https://api.reporting-service.example/api/v4/reports/dealers?groupBy=type";

        MyUtilities.StartWebService(FP_Performance_Overview.this,url,"DealersOverview");

        // Start and end are both today, so the first group report covers one day. The query ends
        // with groupBy=group, and the reply's "page" rows each carry a "group" object with "value"
        // and "name".
        String urlReport = "https://api.reporting-service.example/api/v3/reports/countries/5938f9462a6db921ef0a9411/printers?startDate="+YY+"-"+MM+"-"+DD;
        urlReport=urlReport+"&endDate="+YY+"-"+MM+"-"+DD;
        urlReport=urlReport+"&groupBy=group";

        // The "GroupReport" tag routes this reply to the branch that builds the group table and
        // the ten charts.
        MyUtilities.StartWebService(FP_Performance_Overview.this,urlReport,"GroupReport");

        // The dialog is shown after both requests have started. Any reply other than "IpsLog"
        // dismisses it in MyReceiver, so whichever of the two replies arrives first closes it.
        PD= ProgressDialog.show(this,"MIS Fast Print","Connecting server....");

        // Fires onFinish 20 seconds after start; the one-second ticks do nothing. It checks
        // whatever dialog PD holds at that moment, which may be one shown later by the date dialog
        // if that happens within the 20 seconds.
        mCount1=  new CountDownTimer(20000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {

                if(active)
                {
                    if(PD!=null)
                    {
                        // A dialog that a reply already dismissed is no longer showing, so in that
                        // case no error toast appears.
                        if(PD.isShowing())
                        {
                            PD.dismiss();

                            Toast.makeText(FP_Performance_Overview.this,"Network Connection Error",Toast.LENGTH_SHORT).show();
                        }

                    }

                }

            }
        };

        mCount1.start();

        // The label keeps the time the activity was built. m_Runnable reports its refresh in a
        // toast rather than by changing this text.
        TextView txtUpdate=(TextView)findViewById(R.id.txtUpdate);
        txtUpdate.setText("Updated:"+UpdateTimeStamp);

        // Each of the eleven period headers starts as "[ dd Mon yyyy ]" for today and opens the
        // same range dialog when tapped. After a valid range is applied, the OK handler in
        // customDatePicker rewrites all eleven with one shared text.
        final TextView textViewCustomerRevenuePeriod=(TextView)findViewById(R.id.textViewCustomerRevenuePeriod);
        textViewCustomerRevenuePeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewCustomerRevenuePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });


        // Same pattern as above for the new-customer chart header; it shares the dialog and the
        // range with the others.
        final TextView textViewBarChartNewCustomerPeriod=(TextView)findViewById(R.id.textViewBarChartNewCustomerPeriod);
        textViewBarChartNewCustomerPeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartNewCustomerPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });


        final TextView textViewBarChartCustomerPeriodCustomer=(TextView)findViewById(R.id.textViewBarChartCustomerPeriodCustomer);
        textViewBarChartCustomerPeriodCustomer.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartCustomerPeriodCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });



        // Header of the job chart; the range chosen through any header applies to every chart and
        // to the group table.
        final TextView textViewFastPrintReportJobPeriod=(TextView)findViewById(R.id.textViewFastPrintReportJobPeriod);
        textViewFastPrintReportJobPeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewFastPrintReportJobPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });

        final TextView textViewBarChartRevenuePeriod=(TextView)findViewById(R.id.textViewBarChartRevenuePeriod);
        textViewBarChartRevenuePeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartRevenuePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });


        final TextView textViewBarChartRevenueMonoPeriod=(TextView)findViewById(R.id.textViewBarChartRevenueMonoPeriod);
        textViewBarChartRevenueMonoPeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartRevenueMonoPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });



        final TextView textViewBarChartRevenueColorPeriod=(TextView)findViewById(R.id.textViewBarChartRevenueColorPeriod);
        textViewBarChartRevenueColorPeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartRevenueColorPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });


        final TextView textViewBarChartPaperPeriod=(TextView)findViewById(R.id.textViewBarChartPaperPeriod);
        textViewBarChartPaperPeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartPaperPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });



        // The three channel headers below follow the same pattern, one for each channel chart
        // filled from the group report.
        final TextView textViewBarChartChanelOmisePeriod=(TextView)findViewById(R.id.textViewBarChartChanelOmisePeriod);
        textViewBarChartChanelOmisePeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartChanelOmisePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });


        final TextView textViewBarChartChanelLinePayPeriod=(TextView)findViewById(R.id.textViewBarChartChanelLinePayPeriod);
        textViewBarChartChanelLinePayPeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartChanelLinePayPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });



        final TextView textViewBarChartChanelCreditAAPeriod=(TextView)findViewById(R.id.textViewBarChartChanelCreditAAPeriod);
        textViewBarChartChanelCreditAAPeriod.setText("[ "+DD+ " "  +CheckMonth(MM)+ " " + YY+" ]");
        textViewBarChartChanelCreditAAPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker();
            }
        });


    }

    /**
     * Builds a range dialog with a start row and an end row. Tapping either the icon or the text
     * of a row opens a DatePickerDialog set to today. Picked dates go into session.ExportDateStart
     * and session.ExportDateStop as yyyy-MM-dd, and into the header texts DateStartStr and
     * DateStopStr. OK checks the pair and requests the group report for it.
     */
    public void customDatePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog_calendar,(ViewGroup) findViewById(R.id.layout_root));

        ImageView imageButtonDateStart = (ImageView) layout.findViewById(R.id.imageButtonDateStart);
        final TextView tvDateStart = (TextView) layout.findViewById(R.id.tvDateStart);

        // The start icon and the start text carry listeners with identical bodies, so a change to
        // one must be copied to the other.
        imageButtonDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the preset on each click makes the picker open on today instead of the
                // date picked last time.
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(FP_Performance_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int YY,
                                                  int MM, int DD) {

                                // onDateSet gives the month zero-based, so MM indexes this array
                                // directly: 0 is "Jan" and 11 is "Dec". Only the stored strings
                                // use MM + 1.
                                String[] arrMonthEng = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
                                        "Sep", "Oct", "Nov", "Dec"};
                                String eachMonthEng = arrMonthEng[MM];


                                // The "00" pattern pads to two digits: day 5 becomes "05", and
                                // month index 2 becomes "03" after the + 1. This yields a
                                // yyyy-MM-dd string that SimpleDateFormat parses in the OK
                                // handler.
                                DecimalFormat mFormatInts = new DecimalFormat("00");
                                String tempTxt = mFormatInts.format(DD);

                                DecimalFormat mFormatInt = new DecimalFormat("00");
                                String tempMM = mFormatInt.format(MM + 1);

                                // The label shows the day unpadded, for example "5 Mar" followed
                                // by the year, while the session strings use the padded form.
                                tvDateStart.setText(DD + " " + eachMonthEng + " " + String.valueOf(YY));
                                session.ExportDateStart = YY + "-" + tempMM + "-" + tempTxt;
                                // DateStartStr holds only day and month, such as "05 Mar". The
                                // year is always added by DateStopStr, whose form depends on
                                // whether the end date equals the start.
                                session.DateStartStr = tempTxt + " " + CheckMonth(tempMM);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same body as the start icon listener, so that tapping the date text works like tapping
        // the icon.
        tvDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(FP_Performance_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int YY,
                                                  int MM, int DD) {

                                String[] arrMonthEng = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
                                        "Sep", "Oct", "Nov", "Dec"};
                                String eachMonthEng = arrMonthEng[MM];


                                DecimalFormat mFormatInts = new DecimalFormat("00");
                                String tempTxt = mFormatInts.format(DD);

                                DecimalFormat mFormatInt = new DecimalFormat("00");
                                String tempMM = mFormatInt.format(MM + 1);

                                tvDateStart.setText(DD + " " + eachMonthEng + " " + String.valueOf(YY));
                                session.ExportDateStart = YY + "-" + tempMM + "-" + tempTxt;
                                session.DateStartStr = tempTxt + " " + CheckMonth(tempMM);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // The end row mirrors the start row, but it also decides how the header text ends, by
        // comparing its date with the stored start.
        ImageView imageButtonDateEnd = (ImageView) layout.findViewById(R.id.imageButtonDateEnd);
        final TextView tvDateEnd = (TextView) layout.findViewById(R.id.tvDateEnd);

        imageButtonDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(FP_Performance_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int YY,
                                                  int MM, int DD) {

                                String[] arrMonthEng = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
                                        "Sep", "Oct", "Nov", "Dec"};
                                String eachMonthEng = arrMonthEng[MM];

                                DecimalFormat mFormatInts = new DecimalFormat("00");
                                String tempTxt = mFormatInts.format(DD);

                                DecimalFormat mFormatInt = new DecimalFormat("00");
                                String tempMM = mFormatInt.format(MM + 1);


                                tvDateEnd.setText(DD + " " + eachMonthEng + " " + String.valueOf(YY));
                                // Stored in the same padded yyyy-MM-dd form as the start, so the
                                // equals check below compares two strings built the same way.
                                session.ExportDateStop = YY + "-" + tempMM + "-" + tempTxt;

                                // This compares the whole dates. A matching end date appends just
                                // " 2018". Otherwise " - 07 Mar 2018" is appended, giving "[ 05
                                // Mar - 07 Mar 2018 ]" in the headers. session.ExportDateStart
                                // must already be set, so the start date has to be picked first.
                                if (session.ExportDateStart.equals(session.ExportDateStop)) {
                                    session.DateStopStr = " " + YY;
                                }
                                else
                                {
                                    session.DateStopStr = " - "+tempTxt + " " + CheckMonth(tempMM)+" "+YY;
                                }



                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same body as the end icon listener, including the single-day check that chooses
        // DateStopStr.
        tvDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(FP_Performance_Overview.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int YY,
                                                  int MM, int DD) {

                                String[] arrMonthEng = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
                                        "Sep", "Oct", "Nov", "Dec"};
                                String eachMonthEng = arrMonthEng[MM];

                                DecimalFormat mFormatInts = new DecimalFormat("00");
                                String tempTxt = mFormatInts.format(DD);

                                DecimalFormat mFormatInt = new DecimalFormat("00");
                                String tempMM = mFormatInt.format(MM + 1);


                                tvDateEnd.setText(DD + " " + eachMonthEng + " " + String.valueOf(YY));
                                session.ExportDateStop = YY + "-" + tempMM + "-" + tempTxt;

                                // Equal strings mean a single-day range, for which the header
                                // reads "[ dd Mon yyyy ]" as it does at start-up.
                                if(session.ExportDateStart.equals(session.ExportDateStop))
                                {
                                    session.DateStopStr = " " + YY;
                                }
                                else
                                {
                                    session.DateStopStr = " - "+tempTxt + " " + CheckMonth(tempMM)+" "+YY;
                                }

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Title, icon and the inflated two-row layout of the range dialog.
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle("Reserve Export Custom");
        builder.setView(layout);

        // The builder's button dismisses the range dialog on its own once this handler returns. A
        // validation alert below therefore appears after the range dialog has closed, and the user
        // reopens it from a header.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // An empty label means that side has not been picked in this dialog. The check
                // reads the labels rather than the session strings, which may still hold dates
                // from an earlier dialog.
                if(tvDateStart.getText().equals("")|| tvDateEnd.getText().equals(""))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FP_Performance_Overview.this);
                    builder.setTitle("Alert");
                    builder.setMessage("Error:Start Date or End Date is empty.");

                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else
                {
                    try {

                        // the export dates are already stored as yyyy-MM-dd
                        String strFDate = session.ExportDateStart;
                        String strTDate = session.ExportDateStop;

                        // Both strings parse as yyyy-MM-dd. after() is strict, so equal dates pass
                        // as a one-day range and only a start later than the end is refused.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate = format.parse(strFDate);
                        Date endDate = format.parse(strTDate);

                        if (startDate.after(endDate)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FP_Performance_Overview.this);
                            builder.setTitle("Alert");
                            builder.setMessage("Error:End Date is before Start Date.");

                            builder.setCancelable(true);
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {

                            // Same endpoint and grouping as the request in onCreate, with the
                            // chosen range in place of today.
                            String urlReport = "https://api.reporting-service.example/api/v3/reports/countries/5938f9462a6db921ef0a9411/printers?startDate="+session.ExportDateStart;
                            urlReport=urlReport+"&endDate="+session.ExportDateStop;
                            urlReport=urlReport+"&groupBy=group";

                            MyUtilities.StartWebService(FP_Performance_Overview.this,urlReport,"GroupReport");

                            // PD now points to this new dialog, which the GroupReport reply
                            // dismisses in MyReceiver.
                            PD= ProgressDialog.show(FP_Performance_Overview.this,"Please wait","Connecting ...");


                            // The same text, DateStartStr followed by DateStopStr inside brackets,
                            // goes to all eleven headers. Every chart and the table then show the
                            // range that the new request asks for.
                            TextView textViewCustomerRevenuePeriod=(TextView)findViewById(R.id.textViewCustomerRevenuePeriod);
                            textViewCustomerRevenuePeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");

                            TextView textViewBarChartNewCustomerPeriod=(TextView)findViewById(R.id.textViewBarChartNewCustomerPeriod);
                            textViewBarChartNewCustomerPeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");

                            TextView textViewBarChartCustomerPeriodCustomer=(TextView)findViewById(R.id.textViewBarChartCustomerPeriodCustomer);
                            textViewBarChartCustomerPeriodCustomer.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");

                            TextView textViewFastPrintReportJobPeriod=(TextView)findViewById(R.id.textViewFastPrintReportJobPeriod);
                            textViewFastPrintReportJobPeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");

                            TextView textViewBarChartRevenuePeriod=(TextView)findViewById(R.id.textViewBarChartRevenuePeriod);
                            textViewBarChartRevenuePeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");

                            TextView textViewBarChartRevenueMonoPeriod=(TextView)findViewById(R.id.textViewBarChartRevenueMonoPeriod);
                            textViewBarChartRevenueMonoPeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");

                            TextView textViewBarChartRevenueColorPeriod=(TextView)findViewById(R.id.textViewBarChartRevenueColorPeriod);
                            textViewBarChartRevenueColorPeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");


                            TextView textViewBarChartPaperPeriod=(TextView)findViewById(R.id.textViewBarChartPaperPeriod);
                            textViewBarChartPaperPeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");


                            TextView textViewBarChartChanelOmisePeriod=(TextView)findViewById(R.id.textViewBarChartChanelOmisePeriod);
                            textViewBarChartChanelOmisePeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");


                            TextView textViewBarChartChanelLinePayPeriod=(TextView)findViewById(R.id.textViewBarChartChanelLinePayPeriod);
                            textViewBarChartChanelLinePayPeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");


                            TextView textViewBarChartChanelCreditAAPeriod=(TextView)findViewById(R.id.textViewBarChartChanelCreditAAPeriod);
                            textViewBarChartChanelCreditAAPeriod.setText("[ "+session.DateStartStr + session.DateStopStr + " ]");


                            dialog.dismiss();
                        }
                    } catch (ParseException e) {
                        Toast.makeText(FP_Performance_Overview.this,"Error:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                        e.getStackTrace();
                    }
                }
            }
        });
        builder.create();
        builder.show();

    }

    /**
     * Turns a month number string into its three-letter name, for example "03" or "3" into "Mar".
     * Integer.valueOf throws NumberFormatException for text that is not a number. Numbers outside
     * 1 to 12 match no case and return an empty string.
     */
    public String CheckMonth(String strMM) {
        String strMonth="";
        int intMH;

        intMH = Integer.valueOf(strMM);

        switch (intMH) {
            case 1:  strMonth = "Jan";
                break;
            case 2:  strMonth = "Feb";
                break;
            case 3:  strMonth = "Mar";
                break;
            case 4:  strMonth = "Apr";
                break;
            case 5:  strMonth = "May";
                break;
            case 6:  strMonth = "Jun";
                break;
            case 7:  strMonth = "Jul";
                break;
            case 8:  strMonth = "Aug";
                break;
            case 9:  strMonth = "Sep";
                break;
            case 10: strMonth = "Oct";
                break;
            case 11: strMonth = "Nov";
                break;
            case 12: strMonth = "Dec";
                break;
        }

        return  strMonth;
    }

    /**
     * Each resume sends a page-view log request, registers the reply receiver and schedules the
     * first dealer refresh one minute later. The log reply comes back tagged "IpsLog", which
     * MyReceiver only logs, and it does not close the progress dialog.
     */
    @Override
    protected void onResume() {
        // Host and agent values come from string resources; employee id and account come from the
        // static session fields.
        String hostName = getResources().getString(R.string.hostWSName); //IPS server
        String agentId = getResources().getString(R.string.agentid); // IPS agent id
        String agentCode = getResources().getString(R.string.agentcode);

        // Query parameters are appended exactly as they are held, with no encoding step in
        // between.
        String url = hostName + "/ws/api/IPS/AppLog/";
        url = url + "?AppName=" +  getResources().getString(R.string.app_name2);
        url = url + "&PageName=" + "FP_Performance_Overview";
        url = url + "&EmpId=" + session.EmpId;
        url = url + "&Account=" + session.UserAccount;
        url = url + "&agentid=" + agentId;

        url = url + "&agentcode=" + agentCode;


        MyUtilities.StartWebServiceJavaNet(FP_Performance_Overview.this,url,"IpsLog");

        IntentFilter intentFilter=new IntentFilter("IPSWebService");
        // The receiver hears every reply through this one action and tells them apart by the
        // "return" extra. Because onPause unregisters it, replies that arrive while the activity
        // is paused reach no receiver here.
        LocalBroadcastManager.getInstance(FP_Performance_Overview.this).registerReceiver(myReceiverObj,intentFilter);
        // Each resume posts m_Runnable once. onPause removes it, so a pause and resume cycle does
        // not stack a second minute loop on top of the first.
        mHandler.postDelayed(m_Runnable,60000 );


        super.onResume();

    }

    /**
     * Only the toolbar's home arrow is handled here; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId())
        {
            case android.R.id.home:

                // Removing the callback before finish() keeps a pending refresh from running after
                // the activity has been closed.
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return  true;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is overridden without calling super. It stops the refresh and finishes the activity,
     * the same way the home arrow does.
     */
    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }

    @Override
    protected void onPause() {
        // m_Runnable is posted only in onResume and by itself, so the minute refresh stays
        // stopped until this instance resumes.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(FP_Performance_Overview.this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    /**
     * Cancelling the watchdog keeps onFinish from touching PD after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        mCount1.cancel();
        super.onDestroy();
    }

    /**** Refreshes the dealers overview every minute ****/

    private Handler mHandler = new Handler();
    /**
     * Requests the dealer figures again, shows a toast with session.FashPrint_UpdateTimeStamp, and
     * re-posts itself 60 seconds later. The date strings it builds are not used in any request.
     * Only the dealer figures refresh; the group report changes only through the range dialog.
     */
    private final Runnable m_Runnable = new Runnable(){
        @Override
        public void run() {


            Calendar cc = Calendar.getInstance();
            SimpleDateFormat sdf= new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String UpdateTimeStamp = sdf.format(cc.getTime());
            SimpleDateFormat dF = new SimpleDateFormat("dd");
            SimpleDateFormat mF = new SimpleDateFormat("MM");
            SimpleDateFormat yF = new SimpleDateFormat("yyyy");

            String DD = dF.format(cc.getTime());
            String MM = mF.format(cc.getTime());
            String YY = yF.format(cc.getTime());


            String url = "https://api.reporting-service.example/api/v4/reports/dealers?groupBy=type";

            // The reply to this request is handled in the "DealersOverview" branch of MyReceiver,
            // which rewrites the three printer count labels.
            MyUtilities.StartWebService(FP_Performance_Overview.this,url,"DealersOverview");

            Toast.makeText(FP_Performance_Overview.this,"Updated :"+session.FashPrint_UpdateTimeStamp,Toast.LENGTH_SHORT).show();
            // The self re-post keeps the chain going. A single removeCallbacks(m_Runnable) drops
            // the pending post and ends the chain.
            mHandler.postDelayed(m_Runnable, 60000);

        }
    };



    /**
     * Takes a View so it can serve as a click handler. It opens FP_Branch_Overview without
     * finishing this activity, so returning resumes this screen and onResume starts the refresh
     * again.
     */
    public void clickBranchOverview(View view)
    {
        // The refresh is stopped before leaving and is restarted by onResume on return.
        mHandler.removeCallbacks(m_Runnable);

        Intent intent= new Intent(FP_Performance_Overview.this,FP_Branch_Overview.class);
        startActivity(intent);

    }

    /**
     * Fills a pie chart from parallel arrays of values and labels. A total text of exactly "0.0"
     * draws one grey slice worth 100 labelled "No Data". Any other total, including "0" or "0.00",
     * takes the data branch. The description text is "Total: " with total and currency appended
     * directly, with no separator added between them.
     */
    private void addDataPie(PieChart mChart,float [] yval,String[] xval_label,String total,String currency) {
        mChart.getLegend().setEnabled(false);
        mChart.setDrawSliceText(false);
        mChart.setHoleRadius(15f);
        mChart.setTransparentCircleRadius(20f);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        if(total.equals("0.0"))
        {
            // One entry at x index 0 with value 100 fills the whole circle, and the grey added
            // just below colours it.
            yVals1.add(new Entry(100f, 0));


            xVals.add("No Data");

            colors.add(Color.GRAY);

        }
        else
        {
            for (int i = 0; i < yval.length; i++)
            {
                // Zero and negative values get no slice, but each kept entry keeps its own index
                // i. With values {5, 0, 3}, the slices sit at x indexes 0 and 2 and still line up
                // with labels 0 and 2.
                if(yval[i]>0)
                {
                    yVals1.add(new Entry(yval[i], i));

                }


            }

            for (int i = 0; i < xval_label.length; i++) {

                xVals.add(xval_label[i]);

            }



        }


        PieDataSet dataSet = new PieDataSet(yVals1, "");

        // Template colours are appended after the optional grey, so real data starts with the
        // first JOYFUL colour and the no-data slice takes the grey.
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

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());

        mChart.setDescription("Total: "+total+currency);


        // This replaces the PercentFormatter set a few lines above. Slices therefore show the raw
        // value with thousands separators and no decimals, for example 12345.6 as "12,346".
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);



        mChart.getLegend().setWordWrapEnabled(true);

        mChart.setData(data);

        // Passing null clears any highlight left over from earlier data before the new data
        // animates in.
        mChart.highlightValues(null);
        mChart.animateY(500);
        mChart.invalidate();





    }

    /**
     * Value formatter with the chart library's four-argument getFormattedValue form. The
     * "#,###,###" pattern drops the fraction and rounds half-even, so 1234567.5 prints as
     * "1,234,568" and 2.5 as "2".
     */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatter() {
            mFormat = new DecimalFormat("#,###,###");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // only positive values get a label
            if (value > 0) {
                return mFormat.format(value);
            } else {
                return "";
            }
        }
    }


    /**
     * Draws one bar series for each float[] in yData. Series i is named legend[i] and coloured
     * colors.get(i), and its value j sits at x index j. Every x label is xTotal. legend needs at
     * least yData.size() entries. With xData {"Total"} and one-value arrays, as the GroupReport
     * branch passes, each group becomes one bar and all bars stand side by side at the single x
     * position.
     */
    private void addDataMultiBar(BarChart mChart,ArrayList<float[]> yData,String[] xData,String[] legend,String xTotal) {


        Log.d("addDataMultiBar","yDataArrayList="+String.valueOf(yData.size()));
        Log.d("addDataMultiBar=","xDataArrayList="+String.valueOf(xData.length));


        mChart.getLegend().setEnabled(true);
        // Dragging and scaling are turned off so the chart stays still while the page scrolls.
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The first ten series get these fixed colours in order: series 0 red, 1 green, 2 orange,
        // and so on. Series from index 10 on take the template colours appended below.
        colors.add(Color.rgb(255, 0, 0));
        colors.add(Color.rgb(0, 153, 0));
        colors.add(Color.rgb(255, 140, 0));
        colors.add(Color.rgb(186, 85, 211));
        colors.add(Color.rgb(128, 128, 0));
        colors.add(Color.rgb(255, 0, 255));
        colors.add(Color.rgb(0, 128, 255));
        colors.add(Color.rgb(255, 215, 0));
        colors.add(Color.rgb(250, 128, 114));
        colors.add(Color.rgb(0, 250, 154));


        // Template palettes extend the list so that colors.get(i) has an entry for higher series
        // indexes; PASTEL_COLORS is added three times.
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);


        // every x label shows the overall total
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xData.length; i++) {

            xVals.add(xTotal);

        }





        ArrayList<BarEntry> valueSet1 = new ArrayList<BarEntry>();
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();



        for (int i = 0; i < yData.size(); i++) {
            float[] yData_1 = yData.get(i);

            // A fresh entry list for each series keeps the data sets from sharing entries.
            valueSet1 = new ArrayList<BarEntry>();


            for(int j=0;j<yData_1.length;j++)
            {
                BarEntry v1e1 = new BarEntry(yData_1[j], j);
                valueSet1.add(v1e1);
            }

            // The data set takes its legend name from legend[i]. A group value that never appeared
            // in the reply leaves that entry null.
            BarDataSet MdataSetSet = new BarDataSet(valueSet1, legend[i]);
            MdataSetSet.setColor(colors.get(i));

            dataSets.add(MdataSetSet);
        }

        // This chart library form pairs the x labels with the data sets. All sets share the same x
        // positions, so equal indexes are grouped together.
        BarData data = new BarData(xVals, dataSets);

        data.setValueTextSize(9f);
        data.setValueTextColor(Color.BLACK);

        Legend l = mChart.getLegend();
        l.setEnabled(true);


        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);


        mChart.getLegend().setWordWrapEnabled(true);

        mChart.setData(data);


        // Labels sit above the plot, none are skipped and none are rotated, so the one "Total=..."
        // label stays readable.
        XAxis xl = mChart.getXAxis();
        xl.setLabelsToSkip(0);
        xl.setPosition(XAxis.XAxisPosition.TOP);
        xl.setLabelRotationAngle(0f);

        // Extra space below and to the right of the plot.
        mChart.setExtraBottomOffset(15f);
        mChart.setExtraRightOffset(20f);



        // Only the left y-axis is drawn.
        mChart.getAxisRight().setEnabled(false);

        mChart.highlightValues(null);
        // An empty description removes the chart's default description text.
        mChart.setDescription("");

        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.animateXY(500, 500);
        mChart.invalidate();







    }





    /**
     * List adapter over the activity's MyArrList1 field. It reads the field on every call rather
     * than holding its own copy, so it always shows the list the field points to at that moment.
     * Each row shows number, name, jobs, used users and revenue.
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
         * Returns the position itself, not the row map. Callers read row data from MyArrList1 by
         * position instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given. Every column is set on every call, so a reused row
         * never keeps text from an earlier position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_fp_customer_branch_group, null);
            }

            TextView ColAgencyNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
            // "No" is the 1-based position that the GroupReport branch stored.
            ColAgencyNo.setText(MyArrList1.get(position).get("No"));

            TextView ColAgencyName = (TextView) convertView.findViewById(R.id.ColAgencyName);
            // A colon in a group name becomes a line break, so "A:B" shows on two lines.
            ColAgencyName.setText(MyArrList1.get(position).get("name").replace(":", "\n"));

            TextView ColAgencyBranch = (TextView) convertView.findViewById(R.id.ColAgencyBranch);
            // An empty string is shown as is. Otherwise the text is parsed as a float and
            // formatted with separators and no decimals, for example "12345" as "12,345" and
            // "1234.6" as "1,235". The same rule applies to the two columns below.
            if(MyArrList1.get(position).get("numberOfJobs").equals(""))
            {
                ColAgencyBranch.setText(MyArrList1.get(position).get("numberOfJobs"));
            }
            else
            {
                ColAgencyBranch.setText(new DecimalFormat("#,###,##0").format(Float.valueOf(MyArrList1.get(position).get("numberOfJobs"))));
            }

            TextView ColAgencyAmount = (TextView) convertView.findViewById(R.id.ColAgencyAmount);
            if(MyArrList1.get(position).get("numberOfUsedUsers").equals(""))
            {
                ColAgencyAmount.setText(MyArrList1.get(position).get("numberOfUsedUsers"));
            }
            else
            {
                ColAgencyAmount.setText(new DecimalFormat("#,###,##0").format(Float.valueOf(MyArrList1.get(position).get("numberOfUsedUsers"))));
            }

            TextView ColAgencyAmountPerson = (TextView) convertView.findViewById(R.id.ColAgencyAmountPerson);
            if(MyArrList1.get(position).get("revenue").equals(""))
            {
                ColAgencyAmountPerson.setText(MyArrList1.get(position).get("revenue"));
            }
            else
            {
                ColAgencyAmountPerson.setText(new DecimalFormat("#,###,##0").format(Float.valueOf(MyArrList1.get(position).get("revenue"))));
            }

            return convertView;
        }
    }

    /**
     * Handles every reply broadcast to "IPSWebService". The "return" extra names the request tag
     * that was passed to MyUtilities, and the "data" extra carries the reply body as JSON text.
     */
    private class MyReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            String WebServiceName = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");

            // Any reply but the IpsLog one from onResume closes the progress dialog.
            if (PD != null && !WebServiceName.equals("IpsLog")) {
                if (PD.isShowing()) {
                    PD.dismiss();
                }
            }



            // Dealer reply: each row of "page" carries numberOfPrinters, numberOfActivePrinters
            // and numberOfInactivePrinters, and each is summed over all rows. The first four rows
            // are also copied into per-type locals, which are only logged.
            if (WebServiceName.equals("DealersOverview")) {

                JSONObject obj = null;
                JSONArray arrayList_Dealers = null;

                // The sums start at zero for each reply, so the labels show this reply's totals
                // rather than a running count.
                Double DealersTotal=0.0;
                Double ActiveTotal=0.0;
                Double InActiveTotal=0.0;

                Double DealersIT=0.0;
                Double IT_Active=0.0;
                Double IT_InActive=0.0;

                Double DealersWareHouse=0.0;
                Double Warehouse_Active=0.0;
                Double Warehouse_InActive=0.0;

                Double DDS_Bangkok=0.0;
                Double DDS_Bangkok_Active=0.0;
                Double DDS_Bangkok_InActive=0.0;

                Double OtherTotal=0.0;
                Double Other_Active=0.0;
                Double Other_InActive=0.0;

                try {

                    Log.d("returnData:", returnData);
                    obj = new JSONObject(returnData);
                    arrayList_Dealers = obj.getJSONArray("page");

                    MyArrList = new ArrayList<HashMap<String, String>>();


                    // An empty page shows a toast and leaves the three count labels as they were.
                    if (arrayList_Dealers.length() == 0) {
                        Toast.makeText(FP_Performance_Overview.this, "No Branch Data", Toast.LENGTH_LONG).show();
                    } else {
                        if (arrayList_Dealers.length() > 0) {

                            Log.d("ValueGraphTag", "DataArray=" + arrayList_Dealers.length());

                            // rows 0-2 are fixed dealer types, row 3 is accumulated as "other"
                            for (int i = 0; i < arrayList_Dealers.length(); i++) {
                                // A row missing one of the three fields throws before any of its
                                // values are added. That row is skipped with a toast, and the loop
                                // goes on with the next row.
                                try {

                                    JSONObject dealerRow = arrayList_Dealers.getJSONObject(i);
                                    Double Temp_DealersTotal = dealerRow.getDouble("numberOfPrinters");

                                    Double Temp_ActiveTotal = dealerRow.getDouble("numberOfActivePrinters");

                                    Double Temp_InActiveTotal = dealerRow.getDouble("numberOfInactivePrinters");

                                    DealersTotal+=Temp_DealersTotal;
                                    ActiveTotal+=Temp_ActiveTotal;
                                    InActiveTotal+=Temp_InActiveTotal;


                                    if(i==0)
                                    {
                                        IT_Active=Temp_ActiveTotal;
                                        IT_InActive=Temp_InActiveTotal;
                                    }
                                    else if(i==1)
                                    {
                                        Warehouse_Active=Temp_ActiveTotal;
                                        Warehouse_InActive=Temp_InActiveTotal;
                                    }

                                    else if(i==2)
                                    {
                                        DDS_Bangkok_Active=Temp_ActiveTotal;
                                        DDS_Bangkok_InActive=Temp_InActiveTotal;
                                    }
                                    else if(i==3)
                                    {
                                        OtherTotal+=Temp_DealersTotal;
                                        Other_Active+=Temp_ActiveTotal;
                                        Other_InActive+=Temp_InActiveTotal;

                                    }



                                }
                                catch (JSONException e) {
                                    Log.d("Value", e.getMessage());
                                    Toast.makeText(FP_Performance_Overview.this, e.getMessage()+":"+returnData, Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }


                            }

                            Log.d("StockValue", "IT=" + IT_Active+"/"+IT_InActive);
                            Log.d("StockValue", "Warehouse=" + Warehouse_Active+"/"+Warehouse_InActive);
                            Log.d("StockValue", "DDS_Bangkok=" + DDS_Bangkok_Active+"/"+DDS_Bangkok_InActive);
                            Log.d("StockValue", "Other=" + Other_Active+"/"+Other_InActive);

                            // Counts are shown as whole numbers with separators, for example 1234
                            // as "1,234".
                            DecimalFormat formatter=new DecimalFormat("#,###,##0");

                            TextView txtTotal=(TextView)findViewById(R.id.textTotalBranch0);
                            TextView txtActive=(TextView)findViewById(R.id.textTotalBranch2);
                            TextView txtInActive=(TextView)findViewById(R.id.textTotalBranch4);

                            // The total label is active plus inactive, not the numberOfPrinters
                            // sum. Rows (10, 7, 3) and (5, 5, 0) give a total of 15, 12 active and
                            // 3 inactive.
                            String StrTotal=formatter.format(ActiveTotal+InActiveTotal);
                            String StrActive=formatter.format(ActiveTotal);
                            String StrInActive=formatter.format(InActiveTotal);

                            txtTotal.setText(StrTotal);
                            txtActive.setText(StrActive);
                            txtInActive.setText(StrInActive);




                        }
                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_Performance_Overview.this, e.getMessage() + ":" + returnData, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else if (WebServiceName.equals("GroupReport")) {

                JSONObject obj = null;
                JSONArray arrayList_Custom = null;

                try {

                    FP_Performance_Overview.this.PD.dismiss();


                    Log.d("returnData:", returnData);
                    obj = new JSONObject(returnData);
                    // A reply without a "page" array goes to the outer catch, which shows the
                    // exception message in a toast.
                    arrayList_Custom = obj.getJSONArray("page");

                    if (arrayList_Custom.length() == 0) {

                        Toast.makeText(FP_Performance_Overview.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else {

                        // group table
                        try {

                            Log.d("returnData:", returnData);
                            // The body is parsed a second time, which gives the same rows as
                            // arrayList_Custom.
                            JSONArray arrayList_Group = new JSONObject(returnData).getJSONArray("page");

                            MyArrList1 = new ArrayList<HashMap<String, String>>();

                            if (arrayList_Group.length() == 0) {

                                Toast.makeText(FP_Performance_Overview.this, "No Data", Toast.LENGTH_LONG).show();

                            } else {
                                Integer SumJobGroup = 0;
                                if (arrayList_Group.length() > 0) {

                                    Log.d("ValueGraphTag", "DataArray=" + arrayList_Custom.length());

                                    double SumUsedUserGroup = 0.0;
                                    double SumRevenueGroup = 0.0;

                                    // Each row becomes a map of raw strings for the adapter and
                                    // the click listener. The table totals are summed in the same
                                    // pass.
                                    for (int i = 0; i < arrayList_Group.length(); i++) {
                                        JSONObject groupRow = arrayList_Group.getJSONObject(i);
                                        JSONObject groupObj = groupRow.getJSONObject("group");

                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("No", String.valueOf(i + 1));
                                        // The group's "value" is stored as "id", and a row click
                                        // hands it on through session.FastPrint_GroupBranchId.
                                        map.put("id", groupObj.getString("value"));
                                        map.put("name", groupObj.getString("name"));
                                        map.put("numberOfJobs", groupRow.getString("count"));
                                        map.put("numberOfUsedUsers", groupRow.getString("numberOfUsedUsers"));
                                        map.put("revenue", groupRow.getString("revenueTotal"));
                                        map.put("paperMono", groupRow.getString("paperMono"));
                                        map.put("monoRevenue", groupRow.getString("revenueMono"));
                                        map.put("monoOmiseRevenue", groupRow.getString("monoOmiseRevenue"));
                                        map.put("monoLinePayRevenue", groupRow.getString("monoLinePayRevenue"));
                                        map.put("monoAACreditRevenue", groupRow.getString("monoAACreditRevenue"));
                                        map.put("paperColor", groupRow.getString("paperColor"));
                                        map.put("colorRevenue", groupRow.getString("revenueColor"));
                                        map.put("colorOmiseRevenue", groupRow.getString("colorOmiseRevenue"));
                                        map.put("colorLinePayRevenue", groupRow.getString("colorLinePayRevenue"));
                                        map.put("colorAACreditRevenue", groupRow.getString("colorAACreditRevenue"));

                                        double revenue = groupRow.getDouble("revenueTotal");
                                        // Used users are summed as ints from the string form, and
                                        // revenue as a double from getDouble.
                                        int usedUsers = Integer.valueOf(groupRow.getString("numberOfUsedUsers"));
                                        SumUsedUserGroup += usedUsers;
                                        SumRevenueGroup += revenue;

                                        SumJobGroup = SumJobGroup + Integer.valueOf(groupRow.getString("count"));
                                        MyArrList1.add(map);

                                        // setExpanded(true) on the library list makes it take the
                                        // full height of all its rows.
                                        ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewCustomerBranchGroup);
                                        listView.setAdapter(new ImageAdapterCustomerBranch1(FP_Performance_Overview.this));
                                        listView.setExpanded(true);

                                        new android.app.AlertDialog.Builder(FP_Performance_Overview.this);
                                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        // A row click copies that group's stored strings into the
                                        // session fields and then opens
                                        // FP_CostRevenue_Branch_Overview_By_Group.
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                session.FastPrint_GroupBranchId = MyArrList1.get(position).get("id");
                                                session.FastPrint_GroupBranchName = MyArrList1.get(position).get("name");
                                                session.FastPrint_TotalRevenue = MyArrList1.get(position).get("revenue");
                                                session.FastPrint_TotalCustomer = MyArrList1.get(position).get("numberOfUsedUsers");
                                                session.FastPrint_TotalJob = MyArrList1.get(position).get("numberOfJobs");
                                                session.FastPrint_TotalMonoSheet = MyArrList1.get(position).get("paperMono");
                                                session.FastPrint_TotalMonoRevenue = MyArrList1.get(position).get("monoRevenue");
                                                session.FastPrint_TotalMonoOmise = MyArrList1.get(position).get("monoOmiseRevenue");
                                                session.FastPrint_TotalMonoLinePay = MyArrList1.get(position).get("monoLinePayRevenue");
                                                session.FastPrint_TotalMonoAACredit = MyArrList1.get(position).get("monoAACreditRevenue");
                                                session.FastPrint_TotalColorSheet = MyArrList1.get(position).get("paperColor");
                                                session.FastPrint_TotalColorRevenue = MyArrList1.get(position).get("colorRevenue");
                                                session.FastPrint_TotalColorOmise = MyArrList1.get(position).get("colorOmiseRevenue");
                                                session.FastPrint_TotalColorLinePay = MyArrList1.get(position).get("colorLinePayRevenue");
                                                session.FastPrint_TotalColorAACredit = MyArrList1.get(position).get("colorAACreditRevenue");

                                                Intent intent = new Intent(FP_Performance_Overview.this, FP_CostRevenue_Branch_Overview_By_Group.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                    // Table totals are whole numbers with separators; revenue
                                    // drops its fraction, so 1234.56 shows as "1,235".
                                    DecimalFormat formatter = new DecimalFormat("#,###,##0");
                                    DecimalFormat df = new DecimalFormat("#,###,##0.00");

                                    String strTotalJob = formatter.format(SumJobGroup);
                                    ((TextView) findViewById(R.id.textViewTotalBranchGroup)).setText(strTotalJob);

                                    String strTotalCustomer = formatter.format(SumUsedUserGroup);
                                    ((TextView) findViewById(R.id.textViewTotalCustomerGroup)).setText(strTotalCustomer);

                                    String strTotalRevenue = formatter.format(SumRevenueGroup);
                                    ((TextView) findViewById(R.id.textViewTotalRevenueGroup)).setText(strTotalRevenue);

                                } else {

                                    MyArrList1 = new ArrayList<HashMap<String, String>>();
                                    Log.d("categoryname=", "No Data");

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("No", "");
                                    map.put("name", "No data");
                                    map.put("numberOfJobs", "");
                                    map.put("revenue", "");
                                    MyArrList1.add(map);

                                    ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.listViewCustomerBranch);
                                    listView.setAdapter(new ImageAdapterCustomerBranch1(FP_Performance_Overview.this));
                                    listView.setExpanded(true);

                                    ((TextView) findViewById(R.id.textViewTotalCustomerGroup)).setText("0");
                                    ((TextView) findViewById(R.id.textViewTotalRevenueGroup)).setText("0");
                                }
                            }
                        } catch (JSONException e) {
                            Log.d("err", e.getMessage());
                            Toast.makeText(FP_Performance_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }


                        // group charts
                        try {

                            // The charts part reads the same "page" array again from the object
                            // parsed at the top of this branch.
                            arrayList_Custom = obj.getJSONArray("page");

                            if (arrayList_Custom.length() > 0) {

                                MyArrList = new ArrayList<HashMap<String, String>>();

                                int SumNewCustomer=0;
                                int SumUsedCustomer=0;
                                double SumRevenue=0;
                                double SumMonoRevenue=0;
                                double SumColorRevenue=0;
                                int SumJob=0;
                                int SumPaper=0;
                                double SumOmise=0;
                                double SumLinePay=0;
                                double SumCredit=0;

                                // A single x label means every metric chart has one x position,
                                // and each group's bar stands at it.
                                String[] xData = new String[]{"Total"};
                                // Index g holds the name of group value g, for g from 0 to 20. A
                                // value that never appears leaves its entry null.
                                String[] legend = new String[21];

                                // one single-value series per group value "0".."20"
                                float[][] yNewCustomer = new float[21][1];
                                float[][] yCustomer = new float[21][1];
                                float[][] yJob = new float[21][1];
                                float[][] yRevenue = new float[21][1];
                                float[][] yRevenueMono = new float[21][1];
                                float[][] yRevenueColor = new float[21][1];
                                float[][] yPaper = new float[21][1];
                                float[][] yOmise = new float[21][1];
                                float[][] yLinePay = new float[21][1];
                                float[][] yCredit = new float[21][1];

                                // countGroup holds the next slot for each group value other than
                                // "0". groupCount becomes one past the largest group value seen.
                                int[] countGroup = new int[21];
                                int groupCount = 0;

                                // The chart lists are recreated for each reply, so charts never
                                // mix series from an earlier range.
                                yDataArrayList_NewCustomer=new ArrayList<float[]>();
                                yDataArrayList_Customer=new ArrayList<float[]>();
                                yDataArrayList_Job=new ArrayList<float[]>();
                                yDataArrayList_Revenue=new ArrayList<float[]>();
                                yDataArrayList_Revenue_Mono=new ArrayList<float[]>();
                                yDataArrayList_Revenue_Color=new ArrayList<float[]>();
                                yDataArrayList_Paper=new ArrayList<float[]>();
                                yDataArrayList_Chanel_Omise=new ArrayList<float[]>();
                                yDataArrayList_Chanel_LinePay=new ArrayList<float[]>();
                                yDataArrayList_Chanel_CreditAA=new ArrayList<float[]>();

                                for (int i = 0; i < arrayList_Custom.length(); i++)
                                {
                                    JSONObject groupRow = arrayList_Custom.getJSONObject(i);

                                    JSONObject groupObj=groupRow.getJSONObject("group");
                                    // The group value is matched as text against "0" to "20". A
                                    // row whose value is outside that set, such as "21", still
                                    // adds to every total but feeds no bar.
                                    String _group_val=groupObj.getString("value");
                                    String _group_name=groupObj.getString("name");

                                    // getString returns the text of a numeric field, for example
                                    // 1200.5 as "1200.5". Float.parseFloat turns that text into
                                    // the bar value below.
                                    String numberOfUsedUsers=groupRow.getString("numberOfUsedUsers");
                                    String numberOfNewUsers=groupRow.getString("numberOfNewUsers");
                                    String count=groupRow.getString("count");
                                    String revenueTotal=groupRow.getString("revenueTotal");
                                    String revenueMono=groupRow.getString("revenueMono");
                                    String revenueColor=groupRow.getString("revenueColor");

                                    String paperTotal=groupRow.getString("paperTotal");
                                    String omise=groupRow.getString("omise");
                                    String line=groupRow.getString("line");
                                    String credit=groupRow.getString("credit");

                                    // Revenues are summed with their fractions, as the bars
                                    // below show them; counts use getInt.
                                    SumNewCustomer+=groupRow.getInt("numberOfNewUsers");
                                    SumUsedCustomer+=groupRow.getInt("numberOfUsedUsers");
                                    SumRevenue+=groupRow.getDouble("revenueTotal");
                                    SumMonoRevenue+=groupRow.getDouble("revenueMono");
                                    SumColorRevenue+=groupRow.getDouble("revenueColor");
                                    SumJob+=groupRow.getInt("count");
                                    SumPaper+=groupRow.getInt("paperTotal");
                                    SumOmise+=groupRow.getDouble("omise");
                                    SumLinePay+=groupRow.getDouble("line");
                                    SumCredit+=groupRow.getDouble("credit");

                                    for (int g = 0; g < legend.length; g++)
                                    {
                                        if (_group_val.equals(String.valueOf(g)))
                                        {
                                            // group "0" always fills its single slot, the others advance their own slot
                                            int slot = (g == 0) ? 0 : countGroup[g];

                                            legend[g]=_group_name;

                                            yNewCustomer[g][slot] = Float.parseFloat(numberOfNewUsers);
                                            yCustomer[g][slot] = Float.parseFloat(numberOfUsedUsers);
                                            yJob[g][slot] = Float.parseFloat(count);
                                            yRevenue[g][slot] = Float.parseFloat(revenueTotal);
                                            yRevenueMono[g][slot] = Float.parseFloat(revenueMono);
                                            yRevenueColor[g][slot] = Float.parseFloat(revenueColor);

                                            yPaper[g][slot] = Float.parseFloat(paperTotal);
                                            yOmise[g][slot] = Float.parseFloat(omise);
                                            yLinePay[g][slot] = Float.parseFloat(line);
                                            yCredit[g][slot] = Float.parseFloat(credit);

                                            Log.d("ValueGraphTag","[xData2]="+_group_name);

                                            if (g != 0) {
                                                countGroup[g]+=1;
                                            }
                                            // groupCount follows the largest group value, in
                                            // any row order. With rows "0", "1", "3" it ends at
                                            // 4, so series 0 to 3 are charted and series 2 stays
                                            // zero with a null legend label.
                                            groupCount = Math.max(groupCount, g + 1);
                                            break;
                                        }
                                    }
                                }

                                yDataArrayListMaster_NewCustomer=new ArrayList<float[]>();
                                yDataArrayListMaster_Customer=new ArrayList<float[]>();
                                yDataArrayListMaster_Revenue=new ArrayList<float[]>();
                                yDataArrayListMaster_Job=new ArrayList<float[]>();
                                yDataArrayListMaster_Revenue_Mono=new ArrayList<float[]>();
                                yDataArrayListMaster_Revenue_Color=new ArrayList<float[]>();
                                yDataArrayListMaster_Paper=new ArrayList<float[]>();
                                yDataArrayListMaster_Chanel_Omise=new ArrayList<float[]>();
                                yDataArrayListMaster_Chanel_LinePay=new ArrayList<float[]>();
                                yDataArrayListMaster_Chanel_CreditAA=new ArrayList<float[]>();

                                // The master lists take all 21 arrays in group-value order, so
                                // index g always belongs to group value g.
                                for (int g = 0; g < legend.length; g++) {
                                    yDataArrayListMaster_NewCustomer.add(yNewCustomer[g]);
                                    yDataArrayListMaster_Customer.add(yCustomer[g]);
                                    yDataArrayListMaster_Revenue.add(yRevenue[g]);
                                    yDataArrayListMaster_Job.add(yJob[g]);
                                    yDataArrayListMaster_Revenue_Mono.add(yRevenueMono[g]);
                                    yDataArrayListMaster_Revenue_Color.add(yRevenueColor[g]);
                                    yDataArrayListMaster_Paper.add(yPaper[g]);
                                    yDataArrayListMaster_Chanel_Omise.add(yOmise[g]);
                                    yDataArrayListMaster_Chanel_LinePay.add(yLinePay[g]);
                                    yDataArrayListMaster_Chanel_CreditAA.add(yCredit[g]);
                                }


                                // Only series 0 to groupCount - 1 go to the charts. The lists hold
                                // the same arrays as the master lists, not copies.
                                for(int i=0;i<groupCount;i++)
                                {

                                    yDataArrayList_NewCustomer.add(yDataArrayListMaster_NewCustomer.get(i));
                                    yDataArrayList_Customer.add(yDataArrayListMaster_Customer.get(i));
                                    yDataArrayList_Job.add(yDataArrayListMaster_Job.get(i));
                                    yDataArrayList_Revenue.add(yDataArrayListMaster_Revenue.get(i));

                                    yDataArrayList_Revenue_Mono.add(yDataArrayListMaster_Revenue_Mono.get(i));
                                    yDataArrayList_Revenue_Color.add(yDataArrayListMaster_Revenue_Color.get(i));
                                    yDataArrayList_Paper.add(yDataArrayListMaster_Paper.get(i));
                                    yDataArrayList_Chanel_Omise.add(yDataArrayListMaster_Chanel_Omise.get(i));
                                    yDataArrayList_Chanel_LinePay.add(yDataArrayListMaster_Chanel_LinePay.get(i));
                                    yDataArrayList_Chanel_CreditAA.add(yDataArrayListMaster_Chanel_CreditAA.get(i));


                                }


                                // One total label per chart, in the order the charts are filled
                                // below. Money and counts use the same whole-number pattern, so a
                                // revenue of 12345.678 reads "Total=12,346 [Baht]".
                                String[] toatalVale=new String[10];
                                DecimalFormat formatter = new DecimalFormat("#,###,##0");

                                toatalVale[0]="Total="+formatter.format(SumNewCustomer)+" [Person]";
                                toatalVale[1]="Total="+formatter.format(SumUsedCustomer)+" [Person]";
                                toatalVale[2]="Total="+formatter.format(SumJob)+" [Job]";
                                toatalVale[3]="Total="+formatter.format(SumRevenue)+" [Baht]";
                                toatalVale[4]="Total="+formatter.format(SumMonoRevenue)+" [Baht]";
                                toatalVale[5]="Total="+formatter.format(SumColorRevenue)+" [Baht]";
                                toatalVale[6]="Total="+formatter.format(SumPaper)+" [Sheet]";
                                toatalVale[7]="Total="+formatter.format(SumOmise)+" [Baht]";
                                toatalVale[8]="Total="+formatter.format(SumLinePay)+" [Baht]";
                                toatalVale[9]="Total="+formatter.format(SumCredit)+" [Baht]";




                                // Each chart gets its own series list and total label, but all
                                // share xData and the 21-entry legend. That legend is always at
                                // least as long as groupCount.
                                BarChart mChart=(BarChart)findViewById(R.id.chartBarGroupReportNewCustomer);

                                addDataMultiBar(mChart, yDataArrayList_NewCustomer, xData, legend, toatalVale[0]);


                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportCustomer);

                                addDataMultiBar(mChart, yDataArrayList_Customer, xData, legend, toatalVale[1]);



                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportJob);

                                addDataMultiBar(mChart, yDataArrayList_Job, xData,legend, toatalVale[2]);



                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportRevenue);

                                addDataMultiBar(mChart, yDataArrayList_Revenue, xData, legend, toatalVale[3]);


                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportRevenueMono);

                                addDataMultiBar(mChart, yDataArrayList_Revenue_Mono, xData, legend, toatalVale[4]);


                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportRevenueColor);

                                addDataMultiBar(mChart, yDataArrayList_Revenue_Color, xData, legend, toatalVale[5]);


                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportPaper);

                                addDataMultiBar(mChart, yDataArrayList_Paper, xData, legend, toatalVale[6]);


                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportChanelOmise);

                                addDataMultiBar(mChart, yDataArrayList_Chanel_Omise, xData, legend, toatalVale[7]);


                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportChanelLinePay);

                                addDataMultiBar(mChart, yDataArrayList_Chanel_LinePay, xData, legend, toatalVale[8]);


                                mChart=(BarChart)findViewById(R.id.chartBarGroupReportChanelCreditAA);

                                addDataMultiBar(mChart, yDataArrayList_Chanel_CreditAA, xData, legend, toatalVale[9]);

                            }
                        } catch (JSONException e) {

                            // A JSON error while building the charts shows its message in a toast;
                            // the table built above stays as it is.
                            e.printStackTrace();
                            Toast.makeText(FP_Performance_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(FP_Performance_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }



            } else if (WebServiceName.equals("IpsLog")) {
                // The page-view log reply needs nothing more than a log line.
                Log.d("IpsLog Record",  "IpsLog Recorded");
            }

            else {

                // Any other tag is logged and otherwise ignored.
                Log.d("Error25","Error25 : BroadcastReceiver unknown intent filter:"+WebServiceName);
            }

        }

    }

}
