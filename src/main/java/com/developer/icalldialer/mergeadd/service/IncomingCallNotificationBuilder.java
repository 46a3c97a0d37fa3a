/*
 * Builds, but does not post, the notification for a ringing call from a caller's name and number.
 * On Android O and later it first makes sure the incoming call channel exists. It then attaches
 * one PendingIntent to the call screen for both tap and full-screen launch, and two service
 * PendingIntents for the buttons. The result is ongoing and is not cancelled on tap, so it stays
 * until it is removed in code.
 */
package com.developer.icalldialer.mergeadd.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.developer.icalldialer.R;
import com.developer.icalldialer.mergeadd.model.InNotificationModel;

/**
 * The incoming call notification: opens the call screen full screen, with Answer and Decline
 * buttons handled by NotificationHandlerService.
 */
public class IncomingCallNotificationBuilder {
    private final Context context;
    private final InNotificationModel model;

    public IncomingCallNotificationBuilder(Context context, InNotificationModel model) {
        this.context = context;
        this.model = model;
    }

    public Notification build() {
        String channelId = context.getString(R.string.default_incoming_notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Before O there are no notification channels, so the builder without a channel id is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created only if missing. The channel is silent: the system already plays the
            // ringtone.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, "Incoming Calls", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Incoming Calls");
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // The extras tell the call screen that it was opened from this notification and which
        // number is ringing.
        Intent callIntent = ColorCallNotificationListenerService.getParentCallIntent(false);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.putExtra("fromNotification", true);
        callIntent.putExtra("incomingNumber", model.number);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later build replaces the extras of a
        // matching pending intent, such as the number of the newest ringing call. FLAG_IMMUTABLE
        // stops the sender's holder from filling in anything more.
        PendingIntent callPendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Both buttons also use request code 0, but their different actions keep the two
        // PendingIntents apart, because intent matching compares actions.
        PendingIntent answerPendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, NotificationHandlerService.class)
                        .setAction(ColorCallNotificationListenerService.COLOR_ACTION_ACCEPT_CALL),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent declinePendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, NotificationHandlerService.class)
                        .setAction(ColorCallNotificationListenerService.COLOR_ACTION_DECLINE_CALL),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A known caller shows the name with the number below; an unknown one shows the number.
        boolean known = model.name != null && model.name.length() > 0;
        builder.setSmallIcon(R.drawable.notification_call);
        builder.setContentTitle(known ? model.name : model.number);
        builder.setContentText(known ? model.number : context.getString(R.string.incoming_call));
        builder.setContentIntent(callPendingIntent);
        // Passing true marks the notification as high priority, so the system may show it as a
        // heads-up instead of launching the screen while the user is active.
        builder.setFullScreenIntent(callPendingIntent, true);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.addAction(0, "Answer", answerPendingIntent);
        builder.addAction(0, "Decline", declinePendingIntent);
        return builder.build();
    }
}
