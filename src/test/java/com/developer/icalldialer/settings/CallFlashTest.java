/*
 * Drives the call flash settings screen against Robolectric's shadow camera manager. Before each
 * test one camera with id "0" is registered and the static torch helper is cleared through
 * reflection. The first test turns the feature on, moves the on-time bar and checks the stored
 * value. It then starts the test blink and reads the torch state between idle steps. The second
 * test destroys the activity in the middle of a blink and checks that the torch stays dark
 * afterwards.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.CallFlashActivity;
import com.developer.icalldialer.settings.others.FlashLightUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

/**
 * The switch and the light times are stored; "Test" blinks the torch of the first camera with
 * the stored times until it is tapped again.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlashTest {

    private ShadowCameraManager camera;

    @Before
    public void setUp() throws Exception {
        camera = shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class));
        // Torch state is read for id "0" throughout, so that camera must exist before any activity
        // is built.
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The torch helper is a process-wide singleton; start each test without one.
        java.lang.reflect.Field instance = FlashLightUtils.class.getDeclaredField("flashLightUtils");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void switchTimesAndTestBlink() {
        CallFlashActivity activity = Robolectric.buildActivity(CallFlashActivity.class).setup().get();
        View settings = activity.findViewById(R.id.ly_flash_setting);
        // The time settings stay hidden until the switch below turns the feature on.
        assertEquals(View.GONE, settings.getVisibility());

        activity.findViewById(R.id.ly_flash_on_off).performClick();
        assertTrue(Constant.readBoolean(activity, Constant.KEY_FLASH_ON_CALL, false));
        assertEquals(View.VISIBLE, settings.getVisibility());

        SeekBar onTime = activity.findViewById(R.id.sb_light_on_time);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called by hand
        // as a finger lift would.
        onTime.setProgress(150);
        shadowOf(onTime).getOnSeekBarChangeListener().onStopTrackingTouch(onTime);
        // Progress 150 is stored as 200, so the saved time is not the raw bar position.
        assertEquals(200, Constant.readInteger(activity, Constant.KEY_FLASH_ON_TIME, 0));

        activity.findViewById(R.id.iv_test_on).performClick();
        assertEquals(activity.getString(R.string.testoff), ((TextView) activity.findViewById(R.id.txtonoff)).getText().toString());
        // Idle steps of 60, 150 and 60 (210 and 270 in total) read the torch as on, on and then
        // off, bracketing the stored on time of 200.
        Screens.idleFor(60);
        assertTrue(camera.getTorchMode("0"));
        Screens.idleFor(150);
        assertTrue(camera.getTorchMode("0"));
        Screens.idleFor(60);
        assertFalse(camera.getTorchMode("0"));

        Screens.idleFor(60);
        // The second tap stops the blink at once, and the long idle after it shows that no queued
        // step lights the torch again.
        activity.findViewById(R.id.iv_test_on).performClick();
        assertFalse(camera.getTorchMode("0"));
        Screens.idleFor(1000);
        assertFalse(camera.getTorchMode("0"));
    }

    @Test
    public void leavingTheScreenStopsTheTestBlink() {
        ActivityController<CallFlashActivity> controller = Robolectric.buildActivity(CallFlashActivity.class).setup();
        CallFlashActivity activity = controller.get();
        activity.findViewById(R.id.ly_flash_on_off).performClick();
        activity.findViewById(R.id.iv_test_on).performClick();
        Screens.idleFor(60);
        assertTrue(camera.getTorchMode("0"));
        Screens.idleFor(60);

        // Runs the full exit path of the screen while a blink is still in progress.
        controller.pause().stop().destroy();

        // Twenty samples 25 apart cover 500 of idle time, so any blink step still scheduled after
        // destroy would show as a lit torch.
        for (int i = 0; i < 20; i++) {
            Screens.idleFor(25);
            assertFalse(camera.getTorchMode("0"));
        }
    }
}
