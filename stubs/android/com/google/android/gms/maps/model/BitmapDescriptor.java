// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps.model;

/** A marker image; here only the default marker in a given hue. */
public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** The hue in degrees, 0 to 360. */
    public float getHue() {
        return hue;
    }
}
