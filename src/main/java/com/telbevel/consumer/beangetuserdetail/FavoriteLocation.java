/*
 * Holds one saved location as a Jackson-mapped bean, where each JSON key in the order list binds
 * to the field of the same name through its getter and setter. Serialization writes the keys in
 * that listed order and leaves out null strings. The double and boolean fields are primitives, so
 * they are always written, as 0.0 or false when never set. Keys the class does not declare are
 * skipped on read rather than failing the whole parse.
 */
package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Only the output key order depends on this list; reading accepts the keys in any order, and keys
 * outside the list are dropped by the ignoreUnknown setting below.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "displayName",
    "fdmAreaId",
    "fdmAreaName",
    "fmaType",
    "fdmAreaCountryCode",
    "latitude",
    "longitude",
    "isFma",
    "zipCode",
    "TZ",
    "isLive",
    "isFavorite"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteLocation {
	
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
	// Because latitude and longitude are primitives, a JSON object that lacks them reads as 0.0,
	// which cannot be told apart from a real coordinate of zero.
	@JsonProperty("latitude")
	private double latitude;
	@JsonProperty("longitude")
	private double longitude;
	@JsonProperty("isFma")
	private boolean isFma;
	@JsonProperty("zipCode")
	private String zipCode;
	// The explicit name keeps the key as upper-case "TZ". Jackson's default naming from getTZ
	// would lower-case the leading capitals to "tz", which is why the getter and setter repeat the
	// annotation.
	@JsonProperty("TZ")
	private String TZ;
	@JsonProperty("isLive")
	private boolean isLive;
	@JsonProperty("isFavorite")
	private boolean isFavorite;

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

	// The annotation ties the method name isIsFma to the key "isFma", so renaming the method does
	// not change the JSON. A response with no isFma key leaves this false.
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

	@JsonProperty("TZ")
	public String getTZ() {
	return TZ;
	}

	@JsonProperty("TZ")
	public void setTZ(String tz) {
	this.TZ = tz;
	}

	@JsonProperty("isLive")
	public boolean isIsLive() {
	return isLive;
	}

	@JsonProperty("isLive")
	public void setIsLive(boolean isLive) {
	this.isLive = isLive;
	}
	
	@JsonProperty("isFavorite")
	public boolean isIsFavorite() {
	return isFavorite;
	}

	@JsonProperty("isFavorite")
	public void setIsFavorite(boolean isFavorite) {
	this.isFavorite = isFavorite;
	}
	
}
