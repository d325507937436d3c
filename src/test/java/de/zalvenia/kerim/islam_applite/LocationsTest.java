/*
 * Drives the saved-locations screen of MainActivity from end to end under Robolectric. Each test
 * adds or writes locations, clicks a row's edit, delete, update or show button, then checks both
 * the RecyclerView and the database. setUp starts the local prayer-time server before building the
 * activity, so every picker flow that fetches times has a server to reach, and tearDown stops it
 * after each test. The DbHelper_NM is opened on the activity's context, so its queries see the
 * rows the screens wrote. The list only reflects database changes after a pause and resume, which
 * the tests do before reading rows again.
 */
package de.zalvenia.kerim.islam_applite;

import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import de.zalvenia.kerim.islam_applite.database.DB_NM;
import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;
import de.zalvenia.kerim.islam_applite.database.city_ListViewAdapter;
import de.zalvenia.kerim.islam_applite.fragment.CityList;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_inew;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_list;
import prayerserver.PrayerTimeServer;

import static de.zalvenia.kerim.islam_applite.AppDriver.addLocation;
import static de.zalvenia.kerim.islam_applite.AppDriver.await;
import static de.zalvenia.kerim.islam_applite.AppDriver.next;
import static de.zalvenia.kerim.islam_applite.AppDriver.row;
import static de.zalvenia.kerim.islam_applite.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 3 and 4: adding locations through the picker with times from the stand-in, and each
 * saved row's edit, delete, show and update; CityList of job 6.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    /**
     * Started in setUp and stopped in tearDown, so there is one server per test.
     */
    private PrayerTimeServer server;
    private ActivityController<MainActivity> main;
    /**
     * Opened on the activity's own context, so getNM and getSELECTEDTIME read the same tables the
     * screens write.
     */
    private DbHelper_NM db;

    @Before
    public void setUp() throws Exception {
        // Started first, so any fetch made from the activity or from the pickers it opens finds
        // the server running.
        server = AppDriver.server();
        main = AppDriver.main(6);
        db = new DbHelper_NM(main.get());
    }

    @After
    public void tearDown() {
        AppDriver.stop(server);
    }

    /**
     * Looked up anew on each call, so it returns whatever list the activity shows now, including
     * after a pause and resume.
     */
    private RecyclerView cities() {
        return main.get().findViewById(R.id.listview);
    }

    @Test
    public void addsLocationsWithAndWithoutDistrict() throws Exception {
        // The fourth argument is null, so the label falls back to a name. The assertions below
        // show FATİH, the district name, for the first row. A district of "-" adds the province
        // alone, whose label is then the province name BOLU and whose pname shows "-".
        addLocation(main, "2", "539", "9541", null);
        addLocation(main, "2", "520", "-", null);

        assertEquals(2, cities().getAdapter().getItemCount());
        View fatih = row(cities(), 0);
        assertEquals("İSTANBUL", text(fatih, R.id.cname));
        assertEquals("FATİH", text(fatih, R.id.label));
        View bolu = row(cities(), 1);
        assertEquals("-", text(bolu, R.id.pname));
        assertEquals("BOLU", text(bolu, R.id.label));
        // Each saved place gets 30 rows of times. The first row is dated today in dd.MM.yyyy form,
        // so the stored month starts on the day the place was added.
        assertEquals(30, db.getSELECTEDTIME("time", "FATİH").size());
        assertEquals(30, db.getSELECTEDTIME("time", "BOLU").size());
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
                db.getSELECTEDTIME("time", "BOLU").get(0).getTARIH());
    }

    @Test
    public void editKeepsOneRowUnderTheNewLabel() throws Exception {
        addLocation(main, "2", "539", "9541", null);
        // Edit opens the picker again. Loading it with the label "Ev" replaces the existing entry
        // instead of adding a second one, and pause/resume reloads the list from the database.
        row(cities(), 0).findViewById(R.id.edit).performClick();
        AppDriver.load(next(main.get(), namaz_vakit_list.class), "Ev");
        main.pause().resume();

        List<DB_NM> saved = db.getNM("city");
        assertEquals(1, saved.size());
        assertEquals("Ev", saved.get(0).getLABEL());
        assertEquals(30, db.getSELECTEDTIME("time", "Ev").size());
        // No times remain under the old label FATİH, so edit moves the 30 days to the new label
        // rather than copying them.
        assertEquals(0, db.getSELECTEDTIME("time", "FATİH").size());
        assertEquals("Ev", text(row(cities(), 0), R.id.label));
    }

    @Test
    public void deleteRemovesTheRowAndItsTimes() throws Exception {
        addLocation(main, "13", "10927", "-", null);
        // Delete asks first. The positive button of the latest dialog confirms, and idling the
        // main looper lets the removal and the list refresh run before the checks.
        row(cities(), 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, cities().getAdapter().getItemCount());
        assertEquals(0, db.getNM("city").size());
        // BERLIN is the label the row was saved under, and its time rows are removed together with
        // the city row.
        assertEquals(0, db.getSELECTEDTIME("time", "BERLIN").size());
    }

    @Test
    public void filteredRowsEditAndDeleteTheirOwnLocation() {
        // Writes two locations straight to storage without the picker; the pause/resume below
        // makes the list load them.
        AppDriver.saveLocation("Home", "05:00", "07:00", "13:00", "16:00", "19:00", "21:00", "11:00");
        AppDriver.saveLocation("Work", "05:10", "07:10", "13:10", "16:10", "19:10", "21:10", "11:10");
        main.pause().resume();
        ((city_ListViewAdapter) cities().getAdapter()).filter("work");
        // After filter("work") the only visible row is Work, matched regardless of case. The
        // buttons at position 0 must therefore act on Work and not on the first row of the full
        // list.
        row(cities(), 0).findViewById(R.id.edit).performClick();
        // Edit records the chosen row's label in this preferences file.
        assertEquals("Work", main.get().getSharedPreferences(
                "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", 0).getString("label", null));

        row(cities(), 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        ShadowLooper.idleMainLooper();

        // Only Home is left, and the refreshed list shows it again at position 0.
        assertEquals(1, db.getNM("city").size());
        assertEquals("Home", db.getNM("city").get(0).getLABEL());
        assertEquals(0, db.getSELECTEDTIME("time", "Work").size());
        assertEquals("Home", text(row(cities(), 0), R.id.label));
    }

    @Test
    public void updateRefetchesTheTimes() throws Exception {
        addLocation(main, "13", "10933", "10934", null);
        ContentValues stale = new ContentValues();
        stale.put("ims", "00:00");
        // An update with a null where clause sets ims to 00:00 on every time row, so any other
        // value afterwards proves the times were fetched again.
        db.getWritableDatabase().update("time", stale, null, null);
        row(cities(), 0).findViewById(R.id.update).performClick();

        // The refetch completes after the click returns, so the test polls until the first row's
        // imsak is no longer 00:00. A count still at 30, with one list row, shows the rows were
        // replaced rather than added.
        await(() -> !db.getSELECTEDTIME("time", "KÖLN-EHRENFELD").get(0).getIMSAK().equals("00:00"));
        assertEquals(30, db.getSELECTEDTIME("time", "KÖLN-EHRENFELD").size());
        assertEquals(1, cities().getAdapter().getItemCount());
    }

    @Test
    public void showOpensTheMonthWithTodayMarked() throws Exception {
        // The fourth argument sets the label "Üsküdar evi" in place of the district name, and the
        // month screen shows it in R.id.ulke.
        addLocation(main, "2", "539", "9562", "Üsküdar evi");
        row(cities(), 0).findViewById(R.id.show).performClick();
        main.pause().resume();

        Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(CityList.class, shown.getClass());
        assertEquals("Üsküdar evi", ((TextView) shown.getView().findViewById(R.id.ulke)).getText());
        RecyclerView month = shown.getView().findViewById(R.id.listview);
        assertEquals(30, month.getAdapter().getItemCount());
        // Today's row is the first, since the stored month starts on the day the place was added,
        // and it carries the aylik_color background.
        assertEquals(main.get().getResources().getColor(R.color.aylik_color),
                ((ColorDrawable) row(month, 0).getBackground()).getColor());
    }

    @Test
    public void emptyDistrictListAsksTheNextSources() throws Exception {
        main.get().findViewById(R.id.add).performClick();
        ActivityController<namaz_vakit_list> picker = next(main.get(), namaz_vakit_list.class);
        AppDriver.pick(picker, R.id.ulke_s, "2");
        AppDriver.pick(picker, R.id.il_s, "539");
        // Port 0 lets the system pick a free port. Every request gets a 200 with the two-byte body
        // [], an empty JSON array, so the district list comes back empty.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        empty.start();
        try {
            // Points the app's HTTP proxy at the empty server only now, so the earlier country and
            // province picks still got their lists from the server started in setUp.
            AppDriver.proxy(empty.getAddress().getPort());
            picker.get().findViewById(R.id.ilce_s).performClick();
            final namaz_vakit_inew list = next(picker.get(), namaz_vakit_inew.class).get();
            // Expects the list activity to finish itself and show the bh toast after the empty
            // answer. The finally block stops the server even when this wait or the assert fails.
            await(() -> list.isFinishing());
            assertEquals(main.get().getString(R.string.bh), ShadowToast.getTextOfLatestToast());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void unreachableServerShowsTheConnectionErrorAndClosesThePicker() throws Exception {
        // Binding port 0 and then closing the socket yields a port nothing listens on, so every
        // request through the proxy is refused.
        ServerSocket closed = new ServerSocket(0);
        AppDriver.proxy(closed.getLocalPort());
        closed.close();
        main.get().findViewById(R.id.add).performClick();
        ActivityController<namaz_vakit_list> picker = next(main.get(), namaz_vakit_list.class);
        AppDriver.pick(picker, R.id.ulke_s, "2");
        picker.get().findViewById(R.id.il_s).performClick();
        // Only the country is picked before tapping the province field, so the list opens and its
        // fetch fails at once.
        final namaz_vakit_inew list = next(picker.get(), namaz_vakit_inew.class).get();

        await(() -> list.isFinishing());
        assertEquals(main.get().getString(R.string.bh), ShadowToast.getTextOfLatestToast());
        // The failed fetch must leave no location saved.
        assertTrue(db.getNM("city").isEmpty());
    }
}
