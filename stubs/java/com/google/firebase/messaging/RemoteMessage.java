// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message read from a Bundle of FCM keys; it carries a
// Notification when the bundle holds "gcm.notification.title" or "gcm.notification.body".
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        if (bundle.containsKey(KEY_TITLE) || bundle.containsKey(KEY_BODY)) {
            return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
        }
        return null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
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
