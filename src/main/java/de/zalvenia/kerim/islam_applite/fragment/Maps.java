/*
 * Shows a hybrid or normal map with a red geodesic line from the device location to the fixed
 * Kaabe point, and a text field giving the distance between them in kilometres. onCreateView
 * restores the saved switch state, resets the shared position state and asks for the map
 * asynchronously. Once the map is ready, maps installs the listeners. A location fix while drawn
 * is 0, a press of the my-location button or a tap on the map redraws the line and marker and
 * passes the point to Distance, which stores km and shows it through KM. Mode sets the map type
 * and the switch text from the saved switch.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;

public class Maps extends Fragment {

    /**
     * Fixed end point of every line drawn here, and the second point of every Distance
     * calculation.
     */
    private static final LatLng Kaabe = new LatLng(21.422496, 39.826175);
    private Resources res;
    /**
     * Static, so every instance of the fragment shares it; it holds the camera target, which is
     * the latest fix or tapped point, and starts at Kaabe.
     */
    private static LatLng pos;
    /**
     * Static draw counter for the location listener: only the value 0 lets a fix draw, and
     * onCreateView resets it so each new view draws once.
     */
    private static int drawn;
    private GoogleMap googleMap;
    private TextView mesafe;
    /**
     * Last computed distance, truncated to whole kilometres; it stays 0 until Distance first runs.
     */
    private int km = 0;
    /**
     * lat and lon hold the latest device fix and start at the Kaabe coordinates, so the button has
     * a value before any fix arrives.
     */
    private double lat;
    private double lon;
    private SwitchCompat mySwitch;
    private SupportMapFragment mapFragment;

    /**
     * Runs on every fix and always records it in pos, lat and lon, but draws only when the map
     * exists and drawn is 0.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {

        @Override
        public void onMyLocationChange(Location location) {
            pos = new LatLng(location.getLatitude(), location.getLongitude());
            lat = location.getLatitude();
            lon = location.getLongitude();
            if (googleMap != null) {
                LatLng curr = new LatLng(lat, lon);
                // Only the first location fix moves the camera and draws the line
                if (drawn == 0) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 20));
                    // Clearing removes any earlier line and markers, so only the new pair is
                    // shown.
                    googleMap.clear();
                    // Line
                    PolylineOptions poption = new PolylineOptions().add(Kaabe)
                            .add(curr).width(10).color(Color.RED)
                            .geodesic(true);
                    googleMap.addPolyline(poption);

                    googleMap.addMarker(new MarkerOptions()
                            .position(curr)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                    Distance(lat, lon);
                    // After this, later fixes no longer redraw, so a point the user tapped is not
                    // replaced by GPS updates.
                    drawn++;
                }
            }
        }
    };

    public Maps() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_maps,
                container, false);
        res = getResources();
        ((MainActivity) getActivity()).setTitle(res.getString(R.string.id9));
        mySwitch = rootView.findViewById(R.id.switch1);

        // Save State
        SharedPreferences sp = getActivity().getSharedPreferences(
                "ANDROID_ISLAMAPP_SWITCH_MAPSTATE", Context.MODE_PRIVATE);
        // The default of true means the first run shows the hybrid map with the satellite switch
        // text.
        mySwitch.setChecked(sp.getBoolean("s_state", true));

        // Reset on each new view because drawn and pos are static and would otherwise carry over
        // from an earlier view.
        drawn = 0;
        pos = Kaabe;
        lat = Kaabe.latitude;
        lon = Kaabe.longitude;
        mesafe = rootView.findViewById(R.id.mesafe);
        // Nested fragments use the child fragment manager
        FragmentManager fm = getChildFragmentManager();
        // Reuses a map fragment the child manager already holds, for example after recreation, and
        // creates one only when none exists, so two maps are never stacked.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        }

        // The map is delivered later, and until then googleMap stays null, which Mode and onResume
        // both check.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gMap) {
                maps(gMap);
            }
        });

        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Saved under the same file and key that are read above, so the choice carries
                // over to later views.
                getActivity().getSharedPreferences("ANDROID_ISLAMAPP_SWITCH_MAPSTATE", Context.MODE_PRIVATE).edit()
                        .putBoolean("s_state", isChecked).commit();
                if (isChecked) {
                    Mode(1);
                } else {
                    Mode(0);
                }
            }
        });
        return rootView;
    }

    private void maps(final GoogleMap map) {
        googleMap = map;
        googleMap.setOnMyLocationChangeListener(myLocationChangeListener);
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Without a location permission the map refuses my-location; onResume turns it on once
        // one is granted.
        if (((MainActivity) getActivity()).hasLocationPermission()) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        try {
            // Applies the saved switch state, because the type set just above is always hybrid.
            if (mySwitch.isChecked()) {
                Mode(1);
            } else {
                Mode(0);
            }
            googleMap
                    .setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

                        @Override
                        public boolean onMyLocationButtonClick() {
                            // Draws from lat and lon, the last device fix; before any fix these
                            // equal Kaabe, which gives a zero-length line and 0 km.
                            LatLng curr = new LatLng(lat, lon);
                            googleMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(pos, 20));
                            googleMap.clear();
                            // Line
                            PolylineOptions poption = new PolylineOptions()
                                    .add(Kaabe).add(curr).width(10)
                                    .color(Color.RED).geodesic(true);
                            googleMap.addPolyline(poption);

                            googleMap.addMarker(new MarkerOptions()
                                    .position(curr)
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                            Distance(lat, lon);
                            // Returning false lets the map also run its default button action of
                            // centring on the device location.
                            return false;
                        }
                    });
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap replaces everything: it clears the map, adds a default marker and a
                    // yellow marker at the point, draws the line from Kaabe and updates the
                    // distance, while lat and lon keep the last device fix.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    googleMap.clear();
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLng(latLng));
                    googleMap.addMarker(markerOptions);

                    pos = new LatLng(latLng.latitude, latLng.longitude);
                    Distance(pos.latitude, pos.longitude);
                    // Line
                    PolylineOptions poption = new PolylineOptions()
                            .add(Kaabe).add(pos).width(10)
                            .color(Color.RED).geodesic(true);
                    googleMap.addPolyline(poption);

                    googleMap.addMarker(new MarkerOptions()
                            .position(pos)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the text from km, which still holds its value from before the pause.
        KM();

        // The prompt appears only when both coarse and fine location are denied; either one being
        // granted is enough to skip it and turn on the map's my-location.
        if (!((MainActivity) getActivity()).hasLocationPermission()) {
            ((MainActivity) getActivity()).requestLocationPermissions();
        } else if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    // Great-circle distance to the Kaaba in kilometres
    private void Distance(double lati, double loni) {
        // Equatorial radius in km, used with the spherical law of cosines, angle = acos(sin b1·sin
        // b2 + cos b1·cos b2·cos Δl). For example, a point 1° of latitude north of Kaabe on the
        // same longitude gives an angle of 0.01745 rad, and 0.01745 × 6378 ≈ 111.3, stored as 111.
        double earthRadius = 6378;

        double bk = Math.toRadians(Kaabe.latitude);

        double lk = Math.toRadians(Kaabe.longitude);

        double bc = Math.toRadians(lati);

        double lc = Math.toRadians(loni);

        double fm1 = Math.sin(bk) * Math.sin(bc);

        double fm2 = Math.cos(bk) * Math.cos(bc) * Math.cos(lk - lc);

        double angle = Math.acos(fm1 + fm2);

        // The cast truncates toward zero; if rounding pushes the acos argument above 1, the
        // resulting NaN casts to 0, so a point at Kaabe itself reads 0 km.
        km = (int) (angle * earthRadius);

        KM();
    }

    private void KM() {
        // For km = 111 this shows the localized distance label followed by ": 111 km".
        mesafe.setText(getResources().getString(R.string.distance) + ": " + km + " km");
    }

    /**
     * Only 0 and 1 have any effect. The switch text changes even before the map exists, so the
     * label matches the switch at once.
     */
    private void Mode(int m) {
        if (m == 0) {
            mySwitch.setText(R.string.map);
        } else if (m == 1) {
            mySwitch.setText(R.string.sat);
        }
        // The switch can be toggled before the map is ready
        if (googleMap == null) {
            return;
        }
        if (m == 0) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (m == 1) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    }

}
