/*
 * Tests the launcher splash, which fetches the ad config in an AsyncTask and then routes to the
 * next screen. setUp makes that task run inline, so idling the main looper delivers its result.
 * Two tests cover no reachable config server and no network. Another installs a config by hand to
 * trigger the update dialog. The rest point the app at StubServerProcess with chosen config flags
 * and check that ads shown or preloaded at start still end on Set_Default_Activity.
 */
package com.developer.icalldialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.apicall.ApiManage;
import com.developer.icalldialer.adsdata.interstitial.InterstitialLoadDialogAd;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.StubServerProcess;
import com.developer.icalldialer.settings.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The config request runs at once; its result is delivered when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SplashActivity launch() {
        // The splash is built from the package's launch intent, the same intent the home screen
        // would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idling here delivers the config result and runs any routing it triggers, so callers can
        // read the started activity at once.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void launcherWithoutConfigServerLandsOnSetDefault() {
        SplashActivity splash = launch();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Set_Default_Activity.class.getName(), next.getComponent().getClassName());
        // With no config from a server, the route carries widget extra 3 and the config left
        // behind has ad priority 0.
        assertEquals(3, next.getIntExtra(Constant.KEY_WIDGET_DATA, -1));
        assertEquals(0, MasterCommanAdClass.getMainAdModel().getAdPriority());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsNoInternetDialogWhoseCloseEndsTheApp() {
        // A null active network makes the connectivity service report no connection, which is the
        // offline case.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnClose).performClick();
        assertTrue(splash.isFinishing());
        // Closing the offline dialog finishes the splash without routing anywhere.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateDialogShowsForNewerVersion() {
        // The executor drops the config task, so no server result can replace the config installed
        // below, and the test calls setData itself.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        SplashActivity splash = launch();
        MainAdModel config = new MainAdModel();
        config.setIsUpdate(1);
        // One above the installed version code marks the app as outdated; for example, installed 5
        // gives 6, and 6 > 5 with isUpdate 1 shows the forced dialog.
        config.setAppVersionCode(AppManageUtils.getMyAppVersionCode(splash) + 1);
        MasterCommanAdClass.setMainAdModel(config, splash);

        splash.setData();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(splash.getString(R.string.message_update_app_1)));
        assertEquals(splash.getString(R.string.btn_update_app_title), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A forced update hides the negative button, so the dialog offers no way to skip the
        // update.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // While the update dialog is up, the splash must not route on.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the app against the stub config server serving these flags; returns the screen the splash opens. */
    private Intent nextScreenWithFlags(String... flags) throws Exception {
        String server = StubServerProcess.start(flags);
        try {
            // The stub server's base address plus "api/" is saved under ApiManage.APIBASEURL
            // before the app process is started and the splash is launched.
            PrefrenceManage.writeStringInPrefrences(app, ApiManage.APIBASEURL, server + "api/");
            DialerTestHost.startProcess();
            return TestSupport.nextStarted(launch(), 10);
        } finally {
            StubServerProcess.stop();
        }
    }

    @Test
    public void interstitialAtStartIsShownThenTheRouteGoesOn() throws Exception {
        // Each flag is a key=value pair served as config; the ads_priority=1 served here is
        // checked back through the installed config.
        Intent next = nextScreenWithFlags("ads_sequence=g", "google_interstitial=unit-1", "app_open_onstart=2",
                "is_preload_ads=1", "ads_priority=1");

        assertEquals(Set_Default_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MasterCommanAdClass.getMainAdModel().getAdPriority());
        List<String> adLog = new ArrayList<>();
        // Messages logged under this tag prove the interstitial was both shown and dismissed on
        // the way to the route.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialLoadDialogAd")) adLog.add(item.msg);
        assertTrue(adLog.toString(), adLog.containsAll(Arrays.asList("onAdShowedFullScreenContent: Google InterstitialAd",
                "onAdDismissedFullScreenContent: Google InterstitialAd")));
    }

    @Test
    public void preloadedNativeWithoutAdIdStillMovesOn() throws Exception {
        // An empty google_native value means native preload is asked for with no ad unit id, and
        // the route must still go on.
        Intent next = nextScreenWithFlags("show_native=gs", "google_native=", "native_priority=1", "is_preload_native_ads=1");
        assertEquals(Set_Default_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void interstitialLoadedAfterTheUserLeftStillMovesOnAtTheTimeout() throws Exception {
        String server = StubServerProcess.start("ads_sequence=g", "google_interstitial=unit-1", "app_open_onstart=2");
        try {
            PrefrenceManage.writeStringInPrefrences(app, ApiManage.APIBASEURL, server + "api/");
            List<Runnable> config = new ArrayList<>();
            // The config task is collected instead of run, so it can be run after the splash has
            // already gone to the background.
            ShadowPausedAsyncTask.overrideExecutor(config::add);
            DialerTestHost.startProcess();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Pausing and stopping the splash right after setup acts as the user leaving before
            // the config arrives.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().pause().stop().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The config result is delivered only now, while the splash is stopped.
            config.forEach(Runnable::run);
            // The 31 seconds of looper time must be enough for the splash's timeout to fire and
            // start the next screen even though the user left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Set_Default_Activity.class.getName(), next.getComponent().getClassName());
        } finally {
            // the ad loaded while away stays cached for the next start; later tests start without it
            InterstitialLoadDialogAd.googleFullscreenAd = null;
            StubServerProcess.stop();
        }
    }
}
