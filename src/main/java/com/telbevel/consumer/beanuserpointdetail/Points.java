/*
 * Holds a points summary as a Jackson-bound bean: two integer totals and a list of transaction
 * detail entries, written in the order userPoints, groupPoints, pointTransactionDetails. Mapping
 * comes from the field and accessor annotations, and the no-args constructor plus the setters let
 * Jackson fill it from JSON. NON_NULL drops only null values, so the two int totals are always
 * written, as 0 when never set, while the list is left out only when it is null.
 */
package com.telbevel.consumer.beanuserpointdetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Points.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"userPoints", "groupPoints", "pointTransactionDetails"})
public class Points {


    // Starts as an empty list, so a bean made by the no-args constructor writes
    // "pointTransactionDetails": [] rather than omitting the key.
    @JsonProperty("pointTransactionDetails")
    private List<PointTransactionDetail> pointTransactionDetails = new ArrayList<PointTransactionDetail>();


    @JsonProperty("userPoints")
    private int userPoints;

    @JsonProperty("groupPoints")
    private int groupPoints;

    /**
     * No args constructor for use in serialization
     */
    public Points() {
    }


    /**
     * param userPoints
     * param groupPoints
     * param pointTransactionDetails
     */
    public Points(int userPoints, int groupPoints, List<PointTransactionDetail> pointTransactionDetails) {
        super();
        this.userPoints = userPoints;
        this.groupPoints = groupPoints;
        // Stores the given list reference as is; passing null replaces the default empty list and
        // makes the key drop out of the JSON.
        this.pointTransactionDetails = pointTransactionDetails;
    }


    /**
     * return The userPoints
     */
    @JsonProperty("userPoints")
    public int getUserPoints() {
        return userPoints;
    }

    /**
     * param userPoints The userPoints
     */
    @JsonProperty("userPoints")
    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }


    /**
     * return The groupPoints
     */
    @JsonProperty("groupPoints")
    public int getGroupPoints() {
        return groupPoints;
    }

    /**
     * param groupPoints The groupPoints
     */
    @JsonProperty("groupPoints")
    public void setGroupPoints(int groupPoints) {
        this.groupPoints = groupPoints;
    }


    /**
     * return The pointTransactionDetails
     */
    @JsonProperty("pointTransactionDetails")
    public List<PointTransactionDetail> getPointTransactionDetails() {
        return pointTransactionDetails;
    }

    /**
     * param pointTransactionDetails The pointTransactionDetails
     */
    @JsonProperty("pointTransactionDetails")
    public void setPointTransactionDetails(List<PointTransactionDetail> pointTransactionDetails) {
        this.pointTransactionDetails = pointTransactionDetails;
    }


}
