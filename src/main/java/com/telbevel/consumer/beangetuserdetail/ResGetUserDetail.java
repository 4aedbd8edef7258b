/*
 * Models the whole response to a user-detail request: a status code and message, assorted counters
 * and scores, and nested personal, address, location and preference data. Jackson binds every key
 * through field and accessor annotations, writes keys in the listed order with nulls omitted, and
 * skips unknown keys on read. Primitive numbers are always written and default to 0 when absent.
 * The boxed score and transaction flag stay null, and drop out of the output, until set.
 */
package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * totalCashbackAmount and thali55Credits are not in this list, so Jackson places them after the
 * listed keys when writing.
 */
@JsonPropertyOrder({
    "statusCode",
    "message",
    "liveCouponCount",
    "unreadNotificationsCount",
    "preferredGuestInviteCount",
    "userPoints",
    "userProfileCompletionPercentage",
    "userStatus",
    "videoURL",
    "personalDetail",
    "addresses",
    "lastUsedLocation",
    "favoriteLocations",
    "favoriteCuisines",
    "favoriteProducers",
    "userType",
    "belongsToGroup",
    "referralCode",
    "yumsumScore",
    "yumsumCategory",
    "restrictTransactions"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResGetUserDetail {

	// This is a plain int, so a response that lacks statusCode reads as 0 rather than signalling
	// that the key was absent.
	@JsonProperty("statusCode")
	private int statusCode;
	@JsonProperty("message")
	private String message;
	@JsonProperty("liveCouponCount")
	private int liveCouponCount;
	@JsonProperty("unreadNotificationsCount")
	private int unreadNotificationsCount;
	@JsonProperty("preferredGuestInviteCount")
	private int preferredGuestInviteCount;
	@JsonProperty("userPoints")
	private int userPoints;
	// A double with no range check; the value is stored exactly as sent, for example 87.5, and is
	// not clamped or rounded.
	@JsonProperty("userProfileCompletionPercentage")
	private double userProfileCompletionPercentage;
	@JsonProperty("userStatus")
	private String userStatus;
	@JsonProperty("videoURL")
	private String videoURL;
	@JsonProperty("personalDetail")
	private PersonalDetail personalDetail;
	// Initialised empty, so the getters return an empty list before any data is set. Because
	// NON_NULL keeps empty lists, a fresh object writes addresses, favoriteLocations,
	// favoriteCuisines and favoriteProducers as [] rather than omitting them.
	@JsonProperty("addresses")
	private List<Address> addresses = new ArrayList<Address>();
	// @JsonIgnore sits on the field, while the getter and setter below carry @JsonProperty for the
	// same key. Jackson reconciles that mix by its own rules, so changing any one of these
	// annotations can change whether this key is read or written.
	@JsonIgnore
	@JsonProperty("lastUsedLocation")
	private LastUsedLocation lastUsedLocation;
	@JsonProperty("favoriteLocations")
	private List<FavoriteLocation> favoriteLocations = new ArrayList<FavoriteLocation>();
	@JsonProperty("favoriteCuisines")
	private List<String> favoriteCuisines = new ArrayList<String>();
	// The Java name differs from the JSON key: this field reads and writes "favoriteProducers".
	// The accessors repeat that name, so renaming the methods leaves the key unchanged.
	@JsonProperty("favoriteProducers")
	private List<String> favoriteEateries = new ArrayList<String>();
	@JsonProperty("userType")
	private String userType;
	@JsonProperty("belongsToGroup")
	private String belongsToGroup;
	@JsonProperty("referralCode")
	private String referralCode;
	// The boxed Integer here and the Boolean below can hold null. Unlike the int counters, they
	// are omitted from output until set, and they read back as null when the key is missing.
	@JsonProperty("yumsumScore")
	private Integer yumsumScore;
	@JsonProperty("yumsumCategory")
	private String yumsumCategory;
	@JsonProperty("restrictTransactions")
	private Boolean restrictTransactions;
	// An int amount stored as received with no unit conversion. A missing key leaves 0, which is
	// written out like any other value.
	@JsonProperty("totalCashbackAmount")
	private int totalCashbackAmount;
	// A float keeps only about seven significant digits, so an input of 1234567.89 is stored as
	// 1234567.875.
	@JsonProperty("thali55Credits")
	private float thali55Credits;

	@JsonProperty("statusCode")
	public int getStatusCode() {
	return statusCode;
	}

	@JsonProperty("statusCode")
	public void setStatusCode(int statusCode) {
	this.statusCode = statusCode;
	}

	// Returns the stored list itself, so changes made by a caller show up in this object and in
	// its next serialization.
	@JsonProperty("favoriteProducers")
	public List<String> getFavoriteEateries() {
		return favoriteEateries;
	}

	@JsonProperty("favoriteProducers")
	public void setFavoriteEateries(List<String> favoriteEateries) {
		this.favoriteEateries = favoriteEateries;
	}

	@JsonProperty("message")
	public String getMessage() {
	return message;
	}

	@JsonProperty("message")
	public void setMessage(String message) {
	this.message = message;
	}

	@JsonProperty("liveCouponCount")
	public int getLiveCouponCount() {
	return liveCouponCount;
	}

	@JsonProperty("liveCouponCount")
	public void setLiveCouponCount(int liveCouponCount) {
	this.liveCouponCount = liveCouponCount;
	}

	@JsonProperty("unreadNotificationsCount")
	public int getUnreadNotificationsCount() {
	return unreadNotificationsCount;
	}

	@JsonProperty("unreadNotificationsCount")
	public void setUnreadNotificationsCount(int unreadNotificationsCount) {
	this.unreadNotificationsCount = unreadNotificationsCount;
	}

	@JsonProperty("preferredGuestInviteCount")
	public int getPreferredGuestInviteCount() {
	return preferredGuestInviteCount;
	}

	@JsonProperty("preferredGuestInviteCount")
	public void setPreferredGuestInviteCount(int preferredGuestInviteCount) {
	this.preferredGuestInviteCount = preferredGuestInviteCount;
	}

	@JsonProperty("userPoints")
	public int getUserPoints() {
	return userPoints;
	}

	@JsonProperty("userPoints")
	public void setUserPoints(int userPoints) {
	this.userPoints = userPoints;
	}

	@JsonProperty("userProfileCompletionPercentage")
	public double getUserProfileCompletionPercentage() {
	return userProfileCompletionPercentage;
	}

	@JsonProperty("userProfileCompletionPercentage")
	public void setUserProfileCompletionPercentage(double userProfileCompletionPercentage) {
	this.userProfileCompletionPercentage = userProfileCompletionPercentage;
	}

	@JsonProperty("userStatus")
	public String getUserStatus() {
	return userStatus;
	}

	@JsonProperty("userStatus")
	public void setUserStatus(String userStatus) {
	this.userStatus = userStatus;
	}

	@JsonProperty("videoURL")
	public String getVideoURL() {
	return videoURL;
	}

	@JsonProperty("videoURL")
	public void setVideoURL(String videoURL) {
	this.videoURL = videoURL;
	}

	@JsonProperty("personalDetail")
	public PersonalDetail getPersonalDetail() {
	return personalDetail;
	}

	@JsonProperty("personalDetail")
	public void setPersonalDetail(PersonalDetail personalDetail) {
	this.personalDetail = personalDetail;
	}

	@JsonProperty("addresses")
	public List<Address> getAddresses() {
	return addresses;
	}

	@JsonProperty("addresses")
	public void setAddresses(List<Address> addresses) {
	this.addresses = addresses;
	}

	@JsonProperty("lastUsedLocation")
	public LastUsedLocation getLastUsedLocation() {
	return lastUsedLocation;
	}

	@JsonProperty("lastUsedLocation")
	public void setLastUsedLocation(LastUsedLocation lastUsedLocation) {
	this.lastUsedLocation = lastUsedLocation;
	}

	@JsonProperty("favoriteLocations")
	public List<FavoriteLocation> getFavoriteLocations() {
	return favoriteLocations;
	}

	@JsonProperty("favoriteLocations")
	public void setFavoriteLocations(List<FavoriteLocation> favoriteLocations) {
	this.favoriteLocations = favoriteLocations;
	}

	@JsonProperty("favoriteCuisines")
	public List<String> getFavoriteCuisines() {
	return favoriteCuisines;
	}

	@JsonProperty("favoriteCuisines")
	public void setFavoriteCuisines(List<String> favoriteCuisines) {
	this.favoriteCuisines = favoriteCuisines;
	}

	@JsonProperty("userType")
	public String getUserType() {
	return userType;
	}

	@JsonProperty("userType")
	public void setUserType(String userType) {
	this.userType = userType;
	}

	@JsonProperty("belongsToGroup")
	public String getBelongsToGroup() {
		return belongsToGroup;
	}

	@JsonProperty("belongsToGroup")
	public void setBelongsToGroup(String belongsToGroup) {
		this.belongsToGroup = belongsToGroup;
	}

	// This accessor and the ones below it carry no annotation. Default naming, such as
	// getReferralCode to referralCode and getThali55Credits to thali55Credits, gives the same keys
	// as the field annotations, so each pair merges into one property.
	public String getReferralCode() {
		return referralCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public Integer getYumsumScore() {
		return yumsumScore;
	}

	public void setYumsumScore(Integer yumsumScore) {
		this.yumsumScore = yumsumScore;
	}

	public String getYumsumCategory() {
		return yumsumCategory;
	}

	public void setYumsumCategory(String yumsumCategory) {
		this.yumsumCategory = yumsumCategory;
	}

	public Boolean getRestrictTransactions() {
		return restrictTransactions;
	}

	public void setRestrictTransactions(Boolean restrictTransactions) {
		this.restrictTransactions = restrictTransactions;
	}

	public int getTotalCashbackAmount() {
		return totalCashbackAmount;
	}

	public void setTotalCashbackAmount(int totalCashbackAmount) {
		this.totalCashbackAmount = totalCashbackAmount;
	}

	public float getThali55Credits() {
		return thali55Credits;
	}

	public void setThali55Credits(float thali55Credits) {
		this.thali55Credits = thali55Credits;
	}
}
