/*
 * Request body that Jackson reads from or writes to JSON, holding the delivery address id, mobile
 * number, SKU list, meal time and meal shift. Null fields are left out when written, and keys
 * named in the order list come first, with the rest after.
 */
package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseRequest;
import com.telbevel.consumer.thali55.model.SkuDto;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deliveryAddressId",
        "thali55Count",
        "priMobile",
        "userId"
})
public class ReqDeliveryCharge extends BaseRequest {
    @JsonProperty("deliveryAddressId")
    private String deliveryAddressId;
    @JsonProperty("priMobile")
    private String priMobile;
    // The field annotation renames the whole property, so the unannotated getter and setter also
    // read and write the JSON key skuDtos rather than skuDtoList.
    @JsonProperty("skuDtos")
    private List<SkuDto> skuDtoList;
    @JsonProperty("mealTime")
    private String mealTime;
    // Typed Object, so Jackson keeps whatever JSON value arrives (a string stays a String, an
    // object becomes a Map); a MealShift stored here is written as its constant name, such as
    // LUNCH, under default settings.
    @JsonProperty("mealShift")
    private Object mealShift;

    @JsonProperty("deliveryAddressId")
    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    @JsonProperty("deliveryAddressId")
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    @JsonProperty("priMobile")
    public String getPriMobile() {
        return priMobile;
    }

    @JsonProperty("priMobile")
    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    public List<SkuDto> getSkuDtoList() {
        return skuDtoList;
    }

    public void setSkuDtoList(List<SkuDto> skuDtoList) {
        this.skuDtoList = skuDtoList;
    }

    public String getMealTime() {
        return mealTime;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    public Object getMealShift() {
        return mealShift;
    }

    public void setMealShift(Object mealShift) {
        this.mealShift = mealShift;
    }
}
