package com.developer.icalldialer.activity;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.view.View;
import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TmpShotTest {
    void shot(android.app.Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView().getRootView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream f = new FileOutputStream("/tmp/shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, f); }
    }
    @Test public void shots() throws Exception {
        android.app.Application app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 1, "5551234", "5552222");
        FakePhoneProviders.addContact("Bob", 0, "5559876");
        FakePhoneProviders.addContact("7eleven", 0, "5557711");
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis(), 0);
        FakePhoneProviders.addCall("5550000", null, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 86400000L * 3, 30);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        DialerTestHost.settle();
        shot(m, "recents");
        int[] tabs = {R.id.linkeypad, R.id.lincontacts, R.id.linfavorites, R.id.linsetting};
        String[] n = {"keypad", "contacts", "favourites", "settings"};
        for (int i = 0; i < 4; i++) {
            m.findViewById(tabs[i]).performClick(); DialerTestHost.settle();
            if (i == 0) { m.findViewById(R.id.ly_5).performClick(); m.findViewById(R.id.ly_5).performClick(); DialerTestHost.settle(); }
            shot(m, n[i]);
        }
        m.findViewById(R.id.lincontacts).performClick(); DialerTestHost.settle();
        DialerTestHost.rows(m.findViewById(R.id.rv_contacts)).get(3).performClick();
        ContactDetailsActivity d = Robolectric.buildActivity(ContactDetailsActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        DialerTestHost.settle();
        shot(d, "details");
    }
}
