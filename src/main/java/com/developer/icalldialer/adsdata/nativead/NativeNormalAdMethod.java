/*
 * Shows a native ad inside a caller-supplied LinearLayout. It either reuses the last loaded ad
 * kept in the static nativeAdobject or requests a new one from Google Mobile Ads or Facebook
 * Audience Network, depending on a sequence string from AdIDManage. Control runs from
 * showNativeAdWithSequnce to manageNativeAdReq. That method calls showOldReqAd for a cached ad and
 * loadNativeAd for a fresh one. loadNativeAd picks loadNativeAdForGoogle or
 * loadNativeAdForFacebook, and their load callbacks render through setGoogleNativeAdOnView or
 * setFacebookNativeAdOnView. Shared state is nativeAdobject, the remote config in
 * MasterCommanAdClass.mainAdModel and its single shared countdown-timer slot. Load failures are
 * handed to NativeAdAfterFailNativeAd with the same layout, size and key type.
 */
package com.developer.icalldialer.adsdata.nativead;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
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

public class NativeNormalAdMethod {
    /**
     * Holds the last loaded ad, either a Google NativeAd or a com.facebook.ads.NativeAd. It is
     * written by both load callbacks and read by showOldReqAd, which uses instanceof to decide how
     * to render it. manageNativeAdReq clears it when AdIDManage says a new request is due. Being
     * static, it is shared across every activity that shows a native ad.
     */
    public static Object nativeAdobject;
    private static final String TAG = "NativeNormalAdMethod";


    /**
     * Returns the shared config model. It can be null before the config is set, so every caller
     * null-checks it before reading fields.
     */
    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    /**
     * If either view argument is non-null, the caller's pair is used as given, even if the other
     * one is null. The activity's R.id.adsLayout and R.id.shimmerLayout are looked up only when
     * both are null.
     */
    public static void showNativeAdWithSequnce(final Activity context, String adSize, LinearLayout adFrameLayout,
                                               ShimmerFrameLayout shimmerFrameLayout, int nativeBgcolor, final boolean isFromCallScreen) {
        if (adFrameLayout != null || shimmerFrameLayout != null)
            manageNativeAdReq(context, adSize, adFrameLayout, shimmerFrameLayout, nativeBgcolor, isFromCallScreen);
        else
            manageNativeAdReq(context, adSize, (LinearLayout) context.findViewById(R.id.adsLayout),
                    (ShimmerFrameLayout) context.findViewById(R.id.shimmerLayout), nativeBgcolor, isFromCallScreen);
    }

