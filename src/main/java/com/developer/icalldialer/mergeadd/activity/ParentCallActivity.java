/*
 * Drives the in-call screen. It reads the current calls from CallManager, chooses which call to
 * show, and switches between the incoming and outgoing controllers, the hold banner, the caller
 * name, photo and SIM icon, the timer and the ongoing-call notification. Call events arrive
 * through LiveEventBus observers registered in onResume, and each one ends in
 * setCallUi(CallObject), which does its view work on the UI thread. Contact lookups run on
 * short-lived background threads and post their results back with runOnUiThread, with the shared
 * isInterrupted flag letting the conference label win. A proximity wake lock follows the audio
 * route and is dropped when the activity pauses, stops or is destroyed.
 */
package com.developer.icalldialer.mergeadd.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccount;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.Event.LiveEventBus;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.MyApplication;
import com.developer.icalldialer.custom_view.ScalableType;
import com.developer.icalldialer.custom_view.ScalableVideoView;
import com.developer.icalldialer.incoming_call.call_service.CallService;
import com.developer.icalldialer.mergeadd.Utils.DialogUtils;
import com.developer.icalldialer.mergeadd.Utils.PhoneBookUtils;
import com.developer.icalldialer.mergeadd.Utils.Preference;
import com.developer.icalldialer.mergeadd.control.IncomingCallController;
import com.developer.icalldialer.mergeadd.control.OutgoingCallController;
import com.developer.icalldialer.mergeadd.model.CallModel;
import com.developer.icalldialer.mergeadd.model.CallObject;
import com.developer.icalldialer.mergeadd.model.NotificationModel;
import com.developer.icalldialer.mergeadd.service.ColorCallNotificationListenerService;
import com.developer.icalldialer.mergeadd.service.ScreenReceiver;
import com.developer.icalldialer.mergeadd.view.CallManager;
import com.developer.icalldialer.mergeadd.view.ImageCache;
import com.developer.icalldialer.others.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Full-screen call activity that can show over the lock screen. The most recently created instance
 * is published in the static parentCallActivity field.
 */
public class ParentCallActivity extends BaseActivity {

    /**
     * Static so other code can read the timer. It is taken from the layout in findByID and driven
     * by onStateChangeOfCall.
     */
    public static Chronometer chronometer;
    /**
     * Last number shown for a non-conference call, written on the UI thread by updateUserDetail.
     */
    public static String number;
    public static ParentCallActivity parentCallActivity;
    public ImageView btnConferenceInfo;
    public CircleImageView user_img;
    public OutgoingCallController outgoingCallController;
    public IncomingCallController incomingCallController;
    /**
     * Created lazily by startProximitySensor and set back to null by removeProximitySensor, so a
     * non-null value means a lock object exists, not that it is held.
     */
    public PowerManager.WakeLock mProximityWakeLock;
    public TextView tv_contactName, tv_contactNameincom;
    public Group groupHoldDetails;
    public TextView txtHold, swapContactName;
    /**
     * simName and simImage come from the call's phone account and keep their previous values when
     * updateUserDetail finds no account.
     */
    public String simName, wallpaperPath;
    public Drawable simImage;
    public ImageView image_phone_account, image_phone_accountnew;
    /**
     * True while the shown call is the conference. setCallUi sets it, and updateUserDetail
     * rechecks it between steps so a slower single-caller lookup yields to the conference label.
     */
    public boolean isInterrupted = false;
    /**
     * Full physical screen height in pixels, taken from system resources in findByID.
     */
    public static int height;
    public ScreenReceiver mReceiver;

    public Preference preference;
    public String wallpaperType;
    public ScalableVideoView videoView;
    public ImageView iv_wallpaper;

