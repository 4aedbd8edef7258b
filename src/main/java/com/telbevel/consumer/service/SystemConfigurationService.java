/*
 * Runs three kinds of background network request on the IntentService worker thread: a system
 * configuration fetch, a gratification opt-out profile update and a feedback report. Each static
 * start helper packs an action string, plus an extra for two of them, into an Intent, and
 * onHandleIntent routes the Intent by that action. The configuration path builds a key list and
 * picks a country code from stored preferences with fallbacks. It sends the request through
 * CommonAsyncTask, and its success callback copies the returned values into AppSharedPreference,
 * posting an EventBus event when banner text arrives. The other two paths read stored profile data
 * to build their requests, and all three send nothing when CheckConnection reports no connection.
 */
package com.telbevel.consumer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanaddpersonaldetail.ReqUpdatepersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.ResUpdatePersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed;
import com.telbevel.consumer.beanfedback.ReqFeedback;
import com.telbevel.consumer.beanfedback.ResFeedback;
import com.telbevel.consumer.beansystemconfigurationvalues.ReqSystemConfiguration;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SystemConfigurationService extends IntentService {
    /**
     * Action strings that pair each start helper with its branch in onHandleIntent. The match is
     * exact with equals, so a helper and the dispatcher must use the same constant.
     */
    private static final String ACTION_CALL_SYSTEM_CONFIGURATION = "com.telbevel.consumer.service.action.CALL_SYSTEM_CONFIGURATION";
    private static final String ACTION_CALL_GRATIFICATION_OPT_OUT = "com.telbevel.consumer.service.action.GRATIFICATION_OPT_OUT";
    private static final String ACTION_CALL_NOT_EATERY_REPORT_FEEDBACK = "com.telbevel.consumer.service.action.NOT_EATERY_REPORT_FEEDBACK";

    /**
     * Extra keys for the opt-out flag and the feedback text. The flag is read back with a default
     * of false.
     */
    private static final String EXTRA_GRATIFICATION_STATUS = "com.telbevel.consumer.service.extra.GRATIFICATION_STATUS";
    private static final String EXTRA_FEEDBACK_QUERY = "com.telbevel.consumer.service.extra.FEEDBACK_QUERY";


    /**
     * Built when the instance is constructed, from the application's static context rather than
     * this service's own Context. The preference instance is what the request builders read and
     * the configuration callback writes.
     */
    private TelbevelApplication application = (TelbevelApplication) TelbevelApplication.getmContext();
    private AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(application);

    /**
     * IntentService uses this name for its worker thread.
     */
    public SystemConfigurationService() {
        super("SystemConfigurationService");
    }


    /**
     * Starts this service to perform action CALL_SYSTEM_CONFIGURATION.
     * If the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionSystemConfiguration(Context context) {
        Intent intent = new Intent(context, SystemConfigurationService.class);
        intent.setAction(ACTION_CALL_SYSTEM_CONFIGURATION);
        context.startService(intent);
    }

    /**
     * Queues an opt-out update behind any request already in progress. If the extra cannot be read
     * as a boolean, the dispatcher falls back to false.
     */
    public static void startActionGratificationOptOut(Context context, Boolean gratificationOptout) {
        Intent intent = new Intent(context, SystemConfigurationService.class);
        intent.putExtra(EXTRA_GRATIFICATION_STATUS, gratificationOptout);
        intent.setAction(ACTION_CALL_GRATIFICATION_OPT_OUT);
        context.startService(intent);
    }


    /**
     * Queues the feedback text. Requests are dispatched one after another in arrival order, but
     * each network call then runs on its own executor, so their responses can finish in any order.
     */
    public static void startReportNotEateryFeedback(Context context, String report) {
        Intent intent = new Intent(context, SystemConfigurationService.class);
        intent.putExtra(EXTRA_FEEDBACK_QUERY, report);
        intent.setAction(ACTION_CALL_NOT_EATERY_REPORT_FEEDBACK);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent is ignored. An action that matches none of the three constants also falls
        // through without doing any work.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CALL_SYSTEM_CONFIGURATION.equals(action)) {
                callSystemConfiguration();

            } else if (ACTION_CALL_GRATIFICATION_OPT_OUT.equals(action)) {
                // A missing extra yields false, so the request is sent as "not opted out".
                updateGratificationOptUserDetail(intent.getBooleanExtra(EXTRA_GRATIFICATION_STATUS, false));

            } else if (ACTION_CALL_NOT_EATERY_REPORT_FEEDBACK.equals(action)) {
                // A missing extra yields null, which is passed on to the request as the feedback
                // text.
                reportFeedback(intent.getStringExtra(EXTRA_FEEDBACK_QUERY));
            }
        }
    }


    /**
     * Handle action CALL_SYSTEM_CONFIGURATION in the provided background thread.
     */
    private void callSystemConfiguration() {
        // Catches failures while building and starting the request. Exceptions inside the response
        // callback are caught separately there.
        try {
            // With no connection, nothing is sent and all stored configuration values keep their
            // previous contents.
            if (CheckConnection.isConnected()) {
                ReqSystemConfiguration reqSystemConfiguration = new ReqSystemConfiguration();
                // Each string names a configuration key sent in the request. Only the values the
                // success callback reads below are stored individually.
                ArrayList<String> list = new ArrayList<String>();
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
                list.add("RECEIPT_EATERY_SEARCH_MIN_EATERY_COUNT_FOR_ATCPLT");
                list.add("RECEIPT_EATERY_SEARCH_INITIAL_WS_DELAY");
                list.add("RECEIPT_EATERY_SEARCH_FIRST_WS_DELAY");


                reqSystemConfiguration.setConfigurationList(list);

                // Country code priority: current area code if non-empty, then last used area code
                // if non-empty, then the stored country code if non-null (even when empty), then
                // the helper's user country in upper case, else null. Example: current area "" and
                // last used "IN" gives "IN". If the preference instance is null, no country code
                // is set at all.
                if (mSharedPreference != null) {
                    if (mSharedPreference.getFdmAreaCountryCode() != null
                            && !mSharedPreference.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                        reqSystemConfiguration.setCountryCode(mSharedPreference.getFdmAreaCountryCode());
                    } else if (mSharedPreference.getLastUsedFdmAreaCountryCode() != null
                            && !mSharedPreference.getLastUsedFdmAreaCountryCode().equalsIgnoreCase("")) {
                        reqSystemConfiguration.setCountryCode(mSharedPreference.getLastUsedFdmAreaCountryCode());
                    } else if (mSharedPreference.getCountryCode() != null) {
                        reqSystemConfiguration.setCountryCode(mSharedPreference.getCountryCode());
                    } else if (TelbevelHelper.getUserCountry(application) != null) {
                        // The helper is called a second time, and that result is the one
                        // upper-cased and sent.
                        reqSystemConfiguration.setCountryCode(TelbevelHelper.getUserCountry(application).toUpperCase());
                    } else {
                        reqSystemConfiguration.setCountryCode(null);
                    }
                }

                ParserCallbackInterface asyncCallback = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object customCallback) {
                        try {
                            // Nothing is stored unless the response has the expected type, a
                            // SUCCESS status code and a non-null configuration value. Otherwise
                            // the preferences stay unchanged.
                            if (customCallback != null && customCallback instanceof ResSystemConfiguration) {
                                if (((ResSystemConfiguration) customCallback).getStatusCode() == AppNetworkConstant.SUCCESS) {
                                    if (((ResSystemConfiguration) customCallback).getConfigurationValue() != null) {
                                        ResSystemConfiguration mReqSystemConfiguration = (ResSystemConfiguration) customCallback;
                                        // Banner text and default party size are saved together,
                                        // and only when banner text is present. The event is
                                        // posted after both writes, so subscribers reading
                                        // preferences see the new values.
                                        if (mReqSystemConfiguration.getConfigurationValue().getBannerText() != null) {
                                            String mBannerText = mReqSystemConfiguration.getConfigurationValue().getBannerText();
                                            mSharedPreference.setbannerText(mBannerText);
                                            mSharedPreference.setDefaultPartySize(mReqSystemConfiguration.getConfigurationValue().getDefault_party_size());
                                            EventBus.getDefault().post(new TelbevelAppEventBus<>("SaveBannerText"));
                                        }
                                        // These three are written with no null check. The
                                        // upload-limit message, the whole response object and the
                                        // automated-deal flag replace the stored values as
                                        // received.
                                        mSharedPreference.setMessageReceiptUploadLimit(mReqSystemConfiguration.getConfigurationValue().getMealReceiptUploadLimitMessage());
                                        mSharedPreference.setSystemConfigurationList(mReqSystemConfiguration);
                                        mSharedPreference.setAutomatedDeal(mReqSystemConfiguration.getConfigurationValue().getShowAutomatedDealFilter());

                                        // The image and size values below are stored only when
                                        // greater than zero. For example, a brightness of 0 leaves
                                        // the earlier brightness in place, while 12 replaces it.
                                        if (mReqSystemConfiguration.getConfigurationValue().getImageBrightness() > 0) {
                                            mSharedPreference.setReceiptBrightness(mReqSystemConfiguration.getConfigurationValue().getImageBrightness());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getImageContract() > 0) {
                                            mSharedPreference.setReceiptContrast(mReqSystemConfiguration.getConfigurationValue().getImageContract());
                                        }
                                        // The null check comes first because intValue on a null
                                        // Integer would throw. For example, null or 0 is skipped,
                                        // while 5 is stored.
                                        if (mReqSystemConfiguration.getConfigurationValue().getMaxDistanceRecentRestaurants() != null
                                                && mReqSystemConfiguration.getConfigurationValue().getMaxDistanceRecentRestaurants().intValue() > 0) {
                                            mSharedPreference.setMaxSearchDistance(mReqSystemConfiguration.getConfigurationValue().getMaxDistanceRecentRestaurants());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getMinApiVersionForCamera2() > 0) {
                                            mSharedPreference.setMinApiVersionForCamera2(mReqSystemConfiguration.getConfigurationValue().getMinApiVersionForCamera2());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getMaxReceiptImageSizeFactorAndroid() > 0) {
                                            mSharedPreference.setMaxImageSizeFactorImage(mReqSystemConfiguration.getConfigurationValue().getMaxReceiptImageSizeFactorAndroid());
                                        }
                                        // From here on, each value is stored whenever it is
                                        // non-null, and zero is accepted. This differs from the
                                        // positive-only checks above.
                                        if (mReqSystemConfiguration.getConfigurationValue().getEnableMealReceiptRetry() != null) {
                                            mSharedPreference.setEnableMealReceiptRetry(mReqSystemConfiguration.getConfigurationValue().getEnableMealReceiptRetry());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getPromotionCampaignInterval() != null) {
                                            // The interval is converted to a Long through
                                            // longValue before storing.
                                            mSharedPreference.setPromotionShowTimeInterval(Long.valueOf(mReqSystemConfiguration.getConfigurationValue().getPromotionCampaignInterval().longValue()));
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getPointsOnSignUp() != null) {
                                            mSharedPreference.setUserCreditPoint(mReqSystemConfiguration.getConfigurationValue().getPointsOnSignUp());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getReferralPoints() != null) {
                                            mSharedPreference.setReferralPoints(mReqSystemConfiguration.getConfigurationValue().getReferralPoints());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getPointsOnSocialIntegration() != null) {
                                            mSharedPreference.setSocialLoginPoints(mReqSystemConfiguration.getConfigurationValue().getPointsOnSocialIntegration());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getReceiptUploadTime() != null) {
                                            mSharedPreference.setReceiptUploadTime(mReqSystemConfiguration.getConfigurationValue().getReceiptUploadTime());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getReferrerPoints() != null) {
                                            mSharedPreference.setReferrerPoints(mReqSystemConfiguration.getConfigurationValue().getReferrerPoints());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getContentRefreshInterval() != null) {
                                            mSharedPreference.setContentRefreshInterval(mReqSystemConfiguration.getConfigurationValue().getContentRefreshInterval());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getPhilanthrophyCardDuration() != null) {
                                            mSharedPreference.setNotificationCardRemoveInterval(mReqSystemConfiguration.getConfigurationValue().getPhilanthrophyCardDuration());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getTermsAndCondUrlConsumer() != null) {
                                            mSharedPreference.setTermsAndCondUrl(mReqSystemConfiguration.getConfigurationValue().getTermsAndCondUrlConsumer());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getMinThali55Delivery() != null) {
                                            mSharedPreference.setMinThali55Delivery(mReqSystemConfiguration.getConfigurationValue().getMinThali55Delivery());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getReceiptEaterySearchMinCount() != null) {
                                            mSharedPreference.setMinEateryForWS(mReqSystemConfiguration.getConfigurationValue().getReceiptEaterySearchMinCount());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getReceiptEaterySearchInitWSDelay() != null) {
                                            mSharedPreference.setSearchTimeOut(mReqSystemConfiguration.getConfigurationValue().getReceiptEaterySearchInitWSDelay());
                                        }
                                        if (mReqSystemConfiguration.getConfigurationValue().getReceiptEaterySearchFirstWSDelay() != null) {
                                            mSharedPreference.setGoogleSearchTimeOut(mReqSystemConfiguration.getConfigurationValue().getReceiptEaterySearchFirstWSDelay());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while copying values is printed and swallowed. Values
                            // written before the failing line stay stored, and those after it are
                            // skipped.
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored, so a failed fetch leaves all stored configuration
                    // untouched.
                    @Override
                    public void onError(Exception exception, int state) {

                    }
                };
                CommonAsyncTask<ReqSystemConfiguration, ResSystemConfiguration> task = new CommonAsyncTask<ReqSystemConfiguration, ResSystemConfiguration>(application, asyncCallback,
                        "dataService/getSystemConfigurationList", AppConstant.POST, reqSystemConfiguration, ResSystemConfiguration.class, false, null, null);
                // Runs on the shared thread pool rather than AsyncTask's default serial executor,
                // so it does not wait behind other tasks. This method returns without waiting for
                // the response.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle action GRATIFICATION_OPT_OUT in the provided background thread by sending the
     * updated personal details.
     */

    @SuppressWarnings("unchecked")
    private void updateGratificationOptUserDetail(Boolean mOptOutStatus) {
        // Any exception while building the request, including one from a preference getter, is
        // caught below, and then nothing is sent.
        try {
            if (CheckConnection.isConnected()) {
                // The opt-out flag is sent together with the stored profile fields, so the update
                // carries the full personal details rather than the flag alone.
                ReqUpdatepersonalDetail mReqUpdatepersonalDetail = new ReqUpdatepersonalDetail();
                mReqUpdatepersonalDetail.setGratificationOptOut(mOptOutStatus);

                // For name, date of birth, anniversary and email, an empty string is sent as null.
                // Phone number and user id are copied as they are stored.
                if (mSharedPreference.getUserName() != null && !mSharedPreference.getUserName().isEmpty())
                    mReqUpdatepersonalDetail.setName(mSharedPreference.getUserName());
                else mReqUpdatepersonalDetail.setName(null);

                if (mSharedPreference.getUserDOB() != null && !mSharedPreference.getUserDOB().isEmpty())
                    mReqUpdatepersonalDetail.setDateOfbirth(mSharedPreference.getUserDOB());
                else mReqUpdatepersonalDetail.setDateOfbirth(null);

                if (mSharedPreference.getUserAnniversary() != null && !mSharedPreference.getUserAnniversary().isEmpty())
                    mReqUpdatepersonalDetail.setAnniversaryDate(mSharedPreference.getUserAnniversary());
                else mReqUpdatepersonalDetail.setAnniversaryDate(null);

                if (mSharedPreference.getUserEmail() != null && !mSharedPreference.getUserEmail().isEmpty())
                    mReqUpdatepersonalDetail.setEmail(mSharedPreference.getUserEmail());
                else mReqUpdatepersonalDetail.setEmail(null);
                mReqUpdatepersonalDetail.setMobileNumber(mSharedPreference.getPhone_number());

                mReqUpdatepersonalDetail.setUserId(mSharedPreference.getUserId());

                // Every opt-out request carries exactly one special need with this fixed key.
                SpecialNeed specialNeed = new SpecialNeed();
                specialNeed.setKey("Wheel Chair Accessibility");
                List<SpecialNeed> specialNeedList = new ArrayList<>();
                specialNeedList.add(specialNeed);

                mReqUpdatepersonalDetail.setSpecialNeeds(specialNeedList);

                // Gender comes from the social login in order: Facebook first, then Google. A
                // Twitter login, or no social login, leaves the string empty.
                String userGender = "";
                if (mSharedPreference.isfacebookLogin()) {
                    userGender = mSharedPreference.getfacebookGender();

                } else if (mSharedPreference.isGoogleLogin()) {
                    userGender = mSharedPreference.getGoogleGender();

                } else if (mSharedPreference.isTwitterLogin()) {

                    userGender = "";

                }
                // An empty gender leaves the field unset. Otherwise "male" in any case maps to
                // "M", and every other value maps to "F". For example, "Male" gives M, and
                // "female" or "other" gives F.
                if (!userGender.equalsIgnoreCase("")) {
                    if (userGender.equalsIgnoreCase("male")) {
                        mReqUpdatepersonalDetail.setGender("M");
                    } else {
                        mReqUpdatepersonalDetail.setGender("F");
                    }
                }

                // Each social account id is sent only when non-empty. An empty or missing id is
                // sent as null.
                if (mSharedPreference.getFacebookId() != null
                        && !mSharedPreference.getFacebookId().equalsIgnoreCase("")) {
                    mReqUpdatepersonalDetail.setFbUID(mSharedPreference.getFacebookId());
                } else {
                    mReqUpdatepersonalDetail.setFbUID(null);
                }
                if (mSharedPreference.getGoogleId() != null
                        && !mSharedPreference.getGoogleId().equalsIgnoreCase("")) {
                    mReqUpdatepersonalDetail.setGpUID(mSharedPreference.getGoogleId());
                } else {
                    mReqUpdatepersonalDetail.setGpUID(null);
                }
                if (mSharedPreference.getTwitterId() != null
                        && !mSharedPreference.getTwitterId().equalsIgnoreCase("")) {
                    mReqUpdatepersonalDetail.setTtUID(mSharedPreference.getTwitterId());
                } else {
                    mReqUpdatepersonalDetail.setTtUID(null);
                }

                // On success the message is read but nothing is stored or posted. Errors are
                // ignored the same way.
                ParserCallbackInterface asyncCallback = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object customCallback) {
                        if (customCallback != null && customCallback instanceof ResUpdatePersonalDetail) {
                            ((ResUpdatePersonalDetail) customCallback).getMessage();
                        }

                    }

                    @Override
                    public void onError(Exception exception, int state) {

                    }
                };
                // Sent with POST to the profile update path, expecting a ResUpdatePersonalDetail
                // in reply.
                CommonAsyncTask<ReqUpdatepersonalDetail, ResUpdatePersonalDetail> task = new CommonAsyncTask<>(application, asyncCallback, "consumer/profile/updatePersonalDetails", AppConstant.POST, mReqUpdatepersonalDetail, ResUpdatePersonalDetail.class, true, null, null);
                // Plain execute uses AsyncTask's default serial executor, unlike the configuration
                // fetch, so it may wait behind other tasks run the same way.
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the application and preferences afresh into locals instead of using the fields. With
     * no connection, the feedback is dropped without notice.
     */
    public void reportFeedback( String feedback) {
        TelbevelApplication application = (TelbevelApplication) TelbevelApplication.getmContext();
        if (CheckConnection.isConnected()) {
            AppSharedPreference appSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());
            ReqFeedback mReqFeedback = new ReqFeedback();
            mReqFeedback.setUserId(appSharedPreference.getUserId());
            // Phone and email are set only when non-null, so the request leaves them at whatever
            // ReqFeedback starts with. The user id is always copied.
            if (appSharedPreference.getPhone_number() != null) {
                mReqFeedback.setPhone(appSharedPreference.getPhone_number());
            }
            if (appSharedPreference.getUserEmail() != null) {
                mReqFeedback.setEmail(appSharedPreference.getUserEmail());
            }
            mReqFeedback.setFeedback(feedback);

            // No callback is passed, so the outcome is not handled here. The task runs on a newly
            // created cached thread pool with an empty parameter array.
            new CommonAsyncTask<ReqFeedback, ResFeedback>(application, null,
                    "consumer/profile/submitFeedback", AppConstant.POST, mReqFeedback,
                    ResFeedback.class, false, null, null).executeOnExecutor(Executors.newCachedThreadPool(), new ReqFeedback[0]);
        }
    }


}
