/*
 * Serves two roles at once: Jackson turns the annotated fields into the upload request body, and
 * ORMLite maps every @DatabaseField to a column of the MealReceiptUpload table. The @JsonIgnore
 * fields exist only in the table, so the same object can be saved, reloaded and then sent without
 * carrying its local bookkeeping into the body. Column names follow the Java field names while
 * JSON keys follow the annotations, so renaming a field changes its column but not its key.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The Class Receipt.
 * Body of a meal receipt upload request and the row of a pending S3 image upload.
 */
@DatabaseTable(tableName = "MealReceiptUpload")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "receiptId",
        "userId",
        "producerId",
        "producerName",
        "couponID",
        "dateOfMeal",
        "amountSpent",
        "cityName",
        "state",
        "cuisine",
        "latitude",
        "longitude",
        "placeId",
        "producerDetails",
        "receiptFileName",
        "fileSize",
        "deviceId",
        "deviceInfo",
        "os",
        "appVersion",
        "networkType",
        "signalStrength",
        "TZ"
})
public class Receipt implements Serializable {

    // Local row key, never sent.
    @JsonIgnore
    @DatabaseField(generatedId = true, unique = true)
    private int id;

    // Sent and stored as given. ORMLite does not treat it as a key or as unique, so several rows
    // may hold the same receiptId.
    @JsonProperty("receiptId")
    @DatabaseField
    private String receiptId;

    @JsonProperty("userId")
    @DatabaseField
    private String userId;

    @JsonProperty("producerId")
    @DatabaseField
    private String producerId;

    @JsonProperty("producerName")
    @DatabaseField
    private String producerName;

    // The JSON key is exactly "couponID". Jackson matches keys case-sensitively by default, so
    // "couponId" would not fill this field.
    @JsonProperty("couponID")
    @DatabaseField
    private String couponID;

    // The meal date is a plain string, sent and stored as given with no date parsing or time zone
    // applied; TZ is a separate field.
    @JsonProperty("dateOfMeal")
    @DatabaseField
    private String dateOfMeal;

    // Primitive, so an unset amount is 0.0 and is still sent, because NON_NULL only removes nulls.
    // As a double, an amount such as 0.1 is held as the nearest binary value.
    @JsonProperty("amountSpent")
    @DatabaseField
    private double amountSpent;

    // City and state are sent from these top-level fields. producerDetails carries its own city
    // and state, and nothing here copies one to the other.
    @JsonProperty("cityName")
    @DatabaseField
    private String cityName;

    @JsonProperty("state")
    @DatabaseField
    private String state;

    @JsonProperty("cuisine")
    @DatabaseField
    private String cuisine;

    // Like amountSpent, an unset coordinate is sent and stored as 0.0. These are separate from the
    // producerLatitude and producerLongitude inside producerDetails, and nothing here keeps them
    // equal.
    @JsonProperty("latitude")
    @DatabaseField
    private double latitude;

    @JsonProperty("longitude")
    @DatabaseField
    private double longitude;

    @JsonProperty("placeId")
    @DatabaseField
    private String placeId;

    // Stored as a serialized copy inside this row.
    @JsonProperty("producerDetails")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ProducerLocationDetail producerDetails;

    @JsonProperty("receiptFileName")
    @DatabaseField
    private String receiptFileName;

    // The size is kept as a string, so no arithmetic or unit is applied here.
    @JsonProperty("fileSize")
    @DatabaseField
    private String fileSize;

    @JsonProperty("deviceId")
    @DatabaseField
    private String deviceId;

    @JsonProperty("deviceInfo")
    @DatabaseField
    private String deviceInfo;

    @JsonProperty("os")
    @DatabaseField
    private String os;

    @JsonProperty("appVersion")
    @DatabaseField
    private String appVersion;

    @JsonProperty("networkType")
    @DatabaseField
    private String networkType;

    @JsonProperty("signalStrength")
    @DatabaseField
    private String signalStrength;

    // The key "TZ" is upper case. The @JsonProperty on the getter and setter pins it, so Jackson's
    // default bean naming does not turn getTZ into the key "tz".
    @JsonProperty("TZ")
    @DatabaseField
    private String TZ;

    // Upload state below is local only (same columns as beanuploadhistory.Receipt,
    // which DatabaseHelper updates by these names).
    @JsonIgnore
    @DatabaseField
    private int totalRequestFire = 0;

    // Held only in this object and its column; no JSON key carries it.
    @JsonIgnore
    @DatabaseField
    private String imageLocalPath;

    // Boxed, so ORMLite can store null as well as true or false. A new object starts with false
    // here and in permanentFailed.
    @JsonIgnore
    @DatabaseField
    private Boolean onUploading = false;

    // ORMLite works on the field, so the column is named isSuccessfullyUpload even though the
    // accessors drop the "is".
    @JsonIgnore
    @DatabaseField
    private Boolean isSuccessfullyUpload = true;

