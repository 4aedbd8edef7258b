/*
 * Request body carrying an amount and a mobile number, each under a JSON key of the same name;
 * BigDecimal keeps the decimal amount exact, unlike float or double.
 */
package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telbevel.consumer.bean.BaseRequest;

import java.math.BigDecimal;

public class ReqGeneratePaytmCheckSum extends BaseRequest {
    @JsonProperty("amount")
    private BigDecimal amount;
    @JsonProperty("priMobile")
    private String priMobile;

    public String getPriMobile() {
        return priMobile;
    }

    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
