package com.developer.icalldialer.others;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Finds the saved contact of a phone number through PhoneLookup.
 */
public class ContactLookup {

    /**
     * The display name of the first match, or null when the number is not saved.
     */
    public static String getContactName(Context context, String number) {
        String name = ContactUtils.searchDisplayName(context, number);
        return name == null || name.isEmpty() ? null : name;
    }

    /**
     * The contact id of the first match as a string, or null when the number is not saved or the
     * lookup fails.
     */
    public static String getContactId(Context context, String number) {
        try {
            Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (cursor == null) {
                return null;
            }
            String contactId = null;
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
            }
            cursor.close();
            return contactId;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
