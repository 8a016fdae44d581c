/*
 * Picasso Target for the classic widget that themes the widget from its album art. A loaded bitmap
 * is passed to Palette, whose asynchronous generate call reports to ClassicPaletteCallback. A
 * failed load goes straight to applyAlbumArtAndColor with no bitmap and the secondary text colour.
 * applyAlbumArtAndColor redraws the three buttons and rounds the art to the sizes cached on
 * AppWidgetClassic. It then sets the content background colour and pushes the views. Picasso holds
 * Targets weakly, so the caller must keep this object reachable until a callback fires.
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

import widgettasks.ClassicPaletteCallback;

public final class ClassicPaletteTarget implements Target {
    public final AppWidgetClassic widget;
    public final Context context;
    public final RemoteViews views;
    public final PlayerService service;
    public final int[] ids;

    public ClassicPaletteTarget(AppWidgetClassic widget, Context context, RemoteViews views, PlayerService service, int[] ids) {
        this.widget = widget;
        this.context = context;
        this.views = views;
        this.service = service;
        this.ids = ids;
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // With no bitmap, the secondary text colour for the true variant becomes the background.
        applyAlbumArtAndColor(null,
                MaterialValueHelper.getSecondaryTextColor(context, true));
    }

    @Override
    public final void onBitmapLoaded(final Bitmap resource, Picasso.LoadedFrom from) {
        // Palette analysis runs off the calling thread; the callback receives this target, the
        // bitmap and the context so it can call applyAlbumArtAndColor with the colour it picks.
        Palette.from(resource).generate(new ClassicPaletteCallback(this, resource, context));
    }

    /**
     * The play flag is read when the art arrives, not when the update began, so a toggle made
     * during the load is reflected in the icon.
     */
    public final void applyAlbumArtAndColor(@Nullable Bitmap bitmap, int color) {
        views.setImageViewBitmap(
                R.id.button_toggle_play_pause,
                BaseAppWidget.createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(service,
                                PlayerService.getIsPlaying() ? R.drawable.ic_pause : R.drawable.ic_play,
                                MaterialValueHelper.getPrimaryTextColor(service, false)),
                        1f));

        views.setImageViewBitmap(
                R.id.button_next,
                BaseAppWidget.createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(service,
                                R.drawable.ic_skip_next,
                                MaterialValueHelper.getPrimaryTextColor(service, false)),
                        1f));

        views.setImageViewBitmap(
                R.id.button_prev,
                BaseAppWidget.createBitmap(ApplicationUtil.getTintedVectorDrawable(service,
                        R.drawable.ic_skip_previous,
                        MaterialValueHelper.getPrimaryTextColor(service, false)),
                        1f));

        // The widget turns the bitmap, which may be null after a failure, into the drawable to be
        // rounded.
        final Drawable drawable = widget.getAlbumArtDrawable(service.getResources(), bitmap);
        // Rounded to the square imageSize cached by AppWidgetClassic.performUpdate. cornerRadius
        // fills two of the four corner slots and 0 fills the others, so only two corners are
        // curved.
        final Bitmap roundedBitmap = BaseAppWidget.createRoundedBitmap(drawable,
                AppWidgetClassic.imageSize, AppWidgetClassic.imageSize, AppWidgetClassic.cornerRadius,
                0, AppWidgetClassic.cornerRadius, 0);
        views.setImageViewBitmap(R.id.image, roundedBitmap);

        // RemoteViews calls setBackgroundColor on the content view by method name, passing the
        // ARGB colour int.
        views.setInt(R.id.content, "setBackgroundColor", color);
        // Pushes through the stored context, which AppWidgetClassic passes as the application
        // context, rather than through the service.
        widget.pushUpdate(context, ids, views);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
