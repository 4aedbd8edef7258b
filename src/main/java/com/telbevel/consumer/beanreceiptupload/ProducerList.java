/*
 * Describes one producer entry: id, name, locality, coordinates, cuisines, favorite flag, price
 * category, rating, status, city and place id. Every field is a boxed value or reference, so any
 * property left unset is null and, under the NON_NULL rule, is left out of the written JSON. The
 * exception is cuisines, which starts as an empty list. Output follows the property order given
 * below.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "producerId",
        "producerName",
        "locality",
        "producerLatitude",
        "producerLongitude",
        "cuisines",
        "isFavorite",
        "priceCategory",
        "averageConsumerRating",
        "producerStatus",
        "city",
        "placeId"
})
public class ProducerList {

    @JsonProperty("producerId")
    private String producerId;
    @JsonProperty("producerName")
    private String producerName;
    @JsonProperty("locality")
    private String locality;
    // Latitude and longitude are boxed Doubles, so a missing coordinate stays null and is omitted
    // instead of reading as 0.0, which is itself a valid point.
    @JsonProperty("producerLatitude")
    private Double producerLatitude;
    @JsonProperty("producerLongitude")
    private Double producerLongitude;
    // Starts as an empty list, so getCuisines returns a usable list and writes [] rather than
    // being omitted. NON_NULL drops only null, not empty, so only an explicit setCuisines(null)
    // removes the property.
    @JsonProperty("cuisines")
    private List<String> cuisines = new ArrayList<>();
    @JsonProperty("isFavorite")
    private Boolean isFavorite;
    @JsonProperty("priceCategory")
    private String priceCategory;
    // Declared as Integer, so the rating is a whole number or null; no range is checked here.
    @JsonProperty("averageConsumerRating")
    private Integer averageConsumerRating;
    @JsonProperty("producerStatus")
    private String producerStatus;
    @JsonProperty("city")
    private String city;
    @JsonProperty("placeId")
    private String placeId;

    @JsonProperty("producerId")
    public String getProducerId() {
        return producerId;
    }

    @JsonProperty("producerId")
    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    @JsonProperty("producerName")
    public String getProducerName() {
        return producerName;
    }

    @JsonProperty("producerName")
    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    @JsonProperty("locality")
    public String getLocality() {
        return locality;
    }

    @JsonProperty("locality")
    public void setLocality(String locality) {
        this.locality = locality;
    }

    @JsonProperty("producerLatitude")
    public Double getProducerLatitude() {
        return producerLatitude;
    }

    @JsonProperty("producerLatitude")
    public void setProducerLatitude(Double producerLatitude) {
        this.producerLatitude = producerLatitude;
    }

    @JsonProperty("producerLongitude")
    public Double getProducerLongitude() {
        return producerLongitude;
    }

    @JsonProperty("producerLongitude")
    public void setProducerLongitude(Double producerLongitude) {
        this.producerLongitude = producerLongitude;
    }

    @JsonProperty("cuisines")
    public List<String> getCuisines() {
        return cuisines;
    }

    // Stores the caller's list reference as given, so later changes to that list show through this
    // bean.
    @JsonProperty("cuisines")
    public void setCuisines(List<String> cuisines) {
        this.cuisines = cuisines;
    }

    @JsonProperty("isFavorite")
    public Boolean getIsFavorite() {
        return isFavorite;
    }

    @JsonProperty("isFavorite")
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @JsonProperty("priceCategory")
    public String getPriceCategory() {
        return priceCategory;
    }

    @JsonProperty("priceCategory")
    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }

    @JsonProperty("averageConsumerRating")
    public Integer getAverageConsumerRating() {
        return averageConsumerRating;
    }

    @JsonProperty("averageConsumerRating")
    public void setAverageConsumerRating(Integer averageConsumerRating) {
        this.averageConsumerRating = averageConsumerRating;
    }

    @JsonProperty("producerStatus")
    public String getProducerStatus() {
        return producerStatus;
    }

    @JsonProperty("producerStatus")
    public void setProducerStatus(String producerStatus) {
        this.producerStatus = producerStatus;
    }

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    // A second, unannotated accessor pair over the same isFavorite field: a value set through
    // setFavorite is what getIsFavorite returns, and the reverse.
    public Boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    // These accessors carry no annotation; the JSON name comes from the annotated placeId field,
    // which matches the bean name these methods imply.
    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
