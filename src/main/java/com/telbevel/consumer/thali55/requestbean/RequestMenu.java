/*
 * Menu request holding rpId, meal time, meal shift and mobile number, which also round-trips any
 * extra JSON keys. Unknown keys that Jackson reads land in additionalProperties through the
 * any-setter and are written back beside the named fields through the any-getter. Nulls among the
 * named fields are dropped from the output.
 */
package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "rpId",
        "mealTime",
        "mealShift",
        "priMobile"
})
public class RequestMenu {
    @JsonProperty("rpId")
    private String rpId;
    @JsonProperty("mealTime")
    private String mealTime;
    @JsonProperty("mealShift")
    private Object mealShift;
    @JsonProperty("priMobile")
    private String priMobile;
    // Ignored as a property in its own right so it is not nested under its own key; its entries
    // are flattened into the top level instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("rpId")
    public String getRpId() {
        return rpId;
    }

    @JsonProperty("rpId")
    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    @JsonProperty("mealTime")
    public String getMealTime() {
        return mealTime;
    }

    @JsonProperty("mealTime")
    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    @JsonProperty("mealShift")
    public Object getMealShift() {
        return mealShift;
    }

    @JsonProperty("mealShift")
    public void setMealShift(Object mealShift) {
        this.mealShift = mealShift;
    }

    @JsonProperty("priMobile")
    public String getPriMobile() {
        return priMobile;
    }

    @JsonProperty("priMobile")
    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // HashMap put: a repeated key keeps only the last value, and the written extras follow no
        // fixed order.
        this.additionalProperties.put(name, value);
    }

}
