/*
 * Base activity for the consumer screens. In onCreate it prepares shared preferences, a database
 * helper, a DCIM folder and crash-report user keys, and it offers location-settings checks,
 * navigation-drawer wiring and QR-code handling. A scanned string enters through resultQRCode.
 * That method either shows it as plain text, opens it in the browser, fetches campaign details, or
 * stores the code and campaign id and calls determineQrCode, which picks the freshness check or
 * the bid request by prefix. Network calls run through CommonAsyncTask on a new cached thread pool
 * and report back through a ParserCallbackInterface. Results reach subclasses through overridable
 * hooks such as onSuccessfullyResponse, onSomeError and onResumeQrScanner, while the title and
 * message fields are shared scratch state that each dialog path overwrites just before showing it.
 */
package com.telbevel.consumer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.SignupStep3Fragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.thali.bean.ReqOpenQrCodeDetail;
import com.telbevel.consumer.thali.bean.ReqThaliFreshnessCheck;
import com.telbevel.consumer.thali.bean.ReqThaliYottoPlacedBid;
import com.telbevel.consumer.thali.bean.ResOpenQrCodeDetail;
import com.telbevel.consumer.thali.bean.ResThaliFreshnessCheck;
import com.telbevel.consumer.thali.bean.ResThaliYottoPlacedBid;
import com.telbevel.consumer.utils.AppMaterialDialog;
import com.telbevel.consumer.utils.FabricAnswerEvent;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * Implementing ResultCallback lets onResult take the status of a LocationSettingsResult.
 * checkLocationSettings itself uses the Task-based settings client with its own listeners.
 */
public abstract class TelbevelActivity extends PermissionBaseActivity implements ResultCallback<LocationSettingsResult> {

    public AppSharedPreference mSharedPreference;
    protected TelbevelApplication application;
    protected Intent intent;
    protected DatabaseHelper mDatabaseHelper;
    protected DrawerLayout mDrawerLayout;

    protected ProgressDialog mProgressDialog;


    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Starts true so the first checkLocationSettings call runs. That call sets it to false, and
     * only a successful settings check (the success listener or a SUCCESS status in onResult) sets
     * it back, so later calls do nothing while it is false.
     */
    protected Boolean isLocationDialogVisible = true;
    protected LocationWorker locationWorker;

    /**
     * Full path of the app's DCIM folder, built in onCreate. It stays null if setup failed before
     * that point.
     */
    protected String TELBEVEL_DIRECTORY;

