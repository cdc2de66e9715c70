/*
 * Shows a country's print revenue for today and for a month. The screen has a header total,
 * per-printer job, paper and revenue lists, a Mono/Color pie, and two stacked daily charts for
 * revenue and paper. onCreate sends three report requests: today's country total, today's
 * per-printer figures and the month's daily figures. The inner MyReceiver sends each reply, by its
 * "return" name, to code that fills the row lists, totals and charts. A Handler re-sends the same
 * three requests every minute while the activity is resumed, and the month picker re-sends only
 * the daily one. The receiver and the adapters share the outer row lists, picked-date fields and
 * session values.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner adapters, listeners and receiver read and write this activity's fields directly. A
 * reply therefore changes what the next getView or row click sees.
 */
public class FP_CostRevenue_Overview_By_Branch extends AppCompatActivity {
    /**
     * Created once in onCreate. The same instance is registered in onResume and unregistered in
     * onPause, and unregisterReceiver needs that exact object.
     */
    MyReceiver myReceiverObj;
    /**
     * The 60-second connection timeout started in onCreate. onDestroy cancels it, so its onFinish
     * no longer runs once the activity is torn down.
     */
    CountDownTimer mCount1;
    /**
     * Shown once in onCreate. It is dismissed by the GetCustomerHeaderReportDaily,
     * GetRevenueByBranch and Revenue replies, by the timer and by onDestroy. Refreshes do not show
     * it again, so only the first load displays it.
     */
    ProgressDialog PD;
    /**
     * Checked by the timer's onFinish before it touches the dialog. Because it is static, its
     * value is shared by every instance of this activity.
     */
    static boolean active = true;
    /**
     * The calendar is captured when the activity is constructed; updateDate reads its month, year
     * and day.
     */
    Calendar calendar = Calendar.getInstance();
    ArrayList<String> LabelDataArrayList;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<String> LabelDataArrayListMaster;
    /**
     * Rows for ImageAdapterCustomerBranch. The Revenue reply replaces it with a new empty list
     * each time it arrives.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Per-printer rows built by the printers reply, keyed by No, id, name, numberOfJobs, revenue
     * and more. ImageAdapterCostRevenueBranch reads it, and a row click takes the printer id and
     * name from the row at the clicked position.
     */
    ArrayList<HashMap<String, String>> MyArrList0;
    /**
     * Rows of the Top5Profit reply. ImageAdapterCustomerBranch1 and that list's click handler read
     * it.
     */
    ArrayList<HashMap<String, String>> MyArrList1;
    /**
     * Per-printer paper rows, with jobs, paperOfMono and paperOfColor, built by the second pass
     * over the printers reply. ImageAdapterCostRevenueBranchByPaper reads it.
     */
    ArrayList<HashMap<String, String>> MyArrListJobPaper;
    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> zDataArrayList;
    ArrayList<float[]> zDataArrayListMaster;
    /**
     * One-based month, year and last queried day, written by updateDate. lastdays changes only
     * when a month other than the one captured in calendar is picked.
     */
    int month = 0;
    int year = 0;
    int lastdays = 30;
    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
    DecimalFormat formatter2 = new DecimalFormat("#,###,##0");
    LinearLayout LinearLayout11;
    /**
     * Picked year and zero-based month, as in Calendar.MONTH, where 0 is January. onCreate and
     * each refresh overwrite them with today's values, and onDateSet overwrites them with the
     * picker's choice. The picker opens on these values.
     */
    private int mYear = 2017 ;
    private int mMonth = 1 ;
    /**
     * Number of days in the current month, from getActualMaximum. It is 28 or more, so it prints
     * as two digits in a request end date without padding.
     */
    private int mlastdays = 30 ;
    /**
     * Posts and removes m_Runnable. The same Handler must do both, because removeCallbacks only
     * clears what this Handler queued.
     */
    private Handler mHandler = new Handler();
    /**
     * Refresh task. It recomputes today's date and month length, stamps the update time and
     * re-sends the three requests onCreate sends. Then it re-posts itself for one minute later, so
     * the loop runs until removeCallbacks is called in onPause, on Up or on back.
     */
    private final Runnable m_Runnable = new Runnable()
    {
        public void run() {
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            Log.d("addDataMultiLine","mMonthBefore="+ mMonth);
            // Length of the current month, used as the end day of the whole-month request. A
            // 30-day month gives end day 30, and February in a leap year gives 29.
            mlastdays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            Calendar c1 = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String formattedDate1 = df1.format(c1.getTime());
            TextView txtUpdate =  (TextView) findViewById(R.id.txtUpdate);
            txtUpdate.setText("Updated:"+ formattedDate1);

            // "dd" and "MM" pad to two digits, so the query dates read yyyy-MM-dd. For example,
            // day 7 becomes 07.
            SimpleDateFormat dfDay = new SimpleDateFormat("dd");
            SimpleDateFormat dfMonth = new SimpleDateFormat("MM");
            SimpleDateFormat dfYear = new SimpleDateFormat("yyyy");
            String formattedDay = dfDay.format(c1.getTime());
            String formattedMonth = dfMonth.format(c1.getTime());
            String formattedYear = dfYear.format(c1.getTime());
            // The country comes from session.FashPrint_CountryCode. Start and end are both today,
            // so the reply covers one day.
            String url = "https://www.report-host.example/api/v2/reports/countries/" +session.FashPrint_CountryCode+"/daily";
            url += "?startDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
            url += "&endDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
            // The receiver handles the reply whose "return" extra equals this name. The header
            // total it stores is shown again by the printers reply, so it is asked for first.
            MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url, "GetCustomerHeaderReportDaily");

            // Per-printer figures for today. The reply fills both printer lists, their totals and
            // the Mono/Color pie.
            url = "https://www.report-host.example/api/v2/reports/countries/" +session.FashPrint_CountryCode+"/printers";
            url += "?startDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
            url += "&endDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
            MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url, "GetCostRevenueOverview");

