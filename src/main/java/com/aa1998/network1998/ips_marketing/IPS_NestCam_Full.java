/*
 * Shows one web page full screen. onResume reads the "Url" extra and loads it in a WebView with
 * JavaScript and unprompted media playback enabled. It also sends a usage-log request under the
 * same page name the CCTV grid uses. onPause and onDestroy load a blank page, so the stream stops
 * when the screen leaves view.
 */
package com.aa1998.network1998.ips_marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class IPS_NestCam_Full extends AppCompatActivity {
    private WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips__nest_cam__full);
        webView1 = (WebView) findViewById(R.id.webView1);
    }

    @Override
    protected void onPause() {
        // Swapping to a blank page stops the page's media; since onResume loads the URL again,
        // coming back restarts the stream.
        webView1.loadUrl("about:blank");
        super.onPause();
    }

    @Override
    public void onDestroy()	{
        super.onDestroy();
        webView1.loadUrl("about:blank");
    }

    @Override
    protected void onResume() {
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("Url");
        Toast.makeText(IPS_NestCam_Full.this, "Full Screen", Toast.LENGTH_LONG).show();
        Log.d("IPS_Nest_Cam_Full:","url="+url);
        webView1 = (WebView) findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.setWebChromeClient(new WebChromeClient());
        // Lets the page start video without a tap.
        webView1.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView1.loadUrl(url);
        //Log Record
        String WSUrlSave = getResources().getString(R.string.hostWSName) + "/ws/api/IPS/AppLog/"+
                "?AppName="+getResources().getString(R.string.app_name2)+
                "&PageName=IPS_CCTV2_"+session.Production_Name+
                "&EmpId="+session.EmpId+
                "&Account="+session.UserAccount+
                "&agentid="+getResources().getString(R.string.agentid)+
                "&agentcode="+getResources().getString(R.string.agentcode);
        MyUtilities.StartWebService(this,WSUrlSave,"IpsLog");

        super.onResume();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
