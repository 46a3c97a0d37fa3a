/*
 * The constructor builds and binds CallService and installs this object, through a dynamic proxy,
 * as its adapter, so each request the app sends lands in invoke. calls is the fake's own record of
 * every live call; ring, dial, connect, hangUp and invoke change it through setState, end and
 * conference, and update forwards each changed call to binder.updateCall. Each setState also
 * recomputes the conferenceable lists. ring, dial and connectBluetooth end with idle; other
 * changes reach the app only once the test idles.
 */
package com.developer.icalldialer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;
import com.developer.icalldialer.Event.LiveEventBus;
import com.developer.icalldialer.incoming_call.call_service.CallService;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test host: the system's Telecom for the app's CallService. It binds the service the way Telecom
 * does (IInCallService.setInCallAdapter, addCall, updateCall, onCallAudioStateChanged), records
 * every request the app sends back through IInCallAdapter and answers them as a phone would:
 * answer makes the call active and holds the other one, reject and disconnect end it, hold and
 * unhold switch it, conference joins two calls under a new conference call, mute and route change
 * the audio state.
 */
public class FakeTelecom implements InvocationHandler {

    public final CallService service;
    /** Requests from the app, as "method arg1 arg2 ...", e.g. "answerCall call1 0". */
    public final List<String> requests = new ArrayList<>();

    private final IInCallService binder;
    /**
     * Insertion-ordered, so conferenceable lists follow the order calls were added; holds only
     * calls not yet disconnected.
     */
    private final Map<String, ParcelableCall> calls = new LinkedHashMap<>();
    /**
     * The last audio state sent to the service, and the base for mute, route and Bluetooth
     * changes.
     */
    private CallAudioState audioState;
    /**
     * One counter for calls and conferences: after call1 and call2, a conference is conf3 and the
     * next call is call4.
     */
    private int nextId = 1;

    public FakeTelecom() {
        // By default earpiece and speaker are available; Bluetooth appears only after
        // connectBluetooth.
        this(CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER);
    }

    public FakeTelecom(int supportedRoutes) {
        // A fresh phone: no call screen of an earlier test still listens for call events.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(LiveEventBus.class, "buses")).clear();
        service = Robolectric.buildService(CallService.class).create().get();
        // The shadow gives the service a Phone without Telecom; binding installs the real one.
        ReflectionHelpers.setField(service, "mPhone", null);
        // onBind with the InCallService action returns the binder Telecom would talk to.
        binder = (IInCallService) service.onBind(new Intent(InCallService.SERVICE_INTERFACE));
        // The proxy routes every IInCallAdapter method to invoke, so no request has to be stubbed
        // one by one.
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, this);
        try {
            binder.setInCallAdapter(adapter);
            audioState = new CallAudioState(false, CallAudioState.ROUTE_EARPIECE, supportedRoutes);
            binder.onCallAudioStateChanged(audioState);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Lets the service's handler process the binding before the first test step.
        idle();
    }

    /** A new incoming call; a null number is a withheld one, which Telecom gives without a handle. */
    public String ring(String number) {
        return add(number, Call.STATE_RINGING);
    }

    /** A new outgoing call, dialing; like Telecom, it first holds the active call. */
    public String dial(String number) {
        // Holding first means the service sees the held call before the new dialing one.
        holdActiveCalls();
        return add(number, Call.STATE_DIALING);
    }

    private void holdActiveCalls() {
        for (ParcelableCall other : new ArrayList<>(calls.values())) {
            // Conference children are skipped; their conference call, which has no parent, is held
            // as a unit.
            if (other.getState() == Call.STATE_ACTIVE && other.getParentCallId() == null) {
                setState(other.getId(), Call.STATE_HOLDING);
            }
        }
    }

