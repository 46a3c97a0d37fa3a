/*
 * Keeps one Google app open ad loaded for the whole process and shows it when the app returns to
 * the foreground. The constructor registers for activity callbacks and process lifecycle events,
 * then starts the first load. The activity callbacks keep activityContext pointing at the current
 * screen. Each process ON_START schedules showAdIfAppOpenAdAvailable, which either shows the held
 * ad or starts a load if none is held. The static flags and the loading state in
 * MasterCommanAdClass.mainAdModel are shared between the load and show paths, and the next load
 * starts after an ad is dismissed.
 */
package com.developer.icalldialer.adsdata.appopen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.developer.icalldialer.activity.SplashActivity;
import com.developer.icalldialer.adsdata.MyApplication;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.mergeadd.activity.ParentCallActivity;
import com.developer.icalldialer.settings.activity.CallEndScreenActivity;
import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class GoogleAppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * True from the start of a load until its callback fires, so a second load cannot start while
     * one is in flight.
     */
    public static boolean isAppOpenLoadingAd = false;
    /**
     * While true, the show path skips showing. This class only reads it.
     */
    public static boolean doNotShowAdOnRedirectToSettings = false;
    /**
     * True while an ad is on screen and cleared on dismissal or on failure to show, so the same or
     * a new ad is not shown on top of it.
     */
    public static boolean isAppOpenAdShowingAd = false;
    /**
     * The loaded ad, shared statically. Non-null means an ad is available, and it is cleared after
     * a dismissal or a failed show, so each loaded ad is shown at most once.
     */
    public static AppOpenAd googleAppOpenAd = null;
    private static final String TAG = "GoogleAppOpenAdManager";
    protected MyApplication myApplication;
    protected AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback;
    /**
     * The activity that was last started or resumed. The ad is shown over this activity.
     */
    private Activity activityContext;

    public GoogleAppOpenAdManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AppManageUtils.showHintLogMessage(TAG, "0 fetchAd: GoogleAppOpenAdManager: 3410");
        // The sequence ID selects which ad ID to request. It is also passed on as adKeyType so
        // that a failed load can choose its fallback key from it.
        String currentAdSequenceID = AdIDManage.getNextAppOpenAdSequenceID(MyApplication.getMyApplication());
        String appOpenAdId = AdIDManage.getAdIDKeyForGoogleAppOpen(
                MyApplication.getMyApplication(),
                currentAdSequenceID
        );
        loadAppOpenAd(appOpenAdId, currentAdSequenceID);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Handler() binds to the current thread's looper. Posting with a 100 ms delay makes the
        // check run after the current start callbacks, once activityContext has been updated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdIfAppOpenAdAvailable();
            }
        }, 100);
    }


    /**
     * Loads only if the main ad model exists, adKey is not blank, app open is switched on with
     * "1", no load is in flight and no ad is already held. Otherwise it only logs.
     */
    public void loadAppOpenAd(String adKey, String adKeyType) {
        AppManageUtils.showHintLogMessage(TAG, "loadAppOpenAd: >>>>>>>>>>>>>");
        if (MasterCommanAdClass.getMainAdModel() != null && adKey != null && adKey.trim().length() > 0) {
            if (MasterCommanAdClass.getMainAdModel().getAppOpen() != null && MasterCommanAdClass.getMainAdModel().getAppOpen().equals("1")) {
                if (!(isAppOpenLoadingAd) && !(isAppOpenAdAvailable())) {

                    isAppOpenLoadingAd = true;
                    AppManageUtils.showHintLogMessage(TAG, "1 loadAppOpenAd:ID  " + adKey);
                    // The background-running flag marks a load in flight, so the show path will
                    // not start another load meanwhile.
                    MasterCommanAdClass.mainAdModel.setAppOpenBgRunning(true);
                    appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            AppManageUtils.showHintLogMessage(TAG, "2 loadAppOpenAd: App Open Loaded ad");
                            googleAppOpenAd = ad;
                            isAppOpenLoadingAd = false;
                            MasterCommanAdClass.mainAdModel.setAppOpenBgRunning(false);
                            googleAppOpenAd = ad;

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AppManageUtils.showHintLogMessage(TAG, "3 loadAppOpenAd: Google AppOpenAd onAdFailedToLoad:   " + loadAdError.getMessage());
                            isAppOpenLoadingAd = false;
                            if (MasterCommanAdClass.mainAdModel.isAppOpenSingleRequest()) {
                                MasterCommanAdClass.mainAdModel.setAppOpenBgRunning(false);
                                MasterCommanAdClass.mainAdModel.setAppOpenSingleRequest(false);
                            } else {
                                MasterCommanAdClass.mainAdModel.setAppOpenSingleRequest(true);
                                MasterCommanAdClass.mainAdModel.setAppOpenBgRunning(false);
                                if (MasterCommanAdClass.getMainAdModel() != null
                                        && MasterCommanAdClass.getMainAdModel().getIsAppOpenFail().trim().length() > 0
                                        && !MasterCommanAdClass.getMainAdModel().getIsAppOpenFail().equals("0")) {
                                    Log.e(TAG, "4 loadAppOpenAd: onAdFailedToLoad: " + adKeyType);
                                    String nextAdKeyForOpen = AdIDManage.getKeyOnAppOpenFail(adKeyType);

                                    String appOpenIdOut = AdIDManage.getAdIDKeyForGoogleAppOpen(
                                            MyApplication.getMyApplication(),
                                            nextAdKeyForOpen
                                    );
                                    // The guard passes here because isAppOpenLoadingAd was already
                                    // cleared above and no ad is held.
                                    loadAppOpenAd(appOpenIdOut, nextAdKeyForOpen);
                                }
                            }
                        }
                    };
                    AdRequest request = getAdRequest();

                    // The request is portrait only. Its result arrives later through
                    // appOpenAdLoadCallback.
                    AppOpenAd.load(this.myApplication, adKey, request,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdLoadCallback);
                }

            } else {
                Log.e(TAG, "6 loadAppOpenAd: Google App Open No show Server side change Recive");
            }
        } else {
            Log.e(TAG, "7 loadAppOpenAd: App Open ad id not found");
        }
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * Availability depends only on whether an ad reference is held.
     */
    public boolean isAppOpenAdAvailable() {
        return (googleAppOpenAd != null);
    }


    public void showAdIfAppOpenAdAvailable() {

        // Does nothing unless MasterCommanAdClass.checkLifecycle() approves, and logs the process
        // lifecycle state otherwise.
        if (MasterCommanAdClass.checkLifecycle()) {

            // No ad is shown when there is no current activity, or when the current activity is
            // the splash, call end or parent call screen.
            if (activityContext != null && activityContext.getComponentName() != null &&
                    activityContext.getComponentName().getClassName() != null &&
                    !activityContext.getComponentName().getClassName().equals(SplashActivity.class.getName())
                    && !activityContext.getComponentName().getClassName().equals(CallEndScreenActivity.class.getName()) &&
                    !activityContext.getComponentName().getClassName().equals(ParentCallActivity.class.getName())) {
                // Skips when an ad is already on screen, when the settings flag is set, or when
                // the current activity is itself a Google or Audience Network ad screen.
                if (isAppOpenAdShowingAd || doNotShowAdOnRedirectToSettings || (activityContext instanceof AdActivity) || activityContext instanceof AudienceNetworkActivity) {
                    Log.e(TAG, "8 showAdIfAppOpenAdAvailable: App open ad is already showing.");
                } else if (!isAppOpenAdAvailable()) {

                    // With no ad held, a new load starts only if none is already running.
                    // Resetting singleRequest gives the new chain its one fallback attempt.
                    if (MasterCommanAdClass.getMainAdModel() != null && !MasterCommanAdClass.getMainAdModel().isAppOpenBgRunning()) {
                        MasterCommanAdClass.mainAdModel.setAppOpenSingleRequest(false);
                        String nextAdKeyForOpen = AdIDManage.getNextAppOpenAdSequenceID(MyApplication.getMyApplication());
                        String appOpenIdOut = AdIDManage.getAdIDKeyForGoogleAppOpen(
                                MyApplication.getMyApplication(),
                                nextAdKeyForOpen
                        );
                        loadAppOpenAd(appOpenIdOut, nextAdKeyForOpen);
                    }

                } else {
                    isAppOpenAdShowingAd = true;
                    FullScreenContentCallback fullScreenContentCallback =
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // After dismissal the ad and flags are cleared and the next
                                    // sequence ID is loaded, so an ad is ready for the next return
                                    // to the foreground.
                                    googleAppOpenAd = null;
                                    isAppOpenAdShowingAd = false;
                                    MasterCommanAdClass.mainAdModel.setAppOpenBgRunning(false);
                                    MasterCommanAdClass.mainAdModel.setAppOpenSingleRequest(false);

                                    String appOpenKey = AdIDManage.getNextAppOpenAdSequenceID(
                                            MyApplication.getMyApplication()
                                    );

                                    String appOpenIdInNew = AdIDManage.getAdIDKeyForGoogleAppOpen(
                                            MyApplication.getMyApplication(),
                                            appOpenKey
                                    );
                                    loadAppOpenAd(appOpenIdInNew, appOpenKey);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {

                                    // A failed show clears the ad but starts no load. The next
                                    // ON_START reaches the no-ad branch and loads then.
                                    googleAppOpenAd = null;
                                    isAppOpenAdShowingAd = false;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            };
                    // The callback is attached before show() so that dismissal and failure events
                    // are caught.
                    googleAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    isAppOpenAdShowingAd = true;
                    googleAppOpenAd.show(activityContext);
                }

            }
        } else {
            Log.e(TAG, "showAdIfAppOpenAdAvailable Lifecycle State : " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityContext = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityContext = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference when any activity is destroyed, not only the current one. Showing
        // then does nothing until another activity starts or resumes.
        activityContext = null;
    }


}
