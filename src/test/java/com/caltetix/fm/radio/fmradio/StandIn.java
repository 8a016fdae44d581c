/*
 * Test helpers that start the local server, point Callback's static URLs at it, and drive
 * AsyncTasks and the main looper until a condition holds.
 */
package com.caltetix.fm.radio.fmradio;

import android.os.AsyncTask;
import android.os.Looper;

import com.caltetix.fm.radio.fmradio.callback.Callback;

import org.robolectric.Shadows;

import standin.server.StandInServer;

/**
 * Starts the backend and directory stand-in and points the app at it. The setting is the system
 * property standin.port (0, the default, takes a free port); the server listens on 127.0.0.1.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        server.start(Integer.getInteger("standin.port", 0));
        // Done before returning, so any request made after start goes to this server.
        pointAppAt(server.baseUrl());
        return server;
    }

    public static void pointAppAt(String baseUrl) {
        // baseUrl must end with a slash, because the API paths are appended to it directly.
        Callback.API_BASE_URL = baseUrl;
        Callback.API_URL = baseUrl + "api.php";
        Callback.ONLINE_API_URL = baseUrl + "json/";
    }

    /**
     * Runs the task as the app does and waits on the main looper until its onPostExecute is done.
     */
    public static void run(AsyncTask<String, ?, ?> task) throws InterruptedException {
        // FINISHED is set only after onPostExecute returns, which cannot happen until the main
        // looper runs.
        task.execute();
        awaitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    public interface Condition {
        boolean met();
    }

    public static void awaitUntil(Condition condition) throws InterruptedException {
        // A 60-second limit; the AssertionError makes the test fail instead of hang.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs queued main-thread work, then sleeps 5 ms so background threads can progress;
            // the condition is checked before the first idle.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
