/*
 * Holds one address part of a place result in both a long and a short spelling, plus the type
 * strings that tag it. GooglePlaceResult keeps a list of these.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class AddressComponent.
 * One entry of "address_components" in a Google Place Details result; keys are Google's.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "long_name",
        "short_name",
        "types"
})
public class AddressComponent {

    @JsonProperty("long_name")
    private String longName;

    @JsonProperty("short_name")
    private String shortName;

    // A component can carry several type strings at once. Finding one kind of component means
    // testing whether this list contains the wanted string, not comparing the first entry. The
    // list is null when the key is missing.
    @JsonProperty("types")
    private List<String> types;

    @JsonProperty("long_name")
    public String getLongName() {
        return longName;
    }

    @JsonProperty("long_name")
    public void setLongName(String longName) {
        this.longName = longName;
    }

    @JsonProperty("short_name")
    public String getShortName() {
        return shortName;
    }

    @JsonProperty("short_name")
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @JsonProperty("types")
    public List<String> getTypes() {
        return types;
    }

    @JsonProperty("types")
    public void setTypes(List<String> types) {
        this.types = types;
    }
}
