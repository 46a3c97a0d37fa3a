/*
 * Checks the call-ringtone screens against a content provider registered under the MediaStore
 * authority. Before each test, setUp registers MediaProvider and grants WRITE_SETTINGS, which the
 * use action needs to change the system ringtone. The first test picks the second internal
 * ringtone and applies it as the phone's ringtone. The second walks fake-call screen, ringtone
 * screen and music list, building each activity from the intent the previous one started, and
 * checks that only the fake-call preference changes.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.ChangeCallRingtoneActivity;
import com.developer.icalldialer.settings.activity.SelectCallRingtoneActivity;
import com.developer.icalldialer.settings.activity.SetFakeCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The ringtone list sets the phone's ringtone; from the fake-call screen, a song from the
 * music list becomes the fake call's ringtone and the phone's ringtone stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // From here on, MediaStore queries from the screens are answered by MediaProvider for this
        // test.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
    }

    @Test
    public void useSetsThePhoneRingtone() throws Exception {
        ChangeCallRingtoneActivity activity = Robolectric.buildActivity(ChangeCallRingtoneActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_ringtones);
        // The list is filled off the main thread; waitFor polls up to 200 times, 10 ms apart,
        // idling the main looper each time, and does not fail on timeout, so the count check below
        // catches a slow load.
        Screens.waitFor(() -> list.getAdapter() != null);
        // Two rows: Alpha and Beta from the internal-volume query.
        assertEquals(2, list.getAdapter().getItemCount());

        // Measuring and laying out at 1080x1920 creates the row views so getChildAt returns them;
        // it is repeated after the click because selecting a row rebinds it to show its use
        // button.
        Screens.layout(list);
        list.getChildAt(1).performClick();
        Screens.layout(list);
        list.getChildAt(1).findViewById(R.id.iv_use).performClick();

        // Row 1 is Beta with id 2, so the ringtone URI is the internal audio URI with 2 appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 2),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(app.getString(R.string.setringtonesuccessfully), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fakeCallTakesASongFromTheMusicList() {
        // Audio-read permission is granted only here, before the music list queries songs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        SetFakeCallActivity fakeCall = Robolectric.buildActivity(SetFakeCallActivity.class).setup().get();
        fakeCall.findViewById(R.id.ly_set_ringtone).performClick();
        Intent ringtones = shadowOf(fakeCall).getNextStartedActivity();
        // Each screen is built from the intent its predecessor started, so extras that mark the
        // fake-call flow carry through to the music list.
        ChangeCallRingtoneActivity change = Robolectric.buildActivity(ChangeCallRingtoneActivity.class, ringtones).setup().get();
        change.findViewById(R.id.iv_select_music_ringtone).performClick();
        Intent music = shadowOf(change).getNextStartedActivity();
        SelectCallRingtoneActivity select = Robolectric.buildActivity(SelectCallRingtoneActivity.class, music).setup().get();

        RecyclerView songs = select.findViewById(R.id.rv_songs);
        Screens.layout(songs);
        songs.getChildAt(0).performClick();
        Screens.layout(songs);
        songs.getChildAt(0).findViewById(R.id.iv_use).performClick();

        // The stored value is the DATA path of the one song row.
        assertEquals("/storage/emulated/0/Music/song.mp3", Constant.readString(app, Constant.KEY_FAKE_CALL_RINGTONE, ""));
        // Still null, so choosing a song for the fake call left the system ringtone alone.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertTrue(select.isFinishing());
    }

    /**
     * The media store: two system ringtones on the internal volume, one song for the music query.
     */
    public static class MediaProvider extends TestSupport.QueryOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the requested projection, so its columns match what the
            // screen reads; fields not requested are dropped.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A selection naming IS_MUSIC returns the song for any URI; otherwise only the
            // internal audio URI returns the two ringtones, and any other query gets an empty
            // cursor.
            if (selection != null && selection.contains(MediaStore.Audio.Media.IS_MUSIC)) {
                addRow(cursor, 7, "Song", "/storage/emulated/0/Music/song.mp3");
            } else if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                addRow(cursor, 1, "Alpha", null);
                addRow(cursor, 2, "Beta", null);
            }
            return cursor;
        }

        /**
         * Fills each cursor column by name from the map; a column with no entry gets null, and
         * title must be non-null for the lowercase key.
         */
        private static void addRow(MatrixCursor cursor, long id, String title, String data) {
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.Audio.Media._ID, id);
            row.put(MediaStore.Audio.Media.TITLE, title);
            row.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
            row.put(MediaStore.Audio.Media.DATA, data);
            // 180000 ms, three minutes, for every row.
            row.put(MediaStore.Audio.Media.DURATION, 180000L);
            row.put(MediaStore.Audio.Media.ALBUM_ID, 3L);
            Object[] values = new Object[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.get(cursor.getColumnName(i));
            }
            cursor.addRow(values);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/ogg";
        }
    }
}
