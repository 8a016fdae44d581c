/*
 * Posts a profile request to the app API, replaces the shared Callback.itemUser with the returned
 * user data and then reports to a SuccessListener. Each VOX_RADIO_APP element without "success" is
 * a user record, and one that has it sets the flag and message instead. The new ItemUser keeps the
 * login type and auth ID of the previous Callback.itemUser, so that object must already be set
 * before the task runs; if it is null, the read throws and the status becomes "0".
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadProfile extends AsyncTask<String, String, String> {

    public final SuccessListener listener;
    public final RequestBody requestBody;
    public boolean success = true;
    /**
     * Stay true and empty when the response holds only user records.
     */
    public String message = "";

    public LoadProfile(SuccessListener listener, RequestBody requestBody) {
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
                if (!objJson.has("success")) {
                    String id = objJson.getString("user_id");
                    String name = objJson.getString("user_name");
                    String email = objJson.getString("user_email");
                    String phone = objJson.getString("user_phone");
                    String gender = objJson.getString("user_gender");
                    String profileImage = objJson.getString("profile_img");
                    // Login type and auth ID are not in the response, so they are carried over
                    // from the current user object.
                    String loginType = Callback.itemUser.getLoginType();
                    String authId = Callback.itemUser.getAuthID();

                    // Assigned from the background thread; with several user records the last one
                    // becomes the stored user.
                    Callback.itemUser = new ItemUser(id, name, email, phone, gender, authId, loginType, profileImage);
                } else {
                    success = objJson.getBoolean("success");
                    message = objJson.getString("MSG");
                }
            }
            // "1" means the response parsed, not that the server accepted the request; success
            // carries that.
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
