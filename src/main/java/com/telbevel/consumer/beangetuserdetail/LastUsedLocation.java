/*
 * Carries a location record of the same shape as a favorite location, adding a city area id and
 * dropping the favorite flag, bound to JSON through Jackson annotations on both fields and
 * accessors. Output follows the order list, which here puts isLive before TZ. Null strings are
 * omitted, while the primitive coordinates and flags are always written. Unknown keys are skipped
 * when reading.
 */
package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * This list sets only the key order when writing; input is matched by key name, so reordering it
 * never breaks parsing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "displayName",
    "fdmAreaId",
    "fdmAreaName",
    "fmaType",
    "fdmAreaCountryCode",
    "fdmAreaCityId",
    "latitude",
    "longitude",
    "isFma",
    "zipCode",
    "isLive",
    "TZ"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastUsedLocation {

	@JsonProperty("displayName")
	private String displayName;
	@JsonProperty("fdmAreaId")
	private String fdmAreaId;
	@JsonProperty("fdmAreaName")
	private String fdmAreaName;
	@JsonProperty("fmaType")
	private String fmaType;
	@JsonProperty("fdmAreaCountryCode")
	private String fdmAreaCountryCode;
	// Kept as a String like the other ids, so nothing is parsed or validated on read, and a null
	// value is left out of the output.
	@JsonProperty("fdmAreaCityId")
	private String fdmAreaCityId;
	// Primitive doubles default to 0.0, so an object read without coordinates reports latitude 0.0
	// and longitude 0.0 rather than a missing value.
	@JsonProperty("latitude")
	private double latitude;
	@JsonProperty("longitude")
	private double longitude;
	@JsonProperty("isFma")
	private boolean isFma;
	@JsonProperty("zipCode")
	private String zipCode;
	@JsonProperty("isLive")
	private boolean isLive;
	// The key stays "TZ" only because of the explicit names here and on the accessors; default
	// naming from getTZ would produce "tz".
	@JsonProperty("TZ")
	private String TZ;

	@JsonProperty("fdmAreaCityId")
	public String getFdmAreaCityId() {
	return fdmAreaCityId;
	}

	@JsonProperty("fdmAreaCityId")
	public void setFdmAreaCityId(String fdmAreaCityId) {
	this.fdmAreaCityId = fdmAreaCityId;
	}

	@JsonProperty("displayName")
	public String getDisplayName() {
	return displayName;
	}

	@JsonProperty("displayName")
	public void setDisplayName(String displayName) {
	this.displayName = displayName;
	}

	@JsonProperty("fdmAreaId")
	public String getFdmAreaId() {
	return fdmAreaId;
	}

	@JsonProperty("fdmAreaId")
	public void setFdmAreaId(String fdmAreaId) {
	this.fdmAreaId = fdmAreaId;
	}

	@JsonProperty("fdmAreaName")
	public String getFdmAreaName() {
	return fdmAreaName;
	}

	@JsonProperty("fdmAreaName")
	public void setFdmAreaName(String fdmAreaName) {
	this.fdmAreaName = fdmAreaName;
	}

	@JsonProperty("fmaType")
	public String getFmaType() {
	return fmaType;
	}

	@JsonProperty("fmaType")
	public void setFmaType(String fmaType) {
	this.fmaType = fmaType;
	}

	@JsonProperty("fdmAreaCountryCode")
	public String getFdmAreaCountryCode() {
	return fdmAreaCountryCode;
	}

	@JsonProperty("fdmAreaCountryCode")
	public void setFdmAreaCountryCode(String fdmAreaCountryCode) {
	this.fdmAreaCountryCode = fdmAreaCountryCode;
	}

	@JsonProperty("latitude")
	public double getLatitude() {
	return latitude;
	}

	@JsonProperty("latitude")
	public void setLatitude(double latitude) {
	this.latitude = latitude;
	}

	@JsonProperty("longitude")
	public double getLongitude() {
	return longitude;
	}

	@JsonProperty("longitude")
	public void setLongitude(double longitude) {
	this.longitude = longitude;
	}

	@JsonProperty("isFma")
	public boolean isIsFma() {
	return isFma;
	}

	@JsonProperty("isFma")
	public void setIsFma(boolean isFma) {
	this.isFma = isFma;
	}

	@JsonProperty("zipCode")
	public String getZipCode() {
	return zipCode;
	}

	@JsonProperty("zipCode")
	public void setZipCode(String zipCode) {
	this.zipCode = zipCode;
	}

	// A missing isLive key leaves this false, the same value as an explicit false in the JSON.
	@JsonProperty("isLive")
	public boolean isIsLive() {
	return isLive;
	}

	@JsonProperty("isLive")
	public void setIsLive(boolean isLive) {
	this.isLive = isLive;
	}

	@JsonProperty("TZ")
	public String getTZ() {
	return TZ;
	}

	@JsonProperty("TZ")
	public void setTZ(String tz) {
	this.TZ = tz;
	}
	
}
