package com.telbevel.consumer.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.thali55.model.OrderModel;
import com.telbevel.consumer.thali55.responsebean.ResHolidayList;
import com.telbevel.consumer.utils.GsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Thin wrapper over one SharedPreferences file. Each key string is the stored contract, so
 * renaming a key loses values already saved on devices. Reading a key with a different type than
 * it was written with throws ClassCastException. Every setter opens its own editor and calls
 * commit(), which writes synchronously on the calling thread; the boolean result is discarded.
 */
public class AppSharedPreference {

	/**
	 * Lazily created by getInstance. Every wrapper reads the same data, because
	 * getSharedPreferences returns one object per file name within a process.
	 */
	private static AppSharedPreference pref;
	private SharedPreferences appSharedPrefs = null;
	/**
	 * Scratch editor. Every setter replaces it with a fresh edit() before writing, so no setter
	 * relies on what an earlier call left here.
	 */
	private SharedPreferences.Editor prefsEditor = null;
	/**
	 * Same value as Context.MODE_PRIVATE, so the file is readable only by this app.
	 */
	private static final int MODE_PRIVATE = 0;

	/**
	 * Instantiates a new app shared preference.
	 *
	 * @param context the context
	 */
	AppSharedPreference(Context context) {
		// The file name is part of the stored contract; changing it starts every user from empty
		// preferences.
		this.appSharedPrefs = context.getSharedPreferences("yumcheck_consumer_pref", MODE_PRIVATE);
	}

	/**
	 * Gets the single instance of AppSharedPreference.
	 *
	 * @param context the context
	 * @return single instance of AppSharedPreference
	 */
	public static AppSharedPreference getInstance(Context context) {
		if (pref == null) {
			// The application context is used instead of the caller's, so the static instance
			// never keeps an Activity alive after it is destroyed.
			pref = new AppSharedPreference(context.getApplicationContext());
		}
		return pref;
	}

	/**
	 * **** Method to clear Preference ********.
	 */
	public void setPrefClear() {
		// Resets user-bound state one key at a time rather than clearing the file. Keys not named
		// here survive a logout, for example the device id, registration id, first-launch flag,
		// UTM values, tutorial flags, coordinates and country codes. A null passed to a String
		// setter removes the key, so the getter's default comes back. An empty string is stored as
		// is and is returned in place of the default. Each call commits on its own, so the
		// sequence is not atomic: a process death partway through leaves some keys reset and
		// others not.
		setAuthToken("");
		setUserID("");
		setUserPoints(null);
		// An empty string is stored, so getLiveCoupanCount returns "" afterwards and not its "0"
		// default. Parse it with that in mind.
		setLiveCoupanCount("");
		setUserEmail("");
		setUserAnniversary("");
		setUserDOB("");
		setUserName("");
		setUserProfilePic("");
		setSpecialNeeds(false);
		setLastUsedFdmAreaCountryCode("");
		setLastUsedZipcode("");
		setLastUsedLongitude("");
		setLastUsedLatitude("");
		setLastUsedFdmAreaId("");
		setLastUsedFdmAreaName("");
		setLastUsedFmaType("");
		setLastLoginDate("");
		setZipcode("");
		setLastSyncTime("");
		setUnreadNotification("0");
		setLockDuration("");
		setForceUpgradeValue(false);
		setUpgradedVersion("");
		setAgeGroup("");
		setLastSyncTimeForRatedEatery("");
		// setReferralCode ignores an empty string, so any stored referral code is kept here.
		setReferralCode("");
		setReferralPoints("");
		setReferrerPoints("");
		setFacebookId("");
		setFacebookLogin(false);
		setfacebookemail("");
		setfacebookGender("");
		setfacebookUserName("");
		setGoogleLogin(false);
		setGoogleId("");
		setGoogleImageUrl("");
		setGoogleEmail("");
		setGoogleUserName("");
		setTwitterLogin(false);
		setTwitterId("");
		setTwitterEmail("");
		setTwitterUserName("");
		setUsedReferralCode("");
		setLastSyncTimeForCoupon("");
		setLastSynTimeForNotification("");
		setCriticsChoiceCount(0);
		setFavoriteEatriesCount(0);
		// This null removes the key just written as "0" two dozen lines up. getUnreadNotification
		// then returns "0" through its default, so the result is the same either way.
		setUnreadNotification(null);
		setReceiptLastSyncTime(null);
		// Gson serialises null as the text "null", so this stores that text rather than removing
		// the key.
		setSystemConfigurationList(null);
		setIsFirstTimeHoreca(true);
		setLastReceiptUploadedTime(null);
		setUserYumsumScore(null);
		setUserYumsumCategory(null);
		setCanUploadReceipt(false);
		setUploadReceiptInstructionCount(0);
		setLastUploadReceiptSyncTime(null);
		setConsumerCashbackBrandCategories(null);
		setMealReceiptLastSyncTime(null);
		setRestrictUser(false);
		setMealInstructionCount(0);
		setSearchInstructionCount(0);
		setDisableDontShowCB(false);
		setDisableDontShowCameraInst(false);
		setCity("");
		// setInValidPlaceTags skips null and keeps its stored set. setValidPlaceTags on the next
		// line has no such check, so it removes its key and getValidPlaceTags returns null.
		setInValidPlaceTags(null);
		setValidPlaceTags(null);
		// Contrast, search distance, camera API version and image size factor get the same values
		// their getters use as defaults. Brightness differs: 30 is written here while
		// getReceiptBrightness defaults to 15.
		setReceiptContrast(1.1f);
		setReceiptBrightness(30);
		setMaxSearchDistance(25);
		setGratificationImagePath(null);
		setMinApiVersionForCamera2(35);
		// setCamera21ApiDeviceList, setValidRestaurantNameTagsList and
		// setInvalidRestaurantNameTagsList all skip null, so these three calls leave the stored
		// sets in place.
		setCamera21ApiDeviceList(null);
		setMaxImageSizeFactorImage(650);
		setValidRestaurantNameTagsList(null);
		setEnableMealReceiptRetry(false);
		setInvalidRestaurantNameTagsList(null);
		// Null removes the key, so getFlashMode falls back to "off".
		setFlashMode(null);
		// Both request timestamps are removed, so their getters return null afterwards.
		setNullLastYottoApiRequestDateTime();
		setNullContentFullApiRequestDateTime();
	}

	/**
	 * Sets the user id.
	 *
	 * @param value the new user id
	 */
	public void setUserID(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("UserId", value);
		prefsEditor.commit();
	}

