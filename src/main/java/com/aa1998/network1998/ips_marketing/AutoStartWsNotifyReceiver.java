/*
 * On any broadcast it receives, this receiver cancels and then re-creates a repeating alarm that
 * starts SyncNotifyService every 5 minutes (300000 ms). Stop and start build identical
 * PendingIntents with the same request code and target, so cancel matches the alarm that start
 * set.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AutoStartWsNotifyReceiver extends BroadcastReceiver {

    private static int sync_frequency = (1000 * 60 * 5);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cancelling first leaves a single alarm whose first run is timed from this broadcast.
        scheduleTaskStop(context);
        scheduleTaskStart(context);
    }

    static void scheduleTaskStart(Context ctx) {
        // Reassigned on each start, so the interval is always 300000 ms here, whatever value the
        // field held before.
        sync_frequency = (1000 * 60 * 5);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctx, SyncNotifyService.class);

        int REQUEST_CODE = 8996; // Request code

        PendingIntent pi = PendingIntent.getService(ctx, REQUEST_CODE, i, 0);
        // ELAPSED_REALTIME does not wake the device, so a run falls due at the next time the
        // device is awake.
        alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + sync_frequency, sync_frequency, pi
        );
    }

    static void scheduleTaskStop(Context ctx) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, SyncNotifyService.class);
        int REQUEST_CODE = 8996; // Request code

        PendingIntent pi = PendingIntent.getService(ctx, REQUEST_CODE, intent, 0);
        alarmManager.cancel(pi);
    }
}
