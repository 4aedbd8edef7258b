/*
 * Carries one producer as sent in a listing response: identity, name, position and distance,
 * delivery radius, cuisines, contacts, links, amenities, rating and order figures. Jackson maps
 * each field to a short key through @JsonProperty on the field and its accessors. NON_NULL leaves
 * out null references, while primitive numbers and the fav flag are always written, zero or false
 * included. Two flags, blocked and shortlisted, are ignored by Jackson and set only from code. The
 * long constructor and the setters store the given references as they are, with no checks or
 * copies.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "pId",
        "nm",
        "dist",
        "lat",
        "lng",
        "delR",
        "csn",
        "ss",
        "fav",
        "producerLocationMapPath",
        "prcCat",
        "producerAddress",
        "phoneNo",
        "producerAmenities",
        "sDs",
        "messagingAppsLinks",
        "reviewSitesLinks",
        "menuLinks",
        "avgRtng",
        "tatL",
        "tatDesc",
        "eateryType",
        "minOrdAmtForDel"
})
public class ProducerNew implements Serializable {

    // Field names differ from the JSON keys; the @JsonProperty value is the key on the wire, for
    // example producerName travels as "nm".
    @JsonProperty("pId")
    private String producerId;
    @JsonProperty("nm")
    private String producerName;
    // dist, lat and lng are primitive doubles, so an absent key leaves 0.0, and NON_NULL still
    // writes 0.0 on output; a zero here cannot be told apart from a missing value.
    @JsonProperty("dist")
    private double producerDistance;
    @JsonProperty("lat")
    private double producerLatitude;
    @JsonProperty("lng")
    private double producerLongitude;
    // Like the doubles above, a missing "delR" reads as 0.
    @JsonProperty("delR")
    private int deliveryRadius;
    // List fields start as empty ArrayLists, so a response lacking a list key still yields an
    // empty list, while an explicit JSON null replaces it with null.
    @JsonProperty("csn")
    private List<String> cuisines = new ArrayList<String>();
    @JsonProperty("ss")
    private List<String> serviceStyle = new ArrayList<String>();
    // fav is primitive, so false is written rather than omitted; two accessor pairs further down
    // read and write this one field.
    @JsonProperty("fav")
    private boolean isFavorite;
    @JsonProperty("producerLocationMapPath")
    private String producerLocationMapPath;
    @JsonProperty("prcCat")
    private String priceCategory;
    @JsonProperty("producerAddress")
    private ProducerAddress producerAddress;
    @JsonProperty("phoneNo")
    private List<String> phoneNo = new ArrayList<String>();
    @JsonProperty("producerAmenities")
    private ProducerAmenities producerAmenities;
    @JsonProperty("sDs")
    private List<String> signatureDish = new ArrayList<String>();
    @JsonProperty("messagingAppsLinks")
    private MessagingAppsLinks messagingAppsLinks;
    @JsonProperty("reviewSitesLinks")
    private List<ReviewSitesLink> reviewSitesLinks = new ArrayList<ReviewSitesLink>();
    @JsonProperty("menuLinks")
    private List<String> menuLinks = new ArrayList<String>();
    @JsonProperty("avgRtng")
    private double averageConsumerRating;
    @JsonProperty("tatL")
    private String tatLabel;
    // minimumOfferAmount is bound to key "minOrdAmtForDel" and is a plain int that stays 0 when
    // the key is absent.
    @JsonProperty("minOrdAmtForDel")
    private int minimumOfferAmount;
    @JsonProperty("tatD")
    private String tatDesc;
    @JsonProperty("eType")
    private List<String> eateryType = new ArrayList<String>();
    // isBlocked and isShortlisted are marked @JsonIgnore, so they never come from or go to JSON.
    // They are filled only through setBlocked and setShortlisted, and since they are not transient
    // they still travel with Java serialization.
    @JsonIgnore
    private boolean isBlocked;

    @JsonIgnore
    private boolean isShortlisted;

    /**
     * No args constructor for use in serialization
     */
    public ProducerNew() {
    }

    // Parameters take the JSON key names and are assigned in turn. minOrdAmtForDel comes before
    // tatD, unlike the field order, and several List<String> arguments sit side by side, so a
    // swapped list compiles silently; no argument is checked or copied.
    public ProducerNew(String pId, String nm, double dist, double lat, double lng, int delR, List<String> csn, List<String> ss, boolean fav, String producerLocationMapPath, String prcCat, ProducerAddress producerAddress, List<String> phoneNo, ProducerAmenities producerAmenities, List<String> sDs, MessagingAppsLinks messagingAppsLinks, List<ReviewSitesLink> reviewSitesLinks, List<String> menuLinks, double avgRtng, String tatL, int minOrdAmtForDel, String tatD, List<String> eateryType, boolean isBlocked, boolean isShortlisted) {
        super();
        this.producerId = pId;
        this.producerName = nm;
        this.producerDistance = dist;
        this.producerLatitude = lat;
        this.producerLongitude = lng;
        this.deliveryRadius = delR;
        this.cuisines = csn;
        this.serviceStyle = ss;
        this.isFavorite = fav;
        this.producerLocationMapPath = producerLocationMapPath;
        this.priceCategory = prcCat;
        this.producerAddress = producerAddress;
        this.phoneNo = phoneNo;
        this.producerAmenities = producerAmenities;
        this.signatureDish = sDs;
        this.messagingAppsLinks = messagingAppsLinks;
        this.reviewSitesLinks = reviewSitesLinks;
        this.menuLinks = menuLinks;
        this.averageConsumerRating = avgRtng;
        this.tatLabel = tatL;
        this.minimumOfferAmount = minOrdAmtForDel;
        this.tatDesc = tatD;
        this.eateryType = eateryType;
        this.isBlocked = isBlocked;
        this.isShortlisted = isShortlisted;

    }

    // The getter and setter carry the same key as the field, so Jackson binds all three to one
    // property.
    @JsonProperty("minOrdAmtForDel")
    public int getMinimumOfferAmount() {
        return minimumOfferAmount;
    }

    @JsonProperty("minOrdAmtForDel")
    public void setMinimumOfferAmount(int minimumOfferAmount) {
        this.minimumOfferAmount = minimumOfferAmount;
    }

    @JsonProperty("tatL")
    public String getTatLabel() {
        return tatLabel;
    }

    @JsonProperty("tatL")
    public void setTatLabel(String tatLabel) {
        this.tatLabel = tatLabel;
    }

    @JsonProperty("tatD")
    public String getTatDesc() {
        return tatDesc;
    }

    @JsonProperty("tatD")
    public void setTatDesc(String tatDesc) {
        this.tatDesc = tatDesc;
    }

    @JsonProperty("eateryType")
    public List<String> getEateryType() {
        return eateryType;
    }

    @JsonProperty("eateryType")
    public void setEateryType(List<String> eateryType) {
        this.eateryType = eateryType;
    }

    @JsonProperty("pId")
    public String getProducerId() {
        return producerId;
    }

    @JsonProperty("pId")
    public void setProducerId(String pId) {
        this.producerId = pId;
    }

    @JsonProperty("nm")
    public String getProducerName() {
        return producerName;
    }

    @JsonProperty("nm")
    public void setProducerName(String nm) {
        this.producerName = nm;
    }

    @JsonProperty("dist")
    public double getProducerDistance() {
        return producerDistance;
    }

    @JsonProperty("dist")
    public void setProducerDistance(double dist) {
        this.producerDistance = dist;
    }

    @JsonProperty("lat")
    public double getProducerLatitude() {
        return producerLatitude;
    }

    @JsonProperty("lat")
    public void setProducerLatitude(double lat) {
        this.producerLatitude = lat;
    }

    @JsonProperty("lng")
    public double getProducerLongitude() {
        return producerLongitude;
    }

    @JsonProperty("lng")
    public void setProducerLongitude(double lng) {
        this.producerLongitude = lng;
    }

    @JsonProperty("delR")
    public int getDeliveryRadius() {
        return deliveryRadius;
    }

    @JsonProperty("delR")
    public void setDeliveryRadius(int delR) {
        this.deliveryRadius = delR;
    }

    @JsonProperty("csn")
    public List<String> getCuisines() {
        return cuisines;
    }

    @JsonProperty("csn")
    public void setCuisines(List<String> csn) {
        this.cuisines = csn;
    }

    @JsonProperty("ss")
    public List<String> getServiceStyle() {
        return serviceStyle;
    }

    @JsonProperty("ss")
    public void setServiceStyle(List<String> ss) {
        this.serviceStyle = ss;
    }

    @JsonProperty("fav")
    public boolean isIsFavorite() {
        return isFavorite;
    }

    @JsonProperty("fav")
    public void setIsFavorite(boolean fav) {
        this.isFavorite = fav;
    }

    @JsonProperty("producerLocationMapPath")
    public String getProducerLocationMapPath() {
        return producerLocationMapPath;
    }

    @JsonProperty("producerLocationMapPath")
    public void setProducerLocationMapPath(String producerLocationMapPath) {
        this.producerLocationMapPath = producerLocationMapPath;
    }

    @JsonProperty("prcCat")
    public String getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("prcCat")
    public void setPriceCategory(String prcCat) {
        this.priceCategory = prcCat;
    }

    // producerAddress is a nested object; when it is null, NON_NULL omits the whole
    // "producerAddress" key.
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

    // This is the ProducerAmenities type, not the ProducerAmenitiesNew that ProducersNewData uses.
    @JsonProperty("producerAmenities")
    public ProducerAmenities getProducerAmenities() {
        return producerAmenities;
    }

    @JsonProperty("producerAmenities")
    public void setProducerAmenities(ProducerAmenities producerAmenities) {
        this.producerAmenities = producerAmenities;
    }

    @JsonProperty("sDs")
    public List<String> getSignatureDish() {
        return signatureDish;
    }

    @JsonProperty("sDs")
    public void setSignatureDish(List<String> sDs) {
        this.signatureDish = sDs;
    }

    @JsonProperty("messagingAppsLinks")
    public MessagingAppsLinks getMessagingAppsLinks() {
        return messagingAppsLinks;
    }

    @JsonProperty("messagingAppsLinks")
    public void setMessagingAppsLinks(MessagingAppsLinks messagingAppsLinks) {
        this.messagingAppsLinks = messagingAppsLinks;
    }

    // Returns the live list, so edits through it change this producer.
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

    // avgRtng is a double that stays 0.0 when absent; the code places no range on it.
    @JsonProperty("avgRtng")
    public double getAverageConsumerRating() {
        return averageConsumerRating;
    }

    @JsonProperty("avgRtng")
    public void setAverageConsumerRating(double avgRtng) {
        this.averageConsumerRating = avgRtng;
    }

    // The getter also carries @JsonIgnore, which keeps Jackson from exposing it as a "blocked"
    // property through its is-prefixed name.
    @JsonIgnore
    public boolean isBlocked() {
        return isBlocked;
    }

    // This setter has no annotation but shares the ignored "blocked" property, so JSON input
    // cannot set it.
    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    @JsonIgnore
    public boolean isShortlisted() {
        return isShortlisted;
    }

    public void setShortlisted(boolean shortlisted) {
        isShortlisted = shortlisted;
    }

    // This plain-named pair works on the same field as isIsFavorite and setIsFavorite, which
    // Jackson binds to "fav", so either pair sees the other's writes.
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
