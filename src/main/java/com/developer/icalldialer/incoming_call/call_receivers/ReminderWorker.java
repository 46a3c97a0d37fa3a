package com.developer.icalldialer.incoming_call.call_receivers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Runs when a "remind me" delay is over and hands the number to ReminderBroadcastReceiver, which
 * posts the reminder notification.
 */
public class ReminderWorker extends Worker {

    public ReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), ReminderBroadcastReceiver.class);
        intent.putExtra("reminderNumber", getInputData().getString("reminderNumber"));
        getApplicationContext().sendBroadcast(intent);
        return Result.success();
    }
}
