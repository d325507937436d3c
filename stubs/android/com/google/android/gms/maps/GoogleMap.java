// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map that draws nothing: it records the map type, markers, polylines and camera, and with
 * my-location enabled it takes fixes from the system LocationManager.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {

        void onMyLocationChange(Location location);
    }

    public interface OnMyLocationButtonClickListener {

        /** Returning false lets the map then centre the camera on the last fix. */
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget;
    private float cameraZoom;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMapClickListener onMapClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(Context context) {
        this.context = context;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** The markers added since the last clear(), oldest first (read-only). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The polylines added since the last clear(), oldest first (read-only). */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /** Takes effect at once, like moveCamera. */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /** The last camera target, or null before the camera was first moved. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** The last zoom set; 0 before any zoom was set. */
    public float getCameraZoom() {
        return cameraZoom;
    }

    private void applyCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** A tap on the map at latLng: calls the map click listener, if any. */
    public void performMapClick(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * A tap on the my-location button: calls its listener, if any; unless the listener returns
     * true, the camera target then moves to the last fix, if there is one (zoom is kept).
     */
    public void performMyLocationButtonClick() {
        boolean consumed = onMyLocationButtonClickListener != null
                && onMyLocationButtonClickListener.onMyLocationButtonClick();
        if (!consumed && myLocation != null) {
            cameraTarget = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    /**
     * Enabling asks the system LocationManager for updates from the GPS and network providers
     * that exist (min time 0, min distance 0, main looper); disabling removes them.
     */
    /** Turning it on needs the coarse or the fine location permission, else SecurityException. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)
                && !granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            throw new SecurityException("my-location needs a location permission");
        }
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!enabled) {
            manager.removeUpdates(locationListener);
            return;
        }
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[] {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, locationListener,
                        Looper.getMainLooper());
            }
        }
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last fix received while my-location was enabled, or null. */
    public Location getMyLocation() {
        return myLocation;
    }
}
