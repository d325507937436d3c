/*
 * Builds the settings screen from an XML preference resource, places a toolbar above the list, and
 * opens sub-screens for info, azan and Ramadan settings. A language entry shows a dialog with
 * three buttons. Each button stores a code in shared preferences, switches the default locale and
 * the base context's resources, sets MainActivity.languageChanged, and relabels the preferences.
 * LoadLanguage is where titles, summaries and the language icon are set, so it runs on create,
 * after each language change and on every resume. The preference fields must be filled in onCreate
 * before LoadLanguage first runs.
 */
package de.zalvenia.kerim.islam_applite;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import de.zalvenia.kerim.islam_applite.pref.azan_main_pref;
import de.zalvenia.kerim.islam_applite.pref.ramazan_pref;

import java.util.Locale;

public class PrefsActivity extends PreferenceActivity {

    private final Context context = this;
    /**
     * A new dialog is created on each click of the language entry, and the button fields below
     * point into the latest one.
     */
    private Dialog lang;
    private Button turkish_lang, german_lang, english_lang;
    /**
     * Last language code picked in the dialog: 0 Turkish, 1 German, 2 English.
     */
    private int valueToSave = 0;
    private Preference info;
    private Preference info_cg;
    private Preference ayarlar_cg;
    private Preference gps;
    private Preference ezan;
    private Preference ramazan;
    private Preference dil_category;
    private Preference dilayari;

    /**
     * Toolbar inflated at runtime; LoadLanguage gives it the localized title.
     */
    private Toolbar bar;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Must come before the lookups below, because findPreference only finds entries from the
        // inflated XML.
        addPreferencesFromResource(R.xml.pref);
        // Climbs three parents up from the preference list to the LinearLayout that holds it, so
        // this relies on the framework's PreferenceActivity layout nesting.
        LinearLayout root =
                (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings, root, false);
        // Index 0 puts the toolbar above the list; its navigation button only closes this screen.
        root.addView(bar, 0); // insert at top
        bar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These lookups must find their entries, since LoadLanguage calls methods on every one of
        // them.
        gps = findPreference(getString(R.string.gps_pref_key));
        ayarlar_cg = findPreference("ayarlar_cg");
        info_cg = findPreference("version_cg");
        info = findPreference("info");
        info.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent myIntent = new Intent(getBaseContext(), Info.class);
                startActivityForResult(myIntent, 0);
                return true;
            }
        });
        ezan = findPreference("ezanpref");
        ezan.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent myIntent = new Intent(getBaseContext(),
                        azan_main_pref.class);
                startActivityForResult(myIntent, 0);
                return true;
            }
        });
        ramazan = findPreference("ramazanpref");
        ramazan.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent myIntent = new Intent(getBaseContext(),
                        ramazan_pref.class);
                startActivityForResult(myIntent, 0);
                return true;
            }
        });
        dil_category = findPreference("dil_cg");
        dilayari = findPreference("dilayari");
        dilayari.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The buttons can only be found after setContentView, and LoadLanguageDIALOG sets
                // their labels last.
                lang = new Dialog(context, R.style.dialog_light);
                lang.setContentView(R.layout.langbar);
                lang.setCancelable(true);
                lang.setTitle(R.string.lang);
                lang.show();
                turkish_lang = lang.findViewById(R.id.turkish_lang_pref);
                turkish_lang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                turkish_lang.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Static flag set on every choice, even when the current language is
                        // picked again.
                        MainActivity.languageChanged = 1;
                        valueToSave = 0;
                        SaveLanguage(valueToSave);
                        lang.dismiss();
                        String languageToLoad = "tr";
                        // Built from a language only, so the default becomes tr rather than tr_TR,
                        // and Language.LanguageONLOAD's exact tr_TR match will not hold
                        // afterwards.
                        Locale locale = new Locale(languageToLoad);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        // Updating the base context's resources makes later R.string lookups
                        // resolve to the new language; views already showing text keep it until
                        // LoadLanguage resets them.
                        getBaseContext().getResources().updateConfiguration(
                                config,
                                getBaseContext().getResources()
                                        .getDisplayMetrics());
                        // Relabels this screen right away without restarting the activity.
                        LoadLanguage();
                    }
                });
                german_lang = lang.findViewById(R.id.german_lang_pref);
                german_lang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                german_lang.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MainActivity.languageChanged = 1;
                        // Same steps as the Turkish button, with code 1 and locale de.
                        valueToSave = 1;
                        SaveLanguage(valueToSave);
                        lang.dismiss();
                        String languageToLoad = "de";
                        Locale locale = new Locale(languageToLoad);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(
                                config,
                                getBaseContext().getResources()
                                        .getDisplayMetrics());
                        LoadLanguage();
                    }
                });
                english_lang = lang.findViewById(R.id.english_lang_pref);
                english_lang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                english_lang.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MainActivity.languageChanged = 1;
                        // Same steps again, with code 2 and locale en.
                        valueToSave = 2;
                        SaveLanguage(valueToSave);
                        lang.dismiss();
                        String languageToLoad = "en";
                        Locale locale = new Locale(languageToLoad);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(
                                config,
                                getBaseContext().getResources()
                                        .getDisplayMetrics());
                        LoadLanguage();
                    }
                });
                // Labels are set after the listeners, from whatever resources are current when the
                // dialog opens.
                LoadLanguageDIALOG();
                return true;
            }
        });
        LoadLanguage();
    }

    public void SaveLanguage(int valueToSave) {
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).edit();
        // Language.SaveInt writes this same key; commit() stores the value synchronously before
        // the dialog is dismissed.
        editor.putInt("APPISLAM_DINIAPP_LANGUAGE", valueToSave);
        editor.commit();
    }

    /**
     * Reapplies every localized title and summary from the current resources, since preferences
     * keep the text they were given until it is set again.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void LoadLanguage() {
        bar.setTitle(R.string.set);
        info_cg.setTitle(R.string.about);
        info.setTitle(R.string.about);
        info.setSummary(R.string.about);
        ayarlar_cg.setTitle(R.string.set);
        dilayari.setTitle(R.string.lang);
        dilayari.setSummary(R.string.lang);
        ezan.setTitle(R.string.azan);
        ezan.setSummary(R.string.azan);
        ramazan.setTitle(R.string.ramadan);
        ramazan.setSummary(R.string.ramadan);
        gps.setTitle(R.string.pusula_ayar);
        gps.setSummary(R.string.pusula_ayar_s);

        // Preference.setIcon exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // R.string.flag holds a drawable name, so each language's strings pick their own flag,
            // and getIdentifier turns that name into a drawable id in this package.
            String flag_str = getResources().getString(R.string.flag);
            int flag = getResources().getIdentifier(flag_str, "drawable",
                    getPackageName());
            dilayari.setIcon(flag);
        }
    }

    private void LoadLanguageDIALOG() {
        turkish_lang.setText(R.string.tr);
        german_lang.setText(R.string.de);
        english_lang.setText(R.string.en);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the version name from the package manager, or returns an empty string if the package
     * lookup throws.
     */
    private String GetAppVersion() {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so labels match the current resources after coming
        // back from the sub-screens.
        LoadLanguage();
    }

}
