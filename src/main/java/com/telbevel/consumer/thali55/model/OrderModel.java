/*
 * Plain Java-serializable holder for one order's figures: delivery address, count, order date,
 * delivery charge, tax, tax percentage and grand total. Values only move in and out through the
 * getters and setters, and nothing here computes tax or totals from the other fields.
 */
package com.telbevel.consumer.thali55.model;

import com.telbevel.consumer.model.AddressModel;

import java.io.Serializable;

public class OrderModel implements Serializable {
    private AddressModel deliveryAddress;
    /**
     * Primitive int, so it reads 0 until set, while the boxed Integer and Float fields read null;
     * unboxing one of those unset getters into a primitive throws NullPointerException.
     */
    private int thali55Count;
    private String orderDate;
    private Integer deliveryCharge;
    private Float tax, grandTotal, taxPercentage;

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getThali55Count() {
        return thali55Count;
    }

    public void setThali55Count(int thali55Count) {
        this.thali55Count = thali55Count;
    }

    public AddressModel getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(AddressModel deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public Integer getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(Integer deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public Float getTax() {
        return tax;
    }

    public void setTax(Float tax) {
        this.tax = tax;
    }

    public Float getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Float grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Float getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(Float taxPercentage) {
        this.taxPercentage = taxPercentage;
    }
}
