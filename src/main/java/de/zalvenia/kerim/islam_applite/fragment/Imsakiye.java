/*
 * Shows a table of daily prayer times read from the APPISLAM_DINIAPP_NAMAZ_VAKIT preferences,
 * where each value is stored under a key name followed by a row index from 0 to uzunluk minus 1.
 * Before each rebuild, weekday finds the row whose date equals today, keeps it in the static today
 * field and rewrites the weekday names of all rows relative to it. The list is built in
 * onCreateView and again on every onResume. It converts times to 12-hour form when the device does
 * not use 24-hour format, then scrolls to today's row, whose index is also saved under AYL_ID in
 * APP_DATA.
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

public class Imsakiye extends Fragment implements SearchView.OnQueryTextListener {
    private View view;private TextView text;private SharedPreferences spe;
    /**
     * today and acScroll are static, so their values outlive this fragment instance; weekday sets
     * today before each list build.
     */
    ArrayList<namaz_aylik_ana_liste_wp> arraylist = new ArrayList<namaz_aylik_ana_liste_wp>();public static int today = 0;public static int acScroll = 0;
    namaz_aylik_ana_liste_ListViewAdapter adapter;
    RecyclerView list;private SimpleDateFormat ampm = new SimpleDateFormat("hh:mm aa");private SimpleDateFormat fds = new SimpleDateFormat("HH:mm");
    String[] COUNT, TARIH, IMS,GUN,OGL,IKI,AKS,YAT,KIS;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");private SimpleDateFormat dayOf = new SimpleDateFormat("EEE");

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_imsakiye, container, false);
        view = rootView;
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id2));

        spe = getActivity().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        text = view.findViewById(R.id.ulke);

        bash();

        LoadDil();

        return rootView;
    }

    /**
     * Shows the stored label, or empty text if none is saved.
     */
    private void bash() {
        SharedPreferences sp = getActivity().getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        String label=sp.getString("label","");
        text.setText(label);
    }
    private void check() {
        SharedPreferences sp = getActivity().getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        sp.getInt("uzunluk",0);sp.getInt("updater",0);
        sp.getString("ulke",null);
        sp.getString("sehir",null);
        sp.getString("ilce",null);
        sp.getString("vakit_db",null);

    }
    private void LoadDil() {
        weekday();
        arraylist.clear();
        SharedPreferences sp = getActivity().getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        int uzunluk=sp.getInt("uzunluk",0);
        list = view.findViewById(R.id.listview);
        // With uzunluk at 0 the list is empty and today stays 0.
        for(int i=0; i<uzunluk; i++) {
            String day=sp.getString("weekday"+i,"");
            String tar=sp.getString("tarih"+i,null);
            String ims=sp.getString("imsak"+i,null);
            String gun=sp.getString("gunes"+i,null);
            String ogl=sp.getString("ogle"+i,null);
            String iki=sp.getString("ikindi"+i,null);
            String aks=sp.getString("aksam"+i,null);
            String yat=sp.getString("yatsi"+i,null);
            String kib=sp.getString("kible"+i,null);
            COUNT  = new String[uzunluk];TARIH = new String[uzunluk];IMS = new String[uzunluk];GUN = new String[uzunluk];OGL = new String[uzunluk];IKI = new String[uzunluk];AKS = new String[uzunluk];YAT = new String[uzunluk];KIS = new String[uzunluk];
            // TARIH joins the weekday name, a tab and the stored date, so a row with no saved
            // weekday starts with just the tab.
            COUNT[i] = i+"";TARIH[i] = day+"\t "+tar;
            boolean is24Hour = DateFormat.is24HourFormat(getContext());
            // In 24-hour mode the stored strings pass through unchanged. Otherwise each is parsed
            // as HH:mm and formatted as hh:mm aa, so "18:05" becomes "06:05 PM" in an English
            // locale.
            if(is24Hour)
            {
                IMS[i] = ims;GUN[i] = gun;OGL[i] = ogl;IKI[i] = iki;AKS[i] = aks;YAT[i] = yat;KIS[i] = kib;
            }
            else
            {
                // All seven parses run before any format, so one ParseException leaves every time
                // in that row null.
                try {
                    Date ims_ = fds.parse(ims);Date gun_ = fds.parse(gun);Date ogl_ = fds.parse(ogl);Date iki_ = fds.parse(iki);Date aks_ = fds.parse(aks);Date yat_ = fds.parse(yat);Date kib_ = fds.parse(kib);
                    IMS[i] = ampm.format(ims_);GUN[i] = ampm.format(gun_);OGL[i] = ampm.format(ogl_);IKI[i] = ampm.format(iki_);AKS[i] = ampm.format(aks_);YAT[i] = ampm.format(yat_);KIS[i] = ampm.format(kib_);
                } catch (ParseException e) {e.printStackTrace();}

            }
            namaz_aylik_ana_liste_wp wp = new namaz_aylik_ana_liste_wp(COUNT[i], TARIH[i], IMS[i],GUN[i],OGL[i],IKI[i],AKS[i],YAT[i],KIS[i]);
            arraylist.add(wp);
        }
        adapter = new namaz_aylik_ana_liste_ListViewAdapter(arraylist);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setItemAnimator(new DefaultItemAnimator());
        // If no stored date matched today, today is 0.
        SharedPreferences.Editor editor = spe.edit(); editor.putInt("AYL_ID",today);editor.commit(); list.setAdapter(adapter); list.scrollToPosition(today);
    }
    /**
     * Only a row whose stored date string equals today's dd.MM.yyyy text triggers the rewrite. For
     * each row z, it stores the short day name of the date z minus today days from now. With 30
     * rows and today at 5, row 0 gets the name from five days ago and row 29 the name from 24 days
     * ahead.
     */
    private void weekday() {

        SharedPreferences sp = getActivity().getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        int uzunluk=sp.getInt("uzunluk",0);
        int total=uzunluk-1;
        today = 0;
        for(int i=0; i<uzunluk; i++) {
            String tar = sp.getString("tarih" + i, null);
            if (dayTime().compareTo(tar)==0) {
                today = i;
                for (int z = total; z >= 0; z--) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, -today+z);
                    String gunad = dayOf.format(calendar.getTime());
                    // Each name is committed on its own, so all names are in storage when LoadDil
                    // reads them right after.
                    SharedPreferences.Editor editor = sp.edit();editor.putString("weekday"+z,gunad);editor.commit();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding here picks up times or a label saved while the fragment was in the
        // background.
        check();
        bash();
        LoadDil();
    }
    private String dayTime() {return sdf.format(new Date(System.currentTimeMillis()));}
    /**
     * ctx must be an Activity, since it is cast before finish is called.
     */
    public static void fin(Context ctx){((Activity)ctx).finish();}
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onQueryTextChange(String query) {adapter.filter(query);return true;}
    @Override
    public boolean onQueryTextSubmit(String query) {return false;}


    /**
     * Callbacks for a tap and a long press on a list item, given the item's view and its position.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }
}
