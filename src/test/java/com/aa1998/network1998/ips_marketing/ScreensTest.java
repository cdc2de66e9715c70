package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Every activity the manifest declares opens with its layout, resources and classes. */
    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        AppHost.startStub();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Screens opened from a row read what that row put in session: give every such field a value.
        for (java.lang.reflect.Field field : session.class.getFields()) {
            if ("".equals(field.get(null))) field.set(null, "0");
        }
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().putExtra("Url", "https://wms.example/cam").putExtra("MAINTAINTYPE", "PAPERJAM")
                    .putExtra("COUNTRY", "THAILAND").putExtra("COUNTRYCODE", "5938f9462a6db921ef0a9411");
            Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            assertNotNull(info.name, screen.getWindow().getDecorView());
        }
    }
}
