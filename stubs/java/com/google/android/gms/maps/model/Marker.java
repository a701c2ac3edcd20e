/** Stand-in for the Google Maps SDK's Marker: a handle on a marker added to the stand-in GoogleMap. */
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.Collection;

public final class Marker {

    private final LatLng position;
    private final Collection<?> owner;
    private final View view;

    /** owner is the map's collection holding this marker; view is redrawn when it is removed. */
    public Marker(LatLng position, Collection<?> owner, View view) {
        this.position = position;
        this.owner = owner;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The stand-in map never shows info windows, so there is nothing to hide. */
    public void hideInfoWindow() {
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
