/*
 * Turns incoming Firebase Cloud Messaging notification payloads into a local notification that
 * opens MainActivity. onMessageReceived passes the title and body to showNotification.
 * showNotification builds a custom-layout notification on the notification_channel channel,
 * creating that channel on Android O and later, and posts it.
 */
package com.caltetix.fm.radio.fmradio.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessageReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification payload are ignored.
        if (remoteMessage.getNotification() != null)
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    public void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task by finishing any activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this intent fire only once, and FLAG_IMMUTABLE stops the holder from
        // altering it; the request code is always 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The vibration pattern alternates wait and vibrate periods of 1000 ms each, and
        // auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "notification_channel")
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);

        // A fixed id means each new message replaces the previous notification instead of
        // stacking, and setOnlyAlertOnce keeps a replacement from re-alerting while the old one is
        // still shown.
        int notificationId = 0;
        RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.message, message);
        contentView.setImageViewResource(R.id.icon, R.drawable.logo);
        builder = builder.setContent(contentView);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. There the channel must exist before notify or the
        // notification is not shown; re-creating an existing channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notification_channel", "web_app", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, builder.build());
    }
}
