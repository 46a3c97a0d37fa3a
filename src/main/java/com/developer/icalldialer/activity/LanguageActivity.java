/*
 * Lets the user pick the app language from a fixed list of 21 entries, shown in a vertical
 * RecyclerView through MainLanguageAdapter, with a native ad below it. getlanguageOnClick holds a
 * tapped row as a pending index in ispos and in the ISLANGAUGESELECT preference, and it shows the
 * done button. The done button commits that index to ISLANGAUGE and its code to ISSELECTLANGAUGE,
 * then applies the code through setLocale. Constant.issetlang is the shared flag that marks a
 * pending choice across recreation; onBackPressed clears it and resets ISLANGAUGESELECT before
 * showing the back-button ad.
 */
package com.developer.icalldialer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adapter.MainLanguageAdapter;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.Preferenc;

import java.util.Arrays;
import java.util.List;

public class LanguageActivity extends BaseActivity {

    /**
     * strcountryname, strlangValue and imgflag are parallel: one index picks the label, the locale
     * code and the flag, so index 2 is Afrikaans, "af" and ic_afrikaans. An entry added to or
     * moved in one list must be matched in the other two.
     */
    public List<String> strcountryname = Arrays.asList("English (USA)", "Hindi (India)", "Afrikaans (South Africa)", "Bangla (Bangladesh)", "Arabic (Saudi Arabia)", "Dutch (Netherlands)"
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
    public MainLanguageAdapter mainLanguageAdapter;
    public Preferenc preferenc;
    /**
     * ispos is the highlighted index and isposnew is the index committed when the screen opened,
     * kept for cancelling. isonbackornot becomes 1 only once done is pressed, which tells
     * onBackPressed which index to store.
     */
    public int ispos=0,isposnew=0,isonbackornot=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        preferenc = new Preferenc(this);

        imgback = (ImageView) findViewById(R.id.imgback);
        txtdone = (TextView) findViewById(R.id.txtdone);
        languagerecycleview = (RecyclerView) findViewById(R.id.languagerecycleview);

        // Both start from the committed index, which is 0 on first launch; isposnew keeps it
        // unchanged while ispos may be overridden below by a pending selection.
        ispos = preferenc.getInt("ISLANGAUGE",ispos);
        isposnew = preferenc.getInt("ISLANGAUGE",ispos);
        // A row tapped before the activity was recreated stays the pending choice.
        if(Constant.issetlang) {
            ispos = preferenc.getInt("ISLANGAUGESELECT", ispos);
        }

        // The done button shows only while a choice is pending, so it cannot be pressed before any
        // row has been picked.
        if(Constant.issetlang) {
            txtdone.setVisibility(View.VISIBLE);
        }
        else{
            txtdone.setVisibility(View.GONE);
        }

        imgback.setVisibility(View.VISIBLE);

        // Order matters: isonbackornot is set before onBackPressed runs, so the newly committed
        // index, not the old one, is written back to ISLANGAUGESELECT.
        txtdone.setOnClickListener(view -> {
            isonbackornot = 1;
            String lang = strlangValue.get(ispos);
            preferenc.putString("ISSELECTLANGAUGE", lang);
            preferenc.putInt("ISLANGAUGE", ispos);
            setLocale(lang,LanguageActivity.this);
            Constant.islangsel=true;
            txtdone.setVisibility(View.GONE);
            onBackPressed();
        });

        imgback.setOnClickListener(view -> onBackPressed());
        setdata();

        // When the remote model has preloading turned on, the preloaded native ad is shown; a null
        // model or any other value falls back to the normal native ad.
        if(MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1){
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.BIG.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        }
        else{
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.BIG.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout),MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        }
    }

    /**
     * Records pos as the pending choice; done uses it unchecked as an index into strlangValue, so
     * it must lie between 0 and 20. Saving it to ISLANGAUGESELECT with issetlang true lets
     * onCreate restore the pick after recreation.
     */
    public void getlanguageOnClick(int pos) {
        Constant.issetlang=true;
        txtdone.setVisibility(View.VISIBLE);
        ispos = pos;
        preferenc.putInt("ISLANGAUGESELECT", pos);
    }

    public void setdata() {
        languagerecycleview.setHasFixedSize(true);
        mainLanguageAdapter = new MainLanguageAdapter(this, strcountryname,strlangValue,imgflag);
        languagerecycleview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        languagerecycleview.setAdapter(mainLanguageAdapter);
    }

    @Override
    public void onBackPressed() {
        // Confirmed: the applied index stays as the selection. Cancelled: the selection rolls back
        // to the index committed at open, e.g. opened on 1, tapped 5, back stores 1.
        if(isonbackornot == 1) {
            preferenc.putInt("ISLANGAUGESELECT", ispos);        }
        else{
            preferenc.putInt("ISLANGAUGESELECT", isposnew);
        }
        Constant.issetlang=false;
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
