/*
 * Describes one producer nested inside a ReservedOffer: its identity, distance and coordinates,
 * cuisines and service styles, contact details, links, amenities and rating, all bound to JSON by
 * Jackson. Getters and setters only read and write fields. The structured parts sit in the nested
 * ProducerAddress, ProducerAmenities, MessagingAppsLinks and ReviewSitesLink objects. List fields
 * start as empty ArrayLists, while object and string fields start as null and are dropped from
 * output.
 */
package com.telbevel.consumer.beanreservecoupan;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops only null values. Primitive doubles and booleans are always written, as 0.0 or
 * false when unset, and an empty list is still written as [].
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"producerId",
"producerName",
"producerDistance",
"producerLatitude",
"producerLongitude",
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
"isDigitalMenuAvailable",
"averageConsumerRating"
})
public class Producer {

@JsonProperty("producerId")
private String producerId;
@JsonProperty("producerName")
private String producerName;
// Distance is a primitive double, so a missing key leaves 0.0, which looks the same as a producer
// at zero distance.
@JsonProperty("producerDistance")
private double producerDistance;
// Latitude and longitude are plain doubles with no range check, so any value in the JSON is stored
// as it is.
@JsonProperty("producerLatitude")
private double producerLatitude;
@JsonProperty("producerLongitude")
private double producerLongitude;
// Starts empty, so getCuisines returns a list even when the JSON lacks the key. setCuisines still
// stores whatever list it is given, including null, without copying it.
@JsonProperty("cuisines")
private List<String> cuisines = new ArrayList<String>();
@JsonProperty("serviceStyle")
private List<String> serviceStyle = new ArrayList<String>();
// The getter is named isIsFavorite. The field, the getter and the setter all carry the same
// "isFavorite" key, and renaming one annotation without the others could split it into two JSON
// properties.
@JsonProperty("isFavorite")
private boolean isFavorite;
@JsonProperty("producerLocationMapPath")
private String producerLocationMapPath;
@JsonProperty("priceCategory")
private String priceCategory;
// Nested address object. It stays null when absent and is then omitted from output.
@JsonProperty("producerAddress")
private ProducerAddress producerAddress;
@JsonProperty("phoneNo")
private List<String> phoneNo = new ArrayList<String>();
@JsonProperty("producerAmenities")
private ProducerAmenities producerAmenities;
@JsonProperty("signatureDish")
private String signatureDish;
@JsonProperty("messagingAppsLinks")
private MessagingAppsLinks messagingAppsLinks;
// Review links are held as nested ReviewSitesLink objects, unlike menuLinks, which are plain
// strings.
@JsonProperty("reviewSitesLinks")
private List<ReviewSitesLink> reviewSitesLinks = new ArrayList<ReviewSitesLink>();
@JsonProperty("menuLinks")
private List<String> menuLinks = new ArrayList<String>();
// Like isFavorite, the getter is named isIsDigitalMenuAvailable. The annotations keep the JSON key
// as "isDigitalMenuAvailable", and a missing key leaves false.
@JsonProperty("isDigitalMenuAvailable")
private boolean isDigitalMenuAvailable;
// The rating is kept as a String, so no number parsing or range check happens here, and its format
// comes from the sender.
@JsonProperty("averageConsumerRating")
private String averageConsumerRating;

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

// Stores the given list itself rather than a copy, so later changes the caller makes to that list
// show up in this producer.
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

@JsonProperty("isDigitalMenuAvailable")
public boolean isIsDigitalMenuAvailable() {
return isDigitalMenuAvailable;
}

@JsonProperty("isDigitalMenuAvailable")
public void setIsDigitalMenuAvailable(boolean isDigitalMenuAvailable) {
this.isDigitalMenuAvailable = isDigitalMenuAvailable;
}

@JsonProperty("averageConsumerRating")
public String getAverageConsumerRating() {
return averageConsumerRating;
}

@JsonProperty("averageConsumerRating")
public void setAverageConsumerRating(String averageConsumerRating) {
this.averageConsumerRating = averageConsumerRating;
}

}
