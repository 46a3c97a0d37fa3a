package com.developer.icalldialer.settings.model;

import android.graphics.drawable.Drawable;

/**
 * One keypad button style: the asset file it was read from and its drawable.
 */
public class KeypadButtonModel {
    protected String fileName;
    protected Drawable drawable;

    public KeypadButtonModel(String fileName, Drawable drawable) {
        this.fileName = fileName;
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return this.drawable;
    }
}
