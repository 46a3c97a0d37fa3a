// Stand-in for OneSignal 5.x's IDebugManager: sets the SDK's log level.
package com.onesignal.debug;

public interface IDebugManager {
    void setLogLevel(LogLevel logLevel);
}
