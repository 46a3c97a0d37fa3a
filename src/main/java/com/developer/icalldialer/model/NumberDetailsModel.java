package com.developer.icalldialer.model;

import java.io.Serializable;

public class NumberDetailsModel implements Serializable {
    protected String number;
    protected String type;

    /**
     * The constructor takes the type label before the number, as EmailDetailsModel does.
     */
    public NumberDetailsModel(String type, String number) {
        this.type = type;
        this.number = number;
    }

    public String getType() {
        return this.type;
    }

    public String getNumber() {
        return this.number;
    }
}
