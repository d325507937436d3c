// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Makes the camera moves passed to GoogleMap.moveCamera and GoogleMap.animateCamera. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the target and keeps the current zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
