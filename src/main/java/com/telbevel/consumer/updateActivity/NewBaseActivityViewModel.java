/*
 * Holds the background work behind NewBaseActivity: timed RxJava jobs for the image download,
 * search reset and location checks, a 15-second poll of the user's badge counts, and the screen
 * launches for bottom-bar and toolbar taps. Every subscription goes into one CompositeDisposable,
 * which onCleared empties, so the timers and the poll end with the view model. Results reach the
 * UI through four LiveData fields posted from background threads; most other output is written to
 * AppSharedPreference. Screens are launched through a FragmentActivity held only by a
 * WeakReference.
 */
package com.telbevel.consumer.updateActivity;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.bean.UpdatedLocationBean;
import com.telbevel.consumer.beangetuserdetail.ReqGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.fragment.ReceiptUploadActivity;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.network.NetworkServiceApi;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.thali.ui.ScanQrCodeBaseActivity;
import com.telbevel.consumer.utils.AppUpgradeDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class NewBaseActivityViewModel extends AndroidViewModel {
    private TelbevelApplication application;
    /**
     * Collects every subscription this class starts so that onCleared can dispose of them
     * together.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Weak, so this longer-lived view model does not pin the activity; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<FragmentActivity> activityWeakReference;
    /**
     * Posted true after each successful badge poll, once the new counts are in preferences.
     */
    private MutableLiveData<Boolean> notificationViewLiveData = new MutableLiveData<>();
    /**
     * Posted true when the polled unread count is higher than the count already known, as a cue to
     * fetch notifications.
     */
    private MutableLiveData<Boolean> fetchNotifications = new MutableLiveData<>();
    private MutableLiveData<UpdatedLocationBean> updateCoordinateLiveData = new MutableLiveData<>();
    private MutableLiveData<UpdatedLocationBean> updateLocation = new MutableLiveData<>();
    protected AppSharedPreference mSharedPreference;
    /**
     * Reused by the launch branches that do not declare a local Intent; each branch overwrites it
     * before use.
     */
    private Intent intent;
    /**
     * Set to true once the badge poll is running and never set back, so later calls on this
     * instance do not start a second interval.
     */
    private boolean isIntervalUserDetailStart = false;
    private DatabaseHelper mDatabaseHelper;

    /**
     * The application must be a TelbevelApplication; the cast throws otherwise.
     */
    public NewBaseActivityViewModel(@NonNull Application application, FragmentActivity activity) {
        super(application);
        this.application = (TelbevelApplication) application;
        compositeDisposable = new CompositeDisposable();
        mDatabaseHelper = new DatabaseHelper();
        mSharedPreference = AppSharedPreference.getInstance(application);
        activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    protected void onCleared() {
        // clear() disposes every added subscription, which stops the badge poll and any pending
        // timers, but leaves the container usable.
        compositeDisposable.clear();
        super.onCleared();
    }

    /**
     * After 30 seconds on an io thread, starts the download service if no image path is stored, if
     * the stored file is gone, or if the card was last seen more than 23 hours ago. For example, a
     * difference of 24 hours triggers a download and 23 does not; a null last-seen time with an
     * existing file does nothing.
     */
    public void downloadImageForYumline() {
        compositeDisposable.add(Observable.timer(30L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    if (mSharedPreference.getStaticYumlineImagePath() == null) {
                        application.startDownloadYumlineImageService();
                    } else if (!new File(mSharedPreference.getStaticYumlineImagePath()).exists()) {
                        application.startDownloadYumlineImageService();
                    } else {
                        if (mSharedPreference.getLastSeenStaticCardTime() != null &&
                                TelbevelHelper.getDifferenceInHour(mSharedPreference.getLastSeenStaticCardTime()) > 23) {
                            application.startDownloadYumlineImageService();
                        }
                    }
                }, Throwable::printStackTrace)
        );
    }

    /**
     * Launches HomeActivity with Select 1002, which is also the request code, only while the
     * first-open flag is set, and calls setIsAppOpenFirstTime after the launch.
     */
    public void appOpenInFirstTime() {
        if (mSharedPreference.getIsAppOpenFirstTime()) {
            Intent intent = new Intent(activityWeakReference.get(), HomeActivity.class);
            intent.putExtra("Select", 1002);
            activityWeakReference.get().startActivityForResult(intent, 1002);
            mSharedPreference.setIsAppOpenFirstTime();
        }
    }

    public void appUpgrade() {
        try {
            if (mSharedPreference.getAppVersionStatus() == null ||
                    mSharedPreference.getAppVersionStatus().trim().equalsIgnoreCase("")) {
                return;
            }
            // stored as "<versionCode>|<y or n>"
            String[] arr = mSharedPreference.getAppVersionStatus().split("\\|");
            // With "91|y" the code is 91 and the flag is y, so the forced dialog opens; "91|n"
            // opens the optional one unless the user picked not now; "80|y" reaches the else and
            // wipes the status. A value without "|" or with a non-numeric prefix throws, and the
            // catch logs it.
            int versioCode = Integer.parseInt(arr[0]);
            String flag = arr[1];
            if (versioCode > 83 && flag.equalsIgnoreCase("y")) {
                openUpgradeDialog(true);
            } else if (versioCode > 83 && flag.equalsIgnoreCase("n")) {
                if (!mSharedPreference.getNotNow()) {
                    openUpgradeDialog(false);
                }
            } else {
                // A code of 83 or lower, or a flag other than y or n, clears the stored status, so
                // later calls return early.
                mSharedPreference.setAppVersionStatus(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The boolean reaches the dialog as UPGRADE_FLAG: appUpgrade passes true for the y flag and
     * false for n.
     */
    private void openUpgradeDialog(boolean foUpdate) {
        FragmentManager fragmentManager = activityWeakReference.get().getSupportFragmentManager();
        AppUpgradeDialog appUpgradeDialog = new AppUpgradeDialog();
        appUpgradeDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
        Bundle bundle = new Bundle();
        bundle.putBoolean("UPGRADE_FLAG", foUpdate);
        appUpgradeDialog.setArguments(bundle);
        appUpgradeDialog.show(fragmentManager, "Upgrade");
    }

    /**
     * Starts, at most once per view model, a poll that refreshes badge counts, points, credits and
     * score in preferences every 15 seconds. lastUnreadNotification is added to the stored unread
     * count before the comparison, so notifications the caller already counts do not trigger a
     * fetch.
     */
    public void hitBadgesService(int lastUnreadNotification) {
        try {
            // If the device is offline or no user id is stored, nothing is set up and the guard
            // stays false, so a later call can still start the poll.
            if (CheckConnection.isConnected() && mSharedPreference.getUserId().trim().length() > 0
                    && !isIntervalUserDetailStart) {
                isIntervalUserDetailStart = true;
                ReqGetUserDetail reqGetUserDetail = new ReqGetUserDetail();
                reqGetUserDetail.setUserId(mSharedPreference.getUserId());
                reqGetUserDetail.setBadgesOnly(true);
                // The request Observable is built once and subscribed again on each tick, so every
                // poll sends the same request body.
                io.reactivex.Observable<ResGetUserDetail> observable = application.createRetrofitInstance().
                        create(NetworkServiceApi.class).
                        getUserDetailBadgesService(reqGetUserDetail);
                // interval first emits after 15 seconds, not at once. Each tick adds its request
                // subscription to compositeDisposable, so onCleared also cancels requests still in
                // flight.
                compositeDisposable.add(io.reactivex.Observable.interval(15L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .timeInterval()
                        .subscribe(longTimed -> {
                            // This check repeats on every tick: while offline or with an empty
                            // user id, ticks send nothing but the interval keeps running.
                            if (CheckConnection.isConnected() && mSharedPreference.getUserId().trim().length() > 0) {
                                compositeDisposable.add(observable
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(resGetUserDetail -> {
                                            try {
                                                if (resGetUserDetail != null && resGetUserDetail.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                                    try {
                                                        // The comparison must come before the stored count
                                                        // is overwritten below. For example, a stored "3", a
                                                        // lastUnreadNotification of 2 and a server count of
                                                        // 6 give 6 > 5, so fetchNotifications is posted. A
                                                        // stored value that is not a number throws here, and
                                                        // this inner catch lets the remaining fields still
                                                        // be saved.
                                                        if (resGetUserDetail.getUnreadNotificationsCount() >= 0 &&
                                                                resGetUserDetail.getUnreadNotificationsCount() > (Integer.parseInt(mSharedPreference.getUnreadNotification()) + lastUnreadNotification)) {
                                                            fetchNotifications.postValue(true);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    mSharedPreference.setThali55Credits(resGetUserDetail.getThali55Credits());
                                                    // A negative value leaves the stored value
                                                    // unchanged, and so do negative coupon and unread
                                                    // counts below; cashback is stored only when it is
                                                    // above zero.
                                                    if (resGetUserDetail.getUserPoints() >= 0) {
                                                        mSharedPreference.setUserPoints(String.valueOf(resGetUserDetail.getUserPoints()));
                                                    }
                                                    if (resGetUserDetail.getYumsumScore() != null) {
                                                        mSharedPreference.setUserYumsumScore(String.valueOf(resGetUserDetail.getYumsumScore()));
                                                    }
                                                    if (resGetUserDetail.getYumsumCategory() != null) {
                                                        mSharedPreference.setUserYumsumCategory(resGetUserDetail.getYumsumCategory());
                                                    }
                                                    if (resGetUserDetail.getRestrictTransactions() != null) {
                                                        mSharedPreference.setRestrictUser(resGetUserDetail.getRestrictTransactions());
                                                    }
                                                    if (resGetUserDetail.getLiveCouponCount() >= 0) {
                                                        mSharedPreference.setLiveCoupanCount(String.valueOf(resGetUserDetail.getLiveCouponCount()));
                                                    }
                                                    if (resGetUserDetail.getUnreadNotificationsCount() >= 0) {
                                                        mSharedPreference.setUnreadNotification(String.valueOf(resGetUserDetail.getUnreadNotificationsCount()));
                                                    }
                                                    if (resGetUserDetail.getTotalCashbackAmount() > 0) {
                                                        mSharedPreference.setTotalCashbackAmount(resGetUserDetail.getTotalCashbackAmount());
                                                    }
                                                    // Posted after the preference writes, so observers
                                                    // that read preferences see this poll's values.
                                                    notificationViewLiveData.postValue(true);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }, throwable -> throwable.printStackTrace()));
                            }
                        }, e -> e.printStackTrace()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skipped while a manual search location is set. Otherwise it reads the current fix on an io
     * thread and stores it as the baseline that checkForLocationChange measures from. It then
     * copies the country name, country code and postal code from the resolved address when each is
     * present, and posts both location LiveData.
     */
    public void userGPSStatusObservable(final LocationWorker mLocationWorker) {
        if (!mSharedPreference.isSetManualSearchLocation()) {
            compositeDisposable.add(io.reactivex.Observable.just(mLocationWorker)
                    .subscribeOn(Schedulers.io())
                    .subscribe(locationWorker -> {
                        try {
                            if (LocationWorker.getLocation() != null) {
                                mSharedPreference.setdistanceLatitude(String.valueOf(LocationWorker.getLatitude()));
                                mSharedPreference.setdistanceLongitude(String.valueOf(LocationWorker.getLongitude()));
                                Address optimizedAddress = mLocationWorker.getOptimizedAddress();
                                if (optimizedAddress != null) {
                                    if (optimizedAddress.getCountryName() != null) {
                                        mSharedPreference.setCountryName(optimizedAddress.getCountryName());
                                    }
                                    if (optimizedAddress.getCountryCode() != null) {
                                        mSharedPreference.setCountryCode(optimizedAddress.getCountryCode());
                                    }
                                    if (optimizedAddress.getPostalCode() != null) {
                                        mSharedPreference.setZipcode(optimizedAddress.getPostalCode());
                                    }
                                }
                                // optimizedAddress may be null here; updateLocation still carries
                                // it, while updateCoordinateLiveData only ever gets coordinates.
                                updateLocation.postValue(new UpdatedLocationBean(LocationWorker.getLatitude(), LocationWorker.getLongitude(), optimizedAddress));
                                updateCoordinateLiveData.postValue(new UpdatedLocationBean(LocationWorker.getLatitude(), LocationWorker.getLongitude()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    })
            );
        }
    }

    /**
     * After a 2-second delay on a computation thread, resets the saved search state: cuisine text,
     * the filter and For2ForNow tables, timer flags and times, sort type, both transfer objects on
     * the application, and the Yotto id. Selected cuisines are cleared only when the cuisine list
     * was marked as refreshed, and that mark is reset first.
     */
    public void clearSearchData() {
        compositeDisposable.add(io.reactivex.Observable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mSharedPreference.setCuisineData("");
                        mDatabaseHelper.clearFilterTable();
                        mDatabaseHelper.clearFor2ForNowTable();
                        mSharedPreference.setTimerRunning(false);
                        mSharedPreference.deleteCurrentTime();
                        mSharedPreference.deleteTimer();
                        mSharedPreference.setBaseTimerRunning(false);
                        mSharedPreference.setLocationCurrentTime(0);
                        mSharedPreference.setSortType("");
                        application.setTransferObj(null);
                        application.setTransferObject(null);
                        mSharedPreference.setYottoId("");
                        if (mSharedPreference.isCuisineListRefreshed()) {
                            mSharedPreference.setCuisineListRefreshed(false);
                            mDatabaseHelper.clearAllSelectedCuisine(false);
                        }
                    }
                })
        );
    }

    /**
     * After 2 seconds, measures how far the current fix is from the stored baseline and posts
     * REFRESH_LOCATION on the EventBus when the move is more than 500 metres; any exception is
     * swallowed.
     */
    public void checkForLocationChange(LocationWorker mLocationWorker) {
        compositeDisposable.add(io.reactivex.Observable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        try {
                            AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());
                            double lat, lon;
                            if (LocationWorker.getLocation() != null) {
                                lat = LocationWorker.getLatitude();
                                lon = LocationWorker.getLongitude();
                                // Nothing happens, not even a baseline write, when either
                                // coordinate is exactly 0.0 or no baseline is stored; the first
                                // baseline has to come from userGPSStatusObservable.
                                if (lat != 0.0 && lon != 0.0 && mSharedPreference.getdistanceLatitude() != null &&
                                        mSharedPreference.getdistanceLongitude() != null) {
                                    // distance in metres since the last stored position
                                    double distance = TelbevelHelper.
                                            distanceBetweenTwoDegree(lat,
                                                    Double.parseDouble(mSharedPreference.getdistanceLatitude()),
                                                    lon,
                                                    Double.parseDouble(mSharedPreference.getdistanceLongitude())) * 1000;
                                    // The baseline moves to the current fix on every check, so
                                    // distance is measured from the previous check: two 300 m
                                    // moves caught by separate checks never pass 500.
                                    mSharedPreference.setdistanceLatitude(String.valueOf(lat));
                                    mSharedPreference.setdistanceLongitude(String.valueOf(lon));
                                    // For example, a helper result of 0.7 gives 700 m, which
                                    // triggers a refresh; 0.4 gives 400 m, which does not.
                                    if (distance > 500.0) {
                                        EventBus.getDefault().post(new TelbevelAppEventBus<>("REFRESH_LOCATION"));
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                })
        );
    }

    /**
     * Maps bottom-bar positions 0 to 6 to screens. The Select extra tells HomeActivity what to
     * show and usually doubles as the request code; position 0 uses 11 instead. Any other id does
     * nothing, and each branch logs its own exception.
     */
    public void openBottomBar(int id) {
        switch (id) {
            case 0:
                try {
                    intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                    intent.putExtra("Select", 20);
                    activityWeakReference.get().startActivityForResult(intent, 11);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 1: {
                try {
                    // Coupons open if the local database has live ones or the last polled coupon
                    // count is not "0"; the receipt upload screen opens only when both show none.
                    if (mDatabaseHelper.isLiveCouponsExist()) {
                        intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                        intent.putExtra("Select", 33);
                        activityWeakReference.get().startActivityForResult(intent, 33);
                        return;
                    } else if (!mSharedPreference.getLiveCoupanCount().equalsIgnoreCase("0")) {
                        intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                        intent.putExtra("Select", 33);
                        activityWeakReference.get().startActivityForResult(intent, 33);
                        return;
                    } else {
                        intent = new Intent(activityWeakReference.get(), ReceiptUploadActivity.class);
                        intent.putExtra("isAkshyapatraText", true);
                        intent.putExtra("withoutReserve", true);
                        activityWeakReference.get().startActivityForResult(intent, 9999);
                        return;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            case 2: {
                try {
                    intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                    intent.putExtra("Select", 35);
                    activityWeakReference.get().startActivityForResult(intent, 35);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            case 3: {
                try {
                    // QR scanning starts without expecting a result, unlike the other positions.
                    intent = new Intent(activityWeakReference.get(), ScanQrCodeBaseActivity.class);
                    intent.putExtra("Select", 0);
                    activityWeakReference.get().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            case 4: {
                try {
                    intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                    intent.putExtra("Select", 1032);
                    activityWeakReference.get().startActivityForResult(intent, 1032);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            case 5: {
                try {
                    intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                    intent.putExtra("Select", 1021);
                    activityWeakReference.get().startActivityForResult(intent, 1021);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            case 6: {
                try {
                    intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                    intent.putExtra("Select", 1028);
                    activityWeakReference.get().startActivityForResult(intent, 1028);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * The notification and profile taps report back under request code 11, the same code
     * bottom-bar position 0 uses; unlike openBottomBar, these branches catch no exceptions.
     */
    public void onToolbarSelection(int viewId) {
        switch (viewId) {
            case R.id.location_text_view: {
                Intent intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                intent.putExtra("Select", 18);
                activityWeakReference.get().startActivityForResult(intent, 18);
            }
            break;

            case R.id.notification_ll: {
                intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                intent.putExtra("Select", 1007);
                activityWeakReference.get().startActivityForResult(intent, 11);
            }
            break;

            case R.id.image_view_internet_not_work: {
                // The no-internet icon opens the system Settings screen.
                Intent intentGO = new Intent(Settings.ACTION_SETTINGS);
                activityWeakReference.get().startActivity(intentGO);
            }
            break;

            case R.id.rl_user_profile_img_btn:{
                Intent intent = new Intent(activityWeakReference.get(), HomeActivity.class);
                intent.putExtra("Select", 13);
                activityWeakReference.get().startActivityForResult(intent, 11);
                break;
            }
        }
    }

    /**
     * The getters return the MutableLiveData itself, so callers can post to these streams as well
     * as observe them.
     */
    public MutableLiveData<Boolean> getFetchNotifications() {
        return fetchNotifications;
    }

    public MutableLiveData<Boolean> getNotificationViewLiveData() {
        return notificationViewLiveData;
    }

    public MutableLiveData<UpdatedLocationBean> getUpdateCoordinateLiveData() {
        return updateCoordinateLiveData;
    }

    public MutableLiveData<UpdatedLocationBean> getUpdateLocation() {
        return updateLocation;
    }
}
