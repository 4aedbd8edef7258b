/*
 * Request body for reporting restaurants, bound by Jackson: a user id, a search history id and a
 * list of offer and producer pairs. The "prd" and "srchHistId" keys differ from the Java names.
 * Fields that are not set stay null and are omitted on output.
 */
package com.telbevel.consumer.beanreportrestaurant;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"userId",
"prd",
"srchHistId"
})
public class ReqReportRestaurant {

@JsonProperty("userId")
private String userId;
// The list starts as null rather than empty, so the "prd" key is absent until a list is set, and
// code that loops over getProducerReportRestaurants must handle null.
@JsonProperty("prd")
private ArrayList<ProducerReportRestaurant> producerReportRestaurants = null;
// Serialized as "srchHistId", whereas ReqReserveCoupan writes its search history id under the full
// "searchHistoryId" key.
@JsonProperty("srchHistId")
private String searchHistoryId;

@JsonProperty("userId")
public String getUserId() {
return userId;
}

@JsonProperty("userId")
public void setUserId(String userId) {
this.userId = userId;
}

@JsonProperty("srchHistId")
public String getSearchHistoryId() {
	return searchHistoryId;
}

@JsonProperty("srchHistId")
public void setSearchHistoryId(String searchHistoryId) {
	this.searchHistoryId = searchHistoryId;
}

@JsonProperty("prd")
public ArrayList<ProducerReportRestaurant> getProducerReportRestaurants() {
return producerReportRestaurants;
}

@JsonProperty("prd")
public void setProducerReportRestaurants(ArrayList<ProducerReportRestaurant> producerReportRestaurants) {
this.producerReportRestaurants = producerReportRestaurants;
}

}
