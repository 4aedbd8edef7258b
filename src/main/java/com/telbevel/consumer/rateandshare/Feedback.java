/*
 * Jackson data holder for one feedback entry: a rating and two strings. The annotations fix the
 * JSON names and the order of the fields, and null fields are left out when it is serialized.
 */
package com.telbevel.consumer.rateandshare;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Example: with only rating set to 4, the JSON output is {"rating":4}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"rating",
"goodForTag",
"socialSharing"
})
public class Feedback {

@JsonProperty("rating")
private Integer rating;
@JsonProperty("goodForTag")
private String goodForTag;
@JsonProperty("socialSharing")
private String socialSharing;

@JsonProperty("rating")
public Integer getRating() {
return rating;
}

@JsonProperty("rating")
public void setRating(Integer rating) {
this.rating = rating;
}

@JsonProperty("goodForTag")
public String getGoodForTag() {
return goodForTag;
}

@JsonProperty("goodForTag")
public void setGoodForTag(String goodForTag) {
this.goodForTag = goodForTag;
}

@JsonProperty("socialSharing")
public String getSocialSharing() {
return socialSharing;
}

@JsonProperty("socialSharing")
public void setSocialSharing(String socialSharing) {
this.socialSharing = socialSharing;
}

}
