/*
 * Forwards every change notification for whatever URI it is registered on to a listener, always
 * with the tag "recents". Because the Handler passed to super is null, onChange runs on the thread
 * that delivers the notification rather than being posted to a Handler.
 */
package com.developer.icalldialer.fetch;

import android.database.ContentObserver;

public class CallListChangeObserver extends ContentObserver {
    private final RecentsCallChangeListener recentsCallChangeListener;

    public CallListChangeObserver(CallListChangeObserver.RecentsCallChangeListener recentsCallChangestListener) {
        super(null);
        this.recentsCallChangeListener = recentsCallChangestListener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        recentsCallChangeListener.onChange("recents");
    }

    public interface RecentsCallChangeListener {
        void onChange(String type);
    }
}
