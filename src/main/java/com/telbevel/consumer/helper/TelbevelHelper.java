package com.telbevel.consumer.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.ReqMarkCTR;
import com.telbevel.consumer.bean.ResAttributeListBean;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beangetuserdetail.LastUsedLocation;
import com.telbevel.consumer.beangetuserdetail.PersonalDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.SpecialNeed;
import com.telbevel.consumer.beanhorecabrand.ReqCategoryList;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beansignupcancel.RequestSignUpCancelBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.CallbackApiResponse;
import com.telbevel.consumer.myinterface.OnCancelSignUpCallback;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.updateActivity.tagdiners.Contact;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

/**
 * Application wide helper. Most members are static utilities (dates, dp/px, network, files,
 * bitmaps, strings); the few that talk to the server or save the profile are instance methods
 * reached through {@link #getInstance()}.
 * <p>
 * Two date shapes are used. Dates from the server are "dd-MM-yyyy'T'HH:mm:ssZ", for example
 * "25-12-2019T18:30:00+0530". Times the app stores for itself (campaign, notification and yotto
 * end times) use the pattern of AppSharedPreference's request times, "yyyy-MM-dd'T'HH:mm:ssZ",
 * so one parser reads all of them.
 */
public class TelbevelHelper {

    /**
     * Pattern of every date the server sends.
     */
    private static final String SERVER_DATE_FORMAT = "dd-MM-yyyy'T'HH:mm:ssZ";

    /**
     * Pattern of the times the app stores itself; the same as AppSharedPreference uses.
     */
    private static final String LOCAL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Date shown on the receipt upload screen, for example "05 Mar 2019".
     */
    private static final String RECEIPT_DISPLAY_DATE_FORMAT = "dd MMM yyyy";

    private static final long ONE_HOUR_IN_MILLIS = 60 * 60 * 1000L;

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    /**
     * Names of the master attributes asked for by getMasterAttributesList. Each one is stored in
     * the preference of the same name.
     */
    private static final String ATTRIBUTE_CASHBACK_BRAND_CATEGORIES = "ConsumerCashbackBrandCategories";
    private static final String ATTRIBUTE_VALID_PLACE_TAGS = "ValidPlaceTags";
    private static final String ATTRIBUTE_INVALID_PLACE_TAGS = "InValidPlaceTags";
    private static final String ATTRIBUTE_VALID_RESTAURANT_NAME_TAGS = "ValidRestaurantNameTags";
    private static final String ATTRIBUTE_INVALID_RESTAURANT_NAME_TAGS = "InvalidRestaurantNameTags";
    private static final String ATTRIBUTE_CAMERA2_API_DEVICES = "Camera21ApiDeviceList";

    private static TelbevelHelper telbevelHelper;

    private TelbevelHelper() {
    }

    /**
     * Gets the single instance of TelbevelHelper.
     *
     * @return single instance of TelbevelHelper
     */
    public static synchronized TelbevelHelper getInstance() {
        if (telbevelHelper == null) {
            telbevelHelper = new TelbevelHelper();
        }
        return telbevelHelper;
    }

    // ---------------------------------------------------------------------------------------
    // Keyboard
    // ---------------------------------------------------------------------------------------

