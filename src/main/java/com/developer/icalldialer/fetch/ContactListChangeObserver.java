/*
 * Forwards every change notification for whatever URI it is registered on to a listener, always
 * with the tag "contacts". The null Handler means onChange runs on the delivering thread instead
 * of being posted to a Handler.
 */
package com.developer.icalldialer.fetch;

import android.database.ContentObserver;

public class ContactListChangeObserver extends ContentObserver {
    private final ContactChangeListener contactChangeListener;

    public ContactListChangeObserver(ContactChangeListener contactChangeListener) {
        super(null);
        this.contactChangeListener = contactChangeListener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        contactChangeListener.onChange("contacts");
    }

    public interface ContactChangeListener {
        void onChange(String s);
    }
}
