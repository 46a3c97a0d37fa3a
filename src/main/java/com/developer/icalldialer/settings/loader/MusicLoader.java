/*
 * Reads songs from MediaStore on the calling thread and maps each external audio row to a
 * MusicModel. The query keeps only rows flagged as music and sorts them by title.
 */
package com.developer.icalldialer.settings.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.developer.icalldialer.settings.model.MusicModel;

import java.util.ArrayList;

/**
 * Reads the device's music from MediaStore.
 */
public class MusicLoader {

    private static final String TAG = "MusicLoader";

    /**
     * Every external audio row marked as music, sorted by title. An empty list when there is none
     * or the query fails.
     */
    public static ArrayList<MusicModel> getAllSongs(Context context) {
        ArrayList<MusicModel> songsList = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID
        };
        // IS_MUSIC is 0 for non-music audio, so "!= 0" keeps every row flagged as music.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != ?";
        String[] selectionArgs = {"0"};
        try {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    MediaStore.Audio.Media.TITLE + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicModel musicModel = new MusicModel();
                    // getColumnIndexOrThrow throws when a column is missing; the catch below then
                    // returns the songs collected so far.
                    musicModel.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    musicModel.data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    // MediaStore gives the duration in milliseconds, so a three-minute track reads
                    // 180000.
                    musicModel.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    musicModel.albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    songsList.add(musicModel);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Only the message is logged, so the stack trace is lost.
            Log.e(TAG, "getAllSongs: " + e.getMessage());
        }
        return songsList;
    }
}
