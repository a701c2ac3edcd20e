/** Stand-in for the Places API's AutocompletePrediction: a place whose name matched the typed text. */
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final Place place;
    private final int matchStart;
    private final int matchEnd;

    /** matchStart and matchEnd bound the typed text within the place's name. */
    AutocompletePrediction(Place place, int matchStart, int matchEnd) {
        this.place = place;
        this.matchStart = matchStart;
        this.matchEnd = matchEnd;
    }

    public String getPlaceId() {
        return place.id;
    }

    /** The place's name, with matchStyle (when not null) over the part that matched. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        if (matchStyle == null) {
            return place.name;
        }
        SpannableString text = new SpannableString(place.name);
        text.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The place's region; only the name is matched, so matchStyle is not applied. */
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return place.region;
    }
}
