/*
 * Robolectric tests of MainActivity covering tab switching, permission prompts, keypad input and
 * suggestions, placing calls, speed dial, recents, contacts sections and search, and favourites.
 * Each test sets app with DialerTestHost.prepare, seeds FakePhoneProviders, launches through
 * launch(), then clicks views and checks rows, dialogs, started intents, shadow TelecomManager
 * records, preferences or provider rows. The helpers share the app field and read the keypad text
 * from the static CallingViewControl.tvNumber. Most interactions go through tap(), which pairs
 * each click with settle() before asserting.
 */
package com.developer.icalldialer.activity;

import static com.developer.icalldialer.DialerTestHost.rows;
import static com.developer.icalldialer.DialerTestHost.settle;
import static com.developer.icalldialer.DialerTestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.view_control.CallingViewControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fixed once per class so call times stay in a known order; NOW + 1000 is newer and NOW - DAY
     * is older.
     */
    private static final long NOW = System.currentTimeMillis();
    /**
     * One day in milliseconds, 86,400,000. The long literal keeps 40 * DAY, 3,456,000,000, from
     * overflowing int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private Application app;

    /**
     * A tab of -1 leaves KEY_WIDGET_DATA out, so the activity picks its own first page; 0 or more
     * sends that index.
     */
    private MainActivity launch(boolean defaultDialer, int tab) {
        Intent intent = new Intent(app, MainActivity.class);
        if (tab >= 0) intent.putExtra(Constant.KEY_WIDGET_DATA, tab);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private MainActivity launch() {
        return launch(true, -1);
    }

    /**
     * Returns the id of the last child of the container holding ly_recents; the tab tests expect
     * the page shown to be moved to that last position.
     */
    private static int frontPage(MainActivity activity) {
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.ly_recents).getParent();
        return pages.getChildAt(pages.getChildCount() - 1).getId();
    }

    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the static keypad field rather than a view of the given activity, so it reflects the
     * most recently bound keypad.
     */
    private static String number(MainActivity activity) {
        return CallingViewControl.tvNumber.getText().toString();
    }

    private ShadowTelecomManager telecom() {
        return shadowOf(app.getSystemService(TelecomManager.class));
    }

    /**
     * A header row is itself the tv_header TextView, since findViewById on a view also matches its
     * own id; so the row is cast and its text taken.
     */
    private static List<String> headers(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) if (row.findViewById(R.id.tv_header) != null) out.add(((TextView) row).getText().toString());
        return out;
    }

    /**
     * Robolectric records the resource id a drawable was loaded from, so the icon is compared by
     * resource id.
     */
    private static int drawableId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // bottom tabs switch the pages through the MAINALLCALL broadcast
    @Test
    public void bottomTabsSwitchPagesThroughTheTabBroadcast() {
        app = DialerTestHost.prepare(true);
        MainActivity activity = launch();
        // Recents is the page in front when no tab is given.
        assertEquals(R.id.ly_recents, frontPage(activity));
        tap(activity, R.id.linfavorites);
        assertEquals(R.id.ly_favorites, frontPage(activity));
        tap(activity, R.id.lincontacts);
        assertEquals(R.id.ly_contacts, frontPage(activity));
        tap(activity, R.id.linkeypad);
        assertEquals(R.id.rl_calling, frontPage(activity));
        tap(activity, R.id.linsetting);
        assertEquals(R.id.ly_settings, frontPage(activity));
        tap(activity, R.id.linrecents);
        assertEquals(R.id.ly_recents, frontPage(activity));
    }

    // the widget's KEY_WIDGET_DATA picks the first tab (2 = contacts)
    @Test
    public void widgetDataOpensItsTabFirst() {
        app = DialerTestHost.prepare(true);
        // Index 2 puts Contacts in front without any tab tap.
        assertEquals(R.id.ly_contacts, frontPage(launch(true, 2)));
    }

    // Back shows the exit dialog; Exit closes the app
    @Test
    public void backAsksThenExits() {
        app = DialerTestHost.prepare(true);
        MainActivity activity = launch();
        // Back alone must not finish; only the dialog's Exit button does.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    // Notifications denied three times: the settings dialog, on later starts too, until granted
    @Test
    public void thirdNotificationDenialShowsTheSettingsDialog() {
        app = DialerTestHost.prepare(true);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Each of three rounds answers the latest request with code 102 as denied; the settings
        // dialog is expected after the third.
        for (int i = 0; i < 3; i++) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(102, asked.requestCode);
            activity.onRequestPermissionsResult(102, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        }
        // The dialog from the third denial must be showing before Open Settings is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOpenSettings).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own package.
        assertEquals("package:com.developer.icalldialer", settings.getDataString());
        // Destroying and building a new activity shows the denial count outlives one instance,
        // since the dialog returns on the next start.
        controller.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCloseDialog).performClick();
        assertFalse(dialog.isShowing());
        again.finish();

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Dialogs from the earlier instances are cleared, so the null check reflects only the
        // granted start.
        ShadowDialog.reset();
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    // Arabic lays the screen out right-to-left, but the keypad keeps 1-2-3 from the left
    @Test
    public void keypadRowsStayLeftToRightInArabic() {
        app = DialerTestHost.prepare(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ISSELECTLANGAUGE", "ar").commit();
        MainActivity activity = launch(true, 0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.findViewById(R.id.rl_calling).getLayoutDirection());
        // X positions in the window are compared; 1 left of 2 left of 3 holds even though the
        // keypad container is right-to-left.
        int[] one = new int[2], two = new int[2], three = new int[2];
        activity.findViewById(R.id.ly_1).getLocationInWindow(one);
        activity.findViewById(R.id.ly_2).getLocationInWindow(two);
        activity.findViewById(R.id.ly_3).getLocationInWindow(three);
        assertTrue(one[0] < two[0] && two[0] < three[0]);
    }

    // contacts, call log and favourites load from the providers and follow a provider change
    @Test
    public void listsLoadFromProvidersAndFollowChanges() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 1, "5551234");
        FakePhoneProviders.addContact("Bob", 0, "5559876");
        // Ann's missed call at NOW is newer than the outgoing one a day earlier, so Ann is row 0
        // and 5550000, with no name, is row 1.
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.MISSED_TYPE, NOW, 0);
        FakePhoneProviders.addCall("5550000", null, CallLog.Calls.OUTGOING_TYPE, NOW - DAY, 30);
        MainActivity activity = launch();

        List<View> recents = rows(list(activity, R.id.rv_all_calls));
        assertEquals(2, recents.size());
        assertTrue(texts(recents.get(0)).contains("Ann"));
        assertTrue(texts(recents.get(1)).contains("5550000"));
        assertEquals(1, list(activity, R.id.rv_missed_calls).getAdapter().getItemCount());
        // Two contacts starting with A and B give exactly two section headers.
        assertEquals(List.of("A", "B"), headers(list(activity, R.id.rv_contacts)));
        // Only Ann was added with 1, and she is the single favourite row; her name is also written
        // to the FAVORITE preference.
        assertEquals(1, list(activity, R.id.rv_fav_contacts).getAdapter().getItemCount());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("FAVORITE", "").contains("Ann"));

        FakePhoneProviders.addCall("5557777", null, CallLog.Calls.INCOMING_TYPE, NOW + 1000, 5);
        // The change is announced on the call-log URI, so the list reloads; the new call at NOW +
        // 1000 becomes row 0 of three.
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        settle();
        List<View> after = rows(list(activity, R.id.rv_all_calls));
        assertEquals(3, after.size());
        assertTrue(texts(after.get(0)).contains("5557777"));
    }

    // typing, erasing, long-press 0 and picking a suggestion
    @Test
    public void keypadTypesErasesAndSuggests() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        FakePhoneProviders.addCall("5559999", null, CallLog.Calls.INCOMING_TYPE, NOW, 10);
        MainActivity activity = launch();
        tap(activity, R.id.linkeypad);

        tap(activity, R.id.ly_5);
        tap(activity, R.id.ly_5);
        tap(activity, R.id.ly_5);
        assertEquals("555", number(activity));
        // "555" matches both Ann's 5551234 and the call 5559999, giving two suggestions.
        assertEquals(2, rows(list(activity, R.id.rlsearchdata)).size());
        // "5551" leaves only Ann; the row's texts are initial, name and number.
        tap(activity, R.id.ly_1);
        List<View> suggestions = rows(list(activity, R.id.rlsearchdata));
        assertEquals(1, suggestions.size());
        assertEquals(List.of("A", "Ann", "5551234"), texts(suggestions.get(0)));

        View erase = activity.findViewById(R.id.rl_clear_number);
        // A down at time 0 and an up at 50 ms make a short press on erase, which removes one
        // digit: 5551 becomes 555.
        erase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        erase.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("555", number(activity));

        // Long-pressing 0 appends "+", giving "555+".
        activity.findViewById(R.id.ly_0).performLongClick();
        assertEquals("555+", number(activity));

        // "555+#" matches no number, so no suggestion rows remain.
        tap(activity, R.id.ly_hash);
        suggestions = rows(list(activity, R.id.rlsearchdata));
        assertEquals(0, suggestions.size());
        // The text is set directly; 999 is only contained in 5559999, and picking that suggestion
        // replaces the field with the full number.
        CallingViewControl.tvNumber.setText("999");
        rows(list(activity, R.id.rlsearchdata)).get(0).performClick();
        assertEquals("5559999", number(activity));
    }

    // saved contacts are suggested while the call log is empty
    @Test
    public void contactsAreSuggestedWithAnEmptyCallLog() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5559876");
        MainActivity activity = launch();
        tap(activity, R.id.linkeypad);
        // "5559" matches only Ann's saved number, as the call log has no rows.
        for (int key : new int[]{R.id.ly_5, R.id.ly_5, R.id.ly_5, R.id.ly_9}) tap(activity, key);
        List<View> suggestions = rows(list(activity, R.id.rlsearchdata));
        assertEquals(1, suggestions.size());
        assertEquals(List.of("A", "Ann", "5559876"), texts(suggestions.get(0)));
    }

    // suggestions are numbers that contain the typed text as it is
    @Test
    public void suggestionsMatchTypedDigitsAsSubstring() {
        app = DialerTestHost.prepare(true);
        // The typed text is "234". "+1 234 567" contains it as is, while "2 34" does not because
        // of the space, so Bob is left out.
        FakePhoneProviders.addContact("Ann", 0, "+1 234 567");
        FakePhoneProviders.addContact("Bob", 0, "2 34");
        FakePhoneProviders.addCall("9923400", null, CallLog.Calls.INCOMING_TYPE, NOW, 10);
        MainActivity activity = launch();
        tap(activity, R.id.linkeypad);
        tap(activity, R.id.ly_2);
        tap(activity, R.id.ly_3);
        tap(activity, R.id.ly_4);
        List<String> shown = new ArrayList<>();
        for (View row : rows(list(activity, R.id.rlsearchdata))) shown.add(((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // Rows are sorted before comparing because the suggestion order is not checked; "+" sorts
        // before "9".
        shown.sort(null);
        assertEquals(List.of("+1 234 567", "9923400"), shown);
    }

    // the keypad call button places the call through TelecomManager when the app is the default dialer
    @Test
    public void keypadCallPlacesCallOnTheSim() {
        app = DialerTestHost.prepare(true);
        List<PhoneAccountHandle> sims = DialerTestHost.sims(true, "+10000000001");
        MainActivity activity = launch();
        tap(activity, R.id.linkeypad);
        CallingViewControl.tvNumber.setText("5551234");
        tap(activity, R.id.iv_call);
        ShadowTelecomManager.OutgoingCallRecord call = telecom().getLastOutgoingCall();
        assertEquals(Uri.fromParts("tel", "5551234", ""), call.address);
        // The account handle is read from the call extras and must be the single registered SIM.
        assertEquals(sims.get(0), call.extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        // The keypad number is cleared once the call is placed.
        assertEquals("", number(activity));
    }

    // a recents row tap dials through ACTION_CALL when another app is the default dialer
    @Test
    public void recentsRowCallsThroughActionCallWhenNotDefaultDialer() {
        app = DialerTestHost.prepare(false);
        FakePhoneProviders.addCall("5550000", null, CallLog.Calls.INCOMING_TYPE, NOW, 10);
        MainActivity activity = launch();
        // With prepare(false) the linpost view must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linpost).getVisibility());
        rows(list(activity, R.id.rv_all_calls)).get(0).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5550000"), call.getData());
    }

    // a number with a hash sign is dialed whole through ACTION_CALL
    @Test
    public void recentsRowCallsANumberWithAHashWhole() {
        app = DialerTestHost.prepare(false);
        // The stored number starts with "#31#"; the check is that the call URI keeps it whole,
        // hash signs included.
        FakePhoneProviders.addCall("#31#5550000", null, CallLog.Calls.OUTGOING_TYPE, NOW, 10);
        MainActivity activity = launch();
        rows(list(activity, R.id.rv_all_calls)).get(0).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("#31#5550000", call.getData().getSchemeSpecificPart());
    }

    // with several SIMs and no default account the SIM chooser dials the number asked for, on the chosen SIM, and closes
    @Test
    public void simChooserDialsTheRequestedNumber() {
        app = DialerTestHost.prepare(true);
        // Two SIMs with false as the first argument; the chooser is expected because no account is
        // picked.
        List<PhoneAccountHandle> sims = DialerTestHost.sims(false, "+10000000001", "+10000000002");
        MainActivity activity = launch();
        BaseActivity.callStart(activity, "5551234");
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup items = chooser.findViewById(R.id.ly_item);
        assertEquals(2, items.getChildCount());
        // Item 1 is labelled "SIM 2" and maps to sims.get(1), the account the call must use.
        assertEquals("SIM 2", ((TextView) items.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        items.getChildAt(1).performClick();
        ShadowTelecomManager.OutgoingCallRecord call = telecom().getLastOutgoingCall();
        assertEquals(Uri.fromParts("tel", "5551234", ""), call.address);
        // The string key equals TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE.
        assertEquals(sims.get(1), call.extras.getParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE"));
        assertFalse(chooser.isShowing());
    }

    // long-press 2 assigns a speed dial through the contact picker, then removes it
    @Test
    public void speedDialAssignAndRemove() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        MainActivity activity = launch();
        tap(activity, R.id.linkeypad);

        activity.findViewById(R.id.ly_2).performLongClick();
        // tv_set in the speed dial dialog starts the contact picker with the key digit and the
        // speed dial action.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllContactListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(Constant.ACTION_SPEED_DIAL, pick.getStringExtra("action"));
        assertEquals("2", pick.getStringExtra("number"));

        AllContactListActivity picker = Robolectric.buildActivity(AllContactListActivity.class, pick).setup().get();
        settle();
        // Picker row 0 is the "A" header, so row 1 is Ann; her number is then stored under key
        // "2".
        rows(picker.findViewById(R.id.rv_contacts)).get(1).performClick();
        assertEquals("5551234", Constant.readString(app, "2", ""));
        assertTrue(picker.isFinishing());

        activity.findViewById(R.id.ly_2).performLongClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) edit.findViewById(R.id.txtnumber)).getText().toString().endsWith("5551234"));
        edit.findViewById(R.id.tv_remove).performClick();
        // The default is null, so a missing key would fail; removal must store an empty string
        // under "2".
        assertEquals("", Constant.readString(app, "2", null));
    }

    // an unsaved number on the keypad and the contacts "+" open the contacts editor
    @Test
    public void addToContactsOpensTheEditor() {
        app = DialerTestHost.prepare(true);
        MainActivity activity = launch();
        tap(activity, R.id.linkeypad);
        // One digit with no matching contact shows the add-number link, which passes the typed "5"
        // as the phone extra.
        tap(activity, R.id.ly_5);
        TextView link = activity.findViewById(R.id.txtaddnumber);
        assertEquals(app.getString(R.string.addnumber), link.getText().toString());
        link.performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("5", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        tap(activity, R.id.lincontacts);
        tap(activity, R.id.iv_add_new_contact);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
    }

    // a blurred keypad wallpaper whose file is gone leaves the keypad open
    @Test
    public void keypadOpensWhenTheBlurredWallpaperFileIsGone() {
        app = DialerTestHost.prepare(true);
        // The path points to a file that is never created, and blur is turned on, so opening the
        // keypad must cope with a missing image.
        Constant.writeString(app, Constant.KEY_KEYPAD_WALLPAPER_PATH, app.getFilesDir() + "/gone.png");
        Constant.writeBoolean(app, Constant.KEY_BLUR_ENABLE, true);
        MainActivity activity = launch();
        tap(activity, R.id.linkeypad);
        assertEquals(R.id.rl_calling, frontPage(activity));
    }

    // all and missed lists with names, type icons and dates (in the phone's locale when no language was chosen); info opens the details
    @Test
    public void recentsShowAllAndMissedCalls() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.MISSED_TYPE, NOW, 0);
        FakePhoneProviders.addCall("5550000", null, CallLog.Calls.OUTGOING_TYPE, NOW - 40 * DAY, 30);
        MainActivity activity = launch();

        List<View> all = rows(list(activity, R.id.rv_all_calls));
        // Both the missed call and the outgoing call are checked by their icon resources; the
        // missed row is expected to use ic_incoming_call.
        assertEquals(R.drawable.ic_incoming_call, drawableId(all.get(0).findViewById(R.id.iv_call_type)));
        assertEquals(R.drawable.ic_outgoing_call, drawableId(all.get(1).findViewById(R.id.iv_call_type)));
        // Calls 40 days old are shown as month and day; the expected text is built with the same
        // pattern in Locale.US.
        String olderDate = new SimpleDateFormat("MMM dd", Locale.US).format(new Date(NOW - 40 * DAY));
        assertEquals(olderDate, ((TextView) all.get(1).findViewById(R.id.tv_date)).getText().toString());

        tap(activity, R.id.tv_missed_calls);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_missed_calls).getVisibility());
        List<View> missed = rows(list(activity, R.id.rv_missed_calls));
        assertEquals(1, missed.size());
        assertTrue(texts(missed.get(0)).contains("Ann"));

        tap(activity, R.id.tv_all_calls);
        rows(list(activity, R.id.rv_all_calls)).get(1).findViewById(R.id.iv_info).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
        // An unsaved number reaches the details through the NOT_SAVED extra, together with the
        // call-log entry.
        assertEquals("5550000", details.getStringExtra(Constant.NOT_SAVED));
        assertNotNull(details.getSerializableExtra(Constant.CALL_LOG_INFO));
    }

    // selected entries and the missed-call history are deleted from the call log
    @Test
    public void recentsDeleteSelectedAndClearHistory() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.MISSED_TYPE, NOW, 0);
        long bob = FakePhoneProviders.addCall("5559876", "Bob", CallLog.Calls.OUTGOING_TYPE, NOW - 1000, 20);
        FakePhoneProviders.addCall("5550000", null, CallLog.Calls.MISSED_TYPE, NOW - 2000, 0);
        FakePhoneProviders.addCall("5553333", "Cara", CallLog.Calls.INCOMING_TYPE, NOW - 3000, 40);
        MainActivity activity = launch();

        tap(activity, R.id.txtselect);
        // In select mode, row 1 is Bob at NOW - 1000, just behind Ann at NOW, so only Bob's id is
        // deleted and three rows remain.
        rows(list(activity, R.id.rv_all_calls)).get(1).performClick();
        tap(activity, R.id.lindelete);
        assertEquals(0, FakePhoneProviders.count("calls", "_id = ?", String.valueOf(bob)));
        assertEquals(3, FakePhoneProviders.count("calls", null));

        tap(activity, R.id.tv_missed_calls);
        tap(activity, R.id.imgmore);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView menu = findList(popup.getContentView());
        assertEquals(app.getString(R.string.str_clearhistory), menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        settle();
        // Clear history on the missed tab removes all type 3 rows, the missed type; with Bob
        // already gone only Cara remains.
        assertEquals(0, FakePhoneProviders.count("calls", "type = 3"));
        assertEquals("Cara", FakePhoneProviders.value("SELECT name FROM calls"));
    }

    // a missed-calls tap within 200 ms of an all-calls tap is ignored, so select and delete act on the shown all-calls tab
    @Test
    public void quickSecondTabTapLeavesSelectAndDeleteOnTheShownTab() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.MISSED_TYPE, NOW, 0);
        long bob = FakePhoneProviders.addCall("5559876", "Bob", CallLog.Calls.OUTGOING_TYPE, NOW - 1000, 20);
        MainActivity activity = launch();

        // This click has no settle(), so the missed-calls tap follows within the guard time and is
        // ignored.
        activity.findViewById(R.id.tv_all_calls).performClick();
        tap(activity, R.id.tv_missed_calls);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_all_calls).getVisibility());
        tap(activity, R.id.txtselect);
        rows(list(activity, R.id.rv_all_calls)).get(1).performClick();
        tap(activity, R.id.lindelete);
        // Row 1 is still Bob on the all-calls list, so his row is the one deleted.
        assertEquals(0, FakePhoneProviders.count("calls", "_id = ?", String.valueOf(bob)));
    }

    /**
     * Depth-first search for the first ListView in a view tree; returns null when none exists.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // A-Z sections with "#" once (digits and other first characters), name search
    @Test
    public void contactsAreSectionedAndSearchable() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Bob", 0, "5559876");
        FakePhoneProviders.addContact("ann", 0, "5551234");
        // "7eleven" and "_x" both start with a character that is not a letter, and share a single
        // "#" header.
        FakePhoneProviders.addContact("7eleven", 0, "5557711");
        FakePhoneProviders.addContact("Zed", 0, "5552222");
        FakePhoneProviders.addContact("_x", 0, "5553333");
        MainActivity activity = launch();
        tap(activity, R.id.lincontacts);
        RecyclerView rv = list(activity, R.id.rv_contacts);
        assertEquals(List.of("#", "A", "B", "Z"), headers(rv));
        // Nine items: four headers plus five contacts.
        assertEquals(9, rv.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_search_contact)).setText("AN");
        settle();
        List<View> found = rows(rv);
        assertEquals(2, found.size());
        assertEquals("ann", ((TextView) found.get(1).findViewById(R.id.tv_name)).getText().toString());
    }

    // the search clear icon shows while the field holds text (contacts tab and contact picker)
    @Test
    public void searchClearIconShowsWhileTextIsThere() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        MainActivity activity = launch();
        tap(activity, R.id.lincontacts);
        AllContactListActivity picker = Robolectric.buildActivity(AllContactListActivity.class,
                new Intent(app, AllContactListActivity.class)).setup().get();
        settle();
        for (Activity screen : List.of(activity, picker)) {
            EditText search = screen.findViewById(R.id.et_search_contact);
            View clear = screen.findViewById(R.id.iv_close);
            // A and N type "an", and DEL removes the n, leaving "a".
            for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_DEL}) {
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            }
            assertEquals("a", search.getText().toString());
            assertEquals(View.VISIBLE, clear.getVisibility());
            clear.performClick();
            // setText inserts the whole text in one change, unlike the key-by-key typing above.
            search.setText("Bob"); // pasted at once
            assertEquals(View.VISIBLE, clear.getVisibility());
            search.getText().clear();
            // With empty text the icon becomes INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, clear.getVisibility());
        }
    }

    // starred contacts are listed; a tap calls the first number, info opens the details
    @Test
    public void favouritesListCallsAndOpensDetails() {
        app = DialerTestHost.prepare(true);
        DialerTestHost.sims(true, "+10000000001");
        FakePhoneProviders.addContact("Ann", 1, "5551234", "5552222");
        FakePhoneProviders.addContact("Bob", 0, "5559876");
        MainActivity activity = launch();
        tap(activity, R.id.linfavorites);
        List<View> favs = rows(list(activity, R.id.rv_fav_contacts));
        assertEquals(1, favs.size());
        // Only Ann is starred; her row shows the first of her two numbers, which is also the
        // number a row tap calls.
        assertEquals(List.of("A", "Ann", "5551234"), texts(favs.get(0)).subList(0, 3));

        favs.get(0).performClick();
        assertEquals(Uri.fromParts("tel", "5551234", ""), telecom().getLastOutgoingCall().address);

        favs.get(0).findViewById(R.id.iv_info).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.TITLE_CALLER_INFO, details.getStringExtra(Constant.TITLE));
        assertNotNull(details.getSerializableExtra(Constant.CONTACT_INFO));
    }

    // Edit -> remove unstars; "+" picks a contact and stars it
    @Test
    public void favouritesRemoveAndAdd() {
        app = DialerTestHost.prepare(true);
        long ann = FakePhoneProviders.addContact("Ann", 1, "5551234");
        long bob = FakePhoneProviders.addContact("Bob", 0, "5559876");
        MainActivity activity = launch();
        tap(activity, R.id.linfavorites);

        tap(activity, R.id.tv_edit_contact);
        assertEquals("Done", ((TextView) activity.findViewById(R.id.tv_edit_contact)).getText().toString());
        // The remove icon is only visible in edit mode.
        View remove = rows(list(activity, R.id.rv_fav_contacts)).get(0).findViewById(R.id.iv_remove_favourite);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        assertEquals("0", FakePhoneProviders.value("SELECT starred FROM contacts WHERE _id = ?", String.valueOf(ann)));

        tap(activity, R.id.tv_edit_contact);
        tap(activity, R.id.iv_add_fav_contact);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.ACTION_ADD_TO_FAVOURITES, pick.getStringExtra("action"));
        AllContactListActivity picker = Robolectric.buildActivity(AllContactListActivity.class, pick).setup().get();
        settle();
        List<View> contacts = rows(picker.findViewById(R.id.rv_contacts));
        // Picker rows are "A", Ann, "B", Bob, so index 3 is Bob.
        assertEquals("Bob", ((TextView) contacts.get(3).findViewById(R.id.tv_name)).getText().toString());
        contacts.get(3).performClick();
        assertEquals("1", FakePhoneProviders.value("SELECT starred FROM contacts WHERE _id = ?", String.valueOf(bob)));
        assertTrue(picker.isFinishing());
        // Only the picker finishes after starring Bob; the main screen stays open.
        assertFalse(activity.isFinishing());
    }
}
