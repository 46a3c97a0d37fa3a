/*
 * Turns the settings panel of an Activity into a click-driven menu: the constructor looks up every
 * row view by id and registers this object as their shared click listener, and onClick dispatches
 * on the clicked view's id. Most rows build an Intent for a settings screen and pass it to
 * MasterCommanAdClass.loadInterstitialSequnceAd instead of starting it directly. Two rows flip
 * boolean preferences stored through Constant, and showView redraws their switch icons from the
 * same keys and defaults. Screens that need system permission or the default-dialer role first
 * send the user to a system screen, and where the ad model's app-open-on-settings value is 0 they
 * set GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings before leaving.
 */
package com.developer.icalldialer.view_control;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.activity.LanguageActivity;
import com.developer.icalldialer.activity.PrivacyPolicyActivity;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ShareAppUtils;
import com.developer.icalldialer.settings.activity.AddQuickResponseActivity;
import com.developer.icalldialer.settings.activity.BlockListActivity;
import com.developer.icalldialer.settings.activity.CallFlashActivity;
import com.developer.icalldialer.settings.activity.ChangeCallRingtoneActivity;
import com.developer.icalldialer.settings.activity.SelectCallButtonActivity;
import com.developer.icalldialer.settings.activity.SelectCallScreenWallpaperActivity;
import com.developer.icalldialer.settings.activity.SelectKeypadStyleActivity;
import com.developer.icalldialer.settings.activity.SelectKeypadWallpaperActivity;
import com.developer.icalldialer.settings.activity.SetCallAnnouncerActivity;
import com.developer.icalldialer.settings.activity.SetFakeCallActivity;
import com.developer.icalldialer.settings.activity.SetSpeedDialActivity;
import com.developer.icalldialer.widget.WidgetActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * One instance serves as the OnClickListener for all rows, so every row must be registered in
 * initView and handled by id in onClick.
 */
public class SettingsViewControl implements View.OnClickListener {

    protected Activity activity;
    protected LinearLayout lyManageSpeedDial, lyKeypadWallpaper,
            lyCallScreenWallpaper, lyCallBlocker, lyChangeButtonStyle, lyKeypadButton, lyChangeRingtone,
            lyQuickResponse, lyFlashOnCall, lyRateUs, lyShareApp, lyPrivacyPolicy, lyCallAnnouncer, lyLightMode, lyCallBackScreen, lySimPreference, ly_language,lyFakeCall;
    protected ImageView ivCallBackScreen;
    protected ImageView ivLightMode;
    /**
     * Guards the ringtone row against repeated taps; it is cleared on a tap and set back after 500
     * ms.
     */
    public boolean isClickEnabledringtone = true;
    protected LinearLayout ly_widget;
    /**
     * Container of the whole settings panel; only showView uses it, to make the panel visible and
     * raise it above its siblings.
     */
    private LinearLayout lySettings;

    /**
     * The Activity must already have a content view holding all the ids looked up in initView; a
     * missing id gives null and the setOnClickListener calls then throw.
     */
    public SettingsViewControl(Activity activity) {
        this.activity = activity;
        initView();

    }

