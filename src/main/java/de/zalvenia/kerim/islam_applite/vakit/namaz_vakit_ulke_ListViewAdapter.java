/*
 * Backs the searchable list from which an "ulke" entry is picked. Each row shows an entry's
 * getCountry text; a tap stores its getRank value as "ulke" and its getCountry value as "ulke_ad"
 * in the "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY" preferences, then finishes the hosting Activity.
 * filter narrows the shown list in place, rebuilding it from a copy taken at construction.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class namaz_vakit_ulke_ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * The caller's list object; filter clears and refills this same list, so the caller sees the
     * change.
     */
    private List<namaz_vakit_inew_wp> namaz_vakit_inew_ulke = null;
    /**
     * Unfiltered copy that every filter call starts from.
     */
    private ArrayList<namaz_vakit_inew_wp> arraylist;

    public namaz_vakit_ulke_ListViewAdapter(Context context, List<namaz_vakit_inew_wp> namaz_vakit_inew_ulke) {
        mContext = context;
        this.namaz_vakit_inew_ulke = namaz_vakit_inew_ulke;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<namaz_vakit_inew_wp>();
        this.arraylist.addAll(namaz_vakit_inew_ulke);
    }

    public class ViewHolder {
        TextView country;
        TextView rank;
    }

    @Override
    public int getCount() {
        return namaz_vakit_inew_ulke.size();
    }

    @Override
    public namaz_vakit_inew_wp getItem(int position) {
        return namaz_vakit_inew_ulke.get(position);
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
        holder.country.setText(namaz_vakit_inew_ulke.get(position).getCountry());
        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                // mContext must be an Activity for the finish cast; commit writes synchronously
                // before the screen closes.
                SharedPreferences sp = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ulke", namaz_vakit_inew_ulke.get(position).getRank());
                editor.putString("ulke_ad",namaz_vakit_inew_ulke.get(position).getCountry());
                editor.commit();
                ((Activity) mContext).finish();
            }
        });
        return view;
    }

    /**
     * Case-insensitive substring match in the default locale, on the name first and then the rank,
     * so an entry matching both is added once. For example, the query "al" keeps a name "Almanya".
     * An empty query restores all entries.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        namaz_vakit_inew_ulke.clear();
        if (charText.length() == 0) {
            namaz_vakit_inew_ulke.addAll(arraylist);
        } else {
            for (namaz_vakit_inew_wp wp : arraylist) {
                if (wp.getCountry().toLowerCase(Locale.getDefault()).contains(charText)) {
                    namaz_vakit_inew_ulke.add(wp);
                } else {
                    if (wp.getRank().toLowerCase(Locale.getDefault()).contains(charText)) {
                        namaz_vakit_inew_ulke.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
