/*
 * Lists blocked numbers and lets the user block new ones, either typed by hand or picked on the
 * contacts screen, and unblock existing ones. Each onResume starts a new BlockListObserver with
 * this activity as its listener. Its result arrives in onDone, which keeps it in callBlockerList
 * and switches between the RecyclerView and the empty-state text. A manual add calls
 * ContactUtils.addToBlocklist on a worker thread and then calls onResume on the UI thread to
 * reload. Unblocking works by position in callBlockerList, removes the number through
 * ContactUtils, and updates the local list without reloading.
 */
package com.developer.icalldialer.settings.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.AllContactListActivity;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.settings.adapter.BlockContactsAdapter;
import com.developer.icalldialer.settings.fetch.BlockListObserver;
import com.developer.icalldialer.settings.model.BlockListModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BlockListActivity extends BaseActivity implements BlockListObserver.CallBlockerObserverListener {

    private RecyclerView rvCallBlocker;
    private TextView tvNoContacts;

    private BlockContactsAdapter blockContactsAdapter;
    /**
     * Debounce flag for the add button. It is cleared on a tap and set again 500 ms later.
     */
    public boolean isClickEnabledaddblockclick = true;

    /**
     * The most recent list from onDone. It is null until the first onDone, and
     * showUnblockUserClick indexes into it and removes from it.
     */
    private ArrayList<BlockListModel> callBlockerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);

        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(BlockListActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout)
                    , false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(BlockListActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout)
                    , MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }

        // initView also creates and attaches the adapter. onResume runs after onCreate, so
        // blockContactsAdapter exists before the observer is started.
        initView();
    }

    private void initView() {
        rvCallBlocker = findViewById(R.id.rv_call_blocker);
        tvNoContacts = findViewById(R.id.tv_no_contacts);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.iv_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 500 ms is ignored, so two chooser dialogs cannot open.
                if (!isClickEnabledaddblockclick) {
                    return;
                }
                isClickEnabledaddblockclick = false;
                showAddToCallBlockerDialog();
                v.postDelayed(() -> isClickEnabledaddblockclick = true, 500);

            }
        });

        bindBlockContactsAdapter();
    }

    private void bindBlockContactsAdapter() {
        rvCallBlocker.setHasFixedSize(true);
        rvCallBlocker.setLayoutManager(new LinearLayoutManager(BlockListActivity.this, LinearLayoutManager.VERTICAL, false));
        blockContactsAdapter = new BlockContactsAdapter(BlockListActivity.this);
        rvCallBlocker.setAdapter(blockContactsAdapter);
    }

    private void showAddToCallBlockerDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(BlockListActivity.this).customView(R.layout.dialog_select_option, false).cancelable(true).build();
        materialDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        materialDialog.show();

        TextView tv_title = (TextView) materialDialog.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.str_selecttype));
        LinearLayout ly_item = (LinearLayout) materialDialog.findViewById(R.id.ly_item);

        // Clears the container before adding the two option rows built below.
        ly_item.removeAllViews();

        ArrayList<String> mTitleList = new ArrayList<>();
        mTitleList.add(getResources().getString(R.string.str_addmanually));
        mTitleList.add(getResources().getString(R.string.str_importfrom));

        // The action for each row depends on its index: row 0 is manual entry and row 1 is import.
        // Reordering mTitleList would swap what each row does.
        for (int i = 0; i < mTitleList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) BlockListActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View theView = inflater.inflate(R.layout.dialog_item_total_number, null);
            ly_item.addView(theView);

            TextView textView = theView.findViewById(R.id.textView);
            textView.setText(mTitleList.get(i));
            if (i == 0) {
                theView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showAddContactManuallyDialog();

                        materialDialog.dismiss();
                    }
                });
            } else {
                theView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The "action" extra carries ACTION_ADD_TO_BLOCKLIST to
                        // AllContactListActivity. The intent goes to loadInterstitialSequnceAd,
                        // which is left to start it.
                        Intent contacts = new Intent(BlockListActivity.this, AllContactListActivity.class);
                        contacts.putExtra("action", Constant.ACTION_ADD_TO_BLOCKLIST);
                        MasterCommanAdClass.loadInterstitialSequnceAd(BlockListActivity.this, contacts);
                        materialDialog.dismiss();

                    }
                });
            }
        }
    }

    private void showAddContactManuallyDialog() {
        Dialog dialog = new Dialog(BlockListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_contact_manually);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        final EditText et_enter_number = dialog.findViewById(R.id.et_enter_number);
        LinearLayout iv_cancel = dialog.findViewById(R.id.iv_cancel);
        LinearLayout iv_block = dialog.findViewById(R.id.iv_block);

        iv_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A blank number after trimming shows a toast. The dialog is not cancelable, so it
                // stays open.
                if (et_enter_number.getText().toString().trim().equals("")) {
                    Toast.makeText(BlockListActivity.this, getResources().getString(R.string.pleaseenterphonenumber), Toast.LENGTH_SHORT).show();
                } else {
                    // addToBlocklist runs on a plain worker thread. The UI reload and dismiss are
                    // posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContactUtils.addToBlocklist(BlockListActivity.this, et_enter_number.getText().toString().trim());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Calling onResume starts a new observer, so the list reloads
                                    // and shows the number just added.
                                    onResume();
                                    dialog.dismiss();
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new observer is made on each resume, so the list is fetched again whenever the screen
        // returns to the front. The result comes back through onDone.
        BlockListObserver blockListObserver = new BlockListObserver(BlockListActivity.this);
        blockListObserver.startObserver(this);
    }

    @Override
    public void onDone(ArrayList<BlockListModel> list) {

        ArrayList<BlockListModel> contactList = new ArrayList<>();
        // The field is replaced even with a null or empty result. In that case the adapter is not
        // updated; its rows are only hidden behind the empty-state text.
        this.callBlockerList = list;
        if (list != null && list.size() > 0) {
            rvCallBlocker.setVisibility(View.VISIBLE);
            tvNoContacts.setVisibility(View.GONE);
            blockContactsAdapter.setListData(callBlockerList);
        } else {
            rvCallBlocker.setVisibility(View.GONE);
            tvNoContacts.setVisibility(View.VISIBLE);
        }

    }


    /**
     * position indexes callBlockerList, so it must come from the current list. The dialog shows
     * the entry's photo, name and number and asks before unblocking.
     */
    public void showUnblockUserClick(int position) {

        Dialog dialog = new Dialog(BlockListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unblock_user);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);


        CircleImageView ivPhoto = dialog.findViewById(R.id.iv_photo);
        TextView tvName = dialog.findViewById(R.id.tv_name);
        TextView tvNumber = dialog.findViewById(R.id.tv_number);

        Glide
                .with(BlockListActivity.this)
                .load(callBlockerList.get(position).getThumb())
                .placeholder(R.drawable.dic_block_user_thumb)
                .into(ivPhoto);

        // With no name, the number becomes the title and the second line is hidden, so the number
        // is not shown twice. For example, a null name with number 555 shows "555" once.
        if (callBlockerList.get(position).getName() == null || callBlockerList.get(position).getName().equals("")) {
            tvName.setText(callBlockerList.get(position).getNumber());
            tvNumber.setVisibility(View.GONE);
        } else {
            tvName.setText(callBlockerList.get(position).getName());
            tvNumber.setVisibility(View.VISIBLE);
        }

        tvNumber.setText(callBlockerList.get(position).getNumber());

        dialog.findViewById(R.id.iv_unblock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store update runs on the UI thread, unlike the add path. The entry is then
                // removed locally instead of reloading through the observer.
                dialog.dismiss();
                ContactUtils.removeFromBlockList(BlockListActivity.this, callBlockerList.get(position).getNumber());

                callBlockerList.remove(position);
                blockContactsAdapter.notifyDataSetChanged();

                // Removing the last entry switches to the empty-state text, as onDone does for an
                // empty result.
                if (callBlockerList.size() == 0) {
                    rvCallBlocker.setVisibility(View.GONE);
                    tvNoContacts.setVisibility(View.VISIBLE);
                }
            }
        });

        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back is handed to BackButtonGeneralClass; super.onBackPressed is not called here.
        BackButtonGeneralClass.showBackButtonFullscreenAd(BlockListActivity.this);
    }
}
