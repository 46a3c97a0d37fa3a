/*
 * Loads a replacement native ad into a given LinearLayout after an earlier native ad has failed,
 * picking Google or Facebook from a key looked up for the failed ad type.
 * showNativeAdOnFailNativeAd maps that key to one of the two loaders. Each loader requests an ad
 * and, on success, hides the shimmer placeholder, stores the ad in
 * NativeNormalAdMethod.nativeAdobject and passes it to the matching set...OnView method. That
 * method inflates a layout chosen by the size string and binds the ad's assets. On the failure
 * paths the shimmer is hidden and the shared flag Constant.isadsfailfull is set to true.
 */
package com.developer.icalldialer.adsdata.nativead;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

//Load Native ad On Other Ad Native Failed

public class NativeAdAfterFailNativeAd {
    private static final String TAG = "NativeAdAfterFailNativeAd";

    /**
     * Reads the field MasterCommanAdClass.mainAdModel directly, while the binding methods below
     * read the same model through MasterCommanAdClass.getMainAdModel().
     */
    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    /**
     * bgcolor becomes the background of the inflated ad view. primaryAdId only affects the Google
     * id lookup, because Facebook ids are looked up from the type name alone.
     */
    public static void showNativeAdOnFailNativeAd(LinearLayout adsLayout, Activity activity, String adLayoutSize, String adType, ShimmerFrameLayout shimmerFrameLayout, int bgcolor, boolean primaryAdId) {
        // A null key skips every loader and goes straight to the outer else branch.
        String keyOnNativeAdFail = AdIDManage.getKeyOnNativeAdFail(adType);
        AppManageUtils.showHintLogMessage(TAG, "Native Ad Fail Ad Type: " + adType + "  New Load --> " + keyOnNativeAdFail);
        if (keyOnNativeAdFail != null) {
            // Google keys are matched with contains, so any key holding AdType.gs.name() also
            // holds AdType.g.name(); both branches make the same call anyway. Facebook keys need
            // an exact match. For example, the key "fs" fails both contains checks and the equals
            // check for "f", and so reaches the fs branch.
            if (keyOnNativeAdFail.contains(AdType.gs.name())) {
                loadNativeAdForGoogle(adsLayout, activity, AdIDManage.getAdKeyForGoogleNative(activity, keyOnNativeAdFail, primaryAdId), adLayoutSize, shimmerFrameLayout, bgcolor);
            } else if (keyOnNativeAdFail.contains(AdType.g.name())) {
                loadNativeAdForGoogle(adsLayout, activity, AdIDManage.getAdKeyForGoogleNative(activity, keyOnNativeAdFail, primaryAdId), adLayoutSize, shimmerFrameLayout, bgcolor);
            } else if (keyOnNativeAdFail.equals(AdType.f.name())) {
                // The Facebook id is looked up from the constant's own name rather than from the
                // key, which here is equal to it.
                loadNativeAdForFacebook(adsLayout, activity, AdIDManage.getAdIDForFacebookNative(activity, AdType.f.name()), adLayoutSize, shimmerFrameLayout, bgcolor);
            } else if (keyOnNativeAdFail.equals(AdType.fs.name())) {
                loadNativeAdForFacebook(adsLayout, activity, AdIDManage.getAdIDForFacebookNative(activity, AdType.fs.name()), adLayoutSize, shimmerFrameLayout, bgcolor);
            } else {
                // An unrecognised key starts no request; only the shimmer and the flag change, and
                // adsLayout keeps its current visibility.
                Constant.isadsfailfull = true;
                MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
            }
        } else {
            Constant.isadsfailfull = true;
            MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
        }
    }

