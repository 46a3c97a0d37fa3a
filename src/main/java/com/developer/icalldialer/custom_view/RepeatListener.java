package com.developer.icalldialer.custom_view;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Repeats an action while a view is held, like a keyboard key. The first call comes at once on
 * touch down with isChanged true; while the view stays pressed, further calls follow after
 * initialInterval and then every normalInterval with isChanged false. Release or cancel stops the
 * repeats and calls onTouchUp.
 */
public class RepeatListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final OnRepeatTouchListener onRepeatTouchListener;

    private final Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, normalInterval);
            onRepeatTouchListener.onTouchMove(false);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, OnRepeatTouchListener onRepeatTouchListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.onRepeatTouchListener = onRepeatTouchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                view.setPressed(true);
                onRepeatTouchListener.onTouchMove(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                view.setPressed(false);
                onRepeatTouchListener.onTouchUp();
                return true;
        }
        return false;
    }

    public interface OnRepeatTouchListener {
        void onTouchMove(boolean isChanged);

        void onTouchUp();
    }
}
