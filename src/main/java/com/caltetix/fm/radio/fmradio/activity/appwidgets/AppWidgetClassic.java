/*
 * Builds the RemoteViews for the classic player widget. Its idle and live states match the big
 * widget's: night placeholder, primary text colour icons, and titles hidden when the playlist is
 * empty. setClickIntents routes taps on the artwork and titles to SplashActivity and taps on the
 * buttons to PlayerService. performUpdate also fills the static imageSize and cornerRadius from
 * the card dimension resources, which ClassicPaletteTarget reads when it rounds the art. It then
 * queues a ClassicWidgetUpdateTask through service.runOnUiThread, passing the application context.
 */
package com.caltetix.fm.radio.fmradio.activity.appwidgets;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.SplashActivity;
import com.caltetix.fm.radio.fmradio.activity.appwidgets.base.BaseAppWidget;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.MaterialValueHelper;

import widgettasks.ClassicWidgetUpdateTask;

public class AppWidgetClassic extends BaseAppWidget {
    public static final String NAME = "app_widget_classic";

    public static AppWidgetClassic instance;

    /**
     * Square size for the rounded artwork, read from app_widget_card_image_size; 0 until the first
     * performUpdate fills it. ClassicPaletteTarget reads it directly.
     */
    public static int imageSize = 0;

    /**
     * Radius used by ClassicPaletteTarget on two corners of the art; 0f until loaded.
     */
    public static float cornerRadius = 0f;

    /**
     * Synchronized so that only one instance is created even if two threads ask first at the same
     * time.
     */
    public static synchronized AppWidgetClassic getInstance() {
        if (instance == null) {
            instance = new AppWidgetClassic();
        }
        return instance;
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public final void setClickIntents(Context context, RemoteViews views) {
        final ComponentName serviceName = new ComponentName(context, PlayerService.class);

        final Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required when a non-activity context starts the activity; CLEAR_TOP brings
        // an existing SplashActivity forward instead of adding another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With a fixed request code of 0 and FLAG_UPDATE_CURRENT, one PendingIntent is shared and
        // updated; FLAG_IMMUTABLE is required from Android 12.
        final PendingIntent clickIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(R.id.image, clickIntent);
        views.setOnClickPendingIntent(R.id.media_titles, clickIntent);

        // Previous track
        views.setOnClickPendingIntent(R.id.button_prev,
                buildPendingIntent(context, "action.ACTION_PREVIOUS", serviceName));

        // Play and pause
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause,
                buildPendingIntent(context, "action.ACTION_TOGGLE_W", serviceName));

        // Next track
        views.setOnClickPendingIntent(R.id.button_next,
                buildPendingIntent(context, "action.ACTION_NEXT", serviceName));

    }

    @Override
    public void defaultAppWidget(final Context context, final int[] appWidgetIds) {
        final RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.widget_classic);

        appWidgetView.setViewVisibility(R.id.media_titles, View.INVISIBLE);

        appWidgetView.setImageViewResource(R.id.image, R.drawable.placeholder_song_night);

        appWidgetView.setImageViewBitmap(
                R.id.button_next,
                createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(context, R.drawable.ic_skip_next,
                                MaterialValueHelper.getPrimaryTextColor(context, false)),
                        1f));

        appWidgetView.setImageViewBitmap(
                R.id.button_prev,
                createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(context, R.drawable.ic_skip_previous,
                                MaterialValueHelper.getPrimaryTextColor(context, false)),
                        1f));

        // Icons are tinted with the primary text colour for the false variant and drawn at scale
        // 1f.
        appWidgetView.setImageViewBitmap(
                R.id.button_toggle_play_pause,
                createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(context, R.drawable.ic_play,
                                MaterialValueHelper.getPrimaryTextColor(context, false)),
                        1f));

        // Click handlers must be on these views before pushUpdate sends them.
        setClickIntents(context, appWidgetView);

        pushUpdate(context, appWidgetIds, appWidgetView);
    }

    @Override
    public void performUpdate(final PlayerService service, final int[] appWidgetIds) {
        final RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), R.layout.widget_classic);

        if (Callback.arrayList_play.size() != 0) {
            appWidgetView.setViewVisibility(R.id.media_titles, View.VISIBLE);
            appWidgetView.setTextViewText(R.id.title, Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
            appWidgetView.setTextViewText(R.id.text, Callback.songName);

        } else {
            // GONE removes the title block from the layout when the playlist is empty.
            appWidgetView.setViewVisibility(R.id.media_titles, View.GONE);
        }

        appWidgetView.setImageViewResource(R.id.image, R.drawable.placeholder_song_night);

        // The play flag picks pause while playing and play otherwise.
        appWidgetView.setImageViewBitmap(
                R.id.button_toggle_play_pause,
                createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(service,
                                PlayerService.getIsPlaying() ? R.drawable.ic_pause : R.drawable.ic_play,
                                MaterialValueHelper.getPrimaryTextColor(service, false)),
                        1f));

        appWidgetView.setImageViewBitmap(
                R.id.button_next,
                createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(service, R.drawable.ic_skip_next,
                                MaterialValueHelper.getPrimaryTextColor(service, false)),
                        1f));

        appWidgetView.setImageViewBitmap(
                R.id.button_prev,
                createBitmap(
                        ApplicationUtil.getTintedVectorDrawable(service, R.drawable.ic_skip_previous,
                                MaterialValueHelper.getPrimaryTextColor(service, false)),
                        1f));


        setClickIntents(service, appWidgetView);

        // These caches are filled before the task is queued, so ClassicPaletteTarget sees loaded
        // values by the time it rounds the art. The card dimension resources are reused here.
        if (imageSize == 0) {
            imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
        }
        if (cornerRadius == 0f) {
            cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
        }

        // The application context is handed on instead of the service itself; it stays valid as
        // long as the process lives.
        final Context context = service.getApplicationContext();

        service.runOnUiThread(new ClassicWidgetUpdateTask(this, context, appWidgetView, service, appWidgetIds));

    }
}
