/*
 * Drives FirebaseMessageReceiver directly under Robolectric. Each RemoteMessage is built from a
 * bundle and handed to onMessageReceived, and the test reads the result from the
 * NotificationManager's Robolectric shadow. The same receiver takes an empty message first and a
 * titled one second. Because nothing has been posted after the first call, the notification
 * checked later can only have come from the second.
 */
package com.caltetix.fm.radio.fmradio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message becomes a notification that opens the app; a data-only one shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageReceiverTest {

    /**
     * A null argument leaves its key out of the bundle rather than storing a null string, so
     * message(null, null) carries neither notification key. The gcm.notification. prefix is how
     * FCM bundles carry a notification's title and body.
     */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        if (title != null) bundle.putString("gcm.notification.title", title);
        if (body != null) bundle.putString("gcm.notification.body", body);
        return new RemoteMessage(bundle);
    }

    @Test
    public void aPushShowsANotificationThatOpensTheApp() {
        // create() runs the service's onCreate before any message arrives, as the system would.
        FirebaseMessageReceiver receiver = Robolectric.buildService(FirebaseMessageReceiver.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with no title or body must post nothing at all.
        receiver.onMessageReceived(message(null, null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        receiver.onMessageReceived(message("New stations", "Five new stations this week"));
        // Looks up the notification posted with id 0 and no tag, so the receiver has to post under
        // that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("notification_channel", notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Inflates the notification's custom RemoteViews against the application. The title and
        // message text views are then looked up in that layout, so a notification without a
        // contentView fails here.
        View content = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("New stations", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Five new stations this week", ((TextView) content.findViewById(R.id.message)).getText().toString());
    }
}
