/*
 * Shows a stored monthly prayer-time table as a searchable RecyclerView. Rows come from the
 * preferences file named by data: "uzunluk" gives the row count, and keys such as "tarih"+i hold
 * each day's values. LoadDil() first calls weekday(), which finds today's row, keeps its index in
 * today and rewrites every "weekday" key, then builds the rows. The label and list are reloaded in
 * onCreateView and again in every onResume, and search text goes to the adapter's filter.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.vakit.namaz_aylik_ana_liste_ListViewAdapter;
import de.zalvenia.kerim.islam_applite.vakit.namaz_aylik_ana_liste_wp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CityList extends Fragment implements SearchView.OnQueryTextListener {

    private View view;
    String[] COUNT;
    String[] TARIH;
    String[] imsak;
    String[] sunrise;
    String[] dhuhr;
    String[] asr;
    String[] maghrib;
    String[] isha;
    String[] qiblaTime;
    RecyclerView list;
    namaz_aylik_ana_liste_ListViewAdapter adapter;
    ArrayList<namaz_aylik_ana_liste_wp> arraylist = new ArrayList<>();
    private SharedPreferences spe;
    private TextView text;
    /**
     * Must produce the same text as the stored "tarih" values, since weekday() matches rows by
     * exact string equality with today formatted this way.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Short weekday name in the default locale, written back as each row's "weekday" value.
     */
    private SimpleDateFormat dayOf = new SimpleDateFormat("EEE");
    private SimpleDateFormat ampm = new SimpleDateFormat("hh:mm aa");

    /**
     * Name of the preferences file holding the schedule rows, separate from the "APP_DATA" file
     * kept in spe.
     */
    private String data = "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY";
    /**
     * Static, so it is shared by every instance. It is 0 when no stored date matches today.
     */
    public static int today = 0;

    public static int acScroll = 0;
    /**
     * Parses the stored 24-hour times; with ampm it turns "17:45" into "05:45 PM" on a device
     * using a 12-hour clock.
     */
    private SimpleDateFormat fds = new SimpleDateFormat("HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_imsakiye, container, false);
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id2));

        // spe is where LoadDil records today's row index under "AYL_ID".
        spe = getActivity().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);


        text = view.findViewById(R.id.ulke);


        bash();

        LoadDil();

        return view;
    }

    private void bash() {
        SharedPreferences spk = getActivity().getSharedPreferences(data, Context.MODE_PRIVATE);
        String label = spk.getString("label", "");


        text.setText(label);

    }

    private void check() {
        SharedPreferences spk = getActivity().getSharedPreferences(data, Context.MODE_PRIVATE);
        int uzunluk = spk.getInt("uzunluk", 0);
        int updater = spk.getInt("updater", 0);
        String ulke = spk.getString("ulke", null);
        String sehir = spk.getString("sehir", null);
        String ilce = spk.getString("ilce", null);
        String vakit_db = spk.getString("vakit_db", null);

    }


    /**
     * Builds one row per stored day, converts times to the device's clock style, then installs the
     * adapter and scrolls to today's row. With "uzunluk" missing or 0 the list is empty.
     */
    private void LoadDil() {
        // Must run first, because it rewrites the "weekday" keys read below and sets today, which
        // is used for the scroll position.
        weekday();
        // Prevents duplicate rows, since this runs from both onCreateView and onResume.
        arraylist.clear();
        String day;
        String tar;
        String ims;
        String gun;
        String ogl;
        String iki;
        String aks;
        String yat;
        String kib;
        SharedPreferences spk = getActivity().getSharedPreferences(data, Context.MODE_PRIVATE);
        // gelen veri degiskene atılıyor
        int uzunluk = spk.getInt("uzunluk", 0);

        list = view.findViewById(R.id.listview);
        // burası veri listeleniyor
        for (int i = 0; i < uzunluk; i++) {

            // A missing weekday name gives "", so the date column then starts with a tab.
            day = spk.getString("weekday" + i, "");
            tar = spk.getString("tarih" + i, null);
            ims = spk.getString("imsak" + i, null);
            gun = spk.getString("gunes" + i, null);
            ogl = spk.getString("ogle" + i, null);
            iki = spk.getString("ikindi" + i, null);
            aks = spk.getString("aksam" + i, null);
            yat = spk.getString("yatsi" + i, null);
            kib = spk.getString("kible" + i, null);


            // Fresh arrays are allocated on every pass, so each pass fills and reads only slot i
            // before building the row object.
            COUNT = new String[uzunluk];
            TARIH = new String[uzunluk];
            imsak = new String[uzunluk];
            sunrise = new String[uzunluk];
            dhuhr = new String[uzunluk];
            asr = new String[uzunluk];
            maghrib = new String[uzunluk];
            isha = new String[uzunluk];
            qiblaTime = new String[uzunluk];



            COUNT[i] = (i + "");
            TARIH[i] = (day + "\t " + tar);


            // sharedlerde geolen 7 sütunları listedeki listelerin atanmasını sağlanıyor.

            boolean is24Hour = DateFormat.is24HourFormat(getContext());


            if (is24Hour) {
                imsak[i] = ims;
                sunrise[i] = gun;
                dhuhr[i] = ogl;
                asr[i] = iki;
                maghrib[i] = aks;
                isha[i] = yat;
                qiblaTime[i] = kib;
            } else {
                // All seven times are parsed before any is formatted, so one unparsable value
                // leaves every time in this row null.
                try {
                    Date ims_ = fds.parse(ims);
                    Date gun_ = fds.parse(gun);
                    Date ogl_ = fds.parse(ogl);
                    Date iki_ = fds.parse(iki);
                    Date aks_ = fds.parse(aks);
                    Date yat_ = fds.parse(yat);
                    Date kib_ = fds.parse(kib);

                    imsak[i] = ampm.format(ims_);
                    sunrise[i] = ampm.format(gun_);
                    dhuhr[i] = ampm.format(ogl_);
                    asr[i] = ampm.format(iki_);
                    maghrib[i] = ampm.format(aks_);
                    isha[i] = ampm.format(yat_);
                    qiblaTime[i] = ampm.format(kib_);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            namaz_aylik_ana_liste_wp wp = new namaz_aylik_ana_liste_wp(COUNT[i], TARIH[i],
                    imsak[i], sunrise[i], dhuhr[i],
                    asr[i], maghrib[i], isha[i],
                    qiblaTime[i]);

            arraylist.add(wp);

        }

        adapter = new namaz_aylik_ana_liste_ListViewAdapter(arraylist);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setItemAnimator(new DefaultItemAnimator());

        SharedPreferences.Editor editor = spe.edit();
        editor.putInt("AYL_ID", today);
        editor.commit();

        list.setAdapter(adapter);
        // today is 0 when no stored date matches, so the list then opens at its first row.
        list.scrollToPosition(today);


    }

    /**
     * Example: with 30 rows and today's date at index 5, row 0 gets the name of the day five days
     * back and row 29 the name 24 days ahead. If no row matches, no weekday key changes.
     */
    private void weekday() {
        SharedPreferences spk = getActivity().getSharedPreferences(data, Context.MODE_PRIVATE);
        // gelen veri değiskene atılıyor
        int uzunluk = spk.getInt("uzunluk", 0);

        int total = uzunluk - 1;
        // Reset so that a value left from an earlier call or another instance does not survive
        // when no date matches.
        today = 0;

        // burası veri listeleniyor
        for (int i = 0; i < uzunluk; i++) {

            String tar = spk.getString("tarih" + i, null);

            if (dayTime().compareTo(tar) == 0) {
                today = i;
                for (int z = total; z >= 0; z--) {

                    Calendar calendar = Calendar.getInstance();

                    // The offset is z - today days, so rows before today's index get past days.
                    calendar.add(Calendar.DAY_OF_YEAR, -today + z);
                    String gunad = dayOf.format(calendar.getTime());

                    SharedPreferences.Editor editor = spk.edit();
                    editor.putString("weekday" + z, gunad);
                    editor.commit();

                }
            }


        }


    }

    @Override
    public void onResume() {
        super.onResume();
        check();
        // The label and rows are reread on every resume, so a schedule stored while the fragment
        // was paused is shown.
        bash();
        LoadDil();

    }

    private String dayTime() {
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Throws ClassCastException when ctx is not an Activity.
     */
    public static void fin(Context ctx) {
        ((Activity) ctx).finish();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is created by LoadDil, and each text change refilters the rows built there.
        adapter.filter(newText);
        return true;
    }
}
