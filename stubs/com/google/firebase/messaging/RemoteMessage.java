// Stand-in for Firebase Messaging (cannot start offline here): a push message built from a Bundle, written from this app's calls.
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * The message's notification part comes from the FCM wire keys "gcm.notification.title" and
 * "gcm.notification.body"; with neither, it is a data-only message and getNotification() is null.
 */
public class RemoteMessage {
    private static final String KEY_TITLE = "gcm.notification.title", KEY_BODY = "gcm.notification.body";
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        String title = bundle.getString(KEY_TITLE), body = bundle.getString(KEY_BODY);
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
