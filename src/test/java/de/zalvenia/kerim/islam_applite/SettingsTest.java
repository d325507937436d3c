/*
 * Exercises the preference screens reached from MainActivity's drawer, and preference activities
 * built directly. click calls a preference's own click listener, and title finds the toolbar by
 * walking up from the preference list, which ties it to the screen layout. Most tests assert on
 * the default SharedPreferences through prefs(), the store the preference screens write. Others
 * check the named preference files the app uses.
 */
package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.zalvenia.kerim.islam_applite.pref.azan_main_pref;
import de.zalvenia.kerim.islam_applite.pref.ramazan_pref;
import de.zalvenia.kerim.islam_applite.pref.widget_pref;
import de.zalvenia.kerim.islam_applite.pref.widget_pref2;

import static de.zalvenia.kerim.islam_applite.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: settings, language, azan, reminders, Ramadan and the compass preference.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void click(PreferenceActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        // Calls the listener directly rather than performing a click. A preference without a
        // listener makes getOnPreferenceClickListener return null, and this line then throws.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String title(Activity settings) {
        // The toolbar is taken as child 0 of the view three levels above the list, so a change to
        // the nesting of the settings layout breaks this lookup.
        Toolbar bar = (Toolbar) ((android.view.ViewGroup) settings.findViewById(android.R.id.list)
                .getParent().getParent().getParent()).getChildAt(0);
        return bar.getTitle().toString();
    }

    private static ActivityController<PrefsActivity> settings(ActivityController<MainActivity> main) {
        ListView drawer = main.get().findViewById(R.id.left_drawer);
        // The last drawer entry is the settings one, so count minus one opens PrefsActivity.
        drawer.performItemClick(null, drawer.getCount() - 1, drawer.getCount() - 1);
        return next(main.get(), PrefsActivity.class);
    }

    @Test
    public void languageChangeReachesMainActivityAndItsScreens() {
        ActivityController<MainActivity> main = AppDriver.main(0);
        int[] buttons = {R.id.german_lang_pref, R.id.english_lang_pref, R.id.turkish_lang_pref};
        String[][] expected = {{"Einstellungen", "Gebetszeiten", "Gespeicherte Orte"},
                {"Settings", "Prayer times", "Saved locations"},
                {"Ayarlar", "Namaz vakitleri", "Kayıtlı konumlar"}};
        // Stored language codes in button order: German is 1, English 2 and Turkish 0.
        int[] codes = {1, 2, 0};
        for (int i = 0; i < buttons.length; i++) {
            PrefsActivity settings = settings(main).get();
            click(settings, "dilayari");
            // Each pass opens a new settings screen. The chosen button in the language dialog must
            // store the code and retitle that same settings screen at once.
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            assertEquals(codes[i], prefs().getInt("APPISLAM_DINIAPP_LANGUAGE", -1));
            assertEquals(expected[i][0], title(settings));
            assertNotNull(settings.findPreference("dilayari").getIcon());

            settings.finish();
            // Returning to MainActivity must apply the new language and leave
            // MainActivity.languageChanged at 0. Drawer item 6 then shows the saved-locations
            // title in that language.
            main.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals(0, MainActivity.languageChanged);
            assertEquals(expected[i][1], main.get().getTitle().toString());
            ListView drawer = main.get().findViewById(R.id.left_drawer);
            assertEquals(expected[i][2], drawer.getItemAtPosition(6));
        }
    }

    @Test
    public void aboutOpensInfoWithNameAndVersion() {
        PrefsActivity settings = settings(AppDriver.main(0)).get();
        // The GPS preference starts checked when nothing has been stored yet.
        assertTrue(((CheckBoxPreference) settings.findPreference(settings.getString(R.string.gps_pref_key))).isChecked());
        click(settings, "info");
        Info info = next(settings, Info.class).get();
        assertEquals(info.getString(R.string.app_name), ((TextView) info.findViewById(R.id.info_name)).getText());
        assertEquals("1.0", ((TextView) info.findViewById(R.id.info_version)).getText());
    }

    @Test
    public void azanSettingsOpenTheirScreensAndDialogs() {
        // Code 2 is English, so the azan screen's title can be compared with "Azan Settings".
        AppDriver.language(2);
        PrefsActivity settings = settings(AppDriver.main(0)).get();
        click(settings, "ezanpref");
        azan_main_pref azan = next(settings, azan_main_pref.class).get();
        click(azan, "uyari2");
        // uyari2 shows a dialog on the azan screen itself instead of starting another activity.
        Dialog own = ShadowDialog.getLatestDialog();
        assertTrue(own.isShowing());
        click(azan, "ezan");
        assertEquals("Azan Settings", title(next(azan, widget_pref.class).get()));
        click(azan, "uyari");
        next(azan, widget_pref2.class);
    }

    @Test
    public void delayAndSahurClearEachOther() {
        // Seeds both Ramadan keys, sahur and rmz_cb, so the test can see the delay choice remove
        // them. commit writes synchronously before the activity is built.
        prefs().edit().putString("sahur", "-2").putBoolean("rmz_cb", true).commit();
        ActivityController<widget_pref> azan = Robolectric.buildActivity(widget_pref.class).setup();
        ListPreference delay = (ListPreference) azan.get().findPreference("delay");
        delay.setValue("10");
        // Lets the preference change handling run before the stored keys are read.
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().contains("sahur"));
        assertFalse(prefs().contains("rmz_cb"));
        assertEquals("10", prefs().getString("delay", null));
        azan.pause().stop();

        ActivityController<ramazan_pref> ramadan = Robolectric.buildActivity(ramazan_pref.class).setup();
        ((CheckBoxPreference) ramadan.get().findPreference("rmz_cb")).setChecked(true);
        // Checking the Ramadan box works the other way round and drops delay.
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().contains("delay"));
        ListPreference sahur = (ListPreference) ramadan.get().findPreference("sahur");
        // The sahur summary ends with a space and the visible entry of its selected value.
        assertTrue(sahur.getSummary().toString().endsWith(" " + sahur.getEntry()));
    }

    @Test
    public void reminderDialogStoresItsMinutes() {
        widget_pref2 reminders = Robolectric.buildActivity(widget_pref2.class).setup().get();
        click(reminders, "su_pref");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.size_seekbar)).setProgress(15);
        // Moving the seek bar to 15 and pressing OK closes the dialog and saves 15 under su in the
        // reminder preferences file.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(15, reminders.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI", 0).getInt("su", 0));
    }
}
