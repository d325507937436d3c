/*
 * Backs a RecyclerView of saved locations, with a text filter and four buttons on each row. The
 * caller's list serves as the shown list and is changed in place. A private copy taken at
 * construction keeps every row and is the source for both filtering and deletion. Each button
 * handler rereads the stored locations through DbHelper_NM and picks the row by its place in that
 * copy. It then either copies the location and its time rows into the temporary preferences file
 * before opening a screen or syncing, or deletes the location after confirmation. mContext is
 * written when a view holder is created, so the handlers rely on a holder having been built first.
 */
package de.zalvenia.kerim.islam_applite.database;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_list;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_yukle_sync;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class city_ListViewAdapter extends RecyclerView.Adapter<city_ListViewAdapter.MyViewHolder> {

    /**
     * The shown rows. This is the very list the caller passed in, so filter and delete change the
     * caller's list too.
     */
    private List<city_liste_wp> city_liste_wplist = null;
    /**
     * Every row, copied once in the constructor. filter reads from it and delete removes from it,
     * so it stays the full set while the shown list narrows.
     */
    private ArrayList<city_liste_wp> arraylist;
    /**
     * Written by each MyViewHolder constructor from its row view. The click handlers, preferences
     * and dialogs all use it, and it is null until the first holder exists.
     */
    private Context mContext;

    /**
     * Keeps cityList as the shown list and copies its current contents into arraylist. Rows the
     * caller adds to cityList later are not in the copy, so the next filter or delete drops them
     * from view.
     */
    public city_ListViewAdapter(List<city_liste_wp> cityList) {
        this.city_liste_wplist = cityList;

        arraylist = new ArrayList<city_liste_wp>();
        arraylist.addAll(city_liste_wplist);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int shown) {
        // Shown rows are taken from the copy, so indexOf finds the same object. city_liste_wp has
        // no equals override, so the match is by reference.
        final city_liste_wp city = city_liste_wplist.get(shown);
        // The handlers below use the row's place in the unfiltered copy, which keeps the saved
        // locations' order; a filter shows the row at another position.
        final int position = arraylist.indexOf(city);
        holder.UNAME.setText(city.getUNAME());
        holder.CNAME.setText(city.getCNAME());
        holder.PNAME.setText(city.getPNAME());
        holder.SAPMA.setText(city.getSAPMA());
        holder.LABEL.setText(city.getLABEL());
        holder.LAST.setText(city.getLAST());

        // Edit: writes the chosen location into the temporary preferences file and opens
        // namaz_vakit_list.
        holder.EDIT.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the saved locations fresh on each click. Indexing dbnm by
                        // position assumes getNM("city") returns rows in the same order as the
                        // unfiltered copy.
                        final DbHelper_NM de = new DbHelper_NM(mContext);
                        final List<DB_NM> dbnm = de.getNM("city");
                        // Loads the time rows stored under the location's label; the label is the
                        // key that ties a location to its times here and in delete.
                        final List<DB_TIME> dbtime = de.getSELECTEDTIME("time", dbnm.get(position).getLABEL());

                        Log.d("SAPMA", "" + city.getUNAME());
                        Log.d("SAPMA_PRO", "" + dbnm.get(position).getSAPMA_PRO());

                        SharedPreferences sp1 = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sp1.edit();
                        // Wipes the temporary file and commits at once, so indexed keys from a
                        // previously chosen location cannot linger. For example, if that location
                        // had 30 time rows and this one has 10, tarih10 to tarih29 would otherwise
                        // survive.
                        editor1.clear().commit();

                        editor1.putString("ulke", dbnm.get(position).getUID());
                        editor1.putString("ulke_ad", dbnm.get(position).getUNAME());
                        editor1.putString("sehir", dbnm.get(position).getCID());
                        editor1.putString("sehir_ad", dbnm.get(position).getCNAME());
                        editor1.putString("ilce", dbnm.get(position).getPID());
                        editor1.putString("ilce_ad", dbnm.get(position).getPNAME());

                        editor1.putString("vakit_db", dbnm.get(position).getVAKIT_DB());
                        editor1.putString("enson_s", dbnm.get(position).getENSON_S());
                        editor1.putString("enson_t", dbnm.get(position).getENSON_T());
                        editor1.putInt("vakit_sapma", dbnm.get(position).getSAPMA());
                        editor1.putInt("vakit_sapma_progress", dbnm.get(position).getSAPMA_PRO());
                        editor1.putInt("uzunluk", dbnm.get(position).getUZUNLUK());
                        editor1.putInt("updater", dbnm.get(position).getUPDATER());
                        editor1.putString("label", dbnm.get(position).getLABEL());
                        // The show and update handlers set this flag to true as well, so all three
                        // handlers write the same snapshot.
                        editor1.putBoolean("edit", true);
                        // Each time row i is stored under eight keys ending in i, for example
                        // tarih0 to kible0 for the first row. Readers must use the same suffix
                        // scheme.
                        for (int i = 0; i < dbtime.size(); i++) {
                            editor1.putString("tarih" + i, dbtime.get(i).getTARIH());
                            editor1.putString("imsak" + i, dbtime.get(i).getIMSAK());
                            editor1.putString("gunes" + i, dbtime.get(i).getGUNES());
                            editor1.putString("ogle" + i, dbtime.get(i).getOGLE());
                            editor1.putString("ikindi" + i, dbtime.get(i).getIKINDI());
                            editor1.putString("aksam" + i, dbtime.get(i).getAKSAM());
                            editor1.putString("yatsi" + i, dbtime.get(i).getYATSI());
                            editor1.putString("kible" + i, dbtime.get(i).getKIBLE());
                        }
                        // This second commit writes the location fields and time rows; the earlier
                        // commit only persisted the clear.
                        editor1.commit();

                        // commit is synchronous, so the values are already stored when
                        // namaz_vakit_list starts.
                        Intent intent = new Intent(mContext, namaz_vakit_list.class);
                        mContext.startActivity(intent);
                    }
                }
        );

        // Delete: asks for confirmation, and the record is removed only on the positive button.
        // The stored list read at click time is captured and used inside the dialog callback.
        holder.DELETE.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DbHelper_NM de = new DbHelper_NM(mContext);
                        final List<DB_NM> dbnm = de.getNM("city");
                        final List<DB_TIME> dbtime = de.getSELECTEDTIME("time", dbnm.get(position).getLABEL());

                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setTitle(R.string.del_title);
                        alertDialog.setMessage(dbnm.get(position).getLABEL() + " " + mContext.getResources().getString(R.string.del_text));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                mContext.getResources().getString(R.string.del_title),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Removes the location record and then its time rows, both
                                        // found by label.
                                        de.deleteRecord(dbnm.get(position).getLABEL());
                                        de.deleteTime(dbnm.get(position).getLABEL());
                                        SharedPreferences who1 = mContext.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
                                        String home_name = who1.getString("HOME_NAME", "");
                                        // If the deleted label equals HOME_NAME in APP_DATA, the
                                        // whole APPISLAM_DINIAPP_NAMAZ_VAKIT file is cleared;
                                        // HOME_NAME itself is left unchanged.
                                        if (dbnm.get(position).getLABEL().equals(home_name)) {
                                            SharedPreferences sp = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT",
                                                    android.content.Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.clear().commit();
                                        }
                                        // Removes by index from the full copy, then rebuilds the
                                        // shown list from it, which also drops any active filter.
                                        // The index is the row's place in the copy, not its place
                                        // on screen.
                                        arraylist.remove(position);
                                        city_liste_wplist.clear();
                                        city_liste_wplist.addAll(arraylist);
                                        notifyDataSetChanged();
                                    }
                                });
                        // Cancel only dismisses; nothing is read or changed.
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                mContext.getResources().getString(R.string.del_neg),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
        );

        // Show: writes the same temporary snapshot as Edit, then asks MainActivity to show the
        // city list instead of starting an activity.
        holder.SHOW.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DbHelper_NM de = new DbHelper_NM(mContext);
                        final List<DB_NM> dbnm = de.getNM("city");
                        final List<DB_TIME> dbtime = de.getSELECTEDTIME("time", dbnm.get(position).getLABEL());

                        Log.d("SAPMA", "" + city.getUNAME());
                        Log.d("SAPMA_PRO", "" + dbnm.get(position).getSAPMA_PRO());

                        SharedPreferences sp3 = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = sp3.edit();
                        editor3.clear().commit();

                        editor3.putString("ulke", dbnm.get(position).getUID());
                        editor3.putString("ulke_ad", dbnm.get(position).getUNAME());
                        editor3.putString("sehir", dbnm.get(position).getCID());
                        editor3.putString("sehir_ad", dbnm.get(position).getCNAME());
                        editor3.putString("ilce", dbnm.get(position).getPID());
                        editor3.putString("ilce_ad", dbnm.get(position).getPNAME());

                        editor3.putString("vakit_db", dbnm.get(position).getVAKIT_DB());
                        editor3.putString("enson_s", dbnm.get(position).getENSON_S());
                        editor3.putString("enson_t", dbnm.get(position).getENSON_T());
                        editor3.putInt("vakit_sapma", dbnm.get(position).getSAPMA());
                        editor3.putInt("vakit_sapma_progress", dbnm.get(position).getSAPMA_PRO());
                        editor3.putInt("uzunluk", dbnm.get(position).getUZUNLUK());
                        editor3.putInt("updater", dbnm.get(position).getUPDATER());
                        editor3.putString("label", dbnm.get(position).getLABEL());
                        editor3.putBoolean("edit", true);
                        for (int i = 0; i < dbtime.size(); i++) {
                            editor3.putString("tarih" + i, dbtime.get(i).getTARIH());
                            editor3.putString("imsak" + i, dbtime.get(i).getIMSAK());
                            editor3.putString("gunes" + i, dbtime.get(i).getGUNES());
                            editor3.putString("ogle" + i, dbtime.get(i).getOGLE());
                            editor3.putString("ikindi" + i, dbtime.get(i).getIKINDI());
                            editor3.putString("aksam" + i, dbtime.get(i).getAKSAM());
                            editor3.putString("yatsi" + i, dbtime.get(i).getYATSI());
                            editor3.putString("kible" + i, dbtime.get(i).getKIBLE());
                        }
                        // The call after this commit casts mContext to MainActivity, so the row
                        // views must belong to a MainActivity; any other context throws
                        // ClassCastException.
                        editor3.commit();

                        ((MainActivity)mContext).showCityList();
                    }
                }
        );

        // Update: writes the same temporary snapshot, then opens the sync alert.
        holder.UPDATE.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DbHelper_NM de = new DbHelper_NM(mContext);
                        final List<DB_NM> dbnm = de.getNM("city");
                        final List<DB_TIME> dbtime = de.getSELECTEDTIME("time", dbnm.get(position).getLABEL());

                        Log.d("SAPMA", "" + city.getUNAME());
                        Log.d("SAPMA_PRO", "" + dbnm.get(position).getSAPMA_PRO());

                        SharedPreferences sp1 = mContext.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sp1.edit();
                        editor1.clear().commit();

                        editor1.putString("ulke", dbnm.get(position).getUID());
                        editor1.putString("ulke_ad", dbnm.get(position).getUNAME());
                        editor1.putString("sehir", dbnm.get(position).getCID());
                        editor1.putString("sehir_ad",dbnm.get(position).getCNAME());
                        editor1.putString("ilce", dbnm.get(position).getPID());
                        editor1.putString("ilce_ad", dbnm.get(position).getPNAME());

                        editor1.putString("vakit_db", dbnm.get(position).getVAKIT_DB());
                        editor1.putString("enson_s", dbnm.get(position).getENSON_S());
                        editor1.putString("enson_t", dbnm.get(position).getENSON_T());
                        editor1.putInt("vakit_sapma", dbnm.get(position).getSAPMA());
                        editor1.putInt("vakit_sapma_progress", dbnm.get(position).getSAPMA_PRO());
                        editor1.putInt("uzunluk", dbnm.get(position).getUZUNLUK());
                        editor1.putInt("updater", dbnm.get(position).getUPDATER());
                        editor1.putString("label", dbnm.get(position).getLABEL());
                        editor1.putBoolean("edit", true);
                        for (int i = 0; i < dbtime.size(); i++) {
                            editor1.putString("tarih" + i,dbtime.get(i).getTARIH());
                            editor1.putString("imsak" + i,dbtime.get(i).getIMSAK());
                            editor1.putString("gunes" + i,dbtime.get(i).getGUNES());
                            editor1.putString("ogle" + i, dbtime.get(i).getOGLE());
                            editor1.putString("ikindi" + i, dbtime.get(i).getIKINDI());
                            editor1.putString("aksam" + i, dbtime.get(i).getAKSAM());
                            editor1.putString("yatsi" + i, dbtime.get(i).getYATSI());
                            editor1.putString("kible" + i, dbtime.get(i).getKIBLE());
                        }
                        editor1.commit();

                        // ch is a static field set to 1 just before showAlert, so that call sees
                        // this value. Nothing here resets it afterwards.
                        namaz_vakit_yukle_sync.ch = 1;
                        namaz_vakit_yukle_sync.showAlert(mContext);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered rows, not the full copy.
        return city_liste_wplist.size();
    }

    /**
     * Rebuilds the shown list from the full copy, keeping the copy's order. Empty text restores
     * all rows. Otherwise a row is kept when UNAME, CNAME, PNAME or LABEL contains the text. The
     * else-if chain adds a row at most once: "ber" keeps a row with CNAME "Berlin" once, even if
     * its LABEL also contains "ber".
     */
    public void filter(String charText) {
        // Both sides are lowercased in the same default locale, so the match ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        city_liste_wplist.clear();
        if (charText.length() == 0) {
            city_liste_wplist.addAll(arraylist);
        } else {
            for (city_liste_wp wp : arraylist) {
                if (wp.getUNAME().toLowerCase(Locale.getDefault()).contains(charText)) {
                    city_liste_wplist.add(wp);
                } else if (wp.getCNAME().toLowerCase(Locale.getDefault()).contains(charText)) {
                    city_liste_wplist.add(wp);
                } else if (wp.getPNAME().toLowerCase(Locale.getDefault()).contains(charText)) {
                    city_liste_wplist.add(wp);
                } else if (wp.getLABEL().toLowerCase(Locale.getDefault()).contains(charText)) {
                    city_liste_wplist.add(wp);
                }
            }
        }
        // Rebinding every row also recomputes each row's position in the copy for its handlers.
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so its constructor can write the adapter's mContext. The six
     * text views and four buttons are looked up once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView UNAME, CNAME, PNAME,SAPMA, LABEL,LAST;
        public ImageButton EDIT, DELETE, SHOW, UPDATE;

        public MyViewHolder(View view) {
            super(view);

            mContext = view.getContext();
            UNAME = view.findViewById(R.id.uname);
            CNAME = view.findViewById(R.id.cname);
            PNAME = view.findViewById(R.id.pname);
            SAPMA = view.findViewById(R.id.sapma);
            LABEL = view.findViewById(R.id.label);
            LAST = view.findViewById(R.id.last);
            EDIT = view.findViewById(R.id.edit);
            DELETE = view.findViewById(R.id.delete);
            SHOW = view.findViewById(R.id.show);
            UPDATE = view.findViewById(R.id.update);
        }
    }
}
