/*
 * Reads the device address book through the Contacts library and turns each entry into an app
 * Contact with a capitalised name, its email addresses, and phone numbers rewritten to start with
 * the given country code. fetch returns an Observable that runs the query when subscribed; it
 * builds every contact first, emits them one by one and then completes. The static tempContact set
 * is shared by all contacts in one fetch, so a number already taken by one contact is not added to
 * another.
 */
package com.telbevel.consumer.updateActivity.tagdiners;

import android.content.Context;

import androidx.annotation.NonNull;

import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.Email;
import com.github.tamir7.contacts.PhoneNumber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RxContacts {
    /**
     * Holds the normalised numbers seen so far; it is replaced with a new empty set when fetch is
     * called, not when the returned Observable is subscribed.
     */
    public static Set<String> tempContact = new HashSet<>();

    public static Observable<Contact> fetch(@NonNull final Context context, final String countryCode, final String userMobileNumber) {
        tempContact = null;
        tempContact = new HashSet<>();
        return Observable.create(new ObservableOnSubscribe<Contact>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Contact> emitter) throws Exception {
                List<Contact> list_phones_filtered = new ArrayList<>();
                // The library setup and the query run on whatever thread subscribes.
                Contacts.initialize(context);
                List<com.github.tamir7.contacts.Contact> list_phones = Contacts.getQuery().find();
                for (com.github.tamir7.contacts.Contact deviceContacts : list_phones) {
                    try {
                        Contact contact = new Contact();
                        contact.setContactId(deviceContacts.getId());

                        if (deviceContacts.getDisplayName() != null) {
                            // Upper-cases only the first character; an empty name makes substring
                            // throw, and the catch below then skips that contact.
                            contact.setDisplayName(deviceContacts.getDisplayName().substring(0, 1).toUpperCase() + deviceContacts.getDisplayName().substring(1));
                        }
                        if (deviceContacts.getEmails() != null && deviceContacts.getEmails().size() > 0) {
                            ArrayList<String> tempEmails = new ArrayList<>();
                            for (Email emails : deviceContacts.getEmails()) {
                                tempEmails.add(emails.getAddress());
                            }
                            contact.setEmails(tempEmails);
                        }

                        if (deviceContacts.getPhoneNumbers() != null && deviceContacts.getPhoneNumbers().size() > 0) {
                            ArrayList<String> tempPhoneNumber = new ArrayList<>();
                            for (PhoneNumber numbers : deviceContacts.getPhoneNumbers()) {
                                // A null countryCode throws here, and the catch drops the contact.
                                String iso_code = countryCode.replaceAll("[+]", "");
                                if (numbers.getNumber() != null && !numbers.getNumber().isEmpty()) {
                                    String primary_number = numbers.getNumber();
                                    primary_number = primary_number.replaceAll("\\D", "");
                                    // Stop at the user's own number
                                    if (primary_number.contains(userMobileNumber)) {
                                        // Leaves the loop, so this number and any later numbers of
                                        // the same contact are not added.
                                        break;
                                    }
                                    // With countryCode "+44": "0044 7700 900123" becomes
                                    // "00447700900123" and then "+447700900123"; "07700 900123"
                                    // reaches the same result through the leading-zero rule;
                                    // "447700900123" gains a "+" through the iso_code rule; and
                                    // "7700900123" gets "+44" prepended by the last rule.
                                    if (primary_number.startsWith("00")) {
                                        primary_number = primary_number.replaceFirst("00", "+");
                                    }
                                    if (primary_number.startsWith("0")) {
                                        primary_number = primary_number.replaceFirst("0", countryCode);
                                    }

                                    if (primary_number.startsWith(iso_code)) {
                                        primary_number = "+" + primary_number;
                                    }

                                    if (!primary_number.startsWith(countryCode)) {
                                        primary_number = countryCode + primary_number;
                                    }
                                    // Only the first occurrence of a number in the whole fetch is
                                    // kept, so a contact whose numbers were all seen before ends
                                    // up with an empty list.
                                    if (!tempContact.contains(primary_number)) {
                                        tempContact.add(primary_number);
                                        tempPhoneNumber.add(primary_number);
                                    }

                                }
                                // Set after each number is handled, so a contact whose first
                                // number is the user's own never gets a phone list here.
                                contact.setPhoneNumbers(tempPhoneNumber);

                            }
                        }

                        // Both branches need a non-null phone list, so a contact is kept exactly
                        // when that list is non-null, whether or not it has a name.
                        if (contact.displayName != null && contact.getPhoneNumbers() != null) {
                            list_phones_filtered.add(contact);
                        } else if (contact.getPhoneNumbers() != null) {
                            list_phones_filtered.add(contact);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Emission starts only after every device contact has been processed.
                for (int i = 0; i < list_phones_filtered.size(); i++) {
                    emitter.onNext(list_phones_filtered.get(i));
                }
                emitter.onComplete();
            }
        });
    }
}
