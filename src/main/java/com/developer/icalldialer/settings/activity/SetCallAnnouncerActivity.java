/*
 * Shows and edits the call-announcer settings: four on/off switches, speech-rate and pitch seek
 * bars, and three single-choice values (announce count, delay between announcements, language)
 * that are picked in dialogs. onCreate inflates the layout, initView looks up the views, and
 * bindData loads each setting from Constant's storage into a field and draws the widgets from
 * those fields. Later edits change only the fields and widgets; nothing is written back until the
 * done icon's click, which stores all nine values together and then passes control to the
 * interstitial ad helper. The back action shows a fullscreen ad and saves nothing, and a native ad
 * is placed in the adsLayout container during creation.
 */
package com.developer.icalldialer.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.facebook.shimmer.ShimmerFrameLayout;

public class SetCallAnnouncerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in by initView. Each switch row pairs a clickable LinearLayout with the ImageView
     * whose drawable shows its on/off state, and each picker row pairs a layout with the TextView
     * that shows its current label.
     */
    protected ImageView ivBack, ivDone;
    protected LinearLayout lySpeakCallerName;
    private ImageView ivSpeakCallerName;
    protected LinearLayout lySpeakUnknownNumber;
    private ImageView ivSpeakUnknownNumber;
    protected LinearLayout lyVibrateMode;
    private ImageView ivVibrateMode;
    protected LinearLayout lySilentMode;
    private ImageView ivSilentMode;
    protected LinearLayout lyNumberOfTimeAnnounce;
    private TextView tvNumberOfTimeAnnounce;
    protected LinearLayout lyDelayBetweenAnnounce;
    private TextView tvDelayBetweenAnnounce;
    private SeekBar sbSpeechRate;
    private SeekBar sbPitch;
    protected LinearLayout lySetLanguage;
    private TextView tvLanguage;
    /**
     * These initial values are replaced in bindData, whose storage defaults are false for the
     * switches, 100 for the seek bars, 1 for count and delay and 0 (US) for the language.
     */
    private boolean speakName = true;
    private boolean speakNumber = true;
    private boolean vibrateMode = true;
    private boolean silentMode = true;
    private int speechRate = 100;
    private int pitch = 100;
    private int numberOfTime = 1;
    private int delayTime = 1;
    private int language = 0;
    /**
     * Per-row guards for the three dialog rows. A click clears the guard and it is set back 500 ms
     * later, so a quick double tap cannot open two dialogs for the same row.
     */
    public boolean isClickEnablednotimeclick = true;
    public boolean isClickEnableddelayclick = true;
    public boolean isClickEnabledlanguageclick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_call_announcer);
        // initView has to run before bindData, because bindData writes into the view fields it
        // fills; with the two calls swapped those fields would still be null.
        initView();
        bindData();

        // The model is null-checked first because it is read twice. Only an isPreloadNativeAds
        // value of exactly 1 picks the preload path; any other value, or a null model, uses the
        // normal native ad. Both calls get the MEDIUM size, the same container and shimmer views,
        // and the same background colour.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this,
                    AdSize.MEDIUM.name(),
                    (LinearLayout) findViewById(R.id.adsLayout),
                    (ShimmerFrameLayout) findViewById(R.id.shimmerLayout),
                    false,
                    MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this,
                    AdSize.MEDIUM.name(),
                    (LinearLayout) findViewById(R.id.adsLayout),
                    (ShimmerFrameLayout) findViewById(R.id.shimmerLayout),
                    MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }

    }

    /**
     * Must run after setContentView so that findViewById can resolve these ids in the inflated
     * layout. It only looks views up and changes no state.
     */
    private void initView() {

        ivBack = findViewById(R.id.iv_back);
        ivDone = findViewById(R.id.iv_done);

        lySpeakCallerName = findViewById(R.id.ly_speak_caller_name);
        ivSpeakCallerName = findViewById(R.id.iv_speak_caller_name);

        lySpeakUnknownNumber = findViewById(R.id.ly_speak_unknown_number);
        ivSpeakUnknownNumber = findViewById(R.id.iv_speak_unknown_number);

        lyVibrateMode = findViewById(R.id.ly_vibrate_mode);
        ivVibrateMode = findViewById(R.id.iv_vibrate_mode);

        lySilentMode = findViewById(R.id.ly_silent_mode);
        ivSilentMode = findViewById(R.id.iv_silent_mode);

        lyNumberOfTimeAnnounce = findViewById(R.id.ly_number_of_time_announce);
        tvNumberOfTimeAnnounce = findViewById(R.id.tv_number_of_time_announce);

        lyDelayBetweenAnnounce = findViewById(R.id.ly_delay_between_announce);
        tvDelayBetweenAnnounce = findViewById(R.id.tv_delay_between_announce);

        sbSpeechRate = findViewById(R.id.sb_speech_rate);
        sbPitch = findViewById(R.id.sb_pitch);
        lySetLanguage = findViewById(R.id.ly_set_language);
        tvLanguage = findViewById(R.id.tv_language);
    }

    /**
     * Reads each setting from storage into its field and then draws the widgets from those fields.
     * A switch shows ic_switch_on when true and the theme's ic_switch_off attribute drawable when
     * false.
     */
    private void bindData() {

        speakName = Constant.readBoolean(this, Constant.KEY_SPEAK_NAME, false);
        speakNumber = Constant.readBoolean(this, Constant.KEY_SPEAK_NUMBER, false);
        vibrateMode = Constant.readBoolean(this, Constant.KEY_VIBRATE_MODE, false);
        silentMode = Constant.readBoolean(this, Constant.KEY_SILENT_MODE, false);
        speechRate = Constant.readInteger(this, Constant.KEY_SPEECH_RATE, 100);
        pitch = Constant.readInteger(this, Constant.KEY_PITCH, 100);
        numberOfTime = Constant.readInteger(this, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 1);
        delayTime = Constant.readInteger(this, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 1);
        language = Constant.readInteger(this, Constant.KEY_LANGUAGE, 0);

        ivSpeakCallerName.setImageDrawable(speakName ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
        ivSpeakUnknownNumber.setImageDrawable(speakNumber ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
        ivVibrateMode.setImageDrawable(vibrateMode ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
        ivSilentMode.setImageDrawable(silentMode ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));

        // Progress is set before the listeners are attached, so these calls do not pass through
        // onProgressChanged; the fields already hold the stored values.
        sbSpeechRate.setProgress(speechRate);
        sbPitch.setProgress(pitch);

        sbSpeechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so drags and programmatic changes both update the field.
                // The value is stored only when done is tapped.
                speechRate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same as the speech-rate bar: the field follows the bar and is saved only on
                // done.
                pitch = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // With true, these helpers take their labels from stored values.
        setLanguage(true);
        setNumberOfTimeAnnounce(true);
        setDelayBetweenAnnounce(true);

    }

    @Override
    public void onClick(View view) {
        // Every clickable id of the screen is handled in this one switch; an id not listed matches
        // no case and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                // Calls the overridden onBackPressed, so the back icon behaves like the system
                // back action and also leaves edits unsaved.
                SetCallAnnouncerActivity.this.onBackPressed();
                break;
            case R.id.iv_done:
                // All nine fields are written here together, so changes made with the switches,
                // seek bars and dialogs since the screen opened are saved in one step. A value
                // cancelled in a dialog was already put back to what it was when that dialog
                // opened.
                Constant.writeBoolean(this, Constant.KEY_SPEAK_NAME, speakName);
                Constant.writeBoolean(this, Constant.KEY_SPEAK_NUMBER, speakNumber);
                Constant.writeBoolean(this, Constant.KEY_VIBRATE_MODE, vibrateMode);
                Constant.writeBoolean(this, Constant.KEY_SILENT_MODE, silentMode);
                Constant.writeInteger(this, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, numberOfTime);
                Constant.writeInteger(this, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, delayTime);
                Constant.writeInteger(this, Constant.KEY_SPEECH_RATE, speechRate);
                Constant.writeInteger(this, Constant.KEY_PITCH, pitch);
                Constant.writeInteger(this, Constant.KEY_LANGUAGE, language);

                // The Intent carries only the ON_BACK flag set to true. It is passed to the
                // interstitial ad helper after the writes have been issued.
                Intent intent = new Intent();
                intent.putExtra(MasterCommanAdClass.ON_BACK, true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this, intent);
                break;
            case R.id.ly_speak_caller_name:
                // Flips the field and redraws its icon with the same rule bindData uses; for
                // example, true becomes false and the icon changes to the theme's off drawable.
                speakName = !speakName;
                ivSpeakCallerName.setImageDrawable(speakName ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
                break;
            case R.id.ly_speak_unknown_number:
                speakNumber = !speakNumber;
                ivSpeakUnknownNumber.setImageDrawable(speakNumber ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
                break;
            case R.id.ly_vibrate_mode:
                vibrateMode = !vibrateMode;
                ivVibrateMode.setImageDrawable(vibrateMode ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
                break;
            case R.id.ly_silent_mode:
                silentMode = !silentMode;
                ivSilentMode.setImageDrawable(silentMode ? getDrawable(R.drawable.ic_switch_on) : Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
                break;
            case R.id.ly_number_of_time_announce:
                // A second tap within the 500 ms window returns here without opening another
                // dialog.
                if (!isClickEnablednotimeclick) {
                    return;
                }
                isClickEnablednotimeclick = false;
                showNumberOfAnnounceDialog();
                // The reset runs as a task posted on the tapped row, so it runs on the main thread
                // once the delay has passed.
                view.postDelayed(() -> isClickEnablednotimeclick = true, 500);
                break;
            case R.id.ly_delay_between_announce:
                if (!isClickEnableddelayclick) {
                    return;
                }
                isClickEnableddelayclick = false;
                showDelayBetweenAnnounceDialog();
                view.postDelayed(() -> isClickEnableddelayclick = true, 500);
                break;
            case R.id.ly_set_language:
                if (!isClickEnabledlanguageclick) {
                    return;
                }
                isClickEnabledlanguageclick = false;
                showSetLanguageDialog();
                view.postDelayed(() -> isClickEnabledlanguageclick = true, 500);
                break;
        }
    }

    /**
     * Builds a five-row single-choice dialog for the announce count. Tapping a row changes
     * numberOfTime at once and marks that row. Done dismisses the dialog and refreshes the screen
     * label from the field. Cancel dismisses it and restores the value held at opening.
     */
    private void showNumberOfAnnounceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_number_time_announcer);
        // With a transparent window background, only the inflated layout's own drawing is visible.
        // The width fills the screen and the height follows the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back presses and outside touches do nothing; done or cancel is the
        // only way to close it, and cancel is the only path that restores the opening value.
        dialog.setCancelable(false);

        LinearLayout ly1 = dialog.findViewById(R.id.ly_1);
        LinearLayout ly2 = dialog.findViewById(R.id.ly_2);
        LinearLayout ly3 = dialog.findViewById(R.id.ly_3);
        LinearLayout ly4 = dialog.findViewById(R.id.ly_4);
        LinearLayout ly5 = dialog.findViewById(R.id.ly_5);
        ImageView iv_1 = dialog.findViewById(R.id.iv_1);
        ImageView iv_2 = dialog.findViewById(R.id.iv_2);
        ImageView iv_3 = dialog.findViewById(R.id.iv_3);
        ImageView iv_4 = dialog.findViewById(R.id.iv_4);
        ImageView iv_5 = dialog.findViewById(R.id.iv_5);

        // The value held when the dialog opens is kept so cancel can restore it. Any value outside 2
        // to 5, including 0 or negatives, shows option 1 as selected.
        final int openedNumberOfTime = numberOfTime;
        // For example, numberOfTime 3 calls unselectAll with iv_3 last. Rows 1, 2, 4 and 5 then
        // show the unselect icon and row 3 shows the select icon.
        if (numberOfTime == 5) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_5);
        } else if (numberOfTime == 4) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_4);
        } else if (numberOfTime == 3) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_3);
        } else if (numberOfTime == 2) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_2);
        } else {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_1);
        }

        ly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_1);
                // Row n sets numberOfTime to n, for n from 1 to 5. The main-screen label does not
                // change until done is tapped.
                numberOfTime = 1;
            }
        });

        ly2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_2);
                numberOfTime = 2;
            }
        });

        ly3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_3);
                numberOfTime = 3;
            }
        });

        ly4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_4);
                numberOfTime = 4;
            }
        });

        ly5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_5);
                numberOfTime = 5;
            }
        });

        dialog.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // false makes the label read the field rather than storage, so the count just
                // picked is shown even though it has not been saved yet.
                setNumberOfTimeAnnounce(false);
            }
        });

        // Closes the dialog without touching the label; the count held before opening stays in force.
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                numberOfTime = openedNumberOfTime;
            }
        });

        dialog.show();
    }

    /**
     * Follows the same flow as the count dialog, with its own layout, but for delayTime. Done
     * relabels from the field and cancel restores openedDelayTime.
     */
    private void showDelayBetweenAnnounceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delay_between_announcer);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        LinearLayout ly1 = dialog.findViewById(R.id.ly_1);
        LinearLayout ly2 = dialog.findViewById(R.id.ly_2);
        LinearLayout ly3 = dialog.findViewById(R.id.ly_3);
        LinearLayout ly4 = dialog.findViewById(R.id.ly_4);
        LinearLayout ly5 = dialog.findViewById(R.id.ly_5);
        ImageView iv_1 = dialog.findViewById(R.id.iv_1);
        ImageView iv_2 = dialog.findViewById(R.id.iv_2);
        ImageView iv_3 = dialog.findViewById(R.id.iv_3);
        ImageView iv_4 = dialog.findViewById(R.id.iv_4);
        ImageView iv_5 = dialog.findViewById(R.id.iv_5);

        // delayTime as held when the dialog opens is kept for cancel. Values outside 2 to 5
        // select the first row.
        final int openedDelayTime = delayTime;
        if (delayTime == 5) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_5);
        } else if (delayTime == 4) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_4);
        } else if (delayTime == 3) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_3);
        } else if (delayTime == 2) {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_2);
        } else {
            unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_1);
        }

        ly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_1);
                // Row n stores a delay of n, which the label later shows as n Sec; for example,
                // the third row sets 3, and after done the label reads 3 Sec.
                delayTime = 1;
            }
        });

        ly2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_2);
                delayTime = 2;
            }
        });

        ly3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_3);
                delayTime = 3;
            }
        });

        ly4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_4);
                delayTime = 4;
            }
        });

        ly5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll(iv_1, iv_2, iv_3, iv_4, iv_5, iv_5);
                delayTime = 5;
            }
        });

        dialog.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setDelayBetweenAnnounce(false);
            }
        });

        // Dismisses the dialog and restores delayTime, so taps made inside the dialog are undone.
        // The label is not touched because it still matches the restored value.
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                delayTime = openedDelayTime;
            }
        });

        dialog.show();
    }

    /**
     * Seven-row language picker with the same pick, done and cancel flow as the other two dialogs.
     * It uses unselectAll2 because there are seven icons.
     */
    private void showSetLanguageDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_announcer_language);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        LinearLayout ly1 = dialog.findViewById(R.id.ly_us);
        LinearLayout ly2 = dialog.findViewById(R.id.ly_uk);
        LinearLayout ly3 = dialog.findViewById(R.id.ly_canada_french);
        LinearLayout ly4 = dialog.findViewById(R.id.ly_germany);
        LinearLayout ly5 = dialog.findViewById(R.id.ly_italy);
        LinearLayout ly6 = dialog.findViewById(R.id.ly_japan);
        LinearLayout ly7 = dialog.findViewById(R.id.ly_china);
        ImageView iv_us = dialog.findViewById(R.id.iv_us);
        ImageView iv_uk = dialog.findViewById(R.id.iv_uk);
        ImageView iv_canada_french = dialog.findViewById(R.id.iv_canada_french);
        ImageView iv_germany = dialog.findViewById(R.id.iv_germany);
        ImageView iv_italy = dialog.findViewById(R.id.iv_italy);
        ImageView iv_japan = dialog.findViewById(R.id.iv_japan);
        ImageView iv_china = dialog.findViewById(R.id.iv_china);

        // The opening value is kept for cancel. Codes are 0 US, 1 UK, 2 Canada French, 3 Germany,
        // 4 Italy, 5 Japan and 6 China; any other code, such as 7 or -1, marks US.
        final int openedLanguage = language;
        if (language == 6) {
            unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_china);
        } else if (language == 5) {
            unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_japan);
        } else if (language == 4) {
            unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_italy);
        } else if (language == 3) {
            unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_germany);
        } else if (language == 2) {
            unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_canada_french);
        } else if (language == 1) {
            unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_uk);
        } else {
            unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_us);
        }

        ly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_us);
                // Each row writes its code into language straight away; for example, the Japan row
                // sets 5, which setLanguage later shows as JAPAN.
                language = 0;
            }
        });

        ly2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_uk);
                language = 1;
            }
        });

        ly3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_canada_french);
                language = 2;
            }
        });

        ly4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_germany);
                language = 3;
            }
        });

        ly5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_italy);
                language = 4;
            }
        });

        ly6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_japan);
                language = 5;
            }
        });

        ly7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll2(iv_us, iv_uk, iv_canada_french, iv_germany, iv_italy, iv_japan, iv_china, iv_china);
                language = 6;
            }
        });

        dialog.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Relabels from the field, so the dialog's choice is shown. Storage keeps the old
                // code until the screen's done icon is tapped.
                setLanguage(false);
            }
        });

        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Puts back the code held when the dialog opened; the label was not changed by row
                // taps, so it needs no refresh.
                language = openedLanguage;
            }
        });

        dialog.show();
    }

    /**
     * Resets five icons to the unselect drawable, then sets the sixth argument to the select
     * drawable. The order matters: the last argument is normally one of the first five, so drawing
     * it last overrides its reset, and swapping the steps would leave every row unselected.
     */
    private void unselectAll(ImageView iv_1, ImageView iv_2, ImageView iv_3, ImageView iv_4, ImageView iv_5, ImageView imageView) {
        iv_1.setImageResource(R.drawable.light_ic_unselect);
        iv_2.setImageResource(R.drawable.light_ic_unselect);
        iv_3.setImageResource(R.drawable.light_ic_unselect);
        iv_4.setImageResource(R.drawable.light_ic_unselect);
        iv_5.setImageResource(R.drawable.light_ic_unselect);
        imageView.setImageResource(R.drawable.ic_select);
    }

    /**
     * Seven-icon form of unselectAll with the same ordering rule: reset every icon first, then
     * mark the last argument.
     */
    private void unselectAll2(ImageView iv_1, ImageView iv_2, ImageView iv_3, ImageView iv_4, ImageView iv_5, ImageView iv_6, ImageView iv_7, ImageView imageView) {
        iv_1.setImageResource(R.drawable.light_ic_unselect);
        iv_2.setImageResource(R.drawable.light_ic_unselect);
        iv_3.setImageResource(R.drawable.light_ic_unselect);
        iv_4.setImageResource(R.drawable.light_ic_unselect);
        iv_5.setImageResource(R.drawable.light_ic_unselect);
        iv_6.setImageResource(R.drawable.light_ic_unselect);
        iv_7.setImageResource(R.drawable.light_ic_unselect);
        imageView.setImageResource(R.drawable.ic_select);
    }

    /**
     * Writes the language name for a code into tvLanguage. With isInitialized true the code comes
     * from storage (default 0); otherwise it comes from the language field. Codes outside 1 to 6
     * fall to US.
     */
    private void setLanguage(boolean isInitialized) {

        int lang = language;
        if (isInitialized) {
            lang = Constant.readInteger(this, Constant.KEY_LANGUAGE, 0);
        }

        if (lang == 6) {
            tvLanguage.setText("CHINA");
        } else if (lang == 5) {
            tvLanguage.setText("JAPAN");
        } else if (lang == 4) {
            tvLanguage.setText("ITALY");
        } else if (lang == 3) {
            tvLanguage.setText("GERMANY");
        } else if (lang == 2) {
            tvLanguage.setText("CANADA_FRENCH");
        } else if (lang == 1) {
            tvLanguage.setText("UK");
        } else {
            tvLanguage.setText("US");
        }

    }

    /**
     * Shows the count as text. With true it reads storage (default 1), with false it reads the
     * field. Any value outside 2 to 5, including 0 or a stored 9, is shown as 1.
     */
    private void setNumberOfTimeAnnounce(boolean isInitialized) {

        int announce = numberOfTime;
        if (isInitialized) {
            announce = Constant.readInteger(this, Constant.KEY_NUMBER_OF_TIME_ANNOUNCE, 1);
        }

        if (announce == 5) {
            tvNumberOfTimeAnnounce.setText("5");
        } else if (announce == 4) {
            tvNumberOfTimeAnnounce.setText("4");
        } else if (announce == 3) {
            tvNumberOfTimeAnnounce.setText("3");
        } else if (announce == 2) {
            tvNumberOfTimeAnnounce.setText("2");
        } else {
            tvNumberOfTimeAnnounce.setText("1");
        }

    }

    /**
     * Same pattern for the delay label, with Sec appended; for example, a value of 4 shows 4 Sec
     * and a value of 0 shows 1 Sec.
     */
    private void setDelayBetweenAnnounce(boolean isInitialized) {

        int delay = delayTime;
        if (isInitialized) {
            delay = Constant.readInteger(this, Constant.KEY_DELAY_BETWEEN_ANNOUNCE, 1);
        }

        if (delay == 5) {
            tvDelayBetweenAnnounce.setText("5 Sec");
        } else if (delay == 4) {
            tvDelayBetweenAnnounce.setText("4 Sec");
        } else if (delay == 3) {
            tvDelayBetweenAnnounce.setText("3 Sec");
        } else if (delay == 2) {
            tvDelayBetweenAnnounce.setText("2 Sec");
        } else {
            tvDelayBetweenAnnounce.setText("1 Sec");
        }

    }

    /**
     * Back goes only to the fullscreen-ad helper and super is not called here, so pending edits
     * are not written and closing the screen is left to that helper.
     */
    @Override
    public void onBackPressed() {
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
