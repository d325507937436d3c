/*
 * Shows today's date in the Umm al-Qura calendar and lets the user pick a Gregorian date in a
 * DatePicker. Each pick is converted to Umm al-Qura and shown in the same text view. Month names
 * come from a string array indexed by the zero-based month, and the year, month and day fields are
 * reused as scratch space for each conversion.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class H_Calendar extends Fragment {
    private View view;
    private TextView tvDisplayDate;
    private DatePicker dpResult;
    /**
     * aylar needs an entry for each month index 0 to 11 that Calendar.MONTH can return.
     */
    private int month;private int year;private Resources res;private int day;private String[] aylar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        view = rootView;
        res= getResources();
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id3));
        aylar=res.getStringArray(R.array.ummalqura);
        setCurrentDateOnView();
        return rootView;
    }

    public void setCurrentDateOnView() {
        tvDisplayDate = view.findViewById(R.id.tvDate);
        dpResult = view.findViewById(R.id.dpResult);

        UmmalquraCalendar c = new UmmalquraCalendar();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        tvDisplayDate.setText(day + "." +
                        aylar[month] + "." + year);

        // Replaces the Umm al-Qura values just shown with today's Gregorian date, because
        // DatePicker.init takes a Gregorian year, zero-based month and day.
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
        dpResult.init(year, month, day, new DatePicker.OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int y, int m,int d) {
                // Picks after 2077 get a fixed message instead of a conversion. Up to 2077, the
                // picked date is passed with the picker's zero-based month into GregorianCalendar,
                // turned into an instant and read back as Umm al-Qura fields.
                if(y<=2077) {
                    GregorianCalendar gCal = new GregorianCalendar(y, m, d);
                    Calendar uCal = new UmmalquraCalendar();
                    uCal.setTime(gCal.getTime());
                    year = uCal.get(Calendar.YEAR);
                    month = uCal.get(Calendar.MONTH);
                    day = uCal.get(Calendar.DAY_OF_MONTH);
                    tvDisplayDate.setText(day + "." +
                            aylar[month] + "." + year);
                }else
                {
                    tvDisplayDate.setText("Tarih Mevcut De"+(char)287+"il");
                }

            }
        });
    }
}
