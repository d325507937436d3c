/*
 * Runs the qibla compass. While resumed it subscribes to location updates, hands every fix to
 * LocationChangedAsyncTask, and gets the computed bearing back on the main thread as a Handler
 * message with what 3 and the key "deviceLocation". The bearing is shown rounded in degrees and
 * applied as the arrow's rotation. Updates start in onResume only when a location permission is
 * held, from GPS or the network provider as a preference chooses, and are removed in onPause.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.qiblacompass.logic.LocationChangedAsyncTask;

/**
 * Qibla compass: for each location fix, from GPS when the compass setting is on and from the
 * network otherwise, shows the bearing to the Kaaba in degrees and turns the arrow by it.
 */
public class Qibla extends Fragment {

    private TextView degree;
    private ImageView arrow;
    private LocationManager manager;

    /**
     * Receives the bearing that LocationChangedAsyncTask computes (message 3).
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other message codes are ignored but are still reported as handled by returning true.
            if (msg.what == 3) {
                double bearing = msg.getData().getDouble("deviceLocation");
                // The text is rounded, for example 151.6 becomes "152°", while the rotation keeps
                // the fraction.
                degree.setText(Math.round(bearing) + "°");
                arrow.setRotation((float) bearing);
            }
            return true;
        }
    });

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A new task for each fix, because an AsyncTask instance can be executed only once.
            new LocationChangedAsyncTask(handler).execute(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qibla, container, false);
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id8));
        degree = view.findViewById(R.id.qibla_degree);
        arrow = view.findViewById(R.id.qibla_arrow);
        // Kept for onResume and onPause, which always run after onCreateView.
        manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without either location permission, the request goes through MainActivity, as in Maps.
        if (!((MainActivity) getActivity()).hasLocationPermission()) {
            ((MainActivity) getActivity()).requestLocationPermissions();
            // No updates are requested; when the user answers, the fragment resumes again and this
            // check runs once more.
            return;
        }
        boolean gps = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(getString(R.string.gps_pref_key), true);
        // A minimum time of 0 and a distance of 0 ask for every fix the provider delivers.
        manager.requestLocationUpdates(gps ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER, 0, 0, listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the request in onResume, so no task is started while the screen is not
        // visible.
        manager.removeUpdates(listener);
    }
}
