/*
 * Response body for the restaurant report call, made of a numeric status code and a message,
 * mapped to and from JSON by Jackson.
 */
package com.telbevel.consumer.beanreportrestaurant;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"statusCode",
"message"
})
public class ResReportRestaurant {

// The misspelled Java name never reaches JSON, because the annotation maps it to "statusCode".
// Being an int, it reads 0 when unset, and NON_NULL never omits it.
@JsonProperty("statusCode")
private int stattuscode;
@JsonProperty("message")
private String message;

@JsonProperty("statusCode")
public int getStattuscode() {
return stattuscode;
}

@JsonProperty("statusCode")
public void setStattuscode(int stattuscode) {
this.stattuscode = stattuscode;
}

@JsonProperty("message")
public String getMessage() {
return message;
}

@JsonProperty("message")
public void setMessage(String message) {
this.message = message;
}

}
