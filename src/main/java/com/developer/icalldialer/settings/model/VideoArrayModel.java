package com.developer.icalldialer.settings.model;

import org.json.JSONArray;

/**
 * One video category of the catalogue: its "Thumb" and "Video" file name arrays, paired by index.
 */
public class VideoArrayModel {
    protected JSONArray thumb;
    protected JSONArray video;

    public VideoArrayModel() {
    }

    public JSONArray getThumb() {
        return this.thumb;
    }

    public void setThumb(JSONArray thumb) {
        this.thumb = thumb;
    }

    public JSONArray getVideo() {
        return this.video;
    }

    public void setVideo(JSONArray video) {
        this.video = video;
    }
}
