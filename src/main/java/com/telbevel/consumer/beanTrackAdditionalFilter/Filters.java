/*
 * Holds lists of search filter values and one flag, read and written by Jackson, and sits nested
 * inside RequestTrackFilter. Each list starts empty, so a list never set is written as [] while
 * NON_NULL omits only fields that are null, such as favoriteRestaurantsOnly when unset. Setters
 * keep the given list itself and getters hand it back, so callers can add to a list in place.
 */
package com.telbevel.consumer.beanTrackAdditionalFilter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "cuisines",
        "dishes",
        "favoriteRestaurantsOnly",
        "serviceStyle",
        "priceCategory",
        "goodFor"

})
public class Filters {

    // Lists keep insertion order, which becomes the order of items in the JSON array.
    @JsonProperty("cuisines")
    private List<String> cuisines = new ArrayList<String>();
    @JsonProperty("dishes")
    private List<String> dishes = new ArrayList<String>();
    // A boxed Boolean gives three states: true, false, and null meaning the key is not sent.
    @JsonProperty("favoriteRestaurantsOnly")
    private Boolean favoriteRestaurantsOnly;
    @JsonProperty("serviceStyle")
    private List<String> serviceStyle = new ArrayList<String>();
    @JsonProperty("priceCategory")
    private List<String> priceCategory = new ArrayList<String>();
    @JsonProperty("goodFor")
    private List<String> goodFor = new ArrayList<String>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Filters() {
    }

    @JsonProperty("cuisines")
    public List<String> getCuisines() {
        return cuisines;
    }

    // Stores the argument without copying; passing null makes the "cuisines" key drop out of the
    // JSON, and the other list setters behave the same way.
    @JsonProperty("cuisines")
    public void setCuisines(List<String> cuisines) {
        this.cuisines = cuisines;
    }

    @JsonProperty("dishes")
    public List<String> getDishes() {
        return dishes;
    }

    @JsonProperty("dishes")
    public void setDishes(List<String> dishes) {
        this.dishes = dishes;
    }

    @JsonProperty("favoriteRestaurantsOnly")
    public Boolean getFavoriteRestaurantsOnly() {
        return favoriteRestaurantsOnly;
    }

    @JsonProperty("favoriteRestaurantsOnly")
    public void setFavoriteRestaurantsOnly(Boolean favoriteRestaurantsOnly) {
        this.favoriteRestaurantsOnly = favoriteRestaurantsOnly;
    }

    @JsonProperty("serviceStyle")
    public List<String> getServiceStyle() {
        return serviceStyle;
    }

    @JsonProperty("serviceStyle")
    public void setServiceStyle(List<String> serviceStyle) {
        this.serviceStyle = serviceStyle;
    }

    @JsonProperty("priceCategory")
    public List<String> getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("priceCategory")
    public void setPriceCategory(List<String> priceCategory) {
        this.priceCategory = priceCategory;
    }

    @JsonProperty("goodFor")
    public List<String> getGoodFor() {
        return goodFor;
    }

    @JsonProperty("goodFor")
    public void setGoodFor(List<String> goodFor) {
        this.goodFor = goodFor;
    }

}
