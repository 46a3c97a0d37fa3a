/*
 * Shows one entry from the phone's contacts, or a bare phone number that is not in contacts, and
 * lets the user call, text, open WhatsApp, email, edit, save, share, favourite or delete it.
 * onCreate picks the mode from the intent. With no CONTACT_INFO extra it shows the number passed
 * as NOT_SAVED and the panels for saving it. Otherwise it binds the passed ContactsChildModel
 * through bindData. The fields contactsChildModel, notSavedNumber, contactNumber, contactIdget,
 * lookupKey and title are shared by the click handlers, the add-contact result callback and
 * onResume, which reads the contact again and rebinds it. setdatatv must run before bindData,
 * because bindData reads title.
 */
package com.developer.icalldialer.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.adapter.EmailListAdapter;
import com.developer.icalldialer.adapter.NumberListAdapter;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.fetch.CallListObserver;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.RecentsModel;
import com.developer.icalldialer.others.AppUtils;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.others.DialogUtils;
import com.developer.icalldialer.settings.others.MusicUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Details screen that handles its own clicks. onClick dispatches on the view id to one handler per
 * action.
 */
public class ContactDetailsActivity extends BaseActivity implements View.OnClickListener {

    //  View variables
    private CircleImageView civProfile;
    private TextView tvTitle, tvLetter, tvName, tvCallDuration, tvCallType, tvCallDate, tvNote;
    protected TextView tvEditContact;
    private RecyclerView rvNumber, rvMail;
    private LinearLayout lyContactAdded, lyContactNotAdded, lyCallHistory ;
    protected LinearLayout lyNote;
    protected ImageView ivBack;
    protected LinearLayout lyAddToExistingContact;
    protected LinearLayout lyCreateNewContact;
    protected LinearLayout lyShareContact;
    protected LinearLayout lyAddToFavorites;
    protected LinearLayout lyDeleteContact;
    protected LinearLayout lyBlockCaller;
    private TextView tvFavourite;

    /**
     * Static, so it outlives this instance and is overwritten in each onCreate. A null value is
     * what sends the message, call and WhatsApp handlers to the unsaved-number path.
     */
    public static ContactsChildModel contactsChildModel;
    /**
     * Number passed under NOT_SAVED. It is only assigned in the unsaved-number mode and is null
     * otherwise.
     */
    private String notSavedNumber;
    /**
     * Cached favourite state, 1 for favourite and anything else for not. onFavoriteButtonClick
     * flips it locally and does not read it back from the contacts provider.
     */
    protected int isFavorite;
    /**
     * Contacts lookup key used for sharing. An empty or blank value makes the share action do
     * nothing.
     */
    protected String lookupKey = "";


    /**
     * First phone number found for contactIdget, or the number of a contact just saved. While it
     * is null, onResume skips its refresh.
     */
    String contactNumber;
    String contactIdget;
    String checknumber;
    /**
     * Extra passed under CONTACT_INFO_NUMBER. It is sent back unchanged in the delete broadcast.
     */
    String numberlist;
    /**
     * Screen title from the TITLE extra. It stays null when that extra is absent, and bindData
     * compares it with TITLE_RECENTS.
     */
    String title;
    /**
     * Tap guards for edit and share. Each is cleared on tap and set again 500 ms later, so
     * repeated taps in that window are ignored.
     */
    public boolean isClickEnabledcontactedit = true;
    public boolean isClickEnabledcontacteditshare = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        // The rate-app dialog and the small native ad below it are started before any view is
        // bound.
        AppManageUtils.showMyAppRateDialog(ContactDetailsActivity.this);
        // A preloaded native ad is used only when the ad model exists and its flag is 1. A missing
        // model falls back to the normal native ad.
        if (MasterCommanAdClass.getMainAdModel() != null) {
            if (MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
                MasterCommanAdClass.showPreloadNativeSequnceAd(ContactDetailsActivity.this, AdSize.SMALL.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(this), false);
            } else {
                MasterCommanAdClass.showNativeNormalSequnceAd(ContactDetailsActivity.this, AdSize.SMALL.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(this), false);
            }
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(ContactDetailsActivity.this, AdSize.SMALL.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(this), false);
        }
        // Must run after setContentView and before any code below reads a view field.
        initView();

