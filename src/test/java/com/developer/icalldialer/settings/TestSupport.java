package com.developer.icalldialer.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting on the main looper and background work, rows of a list, and the static state the screens share. */
public class TestSupport {

    /** Runs the main looper in 100 ms steps (fake clock) while background threads get real time. */
    public static boolean idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Lets the main looper and background work run for the given (fake-clock) time. */
    public static void idleFor(int seconds) throws InterruptedException {
        idleUntil(() -> false, seconds);
    }

    /** The next activity the given activity (or the application) starts, waiting at most the given time. */
    public static Intent nextStarted(Activity activity, int seconds) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        }, seconds);
        return next[0];
    }

    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static void reset() {
        KeypadWallpaperUtils.photoModel = null;
        KeypadWallpaperUtils.videoArrayModel = null;
        KeypadWallpaperUtils.photoWallpaperUrl = "";
        KeypadWallpaperUtils.videoWallpaperUrl = "";
        MasterCommanAdClass.mainAdModel = null;
        MasterCommanAdClass.rewardedVideoAdListener = null;
    }

    /** A read-only content store for a test: subclasses answer query; writes change nothing. */
    public abstract static class QueryOnlyProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
