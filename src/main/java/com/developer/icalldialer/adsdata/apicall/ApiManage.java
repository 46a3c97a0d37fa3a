/*
 * Fetches the app's remote ad configuration over HTTP in the background, turns the reply's "Flags"
 * object into a MainAdModel and stores it through MasterCommanAdClass. setApiURL must have stored
 * a base URL in preferences before getData runs, because the background task reads that preference
 * to build the request. getData records the caller's position and starts a getAdsData task. On
 * success, onPostExecute resets the stored ad counters, starts ad loading and notifies the
 * ApiResponseListener; when the call did not complete, apiCallIssue installs an all-zero model and
 * moves the activity on; when offline at completion, only onNoInternetConnection is called.
 */
package com.developer.icalldialer.adsdata.apicall;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.interstitial.InterstitialPreloadAdMethod;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdminDefaultTestingParameter;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManage {
    public static final String TAG = "ApiManage";
    /**
     * Position given to getData; only the failure path uses it, passing it to
     * AppManageUtils.moveToNextActivityScreen. It is kept as a field because the result arrives
     * later on the task's callback.
     */
    int posistion;
    /**
     * The task copies this reference when it is constructed, so it must be set before getData, and
     * a later change does not reach a task already running.
     */
    public ApiResponseListener apiResponseListener;
    /**
     * Preference key under which setApiURL stores the decoded base URL and from which
     * doInBackground reads it back.
     */
    public static String APIBASEURL = "APIBASEURL";

    /**
     * Derives the request base URL from mainstr and saves it, replacing any earlier value; a null
     * or empty mainstr leaves the stored value untouched. For example "xaybzc" keeps indices 1, 3
     * and 5, giving "abc", which is then Base64-decoded and stored as UTF-8 text.
     */
    public void setApiURL(Context context,String mainstr){

        if (mainstr != null && mainstr.length() > 0) {
            // keep only the characters at odd positions, the rest is Base64
            StringBuilder stringBuilder=new StringBuilder();
            // A one-character input keeps nothing, since index 0 is even, so the length check
            // below skips storing.
            for (int i = 0; i < mainstr.length(); i++) {

                if (i % 2 != 0) {
                    stringBuilder.append(mainstr.charAt(i));

                }
            }

            if (stringBuilder.toString() != null && stringBuilder.toString().length() > 0) {
                // With Base64.DEFAULT, malformed input makes decode throw
                // IllegalArgumentException, which is not caught here and reaches the caller before
                // anything is stored.
                byte[] data = Base64.decode(stringBuilder.toString(), Base64.DEFAULT);
                String text = "";
                try {
                    // UTF-8 is always available on Android; if the catch ever ran, text would stay
                    // empty and that empty string would overwrite the stored base URL.
                    text = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PrefrenceManage.writeStringInPrefrences(context, APIBASEURL, text);
            }
        }
    }


    /**
     * Builds a new task on every call, because an AsyncTask instance can be executed only once;
     * execute must be called from the main thread, and no parameters are passed because
     * doInBackground ignores them.
     */
    public void getData(Activity activity, int mposistion) {
        posistion = mposistion;
        getAdsData adobj = new getAdsData(activity, apiResponseListener);
        adobj.execute();
    }

    /**
     * Fallback when the fetch or parse did not succeed: resets eight counter preferences and
     * replaces the shared model with one whose flags are all "0", 0 or false. The success path
     * also resets AdRequestPosition, InterstitialPreLoadAdPosition, GoogleAppOpenAdPosition and
     * RewardedAdPosition; those four keep their earlier values here.
     */
    private void apiCallIssue(Activity activityt) {
        //set ad default parameter
        PrefrenceManage.writeIntegerInPrefrences(activityt, "FullscreenPreLoadAdPositionOnBackpress", 0);
        PrefrenceManage.writeIntegerInPrefrences(activityt, "AdPostionOnFullscreenBackpress", 0);
        PrefrenceManage.writeIntegerInPrefrences(activityt, "InterstitialAdPriority", 0);
        PrefrenceManage.writeIntegerInPrefrences(activityt, "BannerAdPriority", 0);
        PrefrenceManage.writeIntegerInPrefrences(activityt, "NativeAdPriority", 0);
        PrefrenceManage.writeIntegerInPrefrences(activityt, "InterstitialAdPosition", 0);
        PrefrenceManage.writeIntegerInPrefrences(activityt, "NativeAdPosition", 0);
        PrefrenceManage.writeIntegerInPrefrences(activityt, "GoogleBannerAdPosition", 0);

        // Fields not set below, such as the in-review value, interstitial time or caller-screen
        // ad, keep whatever MainAdModel's constructor gives them.
        MainAdModel mMainAdModel = new MainAdModel();
        mMainAdModel.setAdPriority(0);
        mMainAdModel.setNativePriority(0);
        mMainAdModel.setBannerPriority(0);
        mMainAdModel.setAdSequence("0");
        mMainAdModel.setAppopenAdsSequence("0");
        mMainAdModel.setAppOpen("0");
        mMainAdModel.setShowNative("0");
        mMainAdModel.setShowBanner("0");
        mMainAdModel.setShowReward("0");
        mMainAdModel.setIsPreloadAds("0");
        mMainAdModel.setIsAdsOnback(0);
        mMainAdModel.setAppOpenOnstart(0);
        mMainAdModel.setIsAppOpenFail("0");
        mMainAdModel.setIsInterstitialFail("0");
        mMainAdModel.setIsNativeFail("0");
        mMainAdModel.setIsBannerFail("0");
        mMainAdModel.setIsPreloadNativeAads(0);
        mMainAdModel.setNativeBackgroundColor("0");
        mMainAdModel.setNativeButtonColor("0");
        mMainAdModel.setIsShowExtraNative("0");
        mMainAdModel.setIsPreloadBannerAds(0);
        mMainAdModel.setGoogleBanner("0");
        mMainAdModel.setGoogleNative("0");
        mMainAdModel.setGoogle_banner_callscreen("0");
        mMainAdModel.setGoogle_native_callscreen("0");
        mMainAdModel.setGoogleInterstitial("0");
        mMainAdModel.setGoogleReward("0");
        mMainAdModel.setGoogleAppOpen("0");
        mMainAdModel.setFacebookNativeBanner("0");
        mMainAdModel.setFacebookNative("0");
        mMainAdModel.setFacebookInterstitial("0");
        mMainAdModel.setNativeAdListPos(0);
        mMainAdModel.setIsUpdate(0);
        mMainAdModel.setAppVersionCode(0);
        mMainAdModel.setShowRate(0);
        mMainAdModel.setIsAdsLog("0");

        mMainAdModel.setAppOpenOnFailed(false);
        mMainAdModel.setAppOpenBgRunning(false);
        mMainAdModel.setAppOpenSingleRequest(false);
        mMainAdModel.setHide_navigation_menu(0);
        mMainAdModel.setApp_open_on_settings(0);
        mMainAdModel.setIs_show_permission_screen_first(0);
        mMainAdModel.setShow_fullscreen_native(0);


        // Stored against the application context so the model is not tied to this activity's
        // lifetime.
        MasterCommanAdClass.setMainAdModel(mMainAdModel,activityt.getApplicationContext());
        // Unlike the success path, no listener callback runs here; the screen change is made
        // directly with the saved position.
        AppManageUtils.moveToNextActivityScreen(activityt, posistion);

    }


    /**
     * Encodes key's bytes in the platform default charset as Base64 with NO_WRAP, so the value
     * stays on one line and fits into a single query parameter; for example "abc" becomes "YWJj".
     * The four get* encoders here are identical and differ only in the value passed, and a null
     * key throws NullPointerException from getBytes.
     */
    public String getAppID(String key) {
        String base64 = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        return (base64 == null) ? "" : base64;
    }

    /**
     * Applied to the Android ID before it is sent.
     */
    public String getDeviceID(String key) {
        String base64 = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        return (base64 == null) ? "" : base64;

    }

    /**
     * Applied to the version code after it has been turned into a string.
     */
    public String getAppVersion(String key) {
        String base64 = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        return (base64 == null) ? "" : base64;
    }

    /**
     * An empty country name encodes to an empty string, so the request then carries an empty
     * country parameter.
     */
    public String getCountryName(String key) {
        String base64 = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        return (base64 == null) ? "" : base64;
    }

    public void setApiResponseListener(ApiResponseListener apiResponseListener) {
        this.apiResponseListener = apiResponseListener;
    }


    public void setTestDeviceIDs(Context context) {
    }

    /**
     * Every callback runs on the main thread from onPostExecute. onshowAdLoadText comes before
     * onResponseDone when the app-open-on-start flag is positive, onNoInternetConnection runs only
     * when the device is offline at completion, and none of them runs on the failure path.
     */
    public interface ApiResponseListener {
        void onResponseDone(Activity mActivityContext);

        void onshowAdLoadText(Activity mActivityContext);

        void onNoInternetConnection(Activity mActivityContext);
    }

    /**
     * Inner, non-static class, so it can read posistion and call the outer encoders and
     * apiCallIssue; it keeps a strong reference to the Activity until it finishes.
     */
    private class getAdsData extends AsyncTask<String, Void, Void> {

        private Activity activityContext;
        private ApiResponseListener apiResponseListener;
        /**
         * One client per task; the finally block closes it, which is fine because each task makes
         * only one request. HttpClients.createDefault returns a CloseableHttpClient, which the
         * later cast relies on.
         */
        private HttpClient httpclient = HttpClients.createDefault();
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible there. It stays false when the device is offline, so that case is settled
         * by the network recheck in onPostExecute.
         */
        private boolean apiCallDone;


        public getAdsData(Activity activityContext, ApiResponseListener apiResponseListener) {
            this.activityContext = activityContext;
            this.apiResponseListener = apiResponseListener;
        }


        @Override
        public Void doInBackground(final String... params) {


            // When offline, no request is made and apiCallDone stays false.
            if (AppManageUtils.isNextworkConnected(activityContext)) {
                try {

                    TelephonyManager tm = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // The network country code comes back as two lower-case letters, or empty with
                    // no registered network. For example "in" is upper-cased to "IN" and displayed
                    // as "India".
                    String thisIso2DigitCode = tm.getNetworkCountryIso();

                    String countryName = "";
                    if (thisIso2DigitCode != null && !thisIso2DigitCode.isEmpty()) {
                        thisIso2DigitCode = thisIso2DigitCode.toUpperCase();
                        Locale obj = new Locale("", thisIso2DigitCode);
                        // The English display name keeps the sent value independent of the
                        // device's language.
                        countryName = obj.getDisplayCountry(Locale.ENGLISH);
                        Log.d("Country Code", thisIso2DigitCode);
                        Log.d("Country Name", countryName);
                    }

                    String packageName = activityContext.getPackageName();
                    String ap_id = getAppID(packageName);
                    String device_id = getDeviceID(AppManageUtils.getMyMobileAndroidID(activityContext.getApplicationContext()));
                    // Concatenating with "" turns the numeric version code into a string before
                    // encoding.
                    String app_version = getAppVersion(AppManageUtils.getMyAppVersionCode(activityContext.getApplicationContext()) + "");
                    String country = getCountryName(countryName);

                    // The stored base URL, the adSecondHalfUrl resource and the encoded app id are
                    // joined with no separator, so the resource text decides where the app id
                    // lands in the query. If setApiURL has never stored a base, the readback
                    // default is empty and the request begins with the resource text. The Base64
                    // values are URL-escaped, so any '+', '/' or '=' they contain reaches the
                    // server unchanged.
                    HttpGet request = new HttpGet(PrefrenceManage.readStringFromPrefrences(activityContext.getApplicationContext(), APIBASEURL, "") + activityContext.getResources().getString(R.string.adSecondHalfUrl) + Uri.encode(ap_id) + "&country=" + Uri.encode(country) + "&device_id=" + Uri.encode(device_id) + "&app_version=" + Uri.encode(app_version));
                    // Both limits are 60000 ms: the connection request timeout caps the wait for a
                    // pooled connection and the socket timeout caps the wait between data packets.
                    // The connect timeout is not set and keeps the library default.
                    RequestConfig.Builder requestBuilder = RequestConfig.custom();
                    requestBuilder = requestBuilder.setConnectionRequestTimeout(60000).setMaxRedirects(1);
                    requestBuilder = requestBuilder.setSocketTimeout(60000).setMaxRedirects(1);
                    request.setConfig(requestBuilder.build());

                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    // BasicResponseHandler returns the body as a string for statuses below 300 and
                    // throws HttpResponseException, a ClientProtocolException, for other statuses,
                    // which the catch below handles.
                    String response = httpclient.execute(request, responseHandler);
                    // Rejects empty, "[]" or Flags-less replies before the full parse, so the
                    // fallback model is used for them.
                    if (!checkResDone(response)) {
                        apiCallDone = false;
                        return null;
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // A fresh model, so any key missing from this reply falls back to the
                            // constructor default rather than to the previously stored value.
                            MainAdModel mMainAdModel = new MainAdModel();

                            // Each flag is an object with a "value" member. optInt yields 0 when
                            // that member is missing or not numeric and coerces numeric strings,
                            // so {"value":"2"} gives 2; optString yields "" when it is missing.
                            JSONObject adsFlagObj = jsonObject.optJSONObject("Flags");
                            // checkResDone has already required a non-empty Flags object, so this
                            // test passes for every reply that reaches it.
                            if (adsFlagObj != null) {

                                if (adsFlagObj.optJSONObject("ads_priority") != null)
                                    mMainAdModel.setAdPriority(adsFlagObj.optJSONObject("ads_priority").optInt("value"));

                                if (adsFlagObj.optJSONObject("google_banner") != null)
                                    mMainAdModel.setGoogleBanner(adsFlagObj.optJSONObject("google_banner").optString("value"));

                                if (adsFlagObj.optJSONObject("show_rate") != null)
                                    mMainAdModel.setShowRate(adsFlagObj.optJSONObject("show_rate").optInt("value"));

                                if (adsFlagObj.optJSONObject("ads_sequence") != null)
                                    mMainAdModel.setAdSequence(adsFlagObj.optJSONObject("ads_sequence").optString("value"));

                                if (adsFlagObj.optJSONObject("is_update") != null)
                                    mMainAdModel.setIsUpdate(adsFlagObj.optJSONObject("is_update").optInt("value"));

                                if (adsFlagObj.optJSONObject("show_native") != null)
                                    mMainAdModel.setShowNative(adsFlagObj.optJSONObject("show_native").optString("value"));

                                if (adsFlagObj.optJSONObject("show_banner") != null)
                                    mMainAdModel.setShowBanner(adsFlagObj.optJSONObject("show_banner").optString("value"));

                                if (adsFlagObj.optJSONObject("show_reward") != null)
                                    mMainAdModel.setShowReward(adsFlagObj.optJSONObject("show_reward").optString("value"));
                                if (adsFlagObj.optJSONObject("app_open") != null)
                                    mMainAdModel.setAppOpen(adsFlagObj.optJSONObject("app_open").optString("value"));


                                if (adsFlagObj.optJSONObject("google_native") != null)
                                    mMainAdModel.setGoogleNative(adsFlagObj.optJSONObject("google_native").optString("value"));
                                if (adsFlagObj.optJSONObject("google_banner_callscreen") != null)
                                    mMainAdModel.setGoogle_banner_callscreen(adsFlagObj.optJSONObject("google_banner_callscreen").optString("value"));
                                if (adsFlagObj.optJSONObject("google_native_callscreen") != null)
                                    mMainAdModel.setGoogle_native_callscreen(adsFlagObj.optJSONObject("google_native_callscreen").optString("value"));
                                if (adsFlagObj.optJSONObject("google_interstitial") != null)
                                    mMainAdModel.setGoogleInterstitial(adsFlagObj.optJSONObject("google_interstitial").optString("value"));
                                if (adsFlagObj.optJSONObject("google_reward") != null)
                                    mMainAdModel.setGoogleReward(adsFlagObj.optJSONObject("google_reward").optString("value"));
                                if (adsFlagObj.optJSONObject("google_app_open") != null)
                                    mMainAdModel.setGoogleAppOpen(adsFlagObj.optJSONObject("google_app_open").optString("value"));
                                if (adsFlagObj.optJSONObject("facebook_native_banner") != null)
                                    mMainAdModel.setFacebookNativeBanner(adsFlagObj.optJSONObject("facebook_native_banner").optString("value"));
                                if (adsFlagObj.optJSONObject("facebook_native") != null)
                                    mMainAdModel.setFacebookNative(adsFlagObj.optJSONObject("facebook_native").optString("value"));
                                if (adsFlagObj.optJSONObject("facebook_interstitial") != null)
                                    mMainAdModel.setFacebookInterstitial(adsFlagObj.optJSONObject("facebook_interstitial").optString("value"));
                                if (adsFlagObj.optJSONObject("app_version_code") != null)
                                    mMainAdModel.setAppVersionCode(adsFlagObj.optJSONObject("app_version_code").optInt("value"));
                                if (adsFlagObj.optJSONObject("is_preload_ads") != null)
                                    mMainAdModel.setIsPreloadAds(adsFlagObj.optJSONObject("is_preload_ads").optString("value"));
                                if (adsFlagObj.optJSONObject("is_adslog") != null)
                                    mMainAdModel.setIsAdsLog(adsFlagObj.optJSONObject("is_adslog").optString("value"));
                                if (adsFlagObj.optJSONObject("is_ads_onback") != null)
                                    mMainAdModel.setIsAdsOnback(adsFlagObj.optJSONObject("is_ads_onback").optInt("value"));

                                if (adsFlagObj.optJSONObject("app_open_onstart") != null)
                                    mMainAdModel.setAppOpenOnstart(adsFlagObj.optJSONObject("app_open_onstart").optInt("value"));
                                if (adsFlagObj.optJSONObject("is_app_open_fail") != null)
                                    mMainAdModel.setIsAppOpenFail(adsFlagObj.optJSONObject("is_app_open_fail").optString("value"));


                                // These three app-open runtime flags are reset to false on every
                                // successful fetch, whatever the reply contains.
                                mMainAdModel.setAppOpenOnFailed(false);
                                mMainAdModel.setAppOpenBgRunning(false);
                                mMainAdModel.setAppOpenSingleRequest(false);

                                if (adsFlagObj.optJSONObject("is_interstitial_fail") != null)
                                    mMainAdModel.setIsInterstitialFail(adsFlagObj.optJSONObject("is_interstitial_fail").optString("value"));
                                if (adsFlagObj.optJSONObject("is_native_fail") != null)
                                    mMainAdModel.setIsNativeFail(adsFlagObj.optJSONObject("is_native_fail").optString("value"));
                                if (adsFlagObj.optJSONObject("native_priority") != null)
                                    mMainAdModel.setNativePriority(adsFlagObj.optJSONObject("native_priority").optInt("value"));


                                if (adsFlagObj.optJSONObject("is_banner_fail") != null)
                                    mMainAdModel.setIsBannerFail(adsFlagObj.optJSONObject("is_banner_fail").optString("value"));
                                if (adsFlagObj.optJSONObject("banner_priority") != null)
                                    mMainAdModel.setBannerPriority(adsFlagObj.optJSONObject("banner_priority").optInt("value"));

                                if (adsFlagObj.optJSONObject("appopen_ads_sequence") != null)
                                    mMainAdModel.setAppopenAdsSequence(adsFlagObj.optJSONObject("appopen_ads_sequence").optString("value"));

                                if (adsFlagObj.optJSONObject("is_inreview") != null)
                                    mMainAdModel.setIsInReview(adsFlagObj.optJSONObject("is_inreview").optInt("value"));

                                if (adsFlagObj.optJSONObject("is_preload_native_ads") != null)
                                    mMainAdModel.setIsPreloadNativeAads(adsFlagObj.optJSONObject("is_preload_native_ads").optInt("value"));

                                if (adsFlagObj.optJSONObject("is_show_extra_native") != null)
                                    mMainAdModel.setIsShowExtraNative(adsFlagObj.optJSONObject("is_show_extra_native").optString("value"));

                                if (adsFlagObj.optJSONObject("native_button_color") != null)
                                    mMainAdModel.setNativeButtonColor(adsFlagObj.optJSONObject("native_button_color").optString("value"));

                                // Only this key has an explicit else; the others simply keep the
                                // constructor default when absent.
                                if (adsFlagObj.optJSONObject("native_background_color") != null)
                                    mMainAdModel.setNativeBackgroundColor(adsFlagObj.optJSONObject("native_background_color").optString("value"));
                                else mMainAdModel.setNativeBackgroundColor("0");

                                if (adsFlagObj.optJSONObject("hide_navigation_menu") != null)
                                    mMainAdModel.setHide_navigation_menu(adsFlagObj.optJSONObject("hide_navigation_menu").optInt("value"));

                                if (adsFlagObj.optJSONObject("native_ad_list_pos") != null)
                                    mMainAdModel.setNativeAdListPos(adsFlagObj.optJSONObject("native_ad_list_pos").optInt("value"));

                                if (adsFlagObj.optJSONObject("is_preload_banner_ads") != null)
                                    mMainAdModel.setIsPreloadBannerAds(adsFlagObj.optJSONObject("is_preload_banner_ads").optInt("value"));
                                if (adsFlagObj.optJSONObject("app_open_on_settings") != null)
                                    mMainAdModel.setApp_open_on_settings(adsFlagObj.optJSONObject("app_open_on_settings").optInt("value"));

                                if (adsFlagObj.optJSONObject("caller_screen_ad") != null)
                                    mMainAdModel.setCaller_screen_ad(adsFlagObj.optJSONObject("caller_screen_ad").optString("value"));
                                if (adsFlagObj.optJSONObject("tabmenu_ad_priority") != null)
                                    mMainAdModel.setTabmenu_ad_priority(adsFlagObj.optJSONObject("tabmenu_ad_priority").optInt("value"));

                                // Must stay after the ads_priority, is_ads_onback and
                                // tabmenu_ad_priority blocks: a positive time overrides all three
                                // to 1. For example, ads_priority 3 with interstitial_ad_time 30
                                // leaves AdPriority at 1, while an interstitial time of 0 or
                                // absent keeps the server's values.
                                if (adsFlagObj.optJSONObject("interstitial_ad_time") != null) {
                                    int interstitial_ad_time=adsFlagObj.optJSONObject("interstitial_ad_time").optInt("value");
                                    mMainAdModel.setInterstitial_ad_time(interstitial_ad_time);

                                    if (interstitial_ad_time>0){
                                        mMainAdModel.setAdPriority(1);
                                        mMainAdModel.setIsAdsOnback(1);
                                        mMainAdModel.setTabmenu_ad_priority(1);
                                    }

                                }


                                if (adsFlagObj.optJSONObject("native_request") != null)
                                    mMainAdModel.setNative_request(adsFlagObj.optJSONObject("native_request").optInt("value"));

                                if (adsFlagObj.optJSONObject("show_start_tutorial") != null)
                                    mMainAdModel.setShow_start_tutorial(adsFlagObj.optJSONObject("show_start_tutorial").optInt("value"));
                                if (adsFlagObj.optJSONObject("skip_language_selection") != null)
                                    mMainAdModel.setSkip_language_selection(adsFlagObj.optJSONObject("skip_language_selection").optInt("value"));


                                if (adsFlagObj.optJSONObject("is_show_permission_screen_first") != null)
                                    mMainAdModel.setIs_show_permission_screen_first(adsFlagObj.optJSONObject("is_show_permission_screen_first").optInt("value"));
                                if (adsFlagObj.optJSONObject("show_fullscreen_native") != null)
                                    mMainAdModel.setShow_fullscreen_native(adsFlagObj.optJSONObject("show_fullscreen_native").optInt("value"));


                            }
                            // The model is stored before the in-review check below, so the testing
                            // defaults are applied after the fetched model is already in place.
                            MasterCommanAdClass.setMainAdModel(mMainAdModel, activityContext.getApplicationContext());

                            // review value 12 switches to the testing default parameters
                            if (mMainAdModel.getIsInReview()>0)
                                if (mMainAdModel.getIsInReview() == 12)
                                    AdminDefaultTestingParameter.setTestingDefaultParameter();
                            // Set only after the model has been stored, so onPostExecute never
                            // reports success without a model in place.
                            apiCallDone = true;
                        } catch (JSONException jsonException) {
                            // checkResDone has already parsed this same string, so reaching here
                            // is unlikely; if it happens, the fallback path runs.
                            jsonException.printStackTrace();
                            apiCallDone = false;
                        }
                    }

                } catch (ClientProtocolException clientProtocolException) {
                    clientProtocolException.printStackTrace();
                    apiCallDone = false;
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    apiCallDone = false;
                } finally {
                    // Closes the client on every exit from the try, including the early return for
                    // a rejected reply.
                    try {
                        ((CloseableHttpClient) httpclient).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The return value is unused; the outcome travels to onPostExecute through
            // apiCallDone.
            return null;

        }

        /**
         * Returns true only when the body parses as a JSON object whose "Flags" member is a
         * non-empty object. For example "[]" gives false, {"Flags":{}} gives false, and any other
         * array text fails the JSONObject parse and gives false.
         */
        public boolean checkResDone(String response) {
            boolean resDone = false;
            if (response == null || response.length() <= 0 || response.equals("[]")) {
                resDone = false;
            } else {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject ScoraQouteOBJ = obj.optJSONObject("Flags");
                    if (ScoraQouteOBJ != null && ScoraQouteOBJ.length() > 0) {
                        resDone = true;
                    } else {
                        resDone = false;
                    }
                } catch (JSONException e) {
                    resDone = false;
                }
            }
            return resDone;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            // The network is checked again at completion, so a fetch that succeeded but lost the
            // connection afterwards still reports no internet.
            if (AppManageUtils.isNextworkConnected(activityContext)) {
                if (apiCallDone) {
                    // Resets the twelve rotation and priority counters so the new configuration
                    // starts from its first position.
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "AdRequestPosition", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "AdPostionOnFullscreenBackpress", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "FullscreenPreLoadAdPositionOnBackpress", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "InterstitialPreLoadAdPosition", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "InterstitialAdPriority", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "BannerAdPriority", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "NativeAdPriority", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "InterstitialAdPosition", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "GoogleAppOpenAdPosition", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "RewardedAdPosition", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "NativeAdPosition", 0);
                    PrefrenceManage.writeIntegerInPrefrences(activityContext, "GoogleBannerAdPosition", 0);

                    // The app-open ad load starts before either listener callback runs.
                    MasterCommanAdClass.loadGoogleAppOpenAd();
                    // Preloading of interstitials starts only when is_preload_ads is "1" or "2";
                    // any other value, including the default, skips it.
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadAds() != null && (MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("1") || MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("2"))) {

                        InterstitialPreloadAdMethod.loadInterstitialPreloadAdWithSequnce(activityContext);
                    }
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getAppOpenOnStart() > 0) {
                        // Called before onResponseDone so the listener can show its loading text
                        // before continuing.
                        apiResponseListener.onshowAdLoadText(activityContext);
                    }
                    apiResponseListener.onResponseDone(activityContext);
                } else {
                    // A completed fetch that failed, or an offline background run followed by a
                    // reconnect, both land here.
                    apiCallIssue(activityContext);
                }
            } else {
                apiResponseListener.onNoInternetConnection(activityContext);
            }

        }

    }
}
