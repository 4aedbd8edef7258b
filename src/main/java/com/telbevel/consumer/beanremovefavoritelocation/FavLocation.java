/*
 * One location entry in a list request: a display name paired with its fdmAreaId, both strings,
 * written in that order with null values omitted.
 */
package com.telbevel.consumer.beanremovefavoritelocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "displayName",
        "fdmAreaId"
})
public class FavLocation {

    // Neither field is checked for blanks or format; the bean holds whatever the caller or the
    // parsed JSON supplied.
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("fdmAreaId")
    private String fdmAreaId;

    @JsonProperty("displayName")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

}
