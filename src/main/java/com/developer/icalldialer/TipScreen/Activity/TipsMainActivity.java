/*
 * Builds a tips screen from the activity_tips layout: the main layout is hidden, only the first of
 * three step panels is shown, and the ViewPager gets a TipsPagerAdapter plus a touch listener that
 * intercepts its touches. The shared AdManager.adConfig decides whether a rating dialog appears
 * and whether the "BIG" ad is shown or loaded. The three "next" texts get click listeners built
 * with this activity, which is why the views and widgetType are public fields they can reach.
 * Pressing back closes the whole task stack rather than returning to an earlier screen.
 */
package com.developer.icalldialer.TipScreen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.developer.icalldialer.others.AppConstants;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.shiv.contact.phonedialer.callscreen.R;

import rating.AppRater;

import ads.AdManager;

import java.util.ArrayList;

import model.CallItem;

import tips.FirstTipClickListener;
import tips.PagerTouchBlocker;
import tips.SecondTipClickListener;
import tips.ThirdTipClickListener;

import adapters.TipsPagerAdapter;

import base.BaseActivity;

public class TipsMainActivity extends BaseActivity {

    public static final int INITIAL_PAGE = 0;
    public ViewPager tipPager;
    public LinearLayout layoutOne;
    public LinearLayout layoutTwo;
    public LinearLayout layoutThree;
    public LinearLayout layoutMain;
    public TextView nextOneText;
    public TextView nextTwoText;
    public TextView nextThreeText;
    /**
     * Read from the launching intent's "KEY_WIDGET_DATA" extra, falling back to 3 when the extra
     * is absent.
     */
    public int widgetType;

    @Override
    public final void onBackPressed() {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity, so back leaves the app instead of revealing a previous screen.
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        nextOneText = findViewById(R.id.txtnextone);
        nextTwoText = findViewById(R.id.txtnexttwo);
        nextThreeText = findViewById(R.id.txtnextthree);

        tipPager = findViewById(R.id.viewpager);
        layoutOne = findViewById(R.id.linone);
        layoutTwo = findViewById(R.id.lintwo);
        layoutThree = findViewById(R.id.linthree);
        layoutMain = findViewById(R.id.linmain);

        layoutMain.setVisibility(View.GONE);
        // Asks the pager to be measured and laid out again after the visibility change above.
        tipPager.requestLayout();

        // Only the first step panel starts visible, so the screen always opens on step one.
        layoutOne.setVisibility(View.VISIBLE);
        layoutTwo.setVisibility(View.GONE);
        layoutThree.setVisibility(View.GONE);

        Intent intent = getIntent();
        ArrayList<CallItem> callItems = AppConstants.callItems;
        widgetType = intent.getIntExtra("KEY_WIDGET_DATA", 3);

        // The rating dialog appears only when the config is loaded, rateStatus is 0 and rateValue
        // is exactly "1" or "2"; a null config or null rateValue skips it.
        if (AdManager.adConfig != null && AdManager.adConfig.rateStatus == 0) {
            String rateValue = AdManager.adConfig.rateValue;
            if (rateValue != null && (rateValue.equals("1") || rateValue.equals("2"))) {
                AppRater.showRateDialog(TipsMainActivity.this);
            }
        }

        // When bigAdEnabled is 1 the ad is shown; any other value, or a null config, loads it
        // instead. Both paths fill the same adsLayout and shimmer placeholder with the "BIG" type.
        if (AdManager.adConfig != null && AdManager.adConfig.bigAdEnabled == 1) {
            AdManager.showAd(this, "BIG", (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), false, AdManager.getAdHelper(getApplicationContext()));
        } else {
            AdManager.loadAd(AdManager.getAdHelper(getApplicationContext()), this, (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), "BIG");
        }

        // Each listener receives this activity so it can work on the fields above; the second and
        // third also receive 0.
        nextOneText.setOnClickListener(new FirstTipClickListener(this));
        nextTwoText.setOnClickListener(new SecondTipClickListener(this, 0));
        nextThreeText.setOnClickListener(new ThirdTipClickListener(this, 0));

        TipsPagerAdapter mAdapter = new TipsPagerAdapter(this);
        tipPager.setAdapter(mAdapter);

        tipPager.setClickable(false);
        tipPager.setFocusable(false);

        // Disable touch events on the ViewPager
        tipPager.setOnClickListener(null);
        tipPager.setOnTouchListener(new PagerTouchBlocker());
    }
}
