/*
 * Collects a feedback text, an email and a phone number, validates them in order, and posts them
 * with app version, user id and device details appended. For a signed-in user (auth token and
 * non-empty user id in shared preferences), onCreateView pre-fills and locks the phone fields from
 * the stored "code number" value. For a guest, tapping the phone field opens NumberDetailFragment.
 * callNumber and onBackStackChanged later copy the stored feedback number into the code and phone
 * fields, and onStop clears that stored number. Submissions are throttled with a count and a
 * timestamp kept in shared preferences, which the success callbacks update. A successful send
 * closes the screen, or only pops it for a signed-in user arriving from Home.
 */
package com.telbevel.consumer.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beanfedback.ReqFeedback;
import com.telbevel.consumer.beanfedback.ResFeedback;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * feedback remark fragment
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener, FragmentManager
        .OnBackStackChangedListener {
    /**
     * True only when the arguments carry "from" equal to "Home", ignoring case. It decides whether
     * a signed-in user's successful submission also finishes the activity.
     */
    private boolean flag;
    private AppSharedPreference mSharedPreference;
    private View mFeedbackView;
    private CountriesList countryModel;
    private List<CountriesList> list;
    /**
     * Built once in initializeNormalvariables as "App version", "UserID" and "Device details"
     * lines. It is appended after the user's text in every submitted request.
     */
    String feedBackInformation;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Crash-reporting setup failures are caught and printed so that creation still proceeds.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFeedbackView = inflater.inflate(R.layout.fragment_feedback, null);

        // The null check on getArguments comes first because a fragment created without arguments
        // returns null there.
        if (null != getArguments() && getArguments().containsKey("from") && getArguments().getString("from")
                .equalsIgnoreCase("Home")) {
            flag = true;
        }

        ((HomeActivity) getActivity()).setHomeScreenHeader("Feedback");

        // setTyface must run after inflation, since it also attaches the phone field's click
        // listener used by guests.
        initializeLayoutVariables();
        initializeNormalvariables();
        setTyface();

        return mFeedbackView;
    }

    private void initializeLayoutVariables() {
        mFeedbackView.findViewById(R.id.btn_submit).setOnClickListener(this);
        ClickGuard.guard(mFeedbackView.findViewById(R.id.btn_submit));
    }

    private void initializeNormalvariables() {
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        DatabaseHelper databaseHelper = new DatabaseHelper();
        // Country rows are loaded from the local database so that getCountryModel can map the
        // stored country name to an ISD code.
        list = databaseHelper.getCountryList();
        String[] str;

        if (mSharedPreference.getCountryName() != null && mSharedPreference.getCountryName().trim().length() > 0) {
            // The ISD code derived from the country name is a first guess; for a signed-in user it
            // is overwritten below by the code stored with the phone number.
            countryModel = getCountryModel(mSharedPreference.getCountryName());
            if (null != countryModel) {
                ((EditText) mFeedbackView.findViewById(R.id.et_code)).setText(countryModel.getISDCode());
            }
        }

        // A user counts as signed in only with a non-null auth token and a non-blank user id; the
        // same test is repeated in updateFeedback.
        if (mSharedPreference.getAuthToken() != null && mSharedPreference.getUserId() != null && mSharedPreference
                .getUserId().trim().length() > 0) {

            // The stored phone is split on spaces. For example, "+91 9876543210" gives the code
            // "+91" and the number "9876543210". Extra parts after a second space are dropped, and
            // a value without a space goes whole into the phone field.
            if (mSharedPreference.getPhone_number().contains(" ")) {
                str = mSharedPreference.getPhone_number().split(" ");
            } else {
                str = null;
            }
            if (str != null && str.length > 1) {
                ((EditText) mFeedbackView.findViewById(R.id.et_code)).setText(str[0]);
                ((EditText) mFeedbackView.findViewById(R.id.et_phone_number)).setText(str[1]);

            } else {
                ((EditText) mFeedbackView.findViewById(R.id.et_phone_number))
                        .setText(mSharedPreference.getPhone_number());
            }
            ((EditText) mFeedbackView.findViewById(R.id.et_email_address)).setText(mSharedPreference.getUserEmail());
            // A signed-in user cannot edit the number or the code, so feedback is tied to the
            // account's phone.
            mFeedbackView.findViewById(R.id.et_phone_number).setFocusable(false);
            mFeedbackView.findViewById(R.id.et_code).setFocusable(false);
            mFeedbackView.findViewById(R.id.et_code).setClickable(false);
            mFeedbackView.findViewById(R.id.et_phone_number).setEnabled(false);

        } else {
            // For guests the phone field is not focusable, so a tap goes to onClick and opens the
            // number picker instead of the keyboard.
            mFeedbackView.findViewById(R.id.et_phone_number).setFocusable(false);
        }

        try {
            // If the package lookup fails, feedBackInformation stays null. Java string
            // concatenation below then writes that as the text "null".
            feedBackInformation = "App version: " + getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0).versionName + "\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
            feedBackInformation = feedBackInformation + "UserID: " + mSharedPreference.getUserId() + "\n";
        }
        // For example, "maker, model, 13" from the build constants. The result is never null
        // because it contains literal separators.
        String details = Build.MANUFACTURER + ", " + Build.MODEL + ", " + Build.VERSION.RELEASE;
        if (details != null && !details.equalsIgnoreCase("")) {

            feedBackInformation = feedBackInformation + "Device details: " + details;
        }


        Logger.error("feedbackdetails", feedBackInformation);

    }


    /**
     * Fonts
     */
    private void setTyface() {
        AppTypeFace mTfActionBarText = AppTypeFace.getInstance(getActivity());
        ((EditText) mFeedbackView.findViewById(R.id.et_feedback)).setTypeface(mTfActionBarText
                .getRobotoRegularTypeface());
        mFeedbackView.findViewById(R.id.et_phone_number).setOnClickListener(this);
    }


    /**
     * Returns the first country whose name matches ignoring case, or null when the list is null,
     * empty or has no match.
     */
    private CountriesList getCountryModel(String countryName) {
        if (this.list != null && this.list.size() > 0) {
            for (CountriesList list : this.list) {
                if (list.getCountry().equalsIgnoreCase(countryName)) {
                    return list;
                }
            }
        }
        return null;
    }


    @Override
    public void onResume() {

        super.onResume();


    }


    @Override
    public void onStop() {
        // Clearing the stored feedback number when the screen stops means a number picked here is
        // not reused the next time it opens.
        mSharedPreference.setFeedBackNumber("");
        super.onStop();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.btn_submit:
                new HideKeyboard(getActivity()).hideKeyboard();
                updateFeedback();

                break;
            case R.id.et_phone_number:

                mFeedbackView.findViewById(R.id.et_phone_number).clearFocus();
                // Replaces the full container with the number picker and records it under
                // "NUMBER_DETAIL" on the back stack, so Back returns to this form.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.containerFull, new NumberDetailFragment());
                ft.addToBackStack("NUMBER_DETAIL");
                ft.commit();
                break;

        }
    }

    /**
     * Checks run in order: feedback, email present, email format, country code, phone present,
     * phone length. The first failure stops the submission, and all but the country-code check
     * show a toast.
     */
    private void updateFeedback() {
        String feedback = ((EditText) mFeedbackView.findViewById(R.id.et_feedback)).getText().toString();
        String emailId = ((EditText) mFeedbackView.findViewById(R.id.et_email_address)).getText().toString();
        String countryCode = ((EditText) mFeedbackView.findViewById(R.id.et_code)).getText().toString();
        String mobileNo = ((EditText) mFeedbackView.findViewById(R.id.et_phone_number)).getText().toString();
        // Text made only of spaces counts as empty because of the trim check.
        if (feedback == null || feedback.length() == 0 || feedback.trim().length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.toast_feedback), Toast.LENGTH_SHORT)
                    .show();
        } else if (emailId.length() == 0 && emailId.trim().length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.toast_email), Toast.LENGTH_SHORT).show();

        } else if (!TelbevelHelper.emailValidator(emailId)) {

            Toast.makeText(getActivity(), getResources().getString(R.string.toast_email_valid), Toast.LENGTH_SHORT)
                    .show();
        } else if (countryCode == null || countryCode.length() == 0 || countryCode.trim().length() == 0) {
            // a missing country code is ignored silently
        } else if (mobileNo == null || mobileNo.length() == 0 || mobileNo.trim().length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.toast_mobile_no), Toast.LENGTH_SHORT)
                    .show();

        } else if (mobileNo.length() < 8) {
            Toast.makeText(getActivity(), getResources().getString(R.string.toast_mobile_no_length), Toast
                    .LENGTH_SHORT).show();

        } else {

            if (CheckConnection.isConnected()) {

                // user is not guest

                if (null != mSharedPreference.getAuthToken() && null != mSharedPreference.getUserId() && mSharedPreference.getUserId().trim().length() > 0) {
                    Calendar c = Calendar.getInstance();
                    // Refused only when the count is at least 5 and the stored timestamp is under
                    // 30 minutes old. For example, with count 5, a stamp 10 minutes old refuses,
                    // and one 40 minutes old sends.
                    if (TimeUnit.MILLISECONDS.toMinutes(c.getTimeInMillis() - mSharedPreference.getFeedbackTime()) < 30 && mSharedPreference.getFeedbackCount() >= 5) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_feedback_unsuccess), Toast.LENGTH_LONG).show();
                    } else {
                        ReqFeedback mFeedback = new ReqFeedback();
                        mFeedback.setUserId(mSharedPreference.getUserId());
                        // Sent as code, space, number: the same format that the signed-in pre-fill
                        // splits on.
                        mFeedback.setPhone(countryCode + " " + mobileNo);
                        mFeedback.setEmail(emailId);
                        String details = feedback + "\n" + feedBackInformation;
                        Logger.error("feedbackdetails", details);
                        mFeedback.setFeedback(details);


                        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getActivity(), new
                                ParserCallbackInterface() {
                                    @Override
                                    public void onSuccess(Object mBaseModel) {

                                        // The response can arrive after the fragment is detached.
                                        // getResources and getActivity would then fail or return
                                        // null, so nothing runs unless it is still added.
                                        if (isAdded()) {
                                            if (mBaseModel != null) {

                                                if (mBaseModel instanceof ResFeedback) {

                                                    ResFeedback feedback = (ResFeedback) mBaseModel;
                                                    int status_code = feedback.getStatusCode();
                                                    if (status_code == AppNetworkConstant.SUCCESS) {
                                                        Toast.makeText(getActivity(), getResources().getString(R
                                                                .string.new_toast_feedback_success), Toast
                                                                .LENGTH_LONG).show();
                                                        // The activity is captured before the pop so that it
                                                        // can still be finished after this fragment leaves
                                                        // the back stack.
                                                        Activity mActivity = getActivity();
                                                        getActivity().getSupportFragmentManager()
                                                                .popBackStackImmediate();
                                                        // The count is read before incrementing, and the
                                                        // timestamp is written only when that read value is
                                                        // 5. In that case the count becomes 6 and the
                                                        // 30-minute window starts from this send.
                                                        int counter=mSharedPreference.getFeedbackCount();
                                                        mSharedPreference.setFeedbackCount(counter + 1);
                                                        if(counter==5){
                                                            Calendar c = Calendar.getInstance();
                                                            mSharedPreference.setFeedbackTime(c.getTimeInMillis());
                                                        }


                                                        // Opened from Home, popping this fragment is enough.
                                                        // Otherwise the hosting activity is finished too.
                                                        if (!flag) {
                                                            mActivity.finish();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Failures are ignored: no toast appears and the throttle
                                    // counters are not changed.
                                    @Override
                                    public void onError(Exception exception, int status_code) {

                                    }
                                }, "consumer/profile/submitFeedback", AppConstant.POST, mFeedback, ResFeedback.class,
                                true, null, getString(R.string.pleaseWait));
                        // The request object already went in through the constructor; the empty
                        // array only satisfies execute's varargs signature.
                        commonAsyncTask.execute(new ReqFeedback[0]);


                    }

                } else {
                    // guest user

                    Calendar c = Calendar.getInstance();
                    if (TimeUnit.MILLISECONDS.toMinutes(c.getTimeInMillis() - mSharedPreference.getFeedbackTime()) < 30  && mSharedPreference.getFeedbackCount() >= 5) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_feedback_unsuccess), Toast.LENGTH_LONG).show();
                    } else {
                        ReqFeedback mFeedback = new ReqFeedback();
                        // A guest's feedback is sent without a user id; the phone and email
                        // identify the sender.
                        mFeedback.setUserId(null);
                        mFeedback.setPhone(countryCode + " " + mobileNo);
                        mFeedback.setEmail(emailId);
                        mFeedback.setFeedback(feedback + "\n" + feedBackInformation);
                        // The guest request passes false where the signed-in request passes true
                        // for the sixth constructor argument.
                        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getActivity(), new
                                ParserCallbackInterface() {
                                    @Override
                                    public void onSuccess(Object mBaseModel) {
                                        if (isAdded()) {
                                            if (mBaseModel != null) {
                                                if (mBaseModel instanceof ResFeedback) {
                                                    ResFeedback feedback = (ResFeedback) mBaseModel;
                                                    int status_code = feedback.getStatusCode();
                                                    if (status_code == AppNetworkConstant.SUCCESS) {
                                                        Toast.makeText(getActivity(), getResources().getString(R
                                                                .string.toast_feedback_success), Toast.LENGTH_LONG)
                                                                .show();
                                                        Activity mActivity = getActivity();
                                                        // The same count and timestamp bookkeeping as the
                                                        // signed-in path, shared through the same preference
                                                        // values.
                                                        int counter=mSharedPreference.getFeedbackCount();
                                                        mSharedPreference.setFeedbackCount(counter + 1);
                                                        if(counter==5){
                                                            Calendar c = Calendar.getInstance();
                                                            mSharedPreference.setFeedbackTime(c.getTimeInMillis());
                                                        }
                                                        // Unlike the signed-in path, a guest's success never
                                                        // pops the back stack and always finishes the
                                                        // activity.
                                                        mActivity.finish();

                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exception, int status_code) {

                                    }
                                }, "consumer/profile/submitFeedback", AppConstant.POST, mFeedback, ResFeedback.class,
                                false, null, getString(R.string.pleaseWait));
                        commonAsyncTask.execute(new ReqFeedback[0]);
                    }
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getText(R.string
                        .pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies only to guests. The stored feedback number is split at its first space. For example,
     * "+91 98765" gives the code "+91" and the phone " 98765", which keeps the leading space
     * because the second substring starts at the space. A stored value without a space makes
     * substring(0, -1) throw.
     */
    public void callNumber() {


        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        if ((mSharedPreference.getUserId() == null || mSharedPreference.getUserId().equalsIgnoreCase(""))) {
            if (mSharedPreference.getFeedBackNumber() != null && mSharedPreference.getFeedBackNumber().length() > 0) {
                ((EditText) mFeedbackView.findViewById(R.id.et_code)).setText(mSharedPreference.getFeedBackNumber().
                        substring(0, mSharedPreference.getFeedBackNumber().indexOf(" ")));

                ((EditText) mFeedbackView.findViewById(R.id.et_phone_number)).setText(mSharedPreference
                        .getFeedBackNumber().substring(mSharedPreference.getFeedBackNumber()
                                .indexOf(" "), mSharedPreference.getFeedBackNumber().length()));
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        // Re-reads the preference instance and repeats callNumber's copy, so a number chosen in
        // NumberDetailFragment fills the guest's fields when the back stack changes.
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        if ((mSharedPreference.getUserId() == null || mSharedPreference.getUserId().equalsIgnoreCase(""))) {
            if (mSharedPreference.getFeedBackNumber() != null && mSharedPreference.getFeedBackNumber().length() > 0) {
                ((EditText) mFeedbackView.findViewById(R.id.et_code)).setText(mSharedPreference.getFeedBackNumber().
                        substring(0, mSharedPreference.getFeedBackNumber().indexOf(" ")));

                ((EditText) mFeedbackView.findViewById(R.id.et_phone_number)).setText(mSharedPreference
                        .getFeedBackNumber().substring(mSharedPreference.getFeedBackNumber()
                                .indexOf(" "), mSharedPreference.getFeedBackNumber().length()));

            }
        }
    }
}
