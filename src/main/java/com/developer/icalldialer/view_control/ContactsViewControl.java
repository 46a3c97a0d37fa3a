/*
 * Drives the contacts panel of the activity. The constructor looks up its views once, wires the
 * search, clear, add-contact and permission-prompt controls, and then creates the list adapter.
 * Every change in the search field goes to the adapter's filter, so emptying the field also clears
 * the filter. Callers fill the panel through setData and open it with showView. showView runs the
 * permission check last, so a missing contacts permission overrides whatever setData chose to
 * show.
 */
package com.developer.icalldialer.view_control;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.contacttest.ContactsAdapter;
import com.developer.icalldialer.model.ContactsHeaderModel;
import com.developer.icalldialer.others.Constant;

import java.util.ArrayList;

public class ContactsViewControl {
    protected Activity activity;
    /**
     * Created in bindContactAdapter; the search watcher and setData both read it.
     */
    protected ContactsAdapter contactsAdapter;

    private LinearLayout lyContacts;
    private ImageView ivAddNewContact;
    private EditText etSearchContact;
    private ImageView ivClose;
    private RecyclerView rvContacts;
    private TextView tv_NoContacts;
    public TextView tv_permission2,txtdefcontact;
    /**
     * Static, so it is shared by every instance: each construction overwrites it with the bar
     * found in that activity.
     */
    public static ProgressBar prcont;

    public ContactsViewControl(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        lyContacts = activity.findViewById(R.id.ly_contacts);
        ivAddNewContact = activity.findViewById(R.id.iv_add_new_contact);
        etSearchContact = activity.findViewById(R.id.et_search_contact);
        ivClose = activity.findViewById(R.id.iv_close);
        rvContacts = activity.findViewById(R.id.rv_contacts);
        tv_NoContacts = activity.findViewById(R.id.tv_no_contacts);
        tv_permission2 = activity.findViewById(R.id.tv_permission2);
        txtdefcontact = activity.findViewById(R.id.txtdefcontact);
        prcont = activity.findViewById(R.id.prcont);
        // bindData runs before the adapter is created. This works because its watcher only touches
        // contactsAdapter once the text changes, and bindContactAdapter has run by then.
        bindData();
        bindContactAdapter();
        Constant.hideSoftKeyboard(activity, etSearchContact);
    }

    private void bindData() {
        etSearchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-filters with the whole current text, not just the edited part; an
                // emptied field passes an empty query.
                contactsAdapter.getFilter().filter(s.toString());
                // The clear icon shows while the field holds text.
                if (s.length() == 0) {
                    ivClose.setVisibility(View.INVISIBLE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires the watcher above, which reruns the filter with an empty
                // query.
                etSearchContact.setText("");
                ivClose.setVisibility(View.INVISIBLE);
                Constant.hideSoftKeyboard(activity, etSearchContact);
            }
        });

        ivAddNewContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Devices with no app that handles ACTION_INSERT on the contacts URI throw
                // ActivityNotFoundException; it is caught and a short toast is shown instead.
                try {
                    Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
                    Intent contactsIntent = new Intent(Intent.ACTION_INSERT, contactsUri);
                    // Asks the contacts editor to close itself once the new contact is saved,
                    // returning the user to this screen.
                    contactsIntent.putExtra("finishActivityOnSaveCompleted", true);
                    activity.startActivity(contactsIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.add_contact_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });


        tv_permission2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission prompt leads to the default-dialer dialog rather than a runtime
                // permission request.
                Constant.showMakeDefaultDialerDialog(activity, 1);
            }
        });

    }

    public void bindContactAdapter() {
        rvContacts.setHasFixedSize(false);
        rvContacts.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        contactsAdapter = new ContactsAdapter(activity, Constant.ACTION_CALLER_INFO, "");
        rvContacts.setAdapter(contactsAdapter);
    }

    /**
     * A non-empty list is shown only if the adapter already exists. A null or empty list shows the
     * empty message and leaves the adapter's previous list in place, only hidden. Both branches
     * hide the permission prompt, so showPermissionView must run after this call to bring the
     * prompt back when it is needed.
     */
    public void setData(ArrayList<ContactsHeaderModel> contactList) {
        if (contactList != null && contactList.size() > 0 && contactsAdapter != null) {
            rvContacts.setVisibility(View.VISIBLE);
            tv_NoContacts.setVisibility(View.GONE);
            tv_permission2.setVisibility(View.GONE);
            txtdefcontact.setVisibility(View.GONE);
            contactsAdapter.setContactList(contactList);
        } else {
            rvContacts.setVisibility(View.GONE);
            tv_NoContacts.setVisibility(View.VISIBLE);
            tv_permission2.setVisibility(View.GONE);
            txtdefcontact.setVisibility(View.GONE);
        }
    }

    public void showView() {
        lyContacts.setVisibility(View.VISIBLE);
        lyContacts.bringToFront();
        // Resets the search every time the panel opens; through the watcher this also clears any
        // filter left from the last visit.
        etSearchContact.setText("");
        ivClose.setVisibility(View.INVISIBLE);
        Constant.hideSoftKeyboard(activity, etSearchContact);
        showPermissionView();
    }

    public void showPermissionView() {
        // -1 is PERMISSION_DENIED, so missing either the read or the write permission shows the
        // prompt. When both are granted nothing changes, and the visibility set by setData stays.
        if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == -1 || activity.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == -1) {
            rvContacts.setVisibility(View.GONE);
            tv_NoContacts.setVisibility(View.GONE);
            tv_permission2.setVisibility(View.VISIBLE);
            txtdefcontact.setVisibility(View.VISIBLE);
        }
    }
}
