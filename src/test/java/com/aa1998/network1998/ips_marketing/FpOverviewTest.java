/*
 * Robolectric tests for the FastPrint overview screen, its country menu, the branch overview and
 * the local-branch detail. Expected users, revenue and branch counts come from stub.FpData and
 * stub.Data, or are written out from the same data, and the tests also check the navigation
 * intents and session fields each click sets. Further tests check the page-view log reply, minute
 * refreshes, refresh again after a pause, and that leaving before the first reply shows no timeout
 * toast. setUp restarts the stub and sets the session identity before each test.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import activity.MainActivity;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stub.Data;
import stub.FpData;

@RunWith(RobolectricTestRunner.class)
public class FpOverviewTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        session.EmpId = "10231";
        session.UserAccount = "somchai";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static FP_Overview overview() throws Exception {
        return AppHost.open(FP_Overview.class, new Intent(RuntimeEnvironment.getApplication(), FP_Overview.class));
    }

    /** Today's Thailand users and revenue as the report service has them. */
    private static void assertThailandToday(FP_Overview overview) {
        // Day "0" is used for both start and end, so these are today's rows alone, summed into one
        // total.
        FpData.Totals today = FpData.total(FpData.rows(FpData.THAILAND, Data.day("0"), Data.day("0")));
        assertEquals(String.valueOf(FpData.users(FpData.THAILAND, Data.day("0"))), text(overview, R.id.textTHUser));
        // Revenue uses grouping and two decimals, so for example 1362.5 shows as "1,362.50".
        assertEquals(new DecimalFormat("#,###,##0.00").format(today.revenueTotal()), text(overview, R.id.textTHRevenue));
        // The session string has the form total(active/inactive), and its 11, 9 and 2 match the
        // branch overview counts.
        assertEquals("11(9/2)", session.FastPrint_TotalBranch);
    }

    @Test
    public void overviewShowsTodayAndDealerTotalsAndRefreshesEachMinute() throws Exception {
        // Clearing it first proves that opening the overview sets it again.
        session.FastPrint_TotalBranch = "";
        FP_Overview overview = overview();
        assertThailandToday(overview);
        // The time stamp must have the form dd-MM-yyyy HH:mm after "Updated :".
        assertTrue(text(overview, R.id.txtUpdate).matches("Updated :\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));

        ((TextView) overview.findViewById(R.id.textTHUser)).setText("");
        ((TextView) overview.findViewById(R.id.textTHRevenue)).setText("");
        // Blanking the texts and the session field means only the one-minute refresh can restore
        // them.
        session.FastPrint_TotalBranch = "";
        AppHost.wait(Duration.ofSeconds(60));
        assertThailandToday(overview);
    }

    @Test
    public void backAndHomeGoToMainMenuWhoseEntryOpensOverview() throws Exception {
        FP_Overview overview = overview();
        overview.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent home = shadowOf(overview).getNextStartedActivity();
        overview.onBackPressed();
        Intent back = shadowOf(overview).getNextStartedActivity();
        // Home and back must both start MainActivity with position "0".
        for (Intent i : new Intent[]{home, back}) {
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("0", i.getStringExtra("position"));
        }
        MainActivity main = AppHost.open(MainActivity.class, back);
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Entry 0 of the main menu must open FP_Overview again.
        list.performItemClick(null, 0, 0);
        assertEquals(FP_Overview.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thailandOpensMenuWithCountryAndEachEntryOpensItsScreen() throws Exception {
        session.FastPrint_CountryName = "";
        session.FashPrint_CountryCode = "";
        FP_Overview overview = overview();
        View tile = overview.findViewById(R.id.textTHUser);
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        tile.performClick();
        Activity menu = AppHost.next(overview);
        assertEquals(FP_Overview_Menu.class, menu.getClass());
        // Opening the menu sets the country name and code in the session for the screens it opens.
        assertEquals("THAILAND", session.FastPrint_CountryName);
        assertEquals(FpData.THAILAND, session.FashPrint_CountryCode);
        assertEquals("FP_Overview_Menu", stub.Accounts.appLog.get(stub.Accounts.appLog.size() - 1).get("PageName"));

        Class<?>[] screens = {FP_Customer_Overview.class, FP_Customer_Overview_By_Branch.class,
                FP_CostRevenue_Overview.class, FP_Performance_Overview.class, FP_Maintain_Service_Overview.class,
                FP_All_Customer_Overview.class, FP_All_CostRevenue_Overview.class, FP_Maintain_Service_Fill_Color2.class};
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // The menu has exactly these eight entries, in this order.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only Fill_Color2 is checked for a maintain type, both as an intent extra and in the
            // session.
            if (screens[i] == FP_Maintain_Service_Fill_Color2.class) {
                assertEquals("REFILLCOLOR", started.getStringExtra("MAINTAINTYPE"));
                assertEquals("REFILLCOLOR", session.FashPrint_MaintainType);
            }
        }
    }

    @Test
    public void branchOverviewShowsCountsByTypeAndLocalTileOpensDetail() throws Exception {
        session.FastPrint_CountryName = "THAILAND";
        FP_Branch_Overview branches = AppHost.open(FP_Branch_Overview.class,
                new Intent(RuntimeEnvironment.getApplication(), FP_Branch_Overview.class));
        assertEquals("THAILAND", text(branches, R.id.textCountry));
        assertEquals("1", text(branches, R.id.FastPrintValue_Support2));
        assertEquals("1", text(branches, R.id.FastPrintValue_Warehouse2));
        // The Bangkok total of 3 is the 2 active plus 1 inactive shown beside it. Local works the
        // same way: 5 + 1 = 6.
        assertEquals("Total:\n3", text(branches, R.id.FastPrintValue_BKK0));
        assertEquals("2", text(branches, R.id.FastPrintValue_BKK21));
        assertEquals("1", text(branches, R.id.FastPrintValue_BKK23));
        assertEquals("Total:\n6", text(branches, R.id.FastPrintValue_Local0));
        assertEquals("5", text(branches, R.id.FastPrintValue_Local21));
        assertEquals("1", text(branches, R.id.FastPrintValue_Local23));
        // The overall 11 splits into 9 active and 2 inactive across all dealer types.
        assertEquals("11", text(branches, R.id.textTotalBranch0));
        assertEquals("9", text(branches, R.id.textTotalBranch2));
        assertEquals("2", text(branches, R.id.textTotalBranch4));

        // This layout is the local tile, and clicking it opens the local-branch detail.
        branches.findViewById(R.id.LinearLayout332).performClick();
        assertEquals(FP_Branch_Local_Detail.class, AppHost.next(branches).getClass());
    }

    @Test
    public void branchOverviewsPageViewLogGetsItsReply() throws Exception {
        Map<String, String> replies = new HashMap<>();
        // The receiver is registered before the screen opens, so the log reply is not missed.
        // Replies are keyed by their "return" extra, and a later reply with the same key
        // overwrites an earlier one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.put(intent.getStringExtra("return"), intent.getStringExtra("data"));
            }
        }, new IntentFilter("IPSWebService"));
        AppHost.open(FP_Branch_Overview.class, new Intent(RuntimeEnvironment.getApplication(), FP_Branch_Overview.class));
        assertEquals("{\"Result\":\"OK\"}", replies.get("IpsLog"));
    }

    @Test
    public void localDetailListsLocalBranches() throws Exception {
        FP_Branch_Local_Detail detail = AppHost.open(FP_Branch_Local_Detail.class,
                new Intent(RuntimeEnvironment.getApplication(), FP_Branch_Local_Detail.class));
        ListView list = (ListView) detail.findViewById(R.id.listViewBranch);
        // Columns are number, name, active, inactive and total, and each total is the sum of the
        // two before it.
        String[][] rows = {{"1", "Chiang Mai Copy", "2", "0", "2"}, {"2", "Khon Kaen Print", "1", "0", "1"},
                {"3", "Phuket Print Shop", "0", "1", "1"}, {"4", "Saigon Copy", "2", "0", "2"}};
        assertEquals(rows.length, list.getAdapter().getCount());
        int[] ids = {R.id.ColNo, R.id.ColName, R.id.ColAmount1, R.id.ColAmount2, R.id.ColAmount3};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int c = 0; c < ids.length; c++) assertEquals(rows[i][c], text(row, ids[c]));
        }
        // The totals are the column sums: 2+1+0+2 = 5 active, 0+0+1+0 = 1 inactive, 6 in all.
        assertEquals("6", text(detail, R.id.textViewBranchCount0));
        assertEquals("5", text(detail, R.id.textViewBranchCount2));
        assertEquals("1", text(detail, R.id.textViewBranchCount4));
    }

    @Test
    public void localDetailRefreshWithNoLocalDealersEmptiesTheListAndTotals() throws Exception {
        FP_Branch_Local_Detail detail = AppHost.open(FP_Branch_Local_Detail.class,
                new Intent(RuntimeEnvironment.getApplication(), FP_Branch_Local_Detail.class));
        List<Map<String, String>> dealers = Data.table("fp_dealers");
        List<Map<String, String>> all = new ArrayList<>(dealers);
        try {
            // Dealers of type "4" are the local ones this screen lists, so removing them leaves
            // nothing for the next refresh.
            dealers.removeIf(d -> d.get("type").equals("4"));
            AppHost.wait(Duration.ofSeconds(60));
        } finally {
            dealers.clear();
            dealers.addAll(all);
        }
        assertEquals(0, ((ListView) detail.findViewById(R.id.listViewBranch)).getCount());
        assertEquals("0|0|0", text(detail, R.id.textViewBranchCount0) + "|" + text(detail, R.id.textViewBranchCount2) + "|"
                + text(detail, R.id.textViewBranchCount4));
    }

    /**
     * These three screens are shared by the pause test and the early-close test.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(FP_Overview.class, FP_Branch_Overview.class, FP_Branch_Local_Detail.class);

    @Test
    public void eachScreenRefreshesAgainAfterAPause() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Runs the requests that setup started; the second call after resume handles the
            // page-view log.
            AppHost.services();
            controller.pause().resume();
            AppHost.services(); // the page-view log
            // Just over a minute on the main looper must start a new service. That can only happen
            // if the refresh timer was armed again on resume.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertNotNull(screen.getSimpleName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            // Pausing stops this screen's timer before the next screen is built.
            controller.pause();
        }
    }

    @Test
    public void eachScreenLeftBeforeItsFirstReplyShowsNoTimeoutLater() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            // The count must be zero for each screen, and the message names the screen that
            // failed.
            assertEquals(screen.getSimpleName(), 0, AppHost.toastsAfterClosingBeforeReply(screen, Duration.ofSeconds(21)));
        }
    }
}
