package com.developer.icalldialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.provider.BlockedNumberContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.settings.activity.BlockListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * J47: a number typed in is added to the system block list and shown; unblocking removes the row.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {

    private BlockedNumbersProvider provider;

    @Before
    public void setUp() {
        provider = Robolectric.setupContentProvider(BlockedNumbersProvider.class, BlockedNumberContract.AUTHORITY);
    }

    @Test
    public void blockATypedNumberThenUnblockIt() throws Exception {
        BlockListActivity activity = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        View empty = activity.findViewById(R.id.tv_no_contacts);
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.iv_add_contact).performClick();
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.ly_item);
        options.getChildAt(0).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.et_enter_number)).setText(" 5551234 ");
        manual.findViewById(R.id.iv_block).performClick();

        RecyclerView list = activity.findViewById(R.id.rv_call_blocker);
        Screens.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("5551234", provider.rows.get(1L));
        Screens.layout(list);
        assertEquals("5551234", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_unblock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_unblock).performClick();

        assertTrue(provider.rows.isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /**
     * The platform's blocked-number store: inserting a number already there returns its row.
     */
    public static class BlockedNumbersProvider extends ContentProvider {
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
            String number = values.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER);
            for (Map.Entry<Long, String> row : rows.entrySet()) {
                if (row.getValue().equals(number)) {
                    return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, row.getKey());
                }
            }
            rows.put(nextId, number);
            return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, nextId++);
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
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