    /**
     * Only used when native_request is above zero; otherwise the cached ad is never displayed here
     * and a fresh load always runs. Example with native_request 1: if adreq is false and an ad is
     * cached, that ad is shown and no network request is made. If adreq is true, the cache is
     * dropped, the display block is skipped and loadNativeAd runs. If the config is null, the else
     * branch loads directly.
     */
    public static void manageNativeAdReq(Activity activity, String adSize, LinearLayout nativeLayout,
                                         ShimmerFrameLayout shimmerFrameLayout, int bgcolor,
                                         boolean isFromCallScreen) {

        if (getAdResponse() != null && getAdResponse().getNative_request() > 0) {

            // Preload mode is on only when the config value is exactly 2; any other value shows
            // the cached ad immediately with no shimmer delay.
            boolean isPreloadNative = false;

            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 2) {
                isPreloadNative = true;
            } else {
                isPreloadNative = false;
            }

            boolean adreq = AdIDManage.isCallNewAdRequest(activity);

            // Clearing here makes the display block below skip the stale ad and makes the check
            // further down start a new load.
            if (adreq)
                nativeAdobject = null;
            if (nativeAdobject != null) {

                if (isPreloadNative) {
                    // The timer lives in one static slot on MasterCommanAdClass. Cancelling first
                    // stops an earlier pending timer from also firing onFinish and adding a second
                    // view.
                    MasterCommanAdClass.cancelAdCloseCountDownTimer();
                    MasterCommanAdClass.showShimmerForNativeAd(shimmerFrameLayout);
                    // Fires onFinish once after 750 ms; onTick does nothing. So the shimmer
                    // placeholder is visible for about three quarters of a second before the
                    // cached ad is attached.
                    MasterCommanAdClass.adCloseCountDownTimer = new CountDownTimer(750, 500) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            MasterCommanAdClass.cancelAdCloseCountDownTimer();
                            MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
                            showOldReqAd(activity, adSize, nativeLayout, shimmerFrameLayout, bgcolor);
                        }
                    }.start();
                } else {
                    MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
                    showOldReqAd(activity, adSize, nativeLayout, shimmerFrameLayout, bgcolor);
                }
            }
            // When a cached ad was just shown and adreq is false, this is skipped, so a reused ad
            // does not also trigger a network load.
            if (nativeAdobject == null || adreq)
                loadNativeAd(activity, adSize, nativeLayout, shimmerFrameLayout, bgcolor, isFromCallScreen);
        } else {
            loadNativeAd(activity, adSize, nativeLayout, shimmerFrameLayout, bgcolor, isFromCallScreen);
        }
    }

    /**
     * Renders whatever is cached; if nativeAdobject is null or of another type, neither branch
     * runs and the layout is left as it was. The Google branch adds the new view next to any
     * existing children, whereas the load callbacks call removeAllViews first.
     */
    public static void showOldReqAd(Activity activity, String adSize, LinearLayout nativeLayout,
                                    ShimmerFrameLayout shimmerFrameLayout, int bgcolor) {
        if (nativeAdobject instanceof NativeAd) {
            nativeLayout.setVisibility(View.VISIBLE);

            NativeAdView nativeAdView = null;

            // adSize must be non-null. Any string other than MEDIUM, SMALL or FULL falls through
            // to the big layout.
            if (adSize.equals(AdSize.MEDIUM.name())) {
                nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_medium_google, null);
            } else if (adSize.equals(AdSize.SMALL.name())) {
                nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_extra_small_google, null);
            } else if (adSize.equals(AdSize.FULL.name())) {
                nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_google, null);
            } else {
                nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_big_google, null);
            }
            nativeAdView.setBackgroundColor(bgcolor);
            setGoogleNativeAdOnView((NativeAd) nativeAdobject, nativeAdView, adSize);

            nativeLayout.addView(nativeAdView);
        } else if (nativeAdobject instanceof com.facebook.ads.NativeAd) {
            nativeLayout.setVisibility(View.VISIBLE);
            setFacebookNativeAdOnView((com.facebook.ads.NativeAd) nativeAdobject, activity, nativeLayout, adSize, bgcolor);
        }
    }

    /**
     * Needs a network connection, a loaded config and a showNative value that is non-blank and not
     * "0". Otherwise the layout is set to GONE and the shimmer hidden, so an empty slot does not
     * stay on screen.
     */
    public static void loadNativeAd(final Activity activity, final String adSize, final LinearLayout nativeLayout,
                                    final ShimmerFrameLayout shimmerFrameLayout, final int bgcolor,
                                    final boolean isFromCallScreen) {
        if (AppManageUtils.isNextworkConnected(activity) && getAdResponse() != null && getAdResponse().getShowNative() != null
                && getAdResponse().getShowNative().trim().length() > 0
                && !getAdResponse().getShowNative().equals("0")
        ) {
            String showNativeAd = AdIDManage.getNextNativeAdSequence(activity);
            // The sequence string chooses the network. Google keys are matched with contains and
            // Facebook keys with equals. "gs" is tested before "g" because a contains check for
            // "g" would also match "gs". Both Google branches pass the full sequence string on as
            // the key type. Example: "fs" goes to Facebook with key "fs", and an unknown value
            // such as "x" hides the slot.
            if (showNativeAd.contains(AdType.gs.name())) {
                String GooglenativeAdId = AdIDManage.getAdKeyForGoogleNative(activity, showNativeAd, isFromCallScreen);
                loadNativeAdForGoogle(nativeLayout, activity, GooglenativeAdId, adSize, showNativeAd, shimmerFrameLayout, bgcolor, isFromCallScreen);
            } else if (showNativeAd.contains(AdType.g.name())) {
                String GooglenativeAdId = AdIDManage.getAdKeyForGoogleNative(activity, showNativeAd, isFromCallScreen);
                loadNativeAdForGoogle(nativeLayout, activity, GooglenativeAdId, adSize, showNativeAd, shimmerFrameLayout, bgcolor, isFromCallScreen);
            } else if (showNativeAd.equals(AdType.f.name())) {
                String fbNativeAdId = AdIDManage.getAdIDForFacebookNative(activity, AdType.f.name());
                loadNativeAdForFacebook(nativeLayout, activity, fbNativeAdId, adSize, AdType.f.name(), shimmerFrameLayout, bgcolor, isFromCallScreen);
            } else if (showNativeAd.equals(AdType.fs.name())) {
                String fbNativeAdId = AdIDManage.getAdIDForFacebookNative(activity, AdType.fs.name());
                loadNativeAdForFacebook(nativeLayout, activity, fbNativeAdId, adSize, AdType.fs.name(), shimmerFrameLayout, bgcolor, isFromCallScreen);
            } else {
                AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "loadNativeAd: No Match Sequnce");
                nativeLayout.setVisibility(View.GONE);
                MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
            }
        } else {
            AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "loadNativeAd: Empty Sequnce");
            nativeLayout.setVisibility(View.GONE);
            MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
        }
    }


    /**
     * app_open_googleid is the ad unit id handed to AdLoader.Builder. adKeyType is not used for
     * loading; it is only passed on to the failure fallback.
     */
    public static void loadNativeAdForGoogle(final LinearLayout nativeLayout, final Activity activity, String app_open_googleid, final String adLayoutSize,
                                             final String adKeyType, final ShimmerFrameLayout shimmerFrameLayout, final int bgcolor,
                                             final boolean isFromCallScreen) {
        if (app_open_googleid != null && app_open_googleid.trim().length() > 0) {
            AdLoader.Builder builder;
            // The shimmer starts only once an id is present; the blank-id branch below never
            // started it and so does not hide it.
            MasterCommanAdClass.showShimmerForNativeAd(shimmerFrameLayout);

            builder = new AdLoader.Builder(activity, app_open_googleid);
            // Logs only; rendering happens in the forNativeAd callback.
            builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "onAdLoaded: Google Native");
                }
            });
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Caches the ad so a later manageNativeAdReq call can show it without a new
                    // request.
                    NativeNormalAdMethod.nativeAdobject = nativeAd;

                    AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "onNativeAdLoaded: Google Native");

                    MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);

                    nativeLayout.setVisibility(View.VISIBLE);

                    NativeAdView nativeAdView = null;

                    // Uses the same size-to-layout mapping as showOldReqAd, with the big layout as
                    // the default.
                    if (adLayoutSize.equals(AdSize.MEDIUM.name()))
                        nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_medium_google, null);
                    else if (adLayoutSize.equals(AdSize.SMALL.name()))
                        nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_extra_small_google, null);
                    else if (adLayoutSize.equals(AdSize.FULL.name()))
                        nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_google, null);
                    else
                        nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_big_google, null);

                    nativeAdView.setBackgroundColor(bgcolor);
                    NativeNormalAdMethod.setGoogleNativeAdOnView(nativeAd, nativeAdView, adLayoutSize);

                    // Clears any previous ad view so the slot holds only this ad.
                    nativeLayout.removeAllViews();
                    nativeLayout.addView(nativeAdView);
                }
            });
            // Video creatives start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
            nativeAdOptionsBuilder.setVideoOptions(videoOptions);

            builder.withNativeAdOptions(nativeAdOptionsBuilder.build());
            // On failure, the same slot, size, key type, colour and call-screen flag go to
            // NativeAdAfterFailNativeAd, so the fallback renders into the same place.
            AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);

                    NativeAdAfterFailNativeAd.showNativeAdOnFailNativeAd(nativeLayout, activity, adLayoutSize, adKeyType, shimmerFrameLayout, bgcolor, isFromCallScreen);

                }
            }).build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        } else {
            // A blank or null id hides the slot and makes no request.
            nativeLayout.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "loadNativeAdForGoogle: ad id not found");
        }
    }
    /**
     * Binds one Google ad into an inflated layout. Asset views are registered first, then filled,
     * and setNativeAd is called last. The R.id views looked up here must exist in each layout they
     * are used with.
     */
    public static void setGoogleNativeAdOnView(NativeAd nativeAd, NativeAdView adView, String adSize) {


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        Button adCallToAction = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(adCallToAction);

        // Tint rule: the configured colour must be longer than 5 characters. If it contains '#',
        // it is parsed as is; otherwise '#' is prepended. Example: "#FF5722" is parsed directly
        // and "FF5722" becomes "#FF5722". Shorter values keep the layout's own tint.
        // Color.parseColor throws IllegalArgumentException on text it cannot read.
        if (adCallToAction != null) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null
                    && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5
                    && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {

                adCallToAction.setBackgroundTintList(ColorStateList.valueOf(
                        Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));

            } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null
                    && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {

                adCallToAction.setBackgroundTintList(ColorStateList.valueOf(
                        Color.parseColor("#" + MasterCommanAdClass.getMainAdModel().getNativeButtonColor()))
                );
            }
        }



        // All four named sizes register an icon view, but only BIG and FULL register a media view.
        // A size string outside the four names gets the big layout from callers but no icon or
        // media binding here.
        if (adSize.equals(AdSize.BIG.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        }

        if (adSize.equals(AdSize.FULL.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        }

        if (adSize.equals(AdSize.MEDIUM.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }

        if (adSize.equals(AdSize.SMALL.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }


        if (adSize.equals(AdSize.BIG.name()) || adSize.equals(AdSize.FULL.name())
                || adSize.equals(AdSize.MEDIUM.name()) || adSize.equals(AdSize.SMALL.name())) {

            // A missing icon uses INVISIBLE rather than GONE, so the layout keeps its space.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The media view is null for MEDIUM and SMALL because it was never registered, so media
        // content is only set for BIG and FULL.
        if (adView.getMediaView() != null)
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Body and call-to-action follow the same rule: hidden but still taking space when the ad
        // has no text.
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

        // Registers the ad with the view after every asset is set, so the SDK sees the views
        // already filled.
        adView.setNativeAd(nativeAd);
    }


/*------------------- Facebook Native Ad ----------------------------------------------------------*/

    public static void loadNativeAdForFacebook(final LinearLayout nativeLayout, final Activity activity, String adId,
                                               final String adLayoutSize, final String adKeyType,
                                               final ShimmerFrameLayout shimmerFrameLayout, final int bgcolor, final boolean isFromCallScreen) {

        // A blank or null id hides the slot and skips the request; the shimmer is started only
        // inside this branch.
        if (adId != null && adId.trim().length() > 0) {
            MasterCommanAdClass.showShimmerForNativeAd(shimmerFrameLayout);
            final com.facebook.ads.NativeAd facebookNativeAd = new com.facebook.ads.NativeAd(activity, adId);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded: Facebook Native");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "onError: Facebook Native");
                    // Hands the same slot and settings to the fallback, as the Google failure
                    // listener does.
                    NativeAdAfterFailNativeAd.showNativeAdOnFailNativeAd(nativeLayout, activity, adLayoutSize, adKeyType, shimmerFrameLayout, bgcolor, isFromCallScreen);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is cached and the shimmer hidden before the checks below run. So an
                    // ad that fails them is still cached, and the slot shows neither shimmer nor
                    // ad.
                    NativeNormalAdMethod.nativeAdobject = ad;

                    MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);

                    AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "onAdLoaded: Facebook Native");
                    // Renders only when the callback's ad is the very object requested here and
                    // has not been invalidated by the SDK.
                    if (facebookNativeAd == null || facebookNativeAd != ad) {
                        return;
                    }
                    if (facebookNativeAd.isAdInvalidated()) {

                        return;
                    }
                    setFacebookNativeAdOnView(facebookNativeAd, activity, nativeLayout, adLayoutSize, bgcolor);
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
            // The listener is attached through the load config built for this ad, so its callbacks
            // refer to this request.
            facebookNativeAd.loadAd(facebookNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } else {
            nativeLayout.setVisibility(View.GONE);
            AppManageUtils.showHintLogMessage("NativeNormalAdMethod", "loadNativeAdForFacebook: ad id not found");
        }
    }


    /**
     * Renders a Facebook ad, either freshly loaded or reused from the cache. It calls
     * unregisterView first so an ad registered on earlier views can be registered on the new ones.
     * The inflated layout is wrapped in a NativeAdLayout, which also serves as the AdOptionsView's
     * container. Sizes map to layouts as in the Google path, with the big layout as the default.
     */
    public static void setFacebookNativeAdOnView(com.facebook.ads.NativeAd nativeAd, Activity activity,
                                                 LinearLayout nativeLayout, String adLayoutSize, int bgcolor) {

        nativeAd.unregisterView();

        nativeLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
        LinearLayout adView = null;
        if (adLayoutSize.equals(com.developer.icalldialer.adsdata.model.AdSize.MEDIUM.name()))
            adView = (LinearLayout) inflater.inflate(R.layout.native_medium_facebook, nativeAdLayout, false);
        else if (adLayoutSize.equals(AdSize.SMALL.name()))
            adView = (LinearLayout) inflater.inflate(R.layout.native_extra_small_facebook, nativeAdLayout, false);
        else if (adLayoutSize.equals(AdSize.FULL.name()))
            adView = (LinearLayout) inflater.inflate(R.layout.native_full_facebook, nativeAdLayout, false);
        else
            adView = (LinearLayout) inflater.inflate(R.layout.native_big_facebook, nativeAdLayout, false);

        adView.setBackgroundColor(bgcolor);
        nativeAdLayout.addView(adView);
        // Replaces whatever the slot held before with the new NativeAdLayout.
        nativeLayout.removeAllViews();
        nativeLayout.addView(nativeAdLayout);

        // The options view is placed first in the choices container after it is cleared, so
        // repeated renders do not stack copies.
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Same tint rule as in setGoogleNativeAdOnView: longer than 5 characters, with '#'
        // prepended when missing.
        if (nativeAdCallToAction != null) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null
                    && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5
                    && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {

                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(
                        Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));

            } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null
                    && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {

                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(
                        Color.parseColor("#" + MasterCommanAdClass.getMainAdModel().getNativeButtonColor()))
                );
            }
        }

        // The title view shows the advertiser name, not a headline.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdBody.setText(nativeAd.getAdBodyText());

        // The call-to-action text is set even when the button is made invisible, which keeps its
        // layout space.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Only the title and the call-to-action button are clickable. The media view and icon are
        // passed to registerViewForInteraction separately, and the SDK fills them from the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
