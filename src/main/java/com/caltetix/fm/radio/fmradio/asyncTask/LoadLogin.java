/*
 * Posts a login request body to the app API on a background thread, reads the "VOX_RADIO_APP"
 * array and reports the outcome to a LoginListener. The listener gets onStart first and onEnd
 * last, with a "1"/"0" status plus the success flag, message and user fields. Those fields are
 * written in doInBackground and read in onPostExecute, which AsyncTask runs in that order on the
 * UI thread.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.LoginListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadLogin extends AsyncTask<String, String, String> {

    public final RequestBody requestBody;
    public final LoginListener listener;
    /**
     * success defaults to true and the user fields to empty strings, so a failed request still
     * reaches onEnd with these values; only the status "0" marks the failure.
     */
    public boolean success = true;
    public String message = "", userId = "", userName = "", userGender = "", profileImage = "", userPhone = "";

    public LoadLogin(LoginListener listener, RequestBody requestBody) {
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
        // Stays "0" unless the request and the whole loop finish; any exception from the request
        // or the JSON parsing leaves it "0".
        String result = "0";
        try {
            String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("VOX_RADIO_APP");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                // Each array element overwrites success and message, so the last element decides
                // them; user fields are read only from elements whose success is true.
                success = objJson.getBoolean("success");
                message = objJson.getString("MSG");
                if (success) {
                    userId = objJson.getString("user_id");
                    userName = objJson.getString("user_name");
                    userPhone = objJson.getString("user_phone");
                    userGender = objJson.getString("user_gender");
                    profileImage = objJson.getString("profile_img");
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
        listener.onEnd(s, success, message, userId, userName, userGender, userPhone, profileImage);
        super.onPostExecute(s);
    }
}
