/*
 * Reply listing discount programs alongside a status code and a message. Jackson maps each array
 * element into a DiscountProgram and writes the three keys in the order shown.
 */
package com.telbevel.consumer.beansdiscountprogram;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResponseDiscountProgramBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "discountPrograms"
})
public class ResponseDiscountProgramBean {

    // Boxed, so a reply without a code leaves this null instead of 0.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Jackson fills this with an ArrayList, which DiscountProgramFragment casts to.
    @JsonProperty("discountPrograms")
    private List<DiscountProgram> discountPrograms;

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

    // Returns the field itself rather than a copy, so changes made through the result alter this
    // bean. It is null when the reply had no discountPrograms key.
    @JsonProperty("discountPrograms")
    public List<DiscountProgram> getDiscountPrograms() {
        return discountPrograms;
    }

    // Replaces the reference outright. Passing null makes the key disappear when the bean is
    // serialized.
    @JsonProperty("discountPrograms")
    public void setDiscountPrograms(List<DiscountProgram> discountPrograms) {
        this.discountPrograms = discountPrograms;
    }
}
