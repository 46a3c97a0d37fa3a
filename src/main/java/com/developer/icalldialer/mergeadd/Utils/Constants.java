/*
 * Preference and broadcast key strings, plus a Calendar read once at construction that getDate and
 * getPath use to name a per-day folder under external storage. The Calendar is captured in the
 * constructor, so an instance kept past midnight keeps returning the earlier day; create a new
 * instance to pick up the current date.
 */
package com.developer.icalldialer.mergeadd.Utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

public class Constants {
    //Preferences and broadcast keys
    public static final String PREF_CA_TXT_BEFORE = "txt_before";
    public static final String PREF_CA_TXT_AFTER = "txt_after";
    public static final String PREF_CA_SPEECH_RATE = "speech_rate";
    public static final String PREF_CA_SPEECH_PITCH = "speech_pitch";
    public static final String PREF_CA_SPEAK_NAME = "speak_name";
    public static final String PREF_CA_SPEAK_UNKNOWN = "speak_unknown";
    public static final String PREF_CA_SPEAK_SILENT = "speak_in_silent";
    public static final String PREF_CA_SPEAK_VIBRATE = "speak_in_vibrate";
    public static final String PREF_CA_SPEAK_COUNT = "speak_count";
    public static final String PREF_FC_IMAGE = "PREF_FC_IMAGE";
    public static final String PREF_FC_NAME = "PREF_FC_NAME";
    public static final String PREF_FC_NUMBER = "PREF_FC_NUMBER";
    public static final String CALL_AUDIO_STATE = "CallAudioState";
    public static final String UPDATE_CALL_STATE = "update_call_state";
    public static final String UPDATE_CALL_LIST = "update_call_list";
    public static final String UPDATE_CALL_TO_CONFERENCE = "update_call_to_conference";
    public static final String LED_FLASH = "led_flash";


    public Calendar calendar;

    public Constants(){
        calendar = Calendar.getInstance();
    }

    /**
     * Formats day_month_year without zero padding. Calendar.MONTH is zero-based, hence the +1, so
     * day 5 with month index 2 yields "5_3_" followed by the year.
     */
    public String getDate() {
        int year = calendar.get(Calendar.YEAR);
        int date = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        String tt = date + "_" + (month + 1) + "_" + year;
        Log.d("Inside Service", "Date " + tt);
        return tt;
    }

    public String getPath() {
        String date = getDate();
        File recordsDir = new File(Environment.getExternalStorageDirectory() + "/My Records/");
        File dateDir = new File(Environment.getExternalStorageDirectory() + "/My Records/" + date + "/");

        // mkdir creates only one level, so the parent "My Records" folder has to exist before the
        // dated folder can be made beneath it.
        if (!recordsDir.exists()) {
            recordsDir.mkdir();
        }

        if (!dateDir.exists()) {
            dateDir.mkdir();
        }
        File dir = new File(dateDir.getAbsolutePath());
        String absolutePath = dir.getAbsolutePath();
        Log.d("Inside Service", "Path " + absolutePath);
        return absolutePath;
    }
}
