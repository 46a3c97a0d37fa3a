/*
 * Wraps telecom and contacts queries. It checks for a default outgoing tel account, which needs
 * READ_PHONE_STATE, and looks up a phone number through ContactsContract.PhoneLookup to get a
 * contact id, photo URI or display name. getVideoCallID instead scans the Data table for a named
 * contact's row of a given MIME type. DialogUtils calls getDisplayImage and searchDisplayName from
 * worker threads, so there these lookups run off the UI thread.
 */
package com.developer.icalldialer.mergeadd.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

public class PhoneBookUtils {

    /**
     * Returns null when READ_PHONE_STATE is not granted. The Uri is built only to take its scheme,
     * "tel", which selects the default outgoing account for ordinary phone calls. Null also comes
     * back when no default is set.
     */
    public static PhoneAccountHandle getDefaultPhoneAccount(Activity activity)
    {
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return null;
        final TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        final Uri uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, "text", null);
        return telecomManager.getDefaultOutgoingPhoneAccount(uri.getScheme());
    }

    /**
     * Same lookup as getDefaultPhoneAccount, reduced to whether a default account exists; a
     * missing permission yields false.
     */
    public static boolean isPhoneAccountAvailable(Activity activity)
    {
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return false;
        final TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        final Uri uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, "text", null);
        PhoneAccountHandle phoneAccountHandle = telecomManager.getDefaultOutgoingPhoneAccount(uri.getScheme());
        return phoneAccountHandle != null;
    }

    /**
     * Context overload of the check above with identical logic, for callers without an Activity.
     */
    public static boolean isPhoneAccountAvailable(Context context)
    {
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return false;
        final TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        final Uri uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, "text", null);
        PhoneAccountHandle phoneAccountHandle = telecomManager.getDefaultOutgoingPhoneAccount(uri.getScheme());
        return phoneAccountHandle != null;
    }

    /**
     * Returns the _ID of the first PhoneLookup match, read from column 0 per the projection order,
     * or "0" when no contact matches. Uri.encode keeps characters such as + or # in the number
     * from being read as URI syntax.
     */
    public static String getContactId(Context context,String phoneNumber)
    {
        String contactId = phoneNumber;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[] {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };
        try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)){
            if (cursor.moveToFirst())
                contactId = cursor.getString(0);
            else
                contactId = "0";
        }
        return contactId;
    }
    public static String getDisplayImage(Activity activity, String phoneNumber) {
        String image_uri = null;
        // A null or blank number returns null without querying the provider.
        if (phoneNumber != null && !phoneNumber.trim().isEmpty()) {
            ContentResolver contentResolver = activity.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[] {
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.PHOTO_URI
            };

            try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)) {
                if (cursor.moveToFirst()) {
                    // Column 2 is PHOTO_URI per the projection; it is null for a matched contact
                    // that has no photo.
                    image_uri = cursor.getString(2);
                } else {
                    image_uri = null;
                }
            }

        } else {
            image_uri = null;
        }
        return image_uri;
    }
    /**
     * Queries every Data row whose display name equals displayName, with all columns. Returns the
     * _ID of the first row whose MIMETYPE equals videoCallMimeType, or null when none does. The id
     * is a Data row id, not a contact id.
     */
    public static Long getVideoCallID(String displayName, String videoCallMimeType, Context context) {
        Long videoCallId = null;
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        Cursor c = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.DISPLAY_NAME + " = ?", new String[] {displayName}, ContactsContract.Data.DISPLAY_NAME);
        while (c.moveToNext()) {
            Long id = c.getLong(c.getColumnIndex(ContactsContract.Data._ID));
            String name = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            String mimetype1 = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
            if (name.equals(displayName)) {
                if (mimetype1.equals(videoCallMimeType)) {
                    videoCallId = id;
                    break;
                }
            }
        }
        c.close();
        return videoCallId;
    }
    /**
     * Returns DISPLAY_NAME, column 2 of the projection, for the first match, or null when nothing
     * matches. Any exception, such as a SecurityException when contacts permission is missing, is
     * caught and also yields null.
     */
    public static String searchDisplayName(Activity activity, String phoneNo) {
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNo));
            String[] projection = new String[] {
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME
            };

            try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)){
                if (cursor.moveToFirst()) {
                    return cursor.getString(2);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Context overload with the same lookup and the same null results as the Activity version.
     */
    public static String searchDisplayName(Context context, String phoneNo) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNo));
            String[] projection = new String[] {
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME
            };

            try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)){
                if (cursor.moveToFirst()) {
                    return cursor.getString(2);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
