package com.developer.icalldialer.fetch;

import io.reactivex.rxjava3.functions.Function;

public class ContactListFunction implements Function {
    public ContactListObserver contactListObserver;
    ContactListObserver.GetAllContactObserverListener getAllContactObserverListener;

    public ContactListFunction(ContactListObserver contactListObserver, ContactListObserver.GetAllContactObserverListener getAllContactObserverListener) {
        this.contactListObserver = contactListObserver;
        this.getAllContactObserverListener = getAllContactObserverListener;
    }

    /**
     * The item is ignored and the stored listener is passed on. loadContactList runs on the thread
     * flatMap runs on, which is the io scheduler under startObserver.
     */
    @Override
    public Object apply(Object items) {
        return contactListObserver.loadContactList(getAllContactObserverListener);
    }
}
