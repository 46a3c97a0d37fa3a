/*
 * Robolectric tests for the app's home-screen widget providers. Each test builds a widget through
 * the shadow AppWidgetManager, which runs the provider's update and returns the resulting view. It
 * then clicks a view in that widget and reads, from the shadow application, the activity the click
 * started. Three of the widgets are expected to open SplashActivity with a fixed action string.
 * The favourites widget's result depends on granted permissions and on a Gson list stored under
 * the FAVORITE default preference, so a test sets these before the widget is created.
 */
package com.developer.icalldialer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.SplashActivity;
import com.developer.icalldialer.model.ContactsChildModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the view the provider's update produced for one new widget of the given layout.
     */
    private View update(Class<? extends AppWidgetProvider> provider, int layout) {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        return manager.getViewFor(manager.createWidget(provider, layout));
    }

    /**
     * Clicks the view with the given id, then returns the next intent started from the
     * application, or null if the click started none.
     */
    private Intent tap(View widget, int id) {
        widget.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpensSplashOnTab(Intent intent, String action) {
        // Checked first, so a click that started nothing fails this assertion instead of throwing
        // on getComponent.
        assertNotNull(intent);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
    }

    @Test
    public void dialerWidgetOpensTheKeypad() {
        assertOpensSplashOnTab(tap(update(DialerWidget.class, R.layout.dialer_widget_layout), R.id.lindialerwidget), "0");
    }

    @Test
    public void contactListWidgetOpensContacts() {
        assertOpensSplashOnTab(tap(update(ContactListWidget.class, R.layout.contactlist_widget_layout), R.id.lincontactlistewidget), "2");
    }

    @Test
    public void recentWidgetOpensRecents() {
        assertOpensSplashOnTab(tap(update(RecentWidget.class, R.layout.recent_widget_layout), R.id.linfavoritewidget), "3");
    }

    @Test
    public void favouritesWidgetWithoutPermissionsAsksForThem() {
        // No permissions are granted in this test, so the permission prompt should be visible and
        // a tap on it should open the splash screen.
        View widget = update(FavoriteCallWidget.class, R.layout.favoritelist_widget_layout);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.linpermissionpen).getVisibility());
        assertOpensSplashOnTab(tap(widget, R.id.linpermissionpen), "1");
    }

    @Test
    public void favouritesWidgetShowsSavedFavouritesAndCallsOnTap() {
        // All six permissions are granted before the widget is created, because the view is built
        // at creation.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        ContactsChildModel anna = new ContactsChildModel();
        anna.setName("Anna");
        anna.setNumbers(new ArrayList<>(Collections.singletonList("5550101")));
        // One contact goes in as a JSON array under FAVORITE, the form the provider is expected to
        // parse with Gson.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("FAVORITE", new Gson().toJson(Collections.singletonList(anna))).commit();

        View widget = update(FavoriteCallWidget.class, R.layout.favoritelist_widget_layout);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.lin_main_1).getVisibility());
        assertEquals("Anna", ((TextView) widget.findViewById(R.id.contact_name_1)).getText().toString());
        // The letter is the name's first character: "Anna" gives "A".
        assertEquals("A", ((TextView) widget.findViewById(R.id.tv_letter_1)).getText().toString());
        // Only one favourite is stored, so the second slot stays invisible.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.lin_main_2).getVisibility());
        Intent call = tap(widget, R.id.lin_main_1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The stored number becomes a tel URI: "5550101" gives "tel:5550101".
        assertEquals("tel:5550101", call.getDataString());
    }
}
