/*
 * Fetches a URL with HttpsURLConnection on the IntentService worker thread and returns the whole
 * body in a local IPSWebService broadcast, with the intent's "code" extra echoed under "return".
 * onHandleIntent first checks for an active network and, if there is none, broadcasts a small JSON
 * error object without connecting. An exception from the request is logged and broadcast as text
 * starting "Network Connection Error : ", so a caller also gets a reply when the request fails.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebServiceMobileDevJava extends IntentService {
    public WebServiceMobileDevJava() {
        super("");
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only that some network is active, not that it can reach the server.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    protected void onHandleIntent(Intent urlIntent) {
        String request = urlIntent.getStringExtra("url");
        String st_code = urlIntent.getStringExtra("code");

         if (isNetworkConnected() == false) {
            Intent returnIntent = new Intent("IPSWebService");
            // This error is a JSON object, while the catch below sends plain text; a receiver that
            // parses a JSONArray, such as UserAccessStat's, gets a JSONException for either one.
            returnIntent.putExtra("data", "{\"Result\":\"Error : No Internet Connection\"} ");
            returnIntent.putExtra("return", st_code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);

        } else {

            try {
                // URLConnection sends the success broadcast itself, and any exception it throws is
                // turned into the error broadcast below, so each call sends one reply.
                URLConnection(request, st_code);
            } catch (Exception e) {

                e.printStackTrace();

                Log.d("Response" , "Error1 : " + e.getMessage() );

                Intent returnIntent = new Intent("IPSWebService");
                returnIntent.putExtra("data", "Network Connection Error : " + e.getMessage());
                returnIntent.putExtra("return", st_code);
                LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);
            }
        }

    }

    private HttpClient sslClient(HttpClient client) {
        try {

            // TLS Version 1.2 with the platform's default trust managers
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            ctx.init(null, null, null);
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", ssf, 443));
            return new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
            return null;
        }
    }

    public void URLConnection(String url, String code) throws IOException, NoSuchAlgorithmException, KeyManagementException {

        URL endpoint = new URL(url);
        // Test SSL HttpsURLConnection
        HttpsURLConnection con = (HttpsURLConnection) endpoint.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");

        // getResponseCode sends the request. For an error status, getInputStream below throws
        // IOException, so the caller receives a connection-error text rather than the server's
        // error body.
        int responseCode = con.getResponseCode();

        Log.d("response" , "\nSending 'GET' request to URL : " + url );
        Log.d("response" , "Response Code : " + responseCode );

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        // readLine removes line breaks, so the lines of a body are joined, e.g. "[1," and "2]"
        // become "[1,2]".
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        //print result
        Log.d("response", response.toString());

        Intent returnIntent = new Intent("IPSWebService");
        returnIntent.putExtra("data", response.toString());
        returnIntent.putExtra("return", code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);
    }

}
