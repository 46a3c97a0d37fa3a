package com.developer.icalldialer.others;

import android.content.Context;

import com.developer.icalldialer.mergeadd.Utils.PhoneBookUtils;

/**
 * Finds the saved contact of a phone number.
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
            // PhoneBookUtils answers "0" when nothing matches.
            String contactId = PhoneBookUtils.getContactId(context, number);
            return "0".equals(contactId) ? null : contactId;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
