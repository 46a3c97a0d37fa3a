/*
 * Reads every row of the MediaStore external image table, sorted by display name descending, into
 * one image model per row. Each image goes into an "All Images" album that is marked checked and
 * returned first. Each image also goes into a per-bucket album kept in a map keyed by bucket name.
 * getAllGalleryImages must set the activity field before scanGalleryImage runs, because the scan
 * reads its content resolver from that field.
 */
package com.developer.icalldialer.settings.others;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.developer.icalldialer.settings.model.GalleryAlbumModel;
import com.developer.icalldialer.settings.model.GalleryImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GalleryImageFetcher {

    private final static String TAG = "ImageFetcher";

    private final static String[] imagesProjection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME
    };
    protected Cursor cursor;
    private Activity activity;

    /**
     * Example: images A and B in bucket "Camera" and C with a null bucket give three albums: All
     * Images (A, B, C), then "Camera" (A, B) and "No Name" (C), in HashMap iteration order, which
     * is not fixed.
     */
    public ArrayList<GalleryAlbumModel> getAllGalleryImages(Activity activity1) {
        activity = activity1;
        ArrayList<GalleryAlbumModel> albumsModels = new ArrayList<>();
        HashMap<String, Object> albumMap = new HashMap<>();


        //to add a album so we can show all pictures
        GalleryAlbumModel allAlbumsModel = new GalleryAlbumModel();
        allAlbumsModel.setChecked(true);
        allAlbumsModel.setName("All Images");
        scanGalleryImage(albumMap, allAlbumsModel);

        albumsModels.add(allAlbumsModel);

        //to show albums model
        if (albumsModels.size() > 0) {
            for (Map.Entry<String, Object> entry : albumMap.entrySet()) {
                GalleryAlbumModel albumsModel = (GalleryAlbumModel) entry.getValue();

                // Each per-bucket list is sorted by GalleryImageModel's natural ordering; the "All
                // Images" list is not sorted again and keeps the cursor order.
                Collections.sort(albumsModel.getGalleryImageModels());

                albumsModels.add(albumsModel);
            }
        }
        return albumsModels;
    }

    private void scanGalleryImage(HashMap<String, Object> albumMap, GalleryAlbumModel allAlbumsModel) {
        try {
            // No selection is given, so every row the resolver returns is scanned.
            cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagesProjection, null, null,
                    MediaStore.Images.Media.DISPLAY_NAME + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GalleryImageModel galleryImageModel = new GalleryImageModel();

                    // Column indices follow imagesProjection order: 0 DATA, 1 BUCKET_DISPLAY_NAME,
                    // 2 MIME_TYPE, 3 DATE_ADDED, 4 LATITUDE, 5 LONGITUDE, 6 SIZE, 7 DISPLAY_NAME.
                    String path = cursor.getString(0);
                    String bucketName = cursor.getString(1);
                    String mimeType = cursor.getString(2);
                    String name = cursor.getString(7);
                    long addDate = cursor.getLong(3);
                    float latitude = cursor.getFloat(4);
                    float longitude = cursor.getFloat(5);
                    long size = cursor.getLong(6);

                    galleryImageModel.setMediaType(1);
                    galleryImageModel.setPath(path != null ? path : "");
                    galleryImageModel.setBucketName(bucketName != null ? bucketName : "No Name");
                    galleryImageModel.setMimeType(mimeType);
                    galleryImageModel.setAddDate(addDate);
                    galleryImageModel.setLatitude(latitude);
                    galleryImageModel.setLongitude(longitude);
                    galleryImageModel.setSize(size);
                    galleryImageModel.setName(name);

                    //For All Album
                    allAlbumsModel.addAlbumsModel(galleryImageModel);

                    //For Separate Album
                    GalleryAlbumModel albumsModel = (GalleryAlbumModel) albumMap.get(bucketName != null ? bucketName : "No Name");
                    if (albumsModel != null) {
                        albumsModel.addAlbumsModel(galleryImageModel);
                    } else {
                        albumsModel = new GalleryAlbumModel();
                        albumsModel.setName(bucketName != null ? bucketName : "No Name");
                        albumsModel.addAlbumsModel(galleryImageModel);
                        albumMap.put(bucketName != null ? bucketName : "No Name", albumsModel);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are only logged; albums filled from rows read before the error are still
            // returned by getAllGalleryImages.
            Log.e(TAG, "scanImageFile: " + e.getMessage());
        }
    }
}
