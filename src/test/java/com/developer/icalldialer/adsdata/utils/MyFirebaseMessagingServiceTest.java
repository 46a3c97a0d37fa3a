/*
 * Starts MyFirebaseMessagingService with a hand-built messaging intent and checks the result on
 * the shadow NotificationManager. A message carrying a notification title and body posts one
 * notification whose tap opens SplashActivity, and a message without them posts none.
 */
package com.developer.icalldialer.adsdata.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.developer.icalldialer.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The action is the one Firebase delivers messages with. The gcm.notification extras form the
     * notification part of the message, so leaving them out yields a data-only message.
     */
    private Intent message(boolean withNotification) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        if (withNotification) {
            intent.putExtra("gcm.notification.title", "Hello");
            intent.putExtra("gcm.notification.body", "World");
        }
        return intent;
    }

    @Test
    public void pushWithNotificationPayloadPostsANotificationThatOpensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // Calling create and then startCommand runs the service's normal start path with this
        // intent, as the platform would.
        Robolectric.buildService(MyFirebaseMessagingService.class, message(true)).create().startCommand(0, 1);
        // Runs anything the service posted to the main thread before the manager is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent inside the notification's PendingIntent shows which screen a tap opens.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushShowsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyFirebaseMessagingService.class, message(false)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
