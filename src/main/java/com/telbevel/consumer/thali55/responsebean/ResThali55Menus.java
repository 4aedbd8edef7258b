/*
 * Response wrapper adding a menu list to BaseResponse under the key thaliMenuDtoList. The list
 * starts null and NON_NULL drops it from the output until it is set; when it is written,
 * statusCode and message, if present, come before it.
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
        "thaliMenuDtoList"
})
public class ResThali55Menus extends BaseResponse {
    @JsonProperty("thaliMenuDtoList")
    private List<Thali55Menu> thaliMenuDtoList = null;

    @JsonProperty("thaliMenuDtoList")
    public List<Thali55Menu> getThaliMenuDtoList() {
        return thaliMenuDtoList;
    }

    @JsonProperty("thaliMenuDtoList")
    public void setThaliMenuDtoList(List<Thali55Menu> thaliMenuDtoList) {
        this.thaliMenuDtoList = thaliMenuDtoList;
    }
}
