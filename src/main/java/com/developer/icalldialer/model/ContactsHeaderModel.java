/*
 * Groups contact entries under one section heading: the heading text and its list of child models,
 * both set once in the constructor; the list is kept by reference, not copied.
 */
package com.developer.icalldialer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactsHeaderModel implements Serializable {
    protected String header;
    protected ArrayList<ContactsChildModel> childList;

    public ContactsHeaderModel(String title, ArrayList<ContactsChildModel> arrayList) {
        this.header = title;
        this.childList = arrayList;
    }

    public String getHeader() {
        return this.header;
    }

    public ArrayList<ContactsChildModel> getChildList() {
        return this.childList;
    }
}
