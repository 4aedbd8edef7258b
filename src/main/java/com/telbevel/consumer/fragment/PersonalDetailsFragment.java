/*
 * Lets the signed-in user view and edit a profile: name, email, mobile, date of birth,
 * anniversary, gender, one special-needs flag and a photo. onCreateView binds the views, seeds
 * default dates and social-login values, wires the clicks, fills the form from AppSharedPreference
 * (falling back to social-login data) and sets the fonts. Pressing update runs updateProfile,
 * which validates the form, posts it to "consumer/profile/updatePersonalDetails" and writes it
 * back to preferences on success. When a local photo was picked, UploadProfileImage then sends it
 * using the policy the server returned. The imagePath and socialImagePath fields are shared by
 * image loading, cropping, validation and upload, and the fragment takes EventBus social-login
 * results only between onResume and onPause.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.NavigationDrawerFragment;
import com.telbevel.consumer.PermissionBaseActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.ImageCompressTask;
import com.telbevel.consumer.async.ImageUploadAsynctask;
import com.telbevel.consumer.bean.ImageUploadBean;
import com.telbevel.consumer.beanaddpersonaldetail.ReqUpdatepersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.ResUpdatePersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.customview.CircleImageView;
import com.telbevel.consumer.eventBusPostClasses.InvalidateEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginRequestEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginResponseEventBusObj;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.ResponseModel;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.NetworkListner;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.cropper.CropImage;
import com.telbevel.consumer.utils.cropper.CropImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must implement Communicator and extend PermissionBaseActivity, because
 * onAttach, onClick and updateProfile cast it to those types without checking.
 */
public class PersonalDetailsFragment extends Fragment implements View.OnClickListener {

