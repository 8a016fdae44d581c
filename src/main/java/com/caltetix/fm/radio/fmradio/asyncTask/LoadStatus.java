/*
 * Posts a request to the app API and reports only its success flag and message to a
 * SuccessListener, with a "1"/"0" status for whether the response was fetched and parsed. The last
 * VOX_RADIO_APP element decides success and message. An empty array leaves the defaults true and
 * "".
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadStatus extends AsyncTask<String, String, String> {

    public final RequestBody requestBody;
    public final SuccessListener listener;
    public boolean success = true;
    public String message = "";

    public LoadStatus(SuccessListener listener, RequestBody requestBody) {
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

        String result = "0";

        try {
            String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("VOX_RADIO_APP");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                // Every element must have both "success" and "MSG"; a missing key throws and the
                // status stays "0".
                success = objJson.getBoolean("success");
                message = objJson.getString("MSG");
            }
            // "1" only says the response parsed; the server's verdict is in success.
            result = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, success, message);
        super.onPostExecute(s);
    }
}
