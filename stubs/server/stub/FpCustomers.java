// Part of the report stand-in (see ReportServer): FastPrint customer reports. The v2 daily report
// of a country is FpOverview's. The printer reports are FpCostRevenue's. Tables: the shared fp_* set
// (FpData), fp_app_installs (installs per app, platform and day) and fp_leave_types (HRMS).
package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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
        // v1: used users per day of a month (in one page element for the country).
        ReportServer.route("/api/v1/reports/countries/([^/]+)/monthlyReport/?", (m, q) ->
                Data.obj("page", Data.raw(Data.array(List.of(Data.obj("country", m.group(1),
                        "usersReports", Data.raw(monthly(m.group(1), q, "numberOfUsedUsers"))))))));
        // v1: new users per day of a month.
        ReportServer.route("/api/v1/reports/countries/([^/]+)/monthlyUsersReport/?", (m, q) ->
                Data.obj("usersReports", Data.raw(monthly(m.group(1), q, "numberOfNewUsers"))));
        // v1: every country by name with its registered users and branches, and today's sums.
        ReportServer.route("/api/v1/reports/?", (m, q) -> {
            String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) + ".000Z";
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
