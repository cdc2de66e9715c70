/*
 * Shows the printers of the session's country whose toner is running low, using a printer report
 * for the current day that is fetched again every minute. onCreate sends the first request and
 * shows a progress dialog. onResume logs the page visit, schedules m_Runnable to repeat the
 * request every 60 seconds and registers MyReceiver for "IPSWebService" broadcasts; onPause undoes
 * both. MyReceiver turns the JSON "page" array into one map per printer and keeps in MyArrList
 * only printers with a toner ratio at or below 0.3, and only when the session maintain type is
 * REFILLCOLOR. ImageAdapterCustomerBranch2 draws those rows with paper-cassette lights, and
 * tapping a row opens a dialog with that printer's toner and paper levels.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FP_Maintain_Service_Fill_Color2 extends AppCompatActivity {

    /**
     * Read by the progress-dialog timer in onCreate, which closes the dialog only while this is
     * true; being static, it is shared by every instance of this screen.
     */
    static boolean active = true ;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it must exist
     * before the first onResume runs.
     */
    MyReceiver myReceiverObj ;
    /**
     * First set from the intent extra to choose the heading text, then overwritten in MyReceiver
     * with session.FashPrint_MaintainType, and that second value is the one that filters the rows.
     */
    String MaintainTypeStr = "";
    /**
     * Rows shown by the list. Each MaintainServiceDetail response replaces this list, and the
     * adapter's getCount and getView and the row-click dialog all read it directly, so an adapter
     * position is also an index into this list.
     */
    ArrayList<HashMap<String, String>> MyArrList ;
    ArrayList<HashMap<String, String>> MyArrList0 ;
    /**
     * Shown once in onCreate and closed by the receiver after a response is processed, by the
     * 60-second timer, or in onDestroy, whichever comes first.
     */
    ProgressDialog PD ;
    ArrayList<String> LabelDataArrayList;
    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList;
    ArrayList<float[]> zDataArrayList;
    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<float[]> yDataArrayListMaster;
    ArrayList<float[]> zDataArrayListMaster;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<HashMap<String, String>> MyArrListFilter ;
    /**
     * Started in onCreate and cancelled in onDestroy; it only exists to close the progress dialog
     * if it is still showing after a minute.
     */
    CountDownTimer mCount1 ;
    /**
     * Created on the activity's main thread, so m_Runnable runs on the UI thread and can show
     * toasts directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Repeats the report request every minute. Each run sends a new request for today and posts
     * itself again 60 seconds later, so the cycle goes on until onPause, the home button or back
     * removes it.
     */
    private final Runnable m_Runnable = new Runnable()
    {
        public void run()

        {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String formattedDate1 = df1.format(c.getTime());

            // startDate and endDate are both today's year, month and day as yyyy-MM-dd, so each
            // request covers only the current day. The date is worked out again on every run, so
            // after midnight the next refresh asks for the new day.
            SimpleDateFormat df2 = new SimpleDateFormat("dd");
            String  formattedDay = df2.format(c.getTime());

            SimpleDateFormat df3 = new SimpleDateFormat("MM");
            String formattedMonth = df3.format(c.getTime());

            SimpleDateFormat df4 = new SimpleDateFormat("yyyy");
            String formattedYear = df4.format(c.getTime());

            String urlStr = "https://reports.sample-vendor.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            urlStr = urlStr + "?startDate="+formattedYear+"-"+formattedMonth+"-"+formattedDay ;
            urlStr = urlStr + "&" + "endDate="+formattedYear+"-"+formattedMonth+"-"+formattedDay ;

            // The tag passed here comes back as the "return" extra that MyReceiver matches before
            // rebuilding the list.
            MyUtilities.StartWebService(FP_Maintain_Service_Fill_Color2.this, urlStr, "MaintainServiceDetail");

            // The toast shows session.FashPrint_UpdateTimeStamp as it stands when the request is
            // sent, not a time taken from this request's response.
            Toast.makeText(FP_Maintain_Service_Fill_Color2.this, "Updated :"+session.FashPrint_UpdateTimeStamp, Toast.LENGTH_SHORT).show();

            // Posting again from inside run keeps the refresh going. removeCallbacks in onPause,
            // onOptionsItemSelected and onBackPressed is the only thing that stops it.
            mHandler.postDelayed(m_Runnable, 60000);// 1 minute = 60000, 1 hour=60*60*1000=3600000, 10 second = 10000
        }
    };

    /**
     * Sets the list view's height to the sum of its rows' measured heights plus the dividers
     * between them, so a list inside a scrolling parent shows every row without scrolling itself.
     * It returns unchanged when no adapter is set. For example, three rows of 60 px with a 2 px
     * divider give 3*60 + 2*2 = 184 px. It measures whatever the adapter holds at the moment of
     * the call, so it has to run after the data is filled.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row's view is passed back as convertView, so one view can be reused to
            // measure every row instead of inflating a new one each time.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The height spec is UNSPECIFIED so each row reports its full natural height rather
            // than a height clipped to the list.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one of them.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Sets up the toolbar and the maintain-type heading, then sends the first report request and
     * shows a progress dialog. MyReceiver closes the dialog once data is processed, and the
     * 60-second timer closes it if it is still showing by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__maintain__service__fill__color2);

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The package's version name goes into the toolbar title in brackets after the screen
        // name.
        String versionName = pinfo.versionName;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview"+ "["+versionName+"]");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // The extra only picks the heading text. A value other than the four known ones leaves the
        // heading as laid out in the layout file, and a missing extra also skips setting the
        // update-time text.
        MaintainTypeStr = getIntent().getStringExtra("MAINTAINTYPE");
        TextView MaintainTypeStatus = (TextView)findViewById(R.id.textViewMaintainType);

        if (MaintainTypeStr!=null) {
            if (MaintainTypeStr.equals("PAPERJAM")) {
                MaintainTypeStatus.setText("Paper Jam");
            } else if (MaintainTypeStr.equals("FILLPAPER")) {
                MaintainTypeStatus.setText("Fill Paper");
            } else if (MaintainTypeStr.equals("CONNECTIONLOSS")) {
                MaintainTypeStatus.setText("Connection Loss");
            } else if (MaintainTypeStr.equals("REFILLCOLOR")) {
                MaintainTypeStatus.setText("Refill Color");
            }

            TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
            txtUpdate.setText("Updated :"+session.FashPrint_UpdateTimeStamp);

        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String formattedDate1 = df1.format(c.getTime());

        SimpleDateFormat df2 = new SimpleDateFormat("dd");
        String  formattedDay = df2.format(c.getTime());

        SimpleDateFormat df3 = new SimpleDateFormat("MM");
        String formattedMonth = df3.format(c.getTime());

        SimpleDateFormat df4 = new SimpleDateFormat("yyyy");
        String formattedYear = df4.format(c.getTime());

        // The receiver object is created here but only registered in onResume, which Android calls
        // after onCreate.
        myReceiverObj = new MyReceiver();
        String urlStr = "https://reports.sample-vendor.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        urlStr = urlStr + "?startDate="+formattedYear+"-"+formattedMonth+"-"+formattedDay ;
        urlStr = urlStr + "&" + "endDate="+formattedYear+"-"+formattedMonth+"-"+formattedDay ;

        // The first request goes out at once; the repeating runnable only starts a minute after
        // onResume.
        MyUtilities.StartWebService(this, urlStr, "MaintainServiceDetail");
        PD = ProgressDialog.show(FP_Maintain_Service_Fill_Color2.this,"MIS Fast Print", "Connecting server....");
        // Runs for 60 seconds with one-second ticks. onTick does nothing, so only onFinish
        // matters, and it closes the dialog only if it is still open.
        mCount1 = new CountDownTimer(60000, 1000) {
            public void onTick(long msec) {
            }
            public void onFinish() {
                if (active)
                    if (PD!=null) {
                        if (PD.isShowing()) {
                            PD.dismiss();
                        }
                    }
            }
        }.start();


    }

    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip findViewById. The adapter
     * fills only the number, the name, the first two amount fields and the first two image views.
     */
    static class ViewHolder {
        TextView txtAgencyName;
        TextView txtAgencyNo;
        TextView txtAmount1;
        TextView txtAmount2;
        TextView txtAmount3;
        TextView txtAmount4;
        GifMovieView imageView1;
        GifMovieView imageView2;
        GifMovieView imageView3;
        GifMovieView imageView4;
    }

    /**
     * Reads the activity's MyArrList on every call instead of keeping its own copy. Because of
     * this, MyReceiver sets a new adapter each time it replaces the list.
     */
    public class ImageAdapterCustomerBranch2 extends BaseAdapter {

        private Context context1;
        public ImageAdapterCustomerBranch2(Context context) {
            context1 = context;
        }

        /**
         * MyArrList must be non-null by the time the list asks for a count. It is only assigned in
         * MyReceiver, before any adapter is set.
         */
        public int getCount() {
            return MyArrList.size();
        }

        /**
         * Returns the position itself rather than the row map; the click handler uses the position
         * to look up MyArrList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row layout only when no recycled view is given, then fills the number, name,
         * two cassette percentages and two status lights from the row map at this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;

            ViewHolder holder;
            if (convertView==null)
            {
                convertView = inflater.inflate(R.layout.column_fastprint_branch_maintain_fill_color, null);
                holder = new ViewHolder();

                holder.txtAgencyNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
                holder.txtAgencyName = (TextView) convertView.findViewById(R.id.ColAgencyName);
                holder.txtAmount1 = (TextView) convertView.findViewById(R.id.ColAmount1);
                holder.txtAmount2 = (TextView) convertView.findViewById(R.id.ColAmount2);
                holder.imageView1 = (GifMovieView) convertView.findViewById(R.id.ColImg1);
                holder.imageView2 = (GifMovieView) convertView.findViewById(R.id.ColImg2);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            holder.txtAgencyNo.setText(MyArrList.get(position).get("No"));
            holder.txtAgencyName.setText(MyArrList.get(position).get("name"));
            // PaperTray1 and PaperTray2 hold whole-number percentages formatted by MyReceiver, so
            // "24" shows as "24 %". The "No data" placeholder row stores them empty, which shows
            // as " %".
            holder.txtAmount1.setText(MyArrList.get(position).get("PaperTray1")+" %");
            holder.txtAmount2.setText(MyArrList.get(position).get("PaperTray2")+" %");

            // The light views are set to 40 by 40 pixels through their layout params every time a
            // row is bound.
            holder.imageView1.getLayoutParams().height = 40;
            holder.imageView1.getLayoutParams().width = 40;
            // Only the exact string "True" gives a green light; "False" and the empty placeholder
            // value both give red.
            if (MyArrList.get(position).get("PrinterPaperStatusCassette1").equals("True")) {
                holder.imageView1.setMovieResource(R.drawable.alert_light_green);
            } else
                holder.imageView1.setMovieResource(R.drawable.alert_light_red);

            holder.imageView2.getLayoutParams().height = 40;
            holder.imageView2.getLayoutParams().width = 40;
            if (MyArrList.get(position).get("PrinterPaperStatusCassette2").equals("True")) {
                holder.imageView2.setMovieResource(R.drawable.alert_light_green);
            } else
                holder.imageView2.setMovieResource(R.drawable.alert_light_red);



            return convertView;
        }
    }


    /**
     * Each time the screen comes to the foreground, it sends a visit-log request tagged IpsLog,
     * schedules the next report refresh one minute later and starts listening for web-service
     * results.
     */
    @Override
    protected void onResume() {
        final String hostWSNameStr = getResources().getString(R.string.hostWSName);
        final String Packageagentid = getResources().getString(R.string.agentid);
        final String Packageagentcode = getResources().getString(R.string.agentcode);
        // The log URL carries the app name, this page's name, the session's employee id and
        // account, and the agent id and code from resources, all as query parameters.
        String IpsLogURL = hostWSNameStr+"/ws/api/IPS/AppLog/";
        IpsLogURL = IpsLogURL + "?AppName="+getResources().getString(R.string.app_name2);
        IpsLogURL = IpsLogURL +  "&PageName=FP_Maintain_Service_Fill_Color2";
        IpsLogURL = IpsLogURL +"&EmpId="+session.EmpId;
        IpsLogURL = IpsLogURL + "&Account="+session.UserAccount;
        IpsLogURL = IpsLogURL + "&agentid="+Packageagentid;
        IpsLogURL = IpsLogURL + "&agentcode="+Packageagentcode;
        MyUtilities.StartWebServiceJavaNet(this, IpsLogURL, "IpsLog");
        // This post pairs with removeCallbacks in onPause, so a pause followed by a resume leaves
        // exactly one pending refresh.
        mHandler.postDelayed(m_Runnable, 60000);

        IntentFilter filter = new IntentFilter("IPSWebService");
        // Only local broadcasts with the IPSWebService action reach MyReceiver, and only between
        // onResume and onPause. Results that arrive while the screen is paused are not handled
        // here.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stopping the refresh and the receiver here keeps new requests from starting and results
        // from changing the views while the screen is not visible.
        mHandler.removeCallbacks(m_Runnable);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timeout and the progress dialog end with this screen, so neither outlives it.
        mCount1.cancel();
        if (PD != null && PD.isShowing()) {
            PD.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow, android.R.id.home, stops the refresh and closes the screen, the same
     * way back does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            mHandler.removeCallbacks(m_Runnable);
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Finishes without calling super, so back always stops the refresh first and then closes this
     * activity.
     */
    @Override
    public void onBackPressed() {

        mHandler.removeCallbacks(m_Runnable);
        finish();
    }
    /**
     * Dispatches on the "return" extra. MaintainServiceDetail rebuilds the printer list from the
     * JSON in "data", IpsLog only writes a log line, and any other value logs an error.
     */
    private class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String returnWebService =intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");
            if (returnWebService.equals("MaintainServiceDetail")) {
                try {
                    Log.d("returnData:", returnData);
                    JSONObject reportJsonObj = new JSONObject(returnData);
                    // A malformed body or a missing "page" key throws JSONException before
                    // MyArrList is replaced, so the rows already on screen stay as they were.
                    JSONArray DetailDataArray = reportJsonObj.getJSONArray("page");

                    // New lists are made for each response, so rows from an earlier refresh never
                    // mix with this one.
                    MyArrList0 = new ArrayList<HashMap<String, String>>();
                    MyArrList = new ArrayList<HashMap<String, String>>();

                    // An empty page array ends processing here with only a toast, once the progress
                    // dialog is closed.
                    if (DetailDataArray.length() == 0) {
                        PD.dismiss();
                        Toast.makeText(FP_Maintain_Service_Fill_Color2.this, "No Branch Data", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (DetailDataArray.length()<= 0) {
                        MyArrList = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=", "No Data");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("PrinterPaperStatusCassette1", "");
                        map.put("PrinterPaperStatusCassette2", "");
                        map.put("PrinterColorBlackStatus", "");
                        map.put("PrinterColorCyanStatus", "");
                        map.put("PrinterColorMagentaStatus", "");
                        map.put("PrinterColorYellowStatus", "");
                        MyArrList.add(map);

                        ListView lv = (ListView) findViewById(R.id.listViewMaintainService);
                        lv.setAdapter(new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Color2.this));
                        lv.setEnabled(false);

                        registerForContextMenu(lv);
                        return;
                    }

                    Log.d("ValueGraphTag", "DataArray=" + DetailDataArray.length());
                    // These ratios are declared outside the loop but are overwritten for each
                    // printer before they are used.
                    double PercentBlack=0,LowTonerFlag=0,PercentMagenta=0,PercentCyan=0,PercentYellow=0,PercentPaperCassette1=0,PercentPaperCassette2=0;
                    // j counts the listed printers. It numbers the rows, feeds the count label and
                    // decides whether the placeholder row is shown after the loop.
                    int j=0;
                    for (int i = 0; i < DetailDataArray.length(); i++) {
                        JSONObject DetailObj = DetailDataArray.getJSONObject(i);
                        // Each page entry needs a "name" and a "printer" object. If either is
                        // missing, getJSONObject or getString throws JSONException, which ends
                        // processing of the whole response in the outer catch.
                        JSONObject PrinterObj = DetailObj.getJSONObject("printer");
                        Log.d("debug", "tablePage=" + DetailObj.getString("name"));
                        // Max values start at 1, so a missing toner block gives ratios of 0
                        // instead of a division by zero.
                        double currentBlack=0,maxBlack=1,currentMagenta=0,maxMagenta=1,currentCyan=0,maxCyan=1,currentYellow=0,maxYellow=1;
                        // Any missing or non-numeric toner field goes to the catch. There every
                        // current level becomes 0 and every max ends at 1 (maxYellow is read last,
                        // so it is still 1), so all four ratios are 0 and the printer counts as
                        // low on toner.
                        try {


                            JSONObject tonerPP = PrinterObj.getJSONObject("toner");
                            currentBlack = tonerPP.getDouble("currentBlack");
                            maxBlack = tonerPP.getDouble("maxBlack");
                            currentMagenta = tonerPP.getDouble("currentMagenta");
                            maxMagenta= tonerPP.getDouble("maxMagenta");
                            currentCyan = tonerPP.getDouble("currentCyan");
                            maxCyan = tonerPP.getDouble("maxCyan");
                            currentYellow = tonerPP.getDouble("currentYellow");
                            maxYellow = tonerPP.getDouble("maxYellow");
                        } catch (Exception e) {
                            currentBlack = 0;
                            currentMagenta = 0;
                            currentCyan = 0;
                            currentYellow = 0;
                            maxBlack = 1;
                            maxMagenta = 1;
                            maxCyan = 1;
                        }

                        // Each text field falls back to an empty string when absent, so later
                        // lookups of these keys give "" rather than null.
                        HashMap<String, String> map = new HashMap<String, String>();
                        try{
                            map.put("name", DetailObj.getString("name"));
                        } catch (Exception e) {
                            map.put("name", "");
                        }
                        try{
                            map.put("status", PrinterObj.getString("status"));
                        } catch (Exception e) {
                            map.put("status", "");
                        }
                        try{
                            map.put("display", PrinterObj.getString("display"));
                        } catch (Exception e) {
                            map.put("display", "");
                        }
                        try{
                            map.put("warningDisplay", PrinterObj.getString("warningDisplay"));
                        } catch (Exception e) {
                            map.put("warningDisplay", "");
                        }
                        try{
                            map.put("statistic", PrinterObj.getString("statistic"));
                        } catch (Exception e) {
                            map.put("statistic", "");
                        }
                        // The raw toner values are stored as strings so the row-click dialog can
                        // rebuild the percentages with Double.valueOf.
                        map.put("maxCyan", String.valueOf(maxCyan));
                        map.put("currentCyan", String.valueOf(currentCyan));
                        map.put("maxMagenta", String.valueOf(maxMagenta));
                        map.put("currentMagenta", String.valueOf(currentMagenta));
                        map.put("maxYellow", String.valueOf(maxYellow));
                        map.put("currentYellow", String.valueOf(currentYellow));
                        map.put("maxBlack", String.valueOf(maxBlack));
                        map.put("currentBlack", String.valueOf(currentBlack));

                        // Max values start at 1 and current values at 0, so a tray missing from
                        // the JSON gives a ratio of 0 and a red cassette light.
                        double maxPaperTray1=1,currentPaperTray1=0;
                        double maxPaperTray2=1,currentPaperTray2=0;
                        double maxPaperTray3=1,currentPaperTray3=0;
                        // Trays are read by position: entry 0 goes under the keys ending in 1,
                        // entry 1 under those ending in 2, and entry 2 under those ending in 3.
                        // Each entry has its own try block, so one bad tray does not discard the
                        // others.
                        try{
                            JSONArray paperTray = PrinterObj.getJSONArray("paperTray");

                            try{
                                JSONObject paperTrayPP = paperTray.getJSONObject(0);
                                map.put("PaperTrayName1", paperTrayPP.getString("name"));
                                try{
                                    // When "max" is missing, the map gets "500" while the number
                                    // stays at its starting value.
                                    maxPaperTray1= paperTrayPP.getDouble("max");
                                    map.put("PaperTrayMax1", paperTrayPP.getString("max"));
                                } catch (Exception e) {
                                    map.put("PaperTrayMax1", "500");
                                }

                                try{
                                    currentPaperTray1= paperTrayPP.getDouble("current");
                                    map.put("PaperTrayCurrent1", paperTrayPP.getString("current"));
                                } catch (Exception e) {
                                    map.put("PaperTrayCurrent1","0");
                                }
                                // getString throws when paperType is absent. That jumps to the
                                // catch below, which replaces the max and current already stored
                                // for the first tray with "500" and "0".
                                map.put("PaperTrayPaperType1", paperTrayPP.getString("paperType"));
                            } catch (Exception e) {
                                map.put("PaperTrayMax1", "500");
                                map.put("PaperTrayCurrent1", "0");
                                map.put("PaperTrayPaperType1", "");
                            }

                            //Paper Tray2
                            try{
                                JSONObject paperTrayPP2 = paperTray.getJSONObject(1);
                                map.put("PaperTrayName2", paperTrayPP2.getString("name"));
                                try {
                                    maxPaperTray2 = paperTrayPP2.getDouble("max");
                                    map.put("PaperTrayMax2", paperTrayPP2.getString("max"));
                                } catch (Exception exp) {
                                    map.put("PaperTrayMax2", "500");
                                    maxPaperTray2 = 500;
                                }

                                try {
                                    currentPaperTray2 = paperTrayPP2.getDouble("current");
                                    map.put("PaperTrayCurrent2", paperTrayPP2.getString("current"));
                                } catch (Exception exp) {
                                    map.put("PaperTrayCurrent2", "0");
                                    currentPaperTray2 = 0;
                                }

                                // optString returns an empty string when paperType is absent, so
                                // this tray keeps the max and current it has already stored.
                                map.put("PaperTrayPaperType2", paperTrayPP2.optString("paperType"));
                            } catch (Exception e) {
                                map.put("PaperTrayMax2", "500");
                                map.put("PaperTrayCurrent2","0");
                                map.put("PaperTrayPaperType2", "");
                            }

                            //Paper Tray3
                            try{
                                // The third tray entry is the one that drives cassette 2 in the
                                // list and in the dialog.
                                JSONObject paperTrayPP3 = paperTray.getJSONObject(2);
                                map.put("PaperTrayName3", paperTrayPP3.getString("name"));
                                try {
                                    maxPaperTray3 = paperTrayPP3.getDouble("max");
                                    map.put("PaperTrayMax3", paperTrayPP3.getString("max"));
                                } catch (Exception exp) {
                                    maxPaperTray3 = 500;
                                    try {
                                        map.put("PaperTrayMax3", "500");
                                    } catch (Exception exp2) {
                                        map.put("PaperTrayMax3", "500");
                                    }
                                }

                                try {
                                    currentPaperTray3 = paperTrayPP3.getDouble("current");
                                    map.put("PaperTrayCurrent3", paperTrayPP3.getString("current"));
                                } catch (Exception exp) {
                                    try {
                                        currentPaperTray3 = 0;
                                        map.put("PaperTrayCurrent3", "0");
                                    } catch (Exception exp1) {
                                        currentPaperTray3 = 0;
                                        map.put("PaperTrayCurrent3", "0");
                                    }
                                    Log.d("Percent", "[" + i + "]= " + exp.getMessage());
                                }
                                map.put("PaperTrayPaperType3", paperTrayPP3.optString("paperType"));
                            } catch (Exception e) {
                                map.put("PaperTrayMax3", "500");
                                map.put("PaperTrayCurrent3", "0");
                                map.put("PaperTrayPaperType3", "");
                            }
                        } catch (Exception e) {
                            // No paper tray list: fall back to defaults for every tray
                            maxPaperTray2 = 500;
                            maxPaperTray3 = 500;
                            map.put("PaperTrayMax1", "500");
                            map.put("PaperTrayCurrent1", "0");
                            map.put("PaperTrayPaperType1", "");
                            map.put("PaperTrayMax2", "500");
                            map.put("PaperTrayCurrent2", "0");
                            map.put("PaperTrayPaperType2", "");
                            map.put("PaperTrayMax3", "500");
                            map.put("PaperTrayCurrent3", "0");
                            map.put("PaperTrayPaperType3", "");
                            currentPaperTray3 = 0;
                        }

                        //Default status flags
                        map.put("PrinterPaperStatusCassette1", "True");
                        map.put("PrinterPaperStatusCassette2", "True");

                        // Every toner and cassette light starts as "True" and is switched to
                        // "False" only by the threshold checks below.
                        map.put("PrinterColorBlackStatus", "True");
                        map.put("PrinterColorCyanStatus", "True");
                        map.put("PrinterColorMagentaStatus", "True");
                        map.put("PrinterColorYellowStatus", "True");

                        // The pattern rounds to a whole number with thousands grouping, so a ratio
                        // of 0.256 is stored as "26".
                        DecimalFormat decimalBandFormatter = new DecimalFormat("#,###,##0");

                        // For example, 150 of a maximum of 600 gives 0.25, which is at or below
                        // 0.3, so black is marked False and the printer is flagged. A ratio of
                        // exactly 0.3 also counts as low.
                        PercentBlack = currentBlack/maxBlack;
                        map.put("ColorBlack", decimalBandFormatter.format(PercentBlack*100));
                        // LowTonerFlag is set to 0 or 1 only here, once per printer, and the
                        // magenta, cyan and yellow checks can only raise it to 1. It therefore
                        // ends as 1 when any toner ratio is at or below 0.3, and that decides
                        // whether the printer is listed.
                        if (PercentBlack<=0.3) {
                            Log.d("PercentColor", DetailObj.getString("name")+" PercentBlack" + i + "=" + PercentBlack);
                            map.put("PrinterColorBlackStatus", "False");
                            LowTonerFlag = 1;
                        } else {
                            Log.d("PercentColor", DetailObj.getString("name") + " PercentBlack" + i + "=" + PercentBlack);
                            LowTonerFlag=0;
                        }

                        PercentMagenta = currentMagenta/maxMagenta;
                        map.put("ColorMagenta", decimalBandFormatter.format(PercentMagenta*100));
                        if (PercentMagenta<=0.3) {
                            Log.d("PercentColor", DetailObj.getString("name")+" PercentMagenta" + i + "=" + PercentMagenta);
                            map.put("PrinterColorMagentaStatus", "False");
                            LowTonerFlag=1;
                        } else {
                            Log.d("PercentColor", DetailObj.getString("name") + " PercentMagenta" + i + "=" + PercentMagenta);
                        }

                        PercentCyan = currentCyan/maxCyan;
                        map.put("ColorCyan", decimalBandFormatter.format(PercentCyan*100));
                        if (PercentCyan<=0.3) {
                            Log.d("PercentColor", DetailObj.getString("name")+" PercentCyan" + i + "=" + PercentCyan);
                            map.put("PrinterColorCyanStatus", "False");
                            LowTonerFlag=1;
                        } else {
                            Log.d("PercentColor", DetailObj.getString("name") + " PercentCyan" + i + "=" + PercentCyan);
                        }

                        PercentYellow = currentYellow/maxYellow;
                        map.put("ColorYellow", decimalBandFormatter.format(PercentYellow*100));
                        if (PercentYellow<=0.3) {
                            Log.d("PercentColor", DetailObj.getString("name")+" PercentYellow" + i + "=" + PercentYellow);
                            map.put("PrinterColorYellowStatus", "False");
                            LowTonerFlag= 1;
                        } else {
                            Log.d("PercentColor", DetailObj.getString("name") + " PercentYellow" + i + "=" + PercentYellow);
                        }
                        //paper tray
                        PercentPaperCassette1 = currentPaperTray2/maxPaperTray2;
                        // Cassette 1 is computed from the second tray entry. For example, 120 of
                        // 500 gives 0.24, stored as "24" and marked False. Paper levels only
                        // colour the lights; they do not decide whether a printer is listed.
                        map.put("PaperTray1", decimalBandFormatter.format(PercentPaperCassette1*100));
                        if (PercentPaperCassette1<=0.3) {
                            map.put("PrinterPaperStatusCassette1", "False");
                        }
                        // Cassette 2 follows the same rule using the third tray entry.
                        PercentPaperCassette2 = currentPaperTray3/maxPaperTray3;
                        map.put("PaperTray2", decimalBandFormatter.format(PercentPaperCassette2*100));
                        if (PercentPaperCassette2<=0.3) {
                            map.put("PrinterPaperStatusCassette2", "False");
                        }

                        // The filter reads the session's maintain type, not the intent extra, and
                        // only REFILLCOLOR lists anything. With any other type, j stays 0 and the
                        // placeholder row is shown after the loop.
                        MaintainTypeStr = session.FashPrint_MaintainType;
                        if (MaintainTypeStr.equals("REFILLCOLOR") && LowTonerFlag==1) {
                            j = j + 1;
                            // No is the 1-based position among listed printers, so the third
                            // low-toner printer gets "3" even if it was the tenth entry in page.
                            map.put("No", String.valueOf(j));
                            MyArrList.add(map);
                            Log.d("BranchName", "MyArrListsize=" + MyArrList.size());
                        }

                        // The adapter, count label and click listener are set again after every
                        // printer, so what stays on screen is the state left by the last pass,
                        // with all listed printers and the final count.
                        ListView lv = (ListView) findViewById(R.id.listViewMaintainService);
                        lv.setAdapter(new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Color2.this));
                        lv.setEnabled(true);
                        registerForContextMenu(lv);

                        TextView MaintainTypeCount = (TextView)findViewById(R.id.textViewMaintainCount);
                        MaintainTypeCount.setText(String.valueOf(j));

                        // This builder is shared by every row click until the next printer's pass
                        // replaces the listener. Each click sets the title, view and button again
                        // before showing the dialog.
                        final AlertDialog.Builder reddialog = new AlertDialog.Builder(FP_Maintain_Service_Fill_Color2.this);
                        final LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                                // A new dialog layout is inflated on every click, so red
                                // backgrounds set for one printer do not carry over to the next.
                                View layout = inflater.inflate(R.layout.custom_dialog_fastprint_branch_maintain2, (ViewGroup) findViewById(R.id.layout_root));
                                ImageView imageThumbnail = (ImageView) layout.findViewById(R.id.fullimage1);
                                imageThumbnail.setImageResource(getResources().getIdentifier("logo2", "drawable", getPackageName()));

                                final TextView txtPrinterDisplay = (TextView) layout.findViewById(R.id.txtPrinterDisplay);
                                final TextView txtPrinterWarning = (TextView) layout.findViewById(R.id.txtPrinterWarning);
                                final TextView txtPrinterStatus = (TextView) layout.findViewById(R.id.txtPrinterStatus);
                                final TextView txtToneBlackCurrent = (TextView) layout.findViewById(R.id.txtToneBlackCurrent);
                                final TextView txtToneCyanCurrent = (TextView) layout.findViewById(R.id.txtToneCyanCurrent);
                                final TextView txtToneMagentaCurrent = (TextView) layout.findViewById(R.id.txtToneMagentaCurrent);
                                final TextView txtToneYellowCurrent = (TextView) layout.findViewById(R.id.txtToneYellowCurrent);
                                final TextView txtPaperTrayCurrent1 = (TextView) layout.findViewById(R.id.txtPaperTrayCurrent1);
                                final TextView txtPaperTrayCurrent2 = (TextView) layout.findViewById(R.id.txtPaperTrayCurrent2);
                                final LinearLayout layoutbackcurrent = (LinearLayout) layout.findViewById(R.id.LayoutBackCurrent);
                                final LinearLayout layoutcyancurrent = (LinearLayout) layout.findViewById(R.id.LayoutCyanCurrent);
                                final LinearLayout layoutmagentacurrent = (LinearLayout) layout.findViewById(R.id.LayoutMagentaCurrent);
                                final LinearLayout layoutyellowcurrent = (LinearLayout) layout.findViewById(R.id.LayoutYellowCurrent);
                                final LinearLayout layoutpapercurrent1 = (LinearLayout) layout.findViewById(R.id.LayoutCassette1Current);
                                final LinearLayout layoutpapercurrent2 = (LinearLayout) layout.findViewById(R.id.LayoutCassette2Current);

                                final LinearLayout layoutprinterwarning = (LinearLayout) layout.findViewById(R.id.LayoutPrinterWarning);
                                // The position indexes MyArrList directly, and MyArrList holds
                                // only the listed printers, so the dialog shows the printer in the
                                // tapped row.
                                txtPrinterDisplay.setText(MyArrList.get(position).get("display"));
                                txtPrinterStatus.setText(MyArrList.get(position).get("status"));
                                txtPrinterWarning.setText(MyArrList.get(position).get("warningDisplay"));

                                // A non-empty warning text turns the warning panel red; the
                                // receiver stores "" when the printer has no warning.
                                if (!MyArrList.get(position).get("warningDisplay").equals("")) {
                                    layoutprinterwarning.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                }

                                DecimalFormat df = new DecimalFormat("#,###,##0");

                                //backtone
                                Double currentBlackPP = Double.valueOf(MyArrList.get(position).get("currentBlack"));
                                // Percentages are worked out again from the stored raw values. At
                                // or below 30 the panel turns red, which matches the 0.3 ratio
                                // used to list the printer. With no toner data, the stored 0 and 1
                                // give 0 %.
                                Double maxBlackPP = Double.valueOf(MyArrList.get(position).get("maxBlack"));
                                Double PercentagePP = (currentBlackPP/maxBlackPP)*100;
                                if (PercentagePP<=30) {
                                    layoutbackcurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                }
                                txtToneBlackCurrent.setText(df.format((currentBlackPP/maxBlackPP)*100) + " %");

                                //cyantone
                                Double currentCyanPP = Double.valueOf(MyArrList.get(position).get("currentCyan"));
                                // Cyan, magenta and yellow follow the same steps and threshold as
                                // black.
                                Double maxCyanPP = Double.valueOf(MyArrList.get(position).get("maxCyan"));
                                PercentagePP = (currentCyanPP/maxCyanPP)*100;
                                if (PercentagePP<=30) {
                                    layoutcyancurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                }
                                txtToneCyanCurrent.setText(df.format((currentCyanPP/maxCyanPP)*100) + " %");

                                //magentatone
                                Double currentMagentaPP = Double.valueOf(MyArrList.get(position).get("currentMagenta"));
                                Double maxMagentaPP = Double.valueOf(MyArrList.get(position).get("maxMagenta"));
                                PercentagePP = (currentMagentaPP/maxMagentaPP)*100;
                                if (PercentagePP<=30) {
                                    layoutmagentacurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                }
                                txtToneMagentaCurrent.setText(df.format((currentMagentaPP/maxMagentaPP)*100) + " %");

                                //yellowtone
                                Double currentYellowPP = Double.valueOf(MyArrList.get(position).get("currentYellow"));
                                Double maxYellowPP = Double.valueOf(MyArrList.get(position).get("maxYellow"));
                                PercentagePP = (currentYellowPP/maxYellowPP)*100;
                                if (PercentagePP<=30) {
                                    layoutyellowcurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                }
                                txtToneYellowCurrent.setText(df.format((currentYellowPP/maxYellowPP)*100) + " %");

                                // PercentPP is the tray's current count over its maximum.
                                // For example, current 120 and max 500 give 24, which is under 30,
                                // so the cassette panel turns red.
                                Double currentPaperCassette1PP = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent2"));
                                // The dialog's first cassette reads the keys ending in 2 (the
                                // second tray entry) and its second cassette reads those ending in
                                // 3, matching the list's PaperTray1 and PaperTray2 columns.
                                Double maxPaperCassette1PP = Double.valueOf(MyArrList.get(position).get("PaperTrayMax2"));
                                Log.d("Papertray1","current"+currentPaperCassette1PP.toString());
                                Log.d("Papertray1","max"+maxPaperCassette1PP.toString());
                                Double PercentPP = (currentPaperCassette1PP/maxPaperCassette1PP)*100;
                                Log.d("Papertray1","Percent"+PercentPP.toString());
                                if (PercentPP<=30) {
                                    layoutpapercurrent1.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                }
                                txtPaperTrayCurrent1.setText(df.format(PercentPP) + " %");

                                Double currentPaperCassette2PP = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent3"));
                                Double maxPaperCassette2PP = Double.valueOf(MyArrList.get(position).get("PaperTrayMax3"));
                                PercentPP = (currentPaperCassette2PP/maxPaperCassette2PP)*100;
                                if (PercentPP<=30) {
                                    layoutpapercurrent2.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                }
                                txtPaperTrayCurrent2.setText(df.format(PercentPP) + " %");

                                reddialog.setIcon(android.R.drawable.btn_star_big_on);
                                // Colons in the name become line breaks in the title, so
                                // "North:Floor 2" shows on two lines.
                                String alertbranchname=MyArrList.get(position).get("name").replace(":","\n");
                                reddialog.setTitle(alertbranchname);
                                reddialog.setView(layout);
                                // The OK button only closes the dialog; nothing else is changed.
                                reddialog.setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                reddialog.create();
                                reddialog.show();

                            }
                        });

                    }

                    // The progress dialog is closed only after every page entry has been
                    // processed.
                    PD.dismiss();
                    // When no printer is listed, the list is replaced by one "No data" row whose
                    // empty status values show red lights. The list is disabled so that row does
                    // not open the detail dialog, which reads toner keys the placeholder lacks.
                    if (j==0) {
                        MyArrList = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=", "No Data");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("No", "");
                        map.put("name", "No data");
                        map.put("PaperTray1", "");
                        map.put("PaperTray2", "");
                        map.put("PrinterPaperStatusCassette1", "");
                        map.put("PrinterPaperStatusCassette2", "");
                        map.put("PrinterColorBlackStatus", "");
                        map.put("PrinterColorCyanStatus", "");
                        map.put("PrinterColorMagentaStatus", "");
                        map.put("PrinterColorYellowStatus", "");
                        MyArrList.add(map);

                        ListView lv = (ListView) findViewById(R.id.listViewMaintainService);
                        lv.setAdapter(new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Color2.this));
                        lv.setEnabled(false);
                        registerForContextMenu(lv);
                    }

                } catch (JSONException e) {
                    // A parse failure is shown as a toast with the exception message. PD is not
                    // dismissed on this path, so it stays until the 60-second timer or onDestroy
                    // closes it.
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Maintain_Service_Fill_Color2.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }

            } else if (returnWebService.equals("IpsLog")) {

                // The visit-log response needs no handling beyond this log line.
                Log.d("IpsLog Record", "IpsLog Recorded");

            } else {
                Log.d("Error25","Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }

}
