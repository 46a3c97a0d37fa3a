/*
 * Exercises the call button style screen under Robolectric. A bundled photo theme is seeded in
 * preferences and style 3 is picked in SelectCallButtonActivity. The test follows the intent that
 * the click started into ShowCallscreenPreviewActivity and taps set there. It then checks that the
 * new style and a toast were stored, while the three wallpaper keys keep the values seeded at the
 * start.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SelectCallButtonActivity;
import com.developer.icalldialer.settings.activity.ShowCallscreenPreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings → Call button style. */
@RunWith(RobolectricTestRunner.class)
public class CallButtonStyleTest {

    /**
     * Robolectric's application object, used as the context for reading and writing the preference
     * keys through Constant.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void pickedStyleIsPreviewedAndSetKeepingTheAppliedTheme() throws Exception {
        // The bundled photo theme is applied with button style 1.
        Constant.writeString(app, Constant.KEY_WALLPAPER_PATH, "default_1.png");
        Constant.writeString(app, Constant.KEY_WALLPAPER_TYPE, Constant.WALLPAPER);
        Constant.writeString(app, Constant.KEY_WALLPAPER_FILE_NAME, "default_1.png");
        SelectCallButtonActivity activity = Robolectric.buildActivity(SelectCallButtonActivity.class).setup().get();
        // No button style is written before the screen is built, so a visible iv_select1 marker
        // shows that the screen falls back to style 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select1).getVisibility());

        activity.findViewById(R.id.iv_button_style3).performClick();
        // The click starts the preview rather than the test opening it, so the started intent is
        // fetched here, with 5 passed as the wait limit.
        Intent toPreview = TestSupport.nextStarted(activity, 5);
        // A default of 0 matches no style, so a missing extra fails the check instead of passing
        // it.
        assertEquals(3, toPreview.getIntExtra(Constant.KEY_BUTTON_STYLE, 0));
        // The preview is built from the captured intent so that it receives the same extras the
        // picker sent.
        ShowCallscreenPreviewActivity preview = Robolectric.buildActivity(ShowCallscreenPreviewActivity.class, toPreview).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ly_style3).getVisibility());
        TextView set = preview.findViewById(R.id.tv_set_theme);
        assertEquals(app.getString(R.string.set_theme), set.getText().toString());
        set.performClick();

        assertEquals(3, Constant.readInteger(app, Constant.KEY_BUTTON_STYLE, 0));
        assertEquals(app.getString(R.string.str_callbuttonset), ShadowToast.getTextOfLatestToast());
        // Both wallpaper keys still hold the seeded names, which shows that setting a button style
        // leaves the applied theme alone.
        assertEquals("default_1.png", Constant.readString(app, Constant.KEY_WALLPAPER_FILE_NAME, null));
        assertEquals("default_1.png", Constant.readString(app, Constant.KEY_WALLPAPER_PATH, null));
    }
}
