/*
 * Shows a list of branches with their active, inactive and total printer counts, and the
 * fleet-wide totals above it. onCreate sends a request tagged "DealersOverview" through
 * MyUtilities and opens a progress dialog with a 20 s timeout. onResume sends a usage-log request
 * tagged "IpsLog", registers MyReceiver for "IPSWebService" broadcasts and schedules the 60 s
 * refresh runnable; onPause undoes both. MyReceiver branches on the broadcast's "return" extra,
 * parses the "page" array into MyArrList, binds the list adapter to it and fills the totals.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.BaseAdapter;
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

public class FP_Branch_Local_Detail extends AppCompatActivity {
    ProgressDialog PD;
    /**
     * Read only by the timer's onFinish check. Because it is static, every instance of this
     * activity shares one value.
     */
    static boolean active = true;
    CountDownTimer mCount1;
    MyReceiver myReceiverObj ;
    /**
     * Stays null until the first "DealersOverview" reply is parsed. Each row map holds the keys
     * "No", "name", "numberOfPrinters", "numberOfActivePrinters" and "numberOfInactivePrinters",
     * all as display strings. The adapter is only built after this list is assigned.
     */
    ArrayList<HashMap<String, String>> MyArrList ;
    private Handler mHandler =  new Handler();

    // Implement runnable in UI thread
    private final Runnable m_Runnable = new Runnable()
    {
        @Override
        public void run()
        {
            Calendar calendar = Calendar.getInstance();
            // Pattern "dd-MM-yyyy HH:mm" gives day-month-year and 24-hour time. It is only used
            // for the toast below.
            String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(calendar.getTime());

            String mdd = new SimpleDateFormat("dd").format(calendar.getTime());
            String mmm = new SimpleDateFormat("MM").format(calendar.getTime());
            String myyyy = new SimpleDateFormat("yyyy").format(calendar.getTime());

            String url="https://www.reports-host.example/api/v4/reports/dealers?type=4";
            // Sends the same request and tag as onCreate, so each refresh reply passes through the
            // receiver's "DealersOverview" branch and replaces the whole list.
            MyUtilities.StartWebService(FP_Branch_Local_Detail.this,url,"DealersOverview");

            // The time shown is when the request was sent, not when its data arrived.
            Toast.makeText(FP_Branch_Local_Detail.this,"Updated :"+ formattedDate, Toast.LENGTH_SHORT).show();

            // The runnable re-posts itself, repeating every 60 s until removeCallbacks clears it.
            // It is first posted from onResume.
            mHandler.postDelayed(m_Runnable, 60000);//60,000 milliseconds = 60 seconds
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp__branch__local__detail);
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Find the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        toolbar.setTitle("Branch Overview");//set Title for Toolbar ;
        setSupportActionBar(toolbar);
        // this add back button with <- sign
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);  //get image for back  .
        myReceiverObj = new MyReceiver() ;
        // This replaces the Handler made at the field. The runnable and both removeCallbacks calls
        // read the field, so this must stay before the postDelayed in onResume for those calls to
        // cancel it.
        mHandler =  new Handler();

        Calendar calendar = Calendar.getInstance();
        String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(calendar.getTime());

        String mdd = new SimpleDateFormat("dd").format(calendar.getTime());
        String mmm = new SimpleDateFormat("MM").format(calendar.getTime());
        String myyyy = new SimpleDateFormat("yyyy").format(calendar.getTime());

        String url="https://www.reports-host.example/api/v4/reports/dealers?type=4";
        // The receiver that handles this reply is registered in onResume, not here.
        MyUtilities.StartWebService(FP_Branch_Local_Detail.this,url,"DealersOverview");
        // Only the toast and the txtUpdate label are set here; the list itself fills once the
        // reply is parsed.
        Toast.makeText(FP_Branch_Local_Detail.this,"Updated :"+ formattedDate, Toast.LENGTH_SHORT).show();


        // Setting View
        PD = ProgressDialog.show(FP_Branch_Local_Detail.this,"MIS Fast Print","Connecting server....");
        // Runs for 20 × 1000 = 20,000 ms with 1,000 ms ticks. onTick does nothing, so only
        // onFinish matters.
        mCount1 = new CountDownTimer(20*1000,1000 )
        {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // A network error is reported only if the dialog is still open after 20 s; a reply
                // that already closed it suppresses the toast.
                if ((FP_Branch_Local_Detail.active) && (PD!=null) ){
                    if (PD.isShowing()){
                        PD.dismiss();
                        Toast.makeText(FP_Branch_Local_Detail.this,"Network Connection Error",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.start();
        //text update Time on
        TextView tvUpdate = (TextView) findViewById(R.id.txtUpdate);
        // Set once, at creation. The 60 s refresh shows its time only in a toast and never updates
        // this label.
        tvUpdate.setText("Updated:"+formattedDate);
    }

    /**
     * Caches the five TextView lookups of a row, so a recycled row view skips findViewById.
     * getView stores it in the view's tag.
     */
    static class ViewHolder {
        TextView txtAgencyName;
        TextView txtAgencyNo;
        TextView txtAmount1;
        TextView txtAmount2;
        TextView txtAmount3;
    }

    /**
     * Reads MyArrList directly, so getCount and getView follow whatever list that field holds at
     * the time of the call. getItem and getItemId both return the position, not the row map.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            // A fresh row is inflated only when the ListView passes no view to reuse; otherwise
            // the holder saved in its tag is used.
            if (convertView == null) {
                convertView = inflater.inflate( R.layout.column_fp_branch_local_detail, null);
                holder = new ViewHolder();
                holder.txtAgencyNo = (TextView) convertView.findViewById(R.id.ColNo);
                holder.txtAgencyName = (TextView) convertView.findViewById(R.id.ColName);

                holder.txtAmount1 = (TextView) convertView.findViewById(R.id.ColAmount1);
                holder.txtAmount2 = (TextView) convertView.findViewById(R.id.ColAmount2);
                holder.txtAmount3 = (TextView) convertView.findViewById(R.id.ColAmount3);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // "No" is the 1-based index of the entry in the JSON "page" array, set in the parse
            // loop.
            holder.txtAgencyNo.setText(MyArrList.get(position).get("No"));
            holder.txtAgencyName.setText(MyArrList.get(position).get("name"));
            // Set on every bind, so recycled views get the same left padding.
            holder.txtAgencyName.setPadding(10, 0, 0, 0); // set Padding left

            holder.txtAmount1.setText(MyArrList.get(position).get("numberOfActivePrinters"));
            holder.txtAmount2.setText(MyArrList.get(position).get("numberOfInactivePrinters"));
            holder.txtAmount3.setText(MyArrList.get(position).get("numberOfPrinters"));

            return convertView;
        }
    }
    @Override
    protected void onResume() {
        //log Log
        String hostWSName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        // The log URL is built by plain concatenation of the page name, session fields and agent
        // strings as query parameters.
        String logUrl = hostWSName + "/ws/api/IPS/AppLog/";
        logUrl = logUrl + "?AppName=" + getResources().getString(R.string.app_name2);
        logUrl = logUrl + "&PageName=FP_Branch_Local_Detail";
        logUrl = logUrl + "&EmpId=" + session.EmpId;
        logUrl = logUrl + "&Account=" + session.UserAccount;
        logUrl = logUrl + "&agentid=" + agentid;
        logUrl = logUrl + "&agentcode=" + agentcode;
        // Tagged "IpsLog", so its reply is only logged by the receiver and does not close the
        // progress dialog.
        MyUtilities.StartWebServiceJavaNet(FP_Branch_Local_Detail.this, logUrl, "IpsLog");
        //register Broadcast recivers
        IntentFilter mIntentFilter = new IntentFilter("IPSWebService");
        // Registered on each resume and unregistered in onPause, so a resume–pause pair never
        // leaves two registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, mIntentFilter);/// Refresh data .
        // The first refresh comes 60 s after each resume. The initial load was already sent in
        // onCreate.
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }

    @Override
     public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Stops the refresh loop before the activity finishes; onPause removes it again,
                // which is harmless.
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed is not called; the activity is closed through finish after the refresh
     * is cancelled.
     */
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }

    @Override
    protected void onPause(){
        // The receiver is also removed below, so a refresh during the pause would have nothing to
        // handle its reply. onResume posts the refresh again.
        mHandler.removeCallbacks(m_Runnable);
        //UnReg Log
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Stops the 20 s timer so that onFinish does not run after the activity is destroyed.
        mCount1.cancel();
        super.onDestroy();
    }

    //Creating a BroadcastReceiver inner class
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on this action needs a "return" extra, since equals is called on it
            // below without a null check.
            String returnKey = intent.getStringExtra("return");
            String returnData = intent.getStringExtra("data");
            // Any reply but the IpsLog one dismisses the dialog. Once it is dismissed, the 20 s
            // timer shows no error, because it only acts while the dialog is showing.
            if ((PD!=null) && (PD.isShowing()) && !returnKey.equals("IpsLog")) PD.dismiss();
            if (returnKey.equals("DealersOverview")) {
                try {
                    TextView txtCount0,txtCount2,txtCount4,txtCount3,txtCount5;
                    Log.d("returnData:",returnData);
                    JSONObject json ;
                    // The reply must be a JSON object with a "page" array. A missing key or bad
                    // JSON jumps to the outer catch, which logs the error and shows the message
                    // with the raw data.
                    json = new JSONObject(returnData);
                    JSONArray DataArray =json.getJSONArray("page");
                    // The adapter reads the MyArrList field on every call, so replacing it here
                    // also changes what an adapter that is already bound shows. An empty page
                    // binds a new adapter to the empty list and shows zero totals.
                    MyArrList = new ArrayList<HashMap<String, String>>();
                    if (DataArray.length() == 0) {
                        Toast.makeText(FP_Branch_Local_Detail.this, "No Branch Data", Toast.LENGTH_LONG).show();
                        ((ListView) findViewById(R.id.listViewBranch)).setAdapter(new ImageAdapterCustomerBranch2(FP_Branch_Local_Detail.this));
                        ((TextView) findViewById(R.id.textViewBranchCount0)).setText("0");
                        ((TextView) findViewById(R.id.textViewBranchCount2)).setText("0");
                        ((TextView) findViewById(R.id.textViewBranchCount4)).setText("0");
                        return;
                    }
                    if (DataArray.length() <= 0) return;
                    Log.d("ValueGraphTag","DataArray=" +DataArray.length());
                    //
                    int i = 0;
                    Double Agency_Sum = 0.0;
                    Double AgencyActive_Sum = 0.0;
                    Double AgencyInactive_Sum = 0.0;
                    Double AgencyRetail_Sum = 0.0;
                    Double AgencyRetailActive_Sum = 0.0;
                    Double AgencyRetailInactive_Sum = 0.0;
                    Double Dedicated_Sum = 0.0;
                    Double DedicatedActive_Sum = 0.0;
                    Double DedicatedInactive_Sum = 0.0;
                    Double Desktop_Sum = 0.0;
                    Double DesktopActive_Sum = 0.0;
                    Double DesktopInactive_Sum = 0.0;

                    String id, name;
                    Double numberOfPrinters, numberOfActivePrinters, numberOfInactivePrinters;
                    String updatedAt;
                    for (i = 0; i < DataArray.length(); i++) {
                        // A bad entry is reported and skipped; the remaining entries are still read
                        try {
                            JSONObject object = DataArray.getJSONObject(i);
                            id = object.getString("id");
                            name = object.getString("name");
                            // org.json's getDouble also accepts numeric strings. A missing or
                            // non-numeric field throws, and the inner catch skips that entry.
                            numberOfPrinters = object.getDouble("numberOfPrinters");
                            numberOfActivePrinters = object.getDouble("numberOfActivePrinters");
                            numberOfInactivePrinters = object.getDouble("numberOfInactivePrinters");
                            updatedAt = object.getString("updatedAt");
                            //Sum Value .
                            Agency_Sum += numberOfPrinters;
                            AgencyActive_Sum += numberOfActivePrinters;
                            AgencyInactive_Sum += numberOfInactivePrinters;
                            //end
                            DecimalFormat decim = new DecimalFormat("#,###,##0");
                            HashMap<String, String> map = new HashMap<String, String>();
                            // A skipped entry leaves a gap in the numbering. If the entry at index
                            // 1 fails, the rows show "1" and "3".
                            map.put("No", String.valueOf(i + 1));
                            map.put("name", name);
                            map.put("numberOfPrinters", decim.format(numberOfPrinters));
                            map.put("numberOfInactivePrinters", decim.format(numberOfInactivePrinters));
                            map.put("numberOfActivePrinters", decim.format(numberOfActivePrinters));
                            MyArrList.add(map);
                            // The list is rebound after each good entry, so after the loop it
                            // shows every entry that parsed.
                            final ListView listView = (ListView) findViewById(R.id.listViewBranch);
                            ImageAdapterCustomerBranch2 adapter = new ImageAdapterCustomerBranch2(FP_Branch_Local_Detail.this);
                            listView.setAdapter(adapter);
                            registerForContextMenu(listView);
                        } catch (JSONException ex) {
                            Log.d("Value", ex.getMessage());
                            Toast.makeText(FP_Branch_Local_Detail.this,ex.getMessage()+":"+returnData,Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }
                    //Display
                    DecimalFormat decim = new DecimalFormat("#,###,##0");
                    txtCount0 = (TextView) findViewById(R.id.textViewBranchCount0);
                    txtCount2 = (TextView) findViewById(R.id.textViewBranchCount2);
                    txtCount4 = (TextView) findViewById(R.id.textViewBranchCount4);
                    String Unit= getResources().getString(R.string.FastPrint_Branch_Overview_Unit);
                    // The total shown is active plus inactive, not the summed numberOfPrinters.
                    // With 3 active and 2 inactive it shows "5", whatever the entries report as
                    // their total.
                    String total= decim.format(AgencyActive_Sum + AgencyInactive_Sum) ;
                    String totalActive= decim.format(AgencyActive_Sum) ;
                    String totalInactive= decim.format(AgencyInactive_Sum) ;
                    // These three fields are reached only when the page has at least one entry.
                    // The empty-page branch sets them to "0" instead.
                    txtCount0.setText(total);
                    txtCount2.setText(totalActive);
                    txtCount4.setText(totalInactive);
                } catch (JSONException ex) {
                    Log.d("err", ex.getMessage());
                    Toast.makeText(FP_Branch_Local_Detail.this,ex.getMessage()+":"+returnData,Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
            else if (returnKey.equals("IpsLog")) {
                // A log reply only confirms the record; nothing on screen changes.
                Log.d("IpsLog Record","IpsLog Recorded");

            }
            else {
                // Replies with any other tag are only logged, although they have already closed
                // the progress dialog above.
                Log.d("Error25","Error25 : BroadcastReceiver unknown intent filter:" + returnKey);
            }
        } //End onReceive

    }//End MyReceiver
}
