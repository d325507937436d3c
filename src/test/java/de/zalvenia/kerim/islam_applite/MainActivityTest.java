/*
 * Walks the navigation drawer of a freshly set-up MainActivity. Each of the nine positions 0 to 8
 * must put the matching fragment class into the content frame and set the activity title to that
 * drawer item's text. Position 9, one past the screens, opens no fragment; it starts
 * PrefsActivity, read from the shadow's record of started activities.
 */
package de.zalvenia.kerim.islam_applite;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import de.zalvenia.kerim.islam_applite.fragment.City;
import de.zalvenia.kerim.islam_applite.fragment.H_Calendar;
import de.zalvenia.kerim.islam_applite.fragment.Holidays;
import de.zalvenia.kerim.islam_applite.fragment.Home;
import de.zalvenia.kerim.islam_applite.fragment.Imsakiye;
import de.zalvenia.kerim.islam_applite.fragment.LiveStream;
import de.zalvenia.kerim.islam_applite.fragment.Maps;
import de.zalvenia.kerim.islam_applite.fragment.Qaza;
import de.zalvenia.kerim.islam_applite.fragment.Qibla;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: every drawer entry opens its screen under its title; the last one opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerOpensEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Order matters: index i is the drawer position expected to show screens[i].
        Class<?>[] screens = {Home.class, Imsakiye.class, H_Calendar.class, Holidays.class,
                Qaza.class, LiveStream.class, City.class, Qibla.class, Maps.class};
        for (int i = 0; i < screens.length; i++) {
            drawer.performItemClick(null, i, i);
            // Runs queued main-looper work, so the fragment swap from the click is done before the
            // frame is read.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame).getClass());
            assertEquals(drawer.getItemAtPosition(i), activity.getTitle().toString());
        }
        drawer.performItemClick(null, screens.length, screens.length);
        assertEquals(PrefsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
