/*
 * Drives the button panel of the call screen in ParentCallActivity and turns taps into telecom
 * actions on the current call, its audio route and the call list kept by CallManager. The
 * constructor sets the layout direction, then findByID binds the views and setOnClick attaches one
 * listener per button. show(Call, boolean) stores the call, takes the InCallService held by
 * MyApplication and passes a CallObject to setLiveEvent. setLiveEvent sets the hold icon, enables
 * or disables buttons, and picks the one-call or two-call button set through updateCallListView.
 * The call, inCallService and the two click flags are shared by the handlers, so most handlers
 * only act once show has run.
 */
package com.developer.icalldialer.mergeadd.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telecom.Call;
import android.telecom.InCallService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.adsdata.MyApplication;
import com.developer.icalldialer.incoming_call.call_service.CallService;
import com.developer.icalldialer.mergeadd.Utils.DialogUtils;
import com.developer.icalldialer.mergeadd.Utils.PhoneBookUtils;
import com.developer.icalldialer.mergeadd.activity.ParentCallActivity;
import com.developer.icalldialer.mergeadd.model.CallObject;
import com.developer.icalldialer.mergeadd.view.CallManager;

import java.util.List;
import java.util.Locale;

public class OutgoingCallController {
    /**
     * All ten are filled by findByID, and setOnClick dereferences every one, so a missing id in
     * the activity layout throws while the constructor runs.
     */
    private LinearLayout loutDecline, loutMute, loutKeypad, loutSpeaker, loutAddCall, loutContact, loutMerge, loutVideoCall, loutHold, loutSwap;
    private RelativeLayout lay_outgoing;
    private DialerController dialerController;
    private ImageView ic_mute, ic_speaker, ic_hold, btnConferenceInfo;
    private InCallService inCallService;
    /**
     * Assigned only by show(Call, boolean). It stays null until then, and getCall returns it as
     * is.
     */
    private Call call;
    private ParentCallActivity activity;
    private TextView swapContactName;
    /**
     * Contact data row ids that setonclickloutvideocall looks up before opening the dialog.
     * setonclickinsidevideocall reads them after a choice is made.
     */
    private Long videoCallIDForWA;
    private Long videoCallIDForWAB;
    private boolean isConfCLicked = false;
    /**
     * While true, setEnabled keeps a disabled view at full alpha. It is set by the hold handler
     * and cleared when loutHold is enabled again.
     */
    boolean isdatahold = false;
    private LinearLayout top_ly;

    /**
     * swapContactName must be assigned before findByID, because findByID builds the
     * DialerController from it. findByID must also run before setOnClick, which attaches listeners
     * to the fields it fills.
     */
    public OutgoingCallController(ParentCallActivity activity, TextView txContact, ImageView btnConferenceInfo) {
        this.activity = activity;
        this.swapContactName = txContact;
        this.btnConferenceInfo = btnConferenceInfo;

        // The check is on the language code only, so any Arabic locale gets right-to-left. Every
        // other locale is set to left-to-right explicitly rather than left to inherit.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            this.activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            this.activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        findByID();
        setOnClick();
    }

