/*
 * Menu response that keeps its own statusCode and message fields and overrides the BaseResponse
 * accessors to use them, so calls made through a BaseResponse reference read and write these
 * fields. The menu list travels under thaliMenuDtoList. Any other incoming keys are kept in
 * additionalProperties and written back out as top-level keys.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "thaliMenuDtoList"
})
public class ResponseThali55Menu extends BaseResponse {
    // This field, not any field in BaseResponse, is what the overriding getStatusCode returns; a
    // null here drops the key from the output.
    @JsonProperty("statusCode")
    private Integer statusCode;
    @JsonProperty("message")
    private String message;
    @JsonProperty("thaliMenuDtoList")
    private List<Thali55Menu> thaliMenuList = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @Override
    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @Override
    @JsonProperty("statusCode")
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @Override
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("thaliMenuDtoList")
    public List<Thali55Menu> getThaliMenuList() {
        return thaliMenuList;
    }

    @JsonProperty("thaliMenuDtoList")
    public void setThaliMenuList(List<Thali55Menu> thaliMenuList) {
        this.thaliMenuList = thaliMenuList;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // HashMap put: a repeated key overwrites the earlier value. Keys that match a mapped
        // property never reach here, because Jackson passes only unrecognised keys to the
        // any-setter.
        this.additionalProperties.put(name, value);
    }

}
