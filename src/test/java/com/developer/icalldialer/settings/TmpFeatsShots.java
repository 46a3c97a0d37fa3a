package com.developer.icalldialer.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.developer.icalldialer.R;
import com.developer.icalldialer.settings.activity.*;
import com.developer.icalldialer.widget.WidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TmpFeatsShots {
    @Test
    public void shots() throws Exception {
        Class<?>[] cs = {ChangeCallRingtoneActivity.class, SelectCallRingtoneActivity.class, AddQuickResponseActivity.class, BlockListActivity.class,
                SetSpeedDialActivity.class, CallFlashActivity.class, SetCallAnnouncerActivity.class, SetFakeCallActivity.class, WidgetActivity.class};
        for (Class<?> c : cs) {
            Activity a = Robolectric.buildActivity((Class<Activity>) c).setup().get();
            Screens.idleFor(500);
            shot(a.getWindow().getDecorView().getRootView(), c.getSimpleName());
        }
        SetCallAnnouncerActivity a = Robolectric.buildActivity(SetCallAnnouncerActivity.class).setup().get();
        a.findViewById(R.id.ly_set_language).performClick();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dlg_language");
        SetFakeCallActivity f = Robolectric.buildActivity(SetFakeCallActivity.class).setup().get();
        f.findViewById(R.id.ly_schedule_call).performClick();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dlg_schedule");
        CallFlashActivity fl = Robolectric.buildActivity(CallFlashActivity.class).setup().get();
        fl.findViewById(R.id.ly_flash_on_off).performClick();
        Screens.idleFor(100);
        shot(fl.getWindow().getDecorView().getRootView(), "flash_on");
    }

    private void shot(View root, String name) throws Exception {
        Screens.layout(root);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new java.io.File("/tmp/feats/shots").mkdirs();
        try (FileOutputStream o = new FileOutputStream("/tmp/feats/shots/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
