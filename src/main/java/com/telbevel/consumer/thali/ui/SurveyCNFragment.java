/*
 * Shows a full-screen dialog that asks for a contact number and hands the result to a
 * ContactNumberSubmit listener. When the view is created it works out a dialling prefix: first the
 * stored ISD code, then the database entry for the stored country code, then the entry for the
 * device country, with "+91 " kept when none is found. On submit the trimmed input is checked
 * against a pattern and given the prefix unless it has its own "+" code. A valid submit or a
 * cancel hides the keyboard, calls the listener if there is one, and dismisses.
 */
package com.telbevel.consumer.thali.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.utils.PrefixEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SurveyCNFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Accepts 9 to 12 digits, optionally preceded by "+" and a 1 to 3 digit code, and nothing
     * else; "9876543210" and "+919876543210" pass, while "+91 9876543210" (space) and "98765" (too
     * short) fail.
     */
    private static final String regex = "^(\\+\\d{1,3}?)?\\d{9,12}$";
    private static final Pattern pattern = Pattern.compile(regex);

    private View view;
    private TextView submitButton;
    private ImageView cancelImageView;
    private PrefixEditText edContactNumber;
    /**
     * Prefix put before numbers typed without their own "+" code; the trailing space keeps it
     * apart from the digits.
     */
    private String countryISOCode = "+91 ";
    /**
     * Null when the empty constructor is used; submit and cancel then only hide the keyboard and
     * dismiss.
     */
    private ContactNumberSubmit mListener;
    private AppSharedPreference mSharedPreference;
    private TelbevelApplication telbevelApplication;

    public SurveyCNFragment() {
    }

    @SuppressLint("ValidFragment")
    public SurveyCNFragment(ContactNumberSubmit listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Failures while fetching the application or preferences are printed and not rethrown, and
        // super.onCreate runs afterwards either way.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
            mSharedPreference = AppSharedPreference.getInstance(telbevelApplication);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog materialDialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested right after the dialog is built, before any content is
        // set on its window.
        materialDialog.getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        return materialDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        // The window is stretched to full screen in onStart, after the dialog exists; getDialog
        // returns null when the fragment is not shown as a dialog.
        if (d != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            d.getWindow().setLayout(width, height);
        }
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_survey_cn, container,
                false);
        submitButton = (TextView) view.findViewById(R.id.btn_submit);
        cancelImageView = (ImageView) view.findViewById(R.id.iv_cancel);
        edContactNumber = (PrefixEditText) view.findViewById(R.id.ed_contact_number);
        submitButton.setOnClickListener(this);
        cancelImageView.setOnClickListener(this);
        if (mSharedPreference.getCountryISDCode() != null) {
            countryISOCode = mSharedPreference.getCountryISDCode() + " ";
        } else {
            if (mSharedPreference.getCountryCode() != null) {
                DatabaseHelper mDatabaseHelper = new DatabaseHelper();
                CountriesList responseMdl = mDatabaseHelper.getCountryModel(mSharedPreference.getCountryCode());
                if (responseMdl != null) {
                    // A looked-up ISD code is trimmed and given one trailing space, so " +44"
                    // becomes "+44 "; a null lookup result keeps the earlier prefix.
                    countryISOCode = responseMdl.getISDCode().trim() + " ";
                }
            } else {
                String countryCode = TelbevelHelper.getUserCountry(telbevelApplication);
                DatabaseHelper mDatabaseHelper = new DatabaseHelper();
                CountriesList responseMdl = mDatabaseHelper.getCountryModel(countryCode);
                if (responseMdl != null) {
                    countryISOCode = responseMdl.getISDCode().trim() + " ";
                }
            }
        }
        edContactNumber.setTag(countryISOCode);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the dialog pauses, not only on submit or cancel.
        new HideKeyboard(getActivity()).hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The trimmed text is validated and sent, after the prefix unless it has its own
                // "+" code. For example, "+91 " and "9876543210" give "+91 9876543210".
                if (edContactNumber.getText().toString().trim().length() > 0) {
                    Matcher matcher = pattern.matcher(edContactNumber.getText().toString().trim());
                    // A failed match shows a toast and keeps the dialog open so the number can be
                    // corrected.
                    if (matcher.matches()) {
                        new HideKeyboard(getActivity()).hideKeyboard();
                        String number = edContactNumber.getText().toString().trim();
                        if (mListener != null) {
                            mListener.onSubmit(number.startsWith("+") ? number : countryISOCode + number);
                        }
                        dismiss();
                    } else {
                        Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.enter_valid_mobile_number), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Blank or whitespace-only input gets its own toast and never reaches the
                    // pattern check.
                    Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.enter_mobile_number_toast), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_cancel:
                new HideKeyboard(getActivity()).hideKeyboard();
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
                break;
        }
    }


    /**
     * Reports the dialog outcome: onSubmit receives the full number, including its prefix, and
     * onCancel is called when the close icon is tapped.
     */
    public interface ContactNumberSubmit {
        void onSubmit(String cNumber);

        void onCancel();
    }

}
