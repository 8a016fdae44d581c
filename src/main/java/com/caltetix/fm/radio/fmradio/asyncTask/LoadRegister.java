/*
 * Posts a registration or social sign-in request and passes the server's status, message and
 * returned user identity to a SocialLoginListener. Each VOX_RADIO_APP element overwrites success
 * and message. The user fields are read from any element that contains "user_id", whatever its
 * success value.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SocialLoginListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadRegister extends AsyncTask<String, String, String> {

    public final SocialLoginListener listener;
    public final RequestBody requestBody;
    public boolean success = true;
    /**
     * Empty-string defaults reach onEnd when no element has "user_id" or the request fails.
     */
    public String message = "", userId = "", userName = "", userEmail = "", authId = "";

    public LoadRegister(SocialLoginListener listener, RequestBody requestBody) {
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
                success = objJson.getBoolean("success");
                message = objJson.getString("MSG");
                // Once "user_id" is present, user_name, auth_id and user_email must be too; a
                // missing one throws and leaves status "0", with fields already read kept.
                if (objJson.has("user_id")) {
                    userId = objJson.getString("user_id");
                    userName = objJson.getString("user_name");
                    authId = objJson.getString("auth_id");
                    userEmail = objJson.getString("user_email");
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
        listener.onEnd(s, success, message, userId, userName, userEmail, authId);
        super.onPostExecute(s);
    }
}
