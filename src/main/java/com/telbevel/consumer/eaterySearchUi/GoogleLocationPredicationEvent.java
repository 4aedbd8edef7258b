/*
 * Holds one Places autocomplete prediction so it can be passed between components. The setter can
 * replace it after construction.
 */
package com.telbevel.consumer.eaterySearchUi;

import com.google.android.gms.location.places.AutocompletePrediction;

public class GoogleLocationPredicationEvent {
    private AutocompletePrediction locationObject;

    public GoogleLocationPredicationEvent(AutocompletePrediction locationObject) {
        this.locationObject = locationObject;
    }

    public AutocompletePrediction getLocationObject() {
        return locationObject;
    }

    public void setLocationObject(AutocompletePrediction locationObject) {
        this.locationObject = locationObject;
    }
}
