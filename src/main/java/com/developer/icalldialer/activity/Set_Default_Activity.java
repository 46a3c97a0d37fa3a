/*
 * Onboarding screen that asks to make the app the default dialer, then sends the user on to
 * MainActivity or Permission_Activity, passing the KEY_WIDGET_DATA position along. Allow opens
 * Constant.showMakeDefaultDialerDialog with request code 1, and onActivityResult handles code 1.
 * Once the app is default it routes onward; otherwise it counts failures in the DIALOGSHOW
 * preference and, from the second failure on, shows a dialog that points to the app's system
 * settings. That dialog and onResume share GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings
 * to hold back the app-open ad around the settings trip when the remote model sets
 * app_open_on_settings to 0.
 */
package com.developer.icalldialer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.others.Constant;

public class Set_Default_Activity extends BaseActivity {
    private static final int REQUEST_CODE_SET_DEFAULT_DIALER = 123;
    private static final String TAG = "Set_Default_Activity";
    /**
     * howtime mirrors the DIALOGSHOW counter, which is capped at 2.
     */
    public int howtime;
    public Button btnAllowPermission;
    public int Pos;
    public TextView btnCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as_default);

        Pos = getIntent().getIntExtra(Constant.KEY_WIDGET_DATA,3);
        btnCancel = findViewById(R.id.btnCancel);
        btnAllowPermission = findViewById(R.id.btnAllowPermission);

        // Overlay permission is sampled once here, so the cancel handler sees its value at
        // creation, not at click time.
        boolean settingsCanWrite = Settings.canDrawOverlays(this);
        howtime = PrefrenceManage.readIntegerFromPrefrences(getApplicationContext(),"DIALOGSHOW", 0);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With is_show_permission_screen_first equal to 1, cancel goes straight to
                // MainActivity. Otherwise it detours to Permission_Activity unless runtime and
                // overlay permissions are both granted, and each path finishes this screen.
                if(MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 1
                        ) {
                    Intent intent = new Intent(Set_Default_Activity.this, MainActivity.class);
                    intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                    startActivity(intent);
                    finish();
                }
                else{
                    if(Constant.checkPermission(Set_Default_Activity.this)&& settingsCanWrite) {
                        Intent intent = new Intent(Set_Default_Activity.this, MainActivity.class);
                        intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Set_Default_Activity.this, Permission_Activity.class);
                        intent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        btnAllowPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes request code 1, the only code that onActivityResult treats as a possible
                // success.
                Constant.showMakeDefaultDialerDialog(Set_Default_Activity.this,1);
            }
        });
    }

    private boolean isAlreadyDefaultDialer() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        return getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This counts as success only if the default-dialer check passes right now, so a cancelled
        // or denied request, or any other request code, falls into the counting branch.
        if (requestCode == 1 && isAlreadyDefaultDialer()) {
            boolean canDrawOverlays = Settings.canDrawOverlays(this);
            MainAdModel widget = MasterCommanAdClass.getMainAdModel();
            if (widget != null && widget.getIs_show_permission_screen_first() == 1) {
                howtime = 0;
                Intent myIntent = new Intent(Set_Default_Activity.this, MainActivity.class);
                myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                startActivity(myIntent);
                finish();
            } else {
                if (Constant.checkPermission(this) && canDrawOverlays) {
                    howtime = 0;
                    Intent myIntent = new Intent(Set_Default_Activity.this, MainActivity.class);
                    myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                    startActivity(myIntent);
                    finish();
                } else {
                    Intent myIntent = new Intent(this, Permission_Activity.class);
                    myIntent.putExtra(Constant.KEY_WIDGET_DATA, Pos);
                    startActivity(myIntent);
                    finish();
                }
            }
        } else {
            // Failure count: a stored 0 becomes 1 with no dialog, and 1 becomes 2 and shows the
            // dialog. From then on it stays at 2, so every later failure shows the dialog again.
            howtime = PrefrenceManage.readIntegerFromPrefrences(getApplicationContext(), "DIALOGSHOW", 0);

            if (howtime < 2) {
                howtime = howtime + 1;
            }
            PrefrenceManage.writeIntegerInPrefrences(getApplicationContext(), "DIALOGSHOW", howtime);

            if (howtime >= 2) {
                showDeniedPermissionDialog(this,1);
            }
        }
    }

    /**
     * Non-cancelable dialog whose settings button opens this app's details page through
     * startActivityForResult with request_code, so coming back lands in onActivityResult. The
     * caller here passes 1, so returning from settings re-runs the default-dialer check.
     */
    public static void showDeniedPermissionDialog(Activity activityObject, int request_code) {
        Dialog displayAlertsDialog = new Dialog(activityObject, R.style.permission_dialog_style_one);
        displayAlertsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        displayAlertsDialog.setContentView(R.layout.permission_dialog);
        displayAlertsDialog.setCancelable(false);
        Button btnOpenSettings = displayAlertsDialog.findViewById(R.id.btnOpenSettings);
        ImageView btnCloseDialog = displayAlertsDialog.findViewById(R.id.btnCloseDialog);
        btnOpenSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertsDialog.dismiss();
// for redirect settings and come back, donot load resume ads
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                }

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activityObject.getPackageName()));
                activityObject.startActivityForResult(intent, request_code);
            }
        });
        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertsDialog.dismiss();
            }
        });

        displayAlertsDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // for show reume ads after returning from settings
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            // Runs on every resume, not only after settings; it keeps the flag set for 200 ms
            // after resuming, then clears it so later resumes can show the app-open ad again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false;
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity and those below it in the task instead of returning to the
        // previous onboarding step.
        finishAffinity();
    }

}
