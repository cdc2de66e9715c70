/*
 * Shows one maintenance list: printers in the session's country that need toner, built from
 * today's printer report. onCreate sends the first report request, shows a progress dialog and
 * starts a 60-second timer that closes the dialog. onResume registers MyReceiver for local
 * "IPSWebService" broadcasts and schedules m_Runnable to request the report again every minute;
 * onPause undoes both. MyReceiver turns the JSON "page" array into one string map per printer and
 * keeps only the printers whose toner is low. The list adapter and the item-click dialog both read
 * those maps from MyArrList, the one piece of state that parsing and display share.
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

/**
 * An activity whose list content comes only from broadcast replies to the report request, so the
 * list stays empty until the first "MaintainServiceDetail" reply is parsed.
 */
public class FP_Maintain_Service_Fill_Color extends AppCompatActivity {
    /**
     * The blocking "Connecting server" dialog. It is dismissed by the first report reply, by the
     * 60-second timer, or by onDestroy, whichever comes first.
     */
    ProgressDialog PD;
    /**
     * A 60-second timeout started in onCreate and cancelled in onDestroy. It only closes PD if no
     * reply has closed it yet.
     */
    CountDownTimer mCount1;
    /**
     * A static flag, so its value is shared by every instance of this screen. The timer only
     * dismisses the dialog while it is true.
     */
    static boolean active = true;
    /**
     * Created once in onCreate and reused for every register and unregister pair in onResume and
     * onPause, so both calls act on the same object.
     */
    MyReceiver myReceiverObj;
    /**
     * Recreated on every parsed reply alongside MyArrList, but nothing in this class reads it.
     */
    ArrayList<HashMap<String, String>> MyArrList0;
    /**
     * One map of string values per listed printer, with keys such as "No", "name", the four color
     * percentages and the status flags. It is replaced on each reply. The adapter reads this field
     * on every call rather than keeping a copy, so assigning a new list changes what any existing
     * adapter shows.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * First set from the "MAINTAINTYPE" intent extra to choose the heading. During parsing it is
     * overwritten with session.FashPrint_MaintainType, and that value decides which rows are kept.
     */
    String MaintainTypeStr = "";

