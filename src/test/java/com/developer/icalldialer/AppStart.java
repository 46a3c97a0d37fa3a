/*
 * start alternates between run, which returns the next started intent or null once the screen is
 * quiet, and either launching that intent or tapping the next named view. It stops when a screen
 * starts nothing and no taps remain, when an intent has no component, or after 20 hops, so an
 * endless chain of activities still ends. report then renders only the last activity, with its
 * texts gathered depth-first in child order.
 */
package com.developer.icalldialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of starting the app: builds the launcher intent from the manifest, launches it,
 * lets the main looper and background tasks run, follows every activity the app starts until it
 * rests on a screen, then prints that screen's class and visible texts and writes
 * target/screens/&lt;Activity&gt;.png. Optional system properties: start.action (the launcher
 * intent's action, "0"-"3" as the widgets send) and start.tap (a view id name to tap on each
 * resting screen, comma-separated for several steps).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which the assertion turns into a
        // readable failure.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Assert.assertNotNull("no launcher activity in the manifest", intent);
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        List<String> taps = new ArrayList<>();
        // Skipping empty pieces means an unset property yields no taps and "a,,b" yields two.
        for (String t : System.getProperty("start.tap", "").split(",")) if (!t.isEmpty()) taps.add(t);

        // Providers must exist before the first activity is built, as on a real process start.
        DialerTestHost.startProcess();
        Activity activity = launch(intent);
        Intent next = run(activity);
        for (int hop = 0; hop < 20; hop++) {
            // A tap is tried only when the current screen started nothing, and it consumes the
            // first remaining name.
            if (next == null && !taps.isEmpty()) {
                String tap = taps.remove(0);
                View v = activity.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName()));
                Assert.assertNotNull("no view " + tap + " on " + activity.getClass().getSimpleName(), v);
                System.out.println("[start] tap " + tap + " on " + activity.getClass().getSimpleName());
                v.performClick();
                next = run(activity);
            }
            // Still quiet after a tap with taps left: try the next tap on this same screen, which
            // uses up one hop.
            if (next == null && !taps.isEmpty()) continue;
            if (next == null || next.getComponent() == null) break;
            System.out.println("[start] " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            activity = launch(next);
            next = run(activity);
        }
        report(activity);
    }

    private Activity launch(Intent intent) throws Exception {
        // Needs an explicit component; asSubclass fails if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the looper and background work until the app starts another activity or goes quiet. */
    private Intent run(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 60; i++) {
            // Each poll advances the main looper's clock by 500 ms, running posts due in that
            // window; up to 60 polls cover 30 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Starts made through the application context are recorded on the application's
            // shadow, not the activity's.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            // Looper time is simulated, so this real sleep is what gives background threads time
            // to finish.
            Thread.sleep(50);
        }
        return null;
    }

    private void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("[start] resting on " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) System.out.println("[start]   " + t);
        // createBitmap rejects a zero width or height, which a root that was never laid out would
        // have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[start] wrote " + out.getPath());
    }

    private void collectTexts(View v, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
