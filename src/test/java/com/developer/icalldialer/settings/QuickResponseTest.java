/*
 * Checks the quick response list screen. The first test starts from the four defaults, adds a
 * padded message, edits it and deletes it, reading the stored list through Constant.getList after
 * each step. The second test checks that delete and edit on default rows show a toast, open no
 * dialog and leave the list unchanged. submit fills whichever dialog was opened last.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.AddQuickResponseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Quick responses are added, edited and deleted in my_pref_av:KEY_QUICK_RESPONSE_LIST; the
 * first four cannot be changed.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickResponseTest {

    /**
     * The four entries a fresh install returns, in the order Constant.getList gives them.
     */
    private static final String[] DEFAULTS = {"Can't talk right now", "i'll Call you later", "I'm on my way",
            "Can't talk now. Call me later."};

    @Test
    public void addEditDelete() {
        AddQuickResponseActivity activity = Robolectric.buildActivity(AddQuickResponseActivity.class).setup().get();
        assertEquals(Arrays.asList(DEFAULTS), Constant.getList(activity));

        activity.findViewById(R.id.iv_add_quick_response).performClick();
        // The leading and trailing spaces are trimmed and the message is appended after the four
        // defaults, at index 4.
        submit(" In a meeting ");
        assertEquals("In a meeting", Constant.getList(activity).get(4));

        RecyclerView list = activity.findViewById(R.id.rv_quick_response);
        // Forces a layout so that getChildAt can return rows; it indexes on-screen children, so
        // index 4 is the fifth entry only while every row is laid out.
        Screens.layout(list);
        // Tapping the title opens the edit dialog that submit then fills.
        list.getChildAt(4).findViewById(R.id.tv_title).performClick();
        submit("Driving");
        assertEquals("Driving", Constant.getList(activity).get(4));

        Screens.layout(list);
        // Deleting the added row brings the stored list back to exactly the defaults.
        list.getChildAt(4).findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList(DEFAULTS), Constant.getList(activity));
    }

    @Test
    public void theFirstFourStay() {
        AddQuickResponseActivity activity = Robolectric.buildActivity(AddQuickResponseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_quick_response);
        Screens.layout(list);

        // Row 3 is the last default and row 0 the first; both the delete and the edit are refused.
        list.getChildAt(3).findViewById(R.id.iv_delete).performClick();
        list.getChildAt(0).findViewById(R.id.tv_title).performClick();

        assertEquals(activity.getString(R.string.cannoteditordeletedefault), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList(DEFAULTS), Constant.getList(activity));
    }

    /**
     * Works on the most recent dialog, so it must be called right after the click that opens one.
     */
    private static void submit(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_msg)).setText(text);
        dialog.findViewById(R.id.iv_add_quick).performClick();
    }
}
