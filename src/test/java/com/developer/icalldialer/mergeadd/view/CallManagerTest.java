/*
 * Drives CallManager through FakeTelecom: each test builds calls by ringing, answering, dialling
 * and connecting, and runs FakeTelecom.idle() so the changes take effect. It then checks which
 * call CallManager picks as active, held, ringing, top-level or conference, and which commands
 * FakeTelecom records as sent. Every query goes through calls(), so each assertion reads the list
 * CallManager itself returns for the application. setUp installs the phone providers before
 * creating a new FakeTelecom, so each test starts from its own instance.
 */
package com.developer.icalldialer.mergeadd.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.telecom.Call;

import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.FakeTelecom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** CallManager's rules over the calls Telecom gives the app: active, held, top-level, conference, decline. */
@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    private Application app;
    private FakeTelecom telecom;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FakePhoneProviders.install();
        telecom = new FakeTelecom();
    }

    /**
     * Fetches the list again on each call, so after a merge or decline the next assertion sees the
     * changed calls.
     */
    private List<Call> calls() {
        return CallManager.getCallList(app);
    }

    /** One active call and one held call, both answered through Telecom. */
    private void activeAndHeld() {
        // The ringing call is answered and then a second number is dialled and connected; the
        // first test shows the answered call ends up held and the dialled one active.
        telecom.ring("5550101");
        telecom.call("call1").answer(0);
        // Runs pending work after each step so one call settles before the next is placed.
        FakeTelecom.idle();
        telecom.connect(telecom.dial("5550202"));
        FakeTelecom.idle();
    }

    @Test
    public void activeAndHeldCallsAreFoundByState() {
        activeAndHeld();

        assertSame(telecom.call("call2"), CallManager.getActiveCall(calls()));
        assertSame(telecom.call("call1"), CallManager.getHoldCall(calls()));
        // Neither call has a parent, so both count as top-level.
        assertEquals(2, CallManager.getCallWhichParentNull(calls()).size());
        assertNull(CallManager.getConferenceCall(app));
        assertNull(CallManager.getRingingCall(calls()));
    }

    @Test
    public void conferenceChildrenAreNotTopLevelCalls() {
        activeAndHeld();

        // Merging from the active call joins the held one; after idle the list holds the
        // conference and its two children, which is why the size is 3 but only the conference is
        // top-level.
        CallManager.merge(CallManager.getActiveCall(calls()));
        FakeTelecom.idle();

        Call conference = CallManager.getConferenceCall(app);
        assertEquals(2, conference.getChildren().size());
        assertEquals(3, calls().size());
        assertEquals(List.of(conference), CallManager.getCallWhichParentNull(calls()));
        // The children are active too, but the active call is the conference.
        assertSame(conference, CallManager.getActiveCall(calls()));
        assertNull(CallManager.getHoldCall(calls()));
        assertTrue(CallManager.isEqual(conference, CallManager.getConferenceCall(app)));
        // A null first argument gives false rather than a match.
        assertFalse(CallManager.isEqual(null, conference));
    }

    @Test
    public void mergeWithoutAPartnerAsksTheNetworkToMerge() {
        telecom.ring("5550101");
        telecom.call("call1").answer(0);
        FakeTelecom.idle();

        // With a single call there is no held call to merge with, so the merge request for call1
        // goes to the network.
        CallManager.merge(CallManager.getActiveCall(calls()));

        assertTrue(telecom.sent("mergeConference call1"));
    }

    @Test
    public void declineRejectsTheRingingCallFirstThenHangsUpTheActiveOne() {
        activeAndHeld();
        // A third call rings while call2 is active and call1 is held.
        telecom.ring("5550303");

        // The first decline goes to the ringing call3 and leaves call2 active.
        CallManager.declineCall(app);
        FakeTelecom.idle();
        assertTrue(telecom.sent("rejectCall call3"));
        assertEquals(Call.STATE_ACTIVE, telecom.call("call2").getState());

        // With no ringing call left, the next decline hangs up the active call2.
        CallManager.declineCall(app);
        FakeTelecom.idle();
        assertTrue(telecom.sent("disconnectCall call2"));

        // Only the held call is left: it is the newest top-level call.
        CallManager.declineCall(app);
        FakeTelecom.idle();
        assertTrue(telecom.sent("disconnectCall call1"));
        // After the third decline no call is left.
        assertTrue(calls().isEmpty());
    }
}
