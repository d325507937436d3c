// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move made by CameraUpdateFactory: a new target and, optionally, a new zoom. */
public final class CameraUpdate {

    final LatLng target;
    /** NaN keeps the map's current zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
