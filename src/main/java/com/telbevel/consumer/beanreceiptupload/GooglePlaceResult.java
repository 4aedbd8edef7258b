/*
 * Receives a place's details from the JSON result and exposes them through getters. Three nested
 * static classes mirror the nested geometry, location and opening hours objects, so a coordinate
 * is reached as getGeometry().getLocation().getLat(). Each nested level is null when its key is
 * missing, so every step of such a chain needs a null check. NON_NULL only affects writing; when
 * reading, a missing key simply leaves the field at its default.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class GooglePlaceResult.
 * The "result" object of a Google Place Details response; keys are Google's.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "place_id",
        "name",
        "address_components",
        "formatted_address",
        "formatted_phone_number",
        "international_phone_number",
        "geometry",
        "opening_hours",
        "price_level",
        "types",
        "website"
})
public class GooglePlaceResult {

    @JsonProperty("place_id")
    private String placeId;

    @JsonProperty("name")
    private String name;

    // The place's address split into parts. A lookup for any one part has to scan this list and
    // each part's types, and it finds nothing when the list is null.
    @JsonProperty("address_components")
    private List<AddressComponent> addressComponents;

    // The whole address as one ready-made string, kept alongside the split parts. The two are
    // filled independently from their own keys.
    @JsonProperty("formatted_address")
    private String formattedAddress;

    // Two phone formats arrive under separate keys, and either can be null on its own.
    @JsonProperty("formatted_phone_number")
    private String formattedPhoneNumber;

    @JsonProperty("international_phone_number")
    private String internationalPhoneNumber;

    @JsonProperty("geometry")
    private Geometry geometry;

    @JsonProperty("opening_hours")
    private OpeningHours openingHours;

    // Boxed, so a missing price_level stays null instead of becoming 0; an int field could not
    // tell those two cases apart.
    @JsonProperty("price_level")
    private Integer priceLevel;

    // Type strings of the place as a whole, separate from the per-component types inside
    // address_components.
    @JsonProperty("types")
    private List<String> types;

    @JsonProperty("website")
    private String website;

    @JsonProperty("place_id")
    public String getPlaceId() {
        return placeId;
    }

    @JsonProperty("place_id")
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("address_components")
    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    @JsonProperty("address_components")
    public void setAddressComponents(List<AddressComponent> addressComponents) {
        this.addressComponents = addressComponents;
    }

    @JsonProperty("formatted_address")
    public String getFormattedAddress() {
        return formattedAddress;
    }

    @JsonProperty("formatted_address")
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    @JsonProperty("formatted_phone_number")
    public String getFormattedPhoneNumber() {
        return formattedPhoneNumber;
    }

    @JsonProperty("formatted_phone_number")
    public void setFormattedPhoneNumber(String formattedPhoneNumber) {
        this.formattedPhoneNumber = formattedPhoneNumber;
    }

    @JsonProperty("international_phone_number")
    public String getInternationalPhoneNumber() {
        return internationalPhoneNumber;
    }

    @JsonProperty("international_phone_number")
    public void setInternationalPhoneNumber(String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
    }

    @JsonProperty("geometry")
    public Geometry getGeometry() {
        return geometry;
    }

    @JsonProperty("geometry")
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    @JsonProperty("opening_hours")
    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    @JsonProperty("opening_hours")
    public void setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
    }

    @JsonProperty("price_level")
    public Integer getPriceLevel() {
        return priceLevel;
    }

    @JsonProperty("price_level")
    public void setPriceLevel(Integer priceLevel) {
        this.priceLevel = priceLevel;
    }

    @JsonProperty("types")
    public List<String> getTypes() {
        return types;
    }

    @JsonProperty("types")
    public void setTypes(List<String> types) {
        this.types = types;
    }

    @JsonProperty("website")
    public String getWebsite() {
        return website;
    }

    @JsonProperty("website")
    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * The "geometry" object of a place.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Geometry {

        /**
         * Null when the geometry object has no location key.
         */
        @JsonProperty("location")
        private Location location;

        @JsonProperty("location")
        public Location getLocation() {
            return location;
        }

        @JsonProperty("location")
        public void setLocation(Location location) {
            this.location = location;
        }
    }

    /**
     * The "geometry.location" object of a place.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Location {

        /**
         * Primitive, so a location object without "lat" leaves 0.0. For example, {"lng":20.25}
         * yields lat 0.0 and lng 20.25, and a point at 0,0 cannot be told apart from missing
         * values.
         */
        @JsonProperty("lat")
        private double lat;

        @JsonProperty("lng")
        private double lng;

        /**
         * Returns a primitive, so it never returns null; the null checks belong on the Location
         * and Geometry objects above it.
         */
        @JsonProperty("lat")
        public double getLat() {
            return lat;
        }

        @JsonProperty("lat")
        public void setLat(double lat) {
            this.lat = lat;
        }

        @JsonProperty("lng")
        public double getLng() {
            return lng;
        }

        @JsonProperty("lng")
        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * The "opening_hours" object of a place.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class OpeningHours {

        /**
         * Kept as plain strings that nothing here parses into times, so they can only be shown or
         * copied as text. The list is null when opening_hours lacks the key.
         */
        @JsonProperty("weekday_text")
        private List<String> weekdayText;

        /**
         * Returns the stored list itself, not a copy.
         */
        @JsonProperty("weekday_text")
        public List<String> getWeekdayText() {
            return weekdayText;
        }

        @JsonProperty("weekday_text")
        public void setWeekdayText(List<String> weekdayText) {
            this.weekdayText = weekdayText;
        }
    }
}
