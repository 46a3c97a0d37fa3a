package com.developer.icalldialer.mergeadd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for screen on, screen off and media button; each of them counts as a press.
 */
public class ScreenReceiver extends BroadcastReceiver {
    private final ScreenOFFInterface screenOFFInterface;

    public ScreenReceiver(ScreenOFFInterface screenOFFInterface) {
        this.screenOFFInterface = screenOFFInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        screenOFFInterface.onPressed();
    }

    public interface ScreenOFFInterface {
        void onPressed();
    }
}
