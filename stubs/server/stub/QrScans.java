// Part of the report stand-in (see ReportServer): QR-scan statistics (MarketingData).
package stub;

public class QrScans {

    static void register() {
    }
}
