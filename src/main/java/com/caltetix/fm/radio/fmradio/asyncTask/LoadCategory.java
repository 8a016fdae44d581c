/*
 * Posts the given request body to Callback.API_URL in the background and turns each element of the
 * VOX_RADIO_APP array into an ItemCategory. onStart runs on the UI thread first, and onEnd later
 * receives "1" or "0", the success flag, the server message and the collected list. An element
 * that carries "success" is treated as a status reply, not as a category.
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

public class LoadCategory extends AsyncTask<String, String, String> {

    public final CategoryListener listener;
    public final RequestBody requestBody;
    /**
     * Filled on the background thread and handed to onEnd on the UI thread; AsyncTask orders these
     * two steps, so no locking is used.
     */
    public final ArrayList<ItemCategory> categoryArrayList = new ArrayList<>();
    public String msg = "";
    public boolean success = true;

    public LoadCategory(CategoryListener categoryListener, RequestBody rb) {
        this.listener = categoryListener;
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
            JSONObject jObjCategory = new JSONObject(json);
            JSONArray jsonArrayCategory = jObjCategory.getJSONArray("VOX_RADIO_APP");

            for (int j = 0; j < jsonArrayCategory.length(); j++) {

                JSONObject obj = jsonArrayCategory.getJSONObject(j);

                // Category elements lack "success"; the element that has it sets success and msg
                // and adds no item.
                if (!obj.has("success")) {

                    String id = obj.getString("id");
                    String categoryName = obj.getString("title");
                    String categoryImage = obj.getString("image");
                    String categoryImageThumb = obj.getString("image_thumb");
                    String totalPost = obj.getString("total_post");

                    // Arguments follow the JSON fields id, title, image, image_thumb and
                    // total_post in that order.
                    ItemCategory objItem = new ItemCategory(id, categoryName, categoryImage, categoryImageThumb, totalPost);
                    categoryArrayList.add(objItem);

                } else {
                    success = obj.getBoolean("success");
                    msg = obj.getString("MSG");
                }
            }
            str = "1";

        } catch (Exception e) {
            e.printStackTrace();
            // Items added before the failure stay in the list, so onEnd can receive "0" together
            // with a partial list.
            str = "0";
        }

        return str;
    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, success, msg, categoryArrayList);
        super.onPostExecute(s);
    }
}
