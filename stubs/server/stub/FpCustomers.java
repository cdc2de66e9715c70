// Part of the report stand-in (see ReportServer): FastPrint customer reports.
package stub;

public class FpCustomers {

    static void register() {
    }
}
