/*
 * Screen from which the user adds the app's home-screen widgets. Each of four text views asks the
 * launcher to pin one AppWidgetProvider class; from Android O onward this uses the pin-request
 * API, and on older versions it opens the system widget picker. The screen also loads a big native
 * ad when created and routes the back action through a full-screen ad helper.
 */
package com.developer.icalldialer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.facebook.shimmer.ShimmerFrameLayout;

public class WidgetActivity extends BaseActivity {
    public static String TAG = "WidgetActivityWidgetActivity";

    public TextView txtdialerwidget, txtfavoritewidget, txtcontactwidget, txtrecentwidget;
    public ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget);
        // Binding has to run before the listeners are attached, because Click_Event dereferences
        // the fields that ID_Binding assigns.
        ID_Binding();
        Click_Event();

        // The preload variant is used only when a main ad model exists and its preload flag equals
        // 1. A missing model or any other flag value falls back to the normal sequence.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.BIG.name(), (LinearLayout) findViewById(R.id.adsLayout),
                    (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),
                    false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.BIG.name(), (LinearLayout) findViewById(R.id.adsLayout),
                    (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),
                    false);
        }
    }


    public void ID_Binding() {

        iv_back = findViewById(R.id.iv_back);

        txtdialerwidget = findViewById(R.id.txtdialerwidget);
        txtfavoritewidget = findViewById(R.id.txtfavoritewidget);
        txtcontactwidget = findViewById(R.id.txtcontactwidget);
        txtrecentwidget = findViewById(R.id.txtrecentwidget);

    }

    public void Click_Event() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Each text view passes its provider class, and pinWidget builds the request from that
        // class.
        txtdialerwidget.setOnClickListener(v -> pinWidget(DialerWidget.class));

        txtfavoritewidget.setOnClickListener(v -> pinWidget(RecentWidget.class));

        txtcontactwidget.setOnClickListener(v -> pinWidget(ContactListWidget.class));

        txtrecentwidget.setOnClickListener(v -> pinWidget(FavoriteCallWidget.class));


    }

    /**
     * The provider class decides which widget the launcher is asked to add.
     */
    private void pinWidget(Class<?> widgetProviderClass) {
        // requestPinAppWidget was introduced in API 26 (Android O), so earlier versions take the
        // picker branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
            ComponentName componentName = new ComponentName(this, widgetProviderClass);

            // If the launcher does not support pinning, the tap does nothing.
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent pinnedWidgetCallbackIntent = new Intent(this, widgetProviderClass);
                // A broadcast to the provider class itself, which the system sends once the user
                // accepts the pin request.
                PendingIntent successCallback = PendingIntent.getBroadcast(this, 0,
                        pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Null extras means no preview or configuration bundle is passed with the request.
                appWidgetManager.requestPinAppWidget(componentName, null, successCallback);

            }
        } else {
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            int appWidgetId = 0;
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The picker is started with request code 0 and widget id 0.
            startActivityForResult(pickIntent, 0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this screen happens only through
        // showBackButtonFullscreenAd.
        BackButtonGeneralClass.showBackButtonFullscreenAd(WidgetActivity.this);
    }
}
