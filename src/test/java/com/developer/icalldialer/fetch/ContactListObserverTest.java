package com.developer.icalldialer.fetch;

import static org.junit.Assert.assertEquals;

import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.ContactsHeaderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactListObserverTest {

    private static ContactsChildModel contact(String name) {
        ContactsChildModel c = new ContactsChildModel();
        c.setName(name);
        return c;
    }

    // "#" (names starting with a digit) comes once and first; other first characters are left out
    @Test
    public void sectionsHaveOneHashSectionFirst() {
        ArrayList<ContactsChildModel> all = new ArrayList<>();
        for (String n : new String[]{"bob", "7eleven", "Ann", "24h", "_x", "Zed", "alice"}) all.add(contact(n));
        ArrayList<ContactsHeaderModel> sections = ContactListObserver.setAlphabetSectionedList(all);
        List<String> headers = new ArrayList<>();
        for (ContactsHeaderModel h : sections) headers.add(h.getHeader() + h.getChildList().size());
        assertEquals(List.of("#2", "A2", "B1", "Z1"), headers);
    }
}
