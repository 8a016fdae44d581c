/*
 * Picasso Target for the big widget. When an image loads, the bitmap goes onto the widget's image
 * view; when loading fails, the night placeholder is used instead. In both cases the views are
 * then pushed to the stored widget ids. onPrepareLoad does nothing. Picasso holds a Target only
 * weakly, so whoever starts the load must keep this object reachable until a callback fires.
 */
package com.caltetix.fm.radio.fmradio.activity.appwidgets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class BigAlbumArtTarget implements Target {
    public final AppWidgetBig widget;
    public final RemoteViews views;
    public final PlayerService service;
    public final int[] ids;

    public BigAlbumArtTarget(AppWidgetBig widget, RemoteViews views, PlayerService service, int[] ids) {
        this.widget = widget;
        this.views = views;
        this.service = service;
        this.ids = ids;
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        applyAlbumArt(null);
    }

    @Override
    public final void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom from) {
        applyAlbumArt(resource);
    }

    /**
     * A null bitmap stands for a failed load. The push happens in both branches, so the widget
     * refreshes even when no art arrives.
     */
    public final void applyAlbumArt(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            views.setImageViewResource(R.id.image, R.drawable.placeholder_song_night);
        } else {
            views.setImageViewBitmap(R.id.image, bitmap);
        }
        widget.pushUpdate(service, ids, views);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
