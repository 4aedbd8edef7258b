/*
 * Runs background jobs on the service's worker thread, choosing one per intent action. The jobs
 * are a location-change check, a user-profile download into preferences and the local database, a
 * device-detail log upload, a receipt-history sync, a personal-detail upload, and storing a
 * survey. Each job reads its inputs from the AppSharedPreference singleton and writes its results
 * back there or into DatabaseHelper. Network calls go through either a Retrofit/RxJava observable
 * or a CommonAsyncTask with a ParserCallbackInterface, so their responses arrive on other threads
 * after onHandleIntent has returned. A successful personal-detail upload chains into the profile
 * download, so the stored profile is refreshed from the server.
 */
package com.telbevel.consumer.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beanaddpersonaldetail.ReqUpdatepersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.ResUpdatePersonalDetail;
import com.telbevel.consumer.beandevicedetail.ReqDeviceDetailLog;
import com.telbevel.consumer.beandevicedetail.ReqLoginDeviceDetail;
import com.telbevel.consumer.beandevicedetail.ResDeviceDetailLog;
import com.telbevel.consumer.beangetuserdetail.Address;
import com.telbevel.consumer.beangetuserdetail.LastUsedLocation;
import com.telbevel.consumer.beangetuserdetail.PersonalDetail;
import com.telbevel.consumer.beangetuserdetail.ReqGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.SpecialNeed;
import com.telbevel.consumer.beanuploadhistory.Receipt;
import com.telbevel.consumer.beanuploadhistory.RequestUploadHistoryBean;
import com.telbevel.consumer.beanuploadhistory.ResponseUploadHistoryBean;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.TelbevelAppEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.network.NetworkServiceApi;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * IntentService queues incoming intents and handles them one at a time on a single worker thread.
 * Only the dispatch runs on that thread; the response handlers below run later on RxJava or
 * executor threads.
 */
public class BackgroundIntentService extends IntentService {
    /**
     * Action strings are compared with equals against Intent.getAction(), so a sender must use
     * exactly these values. Anything else is ignored.
     */
    private static final String ACTION_CHECK_FOR_LOCATION_CHANGE = "com.telbevel.consumer.service.action.CheckForLocationChange";
    private static final String ACTION_REGISTER_DEVICE = "com.telbevel.consumer.service.action.RegisterDevice";
    private static final String ACTION_SAVE_USER_DATA = "com.telbevel.consumer.service.action.SaveUserData";
    private static final String ACTION_DEVICE_DETAIL = "com.telbevel.consumer.service.action.DeviceDetailLog";
    /**
     * Public, with EXTRA_SURVEY_OBJECT, so callers outside the class can build the survey intent
     * and attach a Serializable Survey under that key.
     */
    public static final String ACTION_SAVE_RANDOM_SURVEY = "com.telbevel.consumer.service.action.RandomSurvey";
    /**
     * Extras for ACTION_DEVICE_DETAIL, read as strings. They may be absent, in which case
     * hitDeviceDetailLog receives null and uses the location worker's position instead.
     */
    private static final String EXTRA_Latitude = "com.telbevel.consumer.service.extra.Latitude";
    private static final String EXTRA_Longitude = "com.telbevel.consumer.service.extra.Longitude";
    public static final String EXTRA_SURVEY_OBJECT = "com.telbevel.consumer.service.extra.SurveyObject";
    /**
     * Application context that every job uses for preferences and for building the Retrofit
     * instance. It is reassigned at the start of each onHandleIntent.
     */
    private TelbevelApplication application;

