/*
 * Exercises SetCallAnnouncerActivity through its views and dialogs and reads results back with
 * Constant's preference readers. The settings tests open rows and press dialog buttons through
 * choose, press Done and compare saved values; several start from openWithSavedChoices so kept
 * values can be told apart from new ones. The speech tests call startIncomingCallAnnouncer, fire
 * the TextToSpeech init callback by hand through engineReady, and advance the main looper with
 * Screens.idleFor to see when a new engine is created for the next round.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SetCallAnnouncerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The announcer screen stores its choices on Done and keeps the saved ones that were not
 * changed; the announcer speaks the caller as often as chosen, with the chosen delay between
 * rounds.
 */
@RunWith(RobolectricTestRunner.class)
public class CallAnnouncerTest {

    @Test
    public void doneStoresTheChoices() {
        SetCallAnnouncerActivity activity = Robolectric.buildActivity(SetCallAnnouncerActivity.class).setup().get();

        // The assertions after Done show speak-name and silent mode on, and speak-number and
        // vibrate off.
        activity.findViewById(R.id.ly_speak_caller_name).performClick();
        activity.findViewById(R.id.ly_silent_mode).performClick();
        choose(activity, R.id.ly_number_of_time_announce, R.id.ly_3);
        choose(activity, R.id.ly_delay_between_announce, R.id.ly_2);
        // Germany is saved as language 3, as the assertion below shows.
        choose(activity, R.id.ly_set_language, R.id.ly_germany);
        ((SeekBar) activity.findViewById(R.id.sb_speech_rate)).setProgress(150);
        assertEquals("3", text(activity, R.id.tv_number_of_time_announce));
        assertEquals("2 Sec", text(activity, R.id.tv_delay_between_announce));
        assertEquals("GERMANY", text(activity, R.id.tv_language));

        // Done saves the choices and finishes the screen.
        activity.findViewById(R.id.iv_done).performClick();

        assertTrue(Constant.readBoolean(activity, Constant.KEY_SPEAK_NAME, false));
        assertFalse(Constant.readBoolean(activity, Constant.KEY_SPEAK_NUMBER, true));
        assertFalse(Constant.readBoolean(activity, Constant.KEY_VIBRATE_MODE, true));
        assertTrue(Constant.readBoolean(activity, Constant.KEY_SILENT_MODE, false));
        assertEquals(3, Constant.readInteger(activity, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 0));
        assertEquals(2, Constant.readInteger(activity, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 0));
        assertEquals(3, Constant.readInteger(activity, Constant.KEY_LANGUAGE, 0));
        assertEquals(150, Constant.readInteger(activity, Constant.KEY_SPEECH_RATE, 0));
        // The pitch was never touched, so its default of 100 is saved.
        assertEquals(100, Constant.readInteger(activity, Constant.KEY_PITCH, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneAfterASwitchKeepsTheSavedCountDelayAndLanguage() {
        SetCallAnnouncerActivity activity = openWithSavedChoices();

        // Only a switch changes; the count, delay and language dialogs are never opened, yet Done
        // must leave their saved 3, 2 and 3 in place.
        activity.findViewById(R.id.ly_vibrate_mode).performClick();
        activity.findViewById(R.id.iv_done).performClick();

        assertSavedChoices(activity);
    }

    @Test
    public void cancelInTheDialogsKeepsTheSavedValue() {
        SetCallAnnouncerActivity activity = openWithSavedChoices();

        // Picking an option and then cancelling must not replace the saved value.
        choose(activity, R.id.ly_number_of_time_announce, R.id.ly_5, R.id.iv_cancel);
        choose(activity, R.id.ly_delay_between_announce, R.id.ly_4, R.id.iv_cancel);
        choose(activity, R.id.ly_set_language, R.id.ly_japan, R.id.iv_cancel);
        activity.findViewById(R.id.iv_done).performClick();

        assertSavedChoices(activity);
    }

    @Test
    public void cancelAfterAConfirmedChoiceSavesTheShownChoice() {
        SetCallAnnouncerActivity activity = openWithSavedChoices();
        choose(activity, R.id.ly_number_of_time_announce, R.id.ly_4);
        choose(activity, R.id.ly_delay_between_announce, R.id.ly_5);
        choose(activity, R.id.ly_set_language, R.id.ly_japan);
        Screens.idleFor(600);

        // Cancelled picks of 1, 1 and US must not replace the confirmed 4, 5 and Japan.
        choose(activity, R.id.ly_number_of_time_announce, R.id.ly_1, R.id.iv_cancel);
        choose(activity, R.id.ly_delay_between_announce, R.id.ly_1, R.id.iv_cancel);
        choose(activity, R.id.ly_set_language, R.id.ly_us, R.id.iv_cancel);
        activity.findViewById(R.id.iv_done).performClick();

        assertEquals("4", text(activity, R.id.tv_number_of_time_announce));
        assertEquals("5 Sec", text(activity, R.id.tv_delay_between_announce));
        assertEquals("JAPAN", text(activity, R.id.tv_language));
        assertEquals(4, Constant.readInteger(activity, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 0));
        assertEquals(5, Constant.readInteger(activity, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 0));
        // Japan is saved as language 5.
        assertEquals(5, Constant.readInteger(activity, Constant.KEY_LANGUAGE, 0));
    }

    @Test
    public void speaksTheNameAsOftenAsChosenWithTheDelay() {
        SetCallAnnouncerActivity activity = Robolectric.buildActivity(SetCallAnnouncerActivity.class).setup().get();
        // Two rounds three seconds apart, written after the screen is built and before the
        // announcer starts.
        Constant.writeInteger(activity, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 2);
        Constant.writeInteger(activity, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 3);

        activity.startIncomingCallAnnouncer("Boss", false);
        TextToSpeech first = engineReady();
        // The name is spoken as given because the number flag is false.
        assertEquals("Boss", shadowOf(first).getLastSpokenText());

        // At 2800 ms the 3 s delay has not passed, so no new engine exists yet; at 3100 ms the
        // second round has created one.
        Screens.idleFor(2800);
        assertSame(first, ShadowTextToSpeech.getLastTextToSpeechInstance());
        Screens.idleFor(300);
        TextToSpeech second = engineReady();
        // Each round uses its own TextToSpeech instance.
        assertNotSame(first, second);
        assertEquals("Boss", shadowOf(second).getLastSpokenText());

        // Ten more seconds bring no third engine, since the count of 2 is used up.
        Screens.idleFor(10000);
        assertSame(second, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void speaksANumberDigitByDigit() {
        SetCallAnnouncerActivity activity = Robolectric.buildActivity(SetCallAnnouncerActivity.class).setup().get();

        activity.startIncomingCallAnnouncer("9123", true);

        // Each digit is followed by a space, so 9123 is spoken as "9 1 2 3 " with a trailing
        // space.
        assertEquals("9 1 2 3 ", shadowOf(engineReady()).getLastSpokenText());
    }

    /**
     * The host's part: the speech engine reports that it is ready, then its callbacks run.
     */
    private static TextToSpeech engineReady() {
        // Takes the engine created most recently.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Runs what onInit queued without moving the clock forward.
        Screens.idleFor(0);
        return tts;
    }

    /** Count 3, delay 2 s and German saved before the screen opens. */
    private static SetCallAnnouncerActivity openWithSavedChoices() {
        Application app = RuntimeEnvironment.getApplication();
        Constant.writeInteger(app, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 3);
        Constant.writeInteger(app, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 2);
        // Language 3 is the value the first test saves for Germany.
        Constant.writeInteger(app, Constant.KEY_LANGUAGE, 3);
        return Robolectric.buildActivity(SetCallAnnouncerActivity.class).setup().get();
    }

    private static void assertSavedChoices(SetCallAnnouncerActivity activity) {
        assertEquals(3, Constant.readInteger(activity, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 0));
        assertEquals(2, Constant.readInteger(activity, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 0));
        assertEquals(3, Constant.readInteger(activity, Constant.KEY_LANGUAGE, 0));
    }

    private static void choose(SetCallAnnouncerActivity activity, int row, int option) {
        // Done is the default confirm button.
        choose(activity, row, option, R.id.iv_done);
    }

    /**
     * Opens the row's dialog, then clicks the option and the given button in that same dialog; the
     * dialog is taken as the latest one shown, so clicking the row must open a dialog.
     */
    private static void choose(SetCallAnnouncerActivity activity, int row, int option, int button) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        dialog.findViewById(button).performClick();
    }

    private static String text(SetCallAnnouncerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
