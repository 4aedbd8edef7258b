/*
 * One order as returned by the order history call: its ids, its order and transaction status, the
 * payment mode, the delivery address and date, the SKU lines, and the charges that make up the
 * bill. It has no setters, so Jackson fills the annotated private fields directly, and any key it
 * does not find leaves its field null.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.thali55.model.SkuDto;

import java.io.Serializable;
import java.util.List;

/**
 * The Class OrderHistoryBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "orderId",
        "status",
        "txnStatus",
        "paymentMode",
        "deliveryAddressId",
        "deliveryAddress",
        "deliveryDate",
        "skuDtos",
        "deliveryCharges",
        "tax",
        "billAmount"
})
public class OrderHistoryBean implements Serializable {

    // The status, payment mode and date values arrive as plain strings and are returned unchanged,
    // with no parsing into enums or dates.
    @JsonProperty("orderId")
    private String orderId;
    @JsonProperty("status")
    private String status;
    @JsonProperty("txnStatus")
    private String txnStatus;
    @JsonProperty("paymentMode")
    private String paymentMode;
    @JsonProperty("deliveryAddressId")
    private String deliveryAddressId;
    @JsonProperty("deliveryAddress")
    private String deliveryAddress;
    @JsonProperty("deliveryDate")
    private String deliveryDate;
    // Same key as the skuDtos list of the order request beans.
    @JsonProperty("skuDtos")
    private List<SkuDto> skuDtoList;
    // Boxed Floats stay null when the server leaves them out, so readers must null-check them
    // before unboxing or adding them up.
    @JsonProperty("deliveryCharges")
    private Float deliveryCharges;
    @JsonProperty("tax")
    private Float tax;
    @JsonProperty("billAmount")
    private Float billAmount;

    @JsonProperty("orderId")
    public String getOrderId() {
        return orderId;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("txnStatus")
    public String getTxnStatus() {
        return txnStatus;
    }

    @JsonProperty("paymentMode")
    public String getPaymentMode() {
        return paymentMode;
    }

    @JsonProperty("deliveryAddressId")
    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    @JsonProperty("deliveryAddress")
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    @JsonProperty("deliveryDate")
    public String getDeliveryDate() {
        return deliveryDate;
    }

    // Returns the bean's own list, not a copy, so any change made through it alters this bean.
    @JsonProperty("skuDtos")
    public List<SkuDto> getSkuDtoList() {
        return skuDtoList;
    }

    @JsonProperty("deliveryCharges")
    public Float getDeliveryCharges() {
        return deliveryCharges;
    }

    @JsonProperty("tax")
    public Float getTax() {
        return tax;
    }

    @JsonProperty("billAmount")
    public Float getBillAmount() {
        // Returned as sent; nothing here checks that it equals the SKU lines plus deliveryCharges
        // and tax.
        return billAmount;
    }
}