    /**
     * The listener added at the first withAdListener call only logs, and the failure listener is
     * attached later in the chain. The builder is built and loadAd is started in a single chained
     * expression at the end.
     */
    public static void loadNativeAdForGoogle(LinearLayout adsLayout, Activity activity, String NativeId, String adLayoutSize, ShimmerFrameLayout shimmerFrameLayout, int bgcolor) {
        // A null, empty or whitespace-only id hides adsLayout and logs. Unlike the failure
        // callback, this path leaves the shimmer and Constant.isadsfailfull untouched.
        if (NativeId != null && NativeId.trim().length() > 0) {
            AdLoader.Builder builder = new AdLoader.Builder(activity, NativeId);
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Native");
                }
            });
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // The loaded ad goes into the shared static field before rendering, replacing
                    // whatever ad was held there.
                    NativeNormalAdMethod.nativeAdobject = nativeAd;
                    AppManageUtils.showHintLogMessage(TAG, "onNativeAdLoaded: Google Native");
                    MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
                    adsLayout.setVisibility(View.VISIBLE);
                    NativeAdView adView;
                    // MEDIUM, SMALL and FULL each have their own layout. BIG, and any other
                    // string, falls through to native_big_google.
                    if (adLayoutSize.equals(AdSize.MEDIUM.name())) {
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_medium_google, null);
                    } else if (adLayoutSize.equals(AdSize.SMALL.name())) {
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_extra_small_google, null);
                    } else if (adLayoutSize.equals(AdSize.FULL.name())) {
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_google, null);
                    } else {
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_big_google, null);
                    }
                    adView.setBackgroundColor(bgcolor);
                    setGoogleNativeAdOnView(nativeAd, adView, adLayoutSize);
                    // Clearing the container first means repeated loads never stack ad views on
                    // top of each other.
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);
                }
            });
            // Video creatives start muted; the options are attached to the builder before build()
            // is called.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions.Builder builder1 = new NativeAdOptions.Builder();
            builder1.setVideoOptions(videoOptions);
            builder.withNativeAdOptions(builder1.build());
            // On failure the shimmer is hidden and the flag is set, but adsLayout keeps its
            // visibility, so the container stays as the caller left it.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
                    AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google Native");
                    Constant.isadsfailfull = true;
                }

            }).build().loadAd(new AdRequest.Builder().build());
        } else {
            adsLayout.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeAdForGoogle: ad id not found");
        }
    }

    /**
     * Maps each asset view on the inflated layout, then fills in headline, icon, media, body and
     * call-to-action. setNativeAd comes last, so the SDK receives the view with every asset view
     * already assigned.
     */
    public static void setGoogleNativeAdOnView(NativeAd nativeAd, NativeAdView adView, String adLayoutSize) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        Button callToActionButton = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(callToActionButton);

        if (callToActionButton != null) {
            // Any color string longer than five characters is used. If it already contains '#' it
            // is parsed as is; otherwise '#' is prefixed, so "FF0000" becomes "#FF0000". A missing
            // or shorter value leaves the layout's own button tint.
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5 && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {
                callToActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {
                callToActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            }
        }
        // Every one of the four sizes maps an icon view, but only BIG and FULL map a media view.
        // For MEDIUM and SMALL getMediaView() stays null, so the media step further down is
        // skipped. With any other size string neither view is mapped and the icon block is skipped
        // too.
        if (adLayoutSize.equals(AdSize.BIG.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        }
        if (adLayoutSize.equals(AdSize.FULL.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        }
        if (adLayoutSize.equals(AdSize.MEDIUM.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
        if (adLayoutSize.equals(AdSize.SMALL.name())) {

            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
        if (adLayoutSize.equals(AdSize.BIG.name()) || adLayoutSize.equals(AdSize.FULL.name()) || adLayoutSize.equals(AdSize.MEDIUM.name()) || adLayoutSize.equals(AdSize.SMALL.name())) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when the ad has no
            // icon.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (adView.getMediaView() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        // A null body or call-to-action hides that view as INVISIBLE, keeping its place in the
        // layout; otherwise the view is shown and its text set.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }
        // Hands the populated view to the SDK; the asset views mapped above determine what the SDK
        // treats as the ad's parts.
        adView.setNativeAd(nativeAd);
    }

    /**
     * The Facebook path follows the same contract as the Google loader: a blank id hides
     * adsLayout, onError hides the shimmer and sets the flag, and a loaded ad is stored and then
     * rendered.
     */
    public static void loadNativeAdForFacebook(LinearLayout adsLayout, Activity activity, String NativeId, String adLayoutSize, ShimmerFrameLayout shimmerFrameLayout, int bgcolor) {
        if (NativeId != null && NativeId.trim().length() > 0) {
            // The listener captures this instance so that onAdLoaded can tell whether the callback
            // belongs to it.
            com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(activity, NativeId);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded: Facebook Native");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native");
                    Constant.isadsfailfull = true;

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The static field and the shimmer are updated before the checks below. A
                    // callback for a different or invalidated ad therefore still overwrites the
                    // field and hides the shimmer, but renders nothing.
                    NativeNormalAdMethod.nativeAdobject = ad;
                    MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native");
                    // Only the instance created in this method is rendered; any other Ad object
                    // returns early.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // An ad the SDK reports as invalidated is stored but never shown.
                    if (nativeAd.isAdInvalidated()) {
                        return;
                    }
                    setFacebookNativeAdOnView(nativeAd, activity, adsLayout, adLayoutSize, bgcolor);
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
            // The listener is attached through the load config and the request starts immediately;
            // results arrive only through the callbacks above.
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else {
            adsLayout.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeAdForFacebook: ad id not found");

        }
    }

    /**
     * Builds a NativeAdLayout around a size-specific layout, places it in adsLayout, then binds
     * text, the ad-choices view and the click targets.
     */
    public static void setFacebookNativeAdOnView(com.facebook.ads.NativeAd nativeAd, Activity activity, LinearLayout adsLayout, String adLayoutSize, int bgcolor) {

        // Drops any earlier view registration for this ad, so the registerViewForInteraction call
        // at the end binds it only to the new views.
        nativeAd.unregisterView();
        adsLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        LinearLayout adView;
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);

        // Layouts are inflated against nativeAdLayout with attachToRoot false, so their layout
        // params resolve for that parent; the view is then added explicitly. Any size that does
        // not match falls back to native_big_facebook.
        if (adLayoutSize.equals(AdSize.MEDIUM.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_medium_facebook, nativeAdLayout, false);
        } else if (adLayoutSize.equals(AdSize.SMALL.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_extra_small_facebook, nativeAdLayout, false);
        } else if (adLayoutSize.equals(AdSize.FULL.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_full_facebook, nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.native_big_facebook, nativeAdLayout, false);
        }
        adView.setBackgroundColor(bgcolor);
        // Add the Ad view into the ad container.
        nativeAdLayout.addView(adView);
        // adsLayout is cleared first, as in the Google path, so only this ad remains in it.
        adsLayout.removeAllViews();
        adsLayout.addView(nativeAdLayout);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad-choices view is built from this ad and its NativeAdLayout. The container is
        // cleared first so that it holds exactly one such view, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);

        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Get Ad Image View
        com.facebook.ads.MediaView nativeAdIconView = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdImage = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        if (nativeAdCallToAction != null) {
            // Uses the same button-color rule as the Google binder: strings longer than five
            // characters are parsed, with '#' prefixed when missing.
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5 && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            }
        }

        // The title shows the advertiser name. The call-to-action is hidden when the ad has none,
        // but its text is still set.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // adView is the registered view, with nativeAdImage as the media view and nativeAdIconView
        // as the icon. Only the title and the call-to-action button are passed as clickable.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdImage,
                nativeAdIconView,
                clickableViews);
    }

}
