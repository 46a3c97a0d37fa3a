/*
 * Loads a replacement native ad after an earlier native load failed, picking the network from the
 * fallback key that AdIDManage returns for the failed ad type. showNativeAdOnFail turns that key
 * into a Google or Facebook ad unit id and passes it to the matching loader. A loader does not
 * draw a loaded ad; it stores it in the shared PreloadNativeAd.nativeAdobject field. Failures are
 * reported by setting the shared Constant.isadsfailfull flag to true, and the container argument
 * is used only to hide it when no id is available.
 */
package com.developer.icalldialer.adsdata.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class PreloadNativeAdOnFail {

    private static final String TAG = "PreloadNativeAdOnFail";

    /**
     * Returns the static model held in MasterCommanAdClass, so callers read and change that same
     * instance.
     */
    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    public static void showNativeAdOnFail(LinearLayout adContainer, Activity activity, String adType, boolean isRunningTest) {
        // The fallback key may be null, which goes to the outer else branch and marks the ad flow
        // as failed.
        String adKeyPriority = AdIDManage.getKeyOnNativeAdFail(adType);
        AppManageUtils.showHintLogMessage(TAG, "Native Ad Fail Ad Type: " + adType + "  New Load --> " + adKeyPriority);
        if (adKeyPriority != null) {
            // The gs test must come before the g test because any key containing gs also contains
            // g; both branches load a Google ad the same way.
            if (adKeyPriority.contains(AdType.gs.name())) {
                String adID = AdIDManage.getAdKeyForGoogleNative(activity, adKeyPriority, isRunningTest);
                loadNativeAdForGoogle(adContainer, activity, adID);
            } else if (adKeyPriority.contains(AdType.g.name())) {
                String adID = AdIDManage.getAdKeyForGoogleNative(activity, adKeyPriority, isRunningTest);
                loadNativeAdForGoogle(adContainer, activity, adID);
            } else if (adKeyPriority.equals(AdType.f.name())) {
                String id = AdIDManage.getAdIDForFacebookNative(activity, AdType.f.name());
                loadNativeAdForFacebook(adContainer, activity, id);
            } else if (adKeyPriority.equals(AdType.fs.name())) {
                String id = AdIDManage.getAdIDForFacebookNative(activity, AdType.fs.name());
                loadNativeAdForFacebook(adContainer, activity, id);
            } else {
                // An unrecognised key loads nothing and only raises the failure flag.
                Constant.isadsfailfull = true;
            }
        } else {
            Constant.isadsfailfull = true;
        }

    }

    /**
     * ADS GOOGLE Load Ads
     **/

    public static void loadNativeAdForGoogle(LinearLayout adContainer, Activity activity, String adID) {
        // A null, empty or whitespace-only id skips the request; trim() makes a value such as a
        // single space count as missing.
        if (adID != null && adID.trim().length() > 0) {
            AdLoader.Builder builder = new AdLoader.Builder(activity, adID);
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Native");
                }
            });

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAdobject) {
                    AppManageUtils.showHintLogMessage(TAG, "onNativeAdLoaded: Google Native");
                    // The new ad replaces whatever PreloadNativeAd.nativeAdobject held, which may
                    // have been a Google or a Facebook ad.
                    PreloadNativeAd.nativeAdobject = nativeAdobject;

                }
            });
            // Video creatives start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            builder.withAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google Native");
                            // A failed Google load raises the shared failure flag and does not try
                            // another network.
                            Constant.isadsfailfull = true;

                        }
                    }
            ).build().loadAd(new AdRequest.Builder().build());
        } else {
            // The missing-id path hides the container and logs, but leaves Constant.isadsfailfull
            // unchanged.
            if (adContainer != null)
                adContainer.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeAdForGoogle: ad id not found");
        }
    }

    /**
     * ADS FACEBOOK Load Ads
     **/
    public static void loadNativeAdForFacebook(LinearLayout adContainer, Activity activity, String adID) {
        if (adID != null && adID.trim().length() > 0) {
            // Declared final so the anonymous listener below can store this same instance when
            // onAdLoaded fires.
            final com.facebook.ads.NativeAd fbNativeAd = new com.facebook.ads.NativeAd(activity, adID);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded: Facebook Native");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native");
                    // A Facebook error raises the same shared flag as a Google load failure.
                    Constant.isadsfailfull = true;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native");
                    // The request object itself is stored; once onAdLoaded fires it holds the
                    // loaded ad.
                    PreloadNativeAd.nativeAdobject = fbNativeAd;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "onAdClicked: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression: Facebook Native");
                }
            };
            // Request an ad
            fbNativeAd.loadAd(
                    fbNativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else {
            // As in the Google loader, a missing id hides the container without setting the
            // failure flag.
            if (adContainer != null)
                adContainer.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeAdForFacebook: ad id not found");
        }

    }
}
