/*
 * Drives the after-call flow: a phone-state broadcast reporting idle with a number makes the app
 * start CallEndScreenActivity, which is then built and checked against the fake call log and
 * contacts. setUp grants the read permissions, goes offline and installs the fake providers with
 * Alice. It also clears the static screen reference and cached call lists, which persist across
 * tests, and tearDown clears them again. phoneGoesIdle sends the broadcast and idles FakeTelecom
 * so the receiver's work runs before the started activity is read.
 */
package com.developer.icalldialer.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.FakeTelecom;
import com.developer.icalldialer.R;
import com.developer.icalldialer.mergeadd.Utils.Preference;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.CallEndScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** After the call: the phone goes idle, the call is recorded and the after-call screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The receiver and the screen both read the call log, the contacts and the phone state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // Offline: the screen's own ad fetch stays off.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FakePhoneProviders.install();
        FakePhoneProviders.addContact("Alice", 0, "5550101");
        // A leftover screen reference would make the receiver update that screen instead of
        // starting a new one, which is the behaviour the open-screen test relies on.
        CallEndScreenActivity.callEndScreenActivity = null;
        // A call that starts the process finds the call lists not loaded yet.
        Constant.allCallListforback = null;
        Constant.allMissCallListforback = null;
    }

    @After
    public void tearDown() {
        Constant.allCallListforback = null;
        CallEndScreenActivity.callEndScreenActivity = null;
    }

    private void phoneGoesIdle(String number) {
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        // The receiver acts on the idle state together with EXTRA_INCOMING_NUMBER.
        app.sendBroadcast(idle);
        FakeTelecom.idle();
    }

    /** The phone goes idle after a call from number; the after-call screen it starts is opened. */
    private CallEndScreenActivity afterCallScreen(String number) {
        phoneGoesIdle(number);
        // getNextStartedActivity consumes the recorded start, so each call sees only the newest
        // screen.
        return Robolectric.buildActivity(CallEndScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(CallEndScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void idlePhoneOpensTheAfterCallScreenWithTheDuration() {
        // Adds two calls from Alice: type 3, CallLog's missed type, an hour ago, and type 1,
        // incoming, lasting 65 seconds just now. The screen shows the latest call's duration.
        FakePhoneProviders.addCall("5550101", "Alice", 3, System.currentTimeMillis() - 3600000, 0);
        FakePhoneProviders.addCall("5550101", "Alice", 1, System.currentTimeMillis(), 65);

        phoneGoesIdle("5550101");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CallEndScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5550101", intent.getStringExtra("number"));
        // The 65 seconds are sent as minutes and zero-padded seconds, 1:05, and the screen appends
        // sec.
        assertEquals("1:05", intent.getStringExtra("duration"));
        ActivityController<CallEndScreenActivity> first = Robolectric.buildActivity(CallEndScreenActivity.class, intent).setup();
        CallEndScreenActivity activity = first.get();
        DialerTestHost.settle();
        assertEquals("Alice", text(activity, R.id.tv_name));
        assertEquals("1:05 sec", text(activity, R.id.tv_call_status));
        // The pager has three pages, and the tests use index 1 for the message page and 2 for the
        // more page.
        assertEquals(3, ((ViewPager2) activity.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        // Both of Alice's calls are counted, and her missed call makes the missed card visible.
        assertEquals("2 " + app.getString(R.string.str_callswith) + " Alice", text(activity, R.id.totalCallCount));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.missedCallLayout).getVisibility());
        assertEquals("Alice", text(activity, R.id.contactName));

        // a second call from Alice in the same process: the new screen counts it
        first.pause().stop().destroy();
        FakePhoneProviders.addCall("5550101", "Alice", 3, System.currentTimeMillis() + 1000, 0);
        activity = afterCallScreen("5550101");
        DialerTestHost.settle();
        assertEquals("3 " + app.getString(R.string.str_callswith) + " Alice", text(activity, R.id.totalCallCount));
    }

    @Test
    public void callerWithoutMissedCallsShowsNoMissedCard() {
        FakePhoneProviders.addCall("5550101", "Alice", 3, System.currentTimeMillis() - 3600000, 0);
        // 5550202 has only a type 1 call and no name, so its screen hides the missed card even
        // though Alice has a missed call.
        FakePhoneProviders.addCall("5550202", null, 1, System.currentTimeMillis(), 30);
        CallEndScreenActivity activity = afterCallScreen("5550202");
        DialerTestHost.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.missedCallLayout).getVisibility());
    }

    @Test
    public void idlePhoneUpdatesTheOpenAfterCallScreen() {
        FakePhoneProviders.addCall("5550101", "Alice", 1, System.currentTimeMillis(), 65);
        // The first screen stays open. The second idle must not start another screen. Instead it
        // stores the number and the 30 seconds as 0:30 in Preference and rewrites the open
        // screen's name and status.
        CallEndScreenActivity activity = afterCallScreen("5550101");

        FakePhoneProviders.addCall("5550202", null, 2, System.currentTimeMillis(), 30);
        phoneGoesIdle("5550202");

        assertNull(shadowOf(app).getNextStartedActivity());
        Preference preference = new Preference(app);
        assertEquals("5550202", preference.getString("NUMBER"));
        assertEquals("0:30", preference.getString("DURATION"));
        assertEquals("5550202", text(activity, R.id.tv_name));
        assertEquals("0:30 sec", text(activity, R.id.tv_call_status));
    }

    @Test
    public void afterCallScreenSwitchedOffOpensNothing() {
        // With the after-call setting off, the receiver starts no screen at all.
        Constant.writeBoolean(app, Constant.KEY_CALL_BACK_SCREEN, false);
        FakePhoneProviders.addCall("5550101", "Alice", 1, System.currentTimeMillis(), 65);

        phoneGoesIdle("5550101");

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void messagePageOpensTheSmsAppWithTheChosenText() {
        FakePhoneProviders.addCall("5550101", "Alice", 1, System.currentTimeMillis(), 65);
        CallEndScreenActivity activity = afterCallScreen("5550101");
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        FakeTelecom.idle();

        // The call-later option is picked before sending, so the SMS body is the
        // can_call_you_later string addressed to smsto:5550101.
        activity.findViewById(R.id.callLaterLayout).performClick();
        activity.findViewById(R.id.sendCallLaterText).performClick();

        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550101", sms.getDataString());
        assertEquals(app.getString(R.string.can_call_you_later), sms.getStringExtra("sms_body"));
    }

    @Test
    public void morePageOpensCalendarMailBrowserAndTheCallersMessages() {
        FakePhoneProviders.addCall("5550101", "Alice", 1, System.currentTimeMillis(), 65);
        CallEndScreenActivity activity = afterCallScreen("5550101");
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        DialerTestHost.settle();

        activity.findViewById(R.id.calendar).performClick();
        // Calendar and browser open through a selector Intent carrying the app category. Mail
        // opens through a chooser wrapping a mailto: Intent, and messages open with sms: plus the
        // caller's number.
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
        activity.findViewById(R.id.sendMail).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        activity.findViewById(R.id.web).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
        activity.findViewById(R.id.messages).performClick();
        assertEquals("sms:5550101", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
