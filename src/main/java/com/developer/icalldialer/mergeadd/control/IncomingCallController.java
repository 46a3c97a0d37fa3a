/*
 * Drives the incoming-call screen: it picks one of four answer/decline control layouts from a
 * stored setting, wires the touch, slide or click handlers for it, and routes their outcome to the
 * telecom Call or to CallManager. The constructor finds the views, sets up the chosen style and
 * then adds the slider, message and reminder listeners. show must run before any answer or reject,
 * because it stores the Call those methods act on. The message and reminder dialogs both end by
 * declining the call through CallManager, after opening an SMS app or scheduling a reminder job.
 */
package com.developer.icalldialer.mergeadd.control;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.icalldialer.R;
import com.developer.icalldialer.settings.activity.AddQuickResponseActivity;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.incoming_call.call_receivers.ReminderWorker;
import com.developer.icalldialer.mergeadd.Utils.Preference;
import com.developer.icalldialer.mergeadd.activity.ParentCallActivity;
import com.developer.icalldialer.mergeadd.view.CallManager;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;
import com.ncorti.slidetoact.SlideToActView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Holds view references and gesture state for one incoming-call screen; the gesture state is
 * filled in by layout callbacks, not by the constructor.
 */
public class IncomingCallController {

    /**
     * Static, so every instance and every anonymous listener here reads whichever activity was
     * passed to the most recent constructor.
     */
    public static ParentCallActivity activity;
    public TextView tv_contactNumberincome;
    /**
     * Read by setonclicksetbuttonstyle for the AnswerLeft flag and by show for the slider colour
     * key.
     */
    private final Preference preference;
    private RelativeLayout lay_incoming;
    private LinearLayout loutRemindMe, loutMessage;
    /**
     * Set only in show; answerCall and declineCall dereference it, so they need show to have run
     * first.
     */
    private Call call;
    private CircleImageView user_imgone;
    private SlideToActView slide_to_answer;
    //Style 1
    private LinearLayout ly_style1;
    private TextView tv_decline;
    //Style 2
    private LinearLayout ly_style2;
    private ImageView iv_style2_call_decline, iv_style2_call_accept;
    //Style 3
    private LinearLayout ly_style3;
    private ImageView iv_style3_decline, iv_style3_call, iv_style3_accept;
    //Style 4
    private LinearLayout ly_style4;
    private ImageView iv_style4_decline, iv_style4_call_decline, iv_style4_accept, iv_style4_call_accept;

    /**
     * Overwritten in setButtonStyle from the stored button-style setting; 4, 3 and 2 get their own
     * branch and every other value takes the style 1 branch.
     */
    protected int selectedStyle = 1;
    protected int displayWidth;
    /**
     * Horizontal limits for the style 3 drag, in screen pixels; computed once in findByID from the
     * display width.
     */
    private float tx1, diff1, tx2;
    /**
     * Screen Y of the style 4 decline button, read in its first layout pass.
     */
    private float y = 0;
    /**
     * Rest position of both style 4 buttons after y is scaled into the layout's height; release
     * below the action zone animates back here.
     */
    private float y0 = 0;
    /**
     * Stays 0 if the platform status_bar_height dimension is not found, which sends style 4 into
     * its branch that ignores the status bar.
     */
    private int statusBarHeight = 0;
    /**
     * Upper drag limits for the style 4 buttons, 140 px above their rest Y; a release within 70 px
     * below this limit triggers the action.
     */
    private float callDecY;
    private float callAceY;
    float dX;
    float dY;

    final int SWIPE_THRESHOLD = 200;

    /**
     * Order matters: findByID fetches the views that setButtonStyle and setOnClick then configure,
     * so a view missing from the activity layout fails here.
     */
    public IncomingCallController(ParentCallActivity activity, Preference preference) {
        IncomingCallController.activity = activity;
        this.preference = preference;

        findByID();
        // Runs after setButtonStyle, so the slider listener set here is the last one assigned to
        // slide_to_answer.
        setOnClick();
    }

