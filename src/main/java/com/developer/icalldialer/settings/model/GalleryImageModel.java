/*
 * Carries one media item's metadata, filled in field by field through setters, with only the path
 * readable back; its natural order depends on addDate alone.
 */
package com.developer.icalldialer.settings.model;

/**
 * One gallery image. Images sort newest first by the date they were added.
 */
public class GalleryImageModel implements Comparable<GalleryImageModel> {
    protected String path;
    protected String name;
    protected String bucketName;
    protected String mimeType;
    protected long addDate;
    protected float latitude;
    protected float longitude;
    protected long size;
    protected int mediaType;

    public GalleryImageModel() {
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int compareTo(GalleryImageModel other) {
        // The operands are swapped to get descending order: this.addDate 200 against other.addDate
        // 100 gives Long.compare(100, 200) < 0, so this sorts first; equal dates compare as 0, and
        // Long.compare avoids the overflow a subtraction could hit.
        return Long.compare(other.addDate, this.addDate);
    }
}
