/*
 * Shows the phone number passed in the arguments and lets the user ask the server to reset the
 * password for it. A successful response replaces this screen with ForgotPasswordResponseFragment
 * and forwards the same Number and CountryISO. A 1004 status opens a dialog with the server
 * message, and any other status shows a toast. Cancel posts a RemoveFragmentEventBus event and
 * removes this fragment; back clears the whole back stack and shows SignupStep1Fragment in
 * containerFull.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanforgotpassword.RequestForgotPasswordBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import org.greenrobot.eventbus.EventBus;

public class SignUpResetFragment extends Fragment implements View.OnClickListener {

    /**
     * Both fields stay as empty strings unless the arguments contain both keys, in which case an
     * empty number is sent in the reset request.
     */
    private String mNumber = "";
    private String mCountryISO = "";
    private View mView;
    private TelbevelApplication telbevelApplication;


    public SignUpResetFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
//crashLytics
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_sign_up_reset, null);
        final Bundle bundle = getArguments();
        // Both keys are required together; if either is missing, neither value is read.
        if (bundle != null && bundle.containsKey("Number") && bundle.containsKey("CountryISO")) {
            mNumber = bundle.getString("Number");
            mCountryISO = bundle.getString("CountryISO");
        }

        mView.findViewById(R.id.ivcancel).setOnClickListener(this);
        mView.findViewById(R.id.ivBack).setOnClickListener(this);
        mView.findViewById(R.id.btnResetPassword).setOnClickListener(this);

        ((TextView) mView.findViewById(R.id.txtNumber)).setText(mNumber);

        // Making the root clickable sends taps on empty areas to onClick, where they match no
        // branch and are dropped.
        mView.setOnClickListener(this);

        ClickGuard.guard(mView.findViewById(R.id.ivcancel), mView.findViewById(R.id.ivBack), mView.findViewById(R.id.btnResetPassword));
        setFonts();
        return mView;
    }

    private void setFonts() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        ((Button) mView.findViewById(R.id.btnResetPassword)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.txtNumbers)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.txtMessage)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.txtNumber)).setTypeface(appTypeFace.getRobotoRegularTypeface());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivcancel) {
            // The event is posted before the removal so that listeners hear of it even when no
            // activity is attached and the removal is skipped.
            EventBus.getDefault().post(new RemoveFragmentEventBus(SignUpResetFragment.class));
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
                getActivity().getSupportFragmentManager().beginTransaction().remove(SignUpResetFragment.this).commit();

        } else if (id == R.id.ivBack) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so back leaves no
            // earlier sign-up screens under SignupStep1Fragment.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.containerFull, new SignupStep1Fragment());
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // the activity has saved its state.
            transaction.commitAllowingStateLoss();

        } else if (id == R.id.btnResetPassword) {
            new HideKeyboard(getActivity()).hideKeyboard();
            hitResetPasswordService();
        }

    }

    private void hitResetPasswordService() {
        // When offline, no request is made and only a toast is shown.
        if (CheckConnection.isConnected()) {
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object success) {
                    // Responses that are null or not a SimpleResponse are ignored without
                    // feedback.
                    if (success != null && success instanceof SimpleResponse) {
                        if (((SimpleResponse) success).getStatusCode() == AppNetworkConstant.SUCCESS) {
                            // The response can arrive after the fragment has been detached; with
                            // no activity, there is no fragment manager to navigate with.
                            if (getActivity() == null) {
                                return;
                            }
                            // The number and country ISO are passed on under the same keys this
                            // fragment reads, so the next screen can use them.
                            Bundle bundle = new Bundle();
                            bundle.putString("Number", mNumber);
                            bundle.putString("CountryISO", mCountryISO);
                            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
                            ForgotPasswordResponseFragment forgotPasswordResponseFragment = new ForgotPasswordResponseFragment();
                            forgotPasswordResponseFragment.setArguments(bundle);
                            fragmentManager.replace(R.id.containerFull, forgotPasswordResponseFragment);
                            fragmentManager.commitAllowingStateLoss();
                        } else if (((SimpleResponse) success).getStatusCode() == 1004) {
                            try {
                                SimpleResponse simpleResponse = (SimpleResponse) success;
                                showInvalidCredential(simpleResponse.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastMessage.getInstance(telbevelApplication).showSmallMessage(((SimpleResponse) success).getMessage());
                        }
                    }
                }

                @Override
                public void onError(Exception error, int errorCode) {

                }
            };

            // Only the primary mobile is set on the request, and it is POSTed to
            // consumer/auth/resetPassword with the response parsed as SimpleResponse.
            RequestForgotPasswordBean forgotPasswordBean = new RequestForgotPasswordBean();
            forgotPasswordBean.setPrimaryMobile(mNumber);
            new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "consumer/auth/resetPassword", AppConstant.POST, forgotPasswordBean, SimpleResponse.class, false, null, getResources().getString(R.string.pleaseWait)).execute();
        } else {
            Toast.makeText(getActivity(), mView.getContext().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    private void showInvalidCredential(String message) {
        // The dialog is titled as an unregistered number and shows the server's own message as the
        // body.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getResources().getString(R.string.unregisteredNumber));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialog.create();
        // The message view and the buttons are looked up only after show(), because before that
        // the dialog's views may not exist yet and these lookups could return null.
        alert.show();
        ((TextView) alert.findViewById(android.R.id.message)).setTextSize(16);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        // A No button is added to the builder but hidden here, so the user sees only OK; both
        // buttons only cancel the dialog.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // Only on KitKat and older is the window background replaced with a fully transparent
        // colour, so the dialog theme's own background shows on those versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }
}
