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
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.Data;

/**
 * Plays Android's part under Robolectric: opens activities as Android would, and runs each started
 * service (Robolectric only records them), then lets the main looper deliver the broadcasts.
 */
public class AppHost {

    /**
     * Starts the report stand-in (stubs/server) once per JVM. Called before each test, it also gives the
     * test a new LocalBroadcastManager: the support library's outlives a test, and would keep the
     * receivers of screens that earlier tests left resumed. It takes out the printer quietPrinter added.
     */
    public static void startStub() throws Exception {
        stub.ReportServer.start();
        Data.table("fp_printers").removeIf(p -> p.get("id").equals(QUIET));
        Data.table("fp_printer_status").removeIf(s -> s.get("printerId").equals(QUIET));
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static final String QUIET = "5992f36661f0b626f065d7c0";

    /**
     * Adds to the stand-in's data set, until the next startStub, a printer of the country that has no
     * daily rows and reported today with paper and toner to spare (as Head Office did); gives its id.
     */
    public static String quietPrinter(String countryId) {
        Map<String, String> printer = new HashMap<>(Data.table("fp_printers").get(0));
        Map<String, String> status = new HashMap<>(Data.table("fp_printer_status").get(1));
        printer.put("id", QUIET);
        printer.put("name", "Tokyo Copy:Ginza");
        printer.put("countryId", countryId);
        status.put("printerId", QUIET);
        Data.table("fp_printers").add(printer);
        Data.table("fp_printer_status").add(status);
        return QUIET;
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

    /** Opens the screen, closes it before its first reply, lets the given time pass; gives the toasts shown since. */
    public static int toastsAfterClosingBeforeReply(Class<? extends Activity> screen, Duration time) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        int toasts = ShadowToast.shownToastCount();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        return ShadowToast.shownToastCount() - toasts;
    }
}
