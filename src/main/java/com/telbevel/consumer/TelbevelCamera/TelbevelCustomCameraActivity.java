/*
 * Runs a portrait-only camera screen where the user photographs a bill in up to six sections,
 * reviews the shots in a vertical pager, and submits them to the cashback receipt endpoint. The
 * shutter calls the camera view's takePicture and blocks touches. The camera then reports the file
 * twice: through saveCaptureImage, which adds to imageList, and through an ImageCaptureEventBus
 * event, which adds to viewPagerImageList and switches to review mode. Retake, Add More and Cancel
 * move between capture and review and keep the two lists and their counters in step. Finish puts
 * imageList and today's date into the request DTO taken from the launching intent and posts it; on
 * success the updated DTO goes back to the caller through setResult. Camera permission is checked
 * in onStart, and a later grant arrives on RxBus and opens the camera.
 */
package com.telbevel.consumer.TelbevelCamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.telbevel.consumer.PermissionBaseActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.basecamera.TelbevelCameraView;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.beanhorecabrand.ResponseUploadBill;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.customview.DefaultTransformer;
import com.telbevel.consumer.customview.VerticalViewPager;
import com.telbevel.consumer.eventBusPostClasses.ImageCaptureEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.observables.RxBus;
import com.telbevel.consumer.runtimepermission.PermissionDispatcherEvent;
import com.telbevel.consumer.utils.Status;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the camera view's listener, for save, focus and error callbacks, and as the tips
 * fragment's listener, which re-enables the buttons when the fragment closes.
 */
@SuppressWarnings("ALL")
public class TelbevelCustomCameraActivity extends PermissionBaseActivity implements TelbevelCameraView.CameraListener, TipsFragment.OnClickFragment {

    protected TelbevelApplication application;

    private TextView lastVisibleTextView;
    private TextView currentTextView;
    private ImageView flashImageView;
    private BottomCropImage lastCaptureImageView;
    private CircularProgressView progressView;
    /**
     * Index shared by AppConstant.FLASH_ICONS and AppConstant.CAMERA_FLASH, so those arrays must
     * line up. Each tap on the flash icon advances it modulo FLASH_OPTIONS.length.
     */
    public int mCurrentFlash = 0;
    /**
     * The ImageDto most recently built by saveImage. Add More reads its local path to show the
     * previous shot as a thumbnail.
     */
    private ImageDto receipt;
    private RelativeLayout lastCaptureImageRL;
    /**
     * Becomes true once the user taps Add More, and false again when a retake brings count from 1
     * to 0. While it is false, review mode hides the tips button.
     */
    private Boolean multipleImage = false;
    /**
     * The images that Finish uploads, filled by onSaveImage. Retake pops the last entry here and
     * in viewPagerImageList together.
     */
    private List<ImageDto> imageList = new ArrayList<>();
    private VerticalViewPager viewPager;
    private ListPagerAdapter imagePagerAdapter;
    /**
     * Number of entries in imageList, and the source of each entry's seqId. The labels show count
     * for the last thumbnail and count + 1 for the section being shot.
     */
    private int count = 0;
    /**
     * Counterpart of count for viewPagerImageList. saveImage uses it as the seqId of each pager
     * entry.
     */
    private int countViewPagerList = 0;
    /**
     * Counts every upload response or error for this activity instance and is never reset. An
     * unexpected status code is resent only while it stays below 2.
     */
    private int reTry = 0;
    private TelbevelCameraView cameraView = null;

    private AppSharedPreference mPrefrence;
    private FocusRectView mFocusRectView;
    private Handler uiHandler,mFadeHandler;
    private RelativeLayout mViewHolder;
    private String currencySymbol = "$";
    /**
     * Default monthly cashback ceiling, replaced in onCreate when system configuration supplies
     * one. It is used only in the limit-reached message.
     */
    private Float maxAmount = 20000f;
    private transient Button captureImage, addMoreImage, retakeImage, finishCapture, cancel, tips;
    /**
     * Set when the shutter fires so that a second tap does nothing until saveImage, onError or
     * onResumeCamera clears it.
     */
    private Boolean mCaptureInProgress = false;
    private String imagePath = "";
    private List<ImageDto> viewPagerImageList = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private transient TextView notFocusShowTv;
    private View dottedLine;
    private FrameLayout previewLayout;
    private ReqUploadBilReceipt reqUploadBilReceipt;
    /**
     * Set to false by onStart when the camera permission check fails, so onResume does not open
     * the camera. The RxBus permission event sets it back to true.
     */
    private boolean accessPermission = true;

