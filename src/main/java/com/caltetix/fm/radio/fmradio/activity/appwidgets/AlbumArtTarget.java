/*
 * Draws the small widget's album art and control buttons once Picasso finishes loading a cover. A
 * failed load goes straight to updateAlbumArt with no bitmap and the secondary text color. A
 * successful load starts an asynchronous Palette generation whose result goes to
 * AlbumPaletteListener, along with this target, the bitmap and the context. updateAlbumArt tints
 * the transport icons, rounds the cover and pushes the views for widgetIds.
 */
package com.caltetix.fm.radio.fmradio.activity.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.base.BaseAppWidget;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.MaterialValueHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import support.AlbumPaletteListener;

public final class AlbumArtTarget implements Target
{
    /**
     * Kept so the later callbacks still reach the widget, views, service and ids of the update
     * that started the load.
     */
    public final AppWidgetSmall widget;
    public final Context context;
    public final RemoteViews views;
    public final PlayerService service;
    public final int[] widgetIds;

    public AlbumArtTarget(AppWidgetSmall widget, Context context, RemoteViews views, PlayerService service, int[] widgetIds)
    {
        this.widget = widget;
        this.context = context;
        this.views = views;
        this.service = service;
        this.widgetIds = widgetIds;
    }

    @Override
    public final void onBitmapFailed(final Exception e, final Drawable errorDrawable)
    {
        // Passes null so the cover comes from getAlbumArtDrawable with no bitmap.
        updateAlbumArt(null, MaterialValueHelper.getSecondaryTextColor(context, true));
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom)
    {
        // Palette reports to the listener later, so the widget is not updated during this call.
        Palette.from(bitmap).generate(new AlbumPaletteListener(this, bitmap, context));
    }

    @Override
    public final void onPrepareLoad(final Drawable placeHolderDrawable)
    {
    }

    public final void updateAlbumArt(@Nullable Bitmap bitmap, final int color)
    {
        final int playPauseRes = PlayerService.getIsPlaying() ? R.drawable.ic_pause : R.drawable.ic_play;

        // Every icon gets the same color and is turned into a Bitmap by createBitmap, because
        // setImageViewBitmap takes a Bitmap.
        views.setImageViewBitmap(R.id.button_toggle_play_pause, BaseAppWidget.createBitmap(ApplicationUtil.getTintedVectorDrawable(service,
                playPauseRes,
                color), 1f));
        views.setImageViewBitmap(R.id.button_next, BaseAppWidget.createBitmap(ApplicationUtil.getTintedVectorDrawable(service,
                R.drawable.ic_skip_next, color), 1f));
        views.setImageViewBitmap(R.id.button_prev, BaseAppWidget.createBitmap(ApplicationUtil.getTintedVectorDrawable(service,
                R.drawable.ic_skip_previous, color), 1f));

        Drawable drawable = widget.getAlbumArtDrawable(service.getResources(), bitmap);
        // Only the first and third corner arguments get cornerRadius; the other two are 0.
        Bitmap roundedBitmap = BaseAppWidget.createRoundedBitmap(drawable, AppWidgetSmall.imageSize, AppWidgetSmall.imageSize,
                AppWidgetSmall.cornerRadius, 0, AppWidgetSmall.cornerRadius, 0);

        views.setImageViewBitmap(R.id.image, roundedBitmap);
        // The setImageViewBitmap calls above only record changes in views; nothing shows until
        // this push.
        widget.pushUpdate(context, widgetIds, views);
    }


}
