/*
 * Loads one Facebook native ad into a given LinearLayout for list screens and fills one of three
 * inflated layouts with its content. loadNativeAdForFacebook shows a shimmer while loading, hands
 * off to ListBannerAdFailMethod on error, and on success hides the shimmer and calls
 * setFacebookNativeAdOnView. That method picks a layout by size name, appends it to the container,
 * applies the configured button colour, and registers the title and button for clicks.
 */
package com.developer.icalldialer.adsdata.list;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.AdSize;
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

import java.util.ArrayList;
import java.util.List;

/*
 * 1. This class is used to load Facebook Native ads into list layouts.
 */
public class FacebookAdOnListView {

    private static final String TAG = "FacebookAdOnListView";

    //<editor-fold default state="collapsed" desc="Facebook Native Ads Logics">

    /*
     * load Facebook Native Ad and set on view
     */

    public static void loadNativeAdForFacebook(LinearLayout ads_layout, Activity activity, String adKeyId,
                                               final String nativeAdSize, String keyType, ShimmerFrameLayout shimmer_view_container, int extraAdListLayoutId, boolean is_from_call_screen) {
        // A null or blank key hides the container and requests nothing.
        if (adKeyId != null && adKeyId.trim().length() > 0) {
            MasterCommanAdClass.showShimmerForNativeAd(shimmer_view_container);
            // Declared final so the listener can compare identity with the ad it receives in
            // onAdLoaded.
            final NativeAd fbNativeAd = new NativeAd(activity, adKeyId);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded: Facebook Native");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native");
                    // On error the fallback receives the key type, size and call-screen flag; this
                    // listener does not hide the shimmer itself.
                    ListBannerAdFailMethod.showAdOnBannerFails(ads_layout, activity, keyType, shimmer_view_container, nativeAdSize, is_from_call_screen);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The shimmer is hidden before the check, so an invalidated or unexpected ad
                    // still ends the shimmer but leaves the container unfilled.
                    MasterCommanAdClass.hideShimmerForNativeAd(shimmer_view_container);
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native");
                    // The view is filled only when the callback's ad is this request's ad and has
                    // not been invalidated.
                    if (fbNativeAd != null && fbNativeAd == ad && !fbNativeAd.isAdInvalidated()) {
                        FacebookAdOnListView.setFacebookNativeAdOnView(fbNativeAd, activity, ads_layout, nativeAdSize, extraAdListLayoutId);
                    }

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
            fbNativeAd.loadAd(
                    fbNativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else {
            ads_layout.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeAdForFacebook: ad id not found");
        }
    }


    /*
     * set Facebook Native Ad on view
     */

    public static void setFacebookNativeAdOnView(NativeAd nativeAd, Activity activity, LinearLayout native_ad_list_layout, String nativeAdSize, int extraAdListLayoutId) {

        // Clearing any earlier registration lets the same ad be registered with the new views at
        // the end.
        nativeAd.unregisterView();
        native_ad_list_layout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
        LinearLayout adView;
        // Sizes are compared with enum names, so "MEDIUM" and "SMALL" pick their layouts and any
        // other string gets the big layout; nativeAdSize must be non-null.
        if (nativeAdSize.equals(AdSize.MEDIUM.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_medium_facebook, nativeAdLayout, false);

        } else if (nativeAdSize.equals(AdSize.SMALL.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_extra_small_facebook, nativeAdLayout, false);

        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.native_big_facebook, nativeAdLayout, false);
        }
        // The int is passed to setBackgroundColor as an ARGB colour value.
        adView.setBackgroundColor(extraAdListLayoutId);
        nativeAdLayout.addView(adView);
        // The ad is appended, so existing children of the container stay, and a second call adds a
        // second ad.
        native_ad_list_layout.addView(nativeAdLayout);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // The container is cleared so the options view becomes its only child, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // A colour longer than 5 characters that contains "#" is parsed as-is. One without "#"
        // gets a "#" prefixed, so "FF5722" becomes "#FF5722". Five characters or fewer keep the
        // layout's tint, and Color.parseColor throws IllegalArgumentException on an unparseable
        // value.
        if (nativeAdCallToAction != null) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null &&
                    MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5 && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null &&
                        MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {
                    nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
                }
            }
        }
        // The title view shows the advertiser name, not a headline.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // INVISIBLE keeps the button's space in the layout, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // Only the title and button are clickable; the media and icon views are passed to the SDK
        // separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }
    //</editor-fold>

}