    /**
     * The camera view is created before initUI because initUI adds it to the preview layout.
     * initUI runs before setListener and the shutter listener because both use the buttons it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.telbevel_custom_camera);
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupOrientation();
        initCameraFlash();
        progressView = findViewById(R.id.progress_view);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(0, false);
        mPrefrence = AppSharedPreference.getInstance(TelbevelCustomCameraActivity.this);
        mFadeHandler = new Handler();
        cameraView = new TelbevelCameraView(this);
        uiHandler = new Handler(Looper.getMainLooper());
        initUI();
        setListener();
        application.setCrashlyticsProperty(this,null);
        // While a capture is pending, FLAG_NOT_TOUCHABLE makes the whole window ignore touches.
        // saveImage or onError clears the flag again.
        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCaptureInProgress) {
                    mCaptureInProgress = true;
                    cameraView.takePicture();
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (!isFinishing()) {
                        progressView.startAnimation();
                        progressView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Calling run() directly executes this body at once on the main thread inside onCreate, so
        // the extras and the limit are set before any click can read them.
        new Runnable() {
            @Override
            public void run() {
                // The receipt DTO and the currency symbol come from the launching intent. Without
                // the extras the field defaults stay in place.
                Intent i = getIntent();
                if (i.hasExtra("UploadBillReceiptDto"))
                    reqUploadBilReceipt = (ReqUploadBilReceipt) i.getSerializableExtra("UploadBillReceiptDto");

                if (i.hasExtra("currency"))
                    currencySymbol = i.getStringExtra("currency");

                // The configured monthly maximum replaces the 20000 default only when it is
                // non-null.
                if (mPrefrence.getSystemConfigurationList().getConfigurationValue().getMaxMonthlyCashbackAmount() != null)
                    maxAmount = mPrefrence.getSystemConfigurationList().getConfigurationValue().getMaxMonthlyCashbackAmount();
            }
        }.run();
    }

    /**
     * Shows the icon for the current flash index, using the platform VectorDrawable from Lollipop
     * on and VectorDrawableCompat below it.
     */
    private void initCameraFlash() {
        flashImageView = (ImageView) findViewById(R.id.ivFlash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            VectorDrawable drawable = (VectorDrawable) getResources().getDrawable(AppConstant.FLASH_ICONS[mCurrentFlash], null);
            flashImageView.setImageDrawable(drawable);
        } else
            flashImageView.setImageDrawable(VectorDrawableCompat.create(getResources(), AppConstant.FLASH_ICONS[mCurrentFlash], null));

        flashImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView != null) {
                    // Cycles through the flash modes. For example, with three options, index 2
                    // wraps to (2 + 1) % 3 = 0.
                    mCurrentFlash = (mCurrentFlash + 1) % AppConstant.FLASH_OPTIONS.length;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        VectorDrawable drawable = (VectorDrawable) getResources().getDrawable(AppConstant.FLASH_ICONS[mCurrentFlash], null);
                        flashImageView.setImageDrawable(drawable);
                    } else
                        flashImageView.setImageDrawable(VectorDrawableCompat.create(getResources(), AppConstant.FLASH_ICONS[mCurrentFlash], null));
                }
                // Applies the camera flash value that sits at the same index as the icon just
                // shown.
                cameraView.setFlashInternal(AppConstant.CAMERA_FLASH[mCurrentFlash]);

            }
        });
    }

    /**
     * True when the package manager reports a camera feature. onResumeCamera opens the camera only
     * in that case.
     */
    private boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private void setupOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Portrait is requested again on every configuration change, on top of the request made in
     * onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lockScreenRotation();
    }

    private void lockScreenRotation() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the camera view into the preview frame and lays a FocusRectView over the view holder;
     * drawFocusRect later paints on it.
     */
    private void initUI() {
        mViewHolder = (RelativeLayout) findViewById(R.id.view_holder);
        captureImage = (Button) findViewById(R.id.shutter);
        addMoreImage = (Button) findViewById(R.id.button_AddSection);
        retakeImage = (Button) findViewById(R.id.button_retake);
        finishCapture = (Button) findViewById(R.id.button_Finish);
        cancel = (Button) findViewById(R.id.button_cancel);
        tips = (Button) findViewById(R.id.button_tips);
        notFocusShowTv = (TextView) findViewById(R.id.noFocusTv);
        lastCaptureImageView = (BottomCropImage) findViewById(R.id.LastCaptureImageView);
        lastCaptureImageRL = (RelativeLayout) findViewById(R.id.lastCaptureImageRL);
        lastVisibleTextView = (TextView) findViewById(R.id.countLastTV);
        dottedLine = findViewById(R.id.vDottedLine);
        currentTextView = (TextView) findViewById(R.id.currentCountTv);
        previewLayout = (FrameLayout) findViewById(R.id.camera_view);
        previewLayout.addView(cameraView);
        mFocusRectView = new FocusRectView(this);
        mViewHolder.addView(mFocusRectView);
    }

    private void setListener() {
        finishCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload is attempted only when a connection exists; otherwise a long toast
                // asks the user to enable internet.
                if (CheckConnection.isConnected()) {
                    reqUploadBilReceipt.setReceiptImageDto(imageList);
                    try {
                        // The purchase date is today in day-month-year form with dashes, and TZ is
                        // the device's default time-zone ID. A formatting failure is logged and
                        // the upload still proceeds.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = new Date();
                        String purchaseDate = dateFormat.format(date);
                        reqUploadBilReceipt.setDateOfPurchaseJson(purchaseDate);
                        reqUploadBilReceipt.setTZ(TimeZone.getDefault().getID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getImageUploadPolicy();
                } else
                    ToastMessage.getInstance(application).
                            showLongMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
            }
        });

        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons stay disabled while the tips fragment is on the back stack. They are
                // re-enabled by onPressed or by the back handling that pops the fragment.
                disableButton();
                TipsFragment fragment = new TipsFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        // Cancel appears in capture mode. With images already taken it returns to review mode over
        // viewPagerImageList; with none it shows a toast and closes the screen.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cancel.setVisibility(View.INVISIBLE);
                    if (imageList == null) {
                        Toast.makeText(TelbevelCustomCameraActivity.this, "You have not captured any bill image", Toast.LENGTH_SHORT).show();
                        Runtime.getRuntime().gc();
                        finish();
                    } else if (imageList.size() > 0) {
                        if (!multipleImage)
                            tips.setVisibility(View.GONE);
                        lastCaptureImageRL.setVisibility(View.GONE);
                        dottedLine.setVisibility(View.GONE);
                        retakeImage.setVisibility(View.GONE);
                        captureImage.setVisibility(View.GONE);
                        finishCapture.setVisibility(View.VISIBLE);
                        addMoreImage.setVisibility(View.VISIBLE);
                        mViewHolder.setVisibility(View.GONE);
                        // A fresh adapter is set on each use so the pager rebuilds its pages from
                        // the current list. Requesting item size(), one past the last index, asks
                        // for the end of the list.
                        imagePagerAdapter = null;
                        imagePagerAdapter = new ListPagerAdapter(getSupportFragmentManager(), viewPagerImageList);
                        viewPager.setAdapter(imagePagerAdapter);
                        viewPager.setPageTransformer(false, new DefaultTransformer());
                        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        viewPager.setCurrentItem(viewPagerImageList.size(), false);
                        viewPager.setVisibility(View.VISIBLE);

                    } else {
                        imageList.clear();
                        viewPagerImageList.clear();
                        Toast.makeText(TelbevelCustomCameraActivity.this, "You have not captured any bill image", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Discards the newest shot: the last entry of both lists is removed and both counters drop
        // by one. For example, with count 3 the thumbnail label becomes "2" and the current label
        // "3".
        retakeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    System.gc();
                    Runtime.getRuntime().gc();
                    imageList.remove(imageList.size() - 1);
                    viewPagerImageList.remove(viewPagerImageList.size() - 1);
                    // Dropping from 1 to 0 leaves no sections, so multiple-image mode ends and the
                    // tips and hidden-finish layout below applies.
                    if (count == 1) {
                        count--;
                        countViewPagerList--;
                        multipleImage = false;
                    } else {
                        count--;
                        countViewPagerList--;
                    }
                    if (count > 0) {
                        lastVisibleTextView.setText(String.valueOf(count));
                        lastCaptureImageRL.setVisibility(View.VISIBLE);
                        dottedLine.setVisibility(View.VISIBLE);
                        tips.setVisibility(View.GONE);
                        finishCapture.setVisibility(View.INVISIBLE);
                    } else {
                        lastCaptureImageRL.setVisibility(View.GONE);
                        dottedLine.setVisibility(View.GONE);
                        tips.setVisibility(View.VISIBLE);
                        finishCapture.setVisibility(View.GONE);
                    }
                    cancel.setVisibility(View.VISIBLE);
                    addMoreImage.setVisibility(View.GONE);
                    retakeImage.setVisibility(View.GONE);
                    currentTextView.setText(String.valueOf(count + 1));
                    captureImage.setVisibility(View.VISIBLE);
                    mViewHolder.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    // Reopens the camera, which onPause may have closed, and clears the capture
                    // flag so the shutter works again.
                    onResumeCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most six images: with imageList.size() at 6 the user gets a toast and the
                // camera is not reopened.
                if (imageList.size() < 6) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    multipleImage = true;
                    if (imageList != null && imageList.size() > 0) {
                        final File imgFile = new File(receipt.getImageLocalPath());
                        try {
                            // The old thumbnail is cleared first and the previous shot is loaded
                            // 100 ms later through mFadeHandler. onPauseDestroyCamera cancels that
                            // load if the screen pauses first.
                            lastCaptureImageView.setImageDrawable(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (imgFile.exists()) {
                            mFadeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final Uri uri = Uri.fromFile(imgFile);
                                    lastCaptureImageView.setImageURI(uri);
                                }
                            }, 100);
                        }
                    }
                    onAddSection();
                    onResumeCamera();
                } else
                    Toast.makeText(TelbevelCustomCameraActivity.this, "You can only upload 6 images of your bill.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Switches to capture layout for the next section. With count 0 the thumbnail and dotted line
     * are hidden; otherwise the thumbnail label shows count and the current label shows count + 1.
     */
    private void onAddSection() {
        if (count == 0) {
            lastCaptureImageRL.setVisibility(View.GONE);
            dottedLine.setVisibility(View.GONE);
        } else {
            lastVisibleTextView.setText(String.valueOf(count));
            lastCaptureImageRL.setVisibility(View.VISIBLE);
            dottedLine.setVisibility(View.VISIBLE);
        }
        tips.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
        addMoreImage.setVisibility(View.GONE);
        retakeImage.setVisibility(View.GONE);
        finishCapture.setVisibility(View.INVISIBLE);
        currentTextView.setText(String.valueOf(count + 1));
        captureImage.setVisibility(View.VISIBLE);
        mViewHolder.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * The flag is cleared before the hardware check, so it is reset even on devices that report no
     * camera. The last used flash mode is restored after the camera opens.
     */
    private void onResumeCamera() {
        mCaptureInProgress = false;
        if (checkCameraHardware(this)) {
            mCaptureInProgress = false;
            cameraView.openCamera();
            cameraView.openLastUsedFlash();
        }
    }

    /**
     * Removes pending delayed thumbnail loads so they do not run after pause, then closes the
     * camera.
     */
    private void onPauseDestroyCamera() {
        if (mFadeHandler != null)
            mFadeHandler.removeCallbacksAndMessages(null);
        if (cameraView != null)
            cameraView.closeCamera();
    }

    /**
     * count is incremented first, so seqIds start at 1. The size is whole kilobytes by integer
     * division, so a 2560-byte file is stored as "2". Any failure is logged and the image is not
     * added.
     */
    public void onSaveImage(String mediaFile) {
        try {
            System.gc();
            Runtime.getRuntime().gc();
            count++;
            imagePath = mediaFile;
            File fileInfo = new File(imagePath);
            ImageDto imageDto = new ImageDto();
            imageDto.setActive(true);
            imageDto.setSeqId(count);
            imageDto.setFileName(fileInfo.getName());
            imageDto.setFileSize(String.valueOf(fileInfo.length() / 1024));
            imageDto.setImageLocalPath(fileInfo.getAbsolutePath());
            imageDto.setFromSDCard(true);
            imageDto.setStatus(Status.RUNNING.name());
            imageDto.setUpdateImage(false);
            imageDto.setImageServerUrl(null);
            imageList.add(imageDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the RxBus subscription, resets the stored flash mode to null and closes the camera,
     * alongside the Config first-run flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.newInstance(getApplicationContext()).setIsFirstRun(false);
        compositeDisposable.clear();
        mPrefrence.setFlashMode(null);
        if (cameraView != null)
            cameraView.closeCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the check fails, accessPermission blocks onResume from opening the camera until a
        // granted PermissionDispatcherEvent arrives.
        if (!checkStorageCameraPermission(false, getResources().getString(R.string.camera_permission))) {
            accessPermission = false;
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is guarded because onResume can run several times. onStop unregisters, so
        // saveImage receives events only between onResume and onStop.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (accessPermission)
            onResumeCamera();
        // Permission results arrive on this bus and are handled on the main thread, because
        // opening the camera touches the view. It is subscribed on the first resume and kept
        // until destroy.
        if (compositeDisposable.size() == 0) compositeDisposable.add(RxBus.getInstance().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (event instanceof PermissionDispatcherEvent) {
                    if (((PermissionDispatcherEvent) event).getPermissionStatus()) {
                        accessPermission = true;
                        onResumeCamera();
                    } else
                        finish();
                }
            }
        }));
    }

    /**
     * The camera is closed before super.onPause, and any failure while closing is only logged.
     */
    @Override
    public void onPause() {
        try {
            onPauseDestroyCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Callback from TipsFragment that restores the buttons disabled when tips were opened.
     */
    @Override
    public void onPressed() {
        enableButton();
    }


    /**
     * Coordinates from the camera view are truncated to int before the focus rectangle is drawn.
     */
    @Override
    public void drawFocusRect(float x, float y) {
        if (mFocusRectView != null) {
            Log.e("drawFocusRect", x + " " + y);
            mFocusRectView.drawFocusRect((int) x, (int) y);
        }
    }

    /**
     * Camera callback for a stored picture. It only records the file in imageList; the screen
     * changes happen in saveImage.
     */
    @Override
    public void saveCaptureImage(String mediaFile) {
        try {
            onSaveImage(mediaFile);
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the shutter's guards: the capture flag and the touch block are cleared at once, and
     * the progress view is hidden through uiHandler so that work runs on the main looper whatever
     * thread reports the error.
     */
    @Override
    public void onError() {
        try {
            mCaptureInProgress = false;
            getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressView.stopAnimation();
                    progressView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-focus text for 1500 ms. The Timer fires on its own thread, so hiding the text
     * is posted back through uiHandler.
     */
    @Override
    public void onFocusNotWork() {
        try {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    notFocusShowTv.setVisibility(View.VISIBLE);
                }
            });
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                notFocusShowTv.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter keeps the list reference it is given, viewPagerImageList, so later changes to
     * that list show up in getCount.
     */
    public class ListPagerAdapter extends FragmentStatePagerAdapter {
        private Bundle bundle;
        private List<ImageDto> imageUrls = new ArrayList<>();
        private CameraItemFragment fragment;

        public ListPagerAdapter(FragmentManager fm, List<ImageDto> list) {
            super(fm);
            imageUrls = list;
        }

        /**
         * Each page is a new CameraItemFragment with the ImageDto and a 1-based "current" of
         * "total". For example, position 0 of three images gives current 1 and total 3.
         */
        @Override
        public Fragment getItem(int position) {
            fragment = null;
            fragment = new CameraItemFragment();
            bundle = new Bundle();
            bundle.putSerializable("imageVo", imageUrls.get(position));
            bundle.putInt("current", position + 1);
            bundle.putInt("total", imageUrls.size());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * Returning POSITION_NONE makes FragmentStatePagerAdapter treat every page as changed and
         * recreate it whenever the data set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * POSTs reqUploadBilReceipt to the cashback receipt endpoint through CommonAsyncTask and
     * parses the reply as ResponseUploadBill. The callback decides whether to return the result,
     * show a dialog or resend.
     */
    private void getImageUploadPolicy() {
        ParserCallbackInterface callback = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object obj) {
                reTry++;
                if (obj != null && obj instanceof ResponseUploadBill) {
                    ResponseUploadBill responseUploadBill = (ResponseUploadBill) obj;
                    // On success the server's receipt ID, a GMT upload timestamp, the returned
                    // brand names and the status "Submitted" are written into the request DTO. It
                    // is then returned to the caller with RESULT_OK and the activity finishes.
                    if (responseUploadBill.getStatusCode() == AppNetworkConstant.SUCCESS) {
                        reqUploadBilReceipt.setReceiptId(responseUploadBill.getReceiptId());
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("bill_response_bill_policy", responseUploadBill);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ssZ");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date currentDate = new Date();
                        String uploadedDate = sdf.format(currentDate);
                        reqUploadBilReceipt.setUploadedDate(uploadedDate);
                        reqUploadBilReceipt.setBrandNameList(null);
                        reqUploadBilReceipt.setBrandNameList(responseUploadBill.getBrandNameList());
                        reqUploadBilReceipt.setStatus("Submitted");
                        resultIntent.putExtra("UploadBillReceiptDto", reqUploadBilReceipt);
                        setResult(RESULT_OK, resultIntent);
                        application.answerEvent2("UPLOAD_CASH_BACK_RECEIPT");
                        finish();
                    } else if (responseUploadBill.getStatusCode() == 6005) {
                        // The limit is rounded to a whole number, so the 20000 default reads as
                        // the currency symbol followed by 20000.
                        String message = "You have reached your maximum bill amount limit of " + currencySymbol + Math.round(maxAmount) + " for this month.";
                        showDialog("Limit Reached", message, true);
                    } else if (responseUploadBill.getStatusCode() == 6004)
                        showDialog("No Live Campaign", "No campaigns are currently live in your area.", true);
                    else if (responseUploadBill.getStatusCode() == 6006)
                        showDialog("Insufficient Balance", "You need at least 200 Yumies to upload a bill for cashback.", true);
                    else if (responseUploadBill.getStatusCode() == 6007) {
                        ResSystemConfiguration mResSystemConfiguration = mPrefrence.getSystemConfigurationList();
                        // The per-day message appears only when the configuration gives a value;
                        // otherwise this status shows nothing.
                        if (mResSystemConfiguration.getConfigurationValue().getMaxCashbackReceiptsPerDay() != null) {
                            String msg = "Only " + mResSystemConfiguration.getConfigurationValue().getMaxCashbackReceiptsPerDay().intValue() + " bill can be uploaded per day per device/account for cashback.";
                            showDialog("Limit Reached", msg, true);
                        }
                    } else {
                        // Any other status resends once: the first response makes reTry 1 and
                        // resends, and the second makes it 2 and stops.
                        if (reTry < 2)
                            getImageUploadPolicy();
                    }
                }
            }

            // Errors are only counted here and trigger no resend or message.
            @Override
            public void onError(Exception exception, int code) {
                reTry++;
            }
        };
        new CommonAsyncTask<>(TelbevelCustomCameraActivity.this, callback, "consumer/receipt/uploadCashbackReceipt", AppConstant.POST,
                reqUploadBilReceipt, ResponseUploadBill.class, true, null, getResources().
                getString(R.string.plzwait)).executeOnExecutor(Executors.newCachedThreadPool(), new ReqUploadBilReceipt[0]);
    }

    /**
     * Back closes the tips fragment when it is showing. Otherwise it deletes the captured image
     * files and finishes. Returning false stops the system's default back handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof TipsFragment) {
                getSupportFragmentManager().popBackStack();
                enableButton();
            } else {
                deleteFiles();
                Runtime.getRuntime().gc();
                finish();
            }
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Same rule as onKeyDown for back presses delivered through the activity: pop tips and
     * re-enable the buttons, or delete the captured files and finish.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof TipsFragment) {
            getSupportFragmentManager().popBackStack();
            enableButton();
            return;
        } else {
            deleteFiles();
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Deletes the local file of every entry in imageList and then in viewPagerImageList. The
     * exists check skips any path that has already been removed.
     */
    private void deleteFiles() {
        try {
            if (imageList != null) {
                for (ImageDto dto : imageList) {
                    File fDelete = new File(dto.getImageLocalPath());
                    if (fDelete.exists())
                        fDelete.delete();
                }
            }
            deleteTempFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteTempFiles() {
        if (viewPagerImageList != null) {
            for (ImageDto dto : viewPagerImageList) {
                File fDelete = new File(dto.getImageLocalPath());
                if (fDelete.exists())
                    fDelete.delete();
            }
        }
    }

    /**
     * When isFinish is true, OK also closes the activity; the negative button only dismisses the
     * dialog.
     */
    private void showDialog(String title, String message, final Boolean isFinish) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.app_dialog_theme);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                        if (isFinish)
                            finish();
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        final AlertDialog deleteDialog = alertDialogBuilder.create();
        deleteDialog.show();
        // The message view and buttons are looked up after show() because the AlertDialog builds
        // its content views only once it is shown. Text sizes are in sp.
        TextView textView = (TextView) deleteDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        Button btnPositive = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNegative = deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnPositive.setTextSize(16);
        btnNegative.setTextSize(16);
        // On KitKat and older the dialog window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }

    /**
     * Disables every action button while the tips fragment covers the screen. enableButton
     * reverses exactly this set.
     */
    private void disableButton() {
        captureImage.setEnabled(false);
        captureImage.setClickable(false);
        addMoreImage.setEnabled(false);
        addMoreImage.setClickable(false);
        retakeImage.setEnabled(false);
        retakeImage.setClickable(false);
        cancel.setEnabled(false);
        cancel.setClickable(false);
        finishCapture.setEnabled(false);
        finishCapture.setClickable(false);
        tips.setEnabled(false);
        tips.setClickable(false);
    }

    private void enableButton() {
        captureImage.setEnabled(true);
        captureImage.setClickable(true);
        addMoreImage.setEnabled(true);
        addMoreImage.setClickable(true);
        retakeImage.setEnabled(true);
        retakeImage.setClickable(true);
        cancel.setEnabled(true);
        cancel.setClickable(true);
        finishCapture.setEnabled(true);
        finishCapture.setClickable(true);
        tips.setEnabled(true);
        tips.setClickable(true);
    }

    /**
     * Pairs with the registration in onResume, so capture events are not delivered while the
     * activity is stopped.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread with the saved file path. It releases the shutter guards,
     * appends a pager entry and switches to review mode showing all shots.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveImage(ImageCaptureEventBus bus) {
        if (bus.getObject() instanceof String) {
            final String mediaFile = (String) bus.getObject();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
            mCaptureInProgress = false;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        progressView.setVisibility(View.GONE);
                        progressView.stopAnimation();
                    }
                }
            });
            Runtime.getRuntime().gc();
            // seqIds here come from countViewPagerList. For example, the second capture gets seqId
            // 2 and the pager opens on page 2 of 2.
            countViewPagerList++;
            File savedFile = new File(mediaFile);
            receipt = new ImageDto();
            receipt.setActive(true);
            receipt.setSeqId(countViewPagerList);
            receipt.setFileName(savedFile.getName());
            long size = savedFile.length() / 1024;
            receipt.setFileSize(String.valueOf(size));
            receipt.setImageLocalPath(savedFile.getAbsolutePath());
            receipt.setFromSDCard(true);
            receipt.setUpdateImage(false);
            receipt.setImageServerUrl(null);
            receipt.setStatus(Status.RUNNING.name());
            viewPagerImageList.add(receipt);
            mCaptureInProgress = false;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!multipleImage)
                            tips.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        lastCaptureImageRL.setVisibility(View.GONE);
                        dottedLine.setVisibility(View.GONE);
                        retakeImage.setVisibility(View.VISIBLE);
                        finishCapture.setVisibility(View.VISIBLE);
                        addMoreImage.setVisibility(View.VISIBLE);
                        captureImage.setVisibility(View.GONE);
                        mViewHolder.setVisibility(View.GONE);
                        imagePagerAdapter = null;
                        // A new adapter over viewPagerImageList rebuilds every page, and the
                        // current item is pushed to the end so the newest shot is shown.
                        imagePagerAdapter = new ListPagerAdapter(getSupportFragmentManager(), viewPagerImageList);
                        viewPager.setAdapter(imagePagerAdapter);
                        viewPager.setPageTransformer(false, new DefaultTransformer());
                        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        viewPager.setCurrentItem(viewPagerImageList.size(), false);
                        viewPager.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

}
