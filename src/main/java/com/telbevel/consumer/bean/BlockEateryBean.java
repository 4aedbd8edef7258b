/*
 * Mutable holder for one eatery's details: tag and cuisine lists, identifier, name, coordinates,
 * price category, two flags and an average rating. Values pass in and out unchanged through paired
 * accessors, and nothing is validated or computed here.
 */
package com.telbevel.consumer.bean;

import java.util.List;

public class BlockEateryBean {

    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show through this bean.
     */
    private List<String> mGoodForTags;
    private List<String> mProducerCusines;
    /**
     * Null until set, like every reference field in this bean.
     */
    private String mProducerId;
    private String mProducerName;
    /**
     * Latitude and longitude stay as text, so any numeric parsing is left to callers.
     */
    private String mProducerLat;
    private String mProducerLong;
    private String mPriceCategory;
    /**
     * Both flags default to false until set. Accessor names follow the field names, which is why
     * ismIsGroupMemberFavorite sits beside isCriticChoice and setCriticChoice.
     */
    private boolean mIsGroupMemberFavorite;
    private boolean isCriticChoice;
    /**
     * The rating is kept as a string and is null until set.
     */
    private String mAverageConsumerRating;

    public List<String> getmGoodForTags() {
        return mGoodForTags;
    }

    /**
     * There is no copy or null check, so passing null clears the tags.
     */
    public void setmGoodForTags(List<String> mGoodForTags) {
        this.mGoodForTags = mGoodForTags;
    }

    public List<String> getmProducerCusines() {
        return mProducerCusines;
    }

    public void setmProducerCusines(List<String> mProducerCusines) {
        this.mProducerCusines = mProducerCusines;
    }

    public String getmProducerId() {
        return mProducerId;
    }

    public void setmProducerId(String mProducerId) {
        this.mProducerId = mProducerId;
    }

    public String getmProducerName() {
        return mProducerName;
    }

    public void setmProducerName(String mProducerName) {
        this.mProducerName = mProducerName;
    }

    public String getmProducerLat() {
        return mProducerLat;
    }

    public void setmProducerLat(String mProducerLat) {
        this.mProducerLat = mProducerLat;
    }

    public String getmProducerLong() {
        return mProducerLong;
    }

    public void setmProducerLong(String mProducerLong) {
        this.mProducerLong = mProducerLong;
    }

    public String getmPriceCategory() {
        return mPriceCategory;
    }

    public void setmPriceCategory(String mPriceCategory) {
        this.mPriceCategory = mPriceCategory;
    }

    public boolean ismIsGroupMemberFavorite() {
        return mIsGroupMemberFavorite;
    }

    public void setmIsGroupMemberFavorite(boolean mIsGroupMemberFavorite) {
        this.mIsGroupMemberFavorite = mIsGroupMemberFavorite;
    }

    public boolean isCriticChoice() {
        return isCriticChoice;
    }

    public void setCriticChoice(boolean isCriticChoice) {
        this.isCriticChoice = isCriticChoice;
    }

    public String getmAverageConsumerRating() {
        return mAverageConsumerRating;
    }

    public void setmAverageConsumerRating(String mAverageConsumerRating) {
        this.mAverageConsumerRating = mAverageConsumerRating;
    }
}
