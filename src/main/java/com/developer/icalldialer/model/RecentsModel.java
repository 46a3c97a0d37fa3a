/*
 * Holds one call log row as a serializable bean that is built empty and filled by setters. All
 * fields keep their default until set: id 0, the strings and date null, selected false. selected
 * is a flag that none of the other fields depend on.
 */
package com.developer.icalldialer.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One call log row. callType is the CallLog TYPE as text ("1" incoming, "2" outgoing, "3"
 * missed...), duration the seconds as text.
 */
public class RecentsModel implements Serializable {
    protected long id;
    protected String name;
    protected String number;
    protected String thumb;
    /**
     * Compare it as a string, for example "3".equals(getCallType()) for a missed call.
     */
    protected String callType;
    protected Date date;
    /**
     * A call of two minutes and five seconds is stored as "125" and must be parsed before any
     * arithmetic.
     */
    protected String duration;
    protected String lookupUri;
    protected boolean selected;

    public RecentsModel() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCallType() {
        return this.callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLookupUri(String lookupUri) {
        this.lookupUri = lookupUri;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
