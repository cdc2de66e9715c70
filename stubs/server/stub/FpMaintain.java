// Part of the report stand-in (see ReportServer): FastPrint performance and printer maintenance reports.
// The group report sums the shared daily rows (FpData) by printer group. The printers-with-status report
// gives each printer of a country its latest state at or before endDate from data/fp_printer_status.tsv
// (status, warning, toner and paper trays as the device reported them; a printer that lost its connection
// keeps its last report), with its activity in the range from the daily rows.
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FpMaintain {

    static final String[] TRAYS = {"Bypass", "Cassette 1", "Cassette 2"};
    static final String[] COLOURS = {"Black", "Cyan", "Magenta", "Yellow"};

    static void register() {
        // FP_Performance_Overview: one row per printer group with its sums for the range.
        ReportServer.route("/api/v3/reports/countries/([^/]+)/printers", (m, q) -> {
            if (!"group".equals(q.get("groupBy"))) return null;
            List<FpData.Row> rows = FpData.rows(m.group(1), FpData.date(q.get("startDate")), FpData.date(q.get("endDate")));
            TreeMap<Integer, FpData.Totals> groups = new TreeMap<>();
            for (Map.Entry<String, FpData.Totals> e : FpData.sum(rows, FpData.BY_GROUP).entrySet()) {
                groups.put(Integer.valueOf(e.getKey()), e.getValue());
            }
            List<String> page = new ArrayList<>();
            for (Map.Entry<Integer, FpData.Totals> e : groups.entrySet()) {
                String name = "";
                for (FpData.Row r : rows) if (r.printer.get("groupValue").equals(e.getKey().toString())) name = r.printer.get("groupName");
                page.add(Data.obj(FpData.join(new Object[]{"group", Data.raw(Data.obj("value", e.getKey().toString(), "name", name))},
                        e.getValue().fields())));
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
    }

    /**
     * For the "printer" object of the printers report (FpCostRevenue): the printer's latest state at or
     * before the end day (none when it has none), and its jobs and sheets in the range as "statistic".
     */
    static Object[] state(String printerId, LocalDate from, LocalDate to) {
        Map<String, String> state = null;
        for (Map<String, String> s : Data.table("fp_printer_status")) {
            if (!s.get("printerId").equals(printerId) || (to != null && Data.day(s.get("daysAgo")).isAfter(to))) continue;
            if (state == null || Integer.parseInt(s.get("daysAgo")) < Integer.parseInt(state.get("daysAgo"))) state = s;
        }
        if (state == null) return new Object[0];
        List<Object> toner = new ArrayList<>();
        for (String c : COLOURS) {
            toner.add("current" + c);
            toner.add(Integer.valueOf(state.get("toner" + c)));
            toner.add("max" + c);
            toner.add(Integer.valueOf(state.get("tonerMax")));
        }
        List<String> trays = new ArrayList<>();
        for (int i = 0; i < TRAYS.length; i++) {
            trays.add(Data.obj("name", TRAYS[i], "max", Integer.valueOf(state.get("tray" + i + "Max")),
                    "current", Integer.valueOf(state.get("tray" + i)), "paperType", state.get("paperType")));
        }
        FpData.Totals used = FpData.total(FpData.rowsOfPrinter(printerId, from, to));
        return new Object[]{"status", state.get("status"), "display", state.get("display"), "warningDisplay", state.get("warningDisplay"),
                "statistic", used.jobs + " jobs, " + (used.paperMono + used.paperColor) + " sheets",
                "toner", Data.raw(Data.obj(toner.toArray())), "paperTray", Data.raw(Data.array(trays))};
    }
}
