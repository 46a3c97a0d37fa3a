/*
 * Static hub for the app's ads: it holds the remote ad configuration (MainAdModel) in a static
 * field, and its gates read that field to decide whether a native, banner, interstitial, rewarded
 * or app-open ad is tried. Click-driven interstitials must pass a time gate, stored as a formatted
 * timestamp in preferences, and a random gate before they are handed to the preload or dialog
 * loaders; when a gate fails, the intent goes straight to moveToNextActivityMain, which carries
 * out the navigation or broadcast encoded in its extras. The splash path loads an app-open ad,
 * allows at most one fallback ad after a failure, then leaves through moveToNextActivity. The
 * progress dialog, reward flag, reward listener and app-open manager are shared static state.
 */
package com.developer.icalldialer.adsdata.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.SplashActivity;
import com.developer.icalldialer.adsdata.MyApplication;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.banner.BannerNormalAd;
import com.developer.icalldialer.adsdata.banner.PreloadBannerAd;
import com.developer.icalldialer.adsdata.interstitial.InterstitialLoadDialogAd;
import com.developer.icalldialer.adsdata.interstitial.InterstitialPreloadAdMethod;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.nativead.NativeNormalAdMethod;
import com.developer.icalldialer.adsdata.nativead.PreloadNativeAd;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.fragment.PhotoFragment;
import com.developer.icalldialer.settings.fragment.VideoFragment;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every member is static, so the state here is process-wide and is shared by every activity that
 * calls in.
 */
public class MasterCommanAdClass {

    private static final String TAG = "MasterCommanAdClass";
    public static final String RATE_MY_APP = "RATE_MY_APP";
    /**
     * These string constants are keys for boolean, int or string extras on the intent handed to
     * moveToNextActivityMain; each one selects one of its branches or feeds it a value.
     */
    public static String START_ACTIVITY_FOR_RESULT = "START_ACTIVITY_FOR_RESULT";
    public static String REQUEST_CODE = "REQUEST_CODE";
    public static String FRAGMENT_REPLACE = "FRAGMENT_REPLACE";
    /**
     * The key's text differs from the field name; callers must write the fragment tag under
     * FRAGMENT_TAG itself, not under a literal string.
     */
    public static String FRAGMENT_TAG = "IS_REPLACE";
    public static String FRAME_ID = "FRAME_ID";
    public static String FRAGMENT_NAME = "FRAGMENT_NAME";
    public static String IS_TAB_CLICK = "IS_TAB_CLICK";
    public static String IS_All_RECENT = "IS_All_RECENT";
    public static String IS_MAIN_All_RECENT = "IS_MAIN_All_RECENT";
    public static String ON_BACK = "ON_BACK";

    public static boolean disconnectedAd = false;
    /**
     * Preferences key under which setLoadClickAdInTimeBase stores the last ad-click timestamp,
     * read back by isLoadClickAdInTimeBase.
     */
    public static final String MyTimeClick = "MyTimeClick";

    /**
     * Null until setMainAdModel runs; most gates below treat a null model as "no ad" or "no limit"
     * rather than failing.
     */
    public static MainAdModel mainAdModel;
    public static String FINISH_MY_ACTIVITY = "FINISH_MY_ACTIVITY";

    public static MainAdModel getMainAdModel() {
        return mainAdModel;
    }

    public static void setMainAdModel(MainAdModel mainAdModel, Context context) {
        // The context must be non-null, because it is used to read a string resource before the
        // model is stored.
        Log.e(TAG, "adCodeVersion: "+context.getResources().getString(R.string.adCodeVersion));
        MasterCommanAdClass.mainAdModel = mainAdModel;
    }

