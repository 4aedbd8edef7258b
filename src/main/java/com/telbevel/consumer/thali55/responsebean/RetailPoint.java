/*
 * Carries a retail point's id and AddressModel. Jackson fills the fields by their @JsonProperty
 * names, as there are no setters, and null fields are left out when it is written.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.model.AddressModel;

/**
 * The Class RetailPoint.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "addressModel"
})
public class RetailPoint {

    @JsonProperty("id")
    private String id;
    @JsonProperty("addressModel")
    private AddressModel addressModel;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("addressModel")
    public AddressModel getAddressModel() {
        return addressModel;
    }
}
