// Stand-in for OneSignal 5.x's OneSignal: no backend, no push subscription; the managers it hands out do nothing.
package com.onesignal;

import android.content.Context;

import com.onesignal.debug.IDebugManager;
import com.onesignal.debug.LogLevel;
import com.onesignal.notifications.INotificationsManager;

import kotlin.coroutines.Continuation;

public class OneSignal {

    private static final IDebugManager debug = new IDebugManager() {
        @Override
        public void setLogLevel(LogLevel logLevel) {
        }
    };

    // Answers "not granted" at once; a suspend function that does not suspend returns its result.
    private static final INotificationsManager notifications = new INotificationsManager() {
        @Override
        public Object requestPermission(boolean fallbackToSettings, Continuation<? super Boolean> continuation) {
            return Boolean.FALSE;
        }
    };

    public static IDebugManager getDebug() {
        return debug;
    }

    public static void initWithContext(Context context, String appId) {
    }

    public static INotificationsManager getNotifications() {
        return notifications;
    }
}