    private EditText mMobileET, mUserNameET;
    /**
     * Last picked date of birth, with the month zero-based as DatePicker reports it.
     * initializeNormalVariable seeds these with today's date.
     */
    private int dobyear, dobmonth, dobday;
    /**
     * Last picked anniversary, zero-based month. These values also set the date the anniversary
     * dialog opens on, so a second opening starts from the previous pick.
     */
    private int anniversayyear, anniversayyearmonth, anniversayyearday;
    private View mPersonalDetailView;
    private DatePickerDialog dateDobDialog, dateAnniversaryDialog;
    private Calendar calendar;
    private CheckBox checkBoxMale, checkBoxFemale;
    /**
     * Gender string taken from the Facebook or Google login in initializeNormalVariable, for
     * example "male". updateProfile maps it, but userGender is applied to the request afterwards.
     */
    private String gender = "";
    private String socialImagePath = "";
    private CircleImageView mProfileIV;
    private ProgressBar progressBar;
    private TextView connectFBTV;
    private FrameLayout updateProfileFL;
    /**
     * Non-https image URL, or the absolute path of the cropped file written by onActivityResult. A
     * non-empty value makes the save attach a generated file name and then upload the file.
     */
    private String imagePath;
    /**
     * True when the arguments contain the key "isFromBase". After a successful save the activity
     * is then finished instead of popping the back stack.
     */
    private boolean fromBase = false;
    private Communicator communicator;
    /**
     * Makes the male and female boxes act like radio buttons that can both be off. Example: with
     * Male checked, the user taps Female. The Female branch unchecks Male, which re-enters this
     * listener and sets userGender to null. Control then returns and sets "F", so the assignment
     * must stay after the setChecked(false) call. Unchecking a box by hand leaves userGender null,
     * which fails the gender check in updateProfile.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            int id = buttonView.getId();
            if (id == checkBoxMale.getId()) {
                if (checkBoxMale.isChecked()) {
                    checkBoxFemale.setChecked(false);
                    checkBoxMale.setChecked(isChecked);
                    userGender = "M";
                } else {
                    userGender = null;
                }
            } else if (id == checkBoxFemale.getId()) {
                if (checkBoxFemale.isChecked()) {
                    checkBoxFemale.setChecked(isChecked);
                    checkBoxMale.setChecked(false);
                    userGender = "F";
                } else {
                    userGender = null;
                }
            }
        }
    };
    private AppSharedPreference mAppSharedPreference;
    /**
     * Gender sent to the server: "M", "F", or null/"" when neither box is checked. The checkbox
     * listener and setData write it, and updateProfile validates it.
     */
    private String userGender = "";
    private TelbevelApplication telbevelApplication;
    /**
     * Called by the dialog's OK button. It stores the date and writes a zero-padded two-digit day
     * and month plus the year into three text fields. The month gets 1 added because DatePicker
     * months run 0 to 11. Example: 5 March 2001 arrives as (2001, 2, 5) and is shown as "05",
     * "03", "2001".
     */
    private DatePickerDialog.OnDateSetListener myDobDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,int year,int month,int dayOfMonth) {
            dobmonth = month;
            int mn=month;
            mn++;
            dobyear = year;
            dobday = dayOfMonth;
            // A one-character day or month gets a leading "0", so updateProfile always builds
            // dates with two-digit parts from picked values.
            if(String.valueOf(dayOfMonth).length() > 1){
                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_date)).setText(dayOfMonth + "");
            }else {

                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_date)).setText("0"+dayOfMonth);
            }
            if(String.valueOf(mn).length() > 1) {
                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_month)).setText(mn + "");
            }else {
                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_month)).setText("0"+mn);
            }
            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_year)).setText(year + "");
        }
    };
    /**
     * Same as the date-of-birth listener, but for the anniversary fields and fields. Example:
     * (2020, 11, 9) is shown as "09", "12", "2020".
     */
    private DatePickerDialog.OnDateSetListener myAnniversaryDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,int year,int month,int dayOfMonth) {
            anniversayyearmonth = month;
            int mn=month;
            mn++;
            anniversayyear = year;
            anniversayyearday = dayOfMonth;
            if(String.valueOf(dayOfMonth).length() > 1) {
                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date)).setText(dayOfMonth + "");
            }else {
                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date)).setText("0"+dayOfMonth);
            }
            if(String.valueOf(mn).length() > 1) {
                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month)).setText(mn + "");
            }else {
                ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month)).setText("0"+mn);
            }
            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_year)).setText(year + "");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the mobile field's click can hand phone-number changes to the host through
        // resetPhoneNumberCallBack.
        communicator = (Communicator) context;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The calls below run in order. initializeLayoutVariable must come first because the rest
        // use the views it binds. initializeNormalVariable must come before setData, because
        // setData falls back to the socialImagePath it fills in.
        mPersonalDetailView = inflater.inflate(R.layout.fragment_personal_detail, container, false);
        mAppSharedPreference = AppSharedPreference.getInstance(getActivity());
        initializeLayoutVariable();
        initializeNormalVariable();
        setOnClickListner();
        setData();
        setTyface();
        // Only the presence of the "isFromBase" key matters. Its value is never read.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("isFromBase")) {
                fromBase = true;
            }
        }
        return mPersonalDetailView;
    }

    /**
     * Fills the form from preferences. The photo source is chosen in this order: the stored user
     * picture, then the stored social picture, then socialImagePath from the login provider. With
     * no source, only the spinner is hidden. Name and email prefer the stored user values over the
     * Facebook ones. Any exception is logged, which leaves later fields unfilled.
     */
    private void setData() {
        try {
            if (mAppSharedPreference.getUserProfilePic() != null && !mAppSharedPreference.getUserProfilePic().equalsIgnoreCase("")) {
                // A stored value containing "https" is a full URL. Anything else is a key that
                // UploadProfileImage stripped of S3_AMAZONE_URL, so the prefix is added back here.
                if (mAppSharedPreference.getUserProfilePic().contains("https")) {
                    setImageInImageView(mAppSharedPreference.getUserProfilePic());
                } else {
                    setImageInImageView(AppNetworkConstant.S3_AMAZONE_URL + mAppSharedPreference.getUserProfilePic());
                }
            } else {
                if (mAppSharedPreference.getSocialProfilePic() != null && !mAppSharedPreference.getSocialProfilePic().equalsIgnoreCase("")) {
                    setImageInImageView(mAppSharedPreference.getSocialProfilePic());
                } else {
                    if (!socialImagePath.equalsIgnoreCase("")) {
                        setImageInImageView(socialImagePath);
                    } else {
                        // No image to load, so the spinner started by the layout is hidden and the
                        // SVG placeholder stays.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            if (mAppSharedPreference.getUserName() != null && !mAppSharedPreference.getUserName().equalsIgnoreCase(""))
                ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_name)).setText(mAppSharedPreference.getUserName());
            else if (mAppSharedPreference.getfacebookUserName() != null && !mAppSharedPreference.getfacebookUserName().equalsIgnoreCase(""))
                ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_name)).setText(mAppSharedPreference.getfacebookUserName());
            if (mAppSharedPreference.getUserEmail() != null && !mAppSharedPreference.getUserEmail().equalsIgnoreCase(""))
                ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_email)).setText(mAppSharedPreference.getUserEmail());
            else if (mAppSharedPreference.getfacebookemail() != null && !mAppSharedPreference.getfacebookemail().equalsIgnoreCase(""))
                ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_email)).setText(mAppSharedPreference.getfacebookemail());
            // Dates are stored as day-month-year joined by "-", as updateProfile saves them.
            // Example: "05-03-2001" fills "05", "03", "2001".
            if (mAppSharedPreference.getUserDOB() != null && !mAppSharedPreference.getUserDOB().equalsIgnoreCase("")) {
                String[] split = mAppSharedPreference.getUserDOB().split("-");
                // A cleared date is saved as "--". split("-") drops the empty parts and returns no
                // parts, so the fields stay blank.
                if (split.length == 3) {
                    ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_date)).setText(split[0]);
                    ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_month)).setText(split[1]);
                    ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_year)).setText(split[2]);
                }
            }
            if (mAppSharedPreference.getUserAnniversary() != null && !mAppSharedPreference.getUserAnniversary().equalsIgnoreCase("")) {
                String[] split = mAppSharedPreference.getUserAnniversary().split("-");
                if (split.length == 3) {
                    ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date)).setText(split[0]);
                    ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month)).setText(split[1]);
                    ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_year)).setText(split[2]);
                }

            }
            ((CheckBox) mPersonalDetailView.findViewById(R.id.check_box_profile)).setChecked(mAppSharedPreference.getUserSpecialNeed());
            // Stored gender uses "M"/"F", while the Facebook value uses "male"/"female". Each
            // setChecked(true) also goes through onCheckedChangeListener, which is attached before
            // this runs.
            if (mAppSharedPreference.getUserGender() != null && !mAppSharedPreference.getUserGender().trim().equalsIgnoreCase("")) {
                if (mAppSharedPreference.getUserGender().equalsIgnoreCase("M")) {
                    checkBoxMale.setChecked(true);
                    userGender = "M";
                } else if (mAppSharedPreference.getUserGender().equalsIgnoreCase("F")) {
                    checkBoxFemale.setChecked(true);
                    userGender = "F";
                }
            } else if (mAppSharedPreference.getfacebookGender() != null
                    && !mAppSharedPreference.getfacebookGender().trim().equalsIgnoreCase("")) {
                // Facebook gender is used only when no stored gender exists. Any value other than
                // "male" or "female" leaves both boxes unchecked.
                if (mAppSharedPreference.getfacebookGender().equalsIgnoreCase("male")) {
                    checkBoxMale.setChecked(true);
                    userGender = "M";
                } else if (mAppSharedPreference.getfacebookGender().equalsIgnoreCase("female")) {
                    checkBoxFemale.setChecked(true);
                    userGender = "F";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImageInImageView(String url) {
        progressBar.setVisibility(View.VISIBLE);
        if (url.contains("https://")) {
            socialImagePath = url;
        } else {
            imagePath = url;
        }
        Picasso.get().load(url).priority(Picasso.Priority.HIGH).into(mProfileIV, new Callback() {
            @Override
            public void onSuccess() {
                mProfileIV.setTag(url);
                progressBar.setVisibility(View.GONE);
                // Clears the SVG placeholder set in initializeLayoutVariable so it does not show
                // behind the loaded image.
                mProfileIV.setBackgroundResource(0);
                // The camera overlay is shown only once some image has loaded.
                updateProfileFL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
                if (socialImagePath != null) {
                    Picasso.get().load(socialImagePath).into(mProfileIV, new Callback() {
                        @Override
                        public void onSuccess() {
                            mProfileIV.setTag(socialImagePath);
                            mProfileIV.setBackgroundResource(0);
                            updateProfileFL.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            try {
                                // retry without the query part of the url
                                String[] split = url.trim().split("\\?");
                                final String newUrl = split[0];
                                Picasso.get().load(newUrl).into(mProfileIV, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        mProfileIV.setTag(newUrl);
                                        mProfileIV.setBackgroundResource(0);
                                        updateProfileFL.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    public void onException() {

                                    }
                                });
                            } catch (Exception ignore) {

                            }
                        }

                        public void onException() {

                        }
                    });
                }
            }

            public void onException() {
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Must run after onCreate, because the SVG drawables need telbevelApplication.
     */
    private void initializeLayoutVariable() {
        try {
            mMobileET = (EditText) mPersonalDetailView.findViewById(R.id.et_profile_mobile);
            mProfileIV = (CircleImageView) mPersonalDetailView.findViewById(R.id.iv_profile);
            checkBoxMale = (CheckBox) mPersonalDetailView.findViewById(R.id.cb_male);
            checkBoxFemale = (CheckBox) mPersonalDetailView.findViewById(R.id.cb_female);
            connectFBTV = (TextView) mPersonalDetailView.findViewById(R.id.btn_connect_fb);
            progressBar = (ProgressBar) mPersonalDetailView.findViewById(R.id.progress_bar);
            mUserNameET = (EditText) mPersonalDetailView.findViewById(R.id.et_profile_name);
            // The gender listener is attached here, before setData runs, so setData's setChecked
            // calls also keep userGender in step.
            checkBoxMale.setOnCheckedChangeListener(onCheckedChangeListener);
            checkBoxFemale.setOnCheckedChangeListener(onCheckedChangeListener);
            updateProfileFL = (FrameLayout) mPersonalDetailView.findViewById(R.id.fl_update_profile_img);
            updateProfileFL.setOnClickListener(PersonalDetailsFragment.this);
            // This placeholder background is what setBackgroundResource(0) removes once a real
            // photo is shown.
            mProfileIV.setBackground(TelbevelHelper.getDrawableFromSvg(telbevelApplication, R.drawable.ic_user_profile_svg));
            ((ImageView) mPersonalDetailView.findViewById(R.id.iv_camera)).setBackground(TelbevelHelper.getDrawableFromSvg(telbevelApplication, R.drawable.ic_capture_image_ico));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the stored mobile number in its field and seeds both date trackers with today's date.
     * It then takes the social gender and image URL from the provider flagged in preferences.
     * Facebook is checked first, then Google, then Twitter, and only the first flag that is set is
     * used. With none set, gender stays "" and socialImagePath stays "".
     */
    private void initializeNormalVariable() {
        try {
            mMobileET.setText(mAppSharedPreference.getPhone_number());
            calendar = Calendar.getInstance();
            dobyear = calendar.get(Calendar.YEAR);
            dobmonth = calendar.get(Calendar.MONTH);
            dobday = calendar.get(Calendar.DAY_OF_MONTH);

            // The anniversary starts equal to today's date, so the first anniversary dialog opens
            // on today.
            anniversayyear = dobyear;
            anniversayyearmonth = dobmonth;
            anniversayyearday = dobday;
            if (mAppSharedPreference.isfacebookLogin()) {
                if (mAppSharedPreference.getfacebookemail() != null) {
                    mAppSharedPreference.getfacebookemail().equalsIgnoreCase("");
                }
                gender = mAppSharedPreference.getfacebookGender();
                // The Facebook picture URL is built by TelbevelHelper from the stored Facebook id,
                // not read from preferences.
                socialImagePath = TelbevelHelper.getFbImageInHighDF(mAppSharedPreference.getFacebookId());
            } else {
                if (mAppSharedPreference.isGoogleLogin()) {
                    gender = mAppSharedPreference.getGoogleGender();
                    socialImagePath = mAppSharedPreference.getGoogleImageUrl();
                } else {
                    if (mAppSharedPreference.isTwitterLogin()) {
                        // Twitter gives no gender here, so gender is reset to "".
                        gender = "";
                        socialImagePath = mAppSharedPreference.getTwitterImageUrl();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks on the update button, the mobile field, the six date fields, the photo and the
     * connect button to onClick. updateProfileFL is wired separately in initializeLayoutVariable.
     */
    private void setOnClickListner() {
        mPersonalDetailView.findViewById(R.id.btn_profile_update).setOnClickListener(this);
        mMobileET.setOnClickListener(this);
        mPersonalDetailView.findViewById(R.id.et_profile_dob_date).setOnClickListener(this);
        mPersonalDetailView.findViewById(R.id.et_profile_dob_month).setOnClickListener(this);
        mPersonalDetailView.findViewById(R.id.et_profile_dob_year).setOnClickListener(this);
        mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date).setOnClickListener(this);
        mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month).setOnClickListener(this);
        mPersonalDetailView.findViewById(R.id.et_profile_anniversary_year).setOnClickListener(this);
        mProfileIV.setOnClickListener(this);
        connectFBTV.setOnClickListener(this);
        // connectFBTV and updateProfileFL are not passed to ClickGuard, unlike the other clickable
        // views.
        ClickGuard.guard(mPersonalDetailView.findViewById(R.id.btn_profile_update), mMobileET,
                mPersonalDetailView.findViewById(R.id.et_profile_dob_date), mPersonalDetailView.findViewById(R.id.et_profile_dob_month),
                mPersonalDetailView.findViewById(R.id.et_profile_dob_year), mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date),
                mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month), mPersonalDetailView.findViewById(R.id.et_profile_anniversary_year), mProfileIV);

    }

    // This method lets you perform task on a particular item Or
    // button clicked.
    @Override
    public void onClick(final View v) {
        // Dispatches on the clicked view's id. Only Resources.NotFoundException is caught here, so
        // other exceptions, such as a failed cast of the host to PermissionBaseActivity, reach the
        // caller.
        try {
            int id = v.getId();
            if (id == R.id.btn_connect_fb) {
                // Requests a Facebook login from whoever listens. The result comes back as a
                // SocialLoginResponseEventBusObj to socialLogin, but only while this fragment is
                // resumed.
                EventBus.getDefault().post(new SocialLoginRequestEventBus("facebook"));
            } else if (id == R.id.btn_profile_update) {
                // Hides the keyboard before validation, so the error toasts are not hidden behind
                // it.
                new HideKeyboard(getActivity()).hideKeyboard();
                updateProfile();
            } else if (id == R.id.et_profile_mobile) {
                communicator.resetPhoneNumberCallBack(this);
            } else if (id == R.id.et_profile_dob_month
                    || id == R.id.et_profile_dob_year || id == R.id.et_profile_dob_date) {
                // The date-of-birth dialog always opens on 1 January 2000 (month 0), whatever was
                // picked before. Its latest selectable day is now minus 13 years.
                dateDobDialog = new DatePickerDialog(getActivity(), myDobDateListener, 2000, 0, 1);
                long currentDateInMili = System.currentTimeMillis();//current date in milisecond
                // 13 years at 3.1556925993600002E10 ms each gives 410,240,037,917 ms after
                // rounding. That is subtracted from the current time to set the latest allowed
                // birth date.
                long minAgeInMili = convertYearToMilliSec(13);//minimum age of 13 years in milliseconds
                dateDobDialog.getDatePicker().setMaxDate(currentDateInMili - minAgeInMili);
                //cancel text
                dateDobDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel also empties the three date-of-birth fields, which is how the user
                    // removes the date. updateProfile then sends no date of birth.
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.cancel();

                            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_date)).setText(null);
                            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_month)).setText(null);
                            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_year)).setText(null);
                        }
                    }
                });

                //OK text
                dateDobDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    // The dialog's own OK handling is replaced by this listener, so it must call
                    // myDobDateListener itself with the picker's current values. Without this call
                    // the fields would not change.
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DatePicker datePicker = dateDobDialog.getDatePicker();
                            myDobDateListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            dialog.cancel();
                        }
                    }
                });
                // Not cancelable, so only the two buttons close the dialog and each button decides
                // what happens to the fields.
                dateDobDialog.setCancelable(false);
                dateDobDialog.show();
            } else if (id == R.id.et_profile_anniversary_date || id == R.id.et_profile_anniversary_month || id == R.id.et_profile_anniversary_year) {
                DatePickerDialog date = dateDobDialog;
                // Unlike the date-of-birth dialog, this one opens on the last picked anniversary
                // (or today) and has no date limit.
                dateAnniversaryDialog = new DatePickerDialog(getActivity(), myAnniversaryDateListener, anniversayyear, anniversayyearmonth, anniversayyearday);
                // cancel text
                dateAnniversaryDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel empties the anniversary fields, which removes the anniversary
                        // from the next save.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.cancel();
                            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date)).setText(null);
                            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month)).setText(null);
                            ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_year)).setText(null);
                        }
                    }
                });
                //OK text
                dateAnniversaryDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // As for the date of birth, the replaced OK button has to pass the
                            // picker's date to myAnniversaryDateListener itself.
                            DatePicker datePicker = dateAnniversaryDialog.getDatePicker();
                            myAnniversaryDateListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            dialog.cancel();
                        }
                    }
                });
                dateAnniversaryDialog.setCancelable(false);
                dateAnniversaryDialog.show();
            } else if (id == R.id.fl_update_profile_img || id == R.id.iv_profile) {
                // When checkStorageCameraPermission returns false, the cropper is not opened and
                // the user has to tap again.
                if (!((PermissionBaseActivity) getActivity()).checkStorageCameraPermission(false, getResources().getString(R.string.camera_permission))) {
                    return;
                } else {
                    // Starting the crop activity with this fragment makes its result come back to
                    // this fragment's onActivityResult.
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(getContext(), this);
                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /*
     * Convert years to milliseconds, using the average length of a year
     * @param years number of years
     * @return long value in miliseconds
     */
    private long convertYearToMilliSec(long years) {
        // Multiplies by a fixed year length in milliseconds and rounds. Example: years = 1 gives
        // 31,556,925,994 ms.
        return Math.round((double) years * 3.1556925993600002E10);
    }

    /**
     * Checks storage permission, reads every field, then runs one validation chain in which the
     * first failing check shows a toast and stops. The order is: photo, name, mobile, email, date
     * order, gender. When all checks pass and a connection exists, it builds a
     * ReqUpdatepersonalDetail and posts it asynchronously. The response handler saves the values
     * to preferences and either uploads the photo or leaves the screen.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateProfile() {
        try {
            // Returns without saving when checkStoragePermission returns false. The user has to
            // press update again.
            if (!((PermissionBaseActivity) getActivity()).checkStoragePermission(false, getResources().getString(R.string.gallery_permission))) {
                return;
            }
            // Fields are read once here. The async callback below uses these captured values, so
            // edits made while the request is running are not saved.
            String name = ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_name)).getText().toString();
            String email = ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_email)).getText().toString();
            String mobile = mMobileET.getText().toString();
            String dob_date = ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_date)).getText().toString();
            String dob_month = ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_month)).getText().toString();
            String dob_year = ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_year)).getText().toString();

            String anniversary_date = ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date)).getText().toString();
            String anniversary_month = ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month)).getText().toString();
            String anniversary_year = ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_year)).getText().toString();
            CheckBox checkSpecialNeed = (CheckBox) mPersonalDetailView.findViewById(R.id.check_box_profile);
            // True only when a box is checked. Both null and "" from the checkbox listener count
            // as no gender.
            boolean genderSelectedFlag = false;
            try {
                if (userGender != null && !userGender.equalsIgnoreCase("")) {
                    genderSelectedFlag = true;
                } else {
                    genderSelectedFlag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Date dobfinaldate = null;
            Date anniversayry = null;
            String dob = "";
            boolean date_validation = false;
            boolean anniversary_validation = false;
            // date_validation true means the date of birth is incomplete, not that it passed. Only
            // when all three parts are non-blank is dob built, in day-month-year order, e.g.
            // "05-03-2001".
            if (dob_date != null && dob_date.trim().length() > 0 && dob_month.trim().length() > 0 && dob_year.trim().length() > 0) {
                date_validation = false;
                dob = dob_date + "-" + dob_month + "-" + dob_year;
            } else {
                date_validation = true;
            }
            String aniiversary = "";
            // anniversary_validation likewise means incomplete. A complete anniversary becomes,
            // e.g., "09-12-2020".
            if (anniversary_date != null && anniversary_date.trim().length() > 0 && anniversary_month.trim().length() > 0 && anniversary_year.trim().length() > 0) {
                aniiversary = anniversary_date + "-" + anniversary_month + "-" + anniversary_year;
            } else {
                anniversary_validation = true;
            }

            // Both dates are parsed again in year-month-day order only for the date-order check.
            // Example: "2001-03-05". An empty part makes parse throw ParseException, which leaves
            // the date null and skips parsing the anniversary.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String dobconvertedDate = dob_year + "-" + dob_month + "-" + dob_date;
                dobfinaldate = format1.parse(dobconvertedDate);
                String aniiversaryConvertedDate = anniversary_year + "-" + anniversary_month + "-" + anniversary_date;
                anniversayry = format1.parse(aniiversaryConvertedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Turns a blank socialImagePath into null so the photo check below treats it as
            // missing.
            if (socialImagePath != null && socialImagePath.trim().equalsIgnoreCase(""))
                socialImagePath = null;

            // A photo is required. Either a remote URL or a local path must be present.
            if (socialImagePath == null & imagePath == null) {
                Toast.makeText(getActivity(), "Please update your profile picture", Toast.LENGTH_SHORT).show();
            } else if ((socialImagePath != null && socialImagePath.length() <= 0 & imagePath != null && imagePath.length() <= 0)) {
                Toast.makeText(getActivity(), "Please update your profile picture", Toast.LENGTH_SHORT).show();
            } else if (mUserNameET.getText().toString() == null) {
                Toast.makeText(getActivity(), "Please enter your name", Toast.LENGTH_SHORT).show();
            } else if (mUserNameET.getText().toString() != null && mUserNameET.getText().toString().length() <= 0) {
                Toast.makeText(getActivity(), "Please enter your name", Toast.LENGTH_SHORT).show();
            } else if (mobile == null) {
                Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
            } else if (mobile.length() == 0 || mobile.trim().length() == 0) {
                Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
            } else if (email.length() <= 0) {
                Toast.makeText(getActivity(), "Please enter your email.", Toast.LENGTH_SHORT).show();
            } else if (email.length() > 0 && email.trim().length() > 0 && !TelbevelHelper.emailValidator(email)) {
                Toast.makeText(getActivity(), "Enter valid email.", Toast.LENGTH_SHORT).show();
            } else if (date_validation == false && anniversary_validation == false && dobfinaldate.after(anniversayry)) {
                Toast.makeText(getActivity(), "Anniversary date must be after date of birth", Toast.LENGTH_SHORT).show();
            } else if (!genderSelectedFlag) {
                Toast.makeText(getActivity(), "Please choose a gender", Toast.LENGTH_SHORT).show();
            } else {
                // Without a connection, only the toast below is shown and nothing is sent.
                if (CheckConnection.isConnected()) {
                    ReqUpdatepersonalDetail reqUpdatepersonalDetail = new ReqUpdatepersonalDetail();
                    // Blank values are sent as null. Incomplete dates arrive here as "" and are
                    // also sent as null.
                    if (name != null && name.trim().length() > 0) {
                        reqUpdatepersonalDetail.setName(name);
                    } else {
                        reqUpdatepersonalDetail.setName(null);
                    }
                    if (dob != null && dob.trim().length() > 0) {
                        reqUpdatepersonalDetail.setDateOfbirth(dob);
                    } else {
                        reqUpdatepersonalDetail.setDateOfbirth(null);
                    }
                    if (aniiversary != null && aniiversary.trim().length() > 0) {
                        reqUpdatepersonalDetail.setAnniversaryDate(aniiversary);
                    } else {
                        reqUpdatepersonalDetail.setAnniversaryDate(null);
                    }
                    if (email != null && email.trim().length() > 0) {
                        reqUpdatepersonalDetail.setEmail(email);
                    } else {
                        reqUpdatepersonalDetail.setEmail(email);
                    }

                    reqUpdatepersonalDetail.setMobileNumber(mobile);

                    reqUpdatepersonalDetail.setUserId(mAppSharedPreference.getUserId());


                    // The request carries exactly one special need, keyed "Wheel Chair
                    // Accessibility", whose value is the checkbox state.
                    SpecialNeed specialNeed = new SpecialNeed();
                    specialNeed.setKey("Wheel Chair Accessibility");
                    specialNeed.setValue(checkSpecialNeed.isChecked());
                    List<SpecialNeed> specialNeedList = new ArrayList<SpecialNeed>();
                    specialNeedList.add(specialNeed);
                    reqUpdatepersonalDetail.setSpecialNeeds(specialNeedList);

                    if (!gender.equalsIgnoreCase("")) {
                        if (gender.equalsIgnoreCase("male")) {
                            reqUpdatepersonalDetail.setGender("M");
                        } else {
                            reqUpdatepersonalDetail.setGender("F");
                        }

                    }
                    // userGender, set by the checkboxes, is what the request carries. It replaces
                    // whatever the social-gender mapping above set.
                    reqUpdatepersonalDetail.setGender(userGender);

                    if (socialImagePath != null && !socialImagePath.equalsIgnoreCase("")) {
                        reqUpdatepersonalDetail.setSocialProfilePictureUrl(socialImagePath);
                    } else {
                        reqUpdatepersonalDetail.setSocialProfilePictureUrl(null);
                    }
                    // Each social-provider id goes into the request only when stored and
                    // non-empty, otherwise null.
                    if (mAppSharedPreference.getFacebookId() != null && !mAppSharedPreference.getFacebookId().equalsIgnoreCase("")) {
                        reqUpdatepersonalDetail.setFbUID(mAppSharedPreference.getFacebookId());
                    } else {
                        reqUpdatepersonalDetail.setFbUID(null);
                    }

                    if (mAppSharedPreference.getGoogleId() != null && !mAppSharedPreference.getGoogleId().equalsIgnoreCase("")) {
                        reqUpdatepersonalDetail.setGpUID(mAppSharedPreference.getGoogleId());
                    } else {
                        reqUpdatepersonalDetail.setGpUID(null);
                    }

                    if (mAppSharedPreference.getTwitterId() != null && !mAppSharedPreference.getTwitterId().equalsIgnoreCase("")) {
                        reqUpdatepersonalDetail.setTtUID(mAppSharedPreference.getTwitterId());
                    } else {
                        reqUpdatepersonalDetail.setTtUID(null);
                    }

                    // A local photo adds a generated name to the request. The upload key itself
                    // comes back from the server in DocUploadPolicy.
                    if (imagePath != null && !imagePath.equalsIgnoreCase(""))
                        reqUpdatepersonalDetail.setProfilePicture(generateUniqueFileName());

                    // The request is sent to the "consumer/profile/updatePersonalDetails" endpoint
                    // as a POST, expecting a ResUpdatePersonalDetail, with the "please wait" text.
                    // It runs on a newly created cached thread pool.
                    new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                        @Override
                        public void onError(Exception e, int errorCode) {
                            // The toast uses the application context, so it can show even when the
                            // fragment is no longer attached.
                            Toast.makeText(telbevelApplication, "Error occurred", Toast.LENGTH_SHORT).show();
                        }

                        public void onSuccess(Object object) {
                            // The response can arrive after the user has left, so nothing is
                            // touched unless the fragment is still added.
                            if (isAdded())
                                if (object != null && object instanceof ResUpdatePersonalDetail) {
                                    // Removes the old image URLs, and the view's tag, from
                                    // Picasso's cache so other screens reload the photo. The
                                    // invalidation, the update flag and the drawer refresh event
                                    // happen before the status code is checked.
                                    Picasso.get().invalidate(imagePath);
                                    Picasso.get().invalidate(socialImagePath);
                                    if (mProfileIV.getTag() != null)
                                        Picasso.get().invalidate(mProfileIV.getTag().toString());
                                    mAppSharedPreference.setUpdateProfile(true);
                                    EventBus.getDefault().post(new InvalidateEventBus(NavigationDrawerFragment.class.getSimpleName()));
                                    final ResUpdatePersonalDetail responseUpdatePersonalDetailBean = (ResUpdatePersonalDetail) object;
                                    // Only a SUCCESS status saves the values locally. Dates are
                                    // stored in the same day-month-year form that setData splits.
                                    // A cleared date is stored as "--".
                                    if (responseUpdatePersonalDetailBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                        mAppSharedPreference.setUserGender(userGender);
                                        mAppSharedPreference.setUserName(name);
                                        mAppSharedPreference.setUserEmail(email);
                                        mAppSharedPreference.setPhone_number(mobile);
                                        mAppSharedPreference.setUserDOB(dob_date + "-" + dob_month + "-" + dob_year);
                                        mAppSharedPreference.setUserAnniversary(anniversary_date + "-" + anniversary_month + "-" + anniversary_year);
                                        mAppSharedPreference.setSpecialNeeds(checkSpecialNeed.isChecked());


                                        // With a local photo, the screen stays open until
                                        // UploadProfileImage finishes. If no policy came back,
                                        // neither branch runs and the screen stays open without a
                                        // message.
                                        if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
                                            if (responseUpdatePersonalDetailBean.getDocUploadPolicy() != null && responseUpdatePersonalDetailBean.getDocUploadPolicy().getPolicy() != null) {
                                                UploadProfileImage(responseUpdatePersonalDetailBean);
                                            }
                                        } else {
                                            if (fromBase)
                                                getActivity().finish();
                                            else {
                                                Toast.makeText(telbevelApplication, telbevelApplication.getResources().getString(R.string.profileUpdatedSuccessfully), Toast.LENGTH_SHORT).show();
                                                // Pops this fragment right away after showing the
                                                // success toast.
                                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                                            }

                                        }

                                    }else {
                                        // Any non-success status offers a retry, which runs the
                                        // whole save again.
                                        retryUploadDialog();
                                    }

                                }
                        }
                    }, "consumer/profile/updatePersonalDetails", AppConstant.POST, reqUpdatepersonalDetail, ResUpdatePersonalDetail.class, true, null, telbevelApplication.getString(R.string.pleaseWait)).executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    Toast.makeText(telbevelApplication, telbevelApplication.getResources().getText(R.string.pleaseEnableInternetConnectionMsg),
                            Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a name from Date.toString() with spaces and colons removed, followed by "_" and the
     * epoch milliseconds, all prefixed with "Profile_Image_". Calls within the same millisecond
     * would give the same name.
     */
    private String generateUniqueFileName() {
        long currentTimeInMillis = System.currentTimeMillis();
        String tmp_date = new Date().toString();
        tmp_date = tmp_date.replace(" ", "");
        tmp_date = tmp_date.replace(":", "");
        String uniqueFileName = "Profile_Image_" + tmp_date + "_" + currentTimeInMillis;
        return uniqueFileName;
    }

    /**
     * Copies the server's upload policy fields (acl, access key id, content type, policy, key,
     * signature, success status) into an ImageUploadBean and uploads the file at imagePath with
     * ImageUploadAsynctask on a new cached thread pool. On success it stores the key without the
     * S3_AMAZONE_URL prefix, which setData adds back when showing the photo.
     */
    private void UploadProfileImage(final ResUpdatePersonalDetail responseUploadBean) {
        try {
            ImageUploadBean imageUploadBean = new ImageUploadBean();
            imageUploadBean.setAcl(responseUploadBean.getDocUploadPolicy().getAcl());
            imageUploadBean.setAWSAccessKeyId(responseUploadBean.getDocUploadPolicy().getAWSAccessKeyId());
            imageUploadBean.setContent_Type(responseUploadBean.getDocUploadPolicy().getContentType());
            imageUploadBean.setDocUploadPolicy(responseUploadBean.getDocUploadPolicy().getPolicy());
            imageUploadBean.setKey(responseUploadBean.getDocUploadPolicy().getKey());
            imageUploadBean.setSignature(responseUploadBean.getDocUploadPolicy().getSignature());
            imageUploadBean.setSuccess_action_status(responseUploadBean.getDocUploadPolicy().getSuccessActionStatus());

            new ImageUploadAsynctask(getActivity(), imagePath, imageUploadBean, new NetworkListner() {
                @Override
                public void onCompleteServiceHit(ResponseModel responseModel) {
                    // The stored picture and the toast happen even when the fragment is detached.
                    // Navigation happens only while it is still added.
                    if (responseModel.getErrorCode() == AppNetworkConstant.SUCCESS) {
                        String profilePic = responseUploadBean.getDocUploadPolicy().getKey().replace(AppNetworkConstant.S3_AMAZONE_URL, "");
                        AppSharedPreference.getInstance(telbevelApplication).setUserProfilePic(profilePic);

                        Toast.makeText(telbevelApplication, "Your profile has been sucessfully updated", Toast.LENGTH_SHORT).show();
                        if (!isAdded())
                            return;
                        // fromBase decides the exit here in the same way as in the no-photo path
                        // of updateProfile.
                        if (fromBase)
                            getActivity().finish();
                        else
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }else if (isAdded()) {
                          retryUploadDialog();
                    }
                }
            }).executeOnExecutor(Executors.newCachedThreadPool());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user the save failed. Retry calls updateProfile again, which re-validates and
     * re-posts everything rather than only retrying the upload. Cancel closes the dialog and pops
     * this fragment off the back stack.
     */
    private void retryUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle("Personal Details");
        builder.setMessage("Your profile has not been updated. Please try again.");
        builder.setPositiveButton("Retry", (di, i) -> {
            updateProfile();
            di.cancel();

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // On KitKat and older, the window background is made fully transparent after show(), so
        // that only the themed dialog content is drawn.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * telbevelApplication is set here, before super.onCreate and before onCreateView, because
     * initializeLayoutVariable, the toasts and the request progress text all use it. A failure is
     * only logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),
                    PersonalDetailsFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * initialize the view variable
     */
    private void initializeLayoutvariable() {
        try {
            mMobileET = (EditText) mPersonalDetailView.findViewById(R.id.et_profile_mobile);
            mProfileIV = (CircleImageView) mPersonalDetailView.findViewById(R.id.iv_profile);
            checkBoxMale = (CheckBox) mPersonalDetailView.findViewById(R.id.cb_male);
            checkBoxFemale = (CheckBox) mPersonalDetailView.findViewById(R.id.cb_female);
            connectFBTV = (TextView) mPersonalDetailView.findViewById(R.id.btn_connect_fb);
            progressBar = (ProgressBar) mPersonalDetailView.findViewById(R.id.progress_bar);
            mUserNameET = (EditText) mPersonalDetailView.findViewById(R.id.et_profile_name);
            checkBoxMale.setOnCheckedChangeListener(onCheckedChangeListener);
            checkBoxFemale.setOnCheckedChangeListener(onCheckedChangeListener);
            updateProfileFL = (FrameLayout) mPersonalDetailView.findViewById(R.id.fl_update_profile_img);
            updateProfileFL.setOnClickListener(PersonalDetailsFragment.this);
            mProfileIV.setBackgroundDrawable(TelbevelHelper.getDrawableFromSvg(telbevelApplication, R.drawable.ic_user_profile_svg));
            ((ImageView) mPersonalDetailView.findViewById(R.id.iv_camera)).setBackgroundDrawable(TelbevelHelper.getDrawableFromSvg(telbevelApplication, R.drawable.ic_capture_image_ico));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Labels get the Roboto Medium typeface and input fields get Roboto Light. It runs after
     * setData and does not change any text.
     */
    private void setTyface() {
        AppTypeFace appTypeFace = AppTypeFace.getInstance(getActivity());
        ((TextView) mPersonalDetailView.findViewById(R.id.tv_name)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_name)).setTypeface(appTypeFace.getRobotoLightTypeface());

        ((TextView) mPersonalDetailView.findViewById(R.id.tv_email)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_email)).setTypeface(appTypeFace.getRobotoLightTypeface());


        ((TextView) mPersonalDetailView.findViewById(R.id.tv_mobile)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((EditText) mPersonalDetailView.findViewById(R.id.et_profile_mobile)).setTypeface(appTypeFace.getRobotoLightTypeface());

        ((TextView) mPersonalDetailView.findViewById(R.id.tv_dob)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_date)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_month)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_dob_year)).setTypeface(appTypeFace.getRobotoLightTypeface());

        ((TextView) mPersonalDetailView.findViewById(R.id.tv_anni)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_date)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_month)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) mPersonalDetailView.findViewById(R.id.et_profile_anniversary_year)).setTypeface(appTypeFace.getRobotoLightTypeface());

        ((TextView) mPersonalDetailView.findViewById(R.id.tv_special)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((CheckBox) mPersonalDetailView.findViewById(R.id.check_box_profile)).setTypeface(appTypeFace.getRobotoLightTypeface());
    }

    /**
     * Registers for EventBus only while resumed, so socialLogin is handled only while the screen
     * is visible. The isRegistered check avoids registering twice, which EventBus rejects. The
     * mobile field is refreshed from preferences, and the connect button shows only when no
     * Facebook login is stored.
     */
    @Override
    public void onResume() {
        try {
            if (!EventBus.getDefault().isRegistered(PersonalDetailsFragment.this)) {
                EventBus.getDefault().register(PersonalDetailsFragment.this);
            }
            mMobileET.setText(mAppSharedPreference.getPhone_number());
            if (mAppSharedPreference.isfacebookLogin()) {
                connectFBTV.setVisibility(View.GONE);
            } else {
                connectFBTV.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Unregisters in onPause, the counterpart of onResume, so events are not delivered to a paused
     * fragment.
     */
    @Override
    public void onPause() {
        try {
            if (EventBus.getDefault().isRegistered(PersonalDetailsFragment.this)) {
                EventBus.getDefault().unregister(PersonalDetailsFragment.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Public, so other code can refresh the mobile field from preferences. An empty or null stored
     * number leaves the field unchanged.
     */
    public void callNumber() {
        if (AppSharedPreference.getInstance(getActivity()).getPhone_number() != null && !AppSharedPreference.getInstance(getActivity()).getPhone_number().equalsIgnoreCase("")) {
            mMobileET.setText(AppSharedPreference.getInstance(getActivity()).getPhone_number());
        }
    }

    /**
     * Any RESULT_OK is treated as a crop result, whatever the requestCode. The cropped image is
     * copied to a fixed DCIM file, so each pick replaces the previous one. ImageCompressTask then
     * runs on its own thread while the view shows the crop URI at once. imagePath now points at
     * that file, so the next save uploads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri cropImageUri = CropImage.getActivityResult(data).getUri();
                String cameraImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/image_profile.jpeg";
                File file = new File(cameraImagePath);
                CropImage.copyFileFromUri(getContext(), cropImageUri, file);
                Thread imageCaptured = new Thread(new ImageCompressTask(file.getAbsolutePath(), null));
                imageCaptured.start();
                // The view is tagged with the File object. updateProfile later calls toString on
                // this tag to evict it from Picasso's cache.
                mProfileIV.setTag(file);
                imagePath = file.getAbsolutePath();
                mProfileIV.setImageURI(cropImageUri);
                mProfileIV.setBackgroundResource(0);
            } catch (Exception m) {
                m.printStackTrace();
            }

        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Only "facebook" results are
     * handled. A successful login starts the personal-detail service, hides the connect button and
     * re-runs setData to pull the Facebook name, email, gender and picture into the form. Because
     * setData rewrites the fields from preferences, unsaved edits to name or email can be
     * replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socialLogin(SocialLoginResponseEventBusObj socialLoginResponseEventBusObj) {
        if (socialLoginResponseEventBusObj.getSocialLoginType().equalsIgnoreCase("facebook")) {
            mAppSharedPreference.setFacebookLogin(socialLoginResponseEventBusObj.isStatus());
            if (mAppSharedPreference.isfacebookLogin()) {
                telbevelApplication.startServiceUpdatePersonalDetail();
                connectFBTV.setVisibility(View.GONE);
                setData();
            } else {
                connectFBTV.setVisibility(View.VISIBLE);
            }
        }
    }
}
