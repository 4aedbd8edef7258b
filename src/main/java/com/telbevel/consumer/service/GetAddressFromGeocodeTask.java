/*
 * Reverse-geocodes a latitude and longitude with Android's Geocoder and maps the first match into
 * a GoogleLocationBean. getFromLocation blocks, and as a Callable the task can run on an executor
 * thread. The result is never null: with no match or on any exception, the bean comes back with no
 * fields set by this code.
 */
package com.telbevel.consumer.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.telbevel.consumer.thali55.model.GoogleLocationBean;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class GetAddressFromGeocodeTask implements Callable {


    private  double latitude;
    private  double longitude;
    private Context context;

    public GetAddressFromGeocodeTask(Context context,double latitude, double longitude) {

        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;

    }

    @Override
    public GoogleLocationBean call() {
        GoogleLocationBean googleLocationBean = new GoogleLocationBean();
        try {
            Geocoder gcd = new Geocoder(context, Locale.getDefault());
            // Only one result is requested, and the address language follows Locale.getDefault().
            // The call throws IOException when the geocoding service is unavailable, which the
            // catch below logs.
            List<Address> addresses = gcd.getFromLocation(latitude,
                    longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String houseNumber = null;

                // If either the first line or the sublocality is missing, houseNumber stays null
                // and route and city are not set. Country, postal code and coordinates are still
                // set.
                if (address.getAddressLine(0) != null && address.getSubLocality() != null) {
                    googleLocationBean.setCompleteAddress(address.getAddressLine(0));
                    // The house number is the text of the first address line before the
                    // sublocality. For example, "12 Main Rd, Eastside, Metro" with sublocality
                    // "Eastside" gives "12 Main Rd, ". The sublocality is matched as plain text.
                    String addressLine = address.getAddressLine(0);
                    int subLocalityIndex = addressLine.indexOf(address.getSubLocality());
                    // When the sublocality text is not found in the line, the whole line becomes
                    // the house number.
                    houseNumber = subLocalityIndex >= 0 ? addressLine.substring(0, subLocalityIndex) : addressLine;
                }
                if (houseNumber != null) {
                    googleLocationBean.setHouseNumber(houseNumber);
                    if (address.getSubLocality() != null)
                        googleLocationBean.setRoute(address.getSubLocality());
                    if (address.getLocality() != null)
                        googleLocationBean.setCity(address.getLocality());
                    // The admin area stands in for the city only when no locality was given.
                    if (googleLocationBean.getCity() == null) {
                        if (address.getAdminArea() != null)
                            googleLocationBean.setCity(address.getAdminArea());
                    }
                }
                if (address.getCountryName() != null)
                    googleLocationBean.setCountry(address.getCountryName());
                if (address.getPostalCode() != null)
                    googleLocationBean.setZipCode(address.getPostalCode());

                // The coordinates come from the matched Address, not from the input values.
                googleLocationBean.setLatitude(address.getLatitude());
                googleLocationBean.setLongitude(address.getLongitude());

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return googleLocationBean;
    }
}
