/*
 * Loads one banner ad into a caller's container, picking Google AdMob or Facebook Audience Network
 * from the next entry of an ad sequence. showBannerNormalAdWithLayout falls back to the activity's
 * default ad and shimmer views. It then calls showNormalBannerAd, which checks connectivity and
 * the shared MasterCommanAdClass.mainAdModel before dispatching to a loader. Each loader here
 * shows the shimmer while a request is pending, hides it when the ad loads, and on failure passes
 * the same container, sequence key and shimmer to BannerAdFail. A loaded Facebook native banner is
 * inflated and bound into the container by setFacebookNativeBannerOnView.
 */
package com.developer.icalldialer.adsdata.banner;

import android.app.Activity;
import android.os.Bundle;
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

/**
 * Has only static methods and no fields of its own apart from TAG, so every call works on the
 * views it is given and on the shared model.
 */
public class BannerNormalAd {

    /**
     * Used both for direct Log.d calls and for AppManageUtils.showHintLogMessage.
     */
    private static final String TAG = "BannerNormalAd";

    
    /**
     * Reads the shared model at call time; showNormalBannerAd treats a null result as banners
     * switched off.
     */
    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    public static void showBannerNormalAdWithLayout(Activity activityObj, LinearLayout smallBannerLayout, ShimmerFrameLayout shimmerFrameLayout, boolean showFbNativeAsBanner, boolean isCollapsable, int collapsableType, int fbBgColor, boolean isFromCallScreen) {
        // Defaults are looked up only when both views are null; if just one is null it is passed
        // on unchanged, and both branches then make the same call.
        if (smallBannerLayout == null && shimmerFrameLayout == null) {// No layouts given: use the activity's default banner views
            smallBannerLayout = activityObj.findViewById(R.id.adsLayout);
            shimmerFrameLayout = activityObj.findViewById(R.id.shimmerLayout);

            showNormalBannerAd(activityObj, smallBannerLayout, shimmerFrameLayout, showFbNativeAsBanner, isCollapsable, collapsableType,fbBgColor, isFromCallScreen);
        }else {
            showNormalBannerAd(activityObj, smallBannerLayout, shimmerFrameLayout, showFbNativeAsBanner, isCollapsable, collapsableType,fbBgColor, isFromCallScreen);
        }

    }




