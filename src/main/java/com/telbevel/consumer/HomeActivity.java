package com.telbevel.consumer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telbevel.consumer.TelbevelCamera.TelbevelCustomCameraActivity;
import com.telbevel.consumer.beanhorecabrand.ReqUploadBilReceipt;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ProducersNewData;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.eventBusPostClasses.FacebookShareCallback;
import com.telbevel.consumer.eventBusPostClasses.NavigationDrawerClickEventBus;
import com.telbevel.consumer.eventBusPostClasses.NavigationDrawerOpenEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginRequestEventBus;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginResponseEventBusObj;
import com.telbevel.consumer.fragment.AddAddressFragment;
import com.telbevel.consumer.fragment.AddYottoDeliveryFragment;
import com.telbevel.consumer.fragment.BlockEateryFragment;
import com.telbevel.consumer.fragment.BrandsSurveyFragment;
import com.telbevel.consumer.fragment.CashbackDetailFragment;
import com.telbevel.consumer.fragment.CoupanReservationFragment;
import com.telbevel.consumer.fragment.CouponDetailsFragment;
import com.telbevel.consumer.fragment.CouponListingFragment;
import com.telbevel.consumer.fragment.DeliveryAddressListFragment;
import com.telbevel.consumer.fragment.DiscountProgramFragment;
import com.telbevel.consumer.fragment.FaqFragment;
import com.telbevel.consumer.fragment.FavoriteCuisineFragment;
import com.telbevel.consumer.fragment.FavoriteRestaurantFragment;
import com.telbevel.consumer.fragment.FilterFragment;
import com.telbevel.consumer.fragment.GooglemapFragment;
import com.telbevel.consumer.fragment.GroceryCashbackPage;
import com.telbevel.consumer.fragment.HorecaFragment;
import com.telbevel.consumer.fragment.HowItWorksFragment;
import com.telbevel.consumer.fragment.NotificationFragment;
import com.telbevel.consumer.fragment.OffersFragment;
import com.telbevel.consumer.fragment.PasswordSentFragment;
import com.telbevel.consumer.fragment.PersonalDetailsFragment;
import com.telbevel.consumer.fragment.RateAndShareFragment;
import com.telbevel.consumer.fragment.RateFragment;
import com.telbevel.consumer.fragment.ResetPhoneNumberFragment;
import com.telbevel.consumer.fragment.RestaurantRatingFragment;
import com.telbevel.consumer.fragment.SearchLocationFragment;
import com.telbevel.consumer.fragment.SettingFragment;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.fragment.SocialSettingFragment;
import com.telbevel.consumer.fragment.UploadBillFragment;
import com.telbevel.consumer.fragment.UploadBillHistoryFragment;
import com.telbevel.consumer.fragment.UploadHistoryFragment;
import com.telbevel.consumer.fragment.UploadReceiptStep1Fragment;
import com.telbevel.consumer.fragment.UserPointDetailsFragment;
import com.telbevel.consumer.fragment.ViewYottoFragment;
import com.telbevel.consumer.fragment.YottoFragment;
import com.telbevel.consumer.fragment.YumsumFragment;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.TimerCallBack;
import com.telbevel.consumer.thali55.ui.Thali55BaseFragment;
import com.telbevel.consumer.thali55.ui.Thali55OrderHistoryFragment;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Host for almost every feature screen. The int extra "Select" picks the first screen (for drawer
 * rows "Select" is 2604 and AppConstant.POSITION holds the row). Fragments are shown in
 * R.id.container; sign-up screens and full-screen images go to R.id.containerFull, which lies over
 * the toolbar. Fragments talk back through Communicator.callBack codes and the public methods
 * below, which set the toolbar (header, back and menu buttons), switch screens and keep the offer
 * data and timer shared between the offer screens.
 */
public class HomeActivity extends TelbevelActivity implements Communicator, View.OnClickListener {

    private static final String SELECT = "Select";
    private static final int CAPTURE_BILL_IMAGES = 1035;

    /**
     * Set by UploadBillFragment while a retaken bill image waits to be sent.
     */
    public boolean isUpdate;
    /**
     * Set when HorecaFragment is opened again from SummerySelectedBrandFragment, so the brands
     * picked before are restored.
     */
    public boolean fromSummerySelectBrandFragment;
    /**
     * Set when the Yumsum screen is opened from HorecaFragment.
     */
    public boolean fromHoreca;

