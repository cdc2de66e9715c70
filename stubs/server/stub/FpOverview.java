// Part of the report stand-in (see ReportServer): FastPrint country overview, dealers and branches.
package stub;

public class FpOverview {

    static void register() {
    }
}
