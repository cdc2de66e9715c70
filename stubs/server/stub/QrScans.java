// Part of the report stand-in (see ReportServer): QR-scan statistics (MarketingData), computed from
// data/qr_scans.tsv (one row per scan session: date as days-ago or a fixed yyyy-MM-dd, time, province,
// customer, QR codes scanned, boxes sold), data/qr_customers.tsv (name, Personal or Company account)
// and data/qr_rounds.tsv (campaign rounds by start date). A customer registers with its first scan.
package stub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class QrScans {

    private static final String BASE = "/misapi/api/MarketingData/";
    /** Lower bounds of the size bands (codes a customer scanned in a month): 1-10, 11-40, 41-100, 101-200, above 200. */
    private static final int[] BANDS = {1, 11, 41, 101, 201};
    private static final String[] BAND_KEYS = {"AMOUNT0120", "AMOUNT2140", "AMOUNT4160", "AMOUNT61XX", "AMOUNT200XX"};

    record Scan(LocalDate date, LocalTime time, String province, String customer, int codes, int boxes) {
    }

    static void register() {
        // Months in the range that have scans: codes, boxes sold, change against the month before,
        // and the customers who registered (first scan) in the range, by account type.
        ReportServer.route(BASE + "GetQRMonthByDate/?", (m, q) -> {
            LocalDate from = day(q.get("startDate")), to = day(q.get("EndDate"));
            Map<String, LocalDate> registered = registered();
            List<String> rows = new ArrayList<>();
            byMonth(scans(s -> !s.date.isBefore(from) && !s.date.isAfter(to))).forEach((month, scans) -> {
                int codes = codes(scans);
                int before = codes(scans(s -> YearMonth.from(s.date).equals(month.minusMonths(1))));
                int personal = 0, company = 0;
                for (Map.Entry<String, LocalDate> r : registered.entrySet()) {
                    LocalDate d = r.getValue();
                    if (!YearMonth.from(d).equals(month) || d.isBefore(from) || d.isAfter(to)) continue;
                    if (account(r.getKey()).equals("Company")) company++;
                    else personal++;
                }
                rows.add(Data.obj("YEARMONTH", month.atDay(1).toString(), "ROUNDNAME", round(month),
                        "TOTALSCAN", codes, "PERCENTDIFF", before == 0 ? null : Math.round((codes - before) * 100.0 / before),
                        "REVENUE", scans.stream().mapToInt(Scan::boxes).sum(),
                        "TOTALPERSONAL", personal, "TOTALCOMPANY", company, "TOTALUSER", personal + company));
            });
            return ok(rows);
        });
        // Days of the month (yyyyMM) that have scans: codes, and the customers who registered that day.
        ReportServer.route(BASE + "GetMisSumQrDailyByMonth/?", (m, q) -> {
            YearMonth month = month(q.get("startDate"));
            Map<String, LocalDate> registered = registered();
            TreeMap<LocalDate, List<Scan>> days = scans(s -> YearMonth.from(s.date).equals(month)).stream()
                    .collect(Collectors.groupingBy(Scan::date, TreeMap::new, Collectors.toList()));
            List<String> rows = new ArrayList<>();
            days.forEach((day, scans) -> {
                int personal = 0, company = 0;
                for (Map.Entry<String, LocalDate> r : registered.entrySet()) {
                    if (!r.getValue().equals(day)) continue;
                    if (account(r.getKey()).equals("Company")) company++;
                    else personal++;
                }
                rows.add(Data.obj("YEARMONTH", day.toString(), "TotalScan", codes(scans),
                        "TotalPersonal", personal, "TotalCompany", company, "TotalUser", personal + company));
            });
            return ok(rows);
        });
        // Provinces of the month by codes scanned, with the number of customers who scanned there.
        ReportServer.route(BASE + "GetViewMISTOPQRPROVINCEByMonth/?", (m, q) -> {
            YearMonth month = month(q.get("startDate"));
            List<String> rows = new ArrayList<>();
            for (Map.Entry<String, List<Scan>> p : top(scans(s -> YearMonth.from(s.date).equals(month)), Scan::province)) {
                rows.add(Data.obj("ScanArea", p.getKey(), "TotalScan", codes(p.getValue()),
                        "TotalUser", p.getValue().stream().map(Scan::customer).distinct().count()));
            }
            return ok(rows);
        });
        // Customers of the month by codes scanned, with the province where they scanned most.
        ReportServer.route(BASE + "GetViewMISTOPQRCUSTOMERByMonth/?", (m, q) -> {
            YearMonth month = month(q.get("startDate"));
            List<String> rows = new ArrayList<>();
            for (Map.Entry<String, List<Scan>> c : top(scans(s -> YearMonth.from(s.date).equals(month)), Scan::customer)) {
                rows.add(Data.obj("Fname", customer(c.getKey()).get("Fname"), "TotalScan", codes(c.getValue()),
                        "ScanArea", top(c.getValue(), Scan::province).get(0).getKey()));
            }
            return ok(rows);
        });
        // Months in the range: how many customers fall in each size band by the codes they scanned.
        ReportServer.route(BASE + "GetQRUniqueAccountByDate/?", (m, q) -> {
            LocalDate from = day(q.get("startDate")), to = day(q.get("EndDate"));
            List<String> rows = new ArrayList<>();
            byMonth(scans(s -> !s.date.isBefore(from) && !s.date.isAfter(to))).forEach((month, scans) -> {
                int[] counts = new int[BANDS.length];
                for (List<Scan> own : scans.stream().collect(Collectors.groupingBy(Scan::customer)).values()) {
                    int codes = codes(own), band = BANDS.length - 1;
                    while (codes < BANDS[band]) band--;
                    counts[band]++;
                }
                List<Object> row = new ArrayList<>(List.of("ROUNDNAME", round(month), "YEARMONTH", month.atDay(1).toString()));
                for (int i = 0; i < BANDS.length; i++) row.addAll(List.of(BAND_KEYS[i], counts[i]));
                rows.add(Data.obj(row.toArray()));
            });
            return ok(rows);
        });
        // Codes scanned in the range by weekday (Table0, Sunday=1, the weekdays the range holds) and by
        // three-hour period (Table1), each with its share of the range's total.
        ReportServer.route(BASE + "GetQRScanByDatetime/?", (m, q) -> {
            LocalDate from = day(q.get("startDate")), to = day(q.get("EndDate"));
            List<Scan> scans = scans(s -> !s.date.isBefore(from) && !s.date.isAfter(to));
            int total = codes(scans);
            List<String> weekdays = new ArrayList<>();
            for (int no = 1; no <= 7; no++) {
                DayOfWeek day = DayOfWeek.SUNDAY.plus(no - 1);
                if (from.datesUntil(to.plusDays(1)).noneMatch(d -> d.getDayOfWeek() == day)) continue;
                int amount = codes(scans.stream().filter(s -> s.date.getDayOfWeek() == day).collect(Collectors.toList()));
                weekdays.add(Data.obj("WEEKDAYNO", no, "DATENAME", day.getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                        "AMOUNT", amount, "PERCENTAMOUNT", share(amount, total), "TOTAL", total));
            }
            List<String> periods = new ArrayList<>();
            for (int hour = 0; hour < 24; hour += 3) {
                int h = hour;
                int amount = codes(scans.stream().filter(s -> s.time.getHour() / 3 == h / 3).collect(Collectors.toList()));
                periods.add(Data.obj("TIMEPERIODNAME", String.format("%02d:00-%02d:59", h, h + 2),
                        "AMOUNT", amount, "TOTAL", total, "PERCENTAMOUNT", share(amount, total)));
            }
            return Data.obj("ResultTable", Data.raw(Data.array(List.of(Data.obj("Result", "OK")))),
                    "Table0", Data.raw(Data.array(weekdays)), "Table1", Data.raw(Data.array(periods)));
        });
    }

    /** The rows under Result "OK"; a report with no rows answers "No Data". */
    private static String ok(List<String> rows) {
        return Data.obj("ResultTable", Data.raw(Data.array(List.of(Data.obj("Result", rows.isEmpty() ? "No Data" : "OK")))), "Table0", Data.raw(Data.array(rows)));
    }

    static List<Scan> scans(Predicate<Scan> filter) {
        List<Scan> scans = new ArrayList<>();
        for (Map<String, String> row : Data.table("qr_scans")) {
            Scan s = new Scan(date(row.get("Date")), LocalTime.parse(row.get("Time")), row.get("Province"), row.get("Customer"),
                    Integer.parseInt(row.get("Codes")), Integer.parseInt(row.get("Boxes")));
            if (filter.test(s)) scans.add(s);
        }
        return scans;
    }

    /** Each customer's first scan day. */
    static Map<String, LocalDate> registered() {
        Map<String, LocalDate> first = new HashMap<>();
        for (Scan s : scans(s -> true)) first.merge(s.customer, s.date, (a, b) -> a.isBefore(b) ? a : b);
        return first;
    }

    private static TreeMap<YearMonth, List<Scan>> byMonth(List<Scan> scans) {
        return scans.stream().collect(Collectors.groupingBy(s -> YearMonth.from(s.date), TreeMap::new, Collectors.toList()));
    }

    /** Groups by the key, largest number of codes first (ties by key), at most ten. */
    private static List<Map.Entry<String, List<Scan>>> top(List<Scan> scans, Function<Scan, String> key) {
        Map<String, List<Scan>> groups = scans.stream().collect(Collectors.groupingBy(key, LinkedHashMap::new, Collectors.toList()));
        return groups.entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<String, List<Scan>> e) -> -codes(e.getValue())).thenComparing(Map.Entry::getKey))
                .limit(10).collect(Collectors.toList());
    }

    private static int codes(List<Scan> scans) {
        return scans.stream().mapToInt(Scan::codes).sum();
    }

    private static double share(int amount, int total) {
        return total == 0 ? 0 : Math.round(amount * 10000.0 / total) / 100.0;
    }

    /** The round that had started by the end of the month ("" before the first). */
    private static String round(YearMonth month) {
        String name = "";
        LocalDate latest = null;
        for (Map<String, String> r : Data.table("qr_rounds")) {
            LocalDate start = date(r.get("Start"));
            if (!start.isAfter(month.atEndOfMonth()) && (latest == null || start.isAfter(latest))) {
                latest = start;
                name = r.get("Round");
            }
        }
        return name;
    }

    private static Map<String, String> customer(String id) {
        for (Map<String, String> c : Data.table("qr_customers")) {
            if (c.get("Customer").equals(id)) return c;
        }
        throw new IllegalArgumentException("no customer " + id);
    }

    private static String account(String id) {
        return customer(id).get("Account");
    }

    /** A date in the data: yyyy-MM-dd, or a number of days before today. */
    private static LocalDate date(String value) {
        return value.contains("-") ? LocalDate.parse(value) : Data.day(value);
    }

    private static LocalDate day(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static YearMonth month(String yyyyMM) {
        return YearMonth.parse(yyyyMM, DateTimeFormatter.ofPattern("yyyyMM"));
    }
}
