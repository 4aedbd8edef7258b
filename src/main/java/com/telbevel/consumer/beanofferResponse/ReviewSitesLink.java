/*
 * Describes one review-site link both as a JSON object and as a row in an ORMLite table: the four
 * plain properties are both columns and JSON keys, while the owning CouponProducer is a
 * database-only foreign reference kept out of JSON. The no-argument constructor serves both
 * Jackson and ORMLite, which create the object before filling it. The four-argument constructor
 * fills only the four plain values, so the producer has to be set through setCouponProducer before
 * saving if the row should point at it.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "reviewSiteId",
        "name",
        "url",
        "displaySequence"
})
@DatabaseTable
public class ReviewSitesLink implements Serializable  {
    // ORMLite stores only the foreign object's id in this column, and foreignAutoRefresh makes
    // each query also load that producer's fields. @JsonIgnore on the field also hides
    // getCouponProducer and setCouponProducer from Jackson, since they belong to the same
    // property.
    @JsonIgnore
    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    private CouponProducer couponProducer;

    // An int, so a JSON document without reviewSiteId leaves it at 0, and NON_NULL still writes
    // it.
    @DatabaseField
    @JsonProperty("reviewSiteId")
    private int reviewSiteId;
    @JsonProperty("name")
    @DatabaseField
    private String name;
    @JsonProperty("url")
    @DatabaseField
    private String url;
    // Also an int, so it is always written and defaults to 0 when never set.
    @JsonProperty("displaySequence")
    @DatabaseField
    private int displaySequence;

    /**
     * No args constructor for use in serialization
     */
    public ReviewSitesLink() {
    }

    /**
     * @param reviewSiteId
     * @param name
     * @param url
     * @param displaySequence
     */
    public ReviewSitesLink(int reviewSiteId, String name, String url, int displaySequence) {
        this.reviewSiteId = reviewSiteId;
        this.name = name;
        this.url = url;
        this.displaySequence = displaySequence;
    }

    /**
     * @return
     * The couponProducer
     */
    public CouponProducer getCouponProducer() {
        return couponProducer;
    }

    /**
     * @param couponProducer
     * The couponProducer
     */
    public void setCouponProducer(CouponProducer couponProducer) {
        this.couponProducer = couponProducer;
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
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The name
     */
    @JsonProperty("name")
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
    @JsonProperty("displaySequence")
    public int getDisplaySequence() {
        return displaySequence;
    }

    /**
     *
     * @param displaySequence
     *     The displaySequence
     */
    @JsonProperty("displaySequence")
    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

}
