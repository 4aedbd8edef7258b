// Stand-in for tamir7's Contacts library (com.github.tamir7.contacts, not served here): reads the
// contacts provider (ContactsContract): every contact with its phone numbers and e-mail addresses.
package com.github.tamir7.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    private final Context context;

    Query(Context context) {
        this.context = context;
    }

    /** All contacts, ordered by display name, with their phone numbers and e-mail addresses. */
    public List<Contact> find() {
        ContentResolver resolver = context.getContentResolver();
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    contacts.put(id, new Contact(id, cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        // Only phone-number and e-mail rows are read into each contact, so the other data kinds
        // the library's Contact carries, such as postal addresses, stay unfilled in this stub.
        cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1},
                ContactsContract.Data.MIMETYPE + " IN (?, ?)",
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Contact contact = contacts.get(cursor.getLong(0));
                    String value = cursor.getString(2);
                    if (contact == null || value == null) {
                        continue;
                    }
                    if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(1))) {
                        contact.getPhoneNumbers().add(new PhoneNumber(value));
                    } else {
                        contact.getEmails().add(new Email(value));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
