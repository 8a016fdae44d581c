package com.caltetix.fm.radio.fmradio.fragment.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.player.listeners.FirebaseTokenListener;

/**
 * Generates a palette from the loaded thumbnail for the page background.
 */
public final class FragmentPlayerNormal$PlayerPagerAdapter$PaletteTintTarget implements Target {

    public final RelativeLayout background;

    public FragmentPlayerNormal$PlayerPagerAdapter$PaletteTintTarget(RelativeLayout background) {
        this.background = background;
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        try {
            Palette.Builder builder = Palette.from(bitmap);
            builder.generate(new FirebaseTokenListener(background));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable drawable) {
    }
}
