// Part of the report stand-in (see ReportServer): FastPrint customer reports. The v2 daily report
// of a country is FpOverview's. The v2 and v1 printer reports are shared with the cost/revenue and
// (v2) maintain screens, so their rows carry the keys all of them read. Tables: the shared fp_* set
// (FpData), fp_app_installs (installs per app, platform and day) and fp_leave_types (HRMS).
package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FpCustomers {

    static void register() {
        // Every country with its registered users, printers (branches), currency and all-time sums.
        ReportServer.route("/api/v2/reports/countries/?", (m, q) -> {
            List<String> page = new ArrayList<>();
            for (Map<String, String> c : FpData.countries()) {
                page.add(Data.obj(FpData.join(new Object[]{"country", Data.raw(Data.obj("id", c.get("id"), "name", c.get("name"))),
                        "currency", c.get("currency"), "numberOfUsers", FpData.users(c.get("id"), LocalDate.now()),
                        "numberOfBranches", FpData.printers(c.get("id")).size()},
                        FpData.total(FpData.rows(c.get("id"), null, null)).fields())));
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
        // A country's printers with their sums between the dates; top=true ranks them by revenue.
        ReportServer.route("/api/v2/reports/countries/([^/]+)/printers/?", (m, q) -> {
            List<String> page = new ArrayList<>();
            for (Map.Entry<Map<String, String>, FpData.Totals> p : ranked(m.group(1), FpData.date(q.get("startDate")),
                    FpData.date(q.get("endDate")), "true".equals(q.get("top")) ? 1 : 0)) {
                page.add(printerRow(p.getKey(), p.getValue()));
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
        // v1: a country's printers with all-time sums, best revenue first (revert=true: worst
        // first); limit=N keeps the first N.
        ReportServer.route("/api/v1/reports/countries/([^/]+)/printers/?", (m, q) -> {
            List<Map.Entry<Map<String, String>, FpData.Totals>> printers = ranked(m.group(1), null, null, "true".equals(q.get("revert")) ? -1 : 1);
            int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : printers.size();
            List<String> page = new ArrayList<>();
            for (Map.Entry<Map<String, String>, FpData.Totals> p : printers.subList(0, Math.min(limit, printers.size()))) {
                FpData.Totals t = p.getValue();
                page.add(printerRow(p.getKey(), t, "numberOfJobs", t.jobs, "monoRevenue", t.revenueMono(), "colorRevenue", t.revenueColor(),
                        "sumAllRevenue", t.revenueTotal(), "currency", FpData.country(m.group(1)).get("currency")));
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
        // v1: used users per day of a month (in one page element for the country).
        ReportServer.route("/api/v1/reports/countries/([^/]+)/monthlyReport/?", (m, q) ->
                Data.obj("page", Data.raw(Data.array(List.of(Data.obj("country", m.group(1),
                        "usersReports", Data.raw(monthly(m.group(1), q, "numberOfUsedUsers"))))))));
        // v1: new users per day of a month.
        ReportServer.route("/api/v1/reports/countries/([^/]+)/monthlyUsersReport/?", (m, q) ->
                Data.obj("usersReports", Data.raw(monthly(m.group(1), q, "numberOfNewUsers"))));
        // v1: every country by name with its registered users and branches, and today's sums.
        ReportServer.route("/api/v1/reports/?", (m, q) -> {
            String now = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS) + ".000Z";
            List<String> page = new ArrayList<>();
            for (Map<String, String> c : FpData.countries()) {
                FpData.Totals today = FpData.total(FpData.rows(c.get("id"), LocalDate.now(), LocalDate.now()));
                page.add(Data.obj("country", c.get("name"), "currency", c.get("currency"), "datetime", now,
                        "numberOfUsers", FpData.users(c.get("id"), LocalDate.now()), "numberOfBranches", FpData.printers(c.get("id")).size(),
                        "numberOfNewUsers", today.newUsers, "numberOfUsedUsers", today.usedUsers, "numberOfJobs", today.jobs,
                        "revenue", today.revenueTotal()));
            }
            return Data.obj("page", Data.raw(Data.array(page)));
        });
        // Downloads of the FastPrint app, and (HRMS) of the app named by AppName, over all days.
        ReportServer.route("/api/v2/reports/appReports/?", (m, q) ->
                Data.obj("androidDownloads", installs("fastprint", "android"), "iOSDownloads", installs("fastprint", "ios")));
        ReportServer.route("/ws/api/HRMSMobile/GetAppMobileVersionFromServer/?", (m, q) ->
                Data.array(List.of(Data.obj("AppName", q.get("AppName"), "Install_Android", installs(q.get("AppName"), "android"),
                        "Install_Ios", installs(q.get("AppName"), "ios")))));
        // The leave types in use.
        ReportServer.route("/ws/api/HRMSMobile/GetEmpLeaveType/?", (m, q) -> {
            List<String> types = new ArrayList<>();
            for (Map<String, String> t : Data.table("fp_leave_types")) {
                if (t.get("Active").equals("Y")) types.add(Data.obj("ID_LEAVETYPE", t.get("ID_LEAVETYPE"),
                        "LeaveTypeTH", t.get("LeaveTypeTH"), "LeaveTypeEN", t.get("LeaveTypeEN")));
            }
            return Data.array(types);
        });
    }

    /** A country's printers (none for an unknown id) with their sums between the dates: order 1 best revenue first, -1 worst first, 0 as listed. */
    private static List<Map.Entry<Map<String, String>, FpData.Totals>> ranked(String country, LocalDate from, LocalDate to, int order) {
        Map<String, FpData.Totals> sums = FpData.sum(FpData.rows(country, from, to), FpData.BY_PRINTER);
        List<Map.Entry<Map<String, String>, FpData.Totals>> list = new ArrayList<>();
        if (FpData.country(country) == null) return list;
        for (Map<String, String> p : FpData.printers(country)) list.add(Map.entry(p, sums.getOrDefault(p.get("id"), new FpData.Totals())));
        if (order != 0) list.sort(Comparator.comparing((Map.Entry<Map<String, String>, FpData.Totals> e) -> e.getValue().revenueTotal()));
        if (order > 0) Collections.reverse(list);
        return list;
    }

    /** A printer's row: its name and location (as the maintain screens read them, with its state and supplies), and its sums. */
    private static String printerRow(Map<String, String> p, FpData.Totals t, Object... more) {
        List<String> trays = new ArrayList<>();
        String[] names = {"Tray 1", "Cassette 1", "Cassette 2"};
        for (int i = 0; i < 3; i++) {
            trays.add(Data.obj("name", names[i], "max", Long.parseLong(p.get("trayMax")), "current", Long.parseLong(p.get("tray" + (i + 1))),
                    "paperType", p.get("paperType")));
        }
        Map<String, String> dealer = FpData.dealer(p.get("dealerId"));
        String updated = FpData.iso(Data.day(dealer.get("updatedDaysAgo")), dealer.get("updatedTime"));
        Object[] toner = new Object[16];
        String[] colors = {"Black", "Cyan", "Magenta", "Yellow"};
        for (int i = 0; i < 4; i++) {
            toner[4 * i] = "current" + colors[i];
            toner[4 * i + 1] = Long.parseLong(p.get("toner" + colors[i]));
            toner[4 * i + 2] = "max" + colors[i];
            toner[4 * i + 3] = Long.parseLong(p.get("tonerMax"));
        }
        return Data.obj(FpData.join(new Object[]{"name", p.get("name"), "locationId", p.get("locationId"),
                "printer", Data.raw(Data.obj("id", p.get("id"), "name", p.get("name"), "updatedAt", updated,
                        "status", p.get("status"), "display", p.get("display"), "warningDisplay", p.get("warningDisplay"),
                        "toner", Data.raw(Data.obj(toner)), "paperTray", Data.raw(Data.array(trays))))}, t.fields(), more));
    }

    /** One day entry per day of the month (query month, year) that has records, with the given sum. */
    private static String monthly(String country, Map<String, String> q, String key) {
        LocalDate first = LocalDate.of(Integer.parseInt(q.get("year")), Integer.parseInt(q.get("month")), 1);
        List<String> days = new ArrayList<>();
        for (Map.Entry<String, FpData.Totals> d : FpData.sum(FpData.rows(country, first, first.plusMonths(1).minusDays(1)), FpData.BY_DAY).entrySet()) {
            FpData.Totals t = d.getValue();
            days.add(Data.obj("date", d.getKey(), key, key.equals("numberOfNewUsers") ? t.newUsers : t.usedUsers));
        }
        return Data.array(days);
    }

    private static long installs(String app, String platform) {
        long n = 0;
        for (Map<String, String> r : Data.table("fp_app_installs")) {
            if (r.get("app").equals(app) && r.get("platform").equals(platform)) n += Long.parseLong(r.get("installs"));
        }
        return n;
    }
}
