/** Stand-in for the Places API's PlaceBuffer: the places found by id, with the call's status. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class PlaceBuffer {

    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places;
    }

    public Status getStatus() {
        return status;
    }

    public Place get(int position) {
        return places.get(position);
    }

    /** Nothing is held outside the Java heap, so there is nothing to free. */
    public void release() {
    }
}
