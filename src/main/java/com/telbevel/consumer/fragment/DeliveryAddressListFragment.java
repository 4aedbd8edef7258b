/*
 * Shows the signed-in user's delivery addresses and lets them start adding a new one. onCreateView
 * loads addresses from the local DatabaseHelper table, starts a location update and posts
 * showAddressListView to the main thread. If the table is null or empty it calls getAddressOfUser,
 * whose success callback refills the table from the server reply, reloads the list and posts the
 * view again. The add button takes coordinates from LocationWorker or from the last used
 * coordinates in AppSharedPreference and opens GooglemapFragment in "Add" mode. Navigation goes
 * through the Communicator that the host activity must implement.
 */
package com.telbevel.consumer.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.DeliveryAddressListAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonDbAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beangetuserdetail.Address;
import com.telbevel.consumer.beangetuserdetail.ReqGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;

import java.util.Iterator;
import java.util.List;

public class DeliveryAddressListFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated root, kept so the runnable posted by showAddressListView can still find the list
     * view after onCreateView has returned.
     */
    private View view;

    private Button btnAddAddress;
    private ListView mListView;
    private Handler uiHandler;
    private TelbevelApplication application;
    private DeliveryAddressListAdapter adapter;
    /**
     * Coordinates passed to the map screen. They stay 0 until a click finds a location, and a
     * later click that finds none keeps the earlier values.
     */
    private double mlatitude = 0, mlongitude = 0;
    private LocationWorker locationWorker;
    /**
     * Addresses as stored in the local table; replaced, not merged, whenever the server reply is
     * written back.
     */
    private List<AddressModel> listAddress;
    /**
     * Country rows from the database, reloaded on each showAddressListView run and searched by
     * getCountryModelSecond.
     */
    private List<CountriesList> mCountryList;
    private Communicator communicator;
    private AppSharedPreference mPrefrence;
    private DatabaseHelper databaseHelper;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement Communicator,
        // and the other methods rely on it.
        communicator = (Communicator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set Crashlytics properties
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.delivery_address_list_fragment, container, false);
        try {
            // Main-looper handler, so adapter binding in showAddressListView runs on the UI thread
            // even when it is called from the network callback.
            uiHandler = new Handler(Looper.getMainLooper());
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            mPrefrence = AppSharedPreference.getInstance(application);
            databaseHelper = new DatabaseHelper();
            // Local copy first. On a fresh install it may be null or empty, which starts the
            // server fetch below.
            listAddress = databaseHelper.getAddressModel();
            locationWorker = LocationWorker.getInstanceLocationWorker();
            // Started early so LocationWorker may already hold a fix by the time the add button is
            // pressed.
            locationWorker.asyncUpdateLocation();
            // The work is only posted here, so it runs after onCreateView returns and view is set.
            // The button setup below does not wait for it.
            showAddressListView();

            btnAddAddress = (Button) view.findViewById(R.id.btnAddAddress);
            btnAddAddress.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
            btnAddAddress.setOnClickListener(this);
            ClickGuard.guard(btnAddAddress);

            communicator.callBack(30);

            // A null list and an empty list both mean no cached addresses, so either asks the
            // server. A non-empty cache is shown as is, without a refresh.
            if (listAddress == null) {
                getAddressOfUser();
            } else if (listAddress.size() <= 0) {
                getAddressOfUser();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void showAddressListView() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old list is cleared before a fresh query replaces it, so country lookups
                    // use what the database holds at bind time.
                    if (mCountryList != null) {
                        mCountryList.clear();
                    }
                    mCountryList = databaseHelper.getCountryList();
                    mListView = (ListView) view.findViewById(R.id.listAddress);
                    // Without addresses no adapter is set. The list stays empty until
                    // getAddressOfUser reloads it and posts this runnable again.
                    if (listAddress != null) {
                        // Passing the fragment gives the adapter access to its public methods.
                        adapter = new DeliveryAddressListAdapter(getActivity(), listAddress, DeliveryAddressListFragment.this);
                        mListView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddAddress:
                communicator.callBack(6);
                // A live fix from LocationWorker wins. Otherwise the last used coordinates, saved
                // as strings in preferences, are parsed; for example "12.97" becomes 12.97.
                if (LocationWorker.getLocation() != null) {
                    mlatitude = LocationWorker.getLatitude();
                    mlongitude = LocationWorker.getLongitude();
                } else {
                    AppSharedPreference preference = AppSharedPreference.getInstance(getActivity());
                    // Each coordinate is checked on its own and skipped when null or empty. A
                    // saved latitude with no saved longitude therefore sends the parsed latitude
                    // with the previous longitude field value.
                    if (preference.getLastUsedLatitude() != null && !preference.getLastUsedLatitude().equalsIgnoreCase(""))
                        mlatitude = Double.parseDouble(preference.getLastUsedLatitude());

                    if (preference.getLastUsedLongitude() != null && !preference.getLastUsedLongitude().equalsIgnoreCase(""))
                        mlongitude = Double.parseDouble(preference.getLastUsedLongitude());

                }

                // The map screen replaces this one in R.id.container and is pushed on the back
                // stack as "Map", so Back returns here. commitAllowingStateLoss lets the commit go
                // ahead even after state has been saved.
                GooglemapFragment fragment = new GooglemapFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("from", "Address");
                bundle.putDouble("Latitude", mlatitude);
                bundle.putDouble("Longitude", mlongitude);
                bundle.putString("ProducerName", "xyz");
                bundle.putSerializable("producermodel", null);
                bundle.putString("searchHistoryById", null);
                bundle.putString("mode", "Add");
                fragment.setArguments(bundle);
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack("Map");
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Linear, case-insensitive search of the cached country list by ISO code; "ab" matches a row
     * with code "AB" and returns its country name. Returns null when the list is null, empty or
     * has no match.
     */
    public String getCountryModelSecond(String code) {
        if (mCountryList != null) {
            if (mCountryList.size() > 0) {
                Iterator<CountriesList> countriesListIterator = mCountryList.iterator();
                while (countriesListIterator.hasNext()) {
                    CountriesList countriesList = countriesListIterator.next();
                    if (countriesList.getISOCode().equalsIgnoreCase(code)) {
                        return countriesList.getCountry().toString();
                    }
                }
            }
        }
        return null;
    }

    public void setFragment(int tag, int position) {
        // Logs the position, then hands this fragment, the tag and the position to the host, which
        // decides what to do.
        Logger.error("position", position + "");
        communicator.deliveryAddress(DeliveryAddressListFragment.this, tag, position);

    }

    public void getAddressOfUser() {
        try {
            // Only a non-blank user id starts the request; otherwise nothing is sent.
            if (mPrefrence.getUserId().trim().length() > 0) {
                ReqGetUserDetail reqSignUp = new ReqGetUserDetail();
                reqSignUp.setUserId(mPrefrence.getUserId());
                reqSignUp.setBadgesOnly(false);
                ParserCallbackInterface paserInterface = new ParserCallbackInterface() {

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            if (response != null) {
                                if (response instanceof ResGetUserDetail) {
                                    ResGetUserDetail addressModel = (ResGetUserDetail) response;
                                    // Only a successful status with at least one address changes
                                    // anything. An empty server list leaves the local table and
                                    // the screen as they are.
                                    if (addressModel.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                        if (addressModel.getAddresses() != null) {
                                            if (addressModel.getAddresses().size() > 0) {
                                                // The table is cleared first and then checked for
                                                // emptiness, so rows are written only when the clear
                                                // took effect and server rows never mix with old
                                                // local ones.
                                                databaseHelper.clearAddressTable();
                                                if (databaseHelper.getAddressModel() == null || databaseHelper.getAddressModel().size() <= 0) {
                                                    List<Address> listAddressContntent = addressModel.getAddresses();
                                                    // Each server Address is mapped field by field into
                                                    // an AddressModel and stored. The country code goes
                                                    // into the country field, which
                                                    // getCountryModelSecond can turn into a name.
                                                    for (int i = 0; i < listAddressContntent.size(); i++) {
                                                        Address address = listAddressContntent.get(i);
                                                        AddressModel model = new AddressModel();
                                                        model.setDeliveryAddressId(address.getUserAddressId());
                                                        model.setHouseNo(address.getAddress1());
                                                        model.setStreetNo(address.getAddress2());
                                                        model.setLandMark(address.getLandmark());
                                                        model.setNeighbourhood(address.getNeighborhood());
                                                        model.setCity(address.getCity());
                                                        model.setCountry(address.getCountryCode());
                                                        model.setZipcode(address.getZipcode());
                                                        model.setLatitude(address.getLatitude());
                                                        model.setLongitude(address.getLongitude());
                                                        model.setRetailPointId(address.getRpId());
                                                        databaseHelper.setAddressModel(model);

                                                    }
                                                    // The in-memory list is replaced from the database.
                                                    if (listAddress != null) {
                                                        listAddress.clear();
                                                    }
                                                    // Reading back from the table, not using the mapped
                                                    // objects, gives the screen the same data a later
                                                    // cold start would load.
                                                    listAddress = databaseHelper.getAddressModel();
                                                    showAddressListView();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Exception e, int errorCode) {

                    }
                };

                // The task gets the endpoint path, POST, the request body and the reply class, and
                // shows the loader message while it runs. The callback above handles the reply.
                CommonDbAsyncTask userDetailAsyncTask = new CommonDbAsyncTask(getActivity(), paserInterface, "consumer/profile/getUserDetails", AppConstant.POST, reqSignUp, ResGetUserDetail.class, true, null, application.getResources().getString(R.string.loader_msg));
                // The thread-pool executor lets this run alongside other AsyncTasks instead of
                // queuing on the default serial executor.
                userDetailAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ReqGetUserDetail[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
