/*
 * Holds a runtime permission list for Android 13 (API 33) and later, plus one for older releases,
 * both filled in by callers through the setters. isPermissionsGranted picks the list for the
 * running release and returns only the permissions still denied, so an empty array means all are
 * granted. showDeniedPermissionDialog uses the permission_dialog_nott layout, and its settings
 * button calls openSettings. openSettings can first set a flag that stops an app-open ad from
 * showing for that trip to settings.
 */
package com.developer.icalldialer.adsdata.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;

import java.util.ArrayList;
import java.util.List;

public class AndroidPermissionManageMain {

    /**
     * These arrays are separate from the other permission helpers' lists and start empty, so a
     * check made before the setters run reports nothing missing.
     */
    public static String[] storgePermissionsFor33 = new String[]{};
    public static String[] storgePermissions = new String[]{};

    /**
     * Collects each permission whose check is not PERMISSION_GRANTED: for the list {A, B, C} with
     * only B granted, it returns {A, C}.
     */
    public static String[] isPermissionsGranted(Context context) {
        List<String> permission_requested = new ArrayList<>();
        for (String permission : getPermission()) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permission_requested.add(permission);
            }
        }
        String[] result = new String[permission_requested.size()];
        for (int i = 0; i < permission_requested.size(); i++)
            result[i] = permission_requested.get(i);
        return result;
    }

    public static String[] getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return storgePermissionsFor33;
        } else
            return storgePermissions;
    }

    public static void showDeniedPermissionDialog(Activity activityObject) {
        final Dialog dialog = new Dialog(activityObject, R.style.yourStyle);
        // The window background is made transparent so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.permission_dialog_nott);
        // Back presses and outside taps do not close the dialog; only its two buttons do.
        dialog.setCancelable(false);
        Button btnOpenSettings = (Button) dialog.findViewById(R.id.btnOpenSettings);
        ImageView btnCloseDialog = (ImageView) dialog.findViewById(R.id.btnCloseDialog);
        btnOpenSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openSettings(activityObject);
            }
        });
        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void setStorgePermissions(String[] storgePermissions) {
        AndroidPermissionManageMain.storgePermissions = storgePermissions;
    }

    public static void setStorgePermissionsFor33(String[] storgePermissionsFor33) {
        AndroidPermissionManageMain.storgePermissionsFor33 = storgePermissionsFor33;
    }

    public static void openSettings(Activity activity) {
        // Sets the suppress flag only when a model exists and app_open_on_settings is 0; a flag
        // that is already true is not cleared here.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
        }
        Intent settings = new Intent();
        settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settings.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI opens the details page of this app, not the general settings list.
        settings.setData(Uri.parse("package:" + activity.getPackageName()));
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY finishes the settings screen once the user navigates away, and
        // EXCLUDE_FROM_RECENTS hides it from the recents list.
        settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        settings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(settings);
    }
}
