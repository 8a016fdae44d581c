/*
 * Posts a request to the app API and turns the VOX_RADIO_APP array into ItemRadio entries for a
 * RadioListener. Unlike the online tasks, every field comes straight from an app API key,
 * including the premium and favourite flags, and there is no image fallback. Entries carrying
 * "success" hold the status and message instead of a station.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadRadio extends AsyncTask<String, String, String> {

    public final ArrayList<ItemRadio> radios;
    public final RequestBody requestBody;
    public final RadioListener listener;
    public boolean success = true;
    /**
     * Stay at their defaults unless a status entry is present.
     */
    public String message = "";

    public LoadRadio(RadioListener listener, RequestBody requestBody) {
        radios = new ArrayList<>();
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

        // responsePost is called before the try block, so only failures from JSON parsing onward
        // are caught and turned into status "0".
        String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);
        try {
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("VOX_RADIO_APP");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                if (!objJson.has("success")) {
                    // id and catId fill the first two constructor slots, where the online tasks
                    // pass station uuid and country name.
                    String id = objJson.getString("id");
                    String catId = objJson.getString("cat_id");
                    String title = objJson.getString("radio_title");
                    String streamUrl = objJson.getString("radio_url");
                    String image = objJson.getString("image");
                    String bigImage = objJson.getString("image_thumb");
                    String averageRating = objJson.getString("averageRating");
                    String totalRate = objJson.getString("totalRate");
                    String category = objJson.getString("category_name");
                    String totalView = objJson.getString("total_views");
                    // getBoolean accepts a JSON boolean or the strings "true"/"false"; any other
                    // value throws, stops parsing and leaves status "0" with the stations parsed
                    // up to that point.
                    boolean isPremium = objJson.getBoolean("isPremium");
                    boolean isFav = objJson.getBoolean("isFavourite");

                    // averageRating goes in the seventh slot and totalRate in the eighth; the
                    // online tasks pass a votes value in both.
                    ItemRadio item = new ItemRadio(id, catId, title, streamUrl, image, bigImage, averageRating, totalRate, totalView, category, isPremium, isFav);
                    radios.add(item);
                } else {
                    success = objJson.getBoolean("success");
                    message = objJson.getString("MSG");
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
        listener.onEnd(s, success, message, radios);
        super.onPostExecute(s);
    }

}
