/*
 * Fetches an image with Picasso on a background thread, then on the main thread passes the bitmap
 * to Palette, whose listener is handed this task so it can reach view and title.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;

import app.listeners.PlanColorListener;

/**
 * Loads the image at the given URL and paints view with a gradient from its palette colour
 * (PlanColorListener does the painting).
 */
@SuppressWarnings("deprecation")
public class LoadColor extends AsyncTask<String, String, Bitmap> {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Kept public so the palette listener, which is handed this task, can reach both views.
     */
    public final View view;
    public final TextView title;

    public LoadColor(View view, TextView title) {
        this.view = view;
        this.title = title;
    }

    @Override
    public Bitmap doInBackground(String... urls) {
        try {
            // Only the first URL is used; Picasso's blocking get is allowed here because
            // doInBackground runs off the main thread.
            return Picasso.get().load(urls[0]).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            Palette.from(bitmap).generate(new PlanColorListener(this));
        }
    }
}
