/** Stand-in for the Google Maps SDK's Polygon: a handle on a polygon added to the stand-in GoogleMap. */
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.Collection;

public final class Polygon {

    private final Collection<?> owner;
    private final View view;

    /** owner is the map's collection holding this polygon; view is redrawn when it is removed. */
    public Polygon(Collection<?> owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
