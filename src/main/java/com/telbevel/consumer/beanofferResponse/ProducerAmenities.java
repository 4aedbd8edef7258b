/*
 * Groups a producer's amenity lists for two uses at once. Jackson maps them to and from JSON under
 * the keys in @JsonPropertyOrder, and ORMLite treats the class as a table whose list fields are
 * lazy foreign collections. Two further fields are kept out of JSON: a map of extra properties,
 * which is also not stored in the database, and a CouponProducer link, which is stored as a
 * foreign key. Objects are built by the no-arg constructor, which both Jackson and ORMLite need,
 * or by the all-field constructor. They are then read and changed through plain getters and
 * setters.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "barType",
    "accessibility",
    "paymentModes",
    "wifiAvailabilityType",
    "parkingTypes",
    "seatingType",
    "smokingArea",
    "entertainmentType",
    "dineInView",
    "producerAreaType",
    "diningConvenience",
    "cateringType",
    "takeAwayOptions"
})
@DatabaseTable
public class ProducerAmenities implements Serializable {

	// With eager = false, ORMLite loads each collection from the database only when it is
	// accessed, not when the ProducerAmenities row is read. The same pairing of @DatabaseField and
	// @ForeignCollectionField repeats on every list below.
	@JsonProperty("barType")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<BarType> barType = new ArrayList<BarType>();
    @JsonProperty("accessibility")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<Accessibility> accessibility = new ArrayList<Accessibility>();
    @JsonProperty("paymentModes")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<PaymentMode> paymentModes = new ArrayList<PaymentMode>();
    @JsonProperty("wifiAvailabilityType")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<WifiAvailabilityType> wifiAvailabilityType = new ArrayList<WifiAvailabilityType>();
    @JsonProperty("parkingTypes")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<ParkingType> parkingTypes = new ArrayList<ParkingType>();
    @JsonProperty("seatingType")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<SeatingType> seatingType = new ArrayList<SeatingType>();
    @JsonProperty("smokingArea")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<SmokingArea> smokingArea = new ArrayList<SmokingArea>();
    @JsonProperty("entertainmentType")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<EntertainmentType> entertainmentType = new ArrayList<EntertainmentType>();
    @JsonProperty("dineInView")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<DineInView> dineInView = new ArrayList<DineInView>();
    @JsonProperty("producerAreaType")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<ProducerAreaType> producerAreaType = new ArrayList<ProducerAreaType>();
    @JsonProperty("diningConvenience")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<DiningConvenience> diningConvenience = new ArrayList<DiningConvenience>();
    @JsonProperty("cateringType")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<CateringType> cateringType = new ArrayList<CateringType>();
    // This is the last list in both the JSON order and the constructor's parameter order. A new
    // amenity list needs a field, accessors, a constructor parameter and an entry in
    // @JsonPropertyOrder to appear in place.
    @JsonProperty("takeAwayOptions")
    @DatabaseField
    @ForeignCollectionField ( eager = false )
    private List<TakeAwayOption> takeAwayOptions = new ArrayList<TakeAwayOption>();

    // Jackson ignores this map and ORMLite does not persist it, so it lives only in memory. With
    // no any-getter or any-setter here, unknown JSON keys are not collected into it.
    @JsonIgnore
    @DatabaseField ( persisted = false )
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    
    // foreign = true stores the CouponProducer's id in this table's column. foreignAutoRefresh =
    // true makes ORMLite load the full CouponProducer whenever a ProducerAmenities row is queried,
    // at the cost of an extra query per row. @JsonIgnore keeps it out of JSON.
    @JsonIgnore
    @DatabaseField ( foreign = true, foreignAutoRefresh = true )
    private CouponProducer couponProducer;

    // Returns the live map, so a caller's changes affect this object directly.
    public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	// Null until it is set here, by the constructor, or by ORMLite when a row is loaded.
	public CouponProducer getCouponProducer() {
		return couponProducer;
	}

	public void setCouponProducer(CouponProducer couponProducer) {
		this.couponProducer = couponProducer;
	}

	/**
     * No args constructor for use in serialization
     * 
     */
    public ProducerAmenities() {
    }

    // Takes the thirteen lists in @JsonPropertyOrder order, then the extras map and the coupon
    // link, and stores every reference as given. Passing null for additionalProperties leaves
    // getAdditionalProperties returning null instead of an empty map.
    public ProducerAmenities(List<BarType> barType, List<Accessibility> accessibility, List<PaymentMode> paymentModes, List<WifiAvailabilityType> wifiAvailabilityType, List<ParkingType> parkingTypes, List<SeatingType> seatingType, List<SmokingArea> smokingArea, List<EntertainmentType> entertainmentType, List<DineInView> dineInView, List<ProducerAreaType> producerAreaType, List<DiningConvenience> diningConvenience, List<CateringType> cateringType, List<TakeAwayOption> takeAwayOptions,Map<String, Object> additionalProperties,CouponProducer couponProducer ) {
        super();
        this.barType = barType;
        this.accessibility = accessibility;
        this.paymentModes = paymentModes;
        this.wifiAvailabilityType = wifiAvailabilityType;
        this.parkingTypes = parkingTypes;
        this.seatingType = seatingType;
        this.smokingArea = smokingArea;
        this.entertainmentType = entertainmentType;
        this.dineInView = dineInView;
        this.producerAreaType = producerAreaType;
        this.diningConvenience = diningConvenience;
        this.cateringType = cateringType;
        this.takeAwayOptions = takeAwayOptions;
        this.additionalProperties=additionalProperties;
        this.couponProducer=couponProducer;
    }

    // The getters hand back the stored list, not a copy, so a caller adding to it changes this
    // object's amenities.
    @JsonProperty("barType")
    public List<BarType> getBarType() {
        return barType;
    }

    @JsonProperty("barType")
    public void setBarType(List<BarType> barType) {
        this.barType = barType;
    }

    @JsonProperty("accessibility")
    public List<Accessibility> getAccessibility() {
        return accessibility;
    }

    @JsonProperty("accessibility")
    public void setAccessibility(List<Accessibility> accessibility) {
        this.accessibility = accessibility;
    }

    @JsonProperty("paymentModes")
    public List<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    // The setters keep the caller's reference. Null here drops paymentModes from JSON output.
    @JsonProperty("paymentModes")
    public void setPaymentModes(List<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    @JsonProperty("wifiAvailabilityType")
    public List<WifiAvailabilityType> getWifiAvailabilityType() {
        return wifiAvailabilityType;
    }

    @JsonProperty("wifiAvailabilityType")
    public void setWifiAvailabilityType(List<WifiAvailabilityType> wifiAvailabilityType) {
        this.wifiAvailabilityType = wifiAvailabilityType;
    }

    @JsonProperty("parkingTypes")
    public List<ParkingType> getParkingTypes() {
        return parkingTypes;
    }

    @JsonProperty("parkingTypes")
    public void setParkingTypes(List<ParkingType> parkingTypes) {
        this.parkingTypes = parkingTypes;
    }

    @JsonProperty("seatingType")
    public List<SeatingType> getSeatingType() {
        return seatingType;
    }

    @JsonProperty("seatingType")
    public void setSeatingType(List<SeatingType> seatingType) {
        this.seatingType = seatingType;
    }

    @JsonProperty("smokingArea")
    public List<SmokingArea> getSmokingArea() {
        return smokingArea;
    }

    @JsonProperty("smokingArea")
    public void setSmokingArea(List<SmokingArea> smokingArea) {
        this.smokingArea = smokingArea;
    }

    @JsonProperty("entertainmentType")
    public List<EntertainmentType> getEntertainmentType() {
        return entertainmentType;
    }

    @JsonProperty("entertainmentType")
    public void setEntertainmentType(List<EntertainmentType> entertainmentType) {
        this.entertainmentType = entertainmentType;
    }

    @JsonProperty("dineInView")
    public List<DineInView> getDineInView() {
        return dineInView;
    }

    @JsonProperty("dineInView")
    public void setDineInView(List<DineInView> dineInView) {
        this.dineInView = dineInView;
    }

    @JsonProperty("producerAreaType")
    public List<ProducerAreaType> getProducerAreaType() {
        return producerAreaType;
    }

    @JsonProperty("producerAreaType")
    public void setProducerAreaType(List<ProducerAreaType> producerAreaType) {
        this.producerAreaType = producerAreaType;
    }

    @JsonProperty("diningConvenience")
    public List<DiningConvenience> getDiningConvenience() {
        return diningConvenience;
    }

    @JsonProperty("diningConvenience")
    public void setDiningConvenience(List<DiningConvenience> diningConvenience) {
        this.diningConvenience = diningConvenience;
    }

    @JsonProperty("cateringType")
    public List<CateringType> getCateringType() {
        return cateringType;
    }

    @JsonProperty("cateringType")
    public void setCateringType(List<CateringType> cateringType) {
        this.cateringType = cateringType;
    }

    @JsonProperty("takeAwayOptions")
    public List<TakeAwayOption> getTakeAwayOptions() {
        return takeAwayOptions;
    }

    // As with the other setters, the list is neither copied nor checked.
    @JsonProperty("takeAwayOptions")
    public void setTakeAwayOptions(List<TakeAwayOption> takeAwayOptions) {
        this.takeAwayOptions = takeAwayOptions;
    }

}
