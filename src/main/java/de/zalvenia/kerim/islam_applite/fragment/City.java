/*
 * Lists the saved locations. On each resume it reads the "city" rows through DbHelper_NM, turns
 * each one into a row object with its index, names, a deviation text, its label and a last-update
 * stamp, and hands them to a new adapter. The add button clears the temporary preferences and
 * starts the picker activity. A static reference to the resumed instance lets res() reload the
 * list from elsewhere; it is cleared on pause, so a paused fragment is never reloaded.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.database.DB_NM;
import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;
import de.zalvenia.kerim.islam_applite.database.city_ListViewAdapter;
import de.zalvenia.kerim.islam_applite.database.city_liste_wp;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_list;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved locations, one row each, and the button that adds a new one.
 */
public class City extends Fragment {

    /**
     * The shown instance, so that res() can reload its list after an update.
     */
    private static City shown;
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id7));
        list = view.findViewById(R.id.listview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setItemAnimator(new DefaultItemAnimator());
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new location starts from empty staging.
                getActivity().getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY",
                        Context.MODE_PRIVATE).edit().clear().commit();
                startActivity(new Intent(getActivity(), namaz_vakit_list.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set here and cleared in onPause, so res() reaches only a fragment whose view and list
        // exist.
        shown = this;
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        shown = null;
    }

    private void load() {
        // A new helper for each load, so every resume reflects rows saved or deleted while another
        // screen was shown.
        List<DB_NM> dbnm = new DbHelper_NM(getActivity()).getNM("city");
        List<city_liste_wp> rows = new ArrayList<>();
        for (int i = 0; i < dbnm.size(); i++) {
            DB_NM city = dbnm.get(i);
            // The first field is the row's position as text, for example "0" for the first
            // location; the deviation reads as the sapma string, the value and the sapma_d string,
            // separated by spaces.
            rows.add(new city_liste_wp("" + i, city.getUNAME(), city.getCNAME(), city.getPNAME(),
                    getString(R.string.sapma) + " " + city.getSAPMA() + " " + getString(R.string.sapma_d),
                    city.getLABEL(), city.getENSON_S() + " " + city.getENSON_T()));
        }
        // A new adapter on each load replaces the old rows entirely rather than merging them.
        list.setAdapter(new city_ListViewAdapter(rows));
    }

    /**
     * Reloads the shown list, if any.
     */
    public static void res() {
        if (shown != null) {
            shown.load();
        }
    }
}