    /**
     * Hides the soft keyboard from the view that has focus, or from a new view when none has.
     *
     * @param activity the activity showing the keyboard
     */
    public void hideKeyboardSoftly(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard when the given view is touched.
     *
     * @param activity the activity showing the keyboard
     * @param view     the touched view
     */
    public void hideKeyboardOnClickView(Activity activity, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Server calls and profile
    // ---------------------------------------------------------------------------------------

    /**
     * Cancels an unfinished sign-up on the server (consumer/auth/cancelSignup). On success the
     * USER_CANCEL_SIGN_UP broadcast is sent and the phone number, user id and auth token are
     * cleared. The callback gets the status code and message of every parsed response; codes
     * other than success and 1004 are also shown as a toast.
     *
     * @param application   the application context
     * @param preference    the preferences holding the phone number
     * @param loaderMessage message of the progress dialog
     * @param callback      told the result
     */
    public void hitSignUpCancelService(final Context application, final AppSharedPreference preference,
                                       String loaderMessage, final OnCancelSignUpCallback callback) {
        if (CheckConnection.isConnected()) {
            ParserCallbackInterface parserCallback = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null && result instanceof SimpleResponse) {
                        SimpleResponse response = (SimpleResponse) result;
                        if (response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            Intent intent = new Intent("USER_CANCEL_SIGN_UP");
                            application.sendBroadcast(intent);
                            preference.setPhone_number("");
                            preference.setUserID("");
                            preference.setAuthToken("");
                        } else if (response.getStatusCode() != 1004) {
                            Toast.makeText(application, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if (callback != null) {
                            callback.cancelUserSignUp(response.getStatusCode(), response.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Exception error, int errorCode) {
                    if (callback != null) {
                        callback.cancelUserSignUp(errorCode, error != null ? error.getMessage() : null);
                    }
                }
            };
            RequestSignUpCancelBean requestSignUpCancelBean = new RequestSignUpCancelBean();
            requestSignUpCancelBean.setPrimaryMobile(preference.getPhone_number());

            // The progress dialog needs an activity window, so the activity on screen is used
            // when there is one.
            Context taskContext = TelbevelApplication.getCurrentFragmentActivity() != null
                    ? TelbevelApplication.getCurrentFragmentActivity() : application;
            new CommonAsyncTask<RequestSignUpCancelBean, SimpleResponse>(taskContext, parserCallback,
                    "consumer/auth/cancelSignup", AppConstant.POST, requestSignUpCancelBean,
                    SimpleResponse.class, true, null, loaderMessage).execute();
        } else {
            Toast.makeText(application, application.getResources().getString(R.string.pleaseEnableInternetConnectionMsg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the master attribute lists (dataService/getMasterAttributeList) and stores them in
     * the preferences: cashback brand categories, valid and invalid Google place tags, valid and
     * invalid restaurant name tags and the devices that use the Camera2 API.
     *
     * @param context    the context running the request
     * @param preference the preferences to store the lists in
     * @param showLoader whether a progress dialog is shown
     * @param callback   told success or failure; may be null
     */
    public void getMasterAttributesList(Context context, final AppSharedPreference preference, boolean showLoader,
                                        final CallbackApiResponse callback) {
        if (!CheckConnection.isConnected()) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        ReqCategoryList reqCategoryList = new ReqCategoryList();
        List<String> attributeNameList = new ArrayList<>();
        attributeNameList.add(ATTRIBUTE_CASHBACK_BRAND_CATEGORIES);
        attributeNameList.add(ATTRIBUTE_VALID_PLACE_TAGS);
        attributeNameList.add(ATTRIBUTE_INVALID_PLACE_TAGS);
        attributeNameList.add(ATTRIBUTE_VALID_RESTAURANT_NAME_TAGS);
        attributeNameList.add(ATTRIBUTE_INVALID_RESTAURANT_NAME_TAGS);
        attributeNameList.add(ATTRIBUTE_CAMERA2_API_DEVICES);
        reqCategoryList.setAttributeNameList(attributeNameList);
        reqCategoryList.setLanguage("en");
        reqCategoryList.setCountryCode(preference.getFdmAreaCountryCode());

        ParserCallbackInterface parserCallback = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    if (obj != null && obj instanceof ResAttributeListBean
                            && ((ResAttributeListBean) obj).getStatusCode() == AppNetworkConstant.SUCCESS
                            && ((ResAttributeListBean) obj).getAttributeValues() != null) {
                        Map<String, Object> values = ((ResAttributeListBean) obj).getAttributeValues();
                        if (values.get(ATTRIBUTE_CASHBACK_BRAND_CATEGORIES) != null) {
                            preference.setConsumerCashbackBrandCategories(toStringSet(values.get(ATTRIBUTE_CASHBACK_BRAND_CATEGORIES)));
                        }
                        if (values.get(ATTRIBUTE_VALID_PLACE_TAGS) != null) {
                            preference.setValidPlaceTags(toStringSet(values.get(ATTRIBUTE_VALID_PLACE_TAGS)));
                        }
                        preference.setInValidPlaceTags(toStringSet(values.get(ATTRIBUTE_INVALID_PLACE_TAGS)));
                        preference.setValidRestaurantNameTagsList(toStringSet(values.get(ATTRIBUTE_VALID_RESTAURANT_NAME_TAGS)));
                        preference.setInvalidRestaurantNameTagsList(toStringSet(values.get(ATTRIBUTE_INVALID_RESTAURANT_NAME_TAGS)));
                        preference.setCamera21ApiDeviceList(toStringSet(values.get(ATTRIBUTE_CAMERA2_API_DEVICES)));
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onError(Exception error, int errorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        };
        String loaderMessage = showLoader ? context.getResources().getString(R.string.loader_msg) : null;
        new CommonAsyncTask<ReqCategoryList, ResAttributeListBean>(context, parserCallback,
                "dataService/getMasterAttributeList", AppConstant.POST, reqCategoryList,
                ResAttributeListBean.class, false, null, loaderMessage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns an attribute value (a JSON list) into a set of strings; null stays null.
     */
    private static Set<String> toStringSet(Object value) {
        if (value == null) {
            return null;
        }
        Set<String> set = new HashSet<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                set.add(String.valueOf(item));
            }
        } else {
            set.add(String.valueOf(value));
        }
        return set;
    }

    /**
     * Marks a click-through on a promotion (consumer/receipt/markCTR). Nothing is done with the
     * reply.
     *
     * @param userId    the user id
     * @param receiptId the notification source id
     */
    public static void markCtr(String userId, String receiptId) {
        ReqMarkCTR reqMarkCTR = new ReqMarkCTR.Builder()
                .setUserId(userId)
                .setReceiptId(receiptId)
                .build();
        new CommonAsyncTask<ReqMarkCTR, ResGetSuccessResponse>(TelbevelApplication.getmContext(), null,
                "consumer/receipt/markCTR", AppConstant.POST, reqMarkCTR, ResGetSuccessResponse.class,
                true, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Saves a getUserDetails reply: profile, points and counts, social ids, special needs, last
     * used location, delivery addresses and favourite cuisines.
     *
     * @param resGetUserDetail the reply
     * @param pref             the preferences to write
     */
    public void saveUserDetail(ResGetUserDetail resGetUserDetail, AppSharedPreference pref) {
        try {
            PersonalDetail personalDetail = resGetUserDetail.getPersonalDetail();
            pref.setUserPoints(String.valueOf(resGetUserDetail.getUserPoints()));
            pref.setLiveCoupanCount(String.valueOf(resGetUserDetail.getLiveCouponCount()));
            pref.setUnreadNotification("" + resGetUserDetail.getUnreadNotificationsCount());
            pref.setUserStatusCode(resGetUserDetail.getUserStatus());
            pref.setReferralCode(resGetUserDetail.getReferralCode());
            if (personalDetail != null) {
                pref.setUserName(personalDetail.getName());
                pref.setPhone_number(personalDetail.getMobileNumber());
                pref.setUserAnniversary(personalDetail.getAnniversaryDate());
                pref.setUserDOB(personalDetail.getDateOfbirth());
                pref.setFavoriteEateriesID(resGetUserDetail.getFavoriteEateries());
                pref.setUserEmail(personalDetail.getEmail());
                pref.setUserProfilePic(personalDetail.getProfilePicture());
                pref.setUserGender(personalDetail.getGender());
                // A non-empty social picture wins; otherwise the Facebook picture is used.
                if (personalDetail.getSocialProfilePicture() != null && !personalDetail.getSocialProfilePicture().equalsIgnoreCase("")) {
                    pref.setSocialProfilePic(personalDetail.getSocialProfilePicture());
                } else if (personalDetail.getFbUID() != null && !personalDetail.getFbUID().equalsIgnoreCase("")) {
                    pref.setSocialProfilePic(getFbImageInHighDF(personalDetail.getFbUID()));
                } else {
                    pref.setSocialProfilePic(personalDetail.getSocialProfilePicture());
                }
                if (personalDetail.getFbUID() != null && !personalDetail.getFbUID().equalsIgnoreCase("")) {
                    pref.setFacebookLogin(true);
                    pref.setFacebookId(personalDetail.getFbUID());
                }
                if (personalDetail.getGpUID() != null && !personalDetail.getGpUID().equalsIgnoreCase("")) {
                    pref.setGoogleLogin(true);
                    pref.setGoogleId(personalDetail.getGpUID());
                }
                if (personalDetail.getTtUID() != null && !personalDetail.getTtUID().equalsIgnoreCase("")) {
                    pref.setTwitterLogin(true);
                    pref.setTwitterId(personalDetail.getTtUID());
                }
                List<SpecialNeed> specialNeeds = personalDetail.getSpecialNeeds();
                if (specialNeeds != null) {
                    for (int i = 0; i < specialNeeds.size(); i++) {
                        if (specialNeeds.get(i).isValue()) {
                            pref.setSpecialNeeds(true);
                            break;
                        } else {
                            pref.setSpecialNeeds(false);
                        }
                    }
                }
            }

            // With a current location already chosen, the server's last used location only goes
            // to the LastUsed keys; otherwise it becomes the current location.
            LastUsedLocation lastUsedLocation = resGetUserDetail.getLastUsedLocation();
            if (isUserLocation(pref)) {
                if (lastUsedLocation != null) {
                    pref.setTimezone(lastUsedLocation.getTZ());
                    if (lastUsedLocation.getDisplayName() != null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")) {
                        pref.setLastUsedFdmAreaName(lastUsedLocation.getDisplayName());
                    } else {
                        pref.setLastUsedFdmAreaName(lastUsedLocation.getFdmAreaName());
                    }
                    pref.setLastUsedLatitude(String.valueOf(lastUsedLocation.getLatitude()));
                    pref.setLastUsedLongitude(String.valueOf(lastUsedLocation.getLongitude()));
                    pref.setLastUsedZipcode(lastUsedLocation.getZipCode());
                    pref.setLastUsedFdmAreaId(lastUsedLocation.getFdmAreaId());
                    pref.setfdmAreaCityId(lastUsedLocation.getFdmAreaCityId());
                    pref.setLastUsedFmaType(lastUsedLocation.getFmaType());
                    if (lastUsedLocation.getFdmAreaCountryCode() != null && !lastUsedLocation.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                        pref.setLastUsedFdmAreaCountryCode(lastUsedLocation.getFdmAreaCountryCode());
                    } else {
                        pref.setLastUsedFdmAreaCountryCode("");
                    }
                }
            } else if (lastUsedLocation != null) {
                pref.setTimezone(lastUsedLocation.getTZ());
                if ((lastUsedLocation.getDisplayName() == null || lastUsedLocation.getDisplayName().equalsIgnoreCase(""))
                        && (lastUsedLocation.getFdmAreaName() == null || lastUsedLocation.getFdmAreaName().equalsIgnoreCase(""))) {
                    pref.setFdmAreaName(null);
                    pref.setLatitude("0");
                    pref.setLongitude("0");
                } else {
                    if (lastUsedLocation.getDisplayName() != null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")) {
                        pref.setFdmAreaName(lastUsedLocation.getDisplayName());
                    } else {
                        pref.setFdmAreaName(lastUsedLocation.getFdmAreaName());
                    }
                    pref.setLatitude(String.valueOf(lastUsedLocation.getLatitude()));
                    pref.setLongitude(String.valueOf(lastUsedLocation.getLongitude()));
                }
                pref.setZipcode(lastUsedLocation.getZipCode());
                pref.setFdmAreaId(lastUsedLocation.getFdmAreaId());
                pref.setfdmAreaCityId(lastUsedLocation.getFdmAreaCityId());
                pref.setFmaType(lastUsedLocation.getFmaType());
                if (lastUsedLocation.getFdmAreaCountryCode() != null && !lastUsedLocation.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                    pref.setFdmAreaCountryCode(lastUsedLocation.getFdmAreaCountryCode());
                } else {
                    pref.setFdmAreaCountryCode("");
                }
            }

            // The server's address list replaces the stored one.
            DatabaseHelper databaseHelper = new DatabaseHelper();
            databaseHelper.clearAddressTable();
            List<com.telbevel.consumer.beangetuserdetail.Address> addressList = resGetUserDetail.getAddresses();
            if (addressList != null) {
                for (com.telbevel.consumer.beangetuserdetail.Address address : addressList) {
                    AddressModel addressModel = new AddressModel();
                    addressModel.setDeliveryAddressId(address.getUserAddressId());
                    addressModel.setHouseNo(address.getAddress1());
                    addressModel.setStreetNo(address.getAddress2());
                    addressModel.setLandMark(address.getLandmark());
                    addressModel.setNeighbourhood(address.getNeighborhood());
                    addressModel.setCity(address.getCity());
                    addressModel.setCountry(address.getCountryCode());
                    addressModel.setZipcode(address.getZipcode());
                    addressModel.setLatitude(address.getLatitude());
                    addressModel.setLongitude(address.getLongitude());
                    addressModel.setRetailPointId(address.getRpId());
                    databaseHelper.setAddressModel(addressModel);
                }
            }
            List<String> favoriteCuisines = resGetUserDetail.getFavoriteCuisines();
            if (favoriteCuisines != null) {
                for (String cuisine : favoriteCuisines) {
                    databaseHelper.updateFavCuisine(cuisine, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the city of the stored location with the Geocoder and stores it with setCity.
     *
     * @param preference the preferences holding the location
     * @return the city, or the stored city when the lookup finds none
     */
    public String getCurrentUserCity(AppSharedPreference preference) {
        try {
            double latitude = Double.parseDouble(preference.getLatitude());
            double longitude = Double.parseDouble(preference.getLongitude());
            if (latitude != 0.0 && longitude != 0.0) {
                Geocoder geocoder = new Geocoder(TelbevelApplication.getmContext(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                    preference.setCity(addresses.get(0).getLocality());
                    return addresses.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preference.getCity();
    }

    // ---------------------------------------------------------------------------------------
    // Screens and dialogs
    // ---------------------------------------------------------------------------------------

    /**
     * Opens the sign-up module: SignupFragment in the activity's full screen container, the gate
     * in front of every login-only screen.
     *
     * @param activity          the host activity
     * @param allowStateLoss    commit with commitAllowingStateLoss
     * @param addToBackStack    add the transaction to the back stack
     * @param clearBackStack    pop the whole back stack first
     * @param fragmentForSignIn screen to open after sign-in (see setFragmentForSignIn), or null to
     *                          keep the stored one
     * @param containerId       container view id, or AppConstant.DEFAULT_VALUE for containerFull
     */
    public static void openSignUpModule(FragmentActivity activity, boolean allowStateLoss, boolean addToBackStack,
                                        boolean clearBackStack, String fragmentForSignIn, int containerId) {
        try {
            if (fragmentForSignIn != null) {
                AppSharedPreference.getInstance(activity).setFragmentForSignIn(fragmentForSignIn);
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (clearBackStack) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            int container = containerId == AppConstant.DEFAULT_VALUE ? R.id.containerFull : containerId;
            FragmentTransaction transaction = fragmentManager.beginTransaction().replace(container, new SignupFragment());
            if (addToBackStack) {
                transaction.addToBackStack(SignupFragment.class.getName());
            }
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an image in a full screen dialog (layout fragment_full_image), loaded with Picasso.
     * The cross closes it.
     *
     * @param activity    the activity to show the dialog on
     * @param imageUrl    the image URL
     * @param showNoImage show the "no image" text when the image cannot be loaded
     */
    public static void openImageInFullScreen(Activity activity, String imageUrl, final boolean showNoImage) {
        try {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fragment_full_image);
            final ImageView imageView = (ImageView) dialog.findViewById(R.id.ivReceiptImage);
            final View progressBar = dialog.findViewById(R.id.pb);
            final View noImageView = dialog.findViewById(R.id.tv_no_image);
            noImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ivcancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Picasso.get().load(imageUrl).into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                    if (showNoImage) {
                        noImageView.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the "earn cashback" entry is shown: to logged-out users, as an invitation to sign
     * up, and to logged-in users who have earned cashback.
     *
     * @return true to show the entry
     */
    public static boolean canShowEarn() {
        AppSharedPreference preference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());
        if (preference.getUserId() == null || preference.getUserId().trim().length() == 0) {
            return true;
        }
        return preference.getTotalCashbackAmount() > 0;
    }

    /**
     * Sends the AppsFlyer "placed_bid" event for a logged-in user, with the location and age
     * group.
     *
     * @param preference  the preferences
     * @param application the application context
     */
    public static void yottoBidAppsFlyerEvent(AppSharedPreference preference, Context application) {
        try {
            if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                String geoLonLat[] = {preference.getLatitude(), preference.getLongitude()};
                AppsFlyerLib.getInstance().setCustomerUserId(preference.getUserId());
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC, geoLonLat);
                eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, preference.getUserAgeGroup());
                AppsFlyerLib.getInstance().trackEvent(application, "placed_bid", eventValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Display and drawables
    // ---------------------------------------------------------------------------------------

    /**
     * Converts dp to pixels for the device density.
     *
     * @param dp      the value in dp
     * @param context the context
     * @return the value in pixels
     */
    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    /**
     * Loads a drawable, vector (svg) or bitmap, by resource id.
     *
     * @param context the context
     * @param resId   the drawable resource id
     * @return the drawable
     */
    public static Drawable getDrawableFromSvg(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Sets a drawable resource as the background of a view.
     *
     * @param view    the view
     * @param context the context
     * @param resId   the drawable resource id
     */
    public static void setImageBackground(View view, Context context, int resId) {
        view.setBackground(ContextCompat.getDrawable(context, resId));
    }

    /**
     * Gets the screen width.
     *
     * @param activity the activity
     * @return the width in pixels
     */
    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Draws a view that is not on screen (for example a map marker layout) into a bitmap.
     *
     * @param activity the activity
     * @param view     the view
     * @return the bitmap
     */
    public static Bitmap createDrawableFromView(Activity activity, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Colours the parts of a text that sit between the marker, for example "Rate #Thali55#
     * today", in the app colour. The markers are dropped.
     *
     * @param text   the text
     * @param marker the marker, for example "#"
     * @return the coloured text
     */
    public static SpannableStringBuilder colorSpanString(String text, String marker) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int color = ContextCompat.getColor(TelbevelApplication.getmContext(), R.color.splash_bg);
        String[] parts = text.split(Pattern.quote(marker), -1);
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            if (i % 2 == 1) {
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Formats an amount with two decimals, for example 55 gives "55.00".
     *
     * @param value the amount
     * @return the formatted amount
     */
    public static String decimalFormatter(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    // ---------------------------------------------------------------------------------------
    // Strings
    // ---------------------------------------------------------------------------------------

    /**
     * Checks an e-mail address.
     *
     * @param email the address
     * @return true when it is valid
     */
    public static boolean emailValidator(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Replaces "\\uXXXX" escapes (as the server sends emoji and symbols) with the characters.
     *
     * @param text the text
     * @return the decoded text
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    builder.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape, kept as it is
                }
            }
            builder.append(c);
            i++;
        }
        return builder.toString();
    }

    /**
     * Converts a currency symbol as stored for a country ("\\u20B9") into the Java string ("₹").
     *
     * @param symbol the stored symbol
     * @return the symbol
     */
    public static String toJAVA(String symbol) {
        return decodeUnicode(symbol);
    }

    /**
     * Replaces digits of any script (for example Arabic-Indic) with 0-9.
     *
     * @param number the number text
     * @return the number in English digits
     */
    public static String convertIntoEnglishNumber(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c)) {
                builder.append(Character.getNumericValue(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Checks whether a string is in an array.
     *
     * @param array the array
     * @param value the string
     * @return true when found
     */
    public static boolean contains(String[] array, String value) {
        for (String item : array) {
            if (item != null && item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a string is in a list.
     *
     * @param list  the list
     * @param value the string
     * @return true when found
     */
    public static boolean isStringExistInList(List<String> list, String value) {
        return list != null && list.contains(value);
    }

    /**
     * Checks whether a contact with the same number is in the list.
     *
     * @param contacts the list
     * @param contact  the contact
     * @return true when found
     */
    public static boolean containsContact(ArrayList<Contact> contacts, Contact contact) {
        for (Contact item : contacts) {
            if (item.getContactNumber() != null && item.getContactNumber().equals(contact.getContactNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a URL is a video: anything that is not a jpeg, jpg, png or gif image is a YouTube
     * video id, as the feed cards decide.
     *
     * @param url the URL
     * @return true for a video
     */
    public static boolean isVideo(String url) {
        return !(url.contains(".jpeg") || url.contains(".jpg") || url.contains(".png") || url.contains(".gif"));
    }

    /**
     * Facebook profile picture in large size.
     *
     * @param facebookId the Facebook user id
     * @return the picture URL
     */
    public static String getFbImageInHighDF(String facebookId) {
        return "https://graph.facebook.com/" + facebookId + "/picture?type=large";
    }

    /**
     * Removes the extension from a file name: "IMG_1.jpeg" gives "IMG_1".
     *
     * @param fileName the file name
     * @return the name without extension
     */
    public static String removeExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index > 0) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * Only the "Submitted" status can still be edited.
     *
     * @param status the bill status
     * @return true for "Submitted"
     */
    public static boolean getUpdateStatus(String status) {
        return status.equals("Submitted");
    }

    /**
     * Currency symbol of the user's country, followed by a space. The country code is the part of
     * the user id before the first underscore. A single space when there is none.
     *
     * @param preference     the preferences
     * @param databaseHelper the database
     * @return the symbol
     */
    public static String getCountrySymbol(AppSharedPreference preference, DatabaseHelper databaseHelper) {
        try {
            if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                String[] countryCode = preference.getUserId().split("_");
                CountriesList countriesList = databaseHelper.getCountryModel(countryCode[0]);
                if (countriesList != null) {
                    return toJAVA(countriesList.getCurrencySymbol()) + " ";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    /**
     * One line address: house, street, neighbourhood, landmark, city and zip code, skipping the
     * empty parts.
     *
     * @param addressModel the address
     * @return the address text
     */
    public static String getFormattedDeliveryAddressAlternative(AddressModel addressModel) {
        StringBuilder builder = new StringBuilder();
        appendAddressPart(builder, addressModel.getHouseNo());
        appendAddressPart(builder, addressModel.getStreetNo());
        appendAddressPart(builder, addressModel.getNeighbourhood());
        appendAddressPart(builder, addressModel.getLandMark());
        appendAddressPart(builder, addressModel.getCity());
        appendAddressPart(builder, addressModel.getZipcode());
        return builder.toString();
    }

    /**
     * Address as HTML for the order screens: house and street in bold, then neighbourhood and
     * landmark, then city and zip code, each on its own line.
     *
     * @param addressModel the address
     * @param context      the context
     * @return the HTML text
     */
    public static String getDeliveryAddressForOrder(AddressModel addressModel, Context context) {
        StringBuilder firstLine = new StringBuilder();
        appendAddressPart(firstLine, addressModel.getHouseNo());
        appendAddressPart(firstLine, addressModel.getStreetNo());
        StringBuilder secondLine = new StringBuilder();
        appendAddressPart(secondLine, addressModel.getNeighbourhood());
        appendAddressPart(secondLine, addressModel.getLandMark());
        StringBuilder thirdLine = new StringBuilder();
        appendAddressPart(thirdLine, addressModel.getCity());
        appendAddressPart(thirdLine, addressModel.getZipcode());

        StringBuilder html = new StringBuilder();
        if (firstLine.length() > 0) {
            html.append("<b>").append(firstLine).append("</b>");
        }
        if (secondLine.length() > 0) {
            if (html.length() > 0) {
                html.append("<br/>");
            }
            html.append(secondLine);
        }
        if (thirdLine.length() > 0) {
            if (html.length() > 0) {
                html.append("<br/>");
            }
            html.append(thirdLine);
        }
        return html.toString();
    }

    private static void appendAddressPart(StringBuilder builder, String part) {
        if (part != null && part.trim().length() > 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(part.trim());
        }
    }

    /**
     * Area name of a geocoded address: the sub-locality, else the locality.
     *
     * @param address the address
     * @return the area name, or null
     */
    public static String getAreaNameFromGps(Address address) {
        if (address.getSubLocality() != null && !address.getSubLocality().equalsIgnoreCase("")) {
            return address.getSubLocality();
        }
        if (address.getLocality() != null && !address.getLocality().equalsIgnoreCase("")) {
            return address.getLocality();
        }
        return null;
    }

    /**
     * Whether a location is chosen: latitude and longitude neither empty nor zero.
     *
     * @param preference the preferences
     * @return true when there is a location
     */
    public static boolean isUserLocation(AppSharedPreference preference) {
        String latitude = preference.getLatitude();
        String longitude = preference.getLongitude();
        return latitude != null && longitude != null
                && !latitude.isEmpty() && !longitude.isEmpty()
                && !latitude.equalsIgnoreCase("0") && !latitude.equalsIgnoreCase("0.0")
                && !longitude.equalsIgnoreCase("0") && !longitude.equalsIgnoreCase("0.0");
    }

    // ---------------------------------------------------------------------------------------
    // Distances
    // ---------------------------------------------------------------------------------------

    /**
     * Great circle distance. Note the argument order: both latitudes, then both longitudes.
     *
     * @param lat1 first latitude
     * @param lat2 second latitude
     * @param lon1 first longitude
     * @param lon2 second longitude
     * @return the distance in kilometres
     */
    public static double distanceBetweenTwoDegree(double lat1, double lat2, double lon1, double lon2) {
        double earthRadius = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadius * c;
    }

    /**
     * Distance between two points given as (latitude, longitude) pairs.
     *
     * @return the distance in kilometres
     */
    public static double doubleDistanceBetweenToCoordinates(double lat1, double lon1, double lat2, double lon2) {
        return distanceBetweenTwoDegree(lat1, lat2, lon1, lon2);
    }

    /**
     * Distance between two points given as (latitude, longitude) pairs, in whole kilometres.
     *
     * @return the distance in kilometres, rounded down
     */
    public static int distanceBetweenToCoordinates(double lat1, double lon1, double lat2, double lon2) {
        return (int) distanceBetweenTwoDegree(lat1, lat2, lon1, lon2);
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    /**
     * Parses a server date.
     *
     * @param date the server date
     * @return the date, or null when it cannot be read
     */
    public static Date getServerDate(String date) {
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a server date (uploaded date of a cashback receipt).
     *
     * @param date the server date
     * @return the date, or null when it cannot be read
     */
    public static Date getDateINDayMonthYearHourinuteSecond(String date) {
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a server date (upload time of a meal receipt).
     *
     * @param date the server date
     * @return the date, or null when it cannot be read
     */
    public static Date getDateINDayMonthYearHourinuteSecond2(String date) {
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Milliseconds of a server date.
     *
     * @param date the server date
     * @return the time in milliseconds
     * @throws ParseException when the date cannot be read
     */
    public static long getDateInMilliSeconds(String date) throws ParseException {
        return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date).getTime();
    }

    /**
     * Parses a date in the given pattern.
     *
     * @param date   the date text
     * @param format the pattern, for example "dd-MM-yyyy"
     * @return the date, or null when it cannot be read
     */
    public static Date convertStringIntoDate(String date, String format) {
        try {
            return new SimpleDateFormat(format).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reformats a date from one pattern into another.
     *
     * @param fromFormat pattern of the given date
     * @param toFormat   pattern of the result
     * @param date       the date text
     * @return the reformatted date, or null when it cannot be read
     */
    public static String convertDateAnyFormat(String fromFormat, String toFormat, String date) {
        try {
            Date parsed = new SimpleDateFormat(fromFormat).parse(date);
            return new SimpleDateFormat(toFormat).format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Server date as "dd MMM yyyy", for example "25 Dec 2019".
     *
     * @param date the server date
     * @return the date text, or "" when it cannot be read
     */
    public static String getDateINDayMonthYear(String date) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
            return new SimpleDateFormat("dd MMM yyyy").format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Server date as "EEE, dd MMM yyyy", for example "Wed, 25 Dec 2019".
     *
     * @param date the server date
     * @return the date text, or "" when it cannot be read
     */
    public static String getDateINDayDateMonYea(String date) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
            return new SimpleDateFormat("EEE, dd MMM yyyy").format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * End of a yotto for its card, for example "25 Dec 2019 06:30 PM".
     *
     * @param date the server date
     * @return the date text, or "" when it cannot be read
     */
    public static String getDateForYotto(String date) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
            return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Result time of a thali yotto, for example "Wed, 25 Dec 2019 at 06:30 PM".
     *
     * @param date the server date
     * @return the date text, or "" when it cannot be read
     */
    public static String getDateForThaliYotto(String date) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
            return new SimpleDateFormat("EEE, dd MMM yyyy 'at' hh:mm a").format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts a yotto bid end date from the server into the app's stored pattern, which
     * getDateDiffInSeconds reads.
     *
     * @param date the server date
     * @return the stored date text, or null when it cannot be read
     */
    public static String getDateForYottoBidDate(String date) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
            return new SimpleDateFormat(LOCAL_DATE_FORMAT).format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Seconds left until a stored end time; negative once it has passed.
     *
     * @param endTime a time in the stored pattern
     * @return the seconds left, or 0 when it cannot be read
     */
    public static long getDateDiffInSeconds(String endTime) {
        try {
            Date end = new SimpleDateFormat(LOCAL_DATE_FORMAT).parse(endTime);
            return (end.getTime() - System.currentTimeMillis()) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Hours since a stored time (for example the last request time).
     *
     * @param time a time in the stored pattern
     * @return the whole hours passed, or 0 when it cannot be read
     */
    public static long getDifferenceInHour(String time) {
        try {
            Date date = new SimpleDateFormat(LOCAL_DATE_FORMAT).parse(time);
            return (System.currentTimeMillis() - date.getTime()) / ONE_HOUR_IN_MILLIS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Hours since a notification's end time, negative while the end time is still ahead.
     *
     * @param endTime a time made by getNotificationEnddTime
     * @return the whole hours passed, or 0 when it cannot be read
     */
    public static long getDateDifferenceInHour(String endTime) {
        try {
            Date date = new SimpleDateFormat(LOCAL_DATE_FORMAT).parse(endTime);
            return (System.currentTimeMillis() - date.getTime()) / ONE_HOUR_IN_MILLIS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Time until which a read notification card stays in the feed: now plus the notification
     * card remove interval (hours).
     *
     * @return the end time in the stored pattern
     */
    public static String getNotificationEnddTime() {
        int interval = AppSharedPreference.getInstance(TelbevelApplication.getmContext()).getNotificationCardRemoveInterval();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, interval);
        return new SimpleDateFormat(LOCAL_DATE_FORMAT).format(calendar.getTime());
    }

    /**
     * The current time in the stored pattern.
     *
     * @return the current time
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat(LOCAL_DATE_FORMAT).format(new Date());
    }

    /**
     * Whether the promotion campaign may be asked for again: the interval has passed since it
     * was last shown.
     *
     * @param lastTime      time it was last shown, made by getCurrentDateTime
     * @param intervalHours the interval in hours
     * @return true when it may be shown
     */
    public static Boolean isPromotionFire(String lastTime, long intervalHours) {
        return getDifferenceInHour(lastTime) >= intervalHours;
    }

    /**
     * Whether the stored video links must be fetched again. The stored time is when the links
     * run out; they are refreshed when there is none or it is less than the given hours away.
     *
     * @param lastVideoUpdateTime time the stored links run out, or null
     * @param hours               hours before running out to refresh
     * @return true to refresh
     */
    public static boolean isRefreshYouTubeUrl(Date lastVideoUpdateTime, int hours) {
        if (lastVideoUpdateTime == null) {
            return true;
        }
        return lastVideoUpdateTime.getTime() - System.currentTimeMillis() < hours * ONE_HOUR_IN_MILLIS;
    }

    /**
     * Meal date of a Thali55 order as "dd-MM-yyyy".
     *
     * @param orderDate the order date
     * @return the meal date
     */
    public static String getThali55MealTime(Date orderDate) {
        return new SimpleDateFormat("dd-MM-yyyy").format(orderDate);
    }

    /**
     * Short English name of a month.
     *
     * @param monthOfYear the month, 0 for January
     * @return the name, for example "Mar"
     */
    public static String checkMonth(int monthOfYear) {
        return new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[monthOfYear];
    }

    /**
     * Today as shown on the receipt upload screen, "dd MMM yyyy".
     *
     * @return today's date
     */
    public static String getTodayDateInDDMMYYYY() {
        return new SimpleDateFormat(RECEIPT_DISPLAY_DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Converts the date shown on the receipt upload screen ("5 Mar 2019") into "dd-MM-yyyy" for
     * the server.
     *
     * @param displayDate the shown date
     * @return the date for the server, or the text as it is when it cannot be read
     */
    public static String getDateINReceiptUpload(String displayDate) {
        try {
            Date date = new SimpleDateFormat(RECEIPT_DISPLAY_DATE_FORMAT, Locale.ENGLISH).parse(displayDate);
            return new SimpleDateFormat("dd-MM-yyyy").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    // ---------------------------------------------------------------------------------------
    // Device and network
    // ---------------------------------------------------------------------------------------

    /**
     * Two letter country code of the SIM, else of the mobile network.
     *
     * @param context the context
     * @return the lower case country code, or null
     */
    public static String getUserCountry(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(Locale.US);
            } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * IP address of the device.
     *
     * @param useIPv4 true for the IPv4 address, false for IPv6
     * @return the address, or "" when there is none
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress address : addresses) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        boolean isIPv4 = hostAddress.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4) {
                                return hostAddress;
                            }
                        } else if (!isIPv4) {
                            // drop the zone suffix, for example "%wlan0"
                            int delimiter = hostAddress.indexOf('%');
                            return delimiter < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, delimiter).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Kind of the active network: "WIFI", "MOBILE" with its sub type (for example "MOBILE LTE"),
     * another type name, or "NOT CONNECTED".
     *
     * @return the network type
     */
    public static String getCurrentNetworkType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) TelbevelApplication.getmContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "NOT CONNECTED";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE " + networkInfo.getSubtypeName();
            }
            return networkInfo.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    /**
     * Signal strength of the active network: the Wi-Fi RSSI in dBm, or the mobile signal level
     * (0 to 4).
     *
     * @param context the context
     * @return the signal strength
     */
    public static String getSignalStrength(Context context) {
        try {
            if ("WIFI".equals(getCurrentNetworkType())) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return wifiManager.getConnectionInfo().getRssi() + " dBm";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength signalStrength = telephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    return "Level " + signalStrength.getLevel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    /**
     * Error code (AppNetworkConstant) for a network exception, "1099" for any other.
     *
     * @param e the exception
     * @return the error code
     */
    public static String getNetworkExceptionStatusCode(Exception e) {
        if (e instanceof BindException) {
            return AppNetworkConstant.BindException;
        } else if (e instanceof ConnectException) {
            return AppNetworkConstant.ConnectException;
        } else if (e instanceof NoRouteToHostException) {
            return AppNetworkConstant.NoRouteToHostException;
        } else if (e instanceof PortUnreachableException) {
            return AppNetworkConstant.PortUnreachableException;
        } else if (e instanceof SocketException) {
            return AppNetworkConstant.SocketException;
        } else if (e instanceof SocketTimeoutException) {
            return AppNetworkConstant.SocketTimeoutException;
        } else if (e instanceof InterruptedIOException) {
            return AppNetworkConstant.InterruptedIOException;
        } else if (e instanceof ClosedChannelException) {
            return AppNetworkConstant.ClosedChannelException;
        } else if (e instanceof ProtocolException) {
            return AppNetworkConstant.ProtocolException;
        } else if (e instanceof SSLException) {
            return AppNetworkConstant.SSLException;
        } else if (e instanceof UnknownHostException) {
            return AppNetworkConstant.UnknownHostException;
        } else if (e instanceof UnknownServiceException) {
            return AppNetworkConstant.UnknownServiceException;
        } else if (e instanceof IOException) {
            return AppNetworkConstant.IOException;
        }
        return AppNetworkConstant.EXCEPTION;
    }

    /**
     * Whether the app holds a permission.
     *
     * @param context    the context
     * @param permission the permission, for example Manifest.permission.CAMERA
     * @return true when granted
     */
    public static Boolean checkWriteExternalPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether a service of this app is running.
     *
     * @param context      the context
     * @param serviceClass the service class
     * @return true when running
     */
    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutes the media stream, so feed videos play silently. The volume it had is kept in the
     * preferences for unMuteAudio.
     *
     * @param context the context
     */
    public static void muteAudio(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume > 0) {
                AppSharedPreference.getInstance(context).setAudioVolume(volume);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the media stream back the volume it had before muteAudio.
     *
     * @param context the context
     */
    public static void unMuteAudio(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int volume = AppSharedPreference.getInstance(context).getAudioVolume();
            if (volume > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Files and bitmaps
    // ---------------------------------------------------------------------------------------

    /**
     * Creates a folder (and its parents) when it does not exist.
     *
     * @param path the folder path
     */
    public static void createAppFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Appends a text to a log file (fileName.txt) in the app folder.
     *
     * @param text     the text
     * @param fileName the file name without extension
     */
    public void ToMakeFile(String text, String fileName) {
        FileWriter writer = null;
        try {
            String directory = TelbevelApplication.getTelbevelDirectory();
            createAppFolder(directory);
            writer = new FileWriter(new File(directory, fileName + ".txt"), true);
            writer.append(text);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes an image file.
     *
     * @param file the file
     * @return the bitmap, or null when it cannot be decoded
     */
    public static Bitmap fileToBitmapConvert(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Writes a bitmap as JPEG.
     *
     * @param bitmap  the bitmap
     * @param path    the file to write
     * @param quality JPEG quality, 0-100
     * @return the path written
     * @throws IOException when the file cannot be written
     */
    public String bitmapWriteIntoFile(Bitmap bitmap, String path, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
        return path;
    }

    /**
     * Moves a file: copies it to the destination and deletes the source.
     *
     * @param sourcePath      the file to move
     * @param destinationPath where to move it
     * @return the destination path, or the source path when the move failed
     */
    public static String moveFile(String sourcePath, String destinationPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(destinationPath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            in.close();
            in = null;
            out.close();
            out = null;
            if (!new File(sourcePath).getAbsolutePath().equals(new File(destinationPath).getAbsolutePath())) {
                new File(sourcePath).delete();
            }
            return destinationPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sourcePath;
    }

    /**
     * Writes the picture of a feed card to the cache folder so it can be shared through the file
     * provider. The file name comes from the image URL.
     *
     * @param context  the context
     * @param imageUrl the card's image URL
     * @param bitmap   the picture
     * @return the file path
     * @throws IOException when the file cannot be written
     */
    public static String writeShareImageInFile(Context context, String imageUrl, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), "share_" + Math.abs(String.valueOf(imageUrl).hashCode()) + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Unzips a gzip response body.
     *
     * @param compressed the gzip bytes
     * @return the text
     * @throws IOException when the bytes are not gzip
     */
    public static String decompress(byte[] compressed) throws IOException {
        GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed));
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));
        try {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } finally {
            reader.close();
        }
    }
}
