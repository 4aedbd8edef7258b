/*
 * Response for the reserve call, bound by Jackson. It holds a status code, a message, a
 * ReservedOffer that carries the producer and user details, and a list of terms and conditions.
 */
package com.telbevel.consumer.beanreservecoupan;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"statusCode",
"message",
"reservedOffer",
"termsAndConditions"
})
public class ResReserveCoupan {

// Primitive int, so it is always written and reads 0 when the JSON has no statusCode.
@JsonProperty("statusCode")
private int statusCode;
@JsonProperty("message")
private String message;
// Null when absent and then omitted from output, so callers must check it before reading coupon or
// producer details from it.
@JsonProperty("reservedOffer")
private ReservedOffer reservedOffer;
// Starts as an empty list, so termsAndConditions serializes as [] when none were set.
@JsonProperty("termsAndConditions")
private List<String> termsAndConditions = new ArrayList<String>();

@JsonProperty("statusCode")
public int getStatusCode() {
return statusCode;
}

@JsonProperty("statusCode")
public void setStatusCode(int statusCode) {
this.statusCode = statusCode;
}

@JsonProperty("message")
public String getMessage() {
return message;
}

@JsonProperty("message")
public void setMessage(String message) {
this.message = message;
}

@JsonProperty("reservedOffer")
public ReservedOffer getReservedOffer() {
return reservedOffer;
}

@JsonProperty("reservedOffer")
public void setReservedOffer(ReservedOffer reservedOffer) {
this.reservedOffer = reservedOffer;
}

@JsonProperty("termsAndConditions")
public List<String> getTermsAndConditions() {
return termsAndConditions;
}

@JsonProperty("termsAndConditions")
public void setTermsAndConditions(List<String> termsAndConditions) {
this.termsAndConditions = termsAndConditions;
}

}
