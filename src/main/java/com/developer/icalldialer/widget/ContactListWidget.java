/*
 * Home-screen widget provider whose widgets serve only as a launcher. On each update, every widget
 * id gets a fresh contact-list layout, and a tap on its root container opens SplashActivity with
 * action "2".
 */
package com.developer.icalldialer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.SplashActivity;

public class ContactListWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            int currentWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.contactlist_widget_layout);

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setAction("2");
            // All launcher widgets target SplashActivity with request code 0, so the action string
            // is what keeps their PendingIntents apart. Without FLAG_UPDATE_CURRENT, an existing
            // matching PendingIntent is reused unchanged.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.lincontactlistewidget, pendingIntent);
            appWidgetManager.updateAppWidget(currentWidgetId, views);

        }
    }
}
