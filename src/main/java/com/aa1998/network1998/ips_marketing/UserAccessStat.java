/*
 * Shows a list of users with their page-view counts for this app. onCreate builds the list URL
 * from string resources, starts the request under the code GetEmployeeWithImage and opens a
 * loading dialog. onResume also sends an IpsLog request that records this page visit, then
 * registers MyReceiver for local IPSWebService broadcasts. MyReceiver parses the reply into
 * MyArrList, one map of text fields per user, and attaches an ImageAdapter, which reads MyArrList
 * row by row to fill each list item. The pd field links the lifecycle methods: pd being null on
 * resume is the cue to request the list again.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccessStat extends AppCompatActivity {
    /**
     * Reads the activity's MyArrList field directly and keeps no copy, so counts and rows follow
     * whatever list is assigned there when the ListView next asks.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;


        public ImageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return MyArrList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row map, so code that needs a row's data
            // must index MyArrList.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row view is reused when one is passed in; every view below is set again
            // on each call, so no value from an earlier row stays visible.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_user_access_log, null);
            }



            // No.
            ImageView NoImage = (ImageView) convertView.findViewById(R.id.ColImgNo);
            // Set the height and width
            NoImage.getLayoutParams().height = 70;
            NoImage.getLayoutParams().width = 70;
            NoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String No = MyArrList.get(position).get("NO");
            // Looks up a drawable named "no" plus the row number, e.g. NO "3" looks for no3;
            // getIdentifier returns 0 when no drawable has that name.
            int nid = context.getResources().getIdentifier( "no"+ No , "drawable", context.getPackageName());
            NoImage.setImageResource(nid);

            // Person
            ImageView PersonImage = (ImageView) convertView.findViewById(R.id.ColImg);
            // Set the height and width
            PersonImage.getLayoutParams().height = 100;
            PersonImage.getLayoutParams().width = 100;
            PersonImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String strImage = MyArrList.get(position).get("PersonImageSS");
            // The value is null when the JSON had no PersonImageSS key, and the text "null" when
            // the key held JSON null, because getString turns JSON null into that text; both cases
            // show the default drawable.
            if (strImage == null || strImage.equals("null")) {
                PersonImage.setImageResource( getResources().getIdentifier( "imgpersonalgreen" , "drawable" , getPackageName()) );
            }
            else {
                byte[] decodedBytes = Base64.decode(strImage, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view without a picture.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0 , decodedBytes.length);
                PersonImage.setImageBitmap(bitmap);
            }


            // Name
            TextView Name = (TextView) convertView.findViewById(R.id.ColName);
            Name.setPadding(10,0,0,0);
            // For example, Name "Ann" and LastName "Lee" give "Ann Lee"; a field missing from the
            // JSON shows as "-".
            String  strName  =  MyArrList.get(position).get("Name") +  " " + MyArrList.get(position).get("LastName");
            Name.setText( strName );
            Name.setTypeface(null, Typeface.BOLD);

            // Position
            TextView Position = (TextView) convertView.findViewById(R.id.ColPosition);
            Position.setPadding(10,0,0,0);
            Position.setText( MyArrList.get(position).get("Position") );
            Position.setTypeface(null, Typeface.BOLD);

            // Company
            TextView Company = (TextView) convertView.findViewById(R.id.ColCompany);
            Company.setPadding(10,0,0,0);
            // This column shows the Comp_Code value; the Company entry in the map is not read
            // here.
            String  strCompCode  =  MyArrList.get(position).get("Comp_Code") ;
            Company.setText( strCompCode );
            Company.setTypeface(null, Typeface.BOLD);

            // View Page
            TextView ViewPage = (TextView) convertView.findViewById(R.id.ColPageView);
            ViewPage.setPadding(10,0,0,0);
            // Always the text of a whole number, "0" when Viewpage was missing or not numeric.
            String  strViewPage  =  MyArrList.get(position).get("ViewPage");
            ViewPage.setText( strViewPage );
            ViewPage.setTypeface(null, Typeface.BOLD);

            return convertView;
        }

    }


    /**
     * Receives every IPSWebService broadcast while registered and tells the two requests apart by
     * the code in the "return" extra; the reply body is in "data".
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String strReturn="";
            strReturn = intent.getStringExtra("return");
            String strSet="";
            strSet=intent.getStringExtra("data");


            if (strReturn.equals("GetEmployeeWithImage")) {
                // Cancel Prog Dialog
               try {

                    // Closing the dialog before parsing means it also closes when the body fails
                    // to parse.
                    pd.dismiss();

                   // An error body such as "Network Connection Error : ..." is not JSON. It raises
                   // JSONException, and the list keeps its previous contents.
                   // Initial Array of User Log
                   JSONArray arrUser = new JSONArray(strSet);
                   // The old list is replaced only after the body has parsed as an array; the
                   // adapters set below read this new list.
                   MyArrList = new ArrayList<HashMap<String, String>>();

                   // An empty array shows a toast and an empty list, and the loop below runs zero
                   // times.
                   if (arrUser.length() == 0 )
                   {
                       // ------ WS No Data ------
                       // Message
                       Toast toast = Toast.makeText(UserAccessStat.this, "No Record ", Toast.LENGTH_LONG);
                       toast.show();

                       MyArrList.clear();

                       // Show List
                       ListView listView = (ListView) findViewById(R.id.listView1);
                       listView.setAdapter(new ImageAdapter(UserAccessStat.this));
                       registerForContextMenu(listView);
                   }

                   // Each element becomes one map, and each field has its own fallback, so one
                   // missing or mistyped field does not drop the row. An element that is not an
                   // object throws to the outer catch, which stops the loop and keeps only the
                   // rows added so far.
                   for (int i = 0; i < arrUser.length(); i++) {
                       JSONObject objUser = arrUser.getJSONObject(i);
                       HashMap<String, String> map = new HashMap<String, String>();

                       try {
                           map.put("NO",
                                   objUser.getString("NO"));
                       } catch (JSONException exMsgNo) {
                           map.put("NO", "0");

                       }

                       try {
                           map.put("Username",
                                   objUser.getString("Username"));
                       } catch (JSONException exMsgUsername) {
                           map.put("Username", "-");
                       }

                       try {
                           map.put("Name",
                                   objUser.getString("Name"));
                       } catch (JSONException exMsgName) {
                           map.put("Name", "-");
                       }

                       try {
                           // The JSON key is Lastname but the map key is LastName, which is the
                           // key the adapter reads.
                           map.put("LastName",
                                   objUser.getString("Lastname"));

                       } catch (JSONException exMsgLastname) {
                           map.put("LastName", "-");
                       }

                       try {
                           map.put("Position",
                                   objUser.getString("Position"));

                       } catch (JSONException exMsgPosition) {
                           map.put("Position", "-");
                       }

                       try {
                           map.put("Company",
                                   objUser.getString("Company"));

                       } catch (JSONException exMsgCompamy) {
                           map.put("Company", "-");
                       }

                       try {
                           map.put("Comp_Code",
                                   objUser.getString("Comp_Code"));

                       } catch (JSONException exMsgCompCode) {
                           map.put("Comp_Code", "-");
                       }

                       try {
                           map.put("PersonImageSS",
                                   objUser.getString("PersonImageSS"));
                        } catch (JSONException exMsgImg) {
                           // Stored as null rather than text, so the adapter's null check shows
                           // the default picture.
                           map.put("PersonImageSS", null);
                        }

                       try {
                           map.put("ViewPage",
                                   String.valueOf(objUser.getInt("Viewpage")));

                       } catch (JSONException exMsgViewpage) {
                           map.put("ViewPage", "0");
                       }


                       MyArrList.add(map);

                       // Show List
                       ListView listView = (ListView) findViewById(R.id.listView1);
                       // The adapter is attached again after each added row, so after the last
                       // pass the list shows every row.
                       listView.setAdapter(new ImageAdapter(UserAccessStat.this));
                       registerForContextMenu(listView);
                   }
               } catch (JSONException e) {
                   // Any parse error shows its message in a short toast.
                   Toast.makeText(UserAccessStat.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                   e.printStackTrace();
               }
            } // first request is completed

            else if (strReturn.equals("IpsLog")) {
                // The IpsLog reply only confirms that the visit was logged; its body is not read.
                Log.d("IpsLog Record" , "IpsLog Recorded");
            } // second request is completed

        }

    }


    Handler mHandler = new Handler();
    /**
     * Loading dialog. onPause sets this to null after closing a dialog that was still showing, and
     * onResume treats null as the cue to repeat the list request.
     */
    ProgressDialog pd;
    MyReceiver myReceiverObj;
    /**
     * Rows for ImageAdapter, one map of text fields per user; it is null until the first reply
     * parses.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * The list URL kept from onCreate, so onResume can send the same request again.
     */
    String strUserUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_access_stat);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Show Current Date
        Calendar c = Calendar.getInstance();
        // The header runs from day 1 to today's date, with the month name in the default locale,
        // e.g. "[ 1 - 5 Mar ... ]".
        SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");
        String formattedDate = df.format(c.getTime());
        TextView txtHead = (TextView) findViewById(R.id.textViewHead);
        txtHead.setText("[ 1 - " + formattedDate + " ]");

        // Instantiate the receiver
        myReceiverObj = new MyReceiver();

        // Get Host Address
        String strHost = getResources().getString(R.string.hostWSName);
        String strService = getResources().getString(R.string.service);

        String strAgentId =    getResources().getString(R.string.agentid) ;
        String strAgentCode =  getResources().getString(R.string.agentcode) ;

        String strUrl=strHost+"/ws/api/IPS/GetIpsLogByUserNameByAppName/";
        strUrl +="?AppName=" + getResources().getString(R.string.app_name2);

        // Addition
        strUrl = strUrl + "&agentid=" + strAgentId;
        strUrl = strUrl + "&agentcode=" + strAgentCode;

        // The receiver is registered only between onResume and onPause, so a response broadcast
        // while the screen is paused is not received: onPause then closes the loading dialog and
        // onResume asks again.
        strUserUrl = strUrl;
        MyUtilities.StartWebService( UserAccessStat.this ,  strUrl, "GetEmployeeWithImage" );

        // Show Loading
        pd = ProgressDialog.show(UserAccessStat.this, "IPS", "Connecting server....");

    }

    @Override
    protected void onResume() {
        // pd is null only when onPause closed a dialog that was still showing, so the list is
        // requested again after an interrupted load. If the reply had already arrived, the dialog
        // was closed earlier, pd stays set and no new request is sent.
        if (pd == null) {
            MyUtilities.StartWebService( UserAccessStat.this ,  strUserUrl, "GetEmployeeWithImage" );
            pd = ProgressDialog.show(UserAccessStat.this, "IPS", "Connecting server....");
        }

        //Get Host Address
        String strHost = getResources().getString(R.string.hostWSName);

        String strAgentId =    getResources().getString(R.string.agentid) ;
        String strAgentCode =  getResources().getString(R.string.agentcode) ;


        // Each resume logs one visit to this page with the employee id and account taken from
        // session; the reply comes back under the code IpsLog.
        String strUrl=strHost+"/ws/api/IPS/AppLog/";
        strUrl +="?AppName=" + getResources().getString(R.string.app_name2);
        strUrl +="&PageName=UserAccessStat";
        strUrl +="&EmpId=" + session.EmpId;
        strUrl +="&Account=" + session.UserAccount;

        // Addition
        strUrl = strUrl + "&agentid=" + strAgentId;
        strUrl = strUrl + "&agentcode=" + strAgentCode;

        MyUtilities.StartWebService( UserAccessStat.this ,  strUrl, "IpsLog" );

        // Receive Broadcast of Web Service
        IntentFilter intentFilterFev = new IntentFilter("IPSWebService");
        // A local registration, so only LocalBroadcastManager senders inside the app, such as the
        // web-service classes, reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilterFev);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // unReceive Broadcast of Web Service
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        // pd is cleared only while the dialog is still showing, which marks a list request that
        // was cut short.
        if (pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow arrives as android.R.id.home; finishing the activity
            // returns to the previous screen.
            case android.R.id.home:
                // Go to Back Page
                UserAccessStat.this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
