/*
 * Builds the main screen: it applies the saved language, sets up a toolbar and a navigation drawer
 * whose entries map to fragments swapped into one content frame, and opens Home on a fresh start.
 * A drawer click goes through select, which picks a fragment by the entry's string resource id and
 * passes it to show; Settings instead starts PrefsActivity. The static languageChanged flag is
 * checked on every resume and triggers a recreate. Fragments call back in through showCityList and
 * the two location permission helpers.
 */
package de.zalvenia.kerim.islam_applite;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.zalvenia.kerim.islam_applite.fragment.City;
import de.zalvenia.kerim.islam_applite.fragment.CityList;
import de.zalvenia.kerim.islam_applite.fragment.H_Calendar;
import de.zalvenia.kerim.islam_applite.fragment.Holidays;
import de.zalvenia.kerim.islam_applite.fragment.Home;
import de.zalvenia.kerim.islam_applite.fragment.Imsakiye;
import de.zalvenia.kerim.islam_applite.fragment.LiveStream;
import de.zalvenia.kerim.islam_applite.fragment.Maps;
import de.zalvenia.kerim.islam_applite.fragment.Qaza;
import de.zalvenia.kerim.islam_applite.fragment.Qibla;

import java.util.Locale;

/**
 * Hosts every screen as a fragment behind a navigation drawer, Home first. The saved language
 * (0 Turkish, 1 German, 2 English) is applied before any view is built.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set to 1 by PrefsActivity after a language change; onResume then resets it and recreates,
     * so every text follows the new language.
     */
    public static int languageChanged = 0;

    /**
     * Drawer entries in order: the title of each screen, then Settings.
     */
    private final int[] titles = {R.string.id1, R.string.id2, R.string.id3, R.string.id4,
            R.string.id5, R.string.id6, R.string.id7, R.string.id8, R.string.id9, R.string.set};
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that inflated views and the drawer
        // labels read below already come from the chosen locale's resources.
        LoadLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        // Labels are resolved once per creation; a clicked position indexes titles again in the
        // listener, so items and titles must keep the same order.
        String[] items = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            items[i] = getString(titles[i]);
        }
        ListView menu = findViewById(R.id.left_drawer);
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the screen changes; select may instead leave for
                // Settings, and the drawer is then already shut on return.
                drawer.closeDrawer(GravityCompat.START);
                select(titles[position]);
            }
        });
        // On re-creation, for example after recreate() or rotation, the fragment manager restores
        // the shown fragment, so only a fresh start gets Home; otherwise Home would replace the
        // screen the user had open.
        if (savedInstanceState == null) {
            select(R.string.id1);
        }
    }

    /**
     * Shows the screen whose drawer title is given; Settings opens PrefsActivity.
     */
    private void select(int title) {
        Fragment fragment;
        // Worked case: a click on position 7 gives titles[7], R.string.id8, and so a new Qibla;
        // R.string.id1 and any id not listed fall to the default, Home.
        switch (title) {
            case R.string.id2:
                fragment = new Imsakiye();
                break;
            case R.string.id3:
                fragment = new H_Calendar();
                break;
            case R.string.id4:
                fragment = new Holidays();
                break;
            case R.string.id5:
                fragment = new Qaza();
                break;
            case R.string.id6:
                fragment = new LiveStream();
                break;
            case R.string.id7:
                fragment = new City();
                break;
            case R.string.id8:
                fragment = new Qibla();
                break;
            case R.string.id9:
                fragment = new Maps();
                break;
            case R.string.set:
                // Settings is an activity, so this returns before show and leaves the current
                // fragment in place.
                startActivity(new Intent(this, PrefsActivity.class));
                return;
            default:
                fragment = new Home();
                break;
        }
        show(fragment);
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the frame held, and no back stack entry is added, so
        // Back leaves the activity rather than returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Shows the month of the location that the saved-locations list staged for "show".
     */
    public void showCityList() {
        show(new CityList());
    }

    /**
     * True when coarse or fine location is granted; Maps and Qibla need either one.
     */
    public boolean hasLocationPermission() {
        // Either grant is enough: coarse alone returns true even when fine was refused.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the location permissions that Maps needs.
     */
    public void requestLocationPermissions() {
        // Request code 1; Qibla checks the grant again in its onResume, which runs once the system
        // dialog closes.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /**
     * Switches the locale to the saved language, the same way PrefsActivity does.
     */
    @SuppressWarnings("deprecation")
    private void LoadLanguage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String[] codes = {"tr", "de", "en"};
        // Index 0, Turkish, applies when nothing is saved; a saved value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException here, before any view exists.
        Locale locale = new Locale(codes[prefs.getInt("APPISLAM_DINIAPP_LANGUAGE", 0)]);
        // Changes the process-wide default too, so formatters such as SimpleDateFormat created
        // afterwards use this language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before recreate so the new instance's onResume does not recreate it
        // again in a loop.
        if (languageChanged == 1) {
            languageChanged = 0;
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does the default handling
        // run, which finishes the activity because no fragment transactions were put on the back
        // stack.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
