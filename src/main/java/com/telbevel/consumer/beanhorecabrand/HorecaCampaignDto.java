/*
 * One brand campaign read from JSON, with a name, an image URL, a whole-number discount percentage
 * and category names, plus two flags kept only in memory. Jackson fills the four JSON fields
 * through their annotated private fields. The flags have plain getters and setters, and
 * @JsonIgnore keeps them out of JSON in both directions.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

/**
 * The Class HorecaCampaignDto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "brandName",
        "brandImageUrl",
        "discountPercentage",
        "categories"
})
public class HorecaCampaignDto implements Serializable {

    @JsonProperty("brandName")
    private String brandName;
    @JsonProperty("brandImageUrl")
    private String brandImageUrl;
    // Primitive int, so an absent discountPercentage reads as 0 and cannot be told apart from a
    // real zero discount.
    @JsonProperty("discountPercentage")
    private int discountPercentage;
    @JsonProperty("categories")
    private List<String> categories;
    // Selection state of the list screens; not part of the JSON.
    @JsonIgnore
    private boolean check;
    @JsonIgnore
    private boolean selectUser;

    @JsonProperty("brandName")
    public String getBrandName() {
        return brandName;
    }

    @JsonProperty("brandImageUrl")
    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    @JsonProperty("discountPercentage")
    public int getDiscountPercentage() {
        return discountPercentage;
    }

    @JsonProperty("categories")
    public List<String> getCategories() {
        return categories;
    }

    // The getters use get rather than is and carry no annotation. Jackson still treats them as the
    // same property as the field, so the field's @JsonIgnore keeps check out of the JSON; the same
    // holds for selectUser.
    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean getSelectUser() {
        return selectUser;
    }

    public void setSelectUser(boolean selectUser) {
        this.selectUser = selectUser;
    }
}
