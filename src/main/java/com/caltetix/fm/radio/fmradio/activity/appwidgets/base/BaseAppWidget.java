/*
 * Serves as the base of the player's home-screen widgets. Subclasses draw a default layout and a
 * live one from PlayerService; this class decides when each is drawn. onUpdate always draws the
 * default first and then, if a service instance exists, the live layout over it. The service calls
 * notifyChange, which redraws only on metadata or play-state events. The static helpers turn album
 * art, or a placeholder, into bitmaps sized and rounded for RemoteViews.
 */
package com.caltetix.fm.radio.fmradio.activity.appwidgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.core.content.res.ResourcesCompat;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

/**
 * A home-screen widget of the player: the default look until PlayerService runs, then
 * performUpdate from the service on every station and play-state change.
 */
public abstract class BaseAppWidget extends AppWidgetProvider {

    public abstract void defaultAppWidget(Context context, int[] appWidgetIds);

    public abstract void performUpdate(PlayerService service, int[] appWidgetIds);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        defaultAppWidget(context, appWidgetIds);
        if (PlayerService.getInstance() != null) performUpdate(PlayerService.getInstance(), appWidgetIds);
    }

    /** Redraws every placed widget of this kind after a station or play-state change. */
    public void notifyChange(PlayerService service, String what) {
        // getClass() is the concrete subclass, so each widget type finds only its own placed ids.
        int[] ids = AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass()));
        // Other events are ignored, and with no placed widgets of this kind nothing is built.
        if ((Callback.META_CHANGED.equals(what) || Callback.PLAY_STATE_CHANGED.equals(what)) && ids.length > 0) {
            performUpdate(service, ids);
        }
    }

    /** Sends the views to the given widgets, or to all of this kind when ids is null. */
    public void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Null ids send the views to every widget of this provider.
        if (appWidgetIds != null) manager.updateAppWidget(appWidgetIds, views);
        else manager.updateAppWidget(new ComponentName(context, getClass()), views);
    }

    protected PendingIntent buildPendingIntent(Context context, String action, ComponentName serviceName) {
        Intent intent = new Intent(action).setComponent(serviceName);
        // Every action shares request code 0; different actions still give separate PendingIntents
        // because intent equality compares the action. FLAG_UPDATE_CURRENT refreshes a matching
        // one.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public Drawable getAlbumArtDrawable(Resources resources, Bitmap bitmap) {
        // A null bitmap falls back to the placeholder art.
        return bitmap == null ? ResourcesCompat.getDrawable(resources, ApplicationUtil.placeholderSong(), null)
                : new BitmapDrawable(resources, bitmap);
    }

    public static Bitmap createBitmap(Drawable drawable, float sizeMultiplier) {
        // The size is the intrinsic size times the multiplier: 100x80 at 1.5 gives 150x120. A
        // drawable with no intrinsic size reports -1, so it must have one.
        Bitmap bitmap = Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * sizeMultiplier),
                (int) (drawable.getIntrinsicHeight() * sizeMultiplier), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the canvas, so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The drawable at width x height with the four corners (top-left, top-right, bottom-right, bottom-left) rounded. */
    public static Bitmap createRoundedBitmap(Drawable drawable, int width, int height, float tl, float tr, float br, float bl) {
        if (drawable == null) return null;
        // The drawable is first drawn flat at the target size, then used as a shader so only the
        // rounded area is copied.
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(source);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(c);
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // Each corner takes an x and a y radius, clockwise from top-left; tl=16 with the rest 0
        // rounds only the top-left corner.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        // A new ARGB_8888 bitmap starts transparent, so the pixels outside the rounded path stay
        // clear.
        new Canvas(rounded).drawPath(path, paint);
        return rounded;
    }
}
