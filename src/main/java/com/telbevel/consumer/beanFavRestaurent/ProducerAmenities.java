/*
 * Describes the amenities of one producer as thirteen lists, read from and written to JSON by
 * Jackson and persisted as one ORMLite row. Each list goes into a single column as Java-serialized
 * bytes, so reading a row back restores whole lists rather than joining other tables. The row
 * points to its owning UserProducer through a foreign-key column. The lists start empty, and the
 * getters return the stored lists themselves. Changes made through a getter therefore show up in
 * later JSON output and in the next database write.
 */
package com.telbevel.consumer.beanFavRestaurent;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL omits a list only when a setter has stored null; an empty list is still written as [].
 * Written properties follow the listed order.
 */
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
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
	
	// With foreign = true, ORMLite stores only the id of the linked UserProducer in this row. When
	// a row is read back, the object it builds carries that id but, unless refreshed, none of the
	// producer's other data.
	@DatabaseField(foreign = true)
	private UserProducer userProducer;
	
	// The database assigns _id when the row is created, and ORMLite writes it back into this
	// field. The field has no Jackson annotation and is package-private, so with default Jackson
	// settings it is not part of the JSON.
	@DatabaseField(generatedId = true)
    int _id;

    // Each list is declared as ArrayList rather than List because ORMLite's SERIALIZABLE type
    // needs the field's own type to implement Serializable. The elements must be serializable too,
    // or writing the row fails.
    @com.fasterxml.jackson.annotation.JsonProperty("barType")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<BarType> barType = new ArrayList<BarType>();
    @com.fasterxml.jackson.annotation.JsonProperty("accessibility")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<Accessibility> accessibility = new ArrayList<Accessibility>();
    @com.fasterxml.jackson.annotation.JsonProperty("paymentModes")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<PaymentMode> paymentModes = new ArrayList<PaymentMode>();
    @com.fasterxml.jackson.annotation.JsonProperty("wifiAvailabilityType")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<WifiAvailabilityType> wifiAvailabilityType = new ArrayList<WifiAvailabilityType>();
    @com.fasterxml.jackson.annotation.JsonProperty("parkingTypes")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<ParkingType> parkingTypes = new ArrayList<ParkingType>();
    @com.fasterxml.jackson.annotation.JsonProperty("seatingType")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<SeatingType> seatingType = new ArrayList<SeatingType>();
    @com.fasterxml.jackson.annotation.JsonProperty("smokingArea")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<SmokingArea> smokingArea = new ArrayList<SmokingArea>();
    @com.fasterxml.jackson.annotation.JsonProperty("entertainmentType")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<EntertainmentType> entertainmentType = new ArrayList<EntertainmentType>();
    // The last five lists hold untyped elements, so Jackson fills them with whatever each JSON
    // element holds, such as maps, strings or numbers, and callers must cast them.
    @com.fasterxml.jackson.annotation.JsonProperty("dineInView")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<Object> dineInView = new ArrayList<Object>();
    @com.fasterxml.jackson.annotation.JsonProperty("producerAreaType")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<Object> producerAreaType = new ArrayList<Object>();
    @com.fasterxml.jackson.annotation.JsonProperty("diningConvenience")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<Object> diningConvenience = new ArrayList<Object>();
    @com.fasterxml.jackson.annotation.JsonProperty("cateringType")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<Object> cateringType = new ArrayList<Object>();
    @com.fasterxml.jackson.annotation.JsonProperty("takeAwayOptions")
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private ArrayList<Object> takeAwayOptions = new ArrayList<Object>();
    
    public UserProducer getUserProducer() {
		return userProducer;
	}

	public void setUserProducer(UserProducer userProducer) {
		this.userProducer = userProducer;
	}

    // Getters widen the return type to List while setters require an ArrayList. Jackson therefore
    // reads into a new ArrayList through the setter, and other code must pass an ArrayList to
    // replace a list.
    @com.fasterxml.jackson.annotation.JsonProperty("barType")
    public List<BarType> getBarType() {
        return barType;
    }

    // The setter keeps the given reference, including null. After a null, the getter returns null
    // and NON_NULL leaves the key out of the JSON.
    @com.fasterxml.jackson.annotation.JsonProperty("barType")
    public void setBarType(ArrayList<BarType> barType) {
        this.barType = barType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("accessibility")
    public List<Accessibility> getAccessibility() {
        return accessibility;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("accessibility")
    public void setAccessibility(ArrayList<Accessibility> accessibility) {
        this.accessibility = accessibility;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("paymentModes")
    public List<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("paymentModes")
    public void setPaymentModes(ArrayList<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("wifiAvailabilityType")
    public List<WifiAvailabilityType> getWifiAvailabilityType() {
        return wifiAvailabilityType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("wifiAvailabilityType")
    public void setWifiAvailabilityType(ArrayList<WifiAvailabilityType> wifiAvailabilityType) {
        this.wifiAvailabilityType = wifiAvailabilityType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("parkingTypes")
    public List<ParkingType> getParkingTypes() {
        return parkingTypes;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("parkingTypes")
    public void setParkingTypes(ArrayList<ParkingType> parkingTypes) {
        this.parkingTypes = parkingTypes;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("seatingType")
    public List<SeatingType> getSeatingType() {
        return seatingType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("seatingType")
    public void setSeatingType(ArrayList<SeatingType> seatingType) {
        this.seatingType = seatingType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("smokingArea")
    public List<SmokingArea> getSmokingArea() {
        return smokingArea;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("smokingArea")
    public void setSmokingArea(ArrayList<SmokingArea> smokingArea) {
        this.smokingArea = smokingArea;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("entertainmentType")
    public List<EntertainmentType> getEntertainmentType() {
        return entertainmentType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("entertainmentType")
    public void setEntertainmentType(ArrayList<EntertainmentType> entertainmentType) {
        this.entertainmentType = entertainmentType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("dineInView")
    public List<Object> getDineInView() {
        return dineInView;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("dineInView")
    public void setDineInView(ArrayList<Object> dineInView) {
        this.dineInView = dineInView;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("producerAreaType")
    public List<Object> getProducerAreaType() {
        return producerAreaType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("producerAreaType")
    public void setProducerAreaType(ArrayList<Object> producerAreaType) {
        this.producerAreaType = producerAreaType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("diningConvenience")
    public List<Object> getDiningConvenience() {
        return diningConvenience;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("diningConvenience")
    public void setDiningConvenience(ArrayList<Object> diningConvenience) {
        this.diningConvenience = diningConvenience;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("cateringType")
    public List<Object> getCateringType() {
        return cateringType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("cateringType")
    public void setCateringType(ArrayList<Object> cateringType) {
        this.cateringType = cateringType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("takeAwayOptions")
    public List<Object> getTakeAwayOptions() {
        return takeAwayOptions;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("takeAwayOptions")
    public void setTakeAwayOptions(ArrayList<Object> takeAwayOptions) {
        this.takeAwayOptions = takeAwayOptions;
    }

    // ORMLite uses this public no-argument constructor to create an object for each row it reads,
    // and Jackson uses it before calling the setters; removing it breaks both.
    public ProducerAmenities() {
    }

}
