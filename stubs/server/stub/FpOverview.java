// Part of the report stand-in (see ReportServer): FastPrint country overview, dealers and branches.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FpOverview {

    static void register() {
        // A country's days between the dates (inclusive; either may be left out): one row per day
        // that has printer records, with the registered users at the end of that day and the day's sums.
        ReportServer.route("/api/v2/reports/countries/([^/]+)/daily/?", (m, q) -> {
            if (FpData.country(m.group(1)) == null) return Data.obj("page", Data.raw("[]"));
            return FpData.days(FpData.rows(m.group(1), FpData.date(q.get("startDate")), FpData.date(q.get("endDate"))), m.group(1));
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
