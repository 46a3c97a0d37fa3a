package com.developer.icalldialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.developer.icalldialer.TipScreen.TipsMainActivity;
import com.developer.icalldialer.activity.*;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ZzStartRenderTmp {
    static void png(View root, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream f = new FileOutputStream("/tmp/start-screens/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, f); }
    }
    @Test public void inflateAds() throws Exception {
        Activity a = Robolectric.buildActivity(SplashActivity.class).get();
        a.setTheme(R.style.LightTheme);
        android.view.LayoutInflater inf = android.view.LayoutInflater.from(a);
        for (int id : new int[]{R.layout.native_big_google, R.layout.native_full_google, R.layout.native_medium_google, R.layout.native_extra_small_google}) {
            com.google.android.gms.ads.nativead.NativeAdView v = (com.google.android.gms.ads.nativead.NativeAdView) inf.inflate(id, null);
            android.widget.Button b = v.findViewById(R.id.ad_call_to_action);
            android.widget.ImageView i = v.findViewById(R.id.ad_app_icon);
            android.widget.TextView t = v.findViewById(R.id.ad_headline); t = v.findViewById(R.id.ad_body);
            if (b == null || i == null || t == null) throw new AssertionError(id);
        }
        com.google.android.gms.ads.nativead.MediaView m = ((View) inf.inflate(R.layout.native_big_google, null)).findViewById(R.id.ad_media);
        for (int id : new int[]{R.layout.native_big_facebook, R.layout.native_full_facebook, R.layout.native_medium_facebook, R.layout.native_extra_small_facebook}) {
            android.widget.LinearLayout v = (android.widget.LinearLayout) inf.inflate(id, null);
            android.widget.LinearLayout c = v.findViewById(R.id.ad_choices_container);
            com.facebook.ads.MediaView i = v.findViewById(R.id.native_ad_icon); i = v.findViewById(R.id.native_ad_media);
            android.widget.TextView t = v.findViewById(R.id.native_ad_title); t = v.findViewById(R.id.native_ad_body);
            android.widget.Button b = v.findViewById(R.id.native_ad_call_to_action);
            if (b == null || i == null || t == null || c == null) throw new AssertionError(id);
        }
        android.widget.LinearLayout v = (android.widget.LinearLayout) inf.inflate(R.layout.native_banner_facebook, null);
        android.widget.RelativeLayout c = v.findViewById(R.id.ad_choices_container);
        com.facebook.ads.MediaView i = v.findViewById(R.id.native_icon_view);
        android.widget.TextView t = v.findViewById(R.id.native_ad_social_context);
        android.widget.Button b = v.findViewById(R.id.native_ad_call_to_action);
        if (b == null || i == null || t == null || c == null) throw new AssertionError("banner");
        inf.inflate(R.layout.ad_may_occur_dialog, null);
        inf.inflate(R.layout.tips_layout_4, null);
    }
    @Test public void render() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        png(s.getWindow().getDecorView(), "splash");
        for (Class<? extends Activity> c : new Class[]{MainLanguageActivity.class, LanguageActivity.class, TipsMainActivity.class, Permission_Activity.class, Set_Default_Activity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            png(a.getWindow().getDecorView(), c.getSimpleName());
        }
        BaseActivity.showNoInternetDialog(s);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "nointernet");
        AppManageUtils.openRateDialog(s);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "rate");
        Set_Default_Activity.showDeniedPermissionDialog(s, 1);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "permission_dialog");
    }
}
