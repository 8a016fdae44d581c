package com.caltetix.fm.radio.fmradio.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;

import app.listeners.PlanColorListener;

/**
 * Loads an image in the background and paints the view behind it with a gradient from the image's
 * vibrant colour (PlanColorListener). A failed load leaves the view as it is.
 */
public class LoadColor extends AsyncTask<String, String, Bitmap> {

    public static int DEFAULT_VALUE = 0;

    public final View view;
    public final TextView title;

    public LoadColor(View view, TextView title) {
        this.view = view;
        this.title = title;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            return Picasso.get().load(urls[0]).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            Palette.from(bitmap).generate(new PlanColorListener(this));
        }
    }
}
