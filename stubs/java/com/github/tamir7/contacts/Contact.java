// Stand-in for tamir7's Contacts library (com.github.tamir7.contacts, not served here): one
// device contact as read by Query.find().
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

public class Contact {
    private final Long id;
    private final String displayName;
    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();
    private final List<Email> emails = new ArrayList<>();

    Contact(Long id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /** The contact's ContactsContract.Contacts._ID. */
    public Long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The contact's phone numbers (empty if none). */
    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    /** The contact's e-mail addresses (empty if none). */
    public List<Email> getEmails() {
        return emails;
    }
}
