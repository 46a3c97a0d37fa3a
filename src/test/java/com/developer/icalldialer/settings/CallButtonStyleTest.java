package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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

/** J42: Settings → Call button style. */
@RunWith(RobolectricTestRunner.class)
public class CallButtonStyleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void pickedStyleIsPreviewedAndSet() throws Exception {
        SelectCallButtonActivity activity = Robolectric.buildActivity(SelectCallButtonActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select1).getVisibility());

        activity.findViewById(R.id.iv_button_style3).performClick();
        Intent toPreview = TestSupport.nextStarted(activity, 5);
        assertEquals(3, toPreview.getIntExtra(Constant.KEY_BUTTON_STYLE, 0));
        ShowCallscreenPreviewActivity preview = Robolectric.buildActivity(ShowCallscreenPreviewActivity.class, toPreview).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ly_style3).getVisibility());
        preview.findViewById(R.id.tv_set_theme).performClick();

        assertEquals(3, Constant.readInteger(app, Constant.KEY_BUTTON_STYLE, 0));
        assertEquals(app.getString(R.string.str_callbuttonset), ShadowToast.getTextOfLatestToast());
    }
}
