/*
 * Turns a Google Place JSON string into a GoogleLocationBean. Jackson parses it into
 * GooglePlaceResult with unknown properties ignored. Each address component is then mapped by its
 * type strings onto bean fields, and the geometry location supplies latitude and longitude. The
 * fields that are present are joined into the complete address. Unparseable JSON yields null
 * instead of a bean.
 */
package com.telbevel.consumer.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telbevel.consumer.beanreceiptupload.AddressComponent;
import com.telbevel.consumer.beanreceiptupload.GooglePlaceResult;
import com.telbevel.consumer.thali55.model.GoogleLocationBean;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class GetAddressFromPlaceApiTask implements Callable {


    private String placeJson;

    public GetAddressFromPlaceApiTask(String placeJson) {

        this.placeJson = placeJson;

    }

    @Override
    public GoogleLocationBean call() {
        GooglePlaceResult googlePlaceResult;
        GoogleLocationBean googleLocationBean = new GoogleLocationBean();
        // With FAIL_ON_UNKNOWN_PROPERTIES left on, any JSON field missing from GooglePlaceResult
        // would make parsing fail.
        ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            googlePlaceResult = objectMapper.readValue(placeJson, GooglePlaceResult.class);
        } catch (IOException e) {
            e.printStackTrace();
            googlePlaceResult = null;
        }
        // A parse failure leaves googlePlaceResult null, and the method returns null rather than
        // an empty bean.
        if (googlePlaceResult != null) {

            try {
                // Any exception in the loop, such as a component with null types, stops the
                // mapping but keeps the fields already set.
                if (googlePlaceResult.getAddressComponents() != null) {
                    List<AddressComponent> addressComponentList = googlePlaceResult.getAddressComponents();
                    // A component may carry several types and so match several checks. A later
                    // component with the same type overwrites an earlier one.
                    for (AddressComponent addressComponent : addressComponentList) {
                        if (addressComponent.getTypes().contains("street_number")) {
                            googleLocationBean.setStreet(addressComponent.getLongName());
                        }
                        if (addressComponent.getTypes().contains("route")) {
                            googleLocationBean.setRoute(addressComponent.getLongName());
                        }
                        if (addressComponent.getTypes().contains("locality")) {
                            googleLocationBean.setCity(addressComponent.getLongName());
                        }
                        // The sublocality levels map as level 3 to house number, level 2 to start
                        // address and level 1 to end address.
                        if (addressComponent.getTypes().contains("sublocality_level_3")) {
                            googleLocationBean.setHouseNumber(addressComponent.getLongName());
                        }
                        if (addressComponent.getTypes().contains("sublocality_level_2")) {
                            googleLocationBean.setStartAddress(addressComponent.getLongName());
                        }
                        if (addressComponent.getTypes().contains("sublocality_level_1")) {
                            googleLocationBean.setEndAddress(addressComponent.getLongName());
                        }
                        if (addressComponent.getTypes().contains("administrative_area_level_1")) {
                            googleLocationBean.setState(addressComponent.getLongName());
                        }
                        if (addressComponent.getTypes().contains("country")) {
                            googleLocationBean.setCountry(addressComponent.getLongName());
                        }
                        if (addressComponent.getTypes().contains("postal_code")) {
                            googleLocationBean.setZipCode(addressComponent.getLongName());
                        }
                        // administrative_area_level_2 fills the city only while none is set. A
                        // locality seen later still replaces it, because the locality check above
                        // is unconditional; components [level 2 "X", locality "Y"] give city "Y".
                        if (googleLocationBean.getCity() == null) {
                            if (addressComponent.getTypes().contains("administrative_area_level_2")) {
                                googleLocationBean.setCity(addressComponent.getLongName());
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (googlePlaceResult.getGeometry() != null) {
                try {
                    // A null location throws NullPointerException, which is caught, so latitude
                    // and longitude are left unset.
                    googleLocationBean.setLatitude(googlePlaceResult.getGeometry().getLocation().getLat());
                    googleLocationBean.setLongitude(googlePlaceResult.getGeometry().getLocation().getLng());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Fields are joined in a fixed order (house number, start, end, route, street, city,
            // state, country), each followed by " ,", and the postal code is left out. House
            // number "A" and city "B" give "A ,B ,", and no fields give an empty string.
            StringBuilder stringBuilder = new StringBuilder();
            if (googleLocationBean.getHouseNumber() != null) {
                stringBuilder.append(googleLocationBean.getHouseNumber());
                stringBuilder.append(" ,");
            }
            if (googleLocationBean.getStartAddress() != null) {
                stringBuilder.append(googleLocationBean.getStartAddress());
                stringBuilder.append(" ,");
            }
            if (googleLocationBean.getEndAddress() != null) {
                stringBuilder.append(googleLocationBean.getEndAddress());
                stringBuilder.append(" ,");
            }
            if (googleLocationBean.getRoute() != null) {
                stringBuilder.append(googleLocationBean.getRoute());
                stringBuilder.append(" ,");
            }
            if (googleLocationBean.getStreet() != null) {
                stringBuilder.append(googleLocationBean.getStreet());
                stringBuilder.append(" ,");
            }
            if (googleLocationBean.getCity() != null) {
                stringBuilder.append(googleLocationBean.getCity());
                stringBuilder.append(" ,");
            }
            if (googleLocationBean.getState() != null) {
                stringBuilder.append(googleLocationBean.getState());
                stringBuilder.append(" ,");
            }
            if (googleLocationBean.getCountry() != null) {
                stringBuilder.append(googleLocationBean.getCountry());
                stringBuilder.append(" ,");
            }
            googleLocationBean.setCompleteAddress(stringBuilder.toString());
        } else
            return null;
        // Reached only when parsing succeeded, so the bean is non-null here even if no component
        // matched.
        return googleLocationBean;
    }
}
