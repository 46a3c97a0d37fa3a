package com.developer.icalldialer.mergeadd.view;

import android.graphics.Bitmap;

import com.developer.icalldialer.widget.FavoriteCallWidget;

public class ImageCache {

    /**
     * Crops the bitmap to a circle; the favourites widget has the routine.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        return FavoriteCallWidget.getCircularBitmap(bitmap);
    }
}
