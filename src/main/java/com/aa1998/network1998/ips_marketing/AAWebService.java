/*
 * Runs one HTTP GET per incoming intent, against the URL in the "url" extra, with 10-second
 * connect and read timeouts. It reads only the first line of the response body as UTF-8. It sends
 * that line through LocalBroadcastManager in a "data" extra, under an action named by the "code"
 * extra. On an IOException it broadcasts the same action with an error message in "data" instead.
 * IntentService runs each intent on its worker thread, one after another, so requests never
 * overlap.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AAWebService extends IntentService
{

    public AAWebService()
    {
        super("AAWebService");
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        Log.d("MOds","onStart()");
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // This check only chooses a log message, and the request below runs either way.
        if(intent != null && intent.hasExtra("url"))
        {
            Log.d("MOda","Has Intent");
        }
        else
        {
            Log.d("MOda","No Intent");
        }
        HttpParams httpParams = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        // The "code" extra becomes the action string of the result broadcast, so a caller must
        // register its local receiver for that same string.
        final String url_get = intent.getStringExtra("url");
        final String code = intent.getStringExtra("code");


        HttpGet httpget = new HttpGet(url_get);

        Log.d("WS Url", url_get);
        try
        {

            HttpResponse response = httpclient.execute(httpget);
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
            // Broadcast the first line of the response under the action given by "code"
            Intent intent2 = new Intent(code);
            // Only the first line is sent, and it is null when the body is empty, which
            // String.valueOf on the log line prints as "null".
            String data=rd.readLine();
            intent2.putExtra("data", data);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
            Log.d("test1",code);
            Log.d("test2",String.valueOf(data));

        }  catch (IOException e) {
            // Failures go out under the same action and extra as successes, so receivers tell them
            // apart only by the "Network Connection Error : " prefix.
            Intent intent2 = new Intent(code);

            intent2.putExtra("data", "Network Connection Error : "+e.getMessage());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);

        }
    }

}
