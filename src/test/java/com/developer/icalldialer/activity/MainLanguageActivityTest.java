/*
 * Drives the language picker under Robolectric with the start-tutorial flag turned on in the
 * shared ad config. It picks one row of the language list and taps done. It then checks that the
 * choice is saved to default shared preferences as both a language code and a row index, and that
 * the one-time tips flag is set. Finally it checks that the tips screen is started and the picker
 * finishes.
 */
package com.developer.icalldialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.TipScreen.TipsMainActivity;
import com.developer.icalldialer.adsdata.model.MainAdModel;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.others.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainLanguageActivityTest {

    @Test
    public void pickedLanguageIsStoredAndDoneOpensTheTips() {
        MainAdModel config = new MainAdModel();
        // The flag value 1 is what this test relies on to send done to TipsMainActivity, and the
        // config is installed before the activity is built.
        config.setShow_start_tutorial(1);
        MasterCommanAdClass.setMainAdModel(config, RuntimeEnvironment.getApplication());
        MainLanguageActivity activity = Robolectric.buildActivity(MainLanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.languagerecycleview);
        // Idling lets work posted to the main looper run, so the list is populated and laid out
        // before its item count and view holders are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, list.getAdapter().getItemCount());

        // Adapter positions are zero-based, so this clicks the seventh row, which the assertions
        // below expect to be saved as code "fr" and index 6.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        activity.findViewById(R.id.txtdone).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The keys are read exactly as spelled, because they have to match what the activity
        // writes.
        assertEquals("fr", prefs.getString("ISSELECTLANGAUGE", null));
        assertEquals(6, prefs.getInt("ISLANGAUGE", -1));
        assertTrue(PrefrenceManage.readBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_TIPS_SCREEN, false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipsMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
