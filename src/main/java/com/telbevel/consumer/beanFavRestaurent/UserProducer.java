/*
 * Describes one producer record both as JSON and as a row in a local ORMLite table, so one set of
 * fields serves both mappings. Jackson reads and writes the properties named by @JsonProperty, in
 * the order set by @JsonPropertyOrder. ORMLite stores each field marked @DatabaseField, and writes
 * list and nested-object fields as Java-serialized byte columns. Each method only gets or sets one
 * field, so callers fill the bean through setters or by deserializing, then pass it to a mapper or
 * DAO.
 */
package com.telbevel.consumer.beanFavRestaurent;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops null references from the output, such as an unset producerAddress or a list set
 * to null. The int and boolean fields are primitives, so they are always written, as 0 or false
 * when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "producerId",
        "producerName",
        "producerLatitude",
        "producerLongitude",
        "cuisines",
        "priceCategory",
        "isGroupMemberFavorite",
        "isCriticChoice",
        "averageConsumerRating",
        "goodForTags",
        "phoneNo",
        "producerAmenities",
        "producerAddress",
        "eateryType",
        "messagingAppsLinks",
        "serviceStyle",
        "isFavorite",
        "reviewSitesLinks",
        "menuLinks",
        "userRating",
        "fdbkTime"
})

@DatabaseTable
public class UserProducer implements Serializable {

    // Selection flag held only in memory: it has no @DatabaseField, so ORMLite never stores it,
    // and it is not among the properties in the JSON order above.
    private boolean mIsChecked;

    // These accessors come before their field, but that order has no effect: Jackson joins the
    // getter, setter and field that share the name "fdbkTime" into one property.
    @JsonProperty("fdbkTime")
    public String getFdbkTime() {
        return fdbkTime;
    }

    @JsonProperty("fdbkTime")
    public void setFdbkTime(String fdbkTime) {
        this.fdbkTime = fdbkTime;
    }

    // Kept as the raw string from the JSON; this class does no parsing or format check on it.
    @JsonProperty("fdbkTime")
    @DatabaseField
    private String fdbkTime;

    public boolean ismIsChecked() {
        return mIsChecked;
    }

