package com.telbevel.consumer.beanmanualsearch;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Location bean for JSON. Null String fields are left out, but latitude, longitude and the three
 * flags are primitives, so they are always written, as 0.0 or false when never set. Output follows
 * the listed order, not the field order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "description",
		  "displayName",
		  "fdmAreaId",
		  "fdmAreaName",
		  "fmaType",
		  "fdmAreaCityId",
		  "fdmAreaCountryCode",
		  "latitude",
		  "longitude",
		  "isFma",
		  "zipCode",
		  "isLive",
		  "isFavorite",
		  "TZ"

		})
public class Location {
	// fdmAreaCityId is declared apart from the other fields. The same JSON name on the field,
	// getter and setter keeps them one property if any Java name changes.
	@JsonProperty("fdmAreaCityId")
public String getFdmAreaCityId() {
	return fdmAreaCityId;
}
@JsonProperty("fdmAreaCityId")
public void setFdmAreaCityId(String fdmAreaCityId) {
	this.fdmAreaCityId = fdmAreaCityId;
}
@JsonProperty("fdmAreaCityId")
private String fdmAreaCityId;
	  
	  
	  /**
	   * @return the description
	   */
	  @JsonProperty("description")
	  public String getDescription() {
	    return description;
	  }

	  /**
	   * @param description
	   *            the description to set
	   */
	  @JsonProperty("description")
	  public void setDescription(String description) {
	    this.description = description;
	  }

	  /**
	   * @return the displayName
	   */
	  @JsonProperty("displayName")
	  public String getDisplayName() {
	    return displayName;
	  }

	  /**
	   * @param displayName
	   *            the displayName to set
	   */
	  @JsonProperty("displayName")
	  public void setDisplayName(String displayName) {
	    this.displayName = displayName;
	  }

	  /**
	   * @return the fdmAreaId
	   */
	  @JsonProperty("fdmAreaId")
	  public String getFdmAreaId() {
	    return fdmAreaId;
	  }

	  /**
	   * @param fdmAreaId
	   *            the fdmAreaId to set
	   */
	  @JsonProperty("fdmAreaId")
	  public void setFdmAreaId(String fdmAreaId) {
	    this.fdmAreaId = fdmAreaId;
	  }

	  /**
	   * @return the fdmAreaName
	   */
	  @JsonProperty("fdmAreaName")
	  public String getFdmAreaName() {
	    return fdmAreaName;
	  }

	  /**
	   * @param fdmAreaName
	   *            the fdmAreaName to set
	   */
	  @JsonProperty("fdmAreaName")
	  public void setFdmAreaName(String fdmAreaName) {
	    this.fdmAreaName = fdmAreaName;
	  }

	  /**
	   * @return the fmaType
	   */
	  @JsonProperty("fmaType")
	  public String getFmaType() {
	    return fmaType;
	  }

	  /**
	   * @param fmaType
	   *            the fmaType to set
	   */
	  @JsonProperty("fmaType")
	  public void setFmaType(String fmaType) {
	    this.fmaType = fmaType;
	  }

	  /**
	   * @return the fdmAreaCountryCode
	   */
	  @JsonProperty("fdmAreaCountryCode")
	  public String getFdmAreaCountryCode() {
	    return fdmAreaCountryCode;
	  }

	  /**
	   * @param fdmAreaCountryCode
	   *            the fdmAreaCountryCode to set
	   */
	  @JsonProperty("fdmAreaCountryCode")
	  public void setFdmAreaCountryCode(String fdmAreaCountryCode) {
	    this.fdmAreaCountryCode = fdmAreaCountryCode;
	  }

	  /**
	   * @return the latitude
	   */
	  @JsonProperty("latitude")
	  public double getLatitude() {
	    return latitude;
	  }

	  /**
	   * @param latitude
	   *            the latitude to set
	   */
	  @JsonProperty("latitude")
	  public void setLatitude(double latitude) {
	    this.latitude = latitude;
	  }

	  /**
	   * @return the longitude
	   */
	  @JsonProperty("longitude")
	  public double getLongitude() {
	    return longitude;
	  }

	  /**
	   * @param longitude
	   *            the longitude to set
	   */
	  @JsonProperty("longitude")
	  public void setLongitude(double longitude) {
	    this.longitude = longitude;
	  }

	  /**
	   * @return the isFma
	   */
	  @JsonProperty("isFma")
	  public boolean isIsFma() {
	    return isFma;
	  }

	  /**
	   * @param isFma
	   *            the isFma to set
	   */
	  @JsonProperty("isFma")
	  public void setIsFma(boolean isFma) {
	    this.isFma = isFma;
	  }

	  /**
	   * @return the zipCode
	   */
	  @JsonProperty("zipCode")
	  public String getZipCode() {
	    return zipCode;
	  }

	  /**
	   * @param zipCode
	   *            the zipCode to set
	   */
	  @JsonProperty("zipCode")
	  public void setZipCode(String zipCode) {
	    this.zipCode = zipCode;
	  }

	  /**
	   * @return the isLive
	   */
	  @JsonProperty("isLive")
	  public boolean isIsLive() {
	    return isLive;
	  }

	  /**
	   * @param isLive
	   *            the isLive to set
	   */
	  @JsonProperty("isLive")
	  public void setIsLive(boolean isLive) {
	    this.isLive = isLive;
	  }

	  /**
	   * @return the isFavorite
	   */
	  @JsonProperty("isFavorite")
	  public boolean isIsFavorite() {
	    return isFavorite;
	  }

	  /**
	   * @param isFavorite
	   *            the isFavorite to set
	   */
	  @JsonProperty("isFavorite")
	  public void setIsFavorite(boolean isFavorite) {
	    this.isFavorite = isFavorite;
	  }

	  /**
	   * @return the tZ
	   */
	  @JsonProperty("TZ")
	  public String getTZ() {
	    return TZ;
	  }

	  /**
	   * @param tZ
	   *            the tZ to set
	   */
	  @JsonProperty("TZ")
	  public void setTZ(String tZ) {
	    // The parameter tZ differs from the field TZ only by case, so no "this." is needed.
	    TZ = tZ;
	  }

	  @JsonProperty("description")
	  private String description;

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

	  // If latitude is missing from incoming JSON it stays 0.0, and that can't be told apart from
	  // a real zero coordinate.
	  @JsonProperty("latitude")
	  private double latitude;

	  @JsonProperty("longitude")
	  private double longitude;

	  // The boolean getters are named isIsFma, isIsLive and isIsFavorite. The explicit names pin
	  // the JSON keys, so a getter renamed to isFma() would not turn the key into "fma".
	  @JsonProperty("isFma")
	  private boolean isFma;

	  @JsonProperty("zipCode")
	  private String zipCode;

	  @JsonProperty("isLive")
	  private boolean isLive;

	  @JsonProperty("isFavorite")
	  private boolean isFavorite;

	  // The JSON key is the upper-case "TZ". Without the explicit name, Jackson would derive "tz"
	  // from getTZ().
	  @JsonProperty("TZ")
	  private String TZ;

}
