// Part of the report stand-in (see ReportServer): FastPrint cost and revenue reports.
package stub;

public class FpCostRevenue {

    static void register() {
    }
}
