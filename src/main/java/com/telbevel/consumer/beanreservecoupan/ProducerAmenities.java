/*
 * Groups a producer's bar types and parking types as two lists for Jackson binding. Producer holds
 * one of these under the "producerAmenities" key.
 */
package com.telbevel.consumer.beanreservecoupan;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"barType",
"parkingTypes"
})
public class ProducerAmenities {

// Both lists start empty, so they serialize as [] instead of being dropped by NON_NULL, unless a
// setter has stored null in their place.
@JsonProperty("barType")
private List<BarType> barType = new ArrayList<BarType>();
@JsonProperty("parkingTypes")
private List<ParkingType> parkingTypes = new ArrayList<ParkingType>();

@JsonProperty("barType")
public List<BarType> getBarType() {
return barType;
}

@JsonProperty("barType")
public void setBarType(List<BarType> barType) {
this.barType = barType;
}

@JsonProperty("parkingTypes")
public List<ParkingType> getParkingTypes() {
return parkingTypes;
}

@JsonProperty("parkingTypes")
public void setParkingTypes(List<ParkingType> parkingTypes) {
this.parkingTypes = parkingTypes;
}

}
