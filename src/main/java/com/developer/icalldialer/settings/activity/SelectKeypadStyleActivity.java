/*
 * Shows the keypad button styles bundled as assets in a two-column grid with a medium native ad,
 * and opens a preview of the tapped style. onCreate shows the ad, then initView reads the saved
 * style and finds the list view. bindData then decodes every file in the light or dark asset
 * folder into models and hands them to the adapter. Tapping a style calls onSelectButtonStyle,
 * which sends its position to ShowButtonPreviewActivity through the interstitial ad helper.
 */
package com.developer.icalldialer.settings.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.adapter.ButtonStyleListAdapter;
import com.developer.icalldialer.settings.model.KeypadButtonModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SelectKeypadStyleActivity extends BaseActivity {
    public static SelectKeypadStyleActivity selectKeypadStyleActivity;
    protected RecyclerView rvKeypadStyle;
    /**
     * The saved keypad style index, read in initView; 0 when none is stored.
     */
    public int selectedButtonStyle = 0;
    /**
     * Passed to the adapter along with the list; nothing here changes it from 0.
     */
    public int nativeAdListPos = 0;
    protected ArrayList<KeypadButtonModel> buttonStyleList;
    protected ButtonStyleListAdapter buttonStyleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keypad_style);
        selectKeypadStyleActivity = this;

        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(SelectKeypadStyleActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(SelectKeypadStyleActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        }
        // initView must run before bindData, because the adapter step uses rvKeypadStyle.
        initView();
        bindData();
    }

    private void initView() {
        selectedButtonStyle = Constant.readInteger(SelectKeypadStyleActivity.this, Constant.KEYPAD_BUTTON_STYLE, 0);
        rvKeypadStyle = findViewById(R.id.rv_button_style);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void bindData() {
        // bindData is called from onCreate on the main thread, so runOnUiThread runs this at once
        // and all asset decoding happens on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] files = null;
                    // path first holds the dark-mode preference key and is then replaced by the
                    // asset folder: dark mode on gives button_style_dark, while off or unset gives
                    // button_style.
                    String path = Constant.IS_DARK_MODE;
                    if (Constant.readBoolean(SelectKeypadStyleActivity.this, path, false)) {
                        path = "button_style_dark";
                    } else {
                        path = "button_style";
                    }
                    files = getAssets().list(path);

                    buttonStyleList = new ArrayList<>();

                    // Each asset keeps its file name and decoded drawable, in the order
                    // AssetManager lists them; an IOException on any file skips the rest, and no
                    // adapter is set.
                    for (int i = 0; i < files.length; i++) {
                        AssetManager manager = getAssets();
                        Drawable drawable;
                        // try-with-resources closes each stream once its drawable has been
                        // created.
                        try (InputStream inputStream = manager.open(path + "/" + files[i])) {
                            drawable = Drawable.createFromStream(inputStream, null);
                        }
                        KeypadButtonModel keyPadButtonModel = new KeypadButtonModel(files[i], drawable);
                        buttonStyleList.add(keyPadButtonModel);
                    }

                    setKeypadStyleAdapter();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setKeypadStyleAdapter() {
        // An empty asset folder leaves the grid without an adapter.
        if (buttonStyleList != null && buttonStyleList.size() > 0) {
            rvKeypadStyle.setHasFixedSize(false);
            buttonStyleListAdapter = new ButtonStyleListAdapter(SelectKeypadStyleActivity.this);
            rvKeypadStyle.setAdapter(buttonStyleListAdapter);
            setVideoAdapter(buttonStyleList);
        }
    }

    public void setVideoAdapter(ArrayList<KeypadButtonModel> list) {
        // Two columns; the adapter receives the whole list together with nativeAdListPos.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectKeypadStyleActivity.this, 2);
        rvKeypadStyle.setLayoutManager(gridLayoutManager);

        buttonStyleListAdapter.addData(list, nativeAdListPos);
        buttonStyleListAdapter.notifyDataSetChanged();
    }

    public void onSelectButtonStyle(int pos) {
        Intent intent = new Intent(SelectKeypadStyleActivity.this, ShowButtonPreviewActivity.class);
        // The tapped adapter position travels to the preview as selectedPos.
        intent.putExtra("selectedPos", pos);
        MasterCommanAdClass.loadInterstitialSequnceAd(SelectKeypadStyleActivity.this, intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closing the screen depends on the back-button ad helper.
        BackButtonGeneralClass.showBackButtonFullscreenAd(SelectKeypadStyleActivity.this);
    }
}
