// Part of the report stand-in (see ReportServer): FastPrint country overview, dealers and branches.
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FpOverview {

    static void register() {
        // A country's days between the dates (inclusive; either may be left out): one row per day
        // that has printer records, with the registered users at the end of that day and the day's sums.
        ReportServer.route("/api/v2/reports/countries/([^/]+)/daily/?", (m, q) -> {
            String id = m.group(1);
            Map<String, String> country = FpData.country(id);
            List<String> page = new ArrayList<>();
            if (country != null) {
                TreeMap<String, FpData.Totals> days = FpData.sum(
                        FpData.rows(id, FpData.date(q.get("startDate")), FpData.date(q.get("endDate"))), FpData.BY_DAY);
                for (Map.Entry<String, FpData.Totals> day : days.entrySet()) {
                    LocalDate date = LocalDate.parse(day.getKey());
                    page.add(Data.obj(FpData.join(new Object[]{"date", FpData.iso(date, "00:00:00"),
                            "currency", country.get("currency"), "numberOfUsers", FpData.users(id, date)},
                            day.getValue().fields())));
                }
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
        // Dealers with their printer counts: groupBy=type gives one row per dealer type (in type
        // order), type=N the dealers of that type, neither all dealers.
        ReportServer.route("/api/v4/reports/dealers/?", (m, q) -> {
            List<String> page = new ArrayList<>();
            if ("type".equals(q.get("groupBy"))) {
                TreeMap<Integer, List<Map<String, String>>> types = new TreeMap<>();
                for (Map<String, String> d : FpData.dealers()) {
                    types.computeIfAbsent(Integer.valueOf(d.get("type")), t -> new ArrayList<>()).add(d);
                }
                for (Map.Entry<Integer, List<Map<String, String>>> type : types.entrySet()) {
                    List<Map<String, String>> printers = new ArrayList<>();
                    for (Map<String, String> d : type.getValue()) printers.addAll(FpData.printersOfDealer(d.get("id")));
                    page.add(Data.obj(FpData.join(new Object[]{"type", type.getKey(),
                            "numberOfDealers", type.getValue().size()}, counts(printers))));
                }
            } else {
                for (Map<String, String> d : FpData.dealers()) {
                    if (q.containsKey("type") && !d.get("type").equals(q.get("type"))) continue;
                    page.add(Data.obj(FpData.join(new Object[]{"id", d.get("id"), "name", d.get("name"),
                            "type", Integer.valueOf(d.get("type")),
                            "updatedAt", FpData.iso(Data.day(d.get("updatedDaysAgo")), d.get("updatedTime"))},
                            counts(FpData.printersOfDealer(d.get("id"))))));
                }
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
    }

    private static Object[] counts(List<Map<String, String>> printers) {
        int active = 0;
        for (Map<String, String> p : printers) {
            if (FpData.active(p)) active++;
        }
        return new Object[]{"numberOfPrinters", printers.size(), "numberOfActivePrinters", active,
                "numberOfInactivePrinters", printers.size() - active};
    }
}
