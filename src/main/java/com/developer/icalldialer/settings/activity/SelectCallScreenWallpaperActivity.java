/*
 * Lets the user pick a call-screen wallpaper from a video tab or a photo tab, both hosted in one
 * frame, with a native ad below and a gallery path gated by storage or media permissions. onCreate
 * builds the views and starts on the video fragment, registers this screen's permission lists, and
 * then picks the preloaded or the normal native ad. A tab click must pass a short click throttle
 * and is compared by fragment class with what the frame holds. Only when the class changes are the
 * fragment details sent to the tab-menu ad helper and the tab tints swapped. The static instance
 * field lets the static permission and gallery methods act on the most recently created screen.
 */
package com.developer.icalldialer.settings.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.AndroidPermissionManage;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.fragment.PhotoFragment;
import com.developer.icalldialer.settings.fragment.VideoFragment;

public class SelectCallScreenWallpaperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the newest instance; the static openNextAction and giveMultiplePermission
     * read it, so they need onCreate to have run first.
     */
    public static SelectCallScreenWallpaperActivity selectCallScreenWallpaperActivity;
    /**
     * Handed to AndroidPermissionManage as its 33 list by permissontask; the legacy storage pair
     * below is handed over as the other list.
     */
    public static String[] storgePermissionsFor33wall = {
            Manifest.permission.READ_MEDIA_IMAGES};
    public static String[] storgePermissionswall = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Matched in onRequestPermissionsResult to tell this screen's permission request apart from
     * others.
     */
    public static int REQUEST_CODEwall = 101;
    /**
     * Static, so the 500 ms throttle in isClickAllowed is shared by every instance of this screen.
     */
    private static long lastClickTime = 0;
    protected ImageView ivBack;
    public Fragment fragment;
    /**
     * 1 when a call-screen wallpaper path is stored, else 0; set in initView.
     */
    public int wallpaperPos;
    /**
     * Written by replaceFragment just before each tab click reads it; true means the tapped tab's
     * fragment class differs from the one in the frame.
     */
    public boolean fragmentLoad = true;
    public VideoFragment videoFragment;
    private TextView tvVideoWallpaper, tvPhotoWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_callscreen_wallpaper);
        selectCallScreenWallpaperActivity = this;

        initView();
        permissontask();

        // A null ad model falls through to the normal native ad; only a preload flag of exactly 1
        // uses the preloaded one.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(SelectCallScreenWallpaperActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(SelectCallScreenWallpaperActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout),  MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvVideoWallpaper = findViewById(R.id.tv_video_wallpaper);
        tvPhotoWallpaper = findViewById(R.id.tv_photo_wallpaper);

        String callScreenWallpaperPath = Constant.readString(SelectCallScreenWallpaperActivity.this, Constant.KEY_WALLPAPER_PATH, "");
        // A stored non-empty path gives 1, and a missing or empty one gives 0.
        if (callScreenWallpaperPath != null && !callScreenWallpaperPath.equals("")) {
            wallpaperPos = 1;
        } else {
            wallpaperPos = 0;
        }
        // The video tab is the starting tab, so its fragment is added directly; the video tab
        // drops its tint override while the photo tab gets a fully transparent tint.
        videoFragment = new VideoFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frame_fragments, videoFragment).commit();
        tvVideoWallpaper.setBackgroundTintList(null);
        tvPhotoWallpaper.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00000000")));

        SelectCallButtonActivity.isselect = 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_video_wallpaper:
                // A rejected click returns before replaceFragment, so fragmentLoad keeps its
                // previous value.
                if (!isClickAllowed()) {
                    return;
                }
                // Only the new VideoFragment's class is compared here; this call does not place
                // the fragment in the frame.
                replaceFragment(new VideoFragment());
                // When a VideoFragment is already shown, fragmentLoad is false and neither the ad
                // helper nor the tints are touched.
                if (fragmentLoad) {
                    Intent intent = new Intent();
                    // The intent carries the replace flag, tag, fragment class name and frame id
                    // for loadTabMenuFullscreenAd; no target activity is set on it.
                    intent.putExtra(MasterCommanAdClass.FRAGMENT_REPLACE, true);
                    intent.putExtra(MasterCommanAdClass.FRAGMENT_TAG, "Videodata");
                    intent.putExtra(MasterCommanAdClass.FRAGMENT_NAME, VideoFragment.class.getName());
                    intent.putExtra(MasterCommanAdClass.FRAME_ID, R.id.frame_fragments);
                    MasterCommanAdClass.loadTabMenuFullscreenAd(SelectCallScreenWallpaperActivity.this, intent);
                    tvVideoWallpaper.setBackgroundTintList(null);
                    tvPhotoWallpaper.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00000000")));
                }
                break;
            case R.id.tv_photo_wallpaper:
                if (!isClickAllowed()) {
                    return;
                }
                replaceFragment(new PhotoFragment());
                if (fragmentLoad) {
                    Intent intent = new Intent();
                    intent.putExtra(MasterCommanAdClass.FRAGMENT_REPLACE, true);
                    intent.putExtra(MasterCommanAdClass.FRAGMENT_TAG, "Photodata");
                    intent.putExtra(MasterCommanAdClass.FRAGMENT_NAME, PhotoFragment.class.getName());
                    intent.putExtra(MasterCommanAdClass.FRAME_ID, R.id.frame_fragments);
                    MasterCommanAdClass.loadTabMenuFullscreenAd(SelectCallScreenWallpaperActivity.this, intent);
                    tvPhotoWallpaper.setBackgroundTintList(null);
                    tvVideoWallpaper.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00000000")));
                }
                break;
        }
    }

    /**
     * Sets fragmentLoad by comparing classes with whatever sits in frame_fragments: an empty frame
     * or a different class gives true, and the same class gives false. Example: with VideoFragment
     * shown, a PhotoFragment argument gives true and a VideoFragment argument gives false.
     */
    public void replaceFragment(Fragment fargment) {
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.frame_fragments);
        if (visibleFragment != null) {
            if (visibleFragment.getClass().equals(fargment.getClass())) {
                fragmentLoad = false;
            } else {
                fragmentLoad = true;
            }
        } else {
            fragmentLoad = true;
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends on showBackButtonFullscreenAd.
        BackButtonGeneralClass.showBackButtonFullscreenAd(SelectCallScreenWallpaperActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only when app-open ads on settings are off in the ad model is the shared flag cleared,
        // and that happens 100 ms after resume on the main thread rather than inside onResume
        // itself.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false;
                }
            }, 100);
        }
    }

    /**
     * Opens GalleryActivity with THEME as the file-name/theme extra through the interstitial ad
     * helper, using the static instance as the context.
     */
    public static void openNextAction() {
        Intent intent = new Intent(selectCallScreenWallpaperActivity, GalleryActivity.class);
        intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD_THEME, "THEME");
        MasterCommanAdClass.loadInterstitialSequnceAd(selectCallScreenWallpaperActivity, intent);
    }

    /**
     * Requests exactly the permissions that isPermissionsGranted reports for the current instance,
     * under REQUEST_CODEwall, so onRequestPermissionsResult handles the answer.
     */
    public static void giveMultiplePermission() {
        ActivityCompat.requestPermissions(
                selectCallScreenWallpaperActivity,
                AndroidPermissionManage.isPermissionsGranted(selectCallScreenWallpaperActivity),
                REQUEST_CODEwall
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read. The state is queried again, and the gallery opens only when
        // nothing is missing; after a plain denial the user stays here, after a permanent one the
        // denied-permission dialog shows.
        if (requestCode == REQUEST_CODEwall) {
            String[] blocked_permission = AndroidPermissionManage.isPermissionsGranted(getApplicationContext());
            if (blocked_permission.length == 0) {
                openNextAction();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, blocked_permission[0])) {
                AndroidPermissionManage.showDeniedPermissionDialog(this);
            }
        }
    }

    /**
     * Registers this screen's two permission lists with AndroidPermissionManage; onCreate calls it
     * before any check, so isPermissionsGranted works on these lists.
     */
    public static void permissontask() {
        AndroidPermissionManage.setStorgePermissions(storgePermissionswall);
        AndroidPermissionManage.setStorgePermissionsFor33(storgePermissionsFor33wall);
    }

    /**
     * Allows a click only when at least 500 ms have passed since the last allowed one, and a
     * rejected click does not move the timestamp. Example: after a click allowed at 1000 ms, a tap
     * at 1300 gives 300 and is dropped, while one at 1500 gives 500, passes and stores 1500.
     */
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            // Click too frequent, ignore
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }
}
