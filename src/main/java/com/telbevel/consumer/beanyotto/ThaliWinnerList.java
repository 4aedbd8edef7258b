/*
 * Represents one winner row with a name, location, city, win date and mobile number, plus two
 * JSON-ignored fields that mark a row as a section header with its own date. A header built
 * through the two-argument constructor sets only those ignored fields, so under NON_NULL it
 * serializes to an empty object. JSON keys come from the field annotations, so the username field
 * reads and writes "userName".
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class ThaliWinnerList.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ThaliWinnerList implements Serializable {
    @JsonProperty("userName")
    private String username;
    @JsonProperty("locName")
    private String locName;

    @JsonProperty("cityName")
    private String cityName;

    @JsonProperty("winDate")
    private String winDate;

    @JsonProperty("primaryMobile")
    private String primaryMobile;

    /**
     * Ignoring both the field and the isSection() getter keeps the flag out of JSON under either
     * name Jackson could derive: "isSection" from the field or "section" from the accessors.
     */
    @JsonIgnore
    private boolean isSection;
    @JsonIgnore
    private String sectionDate;


    public ThaliWinnerList() {
    }

    public ThaliWinnerList(boolean isSection, String sectionDate) {
        this.isSection = isSection;
        this.sectionDate = sectionDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getWinDate() {
        return winDate;
    }

    public void setWinDate(String winDate) {
        this.winDate = winDate;
    }

    public String getPrimaryMobile() {
        return primaryMobile;
    }

    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

    @JsonIgnore
    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public String getSectionDate() {
        return sectionDate;
    }

    public void setSectionDate(String sectionDate) {
        this.sectionDate = sectionDate;
    }
}
