// Stand-in for the old Google Places API for Android (not served here): restrictions on
// autocomplete predictions. The app builds only the empty filter, which restricts nothing.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
