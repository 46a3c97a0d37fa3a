/*
 * Checks how ContactListObserver groups contacts into lettered sections in two ways: through the
 * static setAlphabetSectionedList on hand-made models, and through a full load from the fake
 * contacts provider, where the listener receives the sectioned contacts and the favourites. The
 * provider tests prepare the host, add contacts, start the observer on an activity, then settle so
 * the load finishes before checking.
 */
package com.developer.icalldialer.fetch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.ContactsHeaderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ContactListObserverTest {

    private static ContactsChildModel contact(String name) {
        ContactsChildModel c = new ContactsChildModel();
        c.setName(name);
        return c;
    }

    // "#" (names starting with a digit or with neither A-Z nor 0-9) comes once and first
    @Test
    public void sectionsHaveOneHashSectionFirst() {
        ArrayList<ContactsChildModel> all = new ArrayList<>();
        // Grouping ignores case, so Ann and alice share A. 7eleven, 24h and _x make three entries
        // under #, giving #3, A2, B1 and Z1.
        for (String n : new String[]{"bob", "7eleven", "Ann", "24h", "_x", "Zed", "alice"}) all.add(contact(n));
        ArrayList<ContactsHeaderModel> sections = ContactListObserver.setAlphabetSectionedList(all);
        List<String> headers = new ArrayList<>();
        // Each entry is the header plus its child count, such as A2, so order and size are checked
        // in one list.
        for (ContactsHeaderModel h : sections) headers.add(h.getHeader() + h.getChildList().size());
        assertEquals(List.of("#3", "A2", "B1", "Z1"), headers);
    }

    // loaded from the contacts provider as MainActivity loads it: the query's display-name order
    // within a letter, and names in other scripts under "#"
    @Test
    public void providerLoadKeepsNameOrderAndFilesOtherScriptsUnderHash() {
        DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Bob", 0, "5551111");
        FakePhoneProviders.addContact("Ben", 0, "5552222");
        // Émile starts with an accented letter and, as the assertion shows, is filed under #
        // together with the Devanagari name.
        FakePhoneProviders.addContact("Émile", 0, "5553333");
        FakePhoneProviders.addContact("राहुल", 0, "5554444");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<ContactsHeaderModel>> loaded = new AtomicReference<>();
        // Only the contacts list is kept, and the favourites passed alongside it are ignored here.
        new ContactListObserver(activity).startObserver((contacts, favourites) -> loaded.set(contacts));
        DialerTestHost.settle();
        List<String> sections = new ArrayList<>();
        for (ContactsHeaderModel h : loaded.get()) {
            StringBuilder line = new StringBuilder(h.getHeader());
            for (ContactsChildModel c : h.getChildList()) line.append(' ').append(c.getName());
            sections.add(line.toString());
        }
        assertEquals(List.of("# Émile राहुल", "B Ben Bob"), sections);
    }

    // the loaded lists reach the listener once, on the main thread, where the screens show them
    @Test
    public void providerLoadReportsOnceOnTheMainThread() {
        DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551111");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A thread-safe list is used because the callback could arrive on any thread. Recording
        // one entry per call means a second report would show up as a second value.
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        new ContactListObserver(activity).startObserver((contacts, favourites) -> onMainThread.add(Looper.myLooper() == Looper.getMainLooper()));
        DialerTestHost.settle();
        assertEquals(List.of(true), onMainThread);
    }
}