    private String add(String number, int state) {
        String id = "call" + nextId++;
        ParcelableCall call = builder(id, state)
                .setHandle(number == null ? null : Uri.fromParts("tel", number, null))
                .createParcelableCall();
        calls.put(id, call);
        try {
            binder.addCall(call);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // addCall is handled on the main looper, so idle makes the new Call visible to the app.
        idle();
        return id;
    }

    /** The far end picks up an outgoing call. */
    public void connect(String id) {
        setState(id, Call.STATE_ACTIVE);
    }

    /** The far end hangs up. */
    public void hangUp(String id) {
        end(id);
    }

    public Call call(String id) {
        // Matches the service's Call objects by the id their shadow records; null when none has
        // it.
        for (Call call : service.getCalls()) {
            if (id.equals(((ShadowCall) Shadow.extract(call)).getId())) {
                return call;
            }
        }
        return null;
    }

    /** Whether the app sent a request starting with this text. */
    public boolean sent(String request) {
        for (String r : requests) {
            // Prefix match: "answerCall call1" matches the recorded "answerCall call1 0".
            if (r.startsWith(request)) {
                return true;
            }
        }
        return false;
    }

    public int state(String id) {
        ParcelableCall call = calls.get(id);
        // An unknown or ended id reads as disconnected, since end drops calls from the map.
        return call == null ? Call.STATE_DISCONNECTED : call.getState();
    }

    public CallAudioState audioState() {
        return audioState;
    }

    /** Bluetooth devices connect, and the first one takes the call audio. */
    public void connectBluetooth(BluetoothDevice... devices) {
        // Keeps the mute flag, adds Bluetooth to the supported routes and makes devices[0] active,
        // so at least one device must be passed.
        setAudioState(new CallAudioState(audioState.isMuted(), CallAudioState.ROUTE_BLUETOOTH,
                audioState.getSupportedRouteMask() | CallAudioState.ROUTE_BLUETOOTH, devices[0], Arrays.asList(devices)));
        idle();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            // Object methods on the proxy are answered without recording: equals and hashCode by
            // identity, toString as a fixed name.
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "FakeTelecom";
        }
        StringBuilder request = new StringBuilder(name);
        // args is null for methods with no parameters.
        for (Object arg : args == null ? new Object[0] : args) {
            // Each argument through its toString, e.g. answerCall("call1", 0) becomes "answerCall
            // call1 0".
            request.append(' ').append(arg);
        }
        requests.add(request.toString());
        switch (name) {
            case "answerCall":
            case "unholdCall":
                // Any other active top-level call goes on hold first, so only one call is active
                // afterwards.
                holdActiveCalls();
                setState((String) args[0], Call.STATE_ACTIVE);
                break;
            case "holdCall":
                setState((String) args[0], Call.STATE_HOLDING);
                break;
            case "rejectCall":
            case "rejectCallWithReason":
            case "disconnectCall":
                end((String) args[0]);
                break;
            case "conference":
                conference((String) args[0], (String) args[1]);
                break;
            case "mute":
                setAudioState(new CallAudioState((Boolean) args[0], audioState.getRoute(), audioState.getSupportedRouteMask()));
                break;
            case "setAudioRoute":
                setAudioState(new CallAudioState(audioState.isMuted(), (Integer) args[0], audioState.getSupportedRouteMask()));
                break;
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        // A default for the return type: false for boolean, a boxed 0 for other primitives, null
        // for void and objects.
        return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
    }

    private void conference(String first, String second) {
        String confId = "conf" + nextId++;
        // A new active call marked as a conference, whose children are the two merged calls.
        ParcelableCall conf = builder(confId, Call.STATE_ACTIVE)
                .setProperties(Call.Details.PROPERTY_CONFERENCE)
                .setChildCallIds(List.of(first, second))
                .createParcelableCall();
        calls.put(confId, conf);
        try {
            // The conference is added before its children name it as parent.
            binder.addCall(conf);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (String child : List.of(first, second)) {
            // Each child becomes active under the conference and loses its conferenceable ids,
            // which keeps it out of further merges.
            update(ParcelableCall.ParcelableCallBuilder.fromParcelableCall(calls.get(child))
                    .setState(Call.STATE_ACTIVE)
                    .setParentCallId(confId)
                    .setConferenceableCallIds(Collections.emptyList())
                    .createParcelableCall());
        }
    }

    private void end(String id) {
        // Removing first makes a second end of the same id do nothing.
        ParcelableCall call = calls.remove(id);
        if (call == null) {
            return;
        }
        String parentId = call.getParentCallId();
        // update sends the DISCONNECTED call but, by its own rule, does not put it back in the
        // map.
        update(ParcelableCall.ParcelableCallBuilder.fromParcelableCall(call)
                .setState(Call.STATE_DISCONNECTED)
                .setDisconnectCause(new DisconnectCause(DisconnectCause.LOCAL))
                .createParcelableCall());
        // A live conference loses the ended child from its list; the conference itself stays even
        // with one or no child left.
        if (parentId != null && calls.containsKey(parentId)) {
            List<String> children = new ArrayList<>(calls.get(parentId).getChildCallIds());
            children.remove(id);
            update(ParcelableCall.ParcelableCallBuilder.fromParcelableCall(calls.get(parentId))
                    .setChildCallIds(children).createParcelableCall());
        }
    }

    private void setState(String id, int state) {
        ParcelableCall call = calls.get(id);
        ParcelableCall.ParcelableCallBuilder b = ParcelableCall.ParcelableCallBuilder.fromParcelableCall(call).setState(state);
        // The connect time is set only the first time a call turns active, so hold then unhold
        // keeps the original start.
        if (state == Call.STATE_ACTIVE && call.getConnectTimeMillis() == 0) {
            b.setConnectTimeMillis(System.currentTimeMillis());
        }
        update(b.createParcelableCall());
        // Top-level calls that are active or held can be joined with each other.
        for (ParcelableCall c : new ArrayList<>(calls.values())) {
            if (c.getParentCallId() != null) {
                continue;
            }
            List<String> conferenceable = new ArrayList<>();
            for (ParcelableCall other : calls.values()) {
                // Partners are other top-level calls without children that are active or held; the
                // call receiving the list can be in any state, e.g. with call1 active and call2
                // held, a ringing call3 gets [call1, call2].
                if (other != c && other.getParentCallId() == null && other.getChildCallIds().isEmpty()
                        && (other.getState() == Call.STATE_ACTIVE || other.getState() == Call.STATE_HOLDING)) {
                    conferenceable.add(other.getId());
                }
            }
            // List equality includes order, which the insertion-ordered map keeps stable;
            // unchanged lists send no update.
            if (!conferenceable.equals(c.getConferenceableCallIds())) {
                update(ParcelableCall.ParcelableCallBuilder.fromParcelableCall(c)
                        .setConferenceableCallIds(conferenceable).createParcelableCall());
            }
        }
    }

    private void update(ParcelableCall call) {
        if (call.getState() != Call.STATE_DISCONNECTED) {
            calls.put(call.getId(), call);
        }
        try {
            binder.updateCall(call);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void setAudioState(CallAudioState state) {
        // Stored before sending, so audioState() already matches what the service is told.
        audioState = state;
        try {
            binder.onCallAudioStateChanged(state);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ParcelableCall.ParcelableCallBuilder builder(String id, int state) {
        // Every call may hold, mute and merge, and starts with empty child and conferenceable
        // lists and an UNKNOWN disconnect cause.
        return new ParcelableCall.ParcelableCallBuilder()
                .setId(id)
                .setState(state)
                .setCapabilities(Call.Details.CAPABILITY_HOLD | Call.Details.CAPABILITY_SUPPORT_HOLD
                        | Call.Details.CAPABILITY_MUTE | Call.Details.CAPABILITY_MERGE_CONFERENCE)
                .setChildCallIds(Collections.emptyList())
                .setConferenceableCallIds(Collections.emptyList())
                .setDisconnectCause(new DisconnectCause(DisconnectCause.UNKNOWN))
                .setCreationTimeMillis(System.currentTimeMillis());
    }

    /** Runs the main looper and lets the screen's worker threads finish. */
    public static void idle() {
        // Six rounds of idle plus a 40 ms sleep give worker threads about 240 ms to post results;
        // the final idle runs what they posted during the last sleep.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like idle, and lets time pass on the main looper (delayed posts, animations). */
    public static void idleFor(long millis) {
        // Advances the looper clock first so delayed posts fire, then settles worker results as
        // idle does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }
}
