/*
 * Activity form for the values old, bold, day, month and year plus a radio choice tagged "m" or
 * "w". On the button press it turns them into one day count, stores the inputs and the count in
 * the "APPISLAM_DINIAPP_NAMAZ_VAKIT_KAZA" preferences, and closes. Load fills the form from the
 * stored values, in onCreate and again on every resume.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.R;

public class namaz_kaza_set extends AppCompatActivity {

	final Context context = this;

    private SharedPreferences sp;
    /**
     * Preferences file name. sp is opened on it in onCreate before Buttons and Load run, since
     * Save and Load both need it.
     */
    private String data = "APPISLAM_DINIAPP_NAMAZ_VAKIT_KAZA";

    private RadioGroup radio;
    private EditText old, bold, day, month, year;
    private TextView told, tbold, tkildin, tday, tmonth, tyear;
    private Button yukle;
    private Handler handler;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pray_set);
        // ##### try action and icon
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ka);
        // ##### try action and icon
        getIntent();
        sp = context.getSharedPreferences(data, MODE_PRIVATE);

        handler = new Handler();

        radio = findViewById(R.id.radio);
		old = findViewById(R.id.yas);
		bold = findViewById(R.id.eyas);
		day = findViewById(R.id.day);
		month = findViewById(R.id.month);
		year = findViewById(R.id.year);
		told = findViewById(R.id.yatext);
		tbold = findViewById(R.id.etext);
		tkildin = findViewById(R.id.kildin);
		tday = findViewById(R.id.daytext);
		tmonth = findViewById(R.id.monthtext);
		tyear = findViewById(R.id.yeartext);

		// Buttons only wires the listener, and Load fills the fields. onResume follows onCreate
		// and calls Load again, so the first start fills the fields twice.
		Buttons();
        Load();
	}

	private void Buttons() {
        yukle = findViewById(R.id.yukle);
        yukle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int selectedId = radio.getCheckedRadioButtonId();
                // With no button checked the id is -1 and findViewById returns null. getTag then
                // throws, and the catch leaves the screen open without saving.
                RadioButton genderButton = findViewById(selectedId);
                try {

                    String gender = genderButton.getTag().toString();

                    // Integer.valueOf throws NumberFormatException on an empty or non-numeric
                    // field. The catch then swallows it, nothing is saved, and the activity stays
                    // open.
                    int old_ = Integer.valueOf(old.getText().toString());
                    int bold_ = Integer.valueOf(bold.getText().toString());
                    int day_ = Integer.valueOf(day.getText().toString());
                    int month_ = Integer.valueOf(month.getText().toString());
                    int year_ = Integer.valueOf(year.getText().toString());

                    if (genderButton.getTag().equals("m")) {
                        // Example with old 30, bold 15, month 2, day 10, year 1: t1 = 15*365 =
                        // 5475, t4 = 70 + 365 = 435, result = 5040. The result can go negative.
                        int t1 = (old_ - bold_) * 365;
                        int t2 = (month_ * 30) + day_;
                        int t3 = year_ * 365;
                        int t4 = t2 + t3;

                        int result = t1 - t4;

                        Save(gender, old_, bold_, day_, month_, year_, result);
                    }
                    else if (genderButton.getTag().equals("w")) {

                        int t1 = (old_ - bold_) * 365;
                        int t2 = (month_ * 30) + day_;
                        int t3 = year_ * 365;
                        // Same as the "m" branch, but another (old_ - bold_) * 72 days is
                        // subtracted. With the numbers above that is 1080, giving 3960.
                        int t4 = (old_ - bold_) * 72;
                        int t5 = t2 + t3;
                        int t6 = t5 + t4;

                        int result = t1 - t6;

                        Save(gender, old_, bold_, day_, month_, year_, result);
                    }
                    // Runs for any tag, so a tag other than "m" or "w" closes the screen without
                    // saving.
                    namaz_kaza_set.this.finish();


                } catch (Exception e){

                }

            }

        });
	}

    private void Save(String gender, int old, int bold, int day, int month, int year, int result) {

        SharedPreferences.Editor sp_edit = sp.edit();
        sp_edit.putBoolean("c", true);
        sp_edit.putString("gender", gender);
        sp_edit.putInt("old", old);
        sp_edit.putInt("bold", bold);
        sp_edit.putInt("day", day);
        sp_edit.putInt("month", month);
        sp_edit.putInt("year", year);

        // The same result is written to six counters, keys "s", "o", "i", "a", "y" and "v",
        // replacing their current values. commit writes synchronously before finish is called.
        sp_edit.putInt("s", result);
        sp_edit.putInt("o", result);
        sp_edit.putInt("i", result);
        sp_edit.putInt("a", result);
        sp_edit.putInt("y", result);
        sp_edit.putInt("v", result);
        sp_edit.commit();
    }


    private void Load() {

        // Defaults for a first run are gender "m" and zeros, so the form opens with bay checked
        // and 0 in every field.
        String savedGender = sp.getString("gender", "m");
        int xold = sp.getInt("old", 0);
        int xbold = sp.getInt("bold", 0);
        int xday = sp.getInt("day", 0);
        int xmonth = sp.getInt("month", 0);
        int xyear = sp.getInt("year", 0);

        // Any stored value other than "m" checks bayan.
        if (savedGender.equals("m")) {
            radio.check(R.id.bay);
        }
        else {
            radio.check(R.id.bayan);
        }
        old.setText(String.valueOf(xold));
        bold.setText(String.valueOf(xbold));
        day.setText(String.valueOf(xday));
        month.setText(String.valueOf(xmonth));
        year.setText(String.valueOf(xyear));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here puts saved values back, so unsaved edits are lost when the activity
        // returns to the foreground.
        Load();
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow only closes the screen and saves nothing.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
