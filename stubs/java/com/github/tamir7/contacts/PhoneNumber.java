// Stand-in for tamir7's Contacts library (com.github.tamir7.contacts, not served here): one phone
// number of a contact, as the user typed it.
package com.github.tamir7.contacts;

public class PhoneNumber {
    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
