/*
 * Overwrites the shared MainAdModel with fixed local defaults: most string settings become "0",
 * most numeric settings 0 and the boolean app-open switches false. The general ad priority and the
 * tab menu ad priority are the only values set to 5. The Google and Facebook ad unit id fields are
 * all set to "0" as well, so code reading them after this call gets "0" and not a real unit id.
 */
package com.developer.icalldialer.adsdata.utils;

import com.developer.icalldialer.adsdata.model.MainAdModel;

public class AdminDefaultTestingParameter {


    public static void  setTestingDefaultParameter(){
        // Works on the instance from MasterCommanAdClass.getMainAdModel(), which must already
        // exist; a null model makes the first setter throw a NullPointerException.
        MainAdModel mainAdModel = MasterCommanAdClass.getMainAdModel();
        // One of the two settings given 5; every other numeric setting here is 0.
        mainAdModel.setAdPriority(5);
        mainAdModel.setNativePriority(0);
        mainAdModel.setBannerPriority(0);
        mainAdModel.setAdSequence("0");
        mainAdModel.setAppopenAdsSequence("0");
        mainAdModel.setAppOpen("0");
        mainAdModel.setShowNative("0");
        mainAdModel.setShowBanner("0");
        mainAdModel.setShowReward("0");
        mainAdModel.setIsPreloadAds("0");
        mainAdModel.setIsAdsOnback(0);
        mainAdModel.setAppOpenOnstart(0);
        mainAdModel.setIsAppOpenFail("0");
        mainAdModel.setIsInterstitialFail("0");
        mainAdModel.setIsNativeFail("0");
        mainAdModel.setIsBannerFail("0");
        mainAdModel.setIsPreloadNativeAads(0);
        mainAdModel.setNativeBackgroundColor("0");
        mainAdModel.setNativeButtonColor("0");
        mainAdModel.setIsShowExtraNative("0");
        mainAdModel.setIsPreloadBannerAds(0);
        mainAdModel.setGoogleBanner("0");
        mainAdModel.setGoogleNative("0");
        mainAdModel.setGoogle_banner_callscreen("0");
        mainAdModel.setGoogle_native_callscreen("0");
        mainAdModel.setGoogleInterstitial("0");
        mainAdModel.setGoogleReward("0");
        mainAdModel.setGoogleAppOpen("0");
        mainAdModel.setFacebookNativeBanner("0");
        mainAdModel.setFacebookNative("0");
        mainAdModel.setFacebookInterstitial("0");
        mainAdModel.setNativeAdListPos(0);
        mainAdModel.setIsUpdate(0);
        mainAdModel.setAppVersionCode(0);
        mainAdModel.setShowRate(0);
        mainAdModel.setIsAdsLog("0");
        // All three boolean app-open switches are cleared to false.
        mainAdModel.setAppOpenOnFailed(false);
        mainAdModel.setAppOpenBgRunning(false);
        mainAdModel.setAppOpenSingleRequest(false);
        mainAdModel.setHide_navigation_menu(0);

        mainAdModel.setApp_open_on_settings(0);
        mainAdModel.setTabmenu_ad_priority(5);
        mainAdModel.setCaller_screen_ad("0");
        mainAdModel.setSkip_language_selection(0);
    mainAdModel.setIs_show_permission_screen_first(0);
    mainAdModel.setShow_fullscreen_native(0);
    mainAdModel.setShow_start_tutorial(0);

    }
}
