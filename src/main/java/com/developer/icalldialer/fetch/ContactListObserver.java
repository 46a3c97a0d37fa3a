/*
 * Loads phone-number rows from the contacts provider, merges them into one model per contact,
 * collects starred contacts, and groups all contacts into alphabet sections. startObserver runs
 * loadContactList on the io scheduler through ContactListFunction in flatMap. The load writes the
 * static contactsList and the instance's favContactsList, then returns an empty Observable. The
 * stream's onComplete, on the main thread, passes both lists to the listener. Without
 * READ_CONTACTS the load changes nothing, so the listener receives whatever the lists held before.
 */
package com.developer.icalldialer.fetch;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.ContactsHeaderModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContactListObserver {
    private static final String TAG = "ContactListObserver";
    public static String number = "0123456789";
    /**
     * Fixes the order of the section headers; "#" comes first and collects digits and every
     * initial outside A–Z.
     */
    public static String[] alphabet = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * This list is static, so every instance shares it; a load that finds rows replaces it with a
     * new list rather than clearing it.
     */
    public static ArrayList<ContactsHeaderModel> contactsList = new ArrayList();
    /**
     * Holds the same objects that appear inside the sections, not copies.
     */
    public ArrayList<ContactsChildModel> favContactsList = new ArrayList<>();
    private final Activity activity;

    public ContactListObserver(Activity activity) {
        this.activity = activity;
    }

    public ObservableSource loadContactList(GetAllContactObserverListener getAllContactObserverListener1) {
        // If permission is missing, nothing is cleared or queried, and only the empty source is
        // returned.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Keyed by CONTACT_ID, so several phone rows for one contact merge into one model,
                // in first-seen order. For example, id "5" appearing with two numbers becomes one
                // child whose numbers are [n1, n2].
                Map<String, ContactsChildModel> contactsChildModelMap = new LinkedHashMap<>();
                ArrayList<ContactsChildModel> contactsChildModelArrayList = new ArrayList<>();
                favContactsList.clear();
                String[] projection = {
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                        ContactsContract.CommonDataKinds.Phone.STARRED
                };
                // Restricts Data rows to the phone MIME type, so each row carries one phone
                // number.
                String selection = ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ?";
                String[] selectionArgs = {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
                String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";

                Cursor contactCursor = activity.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                );

                if (contactCursor != null && contactCursor.getCount() > 0) {
                    while (contactCursor.moveToNext()) {
                        String id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // This local variable shadows the static field of the same name for the
                        // rest of the loop body.
                        String number = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String thumb = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                        int isStarred = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));

                        // Rows missing either a name or a number are skipped entirely.
                        if (name != null && number != null) {
                            ContactsChildModel contactChildModel;
                            // For a repeat id only the number is appended; the name, thumb and
                            // favorite flag come from the contact's first row.
                            if (contactsChildModelMap.containsKey(id)) {
                                contactChildModel = contactsChildModelMap.get(id);
                                contactChildModel.getNumbers().add(number);
                            } else {
                                contactChildModel = new ContactsChildModel();
                                contactChildModel.setId(id);
                                contactChildModel.setName(name);
                                contactChildModel.setThumb(thumb);
                                contactChildModel.setNumbers(new ArrayList<>(Collections.singletonList(number)));
                                contactChildModel.setIsFavorite(isStarred);
                                contactsChildModelMap.put(id, contactChildModel);
                            }

                            // The map returns the same object for each of a contact's rows, so
                            // this check keeps a starred contact with several numbers from being
                            // added once per number.
                            if (isStarred == 1 && !favContactsList.contains(contactChildModel)) {
                                favContactsList.add(contactChildModel);
                            }
                        }
                    }


                    contactCursor.close();

                    // The map keeps insertion order, so the display-name sort from the query is
                    // carried into this list.
                    contactsChildModelArrayList.addAll(contactsChildModelMap.values());
                    ArrayList<ContactsChildModel> finalContactList = contactsChildModelArrayList;
                    // Replaces the shared static list; every other instance sees the new sections
                    // from here on.
                    contactsList = setAlphabetSectionedList(finalContactList);
                    // startObserver's onComplete passes these lists on the main thread.
                } else {
                    // This also logs when the cursor is non-null but empty. On that path
                    // favContactsList has already been cleared, while contactsList keeps its
                    // previous sections.
                    Log.e(TAG, "cursor is null");
                    if (contactCursor != null) {
                        contactCursor.close();
                    }
                }
            } catch (Exception e) {
                // The exception is logged and the load ends; both lists keep whatever state they
                // had reached.
                Log.e(TAG, "onCreate: " + e.getMessage());
            }
        }
        // An empty source, so flatMap emits nothing and startObserver's onComplete fires.
        return Observable.fromIterable(new ArrayList<>());
    }

    /**
     * Groups contacts by the uppercased first character: "alice" goes under "A", "7eleven" under
     * "#", and so do "Émile" or "_x". Sections follow the order of alphabet, and within a
     * section the input order is kept. Null or empty input returns an empty list, and an exception
     * returns what was built so far.
     */
    public static ArrayList<ContactsHeaderModel> setAlphabetSectionedList(ArrayList<ContactsChildModel> allContacts) {
        ArrayList<ContactsHeaderModel> shavedList = new ArrayList<>();
        Map<String, ArrayList<ContactsChildModel>> tempMap = new HashMap<>();

        try {
            if (allContacts != null && allContacts.size() > 0) {
                for (ContactsChildModel contact : allContacts) {
                    String contactName = contact.getName();
                    if (contactName != null && !contactName.isEmpty()) {
                        // toUpperCase uses the default locale; under a Turkish locale, for
                        // example, "i" becomes "İ" and the contact lands under "#".
                        String firstChar = contactName.substring(0, 1).toUpperCase();
                        String key = "#";
                        if (firstChar.matches("[0-9]")) {
                            key = "#";
                        } else if (firstChar.matches("[A-Z]")) {
                            key = firstChar;
                        }
                        if (!tempMap.containsKey(key)) {
                            tempMap.put(key, new ArrayList<>());
                        }
                        tempMap.get(key).add(contact);
                    }
                }

                // Walking alphabet instead of the HashMap's keys gives a fixed section order,
                // because HashMap iteration order is undefined.
                for (String key : alphabet) {
                    if (tempMap.containsKey(key)) {
                        shavedList.add(new ContactsHeaderModel(key, tempMap.get(key)));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setAlphabetSectionedList: " + e.getMessage());
        }
        return shavedList;
    }

    public void startObserver(GetAllContactObserverListener getAllContactObserverListener1) {
        // The "" item only triggers one flatMap call, which the io scheduler runs off the main
        // thread.
        Observable.just("")
                .flatMap(new ContactListFunction(ContactListObserver.this, getAllContactObserverListener1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // This runs on the main thread because of observeOn. It passes the current
                        // static list reference, which a later load may replace, and errors
                        // reaching onError are dropped without calling the listener.
                        getAllContactObserverListener1.onDone(contactsList, favContactsList);
                    }
                });
    }

    public interface GetAllContactObserverListener {
        void onDone(ArrayList<ContactsHeaderModel> contactList, ArrayList<ContactsChildModel> favoriteList);
    }
}
