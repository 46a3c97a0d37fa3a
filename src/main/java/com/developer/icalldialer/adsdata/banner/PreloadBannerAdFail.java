/*
 * Makes one fallback attempt after a preloaded banner fails: the failed key goes to
 * AdIDManage.getKeyOnBannerAdFail, and the key it returns picks a Google or Facebook loader. As in
 * PreloadBannerAd, a successful load only stores the ad in PreloadBannerAd.bannerAdObject for a
 * later show call to display. A failure here clears that slot and hides the shimmer, and nothing
 * else is tried. The Google fallback always asks for a plain banner with a 100 dp height cap, and
 * it is never collapsible.
 */
package com.developer.icalldialer.adsdata.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class PreloadBannerAdFail {

    private static final String TAG = "PreloadBannerAdFail";

    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }


    /**
     * A null key from getKeyOnBannerAdFail means no fallback is set up, so the layout and shimmer
     * are hidden. The key is tested with the same rules as in loadPreloadBannerAd: gs comes before
     * g because "gs" contains "g", and Facebook keys must match exactly.
     */
    public static void showAdOnBannerFail(LinearLayout adLayout, Activity activity, String previousAdKeyType, ShimmerFrameLayout shimmerFrameLayout, boolean isFromcallScreen) {

        String secondAdKeyType = AdIDManage.getKeyOnBannerAdFail(previousAdKeyType);
        AppManageUtils.showHintLogMessage(TAG, "Banner Ad Fail Ad Type: " + previousAdKeyType + "  New Load --> " + secondAdKeyType);

        if (secondAdKeyType != null) {

            if (secondAdKeyType.contains(AdType.gs.name())) {

                String adID = AdIDManage.getAdIDKeyForGoogleBanner(activity, secondAdKeyType, isFromcallScreen);
                loadAdForGoogleBanner(adLayout, activity, adID, shimmerFrameLayout);


            } else if (secondAdKeyType.contains(AdType.g.name())) {

                String adID = AdIDManage.getAdIDKeyForGoogleBanner(activity, secondAdKeyType, isFromcallScreen);
                loadAdForGoogleBanner(adLayout, activity, adID, shimmerFrameLayout);

            } else if (secondAdKeyType.equals(AdType.f.name())) {

                // Facebook fallbacks always use the native banner id, even when the first attempt
                // asked for a full native ad. isFromcallScreen is used only for Google id lookups.
                String adID = AdIDManage.getAdIDForFacebookNativeBanner(activity, AdType.f.name());
                loadAdForFacebookNativeBanner(adLayout, activity, adID, shimmerFrameLayout);

            } else if (secondAdKeyType.equals(AdType.fs.name())) {

                String adID = AdIDManage.getAdIDForFacebookNativeBanner(activity, AdType.fs.name());
                loadAdForFacebookNativeBanner(adLayout, activity, adID, shimmerFrameLayout);

            } else {

                AppManageUtils.showHintLogMessage(TAG, "showAdOnBannerFail: No Match Sequnce");
                adLayout.setVisibility(View.GONE);
                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

            }

        } else {

            AppManageUtils.showHintLogMessage(TAG, "showAdOnBannerFail: Empty Sequnce");
            adLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

        }

    }

    /**
     * Unlike the preload path, this loader hides the shimmer on every outcome, including a missing
     * id, so the placeholder is not left running after the last attempt.
     */
    public static void loadAdForGoogleBanner(final LinearLayout adLayout, final Activity activityObj, final String id, final ShimmerFrameLayout shimmerFrameLayout) {

        if (id != null && id.trim().length() > 0) {

            adLayout.setVisibility(View.VISIBLE);
            adLayout.post(new Runnable() {
                @Override
                public void run() {

                    // The network is checked again inside the posted task, because the connection
                    // may have dropped since the first attempt started.
                    if (AppManageUtils.isNextworkConnected(activityObj)) {


                        final AdView googleAdView = new AdView(activityObj);

                        Display display = activityObj.getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();

                        display.getMetrics(outMetrics);
                        float density = outMetrics.density;
                        float adWidthPixels = adLayout.getWidth();

                        // Falls back to the screen width when the layout has not been measured.
                        // Example: 720 px at density 2.0 gives an adWidth of 360 dp.
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }

                        int adWidth = (int) (adWidthPixels / density);
                        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100);

                        googleAdView.setAdSize(adSize);
                        googleAdView.setAdUnitId(id);


                        AdRequest adRequest;

                        adRequest = new AdRequest.Builder()
                                .build();


                        googleAdView.loadAd(adRequest);
                        googleAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {

                                PreloadBannerAd.bannerAdObject = googleAdView;
                                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

                                AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Banner");

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError i) {

                                // The fallback chain ends here: the cached slot is cleared and no
                                // further key is asked for.
                                PreloadBannerAd.bannerAdObject = null;
                                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

                                AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google Banner");

                            }

                            @Override
                            public void onAdOpened() {

                                Log.d(TAG, "onAdOpened: Google Banner");

                            }

                            @Override
                            public void onAdClicked() {

                                Log.d(TAG, "onAdClicked: Google Banner");

                            }


                            @Override
                            public void onAdClosed() {

                                Log.d(TAG, "onAdClosed: Google Banner");

                            }

                        });


                    } else {

                        adLayout.setVisibility(View.GONE);
                        MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

                    }

                }

            });

        } else {

            adLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            AppManageUtils.showHintLogMessage(TAG, "loadAdForGoogleBanner: no ad id found");

        }

    }

    /**
     * Unlike the first Facebook loader, this one does not show the shimmer while loading, and it
     * caches the ad without checking that the callback's ad is this one.
     */
    public static void loadAdForFacebookNativeBanner(final LinearLayout adLayout, final Activity activity, final String placementId, final ShimmerFrameLayout shimmerFrameLayout) {


        if (placementId != null && placementId.trim().length() > 0) {

            final NativeBannerAd facebookNativeBannerAd;
            facebookNativeBannerAd = new NativeBannerAd(activity, placementId);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                    Log.d(TAG, "onMediaDownloaded: Facebook Native Banner");

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    PreloadBannerAd.bannerAdObject = null;
                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native Banner");

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The NativeBannerAd is cached only; its views are built when
                    // PreloadBannerAd.showSequnceBannerAdWithload next runs.
                    PreloadBannerAd.bannerAdObject = facebookNativeBannerAd;
                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native Banner");

                }


                @Override
                public void onAdClicked(Ad ad) {

                    Log.d(TAG, "onAdClicked: Facebook Native Banner");

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                    Log.d(TAG, "onLoggingImpression: Facebook Native Banner");

                }
            };

            NativeAdBase.NativeLoadAdConfig facebookNativeLoadAdConfig = facebookNativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
            facebookNativeBannerAd.loadAd(facebookNativeLoadAdConfig);

        } else {

            adLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            AppManageUtils.showHintLogMessage(TAG, "loadAdForFacebookNativeBanner: no ad id found");

        }

    }

}
