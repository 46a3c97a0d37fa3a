/*
 * Launch screen that routes the user onward once the startup data request has finished. onCreate
 * clears the static ad holders and stores the two values returned by native methods. It reads a
 * target position from the intent action and hands it, with a third native value, to
 * ApiManage.getData. When the response arrives, the status bar is styled and control passes to
 * manageNativePreloadAd. That method either waits for a single ad broadcast or calls setData at
 * once. setData shows a forced update dialog or moves to the next screen, unless back was pressed
 * first.
 */
package com.developer.icalldialer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.apicall.ApiManage;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.banner.PreloadBannerAd;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.nativead.PreloadNativeAd;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Target index taken from the intent action: "0" to "3" map to 0 to 3, and anything else,
     * including a null intent or action, gives 3. The same value is passed to getData, to the
     * update dialog and to moveToNextActivityScreen.
     */
    public int Pos;
    /**
     * Set to false by onBackPressed so that a late setData call does not open another screen after
     * this one has finished.
     */
    public boolean isBackClickNotActive = true;
    /**
     * Kept in a field so onDestroy can unregister it if the ad broadcast never arrives; the
     * receiver sets it back to null itself when it fires.
     */
    private BroadcastReceiver adLoadReceiver;

    /**
     * The three native methods are backed by native-lib, loaded in the static block below; their
     * results feed the Constant base URL setters and ApiManage.setApiURL.
     */
    public native String stringFromJNI2();

    public native String stringFromJNI3();

    public native String baseURL();

    static {
        // Runs once when the class is loaded, so the library is present before any native method
        // is called; without it those calls throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        // These holders are static and survive for as long as the process does, so they are reset
        // here to stop a previous launch's ad state from being reused.
        MasterCommanAdClass.mainAdModel = null;
        PreloadNativeAd.nativeAdobject = null;
        PreloadBannerAd.bannerAdObject = null;
        GoogleAppOpenAdManager.googleAppOpenAd = null;

        PrefrenceManage.writeStringInPrefrences(getApplicationContext(), "MyTimeClick", "");

        // The two setters must run before the readString calls below, which take their values from
        // the "BASE_URL2" and "BASE_URL3" keys and fall back to an empty string when a key is
        // absent.
        Constant.getBaseUrl2(getApplicationContext(), stringFromJNI2());
        Constant.getBaseUrl3(getApplicationContext(), stringFromJNI3());

        KeypadWallpaperUtils.videoWallpaperUrl = Constant.readString(this, "BASE_URL2", "");
        KeypadWallpaperUtils.photoWallpaperUrl = Constant.readString(this, "BASE_URL3", "");

        // onCreate already runs on the UI thread, so Activity.runOnUiThread executes this Runnable
        // immediately rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                // Example: an action of "2" sets Pos to 2, while an action of "7" falls through to
                // the default branch and sets Pos to 3.
                if (intent != null && intent.getAction() != null && intent.getAction().equals("0")) {
                    Pos = 0;
                } else if (intent != null && intent.getAction() != null && intent.getAction().equals("1")) {
                    Pos = 1;
                } else if (intent != null && intent.getAction() != null && intent.getAction().equals("2")) {
                    Pos = 2;
                } else if (intent != null && intent.getAction() != null && intent.getAction().equals("3")) {
                    Pos = 3;
                } else {
                    Pos = 3;
                }

                // Setup order is test device IDs, then the API URL, then the listener, and only
                // then getData, so that every callback has a listener to report to.
                ApiManage apiManageClass = new ApiManage();
                apiManageClass.setTestDeviceIDs(getApplicationContext());
                apiManageClass.setApiURL(getApplicationContext(), baseURL());
                apiManageClass.setApiResponseListener(new ApiManage.ApiResponseListener() {
                    @Override
                    public void onResponseDone(Activity activity) {
                        // getIdentifier returns 0 when the dimen is not found; in that case
                        // statusBarHeight keeps the value it already had.
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            SplashActivity.this.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }
                        // A status bar taller than 24dp gets a themed, coloured bar chosen by the
                        // dark mode preference; a shorter one makes the window fullscreen instead.
                        if (SplashActivity.this.statusBarHeight > convertDpToPixel(24.0F)) {
                            if (Constant.readBoolean(SplashActivity.this, Constant.IS_DARK_MODE, false)) {
                                setTheme(R.style.AppTheme_NoActionBar2);
                                setDarkStatusBarIcons(SplashActivity.this);
                                setLightStatusBar(SplashActivity.this, getResources().getColor(R.color.dark_fg_color));
                            } else {
                                setTheme(R.style.AppTheme_NoActionBar1);
                                setLightStatusBarIcons(SplashActivity.this);
                                setLightStatusBar(SplashActivity.this, getResources().getColor(R.color.light_bg_color));
                            }
                        } else {
                            getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            );
                        }
                        hideNavigationMenu();
                        // This is the only path from a successful response towards setData.
                        manageNativePreloadAd(activity);
                    }

                    @Override
                    public void onNoInternetConnection(Activity activity) {
                        // The dialog is posted to the UI thread, so it is shown there whichever
                        // thread invokes this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity.showNoInternetDialog(activity);
                            }
                        });
                    }

                    @Override
                    public void onshowAdLoadText(Activity activity) {
                        activity.findViewById(R.id.txtAdloadText).setVisibility(View.VISIBLE);
                    }
                });
                apiManageClass.getData(SplashActivity.this, Pos);

            }
        });
    }


    /**
     * The receiver is registered before the ad request starts, so a load-or-fail broadcast sent
     * soon afterwards is not missed. If there is no model, or its preload value is 0 or less, no
     * receiver is used and setData runs straight away.
     */
    public void manageNativePreloadAd(Activity activity) {
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() > 0) {
            IntentFilter intentFilter = new IntentFilter(getPackageName() + PreloadNativeAd.AD_LOAD_OR_FAIL_BROADCAST);
            // The registerReceiver overload that takes a flags argument exists only from API 26
            // (O); older devices use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SplashActivity.this.registerReceiver(adLoadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Unregistering on the first broadcast means setData runs once per
                        // registration, and clearing the field stops onDestroy from unregistering
                        // it a second time, which would throw IllegalArgumentException.
                        SplashActivity.this.unregisterReceiver(this);
                        adLoadReceiver = null;
                        setData();
                    }
                }, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(adLoadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        SplashActivity.this.unregisterReceiver(this);
                        adLoadReceiver = null;
                        setData();
                    }
                }, intentFilter);
            }

            // Only a preload value of exactly 1 also calls isCallNewAdRequest; for example, a
            // value of 2 still registers the receiver and shows the ad but skips that call.
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
                AdIDManage.isCallNewAdRequest(activity);
            }
            MasterCommanAdClass.showPreloadNativeSequnceAd(activity, AdSize.BIG.name(), null, null, true, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            setData();
        }
    }

    /**
     * Example: if the remote version code is 15 and the installed code is 14, the update dialog is
     * shown; with 14 against 14, or with no model or an update flag of 0, the app moves to the
     * next screen.
     */
    public void setData() {
        if (isBackClickNotActive) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsUpdate() > 0) {
                int appVersionCode = MasterCommanAdClass.getMainAdModel().getAppVersionCode();
                int myAppVersionCode = AppManageUtils.getMyAppVersionCode(getApplicationContext());
                if (appVersionCode > myAppVersionCode) {
                    AppManageUtils.showForcefullyAppUpdateDialog(this, Pos);
                } else {
                    AppManageUtils.moveToNextActivityScreen(this, Pos);
                }
            } else {
                AppManageUtils.moveToNextActivityScreen(this, Pos);
            }
        } else {
            Log.e("TAG", "setData isBackClickNotActive : " + isBackClickNotActive);
        }
    }

    /**
     * The version check runs again on every resume, so while the installed code stays lower the
     * update dialog reappears each time the screen comes back; this method never navigates on its
     * own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsUpdate() > 0) {
            int appVersionCode = MasterCommanAdClass.getMainAdModel().getAppVersionCode();
            int myAppVersionCode = AppManageUtils.getMyAppVersionCode(getApplicationContext());
            if (appVersionCode > myAppVersionCode) {
                AppManageUtils.showForcefullyAppUpdateDialog(this, Pos);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before finishing so that a pending API callback that later reaches
        // setData only logs and does not open the next screen.
        isBackClickNotActive = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Needed when the activity is destroyed before the ad broadcast arrives; otherwise the
        // receiver would stay registered to a dead activity.
        if (adLoadReceiver != null) {
            unregisterReceiver(adLoadReceiver);
            adLoadReceiver = null;
        }
        super.onDestroy();
    }
}
