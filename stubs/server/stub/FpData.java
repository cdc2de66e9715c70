// Part of the report stand-in (see ReportServer): the shared FastPrint data set and the queries the FP
// areas compute their answers from. Tables in stubs/server/data: fp_countries (id, name as the app
// compares it, currency, registered users before the data starts), fp_dealers (type 1 IT, 2 Warehouse,
// 3 DDS, 4 local; updated days ago and time), fp_printers (dealer, group, country, location, status and
// size), fp_printer_status (a printer's state and supplies as reported days ago), fp_daily (one row per
// printer per day as days ago: users, jobs, sheets, revenue split by payment channel per mono/colour,
// cost; fp_daily.py wrote it once from fp_printers' size/silentDays).
package stub;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public class FpData {

    /** The id the app uses for Thailand. */
    public static final String THAILAND = "5938f9462a6db921ef0a9411";

    public static final Function<Row, String> BY_PRINTER = r -> r.printer.get("id");
    public static final Function<Row, String> BY_GROUP = r -> r.printer.get("groupValue");
    public static final Function<Row, String> BY_DAY = r -> r.date.toString();

    public static List<Map<String, String>> countries() {
        return Data.table("fp_countries");
    }

    public static List<Map<String, String>> dealers() {
        return Data.table("fp_dealers");
    }

    /** The printers of a country (all when the id is null). */
    public static List<Map<String, String>> printers(String countryId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> p : Data.table("fp_printers")) {
            if (countryId == null || p.get("countryId").equals(countryId)) list.add(p);
        }
        return list;
    }

    public static Map<String, String> country(String id) {
        return find("fp_countries", id);
    }

    public static Map<String, String> printer(String id) {
        return find("fp_printers", id);
    }

    /** The printers of a dealer. */
    public static List<Map<String, String>> printersOfDealer(String dealerId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> p : printers(null)) {
            if (p.get("dealerId").equals(dealerId)) list.add(p);
        }
        return list;
    }

    public static boolean active(Map<String, String> printer) {
        return "online".equals(printer.get("status"));
    }

    /** A query date, yyyy-M-d (zero padding optional); null or empty gives null. */
    public static LocalDate date(String text) {
        if (text == null || text.isEmpty()) return null;
        String[] p = text.trim().substring(0, Math.min(10, text.trim().length())).split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** ISO date-time as the API writes it, e.g. 2024-03-05T08:15:00.000Z. */
    public static String iso(LocalDate day, String time) {
        return day.format(DateTimeFormatter.ISO_LOCAL_DATE) + "T" + time + ".000Z";
    }

    /** Daily rows of a country's printers (all countries when null) from..to inclusive (null = open). */
    public static List<Row> rows(String countryId, LocalDate from, LocalDate to) {
        return select(countryId, null, from, to);
    }

    /** Daily rows of one printer from..to inclusive. */
    public static List<Row> rowsOfPrinter(String printerId, LocalDate from, LocalDate to) {
        return select(null, printerId, from, to);
    }

    /** Sums rows by a key (BY_PRINTER, BY_GROUP, BY_DAY or any), keys in order. */
    public static TreeMap<String, Totals> sum(List<Row> rows, Function<Row, String> key) {
        TreeMap<String, Totals> map = new TreeMap<>();
        for (Row r : rows) map.computeIfAbsent(key.apply(r), k -> new Totals()).add(r);
        return map;
    }

    public static Totals total(List<Row> rows) {
        Totals t = new Totals();
        for (Row r : rows) t.add(r);
        return t;
    }

    /** Registered users of a country at the end of a day: its base plus the new users up to that day. */
    public static long users(String countryId, LocalDate day) {
        long n = Long.parseLong(country(countryId).get("baseUsers"));
        for (Row r : rows(countryId, null, day)) n += r.newUsers;
        return n;
    }

    /** An amount in cents as a JSON number with 2 decimals. */
    public static BigDecimal money(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }

    /** The rows summed per day as a page of days: date, the country's currency and registered users, the sums. */
    public static String days(List<Row> rows, String countryId) {
        List<String> page = new ArrayList<>();
        for (Map.Entry<String, Totals> day : sum(rows, BY_DAY).entrySet()) {
            LocalDate date = LocalDate.parse(day.getKey());
            page.add(Data.obj(join(new Object[]{"date", iso(date, "00:00:00"), "currency", country(countryId).get("currency"),
                    "numberOfUsers", users(countryId, date)}, day.getValue().fields())));
        }
        return Data.obj("page", Data.raw(Data.array(page)));
    }

    /** Joins key/value arrays for Data.obj. */
    public static Object[] join(Object[]... parts) {
        List<Object> all = new ArrayList<>();
        for (Object[] p : parts) all.addAll(Arrays.asList(p));
        return all.toArray();
    }

    private static Map<String, String> find(String table, String id) {
        for (Map<String, String> row : Data.table(table)) {
            if (row.get("id").equals(id)) return row;
        }
        return null;
    }

    private static List<Row> select(String countryId, String printerId, LocalDate from, LocalDate to) {
        List<Row> list = new ArrayList<>();
        for (Map<String, String> d : Data.table("fp_daily")) {
            Map<String, String> p = printer(d.get("printerId"));
            if (countryId != null && !p.get("countryId").equals(countryId)) continue;
            if (printerId != null && !p.get("id").equals(printerId)) continue;
            LocalDate day = Data.day(d.get("daysAgo"));
            if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) continue;
            list.add(new Row(p, day, d));
        }
        return list;
    }

    private static long cents(String amount) {
        return new BigDecimal(amount).movePointRight(2).longValueExact();
    }

    /** One printer's day. Amounts are in cents. */
    public static class Row {
        public final Map<String, String> printer;
        public final LocalDate date;
        public final long newUsers, usedUsers, jobs, paperMono, paperColor;
        public final long monoOmise, monoLine, monoCredit, colorOmise, colorLine, colorCredit, cost;

        Row(Map<String, String> printer, LocalDate date, Map<String, String> d) {
            this.printer = printer;
            this.date = date;
            newUsers = Long.parseLong(d.get("newUsers"));
            usedUsers = Long.parseLong(d.get("usedUsers"));
            jobs = Long.parseLong(d.get("jobs"));
            paperMono = Long.parseLong(d.get("paperMono"));
            paperColor = Long.parseLong(d.get("paperColor"));
            monoOmise = cents(d.get("monoOmise"));
            monoLine = cents(d.get("monoLine"));
            monoCredit = cents(d.get("monoCredit"));
            colorOmise = cents(d.get("colorOmise"));
            colorLine = cents(d.get("colorLine"));
            colorCredit = cents(d.get("colorCredit"));
            cost = cents(d.get("cost"));
        }
    }

    /** Sums of rows. Amounts are in cents; the getters give JSON numbers. */
    public static class Totals {
        public long rows, newUsers, usedUsers, jobs, paperMono, paperColor;
        public long monoOmise, monoLine, monoCredit, colorOmise, colorLine, colorCredit, cost;

        void add(Row r) {
            rows++;
            newUsers += r.newUsers;
            usedUsers += r.usedUsers;
            jobs += r.jobs;
            paperMono += r.paperMono;
            paperColor += r.paperColor;
            monoOmise += r.monoOmise;
            monoLine += r.monoLine;
            monoCredit += r.monoCredit;
            colorOmise += r.colorOmise;
            colorLine += r.colorLine;
            colorCredit += r.colorCredit;
            cost += r.cost;
        }

        public BigDecimal revenueMono() {
            return money(monoOmise + monoLine + monoCredit);
        }

        public BigDecimal revenueColor() {
            return money(colorOmise + colorLine + colorCredit);
        }

        public BigDecimal revenueTotal() {
            return money(monoOmise + monoLine + monoCredit + colorOmise + colorLine + colorCredit);
        }

        /** The v2/v3 report keys with these sums, for Data.obj (integers stay integers). */
        public Object[] fields() {
            return new Object[]{"numberOfNewUsers", newUsers, "numberOfUsedUsers", usedUsers, "count", jobs,
                    "paperMono", paperMono, "paperColor", paperColor, "paperTotal", paperMono + paperColor,
                    "revenueMono", revenueMono(), "revenueColor", revenueColor(), "revenueTotal", revenueTotal(),
                    "omise", money(monoOmise + colorOmise), "line", money(monoLine + colorLine),
                    "credit", money(monoCredit + colorCredit),
                    "monoOmiseRevenue", money(monoOmise), "monoLinePayRevenue", money(monoLine),
                    "monoAACreditRevenue", money(monoCredit), "colorOmiseRevenue", money(colorOmise),
                    "colorLinePayRevenue", money(colorLine), "colorAACreditRevenue", money(colorCredit),
                    "cost", money(cost)};
        }
    }
}
