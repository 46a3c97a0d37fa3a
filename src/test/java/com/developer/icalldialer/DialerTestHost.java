package com.developer.icalldialer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.fetch.ContactListObserver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test host: the phone a user has (permissions, default dialer, SIMs, providers) and small view helpers. */
public class DialerTestHost {

    public static Application prepare(boolean defaultDialer) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(defaultDialer ? app.getPackageName() : "com.android.dialer");
        FakePhoneProviders.install();
        // the app keeps the last loaded contact sections in a static list; a new test starts empty
        ContactListObserver.contactsList = new ArrayList<>();
        return app;
    }

    /**
     * The host's part of a process start that Robolectric leaves out: creates each content provider
     * the app's manifest declares, as Android does before the first activity (androidx.startup's
     * WorkManager, ProcessLifecycleOwner).
     */
    public static void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ProcessLifecycleOwner is one object for the whole test run; a new process counts no started activity yet
        LifecycleOwner process = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Registers SIM cards (one call-capable account each); the first is the default outgoing one when asked. */
    public static List<PhoneAccountHandle> sims(boolean defaultOutgoing, String... simNumbers) {
        Application app = RuntimeEnvironment.getApplication();
        TelecomManager tm = app.getSystemService(TelecomManager.class);
        List<PhoneAccountHandle> handles = new ArrayList<>();
        SubscriptionInfo[] infos = new SubscriptionInfo[simNumbers.length];
        for (int i = 0; i < simNumbers.length; i++) {
            PhoneAccountHandle h = new PhoneAccountHandle(new ComponentName(app, "sim.Connection"), "sim" + i);
            tm.registerPhoneAccount(PhoneAccount.builder(h, "SIM " + (i + 1)).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
                    .setIsEnabled(true).build());
            handles.add(h);
            infos[i] = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i)
                    .setDisplayName("SIM " + (i + 1)).setNumber(simNumbers[i]).buildSubscriptionInfo();
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(infos);
        if (defaultOutgoing) {
            shadowOf(tm).setDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL, handles.get(0));
        }
        return handles;
    }

    /** Lets the main looper, its delayed posts and the app's background loads run. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** The rows a list shows, laid out at phone size. */
    public static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The texts shown in a row, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
