// Stand-in for the old Google Places API for Android (not served here): hands out the
// GeoDataClient.
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {
    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context);
    }
}
