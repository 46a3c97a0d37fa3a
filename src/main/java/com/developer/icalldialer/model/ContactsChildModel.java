/*
 * Holds one contact as a serializable bean that is built empty and filled through its setters.
 * getNumber is the only getter that works out its value; every other getter returns the stored
 * field as it is. Because the class implements Serializable, the model types held in its detail
 * lists must be serializable too, or serializing a contact fails.
 */
package com.developer.icalldialer.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One contact. The contact list fills numbers, while the details lookup fills the typed number
 * and email lists, so either may be null.
 */
public class ContactsChildModel implements Serializable {
    protected String id;
    protected String name;
    protected String thumb;
    protected int isFavorite;
    protected String note;
    protected ArrayList<String> numbers;
    protected ArrayList<NumberDetailsModel> numberDetailModels;
    protected ArrayList<EmailDetailsModel> emailDetailModels;

    /**
     * Every field starts as null or 0, so getNumber returns null until one of the two number lists
     * is set.
     */
    public ContactsChildModel() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The first of numbers, else the first of the typed numbers, else null.
     */
    public String getNumber() {
        // An empty numbers list falls through to the typed list: numbers = [] with typed
        // [("Mobile", "555")] gives "555".
        if (this.numbers != null && !this.numbers.isEmpty()) {
            return this.numbers.get(0);
        }
        if (this.numberDetailModels != null && !this.numberDetailModels.isEmpty()) {
            // A typed entry whose number is null still returns null here and stops the search.
            return this.numberDetailModels.get(0).getNumber();
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes made through it change this contact.
     */
    public ArrayList<String> getNumbers() {
        return this.numbers;
    }

    public void setNumbers(ArrayList<String> numbers) {
        this.numbers = numbers;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIsFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<NumberDetailsModel> getNumberDetailModels() {
        return this.numberDetailModels;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setNumberDetailModels(ArrayList<NumberDetailsModel> numberDetailModels) {
        this.numberDetailModels = numberDetailModels;
    }

    public ArrayList<EmailDetailsModel> getEmailDetailModels() {
        return this.emailDetailModels;
    }

    public void setEmailDetailModels(ArrayList<EmailDetailsModel> emailDetailModels) {
        this.emailDetailModels = emailDetailModels;
    }
}
