/*
 * Maps one transaction record from JSON, including amount, closing balance, payment id and type.
 * When setTxnDate stores the raw timestamp, it also fills three derived fields through
 * TelbevelHelper: a readable date, a 12-hour time and an integer day value, each parsed from the
 * same input pattern. JSON keys that match no declared property are kept in additionalProperties
 * and written back out by the any-getter.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "uId",
    "txnDate",
    "paymentId",
    "txnAmount",
    "closingBalance"
})
public class Thali55TxnDto {

    @JsonProperty("id")
    private String id;
    @JsonProperty("uId")
    private String uId;
    //Convert to date and time and date string
    @JsonProperty("txnDt")
    private String txnDate;
    @JsonProperty("paymentId")
    private String paymentId;
    // Boxed Double, so a missing amount stays null and is left out on output.
    @JsonProperty("txnAmount")
    private Double txnAmount;
    @JsonProperty("closingBalance")
    private Double closingBalance;
    //Type of this transaction
    @JsonProperty("type")
    private String type;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonIgnore
    private String transDate ;
    @JsonIgnore
    private String transTime ;
    @JsonIgnore
    private int day;
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("uId")
    public String getUId() {
        return uId;
    }

    @JsonProperty("uId")
    public void setUId(String uId) {
        this.uId = uId;
    }

    // The JSON key is txnDt, not the field name.
    @JsonProperty("txnDt")
    public String getTxnDate() {
        return txnDate;
    }

    @JsonProperty("txnDt")
    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
        // Stores the raw string first, then derives the three display fields; each derived setter
        // parses the same input again.
        this.setTransDate(txnDate);
        this.setTransTime(txnDate);
        this.setDay(txnDate);
    }

    @JsonProperty("paymentId")
    public String getPaymentId() {
        return paymentId;
    }

    @JsonProperty("paymentId")
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    @JsonProperty("txnAmount")
    public Double getTxnAmount() {
        return txnAmount;
    }

    @JsonProperty("txnAmount")
    public void setTxnAmount(Double txnAmount) {
        this.txnAmount = txnAmount;
    }

    @JsonProperty("closingBalance")
    public Double getClosingBalance() {
        return closingBalance;
    }

    @JsonProperty("closingBalance")
    public void setClosingBalance(Double closingBalance) {
        this.closingBalance = closingBalance;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String txnDate) {
        // Reads the input as day-month-year, then 'T', then time with a zone offset, and writes it
        // as short weekday, day, short month name and year.
        this.transDate = TelbevelHelper.convertDateAnyFormat("dd-MM-yyyy'T'HH:mm:ssZ","EEE, dd MMM yyyy",txnDate);
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String txnDate) {
        // Writes the time as 12-hour hours and minutes with an AM/PM marker.
        this.transTime = TelbevelHelper.convertDateAnyFormat("dd-MM-yyyy'T'HH:mm:ssZ","hh:mm a",txnDate);
    }

    public int getDay() {
        return day;
    }
    public void setDay(String txnDate) {
        // The ddMMyyyy digits are parsed as an int, so a day from 1 to 9 loses its leading zero
        // and the value has seven digits instead of eight.
        this.day =   Integer.parseInt(TelbevelHelper.convertDateAnyFormat("dd-MM-yyyy'T'HH:mm:ssZ","ddMMyyyy",txnDate));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
