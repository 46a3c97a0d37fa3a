/*
 * Shows the next interstitial in the app's ad sequence before navigating to a target activity,
 * with a loading dialog and a 30-second timeout. loadInterstitialSequnceAdWithDialog asks
 * AdIDManage for the next key and shows an ad cached from an earlier late load if one exists;
 * otherwise it loads from Google or Facebook. A load that fails before the timeout is passed to
 * AdFailMethod.showAdOnFullscreenFail with the same key, which picks one more ad to try. A
 * dismissed ad, a timeout or a missing id navigates with the stored intent. The disconnectedAd
 * flag and adCloseCountDownTimer in MasterCommanAdClass are shared with AdFailMethod, which resets
 * both when it takes over.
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadDialogAd {

    /**
     * Facebook ad that loaded after its timeout, or while checkLifecycle was false. The next
     * sequence call shows it for an f or fs key.
     */
    public static InterstitialAd facebookFullscreenAd;
    /**
     * Google ad that loaded after its timeout, or while checkLifecycle was false. The next
     * sequence call reuses it for a g or gs key.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleFullscreenAd;
    private static final String TAG = "InterstitialLoadDialogAd";
    /**
     * Set on each sequence call and read by the dismiss callbacks, so a cached ad shown later
     * returns to that later call's target.
     */
    public static Activity activityObject;

    /**
     * Also serves as the intent for timeouts, failures and missing ids in both load methods, which
     * take no intent parameter.
     */
    public static Intent intnetObject;

    /**
     * The next key comes from AdIDManage's interstitial sequence. A key that matches no known
     * network skips the ad and navigates at once.
     */
    public static void loadInterstitialSequnceAdWithDialog(Activity activity, Intent intent) {
        activityObject = activity;
        intnetObject = intent;
        String nextKeyID = AdIDManage.getNextInterstitialAdSeq(activity);
        // Checked before the g test because 'gs' contains 'g'. Both Google branches look up the id
        // with the full key.
        if (nextKeyID.contains(AdType.gs.name())) {
            if (googleFullscreenAd != null && MasterCommanAdClass.checkLifecycle()) {
                googleFullscreenAd.show(activity);
            } else {
                loadInterstitialForGoogle(activity, AdIDManage.getGoogleInterstialADKeyID(activity, nextKeyID), nextKeyID);
            }
        } else if (nextKeyID.contains(AdType.g.name())) {
            if (googleFullscreenAd != null && MasterCommanAdClass.checkLifecycle()) {
                googleFullscreenAd.show(activity);
            } else {
                loadInterstitialForGoogle(activity, AdIDManage.getGoogleInterstialADKeyID(activity, nextKeyID), nextKeyID);
            }
        } else if (nextKeyID.equals(AdType.f.name())) {
            if (facebookFullscreenAd != null && facebookFullscreenAd.isAdLoaded() && MasterCommanAdClass.checkLifecycle()) {
                facebookFullscreenAd.show();
            } else {
                // nextKeyID is passed on as failedLoadAdKeyID, so a load failure can ask
                // AdFailMethod for the key that follows it.
                loadInterstitialForFacebook(activity, AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.f.name()), nextKeyID);
            }
        } else if (nextKeyID.equals(AdType.fs.name())) {
            if (facebookFullscreenAd != null && facebookFullscreenAd.isAdLoaded() && MasterCommanAdClass.checkLifecycle()) {
                facebookFullscreenAd.show();
            } else {
                loadInterstitialForFacebook(activity, AdIDManage.getFacebookInterstitialAdKeyID(activity, AdType.fs.name()), nextKeyID);
            }
        } else {
            MasterCommanAdClass.moveToNextActivityMain(activity, intent);
        }
    }


    /**
     * Shows the loading dialog, then loads with a 30 s timeout. A load failure before the timeout
     * hands over to AdFailMethod.showAdOnFullscreenFail for one more attempt, and that attempt
     * resets disconnectedAd and the timer itself.
     */
    public static void loadInterstitialForGoogle(Activity activity, String adId, String failedLoadAdKeyID) {
        if (adId != null && adId.trim().length() > 0) {
            // The dialog is shown before the timer starts. It stays up through any fallback
            // attempt, and whichever path ends the wait dismisses it.
            MasterCommanAdClass.showIncomingAdDialog(activity);
            MasterCommanAdClass.disconnectedAd = false;
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AppManageUtils.showHintLogMessage(TAG, "loadInterstitialForGoogle onTick: " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activity);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // If disconnectedAd is already true, the timeout does nothing. Otherwise it
                    // navigates and sets the flag, so late callbacks neither navigate again nor
                    // show the ad.
                    if (!MasterCommanAdClass.disconnectedAd) {
                        MasterCommanAdClass.moveToNextActivityMain(activity, intnetObject);
                        MasterCommanAdClass.disconnectedAd = true;
                    }
                }
            }.start();
            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialForGoogle:>>>>>> ");
            AdRequest request = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {

                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google InterstitialAd");
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "onAdDismissedFullScreenContent: Google InterstitialAd");
                            // The cache is cleared before navigating so a dismissed ad is not
                            // shown twice.
                            googleFullscreenAd = null;
                            MasterCommanAdClass.setLoadClickAdInTimeBase(activityObject);
                            MasterCommanAdClass.dismissAdProgressDialog(activityObject);
                            MasterCommanAdClass.moveToNextActivityMain(activityObject, intnetObject);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            googleFullscreenAd = null;
                            MasterCommanAdClass.dismissAdProgressDialog(activityObject);
                            MasterCommanAdClass.moveToNextActivityMain(activityObject, intnetObject);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent: Google InterstitialAd");
                        }
                    });
                    // Shown only while the timeout has not fired and checkLifecycle allows it.
                    // Otherwise it is cached for the next sequence call.
                    if (!MasterCommanAdClass.disconnectedAd && MasterCommanAdClass.checkLifecycle()) {
                        MasterCommanAdClass.cancelAdCloseCountDownTimer();
                        interstitialAd.show(activity);
                    } else {
                        googleFullscreenAd = interstitialAd;
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google InterstitialAd");
                    // The timer is cancelled before handing over, and AdFailMethod starts its own
                    // if it loads another ad. The dialog is left up for that attempt.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // After a timeout the user has already moved on, so no fallback is attempted.
                    if (!MasterCommanAdClass.disconnectedAd) {
                        AdFailMethod.showAdOnFullscreenFail(activity, intnetObject, failedLoadAdKeyID);
                    }
                }
            });
        } else {
            // No dialog or timer has been started at this point, so plain navigation is enough.
            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialForGoogle: no ad id found");
            MasterCommanAdClass.moveToNextActivityMain(activity, intnetObject);
        }
    }

    /**
     * Facebook counterpart of loadInterstitialForGoogle, with the same dialog, timeout and
     * fallback rules.
     */
    public static void loadInterstitialForFacebook(Activity activity, String adId, String failedLoadAdKeyID) {
        if (adId != null && adId.trim().length() > 0) {
            MasterCommanAdClass.showIncomingAdDialog(activity);
            MasterCommanAdClass.disconnectedAd = false;
            MasterCommanAdClass.cancelAdCloseCountDownTimer();
            MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AppManageUtils.showHintLogMessage(TAG, "loadInterstitialForFacebook onTick: " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    MasterCommanAdClass.dismissAdProgressDialog(activity);
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    // Navigates on every timeout. The flag is set first, so a late onError skips
                    // the fallback and a late onAdLoaded caches the ad.
                    MasterCommanAdClass.disconnectedAd = true;
                    MasterCommanAdClass.moveToNextActivityMain(activity, intnetObject);
                }
            }.start();

            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialForFacebook:>>>>>> ");
            InterstitialAd interstitialAd = new InterstitialAd(activity, adId);

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "onInterstitialDismissed: Facebook InterstitialAd");
                    // The cache is cleared before navigating. The static fields are used so that a
                    // cached ad returns to the latest sequence call's target.
                    facebookFullscreenAd = null;
                    MasterCommanAdClass.setLoadClickAdInTimeBase(activityObject);
                    MasterCommanAdClass.dismissAdProgressDialog(activityObject);
                    MasterCommanAdClass.moveToNextActivityMain(activityObject, intnetObject);
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError error) {
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook InterstitialAd");
                    // Same hand-over as the Google failure path: cancel the timer, then try the
                    // fallback key unless the timeout has already fired.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    if (!MasterCommanAdClass.disconnectedAd) {
                        AdFailMethod.showAdOnFullscreenFail(activity, intnetObject, failedLoadAdKeyID);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook InterstitialAd");
                    // Shown only when the timeout has not fired and checkLifecycle allows it.
                    // Otherwise it is cached for the next f or fs sequence call.
                    if (!MasterCommanAdClass.disconnectedAd && MasterCommanAdClass.checkLifecycle()) {
                        MasterCommanAdClass.cancelAdCloseCountDownTimer();
                        interstitialAd.show();
                    } else {
                        facebookFullscreenAd = interstitialAd;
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
            // The listener is attached through the load config, which must be built before loadAd
            // is called.
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
            interstitialAd.loadAd(loadAdConfig);

        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadInterstitialForFacebook: no ad id found");
            MasterCommanAdClass.moveToNextActivityMain(activity, intnetObject);
        }
    }

}
