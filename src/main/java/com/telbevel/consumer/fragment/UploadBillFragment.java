/*
 * Shows one submitted bill's receipt images and starts their background upload. It also lets the
 * user replace, retry or resend images that failed or are still queued. Bundle arguments fill
 * reqUploadBilReceipt and the upload policy; init then sorts the images by sequence id into
 * receiptDtoList, which the list adapter, the full-screen vertical pager and the update flows all
 * share. Camera captures and retries collect changed images in tempUpdatedReceipt, and
 * updateReceipt posts them; on a successful reply the upload service is started again. A Timer
 * runs UploadStatusRunnable to keep the update button in step with the database, and EventBus
 * upload events reload the list from the database.
 */
package com.telbevel.consumer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.PermissionBaseActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.adapter.BrandListAdapter;
import com.telbevel.consumer.adapter.ImagePagerAdapter;
import com.telbevel.consumer.adapter.UploadReceiptTaskAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.ImageCompressTask;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.beanhorecabrand.ReqUpdateBillReceipt;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.beanhorecabrand.ResponseUploadBill;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.customview.VerticalViewPager;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.UploadFileEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.service.UploadImageInS3Service;
import com.telbevel.consumer.utils.ImageInputHelper;
import com.telbevel.consumer.utils.Status;
import com.telbevel.consumer.utils.ViewIdGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lucasr.twowayview.TwoWayView;

/**
 * Receives three kinds of callback: item actions from the receipt list adapter (show, update,
 * retry), the cross button of the image viewer, and photos delivered by ImageInputHelper.
 */
