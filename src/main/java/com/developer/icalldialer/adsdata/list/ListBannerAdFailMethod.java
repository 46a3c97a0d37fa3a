/*
 * Fills a banner slot with a fallback ad after the first banner request has failed.
 * showAdOnBannerFails gets the next network key for the failed type and passes it to
 * loadBannerAdForGoogle for Google keys or to loadBannerAdForFacebook for Facebook keys. On a
 * successful Facebook load, setFacebookNativeOnView inflates a native template into the same
 * LinearLayout. Every branch hides the ShimmerFrameLayout placeholder, either at once when no key,
 * id or network is available, or later in the SDK load or error callback. Colors are read from the
 * shared MainAdModel held by MasterCommanAdClass, so that model must be set before a Facebook ad
 * is bound.
 */
package com.developer.icalldialer.adsdata.list;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class ListBannerAdFailMethod {
    private static final String TAG = "ListBannerAdFailMethod";

    /**
     * Returns the static field itself, so values set on that model anywhere in the app are seen
     * here.
     */
    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }


    /**
     * Picks the fallback network for a failed banner of the given type. Google keys are matched
     * with contains, so any key holding the letter g, including gs, goes to loadBannerAdForGoogle.
     * The Facebook keys must equal f or fs exactly. isLoadNewAd is passed only to the Google id
     * lookup and templateId only to the Facebook path. A null or unmatched key hides both the
     * container and the shimmer.
     */
    public static void showAdOnBannerFails(final LinearLayout adsView, final Activity activity, String type, ShimmerFrameLayout shimmerFrameLayout, String templateId, boolean isLoadNewAd) {
        String seq_ad_type = AdIDManage.getKeyOnBannerAdFail(type);
        AppManageUtils.showHintLogMessage(TAG, "Banner Ad Fail Ad Type: " + type + "  New Load --> " + seq_ad_type);
        if (seq_ad_type != null) {

            // gs is tested first, but both Google branches make the same two calls, so this order
            // does not change the result.
            if (seq_ad_type.contains(AdType.gs.name())) {
                String adId = AdIDManage.getAdIDKeyForGoogleBanner(activity, seq_ad_type, isLoadNewAd);
                loadBannerAdForGoogle(adsView, activity, adId, shimmerFrameLayout);
            } else if (seq_ad_type.contains(AdType.g.name())) {
                String adId = AdIDManage.getAdIDKeyForGoogleBanner(activity, seq_ad_type, isLoadNewAd);
                loadBannerAdForGoogle(adsView, activity, adId, shimmerFrameLayout);
            } else if (seq_ad_type.equals(AdType.f.name())) {
                // For f and fs the key itself is passed as the type to the Facebook native id
                // lookup.
                loadBannerAdForFacebook(adsView, activity, AdIDManage.getAdIDForFacebookNative(activity, AdType.f.name()), templateId, shimmerFrameLayout);
            } else if (seq_ad_type.equals(AdType.fs.name())) {
                loadBannerAdForFacebook(adsView, activity, AdIDManage.getAdIDForFacebookNative(activity, AdType.fs.name()), templateId, shimmerFrameLayout);
            } else {
                AppManageUtils.showHintLogMessage(TAG, "showAdOnBannerFails: No Match Sequnce");
                adsView.setVisibility(View.GONE);
                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            }
        } else {
            AppManageUtils.showHintLogMessage(TAG, "showAdOnBannerFails: Empty Sequnce");
            adsView.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
        }
    }

    /**
     * Loads a Google inline adaptive banner sized to the container. The container is made visible
     * first, and the work is posted to its queue so it runs after a layout pass, when getWidth can
     * report a measured width. A null adUnitId skips the post and hides the container and the
     * shimmer right away.
     */
    public static void loadBannerAdForGoogle(final LinearLayout adContainer, final Activity activity, String adUnitId, final ShimmerFrameLayout shimmerFrameLayout) {
        if (adUnitId != null) {

            adContainer.setVisibility(View.VISIBLE);
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Without a connection the container and the shimmer are hidden and no AdView
                    // is created.
                    if (AppManageUtils.isNextworkConnected(activity)) {

                        AdView mAdView = new AdView(activity);
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);

                        float density = outMetrics.density;

                        // Width in pixels; it is 0 when the container has not been measured yet.
                        float adWidthPixels = adContainer.getWidth();

                        // If the ad hasn't been laid out, default to the full screen width
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }

                        // Converts pixels to dp and truncates. For example, 1080 px at density
                        // 2.75 gives 392.72, which the cast turns into 392 dp.
                        int adWidth = (int) (adWidthPixels / density);
                        // Requests an inline adaptive size at that width with a maximum height of
                        // 100 dp; the SDK picks the actual height.
                        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100);

                        mAdView.setAdSize(adSize);
                        mAdView.setAdUnitId(adUnitId);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                        mAdView.setAdListener(new AdListener() {

                            @Override
                            public void onAdLoaded() {
                                // On success the shimmer is hidden, and the AdView already added
                                // to the container shows the banner.
                                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                                AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Banner");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {

                                // On failure only the shimmer is hidden. The container stays
                                // visible and keeps the empty AdView.
                                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                                AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google Banner");
                            }


                            @Override
                            public void onAdOpened() {
                                // Called when an ad opens an overlay that
                                // covers the screen.
                                Log.d(TAG, "onAdOpened: Google Banner");
                            }

                            @Override
                            public void onAdClicked() {
                                // Called when the user clicks on an ad.
                                Log.d(TAG, "onAdClicked: Google Banner");
                            }

                            @Override
                            public void onAdClosed() {
                                // Called when the user is about to return
                                // to the app after tapping on an ad.
                                Log.d(TAG, "onAdClosed: Google Banner");
                            }
                        });

                        // A new AdView is added as a child on each call, so calling again on the
                        // same container adds another banner view instead of replacing the old
                        // one.
                        adContainer.addView(mAdView);
                    } else {
                        adContainer.setVisibility(View.GONE);
                        MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                    }


                }
            });


        } else {
            adContainer.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            AppManageUtils.showHintLogMessage(TAG, "loadBannerAdForGoogle: no ad id found");
        }
    }

    /**
     * Requests a Facebook native ad for the banner slot. Unlike the Google path, the container is
     * not made visible until setFacebookNativeOnView runs. An id that is blank after trimming
     * counts as missing. The shimmer is hidden on both error and load.
     */
    public static void loadBannerAdForFacebook(final LinearLayout adsLayout, final Activity activity, String adId, String adTemplateSizeName, final ShimmerFrameLayout shimmerFrameLayout) {

        if (adId != null && adId.trim().length() > 0) {

            // Final so the anonymous listener can compare it with the ad passed to onAdLoaded.
            final NativeAd fbnativeAd = new NativeAd(activity, adId);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                    // On error the layout's visibility is left as it was.
                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native");
                }

                @Override
                public void onAdLoaded(Ad ad) {


                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native");
                    // Only the ad created above is bound. fbnativeAd is final and non-null here,
                    // so the check comes down to the identity test.
                    if (fbnativeAd == null || fbnativeAd != ad) {
                        return;
                    }
                    // An invalidated ad is not bound, and the container is left unchanged.
                    if (fbnativeAd.isAdInvalidated()) {
                        return;
                    }

                    setFacebookNativeOnView(fbnativeAd, activity, adsLayout, adTemplateSizeName);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "onAdClicked: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "onLoggingImpression: Facebook Native");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.d(TAG, "onMediaDownloaded: Facebook Native");
                }
            };

            // Request an ad
            fbnativeAd.loadAd(
                    fbnativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());

        } else {
            adsLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            AppManageUtils.showHintLogMessage(TAG, "loadBannerAdForFacebook: ad id not found");
        }


    }


    /**
     * Binds a loaded native ad into a template inside adsLayout. MEDIUM and SMALL each have their
     * own layout, and any other name, such as BIG or FULL, uses the big layout. adTemplateSizeName
     * must not be null, because equals is called on it. The views are wrapped in a NativeAdLayout,
     * which the AdOptionsView is given as its container, and only the title and call-to-action
     * button are registered as clickable.
     */
    public static void setFacebookNativeOnView(NativeAd nativeAd, Activity activity,
                                               LinearLayout adsLayout, String adTemplateSizeName) {
        // Unregister last ad
        nativeAd.unregisterView();
        // The container is made visible here because the Facebook path does not show it before the
        // load finishes.
        adsLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Container that holds the inflated Ad view.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);

        LinearLayout adView;

        // Inflate the Ad view for the requested template size.
        if (adTemplateSizeName.equals(com.developer.icalldialer.adsdata.model.AdSize.MEDIUM.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_medium_facebook, nativeAdLayout, false);
        } else if (adTemplateSizeName.equals(com.developer.icalldialer.adsdata.model.AdSize.SMALL.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_extra_small_facebook, nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.native_big_facebook, nativeAdLayout, false);
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        // MainAdModel.setNativeBackgroundColor stores only values that parsed or the
        // nativeAdBgColor resource.
        adView.setBackgroundColor(Color.parseColor(getAdResponse().getNativeBackgroundColor()));

        // The template was inflated with attachToRoot false, so it is attached here. The
        // NativeAdLayout is then appended after any existing children of adsLayout.
        nativeAdLayout.addView(adView);
        adsLayout.addView(nativeAdLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Clears the choices container so it holds a single options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        if (nativeAdCallToAction != null) {
            // The tint uses the model's button color only when it is longer than five characters.
            // A value containing '#' is parsed as is; otherwise '#' is prepended, so 1A2B3C
            // becomes #1A2B3C. A null model, a null color or a shorter value keeps the layout's
            // own tint.
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5 && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            }
        }


        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // INVISIBLE instead of GONE keeps the button's space in the template when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button get click handling; the media and icon views are passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
