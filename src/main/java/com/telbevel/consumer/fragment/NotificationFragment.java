/*
 * Shows the user's notifications in a list. Cached rows from the local database appear first,
 * sorted newest first; then the server is asked for changes since the stored sync time, the reply
 * is written to the database and the list is reloaded from it. mNotificationsList is the one list
 * shared by the adapter, the click handler and the read-marking code, so it is cleared and
 * refilled in place rather than replaced. A tap posts a TapOnNotificationEventBus event that this
 * fragment receives itself while registered between onResume and onPause, and the handler routes
 * by notification type to another screen, a server call or the host activity. After each
 * successful fetch a timer marks the ordinary unread rows read on the server, while the two coupon
 * types and the discount type are marked only when opened.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.CouponNotredeemAdapter;
import com.telbevel.consumer.adapter.NotificationAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.AsyncRequest;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.beannotification.Notification;
import com.telbevel.consumer.beannotification.ReqNonRedemptionReason;
import com.telbevel.consumer.beannotification.ReqNotification;
import com.telbevel.consumer.beannotification.ReqNotificationRead;
import com.telbevel.consumer.beannotification.ReqUpdateCouponNotification;
import com.telbevel.consumer.beannotification.ResNonRedemptionReason;
import com.telbevel.consumer.beannotification.ResNotification;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.CallUserEventBus;
import com.telbevel.consumer.eventBusPostClasses.CouponNotRedeemEvent;
import com.telbevel.consumer.eventBusPostClasses.TapOnNotificationEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.observables.RxBus;
import com.telbevel.consumer.thali55.requestbean.ReqGetOrderDetail;
import com.telbevel.consumer.thali55.responsebean.OrderHistoryBean;
import com.telbevel.consumer.thali55.responsebean.ResThaliOrderDetail;
import com.telbevel.consumer.thali55.ui.OrderPaymentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment expects its host to be a HomeActivity that also implements Communicator. Both are
 * cast directly in onCreateView, onResume, the tap handler and the click routing.
 */
@SuppressLint("InflateParams")
public class NotificationFragment extends Fragment {

    private View mNotificationView;
    private ListView mNotificationLV;
    private TelbevelApplication application;
    /**
     * Created once and handed to the adapter in onCreateView. Every later refresh clears and
     * refills this same object, so the adapter, the item click positions and the read-marking loop
     * all see the same rows in the same order.
     */
    private ArrayList<Notification> mNotificationsList = new ArrayList<>();
    protected Communicator communicator;
    private DatabaseHelper mDatabaseHelper;
    /**
     * A new timer is created by initializeTimer after each successful fetch. It is cancelled by
     * its own final run or by onDestroy, whichever comes first.
     */
    private Timer myTimer;
    /**
     * Main-looper handler, so that code running on the Timer's background thread can post UI work
     * such as a Toast back to the main thread.
     */
    private Handler uIHandler;
    private int counter = 5;
    /**
     * Both values come from the arguments read in onCreate. When mFrom is "push", the fetch
     * callback opens the notification whose source id matches mNotificationSourceId.
     */
    private String mFrom = null;
    private String mNotificationSourceId;
    private NotificationAdapter mNotificationAdapter;
    private Dialog mDialog = null;
    /**
     * Unread count worked out in hitNotificationReadService before the read request is sent. It is
     * saved to preferences only when that request succeeds.
     */
    private int count;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private TelbevelApplication telbevelApplication;
    /**
     * The notification last routed by the tap handler or shown in the reason dialog.
     * nonRedemptionEvent later reads it to know which coupon the chosen reason belongs to.
     */
    private Notification notificationBean;

