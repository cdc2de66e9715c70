/*
 * Shows a plain list menu whose rows come from two parallel arrays, NAMES for the labels and
 * SCREENS for the activity each row starts, matched by index. A tap starts the activity at the
 * tapped position. The five CCTV rows all start the same IPS_CCTV2 class and differ only by the
 * value written to session.Production_Name just before the start.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aa1998.network1998.ips_marketing.FP_Overview;
import com.aa1998.network1998.ips_marketing.IPS_CCTV2;
import com.aa1998.network1998.ips_marketing.IPS_OndutyContact;
import com.aa1998.network1998.ips_marketing.IpsStat;
import com.aa1998.network1998.ips_marketing.Ips_Setting;
import com.aa1998.network1998.ips_marketing.Itown_Overview_Menu;
import com.aa1998.network1998.ips_marketing.QR_Customer_Overview;
import com.aa1998.network1998.ips_marketing.QR_Overview;
import com.aa1998.network1998.ips_marketing.UserAccessStat;
import com.aa1998.network1998.ips_marketing.aaa;
import com.aa1998.network1998.ips_marketing.session;

/**
 * Main menu opened after sign-in: one entry per screen. The CCTV entries set the production line first.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Parallel to SCREENS: position n of the list uses NAMES[n] as its label and SCREENS[n] as its
     * target, so an entry must be added or removed in both arrays at the same index.
     */
    static final String[] NAMES = {"FastPrint Overview", "QR Overview", "QR Customer Overview",
            "CCTV PP5", "CCTV PP6", "CCTV PP7", "CCTV PP8", "CCTV PP11", "On-duty Contact",
            "Page View Statistic", "User Access", "Setting", "iTown", "aaa"};
    /**
     * IPS_CCTV2 fills positions 3 to 7, one per CCTV label; the click handler picks these rows out
     * by comparing against this class.
     */
    static final Class<?>[] SCREENS = {FP_Overview.class, QR_Overview.class, QR_Customer_Overview.class,
            IPS_CCTV2.class, IPS_CCTV2.class, IPS_CCTV2.class, IPS_CCTV2.class, IPS_CCTV2.class, IPS_OndutyContact.class,
            IpsStat.class, UserAccessStat.class, Ips_Setting.class, Itown_Overview_Menu.class, aaa.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // simple_list_item_1 shows each string of NAMES as one text row, in array order, so the
        // adapter position equals the array index.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Class objects are compared by identity, which is enough because each class has
                // exactly one Class object here.
                if (SCREENS[position] == IPS_CCTV2.class) {
                    // Strips the "CCTV " prefix from the label, for example "CCTV PP11" gives
                    // "PP11". Every IPS_CCTV2 label must start with that prefix. It is written
                    // before startActivity so the value is in session when the new screen is
                    // created.
                    session.Production_Name = NAMES[position].substring("CCTV ".length());
                }
                startActivity(new Intent(MainActivity.this, SCREENS[position]));
            }
        });
        // The bare ListView is the whole content view, with no layout resource, so it is the first
        // child of android.R.id.content.
        setContentView(list);
    }
}
