/*
 * Second step of a phone sign-in or password reset: the fragment shows the phone number it was
 * given and sends a passcode, typed in or filled from an SMS event, with that number to the
 * verifyCredential endpoint. On success it stores the returned credentials in AppSharedPreference,
 * starts the follow-up services, announces the login and pops itself. When the host is
 * HomeActivity it also fetches user details and routes to the screen named by the stored sign-in
 * origin. Resend posts the same number to resetPassword instead. EventBus delivery is active only
 * between onResume and onPause, and the isSmsReceived flag is shared between the SMS handler and
 * the request callbacks.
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

import androidx.annotation.Nullable;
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
import com.telbevel.consumer.service.SystemConfigurationService;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects an argument bundle whose "Number" string holds a country code and a phone number
 * separated by one space; resend needs both parts, while verification sends the whole string
 * unchanged.
 */
public class ForgotPasswordFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, again in onCreateView before setFonts reads it, and in onActivityCreated;
     * later read by the getUserDetail callback, which may run after the fragment has been popped.
     */
    private FragmentActivity mActivity;
    private View view;
    private AppSharedPreference pref;
    /**
     * Stays null when no arguments were passed; verification then does nothing after the passcode
     * checks.
     */
    private String number = null;
    private TelbevelApplication telbevelApplication;
    /**
     * Lets an incoming SMS start verification only once until the pending request answers. Cleared
     * when a verification request is sent and set again in both onSuccess and onError. The Verify
     * button does not check it.
     */
    private boolean isSmsReceived = true;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so it must stay
     * even though it is empty.
     */
    public ForgotPasswordFragment2() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; any failure, such as the application cast, is only printed
        // so the fragment is still created.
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
        // Inflated with a null parent, so the layout's root layout_* attributes are not applied
        // against the container.
        view = inflater.inflate(R.layout.forgot_password_2, null);
        Bundle bundle = getArguments();
        pref = AppSharedPreference.getInstance(getActivity());
        // Without arguments txtNumber keeps its layout text and number stays null.
        if (bundle != null) {
            number = bundle.getString("Number");
            ((TextView) view.findViewById(R.id.txtNumber)).setText(number);
        }
        // Must be assigned before setFonts, which passes mActivity to AppTypeFace.
        mActivity = getActivity();
        setFonts();
        view.findViewById(R.id.ivcancel).setOnClickListener(this);
        view.findViewById(R.id.btnVerify).setOnClickListener(this);
        view.findViewById(R.id.btn_resend_password).setOnClickListener(this);
        // The root view also gets this listener; its id matches no case, so taps on it reach the
        // default branch and do nothing.
        view.setOnClickListener(this);
        ClickGuard.guard(view.findViewById(R.id.ivcancel), view.findViewById(R.id.btnVerify), view.findViewById(R.id.btn_resend_password), view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * EventBus calls this on the main thread. The passcode field is overwritten on every SMS, but
     * a request is started only when isSmsReceived is true, so an SMS arriving while verification
     * is in flight just changes the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPassword(SmsReceivedEventBus event) {
        if (event != null && event.getMessage() != null) {
            ((EditText) view.findViewById(R.id.edPasscode)).setText(event.getMessage());
            if (isSmsReceived) {
                hitforgotpasswordstep2();
            }
        }
    }

    /**
     * Verify, passcode and message use the regular face; the number label uses the light face.
     */
    private void setFonts() {
        AppTypeFace objTypeface = AppTypeFace.getInstance(mActivity);
        ((Button) view.findViewById(R.id.btnVerify)).setTypeface(objTypeface.getRobotoRegularTypeface());
        ((EditText) view.findViewById(R.id.edPasscode)).setTypeface(objTypeface.getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.txtMsg)).setTypeface(objTypeface.getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.txtNumber)).setTypeface(objTypeface.getRobotoLightTypeface());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivcancel:
                new HideKeyboard(getActivity()).hideKeyboard();
                // The removal event is posted before the back stack is popped, so subscribers see
                // it while this fragment is still in the manager.
                EventBus.getDefault().post(new RemoveFragmentEventBus(ForgotPasswordFragment2.class));
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.btnVerify:
                new HideKeyboard(getActivity()).hideKeyboard();
                // Keyboard is hidden first so validation toasts are not covered.
                hitforgotpasswordstep2();
                break;
            case R.id.btn_resend_password:
                // Resend goes straight to the network call without hiding the keyboard or touching
                // the passcode field.
                hitForgotPassword();
                break;
            default:
                break;
        }

    }

    private void hitForgotPassword() {
        if (CheckConnection.isConnected()) {
            // Splitting on one space means "CC NNN" gives two parts; any extra parts are dropped
            // when the request is rebuilt, and a value with no space gives noNumberFound.
            String num[] = number.split(" ");
            if (num != null&&num.length>1) {
                String countryCode = num[0];
                String phone = num[1];
                RequestForgotPasswordBean forgotPwdBean = new RequestForgotPasswordBean();
                forgotPwdBean.setPrimaryMobile(countryCode + " " + phone);
                // A null callback means this fragment receives nothing back; only the task's own
                // progress text, pleaseWait, is shown.
                new CommonAsyncTask<>(mActivity, null,
                        "consumer/auth/resetPassword", AppConstant.POST, forgotPwdBean,
                        SimpleResponse.class, false, null, telbevelApplication.getString(R.string.pleaseWait)).execute();
            } else {
                Toast.makeText(telbevelApplication, telbevelApplication.getString(R.string.noNumberFound), Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(mActivity, telbevelApplication.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both callers, the Verify click and the SMS subscriber, run on the main thread. The trimmed
     * passcode is checked in order: empty gives toast_password, one to three characters (for
     * example "12") gives toast_password_validity, and four or more is sent.
     */
    private synchronized void hitforgotpasswordstep2() {
        if (CheckConnection.isConnected()) {
            String pwd = ((EditText) view.findViewById(R.id.edPasscode)).getText().toString().trim();
            if (pwd.length() == 0) {
                ToastMessage.getInstance(getActivity()).showSmallMessage(telbevelApplication.getString(R.string.toast_password));
            } else if (pwd.length() < 4) {
                ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_password_validity));


            } else {
                // A null number ends the method silently, with no toast.
                if (number != null) {
                    ParserCallbackInterface callbackInterface = new ParserCallbackInterface() {

                        @Override
                        public void onSuccess(Object item) {
                            // The flag is restored before the status is read, so a later SMS can
                            // start verification whatever the outcome.
                            isSmsReceived = true;
                            if (item != null && item instanceof ResponseSignUpstepTwoBean) {
                                ResponseSignUpstepTwoBean bean = (ResponseSignUpstepTwoBean) item;
                                // Credentials are written to preferences first because
                                // hitDeviceDetailLog reads the user ID and device ID back from
                                // them.
                                if (bean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    pref.setPhone_number(number);
                                    pref.setAuthToken(bean.getAuthToken());
                                    pref.setUserID(bean.getUserId());
                                    pref.setLastLoginDate(bean.getLastLoginDate());
                                    hitDeviceDetailLog();
                                    // Configuration sync, token registration and device
                                    // registration are started only after the auth token is
                                    // stored.
                                    SystemConfigurationService.startActionSystemConfiguration(telbevelApplication);
                                    new RegisterTokenTask().start();
                                    telbevelApplication.startServiceForDeviceRegister();
                                    // The login is announced after the services start and before
                                    // any screen routing.
                                    successfullyLoginBroadcast();
                                    // The static AppConstant.mHitUserProfile is cleared only when
                                    // the host is a NewBaseActivity.
                                    if (getActivity() instanceof NewBaseActivity) {
                                        AppConstant.mHitUserProfile = false;
                                    }

                                    // The stored sign-in origin picks which container fragment is
                                    // refreshed here. It is not cleared at this point:
                                    // getUserDetail reads it again and clears it. For
                                    // "SearchLocation", setVisibilityRecent runs now and
                                    // callFetchLocation runs later in that callback.
                                    if (getActivity() instanceof HomeActivity) {
                                        if (pref.getFragmentForSignIn().equalsIgnoreCase("SearchLocation")) {
                                            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                            if (fragment instanceof SearchLocationFragment) {
                                                ((SearchLocationFragment) fragment).setVisibilityRecent();
                                            }
                                        } else if (pref.getFragmentForSignIn().equalsIgnoreCase("SearchLocationManual")) {
                                            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                            if (fragment instanceof SearchLocationFragment) {
                                                ((SearchLocationFragment) fragment).setVisibilityHeader();
                                            }
                                        } else if (pref.getFragmentForSignIn().equalsIgnoreCase("yotto")) {
                                            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                            if (fragment instanceof YottoFragment) {
                                                ((YottoFragment) fragment).callUpdatedYottowebservice(pref.getYottoSignInID());
                                            }
                                        }
                                        // Fetching details only on HomeActivity matters because
                                        // several routing branches in its callback cast mActivity
                                        // to HomeActivity.
                                        getUserDetail();
                                    }
                                    // popBackStackImmediate throws IllegalStateException once
                                    // state is saved; that and any other failure is only printed,
                                    // leaving the fragment shown.
                                    try {
                                        getActivity().getSupportFragmentManager().popBackStackImmediate();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (bean.getStatusCode() == 1011) {
                                    // Status 1011 shows the fixed Incorrect Password dialog;
                                    // nothing is stored.
                                    showInvalidCredential();
                                } else if (bean.getStatusCode() == 1004) {
                                    try {
                                        // Status 1004 shows the server's message under the
                                        // unregisteredNumber title; any exception while building
                                        // the dialog is only printed.
                                        showInvalidCredential1(((ResponseSignUpstepTwoBean) item).getMessage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (bean.getStatusCode() == 1003) {

                                    // 1003: credentials are valid but sign-up is unfinished.
                                    // Credentials are stored and sign-up resumes at step 3. If the
                                    // host is not a TelbevelActivity, nothing is shown.
                                    pref.setPhone_number(number);
                                    pref.setAuthToken(bean.getAuthToken());
                                    pref.setUserID(bean.getUserId());
                                    pref.setLastLoginDate(bean.getLastLoginDate());
                                    pref.setInCompleteSignUpPhase(SignupStep3Fragment.class.getName());
                                    if (getActivity() instanceof TelbevelActivity) {
                                        ((TelbevelActivity) getActivity()).completeSignUp();
                                    }
                                } else {
                                    // Any other status shows the server message as a short toast
                                    // through the application context.
                                    Toast.makeText(telbevelApplication, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onError(Exception e, int errorCode) {
                            // Failures only re-arm the SMS trigger; no message is shown from here.
                            isSmsReceived = true;
                        }
                    };
                    RequestSignUpstepTwoBean signInBean = new RequestSignUpstepTwoBean();
                    signInBean.setPassword(pwd);
                    signInBean.setPrimaryMobile(number);
                    // Cleared just before the task starts, so SMS events during the request fill
                    // the field without sending again.
                    isSmsReceived = false;
                    // A new cached pool is created for each call, so this task does not queue
                    // behind tasks on AsyncTask's default serial executor.
                    new CommonAsyncTask<>(getActivity(), callbackInterface, "consumer/auth/verifyCredential", "post", signInBean, ResponseSignUpstepTwoBean.class, false, null, "Please wait...").executeOnExecutor(Executors.newCachedThreadPool());

                }
            }

        } else {
            ToastMessage.getInstance(telbevelApplication).showSmallMessage(telbevelApplication.getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast assumes the host is a FragmentActivity; any other host throws here.
        this.mActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    //Hit Tracking Log
    private void hitDeviceDetailLog() {
        // Skipped silently when detached or offline. deviceInfo joins three Build fields with
        // commas in manufacturer, model, release order.
        if (mActivity != null && CheckConnection.isConnected()) {
            try {
                String manufacturer = Build.MANUFACTURER;
                String osVersion = Build.VERSION.RELEASE;
                String model = Build.MODEL;

                ReqLoginDeviceDetail requestBean = new ReqLoginDeviceDetail();
                requestBean.setDeviceId(pref.getDeviceID());
                requestBean.setUserId(pref.getUserId());
                requestBean.setDeviceInfo(manufacturer + "," + model + "," + osVersion);
                // Runs on the shared thread pool with no callback and no progress text, so the
                // response is ignored and the user sees nothing.
                new CommonAsyncTask<>(getActivity(), null, "consumer/auth/userDeviceDetailLog", AppConstant.POST, requestBean, ResDeviceDetailLog.class, false, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void showInvalidCredential1(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(telbevelApplication.getString(R.string.unregisteredNumber));
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }

                });

        // show() must come before the lookups below, because the message view and the buttons are
        // only created when the dialog is shown.
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
        ((TextView) alertD.findViewById(android.R.id.message))
                .setTextSize(16);
        Button btn = alertD.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setTextSize(16);
        // The No button is hidden after showing, so only OK is visible, though both buttons just
        // cancel the dialog.
        alertD.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // Only on KitKat and older is the dialog window given a transparent background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            ColorDrawable d = new ColorDrawable(Color.argb(0, 0, 0, 0)); // transparent
            alertD.getWindow().setBackgroundDrawable(d);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check prevents the exception EventBus throws on a second registration,
        // for example when the fragment resumes again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause means an SMS that arrives while the fragment is paused is never
        // delivered here and must be typed in.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only runs when a non-blank user ID is stored, which the success path has just written. The
     * callback caches profile values in preferences, then routes by the stored sign-in origin,
     * clearing it in each matched branch so the route fires once.
     */
    public void getUserDetail() {
        if (pref.getUserId().trim().length() > 0) {
            ReqGetUserDetail bean = new ReqGetUserDetail();
            bean.setUserId(pref.getUserId());
            bean.setBadgesOnly(false);
            new CommonDbAsyncTask<>(mActivity, new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object item) {

                    try {
                        // The cast sits inside the try, so a wrong response type is only printed
                        // and the routing below still runs.
                        ResGetUserDetail bean = (ResGetUserDetail) item;
                        if (bean != null) {
                            AppSharedPreference.getInstance(getActivity()).setThali55Credits(bean.getThali55Credits());
                            if (bean.getYumsumScore() != null) {
                                AppSharedPreference.getInstance(getActivity()).setUserYumsumScore(String.valueOf(bean.getYumsumScore()));
                            }
                            if (bean.getYumsumCategory() != null) {
                                AppSharedPreference.getInstance(getActivity()).setUserYumsumCategory(bean.getYumsumCategory());
                            }
                            // Points are stored only when positive, so a zero count leaves the
                            // earlier stored value in place.
                            if (bean.getUserPoints() > 0)
                                AppSharedPreference.getInstance(getActivity()).setUserPoints(String.valueOf(bean.getUserPoints()));
                            if (bean.getRestrictTransactions() != null) {
                                AppSharedPreference.getInstance(getActivity()).setRestrictUser(bean.getRestrictTransactions());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each branch clears the origin before acting, so a later login with no origin
                    // does no routing; an unmatched value is left as it is.
                    if (pref.getFragmentForSignIn().equalsIgnoreCase("cuisines")) {
                        pref.setFragmentForSignIn("");
                        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                        if (fragment instanceof FilterCuisinesFragment) {
                            // onResume is called directly on the existing FilterCuisinesFragment
                            // so it re-runs its resume logic with the new login.
                            fragment.onResume();
                        }
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("setting")) {
                        pref.setFragmentForSignIn("");
                        FragmentTransaction transaction = mActivity.getSupportFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.container, new SettingFragment());
                        // commitAllowingStateLoss lets the switch happen even if the activity
                        // state was saved during the request, at the cost of the change possibly
                        // being lost on restore.
                        transaction.commitAllowingStateLoss();

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("OPTION_FAVORITE")) {
                        pref.setFragmentForSignIn("");
                        ((HomeActivity) mActivity).setTabValue(100);
                        ((HomeActivity) mActivity).setHomeScreenHeader("Favorite Eateries");
                        FavoriteRestaurantFragment fragment = new FavoriteRestaurantFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "OPTION_FAVORITE");
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = mActivity.getSupportFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.container, fragment);
                        transaction.commitAllowingStateLoss();

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("OPTION_CRITICS")) {
                        pref.setFragmentForSignIn("");
                        ((HomeActivity) mActivity).setTabValue(200);
                        ((HomeActivity) mActivity).setHomeScreenHeader("Critics Selection");
                        FavoriteRestaurantFragment fragment = new FavoriteRestaurantFragment();
                        Bundle bundle = new Bundle();
                        fragment.setArguments(bundle);
                        bundle.putString("from", "OPTION_CRITICS");
                        FragmentTransaction transaction = mActivity.getSupportFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.container, fragment);
                        transaction.commitAllowingStateLoss();

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("SearchLocation")) {
                        pref.setFragmentForSignIn("");
                        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                        // Completes the location action started before sign-in: an automatic fetch
                        // here, and a manual search in the next branch.
                        if (fragment instanceof SearchLocationFragment) {
                            ((SearchLocationFragment) fragment).callFetchLocation();
                        }

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("SearchLocationManual")) {
                        pref.setFragmentForSignIn("");
                        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                        if (fragment instanceof SearchLocationFragment) {
                            ((SearchLocationFragment) fragment).callManualSearch();

                        }
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("ReceiptUpload")) {
                        pref.setFragmentForSignIn("");
                        if (mActivity != null) {
                            Intent uploadIntent = new Intent(mActivity, ReceiptUploadActivity.class);
                            // Request code 9999 is delivered to the activity's onActivityResult,
                            // not to this fragment.
                            mActivity.startActivityForResult(uploadIntent, 9999);
                        }
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("Notifications")) {
                        pref.setFragmentForSignIn("");
                        // Notifications, Coupons and REFERRAL_CODE replace the container first and
                        // then set the HomeActivity header to match.
                        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, new NotificationFragment());
                        transaction.commitAllowingStateLoss();
                        ((HomeActivity) mActivity).setHomeScreenHeader("Notifications");

                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("Coupons")) {
                        pref.setFragmentForSignIn("");
                        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, new CouponListingFragment());
                        transaction.commitAllowingStateLoss();
                        ((HomeActivity) mActivity).setHomeScreenHeader("Coupons");
                    } else if (pref.getFragmentForSignIn().equalsIgnoreCase("REFERRAL_CODE")) {
                        pref.setFragmentForSignIn("");
                        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, new InviteFragment());
                        transaction.commitAllowingStateLoss();
                        ((HomeActivity) mActivity).setHomeScreenHeader("Invite & Earn");
                    }
                }

                @Override
                public void onError(Exception e, int errorCode) {

                }
            }, "consumer/profile/getUserDetails", AppConstant.POST, bean, ResGetUserDetail.class, true, null, "Please wait...").execute();
        }
    }

    @SuppressLint("NewApi")
    private void showInvalidCredential() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Incorrect Password");
        alertDialogBuilder.setMessage("Your password is incorrect. Please try again.");
        alertDialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }

                });



        // The dialog is shown before the text size is changed and the No button is hidden, because
        // those views exist only after show().
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
        ((TextView) alertD.findViewById(android.R.id.message))
                .setTextSize(16);
        Button btn = alertD.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setTextSize(16);
        alertD.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            ColorDrawable d = new ColorDrawable(Color.argb(0, 0, 0, 0)); // transparent
            alertD.getWindow().setBackgroundDrawable(d);
        }
    }

    /**
     * The login is announced twice: as a TelbevelAppEventBus post to in-process subscribers, and
     * as a system broadcast whose action and category are both LOGIN_USER, sent from the
     * application context. Any failure is only printed, so sign-in still completes.
     */
    private void successfullyLoginBroadcast() {
        try {
            EventBus.getDefault().post(new TelbevelAppEventBus<String>("LOGIN_USER"));
            Intent intent = new Intent("LOGIN_USER");
            intent.setAction("LOGIN_USER");
            intent.addCategory("LOGIN_USER");
            telbevelApplication.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
