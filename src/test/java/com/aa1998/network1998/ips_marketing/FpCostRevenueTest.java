/*
 * Robolectric tests of the FastPrint cost and revenue screens, run against the stub report server.
 * Expected figures come from stub.FpData over the same data the server serves. They are compared
 * with the screens' text views, lists and MPAndroidChart data. setUp starts the stub and resets
 * the static session to Thailand before each test. AppHost opens screens and runs the requests
 * they start; the helpers at the end drive the month and date pickers, read chart values and
 * inspect pending requests without running them.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.FpData;

/** FP cost and revenue screens: OV, BB (by branch), BO (one printer), BG (one group), AO (all). */
@RunWith(RobolectricTestRunner.class)
public class FpCostRevenueTest {

    /**
     * TH is the country used by default. JAPAN is the country the tests treat as having no printer
     * rows.
     */
    static final String TH = FpData.THAILAND, JAPAN = "5938f9462a6db921ef0a9413";
    /**
     * The printer whose name the one-printer screen shows as "DDS Bangkok\nSiam Square".
     */
    static final String SIAM = "5992f36661f0b626f065d7e3";
    /**
     * Month names exactly as the overview's period label spells them, indexed by month value minus
     * 1.
     */
    static final String[] MONTHS = {"January", "Febuary", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};
    /**
     * f0 shows whole numbers and f2 two decimals, both with thousands separators: 1234.56 gives
     * "1,235" and "1,234.56".
     */
    final DecimalFormat f0 = new DecimalFormat("#,###,##0"), f2 = new DecimalFormat("#,###,##0.00");
    /**
     * JUnit builds a new test instance per test, so today and lastMonth are taken afresh for each
     * one.
     */
    final LocalDate today = LocalDate.now();
    final YearMonth lastMonth = YearMonth.now().minusMonths(1);

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every test gets a new LocalBroadcastManager and loses any
        // printer an earlier quietPrinter call added.
        AppHost.startStub();
        // session is static and outlives a test, so the fields the screens read are reset here.
        session.FastPrint_TotalRevenueDaily = "";
        session.FastPrint_Currency = "";
        session.FashPrint_PrinterName = "";
        session.FastPrint_CountryName = "THAILAND";
        session.FashPrint_CountryCode = TH;
    }

    @Test
    public void overviewShowsTodaysTopPrintersPieAndMonthChartsAndOpensPrinterAndBranches() throws Exception {
        // Cleared so that only the menu's COUNTRYCODE extra can put Thailand back, which checks
        // that FP_Overview_Menu stores it.
        session.FashPrint_CountryCode = "";
        Intent toMenu = new Intent(RuntimeEnvironment.getApplication(), FP_Overview_Menu.class)
                .putExtra("COUNTRY", "THAILAND").putExtra("COUNTRYCODE", TH);
        FP_Overview_Menu menu = AppHost.open(FP_Overview_Menu.class, toMenu);
        // The menu's content view is the bare ListView, the first child of android.R.id.content.
        ListView entries = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // Position 2 is "Cost & Revenue Overview" in the menu arrays, so the next activity is
        // FP_CostRevenue_Overview.
        entries.performItemClick(null, 2, 2);
        FP_CostRevenue_Overview ov = (FP_CostRevenue_Overview) AppHost.next(menu);

        List<FpData.Row> day = FpData.rows(TH, today, today);
        FpData.Totals total = FpData.total(day);
        // Printers sorted by revenue, highest first; the list's first row must be top.get(0).
        List<Map.Entry<String, FpData.Totals>> top = byRevenue(day);
        AdapterView<?> list = (AdapterView<?>) ov.findViewById(R.id.listViewCostRevenue);
        // The list has a row for every printer of the country.
        assertEquals(FpData.printers(TH).size(), list.getAdapter().getCount());
        // The list splits the stored name at ":" onto two lines.
        assertEquals(name(top.get(0).getKey()).replace(":", "\n"), rowText(list, 0, R.id.ColAgencyName));
        assertEquals(f2.format(total.revenueTotal()), text(ov, R.id.textViewCostRevenueTotalRevenue));
        // The header value carries a trailing space after the amount.
        assertEquals(f2.format(total.revenueTotal()) + " ", text(ov, R.id.textHeadRevenue));
        assertEquals(f0.format(total.jobs), text(ov, R.id.textViewCostRevenueJobPaperTotalJob));
        assertEquals(f0.format(total.paperMono), text(ov, R.id.textViewCostRevenueJobPaperTotalMono));
        // The pie's first data set holds mono revenue, then color revenue.
        assertEquals(Arrays.asList(total.revenueMono().floatValue(), total.revenueColor().floatValue()), values(ov, R.id.chartPieCost));
        // The daily bar values add up to the number of printers in the country.
        assertEquals(FpData.printers(TH).size(), (int) sum(values(ov, R.id.chartBarRevenue_Daily)));
        assertMonth(ov, R.id.CombinedChartFastPrintReportRevenue, YearMonth.now(), total(YearMonth.now()).revenueMono());
        assertEquals(days(TH, YearMonth.now()), xVals(ov, R.id.CombinedChatRevenueByPrinterMonthly));

        // The period label opens a RackMonthPicker; pickMonth picks last month and runs the
        // requests that follow.
        ov.findViewById(R.id.txtChart_Revenue_Monthly_Period).performClick();
        pickMonth(lastMonth);
        assertMonth(ov, R.id.CombinedChartFastPrintReportRevenue, lastMonth, total(lastMonth).revenueMono());
        assertEquals(days(TH, lastMonth), xVals(ov, R.id.CombinedChatRevenueByPrinterMonthly));
        // The period label puts the month name and year between " [" and " ]".
        assertEquals(" [" + MONTHS[lastMonth.getMonthValue() - 1] + " " + lastMonth.getYear() + " ]", text(ov, R.id.textViewBarChartPaper));

        // Tapping the top row opens the one-printer screen for that printer.
        list.performItemClick(null, 0, 0);
        Activity printer = AppHost.next(ov);
        assertEquals(FP_CostRevenue_Branch_Overview.class, printer.getClass());
        assertEquals(name(top.get(0).getKey()).replace(":", "\n"), text(printer, R.id.textBranch));

        // Only checks that the by-branch screen is started; it is not opened here.
        ov.findViewById(R.id.btMoreDetail1).performClick();
        assertEquals(FP_CostRevenue_Overview_By_Branch.class.getName(), shadowOf(ov).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void byBranchShowsHeaderListsPieAndChartsAndPickerReloads() throws Exception {
        // An empty intent is enough: the screen reads the country from session, which setUp sets.
        FP_CostRevenue_Overview_By_Branch bb = AppHost.open(FP_CostRevenue_Overview_By_Branch.class, new Intent());
        List<FpData.Row> day = FpData.rows(TH, today, today);
        FpData.Totals total = FpData.total(day);
        assertEquals(f2.format(total.revenueTotal()) + " ", text(bb, R.id.textHeadRevenue));
        assertEquals(FpData.printers(TH).size(), ((AdapterView<?>) bb.findViewById(R.id.listViewCostRevenue)).getAdapter().getCount());
        assertEquals(f0.format(total.paperColor), text(bb, R.id.textViewCostRevenueJobPaperTotalColor));
        assertEquals(Arrays.asList(total.revenueMono().floatValue(), total.revenueColor().floatValue()), values(bb, R.id.chartPieCost));
        // The paper chart's first stack sums to the month's mono sheets, widened to BigDecimal for
        // assertMonth.
        assertMonth(bb, R.id.CombinedChartFastPrintReportPaper, YearMonth.now(), BigDecimal.valueOf(total(YearMonth.now()).paperMono));

        // This screen uses a DatePickerDialog, so pickDate is used rather than pickMonth.
        bb.findViewById(R.id.textViewBarChartRevenue).performClick();
        pickDate(lastMonth);
        assertMonth(bb, R.id.CombinedChartFastPrintReportRevenue, lastMonth, total(lastMonth).revenueMono());
    }

    @Test
    public void printerShowsTodaysHeaderAndPieAndMonthChartsAndPickerReloads() throws Exception {
        // The one-printer screen takes its printer from session, not from the intent.
        session.FashPrint_PrinterCode = SIAM;
        session.FashPrint_PrinterName = name(SIAM);
        FP_CostRevenue_Branch_Overview bo = AppHost.open(FP_CostRevenue_Branch_Overview.class, new Intent());
        FpData.Totals t = FpData.total(FpData.rowsOfPrinter(SIAM, today, today));
        // This screen formats the header with no decimals, unlike the country overview.
        assertEquals(f0.format(t.revenueTotal()) + " ", text(bo, R.id.textHeadRevenue));
        assertEquals("DDS Bangkok\nSiam Square", text(bo, R.id.textBranch));
        // The customer figure is used users plus new users.
        assertEquals(f0.format(t.usedUsers + t.newUsers), text(bo, R.id.txtCustomer));
        // The LINE Pay color amount goes through FpData.money before formatting.
        assertEquals(f0.format(FpData.money(t.colorLine)), text(bo, R.id.txtPaymentColorLinePay));
        assertEquals(Arrays.asList(t.revenueMono().floatValue(), t.revenueColor().floatValue()), values(bo, R.id.chartPieCost));
        // The current month from day 1 up to today.
        List<FpData.Row> month = FpData.rowsOfPrinter(SIAM, YearMonth.now().atDay(1), today);
        // Only days with rows get an x label.
        assertEquals(labels(month), xVals(bo, R.id.chartBarFastPrintReport1Customer));
        assertEquals(FpData.total(month).usedUsers, (long) sum(values(bo, R.id.chartBarFastPrintReport1Customer)));

        bo.findViewById(R.id.textViewBarChartPaper).performClick();
        pickDate(lastMonth);
        // After the pick, the expected rows cover the whole of last month.
        month = FpData.rowsOfPrinter(SIAM, lastMonth.atDay(1), lastMonth.atEndOfMonth());
        assertEquals(labels(month), xVals(bo, R.id.CombinedChartFastPrintReportRevenueByChanel));
        assertEquals(FpData.total(month).newUsers, (long) sum(values(bo, R.id.chartBarFastPrintReport1)));
    }

    @Test
    public void groupShowsHeaderAndPrinterListsOpensPrinterAndPickerReloads() throws Exception {
        // Today's rows of the printers whose groupValue is "2".
        List<FpData.Row> group = new ArrayList<>();
        for (FpData.Row r : FpData.rows(TH, today, today)) if (r.printer.get("groupValue").equals("2")) group.add(r);
        FpData.Totals g = FpData.total(group);
        // as FP_Performance_Overview hands a group row on
        session.FastPrint_GroupBranchId = "2";
        // The group screen shows these session totals. They are filled from the same rows, so the
        // header and the lists can be checked against one set of figures.
        session.FastPrint_GroupBranchName = "Shopping Malls";
        session.FastPrint_TotalRevenue = g.revenueTotal().toString();
        session.FastPrint_TotalCustomer = String.valueOf(g.usedUsers);
        session.FastPrint_TotalJob = String.valueOf(g.jobs);
        session.FastPrint_TotalMonoSheet = String.valueOf(g.paperMono);
        session.FastPrint_TotalColorSheet = String.valueOf(g.paperColor);
        session.FastPrint_TotalMonoRevenue = g.revenueMono().toString();
        session.FastPrint_TotalColorRevenue = g.revenueColor().toString();
        session.FastPrint_TotalMonoOmise = FpData.money(g.monoOmise).toString();
        session.FastPrint_TotalMonoLinePay = FpData.money(g.monoLine).toString();
        session.FastPrint_TotalMonoAACredit = FpData.money(g.monoCredit).toString();
        session.FastPrint_TotalColorOmise = FpData.money(g.colorOmise).toString();
        session.FastPrint_TotalColorLinePay = FpData.money(g.colorLine).toString();
        session.FastPrint_TotalColorAACredit = FpData.money(g.colorCredit).toString();
        FP_CostRevenue_Branch_Overview_By_Group bg = AppHost.open(FP_CostRevenue_Branch_Overview_By_Group.class, new Intent());
        // A fixed prefix followed by the session group name.
        assertEquals("กลุ่ม:Shopping Malls", text(bg, R.id.textGroupName));
        assertEquals(f0.format(g.revenueTotal()) + " ", text(bg, R.id.textHeadRevenue));
        AdapterView<?> list = (AdapterView<?>) bg.findViewById(R.id.listViewCostRevenue);
        // Counted from the printer table, so printers with no rows today still count as list rows.
        long printers = FpData.printers(TH).stream().filter(p -> p.get("groupValue").equals("2")).count();
        assertEquals(printers, list.getAdapter().getCount());
        assertEquals(f2.format(g.revenueTotal()), text(bg, R.id.textViewCostRevenueTotalRevenue));
        assertEquals(f0.format(g.paperMono), text(bg, R.id.textViewCostRevenueJobPaperTotalMono));
        assertEquals(days(TH, YearMonth.now()), xVals(bg, R.id.chartBarFastPrintReport1Customer));
        // The customer chart sum is checked against the whole country's month total.
        assertEquals(total(YearMonth.now()).usedUsers, (long) sum(values(bg, R.id.chartBarFastPrintReport1Customer)));

        bg.findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod).performClick();
        pickDate(lastMonth);
        assertMonth(bg, R.id.CombinedChartFastPrintReportRevenue, lastMonth, total(lastMonth).revenueMono());

        // The first row of the group list is expected to be SIAM, so the printer screen shows its
        // split name.
        list.performItemClick(null, 0, 0);
        Activity printer = AppHost.next(bg);
        assertEquals(FP_CostRevenue_Branch_Overview.class, printer.getClass());
        assertEquals(name(SIAM).replace(":", "\n"), text(printer, R.id.textBranch));
    }

    @Test
    public void allShowsOverviewTopAndBottomFiveAndPies() throws Exception {
        FP_All_CostRevenue_Overview ao = AppHost.open(FP_All_CostRevenue_Overview.class, new Intent());
        // Expected figures come from FpData.rows with null start and end.
        List<FpData.Row> all = FpData.rows(TH, null, null);
        FpData.Totals total = FpData.total(all);
        List<Map.Entry<String, FpData.Totals>> ranked = byRevenue(all);
        assertEquals("THAILAND", text(ao, R.id.textCountry));
        // This header uses two decimals plus " THB".
        assertEquals(f2.format(total.revenueTotal()) + " THB", text(ao, R.id.textHeadRevenue));
        ListView top5 = (ListView) ao.findViewById(R.id.listViewCostRevenueTop5), loss5 = (ListView) ao.findViewById(R.id.listViewCostRevenueLoss5);
        // Exactly five rows, which needs at least five printers in the country.
        assertEquals(5, top5.getAdapter().getCount());
        assertEquals(name(ranked.get(0).getKey()), rowText(top5, 0, R.id.ColAgencyName));
        // The bottom list starts with the printer ranked last by revenue.
        assertEquals(name(ranked.get(ranked.size() - 1).getKey()), rowText(loss5, 0, R.id.ColAgencyName));
        BigDecimal top = BigDecimal.ZERO;
        // The top-five total is the sum of the five highest revenues.
        for (int i = 0; i < 5; i++) top = top.add(ranked.get(i).getValue().revenueTotal());
        assertEquals(f2.format(top), text(ao, R.id.textViewTotalRevenueTop5));
        // One pie slice per printer that has rows.
        assertEquals(ranked.size(), values(ao, R.id.chartPieRevenue).size());
        List<Float> revenue = new ArrayList<>();
        // Collects the second bar data set so it can be checked that it differs from the first.
        for (Entry e : ((Chart<?>) ao.findViewById(R.id.chartBarFastPrintReport1)).getData().getDataSets().get(1).getYVals()) revenue.add(e.getVal());
        assertNotEquals(revenue, values(ao, R.id.chartBarFastPrintReport1));
        assertEquals(Arrays.asList(total.revenueMono().floatValue(), total.revenueColor().floatValue()), values(ao, R.id.chartPieCost));
    }

    @Test
    public void allKeepsItsBottomFiveWhenTheRefreshedOverviewComesBeforeThem() throws Exception {
        FP_All_CostRevenue_Overview ao = AppHost.open(FP_All_CostRevenue_Overview.class, new Intent());
        // Lets the one-minute refresh start its requests without running any, so the first replies
        // and the refresh requests are all pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Only the refreshed overview request is answered; the bottom five must still show five
        // rows and open a dialog titled with the row's name.
        replyOnly("GetCostRevenueOverview");
        ListView loss5 = (ListView) ao.findViewById(R.id.listViewCostRevenueLoss5);
        assertEquals(5, loss5.getAdapter().getCount());
        loss5.performItemClick(null, 0, 0);
        assertEquals(rowText(loss5, 0, R.id.ColAgencyName), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void groupLeftBeforeItsReplyTakesItsDialogAndTimeoutAlong() throws Exception {
        // The group screen reads these totals from session on opening, so they must be set even
        // when not checked.
        zeroGroupTotals();
        // setup runs the screen through resume; its requests are started but never run.
        ActivityController<FP_CostRevenue_Branch_Overview_By_Group> bg = Robolectric.buildActivity(FP_CostRevenue_Branch_Overview_By_Group.class).setup();
        bg.pause().stop().destroy();
        // PD, the screen's progress dialog, must be closed once the screen is destroyed.
        assertFalse(bg.get().PD.isShowing());
        // Lets 20 seconds pass on the main looper; no network error toast may appear from the
        // closed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(ShadowToast.showedToast("Network Connection Error"));
    }

    @Test
    public void countryWithoutPrintersShowsNoDataPies() throws Exception {
        // With no rows for the country, each revenue pie shows a single "No Data" label.
        session.FashPrint_CountryCode = JAPAN;
        FP_All_CostRevenue_Overview ao = AppHost.open(FP_All_CostRevenue_Overview.class, new Intent());
        assertEquals(Arrays.asList("No Data"), xVals(ao, R.id.chartPieRevenue));
        FP_CostRevenue_Overview_By_Branch bb = AppHost.open(FP_CostRevenue_Overview_By_Branch.class, new Intent());
        assertEquals(Arrays.asList("No Data"), xVals(bb, R.id.chartPieRevenue));
    }

    @Test
    public void printerWithoutARecordTodaySaysNoData() throws Exception {
        session.FashPrint_PrinterCode = "5992f36661f0b626f065d7a5"; // Chatuchak, silent for 12 days
        session.FashPrint_PrinterName = name(session.FashPrint_PrinterCode);
        AppHost.open(FP_CostRevenue_Branch_Overview.class, new Intent());
        assertTrue(ShadowToast.showedToast("No Data"));
    }

    @Test
    public void allOpensWithAPrinterThatHasNoRecords() throws Exception {
        session.FashPrint_CountryCode = JAPAN;
        // The added printer has no daily rows in the country, yet it must head the top-five list.
        String printer = AppHost.quietPrinter(JAPAN);
        FP_All_CostRevenue_Overview ao = AppHost.open(FP_All_CostRevenue_Overview.class, new Intent());
        assertEquals(name(printer), rowText((ListView) ao.findViewById(R.id.listViewCostRevenueTop5), 0, R.id.ColAgencyName));
    }

    @Test
    public void minuteRefreshAsksForTheCurrentMonthAgain() throws Exception {
        FP_CostRevenue_Overview ov = AppHost.open(FP_CostRevenue_Overview.class, new Intent());
        // Moves the channel chart to last month first, so the refresh has something to undo.
        ov.findViewById(R.id.textViewFastPrintReportRevenueByChanelPeriod).performClick();
        pickMonth(lastMonth);
        assertEquals(days(TH, lastMonth), xVals(ov, R.id.CombinedChartFastPrintReportRevenueByChanel));
        // After the minute refresh, the chart is back to the current month's days.
        AppHost.wait(Duration.ofSeconds(60));
        assertEquals(days(TH, YearMonth.now()), xVals(ov, R.id.CombinedChartFastPrintReportRevenueByChanel));

        session.FashPrint_PrinterCode = SIAM;
        FP_CostRevenue_Branch_Overview bo = AppHost.open(FP_CostRevenue_Branch_Overview.class, new Intent());
        bo.findViewById(R.id.textViewBarChartRevenue).performClick();
        pickDate(lastMonth);
        AppHost.wait(Duration.ofSeconds(60));
        // The printer screen's refresh also goes back to the current month, from day 1 to today.
        assertEquals(labels(FpData.rowsOfPrinter(SIAM, YearMonth.now().atDay(1), today)), xVals(bo, R.id.CombinedChartFastPrintReportRevenue));
    }

    @Test
    public void pickingThisMonthOfLastYearAsksUpToItsLastDay() throws Exception {
        YearMonth before = YearMonth.now().minusYears(1);
        // Same month a year back: the range must run to that month's last day, not stop at today's
        // day of month.
        String range = "startDate=" + before.atDay(1) + "&endDate=" + before.atEndOfMonth();
        FP_CostRevenue_Overview ov = AppHost.open(FP_CostRevenue_Overview.class, new Intent());
        ov.findViewById(R.id.textViewBarChartRevenue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // run is false, so the request is only recorded; requested reads its url.
        pickerDialog(before, false);
        assertTrue(requested("Revenue").endsWith("/daily?" + range));

        zeroGroupTotals();
        FP_CostRevenue_Branch_Overview_By_Group bg = AppHost.open(FP_CostRevenue_Branch_Overview_By_Group.class, new Intent());
        bg.findViewById(R.id.textViewBarChartPaper).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The group screen's paper picker is a DatePickerDialog set to day 1 of that month.
        dialog.updateDate(before.getYear(), before.getMonthValue() - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(requested("CustomerAndNewUserAndRevenue").endsWith("/daily?" + range));
    }

    // ---- helpers ----

    /** The url of the last started request with the tag (the requests are not run). */
    private String requested(String tag) {
        // Drains the started-service queue, so these requests never run and a later call sees only
        // newer ones; the last matching url wins.
        shadowOf(Looper.getMainLooper()).idle();
        String url = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (tag.equals(intent.getStringExtra("code"))) url = intent.getStringExtra("url");
        }
        return url;
    }

    /** The group totals FP_Performance_Overview hands on, all zero. */
    private static void zeroGroupTotals() {
        // Chained assignment gives every total the string "0".
        session.FastPrint_TotalRevenue = session.FastPrint_TotalCustomer = session.FastPrint_TotalJob = "0";
        session.FastPrint_TotalMonoSheet = session.FastPrint_TotalColorSheet = session.FastPrint_TotalMonoRevenue = "0";
        session.FastPrint_TotalColorRevenue = session.FastPrint_TotalMonoOmise = session.FastPrint_TotalMonoLinePay = "0";
        session.FastPrint_TotalMonoAACredit = session.FastPrint_TotalColorOmise = session.FastPrint_TotalColorLinePay = "0";
        session.FastPrint_TotalColorAACredit = "0";
    }

    /** Of the requests started so far, answers only the last with the tag; the others stay unanswered. */
    private void replyOnly(String tag) throws Exception {
        // Every pending request is taken off the queue; only the last one with the tag is started
        // again and run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent, only = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (tag.equals(intent.getStringExtra("code"))) only = intent;
        }
        RuntimeEnvironment.getApplication().startService(only);
        AppHost.services();
    }

    /** Picks a month in the RackMonthPicker just opened and runs the requests it makes. */
    private void pickMonth(YearMonth month) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        pickerDialog(month, true);
    }

    /**
     * Pickers are found depth-first, in the order RackMonthPicker adds them: month first, then
     * year.
     */
    private void pickerDialog(YearMonth month, boolean run) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(month.getMonthValue());
        pickers.get(1).setValue(month.getYear());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With run false, the started requests stay queued for requested.
        if (run) AppHost.services();
    }

    /**
     * Walks the view tree depth-first and collects NumberPickers, without searching inside one.
     */
    private static void find(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Picks the first of a month in the date picker just opened and runs the requests it makes. */
    private void pickDate(YearMonth month) throws Exception {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, hence the minus 1.
        dialog.updateDate(month.getYear(), month.getMonthValue() - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the requests the pick started, and those their replies start.
        AppHost.services();
    }

    /** The month's combined chart: one stacked bar per day with data, the first stack summing to the given total. */
    private void assertMonth(Activity a, int chart, YearMonth month, BigDecimal firstStack) {
        // The month charts are combined charts; their bar data holds stacked entries.
        CombinedData data = (CombinedData) ((Chart<?>) a.findViewById(chart)).getData();
        assertEquals(days(TH, month), data.getXVals());
        float sum = 0;
        // Adds the first value of each day's stack.
        for (Entry e : data.getBarData().getDataSets().get(0).getYVals()) sum += ((BarEntry) e).getVals()[0];
        // A tolerance of 0.5 allows for float rounding over many summed days.
        assertEquals(firstStack.floatValue(), sum, 0.5f);
    }

    /**
     * Country totals over the whole calendar month.
     */
    private FpData.Totals total(YearMonth month) {
        return FpData.total(FpData.rows(TH, month.atDay(1), month.atEndOfMonth()));
    }

    private List<String> days(String country, YearMonth month) {
        return labels(FpData.rows(country, month.atDay(1), month.atEndOfMonth()));
    }

    /** Day-of-month labels of the days that have rows, in order. */
    private static List<String> labels(List<FpData.Row> rows) {
        List<String> labels = new ArrayList<>();
        // Keys are ISO dates parsed back to day-of-month, so day 7 gives "7", in the order
        // FpData.sum's map gives.
        for (String day : FpData.sum(rows, FpData.BY_DAY).keySet()) labels.add(String.valueOf(LocalDate.parse(day).getDayOfMonth()));
        return labels;
    }

    private static List<Map.Entry<String, FpData.Totals>> byRevenue(List<FpData.Row> rows) {
        List<Map.Entry<String, FpData.Totals>> list = new ArrayList<>(FpData.sum(rows, FpData.BY_PRINTER).entrySet());
        // Descending by total revenue; List.sort is stable, so ties keep the map's order.
        list.sort(Comparator.comparing((Map.Entry<String, FpData.Totals> e) -> e.getValue().revenueTotal()).reversed());
        return list;
    }

    private static String name(String printerId) {
        return FpData.printer(printerId).get("name");
    }

    private static List<String> xVals(Activity a, int chart) {
        // The x labels of the chart's data.
        return ((Chart<?>) a.findViewById(chart)).getData().getXVals();
    }

    /** The values of the chart's first data set. */
    private static List<Float> values(Activity a, int chart) {
        ChartData<?> data = ((Chart<?>) a.findViewById(chart)).getData();
        List<Float> values = new ArrayList<>();
        // getVal of a stacked BarEntry is taken as one value per entry.
        for (Entry e : data.getDataSets().get(0).getYVals()) values.add(e.getVal());
        return values;
    }

    private static float sum(List<Float> values) {
        float s = 0;
        for (float v : values) s += v;
        return s;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(AdapterView<?> list, int row, int id) {
        // getView with a null convertView builds a new row view for the position, so rows can be
        // read without layout.
        return ((TextView) list.getAdapter().getView(row, null, (ViewGroup) list).findViewById(id)).getText().toString();
    }
}
