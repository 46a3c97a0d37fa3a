/*
 * Runs BlockListActivity against two test content providers: BlockedNumbersProvider registered
 * under the blocked-number authority, and ContactsProvider under the contacts authority. One test
 * types a number into the manual dialog, checks that it is stored trimmed and shown, then unblocks
 * it through the row button and a confirmation dialog. The other starts AllContactListActivity
 * from the intent the block screen fires, picks a contact, and expects both of that contact's
 * numbers stored. Assertions read provider.rows directly, and the Screens helpers wait for
 * background work and lay out lists before their children are read.
 */
package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.AllContactListActivity;
import com.developer.icalldialer.settings.activity.BlockListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A number typed in, or every number of a contact picked from the contact list, is added to
 * the system block list and shown; unblocking removes the row.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {

    /**
     * setUp registers a new provider for each test, so rows start empty and ids start at 1.
     */
    private BlockedNumbersProvider provider;

    @Before
    public void setUp() {
        provider = Robolectric.setupContentProvider(BlockedNumbersProvider.class, BlockedNumberContract.AUTHORITY);
    }

    @Test
    public void blockATypedNumberThenUnblockIt() throws Exception {
        BlockListActivity activity = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        View empty = activity.findViewById(R.id.tv_no_contacts);
        // Waits until the empty list is shown before adding a number.
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.iv_add_contact).performClick();
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.ly_item);
        // Child 0 of the options dialog opens manual entry; child 1, used in the other test,
        // starts the contact picker.
        options.getChildAt(0).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.et_enter_number)).setText(" 5551234 ");
        manual.findViewById(R.id.iv_block).performClick();

        RecyclerView list = activity.findViewById(R.id.rv_call_blocker);
        Screens.waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Id 1 because this is the first insert into the new provider.
        assertEquals("5551234", provider.rows.get(1L));
        // Lays out the list so its child views exist before they are read.
        Screens.layout(list);
        assertEquals("5551234", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_unblock).performClick();
        // The row's button opens a confirmation dialog, and that dialog's own unblock button
        // performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_unblock).performClick();

        assertTrue(provider.rows.isEmpty());
        // Removing the last row brings the empty view back.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void blockAContactPickedFromContacts() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Contact permissions are granted before the screen is set up and the picker queries the
        // contacts store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ActivityController<BlockListActivity> controller = Robolectric.buildActivity(BlockListActivity.class).setup();
        BlockListActivity activity = controller.get();

        activity.findViewById(R.id.iv_add_contact).performClick();
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.ly_item);
        options.getChildAt(1).performClick();
        // Building the picker from the intent the block screen started gives it the same intent
        // the block screen sent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        AllContactListActivity contacts = Robolectric.buildActivity(AllContactListActivity.class, pick).setup().get();
        RecyclerView contactList = contacts.findViewById(R.id.rv_contacts);
        Screens.waitFor(() -> contactList.getAdapter() != null);
        Screens.layout(contactList);
        contactList.getChildAt(1).performClick();
        // Picking the contact blocks its numbers and finishes the picker.
        Screens.waitFor(contacts::isFinishing);

        assertTrue(contacts.isFinishing());
        // Both of Ann's numbers are stored, in insert order since rows is a LinkedHashMap.
        assertEquals(Arrays.asList("5550001", "5550002"), Arrays.asList(provider.rows.values().toArray()));
        // The numbers were added while the picker was open; pausing and resuming brings the block
        // screen back before its list is read.
        controller.pause().resume();
        RecyclerView list = activity.findViewById(R.id.rv_call_blocker);
        Screens.waitFor(() -> list.getVisibility() == View.VISIBLE);
        Screens.layout(list);
        // The row shows the contact's name rather than the number.
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * The contacts store with one contact, Ann, who has two phone numbers.
     */
    public static class ContactsProvider extends TestSupport.QueryOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String number : new String[]{"5550001", "5550002"}) {
                if (uri.getPath().startsWith("/phone_lookup") && !uri.getLastPathSegment().equals(number)) {
                    continue;
                }
                Map<String, Object> row = new HashMap<>();
                row.put(Phone._ID, 1);
                row.put(Phone.CONTACT_ID, "7");
                row.put(Phone.DISPLAY_NAME, "Ann");
                row.put(Phone.NUMBER, number);
                row.put(ContactsContract.PhoneLookup.NUMBER, number);
                row.put(Phone.STARRED, 0);
                // Values follow the caller's projection order; a column missing from the row map
                // is filled with null.
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /**
     * The platform's blocked-number store: inserting a number already there returns its row.
     */
    public static class BlockedNumbersProvider extends ContentProvider {
        /**
         * Id to stored number, in insert order; package-private so the tests read it directly.
         */
        final Map<Long, String> rows = new LinkedHashMap<>();
        private long nextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map.Entry<Long, String> row : rows.entrySet()) {
                cursor.addRow(new Object[]{row.getKey(), row.getValue(), null});
            }
            return cursor;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // A number already present returns the existing row's uri and adds nothing, so
            // blocking the same number twice keeps one row.
            String number = values.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER);
            for (Map.Entry<Long, String> row : rows.entrySet()) {
                if (row.getValue().equals(number)) {
                    return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, row.getKey());
                }
            }
            rows.put(nextId, number);
            // nextId is used and then incremented, so ids run 1, 2, 3 and a deleted id is never
            // handed out again.
            return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, nextId++);
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes by the id at the end of the uri and ignores the selection; returns 1 when a
            // row was removed and 0 when no row had that id.
            return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
