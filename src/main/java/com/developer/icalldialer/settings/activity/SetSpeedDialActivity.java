/*
 * Shows a keypad of speed-dial slots. Keys 1 to 9 can each hold a stored number, and keys 0, star
 * and hash only show a toast. Each slot is a string in Constant storage keyed by the digit itself,
 * and an empty value means unassigned. Tapping an unassigned key offers to pick a contact, while
 * tapping an assigned key offers call, edit or remove. The picker is AllContactListActivity,
 * reached through the interstitial ad helper with the speed-dial action and the digit as extras.
 */
package com.developer.icalldialer.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.AllContactListActivity;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.facebook.shimmer.ShimmerFrameLayout;

public class SetSpeedDialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row views for the twelve keys, filled in by initView. onClick tells keys apart by view id,
     * not by these references.
     */
    protected LinearLayout ly0, ly1, ly2, ly3, ly4, ly5, ly6, ly7, ly8, ly9, lyStar, lyHash;
    protected ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_speed_dial);

        // A SMALL native ad, placed on the preload path only when the config model exists and
        // getIsPreloadNativeAds is 1; otherwise the normal path fills adsLayout.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.SMALL.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.SMALL.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }

        initView();
    }

    /**
     * Stores the back arrow and the twelve key rows without setting any listeners. It must run
     * after setContentView, because findViewById searches the inflated layout.
     */
    private void initView() {

        ivBack = findViewById(R.id.iv_back);
        ly1 = findViewById(R.id.ly_1);
        ly2 = findViewById(R.id.ly_2);
        ly3 = findViewById(R.id.ly_3);
        ly4 = findViewById(R.id.ly_4);
        ly5 = findViewById(R.id.ly_5);
        ly6 = findViewById(R.id.ly_6);
        ly7 = findViewById(R.id.ly_7);
        ly8 = findViewById(R.id.ly_8);
        ly9 = findViewById(R.id.ly_9);
        lyStar = findViewById(R.id.ly_star);
        ly0 = findViewById(R.id.ly_0);
        lyHash = findViewById(R.id.ly_hash);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ly_1:

                // One isClickEnabled flag covers all nine digit keys, so after any accepted tap
                // every digit key is ignored for 500 ms. The return leaves onClick entirely, so no
                // later case runs.
                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("1");

                // The flag is restored through this view's queue whether the set dialog or the
                // edit dialog opened.
                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);

                break;
            case R.id.ly_2:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("2");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);

                break;
            case R.id.ly_3:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("3");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);
                break;

            case R.id.ly_4:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("4");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);

                break;
            case R.id.ly_5:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("5");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);
                break;
            case R.id.ly_6:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("6");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);

                break;
            case R.id.ly_7:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("7");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);

                break;
            case R.id.ly_8:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("8");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);

                break;
            case R.id.ly_9:

                if (isClickEnabled==false){
                    return;
                }

                isClickEnabled=false;

                showSetSpeedDialDialog("9");

                view.postDelayed(() -> {
                    isClickEnabled = true;
                }, 500);

                break;
            // These keys cannot hold a speed dial; each shows its own toast and skips the
            // debounce.
            case R.id.ly_0:
                Toast.makeText(this, getResources().getString(R.string._0cannotset), Toast.LENGTH_SHORT).show();

                break;
            case R.id.ly_star:
                Toast.makeText(this, getResources().getString(R.string._cannotset), Toast.LENGTH_SHORT).show();

                break;
            case R.id.ly_hash:
                Toast.makeText(this, getResources().getString(R.string._3cannotset), Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

        }

    }

    /**
     * True while a digit tap will be accepted; cleared on a tap and restored 500 ms later.
     */
    public boolean isClickEnabled = true;

    /**
     * An empty stored value for the digit opens the set dialog, and any other value opens the edit
     * dialog. For example, with nothing saved for key 4, readString returns its empty default and
     * the set dialog appears.
     */
    private void showSetSpeedDialDialog(String number) {
        if (Constant.readString(SetSpeedDialActivity.this, number, "").equals("")) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.speeddialsetdialog);

            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Can be closed by the back key or by a touch outside, as well as by tv_cancel.
            dialog.setCanceledOnTouchOutside(true);

            dialog.setCancelable(true);

            TextView setdailt, cancel;

            setdailt = dialog.findViewById(R.id.tv_set);
            cancel = dialog.findViewById(R.id.tv_cancel);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            setdailt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The picker opens only while isNextworkConnected returns true; otherwise the
                    // tap just closes the dialog, with no message.
                    if (AppManageUtils.isNextworkConnected(SetSpeedDialActivity.this)) {
                        Intent intent = new Intent(SetSpeedDialActivity.this, AllContactListActivity.class);
                        // The extras carry the speed-dial action and the slot digit. Nothing in
                        // this activity writes a non-empty value, so storing the picked number
                        // happens elsewhere.
                        intent.putExtra("action", Constant.ACTION_SPEED_DIAL);
                        intent.putExtra("number", number);
                        MasterCommanAdClass.loadInterstitialSequnceAd(SetSpeedDialActivity.this, intent);
                    }

                    dialog.dismiss();
                }
            });

            dialog.show();

        } else {
            showEditSpeedDialDialog(number);
        }
    }

    /**
     * For an assigned slot; the label and the call both read the stored value for this digit.
     */
    private void showEditSpeedDialDialog(String number) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.speeddialremovedialog);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelable(true);

        TextView txtnumber, remove, edit, call;
        txtnumber = dialog.findViewById(R.id.txtnumber);
        remove = dialog.findViewById(R.id.tv_remove);
        edit = dialog.findViewById(R.id.tv_edit);
        call = dialog.findViewById(R.id.tv_call);

        txtnumber.setText("Speed dial for " + Constant.readString(SetSpeedDialActivity.this, number, ""));

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the slot again when tapped and passes the value to callStart from the base
                // activity.
                callStart(SetSpeedDialActivity.this, Constant.readString(SetSpeedDialActivity.this, number, ""));
                dialog.dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit uses the same picker and network check as set, and the old value stays
                // stored because nothing is cleared before leaving.
                if (AppManageUtils.isNextworkConnected(SetSpeedDialActivity.this)) {
                    Intent intent = new Intent(SetSpeedDialActivity.this, AllContactListActivity.class);
                    intent.putExtra("action", Constant.ACTION_SPEED_DIAL);
                    intent.putExtra("number", number);
                    MasterCommanAdClass.loadInterstitialSequnceAd(SetSpeedDialActivity.this, intent);
                }

                dialog.dismiss();
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing the empty string marks the slot unassigned, so the next tap on this key
                // shows the set dialog.
                Constant.writeString(SetSpeedDialActivity.this, number, "");
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left to the helper.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
