/*
 * Holds a postal address for JSON exchange under short keys. The keys ln1, ln2, zc, nbh, city and
 * cc are bound to addressLine1, addressLine2, zipCode, neighbourhood, city and countryCode through
 * @JsonProperty on each field and its accessors.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * NON_NULL omits any unset part, so an address with only a city serializes as an object holding
 * just the city key. Keys that are present follow the order listed below.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "ln1",
    "ln2",
    "zc",
    "nbh",
    "city",
    "cc"
})
public class ProducerAddressNew implements Serializable {

    // All parts are plain Strings with no format checks. Because the zip code is kept as text,
    // leading zeros survive.
    @JsonProperty("ln1")
    private String addressLine1;
    @JsonProperty("ln2")
    private String addressLine2;
    @JsonProperty("zc")
    private String zipCode;
    @JsonProperty("nbh")
    private String neighbourhood;
    @JsonProperty("city")
    private String city;
    @JsonProperty("cc")
    private String countryCode;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ProducerAddressNew() {
    }

    // Assigns all six parts as given. Null arguments simply leave those keys out of the JSON.
    public ProducerAddressNew(String addressLine1, String addressLine2, String zipCode, String neighbourhood, String city, String countryCode) {
        super();
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.zipCode = zipCode;
        this.neighbourhood = neighbourhood;
        this.city = city;
        this.countryCode = countryCode;
    }

    // The accessors for ln2 come before ln1 here, but output order comes from @JsonPropertyOrder,
    // not from method order.
    @JsonProperty("ln2")
    public String getAddressLine2() {
        return addressLine2;
    }

    @JsonProperty("ln2")
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    @JsonProperty("ln1")
    public String getAddressLine1() {
        return addressLine1;
    }

    @JsonProperty("ln1")
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    @JsonProperty("zc")
    public String getZipCode() {
        return zipCode;
    }

    @JsonProperty("zc")
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @JsonProperty("nbh")
    public String getNeighbourhood() {
        return neighbourhood;
    }

    @JsonProperty("nbh")
    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("cc")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("cc")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
