/*
 * Holds a name, a number and a thumb string that the constructor sets once; the class itself
 * offers only getters, no setters, for reading them back.
 */
package com.developer.icalldialer.settings.model;

public class BlockListModel {
    protected String name;
    protected String number;
    protected String thumb;

    public BlockListModel(String name, String number, String thumb) {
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

    public String getThumb() {
        return this.thumb;
    }
}
