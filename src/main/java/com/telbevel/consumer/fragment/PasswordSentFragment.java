/*
 * Screen where the user enters the password sent to the mobile number passed in the fragment
 * arguments, either to verify it or to ask for it again. A tap on verify hides the keyboard,
 * checks connectivity and a minimum length of four, then posts the password and number to the
 * verify-credential endpoint. Its callback branches on the response status to save the session in
 * shared preferences, log device details and move on, show a dialog, or finish sign-up. Resend
 * posts the number to the reset-password endpoint. The close icon and the success path both cast
 * the host to HomeActivity.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beandevicedetail.ReqLoginDeviceDetail;
import com.telbevel.consumer.beandevicedetail.ResDeviceDetailLog;
import com.telbevel.consumer.beanforgotpassword.RequestForgotPasswordBean;
import com.telbevel.consumer.beansignupsteptwo.RequestSignUpstepTwoBean;
import com.telbevel.consumer.beansignupsteptwo.ResponseSignUpstepTwoBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

public class PasswordSentFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_close;
    private TextView mobile_number;
    private EditText et_password;

    private Button btn_changeNumber;
    /**
     * Set in onAttach; hitDeviceDetailLog uses it as the check that the fragment has been attached
     * before sending the device log.
     */
    private Activity mactivity;
    private TelbevelApplication telbevelApplication;
    /**
     * Filled in onCreateView from the application instance; the verify callback writes the session
     * values through it.
     */
    private AppSharedPreference pref;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Crash-report setup is wrapped so a failure there does not stop the fragment being
        // created; telbevelApplication is assigned first, so onCreateView can still use it if only
        // the second call throws.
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
        View view = inflater.inflate(R.layout.password_sent_fragment, container, false);
        // Uses the application instance set in onCreate, so onCreate must run before this.
        pref = AppSharedPreference.getInstance(telbevelApplication);
        iv_close = (ImageView) view.findViewById(R.id.ivcancel);
        et_password = (EditText) view.findViewById(R.id.edPassword);
        btn_changeNumber = (Button) view.findViewById(R.id.btnVerify);
        mobile_number = (TextView) view.findViewById(R.id.txtNumber);

        // The arguments bundle must be present and hold the number under the key "Mobile Number";
        // the displayed text is what later requests send as the mobile number.
        Bundle bundle = getArguments();
        mobile_number.setText(bundle.getString("Mobile Number"));
        btn_changeNumber.setOnClickListener(this);
        view.findViewById(R.id.btnResendPassword).setOnClickListener(this);
        iv_close.setOnClickListener(this);
        ClickGuard.guard(btn_changeNumber, iv_close,view.findViewById(R.id.btnResendPassword));

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing hands back to the host through popTwoFragments, which requires the host to
            // be a HomeActivity.
            case R.id.ivcancel:
                ((HomeActivity) getActivity()).popTwoFragments();
                break;

            case R.id.btnVerify:
                new HideKeyboard(getActivity()).hideKeyboard();
                if (CheckConnection.isConnected()) {
                    // The password is trimmed before checking, so surrounding spaces never count:
                    // "  ab12 " becomes "ab12", length 4, and is sent; "abc" (length 3) gets the
                    // validity toast, and an empty field gets the missing-password toast.
                    String password = et_password.getText().toString().trim();
                    String mobileNumber = mobile_number.getText().toString();
                    if (password.length() == 0) {
                        ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_password));
                    } else if (password.length() < 4) {
                        ToastMessage.getInstance(getActivity()).showSmallMessage(getResources().getString(R.string.toast_password_validity));
                    } else {
                        verifyUpdatedNumber(password, mobileNumber);
                    }
                } else {
                    ToastMessage.getInstance(getActivity()).
                            showSmallMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
                }
                break;

            case R.id.btnResendPassword:
                // Resend does its own connectivity check inside hitResendPasswordService.
                hitResendPasswordService(mobile_number.getText().toString());
                break;
        }
    }

    /**
     * Sends the entered password and the shown number to the verify-credential endpoint; the
     * response, parsed as a ResponseSignUpstepTwoBean, drives one of four branches in onSuccess.
     */
    private void verifyUpdatedNumber(final String password, final String mobile) {
        ParserCallbackInterface callback = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object resultBeanObj) {
                // Results that are null or of another type are ignored.
                if (resultBeanObj != null && resultBeanObj instanceof ResponseSignUpstepTwoBean) {
                    if (((ResponseSignUpstepTwoBean) resultBeanObj).getStatusCode() == AppNetworkConstant.SUCCESS) {
                        // The auth token, number and user ID are saved before hitDeviceDetailLog
                        // runs, because that method reads the user ID back through
                        // AppSharedPreference for its request.
                        pref.setAuthToken(((ResponseSignUpstepTwoBean) resultBeanObj).getAuthToken());
                        pref.setPhone_number(mobile);
                        pref.setUserID(((ResponseSignUpstepTwoBean) resultBeanObj).getUserId());
                       hitDeviceDetailLog();
                        pref.setLastLoginDate(((ResponseSignUpstepTwoBean) resultBeanObj).getLastLoginDate());
                        // Once the session is stored, the user is told the number changed and the
                        // host moves on to personal details.
                        ToastMessage.getInstance(getActivity())
                                .showLongMessage(getResources().getString(R.string.Yourphonenumberhasbeenchanged));
                        ((HomeActivity) getActivity()).callPersonalDetail();
                    } else if (((ResponseSignUpstepTwoBean) resultBeanObj).getStatusCode() == 1004) {
                        try {
                            // Status 1004 shows the server message in a one-button dialog; an
                            // exception while building it is printed and the screen stays as it
                            // was.
                            showInvalidCredential1(((ResponseSignUpstepTwoBean) resultBeanObj).getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (((ResponseSignUpstepTwoBean) resultBeanObj).getStatusCode() == 1003) {
                        // Status 1003 stores the same session values as success, but without the
                        // device log, before marking sign-up as unfinished.
                        pref.setPhone_number(mobile);
                        pref.setAuthToken(((ResponseSignUpstepTwoBean) resultBeanObj).getAuthToken());
                        pref.setUserID(((ResponseSignUpstepTwoBean) resultBeanObj).getUserId());
                        pref.setLastLoginDate(((ResponseSignUpstepTwoBean) resultBeanObj).getLastLoginDate());
                        // Records SignupStep3Fragment's class name as the incomplete sign-up
                        // phase. Completion is only triggered when the host is a TelbevelActivity.
                        pref.setInCompleteSignUpPhase(SignupStep3Fragment.class.getName());
                        if (getActivity() instanceof TelbevelActivity) {
                            ((TelbevelActivity) getActivity()).completeSignUp();
                        }
                    } else {
                        // Any other status shows the server message as a short toast.
                        Toast.makeText(getActivity(), ((ResponseSignUpstepTwoBean) resultBeanObj).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Failures reported through onError leave the screen unchanged.
            @Override
            public void onError(Exception e, int errorCode) {
            }
        };

        RequestSignUpstepTwoBean requestSignUpstepTwoBean = new RequestSignUpstepTwoBean();
        requestSignUpstepTwoBean.setPassword(password);
        requestSignUpstepTwoBean.setPrimaryMobile(mobile);
        // The request bean goes in through the constructor, so the varargs array passed to execute
        // is empty; this runs on AsyncTask's default executor.
        new CommonAsyncTask<>(getActivity(), callback, "consumer/auth/verifyCredential", "post", requestSignUpstepTwoBean, ResponseSignUpstepTwoBean.class, false, null, "Please wait...")
                .execute(new RequestSignUpstepTwoBean[]{});
    }

    /*Service call for device detail log */
    private void hitDeviceDetailLog() {
        // Skips the log when the fragment has never been attached or the device is offline.
        if (mactivity != null && CheckConnection.isConnected()) {
            try {

                AppSharedPreference mPref = AppSharedPreference.getInstance(getActivity());
                // Device info is sent as manufacturer,model,release; a phone from maker X with
                // model Y on release 13 gives the string "X,Y,13".
                String androidOS = Build.MANUFACTURER;
                String androidVersion = Build.VERSION.RELEASE;
                String modelName = Build.MODEL;


                ReqLoginDeviceDetail req = new ReqLoginDeviceDetail();
                req.setDeviceId(mPref.getDeviceID());
                req.setUserId(mPref.getUserId());
                req.setDeviceInfo(androidOS + "," + modelName + "," + androidVersion);
                // A null callback means the response is not handled here; executeOnExecutor with
                // the thread pool lets this run alongside other AsyncTasks instead of queuing on
                // the default serial executor.
                new CommonAsyncTask<>(getActivity(), null, "consumer/auth/userDeviceDetailLog",
                        AppConstant.POST, req,
                        ResDeviceDetailLog.class,
                        false, null, null)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void showInvalidCredential1(String msg) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);

        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.unregisteredNumber));
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // A negative button is added but hidden after show(), so only OK is visible.
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        // The message view and the buttons exist only after show(), so the styling below must
        // follow it.
        dialog.show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // On KitKat and older, the window background is made fully transparent (alpha 0).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }

    /**
     * Posts the number to the reset-password endpoint when online. Success toasts the new_pass
     * string, status 1004 shows the server message in a dialog, and other statuses show nothing.
     */
    private void hitResendPasswordService(final String mobileNumber) {

        if (CheckConnection.isConnected()) {
            ParserCallbackInterface callback = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object resultBeanObj) {
                    if (resultBeanObj != null && resultBeanObj instanceof SimpleResponse) {
                        if (((SimpleResponse) resultBeanObj).getStatusCode() == AppNetworkConstant.SUCCESS) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.new_pass),
                                    Toast.LENGTH_SHORT).show();
                        } else if (((SimpleResponse) resultBeanObj).getStatusCode() == 1004) {
                            try {
                                showInvalidCredential(((SimpleResponse) resultBeanObj).getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e, int errorCode) {
                }
            };

            RequestForgotPasswordBean requestForgotPasswordBean = new RequestForgotPasswordBean();
            requestForgotPasswordBean.setPrimaryMobile(mobileNumber);
            new CommonAsyncTask<>(getActivity(), callback, "consumer/auth/resetPassword", "post", requestForgotPasswordBean,
                    SimpleResponse.class, false, null, "Please wait...")
                    .execute(new RequestForgotPasswordBean[]{});
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("NewApi")
    private void showInvalidCredential(String msg) {
        // For forgot password

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.unregisteredNumber));
        builder.setMessage(msg);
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


        AlertDialog dialog = builder.create();
        dialog.show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }

    @Override
    public void onAttach(Activity activity) {
        mactivity = activity;
        super.onAttach(activity);
    }
}