    /**
     * The string passed to super names the IntentService worker thread.
     */
    public BackgroundIntentService() {
        super("BackgroundIntentService");
        application = (TelbevelApplication) TelbevelApplication.getmContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Re-read on every intent, so the jobs below use the application object as it is when
            // the intent is handled, not as it was at construction.
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            // IntentService may deliver a null intent when the service is restarted after its
            // process died. In that case nothing runs.
            if (intent != null) {
                final String action = intent.getAction();

                // Each action runs exactly one job. An unknown or null action falls through every
                // branch and the intent is dropped silently.
                if (ACTION_CHECK_FOR_LOCATION_CHANGE.equals(action)) {
                    checkForLocationChange();
                } else if (ACTION_REGISTER_DEVICE.equals(action)) {
                    hitDeviceDetail();
                } else if (ACTION_SAVE_USER_DATA.equals(action)) {
                    saveUserData();
                } else if (ACTION_DEVICE_DETAIL.equals(action)) {
                    hitDeviceDetailLog(intent.getStringExtra(EXTRA_Latitude), intent.getStringExtra(EXTRA_Longitude));
                } else if ("com.telbevel.consumer.service.action.ReceiptHistory".equals(action)) {
                    getReceiptHistory();
                } else if ("com.telbevel.consumer.service.extra.PersonalDetail".equals(action)) {
                    updatePersonalDetail();
                } else if (ACTION_SAVE_RANDOM_SURVEY.equals(action)) {
                    // Without the survey extra nothing is stored, and the update-survey preference
                    // keeps its old value.
                    if (intent.hasExtra(EXTRA_SURVEY_OBJECT)) {
                        // getSerializableExtra returns the deserialized object. A value of another
                        // type would make this cast throw, and the catch below absorbs it.
                        Survey survey = (Survey) intent.getSerializableExtra(EXTRA_SURVEY_OBJECT);
                        saveRandomSurvey(survey);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a location refresh event when the device has moved more than 500 m
     * since the last stored position.
     */
    private void checkForLocationChange() {
        try {
            // The return value is discarded; the call is made so the worker's instance exists
            // before its static getters are used.
            LocationWorker.getInstanceLocationWorker();
            AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());
            double distanceLatitude = 0;
            double distanceLongitude = 0;
            double distanceBetweenSharePref = 0;
            String mlat = null;
            String mlong = null;
            // Without a location fix, the stored reference point is left unchanged and no event is
            // posted.
            if (LocationWorker.getLocation() != null) {
                // Doubles are turned into strings by concatenation, for example 12.5 becomes
                // "12.5". This is why an exact zero fix shows up as "0.0" in the check below.
                mlat = "" + LocationWorker.getLatitude();
                mlong = "" + LocationWorker.getLongitude();

                // A coordinate of exactly 0.0 in either axis is treated as no fix and skips the
                // comparison.
                if (mlat != null && mlong != null && !mlat.equalsIgnoreCase("") && !mlong.equalsIgnoreCase("") && !mlat.equalsIgnoreCase("0.0") && !mlong.equalsIgnoreCase("0.0"))
                    if (mSharedPreference.getdistanceLatitude() != null && mSharedPreference.getdistanceLongitude() != null) {
                        distanceLatitude = Double.parseDouble(mSharedPreference.getdistanceLatitude());
                        distanceLongitude = Double.parseDouble(mSharedPreference.getdistanceLongitude());
                        // The helper takes its arguments as current latitude, stored latitude,
                        // current longitude, stored longitude. The stored strings must parse as
                        // doubles, or the exception is caught below.
                        distanceBetweenSharePref = TelbevelHelper.distanceBetweenTwoDegree(Double.parseDouble(mlat), distanceLatitude, Double.parseDouble(mlong), distanceLongitude);
                        // Scaled by 1000 before the 500 threshold test. For example, a helper
                        // result of 0.6 becomes 600, which exceeds 500 and triggers the event; 0.3
                        // becomes 300 and does not.
                        distanceBetweenSharePref = distanceBetweenSharePref * 1000;
                        // The current position is stored before the threshold test, so each call
                        // measures against the previous call's position. Two steps of 300 each
                        // never trigger the event, even though together they cover 600.
                        mSharedPreference.setdistanceLatitude(mlat);
                        mSharedPreference.setdistanceLongitude(mlong);
                        if (distanceBetweenSharePref > 500) {
                            // Posted on the default EventBus from this worker thread. Subscribers
                            // registered for "REFRESH_LOCATION" receive it according to their own
                            // thread mode.
                            EventBus.getDefault().post(new TelbevelAppEventBus("REFRESH_LOCATION"));
                        }
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills a login device-detail request with the stored device ID, the user ID and a device
     * description, and builds the API service from the application's Retrofit instance.
     */
    private void hitDeviceDetail() {
        AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(application);
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        ReqLoginDeviceDetail reqDeviceDetail = new ReqLoginDeviceDetail();

        reqDeviceDetail.setDeviceId(mSharedPreference.getDeviceID());
        reqDeviceDetail.setUserId(mSharedPreference.getUserId());
        // Description format is manufacturer,model,release, for example "Maker,ModelX,13".
        // hitDeviceDetailLog builds the same string.
        reqDeviceDetail.setDeviceInfo(deviceManufacturer + "," + deviceModel + "," + deviceVersion);
        NetworkServiceApi service = application.createRetrofitInstance().create(NetworkServiceApi.class);
    }

    /**
     * Downloads the user's full detail and copies it into preferences and the database. Called
     * directly for ACTION_SAVE_USER_DATA and again after a successful personal-detail update.
     */
    private void saveUserData() {
        final AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(application);
        ReqGetUserDetail reqGetUserDetail = new ReqGetUserDetail();
        reqGetUserDetail.setUserId(mSharedPreference.getUserId());
        // The badges-only flag is sent as false for this request.
        reqGetUserDetail.setBadgesOnly(false);
        NetworkServiceApi service = application.createRetrofitInstance().create(NetworkServiceApi.class);
        // subscribeOn(io) with no observeOn, so the response handler runs on an RxJava io thread.
        // onHandleIntent returns before the response arrives.
        service.getUserDetailService(reqGetUserDetail).subscribeOn(Schedulers.io()).subscribe(new Consumer<ResGetUserDetail>() {
            @Override
            public void accept(@NonNull ResGetUserDetail resGetUserDetail) throws Exception {
                try {
                    // A non-success status leaves every stored value unchanged. Exceptions
                    // anywhere in the handler are caught at the bottom, and any writes already
                    // made stay in place.
                    if (resGetUserDetail.getStatusCode() == AppNetworkConstant.SUCCESS) {
                        PersonalDetail personalDetail = resGetUserDetail.getPersonalDetail();
                        // Counts and points are stored as strings, for example 120 becomes "120".
                        mSharedPreference.setUserPoints(String.valueOf(resGetUserDetail.getUserPoints()));
                        mSharedPreference.setLiveCoupanCount(String.valueOf(resGetUserDetail.getLiveCouponCount()));
                        mSharedPreference.setUnreadNotification("" + resGetUserDetail.getUnreadNotificationsCount());
                        mSharedPreference.setUserStatusCode(resGetUserDetail.getUserStatus());
                        mSharedPreference.setReferralCode(resGetUserDetail.getReferralCode());
                        mSharedPreference.setTotalCashbackAmount(resGetUserDetail.getTotalCashbackAmount());
                        // When personalDetail is null, the profile, login-id, special-need and
                        // location steps are skipped, but the address and cuisine steps below
                        // still run.
                        if (personalDetail != null) {
                            mSharedPreference.setUserName(personalDetail.getName());
                            mSharedPreference.setPhone_number(personalDetail.getMobileNumber());
                            mSharedPreference.setUserAnniversary(personalDetail.getAnniversaryDate());
                            mSharedPreference.setUserDOB(personalDetail.getDateOfbirth());
                            mSharedPreference.setFavoriteEateriesID(resGetUserDetail.getFavoriteEateries());
                            mSharedPreference.setUserEmail(personalDetail.getEmail());
                            mSharedPreference.setUserProfilePic(personalDetail.getProfilePicture());
                            mSharedPreference.setUserGender(personalDetail.getGender());
                            // Stores the raw social picture first. The branch below then settles
                            // the final value: the raw picture if non-empty, otherwise a URL
                            // derived from fbUID if that is non-empty, otherwise the empty or null
                            // raw value stays.
                            mSharedPreference.setSocialProfilePic(personalDetail.getSocialProfilePicture());
                            if (personalDetail.getSocialProfilePicture() == null || personalDetail.getSocialProfilePicture().equalsIgnoreCase("")) {
                                if (personalDetail.getFbUID() == null || personalDetail.getFbUID().equalsIgnoreCase("")) {
                                } else {
                                    mSharedPreference.setSocialProfilePic(TelbevelHelper.getFbImageInHighDF(personalDetail.getFbUID()));
                                    if (personalDetail.getSocialProfilePicture() != null && !personalDetail.getSocialProfilePicture().equalsIgnoreCase("")) {
                                        mSharedPreference.setSocialProfilePic(personalDetail.getSocialProfilePicture());
                                    } else {
                                        if (personalDetail.getFbUID() != null && !personalDetail.getFbUID().equalsIgnoreCase("")) {
                                            mSharedPreference.setSocialProfilePic(TelbevelHelper.getFbImageInHighDF(personalDetail.getFbUID()));
                                        }
                                    }
                                }
                            } else {
                                mSharedPreference.setSocialProfilePic(personalDetail.getSocialProfilePicture());
                            }
                                // Each login flag and id is only ever set to true and a value
                                // here. An empty or null uid leaves the previously stored flag and
                                // id as they were.
                                if (personalDetail.getFbUID() != null && !personalDetail.getFbUID().equalsIgnoreCase("")) {
                                    mSharedPreference.setFacebookLogin(true);
                                    mSharedPreference.setFacebookId(personalDetail.getFbUID());
                                }
                                if (personalDetail.getGpUID() != null && !personalDetail.getGpUID().equalsIgnoreCase("")) {
                                    mSharedPreference.setGoogleLogin(true);
                                    mSharedPreference.setGoogleId(personalDetail.getGpUID());
                                }
                                if (personalDetail.getTtUID() != null && !personalDetail.getTtUID().equalsIgnoreCase("")) {
                                    mSharedPreference.setTwitterLogin(true);
                                    mSharedPreference.setTwitterId(personalDetail.getTtUID());
                                }

                                // Special needs becomes true if any entry's value is true. It
                                // becomes false if the list is non-empty and none is true. An
                                // empty list leaves the previous value. A null list throws, and
                                // the catch below then skips addresses and cuisines.
                                List<SpecialNeed> specialNeedArray = personalDetail.getSpecialNeeds();
                                for (int i = 0; i < specialNeedArray.size(); i++) {
                                    if(specialNeedArray.get(i).isValue()) {
                                        mSharedPreference.setSpecialNeeds(true);
                                        break;
                                    }else{
                                        mSharedPreference.setSpecialNeeds(false);
                                    }
                                }

                                // A stored current location, one that is neither "0" nor empty, is
                                // kept. In that case the server's last-used location is written
                                // only to the separate last-used keys. Otherwise the else branch
                                // adopts it as the current location.
                                if (!mSharedPreference.getLatitude().equalsIgnoreCase("0") && !mSharedPreference.getLongitude().equalsIgnoreCase("0") && !mSharedPreference.getLatitude().isEmpty() && !mSharedPreference.getLongitude().isEmpty()) {
                                    LastUsedLocation lastUsedLocation = resGetUserDetail.getLastUsedLocation();
                                    if (lastUsedLocation != null) {
                                        mSharedPreference.setTimezone(lastUsedLocation.getTZ());
                                        // The area name written here is overwritten just below.
                                        // The final last-used name is the display name if
                                        // non-empty, otherwise the fdm area name, even if that is
                                        // null or empty.
                                        if ((lastUsedLocation.getDisplayName() != null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")) || (lastUsedLocation.getFdmAreaName() != null && !lastUsedLocation.getFdmAreaName().equalsIgnoreCase(""))) {
                                            mSharedPreference.setLastUsedFdmAreaName(lastUsedLocation.getFdmAreaName());
                                        }
                                        if (lastUsedLocation.getDisplayName() != null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")) {
                                            mSharedPreference.setLastUsedFdmAreaName(lastUsedLocation.getDisplayName());
                                        } else {
                                            mSharedPreference.setLastUsedFdmAreaName(lastUsedLocation.getFdmAreaName());
                                        }
                                        mSharedPreference.setLastUsedLatitude(String.valueOf(lastUsedLocation.getLatitude()));
                                        mSharedPreference.setLastUsedLongitude(String.valueOf(lastUsedLocation.getLongitude()));

                                        mSharedPreference.setLastUsedZipcode(lastUsedLocation.getZipCode());
                                        mSharedPreference.setLastUsedFdmAreaId(lastUsedLocation.getFdmAreaId());
                                        mSharedPreference.setfdmAreaCityId(lastUsedLocation.getFdmAreaCityId());
                                        mSharedPreference.setLastUsedFmaType(lastUsedLocation.getFmaType());
                                        // The country code is stored as an empty string rather
                                        // than null when the server sends none. The else branch
                                        // keeps the same rule.
                                        if (lastUsedLocation.getFdmAreaCountryCode() != null && !lastUsedLocation.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                                            mSharedPreference.setLastUsedFdmAreaCountryCode(lastUsedLocation.getFdmAreaCountryCode());
                                        } else {
                                            mSharedPreference.setLastUsedFdmAreaCountryCode("");
                                        }
                                    }
                                } else {
                                    // No usable current location is stored, so the server's
                                    // last-used location becomes the current one, but only in
                                    // part, depending on the names present.
                                    LastUsedLocation lastUsedLocation = resGetUserDetail.getLastUsedLocation();
                                    if (lastUsedLocation != null) {
                                        mSharedPreference.setTimezone(lastUsedLocation.getTZ());
                                        // Name and coordinates are adopted only when the display
                                        // name or the area name is non-empty. For example, display
                                        // "Downtown" stores Downtown. Display empty and area "Zone
                                        // 5" stores Zone 5. Both empty leaves the stored name and
                                        // coordinates unchanged.
                                        if ((lastUsedLocation.getDisplayName() != null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")) || (lastUsedLocation.getFdmAreaName() != null && !lastUsedLocation.getFdmAreaName().equalsIgnoreCase(""))) {
                                            if (lastUsedLocation.getDisplayName() != null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")) {
                                                mSharedPreference.setFdmAreaName(lastUsedLocation.getDisplayName());
                                                mSharedPreference.setLatitude(String.valueOf(lastUsedLocation.getLatitude()));
                                                mSharedPreference.setLongitude(String.valueOf(lastUsedLocation.getLongitude()));
                                            } else {
                                                if (lastUsedLocation.getDisplayName() != null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")) {
                                                    mSharedPreference.setFdmAreaName(lastUsedLocation.getDisplayName());
                                                } else {
                                                    mSharedPreference.setFdmAreaName(lastUsedLocation.getFdmAreaName());
                                                }
                                                mSharedPreference.setLatitude(String.valueOf(lastUsedLocation.getLatitude()));
                                                mSharedPreference.setLongitude(String.valueOf(lastUsedLocation.getLongitude()));
                                            }
                                            mSharedPreference.setZipcode(lastUsedLocation.getZipCode());
                                            mSharedPreference.setFdmAreaId(lastUsedLocation.getFdmAreaId());
                                            mSharedPreference.setfdmAreaCityId(lastUsedLocation.getFdmAreaCityId());
                                            mSharedPreference.setFmaType(lastUsedLocation.getFmaType());
                                            if (lastUsedLocation.getFdmAreaCountryCode() != null && !lastUsedLocation.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                                                mSharedPreference.setFdmAreaCountryCode(lastUsedLocation.getFdmAreaCountryCode());
                                            } else {
                                                mSharedPreference.setFdmAreaCountryCode("");
                                            }
                                        }
                                        // Zip, area id, city id, FMA type and country code are
                                        // written again outside the name check. They are therefore
                                        // set even when both names are empty, while the name and
                                        // coordinates stay as they were.
                                        mSharedPreference.setZipcode(lastUsedLocation.getZipCode());
                                        mSharedPreference.setFdmAreaId(lastUsedLocation.getFdmAreaId());
                                        mSharedPreference.setfdmAreaCityId(lastUsedLocation.getFdmAreaCityId());
                                        mSharedPreference.setFmaType(lastUsedLocation.getFmaType());
                                        if (lastUsedLocation.getFdmAreaCountryCode() != null && !lastUsedLocation.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                                            mSharedPreference.setFdmAreaCountryCode(lastUsedLocation.getFdmAreaCountryCode());
                                        } else {
                                            mSharedPreference.setFdmAreaCountryCode("");
                                        }
                                    }
                                }
                        }
                        // Runs whenever the status is success, whether or not personalDetail was
                        // present.
                        DatabaseHelper databaseHelper = new DatabaseHelper();
                        // Clearing first lets the check below pass when the table is empty
                        // afterwards, so the server's address list replaces the local rows rather
                        // than merging with them.
                        databaseHelper.clearAddressTable();
                        if (databaseHelper.getAddressModel() == null || databaseHelper.getAddressModel().size() <= 0) {
                            // A null address list throws here. The catch skips the cuisine step,
                            // and the address table is left empty.
                            List<Address> addresses = resGetUserDetail.getAddresses();
                            for (int i = 0; i < addresses.size(); i++) {
                                Address address = addresses.get(i);
                                AddressModel addressModel = new AddressModel();
                                // Field mapping: address1 becomes house number, address2 street
                                // number, countryCode country, and rpId retail point id.
                                addressModel.setDeliveryAddressId(address.getUserAddressId());
                                addressModel.setHouseNo(address.getAddress1());
                                addressModel.setStreetNo(address.getAddress2());
                                addressModel.setLandMark(address.getLandmark());
                                addressModel.setNeighbourhood(address.getNeighborhood());
                                addressModel.setCity(address.getCity());
                                addressModel.setCountry(address.getCountryCode());
                                addressModel.setZipcode(address.getZipcode());
                                addressModel.setLatitude(address.getLatitude());
                                addressModel.setRetailPointId(address.getRpId());
                                addressModel.setLongitude(address.getLongitude());
                                databaseHelper.setAddressModel(addressModel);
                            }
                        }
                        // Each listed cuisine is updated with the flags true and false. Cuisines
                        // absent from the list are not touched here, and null or empty lists skip
                        // the loop.
                        List<String> favCuisine = resGetUserDetail.getFavoriteCuisines();
                        if(favCuisine != null && favCuisine.size() > 0) {
                            for (int i = 0; i < favCuisine.size(); i++) {
                                databaseHelper.updateFavCuisine(favCuisine.get(i), true, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Sends a device-detail log containing device info, a position, the stored campaign fields and
     * the area id. On success it marks the log, and possibly the campaign, as recorded in
     * preferences.
     */
    private void hitDeviceDetailLog(String mLatitude, String logitude) {
        final AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(application);
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        ReqDeviceDetailLog reqDeviceDetail = new ReqDeviceDetailLog();

        reqDeviceDetail.setDeviceId(mSharedPreference.getDeviceID());
        reqDeviceDetail.setUserId(mSharedPreference.getUserId());
        reqDeviceDetail.setDeviceInfo(deviceManufacturer + "," + deviceModel + "," + deviceVersion);
        // Extras are used only when both are non-null and the latitude is neither empty nor "0.0".
        // The longitude is not checked for emptiness, so ("12.5", "") throws
        // NumberFormatException, which onHandleIntent catches. ("0.0", "77.1") falls back to the
        // worker.
        if (mLatitude != null && logitude != null && !mLatitude.equalsIgnoreCase("") && !mLatitude.equalsIgnoreCase("0.0")) {
            reqDeviceDetail.setLatitude(Double.parseDouble(mLatitude));
            reqDeviceDetail.setLongitude(Double.parseDouble(logitude));

        } else {
            // Falls back to the location worker's current coordinates, turned into strings and
            // parsed back into doubles.
            String mlat = "" + LocationWorker.getLatitude();
            String mlong = "" + LocationWorker.getLongitude();
            reqDeviceDetail.setLatitude(Double.parseDouble(mlat));
            reqDeviceDetail.setLongitude(Double.parseDouble(mlong));
        }
        // Empty stored campaign fields and customer id are sent as null instead of empty strings.
        if (!mSharedPreference.getUtm_Source().equalsIgnoreCase("")) {
            reqDeviceDetail.setUtmSource(mSharedPreference.getUtm_Source());
        } else {
            reqDeviceDetail.setUtmSource(null);
        }
        if (!mSharedPreference.getUtm_CampaignID().equalsIgnoreCase("")) {
            reqDeviceDetail.setUtmCampaign(mSharedPreference.getUtm_CampaignID());
        } else {
            reqDeviceDetail.setUtmCampaign(null);
        }
        if (!mSharedPreference.getUtm_Medium().equalsIgnoreCase("")) {
            reqDeviceDetail.setUtmMedium(mSharedPreference.getUtm_Medium());
        } else {
            reqDeviceDetail.setUtmMedium(null);
        }
        if (!mSharedPreference.getCustomerId().equalsIgnoreCase("")) {
            reqDeviceDetail.setCustomId(mSharedPreference.getCustomerId());
        } else {
            reqDeviceDetail.setCustomId(null);
        }
        reqDeviceDetail.setFdmAreaId(mSharedPreference.getFdmAreaId());
        reqDeviceDetail.setDeviceInfo(deviceManufacturer + "," + deviceModel + "," + deviceVersion);
        // Invoked by CommonAsyncTask with the parsed response object, or with an exception and
        // error code on failure. The error path does nothing.
        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object parsedData) {
                try {
                    if (parsedData != null && parsedData instanceof ResDeviceDetailLog) {
                        ResDeviceDetailLog res_DeviceDetailLog = (ResDeviceDetailLog) parsedData;
                        if (res_DeviceDetailLog.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            // The device log flag is set only on a success status.
                            mSharedPreference.setDeviceDetailLog(true);
                            // The campaign ID is read again when the response arrives, not taken
                            // from the request. The campaign flag is set only if a non-empty ID is
                            // stored at that moment.
                            if (mSharedPreference.getUtm_CampaignID() != null && !mSharedPreference.getUtm_CampaignID().equalsIgnoreCase(""))
                                mSharedPreference.setCampaignDetailLog(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex, int errorCode) {
            }
        };
        // POSTs the request to the device-detail log path and parses the reply as
        // ResDeviceDetailLog, using a new cached thread pool for this single task. The service
        // itself is passed as the context.
        new CommonAsyncTask<>(this, parserCallbackInterface, "consumer/auth/userDeviceDetailLog", AppConstant.POST, reqDeviceDetail, ResDeviceDetailLog.class, false, null, null).executeOnExecutor(Executors.newCachedThreadPool());


    }

    /**
     * Pulls receipts uploaded since the stored last-sync time and merges them into the local
     * receipt and coupon tables.
     */
    private void getReceiptHistory() {
        final AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(application);
        ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object parsedData) {
                try {
                    if (parsedData != null && parsedData instanceof ResponseUploadHistoryBean) {
                        ResponseUploadHistoryBean responseUploadHistoryBean = (ResponseUploadHistoryBean) parsedData;
                        if (responseUploadHistoryBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            if (responseUploadHistoryBean.getReceipts() != null) {
                                DatabaseHelper databaseHelper = new DatabaseHelper();
                                // The new sync time is saved whenever the server returns one, even
                                // if the receipt list is empty. The next request then asks only
                                // for receipts after that time.
                                if (responseUploadHistoryBean != null && responseUploadHistoryBean.getLastSyncTime() != null)
                                    mSharedPreference.setMealReceiptLastSyncTime(responseUploadHistoryBean.getLastSyncTime());
                                if (responseUploadHistoryBean.getReceipts().size() > 0) {
                                    // Existing local receipts go through the update path. An empty
                                    // table gets a bulk save of the whole list.
                                    if (databaseHelper.isMealReceiptExist()) {
                                        databaseHelper.updateMealReceiptDao(responseUploadHistoryBean.getReceipts());
                                    } else {
                                        databaseHelper.saveMealReceiptInDb(responseUploadHistoryBean.getReceipts());
                                    }
                                    // Only receipts that carry a coupon code update the matching
                                    // coupon record. Receipts without one leave coupons alone.
                                    for (Receipt receipt : responseUploadHistoryBean.getReceipts()) {
                                        if (receipt.getCouponCode() != null) {
                                            databaseHelper.updateCouponAfterCouponUpload(receipt);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex, int errorCode) {

            }
        };

        RequestUploadHistoryBean requestUploadHistoryBean = new RequestUploadHistoryBean();
        requestUploadHistoryBean.setUserId(mSharedPreference.getUserId());
        requestUploadHistoryBean.setLastSyncTime(mSharedPreference.getMealReceiptLastSyncTime());
        // Unlike the device log, this task gets the application context and true as the boolean
        // argument. The empty array supplies the executor's varargs parameter explicitly.
        new CommonAsyncTask<>(application, parserCallbackInterface, "consumer/receipt/getUploadedReceipts", AppConstant.POST, requestUploadHistoryBean, ResponseUploadHistoryBean.class, true, null, null).executeOnExecutor(Executors.newCachedThreadPool(), new RequestUploadHistoryBean[0]);
    }

    /**
     * Builds a personal-detail update from stored profile values, with social-account values as
     * fallbacks. It sends the update and, on success, re-downloads the profile through
     * saveUserData.
     */
    private void updatePersonalDetail() {
        final AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(application);
        ReqUpdatepersonalDetail updatepersonalDetail = new ReqUpdatepersonalDetail();
        updatepersonalDetail.setMobileNumber(mSharedPreference.getPhone_number());
        updatepersonalDetail.setUserId(mSharedPreference.getUserId());
        // The stored user name is used if it is non-blank after trim, otherwise the social-account
        // name if non-blank, otherwise null. For example, a stored "  " falls through to the
        // social name. Email below follows the same order.
        if (mSharedPreference.getUserName() != null && mSharedPreference.getUserName().trim().length() > 0) {
            updatepersonalDetail.setName(mSharedPreference.getUserName());
        } else {
            if (mSharedPreference.getfacebookUserName() != null && mSharedPreference.getfacebookUserName().trim().length() > 0) {
                updatepersonalDetail.setName(mSharedPreference.getfacebookUserName());
            } else {
                updatepersonalDetail.setName(null);
            }
        }
        if (mSharedPreference.getUserEmail() != null && mSharedPreference.getUserEmail().trim().length() > 0) {
            updatepersonalDetail.setEmail(mSharedPreference.getUserEmail());
        } else {
            if (mSharedPreference.getfacebookemail() != null && mSharedPreference.getfacebookemail().trim().length() > 0) {
                updatepersonalDetail.setEmail(mSharedPreference.getfacebookemail());
            } else {
                updatepersonalDetail.setEmail(null);
            }
        }
        if (mSharedPreference.getUserDOB() != null && mSharedPreference.getUserDOB().trim().length() > 0) {
            updatepersonalDetail.setDateOfbirth(mSharedPreference.getUserDOB());
        } else {
            updatepersonalDetail.setDateOfbirth(null);
        }
        // Gender starts as null. The stored gender wins. Otherwise the social gender maps
        // case-insensitively "male" to "M" and "female" to "F", and any other value, such as
        // "other", leaves it null.
        updatepersonalDetail.setGender(null);
        if (mSharedPreference.getUserGender() != null && mSharedPreference.getUserGender().trim().length() > 0) {
            updatepersonalDetail.setGender(mSharedPreference.getUserGender());
        } else if (mSharedPreference.getfacebookGender() != null && mSharedPreference.getfacebookGender().trim().length() > 0) {
            if (mSharedPreference.getfacebookGender().equalsIgnoreCase("male")) {
                updatepersonalDetail.setGender("M");
            } else if (mSharedPreference.getfacebookGender().equalsIgnoreCase("female")) {
                updatepersonalDetail.setGender("F");
            }
        }

        if (mSharedPreference.getUserAnniversary() != null && mSharedPreference.getUserAnniversary().trim().length() > 0) {
            updatepersonalDetail.setAnniversaryDate(mSharedPreference.getUserAnniversary());
        } else {
            updatepersonalDetail.setAnniversaryDate(null);
        }
        // Fully qualified because the imported SpecialNeed from the user-detail beans has the same
        // simple name. The request always carries this single entry with a fixed key and the
        // stored value.
        com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed ob = new com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed();
        ob.setKey("Wheel Chair Accessibility");
        ob.setValue(mSharedPreference.getUserSpecialNeed());
        List<com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed> arrayList = new ArrayList<com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed>();
        arrayList.add(ob);
        updatepersonalDetail.setSpecialNeeds(arrayList);
        // The social picture URL stays null unless the social-login flag is set. Then it is the
        // stored social picture if non-empty, otherwise a URL derived from the stored id if that
        // is non-empty.
        updatepersonalDetail.setSocialProfilePictureUrl(null);

        if (mSharedPreference.isfacebookLogin()) {
            if (!mSharedPreference.getSocialProfilePic().equalsIgnoreCase("")) {
                updatepersonalDetail.setSocialProfilePictureUrl(mSharedPreference.getSocialProfilePic());
            } else {
                if (mSharedPreference.getFacebookId() == null || mSharedPreference.getFacebookId().equalsIgnoreCase("")) {
                } else {
                    String fbpic = (mSharedPreference.getFacebookId() != null && !mSharedPreference.getFacebookId().equalsIgnoreCase("")) ? TelbevelHelper.getFbImageInHighDF(mSharedPreference.getFacebookId()) : null;
                    updatepersonalDetail.setSocialProfilePictureUrl(fbpic);
                }
            }
        }

        // Login ids, like the profile picture below, are sent as null when empty, so the server
        // receives null rather than "".
        if (mSharedPreference.getFacebookId() != null && !mSharedPreference.getFacebookId().equalsIgnoreCase("")) {
            updatepersonalDetail.setFbUID(mSharedPreference.getFacebookId());
        } else {
            updatepersonalDetail.setFbUID(null);
        }
        if (mSharedPreference.getGoogleId() != null && !mSharedPreference.getGoogleId().equalsIgnoreCase("")) {
            updatepersonalDetail.setGpUID(mSharedPreference.getGoogleId());
        } else {
            updatepersonalDetail.setGpUID(null);
        }
        if (mSharedPreference.getTwitterId() != null && !mSharedPreference.getTwitterId().equalsIgnoreCase("")) {
            updatepersonalDetail.setTtUID(mSharedPreference.getTwitterId());
        } else {
            updatepersonalDetail.setTtUID(null);
        }
        if (mSharedPreference.getUserProfilePic() != null && !mSharedPreference.getUserProfilePic().equalsIgnoreCase("")) {
            updatepersonalDetail.setProfilePicture(mSharedPreference.getUserProfilePic());
        } else {
            updatepersonalDetail.setProfilePicture(null);
        }

        NetworkServiceApi service = application.createRetrofitInstance().create(NetworkServiceApi.class);

        // subscribeOn(computation) for this call. saveUserData, chained on success, then
        // subscribes its own request on io, so the refresh starts only after the server accepts
        // the update.
        service.updatePersonalDetail(updatepersonalDetail).subscribeOn(Schedulers.computation()).subscribe(new Consumer<ResUpdatePersonalDetail>() {
            @Override
            public void accept(@NonNull ResUpdatePersonalDetail resUpdatePersonalDetail) throws Exception {
                // A non-success status skips the refresh, so preferences keep the locally edited
                // values.
                if (resUpdatePersonalDetail.getStatusCode() == AppNetworkConstant.SUCCESS){
                    saveUserData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Failures are only printed. No refresh happens and no retry is scheduled.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Saves the survey in the database and stores the boolean result as the update-survey
     * preference. A database exception is printed and leaves that preference unchanged.
     */
    private void saveRandomSurvey(Survey survey) {
        try {
            AppSharedPreference mSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());
            DatabaseHelper databaseHelper = new DatabaseHelper();
            // The boolean returned by the database save is what gets stored, for example false
            // when that method reports false.
            boolean isAnswered = databaseHelper.saveRandomSurvey(survey);
            mSharedPreference.setUpdateSurvey(isAnswered);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
