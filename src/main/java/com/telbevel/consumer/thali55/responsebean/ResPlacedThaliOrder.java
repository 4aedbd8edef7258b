/*
 * Response for a placed order, adding an outstanding amount and a list of item transactions to
 * BaseResponse. Each value has both a plain setter and a with-method that assigns the same field
 * and returns this, so calls can be chained. Null values are omitted when written, and statusCode
 * and message, when present, come first.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "outstandingAmount",
        "retailOutletItemTxns"
})
public class ResPlacedThaliOrder extends BaseResponse {
    @JsonProperty("outstandingAmount")
    private Double outstandingAmount;
    @JsonProperty("retailOutletItemTxns")
    private List<RetailOutletItemTxn> retailOutletItemTxns = null;

    @JsonProperty("outstandingAmount")
    public Double getOutstandingAmount() {
        return outstandingAmount;
    }

    @JsonProperty("outstandingAmount")
    public void setOutstandingAmount(Double outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }

    // Has the same effect as setOutstandingAmount; for example new
    // ResPlacedThaliOrder().withOutstandingAmount(12.5).withRetailOutletItemTxns(list) builds a
    // filled instance in one expression.
    public ResPlacedThaliOrder withOutstandingAmount(Double outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
        return this;
    }

    @JsonProperty("retailOutletItemTxns")
    public List<RetailOutletItemTxn> getRetailOutletItemTxns() {
        return retailOutletItemTxns;
    }

    @JsonProperty("retailOutletItemTxns")
    public void setRetailOutletItemTxns(List<RetailOutletItemTxn> retailOutletItemTxns) {
        this.retailOutletItemTxns = retailOutletItemTxns;
    }

    public ResPlacedThaliOrder withRetailOutletItemTxns(List<RetailOutletItemTxn> retailOutletItemTxns) {
        this.retailOutletItemTxns = retailOutletItemTxns;
        return this;
    }
}
