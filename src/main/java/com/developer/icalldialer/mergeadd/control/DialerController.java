/*
 * Drives an in-call keypad overlay inside an activity: it looks up the keypad views, binds each
 * key to a handler, and swaps the overlay with the rest of the call screen. The constructor runs
 * findByID before setOnClick, since the listeners attach to the fields that lookup fills.
 * showDialer stores the current Call, which playTone then uses on every key press, so tones reach
 * a call only after showDialer has run. hideDialer reverses the visibility swap only when its
 * slide-out animation ends, and isVisible tracks which state the screen is in.
 */
package com.developer.icalldialer.mergeadd.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.telecom.Call;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.icalldialer.R;
import com.developer.icalldialer.mergeadd.view.CallManager;

public class DialerController {

    /**
     * The activity whose layout holds every view this class reads; it is also handed on when the
     * call is declined.
     */
    private final Activity activity;
    private LinearLayout one, two, three, four, five, six, seven, eight, nine, star, zero, hash;
    private ImageView iv_keypad_call_end;
    private TextView editText, txtHideKeypad;


    public View dialerView;
    /**
     * Set true by showDialer at once, but cleared by hideDialer only after the 200 ms slide-out
     * finishes, so it still reads true while the keypad is animating away.
     */
    public boolean isVisible = false;

    /**
     * The activity's layout must already be set, because findByID dereferences a looked-up view
     * straight away.
     */
    public DialerController(Activity activity, final TextView swapContactName) {
        this.activity = activity;
        this.swapContactName = swapContactName;
        // Lookup has to come first: setOnClick calls setOnClickListener on these fields and would
        // throw a NullPointerException on unset ones.
        findByID();
        setOnClick();

    }

    private void findByID() {

        dialerView = activity.findViewById(R.id.dialerView);
        iv_keypad_call_end = (ImageView) activity.findViewById(R.id.iv_keypad_call_end);


        // The header and bottom views are kept so showDialer and hideDialer can toggle them
        // opposite to the keypad.
        top_ll = activity.findViewById(R.id.top_ll);
        bottomPart = activity.findViewById(R.id.full_screen_view);

        one = (LinearLayout) activity.findViewById(R.id.loutNum1);
        two = (LinearLayout) activity.findViewById(R.id.loutNum2);
        three = (LinearLayout) activity.findViewById(R.id.loutNum3);
        four = (LinearLayout) activity.findViewById(R.id.loutNum4);
        five = (LinearLayout) activity.findViewById(R.id.loutNum5);
        six = (LinearLayout) activity.findViewById(R.id.loutNum6);
        seven = (LinearLayout) activity.findViewById(R.id.loutNum7);
        eight = (LinearLayout) activity.findViewById(R.id.loutNum8);
        nine = (LinearLayout) activity.findViewById(R.id.loutNum9);
        star = (LinearLayout) activity.findViewById(R.id.loutStar);
        zero = (LinearLayout) activity.findViewById(R.id.loutNum0);
        hash = (LinearLayout) activity.findViewById(R.id.loutHash);
        txtHideKeypad = (TextView) activity.findViewById(R.id.txtHideKeypad);
        editText = (TextView) activity.findViewById(R.id.txtKeypadDial);
        // A scrolling movement method lets the digit display scroll once a long run of keys no
        // longer fits.
        editText.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Hiding is animated; see hideDialer for when the other views come back.
     */
    public void setonclickhide(View v) {
        hideDialer();
    }

    public void setonclickone(View v) {
        char tone = '1';
        playTone(tone);
    }

    public void setonclickzero(View v) {
        char tone = '0';
        playTone(tone);
    }

    public void setonclickstar(View v) {
        char tone = '*';
        playTone(tone);
    }

    public void setonclickhash(View v) {
        char tone = '#';
        playTone(tone);
    }

    /**
     * Ends the call through CallManager, passing the activity, rather than through the stored Call
     * field.
     */
    public void setonclickdecline(View v) {
        CallManager.declineCall(activity);
    }

    public void setonclicktwo(View v) {
        char tone = '2';
        playTone(tone);
    }

    public void setonclickthree(View v) {
        char tone = '3';
        playTone(tone);
    }

    public void setonclickfour(View v) {
        char tone = '4';
        playTone(tone);
    }

    public void setonclickfive(View v) {
        char tone = '5';
        playTone(tone);
    }

    public void setonclicksix(View v) {
        char tone = '6';
        playTone(tone);
    }

    public void setonclicksevan(View v) {
        char tone = '7';
        playTone(tone);
    }

    public void setonclickeight(View v) {
        char tone = '8';
        playTone(tone);
    }

    public void setonclicknine(View v) {
        char tone = '9';
        playTone(tone);
    }

    /**
     * Null until showDialer is first called; hideDialer leaves it set, so the last call passed in
     * stays stored.
     */
    private Call call;

    // Sends the DTMF tone to the active call (if any) and appends the key to the display
    private void playTone(char tone) {
        // Without a call the key still shows in the display but no tone is sent; the tone is
        // started and stopped immediately, giving one short press per tap.
        if (call != null) {
            call.playDtmfTone(tone);
            call.stopDtmfTone();
        }
        // Appends to what is shown: with "12" displayed, pressing 3 gives "123"; showDialer clears
        // it back to empty.
        String getTxt = editText.getText().toString();
        editText.setText(getTxt + tone);
    }

    /**
     * Each key forwards to its own handler, which passes a fixed character to playTone, so
     * changing a key's character means editing that handler.
     */
    private void setOnClick() {
        txtHideKeypad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickhide(v);
            }
        });
        one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickone(v);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclicktwo(v);
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickthree(v);
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickfour(v);
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickfive(v);
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclicksix(v);
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclicksevan(v);
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickeight(v);
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclicknine(v);
            }
        });
        zero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickzero(v);
            }
        });
        star.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickstar(v);
            }
        });
        hash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickhash(v);
            }
        });

        iv_keypad_call_end.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickdecline(v);
            }
        });
    }


    public RelativeLayout top_ll;
    public RelativeLayout bottomPart;
    /**
     * Toggled together with top_ll and bottomPart whenever the keypad is shown or hidden.
     */
    public final TextView swapContactName;


    /**
     * Does nothing when dialerView is null; otherwise the keypad slides down over 200 ms before
     * anything else changes.
     */
    public void hideDialer() {
        if (dialerView != null) {
            YoYo.with(Techniques.SlideOutDown)
                    .withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Visibility is restored here rather than before playOn so the header
                            // and bottom views do not appear under the keypad while it is still
                            // sliding out.
                            dialerView.setVisibility(View.GONE);
                            top_ll.setVisibility(View.VISIBLE);
                            swapContactName.setVisibility(View.VISIBLE);
                            bottomPart.setVisibility(View.VISIBLE);
                            isVisible = false;
                        }
                    })
                    .duration(200).playOn(dialerView);
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Shows the keypad at once and hides the other views with INVISIBLE, which keeps their layout
     * space, unlike the GONE used for the keypad when hiding.
     */
    public void showDialer(Call call) {
        // A null call is accepted; keys then only update the display.
        this.call = call;
        dialerView.setVisibility(View.VISIBLE);
        top_ll.setVisibility(View.INVISIBLE);
        swapContactName.setVisibility(View.INVISIBLE);
        bottomPart.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.SlideInUp)
                .duration(200).playOn(dialerView);
        // Each opening starts with an empty display, discarding digits from the previous session.
        editText.setText("");
        isVisible = true;
    }

}
