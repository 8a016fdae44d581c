/*
 * Extends the real application so its own startup runs first, then adds the device behaviour the
 * tests rely on: the Picasso provider, strict activity checks and two system-like activities.
 */
package com.caltetix.fm.radio.fmradio;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.caltetix.fm.radio.fmradio.activity.MyApplication;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app as the tests' host starts it: the system would also create the providers that the
 * libraries' manifests declare (Picasso's), which Robolectric does not, and would refuse to start
 * a screen that no manifest declares. Like a device, the host has the system's chooser and a
 * browser to answer the app's chooser and web links.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates and attaches the provider by hand, so Picasso can initialise from it as it would
        // on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Starting an activity that no manifest declares now throws ActivityNotFoundException
        // instead of being recorded.
        Shadows.shadowOf(this).checkActivities(true);
        // The chooser filter matches on the action alone; the web filter also needs an http or
        // https data scheme.
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER), web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        deviceActivity(new ComponentName("android", "android.ChooserActivity"), choose);
        deviceActivity(new ComponentName("device.browser", "device.browser.BrowserActivity"), web);
    }

    private void deviceActivity(ComponentName activity, IntentFilter filter) {
        ShadowPackageManager device = Shadows.shadowOf(getPackageManager());
        // Implicit startActivity resolution only matches filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        device.addActivityIfNotPresent(activity);
        try {
            // Throws a checked exception if the component is unknown; it is rethrown unchecked so
            // onCreate stops.
            device.addIntentFilterForActivity(activity, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
