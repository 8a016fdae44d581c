/*
 * Posts the given request body to Callback.API_URL in the background and turns each element of the
 * VOX_RADIO_APP array into an ItemLanguage. onStart runs on the UI thread first, and onEnd later
 * receives "1" or "0", the success flag, the server message and the collected list. An element
 * with a "success" key is taken as a status reply, not as a language.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.LanguageListener;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLanguage extends AsyncTask<String, String, String> {
    public final LanguageListener listener;
    public final RequestBody requestBody;
    /**
     * Filled on the background thread and passed to onEnd on the UI thread after doInBackground
     * returns.
     */
    public final ArrayList<ItemLanguage> languageArrayList = new ArrayList<>();
    public String msg = "";
    public boolean success = true;

    public LoadLanguage(LanguageListener languageListener, RequestBody rb) {
        this.listener = languageListener;
        this.requestBody = rb;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {

        String str;
        String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);

        try {
            JSONObject jObjLanguage = new JSONObject(json);
            JSONArray jsonArrayLanguage = jObjLanguage.getJSONArray("VOX_RADIO_APP");

            for (int j = 0; j < jsonArrayLanguage.length(); j++) {

                JSONObject obj = jsonArrayLanguage.getJSONObject(j);

                // Language elements lack "success"; the element that has it sets success and msg
                // and adds no item.
                if (!obj.has("success")) {

                    String id = obj.getString("id");
                    String languageName = obj.getString("title");
                    String languageImage = obj.getString("image");
                    String languageImageThumb = obj.getString("image_thumb");
                    String totalPost = obj.getString("total_post");


                    // Arguments follow the JSON fields id, title, image, image_thumb and
                    // total_post in that order.
                    ItemLanguage objItem = new ItemLanguage(id, languageName, languageImage, languageImageThumb, totalPost);
                    languageArrayList.add(objItem);

                } else {
                    success = obj.getBoolean("success");
                    msg = obj.getString("MSG");
                }
            }
            str = "1";

        } catch (Exception e) {
            e.printStackTrace();
            // Languages added before the failure stay in the list, so onEnd can get "0" with a
            // partial list.
            str = "0";
        }

        return str;
    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, success, msg, languageArrayList);
        super.onPostExecute(s);
    }
}
