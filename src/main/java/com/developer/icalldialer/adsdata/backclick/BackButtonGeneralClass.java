/*
 * On a back press, decides whether to show a full-screen ad before leaving the activity, or to
 * finish it at once. The ad path needs three things: the time-based click check to pass,
 * isAdsOnback to be above zero, and the random back-click check to pass. Preload mode "1" or "2"
 * then uses a preloaded ad, and any other mode loads one with progress. Every other outcome goes
 * straight to onBackButtonClick.
 */
package com.developer.icalldialer.adsdata.backclick;

import android.app.Activity;

import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;

public class BackButtonGeneralClass {
    private static final String TAG = "BackButtonGeneralClass";
    /**
     * Set to true when the ad path is entered, and cleared by onBackButtonClick.
     */
    public static boolean isClickOnBackButton = false;
    /**
     * The activity for which the last back-press ad path was entered.
     */
    public static Activity activityContext = null;
    public static boolean disconnnectedAdonBackPress = false;

    /**
     * Returns the shared ad settings model. It may be null, so callers check it first.
     */
    public static MainAdModel getAdResponse() {
        return MasterCommanAdClass.mainAdModel;
    }
    public static void showBackButtonFullscreenAd(Activity mActivity) {
        if (MasterCommanAdClass.isLoadClickAdInTimeBase(mActivity)) {
            activityContext = mActivity;
            isClickOnBackButton = true;
            AppManageUtils.showHintLogMessage(TAG, "onBackPress13: " + activityContext.getClass().getSimpleName());
            if (getAdResponse() != null && getAdResponse().getIsAdsOnback() > 0) {
                // A false result from the random check skips the ad for this press and finishes
                // the activity directly.
                if (AdIDManage.getRandomNumberOnBackButtonClick(mActivity)) {
                    AppManageUtils.showHintLogMessage(TAG, "showBackButtonFullscreenAd: ");
                    if (getAdResponse().getIsPreloadAds() != null && (getAdResponse().getIsPreloadAds().equals("1") || getAdResponse().getIsPreloadAds().equals("2"))) {
                        PreloadBackButtonAd.showFullscreenPreloadAdOnBackButtonClick(mActivity);
                    } else {
                        LoadBackButtonProgressAd.loadBackButtonInterstitialAd(mActivity);
                    }
                } else {
                    onBackButtonClick(mActivity);
                }
            } else {
                onBackButtonClick(mActivity);
            }
        } else {
            onBackButtonClick(mActivity);
        }
    }

    /**
     * Clears the back-click flag and finishes the activity. Any exception is logged and swallowed,
     * so a back press never throws from here.
     */
    public static void onBackButtonClick(Activity currentObject) {
        try {
            isClickOnBackButton = false;
            AppManageUtils.showHintLogMessage(TAG, "onBackButtonClick: " + currentObject.getClass().getSimpleName());
            currentObject.finish();
            // finish() is requested a second time only if the activity is not yet destroyed.
            if (!currentObject.isDestroyed()) {
                currentObject.finish();
            }
        } catch (Exception exception) {
            AppManageUtils.showHintLogMessage(TAG, "onBackButtonClick:Exception " + exception.getMessage());

        }
    }
}
