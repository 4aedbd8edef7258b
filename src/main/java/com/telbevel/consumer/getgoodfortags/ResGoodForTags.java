/*
 * Jackson-mapped holder of a status code, a message and a list of tag strings; when written,
 * NON_NULL drops whichever of the three is null and JsonPropertyOrder writes the rest in the
 * listed order.
 */
package com.telbevel.consumer.getgoodfortags;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResGoodForTags.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "goodForTags"
})
public class ResGoodForTags {

    // Boxed, so it stays null when the JSON has no statusCode; check it before unboxing.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Null, not empty, when the key is absent from the JSON.
    @JsonProperty("goodForTags")
    private List<String> goodForTags;

    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(Integer statusCode) {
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

    @JsonProperty("goodForTags")
    public List<String> getGoodForTags() {
        return goodForTags;
    }

    @JsonProperty("goodForTags")
    public void setGoodForTags(List<String> goodForTags) {
        this.goodForTags = goodForTags;
    }
}
