/*
 * Backs a RecyclerView of holidays with the same filter scheme as the city list. The caller's list
 * is shown and changed in place, while a copy made at construction keeps every row. Binding
 * colours each row by comparing its rank with HOL_ID from APP_DATA. It also writes the bound row's
 * rank into Holidays.acScroll.
 */
package de.zalvenia.kerim.islam_applite.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.fragment.Holidays;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class holiday_ListViewAdapter extends RecyclerView.Adapter<holiday_ListViewAdapter.MyViewHolder> {

    /**
     * The caller's own list, cleared and refilled by filter.
     */
    private List<holiday_liste_wp> holiday_liste_wplist = null;
    private ArrayList<holiday_liste_wp> arraylist;
    private Context mContext;

    public holiday_ListViewAdapter(List<holiday_liste_wp> holidayList) {
        this.holiday_liste_wplist = holidayList;

        arraylist = new ArrayList<holiday_liste_wp>();
        arraylist.addAll(holiday_liste_wplist);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holiday_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holiday_liste_wp holiday = holiday_liste_wplist.get(position);
        holder.DAY.setText(holiday.getDAY());
        holder.DAYH.setText(holiday.getDAYH());
        holder.DAYNAME.setText(holiday.getDAYNAME());
        holder.TXT.setText(holiday.getTEXT());

        // Overwritten on every bind, so acScroll holds the rank of the row bound last. RANK must
        // hold digits, or parseInt throws NumberFormatException.
        Holidays.acScroll = Integer.parseInt(holiday_liste_wplist.get(position).getRANK());

        // Uses the mContext written by MyViewHolder, so a holder must exist first. HOL_ID defaults
        // to 0 when unset.
        SharedPreferences who = mContext.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        int HOL_ID = who.getInt("HOL_ID", 0);

        // Ranks are compared as strings, and a background is set on every branch, so a recycled
        // row never keeps an old colour. The loop then paints ranks 0 to HOL_ID-1 with the holiday
        // colour. With HOL_ID 3, rank "1" gets holiday, "3" aylik_color and "5" arkaplan_yazi.
        // With HOL_ID 0 the loop never runs.
        if(holiday_liste_wplist.get(position).getRANK().equals(""+HOL_ID)) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.aylik_color));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.arkaplan_yazi));
        }
        for (int i = 0; i < HOL_ID; i++) {
            if(holiday_liste_wplist.get(position).getRANK().equals(""+i)) {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.holiday));
            }
        }
    }

    @Override
    public int getItemCount() {
        return holiday_liste_wplist.size();
    }

    /**
     * Same scheme as the city filter, over DAY, DAYH, DAYNAME and TEXT. Each row is added at most
     * once, and empty text restores all rows.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        holiday_liste_wplist.clear();
        if (charText.length() == 0) {
            holiday_liste_wplist.addAll(arraylist);
        } else {
            for (holiday_liste_wp wp : arraylist) {
                if (wp.getDAY().toLowerCase(Locale.getDefault()).contains(charText)) {
                    holiday_liste_wplist.add(wp);
                } else if (wp.getDAYH().toLowerCase(Locale.getDefault()).contains(charText)) {
                    holiday_liste_wplist.add(wp);
                } else if (wp.getDAYNAME().toLowerCase(Locale.getDefault()).contains(charText)) {
                    holiday_liste_wplist.add(wp);
                } else if (wp.getTEXT().toLowerCase(Locale.getDefault()).contains(charText)) {
                    holiday_liste_wplist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView DAY, DAYNAME, DAYH, TXT;

        public MyViewHolder(View view) {
            super(view);

            mContext = view.getContext();
            DAY = view.findViewById(R.id.day);
            DAYNAME = view.findViewById(R.id.dayname);
            DAYH = view.findViewById(R.id.dayh);
            TXT = view.findViewById(R.id.text);
        }
    }
}