    private TextView mHeaderTextView;
    private View mBackButton;
    private View mMenuButton;

    /**
     * "from" extra of the starting intent; "push" when opened from a notification tap.
     */
    private String mFrom;
    private int mTabValue;

    /**
     * Producer details already fetched by the offer screens, searched before asking the server.
     */
    private ArrayList<ProducersNewData> mResponseOfferBean = new ArrayList<>();
    /**
     * Offers and tab counts handed to the map screen by openmap.
     */
    private ArrayList<OfferNew> mOfferDetailList = new ArrayList<>();
    private String mShortListCount = "";
    private String mFavoriteCount = "";
    private String mManualAutomatedCount = "";
    private ArrayList<String> mSelectedProducerList;
    private OffersFragment mOffersFragment;

    private CountDownTimer mOfferTimer;
    private CallbackManager callbackManager;
    /**
     * True while a Yotto claim waits for its Facebook share.
     */
    private boolean mYottoProcessInQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mHeaderTextView = findViewById(R.id.txtHeader);
        mBackButton = findViewById(R.id.home_back_button);
        mMenuButton = findViewById(R.id.home_menu_button);
        mBackButton.setOnClickListener(this);
        mMenuButton.setOnClickListener(this);

        initNavigationDrawer();

        try {
            callbackManager = CallbackManager.Factory.create();
            setFacebookLoginManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent = getIntent();
        mFrom = intent.getStringExtra("from");
        // After a recreation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            openSelectedScreen(intent.getIntExtra(SELECT, 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Shows the first screen for the "Select" code. Codes whose screen is not known leave the
     * container empty.
     */
    private void openSelectedScreen(int select) {
        String srcId = intent.getStringExtra("srcId");
        Bundle bundle = new Bundle();
        switch (select) {
            case 2604:
                openDrawerScreen(intent.getIntExtra(AppConstant.POSITION, 0), false);
                break;

            // Toolbar location text
            case 18:
                openSearchLocation(false);
                break;

            // Bell, FCM NON_REDEMPTION_OF_COUPON_CONSUMER and NTF_
            case 1007:
                if (mFrom != null) {
                    bundle.putString("from", mFrom);
                    bundle.putString("notificationSourceId", srcId);
                }
                NotificationFragment notificationFragment = new NotificationFragment();
                notificationFragment.setArguments(bundle);
                showScreen(notificationFragment, getString(R.string.notifications), false);
                break;

            // Bottom bar: offers near the location
            case 20:
                setTabValue(20);
                showScreen(new OffersFragment(), null, false);
                setofferHeader();
                break;

            // Bottom bar: receipt upload with live coupons
            case 33:
            // FCM RECEIPT_UPLOAD_REMINDER and RCPTUPLD_
            case 1117:
                showScreen(new UploadReceiptStep1Fragment(), "Receipt Upload", false);
                break;

            // Bottom bar: Yotto, Thali55 (in Thali55 zones) and cashback on bills, as res/values/arrays.xml labels them
            case 35:
                showScreen(new YottoFragment(), "Yotto", false);
                break;
            case 1032:
                showScreen(new Thali55BaseFragment(), getString(R.string.thali_base_header), false);
                break;
            case 1021:
                showScreen(new GroceryCashbackPage(), getString(R.string.cashback_header), false);
                break;

            // Bottom bar surveys, FCM RATING_SURVEY_UNLOCKED and SAMPLE_SURVEY_UNLOCKED
            case 1028:
                showScreen(new BrandsSurveyFragment(), getString(R.string.brand_surveys), false);
                break;

            // First launch
            case 1002:
                showScreen(new HowItWorksFragment(), getString(R.string.home_how_it_works), false);
                break;

            // Drawer "EARN YUMSUMS", FCM TIER_UPGRADED_TO_SILVER
            case 1020:
            case 1026:
                showScreen(new YumsumFragment(), "Yumsum", false);
                break;

            // Drawer "CASH EARNED", FCM BONUS_POINTS_GIVEN and PTS_
            case 37:
            case 36127963:
                showScreen(new UserPointDetailsFragment(), getString(R.string.pointsYumies), false);
                break;

            // A sample survey from the feed asks for a delivery address
            case 1029:
                AddYottoDeliveryFragment addYottoDeliveryFragment = new AddYottoDeliveryFragment();
                bundle.putBoolean("survey", true);
                bundle.putSerializable("surveyRequestObject", intent.getSerializableExtra("surveyRequestObject"));
                bundle.putSerializable("surveyObject", intent.getSerializableExtra("mSurveyObject"));
                bundle.putInt("position", intent.getIntExtra("position", -1));
                bundle.putString("from", mFrom);
                addYottoDeliveryFragment.setArguments(bundle);
                showScreen(addYottoDeliveryFragment, getString(R.string.deliveryAddresses), false);
                break;

            // FCM REDEMPTION_OF_COUPON_CONSUMER
            case 10014:
                RateAndShareFragment rateAndShareFragment = new RateAndShareFragment();
                bundle.putString("CouponId", intent.getStringExtra("CouponId"));
                bundle.putString("from", "Home");
                rateAndShareFragment.setArguments(bundle);
                showScreen(rateAndShareFragment, getString(R.string.rateAndShare), false);
                break;

            // FCM DISCOUNT_PROGRAM_ADDITION_CONSUMER and DISCP_
            case 10013:
                DiscountProgramFragment discountProgramFragment = new DiscountProgramFragment();
                bundle.putString("from", mFrom);
                discountProgramFragment.setArguments(bundle);
                showScreen(discountProgramFragment, getString(R.string.discountProgram), false);
                break;

            // FCM COUPON_REDEMPTION_REMINDER_CONSUMER and CPNDT_
            case 1015:
                CouponDetailsFragment couponDetailsFragment = new CouponDetailsFragment();
                bundle.putString("from", "push");
                bundle.putString("couponCode", intent.hasExtra("couponCode")
                        ? intent.getStringExtra("couponCode") : srcId);
                couponDetailsFragment.setArguments(bundle);
                showScreen(couponDetailsFragment, getString(R.string.coupons), false);
                break;

            // FCM COUPON_RESERVATION_CONFIRMATION and CPN_
            case 2227:
                showScreen(new CouponListingFragment(), getString(R.string.coupons), false);
                break;

            // FCM receipt rejected, validated and OCR failed: history at that receipt
            case 2247:
            case 2237:
            case 2233:
                UploadHistoryFragment uploadHistoryFragment = new UploadHistoryFragment();
                bundle.putString("receipt_id", srcId);
                uploadHistoryFragment.setArguments(bundle);
                showScreen(uploadHistoryFragment, getString(R.string.receiptUploads), false);
                break;

            // FCM RECEIPT_RANDOM_GRATIFICATION
            case 2248:
                showScreen(new UploadHistoryFragment(), getString(R.string.receiptUploads), false);
                break;

            // FCM Yotto won, mapped, bid open and YODT_: the Yotto with that id
            case 12528763:
                mSharedPreference.setYottoId(srcId);
                showScreen(new YottoFragment(), "Yotto", false);
                break;

            // FCM YO_
            case 12285763:
                showScreen(new YottoFragment(), "Yotto", false);
                break;

            // FCM cashback receipt in review, rejected or points reverted
            case 1024:
                showScreen(new UploadBillHistoryFragment(), null, false);
                break;

            // FCM CASHBACK_RECEIPT_COMPLETED
            case 1030:
                CashbackDetailFragment cashbackDetailFragment = new CashbackDetailFragment();
                bundle.putSerializable("receipt_id", srcId);
                bundle.putString("currency_symbol", TelbevelHelper.getCountrySymbol(mSharedPreference, mDatabaseHelper));
                cashbackDetailFragment.setArguments(bundle);
                showScreen(cashbackDetailFragment, null, false);
                break;

            // FCM CBB_IMG_ISH: the cached bill, editable while still "Submitted"
            case 1031:
                ReqUploadBilReceipt uploadBillDao = mDatabaseHelper.getUploadBillData(srcId);
                if (uploadBillDao != null) {
                    UploadBillFragment uploadBillFragment = new UploadBillFragment();
                    if (uploadBillDao.getStatus() != null) {
                        bundle.putBoolean("IS_EDITABLE", TelbevelHelper.getUpdateStatus(uploadBillDao.getStatus()));
                    }
                    bundle.putSerializable("UploadBillReceiptDto", uploadBillDao);
                    uploadBillFragment.setArguments(bundle);
                    showScreen(uploadBillFragment, "Selected Bill", false);
                }
                break;

            // FCM THALI55_APP_CONFIRMATION
            case 1034:
                showScreen(new Thali55OrderHistoryFragment(), null, false);
                break;

            // FCM OFRSFLTR_
            case 271632963:
                showScreen(new FilterFragment(), getString(R.string.header_filter), false);
                break;

            // FCM STNGS_
            case 365897256:
                showScreen(new SettingFragment(), getString(R.string.Settings), false);
                break;

            // FCM PRSNLDT_
            case 589723665:
                showScreen(new PersonalDetailsFragment(), getString(R.string.personalDetails), false);
                break;

            default:
                break;
        }
    }

    /**
     * Drawer rows, from the starting intent (no back stack) or from this activity's own drawer (on
     * the back stack). Inside this activity the same login and location checks apply as in
     * NewBaseActivity; a signed-out user gets the sign-up screen. Rows whose screen is not known
     * do nothing.
     */
    private void openDrawerScreen(int position, boolean addToBackStack) {
        boolean signedIn = mSharedPreference.getUserId().trim().length() > 0;
        switch (position) {
            case 1:
                if (addToBackStack && !checkLocationPermission(false, getResources().getString(R.string.access_location))) {
                    return;
                }
                openSearchLocation(addToBackStack);
                break;
            case 2:
                if (addToBackStack && !signedIn) {
                    // SignInFragment opens the coupons after a successful sign-in.
                    mSharedPreference.setFragmentForSignIn("Coupons");
                    showSignUp();
                    return;
                }
                showScreen(new CouponListingFragment(), getString(R.string.coupons), addToBackStack);
                break;
            case 3:
                if (addToBackStack && !signedIn) {
                    showSignUp();
                    return;
                }
                showScreen(new UploadHistoryFragment(), getString(R.string.receiptUploads), addToBackStack);
                break;
            case 5:
                if (addToBackStack && !signedIn) {
                    // SignInFragment opens the settings after a successful sign-in.
                    mSharedPreference.setFragmentForSignIn("setting");
                    showSignUp();
                    return;
                }
                showScreen(new SettingFragment(), getString(R.string.Settings), addToBackStack);
                break;
            // Favourite eateries and critics' selection; SignInFragment opens them after a sign-in.
            case 4:
            case 6:
                String option = position == 4 ? "OPTION_FAVORITE" : "OPTION_CRITICS";
                if (!signedIn) {
                    mSharedPreference.setFragmentForSignIn(option);
                    showSignUp();
                    return;
                }
                setTabValue(position == 4 ? 100 : 200);
                FavoriteRestaurantFragment favoriteFragment = new FavoriteRestaurantFragment();
                Bundle favoriteArguments = new Bundle();
                favoriteArguments.putString("from", option);
                favoriteFragment.setArguments(favoriteArguments);
                showScreen(favoriteFragment, getString(position == 4 ? R.string.favoriteRestaurants
                        : R.string.criticsSelection), addToBackStack);
                break;
            case 9:
                showScreen(new YumsumFragment(), "Yumsum", addToBackStack);
                break;
            case 10:
                if (addToBackStack && !signedIn) {
                    showSignUp();
                    return;
                }
                showScreen(new UserPointDetailsFragment(), getString(R.string.pointsYumies), addToBackStack);
                break;
            case 11:
                if (!signedIn) {
                    showSignUp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The "fragment" argument is required by SearchLocationFragment to reset its static offer and
     * filter flags; any value other than "offer" means a plain location change, which finishes
     * this activity once a location is picked.
     */
    private void openSearchLocation(boolean addToBackStack) {
        SearchLocationFragment searchLocationFragment = new SearchLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "home");
        searchLocationFragment.setArguments(bundle);
        showScreen(searchLocationFragment, "Search Location", addToBackStack);
    }

    /**
     * Replaces the container's screen. A null header leaves the header to the fragment.
     */
    private void showScreen(Fragment fragment, String header, boolean addToBackStack) {
        if (header != null) {
            setHomeScreenHeader(header);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showSignUp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerFull, new SignupFragment());
        transaction.addToBackStack("signin");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home_back_button) {
            new HideKeyboard(this).hideKeyboard();
            onBackPressed();
        } else if (view.getId() == R.id.home_menu_button) {
            openAndCloseDrawer();
        }
    }

    private void openAndCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            new HideKeyboard(this).hideKeyboard();
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void openNavigationDrawer() {
        EventBus.getDefault().post(new NavigationDrawerOpenEventBus(true, false));
    }

    /**
     * Rows tapped in this activity's own drawer. Row 0 only closes the drawer, which the drawer
     * does itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationDrawerItemSelected(NavigationDrawerClickEventBus navigationDrawerClickEventBus) {
        openDrawerScreen(navigationDrawerClickEventBus.getPosition(), true);
    }

    /**
     * Closes the drawer first. With a retaken bill image still unsent, the user confirms before
     * leaving. At the first screen of a notification tap the home screen is opened, because the tap
     * cleared the task.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        if (isUpdate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.app_dialog_theme);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.home_update_pending_title));
            builder.setMessage(getString(R.string.home_update_pending_message));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isUpdate = false;
                    goBack();
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        goBack();
    }

    private void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && "push".equalsIgnoreCase(mFrom)) {
            startActivity(new Intent(this, NewBaseActivity.class));
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            // ReceiptUploadActivity reports 1089 while its image is still uploading.
            if (resultCode == 1089 && application.getImageOnUploading()) {
                ToastMessage.getInstance(this).showLongMessage("Your receipt image upload is in progress");
            }
            if (requestCode == CAPTURE_BILL_IMAGES && resultCode == RESULT_OK && data != null) {
                UploadBillFragment uploadBillFragment = new UploadBillFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bill_response_bill_policy", data.getSerializableExtra("bill_response_bill_policy"));
                bundle.putSerializable("UploadBillReceiptDto", data.getSerializableExtra("UploadBillReceiptDto"));
                bundle.putBoolean("is_new_entry", true);
                bundle.putBoolean("IS_EDITABLE", false);
                bundle.putBoolean("AutomaticExit", true);
                uploadBillFragment.setArguments(bundle);
                showScreen(uploadBillFragment, "Selected Bill", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ================================ Toolbar ================================ */

    public void setHomeScreenHeader(String header) {
        mHeaderTextView.setText(header);
    }

    public void setBackButtonVisibility(boolean visible) {
        mBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void visibleBack() {
        mBackButton.setVisibility(View.VISIBLE);
    }

    /**
     * The menu button opens the drawer.
     */
    public void setMenuButtonVisibility(boolean visible) {
        mMenuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * true lets the drawer be swiped open; false keeps it closed while a screen should not be left
     * through the menu.
     */
    public void setDrawerAnimation(boolean enable) {
        mDrawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The location name, or "Nearby Options" when none is stored.
     */
    public void setofferHeader() {
        if (mSharedPreference.getLocationName() != null && !mSharedPreference.getLocationName().equalsIgnoreCase("")) {
            setHomeScreenHeader(mSharedPreference.getLocationName());
        } else {
            setHomeScreenHeader("Nearby Options");
        }
    }

    /**
     * 20 for the offers list, 100 for favourite eateries and 200 for critics' selection.
     */
    public void setTabValue(int tabValue) {
        mTabValue = tabValue;
    }

    /* ============================ Communicator ============================ */

    /**
     * Codes sent by the fragments. 5 to 10 and 30 only set the header for the screen the caller
     * opens itself; the other codes open a screen on the back stack.
     */
    @Override
    public void callBack(int backCount) {
        Bundle bundle = new Bundle();
        switch (backCount) {
            // Filter: party size and time
            case 5:
                setHomeScreenHeader("People And Time");
                break;
            // Map to pick a delivery address
            case 6:
                setHomeScreenHeader(getString(R.string.addDeliveryAddress));
                break;
            // Coupon reserved
            case 7:
                setHomeScreenHeader(getString(R.string.reserved));
                break;
            // Filter screen
            case 8:
                setHomeScreenHeader(getString(R.string.header_filter));
                break;
            // Location search
            case 9:
                setHomeScreenHeader("Search Location");
                break;
            // Back to the offers
            case 10:
                setofferHeader();
                break;
            // Delivery address list
            case 30:
                setHomeScreenHeader(getString(R.string.deliveryAddresses));
                break;

            // Settings rows
            case 1:
                showScreen(new PersonalDetailsFragment(), getString(R.string.personalDetails), true);
                break;
            case 3:
                showScreen(new DeliveryAddressListFragment(), getString(R.string.deliveryAddresses), true);
                break;
            case 1005:
                showScreen(new BlockEateryFragment(), getString(R.string.blockedRestaurants), true);
                break;
            case 1006:
                showScreen(new FavoriteRestaurantFragment(), getString(R.string.favoriteRestaurants), true);
                break;
            case 10011:
                showScreen(new RestaurantRatingFragment(), getString(R.string.restaurantRatings), true);
                break;
            case 10012:
                showScreen(new FavoriteCuisineFragment(), getString(R.string.favoriteCuisines), true);
                break;
            case 5432:
                showScreen(new SocialSettingFragment(), getString(R.string.socialConnect), true);
                break;
            // Settings header: Yumsum and points
            case 1020:
                showScreen(new YumsumFragment(), "Yumsum", true);
                break;
            case 1025:
                showScreen(new UserPointDetailsFragment(), getString(R.string.pointsYumies), true);
                break;

            // Cashback page: upload a bill, cashback history, list of bills
            case 1022:
                showScreen(new HorecaFragment(), null, true);
                break;
            case 1023:
            case 1024:
                showScreen(new UploadBillHistoryFragment(), null, true);
                break;
            // Cashback page: sign-in needed
            case 1313:
                showSignUp();
                break;

            // Notification: coupon reservation confirmed
            case 1027:
                showScreen(new CouponListingFragment(), getString(R.string.coupons), true);
                break;

            // How it works: FAQ
            case 25897456:
                showScreen(new FaqFragment(), null, true);
                break;

            // Yotto claimed: back to a fresh Yotto list
            case 14787:
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showScreen(new YottoFragment(), "Yotto", false);
                break;

            default:
                break;
        }
    }

    /**
     * Nothing in the app sends this; it closes whatever sign-up screen is shown.
     */
    @Override
    public void onClickCrossInSignUpScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerFull);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The new number was accepted; the password sent to it is asked for next.
     *
     * @param tag the new phone number
     */
    @Override
    public void passwordSentCallBack(Fragment fromFragment, String tag) {
        PasswordSentFragment passwordSentFragment = new PasswordSentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Mobile Number", tag);
        passwordSentFragment.setArguments(bundle);
        showScreen(passwordSentFragment, getString(R.string.personalDetails), true);
    }

    /**
     * ResetPhoneNumberFragment reads the personal details screen back as its target fragment.
     */
    @Override
    public void resetPhoneNumberCallBack(Fragment fromFragment) {
        ResetPhoneNumberFragment resetPhoneNumberFragment = new ResetPhoneNumberFragment();
        resetPhoneNumberFragment.setTargetFragment(fromFragment, 0);
        showScreen(resetPhoneNumberFragment, getString(R.string.personalDetails), true);
    }

    /**
     * Closes the password screen and the phone number screen under it, or the map and the screen
     * it was opened from.
     */
    @Override
    public void popTwoFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate();
        fragmentManager.popBackStackImmediate();
    }

    /**
     * Opens a delivery address to edit.
     *
     * @param previousAddress   the operation: 1 add, 2 update
     * @param SelectedAdressPos position of the address in the stored list
     */
    @Override
    public void deliveryAddress(Fragment fromFragment, int previousAddress, int SelectedAdressPos) {
        AddAddressFragment addAddressFragment = new AddAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("operation", previousAddress);
        bundle.putInt("position", SelectedAdressPos);
        addAddressFragment.setArguments(bundle);
        showScreen(addAddressFragment, getString(R.string.deliveryAddresses), true);
    }

    /**
     * After the phone number change the personal details screen under the two number screens is
     * shown again; it rereads the number when resumed.
     */
    public void callPersonalDetail() {
        popTwoFragments();
        setHomeScreenHeader(getString(R.string.personalDetails));
    }

    /**
     * From the guest phone number screen back to the feedback form.
     */
    public void callFeedback() {
        getSupportFragmentManager().popBackStackImmediate();
        setHomeScreenHeader("Feedback");
    }

    @Override
    public void callAfterSignupComplete() {
        super.callAfterSignupComplete();
    }

    /* ============================== Offers ============================== */

    /**
     * Shows the offers again with the filter just saved: the back stack is cleared and a new
     * OffersFragment runs a new search.
     */
    public void initOfferFragment() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showScreen(new OffersFragment(), null, false);
    }

    public void setSelectedProducer(ArrayList<String> selectedProducerList, OffersFragment offersFragment) {
        mSelectedProducerList = selectedProducerList;
        mOffersFragment = offersFragment;
    }

    /**
     * Shows the offers on the map. The lists and counts are kept for GooglemapFragment, which reads
     * them back through the getters below.
     */
    public void openmap(ArrayList<OfferNew> offerList, String shortListCount, String favoriteCount,
                        String manualAutomatedCount) {
        mOfferDetailList = offerList;
        mShortListCount = shortListCount;
        mFavoriteCount = favoriteCount;
        mManualAutomatedCount = manualAutomatedCount;
        showScreen(new GooglemapFragment(), null, true);
    }

    public ArrayList<OfferNew> getOfferDetailList() {
        return mOfferDetailList;
    }

    public String getShortList() {
        return mShortListCount;
    }

    public String getFavoriteList() {
        return mFavoriteCount;
    }

    public String getManualAutomated() {
        return mManualAutomatedCount;
    }

    /**
     * A bottom bar button on the map: the map is closed and the same button of the offers list
     * under it is pressed. "" only closes the map.
     *
     * @param option "", "filter", "shortlist", "favorite" or "manualAutomated"
     */
    public void setOffersFragment(String option) {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OffersFragment && fragment.getView() != null) {
            OffersFragment offersFragment = (OffersFragment) fragment;
            if (option.equalsIgnoreCase("filter")) {
                offersFragment.onClick(fragment.getView().findViewById(R.id.imgFilter));
            } else if (option.equalsIgnoreCase("shortlist")) {
                offersFragment.onClick(fragment.getView().findViewById(R.id.imgShortlisted));
            } else if (option.equalsIgnoreCase("favorite")) {
                offersFragment.onClick(fragment.getView().findViewById(R.id.imgReceipt));
            } else if (option.equalsIgnoreCase("manualAutomated")) {
                offersFragment.onClick(fragment.getView().findViewById(R.id.imgmannualAutomated));
            }
        }
    }

    /**
     * Opens the reservation screen for an offer picked from the list.
     */
    public void selectedOption(OfferNew offer, String searchHistoryId) {
        CoupanReservationFragment coupanReservationFragment = new CoupanReservationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("offer", offer);
        bundle.putString("searchId", searchHistoryId);
        coupanReservationFragment.setArguments(bundle);
        showScreen(coupanReservationFragment, "Selected Option", true);
    }

    public ArrayList<ProducersNewData> getResponseOfferBean() {
        return mResponseOfferBean;
    }

    public void setResponseOfferBean(ProducersNewData producerData) {
        mResponseOfferBean.add(producerData);
    }

    /**
     * Starts the countdown of the current offers. The server gives the time-out in minutes; every
     * second the screen in the container, if it shows the timer, gets the seconds left, and 0 when
     * the offers expire.
     */
    public void initializetimer(int offerTimeOut) {
        cancelTimer();
        mSharedPreference.setTimerRunning(true);
        mOfferTimer = new CountDownTimer(offerTimeOut * 60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendTimerTick((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mSharedPreference.setTimerRunning(false);
                sendTimerTick(0);
            }
        };
        mOfferTimer.start();
    }

    public void cancelTimer() {
        if (mOfferTimer != null) {
            mOfferTimer.cancel();
            mOfferTimer = null;
        }
        mSharedPreference.setTimerRunning(false);
    }

    private void sendTimerTick(int seconds) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof TimerCallBack && fragment.getView() != null) {
            ((TimerCallBack) fragment).OnTick(seconds);
        }
    }

