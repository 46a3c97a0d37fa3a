package com.developer.icalldialer.mergeadd.view;

import android.content.Context;
import android.telecom.Call;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.developer.icalldialer.adsdata.MyApplication;
import com.developer.icalldialer.incoming_call.call_service.CallService;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over the calls of the bound in-call service. Conference children have a parent, so the
 * active, held and ringing lookups consider top-level calls only.
 */
public class CallManager {

    /**
     * Empty while no in-call service is bound.
     */
    public static List<Call> getCallList(Context context) {
        CallService callService = ((MyApplication) context.getApplicationContext()).inCallService;
        if (callService == null) {
            return new ArrayList<>();
        }
        return callService.getCalls();
    }

    public static Call getActiveCall(List<Call> calls) {
        return getCallInState(calls, Call.STATE_ACTIVE);
    }

    /**
     * Null when no call is held.
     */
    public static Call getHoldCall(List<Call> calls) {
        return getCallInState(calls, Call.STATE_HOLDING);
    }

    public static Call getRingingCall(List<Call> calls) {
        return getCallInState(calls, Call.STATE_RINGING);
    }

    private static Call getCallInState(List<Call> calls, int state) {
        for (Call call : calls) {
            if (call.getParent() == null && call.getState() == state) {
                return call;
            }
        }
        return null;
    }

    public static List<Call> getCallWhichParentNull(List<Call> calls) {
        List<Call> topLevelCalls = new ArrayList<>();
        for (Call call : calls) {
            if (call.getParent() == null) {
                topLevelCalls.add(call);
            }
        }
        return topLevelCalls;
    }

    /**
     * The call that hosts a conference, or null when there is none.
     */
    public static Call getConferenceCall(Context context) {
        for (Call call : getCallList(context)) {
            if (call.getParent() == null && call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE)) {
                return call;
            }
        }
        return null;
    }

    /**
     * False when the first call is null.
     */
    public static boolean isEqual(Call call1, Call call2) {
        return call1 != null && call1.equals(call2);
    }

    /**
     * Null when there is no handle or the account is unknown.
     */
    public static PhoneAccount getSimAccount(Context context, PhoneAccountHandle accountHandle) {
        if (accountHandle == null) {
            return null;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecomManager.getPhoneAccount(accountHandle);
    }

    /**
     * Rejects the ringing call; with none ringing, hangs up the active call, else the newest
     * top-level call (one still dialing, for example).
     */
    public static void declineCall(Context context) {
        List<Call> calls = getCallList(context);
        Call ringingCall = getRingingCall(calls);
        if (ringingCall != null) {
            ringingCall.reject(false, null);
            return;
        }
        Call call = getActiveCall(calls);
        if (call == null) {
            List<Call> topLevelCalls = getCallWhichParentNull(calls);
            if (!topLevelCalls.isEmpty()) {
                call = topLevelCalls.get(topLevelCalls.size() - 1);
            }
        }
        if (call != null) {
            call.disconnect();
        }
    }

    /**
     * Joins the call with the first call it can be conferenced with; without one, asks the
     * network to merge the conference.
     */
    public static void merge(Call call) {
        if (call == null) {
            return;
        }
        List<Call> conferenceableCalls = call.getConferenceableCalls();
        if (!conferenceableCalls.isEmpty()) {
            call.conference(conferenceableCalls.get(0));
        } else {
            call.mergeConference();
        }
    }

    public static void unholdCall(Call call) {
        if (call != null) {
            call.unhold();
        }
    }
}
