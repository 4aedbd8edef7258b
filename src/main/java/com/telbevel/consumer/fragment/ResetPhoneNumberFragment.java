/*
 * Lets the user pick a country and type a mobile number, then sends both to
 * "consumer/profile/updatePhoneNumber" for the stored user id. The country list comes from the
 * local database. When that list is empty, it comes from "dataService/getCountriesList", whose
 * rows are saved, read back and passed to setData. setData sorts the list, fills the autocomplete
 * field and keeps the country code label matched to the chosen country, and onClick checks that
 * label before the request. The returned status selects the outcome: a callback to the host
 * through Communicator, a switch to SignUpResetFragment, a toast or a dialog.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.beanupdatephonenumber.RequestUpdatePhoneNumberBean;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResetPhoneNumberFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and read by setData for the saved country name.
     */
    AppSharedPreference pref;
    ImageView iv_close;
    EditText edMobile;
    AutoCompleteTextView autoCompleteTextView;
    TextView countryCode;
    Button btn_sendNewPasswordBySms;
    /**
     * Sorted in place by setData and searched by getCountryModel.
     */
    private List<CountriesList> list;
    /**
     * Last country matched by name; its ISO code is passed on by the send button.
     */
    CountriesList countryModel;
    Communicator communicator;
    /**
     * Target fragment set by whoever opened this one, handed back to the activity on success; null
     * when no target was set.
     */
    Fragment personalDetailsFragment;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        personalDetailsFragment = getTargetFragment();
        // Throws ClassCastException at attach time if the host activity does not implement
        // Communicator.
        communicator = (Communicator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A failure while setting up Crashlytics is printed and does not stop creation.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_phone_number, container, false);
        iv_close = view.findViewById(R.id.ivcancel);
        autoCompleteTextView = view.findViewById(R.id.edCountryName);
        edMobile = view.findViewById(R.id.edMobile);
        countryCode = view.findViewById(R.id.txtCountryCode);
        btn_sendNewPasswordBySms = view.findViewById(R.id.btnSend);

        iv_close.setOnClickListener(this);
        btn_sendNewPasswordBySms.setOnClickListener(this);

        ClickGuard.guard(iv_close, btn_sendNewPasswordBySms);
        pref = AppSharedPreference.getInstance(getActivity());
        // A non-empty stored list skips the network request entirely.
        list = new DatabaseHelper().getCountryList();
        if (list != null && list.size() > 0)
            setData();
        else
            getCountryDetail();
        return view;
    }

    /**
     * Does nothing when offline. With an empty database the country field then gets no suggestions
     * and the code label stays empty, so the send button asks for a country.
     */
    private void getCountryDetail() {
        if (CheckConnection.isConnected()) {
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object parsedObject) {
                    if (parsedObject != null) {
                        if (parsedObject instanceof ResCountryList) {
                            ResCountryList resCountryList = (ResCountryList) parsedObject;
                            // Any other status or a null list leaves the screen unchanged, as does
                            // a call to the empty onError.
                            if (resCountryList.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                List<CountriesList> countriesList = resCountryList.getCountriesList();
                                if (countriesList != null) {
                                    // Countries are stored one at a time, then the whole list is
                                    // read back from the database instead of using the response,
                                    // so setData works on the stored rows.
                                    for (int i = 0; i < countriesList.size(); i++) {
                                        new DatabaseHelper().setCountryModel(countriesList.get(i));
                                    }
                                    list = new DatabaseHelper().getCountryList();
                                    setData();
                                }
                            }
                        }
                    }

                }

                @Override
                public void onError(Exception ex, int requestCode) {

                }
            };
            ReqPoints model = new ReqPoints();
            // Sends an empty ReqPoints as a "get" request and shows the loader message while it
            // runs.
            CommonAsyncTask<ReqPoints, ResCountryList> asyncTask = new CommonAsyncTask<>(getActivity(),
                    parserCallbackInterface, "dataService/getCountriesList",
                    "get", model, ResCountryList.class, true, null, getResources()
                    .getString(R.string.loader_msg));
            asyncTask.execute();
        }
    }

    private void setData() {
        // Prefills from the country name saved in preferences; a name not found in the list leaves
        // both fields untouched.
        if (pref.getCountryName() != null && pref.getCountryName().trim().length() > 0) {
            countryModel = getCountryModel(pref.getCountryName());
            if (countryModel != null) {
                autoCompleteTextView.setText(countryModel.getCountry());
                countryCode.setText(countryModel.getISDCode());
            }
        }

        // Sorts by country name with String.compareTo, which is case-sensitive: uppercase sorts
        // before lowercase, so "Zambia" comes before "austria".
        if (list != null)
            Collections.sort(list, new Comparator<CountriesList>() {
                public int compare(CountriesList one, CountriesList another) {
                    return one.getCountry().compareTo(another.getCountry());
                }
            });
        if (list != null && list.size() > 0) {
            ArrayAdapter<CountriesList> adapter = new ArrayAdapter<CountriesList>(getActivity(),
                    R.layout.inflate_spinner, R.id.txtDropDown, list);
            autoCompleteTextView.setAdapter(adapter);
            // Ignores pos and looks the country up again from the text the field now shows,
            // ignoring case. A failed lookup sets countryModel to null but leaves the code label
            // as it was.
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                        long arg3) {
                    String item = autoCompleteTextView.getText().toString().trim();
                    countryModel = getCountryModel(item);
                    if (countryModel != null)
                        countryCode.setText(countryModel.getISDCode());
                }
            });
        }
        // Clearing the field, or leaving only spaces in it, also clears the code, so a later send
        // asks for a country.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (autoCompleteTextView.getText().toString().trim().length() == 0)
                    countryCode.setText("");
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
     * Linear scan that returns the first country whose name matches countryName ignoring case. It
     * returns null when nothing matches or the list is null or empty.
     */
    private CountriesList getCountryModel(String countryName) {
        CountriesList countryModel = null;
        if (list != null && list.size() > 0)
            for (CountriesList model : list) {
                if (model.getCountry().equalsIgnoreCase(countryName)) {
                    countryModel = model;
                    break;
                }
            }
        return countryModel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                new HideKeyboard(getActivity()).hideKeyboard();
                if (CheckConnection.isConnected()) {
                    String code = countryCode.getText().toString().trim();
                    String number = edMobile.getText().toString().trim();
                    // Checks run in order: empty code label, empty number, then a number under
                    // eight characters after trimming. Only the first failing check shows its
                    // toast.
                    if (countryCode.length() == 0)
                        ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_country));
                    else if (number.length() == 0)
                        ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no));
                    else if (number.length() < 8)
                        ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no_length));
                    else
                        hitUpdatePhoneNumberService(code + " " + number, countryModel.getISOCode());
                } else {
                    Toast.makeText(getActivity(), view.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivcancel:
                // Pops the back stack instead of removing this fragment directly.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    private void hitUpdatePhoneNumberService(final String number, final String countryISO) {

        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object parsedObject) {
                if (parsedObject != null) {
                    if (parsedObject instanceof SimpleResponse) {
                        SimpleResponse response = (SimpleResponse) parsedObject;
                        // Success passes the target fragment and the joined number to the host
                        // through Communicator.
                        if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            communicator.passwordSentCallBack(personalDetailsFragment, number);
                        } else if (response.getStatusCode() == 1004) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Number", number);
                            bundle.putString("CountryISO", countryISO);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            SignUpResetFragment fragment = new SignUpResetFragment();
                            fragment.setArguments(bundle);
                            transaction.replace(R.id.containerFull, fragment);
                            transaction.commit();
                        } else if (response.getStatusCode() == 1007) {
                            ToastMessage.getInstance(getActivity()).
                                    showLongMessage(response.getMessage());
                        } else if (response.getStatusCode() == 1005) {
                            ToastMessage.getInstance(getActivity()).
                                    showLongMessage(response.getMessage());
                        } else if (response.getStatusCode() == 2002) {
                            try {
                                showInvalidCredential(((SimpleResponse) parsedObject).getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception ex, int requestCode) {

            }
        };
        RequestUpdatePhoneNumberBean loginModel = new RequestUpdatePhoneNumberBean();
        // The request carries only the user id from preferences and the joined number.
        loginModel.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
        loginModel.setMobileNumber(number);
        // Sent as a POST with the pleaseWait text as the loader message.
        CommonAsyncTask<RequestUpdatePhoneNumberBean, SimpleResponse> asyncTask = new CommonAsyncTask<>
                (getActivity(), parserCallbackInterface, "consumer/profile/updatePhoneNumber", AppConstant.POST,
                        loginModel, SimpleResponse.class, true, null
                        , getResources().getString(R.string.pleaseWait));
        asyncTask.execute();
    }

    @SuppressLint("NewApi")
    private void showInvalidCredential(String message) {
        // Cancelable dialog titled with the AlreadyRegisteredNumber string and showing the server
        // message.
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);

        adb.setCancelable(true);
        adb.setTitle(getResources().getString(R.string.AlreadyRegisteredNumber));
        adb.setMessage(message);
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Must be shown before the lookups below: AlertDialog creates its message view and buttons
        // in show(), so findViewById and getButton return null before it.
        AlertDialog dialog = adb.create();
        dialog.show();

        TextView messageText = (TextView) dialog
                .findViewById(android.R.id.message);
        messageText.setTextSize(16);
        // BUTTON1 and BUTTON2 are the positive and negative buttons. The "no" button is built but
        // then hidden, so only OK, back or an outside tap closes the dialog.
        Button btnpositive = dialog.getButton(DialogInterface.BUTTON1);
        btnpositive.setTextSize(16);
        Button btnnegative = dialog.getButton(DialogInterface.BUTTON2);
        btnnegative.setVisibility(View.GONE);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 19 and lower the window background is made fully transparent.
        if (currentapiVersion <= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0, 0, 0)));
        }
    }
}
