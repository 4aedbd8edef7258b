/*
 * Shows the contacts handed over through the application's transfer object, lets the user choose
 * which ones are tagged, and sends the tagged ones to the server. Each tap flips a contact's
 * selection in the adapter and in tempArrayList, then rebuilds the transfer object from the
 * selected contacts and updates the count label and the Done button. Done builds one
 * TaggedUserBean per selected contact, saves the contacts to the database on the calling thread,
 * and then posts the request through CommonAsyncTask. The server's status decides whether a
 * success dialog is shown or the activity is finished, and the transfer object is cleared in both
 * cases.
 */
package com.telbevel.consumer.updateActivity.tagdiners;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beannotification.ReqTaggingBean;
import com.telbevel.consumer.beannotification.ResTagging;
import com.telbevel.consumer.beannotification.TaggedUserBean;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.AppMaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SummeryContactListFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares it and its task queue outlives any one
     * view.
     */
    private static final ExecutorService SUBMIT_EXECUTOR = Executors.newSingleThreadExecutor();
    private ArrayList<Contact> contactArrayList;
    private ArrayList<Contact> tempArrayList;
    protected ListView contactListView;
    protected TextView totalItems;
    protected Button btnDone;
    private ContactsAdapter summeryTagContactAdapter;
    private TelbevelApplication telbevelApplication;
    private View view;
    /**
     * Country prefix taken from the stored phone number; it stays null if that lookup fails.
     */
    private String countryIsoCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_summery_contact_list, container, false);
        initView(view);
        TextView textView = view.findViewById(R.id.tv_setting_header);
        textView.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();

        try {
            // Takes the text before the first run of whitespace, e.g. "+44 7700900123" gives
            // "+44".
            countryIsoCode = AppSharedPreference.getInstance(telbevelApplication).getPhone_number().split("\\s+")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after telbevelApplication is set, because init reads the transfer object from
        // it.
        init();
        return view;
    }

    private void initView(View view) {
        totalItems = (TextView) view.findViewById(R.id.tv_total_invites);
        contactListView = (ListView) view.findViewById(R.id.contact_list_view);
        btnDone = (Button) view.findViewById(R.id.btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void init() {
        try {
            // If the transfer object is null, size() below throws; the catch then installs an
            // empty list and disables Done.
            contactArrayList = (ArrayList<Contact>) telbevelApplication.getTransferObject();
            tempArrayList = (ArrayList<Contact>) telbevelApplication.getTransferObject();
            // Counts every contact received, whereas updateTransferObject later counts only the
            // selected ones.
            totalItems.setText("Tagged: " + String.valueOf(contactArrayList.size()));
            // The adapter shares contactArrayList, so selection changes made through it are seen
            // by submit.
            summeryTagContactAdapter = new ContactsAdapter(getActivity(), contactArrayList, true);
            contactListView.setAdapter(summeryTagContactAdapter);
            contactListView.setOnItemClickListener(contactListItemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            // Applies only when the list was never assigned; a failure after assignment keeps the
            // received list.
            if (contactArrayList == null) {
                contactArrayList = new ArrayList<>();
                tempArrayList = contactArrayList;
                disableButton();
            }
        }

    }

    private void submit() {
        List<TaggedUserBean> taggedUserBeanList = new ArrayList<>();
        try {
            TaggedUserBean taggedUserBean;
            // An exception inside this loop ends it early, but the beans already built are still
            // sent.
            for (Contact contact : contactArrayList) {
                if (contact.isSelected) {
                    taggedUserBean = new TaggedUserBean();
                    taggedUserBean.setName(contact.getDisplayName());
                    taggedUserBean.setCountryCode(AppSharedPreference.getInstance(telbevelApplication).getCountryCode());
                    // With prefix "+44" and first number "+447700900123", replace gives "
                    // 7700900123" and the result is "+44 7700900123"; without a prefix the number
                    // is sent as stored.
                    if (countryIsoCode != null) {
                        taggedUserBean.setPrimaryMobile(countryIsoCode + contact.getPhoneNumbers().iterator().next().replace(countryIsoCode, " "));
                    } else {
                        taggedUserBean.setPrimaryMobile(contact.getPhoneNumbers().iterator().next());
                    }
                    if (contact.getEmails() != null && contact.getEmails().iterator().hasNext()) {
                        taggedUserBean.setEmail(contact.getEmails().iterator().next());
                    }
                    taggedUserBeanList.add(taggedUserBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReqTaggingBean reqTaggingBean = new ReqTaggingBean();
        reqTaggingBean.setTaggedUserList(taggedUserBeanList);
        // The receipt id is set only when ContactTagActivity holds a notification with a source
        // id.
        if (ContactTagActivity.getNotification() != null && ContactTagActivity.getNotification().getNotificationSourceId() != null) {
            reqTaggingBean.setReceiptId(ContactTagActivity.getNotification().getNotificationSourceId());
        }

        // Runs synchronously before the request and saves every contact in the list, selected or
        // not.
        SaveContact saveContact = new SaveContact(contactArrayList);
        saveContact.run();

        ParserCallbackInterface apiParserCallback = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object obj) {
                // The transfer object is cleared on every response, whatever its status.
                telbevelApplication.setTransferObject(null);
                if (null != obj && obj instanceof ResTagging) {
                    ResTagging resTagging = (ResTagging) obj;
                    // Success and the already-tagged code are handled the same way: record the tag
                    // notification and show the success dialog. Any other status closes the
                    // activity, and a response that is not a ResTagging does nothing more.
                    if (resTagging.getStatusCode() == AppNetworkConstant.SUCCESS) {
                        DatabaseHelper databaseHelper = new DatabaseHelper();
                        databaseHelper.setTagNotification(ContactTagActivity.getNotification());
                        new AppMaterialDialog().successFullyTagDialog(getActivity());
                    }else if (resTagging.getStatusCode() == AppNetworkConstant.DINERS_ALREADY_TAG_STATUS_CODE){
                        DatabaseHelper databaseHelper = new DatabaseHelper();
                        databaseHelper.setTagNotification(ContactTagActivity.getNotification());
                        new AppMaterialDialog().successFullyTagDialog(getActivity());
                    } else {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(Exception e, int statusCode) {
                telbevelApplication.setTransferObject(null);
            }
        };

        // Requests run on one shared single-thread executor.
        new CommonAsyncTask<>(getActivity(), apiParserCallback, "consumer/receipt/mealReceiptTagging",
                "POST", reqTaggingBean, ResTagging.class, true,
                null, getResources().getString(R.string.loader_msg))
                .executeOnExecutor(SUBMIT_EXECUTOR, new ReqTaggingBean[0]);

    }

    /**
     * Saves a list of contacts to the database on whichever thread calls run.
     */
    public class SaveContact implements Runnable {
        ArrayList<Contact> contactArrayList;
        DatabaseHelper databaseHelper;

        public SaveContact(ArrayList<Contact> contactArrayList) {
            this.contactArrayList = contactArrayList;
            databaseHelper = new DatabaseHelper();
        }

        @Override
        public void run() {
            for (Contact contact : contactArrayList) {
                // Each contact needs at least one phone number; the first one becomes the contact
                // number stored with it.
                contact.setContactNumber(contact.getPhoneNumbers().iterator().next());
                databaseHelper.saveTaggedContactInDb(contact);
            }
        }
    }

    private ListView.OnItemClickListener contactListItemClickListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // Toggles the tapped contact, pushes the change through the adapter, copies it
                // into tempArrayList and then publishes the new selection.
                Contact contact = (Contact) parent.getItemAtPosition(position);
                if (contact.isSelected) {
                    contact.setSelected(false);
                } else {
                    contact.setSelected(true);
                }
                summeryTagContactAdapter.updateList(contact);
                // Found by indexOf, so the entry in tempArrayList must compare equal to the tapped
                // contact; if not, get(-1) throws and the rest of this handler, including
                // updateTransferObject, is skipped.
                tempArrayList.get(tempArrayList.indexOf(contact)).setSelected(contact.isSelected);
                updateTransferObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Publishes the contacts currently selected in tempArrayList as the transfer object and keeps
     * the count label and Done button in step with it; an empty selection disables Done.
     */
    public void updateTransferObject() {
        try {
            ArrayList<Contact> transferContacts = new ArrayList<>();
            transferContacts.clear();
            for (Contact contact : tempArrayList) {
                if (contact.isSelected) {
                    transferContacts.add(contact);
                }
            }
            telbevelApplication.setTransferObject(transferContacts);
            totalItems.setText("Tagged: " + String.valueOf(transferContacts.size()));
            if (transferContacts.size() > 0) {
                enableButton();
            } else {
                disableButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both the enabled and clickable flags and swaps colours; a missing colour resource is
     * only logged.
     */
    private void enableButton() {
        try {
            btnDone.setEnabled(true);
            btnDone.setClickable(true);
            btnDone.setBackgroundColor(telbevelApplication.getResources().getColor(R.color.splash_bg));
            btnDone.setTextColor(telbevelApplication.getResources().getColor(R.color.white));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors enableButton with the grey colours, so Done cannot be pressed while nothing is
     * selected.
     */
    private void disableButton() {
        try {
            btnDone.setEnabled(false);
            btnDone.setClickable(false);
            btnDone.setBackgroundColor(telbevelApplication.getResources().getColor(R.color.grey_background));
            btnDone.setTextColor(telbevelApplication.getResources().getColor(R.color.bottomtab));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
