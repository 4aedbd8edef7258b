/*
 * Jackson-mapped holder of one "language" string; because of NON_NULL, a language left null is
 * omitted from the written JSON rather than written as null.
 */
package com.telbevel.consumer.getgoodfortags;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqGoodForTags.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "language"
})
public class ReqGoodForTags {

    @JsonProperty("language")
    private String language;

    @JsonProperty("language")
    public String getLanguage() {
        return language;
    }

    @JsonProperty("language")
    public void setLanguage(String language) {
        this.language = language;
    }
}
