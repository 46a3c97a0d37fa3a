/*
 * Chooses which ad source key or ad unit ID to use next and when to show ads or the rate dialog,
 * using comma-separated sequences, fallback tables and counts held in the MainAdModel from
 * MasterCommanAdClass. Rotation methods keep a per-feature index in preferences through
 * PrefrenceManage, so the choice continues where it left off across calls and app restarts.
 * Counter methods return true once every N calls, with N taken from the model. Preload and show
 * methods share a second stored index, so the show side reports the entry the preload side last
 * picked. Resolver methods turn a source key such as "g", "gs" or "gs1" into one ID, choosing
 * among "@"-separated IDs by index or at random.
 */
package com.developer.icalldialer.adsdata.utils;

import android.app.Activity;
import android.content.Context;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.model.MainAdModel;

import java.util.Random;

/**
 * Every member is static; the only state the methods depend on is the model held by
 * MasterCommanAdClass and the integers written through PrefrenceManage.
 */
public class AdIDManage {

    /**
     * Log tag passed to AppManageUtils.showHintLogMessage for the trace messages below.
     */
    private static final String TAG = "AdIDManage";
    /**
     * These strings are the preference names under which the counters and rotation indexes are
     * stored; giving each feature its own name lets the rotations advance independently, and
     * changing a value makes the stored count read as the default 0 again.
     */
    public static final String InterstitialAdPriority = "InterstitialAdPriority";
    public static final String TabMenuAdPriority = "TabMenuAdPriority";
    public static final String CallBackNativeAdPriority = "CallBackNativeAdPriority";
    public static final String NativeAdPriority = "NativeAdPriority";
    public static final String BannerAdPriority = "BannerAdPriority";
    public static final String RateDialogPosition = "RateDialogPosition";
    public static final String AdPriorityOnFullscreenAdBackButtonClick = "AdPriorityOnFullscreenAdBackButtonClick";
    public static final String BackCallerAdPosition = "BackCallerAdPosition";
    /**
     * InterstitialPreLoadAdPosition holds the next index the preload rotation will hand out, while
     * ShowInterstitialPreLoadAdPosition holds the index it handed out last, which the show side
     * reads back.
     */
    public static final String InterstitialPreLoadAdPosition = "InterstitialPreLoadAdPosition";
    public static final String ShowInterstitialPreLoadAdPosition = "ShowInterstitialPreLoadAdPosition";
    public static final String AdPostionOnFullscreenBackpress = "AdPostionOnFullscreenBackpress";
    /**
     * Same split as the interstitial preload pair, but for the back-press rotation: one index for
     * the next preload and one for the entry last preloaded.
     */
    public static final String FullscreenPreLoadAdPositionOnBackpress = "FullscreenPreLoadAdPositionOnBackpress";
    public static final String ShowFullscreenPreLoadAdPositionOnBackpress = "ShowFullscreenPreLoadAdPositionOnBackpress";
    public static final String GoogleBannerAdPosition = "GoogleBannerAdPosition";
    public static final String CallBackNativeAdPosition = "CallBackNativeAdPosition";
    public static final String NativeAdPosition = "NativeAdPosition";
    public static final String GoogleAppOpenAdPosition = "GoogleAppOpenAdPosition";
    public static final String InterstitialAdPosition = "InterstitialAdPosition";
    public static final String RewardedAdPosition = "RewardedAdPosition";
    /**
     * Counter for isCallNewAdRequest, which, unlike the priority counters, restarts its cycle at 1
     * instead of 0 after a hit.
     */
    public static final String AdRequestPosition = "AdRequestPosition";

