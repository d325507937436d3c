/*
 * Shows the per-prayer azan settings from R.xml.namaz under an added toolbar that closes the
 * screen. onCreate binds a handle for each preference key, then LoadLanguage labels them in the
 * language saved as an int under APPISLAM_DINIAPP_LANGUAGE and refreshes the delay list summary.
 * The activity listens to shared preference changes only between onResume and onPause and reruns
 * LoadLanguage on each one. A non-zero delay deletes the sahur and rmz_cb keys that ramazan_pref
 * writes, the reverse of that screen's rule, so only one of the two settings stays active.
 */
package de.zalvenia.kerim.islam_applite.pref;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.zalvenia.kerim.islam_applite.R;

public class widget_pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * LoadLanguage dereferences these handles, so each key looked up in onCreate must exist in
     * R.xml.namaz or labelling throws.
     */
    private Preference sabahCg;
    private Preference ogleCg;
    private Preference ikindiCg;
    private Preference aksamCg;
    private Preference yatsiCg;
    private Preference duaCg;
    private Preference dua;
    private Preference sabah;
    private Preference ogle;
    private Preference ikindi;
    private Preference aksam;
    private Preference yatsi;
    private Preference sabahSes;
    private Preference ogleSes;
    private Preference ikindiSes;
    private Preference aksamSes;
    private Preference yatsiSes;
    private Preference color_cg;
    private ListPreference list;
    private Toolbar bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.namaz);

        // Same toolbar insertion as the other settings screens: the view three levels above the
        // list must be a LinearLayout, and index 0 places the bar above the list.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings, root, false);
        root.addView(bar, 0); // insert at top

        bar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                });

        sabahCg = findPreference("ezan_cg1");
        ogleCg = findPreference("ezan_cg2");
        ikindiCg = findPreference("ezan_cg3");
        aksamCg = findPreference("ezan_cg4");
        yatsiCg = findPreference("ezan_cg5");
        duaCg = findPreference("ezan_cg6");
        sabah = findPreference("sabah");
        ogle = findPreference("ogle");
        ikindi = findPreference("ikindi");
        aksam = findPreference("aksam");
        yatsi = findPreference("yatsi");
        sabahSes = findPreference("sabah_ses");
        ogleSes = findPreference("ogle_ses");
        ikindiSes = findPreference("ikindi_ses");
        aksamSes = findPreference("aksam_ses");
        yatsiSes = findPreference("yatsi_ses");
        dua = findPreference("dua");
        // The cast requires the delay key to be a ListPreference in the XML.
        list = (ListPreference) findPreference("delay");

        LoadLanguage();

    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }


    private void LoadLanguage() {


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 is the fallback when no language has been saved, so a fresh install gets the Turkish
        // labels.
        int lingu = sharedPreferences.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);
        list.setTitle(R.string.dly);
        list.setEntries(R.array.updateInterval2);
        // getEntry gives the label matching the stored delay value, so after each change the
        // summary shows the current choice.
        list.setSummary(list.getEntry());
        String del = sharedPreferences.getString("delay", "0");


        // The default "0" makes an unset delay count as off. Example: a stored "5" fails the
        // equality test and both Ramadan keys are deleted; "0" or no stored value leaves them.
        if (!del.equals("0")) {

            // This runs on every call, before any language branch, so the cleanup applies
            // whichever language is set.
            sharedPreferences.edit().remove("sahur").commit();
            sharedPreferences.edit().remove("rmz_cb").commit();

        }



        // Only 0, 1 and 2 are handled (Turkish, German, English); any other value changes no
        // titles or summaries here.
        if (lingu == 0) {

            bar.setTitle("Ezan Ayarları");
            sabahCg.setTitle("Sabah");
            ogleCg.setTitle("Öğle");
            ikindiCg.setTitle("İkindi");
            aksamCg.setTitle("Akşam");
            yatsiCg.setTitle("Yatsı");
            duaCg.setTitle("Ezan Duası");
            sabah.setTitle("Sabah");
            ogle.setTitle("Öğle");
            ikindi.setTitle("İkindi");
            aksam.setTitle("Akşam");
            yatsi.setTitle("Yatsı");
            dua.setTitle("Ezan Duası");
            sabahSes.setTitle("Sabah - Ses");
            sabahSes.setSummary("Ses: %s");
            ogleSes.setTitle("Öğle - Ses");
            ogleSes.setSummary("Ses: %s");
            ikindiSes.setTitle("İkindi - Ses");
            ikindiSes.setSummary("Ses: %s");
            aksamSes.setTitle("Akşam - Ses");
            aksamSes.setSummary("Ses: %s");
            yatsiSes.setTitle("Yatsı - Ses");
            yatsiSes.setSummary("Ses: %s");


        } else if (lingu == 1) {

            // The German and English branches set the same preferences as the Turkish one, so a
            // new preference needs a line in all three.
            bar.setTitle("Azan Einstellungen");
            sabahCg.setTitle("Fadschr (Fastenbeginn)");
            ogleCg.setTitle("Zuhr (Mittag)");
            ikindiCg.setTitle("Asr (Nachmittag)");
            aksamCg.setTitle("Maghrib (Sonnenuntergang)");
            yatsiCg.setTitle("Ischā (Abend)");
            duaCg.setTitle("Azan Gebet");
            sabah.setTitle("Fadschr (Fastenbeginn)");
            ogle.setTitle("Zuhr (Mittag)");
            ikindi.setTitle("Asr (Nachmittag)");
            aksam.setTitle("Maghrib (Sonnenuntergang)");
            yatsi.setTitle("Ischā (Abend)");
            dua.setTitle("Azan Gebet");
            sabahSes.setTitle("Fadschr (Fastenbeginn) - Audio");
            sabahSes.setSummary("Audio: %s");
            ogleSes.setTitle("Zuhr (Mittag) - Audio");
            ogleSes.setSummary("Audio: %s");
            ikindiSes.setTitle("Asr (Nachmittag) - Audio");
            ikindiSes.setSummary("Audio: %s");
            aksamSes.setTitle("Maghrib (Sonnenuntergang) - Audio");
            aksamSes.setSummary("Audio: %s");
            yatsiSes.setTitle("Ischā (Abend) - Audio");
            yatsiSes.setSummary("Audio: %s");


        } else if (lingu == 2) {

            bar.setTitle("Azan Settings");
            sabahCg.setTitle("Fajr");
            ogleCg.setTitle("Dhuhr");
            ikindiCg.setTitle("Asr");
            aksamCg.setTitle("Maghrib");
            yatsiCg.setTitle("Isha");
            duaCg.setTitle("Azan Dua");
            sabah.setTitle("Fajr");
            ogle.setTitle("Dhuhr");
            ikindi.setTitle("Asr");
            aksam.setTitle("Maghrib");
            yatsi.setTitle("Isha");
            dua.setTitle("Azan Dua");
            sabahSes.setTitle("Fajr - Audio");
            sabahSes.setSummary("Audio: %s");
            ogleSes.setTitle("Dhuhr - Audio");
            ogleSes.setSummary("Audio: %s");
            ikindiSes.setTitle("Asr - Audio");
            ikindiSes.setSummary("Audio: %s");
            aksamSes.setTitle("Maghrib - Audio");
            aksamSes.setSummary("Audio: %s");
            yatsiSes.setTitle("Isha - Audio");
            yatsiSes.setSummary("Audio: %s");


        }




    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Fires for any key, not only language or delay, so labels and the Ramadan-key cleanup are
        // reapplied after every edit.
        LoadLanguage();

    }


}
