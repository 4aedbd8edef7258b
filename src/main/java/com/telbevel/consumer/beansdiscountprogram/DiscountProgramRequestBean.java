/*
 * Request body that pairs an fdmAreaId with a userId, both strings; Jackson writes fdmAreaId first
 * and leaves out either key whose value is null.
 */
package com.telbevel.consumer.beansdiscountprogram;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "fdmAreaId",
        "userId"
})
public class DiscountProgramRequestBean {

    // Stored exactly as the text arrives, with no parsing or checks in this class.
    @JsonProperty("fdmAreaId")
    private String fdmAreaId;
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
