/*
 * Shows a form for adding a new delivery address or editing an existing one, sends it to the
 * server and copies the saved result into the local database. onCreateView inflates the layout,
 * wires the views and prefills fields from an optional "address" argument; an UPDATE_ADDRESS key
 * switches the screen to edit mode. onClick checks the name and house fields, then routes to
 * addDeliveryAddress or updateAddress, which build request beans and hand them to inherited
 * methods. The overridden addAddressResponse and updateAddressResponse store the address locally
 * and pop the back stack, while delete runs through a confirmation dialog and its own async POST.
 * Latitude, longitude and retail point id come only from the argument address and are passed
 * through unchanged.
 */
package com.telbevel.consumer.thali55.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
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
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.AppMaterialDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the click listener for both buttons, so one onClick tells them apart by view id.
 */
public class AddThali55AddressFragment extends AbstractAddressBaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; initializeUi and setFonts find child views through it, so they
     * can only run after inflation in onCreateView.
     */
    private View view;
    private EditText mHouseNoEditText, mStreetEditText, mLandMarkEditText, mCityEditText, mZipcodeEditText, mCountryEditText, mNeighBourhoodEditText, mNameEditText;
    private AppSharedPreference sharedPreference;
    private TextView btnUpdate, deleteAddressTV;
    private TelbevelApplication telbevelApplication;
    /**
     * Model read from the "address" argument; stays null when that key is absent, yet
     * deleteAddress and updateAddress read its delivery address id.
     */
    private AddressModel address;
    /**
     * True only when the arguments contain UPDATE_ADDRESS; it picks which AddressModel getters
     * prefill the first two fields and whether the main button updates or adds.
     */
    private boolean isUpdate;
    /**
     * Copied from the argument address and never edited on this screen; they stay 0.0 when no
     * address argument is given.
     */
    private double latitude, longitude;
    private String retailPointId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An exception from the application or preference lookup is printed, not thrown;
        // super.onCreate runs after either way.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
            sharedPreference = AppSharedPreference.getInstance(telbevelApplication);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root.
        view = inflater.inflate(R.layout.activity_add_thali_address_fragment, null);
        // initializeUi must run before setFonts and the prefill below, because both use the fields
        // it assigns.
        initializeUi();
        setFonts();
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Only the key's presence matters; its value is never read.
            if (bundle.containsKey(AppConstant.UPDATE_ADDRESS)) {
                isUpdate = true;
                btnUpdate.setText(getString(R.string.update));
                deleteAddressTV.setVisibility(View.VISIBLE);
            }
            if (bundle.containsKey("address")) {
                address = (AddressModel) bundle.getSerializable("address");
                // In edit mode the house and street come from getHouseNo and getStreetNo; in add
                // mode they come from getAddress1 and getAddress2.
                if (isUpdate) {
                    if (address.getHouseNo() != null) {
                        mHouseNoEditText.setText(address.getHouseNo());
                    }
                } else {
                    if (address.getAddress1() != null) {
                        mHouseNoEditText.setText(address.getAddress1());
                    }
                }
                if (isUpdate) {
                    if (address.getStreetNo() != null) {
                        mStreetEditText.setText(address.getStreetNo());
                    }
                } else {
                    if (address.getAddress2() != null) {
                        mStreetEditText.setText(address.getAddress2());
                    }
                }
                // An empty street field is made focusable and clickable so the user can type a
                // street in.
                if (mStreetEditText.getText()==null || mStreetEditText.getText().toString().isEmpty()) {
                    mStreetEditText.setFocusable(true);
                    mStreetEditText.setClickable(true);
                }
                // Landmark, city, country and zip code are read the same way in both modes; no
                // neighbourhood is prefilled, so that field starts empty even when editing.
                if (address.getLandMark() != null) {
                    mLandMarkEditText.setText(address.getLandMark());
                }

                if (address.getCity() != null) {
                    mCityEditText.setText(address.getCity());
                }
                if (address.getCountry() != null) {
                    mCountryEditText.setText(address.getCountry());
                }

                if (address.getZipcode() != null) {
                    mZipcodeEditText.setText(address.getZipcode());
                }
                // These primitives are copied even if every text field above was skipped for null.
                latitude = address.getLatitude();
                longitude = address.getLongitude();
                retailPointId = address.getRetailPointId();

            }

        }

        // Runs with or without arguments: the stored user name wins, the Facebook name is the
        // fallback, and if both are empty the field stays blank.
        if (sharedPreference.getUserName() != null && !sharedPreference.getUserName().isEmpty()) {
            mNameEditText.setText(sharedPreference.getUserName());
        } else {
            if (sharedPreference.getfacebookUserName() != null && !sharedPreference.getfacebookUserName().isEmpty()) {
                mNameEditText.setText(sharedPreference.getfacebookUserName());
            }
        }
        return view;
    }

    private void initializeUi() {
        btnUpdate = view.findViewById(R.id.btn_add);
        deleteAddressTV = view.findViewById(R.id.btn_delete);
        mCountryEditText = view.findViewById(R.id.et_country_name);
        mHouseNoEditText = view.findViewById(R.id.et_house);
        mCityEditText = view.findViewById(R.id.et_city);
        mStreetEditText = view.findViewById(R.id.et_street);
        mLandMarkEditText = view.findViewById(R.id.et_landmark);
        mNeighBourhoodEditText = view.findViewById(R.id.et_neighbourhood);
        mZipcodeEditText = view.findViewById(R.id.et_zipCode);
        mNameEditText = view.findViewById(R.id.et_user_name);

        btnUpdate.setOnClickListener(this);
        // The delete button gets the same onClick through a method reference; ClickGuard.guard
        // below is applied only to the add/update button.
        view.findViewById(R.id.btn_delete).setOnClickListener(this::onClick);

        ClickGuard.guard(btnUpdate);
    }

    private void setFonts() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        // The txtCounter view gets the medium face, and every input field gets the regular face.
        TextView textView = (TextView) view.findViewById(R.id.txtCounter);
        textView.setTypeface(appTypeFace.getRobotoMediumTypeface());
        mCityEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mHouseNoEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mLandMarkEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mStreetEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mZipcodeEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mNeighBourhoodEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mCountryEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        mNameEditText.setTypeface(appTypeFace.getRobotoRegularTypeface());

    }

    @Override
    public void onClick(View view) {
        // Both branches hide the keyboard first; only the add/update branch validates, then calls
        // updateAddress or addDeliveryAddress depending on isUpdate.
        if (view.getId() == R.id.btn_add) {
            new HideKeyboard(getActivity()).hideKeyboard();
            if (validateData()) {
                if (isUpdate) {
                    updateAddress();
                } else {
                    addDeliveryAddress();
                }
            }
        } else if (view.getId() == R.id.btn_delete) {
            new HideKeyboard(getActivity()).hideKeyboard();
            // Only the positive button deletes; the negative callback does nothing.
            new AppMaterialDialog().customDialog(getActivity(), getString(R.string.delete_address), getString(R.string.delete_message), getString(R.string.delete), getString(R.string.cancel), new OnDialogClickListener() {
                @Override
                public void onClickPositive() {
                    deleteAddress();
                }

                @Override
                public void onClickNegative() {

                }
            });
        }
    }

    /**
     * Sends the user id and the argument address's delivery address id. Only a status code equal
     * to SUCCESS, received while the fragment is still attached, removes the local row, shows a
     * toast and pops the back stack; any other status or error shows nothing.
     */
    private void deleteAddress() {
        if (CheckConnection.isConnected()) {
            ReqDeleteDeliveryAddress reqDeleteDeliveryAddress = new ReqDeleteDeliveryAddress();
            reqDeleteDeliveryAddress.setUserAddressId(address.getDeliveryAddressId());
            reqDeleteDeliveryAddress.setUserId(sharedPreference.getUserId());
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    ResGetSuccessResponse resGetSuccessResponse = (ResGetSuccessResponse) object;
                    if (resGetSuccessResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                        // isAdded guards getString and getActivity, which need an attached
                        // fragment when the response arrives.
                        if (isAdded()) {
                            new DatabaseHelper().deleteFromFilterData(address.getDeliveryAddressId());
                            ToastMessage.getInstance(telbevelApplication).showLongMessage(getString(R.string.delete_address_toast));
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                }

                @Override
                public void onError(Exception exception, int statusCode) {

                }
            };
            // A new single-thread executor is made for each delete; shutdown right after
            // submitting lets the queued task finish but accepts no more work, so the thread can
            // end.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            (new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "consumer/profile/deleteDeliveryAddress", AppConstant.POST, reqDeleteDeliveryAddress, ResGetSuccessResponse.class, true, null, getString(R.string.pleaseWait)))
                    .executeOnExecutor(executor);
            executor.shutdown();
        } else {
            Toast.makeText(telbevelApplication, getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only name and house are required; trim makes whitespace-only input count as empty. Name is
     * checked first, so at most one message shows per tap.
     */
    private boolean validateData() {
        ToastMessage toastMessage = ToastMessage.getInstance(telbevelApplication);
        if (mNameEditText.getText().toString().trim().equalsIgnoreCase("")) {
            toastMessage.showLongMessage(telbevelApplication.getResources().getString(R.string.msg_user_name));
            return false;
        }
        if (mHouseNoEditText.getText().toString().trim().equalsIgnoreCase("")) {
            toastMessage.showLongMessage(telbevelApplication.getResources().getString(R.string.msg_house_no));
            return false;
        }
        return true;
    }

    private void addDeliveryAddress() {
        // After trimming, one trailing comma is removed: "12 Main St, " becomes "12 Main St",
        // while "a,," becomes "a," because replaceAll does not rescan.
        String houseNo = mHouseNoEditText.getText().toString().trim().replaceAll(",$", "");
        String streetNo = mStreetEditText.getText().toString().trim().replaceAll(",$", "");
        String city = mCityEditText.getText().toString().trim().replaceAll(",$", "");
        String countryName = mCountryEditText.getText().toString().trim().replaceAll(",$", "");
        String zipCode = mZipcodeEditText.getText().toString().trim().replaceAll(",$", "");
        String landmarkBuildings = mLandMarkEditText.getText().toString().trim().replaceAll(",$", "");
        String neighbourhood = mNeighBourhoodEditText.getText().toString().trim().replaceAll(",$", "");

        // Fields are read before the connectivity check; when offline only a toast is shown and
        // nothing is sent.
        if (CheckConnection.isConnected()) {
            ReqAddDeliveryAddress reqAddDeliveryAddress = new ReqAddDeliveryAddress();
            reqAddDeliveryAddress.setUserId(sharedPreference.getUserId());
            Address address = new Address();
            address.setAddress1(houseNo);
            address.setAddress2(streetNo);
            address.setCity(city);
            // The country code is the part of the user id before the first '_'
            address.setCountryCode(sharedPreference.getUserId().split("_")[0]);
            // Landmark, neighbourhood and zip code are set only when non-empty, whereas house,
            // street and city are always set, even to an empty string.
            if (!landmarkBuildings.isEmpty()) {
                address.setLandmark(landmarkBuildings);
            }
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            if (!neighbourhood.isEmpty()) {
                address.setNeighborhood(neighbourhood);
            }
            if (!zipCode.isEmpty()) {
                address.setZipcode(zipCode);
            }
            address.setRpId(retailPointId);
            reqAddDeliveryAddress.setAddress(address);
            // The inherited addNewDeliveryAddress gets null as its second argument.
            addNewDeliveryAddress(reqAddDeliveryAddress, null);
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same payload as addDeliveryAddress, but also saves the typed name and carries the
     * existing address id so the server updates rather than adds.
     */
    private void updateAddress() {
        String houseNo = mHouseNoEditText.getText().toString().trim().replaceAll(",$", "");
        String streetNo = mStreetEditText.getText().toString().trim().replaceAll(",$", "");
        String city = mCityEditText.getText().toString().trim().replaceAll(",$", "");
        String countryName = mCountryEditText.getText().toString().trim().replaceAll(",$", "");
        String zipCode = mZipcodeEditText.getText().toString().trim().replaceAll(",$", "");
        String landmarkBuildings = mLandMarkEditText.getText().toString().trim().replaceAll(",$", "");
        String neighbourhood = mNeighBourhoodEditText.getText().toString().trim().replaceAll(",$", "");
        // The name is saved untrimmed and before the connectivity check, so it is kept even when
        // no request is sent.
        sharedPreference.setUserName(mNameEditText.getText().toString());
        if (CheckConnection.isConnected()) {
            ReqUpdateDeliverAddress reqUpdateDeliverAddress = new ReqUpdateDeliverAddress();
            reqUpdateDeliverAddress.setUserId(sharedPreference.getUserId());
            com.telbevel.consumer.beanupdatedeliveryaddress.Address address = new com.telbevel.consumer.beanupdatedeliveryaddress.Address();
            // this.address is the argument model; the local variable of the update bean type
            // shadows it.
            address.setUserAddressId(this.address.getDeliveryAddressId());
            address.setAddress1(houseNo);
            address.setAddress2(streetNo);
            address.setCity(city);
            // The country code is the part of the user id before the first '_'
            address.setCountryCode(sharedPreference.getUserId().split("_")[0]);
            if (!landmarkBuildings.isEmpty()) {
                address.setLandmark(landmarkBuildings);
            }
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            if (!neighbourhood.isEmpty()) {
                address.setNeighborhood(neighbourhood);
            }
            if (!zipCode.isEmpty()) {
                address.setZipcode(zipCode);
            }
            address.setRpId(retailPointId);
            reqUpdateDeliverAddress.setAddress(address);
            updateDeliveryAddress(reqUpdateDeliverAddress);
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the stored model from the request that was sent, not from the response; the country
     * field receives the country code, and coordinates and retail point id come from this
     * fragment's fields.
     */
    @Override
    public void updateAddressResponse(ReqUpdateDeliverAddress reqUpdateDeliverAddress, ResAddDeliveryAddress resAddDeliveryAddress) {
        com.telbevel.consumer.beanupdatedeliveryaddress.Address address = reqUpdateDeliverAddress.getAddress();
        AddressModel addressModel = new AddressModel();
        addressModel.setCity(address.getCity());
        addressModel.setCountry(address.getCountryCode());
        addressModel.setHouseNo(address.getAddress1());
        addressModel.setStreetNo(address.getAddress2());
        addressModel.setNeighbourhood(address.getNeighborhood());
        addressModel.setLandMark(address.getLandmark());
        addressModel.setZipcode(address.getZipcode());
        addressModel.setUserId(sharedPreference.getUserId());
        addressModel.setLatitude(latitude);
        addressModel.setLongitude(longitude);
        addressModel.setDeliveryAddressId(reqUpdateDeliverAddress.getAddress().getUserAddressId());
        addressModel.setRetailPointId(retailPointId);

        DatabaseHelper databaseHelper = new DatabaseHelper();
        // The old row is removed first, then updateAddressData writes the model under the same
        // delivery address id.
        databaseHelper.removeAddress(addressModel.getDeliveryAddressId());
        databaseHelper.updateAddressData(addressModel.getDeliveryAddressId(), addressModel);

        // After the local write it starts the personal-detail update service, sets the
        // update-address flag, shows a toast and leaves the screen.
        telbevelApplication.startServiceUpdatePersonalDetail();
        sharedPreference.setUpdateAddress(true);
        ToastMessage.getInstance(telbevelApplication).showLongMessage(this.getString(R.string.toast_updated_address));
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Same mapping as updateAddressResponse, but the id comes from the server response, since a
     * new address has no id until saved; the addressModel parameter is not read.
     */
    @Override
    public void addAddressResponse(ReqAddDeliveryAddress reqAddDeliveryAddress, ResAddDeliveryAddress resAddDeliveryAddress, AddressModel addressModel) {
        Address address = reqAddDeliveryAddress.getAddress();
        AddressModel addressModel1 = new AddressModel();
        addressModel1.setCity(address.getCity());
        addressModel1.setCountry(address.getCountryCode());
        addressModel1.setHouseNo(address.getAddress1());
        addressModel1.setStreetNo(address.getAddress2());
        addressModel1.setNeighbourhood(address.getNeighborhood());
        addressModel1.setLandMark(address.getLandmark());
        addressModel1.setZipcode(address.getZipcode());
        addressModel1.setUserId(sharedPreference.getUserId());
        addressModel1.setLatitude(latitude);
        addressModel1.setLongitude(longitude);
        // Any address this fragment adds is stored with the id the server returned.
        addressModel1.setDeliveryAddressId(resAddDeliveryAddress.getDeliveryAddressId());
        addressModel1.setRetailPointId(retailPointId);
        DatabaseHelper databaseHelper = new DatabaseHelper();
        databaseHelper.setAddressModel(addressModel1);
        // Unlike the update path, no toast is shown; the add-address flag is set and the back
        // stack is popped.
        sharedPreference.setAddNewAddress(true);
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
