/*
 * Turns change callbacks into volume key presses by keeping the last ring and music volumes as a
 * baseline and comparing fresh readings against it.
 */
package com.developer.icalldialer.mergeadd.Utils;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Registered on all of Settings.System; reports only the changes that moved the ring or music
 * volume, i.e. a press of a volume key.
 */
public class VolumeButtonObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final ButtonInterface buttonInterface;
    /**
     * These baselines are read once in the constructor, so the first change is compared against
     * the volumes at registration.
     */
    private int ringVolume;
    private int musicVolume;

    public VolumeButtonObserver(Context context, Handler handler, ButtonInterface buttonInterface) {
        super(handler);
        this.buttonInterface = buttonInterface;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        int music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, with ring at 5 and music at 7, a key press that moves music to 8 fires the
        // callback once. 8 then becomes the baseline, so a repeat callback with unchanged volumes
        // is ignored.
        if (ring != ringVolume || music != musicVolume) {
            ringVolume = ring;
            musicVolume = music;
            buttonInterface.onPressed();
        }
    }

    public interface ButtonInterface {
        void onPressed();
    }
}
