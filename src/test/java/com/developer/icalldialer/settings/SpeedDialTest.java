package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.AllContactListActivity;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SetSpeedDialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Speed dial: a free key opens the contact picker for that key; a key in use shows its number and
 * can be cleared; 0, * and # cannot be set.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {

    @Test
    public void freeKeyPicksAContactAndUsedKeyIsRemoved() {
        SetSpeedDialActivity activity = Robolectric.buildActivity(SetSpeedDialActivity.class).setup().get();

        activity.findViewById(R.id.ly_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllContactListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(Constant.ACTION_SPEED_DIAL, picker.getStringExtra("action"));
        assertEquals("2", picker.getStringExtra("number"));

        Constant.writeString(activity, "5", "5551234");
        Screens.idleFor(500);
        activity.findViewById(R.id.ly_5).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Speed dial for 5551234", ((TextView) edit.findViewById(R.id.txtnumber)).getText().toString());
        edit.findViewById(R.id.tv_remove).performClick();
        assertEquals("", Constant.readString(activity, "5", null));
    }

    @Test
    public void zeroStarAndHashCannotBeSet() {
        SetSpeedDialActivity activity = Robolectric.buildActivity(SetSpeedDialActivity.class).setup().get();

        activity.findViewById(R.id.ly_0).performClick();
        assertEquals(activity.getString(R.string._0cannotset), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ly_star).performClick();
        assertEquals(activity.getString(R.string._cannotset), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ly_hash).performClick();
        assertEquals(activity.getString(R.string._3cannotset), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
