/*
 * Makes the first attempt to show an interstitial when the user presses back, with navigation held
 * until the ad ends. loadBackButtonInterstitialAd takes the next entry of the back-press sequence
 * from AdIDManage, maps its tag to a Google or Facebook ad id and starts the matching loader. Each
 * loader shows the progress dialog, clears the shared flag
 * BackButtonGeneralClass.disconnnectedAdonBackPress and starts a 30-second timer in
 * MasterCommanAdClass.adCloseCountDownTimer. A load failure passes the entry name to
 * LoadAdOnFailBackButtonAd for one fallback attempt. Dismissal, a failure to show, timeout or a
 * false checkLifecycle() closes the dialog and navigates back.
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
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class LoadBackButtonProgressAd {

    private static final String TAG = "LoadBackButtonProgressAd";

    public static void loadBackButtonInterstitialAd(Activity activity) {
        // The entry is used with contains and equals without a null check, so it must not be null.
        String defaultAdKeyId = AdIDManage.getFullscreenAdSequenceOnBackPress(activity);
        // "gs" is tested before "g"; since both lead to the same Google loader, an entry
        // containing both still ends up there.
        if (defaultAdKeyId.contains(AdType.gs.name())) {
            String itemKey = AdIDManage.getGoogleInterstialADKeyID(activity, defaultAdKeyId);
            loadGoogleInterstitialOnBackPress(activity, itemKey, defaultAdKeyId);
        } else if (defaultAdKeyId.contains(AdType.g.name())) {
            String itemKey = AdIDManage.getGoogleInterstialADKeyID(activity, defaultAdKeyId);
            loadGoogleInterstitialOnBackPress(activity, itemKey, defaultAdKeyId);
        } else if (defaultAdKeyId.equals(AdType.f.name())) {
            String itemKey = AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.f.name());
            loadFacebookInterstitialOnBackPress(activity, itemKey, defaultAdKeyId);
        } else if (defaultAdKeyId.equals(AdType.fs.name())) {
            String itemKey = AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.fs.name());
            loadFacebookInterstitialOnBackPress(activity, itemKey, defaultAdKeyId);
        } else {
            // Unknown tags skip ads and navigate back with no dialog shown.
            BackButtonGeneralClass.onBackButtonClick(activity);
        }
    }


    /**
     * name is the sequence entry, kept so a load failure can ask for its fallback.
     */
    public static void loadGoogleInterstitialOnBackPress(final Activity activityObj, String adKey, final String name) {
        // A null or blank id navigates back before any dialog or timer is started.
        if (adKey != null && adKey.trim().length() > 0) {
            // This dialog stays open through a failed load; the fallback loader dismisses it
            // later.
            MasterCommanAdClass.showIncomingAdDialog(activityObj);
            BackButtonGeneralClass.disconnnectedAdonBackPress = false;
            // The previous timer is cancelled before the field is replaced, so at most this new
            // timer can fire.
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000L, 1000) {
                @Override
                public void onTick(long l) {
                    AppManageUtils.showHintLogMessage(TAG + "", "loadGoogle onTick: " + (l / 1000));
                }

                @Override
                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // On timeout the flag turns true, which makes onAdLoaded skip a late ad.
                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        BackButtonGeneralClass.onBackButtonClick(activityObj);
                        BackButtonGeneralClass.disconnnectedAdonBackPress = true;
                    }
                }
            }.start();
            InterstitialAd.load(activityObj, adKey, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google InterstitialAd");

                    // The timer is stopped as soon as the ad arrives, so a slow show cannot
                    // trigger the timeout navigation.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();

                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "onAdDismissedFullScreenContent: Google InterstitialAd");
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityObj);
                            MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                            BackButtonGeneralClass.onBackButtonClick(activityObj);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            // Unlike dismissal, a failure to show closes the dialog and goes back
                            // without resetting the click time base.
                            MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                            BackButtonGeneralClass.onBackButtonClick(activityObj);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent: Google InterstitialAd");
                        }
                    });

                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        if (MasterCommanAdClass.checkLifecycle()) {
                            ad.show(activityObj);
                        } else {
                            // When checkLifecycle() is false the ad is discarded; setting the flag
                            // marks this back press as done.
                            MasterCommanAdClass.dismissAdProgressDialog(activityObj);
                            BackButtonGeneralClass.onBackButtonClick(activityObj);
                            BackButtonGeneralClass.disconnnectedAdonBackPress = true;
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google InterstitialAd");
                    // Only the timer is cancelled; the dialog stays up while the fallback loader
                    // starts its own timer.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // Hands over the failed entry, e.g. a "g…" entry whose fallback may be a
                    // Facebook tag.
                    LoadAdOnFailBackButtonAd.showAdAfterFailOnBackPress(activityObj, name);
                }
            });
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadGoogleInterstitialOnBackPress: no ad id found");
            BackButtonGeneralClass.onBackButtonClick(activityObj);
        }
    }


    /**
     * Facebook counterpart of the Google loader, sharing the same dialog, flag and timer fields.
     */
    public static void loadFacebookInterstitialOnBackPress(final Activity activityObject, String adKey, final String name) {
        if (adKey != null && adKey.trim().length() > 0) {
            MasterCommanAdClass.showIncomingAdDialog(activityObject);
            BackButtonGeneralClass.disconnnectedAdonBackPress = false;
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000L, 1000) {
                @Override
                public void onTick(long l) {
                    AppManageUtils.showHintLogMessage(TAG, "loadFacebook onTick: " + (l / 1000));
                }

                @Override
                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activityObject);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        // The flag is set before navigating, so onAdLoaded running afterwards sees
                        // it and does not show.
                        BackButtonGeneralClass.disconnnectedAdonBackPress = true;
                        BackButtonGeneralClass.onBackButtonClick(activityObject);
                    }
                }
            }.start();
            // Final so onAdLoaded can show this exact instance.
            final com.facebook.ads.InterstitialAd facebookInterstitialAd = new com.facebook.ads.InterstitialAd(activityObject, adKey);
            final InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "onInterstitialDismissed: Facebook InterstitialAd");
                    // Closing the ad resets the click time base, closes the dialog and navigates
                    // back.
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityObject);
                    MasterCommanAdClass.dismissAdProgressDialog(activityObject);
                    BackButtonGeneralClass.onBackButtonClick(activityObject);
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook InterstitialAd");
                    // As with the Google path, only the timer stops; the dialog remains for the
                    // fallback attempt.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    LoadAdOnFailBackButtonAd.showAdAfterFailOnBackPress(activityObject, name);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook InterstitialAd");
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // A true flag means the timeout already went back, so the ad is not shown.
                    if (!BackButtonGeneralClass.disconnnectedAdonBackPress) {
                        if (MasterCommanAdClass.checkLifecycle()) {
                            facebookInterstitialAd.show();
                        } else {
                            // When checkLifecycle() is false, the flag is set first, then the
                            // dialog closes and back navigation runs.
                            BackButtonGeneralClass.disconnnectedAdonBackPress = true;
                            MasterCommanAdClass.dismissAdProgressDialog(activityObject);
                            BackButtonGeneralClass.onBackButtonClick(activityObject);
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
            // The load starts only after the timer is running, so even a load that never calls
            // back ends within 30 seconds.
            facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadFacebookInterstitialOnBackPress: no ad id found");
            BackButtonGeneralClass.onBackButtonClick(activityObject);
        }
    }
}
