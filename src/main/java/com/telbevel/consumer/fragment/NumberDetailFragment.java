/*
 * A screen where the user picks a country from an auto-complete list, which fills in that
 * country's dialing code, and then types a mobile number. The country list is read from the local
 * database. When the database has none, the list is fetched from the server, saved row by row,
 * read back and then bound to the field. A country name saved in preferences is preselected. Send
 * checks the code and the number, stores "code number" in preferences and hands off to
 * HomeActivity.callFeedback. Cancel pops the back stack.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class NumberDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view, kept so that setFonts and onClick can look up child views after onCreateView
     * returns.
     */
    private View view;
    /**
     * Shared by setData, getCountryModel and the server callback, which replaces it with the rows
     * re-read from the database.
     */
    private List<CountriesList> list;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * The last entry matched by name, set from the saved preference or from a drop-down pick.
     */
    private CountriesList countryModel;
    private TextView countryCode;
    private AppSharedPreference pref;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An exception from the cast or the Crashlytics call is only printed, so the fragment is
        // still created.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * it will return view of this class
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_number, null);
        autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.edCountryName);
        countryCode = (TextView) view.findViewById(R.id.txtCountryCode);
        pref = AppSharedPreference.getInstance(getActivity());
        list = new DatabaseHelper().getCountryList();
        view.findViewById(R.id.ivcancel).setOnClickListener(this);
        view.findViewById(R.id.btnSend).setOnClickListener(this);
        // The database copy is used first, and the server is asked only when that copy is null or
        // empty.
        if (list != null && list.size() > 0) {
            setData();
        } else {
            getCountryDetail();
        }
        setFonts();
        // The root's id matches no case in onClick, so taps on the background are consumed and do
        // nothing.
        view.setOnClickListener(this);
        ClickGuard.guard(view, view.findViewById(R.id.ivcancel), view.findViewById(R.id.btnSend));
        return view;
    }

    /**
     * for setting adapter in autoComplete text
     */

    private void setData() {
        if (list != null) {
            // Sorts by country name with String.compareTo, which is case-sensitive, so the
            // drop-down is ordered, for example "Chile" before "India".
            Collections.sort(this.list, new Comparator<CountriesList>() {
                @Override
                public int compare(CountriesList datum1, CountriesList datum2) {
                    return datum1.getCountry().compareTo(datum2.getCountry());
                }
            });
        }
        // Preselects the saved country. If the saved name matches no entry, the field and code are
        // left unchanged.
        if (pref.getCountryName() != null && pref.getCountryName().trim().length() > 0) {
            countryModel = getCountryModel(pref.getCountryName());
            if (countryModel != null) {
                autoCompleteTextView.setText(countryModel.getCountry());
                countryCode.setText(countryModel.getISDCode());
            }
        }
        if (list != null && list.size() > 0) {
            // ArrayAdapter shows and filters each CountriesList by its toString, so the name
            // lookup on pick only succeeds when that text equals a country name, ignoring case.
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.inflate_spinner, R.id.txtDropDown, list);
            autoCompleteTextView.setAdapter(adapter);
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Looks the pick up by the text now in the field rather than by the adapter
                    // position, so the filtered position is never used.
                    String mString = autoCompleteTextView.getText().toString().trim();
                    countryModel = getCountryModel(mString);
                    if (countryModel != null) {
                        countryCode.setText(countryModel.getISDCode());
                    }
                }
            });
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Emptying the field also clears the code, so Send then asks for a country
                    // code. Typing a different name without picking from the list leaves the old
                    // code in place.
                    if (autoCompleteTextView.getText().toString().trim().length() == 0) {
                        countryCode.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * get CountryListName from server
     */
    private void getCountryDetail() {
        // When offline nothing is requested, so the field stays without suggestions and no code is
        // filled in.
        if (CheckConnection.isConnected()) {
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    // Only a ResCountryList with the success status and a non-null list is used.
                    // Any other result, and every onError call, leaves the screen as it is.
                    if (object != null && object instanceof ResCountryList) {
                        ResCountryList resCountryList = (ResCountryList) object;
                        if (resCountryList.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            List<CountriesList> list1 = resCountryList.getCountriesList();
                            if (list1 != null) {
                                // Each entry is written separately, then the whole list is
                                // re-read, so the in-memory list comes from the same source as on
                                // a normal start.
                                for (int i = 0; i < list1.size(); i++) {
                                    new DatabaseHelper().setCountryModel(list1.get(i));
                                }
                                list = new DatabaseHelper().getCountryList();
                                setData();
                            }

                        }

                    }
                }

                @Override
                public void onError(Exception ex, int id) {

                }
            };
            ReqPoints reqPoints = new ReqPoints();
            // A GET to the countries endpoint with an empty ReqPoints body, showing the loader
            // message while parsing the reply into ResCountryList.
            CommonAsyncTask asyncTask = new CommonAsyncTask(getActivity(), parserCallbackInterface, "dataService/getCountriesList", "get", reqPoints, ResCountryList.class, true, null, getResources().getString(R.string.loader_msg));
            asyncTask.execute();
        }
    }

    /**
     * for changing font style
     */
    private void setFonts() {
        // Applies the same regular typeface to the button, the code label, the prompt, the number
        // field and the country field.
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        Button button = ((Button) view.findViewById(R.id.btnSend));
        button.setTypeface(appTypeFace.getRobotoRegularTypeface());
        TextView textView = ((TextView) view.findViewById(R.id.txtCountryCode));
        textView.setTypeface(appTypeFace.getRobotoRegularTypeface());
        TextView textView1 = ((TextView) view.findViewById(R.id.tventernumber));
        textView1.setTypeface(appTypeFace.getRobotoRegularTypeface());
        EditText editText = ((EditText) view.findViewById(R.id.edMobile));
        editText.setTypeface(appTypeFace.getRobotoRegularTypeface());
        AutoCompleteTextView autoCompleteTextView1 = ((AutoCompleteTextView) view.findViewById(R.id.edCountryName));
        autoCompleteTextView1.setTypeface(appTypeFace.getRobotoRegularTypeface());
    }

    /**
     * it will return CountryModel
     */
    private CountriesList getCountryModel(String country) {
        // A linear scan where the first case-insensitive name match wins. It returns null for an
        // empty list or no match, and every caller checks for that.
        if (list != null && list.size() > 0) {
            for (CountriesList enquiry : list) {
                if (enquiry.getCountry().equalsIgnoreCase(country)) {
                    return enquiry;
                }
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivcancel:
                new HideKeyboard(getActivity()).hideKeyboard();
                // Leaves the screen immediately; the keyboard is hidden first so it does not stay
                // open over the previous screen.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.btnSend:
                new HideKeyboard(getActivity()).hideKeyboard();
                // Uses this.view because the parameter named view is the clicked widget, not the
                // root.
                TextView textView = (TextView) this.view.findViewById(R.id.txtCountryCode);
                String countyCode = textView.getText().toString().trim();
                EditText editTextPhone = (EditText) this.view.findViewById(R.id.edMobile);
                String mobile = editTextPhone.getText().toString().trim();
                // Checks run in this order: missing code, empty number, then fewer than 8
                // characters after trimming. For example, "1234567" gets the length message, while
                // "12345678" passes.
                if (countyCode.length() == 0) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(getActivity().getResources().getString(R.string.pleaseenteryourcountrycode));
                } else if (mobile.length() == 0) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no));
                } else if (mobile.length() < 8) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_mobile_no_length));
                } else {
                    // Only the ends are trimmed, so code "44" and number "12345678" give "44
                    // 12345678", and any inner spaces the user typed are kept.
                    String fullNumber = countyCode + " " + mobile;
                    // The number is stored in preferences before HomeActivity.callFeedback is
                    // called.
                    pref.setFeedBackNumber(fullNumber);
                    new HideKeyboard(getActivity()).hideKeyboard();
                    ((HomeActivity) getActivity()).callFeedback();
                }
                break;
        }
    }
}
