/*
 * Holds one discount program entry: its numeric id, its name and whether it is selected, each read
 * and written by Jackson through the annotated accessors.
 */
package com.telbevel.consumer.beanpreferredwallet;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null properties are left out when written. Only discountProgramName can be null, since id and
 * isSelected are primitives, so those two always appear, as 0 and false when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "discountProgramId",
        "discountProgramName",
        "isSelected"
})
public class PreferredWallet {

    @JsonProperty("discountProgramId")
    private int discountProgramId;
    @JsonProperty("discountProgramName")
    private String discountProgramName;
    @JsonProperty("isSelected")
    private boolean isSelected;

    @JsonProperty("discountProgramId")
    public int getDiscountProgramId() {
        return discountProgramId;
    }

    @JsonProperty("discountProgramId")
    public void setDiscountProgramId(int discountProgramId) {
        this.discountProgramId = discountProgramId;
    }

    @JsonProperty("discountProgramName")
    public String getDiscountProgramName() {
        return discountProgramName;
    }

    @JsonProperty("discountProgramName")
    public void setDiscountProgramName(String discountProgramName) {
        this.discountProgramName = discountProgramName;
    }

    // The annotation pins the JSON name to isSelected, so the doubled "is" in the getter name does
    // not reach the output.
    @JsonProperty("isSelected")
    public boolean isIsSelected() {
        return isSelected;
    }

    @JsonProperty("isSelected")
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
