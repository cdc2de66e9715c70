// Part of the report stand-in (see ReportServer): sign-in, broadcast registration and the page-view
// log, checked against and recorded beside data/users.tsv.
package stub;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    /** Every page view the app has logged: AppName, PageName, EmpId, Account, Time. */
    public static final List<Map<String, String>> appLog = Collections.synchronizedList(new ArrayList<>());
    /** SessionTicket given by BroadcastRegister, to the account it was given to. */
    static final Map<String, String> tickets = Collections.synchronizedMap(new LinkedHashMap<>());

    static void register() {
        ReportServer.route("/ws/api/idms/authentication/?", (m, q) -> {
            String error = check(q.get("account"), q.get("password"));
            if (error != null) return Data.obj("Result", "Error:" + error);
            return Data.obj("Result", "OK", "EmpId", user(q.get("account")).get("EmpId"), "ProfileForceUpdate", "N");
        });
        ReportServer.route("/ws/api/IPS/BroadcastRegister/?", (m, q) -> {
            String error = check(q.get("Account"), q.get("MD5"));
            String ticket = "";
            if (error == null) {
                ticket = UUID.randomUUID().toString();
                tickets.put(ticket, q.get("Account"));
            }
            return Data.array(List.of(Data.obj("Result", error == null ? "OK" : "Error", "SessionTicket", ticket,
                    "Error", error == null ? "" : error)));
        });
        ReportServer.route("/ws/api/IPS/AppLog/?", (m, q) -> {
            Map<String, String> view = new LinkedHashMap<>();
            for (String key : new String[]{"AppName", "PageName", "EmpId", "Account"}) view.put(key, q.getOrDefault(key, ""));
            view.put("Time", LocalDateTime.now().toString());
            appLog.add(view);
            return Data.obj("Result", "OK");
        });
    }

    static Map<String, String> user(String account) {
        for (Map<String, String> row : Data.table("users")) {
            if (row.get("Account").equals(account)) return row;
        }
        return null;
    }

    /** Null when the account exists and the MD5 matches, else the message for the user. */
    private static String check(String account, String md5) {
        Map<String, String> user = user(account);
        if (user == null) return "Account " + account + " not found";
        if (!user.get("PasswordMD5").equalsIgnoreCase(md5)) return "Wrong password";
        return null;
    }
}
