/*
 * Fragment offering sign-up and sign-in choices. On view creation it wires the buttons, shows the
 * sign-up credit text, and starts background requests for the account lock duration and, when the
 * local database has none, the country list; the results go into shared preferences and the
 * database. It also stores the device's country name, code and postal code from the location
 * worker, and builds a tappable terms link. Either button removes this fragment and opens the
 * matching flow in the full-screen container.
 */
package com.telbevel.consumer.fragment;

import android.location.Address;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beanpoints.ResPoints;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignupFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every other method looks views up through it, so none
     * may run before inflation.
     */
    private View mView;
    private DatabaseHelper mHelper;
    private AppSharedPreference mPreference;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A failure here is only printed, so the fragment is still created; super.onCreate
            // runs after the try either way.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means no parent layout params are applied to the inflated view; initViews
        // and setFonts must follow because they read mView.
        mView = inflater.inflate(R.layout.fragment_sign_in_up, null);
        initViews();
        setFonts();
        // The root has its own listener but onClick has no case for its id, so taps on empty areas
        // are consumed and do nothing.
        mView.setOnClickListener(this);
        return mView;
    }

    private void initViews() {
        // The database helper and preferences are created here, before the country check and the
        // location block in getCountryList that use them.
        mHelper = new DatabaseHelper();
        mPreference = AppSharedPreference.getInstance(getActivity());
        mView.findViewById(R.id.ivcancel).setOnClickListener(this);
        mView.findViewById(R.id.btnSignUp).setOnClickListener(this);
        mView.findViewById(R.id.btnSignIn).setOnClickListener(this);
        ClickGuard.guard(mView.findViewById(R.id.ivcancel), mView.findViewById(R.id.btnSignUp), mView.findViewById(R.id.btnSignIn));
        // The credit line is shown only when a non-null, non-empty value is stored; for "50" the
        // text becomes " 50 on sign up", with the leading space kept to follow the preceding
        // label.
        if (AppSharedPreference.getInstance(getActivity()).getUserCreditPoint() != null &&
                !AppSharedPreference.getInstance(getActivity()).getUserCreditPoint().equalsIgnoreCase("")){
            String credit = " " + AppSharedPreference.getInstance(getActivity()).getUserCreditPoint() + " on sign up";
            ((TextView)mView.findViewById(R.id.tvpoints)).setText(credit);
        }
        // The lock duration is requested every time the view is built, while the country list is
        // fetched only when the database returns null or an empty list.
        getAccountLockDuration();
        if (mHelper.getCountryList() == null || mHelper.getCountryList().size() <= 0) {
            getCountryList();
        }
        setTermsAndCondition();
    }

    private void setFonts() {
        AppTypeFace fonts = AppTypeFace.getInstance(getActivity());
        ((Button) mView.findViewById(R.id.btnSignUp)).setTypeface(fonts.getRobotoRegularTypeface());
        ((Button) mView.findViewById(R.id.btnSignIn)).setTypeface(fonts.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tvproceed)).setTypeface(fonts.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tvpoint)).setTypeface(fonts.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tvpoints)).setTypeface(fonts.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tvget)).setTypeface(fonts.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tvor)).setTypeface(fonts.getRobotoRegularTypeface());
        ((TextView) mView.findViewById(R.id.tvmsg)).setTypeface(fonts.getRobotoLightTypeface());
    }

    /**
     * Asks the server for the configuration value named UNLOCK_ACCOUNT_DURATION, only when a
     * connection exists; errors are ignored, so the stored lock duration stays as it was.
     */
    private void getAccountLockDuration() {
        if (CheckConnection.isConnected()) {
            ReqPoints reqPoints = new ReqPoints();
            reqPoints.setConfigurationName("UNLOCK_ACCOUNT_DURATION");
            new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object instance) {
                    if (instance != null) {
                        ResPoints response = (ResPoints) instance;
                        if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            // Only a success status overwrites the stored duration; a null
                            // response or any other status leaves it unchanged.
                            AppSharedPreference.getInstance(getActivity()).setLockDuration(response.getConfigurationValue());
                        }
                    }
                }

                @Override
                public void onError(Exception e, int statusCode) {

                }
            }, "dataService/getSystemConfigurationValues", AppConstant.POST, reqPoints, ResPoints.class, false, null, null).execute();
        }
    }

    /**
     * Starts the country list download when connected, then fills location details from the device
     * address even when offline, because the location block sits outside the connectivity check.
     */
    private void getCountryList() {
        if (CheckConnection.isConnected()) {
            ParserCallbackInterface callbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object instance) {
                    // The instanceof test also rules out null, so a response of any other type is
                    // ignored.
                    if (instance != null && instance instanceof ResCountryList) {
                        ResCountryList response = (ResCountryList) instance;
                        if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            List<CountriesList> countryList = response.getCountriesList();
                            if (countryList != null) {
                                for (int j = 0; j < countryList.size(); j++) {
                                    // Each country is written one by one; an empty or null list
                                    // writes nothing, and the list will be requested again the
                                    // next time the view is created.
                                    mHelper.setCountryModel(countryList.get(j));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e, int statusCode) {

                }
            };
            ReqPoints reqPoints = new ReqPoints();
            // Unlike the lock duration request, this one uses the get method and passes a loader
            // message.
            new CommonAsyncTask<>(getActivity(), callbackInterface, "dataService/getCountriesList",
                    "get", reqPoints, ResCountryList.class, true, null, getResources().getString(R.string.loader_msg)).execute();
        }
        // Name, country code and postal code are each saved only when present, so a missing part
        // keeps the value stored earlier.
        if (LocationWorker.isLocationProviderEnable()) {
            Address addr = LocationWorker.getInstanceLocationWorker().getAddress();
            String cName = null, cZip = null;
            if (addr != null) {
                cName = addr.getCountryName();
                cZip = addr.getPostalCode();
            }
            if (cName != null) {
                mPreference.setCountryName(cName);
                Logger.error("Country ", cName);
            }
            if (addr != null && addr.getCountryCode() != null) {
                mPreference.setCountryCode(addr.getCountryCode());
            }
            if (cZip != null) {
                mPreference.setZipcode(cZip);
                Logger.error("Country ", cZip);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception in a handler is caught and printed, for example a null activity after
            // the fragment has been detached.
            switch (v.getId()) {
                case R.id.btnSignUp:
                    loadSignUpFragment();
                    break;
                case R.id.btnSignIn:
                    loadSignInFragment();
                    break;
                case R.id.ivcancel:
                    new HideKeyboard(getActivity()).hideKeyboard();
                    // Listeners are told this fragment is closing before the removal is committed.
                    EventBus.getDefault().post(new RemoveFragmentEventBus(SignupFragment.class));
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The removal goes through its own transaction that is not put on the back stack, so popping
     * "signup" reverses only the replace and does not bring this fragment back.
     */
    private void loadSignUpFragment() {
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.beginTransaction().remove(this).commit();

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.containerFull, new SignupStep1Fragment());
            transaction.addToBackStack("signup");
            // Committing while allowing state loss avoids the exception thrown when state has
            // already been saved, at the cost of possibly losing this change.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same two-step sequence as loadSignUpFragment, opening the sign-in screen under the back
     * stack name "signin".
     */
    private void loadSignInFragment() {
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.beginTransaction().remove(this).commit();

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.containerFull, new SignInFragment());
            transaction.addToBackStack("signin");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTermsAndCondition() {
        TextView tvterms = (TextView) mView.findViewById(R.id.tvmsg);
        // Both span offsets depend on this exact sentence: its length is 48, so the end 47 stops
        // before the period; any change to the wording means recalculating 35 and the end.
        String termsncond = "By signing up I agree to Mealbox's Terms of Use.";
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(termsncond);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The URL is read from preferences when tapped, not when the span is built.
                TelbevelApplication.openUrlInBrowser(mPreference.getTermsAndCondUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the default drawing for clickable text is applied here; the color is set by
                // the separate foreground span below.
                super.updateDrawState(ds);
            }
        };
        // Spans cover "Terms of Use" (offset 35), leaving out the final period
        spanTxt.setSpan(underlineSpan, 35, termsncond.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(clickableSpan, 35, termsncond.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new ForegroundColorSpan(telbevelApplication.getResources().getColor(R.color.manual_automated_blue)),
                35, termsncond.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvterms.setText(spanTxt);
        // Without this movement method the clickable span would not receive taps.
        tvterms.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
