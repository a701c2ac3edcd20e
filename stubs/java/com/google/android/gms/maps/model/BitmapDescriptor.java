/** Stand-in for the Google Maps SDK's BitmapDescriptor: holds the marker icon's bitmap. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Read by the stand-in map to draw and hit-test markers. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
