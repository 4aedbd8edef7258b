/*
 * Models a response with counts of favourite eateries and critic-choice places, plus a status code
 * and message, all mapped by Jackson.
 */
package com.telbevel.consumer.beanlocationbadgecount;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "favEateriesCount",
        "criticChoiceCount",
        "statusCode",
        "message"
})
public class ResLocationBadgesCount {

    // Every field is marked @JsonIgnore, yet each JSON key is also declared on the matching getter
    // and setter. Those accessors carry the mapping, so the keys are still read and written.
    @JsonIgnore
    @JsonProperty("favEateriesCount")
    private int favoriteEatriesCount;
    @JsonIgnore
    @JsonProperty("criticChoiceCount")
    private int criticsChoiceCount;
    // The three counts and the status code are primitive ints, so NON_NULL never omits them and an
    // absent key leaves 0; only a null message is dropped from the output.
    @JsonIgnore
    @JsonProperty("statusCode")
    private int statusCode;
    @JsonIgnore
    @JsonProperty("message")
    private String message;

    @JsonProperty("favEateriesCount")
    public int getFavoriteEatriesCount() {
        return favoriteEatriesCount;
    }

    @JsonProperty("favEateriesCount")
    public void setFavoriteEatriesCount(int favoriteEatriesCount) {
        this.favoriteEatriesCount = favoriteEatriesCount;
    }

    @JsonProperty("criticChoiceCount")
    public int getCriticsChoiceCount() {
        return criticsChoiceCount;
    }

    @JsonProperty("criticChoiceCount")
    public void setCriticsChoiceCount(int criticsChoiceCount) {
        this.criticsChoiceCount = criticsChoiceCount;
    }

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(int statusCode) {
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
}
