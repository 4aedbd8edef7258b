/*
 * Holds a producer's amenity lists, thirteen in all, each a list of its own element type that
 * Jackson reads and writes under the key named in its @JsonProperty. Every list starts empty, so
 * an object built with the no-args constructor and filled by setters reports an empty list, not
 * null, for any key it never received. The thirteen-argument constructor and the setters keep the
 * caller's list objects as they are, so later changes made through those references show up here
 * too. There is no logic beyond storing and returning these references.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops a list only when it is null, and an empty list is still written as []. The order
 * below names twelve keys but not barType, so Jackson writes barType after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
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
public class ProducerAmenitiesNew implements Serializable {

    // Each list is annotated for ORMLite as a foreign collection with eager = false. The JSON key
    // comes from the @JsonProperty value, not the field name, so a field can be renamed without
    // changing the wire format.
    @JsonProperty("barType")
    @ForeignCollectionField(eager = false)
    private List<BarType> barType = new ArrayList<BarType>();
    @JsonProperty("accessibility")
    @ForeignCollectionField(eager = false)
    private List<Accessibility> accessibility = new ArrayList<Accessibility>();
    @JsonProperty("paymentModes")
    @ForeignCollectionField(eager = false)
    private List<PaymentMode> paymentModes = new ArrayList<PaymentMode>();
    @JsonProperty("wifiAvailabilityType")
    @ForeignCollectionField(eager = false)
    private List<WifiAvailabilityType> wifiAvailabilityType = new ArrayList<WifiAvailabilityType>();
    @JsonProperty("parkingTypes")
    @ForeignCollectionField(eager = false)
    private List<ParkingType> parkingTypes = new ArrayList<ParkingType>();
    @JsonProperty("seatingType")
    @ForeignCollectionField(eager = false)
    private List<SeatingType> seatingType = new ArrayList<SeatingType>();
    @JsonProperty("smokingArea")
    @ForeignCollectionField(eager = false)
    private List<SmokingArea> smokingArea = new ArrayList<SmokingArea>();
    @JsonProperty("entertainmentType")
    @ForeignCollectionField(eager = false)
    private List<EntertainmentType> entertainmentType = new ArrayList<EntertainmentType>();
    @JsonProperty("dineInView")
    @ForeignCollectionField(eager = false)
    private List<DineInView> dineInView = new ArrayList<DineInView>();
    // Elements here are ProducerAreaType entries, each a key and flag pair whose back reference is
    // typed ProducerAmenities.
    @JsonProperty("producerAreaType")
    @ForeignCollectionField(eager = false)
    private List<ProducerAreaType> producerAreaType = new ArrayList<ProducerAreaType>();
    @JsonProperty("diningConvenience")
    @ForeignCollectionField(eager = false)
    private List<DiningConvenience> diningConvenience = new ArrayList<DiningConvenience>();
    @JsonProperty("cateringType")
    @ForeignCollectionField(eager = false)
    private List<CateringType> cateringType = new ArrayList<CateringType>();
    @JsonProperty("takeAwayOptions")
    @ForeignCollectionField(eager = false)
    private List<TakeAwayOption> takeAwayOptions = new ArrayList<TakeAwayOption>();

    /**
     * No args constructor for use in serialization
     */
    public ProducerAmenitiesNew() {
    }

    // Assigns each argument straight to its field with no null check or copy. Passing null for a
    // list replaces the empty default, and that key is then left out of JSON output; barType comes
    // first, in field order.
    public ProducerAmenitiesNew(List<BarType> barType, List<Accessibility> accessibility, List<PaymentMode> paymentModes, List<WifiAvailabilityType> wifiAvailabilityType, List<ParkingType> parkingTypes, List<SeatingType> seatingType, List<SmokingArea> smokingArea, List<EntertainmentType> entertainmentType,
                                 List<DineInView> dineInView, List<ProducerAreaType> producerAreaType, List<DiningConvenience> diningConvenience, List<CateringType> cateringType, List<TakeAwayOption> takeAwayOptions) {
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
    }

    // Returns the stored list itself, not a copy, so callers that add or remove items change this
    // object's state.
    @JsonProperty("barType")
    public List<BarType> getBarType() {
        return barType;
    }

    // Replaces the whole list; null is accepted and causes the key to be omitted when serialized.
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

    // Getter, setter and field all name the same key, so all three must change together if the key
    // changes.
    @JsonProperty("takeAwayOptions")
    public List<TakeAwayOption> getTakeAwayOptions() {
        return takeAwayOptions;
    }

    @JsonProperty("takeAwayOptions")
    public void setTakeAwayOptions(List<TakeAwayOption> takeAwayOptions) {
        this.takeAwayOptions = takeAwayOptions;
    }

}
