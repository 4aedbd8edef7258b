/*
 * Maps one address between a local ORMLite table and the server's JSON, with each stored field
 * carrying both a @DatabaseField and a @JsonProperty of the same name. Jackson reads and writes
 * through the annotated fields and accessors, and with NON_NULL it leaves out any null string.
 * Latitude and longitude are primitives, so they are always written, as 0.0 when never set. The
 * generated id, fromServer and divider are ignored by Jackson, and the last two have no
 * @DatabaseField, so only the in-memory object carries them.
 */
package com.telbevel.consumer.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A delivery address of the user, stored locally. It also arrives from the server as the address
 * of a retail point (RetailPoint.getAddressModel).
 */
@DatabaseTable(tableName = "AddressModel")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "deliveryAddressId",
        "retailPointId",
        "userId",
        "houseNo",
        "streetNo",
        "address1",
        "address2",
        "landMark",
        "neighbourhood",
        "city",
        "country",
        "zipcode",
        "latitude",
        "longitude"
})
public class AddressModel implements Serializable {

    // update and createOrUpdate in DatabaseHelper find the row by this id.
    @DatabaseField(generatedId = true)
    @JsonIgnore
    private int id;

    // Server-side id kept as text in its own column, separate from the generated local id above.
    @JsonProperty("deliveryAddressId")
    @DatabaseField
    private String deliveryAddressId;

    // When null, NON_NULL drops this key from the JSON instead of sending it empty.
    @JsonProperty("retailPointId")
    @DatabaseField
    private String retailPointId;

    // There is no getter, so Jackson reads this value through the annotated field when writing
    // JSON.
    @JsonProperty("userId")
    @DatabaseField
    private String userId;

    @JsonProperty("houseNo")
    @DatabaseField
    private String houseNo;

    @JsonProperty("streetNo")
    @DatabaseField
    private String streetNo;

    // There is no setter, so Jackson fills this through the annotated field when reading JSON.
    @JsonProperty("address1")
    @DatabaseField
    private String address1;

    // Like address1, this is set only through the annotated field, since there is no setter.
    @JsonProperty("address2")
    @DatabaseField
    private String address2;

    @JsonProperty("landMark")
    @DatabaseField
    private String landMark;

    @JsonProperty("neighbourhood")
    @DatabaseField
    private String neighbourhood;

    @JsonProperty("city")
    @DatabaseField
    private String city;

    @JsonProperty("country")
    @DatabaseField
    private String country;

    @JsonProperty("zipcode")
    @DatabaseField
    private String zipcode;

    // A missing JSON value or a row that never set it leaves 0.0 rather than null, and with
    // NON_NULL that 0.0 is still serialized.
    @JsonProperty("latitude")
    @DatabaseField
    private double latitude;

    @JsonProperty("longitude")
    @DatabaseField
    private double longitude;

    // Set only on retail point addresses received from the server; not stored.
    @JsonIgnore
    private boolean fromServer;

    // Row type in BottomBarAddressAdapter (getItemViewType); 0 for an address row.
    @JsonIgnore
    private int divider;

    // Jackson and ORMLite both build instances through this no-argument constructor and then fill
    // the fields.
    public AddressModel() {
    }

    /**
     * A marker row of the address list, not an address.
     */
    public AddressModel(int divider) {
        // Every other field keeps its default: strings null, coordinates 0.0, fromServer false.
        this.divider = divider;
    }

    @JsonProperty("deliveryAddressId")
    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    @JsonProperty("deliveryAddressId")
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    @JsonProperty("retailPointId")
    public String getRetailPointId() {
        return retailPointId;
    }

    @JsonProperty("retailPointId")
    public void setRetailPointId(String retailPointId) {
        this.retailPointId = retailPointId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("houseNo")
    public String getHouseNo() {
        return houseNo;
    }

    @JsonProperty("houseNo")
    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    @JsonProperty("streetNo")
    public String getStreetNo() {
        return streetNo;
    }

    @JsonProperty("streetNo")
    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    @JsonProperty("address1")
    public String getAddress1() {
        return address1;
    }

    @JsonProperty("address2")
    public String getAddress2() {
        return address2;
    }

    @JsonProperty("landMark")
    public String getLandMark() {
        return landMark;
    }

    @JsonProperty("landMark")
    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    @JsonProperty("neighbourhood")
    public String getNeighbourhood() {
        return neighbourhood;
    }

    @JsonProperty("neighbourhood")
    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("zipcode")
    public String getZipcode() {
        return zipcode;
    }

    @JsonProperty("zipcode")
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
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

    // The field is not persisted, so an address reloaded from the table always reads false here.
    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    // There is no setter, so only the marker constructor gives a non-zero value; objects read from
    // the table or from JSON return 0.
    public int getDivider() {
        return divider;
    }
}
