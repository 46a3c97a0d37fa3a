package com.developer.icalldialer.custom_view;

/**
 * How ScalableVideoView fits the video into the view. NONE stretches the video to the view's
 * size; CENTER_CROP keeps its aspect ratio, fills the view and cuts off what overflows.
 */
public enum ScalableType {
    NONE,
    CENTER_CROP
}
