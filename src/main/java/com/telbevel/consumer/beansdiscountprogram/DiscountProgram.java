/*
 * Holds one discount program entry, made of an integer id, a name and a selected flag, each bound
 * by Jackson to a JSON key of the same name and written in the listed order.
 */
package com.telbevel.consumer.beansdiscountprogram;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "discountProgramId",
        "discountProgramName",
        "isSelected"
})
public class DiscountProgram {

    // Primitive int, so an object read from JSON without this key holds 0, and NON_NULL never
    // omits it on output because a primitive cannot be null.
    @JsonProperty("discountProgramId")
    private int discountProgramId;
    @JsonProperty("discountProgramName")
    private String discountProgramName;
    // Also primitive, so it defaults to false when the key is absent and is written on every
    // serialization.
    @JsonProperty("isSelected")
    private boolean isSelected;

    /**
     * @return The discountProgramId
     */
    @JsonProperty("discountProgramId")
    public int getDiscountProgramId() {
        return discountProgramId;
    }

    /**
     * @param discountProgramId The discountProgramId
     */
    @JsonProperty("discountProgramId")
    public void setDiscountProgramId(int discountProgramId) {
        this.discountProgramId = discountProgramId;
    }

    /**
     * @return The discountProgramName
     */
    @JsonProperty("discountProgramName")
    public String getDiscountProgramName() {
        return discountProgramName;
    }

    /**
     * @param discountProgramName The discountProgramName
     */
    @JsonProperty("discountProgramName")
    public void setDiscountProgramName(String discountProgramName) {
        this.discountProgramName = discountProgramName;
    }

    /**
     * @return The isSelected
     */
    @JsonProperty("isSelected")
    public boolean isIsSelected() {
        // The annotation on this is-style getter pins the key to isSelected, so the field, this
        // getter and setIsSelected all bind to one JSON property.
        return isSelected;
    }

    /**
     * @param isSelected The isSelected
     */
    @JsonProperty("isSelected")
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
