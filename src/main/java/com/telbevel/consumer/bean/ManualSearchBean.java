package com.telbevel.consumer.bean;

/**
 * Manual Startup Object.
 * 
 * 
 */

public class ManualSearchBean {

	/**
	 * Coordinates are strings, and nothing checks format or range.
	 */
	private String latitude;
	private String longitude;
	private String zipCode;
	private String description;
	private String fdmAreaId;
	private String displayName;
	private String fdmAreaName;
	private String fmaType;
	private String fdmAreaCountryCode;
	private String timeZone;
	/**
	 * isLive and isFavourite are set to false explicitly, which equals their Java default.
	 * isNearBy is also false until set.
	 */
	private boolean isLive = false;
	private boolean isNearBy;
	private boolean isFavourite = false;

	/**
	 * @return the description
	 */
	public String getDescription() {
		// All fields are plain optional strings that start as null, and setters store values
		// unchecked.
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the fdmAreaId
	 */
	public String getFdmAreaId() {
		return fdmAreaId;
	}

	/**
	 * @param fdmAreaId
	 *            the fdmAreaId to set
	 */
	public void setFdmAreaId(String fdmAreaId) {
		this.fdmAreaId = fdmAreaId;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the fdmAreaName
	 */
	public String getFdmAreaName() {
		return fdmAreaName;
	}

	/**
	 * @param fdmAreaName
	 *            the fdmAreaName to set
	 */
	public void setFdmAreaName(String fdmAreaName) {
		this.fdmAreaName = fdmAreaName;
	}

	/**
	 * @return the fmaType
	 */
	public String getFmaType() {
		return fmaType;
	}

	/**
	 * @param fmaType
	 *            the fmaType to set
	 */
	public void setFmaType(String fmaType) {
		this.fmaType = fmaType;
	}

	/**
	 * @return the fdmAreaCountryCode
	 */
	public String getFdmAreaCountryCode() {
		return fdmAreaCountryCode;
	}

	/**
	 * @param fdmAreaCountryCode
	 *            the fdmAreaCountryCode to set
	 */
	public void setFdmAreaCountryCode(String fdmAreaCountryCode) {
		this.fdmAreaCountryCode = fdmAreaCountryCode;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @param zipCode
	 *            the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * @return the timeZone
	 */
	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * @param timeZone
	 *            the timeZone to set
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * @return the isLive
	 */
	public boolean isLive() {
		// Boolean accessors drop the is prefix, so the bean properties are live, favourite and
		// nearBy.
		return isLive;
	}

	/**
	 * @param isLive
	 *            the isLive to set
	 */
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	/**
	 * @return the isFavourite
	 */
	public boolean isFavourite() {
		return isFavourite;
	}

	/**
	 * @param isFavourite
	 *            the isFavourite to set
	 */
	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	/**
	 * @return the isNearBy
	 */
	public boolean isNearBy() {
		return isNearBy;
	}

	/**
	 * @param isNearBy
	 *            the isNearBy to set
	 */
	public void setNearBy(boolean isNearBy) {
		this.isNearBy = isNearBy;
	}

}
