/*
 * Checks that the application object the runner builds from the manifest is the same one
 * MyApplication hands out, that it registers a ScreenReceiver for screen-off, and that the default
 * night mode is MODE_NIGHT_NO. A second test checks that the app's theme attributes resolve under
 * DarkTheme through Constant's helpers.
 */
package com.developer.icalldialer.adsdata;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.developer.icalldialer.R;
import com.developer.icalldialer.mergeadd.service.ScreenReceiver;
import com.developer.icalldialer.others.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationFromManifestStartsWithReceiversAndTheme() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getMyApplication());
        boolean screenReceiver = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // The OR keeps the flag true once any registered receiver is a ScreenReceiver whose
            // filter includes screen-off, and receivers for other actions leave it unchanged.
            screenReceiver |= w.broadcastReceiver instanceof ScreenReceiver && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(screenReceiver);
        assertTrue(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void themeAttributesOfTheAppResolveThroughItsRClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The theme is set on an activity that is created but not started. Then text_color must
        // resolve to a non-zero colour and ic_back to a drawable.
        activity.setTheme(R.style.DarkTheme);
        assertNotEquals(0, Constant.setBothThemeColor(activity, R.attr.text_color));
        assertNotNull(Constant.setBothThemeDrawable(activity, R.attr.ic_back));
    }
}
