/*
 * Drives the small home-screen widget as a lazily created singleton. defaultAppWidget builds an
 * idle layout with a placeholder cover, hidden titles and a play button, and pushes it at once.
 * performUpdate fills titles from the current play list and reads the image size and corner radius
 * from resources on first use. It then posts the views to WidgetRefreshRunnable through the
 * service instead of pushing them itself. Both paths call bindClickIntents, so each new
 * RemoteViews carries the same tap actions.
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

import support.WidgetRefreshRunnable;

public class AppWidgetSmall extends BaseAppWidget
{
    public static final String NAME = "app_widget_small";

    /**
     * The instance getInstance returns, created on the first request.
     */
    public static AppWidgetSmall instance;

    // Album art size and corner radius, read once from resources
    public static int imageSize = 0;

    /**
     * Zero means not read yet; performUpdate then loads it in pixels.
     */
    public static float cornerRadius = 0;

    /**
     * Synchronized so two threads asking at once cannot each create an instance.
     */
    public static synchronized AppWidgetSmall getInstance()
    {
        if (instance == null)
        {
            instance = new AppWidgetSmall();
        }
        return instance;
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public final void bindClickIntents(Context context, RemoteViews appWidgetViews)
    {
        final ComponentName serviceName = new ComponentName(context, PlayerService.class);

        // Album art and title
        Intent action = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a widget tap; CLEAR_TOP reuses a
        // SplashActivity already in the task and closes the activities above it.
        action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // With request code 0 and FLAG_UPDATE_CURRENT, each bind updates the same pending intent
        // rather than adding a new one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, action, flags);
        appWidgetViews.setOnClickPendingIntent(R.id.image, pendingIntent);
        // Cover and titles share one intent, so tapping either opens the app the same way.
        appWidgetViews.setOnClickPendingIntent(R.id.media_titles, pendingIntent);

        // Previous track
        pendingIntent = buildPendingIntent(context, "action.ACTION_PREVIOUS", serviceName);
        // Transport buttons send action strings to PlayerService instead of opening an activity.
        appWidgetViews.setOnClickPendingIntent(R.id.button_prev, pendingIntent);

        // Play and pause
        pendingIntent = buildPendingIntent(context, "action.ACTION_TOGGLE_W", serviceName);
        appWidgetViews.setOnClickPendingIntent(R.id.button_toggle_play_pause, pendingIntent);

        // Next track
        pendingIntent = buildPendingIntent(context, "action.ACTION_NEXT", serviceName);
        appWidgetViews.setOnClickPendingIntent(R.id.button_next, pendingIntent);
    }

    @Override
    public void defaultAppWidget(Context context, int[] appWidgetIds)
    {
        final RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.widget_small);

        // INVISIBLE keeps the title area's space, unlike the GONE that performUpdate uses for an
        // empty play list.
        appWidgetView.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        appWidgetView.setImageViewResource(R.id.image, R.drawable.placeholder_song_light);
        appWidgetView.setImageViewBitmap(R.id.button_next, createBitmap(ApplicationUtil.getTintedVectorDrawable(context,
                R.drawable.ic_skip_next,
                MaterialValueHelper.getSecondaryTextColor(context, true)), 1f));
        appWidgetView.setImageViewBitmap(R.id.button_prev, createBitmap(ApplicationUtil.getTintedVectorDrawable(context,
                R.drawable.ic_skip_previous,
                MaterialValueHelper.getSecondaryTextColor(context, true)), 1f));
        // Playback state is not checked here, so the button always shows the play icon.
        appWidgetView.setImageViewBitmap(R.id.button_toggle_play_pause,
                createBitmap(ApplicationUtil.getTintedVectorDrawable(context,
                        R.drawable.ic_play,
                        MaterialValueHelper.getSecondaryTextColor(context, true)), 1f));

        bindClickIntents(context, appWidgetView);

        pushUpdate(context, appWidgetIds, appWidgetView);
    }

    @Override
    public void performUpdate(final PlayerService service, final int[] appWidgetIds)
    {
        final RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), R.layout.widget_small);

        // Callback.playPos must index into arrayList_play; for example, playPos 2 needs at least
        // three entries.
        if (Callback.arrayList_play.size() != 0)
        {
            appWidgetView.setViewVisibility(R.id.media_titles, View.VISIBLE);
            appWidgetView.setTextViewText(R.id.title, Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
            // The second line shows songName, which is kept apart from the list entry.
            appWidgetView.setTextViewText(R.id.text, Callback.songName);
            appWidgetView.setTextViewText(R.id.text_separator, "•");
        }
        else
        {
            appWidgetView.setViewVisibility(R.id.media_titles, View.GONE);
            appWidgetView.setTextViewText(R.id.text_separator, "");
        }

        bindClickIntents(service, appWidgetView);

        // Each value is read only while it is still 0, so the lookup normally happens once; a
        // dimension that resolves to 0 would be read again on every update.
        if (imageSize == 0)
        {
            imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_small_image_size);
        }

        if (cornerRadius == 0)
            cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);

        Context applicationContext = service.getApplicationContext();
        // The views are not pushed here; they go with the application context, the service and the
        // ids to WidgetRefreshRunnable through the service's runOnUiThread.
        service.runOnUiThread(new WidgetRefreshRunnable(this, applicationContext, appWidgetView, service, appWidgetIds));
    }


}
