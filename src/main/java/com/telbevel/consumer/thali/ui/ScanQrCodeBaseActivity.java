/*
 * Hosts a portrait screen that either scans QR codes with the camera or shows a result fragment
 * directly, chosen by the integer "Select" extra at creation. A new decoded code is taken once per
 * scan cycle: lock and lastText drop repeats, the camera pauses, and after a short delay the text
 * goes to resultQRCode if the device is online. The overridden callbacks either swap fragments
 * into the container views or return to scanning through resumeQRCamera. Lifecycle methods pause
 * the camera, mute and unmute audio, and register with EventBus only between resume and pause. An
 * RxBus subscription reports the camera permission outcome.
 */
package com.telbevel.consumer.thali.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelActivity;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.observables.RxBus;
import com.telbevel.consumer.qrscanner.BeepManager;
import com.telbevel.consumer.qrscanner.YCViewFinderView;
import com.telbevel.consumer.runtimepermission.PermissionDispatcherEvent;
import com.telbevel.consumer.thali.appinterface.ThaliInterface;
import com.telbevel.consumer.thali.bean.ResOpenQrCodeDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ScanQrCodeBaseActivity extends TelbevelActivity implements ThaliInterface {

    /**
     * Keys under which onSaveInstanceState writes the flash and autofocus flags.
     */
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    /**
     * Static, so one value is shared by every instance of this activity; onResume re-attaches it
     * to the container, and onStop, onResumeQrScanner and onStartScanner clear it.
     */
    private static Fragment currentFragment;
    protected TextView headerTV, subHeaderTV;
    protected CircularProgressView progressBar;
    protected ImageView mFlashImageView;
    private DecoratedBarcodeView barcodeScannerView;
    private YCViewFinderView mViewFinder;
    /**
     * Static torch flag kept across instances; the flash button flips it and resumeQRCamera
     * reapplies it to both the torch and its icon.
     */
    private static boolean mFlash;
    private boolean mAutoFocus = true;
    /**
     * True only when "Select" is 0; every camera call in this class is guarded by it, because
     * barcodeScannerView, mViewFinder and mFlashImageView are assigned only in that mode.
     */
    private boolean isScanningQrCode = false;
    /**
     * The first new result sets this to false, so results arriving before resumeQRCamera sets it
     * back to true are ignored.
     */
    private boolean lock = true;
    /**
     * Text of the last accepted code, so the same text is skipped; resumeQRCamera resets it to
     * empty, so the same code can be read again after a retry.
     */
    private String lastText = "";
    /**
     * Set to false in onStart when the camera permission check fails, so onResume does not start
     * the camera; a granted permission event sets it back and resumes scanning.
     */
    private boolean accessPermission = true;
    /**
     * Holds the RxBus subscription; onResume adds it only while the container is empty, and
     * onDestroy disposes it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The no-title feature has to be requested before setContentView below, since window
        // features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        application.setCrashlyticsProperty(this, null);
        setContentView(R.layout.activity_scan_qr_code_base);
        initView();
        /*set typeface*/
        headerTV.setTypeface(AppTypeFace.getInstance(application).getRobotoLightTypeface());
        subHeaderTV.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        // onSomeError and showUserNotSignDialog read this reference for their toast and dialog
        // context.
        contextWeakReference = new WeakReference<>(this);

        Intent intent = getIntent();
        // A missing "Select" extra, or a value other than 0, 1 or 2, leaves only the header views
        // set up, with no scanner and no fragment.
        if (intent != null && intent.hasExtra("Select")) {
            switch (intent.getIntExtra("Select", -1)) {
                case 0:
                    isScanningQrCode = true;
                    setScanTextView();
                    startScanningCode();
                    break;
                case 1:
                    headerTV.setText(application.getString(R.string.check_freshenss_header));
                    subHeaderTV.setText(application.getString(R.string.check_freshenss_sub_header));
                    findViewById(R.id.fl_qr_scan_layout).setVisibility(View.GONE);
                    findViewById(R.id.container).setVisibility(View.VISIBLE);
                    // Stays 0 when "freshnessTime" is missing or not a whole number, because the
                    // parse failure is caught below; for example "30" gives 30 and "abc" gives 0.
                    long freshnessMinuteTime = 0;
                    try {
                        freshnessMinuteTime = Long.parseLong(intent.getStringExtra("freshnessTime"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {

                    }
                    currentFragment = FreshnessCheckFragment.newInstance(freshnessMinuteTime, intent.hasExtra(AppConstant.LOGO_URL) && intent.getStringExtra(AppConstant.LOGO_URL) != null ? intent.getStringExtra(AppConstant.LOGO_URL) : null);
                    // commitAllowingStateLoss lets the replace run even after the activity state
                    // has been saved, accepting that the change may be lost if the activity is
                    // restored.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commitAllowingStateLoss();
                    break;
                case 2:
                    headerTV.setText(application.getString(R.string.thali_yotto_header));
                    subHeaderTV.setText(application.getString(R.string.thali_yotto_sub_header));
                    findViewById(R.id.fl_qr_scan_layout).setVisibility(View.GONE);
                    findViewById(R.id.container).setVisibility(View.VISIBLE);
                    showThaliYottoDetailFragment();
                    break;
            }
        }
    }

    private void initView() {
        headerTV = (TextView) findViewById(R.id.txt_header);
        subHeaderTV = (TextView) findViewById(R.id.txt_sub_header);
        progressBar = (CircularProgressView) findViewById(R.id.progress_bar);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the detail only when a "time" extra exists; without a logo or message extra the logo
     * stays null and the message empty.
     */
    private void showThaliYottoDetailFragment() {
        intent = getIntent();
        if (intent != null && intent.hasExtra("time")) {
            String logoUrl = null;
            if (intent.hasExtra(AppConstant.LOGO_URL) && intent.getStringExtra(AppConstant.LOGO_URL) != null) {
                logoUrl = intent.getStringExtra(AppConstant.LOGO_URL);
            }
            String message = "";
            if (intent.hasExtra(AppConstant.MESSAGE) && intent.getStringExtra(AppConstant.MESSAGE) != null) {
                message = intent.getStringExtra(AppConstant.MESSAGE);
            }
            currentFragment = ThaliYottoDetailFragment.newInstance(TelbevelHelper.getDateForThaliYotto(intent.getStringExtra("time")), logoUrl, message);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSuccessfullyResponse(String retrivalResponse, String validDuration, String logoUrl, String message) {
        super.onSuccessfullyResponse(retrivalResponse, validDuration, logoUrl, message);
        // The container is hidden while its fragment is replaced and shown again 200 ms later on
        // the main looper.
        findViewById(R.id.container).setVisibility(View.INVISIBLE);
        if (AppConstant.FOOD_FRESHNESS_QR_CODE.equalsIgnoreCase(retrivalResponse)) {
            // A null or non-numeric validDuration leaves the time at 0; for example "15" gives 15,
            // while "15.5" throws inside parseInt and gives 0.
            int freshnessTime = 0;
            if (validDuration != null) {
                try {
                    freshnessTime = Integer.parseInt(validDuration);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            headerTV.setText(application.getString(R.string.check_freshenss_header));
            subHeaderTV.setText(application.getString(R.string.check_freshenss_sub_header));
            currentFragment = FreshnessCheckFragment.newInstance(freshnessTime, logoUrl);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commitAllowingStateLoss();
        } else if (AppConstant.YOTTO_QR_CODE.equalsIgnoreCase(retrivalResponse)) {
            headerTV.setText(application.getString(R.string.thali_yotto_header));
            subHeaderTV.setText(application.getString(R.string.thali_yotto_sub_header));
            // For yotto codes validDuration carries the time string, so it goes through the same
            // date helper as the "time" extra in showThaliYottoDetailFragment.
            currentFragment = ThaliYottoDetailFragment.newInstance(TelbevelHelper.getDateForThaliYotto(validDuration), logoUrl, message);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commitAllowingStateLoss();
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.container).setVisibility(View.VISIBLE);
            }
        }, 200);

    }

    private void setScanTextView() {
        headerTV.setText(application.getString(R.string.scan_qr_header));
        subHeaderTV.setText(application.getString(R.string.scan_qr_sub_header));
    }

    /**
     * Called only from onCreate in scan mode; it binds the scanner views and starts continuous
     * decoding into callback, so the camera fields stay null in the other modes.
     */
    private void startScanningCode() {
        if (isScanningQrCode) {
            barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner_view);
            barcodeScannerView.decodeContinuous(callback);
            mViewFinder = (YCViewFinderView) findViewById(R.id.view_finder);
            mFlashImageView = (ImageView) findViewById(R.id.iv_flash);
            progressBar.setVisibility(View.GONE);

            // Flips the static mFlash flag and switches the icon and the torch to match it.
            mFlashImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFlash) {
                        mFlash = false;
                        mFlashImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(application, R.drawable.ic_flash_off));
                        barcodeScannerView.setTorchOff();
                    } else {
                        mFlash = true;
                        mFlashImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(application, R.drawable.ic_flash_on));
                        barcodeScannerView.setTorchOn();
                    }

                }
            });
        }
    }


    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(final BarcodeResult result) {
            // Null text and the code just accepted are skipped; lock then lets only the first of
            // several quick results through.
            if (result.getText() != null && !result.getText().equals(lastText)) {
                if(lock) {
                    progressBar.setVisibility(View.VISIBLE);
                    lock = false;
                    // The camera pauses and the viewfinder is cleared before the beep, so no
                    // further frames are decoded while this code is handled.
                    barcodeScannerView.pause();
                    mViewFinder.setClearViewFinder(true);
                    final BeepManager beepManager = new BeepManager(ScanQrCodeBaseActivity.this);
                    beepManager.playBeepSoundAndVibrate();
                    // After 250 ms, an online device records the text and passes it on trimmed,
                    // while an offline one shows a toast and restarts scanning; the beep manager
                    // is closed in both cases.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CheckConnection.isConnected()) {
                                lastText = result.getText().toString();
                                resultQRCode(lastText.trim());
                            } else {
                                ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
                                resumeQRCamera();
                            }
                            beepManager.close();
                        }
                    }, 250);
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This is subscribed on the first resume and kept until destroy. A granted permission
        // resumes the camera, and a denied one closes the screen.
        if (compositeDisposable.size() == 0) compositeDisposable.add(RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        if (event instanceof PermissionDispatcherEvent) {
                            if (((PermissionDispatcherEvent) event).getPermissionStatus()) {
                                accessPermission = true;
                                resumeQRCamera();
                            } else {
                                finish();
                            }
                        }
                    }
                }));
        // Pairs with the unregister in onPause, so login, signup and fragment-removal events only
        // arrive while the screen is in the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fragment already being shown is re-attached, and the camera stays paused; scanning
        // resumes only when no fragment is current and onStart did not clear accessPermission.
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commitAllowingStateLoss();
            return;
        }
        if (accessPermission)
            resumeQRCamera();
    }

    /**
     * Puts the screen back into scanning: shows the scan layout, hides both fragment containers
     * and the progress bar, sets lock back to true, resumes the camera and reapplies the torch
     * state. Outside scan mode it only resets lastText.
     */
    private void resumeQRCamera() {
        lastText = "";
        if (isScanningQrCode) {
            findViewById(R.id.fl_qr_scan_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.containerFull).setVisibility(View.GONE);
            findViewById(R.id.container).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            lock = true;
            barcodeScannerView.resume();
            mViewFinder.setClearViewFinder(false);
            if (mFlash) {
                mFlashImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(application, R.drawable.ic_flash_on));
                barcodeScannerView.setTorchOn();
            } else {
                mFlashImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(application, R.drawable.ic_flash_off));
                barcodeScannerView.setTorchOff();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When checkCameraPermission returns false, accessPermission is cleared so onResume does
        // not start the camera; the RxBus permission event then either resumes scanning or
        // finishes the screen.
        if (checkCameraPermission(false, getResources().getString(R.string.qr_camera_permission))) {
            if (isScanningQrCode)
                TelbevelHelper.unMuteAudio(application);
        } else
            accessPermission = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isScanningQrCode)
            barcodeScannerView.pause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio is muted here and unmuted in onStart, but only in scan mode.
        if (isScanningQrCode) {
            barcodeScannerView.pause();
            TelbevelHelper.muteAudio(application);
        }
        // Clearing the shared fragment means the next onResume of any instance returns to scanning
        // instead of re-attaching it.
        currentFragment = null;
    }

    @Override
    protected void onDestroy() {
        // The RxBus subscription is disposed before super.onDestroy, so no permission event
        // reaches this finished activity.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSomeError() {
        super.onSomeError();
        message = "We are unable to process your request right now. Please try again after sometime.";
        Toast.makeText(contextWeakReference.get(), message, Toast.LENGTH_LONG).show();
        resumeQRCamera();
    }

    @Override
    public void onResumeQrScanner() {
        // Forgets the current fragment so onResume will not re-attach it, then restores scanning.
        super.onResumeQrScanner();
        currentFragment = null;
        resumeQRCamera();
    }


    @Override
    public void onStartScanner() {
        // Only the view and fragment work is guarded, so a failure there still lets the code below
        // restore the scan layout, header text and camera.
        try {
            findViewById(R.id.container).setVisibility(View.GONE);
            findViewById(R.id.containerFull).setVisibility(View.GONE);
            if (currentFragment != null)
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentFragment = null;
        findViewById(R.id.fl_qr_scan_layout).setVisibility(View.VISIBLE);
        setScanTextView();
        resumeQRCamera();
    }


    @Override
    public void openNavigationDrawer() {
    }

    /**
     * Handles login and signup completion on the main thread, matching names ignoring case; signup
     * first runs callAfterSignupComplete. Both paths save user data and call determineQrCode. Any
     * exception is printed and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TelbevelAppEventBus eb) {
        try {
            if (eb.getEventName() != null && eb.getEventName().toString().equalsIgnoreCase("LOGIN_USER")) {
                application.startServiceForSaveUserData();
                determineQrCode();


            } else if (eb.getEventName() != null && eb.getEventName().toString().equalsIgnoreCase("ACTION_SIGN_UP_USER")) {
                callAfterSignupComplete();
                application.startServiceForSaveUserData();
                determineQrCode();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFragment(RemoveFragmentEventBus event) {
        onStartScanner();
    }

    @Override
    public void openQRCodeDetailScreen(final ResOpenQrCodeDetail partnerDetail) {
        super.openQRCodeDetailScreen(partnerDetail);
        // runOnUiThread makes the header and fragment changes run on the main thread, whichever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headerTV.setText("QR Scan");
                subHeaderTV.setText("QR code scanned successfully");
                findViewById(R.id.fl_qr_scan_layout).setVisibility(View.GONE);
                findViewById(R.id.container).setVisibility(View.VISIBLE);
                // This fragment is not stored in currentFragment, so onResume does not re-attach
                // it.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, OpenQrCodeFragment.newInstance(partnerDetail)).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void showUserNotSignDialog() {
        super.showUserNotSignDialog();
        title = "Play Yotto";
        message = application.getString(R.string.yotto_signin_message);
        appMaterialDialog.customDialog(contextWeakReference.get(), title, message,
                application.getResources().getString(R.string.ok),
                null,
                0,
                new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        findViewById(R.id.containerFull).setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commitAllowingStateLoss();
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
    }

}