    /**
     * Created on the main thread in the field initializer, so the runnable it posts runs on the UI
     * thread and can show toasts.
     */
    private Handler mHandler = new Handler();
    /**
     * A self-rescheduling refresh: each run requests today's report again and posts itself 60000
     * ms later, so there is about one request a minute while the screen is resumed.
     */
    private final Runnable m_Runnable = new Runnable()
    {
        public void run()

        {
            // The date is rebuilt on every run, so a screen left open past midnight asks for the
            // new day's report on its next refresh.
            Calendar objCal = Calendar.getInstance();
            //Object for Format Day,Month,Year
            SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String currentStr = mDateFormat.format(objCal.getTime());
            SimpleDateFormat dformat = new SimpleDateFormat("dd");
            String currentday = dformat.format(objCal.getTime());
            SimpleDateFormat mformat = new SimpleDateFormat("MM");
            String currentmonth = mformat.format(objCal.getTime());
            SimpleDateFormat cformat = new SimpleDateFormat("yyyy");
            String currentyear = cformat.format(objCal.getTime());
            //StartWebService
            String strBuilder = "https://www.device-monitor.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            // Start and end date are both today, written as four-digit year, then two-digit month,
            // then two-digit day, joined by hyphens. The report therefore always covers exactly
            // one day.
            strBuilder += "?startDate=" + currentyear + "-" + currentmonth +"-" + currentday;
            strBuilder += "&"+ "endDate=" + currentyear + "-" + currentmonth +"-" + currentday ;
            // The tag "MaintainServiceDetail" is what MyReceiver matches against the "return"
            // extra to know that a broadcast carries this report.
            MyUtilities.StartWebService(FP_Maintain_Service_Fill_Color.this,strBuilder , "MaintainServiceDetail") ;
            // The toast shows the session timestamp as it stands when the request is sent, before
            // this run's reply has been handled.
            Toast.makeText(FP_Maintain_Service_Fill_Color.this, "Updated :" + session.FashPrint_UpdateTimeStamp, Toast.LENGTH_SHORT).show();
            // Re-posting from inside run() keeps the cycle going. Only removeCallbacks in onPause,
            // on Home or on Back stops it.
            mHandler.postDelayed(m_Runnable,60000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__maintain__service__fill__color);
        //Get Version Name from this app
        PackageInfo pInfo = null;
        // The app's own version name is read so the toolbar title can show it in brackets.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pInfo.versionName;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is the fixed text followed by the version name in square brackets.
        toolbar.setTitle("MIS FastPrint Overview[" + versionName + "]");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        Intent intent = getIntent();
        // The extra may be missing. Every comparison below checks for null first, so a missing
        // extra just leaves the heading and the update label unset.
        MaintainTypeStr=intent.getStringExtra("MAINTAINTYPE");
        TextView textMaintainType = (TextView)findViewById( R.id.textViewMaintainType );
        // Maps each known type code to a readable heading. An unknown code leaves the heading as
        // the layout defines it.
        if (MaintainTypeStr != null && MaintainTypeStr.equals("PAPERJAM") ){
            textMaintainType.setText("Paper Jam");
        }else if (MaintainTypeStr != null && MaintainTypeStr.equals("FILLPAPER") ){
            textMaintainType.setText("Fill Paper");
        }else if (MaintainTypeStr != null && MaintainTypeStr.equals("CONNECTIONLOSS") ){
            textMaintainType.setText("Connection Loss");
        }else if (MaintainTypeStr != null && MaintainTypeStr.equals("REFILLCOLOR") ){
            textMaintainType.setText("Refill Color");
        }

        // The "Updated" label is filled only when a maintain type was passed in.
        if (MaintainTypeStr != null) {
            TextView txtUpdate  = (TextView) findViewById(R.id.txtUpdate);
            txtUpdate.setText("Updated :"+ session.FashPrint_UpdateTimeStamp);
        }

        // Built here, before onResume, so the receiver exists when onResume registers it.
        myReceiverObj = new MyReceiver() ;
        Calendar objCal = Calendar.getInstance();
        //Object for Format Day,Month,Year
        SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String currentStr = mDateFormat.format(objCal.getTime());
        SimpleDateFormat dformat = new SimpleDateFormat("dd");
        String currentday = dformat.format(objCal.getTime());
        SimpleDateFormat mformat = new SimpleDateFormat("MM");
        String currentmonth = mformat.format(objCal.getTime());
        SimpleDateFormat cformat = new SimpleDateFormat("yyyy");
        String currentyear = cformat.format(objCal.getTime());
        //StartWebService
        String strBuilder = "https://www.device-monitor.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        strBuilder += "?startDate=" + currentyear + "-" + currentmonth +"-" + currentday;
        strBuilder += "&"+ "endDate=" + currentyear + "-" + currentmonth +"-" + currentday ;
        // The first request is sent at once, while the periodic refresh only starts 60 s after
        // onResume. Without this call the list would stay empty for the first minute.
        MyUtilities.StartWebService(this,strBuilder , "MaintainServiceDetail") ;

        // The dialog is shown after the request is sent. The receiver dismisses it when the reply
        // arrives; if no reply comes, the timer below does.
        PD = ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // 60000 ms in total with 1000 ms ticks. The ticks do nothing; only onFinish matters.
        mCount1 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // The dialog is closed only if the flag is set and the dialog is still showing, so
                // a dialog already closed by the reply is left alone.
                if (active) {
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                    }
                }
            }
        }.start();
    }

    /**
     * Runs on every return to the foreground. It logs a page visit, restarts the minute refresh
     * and re-registers the receiver, in the reverse of what onPause tears down.
     */
    @Override
    protected void onResume() {
        //IPS Log
        String hostWSName = getResources().getString(R.string.hostWSName);
        // The agent id and code come from string resources and are sent with each page log entry.
        String agentId = getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);
        // The query carries the app name, the fixed page name and the user's employee id and
        // account from session.
        String strBuilder = hostWSName + "/ws/api/IPS/AppLog/";
        strBuilder += "?AppName=" + getResources().getString(R.string.app_name2);
        strBuilder += "&PageName=" + "FP_Maintain_Service_Fill_Color";
        strBuilder += "&EmpId=" + session.EmpId;
        strBuilder += "&Account=" +session.UserAccount;
        strBuilder += "&agentid=" +agentId;
        strBuilder += "&agentcode=" +agentCode;
        // Its reply comes back with the "IpsLog" tag, which MyReceiver only writes to the log.
        MyUtilities.StartWebServiceJavaNet(this, strBuilder, "IpsLog");
        // The first refresh runs 60 s after resuming; the immediate request is the one sent in
        // onCreate.
        mHandler.postDelayed(m_Runnable,60000);
        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // The receiver is registered only while the screen is resumed, so any reply that arrives
        // while it is paused is not handled.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter) ;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the minute refresh so no requests are sent while the screen is hidden.
        mHandler.removeCallbacks(m_Runnable);
        // Pairs with the register call in onResume. Each pause must follow a resume, or this call
        // would find no registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timeout and the progress dialog end with this screen, so neither outlives it.
        mCount1.cancel();
        // The dialog may already be closed by a reply or by the timer, so it is checked before
        // dismissing.
        if (PD != null && PD.isShowing()) {
            PD.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle button activities
        switch (item.getItemId()) {
            // The toolbar back arrow stops the refresh before finishing, the same as the Back key.
            case android.R.id.home:
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return true ;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled here instead of by super. It stops the refresh and finishes the
        // activity.
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }

    /**
     * Sizes a ListView to the full height of all its rows, for a list inside a scrolling parent.
     * Example: three rows measuring 100 px with a 2 px divider give 300 + 2 × (3 − 1) = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        View view = null;
        if (listAdapter == null) {
            return;
        }
        // The width is turned into a measure spec with UNSPECIFIED mode, and that value is used
        // both for the first row's layout params and as the width spec when measuring.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        // Every adapter row is measured in turn, adding its height to the total.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row's view is passed back as convertView, so adapters that recycle
            // views reuse a single view for all the measuring.
            view = listAdapter.getView(i, view, listView);
            // Only the first view gets layout params. Later iterations reuse that same view when
            // the adapter recycles it.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows, so there is one fewer than the number of rows.
        params.height = totalHeight +(listView.getDividerHeight() * (listAdapter.getCount() -1));
        listView.setLayoutParams(params);
    }

    /**
     * Holds the row's ten views after one lookup, so a recycled row skips the findViewById calls.
     * It is kept in the row view's tag.
     */
    static class ViewHolder{
        TextView txtAgencyNo ;
        TextView txtAgencyName ;
        TextView txtAmount1 ;
        TextView txtAmount2 ;
        TextView txtAmount3 ;
        TextView txtAmount4 ;
        GifMovieView imageView1 ;
        GifMovieView imageView2 ;
        GifMovieView imageView3 ;
        GifMovieView imageView4 ;
    }

    /**
     * Adapter over MyArrList: each row shows a number, a name, four toner percentages and four
     * colored status lights.
     */
    public class ImageAdapterCustomerBranch2 extends BaseAdapter {
        private Context context;

        public ImageAdapterCustomerBranch2(Context c) {
            context = c;
        }

        public int getCount() {
            // The count comes from the current MyArrList field, so a new list assigned during
            // parsing takes effect on the adapter's next call.
            return MyArrList.size();
        }

        public Object getItem(int position) {
            // Returns the position rather than the row's map. The click handler reads MyArrList by
            // position directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The inflater comes from the context given to the constructor, which here is always
            // the activity.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is only inflated when there is no view to recycle. Otherwise the
            // holder saved in the tag supplies the views.
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.column_fastprint_branch_maintain_fill_color, null);
                viewHolder = new ViewHolder();
                viewHolder.txtAgencyNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
                viewHolder.txtAgencyName = (TextView) convertView.findViewById(R.id.ColAgencyName);
                viewHolder.txtAmount1 = (TextView) convertView.findViewById(R.id.ColAmount1);
                viewHolder.txtAmount2 = (TextView) convertView.findViewById(R.id.ColAmount2);
                viewHolder.txtAmount3 = (TextView) convertView.findViewById(R.id.ColAmount3);
                viewHolder.txtAmount4 = (TextView) convertView.findViewById(R.id.ColAmount4);
                viewHolder.imageView1 = (GifMovieView) convertView.findViewById(R.id.ColImg1);
                viewHolder.imageView2 = (GifMovieView) convertView.findViewById(R.id.ColImg2);
                viewHolder.imageView3 = (GifMovieView) convertView.findViewById(R.id.ColImg3);
                viewHolder.imageView4 = (GifMovieView) convertView.findViewById(R.id.ColImg4);
                convertView.setTag(viewHolder);
            }
            else {
                // Only views created in the branch above carry a ViewHolder tag, so a recycled
                // view always has one.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each map must hold "No", "name", the four Color keys and the four
            // PrinterColor...Status keys; the placeholder rows built in the receiver set these to
            // "" or "No data".
            viewHolder.txtAgencyNo.setText(MyArrList.get(position).get("No"));
            viewHolder.txtAgencyName.setText(MyArrList.get(position).get("name"));
            // The stored value is already rounded by the receiver, for example "30", so the row
            // shows "30 %". A placeholder row shows just " %".
            viewHolder.txtAmount1.setText(MyArrList.get(position).get("ColorBlack") + " %");
            viewHolder.txtAmount2.setText(MyArrList.get(position).get("ColorCyan") + " %");
            viewHolder.txtAmount3.setText(MyArrList.get(position).get("ColorMagenta") + " %");
            viewHolder.txtAmount4.setText(MyArrList.get(position).get("ColorYellow") + " %");

            // The size is forced to 40 by 40 on every bind, so a recycled row cannot keep another
            // size.
            viewHolder.imageView1.getLayoutParams().height = 40;
            viewHolder.imageView1.getLayoutParams().width = 40;
            // Only the exact string "True" gives the green light. "False" and the placeholder's ""
            // both give red.
            if (MyArrList.get(position).get("PrinterColorBlackStatus").equals("True"))
            {
                viewHolder.imageView1.setMovieResource(R.drawable.alert_light_green);
            }else{
                viewHolder.imageView1.setMovieResource(R.drawable.alert_light_red);
            }
            viewHolder.imageView2.getLayoutParams().height = 40;
            viewHolder.imageView2.getLayoutParams().width = 40;
            if (MyArrList.get(position).get("PrinterColorCyanStatus").equals("True"))
            {
                viewHolder.imageView2.setMovieResource(R.drawable.alert_light_green);
            }else{
                viewHolder.imageView2.setMovieResource(R.drawable.alert_light_red);
            }
            viewHolder.imageView3.getLayoutParams().height = 40;
            viewHolder.imageView3.getLayoutParams().width = 40;
            if (MyArrList.get(position).get("PrinterColorMagentaStatus").equals("True"))
            {
                viewHolder.imageView3.setMovieResource(R.drawable.alert_light_green);
            }else{
                viewHolder.imageView3.setMovieResource(R.drawable.alert_light_red);
            }
            viewHolder.imageView4.getLayoutParams().height = 40;
            viewHolder.imageView4.getLayoutParams().width = 40;
            if (MyArrList.get(position).get("PrinterColorYellowStatus").equals("True"))
            {
                viewHolder.imageView4.setMovieResource(R.drawable.alert_light_green);
            }else{
                viewHolder.imageView4.setMovieResource(R.drawable.alert_light_red);
            }
            return convertView;
        }

    }

    /**
     * Handles every reply broadcast by its "return" tag: "MaintainServiceDetail" rebuilds the
     * list, "IpsLog" is only logged, and any other tag is logged as unknown.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "return" holds the request tag, and "data" holds the reply body as a JSON string.
            String  intentReturn = intent.getStringExtra("return") ;
            String  intentRetData = intent.getStringExtra("data") ;
            if (intentReturn.equals("MaintainServiceDetail")) {
                try {
                    // The progress dialog is closed as soon as a report reply arrives, before
                    // parsing, so a parse failure does not leave it showing.
                    PD.dismiss();
                    Log.d("returnData:", intentReturn +":"+intentRetData);
                    // The body must be a JSON object with a "page" array. If that array is
                    // missing, a JSONException skips straight to the catch below and the lists are
                    // not reset.
                    JSONObject jsonObjMain = new JSONObject(intentRetData);
                    JSONArray jsonArray = jsonObjMain.getJSONArray("page");
                    // Both lists are replaced before the page is read, so rows from an earlier
                    // reply never mix with this one.
                    MyArrList0 = new ArrayList<HashMap<String, String>>();
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    // An empty page only shows the "No Branch Data" toast. The list view itself is
                    // not rebound here.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(FP_Maintain_Service_Fill_Color.this, "No Branch Data", Toast.LENGTH_LONG).show();
                    } else {
                        if (jsonArray.length() > 0) {
                            Log.d("ValueGraphTag", "DataArray=" + jsonArray.length());
                            // Counts the rows kept for display. It numbers them from 1 and
                            // supplies the count label.
                            int local_count = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject pageObject = jsonArray.getJSONObject(i) ;
                                // Every page entry must hold a "printer" object. If one is
                                // missing, a JSONException ends the whole loop and the catch shows
                                // the message.
                                JSONObject myprinterObject = pageObject.getJSONObject("printer");
                                Log.d("debug", "tablePage=" + pageObject.getString("name"));
                                // The defaults current 0 and max 1 give a 0 % level, so a printer
                                // with no readable toner data is treated as empty on all four
                                // colors.
                                double currentBlack = 0.0 ;
                                double maxBlack = 1.0 ;
                                double currentMagenta = 0.0 ;
                                double maxMagenta = 1.0 ;
                                double currentCyan = 0.0 ;
                                double maxCyan = 1.0 ;
                                double currentYellow = 0.0 ;
                                double maxYellow = 1.0 ;
                                // All eight toner values are read in one try. If any field fails,
                                // the catch resets all eight, so values read before the failure
                                // are thrown away as well.
                                try {
                                    JSONObject tonerObject = myprinterObject.getJSONObject("toner");
                                    currentBlack = tonerObject.getDouble("currentBlack");
                                    maxBlack = tonerObject.getDouble("maxBlack");
                                    currentMagenta = tonerObject.getDouble("currentMagenta");
                                    maxMagenta = tonerObject.getDouble("maxMagenta");
                                    currentCyan = tonerObject.getDouble("currentCyan");
                                    maxCyan = tonerObject.getDouble("maxCyan");
                                    currentYellow = tonerObject.getDouble("currentYellow");
                                    maxYellow = tonerObject.getDouble("maxYellow");
                                } catch (Exception e) {
                                    currentBlack = 0.0 ;
                                    currentMagenta = 0.0 ;
                                    currentCyan = 0.0 ;
                                    currentYellow = 0.0 ;
                                    maxYellow = 1.0 ;
                                    maxBlack = 1.0 ;
                                    maxMagenta = 1.0 ;
                                    maxCyan = 1.0 ;
                                }
                                // All of one printer's values are stored as strings in this map,
                                // which becomes a row in MyArrList if the printer qualifies.
                                HashMap<String, String> MyHashMap = new HashMap<String, String>();
                                // Each text field is read on its own, so a missing field becomes
                                // "" without affecting the others.
                                try {
                                    MyHashMap.put("name", pageObject.getString("name"));
                                }catch (Exception e) {
                                    MyHashMap.put("name", "");
                                }
                                try {
                                    MyHashMap.put("status", myprinterObject.getString("status"));
                                }catch (Exception e) {
                                    MyHashMap.put("status", "");
                                }
                                try {
                                    MyHashMap.put("display", myprinterObject.getString("display"));
                                }catch (Exception e) {
                                    MyHashMap.put("display", "");
                                }
                                try {
                                    MyHashMap.put("warningDisplay", myprinterObject.getString("warningDisplay"));
                                }catch (Exception e) {
                                    MyHashMap.put("warningDisplay", "");
                                }
                                try {
                                    MyHashMap.put("statistic", myprinterObject.getString("statistic"));
                                }catch (Exception e) {
                                    MyHashMap.put("statistic", "");
                                }
                                // Raw toner values are kept as strings so the click dialog can
                                // rebuild the percentages with Double.valueOf.
                                MyHashMap.put("maxCyan", String.valueOf(maxCyan));
                                MyHashMap.put("currentCyan", String.valueOf(currentCyan));
                                MyHashMap.put("maxMagenta", String.valueOf(maxMagenta));
                                MyHashMap.put("currentMagenta", String.valueOf(currentMagenta));
                                MyHashMap.put("maxYellow", String.valueOf(maxYellow));
                                MyHashMap.put("currentYellow", String.valueOf(currentYellow));
                                MyHashMap.put("maxBlack", String.valueOf(maxBlack));
                                MyHashMap.put("currentBlack", String.valueOf(currentBlack));
                                //PaperTray(1)
                                double CurrentPT1 = 0.0 ;
                                // The tray values default to current 0 over max 1, which is 0 %
                                // for any tray that is never read.
                                double MaxPT1 = 1.0 ;
                                double CurrentPT2 = 0.0 ;
                                double MaxPT2 = 1.0 ;
                                double CurrentPT3 = 0.0 ;
                                double MaxPT3 = 1.0 ;
                                // Up to three trays are read, each in its own try, so a short
                                // array only defaults the trays it lacks.
                                try {
                                    JSONArray MyArrPaperTray = myprinterObject.getJSONArray("paperTray");
                                    //Setup Hash Map For PaperTray
                                    try {
                                        // For tray 1, "paperType" is read with getString, so a
                                        // missing type sends tray 1 into its outer catch. That
                                        // catch overwrites the max and current strings with "500"
                                        // and "0", but the tray name stays stored.
                                        JSONObject myPaperTrayObject = MyArrPaperTray.getJSONObject(0);
                                        MyHashMap.put("PaperTrayName1", myPaperTrayObject.getString("name"));
                                        // If "max" is missing, a capacity of 500 is used; if
                                        // "current" is missing, a level of 0 is used. Both the
                                        // number and its string form are set to match.
                                        try {
                                            MaxPT1 = myPaperTrayObject.getDouble("max");
                                            MyHashMap.put("PaperTrayMax1", myPaperTrayObject.getString("max"));
                                        }catch (Exception e) {
                                            MaxPT1 = 500.0;
                                            MyHashMap.put("PaperTrayMax1", "500");
                                        }
                                        try {
                                            CurrentPT1 = myPaperTrayObject.getDouble("current");
                                            MyHashMap.put("PaperTrayCurrent1", myPaperTrayObject.getString("current"));
                                        }catch (Exception e) {
                                            CurrentPT1 = 0.0;
                                            MyHashMap.put("PaperTrayCurrent1", "0");
                                        }
                                        // Trays 2 and 3 use optString instead, which returns ""
                                        // for a missing key, so a missing paper type there does
                                        // not discard the tray's levels.
                                        MyHashMap.put("PaperTrayPaperType1", myPaperTrayObject.getString("paperType"));
                                    }catch (Exception e) {
                                        MyHashMap.put("PaperTrayMax1", "500");
                                        MyHashMap.put("PaperTrayCurrent1", "0");
                                        MyHashMap.put("PaperTrayPaperType1", "");
                                    }
                                    try {
                                        // If the array has fewer than two entries this throws, and
                                        // the catch stores the string defaults. MaxPT2 then stays
                                        // 1.0 and CurrentPT2 stays 0.0, so cassette 1 works out to
                                        // 0 % and is flagged "False".
                                        JSONObject myPaperTrayObject = MyArrPaperTray.getJSONObject(1);
                                        MyHashMap.put("PaperTrayName2", myPaperTrayObject.getString("name"));
                                        try {
                                            MaxPT2 = myPaperTrayObject.getDouble("max");
                                            MyHashMap.put("PaperTrayMax2", myPaperTrayObject.getString("max"));
                                        }catch (Exception e) {
                                            MaxPT2 = 500.0;
                                            MyHashMap.put("PaperTrayMax2", "500");
                                        }
                                        try {
                                            CurrentPT2 = myPaperTrayObject.getDouble("current");
                                            MyHashMap.put("PaperTrayCurrent2", myPaperTrayObject.getString("current"));
                                        }catch (Exception e) {
                                            CurrentPT2 = 0.0;
                                            MyHashMap.put("PaperTrayCurrent2", "0");
                                        }
                                        // optString returns "" for an absent "paperType", so this
                                        // line cannot throw.
                                        MyHashMap.put("PaperTrayPaperType2", myPaperTrayObject.optString("paperType"));
                                    }catch (Exception e) {
                                        MyHashMap.put("PaperTrayMax2", "500");
                                        MyHashMap.put("PaperTrayCurrent2", "0");
                                        MyHashMap.put("PaperTrayPaperType2", "");
                                    }
                                    try {
                                        JSONObject myPaperTrayObject = MyArrPaperTray.getJSONObject(2);
                                        MyHashMap.put("PaperTrayName3", myPaperTrayObject.getString("name"));
                                        try {
                                            MaxPT3 = myPaperTrayObject.getDouble("max");
                                            MyHashMap.put("PaperTrayMax3", myPaperTrayObject.getString("max"));
                                        }catch (Exception e) {
                                            MaxPT3 = 500.0;
                                            MyHashMap.put("PaperTrayMax3", "500");
                                        }
                                        try {
                                            CurrentPT3 = myPaperTrayObject.getDouble("current");
                                            MyHashMap.put("PaperTrayCurrent3", myPaperTrayObject.getString("current"));
                                        }catch (Exception e) {
                                            CurrentPT3 = 0.0;
                                            MyHashMap.put("PaperTrayCurrent3", "0");
                                            Log.d("Percent", "[" + i + "]= " + e.getMessage());
                                        }
                                        MyHashMap.put("PaperTrayPaperType3", myPaperTrayObject.optString("paperType"));
                                    }catch (Exception e) {
                                        MyHashMap.put("PaperTrayMax3", "500");
                                        MyHashMap.put("PaperTrayCurrent3", "0");
                                        MyHashMap.put("PaperTrayPaperType3", "");
                                    }
                                }catch (Exception e) {
                                    // With no "paperTray" array, the string keys of all three
                                    // trays get the 500 and 0 defaults, and the tray 2 and 3
                                    // capacities become 500. Their current values are 0, so both
                                    // cassettes come out at 0 %.
                                    MaxPT2 = 500.0;
                                    MaxPT3 = 500.0;
                                    MyHashMap.put("PaperTrayMax1", "500");
                                    MyHashMap.put("PaperTrayCurrent1", "0");
                                    MyHashMap.put("PaperTrayPaperType1", "");
                                    MyHashMap.put("PaperTrayMax2", "500");
                                    MyHashMap.put("PaperTrayCurrent2", "0");
                                    MyHashMap.put("PaperTrayPaperType2", "");
                                    MyHashMap.put("PaperTrayMax3", "500");
                                    MyHashMap.put("PaperTrayCurrent3", "0");
                                    MyHashMap.put("PaperTrayPaperType3", "");
                                    CurrentPT3 = 0.0;
                                }

                                // Every flag starts as "True" and is only set to "False" by the
                                // threshold checks below, so each flag is always present in the
                                // map.
                                MyHashMap.put("PrinterPaperStatusCassette1", "True");
                                MyHashMap.put("PrinterPaperStatusCassette2", "True");
                                MyHashMap.put("PrinterColorBlackStatus", "True");
                                MyHashMap.put("PrinterColorCyanStatus", "True");
                                MyHashMap.put("PrinterColorMagentaStatus", "True");
                                MyHashMap.put("PrinterColorYellowStatus", "True");

                                // The pattern rounds to a whole number and groups thousands with
                                // commas, for example 30.4 becomes "30".
                                DecimalFormat formatter = new DecimalFormat("#,###,##0");

                                // "False" once any toner level is at or below 30 %
                                String ColorStatus;
                                // Example: current 120 with max 400 gives 0.3, which is at the
                                // threshold, so black turns "False" and the row shows "30".
                                // Current 121 gives 0.3025, which stays "True" and shows "30".
                                Double PercentBlack = (currentBlack / maxBlack);
                                MyHashMap.put("ColorBlack", formatter.format(PercentBlack * 100 ));
                                // Black is the only check that sets ColorStatus in both branches.
                                // The later colors can only set it to "False", so their order
                                // keeps the result of the any-color rule.
                                if (PercentBlack <= 0.3) {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentBlack" + i + "=" + PercentBlack);
                                    MyHashMap.put("PrinterColorBlackStatus", "False");
                                    ColorStatus = "False";
                                } else {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentBlack" + i + "=" + PercentBlack);
                                    ColorStatus = "True";
                                }
                                // The threshold is the same 0.3 for magenta, cyan and yellow. Each
                                // one sets its own flag and can turn ColorStatus to "False".
                                Double PercentMagenta = (currentMagenta / maxMagenta);
                                MyHashMap.put("ColorMagenta", formatter.format(PercentMagenta * 100 ));
                                if (PercentMagenta <= 0.3) {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentMagenta" + i + "=" + PercentMagenta);
                                    MyHashMap.put("PrinterColorMagentaStatus", "False");
                                    ColorStatus = "False";
                                } else {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentMagenta" + i + "=" + PercentMagenta);
                                }
                                Double PercentCyan = (currentCyan / maxCyan);
                                MyHashMap.put("ColorCyan", formatter.format(PercentCyan * 100 ));
                                if (PercentCyan <= 0.3) {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentCyan" + i + "=" + PercentCyan);
                                    MyHashMap.put("PrinterColorCyanStatus", "False");
                                    ColorStatus = "False";
                                } else {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentCyan" + i + "=" + PercentCyan);
                                }
                                Double PercentYellow = (currentYellow / maxYellow);
                                MyHashMap.put("ColorYellow", formatter.format(PercentYellow * 100 ));
                                if (PercentYellow <= 0.3) {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentYellow" + i + "=" + PercentYellow);
                                    MyHashMap.put("PrinterColorYellowStatus", "False");
                                    ColorStatus = "False";
                                } else {
                                    Log.d("PercentColor", pageObject.getString("name") + " PercentYellow" + i + "=" + PercentYellow);
                                }
                                // Cassettes 1 and 2 are the paper trays at index 1 and 2
                                Double Percent1 = (CurrentPT2 / MaxPT2);
                                // The percentage is stored already rounded. The cassette flag
                                // starts "True" above and turns "False" at or below 30 %.
                                MyHashMap.put("PaperTray1", formatter.format(Percent1 * 100));
                                if (Percent1 <= 0.3) {
                                    MyHashMap.put("PrinterPaperStatusCassette1", "False");
                                }
                                // The default max of 1.0 avoids dividing by zero when the tray is
                                // never read.
                                Double Percent2 = (CurrentPT3 / MaxPT3);
                                MyHashMap.put("PaperTray2", formatter.format(Percent2 * 100));
                                if (Percent2 <= 0.3) {
                                    MyHashMap.put("PrinterPaperStatusCassette2", "False");
                                }

                                // This reads the type from session for each printer. The value
                                // from the intent extra is replaced, and session decides which
                                // rows are kept.
                                MaintainTypeStr = session.FashPrint_MaintainType;
                                // A printer is listed only under the refill type and only when at
                                // least one toner is at or below 30 %. Under any other type no
                                // rows are added, and the placeholder below is shown.
                                if (MaintainTypeStr.equals("REFILLCOLOR") && ColorStatus.equals("False")) {
                                    local_count += 1;
                                    // Numbers are given in page order from 1, skipping printers
                                    // that were not kept, so "No" matches the row's place in the
                                    // list.
                                    MyHashMap.put("No", String.valueOf(local_count));
                                    MyArrList.add(MyHashMap);
                                }
                                //Setup ListView
                                ListView listView = (ListView) findViewById(R.id.listViewMaintainService);
                                // The adapter and the click listener are set again on every loop
                                // pass. After the last pass the list shows every kept row, and the
                                // label holds the final count.
                                ImageAdapterCustomerBranch2 webAdapter = new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Color.this);
                                listView.setAdapter(webAdapter);
                                listView.setEnabled(true);
                                // The label shows the count of printers kept so far, which is the
                                // total once the loop ends.
                                TextView quantity = (TextView) findViewById(R.id.textViewMaintainCount);
                                quantity.setText(String.valueOf(local_count));
                                //on click item
                                final AlertDialog.Builder imageDialog = new AlertDialog.Builder(FP_Maintain_Service_Fill_Color.this);
                                // The builder and the inflater are final so the click listener can
                                // use them. The same builder is shared by every click for this
                                // binding.
                                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                // The click position indexes MyArrList directly, which works
                                // because the list shows exactly that list in order.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {

                                        // The dialog layout is inflated fresh on each click, so
                                        // colors set for one printer do not carry over to the
                                        // next.
                                        View layout = inflater.inflate(R.layout.custom_dialog_fastprint_branch_maintain2,
                                                (ViewGroup) findViewById(R.id.layout_root));

                                        ImageView image = (ImageView) layout.findViewById(R.id.fullimage1);
                                        image.setImageResource(getResources().getIdentifier("logo2", "drawable", getPackageName()));

                                        TextView txtPrinterDisplay = (TextView) layout.findViewById(R.id.txtPrinterDisplay);
                                        TextView txtPrinterWarning = (TextView) layout.findViewById(R.id.txtPrinterWarning);
                                        TextView txtPrinterStatus = (TextView) layout.findViewById(R.id.txtPrinterStatus);
                                        TextView txtToneB = (TextView) layout.findViewById(R.id.txtToneBlackCurrent);
                                        TextView txtToneC = (TextView) layout.findViewById(R.id.txtToneCyanCurrent);
                                        TextView txtToneM = (TextView) layout.findViewById(R.id.txtToneMagentaCurrent);
                                        TextView txtToneY = (TextView) layout.findViewById(R.id.txtToneYellowCurrent);
                                        TextView txtTray1 = (TextView) layout.findViewById(R.id.txtPaperTrayCurrent1);
                                        TextView txtTray2 = (TextView) layout.findViewById(R.id.txtPaperTrayCurrent2);
                                        LinearLayout layoutBlack = (LinearLayout) layout.findViewById(R.id.LayoutBackCurrent);
                                        LinearLayout layoutCyan = (LinearLayout) layout.findViewById(R.id.LayoutCyanCurrent);
                                        LinearLayout layoutMagenta = (LinearLayout) layout.findViewById(R.id.LayoutMagentaCurrent);
                                        LinearLayout layoutYellow = (LinearLayout) layout.findViewById(R.id.LayoutYellowCurrent);
                                        LinearLayout layoutCassette1 = (LinearLayout) layout.findViewById(R.id.LayoutCassette1Current);
                                        LinearLayout layoutCassette2 = (LinearLayout) layout.findViewById(R.id.LayoutCassette2Current);
                                        LinearLayout layoutWarning = (LinearLayout) layout.findViewById(R.id.LayoutPrinterWarning);

                                        // These three strings are never null in kept rows, because
                                        // each was set to "" when its field was missing.
                                        txtPrinterStatus.setText(MyArrList.get(position).get("status"));
                                        txtPrinterDisplay.setText(MyArrList.get(position).get("display"));
                                        txtPrinterWarning.setText(MyArrList.get(position).get("warningDisplay"));
                                        //set Warning color
                                        if (!MyArrList.get(position).get("warningDisplay").equals("")) {
                                            // Any non-empty warning text paints the warning area
                                            // red.
                                            layoutWarning.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                        }
                                        // Percentages are rebuilt from the stored raw values
                                        // rather than the rounded strings, using the same rounding
                                        // pattern as the row.
                                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                                        // Example: currentBlack "120.0" and maxBlack "400.0" give
                                        // 30, which is at or below 30, so the black area turns red
                                        // and shows "30 %".
                                        Double CurrentBack = Double.valueOf(MyArrList.get(position).get("currentBlack"));
                                        Double MaxBack = Double.valueOf(MyArrList.get(position).get("maxBlack"));
                                        Double PercentBlack =  CurrentBack / MaxBack * 100 ;
                                        // The threshold of 30 on the 0 to 100 scale matches the
                                        // 0.3 fraction used in the receiver, so the red areas
                                        // agree with the row's red lights.
                                        if (PercentBlack <= 30) {
                                            layoutBlack.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                        }
                                        txtToneB.setText(formatter.format( CurrentBack / MaxBack * 100  )+" %");
                                        Double CurrentCyan = Double.valueOf(MyArrList.get(position).get("currentCyan"));
                                        Double MaxCyan= Double.valueOf(MyArrList.get(position).get("maxCyan"));
                                        Double PercentCyan =  CurrentCyan / MaxCyan * 100 ;
                                        if ( PercentCyan  <= 30) {
                                            layoutCyan.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                        }
                                        txtToneC.setText(formatter.format( CurrentCyan / MaxCyan * 100  )+" %");
                                        Double CurrentMagenta = Double.valueOf(MyArrList.get(position).get("currentMagenta"));
                                        Double maxMagenta = Double.valueOf(MyArrList.get(position).get("maxMagenta"));
                                        Double PercentMagenta =  CurrentMagenta / maxMagenta * 100 ;
                                        if ( PercentMagenta  <= 30) {
                                            layoutMagenta.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                        }
                                        txtToneM.setText(formatter.format( CurrentMagenta / maxMagenta * 100  )+" %");
                                        Double CurrentYellow = Double.valueOf(MyArrList.get(position).get("currentYellow"));
                                        Double MaxYellow = Double.valueOf(MyArrList.get(position).get("maxYellow"));
                                        Double PercentYellow =  CurrentYellow / MaxYellow * 100 ;
                                        if ( PercentYellow  <= 30) {
                                            layoutYellow.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                        }
                                        txtToneY.setText(formatter.format( CurrentYellow / MaxYellow * 100  )+" %");
                                        // Cassette 1 in the dialog reads tray 2's stored values,
                                        // the same tray the row's cassette flag used. Example: "0"
                                        // over "500" gives 0 % and a red area.
                                        Double CurrentTray1 = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent2"));
                                        Double MaxTray1 = Double.valueOf(MyArrList.get(position).get("PaperTrayMax2"));
                                        Log.d("Papertray1", "current" + CurrentTray1.toString());
                                        Log.d("Papertray1", "max" + MaxTray1.toString());
                                        Double Percent1 = (CurrentTray1 / MaxTray1) * 100;
                                        Log.d("Papertray1", "Percent" + Percent1.toString());
                                        if (Percent1 <= 30) {
                                            layoutCassette1.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                        }
                                        // Percent1 is already on the 0 to 100 scale, so it is
                                        // formatted without any further scaling.
                                        txtTray1.setText(formatter.format(  Percent1  )+" %");
                                        Double CurrentTray2 = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent3"));
                                        Double MaxTray2 = Double.valueOf(MyArrList.get(position).get("PaperTrayMax3"));
                                        Double Percent2 = (CurrentTray2 / MaxTray2) * 100;
                                        if (Percent2 <= 30) {
                                            layoutCassette2.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                        }
                                        txtTray2.setText(formatter.format(  Percent2  )+" %");

                                        // Icon, title, view and button are set again on each click
                                        // because the builder is shared.
                                        imageDialog.setIcon(
                                                android.R.drawable.btn_star_big_on);
                                        // Each colon in the name becomes a line break in the
                                        // title. For example, "Floor2:Printer" shows as two lines.
                                        String tempTitle = MyArrList.get(position).get("name").replace(":", "\n");
                                        imageDialog.setTitle(tempTitle);
                                        imageDialog.setView(layout);
                                        imageDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // show() on the builder displays the dialog with the
                                        // settings made just above.
                                        imageDialog.create();
                                        imageDialog.show();
                                    }
                                });
                            }
                            // A matching placeholder row is added when nothing qualified. The four
                            // color and status keys are set to "" so getView finds every key it
                            // reads and draws red lights.
                            if (local_count == 0) {
                                // A fresh list replaces any rows from this pass; with a count of
                                // zero it holds nothing anyway.
                                MyArrList = new ArrayList<HashMap<String, String>>();
                                Log.d("categoryname=", "No Data");
                                HashMap<String, String> MyHashMap2 = new HashMap<String, String>();
                                MyHashMap2.put("No", "");
                                MyHashMap2.put("name", "No data");
                                MyHashMap2.put("ColorBlack", "");
                                MyHashMap2.put("ColorCyan", "");
                                MyHashMap2.put("ColorMagenta", "");
                                MyHashMap2.put("ColorYellow", "");
                                MyHashMap2.put("PrinterPaperStatusCassette1", "");
                                MyHashMap2.put("PrinterPaperStatusCassette2", "");
                                MyHashMap2.put("PrinterColorBlackStatus", "");
                                MyHashMap2.put("PrinterColorCyanStatus", "");
                                MyHashMap2.put("PrinterColorMagentaStatus", "");
                                MyHashMap2.put("PrinterColorYellowStatus", "");
                                MyArrList.add(MyHashMap2);
                                //Setup ListView
                                ListView listView = (ListView) findViewById(R.id.listViewMaintainService);
                                ImageAdapterCustomerBranch2 webAdapter = new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Color.this);
                                listView.setAdapter(webAdapter);
                                // The list is disabled while it shows the placeholder. That row
                                // has none of the toner or tray keys the click dialog reads.
                                listView.setEnabled(false);
                                registerForContextMenu(listView);
                            }
                        } else {
                            // This placeholder holds only "No", "name" and the cassette flags,
                            // none of the color keys that getView reads.
                            MyArrList = new ArrayList<HashMap<String, String>>();
                            Log.d("categoryname=", "No Data");
                            HashMap<String, String> MyHashMap2 = new HashMap<String, String>();
                            MyHashMap2.put("No", "");
                            MyHashMap2.put("name", "No data");
                            MyHashMap2.put("PrinterPaperStatusCassette1", "");
                            MyHashMap2.put("PrinterPaperStatusCassette2", "");
                            MyArrList.add(MyHashMap2);
                            //Setup ListView
                            ListView listView = (ListView) findViewById(R.id.listViewMaintainService);
                            ImageAdapterCustomerBranch2 webAdapter = new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Color.this);
                            listView.setAdapter(webAdapter);
                            listView.setEnabled(false);
                            registerForContextMenu(listView);

                        }
                    }
                } catch (final JSONException e) {
                    // Any JSON error ends parsing for this reply and shows its message in a toast.
                    // The list keeps whatever adapter was last set.
                    Log.d("err", e.getMessage() );
                    Toast.makeText(FP_Maintain_Service_Fill_Color.this, e.getMessage(), Toast.LENGTH_SHORT).show(); e.printStackTrace();
                }
            }else if (intentReturn.equals("IpsLog")) {
                // The page-log reply needs no handling beyond this log line.
                Log.d("IpsLog Record","IpsLog Recorded");
            }else {
                // Broadcasts on the same action with an unrecognized tag are ignored apart from
                // this log.
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }

}
