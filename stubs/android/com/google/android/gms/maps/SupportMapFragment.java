// Stand-in for the Google Maps Android API, written for this project (not the real library).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose view is an empty FrameLayout. It owns one GoogleMap, handed to every
 * getMapAsync callback once the view exists.
 */
public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(getMap());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the location updates so a gone fragment gets no more fixes.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        super.onDestroy();
    }

    /** Calls back at once if the view exists, otherwise when it has been created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callback.onMapReady(getMap());
        } else {
            pending.add(callback);
        }
    }

    private GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(requireContext().getApplicationContext());
        }
        return map;
    }
}
