/*
 * Preloads a back-press interstitial from the Google or Facebook ad SDK and shows it when the user
 * presses back, then hands navigation to BackButtonGeneralClass. loadPreloadAdOnBackAd asks
 * AdIDManage for the next key and routes it to one of two loaders, which keep the ad in a static
 * field. showFullscreenPreloadAdOnBackButtonClick shows that stored ad if it is ready; otherwise
 * it falls back to LoadBackButtonProgressAd or LoadAdOnFailBackButtonAd, depending on the preload
 * flag. After a Google ad closes or fails to show, and after a Facebook ad closes, a new preload
 * starts and the back action runs. The static fields are shared by every activity that calls in.
 */
package com.developer.icalldialer.adsdata.backclick;

import android.app.Activity;
import android.util.Log;

import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;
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

public class PreloadBackButtonAd {

    private static final String TAG = "PreloadBackButtonAd";
    /**
     * Assigned as soon as loading starts, not when the ad arrives, so a non-null value does not
     * mean ready; the show path also checks isAdLoaded.
     */
    public static InterstitialAd fullscreenOnBackPressForFacebook;
    /**
     * Set only in onAdLoaded and cleared on dismissal or show failure, so a non-null value means
     * an ad can be shown.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd fullscreenOnBackPressForGoogle;
    /**
     * Activity of the latest back press, set by the show method and read by the ad callbacks,
     * which fire after that call has returned and need an activity for the time base, the reload
     * and back navigation.
     */
    public static Activity activityContext;

    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    /**
     * Does nothing when the model or its ad sequence is null or blank, and only logs when the
     * preload flag is neither "1" nor "2". Google is chosen when the key contains "gs" or "g",
     * Facebook only on an exact "f" or "fs"; any other key loads nothing.
     */
    public static void loadPreloadAdOnBackAd(Activity activity) {
        /*call if preload ads on*/
        if (getAdResponse() != null && getAdResponse().getAdSequence() != null && getAdResponse().getAdSequence().trim().length() > 0) {
            if (MasterCommanAdClass.getMainAdModel().getIsPreloadAds() != null
                    && (MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("1")
                    || MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("2"))) {
                String newLoadkey = AdIDManage.getNextPreLoadFullscreenIDForOnBackPress(activity);
                // A key containing "gs" also matches the later "g" test, and both branches lead to
                // the same Google loader with the same id lookup.
                if (newLoadkey.contains(AdType.gs.name())) {
                    loadGoogleOnBackPressPreloadAd(activity, AdIDManage.getGoogleInterstialADKeyID(activity, newLoadkey));
                } else if (newLoadkey.contains(AdType.g.name())) {
                    loadGoogleOnBackPressPreloadAd(activity, AdIDManage.getGoogleInterstialADKeyID(activity, newLoadkey));
                } else if (newLoadkey.equals(AdType.f.name())) {
                    loadFacebookOnBackPressPreload(activity, AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.f.name()));
                } else if (newLoadkey.equals(AdType.fs.name())) {
                    loadFacebookOnBackPressPreload(activity, AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.fs.name()));
                }
            } else {
                Log.e(TAG, "BackButton Preload Ad : Off ");
            }
        }
    }

    public static void showFullscreenPreloadAdOnBackButtonClick(Activity activityObject) {
        activityContext = activityObject;
        // Unlike loading, matching here is exact for all four types. Any other key, including an
        // empty one, skips ads and goes straight to back navigation.
        String viewAdKey = AdIDManage.getKeyForPreloaddInterstitialAdOnBackPress(activityContext);
        if (viewAdKey.equals(AdType.g.name()) || viewAdKey.equals(AdType.gs.name())) {
            if (fullscreenOnBackPressForGoogle != null) {
                fullscreenOnBackPressForGoogle.show(activityObject);
            } else {
                // With flag "2" the ad comes from LoadBackButtonProgressAd. Otherwise a new
                // preload is started for the next press, the dialog is shown and the fail handler
                // gets the current key.
                if (MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("2")) {
                    AppManageUtils.showHintLogMessage(TAG, "Show Trial Class Ad");
                    LoadBackButtonProgressAd.loadBackButtonInterstitialAd(activityObject);
                } else {
                    loadPreloadAdOnBackAd(activityObject);
                    MasterCommanAdClass.showIncomingAdDialog(activityObject);
                    LoadAdOnFailBackButtonAd.showAdAfterFailOnBackPress(activityObject, viewAdKey);
                }
            }
        } else if (viewAdKey.equals(AdType.f.name()) || viewAdKey.equals(AdType.fs.name())) {
            // The field is filled when loading begins, so isAdLoaded is what tells a finished load
            // from one still in progress.
            if (fullscreenOnBackPressForFacebook != null && fullscreenOnBackPressForFacebook.isAdLoaded()) {
                fullscreenOnBackPressForFacebook.show();
            } else {
                if (MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("2")) {
                    AppManageUtils.showHintLogMessage(TAG, "Show Trial Class Ad");
                    LoadBackButtonProgressAd.loadBackButtonInterstitialAd(activityObject);
                } else {
                    loadPreloadAdOnBackAd(activityObject);
                    MasterCommanAdClass.showIncomingAdDialog(activityObject);
                    LoadAdOnFailBackButtonAd.showAdAfterFailOnBackPress(activityObject, viewAdKey);
                }
            }
        } else {
            BackButtonGeneralClass.onBackButtonClick(activityObject);
        }
    }

    /**
     * A null or blank id only logs. On success the ad is stored and given its show callbacks; on
     * load failure the field is left as it was and only the time base is reset.
     */
    public static void loadGoogleOnBackPressPreloadAd(final Activity activityObject, String key) {
        if (key != null && key.trim().length() > 0) {
            AppManageUtils.showHintLogMessage(TAG, "loadGoogleOnBackPressPreloadAd:-------> ");
            com.google.android.gms.ads.interstitial.InterstitialAd
                    .load(activityObject, key, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            AppManageUtils.showHintLogMessage(TAG, "onAdLoaded:loadPreloadGoogle Google loadPreloadGoogleOnBackPress");
                            fullscreenOnBackPressForGoogle = interstitialAd;
                            AppManageUtils.showHintToastMessage(activityObject, "onAdLoaded:PreloadOnBackPress Google InterstitialAd");
                            fullscreenOnBackPressForGoogle.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d(TAG, "onAdDismissedFullScreenContent: Google loadPreloadGoogleOnBackPress");
                                    // Cleared before reloading so the show path treats the slot as
                                    // empty until the asynchronous load in the next steps delivers
                                    // a new ad.
                                    fullscreenOnBackPressForGoogle = null;
                                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                                    loadPreloadAdOnBackAd(activityContext);
                                    // Navigation waits for the ad to close, so the back press
                                    // takes effect only after the user has seen the ad.
                                    BackButtonGeneralClass.onBackButtonClick(activityContext);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AppManageUtils.showHintLogMessage(TAG, "onAdFailedToShowFullScreenContent: Google loadPreloadGoogleOnBackPress");
                                    // A show failure is handled like a dismissal without the
                                    // time-base call: the slot is cleared, a reload starts and the
                                    // back press still goes through.
                                    fullscreenOnBackPressForGoogle = null;
                                    loadPreloadAdOnBackAd(activityContext);
                                    BackButtonGeneralClass.onBackButtonClick(activityContext);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d(TAG, "onAdShowedFullScreenContent: Google loadPreloadGoogleOnBackPress");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Uses activityContext rather than the activity passed to the loader,
                            // so it acts on whichever activity last pressed back.
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google onBackPress_interstitialAd");
                        }
                    });
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadGoogleOnBackPressPreloadAd: no ad id found");
        }
    }

    public static void loadFacebookOnBackPressPreload(final Activity object, String key) {
        if (key != null && key.trim().length() > 0) {
            AppManageUtils.showHintLogMessage(TAG, "loadFacebookOnBackPressPreload:-------> ");
            // The field is replaced at once, so any earlier Facebook ad leaves it even if the new
            // load later fails.
            fullscreenOnBackPressForFacebook = new InterstitialAd(object, key);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd:loadPreloadFacebookOnBackPress");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "onInterstitialDismissed: Facebook InterstitialAd:loadPreloadFacebookOnBackPress");
                    // The field is not cleared here; the reload below replaces it only when the
                    // next key is "f" or "fs".
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                    loadPreloadAdOnBackAd(activityContext);
                    BackButtonGeneralClass.onBackButtonClick(activityContext);
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // An error resets the time base but starts no reload, so a later back press
                    // with this key uses the fallback branch because isAdLoaded is false.
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityContext);
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook InterstitialAd");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook InterstitialAd");
                    AppManageUtils.showHintToastMessage(object, "onAdLoaded:PreloadOnBackPress Facebook InterstitialAd");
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
            fullscreenOnBackPressForFacebook.loadAd(fullscreenOnBackPressForFacebook.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener).build());
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadFacebookOnBackPressPreload: no ad id found");
        }
    }
}
