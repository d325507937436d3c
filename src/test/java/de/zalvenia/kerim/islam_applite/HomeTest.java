/*
 * Robolectric tests of the Home screen, opened at drawer position 0 from locations stored directly
 * through AppDriver.saveLocation. AppDriver.clock shifts the default time zone to put the device
 * at a chosen time of day, and the zone is restored after each test. The language and the
 * 12/24-hour setting are set before the activity starts. The tests check which location the
 * spinner keeps, the times shown, the highlighted period with its colour, caption and countdown,
 * and AM/PM formatting.
 */
package de.zalvenia.kerim.islam_applite;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;

import static de.zalvenia.kerim.islam_applite.AppDriver.clock;
import static de.zalvenia.kerim.islam_applite.AppDriver.saveLocation;
import static de.zalvenia.kerim.islam_applite.AppDriver.text;
import static org.junit.Assert.assertEquals;

/**
 * Job 5: Home's location spinner, today's times, the current period, its countdown and the
 * kerahat windows, all from stored rows built around the current clock.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Order is imsak, gunes, ogle, ikindi, aksam, yatsi, kible, as saveLocation expects.
     */
    private static final String[] TIMES = {"05:00", "07:00", "13:00", "15:30", "17:00", "19:00", "11:00"};
    private static final int BLUE = Color.parseColor("#42a5f5");
    private static final int YELLOW = Color.parseColor("#ffff00");
    /**
     * Captured when JUnit builds the instance for a test, before clock changes the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // TimeZone.setDefault is JVM-wide, so restoring it keeps later tests on the real zone.
        TimeZone.setDefault(zone);
    }

    private static MainActivity home() {
        ActivityController<MainActivity> main = AppDriver.main(0);
        // Runs any work Home posted to the main looper before the views are read.
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    private static int colour(MainActivity home, int id) {
        return ((ColorDrawable) home.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void pickedLocationFillsTheScreenAndIsKept() throws Exception {
        AppDriver.language(2);
        AppDriver.hours("24");
        clock("10:00");
        saveLocation("Fatih", TIMES);
        saveLocation("Bolu", "06:00", "08:00", "13:10", "15:40", "17:10", "19:10", "11:10");

        MainActivity home = home();
        Spinner spinner = home.findViewById(R.id.spinner);
        // Two saved locations give two entries, and 05:00 shows that Fatih, the first stored, is
        // selected at start.
        assertEquals(2, spinner.getCount());
        assertEquals("05:00", text(home, R.id.imsak));
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        // Selecting an entry keeps its label under "label" in APPISLAM_DINIAPP_NAMAZ_VAKIT.
        assertEquals("Bolu", home.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", 0)
                .getString("label", null));

        // A new activity reads the kept label, so Bolu's times show.
        home = home();
        assertEquals("06:00", text(home, R.id.imsak));
        assertEquals("19:10", text(home, R.id.yatsi));
        assertEquals("11:10", text(home, R.id.kible));
        assertEquals(new java.text.SimpleDateFormat("dd. MMMM yyyy").format(new java.util.Date()),
                text(home, R.id.tarih));

        // With Bolu deleted, the kept label matches no location, so Home falls back to Fatih and
        // records it as HOME_NAME.
        new DbHelper_NM(home).deleteRecord("Bolu");
        home = home();
        assertEquals("05:00", text(home, R.id.imsak));
        assertEquals("Fatih", home.getSharedPreferences("APP_DATA", 0).getString("HOME_NAME", null));
    }

    @Test
    public void periodCountdownAndKerahatFollowTheClock() throws Exception {
        AppDriver.language(2);
        saveLocation("Fatih", TIMES);
        // now, highlighted time, its colour, caption, countdown
        Object[][] cases = {
                {"03:00", R.id.yatsi, BLUE, R.string.yat_c, "02:00"},
                {"06:00", R.id.imsak, BLUE, R.string.ims_c, "01:00"},
                {"07:10", R.id.gunes, YELLOW, R.string.kerahat, "00:35"},
                {"10:00", R.id.gunes, BLUE, 0, ""},
                {"12:30", R.id.gunes, YELLOW, R.string.kerahat, "00:30"},
                {"14:00", R.id.ogle, BLUE, R.string.ogl_c, "01:30"},
                {"16:00", R.id.ikindi, BLUE, R.string.iki_c, "01:00"},
                {"16:30", R.id.ikindi, YELLOW, R.string.kerahat, "00:30"},
                {"18:00", R.id.aksam, BLUE, R.string.aks_c, "01:00"},
                {"22:00", R.id.yatsi, BLUE, R.string.yat_c, "07:00"},
        };
        DbHelper_NM db = new DbHelper_NM(RuntimeEnvironment.getApplication());
        // Worked cases: at 03:00 yatsi runs until imsak 05:00, leaving 02:00; at 22:00 imsak is 7
        // hours away; at 07:10 the kerahat after sunrise ends at 07:45, leaving 00:35; at 10:00 no
        // caption or countdown shows.
        for (Object[] c : cases) {
            // clock waits out a minute that is about to turn, so the countdown read below does not
            // shift by one.
            clock((String) c[0]);
            // the stored days start on the date of the new clock
            db.deleteRecord("Fatih");
            db.deleteTime("Fatih");
            saveLocation("Fatih", TIMES);
            MainActivity home = home();
            String at = "at " + c[0];
            // The "at HH:mm" message names the failing case.
            assertEquals(at, (int) c[2], colour(home, (int) c[1]));
            // A caption of 0 in the table means none, so the text must be empty.
            assertEquals(at, c[3].equals(0) ? "" : home.getString((int) c[3]), text(home, R.id.timouttxt));
            assertEquals(at, c[4], text(home, R.id.timeout));
            // kible is never highlighted and stays white in every case.
            assertEquals(at, Color.WHITE, colour(home, R.id.kible));
        }
    }

    @Test
    public void twelveHourDeviceShowsAmPm() throws Exception {
        AppDriver.language(2);
        clock("10:00");
        // Set before home() so the new activity formats its times with the 12-hour clock.
        AppDriver.hours("12");
        saveLocation("Fatih", TIMES);

        MainActivity home = home();
        assertEquals("05:00 AM", text(home, R.id.imsak));
        // Under the 12-hour setting, yatsi 19:00 shows as 07:00 PM.
        assertEquals("07:00 PM", text(home, R.id.yatsi));
    }
}