    public static boolean checkLifecycle() {
        //false is in BG and true is in FG
        Lifecycle.State state = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        // STARTED or RESUMED both count as foreground, so a visible but paused-free activity at
        // least STARTED returns true.
        final boolean isForeground = state.isAtLeast(Lifecycle.State.STARTED);

        if (isForeground) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean nativeAdExist() {
        // Starts true and is cleared by any failing check, so only a configured flag with a
        // matching non-empty ID survives to the return.
        boolean isHit = true;

        if (getMainAdModel() == null) {
            isHit = false;
        } else {
            // A null flag or the exact string "0" turns native ads off before any ID is checked.
            if (getMainAdModel().getShowNative() == null || getMainAdModel().getShowNative().equals("0")) {
                isHit = false;
            } else {
                // Branches use contains in this order, so the first matching name wins; for
                // example a flag of "fs" fails the g and gs checks, matches f, and is then judged
                // by getFacebookNative alone.
                if (getMainAdModel().getShowNative().contains(AdType.g.name())) {
                    if (getMainAdModel().getGoogleNative() == null || getMainAdModel().getGoogleNative().equals("")) {
                        isHit = false;
                    }
                } else if (getMainAdModel().getShowNative().contains(AdType.gs.name())) {
                    if (getMainAdModel().getGoogleNative() == null || getMainAdModel().getGoogleNative().equals("")) {
                        isHit = false;
                    }
                } else if (getMainAdModel().getShowNative().contains(AdType.f.name())) {
                    if (getMainAdModel().getFacebookNative() == null || getMainAdModel().getFacebookNative().equals("")) {
                        isHit = false;
                    }
                } else if (getMainAdModel().getShowNative().contains(AdType.fs.name())) {
                    if (getMainAdModel().getFacebookNative() == null || getMainAdModel().getFacebookNative().equals("")) {
                        isHit = false;
                    }
                } else {
                    // A flag that is set but contains none of the four names also gives false.
                    isHit = false;
                }
            }
        }
        return isHit;
    }

    /**
     * Same decision shape as nativeAdExist, driven by getShowBanner and the banner IDs. A null
     * model or a null or "0" flag gives false.
     */
    public static boolean bannerAdExist() {
        // Unlike nativeAdExist, the f and fs branches here check getFacebookNativeBanner, not a
        // plain banner ID.
        boolean isHit = true;

        if (getMainAdModel() == null) {
            isHit = false;
        } else {
            if (getMainAdModel().getShowBanner() == null || getMainAdModel().getShowBanner().equals("0")) {
                isHit = false;
            } else {
                if (getMainAdModel().getShowBanner().contains(AdType.g.name())) {
                    if (getMainAdModel().getGoogleBanner() == null || getMainAdModel().getGoogleBanner().equals("")) {
                        isHit = false;
                    }
                } else if (getMainAdModel().getShowBanner().contains(AdType.gs.name())) {
                    if (getMainAdModel().getGoogleBanner() == null || getMainAdModel().getGoogleBanner().equals("")) {
                        isHit = false;
                    }
                } else if (getMainAdModel().getShowBanner().contains(AdType.f.name())) {
                    if (getMainAdModel().getFacebookNativeBanner() == null || getMainAdModel().getFacebookNativeBanner().equals("")) {
                        isHit = false;
                    }
                } else if (getMainAdModel().getShowBanner().contains(AdType.fs.name())) {
                    if (getMainAdModel().getFacebookNativeBanner() == null || getMainAdModel().getFacebookNativeBanner().equals("")) {
                        isHit = false;
                    }
                } else {
                    isHit = false;
                }
            }
        }
        return isHit;
    }

    /**
     * Shows an interstitial before following the intent, but only if both the time gate and the
     * random gate pass. The time gate is checked first, so the random gate is not consulted when
     * it fails. Every branch hands the intent on.
     */
    public static void loadInterstitialSequnceAd(final Activity activity, final Intent intent) {

        // Short-circuit order matters: the random gate is only consulted once the time gate has
        // passed.
        if (isLoadClickAdInTimeBase(activity) && AdIDManage.getInterstitialRandomNumber(activity)) {
            // With no ad sequence configured there is nothing to show, so navigation happens at
            // once.
            if (getMainAdModel() == null || getMainAdModel().getAdSequence() == null
                    || getMainAdModel().getAdSequence().trim().length() <= 0) {
                moveToNextActivityMain(activity, intent);
            } else {
                // Preload mode "1" or "2" shows an ad that was already loaded; any other value,
                // including null, loads one behind a dialog.
                if ("1".equals(getMainAdModel().getIsPreloadAds()) || "2".equals(getMainAdModel().getIsPreloadAds())) {
                    InterstitialPreloadAdMethod.showPreloadInterstitialAd(activity, intent);
                } else {
                    InterstitialLoadDialogAd.loadInterstitialSequnceAdWithDialog(activity, intent);
                }
            }
        } else {
            moveToNextActivityMain(activity, intent);
        }
    }

    /**
     * Same flow as loadInterstitialSequnceAd, except that the random gate is the tab-specific
     * getTabInterstitialRandomNumber.
     */
    public static void loadTabMenuFullscreenAd(final Activity activity, final Intent intent) {

        if (isLoadClickAdInTimeBase(activity) && AdIDManage.getTabInterstitialRandomNumber(activity)) {
            if (getMainAdModel() == null || getMainAdModel().getAdSequence() == null
                    || getMainAdModel().getAdSequence().trim().length() <= 0) {
                moveToNextActivityMain(activity, intent);
            } else {
                if ("1".equals(getMainAdModel().getIsPreloadAds()) || "2".equals(getMainAdModel().getIsPreloadAds())) {
                    InterstitialPreloadAdMethod.showPreloadInterstitialAd(activity, intent);
                } else {
                    InterstitialLoadDialogAd.loadInterstitialSequnceAdWithDialog(activity, intent);
                }
            }
        } else {
            moveToNextActivityMain(activity, intent);
        }
    }

    /**
     * Native ad entry for normal screens; when the priority check fails, it records the failure in
     * Constant.isadsfailfull instead of showing anything.
     */
    public static void showPreloadNativeSequnceAd(Activity activity, String adKey, LinearLayout adlayout,
                                                  ShimmerFrameLayout shimmerFrameLayout, boolean isPreload,
                                                  int background, boolean isTransulent) {

        if (AdIDManage.getPriorityForNativeAd(activity)) {
            PreloadNativeAd.showNativePreloadWithAdLayout(activity, adKey, adlayout, shimmerFrameLayout, isPreload, background, isTransulent);
        } else {
            Constant.isadsfailfull = true;

            // For preload callers it also sends PreloadNativeAd's load-or-fail broadcast with
            // false, so listeners for that broadcast still hear a result when no ad is requested.
            if (isPreload) {
                PreloadNativeAd.sendBroadcastOnADLoadORFail(activity, false);
            }
        }
    }

    /**
     * Adapter variant: it always passes isPreload as false and, on a failed priority check,
     * neither sets the failure flag nor broadcasts.
     */
    public static void showPreloadNativeSequnceAdAdapter(Activity activity, String adKey, LinearLayout layout,
                                                         ShimmerFrameLayout shimmerFrameLayout, int background, boolean isTransulent) {

        if (AdIDManage.getPriorityForNativeAd(activity)) {
            PreloadNativeAd.showNativePreloadWithAdLayout(activity, adKey, layout, shimmerFrameLayout, false, background, isTransulent);
        }
    }

    /**
     * Non-preload native path; it sets Constant.isadsfailfull on a failed priority check, like the
     * preload variant, but sends no broadcast.
     */
    public static void showNativeNormalSequnceAd(Activity activity, String adKey, LinearLayout linearLayout,
                                                 ShimmerFrameLayout shimmerFrameLayout, int background, boolean isTransulent) {

        if (AdIDManage.getPriorityForNativeAd(activity)) {
            NativeNormalAdMethod.showNativeAdWithSequnce(activity, adKey, linearLayout, shimmerFrameLayout, background, isTransulent);
        } else {
            Constant.isadsfailfull = true;
        }
    }

    /**
     * Adapter variant of the normal native path; a failed priority check does nothing at all.
     */
    public static void showNativeNormalSequnceAdAdapter(Activity activity, String adKey, LinearLayout view,
                                                        ShimmerFrameLayout shimmerFrameLayout, int background, boolean isTransulent) {

        if (AdIDManage.getPriorityForNativeAd(activity)) {
            NativeNormalAdMethod.showNativeAdWithSequnce(activity, adKey, view, shimmerFrameLayout, background, isTransulent);
        }
    }

    /**
     * Banner entry for screens; it passes false in the slot before isBig, while the adapter
     * variant below passes isBig first and false second.
     */
    public static void showBannerPreloadSequnceAd(Activity activity, LinearLayout layout, ShimmerFrameLayout shimmerFrameLayout,
                                                  boolean isBig, int isPreload, int isNextAdLoad, boolean navigationColor) {

        if (AdIDManage.getPriorityForBannerAd(activity)) {
            PreloadBannerAd.showBannerPreloadAdSequnceWithLayout(activity, layout, shimmerFrameLayout, false, isBig,
                    isPreload, isNextAdLoad, navigationColor);
        }
    }

    /**
     * Mirrors showBannerPreloadSequnceAd with the two boolean arguments swapped in position;
     * nothing happens when the banner priority check fails.
     */
    public static void showBannerPreloadSequnceAdAdapter(Activity activity, LinearLayout layout, ShimmerFrameLayout shimmerFrameLayout,
                                                         boolean isBig, int isPreload, int isNextAdLoad, boolean navigationColor) {

        if (AdIDManage.getPriorityForBannerAd(activity)) {
            PreloadBannerAd.showBannerPreloadAdSequnceWithLayout(activity, layout, shimmerFrameLayout, isBig, false, isPreload, isNextAdLoad, navigationColor);
        }
    }

    /**
     * Non-preload banner path with the same argument layout as showBannerPreloadSequnceAd: false
     * first, then isBig.
     */
    public static void showBannerNormalSequnceAd(Activity activity, LinearLayout layout, ShimmerFrameLayout shimmerFrameLayout,
                                                 boolean isBig, int isPreload, int isNextAdLoad, boolean navigationColor) {

        if (AdIDManage.getPriorityForBannerAd(activity)) {
            BannerNormalAd.showBannerNormalAdWithLayout(activity, layout, shimmerFrameLayout, false, isBig,
                    isPreload, isNextAdLoad, navigationColor);
        }
    }

    /**
     * Adapter form of the normal banner path; isBig and false swap positions, as in the preload
     * adapter.
     */
    public static void showBannerSequnceAdAdapter(Activity activity, LinearLayout layout, ShimmerFrameLayout shimmerFrameLayout,
                                                  boolean isBig, int isPreload, int isNextAdLoad, boolean navigationColor) {

        if (AdIDManage.getPriorityForBannerAd(activity)) {
            BannerNormalAd.showBannerNormalAdWithLayout(activity, layout, shimmerFrameLayout, isBig, false,
                    isPreload, isNextAdLoad, navigationColor);
        }
    }

    /**
     * Loads a rewarded ad and shows it as soon as it arrives; the outcome reaches
     * rewardedVideoAdListener only when the ad is dismissed after showing.
     */
    public static void loadAdmobRewardVideoAd(final Activity activity, final String videoID) {
        // A null or blank ID only logs, with no dialog and no listener call.
        if (videoID != null && videoID.trim().length() > 0) {
            // Reset before each load so a reward earned on an earlier ad cannot count for this
            // one.
            rewardVideoAdComplate = false;
            // The full-screen "ad may occur" dialog covers the screen while the load runs and is
            // dismissed on failure or once the ad is ready.
            showIncomingAdDialog(activity);

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, videoID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdFailedToLoad: Google RewardedAd");
                    // On a load failure the dialog closes but the listener is not called, so
                    // callers see no completion event for this case.
                    dismissAdProgressDialog(activity);
                }

                @Override
                public void onAdLoaded(final RewardedAd rewardedAd) {
                    AppManageUtils.showHintLogMessage(TAG, "onAdLoaded: Google RewardedAd");

                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.d(TAG, "Ad failed to show.");
                            // Clears the flag so a show failure is never reported as a completed
                            // reward.
                            rewardVideoAdComplate = false;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Ad was dismissed.");
                            dismissAdProgressDialog(activity);

                            // True only if onUserEarnedReward ran before dismissal; for example,
                            // closing the ad early leaves it false and the listener receives
                            // false.
                            if (rewardVideoAdComplate) {
                                // The listener has no null check here, so
                                // setRewardedVideoAdListener must be called before a rewarded ad
                                // is dismissed.
                                rewardedVideoAdListener.onVideoRewardAdComplate(true);
                            } else {
                                rewardedVideoAdListener.onVideoRewardAdComplate(false);
                            }
                        }
                    });