    /**
     * Sends a dial intent, restricted to a single package, with a tel: URI built from the number.
     * If no activity can handle it, startActivity throws, and the catch shows the generic error
     * toast instead.
     */
    private void duoVideoCallNewApproach(String txContact) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.google.android.apps.tachyon.action.DIAL");
            intent.setPackage("com.google.android.apps.tachyon");
            intent.setData(Uri.parse("tel:" + txContact));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void findByID() {
        lay_outgoing = activity.findViewById(R.id.lay_outgoing);
        top_ly = activity.findViewById(R.id.top_ly);
        loutMute = activity.findViewById(R.id.loutMute);
        loutKeypad = activity.findViewById(R.id.loutKeypad);
        loutSpeaker = activity.findViewById(R.id.loutSpeaker);
        loutAddCall = activity.findViewById(R.id.loutAddCall);
        loutMerge = activity.findViewById(R.id.loutMerge);
        loutSwap = activity.findViewById(R.id.loutSwap);
        loutVideoCall = activity.findViewById(R.id.loutVideoCall);
        loutHold = activity.findViewById(R.id.loutHold);
        loutContact = activity.findViewById(R.id.loutContact);
        loutDecline = activity.findViewById(R.id.loutDecline);
        ic_mute = activity.findViewById(R.id.ic_mute);
        ic_speaker = activity.findViewById(R.id.ic_speaker);
        ic_hold = activity.findViewById(R.id.ic_hold);
        dialerController = new DialerController(activity, swapContactName);

        // On screens whose ParentCallActivity.height is 1285 or more, the top margin of top_ly
        // becomes 150. Layout params take this value in pixels. Smaller screens keep the margin
        // from the layout.
        if (ParentCallActivity.height >= 1285) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) top_ly.getLayoutParams();
            params.topMargin = 150;
            top_ly.setLayoutParams(params);
        }

    }

    /**
     * Declining is left entirely to CallManager, which receives the activity rather than the
     * stored call.
     */
    public void setonclickdecline(View view) {
        CallManager.declineCall(activity);

    }

    /**
     * Handed to the conference dialog as its listener. It re-arms setonclickbtnconinfo for the
     * next tap.
     */
    public void setonclickisconfclick(View view) {
        isConfCLicked = false;
    }

    /**
     * The string is the package chosen in the video call dialog. The first literal dials the
     * number of the stored call, for example the handle tel:5551234 gives 5551234. The second uses
     * videoCallIDForWA, and any other string falls through to videoCallIDForWAB.
     */
    public void setonclickinsidevideocall(String str) {
        if (str.equals("com.google.android.apps.tachyon")) {
            duoVideoCallNewApproach((call.getDetails().getHandle().getSchemeSpecificPart()));
        } else if (str.equals("com.whatsapp")) {
            videoCall(videoCallIDForWA, str, "vnd.android.cursor.item/vnd.com.whatsapp.video.call");
        } else {
            videoCall(videoCallIDForWAB, str, "vnd.android.cursor.item/vnd.com.whatsapp.w4b.video.call");
        }
    }

    /**
     * The current call is disconnected first. The video call launch is then posted 500 ms later on
     * a Handler tied to the calling thread's looper, instead of running at once.
     */
    public void setonclickvideocalldialog(String str) {
        call.disconnect();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setonclickinsidevideocall(str);
            }
        }, 500);

    }

    /**
     * Only non-conference calls with a handle qualify. If the number has no contact display name,
     * the tap does nothing and shows no message. Otherwise both data ids are refreshed before the
     * dialog opens, so the dialog callback sees the values for this contact.
     */
    public void setonclickloutvideocall(View view) {
        if (call != null) {
            if (call.getDetails().getHandle() != null && !call.getDetails().hasProperty(android.telecom.Call.Details.PROPERTY_CONFERENCE)) {
                String number = (call.getDetails().getHandle().getSchemeSpecificPart());
                String name = PhoneBookUtils.searchDisplayName(activity, number);
                if (name != null) {

                    videoCallIDForWA = PhoneBookUtils.getVideoCallID(name, "vnd.android.cursor.item/vnd.com.whatsapp.video.call", activity);
                    videoCallIDForWAB = PhoneBookUtils.getVideoCallID(name, "vnd.android.cursor.item/vnd.com.whatsapp.w4b.video.call", activity);

                    DialogUtils.openVideoCallDialog(activity, new DialogUtils.GetStringInterface() {

                        @Override
                        public void onString(String s) {
                            setonclickvideocalldialog(s);
                        }
                    });
                }
            }
        }
    }

    /**
     * Toggles hold from the call's current state: STATE_HOLDING unholds, and any other state
     * requests hold. The button is locked for 500 ms so repeated taps cannot send several
     * requests.
     */
    public void setonclicklouthold(View view) {
        if (call == null) return;
            // Set before setEnabled so the button is disabled without being dimmed. setEnabled
            // clears the flag when the hold button is enabled again.
            isdatahold = true;

        setEnabled(loutHold, false);

        if (call.getState() == android.telecom.Call.STATE_HOLDING) {
            call.unhold();
        } else {
            call.hold();
        }
            // The delayed runnable enables loutHold again on the view's UI thread. That same call
            // to setEnabled also resets isdatahold to false.
            view.postDelayed(() -> setEnabled(loutHold, true), 500);
    }

    /**
     * The conference call is fetched fresh from CallManager on every tap. Only its children go to
     * the dialog, together with the listener that re-arms the flag.
     */
    public void setonclickbtnconinfo(View view) {
        // Guards against opening the conference dialog twice. The flag is cleared by the
        // listener handed to the dialog, or at once when no dialog is opened.
        if (!isConfCLicked) {
            isConfCLicked = true;
            try {
                android.telecom.Call conference = CallManager.getConferenceCall(activity.getApplicationContext());
                if (conference != null) {
                    View.OnClickListener onClickDecline = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setonclickisconfclick(v);
                        }
                    };
                    DialogUtils.openConferenceDialog(activity, conference.getChildren(), onClickDecline);
                } else {
                    isConfCLicked = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Without clearing here, an exception would leave the flag set and the button
                // would never open the dialog again.
                isConfCLicked = false;
            }
        }
    }

    /**
     * The icon follows the state read before the toggle. If the call was unmuted, it is now muted
     * and shows ic_mute_new, and the reverse shows ic_mute_off_new. Nothing happens while
     * inCallService is null.
     */
    public void setonclickmute(View view) {
        if (inCallService != null) {
            android.telecom.CallAudioState audioState = inCallService.getCallAudioState();
            boolean isMuted = audioState.isMuted();
            inCallService.setMuted(!isMuted);

            if (!isMuted) {
                ic_mute.setImageResource(R.drawable.ic_mute_new);
            } else {
                ic_mute.setImageResource(R.drawable.ic_mute_off_new);
            }
        }
    }

    /**
     * Syncs the icon with the service's reported state using the same mapping as setonclickmute:
     * muted shows ic_mute_new. A null service or a null audio state leaves the icon unchanged.
     */
    public void updateMuteIcon(CallService callServiceS) {
        if (callServiceS != null) {
            if (callServiceS.getCallAudioState() != null) {
                android.telecom.CallAudioState audioState = callServiceS.getCallAudioState();
                boolean isMuted = audioState.isMuted();
                if (isMuted) {

                    ic_mute.setImageResource(R.drawable.ic_mute_new);
                } else {

                    ic_mute.setImageResource(R.drawable.ic_mute_off_new);
                }
            }
        }
    }

    /**
     * The dialer opens only when it is hidden and the call list has an active call. With only held
     * or dialing calls, the tap does nothing.
     */
    public void setonclickkeypad(View view) {
        if (!dialerController.isVisible()) {
            Call activeCall = CallManager.getActiveCall(CallManager.getCallList(activity.getApplicationContext()));
            if (activeCall != null) {
                dialerController.showDialer(activeCall);
            }
        }
    }

    /**
     * When a Bluetooth route is available, the user picks a route from a dialog. Otherwise each
     * tap cycles the route: any route other than speaker goes to speaker, and speaker goes to the
     * wired headset if one is supported, else to the earpiece.
     */
    public void setonclickspeaker(View view) {
        if (inCallService != null) {
            android.telecom.CallAudioState audioState = inCallService.getCallAudioState();
            if ((audioState.getSupportedRouteMask() & android.telecom.CallAudioState.ROUTE_BLUETOOTH) != 0) {
                // getSupportedBluetoothDevices and getActiveBluetoothDevice exist only from API
                // 28. Older releases pass null for both and still show the dialog.
                if (Build.VERSION.SDK_INT >= 28) {
                    DialogUtils.openSpeakerOption(
                            activity,
                            audioState.getSupportedBluetoothDevices(),
                            (audioState.getSupportedRouteMask() & android.telecom.CallAudioState.ROUTE_WIRED_HEADSET) != 0,
                            inCallService,
                            audioState.getRoute(),
                            audioState.getActiveBluetoothDevice()
                    );
                } else {
                    DialogUtils.openSpeakerOption(
                            activity,
                            null,
                            (audioState.getSupportedRouteMask() & android.telecom.CallAudioState.ROUTE_WIRED_HEADSET) != 0,
                            inCallService,
                            audioState.getRoute(),
                            null
                    );
                }
            } else {
                if (audioState.getRoute() != android.telecom.CallAudioState.ROUTE_SPEAKER) {
                    inCallService.setAudioRoute(android.telecom.CallAudioState.ROUTE_SPEAKER);
                } else if ((audioState.getSupportedRouteMask() & android.telecom.CallAudioState.ROUTE_WIRED_HEADSET) != 0) {
                    inCallService.setAudioRoute(android.telecom.CallAudioState.ROUTE_WIRED_HEADSET);
                } else {
                    inCallService.setAudioRoute(android.telecom.CallAudioState.ROUTE_EARPIECE);
                }
            }
        }
    }

    /**
     * The ADDCALL broadcast is an implicit intent sent before MainActivity starts. The
     * checkAddCall extra tells MainActivity which screen to open.
     */
    public void setonclickaddcall(View view) {
        Intent intent = new Intent("ADDCALL");
        activity.sendBroadcast(intent);

        Intent intent1 = new Intent(activity, MainActivity.class)
                .putExtra("checkAddCall", true);
        activity.startActivity(intent1);
    }

    /**
     * Opens MainActivity with the checkContacts extra, and leaves the call and this panel
     * untouched.
     */
    public void setonclickcontact(View view) {
        Intent intent1 = new Intent(activity, MainActivity.class)
                .putExtra("checkContacts", true);
        activity.startActivity(intent1);

    }

    /**
     * The active call is looked up again from CallManager at tap time rather than taken from the
     * stored call.
     */
    public void setonclickloutmerge(View view) {
        Call activeCall = CallManager.getActiveCall(CallManager.getCallList(activity.getApplicationContext()));
        CallManager.merge(activeCall);

    }

    /**
     * Resumes the held side. With no conference, the held call is unheld. A held conference is
     * unheld itself. Otherwise the ordinary held call is unheld.
     */
    public void setonclickloutswap(View view) {
        Call holdCall = CallManager.getHoldCall(CallManager.getCallList(activity.getApplicationContext()));
        Call conferenceCall = CallManager.getConferenceCall(activity.getApplicationContext());
        if (conferenceCall == null) {
            CallManager.unholdCall(holdCall);
        } else if (conferenceCall.getState() == Call.STATE_HOLDING) {
            CallManager.unholdCall(conferenceCall);
        } else {
            CallManager.unholdCall(holdCall);
        }

    }

    /**
     * Disabled views get alpha 0.5 and enabled views 1, but while isdatahold is true every view
     * keeps alpha 1. Example: a hold tap sets the flag, so loutHold is disabled at alpha 1. The
     * later setEnabled(loutHold, true) clears the flag first, so it ends enabled at alpha 1. The
     * flag is checked for any view, so others disabled in that 500 ms window also keep full alpha.
     */
    private void setEnabled(View view, boolean enabled) {
        if (view == loutHold && enabled) isdatahold = false;
        if(isdatahold){
            view.setAlpha(1f);
        }
        else if (enabled) {
            view.setAlpha(1f);
        } else {
            view.setAlpha(0.5f);
        }
        view.setEnabled(enabled);
    }

    /**
     * Each listener only forwards to the matching public handler. Callers can invoke a handler
     * directly and get the same behaviour as a tap.
     */
    private void setOnClick() {
        this.loutDecline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickdecline(v);
            }
        });
        this.btnConferenceInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickbtnconinfo(v);
            }
        });
        this.loutMute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickmute(v);
            }
        });
        this.loutKeypad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickkeypad(v);
            }
        });
        this.loutSpeaker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickspeaker(v);
            }
        });
        this.loutAddCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickaddcall(v);
            }
        });
        this.loutContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickcontact(v);
            }
        });
        this.loutMerge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickloutmerge(v);
            }
        });
        this.loutSwap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickloutswap(v);
            }
        });
        this.loutVideoCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclickloutvideocall(v);
            }
        });
        this.loutHold.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setonclicklouthold(v);
            }
        });
    }

    private void videoCall(Long videocallid, String packageStr, String type) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType((Uri.parse("content://com.android.contacts/data/" + videocallid)), type);
            intent.setPackage(packageStr);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
        }
    }

    public android.telecom.Call getCall() {
        return call;
    }

    /**
     * Only hides the layout. The stored call, service and flags remain for the next show.
     */
    public void hide() {
        lay_outgoing.setVisibility(View.GONE);
    }

    /**
     * The hold icon follows the CallObject's state. DIALING disables add, video and hold, ACTIVE
     * enables them, and other states such as HOLDING leave them as they were. The button set is
     * then chosen from the whole call list, not just this call.
     */
    public void setLiveEvent(CallObject callObject, boolean permission) {
        if (inCallService == null) {
            inCallService = ((MyApplication) activity.getApplicationContext()).inCallService;
        }
        if (callObject.getState() == android.telecom.Call.STATE_HOLDING) {
            ic_hold.setImageResource(R.drawable.ic_hold_on_new);
        } else {
            ic_hold.setImageResource(R.drawable.ic_hold_off_new);
        }


        if (callObject.getState() == android.telecom.Call.STATE_DIALING) {
            setEnabled(loutAddCall, false);
            setEnabled(loutVideoCall, false);
            setEnabled(loutHold, false);
        } else if (callObject.getState() == android.telecom.Call.STATE_ACTIVE) {
            setEnabled(loutAddCall, true);
            setEnabled(loutVideoCall, true);
            setEnabled(loutHold, true);
        }


        // During dialing, disconnecting or disconnected, the one-call set is forced. Otherwise,
        // for example one active plus one held call, size 2 shows merge, swap and contact.
        if (callObject.getState() != android.telecom.Call.STATE_DIALING && callObject.getState() != android.telecom.Call.STATE_DISCONNECTING && callObject.getState() != android.telecom.Call.STATE_DISCONNECTED) {
            List<android.telecom.Call> calls = CallManager.getCallList(activity.getApplicationContext());
            android.telecom.Call activeCall = CallManager.getActiveCall(calls);
            android.telecom.Call holdCall = CallManager.getHoldCall(calls);
            if (activeCall != null && holdCall != null) {
                updateCallListView(2, permission);
            } else {
                updateCallListView(1, permission);
            }
        } else {
            updateCallListView(1, permission);
        }
    }

    public void show(Call call, boolean isHDPermissionSet) {
        this.call = call;
        inCallService = ((MyApplication) activity.getApplicationContext()).inCallService;
        lay_outgoing.setVisibility(View.VISIBLE);
        // The CallObject captures the call's state at this moment, which setLiveEvent then uses
        // for the icon and enable choices.
        CallObject callObject = new CallObject(call, call.getState());
        setLiveEvent(callObject, isHDPermissionSet);
    }

    /**
     * Bluetooth shows its own icon and speaker shows speaker-on. Earpiece, wired headset and any
     * other route show speaker-off.
     */
    public void updateAudioState(android.telecom.CallAudioState audioState) {
        if (audioState.getRoute() == android.telecom.CallAudioState.ROUTE_BLUETOOTH) {

            ic_speaker.setImageResource(R.drawable.ic_bluetooth_new);
        } else {
            ic_speaker.setImageResource(R.drawable.ic_speaker_off_new);
            if (audioState.getRoute() == android.telecom.CallAudioState.ROUTE_SPEAKER) {
                ic_speaker.setImageResource(R.drawable.ic_speaker_on_new);
            } else {
                ic_speaker.setImageResource(R.drawable.ic_speaker_off_new);
            }
        }
    }

    /**
     * size is an Integer unboxed for the comparison, so null throws. 1 shows add, video and hold
     * and hides merge, swap and contact, and any other value shows the opposite set.
     */
    public void updateCallListView(Integer size, boolean isHDPermissionSet) {
        if (size == 1) {
            loutAddCall.setVisibility(View.VISIBLE);
            loutVideoCall.setVisibility(View.VISIBLE);

            if (call != null) {
                // A conference only disables video and hold when isHDPermissionSet is true.
                // Otherwise the stored call's own state decides, and states other than DIALING and
                // ACTIVE leave both as they were.
                if (call.getDetails().hasProperty(android.telecom.Call.Details.PROPERTY_CONFERENCE) && isHDPermissionSet) {
                    setEnabled(loutVideoCall, false);
                    setEnabled(loutHold, false);
                } else {
                    if (call.getState() == android.telecom.Call.STATE_DIALING) {
                        setEnabled(loutVideoCall, false);
                        setEnabled(loutHold, false);
                    } else if (call.getState() == android.telecom.Call.STATE_ACTIVE) {
                        setEnabled(loutVideoCall, true);
                        setEnabled(loutHold, true);
                    }
                }
            }

            loutHold.setVisibility(View.VISIBLE);
            loutMerge.setVisibility(View.GONE);
            loutSwap.setVisibility(View.GONE);
            loutContact.setVisibility(View.GONE);
        } else {
            loutAddCall.setVisibility(View.GONE);
            loutVideoCall.setVisibility(View.GONE);
            loutHold.setVisibility(View.GONE);
            loutMerge.setVisibility(View.VISIBLE);
            loutSwap.setVisibility(View.VISIBLE);
            loutContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the service and shows the panel without changing the stored call or any button
     * state, unlike show(Call, boolean).
     */
    public void show() {
        inCallService = ((MyApplication) activity.getApplicationContext()).inCallService;
        lay_outgoing.setVisibility(View.VISIBLE);
    }
}