    @JsonIgnore
    @DatabaseField
    private Boolean permanentFailed = false;

    @JsonProperty("receiptId")
    public String getReceiptId() {
        return receiptId;
    }

    @JsonProperty("receiptId")
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("producerId")
    public String getProducerId() {
        return producerId;
    }

    @JsonProperty("producerId")
    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    @JsonProperty("producerName")
    public String getProducerName() {
        return producerName;
    }

    @JsonProperty("producerName")
    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    @JsonProperty("couponID")
    public String getCouponID() {
        return couponID;
    }

    @JsonProperty("couponID")
    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    @JsonProperty("dateOfMeal")
    public String getDateOfMeal() {
        return dateOfMeal;
    }

    @JsonProperty("dateOfMeal")
    public void setDateOfMeal(String dateOfMeal) {
        this.dateOfMeal = dateOfMeal;
    }

    @JsonProperty("amountSpent")
    public double getAmountSpent() {
        return amountSpent;
    }

    @JsonProperty("amountSpent")
    public void setAmountSpent(double amountSpent) {
        this.amountSpent = amountSpent;
    }

    @JsonProperty("cityName")
    public String getCityName() {
        return cityName;
    }

    @JsonProperty("cityName")
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @JsonProperty("state")
    public String getState() {
        return state;
    }

    @JsonProperty("state")
    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty("cuisine")
    public String getCuisine() {
        return cuisine;
    }

    @JsonProperty("cuisine")
    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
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

    @JsonProperty("placeId")
    public String getPlaceId() {
        return placeId;
    }

    @JsonProperty("placeId")
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    // Returns the stored object itself. Changing it after a save alters the JSON sent, but not the
    // serialized copy already in the column until the row is updated.
    @JsonProperty("producerDetails")
    public ProducerLocationDetail getProducerDetails() {
        return producerDetails;
    }

    @JsonProperty("producerDetails")
    public void setProducerDetails(ProducerLocationDetail producerDetails) {
        this.producerDetails = producerDetails;
    }

    @JsonProperty("receiptFileName")
    public String getReceiptFileName() {
        return receiptFileName;
    }

    @JsonProperty("receiptFileName")
    public void setReceiptFileName(String receiptFileName) {
        this.receiptFileName = receiptFileName;
    }

    @JsonProperty("fileSize")
    public String getFileSize() {
        return fileSize;
    }

    @JsonProperty("fileSize")
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @JsonProperty("deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("deviceInfo")
    public String getDeviceInfo() {
        return deviceInfo;
    }

    @JsonProperty("deviceInfo")
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @JsonProperty("os")
    public String getOs() {
        return os;
    }

    @JsonProperty("os")
    public void setOs(String os) {
        this.os = os;
    }

    @JsonProperty("appVersion")
    public String getAppVersion() {
        return appVersion;
    }

    @JsonProperty("appVersion")
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @JsonProperty("networkType")
    public String getNetworkType() {
        return networkType;
    }

    @JsonProperty("networkType")
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @JsonProperty("signalStrength")
    public String getSignalStrength() {
        return signalStrength;
    }

    @JsonProperty("signalStrength")
    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    @JsonProperty("TZ")
    public String getTZ() {
        return TZ;
    }

    @JsonProperty("TZ")
    public void setTZ(String TZ) {
        this.TZ = TZ;
    }

    // A counter kept only locally. Nothing in this class increments it, so callers read it, add to
    // it and set it back themselves.
    @JsonIgnore
    public int getTotalRequestFire() {
        return totalRequestFire;
    }

    @JsonIgnore
    public void setTotalRequestFire(int totalRequestFire) {
        this.totalRequestFire = totalRequestFire;
    }

    @JsonIgnore
    public String getImageLocalPath() {
        return imageLocalPath;
    }

    @JsonIgnore
    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    // Returns the boxed value. It is null only if a caller set null or the column held null, and
    // unboxing it then throws NullPointerException.
    @JsonIgnore
    public Boolean getOnUploading() {
        return onUploading;
    }

    @JsonIgnore
    public void setOnUploading(Boolean onUploading) {
        this.onUploading = onUploading;
    }

    // Starts as true for a new object, so a row created without calling the setter is stored as a
    // successful upload.
    @JsonIgnore
    public Boolean getSuccessfullyUpload() {
        return isSuccessfullyUpload;
    }

    @JsonIgnore
    public void setSuccessfullyUpload(Boolean isSuccessfullyUpload) {
        this.isSuccessfullyUpload = isSuccessfullyUpload;
    }

    // Starts false. Nothing in this class sets it or compares it with totalRequestFire, so any
    // link between the two is up to the callers.
    @JsonIgnore
    public Boolean getPermanentFailed() {
        return permanentFailed;
    }

    @JsonIgnore
    public void setPermanentFailed(Boolean permanentFailed) {
        this.permanentFailed = permanentFailed;
    }
}
