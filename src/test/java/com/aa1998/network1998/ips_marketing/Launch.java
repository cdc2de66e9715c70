/*
 * Runs the app once under Robolectric with native graphics, so the current screen can be drawn to
 * a PNG and its texts listed. start gets the launch intent from the package manager and opens that
 * activity through AppHost. It can fill in and submit the sign-in form, then draws the decor view
 * of whichever activity is current. print walks that view tree depth first.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): runs the report stand-in, starts the launcher activity as Android would,
 * signs in when -Daccount and -Dpassword are given, then saves the screen to target/screen.png and
 * prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        AppHost.startStub();
        android.content.Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName turns the launch component's class name into an Activity subclass, so
        // whatever the manifest marks as the launcher is started rather than a fixed class;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Activity screen = AppHost.open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        String account = System.getProperty("account");
        // Without -Daccount the launcher screen itself is captured; a missing -Dpassword becomes
        // an empty string.
        if (account != null) {
            ((EditText) screen.findViewById(R.id.editTextUsername)).setText(account);
            ((EditText) screen.findViewById(R.id.editTextPassword)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.imageButtonLogin).performClick();
            AppHost.services();
            Activity next = AppHost.next(screen);
            // When AppHost.next returns null, the sign-in screen stays current and is the one
            // captured.
            if (next != null) screen = next;
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height; Bitmap.createBitmap throws
        // IllegalArgumentException if either is zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (target/screen.png)");
        print(root);
    }

    private static void print(View view) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree, so no
        // text inside a hidden container is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so typed field contents and button labels are
        // printed as well; views with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
