/*
 * Runs the screen where a user attaches a photo of a meal receipt, names the eatery, picks the
 * meal date and enters the amount before submitting. onCreate fills the form from the launching
 * intent, which may carry a coupon, a reserved eatery or nothing. It also starts a background sync
 * of past uploads and an early daily-limit check. The image comes from the camera screen or from
 * the gallery, and both paths end in the request-24 result. Submit validates the form, checks the
 * limit, recompresses the image and posts the receipt data; a successful response passes the
 * stored receipt and the returned upload policy to a background service that sends the image. The
 * main-thread handler, a background HandlerThread and the form fields are shared by all of these
 * steps.
 */
package com.telbevel.consumer.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.ImageCompressTask;
import com.telbevel.consumer.bean.SearchEateryLocationBean;
import com.telbevel.consumer.beanofferResponse.CouponDetails;
import com.telbevel.consumer.beanofferResponse.Producer;
import com.telbevel.consumer.beanofferResponse.ReqGetCouponDetail;
import com.telbevel.consumer.beanofferResponse.ResGetCouponDetail;
import com.telbevel.consumer.beanreceiptupload.ProducerLocationDetail;
import com.telbevel.consumer.beanreceiptupload.Receipt;
import com.telbevel.consumer.beanreceiptupload.RequestUploadBean;
import com.telbevel.consumer.beanreceiptupload.ResponseUploadBean;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.beanuploadhistory.RequestUploadHistoryBean;
import com.telbevel.consumer.beanuploadhistory.ResponseUploadHistoryBean;
import com.telbevel.consumer.cameracapture.CameraActivity;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eaterySearchUi.SearchEateryLocationActivity;
import com.telbevel.consumer.filtter.DecimalFilter;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.runtimepermission.PermissionCallback;
import com.telbevel.consumer.runtimepermission.PermissionFlag;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.service.SystemConfigurationService;
import com.telbevel.consumer.service.UploadMealReceiptS3Service;
import com.telbevel.consumer.updateActivity.NewBaseActivity;
import com.telbevel.consumer.utils.AppMaterialDialog;
import com.telbevel.consumer.utils.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every control registered in intializeView reports its taps to onClick. The four permission
 * callback methods are left empty.
 */
public class ReceiptUploadActivity extends TelbevelActivity implements View.OnClickListener, PermissionCallback {
    /**
     * Request code for the eatery search screen. onActivityResult compares against it to tell that
     * result apart from the camera result (24) and the gallery pick result.
     */
    public int EATERY_SEARCH_REQUEST=1;

    /**
     * To declare activity variable
     */

    private AppCompatActivity mActivity;

    /**
     * To declare textview
     */
    private TextView headerTV,text_upload,tvDateofMeal, text_AkshyaPatra_message;

    /**
     * To declare AppTypeface
     */
    private AppTypeFace typeFace;

    /**
     * To declare EditText
     */
    private EditText edRestaurent, edAmountSpent;

    /**
     * To declare ImageView
     */
    private ImageView imgReceipt;

    /**
     * To declare other variables
     */
    private int year, month, day;
    /**
     * flag is true when the receipt belongs to a coupon; hitReceiptUploadService then sends a
     * coupon code and the coupon's producer id. count records that the retry dialog has already
     * been shown once, so a second generic failure closes the screen instead of asking again.
     */
    private boolean flag = false,count = false;
    private Calendar calendar;
    /**
     * dateReceipt holds the meal date in dd-MM-yyyy, or a raw server timestamp taken from an
     * intent or coupon that getDate normalises at submit time. tvDateofMeal shows a readable form
     * of the same date. couponID is set only by the network coupon lookup.
     */
    private String dateReceipt,couponID = "";
    /**
     * Rebuilt from the year, month and day fields each time the date field is tapped, so a new
     * pick reopens on the last picked day.
     */
    private DatePickerDialog dateDobDialog;
    /**
     * Assigned only by showLoader; the upload progress uses mProgressDialog instead.
     */
    private ProgressDialog dialog;

    /**
     * producerID identifies an eatery picked from recent results, while googlePlaceId and
     * producerLocationDetail describe one picked from place search. onActivityResult clears one
     * side whenever it sets the other. A coupon upload can still replace the producer id at submit
     * time.
     */
    private String producerID = null;
    private String googlePlaceId = null;
    private ProducerLocationDetail producerLocationDetail;

    /*
       * To declare telbevel helper
       * */
    private TelbevelHelper telbevelHelper;
    /**
     * Coordinates sent with the receipt. They come from the intent, the coupon's producer, the
     * search result or the device's last location, and are zero when none of these is known.
     */
    private double mlatitude, mlongitude;
    /**
     * Filled by setViewData from the cached configuration. setdata(1) rewrites it in place once
     * the partner placeholder has been replaced.
     */
    private String receiptUpload_message = "";
    private String philanthropy_partner_name = "";
    private String philanthropy_partner_url = "";

    /**
     * Producer returned by the network coupon lookup; its id is used only when flag is set and
     * mCoupon is null.
     */
    private Producer mCouponProducer;
    private ProducerModel mCoupon;
    /**
     * Set from the launching intent. When true, the meal date sent is converted from the displayed
     * text rather than taken from dateReceipt.
     */
    private Boolean withoutReserve = false;
    /**
     * handler posts UI work to the main thread. backgroundHandler runs on handlerThread, which
     * onCreate starts and onDestroy quits; it carries the database write, the service start and
     * the address lookup.
     */
    private Handler handler, backgroundHandler;
    private HandlerThread handlerThread;
    private LocationWorker locationWorker;
    private ProgressDialog mProgressDialog;

    /**
     * Filled from the device address in updateLocationSetting. countryCode fills a blank country
     * on place-search results, and stateCode is sent as the receipt state.
     */
    private String stateCode,countryCode;

    /**
     * Restored to the header by onUserPressBack whenever an overlay is closed.
     */
    private String headerText = "Receipt Upload";
    /**
     * Names what currently covers the form: "nothing", "faq", "image" or "gratification".
     * onUserPressBack finishes the activity only in the "nothing" state and otherwise closes the
     * overlay.
     */
    private String currentOpenFragment = "nothing";
    /**
     * Upload guard: set false when a request starts, and set back to true only by responses that
     * keep the user on this screen.
     */
    private Boolean mIsRequest = true;
    /**
     * When set from the intent, finishReceiptUpload starts the base screen in a fresh task before
     * finishing.
     */
    private Boolean clearTask = false;
    private RelativeLayout relativeLayout;
    /**
     * The image is recompressed only on the first submit; a retry reuses the file that has already
     * been rewritten.
     */
    private Boolean isCompressImage = true;
    /**
     * Absolute path of the receipt image returned by the camera screen. It is null until an image
     * is chosen and again after iv_delete, and validate reports a null path as a missing image.
     */
    private String imgPath;

    /**
     * Listener To set meal date
     */
    private DatePickerDialog.OnDateSetListener meadDateListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked date in the fields the picker reopens with, then writes it twice: a
        // display text of day, month name from the helper and year, and dateReceipt as zero-padded
        // dd-MM-yyyy. The picker's month index is zero-based and is shifted by one. Example: day 5
        // with month index 2 gives "05-03-" followed by the year.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            ReceiptUploadActivity.this.year = year;
            ReceiptUploadActivity.this.month = monthOfYear;
            ReceiptUploadActivity.this.day = dayOfMonth;
            // Moves focus to the amount field while it is still empty, so the next field to fill
            // is ready.
            if(edAmountSpent.getText().toString().equalsIgnoreCase(""))
                edAmountSpent.requestFocus();

            String dateReceiptSet = "";
            // Cleared before rebuilding so no part of an earlier pick is carried over.
            dateReceipt = "";
            if (String.valueOf(dayOfMonth).length() >= 1) {
                dateReceiptSet = dateReceiptSet + dayOfMonth;
            }

            if (String.valueOf(monthOfYear).length() >= 0) {
                dateReceiptSet = dateReceiptSet + " " + TelbevelHelper.checkMonth(monthOfYear);
            }
            dateReceiptSet = dateReceiptSet + " " + year;
            tvDateofMeal.setText(dateReceiptSet);

            if (dayOfMonth < 10)
                dateReceipt = dateReceipt + "0" + dayOfMonth + "-";
            else
                dateReceipt = dateReceipt + dayOfMonth + "-";

