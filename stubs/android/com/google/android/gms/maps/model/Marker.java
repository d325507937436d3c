// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps.model;

/** A marker placed by GoogleMap.addMarker. */
public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    /** The icon given in MarkerOptions, or null for the default marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
