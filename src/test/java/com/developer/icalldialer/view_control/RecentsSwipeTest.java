/*
 * Checks swipe-to-delete on MainActivity's recents list, with calls seeded in FakePhoneProviders.
 * DialerTestHost.settle runs pending work and rows lays the list out so view holders exist.
 * swipeLeft skips the touch gesture: it finds the ItemTouchHelper among the list's decorations,
 * reads its callback by reflection and calls onSwiped with LEFT. The first test settles after the
 * swipe and checks the call-log rows left.
 */
package com.developer.icalldialer.view_control;

import static com.developer.icalldialer.DialerTestHost.rows;
import static com.developer.icalldialer.DialerTestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Swiping a recents row to the left deletes that call-log entry. */
@RunWith(RobolectricTestRunner.class)
public class RecentsSwipeTest {

    @Test
    public void swipeLeftDeletesTheRow() {
        DialerTestHost.prepare(true);
        // Ann is newest, so Bob sits at position 1 in the list the test swipes.
        long now = System.currentTimeMillis();
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.INCOMING_TYPE, now, 10);
        // addCall returns the new row's id, used to check that exactly this entry is gone.
        long bob = FakePhoneProviders.addCall("5559876", "Bob", CallLog.Calls.OUTGOING_TYPE, now - 1000, 20);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        RecyclerView list = activity.findViewById(R.id.rv_all_calls);
        rows(list);
        swipeLeft(list, 1);
        settle();

        // No row remains with Bob's id, and only Ann's row is left.
        assertEquals(0, FakePhoneProviders.count("calls", "_id = ?", String.valueOf(bob)));
        assertEquals(1, FakePhoneProviders.count("calls", null));
    }

    // a tap right after a swipe, before the call log reloads: the row that moved up into the gap dials its own number
    @Test
    public void rowBelowASwipedRowCallsItsOwnNumber() {
        DialerTestHost.prepare(false);
        long now = System.currentTimeMillis();
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.INCOMING_TYPE, now, 10);
        FakePhoneProviders.addCall("5559876", "Bob", CallLog.Calls.OUTGOING_TYPE, now - 1000, 20);
        FakePhoneProviders.addCall("5550000", "Cid", CallLog.Calls.OUTGOING_TYPE, now - 2000, 30);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        RecyclerView list = activity.findViewById(R.id.rv_all_calls);
        rows(list);
        swipeLeft(list, 1);
        // No settle here, so the call log is not reloaded; this layout only puts Cid into position
        // 1.
        rows(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        // The started intent's data carries the dialed number in its scheme-specific part.
        assertEquals("5550000", call.getData().getSchemeSpecificPart());
    }

    private static void swipeLeft(RecyclerView list, int position) {
        ItemTouchHelper helper = null;
        // The last ItemTouchHelper found is used; with none, helper stays null and the reflection
        // call fails.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // mCallback is ItemTouchHelper's private field holding the swipe callback the list was set
        // up with.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(helper, "mCallback");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }
}
