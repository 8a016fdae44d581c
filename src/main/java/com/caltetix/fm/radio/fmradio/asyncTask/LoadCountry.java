/*
 * Loads countries with a GET to Callback.ONLINE_API_URL plus "countries" and maps each element of
 * the top-level JSON array to an ItemCategory, so category listeners and views can show them.
 * onStart fires before the request, and onEnd receives "1" or "0", the success flag, the message
 * and the list. Unlike the POST loaders, this response is a bare array, not an object wrapping
 * VOX_RADIO_APP.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.CategoryListener;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadCountry extends AsyncTask<String, String, String> {

    public final CategoryListener listener;
    public final ArrayList<ItemCategory> countryArrayList = new ArrayList<>();
    public String msg = "";
    public boolean success = true;

    public LoadCountry(CategoryListener categoryListener, RequestBody rb) {
        this.listener = categoryListener;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {

        String str;
        String json = ApplicationUtil.responseGet(Callback.ONLINE_API_URL + "countries");

        try {
            // A response that is a JSON object instead of an array throws here, and the task
            // reports "0" with an empty list.
            JSONArray jsonArrayCountry = new JSONArray(json);

            for (int j = 0; j < jsonArrayCountry.length(); j++) {

                JSONObject obj = jsonArrayCountry.getJSONObject(j);

                if (!obj.has("success")) {

                    // The country name fills both the id and the title.
                    String id = obj.getString("name");
                    String categoryName = obj.getString("name");

                    // The image and the thumbnail get the same flag URL built from the ISO 3166-1
                    // code; for example, "DE" gives a path ending in /png/DE.
                    String categoryImage = "https://countryflagsapi.com/png/" + obj.getString("iso_3166_1");
                    String categoryImageThumb = "https://countryflagsapi.com/png/" + obj.getString("iso_3166_1");

                    // stationcount fills the slot that category items use for a post total.
                    String totalStation = obj.getString("stationcount");


                    ItemCategory objItem = new ItemCategory(id, categoryName, categoryImage, categoryImageThumb, totalStation);
                    countryArrayList.add(objItem);

                } else {
                    success = obj.getBoolean("success");
                    msg = obj.getString("MSG");
                }
            }
            str = "1";

        } catch (Exception e) {
            e.printStackTrace();
            // Countries parsed before the failure stay in the list passed to onEnd.
            str = "0";
        }

        return str;
    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, success, msg, countryArrayList);
        super.onPostExecute(s);
    }
}
