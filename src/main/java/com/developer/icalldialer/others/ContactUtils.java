/*
 * Static helpers that act for an activity on the contacts provider, the telephony services and
 * other apps. Some only launch intents (SMS, mail, a messaging app, vCard sharing) and report
 * failure with a toast. Others query or change the contacts and blocked-number providers by
 * contact id, lookup key or phone number. getContactDetailsFromNumber joins the phone lookup with
 * the phone, e-mail and note tables into one ContactsChildModel. The subscription and
 * phone-account helpers give empty or null results when READ_PHONE_STATE is not granted, so
 * callers must handle those.
 */
package com.developer.icalldialer.others;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.developer.icalldialer.R;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.EmailDetailsModel;
import com.developer.icalldialer.model.NumberDetailsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactUtils {
    private static final String TAG = "ContactUtils";

    /**
     * A null or empty number shows the invalid-number toast; a failure to start the activity is
     * only printed, with no toast.
     */
    public static void openSMSApp(Activity activity, String number) {
        if (number != null) {
            if (!number.isEmpty()) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("sms:" + number)));
                } catch (Exception exep) {
                    exep.printStackTrace();
                }
                return;
            }
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.str_invalidphonenumber), Toast.LENGTH_SHORT).show();
    }

    /**
     * checkSelfPermission returns 0 for PERMISSION_GRANTED; without the permission an empty list
     * comes back, and no permission request is made.
     */
    public static List<SubscriptionInfo> getPhoneSimList(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            return ((SubscriptionManager) context.getSystemService("telephony_subscription_service")).getActiveSubscriptionInfoList();
        }
        return new ArrayList();
    }

    /**
     * True only when READ_PHONE_STATE is granted and the telecom service reports a default
     * outgoing account for the tel scheme.
     */
    public static boolean checkDefaultOutgoing(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
            // Only the scheme of the built URI is used: fromParts("tel", "text", null).getScheme()
            // is just "tel", so the "text" part has no effect.
            if (((TelecomManager) activity.getSystemService("telecom")).getDefaultOutgoingPhoneAccount(Uri.fromParts("tel", "text", null).getScheme()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as checkDefaultOutgoing, but returns the handle itself; null means either the
     * permission is missing or there is no default account.
     */
    public static PhoneAccountHandle getPhoneAccountHandle(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0 ? ((TelecomManager) activity.getSystemService("telecom")).getDefaultOutgoingPhoneAccount(Uri.fromParts("tel", "text", null).getScheme()) : null;
    }

    /**
     * Returns exactly what checkDefaultOutgoing returns, so it also needs a default outgoing
     * account, not just the permission.
     */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
            if (((TelecomManager) activity.getSystemService("telecom")).getDefaultOutgoingPhoneAccount(Uri.fromParts("tel", "text", null).getScheme()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a VIEW intent restricted to the single package set below, so no other app handles the
     * link; if nothing in that package resolves it, or the launch throws, the not-installed toast
     * is shown.
     */
    public static void openWhatsApp(Activity activity, String number) {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setPackage("com.whatsapp");
            // The number is appended as given, without URL encoding.
            String format = "https://api.whatsapp.com/send?phone=" + number;
            intent.setData(Uri.parse(format));
            if (intent.resolveActivity(packageManager) != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.whatsappisnotinstalled), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exep) {
            Toast.makeText(activity, activity.getResources().getString(R.string.whatsappisnotinstalled), Toast.LENGTH_SHORT).show();
            exep.printStackTrace();
        }
    }

    /**
     * Builds a mailto URI for the address and shows a chooser, with empty subject and body; only
     * ActivityNotFoundException is caught and turned into a toast.
     */
    public static void openMailApp(Activity activity, String email) {
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
            i.putExtra(Intent.EXTRA_SUBJECT, "");
            i.putExtra(Intent.EXTRA_TEXT, "");
            activity.startActivity(Intent.createChooser(i, activity.getResources().getString(R.string.send_email) + "..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getResources().getString(R.string.unabletosendmail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a contact _id to its lookup key; returns null when the cursor is null or no contact has
     * that id.
     */
    public static String getLookUpKey(Activity activity, String contactId) {
        Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"lookup"}, "_id = ?", new String[]{contactId}, null);
        String lookupKey = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
            }
            cursor.close();
        }
        return lookupKey;
    }

    /**
     * Returns the number of contacts deleted. A missing lookup key means no contact has that id,
     * so 0 comes back before the id is parsed or anything is deleted.
     */
    public static int deleteContact(Activity activity, String contactId) {
        String lookUpKey = getLookUpKey(activity, contactId);
        if (lookUpKey == null) {
            return 0;
        }
        Uri lookupUri = ContactsContract.Contacts.getLookupUri(Long.parseLong(contactId), lookUpKey);
        try {
            // First tries a plain delete by _id; if that removes nothing, or throws, it retries
            // through the lookup URI. The retry in the catch block is outside the try, so its own
            // exceptions reach the caller.
            int delete = activity.getContentResolver().delete(ContactsContract.Contacts.CONTENT_URI, "_id = ?", new String[]{contactId});
            if (delete == 0) {
                return activity.getContentResolver().delete(lookupUri, null, null);
            }
            return delete;
        } catch (Exception e) {
            e.printStackTrace();
            return activity.getContentResolver().delete(lookupUri, null, null);
        }
    }

    /**
     * The vCard URI is CONTENT_VCARD_URI with the lookup key appended; the send intent is started
     * directly, without a chooser.
     */
    public static void shareContact(Activity activity, String lookupKey) {
        Uri vcardUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/x-vcard");
        intent.putExtra(Intent.EXTRA_STREAM, vcardUri);
        activity.startActivity(intent);
    }

    /**
     * Writes the starred flag (1 marks a favorite, 0 clears it) on the contact row whose _id
     * matches; the count of updated rows is discarded.
     */
    public static void addRemoveFavoriteById(Activity activity, String contactId, int starred) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("starred", Integer.valueOf(starred));
        activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contentValues, "_id= ?", new String[]{contactId});
    }

    /**
     * On API 30 and above the Bundle-based delete overload is used with null extras, and older
     * levels use the where/selectionArgs overload with nulls; either way every row the URI
     * addresses is removed and the count is returned.
     */
    public static int deleteContact(Activity activity, Uri uri) {
        if (Build.VERSION.SDK_INT >= 30) {
            return activity.getContentResolver().delete(uri, null);
        }
        return activity.getContentResolver().delete(uri, null, null);
    }

    /**
     * Returns the display name of the first phone-lookup match, or "" when nothing matches or any
     * exception occurs, including one from a null cursor.
     */
    public static String searchDisplayName(Context context, String number) {
        try {
            Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{"_id", "number", "display_name"}, null, null, null);
            if (cursor.moveToFirst()) {
                // Index 2 is display_name, the third column of the projection above.
                String string = cursor.getString(2);
                cursor.close();
                return string;
            }
            cursor.close();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the photo URI string of the first contact matching the number; no match, a null
     * cursor, a contact without a photo and any exception all give "". The finally block closes
     * the cursor on every path.
     */
    public static String searchProfilenew(Context context, String number) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"_id", "number", "photo_uri"}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            String string = cursor.getString(2);
            return string != null ? string : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same query as searchProfilenew, but a matched contact without a photo returns null rather
     * than ""; only the no-match and exception paths return "".
     */
    public static String searchProfile(Context context, String number) {
        try {
            Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{"_id", "number", "photo_uri"}, null, null, null);
            if (cursor.moveToFirst()) {
                String string = cursor.getString(2);
                cursor.close();
                return string;
            }
            cursor.close();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null unless both READ_CONTACTS and WRITE_CONTACTS are granted; otherwise returns a
     * model that stays empty when the number matches nothing.
     */
    public static ContactsChildModel getContactDetailsFromNumber(Activity conuext, String number) {
        if (conuext.checkSelfPermission(Manifest.permission.READ_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED && conuext.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ContactsChildModel contactsChildModel = new ContactsChildModel();
            ArrayList<NumberDetailsModel> phlist;
            ArrayList<EmailDetailsModel> emaillist;
            ContentResolver cr = conuext.getContentResolver();
            Cursor cursor = cr.query(Uri
                            .withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                    Uri.encode(number)),
                    null, null, null, null);
            // The getCount check sends both a null cursor and an empty result to the logging
            // branch.
            if (cursor != null && cursor.getCount() > 0) {
                // Every lookup row overwrites the same model, so when several contacts match, the
                // last row's id, name, photo, star flag and lists win.
                while (cursor.moveToNext()) {
                    String name, id, thumb;
                    int isFavorite;
                    id = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID));
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    thumb = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
                    isFavorite = cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup.STARRED));
                    contactsChildModel.setId(id);
                    contactsChildModel.setName(name);
                    contactsChildModel.setThumb(thumb);
                    contactsChildModel.setIsFavorite(isFavorite);
                    // Phones, e-mails and the note are loaded only when the matched contact has a
                    // phone number; has_phone_number is read as a string and parsed to an int.
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor pCur;
                        pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        phlist = new ArrayList<>();
                        while (pCur.moveToNext()) {
                            int type;
                            String type_name, ph_no;
                            type_name = "Other";
                            type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            ph_no = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Types not listed here, and TYPE_COMPANY_MAIN, keep the label
                            // "Other". Example: rows mobile A, mobile B, home C give [Mobile A,
                            // Home C], and a company-main number and an unlisted type together
                            // yield one "Other" entry.
                            switch (type) {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                    type_name = "Home";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                    type_name = "Mobile";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                    type_name = "Work";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                    type_name = "Work Fax";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                    type_name = "Home Fax";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                                    type_name = "Pager";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                                    type_name = "Callback";
                                    break;
                            }
                            // keep only the first number of each type
                            boolean str_valid = true;
                            Iterator it = phlist.iterator();
                            while (it.hasNext()) {
                                if (((NumberDetailsModel) it.next()).getType().equals(type_name)) {
                                    str_valid = false;
                                    break;
                                }
                            }
                            if (str_valid) {
                                phlist.add(new NumberDetailsModel(type_name, ph_no));
                            }
                        }
                        pCur.close();
                        // An empty list is still set when the contact has no phone rows.
                        contactsChildModel.setNumberDetailModels(phlist);
                        pCur = cr.query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        emaillist = new ArrayList<>();
                        while (pCur.moveToNext()) {
                            int type;
                            String mail;
                            // DATA2 holds the e-mail type and DATA1 the address; unlike the phone
                            // numbers, every address is kept, even several of one type.
                            type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA2));
                            mail = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                            switch (type) {
                                case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                    emaillist.add(new EmailDetailsModel("Home", mail));
                                    break;
                                case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                    emaillist.add(new EmailDetailsModel("Work", mail));
                                    break;
                                default:
                                    emaillist.add(new EmailDetailsModel("Other", mail));
                            }

                        }
                        pCur.close();
                        contactsChildModel.setEmailDetailModels(emaillist);
                        // Selected by contact id and the note MIME type; only the first matching
                        // row's note is stored.
                        String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                        String[] noteWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
                        Cursor noteCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
                        if (noteCursor.moveToFirst()) {
                            contactsChildModel.setNote(noteCursor.getString(noteCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)));
                        }
                        noteCursor.close();
                    }
                }
                cursor.close();
            } else {
                // A null or empty lookup result is logged and the model is returned with no fields
                // set.
                Log.e(TAG, "cursor is null" );
                if (cursor != null) {
                    cursor.close();
                }
            }
            return contactsChildModel;
        } else {
            return null;
        }
    }

    /**
     * A null or blank number shows the invalid-number toast. Below API 24 nothing happens, and a
     * successful insert gives no feedback.
     */
    public static void addToBlocklist(Activity activity, String number) {
        if (number == null || number.trim().isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.str_invalidphonenumber), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("original_number", number);
            activity.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, contentValues);
        }
    }

    /**
     * Does nothing below API 24.
     */
    public static void removeFromBlockList(Activity activity, String number) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("original_number", number);
            ContentResolver contentResolver = activity.getContentResolver();
            // inserting returns the row uri of the (existing or new) entry, which is then deleted
            activity.getContentResolver().delete(contentResolver.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, contentValues), null, null);
        }
    }

    /**
     * Finds Data rows with the given display name and the video-call MIME type, ordered by name,
     * and returns the _ID of the first; 0 means no row. The value is a Data row id, not the
     * contact id.
     */
    public static int getContactIdForWhatsAppVideoCall(Context context, String displayName) {
        Cursor cursor1 = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=? and " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=?",
                new String[]{displayName, "vnd.android.cursor.item/vnd.com.whatsapp.video.call"},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // With getCount above 0, moveToFirst lands on a row before the column is read.
        if (cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            int rowId = cursor1.getInt(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            cursor1.close();
            return rowId;
        }
        cursor1.close();
        return 0;

    }

}
