/*
 * Shows the screen after a call ends. It fills the caller's name, photo and call status from the
 * launching intent, refreshes them when a "CALLENDDATA" broadcast arrives, and hosts a tabbed
 * ViewPager2. On creation it starts a background task that checks for a network, then sends
 * Base64- and URL-encoded app, device, version and country values to an ad-settings endpoint. The
 * task parses the response's "Flags" object into a MainAdModel and hands it to
 * MasterCommanAdClass. Back on the main thread the task resets stored ad counters and takes the
 * next entry of the caller-screen ad sequence, which decides whether a native ad, a banner or
 * nothing fills the ad layout. A static reference to the live instance is shared by the receiver,
 * the task and the navigation paths, and it is cleared when the screen is left or destroyed.
 */
package com.developer.icalldialer.settings.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.activity.SplashActivity;
import com.developer.icalldialer.adapter.ViewPagerAdapter;
import com.developer.icalldialer.adsdata.apicall.ApiManage;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.AdminDefaultTestingParameter;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.mergeadd.Utils.Preference;
import com.developer.icalldialer.others.ContactUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CallEndScreenActivity extends BaseActivity {
    private static final String TAG = "CallEndScreenActivity";
    /**
     * Static handle to the current instance. It is set in onCreate and again by the task's
     * constructor, and cleared on back press, on a header tap and in onDestroy. The receiver and
     * onPostExecute check it before touching views or preferences.
     */
    public static CallEndScreenActivity callEndScreenActivity;
    protected String profile = "";
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    protected TextView tvCallStatus;
    /**
     * Static, so the last call's values outlive a single instance; bindData and the receiver both
     * overwrite them whenever a new number arrives.
     */
    public static String name = "", number = "";
    /**
     * Built fresh by the task on each fetch that passes checkResDone, then read by onPostExecute
     * for the caller-screen ad sequence. It stays null when the fetch never reaches parsing.
     */
    public MainAdModel mainAdModel;
    /**
     * Holds the entry picked from the caller-screen sequence in onPostExecute. The check after the
     * pick treats "1" as a native ad and "2" as a banner.
     */
    public String callerid;
    /**
     * Preference key holding the index of the next entry to use in the caller-screen ad sequence,
     * so successive call-end screens rotate through it instead of always starting at the first
     * entry.
     */
    public static final String BackCallerAdPosition = "BackCallerAdPosition";
    private CircleImageView civProfile;
    private RelativeLayout rel_top_main;
    private TextView tvName;
    /**
     * Refreshes the header when a "CALLENDDATA" broadcast arrives. Unlike bindData, it reads the
     * number and duration from Preference under "NUMBER" and "DURATION" rather than from the
     * intent.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the update once the static handle is cleared or the instance is finishing or
            // destroyed, so views of a closing screen are not written to.
            if (callEndScreenActivity != null && !callEndScreenActivity.isFinishing() && !callEndScreenActivity.isDestroyed()) {
                number = preference.getString("NUMBER");
                name = ContactUtils.searchDisplayName(CallEndScreenActivity.this, number);
                profile = ContactUtils.searchProfile(CallEndScreenActivity.this, number);
                // Loads a photo only when the lookup gave a non-empty value; otherwise the image
                // view keeps whatever it already shows.
                if (profile != null && !profile.equals("")) {
                    Glide.with(callEndScreenActivity).load(profile).placeholder(R.drawable.calling_user).into(civProfile);
                }
                // Falls back to the raw number when no contact name is found, so an unknown caller
                // is shown by number alone.
                if (name != null && name.length() > 0) {
                    tvName.setText(name);
                } else {
                    tvName.setText(number);
                }
                String duration = preference.getString("DURATION");
                // A duration containing ":" is treated as a timer value and shown with " sec"
                // appended, e.g. "01:05" becomes "01:05 sec"; any other text shows the
                // disconnected message instead.
                if (duration.contains(":")) {
                    tvCallStatus.setText(duration + " sec");
                } else {
                    tvCallStatus.setText(getResources().getString(R.string.str_calldisconnect));
                }

            }
        }
    };
    /**
     * Created in onCreate, which runs before onResume registers the receiver, so the receiver
     * finds it set.
     */
    private Preference preference;
    /**
     * Lets onResume register the receiver once per instance, even though onResume runs on every
     * return to the foreground.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_call);
        // Publishes this instance before initView, bindData and the task run, because the click
        // listener, the receiver and the task all read the static field.
        callEndScreenActivity = this;
        preference = new Preference(this);
        // Views must be looked up before bindData writes the name, photo and status into them.
        initView();
        bindData();
        // Looks up the platform's status bar height dimension by name. getIdentifier returns 0
        // when none exists, and in that case the inherited statusBarHeight keeps its previous
        // value.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Sets tab icons by page position: 0 gets the user list icon, 1 the notification icon and
        // 2 the more icon. Any other position gets no icon.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setIcon(R.drawable.ic_user_list_end);
                    break;
                case 1:
                    tab.setIcon(R.drawable.ic_notification_end);
                    break;
                case 2:
                    tab.setIcon(R.drawable.ic_more_end);
                    break;
            }
        }).attach();

        // Starts the ad-settings fetch off the main thread; its result is applied later in
        // onPostExecute on the main thread.
        new getAdsData(callEndScreenActivity).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and after every return to this screen, so the flag stops
        // the same receiver from being registered again.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        // The registerReceiver overload that takes flags exists from API 26. RECEIVER_EXPORTED
        // marks the receiver as reachable by broadcasts sent from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, new IntentFilter("CALLENDDATA"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("CALLENDDATA"));
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the static handle after normal back handling, so the receiver and a still-running
        // task stop treating this instance as live.
        super.onBackPressed();
        if (callEndScreenActivity != null) {
            callEndScreenActivity = null;
        }
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tvCallStatus = findViewById(R.id.tv_call_status);
        tvName = findViewById(R.id.tv_name);
        civProfile = findViewById(R.id.civ_profile);
        rel_top_main = findViewById(R.id.rel_top_main);
        rel_top_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static handle, then restarts the app from SplashActivity. NEW_TASK
                // combined with CLEAR_TASK removes every activity in the current task, this one
                // included, before the splash screen starts.
                if (callEndScreenActivity != null)
                    callEndScreenActivity = null;
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void bindData() {
        // Fills the header only when the intent carries a "number" extra. Otherwise the views keep
        // their layout defaults and the static name and number keep their earlier values.
        if (getIntent() != null && getIntent().getStringExtra("number") != null) {
            number = getIntent().getStringExtra("number");
            name = ContactUtils.searchDisplayName(this, number);
            profile = ContactUtils.searchProfile(this, number);
            if (profile != null && !profile.equals("")) {
                Glide.with(this).load(profile).placeholder(R.drawable.calling_user).into(civProfile);
            }
            // The duration comes from the "duration" extra and follows the same ":" rule as the
            // receiver.
            String duration = getIntent().getStringExtra("duration");
            if (name != null && name.length() > 0) {
                tvName.setText(name);
            } else {
                tvName.setText(number);
            }
            if (duration.contains(":")) {
                tvCallStatus.setText(duration + " sec");
            } else {
                tvCallStatus.setText(getResources().getString(R.string.str_calldisconnect));
            }
        }
    }

    /**
     * Base64-encodes the given text with NO_WRAP, so no line breaks are inserted. String.getBytes
     * uses the platform default charset. The caller still URL-encodes the result, because Base64
     * output can contain '+', '/' and '='.
     */
    public String getAppID(String appID) {
        String encodedID = Base64.encodeToString(appID.getBytes(), Base64.NO_WRAP);
        if (encodedID != null) {
            return encodedID;
        } else {
            return "";
        }
    }

    /**
     * Same encoding as getAppID, applied to the device's Android ID.
     */
    public String getDeviceID(String androidID) {
        String encodedID = Base64.encodeToString(androidID.getBytes(), Base64.NO_WRAP);
        if (encodedID != null) {
            return encodedID;
        } else {
            return "";
        }
    }

    /**
     * Same encoding, applied to the app version code after it has been turned into text.
     */
    public String getAppVersion(String appversion) {
        String encodedID = Base64.encodeToString(appversion.getBytes(), Base64.NO_WRAP);
        if (encodedID != null) {
            return encodedID;
        } else {
            return "";
        }
    }

    /**
     * Same encoding, applied to the English country name. An empty name encodes to an empty
     * string, which leaves the country parameter blank.
     */
    public String getCountryName(String countryName) {
        String encodedID = Base64.encodeToString(countryName.getBytes(), Base64.NO_WRAP);
        if (encodedID != null) {
            return encodedID;
        } else {
            return "";
        }
    }

    /**
     * Returns true when an active network exists and is either connected or still connecting, so a
     * half-established connection also counts. No active network gives false.
     */
    public static boolean isNextworkConnected(Activity context) {
        ConnectivityManager connectivity = (ConnectivityManager) (context.getSystemService(
                Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Fetches ad settings in doInBackground, stores the parsed model in the outer mainAdModel and
     * records success in apiCallDone. onPostExecute reads that flag on the main thread to decide
     * whether to reset counters and show a caller-screen ad. Each instance owns one HTTP client,
     * which is closed after its single request.
     */
    private class getAdsData extends AsyncTask<String, Void, Void> {
        private HttpClient httpclient;
        /**
         * Stays false unless the try block runs to its end. Offline runs, HTTP errors, bad JSON
         * and a response without a non-empty "Flags" object all skip the ad step.
         */
        private boolean apiCallDone;

        public getAdsData(Activity activity) {
            // Also reassigns the static handle, pointing it at the activity that created the task.
            callEndScreenActivity = (CallEndScreenActivity) activity;
            httpclient = HttpClients.createDefault();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... strings) {
            // When offline, the request is skipped entirely and only the client is closed.
            if (isNextworkConnected(CallEndScreenActivity.this)) {
                try {

                    // TelephonyManager reports the country of the registered network, which can be
                    // empty when there is no cellular service.
                    TelephonyManager tm = (TelephonyManager) CallEndScreenActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                    String countryCodeValue = "";
                    String countryName = "";
                    // The network ISO code is a lowercase two-letter code such as "in". It is
                    // upper-cased to "IN" and turned into an English display name such as "India"
                    // through a country-only Locale. When the code is null or empty, countryName
                    // stays "" and is sent empty.
                    String networkCountryIso = tm.getNetworkCountryIso();
                    if (networkCountryIso != null && !networkCountryIso.isEmpty()) {
                        countryCodeValue = networkCountryIso.toUpperCase();
                        Locale locale = new Locale("", countryCodeValue);
                        countryName = locale.getDisplayCountry(Locale.ENGLISH);
                        Log.d("Country Code", countryCodeValue);
                        Log.d("Country Name", countryName);
                    }

                    String encodedAppID = getAppID(getPackageName());
                    String encodedDeviceID = getDeviceID(AppManageUtils.getMyMobileAndroidID(getApplicationContext()));
                    // The version code is turned into text by concatenating it with "" before
                    // encoding.
                    String encodedAppVersion = getAppVersion("" + AppManageUtils.getMyAppVersionCode(getApplicationContext()));
                    String encodedCountryName = getCountryName(countryName);

                    // Joins the base URL stored under ApiManage.APIBASEURL, the adSecondHalfUrl
                    // string resource and the encoded app ID appended right after it, then the
                    // country, device_id and app_version parameters. Each value goes through
                    // Uri.encode so Base64 characters survive in the query. With no stored base
                    // URL, the prefix is empty.
                    HttpGet httpGet = new HttpGet(PrefrenceManage.readStringFromPrefrences(getApplicationContext(), ApiManage.APIBASEURL, "") + getResources().getString(R.string.adSecondHalfUrl) + Uri.encode(encodedAppID) + "&country=" + Uri.encode(encodedCountryName) + "&device_id=" + Uri.encode(encodedDeviceID) + "&app_version=" + Uri.encode(encodedAppVersion));
                    RequestConfig.Builder request = RequestConfig.custom();
                    // Both the wait for a pooled connection and the socket read time out after 60
                    // * 1000 = 60000 ms, and at most one redirect is followed. setMaxRedirects is
                    // given the same value twice on the same builder.
                    request.setConnectionRequestTimeout(60 * 1000).setMaxRedirects(1);
                    request.setSocketTimeout(60 * 1000).setMaxRedirects(1);
                    httpGet.setConfig(request.build());
                    // BasicResponseHandler returns the body as a string for 2xx responses. For
                    // status 300 or above it throws HttpResponseException, a
                    // ClientProtocolException, which the first catch handles.
                    BasicResponseHandler responseHandler = new BasicResponseHandler();

                    // Blocks this background thread for up to the configured timeouts.
                    String response = httpclient.execute(httpGet, responseHandler);
                    // Returns early when the body lacks a non-empty "Flags" object; the finally
                    // block still closes the client.
                    boolean status = checkResDone(response);
                    if (!status) {
                        apiCallDone = false;
                        return null;
                    }

                    // Key names inside "Flags". Each key maps to an object whose "value" field
                    // carries the setting.
                    final String ISRATE = "show_rate";
                    final String ISUPDATE = "is_update";
                    final String GoogleBanner = "google_banner";
                    final String AppVersionCodee = "app_version_code";
                    final String ShowNative = "show_native";
                    final String ShowBanner = "show_banner";
                    final String ShowReward = "show_reward";
                    final String appopen = "app_open";
                    final String NativeGoogle = "google_native";
                    final String GoogleNativeCaller = "google_native_callscreen";
                    final String GoogleBannerCaller = "google_banner_callscreen";
                    final String interstitial = "google_interstitial";
                    final String googleReward = "google_reward";
                    final String google_app_open = "google_app_open";
                    final String facebook_native_banner = "facebook_native_banner";
                    final String facebook_native = "facebook_native";
                    final String facebook_interstitial = "facebook_interstitial";
                    final String ADS_Priority = "ads_priority";
                    final String ADS_Sequence = "ads_sequence";
                    final String IS_Prealod_Ads = "is_preload_ads";
                    final String IS_ADSLOG = "is_adslog";
                    final String IS_FAIL_ADS_ONBACK = "is_ads_onback";

                    final String APPOPEN_ONSTART = "app_open_onstart";
                    final String IS_APPOPEN_FAIL = "is_app_open_fail";


                    final String IS_Interstitial_Fail = "is_interstitial_fail";
                    final String IS_Native_Fail = "is_native_fail";
                    final String Native_Priority = "native_priority";
                    final String Is_Banner_Fail = "is_banner_fail";
                    final String Banner_Priority = "banner_priority";
                    final String AppopenAdsSequence = "appopen_ads_sequence";
                    final String IS_IN_REVIEW = "is_inreview";
                    final String IS_PRELOAD_NATIVE_ADS = "is_preload_native_ads";
                    final String IS_SHOW_EXTRA_NATIVE = "is_show_extra_native";
                    final String NativeButtonColor = "native_button_color";
                    final String NativeBackgroundColor = "native_background_color";
                    final String HIDE_NAVIGATION_MENU = "hide_navigation_menu";
                    final String APP_OPEN_ON_SETTINGS = "app_open_on_settings";
                    final String NATIVE_AD__LIST_POS = "native_ad_list_pos";
                    final String IS_PRELOAD_BANNER_ADS = "is_preload_banner_ads";
                    final String CALLER_SCREEN_AD = "caller_screen_ad";
                    final String Interstitial_Ad_Time = "interstitial_ad_time";
                    final String Native_Request = "native_request";
                    final String Tabmenu_Ad_Priority = "tabmenu_ad_priority";
                    final String Show_Start_Tutorial = "show_start_tutorial";
                    final String Skip_Language_Selection = "skip_language_selection";
                    final String Is_Show_Permission_Screen_First = "is_show_permission_screen_first";

                    JSONObject jsonObject = new JSONObject(response);
                    mainAdModel = new MainAdModel();
                    // Builds the model from the top-level "Flags" object. Because a new
                    // MainAdModel is created on each fetch, values from an earlier fetch are not
                    // carried into this object.
                    JSONObject ads_json = jsonObject.optJSONObject("Flags");
                    if (ads_json != null) {
                        // Each block below copies a flag only when its key holds a JSON object, so
                        // a missing key leaves the model's own default. optInt gives 0 and
                        // optString gives "" when that object lacks "value".
                        if (ads_json.optJSONObject(ADS_Priority) != null) {
                            int adPriority = ads_json.optJSONObject(ADS_Priority).optInt("value");
                            mainAdModel.setAdPriority(adPriority);
                        }
                        if (ads_json.optJSONObject(GoogleBanner) != null) {
                            String google_Banner_id = ads_json.optJSONObject(GoogleBanner).optString("value");
                            mainAdModel.setGoogleBanner(google_Banner_id);
                        }

                        if (ads_json.optJSONObject(ISRATE) != null) {
                            int isRate = ads_json.optJSONObject(ISRATE).optInt("value");
                            mainAdModel.setShowRate(isRate);
                        }

                        if (ads_json.optJSONObject(ADS_Sequence) != null) {
                            String adsequence = ads_json.optJSONObject(ADS_Sequence).optString("value");
                            mainAdModel.setAdSequence(adsequence);
                        }

                        if (ads_json.optJSONObject(ISUPDATE) != null) {
                            int update_Ad = ads_json.optJSONObject(ISUPDATE).optInt("value");
                            mainAdModel.setIsUpdate(update_Ad);
                        }

                        if (ads_json.optJSONObject(ShowNative) != null) {
                            String showNative = ads_json.optJSONObject(ShowNative).optString("value");
                            mainAdModel.setShowNative(showNative);
                        }

                        if (ads_json.optJSONObject(ShowBanner) != null) {
                            String showBanner = ads_json.optJSONObject(ShowBanner).optString("value");
                            mainAdModel.setShowBanner(showBanner);
                        }
                        if (ads_json.optJSONObject(ShowReward) != null) {
                            String showReward = ads_json.optJSONObject(ShowReward).optString("value");
                            mainAdModel.setShowReward(showReward);
                        }

                        if (ads_json.optJSONObject(appopen) != null) {
                            String appopenid = ads_json.optJSONObject(appopen).optString("value");
                            mainAdModel.setAppOpen(appopenid);
                        }
                        if (ads_json.optJSONObject(NativeGoogle) != null) {
                            String NativeId = ads_json.optJSONObject(NativeGoogle).optString("value");
                            mainAdModel.setGoogleNative(NativeId);
                        }
                        if (ads_json.optJSONObject(GoogleNativeCaller) != null) {
                            String NativeId = ads_json.optJSONObject(GoogleNativeCaller).optString("value");
                            mainAdModel.setGoogle_native_callscreen(NativeId);
                        }
                        if (ads_json.optJSONObject(GoogleBannerCaller) != null) {
                            String NativeId = ads_json.optJSONObject(GoogleBannerCaller).optString("value");
                            mainAdModel.setGoogle_banner_callscreen(NativeId);
                        }
                        if (ads_json.optJSONObject(interstitial) != null) {
                            String interstitialId = ads_json.optJSONObject(interstitial).optString("value");
                            mainAdModel.setGoogleInterstitial(interstitialId);
                        }
                        if (ads_json.optJSONObject(google_app_open) != null) {
                            String google_app_open_id = ads_json.optJSONObject(google_app_open).optString("value");
                            mainAdModel.setGoogleAppOpen(google_app_open_id);
                        }
                        if (ads_json.optJSONObject(googleReward) != null) {
                            String reward_id = ads_json.optJSONObject(googleReward).optString("value");
                            mainAdModel.setGoogleReward(reward_id);
                        }
                        if (ads_json.optJSONObject(facebook_native_banner) != null) {
                            String facebook_native_banner_id = ads_json.optJSONObject(facebook_native_banner).optString("value");
                            mainAdModel.setFacebookNativeBanner(facebook_native_banner_id);
                        }
                        if (ads_json.optJSONObject(facebook_native) != null) {
                            String facebook_nataive_id = ads_json.optJSONObject(facebook_native).optString("value");
                            mainAdModel.setFacebookNative(facebook_nataive_id);
                        }
                        if (ads_json.optJSONObject(facebook_interstitial) != null) {
                            String facebook_interstitial_id = ads_json.optJSONObject(facebook_interstitial).optString("value");
                            mainAdModel.setFacebookInterstitial(facebook_interstitial_id);
                        }

                        if (ads_json.optJSONObject(AppVersionCodee) != null) {
                            int VersionCode = ads_json.optJSONObject(AppVersionCodee).optInt("value");
                            mainAdModel.setAppVersionCode(VersionCode);
                        }


                        if (ads_json.optJSONObject(IS_Prealod_Ads) != null) {
                            String is_preload_ads = ads_json.optJSONObject(IS_Prealod_Ads).optString("value");
                            mainAdModel.setIsPreloadAds(is_preload_ads);
                        }


                        if (ads_json.optJSONObject(IS_ADSLOG) != null) {
                            String ads_log = ads_json.optJSONObject(IS_ADSLOG).optString("value");
                            mainAdModel.setIsAdsLog(ads_log);
                        }


                        if (ads_json.optJSONObject(IS_FAIL_ADS_ONBACK) != null) {
                            int ads_onback = ads_json.optJSONObject(IS_FAIL_ADS_ONBACK).optInt("value");
                            mainAdModel.setIsAdsOnback(ads_onback);
                        }

                        if (ads_json.optJSONObject(APPOPEN_ONSTART) != null) {
                            int app_open_onstart = ads_json.optJSONObject(APPOPEN_ONSTART).optInt("value");
                            mainAdModel.setAppOpenOnstart(app_open_onstart);
                        }

                        if (ads_json.optJSONObject(IS_APPOPEN_FAIL) != null) {
                            String app_open_fail = ads_json.optJSONObject(IS_APPOPEN_FAIL).optString("value");
                            mainAdModel.setIsAppOpenFail(app_open_fail);
                        }
                        // These three app-open state flags are reset to false on every successful
                        // fetch, whatever the response contains.
                        mainAdModel.setAppOpenOnFailed(false);
                        mainAdModel.setAppOpenBgRunning(false);
                        mainAdModel.setAppOpenSingleRequest(false);


                        if (ads_json.optJSONObject(IS_Interstitial_Fail) != null) {
                            String interstitial_fail = ads_json.optJSONObject(IS_Interstitial_Fail).optString("value");
                            mainAdModel.setIsInterstitialFail(interstitial_fail);
                        }

                        if (ads_json.optJSONObject(IS_Native_Fail) != null) {
                            String native_fail = ads_json.optJSONObject(IS_Native_Fail).optString("value");
                            mainAdModel.setIsNativeFail(native_fail);
                        }

                        if (ads_json.optJSONObject(Native_Priority) != null) {
                            int native_prioity = ads_json.optJSONObject(Native_Priority).optInt("value");
                            mainAdModel.setNativePriority(native_prioity);
                        }
                        if (ads_json.optJSONObject(Is_Banner_Fail) != null) {
                            String banner_fail = ads_json.optJSONObject(Is_Banner_Fail).optString("value");
                            mainAdModel.setIsBannerFail(banner_fail);
                        }
                        if (ads_json.optJSONObject(Banner_Priority) != null) {
                            int banner_priority = ads_json.optJSONObject(Banner_Priority).optInt("value");
                            mainAdModel.setBannerPriority(banner_priority);
                        }
                        if (ads_json.optJSONObject(AppopenAdsSequence) != null) {
                            String appopen_sequence = ads_json.optJSONObject(AppopenAdsSequence).optString("value");
                            mainAdModel.setAppopenAdsSequence(appopen_sequence);
                        }
                        if (ads_json.optJSONObject(IS_IN_REVIEW) != null) {
                            int is_in_review = ads_json.optJSONObject(IS_IN_REVIEW).optInt("value");
                            mainAdModel.setIsInReview(is_in_review);
                        }
                        if (ads_json.optJSONObject(IS_PRELOAD_NATIVE_ADS) != null) {
                            int is_preload_native_ads = ads_json.optJSONObject(IS_PRELOAD_NATIVE_ADS).optInt("value");
                            mainAdModel.setIsPreloadNativeAads(is_preload_native_ads);
                        }
                        if (ads_json.optJSONObject(IS_SHOW_EXTRA_NATIVE) != null) {
                            String is_show_extra_native = ads_json.optJSONObject(IS_SHOW_EXTRA_NATIVE).optString("value");
                            mainAdModel.setIsShowExtraNative(is_show_extra_native);
                        }
                        if (ads_json.optJSONObject(NativeButtonColor) != null) {
                            String button_color = ads_json.optJSONObject(NativeButtonColor).optString("value");
                            mainAdModel.setNativeButtonColor(button_color);
                        }

                        if (ads_json.optJSONObject(NativeBackgroundColor) != null) {
                            String background_color = ads_json.optJSONObject(NativeBackgroundColor).optString("value");
                            mainAdModel.setNativeBackgroundColor(background_color);
                        } else {
                            // The native background color is the one flag with an explicit
                            // fallback: "0" when its key is missing.
                            mainAdModel.setNativeBackgroundColor("0");
                        }
                        if (ads_json.optJSONObject(HIDE_NAVIGATION_MENU) != null) {
                            int hide_navigation = ads_json.optJSONObject(HIDE_NAVIGATION_MENU).optInt("value");
                            mainAdModel.setHide_navigation_menu(hide_navigation);
                        }


                        if (ads_json.optJSONObject(NATIVE_AD__LIST_POS) != null) {
                            int native_pos = ads_json.optJSONObject(NATIVE_AD__LIST_POS).optInt("value");
                            mainAdModel.setNativeAdListPos(native_pos);
                        }

                        if (ads_json.optJSONObject(IS_PRELOAD_BANNER_ADS) != null) {
                            int is_preload_banner = ads_json.optJSONObject(IS_PRELOAD_BANNER_ADS).optInt("value");
                            mainAdModel.setIsPreloadBannerAds(is_preload_banner);
                        }

                        if (ads_json.optJSONObject(APP_OPEN_ON_SETTINGS) != null) {
                            int app_open_on_settings = ads_json.optJSONObject(APP_OPEN_ON_SETTINGS).optInt("value");
                            mainAdModel.setApp_open_on_settings(app_open_on_settings);
                        }

                        if (ads_json.optJSONObject(CALLER_SCREEN_AD) != null) {
                            String caller_screen_ad = ads_json.optJSONObject(CALLER_SCREEN_AD).optString("value");
                            mainAdModel.setCaller_screen_ad(caller_screen_ad);
                        }
                        if (ads_json.optJSONObject(Interstitial_Ad_Time) != null) {
                            int interstitial_time = ads_json.optJSONObject(Interstitial_Ad_Time).optInt("value");
                            mainAdModel.setInterstitial_ad_time(interstitial_time);
                            // A positive interstitial time forces ad priority and back-press ads
                            // to 1, overriding ads_priority and is_ads_onback because those were
                            // parsed earlier. Tab menu priority is also set to 1, but
                            // tabmenu_ad_priority is parsed later and replaces it. For example,
                            // interstitial_ad_time 30 with tabmenu_ad_priority 2 ends with ad
                            // priority 1 and tab menu priority 2.
                            if (interstitial_time > 0) {
                                mainAdModel.setAdPriority(1);
                                mainAdModel.setIsAdsOnback(1);
                                mainAdModel.setTabmenu_ad_priority(1);
                            }
                        }
                        if (ads_json.optJSONObject(Native_Request) != null) {
                            int native_req = ads_json.optJSONObject(Native_Request).optInt("value");
                            mainAdModel.setNative_request(native_req);
                        }

                        if (ads_json.optJSONObject(Tabmenu_Ad_Priority) != null) {
                            int tabmenu_ads_priority = ads_json.optJSONObject(Tabmenu_Ad_Priority).optInt("value");
                            mainAdModel.setTabmenu_ad_priority(tabmenu_ads_priority);
                        }

                        if (ads_json.optJSONObject(Show_Start_Tutorial) != null) {
                            int show_start_tutorial = ads_json.optJSONObject(Show_Start_Tutorial).optInt("value");
                            mainAdModel.setShow_start_tutorial(show_start_tutorial);
                        }

                        if (ads_json.optJSONObject(Skip_Language_Selection) != null) {
                            int Skip_Screen = ads_json.optJSONObject(Skip_Language_Selection).optInt("value");
                            mainAdModel.setSkip_language_selection(Skip_Screen);
                        }

                        if (ads_json.optJSONObject(Is_Show_Permission_Screen_First) != null) {
                            int Screen_first = ads_json.optJSONObject(Is_Show_Permission_Screen_First).optInt("value");
                            mainAdModel.setIs_show_permission_screen_first(Screen_first);
                        }

                    }

                    // Hands the filled model to MasterCommanAdClass with the application context.
                    // checkResDone already ensured "Flags" exists, so ads_json was non-null above.
                    MasterCommanAdClass.setMainAdModel(mainAdModel, getApplicationContext());
                    // Runs AdminDefaultTestingParameter only when is_inreview is exactly 12; any
                    // other value, including 0 from a missing key, skips the call.
                    if (mainAdModel.getIsInReview() > 0 && mainAdModel.getIsInReview() == 12) {
                        AdminDefaultTestingParameter.setTestingDefaultParameter();
                    }
                    // Success is marked only after the model is handed over, so onPostExecute acts
                    // on a complete model.
                    apiCallDone = true;


                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // Each caught failure leaves apiCallDone false, so onPostExecute neither
                    // resets counters nor shows an ad.
                    apiCallDone = false;

                } catch (IOException e) {
                    e.printStackTrace();
                    apiCallDone = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                    apiCallDone = false;

                } finally {
                    // Runs after success, after the early return and after any caught exception,
                    // so the client is closed once on the online path.
                    closeClient();
                }

            } else {
                // The offline path never enters the try block, so it closes the client here
                // instead.
                closeClient();
            }
            return null;
        }

        /**
         * HttpClients.createDefault returns a CloseableHttpClient, so the cast matches the stored
         * object; a failure while closing is only logged.
         */
        private void closeClient() {
            try {
                ((CloseableHttpClient) httpclient).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true only for JSON object text whose "Flags" object holds at least one key.
         * Null, "" and "[]" give false, and {"Flags":{}} gives false. Malformed text throws a
         * JSONException that is swallowed, leaving false.
         */
        public boolean checkResDone(String res) {
            boolean status = false;
            if (res != null && res.length() > 0 && !res.equals("[]")) {
                try {
                    JSONObject jsonobject = new JSONObject(res);

                    if (jsonobject.optJSONObject("Flags") == null || jsonobject.optJSONObject("Flags").length() <= 0) {
                        status = false;
                    } else {
                        status = true;
                    }

                } catch (JSONException e) {
                }
            } else {
                status = false;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            // Checks connectivity again on the main thread. If the network dropped after the
            // fetch, counters and the ad view are left untouched even though the fetch succeeded.
            if (isNextworkConnected(CallEndScreenActivity.this)) {
                if (apiCallDone) {
                    if (callEndScreenActivity != null) {
                        // After a successful fetch, each stored ad position and priority counter
                        // below is reset to 0, so rotation restarts under the new settings.
                        // BackCallerAdPosition is not reset, so the caller-screen rotation
                        // continues across screens.
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "AdRequestPosition", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "AdPostionOnFullscreenBackpress", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "FullscreenPreLoadAdPositionOnBackpress", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "InterstitialPreLoadAdPosition", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "InterstitialAdPriority", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "BannerAdPriority", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "NativeAdPriority", 0);


                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "InterstitialAdPosition", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "GoogleAppOpenAdPosition", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "RewardedAdPosition", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "NativeAdPosition", 0);
                        PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, "GoogleBannerAdPosition", 0);

                        // Pick the next ad type from the caller screen sequence, wrapping around at the end
                        if (mainAdModel != null && !mainAdModel.getCaller_screen_ad().isEmpty()) {
                            String caller_ad_sequnce = mainAdModel.getCaller_screen_ad();
                            String[] caller_ad_seq = caller_ad_sequnce.split(",");
                            // This local shadows the field only inside the block. It is copied to
                            // the field so that the check after the block sees the choice.
                            String callerid;
                            if (caller_ad_seq != null && caller_ad_seq.length > 0) {
                                // Rotation example for the sequence "1,2": stored position 0 picks
                                // "1" and stores 1, and the next screen picks "2" and stores 2.
                                // The screen after that finds 2 not below the length 2, so it
                                // wraps to "1" and stores 1.
                                int caller_screen_pos = PrefrenceManage.readIntegerFromPrefrences(callEndScreenActivity, BackCallerAdPosition, 0);
                                if (caller_screen_pos < caller_ad_seq.length) {
                                    callerid = caller_ad_seq[caller_screen_pos];
                                    PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, BackCallerAdPosition, caller_screen_pos + 1);
                                    CallEndScreenActivity.this.callerid = callerid;

                                } else {
                                    callerid = caller_ad_seq[0];
                                    PrefrenceManage.writeIntegerInPrefrences(callEndScreenActivity, BackCallerAdPosition, 1);
                                    CallEndScreenActivity.this.callerid = callerid;
                                }
                            }
                        }

                        // Reads the field: "1" shows a big native ad and "2" a banner, both in
                        // adsLayout with shimmerLayout as the loading placeholder. Any other
                        // value, or a field still null because no entry was picked, shows nothing.
                        if ("1".equals(callerid)) {
                            MasterCommanAdClass.showNativeNormalSequnceAd(callEndScreenActivity, AdSize.BIG.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorCallscreen(getApplicationContext()), true);
                        } else if ("2".equals(callerid)) {
                            MasterCommanAdClass.showBannerNormalSequnceAd(callEndScreenActivity, (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), false, 300, 0, true);
                        }
                    } else {
                        // Reached when the static handle was cleared before the fetch finished,
                        // for example after a back press. In that case no counters are reset and
                        // no ad is shown.
                        Log.e("Error", "callEndScreenActivity is null");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so a late task or broadcast does not act on this destroyed
        // instance, then removes the receiver registered in onResume.
        callEndScreenActivity = null;
        unregisterReceiver(broadcastReceiver);


    }

}
