/*
 * Fetches station details for a comma-separated list of station IDs, one GET per ID against the
 * online station API, and hands the resulting ItemRadio list to a RadioListener. onStart fires
 * before the work, doInBackground fills the radios list, and onPostExecute passes the status
 * string, the success and message defaults and the list to onEnd. An exception on any ID stops the
 * loop, so stations gathered up to that point stay in the list and the status is "0".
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
public class LoadOnlineFav extends AsyncTask<String, String, String> {

    public final ArrayList<ItemRadio> radios;
    public final RadioListener listener;
    public final String uuids;
    /**
     * Never changed in this task, so onEnd always receives true and an empty message.
     */
    public boolean success = true;
    public String message = "";

    public LoadOnlineFav(RadioListener listener, String uuids) {
        radios = new ArrayList<>();
        this.listener = listener;
        this.uuids = uuids;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        String result = "0";
        // An empty uuids string splits into one empty element, so one request is still made, to
        // the bare "stations/byuuid/" path.
        String[] uuid = uuids.split(",");
        JSONArray jsonArray;
        JSONObject objJson;
        try {
            for (String aUuid : uuid) {
                // Each response is parsed as a JSON array and all its entries are appended, so one
                // ID may add zero, one or several stations.
                String json = ApplicationUtil.responseGet(Callback.ONLINE_API_URL + "stations/byuuid/" + aUuid);
                jsonArray = new JSONArray(json);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objJson = jsonArray.getJSONObject(j);
                    String stationuuid = objJson.getString("stationuuid");
                    String countryname = objJson.getString("country");
                    String name = objJson.getString("name");
                    String streamUrl = objJson.getString("url_resolved");
                    String image = objJson.getString("favicon");
                    // Both image fields come from "favicon", and both rate fields come from
                    // "votes".
                    String bigImage = objJson.getString("favicon");
                    String totalRate = objJson.getString("votes");
                    String avgRate = objJson.getString("votes");
                    // Category starts as the country and gets " | " plus the language appended
                    // when language is non-empty; country "Germany" with language "german" gives
                    // "Germany | german".
                    String category = objJson.getString("country");

                    if (!objJson.getString("language").equals("")) {
                        category += " | " + objJson.getString("language");
                    }

                    String totalView = objJson.getString("clickcount");

                    // Stations from this source are never marked premium or favourite.
                    Boolean isPremium = false;
                    Boolean isFav = false;

                    // An empty favicon is replaced by the station name, so in that case the image
                    // fields hold the name instead of a URL.
                    if (image.equals("")) {
                        image = name;
                    }
                    if (bigImage.equals("")) {
                        bigImage = name;
                    }

                    ItemRadio item = new ItemRadio(stationuuid, countryname, name, streamUrl, image, bigImage, totalRate, avgRate, totalView, category, isPremium, isFav);
                    radios.add(item);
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
