package com.developer.icalldialer.mergeadd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.telecom.Call;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a call in an Intent extra. A Call cannot be parcelled, so only a key travels and the
 * call itself stays in a process-wide table; the extra can therefore only be read back in this
 * process (getCall() is null otherwise, or once the call is gone).
 */
public class CallModel implements Parcelable {

    private static final Map<Integer, WeakReference<Call>> calls = new HashMap<>();

    private final Call call;

    public CallModel(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int key = System.identityHashCode(call);
        synchronized (calls) {
            calls.put(key, new WeakReference<>(call));
        }
        dest.writeInt(key);
    }

    public static final Creator<CallModel> CREATOR = new Creator<CallModel>() {
        @Override
        public CallModel createFromParcel(Parcel source) {
            WeakReference<Call> reference;
            synchronized (calls) {
                reference = calls.get(source.readInt());
            }
            return new CallModel(reference != null ? reference.get() : null);
        }

        @Override
        public CallModel[] newArray(int size) {
            return new CallModel[size];
        }
    };
}
