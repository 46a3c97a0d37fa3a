package com.developer.icalldialer.mergeadd.model;

/**
 * Caller shown by the incoming call notification. name is null when the number is not in the
 * phone book.
 */
public class InNotificationModel {
    public String name;
    public String number;
}
