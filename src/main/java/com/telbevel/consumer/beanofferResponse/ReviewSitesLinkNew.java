/*
 * Carries the same four values as ReviewSitesLink under the shorter JSON keys "nm" and "dsq", with
 * no ORMLite mapping and no link to a producer, so it exists only as JSON. Instances are made with
 * the no-argument constructor and filled through setters, by Jackson or by hand.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * NON_NULL can drop only name and url; reviewSiteId and displaySequence are ints and are always
 * written, as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "reviewSiteId",
        "nm",
        "url",
        "dsq"
})

public class ReviewSitesLinkNew implements Serializable {

    @JsonProperty("reviewSiteId")
    private int reviewSiteId;
    // The field, getter and setter all use the key nm, while the Java name stays name.
    @JsonProperty("nm")
    private String name;
    @JsonProperty("url")
    private String url;
    // Same pattern as name: the JSON key is dsq, and all three annotations must change together.
    @JsonProperty("dsq")
    private int displaySequence;

    /**
     * No args constructor for use in serialization
     */
    public ReviewSitesLinkNew() {
    }

    /**
     *
     * @return
     *     The reviewSiteId
     */
    @JsonProperty("reviewSiteId")
    public int getReviewSiteId() {
        return reviewSiteId;
    }

    /**
     *
     * @param reviewSiteId
     *     The reviewSiteId
     */
    @JsonProperty("reviewSiteId")
    public void setReviewSiteId(int reviewSiteId) {
        this.reviewSiteId = reviewSiteId;
    }

    /**
     *
     * @return
     *     The name
     */
    @JsonProperty("nm")
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The name
     */
    @JsonProperty("nm")
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The url
     */
    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param url
     *     The url
     */
    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     *
     * @return
     *     The displaySequence
     */
    @JsonProperty("dsq")
    public int getDisplaySequence() {
        return displaySequence;
    }

    /**
     *
     * @param displaySequence
     *     The displaySequence
     */
    @JsonProperty("dsq")
    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

}