    /**
     * Captured in onCreate. The Thali order callback starts its activity through it instead of
     * calling getActivity().
     */
    protected WeakReference<FragmentActivity> contextWeakReference;
    private AppSharedPreference mSharedPreference;
    /**
     * The starting value is replaced in onCreateView and again in onCashbackComplete.
     * gotoCashbackFagment then passes whatever value was set last.
     */
    protected String currencySymbol = "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A failure while setting the crash-reporting property is only logged, so fragment
        // creation still goes ahead.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contextWeakReference = new WeakReference<FragmentActivity>(getActivity());
        // mNotificationSourceId is read only when a non-null "from" argument is present; otherwise
        // both fields stay null and the push-open step after the fetch is skipped.
        Bundle args = getArguments();
        if (args != null) {
            if ((args.containsKey("from") && args.getString("from") != null)) {
                mFrom = args.getString("from");
                mNotificationSourceId = args.getString("notificationSourceId");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Everything from here to the adapter setup runs in one try block. A failure at any
            // step is logged and the inflated view is still returned, only partly set up.
            mNotificationView = inflater.inflate(R.layout.fragment_notification, null);
            uIHandler = new Handler(Looper.getMainLooper());
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            mSharedPreference = AppSharedPreference.getInstance(getActivity());
            mDatabaseHelper = new DatabaseHelper();
            // Initial symbol for cashback screens. onCashbackComplete works it out again from the
            // current area country before it navigates.
            currencySymbol = TelbevelHelper.getCountrySymbol(mSharedPreference,mDatabaseHelper);


            if (getActivity() != null) {
                // The host must implement Communicator, because COUPON_RESERVATION_CONFIRMATION
                // calls back through it. A failed cast lands in the catch below and the rest of
                // this setup is skipped.
                communicator = (Communicator) getActivity();
            }

            initializeLayoutVariables();
            // Cached rows are loaded and sorted before the adapter exists, so the list shows
            // stored notifications at once while the network fetch is still running.
            if (mDatabaseHelper.getNotificationDetails() != null && mDatabaseHelper.getNotificationDetails().size() > 0) {
                mNotificationsList.clear();
                mNotificationsList.addAll(mDatabaseHelper.getNotificationDetails());
                timewiseSorting(mNotificationsList);
            }

            // The adapter receives this fragment as well as the list. The list passed here is the
            // same object later refilled by setdata.
            mNotificationAdapter = new NotificationAdapter(mNotificationsList,
                    this, getActivity());
            mNotificationLV.setAdapter(mNotificationAdapter);
            // Must run after the adapter is set, because it starts the fetch whose callback calls
            // setdata, and setdata notifies mNotificationAdapter.
            initializeNormalVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNotificationView;
    }

    @Override
    public void onResume() {
        try {
            // EventBus refuses a second registration of the same subscriber, so the check keeps a
            // repeated onResume from failing. The subscriber methods below receive events only
            // while registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.setHomeScreenHeader(application.getString(R.string.notifications));
            // Events are observed on the main thread. The call permission is checked for every
            // event before its type is looked at, so any event is dropped while the permission is
            // missing.
            compositeDisposable.add(RxBus.getInstance().toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            if(!((HomeActivity)getActivity()).checkCallPermission(false,getResources().getString(R.string.call_permission))){
                                return;
                            }
                            if (o instanceof CallUserEventBus) {
                                CallUserEventBus callUserEventBus = (CallUserEventBus) o;
                                // ACTION_CALL dials the number straight away instead of opening
                                // the dialer, which is why the permission check above has to pass
                                // first.
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callUserEventBus.getNumber()));
                                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(callIntent);
                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * super runs first, then the fragment unregisters and drops its RxBus subscription, so taps,
     * call events and non-redemption events are not delivered while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // onResume subscribes to RxBus again.
            compositeDisposable.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initializeLayoutVariables() {
        mNotificationLV = mNotificationView
                .findViewById(R.id.lv_notification);
    }


    private void initializeNormalVariables() {
        AppTypeFace typeFace = AppTypeFace.getInstance(getActivity());
        ((TextView) mNotificationView.findViewById(R.id.tv_notification_count)).setTypeface(typeFace.getRobotoMediumTypeface());
        // The unread count is stored as a string. A null or empty value shows "0" plus the unread
        // label; a number of 0 or more is shown as is, so "3" becomes "3" plus the label; a
        // negative value leaves the text unchanged. A non-numeric value throws here, and the
        // exception is caught in onCreateView.
        String count = mSharedPreference.getUnreadNotification();
        if (count != null && !count.equalsIgnoreCase("")) {
            int number = Integer.parseInt(mSharedPreference.getUnreadNotification());
            if (number >= 0) {
                ((TextView) mNotificationView.findViewById(R.id.tv_notification_count)).setText(number + " " + application.getResources().getString(R.string.unread));
            }
        } else {
            ((TextView) mNotificationView.findViewById(R.id.tv_notification_count)).setText("0 " + application.getResources().getString(R.string.unread));
        }

        // Fetching starts only when online. The method called here checks the connection again and
        // shows the same toast on failure.
        if(CheckConnection.isConnected()) {
            callNotificationWebService();
        }else {
            Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
        // Clicks do not navigate directly; they post an event. Routing therefore happens only
        // while this fragment is registered with EventBus, between onResume and onPause.
        mNotificationLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position indexes the shared list directly, and that is valid because the
                    // adapter shows this same list object.
                    Notification notification = mNotificationsList.get(position);
                    EventBus.getDefault().post(new TapOnNotificationEventBus(notification, notification.getNotificationType()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the main thread. The transaction is begun before the switch, but only some cases use
     * it, and a type not listed below does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTapOnNotification(TapOnNotificationEventBus tapOnNotificationEventBus) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        notificationBean = tapOnNotificationEventBus.getNotificationObj();
        switch (tapOnNotificationEventBus.getNotificationType()) {
            case "BONUS_POINTS_GIVEN":
                // Added rather than replaced, so this fragment stays underneath and is shown again
                // on back.
                transaction.add(R.id.container, new UserPointDetailsFragment());
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            case "NON_COUPON_RECEIPT_VALIDATED":
            case "NON_COUPON_RECEIPT_REJECTED":
                // The receipt screen opens only when online. Its "receipt_id" argument is the
                // notification's source id.
                if (CheckConnection.isConnected()) {
                    UploadHistoryFragment uploadHistoryFragment = new UploadHistoryFragment();
                    bundle.putSerializable("receipt_id", notificationBean.getNotificationSourceId());
                    uploadHistoryFragment.setArguments(bundle);
                    transaction
                            .replace(R.id.container, uploadHistoryFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                } else {
                    Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }

                break;
            case "TIER_UPGRADED_TO_SILVER":
                transaction.replace(R.id.container, new YumsumFragment())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case "CASHBACK_RECEIPT_IN_REVIEW":
                transaction.replace(R.id.container, new UploadBillHistoryFragment())
                        .addToBackStack(null).commitNowAllowingStateLoss();
                break;
            case "CASHBACK_RECEIPT_POINTS_REVERTED":
                transaction.replace(R.id.container, new UploadBillHistoryFragment())
                        .addToBackStack(null).commitNowAllowingStateLoss();
                break;
            case "REDEMPTION_OF_COUPON_CONSUMER":
            case "NON_REDEMPTION_OF_COUPON_CONSUMER":
            case "DISCOUNT_PROGRAM_ADDITION_CONSUMER":
                // These three types act only while Unread. The list stays disabled until
                // onClickOfNotification enables it again; for the non-redemption type that happens
                // when the reason dialog opens, or at once when offline.
                if (notificationBean.getStatus().equalsIgnoreCase("Unread")) {
                    mNotificationLV.setEnabled(false);
                    onClickOfNotification(notificationBean);
                }
                break;
            case "CASHBACK_RECEIPT_COMPLETED":
                // The notification's source id is used as the receipt id for the local cashback
                // lookup.
                onCashbackComplete(notificationBean.getNotificationSourceId());
                break;
            case "RECEIPT_OCR_FAILED":
                onReceiptOcrFailed(notificationBean.getNotificationSourceId());
                break;
            case "SAMPLE_SURVEY_UNLOCKED":
            case "RATING_SURVEY_UNLOCKED":
                transaction.replace(R.id.container, new BrandsSurveyFragment(), BrandsSurveyFragment.class.getSimpleName())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case "USER_MAPPED_TO_YOTTO":
            case "YOTTO_WON_CONSUMER":
                // The Yotto id is stored in preferences before the screen is shown. This
                // transaction adds no back stack entry.
                mSharedPreference.setYottoId(notificationBean.getNotificationSourceId());
                transaction.replace(R.id.container,new YottoFragment())
                        .commitNowAllowingStateLoss();
                break;
            case "CBB_IMG_ISH":
                // This type asks for an editable bill screen. The REJECTED case below passes
                // false, so its screen is never editable.
                updateCashbackBill(notificationBean.getNotificationSourceId(), true);
                break;

            case "CASHBACK_RECEIPT_REJECTED":
                updateCashbackBill(notificationBean.getNotificationSourceId(), false);
                break;
            case "RECEIPT_RANDOM_GRATIFICATION":
                transaction.replace(R.id.container, new UploadHistoryFragment())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case "COUPON_RESERVATION_CONFIRMATION":
                // Handling is left to the host activity, which receives only the code 1027.
                communicator.callBack(1027);
                break;
            case "THALI55_APP_CONFIRMATION":
                getThali55OrderStatus(notificationBean);
                break;
        }
    }

    /**
     * Routes the two coupon types and the discount type. Every path enables the list again except
     * the online non-redemption path, where openDialogForNonRedemtionReason does it. The push path
     * in callNotificationWebService also calls this method directly, without the Unread check the
     * tap handler applies.
     */
    public void onClickOfNotification(Notification notification) {
        if ((notification != null) && (notification.getNotificationType() != null)) {
            if (notification.getNotificationType()
                    .equalsIgnoreCase("REDEMPTION_OF_COUPON_CONSUMER")) {
                mNotificationLV.setEnabled(true);
                Bundle bundle = new Bundle();
                // The rating screen is told which coupon it concerns and that it was opened from a
                // notification.
                bundle.putString("CouponId", notification.getNotificationSourceId());
                bundle.putString("from", "notification");
                FragmentTransaction trans = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                RateAndShareFragment shareFragment = new RateAndShareFragment();
                shareFragment.setArguments(bundle);
                // Added on top of this fragment, not replacing it, so back returns to the list.
                trans.add(R.id.container, shareFragment);
                trans.addToBackStack(null);
                trans.commit();
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.setHomeScreenHeader("Rate and Share");
                // The screen opens whether or not the device is online; only marking this one
                // notification read needs the connection.
                if (CheckConnection.isConnected()) {
                    hitNotificationReadService(notification);
                } else {
                    Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }
            } else if (notification.getNotificationType()
                    .equalsIgnoreCase("DISCOUNT_PROGRAM_ADDITION_CONSUMER")) {
                mNotificationLV.setEnabled(true);
                Bundle bundle = new Bundle();
                bundle.putString("from", "notification");
                FragmentTransaction trans = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                DiscountProgramFragment fragment = new DiscountProgramFragment();
                fragment.setArguments(bundle);
                trans.add(R.id.container, fragment);
                trans.addToBackStack(null);
                trans.commit();
                HomeActivity activity = (HomeActivity) getActivity();
                activity.setHomeScreenHeader(application.getString(R.string.discountProgram));
                if (CheckConnection.isConnected()) {
                    hitNotificationReadService(notification);
                } else {
                    Toast.makeText(getActivity(), application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (notification.getNotificationType()
                    .equalsIgnoreCase("NON_REDEMPTION_OF_COUPON_CONSUMER")) {
                if (CheckConnection.isConnected()) {
                    hitServiceForNonRedemtionReason(notification);
                } else {
                    mNotificationLV.setEnabled(true);
                    Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }
            } else {
                mNotificationLV.setEnabled(true);
            }
        } else {
            mNotificationLV.setEnabled(true);
        }
    }

    /**
     * Prefers the locally stored receipt. Only when it exists and has a non-empty cashback detail
     * list is the detail screen given the full data; in every other case gotoCashbackFagment
     * passes just the receipt id and currency symbol.
     */
    public void onCashbackComplete(String receiptID) {
        ReqUploadBilReceipt uploadBillDao = mDatabaseHelper
                .getUploadBillData(receiptID);
        // The symbol comes from the country row for the area country code and falls back to an
        // empty string when no row exists. The field is overwritten, so the gotoCashbackFagment
        // calls below use this value.
        CountriesList countriesDao = mDatabaseHelper.getCountryModel(mSharedPreference.getFdmAreaCountryCode());

        if (countriesDao != null) {
            currencySymbol = TelbevelHelper.toJAVA(countriesDao.getCurrencySymbol());
        } else {
            currencySymbol = "";
        }


        if (uploadBillDao != null) {
            CashbackDetailFragment fragment = new CashbackDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cashback_detail", (Serializable) uploadBillDao.getCashbackDetailArrayList());
            bundle.putSerializable("image_list", (Serializable) uploadBillDao.getReceiptImageDto());
            bundle.putString("total_amount", String.valueOf(uploadBillDao.getCashbackAmount()));
            bundle.putString("currency_symbol", currencySymbol);
            bundle.putString("bill_name", uploadBillDao.getReceiptName());
            fragment.setArguments(bundle);
            if (uploadBillDao.getCashbackDetailArrayList() != null) {
                if (uploadBillDao.getCashbackDetailArrayList().size() > 0) {
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null).commit();
                } else {
                    gotoCashbackFagment(receiptID);
                }
            } else {
                gotoCashbackFagment(receiptID);
            }

        } else {
            gotoCashbackFagment(receiptID);
        }
    }

    /**
     * Nothing happens if no local receipt matches receiptID. IS_EDITABLE is true only when the
     * caller allows editing and the helper accepts the receipt's status: for example, CBB_IMG_ISH
     * (true) with an accepted status gives true, and CASHBACK_RECEIPT_REJECTED (false) gives
     * false. When the receipt status is null the key is not put at all.
     */
    public void updateCashbackBill(String receiptID, Boolean isEditable) {
        try {
            ReqUploadBilReceipt uploadBillDao = mDatabaseHelper
                    .getUploadBillData(receiptID);

            if (uploadBillDao != null) {
                UploadBillFragment fragment = new UploadBillFragment();
                Bundle bundle = new Bundle();
                if (uploadBillDao.getStatus() != null) {
                    boolean status = TelbevelHelper.getUpdateStatus(uploadBillDao
                            .getStatus());
                    if ((isEditable) && (status)) {
                        bundle.putBoolean("IS_EDITABLE", true);
                    } else {
                        bundle.putBoolean("IS_EDITABLE", false);
                    }
                }
                // The whole stored receipt object travels in the bundle, so the bill screen works
                // from the local copy.
                bundle.putSerializable("UploadBillReceiptDto", uploadBillDao);
                fragment.setArguments(bundle);
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.setHomeScreenHeader("Selected Bill");
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack(null)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same receipt history screen and argument as the NON_COUPON_RECEIPT cases in the tap handler,
     * but committed through getFragmentManager() with a plain commit.
     */
    public void onReceiptOcrFailed(String receiptID) {
        if (CheckConnection.isConnected()) {
            UploadHistoryFragment uploadHistoryFragment = new UploadHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("receipt_id", receiptID);
            uploadHistoryFragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, uploadHistoryFragment)
                    .addToBackStack(null).commit();
        } else {
            Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    private void getThali55OrderStatus(final  Notification notificationBean) {
        // Does nothing, not even a toast, when the notification has no source id to use as the
        // order id.
        if (notificationBean.getNotificationSourceId() != null) {
            if (CheckConnection.isConnected()) {
                ReqGetOrderDetail orderDetailRequest = new ReqGetOrderDetail();
                orderDetailRequest.setOrderId(notificationBean.getNotificationSourceId());
                ParserCallbackInterface responseCallback = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            if (object != null && object instanceof ResThaliOrderDetail) {
                                ResThaliOrderDetail responseObject = (ResThaliOrderDetail)object;
                                if (responseObject.getOrderHistoryBean() != null) {
                                    OrderHistoryBean orderHistoryBean = responseObject.getOrderHistoryBean();
                                    // The payment screen opens only when the returned order
                                    // matches the notification's id and its status equals the CF
                                    // constant's name, both compared ignoring case. Any other
                                    // reply is dropped quietly, as are network errors in onError.
                                    if (orderHistoryBean.getOrderId() != null &&
                                            orderHistoryBean.getOrderId().equalsIgnoreCase(notificationBean.getNotificationSourceId())
                                            && AppConstant.Status.CF.name().equalsIgnoreCase(orderHistoryBean.getStatus())) {
                                        Intent orderPaymentIntent = new Intent(contextWeakReference.get(), OrderPaymentActivity.class);
                                        orderPaymentIntent.putExtra(AppConstant.ORDER_HISTORY,orderHistoryBean);
                                        // Started from the activity, so the result for request
                                        // code 19 goes to the activity, not to this fragment.
                                        contextWeakReference.get().startActivityForResult(orderPaymentIntent, 19);
                                    }
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e, int errorCode) {
                    }
                };

                CommonAsyncTask commonAsyncTask = new CommonAsyncTask<ReqGetOrderDetail, ResThaliOrderDetail>(contextWeakReference.get(), responseCallback, "consumer/brandProduct/thali55OrderHistoryById", AppConstant.POST, orderDetailRequest, ResThaliOrderDetail.class, true, null, application.getResources().getString(R.string.plzwait));
                // Each lookup runs on its own new single-thread executor.
                commonAsyncTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new ReqGetOrderDetail[0]);
            } else {
                ToastMessage.getInstance(application).showSmallMessage(application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
            }
        }
    }
    /**
     * Sends a GET to the "promoURL" value of each notification that is still unread; the
     * case-insensitive compare lets "UNREAD" match "Unread". The fetch callback calls it before
     * initializeTimer, and the read call comes only on the timer's fifth run, so the statuses
     * checked here are the ones just loaded.
     */
    private void getRequestOnPromoUrl() {
        try {
            for(Notification notification : mNotificationsList)
            {
                if((notification != null)&&(notification.getNotificationType()!=null)&&((notification.getStatus()!=null)&&(notification.getStatus().equalsIgnoreCase("UNREAD"))))
                {
                    HashMap<String, String> pattern = notification.getNotificationPattern();
                    if((pattern != null)&&(pattern.containsKey("promoURL"))) {
                        String promoURL = pattern.get("promoURL");
                        if(promoURL != null){
                            AsyncRequest asyncTask = new AsyncRequest(getActivity(), AppConstant.GET, promoURL, true);
                            // One request per unread notification with a promo URL, each on a new
                            // cached thread pool, with no result handling.
                            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setdata(ArrayList<Notification> notifications, String lastSyncTime) {
        // The new sync time is saved first, even when the reply holds no notifications, so the
        // next fetch asks only for changes after it.
        AppSharedPreference.getInstance(getActivity()).setLastSynTimeForNotification(lastSyncTime);
        if (notifications != null && notifications.size() > 0) {
            for (Notification notification : notifications) {
                mDatabaseHelper.setNotificationTableData(notification);
            }
        }
        // The list is rebuilt from the database instead of from the reply, so it shows stored rows
        // merged with the ones just written, then sorted newest first.
        List<Notification> listDaos = mDatabaseHelper.getNotificationDetails();
        mNotificationsList.clear();
        mNotificationsList.addAll(listDaos);
        timewiseSorting(mNotificationsList);
        mNotificationAdapter.notifyDataSetInvalidated();
        mNotificationAdapter.notifyDataSetChanged();
    }

    /**
     * With null, marks every unread notification read except the two coupon types and the discount
     * type, which are marked only when opened. With a notification, marks only that one. The list
     * is changed before the request is sent; the database and the stored count are updated only in
     * the success callback.
     */
    private void hitNotificationReadService(Notification notification) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date()); // sets calendar time/date
        calendar.add(Calendar.DAY_OF_MONTH, 1); // adds one day
        // The read time is set 15 minutes ahead: 1000 × 60 × 15 = 900000 ms added to the current
        // time.
        final Date date = new Date();
        long milisec = 1000 * 60 * 15;
        date.setTime(date.getTime() + milisec);
        // With an empty list nothing is changed or sent, and count keeps its earlier value.
        if (mNotificationsList != null && mNotificationsList.size() > 0) {
            final List<String> notificationIds = new ArrayList<>();
            if (notification == null) {
                // the stored count is read once, then falls by one for each notification marked
                count = Integer.parseInt(mSharedPreference.getUnreadNotification());
                for (int i = 0; i < mNotificationsList.size(); i++) {
                    Notification notif = mNotificationsList.get(i);
                    if (notif != null && notif.getNotificationType() != null
                            && !notif.getNotificationType().equalsIgnoreCase("REDEMPTION_OF_COUPON_CONSUMER")
                            && !notif.getNotificationType().equalsIgnoreCase("DISCOUNT_PROGRAM_ADDITION_CONSUMER")
                            && !notif.getNotificationType().equalsIgnoreCase("NON_REDEMPTION_OF_COUPON_CONSUMER")

                            && notif.getStatus().equalsIgnoreCase("Unread")) {
                        mNotificationsList.get(i).setLastReadTime(date);
                        mNotificationsList.get(i).setNotificationShowedTime(TelbevelHelper.getNotificationEnddTime());
                        mNotificationsList.get(i).setStatus("Read");
                        notificationIds.add(mNotificationsList.get(i).getNotificationId());
                        // Stops at zero. For example, a stored count of 4 with two matching rows
                        // gives 2, and a stored count of 1 with three matching rows gives 0.
                        if (count > 0) {
                            count--;
                        }
                    }
                }
            }
             else {
                try {
                    mNotificationsList.get(mNotificationsList.indexOf(notification)).setStatus("Read");
                    mNotificationsList.get(mNotificationsList.indexOf(notification)).setNotificationShowedTime(TelbevelHelper.getNotificationEnddTime());
                    mNotificationsList.get(mNotificationsList.indexOf(notification)).setLastReadTime(date);
                    notificationIds.add(notification.getNotificationId());
                    // The stored count is read afresh and lowered by one for this single
                    // notification. A non-numeric stored value is caught just below, after the row
                    // has already been marked.
                    count = Integer.parseInt(mSharedPreference.getUnreadNotification());
                    if (count > 0) {
                        count--;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            ReqNotificationRead notificationRead = new ReqNotificationRead();
            notificationRead.setUserId(mSharedPreference.getUserId());
            // The ids sent are exactly the rows changed in memory above.
            notificationRead.setNotificationIds(notificationIds);

            CommonAsyncTask commonAsyncTask = new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        if (object != null) {
                            if (object instanceof ResGetSuccessResponse) {
                                // Writes the read state of the whole list to the database, then
                                // saves count as a string so the unread label and later reads use
                                // it.
                                updateData(mNotificationsList);
                                mSharedPreference.setUnreadNotification(count + "");
                                // The label is updated only while the fragment is attached,
                                // because it is looked up in this fragment's view.
                                if (isAdded()) {
                                    mNotificationAdapter.notifyDataSetChanged();
                                    int number = Integer.parseInt(mSharedPreference.getUnreadNotification());
                                    if (number >= 0) {
                                        mSharedPreference.setUnreadNotification(number + "");
                                        ((TextView) mNotificationView.findViewById(R.id.tv_notification_count)).setText(number + " " + application.getResources().getString(R.string.unread));
                                    }
                                }
                                 mNotificationAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Exception e, int errorCode) {
                }
            }, "consumer/notification/updateNotification", AppConstant.POST, notificationRead, ResGetSuccessResponse.class, true, null, null);
            // Each read request runs on a new cached thread pool.
            commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    @Override
    public void onDestroy() {
        // Clears the RxBus subscription and cancels the timer. A timer that has not yet reached
        // its fifth run then never sends the read call.
        compositeDisposable.clear();
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onDestroy();

    }

    private void hitServiceForNonRedemtionReason(final Notification notificationBean) {
        if (CheckConnection.isConnected()) {
            ReqNonRedemptionReason req = new ReqNonRedemptionReason();
            // Asks the master-attribute service for the "NonRedemptionReason" values in English.
            // The country code is the area code from preferences, or null when that is empty.
            req.setAttributeName("NonRedemptionReason");
            req.setLanguage("en");
            if (mSharedPreference.getFdmAreaCountryCode() != null && !mSharedPreference.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                req.setCountryCode(mSharedPreference.getFdmAreaCountryCode());
            } else {
                req.setCountryCode(null);
            }

            ParserCallbackInterface parser = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null && object instanceof ResNonRedemptionReason) {
                        // The dialog opens only when the fragment is still attached and the reply
                        // reports success. Errors are ignored.
                        if (isAdded()) {
                            ResNonRedemptionReason nonRedemptionReason = (ResNonRedemptionReason) object;
                            if (nonRedemptionReason.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                openDialogForNonRedemtionReason(nonRedemptionReason.getAttributeValues(), notificationBean);
                            }
                        }

                    }
                }

                @Override
                public void onError(Exception e, int errorCode) {

                }
            };

            CommonAsyncTask asyncTask = new CommonAsyncTask<>(getActivity(), parser, "dataService/getMasterAttributeValues", AppConstant.POST, req, ResNonRedemptionReason.class, true, null, null);
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes every row in the list to the database as it now stands, not just the rows changed by
     * the last read call.
     */
    private void updateData(ArrayList<Notification> notifications) {
        if (notifications != null && notifications.size() > 0) {
            for (Notification notification : notifications) {
                mDatabaseHelper.setReadNotification(notification);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void openDialogForNonRedemtionReason(List<String> nonRedemtionReasonArray, final Notification notificationBean) {
        // Kept in the field so nonRedemptionEvent, which receives only the chosen reason, knows
        // which coupon to update.
        this.notificationBean = notificationBean;
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_notification_coupan_redemption);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Back and outside taps do not close the dialog; in this code it is closed only by
        // nonRedemptionEvent after a reason event arrives.
        mDialog.setCancelable(false);

        // Copies the current window attributes, then sizes the dialog to its content and centres
        // it.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        lWindowParams.copyFrom(window.getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.gravity = Gravity.CENTER;
        window.setAttributes(lWindowParams);

        TextView mTv_1 = mDialog.findViewById(R.id.tv_1);
        TextView mTv_2 = mDialog.findViewById(R.id.tv_2);

        AppTypeFace typeFace = AppTypeFace.getInstance(getActivity());

        mTv_1.setTypeface(typeFace.getRobotoBoldTypeface());
        mTv_2.setTypeface(typeFace.getRobotoRegularTypeface());

        ListView mTvNonRedemtionsReason = mDialog.findViewById(R.id.lv_non_redemtion_reason);
        // The reason list adapter receives this fragment together with the reason strings.
        mTvNonRedemtionsReason.setAdapter(new CouponNotredeemAdapter(nonRedemtionReasonArray, this));
        mDialog.setCancelable(false);
        // The notification list was disabled when the tap was handled; it is enabled again once
        // the dialog is ready.
        mNotificationLV.setEnabled(true);
        // The message names the eatery only when the pattern holds one; otherwise tv_2 keeps the
        // text from the layout.
        if (getSpannableText(notificationBean) != null) {
            mTv_2.setText(application.getResources().getString(R.string.pleaseLetUsKnowWhyYourReservedCouponFor) + " " + getSpannableText(notificationBean) + " " + application.getResources().getString(R.string.wasNotRedeemed));
        }
        mDialog.show();
    }

    /**
     * Returns the value of the first pattern key equal to "eateryName" ignoring case, or null if
     * there is none. The notification's pattern map must not be null.
     */
    private CharSequence getSpannableText(Notification notification) {
        HashMap<String, String> notificationPattern = notification.getNotificationPattern();
        String eateryName = null;
        for (String key : notificationPattern.keySet()) {
            if (key.equalsIgnoreCase("eateryName")) {
                eateryName = notificationPattern.get(key);
                return eateryName;
            }
        }
        return null;
    }

    private void callNotificationWebService() {
        if (CheckConnection.isConnected()) {
            ReqNotification notification = new ReqNotification();
            // The user id is sent with every fetch, and the last sync time only when one is
            // stored.
            notification.setMarkRead(true);
            notification.setUserId(mSharedPreference.getUserId());
            String progressMessage = null;
            // With a stored sync time the request asks only for later changes and passes no
            // progress message. Without one (the first fetch) the progress message is set.
            if (AppSharedPreference.getInstance(getActivity()).getLastSynTimeForNotification() != null && !AppSharedPreference.getInstance(getActivity()).getLastSynTimeForNotification().equalsIgnoreCase("")) {
                notification.setLastSyncTime(AppSharedPreference.getInstance(getActivity()).getLastSynTimeForNotification());
            } else {
                progressMessage = "Please wait...";
            }

            ParserCallbackInterface callback = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    // Results are dropped if the fragment is no longer attached. The order
                    // matters: store and reload, send the promo hits while rows are still unread,
                    // then start the read timer.
                    if (isAdded() && object != null && object instanceof ResNotification) {
                        ResNotification response = (ResNotification) object;
                        setdata((ArrayList<Notification>) response.getNotifications(), response.getLastsynTime());
                        getRequestOnPromoUrl();
                        initializeTimer();
                        // For a push launch, the first refreshed row whose source id matches,
                        // ignoring case, is opened directly. setdata runs first, so a notification
                        // that only just arrived can be found.
                        if ((mFrom != null) && (mFrom.equalsIgnoreCase("push"))
                                && (mNotificationsList.size() > 0) && (mNotificationSourceId != null)) {
                            for (int i = 0; i < mNotificationsList.size(); i++) {
                                if (mNotificationSourceId
                                        .equalsIgnoreCase(mNotificationsList.get(i)
                                                .getNotificationSourceId())) {
                                    onClickOfNotification(mNotificationsList.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e, int errorCode) {
                }
            };

            CommonAsyncTask asyncTask = new CommonAsyncTask<>(getActivity(), callback, "consumer/notification/getNotifications", AppConstant.POST, notification, ResNotification.class, true, null, progressMessage);
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new ReqNotification[0]);
        } else {
            Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sorts newest first. creationTime must hold the date before a "T" and the time between that
     * "T" and a "+". Both parts are parsed as dd-MM-yyyy HH:mm:ss in UTC, and whatever follows the
     * "+" is dropped, so the times are compared as written.
     */
    private void timewiseSorting(List<Notification> alObj) {
        if (alObj != null) {
            Collections.sort(alObj, new Comparator<Notification>() {
                public int compare(Notification c1, Notification c2) {
                    try {
                        String createTime1 = c1.getCreationTime();
                        String createTime2 = c2.getCreationTime();
                        int chunk1 = createTime1.indexOf("T");
                        String date1 = createTime1.substring(0, chunk1);
                        String time1 = createTime1.substring(chunk1 + 1, createTime1.indexOf("+"));
                        int chunk2 = createTime2.indexOf("T");
                        String date2 = createTime2.substring(0, chunk2);
                        String time2 = createTime2.substring(chunk2 + 1, createTime2.indexOf("+"));
                        // A new formatter is made on each compare.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date1Obj = sdf.parse(date1 + " " + time1);
                        Date date2Obj = sdf.parse(date2 + " " + time2);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date1Obj);
                        Long miliseconds1 = cal.getTimeInMillis();
                        cal.setTime(date2Obj);
                        Long miliseconds2 = cal.getTimeInMillis();
                        // A larger millisecond value (the later time) returns -1 and so sorts
                        // earlier.
                        if (miliseconds1.compareTo(miliseconds2) == 0) {
                            return 0;
                        } else if (miliseconds1.compareTo(miliseconds2) == 1) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 1;
                    }
                }
            });

        }
    }

    /**
     * Fires at once and then every 900 ms. counter starts at 5, so the fifth run marks the list
     * read and cancels the timer; that run comes about 3600 ms (4 × 900) after scheduling. counter
     * is set again for each timer, so each list fetched makes the read call once.
     */
    private void initializeTimer() {
        try {
            counter = 5;
            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the main thread.
                    counter--;
                    if (counter == 0) {
                        if (CheckConnection.isConnected()) {
                            hitNotificationReadService(null);
                        } else {
                            // A Toast needs a Looper thread, so it is posted to the main-looper
                            // handler rather than shown from the timer thread.
                            uIHandler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // Cancelling inside the task stops any further runs, so each timer makes
                        // at most one read call.
                        myTimer.cancel();
                    }
                }
            }, 0, 900);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes only the receipt id and the currency symbol last set by onCashbackComplete. This runs
     * when no local detail list is available.
     */
    private void gotoCashbackFagment(String receiptID) {
        if (CheckConnection.isConnected()) {
            CashbackDetailFragment cashbackFrag = new CashbackDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("receipt_id", receiptID);
            bundle.putString("currency_symbol", currencySymbol);
            cashbackFrag.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, cashbackFrag)
                    .addToBackStack(null).commit();
        } else {
            Toast.makeText(application, application.getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread while the fragment is registered. Any failure to close the dialog,
     * including a dialog that was never created, is logged and the steps below still run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nonRedemptionEvent(CouponNotRedeemEvent couponNotRedeemEvent) {
        try {
            mDialog.hide();
            mDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks the selected coupon notification read, which also updates the list, the stored
        // count and the label, before the reason is sent.
        hitNotificationReadService(notificationBean);
        ReqUpdateCouponNotification notification = new ReqUpdateCouponNotification();
        // The notification's source id serves as the coupon code, and the event carries the chosen
        // reason.
        notification.setCouponCode(notificationBean.getNotificationSourceId());
        notification.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
        notification.setReasonForNonRedemption(couponNotRedeemEvent.getmCouponNotRedeemReason());
        // The callback is null, so the reply to this update is not handled here.
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask<>(getActivity(), null, "consumer/coupon/updateCoupon", AppConstant.POST, notification, ResGetSuccessResponse.class, true, null, null);
        commonAsyncTask.executeOnExecutor(Executors.newSingleThreadExecutor());
    }


}
