/*
 * Describes a producer linked to a coupon and serves both as a Jackson data bean and as an
 * ORMLite-persisted row. Scalar fields map to ordinary columns, while the lists and the nested
 * address, amenity and messaging objects are each written to a single column through Java
 * serialization. The coupon link is a foreign column that ORMLite refreshes on load but Jackson
 * ignores, so it is set through the constructor or setCoupon rather than from JSON. Two JSON
 * fields, isFavorite and signatureDish, have no column and do not survive a database round trip.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL omits null lists and nested objects. The primitive doubles, the int radius and the
 * boolean favorite flag are always written, so a distance or rating of 0.0 appears in output even
 * when it was never set.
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
    "eateryType"
})
@DatabaseTable
public class CouponProducer implements Serializable {

    // Jackson and ORMLite both use this to create instances before filling fields. Lists start
    // empty and all numbers start at zero.
    public CouponProducer() {
    }

    // Takes every field, including the coupon link that Jackson never fills. Arguments are stored
    // as given, so passing a null list replaces that list's empty default.
    public CouponProducer(String producerId, String producerName, double producerDistance,
            double producerLatitude, double producerLongitude, int deliveryRadius,
            List<String> cuisines, List<String> serviceStyle, boolean isFavorite,
            String producerLocationMapPath, String priceCategory, ProducerAddress producerAddress,
            List<String> phoneNo, ProducerAmenities producerAmenities, String signatureDish,
            MessagingAppsLinks messagingAppsLinks, List<ReviewSitesLink> reviewSitesLinks,
            List<String> menuLinks, double averageConsumerRating, List<String> eateryType,
            Coupon coupon) {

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
        this.eateryType = eateryType;
        this.coupon = coupon;
    }

    // This getter has no Jackson annotation and the field is JsonIgnore, so the coupon never
    // appears in JSON. It serves only the database link.
    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    // Each list is persisted as one serialized value in a single column, so the whole list is
    // rewritten on update and its elements cannot be queried individually. The element type must
    // itself be Serializable.
    @JsonProperty("cuisines")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<String> cuisines = new ArrayList<String>();
    
    @JsonProperty("serviceStyle")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<String> serviceStyle = new ArrayList<String>();
    
    @JsonProperty("phoneNo")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<String> phoneNo = new ArrayList<String>();
    
    // ReviewSitesLink elements are serialized along with the list, so that class must implement
    // Serializable for the row to be stored.
    @JsonProperty("reviewSitesLinks")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<ReviewSitesLink>  reviewSitesLinks = new ArrayList<>();
    
    @JsonProperty("menuLinks")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<String> menuLinks = new ArrayList<String>();
    
    @JsonProperty("eateryType")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<String> eateryType = new ArrayList<String>();
    
    // This is an ordinary column. Nothing in its annotation makes it unique or the row id, so two
    // rows can share a producerId.
    @JsonProperty("producerId")
    @DatabaseField
    private String producerId;
    
    @JsonProperty("producerName")
    @DatabaseField
    private String producerName;
    
    // Distance is stored as received. Nothing here derives it from producerLatitude and
    // producerLongitude.
    @JsonProperty("producerDistance")
    @DatabaseField
    private double producerDistance;
    
    @JsonProperty("producerLatitude")
    @DatabaseField
    private double producerLatitude;
    
    @JsonProperty("producerLongitude")
    @DatabaseField
    private double producerLongitude;
    
    @JsonProperty("deliveryRadius")
    @DatabaseField
    private int deliveryRadius;
    
    // Has no DatabaseField, so it exists only in JSON. A row loaded from the database comes back
    // with false here.
    @JsonProperty("isFavorite")
    private boolean isFavorite;
    
    @JsonProperty("producerLocationMapPath")
    @DatabaseField
    private String producerLocationMapPath;
    
    @JsonProperty("priceCategory")
    @DatabaseField
    private String priceCategory;
    
    // Address, amenities and messaging links are stored as serialized values inside this row, not
    // as rows of their own tables.
    @JsonProperty("producerAddress")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ProducerAddress producerAddress;
    
    @JsonProperty("producerAmenities")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ProducerAmenities producerAmenities;
    
    // Exists only in JSON, like isFavorite. Reloaded rows have null here, so NON_NULL omits this
    // key when they are serialized again.
    @JsonProperty("signatureDish")
    private String signatureDish;
    
    @JsonProperty("messagingAppsLinks")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private MessagingAppsLinks messagingAppsLinks;
    
    @JsonProperty("averageConsumerRating")
    @DatabaseField 
    private double averageConsumerRating;
    
    // foreign stores only the coupon's id in this table, and foreignAutoRefresh has ORMLite fetch
    // the full Coupon whenever this row is loaded. JsonIgnore keeps the coupon out of JSON in both
    // directions.
    @JsonIgnore
    @DatabaseField(foreign=true, foreignAutoRefresh=true)
    private Coupon coupon;
    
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

    // The list getters return the same live list, and the setters store lists by reference. A
    // caller's edits therefore change what is persisted and serialized next.
    @JsonProperty("cuisines")
    public List<String> getCuisines() {
        return cuisines;
    }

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

    // The getter name isIsFavorite follows from the field isFavorite, and the annotation keeps the
    // JSON key as isFavorite.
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
    public String getSignatureDish() {
        return signatureDish;
    }

    @JsonProperty("signatureDish")
    public void setSignatureDish(String signatureDish) {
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
    
    @JsonProperty("eateryType")
    public List<String> getEateryType() {
        return eateryType;
    }

    // Null is accepted here. It causes the key to be omitted from JSON and is stored as a null
    // column value.
    @JsonProperty("eateryType")
    public void setEateryType(List<String> eateryType) {
        this.eateryType = eateryType;
    }
}
