/*
 * Holds a JSON response made of a status code, a message and a list of Survey objects, which
 * Jackson reads and writes. Null fields are left out on writing, and keys come out in the order
 * statusCode, message, surveyList whatever the field order. Any JSON key that maps to no field is
 * kept in a side map and written back beside the known keys.
 */
package com.telbevel.consumer.beanSurvey;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "surveyList"
})
public class ResSurvey {

    @JsonProperty("message")
    private String message;
    @JsonProperty("statusCode")
    private Integer statusCode;
    // Bound to the JSON key "surveyList" though the field and its accessors are named survey; it
    // stays null, and so is omitted, until set.
    @JsonProperty("surveyList")
    private List<Survey> survey = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public ResSurvey() {
    }

    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("surveyList")
    public List<Survey> getSurvey() {
        return survey;
    }

    @JsonProperty("surveyList")
    public void setSurvey(List<Survey> survey) {
        this.survey = survey;
    }

    // Returns the live map, so its entries are written as top-level keys and a caller's edits show
    // up in the next write.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unknown key; a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


}
