/*
 * Opens MainActivity's Settings tab before each test and taps single rows through tapRow, which
 * settles and returns the next started intent, or null for rows that only change a preference.
 * Toggle rows are checked through the preferences in the application returned by
 * DialerTestHost.prepare; the other rows are checked through the action, component or data of the
 * intent they start.
 */
package com.developer.icalldialer.view_control;

import static com.developer.icalldialer.DialerTestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telecom.TelecomManager;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.LanguageActivity;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.activity.PrivacyPolicyActivity;
import com.developer.icalldialer.others.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Settings tab's own rows (the screens they open have their own tests). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void openSettingsTab() {
        app = DialerTestHost.prepare(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.linsetting).performClick();
        settle();
        // Drains any activity started while opening the tab, so each tapRow sees only its own
        // row's start.
        shadowOf(activity).getNextStartedActivity();
    }

    private Intent tapRow(int id) {
        activity.findViewById(id).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void afterCallScreenRowTurnsTheScreenOffAndOn() {
        tapRow(R.id.ly_call_back_screen);
        // Defaults are opposite to the expected values, so a missing key fails both checks: the
        // first tap turns the screen off, the second back on.
        assertFalse(Constant.readBoolean(app, Constant.KEY_CALL_BACK_SCREEN, true));
        tapRow(R.id.ly_call_back_screen);
        assertTrue(Constant.readBoolean(app, Constant.KEY_CALL_BACK_SCREEN, false));
    }

    @Test
    public void lightModeRowSwitchesToTheDarkTheme() {
        tapRow(R.id.ly_light_mode);
        assertTrue(Constant.readBoolean(app, Constant.IS_DARK_MODE, false));
    }

    @Test
    public void simPreferenceRowOpensTheCallingAccountsSettings() {
        assertEquals(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS, tapRow(R.id.ly_sim_preference).getAction());
    }

    @Test
    public void languageAndPrivacyRowsOpenTheirScreens() {
        assertEquals(LanguageActivity.class.getName(), tapRow(R.id.ly_language).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), tapRow(R.id.ly_privacy_policy).getComponent().getClassName());
    }

    @Test
    public void shareRowSharesTheStoreLink() {
        Intent chooser = tapRow(R.id.ly_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void rateRowOpensTheStorePage() {
        Intent rate = tapRow(R.id.ly_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store page URL ends with this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
    }
}
