/*
 * Covers the fake call feature in four tests. The schedule dialog stores a 60000 delay and sets an
 * RTC_WAKEUP alarm aimed at FakeCallReceiver; firing that alarm starts FakeIncomingCallActivity in
 * a new task. The style-2 accept button answers on lift and restarts its call timer on each tap.
 * Caller details saved in FakeContactDetailsActivity appear on the fake call screen. A last test
 * checks that an interstitial cached while a details screen was in the background closes that
 * screen at the next save.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.interstitial.InterstitialLoadDialogAd;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.incoming_call.call_activity.FakeIncomingCallActivity;
import com.developer.icalldialer.incoming_call.call_receivers.FakeCallReceiver;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.FakeContactDetailsActivity;
import com.developer.icalldialer.settings.activity.SetFakeCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The schedule dialog stores the delay and sets a wake-up alarm for FakeCallReceiver; when it
 * fires, the fake incoming call screen opens; its style-2 accept button answers once per tap.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {

    @Test
    public void scheduledAlarmOpensTheFakeCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SetFakeCallActivity activity = Robolectric.buildActivity(SetFakeCallActivity.class).setup().get();

        activity.findViewById(R.id.ly_schedule_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ly_1 is the delay option that the assertion below reads back as 60000.
        dialog.findViewById(R.id.ly_1).performClick();
        // The wall clock is captured just before done, so the alarm's trigger time can be compared
        // with before + 60000.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.iv_done).performClick();

        assertEquals(60000, Constant.readInteger(activity, Constant.SCHEDULEDURATION, 0));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The 1000 tolerance absorbs the time that passes between capturing before and scheduling
        // the alarm.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (before + 60000)) < 1000);
        // The alarm's PendingIntent wraps an intent whose component is the receiver, so firing it
        // reaches FakeCallReceiver.
        assertEquals(FakeCallReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Firing the alarm delivers the broadcast, and the idle step lets the receiver run and
        // start the call screen.
        alarms.fireAlarm(alarm);
        Screens.idleFor(0);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeIncomingCallActivity.class.getName(), call.getComponent().getClassName());
        // The receiver starts the activity from a context that is not an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void styleTwoAcceptAnswersOnLiftAndRunsOneTimer() {
        // Written before the activity is built so that it lays out the style-2 controls.
        Constant.writeInteger(RuntimeEnvironment.getApplication(), Constant.KEY_BUTTON_STYLE, 2);
        FakeIncomingCallActivity call = Robolectric.buildActivity(FakeIncomingCallActivity.class).setup().get();
        View accept = call.findViewById(R.id.iv_style2_call_accept);
        TextView status = call.findViewById(R.id.tv_call_status);

        touch(accept, MotionEvent.ACTION_DOWN);
        // Half a second of holding the button leaves the ringing view up, so answering waits for
        // the lift and not for the press.
        Screens.idleFor(500);
        assertEquals(View.VISIBLE, call.findViewById(R.id.fl_ringing).getVisibility());
        touch(accept, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, call.findViewById(R.id.fl_ringing).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.ly_call_connected).getVisibility());
        // Idling 3500 shows "00:03", so the timer counts whole elapsed seconds.
        Screens.idleFor(3500);
        assertEquals("00:03", status.getText().toString());

        // A second tap restarts the timer; the first one no longer ticks (it would show 00:04).
        touch(accept, MotionEvent.ACTION_DOWN);
        touch(accept, MotionEvent.ACTION_UP);
        Screens.idleFor(600);
        assertEquals("00:00", status.getText().toString());
    }

    /**
     * Sends a single motion event at (10, 10) with no meta state, and recycles it afterwards
     * because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void callerInfoEnteredIsShownOnTheFakeCallScreen() {
        SetFakeCallActivity settings = Robolectric.buildActivity(SetFakeCallActivity.class).setup().get();
        settings.findViewById(R.id.ly_caller_info).performClick();
        // Lets the click run its start before the intent is read from the shadow.
        Screens.idleFor(0);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(FakeContactDetailsActivity.class.getName(), open.getComponent().getClassName());

        FakeContactDetailsActivity details = Robolectric.buildActivity(FakeContactDetailsActivity.class, open).setup().get();
        ((EditText) details.findViewById(R.id.et_first_name)).setText("Jane");
        ((EditText) details.findViewById(R.id.et_last_name)).setText("Doe");
        ((EditText) details.findViewById(R.id.et_enter_number)).setText("5550199");
        // Saving writes the details to preferences, which is where the call screen built later
        // reads them.
        details.findViewById(R.id.tv_save).performClick();
        Screens.idleFor(0);
        assertEquals("5550199", Constant.readString(details, Constant.KEY_FAKE_NUMBER, ""));

        // Built without an intent, so the name shown must come from the stored details, with the
        // first and last names joined by a space.
        FakeIncomingCallActivity call = Robolectric.buildActivity(FakeIncomingCallActivity.class).setup().get();
        assertEquals("Jane Doe", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
    }

    // an interstitial that loaded while the app was away is shown at the next Save; closing it closes that screen
    @Test
    public void saveShowingAnAdCachedEarlierClosesThisScreen() throws Exception {
        DialerTestHost.startProcess();
        MainAdModel ads = new MainAdModel();
        ads.setAdSequence("g");
        ads.setGoogleInterstitial("unit-1");
        ads.setAdPriority(1);
        // The ad model is set on MasterCommanAdClass before any screen is built so that the save
        // path finds an interstitial configuration.
        MasterCommanAdClass.setMainAdModel(ads, RuntimeEnvironment.getApplication());
        try {
            // Paused and stopped straight after setup, so the first save happens while this screen
            // is in the background.
            FakeContactDetailsActivity away = Robolectric.buildActivity(FakeContactDetailsActivity.class).setup().pause().stop().get();
            Screens.idleFor(1000);
            away.findViewById(R.id.tv_save).performClick();
            // The long idle lets the interstitial finish loading while the screen is away; the
            // assertion checks that the screen ends up finishing.
            Screens.idleFor(31000);
            assertTrue(away.isFinishing());

            FakeContactDetailsActivity details = Robolectric.buildActivity(FakeContactDetailsActivity.class).setup().get();
            // A fresh details screen saving in the foreground shows the cached ad, and the
            // assertion below expects it to finish within 1000.
            details.findViewById(R.id.tv_save).performClick();
            Screens.idleFor(1000);
            assertTrue(details.isFinishing());
        } finally {
            // The cached ad is a static field, so it is cleared in finally to keep it from leaking
            // into later tests even when an assertion fails.
            InterstitialLoadDialogAd.googleFullscreenAd = null;
            TestSupport.reset();
        }
    }
}
