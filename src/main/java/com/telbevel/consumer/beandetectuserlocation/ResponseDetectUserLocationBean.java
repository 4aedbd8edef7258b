/*
 * Wraps a response made of a status code, a message and two nested objects, LocationData and
 * NearestLiveFDMAreaData. Jackson writes each nested object inside this one using that object's
 * own key rules. Either nested object may be null, and NON_NULL then drops its key entirely.
 */
package com.telbevel.consumer.beandetectuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"statusCode", "message", "locationData", "nearestLiveFDMAreaData"})
public class ResponseDetectUserLocationBean {

    // statusCode is a primitive int, so it is always written and reads as 0 when absent from the
    // JSON.
    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("message")
    private String message;
    @JsonProperty("locationData")
    private LocationData locationData;
    @JsonProperty("nearestLiveFDMAreaData")
    private NearestLiveFDMAreaData nearestLiveFDMAreaData;
    // thali55Zone is not in the order list, so Jackson writes it after the four listed keys. Its
    // accessors are unannotated, and the field annotation supplies the key.
    @JsonProperty("thali55Zone")
    private boolean thali55Zone;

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

    @JsonProperty("locationData")
    public LocationData getLocationData() {
        return locationData;
    }

    @JsonProperty("locationData")
    public void setLocationData(LocationData locationData) {
        this.locationData = locationData;
    }

    @JsonProperty("nearestLiveFDMAreaData")
    public NearestLiveFDMAreaData getNearestLiveFDMAreaData() {
        return nearestLiveFDMAreaData;
    }

    @JsonProperty("nearestLiveFDMAreaData")
    public void setNearestLiveFDMAreaData(NearestLiveFDMAreaData nearestLiveFDMAreaData) {
        this.nearestLiveFDMAreaData = nearestLiveFDMAreaData;
    }

    public boolean isThali55Zone() {
        return thali55Zone;
    }

    public void setThali55Zone(boolean thali55Zone) {
        this.thali55Zone = thali55Zone;
    }
}
