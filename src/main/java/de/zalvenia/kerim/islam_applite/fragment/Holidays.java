/*
 * Lists the holidays of one year, chosen in a spinner, as rows that show each date in Gregorian
 * and Umm al-Qura form with a weekday name and a text in the app's language. Opening the fragment
 * selects the spinner entry for the current year and loads it. Later spinner selections reload
 * with the chosen entry, and the search field filters the rows through the list adapter. Each load
 * also works out the row for today or the next holiday, saves it in preferences and scrolls there.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.database.DB;
import de.zalvenia.kerim.islam_applite.database.DbHelper;
import de.zalvenia.kerim.islam_applite.database.holiday_ListViewAdapter;
import de.zalvenia.kerim.islam_applite.database.holiday_liste_wp;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class Holidays extends Fragment implements SearchView.OnQueryTextListener, AdapterView.OnItemSelectedListener {
    private SharedPreferences sp;
    private List<DB> dblist;private DbHelper de;private DB holiday;
    /**
     * today is static, so the row index from the last load is visible to other classes; load
     * resets it to 0 first.
     */
    public static int today = -1;public static int acScroll = -1;private String[] dayname;
    RecyclerView list;
    String[] COUNT,DAY,DAYNAME, TEXT, DAYH,VGL;
    holiday_ListViewAdapter adapter;
    ArrayList<holiday_liste_wp> arraylist = new ArrayList<holiday_liste_wp>();
    private View view;private Resources res;private String[] aylar;private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_holidays, container, false);
        res=getResources();
        view=rootView;
        setHasOptionsMenu(true);
        aylar=res.getStringArray(R.array.ummalqura);
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id4));
        de = new DbHelper(getActivity());
        sp = getActivity().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        Spinner spinner = view.findViewById(R.id.spinner);
        // This local ArrayAdapter shadows the adapter field, which only load assigns and the
        // search callback uses.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.years, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        Calendar curr = new GregorianCalendar();
        curr.setTime(new Date());
        int year = 0;
        // Maps the current year to a spinner index, from 2015 at 0 up to 2022 at 7, and clamps
        // years outside that range to the nearest end. For 2019 the spinner shows index 4 and load
        // gets "2019".
        switch (curr.get(Calendar.YEAR))
        {
            case 2015:
                year=2015;
                spinner.setSelection(0);
                break;
            case 2016:
                year=2016;
                spinner.setSelection(1);
                break;
            case 2017:
                year=2017;
                spinner.setSelection(2);
                break;
            case 2018:
                year=2018;
                spinner.setSelection(3);
                break;
            case 2019:
                year=2019;
                spinner.setSelection(4);
                break;
            case 2020:
                year=2020;
                spinner.setSelection(5);
                break;
            case 2021:
                year=2021;
                spinner.setSelection(6);
                break;
            case 2022:
                year=2022;
                spinner.setSelection(7);
                break;
            default:
                if(curr.get(Calendar.YEAR)<2015)
                {
                    year=2015;
                    spinner.setSelection(0);
                }
                else if(curr.get(Calendar.YEAR)>2022)
                {
                    year=2022;
                    spinner.setSelection(7);
                }
                break;
        }
        load(year+"");
        return rootView;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {load(parent.getItemAtPosition(pos)+"");}
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
    /**
     * Rebuilds arraylist from scratch for the given year, so no rows from an earlier year remain.
     * The language preference 0, 1 or 2 picks the TR, DE or EN text, and any other value leaves
     * the text null.
     */
    private void load(String curr) {
        dblist = de.getAllHolidays("t"+curr);
        today=0;
        arraylist.clear();
        dayname=res.getStringArray(R.array.dayname);
        list = view.findViewById(R.id.listview);
        int lang = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("APPISLAM_DINIAPP_LANGUAGE", 0);
        UmmalquraCalendar c = new UmmalquraCalendar();
        for (int i = 0; i < dblist.size(); i++) {
            holiday = dblist.get(i);
            String uCal="";String Cal="";
            // Stored dates must be in dd.MM.yyyy form. If parsing fails, the row is still added,
            // with both date strings empty.
            try {
                    String dateString = holiday.getDAY();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                    Date date = sdf.parse(dateString);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    c.setTime(calendar.getTime());
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int year_ = calendar.get(Calendar.YEAR);
                    int day_ = calendar.get(Calendar.DAY_OF_MONTH);
                    String mName =calendar.getDisplayName(Calendar.MONTH,Calendar.LONG, Locale.getDefault());
                    // The Umm al-Qura fields come from the same instant as the Gregorian ones. The
                    // Gregorian month name uses the device locale, while the Umm al-Qura name
                    // comes from aylar by zero-based month.
                    uCal=day+". "+aylar[month]+" "+year;
                    Cal=day_+". "+mName+" "+year_;
                    // A parsed date falls at midnight, so a holiday on today also counts as past.
                    // Today's holiday keeps its own index, and an earlier one points to the next
                    // row. For rows dated 01.01, 05.03 and 10.06 in ascending order, with today
                    // between 05.03 and 10.06, today ends at 2.
                    if(new Date().after(date))
                    {
                        if(dayTime().compareTo(holiday.getDAY())==0)
                        {
                            today=i;
                        }
                        else
                        {
                            today=i+1;
                        }
                    }
            }catch (Exception e){e.printStackTrace();}
            COUNT  = new String[dblist.size()];VGL  = new String[dblist.size()];DAY = new String[dblist.size()];DAYH = new String[dblist.size()];DAYNAME = new String[dblist.size()];TEXT = new String[dblist.size()];
            COUNT[i] = i+"";VGL[i] = holiday.getDAY();DAY[i] = Cal;DAYH[i] = uCal;DAYNAME[i] = dayname[holiday.getDAYID()];if(lang==0){TEXT[i] = holiday.getTR();}else if(lang==1) {TEXT[i] = holiday.getDE();}else if(lang==2) {TEXT[i] = holiday.getEN();}
            holiday_liste_wp wp = new holiday_liste_wp(COUNT[i], VGL[i], DAY[i],DAYH[i],DAYNAME[i], TEXT[i]);
            arraylist.add(wp);
        }
        adapter = new holiday_ListViewAdapter(arraylist);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setItemAnimator(new DefaultItemAnimator());
        // The index is written under HOL_ID in the APP_DATA preferences with a synchronous commit,
        // before the list is attached and scrolled to it.
        SharedPreferences.Editor editor = sp.edit();editor.putInt("HOL_ID",today);editor.commit();list.setAdapter(adapter);
        list.scrollToPosition(today);
    }

    @Override public void onResume() {super.onResume();}
    /**
     * Formats now with the same dd.MM.yyyy pattern as the stored dates, so string equality means
     * the same calendar day.
     */
    private String dayTime() {return sdf.format(new Date(System.currentTimeMillis()));}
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

}
