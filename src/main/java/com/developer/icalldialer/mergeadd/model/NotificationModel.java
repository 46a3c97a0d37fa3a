package com.developer.icalldialer.mergeadd.model;

import android.graphics.Bitmap;

/**
 * Title, text and large icon of the ongoing call notification.
 */
public class NotificationModel {
    public String titleName;
    public String desc;
    public Bitmap bitmap;
}
