/*
 * Wraps the process-wide FirebaseAnalytics instance and sends one event per call. The screen
 * string becomes the event name and the action is sent as a single "action" parameter.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs a screen's actions to Firebase Analytics as events named by the screen.
 */
public class FirebaseAnalyticsUtil {

    public final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsUtil(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String screen, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        // The screen string is used directly as the event name, so it must satisfy Firebase's
        // event-name rules or the event is dropped.
        firebaseAnalytics.logEvent(screen, bundle);
    }
}
