/*
 * Runs a swipeable tips walkthrough of three or four pages, then sends the user on to the next
 * screen. onCreate binds the views and attaches TipsPagerAdapter, whose page count and page
 * layouts depend on Constant.isadsfailfull and the ad model from MasterCommanAdClass. It then
 * starts a native ad in the shared ad area. The page-change listener rewrites the shared header,
 * subtitle, dots, button text and ad-area visibility for each position, so it and the adapter must
 * agree on what page 2 holds. On the last page the button calls openMainActivity, which picks the
 * default-dialer, permission or main screen, forwards Pos, and hands the intent to an interstitial
 * call.
 */
package com.developer.icalldialer.TipScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.activity.Permission_Activity;
import com.developer.icalldialer.activity.Set_Default_Activity;
import com.developer.icalldialer.adsdata.backclick.PreloadBackButtonAd;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.Preferenc;
import com.facebook.shimmer.ShimmerFrameLayout;

public class TipsMainActivity extends BaseActivity {

    /**
     * Read from the KEY_WIDGET_DATA extra, defaulting to 3 when absent; this class only forwards
     * it unchanged on every intent built in openMainActivity.
     */
    public int Pos;
    public Preferenc preferenc;
    public TextView btnNextImageView;
    private ViewPager viewPager;
    private LinearLayout llAdsLayout, llAdsLayout1, llDetails;
    private TextView headerTextView;
    /**
     * Public so the inner adapter can make it visible when it builds the full-screen ad page.
     */
    public LottieAnimationView lottieSwipe;
    private TextView subtitleTextView;
    /**
     * Main-looper handler for the delayed preload native ad; onDestroy clears it so the posted
     * call cannot run after the activity is destroyed.
     */
    public Handler adHandler = new Handler(Looper.getMainLooper());
    private ImageView firstDotImageView, secondDotImageView, thirdDotImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        preferenc = new Preferenc(TipsMainActivity.this);

