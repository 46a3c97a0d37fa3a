package com.developer.icalldialer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;

import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        FakePhoneProviders.install();
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
        return activity;
    }

    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static int frontPage(MainActivity activity) {
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.ly_recents).getParent();
        return pages.getChildAt(pages.getChildCount() - 1).getId();
    }

    @Test
    public void bottomTabsSwitchPagesThroughTheTabBroadcast() {
        MainActivity activity = launch();
        assertEquals(R.id.ly_recents, frontPage(activity));
        activity.findViewById(R.id.linfavorites).performClick();
        settle();
        assertEquals(R.id.ly_favorites, frontPage(activity));
        activity.findViewById(R.id.linkeypad).performClick();
        settle();
        assertEquals(R.id.rl_calling, frontPage(activity));
    }
}
