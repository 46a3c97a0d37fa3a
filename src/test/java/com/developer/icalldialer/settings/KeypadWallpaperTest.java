/*
 * Tests the keypad wallpaper screens, both against the stub server and with an injected photo
 * catalogue. It covers downloading a catalogue row into the preview, the default row clearing the
 * stored wallpaper, and row mapping when an ad spacing is set. Applying a blurred PNG and backing
 * out without setting are checked on the preview screen. A gallery pick through a fake MediaStore
 * provider is followed into the preview. bluePng and openPreview build the preview's input, and
 * cachedCatalogue fills the static photo model so that no network call is needed.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.GalleryActivity;
import com.developer.icalldialer.settings.activity.SelectKeypadWallpaperActivity;
import com.developer.icalldialer.settings.activity.ShowWallpaperPreviewActivity;
import com.developer.icalldialer.settings.model.PhotoModel;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Settings → Keypad wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class KeypadWallpaperTest {

    /**
     * Set once per class from the stub server; "photo/" is appended to it for the catalogue URL.
     */
    private static String server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServerProcess.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServerProcess.stop();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void catalogueRowIsDownloadedAndOpensThePreview() throws Exception {
        // Must be set before the activity is built, since the catalogue is fetched during setup.
        KeypadWallpaperUtils.photoWallpaperUrl = server + "photo/";
        SelectKeypadWallpaperActivity activity = Robolectric.buildActivity(SelectKeypadWallpaperActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_keypad_wallpaper);
        // "Default" + the six files of stubs/server/media/photo/Wallpaper.
        assertTrue(TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7, 30));
        // Rows 1-4 are free downloads, later rows are locked behind a rewarded video.
        assertEquals(View.VISIBLE, TestSupport.row(rv, 4).findViewById(R.id.iv_download).getVisibility());
        // Row 4 still shows a download icon while row 5 shows watch-video, so the lock starts at
        // row 5.
        assertEquals(View.VISIBLE, TestSupport.row(rv, 5).findViewById(R.id.iv_watch_video).getVisibility());

        // Row 1 is photo_01.png, the first file after the Default tile.
        TestSupport.row(rv, 1).performClick();
        // The limit of 40 allows for the file download that happens before the preview starts.
        Intent next = TestSupport.nextStarted(activity, 40);

        // The file is saved in the "Wallpaper" folder under the app's external Downloads
        // directory, keeping its catalogue name.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Wallpaper/photo_01.png");
        assertTrue(file.length() > 0);
        assertEquals(ShowWallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), next.getStringExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH));
        assertEquals("photo_01.png", next.getStringExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD));
    }

    @Test
    public void defaultRowClearsTheKeypadWallpaper() throws Exception {
        cachedCatalogue();
        // Non-default values are seeded so that the reset done by the Default row is visible.
        Constant.writeString(app, Constant.KEY_KEYPAD_WALLPAPER_PATH, "/some/wallpaper.png");
        Constant.writeBoolean(app, Constant.KEY_BLUR_ENABLE, true);
        SelectKeypadWallpaperActivity activity = Robolectric.buildActivity(SelectKeypadWallpaperActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_keypad_wallpaper);

        TestSupport.row(rv, 0).performClick();

        // The path is written as an empty string rather than removed, otherwise the null default
        // would be returned here.
        assertEquals("", Constant.readString(app, Constant.KEY_KEYPAD_WALLPAPER_PATH, null));
        // The read defaults to true, so a false result proves that false was actually written.
        assertFalse(Constant.readBoolean(app, Constant.KEY_BLUR_ENABLE, true));
        assertEquals("default", Constant.readString(app, Constant.KEY_WALLPAPER_FILE_NAME_ADD, null));
        // Choosing Default closes the list directly instead of opening a preview.
        assertTrue(activity.isFinishing());
    }

    // the grid has no ad rows: with an ad spacing set, row 1 is still the first wallpaper, not the default tile
    @Test
    public void adSpacingKeepsEachRowOnItsWallpaper() {
        cachedCatalogue();
        SelectKeypadWallpaperActivity activity = Robolectric.buildActivity(SelectKeypadWallpaperActivity.class).setup().get();
        activity.nativeAdListPos = 1;
        // A two-item list with Default at 0 means that row 1 must show the downloadable file and
        // not the Default tile.
        activity.setVideoAdapter(new ArrayList<>(Arrays.asList("Default", "photo_01.png")));
        View row = TestSupport.row(activity.findViewById(R.id.rv_keypad_wallpaper), 1);
        assertEquals(View.GONE, row.findViewById(R.id.ly_default).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void previewAppliesTheWallpaperBlurred() throws Exception {
        File png = bluePng();
        ShowWallpaperPreviewActivity activity = openPreview(png);

        activity.findViewById(R.id.ly_blur_wallpaper).performClick();
        // Gives the blur toggle a looper pass before set is tapped.
        TestSupport.idleFor(1);
        activity.findViewById(R.id.tv_set_keypad_style).performClick();

        assertEquals(png.getAbsolutePath(), Constant.readString(app, Constant.KEY_KEYPAD_WALLPAPER_PATH, null));
        assertTrue(Constant.readBoolean(app, Constant.KEY_BLUR_ENABLE, false));
        // The stored file name is the "mine.png" extra from openPreview, not a name derived from
        // the path.
        assertEquals("mine.png", Constant.readString(app, Constant.KEY_WALLPAPER_FILE_NAME_ADD, null));
        assertEquals(app.getString(R.string.str_wallpaperset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blurOffInThePreviewOfTheAppliedWallpaperIsNotSavedWithoutSet() throws Exception {
        File png = bluePng();
        // The applied state matches the previewed file with blur on, so the preview opens on the
        // wallpaper already in use.
        Constant.writeString(app, Constant.KEY_KEYPAD_WALLPAPER_PATH, png.getAbsolutePath());
        Constant.writeBoolean(app, Constant.KEY_BLUR_ENABLE, true);
        Constant.writeString(app, Constant.KEY_WALLPAPER_FILE_NAME_ADD, "mine.png");
        ShowWallpaperPreviewActivity activity = openPreview(png);
        TestSupport.idleFor(1);

        // Blur is toggled off and the screen is left with back, without tapping set.
        activity.findViewById(R.id.ly_blur_wallpaper).performClick();
        activity.findViewById(R.id.iv_back).performClick();
        TestSupport.idleFor(1);

        // The stored blur flag is still true, so the toggle is not saved until set is tapped.
        assertTrue(Constant.readBoolean(app, Constant.KEY_BLUR_ENABLE, false));
    }

    @Test
    public void galleryPickOpensTheKeypadPreview() throws Exception {
        cachedCatalogue();
        // Registering under the "media" authority, MediaStore's authority, routes the gallery's
        // image queries to FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Granting the permission up front lets the gallery query images without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The tag KEYPAD_WALLPAPER makes the gallery hand the picked image to the keypad wallpaper
        // preview, as asserted below.
        Constant.writeString(app, Constant.KEY_WALLPAPER_TAG, Constant.KEYPAD_WALLPAPER);
        SelectKeypadWallpaperActivity list = Robolectric.buildActivity(SelectKeypadWallpaperActivity.class).setup().get();

        list.findViewById(R.id.iv_gallery).performClick();
        Intent toGallery = TestSupport.nextStarted(list, 5);
        assertEquals(GalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        RecyclerView rv = gallery.findViewById(R.id.rv_album_images);
        TestSupport.idleUntil(() -> rv.getAdapter() != null, 5);
        TestSupport.row(rv, 0).performClick();
        Intent toPreview = TestSupport.nextStarted(gallery, 5);

        assertNotNull(toPreview);
        assertEquals(ShowWallpaperPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        // Both the path and the name come from the single row that FakeMediaStore returns.
        assertEquals("/sdcard/DCIM/Camera/IMG_1.jpg", toPreview.getStringExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH));
        assertEquals("IMG_1.jpg", toPreview.getStringExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD));
    }

    /**
     * Writes a 40×60 solid blue PNG named mine.png into the cache directory, the same name that
     * openPreview passes; PNG is lossless, so the quality value of 100 is ignored.
     */
    private File bluePng() throws Exception {
        File png = new File(app.getCacheDir(), "mine.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * Opens the preview the way a picker would, passing the file path and the display name
     * "mine.png" as extras.
     */
    private ShowWallpaperPreviewActivity openPreview(File png) {
        Intent intent = new Intent(app, ShowWallpaperPreviewActivity.class)
                .putExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH, png.getAbsolutePath())
                .putExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD, "mine.png");
        return Robolectric.buildActivity(ShowWallpaperPreviewActivity.class, intent).setup().get();
    }

    /**
     * Puts one remote photo into the static model so the keypad list can be built without the stub
     * server.
     */
    private static void cachedCatalogue() {
        PhotoModel model = new PhotoModel();
        model.setWallPaper(new JSONArray().put("photo_01.png"));
        KeypadWallpaperUtils.setPhotoModel(model);
    }

    /** MediaStore images: one camera picture, rows in the order of the projection asked for. */
    public static class FakeMediaStore extends TestSupport.QueryOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection as its columns, and addRow requires exactly
            // eight values, so the gallery's projection must list eight columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/IMG_1.jpg", "Camera", "image/jpeg", 1700000000L, 0f, 0f, 1234L, "IMG_1.jpg"});
            return cursor;
        }
    }
}
