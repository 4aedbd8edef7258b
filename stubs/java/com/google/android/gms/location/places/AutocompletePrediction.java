// Stand-in for the old Google Places API for Android (not served here): one place suggested
// by the place-autocomplete web service.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public final class AutocompletePrediction implements Freezable<AutocompletePrediction> {
    private final String placeId;
    private final String fullText;
    private final int[][] matchedRanges;

    /** matchedRanges holds {offset, length} pairs of the parts of fullText that match the query. */
    AutocompletePrediction(String placeId, String fullText, int[][] matchedRanges) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.matchedRanges = matchedRanges;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The whole description, with matchStyle (when not null) set on the parts matching the query. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle != null) {
            for (int[] range : matchedRanges) {
                int start = Math.max(0, Math.min(range[0], fullText.length()));
                int end = Math.max(start, Math.min(range[0] + range[1], fullText.length()));
                text.setSpan(CharacterStyle.wrap(matchStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    @Override
    public AutocompletePrediction freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
