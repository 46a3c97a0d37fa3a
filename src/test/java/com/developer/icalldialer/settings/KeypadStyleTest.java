/*
 * Tests the keypad button style picker and its colour sheet. The first test sets an ad spacing and
 * rebuilds the grid from the activity's own style list, then checks that row 1 still shows a
 * locked style. The second test counts the rows and opens the free style 0 in
 * ShowButtonPreviewActivity. It then picks a colour in the bottom sheet and checks the stored
 * style, the per-style colour keys and the toast.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SelectKeypadStyleActivity;
import com.developer.icalldialer.settings.activity.ShowButtonPreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings → Keypad button style and colour. */
@RunWith(RobolectricTestRunner.class)
public class KeypadStyleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    // the grid has no ad rows: with an ad spacing set, row 1 is still the locked style 1
    @Test
    public void adSpacingKeepsEachRowOnItsStyle() {
        SelectKeypadStyleActivity activity = Robolectric.buildActivity(SelectKeypadStyleActivity.class).setup().get();
        // Only the spacing changes here: the adapter is rebuilt from the activity's private
        // buttonStyleList, read through reflection, so the data is the same list setup used.
        activity.nativeAdListPos = 1;
        activity.setVideoAdapter(ReflectionHelpers.getField(activity, "buttonStyleList"));
        View row = TestSupport.row(activity.findViewById(R.id.rv_button_style), 1);
        // A hidden default marker and a visible watch-video icon show that row 1 is a locked style
        // rather than a shifted or inserted row.
        assertEquals(View.GONE, row.findViewById(R.id.niv_default).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.niv_watch_video).getVisibility());
    }

    @Test
    public void freeStyleGetsAColourAndIsSet() throws Exception {
        SelectKeypadStyleActivity activity = Robolectric.buildActivity(SelectKeypadStyleActivity.class).setup().get();
        RecyclerView styles = activity.findViewById(R.id.rv_button_style);
        // One row per thumbnail in assets/button_style/; style 0 is free, the others locked.
        assertEquals(4, styles.getAdapter().getItemCount());
        // Row 1 being locked confirms that only style 0 is free.
        assertEquals(View.VISIBLE, TestSupport.row(styles, 1).findViewById(R.id.niv_watch_video).getVisibility());

        TestSupport.row(styles, 0).performClick();
        Intent toPreview = TestSupport.nextStarted(activity, 5);
        // The default of -1 tells a missing extra apart from a valid selection of style 0.
        assertEquals(0, toPreview.getIntExtra("selectedPos", -1));
        ShowButtonPreviewActivity preview = Robolectric.buildActivity(ShowButtonPreviewActivity.class, toPreview).setup().get();
        preview.findViewById(R.id.iv_choose_color).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's colour list needs a looper pass before its rows exist to be clicked.
        TestSupport.idleFor(1);
        // Row 7 is the colour that the assertions below expect to find stored.
        TestSupport.row(sheet.findViewById(R.id.rv_colors), 7).performClick();
        // The sheet's done is tapped before the preview's done, and the test checks the stored
        // keys only after both.
        sheet.findViewById(R.id.iv_done).performClick();
        preview.findViewById(R.id.iv_done).performClick();

        assertEquals(0, Constant.readInteger(app, Constant.KEYPAD_BUTTON_STYLE, -1));
        // The colour keys end in "_0", the style index, so each style keeps its own colour.
        assertEquals("#F1453D", Constant.readString(app, Constant.KEYPAD_BUTTON_COLOR + "_0", null));
        assertEquals("#F1453D", Constant.readString(app, Constant.KEYPAD_BUTTON_COLOR_ONLY_SELECT + "_0", null));
        assertEquals(app.getString(R.string.str_keypadbuttonset), ShadowToast.getTextOfLatestToast());
    }
}
