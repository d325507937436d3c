/*
 * Keeps six integer counters in one SharedPreferences file and shows each in its own label, with a
 * plus and a minus button for each. A click changes one field, then Save writes all six values and
 * calls Load, which reads them back and refreshes every label, so the display always reflects what
 * is stored. onResume also calls Load, so values stored while the fragment was hidden appear when
 * it returns. The calc button opens the namaz_kaza_set activity.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.vakit.namaz_kaza_set;

public class Qaza extends Fragment implements View.OnClickListener {
    private View view;

    /**
     * Working copies of the stored counts; Load overwrites all six, so they match storage right
     * after each Load.
     */
    private int missedCount1;
    private int missedCount2;
    private int missedCount3;
    private int missedCount4;
    private int missedCount5;
    private int missedCount6;

    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;
    private TextView label6;

    private SharedPreferences sp;
    private String data = "APPISLAM_DINIAPP_NAMAZ_VAKIT_KAZA";

    private Resources res;

    /**
     * Every id here gets this fragment as its click listener, and onClick dispatches on the id.
     */
    private int[] CLICKABLES = {R.id.calc, R.id.increment1, R.id.increment2, R.id.increment3, R.id.increment4, R.id.increment5, R.id.increment6,
            R.id.deincrement1, R.id.deincrement2, R.id.deincrement3, R.id.deincrement4, R.id.deincrement5, R.id.deincrement6};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kaza, container, false);
        view = rootView;

        res = getResources();
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id5));

        sp = getContext().getSharedPreferences(data, Context.MODE_PRIVATE);

        // Each id must exist in the fragment_kaza layout, or findViewById returns null and setting
        // the listener throws.
        for (int id : CLICKABLES) {
            view.findViewById(id).setOnClickListener(this);
        }

        label1 = view.findViewById(R.id.yas1);
        label2 = view.findViewById(R.id.yas2);
        label3 = view.findViewById(R.id.yas3);
        label4 = view.findViewById(R.id.yas4);
        label5 = view.findViewById(R.id.yas5);
        label6 = view.findViewById(R.id.yas6);

        // Must come after the label lookups, since Load writes into all six labels.
        Load();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.increment1:
                missedCount1++;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.deincrement1:
                // No lower bound is applied, so decrementing a count of 0 stores -1.
                missedCount1--;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.increment2:
                missedCount2++;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.deincrement2:
                missedCount2--;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.increment3:
                missedCount3++;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.deincrement3:
                missedCount3--;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.increment4:
                missedCount4++;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.deincrement4:
                missedCount4--;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.increment5:
                missedCount5++;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.deincrement5:
                missedCount5--;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.increment6:
                missedCount6++;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.deincrement6:
                missedCount6--;
                Save(missedCount1, missedCount2, missedCount3, missedCount4, missedCount5, missedCount6);
                break;

            case R.id.calc:
                Intent myIntent = new Intent(getContext(), namaz_kaza_set.class);
                // Request code 0; onResume rereads the counts when this fragment is shown again
                // after that activity closes.
                startActivityForResult(myIntent, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Load();
    }

    /**
     * The parameters shadow the fields and receive their current values, and all six keys are
     * rewritten on every click even though only one value changed.
     */
    private void Save(int missedCount1, int missedCount2, int missedCount3, int missedCount4, int missedCount5, int missedCount6) {

        SharedPreferences.Editor editor = sp.edit();
        // Each one-letter key is tied to one counter, and Load must read the same key into the
        // same counter.
        editor.putInt("s", missedCount1);
        editor.putInt("o", missedCount2);
        editor.putInt("i", missedCount3);
        editor.putInt("a", missedCount4);
        editor.putInt("y", missedCount5);
        editor.putInt("v", missedCount6);
        // commit writes synchronously, so the Load that follows reads the new values.
        editor.commit();
        Load();
    }

    private void Load() {

        // Keys not yet stored default to 0, so a first run shows all zeros.
        missedCount1 = sp.getInt("s", 0);
        missedCount2 = sp.getInt("o", 0);
        missedCount3 = sp.getInt("i", 0);
        missedCount4 = sp.getInt("a", 0);
        missedCount5 = sp.getInt("y", 0);
        missedCount6 = sp.getInt("v", 0);

        label1.setText(String.valueOf(missedCount1));
        label2.setText(String.valueOf(missedCount2));
        label3.setText(String.valueOf(missedCount3));
        label4.setText(String.valueOf(missedCount4));
        label5.setText(String.valueOf(missedCount5));
        label6.setText(String.valueOf(missedCount6));
    }

}
