/*
 * Preloads one full-screen interstitial ad from either Google or Facebook ahead of time, keeps it
 * in static fields, and later shows it before moving the user on to a stored Intent.
 * loadInterstitialPreloadAdWithSequnce reads the next ad type name from the configured sequence
 * and passes the matching key to one of the two load methods, which store the ad when it arrives.
 * showPreloadInterstitialAd saves the activity and intent in shared static fields, then shows the
 * stored ad or falls back. The ad's dismiss and show-failure callbacks read those saved fields to
 * navigate and start the next preload, so a show normally follows an earlier load.
 */
package com.developer.icalldialer.adsdata.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialPreloadAdMethod {

    private static final String TAG = "InterstitialPreloadAdMethod";
    /**
     * activityObject and intentObject hold the values from the most recent
     * showPreloadInterstitialAd call, and the ad callbacks use them to navigate, not the activity
     * captured at load time.
     */
    public static Activity activityObject = null;
    public static Intent intentObject = null;
    /**
     * Set only when a Google load succeeds and cleared on dismiss or failed show, so a used ad is
     * not shown a second time.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd fullscreenGoogleAd = null;
    /**
     * Assigned as soon as a Facebook load starts, before it completes, so a non-null value alone
     * does not mean an ad is ready.
     */
    public static com.facebook.ads.InterstitialAd fullscreenFacebookAd = null;

    public static void loadInterstitialPreloadAdWithSequnce(Activity activity) {
        // Nothing loads unless the main model exists, the sequence is non-blank, and isPreloadAds
        // is "1" or "2"; the "2".equals form needs no null guard of its own.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getAdSequence() != null &&
                MasterCommanAdClass.getMainAdModel().getAdSequence().trim().length() > 0) {
            if ((MasterCommanAdClass.getMainAdModel().getIsPreloadAds() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("1"))
                    || ("2".equals(MasterCommanAdClass.getMainAdModel().getIsPreloadAds()))) {

                // Google names are matched with contains, so any name containing "g" takes a
                // Google branch, and both Google branches do the same work; Facebook names must
                // equal "f" or "fs" exactly, and a name matching none starts no load.
                String nextLoadAdTypeName = AdIDManage.getNextPreLoadInterstitialLoadAd(activity);
                if (nextLoadAdTypeName.contains(AdType.gs.name())) {
                    String nextLoadAdKeyId = AdIDManage.getGoogleInterstialADKeyID(activity, nextLoadAdTypeName);
                    InterstitialPreloadAdMethod.loadInterstitialGooglePreloadAd(activity, nextLoadAdKeyId);
                } else if (nextLoadAdTypeName.contains(AdType.g.name())) {
                    String nextLoadAdKeyId = AdIDManage.getGoogleInterstialADKeyID(activity, nextLoadAdTypeName);
                    InterstitialPreloadAdMethod.loadInterstitialGooglePreloadAd(activity, nextLoadAdKeyId);
                } else if (nextLoadAdTypeName.equals(AdType.f.name())) {
                    // The key is looked up by the enum's own name, which equals nextLoadAdTypeName
                    // in this branch.
                    String nextLoadAdKeyId = AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.f.name());
                    InterstitialPreloadAdMethod.loadInterstitialFacebookPreloadAd(activity, nextLoadAdKeyId);
                } else if (nextLoadAdTypeName.equals(AdType.fs.name())) {
                    String nextLoadAdKeyId = AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.fs.name());
                    InterstitialPreloadAdMethod.loadInterstitialFacebookPreloadAd(activity, nextLoadAdKeyId);
                }
            } else {
                Log.e(TAG, "Normal Preload Ad : Off ");
            }
        }
    }

    public static void showPreloadInterstitialAd(Activity activity, Intent intent) {
        InterstitialPreloadAdMethod.activityObject = activity;
        InterstitialPreloadAdMethod.intentObject = intent;
        // Unlike the loader, this matches the type name exactly, for example "gs" but not a longer
        // name containing it.
        String loadAdId = AdIDManage.getShowPreLoadInterstitialLoadAd(activity);
        if (loadAdId.equals(AdType.g.name()) || loadAdId.equals(AdType.gs.name())) {
            // Only the show happens here; navigation waits for the ad's dismiss or failure
            // callback.
            if (InterstitialPreloadAdMethod.fullscreenGoogleAd != null) {
                InterstitialPreloadAdMethod.fullscreenGoogleAd.show(activity);
            } else {
                // In mode "2" with no ready ad, this falls back to a load-and-show with a dialog;
                // the main ad model is expected to be non-null here.
                if ("2".equals(MasterCommanAdClass.getMainAdModel().getIsPreloadAds())) {
                    AppManageUtils.showHintLogMessage(TAG, "Show Trial Class Ad");
                    AppManageUtils.showHintToastMessage(activity, "Show Trial Class Ad");
                    InterstitialLoadDialogAd.loadInterstitialSequnceAdWithDialog(activity, intent);
                } else {
                    // Otherwise it starts a fresh preload for next time and shows the dialog, then
                    // AdFailMethod takes over, receiving the type name.
                    InterstitialPreloadAdMethod.loadInterstitialPreloadAdWithSequnce(activity);
                    MasterCommanAdClass.showIncomingAdDialog(activityObject);
                    AdFailMethod.showAdOnFullscreenFail(activity, intent, loadAdId);
                }
            }
        } else if (loadAdId.equals(AdType.f.name()) || loadAdId.equals(AdType.fs.name())) {
            // isAdLoaded is needed because the field is set when a load starts, not when it
            // finishes.
            if (InterstitialPreloadAdMethod.fullscreenFacebookAd != null && InterstitialPreloadAdMethod.fullscreenFacebookAd.isAdLoaded()) {
                InterstitialPreloadAdMethod.fullscreenFacebookAd.show();
            } else {
                if ("2".equals(MasterCommanAdClass.getMainAdModel().getIsPreloadAds())) {
                    AppManageUtils.showHintLogMessage(TAG, "Show Trial Class Ad");
                    AppManageUtils.showHintToastMessage(activity, "Show Trial Class Ad");
                    InterstitialLoadDialogAd.loadInterstitialSequnceAdWithDialog(activity, intent);
                } else {
                    InterstitialPreloadAdMethod.loadInterstitialPreloadAdWithSequnce(activity);
                    MasterCommanAdClass.showIncomingAdDialog(activityObject);
                    AdFailMethod.showAdOnFullscreenFail(activity, intent, loadAdId);
                }
            }
        } else {
            // For a type name matching neither network, it preloads and navigates at once without
            // showing an ad.
            InterstitialPreloadAdMethod.loadInterstitialPreloadAdWithSequnce(activity);
            MasterCommanAdClass.moveToNextActivityMain(activity, intent);
        }
    }


    public static void loadInterstitialGooglePreloadAd(Activity activity, String adKeyId) {
        // A null or blank key only logs, so fullscreenGoogleAd keeps its earlier value. The load
        // is asynchronous, and the callbacks capture this activity.
        if (adKeyId != null && adKeyId.trim().length() > 0) {
            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialGooglePreloadAd:-------> ");
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adKeyId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            AppManageUtils.showHintLogMessage(TAG, "onAdLoaded:loadInterstitialGooglePreloadAd Google InterstitialAd");
                            AppManageUtils.showHintToastMessage(activity, "onAdLoaded:Preload Google InterstitialAd");
                            // The content callback is attached right after storing, before any
                            // show can happen.
                            fullscreenGoogleAd = interstitialAd;
                            fullscreenGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d(TAG, "onAdDismissedFullScreenContent: Google InterstitialAd");
                                    // The ad is cleared before the next preload so the new load
                                    // can refill the field; navigation then uses the stored
                                    // activity and intent.
                                    fullscreenGoogleAd = null;
                                    MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
                                    InterstitialPreloadAdMethod.loadInterstitialPreloadAdWithSequnce(activity);
                                    MasterCommanAdClass.moveToNextActivityMain(activityObject, intentObject);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AppManageUtils.showHintLogMessage(TAG, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                                    // A failed show also preloads and navigates, so the user still
                                    // reaches the target screen.
                                    fullscreenGoogleAd = null;
                                    InterstitialPreloadAdMethod.loadInterstitialPreloadAdWithSequnce(activity);
                                    MasterCommanAdClass.moveToNextActivityMain(activityObject, intentObject);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d(TAG, "onAdShowedFullScreenContent: Google InterstitialAd");
                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load starts no retry and leaves the field unchanged; the
                            // next show then takes the fallback path.
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google InterstitialAd");
                        }
                    });
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialGooglePreloadAd: no ad id found");
        }
    }

    public static void loadInterstitialFacebookPreloadAd(Activity activity, String adKeyId) {

        if (adKeyId != null && adKeyId.trim().length() > 0) {
            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialFacebookPreloadAd:-------> ");
            // The field is replaced at once, so showPreloadInterstitialAd sees this ad even while
            // it is still loading.
            fullscreenFacebookAd = new com.facebook.ads.InterstitialAd(activity, adKeyId);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "onInterstitialDismissed: Facebook InterstitialAd");
                    // After the ad is dismissed it is destroyed, and the preload that follows
                    // assigns a new instance to the field.
                    fullscreenFacebookAd.destroy();
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
                    InterstitialPreloadAdMethod.loadInterstitialPreloadAdWithSequnce(activity);
                    MasterCommanAdClass.moveToNextActivityMain(activityObject, intentObject);
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // Errors here start no retry and no navigation; they only update the time base
                    // and log.
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activity);
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook InterstitialAd");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook InterstitialAd");
                    AppManageUtils.showHintToastMessage(activity, "onAdLoaded:Preload Facebook InterstitialAd");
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
            // The listener is attached through the load config, and the load runs asynchronously.
            fullscreenFacebookAd.loadAd(
                    fullscreenFacebookAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialFacebookPreloadAd: no ad id found");
        }
    }

}
