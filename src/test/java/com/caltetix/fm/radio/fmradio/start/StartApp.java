package com.caltetix.fm.radio.fmradio.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

/**
 * The start, not a test (surefire's test run does not pick it up): starts the backend stand-in,
 * points the app at it, launches the launcher activity as the launcher intent would and follows
 * the app to its main screen, then prints the texts the screen shows and saves a picture of it
 * in target/start/main.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity is created, so the first screen already finds the backend
        // running.
        StandInServer server = StandIn.start();
        // The host's part: the device's network is in a country the stand-in has stations for. The
        // host's application (TestMyApplication) creates Picasso's provider and checks the manifest.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        System.out.println("Stand-in backend and directory at " + server.baseUrl());
        // Resolved through the package manager from the manifest's launcher entry, so the walk
        // starts where the launcher would rather than at a fixed class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the class named by the intent's component and narrows it with asSubclass, which
        // throws if the name is not an Activity. setup() then takes the activity through create,
        // start and resume and makes it visible.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // There is no step limit: the walk ends only at a MainActivity, so every screen before it
        // must start a next one.
        while (!(screen instanceof MainActivity)) {
            System.out.println("On " + screen.getClass().getSimpleName());
            // The login screen is the only one clicked through. Every other screen is expected to
            // start its successor by itself.
            if (screen instanceof LoginActivity) {
                screen.findViewById(R.id.tv_skip_btn).performClick();
            }
            // A separate variable for the lambda, because screen is reassigned in the loop and
            // Java lambdas capture only effectively final locals.
            Activity current = screen;
            // peek leaves the started intent queued so the next line can take it. Taking it inside
            // the wait condition would consume it before it could be used.
            StandIn.awaitUntil(() -> Shadows.shadowOf(current).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Lets the tabs load from the stand-in while the main looper runs.
        long until = System.currentTimeMillis() + 3000;
        StandIn.awaitUntil(() -> System.currentTimeMillis() > until);
        View root = screen.getWindow().getDecorView();
        System.out.println("On MainActivity, showing:");
        print(root);
        // Sized from the decor view's laid-out width and height. createBitmap throws on a zero
        // size, so this needs setup() to have laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture of the screen: " + out.getAbsolutePath());
        server.stop();
    }

    /**
     * Visits views depth first in child order. An invisible or gone view is skipped together with
     * all its children, and empty texts are left out.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
