/*
 * Shows the device's contacts in a searchable list once both contact read and write permissions
 * are held. It asks for them at startup, and if they can no longer be requested it offers a bottom
 * sheet that leads to the app's system settings page. Loading starts in bindData, which shows a
 * spinner and starts a ContactListObserver. Its onDone callback moves to the UI thread, hides the
 * spinner and builds a ContactsAdapter with the action and number taken from the launch intent.
 * Typing in the search field runs the adapter's filter, and a second onDone, from the block-list
 * observer, closes the screen.
 */
package com.developer.icalldialer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.contacttest.ContactsAdapter;
import com.developer.icalldialer.fetch.ContactListObserver;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.ContactsHeaderModel;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.fetch.AddToBlockListObserver;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class AllContactListActivity extends BaseActivity implements ContactListObserver.GetAllContactObserverListener, AddToBlockListObserver.AddToCallBlockerObserveListener {
    private EditText etSearchContact;
    private ImageView ivClose;
    private RecyclerView rvContacts;
    private TextView tvNoContacts;
    public ProgressBar prcont;
    protected ContactsAdapter contactsAdapter;
    /**
     * Both stay null when the launching intent lacks the matching extra, and are handed unchanged
     * to each new ContactsAdapter.
     */
    private String action, number;
    private static final String TAG = "AllContactListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contact_list);

        initView();

        // Loading needs both permissions; if either is missing, both are requested together with
        // request code 3, and loading waits for onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            bindData();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    3);
        }
    }

    private void initView() {
        etSearchContact = findViewById(R.id.et_search_contact);
        ivClose = findViewById(R.id.iv_close);
        rvContacts = findViewById(R.id.rv_contacts);
        tvNoContacts = findViewById(R.id.tv_no_contacts);
        prcont = findViewById(R.id.prcont);
        if (getIntent() != null && getIntent().getStringExtra("action") != null) {
            action = getIntent().getStringExtra("action");
        }
        if (getIntent() != null && getIntent().getStringExtra("number") != null) {
            number = getIntent().getStringExtra("number");
        }
        Constant.hideSoftKeyboard(AllContactListActivity.this, etSearchContact);
    }

    /**
     * This can run more than once, from startup, the permission result or the return from
     * settings, and each call starts another observer and attaches another watcher and click
     * listener.
     */
    private void bindData() {
        prcont.setVisibility(View.VISIBLE);
        new ContactListObserver(this).startObserver(this);
        etSearchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Until the first list arrives contactsAdapter is null, so text typed before
                    // then is not filtered and the clear icon keeps its state. After that, the
                    // whole current text is passed to the filter on each change.
                    if (contactsAdapter != null && contactsAdapter.getFilter() != null) {
                        contactsAdapter.getFilter().filter(s.toString());
                        // The clear icon shows while the field holds text.
                        if (s.length() == 0) {
                            ivClose.setVisibility(View.INVISIBLE);
                        } else {
                            ivClose.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty string, which resets the
                // filter; hiding the icon here also covers the case where no adapter exists yet.
                etSearchContact.setText("");
                ivClose.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void bindAdapter(ArrayList<ContactsHeaderModel> contactsList) {
        // A null or empty result shows the empty-state text instead of the list.
        if (contactsList != null && contactsList.size() > 0) {
            rvContacts.setVisibility(View.VISIBLE);
            tvNoContacts.setVisibility(View.GONE);

            rvContacts.setHasFixedSize(false);
            rvContacts.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // A fresh adapter replaces any earlier one each time results arrive, so the search
            // field always filters the latest adapter.
            contactsAdapter = new ContactsAdapter(this, action, number);
            rvContacts.setAdapter(contactsAdapter);
            contactsAdapter.setContactList(contactsList);
        } else {
            rvContacts.setVisibility(View.GONE);
            tvNoContacts.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDone(ArrayList<ContactsHeaderModel> contactsHeadersList, ArrayList<ContactsChildModel> contactsChildList) {
        // View work is posted to the UI thread before touching the spinner or list; the child list
        // is not used here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                prcont.setVisibility(View.GONE);
                bindAdapter(contactsHeadersList);
            }
        });
    }

    // Called once a number has been added to the block list
    @Override
    public void onDone() {
        // Closing the screen returns the user to the one that launched it.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission state is read directly rather than from grantResults. After success,
        // Constant.UPDATE_VIEW is broadcast so other receivers can refresh.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            bindData();
            sendBroadcast(new Intent(Constant.UPDATE_VIEW));
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)
        ) {
            // Re-asking happens only when the system says a rationale applies to both permissions.
            // Otherwise, for example after "don't ask again", the settings dialog is shown.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    3);

        } else {
            showPermissionDialog(getResources().getString(R.string.grantpermission), getResources().getString(R.string.pleasegrantpermissiontoviewcontacts));
        }
    }


    /**
     * Allow dismisses the sheet and opens this app's details page in system settings, using a
     * "package:" URI built from the package name, under CONTACT_LIST_REQUEST_CODE. Cancel only
     * dismisses, leaving the list unloaded.
     */
    public void showPermissionDialog(String title, String des) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_permission);

        TextView tvTitle = bottomSheetDialog.findViewById(R.id.tv_title);
        TextView tvDes = bottomSheetDialog.findViewById(R.id.tv_des);
        tvTitle.setText(title);
        tvDes.setText(des);

        bottomSheetDialog.findViewById(R.id.tv_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, Constant.CONTACT_LIST_REQUEST_CODE);
            }
        });
        bottomSheetDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page gives no meaningful result code, so only the request code and the
        // current permission state decide whether to load.
        if (requestCode == Constant.CONTACT_LIST_REQUEST_CODE && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            bindData();
            sendBroadcast(new Intent(Constant.UPDATE_VIEW));
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling does not run here; what
        // happens next is left to BackButtonGeneralClass.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
