/*
 * Carries up to five contact links for a CouponProducer. Jackson maps them to and from JSON, and
 * ORMLite persists them with a foreign column pointing at that producer. Each link is a String,
 * and any link that is null is left out of the JSON output, so an object with only whatsApp set
 * serializes as a single-key object.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "whatsApp",
    "wechat",
    "line",
    "facebookPage",
    "twitterHandle"
})
public class MessagingAppsLinks implements Serializable {

    // Kept out of JSON. ORMLite writes the producer's id to this column and, with
    // foreignAutoRefresh, reloads the whole CouponProducer when a row is read.
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private com.telbevel.consumer.beanofferResponse.CouponProducer couponProducer;

    @JsonProperty("whatsApp")
    @DatabaseField
    private String whatsApp;

    @JsonProperty("wechat")
    @DatabaseField
    private String wechat;

    @JsonProperty("line")
    @DatabaseField
    private String line;

    @JsonProperty("facebookPage")
    @DatabaseField
    private String facebookPage;
    @JsonProperty("twitterHandle")
    @DatabaseField
    private String twitterHandle;

    // Needed by ORMLite and by Jackson, which build the object empty and then fill it field by
    // field.
    public MessagingAppsLinks() {
    }

    // Sets only the five links. couponProducer stays null until setCouponProducer is called, so a
    // row saved before that carries no owner id.
    public MessagingAppsLinks(String whatsApp, String wechat, String line, String facebookPage, String twitterHandle) {
        this.whatsApp = whatsApp;
        this.wechat = wechat;
        this.line = line;
        this.facebookPage = facebookPage;
        this.twitterHandle = twitterHandle;
    }

    public com.telbevel.consumer.beanofferResponse.CouponProducer getCouponProducer() {
        return couponProducer;
    }

    public void setCouponProducer(com.telbevel.consumer.beanofferResponse.CouponProducer couponProducer) {
        this.couponProducer = couponProducer;
    }

    @JsonProperty("whatsApp")
    public String getWhatsApp() {
        return whatsApp;
    }

    @JsonProperty("whatsApp")
    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    @JsonProperty("wechat")
    public String getWechat() {
        return wechat;
    }

    @JsonProperty("wechat")
    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    @JsonProperty("line")
    public String getLine() {
        return line;
    }

    @JsonProperty("line")
    public void setLine(String line) {
        this.line = line;
    }

    @JsonProperty("facebookPage")
    public String getFacebookPage() {
        return facebookPage;
    }

    @JsonProperty("facebookPage")
    public void setFacebookPage(String facebookPage) {
        this.facebookPage = facebookPage;
    }

    @JsonProperty("twitterHandle")
    public String getTwitterHandle() {
        return twitterHandle;
    }

    @JsonProperty("twitterHandle")
    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

}
