/*
 * Checks where AppManageUtils.getAllData sends the user. Each route depends on three remote-config
 * flags on a MainAdModel and on the device state: whether this app is the default dialer, whether
 * six call and contact permissions plus overlay drawing are granted, and two one-time preference
 * flags. route installs a fresh model through MasterCommanAdClass and asks for the next Intent, so
 * each call sees the preferences left by earlier calls in the same test. Results are compared by
 * the component's class name.
 */
package com.developer.icalldialer.adsdata.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.telecom.TelecomManager;

import com.developer.icalldialer.TipScreen.TipsMainActivity;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.activity.MainLanguageActivity;
import com.developer.icalldialer.activity.Permission_Activity;
import com.developer.icalldialer.activity.Set_Default_Activity;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.others.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The route table of getAllData: skip_language_selection, show_start_tutorial, is_show_permission_screen_first. */
@RunWith(RobolectricTestRunner.class)
public class AppManageUtilsTest {

    /**
     * These are full class names, compared against the component of the Intent that getAllData
     * returns.
     */
    private static final String SET_DEFAULT = Set_Default_Activity.class.getName();
    private static final String PERMISSION = Permission_Activity.class.getName();
    private static final String MAIN = MainActivity.class.getName();
    private static final String TIPS = TipsMainActivity.class.getName();
    private static final String LANGUAGE = MainLanguageActivity.class.getName();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a config with only these three flags set and installs it for the activity, then
     * routes with 1 as the second argument. The tests read that 1 back as the KEY_WIDGET_DATA
     * extra.
     */
    private Intent route(int language, int tutorial, int permissionFirst) {
        MainAdModel config = new MainAdModel();
        config.setSkip_language_selection(language);
        config.setShow_start_tutorial(tutorial);
        config.setIs_show_permission_screen_first(permissionFirst);
        MasterCommanAdClass.setMainAdModel(config, activity);
        return AppManageUtils.getAllData(activity, 1);
    }

    private String target(int language, int tutorial, int permissionFirst) {
        return route(language, tutorial, permissionFirst).getComponent().getClassName();
    }

    /**
     * Marks this app's package as the default dialer in the shadow TelecomManager, which is the
     * first gate in the default order.
     */
    private void defaultDialer() {
        shadowOf(activity.getSystemService(TelecomManager.class)).setDefaultDialerPackage(activity.getPackageName());
    }

    /**
     * Grants all six permissions and overlay drawing together, and the tests treat them as one
     * gate.
     */
    private void permissionsAndOverlay() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Reads a one-time flag, which is false when it was never written. forget writes false so that
     * the screen counts as unseen again.
     */
    private boolean seen(String key) {
        return PrefrenceManage.readBooleanFromPrefrences(activity, key, false);
    }

    private void forget(String key) {
        PrefrenceManage.writeBooleanFromPrefrences(activity, key, false);
    }

    @Test
    public void gateChecksTheDefaultDialerFirst() {
        // With nothing granted and all flags at 0, each gate passed moves the target one step:
        // default dialer, then permissions, then MainActivity carrying the 1 passed to getAllData.
        assertEquals(SET_DEFAULT, target(0, 0, 0));
        defaultDialer();
        assertEquals(PERMISSION, target(0, 0, 0));
        permissionsAndOverlay();
        assertEquals(MAIN, target(0, 0, 0));
        assertEquals(1, route(0, 0, 0).getIntExtra(Constant.KEY_WIDGET_DATA, -1));
    }

    @Test
    public void permissionFirstGateChecksPermissionsAndOverlayFirst() {
        // Permission-first value 1 swaps the gate order, so permissions and overlay are checked
        // before the default dialer.
        assertEquals(PERMISSION, target(0, 0, 1));
        permissionsAndOverlay();
        assertEquals(SET_DEFAULT, target(0, 0, 1));
        defaultDialer();
        assertEquals(MAIN, target(0, 0, 1));
    }

    @Test
    public void tutorialOneShowsTipsAlwaysAndTwoOnlyOnce() {
        // Tutorial 1 routes to the tips screen without the widget extra and marks the tips flag
        // seen, so tutorial 2 on the next call skips to the gate. After forget, tutorial 2 shows
        // tips again, and 5 behaves like 0.
        Intent tips = route(0, 1, 0);
        assertEquals(TIPS, tips.getComponent().getClassName());
        assertFalse(tips.hasExtra(Constant.KEY_WIDGET_DATA));
        assertTrue(seen(Constant.SHOW_ONE_TIME_TIPS_SCREEN));
        assertEquals(SET_DEFAULT, target(0, 2, 0));
        forget(Constant.SHOW_ONE_TIME_TIPS_SCREEN);
        assertEquals(TIPS, target(0, 2, 0));
        assertEquals(SET_DEFAULT, target(0, 5, 0));
    }

    @Test
    public void languageOneShowsItAlwaysAndTwoOnlyOnce() {
        // Language 1 opens the language screen and sets its flag. After the flag is reset, 2 also
        // opens it and sets the flag again, while 3 goes straight to the gate.
        assertEquals(LANGUAGE, target(1, 0, 0));
        assertTrue(seen(Constant.SHOW_ONE_TIME_LANGUAGE_SCREEN));
        forget(Constant.SHOW_ONE_TIME_LANGUAGE_SCREEN);
        assertEquals(LANGUAGE, target(2, 0, 0));
        assertTrue(seen(Constant.SHOW_ONE_TIME_LANGUAGE_SCREEN));
        assertEquals(SET_DEFAULT, target(3, 0, 0));
    }

    @Test
    public void languageSeenWithTutorialOffOrSeenGoesThroughTheGate() {
        // With the language already seen, value 2 skips the screen and the gate Intent still
        // carries the extra. With tutorial 2 the first call shows tips and marks them seen, so the
        // identical next call lands on the gate, and tutorial 3 goes there directly.
        PrefrenceManage.writeBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_LANGUAGE_SCREEN, true);
        Intent gate = route(2, 0, 0);
        assertEquals(SET_DEFAULT, gate.getComponent().getClassName());
        assertEquals(1, gate.getIntExtra(Constant.KEY_WIDGET_DATA, -1));
        assertEquals(TIPS, target(2, 2, 0));
        assertEquals(SET_DEFAULT, target(2, 2, 0));
        assertEquals(SET_DEFAULT, target(2, 3, 0));
    }
}
