/*
 * Runs one notification request off the main thread. onPreExecute tells the listener the request
 * started. doInBackground posts the body to Callback.API_URL and turns the Callback.TAG_ROOT
 * elements into items. onPostExecute then hands the status and the list to the listener on the
 * main thread.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.NotificationListener;
import com.caltetix.fm.radio.fmradio.item.ItemNotification;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the given body and collects one page of notifications from the "VOX_RADIO_APP" array.
 * "1" means the reply parsed; an empty list is the end of the pages.
 */
public class LoadNotification extends AsyncTask<String, String, String> {

    public final NotificationListener listener;
    public final RequestBody requestBody;
    /**
     * Filled in doInBackground and read in onPostExecute; the list is never cleared, so each page
     * needs a new task.
     */
    public final ArrayList<ItemNotification> notifications = new ArrayList<>();

    public LoadNotification(NotificationListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray(Callback.TAG_ROOT);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // A status element carries no notification.
                if (!obj.has("success")) {
                    notifications.add(new ItemNotification(obj.getString(Callback.TAG_NOT_ID), obj.getString(Callback.TAG_NOT_TITLE),
                            obj.getString(Callback.TAG_NOT_MSG), obj.getString(Callback.TAG_NOT_ON)));
                }
            }
            return "1";
        } catch (Exception e) {
            // Any parse error, including an unreadable reply, returns "0", but items added before
            // the error stay in the list.
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, notifications);
        super.onPostExecute(s);
    }
}
