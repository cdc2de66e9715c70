/*
 * Tests the launcher sign-in screen and the main menu under Robolectric. setUp runs before every
 * test: it calls AppHost.startStub and grants the permissions Login asks for. Most tests then open
 * Login through start, which first asserts that Login is the package's launch activity. Sign-in
 * tests fill the username and password fields, click the login button and call AppHost.services.
 * Only then do they assert on the static session fields, the UserInfo and Lang preferences and the
 * next started activity.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import activity.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
        // A user who has allowed what Login asks for at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET);
    }

    /**
     * Opening through getLaunchIntentForPackage mirrors a launch from the home screen, and the
     * assertion fails at once if the manifest's launcher activity changes.
     */
    private Login start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
        return AppHost.open(Login.class, launcher);
    }

    @Test
    public void startShowsVersion() throws Exception {
        Login login = start();
        assertEquals("Version : 1.0", ((TextView) login.findViewById(R.id.txtVersionName)).getText().toString());
    }

    @Test
    public void signInReachesMainMenuAndSavesTicket() throws Exception {
        Login login = start();
        ((EditText) login.findViewById(R.id.editTextUsername)).setText("somchai");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("pass1234");
        login.findViewById(R.id.imageButtonLogin).performClick();
        // The checks follow AppHost.services: a set EmpId, a non-empty SessionTicket in UserInfo,
        // and a MainActivity start are expected only after that call returns.
        AppHost.services();
        assertEquals("10231", session.EmpId);
        assertTrue(login.getSharedPreferences("UserInfo", 0).getString("SessionTicket", "").length() > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Used by the refusal and remember-me tests. It fills both fields, sets the remember checkbox,
     * submits and runs AppHost.services, then returns the same Login so its toasts, dialogs and
     * started activities can be inspected.
     */
    private Login signIn(String account, String password, boolean remember) throws Exception {
        Login login = start();
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(account);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.ckRemember)).setChecked(remember);
        login.findViewById(R.id.imageButtonLogin).performClick();
        AppHost.services();
        return login;
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        // The two failures report differently: an empty password gives a toast, a wrong password
        // gives an alert dialog, and neither starts an activity.
        Login login = signIn("somchai", "", false);
        assertEquals("Username or Password Invalid.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        login = signIn("somchai", "wrong", false);
        assertEquals("Wrong password!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedAccountSignsInByItselfWithSavedMd5() throws Exception {
        signIn("suda", "suda2018", true);
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
        // The saved Password is compared with a fixed 32-character hex string, so the preference
        // holds that value rather than the typed text.
        assertEquals("ebac22ddbe2fbd7784dfc1d45a935ef5", saved.getString("Password", ""));
        // Clearing EmpId makes the next check prove that the second start signed in from the saved
        // account, not that the value remained from the first sign-in.
        session.EmpId = "";

        // start alone, with no click, is expected to sign in and start MainActivity from the
        // remembered credentials.
        Login again = start();
        assertEquals("10457", session.EmpId);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPasswordTypedOverASavedOneSignsInAtOnce() throws Exception {
        signIn("suda", "suda2018", true);
        Login again = start();
        // This drains the MainActivity start caused by the remembered sign-in, so the later
        // getNextStartedActivity sees only the start from the typed sign-in.
        shadowOf(again).getNextStartedActivity();
        ((EditText) again.findViewById(R.id.editTextUsername)).setText("somchai");
        ((EditText) again.findViewById(R.id.editTextPassword)).setText("pass1234");
        again.findViewById(R.id.imageButtonLogin).performClick();
        AppHost.services();
        // The employee id of the typed account replaces the remembered one.
        assertEquals("10231", session.EmpId);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageFlagsStoreLang() throws Exception {
        Login login = start();
        // Each flag click must change both the Lang preference and the static session.lang, and a
        // later click overwrites an earlier one.
        SharedPreferences lang = login.getSharedPreferences("Lang", 0);
        login.findViewById(R.id.lang_th).performClick();
        assertEquals("th", lang.getString("Lang", ""));
        assertEquals("th", session.lang);
        login.findViewById(R.id.lang_en).performClick();
        assertEquals("en", lang.getString("Lang", ""));
        assertEquals("en", session.lang);
    }

    @Test
    public void languageFlagThenPauseAndResumeSignsInOnce() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class, launcher).setup();
        Login login = controller.get();
        login.findViewById(R.id.lang_en).performClick();
        // Pausing and resuming after a flag click is the case under test. The final null check
        // allows exactly one MainActivity start, so an extra sign-in caused by resuming fails it.
        controller.pause().resume();
        ((EditText) login.findViewById(R.id.editTextUsername)).setText("somchai");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("pass1234");
        login.findViewById(R.id.imageButtonLogin).performClick();
        AppHost.services();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void startAsksForCallPhoneWhenNotGranted() throws Exception {
        // CALL_PHONE is denied after setUp granted it, so starting Login must include it in its
        // last permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Login login = start();
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
    }

    @Test
    public void backTwiceOpensCloseWhichFinishes() throws Exception {
        Login login = start();
        // The first back press only shows a toast and starts nothing. The second starts Close,
        // which is already finishing when it is fetched.
        login.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        login.onBackPressed();
        Close close = (Close) AppHost.next(login);
        assertTrue(close.isFinishing());
    }

    @Test
    public void mainMenuOpensEachScreenAndSetsTheProductionLine() throws Exception {
        // MainActivity is opened directly with a position extra of "0", skipping sign-in, and its
        // ListView is taken as the first child of the content view.
        MainActivity menu = AppHost.open(MainActivity.class, new Intent().putExtra("position", "0"));
        ListView list = (ListView) ((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
            Intent opened = shadowOf(menu).getNextStartedActivity();
            String name = list.getItemAtPosition(i).toString();
            // Entries named "CCTV X" open IPS_CCTV2 and set Production_Name to the text after the
            // five-character prefix; for example, "CCTV PP5" gives "PP5".
            if (name.startsWith("CCTV ")) {
                assertEquals(IPS_CCTV2.class.getName(), opened.getComponent().getClassName());
                assertEquals(name.substring(5), session.Production_Name);
            }
            // Every entry must start an activity whose class is in the app's package, and the
            // entry name is the failure message.
            assertTrue(name, opened.getComponent().getClassName().startsWith("com.aa1998"));
        }
        // The menu is fixed at 14 entries. This is checked after the loop, so a change in count
        // fails even when every entry opens.
        assertEquals(14, list.getCount());
    }
}
