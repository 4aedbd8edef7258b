/*
 * Runs the second sign-up step: it shows the phone number passed in the arguments and takes a
 * password that is either typed or filled in from an SMS event, then posts it with the number to
 * the verify endpoint. On success it stores the auth token, user id and last-login date in
 * AppSharedPreference and starts the device-log, user-detail and age-group requests. The age-group
 * request then replaces the full-screen container with SocialPluginFragment. A resend button posts
 * the number to the reset endpoint, and a cancel button asks for confirmation before removing this
 * fragment. EventBus registration follows onResume/onPause, so SMS events reach this screen only
 * while it is resumed.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.CommonDbAsyncTask;
import com.telbevel.consumer.beandevicedetail.ReqLoginDeviceDetail;
import com.telbevel.consumer.beandevicedetail.ResDeviceDetailLog;
import com.telbevel.consumer.beanforgotpassword.RequestForgotPasswordBean;
import com.telbevel.consumer.beangetuserdetail.ReqGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.beannotification.ReqNonRedemptionReason;
import com.telbevel.consumer.beannotification.ResNonRedemptionReason;
import com.telbevel.consumer.beansignupsteptwo.RequestSignUpstepTwoBean;
import com.telbevel.consumer.beansignupsteptwo.ResponseSignUpstepTwoBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.eventBusPostClasses.SmsReceivedEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One click listener serves all three buttons, and onClick dispatches on the view id.
 */
