/*
 * Shows a preview of a chosen keypad wallpaper under the saved keypad button style, and lets the
 * user toggle blur and apply the wallpaper. onCreate starts a native ad, then initView looks up
 * the views, and bindData reads the saved style, the blur flag, and the wallpaper path and name
 * from the launching intent. bindData also sets blurvalue by comparing the stored wallpaper name
 * with this one. onClick uses blurvalue to compute blurvalueset whenever blur is toggled. Applying
 * writes the path, blur flag and name through Constant, finishes the picker and gallery screens
 * when their static references are set, and hands an intent carrying the on-back flag to the
 * interstitial helper.
 */
package com.developer.icalldialer.settings.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.others.KeypadButtonUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

public class ShowWallpaperPreviewActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;
    private ImageView ivKeypadWallpaper, ivBlurSwitch, ivCall;
    protected TextView tvSetKeypadStyle;
    private boolean isBlur;
    protected ImageView ly0, ly1, ly2, ly3, ly4, ly5, ly6, ly7, ly8, ly9, lyHash, lyStar;
    /**
     * initView fills the array slots by index to match lyButtonId. The same index also selects the
     * drawable from each style array in bindData, so the three orders must stay aligned.
     */
    protected ImageView[] lyButton = {ly1, ly2, ly3, ly4, ly5, ly6, ly7, ly8, ly9, lyStar, ly0, lyHash};
    /**
     * The twelve ids are in keypad order: 1 to 9, star, 0, hash.
     */
    protected int[] lyButtonId = {R.id.ly_1, R.id.ly_2, R.id.ly_3, R.id.ly_4, R.id.ly_5, R.id.ly_6, R.id.ly_7, R.id.ly_8, R.id.ly_9, R.id.ly_star, R.id.ly_0, R.id.ly_hash};
    /**
     * Indexes both buttonStyleList and KeypadButtonUtils.button_call_style. Style 0 is the only
     * style that gets a color tint.
     */
    protected int selectedButtonStyle;
    protected ArrayList<int[]> buttonStyleList;
    protected LinearLayout lyEnableBlur,lyBlurWallpaper;
    /**
     * Holds the color string passed to Color.parseColor. It is set only when style 0 is selected.
     */
    public String selectedColor = "";
    /**
     * Both come from the launching intent. wallpapername is compared with the stored name to tell
     * whether this wallpaper is the one already applied.
     */
    private String wallpaperPath,wallpapername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wallpaper_preview);

        // The preload path is used only when the ad model exists and its preload flag is 1.
        // Otherwise, including when the model is null, a normal native ad goes into the same
        // container and shimmer.
        if (MasterCommanAdClass.getMainAdModel()!=null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds()==1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(ShowWallpaperPreviewActivity.this, AdSize.SMALL.name(), findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(ShowWallpaperPreviewActivity.this, AdSize.SMALL.name(), findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }

        // initView must run first, because bindData uses every view it finds.
        initView();
        bindData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        lyEnableBlur = findViewById(R.id.ly_enable_blur);
        lyBlurWallpaper = findViewById(R.id.ly_blur_wallpaper);
        ivBlurSwitch = findViewById(R.id.iv_blur_switch);
        ivKeypadWallpaper = findViewById(R.id.iv_keypad_wallpaper);
        tvSetKeypadStyle = findViewById(R.id.tv_set_keypad_style);
        for (int i = 0; i < lyButton.length; i++) {
            lyButton[i] = findViewById(lyButtonId[i]);
        }
        ivCall = findViewById(R.id.iv_call);
    }


    private void bindData() {
        lyEnableBlur.setVisibility(View.VISIBLE);

        // The style index defaults to 0 and blur defaults to off when nothing has been saved.
        selectedButtonStyle = Constant.readInteger(ShowWallpaperPreviewActivity.this, Constant.KEYPAD_BUTTON_STYLE, 0);
        isBlur = Constant.readBoolean(ShowWallpaperPreviewActivity.this, Constant.KEY_BLUR_ENABLE, false);

        // The name is read only when a path extra exists. Without one, both stay null, no image
        // loads, and the stored-name comparison below is false, so the set-wallpaper label shows.
        if(getIntent().getStringExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH) != null) {
            wallpaperPath = getIntent().getStringExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH);
            wallpapername = getIntent().getStringExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD);
        }

        // The equals and length checks both reject only the empty string.
        if (wallpaperPath != null && !wallpaperPath.equals("") && wallpaperPath.length()>0) {
            if(isBlur) {
                // The file is decoded right away. Scaling and blurring are posted to the image
                // view, so they run later on the UI thread.
                final Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
                ivKeypadWallpaper.post(new Runnable() {
                    @Override
                    public void run() {
                        // Halves each side before blurring, with integer division. For example, a
                        // 1080x2341 image becomes 540x1170.
                        Bitmap compressedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, true);
                        Blurry.with(ShowWallpaperPreviewActivity.this).from(compressedBitmap).into(ivKeypadWallpaper);
                    }
                });
                ivBlurSwitch.setImageResource(R.drawable.ic_switch_on);
            }else {
                Glide.with(this).load(wallpaperPath).into(ivKeypadWallpaper);
                ivBlurSwitch.setImageDrawable(Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
            }

        }
        // The stored name defaults to "default" when nothing is saved, so any other name falls
        // into the else branch.
        if (Constant.readString(ShowWallpaperPreviewActivity.this, Constant.KEY_WALLPAPER_FILE_NAME_ADD, "default").equals(wallpapername)) {
            if (isBlur) {
                // The stored blur flag is taken as the applied state, so the value records how
                // this already-applied wallpaper was saved.
                blurvalue =1;
            }else {
                blurvalue =2;
            }
            tvSetKeypadStyle.setText(getResources().getString(R.string.applied));
        }else {
            blurvalue =0;
            tvSetKeypadStyle.setText(getResources().getString(R.string.setwallpaper));
        }
        // Each entry holds the twelve drawable ids of one style, in lyButton order.
        buttonStyleList = new ArrayList<>(KeypadButtonUtils.keypadButtonStyleList());
        // A saved style index outside either array throws here.
        ivCall.setImageDrawable(getResources().getDrawable(KeypadButtonUtils.button_call_style[selectedButtonStyle]));

        for (int i = 0; i < lyButton.length; i++) {
            lyButton[i].setImageDrawable(getResources().getDrawable(buttonStyleList.get(selectedButtonStyle)[i]));
            if (selectedButtonStyle == 0) {
                // The key is suffixed with the style index, so style 0 reads KEYPAD_BUTTON_COLOR +
                // "_0". The same value is read on every loop pass.
                selectedColor = Constant.readString(ShowWallpaperPreviewActivity.this, Constant.KEYPAD_BUTTON_COLOR + "_" + selectedButtonStyle, KeypadButtonUtils.defaultButtonColor);
                // A null or empty stored value falls back to the default color, because parseColor
                // cannot take it.
                if (selectedColor == null || selectedColor.isEmpty()) {
                    selectedColor = KeypadButtonUtils.defaultButtonColor;
                }
                lyButton[i].setImageTintList(ColorStateList.valueOf(Color.parseColor(selectedColor)));
            } else {
                // Other styles keep their drawable colors, so the tint is cleared.
                lyButton[i].setImageTintList(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                // Goes through onBackPressed, so the back icon triggers the same fullscreen ad as
                // the system back key.
                onBackPressed();
                break;
            // Toggling flips isBlur and redraws. Turning blur off reloads the original file with
            // Glide; turning it on repeats the halve-and-blur step from bindData.
            case R.id.ly_blur_wallpaper:
                if (isBlur) {
                    Glide.with(this).load(wallpaperPath).into(ivKeypadWallpaper);
                    isBlur = false;
                    // Turning blur off or on changes only the preview until the set button is
                    // tapped.
                    ivBlurSwitch.setImageDrawable(Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
                } else {
                    final Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
                    ivKeypadWallpaper.post(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap compressedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, true);
                            Blurry.with(ShowWallpaperPreviewActivity.this).from(compressedBitmap).into(ivKeypadWallpaper);
                        }
                    });
                    isBlur = true;
                    ivBlurSwitch.setImageResource(R.drawable.ic_switch_on);
                }
                // blurvalueset becomes 0 when the new choice matches the applied state and 1 when
                // it differs. For example, applied blurred (1) and then toggled off gives 1 and
                // the set label. When blurvalue is 0, nothing here changes, since a different
                // wallpaper is saved without this check.
                if (blurvalue == 1) {
                    if (isBlur) {
                        blurvalueset = 0;
                        tvSetKeypadStyle.setText(getResources().getString(R.string.applied));
                    }else {
                        blurvalueset = 1;
                        tvSetKeypadStyle.setText(getResources().getString(R.string.setwallpaper));
                    }
                }else if (blurvalue == 2) {
                    if (isBlur) {
                        blurvalueset = 1;
                        tvSetKeypadStyle.setText(getResources().getString(R.string.setwallpaper));
                    }else {
                        blurvalueset = 0;
                        tvSetKeypadStyle.setText(getResources().getString(R.string.applied));
                    }
                }
                break;
            case R.id.tv_set_keypad_style:
                // For the already-applied wallpaper, only a changed blur choice (blurvalueset 1)
                // is saved. Because blurvalueset starts at 0, tapping set without toggling only
                // shows the already-applied toast.
                if (Constant.readString(ShowWallpaperPreviewActivity.this, Constant.KEY_WALLPAPER_FILE_NAME_ADD, "default").equals(wallpapername)) {
                    if (blurvalueset==0) {
                        Toast.makeText(this, getResources().getString(R.string.wallpaperallreadyapplied), Toast.LENGTH_SHORT).show();
                    }else if (blurvalueset==1) {
                        // Path, blur flag and name are written together, so the next name
                        // comparison matches the saved path and blur state.
                        Constant.writeString(this, Constant.KEY_KEYPAD_WALLPAPER_PATH, wallpaperPath);
                        Constant.writeBoolean(this, Constant.KEY_BLUR_ENABLE, isBlur);
                        Constant.writeString(this, Constant.KEY_WALLPAPER_FILE_NAME_ADD, wallpapername);
                        // Each picker screen is finished only when its static reference is
                        // non-null.
                        if(SelectKeypadWallpaperActivity.selectKeypadWallpaperActivity != null) {
                            SelectKeypadWallpaperActivity.selectKeypadWallpaperActivity.finish();
                        }
                        if(GalleryActivity.galleryActivity != null) {
                            GalleryActivity.galleryActivity.finish();
                        }
                        // The intent carries ON_BACK set to true into the interstitial helper,
                        // which then handles leaving this screen.
                        intent = new Intent();
                        intent.putExtra(MasterCommanAdClass.ON_BACK, true);
                        MasterCommanAdClass.loadInterstitialSequnceAd(ShowWallpaperPreviewActivity.this, intent);
                        Toast.makeText(this, getResources().getString(R.string.str_wallpaperset), Toast.LENGTH_SHORT).show();

                    }
                }else {
                    // A different wallpaper is saved whatever blurvalueset holds. The steps repeat
                    // the applied branch above.
                    Constant.writeString(this, Constant.KEY_KEYPAD_WALLPAPER_PATH, wallpaperPath);
                    Constant.writeBoolean(this, Constant.KEY_BLUR_ENABLE, isBlur);
                    Constant.writeString(this, Constant.KEY_WALLPAPER_FILE_NAME_ADD, wallpapername);
                    if(SelectKeypadWallpaperActivity.selectKeypadWallpaperActivity != null) {
                        SelectKeypadWallpaperActivity.selectKeypadWallpaperActivity.finish();
                    }

                    if(GalleryActivity.galleryActivity != null) {
                        GalleryActivity.galleryActivity.finish();
                    }
                    intent = new Intent();
                    intent.putExtra(MasterCommanAdClass.ON_BACK, true);
                    MasterCommanAdClass.loadInterstitialSequnceAd(ShowWallpaperPreviewActivity.this, intent);
                    Toast.makeText(this, getResources().getString(R.string.str_wallpaperset), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // blurvalue: 0 = another wallpaper is applied, 1 = this one is applied blurred, 2 = this one is applied unblurred.
    // blurvalueset: 1 when the current blur choice differs from the applied one.
    private int blurvalue=0,blurvalueset=0;

    @Override
    public void onBackPressed() {
        // Both the back icon and the system back key route to the fullscreen ad helper.
        // super.onBackPressed is not called here.
        BackButtonGeneralClass.showBackButtonFullscreenAd(ShowWallpaperPreviewActivity.this);
    }
}
