/*
 * Runs the dialer's main screen: a bottom bar with five tabs (keypad, favorites, contacts,
 * recents, settings), each backed by a view-control object that this activity builds and switches
 * between. Contacts and call-log data are loaded by ContactListObserver and CallListObserver, and
 * the results come back through onDone and onDone1. Those callbacks push the lists into the view
 * controls, keep copies in Constant's static fields and then broadcast "UPDATEDATACALL".
 * ContentObservers on the contacts data and the call log call onChange, which starts a reload, and
 * five broadcast receivers let other screens switch tabs or ask for a refresh. Permission and
 * default-dialer prompts keep their counters in preferences, and everything registered in initView
 * is unregistered in onDestroy.
 */
package com.developer.icalldialer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.AndroidPermissionManageMain;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.adsdata.utils.PrefrenceManage;
import com.developer.icalldialer.fetch.CallListChangeObserver;
import com.developer.icalldialer.fetch.CallListObserver;
import com.developer.icalldialer.fetch.ContactListChangeObserver;
import com.developer.icalldialer.fetch.ContactListObserver;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.ContactsHeaderModel;
import com.developer.icalldialer.model.RecentsModel;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.Preferenc;
import com.developer.icalldialer.settings.activity.BlockListActivity;
import com.developer.icalldialer.view_control.CallingViewControl;
import com.developer.icalldialer.view_control.ContactsViewControl;
import com.developer.icalldialer.view_control.FavoritesViewControl;
import com.developer.icalldialer.view_control.RecentsViewControl;
import com.developer.icalldialer.view_control.SettingsViewControl;
import com.google.gson.Gson;
import com.onesignal.Continue;
import com.onesignal.OneSignal;

import java.util.ArrayList;