                    // The dialog is dismissed before show, so it does not sit above or behind the
                    // ad.
                    dismissAdProgressDialog(activity);
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            AppManageUtils.showHintLogMessage(TAG, "onUserEarnedReward: " + true);
                            // Read later in onAdDismissedFullScreenContent; it is static, so a
                            // second load started before dismissal would reset it.
                            rewardVideoAdComplate = true;
                        }
                    });
                }
            });
        } else {
            AppManageUtils.showHintLogMessage(TAG, "loadAdmobRewardVideoAd: no ad id found");
        }
    }

    /**
     * Shared reward result between the earn callback and the dismiss callback of the current
     * rewarded ad.
     */
    public static boolean rewardVideoAdComplate = false;

    public static void setRewardedVideoAdListener(RewardVideoAdListener listener) {
        rewardedVideoAdListener = listener;
    }

    /**
     * Single process-wide listener; setting it again replaces the previous one.
     */
    public static RewardVideoAdListener rewardedVideoAdListener = null;

    /**
     * Callback receiving true when the user earned the reward before closing the ad, and false
     * otherwise.
     */
    public interface RewardVideoAdListener {
        public void onVideoRewardAdComplate(boolean isComplate);
    }

    /**
     * Null until loadGoogleAppOpenAd runs.
     */
    public static GoogleAppOpenAdManager googleAppOpenAdManager = null;

    public static void loadGoogleAppOpenAd() {
        // Each call builds a new manager on the application context and replaces the stored
        // reference.
        googleAppOpenAdManager = new GoogleAppOpenAdManager(MyApplication.getMyApplication());
    }

    public static void loadFullscreenAd(Activity activity, Intent intent, String adKey, String adType) {
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Dialog Method Start >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    public static Dialog showAdProgressDialog = null;

    /**
     * Dismisses only when the activity is still alive, since touching a dialog whose window
     * belongs to a finishing or destroyed activity can throw.
     */
    public static void dismissAdProgressDialog(Activity mContext) {
        if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
            if (showAdProgressDialog != null && showAdProgressDialog.isShowing()) {
                showAdProgressDialog.dismiss();
            }
        }
    }

    static public void showIncomingAdDialog(Activity activity) {
        // A new dialog replaces the static reference each call, so dismissAdProgressDialog only
        // ever reaches the most recent one.
        showAdProgressDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        showAdProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showAdProgressDialog.setContentView(R.layout.ad_may_occur_dialog);
        // Not cancelable, so the back key cannot close it while an ad load is pending.
        showAdProgressDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = showAdProgressDialog.getWindow().getAttributes();
        // MATCH_PARENT in both dimensions together with the transparent background makes the
        // layout cover the whole screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        showAdProgressDialog.getWindow().setAttributes(layoutParams);

        if (MasterCommanAdClass.getMainAdModel() != null) {
            // The config value is an int; any positive value hides the navigation bar on this
            // dialog's window.
            if (MasterCommanAdClass.getMainAdModel().getHide_navigation_menu() > 0) {
                showAdProgressDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }

        // Showing a dialog on a finishing or destroyed activity throws a window token error, so
        // the show is skipped in that case.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (showAdProgressDialog != null && !showAdProgressDialog.isShowing()) {
                showAdProgressDialog.show();
            }
        }
    }

    /**
     * Static so any screen can cancel the timer through cancelAdCloseCountDownTimer.
     */
    public static CountDownTimer adCloseCountDownTimer = null;

    public static void cancelAdCloseCountDownTimer() {
        if (adCloseCountDownTimer != null) {
            adCloseCountDownTimer.cancel();
            // Nulled after cancel so a later call is a no-op and the old timer is not reused.
            adCloseCountDownTimer = null;
        }
    }

    /**
     * Splash-screen app-open ad: it loads with adId and shows only on a SplashActivity; a blank ID
     * or a load failure goes to the single-fallback logic in showAppOpenAdOnFailInStartScreen with
     * adType.
     */
    public static void showAppOpenAdonStartActivity(Activity activity, Intent intent, String adId, String adType) {

        if (adId != null && adId.trim().length() > 0) {

            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdonStartActivity: Loaded ad app_open_onstart");

                            // Hides the splash's loading text once an ad is ready.
                            if (activity != null && activity instanceof SplashActivity) {
                                ((SplashActivity) activity).findViewById(R.id.txtAdloadText).setVisibility(View.GONE);
                            }

                            // Set before show and cleared in both dismiss and show-failure
                            // callbacks, so GoogleAppOpenAdManager can tell an ad is on screen.
                            GoogleAppOpenAdManager.isAppOpenAdShowingAd = true;

                            FullScreenContentCallback fullScreenContentCallback =
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            GoogleAppOpenAdManager.isAppOpenAdShowingAd = false;
                                            AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdonStartActivity: close ad app_open_onstart");

                                            // Splash navigation happens only after the ad closes,
                                            // so the next screen never opens under the ad.
                                            moveToNextActivity(activity, intent);
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            GoogleAppOpenAdManager.isAppOpenAdShowingAd = false;
                                            moveToNextActivity(activity, intent);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                        }
                                    };

                            if (activity != null && activity instanceof SplashActivity) {
                                // When the back click is active, the ad is neither shown nor
                                // navigated past, and only a log line is written.
                                if (((SplashActivity) activity).isBackClickNotActive) {
                                    ad.setFullScreenContentCallback(fullScreenContentCallback);
                                    ad.show(activity);
                                } else {
                                    Log.e(TAG, "moveToNextActivity: back click active");
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdonStartActivity: Fail 2 app_open_onstart");
                            showAppOpenAdOnFailInStartScreen(activity, intent, adType);
                        }
                    };

            AdRequest request = new AdRequest.Builder().build();
            // Loaded with the application context, so the pending load does not hold the splash
            // activity itself; portrait orientation is requested.
            AppOpenAd.load(
                    activity.getApplicationContext(), adId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

        } else {
            AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdonStartActivity: 3103");
            showAppOpenAdOnFailInStartScreen(activity, intent, adType);
        }
    }

    public static void showAppOpenAdOnFailInStartScreen(Activity activity, Intent intent, String frontBackAdtype) {

        // mainAdModel's isAppOpenOnFailed flag allows only one fallback: the first failure sets it
        // and tries again, and the second failure, seeing it set, moves on. A null model skips the
        // fallback.
        if (mainAdModel == null || mainAdModel.isAppOpenOnFailed()) {
            AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdOnFailInStartScreen: 3110");
            moveToNextActivity(activity, intent);
        } else {
            mainAdModel.setAppOpenOnFailed(true);

            // An empty or "0" fallback setting means no second ad; the trim call assumes
            // getIsAppOpenFail is non-null.
            if (getMainAdModel() == null || getMainAdModel().getIsAppOpenFail().trim().length() <= 0
                    || getMainAdModel().getIsAppOpenFail().equals("0")) {
                AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdOnFailInStartScreen: 3104");
                moveToNextActivity(activity, intent);
            } else {
                AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdOnFailInStartScreen: 3105");
                // The fallback key depends on which app-open type just failed; a blank key means
                // no fallback is configured for it.
                String key = AdIDManage.getKeyOnAppOpenFail(frontBackAdtype);

                if (key != null && key.trim().length() > 0) {
                    AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdOnFailInStartScreen: 3107");
                    String id = AdIDManage.getAdIDKeyForGoogleAppOpen(activity, key);
                    // Recursion goes at most one level, because the flag set above sends the next
                    // failure straight to moveToNextActivity.
                    showAppOpenAdonStartActivity(activity, intent, id, key);
                } else {
                    AppManageUtils.showHintLogMessage(TAG, "showAppOpenAdOnFailInStartScreen: 3106");
                    moveToNextActivity(activity, intent);
                }
            }
        }
    }

    /**
     * The activity must be a SplashActivity, since it is cast without a check.
     */
    public static void moveToNextActivity(Activity activity, Intent intent) {

        if (((SplashActivity) activity).isBackClickNotActive) {
            activity.startActivity(intent);
            // Finishing after start removes the splash from the back stack.
            activity.finish();
        } else {
            Log.e(TAG, "moveToNextActivity: back click active");
        }
    }

    //Move to next myactivity or replace the fragment
    public static void moveToNextActivityMain(Activity activity, Intent intent) {
        // A null intent is ignored, with no navigation and no finish.
        if (intent == null) {
            return;
        }

        // Branches are checked in order and only the first true flag acts; for example, an intent
        // carrying both IS_TAB_CLICK and ON_BACK only broadcasts.
        if (intent.getBooleanExtra(FRAGMENT_REPLACE, false)) {

            // The replace runs after a 500 ms delay on a Handler bound to the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    String fragmentTag = intent.getStringExtra(FRAGMENT_TAG);
                    // With no FRAME_ID extra the container ID is 0.
                    int frameId = intent.getIntExtra(FRAME_ID, 0);
                    Fragment fragment = null;

                    // FRAGMENT_NAME must be present, and it is compared against the fully
                    // qualified class names of PhotoFragment and VideoFragment.
                    if (intent.getStringExtra(FRAGMENT_NAME).matches(PhotoFragment.class.getName())) {
                        fragment = new PhotoFragment();
                    } else if (intent.getStringExtra(FRAGMENT_NAME).matches(VideoFragment.class.getName())) {
                        fragment = new VideoFragment();
                    }

                    // The replace is added to the back stack under fragmentTag, so Back returns to
                    // the previous fragment; any exception from the transaction is printed and
                    // swallowed, and the screen stays unchanged.
                    try {
                        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                                .addToBackStack(fragmentTag).replace(frameId, fragment, fragmentTag).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 500);

        } else if (intent.getBooleanExtra(IS_TAB_CLICK, false)) {

            // Forwards the category under the same key on a "videocategory" broadcast; getExtras
            // is assumed non-null here.
            String category_key = intent.getExtras().getString("category_key");
            Intent intentActivity = new Intent("videocategory");
            intentActivity.putExtra("category_key", category_key);
            activity.sendBroadcast(intentActivity);

        } else if (intent.getBooleanExtra(IS_All_RECENT, false)) {
            // Relays the int under "all_key" (default 0) on an "ALLCALL" broadcast.
            int key = intent.getIntExtra("all_key", 0);
            Intent intentActivity = new Intent("ALLCALL");
            intentActivity.putExtra("all_key", key);
            activity.sendBroadcast(intentActivity);
        } else if (intent.getBooleanExtra(IS_MAIN_All_RECENT, false)) {
            // Same relay for the main screen, using "main_all_key" and the "MAINALLCALL" action.
            int key = intent.getIntExtra("main_all_key", 0);
            Intent intentActivity = new Intent("MAINALLCALL");
            intentActivity.putExtra("main_all_key", key);
            activity.sendBroadcast(intentActivity);
        } else if (intent.getBooleanExtra(ON_BACK, false)) {
            activity.finish();
        } else if (intent.getBooleanExtra(START_ACTIVITY_FOR_RESULT, false)) {
            // The request code defaults to 1 when REQUEST_CODE is absent; the same intent, control
            // extras included, is started.
            activity.startActivityForResult(intent, intent.getIntExtra(REQUEST_CODE, 1));
        } else {
            activity.startActivity(intent);
            // Finishing the caller is optional and happens only after the new activity has been
            // started.
            if (intent.getBooleanExtra(FINISH_MY_ACTIVITY, false)) {
                activity.finish();
            }
        }
    }

    /**
     * The first child is treated as the placeholder: the shimmer is stopped and hidden, and that
     * child is set to GONE.
     */
    public static void hideShimmerForNativeAd(ShimmerFrameLayout shimmerFrameLayout) {

        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.hideShimmer();

            if (shimmerFrameLayout.getChildCount() > 0) {
                shimmerFrameLayout.getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    public static void showShimmerForNativeAd(ShimmerFrameLayout shimmerFrameLayout) {

        // The placeholder animates only when native preload mode is exactly 2; any other mode or a
        // null model hides it, just as hideShimmerForNativeAd does.
        if (MasterCommanAdClass.getMainAdModel() != null
                && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 2) {

            if (shimmerFrameLayout != null) {
                if (shimmerFrameLayout.getChildCount() > 0) {
                    // The child is made visible before startShimmer so the animation has something
                    // on screen.
                    shimmerFrameLayout.getChildAt(0).setVisibility(View.VISIBLE);
                }

                shimmerFrameLayout.startShimmer();
            }
        } else {
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.hideShimmer();

                if (shimmerFrameLayout.getChildCount() > 0) {
                    shimmerFrameLayout.getChildAt(0).setVisibility(View.GONE);
                }
            }

            AppManageUtils.showHintLogMessage(TAG, "showShimmerForNativeAd: No Shimmer effect active ");
        }
    }

    /**
     * Same steps as hideShimmerForNativeAd, kept separate for banner layouts.
     */
    public static void hideShimmerForBanner(ShimmerFrameLayout shimmerFrameLayout) {

        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.hideShimmer();

            if (shimmerFrameLayout.getChildCount() > 0) {
                shimmerFrameLayout.getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    public static void showShimmerForBanner(ShimmerFrameLayout shimmerFrameLayout) {

        // The banner placeholder animates only when banner preload mode is exactly 2; otherwise it
        // is stopped and hidden.
        if (MasterCommanAdClass.getMainAdModel() != null
                && MasterCommanAdClass.getMainAdModel().getIsPreloadBannerAds() == 2) {

            if (shimmerFrameLayout != null) {
                if (shimmerFrameLayout.getChildCount() > 0) {
                    shimmerFrameLayout.getChildAt(0).setVisibility(View.VISIBLE);
                }

                shimmerFrameLayout.startShimmer();
            }
        } else {
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.hideShimmer();

                if (shimmerFrameLayout.getChildCount() > 0) {
                    shimmerFrameLayout.getChildAt(0).setVisibility(View.GONE);
                }
            }

            AppManageUtils.showHintLogMessage(TAG, "showShimmerForBanner: No Shimmer effect active ");
        }
    }

    //>>>>>>>>>>>>>>>>>>>> Shimmer Method End >>>>>>>>>>>>>>>>>>>>>>>>>

    //Native ad background colors for light and dark mode
    public static int getAdBgColorTab(Context context) {
        // The -1 start value is always replaced; the dark-mode preference defaults to false, which
        // picks the light color.
        int color = -1;
        if (Constant.readBoolean(context, Constant.IS_DARK_MODE, false)) {
            color = context.getResources().getColor(R.color.dark_native_ad_bg_color_main);
        } else {
            color = context.getResources().getColor(R.color.light_native_ad_bg_color_main);
        }
        return color;
    }

    /**
     * Same dark and light choice as getAdBgColorTab, using the general-screen color pair.
     */
    public static int getAdBgColorOther(Context context) {
        int color = -1;
        if (Constant.readBoolean(context, Constant.IS_DARK_MODE, false)) {
            color = context.getResources().getColor(R.color.dark_native_ad_bg_color);
        } else {
            color = context.getResources().getColor(R.color.light_native_ad_bg_color);
        }
        return color;
    }

    /**
     * Color pair for the call screen's native ad, chosen by the same preference.
     */
    public static int getAdBgColorCallscreen(Context context) {
        int color = -1;
        if (Constant.readBoolean(context, Constant.IS_DARK_MODE, false)) {
            color = context.getResources().getColor(R.color.dark_native_ad_bg_color_CallScreen);
        } else {
            color = context.getResources().getColor(R.color.light_native_ad_bg_color_CallScreen);
        }
        return color;
    }

    /**
     * Color pair for settings screens, chosen by the same preference.
     */
    public static int getAdBgColorOthersetting(Context context) {
        int color = -1;
        if (Constant.readBoolean(context, Constant.IS_DARK_MODE, false)) {
            color = context.getResources().getColor(R.color.dark_native_ad_bg_color_setting);
        } else {
            color = context.getResources().getColor(R.color.light_native_ad_bg_color_setting);
        }
        return color;
    }

    //************************************************************
    public static void setLoadClickAdInTimeBase(Activity context) {
        // Stores the current time as text so that isLoadClickAdInTimeBase can measure the gap
        // since this ad click.
        String currentTime = getCurrentTime();
        Log.e(TAG, "setLoadClickAdInTimeBase: " + currentTime);
        PrefrenceManage.writeStringInPrefrences(context, MyTimeClick, currentTime);
    }

    public static boolean isLoadClickAdInTimeBase(Context context) {

        // Stays false unless the interval has passed or no interval is configured.
        boolean clickNot = false;

        // A null model or a non-positive interstitial_ad_time removes the time limit, so the gate
        // passes.
        if (MasterCommanAdClass.getMainAdModel() != null
                && MasterCommanAdClass.getMainAdModel().getInterstitial_ad_time() > 0) {
            String lastAdTime = PrefrenceManage.readStringFromPrefrences(context, MyTimeClick, "");

            // An empty stored value means no click was ever stamped, so the first ad is allowed.
            if (lastAdTime != null && lastAdTime.equals("")) {
                return true;
            } else {
                try {
                    // Both values are parsed with the same pattern and default locale that
                    // getCurrentTime writes them with, so they compare consistently.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date date1 = dateFormat.parse(lastAdTime);
                    Date date2 = dateFormat.parse(getCurrentTime());

                    long difference = date2.getTime() - date1.getTime();
                    // Integer division truncates to whole seconds; for example, a stamp at
                    // 10:00:00 and a current time of 10:00:45 give 45000 ms, which is 45 s.
                    long differenceSecond = difference / 1000;

                    int adDisplayTime = MasterCommanAdClass.getMainAdModel().getInterstitial_ad_time();

                    // The check is strict: with a limit of 30, a gap of exactly 30 s still blocks
                    // and 31 s allows.
                    if (differenceSecond > adDisplayTime) {
                        clickNot = true;
                    }
                } catch (ParseException e) {
                    Log.e(TAG, "isLoadAdInTimeBase: ");
                    // A stamp that cannot be parsed lets the ad through rather than blocking ads
                    // for good.
                    return true;
                }
            }
        } else {
            clickNot = true;
        }
        return clickNot;
    }

    //Get current time
    public static String getCurrentTime() {
        // Second precision in the pattern is the finest resolution the time gate can see.
        Date c = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String strDate = sdf.format(c);
        Log.e(TAG, "getCurrentTime: " + strDate);
        return strDate;
    }

    //************************************************************

}
