/*
 * Request body carrying the user id and a CampIgnLocation under the key location; either one is
 * left out while null.
 */
package com.telbevel.consumer.beancampaignpopup;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqCampaignPopUp.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "location"
})
public class ReqCampaignPopUp {

    @JsonProperty("userId")
    private String userId;
    // The JSON key is location although the type is CampIgnLocation; the nested object is written
    // from CampIgnLocation's own properties.
    @JsonProperty("location")
    private CampIgnLocation location;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("location")
    public void setLocation(CampIgnLocation location) {
        this.location = location;
    }
}
