/*
 * Request body with a single area id string, read and written by Jackson under the key fdmAreaId;
 * while the id is null, NON_NULL drops the key and the body serializes as {}.
 */
package com.telbevel.consumer.beanfetchcuisine;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "fdmAreaId"
})
public class ReqFetchCuisineList {

    @JsonProperty("fdmAreaId")
    private String fdmAreaId;

    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

}