public class UploadBillFragment extends TelbevelFragment implements UploadReceiptTaskAdapter.OnItemClickListener,
        ViewBillImageFragment.OnClickCross, ImageInputHelper.ImageActionListener {
    /**
     * Bound to the main looper, so view changes requested from the timer thread or from background
     * callbacks run on the UI thread; also used for the short delayed UI steps.
     */
    private Handler uiHandler;
    private View view;
    private TelbevelApplication application;
    /**
     * The receipt on screen. It is replaced by a fresh database copy each time an upload event
     * arrives, and its image list is replaced after a successful update.
     */
    private ReqUploadBilReceipt reqUploadBilReceipt;
    private DatabaseHelper databaseHelper;
    private FrameLayout imagesLayout;
    private TwoWayView categoryTwoWayView;
    private UploadReceiptTaskAdapter uploadReceiptTaskAdapter;
    private RecyclerView recyclerView;
    /**
     * Upload policy handed to the upload service. After a successful update request it holds the
     * server's reply, which the next uploadData call then sends to the service.
     */
    private ResponseUploadBill responseUploadBill;
    private Button updateButton;
    private ImageInputHelper imageInputHelper;
    /**
     * Index into receiptDtoList of the image that the next camera capture replaces. It is set
     * before takePhotoWithCamera is called and read in onImageTakenFromCamera.
     */
    private int updatePosition;
    /**
     * The receipt's images sorted by sequence id, shared with the list adapter and the image
     * pager. It is empty until setListViewAdapter runs.
     */
    private List<ImageDto> receiptDtoList;
    private VerticalViewPager viewPager;
    /**
     * From the AutomaticExit argument. When true, the status poll opens the bill history screen
     * once no file of this receipt is still uploading.
     */
    private boolean automaticExit;
    /**
     * From IS_EDITABLE. It decides whether the bottom bar is shown and whether the update button
     * does anything.
     */
    private boolean editable;
    /**
     * True while the full-screen pager is visible; onShowImage returns early while it is set, so a
     * second tap can't stack another viewer.
     */
    private boolean isImageShow;
    /**
     * True while the bill-submitted dialog is open; the poll will not leave the screen while the
     * user still has to read it.
     */
    private boolean isCRDialogShow;
    /**
     * Cleared in onPause and set again in onResume, so the poll never swaps fragments while this
     * one is not in front.
     */
    private boolean isFragmentShowing = true;
    /**
     * Folder under the public DCIM directory where new camera photos are moved before they are
     * queued.
     */
    private String TELBEVEL_DIRECTORY;
    /**
     * Images to send in the next updateReceipt request. Camera captures append to it; the update
     * button and onRetry clear and refill it before sending.
     */
    private List<ImageDto> tempUpdatedReceipt;
    /**
     * Lets imageNotFound open only one not-found dialog at a time; either dialog button clears it.
     */
    private boolean isShowErrorDialog;
    /**
     * Holds only the bill-submitted dialog, so onResume can read its state and onDestroy can
     * dismiss it.
     */
    private AlertDialog alertBuilderMessage;

    /**
     * Orders images by sequence id. Any exception, such as a null seqId on the left side, makes
     * the pair compare equal, so a bad entry does not abort the whole sort.
     */
    private final Comparator<ImageDto> imageSeqComparator = (ImageDto s1, ImageDto s2) -> {
        try {
            return s1.getSeqId().compareTo(s2.getSeqId());
        } catch (Exception e) {
            return 0;
        }
    };

    /**
     * The thread object only wraps the runnable and is not started here; startTimer's task calls
     * its run(), which runs the runnable in place on the timer thread.
     */
    private UploadStatusRunnable uploadStatusRunnable;
    private Thread workerThread;
    /**
     * Timer that drives the status poll. A cancelled Timer can't take new tasks, so each start
     * makes a new one.
     */
    private Timer timerTask;

    /**
     * Starts with an empty list so list reads made before the arguments are parsed don't hit null.
     */
    public UploadBillFragment() {
        receiptDtoList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance and its fields across configuration changes; onCreateView still runs
        // again for each new view.
        setRetainInstance(true);

        try {
            // Errors here are only logged, so the fragment still goes on to create itself.
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(),this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upload_bill, container, false);

        // Create DatabaseHelper class..
        databaseHelper = new DatabaseHelper();

        TELBEVEL_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                + "/" + "Telbevel_Consumer";

        ((TextView) getActivity().findViewById(R.id.txtHeader)).setText("Selected Bill");

        uiHandler = new Handler(Looper.getMainLooper());

        tempUpdatedReceipt = new ArrayList<>();
        // A retained instance can reach onCreateView again; the old timer is cancelled first so
        // two pollers never run at once.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new Timer();

        uploadStatusRunnable = new UploadStatusRunnable();
        workerThread = new Thread(uploadStatusRunnable);

        // Symbol placed in front of the amount in the monthly-limit message of updateReceipt.
        currencySymbol = getCountrySymbol();

        // Views must be bound first, because init uses viewPager, recyclerView and
        // categoryTwoWayView.
        findById(view);
        init();

        // Photos taken through this helper come back in onImageTakenFromCamera via
        // onActivityResult.
        imageInputHelper = new ImageInputHelper(this);
        imageInputHelper.setImageActionListener(this);

        return view;
    }

    @Override
    public void onResume() {
        try {
            isFragmentShowing = true;
            // onPause clears the flag, so on return it is rebuilt from whether the dialog is
            // really still open.
            isCRDialogShow = alertBuilderMessage != null && alertBuilderMessage.isShowing();
            databaseHelper = new DatabaseHelper();

            // The check is needed because EventBus throws if the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // While paused, upload events are not delivered, so the list is not reloaded off
            // screen.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            // To check fragment is currently showing or not..
            isFragmentShowing = false;
            isCRDialogShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Hides the image viewer and stops the poll so no timer task outlives the fragment.
            isImageShow = false;
            isFragmentShowing = false;
            viewPager.setVisibility(View.GONE);
            timerTask.cancel();

            // Closes the bill-submitted dialog so it doesn't outlive the fragment.
            if (alertBuilderMessage != null) {
                alertBuilderMessage.dismiss();
                alertBuilderMessage.hide();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and builds the vertical image pager in code. The pager goes into the
     * activity-level containerFull layout, which stays hidden until an image is tapped.
     */
    private void findById(View view) {
        ((TextView) view.findViewById(R.id.txt_subheader)).setTypeface(
                AppTypeFace.getInstance(application).getRobotoMediumTypeface());

        imagesLayout = (FrameLayout) getActivity().findViewById(R.id.containerFull);
        recyclerView = (RecyclerView) view.findViewById(R.id.receipt_recycler_view);
        categoryTwoWayView = (TwoWayView) view.findViewById(R.id.horizontalListView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        updateButton = (Button) view.findViewById(R.id.btn_update);

        // Resend handler. It needs storage permission, a connection and an editable receipt. If
        // any cashback receipt is still uploading, it only shows the wait message; otherwise it
        // gathers every FAILED or IN_QUEUE image whose local file still exists and sends them.
        updateButton.setOnClickListener(v -> {
            try {
                if(!((PermissionBaseActivity)getActivity()).checkStoragePermission(false,getResources().getString(R.string.gallery_permission))){
                    return;
                }
                if (CheckConnection.isConnected()) {
                    if (editable) {
                        if (Boolean.valueOf(databaseHelper.isAnyCashbackReceiptUploading())) {
                            showErrorDialog();
                        } else {
                            // Starts a fresh batch so images from an earlier round are not sent
                            // twice.
                            tempUpdatedReceipt.clear();

                            for (ImageDto updatedDto : receiptDtoList) {
                                try {
                                    // Every image that is neither FAILED nor IN_QUEUE is skipped.
                                    // An image with a null status throws here and the inner catch
                                    // skips it too.
                                    if (!updatedDto.getStatus().equalsIgnoreCase(Status.FAILED.name()) &&
                                            !updatedDto.getStatus().equalsIgnoreCase(Status.IN_QUEUE.name()))
                                        continue;

                                    File rawSDCardImage = new File(updatedDto.getImageLocalPath());

                                    if (rawSDCardImage.exists()) {
                                        updatedDto.setActive(true);
                                        updatedDto.setFromSDCard(true);
                                        updatedDto.setUpdateImage(true);
                                        // Size in whole kilobytes by integer division; for example
                                        // 1536 bytes gives 1.
                                        long fileSize = rawSDCardImage.length() / 1024;
                                        updatedDto.setFileName(TelbevelHelper.removeExtension(rawSDCardImage.getName()));
                                        updatedDto.setFileSize(String.valueOf(fileSize));
                                        updatedDto.setImageServerUrl(null); // Need to set NULL..
                                        tempUpdatedReceipt.add(updatedDto);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // If none of the eligible files exist any more, no request is sent.
                            if (tempUpdatedReceipt != null && tempUpdatedReceipt.size() > 0)
                                updateReceipt();
                        }
                    }
                }else{
                    ToastMessage.getInstance(application).showSmallMessage(
                            application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        viewPager = new VerticalViewPager(application);
        viewPager.setId(ViewIdGenerator.generateViewId());
        // The pager fills the container; its translucent background dims the list behind it.
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setBackgroundColor(application.getResources().getColor(R.color.transulent_dialog));

        imagesLayout.addView(viewPager);
        // The container stays hidden until onShowImage makes it visible.
        imagesLayout.setVisibility(View.GONE);
    }

    /**
     * Posts the change to the main thread 250 ms later, so it can be called from the timer thread.
     * If enable and disable are both pending, the one posted last decides the final look.
     */
    private void disableUpdateButton() {
        try {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateButton.setEnabled(false);
                    updateButton.setClickable(false);
                    updateButton.setBackgroundColor(application.getResources().getColor(R.color.grey_background));
                    updateButton.setTextColor(application.getResources().getColor(R.color.bottomtab));
                }
            }, 250);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the pager gets a placeholder adapter first, getIntentData fills the
     * receipt, and the later steps read that receipt. uploadData starts the service and the poll,
     * and updateUI enables the button if something can be resent.
     */
    private void init() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Empty placeholder adapter; onShowImage swaps in one built from the current list.
            ImagePagerAdapter viewPagerAdapter = new ImagePagerAdapter(fm, this, getActivity(), new ArrayList<>());

            viewPager.setAdapter(viewPagerAdapter);

            getIntentData();
            setListViewAdapter();
            uploadData();
            setBrandListView();
            updateUI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        try {
            if (getArguments() != null) {
                Bundle bundle = getArguments();

                if (bundle.containsKey("bill_response_bill_policy"))
                    responseUploadBill = (ResponseUploadBill) bundle.getSerializable(
                            "bill_response_bill_policy");

                if (bundle.containsKey("UploadBillReceiptDto")) {
                    reqUploadBilReceipt = (ReqUploadBilReceipt) bundle.getSerializable(
                            "UploadBillReceiptDto");

                    // Keeps as many pages alive as there are images; for example, three images
                    // give a limit of three, so swiping never rebuilds a page.
                    viewPager.setOffscreenPageLimit(reqUploadBilReceipt.getReceiptImageDto().size());
                    viewPager.setCurrentItem(0, true);
                }

                if (bundle.containsKey("AutomaticExit"))
                    automaticExit = bundle.getBoolean("AutomaticExit", false);

                if (bundle.containsKey("IS_EDITABLE")) {
                    editable = bundle.getBoolean("IS_EDITABLE", false);

                    if (editable) {
                        view.findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.layBottom).setVisibility(View.GONE);
                    }
                }

                // For a new bill the receipt is saved to the database once and the confirmation
                // dialog is shown. Writing false back into the same arguments Bundle stops a
                // recreated view from saving it a second time.
                if (bundle.containsKey("is_new_entry")) {
                    boolean isNewEntry = bundle.getBoolean("is_new_entry");

                    if (isNewEntry) {
                        bundle.putBoolean("is_new_entry", false);
                        databaseHelper.saveUploadBills(reqUploadBilReceipt);
                        showCRDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListViewAdapter() {
        try {
            // The sort must happen before the adapter is built, because adapter positions and
            // updatePosition index this sorted list.
            receiptDtoList = reqUploadBilReceipt.getReceiptImageDto();
            Collections.sort(receiptDtoList, imageSeqComparator);

            uploadReceiptTaskAdapter = new UploadReceiptTaskAdapter(this,
                    getActivity(), editable, receiptDtoList);
            uploadReceiptTaskAdapter.notifyDataSetChanged();

            recyclerView.setAdapter(uploadReceiptTaskAdapter);
            // The list is shown 50 ms later, after the adapter has been attached.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the old list object, takes the current receipt's list, sorts it by sequence id and
     * hands it to the existing adapter.
     */
    private void updateListViewAdapter() {
        try {
            receiptDtoList.clear();
            receiptDtoList = reqUploadBilReceipt.getReceiptImageDto();
            Collections.sort(receiptDtoList, imageSeqComparator);
            uploadReceiptTaskAdapter.updateList(receiptDtoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the upload service for this receipt, then the status poll. It does nothing unless
     * both the policy and the receipt are present, so when a bill is opened without a policy
     * nothing is uploaded.
     */
    public void uploadData() {
        try {
            if (responseUploadBill != null && reqUploadBilReceipt != null) {
                Intent intent = new Intent(getActivity(), UploadImageInS3Service.class);
                intent.setAction("com.telbevel.consumer.service.action.upload_cashback");
                intent.putExtra("receiptId", reqUploadBilReceipt.getReceiptId());
                intent.putExtra("POLICY", responseUploadBill);
                intent.putExtra("IMAGE", reqUploadBilReceipt);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // setFlags replaces every flag set so far, so the intent ends up carrying only
                // this one flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                application.startService(intent);
                startTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The brand strip is shown only when the receipt has at least one brand; the names are sorted
     * alphabetically before they are shown.
     */
    private void setBrandListView() {
        try {
            if (reqUploadBilReceipt.getBrandNameList() != null &&
                    reqUploadBilReceipt.getBrandNameList().size() > 0) {
                ArrayList<String> brandList = reqUploadBilReceipt.getBrandNameList();
                Collections.sort(brandList, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        try {
                            // A null name on the left throws here and is treated as equal rather
                            // than failing the sort.
                            return s1.compareTo(s2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });
                BrandListAdapter brandListAdapter = new BrandListAdapter(getActivity(), brandList);
                categoryTwoWayView.setAdapter(brandListAdapter);
                categoryTwoWayView.setLongClickable(true);
                categoryTwoWayView.setOrientation(TwoWayView.Orientation.HORIZONTAL);
                view.findViewById(R.id.usrAddCategoryRL).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the update button as soon as one image is FAILED or IN_QUEUE. It never disables it,
     * so otherwise the button keeps the look it was given before.
     */
    private void updateUI() {
        try {
            for (ImageDto dto : reqUploadBilReceipt.getReceiptImageDto()) {
                if (dto.getStatus().equalsIgnoreCase(Status.FAILED.name()) ||
                        dto.getStatus().equalsIgnoreCase(Status.IN_QUEUE.name())) {
                    enableUpdateButton();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the receipt from the database by its id and refreshes the list; EventBus upload
     * events call this.
     */
    private void updateUploadReceiptList() {
        try {
            String receiptId = reqUploadBilReceipt.getReceiptId();
            reqUploadBilReceipt = null;
            reqUploadBilReceipt = new ReqUploadBilReceipt();
            // Only this assignment counts; the two before it are overwritten.
            reqUploadBilReceipt = databaseHelper.getUploadBillData(receiptId);
            updateListViewAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, it shows a short toast, not a dialog.
     */
    private void showErrorDialog() {
        ToastMessage.getInstance(application).showSmallMessage(
                "Please wait. Previous operation is still running.");
    }

    /**
     * Position is an index into receiptDtoList. A new adapter is built each time so the pager
     * shows the current images; the 50 ms delay lets the pages exist before setCurrentItem jumps
     * to the tapped one.
     */
    @Override
    public void onShowImage(final int position) {
        if (isImageShow)
            return;

        if (reqUploadBilReceipt.getReceiptImageDto() != null) {
            try {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ImagePagerAdapter viewPagerAdapter = new ImagePagerAdapter(fm, this,
                        getActivity(), receiptDtoList);
                viewPager.setAdapter(viewPagerAdapter);

                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isImageShow = true;
                        viewPager.setCurrentItem(position, true);
                        viewPager.setVisibility(View.VISIBLE);
                        imagesLayout.setVisibility(View.VISIBLE);
                    }
                }, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdateImage(int position, Boolean status) {
        try {
            // Replacing an image is refused while the application reports that uploads are in
            // progress.
            if (((TelbevelApplication) getActivity().getApplication()).getUploadingImages()) {
                showErrorDialog();
            } else {
                if(!((PermissionBaseActivity)getActivity()).checkStorageCameraPermission(false,getResources().getString(R.string.gallery_permission))){
                    return;
                }
                // The index is stored first because the photo arrives later, through
                // onActivityResult and the helper, in onImageTakenFromCamera.
                updatePosition = position;
                imageInputHelper.takePhotoWithCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands every result to the helper, which calls back onImageTakenFromCamera when a photo was
     * taken.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", "onActivityResult");
        try {
            imageInputHelper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends a single image. An empty file only shows a toast. A missing file opens a dialog that
     * offers to take a new photo for the same position. Otherwise the image is marked RUNNING and
     * sent on its own.
     */
    @Override
    public void onRetry(ImageDto imageDto, int position) {
        try {
            if(!((PermissionBaseActivity)getActivity()).checkStoragePermission(false,getResources().getString(R.string.gallery_permission))){
                return;
            }

            if (CheckConnection.isConnected()) {
                File rawSDCardImage = new File(imageDto.getImageLocalPath());

                if (rawSDCardImage.exists()) {
                    if (rawSDCardImage.length() > 0) {
                        // Clearing first makes this image the only one in the request.
                        tempUpdatedReceipt.clear();
                        imageDto.setActive(true);
                        imageDto.setFromSDCard(true);
                        imageDto.setUpdateImage(true);
                        File imgFile = new File(imageDto.getImageLocalPath());
                        long fileSize = imgFile.length() / 1024;
                        imageDto.setFileName(TelbevelHelper.removeExtension(imgFile.getName()));
                        imageDto.setFileSize(String.valueOf(fileSize));
                        imageDto.setImageServerUrl(null); // Need to set NULL..
                        // RUNNING is set before sending so that onError can turn it back to FAILED
                        // if the request fails.
                        imageDto.setStatus(Status.RUNNING.name());
                        tempUpdatedReceipt.add(imageDto);
                        updateReceipt();
                    } else {
                        Toast.makeText(application, "Sorry, this media file doesn't exist on your SD card.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showDialogImageNotExist(position);
                }
            }else{
                ToastMessage.getInstance(application).showSmallMessage(
                        application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the image viewer's cross button; it hides the pager only if it is showing.
     */
    @Override
    public void clickCross(Boolean status) {
        try {
            if (isImageShow) {
                isImageShow = false;
                viewPager.setVisibility(View.GONE);
                imagesLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reported by a pager page whose file is gone. The viewer is closed and position minus one is
     * used as the list index for a new photo; for example, page position 3 replaces entry 2.
     */
    @Override
    public void imageNotFound(ImageDto imageDto, final int position) {
        try {
            if (!isShowErrorDialog) {
                isShowErrorDialog = true;
                isImageShow = false;
                imagesLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);

                showDialogImageNotExist(position - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK closes the dialog and opens the camera so the photo at this position can be taken again;
     * Cancel only closes it. Both clear isShowErrorDialog so another not-found report can open the
     * dialog again.
     */
    private void showDialogImageNotExist(final int position) {
        try {
            imagesLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),
                    R.style.app_dialog_theme);
            alert.setCancelable(true);
            alert.setTitle("Bill Image Not Found");
            alert.setMessage("Sorry, this media file doesn't exist on your SD card.");
            alert.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            dialog.dismiss();
                            dialog.dismiss();
                            updatePosition = position;
                            imageInputHelper.takePhotoWithCamera();
                            isShowErrorDialog = false;
                        }
                    });
            alert.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            dialog.dismiss();
                            isShowErrorDialog = false;
                        }
                    });

            // A local dialog; the field still points only at the bill-submitted dialog.
            AlertDialog alertBuilderMessage = alert.create();
            alertBuilderMessage.show();
            ((TextView) alertBuilderMessage.findViewById(android.R.id.message)).setTextSize(16);
            alertBuilderMessage.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
            alertBuilderMessage.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);

            /* Change dialog layout background color in API 19 */
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                alertBuilderMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the images in tempUpdatedReceipt as an update for this receipt. The request copies the
     * receipt's details and takes the user id from shared preferences.
     */
    private void updateReceipt() {
        try {
            List<ImageDto> savedImageDto = new ArrayList<>();
            savedImageDto.clear();
            // Snapshot of the list at send time; onSuccess merges the server's answer against it,
            // not against a list that may have changed since.
            savedImageDto.addAll(receiptDtoList);

            // Works on a copy of the receipt, so changing the copy's image list below leaves the
            // on-screen receipt alone.
            ReqUploadBilReceipt tempUploadBill = new ReqUploadBilReceipt(reqUploadBilReceipt);

            ReqUpdateBillReceipt reqUpdateBillReceipt = new ReqUpdateBillReceipt();
            reqUpdateBillReceipt.setAmountSpent(tempUploadBill.getAmountSpent());
            reqUpdateBillReceipt.setBrandList(tempUploadBill.getBrandList());
            reqUpdateBillReceipt.setDateOfPurchase(tempUploadBill.getDateOfPurchase());
            reqUpdateBillReceipt.setNetworkType(tempUploadBill.getNetworkType());
            reqUpdateBillReceipt.setReceiptName(tempUploadBill.getReceiptName());
            reqUpdateBillReceipt.setUserId(AppSharedPreference.getInstance(application).getUserId());
            reqUpdateBillReceipt.setSignalStrength(tempUploadBill.getSignalStrength());
            reqUpdateBillReceipt.setReceiptId(tempUploadBill.getReceiptId());
            // The request carries only the changed images, not the whole receipt.
            tempUploadBill.setReceiptImageDto(tempUpdatedReceipt);
            reqUpdateBillReceipt.setReceiptImageDto(tempUploadBill.getReceiptImageDto());

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        if (result != null && result instanceof ResponseUploadBill) {
                            responseUploadBill = (ResponseUploadBill) result;

                            if (responseUploadBill.getStatusCode() == AppNetworkConstant.SUCCESS) {

                                // Merge: for each image in the snapshot, a sent image whose
                                // getSeqId() is == to it is added as RUNNING, and the snapshot
                                // image itself is added once, at the first sent image that doesn't
                                // match. Example: snapshot 1, 2, 3 with image 2 sent gives 1, the
                                // sent 2, and 3.
                                Set<ImageDto> imageDtos = new HashSet<>();

                                for (ImageDto dto : savedImageDto) {
                                    Boolean statusUpdate = false;

                                    for (ImageDto dtoNew : tempUploadBill.getReceiptImageDto()) {
                                        if (dto.getSeqId() == dtoNew.getSeqId()) {
                                            dtoNew.setStatus(Status.RUNNING.name());
                                            imageDtos.add(dtoNew);
                                        } else if (!statusUpdate) {
                                            dtoNew.setStatus(Status.RUNNING.name());
                                            imageDtos.add(dto);
                                            statusUpdate = true;
                                        }
                                    }
                                }

                                // A HashSet's iteration order is not defined;
                                // updateListViewAdapter sorts the list by sequence id again.
                                ArrayList<ImageDto> list = new ArrayList<>(imageDtos);
                                reqUploadBilReceipt.setReceiptImageDto(null);
                                reqUploadBilReceipt.setReceiptImageDto(list);
                                updateListViewAdapter();

                                // Need to update here in DB
                                databaseHelper.updateUploadBill(tempUpdatedReceipt);
                                disableUpdateButton();
                                uploadData();

                                // A new list for the next round, so later captures don't add to
                                // the batch just sent.
                                tempUpdatedReceipt = new ArrayList<>();
                                tempUpdatedReceipt.clear();
                                ((HomeActivity) getActivity()).isUpdate = false;

                            } else {
                                // Each known refusal code gets its own dialog. Any other status
                                // code shows nothing. The limit amount is rounded; for example,
                                // 2499.6 becomes 2500.
                                if (responseUploadBill.getStatusCode() == 6005) {
                                    String successMsg = "You have reached your maximum bill amount limit of "
                                            + currencySymbol + Math.round(maxAmount.floatValue()) + " for this month.";
                                    showDialogImageNotExist("Limit Reached", successMsg);
                                } else if (responseUploadBill.getStatusCode() == 6004) {
                                    String successMsg = "No campaigns are currently live in your area.";
                                    showDialogImageNotExist("No Live Campaign", successMsg);
                                } else if (responseUploadBill.getStatusCode() == 6006) {
                                    String successMsg = "You need at least 200 Yumies to upload a bill for cashback.";
                                    showDialogImageNotExist("Insufficient Balance", successMsg);
                                } else if (responseUploadBill.getStatusCode() == 6003) {
                                    String successMsg = "This receipt is no longer editable.";
                                    showDialogImageNotExist("Receipt In-Review", successMsg);
                                }
                            }
                        } else {
                            // A network or parse failure arrives here as a null result.
                            onError(null, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network or parse failures return images left RUNNING to FAILED and show a message.
                @Override
                public void onError(Exception e, int statusCode) {
                    uiHandler.post(() -> {
                        try {
                            for (ImageDto dto : tempUpdatedReceipt) {
                                if (Status.RUNNING.name().equalsIgnoreCase(dto.getStatus())) {
                                    dto.setStatus(Status.FAILED.name());
                                }
                            }
                            uploadReceiptTaskAdapter.notifyDataSetChanged();
                            ToastMessage.getInstance(application).showSmallMessage(
                                    "Unable to update the receipt. Please try again.");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                }
            };

            // Posts to the update endpoint through a new cached thread pool; the true flag and the
            // please-wait text go to CommonAsyncTask, and the request body comes from the
            // constructor rather than the empty params array.
            new CommonAsyncTask<>(
                    getActivity(), parserCallbackInterface, "consumer/receipt/updateCashbackReceipt",
                    AppConstant.POST, reqUpdateBillReceipt, ResponseUploadBill.class, true, null,
                    getResources().getString(R.string.plzwait))
                    .executeOnExecutor(Executors.newCachedThreadPool(), new ReqUpdateBillReceipt[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by sequence id using equals, stopping at the first match. An empty list gives
     * false, and a null seqId on imageDto throws.
     */
    public Boolean contains(List<ImageDto> imageLists, ImageDto imageDto) {
        Boolean status = false;

        for (ImageDto dto : imageLists) {
            if (imageDto.getSeqId().equals(dto.getSeqId())) {
                status = true;
                break;
            }
        }
        return status;
    }

    @Override
    public void onImageTakenFromCamera(Uri uri, File sourceFile) {
        try {
            // A cancelled or empty capture leaves the list and the button untouched.
            if (sourceFile == null || sourceFile.length() == 0) {
                return;
            }

            // Create a New File and move the image..
            String filePath = new File(TELBEVEL_DIRECTORY + File.separator +
                    "IMG_" + Calendar.getInstance().getTimeInMillis() + ".jpeg").getAbsolutePath();

            File updateFile = new File(filePath);

            // The path returned by moveFile is the one used from here on.
            filePath = TelbevelHelper.moveFile(sourceFile.getAbsolutePath(), updateFile.getAbsolutePath());

            // The entry at updatePosition takes the new file; the calls on
            // receiptDtoList.get(updatePosition) below write to that same entry again.
            ImageDto imageDto = receiptDtoList.get(updatePosition);
            sourceFile = new File(filePath);
            imageDto.setFileName(sourceFile.getName());
            imageDto.setFileSize(String.valueOf(sourceFile.length() / 1024));
            imageDto.setImageLocalPath(sourceFile.getAbsolutePath());
            imageDto.setActive(true);
            imageDto.setFromSDCard(true);
            imageDto.setUpdateImage(true);
            // Holds the local path until a resend; the update button and onRetry set it to null
            // before sending.
            imageDto.setImageServerUrl(sourceFile.getAbsolutePath());
            imageDto.setStatus(Status.IN_QUEUE.name());

            // The index given to the compressor is this entry's position in tempUpdatedReceipt. The
            // entry is looked up once, when the compressor starts.
            tempUpdatedReceipt.add(imageDto);
            compressImageInBackGround(filePath, (tempUpdatedReceipt.size() - 1));

            receiptDtoList.get(updatePosition).setStatus(imageDto.getStatus());
            receiptDtoList.get(updatePosition).setImageLocalPath(imageDto.getImageLocalPath());
            receiptDtoList.get(updatePosition).setUpdateImage(true);
            uploadReceiptTaskAdapter.notifyDataSetChanged();

            ((HomeActivity) getActivity()).isUpdate = true;
            enableUpdateButton();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The queued entry is taken at once, so later clearing of tempUpdatedReceipt doesn't change
     * which image gets the new size. Compression runs on its own thread. On success the file is
     * measured again and the size is written on the main thread; on error the size from before
     * compression stays.
     */
    private void compressImageInBackGround(final String imageString, final int location) {
        final ImageDto queuedDto = tempUpdatedReceipt.get(location);
        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object result) {
                try {
                    File sourceFile = new File(imageString);
                    // Measured after compression, so the stored kilobytes match the smaller file.
                    final long fileSize = sourceFile.length() / 1024;
                    uiHandler.post(() -> queuedDto.setFileSize(String.valueOf(fileSize)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int statusCode) {

            }
        };

        Thread imageCompress = new Thread(new ImageCompressTask(imageString, parserCallbackInterface));
        imageCompress.start();
    }

    /**
     * Posts the enabled look to the main thread 250 ms later, the opposite of disableUpdateButton;
     * a missing colour resource is only logged.
     */
    private void enableUpdateButton() {
        try {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateButton.setEnabled(true);
                        updateButton.setClickable(true);
                        updateButton.setBackgroundColor(application.getResources().getColor(R.color.splash_bg));
                        updateButton.setTextColor(application.getResources().getColor(R.color.white));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 250);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager was added to an activity-level container, so it is removed here and the container
     * made visible again for whatever uses it next; the pending-edit flag is cleared too.
     */
    @Override
    public void onDestroyView() {
        try {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.removeAllViews();
            ((HomeActivity) getActivity()).isUpdate = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * A dialog that the back key or an outside tap can't close, shown once for a new bill. It is
     * kept in the field and flagged, so the poll waits for OK before leaving.
     */
    private void showCRDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),
                R.style.app_dialog_theme);
        alert.setCancelable(false);
        alert.setTitle("Bill Submitted");
        alert.setMessage("We will check the quality of the bill image and get back to you within 24 hours incase it is not clear.");
        alert.setPositiveButton(application.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                        isCRDialogShow = false;
                    }
                });

        alertBuilderMessage = alert.create();
        alertBuilderMessage.show();
        ((TextView) alertBuilderMessage.findViewById(android.R.id.message)).setTextSize(16);
        alertBuilderMessage.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        alertBuilderMessage.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);

        /* Change dialog layout background color in API 19 */
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertBuilderMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
        isCRDialogShow = true;
    }

    /**
     * A general message dialog with only an OK button; a null title or message is left off.
     */
    private void showDialogImageNotExist(String title, String message) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),
                    R.style.app_dialog_theme);
            alert.setCancelable(true);

            if (title != null) {
                alert.setTitle(title);
            }
            if (message != null) {
                alert.setMessage(message);
            }

            alert.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertBuilderMessage = alert.create();
            alertBuilderMessage.show();
            ((TextView) alertBuilderMessage.findViewById(android.R.id.message)).setTextSize(16);
            alertBuilderMessage.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
            alertBuilderMessage.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);

            /* Change dialog layout background color in API 19 */
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                alertBuilderMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the list reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadFile(UploadFileEventBus obj) {
        updateUploadReceiptList();
    }

    /**
     * Cancels any running poll and schedules a new one: the first run comes after 2500 ms, then
     * one every 2000 ms until the runnable cancels it.
     */
    private void startTimer() {
        timerTask.cancel();
        timerTask = new Timer();
        timerTask.schedule(new TimerTask() {
            @Override
            public void run() {
                workerThread.run();
            }
        }, 2500, 2000);
    }

    /**
     * The status poll, run on the timer thread. It reads the database for files of this receipt
     * that are still uploading and greys the button while any are. Once none are, it may leave the
     * screen and stops the timer.
     */
    private class UploadStatusRunnable implements Runnable {
        private boolean status;

        @Override
        public void run() {
            // Read once into a local so a reload that replaces the field during this run can't
            // change which receipt is checked.
            ReqUploadBilReceipt receipt = reqUploadBilReceipt;
            if (receipt == null) {
                return;
            }
            status = databaseHelper.isUploadingFile(receipt.getId());

            if (status) {
                disableUpdateButton();
            } else {
                // Leaves only when automatic exit was asked for, the confirmation dialog is closed
                // and the fragment is in front; uploaded local copies are deleted first.
                if (automaticExit && !isCRDialogShow && isFragmentShowing) {
                    deleteTempFile();

                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new UploadBillHistoryFragment())
                            .addToBackStack(null).commit();
                }
                // Polling stops once nothing is uploading, whether or not the screen was left.
                timerTask.cancel();
            }

            // Need to check for connection..
            if (!CheckConnection.isConnected()) {
                // Offline, polling stops; the next uploadData call starts it again.
                timerTask.cancel();
            }
        }

        /**
         * Deletes the local photo of each image marked UPLOADED if the file exists; a failed
         * delete is ignored.
         */
        private void deleteTempFile() {
            try {
                for (ImageDto dto : receiptDtoList) {
                    if (dto.getStatus().equalsIgnoreCase(Status.UPLOADED.name())) {
                        File file = new File(dto.getImageLocalPath());
                        if(file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
