/*
 * Shows whether Facebook, Google and Twitter accounts are connected, using three toggle buttons
 * that are seeded from and written back to AppSharedPreference. Turning a toggle on reuses a
 * stored platform id if one exists; otherwise, for Facebook and Twitter, it posts a
 * SocialLoginRequestEventBus. The outcome comes back as a SocialLoginResponseEventBusObj while the
 * fragment is registered between onResume and onPause. Each click or response updates a
 * per-platform flag, and in onStop any flag set to false triggers updateProfile. updateProfile
 * builds a personal-details request from the preferences and POSTs it in the background.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanaddpersonaldetail.ReqUpdatepersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.ResUpdatePersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginRequestEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginResponseEventBusObj;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class is used to show different social accounts.
 */


public class SocialSettingFragment extends Fragment implements View.OnClickListener {


    private View mview;
    private ToggleButton mToggleGoogle, mToggleTwitter, mToggleFacebook;
    private TextView tv_message;
    private Activity mactivity;
    private AppSharedPreference mprefernce;
    /**
     * Fields rather than locals so that the success callback in updateProfile can write the values
     * that were actually sent back into preferences.
     */
    String name = "", email = "", socialImagePath = "";
    /**
     * All start true; a false value in any of them makes onStop send a profile update. Clicks and
     * successful login responses set them to false, and failed responses set them back to true.
     */
    private Boolean isFacebookCahnged = true, isGoogleChanged = true, isTwitterChanged = true;
    private TelbevelApplication telbevelApplication;

    /**
     * Runs on the main thread, so it may touch the toggles directly. Only "twitter" and "facebook"
     * types, compared case-insensitively, are handled; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socialLogin(SocialLoginResponseEventBusObj socialResponse) {
        if (socialResponse.getSocialLoginType().equalsIgnoreCase("twitter")) {
            TwitterResponse(socialResponse.isStatus());
        } else if (socialResponse.getSocialLoginType().equalsIgnoreCase("facebook")) {
            FacebookResponse(socialResponse.isStatus());
        }
    }

    /**
     * Keeps the preference, the toggle and the flag in step: success marks Twitter as connected
     * and schedules an update in onStop, and failure clears all three.
     */
    public void TwitterResponse(boolean isLoggedIn) {
        if (isLoggedIn) {
            mprefernce.setTwitterLogin(true);
            mToggleTwitter.setChecked(true);
            isTwitterChanged = false;

        } else {
            mprefernce.setTwitterLogin(false);
            mToggleTwitter.setChecked(false);
            isTwitterChanged = true;
        }
    }

    public void FacebookResponse(boolean isLoggedIn) {
        if (isLoggedIn) {
            mprefernce.setFacebookLogin(true);
            mToggleFacebook.setChecked(true);
            isFacebookCahnged = false;
            // Only the Facebook success path starts the application's personal-detail update
            // service, in addition to the onStop update.
            telbevelApplication.startServiceUpdatePersonalDetail();

        } else {
            mprefernce.setFacebookLogin(false);
            mToggleFacebook.setChecked(false);
            isFacebookCahnged = true;
        }
    }

