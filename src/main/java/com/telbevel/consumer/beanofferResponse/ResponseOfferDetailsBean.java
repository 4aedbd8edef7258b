/*
 * Wraps a list of ProducersNewData under the JSON key "producers", together with a status code and
 * a message, for Jackson to read through the setters and write through the getters in the order
 * producers, statusCode, message.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * NON_DEFAULT at class level makes Jackson compare each property with its value in a freshly
 * constructed instance and skip the ones that match: statusCode 0, a null message and an empty
 * producers list are all omitted, so a bean with producers [] and statusCode 0 serializes as {}.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder({
        "producers",
        "statusCode",
        "message"
})
public class ResponseOfferDetailsBean  {

    @JsonProperty("producers")
    private ArrayList<ProducersNewData> producerDetails = new ArrayList<ProducersNewData>();
    // The Java field is spelled statuscode, but the annotations on it and on its getter and setter
    // keep the JSON key as statusCode.
    @JsonProperty("statusCode")
    private int statuscode;
    @JsonProperty("message")
    private String message;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseOfferDetailsBean() {
    }

    /**
     *
     * @param statuscode
     * @param producerDetails
     * @param message
     */
    public ResponseOfferDetailsBean(ArrayList<ProducersNewData> producerDetails, int statuscode, String message) {
        // Parameters come producers first, then status code and message; the list is stored by
        // reference, not copied.
        this.producerDetails = producerDetails;
        this.statuscode = statuscode;
        this.message = message;
    }

    /**
     *
     * @return
     *     The producerDetails
     */
    @JsonProperty("producers")
    public ArrayList<ProducersNewData> getProducerDetails() {
        return producerDetails;
    }

    /**
     *
     * @param producerDetails
     *     The producerDetails
     */
    @JsonProperty("producers")
    public void setProducerDetails(ArrayList<ProducersNewData> producerDetails) {
        this.producerDetails = producerDetails;
    }

    /**
     *
     * @return
     *     The statuscode
     */
    @JsonProperty("statusCode")
    public int getStatuscode() {
        return statuscode;
    }

    /**
     *
     * @param statuscode
     *     The statuscode
     */
    @JsonProperty("statusCode")
    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    /**
     *
     * @return
     *     The message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     *     The message
     */
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

}
