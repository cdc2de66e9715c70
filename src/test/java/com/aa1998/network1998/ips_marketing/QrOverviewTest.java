/*
 * Checks the QR overview screen and holds the helpers that QrCustomerOverviewTest also imports.
 * setUp writes the app-download totals into session and then opens the screen, since the screen
 * reads them at that point; it then waits for four charts and two lists. Tests cover the opening
 * state, a month pick, a range pick together with a refused reversed range, and periods with no
 * scans. Reports arrive on background threads and are posted to the main looper, so every wait
 * pumps that looper through await. pickMonth and pickRange work on the most recently shown dialog,
 * so each must follow the click that opens its picker.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QrOverviewTest {

    /**
     * A new screen is opened in setUp for each test.
     */
    private QR_Overview screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        // written by the FP customer screens before this one is opened
        session.AppInstallAndroidAmount = "12345";
        session.AppInstallIosAmount = "678";
        screen = AppHost.open(QR_Overview.class, new Intent(RuntimeEnvironment.getApplication(), QR_Overview.class));
        await(() -> data(R.id.chartBarQrCodeScanByMonth) != null && data(R.id.chartBarQrCodeScanPercentByMonth) != null
                && data(R.id.chartBarRevenueByMonth) != null && data(R.id.chartBarQrCodeScanByDay) != null
                && adapter(R.id.listViewTopProvince) != null && adapter(R.id.listViewQRScan) != null);
    }

    @Test
    public void opensWithDownloadsMonthlyChartsTableDayChartAndProvinces() throws Exception {
        // The screen adds digit grouping, so 12345 shows as "12,345", while 678 stays unchanged.
        assertEquals("12,345", text(R.id.textAppDownloadAndroidTotal));
        assertEquals("678", text(R.id.textAppDownloadIosTotal));
        // monthly, from the fixed 1 Jul 2018 up to this month
        List<String> months = data(R.id.chartBarQrCodeScanByMonth).getXVals();
        assertEquals(Arrays.asList("Jul 18", "Aug 18", "Sep 18"), months.subList(0, 3));
        // The last month label is the current month in English "MMM yy", for example "Sep 18".
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MMM yy", Locale.ENGLISH)), months.get(months.size() - 1));
        CombinedData scans = (CombinedData) data(R.id.chartBarQrCodeScanByMonth);
        assertEquals("QR (Code)", scans.getBarData().getDataSets().get(0).getLabel());
        assertEquals(Arrays.asList(98f, 407f, 137f), values(scans.getBarData().getDataSets().get(0)).subList(0, 3));
        // Change from the previous month in whole percent: (407-98)/98 is about 3.15, giving 315;
        // (137-407)/407 is about -0.66, giving -66; the first month is 0.
        assertEquals(Arrays.asList(0f, 315f, -66f), values(data(R.id.chartBarQrCodeScanPercentByMonth).getDataSets().get(0)).subList(0, 3));
        CombinedData revenue = (CombinedData) data(R.id.chartBarRevenueByMonth);
        assertEquals(Arrays.asList(20f, 82f, 28f), values(revenue.getBarData().getDataSets().get(0)).subList(0, 3));
        // One table row per charted month.
        assertEquals(months.size(), adapter(R.id.listViewQRScan).getCount());
        // Columns are round, month, codes, signed percent and revenue; a positive change gets a
        // leading "+".
        assertEquals(Arrays.asList("Round 1", "Aug 18", "407", "+315", "82"),
                row(R.id.listViewQRScan, 1, R.id.txtRound, R.id.txtMonthYear, R.id.txtQR, R.id.txtQRPercent, R.id.txtQRRevenue));
        assertEquals(Arrays.asList("Round 2", "Sep 18", "-66"), row(R.id.listViewQRScan, 2, R.id.txtRound, R.id.txtMonthYear, R.id.txtQRPercent));
        // this month by day: today's two scans hold 15 and 6 codes
        CombinedData days = (CombinedData) data(R.id.chartBarQrCodeScanByDay);
        List<Float> perDay = values(days.getBarData().getDataSets().get(0));
        // Today's two scans of 15 and 6 codes add up to 21.
        assertEquals(21f, perDay.get(days.getXVals().indexOf(String.valueOf(LocalDate.now().getDayOfMonth()))), 0f);
        int monthTotal = 0;
        // Each value is cast to int before it is summed, so this gives the month's total number of
        // codes.
        for (float v : perDay) monthTotal += (int) v;
        // The label uses US grouping, so a total of 1234 would read "Total=1,234".
        assertEquals("Total=" + String.format(Locale.US, "%,d", monthTotal), days.getLineData().getDataSets().get(0).getLabel());
        // the provinces of this month hold the same codes, largest first
        int provinces = 0, last = Integer.MAX_VALUE;
        for (int i = 0; i < adapter(R.id.listViewTopProvince).getCount(); i++) {
            int codes = Integer.parseInt(row(R.id.listViewTopProvince, i, R.id.txtQRScan).get(0).replace(",", ""));
            assertTrue(codes <= last);
            provinces += last = codes;
        }
        // The provinces must account for exactly the same codes as the day chart.
        assertEquals(monthTotal, provinces);
    }

    @Test
    public void monthPickReloadsDayChartAndProvinces() throws Exception {
        screen.findViewById(R.id.imgTopProvincePeriod).performClick();
        pickMonth(8, 2018);
        // Only days that have scans are labelled, so this holds once August has loaded.
        await(() -> data(R.id.chartBarQrCodeScanByDay).getXVals().equals(Arrays.asList("2", "15", "28")));
        assertEquals("[ August 2018 ]", text(R.id.textViewBarChartQrCodeScanByDayPeriod));
        assertEquals("[ August 2018 ]", text(R.id.textViewTopProvincePeriod));
        CombinedData days = (CombinedData) data(R.id.chartBarQrCodeScanByDay);
        // 25+370+12=407, matching August's monthly bar and the "Total=407" label.
        assertEquals(Arrays.asList(25f, 370f, 12f), values(days.getBarData().getDataSets().get(0)));
        assertEquals("Total=407", days.getLineData().getDataSets().get(0).getLabel());
        // The province list is awaited on its own, because a change in the day chart does not show
        // that the list has reloaded.
        await(() -> row(R.id.listViewTopProvince, 0, R.id.txtProvinceName).get(0).equals("Phuket"));
        assertEquals(4, adapter(R.id.listViewTopProvince).getCount());
        // Columns are rank, province, codes and customers.
        assertEquals(Arrays.asList("1", "Phuket", "250", "1"), row(R.id.listViewTopProvince, 0, R.id.txtNo, R.id.txtProvinceName, R.id.txtQRScan, R.id.txtQRCustomer));
        assertEquals(Arrays.asList("2", "Bangkok", "125", "2"), row(R.id.listViewTopProvince, 1, R.id.txtNo, R.id.txtProvinceName, R.id.txtQRScan, R.id.txtQRCustomer));
        // Row 3 is the last of the four rows.
        assertEquals(Arrays.asList("Chiang Mai", "12"), row(R.id.listViewTopProvince, 3, R.id.txtProvinceName, R.id.txtQRScan));
    }

    @Test
    public void rangePickReloadsMonthlyChartsAndReversedRangeIsRefused() throws Exception {
        // The range chosen here applies to all three monthly charts and to the table.
        screen.findViewById(R.id.textViewBarChartRevenueByMonthPeriod).performClick();
        pickRange(LocalDate.of(2018, 7, 1), LocalDate.of(2018, 9, 30));
        List<String> months = Arrays.asList("Jul 18", "Aug 18", "Sep 18");
        await(() -> data(R.id.chartBarQrCodeScanByMonth).getXVals().equals(months) && data(R.id.chartBarQrCodeScanPercentByMonth).getXVals().equals(months)
                && data(R.id.chartBarRevenueByMonth).getXVals().equals(months) && adapter(R.id.listViewQRScan).getCount() == 3);
        for (int id : new int[]{R.id.textViewBarChartQrCodeScanByMonthPeriod, R.id.textViewBarChartQrCodeScanPercentByMonthPeriod, R.id.textViewBarChartRevenueByMonthPeriod}) {
            assertEquals("[ 01-Jul-2018 - 30-Sep-2018 ]", text(id));
        }
        assertEquals(Arrays.asList(98f, 407f, 137f), values(((CombinedData) data(R.id.chartBarQrCodeScanByMonth)).getBarData().getDataSets().get(0)));
        // The first month of a range has no previous month, so its percent cell shows "-".
        assertEquals(Arrays.asList("Jul 18", "98", "-", "20"), row(R.id.listViewQRScan, 0, R.id.txtMonthYear, R.id.txtQR, R.id.txtQRPercent, R.id.txtQRRevenue));

        screen.findViewById(R.id.imgBarChartQrCodeScanByMonthPeriod).performClick();
        // End before start: the screen shows an alert and keeps the previous range.
        pickRange(LocalDate.of(2018, 9, 30), LocalDate.of(2018, 7, 1));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Error:End Date is before Start Date.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Gives any reload that might have been started time to arrive, so the unchanged checks
        // below mean something.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(months, data(R.id.chartBarQrCodeScanByMonth).getXVals());
        assertEquals("[ 01-Jul-2018 - 30-Sep-2018 ]", text(R.id.textViewBarChartQrCodeScanByMonthPeriod));
    }

    @Test
    public void monthAndRangeWithoutScansShowOneZeroRow() throws Exception {
        // the reports answer "No Data"
        screen.findViewById(R.id.imgTopProvincePeriod).performClick();
        pickMonth(1, 2018);
        // The empty first province name marks the one zero row that the screen shows for an empty
        // month.
        await(() -> row(R.id.listViewTopProvince, 0, R.id.txtProvinceName).get(0).isEmpty());
        assertEquals(1, adapter(R.id.listViewTopProvince).getCount());
        // The zero row has an empty rank and zero codes and customers.
        assertEquals(Arrays.asList("", "0", "0"), row(R.id.listViewTopProvince, 0, R.id.txtNo, R.id.txtQRScan, R.id.txtQRCustomer));
        screen.findViewById(R.id.imgBarChartQrCodeScanByMonthPeriod).performClick();
        pickRange(LocalDate.of(2018, 1, 1), LocalDate.of(2018, 1, 31));
        await(() -> adapter(R.id.listViewQRScan).getCount() == 1);
        // The empty table row has blank round and month cells, 0 codes, "-" for the percent and 0
        // revenue.
        assertEquals(Arrays.asList("", "", "0", "-", "0"), row(R.id.listViewQRScan, 0, R.id.txtRound, R.id.txtMonthYear, R.id.txtQR, R.id.txtQRPercent, R.id.txtQRRevenue));
    }

    // --- helpers -------------------------------------------------------------------------------

    /** loopj answers on its own threads and posts to the main looper: run it until done holds. */
    static void await(BooleanSupplier done) throws Exception {
        // Waits for up to 20 seconds before failing the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every posted callback before each check, so a reply already posted to the main
            // looper is applied before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("the report replies did not arrive");
            // Sleeps between polls so the background threads can deliver their replies.
            Thread.sleep(50);
        }
    }

    /** In the open RackMonthPicker: sets month (1-12) and year and presses OK. */
    static void pickMonth(int month, int year) {
        // Lets the dialog opened by the preceding click be shown, so it is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are collected depth-first in view order; the code takes the first one as the
        // month and the second as the year.
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(month);
        pickers.get(1).setValue(year);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the open range dialog: picks both dates with their date pickers and presses OK. */
    static void pickRange(LocalDate start, LocalDate end) {
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        // The start date is opened from tvDateStart and the end date from imageButtonDateEnd, and
        // each opens its own date picker.
        pickDate(range.findViewById(R.id.tvDateStart), start);
        pickDate(range.findViewById(R.id.imageButtonDateEnd), end);
        // range was captured before the date pickers opened, so its OK button is pressed even
        // though a date picker was the latest dialog.
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so August is passed as 7.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Walks the view tree recursively; only ViewGroups are descended into.
     */
    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    static List<Float> values(DataSet<?> set) {
        List<Float> values = new ArrayList<>();
        for (Entry e : set.getYVals()) values.add(e.getVal());
        return values;
    }

    /**
     * Returns null until the screen has called setData on that chart.
     */
    static ChartData<?> data(Activity screen, int chart) {
        return ((Chart<?>) screen.findViewById(chart)).getData();
    }

    static ListAdapter adapter(Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the given views in row i of the list, as its adapter draws it. */
    static List<String> row(Activity screen, int list, int i, int... ids) {
        ListView view = (ListView) screen.findViewById(list);
        // Builds a new row view with no recycled view, so it reflects the adapter's current data
        // even if the ListView has not laid out any rows.
        View row = view.getAdapter().getView(i, null, view);
        List<String> texts = new ArrayList<>();
        // Each id must name a TextView inside the row; otherwise the cast or the lookup fails.
        for (int id : ids) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /**
     * These wrappers pass this test's screen to the static readers above.
     */
    private ChartData<?> data(int chart) {
        return data(screen, chart);
    }

    private ListAdapter adapter(int list) {
        return adapter(screen, list);
    }

    private String text(int id) {
        return text(screen, id);
    }

    private List<String> row(int list, int i, int... ids) {
        return row(screen, list, i, ids);
    }
}
