/*
 * Describes one reserved offer: its time window, party size, discount figures, coupon code and
 * status, and the Producer and UserDetails attached to it, all mapped to JSON keys by Jackson.
 * Times stay as strings and are not parsed here. The numeric fields are ints that default to 0 and
 * are always written, while strings and nested objects are omitted when null.
 */
package com.telbevel.consumer.beanreservecoupan;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"offerId",
"offerStartTime",
"offerEndTime",
"partySize",
"serviceStyle",
"offerType",
"offerPercentage",
"offerAmount",
"pointEarnedOnRedemption",
"manualDealTemplate",
"discountProgram",
"couponCode",
"QRCode",
"couponStatus",
"producer",
"userDetails"
})
public class ReservedOffer {

@JsonProperty("offerId")
private String offerId;
// Start and end times are plain strings. No format is checked, and nothing ensures that the end
// comes after the start.
@JsonProperty("offerStartTime")
private String offerStartTime;
@JsonProperty("offerEndTime")
private String offerEndTime;
// partySize, offerPercentage, offerAmount and pointEarnedOnRedemption are primitive ints. A
// missing key leaves 0 and NON_NULL never drops them, so a 0 in the output can also mean the value
// was never set.
@JsonProperty("partySize")
private int partySize;
@JsonProperty("serviceStyle")
private String serviceStyle;
@JsonProperty("offerType")
private String offerType;
// A percentage and an amount are kept side by side, with no check here that only one of them is
// set.
@JsonProperty("offerPercentage")
private int offerPercentage;
// Being an int, the amount holds only whole numbers.
@JsonProperty("offerAmount")
private int offerAmount;
@JsonProperty("pointEarnedOnRedemption")
private int pointEarnedOnRedemption;
@JsonProperty("manualDealTemplate")
private String manualDealTemplate;
@JsonProperty("discountProgram")
private String discountProgram;
@JsonProperty("couponCode")
private String couponCode;
// The field keeps the capitalized name QRCode to match the "QRCode" key. The getter and setter
// carry the same annotation, so Jackson binds all three to that one key instead of deriving
// "qrcode" from getQRCode.
@JsonProperty("QRCode")
private String QRCode;
// couponStatus is free text, and no fixed set of values is enforced here.
@JsonProperty("couponStatus")
private String couponStatus;
// Nested Producer of the type defined in this package. A null producer is omitted from output.
@JsonProperty("producer")
private Producer producer;
// User details for the reservation, null when the JSON does not include them.
@JsonProperty("userDetails")
private UserDetails userDetails;

@JsonProperty("offerId")
public String getOfferId() {
return offerId;
}

@JsonProperty("offerId")
public void setOfferId(String offerId) {
this.offerId = offerId;
}

@JsonProperty("offerStartTime")
public String getOfferStartTime() {
return offerStartTime;
}

@JsonProperty("offerStartTime")
public void setOfferStartTime(String offerStartTime) {
this.offerStartTime = offerStartTime;
}

@JsonProperty("offerEndTime")
public String getOfferEndTime() {
return offerEndTime;
}

@JsonProperty("offerEndTime")
public void setOfferEndTime(String offerEndTime) {
this.offerEndTime = offerEndTime;
}

@JsonProperty("partySize")
public int getPartySize() {
return partySize;
}

@JsonProperty("partySize")
public void setPartySize(int partySize) {
this.partySize = partySize;
}

@JsonProperty("serviceStyle")
public String getServiceStyle() {
return serviceStyle;
}

@JsonProperty("serviceStyle")
public void setServiceStyle(String serviceStyle) {
this.serviceStyle = serviceStyle;
}

@JsonProperty("offerType")
public String getOfferType() {
return offerType;
}

@JsonProperty("offerType")
public void setOfferType(String offerType) {
this.offerType = offerType;
}

@JsonProperty("offerPercentage")
public int getOfferPercentage() {
return offerPercentage;
}

@JsonProperty("offerPercentage")
public void setOfferPercentage(int offerPercentage) {
this.offerPercentage = offerPercentage;
}

@JsonProperty("offerAmount")
public int getOfferAmount() {
return offerAmount;
}

@JsonProperty("offerAmount")
public void setOfferAmount(int offerAmount) {
this.offerAmount = offerAmount;
}

@JsonProperty("pointEarnedOnRedemption")
public int getPointEarnedOnRedemption() {
return pointEarnedOnRedemption;
}

@JsonProperty("pointEarnedOnRedemption")
public void setPointEarnedOnRedemption(int pointEarnedOnRedemption) {
this.pointEarnedOnRedemption = pointEarnedOnRedemption;
}

@JsonProperty("manualDealTemplate")
public String getManualDealTemplate() {
return manualDealTemplate;
}

@JsonProperty("manualDealTemplate")
public void setManualDealTemplate(String manualDealTemplate) {
this.manualDealTemplate = manualDealTemplate;
}

@JsonProperty("discountProgram")
public String getDiscountProgram() {
return discountProgram;
}

@JsonProperty("discountProgram")
public void setDiscountProgram(String discountProgram) {
this.discountProgram = discountProgram;
}

@JsonProperty("couponCode")
public String getCouponCode() {
return couponCode;
}

@JsonProperty("couponCode")
public void setCouponCode(String couponCode) {
this.couponCode = couponCode;
}

@JsonProperty("QRCode")
public String getQRCode() {
return QRCode;
}

// The parameter is named qrCode but is stored in QRCode, and the JSON key stays "QRCode".
@JsonProperty("QRCode")
public void setQRCode(String qrCode) {
this.QRCode = qrCode;
}

@JsonProperty("couponStatus")
public String getCouponStatus() {
return couponStatus;
}

@JsonProperty("couponStatus")
public void setCouponStatus(String couponStatus) {
this.couponStatus = couponStatus;
}

@JsonProperty("producer")
public Producer getProducer() {
return producer;
}

@JsonProperty("producer")
public void setProducer(Producer producer) {
this.producer = producer;
}

@JsonProperty("userDetails")
public UserDetails getUserDetails() {
return userDetails;
}

@JsonProperty("userDetails")
public void setUserDetails(UserDetails userDetails) {
this.userDetails = userDetails;
}

}
