/*
 * Shows and edits a list of quick-response text messages, seeded with built-in defaults and saved
 * with Constant.getList/setList. onCreate loads a medium native ad, then initView finds the
 * RecyclerView before bindData fills messageList and attaches the adapter; bindData uses
 * rvQuickResponse, so this order matters. New messages come from an add dialog, and
 * deleteQuickResponse and showUpdateQuickResponse change the message at a given list position.
 * Every change writes the whole list back with Constant.setList and passes it to the adapter
 * again. The static getQuickResponses gives other screens the same saved-or-default list without
 * needing this activity.
 */
package com.developer.icalldialer.settings.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.adapter.AddQuickResponseAdapter;

import java.util.ArrayList;

public class AddQuickResponseActivity extends BaseActivity {

    private RecyclerView rvQuickResponse;
    /**
     * The list shown and saved. After bindData it is either the stored list object or this initial
     * list filled with the defaults, and every edit changes it in place.
     */
    protected ArrayList<String> messageList = new ArrayList<>();
    private AddQuickResponseAdapter addQuickResponseAdapter;
    /**
     * Debounce flag for the add button. It is cleared on a tap and set again 500 ms later, so a
     * fast double tap opens only one dialog.
     */
    public boolean isClickEnabledquickresclick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_quick_response);
        // The preloaded-ad path is used only when an ad model exists and its preload flag equals
        // 1; a null model falls through to the normal path.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(AddQuickResponseActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout)
                    , false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(AddQuickResponseActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout)
                    , MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }
        initView();
        bindData();
    }

    /** The quick responses a fresh install offers. */
    public static ArrayList<String> defaultResponses() {
        // Builds a new list on each call, so callers can change the result without affecting any
        // other list.
        ArrayList<String> messageList = new ArrayList<>();
        messageList.add("Can't talk right now");
        messageList.add("i'll Call you later");
        messageList.add("I'm on my way");
        messageList.add("Can't talk now. Call me later.");
        return messageList;
    }

    /** The saved quick responses, or the defaults while none are saved; the ringing screens list these. */
    public static ArrayList<String> getQuickResponses(Activity activity) {
        ArrayList<String> list = Constant.getList(activity);
        // A null list and an empty list both fall back to the defaults. Unlike bindData, this does
        // not save the defaults.
        return list != null && list.size() > 0 ? list : defaultResponses();
    }

    private void initView() {
        rvQuickResponse = findViewById(R.id.rv_quick_response);
    }

    private void bindData() {
        ArrayList<String> list = Constant.getList(AddQuickResponseActivity.this);
        if (list != null && list.size() > 0) {
            messageList = list;
        } else {
            // On a fresh install nothing is stored, so the four defaults are added and saved at
            // once. Later loads then take the stored branch.
            messageList.addAll(defaultResponses());
            Constant.setList(AddQuickResponseActivity.this, messageList);
        }

        rvQuickResponse.setHasFixedSize(true);
        rvQuickResponse.setLayoutManager(new LinearLayoutManager(AddQuickResponseActivity.this, LinearLayoutManager.VERTICAL, false));
        addQuickResponseAdapter = new AddQuickResponseAdapter(AddQuickResponseActivity.this);
        rvQuickResponse.setAdapter(addQuickResponseAdapter);
        addQuickResponseAdapter.setListData(messageList);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.iv_add_quick_response).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes within 500 ms of the last accepted tap is ignored.
                if (!isClickEnabledquickresclick) {
                    return;
                }
                isClickEnabledquickresclick = false;
                showAddQuickResponse();
                v.postDelayed(() -> isClickEnabledquickresclick = true, 500);

            }
        });
    }

    private void showAddQuickResponse() {
        Dialog dialog = new Dialog(AddQuickResponseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_quick_response);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog cannot be cancelled with back or an outside tap. It closes only through
        // cancel or a successful save.
        dialog.setCancelable(false);

        EditText et_enter_msg = dialog.findViewById(R.id.et_enter_msg);

        dialog.findViewById(R.id.iv_add_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  hi " is saved as "hi", and input made only of spaces is
                // treated as empty. That shows the toast and leaves the dialog open.
                String msg = et_enter_msg.getText().toString().trim();
                if (msg != null && msg.length() > 0) {
                    // New messages go at the end of the list.
                    messageList.add(msg);
                    addQuickResponseAdapter.setListData(messageList);
                    Constant.setList(AddQuickResponseActivity.this, messageList);
                    dialog.dismiss();
                } else {
                    Toast.makeText(AddQuickResponseActivity.this, getResources().getString(R.string.pleaseentermessage), Toast.LENGTH_SHORT).show();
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

    public void deleteQuickResponse(int position) {
        // Later items shift down one place. The position must lie in 0..size-1, or remove throws
        // IndexOutOfBoundsException.
        messageList.remove(position);
        addQuickResponseAdapter.setListData(messageList);
        Constant.setList(AddQuickResponseActivity.this, messageList);
    }

    public void showUpdateQuickResponse(int position) {
        Dialog dialog = new Dialog(AddQuickResponseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_quick_response);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        EditText et_enter_msg = dialog.findViewById(R.id.et_enter_msg);

        // Reuses the add layout, filled with the current text and the cursor placed at its end.
        et_enter_msg.setText(messageList.get(position));
        et_enter_msg.setSelection(messageList.get(position).length());


        dialog.findViewById(R.id.iv_add_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_enter_msg.getText().toString().trim();
                if (msg != null && msg.length() > 0) {
                    // set replaces the message in place, so the list order is kept.
                    messageList.set(position, msg);
                    addQuickResponseAdapter.setListData(messageList);
                    Constant.setList(AddQuickResponseActivity.this, messageList);
                    dialog.dismiss();
                } else {
                    Toast.makeText(AddQuickResponseActivity.this, getResources().getString(R.string.pleaseentermessage), Toast.LENGTH_SHORT).show();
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
        // Back is handed to BackButtonGeneralClass. super.onBackPressed is not called here, so
        // whether the screen closes depends on that helper.
        BackButtonGeneralClass.showBackButtonFullscreenAd(AddQuickResponseActivity.this);
    }
}
