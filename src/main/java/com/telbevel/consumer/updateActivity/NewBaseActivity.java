/*
 * Runs the main feed screen: a scrolling list of cards (notifications, content items, user
 * preferences, campaigns, surveys and Yotto items) under a toolbar, with a bottom bar, a
 * right-side drawer and an offline panel. Each card source is fetched over the network on an
 * RxJava io thread and saved through DatabaseHelper. It is then read back, wrapped in a
 * FeedViewBean and added to unReadFeedList or readFeedList while holding the activity's monitor.
 * updateFeedView sorts both lists by priority, joins them behind a trailing static card into
 * feedViewBeanList and adds the card views on the main thread. Settings and location state live in
 * mSharedPreference, which most methods read and write. EventBus posts from cards and fragments
 * drive sharing, removal, likes, bids and navigation while the activity is resumed, and a
 * broadcast receiver reacts to connectivity, SMS, sign-up, push and location-provider changes.
 */
package com.telbevel.consumer.updateActivity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.NavigationDrawerFragment;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelActivity;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.BottomBarItemAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.Campaign;
import com.telbevel.consumer.bean.FeedViewBean;
import com.telbevel.consumer.bean.TrackUserEventBean;
import com.telbevel.consumer.bean.UpdatedLocationBean;
import com.telbevel.consumer.beanSurvey.ReqSurvey;
import com.telbevel.consumer.beanSurvey.ResSurvey;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beancampaignpopup.CampIgnLocation;
import com.telbevel.consumer.beancampaignpopup.ReqCampaignPopUp;
import com.telbevel.consumer.beancampaignpopup.ResCampaignPopUp;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beandetectuserlocation.RequestDetectUserLocationBean;
import com.telbevel.consumer.beandetectuserlocation.ResponseDetectUserLocationBean;
import com.telbevel.consumer.beangetuserdetail.ReqGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.beannotification.Notification;
import com.telbevel.consumer.beannotification.ReqNotification;
import com.telbevel.consumer.beannotification.ReqNotificationRead;
import com.telbevel.consumer.beannotification.ResNotification;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanyotto.LocationYotto;
import com.telbevel.consumer.beanyotto.ReqGetYotto;
import com.telbevel.consumer.beanyotto.ReqPlacedBid;
import com.telbevel.consumer.beanyotto.ResGetYotto;
import com.telbevel.consumer.beanyotto.ResPlacedBid;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.contentful.ContentFulFeedBean;
import com.telbevel.consumer.contentful.ReqContentful;
import com.telbevel.consumer.contentful.ResContentful;
import com.telbevel.consumer.contentful.UserPreferenceBean;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.BottomBarItemClickEventBus;
import com.telbevel.consumer.eventBusPostClasses.LikeUnLikeFeedEventBus;
import com.telbevel.consumer.eventBusPostClasses.LoginStatusEventBus;
import com.telbevel.consumer.eventBusPostClasses.NavigationDrawerClickEventBus;
import com.telbevel.consumer.eventBusPostClasses.NavigationDrawerOpenEventBus;
import com.telbevel.consumer.eventBusPostClasses.PlayYottoEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.RemoveFragmentEventBus;
import com.telbevel.consumer.eventBusPostClasses.ShareFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShowImageFullScreenEventBus;
import com.telbevel.consumer.eventBusPostClasses.SmsReceivedEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginRequestEventBus;
import com.telbevel.consumer.eventBusPostClasses.TagDinnerEventBus;
import com.telbevel.consumer.eventBusPostClasses.UpdateListEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.feedTemplates.CampaignFeedTemplate;
import com.telbevel.consumer.feedTemplates.ContentFulYoutubeVideoTemplate;
import com.telbevel.consumer.feedTemplates.ContentFullOnlyImageTemplate;
import com.telbevel.consumer.feedTemplates.NotificationTemplate;
import com.telbevel.consumer.feedTemplates.StaticFeedTemplate;
import com.telbevel.consumer.feedTemplates.SurveyTemplate;
import com.telbevel.consumer.feedTemplates.UserPreferenceFeedTemplate;
import com.telbevel.consumer.feedTemplates.YottoTemplate;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.fragment.SignupStep3Fragment;
import com.telbevel.consumer.fragment.SocialPluginFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.LocationModel;
import com.telbevel.consumer.myinterface.DialogEventListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.network.NetworkServiceApi;
import com.telbevel.consumer.observables.DefaultObservable;
import com.telbevel.consumer.runtimepermission.PermissionCallback;
import com.telbevel.consumer.runtimepermission.PermissionFlag;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.service.RegisterTokenTask;
import com.telbevel.consumer.thali.ui.ScanQrCodeBaseActivity;
import com.telbevel.consumer.updateActivity.tagdiners.ContactTagActivity;
import com.telbevel.consumer.utils.BackgroundTask;
import com.telbevel.consumer.utils.FabricAnswerEvent;
import com.telbevel.consumer.utils.Singleton;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoResponseRunnable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NewBaseActivity extends TelbevelActivity implements View.OnClickListener,
        PermissionCallback, LifecycleObserver {

    /**
     * View references filled by initView and init. onDestroy detaches their children and sets many
     * of them to null, so no code should touch them after destruction.
     */
    protected FrameLayout baseContainerFragment;
    protected PlaceHolderView mCardContainerView;
    protected TextView locationTextView, notificationTextView;
    protected ImageView notificationImgBtn, userNotificationImgBtn, navigationDrawerIv;
    protected RecyclerView mBottomBarListView;
    protected LinearLayout noInternet_layout;
    protected RelativeLayout bottomRelativeLayout;
    protected CardView cardView;
    protected CoordinatorLayout corCoordinatorLayout;
    /**
     * Cached in init and handed to card templates and share subjects; onDestroy sets it to null.
     */
    private Resources resources;
    private DatabaseHelper mDatabaseHelper;
    private FragmentManager mFragmentManager;
    /**
     * Scratch references reused by the card-attach listener while marking a card read; each holds
     * only the last card handled.
     */
    private ContentFulFeedBean tempContentFullObj;
    private YottoList tempYottoList;
    private LinearLayoutManager mLayoutManager;
    private DefaultObservable defaultObservableObject;
    private Notification tempNotification;
    private Point displaySize;
    /**
     * feedViewBeanObject is the card most recently built by a loader and is written inside
     * synchronized(NewBaseActivity.this) blocks. feedViewBean is scratch space for
     * removeFeedCardsOfType, the attach listener and playYotto.
     */
    private FeedViewBean feedViewBeanObject, feedViewBean;
    /**
     * Combined list in display order: sorted unread cards, then sorted read cards, then the static
     * card. Adapter positions from the container index into it, so every removal must keep it in
     * step with mCardContainerView.
     */
    private List<FeedViewBean> feedViewBeanList;
    private String[] itemNames;
    private Snackbar snackBar;
    private WeakReference<AppTypeFace> appTypeFaceRef;
    /**
     * Number of notifications marked read through readNotificationApiRequest during this instance.
     * It is passed to hitBadgesService on resume and after login or invalid-user events.
     */
    private int localReadNotificationCount = 0;
    /**
     * Balance of outstanding feed requests. decrementCounter lowers it when a request starts and
     * incrementCounter raises it when one ends, so 0 means nothing is pending.
     */
    private int count = 0;
    /**
     * Collects subscriptions so onDestroy can clear and dispose them in one step. It is created in
     * init, which must run before any method that adds to it.
     */
    private CompositeDisposable disposables;
    /**
     * Main-thread handler created in init. Callbacks that run on io or computation threads post
     * their view changes through it.
     */
    private Handler uiHandler;
    private CallbackManager callbackManager;
    private Survey surveyObject;
    private ProgressDialog progressDialog;
    /**
     * Set by the first back press in exitApp and reset 2000 ms later. A second press inside that
     * window finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private NetworkServiceApi networkServiceApi;
    /**
     * Cards split by read state. Loaders on background threads add to these lists inside
     * synchronized(NewBaseActivity.this), and removeFeedCardsOfType and updateFeedView are
     * synchronized on the same monitor, so any new code that changes them must hold it too.
     */
    private List<FeedViewBean> readFeedList;
    private List<FeedViewBean> unReadFeedList;
    /**
     * Keys are the Notification class name plus "#" plus the source id. An entry means the read
     * request for that card was already sent, so scrolling past the card again sends nothing.
     */
    private HashMap<String, Notification> notificationRequest = new HashMap<>();
    /**
     * Latest device coordinates from the view model's coordinate LiveData, kept as strings.
     * onClickBottomBar case 2 copies them into preferences when no coordinates are stored.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * staticImagetaskRun limits the static card's last-seen update to once per instance.
     * activityIsVisible is true between onResume and onPause and gates video autoplay.
     */
    private boolean staticImagetaskRun = false, activityIsVisible = true;
    /**
     * Area name taken from the last location response. It is shown in locationTextView and stored
     * as the FDM area name.
     */
    private String mAreaName;
    private NewBaseActivityViewModel newBaseActivityViewModel;
    /**
     * Typed array backing the bottom-bar icons. updateBottomBar replaces it and onDestroy recycles
     * it.
     */
    private TypedArray itemResource;
    /**
     * True when both the referrer QR code and the referrer campaign id were stored and non-empty
     * at creation; removeFragment clears it.
     */
    boolean isReferrerQrCode = false;
    /**
     * Image URLs already chosen as some notification's big image, so a later notification with
     * several URLs prefers one not yet shown.
     */
    private List<String> usedCampaignUrlList = new ArrayList<>();
    private TrackUserEventBean trackUserEventBean;

    /**
     * requestQueue marks that the full feed load was requested, so later connectivity events skip
     * it. contentApi and yottoApi let the database loaders build their cards once until a login or
     * invalid-user event resets them. upgradeDialogShow lets onStart call appUpgrade only once.
     */
    private boolean requestQueue = false, contentApi = false, yottoApi = false, upgradeDialogShow = true;
    /**
     * Feed position of the card that opened the tagging screen. It is read and reset to -1 when
     * that screen returns RESULT_OK for request code 1117.
     */
    private int position = -1;

    /**
     * Sorts by ascending priority: priorities 6, 4 and 5 come out as 4, 5, 6. Within each read
     * group this puts notification cards (4) ahead of survey cards (5) and Yotto cards (6), and
     * the static card (999) is appended after sorting anyway.
     */
    private final Comparator<FeedViewBean> fieldViewBeenComparator = (bean, t1) -> new Integer(bean.getPriority()).compareTo(t1.getPriority());

    private final BroadcastReceiver mAppBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                // A connectivity change that finds the network up hides the offline panel and may
                // start every loader. A change that finds it down swaps the panels back and leaves
                // the card lists untouched.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    try {
                        if (CheckConnection.isConnected()) {
                            noInternet_layout.setVisibility(View.GONE);
                            baseContainerFragment.setVisibility(View.VISIBLE);
                            // Reloads when the unread list is missing, or when the read list is
                            // missing and no load has been requested yet. requestQueue is set
                            // before the calls, so a second broadcast arriving mid-load does not
                            // repeat them.
                            if (unReadFeedList == null || (readFeedList == null && !requestQueue)) {
                                requestQueue = true;
                                fetchNotifications();
                                contentFullObservable();
                                addTodayYotto();
                                fetchSurvey();
                                addCampaignCard();
                            } else if ((readFeedList != null && readFeedList.size() == 0) || (unReadFeedList != null && unReadFeedList.size() == 0)) {
                                if (!requestQueue) {
                                    requestQueue = true;
                                    fetchNotifications();
                                    contentFullObservable();
                                    addTodayYotto();
                                    fetchSurvey();
                                    addCampaignCard();
                                }
                            }
                        } else {
                            noInternet_layout.setVisibility(View.VISIBLE);
                            baseContainerFragment.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                    // SMS broadcasts carry raw PDUs under the "pdus" extra. Each PDU is decoded in
                    // turn, and only a sender whose display address contains
                    // AS_OTP_ADDRESS_CONTAIN_TEXT is parsed.
                    final Bundle bundle = intent.getExtras();
                    try {
                        if (bundle != null) {
                            final Object[] pdusObj = (Object[]) bundle.get("pdus");
                            for (Object obj : pdusObj) {
                                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) obj);
                                String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                                String message = currentMessage.getDisplayMessageBody();
                                if (phoneNumber.contains(AppConstant.AS_OTP_ADDRESS_CONTAIN_TEXT)) {
                                    String otpCode;
                                    // The code starts three characters after the first "is" and
                                    // ends before the first ".". For "Your code is 1234." that is
                                    // index 10 + 3 = 13 up to index 17, giving "1234". A message
                                    // with no "." makes substring throw, and the catch below drops
                                    // it.
                                    int otpIndex = message.indexOf("is") + 3;
                                    otpCode = message.substring(otpIndex, message.indexOf("."));
                                    EventBus.getDefault().post(new SmsReceivedEventBus(otpCode));
                                    // Stops at the first matching message, so each broadcast posts
                                    // at most one code.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("USER_CANCEL_SIGN_UP")) {
                    mSharedPreference.clearCancelSignUpPreference();
                } else if (intent.getAction().equals("RECEIPT_VALIDATE_PUSH_NOTIFICATION")) {
                    // A receipt-validation push marks notifications as stale, so onResume also
                    // refetches them, and then fetches immediately.
                    mSharedPreference.setUpdateNotification(true);
                    synchronized (this) {
                        fetchNotifications();
                    }
                } else if (intent.getAction().equals("INVALID_USER")) {
                    // An invalid-user broadcast reloads the profile with a wait message.
                    // contentApi and yottoApi are reset so the database loaders rebuild those
                    // cards after the server calls. Badges and campaigns are then refreshed.
                    getUserDetails(true);
                    contentApi = false;
                    getContentFulFromServer();
                    yottoApi = false;
                    getYottoFromApi();
                    newBaseActivityViewModel.hitBadgesService(localReadNotificationCount);
                    addCampaignCard();
                } else if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                    checkLocationSettings();
                }
            }
        }
    };
    /**
     * Stops the referrer QR dialog or freshness check from being shown twice until removeFragment
     * resets it.
     */
    private boolean isReferrerQrCodeDialogShow = false;
    /**
     * Guards registerBroadcastReceiver, so the receiver is registered once per instance even
     * though onResume runs many times.
     */
    private boolean receiverRegistered = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickBottomBar(BottomBarItemClickEventBus bottomBarItemClickEventBus) {
        try {
            // Positions come from the full title array, not from the array the adapter currently
            // shows. A label therefore maps to the same case whether or not updateBottomBar
            // switched to the shorter list, and an unknown label gives -1, which matches no case.
            List<String> listAllTitle = Arrays.asList(getResources().getStringArray(R.array.base_bottom_bar_all_title));
            int positionAdapter = listAllTitle.indexOf(bottomBarItemClickEventBus.getPositionLabel());
            switch (positionAdapter) {

                case 0:
                    // Each location-gated case returns here while checkLocationPermission reports
                    // false, leaving the permission flow to finish before anything opens.
                    if (!checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                        return;
                    }
                    // Stored coordinates of "0" or empty mean no location is known, so the GPS
                    // selection dialog is shown instead of opening the tab.
                    if (mSharedPreference.getLatitude().equalsIgnoreCase("0") || mSharedPreference.getLongitude().equalsIgnoreCase("0")
                            || mSharedPreference.getLatitude().isEmpty() || mSharedPreference.getLongitude().isEmpty()) {
                        appMaterialDialog.showGpsDialogWithSelection(contextWeakReference.get(), NewBaseActivity.this);
                    } else {
                        newBaseActivityViewModel.openBottomBar(positionAdapter);
                    }
                    break;

                case 1:
                    if (!checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                        return;
                    }
                    // A blank or whitespace-only user id counts as signed out and shows the
                    // sign-up fragment in containerFull.
                    if (mSharedPreference.getUserId().trim().length() <= 0) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.containerFull,
                                new SignupFragment()).commit();
                    } else {
                        newBaseActivityViewModel.openBottomBar(positionAdapter);
                    }
                    break;

                case 2:
                    if (!checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                        return;
                    }
                    // This case also treats "0.0" as missing. When coordinates are missing, a
                    // signed-in user gets the device coordinates last delivered by the view model
                    // copied into preferences before the tab opens.
                    if (mSharedPreference.getLatitude().equalsIgnoreCase("0") || mSharedPreference.getLatitude().equalsIgnoreCase("0.0")
                            || mSharedPreference.getLongitude().equalsIgnoreCase("0") || mSharedPreference.getLongitude().equalsIgnoreCase("0.0")
                            || mSharedPreference.getLatitude().isEmpty() || mSharedPreference.getLongitude().isEmpty()) {

                        // A null or empty user id shows sign-up. commitAllowingStateLoss lets the
                        // transaction go through even after the activity state was saved.
                        if (mSharedPreference.getUserId() == null || mSharedPreference.getUserId().equalsIgnoreCase("")) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).
                                    commitAllowingStateLoss();
                        } else {
                            mSharedPreference.setLatitude(latitude);
                            mSharedPreference.setLongitude(longitude);
                            newBaseActivityViewModel.openBottomBar(positionAdapter);
                        }
                    } else {
                        newBaseActivityViewModel.openBottomBar(positionAdapter);
                    }
                    break;

                // Cases 3, 4 and 5 open without permission or sign-in checks.
                case 3:
                    newBaseActivityViewModel.openBottomBar(positionAdapter);
                    break;

                case 4:
                    newBaseActivityViewModel.openBottomBar(positionAdapter);
                    break;

                case 5:
                    newBaseActivityViewModel.openBottomBar(positionAdapter);
                    break;

                case 6:
                    // Case 6 requires a signed-in user.
                    if (mSharedPreference.getUserId().trim().length() == 0) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).
                                commitAllowingStateLoss();
                    } else {
                        newBaseActivityViewModel.openBottomBar(positionAdapter);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // application must be set before the view model factory and init use it.
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(NewBaseActivity.this, null);
        // Portrait only, and the title bar is removed before setContentView, which
        // requestWindowFeature requires.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_base);
        // Registering as a lifecycle observer makes onActivityResume run on every ON_RESUME event.
        getLifecycle().addObserver(this);

        contextWeakReference = new WeakReference<>(this);

        // The factory receives the application and this activity. The view model handles tab
        // opening, toolbar actions, badge requests and location updates.
        newBaseActivityViewModel = ViewModelProviders.of(contextWeakReference.get(),
                new ViewModelFactory(application, contextWeakReference.get())).get(NewBaseActivityViewModel.class);

        // Observers are attached before init. LiveData delivers only once the activity is started,
        // by which time init has created uiHandler and the other fields the observers use.
        addObserver();
        // initView must come before initListener and init, which use the views it finds.
        initView();
        initListener();
        // Starting online marks the feed as requested, since the loaders below run right away.
        // Starting offline leaves requestQueue false and shows the offline panel, so the first
        // connectivity broadcast loads the feed.
        if (CheckConnection.isConnected()) {
            requestQueue = true;
        } else {
            try {
                noInternet_layout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseContainerFragment.setVisibility(View.GONE);
        }
        // init creates disposables, uiHandler, both card lists and the database helper, so every
        // loader below depends on it having run.
        init();
        newBaseActivityViewModel.appOpenInFirstTime();
        setNotificationView();
        initNavigationDrawer();

        addShowCardListener();

        // Load the feed cards
        if (mSharedPreference.getUserId().trim().length() > 0) {
            // Signed-in users fetch notifications and surveys from the server, and fetchSurvey
            // builds survey cards when it completes. Signed-out users only get survey cards
            // already stored in the database.
            fetchNotifications();
            fetchSurvey();
        } else {
            addSurveyCard();
        }
        // Content, Yotto and campaign cards load for everyone. Each loader calls updateFeedView
        // when it finishes, so the feed is rebuilt several times as sources arrive.
        contentFullObservable();
        addTodayYotto();
        addCampaignCard();

        NewBaseActivity activity = this;
        // Hides the progress dialog 10 seconds after creation, on the main thread, whatever the
        // request counter shows.
        disposables.add(Observable.timer(10, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        tick -> {
                            activity.appMaterialDialog.hideDialog(progressDialog);
                        },
                        err -> {
                            err.printStackTrace();
                        }
                ));

        newBaseActivityViewModel.downloadImageForYumline();

        // Both referrer values must be non-null and non-empty before the QR referrer flow can run
        // after login.
        if (mSharedPreference.getReferrerQRCode() != null && mSharedPreference.getReferrerCampaignId() != null
                && !mSharedPreference.getReferrerQRCode().equalsIgnoreCase("")
                && !mSharedPreference.getReferrerCampaignId().equalsIgnoreCase(""))
            isReferrerQrCode = true;

        // Asks for location permission up front; the returned flag is not used here.
        checkLocationPermission(false, getResources().getString(R.string.access_location));
    }

    private void addObserver() {
        NewBaseActivity activity = this;

        // Lets the view model trigger a notification refetch; a false value does nothing.
        newBaseActivityViewModel.getFetchNotifications().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean fetchNotifications) {
                if (fetchNotifications)
                    activity.fetchNotifications();
            }
        });

        newBaseActivityViewModel.getNotificationViewLiveData().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status)
                    activity.setNotificationView();
            }
        });

        // Keeps the latest device coordinates as strings for onClickBottomBar case 2.
        newBaseActivityViewModel.getUpdateCoordinateLiveData().observe(this, new androidx.lifecycle.Observer<UpdatedLocationBean>() {
            @Override
            public void onChanged(UpdatedLocationBean updatedLocationBean) {
                activity.latitude = String.valueOf(updatedLocationBean.getLatitude());
                activity.longitude = String.valueOf(updatedLocationBean.getLongitude());
            }
        });

        // Each location update from the view model is sent to the server to resolve the user's
        // area and bottom-bar zone.
        newBaseActivityViewModel.getUpdateLocation().observe(this, new androidx.lifecycle.Observer<UpdatedLocationBean>() {
            @Override
            public void onChanged(UpdatedLocationBean obj) {
                activity.detectUserLocationObservable(obj.getLatitude(), obj.getLongitude(), obj.getAddress());
            }
        });
    }

    private void initView() {
        try {
            corCoordinatorLayout = findViewById(R.id.myCoordinatorLayout);
            bottomRelativeLayout = findViewById(R.id.lay_bottom_navigation_bar);
            noInternet_layout = findViewById(R.id.no_network_ll);
            cardView = findViewById(R.id.static_ful_card_view);
            baseContainerFragment = findViewById(R.id.base_container);
            notificationImgBtn = findViewById(R.id.notification_img_btn);
            userNotificationImgBtn = findViewById(R.id.user_profile_img_btn);
            notificationTextView = findViewById(R.id.notification_count_text_view);
            navigationDrawerIv = findViewById(R.id.navigation_drawer_iv);
            locationTextView = findViewById(R.id.location_text_view);
            mBottomBarListView = findViewById(R.id.bottom_bar_list_view);

            // Toolbar icons are built from SVG drawables. The unread badge starts hidden until
            // setNotificationView decides.
            userNotificationImgBtn.setImageDrawable(TelbevelHelper.getDrawableFromSvg(NewBaseActivity.this, R.drawable.ic_user_profile));
            notificationTextView.setVisibility(View.GONE);
            notificationImgBtn.setImageDrawable(TelbevelHelper.getDrawableFromSvg(NewBaseActivity.this, R.drawable.ic_notification_stroke));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        // Toolbar, location, profile, drawer and offline-retry clicks all go to onClick.
        findViewById(R.id.notification_ll).setOnClickListener(this);
        findViewById(R.id.location_text_view).setOnClickListener(this);
        findViewById(R.id.rl_user_profile_img_btn).setOnClickListener(this);
        findViewById(R.id.navigation_drawer_iv).setOnClickListener(this);
        findViewById(R.id.image_view_internet_not_work).setOnClickListener(this);
    }

    private void init() {
        try {
            mCardContainerView = findViewById(R.id.feedView);
            mLayoutManager = new LinearLayoutManager(this);
            // The same LinearLayoutManager is read later by the scroll listener to find visible
            // positions.
            mCardContainerView.getBuilder().setLayoutManager(mLayoutManager);
            resources = getResources();
            disposables = new CompositeDisposable();
            mDatabaseHelper = new DatabaseHelper();
            mSharedPreference = AppSharedPreference.getInstance(application);
            // One progress dialog is created here and reused by playYotto and every hide call.
            progressDialog = appMaterialDialog.getIndeterminateProgressDialog(contextWeakReference.get());
            uiHandler = new Handler(Looper.getMainLooper());
            unReadFeedList = new ArrayList<>();
            readFeedList = new ArrayList<>();
            mFragmentManager = getSupportFragmentManager();
            defaultObservableObject = new DefaultObservable();
            appTypeFaceRef = new WeakReference<>(AppTypeFace.getInstance(application));
            usedCampaignUrlList = new ArrayList<>();

            // Starts background work: token registration, the country-list check that runs 20
            // seconds later, and a quiet profile fetch with no wait message.
            new RegisterTokenTask().start();
            getCountryDetailsObservable();
            getUserDetails(false);

            Display display = getWindowManager().getDefaultDisplay();
            displaySize = new Point();
            display.getSize(displaySize);
            callbackManager = CallbackManager.Factory.create();
            setFacebookLoginManager();
            // Creates an app folder under the public DCIM directory.
            TelbevelHelper.createAppFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    + "/Telbevel_Consumer");
            // Stores the platform ANDROID_ID as the device id in preferences.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            mSharedPreference.setDeviceID(android_id);
            locationTextView.setTypeface(appTypeFaceRef.get().getRobotoLightTypeface());
            staticImagetaskRun = false;
            // Indefinite snackbar with the exit prompt, shown by exitApp on the first back press
            // and dismissed by its 2000 ms timer. Its text is forced to white.
            snackBar = Snackbar.make(findViewById(R.id.myCoordinatorLayout), R.string.toast_log_out, Snackbar.LENGTH_INDEFINITE);
            View snackbarView = snackBar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            // Audio is muted while this screen exists and unmuted in onDestroy.
            TelbevelHelper.muteAudio(application);
            setBottomBarLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBottomBarLayout() {
        // Starts with the shorter icon and title arrays. updateBottomBar swaps in the full ones
        // when the server reports a Thali55 zone.
        itemResource = getResources().obtainTypedArray(R.array.base_bottom_bar_resource);
        String[] itemNamesResource = getResources().getStringArray(R.array.base_bottom_bar_title);
        BottomBarItemAdapter adapter = new BottomBarItemAdapter(contextWeakReference.get(), itemNamesResource, itemResource);

        // The bar scrolls horizontally.
        mBottomBarListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBottomBarListView.setItemAnimator(new DefaultItemAnimator());
        mBottomBarListView.setAdapter(adapter);
    }

    private void setNotificationView() {
        // Posted to the main thread because callers include background callbacks such as
        // readNotificationApiRequest.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSharedPreference != null) {
                        // The badge hides only when the stored unread count is exactly "0". Any
                        // other stored value, including an empty one, is shown as text.
                        if (mSharedPreference.getUnreadNotification() != null && !mSharedPreference.getUnreadNotification().equalsIgnoreCase("") &&
                                mSharedPreference.getUnreadNotification().equalsIgnoreCase("0")) {
                            notificationTextView.setText("");
                            notificationTextView.setVisibility(View.GONE);
                        } else {
                            notificationTextView.setVisibility(View.VISIBLE);
                            notificationTextView.setText(String.valueOf(mSharedPreference.getUnreadNotification()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openAndCloseDrawer() {
        // The drawer is docked on the right. The keyboard is hidden before opening so it does not
        // cover the drawer.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            new HideKeyboard(contextWeakReference.get()).hideKeyboard();
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The offline-retry image is handed to the view model's toolbar handler like the other
            // toolbar actions.
            case R.id.image_view_internet_not_work:
                newBaseActivityViewModel.onToolbarSelection(view.getId());
                break;

            case R.id.location_text_view:
                // Location opens directly when a latitude other than "0" or "0.0" is stored. With
                // a zero latitude it opens only once checkLocationPermission returns true. A null
                // latitude only triggers the permission check.
                if (mSharedPreference.getLatitude() != null) {
                    if (!mSharedPreference.getLatitude().equalsIgnoreCase("0.0") && !mSharedPreference.getLatitude().equalsIgnoreCase("0")) {
                        newBaseActivityViewModel.onToolbarSelection(view.getId());
                    } else if (checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                        newBaseActivityViewModel.onToolbarSelection(view.getId());
                    }
                } else {
                    checkLocationPermission(false, getResources().getString(R.string.access_location));
                }
                break;

            case R.id.navigation_drawer_iv:
                openAndCloseDrawer();
                break;

            case R.id.notification_ll:
                try {
                    // Notifications require a signed-in user; signed-out users get the sign-up
                    // fragment, and any exception is ignored.
                    if (mSharedPreference.getUserId().trim().length() <= 0) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commit();
                    } else {
                        newBaseActivityViewModel.onToolbarSelection(view.getId());
                    }
                } catch (Exception e) {
                }
                break;

            case R.id.rl_user_profile_img_btn:
                try {
                    // Profile follows the same sign-in rule as notifications.
                    if (mSharedPreference.getUserId().trim().length() <= 0) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commit();
                    } else {
                        newBaseActivityViewModel.onToolbarSelection(view.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationDrawerItemSelected(NavigationDrawerClickEventBus navigationDrawerClickEventBus) {
        // Every launch below starts HomeActivity with the drawer position in AppConstant.POSITION
        // and a "Select" extra, always with request code 2604. The "Select" value is 2604 except
        // at position 9, which passes 1020, and position 10, which passes 37.
        switch (navigationDrawerClickEventBus.getPosition()) {
            case 0:
                // Position 0 only toggles the drawer.
                openAndCloseDrawer();
                break;

            case 1:
                // Position 1 opens immediately when a latitude other than "0" or "0.0" is stored.
                // Otherwise it opens only once location permission is granted.
                if (mSharedPreference.getLatitude() != null) {
                    if (!mSharedPreference.getLatitude().equalsIgnoreCase("0.0") && !mSharedPreference.getLatitude().equalsIgnoreCase("0")) {
                        intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                        intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                        intent.putExtra("Select", 2604);

                        startActivityForResult(intent, 2604);
                    } else {
                        if (!checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                            return;
                        }
                        intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                        intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                        intent.putExtra("Select", 2604);

                        startActivityForResult(intent, 2604);
                    }
                } else {
                    if (!checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                        return;
                    }
                    intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                    intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                    intent.putExtra("Select", 2604);

                    startActivityForResult(intent, 2604);
                }
                break;

            case 2:
                // Positions 2 to 5 and 10 require sign-in, while 6 to 9 open for everyone.
                if (mSharedPreference.getUserId().trim().length() == 0) {
                    mFragmentManager.beginTransaction().replace(R.id.containerFull,
                            new SignupFragment()).commit();
                } else {
                    intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                    intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                    intent.putExtra("Select", 2604);

                    startActivityForResult(intent, 2604);
                }

                break;
            case 3:
                if (mSharedPreference.getUserId().trim().length() == 0) {
                    mFragmentManager.beginTransaction().replace(R.id.containerFull,
                            new SignupFragment()).commit();
                } else {
                    intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                    intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                    intent.putExtra("Select", 2604);

                    startActivityForResult(intent, 2604);
                }
                break;
            case 4:
                if (mSharedPreference.getUserId().trim().length() == 0) {
                    mFragmentManager.beginTransaction().replace(R.id.containerFull,
                            new SignupFragment()).commit();
                } else {
                    intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                    intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                    intent.putExtra("Select", 2604);

                    startActivityForResult(intent, 2604);
                }
                break;

            case 5:
                if (mSharedPreference.getUserId().trim().length() == 0) {
                    mFragmentManager.beginTransaction().replace(R.id.containerFull,
                            new SignupFragment()).commit();
                } else {
                    intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                    intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                    intent.putExtra("Select", 2604);

                    startActivityForResult(intent, 2604);
                }
                break;

            case 6:
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                intent.putExtra("Select", 2604);

                startActivityForResult(intent, 2604);
                break;

            case 7:
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                intent.putExtra("Select", 2604);

                startActivityForResult(intent, 2604);
                break;

            case 8:
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                intent.putExtra("Select", 2604);

                startActivityForResult(intent, 2604);
                break;

            case 9:
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                intent.putExtra("Select", 1020);

                startActivityForResult(intent, 2604);
                break;

            case 10:
                if (mSharedPreference.getUserId().trim().length() == 0) {
                    mFragmentManager.beginTransaction().replace(R.id.containerFull,
                            new SignupFragment()).commit();
                } else {
                    intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                    intent.putExtra(AppConstant.POSITION, navigationDrawerClickEventBus.getPosition());
                    intent.putExtra("Select", 37);

                    startActivityForResult(intent, 2604);
                }
                break;

            case 11:
                // Position 11 does nothing for a signed-in user and shows sign-up otherwise.
                if (mSharedPreference.getUserId().trim().length() == 0) {
                    mFragmentManager.beginTransaction().replace(R.id.containerFull,
                            new SignupFragment()).commit();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Schedules the referrer QR check, which runs 2 seconds later on the main thread.
        checkReferrerQrCode();

        // upgradeDialogShow lets the upgrade check run on the first start of this instance only.
        synchronized (NewBaseActivity.this) {
            if (upgradeDialogShow) {
                upgradeDialogShow = false;
                newBaseActivityViewModel.appUpgrade();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onActivityResume() {
        // Runs through the LifecycleObserver registration made in onCreate, on every resume, to
        // continue an unfinished sign-up.
        checkCompleteSignUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            activityIsVisible = true;

            // EventBus is registered here and unregistered in onPause, so the subscriber methods
            // in this class receive posts only while the activity is resumed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // Checks the location provider after 3 seconds and shows the stored area name in the
            // toolbar. The view model then checks GPS status and location changes through the
            // inherited locationWorker.
            checkLocationAvailable();
            setAvailableLocation();
            newBaseActivityViewModel.userGPSStatusObservable(locationWorker);
            newBaseActivityViewModel.clearSearchData();
            newBaseActivityViewModel.checkForLocationChange(locationWorker);
            // Registers the receiver once. It stays registered until onDestroy, so connectivity
            // and SMS broadcasts still arrive while paused.
            registerBroadcastReceiver();
            System.gc();
            // Refetches notifications when a push or an earlier step marked them stale.
            if (mSharedPreference.getUpdateNotification())
                fetchNotifications();
            // After a video pause only the stored row is refreshed and the stored position goes
            // back to -1; otherwise the whole feed is refreshed.
            if (mSharedPreference.getVideoPause()) {
                mSharedPreference.setVideoPause(false);
                mCardContainerView.refreshView(mSharedPreference.getRefreshItemPosition());
                mSharedPreference.setRefreshItemPosition(-1);
            } else {
                mCardContainerView.refresh();
            }
            // Reports the notifications read so far in this instance, then redraws the bottom bar.
            newBaseActivityViewModel.hitBadgesService(localReadNotificationCount);
            mBottomBarListView.postInvalidate();
            // Rebuilds survey cards from the database when a survey change was flagged.
            if (mSharedPreference.isUpdateSurvey()) {
                addSurveyCard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkCompleteSignUp() {
        // Does nothing while SignupStep3Fragment already fills containerFull. Otherwise sign-up
        // resumes when the stored phase names SocialPluginFragment or SignupStep3Fragment.
        // getUserDetails sets the latter for a "Sign-up" user status.
        if (getSupportFragmentManager().findFragmentById(R.id.containerFull) instanceof SignupStep3Fragment) {
            //Do nothing
        } else if (mSharedPreference.getInCompleteSignUpPhase() != null &&
                mSharedPreference.getInCompleteSignUpPhase().equalsIgnoreCase(SocialPluginFragment.class.getName())) {
            completeSignUp();
        } else if (mSharedPreference.getInCompleteSignUpPhase() != null &&
                mSharedPreference.getInCompleteSignUpPhase().equalsIgnoreCase(SignupStep3Fragment.class.getName())) {
            completeSignUp();
        }
    }

    private void registerBroadcastReceiver() {
        try {
            if (receiverRegistered) return;
            // The filter lists exactly the actions mAppBroadcastReceiver branches on: SMS,
            // connectivity, three app-defined actions and location-provider changes.
            IntentFilter newFilter = new IntentFilter();
            newFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            newFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            newFilter.addAction("USER_CANCEL_SIGN_UP");
            newFilter.addAction("RECEIPT_VALIDATE_PUSH_NOTIFICATION");
            newFilter.addAction("INVALID_USER");
            newFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            registerReceiver(mAppBroadcastReceiver, newFilter);
            receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchNotifications() {
        try {
            // Runs only when online and signed in; otherwise no request is made and the counter is
            // left alone.
            if (CheckConnection.isConnected() && mSharedPreference.getUserId().trim().length() > 0) {
                ReqNotification reqNotification = new ReqNotification();
                reqNotification.setUserId(mSharedPreference.getUserId());

                // An empty or missing stored sync time is sent as null.
                if (mSharedPreference.getLastSynTimeForNotification() != null && !mSharedPreference.getLastSynTimeForNotification().equalsIgnoreCase("")) {
                    reqNotification.setLastSyncTime(mSharedPreference.getLastSynTimeForNotification());
                } else {
                    reqNotification.setLastSyncTime(null);
                }
                // A fresh service instance is created from the application for each call, as in
                // the other loaders.
                networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
                Observable<ResNotification> call = networkServiceApi.getNotificationListService(reqNotification);
                // The counter goes down before subscribing and back up in both the success and
                // error callbacks, keeping it balanced.
                decrementCounter();

                // There is no observeOn, so the callbacks run on an io thread; view work further
                // down goes through uiHandler.
                disposables.add(call.subscribeOn(Schedulers.io()).subscribe(new Consumer<ResNotification>() {
                            @Override
                            public void accept(@NonNull ResNotification responseBean) {
                                incrementCounter();
                                if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    // Only a SUCCESS status clears the stale flag and stores the
                                    // new sync time. Any other status changes nothing and builds
                                    // no cards.
                                    mSharedPreference.setUpdateNotification(false);
                                    mSharedPreference.setLastSynTimeForNotification(responseBean.getLastsynTime());

                                    // With new notifications, each is saved and its images
                                    // prefetched, and cards are built once the stream completes.
                                    // With none, cards are still rebuilt from today's stored
                                    // notifications.
                                    if (responseBean != null && responseBean.getNotifications() != null && responseBean.getNotifications().size() > 0) {
                                        Observable.just(responseBean.getNotifications()).subscribeOn(Schedulers.io()).
                                                flatMap(new Function<List<Notification>, ObservableSource<Notification>>() {
                                                    @Override
                                                    public ObservableSource<Notification> apply(List<Notification> notificationList) throws Exception {
                                                        return Observable.fromIterable(notificationList);
                                                    }
                                                }).subscribe(new Observer<Notification>() {
                                            private List<String> tempList;

                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                disposables.add(d);
                                            }

                                            @Override
                                            public void onComplete() {
                                                addNotificationCard();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                e.printStackTrace();
                                            }

                                            @Override
                                            public void onNext(Notification notification) {
                                                // Unread notifications get a display end time before
                                                // they are saved.
                                                if (notification.getStatus().equalsIgnoreCase("Unread"))
                                                    notification.setNotificationShowedTime(TelbevelHelper.getNotificationEnddTime());

                                                mDatabaseHelper.setNotificationTableData(notification);

                                                // ylImgURL holds several image URLs joined by "###".
                                                // Each is prefetched, and a video URL is refreshed
                                                // on a new thread when isRefreshYouTubeUrl reports
                                                // it due (argument 2).
                                                if (notification.getNotificationPattern() != null && notification.getNotificationPattern().containsKey("ylImgURL")) {
                                                    String urlList = notification.getNotificationPattern().get("ylImgURL");
                                                    tempList = Arrays.asList(urlList.split("###"));
                                                    try {
                                                        if (tempList != null && tempList.size() > 0) {
                                                            for (String urlString : tempList) {
                                                                fetchImage(urlString);
                                                                if (TelbevelHelper.isVideo(urlString) && TelbevelHelper.isRefreshYouTubeUrl(notification.getLastVideoUpdateTime(), 2)) {
                                                                    new Thread(new YoutubeVideoResponseRunnable(notification.getClass(), notification.getNotificationId(), urlString)).start();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        addNotificationCard();
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                                // Failures still raise the counter, so the pending state does not
                                // stay lowered.
                                incrementCounter();
                                throwable.printStackTrace();
                            }
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAvailableLocation() {
        // A stored name equal to the near-me string is shown from the resource. An empty or
        // missing name shows the select-location prompt.
        if (mSharedPreference.getFdmAreaName() != null && !mSharedPreference.getFdmAreaName().equalsIgnoreCase("")) {
            if (mSharedPreference.getFdmAreaName().equalsIgnoreCase(getResources().getString(R.string.near_me))) {
                locationTextView.setText(R.string.near_me);
            } else {
                locationTextView.setText(mSharedPreference.getFdmAreaName());
            }
        } else {
            locationTextView.setText(R.string.selectLocation);
        }
    }

    private void detectUserLocationObservable(final double lat, final double lon, final Address address) {

        final RequestDetectUserLocationBean detectUserLocationBean = new RequestDetectUserLocationBean();
        detectUserLocationBean.setLatitude(lat);
        detectUserLocationBean.setLongitude(lon);

        // With a geocoded address, the country comes from the address or else from the device.
        // Zero coordinates are replaced by the address's coordinates, and the postal code is used
        // when present.
        if (address != null) {
            if (address.getCountryCode() != null)
                detectUserLocationBean.setCountryCode(address.getCountryCode());
            else
                detectUserLocationBean.setCountryCode(TelbevelHelper.getUserCountry(contextWeakReference.get()));

            if (detectUserLocationBean.getLatitude() == 0)
                detectUserLocationBean.setLatitude(address.getLatitude());
            if (detectUserLocationBean.getLongitude() == 0)
                detectUserLocationBean.setLongitude(address.getLongitude());

            if (address.getPostalCode() != null)
                detectUserLocationBean.setZipCode(address.getPostalCode());
            else
                detectUserLocationBean.setZipCode(null);
        } else {
            // Without an address, the country code falls back in order: FDM area country, last
            // used FDM area country, stored country code, device country in upper case, then null.
            if (mSharedPreference.getFdmAreaCountryCode() != null && !mSharedPreference.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                detectUserLocationBean.setCountryCode(mSharedPreference.getFdmAreaCountryCode());
            } else if (mSharedPreference.getLastUsedFdmAreaCountryCode() != null && !mSharedPreference.getLastUsedFdmAreaCountryCode().equalsIgnoreCase("")) {
                detectUserLocationBean.setCountryCode(mSharedPreference.getLastUsedFdmAreaCountryCode());
            } else if (mSharedPreference.getCountryCode() != null) {
                detectUserLocationBean.setCountryCode(mSharedPreference.getCountryCode());
            } else if (TelbevelHelper.getUserCountry(application) != null) {
                detectUserLocationBean.setCountryCode(TelbevelHelper.getUserCountry(contextWeakReference.get()).toUpperCase());
            } else {
                detectUserLocationBean.setCountryCode(null);
            }

            // Zero coordinates are sent as null rather than 0, and the zip code comes from
            // preferences.
            if (detectUserLocationBean.getLatitude() == 0)
                detectUserLocationBean.setLatitude(null);
            if (detectUserLocationBean.getLongitude() == 0)
                detectUserLocationBean.setLongitude(null);

            detectUserLocationBean.setZipCode(mSharedPreference.getZipcode());
        }

        networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
        Observable<ResponseDetectUserLocationBean> detectUserLocationObservable = networkServiceApi.getCurrentUserLocationService(detectUserLocationBean);
        // Runs on io and delivers on the main thread, so the callback may change views directly.
        disposables.add(detectUserLocationObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseDetectUserLocationBean>() {
                    @Override
                    public void accept(@NonNull ResponseDetectUserLocationBean detectUserLocationResponse) {
                        // SUCCESS first updates the bottom bar for the reported zone and then
                        // decides which area data to keep.
                        if (detectUserLocationResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            updateBottomBar(detectUserLocationResponse.isThali55Zone());
                            // Nearest live area data wins. Its coordinates, not the device's, are
                            // stored by saveDetectLocationResponse, and a missing area name is
                            // stored as an empty string.
                            if (detectUserLocationResponse.getNearestLiveFDMAreaData() != null) {
                                LocationModel locationModel = new LocationModel();

                                if (detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName() != null &&
                                        !detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName().equalsIgnoreCase(""))
                                    mAreaName = detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName();
                                else
                                    mAreaName = "";

                                locationModel.setFdmAreaCountryCode(detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaCountryCode());
                                locationModel.setFdmAreaId(detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaId());
                                locationModel.setFdmAreaName(detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaName());
                                locationModel.setFmaType(detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaType());
                                locationModel.setLatitude(String.valueOf(detectUserLocationResponse.getNearestLiveFDMAreaData().getLatitude()));
                                locationModel.setLongitude(String.valueOf(detectUserLocationResponse.getNearestLiveFDMAreaData().getLongitude()));
                                locationModel.setTimeZone(detectUserLocationResponse.getNearestLiveFDMAreaData().getTZ());
                                locationModel.setLive(true);
                                mSharedPreference.setManualSearchLocation(false);
                                // Any exception while reading the sudo-live flag is printed, so
                                // the rest of the save still runs.
                                try {
                                    locationModel.setSudoLive(detectUserLocationResponse.getLocationData().isSudoLive());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                locationModel.setFdmCityId(detectUserLocationResponse.getNearestLiveFDMAreaData().getNearestLiveFDMAreaCityId());

                                locationTextView.setText(mAreaName);
                                mSharedPreference.setFdmAreaName(mAreaName);
                                saveDetectLocationResponse(locationModel);

                                // Device details start with the request's coordinates, which may
                                // have been filled in from the address.
                                application.startServiceForDeviceDetail(String.valueOf(detectUserLocationBean.getLatitude()), String.valueOf(detectUserLocationBean.getLongitude()));
                            } else {
                                // Otherwise the response's location data is used only when it is
                                // live; non-live data leaves the stored area unchanged.
                                if (detectUserLocationResponse.getLocationData() != null && detectUserLocationResponse.getLocationData().isIsLive()) {
                                    LocationModel locationModel = new LocationModel();
                                    // The area name comes from the response, then from the address
                                    // through getAreaNameFromGps, and finally falls back to the
                                    // near-me string with an empty location name.
                                    if (detectUserLocationResponse.getLocationData().getFdmAreaName() != null &&
                                            !detectUserLocationResponse.getLocationData().getFdmAreaName().equalsIgnoreCase("")) {

                                        locationTextView.setText(detectUserLocationResponse.getLocationData().getFdmAreaName());
                                        mAreaName = detectUserLocationResponse.getLocationData().getFdmAreaName();
                                        mSharedPreference.setFdmAreaName(mAreaName);
                                        mSharedPreference.setLocationName(mAreaName);
                                    } else {
                                        if (address != null) {
                                            mAreaName = TelbevelHelper.getAreaNameFromGps(address);
                                            if (mAreaName != null) {
                                                mSharedPreference.setFdmAreaName(mAreaName);
                                                mSharedPreference.setLocationName(mAreaName);
                                                locationTextView.setText(mAreaName);
                                            } else {
                                                locationTextView.setText(R.string.near_me);
                                                mSharedPreference.setFdmAreaName(getResources().getString(R.string.near_me));
                                                mSharedPreference.setLocationName("");
                                            }
                                        } else {
                                            locationTextView.setText(R.string.near_me);
                                            mSharedPreference.setFdmAreaName(getResources().getString(R.string.near_me));
                                            mSharedPreference.setLocationName("");
                                        }
                                    }

                                    locationModel.setFdmAreaCountryCode(detectUserLocationResponse.getLocationData().getFdmAreaCountryCode());
                                    locationModel.setFdmAreaId(detectUserLocationResponse.getLocationData().getFdmAreaId());
                                    locationModel.setFdmAreaName(detectUserLocationResponse.getLocationData().getFdmAreaName());
                                    locationModel.setFmaType(detectUserLocationResponse.getLocationData().getFmaType());
                                    locationModel.setLatitude(String.valueOf(detectUserLocationResponse.getLocationData().getLatitude()));
                                    locationModel.setLongitude(String.valueOf(detectUserLocationResponse.getLocationData().getLongitude()));
                                    locationModel.setTimeZone(detectUserLocationResponse.getLocationData().getTZ());
                                    locationModel.setZipCode(detectUserLocationResponse.getLocationData().getZipCode());
                                    locationModel.setLive(detectUserLocationResponse.getLocationData().isIsLive());
                                    locationModel.setFdmCityId(detectUserLocationResponse.getLocationData().getFdmAreaCityId());
                                    mSharedPreference.setManualSearchLocation(false);
                                    try {
                                        locationModel.setSudoLive(detectUserLocationResponse.getLocationData().isSudoLive());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // This path stores the caller's lat and lon, unlike the
                                    // nearest-area path, which stores the server's.
                                    saveDetectLocationResponseData(locationModel, lat, lon);
                                }
                            }
                        } else if (detectUserLocationResponse.getStatusCode() == 3001) { //This location is not live
                            // Any other status besides SUCCESS and 3001 is ignored, and network
                            // errors are only printed.
                            appMaterialDialog.showLocationNotLiveDialog(contextWeakReference.get());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TelbevelAppEventBus busEventsClass) {
        try {
            // REFRESH_LOCATION asks the view model to re-check GPS status.
            if (busEventsClass.getEventName() != null && busEventsClass.getEventName().toString().equalsIgnoreCase("REFRESH_LOCATION")) {
                newBaseActivityViewModel.userGPSStatusObservable(locationWorker);
            } else if (busEventsClass.getEventName() != null && busEventsClass.getEventName().toString().equalsIgnoreCase("LOGIN_USER")) {
                // After login every source reloads: profile with a wait message, content and Yotto
                // with their once-flags reset so the database loaders rebuild them, then badges,
                // notifications, surveys and campaigns.
                getUserDetails(true);
                contentApi = false;
                getContentFulFromServer();
                yottoApi = false;
                getYottoFromApi();
                newBaseActivityViewModel.hitBadgesService(localReadNotificationCount);
                fetchNotifications();
                fetchSurvey();
                addCampaignCard();

                // The referrer QR action waits 1000 ms on the main thread, after the reloads have
                // been started.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionOnQRCodeReferrer();
                    }
                }, 1000);

            } else if (busEventsClass.getEventName() != null && busEventsClass.getEventName().toString().equalsIgnoreCase("LOCATION_NOT_LIVE")) {
                locationNotLive();
            } else if (busEventsClass.getEventName() != null && busEventsClass.getEventName().toString().equalsIgnoreCase("ACTION_SIGN_UP_USER")) {
                // Sign-up completion repeats the login reload and also calls
                // callAfterSignupComplete.
                getUserDetails(true);
                contentApi = false;
                getContentFulFromServer();
                yottoApi = false;
                getYottoFromApi();
                callAfterSignupComplete();
                newBaseActivityViewModel.hitBadgesService(localReadNotificationCount);
                fetchNotifications();
                fetchSurvey();
                addCampaignCard();

                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionOnQRCodeReferrer();
                    }
                }, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionOnQRCodeReferrer() {
        // Runs the inherited QR handling with the stored referrer code, but only when a referrer
        // was found at creation and has not been cleared since.
        if (isReferrerQrCode) {
            yckQR = mSharedPreference.getReferrerQRCode();
            determineQrCode();
        }
    }

    private Uri cameraUriForProvider(File imgFile) {
        Uri imgUri = null;
        try {
            // Returns a content URI from the app's FileProvider authority, or null when
            // getUriForFile throws.
            imgUri = FileProvider.getUriForFile(application, "com.telbevel.consumer.provider", imgFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUri;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareFeed(ShareFeedEventBusObj obj) {
        try {
            // Image shares need storage permission; the method returns until it is granted.
            if (obj.isImage()) {
                if (!checkStoragePermission(false, getResources().getString(R.string.share_permission))) {
                    return;
                }
            }
            // Sharing needs a signed-in user, checked after the permission.
            if (mSharedPreference.getUserId().trim().length() <= 0) {
                getSupportFragmentManager().beginTransaction().replace(R.id.containerFull,
                        new SignupFragment()).commit();
                return;
            } else if (obj.getImagePath() != null && obj.getMessage() != null) {
                Uri imageUri;
                // From Android N a FileProvider content URI is used and read permission is granted
                // to the chosen app; older versions use a plain file URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    imageUri = cameraUriForProvider(new File(obj.getImagePath()));
                } else {
                    imageUri = Uri.fromFile(new File(obj.getImagePath()));
                }
                Intent sendIntent = ShareCompat.IntentBuilder.from(this).setType("image/*")
                        .setSubject(resources.getString(R.string.sharing_subject)).setStream(imageUri).setChooserTitle("Share Via").setText(obj.getMessage())
                        .createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(sendIntent);
            } else if (obj.getMessage() != null) {
                // Without an image path, a message alone is shared as plain text.
                Intent sendIntent = ShareCompat.IntentBuilder.from(this).setType("text/plain")
                        .setSubject(resources.getString(R.string.sharing_subject)).setChooserTitle("Share Via").setText(obj.getMessage()).createChooserIntent();
                startActivity(sendIntent);
            }
            // Recorded whenever the checks above pass, even if neither an image path nor a message
            // was supplied.
            application.answerEvent2("StaticCardShared");

            // Only content cards also send the tracking request.
            if (obj.getObject() instanceof ContentFulFeedBean)
                trackEvent((ContentFulFeedBean) obj.getObject(), "SHARE_");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFeed(RemoveFeedEventBusObj removeFeedEventBusObj) {
        try {
            // The card is found in feedViewBeanList before that list drops it, so the two group
            // lists must be updated first. Each step has its own catch, so a bad position in one
            // step does not skip the others.
            if (removeFeedEventBusObj.getFeed() != null) {
                try {
                    readFeedList.remove(feedViewBeanList.get(removeFeedEventBusObj.getPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    unReadFeedList.remove(feedViewBeanList.get(removeFeedEventBusObj.getPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    feedViewBeanList.remove(removeFeedEventBusObj.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mCardContainerView.removeView(removeFeedEventBusObj.getPosition());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // The container refreshes before the stored record is deleted by card type.
                // Surveys have no database removal here.
                mCardContainerView.refresh();
                if (removeFeedEventBusObj.getFeed() instanceof ContentFulFeedBean) {
                    mDatabaseHelper.removeContentFullFeedFromDb((ContentFulFeedBean) removeFeedEventBusObj.getFeed());
                } else if (removeFeedEventBusObj.getFeed() instanceof Notification) {
                    mDatabaseHelper.removeNotificationFeedFromDb((Notification) removeFeedEventBusObj.getFeed());
                } else if (removeFeedEventBusObj.getFeed() instanceof YottoList) {
                    mDatabaseHelper.removeYottoFeedFromDb((YottoList) removeFeedEventBusObj.getFeed());
                } else if (removeFeedEventBusObj.getFeed() instanceof Survey) {

                } else if (removeFeedEventBusObj.getFeed() instanceof UserPreferenceBean) {
                    mDatabaseHelper.removeUserPreference((UserPreferenceBean) removeFeedEventBusObj.getFeed());
                } else if (removeFeedEventBusObj.getFeed() instanceof Campaign) {
                    mDatabaseHelper.removeCampaign((Campaign) removeFeedEventBusObj.getFeed());
                }
            }
        } catch (Exception e) {
            // On any other failure the container is still refreshed, so it matches what is left.
            e.printStackTrace();
            mCardContainerView.refresh();
        }
    }

    private void getCountryDetailsObservable() {
        // Waits 20 seconds, then downloads the country list only when the database holds none. A
        // non-empty result is saved, and errors from the timer are ignored.
        disposables.add(Observable.timer(20, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long tick) {
                        try {
                            List<CountriesList> countriesList = mDatabaseHelper.getCountryList();
                            if (countriesList != null && countriesList.size() > 0) {

                            } else {
                                networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
                                // The request body is an empty ReqPoints object.
                                Observable<ResCountryList> call = networkServiceApi.getCountryListService(new ReqPoints());
                                disposables.add(call.subscribeOn(Schedulers.computation()).subscribe(new Consumer<ResCountryList>() {
                                            @Override
                                            public void accept(@NonNull ResCountryList response) throws Exception {
                                                if (response != null && response.getCountriesList() != null && response.getCountriesList().size() > 0) {
                                                    mDatabaseHelper.setCountryModel(response.getCountriesList());
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable throwable) throws Exception {
                                                throwable.printStackTrace();
                                            }
                                        }
                                ));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                }));
    }

    private void saveDetectLocationResponse(LocationModel model) {
        // Stores the nearest live area's data, including the coordinates returned by the server.
        mSharedPreference.setBaseTimerRunning(true);
        mSharedPreference.setLongitude(model.getLongitude());
        mSharedPreference.setLatitude(model.getLatitude());
        mSharedPreference.setFmaType(model.getFmaType());
        mSharedPreference.setFdmAreaCountryCode(model.getFdmAreaCountryCode());
        mSharedPreference.setFdmAreaId(model.getFdmAreaId());
        mSharedPreference.setFdmDistance(model.getDistance());
        mSharedPreference.setfdmAreaCityId(model.getFdmCityId());
        mSharedPreference.setTimezone(model.getTimeZone());
        mSharedPreference.setSudoLive(model.isSudoLive());
    }

    private void saveDetectLocationResponseData(LocationModel model, double lat, double lon) {
        // Stores area data with the coordinates the location request was made for, not the
        // server's.
        mSharedPreference.setBaseTimerRunning(true);
        mSharedPreference.setLongitude(String.valueOf(lon));
        mSharedPreference.setLatitude(String.valueOf(lat));
        mSharedPreference.setFmaType(model.getFmaType());
        mSharedPreference.setFdmAreaCountryCode(model.getFdmAreaCountryCode());
        mSharedPreference.setFdmAreaId(model.getFdmAreaId());
        mSharedPreference.setfdmAreaCityId(model.getFdmCityId());
        mSharedPreference.setFdmDistance(model.getDistance());
        mSharedPreference.setTimezone(model.getTimeZone());
        mSharedPreference.setSudoLive(model.isSudoLive());
    }

    private void getUserDetails(Boolean showProgress) {
        // Runs only online and signed in. showProgress decides whether the task shows the wait
        // message.
        if (CheckConnection.isConnected() && mSharedPreference.getUserId().trim().length() > 0) {
            ReqGetUserDetail reqGetUserDetail = new ReqGetUserDetail();
            reqGetUserDetail.setUserId(mSharedPreference.getUserId());
            // Asks for the full profile, not only badges.
            reqGetUserDetail.setBadgesOnly(false);

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null && object instanceof ResGetUserDetail) {
                        ResGetUserDetail response = (ResGetUserDetail) object;
                        if (response != null && response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            TelbevelHelper.getInstance().saveUserDetail(response, mSharedPreference);
                            // A "Sign-up" user status records SignupStep3Fragment as the
                            // incomplete phase, which checkCompleteSignUp acts on at the next
                            // resume.
                            if (response.getUserStatus().equalsIgnoreCase("Sign-up")) {
                                mSharedPreference.setInCompleteSignUpPhase(SignupStep3Fragment.class.getName());
                            }
                            mSharedPreference.setThali55Credits(response.getThali55Credits());

                            if (response.getPersonalDetail() != null && response.getPersonalDetail().getAgeGroup() != null)
                                mSharedPreference.setUserAgeGroup(response.getPersonalDetail().getAgeGroup());
                            // Counts are stored only when zero or more, and the cashback amount
                            // only when above zero. Negative values leave the previous preference
                            // in place.
                            if (response.getUserPoints() >= 0)
                                mSharedPreference.setUserPoints(String.valueOf(response.getUserPoints()));
                            if (response.getYumsumScore() != null)
                                mSharedPreference.setUserYumsumScore(String.valueOf(response.getYumsumScore()));
                            if (response.getYumsumCategory() != null)
                                mSharedPreference.setUserYumsumCategory(response.getYumsumCategory());
                            if (response.getRestrictTransactions() != null)
                                mSharedPreference.setRestrictUser(response.getRestrictTransactions());
                            if (response.getLiveCouponCount() >= 0)
                                mSharedPreference.setLiveCoupanCount(String.valueOf(response.getLiveCouponCount()));
                            if (response.getUnreadNotificationsCount() >= 0)
                                mSharedPreference.setUnreadNotification(String.valueOf(response.getUnreadNotificationsCount()));
                            if (response.getReferralCode() != null)
                                mSharedPreference.setReferralCode(response.getReferralCode());
                            if(response.getTotalCashbackAmount() > 0) {
                                mSharedPreference.setTotalCashbackAmount(response.getTotalCashbackAmount());
                            }
                            // Refreshes the badge and calls onResume directly, so the location,
                            // badge and feed refresh steps there run with the new profile.
                            setNotificationView();
                            NewBaseActivity.this.onResume();
                        }
                    }
                }

                @Override
                public void onError(Exception object, int taskType) {

                }
            };

            // A single-thread executor is made per call. shutdown lets the submitted task finish
            // and then lets the thread end.
            ExecutorService userDetailExecutor = Executors.newSingleThreadExecutor();
            new CommonAsyncTask(contextWeakReference.get(), parserCallbackInterface, "consumer/profile/getUserDetails", "POST",
                    reqGetUserDetail, ResGetUserDetail.class, true, null, showProgress ? getString(R.string.plzwait) : null).executeOnExecutor(userDetailExecutor, new ReqGetUserDetail[0]);
            userDetailExecutor.shutdown();
        }
    }

    private void contentFullObservable() {
        if (CheckConnection.isConnected()) {
            // Chooses between the server and the database and does nothing offline. With no
            // previous request the server is used; otherwise the hours since the last request must
            // reach the content refresh interval. For example, 5 hours with an interval of 4 picks
            // the server, but more than two unread content cards in the database still force the
            // database path.
            boolean reqFlag = false;
            if (mSharedPreference.getLastContentFullApiRequestDateTime() != null) {
                long diffInTime = TelbevelHelper.getDifferenceInHour(mSharedPreference.getLastContentFullApiRequestDateTime());
                int count = mDatabaseHelper.getContentfullUnreadCount();
                reqFlag = diffInTime >= mSharedPreference.getContentRefreshInterval();
                // allow only two unread card at a time
                if (count > 2) {
                    reqFlag = false;
                }
            } else {
                reqFlag = true;
            }
            if (reqFlag) {
                getContentFulFromServer();
            } else {
                getContentFulFromDatabase();
                getUserPreferenceFromDatabase();
            }
        }
    }

    private void getContentFulFromServer() {
        try {
            // Balanced by incrementCounter in both callbacks below.
            decrementCounter();
            ReqContentful reqContentful = new ReqContentful();
            // The country comes from preferences or LocationWorker, and the user id is null when
            // signed out.
            if (mSharedPreference.getCountryCode() != null) {
                reqContentful.setCountryCode(mSharedPreference.getCountryCode());
            } else {
                reqContentful.setCountryCode(LocationWorker.getCountryCode());
            }
            if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                reqContentful.setUserId(mSharedPreference.getUserId());
            } else {
                reqContentful.setUserId(null);
            }

            // A stored latitude of "0" falls back to LocationWorker, and a zero there is sent as
            // null. A stored "0.0" is parsed and sent as 0.0. Longitude follows the same rule.
            if (mSharedPreference.getLatitude() != null && !mSharedPreference.getLatitude().equalsIgnoreCase("0")) {
                reqContentful.setUserLatitude(Double.valueOf(mSharedPreference.getLatitude()));
            } else {
                if (LocationWorker.getLatitude() != 0) {
                    reqContentful.setUserLatitude(LocationWorker.getLatitude());
                } else {
                    reqContentful.setUserLatitude(null);
                }
            }
            if (mSharedPreference.getLongitude() != null && !mSharedPreference.getLongitude().equalsIgnoreCase("0")) {
                reqContentful.setUserLongitude(Double.valueOf(mSharedPreference.getLongitude()));
            } else {
                if (LocationWorker.getLongitude() != 0) {
                    reqContentful.setUserLongitude(LocationWorker.getLongitude());
                } else {
                    reqContentful.setUserLongitude(null);
                }
            }

            networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
            Observable<ResContentful> contentFulCall = networkServiceApi.getContentDataService(reqContentful);
            contentFulCall.subscribeOn(Schedulers.io()).
                    subscribe(new Consumer<ResContentful>() {
                                  @Override
                                  public void accept(@NonNull ResContentful responseBean) {
                                      try {
                                          incrementCounter();
                                          // One timestamp is shared by every item saved from this
                                          // response.
                                          final Date creationTime = new Date();

                                          if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                              if (responseBean.getContentFulFeedBeanList() != null && responseBean.getContentFulFeedBeanList().size() > 0) {
                                                  // With items, the request time is recorded and the
                                                  // table updated before saving, and cards are rebuilt
                                                  // from the database when the stream completes. An
                                                  // empty list rebuilds from what is already stored.
                                                  mSharedPreference.setLastContentFullApiRequestDateTime();
                                                  mDatabaseHelper.updateContentTable();
                                                  Observable.just(responseBean.getContentFulFeedBeanList()).subscribeOn(Schedulers.io()).
                                                          flatMap(new Function<List<ContentFulFeedBean>, ObservableSource<ContentFulFeedBean>>() {
                                                              @Override
                                                              public ObservableSource<ContentFulFeedBean> apply(List<ContentFulFeedBean> contentFulFeedBeanList) throws Exception {
                                                                  return Observable.fromIterable(contentFulFeedBeanList);
                                                              }
                                                          }).subscribe(new Observer<ContentFulFeedBean>() {
                                                      @Override
                                                      public void onSubscribe(Disposable d) {
                                                          disposables.add(d);
                                                      }

                                                      @Override
                                                      public void onComplete() {
                                                          getContentFulFromDatabase();
                                                      }

                                                      @Override
                                                      public void onError(Throwable e) {
                                                          e.printStackTrace();
                                                      }

                                                      @Override
                                                      public void onNext(ContentFulFeedBean contentFulFeedBean) {
                                                          contentFulFeedBean.setCreationTime(creationTime);
                                                          mDatabaseHelper.saveContentFullDailyFeedBeen(contentFulFeedBean);
                                                          fetchImage(contentFulFeedBean.getImageUrl());
                                                          if (TelbevelHelper.isVideo(contentFulFeedBean.getImageUrl()) &&
                                                                  TelbevelHelper.isRefreshYouTubeUrl(contentFulFeedBean.getLastVideoUpdateTime(), 2)) {
                                                              new Thread(new YoutubeVideoResponseRunnable(contentFulFeedBean.getClass(),
                                                                      contentFulFeedBean.getContentFullId(), contentFulFeedBean.getImageUrl())).start();
                                                          }
                                                      }
                                                  });
                                              } else {
                                                  getContentFulFromDatabase();
                                              }
                                              // User preference items follow the same
                                              // save-then-load path, with their images prefetched.
                                              if (responseBean.getUserPreferenceBeanList() != null && responseBean.getUserPreferenceBeanList().size() > 0) {
                                                  Observable.just(responseBean.getUserPreferenceBeanList()).subscribeOn(Schedulers.io()).
                                                          flatMap(new Function<List<UserPreferenceBean>, ObservableSource<UserPreferenceBean>>() {
                                                              @Override
                                                              public ObservableSource<UserPreferenceBean> apply(List<UserPreferenceBean> userPreferenceBeans) throws Exception {
                                                                  return Observable.fromIterable(userPreferenceBeans);
                                                              }
                                                          }).subscribe(new Observer<UserPreferenceBean>() {
                                                      @Override
                                                      public void onSubscribe(Disposable d) {
                                                          disposables.add(d);
                                                      }

                                                      @Override
                                                      public void onComplete() {
                                                          getUserPreferenceFromDatabase();
                                                      }

                                                      @Override
                                                      public void onError(Throwable e) {
                                                          e.printStackTrace();
                                                      }

                                                      @Override
                                                      public void onNext(UserPreferenceBean userPreferenceBean) {
                                                          mDatabaseHelper.saveUserPreference(userPreferenceBean);
                                                          fetchImage(userPreferenceBean.getImageURL());
                                                      }
                                                  });
                                              } else {
                                                  getUserPreferenceFromDatabase();
                                              }
                                          } else {
                                              // A status other than SUCCESS falls back to stored
                                              // content and preferences.
                                              getContentFulFromDatabase();
                                              getUserPreferenceFromDatabase();
                                          }
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  }
                              },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) {
                                    incrementCounter();
                                    throwable.printStackTrace();
                                }
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserPreferenceFromDatabase() {
        List<UserPreferenceBean> userPreferenceList = mDatabaseHelper.getUserPreference();
        // With no stored preferences nothing changes and existing preference cards stay. Otherwise
        // the old ones are removed and the cards rebuilt.
        if (userPreferenceList != null && userPreferenceList.size() > 0) {
            removeFeedCardsOfType(UserPreferenceFeedTemplate.class);

            Observable.just(userPreferenceList).subscribeOn(Schedulers.io())
                    .flatMap(new Function<List<UserPreferenceBean>, ObservableSource<UserPreferenceBean>>() {
                        @Override
                        public ObservableSource<UserPreferenceBean> apply(List<UserPreferenceBean> userPreferenceBeans) {
                            return Observable.fromIterable(userPreferenceBeans);
                        }
                    }).subscribe(new Observer<UserPreferenceBean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(@NonNull UserPreferenceBean bean) {
                    // Only a read status of "Unread", in any case, puts the card in the unread
                    // group.
                    boolean unRead = (bean.getReadStatus() != null && bean.getReadStatus().equalsIgnoreCase("Unread"));
                    synchronized (NewBaseActivity.this) {
                    feedViewBeanObject = new FeedViewBean<>(unRead, bean.getPriority(), UserPreferenceFeedTemplate.class.getName(),
                            new UserPreferenceFeedTemplate(contextWeakReference.get(), mCardContainerView, bean, resources), bean);
                    if (unRead) {
                        unReadFeedList.add(feedViewBeanObject);
                    } else {
                        readFeedList.add(feedViewBeanObject);
                    }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    updateFeedView();
                }
            });
        }
    }

    private void getContentFulFromDatabase() {
        try {
            // contentApi lets this run once until an event resets it. The flag is set before the
            // database is read, so a later call returns even if nothing was stored.
            if (contentApi)
                return;
            contentApi = true;
            List<ContentFulFeedBean> contentFulFeedBeanList = mDatabaseHelper.getContentFullRecords();
            if (contentFulFeedBeanList != null && contentFulFeedBeanList.size() > 0) {

                // Old image and video content cards are removed before the stored ones are added
                // again.
                removeFeedCardsOfType(ContentFullOnlyImageTemplate.class);
                removeFeedCardsOfType(ContentFulYoutubeVideoTemplate.class);

                Observable.just(contentFulFeedBeanList).subscribeOn(Schedulers.io()).
                        flatMap(new Function<List<ContentFulFeedBean>, ObservableSource<ContentFulFeedBean>>() {
                            @Override
                            public ObservableSource<ContentFulFeedBean> apply(List<ContentFulFeedBean> contentFulFeedBeanList) {
                                return Observable.fromIterable(contentFulFeedBeanList);
                            }
                        }).subscribe(new Observer<ContentFulFeedBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ContentFulFeedBean contentFullFeedBean) {
                        try {
                            boolean unRead = (contentFullFeedBean.getReadStatus() != null && contentFullFeedBean.getReadStatus().equalsIgnoreCase("Unread"));
                            synchronized (NewBaseActivity.this) {
                            // Type names containing "image" or "gif" use the image template, and
                            // names containing "video" use the video template.
                            if (contentFullFeedBean.getType().toLowerCase().contains("image") ||
                                    contentFullFeedBean.getType().toLowerCase().contains("gif")) {

                                feedViewBeanObject = new FeedViewBean<>(unRead, contentFullFeedBean.getPriority(), ContentFullOnlyImageTemplate.class.getName(),
                                        new ContentFullOnlyImageTemplate(contextWeakReference.get(), mCardContainerView, contentFullFeedBean,
                                                resources, appTypeFaceRef.get()), contentFullFeedBean);
                            } else if (contentFullFeedBean.getType().toLowerCase().contains("video")) {
                                feedViewBeanObject = new FeedViewBean<>(unRead, contentFullFeedBean.getPriority(), ContentFulYoutubeVideoTemplate.class.getName(),
                                        new ContentFulYoutubeVideoTemplate(contextWeakReference.get(), mCardContainerView, mDatabaseHelper, contentFullFeedBean),
                                        contentFullFeedBean);
                            }
                            if (unRead) {
                                unReadFeedList.add(feedViewBeanObject);
                            } else {
                                readFeedList.add(feedViewBeanObject);
                            }
                            }
                            // Image prefetch and video link refresh happen outside the lock.
                            fetchImage(contentFullFeedBean.getImageUrl());
                            if (TelbevelHelper.isVideo(contentFullFeedBean.getImageUrl()) &&
                                    TelbevelHelper.isRefreshYouTubeUrl(contentFullFeedBean.getLastVideoUpdateTime(), 2)) {
                                new Thread(new YoutubeVideoResponseRunnable(contentFullFeedBean.getClass(),
                                        contentFullFeedBean.getContentFullId(), contentFullFeedBean.getImageUrl())).start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        updateFeedView();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes from both groups every card whose stored type name equals c's class name, ignoring
     * case. Callers must pass the class whose name was given to FeedViewBean when the card was
     * built: Notification.class for notification cards, but CampaignFeedTemplate.class for
     * campaign cards. The method is synchronized on the activity, the same monitor the loaders
     * hold while adding.
     */
    private synchronized void removeFeedCardsOfType(Class c) {
        if (unReadFeedList != null && unReadFeedList.size() > 0) {
            Iterator iterator = unReadFeedList.iterator();
            while (iterator.hasNext()) {
                feedViewBean = (FeedViewBean) iterator.next();
                if (feedViewBean.getTypeOfCard().equalsIgnoreCase(c.getName())
                        || feedViewBean.getTypeOfCard().equalsIgnoreCase(c.getName())) {
                    iterator.remove();
                }
            }
        }
        if (readFeedList != null && readFeedList.size() > 0) {
            Iterator iterator2 = readFeedList.iterator();
            while (iterator2.hasNext()) {
                feedViewBean = (FeedViewBean) iterator2.next();
                if (feedViewBean.getTypeOfCard().equalsIgnoreCase(c.getName())
                        || feedViewBean.getTypeOfCard().equalsIgnoreCase(c.getName())) {
                    iterator2.remove();
                }
            }
        }
    }

    private void addNotificationCard() {
        try {
            // Reads today's notifications from the database. With none stored nothing is rebuilt
            // and existing notification cards stay.
            List<Notification> feedViewBeanList = mDatabaseHelper.getTodayNotificationFeedList();
            if (feedViewBeanList != null && feedViewBeanList.size() > 0) {

                removeFeedCardsOfType(Notification.class);

                Observable.just(feedViewBeanList).subscribeOn(Schedulers.io())
                        .flatMap(list -> Observable.fromIterable(list)).subscribe(new Observer<Notification>() {
                    private List<String> imageList;
                    private List<String> ctrUrl = new ArrayList<>();

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Notification notification) {
                        try {
                            boolean unRead = (notification.getStatus() != null && notification.getStatus().equalsIgnoreCase("Unread")) ? true : false;
                            try {
                                // Picks the big image. With nothing used yet it takes the first
                                // URL; otherwise the first URL not in usedCampaignUrlList, keeping
                                // the first when all are used. For "a###b###c" with "a" already
                                // used, "b" is chosen.
                                if (notification.getNotificationPattern() != null && notification.getNotificationPattern().containsKey("ylImgURL")) {
                                    String urlList = notification.getNotificationPattern().get("ylImgURL");
                                    imageList = Arrays.asList(urlList.split("###"));
                                    if (imageList != null && imageList.size() > 0) {
                                        if (usedCampaignUrlList != null && usedCampaignUrlList.size() > 0) {
                                            notification.setCampaignBigUrl(imageList.get(0));
                                            for (String urlString : imageList) {
                                                if (!TelbevelHelper.isStringExistInList(usedCampaignUrlList, urlString)) {
                                                    notification.setCampaignBigUrl(urlString);
                                                    break;
                                                }
                                            }
                                        } else {
                                            notification.setCampaignBigUrl(imageList.get(0));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Notifications without a big image URL get no card. Notification
                            // cards always have priority 4.
                            if (notification.getCampaignBigUrl() != null) {
                                synchronized (NewBaseActivity.this) {
                                // The chosen URL is recorded so later notifications avoid
                                // repeating it.
                                usedCampaignUrlList.add(notification.getCampaignBigUrl());
                                feedViewBeanObject = new FeedViewBean<>(unRead, 4, Notification.class.getName(),
                                        new NotificationTemplate(contextWeakReference.get(), mCardContainerView, mDatabaseHelper, notification, appTypeFaceRef.get()), notification);

                                if (unRead) {
                                    unReadFeedList.add(feedViewBeanObject);
                                } else {
                                    readFeedList.add(feedViewBeanObject);
                                }

                                }
                                fetchImage(notification.getCampaignBigUrl());
                                try {
                                    // promoURL values are collected and handed to BackgroundTask
                                    // with message 2 once all cards are built. Video promo links
                                    // are refreshed when due.
                                    if (notification.getNotificationPattern() != null && notification.getNotificationPattern().containsKey("promoURL")) {
                                        String ctrUrl1 = notification.getNotificationPattern().get("promoURL");
                                        if (ctrUrl1 != null) {
                                            ctrUrl.add(ctrUrl1);
                                            if (TelbevelHelper.isVideo(ctrUrl1) && TelbevelHelper.isRefreshYouTubeUrl(notification.getLastVideoUpdateTime(), 2)) {
                                                new Thread(new YoutubeVideoResponseRunnable(notification.getClass(),
                                                        notification.getNotificationId(), ctrUrl1)).start();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        updateFeedView();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                new BackgroundTask(contextWeakReference.get(), ctrUrl, null).sendEmptyMessage(2);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void updateFeedView() {
        try {
            // Clearing the current views is posted to the main thread, while the list is rebuilt
            // on the caller's thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mCardContainerView != null && mCardContainerView.getAllViewResolvers() != null && mCardContainerView.getAllViewResolvers().size() > 0) {
                            mCardContainerView.removeAllViews();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The old list is emptied and then replaced by a new one, so anything still holding
            // the old list sees it empty.
            if(feedViewBeanList!=null && feedViewBeanList.size()>0){
                feedViewBeanList.clear();
            }
            feedViewBeanList = new ArrayList<>();
            feedViewBeanList.clear();
            // Each group is sorted by ascending priority, unread cards go first, and a static card
            // with priority 999 is always appended last.
            if (unReadFeedList != null && unReadFeedList.size() > 0)
                sortFeedListOnPriority(unReadFeedList);

            if (readFeedList != null && readFeedList.size() > 0)
                sortFeedListOnPriority(readFeedList);

            feedViewBeanList.addAll(unReadFeedList);
            feedViewBeanList.addAll(readFeedList);
            feedViewBeanObject = new FeedViewBean<>(true, 999, StaticFeedTemplate.class.getName(),
                    new StaticFeedTemplate(contextWeakReference.get(), mSharedPreference), new Object());
            feedViewBeanList.add(feedViewBeanObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cards are emitted from io and added on the main thread in list order.
        Observable.just(feedViewBeanList).subscribeOn(Schedulers.io()).
                flatMap(new Function<List<FeedViewBean>, ObservableSource<FeedViewBean>>() {
                    @Override
                    public ObservableSource<FeedViewBean> apply(List<FeedViewBean> feedViewBeans) {
                        return Observable.fromIterable(feedViewBeans);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FeedViewBean>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull FeedViewBean feedViewBeans) {

                Log.i("priority   unread", String.valueOf(feedViewBeans.getPriority()) + "  " + feedViewBeans.isUnRead());

                try {
                    // A card already present in the container is not added again.
                    if (mCardContainerView.getViewResolverPosition(feedViewBeans) == -1)
                        mCardContainerView.addView(feedViewBeans.getCardView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                try {
                    mCardContainerView.refresh();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                try {
                    // After the last card, the static placeholder view is hidden and the container
                    // refreshed.
                    cardView.setVisibility(View.GONE);
                    mCardContainerView.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addCampaignCard() {
        if (CheckConnection.isConnected()) {
            // Runs only online. Without a stored last-shown time the API is called; otherwise
            // isPromotionFire decides from that time and the promotion interval. When the API is
            // not called, stored campaigns are shown.
            Boolean callApi = true;
            if (mSharedPreference.getLastTimeToShowCampaign() != null && !mSharedPreference.getLastTimeToShowCampaign().trim().equalsIgnoreCase("")) {
                callApi = TelbevelHelper.isPromotionFire(mSharedPreference.getLastTimeToShowCampaign(), mSharedPreference.getPromotionShowTimeInterval());
            }

            if (callApi) {
                ReqCampaignPopUp reqCampaignPopUp = new ReqCampaignPopUp();
                if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                    reqCampaignPopUp.setUserId(mSharedPreference.getUserId());
                } else {
                    reqCampaignPopUp.setUserId(null);
                }
                // Location is sent only when a location name is stored. Coordinates fall back from
                // preferences ("0" counts as missing) to LocationWorker to null, and the time zone
                // falls back from the stored one to the device default.
                if (mSharedPreference.getLocationName() != null && !mSharedPreference.getLocationName().equalsIgnoreCase("")) {
                    CampIgnLocation campIgnLocation = new CampIgnLocation();

                    if (mSharedPreference.getFdmAreaId() != null && !mSharedPreference.getFdmAreaId().equalsIgnoreCase("")) {
                        campIgnLocation.setFdmAreaId(mSharedPreference.getFdmAreaId());
                    } else {
                        campIgnLocation.setFdmAreaId(null);
                    }

                    if (mSharedPreference.getCountryCode() != null) {
                        campIgnLocation.setCountryCode(mSharedPreference.getCountryCode());
                    } else {
                        campIgnLocation.setCountryCode(LocationWorker.getCountryCode());
                    }

                    if (mSharedPreference.getLatitude() != null && !mSharedPreference.getLatitude().equalsIgnoreCase("0")) {
                        campIgnLocation.setUserLatitude(mSharedPreference.getLatitude());
                    } else {
                        if (LocationWorker.getLatitude() != 0) {
                            campIgnLocation.setUserLatitude(String.valueOf(LocationWorker.getLatitude()));
                        } else {
                            campIgnLocation.setUserLatitude(null);
                        }
                    }
                    if (mSharedPreference.getLongitude() != null && !mSharedPreference.getLongitude().equalsIgnoreCase("0")) {
                        campIgnLocation.setUserLongitude(mSharedPreference.getLongitude());
                    } else {
                        if (LocationWorker.getLongitude() != 0) {
                            campIgnLocation.setUserLongitude(String.valueOf(LocationWorker.getLongitude()));
                        } else {
                            campIgnLocation.setUserLongitude(null);
                        }
                    }
                    if (mSharedPreference.getTimezone() != null && !mSharedPreference.getTimezone().equalsIgnoreCase("")) {
                        campIgnLocation.setTZ(mSharedPreference.getTimezone());
                    } else {
                        campIgnLocation.setTZ(TimeZone.getDefault().getID());
                    }
                    reqCampaignPopUp.setLocation(campIgnLocation);
                } else {
                    reqCampaignPopUp.setLocation(null);
                }

                networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
                Observable<ResCampaignPopUp> call = networkServiceApi.getCampaign(reqCampaignPopUp);
                disposables.add(call.subscribeOn(Schedulers.io()).subscribe(new Consumer<ResCampaignPopUp>() {
                            @Override
                            public void accept(@NonNull ResCampaignPopUp response) {
                                try {
                                    // A non-empty response records the show time, saves each
                                    // campaign, updates counts and removes stored campaigns using
                                    // the new list. Cards are then built from the database whether
                                    // or not anything arrived.
                                    if (response != null && response.getContentFulFeedBeanList() != null && response.getContentFulFeedBeanList().size() > 0) {
                                        mSharedPreference.setLastTimeToShowCampaign(TelbevelHelper.getCurrentDateTime());

                                        for (Campaign campaign : response.getContentFulFeedBeanList()) {
                                            mDatabaseHelper.saveCampaign(campaign);
                                        }
                                        mDatabaseHelper.updateCampaignCount();
                                        mDatabaseHelper.removeOldCampaignFromTable(response.getContentFulFeedBeanList());
                                    }
                                    addCampaignFeed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Errors still show the stored campaigns.
                                addCampaignFeed();
                                throwable.printStackTrace();
                            }
                        }));
            } else {
                addCampaignFeed();
            }
        }
    }

    private void addCampaignFeed() {
        try {
            List<Campaign> campaignList = mDatabaseHelper.getCampaignList();

            if (campaignList != null && campaignList.size() > 0) {
                removeFeedCardsOfType(CampaignFeedTemplate.class);

                Observable.just(campaignList).subscribeOn(Schedulers.computation())
                        .flatMap(new Function<List<Campaign>, ObservableSource<Campaign>>() {
                            @Override
                            public ObservableSource<Campaign> apply(List<Campaign> list) {
                                return Observable.fromIterable(list);
                            }
                        }).subscribe(new Observer<Campaign>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Campaign campaign) {
                        try {
                            // A campaign becomes a card only while its visible count is at most
                            // its display count. Visible 3 with display 3 shows it; visible 4 does
                            // not.
                            if (campaign.getVisibleCount() <= campaign.getDisplayCount()) {
                                boolean unRead = (campaign.getReadStatus() != null &&
                                        campaign.getReadStatus().equalsIgnoreCase("Unread")) ? true : false;

                                synchronized (NewBaseActivity.this) {
                                feedViewBeanObject = new FeedViewBean<>(unRead, campaign.getPriority(), CampaignFeedTemplate.class.getName(),
                                        new CampaignFeedTemplate(contextWeakReference.get(), mCardContainerView, mDatabaseHelper, campaign, appTypeFaceRef.get()), campaign);

                                if (unRead) {
                                    unReadFeedList.add(feedViewBeanObject);
                                } else {
                                    readFeedList.add(feedViewBeanObject);
                                }
                                }
                                fetchImage(campaign.getImageURL());
                                if (TelbevelHelper.isVideo(campaign.getImageURL()) &&
                                        TelbevelHelper.isRefreshYouTubeUrl(campaign.getLastVideoUpdateTime(), 2)) {
                                    new Thread(new YoutubeVideoResponseRunnable(campaign.getClass(),
                                            campaign.getCampaignId(), campaign.getImageURL())).start();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // An error still rebuilds the feed with whatever was gathered.
                        updateFeedView();
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        updateFeedView();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sortFeedListOnPriority(List<FeedViewBean> feedViewBeanList) {
        Collections.sort(feedViewBeanList, fieldViewBeenComparator);
    }

    private void addShowCardListener() {
        mCardContainerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                try {
                    // On each attach, the last visible position is looked up in feedViewBeanList
                    // and that card is marked read by type. This relies on feedViewBeanList
                    // matching the container order, and any error, such as a position past the
                    // list, is ignored.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mCardContainerView.getLayoutManager();
                    int positionView = layoutManager.findLastVisibleItemPosition();
                    Log.i("SCROLL_STATE_L", "positionView   " + positionView);

                    feedViewBean = feedViewBeanList.get(positionView);
                    if (feedViewBean.getCardView() instanceof NotificationTemplate && feedViewBean.isUnRead()) {
                        tempNotification = (Notification) feedViewBean.getCardObject();
                        // Read requests go out once per source id. The map keeps the notification,
                        // so repeated attaches send nothing.
                        String key = Notification.class.getName() + "#" + tempNotification.getNotificationSourceId();
                        if (!notificationRequest.containsKey(key)
                                || notificationRequest.get(key) == null) {
                            notificationRequest.put(key, tempNotification);
                            // The loop sends the request only for the key just added.
                            if (notificationRequest.keySet() != null) {
                                for (String notificationKey : notificationRequest.keySet()) {
                                    if (notificationKey.equals(key))
                                        readNotificationApiRequest(notificationRequest.get(notificationKey));
                                }
                            }
                        }
                    } else if (feedViewBean.getCardView() instanceof ContentFullOnlyImageTemplate && feedViewBean.isUnRead()) {
                        tempContentFullObj = (ContentFulFeedBean) feedViewBean.getCardObject();
                        mDatabaseHelper.updateContentRead(String.valueOf(tempContentFullObj.getId()));
                    } else if (feedViewBean.getCardView() instanceof YottoTemplate && feedViewBean.isUnRead()) {
                        tempYottoList = (YottoList) feedViewBean.getCardObject();
                        mDatabaseHelper.updateYottoRead(tempYottoList.getYottoId());
                    } else if (feedViewBean.getCardView() instanceof ContentFulYoutubeVideoTemplate && feedViewBean.isUnRead()) {
                        tempContentFullObj = (ContentFulFeedBean) feedViewBean.getCardObject();
                        mDatabaseHelper.updateContentRead(String.valueOf(tempContentFullObj.getId()));
                    } else if (feedViewBean.getCardView() instanceof StaticFeedTemplate) {
                        if (!staticImagetaskRun) {
                            staticImagetaskRun = true;
                            if (mSharedPreference.getLastSeenStaticCardTime() == null) {
                                mSharedPreference.setLastSeenStaticCardTime();
                            } else {
                                long diffFromCurrent = TelbevelHelper.getDifferenceInHour(mSharedPreference.getLastSeenStaticCardTime());
                                if (diffFromCurrent > 23) {
                                    mSharedPreference.setLastSeenStaticCardTime();
                                }
                            }
                        }
                    } else if (feedViewBean.getCardView() instanceof SurveyTemplate && feedViewBean.isUnRead()) {
                        surveyObject = (Survey) feedViewBean.getCardObject();
                        mDatabaseHelper.updateSurveyRead(String.valueOf(surveyObject.getSurveyId()));
                    } else if (feedViewBean.getCardView() instanceof CampaignFeedTemplate && feedViewBean.isUnRead()) {
                        Campaign campaignObj = (Campaign) feedViewBean.getCardObject();
                        mDatabaseHelper.updateCampaignRead(campaignObj);
                    } else if (feedViewBean.getCardView() instanceof UserPreferenceFeedTemplate && feedViewBean.isUnRead()) {
                        UserPreferenceBean campaignObj = (UserPreferenceBean) feedViewBean.getCardObject();
                        mDatabaseHelper.updateUserPreferenceRead(campaignObj);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        mCardContainerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 0 after a downward scroll, 1 after an upward scroll or no vertical movement.
            int direction = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the last fully visible card plays its video. If none is
                // fully visible, the last partly visible card is used whichever way the list
                // moved.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mCardContainerView.getAllViewResolvers().isEmpty()) {
                    int currentItemVisible = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (currentItemVisible != -1)
                        playVideo(currentItemVisible);
                    else if (direction == 1) {
                        playVideo(mLayoutManager.findLastVisibleItemPosition());
                    } else if (direction == 0) {
                        playVideo(mLayoutManager.findLastVisibleItemPosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (dy > 0) {
                    direction = 0;
                    Log.i("onScroll", "scroll down");
                } else {
                    Log.i("onScroll", "scroll up");
                    direction = 1;
                }
            }
        });
    }

    private void playVideo(int currentItemVisible) {
        try {
            // Plays only while resumed. A row whose player has a URL and is not the current player
            // starts autoplay; otherwise goOnPlayOnPause runs. A row not laid out gives a null
            // view, which the catch absorbs.
            if (activityIsVisible) {
                View view = mCardContainerView.getLayoutManager().findViewByPosition(currentItemVisible);
                if (view.findViewById(R.id.videoplayer) != null) {
                    JZVideoPlayerStandard readYouTubePlayer = view.findViewById(R.id.videoplayer);
                    if (readYouTubePlayer != null && readYouTubePlayer.getVideoUrl() != null && !readYouTubePlayer.isCurrentJzvd()) {
                        readYouTubePlayer.autoPlay();
                    } else {
                        JZVideoPlayer.goOnPlayOnPause();
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readNotificationApiRequest(final Notification notification) {
        // Wraps the notification in the default observable, then sends the read request from a
        // computation thread.
        defaultObservableObject.getDefaultObservable(notification).
                subscribeOn(Schedulers.computation()).
                subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object value) {
                        List<String> notificationIds = new ArrayList<>();
                        notificationIds.add(notification.getNotificationId());
                        ReqNotificationRead reqNotification = new ReqNotificationRead();
                        reqNotification.setUserId(mSharedPreference.getUserId());
                        reqNotification.setNotificationIds(notificationIds);

                        networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
                        Observable<ResGetSuccessResponse> call = networkServiceApi.getReadNotificationService(reqNotification);
                        call.subscribeOn(Schedulers.computation()).subscribe(new Consumer<ResGetSuccessResponse>() {
                                                                                 @Override
                                                                                 public void accept(@NonNull ResGetSuccessResponse responseBean) {
                                                                                     try {
                                                                                         // On success the database row is marked read and the
                                                                                         // stored unread count drops by one, never below
                                                                                         // zero: "5" becomes "4" and
                                                                                         // localReadNotificationCount rises by 1. A
                                                                                         // non-numeric stored count throws and is caught.
                                                                                         if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                                                                             mDatabaseHelper.updateNotificationRead(notification);
                                                                                             int count = Integer.parseInt(mSharedPreference.getUnreadNotification());
                                                                                             if (count > 0) {
                                                                                                 count--;
                                                                                                 localReadNotificationCount++;
                                                                                                 mSharedPreference.setUnreadNotification(count + "");
                                                                                                 setNotificationView();
                                                                                             }
                                                                                         }
                                                                                     } catch (Exception e) {
                                                                                         e.printStackTrace();
                                                                                     }
                                                                                 }
                                                                             },
                                error -> {
                                }
                        );
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        try {
            // A full-screen video takes the back press first.
            if (JZVideoPlayer.backPress()) {
                return;
            }

            final FragmentManager fragmentManager = getSupportFragmentManager();
            // When the first fragment is the drawer fragment, or the back stack is empty, back
            // goes to the double-press exit; otherwise the top fragment is popped at once.
            if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0
                    && (fragmentManager.getFragments().get(0) instanceof NavigationDrawerFragment)) {
                exitApp();
            } else if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            } else {
                exitApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitApp() {
        if (doubleBackToExitPressedOnce) {
            try {
                // A second press within the window lets the framework handle back, frees app
                // memory, releases videos and finishes. releaseInstance needs Lollipop or later.
                super.onBackPressed();
                application.freeMemory();
                JZVideoPlayer.releaseAllVideos();
                finish();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    releaseInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        snackBar.show();

        NewBaseActivity activity = this;
        // After 2000 ms the flag is reset and the snackbar hidden, posted through uiHandler onto
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.snackBar.dismiss();
                        activity.doubleBackToExitPressedOnce = false;
                    }
                });
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {
            // The keyboard is hidden for every returning result.
            TelbevelHelper.getInstance().hideKeyboardSoftly(contextWeakReference.get());

            // Result code 1089 shows a notice while a receipt image upload is still running.
            if (resultCode == 1089) {
                if (application.getImageOnUploading()) {
                    ToastMessage.getInstance(contextWeakReference.get()).showLongMessage("Your receipt image upload is in progress");
                }
            }

            // Returning from the tagging screen refreshes the row saved in position and then
            // resets it.
            if (requestCode == 1117 && resultCode == RESULT_OK) {
                mCardContainerView.refreshView(position);
                position = -1;
            }

            if (resultCode == RESULT_OK && requestCode == 1029) {
                try {
                    // Request 1029 with RESULT_OK removes the card at the returned position from
                    // all lists and the container. The group removals read feedViewBeanList before
                    // it drops the entry, and a "success" extra then shows the survey completion
                    // dialog.
                    final int position = intent.getIntExtra("position", -1);
                    readFeedList.remove(feedViewBeanList.get(position));
                    unReadFeedList.remove(feedViewBeanList.get(position));
                    feedViewBeanList.remove(position);
                    mCardContainerView.removeView(position);
                    mCardContainerView.refresh();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (intent.hasExtra("success")) {
                            String title = contextWeakReference.get().getResources().getString(R.string.survey_address_done_title);
                            String message = contextWeakReference.get().getResources().getString(R.string.survey_address_done_msz);
                            appMaterialDialog.showSurveyDialog(contextWeakReference.get(), title, message, null);
                        }
                    }
                });
            }

            // Forwards every result to the Facebook callback manager, so login results reach the
            // callback set in setFacebookLoginManager.
            callbackManager.onActivityResult(requestCode, resultCode, intent);
            application.freeMemory();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Hands the current card list to BackgroundTask with message 3.
                    new BackgroundTask(contextWeakReference.get(), null, feedViewBeanList).sendEmptyMessage(3);
                }
            });

            // Every attached fragment also receives the result.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void locationNotLive() {
        defaultObservableObject.getDefaultObservable(new Object())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object value) {
                        // When the stored area is the near-me string, the toolbar goes back to the
                        // select-location prompt, the coordinates become "0" and the area name is
                        // cleared. A real area name stays shown.
                        if (mSharedPreference.getFdmAreaName() != null && !mSharedPreference.getFdmAreaName().equalsIgnoreCase("")) {
                            if (mSharedPreference.getFdmAreaName().equalsIgnoreCase(getResources().getString(R.string.near_me))) {
                                locationTextView.setText(R.string.selectLocation);
                                mSharedPreference.setLatitude("0");
                                mSharedPreference.setLongitude("0");
                                mSharedPreference.setFdmAreaName(null);
                            } else {
                                locationTextView.setText(mSharedPreference.getFdmAreaName());
                            }
                        } else {
                            locationTextView.setText(R.string.selectLocation);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void addTodayYotto() {
        if (!CheckConnection.isConnected()) return;
        // callApi is true when stored coordinates are set and not zero, or when a user id is
        // stored.
        boolean callApi = false;
        if ((!mSharedPreference.getLatitude().equalsIgnoreCase("0") && !mSharedPreference.getLatitude().equalsIgnoreCase("0.0") &&
                !mSharedPreference.getLongitude().equalsIgnoreCase("0") && !mSharedPreference.getLongitude().equalsIgnoreCase("0.0") &&
                !mSharedPreference.getLatitude().isEmpty() && !mSharedPreference.getLongitude().isEmpty()) || (mSharedPreference.getUserId() != null &&
                !mSharedPreference.getUserId().equalsIgnoreCase(""))) {
            callApi = true;
        }
        // With a previous request, the API is called again after 4 hours or more; otherwise stored
        // Yotto cards are shown. For example, 5 hours calls the API and 2 hours reads the
        // database.
        if (mSharedPreference.getLastYottoApiRequestDateTime() != null && callApi) {
            if (TelbevelHelper.getDifferenceInHour(mSharedPreference.getLastYottoApiRequestDateTime()) >= 4) {
                getYottoFromApi();
            } else {
                addYottoFeed();
            }
        } else {
            // Without a previous request the API is called either way; when callApi is false it
            // waits 1 second first.
            if (callApi) {
                getYottoFromApi();
            } else {
                disposables.add(Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long tick) {
                                getYottoFromApi();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }));
            }
        }
    }

    private void getYottoFromApi() {
        decrementCounter();
        // Asks the location worker for a fresh fix; the request below uses whatever is stored at
        // this moment.
        locationWorker.asyncUpdateLocation();
        ReqGetYotto reqGetYotto = new ReqGetYotto();

        if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
            reqGetYotto.setUserId(mSharedPreference.getUserId());
        } else {
            reqGetYotto.setUserId(null);
        }

        reqGetYotto.setIpAddress(TelbevelHelper.getIPAddress(true));
        reqGetYotto.setThinResponse(false);

        if (mSharedPreference.getPhone_number() != null && !mSharedPreference.getPhone_number().equalsIgnoreCase("")) {
            reqGetYotto.setPrimaryMobile(mSharedPreference.getPhone_number());
        }

        LocationYotto location = new LocationYotto();
        if (mSharedPreference.getFdmAreaCountryCode() != null && !mSharedPreference.getFdmAreaCountryCode().equalsIgnoreCase("")) {
            location.setCountryCode(mSharedPreference.getFdmAreaCountryCode());
        } else {
            location.setCountryCode(LocationWorker.getCountryCode());
        }
        if (mSharedPreference.getFdmAreaId() != null && !mSharedPreference.getFdmAreaId().equalsIgnoreCase("")) {
            location.setFdmAreaId(mSharedPreference.getFdmAreaId());
        } else {
            location.setFdmAreaId(null);
        }

        // Here only an empty latitude or longitude falls back to LocationWorker; a stored "0" is
        // sent as it is.
        if (mSharedPreference.getLatitude() != null && !mSharedPreference.getLatitude().equalsIgnoreCase("")) {
            location.setUserLatitude(mSharedPreference.getLatitude());
        } else {
            if (LocationWorker.getLatitude() != 0) {
                location.setUserLatitude(String.valueOf(LocationWorker.getLatitude()));
            } else {
                location.setUserLatitude(null);
            }
        }
        if (mSharedPreference.getLongitude() != null && !mSharedPreference.getLongitude().equalsIgnoreCase("")) {
            location.setUserLongitude(mSharedPreference.getLongitude());
        } else {
            if (LocationWorker.getLongitude() != 0) {
                location.setUserLongitude(String.valueOf(LocationWorker.getLongitude()));
            } else {
                location.setUserLongitude(null);
            }
        }

        reqGetYotto.setLocation(location);
        networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
        Observable<ResGetYotto> yottoCall = networkServiceApi.getTodayYottoService(reqGetYotto);

        NewBaseActivity activity = this;
        disposables.add(yottoCall.subscribeOn(Schedulers.io()).subscribe(new Consumer<ResGetYotto>() {
                                                                             @Override
                                                                             public void accept(@NonNull ResGetYotto response) {
                                                                                 incrementCounter();
                                                                                 // On success the request time is stored and
                                                                                 // removeYotto receives the response before anything
                                                                                 // is saved. Only items marked for the feed with
                                                                                 // status "BO" are saved and prefetched, cards are
                                                                                 // built when the stream completes, and an empty list
                                                                                 // builds none.
                                                                                 if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                                                                     mSharedPreference.setLastYottoApiRequestDateTime();
                                                                                     mDatabaseHelper.removeYotto(response);
                                                                                     if (response != null && response.getYottoList() != null && response.getYottoList().size() > 0) {
                                                                                         Observable.just(response.getYottoList()).subscribeOn(Schedulers.io())
                                                                                                 .flatMap(new Function<List<YottoList>, ObservableSource<YottoList>>() {
                                                                                                     @Override
                                                                                                     public ObservableSource<YottoList> apply(List<YottoList> yottoLists) {
                                                                                                         return Observable.fromIterable(yottoLists);
                                                                                                     }
                                                                                                 }).subscribe(new Observer<YottoList>() {
                                                                                                                  @Override
                                                                                                                  public void onSubscribe(Disposable d) {
                                                                                                                      disposables.add(d);
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void onComplete() {
                                                                                                                      addYottoFeed();
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void onError(Throwable e) {
                                                                                                                      e.printStackTrace();
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void onNext(YottoList yottoList) {
                                                                                                                      if (yottoList.isShowOnYumLine() && yottoList.getStatus().equalsIgnoreCase("BO")) {
                                                                                                                          mDatabaseHelper.saveYottoDb(yottoList);
                                                                                                                          fetchImage(yottoList.getYottoBigImageUrl());
                                                                                                                      }
                                                                                                                  }
                                                                                                              }
                                                                                                 );
                                                                                     }
                                                                                 }
                                                                             }
                                                                         },
                        error -> {
                            // Errors still balance the counter.
                            activity.incrementCounter();
                            error.printStackTrace();
                        })
        );
    }

    public void addYottoFeed() {
        Log.e("addYottoFeed", "addYottoFeed");
        try {
            // yottoApi lets this run once until reset, and the flag is set before the database
            // read.
            if (yottoApi)
                return;
            yottoApi = true;
            List<YottoList> yottoList = mDatabaseHelper.getYottoListFromDB();
            if (yottoList != null && yottoList.size() > 0) {

                removeFeedCardsOfType(YottoList.class);

                Observable.just(yottoList).subscribeOn(Schedulers.io())
                        .flatMap(new Function<List<YottoList>, ObservableSource<YottoList>>() {
                            @Override
                            public ObservableSource<YottoList> apply(List<YottoList> yottoLists) {
                                return Observable.fromIterable(yottoLists);
                            }
                        }).subscribe(new Observer<YottoList>() {


                    YottoList lastYottoObj;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        updateFeedView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(YottoList yottoLists) {
                        try {
                            boolean unRead = (yottoLists.getReadStatus() != null
                                    && yottoLists.getReadStatus().equalsIgnoreCase("Unread")) ? true : false;

                            synchronized (NewBaseActivity.this) {
                            // Yotto cards always have priority 6.
                            feedViewBeanObject = new FeedViewBean<>(unRead, 6, YottoList.class.getName(),
                                    new YottoTemplate(contextWeakReference.get(), mCardContainerView, yottoLists, appTypeFaceRef.get()), yottoLists);
                            this.lastYottoObj = yottoLists;
                            if (unRead) {
                                unReadFeedList.add(feedViewBeanObject);
                            } else {
                                readFeedList.add(feedViewBeanObject);
                            }
                            }
                            fetchImage(yottoLists.getYottoBigImageUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playYotto(PlayYottoEventBusObj mPlayYottoEventBusObj) {
        try {
            // Bids need a signed-in user; signed-out users get the sign-up fragment.
            if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                progressDialog.show();
                TelbevelHelper.getInstance().getCurrentUserCity(mSharedPreference);
                ReqPlacedBid mReqPlacedBid = new ReqPlacedBid();

                mReqPlacedBid.setFdmAreaId(mSharedPreference.getFdmAreaId());
                if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                    mReqPlacedBid.setUserId(mSharedPreference.getUserId());
                }
                mReqPlacedBid.setCityName(mSharedPreference.getCity());
                mReqPlacedBid.setYottoId(mPlayYottoEventBusObj.getYottoList().getYottoId());

                networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
                Observable<ResPlacedBid> call = networkServiceApi.bidOnYottoService(mReqPlacedBid);
                // The result arrives on the main thread, so toasts and the row refresh run
                // directly.
                call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResPlacedBid>() {
                                                                                                          @Override
                                                                                                          public void accept(@NonNull ResPlacedBid response) {
                                                                                                              try {
                                                                                                                  application.answerEvent2(FabricAnswerEvent.YOTTO_PLAY.getEvent());
                                                                                                                  boolean bidPlayed = false;

                                                                                                                  if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                                                                                                      TelbevelHelper.yottoBidAppsFlyerEvent(mSharedPreference, application);
                                                                                                                      // A successful bid deducts the item's bid cost from
                                                                                                                      // the stored points. For example, 120 points and a
                                                                                                                      // cost of 20 leave "100".
                                                                                                                      int userPoints = Integer.parseInt(mSharedPreference.getUserPoints());
                                                                                                                      userPoints = userPoints - mPlayYottoEventBusObj.getYottoList().getYummiesToBid();
                                                                                                                      mSharedPreference.setUserPoints(userPoints + "");
                                                                                                                      bidPlayed = true;
                                                                                                                  } else if (response.getStatusCode() == 7001) {
                                                                                                                      Toast.makeText(application, AppNetworkConstant.YOTTO_CODE_7001, Toast.LENGTH_LONG).show();
                                                                                                                  } else if (response.getStatusCode() == 7002) {
                                                                                                                      bidPlayed = true;
                                                                                                                      Toast.makeText(application, application.getString(R.string.already_played_bid), Toast.LENGTH_LONG).show();
                                                                                                                  } else if (response.getStatusCode() == 7003) {
                                                                                                                      Toast.makeText(application, AppNetworkConstant.YOTTO_CODE_7003, Toast.LENGTH_LONG).show();
                                                                                                                  }
                                                                                                                  // A placed bid is saved, and the card at the event's
                                                                                                                  // position is replaced with a new template built
                                                                                                                  // from the updated item before that row is
                                                                                                                  // refreshed.
                                                                                                                  if (bidPlayed) {
                                                                                                                      YottoList bidYotto = mPlayYottoEventBusObj.getYottoList();
                                                                                                                      bidYotto.setBidPlaced(true);
                                                                                                                      mDatabaseHelper.playBid(bidYotto);
                                                                                                                      feedViewBean = feedViewBeanList.get(mPlayYottoEventBusObj.getPosition());
                                                                                                                      FeedViewBean feedViewBeanObject = new FeedViewBean<>(feedViewBean.isUnRead(), feedViewBean.getPriority(), YottoList.class.getName(),
                                                                                                                              new YottoTemplate(contextWeakReference.get(), mCardContainerView, bidYotto, appTypeFaceRef.get()), bidYotto);
                                                                                                                      feedViewBeanList.set(mPlayYottoEventBusObj.getPosition(), feedViewBeanObject);
                                                                                                                      mCardContainerView.refreshView(mPlayYottoEventBusObj.getPosition());
                                                                                                                  }
                                                                                                                  appMaterialDialog.hideDialog(progressDialog);
                                                                                                              } catch (Exception e) {
                                                                                                                  e.printStackTrace();
                                                                                                              }
                                                                                                          }
                                                                                                      },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) {
                                        try {
                                            appMaterialDialog.hideDialog(progressDialog);
                                            throwable.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                        );
            } else {
                mFragmentManager.beginTransaction().replace(R.id.containerFull, new SignupFragment()).
                        commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void likeUnLikeFeed(LikeUnLikeFeedEventBus mLikeUnLikeFeedEventBus) {
        // Runs on an EventBus background thread, so the database writes stay off the main thread.
        // Every like state is saved, but analytics and tracking are sent only for likes.
        try {
            if (mLikeUnLikeFeedEventBus.getObject() instanceof ContentFulFeedBean) {
                ContentFulFeedBean contentFulFeedBean = (ContentFulFeedBean) mLikeUnLikeFeedEventBus.getObject();
                mDatabaseHelper.likeFeed(contentFulFeedBean, contentFulFeedBean.isLike());
                if (contentFulFeedBean.isLike()) {
                    application.answerEvent2("StaticCardLike");
                    trackEvent(contentFulFeedBean, "LIKE_");
                }
            } else if (mLikeUnLikeFeedEventBus.getObject() instanceof Notification) {
                Notification mNotification = (Notification) mLikeUnLikeFeedEventBus.getObject();
                mDatabaseHelper.likeNotificationFeed(mNotification, mNotification.isLike());
                if (mNotification.isLike()) {
                    application.answerEvent2("NotificationCardLike");
                    trackEvent("LIKE_RCPT_BR", mNotification);
                }
            } else if (mLikeUnLikeFeedEventBus.getObject() instanceof Campaign) {
                Campaign mCampaign = (Campaign) mLikeUnLikeFeedEventBus.getObject();
                mDatabaseHelper.likeCampaignFeed(mCampaign, mCampaign.isLike());
                if (mCampaign.isLike()) {
                    application.answerEvent2("CampaignCardLike");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatus(LoginStatusEventBus loginStatusEventBus) {
        // A logged-out status shows the sign-up fragment; a logged-in one does nothing.
        if (!loginStatusEventBus.isLogin()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFull,
                    new SignupFragment()).commit();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startTagActivityUser(TagDinnerEventBus tagDinnerEventBus) {
        try {
            // An already tagged receipt only gets a message. Otherwise contact permission is
            // needed, the position is saved for onActivityResult, and the tagging screen opens
            // with request code 1117.
            if (mDatabaseHelper.isFellowDinnerTagged(tagDinnerEventBus.getNotification())) {
                ToastMessage.getInstance(contextWeakReference.get()).showLongMessage(contextWeakReference.get()
                        .getString(R.string.already_tagged_fellow_diners));
            } else {
                if (!checkContactPermission(false, getResources().getString(R.string.contact_permission))) {
                    return;
                }
                position = tagDinnerEventBus.getPosition();
                appMaterialDialog.showDialog(contextWeakReference.get());
                Intent intent = new Intent(contextWeakReference.get(), ContactTagActivity.class);
                intent.putExtra("RECEIPT", tagDinnerEventBus.getNotification());
                startActivityForResult(intent, 1117);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socialLogin(SocialLoginRequestEventBus socialLoginRequestEventBus) {
        // Only the "facebook" type starts a login, asking for email and public profile. The result
        // comes back through onActivityResult and callbackManager.
        if (socialLoginRequestEventBus.getSocialLoginType().equalsIgnoreCase("facebook")) {
            LoginManager.getInstance().logInWithReadPermissions(contextWeakReference.get(), Arrays.asList("email", "public_profile"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFragment(RemoveFragmentEventBus removeFragmentEventBus) {
        // Clears every trace of the referrer, so the QR flow does not run again in this instance.
        mSharedPreference.setReferrerCampaignId(null);
        mSharedPreference.setReferrerQRCode(null);
        this.isReferrerQrCode = false;
        isReferrerQrCodeDialogShow = false;
    }

    private void setFacebookLoginManager() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A 1 ns timer moves the fragment change onto the main thread. The sign-up
                        // step replaces containerFull and goes on the back stack.
                        disposables.add(Observable.timer(1, TimeUnit.NANOSECONDS).subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                                                                        @Override
                                                                                        public void accept(@NonNull Long tick) {
                                                                                            Log.d("NewBaseActivity", "onSuccess  success  zzz");
                                                                                            // A destroyed fragment manager takes the state-loss
                                                                                            // commit with a tag instead.
                                                                                            if (!mFragmentManager.isDestroyed()) {
                                                                                                mFragmentManager.beginTransaction().replace(R.id.containerFull, new SignupStep3Fragment()).addToBackStack("SignupStep3Fragment").commit();
                                                                                            } else {
                                                                                                mFragmentManager.beginTransaction().replace(R.id.containerFull, new SignupStep3Fragment(), "SignupStep3Fragment").addToBackStack("SignupStep3Fragment").commitAllowingStateLoss();
                                                                                            }
                                                                                        }
                                                                                    },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        }
                                ));
                    }

                    @Override
                    public void onCancel() {
                        Log.d("NewBaseActivity", "onCancel  cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("NewBaseActivity", "onError  error");
                    }
                });
    }

    private void decrementCounter() {
        // Called when a request starts; a negative count means requests are pending. Two starts
        // give -2, one finish gives -1, and the second finish gives 0.
        count--;
        if (count < 0) {
            showDialog();
        }
    }

    private void incrementCounter() {
        // Called when a request ends. At zero or above, the progress dialog is hidden.
        count++;
        if (count >= 0) {
            hideDialog();
        }
    }

    private void showDialog() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                appMaterialDialog.hideDialog(progressDialog);
            }
        });
    }

    private void hideDialog() {
        // Posted to the main thread because the counter changes on background threads.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                appMaterialDialog.hideDialog(progressDialog);
            }
        });
    }

    private void checkLocationAvailable() {
        NewBaseActivity activity = this;
        // Three seconds after resume, on a computation thread, calls checkLocationSettings when
        // the location provider is off.
        Observable.timer(3, TimeUnit.SECONDS).
                subscribeOn(Schedulers.computation()).
                subscribe(tick -> {
                    if (!((NewBaseActivity) activity).locationWorker.isLocationProviderEnable()) {
                        activity.checkLocationSettings();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            activityIsVisible = false;
            // Pairs with the registration in onResume.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // All videos stop, and a "pauseActivity" broadcast goes out to other listeners in the
            // app.
            JZVideoPlayer.releaseAllVideos();
            Intent intent = new Intent("pauseActivity");
            intent.setAction("pauseActivity");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchSurvey() {
        // Runs only online and signed in; surveys are saved to the database rather than turned
        // into cards directly.
        if (CheckConnection.isConnected() && mSharedPreference.getUserId().trim().length() > 0) {
            ReqSurvey reqSurvey = new ReqSurvey();
            reqSurvey.setUserId(mSharedPreference.getUserId());

            networkServiceApi = application.createRetrofitInstance().create(NetworkServiceApi.class);
            Observable<ResSurvey> call = networkServiceApi.getSurveyList(reqSurvey);

            disposables.add(call.subscribeOn(Schedulers.io()).
                    subscribe(new Consumer<ResSurvey>() {
                                  @Override
                                  public void accept(@NonNull ResSurvey resSurvey) throws Exception {
                                      if (resSurvey != null && resSurvey.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                          if (resSurvey.getSurvey() != null && resSurvey.getSurvey().size() > 0) {
                                              for (Survey s : resSurvey.getSurvey()) {
                                                  // Each survey's creation time is set to its server
                                                  // creation date plus 172800000 ms (48 hours) before
                                                  // saving.
                                                  Date date = new Date(TelbevelHelper.getServerDate(s.getCreatedDate()).getTime() + 172800000L);
                                                  s.setCreationTime(date);
                                                  mDatabaseHelper.saveSurveyInDb(s);
                                              }
                                          }
                                      }
                                  }
                              },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    addSurveyCard();
                                }
                            }
                    )
            );
        }
    }

    private void updateBottomBar(boolean thali55Zone) {
        // A Thali55 zone gets the full icon and title arrays, any other zone the shorter ones. The
        // adapter swap is posted to the main thread.
        if (thali55Zone) {
            itemResource = getResources().obtainTypedArray(R.array.base_bottom_bar_all_resource);
            itemNames = getResources().getStringArray(R.array.base_bottom_bar_all_title);
        }else {
            itemResource = getResources().obtainTypedArray(R.array.base_bottom_bar_resource);
            itemNames = getResources().getStringArray(R.array.base_bottom_bar_title);
        }
        BottomBarItemAdapter adapter = new BottomBarItemAdapter(contextWeakReference.get(), itemNames, itemResource);

        uiHandler.post(()->{
            mBottomBarListView.setAdapter(adapter);
        });
    }

    private void addSurveyCard() {
        try {
            // Database work runs on io through the default observable. With no stored surveys
            // nothing changes.
            disposables.add(defaultObservableObject.getDefaultObservable(new Object()).
                    subscribeOn(Schedulers.io()).
                    subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object s) throws Exception {
                            List<Survey> surveyList = mDatabaseHelper.getSurveyList();
                            if (surveyList != null && surveyList.size() > 0) {

                                removeFeedCardsOfType(Survey.class);

                                Observable.just(surveyList).subscribeOn(Schedulers.io())
                                        .flatMap(list -> Observable.fromIterable(list)).subscribe(new Observer<Survey>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        disposables.add(d);
                                    }

                                    @Override
                                    public void onNext(@NonNull Survey survey) {
                                        boolean unRead = false;
                                        try {
                                            unRead = (survey.getReadStatus() != null
                                                    && survey.getReadStatus().equalsIgnoreCase("Unread")) ? true : false;
                                            synchronized (NewBaseActivity.this) {
                                            // Survey cards always have priority 5.
                                            feedViewBeanObject = new FeedViewBean<>(unRead, 5, Survey.class.getName(),
                                                    new SurveyTemplate(contextWeakReference.get(), mCardContainerView, mDatabaseHelper, survey, appTypeFaceRef.get()), survey);

                                            if (unRead) {
                                                unReadFeedList.add(feedViewBeanObject);
                                            } else {
                                                readFeedList.add(feedViewBeanObject);
                                            }

                                            }
                                            fetchImage(survey.getImgUrl());
                                            if (TelbevelHelper.isVideo(survey.getImgUrl()) &&
                                                    TelbevelHelper.isRefreshYouTubeUrl(survey.getLastVideoUpdateTime(), 2)) {
                                                new Thread(new YoutubeVideoResponseRunnable(survey.getClass(),
                                                        survey.getSurveyId(), survey.getImgUrl())).start();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {
                                        updateFeedView();
                                        mBottomBarListView.postInvalidate();
                                    }
                                });
                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackEvent(ContentFulFeedBean bean, String eventType) {
        // The event type is the prefix plus the first letter of the card type, upper-cased, and
        // the source id keeps only digits. "SHARE_" with type "video" and id "ab12c3" gives
        // "SHARE_V" and "123". A new cached thread pool is made for each call.
        trackUserEventBean = new TrackUserEventBean.Builder()
                .setEventType((eventType + bean.getCardType().charAt(0)).toUpperCase())
                .setUserId(mSharedPreference.getUserId())
                .setSrcId(bean.getContentFullId().replaceAll("[^0-9]", ""))
                .build();
        new CommonAsyncTask(contextWeakReference.get(), null, "dataService/trackInAppEvents",
                AppConstant.POST, trackUserEventBean, ResGetSuccessResponse.class,
                true, null, null).executeOnExecutor(Executors.newCachedThreadPool(), new TrackUserEventBean[0]);
    }

    private void trackEvent(String eventType, Notification notification) {
        // Notification events send the given type and use the notification's source id as the
        // receipt id.
        trackUserEventBean = new TrackUserEventBean.Builder()
                .setEventType(eventType)
                .setUserId(mSharedPreference.getUserId())
                .setReceiptId(notification.getNotificationSourceId())
                .build();
        new CommonAsyncTask(contextWeakReference.get(), null, "dataService/trackInAppEvents",
                AppConstant.POST, trackUserEventBean, ResGetSuccessResponse.class,
                true, null, null).executeOnExecutor(Executors.newCachedThreadPool(), new TrackUserEventBean[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showImageFullScreen(ShowImageFullScreenEventBus mShowImageFullScreenEventBus) {
        // A null image URL is ignored.
        if (mShowImageFullScreenEventBus.getImageUrl() != null) {
            TelbevelHelper.openImageInFullScreen(contextWeakReference.get(), mShowImageFullScreenEventBus.getImageUrl(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCardForNewVideo(UpdateListEventBusObj updateListEventBusObj) {
        // Refreshes every card so an updated video link is shown.
        mCardContainerView.refresh();
    }

    private void checkReferrerQrCode() {
        NewBaseActivity activity = NewBaseActivity.this;
        disposables.add(
                Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        tick -> {
                            // Acts only while this activity is the app's current one. A freshness
                            // code runs the freshness check once. A Yotto code asks a signed-out
                            // user to sign in, once, or runs the QR action for a signed-in user.
                            if (TelbevelApplication.getCurrentFragmentActivity() != null &&
                                    TelbevelApplication.getCurrentFragmentActivity() instanceof NewBaseActivity) {
                                yckQR = activity.mSharedPreference.getReferrerQRCode();
                                if (yckQR != null) {
                                    if (yckQR.startsWith(AppConstant.FOOD_FRESHNESS_QR_CODE) && !isReferrerQrCodeDialogShow) {
                                        isReferrerQrCodeDialogShow = true;
                                        checkFreshnessOfFood(yckQR);
                                    } else if (yckQR.startsWith(AppConstant.YOTTO_QR_CODE)) {
                                        if (activity.mSharedPreference.getUserId().trim().length() <= 0) {
                                            if (activity.isReferrerQrCode && !isReferrerQrCodeDialogShow) {
                                                title = "Play Yotto";
                                                isReferrerQrCodeDialogShow = true;
                                                message = application.getString(R.string.yotto_signin_message);
                                                appMaterialDialog.customDialog(contextWeakReference.get(), title, message,
                                                        application.getResources().getString(R.string.ok),
                                                        application.getResources().getString(R.string.cancel),
                                                        0, new DialogEventListener() {
                                                            @Override
                                                            public void doAction(int action) {
                                                                if (action == AppConstant.POSITIVE) {
                                                                    TelbevelHelper.openSignUpModule(contextWeakReference.get(), true, false, false, null, AppConstant.DEFAULT_VALUE);
                                                                }
                                                            }
                                                        });
                                            }
                                        } else {
                                            actionOnQRCodeReferrer();
                                        }
                                    }
                                }
                            }
                        }, e -> {
                            e.printStackTrace();
                        })
        );
    }

    @Override
    public void onSuccessfullyResponse(String qrCode, String time, String logoUrl, String hasData) {
        super.onSuccessfullyResponse(qrCode, time, logoUrl, hasData);
        // The referrer is cleared first, so it is handled only once.
        mSharedPreference.setReferrerCampaignId(null);
        mSharedPreference.setReferrerQRCode(null);
        if (qrCode != null) {
            intent = new Intent(contextWeakReference.get(), ScanQrCodeBaseActivity.class);
            // Codes are compared ignoring case. A Yotto code opens the scan screen with "Select" 2
            // plus time, logo and message; a freshness code uses "Select" 1 with the freshness
            // time and logo.
            if (AppConstant.YOTTO_QR_CODE.toLowerCase().equalsIgnoreCase(qrCode.toLowerCase())) {
                intent.putExtra("Select", 2);
                intent.putExtra("time", time);
                intent.putExtra(AppConstant.LOGO_URL, logoUrl);
                intent.putExtra(AppConstant.MESSAGE, hasData);
            } else if (AppConstant.FOOD_FRESHNESS_QR_CODE.toLowerCase().equalsIgnoreCase(qrCode.toLowerCase())) {
                intent.putExtra("Select", 1);
                intent.putExtra("freshnessTime", time);
                intent.putExtra(AppConstant.LOGO_URL, logoUrl);
            }
            // setFlags replaces the flags added before it, so when a time is given the intent ends
            // up with only CLEAR_TASK and NO_ANIMATION.
            if (time != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            startActivity(intent);
        }
    }

    @Override
    public void openNavigationDrawer() {
        // Asks the drawer fragment to open through EventBus.
        EventBus.getDefault().post(new NavigationDrawerOpenEventBus(true, false));
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Clears per-session preferences: the survey flag, the referrer and the last QR code.
            mSharedPreference.setUpdateSurvey(false);
            mSharedPreference.setReferrerCampaignId(null);
            mSharedPreference.setReferrerQRCode(null);
            mSharedPreference.setLastQrCode(null);

            TelbevelHelper.unMuteAudio(contextWeakReference.get());
            Singleton.getInstance().setWebView(null);
            // Pairs with registerBroadcastReceiver, called from onResume.
            unregisterReceiver(mAppBroadcastReceiver);
            mSharedPreference.setManualSearchLocation(false);
            // Clearing and disposing stops the loaders' subscriptions before the fields below are
            // set to null.
            disposables.clear();
            disposables.dispose();
            application.stopService();
            appTypeFaceRef = null;
            mCardContainerView.getAllViewResolvers().clear();
            mCardContainerView.removeAllViews();
            mCardContainerView = null;
            baseContainerFragment.removeAllViews();
            baseContainerFragment = null;
            cardView.removeAllViews();
            cardView = null;
            noInternet_layout.removeAllViews();
            noInternet_layout = null;
            bottomRelativeLayout.removeAllViews();
            bottomRelativeLayout = null;
            resources = null;
            mFragmentManager = null;
            defaultObservableObject = null;
            notificationRequest = null;
            feedViewBeanObject = null;
            notificationImgBtn.setImageResource(0);
            userNotificationImgBtn.setImageResource(0);
            navigationDrawerIv.setImageResource(0);
            notificationImgBtn = null;
            userNotificationImgBtn = null;
            navigationDrawerIv = null;
            mDatabaseHelper = null;
            application = null;
            mSharedPreference = null;
            corCoordinatorLayout.removeAllViews();
            corCoordinatorLayout = null;
            itemNames = null;
            // The typed array is recycled here because updateBottomBar and setBottomBarLayout
            // obtain it without recycling.
            itemResource.recycle();

            Runtime.getRuntime().gc();
            System.gc();
            feedViewBeanList = null;
            unReadFeedList = null;
            readFeedList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four permission callbacks take no action. Callers such as onClickBottomBar instead read
     * the boolean returned by the permission checks and stop when it is false.
     */
    @Override
    public void permissionAccess(PermissionFlag requestCode, Boolean permanentlyDenied) {

    }

    @Override
    public void permissionDenied(PermissionFlag requestCode, Boolean permanentlyDenied) {

    }

    @Override
    public void permissionRational(PermissionFlag requestCode) {

    }

    @Override
    public void permissionOpenSetting(PermissionFlag requestCode) {

    }
}
