/*
 * Preloads one native ad from Google's or Facebook's SDK into a shared static slot, and later
 * renders it into a LinearLayout. The two show methods draw whatever ad is already cached. Then,
 * for a splash screen or when AdIDManage allows it, they start the next load through
 * loadPreloadNativeSequnceAd, which picks the network from the next sequence entry. The loaders
 * only store a loaded ad in nativeAdobject for a later display call; on failure they hand off to
 * PreloadNativeAdOnFail. Splash loads also run a 15-second CountDownTimer and report through a
 * broadcast, and whichever result comes first cancels and clears that timer.
 */
package com.developer.icalldialer.adsdata.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class PreloadNativeAd {
    /**
     * Timer shared by all splash loads. It is set by startAdLoadTimer and cleared either by
     * sendBroadcastOnADLoadORFail or by its own onFinish, so null means no splash timeout is
     * pending.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Holds the last loaded ad, which is either a Google NativeAd or a Facebook NativeAd; the
     * display code tells them apart with instanceof. It stays null until a load succeeds and is
     * only ever overwritten by a newer ad, so repeated display calls reuse the same ad.
     */
    public static Object nativeAdobject = null;
    private static final String TAG = "PreloadNativeAd";
    /**
     * Appended to the app's package name to form the broadcast action, so receivers must build the
     * same string; a package "a.b" gives action "a.b_AD_LOAD_OR_FAIL".
     */
    public static String AD_LOAD_OR_FAIL_BROADCAST = "_AD_LOAD_OR_FAIL";

    /**
     * May return null before the remote config is set, and loadPreloadNativeSequnceAd treats that
     * as an empty sequence.
     */
    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }

    /**
     * Only when both views are null are they looked up by the fixed ids adsLayout and
     * shimmerLayout in the activity. If just one is null, it is passed on as null.
     */
    public static void showNativePreloadWithAdLayout(Activity activity, String nativeType, LinearLayout nativeAdview, ShimmerFrameLayout shimmerFrameLayout, boolean isForSplash, int nativeBGColor, boolean isFromCallScreen) {
        if (nativeAdview == null && shimmerFrameLayout == null) {
            nativeAdview = (LinearLayout) activity.findViewById(R.id.adsLayout);
            shimmerFrameLayout = (ShimmerFrameLayout) activity.findViewById(R.id.shimmerLayout);
            showPrealoadAdForNative(activity, nativeType, nativeAdview, shimmerFrameLayout, isForSplash, nativeBGColor, isFromCallScreen);
        } else {
            showPrealoadAdForNative(activity, nativeType, nativeAdview, shimmerFrameLayout, isForSplash, nativeBGColor, isFromCallScreen);
        }
    }

    /**
     * Shows the ad cached by an earlier load, not one requested now. The load started at the end
     * only refills nativeAdobject for the next call. The shimmer is hidden first even when nothing
     * is cached.
     */
    public static void showPrealoadAdForNative(Activity activity, String nativeType, LinearLayout nativeAdview, ShimmerFrameLayout shimmerFrameLayout, boolean isForSplash, int nativeBGColor, boolean isFromCallScreen) {
        MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
        if (PreloadNativeAd.nativeAdobject != null) {
            if (PreloadNativeAd.nativeAdobject instanceof com.google.android.gms.ads.nativead.NativeAd) {
                nativeAdview.setVisibility(View.VISIBLE);
                NativeAdView adView = null;
                // nativeType is compared with AdSize names. Any other string, BIG included, falls
                // through to the big layout.
                if (nativeType.equals(AdSize.MEDIUM.name())) {
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_medium_google, null);
                } else if (nativeType.equals(AdSize.SMALL.name())) {
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_extra_small_google, null);
                } else if (nativeType.equals(AdSize.FULL.name())) {
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_google, null);
                } else {
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_big_google, null);
                }
                adView.setBackgroundColor(nativeBGColor);
                setGoogleNativeAdOnView((com.google.android.gms.ads.nativead.NativeAd) PreloadNativeAd.nativeAdobject, adView, nativeType);
                // The Google view is appended to whatever children the container already has; only
                // the Facebook path clears the container first.
                nativeAdview.addView(adView);
            } else if (PreloadNativeAd.nativeAdobject instanceof com.facebook.ads.NativeAd) {
                nativeAdview.setVisibility(View.VISIBLE);
                setFacebookNativeAdOnView((com.facebook.ads.NativeAd) PreloadNativeAd.nativeAdobject, activity, nativeAdview, nativeType, nativeBGColor);
            }

        }
        // A splash screen always requests a fresh ad, because it waits for the broadcast; other
        // screens reload only when AdIDManage.isCallNewAdRequest returns true.
        if (isForSplash || AdIDManage.isCallNewAdRequest(activity)) {
            loadPreloadNativeSequnceAd(activity, isForSplash, isFromCallScreen);
        }
    }

    /**
     * Finds its own container and shimmer by the fixed ids adsLayout and shimmerLayout, so in an
     * activity without them it passes null containers on to the loaders.
     */
    public static void loadPreloadNativeSequnceAd(Activity activity, boolean isForSplash, boolean isFromCallScreen) {
        LinearLayout nativeAdview = (LinearLayout) activity.findViewById(R.id.adsLayout);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) activity.findViewById(R.id.shimmerLayout);
        MasterCommanAdClass.hideShimmerForNativeAd(shimmerFrameLayout);
        // An empty sequence is no network, no config, or a showNative value that is null, blank or
        // "0". For example, " " trims to length 0 and counts as empty, and a splash screen is told
        // at once that loading failed.
        if (!AppManageUtils.isNextworkConnected(activity) || getAdResponse() == null || getAdResponse().getShowNative() == null || getAdResponse().getShowNative().trim().length() <= 0 || getAdResponse().getShowNative().equals("0")) {
            AppManageUtils.showHintLogMessage(TAG, "loadPreloadNativeSequnceAd: Empty Sequnce");
            if (nativeAdview != null)
                nativeAdview.setVisibility(View.GONE);
            if (isForSplash)
                sendBroadcastOnADLoadORFail(activity, false);
            return;
        }
        // The "gs" test comes before "g" because any value containing "gs" also contains "g". Both
        // branches run the same Google load. The Facebook keys use equals, so "f" and "fs" must
        // match exactly.
        String sequnceAdsType = AdIDManage.getNextNativeAdSequence(activity);
        if (sequnceAdsType.contains(AdType.gs.name())) {
            String adId = AdIDManage.getAdKeyForGoogleNative(activity, sequnceAdsType, isFromCallScreen);
            loadNativeAdForGoogle(nativeAdview, activity, adId, sequnceAdsType, isForSplash, isFromCallScreen);
        } else if (sequnceAdsType.contains(AdType.g.name())) {
            String adId = AdIDManage.getAdKeyForGoogleNative(activity, sequnceAdsType, isFromCallScreen);
            loadNativeAdForGoogle(nativeAdview, activity, adId, sequnceAdsType, isForSplash, isFromCallScreen);
        } else if (sequnceAdsType.equals(AdType.f.name())) {
            String adId = AdIDManage.getAdIDForFacebookNative(activity, AdType.f.name());
            loadNativeAdForFacebook(nativeAdview, activity, adId, AdType.f.name(), isForSplash, isFromCallScreen);
        } else if (sequnceAdsType.equals(AdType.fs.name())) {
            String adId = AdIDManage.getAdIDForFacebookNative(activity, AdType.fs.name());
            loadNativeAdForFacebook(nativeAdview, activity, adId, AdType.fs.name(), isForSplash, isFromCallScreen);
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadPreloadNativeSequnceAd: No Match Sequnce");
            if (nativeAdview != null)
                nativeAdview.setVisibility(View.GONE);
            if (isForSplash)
                sendBroadcastOnADLoadORFail(activity, false);
        }
    }

    /**
     * For a splash screen the timer starts before the request is sent, so the splash gets a
     * failure broadcast after 15 seconds if neither callback arrives.
     */
    public static void loadNativeAdForGoogle(LinearLayout adsLayout, Activity activity, String adId, String adKeyType, boolean isForSplash, boolean isFromCallScreen) {
        if (adId != null && adId.trim().length() > 0) {
            if (isForSplash)
                startAdLoadTimer(activity);
            AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google Native");
                }
            });
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                    // Success only stores the ad. Nothing is drawn here; the next
                    // showPrealoadAdForNative call renders it.
                    PreloadNativeAd.nativeAdobject = unifiedNativeAd;
                    if (isForSplash)
                        sendBroadcastOnADLoadORFail(activity, true);
                    AppManageUtils.showHintLogMessage(TAG, "onNativeAdLoaded: Google Native");
                }
            });
            // Video assets in the loaded ad start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (isForSplash)
                        sendBroadcastOnADLoadORFail(activity, false);
                    // After a failure the same container, key type and call-screen flag go to
                    // PreloadNativeAdOnFail. The splash screen has already been told the load
                    // failed.
                    PreloadNativeAdOnFail.showNativeAdOnFail(adsLayout, activity, adKeyType, isFromCallScreen);
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // With no ad id, the container is hidden and no timer is started. A splash screen
            // waiting on this load is told at once that loading failed.
            if (adsLayout != null)
                adsLayout.setVisibility(View.GONE);
            if (isForSplash)
                sendBroadcastOnADLoadORFail(activity, false);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeAdForGoogle: ad id not found");
        }
    }

    /**
     * Follows the same contract as loadNativeAdForGoogle: a splash timer starts before the
     * request, success stores the ad, and failure broadcasts and then hands off to the fallback
     * loader.
     */
    public static void loadNativeAdForFacebook(LinearLayout adsLayout, Activity activity, String adID, String adKeyType, boolean isForSplash, boolean isFromCallScreen) {
        if (adID != null && adID.trim().length() > 0) {
            if (isForSplash)
                startAdLoadTimer(activity);
            com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(activity, adID);
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded: Facebook Native");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "onError: Facebook Native");
                    if (isForSplash)
                        sendBroadcastOnADLoadORFail(activity, false);
                    // Same fallback hand-off as the Google failure path, keyed by "f" or "fs".
                    PreloadNativeAdOnFail.showNativeAdOnFail(adsLayout, activity, adKeyType, isFromCallScreen);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Facebook Native");
                    // Stores the nativeAd instance captured above rather than the callback's Ad
                    // argument, so the instanceof check at display time sees a
                    // com.facebook.ads.NativeAd.
                    PreloadNativeAd.nativeAdobject = nativeAd;
                    if (isForSplash)
                        sendBroadcastOnADLoadORFail(activity, true);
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
            // MediaCacheFlag.ALL asks the SDK to download the ad's media as part of the load, so
            // an ad stored on onAdLoaded can be drawn later without waiting for images or video.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener)
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build());
        } else {
            if (adsLayout != null)
                adsLayout.setVisibility(View.GONE);
            if (isForSplash)
                sendBroadcastOnADLoadORFail(activity, false);
            AppManageUtils.showHintLogMessage(TAG, "loadNativeAdForFacebook: ad id not found");
        }

    }

    /**
     * The cached ad can be drawn more than once, so unregisterView drops its previous view binding
     * before it is bound to the new layout below.
     */
    public static void setFacebookNativeAdOnView(com.facebook.ads.NativeAd mNativeAd, Activity activity, LinearLayout adsLayout, String nativeType, int nativeBGColor) {
        mNativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout adView = null;
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);


        // Inflating with nativeAdLayout as parent but attachToRoot false gives the root matching
        // LayoutParams; it is then added explicitly.
        if (nativeType.equals(AdSize.MEDIUM.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_medium_facebook, nativeAdLayout, false);
        } else if (nativeType.equals(AdSize.SMALL.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_extra_small_facebook, nativeAdLayout, false);
        } else if (nativeType.equals(AdSize.FULL.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_full_facebook, nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.native_big_facebook, nativeAdLayout, false);
        }
        adView.setBackgroundColor(nativeBGColor);
        nativeAdLayout.addView(adView);
        // Clearing the container first leaves this ad as its only child.
        adsLayout.removeAllViews();
        adsLayout.addView(nativeAdLayout);
        LinearLayout mAdChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad's options icon is inserted at index 0 of ad_choices_container after that
        // container is emptied, so redrawing never stacks icons.
        AdOptionsView adOptionsView = new AdOptionsView(activity, mNativeAd, nativeAdLayout);
        mAdChoicesContainer.removeAllViews();
        mAdChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        if (nativeAdCallToAction != null) {
            // The tint is applied only when the configured colour is longer than 5 characters.
            // "#FF0000" is parsed as it is, "FF0000" gets a "#" prefix and becomes "#FF0000", and
            // a short value such as "#F00" keeps the layout's default tint.
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5 && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor('#' + MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            }
        }
        nativeAdTitle.setText(mNativeAd.getAdvertiserName());
        nativeAdBody.setText(mNativeAd.getAdBodyText());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());

        // Only the title and the call-to-action button respond to clicks. The media and icon views
        // are passed separately so the SDK fills them.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        mNativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Registers each asset view on the NativeAdView, fills it from the ad, and binds the ad last.
     * Only BIG and FULL register a media view, so MEDIUM and SMALL skip the media step further
     * down.
     */
    public static void setGoogleNativeAdOnView(NativeAd nativeAd, NativeAdView adView, String nativeType) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        // Same reference as adView; both names are used below for the same view.
        com.google.android.gms.ads.nativead.NativeAdView finalAdView = adView;
        Button adCallToAction = (Button) adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(adCallToAction);
        if (adCallToAction != null) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5 && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().contains("#")) {
                adCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor() != null && MasterCommanAdClass.getMainAdModel().getNativeButtonColor().length() > 5) {
                adCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor('#' + MasterCommanAdClass.getMainAdModel().getNativeButtonColor())));
            }
        }
        if (nativeType.equals(AdSize.BIG.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
        }
        if (nativeType.equals(AdSize.FULL.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
        }
        if (nativeType.equals(AdSize.MEDIUM.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
        if (nativeType.equals(AdSize.SMALL.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
        // Icon filling runs only for the four named sizes. For any other nativeType, the big
        // layout inflated by the caller gets no icon or media binding here.
        if (nativeType.equals(AdSize.BIG.name()) || nativeType.equals(AdSize.FULL.name()) || nativeType.equals(AdSize.MEDIUM.name()) || nativeType.equals(AdSize.SMALL.name())) {
            if (nativeAd.getIcon() == null) {
                finalAdView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) finalAdView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                finalAdView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // A missing asset is hidden with INVISIBLE so the layout keeps its shape; the same rule is
        // applied to the body and the call to action below.
        if (nativeAd.getHeadline() == null) {
            ((TextView) finalAdView.getHeadlineView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) finalAdView.getHeadlineView()).setVisibility(View.VISIBLE);
            ((TextView) finalAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // The media view is non-null only when BIG or FULL registered it above.
        if (finalAdView.getMediaView() != null) {
            finalAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        if (nativeAd.getBody() == null) {
            finalAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            finalAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) finalAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            finalAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            finalAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) finalAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // Called after every asset view is registered and filled, so the SDK binds the ad to the
        // complete view.
        finalAdView.setNativeAd(nativeAd);
    }

    /**
     * Counts down 15000 ms and logs the seconds left every 1000 ms. onFinish sends a failure
     * broadcast only if countDownTimer is still set, meaning no load result has cleared it first.
     */
    public static void startAdLoadTimer(Context context) {
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppManageUtils.showHintLogMessage(TAG, "startAdLoadTimer onTick: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                    AppManageUtils.showHintLogMessage(TAG, "onFinish: ");
                    sendBroadcastOnADLoadORFail(context, false);
                }
            }
        }.start();
    }

    /**
     * Cancels and clears the splash timer before anything else, so a timeout cannot fire after a
     * real result. A null context still clears the timer but sends nothing. The result travels in
     * the boolean extra "AD_LOAD".
     */
    public static void sendBroadcastOnADLoadORFail(Context context, boolean isLoaded) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (context != null) {
            AppManageUtils.showHintLogMessage(TAG, "sendBroadcastOnADLoadORFail: " + isLoaded);
            Intent intent = new Intent(context.getPackageName() + AD_LOAD_OR_FAIL_BROADCAST);
            intent.putExtra("AD_LOAD", isLoaded);
            context.sendBroadcast(intent);
        }
    }
}
