/** Stand-in for the Google Maps SDK's Projection: plain equirectangular lat/lng <-> pixels. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * The camera target is at the view's centre, with 256 * 2^zoom / 360 pixels per degree and y
 * growing southwards. Like the real one it is a snapshot of the camera.
 */
public final class Projection {

    private final LatLng target;
    private final double pixelsPerDegree;
    private final int centerX;
    private final int centerY;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
        this.centerX = width / 2;
        this.centerY = height / 2;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point(
                (int) Math.round(centerX + (location.longitude - target.longitude) * pixelsPerDegree),
                (int) Math.round(centerY - (location.latitude - target.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(
                target.latitude - (point.y - centerY) / pixelsPerDegree,
                target.longitude + (point.x - centerX) / pixelsPerDegree);
    }
}
