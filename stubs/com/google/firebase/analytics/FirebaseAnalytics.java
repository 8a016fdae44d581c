// Stand-in for Firebase Analytics (cannot start offline here): written from this app's calls; events are sent nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** One process-wide instance. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }
}
