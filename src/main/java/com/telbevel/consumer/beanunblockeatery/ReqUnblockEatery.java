/*
 * Holds the body sent to unblock producers for a user: one user id and a list of producer ids,
 * which Jackson writes in that order and leaves out when null.
 */
package com.telbevel.consumer.beanunblockeatery;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "userId",
    "producerIds"
})
public class ReqUnblockEatery {

    @JsonProperty("userId")
    private String userId;
    // Starts as an empty list rather than null, so with NON_NULL the JSON still carries
    // producerIds as [] until a caller sets it to null.
    @JsonProperty("producerIds")
    private List<String> producerIds = new ArrayList<String>();

    /**
     *
     * @return
     *     The userId
     */
    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     *     The userId
     */
    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     *     The producerIds
     */
    @JsonProperty("producerIds")
    public List<String> getProducerIds() {
        // Returns the stored list itself, so adding ids to it changes what is serialized.
        return producerIds;
    }

    /**
     *
     * @param producerIds
     *     The producerIds
     */
    @JsonProperty("producerIds")
    public void setProducerIds(List<String> producerIds) {
        // Keeps the caller's list reference as given; passing null drops producerIds from the
        // written JSON.
        this.producerIds = producerIds;
    }

}