    /**
     * Answers with the video state the call already reports, so a video call is answered as video
     * and an audio call as audio.
     */
    public void answerCall() {
        call.answer(call.getDetails().getVideoState());
    }

    /**
     * A null message rejects without a text reply; any other value rejects and asks telecom to
     * send that text.
     */
    private void declineCall(String message) {
        if (message == null)
            call.reject(false, null);
        else if (message != null)
            call.reject(true, message);
    }

    /**
     * Besides binding views, this applies the saved style and precomputes the style 3 thresholds,
     * so it must run once before any gesture arrives.
     */
    private void findByID() {
        lay_incoming = activity.findViewById(R.id.lay_incoming);
        loutRemindMe = activity.findViewById(R.id.ly_remind_me);
        loutMessage = activity.findViewById(R.id.ly_message);
        user_imgone = activity.findViewById(R.id.user_imgone);
        tv_contactNumberincome = activity.findViewById(R.id.tv_contactNumber);
        //Style 1
        ly_style1 = activity.findViewById(R.id.ly_style1);
        slide_to_answer = activity.findViewById(R.id.slide_to_answer);
        tv_decline = activity.findViewById(R.id.tv_decline);
        //Style 2
        ly_style2 = activity.findViewById(R.id.ly_style2);
        iv_style2_call_decline = activity.findViewById(R.id.iv_style2_call_decline);
        iv_style2_call_accept = activity.findViewById(R.id.iv_style2_call_accept);
        //Style 3
        ly_style3 = activity.findViewById(R.id.ly_style3);
        iv_style3_decline = activity.findViewById(R.id.iv_style3_decline);
        iv_style3_call = activity.findViewById(R.id.iv_style3_call);
        iv_style3_accept = activity.findViewById(R.id.iv_style3_accept);
        //Style 4
        ly_style4 = activity.findViewById(R.id.ly_style4);
        iv_style4_decline = activity.findViewById(R.id.iv_style4_decline);
        iv_style4_call_decline = activity.findViewById(R.id.iv_style4_call_decline);
        iv_style4_accept = activity.findViewById(R.id.iv_style4_accept);
        iv_style4_call_accept = activity.findViewById(R.id.iv_style4_call_accept);
        // Called before the width thresholds below are set, which is fine because the style 3
        // touch code only reads them later, on touch events.
        setButtonStyle();

        // Example: a 1080 px wide display gives tx1 = 324, tx2 = 756 and diff1 = 540.
        displayWidth = activity.getResources().getDisplayMetrics().widthPixels;

        //left most position the moving button should reach
        tx1 = displayWidth / 100.0F * 30.0F;

        //right most position the moving button should reach
        tx2 = displayWidth / 100.0F * 70.0F;

        //exact center of screen
        diff1 = (tx1 + tx2) / 2;

    }

