/*
 * Checks that the tips screen pages forward on each Next tap and hands off only after its last
 * page. The widget value given at start is passed unchanged to Set_Default_Activity. The three
 * clicks must run in order, because each assertion depends on the page the previous click reached.
 */
package com.developer.icalldialer.TipScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.Set_Default_Activity;
import com.developer.icalldialer.others.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsMainActivityTest {

    @Test
    public void nextWalksTheThreePagesThenOpensTheNextScreen() {
        // Value 1 under KEY_WIDGET_DATA is a marker; the last assertion checks that the same value
        // reaches the next screen.
        Intent start = new Intent().putExtra(Constant.KEY_WIDGET_DATA, 1);
        TipsMainActivity activity = Robolectric.buildActivity(TipsMainActivity.class, start).setup().get();
        TextView next = activity.findViewById(R.id.btnNextImageView);
        TextView header = activity.findViewById(R.id.headerTextView);

        next.performClick();
        assertEquals(activity.getString(R.string.discription_2_main), header.getText().toString());
        next.performClick();
        assertEquals(activity.getString(R.string.discription_3_main), header.getText().toString());
        // On the third page the Next button's own label switches to the str_tipsgo text.
        assertEquals(activity.getString(R.string.str_tipsgo), next.getText().toString());
        // The main looper is idled first, so any start posted by the second click would already be
        // recorded and the null check below would catch it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Set_Default_Activity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching by chance.
        assertEquals(1, started.getIntExtra(Constant.KEY_WIDGET_DATA, -1));
    }
}
