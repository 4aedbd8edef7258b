/*
 * Runs the launch screen. On creation it resets some stored flags, tidies local database tables
 * and starts a frame animation; when online, it also requests a fixed list of system configuration
 * keys from the server. The request runs on the io scheduler and its result is handled on the main
 * thread, where successful values are copied into AppSharedPreference. Control ends in
 * exitFromScreen, which is reached after a response, after a second failed attempt, or at once
 * when offline; it falls back to SystemConfigurationService when no successful response was
 * stored. onDestroy disposes the pending request so that no callback runs after the screen is
 * gone.
 */
package com.telbevel.consumer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.beansystemconfigurationvalues.ReqSystemConfiguration;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.network.NetworkServiceApi;
import com.telbevel.consumer.service.StartAppService;
import com.telbevel.consumer.service.SystemConfigurationService;
import com.telbevel.consumer.service.UploadImageInS3Service;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Class provide the splash screen to user
 *
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The application.
     */
    private TelbevelApplication application;

    /**
     * The db helper.
     */
    private DatabaseHelper databaseHelper;

    /**
     * The img.
     */
    private ImageView img;

    /**
     * Counts failed request attempts. The error callback retries on the first failure and gives up
     * on the second, and nothing resets the count during the activity's life.
     */
    private int count=0;
    /**
     * Becomes true only once a successful response with a configuration value has been stored.
     * exitFromScreen reads it to decide whether SystemConfigurationService must fetch the values
     * instead, and passes it on to the next screen.
     */
    private boolean isApiFire = false;

    private AppSharedPreference mSharedPreference;

    /**
     * Holds the latest request subscription. Each retry overwrites it, so onDestroy disposes only
     * the most recent one.
     */
    private Disposable configurationDisposable;
    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {


        // The application is fetched first because the preferences, the Retrofit instance and
        // exitFromScreen all use this field.
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(this, null);

        super.onCreate(savedInstanceState);

        /**requestWindowFeature() must be called before adding content*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);

        databaseHelper = new DatabaseHelper();

        // The animation starts before any network work, so the splash shows progress while the
        // request runs.
        initializeProgress();

        mSharedPreference = AppSharedPreference.getInstance(application);
        /**set update notification is false*/
        mSharedPreference.setUpdateNotification(false);
        mSharedPreference.setShowingThaliWinners(true);

        /**meal last modification time */
        databaseHelper.updateReadTimeAllTable();

        databaseHelper.removeSurveyFromDb();

        // updateFailedUploadBill runs only when UploadImageInS3Service is not running, so it does
        // not run alongside a live instance of that service.
        if (!TelbevelHelper.isMyServiceRunning(application, UploadImageInS3Service.class))
            databaseHelper.updateFailedUploadBill();

        // The user id is passed to AppsFlyer only when it is non-null and not blank; an id made
        // only of spaces is skipped.
        if (mSharedPreference.getUserId() != null && mSharedPreference.getUserId().trim().length() > 0)
            AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());



        // When online, the configuration request starts first and StartAppService is launched
        // alongside it; the request's callbacks later call exitFromScreen. When offline,
        // exitFromScreen runs at once with isApiFire still false.
        if (CheckConnection.isConnected()) {/** if internet connection on */

            initializedApp();

            Intent sendCashback = new Intent(this, StartAppService.class);
            sendCashback.setAction("com.telbevel.consumer.service.action.START_APP");
            startService(sendCashback);

        } else {
            /**if not connected to internet, move on to the next screen*/
            exitFromScreen();
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Finishing here leads to onDestroy, which cancels the configuration request, so its
        // callback does not call exitFromScreen.
        finish();
    }

    /**
     * Disposing the pending subscription stops the success or error callback from starting
     * NewBaseActivity, or another retry, after this activity is destroyed. The null check covers
     * the offline path, where no request was made.
     */
    @Override
    protected void onDestroy() {
        if (configurationDisposable != null) {
            configurationDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Animation added in splash
     */
    private void initializeProgress() {
        /** animation showing on view */

        try {
            // Any failure here, such as a missing view or a background that is not an
            // AnimationDrawable, lands in the catch below, so the splash continues without
            // animation instead of crashing.
            img = (ImageView) findViewById(R.id.iv_progress);
            img.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.animation_progress);

            // get the background, which has been compiled to an AnimationDrawable object
            AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();

            // Start the animation
            frameAnimation.start();

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Requests the system configuration values and stores them in the shared preferences,
     * retrying once on failure.
     */
    private void initializedApp() {

        // The current time is only logged; the request does not use it.
        long time= System.currentTimeMillis();

        Log.i("time",String.valueOf(time));
        ReqSystemConfiguration systemConfiguration= new ReqSystemConfiguration();
        // These keys are sent as the request's configuration list, and the success handler below
        // stores values for many of them.
        ArrayList<String> list = new ArrayList<>();
        list.add("BANNER_TEXT");
        list.add("DEFAULT_PARTY_SIZE");
        list.add("MAX_MONTHLY_CASHBACK_AMOUNT");
        list.add("CONSUMER_CASHBACK_INSTRUCTION");
        list.add("MAX_CASHBACK_RECEIPTS_PER_DAY");
        list.add("DAILY_MEAL_RECEIPT_LIMIT");
        list.add("MEAL_RECEIPT_UPLOAD_LIMIT_MESSAGE");
        list.add("RECEIPT_UPLOAD_MESSAGE");
        list.add("PHILANTHROPY_PARTNER_NAME");
        list.add("PHILANTHROPY_PARTNER_URL");
        list.add("ANDROID_RECEIPT_IMAGE_CONTRAST");
        list.add("ANDROID_RECEIPT_IMAGE_BRIGHTNESS");
        list.add("MAX_DISTANCE_FOR_RECENT_RESTAURANTS");
        list.add("MIN_API_VERSION_FOR_CAMERA2");
        list.add("MAX_RECEIPT_IMAGE_SIZE_FACTOR_ANDROID");
        list.add("ENABLE_MEAL_RECEIPT_RETRY");
        list.add("SHOW_AUTOMATED_DEAL_FILTER");
        list.add("PROMOTION_CAMPAIGN_INTERVAL");
        list.add("POINTS_ON_SIGNUP");
        list.add("REFERRAL_POINTS_CONSUMER");
        list.add("POINTS_ON_SOCIAL_INTEGRATION");
        list.add("RECEIPT_UPLOAD_CUTOFF_TIME");
        list.add("REFERRER_POINTS_CONSUMER");
        list.add("CONSUMER_LATEST_APP_VERSION");
        list.add("STATIC_CONTENT_REFRESH_INTERVAL");
        list.add("DEFAULT_PHILANTHROPY_CARD_DURATION");
        list.add("TERMS_AND_COND_URL_CONSUMER");
        list.add("MIN_THALI_COUNT_FOR_YCK_DELIVERY");
        list.add("THALI_55_UNIT_COST");
        list.add("THALI_55_DELIVERY_CHARGES");
        list.add("RECEIPT_EATERY_SEARCH_MIN_EATERY_COUNT_FOR_ATCPLT");
        list.add("RECEIPT_EATERY_SEARCH_INITIAL_WS_DELAY");
        list.add("RECEIPT_EATERY_SEARCH_FIRST_WS_DELAY");
        systemConfiguration.setConfigurationList(list);
        // Country code precedence is: the current area code if non-empty, then the last used area
        // code if non-empty, then the saved user code, then the device country in upper case, and
        // otherwise null. The saved user code is only null-checked, so an empty string is sent as
        // it is. For example, an empty current area code and a last used code of IN sends IN. If
        // mSharedPreference is null, no country code is set at all.
        if(mSharedPreference!=null ) {
            //Country code of thali area
            if(mSharedPreference.getFdmAreaCountryCode() != null && !mSharedPreference.getFdmAreaCountryCode().equalsIgnoreCase("")){
                systemConfiguration.setCountryCode(mSharedPreference.getFdmAreaCountryCode());
            }
            //Country code of last Used thali area
            else if(mSharedPreference.getLastUsedFdmAreaCountryCode() != null && !mSharedPreference.getLastUsedFdmAreaCountryCode().equalsIgnoreCase("")){
                systemConfiguration.setCountryCode(mSharedPreference.getLastUsedFdmAreaCountryCode());
            }
            //Country code saved for the user
            else if(mSharedPreference.getCountryCode() != null){
                systemConfiguration.setCountryCode(mSharedPreference.getCountryCode());
            }
            else if (TelbevelHelper.getUserCountry(application) != null) {
                //Country code by phone
                systemConfiguration.setCountryCode(TelbevelHelper.getUserCountry(application).toUpperCase());
            } else {
                //Default
                systemConfiguration.setCountryCode(null);
            }
        }
        // The Observable is cold: building it here sends nothing until subscribe is called below.
        Observable<ResSystemConfiguration> bannerServiceItems =
                application.createRetrofitInstance().create(NetworkServiceApi.class)
                        .getSystemConfigurationService(systemConfiguration);

        try {
            // Network work runs on the io scheduler and the callbacks run on the main thread, so
            // the preference writes, the EventBus post and exitFromScreen all happen on the UI
            // thread.
            configurationDisposable = bannerServiceItems.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // A response counts as a success only when it has a configuration value
                        // and its status equals AppNetworkConstant.SUCCESS. Otherwise nothing is
                        // stored, isApiFire stays false, and exitFromScreen still runs below.
                        if (response.getConfigurationValue()!=null && response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            isApiFire = true;
                            //banner text
                            if (response.getConfigurationValue().getBannerText() != null) {
                                String collab_bannerText = response.getConfigurationValue().getBannerText();
                                mSharedPreference.setbannerText(collab_bannerText);
                                mSharedPreference.setDefaultPartySize(response.getConfigurationValue().getDefault_party_size());
                                /**Notify UI*/
                                EventBus.getDefault().post(new TelbevelAppEventBus<>("SaveBannerText"));

                            }

                            mSharedPreference.setMessageReceiptUploadLimit(response.getConfigurationValue().getMealReceiptUploadLimitMessage());
                            // The whole response is also kept, in addition to the individual
                            // values stored below.
                            mSharedPreference.setSystemConfigurationList(response);
                            mSharedPreference.setAutomatedDeal(response.getConfigurationValue().getShowAutomatedDealFilter());

                            // Numeric values are written only when positive, so a zero or negative
                            // value from the server leaves the previously stored setting in place.
                            // Boxed values further down are written whenever they are non-null.
                            if(response.getConfigurationValue().getImageBrightness() > 0) {
                                mSharedPreference.setReceiptBrightness(response.getConfigurationValue().getImageBrightness());
                            }
                            if(response.getConfigurationValue().getImageContract() > 0) {
                                mSharedPreference.setReceiptContrast(response.getConfigurationValue().getImageContract());
                            }
                            // This boxed value needs both checks: null is ruled out before
                            // unboxing, and then the positive test applies.
                            if(response.getConfigurationValue().getMaxDistanceRecentRestaurants() != null && response.getConfigurationValue().getMaxDistanceRecentRestaurants() > 0) {
                                mSharedPreference.setMaxSearchDistance(response.getConfigurationValue().getMaxDistanceRecentRestaurants());
                            }
                            if(response.getConfigurationValue().getMinApiVersionForCamera2() > 0) {
                                mSharedPreference.setMinApiVersionForCamera2(response.getConfigurationValue().getMinApiVersionForCamera2());
                            }
                            if(response.getConfigurationValue().getMaxReceiptImageSizeFactorAndroid() > 0) {
                                mSharedPreference.setMaxImageSizeFactorImage(response.getConfigurationValue().getMaxReceiptImageSizeFactorAndroid());
                            }
                            if(response.getConfigurationValue().getEnableMealReceiptRetry() != null) {
                                mSharedPreference.setEnableMealReceiptRetry(response.getConfigurationValue().getEnableMealReceiptRetry());
                            }
                            if(response.getConfigurationValue().getPromotionCampaignInterval() != null){
                                // The interval is converted to a Long through longValue before it
                                // is stored.
                                mSharedPreference.setPromotionShowTimeInterval(Long.valueOf(response.getConfigurationValue().getPromotionCampaignInterval().longValue()));
                            }
                            if(response.getConfigurationValue().getPointsOnSignUp() != null){
                                mSharedPreference.setUserCreditPoint(response.getConfigurationValue().getPointsOnSignUp());
                            }
                            if(response.getConfigurationValue().getReferralPoints() != null) {
                                mSharedPreference.setReferralPoints(response.getConfigurationValue().getReferralPoints());
                            }
                            if(response.getConfigurationValue().getPointsOnSocialIntegration() != null){
                                mSharedPreference.setSocialLoginPoints(response.getConfigurationValue().getPointsOnSocialIntegration());
                            }
                            if(response.getConfigurationValue().getReceiptUploadTime() != null){
                                mSharedPreference.setReceiptUploadTime(response.getConfigurationValue().getReceiptUploadTime());
                            }

                            if(response.getConfigurationValue().getReferrerPoints() != null){
                                mSharedPreference.setReferrerPoints(response.getConfigurationValue().getReferrerPoints());
                            }
                            if(response.getConfigurationValue().getConsumerAppVersion() != null){
                                mSharedPreference.setAppVersionStatus(response.getConfigurationValue().getConsumerAppVersion());
                            }
                            if(response.getConfigurationValue().getContentRefreshInterval() != null){
                                mSharedPreference.setContentRefreshInterval(response.getConfigurationValue().getContentRefreshInterval());
                            }
                            if(response.getConfigurationValue().getPhilanthrophyCardDuration() != null){
                                mSharedPreference.setNotificationCardRemoveInterval(response.getConfigurationValue().getPhilanthrophyCardDuration());
                            }
                            if(response.getConfigurationValue().getTermsAndCondUrlConsumer() != null){
                                mSharedPreference.setTermsAndCondUrl(response.getConfigurationValue().getTermsAndCondUrlConsumer());
                            }
                            if(response.getConfigurationValue().getMinThali55Delivery() != null){
                                mSharedPreference.setMinThali55Delivery(response.getConfigurationValue().getMinThali55Delivery());
                            }
                            if(response.getConfigurationValue().getThali55cost() != null){
                                mSharedPreference.setThali55Cost(response.getConfigurationValue().getThali55cost());
                            }
                            if(response.getConfigurationValue().getThali55DeliveryCost() != null){
                                mSharedPreference.setThali55DeliveryCost(response.getConfigurationValue().getThali55DeliveryCost());
                            }
                            if(response.getConfigurationValue().getReceiptEaterySearchMinCount() != null){
                                mSharedPreference.setMinEateryForWS(response.getConfigurationValue().getReceiptEaterySearchMinCount());
                            }
                            if(response.getConfigurationValue().getReceiptEaterySearchInitWSDelay() != null){
                                mSharedPreference.setSearchTimeOut(response.getConfigurationValue().getReceiptEaterySearchInitWSDelay());
                            }
                            if(response.getConfigurationValue().getReceiptEaterySearchFirstWSDelay() != null){
                                mSharedPreference.setGoogleSearchTimeOut(response.getConfigurationValue().getReceiptEaterySearchFirstWSDelay());
                            }
                        }

                        // This runs after every server answer, successful or not, so any answer
                        // moves the app on from the splash.
                        exitFromScreen();

                    }, throwable -> {
                        // Retry trace: the first failure makes count 1 and calls initializedApp
                        // again, which builds a new request and replaces configurationDisposable.
                        // A second failure makes count 2 and exits with isApiFire still false.
                        count++;
                        if(count==2){
                            exitFromScreen();
                        }
                        else {
                            initializedApp();
                        }
                        throwable.printStackTrace();

                    });
        } catch (Exception e) {
            // An exception thrown while subscribing starts another request directly; unlike the
            // error callback, this path does not advance count.
            initializedApp();
        }


    }

    /**
     * Leaves the splash for NewBaseActivity and finishes this activity. When no configuration was
     * stored, it first asks SystemConfigurationService to fetch the values in the background.
     */
    private void exitFromScreen() {

        if(!isApiFire) {
            SystemConfigurationService.startActionSystemConfiguration(application);
        }
        application.freeMemory();
        Intent intent = new Intent(SplashActivity.this, NewBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags replaces the whole flag set rather than adding to it, so after these four lines
        // the intent carries only FLAG_ACTIVITY_CLEAR_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The next screen learns whether the configuration request succeeded, under the extra key
        // configuration_api_execuate.
        intent.putExtra("configuration_api_execuate",isApiFire);
        startActivity(intent);
        finish();
    }
}
