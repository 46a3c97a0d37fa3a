/*
 * First-run language picker that uses the activity_language layout and the same 21-entry parallel
 * lists, rendered through MainLanguageAdapternew. A tapped row is held in ispos and
 * ISLANGAUGESELECT. The done button commits it to ISLANGAUGE and ISSELECTLANGAUGE and calls
 * setLocale. It then picks the next screen from the remote ad model: the tips screen, or
 * nextscreen, which chooses Permission_Activity, Set_Default_Activity or MainActivity. Every
 * forward step passes Pos along and goes through loadInterstitialSequnceAd with FINISH_MY_ACTIVITY
 * set, while back restores the pending selection and closes the whole task.
 */
package com.developer.icalldialer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.TipScreen.TipsMainActivity;
import com.developer.icalldialer.adapter.MainLanguageAdapternew;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.Preferenc;

import java.util.Arrays;
import java.util.List;

public class MainLanguageActivity extends BaseActivity {

    public List<String> strcountryname = Arrays.asList("English (USA)", "Hindi (India)", "Afrikaans (South Africa)", "Bangla (Bangladesh)", "Arabic(Saudi Arabia)", "Dutch (Netherlands)"
            , "French (France)", "German (Germany)", "Italian (Italy)", "Japanese (Japan)", "Korean (South Korea)", "Malay (Malaysia)", "Marathi (India)"
            , "Portuguese (Portugual)", "Russian (Russia)", "Spanish (Spain)", "Tagalog (Philippines)", "Thai (Thailand)", "Turkish (Cyprus)"
            , "Ukrainian (Ukraine)", "Vietnamese (Vietnam)");
    public List<String> strlangValue = Arrays.asList("en","hi","af","bn","ar","nl","fr","de","it","ja","ko","ms","mr","pt","ru","es","tl","th","tr","uk","vi");
    public int[] imgflag = {R.drawable.ic_english, R.drawable.ic_hindi, R.drawable.ic_afrikaans, R.drawable.ic_bangla, R.drawable.ic_arabic, R.drawable.ic_dutch
            , R.drawable.ic_french, R.drawable.ic_german, R.drawable.ic_italian, R.drawable.ic_japanese, R.drawable.ic_korean, R.drawable.ic_malay, R.drawable.ic_marathi
            , R.drawable.ic_portuguese, R.drawable.ic_russian, R.drawable.ic_spanish, R.drawable.ic_tagalog, R.drawable.ic_thai, R.drawable.ic_turkish
            , R.drawable.ic_ukrainian, R.drawable.ic_vietnamese};
    public ImageView imgback;
    public TextView txtdone;
    public RecyclerView languagerecycleview;
    public MainLanguageAdapternew mainLanguageAdapter;
    public Preferenc preferenc;
    /**
     * Pos is the KEY_WIDGET_DATA extra from the launching intent, 3 when it is absent, and it is
     * forwarded unchanged to whichever screen comes next.
     */
    public int ispos = 0, isposnew = 0, Pos;
    /**
     * Main-thread handler for the delayed ad; it is kept as a field so that onDestroy can drop the
     * pending post.
     */
    private final Handler adHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        preferenc = new Preferenc(this);
        Pos = getIntent().getIntExtra(Constant.KEY_WIDGET_DATA,3);
        if(MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1){
            // The preloaded ad is shown 2000 ms later, while the normal ad is requested at once.
            // The delayed runnable holds this activity and its views, which is why onDestroy
            // removes it.
            adHandler.postDelayed(() -> MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.BIG.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false,
                    MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false), 2000);

        }
        else{
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.BIG.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout),
                    MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        }
        imgback = (ImageView) findViewById(R.id.imgback);
        txtdone = (TextView) findViewById(R.id.txtdone);
        languagerecycleview = (RecyclerView) findViewById(R.id.languagerecycleview);
        // ispos and isposnew both start at the committed index, 0 if there is none; isposnew is
        // the value that back restores.
        ispos = preferenc.getInt("ISLANGAUGE", ispos);

        isposnew = preferenc.getInt("ISLANGAUGE", ispos);
        // A row tapped before the activity was recreated stays the pending choice.
        if (savedInstanceState != null) {
            ispos = preferenc.getInt("ISLANGAUGESELECT", ispos);
        }
        // Same commit as in LanguageActivity, but the screen then moves forward instead of
        // returning, and setLocale runs before any navigation starts.
        txtdone.setOnClickListener(view -> {
            String lang = strlangValue.get(ispos);
            preferenc.putString("ISSELECTLANGAUGE", lang);
            preferenc.putInt("ISLANGAUGE", ispos);

            setLocale(lang,MainLanguageActivity.this);
            // Tutorial routing by getShow_start_tutorial: a null model or 0 skips tips, and 1
            // always shows them. 2 shows them only until SHOW_ONE_TIME_TIPS_SCREEN is set, and any
            // other value skips them.
            if(MasterCommanAdClass.getMainAdModel() == null || MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 0){
                nextscreen();
            }
            else if(MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 1){
                // The flag is written before leaving, so mode 2 skips the tips on every later run.
                PrefrenceManage.writeBooleanFromPrefrences(this,Constant.SHOW_ONE_TIME_TIPS_SCREEN,true);
                Intent myIntent = new Intent(this, TipsMainActivity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
            }
            else if(MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 2){
                if(PrefrenceManage.readBooleanFromPrefrences(this,Constant.SHOW_ONE_TIME_TIPS_SCREEN,false)){
                    nextscreen();
                }
                else {
                    PrefrenceManage.writeBooleanFromPrefrences(this,Constant.SHOW_ONE_TIME_TIPS_SCREEN,true);
                    Intent myIntent = new Intent(this, TipsMainActivity.class);
                    myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                    myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                    MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
                }
            }
            else{
                nextscreen();
            }
        });

        imgback.setOnClickListener(view -> onBackPressed());
        setdata();
    }

    /**
     * Records only the pending index; unlike LanguageActivity it leaves Constant.issetlang and the
     * done button's visibility untouched.
     */
    public void getlanguageOnClick(int pos) {
        ispos = pos;
        preferenc.putInt("ISLANGAUGESELECT", pos);
    }

    public void setdata() {
        languagerecycleview.setHasFixedSize(true);
        mainLanguageAdapter = new MainLanguageAdapternew(this, strcountryname, strlangValue, imgflag);
        languagerecycleview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        languagerecycleview.setAdapter(mainLanguageAdapter);
    }

    /**
     * Compares this package name with the system's default dialer package; a null default makes
     * equals return false, so it counts as not default.
     */
    public static boolean isAlreadyDefaultDialer(Activity activityObj) {
        TelecomManager telecomManager = (TelecomManager) activityObj.getSystemService(Context.TELECOM_SERVICE);
        return activityObj.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }


    @Override
    public void onDestroy() {
        // Drops the 2000 ms ad post so that it cannot run against a destroyed activity.
        adHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Resets the pending selection to the committed index. finishAffinity then closes this
        // activity and those below it in the task, which ends onboarding.
        preferenc.putInt("ISLANGAUGESELECT", isposnew);
        finishAffinity();
    }

    /**
     * Two orders of checks. With is_show_permission_screen_first equal to 1, a missing runtime or
     * overlay permission leads first to Permission_Activity, then not being default leads to
     * Set_Default_Activity, and otherwise to MainActivity. Otherwise the default-dialer check
     * comes first and permissions second. For example, with permissions missing and the app not
     * default, flag 1 leads to Permission_Activity and flag 0 to Set_Default_Activity.
     */
    public void nextscreen(){
        if(MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 1
        ) {

            boolean canDrawOverlays = Settings.canDrawOverlays(this);
            // This branch checks permissions through Permission_Activity.checkPermission, while
            // the other branch uses Constant.checkPermission.
            if (!Permission_Activity.checkPermission(this) || !canDrawOverlays) {
                Intent myIntent = new Intent(this, Permission_Activity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
            } else if (!isAlreadyDefaultDialer(this)) {
                Intent myIntent = new Intent(this, Set_Default_Activity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
            } else {
                Intent myIntent = new Intent(MainLanguageActivity.this, MainActivity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
            }
        }
        else{
            // Overlay permission is read up front but consulted only when the app is already the
            // default dialer.
            boolean canDrawOverlays = Settings.canDrawOverlays(this);
            if (!isAlreadyDefaultDialer(this)) {
                Intent myIntent = new Intent(this, Set_Default_Activity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
            } else if (!Constant.checkPermission(this) || !canDrawOverlays) {
                Intent myIntent = new Intent(this, Permission_Activity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
            } else {
                Intent myIntent = new Intent(MainLanguageActivity.this, MainActivity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                myIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,myIntent);
            }
        }
    }
}
