/** Stand-in for the Google Maps SDK's GoogleMap: camera, overlays and clicks of a MapView. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the camera (target + zoom) and the markers, polygons and polylines added to it, draws
 * them through its Projection onto its MapView and passes taps on the view to the click listeners.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;

    /** Width and height in pixels of a marker drawn without an icon. */
    private static final int DEFAULT_MARKER_SIZE = 24;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final Map<Polygon, PolygonOptions> polygons = new LinkedHashMap<>();
    private final Map<Polyline, PolylineOptions> polylines = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean satellite;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        // Every type other than satellite, including terrain, hybrid and none, draws like the
        // normal map.
        satellite = type == MAP_TYPE_SATELLITE;
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
    }

    /** Moves at once, like moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves at once, then reports the end of the (instant) animation. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), markers.keySet(), view);
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons.keySet(), view);
        polygons.put(polygon, options);
        view.invalidate();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines.keySet(), view);
        polylines.put(polyline, options);
        view.invalidate();
        return polyline;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap at view pixel (x, y): the topmost marker whose icon covers it, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        List<Map.Entry<Marker, MarkerOptions>> entries = new ArrayList<>(markers.entrySet());
        for (int i = entries.size() - 1; i >= 0; i--) {
            Point p = projection.toScreenLocation(entries.get(i).getValue().getPosition());
            Bitmap icon = iconOf(entries.get(i).getValue());
            int w = icon != null ? icon.getWidth() : DEFAULT_MARKER_SIZE;
            int h = icon != null ? icon.getHeight() : DEFAULT_MARKER_SIZE;
            // The icon sits above its point, centred horizontally.
            if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) {
                // The listener's return value is ignored, and nothing happens when no listener is
                // set. In the Maps SDK a false return, or no listener, lets the default run: the
                // camera centres on the marker and its info window opens.
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(entries.get(i).getKey());
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        // The map is drawn as a flat background colour, darker for satellite, with no map imagery,
        // unlike the Maps SDK, which draws map tiles.
        canvas.drawColor(satellite ? 0xff1d3b4f : 0xffaad3df);
        for (PolygonOptions options : polygons.values()) {
            Path path = pathOf(projection, options.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.getFillColor());
            canvas.drawPath(path, paint);
            stroke(canvas, path, options.getStrokeColor(), options.getStrokeWidth());
        }
        for (PolylineOptions options : polylines.values()) {
            stroke(canvas, pathOf(projection, options.getPoints(), false), options.getColor(), options.getWidth());
        }
        for (MarkerOptions options : markers.values()) {
            Point p = projection.toScreenLocation(options.getPosition());
            Bitmap icon = iconOf(options);
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe53935);
                // A marker without an icon is drawn as a red circle resting on its point, not as
                // the SDK's default pin.
                canvas.drawCircle(p.x, p.y - DEFAULT_MARKER_SIZE / 2f, DEFAULT_MARKER_SIZE / 2f, paint);
            }
        }
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    private static Path pathOf(Projection projection, List<LatLng> points, boolean closed) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (closed) {
            path.close();
        }
        return path;
    }

    private static Bitmap iconOf(MarkerOptions options) {
        BitmapDescriptor icon = options.getIcon();
        return icon != null ? icon.getBitmap() : null;
    }
}
