/*
 * Sets up a contact, a camera with a torch, and the speak-name and flash-on-call settings. It then
 * rings that contact's number through FakeTelecom and checks that the text-to-speech instance
 * spoke the contact's name and that the torch turned on. The call is hung up at the end so the
 * ringing call does not outlive the test.
 */
package com.developer.icalldialer.incoming_call.call_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CameraManager;
import android.speech.tts.TextToSpeech;

import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.FakeTelecom;
import com.developer.icalldialer.others.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A ringing call added to the service announces the caller and blinks the torch. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceAlertsTest {

    @Test
    public void ringingCallIsAnnouncedByNameAndBlinksTheTorch() throws Exception {
        // the torch helper is a process-wide singleton: start without one from an earlier test
        java.lang.reflect.Field torch = com.developer.icalldialer.settings.others.FlashLightUtils.class.getDeclaredField("flashLightUtils");
        // Reflection clears the static instance, so the helper sees this test's camera setup.
        torch.setAccessible(true);
        torch.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_PHONE_STATE);
        FakePhoneProviders.install();
        FakePhoneProviders.addContact("Alice", 0, "5550101");
        ShadowCameraManager camera = shadowOf(app.getSystemService(CameraManager.class));
        // Camera id 0 with default characteristics gives the torch a device to switch.
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Constant.writeBoolean(app, Constant.KEY_SPEAK_NAME, true);
        Constant.writeBoolean(app, Constant.KEY_FLASH_ON_CALL, true);

        FakeTelecom telecom = new FakeTelecom();
        // ring returns the call id that hangUp needs at the end.
        String call = telecom.ring("5550101");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports a successful engine start through the listener the app registered, so
        // speaking can go ahead, and idling then runs the queued work.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        FakeTelecom.idle();

        assertEquals("Alice", shadowOf(tts).getLastSpokenText());
        // the blink waits the off time (50 ms by default), then turns the torch on
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        // getTorchMode reads back the last mode set for camera 0.
        assertTrue(camera.getTorchMode("0"));
        telecom.hangUp(call);
        FakeTelecom.idle();
    }
}
