/*
 * Loads a replacement banner into a LinearLayout after a banner ad fails, using the fallback key
 * AdIDManage gives for the failed type. showAdOnBannerFail sends keys containing "gs" or "g" to an
 * adaptive Google AdView and exact "f" or "fs" keys to a Facebook native banner. It hides the
 * container and the shimmer when no key is found or none matches. Each loader hides the shimmer
 * once its ad loads or fails, and hides the container too when the ad unit id is blank. The
 * Facebook path builds its views through setFacebookNativeBannerOnView only after the ad arrives.
 */
package com.developer.icalldialer.adsdata.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class BannerAdFail {

    private static final String TAG = "BannerAdFail";

    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    /**
     * newLoad is passed only to the Google id lookup; Facebook ids are looked up by type name
     * alone.
     */
    public static void showAdOnBannerFail(LinearLayout layout, Activity activity, String viewAdKey,
                                          ShimmerFrameLayout shimmerFrameLayout, boolean newLoad) {
        String newLoadkey = AdIDManage.getKeyOnBannerAdFail(viewAdKey);
        AppManageUtils.showHintLogMessage(TAG, "Banner Ad Fail Ad Type: "
                + viewAdKey + "  New Load --> " + newLoadkey);
        // A null key means the sequence gave no fallback, so the container is removed and the
        // shimmer stopped to leave no empty placeholder.
        if (newLoadkey != null) {
            if (newLoadkey.contains(AdType.gs.name())) {
                loadBannerForGoogleAd(layout, activity, AdIDManage.getAdIDKeyForGoogleBanner(activity, newLoadkey, newLoad), shimmerFrameLayout);
            } else if (newLoadkey.contains(AdType.g.name())) {
                loadBannerForGoogleAd(layout, activity, AdIDManage.getAdIDKeyForGoogleBanner(activity, newLoadkey, newLoad), shimmerFrameLayout);
            } else if (newLoadkey.equals(AdType.f.name())) {
                loadBannerForFacebookAd(layout, activity, AdIDManage.getAdIDForFacebookNativeBanner(activity, AdType.f.name()), shimmerFrameLayout);
            } else if (newLoadkey.equals(AdType.fs.name())) {
                loadBannerForFacebookAd(layout, activity,
                        AdIDManage.getAdIDForFacebookNativeBanner(activity, AdType.fs.name()), shimmerFrameLayout);
            } else {
                AppManageUtils.showHintLogMessage(TAG, "showAdOnBannerFail: No Match Sequnce");
                layout.setVisibility(View.GONE);
                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            }
        } else {
            AppManageUtils.showHintLogMessage(TAG, "showAdOnBannerFail: Empty Sequnce");
            layout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
        }
    }

    public static void loadBannerForGoogleAd(final LinearLayout layout, final Activity activityObject, final String key,
                                             final ShimmerFrameLayout shimmerFrameLayout) {
        if (key != null && key.trim().length() > 0) {
            // Made visible before posting, since a GONE view is not laid out and its width would
            // stay 0 when the runnable reads it.
            layout.setVisibility(View.VISIBLE);
            layout.post(new Runnable() {
                public void run() {
                    // Connectivity is checked when the posted runnable runs, not when the load is
                    // requested.
                    if (AppManageUtils.isNextworkConnected(activityObject)) {
                        AdView adView = new AdView(activityObject);
                        Display display = activityObject.getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        float density = outMetrics.density;
                        // Width in pixels; it is 0 if the container has not been measured yet, and
                        // then the full screen width is used.
                        float adWidthPixels = layout.getWidth();
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }
                        // Pixels to dp: for example 1080 px at density 2.75 gives 392.7, truncated
                        // to 392 dp.
                        int adWidth = (int) (adWidthPixels / density);
                        // Inline adaptive size for the computed width with a maximum height of 100
                        // dp, e.g. 392 dp wide and at most 100 dp tall.
                        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100);
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(key);
                        adView.loadAd(new AdRequest.Builder().build());
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // The shimmer is hidden on both load and failure; on failure the
                                // container stays visible.
                                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                                AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Banner");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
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
                        // The AdView is appended after any views already in the container; nothing
                        // is removed first.
                        layout.addView(adView);
                    } else {
                        // Offline: the container and the shimmer are hidden.
                        layout.setVisibility(View.GONE);
                        MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                    }
                }
            });

        } else {
            layout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            AppManageUtils.showHintLogMessage(TAG, "loadBannerForGoogleAd: no ad id found");
        }
    }

    public static void loadBannerForFacebookAd(final LinearLayout layout, final Activity activityObject, String key,
                                               final ShimmerFrameLayout shimmerFrameLayout) {
        if (key != null && key.trim().length() > 0) {
            final NativeBannerAd facebookNativeBannerAd = new NativeBannerAd(activityObject, key);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded: Facebook Native Banner");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native Banner");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native Banner");
                    // Ignores callbacks that do not carry the ad object created above.
                    if (facebookNativeBannerAd == null || facebookNativeBannerAd != ad) {
                        return;
                    }
                    // Views are built only on a successful load; on error the shimmer is hidden
                    // and the container keeps whatever visibility it had.
                    setFacebookNativeBannerOnView(facebookNativeBannerAd, activityObject, layout);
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
            facebookNativeBannerAd.loadAd(facebookNativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } else {
            layout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            AppManageUtils.showHintLogMessage(TAG, "loadBannerForFacebookAd: no ad id found");
        }
    }

    /*set facebook native banner ad*/
    public static void setFacebookNativeBannerOnView(NativeBannerAd facebookNativeBannerAd, Activity activityObject,
                                                     LinearLayout layout) {
        // Clears any earlier interaction registration on this ad before it is bound to new views.
        facebookNativeBannerAd.unregisterView();
        layout.setVisibility(View.VISIBLE);
        // The inflated layout is wrapped in a NativeAdLayout, which the AdOptionsView below takes
        // as its parent layout.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activityObject);
        LinearLayout linkAdView = (LinearLayout) LayoutInflater.from(activityObject)
                .inflate(R.layout.native_banner_facebook, nativeAdLayout, false);
        nativeAdLayout.addView(linkAdView);
        layout.addView(nativeAdLayout);
        RelativeLayout adChoicesContainer = linkAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adChoicesView = new AdOptionsView(activityObject, facebookNativeBannerAd, nativeAdLayout);
        // Emptied first so the choices container holds one AdOptionsView, inserted at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);
        TextView nativeAdTitle = linkAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdIconView = linkAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = linkAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(facebookNativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(facebookNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(facebookNativeBannerAd.getAdvertiserName());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button respond to clicks; the icon view is passed as the media
        // view that shows the ad's icon.
        facebookNativeBannerAd.registerViewForInteraction(linkAdView, nativeAdIconView, clickableViews);
    }
}
