/*
 * Posts the given request body to Callback.API_URL off the main thread, reads a rating and a
 * message from the VOX_RADIO_APP array, and reports them to the RatingListener. onStart runs on
 * the UI thread before the request, and onEnd runs after it, receiving the parse result as "true"
 * or "false".
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRating extends AsyncTask<String, String, Boolean> {

    public final RatingListener listener;
    public final RequestBody requestBody;
    /**
     * Stays "0" when the array is empty or parsing fails before it is set, so the later parseInt
     * still gets a number.
     */
    public String rating = "0";
    public String msg = "";

    public GetRating(RatingListener ratingListener, RequestBody rb) {
        this.listener = ratingListener;
        this.requestBody = rb;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(String... strings) {
        boolean isSuccess;

        String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);

        try {
            JSONObject jObjRating = new JSONObject(json);
            JSONArray jsonArrayRating = jObjRating.getJSONArray("VOX_RADIO_APP");

            // Each element overwrites rating and msg, so only the last element's values are
            // reported.
            for (int j = 0; j < jsonArrayRating.length(); j++) {

                JSONObject obj = jsonArrayRating.getJSONObject(j);
                rating = obj.getString("total_rate");
                msg = obj.getString("message");
            }
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;

    }

    @Override
    public void onPostExecute(Boolean s) {
        // String.valueOf turns the Boolean result into "true" or "false" for the listener.
        listener.onEnd(String.valueOf(s), true, msg, Integer.parseInt(rating));
        super.onPostExecute(s);
    }
}
