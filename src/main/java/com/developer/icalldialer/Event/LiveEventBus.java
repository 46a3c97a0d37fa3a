package com.developer.icalldialer.Event;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * One LiveData per key. An observer only receives values posted after it was registered, so a
 * screen that registers again on every resume is not handed an old event a second time.
 */
public class LiveEventBus {

    private static final Map<String, Bus<Object>> buses = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Bus<Object> bus = buses.get(key);
        if (bus == null) {
            bus = new Bus<>();
            buses.put(key, bus);
        }
        return (Observable<T>) bus;
    }

    public interface Observable<T> {
        void observe(LifecycleOwner owner, Observer<T> observer);

        void observeForever(Observer<T> observer);

        void post(T value);
    }

    private static class Bus<T> implements Observable<T> {
        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Counts the values set, on the main thread only, like the LiveData itself.
        private int version = 0;

        @Override
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            liveData.observe(owner, new NewValueObserver(observer));
        }

        @Override
        public void observeForever(Observer<T> observer) {
            liveData.observeForever(new NewValueObserver(observer));
        }

        /**
         * Every value is delivered: a post from another thread is handed to the main thread with
         * setValue, because postValue would keep only the last of several quick posts.
         */
        @Override
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                mainHandler.post(() -> setValue(value));
            }
        }

        private void setValue(T value) {
            version++;
            liveData.setValue(value);
        }

        private class NewValueObserver implements Observer<T> {
            private final Observer<T> observer;
            private final int startVersion;

            NewValueObserver(Observer<T> observer) {
                this.observer = observer;
                this.startVersion = version;
            }

            @Override
            public void onChanged(T value) {
                if (version > startVersion) {
                    observer.onChanged(value);
                }
            }
        }
    }
}
