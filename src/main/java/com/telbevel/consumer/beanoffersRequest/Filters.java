/*
 * Holds search filter choices as a Jackson-bound bean: two boolean switches and five string lists,
 * written in the key order listed on the class. Jackson reads and writes each value through the
 * paired getter and setter, which use the same JSON name as the field. Every property declares
 * NON_NULL, which overrides the class-level NON_DEFAULT rule, so only a list set to null is left
 * out of the output.
 */
package com.telbevel.consumer.beanoffersRequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Since each property sets its own inclusion rule, this class-level NON_DEFAULT does not decide
 * which keys are written; the ordering list still fixes the order of the seven keys.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder({
    "cuisines",
    "dishes",
    "criticChoiceOnly",
    "favoriteRestaurantsOnly",
    "serviceStyle",
    "priceCategory",
    "goodFor"
})
public class Filters {

    // The Java name differs from the JSON key: callers use isCriticsEateryOnly and
    // setCriticsEateryOnly, while the JSON uses criticChoiceOnly. A primitive boolean can never be
    // null, so NON_NULL writes false as well as true.
    @JsonProperty("criticChoiceOnly")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private boolean criticsEateryOnly;
    @JsonProperty("favoriteRestaurantsOnly")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private boolean favoriteRestaurantsOnly;
    // Each list starts empty rather than null, so a getter returns null only after its setter was
    // given null. An empty list is still written as [] because NON_NULL drops only null.
    @JsonProperty("cuisines")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> cuisines = new ArrayList<String>();
    @JsonProperty("dishes")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> dishes = new ArrayList<String>();
    @JsonProperty("serviceStyle")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> serviceStyle = new ArrayList<String>();
    @JsonProperty("priceCategory")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> priceCategory = new ArrayList<String>();
    @JsonProperty("goodFor")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> goodFor = new ArrayList<String>();

    @JsonProperty("criticChoiceOnly")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public boolean isCriticsEateryOnly() {
        return criticsEateryOnly;
    }

    @JsonProperty("criticChoiceOnly")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setCriticsEateryOnly(boolean criticsEateryOnly) {
        this.criticsEateryOnly = criticsEateryOnly;
    }

    @JsonProperty("cuisines")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public List<String> getCuisines() {
        return cuisines;
    }

    @JsonProperty("cuisines")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setCuisines(List<String> cuisines) {
        // The setter stores the caller's list reference as given, so later changes the caller
        // makes to that list show up in this object and in its JSON.
        this.cuisines = cuisines;
    }

    @JsonProperty("dishes")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public List<String> getDishes() {
        return dishes;
    }

    @JsonProperty("dishes")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setDishes(List<String> dishes) {
        this.dishes = dishes;
    }

    @JsonProperty("favoriteRestaurantsOnly")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public boolean isFavoriteRestaurantsOnly() {
        return favoriteRestaurantsOnly;
    }

    @JsonProperty("favoriteRestaurantsOnly")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setFavoriteRestaurantsOnly(boolean favoriteRestaurantsOnly) {
        this.favoriteRestaurantsOnly = favoriteRestaurantsOnly;
    }

    @JsonProperty("serviceStyle")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public List<String> getServiceStyle() {
        return serviceStyle;
    }

    @JsonProperty("serviceStyle")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setServiceStyle(List<String> serviceStyle) {
        this.serviceStyle = serviceStyle;
    }

    @JsonProperty("priceCategory")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public List<String> getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("priceCategory")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setPriceCategory(List<String> priceCategory) {
        this.priceCategory = priceCategory;
    }

    @JsonProperty("goodFor")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public List<String> getGoodFor() {
        return goodFor;
    }

    @JsonProperty("goodFor")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setGoodFor(List<String> goodFor) {
        // Passing null here removes goodFor from the serialized JSON, whereas an empty list is
        // still written as [].
        this.goodFor = goodFor;
    }


}
