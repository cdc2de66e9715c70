/*
 * Shows up to six live CCTV streams for the production named in the session. onResume sends a
 * camera-list request and a usage-log request, shows a progress dialog, and starts a 15-second
 * timer. If no reply has closed the dialog by then, the timer closes it with an error toast.
 * MyReceiver is registered only between resume and pause. It takes the "CCTV" reply, parses it
 * into parallel arrays, and hands each of the first six entries to addVideoView. That method
 * labels a slot, starts its inline stream and makes a tap open the high-resolution page in
 * IPS_NestCam_Full.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPS_CCTV2 extends AppCompatActivity {
    ArrayList<HashMap<String,String>> MyArrList;
    /**
     * Progress dialog of the current request; replaced on each resume and closed by a reply, by
     * the timeout or by onPause.
     */
    ProgressDialog PD;
    MyReceiver myReceiverObj;
    /**
     * Timeout for the current request, created and started anew on each resume and cancelled on
     * pause.
     */
    CountDownTimer mCount1;
    /**
     * Static, so shared by every instance of this activity; the timeout closes the dialog only
     * while it is true.
     */
    static boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips__cctv2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(session.Production_Name + " CCTV");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        // Created once per instance so the same object can be registered in onResume and
        // unregistered in onPause.
        myReceiverObj = new MyReceiver();
    }

    /**
     * One flag serves all six slots, so a tap on any slot blocks taps on every slot for the next
     * 100 ms.
     */
    private boolean bVideoIsBeingTouched = false;

    /**
     * Built while the activity is constructed on the main thread, so the delayed reset below runs
     * on that thread and touches the flag without locking.
     */
    private Handler mHandler = new Handler();

    /**
     * Labels one slot, streams src inline with a media controller anchored to the view, and makes
     * a tap either open hdSrc full screen or resume the inline stream.
     */
    private void addVideoView(final VideoView mVideoView
            , TextView tv
            , String IPSCodeName
            , String CCTVSiteName
            , String CCTVAreaName
            , String DVRName
            , String CAMName
            , String CH
            , String src
            , final String hdSrc
    ) {
        // Example: code name A1, channel 03 and camera Gate give the label A1#03#Gate.
        tv.setText(IPSCodeName + "#" + CH + "#" + CAMName);

        MediaController ctlr = new MediaController(this);
        ctlr.setAnchorView(mVideoView);

        Uri uri;
        uri = Uri.parse(src);

        mVideoView.setMediaController(ctlr);
        mVideoView.setVideoURI(uri);
        // start() is called before the stream is prepared, so until it is ready isPlaying()
        // returns false and a tap resumes rather than opening the HD page.
        mVideoView.start();

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!bVideoIsBeingTouched && event.getAction() == MotionEvent.ACTION_DOWN) {

                    bVideoIsBeingTouched = true;

                    // A tap while playing opens the HD page full screen in IPS_NestCam_Full. A tap
                    // while stopped resumes the inline stream.
                    if (mVideoView.isPlaying()) {
                        // Open the HD page in the app's full-screen camera view
                        Intent intent = new Intent(IPS_CCTV2.this, IPS_NestCam_Full.class).putExtra("Url", hdSrc);
                        // hdSrc is final so the listener keeps this slot's value; it arrives as
                        // the "Url" extra that IPS_NestCam_Full loads.
                        startActivity(intent);
                    } else {
                        mVideoView.resume();
                    }

                    // Ignore repeated touches for a short moment
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bVideoIsBeingTouched = false;
                        }
                    }, 100);

                }
                // Only a down event acts, and one within 100 ms of the last is dropped, so one tap
                // fires at most one action however long the finger stays down.
                return true;
            }
        });
    }
    @Override
    protected void onResume() {
        // The request and dialog are created on every resume, so coming back from the full-screen
        // page reloads the camera list and restarts the slots.
        String wsSelectCCTV = "https://wms.example/WS2/api/IPS/getCCTV?CodeName=" ;
        wsSelectCCTV += session.Production_Name;
        MyUtilities.StartWebService(this,wsSelectCCTV,"CCTV");
        PD = ProgressDialog.show(this, "IPS CCTV", "Connecting server....");
        // Fires once after 15000 ms, and its 1000 ms ticks do nothing. If a reply came first,
        // MyReceiver has already closed the dialog, isShowing is false and no error appears.
        mCount1 = new CountDownTimer(15000, 1000) {
            @Override
            public void onFinish() {
                 if ((active)&&(PD!=null)) {
                    if (PD.isShowing()){
                        PD.dismiss();
                        Toast.makeText(IPS_CCTV2.this,"Network Connection Error",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onTick(long millisUntilFinished) {

            }
        }.start();

        //Log Record
        String WSUrlSave = getResources().getString(R.string.hostWSName) + "/ws/api/IPS/AppLog/"+
                "?AppName="+getResources().getString(R.string.app_name2)+
                "&PageName=IPS_CCTV2_"+session.Production_Name+
                "&EmpId="+session.EmpId+
                "&Account="+session.UserAccount+
                "&agentid="+getResources().getString(R.string.agentid)+
                "&agentcode="+getResources().getString(R.string.agentcode);
        // Its reply comes back tagged "IpsLog" and only writes a debug line in MyReceiver.
        MyUtilities.StartWebService(this, WSUrlSave,"IpsLog");

        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // Removed again in onPause, so replies reach only a resumed activity; one that arrives
        // while paused finds no receiver, and the next resume asks again.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        super.onResume();
    }
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        // Each resume shows its own dialog and timer, so close and stop this one's here.
        PD.dismiss();
        mCount1.cancel();
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow finishes this activity rather than navigating to a parent, so it
        // returns to whatever screen opened it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // Ends the activity the same way the toolbar arrow does.
        finish();
    }
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "return" names which request the reply answers, matching the tag given to
            // StartWebService; "data" holds the reply body.
            String returnResult = intent.getStringExtra("return");
            String IntentData = intent.getStringExtra("data");
            if (returnResult.equals("CCTV")) {
                try
                {
                    // Closing the dialog first means the timeout finds it not showing and stays
                    // silent, even if parsing below fails.
                    PD.dismiss();
                    JSONArray MyJsonArr = new JSONArray(IntentData);
                    MyArrList = new ArrayList<>();
                    // An empty array only shows a toast; no slot is changed.
                    if (MyJsonArr.length() == 0) {
                        Toast.makeText(IPS_CCTV2.this, "No CCTV Data", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Eight parallel arrays, one per field, share the index i, so the third
                        // entry of the reply feeds slot 3 through index 2 of each array.
                        String[] IPSCodeName = new String[MyJsonArr.length()];
                        String[] CCTVSiteName = new String[MyJsonArr.length()];
                        String[] CCTVAreaName = new String[MyJsonArr.length()];
                        String[] DVRName = new String[MyJsonArr.length()];
                        String[] CAMName = new String[MyJsonArr.length()];
                        String[] CH = new String[MyJsonArr.length()];
                        String[] Url = new String[MyJsonArr.length()];
                        String[] UrlHd = new String[MyJsonArr.length()];
                        for (int i = 0; i <= MyJsonArr.length() - 1; i++) {
                            JSONObject jsonObject = MyJsonArr.getJSONObject(i);
                            // getString throws when a key is absent, which jumps to the outer
                            // catch, so one incomplete entry leaves every slot unset and shows the
                            // parse message.
                            IPSCodeName[i] = jsonObject.getString("IPSCodeName");
                            CCTVSiteName[i] = jsonObject.getString("CCTVSiteName");
                            CCTVAreaName[i] = jsonObject.getString("CCTVAreaName");
                            DVRName[i] = jsonObject.getString("DVRName");
                            CAMName[i] = jsonObject.getString("CAMName");
                            CH[i] = jsonObject.getString("CH");
                            Url[i] = jsonObject.getString("Url");
                            UrlHd[i] = jsonObject.getString("UrlHd");
                        }

                        // Fill up to six video slots; missing entries are skipped
                        try {
                            VideoView videoView = (VideoView) findViewById(R.id.videoView1);
                            TextView textView = (TextView) findViewById(R.id.text1);
                            addVideoView(videoView, textView, IPSCodeName[0]
                                    , CCTVSiteName[0]
                                    , CCTVAreaName[0]
                                    , DVRName[0]
                                    , CAMName[0]
                                    , CH[0]
                                    , Url[0]
                                    , UrlHd[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            VideoView videoView = (VideoView) findViewById(R.id.videoView2);
                            TextView textView = (TextView) findViewById(R.id.text2);
                            addVideoView(videoView, textView, IPSCodeName[1]
                                    , CCTVSiteName[1]
                                    , CCTVAreaName[1]
                                    , DVRName[1]
                                    , CAMName[1]
                                    , CH[1]
                                    , Url[1]
                                    , UrlHd[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            VideoView videoView = (VideoView) findViewById(R.id.videoView3);
                            TextView textView = (TextView) findViewById(R.id.text3);
                            addVideoView(videoView, textView, IPSCodeName[2]
                                    , CCTVSiteName[2]
                                    , CCTVAreaName[2]
                                    , DVRName[2]
                                    , CAMName[2]
                                    , CH[2]
                                    , Url[2]
                                    , UrlHd[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With a three-entry reply, index 3 fails here and in the next two blocks
                        // with an out-of-range exception, so slots four to six stay blank; a
                        // seventh entry is parsed but never shown.
                        try {
                            VideoView videoView = (VideoView) findViewById(R.id.videoView4);
                            TextView textView = (TextView) findViewById(R.id.text4);
                            addVideoView(videoView, textView, IPSCodeName[3]
                                    , CCTVSiteName[3]
                                    , CCTVAreaName[3]
                                    , DVRName[3]
                                    , CAMName[3]
                                    , CH[3]
                                    , Url[3]
                                    , UrlHd[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            VideoView videoView = (VideoView) findViewById(R.id.videoView5);
                            TextView textView = (TextView) findViewById(R.id.text5);
                            addVideoView(videoView, textView, IPSCodeName[4]
                                    , CCTVSiteName[4]
                                    , CCTVAreaName[4]
                                    , DVRName[4]
                                    , CAMName[4]
                                    , CH[4]
                                    , Url[4]
                                    , UrlHd[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            VideoView videoView = (VideoView) findViewById(R.id.videoView6);
                            TextView textView = (TextView) findViewById(R.id.text6);
                            addVideoView(videoView, textView, IPSCodeName[5]
                                    , CCTVSiteName[5]
                                    , CCTVAreaName[5]
                                    , DVRName[5]
                                    , CAMName[5]
                                    , CH[5]
                                    , Url[5]
                                    , UrlHd[5]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // Reached for a body that is not a JSON array or an entry missing a key; the
                    // message is logged and shown as a toast.
                    Log.d("err",e.getMessage());
                    Toast.makeText(IPS_CCTV2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if (returnResult.equals("IpsLog")) {
                // The log request needs no handling beyond this trace.
                Log.d("IpsLog Record","IpsLog Recorded");
            }
            else Log.d("Error25","Error25 : BroadcastReceiver unknown intent filter");
        }
    }
}
