/*
 * Robolectric tests of ContactDetailsActivity as a user reaches it, from a Contacts row or from a
 * recents info icon. Each test seeds FakePhoneProviders, builds the details screen from the intent
 * MainActivity really starts, and asserts on views, dialogs, started intents, clipboard, shadow
 * TelecomManager calls or provider rows. tapContact stores the MainActivity it builds in the main
 * field. lastCall and the call assertions need DialerTestHost.sims to have registered a SIM before
 * the call is placed.
 */
package com.developer.icalldialer.activity;

import static com.developer.icalldialer.DialerTestHost.rows;
import static com.developer.icalldialer.DialerTestHost.settle;
import static com.developer.icalldialer.DialerTestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.DialerTestHost;
import com.developer.icalldialer.FakePhoneProviders;
import com.developer.icalldialer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsActivityTest {

    /**
     * Set by DialerTestHost.prepare at the start of each test; lastCall reads system services
     * through it.
     */
    private Application app;
    /**
     * Written by tapContact and by the tests that open the details from recents.
     */
    private MainActivity main;

    /** The details intent a user starts: Contacts tab, tap the contact. */
    private Intent tapContact(String name) {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
        main.findViewById(R.id.lincontacts).performClick();
        settle();
        // Every row is scanned and only rows that have a tv_name with the exact name are clicked,
        // so section header rows without a tv_name are skipped by the null check.
        for (View row : rows(main.findViewById(R.id.rv_contacts))) {
            TextView tv = row.findViewById(R.id.tv_name);
            if (tv != null && tv.getText().toString().equals(name)) row.performClick();
        }
        // Returns the intent the row click started; this is what open() feeds to the details
        // screen, so extras come from the real list code rather than being built by hand.
        return shadowOf(main).getNextStartedActivity();
    }

    private ContactDetailsActivity openFromContacts(String name) {
        return open(tapContact(name));
    }

    /**
     * Builds the details activity through create, start and resume for the given intent, then
     * settles before any assertion.
     */
    private static ContactDetailsActivity open(Intent intent) {
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
        settle();
        return details;
    }

    /**
     * Every details tap is followed by settle(), so the checks that follow see the state after the
     * click.
     */
    private static void tap(ContactDetailsActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Returns only the part after the scheme of the last placed call, so tel:5552222 yields
     * "5552222".
     */
    private String lastCall() {
        return shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall().address.getSchemeSpecificPart();
    }

    // numbers with their types, copy a number, call through the chooser; the Block row stays hidden
    @Test
    public void detailsShowNumbersCopyAndCall() {
        app = DialerTestHost.prepare(true);
        // One SIM is registered so the call buttons can place a call that lastCall() can read
        // back.
        DialerTestHost.sims(true, "+10000000001");
        // Two numbers are added; the list shows them in insertion order, with the labels Mobile
        // and Home.
        FakePhoneProviders.addContact("Ann", 0, "5551234", "5552222");
        ContactDetailsActivity details = openFromContacts("Ann");

        assertEquals("Ann", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        List<View> numbers = rows(details.findViewById(R.id.rv_number));
        assertEquals(List.of("Mobile", "5551234"), texts(numbers.get(0)));
        assertEquals(List.of("Home", "5552222"), texts(numbers.get(1)));
        assertEquals(View.GONE, details.findViewById(R.id.ly_block_caller).getVisibility());

        // The copy icon of the second row is used, so the clipboard must hold 5552222 rather than
        // the first number.
        numbers.get(1).findViewById(R.id.imgcopy).performClick();
        settle();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("5552222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(details, R.id.lincall);
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.ly_item);
        // Two choices, one per number; child 1 is the second number, so the call goes to 5552222.
        assertEquals(2, choices.getChildCount());
        choices.getChildAt(1).performClick();
        assertEquals("5552222", lastCall());
    }

    // from a recents row the details show the last call of that number
    @Test
    public void recentsDetailsShowTheLastCall() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        // An incoming call of 75 seconds gives the details screen a last call to show in its
        // history block.
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 75);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
        // Row 0 is the only call; its info icon, not the row itself, opens the details.
        rows(main.findViewById(R.id.rv_all_calls)).get(0).findViewById(R.id.iv_info).performClick();
        ContactDetailsActivity details = open(shadowOf(main).getNextStartedActivity());

        assertEquals("Recents", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ly_call_history).getVisibility());
        assertEquals(app.getString(R.string.incoming_call), ((TextView) details.findViewById(R.id.tv_call_type)).getText().toString());
        // The adapter holds one number, the one from the call log.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv_number)).getAdapter().getItemCount());
    }

    // SMS, WhatsApp and e-mail (the select dialog for two addresses)
    @Test
    public void messageWhatsAppAndMail() {
        app = DialerTestHost.prepare(true);
        long ann = FakePhoneProviders.addContact("Ann", 0, "5551234");
        FakePhoneProviders.addEmail(ann, "ann@example.com");
        FakePhoneProviders.addEmail(ann, "ann@work.example");
        // The WhatsApp intent is registered with the PackageManager shadow so it resolves; the
        // data of the intent the screen starts must equal this URI.
        Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=5551234")).setPackage("com.whatsapp");
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.whatsapp";
        installed.activityInfo.name = "com.whatsapp.Conversation";
        // Without this ResolveInfo the intent would resolve to nothing and the test would not
        // reach the chat intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(whatsapp, installed);
        ContactDetailsActivity details = openFromContacts("Ann");

        tap(details, R.id.linmessage);
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.parse("sms:5551234"), sms.getData());

        tap(details, R.id.linwhatsapp);
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(whatsapp.getData(), chat.getData());

        tap(details, R.id.linmail);
        // Two stored addresses open a select dialog; child 1 picks the second address added, the
        // work one.
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.ly_item);
        assertEquals(2, choices.getChildCount());
        choices.getChildAt(1).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser, so the mailto data is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromParts("mailto", "ann@work.example", null), mail.getData());
    }

    // Edit opens the contacts editor on that contact
    @Test
    public void editOpensTheEditor() {
        app = DialerTestHost.prepare(true);
        long ann = FakePhoneProviders.addContact("Ann", 0, "5551234");
        ContactDetailsActivity details = openFromContacts("Ann");
        tap(details, R.id.tv_edit_contact);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The expected URI appends the row id that addContact returned to the Contacts content
        // URI.
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ann), edit.getData());
    }

    // back from the editor after the number was changed, Call and SMS use the new number
    @Test
    public void callAndSmsUseTheNumberChangedInTheEditor() {
        app = DialerTestHost.prepare(true);
        DialerTestHost.sims(true, "+10000000001");
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        // The controller is kept so the test can drive the pause, stop, restart and resume that
        // happen around the editor.
        ActivityController<ContactDetailsActivity> controller = Robolectric.buildActivity(ContactDetailsActivity.class, tapContact("Ann")).setup();
        ContactDetailsActivity details = controller.get();
        settle();
        tap(details, R.id.tv_edit_contact);
        assertEquals(Intent.ACTION_EDIT, shadowOf(details).getNextStartedActivity().getAction());
        // Pausing and stopping stands in for the screen going to the background while the editor
        // is in front.
        controller.pause().stop();
        // the editor saves the new number in the contact's phone row (value() runs the statement)
        FakePhoneProviders.value("UPDATE data SET data1 = '5559999' WHERE data1 = '5551234'");
        // After restart and resume, Call and SMS must use the number read back from the provider,
        // not the one first shown.
        controller.restart().resume();
        settle();

        tap(details, R.id.lincall);
        assertEquals("5559999", lastCall());
        tap(details, R.id.linmessage);
        assertEquals(Uri.parse("sms:5559999"), shadowOf(details).getNextStartedActivity().getData());
    }

    // Share sends the contact as a vCard by its lookup key
    @Test
    public void shareSendsVCard() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        ContactDetailsActivity details = openFromContacts("Ann");
        tap(details, R.id.ly_share_contact);
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/x-vcard", share.getType());
        // The expected stream is the vCard URI plus "lk-Ann", the lookup key the fake provider
        // gives Ann.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "lk-Ann"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // Delete after confirming removes the contact and clears its name in the call log
    @Test
    public void deleteRemovesContactAndClearsCallLogName() {
        app = DialerTestHost.prepare(true);
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        FakePhoneProviders.addCall("5551234", "Ann", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 10);
        ContactDetailsActivity details = openFromContacts("Ann");
        tap(details, R.id.ly_delete_contact);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the positive button stands for the user confirming the delete.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, FakePhoneProviders.count("contacts", null));
        assertEquals(0, FakePhoneProviders.count("data", null));
        assertTrue(details.isFinishing());
        // The call row stays but its name becomes null, so SELECT returns a null value for the
        // single call.
        assertNull(FakePhoneProviders.value("SELECT name FROM calls"));
    }

    // the details favourite row toggles starred 1/0
    @Test
    public void favouriteToggle() {
        app = DialerTestHost.prepare(true);
        long ann = FakePhoneProviders.addContact("Ann", 0, "5551234");
        ContactDetailsActivity details = openFromContacts("Ann");
        TextView label = details.findViewById(R.id.tv_favourite);
        // The label starts as "add" because Ann was added with starred 0.
        assertEquals(app.getString(R.string.add_to_favourites), label.getText().toString());
        tap(details, R.id.ly_add_to_favorites);
        // starred is read back as text, so "1" and "0" are compared as strings.
        assertEquals("1", FakePhoneProviders.value("SELECT starred FROM contacts WHERE _id = ?", String.valueOf(ann)));
        assertEquals(app.getString(R.string.remove_from_favourites), label.getText().toString());
        tap(details, R.id.ly_add_to_favorites);
        assertEquals("0", FakePhoneProviders.value("SELECT starred FROM contacts WHERE _id = ?", String.valueOf(ann)));
    }

    // After a saved contact's details, the details of an unsaved number call that number
    @Test
    public void unsavedNumberAfterASavedContactCallsTheUnsavedNumber() {
        app = DialerTestHost.prepare(true);
        DialerTestHost.sims(true, "+10000000001");
        FakePhoneProviders.addContact("Ann", 0, "5551234");
        FakePhoneProviders.addCall("5550000", null, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 10);
        // Ann's details are opened and closed first, so the unsaved number's screen must not reuse
        // Ann's number.
        openFromContacts("Ann").finish();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
        rows(main.findViewById(R.id.rv_all_calls)).get(0).findViewById(R.id.iv_info).performClick();
        ContactDetailsActivity details = open(shadowOf(main).getNextStartedActivity());

        tap(details, R.id.lincall);
        // 5550000 is the only call-log row and has no saved contact, so a call to 5551234 would
        // mean Ann's number was kept.
        assertEquals("5550000", lastCall());
    }
}
