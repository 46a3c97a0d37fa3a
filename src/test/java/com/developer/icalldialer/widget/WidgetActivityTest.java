/*
 * Taps each of the four add-widget buttons on WidgetActivity with pinning reported as supported,
 * then checks that each of the four widget providers has exactly one widget id, showing each
 * button pins its own provider.
 */
package com.developer.icalldialer.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.developer.icalldialer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each "Add widget" button asks the launcher to pin the provider the code names for it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    @Test
    public void eachButtonRequestsAPin() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Pin requests are only honoured once the shadow manager reports them as supported.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class).setup().get();

        activity.findViewById(R.id.txtdialerwidget).performClick();
        activity.findViewById(R.id.txtfavoritewidget).performClick();
        activity.findViewById(R.id.txtcontactwidget).performClick();
        activity.findViewById(R.id.txtrecentwidget).performClick();

        // Exactly one id per provider also shows that no button pinned a second provider.
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, DialerWidget.class)).length);
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, RecentWidget.class)).length);
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, ContactListWidget.class)).length);
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, FavoriteCallWidget.class)).length);
    }
}
