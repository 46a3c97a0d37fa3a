/*
 * Template size names, compared by name in setFacebookNativeOnView to choose a layout.
 */
package com.developer.icalldialer.adsdata.model;

public enum AdSize {
    BIG, MEDIUM,SMALL,FULL
}
