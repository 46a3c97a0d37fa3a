package com.developer.icalldialer.settings.model;

import org.json.JSONArray;

/**
 * The keypad wallpaper catalogue: the "Wallpaper" array of file names.
 */
public class PhotoModel {
    protected JSONArray wallPaper;

    public PhotoModel() {
    }

    public JSONArray getWallPaper() {
        return this.wallPaper;
    }

    public void setWallPaper(JSONArray wallPaper) {
        this.wallPaper = wallPaper;
    }
}
