package com.developer.icalldialer.settings.model;

/**
 * One video wallpaper: the file names of its thumbnail and of the video.
 */
public class VideoModel {
    protected String thumb;
    protected String video;

    public VideoModel(String thumb, String video) {
        this.thumb = thumb;
        this.video = video;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getVideo() {
        return this.video;
    }
}
