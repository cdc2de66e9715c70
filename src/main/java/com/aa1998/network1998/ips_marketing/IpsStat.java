/*
 * Shows a pie chart of per-page view counts fetched from a reporting web service, and refreshes it
 * once a minute while the screen is visible. onCreate sends the first request. onResume registers
 * MyReceiver for the local "IPSWebService" broadcast and schedules m_Runnable, which repeats the
 * request and reposts itself every 60 seconds. onPause unregisters the receiver and cancels the
 * pending run. MyReceiver parses the JSON reply tagged "IPSSTATALL" into parallel name and count
 * arrays and hands them to addDataPie, which rebuilds the chart.
 */
package com.aa1998.network1998.ips_marketing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpsStat extends AppCompatActivity {

    /**
     * Runs m_Runnable on the main thread. The runnable reads this field each time it reposts, so
     * the Handler that onCreate assigns is the one used for every later run.
     */
    Handler mHandler = new Handler();
    MyReceiver myReceiverObj;

    /**
     * Polling step: sends the same request as onCreate, then schedules itself again, so the chain
     * keeps running until onPause removes it with removeCallbacks.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            String url;
            String agentid;
            String AgentCode;

            String HostName = getResources().getString(R.string.hostWSName);
            agentid = getResources().getString(R.string.agentid);
            AgentCode = getResources().getString(R.string.agentcode);

            java.util.Calendar c = java.util.Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdfHH = new SimpleDateFormat("HH");
            SimpleDateFormat sdfmm = new SimpleDateFormat("mm");

            String str = sdf.format(c.getTime());
            String strTimeHH = sdfHH.format(c.getTime());

            c.add(Calendar.MINUTE, -3);
            String strTimemm = sdfmm.format(c.getTime());


            // The "IPSSTATALL" tag passed with the request is what MyReceiver checks to pick this
            // reply out of the IPSWebService broadcasts.
            url = HostName + "/ws/api/DCSReport/ViewPulpPaperRawStatDetail/";
            url += "?dateStr=";
            url += "&timeStr=";
            MyUtilities.StartWebService(IpsStat.this, url, "IPSSTATALL");


            mHandler.postDelayed(m_Runnable, 60000); // every 60 second
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips_stat);

        myReceiverObj = new MyReceiver();



        // The first periodic run fires 60 seconds after each resume, so the direct call below
        // fills the chart before then.
        mHandler = new Handler();


        // Control Call Web Service

        String url;
        String agentid;
        String AgentCode;

        String HostName = getResources().getString(R.string.hostWSName);
        agentid = getResources().getString(R.string.agentid);
        AgentCode = getResources().getString(R.string.agentcode);


        url = HostName + "/ws/api/DCSReport/ViewPulpPaperRawStatDetail/";
        url += "?dateStr=";
        url += "&timeStr=";
        MyUtilities.StartWebService(IpsStat.this, url, "IPSSTATALL");


    }

    @Override
    protected void onResume() {
        // The receiver is registered only between onResume and onPause, so the reply to the
        // onCreate request is handled only if it is broadcast after this registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, new IntentFilter("IPSWebService"));
        mHandler.postDelayed(m_Runnable, 60000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        // Cancels the pending poll so no requests go out while the screen is paused. onResume then
        // starts a fresh 60-second chain.
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }

    /**
     * Rebuilds the chart from scratch on every call. Value i in dataSeries becomes slice i and is
     * labelled by dataCategories[i], so both arrays must be in the same order. Example: values
     * {12, 8} with names {"Home","News"} give two slices covering 60% and 40% of the circle.
     */
    private void addDataPie(PieChart mChart, float[] dataSeries, String[] dataCategories) {

        mChart.getLegend().setEnabled(true);
        mChart.getLegend().setWordWrapEnabled(true);


        mChart.setDrawSliceText(false);

        mChart.setHoleRadius(35f);
        mChart.setTransparentCircleRadius(45f);
        mChart.setSelected(false);


        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < dataSeries.length; i++) {
            yVals1.add(new Entry(dataSeries[i], i));
        }

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < dataCategories.length; i++) {
            xVals.add(dataCategories[i]);
        }

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "");

        // Colours are assigned in list order: the first slice gets the first VORDIPLOM colour,
        // later slices take the following entries, and holo blue comes last.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        // instantiate pie data object now
        PieData data = new PieData(xVals, dataSet);
        mChart.setDescription("Click/Page");
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        mChart.animateY(500);
        mChart.invalidate();
    }

    /**
     * Handles broadcasts that carry a "return" tag and a "data" JSON string. It acts only on the
     * "IPSSTATALL" tag.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            JSONArray jArray;
            JSONObject jsonRes;

            String option = intent.getStringExtra("return");
            String result = intent.getStringExtra("data");

            jsonRes = null;
            jArray = null;

            if (option.equals("IPSSTATALL")) {

                int i = 0;

                // prepare data
                try {
                    // Expects an array of objects, each with "pagename" and "view_cnt". view_cnt
                    // is read as a string and parsed to a float. For example,
                    // [{"pagename":"Home","view_cnt":"12"}] gives sPageName[0]="Home" and
                    // fValue[0]=12.0. A JSONException is printed before addDataPie runs, so the
                    // chart keeps its previous data.
                    jArray = new JSONArray(result);

                    String[] sPageName = new String[jArray.length()];
                    float[] fValue = new float[jArray.length()];

                    for (i = 0; i < jArray.length(); i++)
                    {

                        jsonRes = jArray.getJSONObject(i);
                        String pageName = jsonRes.getString("pagename");
                        String viewCnt = jsonRes.getString("view_cnt");


                        // prepare
                        sPageName[i] = pageName;
                        fValue[i] = Float.parseFloat(viewCnt);


                    }


                    // page view chart
                    PieChart chart = (PieChart) findViewById(R.id.ChartIpsPage);
                    addDataPie(chart, fValue, sPageName);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }
}