    /*
     * Returns the next entry of the interstitial ad sequence from server
     * and stores the position for the following call.
     * */
    public static String getNextInterstitialAdSeq(Activity mActivity) {
        // The model and its ad sequence must be non-null here because toLowerCase runs before the
        // emptiness test; lowercasing makes mixed-case server input such as "G,FS" yield "g" and
        // "fs".
        String sequence = MasterCommanAdClass.getMainAdModel().getAdSequence().toLowerCase();
        String sequencetoLoad = "";
        // An empty sequence returns "" without touching the stored index; entries are not trimmed,
        // so "g, f" yields " f" with its leading space.
        if (sequence != null && !sequence.equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                // The stored value is the index to hand out on this call and reads as 0 on first
                // use.
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, InterstitialAdPosition, 0);
                // Example with "g,f,gs": stored 0 returns "g" and stores 1, then "f" and 2, then
                // "gs" and 3.
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getNextInterstitialAdSeq Load: " + sequencetoLoad);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, InterstitialAdPosition, ++seq);
                } else {
                    // A stored index at or past the end, after the last entry or because the
                    // server list got shorter, restarts at entry 0 and stores 1 so the following
                    // call returns entry 1.
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, InterstitialAdPosition, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getNextInterstitialAdSeq Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Preload side of a pair: it rotates over the same ad sequence as getNextInterstitialAdSeq but
     * under its own index, and it also records the index it returned so
     * getShowPreLoadInterstitialLoadAd can report which entry was loaded.
     */
    public static String getNextPreLoadInterstitialLoadAd(Activity mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getAdSequence().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, InterstitialPreLoadAdPosition, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getNextPreLoadInterstitialLoadAd Load: " + sequencetoLoad);
                    // The returned index must be saved before ++seq changes seq; in the other
                    // order the show side would point one entry ahead, e.g. preload returns "f" at
                    // index 1 but show would return "gs".
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, ShowInterstitialPreLoadAdPosition, seq);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, InterstitialPreLoadAdPosition, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    // On wrap the show index becomes 0 to match the returned first entry, and the
                    // next preload index becomes 1.
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, ShowInterstitialPreLoadAdPosition, 0);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, InterstitialPreLoadAdPosition, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getNextPreLoadInterstitialLoadAd Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Show side: it only reads ShowInterstitialPreLoadAdPosition, so repeated calls return the
     * same entry until the next preload call moves it; an out-of-range stored index yields entry 0
     * but the stored value is left unchanged.
     */
    public static String getShowPreLoadInterstitialLoadAd(Activity mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getAdSequence().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, ShowInterstitialPreLoadAdPosition, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getShowPreLoadInterstitialLoadAd Load: " + sequencetoLoad);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getShowPreLoadInterstitialLoadAd Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Same rotation and wrap rules as getNextInterstitialAdSeq, applied to the model's native list
     * under NativeAdPosition; the model and list must be non-null.
     */
    public static String getNextNativeAdSequence(Activity mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getShowNative().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, NativeAdPosition, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getNextNativeAdSequence Load: " + sequencetoLoad);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, NativeAdPosition, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, NativeAdPosition, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getNextNativeAdSequence Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Same rotation over the banner list under GoogleBannerAdPosition; after the last entry it
     * returns entry 0 and stores 1.
     */
    public static String getNextBannerAdSequence(Activity mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getShowBanner().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, GoogleBannerAdPosition, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getNextBannerAdSequence Load: " + sequencetoLoad);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, GoogleBannerAdPosition, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, GoogleBannerAdPosition, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getNextBannerAdSequence Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Accepts any Context rather than an Activity and rotates the app-open list under
     * GoogleAppOpenAdPosition with the same wrap rules.
     */
    public static String getNextAppOpenAdSequenceID(Context mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getAppopenAdsSequence().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, GoogleAppOpenAdPosition, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getNextAppOpenAdSequenceID Load: " + sequencetoLoad);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, GoogleAppOpenAdPosition, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, GoogleAppOpenAdPosition, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getNextAppOpenAdSequenceID Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Looks up a fallback in a comma-separated list of "key-value" pairs and returns the value of
     * the first pair whose key equals the trimmed argument; with "g-f,f-gs", " g " gives "f" and
     * "gs" gives "".
     */
    public static String getKeyOnAppOpenFail(String key) {
        String eventValue = "";
        MainAdModel model = MasterCommanAdClass.getMainAdModel();
        // A missing model yields "" instead of an exception, but the key argument must be non-null
        // because of key.trim() below.
        if (model == null)
            return eventValue;

        if (model.getIsAppOpenFail() != null) {
            String eventArr[] = model.getIsAppOpenFail().split(",");
            if (eventArr != null) {
                for (int i = 0; i < eventArr.length; i++) {
                    String eventKeyTemp = eventArr[i];
                    // Skips blank and one-character entries, such as the single "" produced by an
                    // empty list or the empty piece left by ",,".
                    if (eventKeyTemp != null && eventKeyTemp.trim().length() > 1) {
                        String eventKeys[] = eventKeyTemp.split("-");
                        // Entries without a dash are skipped and only the first two parts are
                        // used, so "g-f-x" maps g to "f"; the pair key is not trimmed, so in
                        // "f-gs, g-f" the second pair is " g" and never matches "g".
                        if (eventKeys != null && eventKeys.length > 1) {
                            String keyTemp = eventKeys[0];
                            String valueTemp = eventKeys[1];
                            if (keyTemp.equals(key.trim())) {
                                eventValue = valueTemp != null ? valueTemp : "";
                                // Stopping at the first match means that, for duplicate keys such
                                // as "g-f,g-gs", the earlier pair wins.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return eventValue;
    }

    /**
     * Caller-screen rotation: unlike the others it checks the model for null and does not
     * lowercase, so entries keep the case the server sent; getCaller_screen_ad must still be
     * non-null for isEmpty.
     */
    public static String getNextBackCallerAdPositionAdSequence(Activity mActivity) {
        String sequencetoLoad = "";
        if (MasterCommanAdClass.getMainAdModel() != null && !MasterCommanAdClass.getMainAdModel().getCaller_screen_ad().isEmpty()) {
            String sequence = MasterCommanAdClass.getMainAdModel().getCaller_screen_ad();
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                // Same index and wrap rules as the other rotations, stored under
                // BackCallerAdPosition.
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, BackCallerAdPosition, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getNextBannerAdSequence Load: " + sequencetoLoad);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, BackCallerAdPosition, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, BackCallerAdPosition, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getNextBannerAdSequence Load: " + sequencetoLoad);
                }
            }
        }
        return sequencetoLoad;
    }

    //get The ID for Facebook Native Banner ADS
    public static String getAdIDForFacebookNativeBanner(Activity mActivity, String key) {
        String adID = "";
        // A key equal to the name of AdType.f uses the local string resource, one equal to
        // AdType.fs uses the server value, and any other key falls back to the local resource; key
        // must be non-null, and the server branch needs a loaded model.
        if (key.equals(AdType.f.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdIDForFacebookNativeBanner Local ID");
            adID = mActivity.getResources().getString(R.string.facebookBannerNativeID);
            adID = getRandomIDForFacebookNativeBanner(adID, mActivity);
        } else if (key.equals(AdType.fs.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdIDForFacebookNativeBanner Server ID");
            adID = MasterCommanAdClass.getMainAdModel().getFacebookNativeBanner();
            adID = getRandomIDForFacebookNativeBanner(adID, mActivity);
        } else {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdIDForFacebookNativeBanner Local ID");
            adID = mActivity.getResources().getString(R.string.facebookBannerNativeID);
            adID = getRandomIDForFacebookNativeBanner(adID, mActivity);
        }
        return adID;
    }

    /**
     * With two or more "@"-separated IDs, each is equally likely, so "a@b@c" returns each with
     * chance 1/3; a fresh Random per call means picks are independent. A single ID or null comes
     * back as given, and "x@" also comes back whole because split drops the trailing empty piece.
     */
    public static String getRandomIDForFacebookNativeBanner(String adID, Activity mActivity) {
        if (adID != null && adID.split("@") != null && adID.split("@").length > 1) {
            String[] adIDS = adID.split("@");
            Random random = new Random();
            return adIDS[random.nextInt(adIDS.length)];
        } else {
            return adID;
        }
    }

    //get The ID for Facebook Native ADS
    public static String getAdIDForFacebookNative(Activity mActivity, String key) {
        String adID = "";
        // Same local, server and default selection as the native-banner method, using the native
        // resource and the model's native value.
        if (key.equals(AdType.f.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdIDForFacebookNative Local ID");
            adID = mActivity.getResources().getString(R.string.facebookNativeID);
            adID = getRandomIDForFacebookNative(adID, mActivity);
        } else if (key.equals(AdType.fs.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdIDForFacebookNative Server ID");
            adID = MasterCommanAdClass.getMainAdModel().getFacebookNative();
            adID = getRandomIDForFacebookNative(adID, mActivity);
        } else {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdIDForFacebookNative Local ID");
            adID = mActivity.getResources().getString(R.string.facebookNativeID);
            adID = getRandomIDForFacebookNative(adID, mActivity);
        }
        return adID;

    }

    public static String getRandomIDForFacebookNative(String adID, Activity mActivity) {
        if (adID != null && adID.split("@") != null && adID.split("@").length > 1) {
            String[] adIDS = adID.split("@");
            Random random = new Random();
            return adIDS[random.nextInt(adIDS.length)];
        } else {
            return adID;
        }
    }

    //get The ID for Facebook Interstitial ADs.
    public static String getFacebookInterstitialAdKeyID(Activity mActivity, String key) {
        String adID = "";
        // Same selection pattern for the interstitial ID: local for the name of AdType.f or any
        // unmatched key, server value for AdType.fs.
        if (key.equals(AdType.f.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getFacebookInterstitialAdKeyID Local ID");
            adID = mActivity.getResources().getString(R.string.facebookInterstitialID);
            adID = getRandomFacebookInterstitialID(adID, mActivity);
        } else if (key.equals(AdType.fs.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getFacebookInterstitialAdKeyID Server ID");
            adID = MasterCommanAdClass.getMainAdModel().getFacebookInterstitial();
            adID = getRandomFacebookInterstitialID(adID, mActivity);
        } else {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getFacebookInterstitialAdKeyID Local ID");
            adID = mActivity.getResources().getString(R.string.facebookInterstitialID);
            adID = getRandomFacebookInterstitialID(adID, mActivity);
        }
        return adID;
    }

    /**
     * Same "@" random pick; a null or single ID is returned unchanged.
     */
    public static String getRandomFacebookInterstitialID(String adID, Activity mActivity) {
        if (adID != null && adID.split("@") != null && adID.split("@").length > 1) {
            String[] adIDS = adID.split("@");
            Random random = new Random();
            return adIDS[random.nextInt(adIDS.length)];
        } else {
            return adID;
        }
    }

    //get The ID for Google Reward ADs.
    public static String getAdmobRewardVideoAdID(Activity mActivity, String key) {
        String adID = "";
        // Rewarded ID: a key equal to the name of AdType.g uses the local resource, AdType.gs uses
        // the model's value, and anything else uses the local resource.
        if (key.equals(AdType.g.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdmobRewardVideoAdID Local ID");
            adID = mActivity.getResources().getString(R.string.googleRewardedID);
            adID = getRandomAdmobRewardVideoAdID(adID, mActivity);
        } else if (key.equals(AdType.gs.name())) {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdmobRewardVideoAdID Server ID");
            adID = MasterCommanAdClass.getMainAdModel().getGoogleReward();
            adID = getRandomAdmobRewardVideoAdID(adID, mActivity);
        } else {
            AppManageUtils.showHintLogMessage(TAG, "Ad ID Type:getAdmobRewardVideoAdID Local ID");
            adID = mActivity.getResources().getString(R.string.googleRewardedID);
            adID = getRandomAdmobRewardVideoAdID(adID, mActivity);
        }
        return adID;
    }

    /**
     * Same "@" random pick for rewarded IDs.
     */
    public static String getRandomAdmobRewardVideoAdID(String adID, Activity mActivity) {
        if (adID != null && adID.split("@") != null && adID.split("@").length > 1) {
            String[] adIDS = adID.split("@");
            Random random = new Random();
            return adIDS[random.nextInt(adIDS.length)];
        } else {
            return adID;
        }
    }

    //Get the fallback key configured for a failed interstitial ad
    public static String getKeyOnInterstitialAdFail(String key) {
        String eventValue = "";
        MainAdModel model = MasterCommanAdClass.getMainAdModel();
        if (model == null)
            return eventValue;

        // Uses the same "key-value" list format and first-match rule as getKeyOnAppOpenFail, read
        // from the interstitial-fail setting; a null model or setting gives "".
        if (model.getIsInterstitialFail() != null) {
            String eventArr[] = model.getIsInterstitialFail().split(",");
            if (eventArr != null) {
                for (int i = 0; i < eventArr.length; i++) {
                    String eventKeyTemp = eventArr[i];
                    if (eventKeyTemp != null && eventKeyTemp.trim().length() > 1) {
                        String eventKeys[] = eventKeyTemp.split("-");
                        if (eventKeys != null && eventKeys.length > 1) {
                            String keyTemp = eventKeys[0];
                            String valueTemp = eventKeys[1];
                            if (keyTemp.equals(key.trim())) {
                                eventValue = valueTemp != null ? valueTemp : "";
                                break;
                            }
                        }
                    }
                }
            }
        }
        return eventValue;
    }

    //Get the fallback key configured for a failed native ad
    public static String getKeyOnNativeAdFail(String key) {
        String eventValue = "";
        MainAdModel model = MasterCommanAdClass.getMainAdModel();
        if (model == null)
            return eventValue;

        // Same lookup over the native-fail setting.
        if (model.getIsNativeFail() != null) {
            String eventArr[] = model.getIsNativeFail().split(",");
            if (eventArr != null) {
                for (int i = 0; i < eventArr.length; i++) {
                    String eventKeyTemp = eventArr[i];
                    if (eventKeyTemp != null && eventKeyTemp.trim().length() > 1) {
                        String eventKeys[] = eventKeyTemp.split("-");
                        if (eventKeys != null && eventKeys.length > 1) {
                            String keyTemp = eventKeys[0];
                            String valueTemp = eventKeys[1];
                            if (keyTemp.equals(key.trim())) {
                                eventValue = valueTemp != null ? valueTemp : "";
                                break;
                            }
                        }
                    }
                }
            }
        }
        return eventValue;
    }

    //Get the fallback key configured for a failed banner ad
    public static String getKeyOnBannerAdFail(String key) {
        String eventValue = "";
        MainAdModel model = MasterCommanAdClass.getMainAdModel();
        if (model == null)
            return eventValue;

        // Same lookup over the banner-fail setting.
        if (model.getIsBannerFail() != null) {
            String eventArr[] = model.getIsBannerFail().split(",");
            if (eventArr != null) {
                for (int i = 0; i < eventArr.length; i++) {
                    String eventKeyTemp = eventArr[i];
                    if (eventKeyTemp != null && eventKeyTemp.trim().length() > 1) {
                        String eventKeys[] = eventKeyTemp.split("-");
                        if (eventKeys != null && eventKeys.length > 1) {
                            String keyTemp = eventKeys[0];
                            String valueTemp = eventKeys[1];
                            if (keyTemp.equals(key.trim())) {
                                eventValue = valueTemp != null ? valueTemp : "";
                                break;
                            }
                        }
                    }
                }
            }
        }
        return eventValue;
    }

    //show native ads based on priority set from server.
    public static boolean getPriorityForNativeAd(Activity mActivity) {
        // Counts calls and returns true when the count reaches the native priority N, then resets
        // to 0, so it is true once every N calls; a null model or N of 0 or less returns false and
        // leaves the count untouched.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativePriority() > 0) {
            int ranNumber = PrefrenceManage.readIntegerFromPrefrences(mActivity, NativeAdPriority, 0);
            // Example with N = 3: stored 0 becomes 1 (false), 1 becomes 2 (false), 2 becomes 3
            // (true, stored 0).
            ranNumber++;
            AppManageUtils.showHintLogMessage(TAG, "getPriorityForNativeAd: " + ranNumber);
            if (ranNumber == MasterCommanAdClass.getMainAdModel().getNativePriority()) {
                PrefrenceManage.writeIntegerInPrefrences(mActivity, NativeAdPriority, 0);
                return true;
            } else {
                // If N was lowered on the server, e.g. from 5 to 2 while 4 was stored, the count 5
                // overshoots and is reset to 0, so the next true comes two calls later.
                if (ranNumber > MasterCommanAdClass.getMainAdModel().getNativePriority()) {
                    ranNumber = 0;
                }
                PrefrenceManage.writeIntegerInPrefrences(mActivity, NativeAdPriority, ranNumber);
                return false;
            }
        } else {
            return false;
        }
    }

    //show banner ads based on priority set from server.
    public static boolean getPriorityForBannerAd(Activity mActivity) {
        // Same once-every-N counter for banners, using the banner priority and BannerAdPosition's
        // sibling key BannerAdPriority.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getBannerPriority() > 0) {
            int ranNumber = PrefrenceManage.readIntegerFromPrefrences(mActivity, BannerAdPriority, 0);
            ranNumber++;
            AppManageUtils.showHintLogMessage(TAG, "getPriorityForBannerAd: " + ranNumber);
            if (ranNumber == MasterCommanAdClass.getMainAdModel().getBannerPriority()) {
                PrefrenceManage.writeIntegerInPrefrences(mActivity, BannerAdPriority, 0);
                return true;
            } else {
                if (ranNumber > MasterCommanAdClass.getMainAdModel().getBannerPriority()) {
                    ranNumber = 0;
                }
                PrefrenceManage.writeIntegerInPrefrences(mActivity, BannerAdPriority, ranNumber);
                return false;
            }
        } else {
            return false;
        }
    }

    //get The ID for Google Interstitial ADs.
    public static String getGoogleInterstialADKeyID(Activity mActivity, String key) {
        String adID = "";
        // Only keys containing the name of AdType.gs or AdType.g are resolved; exactly "g" reads
        // the local resource, and any other qualifying key, such as "gs", "gs1" or "g2", reads the
        // server list, staying "" if that list is missing or empty.
        if (key.contains(AdType.gs.name()) || key.contains(AdType.g.name())) {
            if (key.equals("g")) {
                adID = mActivity.getResources().getString(R.string.googleInterstitialID);
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getGoogleInterstitial() != null && MasterCommanAdClass.getMainAdModel().getGoogleInterstitial().length() > 0) {
                    adID = MasterCommanAdClass.getMainAdModel().getGoogleInterstitial();
                }
            }
            // With several "@"-separated IDs the loop looks for the index named by the key: "g"
            // and "gs" take index 0, while "g2" or "gs2" take index 2, so "gs2" with "a@b@c"
            // returns "c".
            if (adID != null && adID.length() > 0) {
                String[] adS = adID.split("@");
                if (adS != null && adS.length > 1) {
                    for (int k = 0; k < adS.length; k++) {
                        // The toast shows which key form matched; a suffix is compared to each
                        // index in turn, so "gs1" is skipped at k = 0 and matched at k = 1.
                        if (key.equals("g") || key.equals("g" + k)) {
                            if (key.equals("g")) {
                                AppManageUtils.showHintToastMessage(mActivity, "g");
                                return adS[k];
                            } else if (key.equals("g" + k)) {
                                AppManageUtils.showHintToastMessage(mActivity, "g" + k);
                                return adS[k];
                            }
                        } else {
                            if (key.equals("gs")) {
                                AppManageUtils.showHintToastMessage(mActivity, "gs");
                                return adS[k];
                            } else if (key.equals("gs" + k)) {
                                AppManageUtils.showHintToastMessage(mActivity, "gs" + k);
                                return adS[k];
                            }
                        }
                    }
                } else if (adS != null && adS.length > 0) {
                    if (key.equals("g")) {
                        AppManageUtils.showHintToastMessage(mActivity, "g");
                    } else {
                        AppManageUtils.showHintToastMessage(mActivity, "gs");
                    }
                    return adS[0];
                }
            }
            // Reached when the suffix is at or past the number of IDs, e.g. "gs5" with three IDs,
            // or when no ID was found; the caller then gets "".
            adID = "";
        }
        return adID;
    }

    //get The ID key for Google Native Ads with priority from server
    public static String getAdKeyForGoogleNative(Activity mActivity, String key, boolean isCallEnded) {
        String adID = "";
        if (key.contains(AdType.gs.name()) || key.contains(AdType.g.name())) {
            // For "g", the call-end resource replaces the regular native resource when isCallEnded
            // is true.
            if (key.equals("g")) {
                adID = mActivity.getResources().getString(R.string.googleNativeID);
                if (isCallEnded) {
                    adID = mActivity.getResources().getString(R.string.googleNativeCallendsID);
                }
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getGoogleNative() != null && MasterCommanAdClass.getMainAdModel().getGoogleNative().length() > 0) {
                    adID = MasterCommanAdClass.getMainAdModel().getGoogleNative();
                }
                // For server keys, the call-screen list replaces the general native list only when
                // it is non-empty; otherwise the general list is kept.
                if (isCallEnded) {
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getGoogle_native_callscreen() != null && MasterCommanAdClass.getMainAdModel().getGoogle_native_callscreen().length() > 0) {
                        adID = MasterCommanAdClass.getMainAdModel().getGoogle_native_callscreen();
                    }
                }

            }
            // Index selection, single-ID handling and the "" result follow the same rules as
            // getGoogleInterstialADKeyID.
            if (adID != null && adID.length() > 0) {
                String[] adS = adID.split("@");
                if (adS != null && adS.length > 1) {
                    for (int k = 0; k < adS.length; k++) {
                        if (key.equals("g") || key.equals("g" + k)) {
                            if (key.equals("g")) {
                                AppManageUtils.showHintToastMessage(mActivity, "g");
                                return adS[k];
                            } else if (key.equals("g" + k)) {
                                AppManageUtils.showHintToastMessage(mActivity, "g" + k);
                                return adS[k];
                            }
                        } else {
                            if (key.equals("gs")) {
                                AppManageUtils.showHintToastMessage(mActivity, "gs");
                                return adS[k];
                            } else if (key.equals("gs" + k)) {
                                AppManageUtils.showHintToastMessage(mActivity, "gs" + k);
                                return adS[k];
                            }
                        }
                    }
                } else if (adS != null && adS.length > 0) {
                    if (key.equals("g")) {
                        AppManageUtils.showHintToastMessage(mActivity, "g");
                    } else {
                        AppManageUtils.showHintToastMessage(mActivity, "gs");
                    }
                    return adS[0];
                }
            }
            adID = "";
        }
        return adID;
    }

    //get The ID key for Google banner Ads with priority from server
    public static String getAdIDKeyForGoogleBanner(Activity mActivity, String key, boolean isCallEnded) {
        String adID = "";
        if (key.contains(AdType.gs.name()) || key.contains(AdType.g.name())) {
            // Same source choice as the native resolver: local or call-end resource for "g", and
            // the server banner list, or the call-screen banner list when isCallEnded and that
            // list is non-empty, for other qualifying keys.
            if (key.equals("g")) {
                adID = mActivity.getResources().getString(R.string.googleBannerID);
                if (isCallEnded) {
                    adID = mActivity.getResources().getString(R.string.googleBannerCallendsID);
                }
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getGoogleBanner() != null && MasterCommanAdClass.getMainAdModel().getGoogleBanner().length() > 0) {
                    adID = MasterCommanAdClass.getMainAdModel().getGoogleBanner();
                }

                if (isCallEnded) {
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getGoogle_banner_callscreen() != null && MasterCommanAdClass.getMainAdModel().getGoogle_banner_callscreen().length() > 0) {
                        adID = MasterCommanAdClass.getMainAdModel().getGoogle_banner_callscreen();
                    }
                }
            }
        }
        // This block runs even for keys that do not qualify, but adID is still "" for them, so
        // they reach the "" result below.
        if (adID != null && adID.length() > 0) {
            String[] adS = adID.split("@");
            if (adS != null && adS.length > 1) {
                for (int k = 0; k < adS.length; k++) {
                    // An exact "g" or "gs" takes the first ID and a numeric suffix selects that
                    // index, e.g. "g1" with "a@b" returns "b".
                    if (key.equals("g") || key.equals("g" + k)) {
                        if (key.equals("g")) {
                            AppManageUtils.showHintToastMessage(mActivity, "g");
                            return adS[k];
                        } else if (key.equals("g" + k)) {
                            AppManageUtils.showHintToastMessage(mActivity, "g" + k);
                            return adS[k];
                        }
                    } else {
                        if (key.equals("gs")) {
                            AppManageUtils.showHintToastMessage(mActivity, "gs");
                            return adS[k];
                        } else if (key.equals("gs" + k)) {
                            AppManageUtils.showHintToastMessage(mActivity, "gs" + k);
                            return adS[k];
                        }
                    }
                }
            } else if (adS != null && adS.length > 0) {
                if (key.equals("g")) {
                    AppManageUtils.showHintToastMessage(mActivity, "g");
                } else {
                    AppManageUtils.showHintToastMessage(mActivity, "gs");
                }
                return adS[0];
            }
        }
        // Reached when no ID was chosen, including a suffix past the last index.
        adID = "";
        return adID;
    }

    //get The ID key for Google App Open Ads with priority from server
    public static String getAdIDKeyForGoogleAppOpen(Context mActivity, String key) {
        String adID = "";
        // App-open resolver with the same key rules and index selection as the banner resolver,
        // but without a call-ended variant, and taking a Context.
        if (key.contains(AdType.gs.name()) || key.contains(AdType.g.name())) {
            if (key.equals("g")) {
                adID = mActivity.getResources().getString(R.string.googleAppOpenID);
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getGoogleAppOpen() != null && MasterCommanAdClass.getMainAdModel().getGoogleAppOpen().length() > 0) {
                    adID = MasterCommanAdClass.getMainAdModel().getGoogleAppOpen();
                }
            }
        }
        if (adID != null && adID.length() > 0) {
            String[] adS = adID.split("@");
            if (adS != null && adS.length > 1) {
                for (int k = 0; k < adS.length; k++) {
                    if (key.equals("g") || key.equals("g" + k)) {
                        if (key.equals("g")) {
                            AppManageUtils.showHintToastMessage(mActivity, "g");
                            return adS[k];
                        } else if (key.equals("g" + k)) {
                            AppManageUtils.showHintToastMessage(mActivity, "g" + k);
                            return adS[k];
                        }
                    } else {
                        if (key.equals("gs")) {
                            AppManageUtils.showHintToastMessage(mActivity, "gs");
                            return adS[k];
                        } else if (key.equals("gs" + k)) {
                            AppManageUtils.showHintToastMessage(mActivity, "gs" + k);
                            return adS[k];
                        }
                    }
                }
            } else if (adS != null && adS.length > 0) {
                if (key.equals("g")) {
                    AppManageUtils.showHintToastMessage(mActivity, "g");
                } else {
                    AppManageUtils.showHintToastMessage(mActivity, "gs");
                }
                return adS[0];
            }
        }
        adID = "";
        return adID;
    }

    //Show RATE US DIALOG with priority from server
    public static boolean showRateDialogBasedPriority(Activity mActivity) {
        // Once-every-N counter for the rate dialog, with N from getShowRate; the "RATE_MY_APP"
        // preference is read here only for the log line and does not affect the result.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShowRate() > 0) {
            int ranNumber = PrefrenceManage.readIntegerFromPrefrences(mActivity, RateDialogPosition, 0);
            ranNumber++;

            AppManageUtils.showHintLogMessage(TAG, "showRateDialogBasedPriority: getShow_rate " + MasterCommanAdClass.getMainAdModel().getShowRate() + " ->> " + ranNumber + "  RATE CLICK " + PrefrenceManage.readIntegerFromPrefrences(mActivity, "RATE_MY_APP", 0));
            // Example with N = 4: the dialog is allowed on the 4th, 8th and 12th calls, and the
            // stored count returns to 0 each time.
            if (ranNumber == MasterCommanAdClass.getMainAdModel().getShowRate()) {
                PrefrenceManage.writeIntegerInPrefrences(mActivity, RateDialogPosition, 0);
                return true;
            } else {
                if (ranNumber > MasterCommanAdClass.getMainAdModel().getShowRate()) {
                    ranNumber = 0;
                }
                PrefrenceManage.writeIntegerInPrefrences(mActivity, RateDialogPosition, ranNumber);
                return false;
            }
        } else {
            return false;
        }
    }

    //Decide whether to show a fullscreen ad on back button click, based on priority from server
    public static boolean getRandomNumberOnBackButtonClick(Activity mActivity) {
        // Once-every-N counter for a fullscreen ad on back press, with N from getIsAdsOnback; a
        // null model or N of 0 or less returns false without counting.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsAdsOnback() > 0) {
            int ranNumber = PrefrenceManage.readIntegerFromPrefrences(mActivity, AdPriorityOnFullscreenAdBackButtonClick, 0);
            ranNumber++;
            AppManageUtils.showHintLogMessage(TAG, "getRandomNumberOnBackButtonClick: " + ranNumber);
            if (ranNumber == MasterCommanAdClass.getMainAdModel().getIsAdsOnback()) {
                PrefrenceManage.writeIntegerInPrefrences(mActivity, AdPriorityOnFullscreenAdBackButtonClick, 0);
                return true;
            } else {
                if (ranNumber > MasterCommanAdClass.getMainAdModel().getIsAdsOnback()) {
                    ranNumber = 0;
                }
                PrefrenceManage.writeIntegerInPrefrences(mActivity, AdPriorityOnFullscreenAdBackButtonClick, ranNumber);
                return false;
            }
        } else {
            return false;
        }
    }

    /*
     * This method is used to maintain the ADS sequence.
     * Return which Ad will be load and show on backpress.
     * */
    public static String getFullscreenAdSequenceOnBackPress(Activity mActivity) {
        // Rotates over the same ad sequence as getNextInterstitialAdSeq but under
        // AdPostionOnFullscreenBackpress, so back-press picks do not move the interstitial
        // rotation; the trim in the test below treats "  " as empty.
        String sequence = MasterCommanAdClass.getMainAdModel().getAdSequence().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.trim().equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, AdPostionOnFullscreenBackpress, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getFullscreenAdSequenceOnBackPress Load: " + sequencetoLoad);
                    // Advances to the next index; after the last entry the else branch returns
                    // entry 0 and stores 1, as in the other rotations.
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, AdPostionOnFullscreenBackpress, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, AdPostionOnFullscreenBackpress, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getFullscreenAdSequenceOnBackPress Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Preload side of the back-press pair: it records the returned index under
     * ShowFullscreenPreLoadAdPositionOnBackpress before advancing
     * FullscreenPreLoadAdPositionOnBackpress, in the same order as the interstitial preload
     * method.
     */
    public static String getNextPreLoadFullscreenIDForOnBackPress(Activity mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getAdSequence().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.trim().equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, FullscreenPreLoadAdPositionOnBackpress, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getNextPreLoadFullscreenIDForOnBackPress Load: " + sequencetoLoad);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, ShowFullscreenPreLoadAdPositionOnBackpress, seq);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, FullscreenPreLoadAdPositionOnBackpress, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    // On wrap the show index is set to 0 to match the returned first entry, and
                    // the next preload index to 1.
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, ShowFullscreenPreLoadAdPositionOnBackpress, 0);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, FullscreenPreLoadAdPositionOnBackpress, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getNextPreLoadFullscreenIDForOnBackPress Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Show side of the back-press pair: it reads the index last written by
     * getNextPreLoadFullscreenIDForOnBackPress without changing it, and falls back to entry 0 when
     * that index is out of range.
     */
    public static String getKeyForPreloaddInterstitialAdOnBackPress(Activity mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getAdSequence().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.trim().equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, ShowFullscreenPreLoadAdPositionOnBackpress, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getKeyForPreloaddInterstitialAdOnBackPress Load: " + sequencetoLoad);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getKeyForPreloaddInterstitialAdOnBackPress Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }

    /**
     * Unlike the priority counters, this compares the stored value before incrementing and stores
     * 1 on a hit. With N = 3, from 0 the results are false, false, false, then true (stored 1),
     * followed by true every third call; with N = 1, the first call is false and every later call
     * is true.
     */
    public static boolean isCallNewAdRequest(Activity mActivity) {
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNative_request() > 0) {
            int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, AdRequestPosition, 0);
            if (seq == MasterCommanAdClass.getMainAdModel().getNative_request()) {
                PrefrenceManage.writeIntegerInPrefrences(mActivity, AdRequestPosition, 1);
                AppManageUtils.showHintLogMessage(TAG, "isCallNewAdRequest new Req: " + 1);
                return true;
            } else {
                // The value stored here stays between 0 and N, and a value left above N after N is
                // lowered on the server drops back to 0.
                if (seq + 1 > MasterCommanAdClass.getMainAdModel().getNative_request()) {
                    seq = 0;
                } else
                    seq = seq + 1;
                AppManageUtils.showHintLogMessage(TAG, "isCallNewAdRequest new Req: " + seq);
                PrefrenceManage.writeIntegerInPrefrences(mActivity, AdRequestPosition, seq);
                return false;
            }
        } else {
            // With no model, or N of 0 or less, every call returns true without touching the
            // stored count.
            return true;
        }
    }

    //Count calls and return true when the count reaches the ad priority set from server
    public static boolean getInterstitialRandomNumber(Activity mActivity) {
        // Once-every-N counter for interstitials, with N from getAdPriority, following the same
        // count, reset and overshoot rules as getPriorityForNativeAd.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getAdPriority() > 0) {
            int ranNumber = PrefrenceManage.readIntegerFromPrefrences(mActivity, InterstitialAdPriority, 0);
            ranNumber++;
            AppManageUtils.showHintLogMessage(TAG, "getInterstitialRandomNumber: " + ranNumber);
            if (ranNumber == MasterCommanAdClass.getMainAdModel().getAdPriority()) {
                PrefrenceManage.writeIntegerInPrefrences(mActivity, InterstitialAdPriority, 0);
                return true;
            } else {
                if (ranNumber > MasterCommanAdClass.getMainAdModel().getAdPriority()) {
                    ranNumber = 0;
                }
                PrefrenceManage.writeIntegerInPrefrences(mActivity, InterstitialAdPriority, ranNumber);
                return false;
            }
        } else {
            return false;
        }
    }

    //Count calls and return true when the count reaches the tab menu ad priority set from server
    public static boolean getTabInterstitialRandomNumber(Activity mActivity) {
        // Same counter for the tab menu, with N from getTabmenu_ad_priority and stored under
        // TabMenuAdPriority; it logs with the interstitial method's message text.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getTabmenu_ad_priority() > 0) {
            int ranNumber = PrefrenceManage.readIntegerFromPrefrences(mActivity, TabMenuAdPriority, 0);
            ranNumber++;
            AppManageUtils.showHintLogMessage(TAG, "getInterstitialRandomNumber: " + ranNumber);
            if (ranNumber == MasterCommanAdClass.getMainAdModel().getTabmenu_ad_priority()) {
                PrefrenceManage.writeIntegerInPrefrences(mActivity, TabMenuAdPriority, 0);
                return true;
            } else {
                if (ranNumber > MasterCommanAdClass.getMainAdModel().getTabmenu_ad_priority()) {
                    ranNumber = 0;
                }
                PrefrenceManage.writeIntegerInPrefrences(mActivity, TabMenuAdPriority, ranNumber);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Rotates over the model's reward list under RewardedAdPosition; the model and list must be
     * non-null, an empty list gives "", and after the last entry it returns entry 0 and stores 1.
     */
    public static String getRewardAdSequnceForVideoAd(Activity mActivity) {
        String sequence = MasterCommanAdClass.getMainAdModel().getShowReward().toLowerCase();
        String sequencetoLoad = "";
        if (sequence != null && !sequence.equals("")) {
            String[] sequenceArray = sequence.split(",");
            if (sequenceArray != null && sequenceArray.length > 0) {
                int seq = PrefrenceManage.readIntegerFromPrefrences(mActivity, RewardedAdPosition, 0);
                if (seq < sequenceArray.length) {
                    sequencetoLoad = sequenceArray[seq];
                    AppManageUtils.showHintLogMessage(TAG, "getRewardAdSequnceForVideoAd Load: " + sequencetoLoad);
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, RewardedAdPosition, ++seq);
                } else {
                    seq = 0;
                    sequencetoLoad = sequenceArray[seq];
                    PrefrenceManage.writeIntegerInPrefrences(mActivity, RewardedAdPosition, 1);
                    AppManageUtils.showHintLogMessage(TAG, "getRewardAdSequnceForVideoAd Load: " + sequencetoLoad);
                }
            }
        } else {
            sequencetoLoad = "";
        }
        return sequencetoLoad;
    }
}
