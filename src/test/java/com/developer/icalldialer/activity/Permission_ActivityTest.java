/*
 * Tests the permission screen's allow button as a chain of steps. With nothing granted, it
 * requests six call-log, phone and contacts permissions at once. Once those are granted, it asks
 * for the overlay permission. Once overlay drawing is also allowed, it opens the main screen, or
 * the set-default screen when the config's permission-screen-first flag is on. Every test clears
 * the static ad config first, and each test builds the screen through the same launch helper.
 */
package com.developer.icalldialer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class Permission_ActivityTest {

    /**
     * These are the runtime permissions the screen asks for; granting all of them on the shadow
     * application makes the screen skip that request.
     */
    private static final String[] SIX = {Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The ad config lives in a static field that survives between tests, so a config set by
        // one test would otherwise change the route in the next.
        MasterCommanAdClass.mainAdModel = null;
    }

    private Permission_Activity launch() {
        // The widget extra 2 travels with the screen, and the all-allowed test checks that this
        // same 2 reaches MainActivity.
        Intent start = new Intent(app, Permission_Activity.class).putExtra(Constant.KEY_WIDGET_DATA, 2);
        return Robolectric.buildActivity(Permission_Activity.class, start).setup().get();
    }

    /**
     * Returns the class name of the next activity started; it fails with a NullPointerException if
     * nothing was started.
     */
    private static String next(Permission_Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void allowAsksForTheSixPermissions() {
        Permission_Activity activity = launch();
        activity.findViewById(R.id.btnAllowPermission).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test expects all six permissions in a single request under code 104.
        assertEquals(104, request.requestCode);
        assertEquals(6, request.requestedPermissions.length);
    }

    @Test
    public void withPermissionsAllowAsksForTheOverlay() {
        shadowOf(app).grantPermissions(SIX);
        Permission_Activity activity = launch();
        activity.findViewById(R.id.btnAllowPermission).performClick();

        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // The request code must equal the activity's public overlay constant, which is the code
        // the activity starts the overlay settings screen with.
        assertEquals(Permission_Activity.permission_settings_overlay, overlay.requestCode);
    }

    @Test
    public void withEverythingAllowedOpensMainWithoutDialerCheck() {
        shadowOf(app).grantPermissions(SIX);
        // With overlay drawing reported as allowed, the overlay step is skipped and the allow
        // button goes straight on.
        ShadowSettings.setCanDrawOverlays(true);
        Permission_Activity activity = launch();
        activity.findViewById(R.id.btnAllowPermission).performClick();

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from the forwarded 2.
        assertEquals(2, main.getIntExtra(Constant.KEY_WIDGET_DATA, -1));
    }

    @Test
    public void permissionScreenFirstSendsANonDefaultDialerToSetDefault() {
        MainAdModel config = new MainAdModel();
        // With this flag set to 1 and the app never made the default dialer here, allow goes to
        // Set_Default_Activity instead of MainActivity.
        config.setIs_show_permission_screen_first(1);
        MasterCommanAdClass.setMainAdModel(config, app);
        shadowOf(app).grantPermissions(SIX);
        ShadowSettings.setCanDrawOverlays(true);
        Permission_Activity activity = launch();
        activity.findViewById(R.id.btnAllowPermission).performClick();

        assertEquals(Set_Default_Activity.class.getName(), next(activity));
    }

    @Test
    public void privacyTextOpensThePrivacyPolicy() {
        Permission_Activity activity = launch();
        activity.findViewById(R.id.img_privacy).performClick();

        assertEquals(PrivacyPolicyActivity.class.getName(), next(activity));
    }
}
