package com.developer.icalldialer.mergeadd.model;

import android.telecom.Call;

/**
 * A call together with the state it had when the event was raised.
 */
public class CallObject {
    private final Call call;
    private final int state;

    public CallObject(Call call, int state) {
        this.call = call;
        this.state = state;
    }

    public Call getCall() {
        return call;
    }

    public int getState() {
        return state;
    }
}
