/*
 * Models a response carrying a document upload policy and a sequence id, which Jackson reads and
 * writes while leaving null fields out of the output.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.beanreceiptupload.DocUploadPolicy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {
                "docUploadPolicy",
                "seqId"
        }
)
public class ResBillPolicy implements Serializable {

    @JsonProperty("docUploadPolicy")
    private DocUploadPolicy docUploadPolicy;
    @JsonProperty("seqId")
    private Integer seqId;
    // Collects every JSON key other than the two declared ones through setAdditionalProperty, and
    // getAdditionalProperties writes them back out. This lets unknown keys survive a
    // read-then-write round trip.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("docUploadPolicy")
    public DocUploadPolicy getDocUploadPolicy() {
        return docUploadPolicy;
    }

    @JsonProperty("docUploadPolicy")
    public void setDocUploadPolicy(DocUploadPolicy docUploadPolicy) {
        this.docUploadPolicy = docUploadPolicy;
    }

    @JsonProperty("seqId")
    public Integer getSeqId() {
        return seqId;
    }

    @JsonProperty("seqId")
    public void setSeqId(Integer seqId) {
        this.seqId = seqId;
    }

    // Returns the live map, so changes made by the caller alter what is serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key replaces the earlier value, as HashMap.put does.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
