// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps;

/** Receives the map once it is ready; see SupportMapFragment.getMapAsync. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
