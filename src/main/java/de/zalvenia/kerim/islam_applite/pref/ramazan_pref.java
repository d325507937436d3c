/*
 * Shows the Ramadan settings from R.xml.ramazan under an added toolbar that closes the screen.
 * LoadLanguage sets titles, list labels and the reminder summary, and runs again on each shared
 * preference change while the screen is in the foreground, since the listener is registered in
 * onResume and removed in onPause. When the rmz_cb flag is on it deletes the delay key that
 * widget_pref edits, while widget_pref deletes this screen's keys for a non-zero delay, so the two
 * settings exclude each other.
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

public class ramazan_pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Preference rmz;
    private Preference ift;
    private Preference sahur_e;
    private Preference iftar_e;
    private ListPreference list;
    private Toolbar bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ramazan);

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


        rmz = findPreference("sahur_cg");
        ift = findPreference("iftar_cg");
        // The cast requires the sahur key to be a ListPreference in the XML.
        list = (ListPreference) findPreference("sahur");
        sahur_e = findPreference("rmz_cb");
        iftar_e = findPreference("ift_cb");

        LoadLanguage();


    }


    private void LoadLanguage() {

        bar.setTitle(R.string.ramadan);
        rmz.setTitle(R.string.sahur);
        ift.setTitle(R.string.iftar);
        list.setTitle(R.string.warn);
        // Replaces only the visible labels; the stored values still come from the XML, and
        // getEntry returns the label whose value matches the saved sahur setting.
        list.setEntries(R.array.updateInterval);
        list.setSummary(getResources().getString(R.string.sahur_) + " " + list.getEntry());
        sahur_e.setTitle(R.string.sahur);
        sahur_e.setSummary(R.string.sahur);
        iftar_e.setTitle(R.string.iftar);
        iftar_e.setSummary(R.string.iftar);


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean rm = sharedPrefs.getBoolean("rmz_cb", false);
        if (rm) {
            // commit writes at once, so when widget_pref next loads it reads delay as absent,
            // which it treats as "0".
            sharedPrefs.edit().remove("delay").commit();

        }


    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for every key change, so the summary follows the newly chosen sahur entry.
        LoadLanguage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only while visible means changes made from other screens don't call
        // LoadLanguage here until the activity resumes.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

    }


}
