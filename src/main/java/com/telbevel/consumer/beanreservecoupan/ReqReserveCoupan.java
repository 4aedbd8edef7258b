/*
 * Request body for reserving an offer, bound by Jackson. It holds an offer id, a search history
 * id, a user id, a service style and a delivery address id, all strings whose JSON keys match the
 * field names. No field is checked here. Unset fields stay null and are left out when the object
 * is serialized.
 */
package com.telbevel.consumer.beanreservecoupan;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"offerId",
"searchHistoryId",
"userId",
"serviceStyle",
"deliveryAddressId"
})
public class ReqReserveCoupan {

@JsonProperty("offerId")
private String offerId;
// This class uses the full "searchHistoryId" key, while ReqReportRestaurant sends the same kind of
// id as "srchHistId".
@JsonProperty("searchHistoryId")
private String searchHistoryId;
@JsonProperty("userId")
private String userId;
// Here serviceStyle is a single string, while Producer and ReservedOffer use the same key name for
// their own service style values.
@JsonProperty("serviceStyle")
private String serviceStyle;
// Nothing here ties deliveryAddressId to serviceStyle, and it is null whenever the JSON omits it.
@JsonProperty("deliveryAddressId")
private String deliveryAddressId;

@JsonProperty("offerId")
public String getOfferId() {
return offerId;
}

@JsonProperty("offerId")
public void setOfferId(String offerId) {
this.offerId = offerId;
}

@JsonProperty("searchHistoryId")
public String getSearchHistoryId() {
return searchHistoryId;
}

@JsonProperty("searchHistoryId")
public void setSearchHistoryId(String searchHistoryId) {
this.searchHistoryId = searchHistoryId;
}

@JsonProperty("userId")
public String getUserId() {
return userId;
}

@JsonProperty("userId")
public void setUserId(String userId) {
this.userId = userId;
}

@JsonProperty("serviceStyle")
public String getServiceStyle() {
return serviceStyle;
}

@JsonProperty("serviceStyle")
public void setServiceStyle(String serviceStyle) {
this.serviceStyle = serviceStyle;
}

@JsonProperty("deliveryAddressId")
public String getDeliveryAddressId() {
return deliveryAddressId;
}

@JsonProperty("deliveryAddressId")
public void setDeliveryAddressId(String deliveryAddressId) {
this.deliveryAddressId = deliveryAddressId;
}

}