            // Because monthOfYear is zero-based, index 8 becomes "09" and index 9 becomes "10"
            // with no padding, which is why the test uses 9 rather than 10.
            if (monthOfYear < 9)
                dateReceipt = dateReceipt + "0" + (monthOfYear + 1) + "-";
            else
                dateReceipt = dateReceipt + (monthOfYear + 1) + "-";

            dateReceipt = dateReceipt + year;


        }
    };



    /**
     * Sets up the helpers and the background thread, then fills the form according to how the
     * screen was opened. Every step sits inside one try, so a failure part way through logs the
     * error and leaves the remaining set-up undone instead of crashing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fragment_receipt_upload);
            mActivity = this;
            mDatabaseHelper = new DatabaseHelper();
            mSharedPreference = AppSharedPreference.getInstance(application);
            typeFace = AppTypeFace.getInstance(application);
            telbevelHelper = com.telbevel.consumer.helper.TelbevelHelper.getInstance();
            handler = new Handler(Looper.getMainLooper());
            // A dedicated background-priority thread whose looper backs backgroundHandler. It
            // lives until onDestroy calls quitSafely.
            handlerThread = new HandlerThread("Background", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
            locationWorker = LocationWorker.getInstanceLocationWorker();
            // Asks for a fresh location early, because the free-form branches below and
            // updateLocationSetting read the worker's cached location.
            locationWorker.asyncUpdateLocation();
            // Resets the application flag that finishReceiptUpload reads to tell the user an image
            // is still uploading.
            application.setImageOnUploading(false);
            // Syncs the upload history 600 ms after start, without a loader. run() is called
            // directly on the main thread; the request itself runs on the thread-pool executor.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ReceiptHistoryAsync(false).run();
                }
            },600);


            // The views must be bound before setTermsAndCondition, setFonts and the intent
            // handling below use them.
            intializeView();

            setTermsAndCondition();
            setFonts();

            // Reports the screen visit to the analytics library only for a signed-in user, with
            // the stored coordinates and age group.
            if(mSharedPreference.getUserId()!=null &&!mSharedPreference.getUserId().equalsIgnoreCase("")){
                String[] latLong = {mSharedPreference.getLatitude(),mSharedPreference.getLongitude()};
                AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC, latLong);
                eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mSharedPreference.getUserAgeGroup());
                AppsFlyerLib.getInstance().trackEvent(mActivity, "receipt_screen", eventValue);
            }
            // There are three entry paths: a free-form upload flagged by isAkshyapatraText, a
            // prefilled upload for an eatery or coupon, or no intent at all.
            if (getIntent() != null) {
                if(getIntent().hasExtra("CLEAR_ALL_TASK"))
                    clearTask = getIntent().getBooleanExtra("CLEAR_ALL_TASK", false);
                text_AkshyaPatra_message.setVisibility(View.VISIBLE);
                setViewData();
                // Free-form upload: the eatery name stays editable, the device's last known
                // location is used if there is one, and the counter shows a fixed label instead of
                // points.
                if(getIntent().getBooleanExtra("isAkshyapatraText",false)) {
                    text_upload.setText(R.string.receipt_upload_message);
                    flag = false;
                    edRestaurent.setEnabled(true);

                    if (locationWorker.getLocation() != null) {
                        mlatitude = locationWorker.getLatitude();
                        mlongitude = locationWorker.getLongitude();
                    }
                    else{
                        mlatitude = 0;
                        mlongitude = 0;
                    }
                    TextView txtCounter12 = (TextView) findViewById(R.id.txtCounter12);
                    txtCounter12.setText("Yumies");

                }
                else {
                    // Prefilled upload: a NAME extra locks the eatery name, and a Date extra or a
                    // CouponId extra locks the meal date.
                    text_upload.setText(R.string.receipt_upload_message);

                    if (getIntent().getStringExtra("NAME") != null) {
                        edRestaurent.setEnabled(false);
                        edRestaurent.setText(getIntent().getStringExtra("NAME"));
                    }
                    if (getIntent().getParcelableExtra("coupon") != null) {
                        flag = true;
                        mCoupon = (ProducerModel) getIntent().getParcelableExtra("coupon");
                    }
                    // Built with today's fields; onClick rebuilds the picker on every tap in any
                    // case.
                    dateDobDialog = new DatePickerDialog(mActivity, DatePickerDialog.THEME_HOLO_DARK, meadDateListener, year, month, day);
                    mlatitude = getIntent().getDoubleExtra("LATITUDE", 0);
                    mlongitude = getIntent().getDoubleExtra("LONGITUDE", 0);
                    TextView txtCounter12 = (TextView) findViewById(R.id.txtCounter12);
                    txtCounter12.setText("" + getIntent().getIntExtra("points", 0));

                    // A Date extra is a server timestamp. It is kept raw in dateReceipt for
                    // getDate to normalise at submit time and is displayed through generateDate.
                    if (getIntent().getStringExtra("Date") != null) {
                        dateReceipt = getIntent().getStringExtra("Date");
                        tvDateofMeal.setText(generateDate(getIntent().getStringExtra("Date")));
                        tvDateofMeal.setEnabled(false);
                    }


                    // A CouponId is looked up in the local database first. On a miss the details
                    // are fetched from the server and applied by setdata(Producer, CouponDetails)
                    // when the response arrives.
                    if (getIntent().hasExtra("CouponId") && getIntent().getStringExtra("CouponId") != null) {
                        mCoupon = mDatabaseHelper.getSelectedCoupon(getIntent().getStringExtra("CouponId"));
                        if (mCoupon != null) {
                            flag = true;
                            edRestaurent.setText(mCoupon.getProducerName());
                            dateReceipt = mCoupon.getOfferStartTime();
                            tvDateofMeal.setText(generateDate(mCoupon.getOfferStartTime()));
                            tvDateofMeal.setEnabled(false);
                            dateDobDialog = new DatePickerDialog(mActivity, DatePickerDialog.THEME_HOLO_DARK, meadDateListener, year, month, day);
                            mlatitude = mCoupon.getLatitude_producer();
                            mlongitude = mCoupon.getLongitude_producer();
                            txtCounter12 = (TextView) findViewById(R.id.txtCounter12);
                            txtCounter12.setText("" + mCoupon.getPointEarnedOnRedemption());
                        } else {
                            getCouponDetailService(getIntent().getStringExtra("CouponId"));
                        }
                    }
                }

            }
            else {
                // Same free-form set-up as the isAkshyapatraText branch above.
                text_upload.setText(R.string.receipt_upload_message);
                flag = false;
                edRestaurent.setEnabled(true);


                if (locationWorker.getLocation() != null) {
                    mlatitude = locationWorker.getLatitude();
                    mlongitude = locationWorker.getLongitude();
                }
                else{
                    mlatitude = 0;
                    mlongitude = 0;
                }

                TextView txtCounter12 = (TextView) findViewById(R.id.txtCounter12);
                txtCounter12.setText("Yumies");

            }

            // Runs after the branches above, so it overrides any locked date: the meal date shows
            // today and stays editable.
            if(getIntent()!=null&&getIntent().hasExtra("withoutReserve")&&getIntent().getBooleanExtra("withoutReserve",false)){
                withoutReserve = true;
                tvDateofMeal.setText(TelbevelHelper.getTodayDateInDDMMYYYY());
                tvDateofMeal.setEnabled(true);

            }

            /**** check that user is restrict? *****/
            if(mSharedPreference.getRestrictUser()){
                // A restricted user gets a popup whose OK button closes the screen. Other users
                // get an early limit check with uploadIfAllowed false, which can warn but never
                // uploads or finishes.
                handler.postDelayed(ReceiptUploadActivity.this::restrictUserPopUp,500);
            }else {
                handler.postDelayed(() -> checkLimitReached(false),500);
            }

            // Refreshes the system configuration (limits, messages, image size factor) on the
            // background thread after 200 ms. The reads above used the values already cached in
            // preferences.
            backgroundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemConfigurationService.startActionSystemConfiguration(application);
                }
            },200);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * This screen has no drawer, so the callback required by the base activity does nothing.
     */
    @Override
    public void openNavigationDrawer() {

    }



    /**
     * Closes the screen when the base activity reports that the location could not be detected.
     */
    @Override
    public void locationDetectStatus(Boolean isDetected) {
        super.locationDetectStatus(isDetected);
        if(!isDetected){
            finish();
        }
    }

    /**
     * Sets the terms and conditions span, which opens the FAQ screen in the full container
     */
    private void setTermsAndCondition() {
        TextView textView = (TextView) findViewById(R.id.tv_terms);
        String termsAndConditions = "Receipt Upload Terms & Conditions.";
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(termsAndConditions);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ClickableSpan faq = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The FAQ fragment goes on the back stack and currentOpenFragment becomes "faq",
                // so back closes the overlay instead of the activity.
                findViewById(R.id.containerFull).setVisibility(View.VISIBLE);
                currentOpenFragment = "faq";
                getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new FaqFragment(), FaqFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        // Offset 15 is the length of "Receipt Upload ", and length minus one leaves out the final
        // period. Only "Terms & Conditions" is underlined, coloured and made clickable.
        spanTxt.setSpan(underlineSpan, 15, termsAndConditions.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(faq, 15, termsAndConditions.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.manual_automated_blue)), 15, termsAndConditions.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spanTxt);
        // Without LinkMovementMethod the clickable span would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Converts a server timestamp of the form dd-MM-yyyy'T'HH:mm:ss+offset into "dd-MM-yyyy hh:mm
     * a". The text between 'T' and '+' is parsed as UTC and the offset itself is ignored. df1 has
     * no zone set, so it formats in the device default zone; the GMT calendar does not change
     * this. Text lacking either 'T' or '+' returns an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    private String getgmtdate(String text) {
        SimpleDateFormat df;
        Date myDate = null;
        if (text != null && text.contains("T") && text.contains("+")) {
            df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

            TimeZone timezone = TimeZone.getTimeZone("UTC");
            df.setTimeZone(timezone);
            try {

                myDate = df.parse(text.substring(0, text.indexOf("T")) + " " + text.substring(text.indexOf("T") + 1, text.indexOf("+")));

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.setTime(myDate);
            String sDate = df1.format(calendar.getTime());
            return sDate;


        } else
            return "";
    }

    /**
     * To set normal date in order to proper display date
     *
     * @param text
     * @return
     */
    private String generateDate(String text) {
        // Sends the text through getgmtdate, then parses that 12-hour output again only to
        // reformat it as dd MMM yyyy. For example, day 5 of month 3 is shown as "05 Mar" followed
        // by the year.
        Date date = null;
        text = getgmtdate(text);
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {
            date = dt.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(date);
    }

    /**
     * TO initialize the all  views done
     */
    private void intializeView() {
        text_upload = (TextView) findViewById(R.id.text_upload);
        headerTV = (TextView) findViewById(R.id.txtHeader);

        text_AkshyaPatra_message=(TextView)findViewById(R.id.tv_akshayPatra_message);

        headerTV.setText(headerText);
        headerTV.setTypeface(AppTypeFace.getInstance(this).getRobotoLightTypeface());

        // Cleared here so the meal date is taken only from a picker choice, an intent extra or a
        // coupon.
        dateReceipt = "";

        findViewById(R.id.btn_from_gallery).setOnClickListener(this);
        findViewById(R.id.btn_history).setOnClickListener(this);
        findViewById(R.id.btn_from_camera).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.ed_restaurent).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);

        relativeLayout=(RelativeLayout)findViewById(R.id.layoutfive);

        edRestaurent = (EditText) findViewById(R.id.ed_restaurent);
        imgReceipt = (ImageView) findViewById(R.id.iv_receipt);

        tvDateofMeal = (TextView) findViewById(R.id.ed_meal);
        edAmountSpent = (EditText) findViewById(R.id.ed_amount);

        // Starts disabled and not focusable, so it can never be typed into. onCreate enables it
        // for free-form uploads, where a tap opens the eatery search through onClick.
        edRestaurent.setEnabled(false);
        edRestaurent.setFocusable(false);

        imgReceipt.setOnClickListener(this);
        tvDateofMeal.setOnClickListener(this);

        // The picker's first shown day is today.
        calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        edAmountSpent.setRawInputType(Configuration.KEYBOARD_12KEY);
        edAmountSpent.setFilters(new InputFilter[]{new DecimalFilter(8, 2)});
        ClickGuard.guard(findViewById(R.id.imgBack),
                new View[]{findViewById(R.id.btn_from_camera),
                findViewById(R.id.btn_history),
                findViewById(R.id.btn_from_gallery),
                findViewById(R.id.btn_submit),
                findViewById(R.id.iv_delete),
                imgReceipt});
        // Posted with a delay of 100 ms so it runs after the layout set up above.
        hideKeyboard();
    }

    /***
     * Method for setting font.
     */
    private void setFonts() {

        TextView tvRestaurent = (TextView) findViewById(R.id.tv_restaurent);
        tvRestaurent.setTypeface(typeFace.getRobotoRegularTypeface());

        TextView tvMeal = (TextView) findViewById(R.id.tv_meal);
        tvMeal.setTypeface(typeFace.getRobotoRegularTypeface());

        TextView tvCusine = (TextView) findViewById(R.id.tv_cuisine);
        tvCusine.setTypeface(typeFace.getRobotoRegularTypeface());

        TextView tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvAmount.setTypeface(typeFace.getRobotoRegularTypeface());

        TextView tvReceipt = (TextView) findViewById(R.id.tv_recepit);
        tvReceipt.setTypeface(typeFace.getRobotoRegularTypeface());

        TextView tvText = (TextView) findViewById(R.id.text_upload);
        tvText.setTypeface(typeFace.getRobotoRegularTypeface());

        TextView tvRecepit = (TextView) findViewById(R.id.tv_recepit_two);
        tvRecepit.setTypeface(typeFace.getRobotoRegularTypeface());


        // The two counters use the medium typeface; every other label and button uses the regular
        // one.
        TextView tvCounter = (TextView) findViewById(R.id.txtCounter1);
        tvCounter.setTypeface(typeFace.getRobotoMediumTypeface());


        TextView tvCouter2 = (TextView) findViewById(R.id.txtCounter12);
        tvCouter2.setTypeface(typeFace.getRobotoMediumTypeface());


        Button btnFromGallery = (Button) findViewById(R.id.btn_from_gallery);
        btnFromGallery.setTypeface(typeFace.getRobotoRegularTypeface());

        Button btnFromCamera = (Button) findViewById(R.id.btn_from_camera);
        btnFromCamera.setTypeface(typeFace.getRobotoRegularTypeface());

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setTypeface(typeFace.getRobotoRegularTypeface());

        Button btnHistory = (Button) findViewById(R.id.btn_history);
        btnHistory.setTypeface(typeFace.getRobotoRegularTypeface());

    }

    @Override
    public void onClick(View v) {
        // A single try around the switch means a failure in any branch is logged and the tap is
        // ignored.
        try{
        switch (v.getId()) {
            // The picker allows only today and the two days before it: the minimum is now minus
            // two days and the maximum is now.
            case R.id.ed_meal:
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -2);
                dateDobDialog = new DatePickerDialog(mActivity, DatePickerDialog.THEME_HOLO_DARK, meadDateListener, year, month, day);
                dateDobDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dateDobDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dateDobDialog.show();
                break;
            case R.id.btn_from_camera:
                // The camera and gallery both require the permission check to pass first; when it
                // returns false the tap ends here.
                if (!checkStorageCameraPermission(false, getResources().getString(R.string.gallery_permission)))
                    return;
                hideKeyboard();
                openCameraForCaptureReceipt();
                break;
            case R.id.btn_from_gallery:

                if (!checkStorageCameraPermission(false, getResources().getString(R.string.gallery_permission)))
                    return;
                CropImage.startPickImageFromGalleryActivity(ReceiptUploadActivity.this);
                break;
            // Submit checks the storage permission, then the form fields, then the daily limit
            // through canUploadReceipt(true).
            case R.id.btn_submit:
                hideKeyboard();
                if (!checkStoragePermission(false, getResources().getString(R.string.gallery_permission)))
                    return;

                if (validate()) {
                    canUploadReceipt(true);
                }
                break;
            // Returns the form to its no-image state and deletes the image file. imgPath is
            // cleared after the inner try, so it is reset even when deletion fails, and validate
            // will ask for an image again.
            case R.id.iv_delete:
                try {
                    imgReceipt.setImageResource(0);

                    findViewById(R.id.iv_star).setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutButton).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_recepit).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_image).setVisibility(View.GONE);
                    File file = new File(imgPath);
                    if (file.exists())
                        file.delete();
                    application.freeMemory();
                }catch (Exception e){
                    e.printStackTrace();
                }
               imgPath = null;
                break;
            // Opens the eatery search for a result, passing the current text as the starting query
            // when there is one.
            case R.id.ed_restaurent:
                if(edRestaurent.getText()!=null&&edRestaurent.getText().toString().trim().length()>0) {
                    Intent resIntent = new Intent(this, SearchEateryLocationActivity.class);
                    resIntent.putExtra("selected_eatery_search_tex",edRestaurent.getText().toString());

                    resIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(resIntent, EATERY_SEARCH_REQUEST);

                }else {
                    Intent resIntent = new Intent(this, SearchEateryLocationActivity.class);
                    resIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(resIntent, EATERY_SEARCH_REQUEST);
                }
                break;
            // Opens the home screen on its history position (3) with the 2604 selector, then
            // closes this screen.
            case R.id.btn_history:
                hideKeyboard();
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra(AppConstant.POSITION, 3);
                intent.putExtra("Select", 2604);
                startActivityForResult(intent, 2604);
                ReceiptUploadActivity.this.finish();
                break;

            // Shows the current image full screen in an overlay. currentOpenFragment "image" makes
            // back close the overlay.
            case R.id.iv_receipt:
                hideKeyboard();
                findViewById(R.id.imageContainerFull).setVisibility(View.VISIBLE);
                currentOpenFragment = "image";
                FullImageFragment imageFragment = new FullImageFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                Bundle bb = new Bundle();
                bb.putString("fragment", "upload");
                bb.putString("img", imgPath);
                imageFragment.setArguments(bb);
                fragmentManager.beginTransaction().replace(R.id.imageContainerFull, imageFragment, FullImageFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
                break;

            case R.id.imgBack:
                onUserPressBack();
                break;


        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A user with no category or with GOLD (compared case-insensitively) uploads without a limit
     * check; any other category goes through checkLimitReached first.
     */
    private void canUploadReceipt(Boolean uploadIfAllowed) {
        if(mSharedPreference.getUserYumsumCategory()==null  ){
            hitReceiptUploadService();
        } else if(mSharedPreference.getUserYumsumCategory().toLowerCase().equals("GOLD".toLowerCase())){
            hitReceiptUploadService();
        } else {
            checkLimitReached(uploadIfAllowed);
        }
    }

    /**
     * Only users with a known, non-GOLD category are counted. For everyone else it does nothing,
     * so the early check in onCreate stays silent for them.
     */
    private void checkLimitReached(Boolean uploadIfAllowed) {
        try{
            if (mSharedPreference.getUserYumsumCategory()!=null && !mSharedPreference.getUserYumsumCategory().toLowerCase().equals("GOLD".toLowerCase())) {
                checkTotalCount(uploadIfAllowed);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares uploads counted in the local database for the last 24 hours with the configured
     * daily limit. At or above the limit a dialog appears, and OK closes the screen only when
     * uploadIfAllowed is true. Below the limit, or with no configuration or limit, the upload goes
     * ahead when allowed. Example: with a limit of 3, three stored uploads show the dialog and two
     * let the upload proceed.
     */
    private void checkTotalCount(Boolean uploadIfAllowed) {
        try{
            int countUpload = mDatabaseHelper.search24HourMealReceiptLimitCount();
            ResSystemConfiguration configuration = mSharedPreference.getSystemConfigurationList();
            if (configuration != null) {
                if (configuration.getConfigurationValue().getDailyMealReceiptLimit() != null) {
                    int limit = configuration.getConfigurationValue().getDailyMealReceiptLimit();
                    if (countUpload >= limit){
                        String str = getResources().getString(R.string.meal_receipt_eror_msz ,String.valueOf(limit));
                        showDialog("Limit Reached", str, uploadIfAllowed);
                    }else {
                        if(uploadIfAllowed){
                            hitReceiptUploadService();
                        }
                    }
                }else {
                    if(uploadIfAllowed){
                        hitReceiptUploadService();
                    }
                }
            }else {
                if(uploadIfAllowed){
                    hitReceiptUploadService();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  Validate our all views are correctly or not
     * @return
     */
    private boolean validate() {
        // Checks in a fixed order and reports only the first problem as a toast: eatery name, meal
        // date, amount, an amount that starts with a point, then the image path. An exception
        // counts as valid, so the submit continues.
        try {
            if (edRestaurent.getText().toString() == null || edRestaurent.getText().toString().trim().equalsIgnoreCase("")) {
                ToastMessage.getInstance(application).showLongMessage("Please enter the restaurant name");
                return false;
            } else if (tvDateofMeal.getText().toString() == null || tvDateofMeal.getText().toString().trim().equalsIgnoreCase("")) {
                ToastMessage.getInstance(application).showLongMessage("Please enter date of meal");
                return false;
            } else if (edAmountSpent.getText().toString() == null || edAmountSpent.getText().toString().trim().equalsIgnoreCase("")) {
                ToastMessage.getInstance(application).showLongMessage("Please enter the amount spent on the meal");
                return false;
            } else if (edAmountSpent.getText().toString() == null || edAmountSpent.getText().toString().trim().startsWith(".")){
                ToastMessage.getInstance(application).showLongMessage("Please enter correct amount spent on the meal");
                return false;
            } else if (imgPath == null || imgPath.trim().equalsIgnoreCase("")) {
                ToastMessage.getInstance(application).showLongMessage("Please upload the receipt image");
                return false;
            }else
                return true;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * start the service of Upload Photos
     */
    private void startUploadMealReceiptService(final Receipt receipt, final ResponseUploadBean responseUploadBean) {

        // Runs on the background thread because it writes to the database. Without a document
        // upload policy in the response, nothing is saved or started. Otherwise the receipt is
        // marked as uploading, given the server's receipt id and saved, and the saved copy goes to
        // the upload service together with the policy.
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(responseUploadBean.getDocUploadPolicy() != null){
                        receipt.setOnUploading(true);
                        String receiptID = responseUploadBean.getReceiptID();
                        receipt.setReceiptId(receiptID);
                        Receipt receiptSaved = mDatabaseHelper.insertMealReceiptUploadData(receipt);
                        Intent upLodeAPhoto = new Intent(application, UploadMealReceiptS3Service.class);
                        upLodeAPhoto.putExtra("POLICY",responseUploadBean.getDocUploadPolicy());
                        upLodeAPhoto.putExtra("IMAGE",receiptSaved);
                        upLodeAPhoto.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        upLodeAPhoto.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startService(upLodeAPhoto);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }

    /**
     * Normalises a date string to the dd-MM-yyyy format
     * @param fulldate
     * @return
     */
    private String getDate(String fulldate) {
        // Keeps the text before any 'T', parses it as dd-MM-yyyy and formats it back, so a server
        // timestamp and a picked date both end up in plain dd-MM-yyyy. If parsing fails, the
        // preset Date is formatted instead, which gives the current day.
        String dateOnly = fulldate;
        if(fulldate.contains("T")){
            dateOnly = dateOnly.substring(0, fulldate.indexOf("T"));
        }

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        try {
           date = format.parse(dateOnly);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.format(date);
    }

    /**
     * Fetches the coupon details for the given coupon code
     */
    private void getCouponDetailService(String code) {
        // Posts the coupon code and user id with a wait loader. Only a successful status is
        // applied, through setdata(Producer, CouponDetails); errors are ignored and the form stays
        // as onCreate left it.
        ReqGetCouponDetail request = new ReqGetCouponDetail();
        request.setUserId(mSharedPreference.getUserId());
        request.setCouponCode(code);
        new CommonAsyncTask<>(mActivity, new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    if (object instanceof ResGetCouponDetail) {
                        ResGetCouponDetail response = (ResGetCouponDetail) object;
                        if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            mCouponProducer = response.getCouponDetails().getProducer();
                            setdata(mCouponProducer,response.getCouponDetails());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, int code) {

            }
        }, "consumer/coupon/getCouponDetails", AppConstant.POST, request, ResGetCouponDetail.class, true, null, getString(R.string.pleaseWait)).execute();
    }

    /**
     * Binds the form to a coupon. It sets flag and couponID, fills the eatery name, shows and
     * locks the offer start date, uses the producer's coordinates and shows the points earned on
     * redemption. A null producer leaves the form unchanged.
     */
    private void setdata(Producer producer,CouponDetails coupon) {
        if(producer!=null) {
            flag = true;
            couponID = coupon.getCouponCode();
            edRestaurent.setText(producer.getProducerName());
            dateReceipt = coupon.getOfferStartTime();
            tvDateofMeal.setText(generateDate(coupon.getOfferStartTime()));
            tvDateofMeal.setEnabled(false);
            dateDobDialog = new DatePickerDialog(mActivity, DatePickerDialog.THEME_HOLO_DARK, meadDateListener, year, month, day);
            mlatitude = producer.getProducerLatitude();
            mlongitude = producer.getProducerLongitude();
            TextView txtCounter12 = (TextView) findViewById(R.id.txtCounter12);
            txtCounter12.setText("" + coupon.getPointEarnedOnRedemption());
        }
    }


    /**
     * Dialog offering to retry a failed receipt upload
     */
    private void retryUploadDialog() {
        // Retry resends the current form through hitReceiptUploadService, which skips the limit
        // check; cancel closes the screen.
        AppMaterialDialog dialog = new AppMaterialDialog();
        dialog.customDialog(mActivity, getString(R.string.receiptUpload), getString(R.string.yourReceipthasNotBeenUpdatedSuccessfully), getString(R.string.retry), getString(R.string.cancel), new OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                hitReceiptUploadService();
            }

            @Override
            public void onClickNegative() {
                mActivity.finish();
            }
        });
    }

    /**
     * Dialog Box For too many attempt
     */
    private void tooManyAttemptDialog() {
        // Uses the configured limit message when present. The fallback string is used only when
        // there is no configuration at all; a configuration without that text leaves the message
        // empty.
        String message = "";
        ResSystemConfiguration configuration = mSharedPreference.getSystemConfigurationList();
        if(configuration != null){
            if(configuration.getConfigurationValue()!= null && configuration.getConfigurationValue().getMealReceiptUploadLimitMessage()!=null)
                message = configuration.getConfigurationValue().getMealReceiptUploadLimitMessage();
        }else
            message = getResources().getString(R.string.toast_feedback_unsuccess);

        AppMaterialDialog dialog = new AppMaterialDialog();
        dialog.customDialog(mActivity, getString(R.string.receiptUpload), message, getString(R.string.ok), getString(R.string.cancel), null);
    }

    /**
     * Builds a unique file name for the receipt image
     * @return the file name
     */
    private String generateUniqueFileName() {
        // Joins the current Date text, with spaces and colons removed, to the current
        // milliseconds. Two calls in the same millisecond would produce the same name.
        String dateString= new Date().toString();
        dateString=dateString.replace(" ","").replace(":","");
        String fileName = "Receipt_Image_"+dateString+"_"+System.currentTimeMillis();
        return fileName;
    }

    /**
     * showLoader Method is used to show Loader.
     * @param message
     */
    private void showLoader(String message) {
        // Non-cancellable, so it stays until code dismisses it; it is separate from the dialog
        // managed by showDialog and hideDialog.
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Set view Data
     */
    private void setViewData() {
        // Reads the upload message from the cached configuration. If it contains the partner
        // placeholder, the partner name and link are loaded and setdata(1) turns the name into a
        // link; otherwise setdata(0) shows the text unchanged. With no configuration or message,
        // the view keeps its layout text.
        ResSystemConfiguration configuration = mSharedPreference.getSystemConfigurationList();
        if(configuration!= null){
            if(configuration.getConfigurationValue()!= null && configuration.getConfigurationValue().getReceiptUploadMessage()!= null){
                if(configuration.getConfigurationValue().getReceiptUploadMessage().contains("{philnthrpyPrtnrNm}")) {
                    philanthropy_partner_name=configuration.getConfigurationValue().getPhilanthropyPartnerName();
                    receiptUpload_message = configuration.getConfigurationValue().getReceiptUploadMessage();
                    philanthropy_partner_url = configuration.getConfigurationValue().getPhilanthropyPartnerUrl();
                    setdata(1);
                } else {
                    receiptUpload_message = configuration.getConfigurationValue().getReceiptUploadMessage();
                    setdata(0);
                }
            }
        }

    }

    /**
     * State 0 shows the message as it is. State 1 replaces the brace placeholder with the partner
     * name and makes the name bold, red and clickable.
     */
    private void setdata(int state) {
        text_AkshyaPatra_message.setTypeface(AppTypeFace.getInstance(mActivity).getRobotoRegularTypeface());
        if(state==0) {
            text_AkshyaPatra_message.setText(receiptUpload_message);
        }
        if(state==1) {
            int startInnerTagIndex=0,endInnerTagIndex=0;
            if(receiptUpload_message.contains("{")) {
                // txt1 stops one character before '{', dropping the space before the brace, and
                // the name is then joined with a space on each side. The name therefore starts at
                // txt1.length() + 1. Example: for "Feed via {x} now", txt1 is "Feed via" (8
                // characters) and the spans run from 9 to 9 plus the name's length.
                String txt1=receiptUpload_message.substring(0,receiptUpload_message.indexOf("{") - 1 );
                String txt2=receiptUpload_message.substring(receiptUpload_message.indexOf("}") + 1, receiptUpload_message.length());
                receiptUpload_message=txt1+" "+philanthropy_partner_name+" "+txt2;
                startInnerTagIndex=txt1.length();
                endInnerTagIndex=philanthropy_partner_name.length();
                text_AkshyaPatra_message.setText(receiptUpload_message);
            }

            try {
                SpannableString spannableString = new SpannableString(text_AkshyaPatra_message.getText());
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // The link opens only when a URL is configured, and commas are removed
                        // from it first.
                        if(philanthropy_partner_url!=null && !philanthropy_partner_url.equalsIgnoreCase("")) {
                             TelbevelApplication.openUrlInBrowser(philanthropy_partner_url.replace(",",""));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);    // this remove the underline
                    }
                };

                spannableString.setSpan(clickableSpan, (startInnerTagIndex+1), (startInnerTagIndex + endInnerTagIndex + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(boldSpan, (startInnerTagIndex + 1), (startInnerTagIndex + endInnerTagIndex + 1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4b49")), (startInnerTagIndex + 1), (startInnerTagIndex + endInnerTagIndex + 1), 0);
                text_AkshyaPatra_message.setText(spannableString);
                text_AkshyaPatra_message.setMovementMethod(LinkMovementMethod.getInstance());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void hideKeyboard(){
        // Delays the hide by 100 ms on the main thread so it runs after the current event or
        // layout pass.
        handler.postDelayed(ReceiptUploadActivity.this::hideKeyboardSoftly, 100);
    }
    private void hideKeyboardSoftly(){
        telbevelHelper.hideKeyboardSoftly(mActivity);
    }

    protected void restrictUserPopUp(){
        // Shows only an OK button, and it closes the screen, so a restricted user cannot stay on
        // the form.
        new AppMaterialDialog().customDialog(mActivity, getString(R.string.restrict_user_title), getString(R.string.restrict_user_message), getString(R.string.ok), null, new OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                mActivity.finish(); }
            @Override
            public void onClickNegative() {
            }
        });
    }

    protected void showDialog(String title, String message, Boolean isFinish){
        // isFinish decides whether OK also closes the screen; with false the dialog is only a
        // warning.
        new AppMaterialDialog().customDialog(mActivity, title, message, getString(R.string.ok), null, new OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                if(isFinish)
                mActivity.finish();
            }
            @Override
            public void onClickNegative() {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks the application to release memory each time the screen leaves view.
        application.freeMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            hideKeyboard();
            // Lets queued background work finish before the thread stops. The location receiver
            // registered in onResume is removed here, and any failure is only logged.
            handlerThread.quitSafely();
            unregisterReceiver(gpsLocationReceiver);
            application.freeMemory();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. They come from three sources: the eatery search, the
        // camera screen (24) and the gallery pick.
        if (RESULT_OK == resultCode) {
            try {
                if(requestCode == EATERY_SEARCH_REQUEST){
                    // A recent result carries a known eatery id and its coordinates, and any place
                    // data from an earlier pick is dropped.
                    if(data.hasExtra("FROM_RECENT")){
                        SearchEateryLocationBean searchBean=(SearchEateryLocationBean)data.getSerializableExtra("producer");
                        producerID = searchBean.getId();
                        edRestaurent.setText(searchBean.getName());

                        mlatitude=searchBean.getProducerLatitude();
                        mlongitude=searchBean.getProducerLongitude();

                        producerLocationDetail = null;
                        googlePlaceId = null;
                    } else  if(data.hasExtra("FROM_GOOGLE")){

                        // A place-search result has no eatery id; its details and place id are
                        // kept for the upload. A missing or blank country is filled from the
                        // device country code, which is known only after updateLocationSetting has
                        // run.
                        producerLocationDetail = (ProducerLocationDetail)data.getSerializableExtra(AppConstant.GOOGLE_SEARCH_PRODUCER);
                        googlePlaceId = data.getStringExtra(AppConstant.GOOGLE_PLACE_ID);
                        String placeName = data.getStringExtra(AppConstant.GOOGLE_PLACE_NAME);

                        producerID = null;
                        edRestaurent.setText(placeName.toString());
                        mlatitude=producerLocationDetail.getProducerLatitude();
                        mlongitude=producerLocationDetail.getProducerLongitude();
                        if(producerLocationDetail.getCountry()==null){
                            producerLocationDetail.setCountry(countryCode);
                        }else if(producerLocationDetail.getCountry().trim().length()<=0){
                            producerLocationDetail.setCountry(countryCode);
                        }
                        try{
                            // When the place id extra is null or blank, the id stored inside the
                            // location detail is used instead.
                            if(googlePlaceId == null)
                                googlePlaceId = producerLocationDetail.getPlaceId();
                            if(googlePlaceId.trim().length()<=0)
                                googlePlaceId = producerLocationDetail.getPlaceId();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }else if(requestCode==24) {
                    // Request 24 is the camera screen. It returns the final image path for new
                    // photos and also for gallery images routed through it below.
                    if (data.hasExtra("image_path")) {
                        imgPath = data.getStringExtra("image_path");

                        File imgFile = new File(imgPath);
                        imgReceipt.setImageURI(Uri.fromFile(imgFile));

                        setImage();
                        application.freeMemory();
                    }
                }else if(requestCode == CropImage.PICK_IMAGE_FROM_GALLERY_REQUEST_CODE) {
                    Uri selectedImageUri = data.getData();

                    // The picked image is copied to a fixed file in the public DCIM folder, so
                    // each gallery pick overwrites the previous copy. It is compressed on a new
                    // thread and then sent to the camera screen under request 24, so both image
                    // sources end in the same branch.
                    File tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/receipt.jpeg");
                    Boolean imageCopy = CropImage.copyFileFromUri(getApplicationContext(),selectedImageUri,tempFile);
                    if(imageCopy){
                        new Thread(new ImageCompressTask(tempFile.getAbsolutePath(), new ParserCallbackInterface(){
                            @Override
                            public void onSuccess(Object object) {
                                Intent intent = new Intent(ReceiptUploadActivity.this, CameraActivity.class);
                                intent.putExtra("image_path",tempFile.getAbsolutePath());
                                startActivityForResult(intent, 24);
                            }

                            @Override
                            public void onError(Exception exception, int content) {

                            }
                        })).start();
                    }
                    application.freeMemory();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the capture buttons, label and required marker and shows the preview; the iv_delete
     * branch of onClick undoes this.
     */
    public void setImage() {
        try {
            findViewById(R.id.layoutButton).setVisibility(View.GONE);
            findViewById(R.id.tv_recepit).setVisibility(View.GONE);
            findViewById(R.id.iv_star).setVisibility(View.GONE);
            findViewById(R.id.layout_image).setVisibility(View.VISIBLE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to onUserPressBack and its result returned; other keys keep their default
        // handling.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
        return onUserPressBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no overlay open, the screen finishes and true is returned. With an overlay open, the
     * header and form are shown again, both overlay containers are hidden, the back stack is
     * popped, the state is reset to "nothing" and false is returned. Any exception finishes the
     * screen.
     */
    private Boolean onUserPressBack() {
        try {
            hideKeyboard();
            if (currentOpenFragment.equalsIgnoreCase("nothing")){
                finish();
                application.freeMemory();
            }
            else {
                FragmentManager fragmentManagerBackPress = getSupportFragmentManager();
                if(fragmentManagerBackPress.getFragments() == null) {
                    finish();
                    application.freeMemory();
                    return true;
                }
                headerTV.setText(headerText);
                findViewById(R.id.layHeader).setVisibility(View.VISIBLE);
                findViewById(R.id.mainrl).setVisibility(View.VISIBLE);
                findViewById(R.id.containerFull).setVisibility(View.GONE);
                findViewById(R.id.imageContainerFull).setVisibility(View.GONE);
                if(fragmentManagerBackPress.popBackStackImmediate()){
                    fragmentManagerBackPress.popBackStackImmediate();;
                }
                currentOpenFragment = "nothing";
                return false;
            }
        }catch (Exception e){
            finish();
            application.freeMemory();
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try{
            super.onSaveInstanceState(savedInstanceState);
            if(edRestaurent.getText().toString()!= null && !edRestaurent.getText().toString().trim().equalsIgnoreCase("")){
                savedInstanceState.putString("restaurentName",edRestaurent.getText().toString());
            }
            if(tvDateofMeal.getText().toString()!= null && !tvDateofMeal.getText().toString().trim().equalsIgnoreCase("")){
                savedInstanceState.putString("tvDateOfMeal",tvDateofMeal.getText().toString());
            }
            if(edAmountSpent.getText().toString()!= null && !edAmountSpent.getText().toString().trim().equalsIgnoreCase("")){
                savedInstanceState.putString("edAmountSpent",edAmountSpent.getText().toString());
            }
            if(producerID!=null){
                savedInstanceState.putString("producerID",producerID);
            }
            if(googlePlaceId != null ){
                savedInstanceState.putString("googlePlaceId",googlePlaceId);
            }
            if(producerLocationDetail!= null){
                savedInstanceState.putSerializable("producerLocationDetail",producerLocationDetail);
            }
            if(dateReceipt!= null && !dateReceipt.trim().equalsIgnoreCase("")){
                savedInstanceState.putString("dateReceipt",dateReceipt);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Each value is restored only when its key was saved, so a missing key leaves the value
        // onCreate set.
        try{
            super.onRestoreInstanceState(savedInstanceState);
            if(savedInstanceState.containsKey("restaurentName")){
                edRestaurent.setText(savedInstanceState.getString("restaurentName"));
            }
            if(savedInstanceState.containsKey("tvDateOfMeal")){
                tvDateofMeal.setText(savedInstanceState.getString("tvDateOfMeal"));
            }
            if(savedInstanceState.containsKey("edAmountSpent")){
                edAmountSpent.setText(savedInstanceState.getString("edAmountSpent"));
            }
            if(savedInstanceState.containsKey("producerID")){
                producerID = savedInstanceState.getString("producerID");
            }
            if(savedInstanceState.containsKey("googlePlaceId")){
                googlePlaceId = savedInstanceState.getString("googlePlaceId");
            }
            if(savedInstanceState.containsKey("producerLocationDetail")){
                producerLocationDetail = (ProducerLocationDetail)savedInstanceState.getSerializable("producerLocationDetail");
            }
            if(savedInstanceState.containsKey("dateReceipt")){
                dateReceipt = savedInstanceState.getString("dateReceipt");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Syncs the user's upload history from the server into the local database, where
     * checkTotalCount later counts it. The constructor only chooses the loader message, which
     * stays null when showLoader is false.
     */
    public class ReceiptHistoryAsync implements Runnable{
        private String message= null;
        public ReceiptHistoryAsync(Boolean showLoader){
            if(showLoader){
                message = getResources().getString(R.string.loader_msg);
            }
        }

        @Override
        public void run() {
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    try{
                        if (object != null) {
                            if (object instanceof ResponseUploadHistoryBean) {
                                ResponseUploadHistoryBean response = (ResponseUploadHistoryBean) object;
                                // Only a successful response with a receipt list is applied. The
                                // returned sync time is stored and sent as the last sync time on
                                // the next request.
                                if (response.getStatusCode() == AppNetworkConstant.SUCCESS && response.getReceipts()!=null) {
                                    if(response!= null && response.getLastSyncTime()!=null){
                                        mSharedPreference.setMealReceiptLastSyncTime(response.getLastSyncTime());
                                    }
                                    if(response.getReceipts().size()>0){
                                        // Existing stored receipts are updated; if there are none,
                                        // the list is saved as new. Each receipt that carries a
                                        // coupon code then updates its coupon locally.
                                        if(mDatabaseHelper.isMealReceiptExist()){
                                            mDatabaseHelper.updateMealReceiptDao(response.getReceipts());
                                        }
                                        else{
                                            mDatabaseHelper.saveMealReceiptInDb(response.getReceipts());
                                        }
                                    }
                                    for (com.telbevel.consumer.beanuploadhistory.Receipt rec :response.getReceipts()) {
                                        if(rec.getCouponCode()!=null){
                                            mDatabaseHelper.updateCouponAfterCouponUpload(rec);

                                        }
                                    }

                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Exception e, int code) {

                }
            };
            RequestUploadHistoryBean request = new RequestUploadHistoryBean();
            request.setUserId(mSharedPreference.getUserId());
            request.setLastSyncTime(mSharedPreference.getMealReceiptLastSyncTime());
            // Runs on the shared thread-pool executor instead of the serial default, so it does
            // not wait behind other AsyncTasks.
            new CommonAsyncTask<>(mActivity, parserCallbackInterface, "consumer/receipt/getUploadedReceipts", AppConstant.POST, request, ResponseUploadHistoryBean.class, true, null, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RequestUploadHistoryBean[0]);

        }
    }

    /**
     * The permission callbacks are empty, so the checks in onClick alone decide whether a tap
     * proceeds.
     */
    @Override
    public void permissionAccess(PermissionFlag requestCode, Boolean isAlreadyGranted) {

    }

    @Override
    public void permissionDenied(PermissionFlag requestCode, Boolean isAlreadyDenied) {

    }

    @Override
    public void permissionRational(PermissionFlag requestCode) {

    }

    @Override
    public void permissionOpenSetting(PermissionFlag requestCode) {

    }

    /**
     * Sends the receipt data; the image itself is sent later by the upload service. Without a
     * connection it only shows a toast. Otherwise it shows the progress dialog, recompresses the
     * image once, builds the Receipt from the form and device, and starts the request when no
     * other is in flight.
     */
    private void hitReceiptUploadService() {

        try {
            if(CheckConnection.isConnected()){
                showDialog();
                // The compres_s and compres_e log lines bracket compression and the state lookup
                // with timestamps.
                Log.i("compres_s",String.valueOf(System.currentTimeMillis()));
                if(isCompressImage){
                    isCompressImage = false;
                    File file = new File( imgPath );
                    int fileSize = -1;
                    if(file!=null){
                        fileSize = (int)file.length();
                    }
                    // JPEG quality drops by ten for each multiple of the size factor times 1000
                    // bytes and never goes below 0. Example: a factor of 500 gives a divisor of
                    // 500000; a file of 2,000,000 bytes gives 4, times 10 is 40, so the quality is
                    // 60.
                    float divisor =AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getMaxImageSizeFactorImage()*1000;
                    float pr =(fileSize/divisor);
                    pr = 10 *pr;
                    int percentage = Math.max(0, (int) (100 - pr));
                    Bitmap compressedImage = null;

                    // The file is overwritten in place with the recompressed JPEG, and the bitmap
                    // is recycled once it has been written.
                    compressedImage = telbevelHelper.fileToBitmapConvert(file);
                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(imgPath);
                        compressedImage.compress(Bitmap.CompressFormat.JPEG, percentage , fOut);
                        compressedImage.recycle();
                        fOut.flush();
                        fOut.close();
                        System.gc();
                    } catch (Exception e) {
                        System.gc();
                        e.printStackTrace();
                    } finally {
                        if (fOut != null) {
                            try {
                                fOut.close();
                            } catch (Exception ce) {
                                ce.printStackTrace();
                            }
                        }
                    }
                }

                // Falls back to the location worker's state when updateLocationSetting has not
                // filled stateCode.
                if (stateCode == null) {
                    stateCode = locationWorker.getState();
                }
                Log.i("compres_e",String.valueOf(System.currentTimeMillis()));
                String manufacturer = Build.MANUFACTURER;
                String os = Build.VERSION.RELEASE;
                String name = Build.MODEL;
                RequestUploadBean uploadBean = new RequestUploadBean();
                Receipt receipt = new Receipt();
                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        hideDialog();
                        try{
                            if (object != null && object instanceof ResponseUploadBean) {
                                ResponseUploadBean response = (ResponseUploadBean) object;
                                // On success it logs the analytics event, flags the image as
                                // uploading, hands the receipt to the upload service and leaves
                                // through finishReceiptUpload.
                                if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    receiptUploadEvent();
                                    application.setImageOnUploading(true);
                                    startUploadMealReceiptService(receipt, response);
                                    finishReceiptUpload();
                                } else if (response.getStatusCode() == AppNetworkConstant.GRATIFICATION_UPDATED_STATUS_CODE){
                                    application.setImageOnUploading(true);
                                    startUploadMealReceiptService(receipt, response);
                                    showGratificationScreen();

                                }
                                else if (response.getStatusCode() == AppNetworkConstant.DELAYED_VALIDATION_STATUS_CODEE){
                                    // For delayed validation the image is uploaded, result 1089 is
                                    // set, and a dialog whose OK closes the screen explains the
                                    // wait.
                                    application.setImageOnUploading(true);
                                    startUploadMealReceiptService(receipt, response);
                                    ReceiptUploadActivity.this.setResult(1089);
                                    application.freeMemory();
                                    receiptValidateTakesTimeDialog();
                                }
                                else if (((ResponseUploadBean) object).getStatusCode() == AppNetworkConstant.NOT_ACCESSEBLE) {
                                    // Each failure branch resets mIsRequest so the user can submit
                                    // again from this screen.
                                    mIsRequest = true;
                                    tooManyAttemptDialog();
                                } else if((response).getStatusCode()==6008){
                                    mIsRequest = true;
                                    ResSystemConfiguration configuration = mSharedPreference.getSystemConfigurationList();
                                    int limit = configuration.getConfigurationValue().getDailyMealReceiptLimit();
                                    String msz = getResources().getString(R.string.meal_receipt_eror_msz ,String.valueOf(limit));
                                    showDialog("Limit Reached",msz, true);
                                }
                                else {
                                    mIsRequest = true;
                                    // The first unexpected status offers a retry; a second one
                                    // shows a later-upload toast and closes the screen.
                                    if (count) {
                                        Toast.makeText(mActivity, getResources().getString(R.string.receipt_upload_later), Toast.LENGTH_LONG).show();
                                        application.freeMemory();
                                        mActivity.finish();
                                    } else {
                                        count = true;
                                        retryUploadDialog();
                                    }
                                }
                            } else {
                                // For a null or other-typed response, the status kept by the
                                // application decides whether the too-many-attempts dialog
                                // appears.
                                mIsRequest = true;
                                try{
                                    TelbevelApplication application = (TelbevelApplication) mActivity.getApplication();
                                    Integer responseCode = application.getStatus();
                                    if (responseCode != null && AppNetworkConstant.NOT_ACCESSEBLE == responseCode){
                                        tooManyAttemptDialog();
                                    }
                                }catch (Exception e){e.printStackTrace();}
                            }
                        }catch (Exception e){
                            hideDialog();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Exception e, int code) {
                        hideDialog();
                        // An error releases the guard except for the not-accessible code, which
                        // keeps later submits blocked.
                        if (code != AppNetworkConstant.NOT_ACCESSEBLE) {
                            mIsRequest = true;
                        }
                    }
                };
                receipt.setDeviceId(mSharedPreference.getDeviceID());
                receipt.setTZ(TimeZone.getDefault().getID());
                receipt.setAmountSpent(Double.parseDouble(edAmountSpent.getText().toString()));
                receipt.setReceiptFileName(generateUniqueFileName());
                receipt.setProducerName(edRestaurent.getText().toString());
                receipt.setState(stateCode);
                receipt.setCuisine(" ");
                // A date never set by the picker, an intent or a coupon falls back to the
                // displayed text.
                if(dateReceipt.equalsIgnoreCase("")){
                    dateReceipt = tvDateofMeal.getText().toString();
                }
                // Without a reservation the displayed text is converted by the helper. Otherwise
                // dateReceipt is normalised by getDate and written back, so a retry sends the same
                // value.
                if(withoutReserve){
                    receipt.setDateOfMeal(TelbevelHelper.getDateINReceiptUpload(tvDateofMeal.getText().toString()));
                }else {
                    dateReceipt = getDate(dateReceipt);
                    receipt.setDateOfMeal(dateReceipt);
                }
                receipt.setLatitude(mlatitude);
                receipt.setLongitude(mlongitude);
                receipt.setUserId(mSharedPreference.getUserId());
                receipt.setProducerId(producerID);


                // A coupon upload replaces any producer id chosen in search. A local coupon
                // supplies both the code and the producer id; a coupon fetched from the server
                // supplies couponID and its producer's id.
                if (flag) {
                    if(mCoupon!=null){
                        receipt.setCouponID(mCoupon.getCouponCode());
                        receipt.setProducerId(mCoupon.getProducerId());
                    }
                    else {
                        receipt.setCouponID(couponID);
                        receipt.setProducerId(mCouponProducer.getProducerId());
                    }

                }

                // Device details are sent as manufacturer, model and OS release, separated by
                // commas.
                receipt.setDeviceInfo(manufacturer + "," + name + "," + os);
                receipt.setOs(os);
                try {
                    // The version name is optional; if it cannot be read, it stays unset.
                    PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
                    receipt.setAppVersion(pInfo.versionName);
                }
                catch (Exception e){
                }
                File file = new File(imgPath);
                // Size in whole kilobytes, rounded down, measured after recompression; for example
                // 153,700 bytes gives "150KB".
                receipt.setFileSize(file.length()/1024 + "KB");
                receipt.setNetworkType(TelbevelHelper.getCurrentNetworkType());
                receipt.setSignalStrength(TelbevelHelper.getSignalStrength(application));
                receipt.setImageLocalPath(file.getAbsolutePath());
                receipt.setPlaceId(googlePlaceId);

                receipt.setProducerDetails(producerLocationDetail);
                WeakReference<AppSharedPreference> mContextAppSharedPreference = new WeakReference<>(mSharedPreference);
                String cityName = telbevelHelper.getCurrentUserCity(mContextAppSharedPreference.get());

                /**
                 * To set City Name
                 */
                receipt.setCityName(cityName);
                uploadBean.setReceipt(receipt);
                // From Android 6.0 on, the current camera and storage permission states are
                // recorded as Crashlytics keys so they appear with crash reports.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    Boolean cameraPermission = TelbevelHelper.checkWriteExternalPermission(application,Manifest.permission.CAMERA);
                    Boolean storagePermission = TelbevelHelper.checkWriteExternalPermission(application,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    Crashlytics.setBool("Camera Permission",cameraPermission);
                    Crashlytics.setBool("Storage Permission",storagePermission);

                }
                // The flag is cleared before the task starts and reset by the callbacks above.
                // Each request gets its own single-thread executor, which is shut down right after
                // queuing so its thread ends when the task finishes. setThreadPriority without a
                // thread id changes the priority of the thread running this method.
                synchronized (mIsRequest) {
                    /***For Restricting to hit service twice**/
                    if (mIsRequest) {
                        mIsRequest = false;
                        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                        ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
                        new CommonAsyncTask<>(mActivity, parserCallbackInterface, "consumer/receipt/uploadReceipt", AppConstant.POST, uploadBean, ResponseUploadBean.class, true, null, null).executeOnExecutor(uploadExecutor, new RequestUploadBean[0]);
                        uploadExecutor.shutdown();
                    }
                }
            }else {
                ToastMessage.getInstance(application).showLongMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Takes the stored reward image path once and clears it in preferences so it is not reused. It
     * then hides the form and shows the reward fragment in the image overlay with
     * currentOpenFragment set to "gratification". Without a path the fragment gets no image
     * argument, and a failure while showing it falls back to finishReceiptUpload.
     */
    private void showGratificationScreen() {
        File fileImage = null;
        try {
            if (mSharedPreference.getGratificationImagePath() != null) {
                String filePath = mSharedPreference.getGratificationImagePath();
                mSharedPreference.setGratificationImagePath(null);
                if (filePath != null && !filePath.isEmpty()) {
                    fileImage = new File(filePath);
                }
            }
        }catch (Exception e){
            try{
                e.printStackTrace();
            }catch (Exception ne){
                finishReceiptUpload();
                ne.printStackTrace();
            }
        }

        try{
        findViewById(R.id.layHeader).setVisibility(View.GONE);
        findViewById(R.id.mainrl).setVisibility(View.GONE);
        findViewById(R.id.imageContainerFull).setVisibility(View.VISIBLE);
        currentOpenFragment = "gratification";
        GratificationFragment imageFragment = new GratificationFragment();
        Bundle bb = new Bundle();
        if(fileImage!= null )
            bb.putString("image", fileImage.getAbsolutePath());
        imageFragment.setArguments(bb);
        getSupportFragmentManager().beginTransaction().replace(R.id.imageContainerFull, imageFragment, GratificationFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();

        }catch (Exception e) {
            finishReceiptUpload();
            e.printStackTrace();
        }

    }

    /**
     * Reports result 1089 to the caller and finishes. When the screen was opened with
     * CLEAR_ALL_TASK, it first starts the base screen in a new cleared task, with a toast if the
     * image is still uploading.
     */
    private void finishReceiptUpload(){
        try{
        setResult(1089);
        application.freeMemory();
        if(clearTask) {
            if(application.getImageOnUploading()){
                ToastMessage.getInstance(application).showLongMessage(application.getResources().getString(R.string.receiptHasBeenUploading));
            }

            Intent navigationDrawerIntent = new Intent(ReceiptUploadActivity.this, NewBaseActivity.class);
            navigationDrawerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(navigationDrawerIntent);
        }
        finish();
        }catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }


    /**
     * Each time the screen is shown it rechecks the location providers and registers for provider
     * changes. 800 ms later it refreshes the country and state on the background thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            application.setCrashlyticsProperty(this,null);
            checkLocationStatus();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            registerReceiver(gpsLocationReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            backgroundHandler.postDelayed(ReceiptUploadActivity.this::updateLocationSetting, 800);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Reads the address of the last location. Country and state are updated together only when a
     * country code is present; otherwise the earlier values stay.
     */
    private void updateLocationSetting() {
        try{
            locationWorker.getLastLocation();
            Address addres = locationWorker.getAddress();
            if (addres != null && addres.getCountryCode() != null) {
                countryCode = addres.getCountryCode();
                stateCode = addres.getAdminArea();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * On a provider change, the base activity's settings check runs 1.5 s later on the main
     * thread.
     */
    private BroadcastReceiver gpsLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction() != null && intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLocationSettings();
                    }
                },1500);

            }
        }
    };

    /**
     * OK closes the screen; the caller has already set result 1089.
     */
    private void receiptValidateTakesTimeDialog(){
        AppMaterialDialog dialog = new AppMaterialDialog();
        dialog.customDialog(mActivity, null,
                "Your receipt has been submitted. It may take us upto 24 hours to validate your receipt.",
                getString(R.string.ok), null, new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        finish();
                    }
                    @Override
                    public void onClickNegative() {

                    }
                });
    }



    /**
     * The camera screen returns the captured image path under request 24, the same branch used for
     * gallery images.
     */
    private void openCameraForCaptureReceipt(){
        Intent intent = new Intent(ReceiptUploadActivity.this, CameraActivity.class);
        startActivityForResult(intent, 24);
    }

    /**
     * Runs the settings check only when the worker reports that no location provider is enabled.
     */
    private void checkLocationStatus(){
        if(!locationWorker.isLocationProviderEnable()){
            checkLocationSettings();
        }
    }

    /**
     * Creation is posted to the main thread, and the dialog is kept in mProgressDialog for
     * hideDialog to dismiss.
     */
    private void showDialog() {
        WeakReference<ReceiptUploadActivity> contextWeakReference = new WeakReference<>(this);
        handler.post(() -> {
            try {
                mProgressDialog = new ProgressDialog(contextWeakReference.get());
                mProgressDialog.setCancelable(false);
                mProgressDialog.setTitle(null);
                String message = contextWeakReference.get().getResources().getString(R.string.pleaseWait);
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }


    /**
     * Dismisses after 200 ms and only if the dialog is showing, which gives a show posted just
     * before time to run first.
     */
    private void hideDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.hide();
                        mProgressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },200);
    }

    /**
     * Sends the upload event with the stored coordinates and age group; a failure is logged and
     * does not affect the upload.
     */
    private void receiptUploadEvent(){
        try{
            String[] latLong = {mSharedPreference.getLatitude(),mSharedPreference.getLongitude()};
            AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC,latLong);
            eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mSharedPreference.getUserAgeGroup());
            AppsFlyerLib.getInstance().trackEvent(application, "uploaded_receipt", eventValue);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
