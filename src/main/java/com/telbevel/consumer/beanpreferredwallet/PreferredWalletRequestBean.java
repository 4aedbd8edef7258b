/*
 * Request body carrying two string identifiers, fdmAreaId and userId, written in the listed order.
 * A field left null is dropped from the written JSON under the NON_NULL rule, so an unset
 * identifier is simply absent rather than sent as null.
 */
package com.telbevel.consumer.beanpreferredwallet;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "fdmAreaId",
        "userId"
})
public class PreferredWalletRequestBean {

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
