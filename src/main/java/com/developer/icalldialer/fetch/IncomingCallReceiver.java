/*
 * Reacts to phone-state broadcasts that report idle with a number. It reads the newest call-log
 * duration for that number, then takes one of two paths. If a CallEndScreenActivity instance
 * exists, it hands the number and duration over through preferences plus a "CALLENDDATA"
 * broadcast. Otherwise it starts that activity with them as extras and logs an analytics event.
 * Either path runs only while the KEY_CALL_BACK_SCREEN setting is true, which defaults to true.
 * Both provider lookups run synchronously inside onReceive.
 */
package com.developer.icalldialer.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.mergeadd.Utils.Preference;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.CallEndScreenActivity;
import com.developer.icalldialer.settings.others.MusicUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class IncomingCallReceiver extends BroadcastReceiver {

    // Define a TAG for logging
    private static final String TAG = "IncomingCallReceiver";

    // A static String to be used as an event name for Firebase Analytics
    public static String CALLEND_SCREEN_CALL = "CALLEND_SCREEN_CALL";


    // Preference object to save the call data
    public Preference preference;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if the intent is for phone state
        if (intent.getAction() != null && intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            preference = new Preference(context);
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // When this extra is absent, the number is null and nothing further happens for the
            // broadcast.
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Check if the call state is idle and the phone number is not null
            if (stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                if (number != null) {
                    // Uses the newest log entry for the number at the moment idle is reported, or
                    // "" if none is found.
                    String callDuration = getCallDuration(context, number);
                    getContactName(context, number);
                    if (Constant.readBoolean(context, Constant.KEY_CALL_BACK_SCREEN, true)) {
                        // This static instance reference decides the path: update an open screen,
                        // or start a new one.
                        if (CallEndScreenActivity.callEndScreenActivity != null) {
                            Log.e(TAG, "onReceive: incomecall false");
                            // The open screen receives the values through preferences, with a bare
                            // broadcast as the signal, rather than through intent extras.
                            preference.setString("NUMBER", number);
                            preference.setString("DURATION", callDuration);
                            context.sendBroadcast(new Intent("CALLENDDATA"));
                        } else {
                            Log.e(TAG, "onReceive: incomecall true");
                            Intent call = new Intent(context, CallEndScreenActivity.class);
                            // Starting an activity from a receiver's non-activity Context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            call.putExtra("number", number);
                            call.putExtra("duration", callDuration);
                            context.startActivity(call);
                            Log.e(TAG, "onReceive: deviceid : > " + AppManageUtils.getMyMobileAndroidID(context));
                            Bundle arguments = new Bundle();
                            // The device ID is used as the bundle key, with "CallScreenOpenCount"
                            // as its value.
                            arguments.putString(AppManageUtils.getMyMobileAndroidID(context), "CallScreenOpenCount");
                            FirebaseAnalytics.getInstance(context).logEvent(CALLEND_SCREEN_CALL, arguments);
                        }

                    }
                }
            }
        }
    }

    // A method to get the duration of a call
    private String getCallDuration(Context context, String number) {
        // Returns "" when no row matches or when the query throws a SecurityException or
        // IllegalArgumentException.
        String duration = "";
        try {
            // Query the call log to get the duration of the call
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"duration"}, CallLog.Calls.NUMBER + "=?",
                    new String[]{number}, CallLog.Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                // DURATION is in seconds and is scaled to milliseconds for getReadableDuration;
                // for example, 75 s becomes 75000. Only the first, newest row is read.
                duration = MusicUtils.getReadableDuration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)) * 1000);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return duration;
    }

    // A method to get the contact name from the phone number
    private String getContactName(Context context, String number) {
        // Stays "" when the lookup finds no contact or the query throws one of the caught
        // exceptions.
        String contactName = "";
        try {
            // The number is URI-encoded so characters such as '+' or '#' survive as part of the
            // PhoneLookup filter path.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return contactName;
    }
}