        // The back-button ad is preloaded only when a model exists, getSkip_language_selection()
        // is 0 and getIsPreloadAds() is "1" or "2"; any other value, including null, skips it.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getSkip_language_selection() == 0 && (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadAds() != null) && (MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("1") || MasterCommanAdClass.getMainAdModel().getIsPreloadAds().equals("2"))) {
            PreloadBackButtonAd.loadPreloadAdOnBackAd(this);
        }

        // Pos must be read before openMainActivity can run, because every route it builds copies
        // this value.
        Pos = getIntent().getIntExtra(Constant.KEY_WIDGET_DATA, 3);

        hideNavigationMenu();
        bindView();
        initView();

        // The preload path waits 1500 ms on adHandler before filling adsLayout, while the normal
        // path fills it at once; both use the BIG size and the same shimmer placeholder.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            adHandler.postDelayed(() -> MasterCommanAdClass.showPreloadNativeSequnceAd(TipsMainActivity.this, AdSize.BIG.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false), 1500);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(TipsMainActivity.this, AdSize.BIG.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }
    }

    private void bindView() {

        viewPager = findViewById(R.id.viewpager);
        headerTextView = findViewById(R.id.headerTextView);
        subtitleTextView = findViewById(R.id.subtitleTextView);
        firstDotImageView = findViewById(R.id.firstDotImageView);
        secondDotImageView = findViewById(R.id.secondDotImageView);
        thirdDotImageView = findViewById(R.id.thirdDotImageView);
        llAdsLayout = findViewById(R.id.llAdsLayout);
        llAdsLayout1 = findViewById(R.id.llAdsLayout1);
        llDetails = findViewById(R.id.llDetails);
        btnNextImageView = findViewById(R.id.btnNextImageView);
        lottieSwipe = findViewById(R.id.lottieSwipe);

        // The adapter reads Constant.isadsfailfull and the ad model each time it is asked, so its
        // page count follows their current values.
        TipsPagerAdapter pagerAdapter = new TipsPagerAdapter(TipsMainActivity.this);
        viewPager.setAdapter(pagerAdapter);

        // After 800 ms the pager keeps up to three pages on each side alive, which covers all four
        // pages. Without this, the full-screen ad page could be destroyed and inflated again,
        // starting its ad load a second time.
        new Handler().postDelayed(() -> viewPager.setOffscreenPageLimit(3), 800);

        // ViewPager does not call onPageSelected for the initial page 0, so until the first page
        // change the header, dots and ad area keep their layout state.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs first, but every branch below except the full-screen ad case sets
                // llAdsLayout again. For example, position 0 becomes VISIBLE here and then GONE in
                // the final else.
                handleAdVisibility(position);
                // Page 1 is the same in every mode: second dot selected, "next" text, swipe hint
                // shown, ad area hidden.
                if (position == 1) {
                    viewPager.requestLayout();
                    llDetails.setVisibility(View.VISIBLE);
                    firstDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                    secondDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_select));
                    thirdDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                    headerTextView.setText(getResources().getString(R.string.discription_2_main));
                    subtitleTextView.setText(getResources().getString(R.string.discription_2));
                    btnNextImageView.setText(getResources().getString(R.string.str_tipsnext));
                    lottieSwipe.setVisibility(View.VISIBLE);
                    llAdsLayout.setVisibility(View.GONE);
                } else if (position == 2) {
                    viewPager.requestLayout();
                    // When the flag is set, the adapter has exactly three pages and page 2 is the
                    // ordinary last tips page, so it gets the final text and button label.
                    if (Constant.isadsfailfull) {
                        llDetails.setVisibility(View.VISIBLE);
                        firstDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                        secondDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                        thirdDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_select));
                        headerTextView.setText(getResources().getString(R.string.discription_3_main));
                        subtitleTextView.setText(getResources().getString(R.string.discription_3));
                        btnNextImageView.setText(getResources().getString(R.string.str_tipsgo));
                        lottieSwipe.setVisibility(View.INVISIBLE);
                        llAdsLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Same test the adapter uses in getCount and instantiateItem. If it
                        // differs here, the header can describe a page the adapter did not build.
                        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativePriority() != 0 && !MasterCommanAdClass.getMainAdModel().getShowNative().equals("0")) {
                            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShow_fullscreen_native() == 1) {
                                // Page 2 is then the full-screen ad page (tips_layout_4). Hiding
                                // llDetails removes the header, dots and button, so the user must
                                // swipe to page 3. llAdsLayout stays GONE from handleAdVisibility.
                                llDetails.setVisibility(View.GONE);
                            } else {
                                llDetails.setVisibility(View.VISIBLE);
                                firstDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                                secondDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                                thirdDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_select));
                                headerTextView.setText(getResources().getString(R.string.discription_3_main));
                                subtitleTextView.setText(getResources().getString(R.string.discription_3));
                                btnNextImageView.setText(getResources().getString(R.string.str_tipsgo));
                                lottieSwipe.setVisibility(View.INVISIBLE);
                                llAdsLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llDetails.setVisibility(View.VISIBLE);
                            firstDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                            secondDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                            thirdDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_select));
                            headerTextView.setText(getResources().getString(R.string.discription_3_main));
                            subtitleTextView.setText(getResources().getString(R.string.discription_3));
                            btnNextImageView.setText(getResources().getString(R.string.str_tipsgo));
                            lottieSwipe.setVisibility(View.INVISIBLE);
                            llAdsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (position == 3) {
                    // Position 3 exists only in four-page mode and repeats the final text, so the
                    // button here leads on to openMainActivity.
                    viewPager.requestLayout();
                    llDetails.setVisibility(View.VISIBLE);
                    firstDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                    secondDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                    thirdDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_select));
                    headerTextView.setText(getResources().getString(R.string.discription_3_main));
                    subtitleTextView.setText(getResources().getString(R.string.discription_3));
                    btnNextImageView.setText(getResources().getString(R.string.str_tipsgo));
                    lottieSwipe.setVisibility(View.INVISIBLE);
                    llAdsLayout.setVisibility(View.VISIBLE);
                } else {
                    // Covers position 0, and any position not handled above, with the first tips
                    // text.
                    viewPager.requestLayout();
                    llDetails.setVisibility(View.VISIBLE);
                    firstDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_select));
                    secondDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                    thirdDotImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_dot_unselect));
                    headerTextView.setText(getResources().getString(R.string.discription_1_main));
                    subtitleTextView.setText(getResources().getString(R.string.discription_1));
                    btnNextImageView.setText(getResources().getString(R.string.str_tipsnext));
                    lottieSwipe.setVisibility(View.VISIBLE);
                    llAdsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {

        firstDotImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dot clicks only reach pages 0 to 2; in four-page mode the third dot lands on the
                // full-screen ad page, and page 3 is reached by swiping or the button.
                viewPager.setCurrentItem(0);
            }
        });

        secondDotImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        thirdDotImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });

        btnNextImageView.setOnClickListener(view -> {
            // Advances until the last index, then leaves. With four pages, pressing on page 2
            // moves to 3, and on page 3 the check 3 < 3 fails and openMainActivity runs. With
            // three pages this happens on page 2.
            if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                openMainActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only callbacks posted on adHandler are removed; the Handler in bindView is a separate
        // instance.
        adHandler.removeCallbacksAndMessages(null);

    }

    private void handleAdVisibility(int position) {
        // For position 0 and position 3, onPageSelected later sets llAdsLayout again, so only the
        // GONE result for positions 1 and 2 lasts when no branch overrides it.
        if (position == 0 || position == 3) {
            llAdsLayout.setVisibility(View.VISIBLE);
        } else {
            llAdsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and those below it in the task that share its affinity, instead of
        // going back one screen.
        finishAffinity();
    }

    public class TipsPagerAdapter extends PagerAdapter {

        Activity activity;
        /**
         * Kept as a field and reassigned per call, so a position that no branch matches inflates
         * whichever layout was chosen last.
         */
        int resId = 0;

        public TipsPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Three-page mode: positions 0 to 2 map to tips_layout_1 to tips_layout_3, matching
            // getCount returning 3.
            if (Constant.isadsfailfull) {
                if (position == 0) {
                    resId = R.layout.tips_layout_1;
                } else if (position == 1) {
                    resId = R.layout.tips_layout_2;
                } else if (position == 2) {
                    resId = R.layout.tips_layout_3;
                }
            } else {
                if (position == 0) {
                    resId = R.layout.tips_layout_1;
                } else if (position == 1) {
                    resId = R.layout.tips_layout_2;
                } else if (position == 2) {
                    // The full-screen native layout replaces page 2 only when the same ad-model
                    // test that makes getCount return 4 holds.
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativePriority() != 0 && !MasterCommanAdClass.getMainAdModel().getShowNative().equals("0")) {
                        if (MasterCommanAdClass.getMainAdModel().getShow_fullscreen_native() == 1) {
                            resId = R.layout.tips_layout_4;
                        } else {
                            resId = R.layout.tips_layout_3;
                        }
                    } else {
                        resId = R.layout.tips_layout_3;
                    }
                } else if (position == 3) {
                    // In four-page mode the ordinary last tips layout moves to position 3.
                    resId = R.layout.tips_layout_3;
                }
            }
            // Inflated with attachToRoot false and then added by hand, because a PagerAdapter must
            // add its own page view to the container.
            ViewGroup inflatedView = (ViewGroup) inflater.inflate(resId, container, false);
            container.addView(inflatedView);

            // The full-screen native ad page hosts its own ad container
            if (resId == R.layout.tips_layout_4) {
                // findViewById searches the whole activity, so adsLayout1 and shimmerLayout1 in
                // the new page are found only because addView above has already run.
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
                    // The swipe hint is shown here because llDetails is hidden on this page.
                    lottieSwipe.setVisibility(View.VISIBLE);
                    MasterCommanAdClass.showPreloadNativeSequnceAd(TipsMainActivity.this, AdSize.FULL.name(), findViewById(R.id.adsLayout1), findViewById(R.id.shimmerLayout1), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
                } else {
                    MasterCommanAdClass.showNativeNormalSequnceAd(TipsMainActivity.this, AdSize.FULL.name(), findViewById(R.id.adsLayout1), findViewById(R.id.shimmerLayout1), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
                }
            }
            return inflatedView;
        }

        /**
         * Undoes instantiateItem by removing the page view, which is also the key object returned
         * for the page.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 4 only when the flag is off, a model exists, getNativePriority() is nonzero,
            // getShowNative() is not "0" and getShow_fullscreen_native() is 1. Every other case
            // gives 3.
            if (Constant.isadsfailfull) {
                return 3;
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getNativePriority() != 0 && !MasterCommanAdClass.getMainAdModel().getShowNative().equals("0")) {
                    if (MasterCommanAdClass.getMainAdModel().getShow_fullscreen_native() == 1) {
                        return 4;
                    } else {
                        return 3;
                    }
                } else {
                    return 3;
                }
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Works because instantiateItem returns the inflated view itself as the page key.
            return view == object;
        }
    }

    public void openMainActivity() {

        // With the permission-screen-first flag, permission and overlay checks come first;
        // otherwise the default-dialer check comes first. Every route sets KEY_WIDGET_DATA to Pos
        // and FINISH_MY_ACTIVITY to true, and passes the intent to loadInterstitialSequnceAd.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 1) {
            // Both Constant.checkPermission and the draw-over-other-apps permission must hold; if
            // either fails, the user goes to Permission_Activity.
            boolean canDraw = Settings.canDrawOverlays(this);
            if (Constant.checkPermission(TipsMainActivity.this) && canDraw) {
                if (!isAlreadyDefaultDialer(TipsMainActivity.this)) {
                    Intent intent = new Intent(TipsMainActivity.this, Set_Default_Activity.class);
                    intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                    intent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
                    MasterCommanAdClass.loadInterstitialSequnceAd(TipsMainActivity.this, intent);
                } else {
                    Intent intent = new Intent(TipsMainActivity.this, MainActivity.class);
                    intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                    intent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
                    MasterCommanAdClass.loadInterstitialSequnceAd(TipsMainActivity.this, intent);
                }
            } else {
                Intent intent = new Intent(TipsMainActivity.this, Permission_Activity.class);
                intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                intent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
                MasterCommanAdClass.loadInterstitialSequnceAd(TipsMainActivity.this, intent);
            }
        } else {
            boolean canDraw = Settings.canDrawOverlays(this);

            // Without the flag, a user who is not the default dialer goes to Set_Default_Activity
            // even when permissions are missing; permissions are checked only after that.
            if (!isAlreadyDefaultDialer(TipsMainActivity.this)) {
                Intent intent = new Intent(TipsMainActivity.this, Set_Default_Activity.class);
                intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                intent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
                MasterCommanAdClass.loadInterstitialSequnceAd(TipsMainActivity.this, intent);
            } else if (!(Constant.checkPermission(TipsMainActivity.this)) || !canDraw) {
                Intent intent = new Intent(TipsMainActivity.this, Permission_Activity.class);
                intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                intent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
                MasterCommanAdClass.loadInterstitialSequnceAd(TipsMainActivity.this, intent);
            } else {
                Intent i = new Intent(TipsMainActivity.this, MainActivity.class);
                i.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                i.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
                MasterCommanAdClass.loadInterstitialSequnceAd(TipsMainActivity.this, i);
            }
        }
    }

    public static boolean isAlreadyDefaultDialer(Activity activity) {
        TelecomManager manager = (TelecomManager) activity.getSystemService(TELECOM_SERVICE);
        // Compares this app's package with the system's default dialer package. If the system
        // reports no default dialer, equals returns false, so the user is sent to set it.
        return activity.getPackageName().equals(manager.getDefaultDialerPackage());
    }
}
