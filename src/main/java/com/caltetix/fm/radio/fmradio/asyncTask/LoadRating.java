/*
 * Posts a rating request to the app API and reports the outcome and the average rating to a
 * RatingListener. The last VOX_RADIO_APP element decides success and message. averageRate stays
 * "0" unless an element carries "rate_avg".
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadRating extends AsyncTask<String, String, String> {

    public final RequestBody requestBody;
    public final RatingListener listener;
    public String message = "", averageRate = "0";
    /**
     * Boxed Boolean, unlike the primitive flags in the other tasks.
     */
    public Boolean success = true;

    public LoadRating(RatingListener listener, RequestBody requestBody) {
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

        // responsePost runs before the try block, so only parsing failures are caught here.
        String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);
        try {
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("VOX_RADIO_APP");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                success = objJson.getBoolean("success");
                message = objJson.getString("MSG");
                if (objJson.has("rate_avg")) {
                    averageRate = objJson.getString("rate_avg");
                }
            }
            result = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(String s) {
        // averageRate is parsed on the UI thread outside any try, so it must be a whole-number
        // string: "4" works, while "4.5" or "" throws NumberFormatException here.
        listener.onEnd(String.valueOf(s), success, message, Integer.parseInt(averageRate));
        super.onPostExecute(s);
    }
}
