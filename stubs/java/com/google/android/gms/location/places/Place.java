/** Stand-in for the Places API's Place: one row of the stand-in's place list (stubs/places.tsv). */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    final String id;
    final String name;
    final String region;
    private final LatLng latLng;

    Place(String id, String name, String region, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.region = region;
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
