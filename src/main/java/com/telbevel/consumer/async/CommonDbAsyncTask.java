/*
 * Runs one REST request through Rest.exec on a background thread. Back on the main thread, it
 * checks the raw JSON status, stores data from some response types in shared preferences and the
 * local database, and passes the response to the callback. Passing null for both dialog title and
 * message selects background mode, which shows no progress dialog, no error toasts and skips the
 * status checks. Headers with the stored user id and auth token are sent only when the header flag
 * is set. onPostExecute reads the raw body back from the same Rest instance that doInBackground
 * used. In foreground mode an unauthorized status clears all stored user data and, after a short
 * delay, opens the sign-up screen.
 */
package com.telbevel.consumer.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.beanfetchcuisine.ResCuisineList;
import com.telbevel.consumer.beangetuserdetail.Address;
import com.telbevel.consumer.beangetuserdetail.LastUsedLocation;
import com.telbevel.consumer.beangetuserdetail.PersonalDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.SpecialNeed;
import com.telbevel.consumer.beanpoints.ResPoints;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.parsing.Rest;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonDbAsyncTask<Req, Resp> extends AsyncTask<Req, Void, Resp> {
    /**
     * Receives every result through onSuccess, including null for failed or rejected requests.
     */
    private ParserCallbackInterface callbackForAsync;
    /**
     * Created only in foreground mode, so it stays null whenever mBackgrond is true.
     */
    private ProgressDialog mProgressDialog;
    private String mPath;
    private String mMethod;
    private Rest rest;
    private Class<Resp> mResponseclass;
    private Req req;
    /**
     * Held weakly, so every use may see null once the context is gone; instanceof checks on it are
     * then false.
     */
    private WeakReference<Context> contextWeakReference;
    private AppSharedPreference pref;
    private String mDialogueTitle;
    private String mDialogueMessage;
    private DatabaseHelper mDatabaseHelper;
    private boolean mheader;
    /**
     * True only when both dialog title and message were null; it suppresses toasts and the
     * status-code checks in onPostExecute.
     */
    private boolean mBackgrond = false;
    private HashMap<String, String> headers;


    /**
     * The request object comes from pReq here, not from the execute() arguments. A null title and
     * null message together select background mode; passing either one builds a non-cancelable
     * progress dialog.
     */
    public CommonDbAsyncTask(Context context, ParserCallbackInterface callbackIntreface, String path, String method, Req pReq, Class<Resp> resp, boolean header,
                             String dialogueTitle, String dialogueMessage) {
        this.contextWeakReference = new WeakReference<Context>(context);
        this.callbackForAsync = callbackIntreface;
        this.mPath = path;
        this.mMethod = method;
        this.rest = new Rest();
        this.mResponseclass = resp;
        this.req = pReq;
        this.mheader = header;
        // Preferences are looked up while the caller's context is certainly still alive.
        pref = AppSharedPreference.getInstance(contextWeakReference.get());
        mDatabaseHelper = new DatabaseHelper();
        if ((dialogueMessage == null) && (dialogueTitle == null)) {
            mBackgrond = true;
        } else {
            mProgressDialog = new ProgressDialog(contextWeakReference.get());
            mProgressDialog.setCancelable(false);
            if (dialogueTitle != null) {
                this.mDialogueTitle = dialogueTitle;
                mProgressDialog.setTitle(dialogueTitle);
            }
            if (dialogueMessage != null) {
                this.mDialogueMessage = dialogueMessage;
                mProgressDialog.setMessage(dialogueMessage);
            }
            mBackgrond = false;
        }
    }

    /**
     * Sends the stored request object, ignoring the varargs passed to execute(). Any exception is
     * written to the log file and leaves the result null, which onPostExecute treats as a failure.
     */
    @Override
    protected Resp doInBackground(Req... req) {
        Resp responseEntity =null;
        if (mheader) {
            HashMap<String, String> map = new HashMap<>();
            // The id and token are read from preferences when the task runs, not when it is
            // constructed.
            map.put("userId", pref.getUserId());
            map.put("authToken", pref.getAuthToken());
            try {
                responseEntity = rest.exec(mPath, this.req, mMethod, mResponseclass, map, contextWeakReference.get());
            } catch (Exception e) {
                String toMakeFile = e.toString();
                if (toMakeFile != null) {
                    // The log entry is the exception text followed by the request path, each
                    // ending in a newline, so a failure can be traced to its endpoint.
                    toMakeFile += "\n" + mPath + "\n";
                    TelbevelHelper.getInstance().ToMakeFile(toMakeFile,"TelbevelConsumerLogs");
                }
            }
        } else {
            try {
                responseEntity = rest.exec(mPath, this.req, mMethod, mResponseclass, null, contextWeakReference.get());
            } catch (Exception e) {
                String toMakeFile = e.toString();
                if (toMakeFile != null) {
                    toMakeFile += "\n" + mPath + "\n";
                    TelbevelHelper.getInstance().ToMakeFile(toMakeFile,"TelbevelConsumerLogs");
                }
            }
        }
        return responseEntity;
    }

    /**
     * The dialog is shown exactly when a title or message was given, which is also the only case
     * where mProgressDialog exists.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (mDialogueMessage != null || mDialogueTitle != null) {
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is closed first, so it never stays open whatever branch follows. Then the raw
     * JSON status is checked, then the typed response is handled by its class.
     */
    @Override
    protected void onPostExecute(Resp resp) {
        try {
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The raw body comes from the same Rest instance as the typed response, so both
            // describe the same reply.
            String resString = rest.getResponseAsString();
            if (resString != null) {
                JSONObject jsonObject;
                try {
                    // A body that is not JSON, or has no integer statusCode, throws JSONException.
                    // That is caught below, and processing continues with the typed response.
                    jsonObject = new JSONObject(resString);
                    // These status checks run only for foreground calls. Each one calls back with
                    // null and returns, so the response is not handled again below.
                    if ((jsonObject.getInt("statusCode") == AppNetworkConstant.ERROR) && !mBackgrond) {
                        Toast.makeText(contextWeakReference.get(), "We are unable to process your request right now. Please try again after sometime.", Toast.LENGTH_LONG).show();
                        callbackForAsync.onSuccess(null);
                        return;
                    }

                    if ((jsonObject.getInt("statusCode") == AppNetworkConstant.UNAUTHORIZED) && !mBackgrond) {
                        Toast.makeText(contextWeakReference.get(), "Incorrect username or password. Please sign in again.", Toast.LENGTH_LONG).show();
                        try {
                            // Only schedules the logout; the callback below still runs at once
                            // with null.
                            exitToMain();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callbackForAsync.onSuccess(null);
                        return;
                    } else if ((jsonObject.getInt("statusCode") == AppNetworkConstant.FORBIDDEN) && !mBackgrond) {
                        Toast.makeText(contextWeakReference.get(), "You are not authorized to perform this action", Toast.LENGTH_LONG).show();
                        callbackForAsync.onSuccess(null);
                        return;
                    } else if ((jsonObject.getInt("statusCode") == AppNetworkConstant.NOT_ACCESSEBLE) && !mBackgrond) {
                        Toast.makeText(contextWeakReference.get(), "Too many requests submitted. Please try again after some time.", Toast.LENGTH_LONG).show();
                        callbackForAsync.onSuccess(null);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // On success the cuisine list is saved as the filter cuisines before the callback. On
            // any other status the response is passed on unchanged.
            if (resp != null && resp instanceof ResCuisineList) {
                ResCuisineList resCuisineList = (ResCuisineList) resp;
                if (resCuisineList.getStatusCode()==AppNetworkConstant.SUCCESS){
                    List<String> cuisinesList = resCuisineList.getCuisinesList();
                    mDatabaseHelper.setFilterCuisines(cuisinesList);
                    callbackForAsync.onSuccess(resp);
                }else {
                    callbackForAsync.onSuccess(resp);
                }
            } else if (resp != null && resp instanceof ResPoints) {

                // Only the credit point value is saved. This branch makes no callback call.
                ResPoints resPoints = (ResPoints) resp;
                if (resPoints.getStatusCode()==AppNetworkConstant.SUCCESS){
                    pref.setUserCreditPoint(resPoints.getConfigurationValue());
                }
            } else if (resp != null && resp instanceof ResGetUserDetail) {

                // On success the user's profile, location, addresses and favorite cuisines are
                // copied into preferences and the database before the callback. The callback then
                // runs with the full response.
                ResGetUserDetail resGetUserDetail = (ResGetUserDetail) resp;
                if (resGetUserDetail.getStatusCode()==AppNetworkConstant.SUCCESS){
                    PersonalDetail personalDetail = resGetUserDetail.getPersonalDetail();
                    // Counts are stored as strings; for example, a live coupon count of 3 is saved
                    // as "3".
                    pref.setUserPoints(String.valueOf(resGetUserDetail.getUserPoints()));
                    pref.setLiveCoupanCount(String.valueOf(resGetUserDetail.getLiveCouponCount()));
                    pref.setUnreadNotification(""+resGetUserDetail.getUnreadNotificationsCount());
                    pref.setUserStatusCode(resGetUserDetail.getUserStatus());
                    pref.setReferralCode(resGetUserDetail.getReferralCode());
                    if (personalDetail!=null) {
                        pref.setUserName(personalDetail.getName());
                        pref.setPhone_number(personalDetail.getMobileNumber());
                        pref.setUserAnniversary(personalDetail.getAnniversaryDate());
                        pref.setUserDOB(personalDetail.getDateOfbirth());
                        pref.setFavoriteEateriesID(resGetUserDetail.getFavoriteEateries());
                        pref.setUserEmail(personalDetail.getEmail());
                        pref.setUserProfilePic(personalDetail.getProfilePicture());
                        pref.setUserGender(personalDetail.getGender());
                        pref.setSocialProfilePic(personalDetail.getSocialProfilePicture());
                        // The picture is first stored as sent, even if empty. When it is empty but
                        // a Facebook id exists, a picture URL derived from that id replaces it.
                        if (personalDetail.getSocialProfilePicture()!=null && !personalDetail.getSocialProfilePicture().equalsIgnoreCase("")){
                            pref.setSocialProfilePic(personalDetail.getSocialProfilePicture());
                        }else if (personalDetail.getFbUID()!=null && !personalDetail.getFbUID().equalsIgnoreCase("")){
                            pref.setSocialProfilePic(TelbevelHelper.getFbImageInHighDF(personalDetail.getFbUID()) );
                        }
                        // Each social login flag is only ever set to true here; an empty id leaves
                        // the earlier stored flag and id in place.
                        if (personalDetail.getFbUID() != null && !personalDetail.getFbUID().equalsIgnoreCase("")) {
                            pref.setFacebookLogin(true);
                            pref.setFacebookId(personalDetail.getFbUID());

                        }
                        if (personalDetail.getGpUID() != null && !personalDetail.getGpUID().equalsIgnoreCase("")) {
                            pref.setGoogleLogin(true);
                            pref.setGoogleId(personalDetail.getGpUID());
                        }
                        if (personalDetail.getTtUID()!=null && !personalDetail.getTtUID().equalsIgnoreCase("")){
                            pref.setTwitterLogin(true);
                            pref.setTwitterId(personalDetail.getTtUID());
                        }

                        // The flag is true if any need is set, and false only for a non-empty list
                        // with none set. An empty or null list leaves the stored flag as it was.
                        List<SpecialNeed> specialNeeds = personalDetail.getSpecialNeeds();
                        // For example, needs [false, true] store false and then true, then stop;
                        // [false, false] ends with false.
                        for (int i = 0; specialNeeds != null && i < specialNeeds.size(); i++) {
                            if (specialNeeds.get(i).isValue()) {

                                pref.setSpecialNeeds(true);
                                break;

                            } else {
                                pref.setSpecialNeeds(false);
                            }
                        }

                        // Null stored coordinates count as unset. When a location other than "0"/"0" is already
                        // stored, the server's location goes mainly into the last-used keys.
                        // Otherwise it becomes the current location in the branch below.
                        if (pref.getLatitude() != null && pref.getLongitude() != null
                                && !pref.getLatitude().equalsIgnoreCase("0") && !pref.getLongitude().equalsIgnoreCase("0")
                                && !pref.getLatitude().isEmpty() && !pref.getLongitude().isEmpty()){
                            // Server location is written to the last-used keys. The current area
                            // id, zip code and area type keys are left alone here, apart from the
                            // city id, which is shared.
                            LastUsedLocation lastUsedLocation = resGetUserDetail.getLastUsedLocation();
                            if (lastUsedLocation != null){
                                pref.setTimezone(lastUsedLocation.getTZ());
                                Logger.error("","lastUsedLocation.getTZ()++++++++++"+lastUsedLocation.getTZ());
                                // With neither a display name nor an area name, the current
                                // coordinates are reset to "0". That makes the next call take the
                                // branch that fills the current location.
                                if ((lastUsedLocation.getDisplayName()==null || lastUsedLocation.getDisplayName().equalsIgnoreCase(""))
                                        && (lastUsedLocation.getFdmAreaName()==null || lastUsedLocation.getFdmAreaName().equalsIgnoreCase(""))){
                                    pref.setLastUsedFdmAreaName(null);
                                    pref.setLatitude("0");
                                    pref.setLongitude("0");
                                }else {

                                    // The display name is preferred; the area name is used only
                                    // when the display name is null or empty.
                                    if (lastUsedLocation.getDisplayName()!=null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")){
                                        pref.setLastUsedFdmAreaName(lastUsedLocation.getDisplayName());
                                    }else {
                                        pref.setLastUsedFdmAreaName(lastUsedLocation.getFdmAreaName());
                                    }
                                    pref.setLastUsedLatitude(String.valueOf(lastUsedLocation.getLatitude()));
                                    pref.setLastUsedLongitude(String.valueOf(lastUsedLocation.getLongitude()));
                                }
                                // Zip code and area ids are stored even when both names were
                                // empty.
                                pref.setLastUsedZipcode(lastUsedLocation.getZipCode());
                                pref.setLastUsedFdmAreaId(lastUsedLocation.getFdmAreaId());
                                pref.setfdmAreaCityId(lastUsedLocation.getFdmAreaCityId());
                                pref.setLastUsedFmaType(lastUsedLocation.getFmaType());

                                // A null or empty country code is always stored as "", never as
                                // null.
                                if (lastUsedLocation.getFdmAreaCountryCode()!=null && !lastUsedLocation.getFdmAreaCountryCode().equalsIgnoreCase("")){
                                    pref.setLastUsedFdmAreaCountryCode(lastUsedLocation.getFdmAreaCountryCode());
                                }else {
                                    pref.setLastUsedFdmAreaCountryCode("");
                                }
                            }else {
                                // No location from the server clears the current area name and
                                // resets the coordinates to "0".
                                pref.setFdmAreaName(null);
                                pref.setLatitude("0");
                                pref.setLongitude("0");
                            }
                        }else {
                            // No usable stored location, so the server's last-used location
                            // becomes the current one.
                            LastUsedLocation lastUsedLocation = resGetUserDetail.getLastUsedLocation();
                            if (lastUsedLocation != null){
                                pref.setTimezone(lastUsedLocation.getTZ());
                                Logger.error("","lastUsedLocation.getTZ()++++++++++"+lastUsedLocation.getTZ());
                                if ((lastUsedLocation.getDisplayName()==null || lastUsedLocation.getDisplayName().equalsIgnoreCase(""))
                                        && (lastUsedLocation.getFdmAreaName()==null || lastUsedLocation.getFdmAreaName().equalsIgnoreCase(""))){
                                    pref.setFdmAreaName(null);
                                    pref.setLatitude("0");
                                    pref.setLongitude("0");
                                }else {
                                    if (lastUsedLocation.getDisplayName()!=null && !lastUsedLocation.getDisplayName().equalsIgnoreCase("")){
                                        pref.setFdmAreaName(lastUsedLocation.getDisplayName());
                                    }else {
                                        pref.setFdmAreaName(lastUsedLocation.getFdmAreaName());
                                    }
                                    // Coordinates are stored as text through String.valueOf, the
                                    // same form the "0" checks above compare against.
                                    pref.setLatitude(String.valueOf(lastUsedLocation.getLatitude()));
                                    pref.setLongitude(String.valueOf(lastUsedLocation.getLongitude()));
                                }
                                pref.setZipcode(lastUsedLocation.getZipCode());
                                pref.setFdmAreaId(lastUsedLocation.getFdmAreaId());
                                pref.setfdmAreaCityId(lastUsedLocation.getFdmAreaCityId());
                                pref.setFmaType(lastUsedLocation.getFmaType());

                                if (lastUsedLocation.getFdmAreaCountryCode()!=null && !lastUsedLocation.getFdmAreaCountryCode().equalsIgnoreCase("")){
                                    pref.setFdmAreaCountryCode(lastUsedLocation.getFdmAreaCountryCode());
                                }else {
                                    pref.setFdmAreaCountryCode("");
                                }
                            }else {
                                pref.setFdmAreaName(null);
                                pref.setLatitude("0");
                                pref.setLongitude("0");
                            }
                        }
                        // The table is cleared first so the server list replaces the stored
                        // addresses instead of adding to them. A null list from getAddresses()
                        // stores no addresses.
                        mDatabaseHelper.clearAddressTable();
                        // Server addresses are inserted only when the table reads as null or empty
                        // after the clear.
                        if (mDatabaseHelper.getAddressModel()==null || mDatabaseHelper.getAddressModel().size()<=0){
                            List<Address> addressList = resGetUserDetail.getAddresses();
                            // Each server Address is copied field by field into a new AddressModel
                            // and inserted one row at a time, in list order.
                            for (int i=0;addressList!=null && i<addressList.size();i++){
                                Address address = addressList.get(i);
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
                                addressModel.setRetailPointId(address.getRpId());
                                addressModel.setLongitude(address.getLongitude());
                                mDatabaseHelper.setAddressModel(addressModel);
                            }
                        }
                        // Each favorite cuisine name is passed to updateFavCuisine with true and
                        // false. A null or empty list changes nothing.
                        List<String> favoriteCuisines = resGetUserDetail.getFavoriteCuisines();
                        if (favoriteCuisines!=null && favoriteCuisines.size()>0){
                            for (int i=0;i<favoriteCuisines.size();i++){
                                mDatabaseHelper.updateFavCuisine(favoriteCuisines.get(i),true,false);
                            }
                        }
                        // Runs after every store above, so the callback already sees the updated
                        // preferences and tables.
                        callbackForAsync.onSuccess(resp);
                    }else {
                        callbackForAsync.onSuccess(resp);
                    }
                }else {
                    callbackForAsync.onSuccess(resp);
                }
            }else if (resp==null){
                String errorMessage = null;
                if (rest!=null){
                    errorMessage = rest.getResponseString();
                }
                if (errorMessage!=null && !mBackgrond){
                    Toast.makeText(contextWeakReference.get(),errorMessage,Toast.LENGTH_LONG).show();
                }else if (!mBackgrond){
                    Toast.makeText(contextWeakReference.get(),"We are unable to process your request right now. Please try again after sometime.",Toast.LENGTH_LONG).show();
                }
                callbackForAsync.onSuccess(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the logout to a Handler bound to the calling thread's looper, here the main thread,
     * and runs it 200 ms later. It empties the favorite eatery list, clears preferences and the
     * local tables, and sets the global logout flag. If the context is a HomeActivity or
     * NewBaseActivity, it then shows SignupFragment.
     */
    private void exitToMain(){

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> favEateriesIds =null;
                    favEateriesIds = pref.getFavoriteEateriesID();
                    if (favEateriesIds!=null){
                        // The list is emptied and saved back before the whole preference store is
                        // cleared.
                        favEateriesIds.clear();
                        pref.setFavoriteEateriesID(favEateriesIds);
                    }
                    pref.setPrefClear();
                    pref.deleteAll();
                    AppConstant.MLOGOUT = true;
                    mDatabaseHelper.clearAddressTable();
                    mDatabaseHelper.clearFilterCuisineTable();
                    mDatabaseHelper.clearCoupanTable();
                    mDatabaseHelper.clearNotificationTable();
                    mDatabaseHelper.clearRatedEateryTable();
                    mDatabaseHelper.clearPointsTable();
                    mDatabaseHelper.clearCoupanTable();
                    mDatabaseHelper.clearFor2ForNowTable();
                    FragmentManager fragmentManager;
                    // If the activity reference is gone or is another type, the data is still
                    // cleared but no screen change happens.
                    if (contextWeakReference.get() instanceof HomeActivity ){
                        fragmentManager=((HomeActivity)contextWeakReference.get()).getSupportFragmentManager();
                        if (fragmentManager!=null){
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            SignupFragment signupFragment = new SignupFragment();
                            transaction.replace(R.id.containerFull,signupFragment);
                            transaction.addToBackStack("signin");
                            // Allows the commit after the activity has saved its state instead of
                            // throwing IllegalStateException. The change may then be lost if the
                            // activity is restored.
                            transaction.commitAllowingStateLoss();
                        }
                    }else if (contextWeakReference.get() instanceof NewBaseActivity){
                        fragmentManager=((NewBaseActivity)contextWeakReference.get()).getSupportFragmentManager();
                        if (fragmentManager!=null){
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            SignupFragment signupFragment = new SignupFragment();
                            transaction.replace(R.id.containerFull,signupFragment);
                            transaction.addToBackStack("signin");
                            transaction.commitAllowingStateLoss();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },200);

    }
}
