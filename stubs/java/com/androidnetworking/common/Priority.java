// Stand-in for Fast Android Networking's Priority: a request's priority (every download here runs at once).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
