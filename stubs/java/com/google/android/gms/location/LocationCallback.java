// Stand-in for Google Play services location (needs the Play services app, absent here):
// receives the locations of FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