public class SignupStep2Fragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the host; used for toasts, keyboard hiding and the support
     * fragment manager during navigation.
     */
    protected FragmentActivity mActivity;
    /**
     * Root view inflated in onCreateView; every findViewById in this class goes through it, so
     * those lookups need onCreateView to have run.
     */
    private View mView;
    private AppSharedPreference mPrefrence;
    /**
     * Stays "" unless the arguments carry both keys checked in onCreateView; it is sent as the
     * primary mobile in the verify and resend requests and stored as the phone number after
     * verification.
     */
    private String mNumber = "";
    private TelbevelApplication telbevelApplication;
    /**
     * Holds the same host object as mActivity, but is assigned before the cast, so it is set even
     * when the host is not a FragmentActivity; hitDeviceDetailLog and the offline toast in
     * hitServiceForAgeGroup use it.
     */
    private Activity mactivity;

    public SignupStep2Fragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // Assigned first so that a failing cast on the next line still leaves this reference
            // set.
            this.mactivity = activity;
            mActivity = (FragmentActivity) activity;
            super.onAttach(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Application lookup failures are only logged, so telbevelApplication can stay null.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try block, so the fragment is still created when the application
        // lookup or Crashlytics setup throws.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters from the XML are not resolved against
        // the container.
        mView = inflater.inflate(R.layout.fragment_signup2, null);
        try {
            Bundle mBundle = getArguments();
            mPrefrence = AppSharedPreference.getInstance(getActivity());
            // The referral code is cleared each time the view is built, before any verify request
            // can run.
            mPrefrence.setReferralCode("");
            // The number is read only when both "Number" and "CountryISO" are present; CountryISO
            // itself is never read. Arguments with only "Number" leave mNumber as "", and that
            // empty string is what gets displayed and sent.
            if (mBundle != null && mBundle.containsKey("Number") && mBundle.containsKey("CountryISO")) {
                mNumber = mBundle.getString("Number");
            }
            TextView txtNumber = (TextView) mView.findViewById(R.id.txtNumber);
            txtNumber.setText(mNumber);
            mView.findViewById(R.id.btnResendPassword).setOnClickListener(this);
            mView.findViewById(R.id.btnVerify).setOnClickListener(this);
            mView.findViewById(R.id.ivcancel).setOnClickListener(this);
            // Guarded after the listeners are attached, with the same three views that were wired
            // above.
            ClickGuard.guard(mView.findViewById(R.id.btnResendPassword), mView.findViewById(R.id.btnVerify),
                    mView.findViewById(R.id.ivcancel));
            //setFont
            setFonts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Applies the Roboto weights to each text view of the layout; it must run after mView is
     * inflated because every lookup goes through it.
     */
    private void setFonts() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        ((Button) mView.findViewById(R.id.btnResendPassword)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((Button) mView.findViewById(R.id.btnVerify)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.txtStep)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.txtMessage)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) mView.findViewById(R.id.txtNumber)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((EditText) mView.findViewById(R.id.edPassword)).setTypeface(appTypeFace.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.txtMsg1)).setTypeface(appTypeFace.getRobotoLightTypeface());
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onResume
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                // Unregistering in onPause means an SMS that arrives while the screen is paused or
                // in the background is never delivered here.
                EventBus.getDefault().unregister(SignupStep2Fragment.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread because it writes to an EditText and then starts a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPassword(SmsReceivedEventBus smsReceivedEventBus) {
        // A null event or null message is ignored. Otherwise the text is put into the password
        // field and submitted at once, so an SMS code goes through the same length checks as a
        // typed one.
        if (smsReceivedEventBus != null && smsReceivedEventBus.getMessage() != null) {
            ((EditText) mView.findViewById(R.id.edPassword)).setText(smsReceivedEventBus.getMessage());
            hitSignUpStepTwoService();
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch hides the soft keyboard before acting, so a toast or dialog is not covered
        // by it.
        switch (v.getId()) {
            case R.id.btnResendPassword:
                new HideKeyboard(mActivity).hideKeyboard();
                hitResendPasswordService();
                break;
            case R.id.btnVerify:
                new HideKeyboard(mActivity).hideKeyboard();
                hitSignUpStepTwoService();
                break;
            case R.id.ivcancel:
                new HideKeyboard(mActivity).hideKeyboard();
                showCancelSignUpPopUp();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the "AgeGroup" attribute values in English, then moves on to SocialPluginFragment.
     * The move happens on a successful response or on error, but not when the status is not
     * SUCCESS or the fragment is no longer added.
     */
    private void hitServiceForAgeGroup() {
        try {
            if (CheckConnection.isConnected()) {
                ReqNonRedemptionReason reasonBean = new ReqNonRedemptionReason();
                reasonBean.setAttributeName("AgeGroup");
                reasonBean.setLanguage("en");
                // A null or empty stored country code is sent as an explicit null instead of "".
                if (mPrefrence.getFdmAreaCountryCode() != null && !mPrefrence.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                    reasonBean.setCountryCode(mPrefrence.getFdmAreaCountryCode());
                } else {
                    reasonBean.setCountryCode(null);
                }
                new CommonAsyncTask<>(mActivity, new ParserCallbackInterface() {

                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof ResNonRedemptionReason) {
                            if (isAdded()) {
                                ResNonRedemptionReason responseBean = ((ResNonRedemptionReason) response);
                                if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    String age = "";
                                    // The size check matters because trimming the last character
                                    // of an empty string would call substring(0, -1) and throw.
                                    if (responseBean.getAttributeValues() != null && responseBean.getAttributeValues().size() > 0) {
                                        for (int index = 0; index < responseBean.getAttributeValues().size(); index++) {
                                            // Values are joined with a trailing comma that is cut
                                            // off afterwards. For example, ["18-24", "25-34"]
                                            // builds "18-24,25-34," and stores "18-24,25-34".
                                            age = age + responseBean.getAttributeValues().get(index) + ",";
                                        }
                                        mPrefrence.setAgeGroup(age.substring(0, age.length() - 1));
                                    }

                                    // Navigation runs after a SUCCESS response even when no values
                                    // came back, in which case the stored age group is left
                                    // unchanged.
                                    try {
                                        FragmentManager fm = mActivity.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                        fragmentTransaction.replace(R.id.containerFull, new SocialPluginFragment());
                                        // Committing while allowing state loss lets the replace go
                                        // through even if the host has already saved its state.
                                        fragmentTransaction.commitAllowingStateLoss();
                                        // Runs the queued replace now instead of on a later pass
                                        // of the main loop.
                                        getFragmentManager().executePendingTransactions();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(Exception error, int errorCode) {
                        // On a failed request the screen still moves on to SocialPluginFragment;
                        // the age group is simply not stored.
                        try {
                        FragmentManager fm = mActivity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.replace(R.id.containerFull, new SocialPluginFragment());
                        fragmentTransaction.commitAllowingStateLoss();
                        getFragmentManager().executePendingTransactions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                }, "dataService/getMasterAttributeValues", AppConstant.POST, reasonBean, ResNonRedemptionReason.class, true, null, getResources().getString(R.string.loader_msg)).execute();

            } else {
                // When offline, only a toast is shown and no navigation happens.
                Toast.makeText(mactivity, getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates and submits the password. The input is trimmed first, so "  12 " becomes "12", has
     * length 2 and gets the validity toast. An empty result gets the missing-password toast, and
     * only four or more characters reach the server.
     */
    private void hitSignUpStepTwoService() {
        try {
            if (CheckConnection.isConnected()) {
                String pwd = ((EditText) mView.findViewById(R.id.edPassword)).getText().toString().trim();
                if (pwd.length() == 0) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(getActivity().getResources().getString(R.string.toast_password));
                } else if (pwd.length() < 4) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(getActivity().getResources().getString(R.string.toast_password_validity));
                } else {
                    String API_URL = "consumer/auth/verifyCredential";
                    String LOADING_MESSAGE = getResources().getString(R.string.loader_msg);

                    ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {

                        @Override
                        public void onSuccess(Object response) {
                            if (response != null && response instanceof ResponseSignUpstepTwoBean) {
                                ResponseSignUpstepTwoBean responseSignUpstepTwoBean = (ResponseSignUpstepTwoBean) response;
                                // The follow-up requests read the user id and device id from
                                // preferences rather than from this response, so they are called
                                // after the stores above.
                                if (responseSignUpstepTwoBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    mPrefrence.setAuthToken(responseSignUpstepTwoBean.getAuthToken());
                                    mPrefrence.setPhone_number(mNumber);
                                    mPrefrence.setUserID(responseSignUpstepTwoBean.getUserId());
                                    mPrefrence.setLastLoginDate(responseSignUpstepTwoBean.getLastLoginDate());
                                    mPrefrence.deleteUsedReferralCode();
                                    // The device log, user details and age group requests are
                                    // started one after another without waiting for each other.
                                    hitDeviceDetailLog();
                                    mPrefrence.setReferralCode("");
                                    getUserDetails(false);
                                    hitServiceForAgeGroup();
                                    // Marks this class as the unfinished sign-up phase. The
                                    // age-group request started just above is still running when
                                    // this is stored.
                                    mPrefrence.setInCompleteSignUpPhase(SignupStep2Fragment.class.getName());
                                } else if (responseSignUpstepTwoBean.getStatusCode() == 1011) {
                                    showIncorrectPasswordDialog();
                                } else if (responseSignUpstepTwoBean.getStatusCode() == 1004) {
                                    try {
                                        showInvalidCredential1(((ResponseSignUpstepTwoBean) response).getMessage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (responseSignUpstepTwoBean.getStatusCode() == 1003) {
                                    // Stores the same credentials as the success branch but skips
                                    // the referral cleanup, device log, user details and age-group
                                    // calls. It marks step 3 as the phase and finishes sign-up
                                    // only when hosted by a TelbevelActivity.
                                    mPrefrence.setPhone_number(mNumber);
                                    mPrefrence.setAuthToken(responseSignUpstepTwoBean.getAuthToken());
                                    mPrefrence.setUserID(responseSignUpstepTwoBean.getUserId());
                                    mPrefrence.setLastLoginDate(responseSignUpstepTwoBean.getLastLoginDate());
                                    mPrefrence.setInCompleteSignUpPhase(SignupStep3Fragment.class.getName());
                                    if (getActivity() instanceof TelbevelActivity)
                                        ((TelbevelActivity) getActivity()).completeSignUp();
                                } else {
                                    // A toast needs a context, so nothing is shown once mActivity
                                    // is null.
                                    if (mActivity != null)
                                        Toast.makeText(mActivity, responseSignUpstepTwoBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // Does nothing, so a failed request leaves the screen and the stored
                        // values unchanged.
                        @Override
                        public void onError(Exception error, int errorCode) {
                        }
                    };
                    RequestSignUpstepTwoBean bean = new RequestSignUpstepTwoBean();
                    bean.setPassword(pwd);
                    bean.setPrimaryMobile(mNumber);
                    // The referral field is set only for a non-empty used code, so the request
                    // carries no referral value otherwise.
                    if (!mPrefrence.getUsedReferralCode().isEmpty()) {
                        bean.setReferralCode(mPrefrence.getUsedReferralCode());
                    }

                    // Passes getActivity() rather than mActivity as the context.
                    new CommonAsyncTask<>(getActivity(), parserCallbackInterface,
                            API_URL, AppConstant.POST, bean, ResponseSignUpstepTwoBean.class, false,
                            null, LOADING_MESSAGE).execute();
                }
            } else {
                ToastMessage.getInstance(mActivity).showSmallMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when mactivity is null or there is no connection; otherwise it sends the device
     * id, user id and a "manufacturer,model,release" string such as "maker,modelX,11". It has no
     * callback and no loader message.
     */
    private void hitDeviceDetailLog() {
        try {
            if (mactivity != null) {
                if (CheckConnection.isConnected()) {
                    try {
                        String manufacturer = Build.MANUFACTURER;
                        String sdkVersion = Build.VERSION.RELEASE;
                        String model = Build.MODEL;
                        ReqLoginDeviceDetail reqLoginDeviceDetail = new ReqLoginDeviceDetail();
                        reqLoginDeviceDetail.setDeviceId(mPrefrence.getDeviceID());
                        reqLoginDeviceDetail.setUserId(mPrefrence.getUserId());
                        String deviceInfo = manufacturer + "," + model + "," + sdkVersion;
                        reqLoginDeviceDetail.setDeviceInfo(deviceInfo);
                        String API_URL = "consumer/auth/userDeviceDetailLog";
                        new CommonAsyncTask<>(getActivity(), null,
                                API_URL, AppConstant.POST, reqLoginDeviceDetail, ResDeviceDetailLog.class, false,
                                null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so it can be called with or without a loader. It runs only when online and when the
     * stored user id is non-blank after trimming, and every failure is swallowed by the outer
     * catch.
     */
    public void getUserDetails(boolean showLoader) {
        try {
            String LOADING_MESSAGE = "Please wait...";
            if (CheckConnection.isConnected()) {
                if (mPrefrence.getUserId().trim().length() > 0) {

                    ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {

                        @Override
                        public void onSuccess(Object response) {
                            if (response != null) {
                                try {
                                    // The cast is unchecked, so a response of another type throws
                                    // ClassCastException, which the inner catch logs; fields
                                    // stored before that point stay stored.
                                    ResGetUserDetail userDetail = (ResGetUserDetail) response;
                                    AppSharedPreference.getInstance(getActivity()).setThali55Credits(userDetail.getThali55Credits());
                                    if (userDetail.getYumsumScore() != null)
                                        AppSharedPreference.getInstance(getActivity()).setUserYumsumScore(String.valueOf(userDetail.getYumsumScore()));
                                    if (userDetail.getYumsumCategory() != null)
                                        AppSharedPreference.getInstance(getActivity()).setUserYumsumCategory(userDetail.getYumsumCategory());
                                    // Points are written only when positive, so a zero from the
                                    // server leaves any earlier stored value in place.
                                    if (userDetail.getUserPoints() > 0)
                                        AppSharedPreference.getInstance(getActivity()).setUserPoints(String.valueOf(userDetail.getUserPoints()));
                                    if (userDetail.getRestrictTransactions() != null) {
                                        AppSharedPreference.getInstance(getActivity()).setRestrictUser(userDetail.getRestrictTransactions());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception error, int errorCode) {
                        }
                    };

                    // A null loading message is passed when showLoader is false; the sign-up flow
                    // calls this with false.
                    if (!showLoader) {
                        LOADING_MESSAGE = null;
                    }
                    ReqGetUserDetail reqGetUserDetail = new ReqGetUserDetail();
                    reqGetUserDetail.setUserId(mPrefrence.getUserId());
                    reqGetUserDetail.setBadgesOnly(false);
                    // Unlike the other requests here, this goes through CommonDbAsyncTask.
                    new CommonDbAsyncTask<>(getActivity(), parserCallbackInterface,
                            "consumer/profile/getUserDetails", AppConstant.POST, reqGetUserDetail, ResGetUserDetail.class,
                            true, null, LOADING_MESSAGE).execute();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a cancelable dialog whose only visible button is OK.
     */
    private void showIncorrectPasswordDialog() {
        try {
            AlertDialog.Builder builer = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
            builer.setTitle(getResources().getString(R.string.invalidPassword));
            builer.setMessage(getResources().getString(R.string.yourpasswordIsIncorrectPleaseTryAgain));
            builer.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builer.setCancelable(true);
            AlertDialog dialog = builer.create();
            // AlertDialog builds its message view and buttons only on show(), so the text sizes
            // are set after it.
            dialog.show();
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            messageText.setTextSize(16);
            Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPositive.setTextSize(16);
            // On KitKat and below the dialog window gets a fully transparent background.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            }
            // No negative button is configured here; the lookup is made only to hide it.
            Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnNegative.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the server message under the unregistered-number title. A "no" button is configured
     * but hidden after show(), so only OK is visible, and the dialog can be cancelled by tapping
     * outside it.
     */
    @SuppressLint("NewApi")
    private void showInvalidCredential1(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
            builder.setCancelable(true);
            builder.setTitle(getResources().getString(R.string.unregisteredNumber));
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setTextSize(16);
            Button btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPositive.setTextSize(16);
            Button btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnNegative.setVisibility(View.GONE);
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms cancellation with both buttons visible. Unlike the other dialogs it has no
     * try/catch, so a failure while building it reaches the click handler.
     */
    @SuppressLint("NewApi")
    private void showCancelSignUpPopUp() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.cancel_signup_msg));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() != null) {
                    // The removal event is posted before the fragment is removed.
                    EventBus.getDefault().post(new RemoveFragmentEventBus(SignupStep2Fragment.class));
                    if (getActivity() instanceof NewBaseActivity) {
                        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                        mFragmentManager.beginTransaction().remove(SignupStep2Fragment.this).commitAllowingStateLoss();
                        // For a NewBaseActivity host the whole back stack is also popped, since a
                        // null name with POP_BACK_STACK_INCLUSIVE pops every entry. The
                        // HomeActivity branch and the default branch only remove this fragment.
                        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (getActivity() instanceof HomeActivity) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(SignupStep2Fragment.this).commitAllowingStateLoss();

                    } else {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(SignupStep2Fragment.this).commitAllowingStateLoss();
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(16);
        btnNegative.setTextSize(16);
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Posts the stored number to the reset endpoint. SUCCESS shows a toast while the fragment is
     * added, 1004 shows the non-cancelable unregistered-number dialog, and any other status or an
     * error shows nothing.
     */
    private void hitResendPasswordService() {
        try {
            if (CheckConnection.isConnected()) {
                String API_URL = "consumer/auth/resetPassword";
                String LOADING_MESSAGE = getResources().getString(R.string.pleaseWait);

                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {

                    @Override
                    public void onSuccess(Object response) {

                        if (response != null && response instanceof SimpleResponse) {
                            SimpleResponse simpleResponse = (SimpleResponse) response;
                            if (simpleResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                // The isAdded check guards getActivity(), which is null once the
                                // fragment is detached.
                                if (isAdded())
                                    Toast.makeText(mActivity, getActivity().getResources().getString(R.string.new_pass), Toast.LENGTH_SHORT).show();
                            } else if (simpleResponse.getStatusCode() == 1004) {
                                try {
                                    showInvalidCredential(((SimpleResponse) response).getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Exception error, int errorCode) {

                    }
                };

                RequestForgotPasswordBean bean = new RequestForgotPasswordBean();
                bean.setPrimaryMobile(mNumber);
                new CommonAsyncTask<>(mActivity, parserCallbackInterface, API_URL,
                        AppConstant.POST, bean, SimpleResponse.class, false, null, LOADING_MESSAGE).execute();
            } else {
                // Reads the message through the root view's context instead of the fragment's
                // resources.
                Toast.makeText(mActivity, mView.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as showInvalidCredential1, but it cannot be dismissed by tapping outside and has
     * no try/catch, so errors reach the caller's catch in hitResendPasswordService.
     */
    protected void showInvalidCredential(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.unregisteredNumber));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        Button btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(16);
        Button btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The "no" button is configured above only to be hidden here, leaving OK as the way to
        // close the dialog.
        btnNegative.setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

}
