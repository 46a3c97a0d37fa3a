/*
 * Network keys matched against the fallback key in showAdOnBannerFails.
 */
package com.developer.icalldialer.adsdata.model;

public enum AdType {
    g, gs, f, fs
}
