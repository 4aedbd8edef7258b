/*
 * Carries seven string values that Jackson maps to and from JSON under the exact keys in the
 * annotations, such as "Content-Type" and "AWSAccessKeyId", which are not valid Java names or
 * differ in case from the fields. Each getter and setter repeats its field's key, so the field and
 * both accessors merge into one JSON property. NON_NULL drops any value that is still null when
 * writing, so a partly filled object yields fewer keys. The property order annotation fixes the
 * key order in the output.
 */
package com.telbevel.consumer.beanaddpersonaldetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"key", "acl", "success_action_status", "Content-Type", "AWSAccessKeyId", "Policy", "Signature"})
public class DocUploadPolicy {

    @JsonProperty("key")
    private String key;
    @JsonProperty("acl")
    private String acl;
    @JsonProperty("success_action_status")
    private String successActionStatus;
    @JsonProperty("Content-Type")
    private String ContentType;
    @JsonProperty("AWSAccessKeyId")
    private String AWSAccessKeyId;
    @JsonProperty("Policy")
    private String Policy;
    @JsonProperty("Signature")
    private String Signature;

    @JsonProperty("key")
    public String getKey() {
        return key;
    }

    @JsonProperty("key")
    public void setKey(String key) {
        this.key = key;
    }

    @JsonProperty("acl")
    public String getAcl() {
        return acl;
    }

    @JsonProperty("acl")
    public void setAcl(String acl) {
        this.acl = acl;
    }

    @JsonProperty("success_action_status")
    public String getSuccessActionStatus() {
        return successActionStatus;
    }

    @JsonProperty("success_action_status")
    public void setSuccessActionStatus(String successActionStatus) {
        this.successActionStatus = successActionStatus;
    }

    @JsonProperty("Content-Type")
    public String getContentType() {
        return ContentType;
    }

    @JsonProperty("Content-Type")
    public void setContentType(String contentType) {
        // Java names are case-sensitive, so the field ContentType and the parameter contentType
        // are distinct and this assignment writes the field without needing this.
        ContentType = contentType;
    }

    @JsonProperty("AWSAccessKeyId")
    public String getAWSAccessKeyId() {
        return AWSAccessKeyId;
    }

    @JsonProperty("AWSAccessKeyId")
    public void setAWSAccessKeyId(String awsAccessKeyId) {
        AWSAccessKeyId = awsAccessKeyId;
    }

    @JsonProperty("Policy")
    public String getPolicy() {
        return Policy;
    }

    @JsonProperty("Policy")
    public void setPolicy(String policy) {
        Policy = policy;
    }

    @JsonProperty("Signature")
    public String getSignature() {
        return Signature;
    }

    @JsonProperty("Signature")
    public void setSignature(String signature) {
        Signature = signature;
    }
}
