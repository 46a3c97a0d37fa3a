/*
 * Lets the user choose caller details, a ringtone and a delay, then schedules a single broadcast
 * to FakeCallReceiver through AlarmManager. The ringtone row checks write-settings access first
 * and, when it is missing, offers a bottom-sheet prompt that opens the system Settings page. The
 * schedule dialog reads the saved delay, marks the matching row, keeps taps in the duration field
 * and, on done, saves it and sets the alarm. Screens are opened by handing intents to the
 * interstitial ad helper, and a static flag on GoogleAppOpenAdManager is raised before the
 * Settings redirect and lowered after onResume.
 */
package com.developer.icalldialer.settings.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.incoming_call.call_receivers.FakeCallReceiver;
import com.developer.icalldialer.others.Constant;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SetFakeCallActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the fake call fires. Each time the schedule dialog opens it is
     * reloaded from storage, row taps change it, and it is saved only when done is pressed; after
     * a cancel the tapped value stays here unsaved until the next open overwrites it.
     */
    int duration = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_fake_call);

        AppManageUtils.showMyAppRateDialog(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the arrow and the system back key
                // take the same ad-backed exit path.
                SetFakeCallActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.ly_caller_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetFakeCallActivity.this, FakeContactDetailsActivity.class);
                // The intent is handed to the interstitial helper instead of being passed to
                // startActivity here.
                MasterCommanAdClass.loadInterstitialSequnceAd(SetFakeCallActivity.this, intent);
            }
        });

        findViewById(R.id.ly_set_ringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Debounce: the first tap clears the flag and a post on the view restores it 500
                // ms later, so a double tap cannot open two screens or two permission sheets.
                if (isClickEnabledringtone==false){
                    return;
                }

                isClickEnabledringtone = false;

                // Settings.System.canWrite reports whether write-settings access is granted; the
                // ringtone screen is reached only with it, and the isFakeCall extra marks this
                // entry point.
                if (Settings.System.canWrite(SetFakeCallActivity.this)) {

                    Intent intent = new Intent(SetFakeCallActivity.this, ChangeCallRingtoneActivity.class);
                    intent.putExtra("isFakeCall", true);
                    MasterCommanAdClass.loadInterstitialSequnceAd(SetFakeCallActivity.this, intent);

                } else {
                    // The MANAGE_WRITE_SETTINGS tag makes the sheet open the per-app
                    // write-settings page rather than the app details page.
                    showPermissionDialogmodify("Modify system setting","Need permission to change ringtone", Constant.MANAGE_WRITE_SETTINGS);
                }

                view.postDelayed(() -> {
                    isClickEnabledringtone = true;
                }, 500);
            }
        });


        findViewById(R.id.ly_schedule_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same 500 ms debounce as the ringtone row, but with its own flag, so the two rows
                // do not block each other.
                if (isClickEnabledschedulecallclick==false){
                    return;
                }

                isClickEnabledschedulecallclick = false;

                showSetScheduleCallDialog();

                view.postDelayed(() -> {
                    isClickEnabledschedulecallclick = true;
                }, 500);
            }
        });



        // The preload path is used only when the config model exists and getIsPreloadNativeAds is
        // 1; a null model or any other value uses the normal path. Both paths fill adsLayout with
        // a MEDIUM ad, with shimmerLayout as the placeholder.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.MEDIUM.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.MEDIUM.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }
    }

    public boolean isClickEnabledringtone = true;
    public boolean isClickEnabledschedulecallclick = true;

    /**
     * Builds a new non-cancelable dialog on every call, so only iv_cancel or iv_done can close it.
     * The click listeners capture this dialog's own icon views.
     */
    private void showSetScheduleCallDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_schedule_call);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        LinearLayout ly_10 = dialog.findViewById(R.id.ly_10);
        LinearLayout ly_30 = dialog.findViewById(R.id.ly_30);
        LinearLayout ly_1 = dialog.findViewById(R.id.ly_1);
        LinearLayout ly_5 = dialog.findViewById(R.id.ly_5);
        LinearLayout ly_15 = dialog.findViewById(R.id.ly_15);

        ImageView iv_10 = dialog.findViewById(R.id.iv_10);
        ImageView iv_30 = dialog.findViewById(R.id.iv_30);
        ImageView iv_1 = dialog.findViewById(R.id.iv_1);
        ImageView iv_5 = dialog.findViewById(R.id.iv_5);
        ImageView iv_15 = dialog.findViewById(R.id.iv_15);

        // 10000 is the default when nothing is stored yet, which matches the first row.
        duration = Constant.readInteger(SetFakeCallActivity.this, Constant.SCHEDULEDURATION, 10000);

        // Marks a row from the stored delay; for example, a stored 300000 marks iv_5. Any other
        // value falls to the last branch and marks iv_10, while duration keeps the stored value
        // until a row is tapped.
        if (duration == 10000) {
            unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_10);
        } else if (duration == 30000) {
            unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_30);
        } else if (duration == 60000) {
            unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_1);
        } else if (duration == 300000) {
            unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_5);
        } else if (duration == 900000) {
            unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_15);
        } else {
            unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_10);
        }

        // Rows map to delays in ms: ly_10 10000, ly_30 30000, ly_1 60000, ly_5 300000, ly_15
        // 900000. The read-back chain above must use the same values, or the saved choice is not
        // highlighted.
        ly_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_10);
                duration = 10000;
            }
        });

        ly_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_30);
                duration = 30000;
            }
        });

        ly_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_1);
                duration = 60000;
            }
        });

        ly_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_5);
                duration = 300000;
            }
        });

        ly_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll(iv_10, iv_30, iv_1, iv_5, iv_15, iv_15);
                duration = 900000;
            }
        });

        dialog.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is written after the dismiss, and the next open of the dialog reads
                // this value back.
                dialog.dismiss();

                Constant.writeInteger(SetFakeCallActivity.this, Constant.SCHEDULEDURATION, duration);
                Log.e("TAG", "onClick: durationtime" + duration);

                Intent intent = new Intent(SetFakeCallActivity.this, FakeCallReceiver.class);
                // Request code 0 and the same component intent give the same PendingIntent each
                // time. AlarmManager.set replaces an alarm already held for that PendingIntent, so
                // scheduling again moves the one pending fake call instead of adding a second.
                // Newer Android releases require the explicit immutability flag.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(SetFakeCallActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP counts from wall-clock time and wakes the device; with 10000 the
                // broadcast is due about ten seconds after done. set is inexact, so the system may
                // deliver it somewhat later.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, pendingIntent);

                // An intent with no target, carrying only the ON_BACK extra, is given to the ad
                // helper in place of a destination screen.
                Intent backInt = new Intent();
                backInt.putExtra(MasterCommanAdClass.ON_BACK, true);
                MasterCommanAdClass.loadInterstitialSequnceAd(SetFakeCallActivity.this, backInt);
            }
        });

        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Resets all five icons to unselected and then marks tv_selelct. The order matters because
     * every caller passes one of the five as tv_selelct, so the last call wins: passing iv_30
     * leaves only iv_30 selected.
     */
    private void unselectAll(ImageView iv_10, ImageView iv_30, ImageView iv_1, ImageView iv_5, ImageView iv_15, ImageView tv_selelct) {
        iv_10.setImageResource(R.drawable.light_ic_unselect);
        iv_30.setImageResource(R.drawable.light_ic_unselect);
        iv_1.setImageResource(R.drawable.light_ic_unselect);
        iv_5.setImageResource(R.drawable.light_ic_unselect);
        iv_15.setImageResource(R.drawable.light_ic_unselect);
        tv_selelct.setImageResource(R.drawable.ic_select);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen is left to the helper.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }

    public void showPermissionDialogmodify(String title, String message, String tag) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_permission);

        TextView tvTitle = bottomSheetDialog.findViewById(R.id.tv_title);
        TextView tvDes = bottomSheetDialog.findViewById(R.id.tv_des);


        tvTitle.setText(title);
        tvDes.setText(message);

        bottomSheetDialog.findViewById(R.id.tv_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bottomSheetDialog.dismiss();

                // When the config model has app_open_on_settings equal to 0, the static flag is
                // raised before startActivity so it is already set when the app returns; onResume
                // lowers it.
                if (tag.equals(Constant.MANAGE_WRITE_SETTINGS)) {
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                        GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                    }

                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } else {
                    // Any other tag opens the app details page, addressed by the same package:
                    // URI.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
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

    @Override
    protected void onResume() {
        super.onResume();

        // Lowers the flag 100 ms after resume, posted to the main looper, under the same condition
        // that raised it. Until then, anything that checks the flag right after this resume still
        // sees it raised.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false;
                }
            }, 100);
        }

    }
}
