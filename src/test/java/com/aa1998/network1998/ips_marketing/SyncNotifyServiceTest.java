/*
 * Follows the sync notifications from login to dismissal. The test signs in through the login
 * screen, then broadcasts boot completion and expects one repeating five-minute alarm aimed at
 * SyncNotifyService. Next it advances time by five minutes and checks which notifications were
 * posted. Finally it opens the first notification's content intent and checks that only that
 * notification is gone.
 */
package com.aa1998.network1998.ips_marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SyncNotifyServiceTest {

    @Test
    public void bootSetsTheAlarmWhichPostsTheUsersMessagesAndOpeningOneCancelsIt() throws Exception {
        AppHost.startStub();
        Application app = RuntimeEnvironment.getApplication();
        Login login = AppHost.open(Login.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ((EditText) login.findViewById(R.id.editTextUsername)).setText("somchai");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("pass1234");
        // The login must finish before the boot broadcast, because the messages posted later are
        // the signed-in user's.
        login.findViewById(R.id.imageButtonLogin).performClick();
        AppHost.services();

        // Makes the shadow alarm manager run scheduled alarms by itself instead of only recording
        // them.
        ShadowAlarmManager.setAutoSchedule(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.services();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats every 300000 ms, that is five minutes.
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(SyncNotifyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted before the first five-minute interval has passed.
        assertEquals(0, shadowOf(notifications).size());
        AppHost.wait(Duration.ofMinutes(5));
        // Only today's messages for somchai's ticket (not yesterday's, not suda's).
        Set<String> titles = new TreeSet<>();
        // Titles go into a TreeSet, so duplicates collapse and the comparison ignores order.
        for (Notification n : shadowOf(notifications).getAllNotifications()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Set.of("PP11 notice", "PP5 alarm"), titles);
        Notification alarm501 = shadowOf(notifications).getNotification(501);
        assertEquals("Paper machine PP5 stopped: wet end break", alarm501.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("IPS", alarm501.getChannelId());

        Intent open = shadowOf(alarm501.contentIntent).getSavedIntent();
        assertEquals(Login.class.getName(), open.getComponent().getClassName());
        // Opening through the intent cancels notification 501 only; 1101 remains.
        AppHost.open(Login.class, open);
        assertNull(shadowOf(notifications).getNotification(501));
        assertNotNull(shadowOf(notifications).getNotification(1101));
    }
}
