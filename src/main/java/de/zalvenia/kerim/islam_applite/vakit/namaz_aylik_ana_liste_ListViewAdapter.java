/*
 * RecyclerView adapter that shows namaz_aylik_ana_liste_wp rows (a date plus seven time strings)
 * in vakit_aylik_list rows. It keeps two lists: the caller's list, which it displays and which
 * filter mutates, and arraylist, a copy of the full contents taken at construction. Binding also
 * writes each row's rank into Imsakiye.acScroll. It colours each row by comparing its rank with
 * the "AYL_ID" int stored in the "APP_DATA" preferences.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.fragment.Imsakiye;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class namaz_aylik_ana_liste_ListViewAdapter extends RecyclerView.Adapter<namaz_aylik_ana_liste_ListViewAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * This is the caller's own list, not a copy, so clearing and refilling it in filter changes
     * the caller's list too.
     */
    private List<namaz_aylik_ana_liste_wp> namaz_aylik_ana_liste_wplist = null;
    /**
     * Snapshot of every row at construction time, and filter always rebuilds from it. Rows added
     * to the caller's list after construction disappear at the next filter call.
     */
    private ArrayList<namaz_aylik_ana_liste_wp> arraylist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView TARIH, IMS, GUN, OGL, IKI, AKS, YAT, KIS;

        public MyViewHolder(View view) {
            super(view);
            // mContext is taken from a holder's view, and onBindViewHolder depends on it.
            // RecyclerView always creates a holder before binding it, so it is set by the first
            // bind.
            mContext = view.getContext();

            TARIH = view.findViewById(R.id.tarih);
            IMS = view.findViewById(R.id.ims);
            GUN = view.findViewById(R.id.gun);
            OGL = view.findViewById(R.id.ogl);
            IKI = view.findViewById(R.id.iki);
            AKS = view.findViewById(R.id.aks);
            YAT = view.findViewById(R.id.yat);
            KIS = view.findViewById(R.id.kis);
        }
    }


    public namaz_aylik_ana_liste_ListViewAdapter(List<namaz_aylik_ana_liste_wp> namaz_aylik_ana_liste_wplist) {
        this.namaz_aylik_ana_liste_wplist = namaz_aylik_ana_liste_wplist;
        arraylist = new ArrayList<>();
        arraylist.addAll(namaz_aylik_ana_liste_wplist);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vakit_aylik_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind sets Imsakiye.acScroll to this row's rank, so it ends up holding the rank of
        // the last row bound. Every rank must be an integer string, or parseInt throws.
        namaz_aylik_ana_liste_wp wp = namaz_aylik_ana_liste_wplist.get(position);
        holder.TARIH.setText(wp.getTARIH());
        holder.IMS.setText(wp.getIMS());
        holder.GUN.setText(wp.getGUN());
        holder.OGL.setText(wp.getOGL());
        holder.IKI.setText(wp.getIKI());
        holder.AKS.setText(wp.getAKS());
        holder.YAT.setText(wp.getYAT());
        holder.KIS.setText(wp.getKIS());
        //skroll position

        Imsakiye.acScroll = Integer.parseInt(namaz_aylik_ana_liste_wplist.get(position).getRank());

        /**list set choice**/
        int selectedRank = mContext.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE).getInt("AYL_ID", 0);
        // Ranks are strings, so the saved int is turned into text before comparing. With AYL_ID
        // 12, only rank "12" gets aylik_color; a rank like "012" would not match.
        if ((namaz_aylik_ana_liste_wplist.get(position).getRank()).equals("" + selectedRank)) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.aylik_color));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.arkaplan_yazi));
        }
        //holiday
        for (int i = 0; i < selectedRank; i++) {
            // A row whose rank is the text of any number from 0 to selectedRank - 1 is recoloured
            // to holiday, overriding the colour set above. With AYL_ID 12, ranks "0" to "11" get
            // it; with 0 or below the loop does not run.
            if ((namaz_aylik_ana_liste_wplist.get(position).getRank()).equals("" + i)) {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.holiday));
            }
        }
    }

    @Override
    public int getItemCount() {
        return namaz_aylik_ana_liste_wplist.size();
    }


    public  void filter(String charText) {
        // The query and every field are lowercased with the same default locale, so matching
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
         // Clearing first means an empty query restores every row from the snapshot, in its
         // original order.
         namaz_aylik_ana_liste_wplist.clear();
        if (charText.length() == 0) {
             namaz_aylik_ana_liste_wplist.addAll(arraylist);
        }
        else {
            for (namaz_aylik_ana_liste_wp wp : arraylist) {
                // The else-if chain stops at the first field that contains the query, so a row is
                // added at most once. Fields are checked as date, then the seven time fields;
                // query "05" matches a row whose IMS is "05:12". Fields must not be null here.
                if (
                        (wp.getTARIH().toLowerCase(Locale.getDefault()).contains(charText))) {
                     namaz_aylik_ana_liste_wplist.add(wp);
                }else if (
                        (wp.getIMS().toLowerCase(Locale.getDefault()).contains(charText))) {
                    namaz_aylik_ana_liste_wplist.add(wp);
                }else if (
                        (wp.getGUN().toLowerCase(Locale.getDefault()).contains(charText))) {
                    namaz_aylik_ana_liste_wplist.add(wp);
                }else if (
                        (wp.getOGL().toLowerCase(Locale.getDefault()).contains(charText))) {
                    namaz_aylik_ana_liste_wplist.add(wp);
                }else if (
                        (wp.getIKI().toLowerCase(Locale.getDefault()).contains(charText))) {
                    namaz_aylik_ana_liste_wplist.add(wp);
                }else if (
                        (wp.getAKS().toLowerCase(Locale.getDefault()).contains(charText))) {
                    namaz_aylik_ana_liste_wplist.add(wp);
                }else if (
                        (wp.getYAT().toLowerCase(Locale.getDefault()).contains(charText))) {
                    namaz_aylik_ana_liste_wplist.add(wp);
                }else if (
                        (wp.getKIS().toLowerCase(Locale.getDefault()).contains(charText))) {
                    namaz_aylik_ana_liste_wplist.add(wp);
                }
            }
        }
        // Rows can appear or vanish anywhere, so the whole list is refreshed instead of notifying
        // single positions.
        notifyDataSetChanged();
    }
}