/**
 * The activity is its own listener for the contact and call loaders (onDone, onDone1) and for both
 * change observers. Both change observers arrive through the single onChange(String) method.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        ContactListObserver.GetAllContactObserverListener,
        ContactListChangeObserver.ContactChangeListener,
        CallListObserver.GetRecentsCallObserverListener,
        CallListChangeObserver.RecentsCallChangeListener {
    /**
     * Tab icons and labels. setFixTab, unselectAll and broadcastReceivertab swap their drawables
     * and colors so that only the selected tab is highlighted.
     */
    protected ImageView ivFavorites, ivRecents, ivContacts, ivKeypad, ivSetting;
    /**
     * Hidden whenever the keypad is selected and shown for favorites, contacts and settings. On
     * the recents paths of setFixTab it is not touched, so it keeps its layout value.
     */
    private View viewDivider;

    protected TextView txtfavorites, txtrecents, txtcontacts, txtkeypad, txtsetting;
    private FavoritesViewControl favoritesViewControl;
    private RecentsViewControl recentsViewControl;
    private CallingViewControl callingViewControl;
    private SettingsViewControl settingsViewControl;

    /**
     * Starting tab read from the launch intent: 0 keypad, 1 favorites, 2 contacts, and 3 or any
     * other value recents.
     */
    public int Pos;
    /**
     * Both buttons of showDeniedPermissionDialog reset this to false.
     */
    public static boolean IsDefaultClick = false;
    @SuppressLint("StaticFieldLeak")
    public static MainActivity mainActivity;
    public Preferenc preferenc;
    ContactsViewControl contactsViewControl;
    /**
     * Number of non-matching activity results, persisted under "DIALOGSHOW" and capped at 2 by
     * onActivityResult.
     */
    public int howtime;


    /**
     * Loaded in onCreate from the "DIALOGSHOWNOTI" preference, with 0 when it is absent.
     */
    public int howtimenotificatio = 0;
    public boolean isContactNativeShown = false;

    /**
     * Returns null until some MainActivity has run onCreate.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Sets CACHED_NAME and CACHED_LOOKUP_URI to NULL on every call-log row whose NUMBER equals the
     * given string exactly. The comparison is a plain string match, so "+15551234" does not match
     * "5551234". Writing the call log needs WRITE_CALL_LOG. It is called from broadcastupdatelist
     * before the recents list is reloaded.
     */
    public void updateCallLogAfterContactDeletion(Activity activity, String phoneNumberToUpdate) {
        ContentResolver contentResolver = activity.getContentResolver();

        // Create ContentValues to set null for the deleted contact
        ContentValues values = new ContentValues();
        // The String casts select the put(String, String) overload; a bare null would be ambiguous
        // between the put overloads.
        values.put(CallLog.Calls.CACHED_NAME, (String) null);
        values.put(CallLog.Calls.CACHED_LOOKUP_URI, (String) null);

        // Update call log entries where the phone number matches the deleted contact
        int rowsUpdated = contentResolver.update(CallLog.Calls.CONTENT_URI, values,
                CallLog.Calls.NUMBER + " = ?", new String[]{phoneNumberToUpdate});

        // update returns the number of rows changed, which is 0 when no entry has this number.
        if (rowsUpdated > 0) {
            Log.i("TAG", "Updated " + rowsUpdated + " call log entries for the deleted contact.");
        } else {
            Log.i("TAG", "No call log entries found for the deleted contact.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, because every findViewById and each view-control constructor
        // needs this layout.
        setContentView(R.layout.activity_main);
        // Assigned before initView, because initView registers the receivers through
        // mainActivity's fields.
        mainActivity = this;
        AppManageUtils.showMyAppRateDialog(MainActivity.this);
        // With no extra, the default of 3 opens the recents tab.
        Pos = getIntent().getIntExtra(Constant.KEY_WIDGET_DATA, 3);
        initView();


        preferenc = new Preferenc(this);
        // The API-33 list holds only POST_NOTIFICATIONS and the other list is empty. onResume
        // treats a non-empty array from isPermissionsGranted as permissions still to request.
        AndroidPermissionManageMain.setStorgePermissionsFor33(storagePermissionsFor33);
        AndroidPermissionManageMain.setStorgePermissions(storagePermissions);

        // Kept in a field so that broadcastupdatelist and broadcastupdatelistAfterDelete can rerun
        // it with their own listeners.
        callListObserver = new CallListObserver(this);
        howtime = PrefrenceManage.readIntegerFromPrefrences(getApplicationContext(), "DIALOGSHOW", 0);

        howtimenotificatio = PrefrenceManage.readIntegerFromPrefrences(getApplicationContext(), "DIALOGSHOWNOTI", 0);

        // Asks OneSignal for notification permission. Continue.none() means the result is not
        // awaited here.
        OneSignal.getNotifications().requestPermission(false, Continue.none());

        // When native-ad preloading is flagged as 1, the small native ad is posted on adHandler
        // after 2000 ms, and onDestroy can cancel that post; otherwise the ad is requested at
        // once.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            adHandler.postDelayed(() -> MasterCommanAdClass.showPreloadNativeSequnceAd(mainActivity, AdSize.SMALL.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOthersetting(mainActivity), false), 2000);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(mainActivity, AdSize.SMALL.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOthersetting(mainActivity), false);
        }

    }

    /**
     * Binds views, builds the view controls and selects the starting tab. It loads each list only
     * if both its read and write permissions are granted, then registers the five broadcast
     * receivers.
     */
    private void initView() {
        viewDivider = findViewById(R.id.view_divider);
        ivFavorites = (ImageView) findViewById(R.id.iv_favorites);
        ivRecents = (ImageView) findViewById(R.id.iv_recents);
        ivContacts = (ImageView) findViewById(R.id.iv_contacts);
        ivKeypad = (ImageView) findViewById(R.id.iv_keypad);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        txtfavorites = (TextView) findViewById(R.id.txtfavorites);
        txtrecents = (TextView) findViewById(R.id.txtrecents);
        txtcontacts = (TextView) findViewById(R.id.txtcontacts);
        txtkeypad = (TextView) findViewById(R.id.txtkeypad);
        txtsetting = (TextView) findViewById(R.id.txtsetting);
        // The controls must exist before setFixTab calls showView and before bindContactsList
        // touches ContactsViewControl.prcont.
        favoritesViewControl = new FavoritesViewControl(this);
        recentsViewControl = new RecentsViewControl(this);
        callingViewControl = new CallingViewControl(this);
        contactsViewControl = new ContactsViewControl(this);
        settingsViewControl = new SettingsViewControl(this);
        setFixQuickResponse();
        setFixTab();
        // Without both call-log permissions, no observer is registered and recents stays empty
        // until showNoPermission or an activity result with "reload_recents" binds it.
        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            bindRecentsCallList();
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            bindContactsList();
        }
        // The registerReceiver overload that takes flags is only used from API 26; older devices
        // get the two-argument form. UPDATE_VIEW reloads the contacts.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mainActivity.broadcastReceiver, new IntentFilter(Constant.UPDATE_VIEW), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainActivity.broadcastReceiver, new IntentFilter(Constant.UPDATE_VIEW));
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // "MAINALLCALL" switches the tab according to the "main_all_key" extra.
            registerReceiver(mainActivity.broadcastReceivertab, new IntentFilter("MAINALLCALL"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainActivity.broadcastReceivertab, new IntentFilter("MAINALLCALL"));
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // "ADDCALL" always switches to the keypad.
            registerReceiver(mainActivity.broadcastaddcall, new IntentFilter("ADDCALL"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainActivity.broadcastaddcall, new IntentFilter("ADDCALL"));
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // "UPDATEDATA" clears cached names for an optional number, then reloads recents.
            registerReceiver(mainActivity.broadcastupdatelist, new IntentFilter("UPDATEDATA"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainActivity.broadcastupdatelist, new IntentFilter("UPDATEDATA"));
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // "UPDATEDATADELETE" only reloads recents.
            registerReceiver(mainActivity.broadcastupdatelistAfterDelete, new IntentFilter("UPDATEDATADELETE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainActivity.broadcastupdatelistAfterDelete, new IntentFilter("UPDATEDATADELETE"));
        }
    }

    /**
     * Kept so a rebind can unregister the previous observer first and onDestroy can unregister the
     * last one.
     */
    private ContactListChangeObserver contactListChangeObserver;
    private CallListChangeObserver callListChangeObserver;
    private CallListObserver callListObserver;
    /**
     * Main-thread handler for the delayed ad posts. onDestroy removes every callback on it.
     */
    private final Handler adHandler = new Handler(Looper.getMainLooper());

    /**
     * Unregisters any earlier observer first, so repeated calls from showNoPermission or
     * onActivityResult do not stack observers. notifyForDescendants is false, so only
     * notifications on the call-log URI itself (or its ancestors) reach the observer.
     */
    private void bindRecentsCallList() {
        if (callListChangeObserver != null) {
            getContentResolver().unregisterContentObserver(callListChangeObserver);
        }
        callListChangeObserver = new CallListChangeObserver(this);
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, callListChangeObserver);
        getAllRecentsCallList();
    }

    /**
     * The loading indicator prcont is static; onDone hides it again when the contacts arrive.
     */
    private void bindContactsList() {
        ContactsViewControl.prcont.setVisibility(View.VISIBLE);
        if (contactListChangeObserver != null) {
            getContentResolver().unregisterContentObserver(contactListChangeObserver);
        }
        contactListChangeObserver = new ContactListChangeObserver(this);
        getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, false, contactListChangeObserver);

        // The load starts after the observer is registered, so an edit made during loading still
        // triggers another reload.
        getAllContactsList();
    }

    /**
     * Seeds the four default quick-response texts the first time only; a missing flag reads as
     * false. The list is saved before the flag is set, so if the step is interrupted the seeding
     * runs again on the next launch.
     */
    private void setFixQuickResponse() {
        boolean isFirstTimeInstalled = Constant.readBoolean(MainActivity.this, Constant.ON_FIRST_TIME_INSTALL, false);

        if (!isFirstTimeInstalled) {
            ArrayList<String> quickResponseModelArrayList = new ArrayList<>();
            quickResponseModelArrayList.add(this.getResources().getString(R.string.canttalkrightnow));
            quickResponseModelArrayList.add(this.getResources().getString(R.string.iwillcallyoulater));
            quickResponseModelArrayList.add(this.getResources().getString(R.string.iamonmyway));
            quickResponseModelArrayList.add(this.getResources().getString(R.string.canttalknowcallmelater));
            Constant.setList(MainActivity.this, quickResponseModelArrayList);
            Constant.writeBoolean(MainActivity.this, Constant.ON_FIRST_TIME_INSTALL, true);
        }
    }

    /**
     * Runs after request 1 returns while this app is the default dialer. It hides the permission
     * prompts and binds both lists without checking the permissions again.
     */
    private void showNoPermission() {
        recentsViewControl.showNoDataContent();
        recentsViewControl.linpost.setVisibility(View.GONE);

        contactsViewControl.tv_permission2.setVisibility(View.GONE);
        contactsViewControl.txtdefcontact.setVisibility(View.GONE);

        bindContactsList();
        bindRecentsCallList();
    }

    /**
     * Pos codes differ from the "main_all_key" codes used by the tab receiver: here 0 is the
     * keypad and 3 is recents. For example, Pos 2 highlights contacts, shows the divider and calls
     * contactsViewControl.showView().
     */
    private void setFixTab() {
        if (Pos == 0) {
            unselectAll();
            ivKeypad.setImageResource(R.drawable.ic_keypad_select_new);
            txtkeypad.setTextColor(getResources().getColor(R.color.colorAccent));
            viewDivider.setVisibility(View.GONE);
            callingViewControl.showView();
        } else if (Pos == 1) {
            unselectAll();
            ivFavorites.setImageResource(R.drawable.ic_favorites_select_new);
            txtfavorites.setTextColor(getResources().getColor(R.color.colorAccent));
            viewDivider.setVisibility(View.VISIBLE);
            favoritesViewControl.showView();
        } else if (Pos == 2) {
            unselectAll();
            ivContacts.setImageResource(R.drawable.ic_contacts_select_new);
            txtcontacts.setTextColor(getResources().getColor(R.color.colorAccent));
            viewDivider.setVisibility(View.VISIBLE);
            contactsViewControl.showView();
        } else if (Pos == 3) {
            unselectAll();
            ivRecents.setImageResource(R.drawable.ic_recents_select_new);
            txtrecents.setTextColor(getResources().getColor(R.color.colorAccent));
            recentsViewControl.showView();
        } else {
            unselectAll();
            ivRecents.setImageResource(R.drawable.ic_recents_select_new);
            txtrecents.setTextColor(getResources().getColor(R.color.colorAccent));
            recentsViewControl.showView();
        }
    }

    /**
     * Resets all five tabs to their unselected icon and color. Every selection path calls it first
     * so that only one tab ends up highlighted.
     */
    private void unselectAll() {
        ivFavorites.setImageResource(R.drawable.ic_favorites_unselect_new);
        txtfavorites.setTextColor(getResources().getColor(R.color.main_bottom_color));

        ivRecents.setImageResource(R.drawable.ic_recents_unselect_new);
        txtrecents.setTextColor(getResources().getColor(R.color.main_bottom_color));

        ivContacts.setImageResource(R.drawable.ic_contacts_unselect_new);
        txtcontacts.setTextColor(getResources().getColor(R.color.main_bottom_color));

        ivKeypad.setImageResource(R.drawable.ic_keypad_unselect_new);
        txtkeypad.setTextColor(getResources().getColor(R.color.main_bottom_color));

        ivSetting.setImageResource(R.drawable.ic_setting_unselect_new);
        txtsetting.setTextColor(getResources().getColor(R.color.main_bottom_color));
    }

    /**
     * Makes the big native ad in the settings tab load at most once per activity instance.
     */
    public boolean isSettingNativeShown = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linfavorites:
            case R.id.lincontacts:
            case R.id.linkeypad:
            case R.id.linsetting: {

                // Any recents multi-selection is cleared before leaving for another tab.
                RecentsViewControl.clearSelectionAndHideImgSelect();
                Intent mIntent = new Intent();
                mIntent.putExtra(MasterCommanAdClass.IS_MAIN_All_RECENT, true);
                if (view.getId() == R.id.linfavorites) {
                    // Codes in "main_all_key": 0 favorites, 1 recents, 2 contacts, 3 keypad, 4
                    // settings. broadcastReceivertab decodes the same codes.
                    mIntent.putExtra("main_all_key", 0);

                } else if (view.getId() == R.id.lincontacts) {

                    mIntent.putExtra("main_all_key", 2);

                } else if (view.getId() == R.id.linkeypad) {

                    mIntent.putExtra("main_all_key", 3);

                } else if (view.getId() == R.id.linsetting) {

                    // Uses the same preload rule as onCreate, but with the BIG size and the second
                    // ad container.
                    if (!isSettingNativeShown) {

                        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
                            adHandler.postDelayed(() -> MasterCommanAdClass.showPreloadNativeSequnceAd(mainActivity, AdSize.BIG.name(), findViewById(R.id.adsLayout1), findViewById(R.id.shimmerLayout1), false, MasterCommanAdClass.getAdBgColorOthersetting(mainActivity), false), 2000);
                        } else {
                            MasterCommanAdClass.showNativeNormalSequnceAd(mainActivity, AdSize.BIG.name(), findViewById(R.id.adsLayout1), findViewById(R.id.shimmerLayout1), MasterCommanAdClass.getAdBgColorOthersetting(mainActivity), false);
                        }
                        isSettingNativeShown = true;
                    }

                    mIntent.putExtra("main_all_key", 4);

                }
                // The tab is not switched here; the intent with the code goes to
                // loadTabMenuFullscreenAd.
                MasterCommanAdClass.loadTabMenuFullscreenAd(MainActivity.this, mIntent);

                break;
            }
            case R.id.linrecents: {
                // Only the selection-mode flag is reset here, unlike the other tabs, which call
                // clearSelectionAndHideImgSelect.
                RecentsViewControl.isSelectionMode = false;
                Intent mIntent = new Intent();
                mIntent.putExtra(MasterCommanAdClass.IS_MAIN_All_RECENT, true);
                mIntent.putExtra("main_all_key", 1);
                MasterCommanAdClass.loadTabMenuFullscreenAd(MainActivity.this, mIntent);

                break;
            }
        }
    }


    /**
     * Each call starts a fresh ContactListObserver, whose result comes back through onDone.
     */
    public void getAllContactsList() {
        new ContactListObserver(this).startObserver(this);
    }

    /**
     * Each call starts a fresh CallListObserver, whose result comes back through onDone1.
     */
    private void getAllRecentsCallList() {
        new CallListObserver(this).startObserver(this);
    }

    /**
     * Reloads and rebinds the contacts only while both contact permissions are granted; otherwise
     * the broadcast is ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    bindContactsList();
                }
            }
        }
    };

    /**
     * Reads "main_all_key" with getInt, which returns 0 when the key is missing. A code outside
     * 0–4 leaves the current tab unchanged.
     */
    BroadcastReceiver broadcastReceivertab = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int pos = intent.getExtras().getInt("main_all_key");
            if (pos == 0) {

                unselectAll();
                ivFavorites.setImageResource(R.drawable.ic_favorites_select_new);
                txtfavorites.setTextColor(getResources().getColor(R.color.colorAccent));
                viewDivider.setVisibility(View.VISIBLE);
                favoritesViewControl.showView();
            } else if (pos == 1) {
                unselectAll();
                ivRecents.setImageResource(R.drawable.ic_recents_select_new);
                txtrecents.setTextColor(getResources().getColor(R.color.colorAccent));
                viewDivider.setVisibility(View.VISIBLE);
                recentsViewControl.showView();
            } else if (pos == 2) {
                unselectAll();
                ivContacts.setImageResource(R.drawable.ic_contacts_select_new);
                txtcontacts.setTextColor(getResources().getColor(R.color.colorAccent));
                viewDivider.setVisibility(View.VISIBLE);
                contactsViewControl.showView();
            } else if (pos == 3) {
                unselectAll();
                ivKeypad.setImageResource(R.drawable.ic_keypad_select_new);
                txtkeypad.setTextColor(getResources().getColor(R.color.colorAccent));
                viewDivider.setVisibility(View.GONE);
                callingViewControl.showView();
            } else if (pos == 4) {
                unselectAll();
                ivSetting.setImageResource(R.drawable.ic_setting_select_new);
                txtsetting.setTextColor(getResources().getColor(R.color.colorAccent));
                viewDivider.setVisibility(View.VISIBLE);
                settingsViewControl.showView();
            }
        }
    };
    /**
     * Ignores the intent's contents and always selects the keypad tab.
     */
    BroadcastReceiver broadcastaddcall = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            unselectAll();
            ivKeypad.setImageResource(R.drawable.ic_keypad_select_new);
            txtkeypad.setTextColor(getResources().getColor(R.color.colorAccent));
            viewDivider.setVisibility(View.GONE);
            callingViewControl.showView();
        }
    };

    /**
     * Refreshes only the recents view; the copies in Constant are not updated on this path.
     */
    BroadcastReceiver broadcastupdatelistAfterDelete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            callListObserver.startObserver(new CallListObserver.GetRecentsCallObserverListener() {
                @Override
                public void onDone1(ArrayList<RecentsModel> recentsAllCallArrayList, ArrayList<RecentsModel> recentsMissedCallArrayList) {
                    recentsViewControl.setData(new ArrayList<>(recentsAllCallArrayList), recentsMissedCallArrayList);
                }
            });

        }
    };


    /**
     * contentResolver.update runs synchronously before the reload starts, so the reloaded list
     * already shows the cleared names.
     */
    BroadcastReceiver broadcastupdatelist = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String number = intent.getStringExtra("number");
            if (number != null) {
                updateCallLogAfterContactDeletion(MainActivity.this, number);

            }
            callListObserver.startObserver(new CallListObserver.GetRecentsCallObserverListener() {
                @Override
                public void onDone1(ArrayList<RecentsModel> recentsAllCallArrayList, ArrayList<RecentsModel> recentsMissedCallArrayList) {
                    ArrayList<RecentsModel> dataList = new ArrayList<>(recentsAllCallArrayList);
                    recentsViewControl.setData(dataList, recentsMissedCallArrayList);
                    // Copies are taken so that later changes to the loader's lists do not alter
                    // the cached ones.
                    Constant.allCallListforback = new ArrayList<>(recentsAllCallArrayList);
                    Constant.allMissCallListforback = new ArrayList<>(recentsMissedCallArrayList);
                }
            });

        }
    };

    /**
     * The work is posted with runOnUiThread because it touches views, while the loader may call
     * back from another thread.
     */
    @Override
    public void onDone(ArrayList<ContactsHeaderModel> contactsList, ArrayList<ContactsChildModel> favContactsList) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContactsViewControl.prcont.setVisibility(View.GONE);
                contactsViewControl.setData(contactsList);
                Constant.allcontactlist = new ArrayList<>(contactsList);
                favoritesViewControl.setData(favContactsList);

                // Favorites are stored as JSON under "FAVORITE", replacing any earlier value.
                saveArrayList(favContactsList, "FAVORITE");


                // Other screens listening for "UPDATEDATACALL" are told only after the lists and
                // caches are set.
                Intent intent = new Intent("UPDATEDATACALL");
                MainActivity.this.sendBroadcast(intent);

            }
        });

    }

    /**
     * Serializes the list with Gson into the default shared preferences of the current
     * mainActivity. apply() writes to disk asynchronously.
     */
    public void saveArrayList(ArrayList<ContactsChildModel> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.mainActivity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Applies the recents lists 600 ms later. new Handler() binds to the calling thread's Looper,
     * so this must be called on a thread that has one.
     */
    @Override
    public void onDone1(ArrayList<RecentsModel> recentsAllCallArrayList, ArrayList<RecentsModel> recentsMissedCallArrayList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<RecentsModel> dataList = new ArrayList<>(recentsAllCallArrayList);
                recentsViewControl.setData(dataList, recentsMissedCallArrayList);
                Constant.allCallListforback = new ArrayList<>(recentsAllCallArrayList);
                Constant.allMissCallListforback = new ArrayList<>(recentsMissedCallArrayList);
                Intent intent = new Intent("UPDATEDATACALL");
                MainActivity.this.sendBroadcast(intent);
            }
        }, 600);
    }

    public static String[] storagePermissionsFor33 =
            {Manifest.permission.POST_NOTIFICATIONS
            };
    public static String[] storagePermissions =
            {};

    /**
     * "recents" reloads the call log; any other type reloads the contacts.
     */
    @Override
    public void onChange(String type) {
        if (!type.equals("recents")) {
            getAllContactsList();
        } else {
            getAllRecentsCallList();
        }
    }


    /**
     * Counts denied notification requests (request 102) in this instance only, starting at 0. Each
     * increment is written to "isPDeniedNotification".
     */
    public int permissionDeniedAt = 0;

    /**
     * Request 1 or 2 returning while this app is the default dialer continues those flows; any
     * other result raises the stored counter up to 2. For example, stored 0 becomes 1 and no
     * dialog appears; stored 1 becomes 2 and the settings dialog shows, and from then on it stays
     * 2 and the dialog shows each time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && isAlreadyDefaultDialer()) {
            showNoPermission();
        } else if (requestCode == 2 && isAlreadyDefaultDialer()) {
            // Only the in-memory count is reset; the "DIALOGSHOW" preference keeps its value.
            howtime = 0;
            startActivity(new Intent(MainActivity.this, BlockListActivity.class));
        } else {
            howtime = PrefrenceManage.readIntegerFromPrefrences(getApplicationContext(), "DIALOGSHOW", 0);
            if (howtime < 2) {
                howtime = howtime + 1;
            }
            PrefrenceManage.writeIntegerInPrefrences(getApplicationContext(), "DIALOGSHOW", howtime);
            if (howtime >= 2) {
                showDeniedPermissionDialog(this, 1);
            }
        }
        // The reload flags are checked after and independently of the request-code branches.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("reload_recents", false)) {
                bindRecentsCallList();
            }
            if (data.getBooleanExtra("reload_contacts", false)) {
                bindContactsList();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. "Open settings" starts the
     * app-details screen for a result with the given requestCode, so the caller's onActivityResult
     * sees that code on return.
     */
    public static void showDeniedPermissionDialog(final Activity activityObject, final int requestCode) {

        final Dialog dialog = new Dialog(activityObject, R.style.permission_dialog_style_one);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.permission_dialog);
        dialog.setCancelable(false);


        Button btnOpenSettings = dialog.findViewById(R.id.btnOpenSettings);
        ImageView btnCloseDialog = dialog.findViewById(R.id.btnCloseDialog);

        btnOpenSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsDefaultClick = false;
                dialog.dismiss();
                // Suppresses the app-open ad while the user is in system settings; onResume clears
                // the flag 200 ms after returning.
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" URI naming the app.
                Uri uri = Uri.parse("package:" + activityObject.getPackageName());
                intent.setData(uri);
                activityObject.startActivityForResult(intent, requestCode);

            }
        });

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsDefaultClick = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ad posts are removed first so that they cannot run against a destroyed activity.
        adHandler.removeCallbacksAndMessages(null);
        if (contactListChangeObserver != null) {
            getContentResolver().unregisterContentObserver(contactListChangeObserver);
        }
        if (callListChangeObserver != null) {
            getContentResolver().unregisterContentObserver(callListChangeObserver);
        }
        // All five receivers are field initializers and so are never null. Each was registered in
        // initView, and unregistering one that was never registered would throw
        // IllegalArgumentException.
        if (this.broadcastReceiver != null) {
            unregisterReceiver(this.broadcastReceiver);
        }
        if (this.broadcastReceivertab != null) {
            unregisterReceiver(this.broadcastReceivertab);
        }
        if (this.broadcastaddcall != null) {
            unregisterReceiver(this.broadcastaddcall);
        }

        if (this.broadcastupdatelist != null) {
            unregisterReceiver(this.broadcastupdatelist);
        }
        if (this.broadcastupdatelistAfterDelete != null) {
            unregisterReceiver(this.broadcastupdatelistAfterDelete);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the settings-redirect ad suppression 200 ms after returning.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false;
                }
            }, 200);
        }
        // After more than two stored denials (3 or more), the settings dialog is shown instead of
        // asking again.
        if (PrefrenceManage.readIntegerFromPrefrences(this, "isPDeniedNotification", 0) > 2) {
            if (AndroidPermissionManageMain.isPermissionsGranted(this).length != 0) {
                AndroidPermissionManageMain.showDeniedPermissionDialog(this);
            }
        } else {
            if (AndroidPermissionManageMain.isPermissionsGranted(this).length != 0) {
                requestPermissions(AndroidPermissionManageMain.isPermissionsGranted(this), 102);
            }
        }

        // Checked on every resume, so the default-dialer prompt on recents disappears as soon as
        // the app becomes the default.
        if (!isAlreadyDefaultDialer()) {
            recentsViewControl.linpost.setVisibility(View.VISIBLE);
            recentsViewControl.imgcancel.setVisibility(View.VISIBLE);
        } else {
            recentsViewControl.linpost.setVisibility(View.GONE);
            recentsViewControl.imgcancel.setVisibility(View.GONE);
        }

        // The flag is cleared before recreate() so that the new instance does not recreate again.
        if (Constant.islangsel) {
            Constant.islangsel = false;
            runOnUiThread(() -> recreate());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For example, the first denial stores 1 and the second stores 2. The third stores 3,
        // which is more than 2, so the dialog shows here and onResume stops requesting.
        if (requestCode == 102) {//notification permission handle
            if (AndroidPermissionManageMain.isPermissionsGranted(this).length != 0) {
                permissionDeniedAt++;
                PrefrenceManage.writeIntegerInPrefrences(this, "isPDeniedNotification", permissionDeniedAt);
                if (PrefrenceManage.readIntegerFromPrefrences(this, "isPDeniedNotification", 0) > 2) {
                    AndroidPermissionManageMain.showDeniedPermissionDialog(this);
                }
            }
        }
    }

    /**
     * Compares this package with the system's default dialer package. A null default compares
     * unequal and returns false.
     */
    public boolean isAlreadyDefaultDialer() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        return getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }


    /**
     * Calls exitApp instead of super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        exitApp();
    }


}
