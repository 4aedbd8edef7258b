/*
 * Holds one offer id and producer id pair that Jackson reads from and writes to JSON.
 * ReqReportRestaurant carries a list of these under the "prd" key. Neither field is checked here.
 */
package com.telbevel.consumer.beanreportrestaurant;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Because of NON_NULL, an unset offerId or producerId is left out of the JSON instead of being
 * written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"offerId",
"producerId"
})
public class ProducerReportRestaurant {

@JsonProperty("offerId")
private String offerId;
@JsonProperty("producerId")
private String producerId;

@JsonProperty("offerId")
public String getOfferId() {
return offerId;
}

@JsonProperty("offerId")
public void setOfferId(String offerId) {
this.offerId = offerId;
}

@JsonProperty("producerId")
public String getProducerId() {
return producerId;
}

@JsonProperty("producerId")
public void setProducerId(String producerId) {
this.producerId = producerId;
}

}
