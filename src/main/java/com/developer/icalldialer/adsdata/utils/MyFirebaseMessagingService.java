package com.developer.icalldialer.adsdata.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingServ";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);

        // Only messages carrying a notification payload reach createNotification; data-only
        // messages are ignored.
        if (message.getNotification() != null) {

            // Fixed title and body are passed, not the message's own text.
            String body = "body";
            String title = "Title";
            createNotification(title, body);

        }

    }

    private void createNotification(String title, String body) {
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e(TAG, "onNewToken: " + token);
    }

}
