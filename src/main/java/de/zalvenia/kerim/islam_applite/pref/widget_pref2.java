/*
 * Builds the prayer reminder settings screen from R.xml.namazu and puts a toolbar above its list.
 * It labels the toolbar and preferences in one of three label sets, picked by the stored integer
 * "APPISLAM_DINIAPP_LANGUAGE". Each reminder preference opens a 0 to 60 minute picker dialog. The
 * picker writes the chosen minutes straight into the private "APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI"
 * file, and its OK button calls LoadLanguage again, which rereads that file so the reminder
 * summaries show the new numbers. onCreate must finish the toolbar and the preference lookups
 * before LoadLanguage runs, because that method dereferences them all.
 */
package de.zalvenia.kerim.islam_applite.pref;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.R;

public class widget_pref2 extends PreferenceActivity {

    /**
     * Handles to preferences from R.xml.namazu, looked up by key in onCreate. LoadLanguage
     * relabels them, and the five reminder handles get click listeners that open the minute
     * picker.
     */
    private Preference fajrAlarmPref,dhuhrAlarmPref,asrAlarmPref,maghribAlarmPref,ishaAlarmPref,fajrReminderPref,dhuhrReminderPref,asrReminderPref,maghribReminderPref,ishaReminderPref,fajrTitlePref,dhuhrTitlePref,asrTitlePref,maghribTitlePref,ishaTitlePref,fajrAudioPref,dhuhrAudioPref,asrAudioPref,maghribAudioPref,ishaAudioPref,color_cg;
    private Toolbar bar;
    /**
     * The last picker built by yazi. The OK button closes it through this field, and onDestroy
     * dismisses it if it is still showing.
     */
    private Dialog yazi;
    /**
     * The activity itself, kept in a field so the anonymous listeners can reach it; inside those
     * listeners "this" would mean the listener object.
     */
    private final Context context=this;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.namazu);

            // Climbs three parents up from the list view to find the LinearLayout that takes the
            // toolbar. This depends on the view tree that PreferenceActivity builds, and the cast
            // throws ClassCastException if that ancestor is not a LinearLayout.
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            // The toolbar is inflated without attaching it, so it can be inserted at index 0 on
            // the next line and sit above the list instead of below it.
            bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings, root, false);
            root.addView(bar, 0);

        // The toolbar's navigation icon closes the screen.
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            // Each key must match a key in R.xml.namazu. findPreference returns null for an
            // unknown key, and the later setTitle or listener calls on that handle would then
            // throw NullPointerException.
            fajrAlarmPref = findPreference("ezan_cg1");
            dhuhrAlarmPref = findPreference("ezan_cg2");
            asrAlarmPref = findPreference("ezan_cg3");
            maghribAlarmPref = findPreference("ezan_cg4");
            ishaAlarmPref = findPreference("ezan_cg5");
            fajrReminderPref = findPreference("su_pref");
            dhuhrReminderPref = findPreference("ou_pref");
            asrReminderPref = findPreference("iu_pref");
            maghribReminderPref = findPreference("au_pref");
            ishaReminderPref = findPreference("yu_pref");
            fajrTitlePref = findPreference("sabah_u");
            dhuhrTitlePref = findPreference("ogle_u");
            asrTitlePref = findPreference("ikindi_u");
            maghribTitlePref = findPreference("aksam_u");
            ishaTitlePref = findPreference("yatsi_u");
            fajrAudioPref = findPreference("sabah_ses_u");
            dhuhrAudioPref = findPreference("ogle_ses_u");
            asrAudioPref = findPreference("ikindi_ses_u");
            maghribAudioPref = findPreference("aksam_ses_u");
            ishaAudioPref = findPreference("yatsi_ses_u");

            // Must run after the toolbar is added and the handles are filled in, because it sets
            // titles on every one of them.
            LoadLanguage();

            // The language index is read again on each click rather than cached, so the dialog
            // title follows the current setting. With an index outside 0 to 2, no branch matches
            // and no dialog opens, yet returning true still marks the click as handled.
            fajrReminderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                    int lingu = settings.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

                    if (lingu == 0) {
                    yazi("su", "Sabah");
                } else if (lingu == 1) {
                    yazi("su", "Fadschr (Fastenbeginn)");
                } else if (lingu == 2) {
                    yazi("su", "Fajr");
                }
                    return true;
                }
            });

            // Same pattern as the previous listener; it edits the value stored under "ou".
            dhuhrReminderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                    int lingu = settings.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

                    if (lingu == 0) {
                    yazi("ou", "\u00d6\u011fle");
                } else if (lingu == 1) {
                    yazi("ou", "Zuhr (Mittag)");
                } else if (lingu == 2) {
                    yazi("ou", "Dhuhr");
                }
                    return true;
                }
            });

            // Same pattern; it edits the value stored under "iu".
            asrReminderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                    int lingu = settings.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

                    if (lingu == 0) {
                    yazi("iu", "\u0130kindi");
                } else if (lingu == 1) {
                    yazi("iu", "Asr (Nachmittag)");
                } else if (lingu == 2) {
                    yazi("iu", "Asr");
                }
                    return true;
                }
            });

            // Same pattern; it edits the value stored under "au".
            maghribReminderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                    int lingu = settings.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

                    if (lingu == 0) {
                    yazi("au", "Ak\u015fam");
                } else if (lingu == 1) {
                    yazi("au", "Maghrib (Sonnenuntergang)");
                } else if (lingu == 2) {
                    yazi("au", "Maghrib");
                }
                    return true;
                }
            });

            // Same pattern; it edits the value stored under "yu".
            ishaReminderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                    int lingu = settings.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

                    if (lingu == 0) {
                    yazi("yu", "Yats\u0131");
                } else if (lingu == 1) {
                    yazi("yu", "Isch\u0101 (Abend)");
                } else if (lingu == 2) {
                    yazi("yu", "Isha");
                }
                    return true;
                }
            });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A minute picker still open goes with the screen, so its window does not leak.
     */
    @Override
    protected void onDestroy() {
        if (yazi != null) {
            yazi.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sets the toolbar title and the preference titles and summaries for the current language
     * index. It is called from onCreate and again after each picker closes, which is how reminder
     * summaries pick up newly saved minutes. For an index other than 0, 1 or 2, nothing is changed
     * and the texts from the XML stay.
     */
    private void LoadLanguage() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int lingu = settings.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

        // The minute values live in this separate private file, not in the default preferences. It
        // is the same file and the same keys that yazi writes, so both places must keep the names
        // in step.
        SharedPreferences uyari = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI", MODE_PRIVATE);

        // An unset key reads as 0, so a fresh install shows "0" in every reminder summary.
        int su_u =  uyari.getInt("su", 0);
        int ou_u =  uyari.getInt("ou", 0);
        int iu_u =  uyari.getInt("iu", 0);
        int au_u =  uyari.getInt("au", 0);
        int yu_u =  uyari.getInt("yu", 0);

        if (lingu == 0) {

            bar.setTitle("Vakit Uyar\u0131 Ayarlar\u0131");

            fajrAlarmPref.setTitle("Sabah");
            dhuhrAlarmPref.setTitle("\u00d6\u011fle");
            asrAlarmPref.setTitle("\u0130kindi");
            maghribAlarmPref.setTitle("Ak\u015fam");
            ishaAlarmPref.setTitle("Yats\u0131");

            fajrTitlePref.setTitle("Sabah");
            dhuhrTitlePref.setTitle("\u00d6\u011fle");
            asrTitlePref.setTitle("\u0130kindi");
            maghribTitlePref.setTitle("Ak\u015fam");
            ishaTitlePref.setTitle("Yats\u0131");

            fajrAudioPref.setTitle("Sabah - Ses");
            // The "%s" is left for the preference to fill in; a ListPreference replaces it with
            // the current entry, while a plain Preference would show it as written.
            fajrAudioPref.setSummary("Ses: %s");
            dhuhrAudioPref.setTitle("\u00d6\u011fle - Ses");
            dhuhrAudioPref.setSummary("Ses: %s");
            asrAudioPref.setTitle("\u0130kindi - Ses");
            asrAudioPref.setSummary("Ses: %s");
            maghribAudioPref.setTitle("Ak\u015fam - Ses");
            maghribAudioPref.setSummary("Ses: %s");
            ishaAudioPref.setTitle("Yats\u0131 - Ses");
            ishaAudioPref.setSummary("Ses: %s");

            fajrReminderPref.setTitle("Sabah - Uyar\u0131");
            // Worked example: if 15 is stored under "su", this summary reads "Dakika: 15". Index 1
            // and index 2 build the same number with their own prefix.
            fajrReminderPref.setSummary("Dakika: "+su_u);
            dhuhrReminderPref.setTitle("\u00d6\u011fle - Uyar\u0131");
            dhuhrReminderPref.setSummary("Dakika: "+ou_u);
            asrReminderPref.setTitle("\u0130kindi - Uyar\u0131");
            asrReminderPref.setSummary("Dakika: "+iu_u);
            maghribReminderPref.setTitle("Ak\u015fam - Uyar\u0131");
            maghribReminderPref.setSummary("Dakika: "+au_u);
            ishaReminderPref.setTitle("Yats\u0131 - Uyar\u0131");
            ishaReminderPref.setSummary("Dakika: "+yu_u);

        } else if (lingu == 1) {

            bar.setTitle("Gebetszeiten Erinnerungem");

            fajrAlarmPref.setTitle("Fadschr (Fastenbeginn)");
            dhuhrAlarmPref.setTitle("Zuhr (Mittag)");
            asrAlarmPref.setTitle("Asr (Nachmittag)");
            maghribAlarmPref.setTitle("Maghrib (Sonnenuntergang)");
            ishaAlarmPref.setTitle("Isch\u0101 (Abend)");

            fajrTitlePref.setTitle("Fadschr (Fastenbeginn)");
            dhuhrTitlePref.setTitle("Zuhr (Mittag)");
            asrTitlePref.setTitle("Asr (Nachmittag)");
            maghribTitlePref.setTitle("Maghrib (Sonnenuntergang)");
            ishaTitlePref.setTitle("Isch\u0101 (Abend)");

            fajrAudioPref.setTitle("Fadschr (Fastenbeginn) - Audio");
            fajrAudioPref.setSummary("Audio: %s");
            dhuhrAudioPref.setTitle("Zuhr (Mittag) - Audio");
            dhuhrAudioPref.setSummary("Audio: %s");
            asrAudioPref.setTitle("Asr (Nachmittag) - Audio");
            asrAudioPref.setSummary("Audio: %s");
            maghribAudioPref.setTitle("Maghrib (Sonnenuntergang) - Audio");
            maghribAudioPref.setSummary("Audio: %s");
            ishaAudioPref.setTitle("Isch\u0101 (Abend) - Audio");
            ishaAudioPref.setSummary("Audio: %s");

            fajrReminderPref.setTitle("Fadschr (Fastenbeginn) - Erinnerung");
            fajrReminderPref.setSummary("Minute(n): "+su_u);
            dhuhrReminderPref.setTitle("Zuhr (Mittag) - Erinnerung");
            dhuhrReminderPref.setSummary("Minute(n): "+ou_u);
            asrReminderPref.setTitle("Asr (Nachmittag) - Erinnerung");
            asrReminderPref.setSummary("Minute(n): "+iu_u);
            maghribReminderPref.setTitle("Maghrib (Sonnenuntergang) - Erinnerung");
            maghribReminderPref.setSummary("Minute(n): "+au_u);
            ishaReminderPref.setTitle("Isch\u0101 (Abend) - Erinnerung");
            ishaReminderPref.setSummary("Minute(n): "+yu_u);

        } else if (lingu == 2) {

            bar.setTitle("Prayertimes Reminder");

            fajrAlarmPref.setTitle("Fajr");
            dhuhrAlarmPref.setTitle("Dhuhr");
            asrAlarmPref.setTitle("Asr");
            maghribAlarmPref.setTitle("Maghrib");
            ishaAlarmPref.setTitle("Isha");

            fajrTitlePref.setTitle("Fajr");
            dhuhrTitlePref.setTitle("Dhuhr");
            asrTitlePref.setTitle("Asr");
            maghribTitlePref.setTitle("Maghrib");
            ishaTitlePref.setTitle("Isha");

            fajrAudioPref.setTitle("Fajr - Audio");
            fajrAudioPref.setSummary("Audio: %s");
            dhuhrAudioPref.setTitle("Dhuhr - Audio");
            dhuhrAudioPref.setSummary("Audio: %s");
            asrAudioPref.setTitle("Asr - Audio");
            asrAudioPref.setSummary("Audio: %s");
            maghribAudioPref.setTitle("Maghrib - Audio");
            maghribAudioPref.setSummary("Audio: %s");
            ishaAudioPref.setTitle("Isha - Audio");
            ishaAudioPref.setSummary("Audio: %s");

            fajrReminderPref.setTitle("Fajr - Reminder");
            fajrReminderPref.setSummary("Minute(s): "+su_u);
            dhuhrReminderPref.setTitle("Dhuhr - Reminder");
            dhuhrReminderPref.setSummary("Minute(s): "+ou_u);
            asrReminderPref.setTitle("Asr - Reminder");
            asrReminderPref.setSummary("Minute(s): "+iu_u);
            maghribReminderPref.setTitle("Maghrib - Reminder");
            maghribReminderPref.setSummary("Minute(s): "+au_u);
            ishaReminderPref.setTitle("Isha - Reminder");
            ishaReminderPref.setSummary("Minute(s): "+yu_u);

        }
    }

    /**
     * Shows a 0 to 60 minute picker for the reminder stored under key, with title as the dialog
     * title. Each call builds a new Dialog and replaces the field.
     */
    private void yazi (final String key,String title){

        // A new Dialog is built on every call and replaces the field, so the field only ever
        // refers to the latest picker.
        yazi = new Dialog(context, R.style.dialog_light);
        yazi.setContentView(R.layout.seekbar);
        yazi.setTitle(title);
        // Not cancelable, so back and outside taps do not close it; the OK button below is the
        // only way out.
        yazi.setCancelable(false);
        yazi.show();

        final SharedPreferences prefs=context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI",MODE_PRIVATE);
        // Defaults to 0 when nothing is stored yet, matching the default LoadLanguage uses.
        final int savedValue= prefs.getInt(key,0);

        final SeekBar sizeBar = yazi.findViewById(R.id.size_seekbar);
        // The bar runs from 0 to 60 minutes. setProgress keeps the value within that range, so a
        // stored number above 60 would show as 60.
        sizeBar.setMax(60);
        sizeBar.setProgress(savedValue);

        final TextView seekbarsize = yazi.findViewById(R.id.seekbarsize);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final int lingu = settings.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

        // Shows the starting value before any drag. No label is set for an index outside 0 to 2.
        if (lingu == 0) {
            seekbarsize.setText(savedValue+" Dakika");
        } else if (lingu == 1) {
            seekbarsize.setText(savedValue+" Minute(n)");
        } else if (lingu == 2) {
            seekbarsize.setText(savedValue+" Minute(s)");
        }

        // The listener is attached after setProgress, so placing the stored value does not trigger
        // a write.
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Every progress change is saved at once with the synchronous commit, so the value
                // is already stored before OK is pressed, and the dialog has no way to undo it.
                // Dragging from 10 to 13 stores each value the bar reports on the way, ending at
                // 13.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(key, progress);
                editor.commit();

                // Keeps the label matched to the bar, with the same suffixes as the first label.
                if (lingu == 0) {
                seekbarsize.setText(progress+" Dakika");
                } else if (lingu == 1) {
                    seekbarsize.setText(progress+" Minute(n)");
                } else if (lingu == 2) {
                    seekbarsize.setText(progress+" Minute(s)");
                }
            }
        });

        final Button dialogButtonOK = yazi.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog is not enough to refresh the screen; LoadLanguage rereads the
                // stored minutes so the summary shows the value just picked.
                yazi.dismiss();
                LoadLanguage();
            }
        });

    }

}
