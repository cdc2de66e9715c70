/*
 * Tests the screens reached from the main menu under Robolectric: CCTV, on-duty contacts,
 * page-view and user-access statistics, settings, iTown, aaa and Close. setUp calls
 * AppHost.startStub and sets the static session account and employee id, which the screens read
 * and the access log records. Most tests go through fromMenu, which opens MainActivity, clicks the
 * named entry and returns the activity it started. Lifecycle tests instead build an activity
 * directly and pause, resume or destroy it around AppHost.services, then check that no dialog is
 * left showing.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import activity.MainActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlantTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        signedInAs("suda", "10457");
    }

    /**
     * Writes the static session fields directly, without going through Login, so a test can act as
     * any account; the user-access ranking test switches account this way.
     */
    private static void signedInAs(String account, String empId) {
        session.UserAccount = account;
        session.EmpId = empId;
    }

    /** Opens the main menu entry with the given name and the screen it starts. */
    private static Activity fromMenu(String entry) throws Exception {
        MainActivity menu = AppHost.open(MainActivity.class, new Intent());
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by exact text, and every matching entry is clicked before
            // AppHost.next(menu) fetches the started screen.
            if (list.getItemAtPosition(i).equals(entry)) shadowOf(list).performItemClick(i);
        }
        return AppHost.next(menu);
    }

    private static void tap(View view) {
        // Only an ACTION_DOWN at the origin is sent, with no ACTION_UP, so the touch listener sees
        // a press that has not ended; the held-tap test sends the UP itself.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Finds the page's slice by its label in the chart's x values and returns the y value at the
     * same index of the first data set; a page with no slice counts as 0 views.
     */
    private static float views(IpsStat stat, String page) {
        PieData data = (PieData) ((PieChart) stat.findViewById(R.id.ChartIpsPage)).getData();
        int i = data.getXVals().indexOf(page);
        return i < 0 ? 0 : data.getDataSets().get(0).getYVals().get(i).getVal();
    }

    /**
     * This passes when nothing was ever shown, and also when every dialog shown has since been
     * dismissed.
     */
    private static void assertNoDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void cctvStreamsTheCamerasOfTheLineAndTapOpensHdOrResumes() throws Exception {
        IPS_CCTV2 cctv = (IPS_CCTV2) fromMenu("CCTV PP5");
        assertEquals("PP5 CCTV", ((Toolbar) cctv.findViewById(R.id.toolbar)).getTitle().toString());
        int[] videos = {R.id.videoView1, R.id.videoView2, R.id.videoView3, R.id.videoView4, R.id.videoView5, R.id.videoView6};
        // PP5 has seven cameras: the first six play, in channel order.
        for (int i = 0; i < videos.length; i++) {
            VideoView video = (VideoView) cctv.findViewById(videos[i]);
            // For slot i the sub-stream URI must carry channel ch0 followed by i+1, so videoView1
            // to videoView6 follow channel order; any single digit after DVR5 is accepted. Each
            // video must also be started.
            assertTrue(shadowOf(video).getVideoURIString().matches("rtsp://cctv\\.example/pp5/DVR5\\d/ch0" + (i + 1) + "/sub"));
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        }
        assertEquals("PP5#01#Chip Pile", ((TextView) cctv.findViewById(R.id.text1)).getText().toString());

        VideoView first = (VideoView) cctv.findViewById(R.id.videoView1);
        tap(first);
        // A tap on a playing video starts the HD page, with that camera's channel in the Url
        // extra.
        assertEquals("https://wms.example/cctv/pp5/DVR51/ch01/live.html", shadowOf(cctv).getNextStartedActivity().getStringExtra("Url"));
        first.pause();
        // After the pause, a short wait of virtual time, then a second tap, must resume the paused
        // video rather than start another activity.
        AppHost.wait(Duration.ofMillis(100));
        tap(first);
        assertEquals(ShadowVideoView.RESUME, shadowOf(first).getCurrentVideoState());
        assertNull(shadowOf(cctv).getNextStartedActivity());
    }

    @Test
    public void cctvOfASmallLineLeavesTheOtherSlotsEmpty() throws Exception {
        IPS_CCTV2 cctv = (IPS_CCTV2) fromMenu("CCTV PP7");
        assertEquals("PP7#02#Boiler House", ((TextView) cctv.findViewById(R.id.text2)).getText().toString());
        // A line with fewer cameras than slots leaves the extra VideoViews with no URI; PP7's
        // third slot is one of them.
        assertNull(shadowOf((VideoView) cctv.findViewById(R.id.videoView3)).getVideoURIString());
    }

    @Test
    public void cctvHeldTapOpensTheHdPageOnce() throws Exception {
        IPS_CCTV2 cctv = (IPS_CCTV2) fromMenu("CCTV PP5");
        View first = cctv.findViewById(R.id.videoView1);
        tap(first);
        // The press is held for 200 ms of main-looper time before ACTION_UP. Exactly one
        // IPS_NestCam_Full start is allowed, so starting on both down and up fails the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(IPS_NestCam_Full.class.getName(), shadowOf(cctv).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(cctv).getNextStartedActivity());
    }

    @Test
    public void cctvPausedAndResumedBeforeTheReplyLeavesNoDialogOpen() throws Exception {
        session.Production_Name = "PP5";
        // Production_Name is set before the build because the screen is not opened from the menu.
        // It is paused and resumed before AppHost.services runs, so the reply is handled after the
        // resume.
        Robolectric.buildActivity(IPS_CCTV2.class).setup().pause().resume();
        AppHost.services();
        assertNoDialogShowing();
    }

    @Test
    public void cctvTapOpensTheCamerasHdPageFullScreenAndLogsTheView() throws Exception {
        IPS_CCTV2 cctv = (IPS_CCTV2) fromMenu("CCTV PP11");
        // The log size is taken before the tap, so exactly one new entry, at index logged, can be
        // checked.
        int logged = stub.Accounts.appLog.size();
        tap(cctv.findViewById(R.id.videoView2));
        IPS_NestCam_Full cam = (IPS_NestCam_Full) AppHost.next(cctv);
        assertEquals("https://wms.example/cctv/pp11/DVR111/ch02/live.html", shadowOf((WebView) cam.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(logged + 1, stub.Accounts.appLog.size());
        Map<String, String> log = stub.Accounts.appLog.get(logged);
        // The new entry names the page as the class name joined with the line, and records the
        // session account set in setUp.
        assertEquals("IPS_CCTV2_PP11", log.get("PageName"));
        assertEquals("suda", log.get("Account"));
    }

    @Test
    public void onDutyContactsListTodaysDutyWithPicturesAndCallDials() throws Exception {
        IPS_OndutyContact contacts = (IPS_OndutyContact) fromMenu("On-duty Contact");
        ListView list = (ListView) contacts.findViewById(R.id.listViewIPSOnDutyContact);
        // The empty-list label must be GONE when contacts exist. Rows are built through the
        // adapter's getView with no view to reuse, so each one is fresh.
        assertEquals(View.GONE, contacts.findViewById(R.id.textViewEmptyContact).getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(text(list.getAdapter().getView(i, null, list), R.id.colName));
        assertEquals(List.of("Prasert Kongkaew", "Wichai Thongdee", "Malee Sukjai", "Niran Boonma"), names);

        View director = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(director, R.id.colNo));
        assertEquals("Director", text(director, R.id.colPosition));
        assertEquals("0812345601", text(director, R.id.colCallNumber));
        // The first contact's picture is a decoded bitmap 12 px wide, while the fourth, which has
        // no picture, shows the imgpersonalblue resource instead.
        assertEquals(12, ((BitmapDrawable) ((ImageView) director.findViewById(R.id.colImg)).getDrawable()).getBitmap().getWidth());
        View noPicture = list.getAdapter().getView(3, null, list);
        assertEquals(R.drawable.imgpersonalblue, shadowOf(((ImageView) noPicture.findViewById(R.id.colImg)).getDrawable()).getCreatedFromResId());

        director.findViewById(R.id.imgCall).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Calling goes through a confirmation dialog. Only its positive button, followed by
        // AppHost.services, produces an ACTION_CALL intent with a tel: URI holding the row's
        // number.
        assertEquals("Call to คุณ Prasert Kongkaew ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.services();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0812345601", call.getDataString());
    }

    @Test
    public void onDutyLeftWhileLoadingAsksAgainOnReturnAndClosedStaysQuiet() throws Exception {
        ActivityController<IPS_OndutyContact> contacts = Robolectric.buildActivity(IPS_OndutyContact.class).setup();
        // A screen paused before its reply is handled and then resumed must end with no dialog
        // showing and all four contacts listed.
        contacts.pause();
        AppHost.services();
        contacts.resume();
        AppHost.services();
        assertNoDialogShowing();
        assertEquals(4, ((ListView) contacts.get().findViewById(R.id.listViewIPSOnDutyContact)).getAdapter().getCount());

        // A second screen is destroyed before its reply. Even after 15 s of waiting, no dialog may
        // be showing and no toast may have been made.
        Robolectric.buildActivity(IPS_OndutyContact.class).setup().pause().stop().destroy();
        assertNoDialogShowing();
        AppHost.wait(Duration.ofSeconds(15));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageViewChartShowsRecordedViewsAndRefreshUpdatesIt() throws Exception {
        // Visiting the contacts screen first gives it at least one recorded view before the chart
        // is read.
        AppHost.open(IPS_OndutyContact.class, new Intent());
        IpsStat stat = (IpsStat) fromMenu("Page View Statistic");
        float before = views(stat, "IPS_OndutyContact");
        assertTrue(before >= 1);

        AppHost.open(IPS_OndutyContact.class, new Intent());
        // A further visit must show on the chart after 60 s of waiting with no user action,
        // raising that page's value by exactly one.
        AppHost.wait(Duration.ofSeconds(60));
        assertEquals(before + 1, views(stat, "IPS_OndutyContact"), 0);
    }

    @Test
    public void pageViewRefreshStopsWhilePausedAndRestartsOnResume() throws Exception {
        ActivityController<IpsStat> stat = Robolectric.buildActivity(IpsStat.class).setup();
        AppHost.services();
        stat.pause();
        // While the screen is paused, 120 s of looper time must start no service. After resume, 60
        // s is enough for one started service whose code is IPSSTATALL and whose url holds the
        // stat detail path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        stat.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("IPSSTATALL", refresh.getStringExtra("code"));
        assertTrue(refresh.getStringExtra("url").contains("/ws/api/DCSReport/ViewPulpPaperRawStatDetail/"));
    }

    @Test
    public void userAccessListsUsersByTheirViews() throws Exception {
        signedInAs("anan", "20118");
        // The CCTV visit gives the switched account at least one logged view before the list is
        // read.
        fromMenu("CCTV PP8");
        UserAccessStat first = (UserAccessStat) fromMenu("User Access");
        int before = anansViews(first);
        assertTrue(before >= 1);
        // The first visit is logged too.
        assertEquals(before + 1, anansViews((UserAccessStat) fromMenu("User Access")));
    }

    @Test
    public void userAccessWithNoViewsThisMonthSaysNoRecord() throws Exception {
        // With the access log emptied, the screen must show the "No Record " toast, trailing space
        // included, and an empty list.
        stub.Accounts.appLog.clear();
        UserAccessStat screen = (UserAccessStat) fromMenu("User Access");
        assertEquals("No Record ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void userAccessLeftWhileLoadingAsksAgainOnReturn() throws Exception {
        // As with contacts, a pause before the reply and a later resume must leave no dialog
        // showing and a non-empty list.
        ActivityController<UserAccessStat> screen = Robolectric.buildActivity(UserAccessStat.class).setup();
        screen.pause();
        AppHost.services();
        screen.resume();
        AppHost.services();
        assertNoDialogShowing();
        assertTrue(((ListView) screen.get().findViewById(R.id.listView1)).getAdapter().getCount() > 0);
    }

    private static int anansViews(UserAccessStat screen) {
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // last starts at Integer.MAX_VALUE so the first row passes the ranking check. anan stays
        // -1 if the account's row is absent, which makes the caller's >= 1 check fail.
        int last = Integer.MAX_VALUE, anan = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            int views = Integer.parseInt(text(row, R.id.ColPageView));
            // Rows must not increase in view count, so 5, 5, 3 passes but 3, 5 fails; the top row
            // must also carry the no1 drawable.
            assertTrue("ranked by views", views <= last);
            last = views;
            if (i == 0) {
                assertEquals(R.drawable.no1, shadowOf(((ImageView) row.findViewById(R.id.ColImgNo)).getDrawable()).getCreatedFromResId());
            }
            if (text(row, R.id.ColName).equals("Anan Srisuk")) {
                assertEquals("Plant Engineer", text(row, R.id.ColPosition));
                assertEquals("IPSP", text(row, R.id.ColCompany));
                anan = views;
            }
        }
        return anan;
    }

    @Test
    public void settingStoresTheChosenLanguageAndTheFlagsStoreLang() throws Exception {
        Ips_Setting setting = (Ips_Setting) fromMenu("Setting");
        setting.findViewById(R.id.txtSettingId1).performClick();
        // Item 0 of the language dialog must store "th" and "Thai" and show Thai; item 1 must show
        // English and set session.lang to "en".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("th", setting.getSharedPreferences("Lang", 0).getString("Lang", ""));
        assertEquals("Thai", setting.getSharedPreferences("Lang", 0).getString("LangName", ""));
        assertEquals("th", session.lang);
        assertEquals("Thai", ((TextView) setting.findViewById(R.id.txtSettingName1)).getText().toString());

        setting.findViewById(R.id.txtSettingId1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("English", ((TextView) setting.findViewById(R.id.txtSettingName1)).getText().toString());
        assertEquals("en", session.lang);

        // The flag buttons on this screen must change the same Lang preference and session field
        // as the dialog does.
        setting.findViewById(R.id.lang_th).performClick();
        assertEquals("th", setting.getSharedPreferences("Lang", 0).getString("Lang", ""));
        assertEquals("th", session.lang);
    }

    @Test
    public void settingFlagsUpdateTheLanguageLabel() throws Exception {
        Ips_Setting setting = (Ips_Setting) fromMenu("Setting");
        setting.findViewById(R.id.txtSettingId1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Flags must also refresh the visible label, here after the dialog first set it to Thai.
        setting.findViewById(R.id.lang_en).performClick();
        assertEquals("English", ((TextView) setting.findViewById(R.id.txtSettingName1)).getText().toString());
        setting.findViewById(R.id.lang_th).performClick();
        assertEquals("Thai", ((TextView) setting.findViewById(R.id.txtSettingName1)).getText().toString());
    }

    @Test
    public void itownAndAaaOpenFromTheMenuAndCloseFinishesAtOnce() throws Exception {
        // Each menu screen must still be running when returned, unlike Close, which finishes as
        // soon as it starts.
        Activity itown = fromMenu("iTown");
        assertTrue(itown instanceof Itown_Overview_Menu);
        assertFalse(itown.isFinishing());
        Activity aaa = fromMenu("aaa");
        assertTrue(aaa instanceof aaa);
        assertFalse(aaa.isFinishing());

        // Login is opened with an empty intent. Two back presses start Close, which must already
        // be finishing.
        Login login = AppHost.open(Login.class, new Intent());
        login.onBackPressed();
        login.onBackPressed();
        Activity close = AppHost.next(login);
        assertTrue(close instanceof Close);
        assertTrue(close.isFinishing());
    }
}
