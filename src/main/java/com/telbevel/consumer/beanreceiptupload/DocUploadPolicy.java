/*
 * Carries the values for an upload as string properties whose JSON names match the fields of an
 * Amazon S3 browser POST form: object key, acl, success status, content type, access key id,
 * policy and signature. The class only stores and exposes them, with no checks. Any null value is
 * omitted when written, and output follows the order listed below. Because it is Serializable, it
 * can also pass through Java serialization.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "key",
        "acl",
        "success_action_status",
        "Content-Type",
        "AWSAccessKeyId",
        "Policy",
        "Signature"
})
public class DocUploadPolicy implements Serializable {

    @JsonProperty("key")
    private String key;
    @JsonProperty("acl")
    private String acl;
    @JsonProperty("success_action_status")
    private String successActionStatus;
    // Content-Type contains a hyphen and cannot be a Java identifier, so the annotation maps it to
    // this field; the capitalised field names here and below are kept as declared.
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

    // The parameter is lower-case, so the unqualified name refers to the field without "this"; the
    // Policy and Signature setters rely on the same case difference.
    @JsonProperty("Content-Type")
    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    @JsonProperty("AWSAccessKeyId")
    public String getAWSAccessKeyId() {
        return AWSAccessKeyId;
    }

    @JsonProperty("AWSAccessKeyId")
    public void setAWSAccessKeyId(String AWSAccessKeyId) {
        this.AWSAccessKeyId = AWSAccessKeyId;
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
