// Stand-in for OneSignal 5.x's INotificationsManager: the suspend requestPermission as Java sees it.
package com.onesignal.notifications;

import kotlin.coroutines.Continuation;

public interface INotificationsManager {
    Object requestPermission(boolean fallbackToSettings, Continuation<? super Boolean> continuation);
}
