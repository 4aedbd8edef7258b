// Stand-in for tamir7's Contacts library (com.github.tamir7.contacts, not served here): entry
// point that queries the device contacts provider (ContactsContract).
package com.github.tamir7.contacts;

import android.content.Context;

public final class Contacts {
    private static Context context;

    private Contacts() {
    }

    /** Must be called before getQuery(); keeps the application context. */
    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A new query over all device contacts. Needs the READ_CONTACTS permission to find any. */
    public static Query getQuery() {
        if (context == null) {
            throw new IllegalStateException("Contacts.initialize(Context) was not called");
        }
        return new Query(context);
    }
}
