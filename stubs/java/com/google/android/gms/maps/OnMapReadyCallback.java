// Stand-in for Google Maps Android API (needs the Play services map renderer, absent here):
// told when the GoogleMap of a SupportMapFragment is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