    /**
     * The catch still unchecks the toggle and resets the flag, so the view never shows connected
     * when the preference write fails.
     */
    public void GoogleResponse(boolean isLoggedIn) {
        try {
            if (isLoggedIn) {
                mprefernce.setGoogleLogin(true);
                mToggleGoogle.setChecked(true);
                isGoogleChanged = false;
            } else {
                mprefernce.setGoogleLogin(false);
                mToggleGoogle.setChecked(false);
                isGoogleChanged = true;
            }
        } catch (Exception e) {
            mToggleGoogle.setChecked(false);
            isGoogleChanged = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept so that updateProfile can read string resources for its offline toast.
        mactivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Failures while fetching the application or setting the crash-reporting property are only
        // printed, so creation continues.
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
        // Assigned again here without a guard, so the response handlers can use it even if
        // onCreate's try block failed before assigning it.
        telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
        mview = inflater.inflate(R.layout.fragment_social_settings, null);
        initializeUI();
        setTypeface();
        return mview;
    }

    /**
     * The three platform labels use the regular face and the points message uses the medium face.
     */
    private void setTypeface() {
        ((TextView) mview.findViewById(R.id.tvFacebook)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView) mview.findViewById(R.id.tvGoogle)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView) mview.findViewById(R.id.tvTwitter)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView) mview.findViewById(R.id.tv_points)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice; responses posted while the fragment is paused are
        // not delivered to socialLogin.
        if (!EventBus.getDefault().isRegistered(SocialSettingFragment.this)) {
            EventBus.getDefault().register(SocialSettingFragment.this);
        }
    }

    @Override
    public void onPause() {
        try {
            // Unregistering here pairs with onResume, so the fragment never receives events while
            // it is not in the foreground.
            if (EventBus.getDefault().isRegistered(SocialSettingFragment.this)) {
                EventBus.getDefault().unregister(SocialSettingFragment.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Must run after mview is inflated, since every view lookup goes through it.
     */
    private void initializeUI() {
        mToggleFacebook = (ToggleButton) mview.findViewById(R.id.toggleFacebook);
        mToggleGoogle = (ToggleButton) mview.findViewById(R.id.toggleGoogle);
        mToggleTwitter = (ToggleButton) mview.findViewById(R.id.toggleTwitter);
        tv_message = (TextView) mview.findViewById(R.id.tv_points);
        mprefernce = AppSharedPreference.getInstance(getActivity());
        // With stored points "250" the text reads "Earn 250 Telbevel Points / Yumies to connect
        // socially."; an empty value falls back to the fixed 500 text.
        if (!mprefernce.getSocialLoginPoints().equalsIgnoreCase("")) {
            String msg = "Earn " + mprefernce.getSocialLoginPoints() + " Telbevel Points / Yumies to connect socially.";
            tv_message.setText(msg);
        }else {
            tv_message.setText("Earn 500" + "  Telbevel Points / Yumies to connect socially.");
        }
        // Initial toggle states come only from the stored login flags, not from any live session.
        if (mprefernce.isfacebookLogin()) {
            mToggleFacebook.setChecked(true);
        } else {
            mToggleFacebook.setChecked(false);
        }
        if (mprefernce.isGoogleLogin()) {
            mToggleGoogle.setChecked(true);
        } else {
            mToggleGoogle.setChecked(false);
        }
        if (mprefernce.isTwitterLogin()) {
            mToggleTwitter.setChecked(true);
        } else {
            mToggleTwitter.setChecked(false);
        }


        // All three toggles share onClick, which tells them apart by view id.
        mToggleTwitter.setOnClickListener(this);
        mToggleGoogle.setOnClickListener(this);
        mToggleFacebook.setOnClickListener(this);


        // These checked-change listeners have empty bodies, so the many setChecked calls in this
        // class change only what is shown.
        mToggleTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });


        mToggleGoogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        mToggleFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A ToggleButton flips its checked state before the click listener runs, so isChecked()
        // here is the state the user just chose.
        switch (v.getId()) {
            case R.id.toggleFacebook:
                // Unchecked means the user turned Facebook off: the login flag is cleared, the
                // stored id is emptied and the flag is set to false so that onStop sends the
                // update.
                if (!mToggleFacebook.isChecked()) {
                    mToggleFacebook.setChecked(true);
                    mprefernce.setFacebookLogin(false);
                    mToggleFacebook.setChecked(false);
                    isFacebookCahnged = false;
                    // With the id emptied, turning the toggle back on later takes the
                    // login-request branch rather than the local reconnect.
                    mprefernce.setFacebookId("");

                } else {

                    // The toggle is first shown as off and only set back on once a stored id
                    // proves an earlier connection.
                    mToggleFacebook.setChecked(false);
                    if (mprefernce.getFacebookId() != null && !mprefernce.getFacebookId().equalsIgnoreCase("")) {
                        mprefernce.setFacebookLogin(true);
                        mToggleFacebook.setChecked(true);
                        isFacebookCahnged = false;


                    } else {
                        // The toggle stays off until socialLogin delivers the result to
                        // FacebookResponse.
                        EventBus.getDefault().post(new SocialLoginRequestEventBus("facebook"));
                    }
                }

                break;

            case R.id.toggleGoogle:
                if (!mToggleGoogle.isChecked()) {
                    mToggleGoogle.setChecked(true);
                    mprefernce.setGoogleLogin(false);
                    mToggleGoogle.setChecked(false);
                    mprefernce.setGoogleId("");

                    isGoogleChanged = false;

                } else {
                    mToggleGoogle.setChecked(false);
                    // For Google, a missing id leaves the toggle off and posts no request.
                    if (mprefernce.getGoogleId() != null && !mprefernce.getGoogleId().equalsIgnoreCase("")) {
                        mprefernce.setGoogleLogin(true);
                        mToggleGoogle.setChecked(true);

                        isGoogleChanged = false;


                    }
                }


                break;

            case R.id.toggleTwitter:
                if (!mToggleTwitter.isChecked()) {
                    mToggleTwitter.setChecked(true);
                    mprefernce.setTwitterLogin(false);
                    mToggleTwitter.setChecked(false);
                    isTwitterChanged = false;
                    mprefernce.setTwitterId("");

                } else {
                    // Same sequence as Facebook: reconnect locally with a stored id, otherwise ask
                    // for a Twitter login through the event bus.
                    mToggleTwitter.setChecked(false);
                    if (mprefernce.getTwitterId() != null && !mprefernce.getTwitterId().equalsIgnoreCase("")) {
                        mprefernce.setTwitterLogin(true);
                        mToggleTwitter.setChecked(true);
                        isTwitterChanged = false;
                    } else {
                        EventBus.getDefault().post(new SocialLoginRequestEventBus("twitter"));
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Example: a user who only turns Twitter off sets isTwitterChanged to false, so one update
        // is sent when the fragment stops.
        if (!isFacebookCahnged || !isGoogleChanged || !isTwitterChanged) {
            updateProfile();
        }
        super.onStop();
    }

    /**
     * this method used to update personal details
     */
    @SuppressLint("SimpleDateFormat")
    private void updateProfile() {
        // Reset on every call so that values from an earlier call cannot leak into this request or
        // into the success write-back.
        name = "";
        email = "";
        socialImagePath = "";
        String gender = "";
        String userDOB = mprefernce.getUserDOB();
        String userAnniversary = mprefernce.getUserAnniversary();
        // Only the first connected platform, checked in the order Facebook, Google, Twitter,
        // supplies the social name, email, gender and picture.
        if (mprefernce.isfacebookLogin()) {
            if (mprefernce.getfacebookemail() != null && !mprefernce.getfacebookemail().equalsIgnoreCase("")) {
                email = mprefernce.getfacebookemail();
            }
            if (mprefernce.getfacebookUserName() != null && !mprefernce.getfacebookUserName().equalsIgnoreCase("")) {
                name = mprefernce.getfacebookUserName();
                gender = mprefernce.getfacebookGender();
                // The Facebook picture is derived from the stored Facebook id and is set only when
                // a Facebook user name exists.
                socialImagePath = TelbevelHelper.getFbImageInHighDF(mprefernce.getFacebookId());
            }

        } else if (mprefernce.isGoogleLogin()) {
            if (mprefernce.getGoogleEmail() != null && !mprefernce.getGoogleEmail().equalsIgnoreCase("")) {
                email = mprefernce.getGoogleEmail();
            }
            if (mprefernce.getGoogleUserName() != null && !mprefernce.getGoogleUserName().equalsIgnoreCase("")) {
                name = mprefernce.getGoogleUserName();
                gender = mprefernce.getGoogleGender();
                socialImagePath = mprefernce.getGoogleImageUrl();
            }

        } else if (mprefernce.isTwitterLogin()) {
            if (mprefernce.getTwitterEmail() != null && !mprefernce.getTwitterEmail().equalsIgnoreCase("")) {
                email = mprefernce.getTwitterEmail();
            }
            if (mprefernce.getTwitterUserName() != null && !mprefernce.getTwitterUserName().equalsIgnoreCase("")) {
                name = mprefernce.getTwitterUserName();
                // Twitter supplies no gender, so the request's gender stays unset.
                gender = "";
                socialImagePath = mprefernce.getTwitterImageUrl();
            }

        }

        if (CheckConnection.isConnected()) {

            ReqUpdatepersonalDetail reqUpdatepersonalDetail = new ReqUpdatepersonalDetail();

            // A stored user name takes precedence over the social one, and the field is
            // overwritten so that the success callback stores the same value. Blank values become
            // null.
            if (!mprefernce.getUserName().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setName(mprefernce.getUserName());
                name = mprefernce.getUserName();
            } else if (name != null && name.trim().length() > 0) {
                reqUpdatepersonalDetail.setName(name);
            } else {
                reqUpdatepersonalDetail.setName(null);
            }

            // Blank or whitespace-only dates are sent as null rather than as empty strings.
            if (userDOB != null && userDOB.trim().length() > 0) {
                reqUpdatepersonalDetail.setDateOfbirth(userDOB);
            } else {
                reqUpdatepersonalDetail.setDateOfbirth(null);
            }

            if (userAnniversary != null && userAnniversary.trim().length() > 0) {
                reqUpdatepersonalDetail.setAnniversaryDate(userAnniversary);
            } else {
                reqUpdatepersonalDetail.setAnniversaryDate(null);
            }

            // Email follows the same precedence as the name: stored email first, then the social
            // email, then null.
            if (!mprefernce.getUserEmail().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setEmail(mprefernce.getUserEmail());
                email = mprefernce.getUserEmail();
            } else if (email != null && email.trim().length() > 0) {
                reqUpdatepersonalDetail.setEmail(email);
            } else {
                reqUpdatepersonalDetail.setEmail(null);
            }
            reqUpdatepersonalDetail.setMobileNumber(mprefernce.getPhone_number());
            reqUpdatepersonalDetail.setUserId(mprefernce.getUserId());

            // The request always carries exactly one special need, wheelchair accessibility, set
            // to false.
            SpecialNeed specialNeed = new SpecialNeed();
            specialNeed.setKey("Wheel Chair Accessibility");
            specialNeed.setValue(false);
            List<SpecialNeed> specialNeedList = new ArrayList<>();
            specialNeedList.add(specialNeed);
            reqUpdatepersonalDetail.setSpecialNeeds(specialNeedList);

            // "male" in any case becomes "M"; any other non-empty value becomes "F". An empty
            // gender leaves the field unset.
            if (!gender.equalsIgnoreCase("")) {
                if (gender.equalsIgnoreCase("male")) {
                    reqUpdatepersonalDetail.setGender("M");
                } else {
                    reqUpdatepersonalDetail.setGender("F");
                }
            }

            // Example: no fresh social picture, a stored picture URL containing "facebook" and an
            // empty Facebook id give a null picture. A stored URL for a platform that is still
            // connected is sent as it is.
            if (!socialImagePath.equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setSocialProfilePictureUrl(socialImagePath);
            } else if (mprefernce.getSocialProfilePic().contains("facebook") && mprefernce.getFacebookId().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setSocialProfilePictureUrl(null);
            } else if (mprefernce.getSocialProfilePic().contains("google") && mprefernce.getGoogleId().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setSocialProfilePictureUrl(null);
            } else if (mprefernce.getSocialProfilePic().contains("twitter") && mprefernce.getTwitterId().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setSocialProfilePictureUrl(null);
            } else if (!mprefernce.getSocialProfilePic().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setSocialProfilePictureUrl(mprefernce.getSocialProfilePic());
                socialImagePath = mprefernce.getSocialProfilePic();
            } else {
                reqUpdatepersonalDetail.setSocialProfilePictureUrl(null);
            }

            // Each platform id is sent only when it is non-empty; a null id is also reset to "" in
            // preferences so that later equalsIgnoreCase calls have a value to compare.
            if (mprefernce.getFacebookId() != null && !mprefernce.getFacebookId().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setFbUID(mprefernce.getFacebookId());

            } else {
                reqUpdatepersonalDetail.setFbUID(null);
                mprefernce.setFacebookId("");
            }


            if (mprefernce.getGoogleId() != null && !mprefernce.getGoogleId().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setGpUID(mprefernce.getGoogleId());

            } else {
                reqUpdatepersonalDetail.setGpUID(null);
                mprefernce.setGoogleId("");
            }

            if (mprefernce.getTwitterId() != null && !mprefernce.getTwitterId().equalsIgnoreCase("")) {
                reqUpdatepersonalDetail.setTtUID(mprefernce.getTwitterId());

            } else {
                reqUpdatepersonalDetail.setTtUID(null);
                mprefernce.setTwitterId("");
            }


            // Sends the request as a POST to the consumer profile path and parses the reply as
            // ResUpdatePersonalDetail; execute() returns at once and the callbacks run later.
            CommonAsyncTask<ReqUpdatepersonalDetail, ResUpdatePersonalDetail> personalDetailsTask = new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {

                @Override
                public void onSuccess(Object successObj) {
                    if (successObj != null && successObj instanceof ResUpdatePersonalDetail) {
                        // Only status code 200 writes name, email and image back to preferences.
                        // socialImagePath holds the picture sent in this call, which is "" when
                        // none was sent.
                        if (((ResUpdatePersonalDetail) successObj).getStatusCode() == AppNetworkConstant.SUCCESS) {
                            mprefernce.setUserName(name);
                            mprefernce.setUserEmail(email);
                            mprefernce.setSocialProfilePic(socialImagePath);
                        }

                    }

                }

                @Override
                public void onError(Exception exception, int errorCode) {
                    // The guard prevents a toast from being shown after the fragment has been
                    // detached from its activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
                    }
                }
            }, "consumer/profile/updatePersonalDetails", AppConstant.POST, reqUpdatepersonalDetail, ResUpdatePersonalDetail.class, true, null, null);
            personalDetailsTask.execute();

        } else {
            // Offline, nothing is sent and the flags are left as they are; the message text is
            // read through the activity stored in onAttach.
            Toast.makeText(getActivity(), mactivity.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers to resend the profile: Retry calls updateProfile again, and Cancel closes the dialog
     * and leaves the screen.
     */
    private void retryUploadDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle("Personal Details");

        builder.setMessage("Your profile has not been updated. Please try again.");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                updateProfile();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Pops the back stack immediately, which removes this fragment's entry from the
                // activity at once.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // On KitKat and earlier the dialog window gets a fully transparent background, with alpha
        // 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }
}
