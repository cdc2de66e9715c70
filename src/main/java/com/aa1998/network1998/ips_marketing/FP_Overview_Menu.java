/*
 * Opens the FastPrint menu for one country. The country name and code arrive as the COUNTRY and
 * COUNTRYCODE intent extras and are stored in session on creation. A tap starts the report screen
 * at the same index in the parallel NAMES and SCREENS arrays; the Refill Color entry also marks
 * the maintain type. Each time the screen resumes, including on return from a report, it starts an
 * AppLog request through MyUtilities with the tag "IpsLog".
 */
package com.aa1998.network1998.ips_marketing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The country's FastPrint menu, opened from FP_Overview with the COUNTRY and COUNTRYCODE extras,
 * which every country screen reads from session.
 */
public class FP_Overview_Menu extends AppCompatActivity {

    /**
     * Eight labels, index-matched to the eight classes in SCREENS.
     */
    static final String[] NAMES = {"Customer Overview", "Customer Overview By Branch", "Cost & Revenue Overview",
            "Performance Overview", "Maintain Service Overview", "All Customer Overview", "All Cost & Revenue Overview",
            "Refill Color"};
    /**
     * A report screen is chosen by array position, so this order must follow NAMES exactly.
     */
    static final Class<?>[] SCREENS = {FP_Customer_Overview.class, FP_Customer_Overview_By_Branch.class,
            FP_CostRevenue_Overview.class, FP_Performance_Overview.class, FP_Maintain_Service_Overview.class,
            FP_All_Customer_Overview.class, FP_All_CostRevenue_Overview.class, FP_Maintain_Service_Fill_Color2.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the session country on every creation. getStringExtra returns null when an
        // extra is absent, so opening this screen without the extras leaves both session fields
        // null.
        session.FastPrint_CountryName = getIntent().getStringExtra("COUNTRY");
        session.FashPrint_CountryCode = getIntent().getStringExtra("COUNTRYCODE");
        // The title is the country name just stored.
        setTitle(session.FastPrint_CountryName);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent nextScreen = new Intent(FP_Overview_Menu.this, SCREENS[position]);
                // Only the Refill Color entry sets the extra and session.FashPrint_MaintainType.
                // Other entries leave FashPrint_MaintainType as an earlier screen left it.
                if (SCREENS[position] == FP_Maintain_Service_Fill_Color2.class) {
                    nextScreen.putExtra("MAINTAINTYPE", "REFILLCOLOR");
                    session.FashPrint_MaintainType = "REFILLCOLOR";
                }
                startActivity(nextScreen);
            }
        });
        setContentView(list);
    }

    @Override
    protected void onResume() {
        // The log query is built by string concatenation: page name, employee id, account, and the
        // agent id and code from resources.
        String URL = getResources().getString(R.string.hostWSName) + "/ws/api/IPS/AppLog/";
        URL = URL + "?AppName=" + getResources().getString(R.string.app_name2);
        URL = URL + "&PageName=FP_Overview_Menu";
        URL = URL + "&EmpId=" + session.EmpId;
        URL = URL + "&Account=" + session.UserAccount;
        URL = URL + "&agentid=" + getResources().getString(R.string.agentid);
        URL = URL + "&agentcode=" + getResources().getString(R.string.agentcode);
        // Starts WebServiceMobileDevJava with the url and the tag "IpsLog" as extras; this screen
        // does not wait for a reply.
        MyUtilities.StartWebServiceJavaNet(this, URL, "IpsLog");
        super.onResume();
    }
}
