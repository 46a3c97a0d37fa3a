/*
 * Drives SetSpeedDialActivity's key rows under Robolectric. The first test registers the contacts
 * provider from BlockListTest, taps key 2, confirms the set dialog, follows the started intent
 * into AllContactListActivity, picks a contact, checks the number stored under key "2", then
 * reopens key 2 and removes it. The second test checks that keys 0, * and # each show their own
 * refusal toast and open no dialog.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.AllContactListActivity;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SetSpeedDialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Speed dial: a free key opens the contact picker, and the picked number is stored under the key;
 * a key in use shows its number and can be cleared; 0, * and # cannot be set.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {

    @Test
    public void freeKeyPicksAContactAndUsedKeyIsRemoved() throws Exception {
        // Contacts come from BlockListTest's provider; the second row of the picker must carry
        // 5550001 for the later checks.
        Robolectric.setupContentProvider(BlockListTest.ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        SetSpeedDialActivity activity = Robolectric.buildActivity(SetSpeedDialActivity.class).setup().get();

        activity.findViewById(R.id.ly_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllContactListActivity.class.getName(), picker.getComponent().getClassName());
        // The action extra tells the contact picker that the pick is for speed dial.
        assertEquals(Constant.ACTION_SPEED_DIAL, picker.getStringExtra("action"));
        AllContactListActivity contacts = Robolectric.buildActivity(AllContactListActivity.class, picker).setup().get();
        RecyclerView contactList = contacts.findViewById(R.id.rv_contacts);
        // Polls up to 2 s for the adapter, then lays the list out so row 1 exists.
        Screens.waitFor(() -> contactList.getAdapter() != null);
        Screens.layout(contactList);
        // The pick itself writes the number into the preference under key "2", read back through
        // the first activity.
        contactList.getChildAt(1).performClick();
        assertEquals("5550001", Constant.readString(activity, "2", ""));
        assertEquals(activity.getString(R.string.speeddialsetsuccessfully), ShadowToast.getTextOfLatestToast());

        // Advances the fake clock 500 ms so delayed main-thread work from the pick runs before key
        // 2 is tapped again.
        Screens.idleFor(500);
        activity.findViewById(R.id.ly_2).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Speed dial for 5550001", ((TextView) edit.findViewById(R.id.txtnumber)).getText().toString());
        edit.findViewById(R.id.tv_remove).performClick();
        // Reading with a null default shows that remove writes an empty string rather than
        // dropping the key.
        assertEquals("", Constant.readString(activity, "2", null));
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
        // Null means none of the three taps opened a dialog in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