    /**
     * Must run after setContentView, because it looks up views in activity_parent_call and hands
     * some of them to the two controllers it builds here.
     */
    private void findByID() {
        videoView = findViewById(R.id.videoView);
        iv_wallpaper = findViewById(R.id.iv_wallpaper);

        user_img = (CircleImageView) findViewById(R.id.user_img);
        image_phone_account = (ImageView) findViewById(R.id.image_phone_account);
        image_phone_accountnew = (ImageView) findViewById(R.id.image_phone_accountnew);
        btnConferenceInfo = findViewById(R.id.btnConferenceInfo);
        swapContactName = (TextView) findViewById(R.id.swapContactName);
        txtHold = (TextView) findViewById(R.id.txtHold);
        groupHoldDetails = (Group) findViewById(R.id.groupHoldDetails);
        tv_contactName = (TextView) findViewById(R.id.tv_contactName);
        tv_contactNameincom = (TextView) findViewById(R.id.tv_contactNameincom);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // The controllers are built only after swapContactName and btnConferenceInfo are found,
        // because the outgoing controller receives those views.
        incomingCallController = new IncomingCallController(ParentCallActivity.this, new Preference(ParentCallActivity.this));
        outgoingCallController = new OutgoingCallController(ParentCallActivity.this, swapContactName, btnConferenceInfo);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        height = displayMetrics.heightPixels;
    }

