// Stand-in for the device's contacts provider (ContactsContract, authority "com.android.contacts"), which
// Robolectric does not have: a few contacts with their phone numbers and e-mail addresses, answered to queries of
// ContactsContract.Contacts (the columns asked for, in the order asked for) and ContactsContract.Data (rows of the
// mimetypes named by "mimetype IN (?, ...)"). Registered by the start command and the tests (AppDriver).
package com.telbevel.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsProvider extends ContentProvider {
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final String EMAIL = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;

    /** Contact rows (_id, display_name) and data rows (contact_id, mimetype, data1). */
    private final List<Map<String, Object>> contacts = new ArrayList<>();
    private final List<Map<String, Object>> data = new ArrayList<>();

    @Override
    public boolean onCreate() {
        contact(1, "Meera Pillai", "+808 555 0142 77", "meera@mail.example");
        contact(2, "arjun Rao", "0808 555 0190 12", null);
        contact(3, "Tomas Ferreira", "555 0163 48", "tomas@mail.example");
        contact(4, "Lena Okafor", "+808 555 0177 05", null);
        return true;
    }

    private void contact(long id, String name, String phone, String email) {
        contacts.add(row(ContactsContract.Contacts._ID, id, ContactsContract.Contacts.DISPLAY_NAME, name));
        data.add(row(ContactsContract.Data.CONTACT_ID, id, ContactsContract.Data.MIMETYPE, PHONE, ContactsContract.Data.DATA1, phone));
        if (email != null) {
            data.add(row(ContactsContract.Data.CONTACT_ID, id, ContactsContract.Data.MIMETYPE, EMAIL, ContactsContract.Data.DATA1, email));
        }
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean isData = uri.getPath() != null && uri.getPath().startsWith("/data");
        List<Map<String, Object>> rows = new ArrayList<>(isData ? data : contacts);
        // This stub applies only a "mimetype IN (...)" selection and ignores any other, returning
        // all rows, where the Android contacts provider applies the selection as SQL.
        if (selection != null && selection.startsWith(ContactsContract.Data.MIMETYPE + " IN") && selectionArgs != null) {
            rows.removeIf(row -> !Arrays.asList(selectionArgs).contains(row.get(ContactsContract.Data.MIMETYPE)));
        }
        if (sortOrder != null && sortOrder.startsWith(ContactsContract.Contacts.DISPLAY_NAME)) {
            rows.sort(Comparator.comparing(row -> String.valueOf(row.get(ContactsContract.Contacts.DISPLAY_NAME)),
                    String.CASE_INSENSITIVE_ORDER));
        }
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI here, where the Android provider answers with its MIME types.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here; the Android contacts provider accepts them for apps holding
        // WRITE_CONTACTS.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
