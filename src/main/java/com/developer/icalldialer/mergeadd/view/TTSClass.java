package com.developer.icalldialer.mergeadd.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telecom.Call;

import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.mergeadd.Utils.PhoneBookUtils;
import com.developer.icalldialer.mergeadd.Utils.Preference;
import com.developer.icalldialer.others.Constant;


/**
 * Announces an incoming caller with the settings of the call announcer screen, the same way the
 * fake call screen does (BaseActivity.startIncomingCallAnnouncer): a known caller's name when
 * "speak name" is on, an unknown caller's number digit by digit when "speak number" is on,
 * repeated the chosen number of times with the chosen delay in seconds between rounds.
 */
public class TTSClass {
    private static final String UTTERANCE_ID = "call announce";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;
    private String toSpeak;
    private boolean isNumber;
    private int numberOfTime;
    private int delayTime;
    private int spokenCount = 0;

    /**
     * An engine that speaks nothing; it only serves to stop speech.
     */
    public TTSClass(Context context, Preference preference) {
        this.context = context;
        textToSpeech = new TextToSpeech(context, null);
    }

    /**
     * With speakNow set, announces the call that is ringing at the moment, if any.
     */
    public TTSClass(Context context, Preference preference, boolean speakNow) {
        this.context = context;
        Call ringingCall = speakNow ? CallManager.getRingingCall(CallManager.getCallList(context)) : null;
        if (ringingCall != null && ringingCall.getDetails().getHandle() != null) {
            String number = ringingCall.getDetails().getHandle().getSchemeSpecificPart();
            announce(PhoneBookUtils.searchDisplayName(context, number), number);
        } else {
            textToSpeech = new TextToSpeech(context, null);
        }
    }

    /**
     * callerName is null when the number is not in the phone book.
     */
    public TTSClass(Context context, Preference preference, String callerName, String number) {
        this.context = context;
        announce(callerName, number);
    }

    private void announce(String callerName, String number) {
        if (callerName != null && callerName.length() > 0) {
            if (Constant.readBoolean(context, Constant.KEY_SPEAK_NAME, false)) {
                toSpeak = callerName;
                isNumber = false;
            }
        } else if (number != null && number.length() > 0) {
            if (Constant.readBoolean(context, Constant.KEY_SPEAK_NUMBER, false)) {
                toSpeak = number;
                isNumber = true;
            }
        }
        // By default there is one announcement with a 1-second gap.
        numberOfTime = Constant.readInteger(context, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 1);
        delayTime = Constant.readInteger(context, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 1);

        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.ERROR || toSpeak == null) {
                    return;
                }
                try {
                    setUp();
                    speak();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUp() {
        BaseActivity.setAnnouncerLanguage(context, textToSpeech);
        // Rate and pitch are stored as integer percentages, 100 being normal.
        textToSpeech.setSpeechRate((float) Constant.readInteger(context, Constant.KEY_SPEECH_RATE, 100) / 100);
        textToSpeech.setPitch((float) Constant.readInteger(context, Constant.KEY_PITCH, 100) / 100);

        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The next round follows after the delay until the count is reached.
                        if (UTTERANCE_ID.equals(utteranceId)) {
                            ++spokenCount;
                            if (spokenCount < numberOfTime) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        speak();
                                    }
                                }, delayTime * 1000L);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    /**
     * Speaks in normal ringer mode; in silent or vibrate mode only when its setting allows it.
     */
    private void speak() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL
                || (ringerMode == AudioManager.RINGER_MODE_SILENT && Constant.readBoolean(context, Constant.KEY_SILENT_MODE, false))
                || (ringerMode == AudioManager.RINGER_MODE_VIBRATE && Constant.readBoolean(context, Constant.KEY_VIBRATE_MODE, false))) {
            // A space after every character makes the engine read a number digit by digit.
            textToSpeech.speak(isNumber ? toSpeak.replaceAll(".", "$0 ") : toSpeak, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
        }
    }

    /**
     * Stops the current announcement and any round still to come.
     */
    public void stopTTS() {
        handler.removeCallbacksAndMessages(null);
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * Stops speaking and releases the engine.
     */
    public void shutTTS() {
        stopTTS();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }
}