    /**
     * Shows or hides the banner for the other call while one call is on hold. Hiding clears both
     * labels and refreshes the main caller details through updateUserDetail; showing fills in who
     * is on hold.
     */
    public void showHoldDetail(boolean isShow, Call call, boolean isConf) {
        if (isShow) {
            groupHoldDetails.setVisibility(View.VISIBLE);
        } else {
            groupHoldDetails.setVisibility(View.GONE);
            swapContactName.setText("");
            txtHold.setText("");
            updateUserDetail(call, isConf);
        }

        if (isShow && call != null) {
            // The conference label is used only when the call carries PROPERTY_CONFERENCE and the
            // caller also marks it as the conference; otherwise the banner names the single
            // caller.
            if (call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE) && isConf) {
                swapContactName.setText("Conference Call");
                txtHold.setText("hold");
            } else {
                String number = null;
                if (call != null) {
                    // The handle's scheme-specific part is the bare number, so tel:5551234 gives
                    // 5551234. With no handle the number stays null and the banner text is left as
                    // it was.
                    number = call.getDetails().getHandle() != null ? call.getDetails().getHandle().getSchemeSpecificPart() : null;
                }
                if (number != null) {
                    // A saved contact name is preferred, and an unknown caller is shown by number.
                    String contectName = PhoneBookUtils.searchDisplayName(ParentCallActivity.this, number);
                    if (contectName != null) {
                        swapContactName.setText(contectName);
                        txtHold.setText("hold");
                    } else {
                        swapContactName.setText(number);
                        txtHold.setText("hold");

                    }
                }
            }
        }
    }

    /**
     * Builds the ongoing-call notification content off the UI thread, because the name, id and
     * photo lookups query the contacts provider. The finished model is then handed to the
     * notification listener service on the UI thread.
     */
    public void updateNotification(CallService callService, Call call, boolean isConf) {
        NotificationModel notificationModel = new NotificationModel();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String number = null;
                // A conference gets a fixed title, no description and the default contact image.
                if (call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE) && isConf) {
                    notificationModel.titleName = "Conference Call";
                    notificationModel.desc = "";
                    notificationModel.bitmap = BitmapFactory
                            .decodeResource(
                                    getResources(), R.drawable.contdefault);
                } else {
                    try {
                        // A call without a handle throws here. The catch labels it like a
                        // conference with the default image, and number stays null, so the lookups
                        // below are skipped.
                        number = call.getDetails().getHandle().getSchemeSpecificPart();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        notificationModel.titleName = "Conference Call";
                        notificationModel.desc = "";
                        notificationModel.bitmap = BitmapFactory
                                .decodeResource(
                                        getResources(), R.drawable.contdefault);
                    }

                    if (number != null) {
                        String contectName = PhoneBookUtils.searchDisplayName(ParentCallActivity.this, number);
                        // A known contact shows the name as title and the number as description;
                        // an unknown one shows the number as title with an empty description.
                        if (contectName != null) {
                            notificationModel.titleName = contectName;
                            notificationModel.desc = number;
                        } else {
                            notificationModel.titleName = number;
                            notificationModel.desc = "";
                        }
                        String contectId = PhoneBookUtils.getContactId(ParentCallActivity.this, number);
                        if (contectId != null) {
                            // Long.parseLong throws on a non-numeric id, and any failure while
                            // opening or decoding the photo falls back to the default image.
                            // Try-with-resources closes the stream either way.
                            try (InputStream photoStream = ContactsContract.Contacts
                                    .openContactPhotoInputStream(getContentResolver(),
                                            ContentUris.withAppendedId(
                                                    ContactsContract.Contacts.CONTENT_URI,
                                                    Long.parseLong(contectId)))) {
                                Bitmap bitmap = BitmapFactory.decodeStream(photoStream);
                                notificationModel.bitmap = bitmap;
                                // The decoded photo is replaced by a circular version for the
                                // notification.
                                notificationModel.bitmap = ImageCache.getCircularBitmap(bitmap);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                notificationModel.bitmap = BitmapFactory
                                        .decodeResource(
                                                getResources(), R.drawable.contdefault);
                            }
                        } else {
                            notificationModel.bitmap = BitmapFactory
                                    .decodeResource(
                                            getResources(), R.drawable.contdefault);
                        }
                    }
                }
                // colorCallNotificationListenerService is read here, when the background work has
                // finished, and the update is dropped if it is null.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The in-call service may not be bound yet
                        if (callService == null) {
                            return;
                        }
                        ColorCallNotificationListenerService service = callService.colorCallNotificationListenerService;
                        if (service != null) {
                            service.updateNotification(notificationModel, new CallModel(call), isConf);
                        }
                    }
                });

            }
        });
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before the layout is inflated.
        setDarkStatusBarIconsnew(ParentCallActivity.this, getResources().getColor(R.color.bg_color_view));
        setContentView(R.layout.activity_parent_call);
        // From API 27 the window may show over the lock screen and turn the display on, so a call
        // can appear on a locked, dark phone. Failures are logged and ignored.
        if (Build.VERSION.SDK_INT >= 27) {
            try {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Published before the views and controllers are built.
        parentCallActivity = ParentCallActivity.this;
        findByID();
        // Decides which launches draw the call UI at once. On API 33 and later without
        // notification permission, any launch carrying a callModel extra does. Otherwise only
        // launches flagged fromNotification or isNew do, and other launches wait for a
        // LiveEventBus event.
        CallModel callModel = getIntent().getParcelableExtra("callModel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (callModel != null) {
                    setCallUi();
                }

            } else {
                if (getIntent().getBooleanExtra("fromNotification", false) || getIntent().getBooleanExtra("isNew", false)) {
                    setCallUi();

                }
            }
        } else {
            if (getIntent().getBooleanExtra("fromNotification", false) || getIntent().getBooleanExtra("isNew", false)) {
                setCallUi();

            }
        }
        // Screen on, screen off and media button broadcasts all stop text-to-speech through
        // MyApplication.stopTTS. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.MEDIA_BUTTON");
        mReceiver = new ScreenReceiver(new ScreenReceiver.ScreenOFFInterface() {
            @Override
            public void onPressed() {
                MyApplication.stopTTS(getApplicationContext());
            }
        });
        // From API 26 the registerReceiver overload with an export flag is used; older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        // Wallpaper setup runs last because it needs videoView and iv_wallpaper from findByID.
        setWallpaper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the proximity lock before the receiver is removed, so it is not held after the
        // activity is gone.
        removeProximitySensor();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys silence text-to-speech but are still passed to super for normal handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            MyApplication.stopTTS(getApplicationContext());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up does the same, so either edge of a volume press stops speech.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            MyApplication.stopTTS(getApplicationContext());
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The proximity lock is dropped whenever the activity leaves the foreground. The
        // CallAudioState observer or setCallUi takes it again for the earpiece route.
        removeProximitySensor();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observers are registered on every resume and are bound to the activity lifecycle.
        LiveEventBus.get("update_call_list", Call.class).observe(ParentCallActivity.this, new Observer<Call>() {
            @Override
            public void onChanged(@Nullable Call call) {
                // With exactly two calls, the shared bottom sheet in DialogUtils is dismissed
                // before the whole UI is rebuilt from the current call list.
                if (CallManager.getCallList(getApplicationContext()).size() == 2) {
                    if (DialogUtils.bottomSheetDialog != null && DialogUtils.bottomSheetDialog.isShowing()) {
                        DialogUtils.bottomSheetDialog.dismiss();
                    }
                }
                setCallUi();

            }
        });
        LiveEventBus.get("update_call_state", CallObject.class).observe(ParentCallActivity.this, new Observer<CallObject>() {
            @Override
            public void onChanged(@Nullable CallObject call) {
                // A single call's new state goes straight to setCallUi(CallObject). A null object
                // there makes the activity finish.
                setCallUi(call);
            }
        });
        LiveEventBus.get("update_call_to_conference", Call.class).observe(ParentCallActivity.this, new Observer<Call>() {
            @Override
            public void onChanged(@Nullable Call call) {
                // After a merge, the conference's children are passed to
                // DialogUtils.addconferncelist, and then every call is redrawn.
                Call confCall = CallManager.getConferenceCall(MyApplication.getMyApplication());
                DialogUtils.addconferncelist(ParentCallActivity.this, confCall.getChildren());
                setCallUi();
            }
        });
        LiveEventBus.get("CallAudioState", CallAudioState.class).observe(ParentCallActivity.this, new Observer<CallAudioState>() {
            @Override
            public void onChanged(@Nullable CallAudioState callAudio) {
                outgoingCallController.updateAudioState(callAudio);
                // Earpiece routing turns on the proximity lock so the screen goes dark against the
                // ear. Any other route releases it.
                if (callAudio.getRoute() == CallAudioState.ROUTE_EARPIECE) {
                    startProximitySensor();
                } else {
                    removeProximitySensor();
                }
            }
        });
    }

    /**
     * Drives the timer label from the call state. The timer is stopped first. Active and held
     * calls restart it from the real connect time, while connecting, dialing, ringing and
     * disconnecting replace its text with a status label. Any other state leaves it stopped on its
     * last text.
     */
    public void onStateChangeOfCall(Call call) {
        if (call != null && chronometer != null) {
            chronometer.stop();
            int state = call.getState();
            if (state == Call.STATE_ACTIVE) {
                chronometer.setBase(getBaseTime(call));
                chronometer.start();
            } else if ((state == Call.STATE_CONNECTING)) {
                chronometer.setText(getResources().getString(R.string.connecting));
            } else if ((state == Call.STATE_DISCONNECTING)) {
                chronometer.setText(getResources().getString(R.string.disconnecting));
            } else if ((state == Call.STATE_DIALING)) {
                chronometer.setText(getResources().getString(R.string.dialing));
            } else if (state == Call.STATE_HOLDING) {
                chronometer.setBase(getBaseTime(call));
                chronometer.start();
            } else if ((state == Call.STATE_RINGING)) {
                chronometer.setText(getResources().getString(R.string.ringing));
            }
        }
    }

    /**
     * Converts the call's wall-clock connect time into the elapsedRealtime base that a Chronometer
     * counts from. Example: a call that connected 90,000 ms ago gives elapsedRealtime minus
     * 90,000, so the timer shows 01:30 at once.
     */
    public long getBaseTime(Call call) {
        if (call == null || call.getDetails() == null) {
            return SystemClock.elapsedRealtime();
        }
        long connectTimeMillis = call.getDetails().getConnectTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long difference = currentTimeMillis - connectTimeMillis;
        // A connect time in the future or more than a day ago is treated as "now"
        if (difference < 0L || difference > 24L * 60L * 60L * 1000L) {
            // Returning the current elapsedRealtime makes the timer start at 00:00. The one-day
            // limit is 86,400,000 ms.
            return elapsedRealtime;
        }
        return elapsedRealtime - difference;
    }

    @Override
    public void onStop() {
        super.onStop();
        removeProximitySensor();
    }

    /**
     * Releases the lock only if it is held, then drops the reference so startProximitySensor
     * builds a new one next time. Exceptions from the release are logged and ignored.
     */
    public void removeProximitySensor() {
        try {
            if (mProximityWakeLock != null) {
                if (mProximityWakeLock.isHeld()) {
                    mProximityWakeLock.release();
                }
                mProximityWakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen from every current call. The list is read on a background thread, and
     * each call is passed with its present state to setCallUi(CallObject), which posts its work to
     * the UI thread in list order, so later calls can overwrite what earlier ones drew. An empty
     * or null list releases the proximity lock and closes the activity.
     */
    public final void setCallUi() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Call> callList = CallManager.getCallList(getApplicationContext());
                if (callList != null && !callList.isEmpty()) {


                    for (Call call : callList) {
                        setCallUi(new CallObject(call, call.getState()));
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeProximitySensor();
                            finish();
                        }
                    });
                }

            }
        });
        thread.start();

    }

    /**
     * Can be called from background threads because it posts to the UI thread. It shows the
     * conference label, the conference info button and the generic caller image.
     */
    public void setConfName() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_contactName.setText("Conference Call");
                btnConferenceInfo.setVisibility(View.VISIBLE);
                user_img.setImageResource(R.drawable.calling_user);
            }
        });
    }

    /**
     * Creates the PROXIMITY_SCREEN_OFF_WAKE_LOCK on first use. The isHeld check keeps repeated
     * calls from stacking acquisitions on the reference-counted lock, so one release in
     * removeProximitySensor frees it.
     */
    public void startProximitySensor() {
        try {
            PowerManager powermanager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            if (mProximityWakeLock == null) {
                if (powermanager != null) {
                    mProximityWakeLock = powermanager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "color:Salut_ddd");
                }
            }
            if (mProximityWakeLock != null) {
                if (!mProximityWakeLock.isHeld()) {
                    mProximityWakeLock.acquire();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the timer and then the caller details. For a conference only the label is set.
     * Otherwise the name and SIM account are read on the calling thread, the photo path on a
     * background thread, and the views are set on the UI thread.
     */
    public void updateUserDetail(Call call, boolean isConf) {
        onStateChangeOfCall(call);
        if (isConf) {
            try {
                setConfName();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            btnConferenceInfo.setVisibility(View.GONE);
            // Without a handle there is no number to look up, so only the timer is updated and
            // btnConferenceInfo stays hidden.
            final String number = call.getDetails().getHandle() != null ? call.getDetails().getHandle().getSchemeSpecificPart() : null;
            if (number == null) {
                return;
            }
            final String contectName = PhoneBookUtils.searchDisplayName(ParentCallActivity.this, number);
            PhoneAccount phoneAccount = CallManager.getSimAccount(this, call.getDetails().getAccountHandle());
            if (phoneAccount != null) {
                simName = phoneAccount.getLabel().toString();
                simImage = phoneAccount.getIcon().loadDrawable(this);
            }
            // isInterrupted is checked before the thread starts, after the photo lookup and again
            // on the UI thread. If setCallUi marks the conference as shown in the meantime, the
            // conference label replaces this caller's details.
            if (isInterrupted) {
                setConfName();
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isInterrupted) {
                            setConfName();
                            return;
                        } else {
                            final String imagePath = PhoneBookUtils.getDisplayImage(ParentCallActivity.this, number);
                            if (isInterrupted) {
                                setConfName();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isInterrupted) {
                                            setConfName();
                                        } else {
                                            image_phone_account.setImageDrawable(simImage);
                                            image_phone_accountnew.setImageDrawable(simImage);
                                            ParentCallActivity.number = number;
                                            if (contectName != null) {
                                                // A known contact shows name and number on two lines
                                                // with extra line spacing, while the incoming layout
                                                // shows only the name.
                                                tv_contactName.setText(contectName + "\n" + number);
                                                tv_contactNameincom.setText(contectName);
                                                tv_contactName.setLineSpacing(14, 1);
                                            } else {
                                                tv_contactName.setText(number);
                                                tv_contactNameincom.setText(number);
                                            }
                                            if (imagePath != null) {
                                                // Glide loads the contact photo cropped to a circle.
                                                // With no photo path, the generic caller image is
                                                // shown.
                                                Glide.with(getApplicationContext()).load(imagePath).circleCrop().into(user_img);
                                            } else {
                                                user_img.setImageResource(R.drawable.calling_user);
                                            }

                                            if (isInterrupted) {
                                                setConfName();
                                            }
                                        }

                                    }
                                });
                            }
                        }

                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Handles one call's state. The call list is read on the caller's thread, and everything else
     * runs on the UI thread: closing the screen when nothing is left, updating the hold banner and
     * audio controls, then choosing a controller by state. Exceptions inside are caught and
     * logged, so they do not escape the posted runnable.
     */
    public void setCallUi(CallObject callObject) {

        List<Call> callList = CallManager.getCallList(getApplicationContext());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // A null object, a null list or no calls means every call has ended, so the
               // proximity lock is released and the activity finishes.
               if (callObject == null || callList == null || callList.size() == 0) {
                    removeProximitySensor();
                    finish();
                    return;
                }
                try {
                    final Call confCall = CallManager.getConferenceCall(getApplicationContext());
                    final Call call = callObject.getCall();
                    final int state = callObject.getState();
                    // isConf is true when this call is the conference call reported by
                    // CallManager. The same value is copied into isInterrupted for
                    // updateUserDetail.
                    final boolean isConf = CallManager.isEqual(confCall, call);
                    isInterrupted = isConf;
                    // With no held call in the list, the hold banner is hidden, which also
                    // refreshes the caller details.
                    if (CallManager.getHoldCall(callList) == null) {
                        showHoldDetail(false, call, isConf);
                    }


                    // The bound in-call service from the application object supplies the audio and
                    // mute state. While it is null, those updates are skipped.
                    CallService callService = ((MyApplication) getApplicationContext()).inCallService;

                    // A ringing call never keeps the proximity lock. Otherwise the lock follows
                    // the current audio route, as in the CallAudioState observer.
                    if (state == Call.STATE_RINGING) {
                        removeProximitySensor();
                    } else {
                        if (callService != null) {
                            if (callService.getCallAudioState() != null) {
                                outgoingCallController.updateAudioState(callService.getCallAudioState());
                                outgoingCallController.updateMuteIcon(callService);
                                if (callService.getCallAudioState().getRoute() == CallAudioState.ROUTE_EARPIECE) {
                                    startProximitySensor();
                                } else {
                                    removeProximitySensor();
                                }
                            }
                        }
                    }

                    // Ringing shows the answer controls. New, connecting, dialing, account
                    // selection, pulling and disconnecting all show the outgoing controls. Only
                    // new, ringing and dialing refresh the caller details here, and dialing also
                    // refreshes the notification.
                    if (state == Call.STATE_RINGING) {
                        incomingCallController.show(call);
                        outgoingCallController.hide();
                        updateUserDetail(call, isConf);
                    } else if (state == Call.STATE_NEW) {
                        outgoingCallController.show(call, isConf);
                        incomingCallController.hide();
                        updateUserDetail(call, isConf);
                    } else if (state == Call.STATE_CONNECTING) {
                        outgoingCallController.show(call, isConf);
                        incomingCallController.hide();
                    } else if (state == Call.STATE_DIALING) {
                        updateNotification(callService, call, isConf);
                        outgoingCallController.show(call, isConf);
                        incomingCallController.hide();
                        updateUserDetail(call, isConf);
                    } else if (state == Call.STATE_SELECT_PHONE_ACCOUNT) {
                        outgoingCallController.show(call, isConf);
                        incomingCallController.hide();
                    } else if (state == Call.STATE_PULLING_CALL) {
                        outgoingCallController.show(call, isConf);
                        incomingCallController.hide();
                    } else if (state == Call.STATE_DISCONNECTING) {
                        outgoingCallController.show(call, isConf);
                        incomingCallController.hide();
                    } else if (state == Call.STATE_DISCONNECTED) {
                        // nothing to update for a disconnected call
                    } else if (state == Call.STATE_HOLDING) {
                        // Hold has three cases: no conference exists, a conference exists but this
                        // call is not it, or this call is the conference. When more than one
                        // top-level call (parent null) exists, another call is in front and the
                        // banner shows this held call. With only one, the notification is
                        // refreshed and the held call stays the main call.
                        incomingCallController.hide();
                        if (confCall == null) {
                            // A held call that is a child of a conference is skipped, because the
                            // conference stands for it.
                            Call existingParent = call != null ? call.getParent() : null;
                            if (existingParent == null) {
                                if (CallManager.getCallWhichParentNull(callList).size() > 1) {
                                    showHoldDetail(true, call, isConf);
                                } else {
                                    updateNotification(callService, call, isConf);
                                    showHoldDetail(false, call, isConf);
                                    outgoingCallController.show(call, isConf);
                                }
                            }

                        } else if (!CallManager.isEqual(confCall, call)) {

                            Call existingParent = call != null ? call.getParent() : null;
                            if (existingParent == null) {
                                if (CallManager.getCallWhichParentNull(callList).size() > 1) {
                                    showHoldDetail(true, call, isConf);
                                } else {
                                    updateNotification(callService, call, isConf);
                                    showHoldDetail(false, call, isConf);
                                    outgoingCallController.show(call, isConf);
                                }
                            }

                        } else {
                            // For the conference itself with no other top-level call, the banner
                            // is hidden to refresh the details. It is then shown again if the
                            // conference is still holding when its state is read again.
                            if (CallManager.getCallWhichParentNull(callList).size() > 1) {
                                showHoldDetail(true, call, isConf);
                            } else {
                                updateNotification(callService, call, isConf);
                                showHoldDetail(false, call, isConf);
                                if (call != null && call.getState() == Call.STATE_HOLDING) {
                                    showHoldDetail(true, call, isConf);
                                }
                            }
                        }
                    } else if (state == Call.STATE_ACTIVE) {
                        // An active conference takes the screen and the notification even when the
                        // event was for one of its members. isInterrupted is forced true so
                        // pending single-caller updates yield.
                        if (confCall != null && confCall.getState() == Call.STATE_ACTIVE) {
                            outgoingCallController.show(confCall, true);
                            incomingCallController.hide();
                            isInterrupted = true;
                            updateUserDetail(confCall, true);
                            updateNotification(callService, confCall, true);
                        } else {
                            outgoingCallController.show(call, isConf);
                            incomingCallController.hide();
                            isInterrupted = isConf;
                            updateUserDetail(call, isConf);
                            updateNotification(callService, call, isConf);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Applies the user's chosen call background from stored preferences. An empty path leaves the
     * layout's default. A type matching LIVE_WALLPAPER plays the file in the video view, and any
     * other type shows a still image through Glide.
     */
    public void setWallpaper() {
        wallpaperPath = Constant.readString(ParentCallActivity.this, Constant.KEY_WALLPAPER_PATH, "");
        wallpaperType = Constant.readString(ParentCallActivity.this, Constant.KEY_WALLPAPER_TYPE, "");
        if (wallpaperPath == null) return;
        if (!wallpaperPath.equals("")) {
            // String.matches treats the constant as a regular expression, and the whole type must
            // match it.
            if (wallpaperType.matches(Constant.LIVE_WALLPAPER)) {
                videoView.setVisibility(View.VISIBLE);
                iv_wallpaper.setVisibility(View.GONE);
                try {
                    videoView.setDataSource(wallpaperPath);
                    // Looping, playback and center-crop scaling are set in the prepared callback,
                    // once the player is ready. An IOException from setDataSource is logged and
                    // nothing plays.
                    videoView.prepare(mediaPlayer -> {
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                        videoView.setScalableType(ScalableType.CENTER_CROP);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                videoView.setVisibility(View.GONE);
                iv_wallpaper.setVisibility(View.VISIBLE);
                if (wallpaperType.matches(Constant.WALLPAPER)) {
                    // Paths containing "default" name bundled files under the assets wallpaper
                    // folder and are decoded from an asset stream. Other paths are handed to Glide
                    // directly.
                    if (wallpaperPath.contains("default")) {
                        try (InputStream wallpaperStream = getAssets().open("wallpaper/" + wallpaperPath)) {
                            Glide.with(ParentCallActivity.this)
                                    .load(Drawable.createFromStream(wallpaperStream, null))
                                    .placeholder(R.drawable.ic_preview_bg).into(iv_wallpaper);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Glide.with(ParentCallActivity.this)
                                .load(wallpaperPath)
                                .placeholder(R.drawable.ic_preview_bg).into(iv_wallpaper);
                    }
                } else {
                    Glide.with(ParentCallActivity.this)
                            .load(wallpaperPath)
                            .placeholder(R.drawable.ic_preview_bg).into(iv_wallpaper);
                }
            }
        }
    }


}
