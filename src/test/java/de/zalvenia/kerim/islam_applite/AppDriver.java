package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_inew;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_inew_wp;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_list;
import prayerserver.PrayerTimeServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user would: the prayer-time stand-in behind the http proxy
 * settings, waits on the main looper for Volley's answers, and the location picker.
 */
final class AppDriver {

    private AppDriver() {
    }

    /** Starts the stand-in and points every http request of this JVM at it. */
    static PrayerTimeServer server() throws IOException {
        PrayerTimeServer server = PrayerTimeServer.start(0);
        proxy(server.port());
        return server;
    }

    /** Stops the stand-in and sends http requests straight out again. */
    static void stop(PrayerTimeServer server) {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /** Runs the main looper until done holds, 10 s at most. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** MainActivity with the drawer entry at position picked. */
    static ActivityController<MainActivity> main(int position) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ListView) main.get().findViewById(R.id.left_drawer))
                .performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The activity that the given one started last, created and resumed. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * On the picker, presses the country, city or district button and picks the entry with the
     * given id in the list that opens; district "-" waits for a city without districts to close
     * the list by itself.
     */
    static void pick(ActivityController<namaz_vakit_list> picker, int button, final String id)
            throws Exception {
        picker.get().findViewById(button).performClick();
        final namaz_vakit_inew list = next(picker.get(), namaz_vakit_inew.class).get();
        final ListView view = list.findViewById(R.id.listview);
        if (id.equals("-")) {
            await(() -> list.isFinishing());
        } else {
            await(() -> view.getAdapter() != null && position(view.getAdapter(), id) >= 0);
            Adapter adapter = view.getAdapter();
            adapter.getView(position(adapter, id), null, view).performClick();
            assertTrue(list.isFinishing());
        }
        picker.pause().resume();
    }

    private static int position(Adapter adapter, String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((namaz_vakit_inew_wp) adapter.getItem(i)).getRank().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Enters the label (when given), loads the times and waits until the picker saves them. */
    static void load(final ActivityController<namaz_vakit_list> picker, String label)
            throws Exception {
        if (label != null) {
            picker.get().findViewById(R.id.edit).performClick();
            ((EditText) picker.get().findViewById(R.id.label)).setText(label);
        }
        picker.get().findViewById(R.id.yukle).performClick();
        await(() -> picker.get().isFinishing());
    }

    /**
     * From City's add button through country, city and district to the saved location, then
     * back on City.
     */
    static void addLocation(ActivityController<MainActivity> main, String country, String city,
                            String district, String label) throws Exception {
        main.get().findViewById(R.id.add).performClick();
        ActivityController<namaz_vakit_list> picker = next(main.get(), namaz_vakit_list.class);
        pick(picker, R.id.ulke_s, country);
        pick(picker, R.id.il_s, city);
        pick(picker, R.id.ilce_s, district);
        load(picker, label);
        main.pause().resume();
    }

    /** The text of the TextView with the given id on the activity. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the given id under the view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Sets the device's clock format, "12" or "24" hours. */
    static void hours(String format) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.TIME_12_24, format);
    }

    /** Saves the app's language code (0 tr, 1 de, 2 en), as Language does. */
    static void language(int code) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("APPISLAM_DINIAPP_LANGUAGE", code).commit();
    }

    /**
     * Moves this JVM's clock to the given local time of day by choosing the default time zone;
     * waits first when the minute is about to turn.
     */
    static void clock(String time) throws InterruptedException {
        minute(0);
        long now = System.currentTimeMillis() / 60000 % 1440;
        long target = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
        long offset = ((target - now) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "clock"));
    }

    /**
     * The local time in minutes from now, as HH:mm; waits first when the minute is about to turn.
     */
    static String minute(int from) throws InterruptedException {
        if (System.currentTimeMillis() % 60000 > 55000) {
            Thread.sleep(6000);
        }
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, from);
        return new SimpleDateFormat("HH:mm").format(time.getTime());
    }

    /**
     * Stores a location through DbHelper_NM with 30 days from today, each with the same times
     * (imsak, gunes, ogle, ikindi, aksam, yatsi, kible).
     */
    static void saveLocation(String label, String... times) {
        DbHelper_NM db = new DbHelper_NM(RuntimeEnvironment.getApplication());
        SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy");
        Calendar day = Calendar.getInstance();
        db.AddCity(false, "2", "539", "9541", "TÜRKİYE", "İSTANBUL", label, 0, 60, 30, "12:00",
                date.format(day.getTime()), "loaded", 0, null, label);
        for (int i = 0; i < 30; i++) {
            db.AddTime(label, date.format(day.getTime()), times[0], times[1], times[2], times[3],
                    times[4], times[5], times[6]);
            day.add(Calendar.DATE, 1);
        }
    }

    /** The row view at position of a RecyclerView, laid out first. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
