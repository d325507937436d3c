// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builder for a polyline; each setter returns this. Width, colour and geodesic only matter to a drawn map. */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions() {
    }

    /** Appends a point. */
    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** Line width in screen pixels. */
    public PolylineOptions width(float width) {
        return this;
    }

    /** ARGB colour. */
    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    /** The points in order (read-only). */
    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }
}
