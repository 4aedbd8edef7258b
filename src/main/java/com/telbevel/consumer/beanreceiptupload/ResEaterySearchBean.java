/*
 * Search reply that holds the matching producers under the single key producerList, one
 * ProducerList per array element.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResEaterySearchBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "producerList"
})
public class ResEaterySearchBean {

    // This stays null when the key is missing, which is different from an empty array sent as [].
    // Callers must check for null before iterating.
    @JsonProperty("producerList")
    private List<ProducerList> producerList;

    @JsonProperty("producerList")
    public List<ProducerList> getProducerList() {
        return producerList;
    }

    @JsonProperty("producerList")
    public void setProducerList(List<ProducerList> producerList) {
        this.producerList = producerList;
    }
}
