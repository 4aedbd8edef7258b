/*
 * Holds five links for messaging and social apps, mapped by Jackson to the JSON keys whatsApp,
 * wechat, line, fb and twitter. ORMLite annotations mark the same object for storage as a table
 * row.
 */
package com.telbevel.consumer.beanFavRestaurent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * With NON_NULL, any link left null is left out of the written JSON, and the keys that remain keep
 * the listed order.
 */
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
        "whatsApp",
        "wechat",
        "line",
        "fb",
        "twitter"
})
@DatabaseTable
public class MessagingAppsLinks {

    // Typed as Object, each value takes whatever Jackson reads for its key, such as a string, a
    // number, a map or a list. The getters return it untyped, so callers must check its type
    // before using it.
    @com.fasterxml.jackson.annotation.JsonProperty("whatsApp")
    @DatabaseField
    private Object whatsApp;
    @com.fasterxml.jackson.annotation.JsonProperty("wechat")
    @DatabaseField
    private Object wechat;
    @com.fasterxml.jackson.annotation.JsonProperty("line")
    @DatabaseField
    private Object line;
    @com.fasterxml.jackson.annotation.JsonProperty("fb")
    @DatabaseField
    private Object fb;
    @com.fasterxml.jackson.annotation.JsonProperty("twitter")
    @DatabaseField
    private Object twitter;

    @com.fasterxml.jackson.annotation.JsonProperty("whatsApp")
    public Object getWhatsApp() {
        return whatsApp;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("whatsApp")
    public void setWhatsApp(Object whatsApp) {
        this.whatsApp = whatsApp;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("wechat")
    public Object getWechat() {
        return wechat;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("wechat")
    public void setWechat(Object wechat) {
        this.wechat = wechat;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("line")
    public Object getLine() {
        return line;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("line")
    public void setLine(Object line) {
        this.line = line;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("fb")
    public Object getFb() {
        return fb;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("fb")
    public void setFb(Object fb) {
        this.fb = fb;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("twitter")
    public Object getTwitter() {
        return twitter;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("twitter")
    public void setTwitter(Object twitter) {
        this.twitter = twitter;
    }

}
