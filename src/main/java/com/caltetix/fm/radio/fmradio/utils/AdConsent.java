/*
 * Keeps a single timestamp in the private "ad_consent" preferences file. Each call to
 * setCurrentDate overwrites it with the current time.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad-consent bookkeeping: remembers the day the user last opened the main screen.
 */
public class AdConsent {

    public final SharedPreferences prefs;

    public AdConsent(Activity activity) {
        prefs = activity.getSharedPreferences("ad_consent", Context.MODE_PRIVATE);
    }

    public void setCurrentDate() {
        // Stores epoch milliseconds under "consent_date"; apply writes to disk asynchronously, so
        // this call does not block the UI thread.
        prefs.edit().putLong("consent_date", System.currentTimeMillis()).apply();
    }
}
