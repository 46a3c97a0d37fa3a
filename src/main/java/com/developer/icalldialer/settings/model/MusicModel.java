package com.developer.icalldialer.settings.model;

/**
 * One song from the device's music. data is the file path, duration in milliseconds.
 */
public class MusicModel {
    public String title;
    public String data;
    public long duration;
    public long albumId;
}
