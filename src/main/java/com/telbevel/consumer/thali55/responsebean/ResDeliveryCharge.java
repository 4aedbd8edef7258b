/*
 * Holds the delivery-charge reply: Jackson fills the private fields through their @JsonProperty
 * names, as the class has no setters, and the getters hand them out. Null fields are left out when
 * the bean is written, and keys are written in the listed order.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

/**
 * The Class ResDeliveryCharge.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deliveryCharges",
        "thaliCharges",
        "taxPercentage",
        "subTotal",
        "tax",
        "grandTotal"
})
public class ResDeliveryCharge extends BaseResponse {

    // Double, as ReqPlacedThaliOrder.setDeliveryCharges takes it.
    @JsonProperty("deliveryCharges")
    private Double deliveryCharges;
    @JsonProperty("thaliCharges")
    private Double thaliCharges;
    @JsonProperty("taxPercentage")
    private Double taxPercentage;
    // The totals are Float while the charges and tax rate above are Double, so Java widens a total
    // to double when both meet in arithmetic.
    @JsonProperty("subTotal")
    private Float subTotal;
    @JsonProperty("tax")
    private Float tax;
    @JsonProperty("grandTotal")
    private Float grandTotal;

    @JsonProperty("deliveryCharges")
    public Double getDeliveryCharges() {
        return deliveryCharges;
    }

    @JsonProperty("thaliCharges")
    public Double getThaliCharges() {
        return thaliCharges;
    }

    @JsonProperty("taxPercentage")
    public Double getTaxPercentage() {
        return taxPercentage;
    }

    @JsonProperty("subTotal")
    public Float getSubTotal() {
        return subTotal;
    }

    @JsonProperty("tax")
    public Float getTax() {
        return tax;
    }

    @JsonProperty("grandTotal")
    public Float getGrandTotal() {
        return grandTotal;
    }
}
