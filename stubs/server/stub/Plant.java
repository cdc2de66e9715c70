// Part of the report stand-in (see ReportServer): plant (IPS) screens: CCTV, on-duty contacts, page views, user access, broadcast messages.
package stub;

public class Plant {

    static void register() {
    }
}
