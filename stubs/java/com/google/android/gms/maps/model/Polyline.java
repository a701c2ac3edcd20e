/** Stand-in for the Google Maps SDK's Polyline: a handle on a polyline added to the stand-in GoogleMap. */
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.Collection;

public final class Polyline {

    private final Collection<?> owner;
    private final View view;

    /** owner is the map's collection holding this polyline; view is redrawn when it is removed. */
    public Polyline(Collection<?> owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
