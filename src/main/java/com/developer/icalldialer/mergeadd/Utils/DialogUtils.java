/*
 * Builds the call screen's bottom-sheet dialogs: a picker of installed video-call apps, a
 * conference participant list and an audio route chooser. The video picker filters
 * Constant.videoCallList with isAppInstalled and hands the chosen package to a GetStringInterface
 * callback. The conference sheet is kept in the static fields so addconferncelist can rebuild its
 * rows while it is open. Each row resolves its contact name and photo through PhoneBookUtils on
 * its own thread, then posts the view updates to the UI thread. The audio sheet highlights the
 * current route and applies choices through InCallService.
 */
package com.developer.icalldialer.mergeadd.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collection;
import java.util.List;

public class DialogUtils {
    /**
     * Row container of the latest conference sheet. addconferncelist does nothing while it is
     * null, so openConferenceDialog must run before any list refresh.
     */
    public static LinearLayout linearLayout;

    /**
     * Latest conference sheet, replaced on each openConferenceDialog call. The end-call lambdas
     * read this field at click time, so they dismiss whichever conference sheet is current then.
     * Local variables of the same name in the video and speaker methods shadow it.
     */
    public static BottomSheetDialog bottomSheetDialog;

    /**
     * Hands the package name to the callback before dismissing, so the caller gets the choice even
     * though the sheet closes at once.
     */
    public static void setonclickopenvideodialog(GetStringInterface getStringInterface, String str, BottomSheetDialog bottomSheetDialog, View v) {
        getStringInterface.onString(str);
        bottomSheetDialog.dismiss();
    }

