/*
 * Holds ad and app configuration values as package-private mutable fields, each with one getter
 * and one setter. Most fields start as empty strings, zero or false. caller_screen_ad starts as
 * "0", and the two native color fields start with fixed color strings. setNativeBackgroundColor is
 * the only setter that checks or rewrites its input; every other setter stores the value exactly
 * as given, including null. ListBannerAdFailMethod reads the button and background colors from the
 * instance shared through MasterCommanAdClass.
 */
package com.developer.icalldialer.adsdata.model;

import android.graphics.Color;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.MyApplication;

public class MainAdModel {
    /**
     * These four have no initializer, so each starts at Java's default of 0 until its setter is
     * called.
     */
    int ads_priority, app_version_code, is_ads_onback, is_update;
    int show_rate = 0;
    /**
     * Strings default to empty instead of null, so reading before any setter call returns an empty
     * string; a setter can still store null.
     */
    String ads_sequence = "", show_native = "", show_banner = "", show_reward = "", app_open = "";
    /**
     * Ad unit id strings default to empty, and nothing in this class checks their content.
     */
    String google_banner = "", google_native = "", google_banner_callscreen = "", google_native_callscreen = "", google_interstitial = "", google_reward = "", google_app_open = "";
    String facebook_native_banner = "", facebook_native = "", facebook_interstitial = "";
    String is_preload_ads = "", is_adslog = "", is_app_open_fail = "";
    boolean app_open_on_failed = false, app_open_bg_running = false, app_open_single_request = false;
    int app_open_onstart = 0;
    String is_interstitial_fail = "", is_native_fail = "", is_banner_fail = "";
    int native_priority = 0, banner_priority = 0;
    String appopen_ads_sequence = "";
    int is_inreview = 0;
    int is_preload_native_ads = 0;
    String is_show_extra_native = "";
    /**
     * Default call-to-action color. setNativeButtonColor replaces it unchecked, and
     * setFacebookNativeOnView adds a '#' when the value contains none.
     */
    String native_button_color = "#017CFD";

    public int getAdPriority() {
        return ads_priority;
    }

    public void setAdPriority(int ads_priority) {
        this.ads_priority = ads_priority;
    }

    public int getShowRate() {
        return show_rate;
    }

    public void setShowRate(int show_rate) {
        this.show_rate = show_rate;
    }

    public String getAdSequence() {
        return ads_sequence;
    }

    public void setAdSequence(String ads_sequence) {
        this.ads_sequence = ads_sequence;
    }

    public int getIsUpdate() {
        return is_update;
    }

    public void setIsUpdate(int is_update) {
        this.is_update = is_update;
    }

    public String getShowNative() {
        return show_native;
    }

    public void setShowNative(String show_native) {
        this.show_native = show_native;
    }

    public String getShowBanner() {
        return show_banner;
    }

    public void setShowBanner(String show_banner) {
        this.show_banner = show_banner;
    }

    public String getShowReward() {
        return show_reward;
    }

    public void setShowReward(String show_reward) {
        this.show_reward = show_reward;
    }

    public String getAppOpen() {
        return app_open;
    }

    public void setAppOpen(String app_open) {
        this.app_open = app_open;
    }

    public String getGoogleBanner() {
        return google_banner;
    }

    public void setGoogleBanner(String google_banner) {
        this.google_banner = google_banner;
    }

    public String getGoogleNative() {
        return google_native;
    }

    public void setGoogleNative(String google_native) {
        this.google_native = google_native;
    }

    public String getGoogle_banner_callscreen() {
        return google_banner_callscreen;
    }

    public void setGoogle_banner_callscreen(String google_banner_callscreen) {
        this.google_banner_callscreen = google_banner_callscreen;
    }

    public String getGoogle_native_callscreen() {
        return google_native_callscreen;
    }

    public void setGoogle_native_callscreen(String google_native_callscreen) {
        this.google_native_callscreen = google_native_callscreen;
    }

    public String getGoogleInterstitial() {
        return google_interstitial;
    }

    public void setGoogleInterstitial(String google_interstitial) {
        this.google_interstitial = google_interstitial;
    }

    public String getGoogleReward() {
        return google_reward;
    }

    public void setGoogleReward(String google_reward) {
        this.google_reward = google_reward;
    }

    public String getGoogleAppOpen() {
        return google_app_open;
    }

    public void setGoogleAppOpen(String google_app_open) {
        this.google_app_open = google_app_open;
    }

    public String getFacebookNativeBanner() {
        return facebook_native_banner;
    }

    public void setFacebookNativeBanner(String facebook_native_banner) {
        this.facebook_native_banner = facebook_native_banner;
    }

    public String getFacebookNative() {
        return facebook_native;
    }

    public void setFacebookNative(String facebook_native) {
        this.facebook_native = facebook_native;
    }

    public String getFacebookInterstitial() {
        return facebook_interstitial;
    }

