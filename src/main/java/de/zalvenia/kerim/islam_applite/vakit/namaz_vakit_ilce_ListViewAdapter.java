/*
 * Backs a searchable pick list of namaz_vakit_inew_wp entries, showing each entry's getCountry
 * text in a row of R.layout.list_vakit. Tapping a row stores that entry's getRank value as "ilce"
 * and its getCountry value as "ilce_ad" in the "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY"
 * preferences, then finishes the hosting Activity. filter narrows the shown list in place,
 * rebuilding it each time from a copy taken at construction.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class namaz_vakit_ilce_ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * The caller's own list object; getCount, getItem, getView and the click handler read it, and
     * filter clears and refills it, so the caller sees the filtered contents too.
     */
    private List<namaz_vakit_inew_wp> namaz_vakit_inew_ilce = null;
    /**
     * Unfiltered copy made once in the constructor; every filter call starts from it, so entries
     * dropped by a longer query come back with a shorter one.
     */
    private ArrayList<namaz_vakit_inew_wp> arraylist;

    public namaz_vakit_ilce_ListViewAdapter(Context context, List<namaz_vakit_inew_wp> namaz_vakit_inew_ilce) {
        mContext = context;
        this.namaz_vakit_inew_ilce = namaz_vakit_inew_ilce;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<namaz_vakit_inew_wp>();
        this.arraylist.addAll(namaz_vakit_inew_ilce);
    }

    public class ViewHolder {
        TextView country;
        TextView rank;
    }

    @Override
    public int getCount() {
        return namaz_vakit_inew_ilce.size();
    }

    @Override
    public namaz_vakit_inew_wp getItem(int position) {
        return namaz_vakit_inew_ilce.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_vakit, null);
            holder.country = view.findViewById(R.id.country);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.country.setText(namaz_vakit_inew_ilce.get(position).getCountry());
        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, because the handler casts it in order to finish;
                // commit writes synchronously, so the choice is stored before the screen closes.
                SharedPreferences sp = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ilce", namaz_vakit_inew_ilce.get(position).getRank());
                editor.putString("ilce_ad",namaz_vakit_inew_ilce.get(position).getCountry());
                editor.commit();
                ((Activity) mContext).finish();
            }
        });
        return view;
    }

    /**
     * Keeps entries whose name or rank contains the lowercased query, adding each at most once.
     * When the stored "ulke" is "2", combining marks are stripped from the name first: "Şişli"
     * becomes "sisli" and matches "sisli", but the query itself is only lowercased. An empty query
     * restores all entries.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        SharedPreferences sp = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
        String ulke_id = sp.getString("ulke", null);
        namaz_vakit_inew_ilce.clear();
        if (charText.length() == 0) {
            namaz_vakit_inew_ilce.addAll(arraylist);
        } else {
            for (namaz_vakit_inew_wp wp : arraylist) {
                if (ulke_id.equals("2")) {
                    String nfdNormalizedString = Normalizer.normalize(wp.getCountry().toLowerCase(Locale.getDefault()), Normalizer.Form.NFD);
                    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
                    String strWithoutDiacritics = pattern.matcher(nfdNormalizedString).replaceAll("");
                    if (strWithoutDiacritics.contains(charText)) {
                        namaz_vakit_inew_ilce.add(wp);
                    } else {
                        if (wp.getRank().toLowerCase(Locale.getDefault()).contains(charText)) {
                            namaz_vakit_inew_ilce.add(wp);
                        }
                    }
                } else {
                    if (wp.getCountry().toLowerCase(Locale.getDefault()).contains(charText)) {
                        namaz_vakit_inew_ilce.add(wp);
                    } else {
                        if (wp.getRank().toLowerCase(Locale.getDefault()).contains(charText)) {
                            namaz_vakit_inew_ilce.add(wp);
                        }
                    }
                }
            }
        }
        // Needed so the ListView redraws from the refilled list.
        notifyDataSetChanged();
    }
}