    /* ============================== Coupons ============================== */

    /**
     * From the rate list back to the coupon list, which shows the number of coupons left to rate.
     */
    public void setCouponListingFragment(int ratedCount) {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof CouponListingFragment) {
            ((CouponListingFragment) fragment).setRatedCoupon(ratedCount);
        }
    }

    /**
     * Like setCouponListingFragment, and the coupon list switches to the live (0) or archived list.
     */
    public void setCouponListingFragment1(int ratedCount, int tag) {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof CouponListingFragment) {
            ((CouponListingFragment) fragment).setRatedCoupon1(ratedCount, tag);
        }
    }

    /**
     * A coupon was rated: back to the rate list, which drops the coupon at that position.
     */
    public void setRateListFragment(int position) {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof RateFragment) {
            ((RateFragment) fragment).removeRatedCoupon(position);
            setHomeScreenHeader(getString(R.string.rate));
        }
    }

    /* ============================== Addresses ============================== */

    /**
     * The address point was confirmed on the map: back to the address form, which sends the
     * address with these coordinates.
     */
    public void callAddresFragment(double latitude, double longitude) {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof AddAddressFragment) {
            ((AddAddressFragment) fragment).setDataForAddUpdate(latitude, longitude);
        }
    }

    /* ============================== Cashback ============================== */

    /**
     * Opens the bill camera for the brands picked; the result opens UploadBillFragment.
     */
    public void captureImages(ReqUploadBilReceipt uploadBillReceipt, String currencySymbol) {
        Intent captureIntent = new Intent(this, TelbevelCustomCameraActivity.class);
        captureIntent.putExtra("UploadBillReceiptDto", uploadBillReceipt);
        captureIntent.putExtra("currency", currencySymbol);
        startActivityForResult(captureIntent, CAPTURE_BILL_IMAGES);
    }

    /**
     * true after a sign-in on the cashback brands screen: the user's receipt history is fetched.
     */
    public void receiptHistory(boolean refresh) {
        if (refresh) {
            application.startServiceForReceiptHistory();
        }
    }

    /* ============================== Facebook ============================== */

    public void setYottoProcessInQueue(boolean yottoProcessInQueue) {
        mYottoProcessInQueue = yottoProcessInQueue;
    }

    /**
     * Shares a link with a quote on Facebook. A successful share from the rate-and-share screen
     * counts toward its points.
     */
    public void shareFacebook(final Fragment fragment, String message, String url) {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (fragment instanceof RateAndShareFragment) {
                    ((RateAndShareFragment) fragment).setmIsFacebookShare(true);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(message)
                .build();
        shareDialog.show(content);
    }

    /**
     * The Facebook share a Yotto claim needs. The outcome goes out as FacebookShareCallback while a
     * claim is queued; YottoClaimFragment claims on success.
     */
    public void shareContentInFacebook() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (mYottoProcessInQueue) {
                    mYottoProcessInQueue = false;
                    EventBus.getDefault().post(new FacebookShareCallback(true, result.getPostId()));
                }
            }

            @Override
            public void onCancel() {
                if (mYottoProcessInQueue) {
                    mYottoProcessInQueue = false;
                    EventBus.getDefault().post(new FacebookShareCallback(false, null));
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (mYottoProcessInQueue) {
                    mYottoProcessInQueue = false;
                    EventBus.getDefault().post(new FacebookShareCallback(false, null));
                }
            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("http://share.example/cdn"))
                .build();
        shareDialog.show(content);
    }

    /**
     * Facebook login asked for from the Yotto screen. The login runs on this activity so the
     * result reaches callbackManager.
     */
    public void facbookLOgin(ViewYottoFragment viewYottoFragment) {
        LoginManager.getInstance().logInWithReadPermissions(viewYottoFragment.getActivity(),
                Arrays.asList("email", "public_profile"));
    }

    /**
     * Facebook login asked for by the personal details and social settings screens while they are
     * shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socialLogin(SocialLoginRequestEventBus socialLoginRequestEventBus) {
        if (socialLoginRequestEventBus.getSocialLoginType().equalsIgnoreCase("facebook")) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        }
    }

    /**
     * As in NewBaseActivity's FacebookLoginCallback: on success the profile's email, name, id and
     * gender are stored, then SocialLoginResponseEventBusObj reports the outcome.
     */
    private void setFacebookLoginManager() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest meRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, graphResponse) -> {
                    try {
                        if (object.has("email")) {
                            mSharedPreference.setfacebookemail(object.getString("email"));
                        }
                        mSharedPreference.setfacebookUserName(object.getString("name"));
                        mSharedPreference.setFacebookId(object.getString("id"));
                        mSharedPreference.setfacebookGender(object.getString("gender"));
                        EventBus.getDefault().post(new SocialLoginResponseEventBusObj("facebook", true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday,age_range");
                meRequest.setParameters(parameters);
                meRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                EventBus.getDefault().post(new SocialLoginResponseEventBusObj("facebook", false));
            }

            @Override
            public void onError(FacebookException exception) {
                EventBus.getDefault().post(new SocialLoginResponseEventBusObj("facebook", false));
            }
        });
    }
}
