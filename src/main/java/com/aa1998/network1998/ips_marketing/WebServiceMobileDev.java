/*
 * Runs one HTTP GET per intent on the IntentService worker thread, using the "url" extra as the
 * address and sending an Authorization header. It reports back through a local IPSWebService
 * broadcast that carries the response under "data" and the caller's "code" extra under "return",
 * which is how receivers such as UserAccessStat's tell replies apart. An IOException sends the
 * same broadcast with text starting "Network Connection Error : " in place of the body.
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

public class WebServiceMobileDev extends IntentService {

    public WebServiceMobileDev( ) {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent urlIntent) {
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse httpResponse;
        BufferedReader reader;
        String  line;
        httpClient = new DefaultHttpClient();

        // Get parameter from intent
        String request = urlIntent.getStringExtra("url");
        String st_code= urlIntent.getStringExtra("code");


        //Method
        httpGet = new HttpGet(request);


        // Run with Token
        String strToken="YOUR_API_TOKEN";
        httpGet.addHeader("Authorization", strToken);


        Log.d("HttpGet >> " , request);

        // Connect server
        try
        {
            httpResponse = httpClient.execute(httpGet);
            reader = new BufferedReader(new InputStreamReader( httpResponse.getEntity().getContent(), "UTF-8"));
            // Only the first line is read, so a body that spans several lines arrives cut off at
            // the first line break.
            line = reader.readLine();

            Intent returnIntent = new Intent("IPSWebService");
            returnIntent.putExtra("data",line);
            returnIntent.putExtra("return",st_code );

            LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);




        }
        catch(IOException ex)
        {
            // Return the connection error
            Intent returnIntent = new Intent("IPSWebService");
            returnIntent.putExtra("data","Network Connection Error : " + ex.getMessage());
            returnIntent.putExtra("return",st_code );

            LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);
        }
    }

}
