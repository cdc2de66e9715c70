/*
 * Robolectric tests for the maintain-service screens reached from the Thailand menu. Four overview
 * tiles count today's printers that are low on paper, jammed, offline or low on toner, and each
 * tile opens a list. The tests check each list's rows, lights and printer dialog against the
 * printer-status table in stub.Data. setUp restarts the stub and resets the static country and the
 * session identity, so a test that changes country must do so before calling fromMenu or overview.
 * AppHost.open and AppHost.next bring up activities, and AppHost.wait advances the clock so the
 * one-minute refresh fires. Further tests cover empty days, refresh after a pause, rotation while
 * connecting, and the page-view log.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FpMaintainTest {

    /**
     * These are drawable ids compared with GifMovieView.movieResourceId in rows. Any id other than
     * GREEN is reported as R, so a light that shows neither drawable also reads as red.
     */
    static final int GREEN = R.drawable.alert_light_green, RED = R.drawable.alert_light_red;
    /**
     * Static so the static helpers can read it. setUp puts it back to the Thailand code before
     * every test.
     */
    static String country;

    @Before
    public void setUp() throws Exception {
        // Restarting the stub first gives each test the same printer data and an empty starting
        // point for the log.
        AppHost.startStub();
        country = "5938f9462a6db921ef0a9411";
        session.EmpId = "10231";
        session.UserAccount = "somchai";
    }

    /** Opens FP_Overview_Menu with Thailand (or the country), as FP_Overview.clickTHAILAND does, taps an entry and opens its screen. */
    private static Activity fromMenu(int entry) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FP_Overview_Menu.class);
        intent.putExtra("COUNTRY", "THAILAND");
        intent.putExtra("COUNTRYCODE", country);
        FP_Overview_Menu menu = AppHost.open(FP_Overview_Menu.class, intent);
        // The menu's content view holds its ListView as the first child. The click passes a null
        // view and uses the entry as both position and id.
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, entry, entry);
        // AppHost.next returns the activity the menu click started, already opened.
        return AppHost.next(menu);
    }

    private static FP_Maintain_Service_Overview overview() throws Exception {
        // Entry 4 is the maintain-service overview, the fifth screen in the menu order that
        // FpOverviewTest checks.
        return (FP_Maintain_Service_Overview) fromMenu(4);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Going through the decor view lets the View overload do the lookup for whole screens and
        // for rows alike.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Each row of the list as its texts (the given ids) and, per light, G or R. */
    private static List<String> rows(Activity screen, int[] texts, int[] lights) {
        // Each row is built afresh through getView(i, null, list), so rows are read even when the
        // list has not been laid out.
        ListView list = screen.findViewById(R.id.listViewMaintainService);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            // Every text is followed by '|', and the lights come after with no separator. For
            // example, texts {No, Name} and one red light give "1|name|R", while no lights leave a
            // trailing '|', as in "|No data|".
            for (int id : texts) sb.append(text(row, id)).append('|');
            for (int id : lights) sb.append(((GifMovieView) row.findViewById(id)).movieResourceId == GREEN ? 'G' : 'R');
            rows.add(sb.toString());
        }
        return rows;
    }

    /** Taps a row and gives the printer dialog it opened. */
    private static AlertDialog tap(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listViewMaintainService);
        // A freshly built row view is passed as the clicked view. The dialog returned is simply
        // the latest one Robolectric recorded.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's status, display, warning, four toner and two cassette texts. */
    private static String dialog(AlertDialog d) {
        StringBuilder sb = new StringBuilder();
        // The nine fields are joined with '|', and the separator is only added once the builder is
        // no longer empty.
        for (int id : new int[]{R.id.txtPrinterStatus, R.id.txtPrinterDisplay, R.id.txtPrinterWarning, R.id.txtToneBlackCurrent,
                R.id.txtToneCyanCurrent, R.id.txtToneMagentaCurrent, R.id.txtToneYellowCurrent, R.id.txtPaperTrayCurrent1,
                R.id.txtPaperTrayCurrent2}) sb.append(sb.length() > 0 ? "|" : "").append(text(d.getWindow().getDecorView(), id));
        return sb.toString();
    }

    /** Touches the list's first row as a finger does; a disabled list ignores it. */
    private static void touch(Activity screen) {
        ListView list = screen.findViewById(R.id.listViewMaintainService);
        // getChildAt(0) needs the list to have laid out its first row on screen.
        View row = list.getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events land 1 px inside the row, so the list treats them as a tap on
            // position 0.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getX() + 1, row.getY() + 1, 0));
        }
        // A second on the main looper lets the click that the list posts after ACTION_UP actually
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Gives the printer quietPrinter added, in the stand-in's data, Chatuchak's last report: offline, low on paper and toner. */
    private static void quietPrinterRunsLow() {
        Map<String, String> chatuchak = null;
        for (Map<String, String> s : stub.Data.table("fp_printer_status")) {
            // The existing comment says this printer id is the one whose report the test gives to
            // the quiet printer. If no row matches, chatuchak stays null and the putAll below
            // throws a NullPointerException.
            if (s.get("printerId").equals("5992f36661f0b626f065d7a5")) chatuchak = s;
        }
        for (Map<String, String> s : stub.Data.table("fp_printer_status")) {
            if (!s.get("printerId").equals(AppHost.QUIET)) continue;
            String daysAgo = s.get("daysAgo");
            // Every field is copied from the source row, then printerId and daysAgo are put back.
            // This way the row still belongs to the quiet printer and keeps its own report day.
            s.putAll(chatuchak);
            s.put("printerId", AppHost.QUIET);
            s.put("daysAgo", daysAgo);
        }
    }

    /** Taps the overview tile holding the given counter and opens the list it starts. */
    private static Activity open(Activity overview, int counter) throws Exception {
        ((View) overview.findViewById(counter).getParent()).performClick();
        return AppHost.next(overview);
    }

    @Test
    public void overviewCountsTodayAndEachTileOpensItsList() throws Exception {
        FP_Maintain_Service_Overview overview = overview();
        assertEquals("THAILAND", text(overview, R.id.textCountry));
        // low paper: Bang Na, Chatuchak, KKU Library; jams: Silom, CMU Gate; lost: Chatuchak, Patong;
        // low toner: Siam Square, Chatuchak, Nimman
        assertEquals("3|2|2|3", text(overview, R.id.ItemValue1) + "|" + text(overview, R.id.ItemValue2) + "|"
                + text(overview, R.id.ItemValue3) + "|" + text(overview, R.id.ItemValue4));

        // counters[i] and lists[i] line up by index: each list gives the expected screen class,
        // session.FashPrint_MaintainType and header title.
        int[] counters = {R.id.ItemValue1, R.id.ItemValue2, R.id.ItemValue3, R.id.ItemValue4};
        String[][] lists = {{"FP_Maintain_Service_Fill_Paper", "FILLPAPER", "Fill Paper"},
                {"FP_Maintain_Service_Detail", "PAPERJAM", "Paper Jam"},
                {"FP_Maintain_Service_Detail", "CONNECTIONLOSS", "Connection Loss"},
                {"FP_Maintain_Service_Fill_Color", "REFILLCOLOR", "Refill Color"}};
        for (int i = 0; i < counters.length; i++) {
            Activity list = open(overview, counters[i]);
            // Besides class, type and title, the list's own count must equal the number on the
            // tile that opened it.
            assertEquals(lists[i][0] + "|" + lists[i][1] + "|" + lists[i][2] + "|" + text(overview, counters[i]),
                    list.getClass().getSimpleName() + "|" + session.FashPrint_MaintainType + "|" + text(list, R.id.textViewMaintainType)
                            + "|" + text(list, R.id.textViewMaintainCount));
        }
    }

    @Test
    public void detailListsJamsAndLostConnectionsAndOpensThePrinter() throws Exception {
        FP_Maintain_Service_Overview overview = overview();
        Activity jams = open(overview, R.id.ItemValue2);
        int[] cols = {R.id.ColAgencyNo, R.id.ColAgencyName};
        // The detail lists join dealer and branch with a newline, whereas the fill lists further
        // down use a colon.
        assertEquals(List.of("1|DDS Bangkok\nSilom|R", "2|Chiang Mai Copy\nCMU Gate|R"), rows(jams, cols, new int[]{R.id.ColImg1}));
        AlertDialog printer = tap(jams, 0);
        assertEquals("DDS Bangkok\nSilom", shadowOf(printer).getTitle().toString());
        // The order is status, display, warning, then four toner and two cassette readings, as
        // built by dialog().
        assertEquals("online|Paper Jam|Paper jam in cassette 2|91 %|88 %|86 %|87 %|92 %|76 %", dialog(printer));

        Activity lost = open(overview, R.id.ItemValue3);
        assertEquals(List.of("1|DDS Bangkok\nChatuchak|R", "2|Phuket Print Shop\nPatong|R"), rows(lost, cols, new int[]{R.id.ColImg1}));
        // The offline printer's first cassette is at 4 % and its second at 0 %.
        assertEquals("offline|Offline|Connection lost|25 %|30 %|28 %|26 %|4 %|0 %", dialog(tap(lost, 0)));
    }

    @Test
    public void fillPaperListsLowCassettesAndOpensThePrinter() throws Exception {
        Activity paper = open(overview(), R.id.ItemValue1);
        int[] cols = {R.id.ColAgencyNo, R.id.ColAgencyName, R.id.ColAmount1, R.id.ColAmount2};
        // a cassette at exactly 30 % (KKU Library) counts as low
        assertEquals(List.of("1|Central Warehouse:Bang Na|24 %|62 %|RG", "2|DDS Bangkok:Chatuchak|4 %|0 %|RR",
                "3|Khon Kaen Print:KKU Library|82 %|30 %|GR"), rows(paper, cols, new int[]{R.id.ColImg1, R.id.ColImg2}));
        // Position 2 is the third row, the printer whose second cassette sits at exactly 30 %.
        AlertDialog printer = tap(paper, 2);
        assertEquals("Khon Kaen Print\nKKU Library", shadowOf(printer).getTitle().toString());
        assertEquals("online|Paper Low|Cassette 2 low|78 %|80 %|79 %|81 %|82 %|30 %", dialog(printer));
    }

    @Test
    public void fillColorListsLowTonerAndFillColor2FromTheMenuShowsTheirPaper() throws Exception {
        Activity toner = open(overview(), R.id.ItemValue4);
        int[] cols = {R.id.ColAgencyNo, R.id.ColAgencyName, R.id.ColAmount1, R.id.ColAmount2, R.id.ColAmount3, R.id.ColAmount4};
        int[] lights = {R.id.ColImg1, R.id.ColImg2, R.id.ColImg3, R.id.ColImg4};
        // There is one light per toner, and each is red at or below 30 %. For example, cyan at 15
        // % gives the R in GRGG, and 30 % on the second row is also red.
        assertEquals(List.of("1|DDS Bangkok:Siam Square|70 %|15 %|52 %|48 %|GRGG", "2|DDS Bangkok:Chatuchak|25 %|30 %|28 %|26 %|RRRR",
                "3|Chiang Mai Copy:Nimman|22 %|54 %|50 %|53 %|RGGG"), rows(toner, cols, lights));
        assertEquals("online|Toner Low|Cyan toner low|70 %|15 %|52 %|48 %|80 %|70 %", dialog(tap(toner, 0)));

        // Entry 7 opens the Fill_Color2 screen. It lists the same three toner printers but shows
        // their two cassette levels and lights.
        Activity toner2 = fromMenu(7);
        assertEquals(FP_Maintain_Service_Fill_Color2.class, toner2.getClass());
        assertEquals("Refill Color", text(toner2, R.id.textViewMaintainType));
        assertEquals("3", text(toner2, R.id.textViewMaintainCount));
        assertEquals(List.of("1|DDS Bangkok:Siam Square|80 %|70 %|GG", "2|DDS Bangkok:Chatuchak|4 %|0 %|RR",
                "3|Chiang Mai Copy:Nimman|70 %|84 %|GG"), rows(toner2, new int[]{R.id.ColAgencyNo, R.id.ColAgencyName, R.id.ColAmount1, R.id.ColAmount2},
                new int[]{R.id.ColImg1, R.id.ColImg2}));
    }

    @Test
    public void refillListsOnADayWithNothingToRefillShowANoDataRowThatIgnoresTaps() throws Exception {
        country = "5938f9462a6db921ef0a9413"; // Japan, whose one printer needs nothing today
        // AppHost.QUIET names this country's printer row, which quietPrinterRunsLow later edits.
        AppHost.quietPrinter(country);
        FP_Maintain_Service_Overview overview = overview();
        // This covers both refill tiles and menu entry 7. Each should show one row with no number
        // and the text "No data".
        for (Activity list : new Activity[]{open(overview, R.id.ItemValue1), open(overview, R.id.ItemValue4), fromMenu(7)}) {
            assertEquals(List.of("|No data|"), rows(list, new int[]{R.id.ColAgencyNo, R.id.ColAgencyName}, new int[0]));
            // No assertion follows the touch, so the row only has to absorb it without failing.
            touch(list);
        }
    }

    @Test
    public void refillListsAfterNoDataListAndOpenThePrintersARefreshBrings() throws Exception {
        country = "5938f9462a6db921ef0a9413";
        int[] tiles = {R.id.ItemValue1, R.id.ItemValue4};
        // Passes 0 and 1 open the two refill tiles, and pass 2 opens menu entry 7.
        for (int i = 0; i < 3; i++) {
            // Restarting on each pass puts back the unedited data, so every list first opens empty
            // before the quiet printer runs low.
            AppHost.startStub(); // one list open at a time, as on a phone
            AppHost.quietPrinter(country);
            Activity list = i < tiles.length ? open(overview(), tiles[i]) : fromMenu(7);
            // The edit comes after the list has opened with no data, so only the next one-minute
            // refresh can bring the row in.
            quietPrinterRunsLow();
            AppHost.wait(Duration.ofSeconds(60));
            // The expected string ends in '|' because no lights are read here.
            assertEquals(List.of("1|Tokyo Copy:Ginza|"), rows(list, new int[]{R.id.ColAgencyNo, R.id.ColAgencyName}, new int[0]));
            // Clearing the dialogs makes sure the title checked below comes from this touch and
            // not from an earlier pass.
            ShadowDialog.reset();
            touch(list);
            assertEquals("Tokyo Copy\nGinza", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            // Leaving the list before the next pass keeps one list open at a time.
            list.onBackPressed();
        }
    }

    @Test
    public void detailAfterNoDataListsAndOpensAPrinterThatLostItsConnection() throws Exception {
        country = "5938f9462a6db921ef0a9413";
        AppHost.quietPrinter(country);
        Activity lost = open(overview(), R.id.ItemValue3);
        quietPrinterRunsLow();
        AppHost.wait(Duration.ofSeconds(60));
        assertEquals(List.of("1|Tokyo Copy\nGinza|"), rows(lost, new int[]{R.id.ColAgencyNo, R.id.ColAgencyName}, new int[0]));
        // The detail screen's second list is never given an adapter in this case.
        assertNull(((ListView) lost.findViewById(R.id.listViewMaintainService0)).getAdapter());
        touch(lost);
        assertEquals("Tokyo Copy\nGinza", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void everyListRefreshesEachMinuteUntilLeft() throws Exception {
        FP_Maintain_Service_Overview overview = overview();
        for (int tile : new int[]{R.id.ItemValue2, R.id.ItemValue1, R.id.ItemValue4}) {
            Activity list = open(overview, tile);
            ((TextView) list.findViewById(R.id.textViewMaintainCount)).setText("");
            ShadowToast.reset();
            AppHost.wait(Duration.ofSeconds(60));
            // Each refresh shows a toast beginning "Updated :".
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Updated :"));
            assertEquals(text(overview, tile), text(list, R.id.textViewMaintainCount));
            list.onBackPressed();
            ShadowToast.reset();
            // After going back, a full minute passes with no toast, which shows the list's timer
            // stopped when it was left.
            AppHost.wait(Duration.ofSeconds(60));
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        Activity toner2 = fromMenu(7);
        ((TextView) toner2.findViewById(R.id.textViewMaintainCount)).setText("");
        AppHost.wait(Duration.ofSeconds(60));
        // The Fill_Color2 count refreshes to 3, matching its three rows.
        assertEquals("3", text(toner2, R.id.textViewMaintainCount));
    }

    @Test
    public void overviewAndEveryListRefreshAgainAfterAPause() throws Exception {
        // A bare Instrumentation calls the pause and resume callbacks directly, outside any
        // controller.
        Instrumentation android = new Instrumentation();
        FP_Maintain_Service_Overview overview = overview();
        for (int tile : new int[]{R.id.ItemValue2, R.id.ItemValue1, R.id.ItemValue4}) {
            String count = text(overview, tile);
            Activity list = open(overview, tile);
            android.callActivityOnPause(overview);
            // Pausing both screens and then resuming the list acts like the screen turning off and
            // on. The list's refresh must keep working after its resume.
            android.callActivityOnPause(list); // the screen turns off and on
            android.callActivityOnResume(list);
            ((TextView) list.findViewById(R.id.textViewMaintainCount)).setText("");
            AppHost.wait(Duration.ofSeconds(60));
            assertEquals(count, text(list, R.id.textViewMaintainCount));
            list.onBackPressed();
            android.callActivityOnPause(list);
            // After going back, the list is paused and the overview resumed, so it is the
            // overview's own timer that refills the blanked tile.
            android.callActivityOnResume(overview);
            ((TextView) overview.findViewById(tile)).setText("");
            AppHost.wait(Duration.ofSeconds(60));
            assertEquals(count, text(overview, tile));
        }
        android.callActivityOnPause(overview);
        Activity toner2 = fromMenu(7);
        android.callActivityOnPause(toner2);
        android.callActivityOnResume(toner2);
        ((TextView) toner2.findViewById(R.id.textViewMaintainCount)).setText("");
        AppHost.wait(Duration.ofSeconds(60));
        assertEquals("3", text(toner2, R.id.textViewMaintainCount));
    }

    @Test
    public void turningThePhoneWhileConnectingClosesTheProgressDialog() throws Exception {
        for (Class<? extends Activity> screen : List.of(FP_Maintain_Service_Overview.class, FP_Maintain_Service_Detail.class,
                FP_Maintain_Service_Fill_Paper.class, FP_Maintain_Service_Fill_Color.class, FP_Maintain_Service_Fill_Color2.class)) {
            // setup() creates, starts and resumes the screen, which shows its connecting progress
            // dialog before any reply arrives.
            ActivityController<? extends Activity> open = Robolectric.buildActivity(screen).setup();
            ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(connecting.isShowing());
            // Recreating the activity is what turning the phone does. The old progress dialog must
            // be dismissed, and the assertion message names the screen that failed.
            open.recreate();
            assertFalse(screen.getSimpleName(), connecting.isShowing());
        }
    }

    @Test
    public void overviewLogsItsPageView() throws Exception {
        List<Map<String, String>> log = stub.Accounts.appLog;
        int before = log.size();
        overview();
        // Two entries are added: the menu logs its own page view first, then the overview. So the
        // last entry belongs to the overview.
        Map<String, String> view = log.get(log.size() - 1);
        assertEquals(before + 2, log.size());
        assertEquals("FP_Maintain_Service_Overview|10231|somchai", view.get("PageName") + "|" + view.get("EmpId") + "|" + view.get("Account"));
    }
}
