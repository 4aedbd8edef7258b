/*
 * Request body pairing a userId with a list of producer ids, written in that order; a null userId
 * is omitted.
 */
package com.telbevel.consumer.beanremovefavoriteeatery;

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
public class ReqRemoveFavoriteEatery {

    @JsonProperty("userId")
    private String userId;
    // Starts empty, so a request built without setProducerIds writes an empty array instead of
    // dropping the field; duplicate ids are not filtered.
    @JsonProperty("producerIds")
    private List<String> producerIds = new ArrayList<>();

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("producerIds")
    public List<String> getProducerIds() {
        return producerIds;
    }

    @JsonProperty("producerIds")
    public void setProducerIds(List<String> producerIds) {
        this.producerIds = producerIds;
    }

}
