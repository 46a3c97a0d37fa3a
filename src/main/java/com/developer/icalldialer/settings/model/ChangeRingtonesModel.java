/*
 * Pairs a title string with a Uri, both fixed by the constructor and read back through getters
 * only.
 */
package com.developer.icalldialer.settings.model;

import android.net.Uri;

public class ChangeRingtonesModel {
    protected String title;
    protected Uri uri;

    public ChangeRingtonesModel(String title, Uri uri) {
        this.title = title;
        this.uri = uri;
    }

    public String getTitle() {
        return this.title;
    }

    public Uri getUri() {
        return this.uri;
    }
}
