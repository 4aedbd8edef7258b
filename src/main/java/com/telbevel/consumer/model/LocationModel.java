/*
 * Holds one location row that ORMLite maps to a database table, with one column per annotated
 * field wherever that field sits in the class. Callers fill it through setters and read it through
 * getters. The class has no logic of its own, so every value, coordinates and distance included,
 * is stored and returned exactly as given.
 */
package com.telbevel.consumer.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The empty annotation makes ORMLite take the table name from the class, and each empty field
 * annotation takes the column name from the field name, so renaming a field changes the column it
 * reads and writes.
 */
@DatabaseTable()
public class LocationModel {

    /**
     * Unlike the other flags, this one has no initializer and relies on the Java default of false
     * in a new object.
     */
    @DatabaseField()
    private boolean sudoLive;

    @DatabaseField()
    private boolean isNearBy = false;

    @DatabaseField()
    private String description = "";

    /**
     * Distance is kept as text, so any unit or formatting comes from whoever sets it, and the
     * model does no arithmetic on it.
     */
    @DatabaseField()
    private String distance = "";

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @DatabaseField()
    private String fdmAreaId = "";

   @DatabaseField()
    private String displayName ="";

    @DatabaseField()
    private String fdmCityId = "";

    public String getFdmCityId() {
        return fdmCityId;
    }

    public void setFdmCityId(String fdmCityId) {
        this.fdmCityId = fdmCityId;
    }

    public boolean isNearBy() {
        return isNearBy;
    }

    public void setNearBy(boolean nearBy) {
        isNearBy = nearBy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFdmAreaId() {
        return fdmAreaId;
    }

    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFdmAreaName() {
        return fdmAreaName;
    }

    public void setFdmAreaName(String fdmAreaName) {
        this.fdmAreaName = fdmAreaName;
    }

    public String getFmaType() {
        return fmaType;
    }

    public void setFmaType(String fmaType) {
        this.fmaType = fmaType;
    }

    public String getFdmAreaCountryCode() {
        return fdmAreaCountryCode;
    }

    public void setFdmAreaCountryCode(String fdmAreaCountryCode) {
        this.fdmAreaCountryCode = fdmAreaCountryCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    @DatabaseField()
    private String fdmAreaName = "";

    @DatabaseField()
    private String fmaType = "";

   @DatabaseField()
    private String fdmAreaCountryCode = "";

  /**
   * Latitude and longitude are strings, so a caller must parse them before any math, and an empty
   * string is what they hold until a coordinate is set.
   */
  @DatabaseField()
    private String  latitude = "";

  @DatabaseField()
    private String  longitude = "";

  @DatabaseField()
    private String zipCode = "";

  @DatabaseField()
    private String timeZone = "";

 @DatabaseField()
    private boolean isLive = false;

    @DatabaseField()
    private boolean isFavourite = false;


    public boolean isSudoLive() {
        return sudoLive;
    }

    public void setSudoLive(boolean sudoLive) {
        this.sudoLive = sudoLive;
    }
}
