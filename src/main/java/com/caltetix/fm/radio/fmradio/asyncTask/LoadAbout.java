/*
 * Fetches app settings with an "app_details" request and copies them into static fields of
 * Callback, where other code can read them. onPreExecute calls listener.onStart on the UI thread.
 * doInBackground builds the request through Helper, posts it and walks the VOX_RADIO_APP array.
 * onPostExecute then passes "1" or "0", the success flag and the message to listener.onEnd.
 * Elements without a "success" key hold settings, while an element with one carries the server's
 * status and MSG instead.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.AboutListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAbout extends AsyncTask<String, String, String> {

    public final AboutListener listener;
    public final Helper helper;
    public String msg = "";
    /**
     * Starts true and changes only when the server sends an element that carries a "success"
     * value.
     */
    public boolean success = true;

    public LoadAbout(Context context, AboutListener listener) {
        this.listener = listener;
        helper = new Helper(context);
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        String str;
        try {
            // Reads Callback.itemUser's id, so a null itemUser throws here and the task ends with
            // "0" before any request is sent.
            RequestBody requestBody = helper.callAPI("app_details", 0, "", "", "", "", Callback.itemUser.getId(), "", "", "", "", "", "", "", null);
            String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);

            JSONObject objJson = new JSONObject(json);
            JSONArray jsonArray = objJson.getJSONArray("VOX_RADIO_APP");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJsonResults = jsonArray.getJSONObject(i);

                // A settings element and a status element are told apart only by whether the
                // "success" key is present.
                if (!objJsonResults.has("success")) {

                    // General Setting
                    Callback.app_email = objJsonResults.getString("app_email");
                    Callback.app_author = objJsonResults.getString("app_author");
                    Callback.app_contact = objJsonResults.getString("app_contact");
                    Callback.app_website = objJsonResults.getString("app_website");
                    Callback.app_description = objJsonResults.getString("app_description");
                    Callback.app_developed_by = objJsonResults.getString("app_developed_by");

                    Callback.purchase_code = objJsonResults.getString("envato_purchase_code");
                    Callback.apikey = objJsonResults.getString("envato_api_key");

                    // Ads Setting
                    Callback.bannerAdType = objJsonResults.getString("banner_ad_type");
                    Callback.banner_size = objJsonResults.getString("banner_size");

                    Callback.interstitialAdType = objJsonResults.getString("interstital_ad_type");
                    // getString followed by parseInt means a non-numeric value throws here. Fields
                    // assigned before that point keep their new values, and the task still reports
                    // "0".
                    Callback.interstitialAdShow = Integer.parseInt(objJsonResults.getString("interstital_ad_click"));

                    Callback.nativeAdType = objJsonResults.getString("native_ad_type");
                    Callback.nativeAdShow = Integer.parseInt(objJsonResults.getString("native_position"));

                    // Boolean.parseBoolean returns true only for "true" in any letter case, so a
                    // server value such as "1" becomes false.
                    Callback.isAdsLimits = Boolean.parseBoolean(objJsonResults.getString("ads_limits"));
                    Callback.adCountClick = Integer.parseInt(objJsonResults.getString("ads_count_click"));

                    Callback.isCustomAds = Boolean.parseBoolean(objJsonResults.getString("custom_ads"));
                    Callback.custom_ads_img = objJsonResults.getString("custom_ads_img");
                    Callback.custom_ads_link = objJsonResults.getString("custom_ads_link");
                    // An empty string is skipped so Integer.parseInt never sees it, and
                    // custom_ads_clicks keeps whatever value it held before.
                    if (!objJsonResults.getString("custom_ads_clicks").equals("")) {
                        Callback.custom_ads_clicks = Integer.parseInt(objJsonResults.getString("custom_ads_clicks"));
                    }

                    Callback.isRTL = Boolean.parseBoolean(objJsonResults.getString("isRTL"));

                    Callback.isVPN = Boolean.parseBoolean(objJsonResults.getString("isVPN"));
                    Callback.isAPK = Boolean.parseBoolean(objJsonResults.getString("isAPK"));
                    Callback.isMaintenance = Boolean.parseBoolean(objJsonResults.getString("isMaintenance"));
                    Callback.isScreenshot = Boolean.parseBoolean(objJsonResults.getString("isScreenshot"));

                    Callback.isLogin = Boolean.parseBoolean(objJsonResults.getString("isLogin"));
                    Callback.isGoogleLogin = Boolean.parseBoolean(objJsonResults.getString("isGoogleLogin"));

                    Callback.isAppUpdate = Boolean.parseBoolean(objJsonResults.getString("app_update_status"));
                    // Uses the same empty-string guard: an empty app_new_version leaves the
                    // current number unchanged.
                    if (!objJsonResults.getString("app_new_version").equals("")) {
                        Callback.app_new_version = Integer.parseInt(objJsonResults.getString("app_new_version"));
                    }
                    Callback.app_update_desc = objJsonResults.getString("app_update_desc");
                    Callback.app_redirect_url = objJsonResults.getString("app_redirect_url");
                    Callback.isPurchases = Boolean.parseBoolean(objJsonResults.getString("isPurchases"));

                } else {
                    success = objJsonResults.getBoolean("success");
                    msg = objJsonResults.getString("MSG");
                }
            }
            // "1" only means the response parsed, even if the array was empty or held just a
            // status element; success and msg carry the server's own answer.
            str = "1";
        } catch (Exception e) {
            e.printStackTrace();
            str = "0";
        }
        return str;

    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, success, msg);
        super.onPostExecute(s);
    }
}
