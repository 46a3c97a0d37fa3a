/*
 * Static helpers seed and inspect one shared database, while two provider instances, one per
 * authority, serve the app's queries from it. source maps each URI to a table or a parenthesised
 * sub-select, and query, update and delete build their SQL around that string. install must run
 * before any helper or query because it creates db; it also replaces db, so each call starts
 * empty. insert always throws.
 */
package com.developer.icalldialer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Test host: the phone's contacts ("com.android.contacts") and call log ("call_log") providers,
 * backed by one in-memory SQLite database, with the columns and URIs the app reads.
 */
public class FakePhoneProviders extends ContentProvider {

    /**
     * Static, so both registered instances and the helpers share it.
     */
    static SQLiteDatabase db;

    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final String EMAIL = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;

    /**
     * Inner join: each data row carries its contact's name, starred flag, photo and lookup key,
     * and a data row whose contact is gone drops out.
     */
    private static final String DATA_VIEW = "SELECT d._id AS _id, d.contact_id AS contact_id, d.mimetype AS mimetype,"
            + " d.data1 AS data1, d.data2 AS data2, c.display_name AS display_name, c.starred AS starred,"
            + " c.photo_uri AS photo_uri, c.lookup AS lookup FROM data d JOIN contacts c ON c._id = d.contact_id";

    /**
     * One row per phone number, with the contact's id as both _id and contact_id; it ends in a
     * WHERE so source can append AND.
     */
    private static final String LOOKUP_VIEW = "SELECT c._id AS _id, c._id AS contact_id, c.display_name AS display_name,"
            + " c.photo_uri AS photo_uri, c.starred AS starred, '1' AS has_phone_number, d.data1 AS number"
            + " FROM data d JOIN contacts c ON c._id = d.contact_id WHERE d.mimetype = '" + PHONE + "'";

    /** Fresh empty providers for one test. */
    public static void install() {
        // A null path opens an in-memory database.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER DEFAULT 0, lookup TEXT, photo_uri TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER,"
                + " duration INTEGER, lookup_uri TEXT, photo_uri TEXT)");
        Robolectric.buildContentProvider(FakePhoneProviders.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(FakePhoneProviders.class).create("call_log");
    }

    public static long addContact(String name, int starred, String... numbers) {
        ContentValues c = new ContentValues();
        c.put("display_name", name);
        c.put("starred", starred);
        // The lookup key comes from the name, e.g. "Ann" gives "lk-Ann"; two contacts with one
        // name share a key, and a delete by lookup removes both.
        c.put("lookup", "lk-" + name);
        long id = db.insert("contacts", null, c);
        // mobile, home, work: the details screen keeps one number per type
        int[] types = {ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK};
        // numbers[i] takes types[i], so a call can pass at most three numbers.
        for (int i = 0; i < numbers.length; i++) {
            addData(id, PHONE, numbers[i], types[i]);
        }
        return id;
    }

    public static void addEmail(long contactId, String mail) {
        addData(contactId, EMAIL, mail, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
    }

    private static void addData(long contactId, String mimetype, String data1, int data2) {
        ContentValues d = new ContentValues();
        d.put("contact_id", contactId);
        d.put("mimetype", mimetype);
        d.put("data1", data1);
        d.put("data2", data2);
        db.insert("data", null, d);
    }

    public static long addCall(String number, String name, int type, long date, int duration) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("name", name);
        v.put("type", type);
        v.put("date", date);
        v.put("duration", duration);
        return db.insert("calls", null, v);
    }

    public static int count(String table, String where, String... args) {
        // where is pasted in as raw SQL and args bind its ? marks; a null where counts the whole
        // table.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public static String value(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            // First column of the first row, or null when the query returns no rows.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The readable source behind a URI: a table name or a sub-select. */
    private String source(Uri uri) {
        List<String> seg = uri.getPathSegments();
        // The authority is checked before the path, so every call_log URI reads the calls table.
        if ("call_log".equals(uri.getAuthority())) return "calls";
        switch (seg.get(0)) {
            case "contacts":
                return "contacts";
            case "phone_lookup":
                // The path's number is quoted as an SQL literal and must equal data1 exactly; e.g.
                // phone_lookup/555 matches only data1 '555'.
                return "(" + LOOKUP_VIEW + " AND d.data1 = " + android.database.DatabaseUtils.sqlEscapeString(seg.get(1)) + ")";
            case "data":
                // data/phones and data/emails narrow the view by mimetype; plain data keeps every
                // kind.
                if (seg.size() > 1 && seg.get(1).equals("phones")) return "(" + DATA_VIEW + " WHERE d.mimetype = '" + PHONE + "')";
                if (seg.size() > 1 && seg.get(1).equals("emails")) return "(" + DATA_VIEW + " WHERE d.mimetype = '" + EMAIL + "')";
                return "(" + DATA_VIEW + ")";
            default:
                throw new IllegalArgumentException("no fake for " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String cols = projection == null ? "*" : String.join(", ", projection);
        // Because source is a table or a parenthesised sub-select, selection and sortOrder refer
        // to the view's column aliases just as to table columns.
        String sql = "SELECT " + cols + " FROM " + source(uri) + (selection == null ? "" : " WHERE " + selection)
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update(source(uri), values, selection, selectionArgs);
        // Content observers registered on the URI are notified after the write.
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = source(uri);
        // Deleting contacts first removes their data rows, because the sub-select that finds them
        // needs the contacts rows still present.
        if (table.equals("contacts")) {
            List<String> seg = uri.getPathSegments();
            // A contacts/lookup/<key> path replaces any given selection with that key.
            if (seg.size() > 2 && seg.get(1).equals("lookup")) {
                selection = "lookup = ?";
                selectionArgs = new String[]{seg.get(2)};
            }
            db.delete("data", "contact_id IN (SELECT _id FROM contacts" + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
        }
        int n = db.delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the app writes contacts through the contacts editor");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
