/*
 * Process-wide static store for keypad wallpaper choices: two URL strings that start empty, the
 * current PhotoModel and VideoArrayModel behind plain getters and setters (null until set), and a
 * relative endpoint name.
 */
package com.developer.icalldialer.settings.others;

import com.developer.icalldialer.settings.model.PhotoModel;
import com.developer.icalldialer.settings.model.VideoArrayModel;

public class KeypadWallpaperUtils {
    public static String photoWallpaperUrl = "";
    public static String videoWallpaperUrl = "";

    public static PhotoModel photoModel;
    public static VideoArrayModel videoArrayModel;

    public static PhotoModel getPhotoModel() {
        return photoModel;
    }

    public static void setPhotoModel(PhotoModel photoModel) {
        KeypadWallpaperUtils.photoModel = photoModel;
    }

    public static VideoArrayModel getVideoArrayModel() {
        return videoArrayModel;
    }

    public static void setVideoArrayModel(VideoArrayModel videoArrayModel) {
        KeypadWallpaperUtils.videoArrayModel = videoArrayModel;
    }

    /**
     * A bare script name with no scheme or host.
     */
    public static String baseEndPoint = "getAllImages.php";
}
