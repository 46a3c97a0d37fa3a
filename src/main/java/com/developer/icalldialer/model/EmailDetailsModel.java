/*
 * Holds one e-mail address with its type label, such as the "Home", "Work" or "Other" that
 * ContactUtils assigns; the constructor takes the type before the address.
 */
package com.developer.icalldialer.model;

import java.io.Serializable;

public class EmailDetailsModel implements Serializable {
    protected String mail;
    protected String type;

    public EmailDetailsModel(String type, String mail) {
        this.type = type;
        this.mail = mail;
    }

    public String getType() {
        return this.type;
    }

    public String getMail() {
        return this.mail;
    }
}