    /**
     * Looks up 22 views but registers listeners only on the 19 rows; the container and the two
     * switch icons are kept just so they can be updated later.
     */
    private void initView() {
        lySettings = activity.findViewById(R.id.ly_settings);
        lyCallBackScreen = activity.findViewById(R.id.ly_call_back_screen);
        ivCallBackScreen = activity.findViewById(R.id.iv_call_back_screen);
        lySimPreference = activity.findViewById(R.id.ly_sim_preference);
        ly_language = activity.findViewById(R.id.ly_language);
        ly_widget = activity.findViewById(R.id.ly_widget);
        lyLightMode = activity.findViewById(R.id.ly_light_mode);
        ivLightMode = activity.findViewById(R.id.iv_light_mode);
        lyKeypadWallpaper = activity.findViewById(R.id.ly_keypad_wallpaper);
        lyCallScreenWallpaper = activity.findViewById(R.id.ly_call_screen_wallpaper);
        lyChangeButtonStyle = activity.findViewById(R.id.ly_change_button_style);
        lyChangeRingtone = activity.findViewById(R.id.ly_change_ringtone);
        lyKeypadButton = activity.findViewById(R.id.ly_keypad_button);
        lyManageSpeedDial = activity.findViewById(R.id.ly_manage_speed_dial);
        lyQuickResponse = activity.findViewById(R.id.ly_quick_response);
        lyCallBlocker = activity.findViewById(R.id.ly_call_blocker);
        lyFlashOnCall = activity.findViewById(R.id.ly_flash_on_call);
        lyFakeCall = activity.findViewById(R.id.ly_fake_call);
        lyCallAnnouncer = activity.findViewById(R.id.ly_call_announcer);
        lyRateUs = activity.findViewById(R.id.ly_rate_us);
        lyShareApp = activity.findViewById(R.id.ly_share_app);
        lyPrivacyPolicy = activity.findViewById(R.id.ly_privacy_policy);


        lyCallBackScreen.setOnClickListener(this);
        lySimPreference.setOnClickListener(this);
        ly_language.setOnClickListener(this);
        ly_widget.setOnClickListener(this);
        lyLightMode.setOnClickListener(this);
        lyKeypadWallpaper.setOnClickListener(this);
        lyCallScreenWallpaper.setOnClickListener(this);
        lyChangeButtonStyle.setOnClickListener(this);
        lyChangeRingtone.setOnClickListener(this);
        lyKeypadButton.setOnClickListener(this);
        lyManageSpeedDial.setOnClickListener(this);
        lyQuickResponse.setOnClickListener(this);
        lyCallBlocker.setOnClickListener(this);
        lyFlashOnCall.setOnClickListener(this);
        lyFakeCall.setOnClickListener(this);
        lyCallAnnouncer.setOnClickListener(this);
        lyRateUs.setOnClickListener(this);
        lyShareApp.setOnClickListener(this);
        lyPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows not matched here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.ly_keypad_wallpaper:
                // The two wallpaper rows differ only in the value stored under KEY_WALLPAPER_TAG
                // and the activity opened; the value is written before the intent is handed on.
                Constant.writeString(activity, Constant.KEY_WALLPAPER_TAG, Constant.KEYPAD_WALLPAPER);
                Intent intent=new Intent(activity, SelectKeypadWallpaperActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity,intent);
            break;
            case R.id.ly_call_screen_wallpaper:
                Constant.writeString(activity, Constant.KEY_WALLPAPER_TAG, Constant.CALL_SCREEN_WALLPAPER);
                Intent intent1=new Intent(activity, SelectCallScreenWallpaperActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent1);

                break;
            case R.id.ly_keypad_button:
                Intent intentButton = new Intent(activity, SelectKeypadStyleActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intentButton);

                break;

            case R.id.ly_call_back_screen:
                // The preference defaults to true when unset, so the first tap on a fresh install
                // turns it off; showView must use the same default or the icon and the stored
                // value disagree.
                if (Constant.readBoolean(activity, Constant.KEY_CALL_BACK_SCREEN, true)) {
                    Constant.writeBoolean(activity, Constant.KEY_CALL_BACK_SCREEN, false);
                    // The off icon is resolved from a theme attribute so it follows the current
                    // theme, while the on icon is a fixed drawable.
                    ivCallBackScreen.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_switch_off));
                } else {
                    Constant.writeBoolean(activity, Constant.KEY_CALL_BACK_SCREEN, true);
                    ivCallBackScreen.setImageResource(R.drawable.ic_switch_on);
                }
                break;
            case R.id.ly_change_button_style:
                Intent callButtonIntent = new Intent(activity, SelectCallButtonActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, callButtonIntent);
                break;

            case R.id.ly_change_ringtone:
                // Ignore repeated taps until the delayed reset below runs
                if (!isClickEnabledringtone) return;
                isClickEnabledringtone = false;
                // Settings.System.canWrite reports whether the app may change system settings;
                // without it the permission sheet is shown instead of the ringtone screen.
                if (Settings.System.canWrite(activity)) {
                  // When there is no network connection this branch opens nothing and shows no
                  // message.
                  if (AppManageUtils.isNextworkConnected(activity)){
                      Intent intent2=new Intent(activity, ChangeCallRingtoneActivity.class);
                      // Marks this launch as the regular ringtone path; other callers of the same
                      // screen can pass true.
                      intent2.putExtra("isFakeCall",false);
                      MasterCommanAdClass.loadInterstitialSequnceAd(activity,intent2);
                  }
                } else {
                    showPermissionDialogmodify("Modify system setting", "Need permission to change ringtone", Constant.MANAGE_WRITE_SETTINGS);
                }
                // Runs on both branches, so a tap at 0 ms blocks a second tap at 200 ms, and a tap
                // at 600 ms goes through again.
                v.postDelayed(() -> isClickEnabledringtone = true, 500);

                break;

            case R.id.ly_quick_response:
                Intent intentQuickResponse = new Intent(activity, AddQuickResponseActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intentQuickResponse);
                break;

            case R.id.ly_call_blocker:
                // The block list opens only when this app is the default dialer and a network is
                // connected; otherwise the role request is raised with request code 2, which comes
                // back to the Activity's result callback.
                if (isAlreadyDefaultDialer()) {
                    if (AppManageUtils.isNextworkConnected(activity)) {
                        Intent intent2 = new Intent(activity, BlockListActivity.class);
                        MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent2);
                    }
                } else {
                    checkDefaultHandler(2);
                }
                break;

            case R.id.ly_fake_call:
                Intent intent2 = new Intent(activity, SetFakeCallActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent2);
                break;

            case R.id.ly_flash_on_call:
                Intent intent88 = new Intent(activity, CallFlashActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent88);
                break;
            case R.id.ly_call_announcer:
                Intent intent9 = new Intent(activity, SetCallAnnouncerActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent9);
                break;
            case R.id.ly_manage_speed_dial:
                Intent intent10 = new Intent(activity, SetSpeedDialActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent10);
                break;

            case R.id.ly_rate_us:
                // Started directly, without the ad sequence used by most rows.
                BaseActivity.rateApp(activity, activity.getPackageName());
                break;

            case R.id.ly_share_app:
                // The row stays disabled for 1000 ms, so taps during that window are ignored while
                // the share flow starts.
                v.setEnabled(false);
                ShareAppUtils.shareApp(activity);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);
                break;

            case R.id.ly_privacy_policy:
                // Opened directly with startActivity, bypassing the ad sequence.
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                break;


            case R.id.ly_sim_preference:
                // The redirect flag is set only when an ad model exists and its
                // app-open-on-settings value is 0; with a null model the check stops before
                // calling the getter.
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                }
                // Opens the system screen for choosing phone accounts, leaving the app.
                activity.startActivity(new Intent(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS));
                break;

            case R.id.ly_language:
                Intent languageIntent = new Intent(activity, LanguageActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, languageIntent);
                break;
            case R.id.ly_widget:
                Intent intent3 = new Intent(activity, WidgetActivity.class);
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent3);
                break;

            case R.id.ly_light_mode:
                // Clears the recents selection mode before the Activity is recreated.
                RecentsViewControl.isSelectionMode=false;
                // The row shows a light-mode switch, so its icon is on when dark mode is off; the
                // new value is stored before recreate so the rebuilt Activity reads it.
                if (Constant.readBoolean(activity, Constant.IS_DARK_MODE, false)) {
                    Constant.writeBoolean(activity, Constant.IS_DARK_MODE, false);
                    ivLightMode.setImageResource(R.drawable.ic_switch_on);
                    activity.recreate();
                } else {
                    Constant.writeBoolean(activity, Constant.IS_DARK_MODE, true);
                    ivLightMode.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_switch_off));
                    activity.recreate();
                }
                break;


        }
    }


    /**
     * Call when the panel is shown so both switch icons match the stored preferences, which may
     * have changed since the views were created.
     */
    public void showView() {
        lySettings.setVisibility(View.VISIBLE);
        lySettings.bringToFront();
        // Defaults here (false for dark mode, true for the call-back screen) match the ones
        // onClick reads.
        if (Constant.readBoolean(activity, Constant.IS_DARK_MODE, false)) {
            ivLightMode.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_switch_off));
        } else {
            ivLightMode.setImageResource(R.drawable.ic_switch_on);
        }
        if (Constant.readBoolean(activity, Constant.KEY_CALL_BACK_SCREEN, true)) {
            ivCallBackScreen.setImageResource(R.drawable.ic_switch_on);
        } else {
            ivCallBackScreen.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_switch_off));
        }

    }

    /**
     * Compares this app's package with the package TelecomManager reports as the default dialer;
     * any other value, including null, gives false.
     */
    private boolean isAlreadyDefaultDialer() {
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        return activity.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }
    /**
     * Asks the user to make this app the default dialer and returns at once if it already is;
     * requestCode is passed unchanged to startActivityForResult so the Activity can tell which row
     * asked.
     */
    public void checkDefaultHandler(int requestCode) {
        if (isAlreadyDefaultDialer()) {
            return;
        }
        // Set before leaving the app for the system dialog, under the same ad-model condition as
        // the other redirects.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
        }
        // From Android Q onward the dialer role is requested through RoleManager; older versions
        // use the TelecomManager change-default-dialer intent naming this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
            Intent roleRequestIntent = new Intent(roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER));
            activity.startActivityForResult(roleRequestIntent, requestCode);
        } else {
            TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
            if (!activity.getPackageName().equals(telecomManager.getDefaultDialerPackage())) {
                Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
                activity.startActivityForResult(intent, requestCode);
            } else {
                // Reached only when the package became the default dialer between the early return
                // and this check.
                throw new RuntimeException("Default phone functionality not found");
            }
        }
    }
    /**
     * Shows a bottom sheet with the given title and description; tag picks the screen opened on
     * Allow, and any tag other than MANAGE_WRITE_SETTINGS opens this app's details page.
     */
    public void showPermissionDialogmodify(String title1, String des, String tag) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(R.layout.dialog_permission);

        // The views are found on the dialog after setContentView, so this order must be kept or
        // the lookups return null.
        TextView tv_title = bottomSheetDialog.findViewById(R.id.tv_title);
        TextView tv_des = bottomSheetDialog.findViewById(R.id.tv_des);
        tv_title.setText(title1);
        tv_des.setText(des);
        bottomSheetDialog.findViewById(R.id.tv_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the settings screen starts, so it is already gone
                // when the user returns.
                bottomSheetDialog.dismiss();
                if (tag.equals(Constant.MANAGE_WRITE_SETTINGS)) {
                    // Only the write-settings path sets the redirect flag; the app-details path
                    // leaves it unchanged.
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                        GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                    }
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package URI points the system screen at this app rather than at a
                    // general list.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                }


            }
        });

        bottomSheetDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }
}