    /**
     * Hides all four style containers and then shows the given one; the given layout must be one
     * of them, or no style is visible.
     */
    private void unselectAllStyle(LinearLayout selectedLayout) {
        ly_style1.setVisibility(View.GONE);
        ly_style2.setVisibility(View.GONE);
        ly_style3.setVisibility(View.GONE);
        ly_style4.setVisibility(View.GONE);
        selectedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch shows its container and installs its own gesture handling; only style 1 uses
     * slide_to_answer and tv_decline.
     */
    private void setButtonStyle() {
        selectedStyle = Constant.readInteger(activity, Constant.KEY_BUTTON_STYLE, 1);

        // Style 4: two vertical drag buttons; each moves upward only between callAceY or callDecY
        // and the layout bottom, and acts when released near that upper limit.
        if (selectedStyle == 4) {
            unselectAllStyle(ly_style4);

            // The casts need these views' backgrounds to be AnimationDrawable frame animations;
            // start makes them loop behind the buttons.
            AnimationDrawable decline_container = (AnimationDrawable) iv_style4_decline.getBackground();
            AnimationDrawable accept_container = (AnimationDrawable) iv_style4_accept.getBackground();
            decline_container.start();
            accept_container.start();

            // Waits for the first layout pass, because the container height is 0 until measured;
            // removing the listener first keeps this setup to one run.
            ly_style4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the listener to avoid multiple calls
                    ly_style4.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Get the style 4 layout's height
                    int relativeLayoutHeight = ly_style4.getMeasuredHeight();

                    // Registered inside the outer callback so the button's on-screen position is
                    // read only after its parent has a measured height.
                    iv_style4_call_decline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int[] location = new int[2];
                            iv_style4_call_decline.getLocationOnScreen(location);
                            y = location[1]; // Get the Y position on the screen

                            // Remove the listener in the callback
                            iv_style4_call_decline.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            // Full display height in pixels, used as the denominator that maps a
                            // screen Y into the container's height.
                            int height = 0;
                            DisplayMetrics metric = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                            height = metric.heightPixels;

                            // Looks up the platform status bar height by resource name; a result
                            // of 0 means not found and leaves statusBarHeight at 0.
                            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            if (resourceId > 0) {
                                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
                            }

                            // When the status bar is taller than convertDpToPixel(24), it is added
                            // to the denominator so the scale covers display plus status bar.
                            // Example without it: container 600, y 1800, height 2400 gives y0 =
                            // 600 * 1800 / 2400 = 450.
                            if (statusBarHeight > BaseActivity.convertDpToPixel(24)) {
                                y0 = (relativeLayoutHeight * y) / (statusBarHeight + height);
                                iv_style4_call_decline.setY(y0);
                                iv_style4_call_accept.setY(y0);
                            } else {
                                y0 = (relativeLayoutHeight * y) / height;
                                iv_style4_call_decline.setY(y0);
                                iv_style4_call_accept.setY(y0);
                            }
                            // Read back with getY after setY, so with y0 = 450 both limits become
                            // 310, and a release acts when the scaled Y is under 380.
                            callDecY = iv_style4_call_decline.getY() - 140;
                            callAceY = iv_style4_call_accept.getY() - 140;

                            // Copied into an effectively final local so the anonymous touch
                            // listeners below can capture it.
                            int finalHeight = height;
                            // Each touch event's raw screen Y is scaled the same way as y0, then
                            // compared with the container-relative limits. Returning true consumes
                            // every event so MOVE and UP keep arriving for this view.
                            iv_style4_call_accept.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_MOVE:
                                            if (statusBarHeight > BaseActivity.convertDpToPixel(24)) {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / (finalHeight + statusBarHeight);
                                                // The lower bound compares the scaled Y against
                                                // the layout height minus the button height. Moves
                                                // past it are ignored, so the button is not pushed
                                                // below the layout.
                                                if (rawValue < (relativeLayoutHeight - iv_style4_call_accept.getHeight()) && rawValue > callAceY) {
                                                    iv_style4_call_accept.setY(rawValue);
                                                }
                                            } else {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / finalHeight;
                                                if (rawValue < (relativeLayoutHeight - iv_style4_call_accept.getHeight()) && rawValue > callAceY) {
                                                    iv_style4_call_accept.setY(rawValue);
                                                }
                                            }
                                            break;

                                        // Example: container 600, height 2400, no status bar,
                                        // release at raw Y 1400 gives 350; that is under callAceY
                                        // + 70 = 380, so the answer path runs; a release at 1600
                                        // gives 400 and the button animates back to y0.
                                        case MotionEvent.ACTION_UP:
                                            if (statusBarHeight > BaseActivity.convertDpToPixel(24)) {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / (finalHeight + statusBarHeight);
                                                if (rawValue < (callAceY + 70)) {
                                                    // Goes through the AnswerLeft check, so with that
                                                    // flag false this accept gesture rejects the call.
                                                    setonclicksetbuttonstyle(v);
                                                } else {
                                                    iv_style4_call_accept.animate().y(y0).start();
                                                }
                                            } else {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / finalHeight;
                                                if (rawValue < (callAceY + 70)) {
                                                    setonclicksetbuttonstyle(v);
                                                } else {
                                                    iv_style4_call_accept.animate().y(y0).start();
                                                }
                                            }
                                            break;
                                    }

                                    return true;
                                }

                            });

                            // Same scaling and limits as the accept button, but uses callDecY and,
                            // on a release in the action zone, declines through CallManager
                            // instead of the local Call.
                            iv_style4_call_decline.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_MOVE:
                                            if (statusBarHeight > BaseActivity.convertDpToPixel(24)) {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / (finalHeight + statusBarHeight);
                                                if (rawValue < (relativeLayoutHeight - iv_style4_call_decline.getHeight()) && rawValue > callDecY) {
                                                    iv_style4_call_decline.setY(rawValue);
                                                }
                                            } else {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / finalHeight;
                                                if (rawValue < (relativeLayoutHeight - iv_style4_call_decline.getHeight()) && rawValue > callDecY) {
                                                    iv_style4_call_decline.setY(rawValue);
                                                }
                                            }
                                            break;

                                        case MotionEvent.ACTION_UP:
                                            if (statusBarHeight > BaseActivity.convertDpToPixel(24)) {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / (finalHeight + statusBarHeight);
                                                if (rawValue < (callDecY + 70)) {
                                                    CallManager.declineCall(activity);
                                                } else {
                                                    iv_style4_call_decline.animate().y(y0).start();
                                                }
                                            } else {
                                                float rawValue = relativeLayoutHeight * event.getRawY() / finalHeight;
                                                if (rawValue < (callDecY + 70)) {
                                                    CallManager.declineCall(activity);
                                                } else {
                                                    iv_style4_call_decline.animate().y(y0).start();
                                                }
                                            }
                                            break;
                                    }

                                    return true;
                                }

                            });

                        }
                    });

                }
            });
        } else if (selectedStyle == 3) {
            // Style 3: one centred button dragged sideways; releasing far enough right answers,
            // far enough left declines, and anything between snaps back.
            unselectAllStyle(ly_style3);

            AnimationDrawable decline_container = (AnimationDrawable) iv_style3_decline.getBackground();
            AnimationDrawable accept_container = (AnimationDrawable) iv_style3_accept.getBackground();
            decline_container.start();
            accept_container.start();

            // Centring needs the measured widths of ly_style3 and the button, so it waits for a
            // layout pass and removes itself after the first one.
            iv_style3_call.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the listener to avoid multiple calls
                    iv_style3_call.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Center the call button within the style 3 layout
                    float rldCenter = (ly_style3.getWidth() - iv_style3_call.getWidth()) / 2f;
                    iv_style3_call.setX(rldCenter);

                    // Uses raw screen X, so the thresholds tx1, tx2 and diff1 assume ly_style3
                    // starts at the left screen edge.
                    iv_style3_call.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {

                                // Jumps the button so its centre sits under the finger at
                                // touch-down, even outside the tx1 to tx2 band.
                                case MotionEvent.ACTION_DOWN:
                                    iv_style3_call.setX(event.getRawX() - iv_style3_call.getWidth() / 2);
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    // Moves outside the 30% to 70% band are ignored, so the button
                                    // stays where the last in-band move left it.
                                    if (tx1 < event.getRawX() && event.getRawX() < tx2) {
                                        iv_style3_call.setX(event.getRawX() - iv_style3_call.getWidth() / 2);
                                    }
                                    break;

                                case MotionEvent.ACTION_UP:
                                    // With a 1080 px display, diff1 is 540: release right of 660
                                    // answers, left of 420 declines, and 420 to 660 returns to
                                    // centre.
                                    if (diff1 + 120 < event.getRawX()) {
                                        setonclicksetbuttonstyle(v);

                                    } else if (diff1 - 120 > event.getRawX()) {
                                        CallManager.declineCall(activity);

                                    } else {
                                        // rldCenter was captured when the layout callback ran, so
                                        // the return position does not follow later width changes.
                                        iv_style3_call.animate().x(rldCenter).start();
                                    }
                                    break;
                            }
                            return true;
                        }

                    });
                }
            });
        } else if (selectedStyle == 2) {
            // Style 2: two plain buttons, bounced 1000 ms per cycle with 500 repeats to draw
            // attention; a tap acts at once.
            unselectAllStyle(ly_style2);

            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(500)
                    .playOn(iv_style2_call_accept);

            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(500)
                    .playOn(iv_style2_call_decline);

            // Decline goes through CallManager with the activity, not through this class's
            // declineCall.
            iv_style2_call_decline.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CallManager.declineCall(activity);
                        }
                    });

            // Answer goes through setonclicksetbuttonstyle, so the AnswerLeft flag decides whether
            // it answers or rejects.
            iv_style2_call_accept.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setonclicksetbuttonstyle(view);

                        }
                    });
        } else {
            // Style 1 is also the fallback for any stored style value other than 2, 3 or 4.
            unselectAllStyle(ly_style1);
            // Acts when the slide completion animation ends; setOnClick later assigns another
            // listener to this same slider.
            slide_to_answer.setOnSlideToActAnimationEventListener(
                    new SlideToActView.OnSlideToActAnimationEventListener() {
                        @Override
                        public void onSlideCompleteAnimationStarted(SlideToActView view, float threshold) {

                        }

                        @Override
                        public void onSlideCompleteAnimationEnded(SlideToActView view) {
                            setonclicksetbuttonstyle(view);
                        }

                        @Override
                        public void onSlideResetAnimationStarted(SlideToActView view) {

                        }

                        @Override
                        public void onSlideResetAnimationEnded(SlideToActView view) {

                        }
                    });
            // Style 1's decline is a plain tap on the text view rather than a slide.
            tv_decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallManager.declineCall(activity);
                }
            });
        }
    }

    /**
     * Shared by every style's accept gesture; the v argument is not read. Exceptions from the call
     * are caught and only printed, so a failed answer leaves the screen as it is.
     */
    public void setonclicksetbuttonstyle(View v) {
        try {
            // AnswerLeft defaults to true, so answer is the outcome unless the flag has been
            // stored as false.
            if (preference.getBoolean("AnswerLeft", true)) {
                answerCall();
            } else {
                // Null takes the reject-without-text branch of declineCall.
                declineCall(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners that apply whatever style was chosen: the slider, the quick-message button and the
     * remind-me button.
     */
    private void setOnClick() {
        // Answers as soon as the completion animation starts, through answerCall directly, so the
        // AnswerLeft flag is not consulted here.
        slide_to_answer.setOnSlideToActAnimationEventListener(new SlideToActView.OnSlideToActAnimationEventListener() {
            @Override
            public void onSlideCompleteAnimationStarted(SlideToActView view, float threshold) {
                answerCall();
            }

            @Override
            public void onSlideCompleteAnimationEnded(SlideToActView view) {
            }

            @Override
            public void onSlideResetAnimationStarted(SlideToActView view) {
            }

            @Override
            public void onSlideResetAnimationEnded(SlideToActView view) {
            }
        });

        loutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendMessageDialog();
            }
        });

        loutRemindMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminderDialog();
            }
        });
    }

    /**
     * Hides only the container; the stored Call and the listeners stay in place for the next show.
     */
    public void hide() {
        lay_incoming.setVisibility(View.GONE);
    }

    /**
     * Must run before any answer or decline, because it stores the Call those methods act on.
     */
    public void show(Call call) {
        // Returns the slider to its start so a slide done on an earlier call does not carry over.
        slide_to_answer.resetSlider();

        this.call = call;
        // The slider shows only while the stored cgreen value contains "default", which is also
        // the fallback when the key is absent; any other value hides it.
        if (preference.getString(com.developer.icalldialer.mergeadd.Utils.Constant.cgreen, "default").contains("default")) {
            slide_to_answer.setVisibility(View.VISIBLE);
            slide_to_answer.resetSlider();
            slide_to_answer.setVisibility(View.VISIBLE);
        } else {
            slide_to_answer.setVisibility(View.GONE);
        }
        // Only the incoming container becomes visible here; which style container shows inside it
        // was fixed when the constructor ran.
        lay_incoming.setVisibility(View.VISIBLE);
        user_imgone.setImageResource(R.drawable.calling_user);
    }

    /**
     * Offers four delays that each schedule a reminder and decline the call, plus a cancel that
     * only closes the dialog.
     */
    private void showReminderDialog() {
        final Dialog dialog = new Dialog(activity, R.style.RoundCornerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incoming_call_reminder);
        // -1 is MATCH_PARENT, so the bottom sheet spans the full window width.
        dialog.getWindow().setLayout(-1, WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Back and outside taps are disabled, so the dialog closes only from one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tv_5_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delays are in milliseconds: 5 * 60 * 1000 = 300000, ten minutes is 600000,
                // thirty is 1800000 and one hour is 3600000.
                setCallReminder(dialog, 5 * 60 * 1000);
            }
        });
        dialog.findViewById(R.id.tv_10_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallReminder(dialog, 10 * 60 * 1000);
            }
        });
        dialog.findViewById(R.id.tv_30_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallReminder(dialog, 30 * 60 * 1000);
            }
        });
        dialog.findViewById(R.id.tv_1_hour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallReminder(dialog, 60 * 60 * 1000);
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
     * Schedules a one-off ReminderWorker carrying the caller's number, closes the dialog and
     * declines the call, in that order.
     */
    private void setCallReminder(Dialog dialog, int delay) {
        // The number is read from ParentCallActivity's static field when the button is tapped,
        // under the key reminderNumber.
        Data data = new Data.Builder()
                .putString("reminderNumber", ParentCallActivity.number)
                .build();

        // The delay only sets the earliest start; WorkManager persists the request, so it can run
        // after this screen has closed.
        OneTimeWorkRequest reminderWork = new OneTimeWorkRequest.Builder(ReminderWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();
        WorkManager.getInstance(activity).enqueue(reminderWork);
        dialog.dismiss();
        // Declines even though the reminder is already queued, so the reminder does not depend on
        // the call staying up.
        CallManager.declineCall(activity);
    }

    /**
     * Lists the saved quick responses; tapping one sends it to the caller and closes the dialog.
     */
    private void showSendMessageDialog() {

        final Dialog dialog = new Dialog(activity, R.style.RoundCornerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_send_message);

        dialog.getWindow().setLayout(-1, WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ListView listView = dialog.findViewById(R.id.listView);
        final ArrayList arrayList = AddQuickResponseActivity.getQuickResponses(activity);

        // When there are no saved responses the dialog is never shown and nothing else happens, so
        // the tap does nothing visible.
        if (arrayList != null && arrayList.size() > 0) {
            // Each row uses cell_send_message_list and writes the item's toString into its
            // textView child.
            listView.setAdapter(new ArrayAdapter(activity, R.layout.cell_send_message_list, R.id.textView, arrayList));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are cast to String, so the list returned by getQuickResponses must hold
                    // only strings.
                    sendSMSMessage(ParentCallActivity.number, (String) arrayList.get(position));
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

    /**
     * Runs one second later on the main thread; it opens an SMS composer with the text prefilled
     * and then declines the call.
     */
    private void sendSMSMessage(String phoneNumber, String messageText) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            try {
                // A null or blank number shows a toast and returns early, so in that case the call
                // is not declined.
                if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.str_invalidphonenumber), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // The sms: scheme with the number targets that recipient, and the sms_body extra
                // prefills the text.
                smsIntent.setData(Uri.parse("sms:" + phoneNumber));
                smsIntent.putExtra("sms_body", messageText);

                // Checks that an app can handle the intent first; when none can, only a toast is
                // shown, but the call is still declined below.
                if (smsIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(smsIntent);
                } else {
                    Toast.makeText(activity, "No SMS app found", Toast.LENGTH_SHORT).show();
                }

                CallManager.declineCall(activity);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception it falls back to ContactUtils.openSMSApp with the same number
                // and still declines, so every path past the number check ends the call.
                ContactUtils.openSMSApp(activity, phoneNumber);
                CallManager.declineCall(activity);
            }
        }, 1000);
    }

}