    public void setmIsChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }

    // Fields with a bare @DatabaseField become ordinary columns, and ORMLite picks the column type
    // from the Java type (String, int or boolean).
    @JsonProperty("producerId")
    @DatabaseField
    private String producerId;
    @JsonProperty("producerName")
    @DatabaseField
    private String producerName;
    // Latitude and longitude are held as strings, so callers must parse them before any
    // arithmetic, and a malformed value is stored unchanged.
    @JsonProperty("producerLatitude")
    @DatabaseField
    private String producerLatitude;

    // Defaults to 0 when never set, which looks the same as an explicit rating of 0 in both the
    // JSON and the table.
    @JsonProperty("userRating")
    @DatabaseField
    private int userRating;

    @JsonProperty("producerLongitude")
    @DatabaseField
    private String producerLongitude;
    // DataType.SERIALIZABLE makes ORMLite write the whole list into one Java-serialized byte
    // column, which is why these fields are declared as ArrayList (Serializable) rather than List.
    // A list read back is a new deserialized copy. Starting with an empty list means a fresh bean
    // writes "cuisines": [] instead of leaving the key out.
    @JsonProperty("cuisines")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ArrayList<String> cuisines = new ArrayList<String>();
    @JsonProperty("priceCategory")
    @DatabaseField
    private String priceCategory;
    @JsonProperty("isGroupMemberFavorite")
    @DatabaseField
    private boolean isGroupMemberFavorite;
    @JsonProperty("isCriticChoice")
    @DatabaseField
    private boolean isCriticChoice;
    @JsonProperty("averageConsumerRating")
    @DatabaseField
    private int averageConsumerRating;
    // Elements are untyped, so Jackson fills them with whatever the JSON holds (strings, numbers,
    // maps or lists). Each element must be Serializable for ORMLite to store the list.
    @JsonProperty("goodForTags")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ArrayList<Object> goodForTags = new ArrayList<Object>();
    @JsonProperty("phoneNo")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ArrayList<String> phoneNo = new ArrayList<String>();
    // Stored by serializing the object, so ProducerAmenities and everything it refers to must
    // implement Serializable, or the write fails.
    @JsonProperty("producerAmenities")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ProducerAmenities producerAmenities;
    @JsonProperty("producerAddress")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ProducerAddress producerAddress;
    @JsonProperty("eateryType")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ArrayList<String> eateryType = new ArrayList<String>();
    // JSON only: without @DatabaseField this field is never written to the table, so a bean loaded
    // through ORMLite has it null until it is set again.
    @JsonProperty("messagingAppsLinks")
    private MessagingAppsLinks messagingAppsLinks;
    @JsonProperty("serviceStyle")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ArrayList<String> serviceStyle = new ArrayList<String>();
    @JsonProperty("isFavorite")
    @DatabaseField
    private boolean isFavorite;
    // Stored through Java serialization like the other lists, so ReviewSitesLink must implement
    // Serializable as well.
    @JsonProperty("reviewSitesLinks")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
      private ArrayList<ReviewSitesLink> reviewSitesLinks = new ArrayList<ReviewSitesLink>();
    @JsonProperty("menuLinks")
    @DatabaseField(dataType= DataType.SERIALIZABLE)
    private ArrayList<String> menuLinks = new ArrayList<String>();

    @JsonProperty("producerId")
    public String getProducerId() {
        return producerId;
    }

    @JsonProperty("producerId")
    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    @JsonProperty("producerName")
    public String getProducerName() {
        return producerName;
    }

    @JsonProperty("producerName")
    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    @JsonProperty("producerLatitude")
    public String getProducerLatitude() {
        return producerLatitude;
    }

    @JsonProperty("producerLatitude")
    public void setProducerLatitude(String producerLatitude) {
        this.producerLatitude = producerLatitude;
    }

    @JsonProperty("producerLongitude")
    public String getProducerLongitude() {
        return producerLongitude;
    }

    @JsonProperty("producerLongitude")
    public void setProducerLongitude(String producerLongitude) {
        this.producerLongitude = producerLongitude;
    }

    // Returns the stored list itself, not a copy, so adding to it changes this bean. The setter
    // likewise keeps the caller's list and accepts null, which NON_NULL then leaves out of the
    // JSON.
    @JsonProperty("cuisines")
    public List<String> getCuisines() {
        return cuisines;
    }

    @JsonProperty("cuisines")
    public void setCuisines(ArrayList<String> cuisines) {
        this.cuisines = cuisines;
    }

    @JsonProperty("priceCategory")
    public String getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("priceCategory")
    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }

    // The doubled "Is" in these accessor names does not reach the JSON, because @JsonProperty pins
    // the property name to "isGroupMemberFavorite"; the same holds for isCriticChoice and
    // isFavorite.
    @JsonProperty("isGroupMemberFavorite")
    public boolean isIsGroupMemberFavorite() {
        return isGroupMemberFavorite;
    }

    @JsonProperty("isGroupMemberFavorite")
    public void setIsGroupMemberFavorite(boolean isGroupMemberFavorite) {
        this.isGroupMemberFavorite = isGroupMemberFavorite;
    }

    @JsonProperty("isCriticChoice")
    public boolean isIsCriticChoice() {
        return isCriticChoice;
    }

    @JsonProperty("isCriticChoice")
    public void setIsCriticChoice(boolean isCriticChoice) {
        this.isCriticChoice = isCriticChoice;
    }

    @JsonProperty("averageConsumerRating")
    public int getAverageConsumerRating() {
        return averageConsumerRating;
    }

    @JsonProperty("averageConsumerRating")
    public void setAverageConsumerRating(int averageConsumerRating) {
        this.averageConsumerRating = averageConsumerRating;
    }

    @JsonProperty("goodForTags")
    public List<Object> getGoodForTags() {
        return goodForTags;
    }

    @JsonProperty("goodForTags")
    public void setGoodForTags(ArrayList<Object> goodForTags) {
        this.goodForTags = goodForTags;
    }

    @JsonProperty("phoneNo")
    public List<String> getPhoneNo() {
        return phoneNo;
    }

    @JsonProperty("phoneNo")
    public void setPhoneNo(ArrayList<String> phoneNo) {
        this.phoneNo = phoneNo;
    }

    @JsonProperty("producerAmenities")
    public ProducerAmenities getProducerAmenities() {
        return producerAmenities;
    }

    @JsonProperty("producerAmenities")
    public void setProducerAmenities(ProducerAmenities producerAmenities) {
        this.producerAmenities = producerAmenities;
    }

    @JsonProperty("producerAddress")
    public ProducerAddress getProducerAddress() {
        return producerAddress;
    }

    @JsonProperty("producerAddress")
    public void setProducerAddress(ProducerAddress producerAddress) {
        this.producerAddress = producerAddress;
    }

    @JsonProperty("eateryType")
    public List<String> getEateryType() {
        return eateryType;
    }

    @JsonProperty("eateryType")
    public void setEateryType(ArrayList<String> eateryType) {
        this.eateryType = eateryType;
    }

    // Setting this changes only the in-memory bean and its JSON, since the field is never
    // persisted.
    @JsonProperty("messagingAppsLinks")
    public MessagingAppsLinks getMessagingAppsLinks() {
        return messagingAppsLinks;
    }

    @JsonProperty("messagingAppsLinks")
    public void setMessagingAppsLinks(MessagingAppsLinks messagingAppsLinks) {
        this.messagingAppsLinks = messagingAppsLinks;
    }

    @JsonProperty("serviceStyle")
    public List<String> getServiceStyle() {
        return serviceStyle;
    }

    @JsonProperty("serviceStyle")
    public void setServiceStyle(ArrayList<String> serviceStyle) {
        this.serviceStyle = serviceStyle;
    }

    @JsonProperty("isFavorite")
    public boolean isIsFavorite() {
        return isFavorite;
    }

    @JsonProperty("isFavorite")
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @JsonProperty("reviewSitesLinks")
    public List<ReviewSitesLink> getReviewSitesLinks() {
        return reviewSitesLinks;
    }

    @JsonProperty("reviewSitesLinks")
    public void setReviewSitesLinks(ArrayList<ReviewSitesLink> reviewSitesLinks) {
        this.reviewSitesLinks = reviewSitesLinks;
    }

    @JsonProperty("menuLinks")
    public List<String> getMenuLinks() {
        return menuLinks;
    }

    @JsonProperty("menuLinks")
    public void setMenuLinks(ArrayList<String> menuLinks) {
        this.menuLinks = menuLinks;
    }


    @JsonProperty("userRating")
    public int getUserRating() {
        return userRating;
    }


    // No range check is made, so any int, including a negative one, is stored as given.
    @JsonProperty("userRating")
    public void setUserRating(int userRating) {
        this.userRating = userRating;

    }
}
