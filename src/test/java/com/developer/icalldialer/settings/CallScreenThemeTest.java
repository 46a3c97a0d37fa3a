/*
 * Tests the call screen theme picker against a stub HTTP server that StubServerProcess starts once
 * for the class. One test points the video catalogue URL at the stub, switches category and taps a
 * video. It checks that the file was downloaded and the live preview was opened with its path. The
 * other test injects a photo catalogue, opens the photo tab and sets a bundled photo through the
 * preview. The catalogue URL and the photo model are static fields of KeypadWallpaperUtils, so
 * each test sets them before it builds the activity.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SelectCallScreenWallpaperActivity;
import com.developer.icalldialer.settings.activity.ShowCallscreenPreviewActivity;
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

/** Settings → Call screen theme (live videos by category, photos, apply). */
@RunWith(RobolectricTestRunner.class)
public class CallScreenThemeTest {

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
    public void videoOfAnotherCategoryIsDownloadedAndPreviewedLive() throws Exception {
        // Set before the activity is built because setup is when the screen loads its catalogue.
        KeypadWallpaperUtils.videoWallpaperUrl = server + "video/";
        SelectCallScreenWallpaperActivity activity = Robolectric.buildActivity(SelectCallScreenWallpaperActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rv_category);
        // "Default" + the two Abstracts videos of the stub catalogue.
        assertTrue(TestSupport.idleUntil(() -> grid(activity) != null && grid(activity).getAdapter() != null
                && grid(activity).getAdapter().getItemCount() == 3, 30));

        // Row 1 picks the second category; the file expected below, animals_1.mp4, comes from it.
        TestSupport.row(categories, 1).performClick();
        // Gives the newly selected category time to load its videos before the grid is tapped.
        TestSupport.idleFor(3);
        TestSupport.row(grid(activity), 1).performClick();
        // The limit is 40 rather than 5 because the click downloads the video before it starts the
        // preview.
        Intent next = TestSupport.nextStarted(activity, 40);

        // The download lands in the "Live Wallpaper" folder under the app's external Downloads
        // directory, keeping the file name from the catalogue.
        File video = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Live Wallpaper/animals_1.mp4");
        assertTrue(video.length() > 0);
        assertEquals(ShowCallscreenPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), next.getStringExtra(Constant.KEY_WALLPAPER_PATH));
        // Videos are passed as LIVE_WALLPAPER, whereas bundled photos are stored as WALLPAPER in
        // the second test.
        assertEquals(Constant.LIVE_WALLPAPER, next.getStringExtra(Constant.KEY_WALLPAPER_TYPE));
        assertEquals("animals_1.mp4", next.getStringExtra(Constant.KEY_WALLPAPER_FILE_NAME));
    }

    @Test
    public void bundledPhotoIsSetAsTheCallScreenTheme() throws Exception {
        // Injecting the model with one remote photo lets the photo tab fill its grid without any
        // network call.
        PhotoModel model = new PhotoModel();
        model.setWallPaper(new JSONArray().put("photo_01.png"));
        KeypadWallpaperUtils.setPhotoModel(model);
        SelectCallScreenWallpaperActivity activity = Robolectric.buildActivity(SelectCallScreenWallpaperActivity.class).setup().get();

        activity.findViewById(R.id.tv_photo_wallpaper).performClick();
        // Waits up to 3 for the photo grid to be inflated; the result is not asserted because the
        // next line fails anyway if the grid is missing.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.rv_wallpaper) != null, 3);
        RecyclerView photos = activity.findViewById(R.id.rv_wallpaper);
        // Default, assets/wallpaper/default_1..3.png, then the remote photo, locked until unlocked.
        assertEquals(5, photos.getAdapter().getItemCount());
        // Row 4 is the injected remote photo, and its visible watch-video icon marks it as locked.
        assertEquals(View.VISIBLE, TestSupport.row(photos, 4).findViewById(R.id.iv_watch_video).getVisibility());
        // Row 1 is the first bundled photo, default_1.png, as the stored keys confirm below.
        TestSupport.row(photos, 1).performClick();
        Intent toPreview = TestSupport.nextStarted(activity, 5);
        ShowCallscreenPreviewActivity preview = Robolectric.buildActivity(ShowCallscreenPreviewActivity.class, toPreview).setup().get();
        preview.findViewById(R.id.tv_set_theme).performClick();

        assertEquals("default_1.png", Constant.readString(app, Constant.KEY_WALLPAPER_PATH, null));
        assertEquals(Constant.WALLPAPER, Constant.readString(app, Constant.KEY_WALLPAPER_TYPE, null));
        assertEquals("default_1.png", Constant.readString(app, Constant.KEY_WALLPAPER_FILE_NAME, null));
        // Button style 1 is stored even though this test never picks a style.
        assertEquals(1, Constant.readInteger(app, Constant.KEY_BUTTON_STYLE, 0));
        assertEquals(app.getString(R.string.str_themeset), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns null until the live tab's grid has been inflated, which is why the wait in the first
     * test checks it for null before it reads the adapter.
     */
    private static RecyclerView grid(SelectCallScreenWallpaperActivity activity) {
        return activity.findViewById(R.id.rv_live_wallpaper);
    }
}
