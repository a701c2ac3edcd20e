/** Stand-in for the Places API's AutocompletePrediction: a place whose name matched the typed text. */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.id;
    }

    /** The place's name; the style is not applied. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return place.name;
    }

    /** The place's region; the style is not applied. */
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return place.region;
    }
}
