// Part of the report stand-in (see ReportServer): FastPrint cost and revenue reports, computed from the
// shared FP data set (FpData): per-printer sums of a country (v1 all time, v2/v3 for the dates asked),
// a printer's daily sums, and per day how many printers earned how much.
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FpCostRevenue {

    static void register() {
        // Printers of a country with their sums (v1 all time, v2/v3 for the dates asked), their name,
        // location and state as the customer, cost/revenue and maintenance screens read them (updated
        // at the day of the printer's latest daily row or status report, whichever is later):
        // every printer, in table order; top=true or limit=N (and v1 always) by revenue (revert=true
        // from the lowest), limit keeps the first N; groupID keeps one printer group. (groupBy=group
        // is FpMaintain's.)
        ReportServer.route("/api/(v[123])/reports/countries/([^/]+)/printers/?", (m, q) -> {
            LocalDate from = FpData.date(q.get("startDate")), to = FpData.date(q.get("endDate"));
            boolean top = "true".equals(q.get("top")) || q.containsKey("limit");
            List<FpData.Row> rows = FpData.rows(m.group(2), from, to);
            Map<String, FpData.Totals> byPrinter = FpData.sum(rows, FpData.BY_PRINTER);
            List<Map.Entry<String, FpData.Totals>> sums = new ArrayList<>();
            for (Map<String, String> p : FpData.printers(m.group(2))) {
                if ((q.get("groupID") == null || p.get("groupValue").equals(q.get("groupID")))) {
                    sums.add(Map.entry(p.get("id"), byPrinter.getOrDefault(p.get("id"), new FpData.Totals())));
                }
            }
            if (top || m.group(1).equals("v1")) {
                sums.sort(Comparator.comparing(e -> e.getValue().revenueTotal()));
                if (!"true".equals(q.get("revert"))) Collections.reverse(sums);
            }
            if (q.containsKey("limit")) sums = sums.subList(0, Math.min(sums.size(), Integer.parseInt(q.get("limit"))));
            List<String> page = new ArrayList<>();
            for (Map.Entry<String, FpData.Totals> e : sums) {
                Map<String, String> p = FpData.printer(e.getKey());
                FpData.Totals t = e.getValue();
                LocalDate last = null;
                for (FpData.Row r : FpData.rowsOfPrinter(e.getKey(), null, null)) if (last == null || r.date.isAfter(last)) last = r.date;
                for (Map<String, String> s : Data.table("fp_printer_status")) {
                    if (s.get("printerId").equals(e.getKey()) && (last == null || Data.day(s.get("daysAgo")).isAfter(last))) last = Data.day(s.get("daysAgo"));
                }
                Object[] printer = {"id", p.get("id"), "name", p.get("name"), "updatedAt", FpData.iso(last, "23:59:00")};
                page.add(Data.obj(FpData.join(
                        new Object[]{"id", p.get("id"), "name", p.get("name"), "locationId", p.get("locationId"),
                                "printer", Data.raw(Data.obj(FpData.join(printer, FpMaintain.state(p.get("id"), from, to))))},
                        t.fields(),
                        new Object[]{"numberOfJobs", t.jobs, "sumAllRevenue", t.revenueTotal(), "monoRevenue", t.revenueMono(),
                                "colorRevenue", t.revenueColor(), "currency", currency(p.get("countryId"))})));
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
        // A country's sums per day (/api/v2/reports/countries/{id}/daily) are FpOverview's.
        // One printer's sums per day.
        ReportServer.route("/api/v2/reports/printers/([^/]+)/daily/?", (m, q) -> {
            Map<String, String> p = FpData.printer(m.group(1));
            if (p == null) return Data.obj("page", Data.raw("[]"));
            return FpData.days(FpData.rowsOfPrinter(p.get("id"), FpData.date(q.get("startDate")), FpData.date(q.get("endDate"))), p.get("countryId"));
        });
        // Per day (groupBy=date; else over the whole range) the number of the country's printers by
        // their revenue: more than 5,000, 1,000 to 5,000, less than 1,000, and none.
        ReportServer.route("/api/v3/reports/countries/([^/]+)/printerRevenues/?", (m, q) -> {
            String country = m.group(1);
            List<FpData.Row> rows = FpData.rows(country, FpData.date(q.get("startDate")), FpData.date(q.get("endDate")));
            TreeMap<String, List<FpData.Row>> byDay = new TreeMap<>();
            for (FpData.Row r : rows) {
                String key = "date".equals(q.get("groupBy")) ? r.date.toString() : q.getOrDefault("startDate", "");
                byDay.computeIfAbsent(key, k -> new ArrayList<>()).add(r);
            }
            List<String> page = new ArrayList<>();
            for (Map.Entry<String, List<FpData.Row>> day : byDay.entrySet()) {
                TreeMap<String, FpData.Totals> perPrinter = FpData.sum(day.getValue(), FpData.BY_PRINTER);
                long[] n = new long[4];
                for (Map<String, String> p : FpData.printers(country)) {
                    FpData.Totals t = perPrinter.get(p.get("id"));
                    double revenue = t == null ? 0 : t.revenueTotal().doubleValue();
                    n[revenue > 5000 ? 0 : revenue >= 1000 ? 1 : revenue > 0 ? 2 : 3]++;
                }
                page.add(Data.obj("date", day.getKey(), "moreThan5000", n[0], "between1000and5000", n[1],
                        "lessThan1000", n[2], "equal0", n[3]));
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
    }

    private static String currency(String country) {
        Map<String, String> c = FpData.country(country);
        return c == null ? "" : c.get("currency");
    }
}
