/*
 * Runs a second, fallback interstitial when the first back-press ad fails to load, then always
 * ends in back navigation. showAdAfterFailOnBackPress asks AdIDManage for the fallback entry of
 * the failed one and picks the Google or Facebook loader by its type tag. If there is no fallback
 * entry, it navigates back at once. Both loaders share two static values with
 * LoadBackButtonProgressAd: the flag BackButtonGeneralClass.disconnnectedAdonBackPress and the
 * timer MasterCommanAdClass.adCloseCountDownTimer. Each loader clears the flag, replaces the timer
 * with a 30-second one and starts the load; a load error here goes straight back instead of trying
 * another ad.
 */
package com.developer.icalldialer.adsdata.backclick;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class LoadAdOnFailBackButtonAd {
    private static final String TAG = "LoadAdOnFailBackButtonAd";

    /**
     * adKey is the sequence entry whose ad just failed; the fallback entry returned for it decides
     * which network is tried next.
     */
    public static void showAdAfterFailOnBackPress(Activity activityObj, String adKey) {
        String defaultAdKeyId = AdIDManage.getKeyOnInterstitialAdFail(adKey);
        Log.e(TAG, "showOnFailAd Fail AD: " + adKey + "  Load New Ad: " + defaultAdKeyId);
        AppManageUtils.showHintToastMessage(activityObj, "showOnFailAd Fail AD: " + adKey + "  Load New Ad: " + defaultAdKeyId);
        // With no fallback entry, this branch resets the click time base, closes the progress
        // dialog left open by the first attempt, stops its timer and leaves the screen.
        if (defaultAdKeyId == null || defaultAdKeyId.trim().length() <= 0) {
            MasterCommanAdClass.setLoadClickAdInTimeBase(activityObj);
            MasterCommanAdClass.dismissAdProgressDialog(activityObj);
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            BackButtonGeneralClass.onBackButtonClick(activityObj);
        } else {
            // "gs" is tested before "g" with contains, so an entry holding "gs" also matches the
            // "g" test; both branches call the same Google loader, so the order does not change
            // the result.
            if (defaultAdKeyId.contains(AdType.gs.name())) {
                String itemKey = AdIDManage.getGoogleInterstialADKeyID(activityObj, defaultAdKeyId);
                loadGoogleInterstitialAdOnFail(activityObj, itemKey);
            } else if (defaultAdKeyId.contains(AdType.g.name())) {
                String itemKey = AdIDManage.getGoogleInterstialADKeyID(activityObj, defaultAdKeyId);
                loadGoogleInterstitialAdOnFail(activityObj, itemKey);
            } else if (defaultAdKeyId.equals(AdType.f.name())) {
                String itemKey = AdIDManage.getFacebookInterstitialAdKeyID(activityObj, AdType.f.name());
                loadFacebookInterstitialAdOnFail(activityObj, itemKey);
            } else if (defaultAdKeyId.equals(AdType.fs.name())) {
                String itemKey = AdIDManage.getFacebookInterstitialAdKeyID(activityObj, AdType.fs.name());
                loadFacebookInterstitialAdOnFail(activityObj, itemKey);
            } else {
                // Any entry that matches none of the four tags is treated like a missing fallback:
                // clean up and navigate back.
                MasterCommanAdClass.setLoadClickAdInTimeBase(activityObj);
                MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                MasterCommanAdClass.cancelAdCloseCountDownTimer();
                BackButtonGeneralClass.onBackButtonClick(activityObj);
            }
        }
    }


    /**
     * Loads and, if still wanted, shows a Facebook interstitial; every outcome ends in
     * BackButtonGeneralClass.onBackButtonClick.
     */
    public static void loadFacebookInterstitialAdOnFail(final Activity activityObj, final String itemAdKey) {
        // A null or blank ad id skips loading and navigates back at once, without touching the
        // dialog or the timer.
        if (itemAdKey != null && itemAdKey.trim().length() > 0) {
            // Clearing the flag marks this attempt as live; only the timer's finish or an earlier
            // attempt can set it back to true.
            BackButtonGeneralClass.disconnnectedAdonBackPress = false;
            // The old timer is cancelled before the field is replaced, so it cannot fire later and
            // navigate in the middle of this attempt.
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            // 30000 ms timeout with 1000 ms ticks; each tick only logs whole seconds left, e.g.
            // 12400 ms left logs 12.
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000L, 1000) {
                @Override
                public void onTick(long l) {
                    AppManageUtils.showHintLogMessage(TAG, "loadFacebookInterstitialAdOnFail onTick: " + (l / 1000));
                }

                @Override
                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // On timeout, navigation runs once and the flag turns true, so an ad that
                    // loads after this is dropped by onAdLoaded instead of shown over the next
                    // screen.
                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        BackButtonGeneralClass.onBackButtonClick(activityObj);
                        BackButtonGeneralClass.disconnnectedAdonBackPress = true;
                    }
                }
            }.start();
            // Kept final so the listener's onAdLoaded can call show on the same instance.
            final com.facebook.ads.InterstitialAd facebookInterstitialAd = new com.facebook.ads.InterstitialAd(activityObj, itemAdKey);
            final InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "onInterstitialDismissed: Facebook InterstitialAd");
                    // Closing a shown ad resets the click time base before going back.
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityObj);
                    MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                    BackButtonGeneralClass.onBackButtonClick(activityObj);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "loadFacebookInterstitialAdOnFail onError: Facebook InterstitialAd");
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityObj);
                    MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                    // The timer is cancelled as well, so it cannot navigate a second time after
                    // this error has already done so.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    BackButtonGeneralClass.onBackButtonClick(activityObj);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "loadFacebookInterstitialAdOnFail onAdLoaded: Facebook InterstitialAd");
                    // Stopping the timer first keeps it from navigating away while the ad is on
                    // screen.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // A true flag means the timeout already navigated, so the loaded ad is
                    // silently dropped.
                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        // Showing also needs checkLifecycle() to return true. When it is false,
                        // the dialog is closed and back navigation runs instead.
                        if (MasterCommanAdClass.checkLifecycle()) {
                            facebookInterstitialAd.show();
                        } else {
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityObj);
                            MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                            BackButtonGeneralClass.onBackButtonClick(activityObj);
                        }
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
            // The listener is attached through the load config, so no callback reaches this code
            // before loadAd runs.
            facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadFacebookInterstitialAdOnFail: no ad id found");
            BackButtonGeneralClass.onBackButtonClick(activityObj);
        }
    }


    /**
     * Google counterpart of the Facebook loader, with the same timer, flag and back-navigation
     * rules.
     */
    public static void loadGoogleInterstitialAdOnFail(final Activity activityContext, String itemAdKey) {
        // A null or blank ad id skips the load and navigates back straight away.
        if (itemAdKey != null && itemAdKey.trim().length() > 0) {
            BackButtonGeneralClass.disconnnectedAdonBackPress = false;
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000L, 1000) {
                @Override
                public void onTick(long l) {
                    AppManageUtils.showHintLogMessage(TAG, "loadGoogle onTick: " + (l / 1000));
                }

                @Override
                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activityContext);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        BackButtonGeneralClass.onBackButtonClick(activityContext);
                        BackButtonGeneralClass.disconnnectedAdonBackPress = true;
                    }
                }
            }.start();
            // InterstitialAd.load reports back only through the callback below; until then the
            // 30-second timer is the only way out.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activityContext, itemAdKey, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    // The content callback is set before show, so dismissal or a failure to show
                    // still reaches back navigation.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppManageUtils.showHintLogMessage(TAG, "loadGoogleInterstitialAdOnFail onAdDismissedFullScreenContent: Google InterstitialAd");
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                            MasterCommanAdClass.dismissAdProgressDialog(activityContext);
                            // Dismissal resets the click time base, closes the dialog and goes
                            // back.
                            BackButtonGeneralClass.onBackButtonClick(activityContext);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                            super.onAdFailedToShowFullScreenContent(error);
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            // A failure to show is handled like a dismissal, so the user is never
                            // left on the dialog.
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                            MasterCommanAdClass.dismissAdProgressDialog(activityContext);
                            BackButtonGeneralClass.onBackButtonClick(activityContext);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent: Google InterstitialAd");
                        }
                    });
                    AppManageUtils.showHintLogMessage(TAG, "loadGoogleInterstitialAdOnFail onAdLoaded: Google InterstitialAd");
                    // The timer is cancelled after the callback is set and before show, so it
                    // cannot close the dialog while the ad is up.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // Skips showing when the timeout has already navigated back.
                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        if (MasterCommanAdClass.checkLifecycle()) {
                            ad.show(activityContext);
                        } else {
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                            MasterCommanAdClass.dismissAdProgressDialog(activityContext);
                            BackButtonGeneralClass.onBackButtonClick(activityContext);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "loadGoogleInterstitialAdOnFail onAdFailedToLoad: Google InterstitialAd");
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                    MasterCommanAdClass.dismissAdProgressDialog(activityContext);
                    // Load failure is final on this path: clean up, cancel the timer and navigate
                    // back, with no further fallback.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    BackButtonGeneralClass.onBackButtonClick(activityContext);
                }
            });
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadGoogleInterstitialAdOnFail: no ad id found");
            BackButtonGeneralClass.onBackButtonClick(activityContext);
        }
    }

}
