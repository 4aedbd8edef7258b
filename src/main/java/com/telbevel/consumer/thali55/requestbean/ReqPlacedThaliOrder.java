/*
 * Request body for placing an order: delivery date and address id, mobile number, SKU list, meal
 * time and shift, plus thali, tax-percentage and delivery charge figures as Double. Null fields
 * are omitted when written, and keys named in the order list come first, with the rest following.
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
        "userId",
        "deliveryDate",
        "deliveryAddressId",
        "count"
})
public class ReqPlacedThaliOrder extends BaseRequest {
    @JsonProperty("deliveryDate")
    private String deliveryDate;
    @JsonProperty("deliveryAddressId")
    private String deliveryAddressId;
    @JsonProperty("priMobile")
    private String priMobile;
    // The getter and setter carry no annotation, yet they still use the key skuDtos, because
    // Jackson joins them with this annotated field through the shared name skuDtoList.
    @JsonProperty("skuDtos")
    private List<SkuDto> skuDtoList;
    @JsonProperty("mealTime")
    private String mealTime;
    // Held as Object: a JSON string stays a String and a JSON object becomes a Map, so callers
    // must check the type before casting.
    @JsonProperty("mealShift")
    private Object mealShift;
    @JsonProperty("thaliCharges")
    private Double thaliCharges;
    // Boxed Double, so an unset value stays null and is left out of the JSON rather than sent as
    // 0. Nothing in this class relates it to thaliCharges or derives a tax amount from it.
    @JsonProperty("taxPercentage")
    private Double taxPercentage;
    @JsonProperty("deliveryCharges")
    private Double deliveryCharges;

    @JsonProperty("deliveryDate")
    public String getDeliveryDate() {
        return deliveryDate;
    }

    @JsonProperty("deliveryDate")
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    @JsonProperty("deliveryAddressId")
    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    @JsonProperty("deliveryAddressId")
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public List<SkuDto> getSkuDtoList() {
        return skuDtoList;
    }

    public void setSkuDtoList(List<SkuDto> skuDtoList) {
        this.skuDtoList = skuDtoList;
    }

    public String getPriMobile() {
        return priMobile;
    }

    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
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

    public Double getThaliCharges() {
        return thaliCharges;
    }

    public void setThaliCharges(Double thaliCharges) {
        this.thaliCharges = thaliCharges;
    }

    public Double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public Double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }
}
