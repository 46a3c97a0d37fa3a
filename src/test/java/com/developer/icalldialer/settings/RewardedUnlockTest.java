/*
 * Drives the keypad-style and keypad-wallpaper pickers through their locked-item unlock flow under
 * Robolectric, with the ad model's show_reward sequence set per test. A loopback HTTP server runs
 * in a child JVM for the whole class (started once before the first test, stopped after the last)
 * and serves the wallpaper photos. The reset after each test clears the static wallpaper and ad
 * fields the screens share. Each test sets the reward sequence before building its activity, taps
 * a locked row and its dialog's unlock button through unlock(), then checks the stored unlock
 * list, the screen started and its extras.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SelectKeypadStyleActivity;
import com.developer.icalldialer.settings.activity.SelectKeypadWallpaperActivity;
import com.developer.icalldialer.settings.activity.ShowButtonPreviewActivity;
import com.developer.icalldialer.settings.activity.ShowWallpaperPreviewActivity;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** Locked styles and wallpapers unlock through the rewarded ad stand-in when show_reward says so. */
@RunWith(RobolectricTestRunner.class)
public class RewardedUnlockTest {

    private static String server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // With no flags, start() runs the server on the unchanged flags.properties; if the start
        // line does not appear within 30 s it stops the child and throws, so every test in the
        // class fails.
        server = StubServerProcess.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServerProcess.stop();
    }

    @After
    public void tearDown() {
        // Clears the wallpaper models and URLs and the ad model and listener; these statics
        // outlive the activity, so without this a URL or ad model set by one test would carry into
        // the next.
        TestSupport.reset();
    }

    @Test
    public void lockedStyleUnlocksAfterTheRewardedVideo() throws Exception {
        // A single "g" entry lets the first unlock tap show the video and unlock the item.
        rewardSequence("g");
        SelectKeypadStyleActivity activity = Robolectric.buildActivity(SelectKeypadStyleActivity.class).setup().get();
        RecyclerView styles = activity.findViewById(R.id.rv_button_style);

        // Row 2 is locked; the 5 s limit is polled in 100 ms fake-clock steps, so up to 50 checks
        // for a started screen.
        Intent next = unlock(activity, TestSupport.row(styles, 2), 5);

        // Unlocked positions are stored as strings, so unlocking row 2 leaves exactly "2" in the
        // list.
        assertEquals(Arrays.asList("2"), Constant.getUnlockButtonStyleList(activity));
        assertEquals(ShowButtonPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("selectedPos", -1));
        assertEquals(View.GONE, TestSupport.row(styles, 2).findViewById(R.id.niv_watch_video).getVisibility());
    }

    @Test
    public void onlyGAndGsEntriesOfTheSequenceShowAnAd() throws Exception {
        // The sequence advances one entry per unlock tap: "g" unlocks, the next "0" does nothing.
        rewardSequence("g,0");
        SelectKeypadStyleActivity activity = Robolectric.buildActivity(SelectKeypadStyleActivity.class).setup().get();
        RecyclerView styles = activity.findViewById(R.id.rv_button_style);

        unlock(activity, TestSupport.row(styles, 1), 5);
        // One second of fake clock (10 looper steps) lets delayed work from the first unlock run
        // before the second tap.
        TestSupport.idleFor(1);
        Intent second = unlock(activity, TestSupport.row(styles, 3), 5);

        // The "0" entry shows nothing, so no screen starts within 5 s and row 3 stays out of the
        // unlock list.
        assertNull(second);
        assertEquals(Arrays.asList("1"), Constant.getUnlockButtonStyleList(activity));
    }

    @Test
    public void lockedWallpaperIsDownloadedAfterTheRewardedVideo() throws Exception {
        rewardSequence("gs");
        // Set before the activity is built so its first load fetches from the stub server's photo/
        // path.
        KeypadWallpaperUtils.photoWallpaperUrl = server + "photo/";
        SelectKeypadWallpaperActivity activity = Robolectric.buildActivity(SelectKeypadWallpaperActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_keypad_wallpaper);
        // The adapter is filled from the server off the main thread; this waits up to 30 s for all
        // 7 items.
        assertTrue(TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7, 30));

        // The longer 40 s limit covers the download of the photo over loopback before the preview
        // starts.
        Intent next = unlock(activity, TestSupport.row(rv, 5), 40);

        // Downloads land under the app's external Downloads folder in Wallpaper/; row 5 is saved
        // as photo_05.png.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Wallpaper/photo_05.png");
        assertTrue(file.length() > 0);
        assertEquals(ShowWallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), next.getStringExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH));
    }

    /** Taps a locked row, then the unlock button of its dialog; returns the screen opened afterwards, if any. */
    private static Intent unlock(Activity activity, View lockedRow, int seconds) throws InterruptedException {
        lockedRow.performClick();
        // The latest dialog is the one the row tap just opened, so its unlock button belongs to
        // that row.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_unlock).performClick();
        // nextStarted checks the activity first and then the application, since either may start
        // the next screen.
        return TestSupport.nextStarted(activity, seconds);
    }

    /**
     * Builds the ad model with the given show_reward sequence and a reward unit id, and installs
     * it through MasterCommanAdClass with the application.
     */
    private void rewardSequence(String showReward) {
        MainAdModel model = new MainAdModel();
        model.setShowReward(showReward);
        model.setGoogleReward("server-reward-unit");
        MasterCommanAdClass.setMainAdModel(model, app);
    }
}
