/*
 * A form for adding or editing one delivery address: each field is filled from the locally stored
 * address at the given position, and a country box auto-completes from the stored country list. On
 * submit, the required fields are checked and a comma-joined address string goes to
 * GetLatLongFromAddressAsynTask together with this fragment. setlatlong reads the first result's
 * coordinates from a geocoding JSON reply and opens GooglemapFragment on top of the form.
 * setDataForAddUpdate then stores coordinates and sends the add (operation 1) or update (operation
 * 2) request. A delete dialog removes the entry on the server and locally. The operation number,
 * the loaded AddressModel, countrycode and the coordinates are fragment fields shared across these
 * steps.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.GetLatLongFromAddressAsynTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beandeliveryaddress.Address;
import com.telbevel.consumer.beandeliveryaddress.ReqAddDeliveryAddress;
import com.telbevel.consumer.beandeliveryaddress.ReqDeleteDeliveryAddress;
import com.telbevel.consumer.beandeliveryaddress.ResAddDeliveryAddress;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanupdatedeliveryaddress.ReqUpdateDeliverAddress;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddAddressFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; every findViewById in this fragment goes through it, so it must
     * be set before initializeUi and setData run.
     */
    private View view;
    /**
     * mCountryEditText and autoCompleteTextView are bound to the same widget id, so the country
     * text read on submit is whatever the auto-complete box holds, including a dropdown pick.
     */
    private EditText mHouseNoEditText, mStreetEditText, mLandMarkEditText,
            mZipcodeEditText, mCityEditText, mCountryEditText,
            mNeighBourhoodEditText;
    private Button btnUpdate, btnEdit;
    private AddressModel addressModel;
    /**
     * number picks the request: 1 sends an add, 2 sends an update, and any other value sends
     * nothing on submit; pos indexes DatabaseHelper.getAddressModel() for the entry to prefill,
     * edit or delete.
     */
    private int number, pos;

    private AppSharedPreference pref;
    private List<CountriesList> list;
    private AutoCompleteTextView autoCompleteTextView;
    private TelbevelApplication telbevelApplication;
    /**
     * Country ISO code placed in add and update requests; it is set in setData, by a dropdown
     * pick, or to an empty string when the field is cleared, and it is never taken from typed text
     * alone.
     */
    private String countrycode;
    /**
     * Coordinates sent with add and update requests; setlatlong fills them from the geocoding
     * reply and setDataForAddUpdate overwrites them right before sending.
     */
    private double latitude, longitude;
    private DatabaseHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception here is printed and swallowed, so helper can stay null, and the later
        // helper calls in onCreateView would then fail.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
            helper = new DatabaseHelper();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // The base onCreate runs after the setup block, so it runs even when that block throws.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container.
        view = inflater.inflate(R.layout.fragment_add_and_edit_address, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so without "operation" number is 0 and
            // submitting sends neither request.
            number = bundle.getInt("operation");
            // A missing "position" also reads as 0, which passes the pos >= 0 test in initializeUi
            // and loads the first stored address; only a negative position leaves the form empty.
            pos = bundle.getInt("position");
        }
        // initializeUi must run first: setFonts and setData use the widgets it binds, and setData
        // may replace the country text that initializeUi wrote.
        initializeUi();
        setFonts();
        setData();
        return view;
    }

    private void initializeUi() {

        btnUpdate = (Button) view.findViewById(R.id.btn_update);
        // Despite its name, btnEdit is the delete button; onClick routes its id to the delete
        // dialog.
        btnEdit = (Button) view.findViewById(R.id.btn_delete);
        mCountryEditText = (EditText) view.findViewById(R.id.et_country_name);
        mHouseNoEditText = (EditText) view.findViewById(R.id.et_house);
        mCityEditText = (EditText) view.findViewById(R.id.et_city);
        mStreetEditText = (EditText) view.findViewById(R.id.et_street);
        mLandMarkEditText = (EditText) view.findViewById(R.id.et_landmark);
        mNeighBourhoodEditText = (EditText) view.findViewById(R.id.et_neighbourhood);
        mZipcodeEditText = (EditText) view.findViewById(R.id.et_zipCode);

        btnUpdate.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        ClickGuard.guard(btnUpdate, btnEdit);

        // addressModel is set only here, so the update and delete paths, which read its delivery
        // address id, depend on a valid pos having been given.
        if (pos >= 0) {
            addressModel = helper.getAddressModel().get(pos);

            // the stored country may be an ISO code; show its name when it is found in the country list
            String countryName = getCountryModelSecond(addressModel.getCountry());
            if (countryName != null && !countryName.equalsIgnoreCase("")) {
                mCountryEditText.setText(countryName);
            } else {
                mCountryEditText.setText(addressModel.getCountry());
            }


            mCityEditText.setText(addressModel.getCity());
            mStreetEditText.setText(addressModel.getStreetNo());

            mLandMarkEditText.setText(addressModel.getLandMark());
            mNeighBourhoodEditText.setText(addressModel.getNeighbourhood());
            mZipcodeEditText.setText(addressModel.getZipcode());
            mHouseNoEditText.setText(addressModel.getHouseNo());
        }
    }

    private void setFonts() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        mCityEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mHouseNoEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mLandMarkEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mStreetEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mZipcodeEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mNeighBourhoodEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mCountryEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        btnUpdate.setTypeface(appTypeFace.getRobotoRegularTypeface());
        btnEdit.setTypeface(appTypeFace.getRobotoRegularTypeface());
    }


    private void setData() {
        // Add mode hides delete and labels the submit button "Add"; every other operation value
        // shows delete and labels it "Update".
        if (number == 1) {
            btnEdit.setVisibility(View.GONE);
            btnUpdate.setText("Add");
        } else {
            btnEdit.setVisibility(View.VISIBLE);
            btnUpdate.setText("Update");
        }
        // The same widget as mCountryEditText, cast to AutoCompleteTextView so it can take an
        // adapter and item clicks.
        autoCompleteTextView = (AutoCompleteTextView) view
                .findViewById(R.id.et_country_name);
        pref = AppSharedPreference.getInstance(getActivity());

        // The country list is sorted by name so the dropdown is alphabetical; getCountryModel
        // searches this same sorted list.
        list = helper.getCountryList();
        if (list != null)
            Collections.sort(list, new Comparator<CountriesList>() {
                @Override
                public int compare(CountriesList p1, CountriesList p2) {
                    // String.compareTo is case-sensitive, so an all-lowercase name such as
                    // "albania" sorts after "Zambia" because lowercase letters have higher char
                    // values.
                    return p1.getCountry().compareTo(p2.getCountry());
                }
            });

        // When the preference holds a listed country name, that name replaces whatever country
        // initializeUi put in the field, and countrycode starts from its ISO code.
        if (pref.getCountryName() != null && pref.getCountryName().trim().length() > 0) {
            CountriesList countriesList = getCountryModel(pref.getCountryName());
            if (countriesList != null) {
                autoCompleteTextView.setText(countriesList.getCountry());
                // countrycode starts from the saved preference, or else from the country shown in
                // the field, and is replaced only by a dropdown pick or cleared by an empty field.
                // The add and update requests send it as is, even if it is still null.
                countrycode = countriesList.getISOCode();
            }
        }
        // Fallback for when the preference gave no code: the field text, for example a stored
        // country shown by name, is matched case-insensitively against the list.
        if (countrycode == null) {
            CountriesList shownCountry = getCountryModel(autoCompleteTextView.getText().toString().trim());
            if (shownCountry != null) {
                countrycode = shownCountry.getISOCode();
            }
        }

        // With no countries the field stays a plain text box, and countrycode can only come from
        // the lookups above.
        if (list != null && list.size() > 0) {
            ArrayAdapter<CountriesList> adapter = new ArrayAdapter<CountriesList>(
                    getActivity(), R.layout.inflate_spinner, R.id.txtDropDown, list);
            autoCompleteTextView.setAdapter(adapter);
            autoCompleteTextView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // The code is looked up from the field text after the pick, not from
                            // the position, so it updates only when that text equals a country
                            // name, ignoring case.
                            String countryName = autoCompleteTextView.getText()
                                    .toString().trim();
                            CountriesList countryListModel = getCountryModel(countryName);
                            if (countryListModel != null) {
                                countrycode = countryListModel.getISOCode();
                            }
                        }
                    });
        }

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An all-blank field sets countrycode to "" rather than null; retyping a name
                // afterwards leaves it empty until a dropdown item is picked.
                if (autoCompleteTextView.getText().toString().trim().length() == 0) {
                    countrycode = "";
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Maps an ISO code to its country name with a case-insensitive linear scan of a freshly read,
     * unsorted country list; returns null when nothing matches, when the list is null or empty, or
     * when isoCode is null, since equalsIgnoreCase(null) is false.
     */
    public String getCountryModelSecond(String isoCode) {
        List<CountriesList> countryListModel;
        countryListModel = helper.getCountryList();
        if (countryListModel != null && countryListModel.size() > 0) {
            for (CountriesList countryList : countryListModel) {
                if (countryList.getISOCode().equalsIgnoreCase(isoCode)) {
                    return countryList.getCountry().toString();
                }
            }
        }
        return null;
    }

    /**
     * Case-insensitive name lookup over the sorted list field; returns the first match, or null
     * before setData has loaded the list or when no name matches.
     */
    private CountriesList getCountryModel(String countryName) {
        if (list != null && list.size() > 0) {
            for (CountriesList countryList : list) {
                if (countryList.getCountry().equalsIgnoreCase(countryName)) {
                    return countryList;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View clickSource) {
        // The buttons are told apart by view id, since this fragment is the single listener for
        // both.
        int id = clickSource.getId();
        if (id == R.id.btn_delete) {
            new HideKeyboard(getActivity()).hideKeyboard();
            showDeleteAddressDialog();

        } else if (id == R.id.btn_update) {
            new HideKeyboard(getActivity()).hideKeyboard();
            // Nothing is sent when validation fails; validateData has already shown the reason.
            if (validateData()) {
                String houseNum = mHouseNoEditText.getText().toString();
                String strName = mStreetEditText.getText().toString();
                String cityName = mCityEditText.getText().toString();
                String countryName = mCountryEditText.getText().toString();
                String zipCode = mZipcodeEditText.getText().toString();
                // Geocoding query built from the raw, untrimmed fields; neighbourhood and landmark
                // are left out. For example, house "12", street "Main St", city "Pune", country
                // "India" and zip "411001" give "12,Main St,Pune,India,411001".
                String address = houseNum + "," + strName + "," + cityName + "," + countryName;
                // The zip code is appended only when it is not blank, so a blank zip adds no
                // trailing comma.
                if (!zipCode.trim().equalsIgnoreCase("")) {
                    address = address + "," + mZipcodeEditText.getText().toString();
                }
                if (CheckConnection.isConnected()) {
                    // The task is given this fragment, and setlatlong is the public method here
                    // that takes a geocoding reply string.
                    new GetLatLongFromAddressAsynTask(address, getActivity(), AddAddressFragment.this).execute();
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getText(
                                    R.string.pleaseEnableInternetConnectionMsg),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Checks house number, street, city and country in that order and shows a message for the
     * first blank one only; zip, landmark and neighbourhood are optional.
     */
    private boolean validateData() {
        ToastMessage toastMessage = ToastMessage
                .getInstance(getActivity());

        if (mHouseNoEditText.getText().toString().trim()
                .equalsIgnoreCase("")) {
            toastMessage.showLongMessage(getActivity().getResources().getString(R.string.msg_house_no));
            return false;
        } else if (mStreetEditText.getText().toString().trim()
                .equalsIgnoreCase("")) {
            toastMessage.showLongMessage(getActivity().getResources().getString(R.string.msg_street_no));
            return false;
        } else if (mCityEditText.getText().toString().trim()
                .equalsIgnoreCase("")) {
            toastMessage.showLongMessage(getActivity().getResources().getString(R.string.msg_city));
            return false;
        } else if (mCountryEditText.getText().toString().trim()
                .equalsIgnoreCase("")) {
            toastMessage.showLongMessage(getActivity().getResources().getString(R.string.msg_country));
            return false;
        }
        return true;
    }


    /**
     * A null result or a JSONException, which includes a missing "results" key or an empty results
     * array at getJSONObject(0), shows the not-found dialog. Any other exception is only printed
     * and nothing is shown.
     */
    public void setlatlong(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // Only the first entry of "results" is used, reading geometry.location.lng and
                // then geometry.location.lat.
                longitude = (((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location")).getDouble("lng");
                latitude = (((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location")).getDouble("lat");
                String houseNo = mHouseNoEditText.getText().toString().trim();
                String strName = mStreetEditText.getText().toString().trim();
                String neighborhood = mNeighBourhoodEditText.getText().toString().trim();
                String cityName = mCityEditText.getText().toString().trim();
                String countryName = mCountryEditText.getText().toString().trim();
                // Label for the map screen; unlike the geocoding query it includes the
                // neighbourhood and drops the zip, and blank parts leave empty slots, for example
                // "12,Main St,,Pune,India".
                String fullAddress = houseNo + "," + strName + "," + neighborhood + "," + cityName + "," + countryName;
                GooglemapFragment googlemapFragment = new GooglemapFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "Address");
                bundle.putDouble("Latitude", latitude);
                bundle.putDouble("Longitude", longitude);
                bundle.putString("ProducerName", fullAddress);
                bundle.putString("mode", "update");
                googlemapFragment.setArguments(bundle);
                // The map is added on top of the form, not in place of it, and put on the back
                // stack as "Map", so going back returns to this form with its fields intact;
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, googlemapFragment)
                        .addToBackStack("Map")
                        .commitAllowingStateLoss();
            } else {
                showLocationNotFoundDialog();
            }
        } catch (JSONException e) {
            showLocationNotFoundDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a message-only dialog: the negative button is built but hidden after show, so OK and
     * cancelling are the only ways to dismiss it.
     */
    private void showLocationNotFoundDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
        alertDialog.setCancelable(true);

        alertDialog.setTitle(R.string.address_not_found);
        alertDialog.setMessage(R.string.address_detail_message);

        alertDialog.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        AlertDialog errorAlert = alertDialog.create();
        errorAlert.show();

        // The message view and buttons exist only after show(), so their text sizes must be set
        // after it.
        TextView title = (TextView) errorAlert.findViewById(android.R.id.message);
        title.setTextSize(16);
        Button positive = errorAlert.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTextSize(16);
        Button negative = errorAlert.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setVisibility(View.GONE);

        // On API 19 and below the dialog window gets a transparent background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            errorAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Public entry point that replaces the geocoded coordinates with the given ones and then sends
     * the add or update request at once.
     */
    public void setDataForAddUpdate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        addOrUpdateDeliveryAddress();
    }


    /**
     * Reads the form at send time rather than at submit, so any edits made while the map was shown
     * are included.
     */
    public void addOrUpdateDeliveryAddress() {

        // Declared final so the response callbacks can save these same trimmed values into the
        // local AddressModel.
        final String houseNo = mHouseNoEditText.getText().toString().trim();
        final String street = mStreetEditText.getText().toString().trim();
        final String city = mCityEditText.getText().toString().trim();
        final String country = mCountryEditText.getText().toString().trim();
        final String zipcode = mZipcodeEditText.getText().toString().trim();
        final String landmark = mLandMarkEditText.getText().toString().trim();
        final String neighbourhood = mNeighBourhoodEditText.getText().toString().trim();
        // Each branch checks connectivity again, because time may have passed since submit;
        // offline, a toast is shown and nothing is sent.
        if (number == 1) {
            if (CheckConnection.isConnected()) {
                ReqAddDeliveryAddress reqAddDeliveryAddress = new ReqAddDeliveryAddress();
                reqAddDeliveryAddress.setUserId(pref.getUserId());
                Address address = new Address();
                address.setAddress1(houseNo);
                address.setAddress2(street);
                address.setCity(city);
                // countrycode goes into the request as it is, whether it is still null, an empty
                // string after the field was cleared, or a real ISO code.
                address.setCountryCode(countrycode);
                // Optional fields are put in the request only when non-blank, while the local
                // model saved on success always stores them, empty strings included.
                if (!landmark.isEmpty()) {
                    address.setLandmark(landmark);
                }
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                if (!neighbourhood.isEmpty()) {
                    address.setNeighborhood(neighbourhood);
                }
                if (!zipcode.isEmpty()) {
                    address.setZipcode(zipcode);
                }
                reqAddDeliveryAddress.setAddress(address);
                CommonAsyncTask addDeliveryAddressAsyncTask = new CommonAsyncTask(
                        getActivity(), new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        // Any object that is not a ResAddDeliveryAddress, and any non-success
                        // status code, leaves the form open with no message from this callback.
                        if (object != null && object instanceof ResAddDeliveryAddress) {
                            ResAddDeliveryAddress resAddDeliveryAddress = (ResAddDeliveryAddress) object;
                            if (resAddDeliveryAddress.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                // The reply can arrive after the fragment is detached; isAdded
                                // avoids touching getActivity() and resources in that case.
                                if (isAdded()) {
                                    // addressModel is null only when no stored address was loaded;
                                    // otherwise the loaded object is reused and its fields are
                                    // overwritten.
                                    if (addressModel == null) {
                                        addressModel = new AddressModel();
                                    }
                                    addressModel.setCity(city);
                                    addressModel.setCountry(country);
                                    addressModel.setHouseNo(houseNo);
                                    addressModel.setStreetNo(street);
                                    addressModel.setNeighbourhood(neighbourhood);
                                    addressModel.setLandMark(landmark);
                                    addressModel.setZipcode(zipcode);
                                    addressModel.setUserId(pref.getUserId());
                                    addressModel.setLatitude(latitude);
                                    addressModel.setLongitude(longitude);
                                    // The server-assigned id is saved with the local copy, so
                                    // later update and delete requests can refer to this entry.
                                    addressModel.setDeliveryAddressId(resAddDeliveryAddress.getDeliveryAddressId());
                                    helper.setAddressModel(addressModel);

                                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_address), Toast.LENGTH_SHORT).show();
                                    try {
                                        // Leaving through onBackPressed pops this form off the
                                        // back stack; an exception there is printed and ignored.
                                        getActivity().onBackPressed();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Request errors are ignored here, so the user stays on the form.
                    @Override
                    public void onError(Exception exception, int flag) {
                    }

                }, "consumer/profile/addDeliveryAddress", AppConstant.POST,
                        reqAddDeliveryAddress, ResAddDeliveryAddress.class, true,
                        null, getString(R.string.pleaseWait));
                addDeliveryAddressAsyncTask.execute(new ReqAddDeliveryAddress[]{});
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        } else if (number == 2) {
            // Exceptions thrown while building or starting the update, for example with no loaded
            // addressModel, are printed and the form stays as it is.
            try {
                if (CheckConnection.isConnected()) {
                    ReqUpdateDeliverAddress reqUpdateDeliverAddress = new ReqUpdateDeliverAddress();
                    reqUpdateDeliverAddress.setUserId(pref.getUserId());
                    com.telbevel.consumer.beanupdatedeliveryaddress.Address address = new com.telbevel.consumer.beanupdatedeliveryaddress.Address();
                    address.setAddress1(houseNo);
                    address.setAddress2(street);
                    address.setCity(city);
                    address.setCountryCode(countrycode);
                    if (!landmark.isEmpty()) {
                        address.setLandmark(landmark);
                    }
                    address.setLatitude(latitude);
                    address.setLongitude(longitude);
                    if (!neighbourhood.isEmpty()) {
                        address.setNeighborhood(neighbourhood);
                    }
                    if (!zipcode.isEmpty()) {
                        address.setZipcode(zipcode);
                    }
                    // The update is keyed by the delivery address id of the entry loaded from pos.
                    address.setUserAddressId(addressModel.getDeliveryAddressId());
                    reqUpdateDeliverAddress.setAddress(address);


                    CommonAsyncTask addDeliveryAddressAsyncTask = new CommonAsyncTask(
                            getActivity(), new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object object) {
                            // The update reply is parsed as the add-response type, and only its
                            // status code is checked.
                            if (object != null && object instanceof ResAddDeliveryAddress) {

                                if (isAdded()) {
                                    ResAddDeliveryAddress resAddDeliveryAddress = (ResAddDeliveryAddress) object;
                                    if (resAddDeliveryAddress.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                        addressModel.setCity(city);
                                        addressModel.setCountry(country);
                                        addressModel.setHouseNo(houseNo);
                                        addressModel.setStreetNo(street);
                                        addressModel.setNeighbourhood(neighbourhood);
                                        addressModel.setLandMark(landmark);
                                        addressModel.setZipcode(zipcode);
                                        addressModel.setUserId(pref.getUserId());
                                        addressModel.setLatitude(latitude);
                                        addressModel.setLongitude(longitude);
                                        // The local row is replaced using the same id the request
                                        // was keyed by; unlike the add path, the model's id is not
                                        // changed.
                                        helper.updateAddressData(addressModel.getDeliveryAddressId(), addressModel);

                                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_updated_address), Toast.LENGTH_SHORT).show();

                                        // This call has no try/catch around it, unlike the add
                                        // path.
                                        getActivity().onBackPressed();
                                    }
                                }
                            }
                        }

                        // Update errors are ignored, so the form stays open with its edits.
                        @Override
                        public void onError(Exception exception, int flag) {
                        }

                    }, "consumer/profile/updateDeliveryAddress", AppConstant.POST,
                            reqUpdateDeliverAddress, ResAddDeliveryAddress.class, true,
                            null, getString(R.string.pleaseWait));
                    addDeliveryAddressAsyncTask.execute(new ReqUpdateDeliverAddress[]{});
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getText(
                                    R.string.pleaseEnableInternetConnectionMsg),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    @SuppressLint("NewApi")
    private void showDeleteAddressDialog() {

        // The delete request is sent only from this dialog's positive button; Cancel, the back key
        // or a tap outside dismisses it without a request.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
        alertDialog.setCancelable(true);

        alertDialog.setTitle(R.string.delete_address);

        alertDialog.setMessage(R.string.delete_message);


        alertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked when the user confirms, not when the dialog opens.
                if (CheckConnection.isConnected()) {
                    ReqDeleteDeliveryAddress reqDeleteDeliveryAddress = new ReqDeleteDeliveryAddress();
                    // Deletes the entry loaded from pos, identified by its server id and the
                    // current user id.
                    reqDeleteDeliveryAddress.setUserAddressId(addressModel.getDeliveryAddressId());
                    reqDeleteDeliveryAddress.setUserId(pref.getUserId());
                    CommonAsyncTask addDeliveryAddressAsyncTask = new CommonAsyncTask(
                            getActivity(), new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object object) {
                            // The local row is removed only after a success status, so a failed or
                            // unparsed reply leaves both copies as they were.
                            if (object != null && object instanceof ResGetSuccessResponse) {
                                ResGetSuccessResponse resGetSuccessResponse = (ResGetSuccessResponse) object;
                                if (resGetSuccessResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    if (isAdded()) {
                                        // After the row is removed, the form is popped so the user
                                        // does not stay on an address that no longer exists.
                                        helper.deleteFromFilterData(addressModel.getDeliveryAddressId());
                                        getActivity().onBackPressed();
                                    }
                                }
                            }
                        }

                        // Delete errors are ignored; the dialog has already closed and the form
                        // stays open.
                        @Override
                        public void onError(Exception exception, int flag) {
                        }

                    }, "consumer/profile/deleteDeliveryAddress", AppConstant.POST,
                            reqDeleteDeliveryAddress, ResGetSuccessResponse.class, true,
                            null, getString(R.string.pleaseWait));
                    addDeliveryAddressAsyncTask.execute(new ReqDeleteDeliveryAddress[]{});
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getText(
                                    R.string.pleaseEnableInternetConnectionMsg),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        AlertDialog errorAlert = alertDialog.create();
        errorAlert.show();


        // Same as the not-found dialog, except that both buttons stay visible and are resized.
        TextView title = (TextView) errorAlert.findViewById(android.R.id.message);
        title.setTextSize(16);
        Button negative = errorAlert.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = errorAlert.getButton(AlertDialog.BUTTON_POSITIVE);
        negative.setTextSize(16);
        positive.setTextSize(16);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            errorAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

}
