/*
 * Passes lifecycle events to GoogleAppOpenAdManager. Only ON_START is forwarded, to onStart, and
 * catch-all calls are ignored.
 */
package com.developer.icalldialer.adsdata.appopen;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for androidx.lifecycle.
 */
public class GoogleAppOpenAdManager_LifecycleAdapter implements GeneratedAdapter {
  final GoogleAppOpenAdManager mReceiver;

  GoogleAppOpenAdManager_LifecycleAdapter(GoogleAppOpenAdManager receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is given, onStart is called only if the logger approves the call.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
    }
  }
}
