/*
 * Runs the sign-in screen. It fills a country picker from the local database, or from a
 * country-list service when the database has no rows, then stores that result. It preselects a
 * country from saved preferences or the device location, validates the mobile number and password,
 * and posts them to a login service. On success it saves session values to shared preferences,
 * announces the login, starts token and configuration work, then fetches user details and opens
 * the screen named by the saved sign-in origin preference. Other status codes lead to dialogs,
 * toasts or sign-up step 3. The fields mView, mCountryList, mPrefrences and dialog are shared by
 * onCreateView, setData and the service callbacks, so onCreateView must run before any click or
 * callback.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.CommonDbAsyncTask;
import com.telbevel.consumer.beanLogin.RequestLoginBean;
import com.telbevel.consumer.beanLogin.ResponseLoginBean;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beangetuserdetail.ReqGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.service.RegisterTokenTask;
import com.telbevel.consumer.service.SystemConfigurationService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick switch handles the cancel, sign-in and forgot-password taps. The root view is also
 * registered, but its taps match no case and do nothing.
 */
public class SignInFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout. Every view read in the click handlers and login code goes
     * through it, so it is null until onCreateView runs.
     */
    private View                   mView;
    /**
     * Progress dialog made by showLoader for the country fetch. It stays null until a fetch
     * starts, which is why every dismissal checks it first.
     */
    private ProgressDialog         dialog;
    private DatabaseHelper         mHelper;
    /**
     * Country rows read from the database. They are sorted by name only when onCreateView finds
     * rows; after a service fetch the list is reread unsorted. Both lookup helpers scan it in
     * order.
     */
    private List<CountriesList>    mCountryList;
    private AutoCompleteTextView   mAutoCompleteTextView;
    /**
     * Shows the ISD code of the chosen country. Login and forgot-password read its text, and blank
     * text counts as no country chosen.
     */
    private TextView               mCountryCode;
    private AppSharedPreference    mPrefrences;
    private TelbevelApplication     telbevelApplication;
    /**
     * Host activity's support fragment manager, captured in onCreateView. Cancel and the
     * locked-account OK button use it to pop the back stack.
     */
    private FragmentManager        mFragmentManager;
    protected TelbevelApplication   application;
    /**
     * Kept from onAttach. It is the dialog context only for userBlockDialog; the other dialogs use
     * getActivity().
     */
    private FragmentActivity       mActivity;

    @Override public void onAttach(Activity activity) {
        // A host that is not a FragmentActivity fails here with a ClassCastException.
        mActivity = (FragmentActivity) activity;
        // Taken from the static application context getter, not from the activity. The login
        // callbacks use it for toasts, resources and service starts.
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        super.onAttach(activity);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Setup is wrapped so an exception from the Crashlytics property call is only printed and
        // creation continues. telbevelApplication may then remain unset.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_* attributes are not applied
        // against the container.
        mView = inflater.inflate(R.layout.fragment_sign_in, null);
        mAutoCompleteTextView = (AutoCompleteTextView) mView.findViewById(R.id.edCountryName);
        mCountryCode = (TextView) mView.findViewById(R.id.txtCountryCode);
        mHelper = new DatabaseHelper();
        mFragmentManager = getActivity().getSupportFragmentManager();
        mPrefrences = AppSharedPreference.getInstance(getActivity());
        // A null or empty result sends the screen to the network fetch instead.
        mCountryList = mHelper.getCountryList();
        if (mCountryList != null && mCountryList.size() > 0) {
            // Sorts with String.compareTo, which is case-sensitive. For example, "algeria" would
            // come after "Zambia" because lowercase letters have higher code points than uppercase
            // ones.
            Collections.sort(mCountryList, new Comparator<CountriesList>() {
                @Override
                public int compare(CountriesList object1, CountriesList object2) {
                    return object1.getCountry().compareTo(object2.getCountry());
                }
            });
            // Rows already exist, so setData runs at once without a loader.
            setData();
        } else {
            // With no cached rows, the fetch stores the service's list and then calls setData
            // directly or through getCountryName.
            getCountryDetail();
        }
        mView.findViewById(R.id.ivcancel).setOnClickListener(this);
        mView.findViewById(R.id.btnSignIn).setOnClickListener(this);
        mView.findViewById(R.id.btnForgot).setOnClickListener(this);
        AppTypeFace mInstance = AppTypeFace.getInstance(getActivity());
        ((Button) mView.findViewById(R.id.btnSignIn)).setTypeface(mInstance.getRobotoRegularTypeface());
        ((Button) mView.findViewById(R.id.btnForgot)).setTypeface(mInstance.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.txtCountryCode)).setTypeface(mInstance.getRobotoRegularTypeface());
        ((EditText) mView.findViewById(R.id.edMobile)).setTypeface(mInstance.getRobotoRegularTypeface());
        ((EditText) mView.findViewById(R.id.edPassword)).setTypeface(mInstance.getRobotoRegularTypeface());
        ((AutoCompleteTextView) mView.findViewById(R.id.edCountryName)).setTypeface(mInstance.getRobotoRegularTypeface());

        // Set clickListeners for all clickable views
        mView.setOnClickListener(this);
        ClickGuard.guard(mView, mView.findViewById(R.id.ivcancel),
                        mView.findViewById(R.id.btnSignIn),
                        mView.findViewById(R.id.btnForgot));

        // Clears the ISD code once the country field is emptied, so both validations then show the
        // country toast. A partial edit keeps the old code: changing "India" to "Ind" leaves the
        // previous code in place.
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself and trims it, so a field holding only spaces also counts
                // as empty.
                String countryName = mAutoCompleteTextView.getText().toString().trim();
                if (countryName.length() == 0) {
                    mCountryCode.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return mView;
    }

    /**
     * Preselects a country and attaches the dropdown adapter. It dismisses the loader first
     * because it can be reached from the fetch callback.
     */
    private void setData() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A saved country name takes priority and is matched ignoring case. If no row matches,
        // both views are left unchanged and the ISO-code fallback below is not tried.
        if (mPrefrences.getCountryName() != null && mPrefrences.getCountryName().trim().length() > 0) {
            CountriesList mCountryModel = getCountryModel(mPrefrences.getCountryName());
            if (mCountryModel != null) {
                mAutoCompleteTextView.setText(mCountryModel.getCountry());
                mCountryCode.setText(mCountryModel.getISDCode());
            }
        } else {
            // Fallback when no country name is saved: the saved area country code is matched
            // against each row's ISO code.
            if (mPrefrences.getFdmAreaCountryCode() != null && mPrefrences.getFdmAreaCountryCode().trim().length() > 0) {
                CountriesList mCountryModel = getCountryModelSecond(mPrefrences.getFdmAreaCountryCode());
                if (mCountryModel != null) {
                    mAutoCompleteTextView.setText(mCountryModel.getCountry());
                    mCountryCode.setText(mCountryModel.getISDCode());
                }
            }
        }
        // ArrayAdapter shows each CountriesList through its toString. Without rows, the field gets
        // no adapter and no item listener.
        if (mCountryList != null && mCountryList.size() > 0) {
            ArrayAdapter<CountriesList> mAdapter = new ArrayAdapter<>(getActivity(), R.layout.inflate_spinner, R.id.txtDropDown, mCountryList);
            mAutoCompleteTextView.setAdapter(mAdapter);
            mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Looks the code up by the text now in the field, not by position i. The text
                    // placed by the dropdown must equal a row's country name, ignoring case, or
                    // the code stays as it was.
                    String countryName = mAutoCompleteTextView.getText().toString().trim();
                    CountriesList mCountryModel = getCountryModel(countryName);
                    if (mCountryModel != null) {
                        mCountryCode.setText(mCountryModel.getISDCode());
                    }
                }
            });
        }
    }

    /**
     * Returns the first row whose name equals the argument, ignoring case, so with duplicate names
     * the earlier row wins. Returns null for a null or empty list, no match, or a null argument,
     * since equalsIgnoreCase(null) is false.
     */
    private CountriesList getCountryModel(String countryName) {
        if (mCountryList != null && mCountryList.size() > 0) {
            for (CountriesList mCountriesList : mCountryList) {
                if (mCountriesList.getCountry().equalsIgnoreCase(countryName)) {
                    return mCountriesList;
                }
            }
        }
        return null;
    }

    /**
     * Same linear scan as getCountryModel, but it compares ISO codes instead of names.
     */
    private CountriesList getCountryModelSecond(String countryCode) {
        if (mCountryList != null && mCountryList.size() > 0) {
            for (CountriesList mCountriesList : mCountryList) {
                if (mCountriesList.getISOCode().equalsIgnoreCase(countryCode)) {
                    return mCountriesList;
                }
            }
        }
        return null;
    }

    private void showLoader(String message) {
        // Each call stores a new dialog in the shared field. setData and both fetch callbacks
        // check that field and dismiss it.
        dialog = new ProgressDialog(getActivity());
        // The loader cannot be dismissed by the user; setData or the country fetch callback removes it.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
    }

    @Override public void onStop() {
        super.onStop();
    }


    @Override public void onClick(View view) {
        switch (view.getId()) {

            // Cancel posts a RemoveFragmentEventBus naming this class for subscribers, then pops
            // the back stack synchronously.
            case R.id.ivcancel:
                new HideKeyboard(getActivity()).hideKeyboard();
                EventBus.getDefault().post(new RemoveFragmentEventBus(SignInFragment.class));
                mFragmentManager.popBackStackImmediate();
                break;
            case R.id.btnForgot:
                new HideKeyboard(getActivity()).hideKeyboard();
                String Mobile = ((EditText) mView.findViewById(R.id.edMobile)).getText().toString().trim();
                Bundle bundle = new Bundle();
                // The number is added only when non-empty, so the next fragment may receive no
                // "number" key.
                if (Mobile != null && Mobile.length() > 0) {
                    bundle.putString("number", Mobile);
                }
                String countryCode = ((TextView) mView.findViewById(R.id.txtCountryCode)).getText().toString().trim();
                // A blank code only shows a toast. Navigation still goes on and passes an empty
                // "countryCode".
                if (countryCode.length() == 0) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(
                                    getResources().getString(R.string.toast_country));
                }
                bundle.putString("countryCode", countryCode);
                if (mAutoCompleteTextView.getText() != null) {
                    bundle.putString("countryName", mAutoCompleteTextView.getText().toString());
                }
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Removes this fragment in its own transaction. The next transaction then puts
                // ForgotPasswordFragment1 into containerFull under the back-stack name "forgot1".
                // commitAllowingStateLoss lets both run even after state is saved, though the
                // change can then be lost on restore.
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
                FragmentTransaction transaction2 = fm.beginTransaction();
                ForgotPasswordFragment1 forgotFragment = new ForgotPasswordFragment1();
                forgotFragment.setArguments(bundle);
                transaction2.replace(R.id.containerFull, forgotFragment);
                transaction2.addToBackStack("forgot1");
                transaction2.commitAllowingStateLoss();
                break;

            case R.id.btnSignIn:
                new HideKeyboard(getActivity()).hideKeyboard();
                hitLoginService();
                break;
        }

    }

    /********** Country List Details service ***********/

    private void getCountryDetail() {
        // When offline nothing happens: no loader, no toast, and the picker keeps no adapter.
        if (CheckConnection.isConnected()) {
            showLoader("Please wait..");
            ParserCallbackInterface mCallback = new ParserCallbackInterface() {

                @Override public void onSuccess(Object object) {
                    if (object != null) {
                        if (object instanceof ResCountryList) {
                            ResCountryList mResCountryList = (ResCountryList) object;
                            // Rows are stored only when the status is SUCCESS. Other statuses, a
                            // null list or a wrong type only lead to the loader being dismissed
                            // below.
                            if (mResCountryList.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                List<CountriesList> mArryList = mResCountryList.getCountriesList();
                                if (mArryList != null) {
                                    // Each row is saved to the database, then the list is reread
                                    // so the field matches what the database now holds. No sort is
                                    // applied on this path.
                                    for (int i = 0; i < mArryList.size(); i++) {
                                        mHelper.setCountryModel(mArryList.get(i));
                                    }
                                    mCountryList = mHelper.getCountryList();
                                    // If a country name is already saved, the picker is filled at
                                    // once. Otherwise the device location is tried first so it can
                                    // supply a name.
                                    if (mPrefrences.getCountryName() != null && !mPrefrences.getCountryName().equalsIgnoreCase("")) {
                                        setData();
                                    } else {
                                        getCountryName();
                                    }
                                }
                            }
                        }

                    }
                    // Runs on every success path, including null or wrong-type results. When
                    // setData already dismissed the loader, the isShowing check skips a second
                    // dismiss.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // A failed country fetch only removes the loader.
                @Override public void onError(Exception error, int responseCode) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            };

            ReqPoints mRequest = new ReqPoints();
            // Runs through AsyncTask's execute(), not on a dedicated executor like the login and
            // detail calls. The empty ReqPoints object goes out with the "get" method.
            CommonAsyncTask<ReqPoints, ResCountryList> async = new CommonAsyncTask<ReqPoints, ResCountryList>(getActivity(), mCallback, "dataService/getCountriesList",
                            "get",
                            mRequest, ResCountryList.class, true, null, null);
            async.execute();
        }

    }

    private void getCountryName() {
        // Both branches end in setData, so the picker always gets its adapter. Only the
        // enabled-provider branch can save location values first.
        if (LocationWorker.isLocationProviderEnable()) {
            Address mAddress = LocationWorker.getInstanceLocationWorker().getAddress();
            String mCountryName = null, mZipCode = null;
            if (mAddress != null) {
                mCountryName = mAddress.getCountryName();
                mZipCode = mAddress.getPostalCode();
            }
            if (mCountryName != null) {
                // Saved before setData runs. Because setData checks the saved name first, a
                // country found by location wins over the saved area code.
                mPrefrences.setCountryName(mCountryName);
                Logger.error("Country ", mCountryName);
            }
            // Stores the address's ISO country code and postal code when present. A null address
            // saves nothing, and setData falls back to the saved area code.
            if (mAddress != null && mAddress.getCountryCode() != null) {
                mPrefrences.setCountryCode(mAddress.getCountryCode());
            }
            if (mZipCode != null) {
                mPrefrences.setZipcode(mZipCode);
                Logger.error("Country ", mZipCode);
            }
            setData();
        } else {
            setData();
        }
    }

    /********** Login service ***********/

    private void hitLoginService() {
        if (CheckConnection.isConnected()) {

            final String countryCode = ((TextView) mView.findViewById(R.id.txtCountryCode)).getText().toString().trim();
            final String mobile = ((EditText) mView.findViewById(R.id.edMobile)).getText().toString().trim();
            final String password = ((EditText) mView.findViewById(R.id.edPassword)).getText().toString().trim();
            // Checks run in order, and the first failure shows its toast and stops. Lengths are
            // counted after trimming. Example: mobile "1234567" (7 characters) shows the length
            // message even when the password is also empty. A password needs at least 4
            // characters.
            if (countryCode.length() == 0) {
                ToastMessage.getInstance(getActivity()).showSmallMessage(
                                getResources().getString(R.string.toast_country));
            } else if (mobile.length() == 0) {
                ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no));
            } else if (mobile.length() < 8) {
                ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no_length));
            } else if (password.length() == 0) {
                ToastMessage.getInstance(getActivity()).showSmallMessage(
                                getResources().getString(R.string.toast_password));
            } else if (password.length() < 4) {
                ToastMessage.getInstance(getActivity()).showSmallMessage(
                                getResources().getString(R.string.toast_password_validity));
            } else {

                ParserCallbackInterface callback = new ParserCallbackInterface() {

                    @Override public void onSuccess(Object model) {

                        // A null result is ignored with no message.
                        if (model == null) {
                            return;
                        }
                        if (model instanceof ResponseLoginBean) {
                            ResponseLoginBean response = (ResponseLoginBean) model;
                            if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                // Saves the number as code, space, mobile, the same shape sent in
                                // the request. Code "44" and mobile "12345678" give "44 12345678".
                                mPrefrences.setPhone_number(countryCode + " " + mobile);
                                mPrefrences.setUserPhoneNumber(countryCode + " " + mobile);

                                if (mAutoCompleteTextView.getText() != null) {
                                    mPrefrences.setCountryName(mAutoCompleteTextView.getText().toString());
                                }
                                // The ISD code is reread from the view when the response arrives,
                                // not taken from the countryCode captured before the request.
                                mPrefrences.setCountryISDCode(mCountryCode.getText().toString());
                                mPrefrences.setAuthToken(response.getAuthToken());
                                mPrefrences.setUserID(response.getUserId());
                                mPrefrences.setLastLoginDate(response.getLastLoginDate());
                                // The login is announced before the token registration, the
                                // device-register service and the configuration service start.
                                successfullyLoginBroadcast();
                                RegisterTokenTask task = new RegisterTokenTask();
                                task.start();
                                application.startServiceForDeviceRegister();

                                SystemConfigurationService.startActionSystemConfiguration(application);

                                // Only a HomeActivity host gets the origin routing and the detail
                                // fetch. The preference is not cleared here, so for SearchLocation
                                // and SearchLocationManual, getUserDetail later acts on the same
                                // fragment again.
                                if (getActivity() instanceof HomeActivity) {
                                    if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("SearchLocation")) {
                                        Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                        if (mFragment instanceof SearchLocationFragment) {
                                            SearchLocationFragment searchFragment = (SearchLocationFragment) mFragment;
                                            searchFragment.setVisibilityRecent();
                                        }
                                    } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("SearchLocationManual")) {
                                        Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                        if (mFragment instanceof SearchLocationFragment) {
                                            SearchLocationFragment searchFragment = (SearchLocationFragment) mFragment;
                                            searchFragment.setVisibilityHeader();
                                        }
                                    } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("yotto")) {
                                        Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                        if (mFragment instanceof YottoFragment) {
                                            YottoFragment yottoFragment = (YottoFragment) mFragment;
                                            yottoFragment.callUpdatedYottowebservice(mPrefrences.getYottoSignInID());
                                        }
                                    }
                                    getUserDetail();
                                    // If a HorecaFragment is in the main container, the host's
                                    // receipt history is called with true.
                                    if (getActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof HorecaFragment) {
                                        ((HomeActivity) getActivity()).receiptHistory(true);
                                    }
                                }
                                if (getActivity() != null) {
                                    // Removes whatever fragment sits in containerFull, closing
                                    // that full-screen layer whether or not it is this fragment.
                                    Fragment containerFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.containerFull);
                                    if (containerFragment != null) {
                                        getActivity().getSupportFragmentManager().beginTransaction().remove(containerFragment).commitAllowingStateLoss();
                                    }
                                }
                            } else if (response.getStatusCode() == 1001) {
                                // Status 1001 opens the incorrect-information dialog. Status 1002
                                // opens the lock dialog, which builds its text from the saved lock
                                // duration.
                                showInvalidCredential();
                            } else if (response.getStatusCode() == 1002) {
                                showLockedUpPopUp(response.getMessage());
                            } else if (response.getStatusCode() == 1003) {
                                // Sign-up not finished: continue at step 3
                                mPrefrences.setInCompleteSignUpPhase(SignupStep3Fragment.class.getName());
                                // Unlike the success path, this saves only the token, phone, user
                                // id and last login date. It does not save UserPhoneNumber, the
                                // country name or the ISD code, and it sends no login
                                // announcement.
                                mPrefrences.setAuthToken(response.getAuthToken());
                                mPrefrences.setPhone_number(countryCode + " " + mobile);
                                mPrefrences.setUserID(response.getUserId());
                                mPrefrences.setLastLoginDate(response.getLastLoginDate());

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                SignupStep3Fragment signupStep3 = new SignupStep3Fragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("fragment", "SIGN_IN");
                                signupStep3.setArguments(bundle);
                                fragmentTransaction.replace(R.id.containerFull, signupStep3);
                                // Replaces containerFull with step 3 and adds no back-stack entry.
                                // Plain commit() is used, not commitAllowingStateLoss.
                                fragmentTransaction.commit();
                            } else if (response.getStatusCode() == 1013) {
                                // Status 1013 shows the server's message in a short Toast. Any
                                // other unmatched status shows it through ToastMessage.
                                Toast.makeText(application, response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (response.getStatusCode() == AppNetworkConstant.FORCE_USER_NOT_ACCESSIBLE) {
                                userBlockDialog();
                            } else {
                                ToastMessage.getInstance(application).showSmallMessage(response.getMessage());
                            }

                        }
                    }

                    // Request failures show nothing from this fragment.
                    @Override public void onError(Exception error, int responseCode) {

                    }
                };
                RequestLoginBean request = new RequestLoginBean();
                request.setPassword(password);
                request.setPrimaryMobile(countryCode + " " + mobile);
                CommonAsyncTask<RequestLoginBean, ResponseLoginBean> async = new CommonAsyncTask<RequestLoginBean, ResponseLoginBean>(getActivity(),
                                callback, "consumer/auth/login", AppConstant.POST, request, ResponseLoginBean.class, false, null, getResources().getString(R.string.pleaseWait));
                // Each login gets its own single-thread executor. shutdown() right after
                // submitting lets the queued task finish and then lets the thread end, so no
                // executor outlives this call.
                ExecutorService loginExecutor = Executors.newSingleThreadExecutor();
                async.executeOnExecutor(loginExecutor);
                loginExecutor.shutdown();
            }
        } else {
            ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

    /**
     * Announces the login in two ways: an EventBus post of "LOGIN_USER", and a system broadcast
     * whose action and category are both "LOGIN_USER". Any exception, including a null activity
     * after detach, is printed and swallowed. A HomeActivity login runs this twice, once at login
     * and again after user details arrive.
     */
    private void successfullyLoginBroadcast() {
        try {
            EventBus.getDefault().post(new TelbevelAppEventBus<String>("LOGIN_USER"));
            Intent intent = new Intent("LOGIN_USER");
            intent.setAction("LOGIN_USER");
            intent.addCategory("LOGIN_USER");
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ******** Get User Detail webservice *****************
     */
    public void getUserDetail() {

        // Runs only when the saved user id is non-blank after trimming.
        if (mPrefrences.getUserId().trim().length() > 0) {

            // Captured now because the callback may run after the fragment detaches, when
            // getActivity() could return null.
            final FragmentActivity activity = getActivity();
            ReqGetUserDetail request = new ReqGetUserDetail();
            request.setUserId(mPrefrences.getUserId());
            request.setBadgesOnly(false);
            ParserCallbackInterface callback = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object model) {
                    try {
                        if (model != null) {
                            if (model instanceof ResGetUserDetail) {
                                ResGetUserDetail response = (ResGetUserDetail) model;
                                // Each value is saved only when present. Points are saved only
                                // when above 0, so a response of 0 leaves an older stored value
                                // such as "150" in place.
                                if (response.getYumsumScore() != null) {
                                    AppSharedPreference.getInstance(
                                            activity).setUserYumsumScore(String.valueOf(response.getYumsumScore()));
                                }
                                if (response.getYumsumCategory() != null) {
                                    AppSharedPreference.getInstance(
                                            activity).setUserYumsumCategory(response.getYumsumCategory());
                                }
                                if (response.getUserPoints() > 0) {
                                    AppSharedPreference.getInstance(
                                            activity).setUserPoints(String.valueOf(response.getUserPoints()));
                                }
                                if (response.getRestrictTransactions() != null) {
                                    AppSharedPreference.getInstance(
                                            activity).setRestrictUser(response.getRestrictTransactions());
                                }
                                // Credits are saved on every response, with no check.
                                AppSharedPreference.getInstance(activity).setThali55Credits(response.getThali55Credits());
                                successfullyLoginBroadcast();
                                // Each branch clears the origin preference first, so this routing
                                // happens once per sign-in. The cuisines branch calls onResume
                                // directly on the FilterCuisinesFragment.
                                if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("cuisines")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    Fragment mFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                                    if (mFragment instanceof FilterCuisinesFragment) {
                                        mFragment.onResume();
                                    }
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("setting")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    FragmentTransaction transaction2 = fm.beginTransaction();
                                    transaction2.replace(R.id.container, new SettingFragment());
                                    transaction2.commit();

                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("OPTION_FAVORITE")) {
                                    // Favorites and critics both open FavoriteRestaurantFragment.
                                    // They differ in the tab value (100 or 200), the header and
                                    // the "from" argument.
                                    mPrefrences.setFragmentForSignIn("");
                                    ((HomeActivity) activity).setTabValue(100);
                                    ((HomeActivity) activity).setHomeScreenHeader(activity.getResources().getString(R.string.favoriteRestaurants));

                                    FavoriteRestaurantFragment favoriteFragment = new FavoriteRestaurantFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "OPTION_FAVORITE");
                                    favoriteFragment.setArguments(bundle);
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    FragmentTransaction transaction2 = fm.beginTransaction();
                                    transaction2.replace(R.id.container, favoriteFragment);
                                    transaction2.commit();
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("OPTION_CRITICS")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    ((HomeActivity) activity).setTabValue(200);
                                    ((HomeActivity) activity).setHomeScreenHeader(activity.getResources().getString(R.string.criticsSelection));

                                    FavoriteRestaurantFragment favoriteFragment = new FavoriteRestaurantFragment();
                                    Bundle bundle = new Bundle();
                                    favoriteFragment.setArguments(bundle);
                                    bundle.putString("from", "OPTION_CRITICS");
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    FragmentTransaction transaction2 = fm.beginTransaction();
                                    transaction2.replace(R.id.container, favoriteFragment);
                                    transaction2.commit();
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("SearchLocation")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    Fragment mFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                                    if (mFragment instanceof SearchLocationFragment) {
                                        SearchLocationFragment searchFragment = (SearchLocationFragment) mFragment;
                                        searchFragment.callFetchLocation();
                                    }
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("SearchLocationManual")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    Fragment mFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                                    if (mFragment instanceof SearchLocationFragment) {
                                        SearchLocationFragment searchFragment = (SearchLocationFragment) mFragment;
                                        searchFragment.callManualSearch();
                                    }
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("ReceiptUpload")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    if (activity != null) {
                                        Intent intent = new Intent(activity, ReceiptUploadActivity.class);
                                        // Started from the captured activity with request code
                                        // 9999, so the result goes to the host activity's
                                        // onActivityResult.
                                        activity.startActivityForResult(intent, 9999);
                                    }
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("Notifications")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    // Notifications, Coupons and REFERRAL_CODE each replace the
                                    // main container and set a literal header. These branches cast
                                    // the host to HomeActivity.
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    FragmentTransaction transaction2 = fm.beginTransaction();
                                    transaction2.replace(R.id.container, new NotificationFragment());
                                    transaction2.commit();
                                    ((HomeActivity) activity).setHomeScreenHeader("Notifications");
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("Coupons")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    FragmentTransaction transaction2 = fm.beginTransaction();
                                    transaction2.replace(R.id.container, new CouponListingFragment());
                                    transaction2.commit();
                                    ((HomeActivity) activity).setHomeScreenHeader("Coupons");
                                } else if (mPrefrences.getFragmentForSignIn().equalsIgnoreCase("REFERRAL_CODE")) {
                                    mPrefrences.setFragmentForSignIn("");
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    FragmentTransaction transaction2 = fm.beginTransaction();
                                    transaction2.replace(R.id.container, new InviteFragment());
                                    transaction2.commit();
                                    ((HomeActivity) activity).setHomeScreenHeader("Invite & Earn");
                                }

                            }
                        }
                    } catch (Exception ex) {

                        // Any exception during saving or routing is printed and swallowed. Values
                        // saved before the failure remain stored.
                        ex.printStackTrace();
                    }
                }

                // A failed detail request shows nothing and leaves the origin preference
                // uncleared.
                @Override
                public void onError(Exception error, int mode) {

                }
            };

            CommonDbAsyncTask<ReqGetUserDetail, ResGetUserDetail> task = new CommonDbAsyncTask<ReqGetUserDetail, ResGetUserDetail>(
                    getActivity(), callback, "consumer/profile/getUserDetails",
                    AppConstant.POST, request, ResGetUserDetail.class, true, null, getResources().getString(R.string.loader_msg));
            // Uses the same one-task executor pattern as the login call.
            ExecutorService detailExecutor = Executors.newSingleThreadExecutor();
            task.executeOnExecutor(detailExecutor);
            detailExecutor.shutdown();
        }
    }

    @SuppressLint("NewApi")
    private void showInvalidCredential() {
        Builder builder;
        builder = new Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.incorrectInformation));
        builder.setMessage(getResources().getString(R.string.pleaseProvideCorrectInformation));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();


            }
        });
        // A No button is added and then hidden after show(). Dialog buttons and the message view
        // exist only once the dialog is shown, which is why sizing comes after show().
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(16);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // On KitKat and lower, the window background is made fully transparent.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.
                            argb(0, 0, 0, 0)));
        }
    }

    @SuppressLint("NewApi")
    private void showLockedUpPopUp(String message) {
        Builder builder;
        builder = new Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(R.string.account_locked);
        if (mPrefrences.getLockDuration() != null && !mPrefrences.getLockDuration().equalsIgnoreCase("")) {
            // The saved value must be an integer string for parseInt.
            int durationTimes = Integer.parseInt(mPrefrences.getLockDuration());
            // Durations of 60 or more are split into hours and minutes. 150 gives "2 hrs 30
            // minutes", 60 gives "1 hr", and 45 takes the else branch as "45 minutes".
            if (durationTimes >= 60) {
                int durationHours = durationTimes / 60;
                int durationMminutes = durationTimes % 60;
                String msg;
                if (durationMminutes > 0) {
                    if (durationHours > 1) {
                        msg = getResources().getString(R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater) + " " + durationHours + " hrs " + durationMminutes + " minutes";
                    } else {
                        msg = getResources().getString(R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater) + " " + durationHours + " hr " + durationMminutes + " minutes";
                    }
                } else {
                    if (durationHours > 1) {
                        msg = getResources().getString(R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater) + " " + durationHours + " hrs";
                    } else {
                        msg = getResources().getString(R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater) + " " + durationHours + " hr";
                    }
                }
                builder.setMessage(msg);
            } else {
                builder.setMessage(getResources().getString(R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater) + " " + mPrefrences.getLockDuration() + " " + getResources().getString(R.string.minutes));
            }
        } else {
            builder.setMessage(getResources().getString(R.string.thisNumberisCurrentlyLockedOutPleaseTryAgainLater));
        }
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK here pops the back stack and leaves the sign-in screen, unlike the
                // incorrect-information dialog.
                mFragmentManager.popBackStackImmediate();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(16);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.
                            argb(0, 0, 0, 0)));
        }
    }

    /**
     * Shows a device-blocked dialog that cannot be cancelled, so only OK closes it. It uses
     * mActivity as its context and application resources for its text.
     */
    private void userBlockDialog() {
        Builder builder;
        builder = new Builder(mActivity, R.style.app_dialog_theme);
        builder.setCancelable(false);
        builder.setTitle("Device Blocked");
        builder.setMessage(application.getResources().getString(R.string.user_block_message));
        builder.setPositiveButton(application.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Called on the created dialog before show(), after a title was already set on the
        // builder.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(16);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.
                            argb(0, 0, 0, 0)));
        }
    }

}
