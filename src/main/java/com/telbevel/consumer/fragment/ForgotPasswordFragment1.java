/*
 * Collects a country and mobile number, asks the server to send a password-reset passcode, and on
 * success replaces itself with ForgotPasswordFragment2. The country list is read from the local
 * database; when none is stored, getCountryDetail downloads it, saves it and runs setData again.
 * setData chooses the preselected country from the stored preference, then from the "countryName"
 * argument, with a device-location lookup as the last fallback. It also fills the ISD code label
 * that hitForgotPassword later reads. The request is sent only if a code is present and the
 * trimmed mobile has at least 8 characters.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beanforgotpassword.RequestForgotPasswordBean;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class ForgotPasswordFragment1 extends Fragment implements View.OnClickListener{
    private View view;
    private AutoCompleteTextView autoCompleteTextView;
    private TextView countryCode;
    private AppSharedPreference pref;
    /**
     * Country rows used for the dropdown and for name lookups in getCountryModel; stays null until
     * the database or the server supplies them.
     */
    private List<CountriesList> list;
    /**
     * Set only from the "countryName" argument inside setData.
     */
    private String countryName;
    /**
     * Progress dialog opened while the country list downloads; setData dismisses it, since setData
     * is what the download callback runs.
     */
    private ProgressDialog dialog;
    private TelbevelApplication telbevelApplication ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Crash-reporting setup is wrapped so that any exception it throws is only printed and
        // fragment creation still continues.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        view = inflater.inflate(R.layout.forgot_password_1, null);
        autoCompleteTextView = view.findViewById(R.id.edCountryName);
        countryCode = view.findViewById(R.id.txtCountryCode);
        pref = AppSharedPreference.getInstance(getActivity());
        // A null result means no countries are stored locally, which triggers the server fetch
        // below.
        list = new DatabaseHelper().getCountryList();
        if (list != null) {
            // compareTo is case-sensitive, so capitalised names sort before lowercase ones, e.g.
            // "Zambia" comes before "albania".
            Collections.sort(list,(lhs, rhs) -> lhs.getCountry().compareTo(rhs.getCountry()));
        } else {
            getCountryDetail();
        }

        // Runs even while the fetch is pending; with a null list no adapter is attached and every
        // lookup returns null, so the fields stay empty until the callback calls setData again.
        setData();
        view.findViewById(R.id.ivcancel).setOnClickListener(this);
        view.findViewById(R.id.btnSendPasscode).setOnClickListener(this);
        // The root view's id matches no case in onClick, so a click on the background triggers no
        // action there.
        view.setOnClickListener(this);
        ClickGuard.guard(view.findViewById(R.id.ivcancel), view.findViewById(R.id.btnSendPasscode), view);
        setFonts();
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            // Prefills the mobile field only when the "number" argument is present and non-empty.
            if (mBundle.getString("number") != null && mBundle.getString("number").length() > 0) {
                EditText editText = view.findViewById(R.id.edMobile);
                editText.setText(mBundle.getString("number"));
            }
        }
        return view;
    }

    private void showLoader(String message){
        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
    }
    private void setData(){
        // Needed because setData is also the completion step of getCountryDetail, which opened
        // this loader.
        if(dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
        // The preference country is applied first, and the "countryName" argument below overwrites
        // it. For example, preference "India" and argument "Kenya" leave Kenya and its code
        // showing.
        if(pref.getCountryName()!=null&&pref.getCountryName().trim().length()>0){
            CountriesList countriesList=getCountryModel(pref.getCountryName());
            if(countriesList!=null){
                autoCompleteTextView.setText(countriesList.getCountry());
                countryCode.setText(countriesList.getISDCode());
            }
        }
        if (getArguments() != null) {
            Bundle mBundle;
            mBundle = getArguments();
            if (mBundle.containsKey("countryName")) {
                countryName = mBundle.getString("countryName");
                CountriesList countriesList=getCountryModel(countryName);
                if(countriesList!=null){
                    autoCompleteTextView.setText(countriesList.getCountry());
                    countryCode.setText(countriesList.getISDCode());
                }

            }
        }

        // The dropdown is wired only for a non-empty list. The item-click handler looks the
        // country up again from the field's text, so the ISD code updates only if that text equals
        // a country name, ignoring case.
        if (list != null && list.size() > 0) {
            ArrayAdapter<CountriesList> adapter = new ArrayAdapter<>(getActivity(), R.layout.inflate_spinner, R.id.txtDropDown, list);
            autoCompleteTextView.setAdapter(adapter);
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String countryName = autoCompleteTextView.getText().toString().trim();
                    CountriesList countriesList = getCountryModel(countryName);
                    if (countriesList != null) {
                        countryCode.setText(countriesList.getISDCode());
                    }
                }
            });
        }
        // A new watcher is added on every setData call, so a second call (after a fetch) leaves
        // two watchers that both do the same clearing.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the code when the name is erased makes hitForgotPassword reject the
                // form with the country toast.
                if (autoCompleteTextView.getText().toString().trim().length() == 0) {
                    countryCode.setText("");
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
     * fetches the country list from the server and stores it in the database
     */
    private void getCountryDetail() {
        // Offline, nothing is requested and no loader is shown, so the list stays null.
        if (CheckConnection.isConnected()) {
            showLoader("Please wait..");
            ParserCallbackInterface callbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null && result instanceof ResCountryList) {
                        ResCountryList resBookAttendee = (ResCountryList) result;
                        if (resBookAttendee.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            List<CountriesList> countriesList = resBookAttendee.getCountriesList();
                            if (countriesList != null) {
                                for (int i = 0; i < countriesList.size(); i++) {
                                    // Each downloaded country is written through its own
                                    // DatabaseHelper. The list is then read back without the sort
                                    // used in onCreateView, so the dropdown follows the order
                                    // getCountryList returns.
                                    new DatabaseHelper().setCountryModel(countriesList.get(i));
                                }
                                list = new DatabaseHelper().getCountryList();
                                // With a stored country, setData runs directly. Without one,
                                // setData runs only if the arguments carry "countryName", and the
                                // location lookup runs only when there are no arguments at all. If
                                // there are arguments without that key, neither method is called
                                // here.
                                if (pref.getCountryName() != null&&!pref.getCountryName().equalsIgnoreCase("")) {
                                    setData();

                                }else{
                                    if (getArguments() != null) {
                                        if (getArguments().containsKey("countryName")) {
                                            setData();
                                        }
                                    }else {
                                        getCountryName();
                                    }
                                }

                            }
                        }
                    }
                }
                @Override
                public void onError(Exception e, int errorObject) {

                }
            };
            ReqPoints req = new ReqPoints();
            // GET request for the country list with an empty ReqPoints body, run on a newly
            // created cached thread pool.
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getActivity(), callbackInterface, "dataService/getCountriesList", "get", req, ResCountryList.class, true, null,null);
            commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(),new ReqPoints[0]);
        }
    }


    /**
     * this method is used to get country name
     */
    private void getCountryName() {
        // Fills the country name, ISO country code and postal code preferences from the device's
        // current address, when location is available. setData is called afterwards in both
        // branches, so the stored country can be selected.
        String countryname = null;
        String zipcode = null;
        boolean servicesAvailable = LocationWorker.isLocationProviderEnable();
        if (servicesAvailable) {
            Address address = LocationWorker.getInstanceLocationWorker().getAddress();
            if (address != null) {
                countryname = address.getCountryName();
                zipcode = address.getPostalCode();
            }
            if (countryname != null) {
                pref.setCountryName(countryname);
                Logger.error("Country ", countryname);
            }

            if (address != null &&address.getCountryCode() != null) {
                pref.setCountryCode(address.getCountryCode());
            }
            if (zipcode != null) {
                pref.setZipcode(zipcode);
                Logger.error("Country ", zipcode);
            }
            // setData now finds the newly stored preference name and selects that country.
            setData();

        }else{

            setData();
        }
    }

    private void setFonts() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        AutoCompleteTextView edCountryName = view.findViewById(R.id.edCountryName);
        edCountryName.setTypeface(appTypeFace.getRobotoRegularTypeface());
        TextView txtReset = view.findViewById(R.id.txtReset);
        txtReset.setTypeface(appTypeFace.getRobotoRegularTypeface());
        TextView txtCountryCode = view.findViewById(R.id.txtCountryCode);
        txtCountryCode.setTypeface(appTypeFace.getRobotoRegularTypeface());
        EditText edMobile = view.findViewById(R.id.edMobile);
        edMobile.setTypeface(appTypeFace.getRobotoRegularTypeface());
        Button btnSendPasscode = view.findViewById(R.id.btnSendPasscode);
        btnSendPasscode.setTypeface(appTypeFace.getRobotoRegularTypeface());
    }

    /**
     * Linear, case-insensitive search that returns the first match, so "india" finds "India". The
     * result is null for a null or empty list or when nothing matches; a null name never matches,
     * because equalsIgnoreCase(null) is false.
     */
    private CountriesList getCountryModel(String country) {
        if(list!=null&&list.size()>0) {
            for (CountriesList model : list) {
                if (model.getCountry().equalsIgnoreCase(country)) {
                    return model;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.ivcancel:
               HideKeyboard hideKeyboard=new HideKeyboard(getActivity());
               hideKeyboard.hideKeyboard();
               // Posts the removal event before the back stack is popped synchronously.
               EventBus.getDefault().post(new RemoveFragmentEventBus(ForgotPasswordFragment1.class));
               getActivity().getSupportFragmentManager().popBackStackImmediate();
               break;
           case R.id.btnSendPasscode:
               hideKeyboard=new HideKeyboard(getActivity());
               hideKeyboard.hideKeyboard();
               hitForgotPassword();
               break;

       }
    }

    private void hitForgotPassword() {
        if(CheckConnection.isConnected()){
            // The code comes from the label, not the name field, so a typed name that never
            // matched a country leaves it empty and blocks the request.
            String countryCode=((TextView)view.findViewById(R.id.txtCountryCode)).getText().toString().trim();
            String mobile=((EditText)view.findViewById(R.id.edMobile)).getText().toString().trim();
            if(countryCode.length()==0){
                ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_country));
            }else if(mobile.length()==0){
                ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no));
            }else if(mobile.length()<8){
                ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no_length));
            }else{
                ParserCallbackInterface callbackInterface=new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object result) {
                        if(result!=null &&result instanceof SimpleResponse){
                            if (((SimpleResponse) result).getStatusCode() == AppNetworkConstant.SUCCESS) {
                                Bundle b = new Bundle();
                                // The number is passed on as code and mobile joined by a space,
                                // e.g. "91" and "98765432" become "91 98765432", the same string
                                // sent in the request.
                                b.putString("Number",countryCode+" "+mobile);
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                // This fragment is removed in its own transaction; the next one
                                // puts ForgotPasswordFragment2 into containerFull and records it
                                // on the back stack as "forgot2".
                                fragmentManager.beginTransaction().remove(ForgotPasswordFragment1.this).commit();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                ForgotPasswordFragment2 forgotPasswordFragment2 = new ForgotPasswordFragment2();
                                forgotPasswordFragment2.setArguments(b);
                                transaction.replace(R.id.containerFull, forgotPasswordFragment2);
                                transaction.addToBackStack("forgot2");
                                transaction.commit();
                            } else if(((SimpleResponse) result).getStatusCode() == 1004){
                                try {
                                    SimpleResponse simpleResponse = (SimpleResponse) result;
                                    showInvalidCredential(simpleResponse.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastMessage.getInstance(getActivity()).showSmallMessage(((SimpleResponse) result).getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, int errorObject) {

                    }
                };
                RequestForgotPasswordBean requestBean=new RequestForgotPasswordBean();
                requestBean.setPrimaryMobile(countryCode+" "+mobile);
                // POST of the reset request, with "Please wait..." passed to CommonAsyncTask as
                // its message.
                CommonAsyncTask commonAsyncTask=new CommonAsyncTask(getActivity(),callbackInterface,"consumer/auth/resetPassword", "post",requestBean, SimpleResponse.class,false,null,"Please wait...");
                commonAsyncTask.execute();
            }
        }else {
            Toast.makeText(getActivity(), view.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * this method is used to show dialog if user enters invalid credential
     * @param str message to show
     */
    @SuppressLint("NewApi")
    private void showInvalidCredential(String str) {
        // The dialog is built with two buttons, but the negative one is hidden after show, leaving
        // only OK. The message view and button lookups return views only after show has run.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.unregisteredNumber));
        builder.setMessage(str);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int purpose) {
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int purpose) {
                        dialog.cancel();

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        Button button1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button1.setTextSize(16);
        final Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button2.setVisibility(View.GONE);
        // On KitKat and lower, the window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }
}
