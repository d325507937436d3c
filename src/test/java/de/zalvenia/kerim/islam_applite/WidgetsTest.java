/*
 * Runs the two home-screen widget providers, their intent receivers and the azan and reminder
 * popup activities under Robolectric. Results are read back from the inflated widget views, the
 * app's preference files, the scheduled alarms and the created media players. setUp fixes the
 * language and the 24-hour format, and records every new MediaPlayer shadow so that assertPlays
 * can check the newest one. Each test saves a location through AppDriver, or leaves none, then
 * creates a widget and either sends receiver broadcasts or builds the popup that the widget
 * started. Prayer times come from AppDriver.minute, so the due minute falls on the current clock.
 */
package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.zalvenia.kerim.islam_applite.widgets.MyWidgetIntentReceiver2;
import de.zalvenia.kerim.islam_applite.widgets.MyWidgetIntentReceiver3;
import de.zalvenia.kerim.islam_applite.widgets.MyWidgetProvider2;
import de.zalvenia.kerim.islam_applite.widgets.MyWidgetProvider3;
import de.zalvenia.kerim.islam_applite.widgets.widget_dialog;
import de.zalvenia.kerim.islam_applite.widgets.widget_dialog_u;
import prayerserver.PrayerTimeServer;

import static de.zalvenia.kerim.islam_applite.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14 and 15: the home-screen widgets and the azan and reminder popups, with Robolectric's
 * AppWidgetManager, AlarmManager and MediaPlayer standing in for the launcher and the system.
 * The widgets keep static time formats made at start-up, so the stored rows are built around
 * the real clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in creation order by the create listener set in setUp, so the last element is the
     * player that the newest popup made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // Index 2 gives English popup text such as "Dhuhr Time"; tests that expect Turkish (0) or
        // German (1) switch again after setUp.
        AppDriver.language(2);
        // The 24-hour format is what makes the widget texts compare as "05:00" or "13:00".
        AppDriver.hours("24");
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Every data source reports a 200 ms duration and no preparation delay, so prepare
        // finishes at once and a player can reach STARTED without the looper running.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** A home location, through Home, whose noon prayer is at the given time. */
    private static void home(String ogle) {
        // The third time is the noon one set by the caller, and the last one, 11:00, is the value
        // the widgets show in kible_tt.
        AppDriver.saveLocation("Fatih", "05:00", "07:00", ogle, "15:30", "17:00", "19:00", "11:00");
        AppDriver.main(0);
    }

    private SharedPreferences stored() {
        // This file holds the rows the widgets draw from; the tests also read and write the keys
        // imsak0, today, uzunluk, label and cuma_sela in it.
        return app.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", 0);
    }

    private String text(int widget, int id) {
        // This is the view tree the shadow manager keeps for the widget id; the cast fails if the
        // id is not a TextView.
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    /** Asserts that the last player made plays the given raw sound. */
    private void assertPlays(int raw) {
        // Throws IndexOutOfBoundsException when no player was created, which is how a popup
        // without sound would show up here.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // Builds the android.resource URI from the raw id in the same form the popup must use, so
        // any other sound fails the equality.
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + raw)),
                player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** Draws a widget of the provider and builds the popup that it started. */
    private <T extends Activity> T popup(Class<? extends AppWidgetProvider> provider, int layout,
                                         Class<T> dialog) {
        // Creating the widget runs the provider's update, which starts the popup when a prayer
        // minute is due; getNextStartedActivity removes that intent from the queue.
        widgets.createWidget(provider, layout);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(dialog.getName(), popup.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views and its
        // player exist before any assertion.
        return Robolectric.buildActivity(dialog, popup).setup().get();
    }

    private void receive(Class<?> receiver, int id) {
        // The id extra picks the receiver's action: the tests send 1 for sync, 2 for mute and 3
        // for the city-info redraw.
        app.sendBroadcast(new Intent(app, receiver).putExtra("id", id));
        // Delivers the queued broadcast, so the receiver has already redrawn the widget when the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void widgetsShowTodaysTimesAndRedrawEachMinute() {
        home("13:00");
        int two = widgets.createWidget(MyWidgetProvider2.class, R.layout.widget_layout_2);
        int three = widgets.createWidget(MyWidgetProvider3.class, R.layout.widget_layout_3);
        // Both layouts use the same view ids, so one set of checks covers both widgets.
        for (int widget : new int[]{two, three}) {
            assertEquals("Fatih", text(widget, R.id.title));
            assertEquals("05:00", text(widget, R.id.imsak_tt));
            assertEquals("13:00", text(widget, R.id.ogle_tt));
            assertEquals("11:00", text(widget, R.id.kible_tt));
            assertEquals("12:00/" + MyWidgetProvider2.dayTime(), text(widget, R.id.enson));
            String countdown = text(widget, R.id.time_txt);
            // empty between the morning's two kerahat windows
            assertTrue(countdown, countdown.matches("((" + app.getString(R.string.w_vc) + "|"
                    + app.getString(R.string.w_kv) + "): \\d\\d:\\d\\d)?"));
        }

        // Only the stored label changes here, so "Ev" can appear on the widgets only after a
        // redraw.
        stored().edit().putString("label", "Ev").commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The 60000 ms repeating alarm is the per-minute redraw; its saved intent is sent
            // directly instead of advancing the clock.
            if (alarm.getIntervalMs() == 60000) {
                app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals("Ev", text(two, R.id.title));
        assertEquals("Ev", text(three, R.id.title));
    }

    @Test
    public void withoutLocationTheWidgetAsksForOne() {
        int two = widgets.createWidget(MyWidgetProvider2.class, R.layout.widget_layout_2);
        // With nothing stored, a redraw must show the w_select prompt and leave the time fields
        // empty.
        receive(MyWidgetIntentReceiver2.class, 0);
        assertEquals(app.getString(R.string.w_select), text(two, R.id.title));
        assertEquals("", text(two, R.id.imsak_tt));
    }

    @Test
    public void cityInfoRedrawWithoutStoredTimesAsksForALocation() {
        int three = widgets.createWidget(MyWidgetProvider3.class, R.layout.widget_layout_3);
        receive(MyWidgetIntentReceiver3.class, 3);
        assertEquals(app.getString(R.string.w_select), text(three, R.id.title));
    }

    @Test
    public void syncButtonRefetchesThroughTheStandIn() throws Exception {
        // Must be stopped in finally, so that a failed assertion does not leave the server running
        // for later tests.
        PrayerTimeServer server = AppDriver.server();
        try {
            home("13:00");
            int two = widgets.createWidget(MyWidgetProvider2.class, R.layout.widget_layout_2);
            receive(MyWidgetIntentReceiver2.class, 1);
            // Polls until the fetched rows have replaced the saved 05:00, which shows the sync has
            // written its result.
            await(() -> !"05:00".equals(stored().getString("imsak0", null)));
            ShadowLooper.idleMainLooper();
            assertEquals(30, stored().getInt("uzunluk", 0));
            // The widget must show the imsak row indexed by the stored today value, not row 0.
            assertEquals(stored().getString("imsak" + stored().getInt("today", 0), null),
                    text(two, R.id.imsak_tt));
        } finally {
            AppDriver.stop(server);
        }
    }

    @Test
    public void muteButtonTogglesTheMark() {
        home("13:00");
        int two = widgets.createWidget(MyWidgetProvider2.class, R.layout.widget_layout_2);
        receive(MyWidgetIntentReceiver2.class, 2);
        SharedPreferences ids = app.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", 0);
        // The first press stores 1; the second press must store 0, and a default of 1 at 178 makes
        // a missing key fail.
        assertEquals(1, ids.getInt("sesiz", 0));
        // The mute mark is the background of the tip view: it is set while muted and null
        // otherwise.
        assertNotNull(widgets.getViewFor(two).findViewById(R.id.tip).getBackground());
        receive(MyWidgetIntentReceiver2.class, 2);
        assertEquals(0, ids.getInt("sesiz", 1));
        assertNull(widgets.getViewFor(two).findViewById(R.id.tip).getBackground());
    }

    @Test
    public void bootRestartsTheAlarmsOfExistingWidgets() {
        // A stored wid3 of 1 marks an existing widget of the third kind, so boot must schedule
        // exactly one alarm, aimed at MyWidgetIntentReceiver3.
        app.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", 0).edit().putInt("wid3", 1).commit();
        // setPackage lets this implicit broadcast reach the app's own manifest receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager)
                app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(60000, alarms.get(0).getIntervalMs());
        assertEquals(MyWidgetIntentReceiver3.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void azanPopupPlaysAtThePrayerMinuteAndNoCountsAMissedPrayer() throws Exception {
        // The ogle switch turns on the noon azan popup; minute(0) then makes noon the current
        // minute.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ogle", true).commit();
        AppDriver.language(0);
        home(AppDriver.minute(0));
        widget_dialog dialog = popup(MyWidgetProvider2.class, R.layout.widget_layout_2, widget_dialog.class);
        assertEquals("Öğle Vakti", ((TextView) dialog.findViewById(R.id.w_dialog_txt)).getText());
        // a hadith from the bundled collection, in Turkish only
        assertTrue(((TextView) dialog.findViewById(R.id.txt)).getText().toString().startsWith("Hadis "));
        assertPlays(R.raw.ogle_sessiz);
        // The hayir button both finishes the popup and raises the missed count o in the KAZA file
        // from 0 to 1.
        dialog.findViewById(R.id.hayir).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(1, app.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_KAZA", 0).getInt("o", 0));
    }

    /** Chooses a sound file under the key that cannot be read any more. */
    private void goneSound(String key) {
        Uri gone = Uri.parse("file:///sdcard/Music/gone.mp3");
        // setDataSource now throws IOException for this URI, so the popup has to appear even
        // though its sound cannot load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, gone), new IOException("deleted"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, gone.toString()).commit();
    }

    @Test
    public void popupsShowWithoutSoundWhenTheChosenSoundIsGone() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ogle", true).commit();
        goneSound("ogle_ses");
        home(AppDriver.minute(0));
        widget_dialog dialog = popup(MyWidgetProvider2.class, R.layout.widget_layout_2, widget_dialog.class);
        assertEquals("Dhuhr Time", ((TextView) dialog.findViewById(R.id.w_dialog_txt)).getText());
        dialog.findViewById(R.id.hayir).performClick();
        assertEquals(1, app.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_KAZA", 0).getInt("o", 0));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ogle", false)
                .putBoolean("ogle_u", true).commit();
        // An offset of 0 makes the reminder due at the same noon minute, and with ogle off the
        // third widget starts widget_dialog_u instead.
        app.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI", 0).edit().putInt("ou", 0).commit();
        goneSound("ogle_ses_u");
        widget_dialog_u reminder = popup(MyWidgetProvider3.class, R.layout.widget_layout_3, widget_dialog_u.class);
        assertEquals("Dhuhr Time\nReminder", ((TextView) reminder.findViewById(R.id.w_dialog_txt)).getText());
        assertFalse(reminder.isFinishing());
    }

    @Test
    public void sahurPopupPlaysTheDrumWithoutAStoredSelaTime() throws Exception {
        // With the sahur offset "-2" and imsak at minute(120), 120 minus two hours is now, so the
        // sahur popup is due.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("rmz_cb", true)
                .putString("sahur", "-2").commit();
        AppDriver.language(1);
        // imsak two hours ahead, so the sahur minute is now; no other time falls on it
        AppDriver.saveLocation("Fatih", AppDriver.minute(120), AppDriver.minute(180), AppDriver.minute(240),
                AppDriver.minute(300), AppDriver.minute(360), AppDriver.minute(420), "11:00");
        AppDriver.main(0);
        // Confirms that no cuma_sela row exists, so the popup below cannot depend on one.
        assertNull(stored().getString("cuma_sela", null));
        widget_dialog dialog = popup(MyWidgetProvider2.class, R.layout.widget_layout_2, widget_dialog.class);
        assertEquals("Sah\u016br Zeit", ((TextView) dialog.findViewById(R.id.w_dialog_txt)).getText());
        assertPlays(R.raw.davul);
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void reminderPopupOpensBeforeThePrayer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ogle_u", true).commit();
        // An offset of 15 with noon at minute(15) means 15 minus 15 minutes is now, so the
        // reminder is due.
        app.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI", 0).edit().putInt("ou", 15).commit();
        home(AppDriver.minute(15));
        widget_dialog_u dialog = popup(MyWidgetProvider3.class, R.layout.widget_layout_3, widget_dialog_u.class);
        assertEquals("Dhuhr Time\nReminder", ((TextView) dialog.findViewById(R.id.w_dialog_txt)).getText());
        assertPlays(R.raw.ogle_sessiz);
        dialog.findViewById(R.id.w_dismiss_btn).performClick();
        assertTrue(dialog.isFinishing());
    }
}
