/*
 * Carries one producer's details as a Jackson-mapped bean. Each field is bound to a JSON key by
 * @JsonProperty on the field and again on its getter and setter, and @JsonPropertyOrder fixes the
 * key order on output. Nested objects (address, amenities, messaging links and review-site links)
 * are held by reference and mapped by their own classes. Two flags, isBlocked and isShortlisted,
 * live only in memory and never appear in JSON. Instances come either from the no-arg constructor,
 * which Jackson uses before applying the setters, or from the all-field constructor.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops only null references on output. The primitive fields (distance, coordinates,
 * radius, rating, isFavorite) can't be null, so they are always written, as 0, 0.0 or false when
 * never set. Empty lists are not null, so they are written as [].
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "producerId",
    "producerName",
    "producerDistance",
    "producerLatitude",
    "producerLongitude",
    "deliveryRadius",
    "cuisines",
    "serviceStyle",
    "isFavorite",
    "producerLocationMapPath",
    "priceCategory",
    "producerAddress",
    "phoneNo",
    "producerAmenities",
    "signatureDish",
    "messagingAppsLinks",
    "reviewSitesLinks",
    "menuLinks",
    "averageConsumerRating",
    "tatLabel",
    "tatDesc",
    "eateryType"
})
public class Producer implements Serializable {

    // List fields start as empty ArrayLists, so a bean built by the no-arg constructor, or read
    // from JSON that lacks the key, gives [] rather than null. The all-field constructor and the
    // setters replace them with whatever reference is passed, null included.
    @JsonProperty("cuisines")
    private List<String> cuisines = new ArrayList<String>();
    @JsonProperty("serviceStyle")
    private List<String> serviceStyle = new ArrayList<String>();
    @JsonProperty("phoneNo")
    private List<String> phoneNo = new ArrayList<String>();
    @JsonProperty("signatureDish")
    private List<String> signatureDish = new ArrayList<String>();
    // Unlike the other lists, the elements here are ReviewSitesLink objects, each mapped to JSON
    // by that class.
    @JsonProperty("reviewSitesLinks")
    private List<ReviewSitesLink> reviewSitesLinks = new ArrayList<ReviewSitesLink>();
    @JsonProperty("menuLinks")
    private List<String> menuLinks = new ArrayList<String>();
    @JsonProperty("eateryType")
    private List<String> eateryType = new ArrayList<String>();
    @JsonProperty("producerId")
    private String producerId;
    @JsonProperty("producerName")
    private String producerName;
    // A missing JSON key leaves this at 0.0, which on output looks the same as a real distance of
    // zero.
    @JsonProperty("producerDistance")
    private double producerDistance;
    @JsonProperty("producerLatitude")
    private double producerLatitude;
    @JsonProperty("producerLongitude")
    private double producerLongitude;
    @JsonProperty("deliveryRadius")
    private int deliveryRadius;
    // The getter is named isIsFavorite. The explicit @JsonProperty on it and on setIsFavorite
    // keeps the JSON key as isFavorite.
    @JsonProperty("isFavorite")
    private boolean isFavorite;
    @JsonProperty("producerLocationMapPath")
    private String producerLocationMapPath;
    @JsonProperty("priceCategory")
    private String priceCategory;
    // Nested objects are written as JSON objects and are dropped from output when null. Java
    // serialization of a Producer also serializes these referenced objects, so their classes must
    // be Serializable too.
    @JsonProperty("producerAddress")
    private ProducerAddress producerAddress;
    @JsonProperty("producerAmenities")
    private ProducerAmenities producerAmenities;
    @JsonProperty("messagingAppsLinks")
    private MessagingAppsLinks messagingAppsLinks;
    @JsonProperty("averageConsumerRating")
    private double averageConsumerRating;
    @JsonProperty("tatLabel")
    private String tatLabel;
    @JsonProperty("tatDesc")
    private String tatDesc;
    // @JsonIgnore here and on isBlocked() keeps this flag out of JSON in both directions. It only
    // changes through the all-field constructor or setBlocked, so a Producer read from JSON always
    // starts with false.
    @JsonIgnore
    private boolean isBlocked;
    // Same rule as isBlocked: it is set only by code and is false after reading JSON.
    @JsonIgnore
    private boolean isShortlisted;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Producer() {
    }

    // Assigns every argument as given, lists included, with no copying or null checks. It is the
    // only way besides the setters to set the two JSON-ignored flags. It carries no Jackson
    // creator annotation, so JSON reading goes through the no-arg constructor instead.
    public Producer(String producerId, String producerName, double producerDistance, double producerLatitude, double producerLongitude, int deliveryRadius, List<String> cuisines, List<String> serviceStyle, boolean isFavorite, String producerLocationMapPath, String priceCategory, ProducerAddress producerAddress, List<String> phoneNo, ProducerAmenities producerAmenities, List<String> signatureDish, MessagingAppsLinks messagingAppsLinks, List<ReviewSitesLink> reviewSitesLinks, List<String> menuLinks, double averageConsumerRating, String tatLabel, String tatDesc, List<String> eateryType, boolean isBlocked, boolean isShortlisted ) {
        super();
        this.producerId = producerId;
        this.producerName = producerName;
        this.producerDistance = producerDistance;
        this.producerLatitude = producerLatitude;
        this.producerLongitude = producerLongitude;
        this.deliveryRadius = deliveryRadius;
        this.cuisines = cuisines;
        this.serviceStyle = serviceStyle;
        this.isFavorite = isFavorite;
        this.producerLocationMapPath = producerLocationMapPath;
        this.priceCategory = priceCategory;
        this.producerAddress = producerAddress;
        this.phoneNo = phoneNo;
        this.producerAmenities = producerAmenities;
        this.signatureDish = signatureDish;
        this.messagingAppsLinks = messagingAppsLinks;
        this.reviewSitesLinks = reviewSitesLinks;
        this.menuLinks = menuLinks;
        this.averageConsumerRating = averageConsumerRating;
        this.tatLabel = tatLabel;
        this.tatDesc = tatDesc;
        this.eateryType = eateryType;
        this.isBlocked = isBlocked;
        this.isShortlisted = isShortlisted;
    }

    // Each accessor repeats its field's @JsonProperty name. When renaming a key, change the field,
    // getter and setter annotations together so Jackson sees one consistent name.
    @JsonProperty("tatLabel")
    public String getTatLabel() {
        return tatLabel;
    }

    @JsonProperty("tatLabel")
    public void setTatLabel(String tatLabel) {
        this.tatLabel = tatLabel;
    }
    
    @JsonProperty("tatDesc")
    public String getTatDesc() {
        return tatDesc;
    }
    
    @JsonProperty("tatDesc")
    public void setTatDesc(String tatDesc) {
        this.tatDesc = tatDesc;
    }
    

    // Returns the stored list itself, so a caller that adds to it changes this Producer's state.
    @JsonProperty("eateryType")
    public List<String> getEateryType() {
        return eateryType;
    }

    @JsonProperty("eateryType")
    public void setEateryType(List<String> eateryType) {
        this.eateryType = eateryType;
    }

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

    @JsonProperty("producerDistance")
    public double getProducerDistance() {
        return producerDistance;
    }

    @JsonProperty("producerDistance")
    public void setProducerDistance(double producerDistance) {
        this.producerDistance = producerDistance;
    }

    @JsonProperty("producerLatitude")
    public double getProducerLatitude() {
        return producerLatitude;
    }

    @JsonProperty("producerLatitude")
    public void setProducerLatitude(double producerLatitude) {
        this.producerLatitude = producerLatitude;
    }

    @JsonProperty("producerLongitude")
    public double getProducerLongitude() {
        return producerLongitude;
    }

    @JsonProperty("producerLongitude")
    public void setProducerLongitude(double producerLongitude) {
        this.producerLongitude = producerLongitude;
    }

    @JsonProperty("deliveryRadius")
    public int getDeliveryRadius() {
        return deliveryRadius;
    }

    @JsonProperty("deliveryRadius")
    public void setDeliveryRadius(int deliveryRadius) {
        this.deliveryRadius = deliveryRadius;
    }

    @JsonProperty("cuisines")
    public List<String> getCuisines() {
        return cuisines;
    }

    // Stores the caller's list reference. Passing null makes the cuisines key vanish from output
    // under NON_NULL.
    @JsonProperty("cuisines")
    public void setCuisines(List<String> cuisines) {
        this.cuisines = cuisines;
    }

    @JsonProperty("serviceStyle")
    public List<String> getServiceStyle() {
        return serviceStyle;
    }

    @JsonProperty("serviceStyle")
    public void setServiceStyle(List<String> serviceStyle) {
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

    @JsonProperty("producerLocationMapPath")
    public String getProducerLocationMapPath() {
        return producerLocationMapPath;
    }

    @JsonProperty("producerLocationMapPath")
    public void setProducerLocationMapPath(String producerLocationMapPath) {
        this.producerLocationMapPath = producerLocationMapPath;
    }

    @JsonProperty("priceCategory")
    public String getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("priceCategory")
    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }

    @JsonProperty("producerAddress")
    public ProducerAddress getProducerAddress() {
        return producerAddress;
    }

    @JsonProperty("producerAddress")
    public void setProducerAddress(ProducerAddress producerAddress) {
        this.producerAddress = producerAddress;
    }

    @JsonProperty("phoneNo")
    public List<String> getPhoneNo() {
        return phoneNo;
    }

    @JsonProperty("phoneNo")
    public void setPhoneNo(List<String> phoneNo) {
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

    @JsonProperty("signatureDish")
    public List<String> getSignatureDish() {
        return signatureDish;
    }

    @JsonProperty("signatureDish")
    public void setSignatureDish(List<String> signatureDish) {
        this.signatureDish = signatureDish;
    }

    @JsonProperty("messagingAppsLinks")
    public MessagingAppsLinks getMessagingAppsLinks() {
        return messagingAppsLinks;
    }

    @JsonProperty("messagingAppsLinks")
    public void setMessagingAppsLinks(MessagingAppsLinks messagingAppsLinks) {
        this.messagingAppsLinks = messagingAppsLinks;
    }

    @JsonProperty("reviewSitesLinks")
    public List<ReviewSitesLink> getReviewSitesLinks() {
        return reviewSitesLinks;
    }

    @JsonProperty("reviewSitesLinks")
    public void setReviewSitesLinks(List<ReviewSitesLink> reviewSitesLinks) {
        this.reviewSitesLinks = reviewSitesLinks;
    }

    @JsonProperty("menuLinks")
    public List<String> getMenuLinks() {
        return menuLinks;
    }

    @JsonProperty("menuLinks")
    public void setMenuLinks(List<String> menuLinks) {
        this.menuLinks = menuLinks;
    }

    @JsonProperty("averageConsumerRating")
    public double getAverageConsumerRating() {
        return averageConsumerRating;
    }

    @JsonProperty("averageConsumerRating")
    public void setAverageConsumerRating(double averageConsumerRating) {
        this.averageConsumerRating = averageConsumerRating;
    }

	// Marked @JsonIgnore to match the field. The unannotated setter below falls under the same
	// property-level ignore.
	@JsonIgnore
	public boolean isBlocked() {
		return isBlocked;
	}

	public void setBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}

	@JsonIgnore
	public boolean isShortlisted() {
		return isShortlisted;
	}

	// The only writer besides the constructor, since JSON input never reaches this flag.
	public void setShortlisted(boolean isShortlisted) {
		this.isShortlisted = isShortlisted;
	}


}
