/*
 * Lists the meal receipts stored on the device, newest upload first, with a button that switches
 * to sorting by producer name, and handles re-uploading receipt images. The list is loaded from
 * databaseHelper in setData and mealReceiptUpdated: it is sorted in place in
 * mTempUploadHistoryList, copied into mUploadHistoryList and passed to the adapter. A re-upload
 * starts in one of two ways: an EventBus Receipt event retries the stored image, and a
 * ReUploadMealReceiptEvent opens CameraActivity and sends the new photo when the activity returns.
 * Both call the reuploadReceiptImage endpoint and, on success, start UploadMealReceiptS3Service
 * with the returned policy. EventBus and the broadcast receiver are registered only between
 * onResume and onPause, and the pending re-upload id, position and receipt are kept in the saved
 * instance state.
 */
package com.telbevel.consumer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.UploadHistoryAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanreceiptupload.RequestReUploadReceiptBean;
import com.telbevel.consumer.beanreceiptupload.ResponseUploadBean;
import com.telbevel.consumer.beanuploadhistory.Receipt;
import com.telbevel.consumer.cameracapture.CameraActivity;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.ReUploadMealReceiptEvent;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.UploadMealReceiptS3Service;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UploadHistoryFragment will show upload history list of Receipt.
 */
public class UploadHistoryFragment extends MealReceiptBaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every lookup of the empty-state text and the sort button
     * goes through it, so the methods that touch it need onCreateView to have run first.
     */
    private View mView;
    private FragmentActivity mActivity;
    private ListView mListViewUpload;
    private UploadHistoryAdapter mUploadAdapter;
    /**
     * List currently shown. It is handed to the adapter through addItem, and reUploadReceipt scans
     * it for the pending receipt id.
     */
    private List<Receipt> mUploadHistoryList;
    /**
     * Working list that the sort methods sort in place. setData and mealReceiptUpdated replace it
     * with the list returned by the database on each load.
     */
    private List<Receipt> mTempUploadHistoryList;
    /**
     * Current mode of the tv_sort toggle. setData resets it to false, which means date order.
     */
    private boolean mIsAlphabeticalSort = false;
    /**
     * Starts true; the first time setData finds a failed upload, getReceiptHistory gets true, and
     * it gets false on later calls.
     */
    private Boolean loaderShow = true;
    /**
     * Limits reUploadReceipt to one getReceiptHistory(true) request per fragment instance when the
     * pending receipt is not in the list.
     */
    private Boolean checkReReceipt = true;
    /**
     * Comes from the "receipt_id" argument or the saved state. While it is non-null, setData and
     * ACTION_MEAL_DATA_UPDATE broadcasts schedule a search for it.
     */
    private String reUploadReceiptId;
    /**
     * Receipt picked through ReUploadMealReceiptEvent. onActivityResult gives it the new image
     * path, and it is saved as a Serializable across recreation.
     */
    private Receipt reUploadReceiptObject = null;
    /**
     * -1 means no receipt is pending. If it is not -1 when onCreateView runs, the initial setData
     * call is skipped.
     */
    private int reUploadReceiptPosition = -1;
    /**
     * Target folder for renamed camera photos: the public DCIM directory plus
     * "/Telbevel_Consumer".
     */
    private String TELBEVEL_DIRECTORY;
    private TelbevelApplication telbevelApplication;
    /**
     * Main-looper handler created in onCreateView; reUploadReceipt posts to it, so it must not run
     * before the view exists.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure while reading the application or setting the crash property is caught,
            // so fragment creation carries on.
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Temp directory folder name.
        TELBEVEL_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + "Telbevel_Consumer";
    }

    @Override
    protected void downloadEmptyUpdate() {
        super.downloadEmptyUpdate();
        // Once the base class has handled the empty download, a delayed search for the pending
        // re-upload receipt is scheduled.
        reUploadReceipt();
    }

    @Override
    protected void mealReceiptUpdated() {
        super.mealReceiptUpdated();
        try {
            // Reloads the whole list from the database each time the base class reports a change.
            // The list is always re-sorted by date, and mIsAlphabeticalSort and the sort icon are
            // left as they were.
            mTempUploadHistoryList = databaseHelper.getMealReceiptList();
            if (mTempUploadHistoryList != null) {
                // A null result and an empty result both show the "no history" text and hide the
                // list.
                if (mTempUploadHistoryList.size() > 0) {
                    mView.findViewById(R.id.tv_no_history_data).setVisibility(View.GONE);
                    // The temp list is sorted before it is copied, so mUploadHistoryList receives
                    // the items in order.
                    dateWiseSort();
                    if (mUploadHistoryList != null) {
                        mUploadHistoryList.clear();
                    }
                    mUploadHistoryList.addAll(mTempUploadHistoryList);
                    mUploadAdapter.addItem(mUploadHistoryList);
                    mUploadAdapter.notifyDataSetChanged();
                    mListViewUpload.setVisibility(View.VISIBLE);
                } else {
                    mView.findViewById(R.id.tv_no_history_data).setVisibility(View.VISIBLE);
                    mListViewUpload.setVisibility(View.GONE);
                }
            } else {
                mView.findViewById(R.id.tv_no_history_data).setVisibility(View.VISIBLE);
                mListViewUpload.setVisibility(View.GONE);
            }
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            // EventBus stays registered only until onPause, so onRetryEvent and onReUploadImage
            // fire only while the fragment is resumed.
            EventBus.getDefault().register(this);
            IntentFilter filter = new IntentFilter();
            filter.addCategory("MEAL_RECEIPT");
            filter.addAction("MEAL_RECEIPT");
            filter.addCategory("ACTION_MEAL_DATA_UPDATE");
            filter.addAction("ACTION_MEAL_DATA_UPDATE");
            // The receiver is registered on the application context, so onPause has to unregister
            // it from that same context.
            getActivity().getApplicationContext().registerReceiver(uploadImageInServer, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * MEAL_RECEIPT reloads the list through setData, and ACTION_MEAL_DATA_UPDATE schedules the
     * pending-receipt search. A null action or any other action is ignored.
     */
    private BroadcastReceiver uploadImageInServer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("MEAL_RECEIPT")) {
                    // Call server to get all uploaded image.
                    setData();
                } else if (intent.getAction().equals("ACTION_MEAL_DATA_UPDATE")) {
                    reUploadReceipt();
                }
            }
        }
    };

    @Override
    public void onPause() {
        try {
            // Any exception here, such as IllegalArgumentException from unregistering a receiver
            // that was never registered, is caught so that super.onPause still runs.
            EventBus.getDefault().unregister(this);
            getActivity().getApplicationContext().unregisterReceiver(uploadImageInServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Called for display uploaded receipt full image in overlay frame.
     * @param fullImageUrl uploaded receipt full image url.
     */
    public void callReceiptImage(String fullImageUrl) {
        // Replaces the contents of R.id.containerFull in the host activity with a
        // FullImageFragment that receives "fragment" = "UPLOAD" and the image URL under "img". The
        // transaction is not added to the back stack.
        FullImageFragment fullImgFragment = new FullImageFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle b = new Bundle();
        b.putString("fragment", "UPLOAD");
        b.putString("img", fullImageUrl);
        fullImgFragment.setArguments(b);
        fragmentManager.beginTransaction().replace(R.id.containerFull, fullImgFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Both branches copy the shown list into the temp list, sort the temp list and copy it
        // back, then swap the icon to match the new mode.
        if (v.getId() == R.id.tv_sort) {
            // Currently alphabetical, so this switches back to newest first and the plain icon.
            if (mIsAlphabeticalSort) {
                mTempUploadHistoryList.clear();
                mTempUploadHistoryList.addAll(mUploadHistoryList);

                mIsAlphabeticalSort = false;
                dateWiseSort();
                if (mUploadHistoryList != null) {
                    mUploadHistoryList.clear();
                }
                mUploadHistoryList.addAll(mTempUploadHistoryList);
                mUploadAdapter.addItem(mUploadHistoryList);
                mUploadAdapter.notifyDataSetChanged();
                ((TextView) mView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon, 0, 0, 0);
            } else {
                // Currently in date order, so this switches to producer-name order and the active
                // icon.
                mTempUploadHistoryList.clear();
                mTempUploadHistoryList.addAll(mUploadHistoryList);

                alphabeticalSorting();
                mIsAlphabeticalSort = true;
                if (mUploadHistoryList != null) {
                    mUploadHistoryList.clear();
                }
                mUploadHistoryList.addAll(mTempUploadHistoryList);
                mUploadAdapter.addItem(mUploadHistoryList);
                ((TextView) mView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon_active, 0, 0, 0);
            }
        }
    }

    /**
     * Arrange receipt list items are sorted alphabetically.
     */
    private void alphabeticalSorting() {
        // Each receipt's name comes from getProducer().getProducerName() when it has a producer,
        // and from its own getProducerName() otherwise. Names are compared in lowercase. For
        // example, a receipt named "beta" sorts after one whose producer is "Alpha", because
        // "alpha" < "beta". If comparing a pair throws, the pair counts as equal (0).
        if (mTempUploadHistoryList != null) {
            Collections.sort(mTempUploadHistoryList, new Comparator<Receipt>() {
                public int compare(Receipt o1, Receipt o2) {
                    int list = 0;
                    try {
                        if (o1.getProducer() != null && o2.getProducer() != null) {
                            list = lowerName(o1.getProducer().getProducerName()).compareTo(lowerName(o2.getProducer().getProducerName()));
                        } else if (o1.getProducer() != null && o2.getProducer() == null) {
                            list = lowerName(o1.getProducer().getProducerName()).compareTo(lowerName(o2.getProducerName()));
                        } else if (o1.getProducer() == null && o2.getProducer() != null) {
                            list = lowerName(o1.getProducerName()).compareTo(lowerName(o2.getProducer().getProducerName()));
                        } else {
                            list = lowerName(o1.getProducerName()).compareTo(lowerName(o2.getProducerName()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return list;
                }
            });
        }
    }

    private static String lowerName(String name) {
        // Turns null into "", so compareTo never gets null and receipts without a name sort first:
        // "" comes before "acme". toLowerCase uses the default locale.
        return name == null ? "" : name.toLowerCase();
    }

    /**
     * Receives EventBus event to retry uploading a receipt image stored in the local database.
     * @param receiptHistory Receipt object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetryEvent(Receipt receiptHistory) {
        // Runs on the main thread and re-sends the image already stored at the receipt's local
        // path.
        hitReceiptReUploadService(receiptHistory, "RE_TRY_IMAGE");
    }

    /**
     * Retry upload corrupted photo for online the upload again or re-upload from the server menu re-uploaded.
     * @param receiptHistory receipt object.
     * @param status RE_TRY_IMAGE or UPLOAD_NEW_UPDATE_IMAGE.
     */
    public void hitReceiptReUploadService(Receipt receiptHistory, String status) {
        try {
            // A null local path makes the File constructor throw NullPointerException, which the
            // last catch block prints.
            File file = new File(receiptHistory.getImageLocalPath());
            // The file must exist and hold more than 0 bytes. Otherwise the not-found dialog is
            // shown and the server is not contacted.
            if (file.exists() && file.length() > 0) {
                // When there is no connection, only a toast is shown.
                if (CheckConnection.isConnected()) {

                    ParserCallbackInterface callbackInterface = new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object object) {

                            // Only a ResponseUploadBean whose status code is SUCCESS moves on;
                            // other responses and onError do nothing.
                            if (object != null && object instanceof ResponseUploadBean) {
                                ResponseUploadBean responseBean = (ResponseUploadBean) object;

                                if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {

                                    Boolean retryImage = false;
                                    com.telbevel.consumer.beanreceiptupload.Receipt receiptImg = null;
                                    // The status picks the database call. RE_TRY_IMAGE reads the
                                    // stored upload receipt. UPLOAD_NEW_UPDATE_IMAGE calls
                                    // reUploadMealReceipt and sets RETRY_IMAGE to true. Any other
                                    // status leaves receiptImg null, so no service starts, but the
                                    // list still reloads.
                                    if (status.equals("RE_TRY_IMAGE")) {
                                        receiptImg = databaseHelper.getMealUploadReceipt(receiptHistory);
                                    } else if (status.equals("UPLOAD_NEW_UPDATE_IMAGE")) {
                                        receiptImg = databaseHelper.reUploadMealReceipt(receiptHistory);
                                        retryImage = true;
                                    }
                                    if (receiptImg != null) {
                                        // The S3 service starts only when both the receipt and the
                                        // upload policy are present, and it receives the policy,
                                        // the receipt and the retry flag.
                                        if (responseBean.getDocUploadPolicy() != null) {
                                            Intent intent = new Intent(mActivity, UploadMealReceiptS3Service.class);
                                            intent.putExtra("POLICY", responseBean.getDocUploadPolicy());
                                            intent.putExtra("IMAGE", receiptImg);
                                            intent.putExtra("RETRY_IMAGE", retryImage);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            // setFlags replaces the whole flag set, so after this
                                            // line the intent carries only
                                            // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            application.startService(intent);
                                        }
                                    }
                                    // The list reloads after every successful response, whether or
                                    // not the upload service was started.
                                    setData();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, int errCode) {

                        }
                    };


                    // The request carries the receipt id and the user id taken from preferences.
                    RequestReUploadReceiptBean requestLikeBean = new RequestReUploadReceiptBean();
                    requestLikeBean.setReceiptId(receiptHistory.getReceiptId());
                    requestLikeBean.setUserId(mPrefrence.getUserId());

                    // Resets the calling thread to default priority, then POSTs the request to
                    // "consumer/receipt/reuploadReceiptImage" through CommonAsyncTask, with the
                    // uploadingImage string as its message.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                    (new CommonAsyncTask<>(mActivity,
                            callbackInterface, "consumer/receipt/reuploadReceiptImage",
                            AppConstant.POST, requestLikeBean, ResponseUploadBean.class, true,
                            null, getResources().getString(R.string.uploadingImage))).execute(new RequestReUploadReceiptBean[0]);
                } else {
                    ToastMessage.getInstance(mActivity).showLongMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
                }
            } else {
                showDialogImageNotExist();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException nfe) {
            // A missing resource also shows the not-found dialog; any other exception is only
            // printed.
            showDialogImageNotExist();
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display dialog when the receipt image file is not available in the directory.
     */
    private void showDialogImageNotExist() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle("Receipt Image Not Found");
            alertDialogBuilder
                    .setMessage("Sorry, this media file doesn't exist on your SD card.")
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // The dialog's views exist only after show(), so these lookups must come after it.
            TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
            messageText.setTextSize(16f);

            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextSize(16f);
            // The negative button is hidden because none was set on the builder.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

            // On KITKAT and earlier, the dialog window background is made transparent.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receipt re-receipt should initial with camera.
     * @param onReUploadMealReceiptEvent receipt object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReUploadImage(ReUploadMealReceiptEvent onReUploadMealReceiptEvent) {
        // The receipt and its position are stored before the camera opens, so onActivityResult can
        // use them, and onSaveInstanceState keeps them if the fragment is recreated while the
        // camera is showing.
        reUploadReceiptObject = onReUploadMealReceiptEvent.getReceipt();
        reUploadReceiptPosition = onReUploadMealReceiptEvent.getReUploadMealPosition();
        openCameraForCaptureReceipt();
    }

    /**
     * Opens the camera activity for taking a picture of the receipt bill.
     */
    private void openCameraForCaptureReceipt() {
        Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
        // onActivityResult only handles request code 24.
        startActivityForResult(cameraIntent, 24);
    }

    /**
     * Return camera activity with a new improved receipt image path.
     * @param requestCode 24.
     * @param resultCode RESULT_OK refers all the data successfully fetched.
     * @param data image path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 24 is the request code openCameraForCaptureReceipt uses. A
        // cancelled capture or any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 24) {
            try {
                // Get image path from camera activity.
                if (data.hasExtra("image_path")) {
                    String imgPath = data.getStringExtra("image_path");
                    // Photo written by CameraActivity. A null data intent throws here and is
                    // caught by the outer catch.
                    File file = new File(imgPath);
                    String root_sd = TELBEVEL_DIRECTORY;
                    File file_dir = new File(root_sd + File.separator + "IMG_" + Calendar.getInstance().getTimeInMillis() + ".jpeg");
                    // The new name is IMG_<current millis>.jpeg under TELBEVEL_DIRECTORY. If the
                    // rename fails, the upload goes ahead with the original path.
                    String newImgPath = file.renameTo(file_dir) ? file_dir.getAbsolutePath() : file.getAbsolutePath();
                    application.freeMemory();

                    // Points the stored receipt at the new photo before sending it with the
                    // UPLOAD_NEW_UPDATE_IMAGE status.
                    reUploadReceiptObject.setImageLocalPath(newImgPath);
                    hitReceiptReUploadService(reUploadReceiptObject, "UPLOAD_NEW_UPDATE_IMAGE");

                    // For remove temporary image which is stored by update feature.
                    try {
                        File fdelete = new File(imgPath);
                        // If the rename worked, the old path no longer exists. If it failed,
                        // newImgPath is that same path. Either way the photo being uploaded is
                        // never deleted.
                        if (fdelete.exists() && !fdelete.getAbsolutePath().equals(newImgPath)) {
                            fdelete.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_upload_history, container, false);
        mActivity = getActivity();
        // The header TextView belongs to the host activity, not to this fragment's layout.
        mHeaderTextView = (TextView) getActivity().findViewById(R.id.txtHeader);
        mHeaderTextView.setText(getResources().getString(R.string.receiptUploads));
        // Must exist before setData runs below, because setData can call reUploadReceipt, which
        // posts to this handler.
        handler = new Handler(Looper.getMainLooper());

        ((TextView) mView.findViewById(R.id.txtCounter)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        mListViewUpload = (ListView) mView.findViewById(R.id.list_upload_history);
        mView.findViewById(R.id.tv_sort).setOnClickListener(this);
        mUploadHistoryList = new ArrayList<>();
        mTempUploadHistoryList = new ArrayList<>();
        // The adapter gets this fragment along with the list.
        mUploadAdapter = new UploadHistoryAdapter(getActivity(), mTempUploadHistoryList, this);
        mListViewUpload.setAdapter(mUploadAdapter);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A "receipt_id" argument names a receipt that setData will then try to find and
            // scroll to.
            if (bundle.containsKey("receipt_id")) {
                reUploadReceiptId = bundle.getString("receipt_id", null);
            }
        }

        // reUploadReceiptPosition can only be non-null here if this same instance set it earlier,
        // because onActivityCreated restores it after this method has run.
        if (reUploadReceiptPosition == -1) {
            setData();
        }

        return mView;
    }

    /**
     * Set receipt history items into ListView.
     */
    private void setData() {
        try {
            // When the database holds no receipts, or holds an empty list, getReceiptHistory(true)
            // is called.
            if (databaseHelper.isMealReceiptExist()) {
                mTempUploadHistoryList = databaseHelper.getMealReceiptList();
                if (mTempUploadHistoryList != null) {
                    if (mTempUploadHistoryList.size() > 0) {
                        mView.findViewById(R.id.tv_no_history_data).setVisibility(View.GONE);
                        dateWiseSort();
                        // A reload always goes back to date order and the plain sort icon.
                        mIsAlphabeticalSort = false;
                        ((TextView) mView.findViewById(R.id.tv_sort)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.offers_sorting_icon, 0, 0, 0);
                        if (mUploadHistoryList != null) {
                            mUploadHistoryList.clear();
                        }
                        mUploadHistoryList.addAll(mTempUploadHistoryList);
                        // The temp list is passed here, while other places pass
                        // mUploadHistoryList; at this point both lists hold the same items.
                        mUploadAdapter.addItem(mTempUploadHistoryList);
                        mUploadAdapter.notifyDataSetChanged();
                        mListViewUpload.setVisibility(View.VISIBLE);


                        // re-upload any corrupted image
                        if (databaseHelper.anyFailToUploadImage()) {
                            if (loaderShow) {
                                loaderShow = false;
                                getReceiptHistory(true);
                            } else {
                                getReceiptHistory(false);
                            }
                        } else {
                            getReceiptHistory(false);
                        }

                    } else {

                        // Call server to get all uploaded image.
                        getReceiptHistory(true);
                    }
                }
            } else {
                getReceiptHistory(true);
            }
        } catch (Exception s) {
            s.printStackTrace();
        }
        // Runs even if the loading above threw, so the search for the pending receipt is still
        // scheduled.
        if (reUploadReceiptId != null) {
            reUploadReceipt();
        }
    }

    /**
     * Receipt list is sorted by their unique upload time.
     */
    private void dateWiseSort() {
        // Sorts newest first. Example: an upload at 10:00 compared with one at 09:00 returns -1,
        // so 10:00 comes first. The values are compared directly rather than subtracted, so the
        // long difference is never cast to int. If parsing fails, that pair counts as equal.
        Collections.sort(mTempUploadHistoryList, new Comparator<Receipt>() {
            public int compare(Receipt one, Receipt other) {
                try {
                    long firstValue = TelbevelHelper.getDateInMilliSeconds(one.getUploadTime());
                    long secondValue = TelbevelHelper.getDateInMilliSeconds(other.getUploadTime());
                    if (firstValue < secondValue) {
                        return 1;
                    }
                    if (firstValue > secondValue) {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Scrolls to the receipt awaiting re-upload, or fetches the history once if it isn't in the list.
     */
    private void reUploadReceipt() {

        // Runs after 1000 ms on the main thread. It looks for a receipt with the pending id whose
        // OCR status is "WR", in any case. Each match scrolls to that row over 500 ms and records
        // its index, so the last match wins; for example, a match at index 3 sets the position to
        // 3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (reUploadReceiptId != null) {
                        Receipt receipt = null;
                        int t = 0;
                        for (Receipt r : mUploadHistoryList) {
                            // A null receipt id throws NullPointerException here, which ends the
                            // scan and is caught below.
                            if (r.getReceiptId().equals(reUploadReceiptId) && r.getOcrStatus() != null && r.getOcrStatus().equalsIgnoreCase("WR")) {
                                mListViewUpload.smoothScrollToPositionFromTop(t, 0, 500);
                                receipt = r;
                                reUploadReceiptPosition = t;
                                Log.i("position", "  " + t);
                            }
                            t++;
                        }
                        // If nothing matched, getReceiptHistory(true) is requested the first time
                        // only, and checkReReceipt then stays false for this instance.
                        if (receipt == null) {
                            if (checkReReceipt) {
                                getReceiptHistory(true);
                            }
                            checkReReceipt = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // Each key is restored only if onSaveInstanceState wrote it, so a missing key leaves
            // the field at its default.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("receipt_id")) {
                    reUploadReceiptId = savedInstanceState.getString("receipt_id");
                }
                if (savedInstanceState.containsKey("receiptPosition")) {
                    reUploadReceiptPosition = savedInstanceState.getInt("receiptPosition", -1);
                }
                if (savedInstanceState.containsKey("receipt_object")) {
                    reUploadReceiptObject = (Receipt) savedInstanceState.getSerializable("receipt_object");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            // Only non-default values are written: a non-null id, a position other than -1 and a
            // non-null receipt.
            if (reUploadReceiptId != null) {
                outState.putString("receipt_id", reUploadReceiptId);
            }
            if (reUploadReceiptPosition != -1) {
                outState.putInt("receiptPosition", reUploadReceiptPosition);
            }
            if (reUploadReceiptObject != null) {
                outState.putSerializable("receipt_object", reUploadReceiptObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
