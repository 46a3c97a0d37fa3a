package com.developer.icalldialer.incoming_call.call_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.developer.icalldialer.incoming_call.call_activity.FakeIncomingCallActivity;

/**
 * Fired by the fake call alarm; shows the fake incoming call, which reads its caller from the
 * saved settings.
 */
public class FakeCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callIntent = new Intent(context, FakeIncomingCallActivity.class);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
