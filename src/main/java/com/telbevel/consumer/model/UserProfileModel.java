/*
 * Carries a user's profile summary in memory: counts, points, identifiers and status text. It has
 * no persistence annotations, so it is built only through its constructor and changed with plain
 * setters.
 */
package com.telbevel.consumer.model;

public class UserProfileModel {

    private int liveCouponCount;
    private int unreadNotificationsCount;
    private int userPoints;
    /**
     * Nothing here rejects null for the id or the mobile number.
     */
    private String userId;
    private String mobileNumber;
    /**
     * The completion percentage is held as text, not a number, so callers must parse it before
     * comparing or computing with it.
     */
    private String userProfileCompletionPercentage;
    private String userStatus;
    private String userType;

    /**
     * Arguments are positional, three ints and then five strings, so swapping two values of the
     * same type compiles and silently stores them in the wrong fields.
     */
    public UserProfileModel(int liveCouponCount, int unreadNotificationsCount, int userPoints, String userId, String mobileNumber, String userProfileCompletionPercentage, String userStatus, String userType) {
        this.liveCouponCount = liveCouponCount;
        this.unreadNotificationsCount = unreadNotificationsCount;
        this.userPoints = userPoints;
        this.userId = userId;
        this.mobileNumber = mobileNumber;
        this.userProfileCompletionPercentage = userProfileCompletionPercentage;
        this.userStatus = userStatus;
        this.userType = userType;
    }

    public int getLiveCouponCount() {
        return liveCouponCount;
    }

    /**
     * Setters accept any value, negative counts or points included, because nothing here checks
     * ranges.
     */
    public void setLiveCouponCount(int liveCouponCount) {
        this.liveCouponCount = liveCouponCount;
    }

    public int getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }

    public void setUnreadNotificationsCount(int unreadNotificationsCount) {
        this.unreadNotificationsCount = unreadNotificationsCount;
    }

    public int getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }

    public String getUserProfileCompletionPercentage() {
        return userProfileCompletionPercentage;
    }

    public void setUserProfileCompletionPercentage(String userProfileCompletionPercentage) {
        this.userProfileCompletionPercentage = userProfileCompletionPercentage;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
