/*
 * Drives the call screen end to end. A FakeTelecom rings, dials and connects calls through
 * CallService, which starts ParentCallActivity and posts notifications. Each test then taps views
 * or fires notification actions and checks the commands FakeTelecom recorded and the resulting
 * call states. The helpers are used in the order ring, openScreen (which consumes the started
 * intent), then slideToAnswer, and the main looper is idled after each tap so posted work settles
 * before asserting. Ids 4242, 4243 and 4244 are looked up for the incoming, ongoing and reminder
 * notifications.
 */
package com.developer.icalldialer.mergeadd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.FakeTelecom;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.incoming_call.call_receivers.ReminderWorker;
import com.developer.icalldialer.mergeadd.service.NotificationHandlerService;
import com.developer.icalldialer.others.Constant;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Executors;

/** The call screen driven through CallService by a fake Telecom. */
@RunWith(RobolectricTestRunner.class)
public class ParentCallActivityTest {

    /**
     * These fields are shared by the helpers, and a test replaces telecom when it needs other
     * audio routes.
     */
    private Application app;
    private FakeTelecom telecom;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_PHONE_STATE);
        FakePhoneProviders.install();
        FakePhoneProviders.addContact("Alice", 0, "5550101");
        // The supported routes form a bitmask of earpiece and speaker only, so the speaker button
        // switches directly. Tests that need Bluetooth build their own FakeTelecom with
        // ROUTE_BLUETOOTH added.
        telecom = new FakeTelecom(CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER);
    }

    /** The call screen CallService opened for the newest call. */
    private ParentCallActivity openScreen() {
        // Consumes the start that CallService recorded and builds the activity from that exact
        // Intent, then idles so its posted setup runs.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("CallService started no screen", intent);
        assertEquals(ParentCallActivity.class.getName(), intent.getComponent().getClassName());
        ParentCallActivity activity = Robolectric.buildActivity(ParentCallActivity.class, intent).setup().get();
        FakeTelecom.idle();
        return activity;
    }

    private static void slideToAnswer(ParentCallActivity activity) {
        ((SlideToActView) activity.findViewById(R.id.slide_to_answer)).completeSlider();
        // Advancing 1000 ms lets any work the answer slide posted with a delay run before the
        // caller asserts.
        FakeTelecom.idleFor(1000);
    }

    /** Alice's call, rung in and answered on the screen. */
    private ParentCallActivity answeredCall() {
        telecom.ring("5550101");
        ParentCallActivity activity = openScreen();
        slideToAnswer(activity);
        return activity;
    }

    /**
     * Idles after the tap so the resulting Telecom commands and UI updates are in place.
     */
    private void click(ParentCallActivity activity, int id) {
        activity.findViewById(id).performClick();
        FakeTelecom.idle();
    }

    /**
     * Returns null when no notification with that id is posted.
     */
    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /**
     * Matches the action by its title and replays the Intent saved in its PendingIntent into
     * NotificationHandlerService. A missing title fails the test.
     */
    private void fire(Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                Intent intent = shadowOf(action.actionIntent).getSavedIntent();
                Robolectric.buildService(NotificationHandlerService.class, intent).create().startCommand(0, 1);
                FakeTelecom.idle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    private static String text(ParentCallActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingCallOpensIncomingScreenAndNotification() {
        telecom.ring("5550101");
        // peek leaves the start recorded, so openScreen can still consume it below.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isNew", false));
        assertEquals("5550101", intent.getStringExtra("incomingNumber"));
        assertNotNull(intent.getParcelableExtra("callModel"));

        ParentCallActivity activity = openScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_incoming).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_outgoing).getVisibility());
        // With no button style saved, the style 1 layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_style1).getVisibility());
        assertEquals("Alice", text(activity, R.id.tv_contactNameincom));
        // 4242 is the incoming-call notification, and answering replaces it with 4243.
        assertNotNull(notification(4242));
        // The phone rings in the hand: no proximity lock yet.
        assertNull(activity.mProximityWakeLock);
    }

    @Test
    public void withheldNumberRingsWithTheAnswerButtons() {
        // A withheld number arrives as null and still gets the incoming layout and a working
        // slider.
        telecom.ring(null);

        ParentCallActivity activity = openScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_incoming).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_outgoing).getVisibility());
        slideToAnswer(activity);
        // FakeTelecom assigns call ids in ring and dial order, so the first call is call1.
        assertTrue(telecom.sent("answerCall call1"));
    }

    @Test
    public void slideAnswersAndShowsTheOngoingCall() {
        ParentCallActivity activity = answeredCall();

        assertTrue(telecom.sent("answerCall call1"));
        assertEquals(Call.STATE_ACTIVE, telecom.call("call1").getState());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_incoming).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_outgoing).getVisibility());
        // On the ongoing layout the contact name and number are joined by a newline.
        assertEquals("Alice\n5550101", text(activity, R.id.tv_contactName));
        assertNull(notification(4242));
        Notification ongoing = notification(4243);
        assertEquals("Alice", ongoing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hang Up", ongoing.actions[0].title.toString());
        // Audio on the earpiece: the screen turns off at the ear.
        assertTrue(activity.mProximityWakeLock.isHeld());
    }

    @Test
    public void chosenButtonStyleAnswersWithItsButton() {
        // Style 2 swaps in its own layout, and its accept button answers like the slider.
        Constant.writeInteger(app, Constant.KEY_BUTTON_STYLE, 2);
        telecom.ring("5550101");
        ParentCallActivity activity = openScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_style2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_style1).getVisibility());

        click(activity, R.id.iv_style2_call_accept);

        assertTrue(telecom.sent("answerCall call1"));
    }

    @Test
    public void declineRejectsTheCallAndClosesTheScreen() {
        telecom.ring("5550101");
        ParentCallActivity activity = openScreen();

        click(activity, R.id.tv_decline);

        assertTrue(telecom.sent("rejectCall call1 false"));
        // After the reject, no call remains in the service, and both the screen and the incoming
        // notification are gone.
        assertTrue(telecom.service.getCalls().isEmpty());
        assertTrue(activity.isFinishing());
        assertNull(notification(4242));
    }

    @Test
    public void incomingNotificationAnswersTheCall() {
        telecom.ring("5550101");

        fire(notification(4242), "Answer");

        assertTrue(telecom.sent("answerCall call1"));
        assertEquals(Call.STATE_ACTIVE, telecom.call("call1").getState());
    }

    @Test
    public void messageOpensSmsWithADefaultQuickResponseOnAFreshInstallAndDeclines() {
        telecom.ring("5550101");
        ParentCallActivity activity = openScreen();
        // Registers an app that resolves VIEW sms:5550101, so the message path has somewhere to
        // send the reply.
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.example.sms";
        smsApp.activityInfo.name = "SmsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:5550101")), smsApp);

        click(activity, R.id.ly_message);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Picks item 1 of the quick-response list, which holds the text checked below on a fresh
        // install. The clock is then advanced 1100 ms so delayed work runs.
        shadowOf(list).performItemClick(1);
        FakeTelecom.idleFor(1100);

        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:5550101", sms.getDataString());
        assertEquals("i'll Call you later", sms.getStringExtra("sms_body"));
        assertTrue(telecom.sent("rejectCall call1"));
    }

    @Test
    public void remindMeSchedulesTheReminderAndDeclines() throws Exception {
        DialerTestHost.startProcess();
        // A number not in the contacts.
        telecom.ring("5550199");
        ParentCallActivity activity = openScreen();

        click(activity, R.id.ly_remind_me);
        // Picking 5 minutes rejects the call and enqueues one ReminderWorker request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_5_min).performClick();
        FakeTelecom.idle();

        assertTrue(telecom.sent("rejectCall call1"));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(ReminderWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // WorkManager waits in real time; read the queued request and run its worker as WorkManager would.
        WorkSpec request = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString())).get();
        // The request is read from WorkManager's Room database on a separate thread because Room
        // rejects main-thread queries by default. Its delay must be 5 * 60 * 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, request.initialDelay);
        // The worker's doWork runs directly with an inline executor and the request's input.
        // Reminder notification 4244 then shows the unknown number as both title and text.
        new ReminderWorker(app, new WorkerParameters(work.get(0).getId(), request.input, work.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        FakeTelecom.idle();

        Notification reminder = notification(4244);
        assertEquals("5550199", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("5550199", String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void muteAndSpeakerGoThroughTelecom() {
        ParentCallActivity activity = answeredCall();

        // Mute and speaker go to Telecom as commands, and the service's audio state reflects each
        // one.
        click(activity, R.id.loutMute);
        assertTrue(telecom.sent("mute true"));
        assertTrue(telecom.service.getCallAudioState().isMuted());

        click(activity, R.id.loutSpeaker);
        assertTrue(telecom.sent("setAudioRoute " + CallAudioState.ROUTE_SPEAKER));
        assertEquals(CallAudioState.ROUTE_SPEAKER, telecom.service.getCallAudioState().getRoute());
        // Off the earpiece the proximity lock is released.
        assertNull(activity.mProximityWakeLock);
    }

    @Test
    public void speakerWithBluetoothOffersTheRouteSheet() {
        // With Bluetooth among the routes, speaker opens a route sheet instead of switching, and
        // choosing speaker there sends the route.
        telecom = new FakeTelecom(CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER | CallAudioState.ROUTE_BLUETOOTH);
        ParentCallActivity activity = answeredCall();

        click(activity, R.id.loutSpeaker);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tv_speaker);
        assertTrue(sheet.isShown());
        sheet.performClick();
        FakeTelecom.idle();

        assertTrue(telecom.sent("setAudioRoute " + CallAudioState.ROUTE_SPEAKER));
    }

    @Test
    public void speakerWithAConnectedHeadsetOffersTheRouteSheet() {
        telecom = new FakeTelecom(CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER | CallAudioState.ROUTE_BLUETOOTH);
        ParentCallActivity activity = answeredCall();
        // The same happens when a Bluetooth device is actually connected through FakeTelecom.
        telecom.connectBluetooth(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));

        click(activity, R.id.loutSpeaker);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tv_speaker);
        assertTrue(sheet.isShown());
        sheet.performClick();
        FakeTelecom.idle();

        assertTrue(telecom.sent("setAudioRoute " + CallAudioState.ROUTE_SPEAKER));
    }

    @Test
    public void keypadSendsDtmfTones() {
        ParentCallActivity activity = answeredCall();

        click(activity, R.id.loutKeypad);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialerView).getVisibility());
        // Each digit plays its tone and is released with a stop, and the typed digits build up in
        // the keypad display as 5#.
        click(activity, R.id.loutNum5);
        click(activity, R.id.loutHash);

        assertTrue(telecom.sent("playDtmfTone call1 5"));
        assertTrue(telecom.sent("playDtmfTone call1 #"));
        assertTrue(telecom.sent("stopDtmfTone call1"));
        assertEquals("5#", text(activity, R.id.txtKeypadDial));

        // The keypad's own end button disconnects the call.
        click(activity, R.id.iv_keypad_call_end);
        assertTrue(telecom.sent("disconnectCall call1"));
    }

    @Test
    public void holdResumeAndSwapCalls() {
        ParentCallActivity activity = answeredCall();

        click(activity, R.id.loutHold);
        assertEquals(Call.STATE_HOLDING, telecom.call("call1").getState());
        // 600 ms pass before the second hold tap, so delayed work from the first tap has run.
        FakeTelecom.idleFor(600);
        click(activity, R.id.loutHold);
        assertTrue(telecom.sent("unholdCall call1"));
        assertEquals(Call.STATE_ACTIVE, telecom.call("call1").getState());

        // A second caller: answering holds Alice, and the screen offers swap.
        telecom.ring("5550202");
        slideToAnswer(activity);
        assertEquals(Call.STATE_HOLDING, telecom.call("call1").getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loutSwap).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.groupHoldDetails).getVisibility());

        // Swap reverses which call is held: call1 becomes active and call2 is held.
        click(activity, R.id.loutSwap);
        assertEquals(Call.STATE_ACTIVE, telecom.call("call1").getState());
        assertEquals(Call.STATE_HOLDING, telecom.call("call2").getState());
    }

    @Test
    public void buttonsDisabledAfterAHoldAreDimmed() {
        ParentCallActivity activity = answeredCall();
        click(activity, R.id.loutHold);
        FakeTelecom.idleFor(600);
        assertTrue(activity.findViewById(R.id.loutHold).isEnabled());

        // A new outgoing call: while it dials, add call is disabled.
        telecom.dial("5550202");

        View addCall = activity.findViewById(R.id.loutAddCall);
        assertFalse(addCall.isEnabled());
        // A disabled button is dimmed to half opacity.
        assertEquals(0.5f, addCall.getAlpha(), 0f);
    }

    @Test
    public void addCallThenMergeIntoAConference() {
        ParentCallActivity activity = answeredCall();

        click(activity, R.id.loutAddCall);
        // Add call both broadcasts ADDCALL and opens MainActivity with checkAddCall set.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ADDCALL".equals(i.getAction())));
        Intent dialer = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), dialer.getComponent().getClassName());
        assertTrue(dialer.getBooleanExtra("checkAddCall", false));

        String second = telecom.dial("5550202");
        telecom.connect(second);
        FakeTelecom.idle();
        click(activity, R.id.loutMerge);

        // Merge conferences the newer call with the first. The screen then shows Conference Call
        // and an info button that lists one row per merged call.
        assertTrue(telecom.sent("conference call2 call1"));
        assertEquals("Conference Call", text(activity, R.id.tv_contactName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnConferenceInfo).getVisibility());

        click(activity, R.id.btnConferenceInfo);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.lout_conference_call);
        assertEquals(2, rows.getChildCount());
        // Each row's end button disconnects that participant.
        rows.getChildAt(0).findViewById(R.id.image_end_call).performClick();
        FakeTelecom.idle();
        assertTrue(telecom.sent("disconnectCall call"));
    }

    @Test
    public void videoCallHandsOverToAnInstalledApp() {
        // A fake installed package makes the video sheet list exactly one app. Choosing it ends
        // the call and opens that app with its video-call MIME type.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        ParentCallActivity activity = answeredCall();

        click(activity, R.id.loutVideoCall);
        ViewGroup apps = ShadowDialog.getLatestDialog().findViewById(R.id.lout_video_call);
        assertEquals(1, apps.getChildCount());
        apps.getChildAt(0).findViewById(R.id.imageView).performClick();
        FakeTelecom.idleFor(600);

        assertTrue(telecom.sent("disconnectCall call1"));
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", video.getPackage());
        assertEquals("vnd.android.cursor.item/vnd.com.whatsapp.video.call", video.getType());
    }

    @Test
    public void hangUpEndsTheCallAndClosesTheScreen() {
        ParentCallActivity activity = answeredCall();

        // On the ongoing layout, loutDecline hangs up rather than rejects.
        click(activity, R.id.loutDecline);

        assertTrue(telecom.sent("disconnectCall call1"));
        assertTrue(activity.isFinishing());
        assertNull(notification(4243));
    }

    @Test
    public void ongoingNotificationHangsUp() {
        answeredCall();

        // The ongoing notification's Hang Up action ends the call through
        // NotificationHandlerService without going through the screen.
        fire(notification(4243), "Hang Up");

        assertTrue(telecom.sent("disconnectCall call1"));
        assertTrue(telecom.service.getCalls().isEmpty());
        assertNull(notification(4243));
    }
}
