/*
 * Runs a station query against the online station API and delivers the matching stations to a
 * RadioListener. The caller's query is appended right after "stations", so it carries its own
 * separator: "?order=votes" gives a URL ending "stations?order=votes". Array entries without a
 * "success" key become ItemRadio objects; an entry with one sets the success flag and message
 * passed to onEnd instead.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadOnlineRadio extends AsyncTask<String, String, String> {

    public final ArrayList<ItemRadio> radios;
    public final String query;
    public final RadioListener listener;
    public boolean success = true;
    /**
     * Stays true and empty unless the response contains a status entry.
     */
    public String message = "";

    public LoadOnlineRadio(RadioListener listener, String query) {
        radios = new ArrayList<>();
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        String result = "0";

        // responseGet is called before the try block, so only failures from JSON parsing onward
        // are caught and turned into status "0".
        String json = ApplicationUtil.responseGet(Callback.ONLINE_API_URL + "stations" + query);
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                // Entries carrying "success" are status records rather than stations; a later one
                // overwrites an earlier one.
                if (!objJson.has("success")) {
                    String stationuuid = objJson.getString("stationuuid");
                    String countryname = objJson.getString("country");
                    String name = objJson.getString("name");
                    String streamUrl = objJson.getString("url_resolved");
                    String image = objJson.getString("favicon");
                    // Both image fields come from "favicon" and both rate fields from "votes".
                    String bigImage = objJson.getString("favicon");
                    String totalRate = objJson.getString("votes");
                    String avgRate = objJson.getString("votes");
                    // Category is the country, with " | language" appended when language is
                    // non-empty.
                    String category = objJson.getString("country");

                    if (!objJson.getString("language").equals("")) {
                        category += " | " + objJson.getString("language");
                    }

                    String totalView = objJson.getString("clickcount");

                    Boolean isPremium = false;
                    Boolean isFav = false;

                    // An empty favicon is replaced by the station name, so the image fields never
                    // hold an empty string.
                    if (image.equals("")) {
                        image = name;
                    }
                    if (bigImage.equals("")) {
                        bigImage = name;
                    }

                    ItemRadio item = new ItemRadio(stationuuid, countryname, name, streamUrl, image, bigImage, totalRate, avgRate, totalView, category, isPremium, isFav);
                    radios.add(item);
                } else {
                    success = objJson.getBoolean("success");
                    message = objJson.getString("MSG");
                }
            }
            // Set only when every entry parsed; a bad entry leaves earlier stations in the list
            // and the status "0".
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