    /**
     * Checks in order: network, then the showBanner setting, then the next sequence entry, which
     * decides the network; each failed check hides the container and stops the shimmer.
     */
    public static void showNormalBannerAd(Activity activityObj, LinearLayout smallBannerLayout, ShimmerFrameLayout shimmerFrameLayout,
                                          boolean showFbNativeAsBanner, boolean isCollapsable, int collapsableType, int fbBgColor, boolean isFromCallScreen) {
        //Internet Connection
        if (!AppManageUtils.isNextworkConnected(activityObj)) {
            // Reuses the empty-sequence text, so an offline skip and a disabled setting produce
            // the same log line.
            AppManageUtils.showHintLogMessage(TAG, "showNormalBannerAd: Empty Sequnce");

            // Hiding the container and the shimmer together leaves no empty placeholder on screen.
            smallBannerLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            return;
        }

        //Next Sequence
        if (getAdResponse() == null || getAdResponse().getShowBanner() == null ||
                getAdResponse().getShowBanner().trim().length() <= 0 ||
                getAdResponse().getShowBanner().equals("0")) {

            // Banners count as off when the model or showBanner is null, when showBanner is blank
            // after trim, or when it is exactly "0"; any other value, such as "1", goes on to the
            // sequence lookup.
            AppManageUtils.showHintLogMessage(TAG, "showNormalBannerAd: Empty Sequnce");
            smallBannerLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

        } else {

            // The branch below depends entirely on this string, and it is fetched anew on every
            // call.
            String nextAdSequence = AdIDManage.getNextBannerAdSequence(activityObj);

            //Load Ad
            if (nextAdSequence.contains(AdType.gs.name())) {

                // "gs" is tested before "g" because the test is contains and "gs" also contains
                // "g"; both branches make the same calls, and the sequence string itself is passed
                // on to select the key.
                String admobBannerID = AdIDManage.getAdIDKeyForGoogleBanner(activityObj, nextAdSequence, isFromCallScreen);
                loadGoogleBannerAd(smallBannerLayout, activityObj, admobBannerID, nextAdSequence, shimmerFrameLayout, isCollapsable, collapsableType, isFromCallScreen);

            } else if (nextAdSequence.contains(AdType.g.name())) {

                String adMobBannerKey = AdIDManage.getAdIDKeyForGoogleBanner(activityObj, nextAdSequence, isFromCallScreen);
                loadGoogleBannerAd(smallBannerLayout, activityObj, adMobBannerKey, nextAdSequence, shimmerFrameLayout, isCollapsable, collapsableType, isFromCallScreen);

            } else if (nextAdSequence.equals(AdType.f.name())) {

                // The f branch matches by equals, so only the exact string "f" lands here; the
                // flag chooses a MEDIUM native ad through FacebookAdOnListView with a native ID,
                // or a native banner with a native-banner ID.
                if (showFbNativeAsBanner) {
                    String facebookNativeBannerKey = AdIDManage.getAdIDForFacebookNative(activityObj, AdType.f.name());
                    FacebookAdOnListView.loadNativeAdForFacebook(smallBannerLayout, activityObj, facebookNativeBannerKey, AdSize.MEDIUM.name(), AdType.f.name(), shimmerFrameLayout, fbBgColor, isFromCallScreen);
                } else {
                    String facebookNativeBannerKey = AdIDManage.getAdIDForFacebookNativeBanner(activityObj, AdType.f.name());
                    loadNativeBannerForFacebookAd(smallBannerLayout, activityObj, facebookNativeBannerKey, AdType.f.name(), shimmerFrameLayout,fbBgColor, isFromCallScreen);
                }

            } else if (nextAdSequence.equals(AdType.fs.name())) {
                // Same choice as the f branch, with IDs looked up for "fs" and the exact string
                // "fs" required.
                if (showFbNativeAsBanner) {
                    String facebookNativeBannerKeySecond = AdIDManage.getAdIDForFacebookNative(activityObj, AdType.fs.name());
                    FacebookAdOnListView.loadNativeAdForFacebook(smallBannerLayout, activityObj, facebookNativeBannerKeySecond, AdSize.MEDIUM.name(), AdType.fs.name(), shimmerFrameLayout,fbBgColor, isFromCallScreen);
                } else {
                    String facebookNativeBannerKeySecond = AdIDManage.getAdIDForFacebookNativeBanner(activityObj, AdType.fs.name());
                    loadNativeBannerForFacebookAd(smallBannerLayout, activityObj, facebookNativeBannerKeySecond, AdType.fs.name(), shimmerFrameLayout, fbBgColor, isFromCallScreen);
                }
            } else {
                // Any other value, including an empty string, hides the banner with no request
                // made.
                AppManageUtils.showHintLogMessage(TAG, "showNormalBannerAd: No Match Sequnce");
                smallBannerLayout.setVisibility(View.GONE);
                MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
            }
        }
    }

