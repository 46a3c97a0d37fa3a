/*
 * Sets up process-wide services once at startup and keeps a static reference to itself for code
 * that has no Context. onCreate initializes Firebase, the ad and push-notification SDKs,
 * preferences and the session. It then reads the saved language and theme and registers listeners
 * whose callbacks stop text-to-speech. The static startTTS and stopTTS helpers cast the given
 * Context to this class and work on one shared TTSClass field. Each start shuts down any existing
 * instance and builds a new one, while stop creates an instance first if none exists.
 */
package com.developer.icalldialer.adsdata;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.telecom.Call;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.developer.icalldialer.R;
import com.developer.icalldialer.incoming_call.call_service.CallService;
import com.developer.icalldialer.mergeadd.Utils.Preference;
import com.developer.icalldialer.mergeadd.Utils.PreferenceUtils;
import com.developer.icalldialer.mergeadd.Utils.VolumeButtonObserver;
import com.developer.icalldialer.mergeadd.service.ScreenReceiver;
import com.developer.icalldialer.mergeadd.view.SessionManager;
import com.developer.icalldialer.mergeadd.view.TTSClass;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Assigned first in onCreate so getMyApplication and the receiver callbacks can reach the
     * instance. It is null until onCreate runs.
     */
    public static MyApplication myApplication;
    public Call call, newCall;
    private FirebaseAnalytics mFirebaseAnalytics;
    public CallService inCallService;
    public SessionManager sessionManager;
    /**
     * Language index copied from SessionManager during onCreate; it stays 0 until then.
     */
    public int selLanguage = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;

        FirebaseApp.initializeApp(this);

        AudienceNetworkAds.initialize(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e(TAG, "onInitializationComplete");
            }
        });

        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
        OneSignal.initWithContext(this, getResources().getString(R.string.ONESIGNAL_APP_ID));

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        PreferenceUtils.getInstance().init(myApplication);
        sessionManager = SessionManager.getSessionManager(getApplicationContext());
        selLanguage = sessionManager.getLanguage();

        registerRec();

        Preference preference = new Preference(this);
        // The theme code defaults to 100 when nothing is saved. Codes 100 and 101 both select
        // light mode, 102 selects dark mode, and any other value leaves the default night mode as
        // it is.
        int data = preference.getInteger("systemTheme", 100);
        if (data == 100) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else if (data == 101)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else if (data == 102)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    /**
     * Always replaces the shared engine. An existing instance is shut down before the field is
     * overwritten, and the new one is built with the extra true argument.
     */
    private void getPlayTtsClass() {

        if (ttsClass != null) {
            ttsClass.shutTTS();
        }
        ttsClass = new TTSClass(this, new Preference(this), true);
    }

    private TTSClass ttsClass;


    /**
     * Creates an instance with the two-argument constructor only when the field is null, so
     * stopTTS has an object to call even if nothing was started. An existing instance is returned
     * unchanged.
     */
    private TTSClass getTtsClass() {

        if (this.ttsClass == null)
            this.ttsClass = new TTSClass(this, new Preference(this));
        return this.ttsClass;
    }


    // Stops speech when the screen turns off, a media button or a volume change is seen
    private void registerRec() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);

        // The registerReceiver overload that takes a flags argument is used from API 26. Older
        // versions use the two-argument form, and both branches register the same stop callback.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(new ScreenReceiver(new ScreenReceiver.ScreenOFFInterface() {
                                                    @Override
                                                    public void onPressed() {
                                                        stopTTS(getMyApplication());
                                                    }
                                                }
            ), intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(new ScreenReceiver(new ScreenReceiver.ScreenOFFInterface() {
                @Override
                public void onPressed() {
                    stopTTS(getMyApplication());
                }
            }), intentFilter);
        }

        // Observes the whole Settings.System table, including its descendant URIs, so a change
        // anywhere in it reaches the observer. Its callbacks are delivered through a Handler
        // created here on the main thread, where onCreate runs.
        getApplicationContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true,
                new VolumeButtonObserver(this, new Handler(), new VolumeButtonObserver.ButtonInterface() {
                    @Override
                    public void onPressed() {
                        stopTTS(getMyApplication());
                    }
                }));
    }


    /**
     * The Context must be this application object, for example getApplicationContext() or
     * getMyApplication(). An activity context makes the cast throw ClassCastException.
     */
    public static void startTTS(Context context) {
        MyApplication myApplication = (MyApplication) context;
        myApplication.getPlayTtsClass();
    }

    /**
     * Goes through getTtsClass, so a stop with nothing started first creates an idle instance and
     * then stops it.
     */
    public static void stopTTS(Context context) {
        MyApplication myApplication = (MyApplication) context;
        myApplication.getTtsClass().stopTTS();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }


    /**
     * Same cast rule as the other startTTS. This overload passes the caller's name and number to
     * the new engine.
     */
    public static void startTTS(Context context, String callerName, String number) {
        MyApplication myApplication = (MyApplication) context;
        myApplication.getPlayTtsClass(callerName, number);
    }


    /**
     * As in the no-argument version, any existing engine is shut down before the new one replaces
     * the shared field.
     */
    private void getPlayTtsClass(String callerName, String number) {

        if (ttsClass != null) {
            ttsClass.shutTTS();
        }
        ttsClass = new TTSClass(this, new Preference(this), callerName, number);
    }
}
