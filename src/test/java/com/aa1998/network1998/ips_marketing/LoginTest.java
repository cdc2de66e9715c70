package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startStub();
    }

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
        AppHost.services();
        assertEquals("10231", session.EmpId);
        assertTrue(login.getSharedPreferences("UserInfo", 0).getString("SessionTicket", "").length() > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
