/*
 * Shows printers from a country's daily report whose second or third paper tray is nearly empty,
 * and lets the user open a per-printer detail dialog. onCreate sends the first report request with
 * a progress dialog and a 60-second timeout. onResume registers MyReceiver for local
 * "IPSWebService" broadcasts and starts a one-minute refresh loop; onPause stops both. MyReceiver
 * parses each response into MyArrList, one string map per listed printer. The list adapter and the
 * click listener both read MyArrList by position, so every response replaces what the list and the
 * dialog show.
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

public class FP_Maintain_Service_Fill_Paper extends AppCompatActivity {

    MyReceiver myReceiverObj;
    ProgressDialog PD;

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, so
     * the list needs no scrolling of its own. Example: three rows measuring 50 px each with a 2 px
     * divider give 150 + 2 × 2 = 154 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // The spec pairs the list's current width with UNSPECIFIED mode, so rows are measured
        // without a width limit; before the list is laid out, that width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {

            // Passing the previous row back as convertView lets the adapter hand back one recycled
            // view to measure all rows.
            view = listAdapter.getView(i, view, listView);
            // When the adapter returns the same view, the layout params set on the first row carry
            // over to every later measurement.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows alone give totalHeight; the dividers add (count − 1) gaps because no divider
        // follows the last row.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * The rows currently listed. The adapter and the item-click listener index it at draw and
     * click time, and each parsed response assigns a new list, so old rows are never mixed with
     * new ones.
     */
    ArrayList<HashMap<String, String>> MyArrList;

    /**
     * Row count comes live from MyArrList.size(), and getItem returns the position rather than the
     * row map, so callers read row data from MyArrList themselves.
     */
    public class ImageAdapterCustomerBranch2 extends BaseAdapter {
        private Context context;
        public ImageAdapterCustomerBranch2(Context c) {
            context = c;
        }
        public int getCount() {
            return MyArrList.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given and caches its child lookups in a
         * ViewHolder stored as the view's tag. Every row map must carry both cassette status keys,
         * because equals is called directly on their values.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // Inflating with a null parent means the row's root layout params come from the
                // layout file alone.
                convertView = inflater.inflate(R.layout.column_fastprint_branch_maintain_fill_paper, null);
                holder = new ViewHolder();
                holder.txtAgencyNo = (TextView) convertView.findViewById(R.id.ColAgencyNo);
                holder.txtAgencyName = (TextView) convertView.findViewById(R.id.ColAgencyName);
                holder.txtAmount1 = (TextView) convertView.findViewById(R.id.ColAmount1);
                holder.txtAmount2 = (TextView) convertView.findViewById(R.id.ColAmount2);
                holder.imageView1 = (GifMovieView) convertView.findViewById(R.id.ColImg1);
                holder.imageView2 = (GifMovieView) convertView.findViewById(R.id.ColImg2);
                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder) convertView.getTag();

            // PaperTray1 and PaperTray2 hold whole-number percentages already formatted by the
            // receiver. A value of "24" shows as "24 %", and the empty placeholder value shows as
            // " %".
            holder.txtAgencyNo.setText(MyArrList.get(position).get("No"));
            holder.txtAgencyName.setText(MyArrList.get(position).get("name"));
            holder.txtAmount1.setText(MyArrList.get(position).get("PaperTray1") + " %");
            holder.txtAmount2.setText(MyArrList.get(position).get("PaperTray2") + " %");

            // The light's layout params are set to 40 by 40 pixels on every bind, including
            // recycled views.
            holder.imageView1.getLayoutParams().height = 40;
            holder.imageView1.getLayoutParams().width = 40;

            // Only the exact string "True" gives a green light; "False" and the placeholder's
            // empty string both give red.
            if (MyArrList.get(position).get("PrinterPaperStatusCassette1").equals("True"))
                holder.imageView1.setMovieResource(R.drawable.alert_light_green);
            else
                holder.imageView1.setMovieResource(R.drawable.alert_light_red);

            holder.imageView2.getLayoutParams().height = 40;
            holder.imageView2.getLayoutParams().width = 40;

            if (MyArrList.get(position).get("PrinterPaperStatusCassette2").equals("True"))
                holder.imageView2.setMovieResource(R.drawable.alert_light_green);
            else
                holder.imageView2.setMovieResource(R.drawable.alert_light_red);

            return convertView;
        }
    }

    /**
     * Static holder for one row's views, kept in the row's tag so recycled rows skip the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView txtAgencyNo;
        TextView txtAgencyName;
        TextView txtAmount1;
        TextView txtAmount2;
GifMovieView imageView1;
        GifMovieView imageView2;
    }

    /**
     * Starts as the MAINTAINTYPE extra, which only picks the header label; the receiver overwrites
     * it for every printer with the session value, and that value decides which rows are listed.
     */
    String MaintainTypeStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__maintain__service__fill__paper);
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // The app's versionName goes into the toolbar title.
        String version = packageInfo.versionName;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MIS FastPrint Overview[" + version + "]");

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Four known codes set the header label, and any other code leaves the layout's own text.
        // A null extra skips both the label and the "Updated" line.
        MaintainTypeStr = getIntent().getStringExtra("MAINTAINTYPE");
        TextView textViewMaintainType = (TextView)findViewById(R.id.textViewMaintainType);
        if(MaintainTypeStr!=null) {
            if (MaintainTypeStr.equals("PAPERJAM"))
                textViewMaintainType.setText("Paper Jam");

            else if (MaintainTypeStr.equals("FILLPAPER"))
                textViewMaintainType.setText("Fill Paper");
            else if (MaintainTypeStr.equals("CONNECTIONLOSS"))
                textViewMaintainType.setText("Connection Loss");
            else if (MaintainTypeStr.equals("REFILLCOLOR"))
                textViewMaintainType.setText("Refill Color");

            TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
            txtUpdate.setText("Updated :" + session.FashPrint_UpdateTimeStamp);
        }

        // Today's day, month and year in the device's default time zone; "dd" and "MM" are
        // zero-padded, so each date reads yyyy-MM-dd. Start and end are the same day, so the
        // request covers only today.
        Calendar c2 = Calendar.getInstance();
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String formattedDate = df2.format(c2.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String D = sdf.format(c2.getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
        String MM = sdf2.format(c2.getTime());
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy");
        String yyyy = sdf3.format(c2.getTime());

        myReceiverObj = new MyReceiver();

        String wsAddress = "https://www.device-reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
        wsAddress += "?startDate=" + yyyy + "-" + MM + "-" + D;
        wsAddress += "&endDate=" + yyyy + "-" + MM + "-" + D;
        // The "MaintainServiceDetail" tag is the "return" value MyReceiver matches to parse this
        // response.
        MyUtilities.StartWebService(this, wsAddress, "MaintainServiceDetail");
        // The dialog stays up until the receiver dismisses it after parsing, the timer below
        // fires, or onDestroy closes it.
        PD = ProgressDialog.show(this, "MIS Fast Print", "Connecting server....");
        // Sixty-second timeout with one-second ticks that do nothing. onFinish closes the progress
        // dialog if it is still showing, so a reply that never arrives, or fails to parse, does
        // not block the screen forever.
        mCount1 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (active) {
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                    }
                }
            }
        }.start();
    }

    ArrayList<String> LabelDataArrayList;
    ArrayList<String> LabelDataArrayListMaster;
    ArrayList<String> LabelDataArrayListClick;
    ArrayList<String> xDataArrayList;
    ArrayList<float[]> yDataArrayList, zDataArrayList;
    ArrayList<float[]> yDataArrayListMaster, zDataArrayListMaster;
    ArrayList<float[]> yDataArrayListClick;
    ArrayList<HashMap<String, String>> MyArrList0;
    ArrayList<HashMap<String, String>> MyArrListFilter;
    /**
     * Timeout timer started in onCreate and cancelled in onDestroy.
     */
    CountDownTimer mCount1;
    /**
     * Gates the timeout's dismissal. Being static, it is shared by every instance of this
     * activity.
     */
    static boolean active = true;

    /**
     * Handles local "IPSWebService" broadcasts and dispatches on their "return" extra. It is
     * registered in onResume and unregistered in onPause, so replies that arrive while the screen
     * is paused are not handled here.
     */
    private class MyReceiver extends BroadcastReceiver {
        MyReceiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "return" extra must be present, because equals is called on it directly.
            String returnType = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");

            if (returnType.equals("MaintainServiceDetail")) {
                try {
                    Log.d("returnData:", returnData);
                    // A missing "page" array or malformed data throws JSONException, which is
                    // caught at the end with a toast. The progress dialog then stays until the
                    // timeout closes it.
                    JSONObject myResultData = new JSONObject(returnData);
                    JSONArray pageArray = myResultData.getJSONArray("page");
                    MyArrList0 = new ArrayList<HashMap<String, String>>();
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    // With an empty page the method closes the progress dialog and returns.
                    // MyArrList has already been replaced by an empty list, so an existing adapter
                    // shows no rows when it redraws.
                    if(pageArray.length()==0){
                        PD.dismiss();
                        Toast.makeText(FP_Maintain_Service_Fill_Paper.this, "No Branch Data", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Counts the printers listed so far; it becomes each row's 1-based "No" and
                    // the total in the count label.
                    int no=0;
                    if (pageArray.length() > 0) {
                        for (int i = 0; i < pageArray.length(); i++) {
                            JSONObject item = pageArray.getJSONObject(i);
                            HashMap<String, String> map0 = new HashMap<String, String>();
                            JSONObject printer = item.getJSONObject("printer");
                            // Toner defaults of 0 out of 500 give 0 %, so a printer without toner
                            // data shows every color red in the dialog. If any one field is
                            // missing, the catch resets all eight values, including those read
                            // before the failure.
                            double currentBlack = 0, maxBlack = 500, currentMagenta = 0, maxMagenta = 500, currentCyan = 0, maxCyan = 500, currentYellow = 0, maxYellow = 500;
                            try {
                                JSONObject toner = printer.getJSONObject("toner");
                                currentBlack = toner.getDouble("currentBlack");
                                maxBlack = toner.getDouble("maxBlack");
                                currentMagenta = toner.getDouble("currentMagenta");
                                maxMagenta = toner.getDouble("maxMagenta");
                                currentCyan = toner.getDouble("currentCyan");
                                maxCyan = toner.getDouble("maxCyan");
                                currentYellow = toner.getDouble("currentYellow");
                                maxYellow = toner.getDouble("maxYellow");
                            } catch (Exception e) {
                                currentBlack = 0;
                                maxBlack = 500;
                                currentMagenta = 0;
                                maxMagenta = 500;
                                currentCyan = 0;
                                maxCyan = 500;
                                currentYellow = 0;
                                maxYellow = 500;
                            }

                            // Text fields that are missing become empty strings, so later equals
                            // calls and setText never receive null.
                            try {
                                map0.put("name", item.getString("name"));
                            } catch (Exception e) {
                                map0.put("name", "");
                            }
                            try {
                                map0.put("status", printer.getString("status"));
                            } catch (Exception e) {
                                map0.put("status", "");
                            }
                            try {
                                map0.put("display", printer.getString("display"));
                            } catch (Exception e) {
                                map0.put("display", "");
                            }
                            try {
                                map0.put("warningDisplay", printer.getString("warningDisplay"));
                            } catch (Exception e) {
                                map0.put("warningDisplay", "");
                            }
                            try {
                                map0.put("statistic", printer.getString("statistic"));
                            } catch (Exception e) {
                                map0.put("statistic", "");
                            }

                            map0.put("maxCyan", String.valueOf(maxCyan));
                            map0.put("currentCyan", String.valueOf(currentCyan));

                            map0.put("maxMagenta", String.valueOf(maxMagenta));
                            map0.put("currentMagenta", String.valueOf(currentMagenta));

                            map0.put("maxYellow", String.valueOf(maxYellow));
                            map0.put("currentYellow", String.valueOf(currentYellow));

                            map0.put("maxBlack", String.valueOf(maxBlack));
                            map0.put("currentBlack", String.valueOf(currentBlack));
                            // Doubles that drive the low-paper test. Their defaults give a ratio
                            // of 0 / 1 = 0, so a printer without tray data counts as low.
                            double PaperTray2Current=0,PaperTray2max=1;
                            double PaperTray3Current=0,PaperTray3max=1;
                            try {
                                JSONArray paperTray = printer.getJSONArray("paperTray");

                                // The first tray is element 0. Its max and current are stored as
                                // the server's raw text only after getDouble shows the value is
                                // numeric.
                                try {
                                    JSONObject paperTray1 = paperTray.getJSONObject(0);
                                    map0.put("PaperTrayName1", paperTray1.getString("name"));
                                    try {
                                        // the value must be numeric, otherwise the default is used
                                        paperTray1.getDouble("max");
                                        map0.put("PaperTrayMax1", paperTray1.getString("max"));
                                    } catch (Exception e) {
                                        map0.put("PaperTrayMax1", "500.0");
                                    }
                                    try {
                                        paperTray1.getDouble("current");
                                        map0.put("PaperTrayCurrent1", paperTray1.getString("current"));
                                    } catch (Exception e) {
                                        map0.put("PaperTrayCurrent1", "0");
                                    }
                                    map0.put("PaperTrayPaperType1", paperTray1.getString("paperType"));
                                } catch (Exception e) {
                                    map0.put("PaperTrayMax1", "1");
                                    map0.put("PaperTrayCurrent1", "0");
                                    map0.put("PaperTrayPaperType1", "");
                                }
                                // The second tray is element 1, kept both as raw text in the map
                                // for the dialog and as doubles for the ratio. An array shorter
                                // than two elements jumps to the catch, which writes "1" and "0"
                                // to the map but 500 and 0 to the doubles, so the ratio is still
                                // 0.
                                try {
                                    JSONObject paperTray2 = paperTray.getJSONObject(1);
                                    map0.put("PaperTrayName2", paperTray2.getString("name"));
                                    try {
                                        PaperTray2max = paperTray2.getDouble("max");
                                        // The map keeps the text as sent, such as "500" or
                                        // "500.0"; the dialog parses it back with Double.valueOf.
                                        map0.put("PaperTrayMax2", paperTray2.getString("max"));
                                    } catch (Exception e) {
                                        map0.put("PaperTrayMax2", "500");
                                        PaperTray2max = 500;
                                    }
                                    try {
                                        PaperTray2Current = paperTray2.getDouble("current");
                                        map0.put("PaperTrayCurrent2", paperTray2.getString("current"));
                                    } catch (Exception e) {
                                        map0.put("PaperTrayCurrent2", "0");
                                        PaperTray2Current = 0;
                                    }

                                    // optString returns an empty string for a missing paperType
                                    // instead of throwing, so the tray values read above are kept.
                                    map0.put("PaperTrayPaperType2", paperTray2.optString("paperType"));
                                } catch (Exception e) {
                                    map0.put("PaperTrayMax2", "1");
                                    map0.put("PaperTrayCurrent2", "0");
                                    map0.put("PaperTrayPaperType2", "");
                                    PaperTray2max = 500;
                                    PaperTray2Current = 0;
                                }
                                try {
                                    // The third tray, element 2, is read the same way as the
                                    // second and feeds cassette 2.
                                    JSONObject paperTray3 = paperTray.getJSONObject(2);
                                    map0.put("PaperTrayName3", paperTray3.getString("name"));
                                    try {
                                        PaperTray3max = paperTray3.getDouble("max");
                                        map0.put("PaperTrayMax3", paperTray3.getString("max"));
                                    } catch (Exception e) {
                                        map0.put("PaperTrayMax3", "500");
                                        PaperTray3max = 500;
                                    }
                                    try {
                                        PaperTray3Current = paperTray3.getDouble("current");
                                        map0.put("PaperTrayCurrent3", paperTray3.getString("current"));
                                    } catch (Exception e) {
                                        map0.put("PaperTrayCurrent3", "0");
                                        Log.d("Percent", "[" + i + "]= " + e.getMessage());
                                        PaperTray3Current = 0;
                                    }
                                    map0.put("PaperTrayPaperType3", paperTray3.optString("paperType"));
                                } catch (Exception e) {
                                    map0.put("PaperTrayMax3", "1");
                                    map0.put("PaperTrayCurrent3", "0");
                                    map0.put("PaperTrayPaperType3", "");
                                    PaperTray3Current = 0;
                                    PaperTray3max = 500;
                                }
                                Log.d("Percent", "[" + i + "]= PaperTray2Current=" + PaperTray2Current + ",PaperTray2max=" + PaperTray2max + "PaperTray3Current=" + PaperTray3Current + ",PaperTray3max=" + PaperTray3max);

                            } catch (Exception e) {
                                map0.put("PaperTrayMax1", "500");
                                map0.put("PaperTrayCurrent1", "0");
                                map0.put("PaperTrayPaperType1", "");

                                map0.put("PaperTrayMax2", "500");
                                map0.put("PaperTrayCurrent2", "0");
                                map0.put("PaperTrayPaperType2", "");
                                map0.put("PaperTrayMax3", "500");
                                map0.put("PaperTrayCurrent3", "0");
                                map0.put("PaperTrayPaperType3", "");
                                PaperTray2Current = 0;
                                PaperTray2max = 1;
                                PaperTray3Current = 0;
                                PaperTray3max = 1;
                            }
                            // Both cassettes start OK, and either one at or below 30 % flips its
                            // flag and NoProblem.
                            map0.put("PrinterPaperStatusCassette1", "True");
                            map0.put("PrinterPaperStatusCassette2", "True");
                            String NoProblem = "True";
                            // cassette 1 is the second paper tray, cassette 2 the third
                            Double PaperTray2Ratio=PaperTray2Current/PaperTray2max;
                            Log.d("Percent", "PaperTray1"+i+"="+PaperTray2Ratio);
                            // The pattern prints no decimals and groups thousands, so 1234.6
                            // becomes "1,235".
                            DecimalFormat decimalFormat = new DecimalFormat("#,###,##0");
                            map0.put("PaperTray1",decimalFormat.format(PaperTray2Ratio*100));

                            Double PaperTray3Ratio=PaperTray3Current/PaperTray3max;
                            map0.put("PaperTray2",decimalFormat.format(PaperTray3Ratio*100));

                            // The threshold includes 30 % itself: 150 of 500 divides to exactly
                            // the double 0.30, so that tray is flagged.
                            if (PaperTray2Ratio<=0.30)
                            {
                                Log.d("Percent", "PercentPaperTray1 [" + i + "]=" + PaperTray2Ratio);
                                map0.put("PrinterPaperStatusCassette1", "False");
                                NoProblem="False";
                            }

                            if (PaperTray3Ratio<=0.30)
                            {
                                Log.d("Percent", "PercentPaperTray2[" + i + "]=" + PaperTray3Ratio);
                                map0.put("PrinterPaperStatusCassette2", "False");
                                NoProblem="False";
                            }

                            // The maintenance type is read from session for every printer. Only
                            // "FILLPAPER" adds rows, so any other type ends with no == 0 and the
                            // "No data" row; the value must not be null, because equals is called
                            // on it.
                            MaintainTypeStr = session.FashPrint_MaintainType;

                            // Only printers with at least one low cassette are numbered and added.
                            // Printers that pass are parsed but dropped.
                            if(MaintainTypeStr.equals("FILLPAPER")) {
                                if (NoProblem.equals("False")) {
                                    no += 1;
                                    map0.put("No", String.valueOf(no));
                                    MyArrList.add(map0);
                                    Log.d("BranchName", "MyArrListsize=" + MyArrList.size());
                                }
                            }

                            // The adapter, count label and click listener are set again on every
                            // pass through the loop. Since the adapter reads MyArrList live, the
                            // state after the last printer shows every row and the final total.
                            final ListView listviewPrinter = (ListView) findViewById(R.id.listViewMaintainService);

                            listviewPrinter.setAdapter(new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Paper.this));
                            listviewPrinter.setEnabled(true);
                            registerForContextMenu(listviewPrinter);
                            TextView textViewMaintainCount = (TextView) findViewById(R.id.textViewMaintainCount);
                            textViewMaintainCount.setText(String.valueOf(no));

                            // Click event
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FP_Maintain_Service_Fill_Paper.this);
                            final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            listviewPrinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Inflates a new dialog body for each click, so red
                                    // backgrounds from an earlier row never carry over.
                                    View layout = inflater.inflate(R.layout.custom_dialog_fastprint_branch_maintain2, (ViewGroup) findViewById(R.id.layout_root));
                                    ImageView image = (ImageView) layout.findViewById(R.id.fullimage1);
                                    image.setImageResource(getResources().getIdentifier("logo2", "drawable", getPackageName()));
                                    TextView txtPrinterDisplay, txtPrinterWarning, txtPrinterStatus;
                                    TextView txtToneBlackCurrent, txtToneCyanCurrent, txtToneMagentaCurrent, txtToneYellowCurrent;
                                    TextView  txtPaperTrayCurrent1, txtPaperTrayCurrent2;

                                    LinearLayout LayoutBlackCurrent, LayoutCyanCurrent, LayoutMagentaCurrent;
                                    LinearLayout LayoutYellowCurrent, LayoutCassette1Current, LayoutCassette2Current, LayoutPrinterWarning;

                                    txtPrinterDisplay = (TextView) layout.findViewById(R.id.txtPrinterDisplay);
                                    txtPrinterWarning = (TextView) layout.findViewById(R.id.txtPrinterWarning);
                                    txtPrinterStatus = (TextView) layout.findViewById(R.id.txtPrinterStatus);

                                    txtToneBlackCurrent = (TextView) layout.findViewById(R.id.txtToneBlackCurrent);
                                    txtToneCyanCurrent = (TextView) layout.findViewById(R.id.txtToneCyanCurrent);
                                    txtToneMagentaCurrent = (TextView) layout.findViewById(R.id.txtToneMagentaCurrent);
                                    txtToneYellowCurrent = (TextView) layout.findViewById(R.id.txtToneYellowCurrent);

                                    txtPaperTrayCurrent1 = (TextView) layout.findViewById(R.id.txtPaperTrayCurrent1);
                                    txtPaperTrayCurrent2 = (TextView) layout.findViewById(R.id.txtPaperTrayCurrent2);

                                    LayoutBlackCurrent = (LinearLayout) layout.findViewById(R.id.LayoutBackCurrent);
                                    LayoutCyanCurrent = (LinearLayout) layout.findViewById(R.id.LayoutCyanCurrent);
                                    LayoutMagentaCurrent = (LinearLayout) layout.findViewById(R.id.LayoutMagentaCurrent);
                                    LayoutYellowCurrent = (LinearLayout) layout.findViewById(R.id.LayoutYellowCurrent);
                                    LayoutCassette1Current = (LinearLayout) layout.findViewById(R.id.LayoutCassette1Current);
                                    LayoutCassette2Current = (LinearLayout) layout.findViewById(R.id.LayoutCassette2Current);
                                    LayoutPrinterWarning = (LinearLayout) layout.findViewById(R.id.LayoutPrinterWarning);

                                    txtPrinterDisplay.setText(MyArrList.get(position).get("display"));
                                    txtPrinterStatus.setText(MyArrList.get(position).get("status"));
                                    txtPrinterWarning.setText(MyArrList.get(position).get("warningDisplay"));
                                    // Any non-empty warning text turns the warning section red.
                                    if (!MyArrList.get(position).get("warningDisplay").equals(""))
                                        LayoutPrinterWarning.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));


                                    DecimalFormat decimalFormat = new DecimalFormat("#,###,##0");
                                    Double current, max, percent;
                                    // Toner values were stored with String.valueOf(double), such
                                    // as "100.0", and are parsed back here. Example: 100 of 500
                                    // gives 20 %, shown as "20 %" on a red background, because it
                                    // is at or below 30.
                                    current = Double.valueOf(MyArrList.get(position).get("currentBlack"));
                                    max = Double.valueOf(MyArrList.get(position).get("maxBlack"));
                                    percent = current / max * 100;
                                    if (percent <= 30) {
                                        LayoutBlackCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtToneBlackCurrent.setText(decimalFormat.format(current / max * 100) + " %");

                                    current = Double.valueOf(MyArrList.get(position).get("currentCyan"));
                                    max = Double.valueOf(MyArrList.get(position).get("maxCyan"));
                                    percent = current / max * 100;
                                    if (percent <= 30) {
                                        LayoutCyanCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtToneCyanCurrent.setText(decimalFormat.format(current / max * 100) + " %");

                                    current = Double.valueOf(MyArrList.get(position).get("currentMagenta"));
                                    max = Double.valueOf(MyArrList.get(position).get("maxMagenta"));
                                    percent = current / max * 100;
                                    if (percent <= 30) {
                                        LayoutMagentaCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtToneMagentaCurrent.setText(decimalFormat.format(current / max * 100) + " %");

                                    current = Double.valueOf(MyArrList.get(position).get("currentYellow"));
                                    max = Double.valueOf(MyArrList.get(position).get("maxYellow"));
                                    percent = current / max * 100;
                                    if (percent <= 30) {
                                        LayoutYellowCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtToneYellowCurrent.setText(decimalFormat.format(current / max * 100) + " %");

                                    // Dialog cassette 1 reads the second tray and cassette 2 the
                                    // third, matching the list's two columns.
                                    current = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent2"));
                                    max = Double.valueOf(MyArrList.get(position).get("PaperTrayMax2"));
                                    Log.d("Papertray1","current"+current.toString());
                                    Log.d("Papertray1","max"+max.toString());
                                    percent = current / max * 100;
                                    Log.d("Papertray1","Percent"+percent.toString());
                                    if (percent <= 30) {
                                        LayoutCassette1Current.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtPaperTrayCurrent1.setText(decimalFormat.format(percent) + " %");

                                    current = Double.valueOf(MyArrList.get(position).get("PaperTrayCurrent3"));
                                    max = Double.valueOf(MyArrList.get(position).get("PaperTrayMax3"));
                                    percent = current / max * 100;
                                    if (percent <= 30) {
                                        LayoutCassette2Current.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner));
                                    }
                                    txtPaperTrayCurrent2.setText(decimalFormat.format(percent) + " %");

                                    alertDialog.setIcon(android.R.drawable.btn_star_big_on);
                                    // Each ':' in the printer name becomes a line break, giving a
                                    // multi-line title.
                                    String msg = MyArrList.get(position).get("name").replace(":", "\n");
                                    alertDialog.setTitle(msg);
                                    alertDialog.setView(layout);
                                    alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.create();
                                    // Showing Alert Message
                                    alertDialog.show();
                                }
                            });
                        }
                        // Closes the progress dialog once every printer has been handled.
                        PD.dismiss();
                        // With no low printers, a single "No data" row replaces the list. Its
                        // empty status strings satisfy the adapter's equals checks and show red
                        // lights, and the disabled list ignores clicks, so the dialog never opens
                        // on the placeholder.
                        if(no==0)
                        {
                            MyArrList = new ArrayList<HashMap<String, String>>();
                            Log.d("categoryname=", "No Data");
                            HashMap<String, String> map0 = new HashMap<String, String>();
                            map0.put("No", "");
                            map0.put("name", "No data");
                            map0.put("PaperTray1", "");
                            map0.put("PaperTray2", "");
                            map0.put("PrinterPaperStatusCassette1", "");
                            map0.put("PrinterPaperStatusCassette2", "");
                            MyArrList.add(map0);
                            final ListView listviewPrinter = (ListView) findViewById(R.id.listViewMaintainService);
                            listviewPrinter.setAdapter(new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Paper.this));
                            listviewPrinter.setEnabled(false);
                            registerForContextMenu(listviewPrinter);
                        }
                    } else {
                        MyArrList = new ArrayList<HashMap<String, String>>();
                        Log.d("categoryname=", "No Data");
                        HashMap<String, String> map0 = new HashMap<String, String>();
                        map0.put("No", "");
                        map0.put("name", "No data");
                        map0.put("PrinterPaperStatusCassette1", "");
                        map0.put("PrinterPaperStatusCassette2", "");
                        MyArrList.add(map0);
                       ListView listviewPrinter = (ListView) findViewById(R.id.listViewMaintainService);
                        listviewPrinter.setAdapter(new ImageAdapterCustomerBranch2(FP_Maintain_Service_Fill_Paper.this));
                        listviewPrinter.setEnabled(false);
                        registerForContextMenu(listviewPrinter);
                    }

                } catch (JSONException e) {
                    // Parse errors are logged and shown as a short toast, and the current list
                    // stays as it was.
                    Log.d("err", e.getMessage());
                    Toast.makeText(FP_Maintain_Service_Fill_Paper.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if (returnType.equals("IpsLog")) {
                Log.d("IpsLog Record", "IpsLog Recorded");
            }
            else
                Log.d("Error25", "Error25 : BroadcastReceiver unknown intent filter");
        }
    }

    /**
     * Each resume sends an app-usage log request naming this page, with employee and account from
     * session and agent values from resources. It schedules the first refresh 60 seconds later and
     * starts listening for replies.
     */
    @Override
    protected void onResume() {
        String hostName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        String wsAddress1 = hostName + "/ws/api/IPS/AppLog/";
        wsAddress1 += "?AppName=" + getResources().getString(R.string.app_name2);
        wsAddress1 += "&PageName=FP_Maintain_Service_Fill_Paper";
        wsAddress1 += "&EmpId=" + session.EmpId;
        wsAddress1 += "&Account=" + session.UserAccount;
        wsAddress1 += "&agentid=" + agentid;
        wsAddress1 += "&agentcode=" + agentcode;
        MyUtilities.StartWebServiceJavaNet(this, wsAddress1, "IpsLog");
        mHandler.postDelayed(m_Runnable, 60 * 1000);
        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        super.onResume();
    }
    /**
     * Created with the activity, so it posts to the main thread and the refresh runnable can touch
     * views directly.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void onPause() {
        // Dropping the pending refresh here keeps each resume to a single active refresh loop.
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The refresh loop is cancelled before finishing, so it cannot post a request from a
            // closing screen.
            mHandler.removeCallbacks(m_Runnable);
            finish(); // close this activity
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, after stopping the refresh loop.
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }
    /**
     * Rebuilds today's request date on every run, so a refresh after midnight asks for the new
     * day. It shows the session update time as a toast without a progress dialog, then reposts
     * itself every 60 seconds until onPause, back or home removes it.
     */
    private final Runnable m_Runnable = new Runnable()
    {
        public void run() {
            Calendar c1 = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String formattedDate1 = df1.format(c1.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            String D = sdf.format(c1.getTime());
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
            String MM = sdf2.format(c1.getTime());
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy");
            String yyyy = sdf3.format(c1.getTime());


            String wsAddress = "https://www.device-reports.example/api/v2/reports/countries/" + session.FashPrint_CountryCode + "/printers";
            wsAddress += "?startDate=" + yyyy + "-" + MM + "-" + D;
            wsAddress += "&endDate=" + yyyy + "-" + MM + "-" + D;
            MyUtilities.StartWebService(FP_Maintain_Service_Fill_Paper.this, wsAddress, "MaintainServiceDetail");
            Toast.makeText(FP_Maintain_Service_Fill_Paper.this, "Updated :" + session.FashPrint_UpdateTimeStamp, Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(m_Runnable, 60 * 1000);//every 1 minute
        }
    };
}
