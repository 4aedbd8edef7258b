// Stand-in for the device's geocoding service (android.location.Geocoder), which under Robolectric answers
// nothing: getFromLocation answers the address of the backend stand-in's seeded area whose bounds hold the position,
// else of the nearest seeded area (its city as locality, its country's name and code, its postal code, and the
// position itself). A Robolectric shadow, registered for the start command and the tests in
// src/test/resources/robolectric.properties.
package com.telbevel.device;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.fasterxml.jackson.databind.JsonNode;
import com.telbevel.backend.BackendStub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static JsonNode seed;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (seed == null) {
            seed = BackendStub.loadSeed();
        }
        JsonNode nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (JsonNode area : seed.path("areas")) {
            JsonNode b = area.path("bounds");
            Location.distanceBetween(latitude, longitude, (b.path("south").asDouble() + b.path("north").asDouble()) / 2,
                    (b.path("west").asDouble() + b.path("east").asDouble()) / 2, distance);
            boolean holds = latitude >= b.path("south").asDouble() && latitude <= b.path("north").asDouble()
                    && longitude >= b.path("west").asDouble() && longitude <= b.path("east").asDouble();
            if ((holds ? -1 : distance[0]) < best) {
                best = holds ? -1 : distance[0];
                nearest = area;
            }
        }
        JsonNode country = find("countries", "ISOCode", nearest.path("countryCode").asText());
        Address address = new Address(Locale.getDefault());
        address.setLocality(find("cities", "cityId", nearest.path("fdmAreaCityId").asText()).path("name").asText());
        address.setCountryName(country.path("country").asText());
        address.setCountryCode(country.path("ISOCode").asText());
        address.setPostalCode(nearest.path("zipCode").asText());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        return addresses.subList(0, Math.min(maxResults, 1));
    }

    private static JsonNode find(String list, String key, String value) {
        for (JsonNode item : seed.path(list)) {
            if (item.path(key).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
