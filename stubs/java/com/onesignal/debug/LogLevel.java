// Stand-in for OneSignal 5.x's LogLevel: the log levels of the SDK.
package com.onesignal.debug;

public enum LogLevel {
    VERBOSE
}
