/*
 * Holds static helpers for the screen tests. finish drains background work by running an empty
 * AsyncTask through StandIn.run, which relies on AsyncTask's default serial executor running tasks
 * one after another. loadAppDetails runs LoadAbout against the server with a listener that ignores
 * the outcome.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadAbout;
import com.caltetix.fm.radio.fmradio.interfaces.AboutListener;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps the screen tests share.
 */
public final class Tasks {

    /**
     * Private constructor: the class has only static helpers.
     */
    private Tasks() {
    }

    /** AsyncTasks run one after another: once this empty one is done, any the screen started are too. */
    static void finish() throws InterruptedException {
        StandIn.run(new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                return null;
            }
        });
    }

    /** The app details the main screen loads at start (LoadAbout), from the stand-in. */
    public static void loadAppDetails() throws InterruptedException {
        // Both listener callbacks are empty; callers depend only on the task having run to
        // completion.
        StandIn.run(new LoadAbout(RuntimeEnvironment.getApplication(), new AboutListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message) {
            }
        }));
    }
}
