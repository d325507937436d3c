// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps.model;

/** Builder for a marker; each setter returns this. */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    /** Null, the default, stands for the default (red) marker. */
    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
