/*
 * Builds two MaterialDialog pickers from the same dialog_select_option layout; each sets a title
 * and fills the ly_item container with one inflated row per entry. showSelectOptionDialog lists a
 * contact's numbers or e-mails and, on tap, passes the chosen value to BaseActivity or
 * ContactUtils according to the action string. showTotalSimDialog lists active SIM subscriptions
 * and calls one number through a phone account picked by row. Every row tap dismisses its dialog.
 */
package com.developer.icalldialer.others;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.model.EmailDetailsModel;
import com.developer.icalldialer.model.NumberDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
    /**
     * action selects the behaviour: "mail" lists maillist, "call" dials, "whatsapp" opens the
     * messaging app, and any other value sends an SMS. Only the list matching the action is read,
     * so the other may be null; action itself must not be null.
     */
    public static void showSelectOptionDialog(final Activity activity, final String title, final ArrayList<NumberDetailsModel> numberlist, final ArrayList<EmailDetailsModel> maillist, final String action) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(activity).customView(R.layout.dialog_select_option, false).cancelable(true).build();
        materialDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        materialDialog.show();
        ((TextView) materialDialog.findViewById(R.id.tv_title)).setText(title);
        final LinearLayout linearLayout = (LinearLayout) materialDialog.findViewById(R.id.ly_item);
        // Clears whatever the layout already holds, so only the rows added below appear.
        linearLayout.removeAllViews();
        if (action.equals("mail")) {
            for (int i = 0; i < maillist.size(); i++) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.dialog_item_total_number, null);
                linearLayout.addView(itemView);
                ((TextView) itemView.findViewById(R.id.textView)).setText(maillist.get(i).getMail());
                // The anonymous listener needs a final copy of the loop index to read its own
                // entry when tapped.
                final int finalI = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String mail = ((EmailDetailsModel) maillist.get(finalI)).getMail();
                        // A null or empty address only closes the dialog.
                        if (mail != null && !mail.isEmpty()) {
                            ContactUtils.openMailApp(activity, mail);
                        }
                        materialDialog.dismiss();
                    }
                });
            }
            // The mail branch returns here, so the number rows below are never built.
            return;
        }
        for (int i = 0; i < numberlist.size(); i++) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.dialog_item_total_number, null);
            linearLayout.addView(itemView);
            ((TextView) itemView.findViewById(R.id.textView)).setText(numberlist.get(i).getNumber());
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String number = ((NumberDetailsModel) numberlist.get(finalI)).getNumber();
                    if (number != null && !number.isEmpty()) {
                        // Example: action "whatsapp" tapped on the second row opens the messaging
                        // app for numberlist.get(1).
                        if (action.equals("call")) {
                            BaseActivity.callStart(activity, ((NumberDetailsModel) numberlist.get(finalI)).getNumber());
                        } else if (action.equals("whatsapp")) {
                            ContactUtils.openWhatsApp(activity, ((NumberDetailsModel) numberlist.get(finalI)).getNumber());
                        } else {
                            ContactUtils.openSMSApp(activity, ((NumberDetailsModel) numberlist.get(finalI)).getNumber());
                        }
                    }
                    materialDialog.dismiss();
                }
            });
        }
    }

    /**
     * One row per entry of getPhoneSimList; without READ_PHONE_STATE that list is empty and the
     * dialog shows no rows.
     */
    public static void showTotalSimDialog(final Activity activity, final String number) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(activity).customView(R.layout.dialog_select_option, false).cancelable(true).build();
        materialDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        materialDialog.show();
        ((TextView) materialDialog.findViewById(R.id.tv_title)).setText(activity.getResources().getString(R.string.str_choosesimcard));
        final LinearLayout linearLayout = (LinearLayout) materialDialog.findViewById(R.id.ly_item);
        linearLayout.removeAllViews();
        final List<SubscriptionInfo> simList = ContactUtils.getPhoneSimList(activity);
        for (int i = 0; i < simList.size(); i++) {
            View itemView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.dialog_item_total_sim, null);
            linearLayout.addView(itemView);
            ((TextView) itemView.findViewById(R.id.textView)).setText(simList.get(i).getDisplayName());
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The dialog closes before any permission check, so it closes even when no
                    // call is placed.
                    materialDialog.dismiss();
                    TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
                    // Without READ_PHONE_STATE the tap places no call.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // The account is picked by row position, not by matching the tapped
                        // subscription.
                        List<PhoneAccountHandle> call_capable_accounts = telecomManager.getCallCapablePhoneAccounts();
                        Uri telUri = Uri.fromParts("tel", number, "");
                        Bundle bundle = new Bundle();
                        // the second list entry uses the second account, every other entry the first
                        if (finalI == 1) {
                            bundle.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", call_capable_accounts.get(1));
                        } else {
                            bundle.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", call_capable_accounts.get(0));
                        }
                        // Without CALL_PHONE a toast is shown instead of calling. placeCall with
                        // the chosen account runs only when this app is the default dialer;
                        // otherwise a plain ACTION_CALL intent is started without the bundle, so
                        // the selected account is not passed on.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            if (telecomManager.getDefaultDialerPackage().equals(activity.getPackageName())) {
                                telecomManager.placeCall(telUri, bundle);
                            } else {
                                Uri callUri = Uri.fromParts("tel", number, null);
                                Intent intent = new Intent(Intent.ACTION_CALL, callUri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.pleaseallowpermission), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
