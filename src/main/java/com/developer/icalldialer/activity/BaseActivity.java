/*
 * Shared base activity for the dialer's screens. onCreate applies a status-bar style and a light
 * or dark theme, sets layout direction and the saved language, and may hide the navigation bar
 * when the ad model's flag asks for it. The incoming-call announcer reads speech settings on each
 * start and speaks through a fresh TextToSpeech engine. Each finished utterance either schedules a
 * delay timer that starts the announcer again or resets the repeat counter, until
 * stopIncomingCallAnnouncer ends the cycle. callStart stores the number in the static callNumber
 * and asks for phone permissions if needed, and onRequestPermissionsResult resumes the call with
 * that stored number.
 */
package com.developer.icalldialer.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.others.DialogUtils;
import com.developer.icalldialer.others.Preferenc;
import com.developer.icalldialer.view_control.RecentsViewControl;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    public static final int TRANSITION_LENGTH = 500;
    /**
     * Points to the last BaseActivity whose onCreate ran or that last received a call permission
     * result, and is used by the static dialog helpers.
     */
    public static BaseActivity baseActivity;
    /**
     * Recreated by every onCreate on the static field, so all screens share the instance built by
     * the most recent one.
     */
    public static Preferenc preferenc;
    /**
     * Holds the number between callStart and the permission result, because the result callback
     * gets no number of its own.
     */
    public static String callNumber = "";
    private AudioManager audioManager;
    /**
     * Pixel height of the system status bar. It stays 0 when the platform dimen is missing, which
     * sends setScreenTheme to its fullscreen branch.
     */
    public int statusBarHeight = 0;
    private TextToSpeech textToSpeech;
    public CountDownTimer countDownTimer1;
    /**
     * Counts announcements finished in the current cycle. It is reset to 0 when the repeat count
     * is reached or when the announcer is stopped.
     */
    private int number = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        baseActivity = this;
        // setAppTheme runs after setScreenTheme. In dark mode its setDarkStatusBarIcons call
        // replaces every system UI flag set here with LAYOUT_STABLE alone; in light mode it only
        // ORs the light-status-bar flag in.
        setScreenTheme();
        setAppTheme(Constant.readBoolean(this, Constant.IS_DARK_MODE, false));
        preferenc = new Preferenc(baseActivity);
        String langPref = preferenc.getString("ISSELECTLANGAUGE");

        // The direction comes from the language code alone, so "ar" gives RTL and "en" gives LTR.
        if (TextUtils.getLayoutDirectionFromLocale(new Locale(langPref)) ==
                View.LAYOUT_DIRECTION_RTL) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // The layout direction is set before the locale. setLocale changes resources only on API
        // 24 and above, while Locale.setDefault runs on every version. With no language chosen
        // the phone's own locale stays.
        if (!langPref.isEmpty()) setLocale(langPref, this);
        // Runs last because setSystemUiVisibility here replaces the whole flag set, not adding to
        // it, so it overrides the status-bar flags set above.
        hideNavigationMenu();
    }

    public void hideNavigationMenu() {
        // Nothing changes unless the ad model is loaded and its hide_navigation_menu value is
        // positive. Dark mode leaves out LIGHT_STATUS_BAR, so the status bar icons stay light on
        // the dark bar.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getHide_navigation_menu() > 0) {
            if (Constant.readBoolean(this, Constant.IS_DARK_MODE, false)) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


    /**
     * Tall status bars get a themed, coloured bar, and short ones are hidden by going fullscreen.
     * On a 440 dpi screen, 24dp is round(24 × 2.75) = 66 px, so only a bar taller than 66 px is
     * themed.
     */
    public void setScreenTheme() {
        // getIdentifier returns 0 when the platform has no such dimen, and the check below then
        // leaves statusBarHeight unchanged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight > convertDpToPixel(24)) {
            if (Constant.readBoolean(this, Constant.IS_DARK_MODE, false)) {
                setTheme(R.style.AppTheme_NoActionBar2);
                setDarkStatusBarIcons(this);
                setLightStatusBar(this, getResources().getColor(R.color.dark_fg_color));
            } else {
                setTheme(R.style.AppTheme_NoActionBar1);
                setLightStatusBarIcons(this);
                setLightStatusBar(this, getResources().getColor(R.color.light_fg_color));
            }
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * ORs LIGHT_STATUS_BAR into the current flags and keeps the others. That flag asks the
     * platform for dark icons suited to a light bar.
     */
    public static void setLightStatusBarIcons(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Replaces the whole flag set, so LIGHT_STATUS_BAR and any hide-navigation flags are cleared
     * and the icons turn light.
     */
    public static void setDarkStatusBarIcons(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Clears only LIGHT_STATUS_BAR with a mask and keeps every other flag, then sets the bar
     * colour.
     */
    public static void setDarkStatusBarIconsnew(Activity activity, int color) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(color);
    }


    /**
     * Uses the system display metrics rather than the activity's. At 480 dpi the scale is 480 /
     * 160 = 3, so 24dp becomes 72 px.
     */
    public static int convertDpToPixel(float dp) {
        return Math.round(dp *
                (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setAppTheme(boolean Dark) {
        if (Dark) {
            setTheme(R.style.DarkTheme);
            setDarkStatusBarIcons(this);
        } else {
            setTheme(R.style.LightTheme);
            setLightStatusBarIcons(this);
        }
    }

    public static void setLightStatusBar(Activity activity, int color) {

        // The status bar colour and the light status and navigation bar flags are applied straight
        // away below.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), activity.getResources().getColor(R.color.dark_bg_color), color);
        colorAnimation.setDuration(500);

        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setDarkStatusBar(Activity activity, int color) {

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), activity.getResources().getColor(R.color.light_bg_color), color);
        colorAnimation.setDuration(500);

        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Maps the stored KEY_LANGUAGE index to a TTS locale. Index 0, the default when nothing is
     * stored, and any value outside 1–6 fall through to Locale.US.
     */
    public static void setAnnouncerLanguage(Context context, TextToSpeech textToSpeech) {
        int language = Constant.readInteger(context, Constant.KEY_LANGUAGE, 0);
        if (language == 6) {
            textToSpeech.setLanguage(Locale.CHINA);
        } else if (language == 5) {
            textToSpeech.setLanguage(Locale.JAPAN);
        } else if (language == 4) {
            textToSpeech.setLanguage(Locale.ITALY);
        } else if (language == 3) {
            textToSpeech.setLanguage(Locale.GERMANY);
        } else if (language == 2) {
            textToSpeech.setLanguage(Locale.CANADA_FRENCH);
        } else if (language == 1) {
            textToSpeech.setLanguage(Locale.UK);
        } else {
            textToSpeech.setLanguage(Locale.US);
        }
    }

    /**
     * The repeat count and delay are read on every start, including restarts from the delay timer.
     * Any previous engine is shut down first so that only one engine is alive. Speaking happens in
     * onInit, which fires asynchronously after the engine is ready.
     */
    public void startIncomingCallAnnouncer(final String toSpeak, boolean isNumber) {

        int numberOfTime = Constant.readInteger(this, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 1);
        int delayTime = Constant.readInteger(this, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 1);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // When the engine fails to start, nothing is spoken and no utterance finishes, so
                // no repeat is scheduled.
                if (i != TextToSpeech.ERROR) {
                    try {
                        setAnnouncerLanguage(BaseActivity.this, textToSpeech);

                        // Rate and pitch are stored as percentages. A stored 150 becomes 1.5f, and
                        // the default 100 gives 1.0f.
                        float speechRate = (float) Constant.readInteger(BaseActivity.this, Constant.KEY_SPEECH_RATE, 100) / 100;
                        textToSpeech.setSpeechRate(speechRate);
                        float pitch = (float) Constant.readInteger(BaseActivity.this, Constant.KEY_PITCH, 100) / 100;
                        textToSpeech.setPitch(pitch);

                        // Numbers are spoken character by character
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT && Constant.readBoolean(BaseActivity.this, Constant.KEY_SILENT_MODE, false)) {
                            if (isNumber) {
                                // The regex appends a space after each character, so "1234"
                                // becomes "1 2 3 4 ".
                                textToSpeech.speak(toSpeak.replaceAll(".", "$0 "), TextToSpeech.QUEUE_FLUSH, null, "call announce");
                            } else {
                                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, "call announce");
                            }
                        }
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && Constant.readBoolean(BaseActivity.this, Constant.KEY_VIBRATE_MODE, false)) {
                            if (isNumber) {
                                textToSpeech.speak(toSpeak.replaceAll(".", "$0 "), TextToSpeech.QUEUE_FLUSH, null, "call announce");
                            } else {
                                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, "call announce");
                            }
                        }
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            if (isNumber) {
                                textToSpeech.speak(toSpeak.replaceAll(".", "$0 "), TextToSpeech.QUEUE_FLUSH, null, "call announce");
                            } else {
                                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, "call announce");
                            }
                        }

                        // All three speak calls use the utterance id "call announce", which onDone
                        // checks before counting.
                        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // onDone runs on the TTS engine's thread. The hop to the UI thread
                                // keeps the counter updates in one place, and the CountDownTimer
                                // is created on the main looper.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (utteranceId.equals("call announce")) {
                                            // With numberOfTime 3, finishes 1 and 2 each schedule
                                            // a delayed restart, and finish 3 makes number 3,
                                            // which is not below 3, so it resets to 0. The text is
                                            // spoken three times in all. The default of 1 gives a
                                            // single announcement.
                                            ++number;
                                            if (number < numberOfTime) {
                                                startCallDuration(delayTime, toSpeak, isNumber);
                                            } else {
                                                number = 0;
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String utteranceId) {
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stops and shuts down the engine, cancels any pending delay timer and resets the counter, so
     * the next call starts counting from zero.
     */
    public void stopIncomingCallAnnouncer() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        number = 0;
    }

    private void startCallDuration(int seconds, String toSpeak, boolean isNumber) {
        // The delay setting is in seconds, and a stored 2 becomes 2000 ms. The one-second ticks
        // only log, and onFinish starts a fresh engine for the next repeat.
        countDownTimer1 = new CountDownTimer(seconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                startIncomingCallAnnouncer(toSpeak, isNumber);
            }

        };

        countDownTimer1.start();
    }

    /**
     * The number is stored before the permission check so that onRequestPermissionsResult can
     * place the same call. Both READ_PHONE_STATE and CALL_PHONE must be granted.
     * MainActivity.mainActivity must already be set, because it decides between makeCall through
     * TelecomManager and a plain ACTION_CALL intent.
     */
    public static void callStart(Activity activity, String number) {
        BaseActivity.callNumber = number;
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, Constant.CALL_REQUEST_CODE);
        } else {
            if (MainActivity.mainActivity.isAlreadyDefaultDialer()) {
                makeCall(activity, number);
            } else {
                startCall(number, activity);
            }
        }
    }

    /**
     * Null or empty numbers throw instead of starting an intent. ACTION_CALL places the call
     * directly and relies on CALL_PHONE having been granted.
     */
    public static void startCall(String phoneNumber, Activity activity) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            throw new IllegalArgumentException("Phone number cannot be null or empty");
        }

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        Uri uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, phoneNumber, null);
        callIntent.setData(uri);
        activity.startActivity(callIntent);
    }

    /**
     * Blank numbers are ignored. Any exception is printed and swallowed, so a failure ends with no
     * call and no message.
     */
    @SuppressLint({"MissingPermission", "ObsoleteSdkInt"})
    public static void makeCall(Activity activity, String number) {
        try {
            if (number != null && number.trim().length() > 0) {
                if (ContactUtils.getPhoneSimList(activity) != null) {
                    // Single-SIM path: it uses the first call-capable account. If that list is
                    // empty, get(0) throws and the outer catch ends the attempt.
                    if (ContactUtils.getPhoneSimList(activity).size() == 1 && ContactUtils.checkPermission(activity)) {
                        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
                        // If READ_PHONE_STATE is not granted here, the method returns without a
                        // call or a message.
                        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                            Uri uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, number, "");
                            Bundle extras = new Bundle();
                            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(0));
                            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                // placeCall is used only when this app is the default dialer.
                                // Otherwise an ACTION_CALL intent with NEW_TASK is handed to the
                                // system.
                                if (telecomManager.getDefaultDialerPackage() != null && telecomManager.getDefaultDialerPackage().equals(activity.getPackageName())) {
                                    telecomManager.placeCall(uri, extras);
                                } else {
                                    Uri d = Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null);
                                    Intent intent = new Intent(Intent.ACTION_CALL, d);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }
                            } else {
                                // Only this single-SIM branch tells the user that CALL_PHONE is
                                // missing.
                                Toast.makeText(activity, activity.getResources().getString(R.string.pleaseallowpermission), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Reached when the SIM list size is not 1 or ContactUtils.checkPermission
                        // is false. If checkPermission passes, the call goes ahead with a
                        // preselected handle. If it fails, the user picks a SIM in the dialog
                        // instead.
                        if (ContactUtils.checkPermission(activity)) {

                            TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                                Uri uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, number, "");
                                Bundle extras = new Bundle();
                                PhoneAccountHandle handle = ContactUtils.getPhoneAccountHandle(activity);
                                // The handle from ContactUtils.getPhoneAccountHandle is preferred.
                                // The first call-capable account is used only when it returns
                                // null.
                                if (handle != null) {
                                    extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
                                } else {
                                    extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(0));
                                }
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    if (telecomManager.getDefaultDialerPackage().equals(activity.getPackageName())) {
                                        telecomManager.placeCall(uri, extras);
                                    } else {
                                        Uri d = Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null);
                                        Intent intent = new Intent(Intent.ACTION_CALL, d);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            DialogUtils.showTotalSimDialog(activity, number);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only CALL_REQUEST_CODE is handled. Grant state is read again with checkSelfPermission rather
     * than from grantResults, and on success the call resumes with the static callNumber.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.CALL_REQUEST_CODE) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                if (MainActivity.mainActivity.isAlreadyDefaultDialer()) {
                    makeCall(this, callNumber);
                } else {
                    startCall(callNumber, this);
                }
            } else if (permissions.length > 1) {
                // Both rationales being true means the user denied without choosing "don't ask
                // again", so the request is repeated. Otherwise the user is sent to the app's
                // settings page.
                if (shouldShowRequestPermissionRationale(permissions[0]) && shouldShowRequestPermissionRationale(permissions[1])) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, Constant.CALL_REQUEST_CODE);
                } else {
                    // Points the static reference at this activity so that showPermissionDialog
                    // builds its sheet here.
                    baseActivity = this;
                    showPermissionDialog(getResources().getString(R.string.grantpermission), getResources().getString(R.string.pleasegrantpermissiontomakecall), Constant.OPEN_DETAILS_SETTINGS);
                }
            }
        }
    }


    /**
     * The tag picks the settings screen. MANAGE_WRITE_SETTINGS opens the write-settings page for
     * this package, and any other tag opens the app details page.
     */
    public static void showPermissionDialog(String title, String description, String tag) {
        // The dialog and the settings intents use the static baseActivity, which is the most
        // recently created BaseActivity, or the one that last received a call permission result,
        // and not necessarily the one on screen.
        BottomSheetDialog dialog = new BottomSheetDialog(baseActivity);
        dialog.setContentView(R.layout.dialog_permission);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvDescription = dialog.findViewById(R.id.tv_des);

        tvTitle.setText(title);
        tvDescription.setText(description);

        dialog.findViewById(R.id.tv_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (tag.equals(Constant.MANAGE_WRITE_SETTINGS)) {
                    // When the ad model's app_open_on_settings is 1, the GoogleAppOpenAdManager
                    // flag is raised before the app leaves for the settings screen.
                    if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 1) {
                        GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                    }
                    final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + baseActivity.getPackageName()));
                    baseActivity.startActivity(intent);
                } else {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + baseActivity.getPackageName()));
                    baseActivity.startActivity(intent);
                }
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled by touch or back, so only its two buttons close it.
     */
    public void exitApp() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_app);

        TextView mButtonCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView mButtonExit = (TextView) dialog.findViewById(R.id.btnExit);

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mButtonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit clears the recents selection mode, finishes MainActivity through its static
                // getter, and then finishAffinity closes this task's activities.
                RecentsViewControl.isSelectionMode = false;
                dialog.dismiss();
                MainActivity.getMainActivity().finish();
                finishAffinity();
            }
        });
        dialog.show();
    }

    public static void showNoInternetDialog(Activity activity) {
        // The guard checks the activity that the dialog is built on and that will be finished on
        // close.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The dialog cannot be cancelled, so the close button is the only way out, and it also
            // finishes the activity.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internet_issue_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            ImageView imageView = dialog.findViewById(R.id.btnClose);
            imageView.setOnClickListener(v -> {
                dialog.dismiss();
                activity.finish();
            });
            dialog.show();
        }
    }

    /**
     * Returns true for any connected active network, mobile or Wi-Fi. It returns false when the
     * ConnectivityManager or the active network info is null.
     */
    public static boolean isInternetAvailable(Context context) {
        boolean haveConnectedWifi = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                haveConnectedWifi = true;
            }
        }
        return haveConnectedWifi;
    }

    /**
     * setPackage targets the store app first. If resolveActivity finds no handler, the same
     * address is opened without a package, so any app that handles the link can take it.
     */
    public static void rateApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent GooglePlay = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(GooglePlay);
        }
    }

    /**
     * Locale.setDefault runs on every version. On N and above the resources are updated only when
     * the first configured locale differs, so a repeat onCreate with the same language skips the
     * update.
     */
    public static void setLocale(String language, Context context) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!configuration.getLocales().get(0).equals(locale)) {
                configuration.setLocale(locale);
                context.createConfigurationContext(configuration);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }


}
