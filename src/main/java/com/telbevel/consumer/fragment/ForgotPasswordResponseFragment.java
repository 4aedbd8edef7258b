/*
 * Handles the second step of password recovery. It shows the number a password was sent to, takes
 * the received passcode (typed in, or delivered by an SmsReceivedEventBus event while the fragment
 * is resumed) and verifies it with the server together with the "Number" argument. A successful
 * verification stores the credentials in AppSharedPreference, logs device details, starts token
 * registration and posts LOGIN_USER. It then fetches user details, and their callback opens the
 * screen named by the stored fragment-for-sign-in value and clears that value. Status 1003 hands
 * the user to sign-up completion and 1004 shows an unregistered-number dialog, while the resend
 * button asks the server to send a new password for the same number.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.telbevel.consumer.beansignupsteptwo.RequestSignUpstepTwoBean;
import com.telbevel.consumer.beansignupsteptwo.ResponseSignUpstepTwoBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.eventBusPostClasses.SmsReceivedEventBus;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.RegisterTokenTask;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgotPasswordResponseFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onCreateView; the success callbacks navigate through this field
     * rather than getActivity(), so they still hold an activity reference after this fragment has
     * removed itself.
     */
    private FragmentActivity mActivity;

    /**
     * Root of the inflated layout; setPassword, setFonts and hitforgotpasswordstep2 look up their
     * widgets from it, so none of them may run before onCreateView.
     */
    private View view;

    /**
     * Phone number from the "Number" argument; it stays null when no arguments were given, and
     * then verification silently sends nothing.
     */
    private String number = null;

    private AppSharedPreference pref;

    /**
     * Application instance used for toasts that must show without relying on an attached activity,
     * such as the offline message.
     */
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup of the application reference is wrapped so a failure there is only printed and
        // fragment creation still reaches super.onCreate.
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
        view = inflater.inflate(R.layout.forgot_password_2, null);
        // The bundle is read only for the number; the message text below is set whether or not
        // arguments exist.
        Bundle bundle = getArguments();
        pref = AppSharedPreference.getInstance(getActivity());
        TextView tv = (TextView) view.findViewById(R.id.txtMsg);
        tv.setText(R.string.yourPasswordHasBeenSentTo);
        if (bundle != null) {
            number = bundle.getString("Number");
            TextView txtNumber = (TextView) view.findViewById(R.id.txtNumber);
            txtNumber.setText(number);
        }
        mActivity = getActivity();

        setFonts();

        view.findViewById(R.id.ivcancel).setOnClickListener(this);
        view.findViewById(R.id.btnVerify).setOnClickListener(this);
        view.findViewById(R.id.btn_resend_password).setOnClickListener(this);
        // Giving the root view a click listener makes it consume taps so they do not fall through
        // to views underneath; its id matches no case in onClick, so such taps do nothing.
        view.setOnClickListener(this);
        // The cancel icon, verify button and root view are passed together to ClickGuard.guard.
        ClickGuard.guard(view.findViewById(R.id.ivcancel), new View[]{view.findViewById(R.id.btnVerify), view});

        return view;
    }

    /**
     * Receives passcodes read from SMS on the main thread, but only while registered between
     * onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPassword(SmsReceivedEventBus event) {

        // Events with no message are ignored, so an empty SMS event never overwrites what the user
        // typed.
        if (event == null || event.getMessage() == null) return;

        EditText edPasscode = view.findViewById(R.id.edPasscode);
        edPasscode.setText(event.getMessage());

        // Filling the field triggers verification at once, so an SMS-delivered passcode needs no
        // button press.
        hitforgotpasswordstep2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering only when registered, and inside a try, keeps a pause without a prior
            // registration from throwing.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the regular typeface to the button, passcode field and message, and the light one to
     * the number so it stands apart.
     */
    private void setFonts() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        Button btnSubmit = (Button) view.findViewById(R.id.btnVerify);
        btnSubmit.setTypeface(appTypeFace.getRobotoRegularTypeface());

        EditText edPwd = (EditText) view.findViewById(R.id.edPasscode);
        edPwd.setTypeface(appTypeFace.getRobotoRegularTypeface());

        TextView txtVerifyMsg = (TextView) view.findViewById(R.id.txtMsg);
        txtVerifyMsg.setTypeface(appTypeFace.getRobotoRegularTypeface());

        TextView txtNumber = (TextView) view.findViewById(R.id.txtNumber);
        txtNumber.setTypeface(appTypeFace.getRobotoLightTypeface());
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception from a click handler is caught below and only printed, so a failing
            // action never crashes the screen.
            switch (v.getId()) {
                case R.id.btnVerify:
                    new HideKeyboard(getActivity()).hideKeyboard();
                    hitforgotpasswordstep2();
                    break;
                case R.id.btn_resend_password:
                    hitResetPasswordService();
                    break;
                case R.id.ivcancel:

                    new HideKeyboard(getActivity()).hideKeyboard();

                    // Other subscribers are told which fragment is going away before this fragment
                    // removes itself from the host's fragment manager.
                    EventBus.getDefault().post(new RemoveFragmentEventBus(ForgotPasswordResponseFragment.class));
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order: connectivity, then an existing auth token, then passcode
     * length, then presence of the number; only when all pass is a request sent.
     */
    private void hitforgotpasswordstep2() {
        try {
            if (CheckConnection.isConnected()) {
                // A non-empty stored auth token means a user is already signed in, so no new
                // verification is attempted.
                if (pref.getAuthToken() != null && !pref.getAuthToken().equalsIgnoreCase("")) {
                    return;
                }

                EditText edPassword = (EditText) view.findViewById(R.id.edPasscode);
                // The passcode is trimmed first, so for example " 1234 " becomes "1234" (length 4)
                // and is sent, while "12" (length 2) gets the validity toast and is not.
                String password = edPassword.getText().toString().trim();
                if (password.length() == 0) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_password));
                }
                else if (password.length() < 4) {
                    ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_password_validity));
                } else if (number != null) {
                    ParserCallbackInterface callbackInterface = new ParserCallbackInterface() {

                        @Override
                        public void onSuccess(Object result) {
                            // Results of any other type, or null, are ignored without feedback.
                            if (result != null && result instanceof ResponseSignUpstepTwoBean) {
                                ResponseSignUpstepTwoBean responseSignUpstepTwoBean = (ResponseSignUpstepTwoBean) result;
                                if (responseSignUpstepTwoBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    // Phone, token, user id and last login date are stored first
                                    // because the steps that follow, device logging and user
                                    // detail lookup, read them back from the preferences.
                                    pref.setPhone_number(number);
                                    pref.setAuthToken(responseSignUpstepTwoBean.getAuthToken());
                                    pref.setUserID(responseSignUpstepTwoBean.getUserId());
                                    pref.setLastLoginDate(responseSignUpstepTwoBean.getLastLoginDate());

                                    hitDeviceDetailLog();
                                    new RegisterTokenTask().start();
                                    EventBus.getDefault().post(new TelbevelAppEventBus<String>("LOGIN_USER"));
                                    // The fragment-for-sign-in value is only read here, not
                                    // cleared, because getUserDetail's callback reads it again to
                                    // finish navigation; for "SearchLocation" this first shows the
                                    // recent list and the later callback starts location fetching.
                                    if (pref.getFragmentForSignIn().equalsIgnoreCase("SearchLocation")) {
                                        Fragment currentfragment = mActivity
                                                .getSupportFragmentManager().findFragmentById(
                                                        R.id.container);
                                        if (currentfragment instanceof SearchLocationFragment)
                                            ((SearchLocationFragment) currentfragment).setVisibilityRecent();
                                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("SearchLocationManual")) {
                                        Fragment currentfragment = mActivity
                                                .getSupportFragmentManager().findFragmentById(
                                                        R.id.container);
                                        if (currentfragment instanceof SearchLocationFragment)
                                            ((SearchLocationFragment) currentfragment).setVisibilityHeader();
                                    }
                                    // User details are requested before this fragment removes
                                    // itself, and the navigation that depends on them happens in
                                    // that request's callback.
                                    getUserDetail();
                                    try {
                                        // The removal is wrapped so an exception from committing,
                                        // for example after the host has saved its state, is only
                                        // printed.
                                        mActivity.getSupportFragmentManager().beginTransaction().remove(ForgotPasswordResponseFragment.this).commit();
                                    } catch (Exception e1) {

                                        e1.printStackTrace();
                                    }
                                } else if (responseSignUpstepTwoBean.getStatusCode() == 1004) {
                                    try {
                                        showInvalidCredential1(((ResponseSignUpstepTwoBean) result).getMessage());
                                    } catch (Exception e1) {

                                        e1.printStackTrace();
                                    }
                                } else if (responseSignUpstepTwoBean.getStatusCode() == 1003) {
                                    pref.setPhone_number(number);
                                    pref.setAuthToken(responseSignUpstepTwoBean.getAuthToken());
                                    pref.setUserID(responseSignUpstepTwoBean.getUserId());
                                    pref.setLastLoginDate(responseSignUpstepTwoBean.getLastLoginDate());

                                    pref.setInCompleteSignUpPhase(SignupStep3Fragment.class.getName());
                                    if (getActivity() instanceof TelbevelActivity)
                                        ((TelbevelActivity) getActivity()).completeSignUp();
                                } else {
                                    // For any other status the server's message is toasted, but
                                    // only while the fragment is still attached.
                                    if (getActivity() != null) {
                                        Toast.makeText(mActivity, responseSignUpstepTwoBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, int errorCode) {
                        }
                    };
                    RequestSignUpstepTwoBean requestSignUpstepTwoBean = new RequestSignUpstepTwoBean();
                    requestSignUpstepTwoBean.setPassword(password);
                    requestSignUpstepTwoBean.setPrimaryMobile(number);

                    // Posts the number and passcode to consumer/auth/verifyCredential and shows
                    // "Please wait..." while it runs.
                    CommonAsyncTask<RequestSignUpstepTwoBean, ResponseSignUpstepTwoBean> commonAsyncTask = new CommonAsyncTask<>(getActivity(),
                            callbackInterface, "consumer/auth/verifyCredential", "post",
                            requestSignUpstepTwoBean, ResponseSignUpstepTwoBean.class, false, null, "Please wait...");

                    // A single-thread executor is created per request; shutdown right after
                    // submitting still lets the queued task run, and the thread ends once it
                    // finishes.
                    ExecutorService verifyExecutor = Executors.newSingleThreadExecutor();
                    commonAsyncTask.executeOnExecutor(verifyExecutor, new RequestSignUpstepTwoBean[0]);
                    verifyExecutor.shutdown();

                }
            } else
                ToastMessage.getInstance(telbevelApplication).showSmallMessage(
                        telbevelApplication.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void hitDeviceDetailLog() {

        // Device logging is skipped when no host activity was captured or the device is offline.
        if (mActivity == null || !CheckConnection.isConnected())
            return;
        try {

            // The device info is joined as manufacturer, model and OS release with commas, so a
            // made-up device "Acme", model "X1" on release "10" is sent as "Acme,X1,10".
            String manufacturer = Build.MANUFACTURER;
            String extradetails = Build.VERSION.RELEASE;
            String model = Build.MODEL;

            ReqLoginDeviceDetail reqLoginDeviceDetail = new ReqLoginDeviceDetail();
            // The user id is read from the preferences, so this must run after the verification
            // success path has stored it.
            reqLoginDeviceDetail.setDeviceId(pref.getDeviceID());
            reqLoginDeviceDetail.setUserId(pref.getUserId());
            reqLoginDeviceDetail.setDeviceInfo(manufacturer + "," + model + "," + extradetails);

            // A null callback means the log response is not inspected; the request runs on the
            // shared thread pool, alongside the other requests started at login.
            CommonAsyncTask<ReqLoginDeviceDetail, ResDeviceDetailLog> task = new CommonAsyncTask<ReqLoginDeviceDetail, ResDeviceDetailLog>(getActivity(), null,
                    "consumer/auth/userDeviceDetailLog", AppConstant.POST, reqLoginDeviceDetail, ResDeviceDetailLog.class, false, null, null);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the server's message under an unregistered-number title with a single OK button.
     */
    @SuppressLint("NewApi")
    private void showInvalidCredential1(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.unregisteredNumber));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // A "no" button is configured but hidden after the dialog is shown, so only OK remains
        // visible.
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        // The message view and buttons are adjusted after show(), once the dialog's views have
        // been built.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // On KitKat and older the window background is made fully transparent (alpha 0).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Loads the signed-in user's profile and, from its callback, finishes the navigation that
     * sign-in interrupted, using the stored fragment-for-sign-in value.
     */
    public void getUserDetail() {


        // Nothing is requested unless a non-blank user id is stored, which the verification
        // success path sets just before calling this.
        if (pref.getUserId().trim().length() > 0) {
            ReqGetUserDetail req = new ReqGetUserDetail();
            req.setUserId(pref.getUserId());
            req.setBadgesOnly(false);

            CommonDbAsyncTask<ReqGetUserDetail, ResGetUserDetail> task = new CommonDbAsyncTask<>(getActivity(), new ParserCallbackInterface() {


                @Override
                public void onSuccess(Object result) {
                    // Profile values are saved defensively: score, category and restriction only
                    // when non-null, and points only when above zero, so a zero or missing value
                    // keeps the previously stored one.
                    try {
                        ResGetUserDetail resGetUserDetail = (ResGetUserDetail) result;
                        if (resGetUserDetail != null) {
                            AppSharedPreference.getInstance(getActivity()).setThali55Credits(resGetUserDetail.getThali55Credits());
                            if (resGetUserDetail.getYumsumScore() != null)
                                AppSharedPreference.getInstance(getActivity()).setUserYumsumScore(String.valueOf(resGetUserDetail.getYumsumScore()));
                            if (resGetUserDetail.getYumsumCategory() != null)
                                AppSharedPreference.getInstance(getActivity()).setUserYumsumCategory(resGetUserDetail.getYumsumCategory());
                            if (resGetUserDetail.getUserPoints() > 0)
                                AppSharedPreference.getInstance(getActivity()).setUserPoints(String.valueOf(resGetUserDetail.getUserPoints()));
                            if (resGetUserDetail.getRestrictTransactions() != null) {
                                AppSharedPreference.getInstance(getActivity()).setRestrictUser(resGetUserDetail.getRestrictTransactions());

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the host is a NewBaseActivity the callback stops after saving profile
                    // data, leaving the fragment-for-sign-in value untouched.
                    if (mActivity != null && mActivity instanceof NewBaseActivity) {
                        return;
                    }
                    // Each recognised value is cleared to "" before acting, so the follow-up
                    // navigation happens once; an unrecognised value does nothing and stays
                    // stored.
                    if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "cuisines")) {
                        pref.setFragmentForSignIn("");
                        Fragment currentFragment = mActivity
                                .getSupportFragmentManager().findFragmentById(
                                        R.id.container);

                        // Re-running onResume on a visible FilterCuisinesFragment makes it refresh
                        // for the now signed-in user.
                        if (currentFragment instanceof FilterCuisinesFragment) {
                            currentFragment.onResume();

                        }
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "setting")) {
                        pref.setFragmentForSignIn("");
                        try {
                            // Settings open in the full-screen container, and pending transactions
                            // are executed at once so the replacement is applied before the
                            // callback returns.
                            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.containerFull, new SettingFragment());
                            transaction.commitAllowingStateLoss();
                            mActivity.getSupportFragmentManager().executePendingTransactions();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "OPTION_FAVORITE")) {
                        pref.setFragmentForSignIn("");

                        ((HomeActivity) mActivity).setTabValue(100);

                        ((HomeActivity) mActivity).setHomeScreenHeader("Favorite Eateries");
                        FavoriteRestaurantFragment fragment = new FavoriteRestaurantFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "OPTION_FAVORITE");
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentManager = mActivity.getSupportFragmentManager().beginTransaction();
                        fragmentManager.replace(R.id.container, fragment);
                        fragmentManager.commit();

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "OPTION_CRITICS")) {
                        pref.setFragmentForSignIn("");


                        ((HomeActivity) mActivity).setTabValue(200);

                        ((HomeActivity) mActivity).setHomeScreenHeader("Critics Selection");
                        FavoriteRestaurantFragment fragment = new FavoriteRestaurantFragment();
                        Bundle bundle = new Bundle();
                        // The same bundle object is attached before its "from" entry is put, so
                        // the fragment still sees OPTION_CRITICS when it reads its arguments.
                        fragment.setArguments(bundle);
                        bundle.putString("from", "OPTION_CRITICS");
                        FragmentTransaction fragmentManager = mActivity.getSupportFragmentManager().beginTransaction();
                        fragmentManager.replace(R.id.container, fragment);
                        fragmentManager.commit();
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "SearchLocation")) {
                        pref.setFragmentForSignIn("");

                        Fragment currentfragment = mActivity
                                .getSupportFragmentManager().findFragmentById(
                                        R.id.container);
                        // Location search resumes on a visible SearchLocationFragment: automatic
                        // fetch here, manual search in the next branch.
                        if (currentfragment instanceof SearchLocationFragment)
                            ((SearchLocationFragment) currentfragment).callFetchLocation();

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "SearchLocationManual")) {
                        pref.setFragmentForSignIn("");

                        Fragment currentfragment = mActivity
                                .getSupportFragmentManager().findFragmentById(
                                        R.id.container);
                        if (currentfragment instanceof SearchLocationFragment)
                            ((SearchLocationFragment) currentfragment).callManualSearch();

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "ReceiptUpload")) {
                        pref.setFragmentForSignIn("");
                        // Receipt upload is started either through HomeActivity with the extra
                        // "Select" and request code 33, or directly with request code 9999, whose
                        // result goes to the host activity.
                        if (mActivity instanceof NewBaseActivity) {
                            Intent intent = new Intent(mActivity, HomeActivity.class);
                            intent.putExtra("Select", 33);
                            startActivityForResult(intent, 33);

                        } else if (mActivity != null) {
                            Intent intent = new Intent(mActivity, ReceiptUploadActivity.class);
                            mActivity.startActivityForResult(intent, 9999);
                        }
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "Notifications")) {
                        pref.setFragmentForSignIn("");

                        // Notifications, coupons and referral each replace the main container and
                        // then set the matching header text.
                        Fragment notificationFragment = new NotificationFragment();
                        FragmentTransaction fragmentManager = mActivity.getSupportFragmentManager().beginTransaction();
                        fragmentManager.replace(R.id.container, notificationFragment);
                        fragmentManager.commit();
                        ((HomeActivity) mActivity).setHomeScreenHeader("Notifications");
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "Coupons")) {
                        pref.setFragmentForSignIn("");

                        Fragment couponfragment = new CouponListingFragment();
                        FragmentTransaction fragmentManager = mActivity.getSupportFragmentManager().beginTransaction();
                        fragmentManager.replace(R.id.container, couponfragment);
                        fragmentManager.commit();
                        ((HomeActivity) mActivity).setHomeScreenHeader("Coupons");
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase(
                            "REFERRAL_CODE")) {
                        pref.setFragmentForSignIn("");

                        Fragment referralfragment = new InviteFragment();
                        FragmentTransaction fragmentManager = mActivity.getSupportFragmentManager().beginTransaction();
                        fragmentManager.replace(R.id.container, referralfragment);
                        fragmentManager.commit();
                        ((HomeActivity) mActivity).setHomeScreenHeader("Invite & Earn");
                    }


                }

                @Override
                public void onError(Exception e, int errorCode) {
                }
            }, "consumer/profile/getUserDetails", AppConstant.POST, req,
                    ResGetUserDetail.class, true, null, "Please wait...");
            // The request runs with the bundled empty parameter array; the request object was
            // already passed to the task's constructor.
            task.execute(new ReqGetUserDetail[0]);
        }
    }

    /**
     * Asks the server to resend a password to the same number; it reuses the number from the
     * arguments, which can be null when none were given.
     */
    private void hitResetPasswordService() {
        if (CheckConnection.isConnected()) {
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {

                @Override
                public void onSuccess(Object result) {
                    if (result != null && result instanceof SimpleResponse) {
                        SimpleResponse simpleResponse = (SimpleResponse) result;
                        // A successful resend deliberately gives no feedback.
                        if (simpleResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            // Nothing to show when the password was resent
                        } else if (simpleResponse.getStatusCode() == 1004) {
                            try {
                                showInvalidCredential(((SimpleResponse) result).getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other status has its server message toasted through the
                            // application context, so the toast does not depend on the fragment
                            // still being attached.
                            ToastMessage.getInstance(telbevelApplication).showSmallMessage(simpleResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Exception e, int errorCode) {
                }
            };

            RequestForgotPasswordBean regBean = new RequestForgotPasswordBean();
            regBean.setPrimaryMobile(number);
            // Posts the number to consumer/auth/resetPassword, showing the localized please-wait
            // text while it runs.
            CommonAsyncTask<RequestForgotPasswordBean, SimpleResponse> commonAsyncTask = new CommonAsyncTask<RequestForgotPasswordBean, SimpleResponse>(getActivity(), parserCallbackInterface,
                    "consumer/auth/resetPassword", AppConstant.POST, regBean, SimpleResponse.class, false, null, getResources().getString(R.string.pleaseWait));
            commonAsyncTask.execute(new RequestForgotPasswordBean[0]);
        } else {
            // When offline, the connection message is toasted and no request is made.
            Toast.makeText(telbevelApplication, telbevelApplication.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built the same way as showInvalidCredential1, used for 1004 replies to a resend request.
     */
    @SuppressLint("NewApi")
    private void showInvalidCredential(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.unregisteredNumber));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setTextSize(16);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }


}