    /**
     * A NameNotFoundException from the package manager means the package is absent, which maps to
     * false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openVideoCallDialog(Activity activity, GetStringInterface getStringInterface) {
        // Counts installed apps first, so that with none the user gets a toast and no empty sheet
        // appears. With only one app installed the count is 1 and the sheet shows a single row.
        int count = 0;
        for (String str : Constant.videoCallList) {
            count += isAppInstalled(activity, str) ? 1:0 ;
        }
        if (count == 0) {
            Toast.makeText(activity, activity.getString(R.string.no_app_video_call), Toast.LENGTH_SHORT).show();
            return;
        }

        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.video_call_dialog, null, false);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        LinearLayout loutVideoCall = bottomSheetDialog.findViewById(R.id.lout_video_call);
        // If the layout lacks this container, the sheet is never shown.
        if (loutVideoCall != null) {
            loutVideoCall.removeAllViews();
            for (String str : Constant.videoCallList) {
                if (isAppInstalled(activity, str)) {
                    try {
                        // If the package disappears between the install check and this call, the
                        // exception skips the row before it is added.
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(str, 0);
                        @SuppressLint("InflateParams")
                        View bottomSheetViewItem = activity.getLayoutInflater().inflate(R.layout.item_video_call, null);
                        loutVideoCall.addView(bottomSheetViewItem);
                        ImageView imageView = bottomSheetViewItem.findViewById(R.id.imageView);
                        TextView txttitle = bottomSheetViewItem.findViewById(R.id.txttitle);

                        // Icon and label failures are caught apart from the outer try, so the row
                        // stays in the list and clickable even if it ends up blank.
                        try {
                            imageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(activity.getPackageManager()));
                            txttitle.setText(packageInfo.applicationInfo.loadLabel(activity.getPackageManager()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only the icon takes clicks, not the whole row. The lambda captures this
                        // loop's str, so each icon reports its own package.
                        imageView.setOnClickListener(v -> setonclickopenvideodialog(getStringInterface, str, bottomSheetDialog, v));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * Shows the sheet first, then fills rows into it. The sheet is stored in the static field so
     * later addconferncelist calls and the end-call buttons can reach it. Any dismissal, including
     * one caused by an end-call button, invokes onClickListener with a null view, so that listener
     * must not rely on its argument.
     */
    public static void openConferenceDialog(Activity activity, List<Call> conferenceCall, View.OnClickListener onClickListener) {
        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_conference, null, false);
        bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        linearLayout = bottomSheetDialog.findViewById(R.id.lout_conference_call);
        bottomSheetDialog.setOnDismissListener(dialog -> onClickListener.onClick(null));
        bottomSheetDialog.show();
        addconferncelist(activity, conferenceCall);
    }

    /**
     * Ends the call, then dismisses the sheet, which in turn fires the dismiss listener set in
     * openConferenceDialog.
     */
    public static void setonclickdisconnectconfo(Call call, BottomSheetDialog bottomSheetDialog, View v) {
        call.disconnect();
        bottomSheetDialog.dismiss();
    }

    /**
     * Runs on a worker thread started by addconferncelist, because both contact lookups query the
     * contacts provider. Results are posted back with runOnUiThread because views may only be
     * changed on the UI thread. A call whose handle is null gets no lookup, and its row keeps the
     * inflated defaults.
     */
    public static void setonclickconfdialog(Call call, Activity activity, MaterialTextView text_contact_name_or_number, CircleImageView image_caller) {
        // For a tel: handle, the scheme-specific part is the bare number used for the lookup.
        String text_number = call.getDetails().getHandle() != null ? call.getDetails().getHandle().getSchemeSpecificPart() : null;
        if (text_number != null) {
            String image_uri = PhoneBookUtils.getDisplayImage(activity, text_number);
            String phoneNo = PhoneBookUtils.searchDisplayName(activity, text_number);
            activity.runOnUiThread(() -> setonclickopenconfdialoginside(phoneNo, text_contact_name_or_number, text_number, image_uri, activity, image_caller));
        }
    }

    /**
     * Clears and rebuilds every row from the given list, so calling it again with a changed list
     * refreshes the open sheet. A null container makes it a no-op.
     */
    public static void addconferncelist(Activity activity, List<Call> call) {

        if (linearLayout != null) {
            linearLayout.removeAllViews();

            for (int i = 0; i < call.size(); i++) {
                // A final copy per iteration lets the click lambda and the thread capture this
                // row's call.
                final Call calli = call.get(i);
                View taskNameView = null;
                LayoutInflater inflater = activity.getLayoutInflater();
                taskNameView = inflater.inflate(R.layout.item_manage_conference, null);
                linearLayout.addView(taskNameView);

                CircleImageView image_caller = taskNameView.findViewById(R.id.image_caller);
                MaterialTextView text_contact_name_or_number = taskNameView.findViewById(R.id.text_contact_name_or_number);
                AppCompatImageView image_end_call = taskNameView.findViewById(R.id.image_end_call);

                image_end_call.setOnClickListener(v -> setonclickdisconnectconfo(calli, bottomSheetDialog, v));

                // One thread per participant, so rows fill in asynchronously and in no set order.
                new Thread(() -> setonclickconfdialog(calli, activity, text_contact_name_or_number, image_caller)).start();
            }
        }
    }

    /**
     * Shows the contact name when one is found and falls back to the raw number. Shows the contact
     * photo cropped to a circle, or the default drawable when no photo URI exists.
     */
    public static void setonclickopenconfdialoginside(String confno, MaterialTextView contname, String confnumber, String img, Activity activity, CircleImageView circleImageView) {
        if (confno != null) {
            contname.setText(confno);
        } else {
            contname.setText(confnumber);
        }

        if (img != null) {
            Glide.with(activity)
                    .load(img)
                    .circleCrop()
                    .into(circleImageView);
        } else {
            circleImageView.setImageResource(R.drawable.contdefault);
        }
    }


    /**
     * deviceConnected chooses the Bluetooth layout. Null shows a single Bluetooth text option. A
     * non-null collection hides that option and lists one row per device, so an empty collection
     * leaves no Bluetooth choice at all. audioroute picks which option is highlighted, and device
     * marks the active Bluetooth device.
     */
    public static void openSpeakerOption(Activity activity, Collection<BluetoothDevice> deviceConnected, boolean isWiredHeadsetOn, InCallService inCallService, int audioroute, BluetoothDevice device) {

        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.speaker_option_dialog, null, false);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);

        LinearLayout loutSpeakers = bottomSheetDialog.findViewById(R.id.lout_speakers);
        MaterialTextView txtbluetooth = bottomSheetDialog.findViewById(R.id.tv_bluetooth);
        MaterialTextView txtspeaker = bottomSheetDialog.findViewById(R.id.tv_speaker);
        MaterialTextView txtear = bottomSheetDialog.findViewById(R.id.tv_ear);


        // Nothing is shown unless all four views exist in the layout.
        if (loutSpeakers != null && txtbluetooth != null && txtspeaker != null && txtear != null) {


            // Only the label changes; tapping it still requests ROUTE_WIRED_OR_EARPIECE.
            if (isWiredHeadsetOn) {
                txtear.setText("Wired Headset");
            }

            txtbluetooth.setOnClickListener(v -> setonclickopenspekerbluetooth(inCallService, bottomSheetDialog, v));
            txtspeaker.setOnClickListener(v -> setonclickopenspeakeroption(inCallService, bottomSheetDialog, v));
            txtear.setOnClickListener(v -> setonclickspeakeroptioninside(inCallService, bottomSheetDialog, v));


            if (audioroute == CallAudioState.ROUTE_BLUETOOTH) {
                txtbluetooth.setTextColor(activity.getResources().getColor(R.color.simple_blue, null));
                txtspeaker.setTextColor(activity.getResources().getColor(R.color.onlyBlack, null));
                txtear.setTextColor(activity.getResources().getColor(R.color.onlyBlack, null));
            }

            if (audioroute == CallAudioState.ROUTE_SPEAKER) {
                txtbluetooth.setTextColor(activity.getResources().getColor(R.color.onlyBlack, null));
                txtspeaker.setTextColor(activity.getResources().getColor(R.color.simple_blue, null));
                txtear.setTextColor(activity.getResources().getColor(R.color.onlyBlack, null));
            }


            // ROUTE_WIRED_OR_EARPIECE is the combined mask of earpiece and wired headset, so all
            // three values light the same option. A route matching none of these blocks leaves the
            // layout's default colors.
            if (audioroute == CallAudioState.ROUTE_EARPIECE || audioroute == CallAudioState.ROUTE_WIRED_OR_EARPIECE || audioroute == CallAudioState.ROUTE_WIRED_HEADSET) {
                txtbluetooth.setTextColor(activity.getResources().getColor(R.color.onlyBlack, null));
                txtspeaker.setTextColor(activity.getResources().getColor(R.color.onlyBlack, null));
                txtear.setTextColor(activity.getResources().getColor(R.color.simple_blue, null));
            }

            loutSpeakers.removeAllViews();

            if (deviceConnected != null) {
                txtbluetooth.setVisibility(View.GONE);
                loutSpeakers.setVisibility(View.VISIBLE);
                for (BluetoothDevice device1 : deviceConnected) {
                    View bottomSheetViewItem = activity.getLayoutInflater().inflate(R.layout.item_speaker_option, null);
                    loutSpeakers.addView(bottomSheetViewItem);
                    ImageView iv_icon = bottomSheetViewItem.findViewById(R.id.iv_icon);
                    TextView tv_name = bottomSheetViewItem.findViewById(R.id.tv_name);

                    // From VERSION_CODES.S onward, reading a device name needs BLUETOOTH_CONNECT;
                    // without it the row keeps the layout's default text.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        tv_name.setText(device1.getName());
                    }
                    // Highlights the device the caller reports as active; when device is null,
                    // every row stays black.
                    if (device != null && device.equals(device1)) {
                        tv_name.setTextColor(activity.getResources().getColor(R.color.simple_blue, null));
                        iv_icon.setColorFilter(activity.getResources().getColor(R.color.simple_blue, null));
                    } else {
                        tv_name.setTextColor(activity.getResources().getColor(R.color.onlyBlack, null));
                        iv_icon.setColorFilter(activity.getResources().getColor(R.color.onlyBlack, null));
                    }

                    bottomSheetViewItem.setOnClickListener(v -> setonclickspeakerinside(inCallService, device1, bottomSheetDialog, v));
                }

            } else {
                loutSpeakers.setVisibility(View.GONE);
                txtbluetooth.setVisibility(View.VISIBLE);
            }
            bottomSheetDialog.show();
        }

    }

    public static void setonclickopenspekerbluetooth(InCallService inCallService, BottomSheetDialog bottomSheetDialog, View v) {
        inCallService.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
        bottomSheetDialog.dismiss();
    }

    public static void setonclickopenspeakeroption(InCallService inCallService, BottomSheetDialog bottomSheetDialog, View v) {
        inCallService.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
        bottomSheetDialog.dismiss();
    }

    public static void setonclickspeakeroptioninside(InCallService inCallService, BottomSheetDialog bottomSheetDialog, View v) {
        inCallService.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
        bottomSheetDialog.dismiss();
    }

    /**
     * requestBluetoothAudio exists only from VERSION_CODES.P, so on older versions tapping a
     * device just closes the sheet.
     */
    public static void setonclickspeakerinside(InCallService inCallService, BluetoothDevice device1, BottomSheetDialog bottomSheetDialog, View v2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            inCallService.requestBluetoothAudio(device1);
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * Receives the package name of the video-call app the user picked.
     */
    public interface GetStringInterface {
        void onString(String str);
    }
}
