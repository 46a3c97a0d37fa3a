/*
 * Posts a "call reminder" notification for the number in the broadcast's "reminderNumber" extra.
 * It looks up the contact's name and id, loads and rounds the contact photo, and falls back to a
 * default drawable when no contact matches or loading fails. On Android O and later it creates the
 * notification channel the first time it is needed. Tapping the notification reopens MainActivity
 * with the MISSED_CALL action. Every reminder uses the same notification id, so a new one replaces
 * any still on screen.
 */
package com.developer.icalldialer.incoming_call.call_receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import androidx.core.app.NotificationCompat;

import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.others.AppConstants;
import com.developer.icalldialer.others.ContactLookup;
import com.developer.icalldialer.R;

import com.developer.icalldialer.mergeadd.view.ImageCache;

import java.io.InputStream;

public class ReminderBroadcastReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast before it is used, so nothing carries over between reminders.
     */
    public Bitmap contactPhoto = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String reminderNumber = intent.getStringExtra("reminderNumber");
        String name = ContactLookup.getContactName(context,reminderNumber);
        String contactId = ContactLookup.getContactId(context,reminderNumber);

        if (contactId != null) {
            try {
                Uri photoUri = ContactsContract.Contacts.CONTENT_URI;
                // Long.parseLong throws on a non-numeric id; the catch below then substitutes the
                // default photo.
                Uri contactUri = ContentUris.withAppendedId(photoUri, Long.parseLong(contactId));
                // try-with-resources closes the photo stream once decoding ends, before the bitmap
                // is rounded.
                try (InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri)) {
                    contactPhoto = BitmapFactory.decodeStream(inputStream);
                }
                contactPhoto = ImageCache.getCircularBitmap(contactPhoto);
            } catch (Exception e) {
                e.printStackTrace();
                contactPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_ic_default_photo);
            }
        }else
            contactPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_ic_default_photo);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, AppConstants.channelId);
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(AppConstants.channelId);
            // The channel is created only if none exists with this id. Its id doubles as its
            // visible name, it has high importance and vibration is off.
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(AppConstants.channelId, AppConstants.channelId, importance);
                notificationChannel.setDescription("Reminder Calls");
                notificationChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        } else
            notificationBuilder = new NotificationCompat.Builder(context, (String) null);

        Intent missedCallDialogIntent = new Intent(context, MainActivity.class);
        missedCallDialogIntent.setAction("MISSED_CALL");
        missedCallDialogIntent.putExtra("checkAddCall", true);
        // CLEAR_TOP with SINGLE_TOP clears any activities above a running MainActivity and
        // delivers the intent to that instance instead of starting a second one.
        missedCallDialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent
        // and the latest extras replace the older ones. Android 12 and later require an explicit
        // mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, missedCallDialogIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String reminderTitle = "Call Reminder For \u2981 " + name;
        // When no contact name is found, the title is just the number; with the name "Ann" it
        // becomes "Call Reminder For" plus the symbol and "Ann".
        notificationBuilder.setContentTitle(name == null ? reminderNumber : reminderTitle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentText(reminderNumber);
        notificationBuilder.setSmallIcon(R.drawable.ic_missed_call);
        notificationBuilder.setLargeIcon(contactPhoto);
        notificationBuilder.setContentIntent(pendingIntent);
        // On O and later the channel's importance sets how the notification is presented, so
        // priority is set only for older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        notificationBuilder.setOngoing(false);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_CALL);
        // A fixed id means each new reminder replaces the previous one instead of stacking
        // alongside it.
        mNotificationManager.notify(AppConstants.notificationId, notificationBuilder.build());
    }
}
