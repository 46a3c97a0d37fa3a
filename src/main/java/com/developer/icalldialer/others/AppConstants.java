package com.developer.icalldialer.others;

public class AppConstants {
    /**
     * Channel of the call reminder notification; the receiver also shows it as the channel name.
     */
    public static String channelId = "Call Reminder";
    /**
     * Fixed id of the call reminder notification, so a new reminder replaces the one shown. It
     * differs from the incoming (4242) and ongoing (4243) call notifications.
     */
    public static int notificationId = 4244;
}
