// Stand-in for Firebase Analytics (cannot start offline here): a plain in-memory event log written from this app's calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One process-wide instance; events are kept in memory, in order, and sent nowhere. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<Pair<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(Pair.create(name, params == null ? null : new Bundle(params)));
    }
}
