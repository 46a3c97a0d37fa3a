/*
 * Previews an incoming call screen, made of a wallpaper (a looping video or a still image) and one
 * of four answer/decline button layouts, and saves both as the theme. onCreate shows a native ad,
 * initView looks up the views, and bindData decides where each value comes from. When the intent
 * carries a wallpaper path, the wallpaper comes from the intent and the button style from saved
 * settings. Otherwise the style comes from the intent and the wallpaper from settings.
 * setCallscreenWallpaper and setCallButtonStyle then draw the preview, and the set-theme button
 * writes the four values and closes the selection screens.
 */
package com.developer.icalldialer.settings.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.custom_view.ScalableType;
import com.developer.icalldialer.custom_view.ScalableVideoView;
import com.developer.icalldialer.others.Constant;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class showing call button style and wallpaper preview
 * You can select wallpaper and background
 */
public class ShowCallscreenPreviewActivity extends BaseActivity {
    private ScalableVideoView scalableVideoView;
    private ImageView ivWallpaper;
    /**
     * Either a file path or an asset file name, depending on wallpaperType; set theme saves it
     * unchanged.
     */
    private String wallpaperPath;
    private String wallpaperType;
    /**
     * Compared with the saved file name to tell whether this preview is already the applied theme.
     */
    private String wallpapername;
    private LinearLayout lyStyle1;
    private LinearLayout lyStyle2;
    private LinearLayout lyStyle3;
    private LinearLayout lyStyle4;
    /**
     * Style index from 1 to 4, which stays 1 until bindData sets it. Any value other than 2, 3 or
     * 4 shows style 1.
     */
    private int selectedStyle = 1;
    private ImageView ivStyle3Accept;
    private ImageView ivStyle3Decline;
    private ImageView ivStyle4Accept;
    private ImageView ivStyle4Decline;
    protected ImageView ivStyle2CallDecline;
    protected ImageView ivStyle2CallAccept;
    protected ImageView ivStyle3Call;
    protected ImageView ivStyle4CallDecline;
    protected ImageView ivStyle4CallAccept;
    protected  TextView tv_set_theme;
    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_callscreen_preview);
        // The same rule applies here: preloaded ads only when a model exists with its preload flag
        // at 1, and the normal sequence ad otherwise.
        if (MasterCommanAdClass.getMainAdModel()!=null &&MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1)
        {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.MEDIUM.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout),false, MasterCommanAdClass.getAdBgColorOther(this.getApplicationContext()),false);
        }else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.MEDIUM.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(this.getApplicationContext()),false);
        }
        // Views must be looked up before bindData, because bindData sets the wallpaper, the style
        // layouts and the label through them.
        initView();
        bindData();
    }

    /**
     * Initialises views
     */
    private void initView()
    {
        scalableVideoView = (ScalableVideoView)findViewById(R.id.videoView);
        ivWallpaper = (ImageView)findViewById(R.id.iv_wallpaper);
        lyStyle1 = (LinearLayout)findViewById(R.id.ly_style1);
        tv_set_theme = (TextView)findViewById(R.id.tv_set_theme);
        lyStyle2 = (LinearLayout)findViewById(R.id.ly_style2);
        ivStyle2CallDecline = (ImageView)findViewById(R.id.iv_style2_call_decline);
        ivStyle2CallAccept = (ImageView)findViewById(R.id.iv_style2_call_accept);
        lyStyle3 = (LinearLayout)findViewById(R.id.ly_style3);
        ivStyle3Decline = (ImageView)findViewById(R.id.iv_style3_decline);
        ivStyle3Call = (ImageView)findViewById(R.id.iv_style3_call);
        ivStyle3Accept = (ImageView)findViewById(R.id.iv_style3_accept);
        lyStyle4 = (LinearLayout)findViewById(R.id.ly_style4);
        ivStyle4Decline = (ImageView)findViewById(R.id.iv_style4_decline);
        ivStyle4CallDecline = (ImageView)findViewById(R.id.iv_style4_call_decline);
        ivStyle4Accept = (ImageView)findViewById(R.id.iv_style4_accept);
        ivStyle4CallAccept = (ImageView)findViewById(R.id.iv_style4_call_accept);
    }

    /**
     * Binding views data and set click listeners
     */

    private void bindData() {
        if (getIntent() != null) {
            // A wallpaper path in the intent means a new wallpaper is being previewed, so the
            // button style already saved is kept.
            if (getIntent().getStringExtra(Constant.KEY_WALLPAPER_PATH) != null) {
                selectedStyle = Constant.readInteger(this, Constant.KEY_BUTTON_STYLE, 1);
                wallpaperPath = getIntent().getStringExtra(Constant.KEY_WALLPAPER_PATH);
                wallpaperType = getIntent().getStringExtra(Constant.KEY_WALLPAPER_TYPE);
                wallpapername = getIntent().getStringExtra(Constant.KEY_WALLPAPER_FILE_NAME);
                //Showing call screen on wallpaper
                setCallscreenWallpaper();
            } else {
                // Otherwise a button style is being previewed over the saved wallpaper. With
                // nothing saved, the path and type are empty and the name is "default".
                selectedStyle = getIntent().getIntExtra(Constant.KEY_BUTTON_STYLE, 1);
                wallpaperPath = Constant.readString(this, Constant.KEY_WALLPAPER_PATH, "");
                wallpaperType = Constant.readString(this, Constant.KEY_WALLPAPER_TYPE, "");
                wallpapername = Constant.readString(this, Constant.KEY_WALLPAPER_FILE_NAME, "default");
                //Showing call screen on wallpaper
                setCallscreenWallpaper();
            }
        }
        // Runs whether or not an intent is present, so one style layout is always shown.
        setCallButtonStyle();
        // The label says applied only when the saved file name, "default" if unset, and the saved
        // button style equal these; a null name always shows set theme.
        if(Constant.readString(ShowCallscreenPreviewActivity.this,Constant.KEY_WALLPAPER_FILE_NAME,"default").equals(wallpapername)
                && Constant.readInteger(this, Constant.KEY_BUTTON_STYLE, 1) == selectedStyle)
        {
            tv_set_theme.setText(getResources().getString(R.string.applied));
        }
        else
        {
            tv_set_theme.setText(getResources().getString(R.string.set_theme));
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_set_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The wallpaper file name and the button style are compared, as for the label.
                if(Constant.readString(ShowCallscreenPreviewActivity.this,Constant.KEY_WALLPAPER_FILE_NAME,"default").equals(wallpapername)
                        && Constant.readInteger(ShowCallscreenPreviewActivity.this, Constant.KEY_BUTTON_STYLE, 1) == selectedStyle)
                {
                    Toast.makeText(ShowCallscreenPreviewActivity.this, getResources().getString(R.string.themeallreadyapplied), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Saves the style, path, type and name together; the applied check in bindData
                    // and in this listener compares the name and the style.
                    Constant.writeInteger(ShowCallscreenPreviewActivity.this, Constant.KEY_BUTTON_STYLE, selectedStyle);
                    Constant.writeString(ShowCallscreenPreviewActivity.this, Constant.KEY_WALLPAPER_PATH, wallpaperPath);
                    Constant.writeString(ShowCallscreenPreviewActivity.this, Constant.KEY_WALLPAPER_TYPE, wallpaperType);
                    Constant.writeString(ShowCallscreenPreviewActivity.this, Constant.KEY_WALLPAPER_FILE_NAME, wallpapername);
                    //Closing the selection screens
                    if (SelectCallScreenWallpaperActivity.selectCallScreenWallpaperActivity != null) {
                        SelectCallScreenWallpaperActivity.selectCallScreenWallpaperActivity.finish();
                    }
                    if (GalleryActivity.galleryActivity != null) {
                        GalleryActivity.galleryActivity.finish();
                    }
                    // The interstitial helper gets an intent with ON_BACK set to true; this
                    // activity does not call finish itself.
                    Intent intent = new Intent();
                    intent.putExtra(MasterCommanAdClass.ON_BACK,true);
                    MasterCommanAdClass.loadInterstitialSequnceAd(ShowCallscreenPreviewActivity.this,intent);
                    // The toast depends on a static flag in SelectCallButtonActivity: 0 gives the
                    // call button message, and any other value gives the theme message.
                    if( SelectCallButtonActivity.isselect==0){
                        Toast.makeText(ShowCallscreenPreviewActivity.this, getResources().getString(R.string.str_callbuttonset), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ShowCallscreenPreviewActivity.this, getResources().getString(R.string.str_themeset), Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
    }

    /**
     * Setting call button style
     */
    private void setCallButtonStyle()
    {
        // Styles 3 and 4 start the frame animations set as the backgrounds of their accept and
        // decline views. Those backgrounds must be AnimationDrawable, or the cast throws
        // ClassCastException.
        if (selectedStyle==4)
        {
            unselectAllStyle(lyStyle4);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivStyle4Decline.getBackground();
            AnimationDrawable animationDrawable2 = (AnimationDrawable) ivStyle4Accept.getBackground();
            animationDrawable.start();
            animationDrawable2.start();
        }
        else if (selectedStyle==3)
        {
            unselectAllStyle( lyStyle3);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivStyle3Decline.getBackground();
            AnimationDrawable animationDrawable2 = (AnimationDrawable) ivStyle3Accept.getBackground();
            animationDrawable.start();
            animationDrawable2.start();
        }
        else if (selectedStyle==2)
        {
            unselectAllStyle(lyStyle2);
            // Style 2 bounces both call buttons, each pass lasting 1000 ms, repeated 500 times.
            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(500)
                    .playOn(ivStyle2CallAccept);
            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(500)
                    .playOn(ivStyle2CallDecline);
        }
        else
        {
            // Example: style 1, or any other value such as 0 or 7, shows layout 1 with no
            // animation.
            unselectAllStyle(lyStyle1);
        }
    }

    /**
     * Setting call screen wallpaper (live video, bundled asset or image path)
     */
    private void setCallscreenWallpaper() {
        // String.matches treats the constant as a regular expression that must match the whole
        // type string, not just a part of it.
        if (wallpaperType.matches(Constant.LIVE_WALLPAPER)) {
            scalableVideoView.setVisibility(View.VISIBLE);
            ivWallpaper.setVisibility(View.GONE);
            try {
                scalableVideoView.setDataSource(wallpaperPath);
                // Playback starts only once the player is prepared; the listener loops the video
                // and center-crops it to fill the view.
                scalableVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                        scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
                    }
                });
            } catch (IOException e) {
                // If the data source cannot be set, the still image view takes over and shows the
                // preview background image.
                e.printStackTrace();
                scalableVideoView.setVisibility(View.GONE);
                ivWallpaper.setVisibility(View.VISIBLE);
                ivWallpaper.setImageResource(R.drawable.ic_preview_bg);
            }
        } else {
            scalableVideoView.setVisibility(View.GONE);
            ivWallpaper.setVisibility(View.VISIBLE);
            if (wallpaperType.matches(Constant.WALLPAPER)) {
                // A path containing "default" names a bundled asset, so "default_2" opens
                // "wallpaper/default_2" from assets. try-with-resources closes the stream after
                // the drawable has been created.
                if (wallpaperPath.contains("default")) {
                    try (InputStream inputStream = getAssets().open("wallpaper/" + wallpaperPath)) {
                        Glide.with(this).load(Drawable.createFromStream(inputStream, null)).placeholder(R.drawable.ic_preview_bg).into(ivWallpaper);
                    } catch (IOException e) {
                        // If the asset cannot be opened, Glide is not called, so the image view
                        // keeps whatever it showed before.
                        e.printStackTrace();
                    }
                } else {
                    // Other paths, and any type that is neither the live nor the still wallpaper
                    // type, go straight to Glide, with the preview background shown while loading.
                    Glide.with(this).load(wallpaperPath).placeholder(R.drawable.ic_preview_bg).into(ivWallpaper);
                }
            } else {
                Glide.with(this).load(wallpaperPath).placeholder(R.drawable.ic_preview_bg).into(ivWallpaper);
            }

        }
    }

    /**
     * Hides all call button styles and shows the given one
     */

    private void unselectAllStyle(LinearLayout lyStyle) {
        // All four layouts are hidden first and the chosen one is shown last. The chosen layout is
        // one of the four, so reversing the order would leave it hidden.
        lyStyle1.setVisibility(View.GONE);
        lyStyle2.setVisibility(View.GONE);
        lyStyle3.setVisibility(View.GONE);
        lyStyle4.setVisibility(View.GONE);
        lyStyle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this screen depends on the ad helper.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
