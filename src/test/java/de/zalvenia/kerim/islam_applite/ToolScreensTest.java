/*
 * Checks the missed-prayer counters and their calculator, the live-stream buttons, the map and the
 * compass, each opened through AppDriver.main with the screen's number. It also tests the bearing
 * function on its own. Location tests grant both location permissions to the application and feed
 * fixes through the shadow LocationManager. The assertions then read the text the app shows for
 * those fixes. counters reads the six counter TextViews in a fixed order, so a whole state
 * compares as one array.
 */
package de.zalvenia.kerim.islam_applite;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import de.zalvenia.kerim.islam_applite.qiblacompass.logic.QiblaDirectionCalculator;
import de.zalvenia.kerim.islam_applite.vakit.namaz_kaza_set;

import static de.zalvenia.kerim.islam_applite.AppDriver.await;
import static org.junit.Assert.assertArrayEquals;
import static de.zalvenia.kerim.islam_applite.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 to 12: missed-prayer counters and their calculator, live streams, the Kaaba map and the
 * qibla compass.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * counters() returns values in this order, so the expected arrays list yas1 to yas6.
     */
    private static final int[] COUNTERS = {R.id.yas1, R.id.yas2, R.id.yas3, R.id.yas4, R.id.yas5, R.id.yas6};

    private static String[] counters(Activity activity) {
        String[] shown = new String[COUNTERS.length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = text(activity, COUNTERS[i]);
        }
        return shown;
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void grantLocation() {
        // Granted on the application shadow, so every activity built afterwards sees both
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void qazaCountersGoUpAndDownAndAreKept() {
        MainActivity main = AppDriver.main(4).get();
        // Two increments, one decrement from zero and one increment give 2, 0, -1, 0, 0, 1.
        // Counters may go below zero.
        main.findViewById(R.id.increment1).performClick();
        main.findViewById(R.id.increment1).performClick();
        main.findViewById(R.id.deincrement3).performClick();
        main.findViewById(R.id.increment6).performClick();
        assertArrayEquals(new String[]{"2", "0", "-1", "0", "0", "1"}, counters(main));
        // A second MainActivity shows the same values, so each click is stored and not only
        // displayed.
        assertArrayEquals(new String[]{"2", "0", "-1", "0", "0", "1"}, counters(AppDriver.main(4).get()));
    }

    private static void calculate(ActivityController<namaz_kaza_set> calculator, int gender,
                                  String... fields) {
        ((RadioGroup) calculator.get().findViewById(R.id.radio)).check(gender);
        // Fills the five fields in the order of ids. fields must hold at least five strings, or
        // the loop throws.
        int[] ids = {R.id.yas, R.id.eyas, R.id.day, R.id.month, R.id.year};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) calculator.get().findViewById(ids[i])).setText(fields[i]);
        }
        calculator.get().findViewById(R.id.yukle).performClick();
    }

    @Test
    public void calculatorSetsAllSixCountersForEitherGender() {
        ActivityController<MainActivity> main = AppDriver.main(4);
        main.get().findViewById(R.id.calc).performClick();
        ActivityController<namaz_kaza_set> calculator = AppDriver.next(main.get(), namaz_kaza_set.class);

        // The same five entries give 5740 in every counter with R.id.bay and 4444 with R.id.bayan.
        // All six counters always get the same number.
        calculate(calculator, R.id.bay, "30", "12", "10", "3", "2");
        // A valid calculation closes the calculator; the pause/resume then makes MainActivity read
        // the new counters.
        assertTrue(calculator.get().isFinishing());
        main.pause().resume();
        assertArrayEquals(new String[]{"5740", "5740", "5740", "5740", "5740", "5740"}, counters(main.get()));

        calculator = AppDriver.next(main.get(), namaz_kaza_set.class);
        calculate(calculator, R.id.bayan, "30", "12", "10", "3", "2");
        main.pause().resume();
        assertArrayEquals(new String[]{"4444", "4444", "4444", "4444", "4444", "4444"}, counters(main.get()));

        main.get().findViewById(R.id.calc).performClick();
        calculator = AppDriver.next(main.get(), namaz_kaza_set.class);
        // An empty second field leaves the calculator open and the counters at the previous 4444.
        calculate(calculator, R.id.bay, "30", "", "10", "3", "2");
        assertFalse(calculator.get().isFinishing());
        main.pause().resume();
        assertEquals("4444", text(main.get(), R.id.yas1));
    }

    @Test
    public void eachStreamButtonOpensItsVideo() {
        MainActivity main = AppDriver.main(5).get();
        int[] buttons = {R.id.mekke_canli, R.id.mekke_hd_canli, R.id.medine_canli, R.id.medine_hd_canli};
        // Video ids are paired by index with the buttons. Each click must start an ACTION_VIEW
        // intent for that YouTube watch URL.
        String[] videos = {"lsKg9KpVaKg", "D8YHp37-tp0", "bPC3c9VVV3I", "qv5siL0_usg"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent video = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("https://www.youtube.com/watch?v=" + videos[i], video.getDataString());
        }
    }

    @Test
    public void mapDrawsTheLineToTheKaabaFromTheFixAndFromATap() {
        ActivityController<MainActivity> screen = AppDriver.main(8);
        MainActivity main = screen.get();
        // Opening the map asks for location permission, with coarse location as the second
        // requested entry.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).getLastRequestedPermission()
                .requestedPermissions[1]);
        Fragment maps = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The one-element array lets the anonymous callback hand out the map. The
                        // assertions right after rely on the callback having run before
                        // getMapAsync returns.
                        map[0] = googleMap;
                    }
                });
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
        // Without permission the my-location layer stays off, and the map starts as hybrid.
        assertFalse(map[0].isMyLocationEnabled());
        grantLocation();
        screen.pause().resume();

        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix at 41.0082, 28.9784 must yield one line whose second point is the fix, one
        // marker and a distance of 2407 km.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 41.0082, 28.9784));
        ShadowLooper.idleMainLooper();
        assertEquals(1, map[0].getPolylines().size());
        assertEquals(new LatLng(41.0082, 28.9784), map[0].getPolylines().get(0).getPoints().get(1));
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(main.getString(R.string.distance) + ": 2407 km", text(main, R.id.mesafe));

        // A tap replaces the line instead of adding one: there is still one polyline, now ending
        // at the tapped point, with a distance of 4134 km.
        map[0].performMapClick(new LatLng(52.52, 13.405));
        assertEquals(1, map[0].getPolylines().size());
        assertEquals(new LatLng(52.52, 13.405), map[0].getPolylines().get(0).getPoints().get(1));
        assertEquals(main.getString(R.string.distance) + ": 4134 km", text(main, R.id.mesafe));

        ((SwitchCompat) main.findViewById(R.id.switch1)).setChecked(false);
        // Turning the switch off selects the normal map type and stores false under s_state. A new
        // MainActivity restores that state to its switch.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
        assertFalse(main.getSharedPreferences("ANDROID_ISLAMAPP_SWITCH_MAPSTATE", 0).getBoolean("s_state", true));
        assertFalse(((SwitchCompat) AppDriver.main(8).get().findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void compassShowsTheBearingOfEachFixFromTheChosenProvider() throws Exception {
        grantLocation();
        final MainActivity main = AppDriver.main(7).get();
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 41.0082, 28.9784));
        // The degree text updates after the fix arrives, so the test polls for 152°, the 151.62
        // bearing rounded. The arrow's rotation carries the unrounded value.
        await(() -> text(main, R.id.qibla_degree).equals("152°"));
        assertEquals(151.62f, main.findViewById(R.id.qibla_arrow).getRotation(), 0.01f);

        // With the GPS preference off, the next compass screen is expected to follow the network
        // provider instead.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(main.getString(R.string.gps_pref_key), false).commit();
        final MainActivity network = AppDriver.main(7).get();
        LocationManager networkLocations = (LocationManager) network.getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix for Berlin would read 137°. The wait passes only once the network fix for
        // Nairobi, 7.20 rounded to 7°, is shown.
        shadowOf(networkLocations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 52.52, 13.405));
        shadowOf(networkLocations).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -1.2921, 36.8219));
        await(() -> text(network, R.id.qibla_degree).equals("7°"));
    }

    @Test
    public void qiblaBearingsOfKnownPlaces() {
        // Expected bearings are in degrees from north and are checked to within 0.01.
        double[][] places = {
                {41.0082, 28.9784, 151.62}, // Istanbul
                {52.52, 13.405, 136.68}, // Berlin
                {24.86, 67.01, 267.75}, // Karachi, east of the Kaaba
                {21.42252, 60.0, 273.72}, // due east, on the Kaaba's latitude
                {-1.2921, 36.8219, 7.20}, // Nairobi, south of it
        };
        for (double[] p : places) {
            double bearing = QiblaDirectionCalculator.getQiblaDirectionFromNorth(p[0], p[1]);
            // Adding 360 and then taking the remainder maps any result from -360 up to 360 into 0
            // to 360. For example, -92.25 becomes 267.75, while 151.62 stays 151.62.
            assertEquals(p[2], (bearing + 360) % 360, 0.01);
        }
    }
}
