/*
 * Checks the customer overview screen by reading the data it hands to its charts and list
 * adapters, using the static helpers of QrOverviewTest. setUp opens the screen and waits until all
 * five charts and both lists are filled, so every test starts from a loaded screen. The tests then
 * cover the opening state, a month pick, a date range and a one-day range. Each one clicks a
 * period view to open a picker, fills it with pickMonth or pickRange, and polls with await until
 * the expected labels appear. Stacked bars are read as float arrays, and for the registration
 * charts index 0 is personal and index 1 is company.
 */
package com.aa1998.network1998.ips_marketing;

import static com.aa1998.network1998.ips_marketing.QrOverviewTest.await;
import static com.aa1998.network1998.ips_marketing.QrOverviewTest.pickMonth;
import static com.aa1998.network1998.ips_marketing.QrOverviewTest.pickRange;
import static com.aa1998.network1998.ips_marketing.QrOverviewTest.values;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrCustomerOverviewTest {

    /**
     * Expected x labels of the weekday chart, Sunday first; they are compared as a whole list, so
     * order matters.
     */
    private static final List<String> DAYS = Arrays.asList("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday");
    /**
     * A new screen is opened for each test in setUp and is read by the data, adapter and row
     * wrappers at the end.
     */
    private QR_Customer_Overview screen;

    @Before
    public void setUp() throws Exception {
        // Runs before the screen is opened, because the screen starts loading its reports as soon
        // as it is created.
        AppHost.startStub();
        screen = AppHost.open(QR_Customer_Overview.class, new Intent(RuntimeEnvironment.getApplication(), QR_Customer_Overview.class));
        // A null check is enough here, because data and adapter return null until the screen has
        // called setData or setAdapter.
        await(() -> data(R.id.chartCombinedChartCustomerRegisterByDay) != null && data(R.id.chartCombineBarCustomerRegisterByMonth) != null
                && data(R.id.chartBarUniqueCustomerByMonth) != null && data(R.id.chartBarQRScanByDateTime) != null
                && data(R.id.chartBarQRScanByDateTime2) != null && adapter(R.id.listViewQRScan) != null && adapter(R.id.listViewTopCustomer) != null);
    }

    @Test
    public void opensWithRegistrationsSizeBandsScanTimesAndTopCustomers() throws Exception {
        // this month by day: Bangkok Jewelry (a company) registered today with its first scan
        CombinedData days = (CombinedData) data(R.id.chartCombinedChartCustomerRegisterByDay);
        // The day label is the unpadded day of month, for example "5" on the 5th; if today had no
        // bar, indexOf would give -1 and get would throw.
        int today = days.getXVals().indexOf(String.valueOf(LocalDate.now().getDayOfMonth()));
        // The array is {personal, company}: no personal registrations and one company registration
        // on today's bar.
        assertArrayEquals(new float[]{0, 1}, stacks(days).get(today), 0);
        assertTotalLine(days);
        // by month since the fixed 1 Jul 2018: personal and company registrations
        CombinedData months = (CombinedData) data(R.id.chartCombineBarCustomerRegisterByMonth);
        // Only the first three months are checked, because the axis grows from July 2018 up to the
        // current month.
        assertEquals(Arrays.asList("Jul 18", "Aug 18", "Sep 18"), months.getXVals().subList(0, 3));
        // In July there were two personal and one company registration, so the Total line must
        // show 3 there.
        assertArrayEquals(new float[]{2, 1}, stacks(months).get(0), 0);
        assertArrayEquals(new float[]{1, 1}, stacks(months).get(1), 0);
        assertTotalLine(months);
        // size bands per month, the 101-200 band charted as the table shows it
        CombinedData bands = (CombinedData) data(R.id.chartBarUniqueCustomerByMonth);
        // The size-band chart uses the same month axis as the registration chart.
        assertEquals(months.getXVals(), bands.getXVals());
        // The five stack values are the five band columns that bandRow(1) reads for the same
        // month.
        assertArrayEquals(new float[]{1, 2, 0, 1, 1}, stacks(bands).get(1), 0);
        // The band table has exactly one row per charted month.
        assertEquals(bands.getXVals().size(), adapter(R.id.listViewQRScan).getCount());
        assertEquals(Arrays.asList("Round 1", "Aug 18", "1", "2", "0", "1", "1"), bandRow(1));
        // scans by weekday and by time of day: shares of one total
        ChartData<?> weekdays = data(R.id.chartBarQRScanByDateTime);
        assertEquals(DAYS, weekdays.getXVals());
        // Weekday values are percentages of all scans, so they add up to 100 within 0.05, which
        // allows for two-decimal values such as 21.34.
        assertEquals(100f, sum(values(weekdays.getDataSets().get(0))), 0.05f);
        ChartData<?> periods = data(R.id.chartBarQRScanByDateTime2);
        // Index 3 is the slot in which the 09:15 scans of the one-day test land.
        assertEquals(8, periods.getXVals().size());
        assertEquals("09:00-11:59", periods.getXVals().get(3));
        assertEquals(100f, sum(values(periods.getDataSets().get(0))), 0.05f);
        // this month's top customers, most codes first
        List<String> names = new ArrayList<>();
        // last starts at Integer.MAX_VALUE, so the first row always passes; after that, each row's
        // count may not exceed the one before it.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < adapter(R.id.listViewTopCustomer).getCount(); i++) {
            List<String> row = row(R.id.listViewTopCustomer, i, R.id.txtCustomerName, R.id.txtQRScan);
            names.add(row.get(0));
            // Counts can carry thousands separators, so the commas are stripped before parsing.
            assertTrue(Integer.parseInt(row.get(1).replace(",", "")) <= last);
            last = Integer.parseInt(row.get(1).replace(",", ""));
        }
        // Only membership is checked here, not the customer's rank.
        assertTrue(names.contains("Bangkok Jewelry"));
    }

    @Test
    public void monthPickReloadsDailyRegistrationsAndTopCustomers() throws Exception {
        // One month pick reloads both the day chart and the top-customer list.
        screen.findViewById(R.id.textViewTopCustomerPeriod).performClick();
        pickMonth(8, 2018);
        // The labels become the days that have entries, so the condition only holds once the
        // August reply has been applied.
        await(() -> data(R.id.chartCombinedChartCustomerRegisterByDay).getXVals().equals(Arrays.asList("2", "15", "28"))
                && adapter(R.id.listViewTopCustomer).getCount() == 5);
        assertEquals("[ August 2018 ]", QrOverviewTest.text(screen, R.id.textViewBarChartCustomerRegisterByDayPeriod));
        assertEquals("[ August 2018 ]", QrOverviewTest.text(screen, R.id.textViewTopCustomerPeriod));
        CombinedData days = (CombinedData) data(R.id.chartCombinedChartCustomerRegisterByDay);
        assertArrayEquals(new float[]{1, 0}, stacks(days).get(0), 0);
        assertArrayEquals(new float[]{0, 1}, stacks(days).get(1), 0);
        // The Total line follows the stacks: 1, then 1, then 0 for day 28, which is labelled but
        // has no registrations.
        assertEquals(Arrays.asList(1f, 1f, 0f), values(days.getLineData().getDataSets().get(0)));
        // Columns are rank, name, province and code count; the count of 250 is the largest, and
        // row 4 (rank 5) has 5.
        assertEquals(Arrays.asList("1", "Siam Gold Trading", "Phuket", "250"),
                row(R.id.listViewTopCustomer, 0, R.id.txtNo, R.id.txtCustomerName, R.id.txtProvinceName, R.id.txtQRScan));
        assertEquals(Arrays.asList("5", "Somsak Jaidee", "Bangkok", "5"),
                row(R.id.listViewTopCustomer, 4, R.id.txtNo, R.id.txtCustomerName, R.id.txtProvinceName, R.id.txtQRScan));
    }

    @Test
    public void rangePickReloadsMonthlyRegistrationsSizeBandsAndScanTimes() throws Exception {
        // One range pick updates the two monthly registration charts, the band table and both
        // scan-time charts.
        screen.findViewById(R.id.imgBarChartQRDateByMonth2Period).performClick();
        pickRange(LocalDate.of(2018, 7, 1), LocalDate.of(2018, 9, 30));
        List<String> months = Arrays.asList("Jul 18", "Aug 18", "Sep 18");
        // These are percentages in DAYS order; the await below compares Float lists with equals,
        // so the values must match these literals exactly.
        List<Float> weekdays = Arrays.asList(21.34f, 0f, 3.12f, 57.63f, 3.89f, 0f, 14.02f);
        List<Float> periods = Arrays.asList(0f, 0f, 7.01f, 18.38f, 4.67f, 57.63f, 10.44f, 1.87f);
        await(() -> data(R.id.chartCombineBarCustomerRegisterByMonth).getXVals().equals(months)
                && data(R.id.chartBarUniqueCustomerByMonth).getXVals().equals(months) && adapter(R.id.listViewQRScan).getCount() == 3
                && values(data(R.id.chartBarQRScanByDateTime).getDataSets().get(0)).equals(weekdays)
                && values(data(R.id.chartBarQRScanByDateTime2).getDataSets().get(0)).equals(periods));
        // Each of the four period titles shows the same range, formatted as dd-MMM-yyyy.
        for (int id : new int[]{R.id.textViewBarChartCustomerRegisterByMonthPeriod, R.id.textViewBarChartQRPercentByMonthPeriod,
                R.id.textViewBarChartQRDateByMonthPeriod, R.id.textViewBarChartQRDateByMonth2Period}) {
            assertEquals("[ 01-Jul-2018 - 30-Sep-2018 ]", QrOverviewTest.text(screen, id));
        }
        CombinedData registrations = (CombinedData) data(R.id.chartCombineBarCustomerRegisterByMonth);
        // September's stack is one personal registration and no company registration.
        assertArrayEquals(new float[]{1, 0}, stacks(registrations).get(2), 0);
        // Each total is personal plus company: July 2+1=3, August 1+1=2, September 1+0=1.
        assertEquals(Arrays.asList(3f, 2f, 1f), values(registrations.getLineData().getDataSets().get(0)));
        CombinedData bands = (CombinedData) data(R.id.chartBarUniqueCustomerByMonth);
        assertArrayEquals(new float[]{1, 1, 1, 0, 0}, stacks(bands).get(0), 0);
        assertArrayEquals(new float[]{1, 2, 0, 1, 1}, stacks(bands).get(1), 0);
        assertEquals(Arrays.asList("Round 2", "Sep 18", "1", "1", "1", "0", "0"), bandRow(2));
    }

    @Test
    public void oneDayRangeChartsItsOneWeekday() throws Exception {
        // Tuesday 3 Jul 2018: Somsak's 8 codes at 09:15
        screen.findViewById(R.id.imgBarChartQRDateByMonthPeriod).performClick();
        // A range that starts and ends on the same day.
        pickRange(LocalDate.of(2018, 7, 3), LocalDate.of(2018, 7, 3));
        // Only the weekday that falls in the range is labelled, not all seven.
        await(() -> data(R.id.chartBarQRScanByDateTime).getXVals().equals(Arrays.asList("Tuesday")));
        assertEquals(Arrays.asList(100f), values(data(R.id.chartBarQRScanByDateTime).getDataSets().get(0)));
        // Every scan is at 09:15, so the whole 100 percent goes to the fourth slot, 09:00-11:59.
        assertEquals(Arrays.asList(0f, 0f, 0f, 100f, 0f, 0f, 0f, 0f), values(data(R.id.chartBarQRScanByDateTime2).getDataSets().get(0)));
    }

    /** The "Total" line is Personal plus Company at every point. */
    private static void assertTotalLine(CombinedData chart) {
        List<float[]> stacks = stacks(chart);
        List<Float> total = values(chart.getLineData().getDataSets().get(0));
        // The line set must carry the label "Total" as well as the summed values.
        assertEquals("Total", chart.getLineData().getDataSets().get(0).getLabel());
        assertEquals(stacks.size(), total.size());
        // The delta is 0, so the sums must be exact, as they are for whole counts.
        for (int i = 0; i < stacks.size(); i++) assertEquals(stacks.get(i)[0] + stacks.get(i)[1], total.get(i), 0);
    }

    /**
     * Returns one stack array per bar, in x order, taken from the first bar data set only.
     */
    private static List<float[]> stacks(CombinedData chart) {
        List<float[]> stacks = new ArrayList<>();
        for (BarEntry e : chart.getBarData().getDataSets().get(0).getYVals()) stacks.add(e.getVals());
        return stacks;
    }

    private static float sum(List<Float> values) {
        float sum = 0;
        for (float v : values) sum += v;
        return sum;
    }

    /**
     * Reads round, month and the five band cells, in the same order as the stack values.
     */
    private List<String> bandRow(int i) {
        return row(R.id.listViewQRScan, i, R.id.txtRound, R.id.txtMonthYear, R.id.txtQR0120, R.id.txtQR2140, R.id.txtQR4160, R.id.txtQR61xx, R.id.txtQR200xx);
    }

    /**
     * These wrappers pass this test's screen to the static readers in QrOverviewTest.
     */
    private ChartData<?> data(int chart) {
        return QrOverviewTest.data(screen, chart);
    }

    private ListAdapter adapter(int list) {
        return QrOverviewTest.adapter(screen, list);
    }

    private List<String> row(int list, int i, int... ids) {
        return QrOverviewTest.row(screen, list, i, ids);
    }
}
