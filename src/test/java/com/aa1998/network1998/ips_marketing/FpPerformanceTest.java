/*
 * Robolectric tests for the performance overview screen opened for Thailand. They check its group
 * table and its bar charts for today and for a date range picked in a dialog. Other tests check
 * that charts come out the same when the groups arrive reversed, that leaving before the first
 * reply shows no timeout toast, and that a group row and the branch button start the right
 * screens. setUp restarts the stub and sets the session country as the menu would.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FpPerformanceTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        session.EmpId = "10231";
        session.UserAccount = "somchai";
        // as FP_Overview_Menu sets them for Thailand
        session.FastPrint_CountryName = "THAILAND";
        session.FashPrint_CountryCode = "5938f9462a6db921ef0a9411";
    }

    private FP_Performance_Overview open() throws Exception {
        return AppHost.open(FP_Performance_Overview.class, new Intent(RuntimeEnvironment.getApplication(), FP_Performance_Overview.class));
    }

    private static String text(FP_Performance_Overview screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The group table: per row No, name, jobs, users, revenue; then the three totals. */
    private static String table(FP_Performance_Overview screen) {
        // Rows are read through getView, one line per group with '|' between columns, and the
        // three totals follow on the last line.
        ListView list = (ListView) screen.findViewById(R.id.listViewCustomerBranchGroup);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.ColAgencyNo, R.id.ColAgencyName, R.id.ColAgencyBranch, R.id.ColAgencyAmount, R.id.ColAgencyAmountPerson}) {
                sb.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.ColAgencyAmountPerson ? "\n" : "|");
            }
        }
        return sb + text(screen, R.id.textViewTotalBranchGroup) + "|" + text(screen, R.id.textViewTotalCustomerGroup) + "|"
                + text(screen, R.id.textViewTotalRevenueGroup);
    }

    /** A bar chart as its x label, then each group's label=value. */
    private static String chart(FP_Performance_Overview screen, int id) {
        // The result is the x labels, then each data set as label=first y value.
        BarData data = ((BarChart) screen.findViewById(id)).getData();
        List<String> bars = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) bars.add(set.getLabel() + "=" + set.getYVals().get(0).getVal());
        return data.getXVals() + " " + bars;
    }

    private static void pick(TextView field, LocalDate day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus one: March, month 3, is set as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button confirms the date into the field that opened the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void groupTableAndChartsForTodayAndAPickedRange() throws Exception {
        FP_Performance_Overview screen = open();
        assertEquals("THAILAND", text(screen, R.id.textCountry));
        // printers of all dealers (FpOverview's dealers by type): total, active, inactive
        assertEquals("11|9|2", text(screen, R.id.textTotalBranch0) + "|" + text(screen, R.id.textTotalBranch2) + "|"
                + text(screen, R.id.textTotalBranch4));
        // today's daily rows of Thailand's printers, summed by group
        assertEquals("1|Offices|59|52|468\n2|Shopping Malls|48|44|404\n3|Universities|60|53|490\n167|149|1,362", table(screen));
        // groupCount follows the highest group value (3), so series 0 is charted empty
        assertEquals("[Total=167 [Job]] [null=0.0, Offices=59.0, Shopping Malls=48.0, Universities=60.0]",
                chart(screen, R.id.chartBarGroupReportJob));
        assertEquals("[Total=680 [Baht]] [null=0.0, Offices=234.0, Shopping Malls=201.5, Universities=245.0]",
                chart(screen, R.id.chartBarGroupReportChanelOmise));

        ((TextView) screen.findViewById(R.id.textViewBarChartRevenuePeriod)).performClick();
        // Clicking the period text opens the range dialog with its start and end fields.
        Dialog range = ShadowDialog.getLatestDialog();
        // The range runs from three days ago to yesterday.
        LocalDate start = LocalDate.now().minusDays(3), end = LocalDate.now().minusDays(1);
        pick(range.findViewById(R.id.tvDateStart), start);
        pick(range.findViewById(R.id.tvDateEnd), end);
        ((AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Handles the report requests sent after the range is confirmed, so the table and charts
        // hold the new data.
        AppHost.services();
        // The revenue column shows whole numbers, but the total of 4,005 matches the chart values
        // 1254 + 1176.5 + 1574.5.
        assertEquals("1|Offices|153|123|1,254\n2|Shopping Malls|148|138|1,176\n3|Universities|201|184|1,574\n502|445|4,005", table(screen));
        assertEquals("[Total=4,005 [Baht]] [null=0.0, Offices=1254.0, Shopping Malls=1176.5, Universities=1574.5]",
                chart(screen, R.id.chartBarGroupReportRevenue));
        DateTimeFormatter dayMonth = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
        // The period label puts the year only after the end date, for example "[ 01 Mar - 03 Mar
        // 2024 ]".
        assertEquals("[ " + start.format(dayMonth) + " - " + end.format(dayMonth) + " " + end.getYear() + " ]",
                text(screen, R.id.textViewBarChartPaperPeriod));
    }

    @Test
    public void groupsArrivingInAnyOrderAreAllCharted() throws Exception {
        List<String> replies = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only GroupReport replies are kept, and the receiver is registered before the
                // screen opens so the first one is caught.
                if ("GroupReport".equals(intent.getStringExtra("return"))) replies.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter("IPSWebService"));
        FP_Performance_Overview screen = open();
        JSONObject reply = new JSONObject(replies.get(0));
        JSONArray page = reply.getJSONArray("page"), reversed = new JSONArray();
        // The page array is rebuilt back to front, and the reply is broadcast again with it.
        for (int i = page.length() - 1; i >= 0; i--) reversed.put(page.get(i));
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("IPSWebService")
                .putExtra("return", "GroupReport").putExtra("data", reply.put("page", reversed).toString()));
        // Idling the main looper delivers the broadcast and redraws the chart before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The reversed reply must give the same series as the original order.
        assertEquals("[Total=167 [Job]] [null=0.0, Offices=59.0, Shopping Malls=48.0, Universities=60.0]",
                chart(screen, R.id.chartBarGroupReportJob));
    }

    @Test
    public void leftBeforeItsFirstReplyItShowsNoTimeoutLater() throws Exception {
        assertEquals(0, AppHost.toastsAfterClosingBeforeReply(FP_Performance_Overview.class, Duration.ofSeconds(21)));
    }

    @Test
    public void aGroupOpensItsCostRevenueAndBranchOverviewOpens() throws Exception {
        FP_Performance_Overview screen = open();
        ListView list = (ListView) screen.findViewById(R.id.listViewCustomerBranchGroup);
        // Position 1 is the second group in the table.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FP_CostRevenue_Branch_Overview_By_Group.class.getName(), next.getComponent().getClassName());
        // The session receives the group's id, name, revenue, users and jobs, which match its
        // table row (404, 44, 48), plus a further total of 124.0.
        assertEquals("2|Shopping Malls|404.0|44|48|124.0", session.FastPrint_GroupBranchId + "|" + session.FastPrint_GroupBranchName + "|"
                + session.FastPrint_TotalRevenue + "|" + session.FastPrint_TotalCustomer + "|" + session.FastPrint_TotalJob + "|"
                + session.FastPrint_TotalMonoOmise);

        // The handler is called with a null view, so it must start the branch overview without
        // using its argument.
        screen.clickBranchOverview(null);
        assertEquals(FP_Branch_Overview.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
