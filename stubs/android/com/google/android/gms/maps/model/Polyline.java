// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps.model;

import java.util.List;

/** A line drawn by GoogleMap.addPolyline. */
public final class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    /** The points in order. */
    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
