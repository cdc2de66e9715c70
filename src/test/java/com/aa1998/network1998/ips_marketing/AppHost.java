package com.aa1998.network1998.ips_marketing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android's part under Robolectric: opens activities as Android would, and runs each started
 * service (Robolectric only records them), then lets the main looper deliver the broadcasts.
 */
public class AppHost {

    /**
     * Starts the report stand-in (stubs/server) once per JVM. Called before each test, it also gives the
     * test a new LocalBroadcastManager: the support library's outlives a test, and would keep the
     * receivers of screens that earlier tests left resumed.
     */
    public static void startStub() throws Exception {
        stub.ReportServer.start();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs every service started so far, and those their replies start, until none is left. */
    public static void services() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            if (IntentService.class.isAssignableFrom(type)) {
                Service service = Robolectric.buildService(type, intent).create().get();
                Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the given time pass on the main looper (timers, delayed refreshes), then runs the services. */
    public static void wait(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        services();
    }

    /** Opens the activity the intent names, as Android would, and answers its requests. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        services();
        return activity;
    }

    /** Opens the activity that the given one started last (none for a system screen such as the permission request). */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
