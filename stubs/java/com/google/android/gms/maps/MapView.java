/** Stand-in for the Google Maps SDK's MapView: a plain view drawing its one GoogleMap. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Draws the map's shapes and markers on a flat background (no tiles, no network) and turns a tap
 * into a marker click or a map click.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private boolean pressed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    /** The plain view holds no renderer, so pausing and destroying free nothing. */
    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Hands the map to the callback on the main thread, later, as the real one does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pressed) {
            pressed = false;
            map.onTap(event.getX(), event.getY());
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }
}
