/*
 * Posts the given request body to Callback.API_URL in the background and turns each element of the
 * VOX_RADIO_APP array into an ItemGenre. onStart runs on the UI thread before the request, and
 * onEnd afterwards receives "1" or "0", the success flag, the message and the list. An element
 * carrying "success" is read as the server's status instead of as a genre.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import android.os.AsyncTask;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.GenreListener;
import com.caltetix.fm.radio.fmradio.item.ItemGenre;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadGenre extends AsyncTask<String, String, String> {

    public final GenreListener listener;
    public final RequestBody requestBody;
    /**
     * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work finishes.
     */
    public final ArrayList<ItemGenre> genreArrayList = new ArrayList<>();
    public String msg = "";
    public boolean success = true;

    public LoadGenre(GenreListener listener, RequestBody rb) {
        this.listener = listener;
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
            JSONObject jObjGenre = new JSONObject(json);
            JSONArray jsonArrayGenre = jObjGenre.getJSONArray("VOX_RADIO_APP");


            for (int j = 0; j < jsonArrayGenre.length(); j++) {

                JSONObject obj = jsonArrayGenre.getJSONObject(j);

                // A genre element has no "success" key; one that does sets success and msg and
                // adds no genre.
                if (!obj.has("success")) {

                    String id = obj.getString("id");
                    String genreName = obj.getString("title");
                    String genreImage = obj.getString("image");
                    String genreImageThumb = obj.getString("image_thumb");

                    // Unlike categories and languages, genres carry no count, so only four fields
                    // are read.
                    ItemGenre objItem = new ItemGenre(id, genreName, genreImage, genreImageThumb);
                    genreArrayList.add(objItem);

                } else {
                    success = obj.getBoolean("success");
                    msg = obj.getString("MSG");
                }
            }
            str = "1";

        } catch (Exception e) {
            e.printStackTrace();
            // Genres added before the failure remain in the list, so onEnd can receive "0" with a
            // partial list.
            str = "0";
        }

        return str;
    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, success, msg, genreArrayList);
        super.onPostExecute(s);
    }
}
