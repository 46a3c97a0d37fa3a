package com.developer.icalldialer.incoming_call.call_service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import com.developer.icalldialer.Event.LiveEventBus;
import com.developer.icalldialer.adsdata.MyApplication;
import com.developer.icalldialer.mergeadd.Utils.Constants;
import com.developer.icalldialer.mergeadd.Utils.PhoneBookUtils;
import com.developer.icalldialer.mergeadd.activity.ParentCallActivity;
import com.developer.icalldialer.mergeadd.model.CallModel;
import com.developer.icalldialer.mergeadd.model.CallObject;
import com.developer.icalldialer.mergeadd.model.InNotificationModel;
import com.developer.icalldialer.mergeadd.service.ColorCallNotificationListenerService;
import com.developer.icalldialer.mergeadd.view.CallManager;
import com.developer.icalldialer.others.Constant;

import java.util.List;

/**
 * The in-call service Telecom binds while this app is the default phone app. It opens the call
 * screen for every new call, announces and flashes for a ringing one, and reports call changes to
 * ParentCallActivity through LiveEventBus.
 */
public class CallService extends InCallService {

    public ColorCallNotificationListenerService colorCallNotificationListenerService;
    // Set while the announcement, flash and incoming notification of a ringing call are on.
    private boolean isAlerting = false;

    private final Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            LiveEventBus.get(Constants.UPDATE_CALL_STATE, CallObject.class).post(new CallObject(call, state));
            stopAlertsIfNoneRinging();
        }

        @Override
        public void onParentChanged(Call call, Call parent) {
            // A call joining or leaving a conference changes which calls are top-level.
            LiveEventBus.get(Constants.UPDATE_CALL_LIST, Call.class).post(call);
        }

        @Override
        public void onChildrenChanged(Call call, List<Call> children) {
            // A conference without participants is ending, so the whole list is reloaded instead.
            if (children.isEmpty()) {
                LiveEventBus.get(Constants.UPDATE_CALL_LIST, Call.class).post(call);
            } else {
                LiveEventBus.get(Constants.UPDATE_CALL_TO_CONFERENCE, Call.class).post(call);
            }
        }
    };

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        Context context = getApplicationContext();
        ((MyApplication) context).inCallService = this;
        // Built with the application context: its polling reads the calls through MyApplication.
        if (colorCallNotificationListenerService == null) {
            colorCallNotificationListenerService = new ColorCallNotificationListenerService(context);
        }
        call.registerCallback(callCallback);

        // A conference has no handle.
        Uri handle = call.getDetails().getHandle();
        String number = handle != null ? handle.getSchemeSpecificPart() : null;

        Intent intent = new Intent(context, ParentCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("callModel", new CallModel(call));
        intent.putExtra("isNew", true);
        intent.putExtra("incomingNumber", number);
        startActivity(intent);

        if (call.getState() == Call.STATE_RINGING) {
            String name = number != null ? PhoneBookUtils.searchDisplayName(context, number) : null;
            MyApplication.startTTS(context, name, number);
            Constant.startCallFlash(context);
            InNotificationModel inNotificationModel = new InNotificationModel();
            inNotificationModel.name = name;
            inNotificationModel.number = number;
            colorCallNotificationListenerService.createIncomingNotification(inNotificationModel);
            isAlerting = true;
        }
        LiveEventBus.get(Constants.UPDATE_CALL_LIST, Call.class).post(call);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callCallback);
        stopAlertsIfNoneRinging();
        if (getCalls().isEmpty()) {
            ColorCallNotificationListenerService.removeNotification();
        }
        // With no call left, the call screen finishes when it reloads the list.
        LiveEventBus.get(Constants.UPDATE_CALL_LIST, Call.class).post(call);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
        LiveEventBus.get(Constants.CALL_AUDIO_STATE, CallAudioState.class).post(audioState);
    }

    /**
     * The announcement, the flash and the incoming notification last only while a call rings.
     */
    private void stopAlertsIfNoneRinging() {
        if (!isAlerting || CallManager.getRingingCall(getCalls()) != null) {
            return;
        }
        isAlerting = false;
        Context context = getApplicationContext();
        MyApplication.stopTTS(context);
        Constant.stopCallFlash(context);
        colorCallNotificationListenerService.removeIncomingNotification();
    }
}