    public void setFacebookInterstitial(String facebook_interstitial) {
        this.facebook_interstitial = facebook_interstitial;
    }

    public int getAppVersionCode() {
        return app_version_code;
    }

    public void setAppVersionCode(int app_version_code) {
        this.app_version_code = app_version_code;
    }

    public String getIsPreloadAds() {
        return is_preload_ads;
    }

    public void setIsPreloadAds(String is_preload_ads) {
        this.is_preload_ads = is_preload_ads;
    }

    public String getIsAdsLog() {
        return is_adslog;
    }

    public void setIsAdsLog(String is_adslog) {
        this.is_adslog = is_adslog;
    }

    public int getIsAdsOnback() {
        return is_ads_onback;
    }

    public void setIsAdsOnback(int is_ads_onback) {
        this.is_ads_onback = is_ads_onback;
    }

    public int getAppOpenOnStart() {
        return app_open_onstart;
    }

    public void setAppOpenOnstart(int is_app_open_start) {
        this.app_open_onstart = is_app_open_start;
    }

    public String getIsAppOpenFail() {
        return is_app_open_fail;
    }

    public void setIsAppOpenFail(String is_app_open_fail) {
        this.is_app_open_fail = is_app_open_fail;
    }

    public boolean isAppOpenOnFailed() {
        return app_open_on_failed;
    }

    public void setAppOpenOnFailed(boolean app_open_on_failed) {
        this.app_open_on_failed = app_open_on_failed;
    }

    public boolean isAppOpenBgRunning() {
        return app_open_bg_running;
    }

    public void setAppOpenBgRunning(boolean app_open_bg_running) {
        this.app_open_bg_running = app_open_bg_running;
    }

    public boolean isAppOpenSingleRequest() {
        return app_open_single_request;
    }

    public void setAppOpenSingleRequest(boolean app_open_single_request) {
        this.app_open_single_request = app_open_single_request;
    }

    public String getIsInterstitialFail() {
        return is_interstitial_fail;
    }

    public void setIsInterstitialFail(String is_interstitial_fail) {
        this.is_interstitial_fail = is_interstitial_fail;
    }

    public String getIsNativeFail() {
        return is_native_fail;
    }

    public void setIsNativeFail(String is_native_fail) {
        this.is_native_fail = is_native_fail;
    }

    public String getIsBannerFail() {
        return is_banner_fail;
    }

    public void setIsBannerFail(String is_banner_fail) {
        this.is_banner_fail = is_banner_fail;
    }

    public int getNativePriority() {
        return native_priority;
    }

    public void setNativePriority(int native_priority) {
        this.native_priority = native_priority;
    }

    public int getBannerPriority() {
        return banner_priority;
    }

    public void setBannerPriority(int banner_priority) {
        this.banner_priority = banner_priority;
    }

    public String getAppopenAdsSequence() {
        return appopen_ads_sequence;
    }

    public void setAppopenAdsSequence(String appopen_ads_sequence) {
        this.appopen_ads_sequence = appopen_ads_sequence;
    }

    public int getIsInReview() {
        return is_inreview;
    }

    public void setIsInReview(int is_inreview) {
        this.is_inreview = is_inreview;
    }

    public int getIsPreloadNativeAds() {
        return is_preload_native_ads;
    }

    public void setIsPreloadNativeAads(int is_preload_native_ads) {
        this.is_preload_native_ads = is_preload_native_ads;
    }

    public String getIsShowExtraNative() {
        return is_show_extra_native;
    }

    public void setIsShowExtraNative(String is_show_extra_native) {
        this.is_show_extra_native = is_show_extra_native;
    }

    /**
     * Read by setFacebookNativeOnView, which checks for null and for a length over five before
     * parsing.
     */
    public String getNativeButtonColor() {
        return native_button_color;
    }

    /**
     * Stores any value, including null or a short string. Such values make setFacebookNativeOnView
     * skip the tint instead of failing.
     */
    public void setNativeButtonColor(String native_button_color) {
        this.native_button_color = native_button_color;
    }

    int native_ad_list_pos = 0;

    public int getNativeAdListPos() {
        return native_ad_list_pos;
    }

    public void setNativeAdListPos(int native_ad_list_pos) {
        this.native_ad_list_pos = native_ad_list_pos;
    }

    /**
     * Default background color, passed straight to Color.parseColor by setFacebookNativeOnView. In
     * this class only setNativeBackgroundColor changes it.
     */
    String native_background_color = "#0A000000";

    /**
     * Returns the stored string without checking it again. After setNativeBackgroundColor this is
     * a value that parsed, the resource string, or the earlier value.
     */
    public String getNativeBackgroundColor() {
        return native_background_color;
    }

    int is_preload_banner_ads = 0;

    public int getIsPreloadBannerAds() {
        return is_preload_banner_ads;
    }

