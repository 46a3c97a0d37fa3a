/*
 * Collects GalleryImageModel objects under an album name: addAlbumsModel appends them one at a
 * time, and getGalleryImageModels returns the list object itself, so a caller that sorts or edits
 * it changes the album.
 */
package com.developer.icalldialer.settings.model;

import java.util.ArrayList;

/**
 * One album of the gallery picker. The image list starts empty and is never null.
 */
public class GalleryAlbumModel {
    protected String name;
    protected boolean checked;
    protected ArrayList<GalleryImageModel> galleryImageModels = new ArrayList<>();

    public GalleryAlbumModel() {
    }

    /**
     * Appends with no check, so duplicates and nulls are kept, in call order.
     */
    public void addAlbumsModel(GalleryImageModel galleryImageModel) {
        this.galleryImageModels.add(galleryImageModel);
    }

    public ArrayList<GalleryImageModel> getGalleryImageModels() {
        return this.galleryImageModels;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
