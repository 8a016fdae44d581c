/*
 * Picasso Target for the card widget. A loaded bitmap goes onto the image view; after a failure
 * the night placeholder is used, not the light one that AppWidgetCard sets itself. Either way the
 * views are pushed to the stored ids. Picasso keeps Targets only weakly, so the caller must hold a
 * strong reference until a callback runs.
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

public final class CardAlbumArtTarget implements Target {
    public final AppWidgetCard widget;
    public final RemoteViews views;
    public final PlayerService service;
    public final int[] ids;

    public CardAlbumArtTarget(AppWidgetCard widget, RemoteViews views, PlayerService service, int[] ids) {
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
     * Null means the load failed. The update is pushed on both paths so the widget never waits on
     * missing art.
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
