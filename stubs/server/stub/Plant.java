// Part of the report stand-in (see ReportServer): plant (IPS) screens: CCTV, on-duty contacts, page views, user access, broadcast messages.
package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Plant {

    static void register() {
        // Cameras of one production line (data/cctv.tsv), in channel order.
        ReportServer.route("/WS2/api/IPS/getCCTV/?", (m, q) -> {
            List<String> cams = new ArrayList<>();
            for (Map<String, String> row : Data.table("cctv")) {
                if (!row.get("IPSCodeName").equals(q.getOrDefault("CodeName", ""))) continue;
                cams.add(Data.obj("IPSCodeName", row.get("IPSCodeName"), "CCTVSiteName", row.get("CCTVSiteName"),
                        "CCTVAreaName", row.get("CCTVAreaName"), "DVRName", row.get("DVRName"), "CAMName", row.get("CAMName"),
                        "CH", row.get("CH"), "Url", row.get("Url"), "UrlHd", row.get("UrlHd")));
            }
            return Data.array(cams);
        });
        // Whose duty (data/onduty.tsv, From..To in days ago) covers today, numbered in roster order.
        ReportServer.route("/ws/api/IPS/GetPersonOnDuty/?", (m, q) -> {
            LocalDate today = LocalDate.now();
            List<String> rows = new ArrayList<>();
            for (Map<String, String> row : Data.table("onduty")) {
                if (Data.day(row.get("From")).isAfter(today) || Data.day(row.get("To")).isBefore(today)) continue;
                rows.add(Data.obj("NO", String.valueOf(rows.size() + 1), "NAME", row.get("NAME"),
                        "DUTYPOSITIONNAME", row.get("DUTYPOSITIONNAME"), "PHONE", row.get("PHONE"),
                        "PERSONIMAGESS", row.get("Image").isEmpty() ? null : row.get("Image")));
            }
            return Data.obj("ResultTable", Data.raw(Data.array(List.of(Data.obj("Result", "OK")))), "Table0", Data.raw(Data.array(rows)));
        });
        // Page views per page, counted from the AppLog records (dateStr yyyyMMdd narrows to one day).
        ReportServer.route("/ws/api/DCSReport/ViewPulpPaperRawStatDetail/?", (m, q) -> {
            String date = q.getOrDefault("dateStr", "");
            Map<String, Integer> views = new LinkedHashMap<>();
            for (Map<String, String> view : new ArrayList<>(Accounts.appLog)) {
                if (!date.isEmpty() && !view.get("Time").replace("-", "").startsWith(date)) continue;
                views.merge(view.get("PageName"), 1, Integer::sum);
            }
            List<String> pages = new ArrayList<>();
            views.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .forEach(e -> pages.add(Data.obj("pagename", e.getKey(), "view_cnt", e.getValue())));
            return Data.array(pages);
        });
        // Page views of the app per user this month (from the 1st), ranked, joined with data/users.tsv.
        ReportServer.route("/ws/api/IPS/GetIpsLogByUserNameByAppName/?", (m, q) -> {
            LocalDateTime first = LocalDate.now().withDayOfMonth(1).atStartOfDay();
            Map<String, Integer> views = new LinkedHashMap<>();
            for (Map<String, String> view : new ArrayList<>(Accounts.appLog)) {
                if (!view.get("AppName").equals(q.get("AppName")) || LocalDateTime.parse(view.get("Time")).isBefore(first)) continue;
                if (Accounts.user(view.get("Account")) != null) views.merge(view.get("Account"), 1, Integer::sum);
            }
            List<String> users = new ArrayList<>();
            views.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .forEach(e -> {
                        Map<String, String> user = Accounts.user(e.getKey());
                        users.add(Data.obj("NO", String.valueOf(users.size() + 1), "Username", e.getKey(), "Name", user.get("Name"),
                                "Lastname", user.get("Lastname"), "Position", user.get("Position"), "Company", user.get("Company"),
                                "Comp_Code", user.get("Comp_Code"), "PersonImageSS", null, "Viewpage", e.getValue()));
                    });
            return Data.array(users);
        });
        // Today's broadcast messages (data/messages.tsv) for the account the SessionTicket was given to.
        ReportServer.route("/ws/api/IPS/GetBroadcastMessage/?", (m, q) -> {
            String account = Accounts.tickets.get(q.getOrDefault("SessionTicket", ""));
            List<String> messages = new ArrayList<>();
            for (Map<String, String> row : Data.table("messages")) {
                if (row.get("Account").equals(account) && Data.day(row.get("Day")).equals(LocalDate.now())) {
                    messages.add(Data.obj("Id", Integer.parseInt(row.get("Id")), "Title", row.get("Title"), "Message", row.get("Message")));
                }
            }
            return Data.array(messages);
        });
    }
}
