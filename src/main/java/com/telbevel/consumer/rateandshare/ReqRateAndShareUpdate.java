/*
 * Request body that pairs a user and coupon code with a producer's id and name plus a Feedback
 * object. Jackson writes the keys in the listed order and leaves out any that are null, so only
 * the fields that were set reach the server.
 */
package com.telbevel.consumer.rateandshare;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqRateAndShareUpdate.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "couponCode",
        "producerId",
        "producerName",
        "feedback"
})
public class ReqRateAndShareUpdate {

    // All the identifying fields are plain strings, sent exactly as set with no format or length
    // check.
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("couponCode")
    private String couponCode;

    @JsonProperty("producerId")
    private String producerId;

    @JsonProperty("producerName")
    private String producerName;

    // Written as a nested JSON object built from Feedback's own mapping; when left null, the
    // feedback key is left out entirely rather than sent as null.
    @JsonProperty("feedback")
    private Feedback feedback;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("couponCode")
    public String getCouponCode() {
        return couponCode;
    }

    @JsonProperty("couponCode")
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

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

    @JsonProperty("feedback")
    public Feedback getFeedback() {
        return feedback;
    }

    @JsonProperty("feedback")
    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }
}
