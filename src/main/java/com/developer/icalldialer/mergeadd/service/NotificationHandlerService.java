package com.developer.icalldialer.mergeadd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telecom.Call;

import com.developer.icalldialer.mergeadd.model.CallModel;
import com.developer.icalldialer.mergeadd.view.CallManager;

/**
 * Runs the buttons of the call notifications: "Hang Up" on the ongoing call notification,
 * "Answer" and "Decline" on the incoming one. It stops itself after each action.
 */
public class NotificationHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ColorCallNotificationListenerService.COLOR_ACTION_HANG_UP_CALL.equals(action)) {
            // The call the ongoing notification shows; without one, the call a decline would end.
            CallModel callModel = ColorCallNotificationListenerService.callModel;
            if (callModel != null && callModel.getCall() != null) {
                callModel.getCall().disconnect();
            } else {
                CallManager.declineCall(this);
            }
        } else if (ColorCallNotificationListenerService.COLOR_ACTION_DECLINE_CALL.equals(action)) {
            Call ringingCall = CallManager.getRingingCall(CallManager.getCallList(this));
            if (ringingCall != null) {
                ringingCall.reject(false, null);
            }
        } else if (ColorCallNotificationListenerService.COLOR_ACTION_ACCEPT_CALL.equals(action)) {
            Call ringingCall = CallManager.getRingingCall(CallManager.getCallList(this));
            if (ringingCall != null) {
                ringingCall.answer(ringingCall.getDetails().getVideoState());
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
