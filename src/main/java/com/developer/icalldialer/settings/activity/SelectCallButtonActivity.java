/*
 * Lets the user pick one of four call-button styles and marks the saved one. Each style tile puts
 * its number, 1 to 4, under KEY_BUTTON_STYLE in an Intent for ShowCallscreenPreviewActivity and
 * hands that Intent to the interstitial ad helper. onResume reads the saved style every time the
 * screen comes back and marks only the matching tile, so a choice saved while the preview was open
 * shows on return.
 */
package com.developer.icalldialer.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.facebook.shimmer.ShimmerFrameLayout;

public class SelectCallButtonActivity extends BaseActivity {
	
	/**
	 * Static flag set back to 0 by every tile click before the preview Intent is built.
	 */
	public static int isselect=0;

    /**
     * Refreshed from saved settings in every onResume, with 1 as the default.
     */
    protected int selectedStyle = 1;

    private ImageView ivSelectStyle1;
    private ImageView ivSelectStyle2;
    private ImageView ivSelectStyle3;
    private ImageView ivSelectStyle4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_call_button);

        // The preload native ad is used only when the ad model exists and its preload flag is 1;
        // otherwise the normal native ad is used.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }

        // initView must run before onResume, which uses the four tick views; onCreate always comes
        // first.
        initView();
        bindData();
    }

    private void initView() {
        ivSelectStyle1 = findViewById(R.id.iv_select1);
        ivSelectStyle2 = findViewById(R.id.iv_select2);
        ivSelectStyle3 = findViewById(R.id.iv_select3);
        ivSelectStyle4 = findViewById(R.id.iv_select4);
    }

    private void bindData() {
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());

        // The four tiles differ only in the style number in the Intent. The Intent goes to
        // loadInterstitialSequnceAd instead of being started here, so opening the preview is left
        // to that helper.
        findViewById(R.id.iv_button_style1).setOnClickListener(view -> {
        	isselect=0;
            Intent intent1 = new Intent(SelectCallButtonActivity.this, ShowCallscreenPreviewActivity.class);
            intent1.putExtra(Constant.KEY_BUTTON_STYLE, 1);

            MasterCommanAdClass.loadInterstitialSequnceAd(this, intent1);
        });
        findViewById(R.id.iv_button_style2).setOnClickListener(view -> {
            isselect=0;
            Intent intent2 = new Intent(SelectCallButtonActivity.this, ShowCallscreenPreviewActivity.class);
            intent2.putExtra(Constant.KEY_BUTTON_STYLE, 2);
            MasterCommanAdClass.loadInterstitialSequnceAd(this, intent2);
        });
        findViewById(R.id.iv_button_style3).setOnClickListener(view -> {
        	isselect=0;
            Intent intent3 = new Intent(SelectCallButtonActivity.this, ShowCallscreenPreviewActivity.class);
            intent3.putExtra(Constant.KEY_BUTTON_STYLE, 3);
            MasterCommanAdClass.loadInterstitialSequnceAd(this, intent3);
        	});
        findViewById(R.id.iv_button_style4).setOnClickListener(view -> {
        	isselect=0;
            Intent intent4 = new Intent(SelectCallButtonActivity.this, ShowCallscreenPreviewActivity.class);
            intent4.putExtra(Constant.KEY_BUTTON_STYLE, 4);
            MasterCommanAdClass.loadInterstitialSequnceAd(this, intent4);
        });

    }

    /**
     * Hides all four ticks and then shows the given one, so exactly one is visible afterwards.
     */
    private void unselectAllStyle(ImageView ivSelect) {
        ivSelectStyle1.setVisibility(View.GONE);
        ivSelectStyle2.setVisibility(View.GONE);
        ivSelectStyle3.setVisibility(View.GONE);
        ivSelectStyle4.setVisibility(View.GONE);

        ivSelect.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        selectedStyle = Constant.readInteger(this, Constant.KEY_BUTTON_STYLE, 1);
        // Any stored value other than 2, 3 or 4 falls through to style 1; for example, a stored 0
        // or 7 marks the first tile.
        if (selectedStyle == 4){
            unselectAllStyle(ivSelectStyle4);
        }else if (selectedStyle == 3){
            unselectAllStyle(ivSelectStyle3);
        }else if (selectedStyle == 2){
            unselectAllStyle(ivSelectStyle2);
        }else {
            unselectAllStyle(ivSelectStyle1);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to BackButtonGeneralClass, since super is not called here.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
