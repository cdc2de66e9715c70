/*
 * Lists the people currently on duty, each with position, number, photo, name and phone, and lets
 * the user call one. onCreate builds the request URL, sends it, and starts a progress dialog with
 * a 15-second timeout. MyReceiver parses the "GetEmployeeWithImage" reply into MyArrList and
 * attaches ImageAdapter, which renders each map as a row. The receiver is live only between resume
 * and pause. pd marks an interrupted request: onPause nulls it only while the dialog is still up,
 * and that makes the next onResume send the request again.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPS_OndutyContact extends AppCompatActivity {
    MyReceiver myReceiverObj;
    /**
     * One map per person with keys NO, NAME, DUTYPOSITIONNAME, PERSONIMAGESS and PHONE;
     * ImageAdapter reads it directly, so it must be filled before the adapter is attached.
     */
    ArrayList<HashMap<String,String>> MyArrList;
    /**
     * Null means a pause cut the last request short; a non-null value, showing or not, means no
     * refetch is needed.
     */
    ProgressDialog pd;
    /**
     * Built once in onCreate and reused; start() on a CountDownTimer restarts it from the full 15
     * seconds.
     */
    CountDownTimer mCount1;
    /**
     * Static, so shared by every instance; the timeout closes the dialog only while it is true.
     */
    static boolean active = true;
    Handler mHandler = new Handler();
    /**
     * Built once in onCreate and reused by onResume for a repeat request.
     */
    String wsGetEmployeeWithImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips__onduty_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        myReceiverObj = new MyReceiver();

        String hostWS = "https://mobiledev.example";
        String agentid = "YOUR_AGENT_ID";
        String agentcode = "YOUR_AGENT_CODE";
        wsGetEmployeeWithImage = hostWS + "/ws/api/IPS/GetPersonOnDuty/";
        wsGetEmployeeWithImage += "?agentid=" + agentid;
        wsGetEmployeeWithImage += "&agentcode=" + agentcode;
        // Sent in onCreate, not on every resume, so the list is fetched once per activity instance;
        // only a request that a pause cut short is sent again on resume. The log call repeats.
        MyUtilities.StartWebService(this, wsGetEmployeeWithImage, "GetEmployeeWithImage");
        pd = ProgressDialog.show(this, "MIS FastPrint", "Connecting server....");
        // Fires once after 15000 ms; if the reply has already closed the dialog, isShowing is
        // false and no error toast appears.
        mCount1 = new CountDownTimer(15000, 1000) {
            @Override
            public void onFinish() {
                if ((active)&&(pd!=null)) {
                    if (pd.isShowing()){
                        pd.dismiss();
                        Toast.makeText(IPS_OndutyContact.this,"Network Connection Error",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onTick(long millisUntilFinished) {

            }
        }.start();
    }

    @Override
    protected void onResume() {
        // After onCreate pd is set, so the first resume skips this block and the request is not
        // sent twice.
        if (pd == null) {
            MyUtilities.StartWebService(this, wsGetEmployeeWithImage, "GetEmployeeWithImage");
            pd = ProgressDialog.show(this, "MIS FastPrint", "Connecting server....");
            mCount1.start();
        }
        String WSUrlSave = getResources().getString(R.string.hostWSName) + "/ws/api/IPS/AppLog/"+
                "?AppName="+getResources().getString(R.string.app_name2)+
                "&PageName=IPS_OndutyContact"+
                "&EmpId="+session.EmpId+
                "&Account="+session.UserAccount+
                "&agentid="+getResources().getString(R.string.agentid)+
                "&agentcode="+getResources().getString(R.string.agentcode);
        // The log request is sent on every resume, so each return to this screen is recorded.
        MyUtilities.StartWebService(this, WSUrlSave,"IpsLog");

        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // The receiver is registered only between resume and pause, so onPause closes the dialog
        // of a request still loading and stops its timeout, and onResume sends it again.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        // Cancelling keeps a pending timeout from firing while the activity is paused.
        mCount1.cancel();
        // A dialog already closed by a reply keeps pd non-null, so a loaded list is not fetched
        // again on resume.
        if (pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Adapter over MyArrList that builds each row from column_employee_onduty; it keeps the given
     * context only to get the layout inflater.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context applicationContext) {
            this.context = applicationContext;
        }

        @Override
        public int getCount() {
            // Reads the outer activity's list on each call, so the list must not be null while the
            // adapter is attached.
            return MyArrList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row map; code that needs the data reads
            // MyArrList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is, so every field below is set on every call to replace
            // what the previous person left.
            if (view == null)
                view = inflater.inflate(R.layout.column_employee_onduty, null);

            TextView txtDutyPosition = (TextView) view.findViewById(R.id.colPosition);
            String txtDutyPositionValue = MyArrList.get(i).get("DUTYPOSITIONNAME");
            txtDutyPosition.setText(txtDutyPositionValue);
            txtDutyPosition.setTypeface(null, Typeface.BOLD);

            TextView txtNO = (TextView) view.findViewById(R.id.colNo);
            String txtNOValue = MyArrList.get(i).get("NO");
            // Only the exact text Director gets the crown background; the else branch removes it
            // again when a recycled row shows anyone else.
            if (txtDutyPositionValue.equals("Director")) {
                txtNO.setText(txtNOValue);
                txtNO.setTypeface(null, Typeface.BOLD);
                txtNO.setBackgroundResource(R.drawable.crown);
            }
            else {
                txtNO.setText(txtNOValue);
                txtNO.setTypeface(null, Typeface.BOLD);
                txtNO.setBackgroundColor(Color.TRANSPARENT);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.colImg);
            // A null comes from the receiver when the key is missing; the text "null" comes when
            // the key holds a JSON null, which org.json getString turns into that word.
            String imgBase64 = MyArrList.get(i).get("PERSONIMAGESS");
            // Missing or empty image falls back to the default avatar
            if (imgBase64 == null || imgBase64.equals("null"))
                imageView.setImageResource(R.drawable.imgpersonalblue);
            else {
                byte[] decodedBytes = Base64.decode(imgBase64, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view empty rather than showing the avatar.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                imageView.setImageBitmap(bitmap);
            }

            TextView txtEmp = (TextView) view.findViewById(R.id.colName);
            // Final so this row's click listener captures this person's name and phone; rebinding
            // a recycled row replaces the listener with one holding the new values.
            final String txtEmpName = MyArrList.get(i).get("NAME");
            txtEmp.setText(txtEmpName);
            txtEmp.setTypeface(null, Typeface.BOLD);

            TextView txtPhone = (TextView) view.findViewById(R.id.colCallNumber);
            final String txtEmpPhone = MyArrList.get(i).get("PHONE");
            txtPhone.setText(txtEmpPhone);
            txtPhone.setTypeface(null, Typeface.BOLD);

            ImageButton imgCall = (ImageButton) view.findViewById(R.id.imgCall);
            imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(IPS_OndutyContact.this);
                    builder.setMessage("Call to คุณ " + txtEmpName + " ?");
                    builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // ACTION_CALL places the call at once without the dialer screen, which
                            // Android allows only with the CALL_PHONE permission granted.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + txtEmpPhone));
                            startActivity(callIntent);
                        }
                    });
                    // Cancel does nothing beyond the dialog closing itself.
                    builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog,int which)
                        {
                        }
                    });
                    builder.show();
                }
            });
            return view;
        }
    }
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String returnResult = intent.getStringExtra("return");
            String IntentData = intent.getStringExtra("data");
            // Replies with any other tag, including "IpsLog", are ignored here.
            if (returnResult.equals("GetEmployeeWithImage")) {
                try {
                    // Closed before parsing so the timeout finds it not showing and stays silent.
                    pd.dismiss();
                    // A new list per reply, so a repeated request replaces the rows rather than
                    // adding to them.
                    MyArrList = new ArrayList<>();
                    JSONObject json = new JSONObject(IntentData);
                    ListView list = (ListView) findViewById(R.id.listViewIPSOnDutyContact);
                    TextView textEmpty = (TextView) findViewById(R.id.textViewEmptyContact);
                    JSONArray JsonResultTable = json.getJSONArray("ResultTable");
                    // The reply carries a status table and a data table; Table0 is read only when
                    // the first status row reads OK, otherwise that status text is shown as a
                    // toast.
                    if (JsonResultTable.getJSONObject(0).getString("Result").equals("OK")) {
                        JSONArray JsonMain = json.getJSONArray("Table0");
                        if (JsonMain.length() > 0) {
                            for (int i = 0; i <= JsonMain.length() - 1; i++) {
                                JSONObject JsonInternalSub = JsonMain.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Each key is read on its own, so a missing field becomes "-" (or
                                // null for the photo) instead of dropping the whole person.
                                try { map.put("NO", JsonInternalSub.getString("NO")); }
                                catch (JSONException e) { map.put("NO", "-"); }
                                try { map.put("NAME", JsonInternalSub.getString("NAME")); }
                                catch (JSONException e) { map.put("NAME", "-"); }
                                try { map.put("DUTYPOSITIONNAME", JsonInternalSub.getString("DUTYPOSITIONNAME")); }
                                catch (JSONException e) { map.put("DUTYPOSITIONNAME", "-"); }
                                try { map.put("PERSONIMAGESS", JsonInternalSub.getString("PERSONIMAGESS")); }
                                catch (JSONException e) { map.put("PERSONIMAGESS", null); }
                                try { map.put("PHONE", JsonInternalSub.getString("PHONE")); }
                                catch (JSONException e) { map.put("PHONE", "-"); }

                                MyArrList.add(map);
                                textEmpty.setVisibility(View.GONE);
                                list.setAdapter(new IPS_OndutyContact.ImageAdapter(IPS_OndutyContact.this));
                                registerForContextMenu(list);
                            } //for loop
                        } //if (JsonMain.length() > 0)
                        else {
                            // An empty Table0 hides the list and leaves the empty-text view as the
                            // layout set it.
                            list.setVisibility(View.GONE);
                        }
                    } //if (JsonResultTable.getJSONObject(0).getString("Result").equals("OK"))
                    else {
                        Toast.makeText(IPS_OndutyContact.this, json.getJSONArray("ResultTable").getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The dialog has already been closed, so a parse error is shown as a toast
                    // over the blank screen.
                    Toast.makeText(IPS_OndutyContact.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } //if Get List
        } //onReceive

    } //MyReceiver
}
