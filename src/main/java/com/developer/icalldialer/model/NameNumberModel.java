package com.developer.icalldialer.model;

import java.util.Objects;

/**
 * A name and number for the dialer suggestions. Two entries are equal when name and number match;
 * the thumb is left out, so a contact and a call log row for the same person count once.
 */
public class NameNumberModel {
    protected String name;
    protected String number;
    protected String thumb;

    public NameNumberModel(String name, String number, String thumb) {
        this.name = name;
        this.number = number;
        this.thumb = thumb;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NameNumberModel)) {
            return false;
        }
        NameNumberModel other = (NameNumberModel) o;
        return Objects.equals(this.name, other.name) && Objects.equals(this.number, other.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.number);
    }
}
