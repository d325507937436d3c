/*
 * Shows a settings screen built from R.xml.namaz_main, with a toolbar added above the list whose
 * navigation button closes the screen. onCreate looks up the preferences by key, then LoadLanguage
 * fills their titles and summaries from string resources, so the lookups must come first. Two
 * entries open further settings screens (widget_pref and widget_pref2), a third shows a message
 * dialog, and the superezan entry is enabled only on Android 5.0 (Lollipop) and above.
 */
package de.zalvenia.kerim.islam_applite.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.zalvenia.kerim.islam_applite.R;

public class azan_main_pref extends PreferenceActivity {
    private final Context context = this;
    private Toolbar bar;
    private Preference ezan;
    private Preference uyari;
    private Preference uyari2;
    private Preference color_cg;
    private Preference sela;
    private Preference ezan_m;
    private Preference ezanplus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.namaz_main);

        // Walks three levels up from the framework's list view to reach the LinearLayout that
        // holds it; the cast throws if the activity layout nests differently.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        // Inflating with root but attachToRoot false gives the toolbar LinearLayout params without
        // adding it, so addView controls its position; index 0 puts it above the list.
        bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings, root, false);
        root.addView(bar, 0); // insert at top

        bar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                });



        ezan_m = findPreference("ezan_m");
        ezan = findPreference("ezan");
        uyari = findPreference("uyari");
        uyari2 = findPreference("uyari2");
        sela = findPreference("cuma_sela");
        ezanplus = findPreference("superezan");



        // Must run after the lookups above, since it dereferences the toolbar and every preference
        // handle it labels.
        LoadLanguage();


        ezan.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                Intent myIntent = new Intent(getBaseContext(), widget_pref.class);
                // Returning true below marks the click as handled.
                startActivityForResult(myIntent, 0);

                return true;
            }
        });

        uyari.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                Intent myIntent = new Intent(getBaseContext(), widget_pref2.class);
                startActivityForResult(myIntent, 0);


                return true;
            }
        });
        uyari2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                // Uses the context field because inside this anonymous listener "this" is the
                // listener, not the activity; setCancelable(true) lets the back key dismiss the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.own_txt);
                builder.setCancelable(true);


                builder.create().show();


                return true;
            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }
    private void LoadLanguage(){

            bar.setTitle(R.string.azan);
            ezan_m.setTitle(R.string.azan);
            ezan.setTitle(R.string.azan);
            ezan.setSummary(R.string.azan);
            uyari.setTitle(R.string.warn);
            uyari.setSummary(R.string.warn);
            uyari2.setTitle(R.string.own);
            uyari2.setSummary(R.string.own_cg);
            sela.setTitle(R.string.sela);
            sela.setSummary(R.string.sela);

        // Example: on API 19 the check fails, so superezan is greyed out and shows azan_p_sup; on
        // API 21 or higher it is enabled and shows azan_p_txt.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ezanplus.setEnabled(true);
            ezanplus.setTitle(R.string.azan_p);
            ezanplus.setSummary(R.string.azan_p_txt);
        }else{
            ezanplus.setEnabled(false);
            ezanplus.setTitle(R.string.azan_p);
            ezanplus.setSummary(R.string.azan_p_sup);

        }


        }

}
