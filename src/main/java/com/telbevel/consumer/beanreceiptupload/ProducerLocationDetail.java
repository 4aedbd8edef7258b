/*
 * Describes one producer location under the app's own camelCase keys: an identifier, address
 * parts, phone, coordinates, website, timing and tag lists, and a price category. Receipt stores
 * it through ORMLite's SERIALIZABLE data type, so the bytes in that column follow this class's
 * field layout. Null reference fields are left out of the JSON, but the two coordinates are
 * primitives and are always written.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

/**
 * The Class ProducerLocationDetail.
 * An eatery picked from Google Places. Serializable: it travels as an Intent extra and inside Receipt.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "placeId",
        "address",
        "city",
        "state",
        "country",
        "postalCode",
        "phoneNumber",
        "producerLatitude",
        "producerLongitude",
        "websiteURL",
        "timing",
        "placeTags",
        "priceCategory"
})
public class ProducerLocationDetail implements Serializable {

    // Receipt also has its own placeId field, and nothing here keeps the two equal.
    @JsonProperty("placeId")
    private String placeId;

    @JsonProperty("address")
    private String address;

    @JsonProperty("city")
    private String city;

    @JsonProperty("state")
    private String state;

    @JsonProperty("country")
    private String country;

    @JsonProperty("postalCode")
    private String postalCode;

    @JsonProperty("phoneNumber")
    private String phoneNumber;

    // Primitive, so an unset coordinate is 0.0 and is still written, since NON_NULL skips only
    // nulls. For example, a detail built with only a placeId still sends "producerLatitude":0.0
    // and "producerLongitude":0.0.
    @JsonProperty("producerLatitude")
    private double producerLatitude;

    @JsonProperty("producerLongitude")
    private double producerLongitude;

    @JsonProperty("websiteURL")
    private String websiteURL;

    // The list is held by reference in a Serializable class. Java serialization of this object
    // works only if the list put here is itself serializable, as ArrayList is; otherwise it throws
    // NotSerializableException.
    @JsonProperty("timing")
    private List<String> timing;

    @JsonProperty("placeTags")
    private List<String> placeTags;

    // A string, unlike the Integer price_level of GooglePlaceResult, so any conversion between
    // them happens outside this class.
    @JsonProperty("priceCategory")
    private String priceCategory;

    @JsonProperty("placeId")
    public String getPlaceId() {
        return placeId;
    }

    @JsonProperty("placeId")
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @JsonProperty("address")
    public String getAddress() {
        return address;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        this.address = address;
    }

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("state")
    public String getState() {
        return state;
    }

    @JsonProperty("state")
    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("postalCode")
    public String getPostalCode() {
        return postalCode;
    }

    @JsonProperty("postalCode")
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @JsonProperty("phoneNumber")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @JsonProperty("phoneNumber")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    // Returns 0.0 rather than null when no coordinate was set, so callers cannot detect an unset
    // value by checking for null.
    @JsonProperty("producerLatitude")
    public double getProducerLatitude() {
        return producerLatitude;
    }

    @JsonProperty("producerLatitude")
    public void setProducerLatitude(double producerLatitude) {
        this.producerLatitude = producerLatitude;
    }

    @JsonProperty("producerLongitude")
    public double getProducerLongitude() {
        return producerLongitude;
    }

    @JsonProperty("producerLongitude")
    public void setProducerLongitude(double producerLongitude) {
        this.producerLongitude = producerLongitude;
    }

    @JsonProperty("websiteURL")
    public String getWebsiteURL() {
        return websiteURL;
    }

    @JsonProperty("websiteURL")
    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }

    @JsonProperty("timing")
    public List<String> getTiming() {
        return timing;
    }

    @JsonProperty("timing")
    public void setTiming(List<String> timing) {
        this.timing = timing;
    }

    // Returns the stored list itself, so changes through it alter both the JSON and any serialized
    // copy made afterwards.
    @JsonProperty("placeTags")
    public List<String> getPlaceTags() {
        return placeTags;
    }

    @JsonProperty("placeTags")
    public void setPlaceTags(List<String> placeTags) {
        this.placeTags = placeTags;
    }

    @JsonProperty("priceCategory")
    public String getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("priceCategory")
    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }
}
