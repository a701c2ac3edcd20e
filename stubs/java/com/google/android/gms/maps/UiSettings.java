/** Stand-in for the Google Maps SDK's UiSettings: the stand-in map has no gestures to switch. */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
