/*
 * Holds one autocomplete suggestion as three text values: an id, a primary line and a secondary
 * line, each public and also reachable through a getter and setter.
 */
package com.project.thwavefor.model;

import android.text.style.CharacterStyle;

public class PlaceAutocompleteModel {
    public CharSequence placeId;
    public CharSequence primaryText;
    public CharSequence SecondaryText;

    public PlaceAutocompleteModel(CharSequence placeId, CharSequence primaryText, CharSequence secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        SecondaryText = secondaryText;
    }

    public CharSequence getPlaceId() {
        return placeId;
    }

    public void setPlaceId(CharSequence placeId) {
        this.placeId = placeId;
    }

    /**
     * The style argument is not used; the stored primary text comes back unchanged.
     */
    public CharSequence getPrimaryText(CharacterStyle characterStyle) {
        return primaryText;
    }

    public void setPrimaryText(CharSequence primaryText) {
        this.primaryText = primaryText;
    }

    public CharSequence getSecondaryText() {
        return SecondaryText;
    }

    public void setSecondaryText(CharSequence secondaryText) {
        SecondaryText = secondaryText;
    }

    @Override
    public String toString() {
        // Throws NullPointerException when primaryText is null.
        return primaryText.toString();
    }
}
