/*
 * Describes one producer both as a JSON object read and written by Jackson and as a row of the
 * ORMLite table ProducerTable keyed by producerId. Each JSON property is backed by a field that is
 * also a column, and cuisines is stored in a single column through Java serialization. The
 * receipts whose producer column points at this producer are loaded by ORMLite into
 * receiptForeignKey whenever the producer is read, and that collection is kept out of JSON.
 * Jackson writes properties in the listed order and skips null ones, but the primitive
 * coordinates, favourite flag and rating are always written.
 */
package com.telbevel.consumer.beanuploadhistory;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "producerId",
    "producerName",
    "producerLatitude",
    "producerLongitude",
    "cuisines",
    "isFavorite",
    "priceCategory",
    "averageConsumerRating",
    "locality",
    "producerStatus",
    "city"
})
@DatabaseTable(tableName = "ProducerTable")
public class Producer implements Serializable {

    // Primary key supplied by the caller rather than generated, so it must be set before the row
    // is saved.
    @JsonProperty("producerId")
    @DatabaseField(id = true, uniqueCombo = true)
    private String producerId;
    @JsonProperty("producerName")
    @DatabaseField
    private String producerName;
    // A double defaults to 0.0 when the JSON lacks it, so a missing position reads as 0, 0 and
    // cannot be told apart from a real one.
    @JsonProperty("producerLatitude")
    @DatabaseField
    private double producerLatitude;
    @JsonProperty("producerLongitude")
    @DatabaseField
    private double producerLongitude;
    // Declared as ArrayList, which is Serializable, because DataType.SERIALIZABLE stores the whole
    // list as one serialized column value.
    @JsonProperty("cuisines")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> cuisines = new ArrayList<String>();
    // Primitive, so it reads false when the JSON has no isFavorite and is always written out.
    @JsonProperty("isFavorite")
    @DatabaseField
    private boolean isFavorite;
    @JsonProperty("priceCategory")
    @DatabaseField
    private String priceCategory;
    // Defaults to 0 when absent, and an absent rating looks the same as a rating of zero.
    @JsonProperty("averageConsumerRating")
    @DatabaseField
    private int averageConsumerRating;
    @JsonProperty("locality")
    @DatabaseField
    private String locality;
    @JsonProperty("producerStatus")
    @DatabaseField
    private String producerStatus;
    @JsonProperty("city")
    @DatabaseField
    private String city;

    // With eager = true, ORMLite fills this with every Receipt whose producerList column holds
    // this producerId as soon as the producer is queried. It stays null on an object built with
    // new or by Jackson, and @JsonIgnore keeps it out of JSON in both directions.
    @JsonIgnore
    @ForeignCollectionField(eager = true)
    private ForeignCollection<Receipt> receiptForeignKey;

    /**
     * @return The producerId
     */
    @JsonProperty("producerId")
    public String getProducerId() {
        return producerId;
    }

    /**
     * @param producerId The producerId
     */
    @JsonProperty("producerId")
    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    /**
     * @return The producerName
     */
    @JsonProperty("producerName")
    public String getProducerName() {
        return producerName;
    }

    /**
     * @param producerName The producerName
     */
    @JsonProperty("producerName")
    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    /**
     * @return The producerLatitude
     */
    @JsonProperty("producerLatitude")
    public double getProducerLatitude() {
        return producerLatitude;
    }

    /**
     * @param producerLatitude The producerLatitude
     */
    @JsonProperty("producerLatitude")
    public void setProducerLatitude(double producerLatitude) {
        this.producerLatitude = producerLatitude;
    }

    /**
     * @return The producerLongitude
     */
    @JsonProperty("producerLongitude")
    public double getProducerLongitude() {
        return producerLongitude;
    }

    /**
     * @param producerLongitude The producerLongitude
     */
    @JsonProperty("producerLongitude")
    public void setProducerLongitude(double producerLongitude) {
        this.producerLongitude = producerLongitude;
    }

    /**
     * @return The cuisines
     */
    @JsonProperty("cuisines")
    public List<String> getCuisines() {
        // Returns the live list, so changes made through it are both serialized and persisted on
        // the next save.
        return cuisines;
    }

    /**
     * @param cuisines The cuisines
     */
    @JsonProperty("cuisines")
    public void setCuisines(ArrayList<String> cuisines) {
        // Stores the given list; null makes Jackson omit cuisines and is saved as a null column.
        this.cuisines = cuisines;
    }

    /**
     * @return The isFavorite
     */
    @JsonProperty("isFavorite")
    public boolean isIsFavorite() {
        // This annotated pair is what Jackson binds to the isFavorite key.
        return isFavorite;
    }

    /**
     * @param isFavorite The isFavorite
     */
    @JsonProperty("isFavorite")
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * @return The priceCategory
     */
    @JsonProperty("priceCategory")
    public String getPriceCategory() {
        return priceCategory;
    }

    /**
     * @param priceCategory The priceCategory
     */
    @JsonProperty("priceCategory")
    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }

    /**
     * @return The averageConsumerRating
     */
    @JsonProperty("averageConsumerRating")
    public int getAverageConsumerRating() {
        return averageConsumerRating;
    }

    /**
     * @param averageConsumerRating The averageConsumerRating
     */
    @JsonProperty("averageConsumerRating")
    public void setAverageConsumerRating(int averageConsumerRating) {
        this.averageConsumerRating = averageConsumerRating;
    }

    // Reads and writes the same field as isIsFavorite and setIsFavorite.
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    // The @JsonIgnore on the field covers this pair as well, since Jackson joins field and
    // accessors under one property name.
    public ForeignCollection<Receipt> getReceiptForeignKey() {
        return receiptForeignKey;
    }

    public void setReceiptForeignKey(ForeignCollection<Receipt> receiptForeignKey) {
        this.receiptForeignKey = receiptForeignKey;
    }

    // Has no annotation of its own but binds to locality through the annotated field.
    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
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

    // A null city is left out of the JSON by NON_NULL.
    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }
}
