// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps.model;

/** Makes BitmapDescriptors for MarkerOptions.icon. */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;
    public static final float HUE_YELLOW = 60.0f;

    private BitmapDescriptorFactory() {
    }

    /** The default marker in the given hue (degrees, 0 to 360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0 || hue >= 360) {
            throw new IllegalArgumentException("hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(hue);
    }
}
