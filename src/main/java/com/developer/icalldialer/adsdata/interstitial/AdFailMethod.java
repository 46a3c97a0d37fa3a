/*
 * Runs one fallback interstitial attempt after a first ad has failed to load. It maps the failed
 * key to a next key and either shows an ad already cached for that network, loads a new one from
 * the Google or Facebook SDK, or moves straight on to the target activity. The activity and intent
 * of the latest call go into static fields, so dismissal callbacks navigate to the current target,
 * including those of an ad cached by an earlier late load. Each load shares MasterCommanAdClass's
 * disconnectedAd flag and adCloseCountDownTimer with the caller. The timer gives a load 30
 * seconds, and once it fires the flag sends late-loaded ads into the cache fields instead of
 * showing them.
 */
package com.developer.icalldialer.adsdata.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdFailMethod {

    private static final String TAG = "AdFailMethod";
    /**
     * Facebook ad that finished loading after its timeout, or while checkLifecycle was false. The
     * next fallback call for an f or fs key shows it, and it is cleared when dismissed.
     */
    public static InterstitialAd facebookFullscrenAdFail;
    /**
     * Google ad that loaded after its timeout, or while checkLifecycle was false. The next
     * fallback call for a g or gs key reuses it, and the dismiss callback clears it.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleFullscreenAdFail;
    /**
     * Overwritten on every showAdOnFullscreenFail call and read by the dismiss callbacks. A cached
     * ad shown later therefore navigates with the newest activity and intent, not those of the
     * load that produced it.
     */
    public static Activity activityObjectAdFail;
    /**
     * Pairs with activityObjectAdFail as the navigation target that dismiss callbacks use.
     */
    public static Intent intentObjectAdFail;

    /**
     * failedAdKey is the key that just failed. AdIDManage turns it into the key to try next, and a
     * null result means there is no fallback, so the method navigates directly.
     */
    public static void showAdOnFullscreenFail(Activity activity, Intent intent, String failedAdKey) {
        // Stored before any branch runs, so the dismiss callbacks of a cached ad, which read these
        // fields, see this call's target.
        activityObjectAdFail = activity;
        intentObjectAdFail = intent;
        String nextFailedLoadAdKeyID = AdIDManage.getKeyOnInterstitialAdFail(failedAdKey);
        Log.e(TAG, "showAdOnFullscreenFail Fail AD: " + failedAdKey + "  Load New Ad: " + nextFailedLoadAdKeyID);
        AppManageUtils.showHintToastMessage(activity, "showOnFailAd Fail AD: " + failedAdKey + "  Load New Ad: " + nextFailedLoadAdKeyID);
        if (nextFailedLoadAdKeyID != null) {
            // 'gs' contains 'g', so this test must come before the g test to keep the two keys
            // apart. Both branches currently run the same steps.
            if (nextFailedLoadAdKeyID.contains(AdType.gs.name())) {
                // An ad cached by an earlier late load is shown instead of requesting a new one.
                // Its dismiss callback was attached when it loaded; it navigates with the activity
                // and intent of this call.
                if (googleFullscreenAdFail != null && MasterCommanAdClass.checkLifecycle()) {
                    googleFullscreenAdFail.show(activity);
                } else {
                    loadGoogleAdOnOldGoogleAdFail(activity, intent, AdIDManage.getGoogleInterstialADKeyID(activity, nextFailedLoadAdKeyID));
                }
            } else if (nextFailedLoadAdKeyID.contains(AdType.g.name())) {
                if (googleFullscreenAdFail != null && MasterCommanAdClass.checkLifecycle()) {
                    googleFullscreenAdFail.show(activity);
                } else {
                    loadGoogleAdOnOldGoogleAdFail(activity, intent, AdIDManage.getGoogleInterstialADKeyID(activity, nextFailedLoadAdKeyID));
                }
            } else if (nextFailedLoadAdKeyID.equals(AdType.f.name())) {
                // The Facebook cache must also report isAdLoaded before it is shown again.
                if (facebookFullscrenAdFail != null && facebookFullscrenAdFail.isAdLoaded() && MasterCommanAdClass.checkLifecycle()) {
                    facebookFullscrenAdFail.show();
                } else {
                    loadFacebookAdOnOldAdFail(activity, intent, AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.f.name()));
                }
            } else if (nextFailedLoadAdKeyID.equals(AdType.fs.name())) {
                if (facebookFullscrenAdFail != null && facebookFullscrenAdFail.isAdLoaded() && MasterCommanAdClass.checkLifecycle()) {
                    facebookFullscrenAdFail.show();
                } else {
                    loadFacebookAdOnOldAdFail(activity, intent, AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.fs.name()));
                }
            } else {
                // The next key names no known network, so pending ad state is closed and the user
                // goes straight to the target.
                MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
                MasterCommanAdClass.dismissAdProgressDialog(activity);
                MasterCommanAdClass.cancelAdCloseCountDownTimer();
                MasterCommanAdClass.moveToNextActivityMain(activity, intent);
            }
        } else {
            // No fallback key at all. The dialog and timer may still be live from the first
            // attempt, which is why both are dismissed and cancelled before navigating.
            MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
            MasterCommanAdClass.dismissAdProgressDialog(activity);
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            MasterCommanAdClass.moveToNextActivityMain(activity, intent);
        }
    }

    /**
     * Loads a Facebook interstitial for adId under a 30 s timeout. The wait ends by timeout, by
     * error, or by the ad being shown or cached, and disconnectedAd keeps a late callback from
     * navigating a second time.
     */
    public static void loadFacebookAdOnOldAdFail(Activity activity, Intent intent, String adId) {
        if (adId != null && adId.trim().length() > 0) {
            // Reset for this attempt. A true value left over from an earlier timeout would make
            // onAdLoaded cache the ad instead of showing it.
            MasterCommanAdClass.disconnectedAd = false;
            // The old timer is cancelled before being replaced, so it cannot fire against this
            // attempt.
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            // 30000 ms in total, ticking every 1000 ms. onTick logs whole seconds left, rounded
            // down; for example, 12400 ms left logs 12.
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AppManageUtils.showHintLogMessage(TAG, "loadFacebookAdOnOldAdFail onTick: " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activity);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // The flag is set after navigating. A later onError then sees true and skips
                    // navigation, and a later onAdLoaded caches the ad instead of showing it.
                    if (!MasterCommanAdClass.disconnectedAd) {
                        MasterCommanAdClass.moveToNextActivityMain(activity, intent);
                        MasterCommanAdClass.disconnectedAd = true;
                    }
                }
            }.start();

            AppManageUtils.showHintLogMessage(TAG, "loadFacebookAdOnOldAdFail:>>>>>> ");
            // The same instance is captured by onAdLoaded below, which either shows it or caches
            // it.
            InterstitialAd interstitialAd = new InterstitialAd(activity, adId);

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "onInterstitialDismissed: Facebook InterstitialAd");
                    // Cleared first so the next fallback call cannot reshow an ad that has already
                    // been dismissed.
                    facebookFullscrenAdFail = null;
                    // Reads the static fields rather than the captured parameters, so an ad cached
                    // here and shown by a later call returns to that later call's target.
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityObjectAdFail);
                    MasterCommanAdClass.dismissAdProgressDialog(activityObjectAdFail);
                    MasterCommanAdClass.moveToNextActivityMain(activityObjectAdFail, intentObjectAdFail);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook InterstitialAd");
                    // A failed fallback ends the chain, and no further key is tried from here.
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
                    MasterCommanAdClass.dismissAdProgressDialog(activity);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    if (!MasterCommanAdClass.disconnectedAd) {
                        MasterCommanAdClass.moveToNextActivityMain(activity, intent);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook InterstitialAd");
                    // Shown only while the timeout has not fired and checkLifecycle allows it.
                    // Otherwise it is kept for the next fallback call for an f or fs key.
                    if (!MasterCommanAdClass.disconnectedAd && MasterCommanAdClass.checkLifecycle()) {
                        // The timer is cancelled before show so it cannot navigate away while the
                        // ad is on screen.
                        MasterCommanAdClass.cancelAdCloseCountDownTimer();
                        interstitialAd.show();
                    } else {
                        facebookFullscrenAdFail = interstitialAd;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression: Facebook InterstitialAd");
                }
            };
            // The listener is supplied through the load config, so it must be built before loadAd
            // is called.
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
            interstitialAd.loadAd(loadAdConfig);

        } else {
            // A null or blank id skips the request. The dialog left over from the first attempt is
            // dismissed and navigation happens at once.
            AppManageUtils.showHintLogMessage(TAG, "loadFacebookAdOnOldAdFail: no ad id found");
            MasterCommanAdClass.dismissAdProgressDialog(activity);
            MasterCommanAdClass.moveToNextActivityMain(activity, intent);
        }
    }


    /**
     * Google counterpart of loadFacebookAdOnOldAdFail, with the same timeout, flag and cache
     * rules. The load runs asynchronously, and its results arrive only through the callback.
     */
    public static void loadGoogleAdOnOldGoogleAdFail(Activity activity, Intent intent, String adId) {
        if (adId != null && adId.trim().length() > 0) {
            MasterCommanAdClass.disconnectedAd = false;
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AppManageUtils.showHintLogMessage(TAG, "loadGoogleAdOnOldGoogleAdFail onTick: " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activity);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    if (!MasterCommanAdClass.disconnectedAd) {
                        MasterCommanAdClass.moveToNextActivityMain(activity, intent);
                        // Set after navigating so a late onAdFailedToLoad skips navigation and a
                        // late onAdLoaded caches the ad.
                        MasterCommanAdClass.disconnectedAd = true;
                    }
                }
            }.start();

            AppManageUtils.showHintLogMessage(TAG, "loadGoogleAdOnOldGoogleAdFail:>>>>>> ");
            AdRequest request = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {

                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google InterstitialAd");
                    // Attached before show or caching, so a later show of the cached ad still
                    // clears the cache and navigates on dismissal, to that later call's target.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppManageUtils.showHintLogMessage(TAG, "onAdDismissedFullScreenContent: Google InterstitialAd");
                            googleFullscreenAdFail = null;
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityObjectAdFail);
                            MasterCommanAdClass.dismissAdProgressDialog(activityObjectAdFail);
                            MasterCommanAdClass.moveToNextActivityMain(activityObjectAdFail, intentObjectAdFail);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityObjectAdFail);
                            MasterCommanAdClass.dismissAdProgressDialog(activityObjectAdFail);
                            MasterCommanAdClass.moveToNextActivityMain(activityObjectAdFail, intentObjectAdFail);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent: Google InterstitialAd");
                        }
                    });

                    // Same show-or-cache choice as the Facebook path. Cancelling the timer first
                    // stops onFinish from navigating while the ad is up.
                    if (!MasterCommanAdClass.disconnectedAd && MasterCommanAdClass.checkLifecycle()) {
                        MasterCommanAdClass.cancelAdCloseCountDownTimer();
                        interstitialAd.show(activity);
                    } else {
                        googleFullscreenAdFail = interstitialAd;
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google InterstitialAd");
                    // A failed fallback ends the chain. The disconnectedAd check skips navigation
                    // if the timeout has already moved on.
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
                    MasterCommanAdClass.dismissAdProgressDialog(activity);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    if (!MasterCommanAdClass.disconnectedAd) {
                        MasterCommanAdClass.moveToNextActivityMain(activity, intent);
                    }
                }
            });
        } else {
            // A null or blank id skips the request and continues to the target.
            AppManageUtils.showHintLogMessage(TAG, "loadGoogleAdOnOldGoogleAdFail: no ad id found");
            MasterCommanAdClass.dismissAdProgressDialog(activity);
            MasterCommanAdClass.moveToNextActivityMain(activity, intent);
        }
    }


}
