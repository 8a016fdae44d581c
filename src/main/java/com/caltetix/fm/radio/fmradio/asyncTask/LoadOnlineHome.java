/*
 * Builds the home screen data: banners from the app API and two lists of up to ten stations from
 * the online station API, one ordered by latest change and one by votes. All three requests run
 * one after another before any parsing, and the results go into four list fields that
 * onPostExecute passes to a HomeListener with a "1"/"0" status. Parsing runs banners, then latest,
 * then top, so an exception part-way leaves earlier lists filled, later ones empty and the status
 * "0". trendingRadios is created empty and never filled here, so onEnd always receives an empty
 * trending list.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.HomeListener;
import com.caltetix.fm.radio.fmradio.item.ItemBanner;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoadOnlineHome extends AsyncTask<String, String, String> {

    public final ArrayList<ItemRadio> latestRadios;
    public final ArrayList<ItemRadio> topRadios;
    public final ArrayList<ItemRadio> trendingRadios;
    public final ArrayList<ItemBanner> banners;
    public final RequestBody requestBody;
    public final HomeListener listener;

    public LoadOnlineHome(HomeListener listener, RequestBody requestBody) {
        latestRadios = new ArrayList<>();
        topRadios = new ArrayList<>();
        trendingRadios = new ArrayList<>();
        banners = new ArrayList<>();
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

            // order=changetimestamp with reverse=true asks for the most recently changed stations
            // first; offset 0 and limit 10 cap the list at ten entries.
            String jsonLatest = ApplicationUtil.responseGet(Callback.ONLINE_API_URL + "stations?order=changetimestamp&reverse=true&offset=0&limit=10");
            // Same paging, but ordered by votes, highest first.
            String jsonTop = ApplicationUtil.responseGet(Callback.ONLINE_API_URL + "stations?order=votes&reverse=true&offset=0&limit=10");
            // The POST carries the caller's requestBody and is the only source of banner data.
            String json = ApplicationUtil.responsePost(Callback.API_URL, requestBody);
            JSONObject mainJson = new JSONObject(json);
            JSONObject jsonObjectLatest;

            // Here VOX_RADIO_APP is read as an object holding "banner_data", while the other tasks
            // in this package read it as an array.
            JSONObject jsonObject = mainJson.getJSONObject("VOX_RADIO_APP");
            JSONArray jsonArray = jsonObject.getJSONArray("banner_data");
            JSONObject bannerJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                bannerJson = jsonArray.getJSONObject(i);
                // Every banner must have all four keys; a missing one throws and stops parsing
                // before any station list is built.
                String id = bannerJson.getString("bid");
                String title = bannerJson.getString("banner_title");
                String info = bannerJson.getString("banner_info");
                String imageUrl = bannerJson.getString("banner_image");

                ItemBanner objItem = new ItemBanner(id, title, info, imageUrl);
                banners.add(objItem);
            }

            // Latest stations use the same mapping as the other online tasks: favicon feeds both
            // image fields, votes feeds both rate fields.
            JSONArray jsonArrayLatest = new JSONArray(jsonLatest);
            for (int i = 0; i < jsonArrayLatest.length(); i++) {
                jsonObjectLatest = jsonArrayLatest.getJSONObject(i);
                String stationuuid = jsonObjectLatest.getString("stationuuid");
                String countryname = jsonObjectLatest.getString("country");
                String name = jsonObjectLatest.getString("name");
                String streamUrl = jsonObjectLatest.getString("url_resolved");
                String image = jsonObjectLatest.getString("favicon");
                String bigImage = jsonObjectLatest.getString("favicon");
                String totalRate = jsonObjectLatest.getString("votes");
                String avgRate = jsonObjectLatest.getString("votes");
                String category = jsonObjectLatest.getString("country");

                // Category becomes country plus " | language" when language is non-empty, e.g.
                // "France | french".
                if (!jsonObjectLatest.getString("language").equals("")) {
                    category += " | " + jsonObjectLatest.getString("language");
                }

                String totalView = jsonObjectLatest.getString("clickcount");

                Boolean isPremium = false;
                Boolean isFav = false;

                // An empty favicon falls back to the station name for both image fields.
                if (image.equals("")) {
                    image = name;
                }
                if (bigImage.equals("")) {
                    bigImage = name;
                }


                // Latest stations are never premium or favourite.
                ItemRadio item = new ItemRadio(stationuuid, countryname, name, streamUrl, image, bigImage, totalRate, avgRate, totalView, category, isPremium, isFav);
                latestRadios.add(item);

            }

            // Top stations repeat the latest-station mapping exactly; only the target list
            // differs.
            JSONArray jsonArrayTop = new JSONArray(jsonTop);
            JSONObject jsonObjectTop;
            for (int i = 0; i < jsonArrayTop.length(); i++) {
                jsonObjectTop = jsonArrayTop.getJSONObject(i);
                String stationuuid = jsonObjectTop.getString("stationuuid");
                String countryname = jsonObjectTop.getString("country");
                String name = jsonObjectTop.getString("name");
                String streamUrl = jsonObjectTop.getString("url_resolved");
                String image = jsonObjectTop.getString("favicon");
                String bigImage = jsonObjectTop.getString("favicon");
                String totalRate = jsonObjectTop.getString("votes");
                String avgRate = jsonObjectTop.getString("votes");
                String category = jsonObjectTop.getString("country");

                if (!jsonObjectTop.getString("language").equals("")) {
                    category += " | " + jsonObjectTop.getString("language");
                }

                String totalView = jsonObjectTop.getString("clickcount");

                Boolean isPremium = false;
                Boolean isFav = false;

                if (image.equals("")) {
                    image = name;
                }
                if (bigImage.equals("")) {
                    bigImage = name;
                }


                ItemRadio item = new ItemRadio(stationuuid, countryname, name, streamUrl, image, bigImage, totalRate, avgRate, totalView, category, isPremium, isFav);
                topRadios.add(item);

            }
            // Reached only after banners and both station lists parsed without an exception.
            result = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(String s) {
        // Runs on the UI thread after doInBackground returns, so the lists are no longer being
        // written when the listener reads them.
        listener.onEnd(s, banners, latestRadios, topRadios, trendingRadios);
        super.onPostExecute(s);
    }

}