    /**
     * An empty or null id hides the layout immediately; otherwise the view is built inside a
     * posted runnable so the container has a measured width when the ad size is computed.
     */
    public static void loadGoogleBannerAd(final LinearLayout layout, final Activity activityObj, final String id, final String adSequenceKey,
                                          final ShimmerFrameLayout shimmerFrameLayout, boolean isCollapsable, int collapsableType, boolean isFromCallScreen) {

        if (id != null && id.trim().length() > 0) {
            // Made visible before posting, so the container is laid out and gets a width before
            // the runnable reads it.
            layout.setVisibility(View.VISIBLE);

            // post queues the work on the view's message queue, behind the pending layout pass.
            layout.post(new Runnable() {
                public void run() {
                    MasterCommanAdClass.showShimmerForBanner(shimmerFrameLayout);
                    final AdView googleAdView = new AdView(activityObj);

                    Display display = activityObj.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    // density converts pixels to dp, the unit that the inline adaptive size
                    // expects.
                    float density = outMetrics.density;

                    float adWidthPixels = layout.getWidth();
                    // A width of 0 means the container is not measured yet, so the full screen
                    // width is used instead.
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    // Example: width 1080 px at density 2.75 gives 392.7, cast down to 392 dp.
                    int adWidth = (int) (adWidthPixels / density);

                    // collapsableType is used as the maximum banner height
                    googleAdView.setAdSize(com.google.android.gms.ads.AdSize.getInlineAdaptiveBannerAdSize(adWidth, collapsableType));
                    googleAdView.setAdUnitId(id);

                    AdRequest request;
                    // The "collapsible" extra with value "bottom" asks AdMob for a collapsible
                    // banner anchored at the bottom; without the flag a plain request is sent.
                    if(isCollapsable){
                        Bundle extras = new Bundle();
                        extras.putString("collapsible", "bottom");

                        request = new AdRequest.Builder().
                                addNetworkExtrasBundle(AdMobAdapter.class, extras).
                                build();

                    }else {
                        request = new AdRequest.Builder().build();
                    }
                    googleAdView.loadAd(request);
                    googleAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);
                            AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Banner");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            googleAdView.setAdListener(null);
                            // The listener is cleared before destroy so the failed view gets no
                            // further callbacks, and BannerAdFail receives the failed
                            // adSequenceKey along with the same layout and shimmer.
                            googleAdView.destroy();

                            AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google Banner");
                            // Call next ad
                            BannerAdFail.showAdOnBannerFail(layout, activityObj, adSequenceKey, shimmerFrameLayout, isFromCallScreen);
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            Log.d(TAG, "onAdOpened: Google Banner");
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            Log.d(TAG, "onAdClicked: Google Banner");
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            Log.d(TAG, "onAdClosed: Google Banner");
                        }
                    });

                    // Attached at once, before any load result arrives.
                    layout.addView(googleAdView);
                }
            });

        } else {
            // The shimmer is neither shown nor hidden here, since it is only shown inside the
            // posted runnable.
            AppManageUtils.showHintLogMessage(TAG, "loadGoogleBannerAd: no ad id found");
            layout.setVisibility(View.GONE);
        }

    }


    // FACEBOOK BANNER AD
    public static void loadNativeBannerForFacebookAd(final LinearLayout layout, final Activity activityObj, String id, final String adSequenceKey, final ShimmerFrameLayout shimmerFrameLayout, int fbBgColor, boolean isFromCallScreen) {

        // Same id rule as the Google path: null or whitespace-only ids hide the layout.
        if (id != null && id.trim().length() > 0) {
            // Shown synchronously here, unlike the Google path, where it is shown in the posted
            // runnable.
            MasterCommanAdClass.showShimmerForBanner(shimmerFrameLayout);

            // Kept final so the listener can compare it with the ad passed to onAdLoaded.
            final NativeBannerAd facebookNativeBannerAd = new NativeBannerAd(activityObj, id);
            // The listener takes effect only when it is attached through
            // buildLoadAdConfig().withAdListener at request time below.
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Render-Code for the downloaded Media Asset.
                    Log.d(TAG, "onMediaDownloaded: Facebook Native Banner");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native Banner");
                    // On error the same container, sequence key and shimmer go to BannerAdFail.
                    BannerAdFail.showAdOnBannerFail(layout, activityObj, adSequenceKey, shimmerFrameLayout, isFromCallScreen);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Hidden before the identity check, so even a callback for another ad stops
                    // the shimmer.
                    MasterCommanAdClass.hideShimmerForBanner(shimmerFrameLayout);

                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native Banner");
                    // Ad loaded callback
                    if (facebookNativeBannerAd == null || facebookNativeBannerAd != ad) {
                        // Skips rendering when the callback is not for this request's ad object.
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    setFacebookNativeBannerOnView(facebookNativeBannerAd, activityObj, layout, fbBgColor);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "onAdClicked: Facebook Native Banner");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "onLoggingImpression: Facebook Native Banner");
                }
            };

            // Request an ad
            facebookNativeBannerAd.loadAd(facebookNativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        } else {
            // No request is made and the shimmer state is left as it was.
            layout.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeBannerForFacebookAd: no ad id found");
        }
    }

    // FACEBOOK NATIVE BANNER VIEW
    public static void setFacebookNativeBannerOnView(NativeBannerAd facebookNativeBannerAd, Activity activityObj, LinearLayout adViewBottom, int fbBgColor) {

        // Detaches the ad from any views it was bound to earlier, before it is bound to the newly
        // inflated ones.
        facebookNativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        adViewBottom.setVisibility(View.VISIBLE);
        // NativeAdLayout wraps the inflated view and is also passed to AdOptionsView as its
        // layout.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activityObj);
        LayoutInflater inflater = LayoutInflater.from(activityObj);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_facebook, nativeAdLayout, false);

        // fbBgColor is an ARGB color int as required by setBackgroundColor, not a resource id.
        adView.setBackgroundColor(fbBgColor);

        nativeAdLayout.addView(adView);

        adViewBottom.addView(nativeAdLayout);


        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activityObj, facebookNativeBannerAd, nativeAdLayout);
        // Clears the container so that only this AdOptionsView remains, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        // A MediaView, passed below as the icon view at registration.
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(facebookNativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(facebookNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdSocialContext.setText(facebookNativeBannerAd.getAdSocialContext());
        nativeAdTitle.setText(facebookNativeBannerAd.getAdvertiserName());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks; the social context text
        // does not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Binds the ad to adView, with nativeAdIconView as the icon view and the two listed views
        // as click targets.
        facebookNativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }


}