    public void setIsPreloadBannerAds(int is_preload_banner_ads) {
        this.is_preload_banner_ads = is_preload_banner_ads;
    }

    /**
     * Validates before storing, with rules that depend on length. Seven or more characters are
     * kept only if they parse. Exactly six are given a leading '#' when missing and then parsed.
     * Five or fewer, or null, are replaced by the nativeAdBgColor string resource. A failed parse
     * leaves the earlier value in place, so the getter never returns a string this setter saw fail
     * to parse.
     */
    public void setNativeBackgroundColor(String native_background_color) {
        if (native_background_color != null) {
            // Seven or more characters are stored only if Color.parseColor accepts them as given,
            // so #A1B2C3 or an #AARRGGBB value is kept.
            if (native_background_color.length() > 6) {
                try {
                    Color.parseColor(native_background_color);
                    this.native_background_color = native_background_color;
                } catch (Exception e) {
                    // The parse failure is only printed, and the previous color remains.
                    e.printStackTrace();
                }

            } else if (native_background_color.length() > 5) {

                try {
                    // For exactly six characters, a value without a leading '#' gets one, so
                    // A1B2C3 becomes #A1B2C3 and is stored if it parses. A six-character value
                    // that already starts with '#', such as #12345, is not stored, and the field
                    // keeps its previous value.
                    if (!String.valueOf(native_background_color.charAt(0)).equals("#")) {
                        native_background_color = "#" + native_background_color;
                        Color.parseColor(native_background_color);
                        this.native_background_color = native_background_color;
                    }
                } catch (Exception e) {
                    // As above, the failure is only printed and the field is not changed.
                    e.printStackTrace();
                }

            } else {
                // Five characters or fewer, including an empty string, are replaced by the
                // nativeAdBgColor string resource when the application instance exists; otherwise
                // the field is left as it was.
                if (MyApplication.getMyApplication() != null)
                    this.native_background_color = MyApplication.getMyApplication().getApplicationContext().getString(R.string.nativeAdBgColor);
            }


        } else if (MyApplication.getMyApplication() != null) {
            // Null is handled the same way as a value that is too short.
            this.native_background_color = MyApplication.getMyApplication().getApplicationContext().getString(R.string.nativeAdBgColor);
        }
    }

    /**
     * This and the other int settings below default to 0, and their setters store any value
     * unchecked.
     */
    int hide_navigation_menu = 0;

    public int getHide_navigation_menu() {
        return hide_navigation_menu;
    }

    public void setHide_navigation_menu(int hide_navigation_menu) {
        this.hide_navigation_menu = hide_navigation_menu;
    }

    int app_open_on_settings = 0;

    public int getApp_open_on_settings() {
        return app_open_on_settings;
    }

    public void setApp_open_on_settings(int app_open_on_settings) {
        this.app_open_on_settings = app_open_on_settings;
    }

    int tabmenu_ad_priority = 0;

    public int getTabmenu_ad_priority() {
        return tabmenu_ad_priority;
    }

    public void setTabmenu_ad_priority(int tabmenu_ad_priority) {
        this.tabmenu_ad_priority = tabmenu_ad_priority;
    }

    /**
     * A String, unlike the int settings around it, with a default of "0" instead of empty.
     */
    String caller_screen_ad = "0";

    public String getCaller_screen_ad() {
        return caller_screen_ad;
    }

    public void setCaller_screen_ad(String caller_screen_ad) {
        this.caller_screen_ad = caller_screen_ad;
    }

    int interstitial_ad_time = 0;

    public int getInterstitial_ad_time() {
        return interstitial_ad_time;
    }

    public void setInterstitial_ad_time(int interstitial_ad_time) {
        this.interstitial_ad_time = interstitial_ad_time;
    }

    int native_request = 0;

    public int getNative_request() {
        return native_request;
    }

    public void setNative_request(int native_request) {
        this.native_request = native_request;
    }

    int show_start_tutorial = 0;

    public int getShow_start_tutorial() {
        return show_start_tutorial;
    }

    public void setShow_start_tutorial(int show_start_tutorial) {
        this.show_start_tutorial = show_start_tutorial;
    }

    int skip_language_selection = 0;

    public int getSkip_language_selection() {
        return skip_language_selection;
    }

    public void setSkip_language_selection(int skip_language_selection) {
        this.skip_language_selection = skip_language_selection;
    }

    int is_show_permission_screen_first = 0;

    public int getIs_show_permission_screen_first() {
        return is_show_permission_screen_first;
    }

    public void setIs_show_permission_screen_first(int is_show_permission_screen_first) {
        this.is_show_permission_screen_first = is_show_permission_screen_first;
    }

    int show_fullscreen_native = 0;

    public int getShow_fullscreen_native() {
        return show_fullscreen_native;
    }

    public void setShow_fullscreen_native(int show_fullscreen_native) {
        this.show_fullscreen_native = show_fullscreen_native;
    }
}