    protected NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * campaignId and yckQR are filled by resultQRCode from the scanned URL's query. title and
     * message are reused by every result dialog and overwritten each time.
     */
    protected String campaignId, yckQR, title, message;
    /**
     * Shared dialog helper created in onCreate and used by the QR result paths. completeSignUp
     * builds its own local instance instead.
     */
    protected AppMaterialDialog appMaterialDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try covers all setup, so an exception at any step is printed and every field
        // assigned after that step stays null for the life of the activity.
        try {
            // The application object comes from a static context getter and is cast, so it must be
            // a TelbevelApplication.
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            mDatabaseHelper = new DatabaseHelper();
            mSharedPreference = AppSharedPreference.getInstance(application);
            // The folder is DCIM/Telbevel_Consumer under public external storage, and creation is
            // attempted on every onCreate.
            TELBEVEL_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    + "/Telbevel_Consumer";
            TelbevelHelper.createAppFolder(TELBEVEL_DIRECTORY);

            // The dialogs, progress dialog and async tasks below all read the activity from this
            // reference, so they rely on onCreate having reached this line.
            contextWeakReference = new WeakReference<>(this);
            appMaterialDialog = new AppMaterialDialog();

            // Each Crashlytics key is set only when the stored value is non-null. The user id is
            // recorded both as the user identifier and as a custom "userId" string.
            if (mSharedPreference.getUserId() != null) {
                Crashlytics.setUserIdentifier(mSharedPreference.getUserId());
                Crashlytics.setString("userId", mSharedPreference.getUserId());
            }
            if (mSharedPreference.getUserEmail() != null)
                Crashlytics.setUserEmail(mSharedPreference.getUserEmail());
            if (mSharedPreference.getUserName() != null)
                Crashlytics.setUserName(mSharedPreference.getUserName());
            if (mSharedPreference.getPhone_number() != null)
                Crashlytics.setString("Phone Number", mSharedPreference.getPhone_number());


            // Shared LocationWorker instance. The request builders read its live coordinates when
            // the stored preferences have none.
            locationWorker = LocationWorker.getInstanceLocationWorker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the settings client whether the device settings meet LocationWorker's location request.
     * If they do not, it starts the system resolution dialog, whose answer arrives in
     * onActivityResult under REQUEST_CHECK_SETTINGS.
     */
    protected void checkLocationSettings() {
        try {
            if (isLocationDialogVisible) {
                isLocationDialogVisible = false;
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(LocationWorker.getLocationRequest());
                // The activity is kept as a Context so the failure listener can cast it back to
                // Activity for startResolutionForResult.
                final Context context = this;
                Task<LocationSettingsResponse> task =
                        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

                task.addOnSuccessListener(this, locationSettingsResponse -> isLocationDialogVisible = true);

                // Only a ResolvableApiException leads to a dialog. Other failures, and a failed
                // resolution launch, do nothing, and isLocationDialogVisible stays false.
                task.addOnFailureListener(this, e -> {
                    // if location service not turned on, it will be called
                    if (e instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // ignore here
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a layout containing R.id.navigation_drawer as a NavigationDrawerFragment and
     * R.id.drawer_layout, so it must run after setContentView. Otherwise the fragment lookup
     * returns null and setUp throws before the try block.
     */
    protected void initNavigationDrawer() {
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                mDrawerLayout);

        // Starts with the right-hand (Gravity.RIGHT) drawer closed.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        try {
            // The toggle is built with 0 for both description string ids and is used only as a
            // drawer listener.
            ActionBarDrawerToggle actionBar = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                    try {
                        // Raising the drawer view on every slide step keeps it drawn above the
                        // content while it moves.
                        mDrawerLayout.bringChildToFront(drawerView);
                        mDrawerLayout.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    openNavigationDrawer();  // This function should be implemented in all activities
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }
            };
            // With the indicator disabled no hamburger icon is drawn, but the toggle still
            // receives slide and open events through addDrawerListener.
            actionBar.setDrawerIndicatorEnabled(false);
            mDrawerLayout.addDrawerListener(actionBar);
            actionBar.syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SUCCESS re-enables checkLocationSettings. RESOLUTION_REQUIRED shows the same system dialog
     * under REQUEST_CHECK_SETTINGS, so onActivityResult handles both check styles alike.
     * SETTINGS_CHANGE_UNAVAILABLE and any other code only log or do nothing.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                isLocationDialogVisible = true;
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(TelbevelActivity.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("TAG", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.e("TAG", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results of the fragments' own requests go back to them
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location-settings request is handled here. OK reports true and CANCELED reports
        // false to locationDetectStatus, and any other result code is ignored.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case RESULT_OK:
                    locationDetectStatus(true);
                    break;
                case RESULT_CANCELED:
                    locationDetectStatus(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a one-button dialog (no negative label). Pressing OK swaps the third sign-up step into
     * R.id.containerFull, so the current layout must contain that container.
     */
    public void completeSignUp() {
        AppMaterialDialog appMaterialDialog = new AppMaterialDialog();
        appMaterialDialog.customDialog(this, getString(R.string.app_name),
                getString(R.string.sign_incomplete_msg),
                getString(R.string.ok),
                null,
                new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        // commitAllowingStateLoss lets the swap go through even if the click
                        // arrives after the activity state was saved, where a plain commit would
                        // throw.
                        getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupStep3Fragment())
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
    }

    /**
     * Called by determineQrCode when the stored user id is blank. By default it does nothing, so
     * subclasses that accept bid codes override it.
     */
    public void showUserNotSignDialog() { }

    /**
     * Warms the image caches before a detail screen opens. The type is chosen by substring, so
     * "logo.png?v=2" counts as PNG. JPEG and PNG go to Picasso's non-blocking fetch, GIFs go to
     * Glide, and any other URL is skipped.
     */
    protected void fetchImage(String imgURL) {
        if (imgURL == null)
            return;
        try {
            if (imgURL.contains(".jpeg") || imgURL.contains(".jpg") || imgURL.contains(".png")) {
                Picasso.get().load(imgURL).fetch();
            } else if (imgURL.contains(".gif")) {
                // get() on the Glide future blocks the calling thread until the original-size
                // download finishes or fails. A failure is caught and printed below.
                Glide.with(contextWeakReference.get())
                        .downloadOnly()
                        .load(imgURL)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two scan results cannot interleave their writes to campaignId and yckQR.
     * campaignId is cleared first so a value from the previous scan does not carry over.
     */
    protected synchronized void resultQRCode(String rawResult) {
        this.campaignId = null;
        if (rawResult == null)
            return; // unable to determine scrip code with 'rawResult'
        // A string is treated as plain text only when both URLUtil and the WEB_URL pattern reject
        // it. For example, "HELLO123" fails both and is shown in the copy-or-cancel dialog.
        if (!URLUtil.isValidUrl(rawResult)
                && !Patterns.WEB_URL.matcher(rawResult).matches()) {
            showDialogOfUnknownCode(rawResult);
        } else {
            // Open Web Browser Here
            application.answerEvent2(FabricAnswerEvent.SCAN_QR_CODE.getEvent());
            Uri uri = Uri.parse(rawResult);
            Set<String> parameterNames = uri.getQueryParameterNames();
            // A URL with both the code and campaign-id parameters goes to determineQrCode. One
            // with only the campaign id fetches campaign details, and any other URL, including one
            // with only the code parameter, opens in the browser.
            if (parameterNames != null && parameterNames.contains(AppConstant.YCK_CODE)
                    && parameterNames.contains(AppConstant.YCK_CMP_ID)) {
                this.campaignId = uri.getQueryParameter(AppConstant.YCK_CMP_ID);
                this.yckQR = uri.getQueryParameter(AppConstant.YCK_CODE);
                determineQrCode();
            } else if (parameterNames != null && parameterNames.contains(AppConstant.YCK_CMP_ID)) {
                // call another web service here to handle details of 'campaignId'
                getQrProductDetail(uri.getQueryParameter(AppConstant.YCK_CMP_ID));
            } else {
                TelbevelApplication.openUrlInBrowser(rawResult);
            }
        }
    }

    /**
     * Relies on yckQR having been set by resultQRCode. The prefix decides the flow: the freshness
     * prefix checks food, the bid prefix needs a signed-in user, and any other prefix goes to
     * onSomeError.
     */
    protected void determineQrCode() {
        // Telbevel QR code prefix
        if (yckQR.startsWith(AppConstant.FOOD_FRESHNESS_QR_CODE)) {
            // Thali QR code
            checkFreshnessOfFood(yckQR);
        } else if (yckQR.startsWith(AppConstant.YOTTO_QR_CODE)) {
            // Yotto QR code
            if (mSharedPreference.getUserId().trim().length() <= 0) {
                showUserNotSignDialog(); // If User is not Registered, Show him with Dialog
                return;
            }
            yottoBidPlacedService(yckQR); // Else Call Yotto Webservice
        } else {
            //Show Some error to user
            onSomeError();
        }
    }

    /**
     * Each call creates a new non-cancelable dialog and replaces the reference, so only the latest
     * one can be hidden by hideProgressDialog. Being a view operation, it has to run on the main
     * thread.
     */
    protected void showProgressDialog() {
        mProgressDialog = new ProgressDialog(contextWeakReference.get());
        mProgressDialog.setMessage(getString(R.string.plzwait));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * The showing check happens on the caller's thread, and the dismissal is posted to the main
     * looper, so this can be called from the Timer thread used in getQrProductDetail.
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.hide();
                    mProgressDialog.dismiss();
                }
            });
    }

    /**
     * Posts the campaign id to the campaign-detail endpoint and logs a CAMPAIGN_DETAIL event right
     * after the task starts. On a success status it prefetches the sample QR and brand logo
     * images, then opens the detail screen 2000 ms later. Any other status or a network error
     * shows the invalid-code message with a button that resumes scanning.
     */
    private void getQrProductDetail(String campaignId) {
        showProgressDialog();
        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object object) {
                try {
                    if (object != null && object instanceof ResOpenQrCodeDetail) {
                        final ResOpenQrCodeDetail resOpenQrCodeDetail = (ResOpenQrCodeDetail) object;
                        if (resOpenQrCodeDetail.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            fetchImage(resOpenQrCodeDetail.getSampleQRCodeURL());
                            fetchImage(resOpenQrCodeDetail.getBrandLogoURL());
                            Timer timer = new Timer();
                            // The TimerTask runs on the Timer's own background thread, so
                            // openQRCodeDetailScreen is called off the main thread, after the
                            // 2-second delay that gives the image prefetches time to finish.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    openQRCodeDetailScreen(resOpenQrCodeDetail);
                                }
                            }, 2000);
                        } else {
                            hideProgressDialog();
                            title = "Scan Result";
                            message = AppNetworkConstant.YOTTO_CODE_7010;
                            appMaterialDialog.showThaliMessage(contextWeakReference.get(), title, message,
                                    new OnDialogClickListener() {
                                        @Override
                                        public void onClickPositive() {
                                            onResumeQrScanner();
                                        }

                                        @Override
                                        public void onClickNegative() {

                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Exception e, int status) {
                hideProgressDialog();
                title = "Scan Result";
                message = AppNetworkConstant.YOTTO_CODE_7010;
                appMaterialDialog.showThaliMessage(contextWeakReference.get(), title, message, new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        onResumeQrScanner();
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
            }
        };
        ReqOpenQrCodeDetail request = new ReqOpenQrCodeDetail();
        request.setCampaignId(campaignId);
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask<>(contextWeakReference.get(), parserCallbackInterface,
                "brandProduct/getYottoCampaignDetail", AppConstant.POST, request, ResOpenQrCodeDetail.class,
                true, null, null);
        // Every request gets a fresh cached thread pool, so concurrent scans do not queue behind
        // one another.
        commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());

        application.answerEvent2(FabricAnswerEvent.CAMPAIGN_DETAIL.getEvent());
    }

    /**
     * Shows the raw scanned text. The positive button copies it to the clipboard under the label
     * "label" and resumes the scanner after 200 ms, while the cancel button resumes it at once.
     */
    protected void showDialogOfUnknownCode(final String qrCode) {
        title = "Scan Result";
        message = qrCode;
        appMaterialDialog.customDialog(contextWeakReference.get(), title, message,
                application.getResources().getString(R.string.jung_positive),
                application.getResources().getString(R.string.cancel),
                2,
                new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        ClipboardManager clipboard = (ClipboardManager)
                                application.getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", qrCode);
                        clipboard.setPrimaryClip(clip);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onResumeQrScanner();
                            }
                        }, 200);
                    }

                    @Override
                    public void onClickNegative() {
                        onResumeQrScanner();
                    }
                });
    }

    // Thali request for checking Freshness of Food
    protected void checkFreshnessOfFood(String qrCode) {
        try {
            if (CheckConnection.isConnected()) {
                final ReqThaliFreshnessCheck reqThaliFreshnessCheck = new ReqThaliFreshnessCheck();
                // The product code is the text between the first and second underscore:
                // "ABC_12345" gives "12345" and "ABC_12_3" gives "12". A code with no underscore
                // throws ArrayIndexOutOfBoundsException, which the outer catch turns into
                // onSomeError.
                reqThaliFreshnessCheck.setProductCode(qrCode.trim().split("_")[1]);
                reqThaliFreshnessCheck.setDeviceId(mSharedPreference.getDeviceID());
                // User id and phone are sent only when non-null and non-empty, so a guest scan
                // still carries the device id.
                if (mSharedPreference.getUserId() != null
                        && !mSharedPreference.getUserId().equalsIgnoreCase(""))
                    reqThaliFreshnessCheck.setUserId(mSharedPreference.getUserId());
                if (mSharedPreference.getPhone_number() != null
                        && !mSharedPreference.getPhone_number().equalsIgnoreCase(""))
                    reqThaliFreshnessCheck.setPriMobile(mSharedPreference.getPhone_number());
                // For each coordinate, the stored preference is used unless it is null or exactly
                // "0", then the live LocationWorker reading if non-zero, otherwise null. For
                // example, preference "0" with a worker longitude of 72.5 sends "72.5".
                if (mSharedPreference.getLongitude() != null
                        && !mSharedPreference.getLongitude().equalsIgnoreCase("0"))
                    reqThaliFreshnessCheck.setLng(mSharedPreference.getLongitude());
                else if (locationWorker.getLongitude() != 0)
                    reqThaliFreshnessCheck.setLng(String.valueOf(locationWorker.getLongitude()));
                else
                    reqThaliFreshnessCheck.setLng(null);
                if (mSharedPreference.getLatitude() != null
                        && !mSharedPreference.getLatitude().equalsIgnoreCase("0"))
                    reqThaliFreshnessCheck.setLat(mSharedPreference.getLatitude());
                else if (locationWorker.getLatitude() != 0)
                    reqThaliFreshnessCheck.setLat(String.valueOf(locationWorker.getLatitude()));
                else
                    reqThaliFreshnessCheck.setLat(null);
                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            if (object != null && object instanceof ResThaliFreshnessCheck) {
                                ResThaliFreshnessCheck resThaliFreshnessCheck = (ResThaliFreshnessCheck) object;
                                // Success needs both the SUCCESS status and an expiry duration; a
                                // SUCCESS reply without an expiry falls to the generic message
                                // branch. When a survey is attached, it is tagged with the product
                                // code and handed to the application's save-survey service.
                                if (resThaliFreshnessCheck.getStatusCode() == AppNetworkConstant.SUCCESS
                                        && resThaliFreshnessCheck.getExpiryDuration() != null) {
                                    onSuccessfullyResponse(AppConstant.FOOD_FRESHNESS_QR_CODE, resThaliFreshnessCheck.getExpiryDuration(),
                                            resThaliFreshnessCheck.getImgURL(), null);
                                    if (resThaliFreshnessCheck.getBrandSurveyDto() != null) {
                                        resThaliFreshnessCheck.getBrandSurveyDto().setQrCode(reqThaliFreshnessCheck.getProductCode());
                                        application.startServiceForSaveSurvey(resThaliFreshnessCheck.getBrandSurveyDto());
                                    }
                                } else if (resThaliFreshnessCheck.getStatusCode() == AppNetworkConstant.PRODUCT_EXPIRED) {
                                    onSuccessfullyResponse(AppConstant.FOOD_FRESHNESS_QR_CODE, null,
                                            resThaliFreshnessCheck.getImgURL(), null);
                                } else {
                                    // Only INVALID_QR_CODE gets the specific invalid-code text;
                                    // every other status gets the generic retry message.
                                    if (resThaliFreshnessCheck.getStatusCode() == AppNetworkConstant.INVALID_QR_CODE)
                                        message = AppNetworkConstant.YOTTO_CODE_7010;
                                    else
                                        message = "We are unable to process your request right now. Please try " +
                                                "again after sometime.";

                                    title = "Scan Result";
                                    appMaterialDialog.showThaliMessage(contextWeakReference.get(), title,
                                            message, new OnDialogClickListener() {
                                                @Override
                                                public void onClickPositive() {
                                                    onResumeQrScanner();
                                                }

                                                @Override
                                                public void onClickNegative() {
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e, int status) {
                        // Network errors do not show a dialog here; handling is left to the
                        // subclass hook.
                        onSomeError();
                    }
                };
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask<>(contextWeakReference.get(), parserCallbackInterface,
                        "brandProduct/checkStatusViaApp", AppConstant.POST, reqThaliFreshnessCheck, ResThaliFreshnessCheck.class,
                        true, null, getString(R.string.plzwait), true);
                commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
                application.answerEvent2(FabricAnswerEvent.THALI_FRESHNESS_CHECK.getEvent());
            } else {
                // With no connection only a toast is shown, and no request or analytics event is
                // sent.
                ToastMessage.getInstance(application).showSmallMessage(application.getResources()
                        .getString(R.string.pleaseEnableInternetConnectionMsg));
            }
        } catch (Exception e) {
            onSomeError();
            e.printStackTrace();
        }
    }

    // Placed Bid on Yotto
    private void yottoBidPlacedService(String qrCode) {
        try {
            if (CheckConnection.isConnected()) {
                final ReqThaliYottoPlacedBid reqThaliYottoPlacedBid = new ReqThaliYottoPlacedBid();
                reqThaliYottoPlacedBid.setUserId(mSharedPreference.getUserId());
                reqThaliYottoPlacedBid.setCityName(TelbevelHelper.getInstance()
                        .getCurrentUserCity(new WeakReference<>(mSharedPreference).get()));
                // Same split as the freshness check: "YO_777" gives play code "777", and a code
                // without an underscore ends in onSomeError through the outer catch.
                reqThaliYottoPlacedBid.setPlayCode(qrCode.trim().split("_")[1]);
                reqThaliYottoPlacedBid.setFdmAreaId(mSharedPreference.getFdmAreaId());
                if (mSharedPreference.getPhone_number() != null
                        && !mSharedPreference.getPhone_number().equalsIgnoreCase(""))
                    reqThaliYottoPlacedBid.setPriMobile(mSharedPreference.getPhone_number());
                // Coordinates follow the same fallback as the freshness request: preference unless
                // null or "0", then a non-zero live reading, else null.
                if (mSharedPreference.getLongitude() != null
                        && !mSharedPreference.getLongitude().equalsIgnoreCase("0"))
                    reqThaliYottoPlacedBid.setLng(mSharedPreference.getLongitude());
                else if (locationWorker.getLongitude() != 0)
                    reqThaliYottoPlacedBid.setLng(String.valueOf(locationWorker.getLongitude()));
                else
                    reqThaliYottoPlacedBid.setLng(null);
                if (mSharedPreference.getLatitude() != null
                        && !mSharedPreference.getLatitude().equalsIgnoreCase("0"))
                    reqThaliYottoPlacedBid.setLat(mSharedPreference.getLatitude());
                else if (locationWorker.getLatitude() != 0)
                    reqThaliYottoPlacedBid.setLat(String.valueOf(locationWorker.getLatitude()));
                else
                    reqThaliYottoPlacedBid.setLat(null);
                ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            if (object != null && object instanceof ResThaliYottoPlacedBid) {
                                ResThaliYottoPlacedBid resThaliYottoPlacedBid = (ResThaliYottoPlacedBid) object;

                                // The saved last QR code is cleared for every parsed response,
                                // before the status is looked at, so a failed bid also clears it.
                                mSharedPreference.setLastQrCode(null);

                                // On SUCCESS the bid analytics event fires first. With a bid end
                                // date, the hook gets the bid prefix, end date, image and server
                                // message, and the return skips the dialog. Without an end date
                                // the generic retry message is shown instead.
                                if (resThaliYottoPlacedBid.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    TelbevelHelper.yottoBidAppsFlyerEvent(mSharedPreference, application);
                                    if (resThaliYottoPlacedBid.getBidEndDate() != null) {
                                        onSuccessfullyResponse(AppConstant.YOTTO_QR_CODE, resThaliYottoPlacedBid.getBidEndDate(),
                                                resThaliYottoPlacedBid.getImgURL(), resThaliYottoPlacedBid.getMessage());
                                        return;
                                    }
                                    message = "We are unable to process your request right now. Please try again after sometime.";
                                } else if (resThaliYottoPlacedBid.getStatusCode() == 7001)
                                    message = AppNetworkConstant.YOTTO_CODE_7001;
                                else if (resThaliYottoPlacedBid.getStatusCode() == 7002)
                                    message = application.getString(R.string.already_played_bid);
                                else if (resThaliYottoPlacedBid.getStatusCode() == 7003)
                                    message = AppNetworkConstant.YOTTO_CODE_7003;
                                else if (resThaliYottoPlacedBid.getStatusCode() == AppNetworkConstant.INVALID_YOTTO_CODE)
                                    message = AppNetworkConstant.YOTTO_CODE_7010;
                                else if (resThaliYottoPlacedBid.getStatusCode() == 7011)
                                    message = AppNetworkConstant.YOTTO_CODE_7011;
                                else if (resThaliYottoPlacedBid.getStatusCode() == 7012)
                                    message = AppNetworkConstant.YOTTO_CODE_7012;
                                else
                                    message = "We are unable to process your request right now. Please try again after sometime.";

                                // Bid results use the Yotto title, unlike the "Scan Result" title
                                // used by the freshness and unknown-code dialogs.
                                title = AppConstant.YOTTO_TITLE;
                                appMaterialDialog.showThaliMessage(contextWeakReference.get(), title, message, new OnDialogClickListener() {
                                    @Override
                                    public void onClickPositive() {
                                        onResumeQrScanner();
                                    }

                                    @Override
                                    public void onClickNegative() {
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e, int status) {
                        // As with the freshness check, network failures are passed only to the
                        // onSomeError hook.
                        onSomeError();
                    }
                };
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask<>(contextWeakReference.get(), parserCallbackInterface,
                        "consumer/yotto/cbYOPlaceBid", AppConstant.POST, reqThaliYottoPlacedBid,
                        ResThaliYottoPlacedBid.class, true, null, getString(R.string.plzwait), true);
                commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
                application.answerEvent2(FabricAnswerEvent.THALI_YOTTO_PLAY.getEvent());
            }
        } catch (Exception e) {
            onSomeError();
            e.printStackTrace();
        }
    }

    /**
     * Shows the sign-up-complete dialog and cancels it after 2000 ms. The no-argument Handler
     * binds to the calling thread's looper, so this must be called from a thread that has one,
     * such as the main thread.
     */
    protected void callAfterSignupComplete() {
        final Dialog alertDialog = AppMaterialDialog.showDialogCompleteSignUp(contextWeakReference.get());
        alertDialog.show();
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.cancel();
            }
        }, 2000);
    }

    // Hooks for subclasses to override
    protected void locationDetectStatus(Boolean isConnected) {
    };

    /**
     * Called after any result dialog is closed, after the unknown-code dialog (200 ms after
     * copying, or at once on cancel), so a scanner screen can restart the camera.
     */
    public void onResumeQrScanner() {
    };

    /**
     * Called for network errors and exceptions in the freshness and bid requests, and for codes
     * with an unknown prefix.
     */
    public void onSomeError() {
    };

    /**
     * qrCodeType is the prefix constant of the flow that succeeded. expiry holds the expiry
     * duration for freshness (null when expired) or the bid end date for bids, and message is null
     * for freshness results.
     */
    public void onSuccessfullyResponse(String qrCodeType, String expiry, String imgUrl, String message) {
    };

    /**
     * Called from the drawer listener every time a drawer finishes opening, so every concrete
     * screen must supply it.
     */
    public abstract void openNavigationDrawer();

    /**
     * Called on the Timer's background thread about 2 seconds after a successful campaign-detail
     * reply, so an override that touches views has to switch to the main thread itself.
     */
    public void openQRCodeDetailScreen(ResOpenQrCodeDetail resOpenQrCodeDetail) {
    }
}
