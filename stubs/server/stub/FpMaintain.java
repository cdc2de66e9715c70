// Part of the report stand-in (see ReportServer): FastPrint performance and printer maintenance reports.
package stub;

public class FpMaintain {

    static void register() {
    }
}
