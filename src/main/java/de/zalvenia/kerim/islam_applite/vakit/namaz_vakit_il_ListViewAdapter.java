/*
 * ListView adapter that lists namaz_vakit_inew_wp entries by their country text. Tapping a row
 * stores its rank and country as "sehir" and "sehir_ad" in the
 * "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY" preferences, then finishes the hosting activity. filter
 * narrows the shown list from a snapshot taken in the constructor, matching on country text or
 * rank. When "ulke" is "2" it strips diacritics from the country name first.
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

public class namaz_vakit_il_ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * The caller's list, shown directly and cleared and refilled in place by filter.
     */
    private List<namaz_vakit_inew_wp> namaz_vakit_inew_il = null;
    /**
     * Full copy taken at construction; every filter call rebuilds from it.
     */
    private ArrayList<namaz_vakit_inew_wp> arraylist;

    /**
     * context must be an Activity, because the row click casts mContext to finish it.
     */
    public namaz_vakit_il_ListViewAdapter(Context context,
                                          List<namaz_vakit_inew_wp> namaz_vakit_inew_il) {
        mContext = context;
        this.namaz_vakit_inew_il = namaz_vakit_inew_il;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<namaz_vakit_inew_wp>();
        this.arraylist.addAll(namaz_vakit_inew_il);
    }

    public class ViewHolder {
        TextView rank;
        TextView country;
    }

    @Override
    public int getCount() {
        return namaz_vakit_inew_il.size();
    }

    @Override
    public namaz_vakit_inew_wp getItem(int position) {
        return namaz_vakit_inew_il.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when ListView passes no recycled view. Recycled rows reuse
        // the holder stored in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_vakit, null);
            // Locate the TextView in the row layout
            holder.country = view.findViewById(R.id.country);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.country.setText(namaz_vakit_inew_il.get(position).getCountry());

        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every getView call, so position always refers to the
            // entry the row currently shows, taken from the filtered list.
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {

                // commit writes synchronously, so both values are stored before the activity
                // finishes.
                SharedPreferences sp = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                editor.putString("sehir", namaz_vakit_inew_il.get(position).getRank());
                editor.putString("sehir_ad", namaz_vakit_inew_il.get(position).getCountry());
                editor.commit();

                // Close the city selection screen
                ((Activity)mContext).finish();

            }
        });
        return view;
    }

    // Filter
    public  void filter(String query) {
        String charText = query.toLowerCase(Locale.getDefault());

        SharedPreferences sp = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
        // A non-empty query needs "ulke" to be stored. Otherwise ulke_id is null and the equals
        // call below throws.
        String ulke_id = sp.getString("ulke",null);

        namaz_vakit_inew_il.clear();
        if (charText.length() == 0) {
            namaz_vakit_inew_il.addAll(arraylist);
        }
        else {
            for (namaz_vakit_inew_wp wp : arraylist) {
                if (ulke_id.equals("2")){
                    // The lowercased name is decomposed (NFD) and its combining marks removed, so
                    // "Çorum" becomes "corum" and matches the query "corum". The query itself is
                    // not stripped, so a query containing "ç" matches no name here.
                    String strNormalized = Normalizer.normalize(wp.getCountry().toLowerCase(Locale.getDefault()), Normalizer.Form.NFD);
                    // \p{InCombiningDiacriticalMarks} Unicode block regex-character class
                    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
                    String strWithoutDiacritcs = pattern.matcher(strNormalized).replaceAll("");
                    if (strWithoutDiacritcs.contains(charText)) {
                        namaz_vakit_inew_il.add(wp);
                        // continue stops a row from being added twice when both its name and its
                        // rank match.
                        continue;
                    }
                    // Rank is matched as plain text, so query "3" also matches ranks "13" and
                    // "30".
                    if (wp.getRank().toLowerCase(Locale.getDefault()).contains(charText)) {
                        namaz_vakit_inew_il.add(wp);
                    }
                }else {
                    if (wp.getCountry().toLowerCase(Locale.getDefault()).contains(charText)) {
                        namaz_vakit_inew_il.add(wp);
                        continue;
                    }
                    if (wp.getRank().toLowerCase(Locale.getDefault()).contains(charText)) {
                        namaz_vakit_inew_il.add(wp);
                    }
                }
            }
        }
        // The visible set changes arbitrarily, so the whole ListView is told to redraw.
        notifyDataSetChanged();
    }

}
