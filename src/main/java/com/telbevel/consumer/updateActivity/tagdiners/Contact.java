package com.telbevel.consumer.updateActivity.tagdiners;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact shown in the tag-diners lists. Rows of this table are the contacts already
 * tagged; DatabaseHelper reads back their contactNumber, newest id first.
 */
@DatabaseTable(tableName = "Contact")
public class Contact {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private Long contactId;

    @DatabaseField
    public String displayName;

    @DatabaseField
    private String contactNumber;

    // Starts empty, not null: ContactListFragment adds to it on a new Contact. Not stored.
    public List<String> phoneNumbers = new ArrayList<>();

    // Not stored.
    private List<String> emails;

    // Selection state in the lists; not stored.
    public boolean isSelected;

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
