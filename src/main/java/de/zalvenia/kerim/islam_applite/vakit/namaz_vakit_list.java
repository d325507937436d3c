/*
 * Runs the screen where a location is chosen level by level and its collected data saved. Each
 * selection button resets the preference keys at and below its level in
 * "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY" and opens namaz_vakit_inew with the level in the "co"
 * extra. On return, onResume re-reads those keys, and check reveals only the controls whose
 * earlier levels are filled. A seek bar stores an offset, the load button hands off to
 * namaz_vakit_yukle, and the static fin copies the collected keys into the DbHelper_NM database,
 * clears them and closes the screen.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.database.DB_NM;
import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;

import java.util.List;

public class namaz_vakit_list extends AppCompatActivity {
    final Context context = this;
    Button ulke;
    Button il;
    Button ilce;
    Button yukle;
    TextView ulke_te;
    TextView sehir_te;
    TextView ilce_te;
    TextView vakit_t;
    SeekBar vakit;
    /**
     * Static so that fin, which has no instance, can read the label text; fin therefore relies on
     * this activity having been created.
     */
    private static EditText optional;
    private static ImageButton edit;
    /**
     * Last value seen in onProgressChanged, reapplied when tracking stops.
     */
    private int selectedProgress;
    public static int x = 0;
    private SharedPreferences sp;
    /**
     * Preferences file shared with the list adapters and fin; all selection state lives there
     * rather than in fields.
     */
    private String data = "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vakit_secme);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent();
        sp = context.getSharedPreferences(data, Context.MODE_PRIVATE);
        // Must run before check, LoadDil and LoadPreferencesYazi, because it looks up the views
        // they use.
        Buttons();
        check();
        LoadDil();
        LoadPreferencesYazi();
    }

    private void Buttons() {
        ulke = findViewById(R.id.ulke_s);
        ulke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every key, not only the lower levels, since a new "ulke" invalidates all
                // later choices and loaded data.
                SharedPreferences.Editor editor = getSharedPreferences(data, MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                String co = "ulke";
                Intent intent = new Intent(context, namaz_vakit_inew.class);
                intent.putExtra("co", co);
                context.startActivity(intent);
            }
        });
        il = findViewById(R.id.il_s);
        il.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the "sehir" and "ilce" choices, resets the offset to 0 at progress 60, and
                // clears the load marker and day count, while keeping "ulke".
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sehir", null);
                editor.putString("sehir_ad", null);
                editor.putString("ilce", null);
                editor.putString("ilce_ad", null);
                editor.putInt("vakit_sapma", 0);
                editor.putInt("vakit_sapma_progress", 60);
                editor.putString("vakit_db", null);
                editor.putInt("uzunluk", 0);
                editor.commit();
                String co = "il";
                Intent intent = new Intent(context, namaz_vakit_inew.class);
                intent.putExtra("co", co);
                context.startActivity(intent);
            }
        });
        ilce = findViewById(R.id.ilce_s);
        ilce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the "il" button minus the "sehir" keys, so the chosen "ulke" and
                // "sehir" survive.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ilce", null);
                editor.putString("ilce_ad", null);
                editor.putInt("vakit_sapma", 0);
                editor.putInt("vakit_sapma_progress", 60);
                editor.putString("vakit_db", null);
                editor.putInt("uzunluk", 0);
                editor.commit();
                String co = "ilce";
                Intent intent = new Intent(context, namaz_vakit_inew.class);
                intent.putExtra("co", co);
                context.startActivity(intent);
            }
        });
        vakit_t = findViewById(R.id.vakit_t);
        vakit = findViewById(R.id.vakit_s);
        // Range 0 to 120 with 60 as the neutral point, which SavePreferencesYazi turns into an
        // offset of -60 to +60. The listener is attached only after this default is set, so it is
        // not saved.
        vakit.setMax(120);
        vakit.setProgress(60);
        vakit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            // Saves on every change, including those made by setProgress in LoadPreferencesYazi,
            // then refreshes the label.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedProgress = progress;
                SavePreferencesYazi(selectedProgress);
                LoadPreferencesYazi();
            }
            // Clearing "vakit_db" makes check show the load button again, so data loaded for the
            // old offset has to be loaded anew.
            public void onStopTrackingTouch(SeekBar seekBar) {
                vakit.setProgress(selectedProgress);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("vakit_db", null);
                editor.commit();
                check();
            }
        });
        yukle = findViewById(R.id.yukle);
        yukle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the data as loaded; the next check hides this button.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("vakit_db", "loaded");
                editor.commit();

                namaz_vakit_yukle.ch = 1;
                namaz_vakit_yukle.showAlert(context,false);
            }
        });
        optional = findViewById(R.id.label);
        optional.setEnabled(false);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches clear the load marker and rerun check, so toggling the label also
                // requires loading again.
                if (optional.isEnabled()) {
                    optional.setEnabled(false);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("vakit_db", null);
                    editor.commit();
                    check();
                } else {
                    optional.setEnabled(true);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("vakit_db", null);
                    editor.commit();
                    check();
                }
            }
        });
    }

    /**
     * Stores the offset and the raw progress: progress 75 gives "vakit_sapma" 15, and progress 30
     * gives -30.
     */
    private void SavePreferencesYazi(int progress) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("vakit_sapma", progress - 60);
        editor.putInt("vakit_sapma_progress", progress);
        editor.commit();
    }

    /**
     * Defaults match the bar's neutral state, offset 0 at progress 60.
     */
    private void LoadPreferencesYazi() {
        int vasp = sp.getInt("vakit_sapma", 0);
        int vas_p = sp.getInt("vakit_sapma_progress", 60);
        vakit_t.setText(getResources().getString(R.string.sapma) + " " + vasp + " " + getResources().getString(R.string.sapma_d));
        vakit.setProgress(vas_p);
    }

    /**
     * The record name is the label field's text if it is not empty; otherwise it is "sehir_ad"
     * when "ilce_ad" is "-" (column "cname"), else "ilce_ad" (column "pname"). More than one row
     * with that name deletes its record and times first. With "edit" set, an existing row under
     * the old "label" is updated; otherwise an existing row under the new name is, and label takes
     * that name. Either way, old times are deleted before AddCity and AddTime write them again.
     */
    public static void fin(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
        DbHelper_NM db = new DbHelper_NM(ctx);
        String uid = sp.getString("ulke", "");
        String cid = sp.getString("sehir", "");
        String pid = sp.getString("ilce", "");
        String uname = sp.getString("ulke_ad", "");
        String cname = sp.getString("sehir_ad", "");
        String pname = sp.getString("ilce_ad", "");
        String label = sp.getString("label", "");
        boolean edit = sp.getBoolean("edit", false);
        int sapma = sp.getInt("vakit_sapma", 0);
        int sapma_pro = sp.getInt("vakit_sapma_progress", 60);
        int uzunluk = sp.getInt("uzunluk", 0);
        String es = sp.getString("enson_s", "");
        String et = sp.getString("enson_t", "");
        String vdb = sp.getString("vakit_db", "");
        int up = sp.getInt("updater", 0);
        boolean update = false;
        String new_label;
        String column;
        if (pname.equals("-")) {
            if (optional.getText().toString().equals("")) {
                new_label = cname;
            } else {
                new_label = optional.getText().toString();
            }
            column = "cname";
        } else {
            if (optional.getText().toString().equals("")) {
                new_label = pname;
            } else {
                new_label = optional.getText().toString();
            }
            column = "pname";
        }
        List<DB_NM> dbnm = db.getDUPLICATE("city", column, new_label);
        if (dbnm.size() > 1) {
            db.deleteRecord(new_label);
            db.deleteTime(new_label);
        }
        if (edit) {
            List<DB_NM> existing = db.getSELECTEDCITY("city", label);
            if (!existing.isEmpty()) {
                update = true;
                db.deleteTime(label);
            }
        } else {
            List<DB_NM> existing = db.getSELECTEDCITY("city", new_label);
            if (!existing.isEmpty()) {
                update = true;
                label = new_label;
                db.deleteTime(label);
            }
        }
        db.AddCity(update, uid, cid, pid, uname, cname, pname, sapma, sapma_pro, uzunluk, es, et, vdb, up, label, new_label);
        // Day i is read from keys ending in i, so "uzunluk" 3 reads "tarih0" to "tarih2" and the
        // other seven fields likewise; with 0, no times are added.
        for (int i = 0; i < uzunluk; i++) {
            String tar = sp.getString("tarih" + i, "");
            String ims = sp.getString("imsak" + i, "");
            String gun = sp.getString("gunes" + i, "");
            String ogl = sp.getString("ogle" + i, "");
            String iki = sp.getString("ikindi" + i, "");
            String aks = sp.getString("aksam" + i, "");
            String yat = sp.getString("yatsi" + i, "");
            String kib = sp.getString("kible" + i, "");
            db.AddTime(new_label, tar, ims, gun, ogl, iki, aks, yat, kib);
        }
        // Clearing here means the next visit starts with no "ulke", so check shows only the first
        // button.
        sp.edit().clear().commit();
        ((Activity) ctx).finish();
    }

    /**
     * Hides every dependent control, then shows them level by level. "ulke" reveals the "il"
     * button, "sehir" the "ilce" button, and "ilce" the offset bar, label and edit button; a null
     * "vakit_db" also shows the load button. A missing level stops the chain, so an "ilce" without
     * "sehir" shows nothing past "il".
     */
    public void check() {
        il.setVisibility(View.INVISIBLE);
        ilce.setVisibility(View.INVISIBLE);
        vakit.setVisibility(View.INVISIBLE);
        vakit_t.setVisibility(View.INVISIBLE);
        yukle.setVisibility(View.INVISIBLE);
        optional.setVisibility(View.INVISIBLE);
        edit.setVisibility(View.INVISIBLE);
        SharedPreferences sp = getSharedPreferences(data,
                Context.MODE_PRIVATE);
        String ulke_id = sp.getString("ulke", null);
        String sehir_id = sp.getString("sehir", null);
        String ilce_id = sp.getString("ilce", null);
        String vdb = sp.getString("vakit_db", null);
        if (ulke_id != null) {
            il.setVisibility(View.VISIBLE);
            if (sehir_id != null) {
                ilce.setVisibility(View.VISIBLE);
                if (ilce_id != null) {
                    vakit_t.setVisibility(View.VISIBLE);
                    vakit.setVisibility(View.VISIBLE);
                    optional.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    if (vdb == null) {
                        yukle.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Refills the chosen names and the saved label from preferences; missing keys show as empty
     * text.
     */
    private void LoadDil() {
        getSupportActionBar().setTitle(R.string.namaz_vkt);
        ulke.setText(R.string.country);
        il.setText(R.string.city);
        ilce.setText(R.string.province);

        SharedPreferences sp = getSharedPreferences(data, Context.MODE_PRIVATE);
        String ulke_name = sp.getString("ulke_ad", "");
        String sehir_name = sp.getString("sehir_ad", "");
        String ilce_name = sp.getString("ilce_ad", "");
        String label = sp.getString("label", "");

        ulke_te = findViewById(R.id.ulke_t);
        sehir_te = findViewById(R.id.il_t);
        ilce_te = findViewById(R.id.ilce_t);

        ulke_te.setText(ulke_name);
        sehir_te.setText(sehir_name);
        ilce_te.setText(ilce_name);
        optional.setText(label);
        yukle.setText(R.string.vload);
    }

    @Override
    public void onResume() {
        // Runs again when an activity started from here closes, so choices written to preferences
        // meanwhile show up; check runs last and sets visibility from the same values.
        super.onResume();
        LoadDil();
        LoadPreferencesYazi();
        check();
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just closes the screen without saving.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
