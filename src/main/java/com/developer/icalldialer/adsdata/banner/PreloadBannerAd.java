/*
 * Shows a banner that an earlier call loaded and kept in a shared static slot, then starts loading
 * the next banner into that same slot so a later screen can show it at once.
 * showBannerPreloadAdSequnceWithLayout resolves the views, showSequnceBannerAdWithload places
 * whatever is cached (a Google AdView or a Facebook NativeBannerAd), and loadPreloadBannerAd asks
 * AdIDManage for the next network key and starts the matching loader. A loader's success callback
 * only stores the new ad in bannerAdObject and never adds it to the screen; the next show call
 * does that. A failed load clears the slot and hands the same key to PreloadBannerAdFail for one
 * fallback attempt.
 */
package com.developer.icalldialer.adsdata.banner;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.list.FacebookAdOnListView;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class PreloadBannerAd {


    private static final String TAG = "PreloadBannerAd";
    /**
     * Holds the most recently loaded banner, either an AdView or a NativeBannerAd, or null when
     * none is ready; load callbacks here and in PreloadBannerAdFail write it, and
     * showSequnceBannerAdWithload reads it.
     */
    public static Object bannerAdObject;

    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    public static void showBannerPreloadAdSequnceWithLayout(final Activity activity, LinearLayout adLayout, ShimmerFrameLayout shimmerFrameLayout, boolean isNativeForFacebook, boolean isCollapsibleForGoogle, int g_bannerAdSize, int adBackgroundColor, boolean isFromCallScreen) {
        // Only when both views are null are they looked up by the ids adsLayout and shimmerLayout
        // in the activity's own layout; if either one was supplied, both are passed on exactly as
        // given.
        if (adLayout == null && shimmerFrameLayout == null) {
            adLayout = activity.findViewById(R.id.adsLayout);
            shimmerFrameLayout = activity.findViewById(R.id.shimmerLayout);
            showSequnceBannerAdWithload(activity, adLayout, shimmerFrameLayout, isNativeForFacebook, isCollapsibleForGoogle, g_bannerAdSize, adBackgroundColor, isFromCallScreen);

        } else {
            showSequnceBannerAdWithload(activity, adLayout, shimmerFrameLayout, isNativeForFacebook, isCollapsibleForGoogle, g_bannerAdSize, adBackgroundColor, isFromCallScreen);
        }

    }

    public static void showSequnceBannerAdWithload(final Activity activity, LinearLayout adLayout, ShimmerFrameLayout shimmerFrameLayout, boolean isNativeForFacebook, boolean isCollapsibleForGoogle, int g_bannerAdSize, int adBackgroundColor, boolean isFromCallScreen) {

        // The shimmer is hidden first so a cached ad shows without the placeholder over it; the
        // loaders started further down turn the shimmer on again while they fetch.
        MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

        if (PreloadBannerAd.bannerAdObject != null) {

            if (PreloadBannerAd.bannerAdObject instanceof AdView) {

                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                // An Android view can have only one parent, and addView throws if the cached
                // AdView is still attached to the layout of a previous screen, so it is detached
                // first and that old container is hidden.
                if (((AdView) PreloadBannerAd.bannerAdObject).getParent() != null) {
                    ((ViewGroup) ((AdView) PreloadBannerAd.bannerAdObject).getParent()).setVisibility(View.GONE);
                    ((ViewGroup) ((AdView) PreloadBannerAd.bannerAdObject).getParent()).removeView(((AdView) PreloadBannerAd.bannerAdObject));
                }


                if (adLayout != null) {
                    adLayout.addView(((AdView) PreloadBannerAd.bannerAdObject));
                }

            } else if (PreloadBannerAd.bannerAdObject instanceof NativeBannerAd) {

                // A cached Facebook banner is not a view, so a new view tree is built for it on
                // every show by setFacebookNativeBannerOnView.
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                setFacebookNativeBannerOnView((NativeBannerAd) PreloadBannerAd.bannerAdObject, activity, adLayout, adBackgroundColor);
            }

        }

        // The next load starts even when a cached ad was just shown; the shown object stays in
        // bannerAdObject until that load's callback replaces it with the new ad or clears it on
        // failure.
        loadPreloadBannerAd(activity, adLayout, shimmerFrameLayout, isNativeForFacebook, isCollapsibleForGoogle, g_bannerAdSize, adBackgroundColor, isFromCallScreen);

    }

    public static void loadPreloadBannerAd(final Activity activity, LinearLayout adLayout, ShimmerFrameLayout shimmerFrameLayout, boolean isNativeForFacebook, boolean isCollapsibleForGoogle, int g_bannerAdSize, int adBackgroundColor, boolean isFromCallScreen) {

        // Banners load only when the network is up, the ad config has been fetched, and its
        // showBanner value is non-null, not blank and not "0"; in every other case the layout and
        // shimmer are hidden.
        if (AppManageUtils.isNextworkConnected(activity) && getAdResponse() != null && getAdResponse().getShowBanner() != null && getAdResponse().getShowBanner().trim().length() > 0 && !getAdResponse().getShowBanner().equals("0")) {

            String adKeyType = AdIDManage.getNextBannerAdSequence(activity);
            // The gs check has to come before the g check, because contains("g") is also true for
            // a key holding "gs". Both branches currently make the same call, so only the order of
            // the tests matters here.
            if (adKeyType.contains(AdType.gs.name())) {

                String adID = AdIDManage.getAdIDKeyForGoogleBanner(activity, adKeyType, isFromCallScreen);
                loadGooglePreloadAdForBanner(adLayout, activity, adID, adKeyType, shimmerFrameLayout, isCollapsibleForGoogle, g_bannerAdSize, isFromCallScreen);


            } else if (adKeyType.contains(AdType.g.name())) {

                String adID = AdIDManage.getAdIDKeyForGoogleBanner(activity, adKeyType, isFromCallScreen);
                loadGooglePreloadAdForBanner(adLayout, activity, adID, adKeyType, shimmerFrameLayout, isCollapsibleForGoogle, g_bannerAdSize, isFromCallScreen);

            } else if (adKeyType.equals(AdType.f.name())) {

                // For Facebook keys, isNativeForFacebook chooses a full native ad of MEDIUM size,
                // loaded by FacebookAdOnListView, over the smaller native banner. The Facebook
                // branches use equals, so a key must match exactly.
                if (isNativeForFacebook) {

                    String adID = AdIDManage.getAdIDForFacebookNative(activity, AdType.f.name());
                    FacebookAdOnListView.loadNativeAdForFacebook(adLayout, activity, adID, AdSize.MEDIUM.name(), AdType.f.name(), shimmerFrameLayout, adBackgroundColor, isFromCallScreen);

                } else {

                    String adID = AdIDManage.getAdIDForFacebookNativeBanner(activity, AdType.f.name());
                    loadFacebookPrelaodAdForNativeBanner(adLayout, activity, adID, AdType.f.name(), shimmerFrameLayout, isFromCallScreen);
                }


            } else if (adKeyType.equals(AdType.fs.name())) {

                if (isNativeForFacebook) {

                    String adID = AdIDManage.getAdIDForFacebookNative(activity, AdType.fs.name());
                    FacebookAdOnListView.loadNativeAdForFacebook(adLayout, activity, adID, AdSize.MEDIUM.name(), AdType.fs.name(), shimmerFrameLayout, adBackgroundColor, isFromCallScreen);

                } else {

                    String adID = AdIDManage.getAdIDForFacebookNativeBanner(activity, AdType.fs.name());
                    loadFacebookPrelaodAdForNativeBanner(adLayout, activity, adID, AdType.fs.name(), shimmerFrameLayout, isFromCallScreen);
                }

            } else {

                // Reached when the key matches none of the four network types, or, in the Facebook
                // branches, when it only contains a Facebook type without being equal to it.
                AppManageUtils.showHintLogMessage(TAG, "loadPreloadBannerAd: No Match Sequnce");
                adLayout.setVisibility(View.GONE);
                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            }

        } else {

            AppManageUtils.showHintLogMessage(TAG, "loadPreloadBannerAd: Empty Sequnce");
            adLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
        }

    }

    /**
     * Builds an inline adaptive AdMob banner with the given unit id. On success it only caches the
     * view; on failure it destroys the view and starts the fallback chain. A null or blank id
     * hides the layout but leaves the shimmer as it was.
     */
    public static void loadGooglePreloadAdForBanner(final LinearLayout adLayout, final Activity activityObj, final String id, final String adKeyType, final ShimmerFrameLayout shimmerFrameLayout, final boolean isCollapsibleForGoogle, final int g_bannerAdSize, final boolean isFromCallScreen) {

        if (id != null && id.trim().length() > 0) {

            adLayout.setVisibility(View.VISIBLE);
            // The work is posted to the layout so it runs after a layout pass, when getWidth can
            // return the measured width rather than 0.
            adLayout.post(new Runnable() {
                @Override
                public void run() {


                    MasterCommanAdClass.showShimmerForBanner(shimmerFrameLayout);
                    final AdView googleAdView = new AdView(activityObj);

                    Display display = activityObj.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();

                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float adWidthPixels = adLayout.getWidth();

                    // If the layout still has no width, the full screen width is used instead.
                    // Example: 1080 px at density 2.75 gives an adWidth of (int) 392.7 = 392 dp.
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }

                    int adWidth = (int) (adWidthPixels / density);
                    // getInlineAdaptiveBannerAdSize takes the width in dp and a maximum height in
                    // dp, so g_bannerAdSize limits how tall the adaptive banner may grow.
                    com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getInlineAdaptiveBannerAdSize(adWidth, g_bannerAdSize);

                    googleAdView.setAdSize(adSize);
                    googleAdView.setAdUnitId(id);

                    AdRequest adRequest;

                    if (isCollapsibleForGoogle) {
                        Bundle extras = new Bundle();
                        // The "collapsible" extra with the value "bottom" asks AdMob for a
                        // collapsible banner anchored at its bottom edge.
                        extras.putString("collapsible", "bottom");

                        adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                    } else {
                        adRequest = new AdRequest.Builder()
                                .build();
                    }

                    googleAdView.loadAd(adRequest);
                    googleAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                            // The AdView is stored but not added to adLayout here; it appears only
                            // on the next showSequnceBannerAdWithload call.
                            PreloadBannerAd.bannerAdObject = googleAdView;

                            AppManageUtils.showHintToastMessage(activityObj.getApplicationContext(), "onAdLoaded: Google Banner");
                            AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Banner");

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError i) {

                            // The listener is removed and the view destroyed before the fallback
                            // starts. The original adKeyType is passed on so AdIDManage can choose
                            // the next network in its sequence.
                            googleAdView.setAdListener(null);
                            googleAdView.destroy();
                            PreloadBannerAd.bannerAdObject = null;

                            AppManageUtils.showHintToastMessage(activityObj, "onAdFailedToLoad: Google Banner");
                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google Banner");


                            PreloadBannerAdFail.showAdOnBannerFail(adLayout, activityObj, adKeyType, shimmerFrameLayout, isFromCallScreen);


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

                }

            });

        } else {

            adLayout.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage(TAG, "loadGooglePreloadAdForBanner: no ad id found");

        }

    }

    /**
     * Mirrors the Google loader for Facebook native banners: the shimmer shows while loading,
     * success only caches the ad, and an error starts the fallback with the same key.
     */
    public static void loadFacebookPrelaodAdForNativeBanner(final LinearLayout adLayout, final Activity activityObj, final String placementId, final String adKey, final ShimmerFrameLayout shimmerFrameLayout, final boolean isFromCallScreen) {


        if (placementId != null && placementId.trim().length() > 0) {

            MasterCommanAdClass.showShimmerForBanner(shimmerFrameLayout);
            final NativeBannerAd facebookNativeBannerAd;
            facebookNativeBannerAd = new NativeBannerAd(activityObj, placementId);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded: Facebook Native Banner");
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    PreloadBannerAd.bannerAdObject = null;
                    AppManageUtils.showHintToastMessage(activityObj, "onError: Facebook Native Banner");
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native Banner");

                    PreloadBannerAdFail.showAdOnBannerFail(adLayout, activityObj, adKey, shimmerFrameLayout, isFromCallScreen);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                    AppManageUtils.showHintToastMessage(activityObj, "onAdLoaded: Facebook Native Banner");
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native Banner");

                    // The ad is cached only when the callback refers to this very request's
                    // object, compared by identity.
                    if (facebookNativeBannerAd != null && facebookNativeBannerAd == ad) {
                        PreloadBannerAd.bannerAdObject = facebookNativeBannerAd;
                    }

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
            AppManageUtils.showHintLogMessage(TAG, "loadFacebookPrelaodAdForNativeBanner: no ad id found");

        }

    }

    /**
     * Builds the views for a loaded native banner and registers them for clicks and impressions,
     * adding them to adLayout without clearing it first (callers clear it before calling).
     */
    public static void setFacebookNativeBannerOnView(NativeBannerAd facebookNativeBannerAd, Activity activity, LinearLayout adLayout, int adBackgroundColor) {

        // A cached ad may still be registered to views from an earlier screen, so it is
        // unregistered before new views are inflated for it.
        facebookNativeBannerAd.unregisterView();
        adLayout.setVisibility(View.VISIBLE);

        NativeAdLayout nativeBannerAdContainer = new NativeAdLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);


        // The layout is inflated with attachToRoot false so the root's layout params come from
        // NativeAdLayout, and it is then added by hand.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_facebook, nativeBannerAdContainer, false);
        adView.setBackgroundColor(adBackgroundColor);
        nativeBannerAdContainer.addView(adView);
        adLayout.addView(nativeBannerAdContainer);


        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, facebookNativeBannerAd, nativeBannerAdContainer);
        adChoicesContainer.removeAllViews();
        // The AdChoices view goes in at index 0, after any old children of its container have been
        // removed.
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(facebookNativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                facebookNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdSocialContext.setText(facebookNativeBannerAd.getAdSocialContext());
        nativeAdTitle.setText(facebookNativeBannerAd.getAdvertiserName());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the MediaView is passed
        // as the ad's icon.
        facebookNativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }


}
