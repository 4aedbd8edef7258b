/*
 * Each instance is both a JSON element and an ORMLite row: Jackson fills the five annotated fields
 * from the server, and ORMLite stores those same five as columns alongside the generated id. Both
 * libraries work on the fields, so a field added for one usually needs both annotations; otherwise
 * it is missing from either the JSON or the table.
 */
package com.telbevel.consumer.beanuserpointdetail;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The Class PointTransactionDetail.
 * One points transaction, read from the server and cached in its own table.
 */
@DatabaseTable(tableName = "PointTransactionDetail")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "transactionType",
        "transactionDate",
        "producerName",
        "points",
        "balancePoints"
})
public class PointTransactionDetail {

    // Local row key, never sent.
    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int id;

    // No columnName is given, so ORMLite takes the column name from the field name, and renaming
    // the field renames its column.
    @JsonProperty("transactionType")
    @DatabaseField
    private String transactionType;

    @JsonProperty("transactionDate")
    @DatabaseField
    private String transactionDate;

    @JsonProperty("producerName")
    @DatabaseField
    private String producerName;

    // Primitive int, so a missing points key reads as 0 and is stored and written as 0, never as
    // null.
    @JsonProperty("points")
    @DatabaseField
    private int points;

    // Also a primitive that is copied as read; nothing here derives it from points.
    @JsonProperty("balancePoints")
    @DatabaseField
    private int balancePoints;

    @JsonProperty("transactionType")
    public String getTransactionType() {
        return transactionType;
    }

    @JsonProperty("transactionType")
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    @JsonProperty("transactionDate")
    public String getTransactionDate() {
        return transactionDate;
    }

    @JsonProperty("transactionDate")
    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    @JsonProperty("producerName")
    public String getProducerName() {
        return producerName;
    }

    @JsonProperty("producerName")
    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    @JsonProperty("points")
    public int getPoints() {
        return points;
    }

    @JsonProperty("points")
    public void setPoints(int points) {
        this.points = points;
    }

    @JsonProperty("balancePoints")
    public int getBalancePoints() {
        return balancePoints;
    }

    @JsonProperty("balancePoints")
    public void setBalancePoints(int balancePoints) {
        this.balancePoints = balancePoints;
    }
}
