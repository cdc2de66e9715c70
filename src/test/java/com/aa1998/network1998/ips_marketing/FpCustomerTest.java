/*
 * Robolectric tests that drive three customer-overview screens the way a user reaches them:
 * through a country's menu. They compare each screen's texts, chart data, lists and dialogs with
 * figures recomputed from the FpData rows and the Data tables. Each test opens a screen with open
 * or thailand, then asserts against values built by the sum, days, dayLabels and installs helpers
 * and formatted with n0 or n2. Month changes go through either the RackMonthPicker (pickRackMonth)
 * or a DatePickerDialog (pickDate), and AppHost.services runs the requests those pickers queue.
 * State shared across tests and screens lives in the static session fields, the
 * LocalBroadcastManager singleton and the application's queue of started services, so helpers
 * reset or drain them before a result is read.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieData;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Data;
import stub.FpData;

/** The FP customer screens (FP_Customer_Overview, _By_Branch, FP_All_Customer_Overview) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FpCustomerTest {

    /**
     * Each expected figure is computed for the country code passed to FpData, while open takes the
     * country name and code separately.
     */
    private static final String TH = FpData.THAILAND;
    /**
     * TODAY is read once when the class loads, and MONTH is the first day of its month, so every
     * test compares against the same "today" and "month so far".
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate MONTH = TODAY.withDayOfMonth(1);
    /**
     * LAST_MONTH is always the first day of the previous month, the value the month pickers are
     * set to.
     */
    private static final LocalDate LAST_MONTH = MONTH.minusMonths(1);

    /**
     * Runs before every test: it starts the host, drops broadcast receivers left by the previous
     * test, and puts the session into a known state.
     */
    @Before
    public void setUp() throws Exception {
        // The host must be up before any screen is opened through AppHost.open.
        AppHost.startStub();
        newBroadcasts();
        session.EmpId = "10231";
        session.UserAccount = "somchai";
        session.lang = "en";
        // The currency starts empty so that the THB assertion in the first overview test proves
        // the screen set it from its reply.
        session.FastPrint_Currency = "";
        // The install counts start at "0" so the download figures a screen shows must come from
        // its own load of fp_app_installs, not from an earlier test.
        session.AppInstallAndroidAmount = "0";
        session.AppInstallIosAmount = "0";
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Opens the country's FP menu as FP_Overview does and picks the entry for the screen. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Class<T> screen, String country, String code) throws Exception {
        // The menu gets the same COUNTRY and COUNTRYCODE extras it would receive from FP_Overview.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FP_Overview_Menu.class)
                .putExtra("COUNTRY", country).putExtra("COUNTRYCODE", code);
        FP_Overview_Menu menu = AppHost.open(FP_Overview_Menu.class, intent);
        // The menu's list is taken as the first child of the content frame, so this relies on the
        // menu putting a ListView at the root of its content.
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // The clicked position is the screen's index in the menu's own SCREENS array, so the test
        // follows the menu's ordering rather than a fixed number.
        list.performItemClick(null, Arrays.asList(FP_Overview_Menu.SCREENS).indexOf(screen), 0);
        // AppHost.next returns the activity the click started; the unchecked cast is safe only
        // while the click really starts the requested class.
        return (T) AppHost.next(menu);
    }

    /**
     * Every test except the no-branch pie test runs against Thailand.
     */
    private static <T extends Activity> T thailand(Class<T> screen) throws Exception {
        return open(screen, "THAILAND", TH);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(Activity a, int id) {
        return (V) a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The pattern groups digits by three with no decimals, using DecimalFormat's default HALF_EVEN
     * rounding, so 1234567.6 gives "1,234,568" and 1234.5 gives "1,234".
     */
    private static String n0(double v) {
        return new DecimalFormat("#,###,##0").format(v);
    }

    /**
     * Same grouping with exactly two decimals, so 1234.5 gives "1,234.50" and 0 gives "0.00".
     */
    private static String n2(double v) {
        return new DecimalFormat("#,###,##0.00").format(v);
    }

    /**
     * Totals over every row FpData.rows selects for the country between the two dates, i.e. the
     * figures a screen should show for that period.
     */
    private static FpData.Totals sum(String country, LocalDate from, LocalDate to) {
        return FpData.total(FpData.rows(country, from, to));
    }

    /**
     * Thailand rows grouped per day; the keys are ISO day strings (they go through
     * LocalDate.parse), so the TreeMap's text order is also date order.
     */
    private static TreeMap<String, FpData.Totals> days(LocalDate from, LocalDate to) {
        return FpData.sum(FpData.rows(TH, from, to), FpData.BY_DAY);
    }

    /** Day numbers (no leading zero) of the days with records, as the v2 charts label them. */
    private static List<String> dayLabels(LocalDate from, LocalDate to) {
        List<String> labels = new ArrayList<>();
        // Only days that have rows produce a label, so a month with records on the 1st, 2nd and
        // 5th yields "1", "2", "5" with no gap filling.
        for (String day : days(from, to).keySet()) labels.add(String.valueOf(LocalDate.parse(day).getDayOfMonth()));
        return labels;
    }

    private static long installs(String app, String platform) {
        long n = 0;
        // Sums the installs column over every row for the given app and platform, e.g. two android
        // rows of 3 and 4 give 7; a non-numeric value makes Long.parseLong throw.
        for (Map<String, String> r : Data.table("fp_app_installs")) {
            if (r.get("app").equals(app) && r.get("platform").equals(platform)) n += Long.parseLong(r.get("installs"));
        }
        return n;
    }

    /** Drops the receivers of the screens opened so far, so the next one alone gets its replies. */
    private static void newBroadcasts() throws Exception {
        // LocalBroadcastManager keeps its singleton in the static field mInstance; setting it to
        // null makes the next getInstance build a fresh manager with no registered receivers.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Must be called before the next screen is opened, otherwise a screen left earlier could
        // also receive the replies meant for the new one.
        instance.set(null, null);
    }

    private static DataSet<?> firstSet(BarChart chart) {
        // The first dataset's label carries the "Total ... = n Person" text the tests check.
        return chart.getData().getDataSets().get(0);
    }

    private static <V extends View> List<V> views(View root, Class<V> type) {
        // Depth-first and pre-order: the root comes first, then each child in index order, so
        // results follow layout order; pickRackMonth relies on this for month then year.
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Picks a month in the open RackMonthPicker (month 1-12) and presses OK; its requests are not run. */
    private static void pickRackMonth(LocalDate month) throws Exception {
        AppHost.services(); // the dialog's show listener arms its buttons
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker found is taken as the month and the second as the year.
        List<NumberPicker> pickers = views(dialog.getWindow().getDecorView(), NumberPicker.class);
        // getMonthValue is already 1-12, matching the picker's range without the zero-based shift
        // DatePickerDialog needs.
        pickers.get(0).setValue(month.getMonthValue());
        pickers.get(1).setValue(month.getYear());
        // Nothing is run after OK, so callers either call AppHost.services to apply the reply or
        // read the queued request with requested.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The query of the last started request with the tag (the requests are not run). */
    private static String requested(String tag) {
        // Idling the main looper lets posted work start its services before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = null;
        Intent intent;
        // Drains the whole started-service queue and keeps the url of the last intent whose "code"
        // extra equals the tag; intents read here are gone for later checks.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (tag.equals(intent.getStringExtra("code"))) url = intent.getStringExtra("url");
        }
        // Returns the text after the first '?', e.g. "startDate=...&endDate=..."; a url without
        // '?' comes back whole, because indexOf gives -1 and the substring starts at 0.
        return url.substring(url.indexOf('?') + 1);
    }

    /** Picks a month in the open DatePickerDialog and presses OK. */
    private static void pickDate(LocalDate month) throws Exception {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence the minus one; the day is fixed to the 1st
        // because only the month matters.
        dialog.updateDate(month.getYear(), month.getMonthValue() - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unlike pickRackMonth, this runs the queued requests, so callers can assert on the
        // reloaded charts immediately.
        AppHost.services();
    }

    private static String monthLabel(LocalDate month) {
        // Keeps the first three letters of the English month name, e.g. "September" becomes "Sep";
        // callers match it as a prefix so either the short or the full form shown on screen
        // passes.
        return month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH).substring(0, 3);
    }

    // ---- FP_Customer_Overview --------------------------------------------------------------------

    @Test
    public void customerOverviewShowsTodayMonthToDateAndTopPrinters() throws Exception {
        // Covers the screen's first load: header counts, today's figures, the month-to-date charts
        // and the printer list ordered by today's revenue.
        FP_Customer_Overview co = thailand(FP_Customer_Overview.class);
        FpData.Totals today = sum(TH, TODAY, TODAY);
        FpData.Totals month = sum(TH, MONTH, TODAY);
        assertEquals("THAILAND", text(co, R.id.textCountry));
        assertEquals(n0(FpData.users(TH, TODAY)), text(co, R.id.textHeadUser));
        assertEquals(n0(today.usedUsers), text(co, R.id.textUserUsedDaily));
        assertEquals(n0(today.newUsers), text(co, R.id.textUserNewDaily));
        assertEquals(n0(today.jobs), text(co, R.id.textJobDaily));
        // startsWith because the daily revenue text also carries the currency suffix; the expected
        // value goes through floatValue so it is rounded like a float before formatting.
        assertTrue(text(co, R.id.textRevenueDaily).startsWith(n2(today.revenueTotal().floatValue())));
        assertEquals("THB", session.FastPrint_Currency);
        assertEquals(n0(installs("fastprint", "android")), text(co, R.id.textAppDownloadAndroid));
        assertEquals(n0(installs("fastprint", "ios")), text(co, R.id.textAppDownloadIos));

        BarChart used = find(co, R.id.chartBarFastPrintReport1Customer);
        // The x-values are the day numbers of the days with rows from the 1st through today.
        assertEquals(dayLabels(MONTH, TODAY), used.getData().getXVals());
        assertEquals("Total Customer = " + n0(month.usedUsers) + " Person", firstSet(used).getLabel());
        assertEquals("Total Account = " + n0(month.newUsers) + " Person",
                firstSet((BarChart) find(co, R.id.chartBarFastPrintReport1)).getLabel());
        CombinedChart channels = find(co, R.id.CombinedChartFastPrintReportRevenueByChanel);
        // Today's stack is read at the last x position, the index of the last day label; the bar
        // data and the labels share positions.
        BarEntry todayStack = (BarEntry) channels.getData().getBarData().getDataSets().get(0).getYVals().get(dayLabels(MONTH, TODAY).size() - 1);
        // The three stacked channel values of today's bar must add up to today's revenue, within
        // 0.05 for float rounding.
        assertEquals(today.revenueTotal().floatValue(), todayStack.getVals()[0] + todayStack.getVals()[1] + todayStack.getVals()[2], 0.05f);

        // Top printers of today, best revenue first; the totals are theirs.
        TreeMap<String, FpData.Totals> printers = FpData.sum(FpData.rows(TH, TODAY, TODAY), FpData.BY_PRINTER);
        // The printer with the highest revenue today; it must head the list.
        String best = printers.entrySet().stream().max((a, b) -> a.getValue().revenueTotal().compareTo(b.getValue().revenueTotal())).get().getKey();
        ListView list = find(co, R.id.listViewCustomerBranch);
        // The list holds every printer of the country, including those with no rows today.
        assertEquals(FpData.printers(TH).size(), list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The row shows the printer's name with each ':' turned into a line break.
        assertEquals(FpData.printer(best).get("name").replace(":", "\n"), text(first, R.id.ColAgencyName));
        assertEquals(n0(today.usedUsers), text(co, R.id.textViewTotalCustomer));
        assertEquals(n2(today.revenueTotal().doubleValue()), text(co, R.id.textViewTotalJob));
    }

    @Test
    public void customerOverviewMonthPickerReloadsAllCharts() throws Exception {
        // Reloading a month from the paper chart's period label must reload every chart and period
        // label on the screen, not only the paper chart.
        FP_Customer_Overview co = thailand(FP_Customer_Overview.class);
        find(co, R.id.textViewBarChartPaper).performClick();
        // The services call that follows is what runs the requests the picker queued.
        pickRackMonth(LAST_MONTH);
        AppHost.services();
        // End of the picked month: the 1st of the next month minus one day, e.g. the 30th for a
        // 30-day month.
        LocalDate end = LAST_MONTH.plusMonths(1).minusDays(1);
        FpData.Totals month = sum(TH, LAST_MONTH, end);
        for (int id : new int[]{R.id.textViewBarChartNewCustomerPeriod, R.id.textViewBarChartNewCustomerPeriodCustomer,
                R.id.textViewBarChartRevenue, R.id.textViewBarChartPaper, R.id.textViewFastPrintReportRevenueByChanelPeriod}) {
            // Each period label reads " [Mon... YYYY ]", with the month name either short or full.
            assertTrue(text(co, id), text(co, id).matches(" \\[" + monthLabel(LAST_MONTH) + "[a-z]* " + LAST_MONTH.getYear() + " \\]"));
        }
        BarChart used = find(co, R.id.chartBarFastPrintReport1Customer);
        assertEquals(dayLabels(LAST_MONTH, end), used.getData().getXVals());
        assertEquals("Total Customer = " + n0(month.usedUsers) + " Person", firstSet(used).getLabel());
        CombinedChart paper = find(co, R.id.CombinedChartFastPrintReportPaper);
        FpData.Totals firstDay = days(LAST_MONTH, end).firstEntry().getValue();
        BarEntry firstStack = (BarEntry) paper.getData().getBarData().getDataSets().get(0).getYVals().get(0);
        // Stack index 0 holds mono paper and index 1 colour paper; both are compared exactly
        // (delta 0).
        assertEquals(firstDay.paperMono, firstStack.getVals()[0], 0f);
        assertEquals(firstDay.paperColor, firstStack.getVals()[1], 0f);
    }

    @Test
    public void customerOverviewPickingThisMonthOfLastYearAsksUpToItsLastDay() throws Exception {
        FP_Customer_Overview co = thailand(FP_Customer_Overview.class);
        YearMonth before = YearMonth.now().minusYears(1);
        find(co, R.id.textViewBarChartPaper).performClick();
        pickRackMonth(before.atDay(1));
        // atEndOfMonth gives the true last day, e.g. the 29th for a February of a leap year; the
        // query is read from the queued request without running it.
        assertEquals("startDate=" + before.atDay(1) + "&endDate=" + before.atEndOfMonth(), requested("CustomerAndNewUserAndRevenue"));
    }

    @Test
    public void customerOverviewOpensPrinterBranchOverviewAndLeaveTypes() throws Exception {
        // Covers the three ways this screen opens something else: a printer row, the Branch
        // Overview button and the leave-type dialog.
        FP_Customer_Overview co = thailand(FP_Customer_Overview.class);
        ListView list = find(co, R.id.listViewCustomerBranch);
        // Clicking the second row must store that printer's code and name in the session before
        // starting the branch cost/revenue screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent started = shadowOf(co).getNextStartedActivity();
        assertEquals(FP_CostRevenue_Branch_Overview.class.getName(), started.getComponent().getClassName());
        assertEquals(session.FashPrint_PrinterName.replace(":", "\n"), text(list.getAdapter().getView(1, null, list), R.id.ColAgencyName));
        assertEquals(session.FashPrint_PrinterName, FpData.printer(session.FashPrint_PrinterCode).get("name"));

        // The button is found by its visible text, so every TextView reading "Branch Overview" is
        // clicked.
        for (TextView button : views(co.getWindow().getDecorView(), TextView.class)) {
            if (button.getText().toString().equals("Branch Overview")) button.performClick();
        }
        assertEquals(FP_Branch_Overview.class.getName(), shadowOf(co).getNextStartedActivity().getComponent().getClassName());

        find(co, R.id.btMoreDetail1).performClick();
        // Running the services loads the leave types that the dialog lists.
        AppHost.services();
        Dialog leave = ShadowDialog.getLatestDialog();
        ListView types = leave.findViewById(R.id.lv);
        List<String> expected = new ArrayList<>();
        // The expected list holds the English names of the rows whose Active is "Y", in table
        // order.
        for (Map<String, String> t : Data.table("fp_leave_types")) if (t.get("Active").equals("Y")) expected.add(t.get("LeaveTypeEN"));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < types.getAdapter().getCount(); i++) shown.add((String) types.getAdapter().getItem(i));
        assertEquals(expected, shown);
        // Picking the third entry must show its toast and close the dialog.
        types.performItemClick(null, 2, 2);
        assertEquals("[3]Annual leave", ShadowToast.getTextOfLatestToast());
        assertFalse(leave.isShowing());
    }

    // ---- FP_Customer_Overview_By_Branch ----------------------------------------------------------

    @Test
    public void customerOverviewByBranchShowsHeaderInstallsChartsPrintersAndReloadsAMonth() throws Exception {
        // This screen checks the same header plus a branch count; its download figures come from
        // the ips_marketing rows, not those of the other app.
        FP_Customer_Overview_By_Branch cb = thailand(FP_Customer_Overview_By_Branch.class);
        FpData.Totals today = sum(TH, TODAY, TODAY);
        assertEquals(n0(FpData.users(TH, TODAY)), text(cb, R.id.textHeadUser));
        assertEquals(String.valueOf(FpData.printers(TH).size()), text(cb, R.id.textHeadBranch));
        assertEquals(n0(today.usedUsers), text(cb, R.id.textUserUsedDaily));
        assertEquals(n0(installs("ips_marketing", "android")), text(cb, R.id.textAppDownloadAndroid));
        assertEquals(n0(installs("ips_marketing", "ios")), text(cb, R.id.textAppDownloadIos));
        assertEquals(dayLabels(MONTH, TODAY), ((BarChart) find(cb, R.id.chartBarFastPrintReport1)).getData().getXVals());
        ListView list = find(cb, R.id.listViewCustomerBranch);
        assertEquals(FpData.printers(TH).size(), list.getAdapter().getCount());
        assertEquals(n2(today.revenueTotal().doubleValue()), text(cb, R.id.textViewTotalJob));

        // Here the revenue period label opens a DatePickerDialog, and pickDate runs the reload.
        find(cb, R.id.textViewBarChartRevenue).performClick();
        pickDate(LAST_MONTH);
        LocalDate end = LAST_MONTH.plusMonths(1).minusDays(1);
        assertTrue(text(cb, R.id.textViewBarChartRevenue).startsWith(" [" + monthLabel(LAST_MONTH)));
        BarChart added = find(cb, R.id.chartBarFastPrintReport1);
        assertEquals(dayLabels(LAST_MONTH, end), added.getData().getXVals());
        // The new-accounts chart's label must carry the picked month's total of new users.
        assertEquals("Total Account = " + n0(sum(TH, LAST_MONTH, end).newUsers) + " Person", firstSet(added).getLabel());
    }

    // ---- FP_All_Customer_Overview ----------------------------------------------------------------

    @Test
    public void allCustomerOverviewShowsMonthlyChartsPiesBranchesAndDetail() throws Exception {
        // This screen uses full ISO day keys on its x-axis instead of day numbers, and its pies
        // and list cover all rows rather than today.
        FP_All_Customer_Overview ac = thailand(FP_All_Customer_Overview.class);
        FpData.Totals today = sum(TH, TODAY, TODAY);
        assertEquals(n0(today.usedUsers), text(ac, R.id.textUserUsedDaily));
        assertEquals(n2(today.revenueTotal().floatValue()) + " THB", text(ac, R.id.textRevenueDaily));
        assertEquals(String.valueOf(FpData.printers(TH).size()), text(ac, R.id.textHeadBranch));
        BarChart used = find(ac, R.id.chartBarFastPrintReport1Customer);
        assertEquals(new ArrayList<>(days(MONTH, TODAY).keySet()), used.getData().getXVals());
        assertEquals("Total Customer = " + n0(sum(TH, MONTH, TODAY).usedUsers) + " Person", firstSet(used).getLabel());

        // All-time per branch: the pies, the list (best revenue first) and a branch's detail.
        TreeMap<String, FpData.Totals> printers = FpData.sum(FpData.rows(TH, null, null), FpData.BY_PRINTER);
        FpData.Totals all = FpData.total(FpData.rows(TH, null, null));
        PieData users = ((PieChart) find(ac, R.id.chartPieUser)).getData();
        // One pie slice per printer that has rows.
        assertEquals(printers.size(), users.getXVals().size());
        float pieUsers = 0;
        for (Object e : users.getDataSets().get(0).getYVals()) pieUsers += ((com.github.mikephil.charting.data.Entry) e).getVal();
        // The slice values summed as floats must match the all-time used-user total within 0.5.
        assertEquals(all.usedUsers, pieUsers, 0.5f);
        assertEquals(printers.size(), ((PieChart) find(ac, R.id.chartPieRevenue)).getData().getDataSets().get(0).getYVals().size());
        assertEquals(n0(all.jobs), text(ac, R.id.textViewTotalJob));

        ListView list = find(ac, R.id.listViewCustomerBranch);
        String best = printers.entrySet().stream().max((a, b) -> a.getValue().revenueTotal().compareTo(b.getValue().revenueTotal())).get().getKey();
        // Row 0 is expected to be the printer with the best all-time revenue, and clicking it
        // opens a platform AlertDialog with its detail.
        list.performItemClick(null, 0, 0);
        android.app.AlertDialog detail = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        FpData.Totals top = printers.get(best);
        // The title keeps the raw printer name, colons included.
        assertEquals(FpData.printer(best).get("name"), shadowOf(detail).getTitle().toString());
        assertEquals(n0(top.usedUsers), text(detail.findViewById(android.R.id.content), R.id.txtCustomer));
        assertEquals(n0(top.jobs), text(detail.findViewById(android.R.id.content), R.id.txtJob));
        // The colour-line payment shown is the colorLine total divided by 100 and formatted with
        // no decimals.
        assertEquals(n0(top.colorLine / 100.0), text(detail.findViewById(android.R.id.content), R.id.txtPaymentColorLinePay));
    }

    @Test
    public void allCustomerOverviewMonthPickedReloadsBothChartsFromOnePath() throws Exception {
        FP_All_Customer_Overview ac = thailand(FP_All_Customer_Overview.class);
        BarChart added = find(ac, R.id.chartBarFastPrintReport1);
        // Clearing the chart selection is what opens the date picker here.
        added.getOnChartValueSelectedListener().onNothingSelected();
        pickDate(LAST_MONTH);
        LocalDate end = LAST_MONTH.plusMonths(1).minusDays(1);
        // The days with rows in last month are the expected x-values for both charts.
        List<String> days = new ArrayList<>(days(LAST_MONTH, end).keySet());
        assertEquals(days, added.getData().getXVals());
        assertEquals("Total Account = " + n0(sum(TH, LAST_MONTH, end).newUsers) + " Person", firstSet(added).getLabel());
        assertEquals(days, ((BarChart) find(ac, R.id.chartBarFastPrintReport1Customer)).getData().getXVals());
        assertTrue(text(ac, R.id.textViewBarChartNewCustomerPeriod).startsWith(" [" + monthLabel(LAST_MONTH)));
    }

    @Test
    public void allCustomerOverviewBranchRowOpensItsDetailAfterAMonthPick() throws Exception {
        // After a month reload, the list must still hold every printer, and a row click must open
        // a detail titled with that row's name.
        FP_All_Customer_Overview ac = thailand(FP_All_Customer_Overview.class);
        ((BarChart) find(ac, R.id.chartBarFastPrintReport1)).getOnChartValueSelectedListener().onNothingSelected();
        pickDate(LAST_MONTH);
        ListView list = find(ac, R.id.listViewCustomerBranch);
        assertEquals(FpData.printers(TH).size(), list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(text(list.getAdapter().getView(0, null, list), R.id.ColAgencyName),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void allCustomerOverviewHeaderShowsRegisteredUsersNotTodaysNewOnes() throws Exception {
        FP_All_Customer_Overview ac = thailand(FP_All_Customer_Overview.class);
        assertEquals(n0(FpData.users(TH, TODAY)), text(ac, R.id.textHeadUser));
        assertEquals(n0(sum(TH, TODAY, TODAY).newUsers), text(ac, R.id.textUserNewDaily));
        assertNotEquals(text(ac, R.id.textHeadUser), text(ac, R.id.textUserNewDaily));
    }

    @Test
    public void allCustomerOverviewPiesShowGreyNoDataForACountryWithoutBranches() throws Exception {
        // A country code with no printers in the data, so both pies have nothing to split.
        FP_All_Customer_Overview ac = open(FP_All_Customer_Overview.class, "JAPAN", "5938f9462a6db921ef0a9413");
        for (int id : new int[]{R.id.chartPieUser, R.id.chartPieRevenue}) {
            PieData pie = ((PieChart) find(ac, id)).getData();
            // Both pies fall back to a single grey "No Data" slice instead of staying empty.
            assertEquals(List.of("No Data"), pie.getXVals());
            assertEquals(1, pie.getDataSets().get(0).getYVals().size());
            assertEquals(Color.GRAY, (int) pie.getDataSets().get(0).getColors().get(0));
        }
    }

    // ---- the minute refresh (all three) ----------------------------------------------------------

    @Test
    public void eachScreenRefreshesEveryMinuteAndCustomerOverviewGetsItsCurrencyAndPrinters() throws Exception {
        // Blanked texts reappear only if the one-minute refresh fires and its reply is applied; 61
        // seconds is just past one interval.
        FP_Customer_Overview co = thailand(FP_Customer_Overview.class);
        String revenue = n2(sum(TH, TODAY, TODAY).revenueTotal().floatValue());
        ((TextView) find(co, R.id.textViewTotalCustomer)).setText("");
        ((TextView) find(co, R.id.textRevenueDaily)).setText("");
        AppHost.wait(Duration.ofSeconds(61));
        assertEquals(revenue + " THB", text(co, R.id.textRevenueDaily));
        assertEquals(n0(sum(TH, TODAY, TODAY).usedUsers), text(co, R.id.textViewTotalCustomer));

        // Going home must stop this screen's timer; newBroadcasts then detaches its receiver so
        // only the next screen gets replies.
        co.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)); // leaving stops its refresh
        newBroadcasts();
        FP_Customer_Overview_By_Branch cb = thailand(FP_Customer_Overview_By_Branch.class);
        ((TextView) find(cb, R.id.textViewTotalJob)).setText("");
        AppHost.wait(Duration.ofSeconds(61));
        assertEquals(revenue, text(cb, R.id.textViewTotalJob));

        cb.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        newBroadcasts();
        FP_All_Customer_Overview ac = thailand(FP_All_Customer_Overview.class);
        ((TextView) find(ac, R.id.textViewTotalJob)).setText("");
        AppHost.wait(Duration.ofSeconds(61));
        // The all-overview total job text is refilled with the all-time job count.
        assertEquals(n0(FpData.total(FpData.rows(TH, null, null)).jobs), text(ac, R.id.textViewTotalJob));
    }

    @Test
    public void bothAllOverviewsStopTheirRefreshWhenLeft() throws Exception {
        // Both All screens must stop their timer once paused.
        for (Class<? extends Activity> screen : List.of(FP_All_Customer_Overview.class, FP_All_CostRevenue_Overview.class)) {
            Activity all = thailand(screen);
            all.onBackPressed(); // opens FP_Overview over it, which pauses it
            new Instrumentation().callActivityOnPause(all);
            // A minute passes with the screen paused; no started service afterwards means no
            // refresh request was made.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        }
    }

    /**
     * These are the three screens under test, distinct from FP_Overview_Menu.SCREENS, which open
     * uses for menu positions.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(FP_Customer_Overview.class,
            FP_Customer_Overview_By_Branch.class, FP_All_Customer_Overview.class);

    @Test
    public void eachScreenRefreshesAgainAfterAPause() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity a = thailand(screen);
            // Pause then resume must rearm the minute refresh.
            new Instrumentation().callActivityOnPause(a);
            new Instrumentation().callActivityOnResume(a);
            // Consumes the page-view request made on resume, so the next started service can only
            // come from the refresh.
            AppHost.services(); // the page-view log
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertNotNull(screen.getSimpleName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            // Pausing again stops the timer before the next screen in the loop is opened.
            new Instrumentation().callActivityOnPause(a);
        }
    }

    @Test
    public void eachScreenLeftBeforeItsFirstReplyShowsNoTimeoutLater() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            // AppHost counts the toasts shown when a screen is closed before its first reply and a
            // minute then passes; each screen must show none, and its name labels a failure.
            assertEquals(screen.getSimpleName(), 0, AppHost.toastsAfterClosingBeforeReply(screen, Duration.ofSeconds(61)));
        }
    }
}
