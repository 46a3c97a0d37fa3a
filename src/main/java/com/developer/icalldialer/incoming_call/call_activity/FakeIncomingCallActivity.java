/*
 * Simulates an incoming call screen, with every setting read from saved preferences: a looping
 * ringtone, a video or image wallpaper, one of four answer and decline control layouts, the
 * caller's name or number, and optional flash blinking and spoken announcement. onCreate looks up
 * the views in initView and then builds the screen in bindData, so every view field is set before
 * any setup step runs. The answer controls all lead to onCallReceive, which stops the ringing,
 * shows the connected layout and starts an elapsed-time display. The decline control, the reminder
 * choices and a sent quick reply all lead to onCallEnd, which closes the task. onDestroy releases
 * the player, timers, flash and announcer on every exit path.
 */
package com.developer.icalldialer.incoming_call.call_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.icalldialer.R;
import com.developer.icalldialer.settings.activity.AddQuickResponseActivity;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.custom_view.ScalableType;
import com.developer.icalldialer.custom_view.ScalableVideoView;
import com.developer.icalldialer.incoming_call.call_receivers.ReminderWorker;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.others.FlashLightUtils;
import com.ncorti.slidetoact.SlideToActView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FakeIncomingCallActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivCallEnd;
    protected FrameLayout flRinging;
    protected CountDownTimer countDownTimer;

    private TextView tvName, tvCallStatus, tvDecline;
    private LinearLayout lyStyle1, lyStyle2, lyStyle3, lyStyle4;
    private SlideToActView slideToAnswer;
    private ImageView ivStyle4Decline, ivStyle4Accept, ivStyle4CallDecline, ivStyle4CallAccept,
            ivStyle3Decline, ivStyle3Accept, ivStyle3Call,
            iv_style2_call_accept, iv_style2_call_decline;
    /**
     * Mirrors the stored button style chosen in setCallButtonStyle; 1 is kept when nothing else is
     * stored.
     */
    protected int selectedStyle = 1;
    /**
     * Wallpaper and caller fields are filled from preferences in setCallScreenWallpaper and
     * setUserProfile; the caller number is later reused as the reminder payload and the SMS
     * recipient.
     */
    protected String wallpaperPath, wallpaperType, firstName = "", lastName = "", number = "", profile = "";
    protected LinearLayout lyRemindMe, lyMessage;
    private LinearLayout lincall, lyCallConnected;
    private ImageView ivWallpaper;
    /**
     * Ringtone player; it is null when creation failed or after it has been stopped and released,
     * so every use checks it first.
     */
    private MediaPlayer mediaPlayer;
    private CircleImageView ivUserProfile;
    private ScalableVideoView scalableVideoView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDarkStatusBarIconsnew(this,getResources().getColor(R.color.bg_color_view));
        setContentView(R.layout.activity_fake_call_preview);

        // Language code "ar" forces a right-to-left layout; every other locale is forced
        // left-to-right, whatever the system direction is.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
        // Views must be looked up before bindData, because every setup step in bindData writes to
        // these fields.
        initView();
        bindData();
    }

    private void initView() {
        scalableVideoView = findViewById(R.id.videoView);
        ivWallpaper = findViewById(R.id.iv_wallpaper);
        ivUserProfile = findViewById(R.id.iv_user_profile);

        tvName = findViewById(R.id.tv_name);
        tvCallStatus = findViewById(R.id.tv_call_status);

        flRinging = findViewById(R.id.fl_ringing);
        lyRemindMe = findViewById(R.id.ly_remind_me);
        lyMessage = findViewById(R.id.ly_message);

        lyStyle1 = findViewById(R.id.ly_style1);
        slideToAnswer = findViewById(R.id.slide_to_answer);
        tvDecline = findViewById(R.id.tv_decline);

        lyStyle2 = findViewById(R.id.ly_style2);
        iv_style2_call_decline = findViewById(R.id.iv_style2_call_decline);
        iv_style2_call_accept = findViewById(R.id.iv_style2_call_accept);

        lyStyle3 = findViewById(R.id.ly_style3);
        ivStyle3Decline = findViewById(R.id.iv_style3_decline);
        ivStyle3Call = findViewById(R.id.iv_style3_call);
        ivStyle3Accept = findViewById(R.id.iv_style3_accept);

        lyStyle4 = findViewById(R.id.ly_style4);
        ivStyle4Decline = findViewById(R.id.iv_style4_decline);
        ivStyle4CallDecline = findViewById(R.id.iv_style4_call_decline);
        ivStyle4Accept = findViewById(R.id.iv_style4_accept);
        ivStyle4CallAccept = findViewById(R.id.iv_style4_call_accept);

        lyCallConnected = findViewById(R.id.ly_call_connected);
        lincall = findViewById(R.id.lincall);
        ivCallEnd = findViewById(R.id.iv_call_end);

    }

    private void bindData() {


        // The stored ringtone URI string falls back to the system's current default ringtone,
        // converted to a string, when no preference is saved.
        final String path = Constant.readString(this, Constant.KEY_FAKE_CALL_RINGTONE, String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)));
        // A blank or whitespace-only stored path skips parsing and asks the system default
        // ringtone URI directly.
        if (path != null && path.trim().length() > 0) {
            mediaPlayer = MediaPlayer.create(this, Uri.parse(path));
        } else {
            mediaPlayer = MediaPlayer.create(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
        }
        // MediaPlayer.create returns null when the source cannot be opened, so the ringtone is
        // simply silent in that case and nothing else changes.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        setCallScreenWallpaper();
        setCallButtonStyle();

        setUserProfile();
        startCallFlash();





        //Get device width
        displayWidth = getResources().getDisplayMetrics().widthPixels;

        // Horizontal marks at 30% and 70% of the screen width, and their midpoint; on a 1080 px
        // wide screen these are 324, 756 and 540.
        tx1 = (displayWidth / 100.0f) * 30.0f;
        tx2 = (displayWidth / 100.0f) * 70.0f;
        diff1 = (tx1 + tx2) / 2;

    }

    private float tx1, tx2, diff1;
    protected int displayWidth;

    private void setCallScreenWallpaper() {
        wallpaperPath = Constant.readString(this, Constant.KEY_WALLPAPER_PATH, "");
        wallpaperType = Constant.readString(this, Constant.KEY_WALLPAPER_TYPE, "");
        // With no stored path, both wallpaper views keep their layout state and nothing is loaded.
        if (wallpaperPath != null && !wallpaperPath.equals("")) {

            // The stored type is matched as a regular expression against the live-wallpaper
            // constant; a match plays the path as a looping, center-cropped video instead of
            // showing the image view.
            if (wallpaperType.matches(Constant.LIVE_WALLPAPER)) {
                scalableVideoView.setVisibility(View.VISIBLE);
                ivWallpaper.setVisibility(View.GONE);

                try {
                    scalableVideoView.setDataSource(wallpaperPath);
                    // Looping and scaling are applied only inside the prepared callback, once the
                    // player is ready; an unreadable source is logged and the video view stays
                    // empty.
                    scalableVideoView.prepare(mp -> {
                        mp.setLooping(true);
                        mp.start();
                        scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                scalableVideoView.setVisibility(View.GONE);
                ivWallpaper.setVisibility(View.VISIBLE);
                if (wallpaperType.matches(Constant.WALLPAPER)) {
                    // Paths containing "default" name bundled files under the assets "wallpaper/"
                    // folder; they are decoded into a Drawable before the try-with-resources
                    // closes the stream, and Glide then shows that Drawable.
                    if (wallpaperPath.contains("default")) {
                        try (InputStream wallpaperStream = getAssets().open("wallpaper/" + wallpaperPath)) {
                            Glide.with(this).load(Drawable.createFromStream(wallpaperStream, null))
                                    .placeholder(R.drawable.ic_preview_bg)
                                    .into(ivWallpaper);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Glide.with(this).load(wallpaperPath)
                                .placeholder(R.drawable.ic_preview_bg)
                                .into(ivWallpaper);
                    }
                } else {
                    // Any other type is handed to Glide as a plain path or URI, the same as a
                    // non-default wallpaper.
                    Glide.with(this).load(wallpaperPath)
                            .placeholder(R.drawable.ic_preview_bg)
                            .into(ivWallpaper);

                }
            }
        }
    }


    // Drag-up gesture used by the style 4 decline and accept buttons
    private void setupDrag(View btn, Runnable onSuccess, int lyTop, int lyHeight) {
        int[] location = new int[2];
        btn.getLocationOnScreen(location);
        // Start position inside the parent; it is used both as the snap-back target and as the
        // reference for the 120 px success threshold.
        final float initialY = btn.getY();

        btn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float rawY = event.getRawY();
                    // Centres the button on the finger in the layout's own coordinates; with lyTop
                    // 1500, a 200 px tall button and rawY 1700, newY is 1700 - 1500 - 100 = 100.
                    float newY = rawY - lyTop - v.getHeight() / 2f;

                    // A move is applied only when the whole button stays inside the layout's
                    // height, so dragging past an edge leaves it at its last valid spot.
                    if (newY >= 0 && newY + v.getHeight() <= lyHeight) {
                        v.setY(newY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Success needs the button at least 120 px above its start when released; from
                    // initialY 400 a release at y 250 runs the action, while a release at 300
                    // animates back.
                    if (v.getY() < initialY - 120) {
                        // Button dragged to top → trigger action
                        onSuccess.run();
                    } else {
                        // Snap back to original position
                        v.animate().y(initialY).start();
                    }
                    break;
            }
            // Every event is consumed, so the button gets no click or long-press handling of its
            // own.
            return true;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setCallButtonStyle() {
        final int buttonStyle = Constant.readInteger(this, Constant.KEY_BUTTON_STYLE, 1);
        selectedStyle = buttonStyle;

        // Only one style block runs; any stored value other than 2, 3 or 4 falls through to the
        // slide-to-answer style 1.
        if (buttonStyle == 4) {
            unselectAllStyle(lyStyle4);
            // The button backgrounds are expected to be frame animations; starting them from a
            // post runs them once the views are attached, and setVisible(true, true) restarts them
            // from the first frame.
            AnimationDrawable frameAnimation1 = (AnimationDrawable) ivStyle4Decline.getBackground();
            AnimationDrawable frameAnimation2 = (AnimationDrawable) ivStyle4Accept.getBackground();

            ivStyle4Decline.post(() -> {
                frameAnimation1.setVisible(true, true);
                frameAnimation1.start();
            });

            ivStyle4Accept.post(() -> {
                frameAnimation2.setVisible(true, true);
                frameAnimation2.start();
            });

            // Screen position and height are only valid after layout, so the drag bounds are read
            // inside a post on the container.
            lyStyle4.post(() -> {
                int[] lyLocation = new int[2];
                lyStyle4.getLocationOnScreen(lyLocation);
                int lyTop = lyLocation[1];
                int lyHeight = lyStyle4.getHeight();

                // Now set drag behavior using callbacks
                setupDrag(ivStyle4CallDecline, () -> onCallEnd(), lyTop, lyHeight);
                setupDrag(ivStyle4CallAccept, () -> onCallReceive(), lyTop, lyHeight);
            });

        } else if (buttonStyle == 3) {
            unselectAllStyle(lyStyle3);
            AnimationDrawable frameAnimation1 = (AnimationDrawable) ivStyle3Decline.getBackground();
            AnimationDrawable frameAnimation2 = (AnimationDrawable) ivStyle3Accept.getBackground();

            ivStyle3Decline.post(() -> {
                frameAnimation1.setVisible(true, true);
                frameAnimation1.start();
            });

            ivStyle3Accept.post(() -> {
                frameAnimation2.setVisible(true, true);
                frameAnimation2.start();
            });

            // Ensure layout has been measured
            lyStyle3.post(() -> {
                // Width is read after layout; the nested post then waits for the centre call
                // button to be positioned as well.
                int lyWidth = lyStyle3.getWidth();

                ivStyle3Call.post(() -> {
                    int[] lyLocation = new int[2];
                    ivStyle3Call.getLocationOnScreen(lyLocation);
                    final int initialX = lyLocation[0];

                    // Get screen width once
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    final float displayWidth = displayMetrics.widthPixels;

                    // Calculate target x once
                    final float targetX = (float) (lyWidth * initialX) / displayWidth;
                    ivStyle3Call.setX(targetX);
                    // Read back after setX, so extraSpace equals targetX and serves as the centre
                    // for both swipe thresholds.
                    final float extraSpace = ivStyle3Call.getX();

                    ivStyle3Call.setOnTouchListener((v, event) -> {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                // Touch-down and move both centre the button under the finger;
                                // positions at or past either screen edge are ignored.
                                float newX = event.getRawX() - (ivStyle3Call.getWidth() / 2f);
                                if (newX > 0 && newX < displayWidth) {
                                    ivStyle3Call.setX(newX);
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                float rawX = event.getRawX();
                                // The release point is compared with the start x plus or minus 120
                                // px; with extraSpace 450, releasing at 600 answers, at 300
                                // declines, and at 400 animates the button back to 450.
                                if (rawX > extraSpace + 120) {
                                    onCallReceive();
                                } else if (rawX < extraSpace - 120) {
                                    onCallEnd();
                                } else {
                                    // Snap back
                                    ivStyle3Call.animate().x(targetX).start();
                                }
                                break;

                            default:
                                return true;
                        }
                        return true;
                    });
                });
            });

        } else if (buttonStyle == 2) {
            unselectAllStyle(lyStyle2);

            // Both buttons bounce for one second and repeat 500 times, so they keep moving for as
            // long as the screen is likely to be shown.
            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(500)
                    .playOn(iv_style2_call_accept);

            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(500)
                    .playOn(iv_style2_call_decline);

            // These act once per tap, when the finger is lifted.
            iv_style2_call_decline.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) onCallEnd();
                    return true;
                }
            });
            iv_style2_call_accept.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) onCallReceive();
                    return true;
                }
            });

        } else {
            unselectAllStyle(lyStyle1);

            // Answering happens only once the slide-complete animation has ended; the start and
            // reset callbacks are deliberately empty.
            slideToAnswer.setOnSlideToActAnimationEventListener(new SlideToActView.OnSlideToActAnimationEventListener() {
                @Override
                public void onSlideCompleteAnimationEnded(@NonNull SlideToActView slideToActView) {
                    onCallReceive();
                }

                @Override
                public void onSlideCompleteAnimationStarted(SlideToActView slideToActView, float v) {
                }

                @Override
                public void onSlideResetAnimationEnded(@NonNull SlideToActView slideToActView) {
                }

                @Override
                public void onSlideResetAnimationStarted(@NonNull SlideToActView slideToActView) {
                }
            });
            tvDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallEnd();
                }
            });
        }

    }

    /**
     * Hides all four control layouts first and then shows the chosen one; the root is one of the
     * four, so reversing the order would leave it hidden.
     */
    private void unselectAllStyle(LinearLayout lyRoot) {
        lyStyle1.setVisibility(View.GONE);
        lyStyle2.setVisibility(View.GONE);
        lyStyle3.setVisibility(View.GONE);
        lyStyle4.setVisibility(View.GONE);
        lyRoot.setVisibility(View.VISIBLE);
    }

    private void setUserProfile() {

        profile = Constant.readString(this, Constant.KEY_FAKE_PROFILE, "");
        // Defaults are "Boss" for the first name and a ten-digit placeholder number, so a fresh
        // install still shows a caller.
        firstName = Constant.readString(this, Constant.KEY_FAKE_FIRST_NAME, "Boss");
        lastName = Constant.readString(this, Constant.KEY_FAKE_LAST_NAME, "");
        number = Constant.readString(this, Constant.KEY_FAKE_NUMBER, "9999999999");

        // An empty profile path leaves the calling_user placeholder visible in the avatar.
        Glide.with(this).load(profile)
                .placeholder(R.drawable.calling_user)
                .into(ivUserProfile);
        // Either name part being non-empty shows the joined name, so a first name alone gives
        // "Boss " with a trailing space; only when both are empty does the number appear.
        if ((firstName != null && firstName.length() > 0) || (lastName != null && lastName.length() > 0)) {
            tvName.setText(firstName + " " + lastName);
            if (Constant.readBoolean(FakeIncomingCallActivity.this, Constant.KEY_SPEAK_NAME, false)) {
                // The announcer gets the same joined name text; its second argument is true only
                // when a number is spoken.
                startIncomingCallAnnouncer(firstName + " " + lastName, false);
            }
        } else {
            tvName.setText(number);
            if (Constant.readBoolean(FakeIncomingCallActivity.this, Constant.KEY_SPEAK_NUMBER, false)) {
                startIncomingCallAnnouncer(number, true);
            }
        }

    }

    /**
     * Guards the flash so blinking starts at most once and stopBlinking runs only after a start.
     */
    private boolean isFlash = false;

    private void startCallFlash() {
        if (!isFlash && Constant.readBoolean(this, Constant.KEY_FLASH_ON_CALL, false)) {
            // On and off durations come from preferences, both defaulting to 50.
            int onTime = Constant.readInteger(this, Constant.KEY_FLASH_ON_TIME, 50);
            int offTime = Constant.readInteger(this, Constant.KEY_FLASH_OFF_TIME, 50);
            FlashLightUtils.get(this, onTime, offTime).blink();
            isFlash = true;
        }
    }

    private void stopCallFlash() {
        if (isFlash) {
            FlashLightUtils.get(this, 0, 0).stopBlinking();
            isFlash = false;
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids other than these three are ignored.
        int id = v.getId();
        if (id == R.id.iv_call_end) {
            onCallEnd();
        } else if (id == R.id.ly_remind_me) {
            showCallReminderDialog();
        } else if (id == R.id.ly_message) {
            showSendMessageDialog();
        }
    }


    private void showCallReminderDialog() {
        final Dialog dialog = new Dialog(this, R.style.RoundCornerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incoming_call_reminder);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog cannot be dismissed by back or an outside tap, so it closes only through one
        // of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tv_5_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delays are in milliseconds: 300000 is 5 minutes, 600000 is 10, 1800000 is 30 and
                // 3600000 is 60.
                setCallReminder(dialog, 300000);
            }
        });
        dialog.findViewById(R.id.tv_10_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallReminder(dialog, 600000);
            }
        });
        dialog.findViewById(R.id.tv_30_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallReminder(dialog, 1800000);
            }
        });
        dialog.findViewById(R.id.tv_1_hour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallReminder(dialog, 3600000);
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

    private void setCallReminder(final Dialog dialog, final int delayInMilliSeconds) {
        // The caller number travels to the worker under the key "reminderNumber"; the work is
        // enqueued before the call screen closes, so the reminder survives the activity finishing.
        final Data data = new Data.Builder().putString("reminderNumber", number).build();
        final OneTimeWorkRequest reminderWork = new OneTimeWorkRequest.Builder(ReminderWorker.class).setInitialDelay(delayInMilliSeconds, TimeUnit.MILLISECONDS).setInputData(data).build();
        WorkManager.getInstance(this).enqueue(reminderWork);
        dialog.dismiss();
        onCallEnd();

    }

    private void showSendMessageDialog() {
        final Dialog dialog = new Dialog(this, R.style.RoundCornerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_send_message);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ListView listView = dialog.findViewById(R.id.listView);
        final ArrayList<String> arrayList = AddQuickResponseActivity.getQuickResponses(this);
        // With no saved quick responses the dialog is never shown, so tapping message then has no
        // visible effect.
        if (arrayList != null && arrayList.size() > 0) {
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.cell_send_message_list, R.id.textView, arrayList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's position indexes the same list that backs the adapter, so
                    // the chosen text is the one displayed.
                    sendSMSMessage(number, arrayList.get(position));
                    dialog.dismiss();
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

    }

    private void sendSMSMessage(String number, String message) {
        try {
            // ACTION_SENDTO with an sms: URI opens a messaging app addressed to the number, with
            // the body prefilled through the sms_body extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", number, null));
            intent.putExtra("sms_body", message);
            startActivity(intent);
            // Runs only after startActivity succeeds; if no app handles the intent, the exception
            // is logged and the call screen stays open.
            onCallEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCallReceive() {
        // The player is stopped and released only while it is playing, and the field is then
        // cleared so onDestroy does not release it a second time.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Swaps the ringing controls for the connected-call layout; the timer then overwrites the
        // status text every second.
        lyCallConnected.setVisibility(View.VISIBLE);
        lincall.setVisibility(View.VISIBLE);
        flRinging.setVisibility(View.GONE);
        // startCallTimer cancels any earlier timer before it starts a new one.
        startCallTimer();
        stopIncomingCallAnnouncer();
        stopCallFlash();
    }

    private void onCallEnd() {
        // The status text is set just before the task finishes, so it shows only for as long as
        // the closing transition lasts.
        tvCallStatus.setText(getResources().getString(R.string.str_calldisconnect));
        // Removes the task from recents as well as finishing the activity, so the fake call leaves
        // no entry behind.
        finishAndRemoveTask();
    }

    private void startCallTimer() {
        // About 83 hours with one-second ticks, long enough that onFinish is never expected during
        // a call.
        final long millisInFuture = 300000000;
        final long millisInInterval = 1000;
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(millisInFuture, millisInInterval) {
            public void onTick(long millisUntilFinished) {
                // Elapsed time is the total minus what remains; with 299938000 ms left, finTime is
                // -62000, which gives 2 seconds, 1 minute and 0 hours, displayed as "01:02".
                long finTime = (millisUntilFinished - millisInFuture);
                final int seconds = (int) (Math.abs(finTime) / millisInInterval) % 60;
                final int minutes = (int) (Math.abs(finTime) / (60 * millisInInterval) % 60);
                // Hours wrap at 24, and the hh:mm:ss form is used only once a full hour has
                // passed.
                final int hours = (int) (Math.abs(finTime) / (60 * 60 * millisInInterval) % 24);

                if (hours > 0) {
                    tvCallStatus.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                } else {
                    tvCallStatus.setText(String.format("%02d:%02d", minutes, seconds));
                }
            }

            public void onFinish() {
            }

        }.start();
    }


    @Override
    protected void onDestroy() {
        // Releases everything that may still be running when the activity closes by any path, then
        // calls the superclass last.
        if (countDownTimer != null) countDownTimer.cancel();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopCallFlash();
        stopIncomingCallAnnouncer();
        // A second timer field, set outside the code shown here, is cancelled on teardown as well.
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back is swallowed, so the screen can only be left through its answer, decline, reminder or
     * message controls.
     */
    @Override
    public void onBackPressed() {
    }


}
