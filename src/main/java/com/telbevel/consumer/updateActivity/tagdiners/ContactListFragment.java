/*
 * Shows the device's contacts in two lists, recent and all, lets the user tick contacts, and
 * passes the ticked set on to the summary screen. onCreateView inflates the views. init() restores
 * any earlier selection from the application's transfer object and wires up the adapters and the
 * search box. readContact() then fills both lists, either from a list already held on the
 * application or by fetching, sorting and expanding the contacts through RxContacts. The
 * selectedContact list is shared by the item click listener, the loader callbacks and the select
 * button. Subscriptions are split into two groups: the spinner timer, cleared in onStop, and the
 * contact loading, disposed in onDestroyView.
 */
package com.telbevel.consumer.updateActivity.tagdiners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the click listener for both tab labels and the select button, and onClick
 * tells them apart by view id.
 */
public class ContactListFragment extends Fragment implements
        View.OnClickListener {

    protected EditText searchContactEt;
    protected TextView recentContactTv;
    protected TextView allContactTv;
    protected FrameLayout recentSearchFL;
    protected FrameLayout allSearchFL;
    protected View view;
    private RecentContactAdapter recentContactAdapter;
    private ContactsAdapter mAllContactAdapter;
    /**
     * Contacts currently ticked. The list item listener adds and removes entries, and the select
     * button hands the list to the application so init() can restore it later.
     */
    private ArrayList<Contact> selectedContact;
    private ArrayList<Contact> recentContactList;
    /**
     * Numbers of recently tagged contacts, read from the database. A loaded contact goes into the
     * recent list only when its number appears here.
     */
    private String[] recentContactArray;
    protected ListView allContactListView;
    protected ListView recentContactListView;
    private DatabaseHelper databaseHelper;
    protected Button selectButton;
    private TelbevelApplication telbevelApplication;
    /**
     * True while the recent tab is showing. The first touch on the search box switches to the all
     * tab and clears this, so the switch happens once until the recent tab is clicked again.
     */
    private boolean showRecent = true;
    protected ProgressBar progressBar;
    protected RelativeLayout componentView;
    /**
     * Both phone fields come from the stored phone number split on whitespace and are passed to
     * RxContacts.fetch. For example, a stored "AA 12345" gives countryIsoCode "AA" and
     * userMobileNumber "12345".
     */
    private String countryIsoCode = "";
    private String userMobileNumber = "";
    /**
     * Holds only the spinner timer. It is cleared and disposed in onStop.
     */
    private CompositeDisposable disposables;
    /**
     * Holds every contact-loading subscription, including the inner ones added later from the
     * fetch callback. It is disposed in onDestroyView so no callback touches views that are gone.
     */
    private CompositeDisposable loadDisposables;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(
                R.layout.fragment_contact_list, container,
                false);
        // initView must run before init(), because init() sets adapters and listeners on the list
        // views and the search field it looks up.
        initView(view);
        disposables = new CompositeDisposable();
        loadDisposables = new CompositeDisposable();
        databaseHelper = new DatabaseHelper();
        TextView toolBarTextView = (TextView) view
                .findViewById(R.id.tv_setting_header);
        toolBarTextView.setTypeface(AppTypeFace.getInstance(getActivity())
                .getRobotoMediumTypeface());
        // init() must run before readContact(): it sets telbevelApplication, the phone fields,
        // selectedContact and both adapters, and readContact dereferences all of them.
        // recentContactArray must also be loaded first, because onNext checks it.
        init();
        // Loaded fresh on every view creation, so contacts tagged since the last visit count as
        // recent.
        recentContactArray = databaseHelper.getRecentTaggedContactList();
        recentContactList = new ArrayList<Contact>();
        readContact();

        // After ten seconds the spinner is hidden on the main thread whether or not loading has
        // finished. This is the only thing that hides it when READ_CONTACTS is not granted,
        // because readContact then loads nothing.
        disposables.add(Observable.timer(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        try {
                            if (progressBar!=null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
        return view;
    }

    /**
     * Looks up every view the fragment uses and registers the click listeners.
     */
    private void initView(View view) {
        componentView = (RelativeLayout) view.findViewById(R.id.rl_data);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        selectButton = (Button) view.findViewById(R.id.btn_select);
        searchContactEt = (EditText) view
                .findViewById(R.id.tv_search_contact);
        recentContactTv = (TextView) view
                .findViewById(R.id.recent_contact_tv);
        allContactTv = (TextView) view.findViewById(R.id.all_contact_tv);
        recentSearchFL = (FrameLayout) view
                .findViewById(R.id.recent_search_fl);
        allSearchFL = (FrameLayout) view.findViewById(R.id.all_search_fl);
        recentContactListView = (ListView) view
                .findViewById(R.id.list_recent_contact);
        allContactListView = (ListView) view
                .findViewById(R.id.all_contact_list_view);

        recentContactTv.setOnClickListener(this);
        allContactTv.setOnClickListener(this);
        selectButton.setOnClickListener(this);
    }

    /**
     * Takes the application instance and reads the earlier selection, the phone fields, both
     * adapters and the search listeners. Everything later in the fragment depends on these fields
     * being set here.
     */
    private void init() {
        telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
        try {
            selectedContact = null;
            selectedContact = (ArrayList<Contact>) telbevelApplication.getTransferObject();
            // A non-empty earlier selection enables the select button. Otherwise the selection
            // starts as an empty list with the button disabled, so later add and remove calls have
            // a list to work on.
            if (selectedContact != null && selectedContact.size() > 0) {
                enableButton();
            } else {
                selectedContact = new ArrayList<Contact>();
                disableButton();
            }
        } catch (NullPointerException nullException) {
            nullException.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            userMobileNumber = AppSharedPreference.getInstance(telbevelApplication).getPhone_number();
            // The first whitespace-separated token is the country ISO code and the second is the
            // local number. A stored value with fewer than two tokens throws, and the catch leaves
            // the fields as they were.
            countryIsoCode = userMobileNumber.split("\\s+")[0];
            userMobileNumber = userMobileNumber.split("\\s+")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initializing adapters of both ListViews
        recentContactAdapter = new RecentContactAdapter(getActivity(),
                new ArrayList<Contact>());
        // Both adapters start empty and receive their data in one addContact call when loading
        // completes.
        recentContactListView.setAdapter(recentContactAdapter);

        recentContactListView
                .setOnItemClickListener(contactListItemClickListener);

        mAllContactAdapter = new ContactsAdapter(getActivity(),
                new ArrayList<Contact>());
        allContactListView.setAdapter(mAllContactAdapter);

        // Both lists share one click listener, so ticking a contact in either list updates both
        // adapters.
        allContactListView.setOnItemClickListener(contactListItemClickListener);

        // Listeners on the search edit text
        searchContactEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable cs) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1,
                                      int arg2, int arg3) {
                try {
                    // Any typed text moves the user to the all tab, since only that list is
                    // filtered, and shows the clear icon. Emptying the field removes the icon.
                    if (searchContactEt.getText().length() > 0) {
                        allContactTv.performClick();
                        searchContactEt
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.signup_cross_search,
                                        0);
                    } else {
                        searchContactEt
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0, 0, 0, 0);
                    }
                    // Runs on every change, including the empty string, so clearing the text
                    // filters the all list back to its full contents.
                    mAllContactAdapter.filter(cs.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchContactEt
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view,
                                           MotionEvent motionEvent) {
                        // Touching the search box while the recent tab shows switches to the all
                        // tab first, so results appear where filtering happens.
                        if (showRecent) {
                            allContactTv.performClick();
                            showRecent = false;
                        }
                        // The clear icon is checked only when the finger lifts, so a single tap is
                        // handled once.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            try {
                                // Index 2 is the right-hand drawable. When no icon is set it is
                                // null, the call throws, and the catch returns false so the touch
                                // is handled normally.
                                if (searchContactEt
                                        .getCompoundDrawables()[2]
                                        .getBounds() != null) {
                                    // A tap within the icon's width of the field's right edge
                                    // counts as a press on the clear icon. For example, width 1000
                                    // and icon width 48 means x >= 952 clears the text.
                                    // Returning true consumes the tap.
                                    if (motionEvent.getX() >= (searchContactEt
                                            .getWidth() - searchContactEt
                                            .getCompoundDrawables()[2]
                                            .getBounds().width())) {
                                        // Setting empty text fires onTextChanged with an empty
                                        // string, which also resets the filter.
                                        searchContactEt.setText("");
                                        searchContactEt
                                                .setCompoundDrawablesWithIntrinsicBounds(
                                                        0, 0, 0, 0);
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                return false;
                            }
                        }
                        // Returning false lets the EditText handle the touch itself, for example
                        // to take focus or place the cursor.
                        return false;
                    }
                });
    }

    // On Click Listener on List Item
    private AdapterView.OnItemClickListener contactListItemClickListener = new AdapterView.OnItemClickListener() {

        // Toggles a contact between ticked and unticked in whichever list was clicked. The select
        // button stays enabled while at least one contact is ticked.
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long id) {
            try {
                Contact contact = (Contact) parent
                        .getItemAtPosition(position);
                // The flag lives on the shared Contact object, and ArrayList.remove matches by
                // equals, so the same entry leaves the selection.
                if (contact.isSelected) {
                    contact.setSelected(false);
                    selectedContact.remove(contact);
                } else {
                    contact.setSelected(true);
                    selectedContact.add(contact);
                }
                if (selectedContact != null && selectedContact.size() > 0) {
                    enableButton();
                } else {
                    disableButton();
                }
                // Both adapters are told about the change so the tick shows the same way in the
                // recent and all lists.
                mAllContactAdapter.updateList(contact);
                recentContactAdapter.updateList(contact);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Does nothing without the READ_CONTACTS permission. The lists then stay empty and the content
     * view keeps its initial visibility.
     */
    private void readContact() {
        if (telbevelApplication
                .checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // A list kept on the application by an earlier fetch (see setTransferObj below) is
            // reused without reading the address book again.
            if (telbevelApplication.getTransferObj() != null) {
                // The list is emitted on the io scheduler and flattened into single contacts.
                // Those are delivered on the main thread, so onNext and onComplete may touch
                // adapters and views.
                Observable.just((List<Contact>) telbevelApplication.getTransferObj()).subscribeOn(Schedulers.io())
                        .flatMap(new Function<List<Contact>, Observable<Contact>>() {
                            @Override
                            public Observable<Contact> apply(List<Contact> list) {
                                return Observable.fromIterable(list);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Contact>() {
                    // Collects every contact so the adapter gets them in one call in onComplete
                    // instead of refreshing per item.
                    private List<Contact> list = new ArrayList<>();

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Tracked so onDestroyView can stop delivery to a fragment whose views are
                        // destroyed.
                        loadDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Contact contact) {
                        try {
                            // Restores the checked state of contacts that were selected before
                            // this fragment was recreated, and clears it on all others.
                            if (selectedContact != null && selectedContact.size() > 0
                                    && TelbevelHelper
                                    .containsContact(selectedContact, contact)) {
                                contact.setSelected(true);
                            } else {
                                contact.setSelected(false);
                            }
                            list.add(contact);
                            // Recent entries are matched by contact number against the numbers
                            // from the database. With no recent numbers, the recent list stays
                            // empty.
                            if (recentContactArray != null && recentContactArray.length > 0) {
                                if (TelbevelHelper.contains(
                                        recentContactArray, contact
                                                .getContactNumber())) {

                                    recentContactList.add(contact);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // If no contact matched a recent number, the fragment switches to the all
                        // tab so the user does not face an empty list.
                        mAllContactAdapter.addContact(list);
                        if (recentContactList != null
                                && recentContactList.size() > 0) {
                            recentContactAdapter
                                    .addContact(recentContactList);
                        } else {
                            allContactTv.performClick();
                        }
                        // The content is revealed and the spinner hidden only here, after the last
                        // contact has been delivered.
                        componentView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });

            } else {
                // Fetches contacts using the user's country code and number, then collects them
                // into one list sorted by display name.
                loadDisposables.add(RxContacts.fetch(telbevelApplication, countryIsoCode, userMobileNumber)
                        .toSortedList(new Comparator<Contact>() {
                            @Override
                            public int compare(Contact contact,
                                               Contact contactNxt) {
                                try {
                                    // A missing name is treated as "", which sorts first.
                                    // compareTo is case-sensitive, so "Zed" sorts before "anna".
                                    String name = contact.displayName == null ? "" : contact.displayName;
                                    String nameNxt = contactNxt.displayName == null ? "" : contactNxt.displayName;
                                    return name.compareTo(nameNxt);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reached only when the comparison throws. Such a pair is then
                                // treated as out of order.
                                return 1;
                            }
                        }).subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<List<Contact>>() {
                            @Override
                            public void accept(@NonNull List<Contact> contactList) throws Exception {
                                // The sorted list is re-emitted one contact at a time, with
                                // delivery on the main thread, the same way as the cached path
                                // above.
                                Observable.just(contactList).subscribeOn(Schedulers.io())
                                        .flatMap(new Function<List<Contact>, Observable<Contact>>() {
                                            @Override
                                            public Observable<Contact> apply(List<Contact> list) {
                                                return Observable.fromIterable(list);
                                            }
                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Contact>() {
                                    private List<Contact> list = new ArrayList<>();
                                    private Contact contactTemp;

                                    @Override
                                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                                        loadDisposables.add(disposable);
                                    }

                                    @Override
                                    public void onNext(@io.reactivex.annotations.NonNull Contact contact) {
                                        try {
                                            // Contacts with a null or empty phone list add
                                            // nothing, so they never appear.
                                            if (contact.getPhoneNumbers() != null) {
                                                for (String phoneNumber : contact
                                                        .getPhoneNumbers()) {
                                                    // Each phone number becomes its own Contact with the
                                                    // same name and emails and a single number. A
                                                    // contact with two numbers therefore shows as two
                                                    // rows that are ticked independently.
                                                    contactTemp = new Contact();
                                                    contactTemp.setDisplayName(contact
                                                            .getDisplayName());
                                                    contactTemp.setEmails(contact
                                                            .getEmails());
                                                    contactTemp
                                                            .setContactNumber(phoneNumber);
                                                    contactTemp.phoneNumbers.add(
                                                            phoneNumber);
                                                    list.add(contactTemp);
                                                    // Recent matching here uses each phone number, so
                                                    // only the matching numbers of a contact join the
                                                    // recent list.
                                                    if (recentContactArray != null && recentContactArray.length > 0) {
                                                        if (TelbevelHelper.contains(
                                                                recentContactArray,
                                                                phoneNumber)) {
                                                            recentContactList
                                                                    .add(contactTemp);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                                        throwable.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {
                                        mAllContactAdapter.addContact(list);
                                        if (recentContactList != null
                                                && recentContactList.size() > 0) {
                                            recentContactAdapter
                                                    .addContact(recentContactList);
                                        } else {
                                            allContactTv.performClick();
                                        }
                                        componentView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        // Keeps the expanded list on the application so the next
                                        // view creation takes the cached branch. That branch
                                        // resets each entry's tick from selectedContact, because
                                        // these objects keep their isSelected flags.
                                        telbevelApplication.setTransferObj(list);

                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
            }
        }
    }

    /**
     * Colors the button as active. A missing color resource is caught and printed, and the button
     * stays enabled anyway.
     */
    private void enableButton() {
        try {
            selectButton.setEnabled(true);
            selectButton.setClickable(true);
            selectButton.setBackgroundColor(telbevelApplication
                    .getResources().getColor(R.color.splash_bg));
            selectButton.setTextColor(telbevelApplication.getResources()
                    .getColor(R.color.white));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors the button as inactive and blocks clicks while nothing is ticked.
     */
    private void disableButton() {
        try {
            selectButton.setEnabled(false);
            selectButton.setClickable(false);
            selectButton.setBackgroundColor(telbevelApplication
                    .getResources().getColor(R.color.grey_background));
            selectButton.setTextColor(telbevelApplication
                    .getResources().getColor(R.color.bottomtab));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The root view is made focusable and given focus so that it receives key events.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Releasing the back key finishes the whole activity. Returning true
                        // consumes every key event that reaches this view, including other keys
                        // and key-down events.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                getActivity().finish();
                            }
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear() disposes the timer. dispose() then marks the group so any subscription added later
     * is disposed at once.
     */
    @Override
    public void onStop() {
        try {
            disposables.clear();
            disposables.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Subscriptions added after this, such as inner ones created in the fetch callback, are
     * disposed immediately by the disposed group.
     */
    @Override
    public void onDestroyView() {
        if (loadDisposables != null) {
            loadDisposables.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Handles the all tab, the select button and the recent tab by view id. Any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.all_contact_tv) {
            if (id != R.id.btn_select) {
                if (id == R.id.recent_contact_tv) {
                    showRecent = true;
                    recentContactTv.
                            setTextColor(getResources().getColor(R.color.white));
                    recentContactTv
                            .setBackgroundResource(R.drawable.left_rounded_fill);
                    allContactTv.
                            setTextColor(getResources().getColor(R.color.splash_bg));
                    allContactTv.
                            setBackgroundResource(R.drawable.rightrounded_rectangle);
                    recentSearchFL.setVisibility(View.VISIBLE);
                    allSearchFL.setVisibility(View.GONE);
                    TelbevelHelper.getInstance().hideKeyboardSoftly(getActivity());
                    // Clearing the text resets the all-contacts filter. Because the text is now
                    // empty, the watcher does not switch back to the all tab.
                    searchContactEt.setText("");
                }
            } else {
                // Stores the selection under the same transfer object init() reads, so returning
                // to this list restores the ticks. The cast requires the fragment to be hosted by
                // ContactTagActivity.
                telbevelApplication
                        .setTransferObject(selectedContact);
                ((ContactTagActivity) getActivity())
                        .inflateSummeryContactListFragment();
            }
        } else {
            // Restyles the tabs, shows the all list and hides the recent list. The search box's
            // touch and text handlers also trigger this through performClick.
            showRecent = false;
            recentContactTv.
                    setTextColor(getResources().getColor(R.color.splash_bg));
            allContactTv.
                    setTextColor(getResources().getColor(R.color.white));
            allContactTv.
                    setBackgroundResource(R.drawable.right_rounded_fill);
            recentContactTv
                    .setBackgroundResource(R.drawable.leftrounded_rectangle);
            allSearchFL.setVisibility(View.VISIBLE);
            recentSearchFL.setVisibility(View.GONE);
        }
    }

}
