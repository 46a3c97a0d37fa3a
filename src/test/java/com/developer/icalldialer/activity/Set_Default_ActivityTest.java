/*
 * Tests the set-default-dialer screen. The allow button asks for the dialer role through a
 * for-result start with request code 1, and a granted role moves on to the permission screen
 * carrying the widget extra. Two refusals in a row leave a count of 2 under "DIALOGSHOW" and show
 * a dialog whose button opens the app's details settings. The cancel button, with all permissions
 * and overlay drawing granted, opens the main screen and finishes. The static ad config is cleared
 * before every test so the route uses defaults.
 */
package com.developer.icalldialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.telecom.TelecomManager;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.others.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class Set_Default_ActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MasterCommanAdClass.mainAdModel = null;
    }

    private Set_Default_Activity launch() {
        // Widget extra 0 is passed in so the first test can check that it is forwarded to
        // Permission_Activity.
        Intent start = new Intent(app, Set_Default_Activity.class).putExtra(Constant.KEY_WIDGET_DATA, 0);
        return Robolectric.buildActivity(Set_Default_Activity.class, start).setup().get();
    }

    /**
     * Taps allow and returns the resulting for-result start, so a test can feed its intent back
     * through receiveResult as the role dialog's answer.
     */
    private static ShadowActivity.IntentForResult tapAllow(Set_Default_Activity activity) {
        activity.findViewById(R.id.btnAllowPermission).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void allowRequestsTheDialerRoleAndAGrantedRoleGoesOnToPermissions() {
        Set_Default_Activity activity = launch();
        ShadowActivity.IntentForResult request = tapAllow(activity);
        // This action string is the platform role manager's request-role action, so the screen
        // asks for the dialer role rather than using the older telecom intent.
        assertEquals("android.app.role.action.REQUEST_ROLE", request.intent.getAction());
        assertEquals(1, request.requestCode);

        // The default dialer is set to this app before the result is delivered, so whatever the
        // screen checks when RESULT_OK arrives already sees the role as granted.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Permission_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra(Constant.KEY_WIDGET_DATA, -1));
    }

    @Test
    public void secondRefusalShowsTheSettingsDialog() {
        Set_Default_Activity activity = launch();
        // After one refusal no dialog may appear yet.
        shadowOf(activity).receiveResult(tapAllow(activity).intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());

        // The second refusal brings the stored count to 2, and this is when the settings dialog
        // shows.
        shadowOf(activity).receiveResult(tapAllow(activity).intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, PrefrenceManage.readIntegerFromPrefrences(activity, "DIALOGSHOW", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOpenSettings).performClick();
        // The settings screen is opened for a result, so it is read from the for-result queue
        // rather than from plain starts.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void cancelWithPermissionsAndOverlayOpensMain() {
        // Granting the six permissions and overlay drawing means cancel skips both of those steps
        // and lands directly on MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        Set_Default_Activity activity = launch();
        activity.findViewById(R.id.btnCancel).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
