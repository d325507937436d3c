/*
 * Shows a first-run screen with three language buttons, and the prompt above them follows the
 * device locale. Tapping a button stores a language code (0 Turkish, 1 German, 2 English) and a
 * first-run flag of 1 in the default shared preferences, closes this screen and opens
 * MainActivity. Splash reads that flag to skip this screen on later starts. PrefsActivity writes
 * the same language key.
 */
package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class Language extends Activity {

    TextView langtext;
    Button turkish;
    Button german;
    Button english;
    /**
     * Language code last chosen; it stays 0 until a button is tapped.
     */
    int valueToSave = 0;
    /**
     * Set to 1 on any choice and then saved as the first-run flag.
     */
    int firststart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language);
        langtext = findViewById(R.id.langtext);
        turkish = findViewById(R.id.turkish_lang);
        turkish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                valueToSave = 0;
                firststart = 1;
                // Both values are committed synchronously before finish(), so they are stored by
                // the time MainActivity starts.
                SaveINTRO(firststart);
                SaveInt(valueToSave);
                finish();
                Intent myIntent = new Intent(getBaseContext(),
                        MainActivity.class);
                startActivityForResult(myIntent, 0);

            }
        });
        german = findViewById(R.id.german_lang);
        german.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                valueToSave = 1;
                firststart = 1;
                SaveINTRO(firststart);
                SaveInt(valueToSave);
                finish();
                Intent myIntent = new Intent(getBaseContext(),
                        MainActivity.class);
                startActivityForResult(myIntent, 0);

            }
        });
        english = findViewById(R.id.english_lang);
        english.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                valueToSave = 2;
                firststart = 1;
                SaveINTRO(firststart);
                SaveInt(valueToSave);
                finish();
                Intent myIntent = new Intent(getBaseContext(),
                        MainActivity.class);
                startActivityForResult(myIntent, 0);
            }
        });
        // Runs after all three buttons are looked up, since it sets their text.
        LanguageONLOAD();
    }

    public void SaveInt(int valueToSave) {
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).edit();
        // PrefsActivity.SaveLanguage writes this same key, so whichever screen saved last decides
        // the language.
        editor.putInt("APPISLAM_DINIAPP_LANGUAGE", valueToSave);
        editor.commit();
    }


    public void LanguageONLOAD() {
        Locale TR_locale = new Locale("tr", "TR");
        Locale DE_locale = new Locale("de", "DE");
        german.setText(R.string.de);
        turkish.setText(R.string.tr);
        english.setText(R.string.en);
        // Matches language and country exactly: de_DE gets the German prompt and tr_TR the Turkish
        // one, while de_AT or a bare tr locale fall through to English.
        if (Locale.getDefault().equals(DE_locale)) {
            langtext.setText("Bitte wählen Sie Ihre Sprache");
        } else if (Locale.getDefault().equals(TR_locale)) {
            langtext.setText("Lütfen bir Dil seçiniz");
        } else {
            langtext.setText("Please choose your language");
        }
    }

    public void SaveINTRO(int firststart) {
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).edit();
        // Splash reads this key: 0 or an absent value opens this screen again, and 1 opens
        // MainActivity.
        editor.putInt("APPISLAM_DINIAPP_FIRST_RUN", firststart);
        editor.commit();
    }


}