        numberlist = getIntent().getStringExtra(Constant.CONTACT_INFO_NUMBER);
        // A missing or empty CONTACT_INFO extra selects unsaved-number mode. Any other value is
        // cast to ContactsChildModel.
        if (getIntent().getSerializableExtra(Constant.CONTACT_INFO) == null || getIntent().getSerializableExtra(Constant.CONTACT_INFO).equals("")) {

            setdatatv();

            // No contact exists yet, so there is nothing to edit.
            tvEditContact.setVisibility(View.GONE);

            // Clears a model left behind by an earlier details screen, so the action handlers use
            // notSavedNumber.
            contactsChildModel = null;
            notSavedNumber = getIntent().getStringExtra(Constant.NOT_SAVED);
            if (notSavedNumber != null) {
                tvName.setText(notSavedNumber);

                // Avatar letter is the first character, or the second one when the number starts
                // with "+". For example, "9876543210" gives "9" and "+14155550100" gives "1".
                String subName = notSavedNumber != null && notSavedNumber.length() >= 1 ? notSavedNumber.substring(0, 1) : "";
                if (subName.equals("+")) {
                    tvLetter.setText(notSavedNumber.substring(1, 2));
                } else {
                    tvLetter.setText(subName);
                }
            }

            // Shows the call history and the create or add-to-existing panels, and hides every
            // contact-only section.
            lyCallHistory.setVisibility(View.VISIBLE);
            rvNumber.setVisibility(View.GONE);
            rvMail.setVisibility(View.GONE);
            lyNote.setVisibility(View.GONE);
            lyContactAdded.setVisibility(View.GONE);
            lyContactNotAdded.setVisibility(View.VISIBLE);

        } else {

            // Sets title before bindData reads it, and fills the call-history row when the screen
            // was opened from recents.
            setdatatv();

            contactsChildModel = (ContactsChildModel) getIntent().getSerializableExtra(Constant.CONTACT_INFO);
            if (contactsChildModel != null) {
                String id = contactsChildModel.getId();
                if (id != null && !id.isEmpty()) {
                    // Needed for sharing. An id that is null or empty leaves the key empty, and
                    // the share tap then does nothing.
                    lookupKey = ContactUtils.getLookUpKey(this, id);
                } else {
                    lookupKey = "";
                }
            }



            // getContactNumber stores the first phone number in contactNumber, and that makes
            // onResume refresh this contact. Its return value is not used here.
            contactIdget = (contactsChildModel.getId());
            getContactNumber(contactsChildModel.getId());

          bindData(contactsChildModel);

            checknumber = contactsChildModel.getNumber();
        }



    }

    /**
     * Looks up every view field from activity_contact_details. It relies on setContentView having
     * run first.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvEditContact = findViewById(R.id.tv_edit_contact);
        tvLetter = findViewById(R.id.tv_letter);
        civProfile = findViewById(R.id.civ_profile);
        tvName = findViewById(R.id.tv_name);
        lyCallHistory = findViewById(R.id.ly_call_history);
        tvCallDate = findViewById(R.id.tv_call_date);
        tvCallType = findViewById(R.id.tv_call_type);
        tvCallDuration = findViewById(R.id.tv_call_duration);
        rvNumber = findViewById(R.id.rv_number);
        rvMail = findViewById(R.id.rv_mail);
        lyNote = findViewById(R.id.ly_note);
        tvNote = findViewById(R.id.tv_note);
        lyContactNotAdded = findViewById(R.id.ly_contact_not_added);
        lyCreateNewContact = findViewById(R.id.ly_create_new_contact);
        lyAddToExistingContact = findViewById(R.id.ly_add_to_existing_contact);
        lyContactAdded = findViewById(R.id.ly_contact_added);
        lyShareContact = findViewById(R.id.ly_share_contact);
        lyAddToFavorites = findViewById(R.id.ly_add_to_favorites);
        tvFavourite = findViewById(R.id.tv_favourite);
        lyDeleteContact = findViewById(R.id.ly_delete_contact);
        lyBlockCaller = findViewById(R.id.ly_block_caller);
    }

    /**
     * Fills the screen from one model: photo, name and letter, number and email lists, note,
     * favourite label, and which panels are visible. onCreate, the add-contact callback and
     * onResume all call it, so each step sets its state outright and does not rely on earlier
     * values.
     */
    private void bindData(ContactsChildModel contactsChildModel) {

        if (contactsChildModel != null) {

            // The photo is loaded only for a non-empty thumbnail URI. Otherwise the view keeps
            // what it already shows.
            if (contactsChildModel.getThumb() != null && !contactsChildModel.getThumb().equals("")) {
                Glide.with(this).load(contactsChildModel.getThumb()).into(civProfile);
            }

            if (contactsChildModel.getName() != null && !contactsChildModel.getName().equals("")) {
                tvName.setText(contactsChildModel.getName());
                // Same letter rule as in onCreate. A leading "+" shows the next character instead.
                String subName = contactsChildModel.getName().substring(0, 1);
                if (subName != null && subName.length() > 0) {
                    if (subName.equals("+")) {
                        tvLetter.setText(contactsChildModel.getName().substring(1, 2));
                    } else {
                        tvLetter.setText(subName);
                    }
                }
            } else {
                // A model without a name is treated as neither added nor not added, so both panels
                // are hidden.
                lyContactNotAdded.setVisibility(View.GONE);
                lyContactAdded.setVisibility(View.GONE);
            }


            // The number list is bound even when it is empty. The email list is bound only when
            // there is at least one address.
            setNumberListAdapter(contactsChildModel);

            if (contactsChildModel.getEmailDetailModels() != null && contactsChildModel.getEmailDetailModels().size() > 0) {
                setEmailListAdapter(contactsChildModel);
            } else {
                rvMail.setVisibility(View.GONE);
            }


            // A null note shows as empty text instead of the string "null".
            tvNote.setText(contactsChildModel.getNote() == null ? "" : contactsChildModel.getNote());


            // Caches the favourite state and sets the toggle label to match it.
            isFavorite = contactsChildModel.getIsFavorite();
            if (isFavorite == 1) {
                tvFavourite.setText(getResources().getString(R.string.remove_from_favourites));
            } else {
                tvFavourite.setText(getResources().getString(R.string.add_to_favourites));
            }

            // Coming from recents, the call history and the contact actions are both shown,
            // whatever the name. From elsewhere, a named contact hides the call history, and an
            // unnamed one hides every contact section.
            if (title.equals(Constant.TITLE_RECENTS)) {
                lyCallHistory.setVisibility(View.VISIBLE);
                lyContactAdded.setVisibility(View.VISIBLE);
                lyContactNotAdded.setVisibility(View.GONE);
            } else {

                if (contactsChildModel.getName() != null && !contactsChildModel.getName().equals("")) {
                    lyCallHistory.setVisibility(View.GONE);
                    lyContactAdded.setVisibility(View.VISIBLE);
                    lyContactNotAdded.setVisibility(View.GONE);
                } else {
                    lyContactAdded.setVisibility(View.GONE);
                    tvEditContact.setVisibility(View.GONE);
                    rvNumber.setVisibility(View.GONE);
                    rvMail.setVisibility(View.GONE);
                    lyCallHistory.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads TITLE into title and the header. When the title is TITLE_RECENTS and a RecentsModel is
     * passed, it also fills the call date, type and duration. Without TITLE, title stays null.
     */
    public void setdatatv() {
        if (getIntent() != null && getIntent().getStringExtra(Constant.TITLE) != null) {
            title = getIntent().getStringExtra(Constant.TITLE);
            tvTitle.setText(title);




            if (title.equals(Constant.TITLE_RECENTS)) {
                if (getIntent().getSerializableExtra(Constant.CALL_LOG_INFO) != null) {

                    RecentsModel recentsModel = (RecentsModel) getIntent().getSerializableExtra(Constant.CALL_LOG_INFO);
                    // Compares the call and today as dd-MM-yyyy day strings. The same day shows
                    // only the time, for example "03:45 PM". Other days show month and day, for
                    // example "Mar 07".
                    if (new SimpleDateFormat("dd-MM-yyyy").format(new Date()).equals(new SimpleDateFormat("dd-MM-yyyy").format(recentsModel.getDate()))) {
                       String callDate = String.valueOf(android.text.format.DateFormat.format("hh:mm a", recentsModel.getDate()));
                        tvCallDate.setText(callDate);
                    } else {
                        String date = String.valueOf(android.text.format.DateFormat.format("dd", recentsModel.getDate()));
                        String month = String.valueOf(android.text.format.DateFormat.format("MMM", recentsModel.getDate()));
                        tvCallDate.setText(month + " " + date);
                    }

                    // Codes 1, 2, 3 and 5 match the CallLog.Calls types incoming, outgoing, missed
                    // and rejected. Any other code leaves the type text unchanged.
                    switch (recentsModel.getCallType()) {
                        case "1":
                            tvCallType.setText(getResources().getString(R.string.incoming_call));
                            break;
                        case "2":
                            tvCallType.setText(getResources().getString(R.string.outgoing_call));
                            break;
                        case "3":
                            tvCallType.setText(getResources().getString(R.string.missedcall));
                            break;
                        case "5":
                            tvCallType.setText(getResources().getString(R.string.rejected_call));
                            break;
                    }

                    // Duration must be an integer string of seconds. It is passed both in
                    // milliseconds and in seconds, so "75" becomes 75000 and 75.
                    tvCallDuration.setText(MusicUtils.getCallDuration((Integer.parseInt(recentsModel.getDuration()) * 1000), Integer.parseInt(recentsModel.getDuration())));

                }
            }
        }
    }

    /**
     * Vertical list of the contact's numbers. It is rebuilt with a new adapter each time bindData
     * runs.
     */
    private void setNumberListAdapter(ContactsChildModel contactsChildModels) {
        rvNumber.setHasFixedSize(true);
        rvNumber.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        NumberListAdapter numberListAdapter = new NumberListAdapter(this, contactsChildModels.getNumberDetailModels());
        rvNumber.setAdapter(numberListAdapter);
    }

    /**
     * Vertical list of the contact's email addresses. It is only called when that list is
     * non-empty.
     */
    private void setEmailListAdapter(ContactsChildModel contactsChildModels) {
        rvMail.setHasFixedSize(true);
        rvMail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        EmailListAdapter emailListAdapter = new EmailListAdapter(this, contactsChildModels.getEmailDetailModels());
        rvMail.setAdapter(emailListAdapter);
    }

    /**
     * Single click handler for this screen. The view id chooses the action, and unknown ids fall
     * through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.linmessage:
                onMessageButtonClick();
                break;
            case R.id.lincall:
                onCallButtonClick();
                break;
            case R.id.linwhatsapp:
                onWhatsAppButtonClick();
                break;
            case R.id.linmail:
                onMailButtonClick();
                break;
            // Guarded against double taps. A second tap within 500 ms returns at once.
            case R.id.tv_edit_contact:
                if (!isClickEnabledcontactedit) {
                    return;
                }
                isClickEnabledcontactedit = false;
                // When the ad model's app_open_on_settings is 0, this flag is set before leaving
                // for another app. onResume clears it 100 ms after the return.
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                }
                if (contactsChildModel != null) {
                    Intent i = new Intent(Intent.ACTION_EDIT);
                    // Builds the contact URI from the model id, which must parse as a long. The
                    // extra asks the contacts editor to return here once the contact is saved.
                    i.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactsChildModel.getId())));
                    i.putExtra("finishActivityOnSaveCompleted", true);
                    startActivity(i);
                }


                // Re-enables the edit button. It runs even when no model exists and nothing was
                // started.
                v.postDelayed(() -> {
                    isClickEnabledcontactedit = true;

                }, 500);
                break;
            case R.id.ly_create_new_contact:
                addNumberToContacts(notSavedNumber);
                break;
            case R.id.ly_add_to_existing_contact:
                try {
                    // Opens the system picker for adding the number to a new or existing contact.
                    // When no app handles it, a toast is shown instead.
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, notSavedNumber);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.add_contact_not_supported), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ly_share_contact:
                if (!isClickEnabledcontacteditshare) {
                    return;
                }
                isClickEnabledcontacteditshare = false;
                // Shares only when a non-blank lookup key exists. The tap guard is still reset
                // afterwards.
                if (lookupKey.trim().length() > 0) {
                    ContactUtils.shareContact(ContactDetailsActivity.this, lookupKey);
                }


                v.postDelayed(() -> {
                    isClickEnabledcontacteditshare = true;

                }, 500);

                break;
            case R.id.ly_add_to_favorites:
                onFavoriteButtonClick();
                break;
            case R.id.ly_delete_contact:
                onDeleteButtonClick();
                break;
            // Block caller has no action here and is handled like an unknown id.
            case R.id.ly_block_caller:
            default:
                break;
        }
    }

    /**
     * Starts a call-log observer. Its callback marks the result as needing a recents reload.
     */
    private void reloadRecentsList() {
        new CallListObserver(ContactDetailsActivity.this).startObserver((callList, highlightPosition) -> {
            Intent data = new Intent();
            data.putExtra("reload_recents", true);
            setResult(RESULT_OK, data);
        });
    }

    /**
     * Each setResult call replaces the earlier result. Whichever of this call and the recents
     * callback runs last decides the extra the caller receives.
     */
    private void reloadContactsList() {
        Intent data = new Intent();
        data.putExtra("reload_contacts", true);
        setResult(RESULT_OK, data);
    }

    /**
     * Opens the system insert-contact screen with the trimmed, formatted number. The number must
     * not be null. Its outcome arrives in addContactLauncher.
     */
    private void addNumberToContacts(String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra("finishActivityOnSaveCompleted", true);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, AppUtils.formatPhoneNo(number.trim()));
            addContactLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ContactDetailsActivity.this, getString(R.string.add_contact_not_supported), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Registered as a field initializer, so it exists before onCreate, as the Activity Result API
     * requires. Results other than RESULT_OK are ignored.
     */
    private final ActivityResultLauncher<Intent> addContactLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    // Contact saved — verify if now available
                    if (isNumberSaved(notSavedNumber)) {
                        // Saving is confirmed through a phone lookup first. Then the full model is
                        // loaded, and its id, number and lookup key become this screen's state.
                        ContactsChildModel model = ContactUtils.getContactDetailsFromNumber(this, notSavedNumber);
                        if (model != null) {
                            contactsChildModel = model;
                            contactIdget = contactsChildModel.getId();
                            contactNumber = contactsChildModel.getNumber();
                            lookupKey = ContactUtils.getLookUpKey(this, contactIdget);
                            bindData(contactsChildModel);

                            // UI Update
                            lyContactAdded.setVisibility(View.VISIBLE);
                            lyContactNotAdded.setVisibility(View.GONE);
                            tvEditContact.setVisibility(View.VISIBLE);

                            // Update List & Recents
                            reloadRecentsList();
                            reloadContactsList();
                        }
                    }
                }
            }
    );

    /**
     * True when the contacts phone-lookup filter returns at least one row for the number. A null
     * cursor counts as not saved.
     */
    private boolean isNumberSaved(String phoneNumber) {
        Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
                new String[]{ContactsContract.PhoneLookup._ID},
                null, null, null
        );
        boolean exists = false;
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists; }

    /**
     * With exactly one number the SMS app opens directly. With more, a chooser dialog tagged
     * "message" opens. With none, or no model, it falls back to notSavedNumber, and nothing
     * happens if that is null too.
     */
    private void onMessageButtonClick() {
        if (contactsChildModel != null && contactsChildModel.getNumberDetailModels() != null && contactsChildModel.getNumberDetailModels().size() > 0) {
            if (contactsChildModel.getNumberDetailModels().size() == 1) {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                }
                ContactUtils.openSMSApp(ContactDetailsActivity.this, contactsChildModel.getNumberDetailModels().get(0).getNumber());
            } else {
                DialogUtils.showSelectOptionDialog(ContactDetailsActivity.this, getResources().getString(R.string.sendsmsto), contactsChildModel.getNumberDetailModels(), null, "message");
            }
        } else {
            if (notSavedNumber != null) {
                ContactUtils.openSMSApp(ContactDetailsActivity.this, notSavedNumber);
            }
        }
    }

    /**
     * Same one, many or none rule as for messages. Calls go through BaseActivity.callStart and do
     * not set the ad flag.
     */
    private void onCallButtonClick() {
        if (contactsChildModel != null && contactsChildModel.getNumberDetailModels() != null && contactsChildModel.getNumberDetailModels().size() > 0) {
            if (contactsChildModel.getNumberDetailModels().size() == 1) {
                BaseActivity.callStart(ContactDetailsActivity.this, contactsChildModel.getNumberDetailModels().get(0).getNumber());
            } else {
                DialogUtils.showSelectOptionDialog(ContactDetailsActivity.this, getResources().getString(R.string.dialcallin), contactsChildModel.getNumberDetailModels(), null, "call");
            }
        } else {
            if (notSavedNumber != null) {
                BaseActivity.callStart(ContactDetailsActivity.this, notSavedNumber);
            }
        }
    }

    /**
     * Same one, many or none rule as for messages, with the WhatsApp opener and the "whatsapp"
     * chooser tag.
     */
    private void onWhatsAppButtonClick() {
        if (contactsChildModel != null && contactsChildModel.getNumberDetailModels() != null && contactsChildModel.getNumberDetailModels().size() > 0) {
            if (contactsChildModel.getNumberDetailModels().size() == 1) {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                }
                ContactUtils.openWhatsApp(ContactDetailsActivity.this, contactsChildModel.getNumberDetailModels().get(0).getNumber());
            } else {
                DialogUtils.showSelectOptionDialog(ContactDetailsActivity.this, getResources().getString(R.string.sendwhatsappsmsorcallin), contactsChildModel.getNumberDetailModels(), null, "whatsapp");
            }
        } else {
            if (notSavedNumber != null) {
                ContactUtils.openWhatsApp(ContactDetailsActivity.this, notSavedNumber);
            }
        }
    }

    /**
     * Email has no fallback for unsaved numbers. Without at least one address on the model, the
     * tap does nothing.
     */
    private void onMailButtonClick() {
        if (contactsChildModel != null && contactsChildModel.getEmailDetailModels() != null && contactsChildModel.getEmailDetailModels().size() > 0) {
            if (contactsChildModel.getEmailDetailModels().size() == 1) {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                }
                ContactUtils.openMailApp(ContactDetailsActivity.this, contactsChildModel.getEmailDetailModels().get(0).getMail());
            } else {
                DialogUtils.showSelectOptionDialog(ContactDetailsActivity.this, getResources().getString(R.string.sendemilin), null, contactsChildModel.getEmailDetailModels(), "mail");
            }
        }
    }

    /**
     * Toggles the cached flag, writes it to the contact by id and swaps the label. It expects
     * contactsChildModel to be non-null.
     */
    private void onFavoriteButtonClick() {
        if (isFavorite == 1) {
            isFavorite = 0;
            ContactUtils.addRemoveFavoriteById(ContactDetailsActivity.this, contactsChildModel.getId(), isFavorite);
            tvFavourite.setText(getResources().getString(R.string.add_to_favourites));
        } else {
            isFavorite = 1;
            ContactUtils.addRemoveFavoriteById(ContactDetailsActivity.this, contactsChildModel.getId(), isFavorite);
            tvFavourite.setText(getResources().getString(R.string.remove_from_favourites));
        }
    }

    /**
     * Asks for confirmation with the contact's name. Delete removes the contact by id, broadcasts
     * "UPDATEDATA" with numberlist under "number", and closes this screen. Cancel only dismisses
     * the dialog.
     */
    private void onDeleteButtonClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ContactDetailsActivity.this, R.style.CustomAlertDialog));
        builder.setMessage(getResources().getString(R.string.areyousureyouwanttodelete) + contactsChildModel.getName() + " ?");
        builder.setCancelable(true);

        builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ContactUtils.deleteContact(ContactDetailsActivity.this, contactsChildModel.getId());

                Intent intent = new Intent("UPDATEDATA");
                intent.putExtra("number", numberlist);
                sendBroadcast(intent);

                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // Buttons are styled after show(), because AlertDialog.getButton returns null until the
        // dialog is shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_color_blue));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_color_blue));
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the fullscreen-ad helper. Super is not called, so the screen closes
        // only if that helper closes it.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }

    /**
     * Queries the phone rows for one contact id and keeps the first row's number in contactNumber.
     * With no rows the field keeps its earlier value. Phone.DATA and Phone.NUMBER name the same
     * column, so the index lookup finds the projected column.
     */
    private String getContactNumber(String contactId) {
        Cursor phones = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)}, null);
        if (phones != null) {
            if (phones.moveToFirst()) {
                contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
            }
            phones.close();
        }
        return contactNumber;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The short delay lets the resume that follows a return from another app finish before the
        // do-not-show flag is cleared.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false;
                }
            }, 100);
        }

        // Runs on every resume, including the return from the contact editor. The number is read
        // again by contact id and the details are rebuilt from it, so edits made in the editor
        // appear here. The previous details are kept when the lookup returns null.
        if (contactNumber != null) {
            // Updates the contactNumber field. The rebuilt model is then found by that number, not
            // by id.
            getContactNumber(contactIdget);
            ContactsChildModel refreshedModel = ContactUtils.getContactDetailsFromNumber(this, contactNumber);
            if (refreshedModel != null) {
                contactsChildModel = refreshedModel;
            }
            // Rebinds even when the lookup fails, so the list adapters and panel visibility are
            // rebuilt from the model that was kept.
            bindData(contactsChildModel);
        }
    }

}