            // The whole current month, from day 01 to mlastdays, for the two daily charts. mYear
            // and mMonth were reset to today above, so a month picked earlier is replaced by the
            // current one on the next refresh.
            url = "https://www.report-host.example/api/v2/reports/countries/" +session.FashPrint_CountryCode+"/daily";
            url += "?startDate=" + formattedYear+"-"+formattedMonth+"-01";
            url += "&endDate=" + formattedYear+"-"+formattedMonth+"-"+mlastdays;
            MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url, "Revenue");

            // Re-posting from inside run is what makes the loop. 1000*60*1 is 60000 ms.
            mHandler.postDelayed(m_Runnable, 1000*60*1);
        }

    };

    /**
     * Day the picker opens on. It starts at 1 and changes only through onDateSet, since the day
     * column is hidden in the dialog.
     */
    private int mDay = 1 ;
    /**
     * monthOfYear arrives zero-based, the same convention as mMonth, so it is stored unchanged.
     * updateDate adds one when it builds dates and labels.
     */
    DatePickerDialog.OnDateSetListener mDateSetListner =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                    mYear = year;
                    mMonth = monthOfYear ;
                    mDay = dayOfMonth ;
                    updateDate();

                }
            };
    /**
     * Sizes a ListView to the sum of its rows so it can sit inside a scrolling parent without
     * scrolling itself. Each row is built through the adapter, measured with an unspecified height
     * and added up, then the dividers are added. For example, three rows of 50 px with a 2 px
     * divider give 150 + 2 * 2 = 154 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        //force set width first to avoid display error of wrap_content
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row's view goes back in as convertView. Adapters that reuse it inflate
            // one view for the whole measuring pass.
            view = listAdapter.getView(i, view, listView);
            // Only the first view gets layout params. When the adapter reuses the view, later rows
            // keep them.
            if (i == 0) {
                view.setLayoutParams(new
                        ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than there are rows, hence the count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * Builds the toolbar, labels the two chart headings with the range from the 1st to today,
     * sends the three opening requests and starts the 60-second timeout. The receiver that handles
     * the replies is created here but registered only in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__cost_revenue__overview__by__branch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Calendar.MONTH is zero-based. In March it returns 2, and adding one gives 3 for display.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        Log.d("addDataMultiLine","mMonthBefore="+ mMonth);
        mlastdays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = mMonth + 1;
        String strMonth = "";
        if (month < 10){strMonth+= String.valueOf(month);}else{strMonth = String.valueOf(month);}
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String formattedDate1 = df1.format(c1.getTime());
        TextView txtUpdate =  (TextView) findViewById(R.id.txtUpdate);
        txtUpdate.setText("Updated:"+ formattedDate1);

        SimpleDateFormat dfDay = new SimpleDateFormat("dd");
        SimpleDateFormat dfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat dfYear = new SimpleDateFormat("yyyy");
        String formattedDay = dfDay.format(c1.getTime());
        String formattedMonth = dfMonth.format(c1.getTime());
        String formattedYear = dfYear.format(c1.getTime());
        // ----------------Bar chart-------------------
        TextView tv = (TextView) findViewById(R.id.textViewBarChartRevenue);
        // Heading of the form [ 1 - 07 Mar yyyy ]. CheckMonth turns the two-digit month text into
        // a short name.
        tv.setText("[ " +"1"+ " - " +formattedDay+ " " + CheckMonth(formattedMonth) +" "+formattedYear+" ]");
        // Tapping either heading opens the month-and-year picker. A choice ends in updateDate,
        // which reloads both daily charts.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                customDatePicker().show();
            }
        });
        tv = (TextView) findViewById(R.id.textViewBarChartPaper);
        tv.setText("[ "+"1"+ " - " +formattedDay+ " " + CheckMonth(formattedMonth) +" "+formattedYear+" ]");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                customDatePicker().show();
            }
        });

        // The country name is read from session, set elsewhere before this screen opens.
        TextView txtView = (TextView) findViewById(R.id.textCountry);
        txtView.setText(session.FastPrint_CountryName);

        // Must exist before onResume registers it. Creating it here keeps one instance across
        // pause and resume.
        myReceiverObj = new MyReceiver();
        //---------------Table Header-----------------
        String url = "https://www.report-host.example/api/v2/reports/countries/" +session.FashPrint_CountryCode +"/daily";
        url += "?startDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
        url += "&endDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
        // These are the same three requests the refresh task sends: country total for today (first,
        // as the printers reply shows the total it stores), printers for today, and daily figures
        // for the whole month.
        MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url, "GetCustomerHeaderReportDaily");
        url = "https://www.report-host.example/api/v2/reports/countries/" +session.FashPrint_CountryCode+"/printers";
        url += "?startDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
        url += "&endDate=" + formattedYear+"-"+formattedMonth+"-"+formattedDay;
        MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url, "GetCostRevenueOverview");

        //----------------Daily revenue of the current month-------------------
        url = "https://www.report-host.example/api/v2/reports/countries/" +session.FashPrint_CountryCode+"/daily";
        url += "?startDate=" + formattedYear+"-"+formattedMonth+"-01";
        url += "&endDate=" + formattedYear+"-"+formattedMonth+"-"+mlastdays;
        MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url, "Revenue");

        // The dialog is closed by the GetCustomerHeaderReportDaily or Revenue reply, by the
        // timer below after 60 s, or by onDestroy.
        PD= ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // Ticks every second, but only onFinish acts. After 60000 ms it reports a network error if
        // the dialog is still up, that is, if no header or Revenue reply has dismissed it yet.
        mCount1 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // The static flag and the isShowing check keep the toast from appearing once a
                // reply has already closed the dialog.
                if(FP_CostRevenue_Overview_By_Branch.active== true) {
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                        Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.start();

    }

    /**
     * Records a page visit, then registers the receiver and starts the refresh loop. Replies are
     * handled only while the receiver is registered, between here and onPause.
     */
    @Override
    protected void onResume() {
        //------------------------Ips Log Record-------------------------
        String hostWS= getResources().getString(R.string.hostWSName);
        String agentId=getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);
        // The log query carries the app name, this page's name, the employee id, the account, and
        // the agent id and code from resources. Its reply, named IpsLog, is only logged.
        String url=hostWS + "/ws/api/IPS/AppLog/";
        url=url +"?AppName="+ getResources().getString(R.string.app_name2);
        url=url + "&PageName=FP_CostRevenue_Overview_By_Branch";
        url=url + "&EmpId="+ session.EmpId;
        url=url + "&Account="+session.UserAccount;
        url=url + "&agentid="+agentId;
        url=url + "&agentcode="+agentCode;

        MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url,"IpsLog");

        //-------------------Declare intent to communicate with webservice------------------
        IntentFilter filter = new IntentFilter("IPSWebService");
        // Matches local broadcasts whose action is IPSWebService. The receiver then tells replies
        // apart by their return extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);
        // The refresh loop runs while the receiver is on; onPause stops it.
        mHandler.postDelayed(m_Runnable, 1000*60*1);
        super.onResume();
    }

    /**
     * Undoes onResume. With no pending refresh and no receiver, this screen sends no requests and
     * handles no replies while paused.
     */
    @Override
    protected void onPause() {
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
    /**
     * The Up button stops the refresh loop and opens FP_Overview with a position extra of "0".
     * Other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //handle presses on the action bar items
        switch (item.getItemId()) {

            case android.R.id.home:
                // The loop is stopped here as well as in onPause, so no request goes out between
                // this tap and the pause.
                mHandler.removeCallbacks(m_Runnable);
                Intent intent = new Intent(this, FP_Overview.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("position", "0");
                intent.putExtras(bundle1);
                this.startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Back does the same as Up. super.onBackPressed is not called, so the default back behaviour
     * of finishing this activity does not run; FP_Overview is started instead.
     */
    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        Intent intent = new Intent(this, FP_Overview.class);
        Bundle bundle1 = new Bundle();
        bundle1.putString("position", "0");
        intent.putExtras(bundle1);
        this.startActivity(intent);
    }

    /**
     * Formats chart value labels as whole numbers with thousands separators. The pattern has no
     * decimals, so 1234.56 shows as 1,235 (DecimalFormat rounds half-even by default).
     */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat = new DecimalFormat("#,###,###");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Same pattern and rounding as MyValueFormatter. addDataBar uses this one for its values.
     */
    public class MyValueFormatterWeek implements ValueFormatter {
        private DecimalFormat mFormat = new DecimalFormat("#,###,###");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Binds rows of MyArrList to the column_fp_customer_branch layout: number, name, job count and
     * revenue. getCount reads the list on every call, so MyArrList must be non-null before the
     * adapter is attached.
     */
    public class ImageAdapterCustomerBranch extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomerBranch(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrList.size();
        }

        /**
         * Returns the position, not the row map. The click handlers read the row from the list
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView is reused without re-inflating. Every column is set on each call,
         * so no text from the row the view showed before is left.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.column_fp_customer_branch, null);
            }
            TextView txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyNo);
            txtViewTitle.setText(MyArrList.get(position).get("No"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyName);
            txtViewTitle.setText(MyArrList.get(position).get("name"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyAmount);
            // An empty string marks the placeholder row and is shown as is. Other text is parsed
            // as a number and formatted, so "1200" becomes "1,200". Text that is not a number
            // throws NumberFormatException.
            if (MyArrList.get(position).get("numberOfJobs") .equals("")){
                txtViewTitle.setText(MyArrList.get(position).get("numberOfJobs"));
            }else {
                double amount = Float.valueOf(MyArrList.get(position).get("numberOfJobs"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }

            //---------------------Amount Person-----------------------------------
            txtViewTitle = (TextView) convertView.findViewById(R.id.ColAgencyAmountPerson);

            if (MyArrList.get(position).get("revenue").equals("")) {
                txtViewTitle.setText(MyArrList.get(position).get("revenue"));
            } else {
                // Revenue keeps two decimals, so "1234.5" becomes "1,234.50".
                double amount = Float.valueOf(MyArrList.get(position).get("revenue"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }
            return convertView;
        }

    }

    /**
     * Binds MyArrListJobPaper to the column_fp_cost_revenue_job layout: number, name, jobs, and
     * mono and color paper counts. All counts are whole numbers with separators.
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
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.column_fp_cost_revenue_job, null);
            }
            TextView txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColNo);
            txtViewTitle.setText(MyArrListJobPaper.get(position).get("No"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColName);
            // Names with a colon wrap there, so "A:B" shows A above B.
            txtViewTitle.setText(MyArrListJobPaper.get(position).get("name").replace(":","\n"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColJob);
            if (MyArrListJobPaper.get(position).get("numberOfJobs") .equals("")){
                txtViewTitle.setText(MyArrListJobPaper.get(position).get("numberOfJobs"));
            }else {
                double amount = Float.valueOf(MyArrListJobPaper.get(position).get("numberOfJobs"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }

            //---------------------Paper Mono-----------------------------------
            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColPaperMono);

            // Same empty-string rule as the job count. Every row must carry a paperOfMono entry,
            // or calling equals on the missing value throws.
            if (MyArrListJobPaper.get(position).get("paperOfMono").equals("")) {
                txtViewTitle.setText(MyArrListJobPaper.get(position).get("paperOfMono"));
            } else {
                double amount = Float.valueOf(MyArrListJobPaper.get(position).get("paperOfMono"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }
            //---------------------Paper Color-----------------------------------
            txtViewTitle = (TextView) convertView.findViewById(R.id.ColPaperColor);

            if (MyArrListJobPaper.get(position).get("paperOfColor").equals("")) {
                txtViewTitle.setText(MyArrListJobPaper.get(position).get("paperOfColor"));
            } else {
                double amount = Float.valueOf(MyArrListJobPaper.get(position).get("paperOfColor"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }
            return convertView;
        }

    }
    /**
     * Binds MyArrList0 with the same layout as ImageAdapterCustomerBranch. Names wrap at colons,
     * as in the paper list.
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
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.column_fp_customer_branch, null);
            }
            TextView txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyNo);
            txtViewTitle.setText(MyArrList0.get(position).get("No"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyName);
            txtViewTitle.setText(MyArrList0.get(position).get("name").replace(":","\n"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyAmount);
            if (MyArrList0.get(position).get("numberOfJobs") .equals("")){
                txtViewTitle.setText(MyArrList0.get(position).get("numberOfJobs"));
            }else {
                double amount = Float.valueOf(MyArrList0.get(position).get("numberOfJobs"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }

            //---------------------Amount Person-----------------------------------
            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyAmountPerson);
            
            if (MyArrList0.get(position).get("revenue").equals("")) {
                txtViewTitle.setText(MyArrList0.get(position).get("revenue"));
            } else {
                double amount = Float.valueOf(MyArrList0.get(position).get("revenue"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }
            return convertView;
        }

    }
    /**
     * Binds MyArrList1, the Top5Profit rows. It works like ImageAdapterCustomerBranch but reads a
     * different list.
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
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.column_fp_customer_branch, null);
            }
            TextView txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyNo);
            txtViewTitle.setText(MyArrList1.get(position).get("No"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyName);
            txtViewTitle.setText(MyArrList1.get(position).get("name"));

            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyAmount);
            if (MyArrList1.get(position).get("numberOfJobs") .equals("")){
                txtViewTitle.setText(MyArrList1.get(position).get("numberOfJobs"));
            }else {
                double amount = Float.valueOf(MyArrList1.get(position).get("numberOfJobs"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }

            //---------------------Amount Person-----------------------------------
            txtViewTitle = (TextView) convertView
                    .findViewById(R.id.ColAgencyAmountPerson);

            if (MyArrList1.get(position).get("revenue").equals("")) {
                txtViewTitle.setText(MyArrList1.get(position).get("revenue"));
            } else {
                double amount = Float.valueOf(MyArrList1.get(position).get("revenue"));
                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                String str = formatter.format(amount);
                txtViewTitle.setText(str);
            }
            return convertView;
        }

    }
    /**
     * This draws a pie from valueSet, labelling x positions with labels. A first and last value of
     * exactly 0 (both slices of a Mono/Color pie) switch to a single grey "No Data" slice of 100.
     */
    private void addDataPie(PieChart chart,float[] valueSet,String []labels,String TotalStr){
        // The legend is switched off here and on again below. The later setting is the one that
        // shows.
        chart.getLegend().setEnabled(false);
        chart.setDrawSliceText(false);
        chart.setHoleRadius(15f);
        chart.setTransparentCircleRadius(20f);
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // String.valueOf(0f) is "0.0"; a pie with any value above zero takes the data branch.
        if (String.valueOf(valueSet[0]).equals("0.0") && String.valueOf(valueSet[valueSet.length-1]).equals("0.0")){
            yVals1.add(new Entry(100, 0));
            xVals.add("No Data");
            colors.add(Color.GRAY);
        }else {
            for (int a = 0; a < valueSet.length; a++) {
                // Zero and negative values are left out. The x index stays the array index, so
                // each slice keeps its label in labels.
                if (valueSet[a] > 0) {
                    yVals1.add(new Entry(valueSet[a], a));
                }
            }

            for (int a = 0; a < labels.length; a++) {
                xVals.add(labels[a]);
            }
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        // Colours are taken in entry order. With both slices present, Mono is grey and Color red,
        // the same pair getColors2 gives the stacked bars. In the No Data branch grey is added
        // first and then this list again, so the single slice is grey.
        colors.add(Color.GRAY);
        colors.add(Color.rgb(255, 51, 51));
        colors.add(Color.rgb(0, 128, 255));
        colors.add(Color.rgb(0,153,0));
        colors.add(Color.rgb(255, 160, 122));
        colors.add(Color.rgb(186, 85, 211));
        colors.add(Color.rgb(0, 204, 204));
        colors.add(Color.rgb(128, 128, 0));
        colors.add(Color.rgb(255, 0, 255));
        colors.add(Color.rgb(250, 128, 114));

        // The template colours lengthen the list for pies with many slices, such as the
        // per-printer revenue pie.
        for (int c : ColorTemplate.JOYFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.VORDIPLOM_COLORS){colors.add(c);}
        for (int c : ColorTemplate.PASTEL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.LIBERTY_COLORS){colors.add(c);}
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        // PieData pairs labels with entries by x index, so labels stay aligned with the array
        // positions kept above even when some values were left out.
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        // The description shows the caller's total text, for example Total: 1,234.50 followed by
        // the currency.
        chart.setDescription("Total: " +TotalStr);
        // Replaces the PercentFormatter set two lines up. Slice values show as whole amounts such
        // as 1,235, not as percentages.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        Legend l = chart.getLegend();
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
     * Draws a grouped Cost and Revenue bar chart over labels, with dragging and scaling off. Both
     * value arrays are indexed like labels.
     */
    private void addDataBar2(BarChart chart,float[] costValues,float[] revenueValues,String[] labels,String str) {
        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setBorderWidth(200f);
        ArrayList<BarEntry> yVals1G = new ArrayList<BarEntry>();

        for (int a = 0; a < costValues.length; a++) {
            // Zero values add no entry, so that label shows no bar. Others keep index a, staying
            // aligned with labels.
            if (costValues[a] == 0) {
            } else {
                yVals1G.add(new BarEntry(costValues[a], a));
            }
        }

        ArrayList<BarEntry> yVals1F = new ArrayList<BarEntry>();

        for (int a = 0; a < revenueValues.length; a++) {
            // Same zero rule for revenue. The two sets are filled separately, so one label may
            // have a cost bar and no revenue bar.
            if (revenueValues[a] == 0) {
            } else {
                yVals1F.add(new BarEntry(revenueValues[a], a));
            }
        }

        ArrayList<String> xVals = new ArrayList<String>();

        for (int a = 0; a < labels.length; a++) {
            xVals.add(labels[a]);

        }

// create a dataset and give it a type
        BarDataSet set1G = new BarDataSet(yVals1G, "Cost");

        set1G.setColor(Color.rgb(64, 191, 197));
        BarDataSet set1F = new BarDataSet(yVals1F, "Revenue");
        set1F.setColor(Color.rgb(17,20,125));

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1G);

        dataSets.add(set1F);
        // The order in dataSets puts Cost before Revenue in each group and in the legend.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(new MyValueFormatter());
        Legend l2 = chart.getLegend();
        l2.setEnabled(true);
        l2.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);

        chart.setDescription("");
        chart.setData(data);
        XAxis xAxis1 = chart.getXAxis();
        xAxis1.setLabelsToSkip(0);
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setLabelRotationAngle(90f);
        xAxis1.setTextSize(8f);
        // The large bottom offset leaves room for the x labels rotated by 90 degrees.
        chart.setExtraBottomOffset(120f);
        chart.setExtraRightOffset(10f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // undo all highlights
        chart.highlightValues(null);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateXY(500,500);
        chart.invalidate();
    }

    /**
     * Turns month text into a three-letter name. Integer.valueOf accepts zero-padded text, so "03"
     * gives Mar. Numbers outside 1 to 12 give an empty string, and text that is not a number
     * throws NumberFormatException.
     */
    public String CheckMonth(String strMonth)
    {
        String Month= "";
        switch(Integer.valueOf(strMonth)) {
            case 1: Month="Jan"; break;
            case 2: Month="Feb"; break;
            case 3: Month="Mar"; break;
            case 4: Month="Apr"; break;
            case 5: Month="May"; break;
            case 6: Month="Jun"; break;
            case 7: Month="Jul"; break;
            case 8: Month="Aug"; break;
            case 9: Month="Sep"; break;
            case 10: Month="Oct"; break;
            case 11: Month="Nov"; break;
            case 12: Month="Dec";break;
            default: Month= "";
        }
        return Month;
    }
    /**
     * Single-series bar chart with drag, scale and pinch zoom on. Unlike addDataBar2, a zero value
     * still gets an entry of height 0 at its index, so every label keeps a bar slot and shows a
     * value of 0.
     */
    private void addDataBar(BarChart chart,float[] valueSet,String[] labels,String str) {
        chart.getLegend().setEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setBorderWidth(200f);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int a = 0; a < valueSet.length; a++) {
            if (valueSet[a] == 0) {
                yVals1.add(new BarEntry(0, a));
            } else {
                yVals1.add(new BarEntry(valueSet[a], a));
            }
        }
        ArrayList<String> xVals = new ArrayList<String>();

        for (int a = 0; a < labels.length; a++) {
            xVals.add(labels[a]);

        }
// create a dataset and give it a type
        BarDataSet set1 = new BarDataSet(yVals1, str);
        set1.setColor(Color.rgb(0, 128, 255));
        // At 50, half of each slot is space between bars.
        set1.setBarSpacePercent(50);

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

        XAxis xAxis1 = chart.getXAxis();
        xAxis1.setLabelsToSkip(0);
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setLabelRotationAngle(90f);
        xAxis1.setTextSize(8f);
        chart.setExtraBottomOffset(30f);
        chart.setExtraRightOffset(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // undo all highlights
        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        // A 5000 ms animation, ten times the 500 ms the other charts use.
        chart.animateY(5000);
        chart.invalidate();

    }
    /**
     * This builds one two-value stacked entry per index. colorValues must be at least as long as
     * monoValues, or indexing throws.
     */
    private BarData generateBarDataProduction2(float[] monoValues, float[] colorValues,String[] stackLabels) {

        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int z = 0; z < monoValues.length; z++) {
            entries.add(new BarEntry(new float[]{monoValues[z], colorValues[z]}
                    , z));
        }
        BarDataSet set = new BarDataSet(entries, "");
        // Only the first two labels go to the stack. The caller's third label names the scatter
        // set instead.
        set.setStackLabels(new String[]{stackLabels[0], stackLabels[1]});
        // One colour per stack value: mono grey, color red.
        set.setColors(getColors2());
        set.setBarSpacePercent(40);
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
     * Returns exactly two colours, one per value in each stacked entry. A third stack value would
     * need a third colour here.
     */
    private int[] getColors2() {

        // have as many colors as stack-values per entry
        int[] colors = new int[2];
        colors[0] = Color.GRAY;
        colors[1] = Color.rgb(255, 51, 51);

        return colors;
    }
    /**
     * Draws one daily chart as stacked mono and color bars, with a dot for each day's total. The
     * Revenue reply calls it twice with the same labels, once for revenue and once for paper. All
     * three value arrays are indexed like labels, so day i's bar and dot sit over label i.
     */
    private void addDataCombineChartProduction2(CombinedChart chart,float[] monoValues,float[] colorValues,float[] totalValues,String[] labels,String[] stackLabels1) {

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        // Bars are drawn first and scatter last, so the total dots lie on top of the stacks.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        ArrayList<String> xVals = new ArrayList<String>();
        for (int a = 0; a < labels.length; a++) {
            xVals.add(labels[a]);
        }

        CombinedData data = new CombinedData(xVals);
        // stacked mono/color bars with the total as scatter points
        data.setData(generateBarDataProduction2(monoValues, colorValues,stackLabels1));
        data.setData(generateScatterData(totalValues,stackLabels1[2]));

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.getLegend().setWordWrapEnabled(true);

        chart.setDescription("");
        chart.setData(data);
        chart.getAxisLeft().setTextSize(8f);
        XAxis xAxis1 = chart.getXAxis();
        xAxis1.setTextSize(8f);
        // No labels are skipped, so every day in the range gets a label, rotated 60 degrees to
        // fit.
        xAxis1.setLabelsToSkip(0);
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setLabelRotationAngle(60f);
        chart.setExtraBottomOffset(20f);
        chart.setExtraRightOffset(0f);
        chart.setExtraLeftOffset(0f);
        // undo all highlights
        chart.highlightValues(null);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        // Values are drawn inside the stacked bars instead of above them.
        chart.setDrawValueAboveBar(false);
        chart.highlightValues(null);
        // These repeat earlier settings with the opposite value. The later calls win, so pinch and
        // double-tap zoom end up off for this chart.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.animateXY(500, 500);
        chart.invalidate();

    }
     /**
      * One yellow circle per index, at the value's height, named label in the legend. The entries
      * are built as BarEntry, a subclass of Entry in this charting library, and use the same x
      * indices as the stacked bars.
      */
     protected ScatterData generateScatterData(float[] values,String label) {

        ScatterData d = new ScatterData();

        ArrayList<Entry> entries = new ArrayList<Entry>();


        for (int index = 0; index < values.length; index++)
            entries.add(new BarEntry(values[index], index));


        ScatterDataSet set = new ScatterDataSet(entries, label);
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
     * Sends each web-service reply to its branch by the return extra, then parses the data extra
     * as JSON with a page array. JSON errors are caught inside the branch and shown as a toast.
     * Number errors from Integer.valueOf or Float.parseFloat are not JSONException and are not
     * caught there.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a return extra gives null here, and the equals call below then
            // throws.
            String strReturnName = intent.getStringExtra("return");
            String strReturnData = intent.getStringExtra("data");

            // Printers reply. It is parsed in three independent passes, each in its own try, so a
            // failure in one pass keeps what the earlier passes drew. The first pass fills the
            // revenue list and totals, the second the paper list and totals, the third the
            // Mono/Color pie.
            if (strReturnName.equals("GetCostRevenueOverview")) {
                try {
                    Log.d("returnData:", strReturnData);
                    JSONObject jsonObj = new JSONObject(strReturnData);
                    JSONArray DataArray = jsonObj.getJSONArray("page");

                    // An empty page shows a toast and leaves the lists, totals and pie as they
                    // were.
                    if (DataArray.length()==0){
                        Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    }else{

                        try {
                            Log.d("returnData:", strReturnData);

                            JSONObject jsonObj2 = new JSONObject(strReturnData);
                            JSONArray DataArray2 = jsonObj2.getJSONArray("page");
                            // A new list is created before filling, so rows from the previous
                            // refresh are not kept.
                            MyArrList0 = new ArrayList<HashMap<String, String>>();

                            if (DataArray2.length()==0){
                                Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "No Data", Toast.LENGTH_LONG).show();
                            }else if ((DataArray2.length() > 0)) {
//------------------------------------------------------------------------ Listview ---------------------------------------------------------------
                                Log.d("ValueGraphTag", "DataArray=" + DataArray.length());
                                double revenueTotal = 0;
                                Integer NumberOfJob = 0;
                                for (int i = 0; i < DataArray.length(); i++) {
                                    JSONObject ColumnOBJECT = DataArray.getJSONObject(i);
                                    JSONObject ColumnPrinter = ColumnOBJECT.getJSONObject("printer");
                                    // values are not used, but a missing or non-numeric field aborts the parse
                                    ColumnOBJECT.getString("numberOfUsedUsers");
                                    ColumnOBJECT.getDouble("numberOfUsedUsers");
                                    Log.d("BranchName=", ColumnPrinter.getString("name"));
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // No is the one-based rank shown in the first column, so the
                                    // third printer gets 3.
                                    map.put("No", String.valueOf(i + 1));
                                    map.put("id", ColumnPrinter.getString("id"));
                                    map.put("name", ColumnPrinter.getString("name"));
                                    map.put("numberOfJobs", ColumnOBJECT.getString("count"));
                                    map.put("numberOfUsedUsers",  ColumnOBJECT.getString("numberOfUsedUsers"));
                                    map.put("monoRevenue",  ColumnOBJECT.getString("revenueMono"));
                                    map.put("colorRevenue", ColumnOBJECT.getString("revenueColor"));
                                    double amount = ColumnOBJECT.getDouble("revenueTotal");
                                    map.put("revenue", ColumnOBJECT.getString("revenueTotal"));
                                    // count must be integer text. "3" adds 3, while "3.0" would
                                    // throw NumberFormatException.
                                    NumberOfJob = NumberOfJob + Integer.valueOf(ColumnOBJECT.getString("count"));
                                    revenueTotal += amount;
                                    MyArrList0.add(map);

                                    // The adapter is set again on every row, so after the last row
                                    // it covers the full list. A click stores the clicked row's
                                    // printer id and name in session and opens
                                    // FP_CostRevenue_Branch_Overview, which can then read them.
                                    ExpandableHeightListView listViewTotalProfit = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenue);
                                    listViewTotalProfit.setAdapter(new ImageAdapterCostRevenueBranch(
                                            FP_CostRevenue_Overview_By_Branch.this));
                                    listViewTotalProfit.setExpanded(true);
                                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(FP_CostRevenue_Overview_By_Branch.this);
                                    final LayoutInflater inflater = (LayoutInflater) FP_CostRevenue_Overview_By_Branch.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    listViewTotalProfit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent,
                                                                View view, int position, long id) {
                                            session.FashPrint_PrinterCode = MyArrList0.get(position).get("id");
                                            session.FashPrint_PrinterName = MyArrList0.get(position).get("name");

                                            Intent intent = new Intent(FP_CostRevenue_Overview_By_Branch.this, FP_CostRevenue_Branch_Overview.class);
                                            FP_CostRevenue_Overview_By_Branch.this.startActivity(intent);
                                        }
                                    });
                                }

                                // Totals under the list. Counts 3 and 4 give 7, and revenues 120.5
                                // and 79.5 give 200.00.
                                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                                DecimalFormat formatter1 = new DecimalFormat("#,###,##0.00");
                                String str = formatter.format(NumberOfJob);
                                TextView textView = (TextView) findViewById(R.id.textViewCostRevenueTotalJob);
                                textView.setText(str);

                                String str1 = formatter1.format(revenueTotal);
                                TextView textView1 = (TextView) findViewById(R.id.textViewCostRevenueTotalRevenue);
                                textView1.setText(str1);

                                // The header shows the country total stored in session, not the
                                // sum computed above. It is parsed with Float.valueOf, so that
                                // session value must already be numeric text.
                                DecimalFormat formatter2 = new DecimalFormat("#,###,##0.00");
                                String str2 = formatter2.format(Float.valueOf(session.FastPrint_TotalRevenueDaily));
                                TextView textView2 = (TextView) findViewById(R.id.textHeadRevenue);
                                textView2.setText(str2+" "+session.FastPrint_Currency);
                            } else{
                                MyArrList0 = new ArrayList<HashMap<String, String>>();
                                Log.d("categoryname=", "No Data");
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("No", "");
                                map.put("name", "No data");
                                map.put("numberOfJobs", "");
                                map.put("revenue", "");
                                MyArrList0.add(map);
                                ExpandableHeightListView listViewTotalProfit1 = (ExpandableHeightListView) findViewById(R.id.listViewCustomerBranch);
                                listViewTotalProfit1.setAdapter(new ImageAdapterCostRevenueBranch(
                                        FP_CostRevenue_Overview_By_Branch.this));
                                listViewTotalProfit1.setExpanded(true);

                                TextView textView = (TextView) findViewById(R.id.textViewCostRevenueTotalJob);
                                textView.setText("0");

                                TextView textView1 = (TextView) findViewById(R.id.textViewCostRevenueTotalRevenue);
                                textView1.setText("0");
                            }

                        } catch (JSONException e) {
                            Log.d("err",e.getMessage());
                            Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        try {
                            JSONObject jsonObj3 = new JSONObject(strReturnData);
                            JSONArray DataArray2 = jsonObj3.getJSONArray("page");
                            // Second pass over the same page, for the paper list. Integer.valueOf
                            // below needs whole-number paperMono and paperColor text.
                            MyArrListJobPaper = new ArrayList<HashMap<String, String>>();

                            if (DataArray2.length()==0){
                                Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "No Data", Toast.LENGTH_LONG).show();
                            }else if ((DataArray2.length() > 0)){
//------------------------------------------------------------------------ Listview ---------------------------------------------------------------
                                Log.d("ValueGraphTag","DataArray="+DataArray.length());
                                Integer totalJob = 0;
                                double totelPaperMono = 0;
                                double totelPaperColor = 0;
                                for (int i = 0; i < DataArray.length(); i++) {
                                    JSONObject ColumnOBJECT = DataArray.getJSONObject(i);
                                    JSONObject ColumnPrinter = ColumnOBJECT.getJSONObject("printer");
                                    // value is not used, but a missing field aborts the parse
                                    ColumnOBJECT.getString("numberOfUsedUsers");
                                    Log.d("BranchName=", ColumnPrinter.getString("name"));
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("No", String.valueOf(i+1));
                                    map.put("id", ColumnPrinter.getString("id"));
                                    map.put("name", ColumnPrinter.getString("name"));
                                    map.put("numberOfJobs", ColumnOBJECT.getString("count"));
                                    map.put("paperOfMono", ColumnOBJECT.getString("paperMono"));
                                    map.put("paperOfColor", ColumnOBJECT.getString("paperColor"));
                                    map.put("revenue", String.valueOf(ColumnOBJECT.getDouble("revenueTotal")));
                                    map.put("numberOfUsedUsers",  ColumnOBJECT.getString("numberOfUsedUsers"));
                                    map.put("monoRevenue",  ColumnOBJECT.getString("revenueMono"));
                                    map.put("colorRevenue", ColumnOBJECT.getString("revenueColor"));

                                    int count = Integer.valueOf(ColumnOBJECT.getString("count"));
                                    totalJob = totalJob + count;
                                    // Paper counts are summed as doubles. paperMono values 10 and
                                    // 5 give 15, shown as 15 by the whole-number format.
                                    double monoPaper = Integer.valueOf(ColumnOBJECT.getString("paperMono"));
                                    totelPaperMono += monoPaper;
                                    double colorPaper = Integer.valueOf(ColumnOBJECT.getString("paperColor"));
                                    totelPaperColor += colorPaper;

                                    MyArrListJobPaper.add(map);

                                    ExpandableHeightListView listViewTotalProfit = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueJobPaper);
                                    listViewTotalProfit.setAdapter(new ImageAdapterCostRevenueBranchByPaper(
                                            FP_CostRevenue_Overview_By_Branch.this));
                                    listViewTotalProfit.setExpanded(true);
                                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(FP_CostRevenue_Overview_By_Branch.this);
                                    final LayoutInflater inflater = (LayoutInflater) FP_CostRevenue_Overview_By_Branch.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    listViewTotalProfit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent,
                                                                View view, int position, long id) {
                                            session.FashPrint_PrinterCode = MyArrListJobPaper.get(position).get("id");
                                            session.FashPrint_PrinterName = MyArrListJobPaper.get(position).get("name");

                                            Intent intent = new Intent(FP_CostRevenue_Overview_By_Branch.this, FP_CostRevenue_Branch_Overview.class);
                                            FP_CostRevenue_Overview_By_Branch.this.startActivity(intent);
                                        }
                                    });
                                }

                                DecimalFormat formatter = new DecimalFormat("#,###,##0");
                                // Both formatters have no decimals, so the paper totals show as
                                // whole numbers like the job total.
                                DecimalFormat formatter1 = new DecimalFormat("#,###,##0");
                                String str = formatter.format(totalJob);
                                TextView textView = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalJob);
                                textView.setText(str);

                                String str1 = formatter1.format(totelPaperMono);
                                TextView textView1 = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalMono);
                                textView1.setText(str1);

                                String str2 = formatter1.format(totelPaperColor);
                                TextView textView2 = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalColor);
                                textView2.setText(str2);
                            } else{
                                MyArrListJobPaper = new ArrayList<HashMap<String, String>>();
                                Log.d("categoryname=", "No Data");
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("No", "");
                                map.put("name", "No data");
                                map.put("numberOfJobs", "");
                                map.put("revenue", "");
                                MyArrListJobPaper.add(map);
                                ExpandableHeightListView listViewTotalProfit1 = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueJobPaper);
                                listViewTotalProfit1.setAdapter(new ImageAdapterCostRevenueBranch(
                                        FP_CostRevenue_Overview_By_Branch.this));
                                listViewTotalProfit1.setExpanded(true);

                                TextView textView = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalJob);
                                textView.setText("0");

                                TextView textView1 = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalMono);
                                textView1.setText("0");

                                TextView textView2 = (TextView) findViewById(R.id.textViewCostRevenueJobPaperTotalColor);
                                textView2.setText("0");
                            }

                        }catch (JSONException e) {
                            Log.d("err",e.getMessage());
                            Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        // Third pass. It sums revenueMono into x3[0], revenueColor into x3[1] and
                        // revenueTotal into totelRevenue, then draws the Mono/Color pie on
                        // chartPieCost with the total as description. For example, mono 50 and 30
                        // with color 20 and 0 give slices of 80 and 20.
                        try {
                            JSONObject jsonObj10 = new JSONObject(strReturnData);
                            JSONArray DataArray10 = jsonObj10.getJSONArray("page");
                            String[]Rs3= new String[DataArray.length()];
                            String[]Rs4= new String[2];
                            float[] x3= new float[2];
                            float totelRevenue = 0;
                            float[]  x4= new float[DataArray.length()];

                            if (DataArray.length()>0){
                                //---------------------------- Revenue Graph--------------------------------
                                for (int i=0;i< DataArray.length();i++)
                                {
                                    JSONObject ColumnOBJECT = DataArray.getJSONObject(i);
                                    JSONObject ColumnPrinter = ColumnOBJECT.getJSONObject("printer");
                                    double TotalRevenue = ColumnOBJECT.getDouble("revenueTotal");
                                    double TotalRevenueMono = ColumnOBJECT.getDouble("revenueMono");
                                    double TotalRevenueColor = ColumnOBJECT.getDouble("revenueColor");
                                    String CutMono = String.valueOf(TotalRevenueMono);
                                    String CutColor = String.valueOf(TotalRevenueColor);
                                    String Str = String.valueOf(TotalRevenue);
                                    String[] strings1 = ColumnPrinter.getString("name").split(":");
                                    // The label is the part after the first colon, so "A:B" gives
                                    // B. A name with no colon is used whole.
                                    Rs3[i]=  strings1.length>1 ? strings1[1] : strings1[0];
                                    x4[i]=Float.parseFloat(Str);
                                    totelRevenue+=Float.valueOf(Str);
                                    x3[0]+=Float.valueOf(CutMono);
                                    x3[1]+=Float.valueOf(CutColor);
                                    Rs4[0] = "Mono";
                                    Rs4[1] = "Color";
                                }
                                DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                                String str = formatter.format(totelRevenue);

                                //---------------------chart Cost draw Piechart-------------------------
                                PieChart pieChart = (PieChart) findViewById(R.id.chartPieCost);
                                addDataPie(pieChart, x3, Rs4,str+" "+session.FastPrint_Currency);
                            }else {
                                Rs3 = new String[1];
                                x4 = new float[1];
                                Rs3[0] = "";
                                x4[0] = Float.parseFloat("0.0");
                                //----------------------chart Revenue draw Piechart--------------------
                                PieChart pieChart = (PieChart) findViewById(R.id.chartPieRevenue);
                                addDataPie(pieChart, x4, Rs3,  totelRevenue + " Baht");
                            }


                        }catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }else if (strReturnName.equals("GetCustomerHeaderReportDaily")) {
                try {
                    PD.dismiss();
                    Log.d("returnData:", strReturnData);

                    JSONObject jsonObj = new JSONObject(strReturnData);
                    JSONArray DataArray = jsonObj.getJSONArray("page");

                    // An empty page draws the single grey No Data slice on the revenue pie. A
                    // one-element array holding 0 passes the first-and-last-zero test in
                    // addDataPie.
                    if (DataArray.length()==0){
                        Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "No Data", Toast.LENGTH_LONG).show();
                        String[] Rs3 = new String[1];
                        float[] x4 = new float[1];
                        Rs3[0] = "";
                        x4[0] = Float.parseFloat("0.0");
                        //----------------------chart Revenue draw Piechart--------------------
                        PieChart pieChart = (PieChart) findViewById(R.id.chartPieRevenue);
                        // 0.0f + " " + currency gives text like "0.0 THB" for the pie description.
                        addDataPie(pieChart, x4, Rs3, 0.0f + " " + session.FastPrint_Currency);
                    }else{
                        // Each row rewrites the header and redraws the pie. With several rows, the
                        // last one is what remains.
                        for(int i=0; i< DataArray.length(); i++)
                        {
                            JSONObject DataArrayCount = DataArray.getJSONObject(i);
                            String numberOfUsedUsers = DataArrayCount.getString("numberOfUsedUsers");
                            String numberOfNewUsers = DataArrayCount.getString("numberOfNewUsers");
                            String numberOfJobs = DataArrayCount.getString("count");
                            String TotalRevenue = DataArrayCount.getString("revenueTotal");
                            String Currency = session.FastPrint_Currency;
                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            DecimalFormat formatter2 = new DecimalFormat("#,###,##0.00");
                            session.FastPrint_TotalRevenueDaily = TotalRevenue;
                            double amount = Float.valueOf(TotalRevenue);
                            String str = formatter2.format(amount);
                            TextView textHeadRevenue = (TextView)findViewById(R.id.textHeadRevenue);
                            textHeadRevenue.setText(str+" "+session.FastPrint_Currency);
                            String[]Rs3= new String[DataArray.length()];
                            String[]Rs4= new String[2];
                            float[] x3= new float[2];
                            float[]  x4= new float[DataArray.length()];
                            double TotalRevenueTotal = DataArrayCount.getDouble("revenueTotal");
                            double TotalRevenueMono = DataArrayCount.getDouble("revenueMono");
                            double TotalRevenueColor = DataArrayCount.getDouble("revenueColor");
                            String CutMono = String.valueOf(TotalRevenueMono);
                            String CutColor = String.valueOf(TotalRevenueColor);

                            x3[0]+=Float.valueOf(CutMono);
                            x3[1]+=Float.valueOf(CutColor);
                            Rs4[0] = "Mono";
                            Rs4[1] = "Color";

                            //---------------------chart Cost draw Piechart-------------------------
                            String strTotal = formatter.format(TotalRevenueTotal);
                            PieChart pieChart = (PieChart) findViewById(R.id.chartPieCost);
                            addDataPie(pieChart, x3, Rs4, strTotal+" "+session.FastPrint_Currency);

                        }

                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }else if (strReturnName.equals("GetHeaderReportDaily")) {
                try {
                    Log.d("returnData:", strReturnData);
                    JSONObject jsonObj = new JSONObject(strReturnData);
                    JSONArray DataArray = jsonObj.getJSONArray("page");

                    if (DataArray.length()==0){
                        Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "No Data", Toast.LENGTH_LONG).show();
                    }else{
                        for(int i=0; i< DataArray.length(); i++)
                        {
                            JSONObject DataArrayCount = DataArray.getJSONObject(i);
                            String country = DataArrayCount.getString("country");
                            String numberOfUsedUsers = DataArrayCount.getString("numberOfUsedUsers");
                            String numberOfNewUsers = DataArrayCount.getString("numberOfNewUsers");
                            String numberOfJobs = DataArrayCount.getString("numberOfJobs");
                            String TotalRevenue = DataArrayCount.getString("revenue");
                            String Currency = DataArrayCount.getString("currency");

                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            DecimalFormat formatter2 = new DecimalFormat("#,###,##0.00");

                            if (country.equals(session.FastPrint_CountryName)){
                            }

                        }

                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }else if (strReturnName.equals("Top5Profit")) {
                try {
                    Log.d("returnData:", strReturnData);
                    JSONObject jsonObj = new JSONObject(strReturnData);
                    JSONArray DataArray = jsonObj.getJSONArray("page");
                    MyArrList1 = new ArrayList<HashMap<String, String>>();

                    // Only the empty case shows a toast. The list and totals keep their previous
                    // content.
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "No Data", Toast.LENGTH_LONG).show();
                    } else if ((DataArray.length() > 0)) {
//------------------------------------------------------------------------ Listview ---------------------------------------------------------------
                        Log.d("ValueGraphTag", "DataArray=" + DataArray.length());
                        double revenueTotal = 0;
                        Integer NumberOfJob = 0;
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject ColumnOBJECT = DataArray.getJSONObject(i);
                            JSONObject ColumnPrinter = ColumnOBJECT.getJSONObject("printer");
                            Log.d("BranchName=", ColumnPrinter.getString("name"));
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("No", String.valueOf(i + 1));
                            map.put("name", ColumnPrinter.getString("name"));
                            map.put("id", ColumnPrinter.getString("id"));
                            map.put("numberOfJobs", ColumnOBJECT.getString("numberOfJobs"));
                            map.put("revenue", String.valueOf(ColumnOBJECT.getDouble("sumAllRevenue")));
                            map.put("numberOfUsedUsers", ColumnOBJECT.getString("numberOfUsedUsers"));
                            map.put("monoRevenue", ColumnOBJECT.getString("monoRevenue"));
                            map.put("colorRevenue", ColumnOBJECT.getString("colorRevenue"));
                            map.put("monoOmiseRevenue", ColumnOBJECT.getString("monoOmiseRevenue"));
                            map.put("colorOmiseRevenue", ColumnOBJECT.getString("colorOmiseRevenue"));
                            map.put("monoLinePayRevenue", ColumnOBJECT.getString("monoLinePayRevenue"));
                            map.put("colorLinePayRevenue", ColumnOBJECT.getString("colorLinePayRevenue"));
                            map.put("monoAACreditRevenue", ColumnOBJECT.getString("monoAACreditRevenue"));
                            map.put("colorAACreditRevenue", ColumnOBJECT.getString("colorAACreditRevenue"));

                            double sumAllRevenue = ColumnOBJECT.getDouble("sumAllRevenue");
                            map.put("revenue", String.valueOf(sumAllRevenue));

                            NumberOfJob = NumberOfJob + Integer.valueOf(ColumnOBJECT.getString("numberOfJobs"));
                            revenueTotal += sumAllRevenue;

                            MyArrList1.add(map);

                            ExpandableHeightListView listViewTotalProfit = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueTop5);
                            listViewTotalProfit.setAdapter(new ImageAdapterCustomerBranch1(
                                    FP_CostRevenue_Overview_By_Branch.this));
                            listViewTotalProfit.setExpanded(true);
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(FP_CostRevenue_Overview_By_Branch.this);
                            final LayoutInflater inflater = (LayoutInflater) FP_CostRevenue_Overview_By_Branch.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            listViewTotalProfit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    session.FashPrint_PrinterCode = MyArrList1.get(position).get("id");
                                    session.FashPrint_PrinterName = MyArrList1.get(position).get("name");

                                    Intent intent = new Intent(FP_CostRevenue_Overview_By_Branch.this, FP_CostRevenue_Branch_Overview.class);
                                    FP_CostRevenue_Overview_By_Branch.this.startActivity(intent);
                                }
                            });
                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        DecimalFormat formatter1 = new DecimalFormat("#,###,##0.00");
                        String str = formatter.format(NumberOfJob);
                        TextView textView = (TextView) findViewById(R.id.textViewTotalCostTop5);
                        textView.setText(str);

                        String str1 = formatter1.format(revenueTotal);
                        TextView textView1 = (TextView) findViewById(R.id.textViewTotalRevenueTop5);
                        textView1.setText(str1);
                    } else {
                        MyArrList1 = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=", "No Data");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("numberOfJobs", "");
                        map.put("revenue", "");
                        MyArrList1.add(map);
                        ExpandableHeightListView listViewTotalProfit1 = (ExpandableHeightListView) findViewById(R.id.listViewCostRevenueTop5);
                        listViewTotalProfit1.setAdapter(new ImageAdapterCustomerBranch1(
                                FP_CostRevenue_Overview_By_Branch.this));
                        listViewTotalProfit1.setExpanded(true);

                        TextView textView = (TextView) findViewById(R.id.textViewTotalCostTop5);
                        textView.setText("0");

                        TextView textView1 = (TextView) findViewById(R.id.textViewTotalRevenueTop5);
                        textView1.setText("0");
                    }

                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (strReturnName.equals("GetRevenueByBranch")) {

                try {

                    JSONObject jsonObj10 = new JSONObject(strReturnData);
                    JSONArray DataArray10 = jsonObj10.getJSONArray("page");
                    String[]Rs3= new String[DataArray10.length()];
                    String[]Rs4= new String[2];
                    float[] x3= new float[2];
                    float totelRevenue = 0;
                    // Printers with revenueTotal 60 and 40 give slices of 60 and 40 and the
                    // description 100.00 Baht.
                    float[]  x4= new float[DataArray10.length()];

                    if (DataArray10.length()>0){
                        //---------------------------- Revenue Graph--------------------------------
                        for (int i=0;i< DataArray10.length();i++)
                        {
                            JSONObject ColumnOBJECT = DataArray10.getJSONObject(i);
                            JSONObject ColumnPrinter = ColumnOBJECT.getJSONObject("printer");
                            double TotalRevenue = ColumnOBJECT.getDouble("revenueTotal");
                            double TotalRevenueMono = ColumnOBJECT.getDouble("revenueMono");
                            double TotalRevenueColor = ColumnOBJECT.getDouble("revenueColor");
                            String CutMono = String.valueOf(TotalRevenueMono);
                            String CutColor = String.valueOf(TotalRevenueColor);
                            String Str = String.valueOf(TotalRevenue);
                            String[] strings1 = ColumnPrinter.getString("name").split(":");
                            Rs3[i]=  strings1.length>1 ? strings1[1] : strings1[0];
                            x4[i]=Float.parseFloat(Str);
                            totelRevenue+=Float.valueOf(Str);
                            x3[0]+=Float.valueOf(CutMono);
                            x3[1]+=Float.valueOf(CutColor);
                            Rs4[0] = "Mono";
                            Rs4[1] = "Color";
                        }

                        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                        String str = formatter.format(totelRevenue);
                        //----------------------chart Revenue draw Piechart--------------------
                        PieChart pieChart = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(pieChart, x4, Rs3,  str+" Baht");
                        //---------------------chart Cost draw Piechart-------------------------
                        pieChart = (PieChart) findViewById(R.id.chartPieCost);
                        addDataPie(pieChart, x3, Rs4, str+" Baht");

                    }else {
                        Rs3 = new String[1];
                        x4 = new float[1];
                        Rs3[0] = "";
                        x4[0] = Float.parseFloat("0.0");
                        //----------------------chart Revenue draw Piechart--------------------
                        PieChart pieChart = (PieChart) findViewById(R.id.chartPieRevenue);
                        addDataPie(pieChart, x4, Rs3, totelRevenue + " Baht");

                    }


                }catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
                // Runs after either outcome. Any exception from dismiss is ignored.
                try{PD.dismiss();}catch (Exception e){}
            }else if (strReturnName.equals("Revenue")) {
                try {
                    PD.dismiss();
                    Log.d("returnData:", strReturnData);
                    JSONObject jsonObj = new JSONObject(strReturnData);
                    JSONArray DataArray = jsonObj.getJSONArray("page");
                    MyArrList = new ArrayList<HashMap<String, String>>();

                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, "No Customer Data", Toast.LENGTH_LONG).show();
                    } else {

                        if ((DataArray.length() > 0)) {
                            Log.d("ValueGraphTag", "DataArray=" + DataArray.length());
                            String[] labelArray = new String[DataArray.length()];

                            float[] valueArrayPaperMono = new float[DataArray.length()];
                            float[] valueArrayPaperColor = new float[DataArray.length()];
                            float[] valueArrayPaperTotal = new float[DataArray.length()];
                            float[] valueArrayRevenueMono = new float[DataArray.length()];
                            float[] valueArrayRevenueColor = new float[DataArray.length()];
                            float[] valueArrayRevenueTotal = new float[DataArray.length()];
                            // Sized at least 3 so that labelPie[2] exists. With one day, length +
                            // 1 is 2, and Math.max raises it to 3. Only the first three entries
                            // are read.
                            String[] labelPie = new String[Math.max(DataArray.length() + 1, 3)];
                            labelPie[0] = "Mono";
                            labelPie[1] = "Color";
                            labelPie[2] = "Total";

                            //-------------------------------------- Graph ------------------------------
                            for (int i = 0; i < DataArray.length(); i++) {

                                JSONObject ColumnOBJECT = DataArray.getJSONObject(i);
                                String dateDetail = ColumnOBJECT.getString("date");
                                // currency is not used, but getString throws if it is absent,
                                // which stops the parse.
                                String currency = ColumnOBJECT.getString("currency");
                                //------------------Cut Date--------------------------
                                String DateCut = "";
                                // Characters 8 and 9 of a yyyy-MM-dd date are the day. A leading
                                // zero is dropped, so 07 becomes 7 and 15 stays 15. A date shorter
                                // than ten characters throws StringIndexOutOfBoundsException.
                                if (dateDetail.substring(8, 9).equals("0")) {
                                    DateCut = dateDetail.substring(9, 10);
                                } else {
                                    DateCut = dateDetail.substring(8, 10);
                                }

                                valueArrayRevenueMono[i] = Float.parseFloat(ColumnOBJECT.getString("revenueMono"));
                                valueArrayRevenueColor[i] = Float.parseFloat(ColumnOBJECT.getString("revenueColor"));
                                // Totals are the sum of the two parts, not a field of the reply,
                                // so each dot sits on top of its stack. Mono 120 and color 30 give
                                // 150.
                                valueArrayRevenueTotal[i] = valueArrayRevenueMono[i]+valueArrayRevenueColor[i];
                                valueArrayPaperMono[i] = Float.parseFloat(ColumnOBJECT.getString("paperMono"));
                                valueArrayPaperColor[i] = Float.parseFloat(ColumnOBJECT.getString("paperColor"));
                                valueArrayPaperTotal[i] = valueArrayPaperMono[i]+valueArrayPaperColor[i];
                                labelArray[i] = DateCut;

                            }
                            // Both charts share labelArray, so day positions match between the
                            // revenue and paper charts.
                            CombinedChart chart = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportRevenue);
                            addDataCombineChartProduction2(chart, valueArrayRevenueMono, valueArrayRevenueColor, valueArrayRevenueTotal, labelArray, labelPie);
                            CombinedChart chart2 = (CombinedChart) findViewById(R.id.CombinedChartFastPrintReportPaper);
                            addDataCombineChartProduction2(chart2, valueArrayPaperMono, valueArrayPaperColor, valueArrayPaperTotal, labelArray, labelPie);

                        }

                    }
                } catch (JSONException e) {
                    Log.d("err",e.getMessage());
                    Toast.makeText(FP_CostRevenue_Overview_By_Branch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else if (strReturnName.equals("IpsLog")) {
                // The visit-log reply only needs confirming in the log. Nothing on screen depends
                // on it.
                Log.d("IpsLog Record", "IpsLog Recorded");
            }else{
                // Other return names reach this receiver too, since every reply uses the same
                // action. They are only logged.
                Log.d("Error25","Error25 : " + "BroadcastReceiver unknown intent filter");
            }

        }
    }

    /**
     * Builds a date picker set to mYear, mMonth and mDay and hides its day column by reflection,
     * so only a month and year can be picked. If a field name does not match or any step throws,
     * the exception is swallowed and the dialog is returned with the day still visible.
     */
    private DatePickerDialog customDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(FP_CostRevenue_Overview_By_Branch.this,mDateSetListner,mYear,mMonth,mDay);
        try {
            // hide the day field so that only month and year can be picked
            dialog.setTitle("เลือกเดือน ปี");

            // getDeclaredFields covers only fields declared on the dialog's own class, not those
            // it inherits.
            Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();

            for (Field datePickerDialogField : datePickerDialogFields) {

                if (datePickerDialogField.getName().equals("mDatePicker")) {

                    datePickerDialogField.setAccessible(true);

                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);

                    // Fields are read from mDatePicker's declared type. Either field name hides
                    // the day view, whichever one that type declares.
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

        return dialog;

    }
    /**
     * Turns the picked month into a date range, re-sends only the Revenue request and relabels
     * both chart headings. The lists, header and pies keep today's figures.
     */
    protected void updateDate() {
        String monthName="";
        // mMonth is zero-based, so picking March gives 3 here.
        int pickedMonth = mMonth + 1;
        //--Month
        String mMonth2 ="";
        String m_month2 = "";
        if (mMonth + 1 < 10) {
            mMonth2 += "0";
            mMonth2 += Integer.toString(mMonth + 1);
        } else {
            m_month2 = Integer.toString(mMonth + 1);

        }

        String mMonth1 ="";
        String m_month1 = "";
        if (mMonth + 1 < 10) {
            mMonth1 += "";
            mMonth1 += Integer.toString(mMonth + 1);
        } else {
            m_month1 = Integer.toString(mMonth + 1);

        }

        //---Select month
        String[] names={"January","Febuary","March","April","May","June","July","August","September","October","November","December"};
        // pickedMonth is one-based, so names[pickedMonth - 1] gives the name of the picked month.
        monthName = names[pickedMonth - 1];
        //---Select Year
        String yearText = Integer.toString(mYear);

        int monthCurrent = calendar.get(Calendar.MONTH) + 1;
        String strMonth1 = "";
        String strDay1 = "";
        int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);


        // Pads to two digits, so 3 becomes 03 and the dates read yyyy-MM-dd.
        DecimalFormat preFormater = new DecimalFormat("00");
        // This compares the month and year against the calendar captured when the activity was
        // created. A match ends the range at today's day; otherwise it ends at the picked month's
        // last day.
        if (monthCurrent == mMonth+1 && calendar.get(Calendar.YEAR) == mYear) {
            month = mMonth+1;
            year = mYear;
            strMonth1 = preFormater.format(month);
            strDay1 = preFormater.format(dayCurrent);

        } else {
            // another month was picked: query up to its last day
            year = mYear;
            month = mMonth+1;
            // GregorianCalendar takes a zero-based month, so the one-based month points at the
            // following month, and day 0 rolls back to the last day of the picked one. Picking
            // February builds day 0 of March, which is 28 or, in a leap year, 29. Picking April
            // gives 30.
            Date dat = new GregorianCalendar(year,month, 0).getTime();
            DateFormat dfo = new SimpleDateFormat("yyyy-MM-dd");
            // Characters 8 and 9 of the formatted date are that last day, for example 30.
            lastdays = Integer.parseInt(dfo.format(dat).substring(8,10));
            Log.d("lastday2", dfo.format(dat).substring(8,10));

            strMonth1 = preFormater.format(month);
            strDay1 = preFormater.format(lastdays);


        }

        //Change date format "yyyy-MM-dd"
        String startdate = yearText+"-"+strMonth1+"-01";
        String enddate = yearText+"-"+strMonth1+"-"+strDay1;
        Log.d("addDataMultiLine","mMonthClick="+ mMonth);
        String url = "https://www.report-host.example/api/v2/reports/countries/" +session.FashPrint_CountryCode+"/daily";
        url += "?startDate=" + startdate;
        url += "&endDate=" + enddate;
        // Only the daily request is sent. Its Revenue reply redraws the two combined charts and
        // dismisses the dialog if it is still up.
        MyUtilities.StartWebService(FP_CostRevenue_Overview_By_Branch.this,url, "Revenue");
        //--------------bar cart revenue-------------
        TextView tv = (TextView) findViewById(R.id.textViewBarChartRevenue);
        // The heading becomes [ Month yyyy ] with the full month name. It replaces the [ 1 - day
        // Mon yyyy ] form set in onCreate.
        tv.setText(" ["+ monthName+" "+yearText +" "+ "]");
        //-----------bar chart cost--------------
        tv = (TextView) findViewById(R.id.textViewBarChartPaper);
        tv.setText(" ["+ monthName+" "+yearText +" "+ "]");

    }
}
