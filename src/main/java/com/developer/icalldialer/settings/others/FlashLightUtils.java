/*
 * Blinks the camera torch by chaining two CountDownTimers. blink waits offTime ms, turns the torch
 * on and starts blink2. blink2 waits onTime ms, turns it off and starts blink again, so the cycle
 * runs until stopBlinking cancels both timers and switches the torch off. One shared instance
 * comes from get, and turn keeps isFlashOn in step with the torch, so a request for the state it
 * already has makes no camera call.
 */
package com.developer.icalldialer.settings.others;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.CountDownTimer;

public class FlashLightUtils {

    /**
     * Created by the first get call only, so its CameraManager comes from the context passed then;
     * a null context there leaves none, and every torch call then does nothing.
     */
    private static FlashLightUtils flashLightUtils;
    private CameraManager cameraManager;
    private String cameraID;
    public static Context context;
    public static int offTime = 50;
    public static int onTime = 50;
    public boolean isFlashOn = false;
    public CountDownTimer timer1, timer2;

    /**
     * Overwrites context and both durations on every call, even when the instance already exists.
     * Each phase reads its duration when its timer is built, so get(c, 200, 100) during a blink
     * takes effect from the next phase.
     */
    public static FlashLightUtils get(Context c, int ontime, int offtime) {
        context = c;
        onTime = ontime;
        offTime = offtime;
        if (flashLightUtils == null) {
            flashLightUtils = new FlashLightUtils(context);
        }

        return flashLightUtils;
    }

    public FlashLightUtils(Context context) {
        if (context != null) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                // An empty camera list throws here and is caught, leaving cameraID null for
                // getCameraID to retry.
                cameraID = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void blink() {
        try {
            // Tick interval 5 with an empty onTick: only onFinish acts, after offTime ms.
            timer1 = new CountDownTimer(offTime, 5) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    try {
                        turn(true);

                        blink2();

                        timer1.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer1.start();
        } catch (IllegalArgumentException i) {
            i.printStackTrace();
        }
    }

    public void blink2() {
        try {
            timer2 = new CountDownTimer(onTime, 5) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    try {
                        turn(false);

                        blink();
                        timer2.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer2.start();
        } catch (IllegalArgumentException i) {
            i.printStackTrace();
        }
    }

    public String getCameraID() {
        if (cameraID == null) {
            try {
                cameraID = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cameraID;
    }

    public void stopBlinking() {
        if (timer1 != null) {
            timer1.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        try {
            String cameraID1 = getCameraID();
            if (cameraID1 != null) {
                // isFlashOn is cleared only after the call succeeds, so a later turn(true) is not
                // skipped.
                cameraManager.setTorchMode(cameraID1, false);
                isFlashOn = false;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void turn(boolean on) {
        try {
            String cameraID1 = getCameraID();
            if (cameraID1 != null) {
                if (isFlashOn != on) {
                    cameraManager.setTorchMode(cameraID1, on);
                    isFlashOn = on;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
