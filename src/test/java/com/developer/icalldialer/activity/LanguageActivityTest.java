/*
 * Tests that picking a row in LanguageActivity and tapping Done stores the choice in default
 * SharedPreferences, sets Constant.islangsel and finishes. A MainActivity built afterwards shows
 * its Settings language row in that language. The second test checks that a pick survives
 * recreation.
 */
package com.developer.icalldialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The language screen opened from Settings applies the picked language on Done; the app's screens then show it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void doneStoresThePickedLanguageAndTheSettingsTabShowsIt() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.languagerecycleview);
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 3 is expected to store code "bn" and index 3 under the two preference
        // keys.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        activity.findViewById(R.id.txtdone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The code and the index are stored under separate keys, so both are checked.
        assertEquals("bn", prefs.getString("ISSELECTLANGAUGE", null));
        assertEquals(3, prefs.getInt("ISLANGAUGE", -1));
        assertTrue(Constant.islangsel);
        assertTrue(activity.isFinishing());

        DialerTestHost.prepare(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linsetting).performClick();
        DialerTestHost.settle();
        // The language row must contain the expected text, which shows that the stored choice
        // reaches the next screen.
        assertTrue(DialerTestHost.texts(main.findViewById(R.id.ly_language)).contains("ভাষা"));
    }

    // A row tapped before the screen is recreated (rotation) is what Done applies
    @Test
    public void doneAfterRotationStoresTheTappedLanguage() {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        // This list belongs to the first instance; it is only used before the recreate.
        RecyclerView list = controller.get().findViewById(R.id.languagerecycleview);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // recreate() replaces the activity, so controller.get() after it returns the new instance,
        // which must be used for Done and for the preferences.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.txtdone).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        assertEquals("bn", prefs.getString("ISSELECTLANGAUGE", null));
        assertEquals(3, prefs.getInt("ISLANGAUGE", -1));
    }
}