	public void setSpecialNeeds(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("specialNeed", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the facebook login.
	 *
	 * @param value the new facebook login
	 */
	public void setFacebookLogin(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isfacebookLogin", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the facebook email.
	 *
	 * @param value the new facebookemail
	 */
	public void setfacebookemail(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("facebookEmail", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the facebook gender.
	 *
	 * @param value the new facebook gender
	 */
	public void setfacebookGender(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("facebookGender", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the facebook user name.
	 *
	 * @param value the new facebook user name
	 */
	public void setfacebookUserName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("facebookUserName", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the null last yotto api request date time.
	 */
	public void setNullLastYottoApiRequestDateTime() {
		// Errors from the editor are printed and swallowed, so callers cannot tell whether the
		// removal happened.
		try {
			prefsEditor = appSharedPrefs.edit();
			// A null value removes the key, so getLastYottoApiRequestDateTime returns null
			// afterwards rather than an empty string.
			prefsEditor.putString("yotto_api_last_request_time", null);
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the null last content full api request date time.
	 */
	public void setNullContentFullApiRequestDateTime() {
		try {
			prefsEditor = appSharedPrefs.edit();
			// "content_full_api_response_time" is also the key
			// setLastContentFullApiRequestDateTime writes. Removing it makes
			// getLastContentFullApiRequestDateTime return null.
			prefsEditor.putString("content_full_api_response_time", null);
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the preference
	 * To clear cancel sign up state.
	 */
	public void clearCancelSignUpPreference() {
		// Narrower than setPrefClear. It resets identity, token, points, phone numbers, status
		// code and sign-up phase, and leaves social login and profile keys as they are. The null
		// arguments remove keys: points and phone number then read "", the sign-up phase reads
		// null.
		setUserYumsumScore(null);
		setUserYumsumCategory(null);

		setAuthToken("");
		setUserID("");
		setUserPoints(null);
		setPhone_number(null);
		// Null removes the key, so getLastLoginDate returns "" afterwards, the same as after
		// setPrefClear's empty string.
		setLastLoginDate(null);
		setUserPhoneNumber("");
		setUserStatusCode("");
		// As in setPrefClear, the empty string is ignored by setReferralCode and the stored code
		// stays.
		setReferralCode("");
		// Removing the key makes getInCompleteSignUpPhase return null.
		setInCompleteSignUpPhase(null);
	}
	public String getLastSyncTime() {
		return appSharedPrefs.getString("lastSyncTime", "");
	}

	/**
	 * Sets the last sync time.
	 *
	 * @param value the new last sync time
	 */
	public void setLastSyncTime(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastSyncTime", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last sync time for rated eatery.
	 *
	 * @return the last sync time for rated eatery
	 */
	public String getLastSyncTimeForRatedEatery() {
		return appSharedPrefs.getString("lastSyncTimeForRatedEatery", "");
	}

	/**
	 * Sets the last sync time for rated eatery.
	 *
	 * @param value the new last sync time for rated eatery
	 */
	public void setLastSyncTimeForRatedEatery(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastSyncTimeForRatedEatery", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last syn time for notification.
	 *
	 * @return the last syn time for notification
	 */
	public String getLastSynTimeForNotification() {
		// The key text begins with "get" but is only a stored name. setLastSynTimeForNotification
		// writes the same string, and it must stay unchanged to keep existing values.
		return appSharedPrefs.getString("getLastSynTimeForNotification", "");
	}

	/**
	 * Sets the last syn time for notification.
	 *
	 * @param value the new last syn time for notification
	 */
	public void setLastSynTimeForNotification(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("getLastSynTimeForNotification", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last sync time for coupon.
	 *
	 * @return the last sync time for coupon
	 */
	public String getLastSyncTimeForCoupon() {
		return appSharedPrefs.getString("lastSyncTimeCoupon", "");
	}

	/**
	 * Sets the last sync time for coupon.
	 *
	 * @param value the new last sync time for coupon
	 */
	public void setLastSyncTimeForCoupon(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastSyncTimeCoupon", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is notification discount.
	 *
	 * @return true, if is notification discount
	 */
	public boolean isNotificationDiscount() {
		return appSharedPrefs.getBoolean("additionOfDiscountPrograms", false);
	}

	/**
	 * Sets the notification discount.
	 *
	 * @param value the new notification discount
	 */
	public void setNotificationDiscount(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("additionOfDiscountPrograms", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is notification guest invites.
	 *
	 * @return true, if is notification guest invites
	 */
	public boolean isNotificationGuestInvites() {
		return appSharedPrefs.getBoolean("preferredGuestInvites", false);
	}

	/**
	 * Sets the notification guest invites.
	 *
	 * @param value the new notification guest invites
	 */
	public void setNotificationGuestInvites(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("preferredGuestInvites", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is device detail log.
	 *
	 * @return true, if is device detail log
	 */
	public boolean isDeviceDetailLog() {
		return appSharedPrefs.getBoolean("devicedetailLog", false);
	}

	/**
	 * Sets the device detail log.
	 *
	 * @param value the new device detail log
	 */
	public void setDeviceDetailLog(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("devicedetailLog", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is campaign detail log.
	 *
	 * @return true, if is campaign detail log
	 */
	public boolean isCampaignDetailLog() {
		return appSharedPrefs.getBoolean("isCampaignDetailLog", false);
	}

	/**
	 * Sets the campaign detail log.
	 *
	 * @param value the new campaign detail log
	 */
	public void setCampaignDetailLog(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isCampaignDetailLog", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is automated deal.
	 *
	 * @return true, if is automated deal
	 */
	public boolean isAutomatedDeal() {
		return appSharedPrefs.getBoolean("setAutomatedDeal", false);
	}

	/**
	 * Sets the automated deal.
	 *
	 * @param value the new automated deal
	 */
	public void setAutomatedDeal(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("setAutomatedDeal", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is notification group invites.
	 *
	 * @return true, if is notification group invites
	 */
	public boolean isNotificationGroupInvites() {
		return appSharedPrefs.getBoolean("groupInvites", false);
	}

	/**
	 * Sets the notification group invites.
	 *
	 * @param value the new notification group invites
	 */
	public void setNotificationGroupInvites(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("groupInvites", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is notification auction.
	 *
	 * @return true, if is notification auction
	 */
	public boolean isNotificationAuction() {
		return appSharedPrefs.getBoolean("weeklyAuctionReminder", false);
	}

	/**
	 * Sets the notification auction.
	 *
	 * @param value the new notification auction
	 */
	public void setNotificationAuction(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("weeklyAuctionReminder", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is notification redemption.
	 *
	 * @return true, if is notification redemption
	 */
	public boolean isNotificationRedemption() {
		return appSharedPrefs.getBoolean("nonRedemptionOfCoupon", false);
	}

	/**
	 * Sets the notification redemption.
	 *
	 * @param value the new notification redemption
	 */
	public void setNotificationRedemption(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("nonRedemptionOfCoupon", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is notification coupon.
	 *
	 * @return true, if is notification coupon
	 */
	public boolean isNotificationCoupon() {
		return appSharedPrefs.getBoolean("couponRedemptionReminder", false);
	}

	/**
	 * Sets the notification coupon.
	 *
	 * @param value the new notification coupon
	 */
	public void setNotificationCoupon(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("couponRedemptionReminder", value);
		prefsEditor.commit();
	}

	/**
	 * Delete all.
	 */
	public void deleteAll() {
		// Removes every key in the file, including those setPrefClear keeps, such as the device
		// id, registration id and first-launch flag. Afterwards every getter returns its default
		// and getIsAppOpenFirstTime returns true again.
		appSharedPrefs.edit().clear().commit();
	}

	/**
	 * Gets the producer id.
	 *
	 * @return the producer id
	 */
	public String getProducerId() {
		return appSharedPrefs.getString("ProducerId", "");
	}

	/**
	 * Sets the producer id.
	 *
	 * @param value the new producer id
	 */
	public void setProducerId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("ProducerId", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the signup half done.
	 *
	 * @return the signup half done
	 */
	public boolean getSignupHalfDone() {
		return appSharedPrefs.getBoolean("SignupHalfDone", false);
	}

	/**
	 * Sets the signup half done.
	 *
	 * @param value the new signup half done
	 */
	public void setSignupHalfDone(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("SignupHalfDone", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user id.
	 *
	 * @return the user id
	 */
	public String getUserId() {
		return appSharedPrefs.getString("UserId", "");
	}

	/**
	 * Gets the Phone_number.
	 *
	 * @return the Phone_number
	 */
	public String getPhone_number() {
		return appSharedPrefs.getString("phone_number", "");
	}

	/**
	 * Sets the Phone_number.
	 *
	 * @param value the new Phone_number
	 */
	public void setPhone_number(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("phone_number", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the User Phone_number.
	 *
	 * @return the User Phone_number
	 */
	public String getUserPhoneNumber() {
		return appSharedPrefs.getString("user_phone_number", "");
	}

	/**
	 * Sets the User Phone_number.
	 *
	 * @param value the new User Phone_number
	 */
	public void setUserPhoneNumber(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("user_phone_number", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the auth token.
	 *
	 * @return the auth token
	 */
	public String getAuthToken() {
		return appSharedPrefs.getString("AuthToken", "");
	}

	/**
	 * Sets the auth token.
	 *
	 * @param value the new auth token
	 */
	public void setAuthToken(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("AuthToken", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the device id.
	 *
	 * @return the device id
	 */
	public String getDeviceID() {
		// The key is the text "getDeviceID", shared with setDeviceID. setPrefClear does not touch
		// it; only deleteAll removes it.
		return appSharedPrefs.getString("getDeviceID", "");
	}

	/**
	 * Sets the device id.
	 *
	 * @param value the new device id
	 */
	public void setDeviceID(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("getDeviceID", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last login date.
	 *
	 * @return the last login date
	 */
	public String getLastLoginDate() {
		return appSharedPrefs.getString("LastLoginDate", "");
	}

	/**
	 * Sets the last login date.
	 *
	 * @param value the new last login date
	 */
	public void setLastLoginDate(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("LastLoginDate", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the location check.
	 *
	 * @return the location check
	 */
	public boolean getLocationCheck() {
		return appSharedPrefs.getBoolean("LocationCheck", false);
	}

	/**
	 * Sets the location check.
	 *
	 * @param value the new location check
	 */
	public void setLocationCheck(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("LocationCheck", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the latitude.
	 *
	 * @return the latitude
	 */
	public String getLatitude() {
		// Defaults to the text "0", while the distance coordinates default to "0.0". Both parse to
		// 0.0 but differ when compared as strings.
		return appSharedPrefs.getString("Latitude", "0");
	}

	/**
	 * Sets the latitude.
	 *
	 * @param value the new latitude
	 */
	public void setLatitude(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("Latitude", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the longitude.
	 *
	 * @return the longitude
	 */
	public String getLongitude() {
		// Defaults to "0", not "0.0"; compare parsed numbers, not the strings.
		return appSharedPrefs.getString("Longitude", "0");
	}

	/**
	 * Sets the longitude.
	 *
	 * @param value the new longitude
	 */
	public void setLongitude(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("Longitude", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the next yotto date.
	 *
	 * @return the next yotto date
	 */
	public String getNextYottoDate() {
		return appSharedPrefs.getString("getNextYottoDate", "");
	}

	/**
	 * Sets the next yotto date.
	 *
	 * @param value the new next yotto date
	 */
	public void setNextYottoDate(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("getNextYottoDate", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the distance latitude.
	 *
	 * @return the distance latitude
	 */
	public String getdistanceLatitude() {
		// Latitude is stored under "setdistanceLatitude" and longitude under
		// "getdistanceLongitude". The setters use the same strings, so a rename must change getter
		// and setter together and gives up stored values.
		return appSharedPrefs.getString("setdistanceLatitude", "0.0");
	}

	/**
	 * Gets the distance longitude.
	 *
	 * @return the distance longitude
	 */
	public String getdistanceLongitude() {
		return appSharedPrefs.getString("getdistanceLongitude", "0.0");
	}

	/**
	 * Sets the distance longitude.
	 *
	 * @param value the new distance longitude
	 */
	public void setdistanceLongitude(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("getdistanceLongitude", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the distance latitude.
	 *
	 * @param value the new distance latitude
	 */
	public void setdistanceLatitude(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setdistanceLatitude", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the country name.
	 *
	 * @return the country name
	 */
	public String getCountryName() {
		// Returns null when unset, unlike most String getters here, which default to "". The three
		// country code getters below behave the same way.
		return appSharedPrefs.getString("CountryName", null);
	}

	/**
	 * Sets the country name.
	 *
	 * @param value the new country name
	 */
	public void setCountryName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("CountryName", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the country code.
	 *
	 * @return the country code
	 */
	public String getCountryCode() {
		return appSharedPrefs.getString("CountryCode", null);
	}

	/**
	 * Sets the country code.
	 *
	 * @param value the new country code
	 */
	public void setCountryCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("CountryCode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the country iso code.
	 *
	 * @return the country iso code
	 */
	public String getCountryISOCode() {
		return appSharedPrefs.getString("country_iso_code", null);
	}

	/**
	 * Sets the country iso code.
	 *
	 * @param value the new country iso code
	 */
	public void setCountryISOCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("country_iso_code", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the country isd code.
	 *
	 * @return the country isd code
	 */
	public String getCountryISDCode() {
		return appSharedPrefs.getString("country_isd_code", null);
	}

	/**
	 * Sets the country isd code.
	 *
	 * @param value the new country isd code
	 */
	public void setCountryISDCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("country_isd_code", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is in complete sign up.
	 *
	 * @return true, if is in complete sign up
	 */
	public boolean isInCompleteSignUp() {
		return appSharedPrefs.getBoolean("isInCompleteSignUp", false);
	}

	/**
	 * Sets the in complete sign up.
	 *
	 * @param value the new in complete sign up
	 */
	public void setInCompleteSignUp(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isInCompleteSignUp", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is service need to hit to fav.
	 *
	 * @return true, if is service need to hit to fav
	 */
	public boolean isServiceNeedToHitToFav() {
		return appSharedPrefs.getBoolean("serviceHt", false);
	}

	/**
	 * ****
	 * Flag to know whether the app is to hit cuisine service for
	 * similar eatery
	 * on given distance or not .
	 *
	 * @param value the new service need to hit for fav
	 */
	public void setServiceNeedToHitForFav(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("serviceHt", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is cuisine list refreshed.
	 *
	 * @return true, if is cuisine list refreshed
	 */
	public boolean isCuisineListRefreshed() {
		return appSharedPrefs.getBoolean("cuisineListRefreshed", false);
	}

	/**
	 * Sets the cuisine list refreshed.
	 *
	 * @param value the new cuisine list refreshed
	 */
	public void setCuisineListRefreshed(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("cuisineListRefreshed", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is login clicked.
	 *
	 * @return true, if is login clicked
	 */
	public boolean isLoginClicked() {
		return appSharedPrefs.getBoolean("isLoginClicked", false);
	}

	/**
	 * Sets the isLogin clicked.
	 *
	 * @param value the new isLogin clicked
	 */
	public void setisLoginClicked(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isLoginClicked", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is foodies selected.
	 *
	 * @return true, if is foodies selected
	 */
	public boolean isFoodiesSelected() {
		return appSharedPrefs.getBoolean("isFoodiesSelected", false);
	}

	/**
	 * Sets the foodies selected.
	 *
	 * @param value the new foodies selected
	 */
	public void setIsFoodiesSelected(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isFoodiesSelected", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the zipcode.
	 *
	 * @return the zipcode
	 */
	public String getZipcode() {
		return appSharedPrefs.getString("zipCode", "");
	}

	/**
	 * Sets the zipcode.
	 *
	 * @param value the new zipcode
	 */
	public void setZipcode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("zipCode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the cuisine data.
	 *
	 * @return the cuisine data
	 */
	public String getCuisineData() {
		return appSharedPrefs.getString("cuisineData", "");
	}

	/**
	 * Sets the cuisine data.
	 *
	 * @param value the new cuisine data
	 */
	public void setCuisineData(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("cuisineData", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the timer.
	 *
	 * @return the timer
	 */
	public int getTimer() {
		return appSharedPrefs.getInt("timer", 0);
	}

	/**
	 * Sets the timer.
	 *
	 * @param value the new timer
	 */
	public void setTimer(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("timer", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the location timer.
	 *
	 * @return the location timer
	 */
	public int getLocationTimer() {
		return appSharedPrefs.getInt("locationTimer", 0);
	}

	/**
	 * Sets the location timer.
	 *
	 * @param value the new location timer
	 */
	public void setLocationTimer(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("locationTimer", value);
		prefsEditor.commit();
	}

	/**
	 * Delete timer.
	 */
	public void deleteTimer() {
		prefsEditor = appSharedPrefs.edit();
		// Removes only "timer". "locationTimer" and "isTimerRunning" keep their values.
		prefsEditor.remove("timer");
		prefsEditor.commit();
	}

	/**
	 * Delete current time.
	 */
	public void deleteCurrentTime() {
		prefsEditor = appSharedPrefs.edit();
		// Removes "CurrentTime" so getCurrentTime returns 0. "LocationCurrentTime" is untouched.
		prefsEditor.remove("CurrentTime");
		prefsEditor.commit();
	}

	/**
	 * Gets the current time.
	 *
	 * @return the current time
	 */
	public long getCurrentTime() {
		// 0 when unset or after deleteCurrentTime.
		return appSharedPrefs.getLong("CurrentTime", 0);
	}

	/**
	 * Sets the current time.
	 *
	 * @param value the new current time
	 */
	public void setCurrentTime(long value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putLong("CurrentTime", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the location current time.
	 *
	 * @return the location current time
	 */
	public long getLocationCurrentTime() {
		return appSharedPrefs.getLong("LocationCurrentTime", 0);
	}

	/**
	 * Sets the location current time.
	 *
	 * @param value the new location current time
	 */
	public void setLocationCurrentTime(long value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putLong("LocationCurrentTime", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the timezone.
	 *
	 * @return the timezone
	 */
	public String getTimezone() {
		return appSharedPrefs.getString("TZ", "");
	}

	/**
	 * Sets the timezone.
	 *
	 * @param value the new timezone
	 */
	public void setTimezone(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("TZ", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the fma type.
	 *
	 * @return the fma type
	 */
	public String getFmaType() {
		return appSharedPrefs.getString("fmaType", "");
	}

	/**
	 * Sets the fma type.
	 *
	 * @param value the new fma type
	 */
	public void setFmaType(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("fmaType", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the sudo live.
	 *
	 * @return the sudo live
	 */
	public Boolean getSudoLive() {
		// Autoboxed from getBoolean, so the result is never null.
		return appSharedPrefs.getBoolean("sudoLive", false);
	}

	/**
	 * Sets the sudo live.
	 *
	 * @param value the new sudo live
	 */
	public void setSudoLive(Boolean value) {
		// putBoolean takes a primitive, so a null argument throws NullPointerException on unboxing
		// and nothing is committed.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("sudoLive", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the fdm distance.
	 *
	 * @return the fdm distance
	 */
	public String getFdmDistance() {
		return appSharedPrefs.getString("nearestLiveFDMAreaDistance", "");
	}

	/**
	 * Sets the fdm distance.
	 *
	 * @param value the new fdm distance
	 */
	public void setFdmDistance(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("nearestLiveFDMAreaDistance", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the fdm area country code.
	 *
	 * @return the fdm area country code
	 */
	public String getFdmAreaCountryCode() {
		return appSharedPrefs.getString("fdmAreaCountryCode", "");
	}

	/**
	 * Sets the fdm area country code.
	 *
	 * @param value the new fdm area country code
	 */
	public void setFdmAreaCountryCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("fdmAreaCountryCode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the fdm area id.
	 *
	 * @return the fdm area id
	 */
	public String getFdmAreaId() {
		return appSharedPrefs.getString("fdmAreaId", "");
	}

	/**
	 * Sets the fdm area id.
	 *
	 * @param value the new fdm area id
	 */
	public void setFdmAreaId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("fdmAreaId", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the fdm area name.
	 *
	 * @return the fdm area name
	 */
	public String getFdmAreaName() {
		return appSharedPrefs.getString("fdmAreaName", "");
	}

	/**
	 * Sets the fdm area name.
	 *
	 * @param value the new fdm area name
	 */
	public void setFdmAreaName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("fdmAreaName", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the location name.
	 *
	 * @return the location name
	 */
	public String getLocationName() {
		return appSharedPrefs.getString("locationName", "");
	}

	/**
	 * Sets the location name.
	 *
	 * @param value the new location name
	 */
	public void setLocationName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("locationName", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the sort type.
	 *
	 * @return the sort type
	 */
	public String getSortType() {
		return appSharedPrefs.getString("sortType", "");
	}

	/**
	 * Sets the sort type.
	 *
	 * @param value the new sort type
	 */
	public void setSortType(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("sortType", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the fdm area city id.
	 *
	 * @return the fdm area city id
	 */
	public String getfdmAreaCityId() {
		return appSharedPrefs.getString("setfdmAreaCityId", "");
	}

	/**
	 * Sets the fdm area city id.
	 *
	 * @param value the new fdm area city id
	 */
	public void setfdmAreaCityId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setfdmAreaCityId", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the city.
	 *
	 * @return the city
	 */
	public String getCity() {
		// Null when never set, but "" after setPrefClear. Callers must handle both.
		return appSharedPrefs.getString("user_current_city", null);
	}

	/**
	 * Sets the city.
	 *
	 * @param value the new city
	 */
	public void setCity(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("user_current_city", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user points.
	 *
	 * @return the user points
	 */
	public String getUserPoints() {
		return appSharedPrefs.getString("userPoints", "");
	}

	/**
	 * Sets the user points.
	 *
	 * @param value the new user points
	 */
	public void setUserPoints(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("userPoints", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the yotto id.
	 *
	 * @return the yotto id
	 */
	public String getYottoId() {
		return appSharedPrefs.getString("yottoId", "");
	}

	/**
	 * Sets the yotto id.
	 *
	 * @param value the new yotto id
	 */
	public void setYottoId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("yottoId", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the calendar id.
	 *
	 * @return the calendar id
	 */
	public Long getTelbevelCalendarId() {
		// Defaults to 1 when no calendar id was stored.
		return appSharedPrefs.getLong(AppConstant.CALENDAER_ID, 1);
	}

	/**
	 * Sets the calendar id.
	 *
	 * @param value the new calendar id
	 */
	public void setTelbevelCalendarId(long value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putLong(AppConstant.CALENDAER_ID, value);
		prefsEditor.commit();
	}

	/**
	 * Checks if the calendar is installed.
	 *
	 * @return true, if the calendar is installed
	 */
	public boolean isTelbevelCalendarInstalled() {
		// Defaults to true, so a fresh file reports the calendar as installed until false is
		// written.
		return appSharedPrefs.getBoolean(AppConstant.YUMCHEKCALENDAR, true);
	}

	/**
	 * Sets the calendar installed flag.
	 *
	 * @param value the new calendar installed flag
	 */
	public void setTelbevelCalendarInstalled(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean(AppConstant.YUMCHEKCALENDAR, value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is timer running.
	 *
	 * @return true, if is timer running
	 */
	public boolean isTimerRunning() {
		return appSharedPrefs.getBoolean("isTimerRunning", false);
	}

	/**
	 * Sets the timer running.
	 *
	 * @param value the new timer running
	 */
	public void setTimerRunning(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isTimerRunning", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is happy loop running.
	 *
	 * @return true, if is happy loop running
	 */
	public boolean isHappyLoopRunning() {
		return appSharedPrefs.getBoolean("setHappyLoopRunning", false);
	}

	/**
	 * Sets the happy loop running.
	 *
	 * @param value the new happy loop running
	 */
	public void setHappyLoopRunning(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("setHappyLoopRunning", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is hit track additional.
	 *
	 * @return true, if is hit track additional
	 */
	public boolean isHitTrackAdditional() {
		return appSharedPrefs.getBoolean("setHitTrackAdditional", false);
	}

	/**
	 * Sets the hit track additional.
	 *
	 * @param value the new hit track additional
	 */
	public void setHitTrackAdditional(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("setHitTrackAdditional", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the search history id.
	 *
	 * @return the search history id
	 */
	public String getSearchHistoryID() {
		return appSharedPrefs.getString("setSearchHistoryID", "");
	}

	/**
	 * Sets the search history id.
	 *
	 * @param value the new search history id
	 */
	public void setSearchHistoryID(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setSearchHistoryID", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the claim yotto done.
	 *
	 * @param value the new claim yotto done
	 */
	public void setClaimYottoDone(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("ClaimYotto", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the claim yotto done.
	 *
	 * @return the claim yotto done
	 */
	public boolean isclaimYottoDone() {
		return appSharedPrefs.getBoolean("ClaimYotto", false);
	}

	/**
	 * Sets the claim from delivery.
	 *
	 * @param value the new claim from delivery
	 */
	public void setClaimfromDelivery(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("setClaimfromDelivery", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the claim yotto done from delivery.
	 *
	 * @return the claim yotto done from delivery
	 */
	public boolean isclaimDelievery() {
		// Reads the key that setClaimfromDelivery writes.
		return appSharedPrefs.getBoolean("setClaimfromDelivery", false);
	}

	/**
	 * Gets the feedback time.
	 *
	 * @return the feedback time
	 */
	public Long getFeedbackTime() {
		// Defaults to 1 when unset.
		return appSharedPrefs.getLong("feedbackTime", 1);
	}

	/**
	 * Sets the feedback time.
	 *
	 * @param value the new feedback time
	 */
	public void setFeedbackTime(long value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putLong("feedbackTime", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the favorite eatries count.
	 *
	 * @return the favorite eatries count
	 */
	public int getFavoriteEatriesCount() {
		return appSharedPrefs.getInt("favoriteEateriesCount", 0);
	}

	/**
	 * Sets the favorite eatries count.
	 *
	 * @param value the new favorite eatries count
	 */
	public void setFavoriteEatriesCount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("favoriteEateriesCount", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if tutorial one is shown.
	 *
	 * @return true, if tutorial one is shown
	 */
	public boolean isTutorialone() {
		return appSharedPrefs.getBoolean("isTutorialone", false);
	}

	/**
	 * Sets the tutorial one flag.
	 *
	 * @param value the new tutorial one flag
	 */
	public void setTutorialone(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isTutorialone", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the campaign display count.
	 *
	 * @return the campaign display count
	 */
	public int getCampaignDisplayCount() {
		return appSharedPrefs.getInt("setCampaignDisplayCount", 0);
	}

	/**
	 * Sets the campaign display count.
	 *
	 * @param value the new campaign display count
	 */
	public void setCampaignDisplayCount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("setCampaignDisplayCount", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last time to show campaign.
	 *
	 * @return the last time to show campaign
	 */
	public String getLastTimeToShowCampaign() {
		return appSharedPrefs.getString("last_time_showing_campaign", null);
	}

	/**
	 * Sets the last time to show campaign.
	 *
	 * @param value the new last time to show campaign
	 */
	public void setLastTimeToShowCampaign(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("last_time_showing_campaign", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if tutorial two is shown.
	 * @return true, if tutorial two is shown
	 */
	public boolean isTutorialtwo() {
		return appSharedPrefs.getBoolean("isTutorialtwo", false);
	}

	/**
	 * Sets the tutorial two flag.
	 * @param value
	 *            the new tutorial two flag
	 */
	public void setTutorialtwo(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isTutorialtwo", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if tutorial three is shown.
	 * @return true, if tutorial three is shown
	 */
	public boolean isTutorialThree() {
		return appSharedPrefs.getBoolean("isTutorialThree", false);
	}

	/**
	 * Sets the tutorial three flag.
	 *
	 * @param value the new tutorial three flag
	 */
	public void setTutorialThree(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isTutorialThree", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the critics choice count.
	 *
	 * @return the critics choice count
	 */
	public int getCriticsChoiceCount() {
		return appSharedPrefs.getInt("criticsChoiceCount", 0);
	}

	/**
	 * Sets the critics choice count.
	 *
	 * @param value the new critics choice count
	 */
	public void setCriticsChoiceCount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("criticsChoiceCount", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the feedback count.
	 *
	 * @return the feedback count
	 */
	public int getFeedbackCount() {
		return appSharedPrefs.getInt("feedbackCount", 0);
	}

	/**
	 * Sets the feedback count.
	 *
	 * @param value the new feedback count
	 */
	public void setFeedbackCount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("feedbackCount", value);
		prefsEditor.commit();
	}


	/**
	 * Gets the user name.
	 *
	 * @return the user name
	 */
	public String getUserName() {
		return appSharedPrefs.getString("userName", "");
	}

	/**
	 * Sets the user name.
	 *
	 * @param value the new user name
	 */
	public void setUserName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("userName", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user email.
	 *
	 * @return the user email
	 */
	public String getUserEmail() {
		return appSharedPrefs.getString("userEmail", "");
	}

	/**
	 * Sets the user email.
	 *
	 * @param value the new user email
	 */
	public void setUserEmail(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("userEmail", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user profile pic.
	 *
	 * @return the user profile pic
	 */
	public String getUserProfilePic() {
		return appSharedPrefs.getString("profilePic", "");
	}

	/**
	 * Sets the user profile pic.
	 *
	 * @param value the new user profile pic
	 */
	public void setUserProfilePic(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("profilePic", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the social profile pic.
	 *
	 * @return the social profile pic
	 */
	public String getSocialProfilePic() {
		return appSharedPrefs.getString("setSocialProfilePic", "");
	}

	/**
	 * Sets the social profile pic.
	 *
	 * @param value the new social profile pic
	 */
	public void setSocialProfilePic(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setSocialProfilePic", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user dob.
	 *
	 * @return the user dob
	 */
	public String getUserDOB() {
		return appSharedPrefs.getString("userDob", "");
	}

	/**
	 * Sets the user dob.
	 *
	 * @param value the new user dob
	 */
	public void setUserDOB(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("userDob", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user anniversary.
	 *
	 * @return the user anniversary
	 */
	public String getUserAnniversary() {
		return appSharedPrefs.getString("annivaersaryDate", "");
	}

	/**
	 * Sets the user anniversary.
	 *
	 * @param value the new user anniversary
	 */
	public void setUserAnniversary(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("annivaersaryDate", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the installation date.
	 *
	 * @return the installation date
	 */
	public String getInstallationDate() {
		return appSharedPrefs.getString("installationDate", "");
	}

	/**
	 * Sets the installation date.
	 *
	 * @param value the new installation date
	 */
	public void setInstallationDate(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("installationDate", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the 1WK event fired.
	 *
	 * @param value the new 1WK event fired
	 */
	public void set1WKEventFired(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("set1WKEventFired", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is 1WK event fired.
	 *
	 * @return true, if is 1WK event fired
	 */
	public boolean is1WKeventFired() {
		return appSharedPrefs.getBoolean("set1WKEventFired", false);
	}

	/**
	 * Sets the 4WK event fired.
	 *
	 * @param value the new 4WK event fired
	 */
	public void set4WKEventFired(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("set4WKEventFired", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is 4WK event fired.
	 *
	 * @return true, if is 4WK event fired
	 */
	public boolean is4WKeventFired() {
		return appSharedPrefs.getBoolean("set4WKEventFired", false);
	}

	/**
	 * Sets the 12WK event fired.
	 *
	 * @param value the new 12WK event fired
	 */
	public void set12WKEventFired(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("set12WKEventFired", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is 12WK event fired.
	 *
	 * @return true, if is 12WK event fired
	 */
	public boolean is12WKeventFired() {
		return appSharedPrefs.getBoolean("set12WKEventFired", false);
	}

	/**
	 * Gets the user special need.
	 *
	 * @return the user special need
	 */
	public boolean getUserSpecialNeed() {
		// Reads the "specialNeed" key that setSpecialNeeds writes; setPrefClear resets it to
		// false.
		return appSharedPrefs.getBoolean("specialNeed", false);
	}

	/**
	 * Gets the user credit point.
	 *
	 * @return the user credit point
	 */
	public String getUserCreditPoint() {
		return appSharedPrefs.getString("userCreditPoint", "");
	}

	/**
	 * Sets the user credit point.
	 *
	 * @param value the new user credit point
	 */
	public void setUserCreditPoint(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("userCreditPoint", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the live coupan count.
	 *
	 * @return the live coupan count
	 */
	public String getLiveCoupanCount() {
		// "0" only when the key is absent; after setPrefClear it is "".
		return appSharedPrefs.getString("liveCouponCount", "0");
	}

	/**
	 * Sets the live coupan count.
	 *
	 * @param value the new live coupan count
	 */
	public void setLiveCoupanCount(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("liveCouponCount", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the unread notification count.
	 *
	 * @return the unread notification count
	 */
	public String getUnreadNotification() {
		// "0" when unset, including after setPrefClear removes the key.
		return appSharedPrefs.getString("unreadNotification", "0");
	}

	/**
	 * Sets the unread notification count.
	 *
	 * @param value the new unread notification count
	 */
	public void setUnreadNotification(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("unreadNotification", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the gps lat.
	 *
	 * @return the gps lat
	 */
	public String getGpsLat() {
		return appSharedPrefs.getString("gpsLat", "");
	}

	/**
	 * Sets the gps lat.
	 *
	 * @param value the new gps lat
	 */
	public void setGpsLat(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("gpsLat", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the gps long.
	 *
	 * @return the gps long
	 */
	public String getGpsLong() {
		return appSharedPrefs.getString("gpsLong", "");
	}

	/**
	 * Sets the gps long.
	 *
	 * @param value the new gps long
	 */
	public void setGpsLong(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("gpsLong", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last used fdm area name.
	 *
	 * @return the last used fdm area name
	 */
	public String getLastUsedFdmAreaName() {
		return appSharedPrefs.getString("lastFdmAreaName", "");
	}

	/**
	 * Sets the last used fdm area name.
	 *
	 * @param value the new last used fdm area name
	 */
	public void setLastUsedFdmAreaName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastFdmAreaName", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last used fdm area id.
	 *
	 * @return the last used fdm area id
	 */
	public String getLastUsedFdmAreaId() {
		return appSharedPrefs.getString("lastFdmAreaId", "");
	}

	/**
	 * Sets the last used fdm area id.
	 *
	 * @param value the new last used fdm area id
	 */
	public void setLastUsedFdmAreaId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastFdmAreaId", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last used fma type.
	 *
	 * @return the last used fma type
	 */
	public String getLastUsedFmaType() {
		return appSharedPrefs.getString("lastFmaType", "");
	}

	/**
	 * Sets the last used fma type.
	 *
	 * @param value the new last used fma type
	 */
	public void setLastUsedFmaType(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastFmaType", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last used fdm area country code.
	 *
	 * @return the last used fdm area country code
	 */
	public String getLastUsedFdmAreaCountryCode() {
		return appSharedPrefs.getString("lastFdmCountryCode", "");
	}

	/**
	 * Sets the last used fdm area country code.
	 *
	 * @param value the new last used fdm area country code
	 */
	public void setLastUsedFdmAreaCountryCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastFdmCountryCode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the total cashback amount.
	 *
	 * @return the total cashback amount
	 */
	public int getTotalCashbackAmount() {
		return appSharedPrefs.getInt("TotalCashbackAmount", 0);
	}

	/**
	 * Sets the total cashback amount.
	 *
	 * @param value the new total cashback amount
	 */
	public void setTotalCashbackAmount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("TotalCashbackAmount", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last used latitude.
	 *
	 * @return the last used latitude
	 */
	public String getLastUsedLatitude() {
		return appSharedPrefs.getString("lastLatitude", "");
	}

	/**
	 * Sets the last used latitude.
	 *
	 * @param value the new last used latitude
	 */
	public void setLastUsedLatitude(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastLatitude", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last used longitude.
	 *
	 * @return the last used longitude
	 */
	public String getLastUsedLongitude() {
		return appSharedPrefs.getString("lastLongitude", "");
	}

	/**
	 * Sets the last used longitude.
	 *
	 * @param value the new last used longitude
	 */
	public void setLastUsedLongitude(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastLongitude", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last used zipcode.
	 *
	 * @return the last used zipcode
	 */
	public String getLastUsedZipcode() {
		return appSharedPrefs.getString("lastZipcode", "");
	}

	/**
	 * Sets the last used zipcode.
	 *
	 * @param value the new last used zipcode
	 */
	public void setLastUsedZipcode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lastZipcode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the fragment for sign in.
	 *
	 * @return the fragment for sign in
	 */
	public String getFragmentForSignIn() {
		return appSharedPrefs.getString("singIn", "");
	}

	/**
	 * Sets the fragment for sign in.
	 *
	 * @param value the new fragment for sign in
	 */
	public void setFragmentForSignIn(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("singIn", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the registration id.
	 *
	 * @return the registration id
	 */
	public String getRegistrationId() {
		return appSharedPrefs.getString("registrationId", "");
	}

	/**
	 * Sets the registration id.
	 *
	 * @param value the new registration id
	 */
	public void setRegistrationId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("registrationId", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the yotto sign in id.
	 *
	 * @return the yottoSignIn id
	 */
	public String getYottoSignInID() {
		return appSharedPrefs.getString("setYottoSignInID", "");
	}

	/**
	 * Sets the yotto sign in id.
	 *
	 * @param value the new yotto sign in id
	 */
	public void setYottoSignInID(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setYottoSignInID", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the offer list position.
	 *
	 * @return the offer list position
	 */
	public int getOfferListPosition() {
		return appSharedPrefs.getInt("listPos", 0);
	}

	/**
	 * Sets the offer list position.
	 *
	 * @param value the new offer list position
	 */
	public void setOfferListPosition(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("listPos", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the toeken arn.
	 *
	 * @param value the new toeken arn
	 */
	public void setTokenARN(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("arn", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the toeken arn.
	 *
	 * @return the toeken arn
	 */
	public String getToeknARN() {
		// Reads the "arn" key that setTokenARN writes.
		return appSharedPrefs.getString("arn", "");
	}

	/**
	 * Gets the good for tags data.
	 *
	 * @return the good for tags data
	 */
	public List<String> getGoodForTagsData() {
		// Returns null when never stored, otherwise a new ArrayList whose order follows the stored
		// set and is not fixed.
		Set<String> value = appSharedPrefs.getStringSet("goodForTags", null);
		if (value == null) return null;
		return new ArrayList<>(value);
	}

	/**
	 * Sets the good for tags data.
	 *
	 * @param tagsSet the new good for tags data
	 */
	public void setGoodForTagsData(List<String> tagsSet) {
		// Converting to a HashSet drops duplicates and order. ["a","b","a"] is stored as two
		// entries and may read back as ["b","a"]. A null list makes addAll throw
		// NullPointerException before any write.
		Set<String> set = new HashSet<>();
		set.addAll(tagsSet);
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putStringSet("goodForTags", set);
		prefsEditor.commit();

	}

	/**
	 * Gets the favorite eateries id.
	 *
	 * @return the favorite eateries id
	 */
	public List<String> getFavoriteEateriesID() {
		// Returns null when never stored, otherwise a new ArrayList copy in no fixed order.
		Set<String> value = appSharedPrefs.getStringSet("favoriteEateriesIDNew", null);
		if (value == null) return null;
		return new ArrayList<>(value);
	}

	/**
	 * Sets the favorite eateries id.
	 *
	 * @param favoriteEateriesId the new favorite eateries id
	 */
	public void setFavoriteEateriesID(List<String> favoriteEateriesId) {
		// Same conversion as setGoodForTagsData, but any exception, a null list included, is
		// printed and swallowed, leaving the earlier value stored.
		try {
			Set<String> set = new HashSet<>();
			set.addAll(favoriteEateriesId);
			prefsEditor = appSharedPrefs.edit();
			prefsEditor.putStringSet("favoriteEateriesIDNew", set);
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the age group.
	 *
	 * @return the age group
	 */
	public String getAgeGroup() {
		return appSharedPrefs.getString("ageGroup", "");
	}

	/**
	 * Sets the age group.
	 *
	 * @param value the new age group
	 */
	public void setAgeGroup(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("ageGroup", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user age group.
	 *
	 * @return the user age group
	 */
	public String getUserAgeGroup() {
		return appSharedPrefs.getString("setUserAgeGroup", "");
	}

	/**
	 * Sets the user age group.
	 *
	 * @param value the new user age group
	 */
	public void setUserAgeGroup(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setUserAgeGroup", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the lock duration.
	 *
	 * @return the lock duration
	 */
	public String getLockDuration() {
		return appSharedPrefs.getString("lockDuration", "");
	}

	/**
	 * Sets the lock duration.
	 *
	 * @param value the new lock duration
	 */
	public void setLockDuration(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("lockDuration", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is base timer running.
	 *
	 * @return the base timer running
	 */
	public boolean isBaseTimerRunning() {
		return appSharedPrefs.getBoolean("isBaseTimerRunning", false);
	}

	/**
	 * Sets the base timer running.
	 *
	 * @param value the new base timer running
	 */
	public void setBaseTimerRunning(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isBaseTimerRunning", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the feed back number.
	 *
	 * @return the mobile string
	 */
	public String getFeedBackNumber() {
		return appSharedPrefs.getString("mobileString", "");
	}

	/**
	 * Sets the feed back number.
	 *
	 * @param value the new feed back number
	 */
	public void setFeedBackNumber(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("mobileString", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user status code.
	 *
	 * @return the user status code
	 */
	public String getUserStatusCode() {
		return appSharedPrefs.getString("userStatusCode", "");
	}

	/**
	 * Sets the user status code.
	 *
	 * @param value the new user status code
	 */
	public void setUserStatusCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("userStatusCode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the notification id.
	 *
	 * @return the notification id
	 */
	public String getNotificationId() {
		return appSharedPrefs.getString("notificationId", "0");
	}

	/**
	 * Sets the notification id.
	 *
	 * @param value the new notification id
	 */
	public void setNotificationId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("notificationId", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the selected cuisine.
	 *
	 * @return the selected cuisine
	 */
	public String getSelectedCuisine() {
		return appSharedPrefs.getString("selectedCuisine", "");
	}

	/**
	 * Sets the selected cuisine.
	 *
	 * @param value the new selected cuisine
	 */
	public void setSelectedCuisine(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("selectedCuisine", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the utm_ source.
	 *
	 * @return the utm_ source
	 */
	public String getUtm_Source() {
		return appSharedPrefs.getString("setUtm_Source", "");
	}

	/**
	 * Sets the utm_ source.
	 *
	 * @param value the new utm_ source
	 */
	public void setUtm_Source(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setUtm_Source", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the customer id.
	 *
	 * @param value the new customer id
	 */
	public void set_customerID(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("set_customerID", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the customer id.
	 *
	 * @return the customerid
	 */
	public String getCustomerId() {
		return appSharedPrefs.getString("set_customerID", "");
	}

	/**
	 * Gets the utm_ medium.
	 *
	 * @return the utm_ medium
	 */
	public String getUtm_Medium() {
		return appSharedPrefs.getString("utm_medium", "");
	}

	/**
	 * Sets the utm_ medium.
	 *
	 * @param value the new utm_ medium
	 */
	public void setUtm_Medium(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("utm_medium", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the utm_referral code.
	 *
	 * @return the utm_referral code
	 */
	public String getUtm_referrealCode() {
		return appSharedPrefs.getString("utm_referrealCode", "");
	}

	/**
	 * Sets the utm_referral code.
	 *
	 * @param value the new utm_referral code
	 */
	public void setUtm_referrealCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("utm_referrealCode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the utm_ campaign id.
	 *
	 * @return the utm_ campaign id
	 */
	public String getUtm_CampaignID() {
		return appSharedPrefs.getString("setUtm_CampaignID", "");
	}

	/**
	 * Sets the utm_ campaign id.
	 *
	 * @param value the new utm_ campaign id
	 */
	public void setUtm_CampaignID(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setUtm_CampaignID", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the upgraded version.
	 *
	 * @return the upgraded version
	 */
	public String getUpgradedVersion() {
		return appSharedPrefs.getString("versionCodeNew", "");
	}

	/**
	 * Sets the upgraded version.
	 *
	 * @param value the new upgraded version
	 */
	public void setUpgradedVersion(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("versionCodeNew", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the force upgrade value.
	 *
	 * @return the b
	 */
	public boolean getForceUpgradeValue() {
		// The key is the single letter "b"; setForceUpgradeValue writes the same string.
		return appSharedPrefs.getBoolean("b", false);
	}

	/**
	 * Sets the force upgrade value.
	 *
	 * @param value the new force upgrade value
	 */
	public void setForceUpgradeValue(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("b", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the not now.
	 *
	 * @return the not now
	 */
	public boolean getNotNow() {
		return appSharedPrefs.getBoolean("notNow", false);
	}

	/**
	 * Sets the not now.
	 *
	 * @param value the new not now
	 */
	public void setNotNow(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("notNow", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is service hit for un favorite.
	 *
	 * @return the serviceHitForUnFavorite
	 */
	public boolean isServiceHitForUnFavorite() {
		return appSharedPrefs.getBoolean("serviceHitForUnFavorite", false);
	}

	/**
	 * Sets the service hit for un favorite.
	 *
	 * @param value the new service hit for un favorite
	 */
	public void setServiceHitForUnFavorite(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("serviceHitForUnFavorite", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is facebook login.
	 *
	 * @return the isfacebookLogin
	 */
	public boolean isfacebookLogin() {
		// Reads the "isfacebookLogin" key that setFacebookLogin writes.
		return appSharedPrefs.getBoolean("isfacebookLogin", false);
	}

	/**
	 * Gets the facebook id.
	 *
	 * @return the facebookId
	 */
	public String getFacebookId() {
		return appSharedPrefs.getString("facebookID", "");
	}

	/**
	 * Sets the facebook id.
	 *
	 * @param value the new facebook id
	 */
	public void setFacebookId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("facebookID", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the facebook email.
	 *
	 * @return the facebook email
	 */
	public String getfacebookemail() {
		return appSharedPrefs.getString("facebookEmail", "");
	}

	/**
	 * Gets the user gender.
	 *
	 * @return the user gender
	 */
	public String getUserGender() {
		// Null when unset.
		return appSharedPrefs.getString("UserGender", null);
	}

	/**
	 * Sets the user gender.
	 *
	 * @param value the new user gender
	 */
	public void setUserGender(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("UserGender", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the facebook user name.
	 *
	 * @return the facebook user name
	 */
	public String getfacebookUserName() {
		return appSharedPrefs.getString("facebookUserName", "");
	}

	/**
	 * Gets the facebook gender.
	 *
	 * @return the facebook gender
	 */
	public String getfacebookGender() {
		return appSharedPrefs.getString("facebookGender", "");
	}

	/**
	 * Sets the facebook age group.
	 *
	 * @param value the new facebook age group
	 */
	public void setfacebookageGroup(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("facebookAgeGroup", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the facebook age group.
	 *
	 * @return the facebook age group
	 */
	public String getfacebookageGroup() {
		return appSharedPrefs.getString("facebookAgeGroup", "");
	}

	/**
	 * Checks if is google login.
	 *
	 * @return the isGoogleLogin
	 */
	public boolean isGoogleLogin() {
		return appSharedPrefs.getBoolean("isGoogleLogin", false);
	}

	/**
	 * Sets the Google login.
	 *
	 * @param value the new google login
	 */
	public void setGoogleLogin(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isGoogleLogin", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the google id.
	 *
	 * @return the googleId
	 */
	public String getGoogleId() {
		return appSharedPrefs.getString("googleID", "");
	}

	/**
	 * Sets the google id.
	 *
	 * @param value the new google id
	 */
	public void setGoogleId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("googleID", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the google email.
	 *
	 * @return the google Email
	 */
	public String getGoogleEmail() {
		return appSharedPrefs.getString("GoogleEmail", "");
	}

	/**
	 * Sets the google email.
	 *
	 * @param value the google Email
	 */
	public void setGoogleEmail(String value) {
		// Key "GoogleEmail" is distinct from "googleEmail" used by setUserGoogleEmail; writing one
		// does not change the other.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("GoogleEmail", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the google Gender.
	 *
	 * @return the google Gender
	 */
	public String getGoogleGender() {
		return appSharedPrefs.getString("googleGender", "");
	}

	/**
	 * Sets the google Gender.
	 *
	 * @param value the new google Gender
	 */
	public void setGoogleGender(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("googleGender", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the google AgeGroup.
	 *
	 * @return the google AgeGroup
	 */
	public String getGoogleageGroup() {
		return appSharedPrefs.getString("googleAgeGroup", "");
	}

	/**
	 * Sets the google AgeGroup.
	 *
	 * @param value the new google AgeGroup
	 */
	public void setGoogleageGroup(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("googleAgeGroup", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the google ImageUrl.
	 *
	 * @return the google ImageUrl
	 */
	public String getGoogleImageUrl() {
		return appSharedPrefs.getString("googleImageUrl", "");
	}

	/**
	 * Sets the google ImageUrl.
	 *
	 * @param value the new google ImageUrl
	 */
	public void setGoogleImageUrl(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("googleImageUrl", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the google UserName.
	 *
	 * @return the google UserName
	 */
	public String getGoogleUserName() {
		return appSharedPrefs.getString("googleUserName", "");
	}

	/**
	 * Sets the google UserName.
	 *
	 * @param value the new google UserName
	 */
	public void setGoogleUserName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("googleUserName", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if is twitter login.
	 *
	 * @return the isTwitterLogin
	 */
	public boolean isTwitterLogin() {
		return appSharedPrefs.getBoolean("isTwitterLogin", false);
	}

	/**
	 * Sets the twitter login.
	 *
	 * @param value the new twitter login
	 */
	public void setTwitterLogin(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("isTwitterLogin", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the twitter id.
	 *
	 * @return the twitterId
	 */
	public String getTwitterId() {
		return appSharedPrefs.getString("twitterID", "");
	}

	/**
	 * Sets the twitter id.
	 *
	 * @param value the new twitter id
	 */
	public void setTwitterId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("twitterID", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the twitter email.
	 *
	 * @return the twitterEmail
	 */
	public String getTwitterEmail() {
		return appSharedPrefs.getString("twitterEmail", "");
	}

	/**
	 * Sets the twitter email.
	 *
	 * @param value the new twitter email
	 */
	public void setTwitterEmail(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("twitterEmail", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the twitter gender.
	 *
	 * @return the twitterGender
	 */
	public String getTwitterGender() {
		return appSharedPrefs.getString("twitterGender", "");
	}

	/**
	 * Sets the twitter gender.
	 *
	 * @param value the new twitter gender
	 */
	public void setTwitterGender(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("twitterGender", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the twitter age group.
	 *
	 * @return the twitterAgeGroup
	 */
	public String getTwitterageGroup() {
		return appSharedPrefs.getString("twitterAgeGroup", "");
	}

	/**
	 * Sets the twitter age group.
	 *
	 * @param value the new twitter age group
	 */
	public void setTwitterageGroup(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("twitterAgeGroup", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the twitter image url.
	 *
	 * @return the twitterImageUrl
	 */
	public String getTwitterImageUrl() {
		return appSharedPrefs.getString("twitterImageUrl", "");
	}

	/**
	 * Sets the twitter image url.
	 *
	 * @param value the new twitter image url
	 */
	public void setTwitterImageUrl(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("twitterImageUrl", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the twitter user name.
	 *
	 * @return the twitterUserName
	 */
	public String getTwitterUserName() {
		return appSharedPrefs.getString("twitterUserName", "");
	}

	/**
	 * Sets the twitter user name.
	 *
	 * @param value the new twitter user name
	 */
	public void setTwitterUserName(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("twitterUserName", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the referral code.
	 *
	 * @return the referral code
	 */
	public String getReferralCode() {
		return appSharedPrefs.getString("REFERRAL_CODE", "");
	}

	/**
	 * Sets the referral code.
	 *
	 * @param value the new referral code
	 */
	public void setReferralCode(String value) {
		// Null or empty codes are ignored and the previous code stays. Within this class only
		// deleteAll removes REFERRAL_CODE.
		if (value != null && !value.isEmpty()) {
			prefsEditor = appSharedPrefs.edit();
			prefsEditor.putString("REFERRAL_CODE", value);
			prefsEditor.commit();
		}
	}

	/**
	 * Gets the Used referral code.
	 *
	 * @return the Used referral code
	 */
	public String getUsedReferralCode() {
		return appSharedPrefs.getString("REFERRAL_CODE_USED", "");
	}

	/**
	 * Sets the Used referral code.
	 *
	 * @param value the new referral code
	 */
	public void setUsedReferralCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("REFERRAL_CODE_USED", value);
		prefsEditor.commit();
	}

	/**
	 * Delete Used referral code.
	 */
	public void deleteUsedReferralCode() {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.remove("REFERRAL_CODE_USED");
		prefsEditor.commit();
	}

	/**
	 * Gets the referral points.
	 *
	 * @return the referral points
	 */
	public String getReferralPoints() {
		return appSharedPrefs.getString("REFERRAL_POINTS", "");
	}

	/**
	 * Sets the referral points.
	 *
	 * @param value the new referral points
	 */
	public void setReferralPoints(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("REFERRAL_POINTS", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the current day.
	 *
	 * @return the current day
	 */
	public String getCurrentDay() {
		return appSharedPrefs.getString("Current_Day", "");
	}

	/**
	 * Sets the current day.
	 *
	 * @param value the new current day
	 */
	public void setCurrentDay(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("Current_Day", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the current day for automated deals.
	 *
	 * @return the current day for automated deals
	 */
	public String getCurrentDayAutomated() {
		return appSharedPrefs.getString("setCurrentDayAutomated", "");
	}

	/**
	 * Sets the current day for automated deals.
	 *
	 * @param value the new current day for automated deals
	 */
	public void setCurrentDayAutomated(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("setCurrentDayAutomated", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the default party size.
	 *
	 * @return the default party size
	 */
	public String getDefaultPartySize() {
		return appSharedPrefs.getString("DEFAULT_PARTY_SIZE", "");
	}

	/**
	 * Sets the default party size.
	 *
	 * @param value the new default party size
	 */
	public void setDefaultPartySize(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("DEFAULT_PARTY_SIZE", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the banner text.
	 *
	 * @param value the new banner text
	 */
	public void setbannerText(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("BANNER_TEXT", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the banner text.
	 *
	 * @return the banner text
	 */
	public String getBannetText() {
		return appSharedPrefs.getString("BANNER_TEXT", "");
	}

	/**
	 * Gets the max party size.
	 *
	 * @return the max party size
	 */
	public String getMAxPartySize() {
		// Null when unset, unlike the other party and banner values, which default to "".
		return appSharedPrefs.getString("MAX_PARTY_SIZE", null);
	}

	/**
	 * Sets the max party size.
	 *
	 * @param value the new max party size
	 */
	public void setMAxPartySize(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("MAX_PARTY_SIZE", value);
		prefsEditor.commit();
	}

	/**
	 * Sets the banner text day.
	 *
	 * @param value the new banner text day
	 */
	public void setbannerTextDAY(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("BANNER_TEXT_DAY", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the banner text day.
	 *
	 * @return the banner text day
	 */
	public String getBannetTextday() {
		return appSharedPrefs.getString("BANNER_TEXT_DAY", "");
	}

	/**
	 * Gets the referrer points.
	 *
	 * @return the referrer points
	 */
	public String getReferrerPoints() {
		return appSharedPrefs.getString("REFERRER_POINTS", "");
	}

	/**
	 * Sets the referrer points.
	 *
	 * @param value the new referrer points
	 */
	public void setReferrerPoints(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("REFERRER_POINTS", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the social login points.
	 *
	 * @return the social login points
	 */
	public String getSocialLoginPoints() {
		return appSharedPrefs.getString("getSocialLoginPoints", "");
	}

	/**
	 * Sets the social login points.
	 *
	 * @param value the new social login points
	 */
	public void setSocialLoginPoints(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("getSocialLoginPoints", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the receipt upload time.
	 *
	 * @return the receipt upload time
	 */
	public String getReceiptUploadTime() {
		return appSharedPrefs.getString("getReceiptUploadTime", "");
	}

	/**
	 * Sets the receipt upload time.
	 *
	 * @param value the new receipt upload time
	 */
	public void setReceiptUploadTime(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("getReceiptUploadTime", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the promotion Show Time Interval.
	 *
	 * @return the promotion Show Time Interval
	 */
	public long getPromotionShowTimeInterval() {
		// 24 when unset.
		return appSharedPrefs.getLong("promotion_show_time_interval", 24);
	}

	/**
	 * Sets the promotion Show Time Interval.
	 *
	 * @param value the new promotion Show Time Interval
	 */
	public void setPromotionShowTimeInterval(long value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putLong("promotion_show_time_interval", value);
		prefsEditor.commit();
	}

	/**
	 * Null when unset; setPrefClear removes the key, so null comes back after a clear.
	 */
	public String getReceiptLastSyncTime() {
		return appSharedPrefs.getString("receipt_last_sync_time", null);
	}

	/**
	 * Sets the receipt last sync time.
	 *
	 * @param value the new receipt last sync time
	 */
	public void setReceiptLastSyncTime(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("receipt_last_sync_time", value);
		prefsEditor.commit();
	}

	public ResSystemConfiguration getSystemConfigurationList() {
		// Returns null only when the key was never written or was removed. A configuration stored
		// as null is held as the text "null" and is still handed to GsonParser.
		String value = appSharedPrefs.getString("system_configuration_list", null);
		if (value != null) {
			return GsonParser.parseStringToObject(value, ResSystemConfiguration.class);
		}
		return null;
	}

	/**
	 * Sets the system configuration list.
	 *
	 * @param list the new system configuration list
	 */
	public void setSystemConfigurationList(ResSystemConfiguration list) {
		// A null argument becomes the JSON text "null", which is stored; the key is not removed.
		Gson gson = new Gson();
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("system_configuration_list", gson.toJson(list));
		prefsEditor.commit();
	}

	/**
	 * Gets the checks if is first time horeca.
	 *
	 * @return the checks if is first time horeca
	 */
	public boolean getIsFirstTimeHoreca() {
		// Defaults to true, and setPrefClear writes true back, so after a clear this behaves like
		// a fresh file.
		return appSharedPrefs.getBoolean("first_time_horeca", true);
	}

	/**
	 * Sets the checks if is first time horeca.
	 *
	 * @param value the new checks if is first time horeca
	 */
	public void setIsFirstTimeHoreca(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("first_time_horeca", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the camera flag.
	 *
	 * @return the camera flag
	 */
	public boolean getCameraFlag() {
		return appSharedPrefs.getBoolean("camera_flag", false);
	}

	/**
	 * Sets the camera flag.
	 *
	 * @param value the new camera flag
	 */
	public void setCameraFlag(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("camera_flag", value);
		prefsEditor.commit();
	}

	/**
	 * Checks if the app is opened for the first time.
	 *
	 * @return true, if the app is opened for the first time
	 */
	public boolean getIsAppOpenFirstTime() {
		// Defaults to true on a fresh file. setIsAppOpenFirstTime only writes false, so within
		// this class only deleteAll makes it true again.
		return appSharedPrefs.getBoolean("first_time", true);
	}

	/**
	 * Marks the app as already opened.
	 */
	public void setIsAppOpenFirstTime() {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("first_time", false);
		prefsEditor.commit();
	}

	/**
	 * Gets the last receipt uploaded time.
	 *
	 * @return the last receipt uploaded time
	 */
	public String getLastReceiptUploadedTime() {
		return appSharedPrefs.getString("last_receipt_uploaded_time", null);
	}

	/**
	 * Sets the last receipt uploaded time.
	 *
	 * @param value the new last receipt uploaded time
	 */
	public void setLastReceiptUploadedTime(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("last_receipt_uploaded_time", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the can upload receipt.
	 *
	 * @return the can upload receipt
	 */
	public boolean getCanUploadReceipt() {
		return appSharedPrefs.getBoolean("can_upload", false);
	}

	/**
	 * Sets the can upload receipt.
	 *
	 * @param value the new can upload receipt
	 */
	public void setCanUploadReceipt(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("can_upload", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user yumsum score.
	 *
	 * @return the user yumsum score
	 */
	public String getUserYumsumScore() {
		return appSharedPrefs.getString("user_yumsum_score_new", null);
	}

	/**
	 * Sets the user yumsum score.
	 *
	 * @param value the new user yumsum score
	 */
	public void setUserYumsumScore(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("user_yumsum_score_new", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the user yumsum category.
	 *
	 * @return the user yumsum category
	 */
	public String getUserYumsumCategory() {
		return appSharedPrefs.getString("user_yumsum_category", null);
	}

	/**
	 * Sets the user yumsum category.
	 *
	 * @param value the new user yumsum category
	 */
	public void setUserYumsumCategory(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("user_yumsum_category", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the upload receipt instruction count.
	 *
	 * @return the upload receipt instruction count
	 */
	public int getUploadReceiptInstructionCount() {
		return appSharedPrefs.getInt("upload_receipt_instruction_count", 0);
	}

	/**
	 * Sets the upload receipt instruction count.
	 *
	 * @param value the new upload receipt instruction count
	 */
	public void setUploadReceiptInstructionCount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("upload_receipt_instruction_count", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the message receipt upload limit.
	 *
	 * @return the message receipt upload limit
	 */
	public String getMessageReceiptUploadLimit() {
		return appSharedPrefs.getString("receipt_upload_limit_message", null);
	}

	/**
	 * Sets the message receipt upload limit.
	 *
	 * @param value the new message receipt upload limit.
	 */
	public void setMessageReceiptUploadLimit(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("receipt_upload_limit_message", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the the last time upload receipt sync api calls.
	 *
	 * @return the the last time upload receipt sync api calls
	 */
	public String getLastUploadReceiptSyncTime() {
		return appSharedPrefs.getString("set_last_upload_receipt_sync_time", null);
	}

	/**
	 * Sets the the last time upload receipt sync api calls.
	 *
	 * @param value the new the last time upload receipt sync api calls.
	 */
	public void setLastUploadReceiptSyncTime(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("set_last_upload_receipt_sync_time", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the consumer cash back brand category.
	 *
	 * @return the consumer cash back brand category
	 */
	public Set<String> getConsumerCashbackBrandCategories() {
		// The set returned by getStringSet belongs to SharedPreferences and must not be modified;
		// copy it before changing it. The same holds for every set getter in this class.
		return appSharedPrefs.getStringSet("consumer_cashback_brand_categories", null);
	}

	/**
	 * Sets the consumer cash back brand category.
	 *
	 * @param values the values
	 */
	public void setConsumerCashbackBrandCategories(Set<String> values) {
		prefsEditor = appSharedPrefs.edit();
		// A null set removes the key, so the getter returns null.
		prefsEditor.putStringSet("consumer_cashback_brand_categories", values);
		prefsEditor.commit();
	}

	/**
	 * Gets the valid place tags .
	 *
	 * @return the valid place tags
	 */
	public Set<String> getValidPlaceTags() {
		return appSharedPrefs.getStringSet("valid_place_tages", null);
	}

	/**
	 * Sets the valid place tags .
	 *
	 * @param values the values
	 */
	public void setValidPlaceTags(Set<String> values) {
		// There is no null check: null removes the key and getValidPlaceTags then returns null.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putStringSet("valid_place_tages", values);
		prefsEditor.commit();
	}

	/**
	 * Gets the invalid place tags .
	 *
	 * @return the invalid place tags
	 */
	public Set<String> getInValidPlaceTags() {
		return appSharedPrefs.getStringSet("invalid_place_tages", null);
	}

	/**
	 * Sets the invalid place tags .
	 *
	 * @param values the values
	 */
	public void setInValidPlaceTags(Set<String> values) {
		// Null is ignored and the previously stored set is kept, unlike setValidPlaceTags.
		if (values != null) {
			prefsEditor = appSharedPrefs.edit();
			prefsEditor.putStringSet("invalid_place_tages", values);
			prefsEditor.commit();
		}
	}

	/**
	 * Gets the gratification opt out eatery id.
	 *
	 * @return the gratification opt out eatery id
	 */
	public Set<String> getGratificationOptOut() {
		return appSharedPrefs.getStringSet("gratification_opt_out", null);
	}

	/**
	 * Sets the Gratification Opt Out Eatery Id.
	 *
	 * @param values the values
	 */
	public void setGratificationOptOut(Set<String> values) {
		// A null set removes the key and getGratificationOptOut returns null.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putStringSet("gratification_opt_out", values);
		prefsEditor.commit();
	}

	/**
	 * Null when never stored; the returned set must not be modified.
	 */
	public Set<String> getStaticContentImageList() {
		return appSharedPrefs.getStringSet("static_content_images_list", null);
	}

	/**
	 * Sets the Static Content Image List.
	 *
	 * @param values the values
	 */
	public void setStaticContentImageList(Set<String> values) {
		// A null set removes the key and getStaticContentImageList returns null.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putStringSet("static_content_images_list", values);
		prefsEditor.commit();
	}

	public String getStaticYumlineImagePath() {
		return appSharedPrefs.getString("yumline_image_path", null);
	}

	/**
	 * Sets the Static YumLine Image Path.
	 *
	 * @param value the value
	 */
	public void setStaticYumlineImagePath(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("yumline_image_path", value);
		prefsEditor.commit();
	}

	public String getMealReceiptUploadLimitMessage() {
		return appSharedPrefs.getString("meal_receipt_upload_limit_message", null);
	}

	/**
	 * Sets the meal receipt upload limit message.
	 *
	 * @param value the new meal receipt upload limit message.
	 */
	public void setMealReceiptUploadLimitMessage(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("meal_receipt_upload_limit_message", value);
		prefsEditor.commit();
	}

	public String getMaxCashbackReceiptsPerDay() {
		return appSharedPrefs.getString("max_cashback_receipts_per_day", null);
	}

	public void setMaxCashbackReceiptsPerDay(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("max_cashback_receipts_per_day", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the meal receipt last sync time.
	 *
	 * @return the meal receipt last sync time
	 */
	public String getMealReceiptLastSyncTime() {
		return appSharedPrefs.getString("meal_receipt_last_sync_time", null);
	}

	/**
	 * Sets the meal receipt last sync time.
	 *
	 * @param value the new meal receipt last sync time.
	 */
	public void setMealReceiptLastSyncTime(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("meal_receipt_last_sync_time", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the restrict  user.
	 *
	 * @return the restrict  user.
	 */
	public boolean getRestrictUser() {
		return appSharedPrefs.getBoolean("restrict_user", false);
	}

	/**
	 * Sets the restrict  user.
	 *
	 * @param value the new restrict user.
	 */
	public void setRestrictUser(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("restrict_user", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the camera change status.
	 *
	 * @return the camera change status.
	 */
	public boolean getCameraChangeStatus() {
		return appSharedPrefs.getBoolean("camera_change", false);
	}

	/**
	 * Marks the camera as changed.
	 */
	public void setCameraChangeStatus() {
		// Only ever writes true. Within this class only deleteAll brings back the false default.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("camera_change", true);
		prefsEditor.commit();
	}

	/**
	 * Gets the meal instruction count.
	 *
	 * @return the meal instruction count.
	 */
	public int getMealInstructionCount() {
		return appSharedPrefs.getInt("meal_instruction_count", 0);
	}

	/**
	 * Sets the meal instruction count.
	 *
	 * @param value the new meal instruction count.
	 */
	public void setMealInstructionCount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("meal_instruction_count", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the search instruction count.
	 *
	 * @return the search instruction count.
	 */
	public int getSearchInstructionCount() {
		return appSharedPrefs.getInt("search_instruction_count", 0);
	}

	/**
	 * Sets the search instruction count.
	 *
	 * @param value the new search instruction count.
	 */
	public void setSearchInstructionCount(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("search_instruction_count", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the disable don't show CB dialog.
	 *
	 * @return the disable don't show CB dialog.
	 */
	public boolean getDisableDontShowCB() {
		return appSharedPrefs.getBoolean("disable_dont_show_CB", false);
	}

	/**
	 * Sets the disable don't show CB dialog.
	 *
	 * @param value the new disable don't show CB dialog.
	 */
	public void setDisableDontShowCB(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("disable_dont_show_CB", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the disable don't show Camera Instruction dialog.
	 *
	 * @return the disable don't show Camera Instruction dialog.
	 */
	public boolean getDisableDontShowCameraInst() {
		return appSharedPrefs.getBoolean("disable_dont_show_camera_inst", false);
	}

	/**
	 * Sets the disable don't show Camera Instruction dialog.
	 *
	 * @param value the new disable don't show Camera Instruction dialog.
	 */
	public void setDisableDontShowCameraInst(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("disable_dont_show_camera_inst", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the receipt contrast level.
	 *
	 * @return the receipt contrast level.
	 */
	public float getReceiptContrast() {
		return appSharedPrefs.getFloat("receipt_contrast", 1.1f);
	}

	/**
	 * Sets the receipt contrast level.
	 *
	 * @param value the new receipt contrast level.
	 */
	public void setReceiptContrast(float value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putFloat("receipt_contrast", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the receipt brightness level.
	 *
	 * @return the receipt brightness level.
	 */
	public float getReceiptBrightness() {
		// 15 only when the key is absent; after setPrefClear the stored 30 is returned.
		return appSharedPrefs.getFloat("receipt_brightness", 15);
	}

	/**
	 * Sets the receipt brightness level.
	 *
	 * @param value the new receipt brightness level.
	 */
	public void setReceiptBrightness(float value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putFloat("receipt_brightness", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the max Search Distance Level.
	 *
	 * @return the max Search Distance Level.
	 */
	public int getMaxSearchDistance() {
		return appSharedPrefs.getInt("max_search_distance", 25);
	}

	/**
	 * Sets the max Search Distance Level.
	 *
	 * @param value the new max Search Distance Level.
	 */
	public void setMaxSearchDistance(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("max_search_distance", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the Gratification Image path.
	 *
	 * @return the Gratification Image path.
	 */
	public String getGratificationImagePath() {
		return appSharedPrefs.getString("gratification_object", null);
	}

	/**
	 * Sets the Gratification Image path.
	 *
	 * @param value the new Gratification Image path.
	 */
	public void setGratificationImagePath(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("gratification_object", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the Camera 2 Api Device List.
	 *
	 * @return the Camera 2 Api Devices List.
	 */
	public Set<String> getCamera21ApiDeviceList() {
		// Never returns null: the default is an empty set, and the setter never stores null.
		return appSharedPrefs.getStringSet("camera21ApiDeviceList", new HashSet<>());
	}

	/**
	 * Sets the Camera 2 Api Device List.
	 *
	 * @param values the values.
	 */
	public void setCamera21ApiDeviceList(Set<String> values) {
		// Null is ignored, so setPrefClear's null call leaves the stored device list in place.
		if (values != null) {
			prefsEditor = appSharedPrefs.edit();
			prefsEditor.putStringSet("camera21ApiDeviceList", values);
			prefsEditor.commit();
		}
	}

	/**
	 * Gets the Min Api Version For Camera 2.
	 *
	 * @return the Min Api Version For Camera 2.
	 */
	public int getMinApiVersionForCamera2() {
		// 35 when unset; setPrefClear writes the same value back.
		return appSharedPrefs.getInt("MinApiVersionForCamera2", 35);
	}

	/**
	 * Sets the Min Api Version For Camera 2.
	 *
	 * @param value the new Min Api Version For Camera 2.
	 */
	public void setMinApiVersionForCamera2(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("MinApiVersionForCamera2", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the Max Image Size Factor Image Resizing.
	 *
	 * @return the Max Image Size Factor Image Resizing.
	 */
	public float getMaxImageSizeFactorImage() {
		// Stored as a float. setPrefClear passes the int 650, which widens to 650f.
		return appSharedPrefs.getFloat("MaxImageSizeFactorImage", 650f);
	}

	/**
	 * Sets the Max Image Size Factor Image Resizing.
	 *
	 * @param value the new Max Image Size Factor Image Resizing.
	 */
	public void setMaxImageSizeFactorImage(float value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putFloat("MaxImageSizeFactorImage", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the Valid Restaurant Name Tags List.
	 *
	 * @return the Valid Restaurant Name Tags List.
	 */
	public Set<String> getValidRestaurantNameTagsList() {
		// Never null; an empty set is the default.
		return appSharedPrefs.getStringSet("ValidRestaurantNameTags", new HashSet<>());
	}

	/**
	 * Sets the Valid Restaurant Name Tags List.
	 *
	 * @param values the values.
	 */
	public void setValidRestaurantNameTagsList(Set<String> values) {
		// Null is ignored and the stored tags are kept.
		if (values != null) {
			prefsEditor = appSharedPrefs.edit();
			prefsEditor.putStringSet("ValidRestaurantNameTags", values);
			prefsEditor.commit();
		}
	}

	/**
	 * Gets the Enable Meal Receipt Retry Flag.
	 *
	 * @return the Enable Meal Receipt Retry Flag.
	 */
	public boolean getEnableMealReceiptRetry() {
		return appSharedPrefs.getBoolean("enable_meal_receipt_retry", false);
	}

	/**
	 * Sets the Enable Meal Receipt Retry Flag.
	 *
	 * @param value the new Enable Meal Receipt Retry Flag.
	 */
	public void setEnableMealReceiptRetry(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("enable_meal_receipt_retry", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the Invalid Restaurant Name Tags List.
	 *
	 * @return the Invalid Restaurant Name Tags List.
	 */
	public Set<String> getInvalidRestaurantNameTagsList() {
		// Never null; an empty set is the default.
		return appSharedPrefs.getStringSet("invalid_restaurant_name_tags", new HashSet<>());
	}

	/**
	 * Sets the Invalid Restaurant Name Tags List.
	 *
	 * @param values the values.
	 */
	public void setInvalidRestaurantNameTagsList(Set<String> values) {
		// Null is ignored and the stored tags are kept.
		if (values != null) {
			prefsEditor = appSharedPrefs.edit();
			prefsEditor.putStringSet("invalid_restaurant_name_tags", values);
			prefsEditor.commit();
		}
	}

	/**
	 * Gets the Flash Mode.
	 *
	 * @return the Flash Mode.
	 */
	public String getFlashMode() {
		// "off" when unset or after setFlashMode(null), which removes the key.
		return appSharedPrefs.getString("flash_mode", "off");
	}

	/**
	 * Sets the Flash Mode.
	 *
	 * @param value the new Flash Mode.
	 */
	public void setFlashMode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("flash_mode", value);
		prefsEditor.commit();
	}
	/**
	 * Checks if the manual search location is selected.
	 */
	public boolean isSetManualSearchLocation() {
		return appSharedPrefs.getBoolean("select_manual_search", false);
	}

	/**
	 * Sets the Manual Search Location.
	 *
	 * @param value the new Manual Search Location flag.
	 */
	public void setManualSearchLocation(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("select_manual_search", value);
		prefsEditor.commit();
	}

	public String getAppVersionStatus() {
		return appSharedPrefs.getString("app_version_status", null);

	}

	public void setAppVersionStatus(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("app_version_status", value);
		prefsEditor.commit();

	}

	/**
	 * Gets the last api request time
	 */
	public String getLastContentFullApiRequestDateTime() {
		// Null until setLastContentFullApiRequestDateTime runs, and again after
		// setNullContentFullApiRequestDateTime or setPrefClear.
		return appSharedPrefs.getString("content_full_api_response_time", null);
	}

	/**
	 * Sets the last api request time
	 */
	public void setLastContentFullApiRequestDateTime() {
		try {
			Calendar selectedCalendar = Calendar.getInstance();
			// Current local time as text in the pattern yyyy-MM-dd'T'HH:mm:ss followed by a
			// numeric offset without a colon, such as +0530. Readers must parse with the same
			// pattern. A new formatter is built per call, so none is shared between threads.
			SimpleDateFormat DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			String endTimeByFormat = DateFormatter.format(selectedCalendar.getTime());
			prefsEditor = appSharedPrefs.edit();
			// The key name says response while the methods say request; both refer to this one
			// stored timestamp.
			prefsEditor.putString("content_full_api_response_time", endTimeByFormat);
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the last api request time
	 */
	public String getLastYottoApiRequestDateTime() {
		// Null until setLastYottoApiRequestDateTime runs, and again after
		// setNullLastYottoApiRequestDateTime or setPrefClear.
		return appSharedPrefs.getString("yotto_api_last_request_time", null);
	}

	/**
	 * Sets the last api request time
	 */
	public void setLastYottoApiRequestDateTime() {
		try {
			Calendar selectedCalendar = Calendar.getInstance();
			// Same timestamp pattern as setLastContentFullApiRequestDateTime, so both values can
			// be parsed the same way.
			SimpleDateFormat DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			String endTimeByFormat = DateFormatter.format(selectedCalendar.getTime());
			prefsEditor = appSharedPrefs.edit();
			prefsEditor.putString("yotto_api_last_request_time", endTimeByFormat);
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the  Content refresh Interval
	 */
	public int getContentRefreshInterval() {
		// 24 when unset.
		return appSharedPrefs.getInt("Content_Refresh_Interval", 24);
	}

	/**
	 * Sets the  Content refresh Interval
	 */
	public void setContentRefreshInterval(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("Content_Refresh_Interval", value);
		prefsEditor.commit();
	}
	/**
	 * Gets the  last seen Static Card Time
	 */
	public String getLastSeenStaticCardTime() {
		// Null until setLastSeenStaticCardTime has run once.
		return appSharedPrefs.getString("static_card_show_time", null);
	}

	/**
	 * Sets the  last seen Static Card Time to now
	 */
	public void setLastSeenStaticCardTime() {
		Calendar selectedCalendar = Calendar.getInstance();
		// Same timestamp pattern as the request times. This setter has no try block, so a failure
		// propagates to the caller.
		SimpleDateFormat DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		String endTimeByFormat = DateFormatter.format(selectedCalendar.getTime());
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("static_card_show_time", endTimeByFormat);
		prefsEditor.commit();
	}
	/**
	 * Gets the in completed sign up phase
	 */
	public String getInCompleteSignUpPhase() {
		// Null when no phase is stored, including after clearCancelSignUpPreference.
		return appSharedPrefs.getString("incomplete_sign_up_phase", null);
	}

	/**
	 * Sets the in completed sign up phase
	 */
	public void setInCompleteSignUpPhase(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("incomplete_sign_up_phase", value);
		prefsEditor.commit();
	}
	/**
	 * Gets the  notification card remove Interval
	 */
	public int getNotificationCardRemoveInterval() {
		// 24 when unset.
		return appSharedPrefs.getInt("notification_card_remove_interval", 24);
	}

	/**
	 * Sets the  notification card removal Interval
	 */
	public void setNotificationCardRemoveInterval(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("notification_card_remove_interval", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the  update over notification flag
	 */
	public boolean getUpdateNotification() {
		return appSharedPrefs.getBoolean("update_notification", false);
	}

	/**
	 * Sets the  update over notification flag
	 */
	public void setUpdateNotification(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("update_notification", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the  pause video by us flag
	 */
	public boolean getVideoPause() {
		return appSharedPrefs.getBoolean("pause_video", false);
	}

	/**
	 * Sets the  pause video by us flag
	 */
	public void setVideoPause(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("pause_video", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the  refresh item position
	 */
	public int getRefreshItemPosition() {
		// -1 when nothing is stored, a value no list index can take.
		return appSharedPrefs.getInt("refresh_item_position", -1);
	}

	/**
	 * Sets the  refresh item position
	 */
	public void setRefreshItemPosition(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("refresh_item_position", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the  audio volume
	 */
	public int getAudioVolume() {
		return appSharedPrefs.getInt("audio_volume", 0);
	}

	/**
	 * Sets the  audio volume
	 */
	public void setAudioVolume(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("audio_volume", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the survey update flag
	 */
	public boolean isUpdateSurvey() {
		return appSharedPrefs.getBoolean("update_survey", false);
	}

	/**
	 * Sets the survey update flag
	 */
	public void setUpdateSurvey(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("update_survey", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the Terms and condition url
	 */
	public String getTermsAndCondUrl() {
		// A fixed default address is returned until a value is stored.
		return appSharedPrefs.getString("TermsConditionUrl", "http://www.terms-site.example/app/terms/");
	}

	/**
	 * Sets the Terms and condition url
	 */
	public void setTermsAndCondUrl(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("TermsConditionUrl", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last qr code scanned
	 */
	public String getLastQrCode() {
		return appSharedPrefs.getString("qrcode", null);
	}

	/**
	 * Sets the last qr code scanned
	 */
	public void setLastQrCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("qrcode", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the showing thali winners flag
	 */
	public boolean isShowingThaliWinners() {
		return appSharedPrefs.getBoolean("thali_yotto_winner", false);
	}

	/**
	 * Sets the showing thali winners flag
	 */
	public void setShowingThaliWinners(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("thali_yotto_winner", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the referrer qr code scanned
	 */
	public String getReferrerQRCode() {
		return appSharedPrefs.getString("referrer_qr_code", null);
	}

	/**
	 * Sets the referrer qr code scanned
	 */
	public void setReferrerQRCode(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("referrer_qr_code", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the  referrer campaign id
	 */
	public String getReferrerCampaignId() {
		return appSharedPrefs.getString("referrer_cmp_id", null);
	}

	/**
	 * Sets the  referrer campaign id
	 */
	public void setReferrerCampaignId(String value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("referrer_cmp_id", value);
		prefsEditor.commit();
	}

	/**
	 * Gets the last order details
	 */
	public OrderModel getOrderDetailModel() {
		// The caller gets a new empty OrderModel, not null, when the key is missing or holds
		// "null".
		OrderModel orderDetail = new OrderModel();
		String jsonResponse = appSharedPrefs.getString("order_detail", null);
		// The text "null" is what setOrderDetailModel stores for a null model, so the
		// case-insensitive check treats it like a missing key.
		if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("null")) {
			return GsonParser.parseStringToObject(jsonResponse, OrderModel.class);
		}
		return orderDetail;
	}

	/**
	 * Sets the last ordered details
	 */
	public void setOrderDetailModel(OrderModel orderDetail) {
		Gson gson = new Gson();
		prefsEditor = appSharedPrefs.edit();
		// A null model is written as the text "null", not removed; getOrderDetailModel recognises
		// that text.
		prefsEditor.putString("order_detail", gson.toJson(orderDetail));
		prefsEditor.commit();
	}

	/**
	 * Gets the holiday list
	 */
	public ResHolidayList getHolidayList() {
		// Returns a new empty ResHolidayList, not null, when nothing usable is stored.
		ResHolidayList holidayList = new ResHolidayList();
		String jsonResponse = appSharedPrefs.getString("thali55_holiday", null);
		// Same "null" text check as getOrderDetailModel, since setHolidayList serialises a null
		// list the same way.
		if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("null")) {
			return GsonParser.parseStringToObject(jsonResponse, ResHolidayList.class);
		}
		return holidayList;
	}

	/**
	 * Sets the holiday list
	 */
	public void setHolidayList(ResHolidayList holidayList) {
		Gson gson = new Gson();
		prefsEditor = appSharedPrefs.edit();
		// A null list is stored as the text "null" and recognised by getHolidayList.
		prefsEditor.putString("thali55_holiday", gson.toJson(holidayList));
		prefsEditor.commit();
	}

	/**
	 * Gets Min count of thali 55 for delivery
	 */
	public int getMinThali55Delivery() {
		// 8 when unset.
		return appSharedPrefs.getInt("min_thali55_count_for_delivery", 8);
	}

	/**
	 * Sets min count of thali 55 for delivery
	 */
	public void setMinThali55Delivery(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("min_thali55_count_for_delivery", value);
		prefsEditor.commit();
	}

	/**
	 * Gets delivery cost of thali 55
	 */
	public Float getThali55DeliveryCost() {
		// Autoboxed from getFloat, never null; 0 when unset.
		return appSharedPrefs.getFloat("thali55_delivery_cost", 0f);
	}

	/**
	 * Sets delivery cost of thali 55
	 */
	public void setThali55DeliveryCost(Float value) {
		// The Float is unboxed for putFloat; null throws NullPointerException and nothing is
		// committed.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putFloat("thali55_delivery_cost", value);
		prefsEditor.commit();
	}

	/**
	 * Gets cost of thali 55
	 */
	public Integer getThali55Cost() {
		// Autoboxed from getInt, never null; 0 when unset.
		return appSharedPrefs.getInt("thali55_cost", 0);
	}

	/**
	 * Sets cost of thali 55
	 */
	public void setThali55Cost(Integer value) {
		// The Integer is unboxed for putInt; null throws NullPointerException and nothing is
		// committed.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("thali55_cost", value);
		prefsEditor.commit();
	}

	/**
	 * Gets support contact for thali 55
	 */
	public Set<String> getThali55ContactList() {
		return appSharedPrefs.getStringSet("thali55_contact", null);
	}

	/**
	 * Sets support contact thali 55
	 */
	public void setThali55ContactList(Set<String> values) {
		// A null set removes the key and getThali55ContactList returns null.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putStringSet("thali55_contact", values);
		prefsEditor.commit();
	}

	/**
	 * Gets GST
	 */
	public Float getGST() {
		// 18 is returned until a value is stored.
		return appSharedPrefs.getFloat("gst", 18f);
	}

	/**
	 * Sets GST
	 */
	public void setGST(Float value) {
		// The Float is unboxed; null throws NullPointerException and nothing is committed.
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putFloat("gst", value);
		prefsEditor.commit();
	}

	/**
	 * Gets Update Profile Flag
	 */
	public boolean isUpdateProfile() {
		return appSharedPrefs.getBoolean("update_profile", false);
	}

	/**
	 * Sets Update Profile Flag
	 */
	public void setUpdateProfile(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("update_profile", value);
		prefsEditor.commit();
	}

	/**
	 * Gets Min Eatery For Web Service Call
	 */
	public int getMinEateryForWS() {
		// 2 when unset.
		return appSharedPrefs.getInt("min_eatery_count_for_ws", 2);
	}

	/**
	 * Sets Min Eatery For Web Service Call
	 */
	public void setMinEateryForWS(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("min_eatery_count_for_ws", value);
		prefsEditor.commit();
	}

	/**
	 * Gets web service time out interval
	 */
	public int getSearchTimeOut() {
		// 800 when unset.
		return appSharedPrefs.getInt("search_ws_time", 800);
	}

	/**
	 * Sets web service time out interval
	 */
	public void setSearchTimeOut(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("search_ws_time", value);
		prefsEditor.commit();
	}
	/**
	 * Gets Google web service time out interval
	 */
	public int getGoogleSearchTimeOut() {
		// 1200 when unset.
		return appSharedPrefs.getInt("google_search_ws_time", 1200);
	}

	/**
	 * Sets Google web service time out interval
	 */
	public void setGoogleSearchTimeOut(int value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("google_search_ws_time", value);
		prefsEditor.commit();
	}

	/**
	 * Gets thali 55 credits
	 */
	public float getThali55Credits() {
		return appSharedPrefs.getFloat("thali_55_credits", 0f);
	}

	/**
	 * Sets thali 55 credits
	 */
	public void setThali55Credits(float value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putFloat("thali_55_credits", value);
		prefsEditor.commit();
	}

	/**
	 * Sets Add New Address
	 */
	public void setAddNewAddress(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("add_new_address", value);
		prefsEditor.commit();
	}

	/**
	 * Gets Add New Address
	 */
	public boolean isAddNewAddress() {
		return appSharedPrefs.getBoolean("add_new_address", false);
	}

	/**
	 * Sets Update Address
	 */
	public void setUpdateAddress(boolean value) {
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("update_address", value);
		prefsEditor.commit();
	}

	/**
	 * Gets Update Address
	 */
	public boolean isUpdateAddress() {
		return appSharedPrefs.getBoolean("update_address", false);
	}

	/**
	 * Sets user google email
	 */
	public void setUserGoogleEmail(String value) {
		prefsEditor = appSharedPrefs.edit();
		// "googleEmail" differs from the "GoogleEmail" key used by setGoogleEmail only in case.
		// Keys are case-sensitive, so the two methods hold separate values.
		prefsEditor.putString("googleEmail", value);
		prefsEditor.commit();
	}

	/**
	 * Gets user google email
	 */
	public String getUserGoogleEmail() {
		// Returns null when unset, while getGoogleEmail on the other key returns "".
		return appSharedPrefs.getString("googleEmail", null);
	}

}
