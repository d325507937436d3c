/*
 * Shows today's prayer times for the chosen city, highlights the current period and counts down to
 * the next one, refreshing once a second. City choices come from DbHelper_NM into a spinner.
 * Selecting one makes move() copy that city's settings and every time row into the
 * "APPISLAM_DINIAPP_NAMAZ_VAKIT" preferences, under indexed keys such as "imsak3". A Handler runs
 * mRunnable each second: time() finds today's row by its dd.MM.yyyy date, records its index as
 * "updater" and fills the time views, then the runnable picks the current period from the same
 * row. The lifecycle methods start and stop that loop, and all views must be bound in onCreateView
 * before it first runs.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.database.DB_NM;
import de.zalvenia.kerim.islam_applite.database.DB_TIME;
import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens to its own spinner, so choosing a city both rewrites the stored times and remembers the
 * choice in the "APP_DATA" preferences.
 */
public class Home extends Fragment implements AdapterView.OnItemSelectedListener {
    private TextView timer_txt, timer, tarih, imsak, gunes, ogle, ikindi, aksam, yatsi, kible, tarih_h;
    private TextView imsak_t, gunes_t, ogle_t, ikindi_t,aksam_t, yatsi_t, kible_t;
    /**
     * sdf produces the day key matched against stored "tarih" values. fds parses and formats the
     * 24-hour HH:mm times the stored values use, and ampm renders them for devices set to a
     * 12-hour clock.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"),
                        fds = new SimpleDateFormat("HH:mm"),
                        hds = new SimpleDateFormat("hh:mm"),
                        ampm = new SimpleDateFormat("hh:mm aa");
    private Resources res;
    /**
     * Hijri month names, indexed by the zero-based Calendar.MONTH of UmmalquraCalendar and loaded
     * in onCreateView.
     */
    private String[] aylar;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment;
     * mRunnable reschedules itself through it.
     */
    private Handler mHandler = null;
    private int intStop = 0;
    /**
     * The prayer-time preferences that time() and mRunnable read. move() writes the same file by
     * name, so a newly chosen city shows up on the next tick.
     */
    private SharedPreferences sp;
    private Spinner spinner;
    private View view;
    /**
     * Spinner position to restore. It starts from "HOME_ID" and is then corrected by label in
     * loadSpinnerData.
     */
    private int selected = 0;

    public Home() {
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        view = rootView;
        // res and aylar must be set before LoadDil and ccolor run, because both read them.
        res = getResources();
        aylar = res.getStringArray(R.array.ummalqura);
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id1));

        spinner = view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        // xml ids
        timer_txt = view.findViewById(R.id.timouttxt);
        timer = view.findViewById(R.id.timeout);
        tarih = view.findViewById(R.id.tarih);
        imsak = view.findViewById(R.id.imsak);
        gunes = view.findViewById(R.id.gunes);
        ogle = view.findViewById(R.id.ogle);
        ikindi = view.findViewById(R.id.ikindi);
        aksam = view.findViewById(R.id.aksam);
        yatsi = view.findViewById(R.id.yatsi);
        kible = view.findViewById(R.id.kible);
        tarih_h = view.findViewById(R.id.hicri);
        imsak_t = view.findViewById(R.id.imsak_t);
        gunes_t = view.findViewById(R.id.gunes_t);
        ogle_t = view.findViewById(R.id.ogle_t);
        ikindi_t = view.findViewById(R.id.ikindi_t);
        aksam_t = view.findViewById(R.id.aksam_t);
        yatsi_t = view.findViewById(R.id.yatsi_t);
        kible_t = view.findViewById(R.id.kible_t);


        // Assigned before startClock, because the first queued run of mRunnable reads it.
        sp = getActivity().getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);

        // spinner load
        loadSpinnerData();
        // LoadDil needs tarih_h and the label views bound above; startClock comes last because the
        // runnable it queues writes to all of these views.
        LoadDil();
        startClock();



        return rootView;
    }


    /**
     * Runs every second on the Handler while the clock is active. It refreshes the views through
     * time(), then reads today's row and walks an else-if chain over the HH:mm strings. Because
     * they are zero-padded, string order equals clock order, so X.compareTo(now) > 0 means X is
     * still ahead. Each branch is reached only when all earlier times are at or before now, so a
     * branch covers the span from one time up to the next. It colours that period and shows the
     * time left until the next boundary.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // A stopped clock skips the refresh; stopClock also removes any queued post.
            if (mActive) {
                time();
                // Read after time() has run, so the index reflects today's lookup.
                int updt = sp.getInt("updater", 0);
                int uzunluk = sp.getInt("uzunluk", 0);
                String ims = sp.getString("imsak" + updt, null);//imsak
                String gun = sp.getString("gunes" + updt, null);//gunes
                String ogl = sp.getString("ogle" + updt, null);//ogle
                String iki = sp.getString("ikindi" + updt, null);//ikindi
                String aks = sp.getString("aksam" + updt, null);//aksam
                String yat = sp.getString("yatsi" + updt, null);//yatsi
                sp.getString("ulke", null);
                sp.getString("sehir", null);
                sp.getString("ilce", null);
                String highlight = "#42a5f5";
                String kerahat = "#ffff00";
                String tar = sp.getString("tarih" + updt, null);
                sp.getString("vakit_db", null);


                // Runs only when time() found today's row. time() first sets "updater" to
                // "uzunluk" as a not-found mark and replaces it with the row index on a match, so
                // updt equals uzunluk when no stored date is today. An uzunluk of 0 means no rows are
                // stored.
                if (uzunluk != updt && uzunluk != 0 && dayTime().equals(tar)) {

                    // Before imsak the night has not ended, so yatsi stays highlighted and the
                    // countdown runs to today's imsak. Example: imsak 05:30 at 03:10 gives 140
                    // minutes, which the modulo steps turn into "02:20".
                    if (ims.compareTo(colorTime()) > 0) {
                        //color clear
                        ccolor();


                        yatsi.setBackgroundColor(Color.parseColor(highlight));

                        yatsi_t.setBackgroundColor(Color.parseColor(highlight));

                        // convert hours in minute
                        try {
                            // fds puts both strings on the same base day, so their difference is
                            // the gap within one day.
                            Date date1 = fds.parse(ims);
                            Date date2 = fds.parse(colorTime());

                            long diff = date1.getTime() - date2.getTime();
                            long diffminute = diff / (60 * 1000) % 60;
                            long diffhours = diff / (60 * 60 * 1000) % 24;

                            // countdown

                            NumberFormat f = new DecimalFormat("00");

                            timer_txt.setText(R.string.yat_c);

                            timer.setText(f.format(diffhours) + ":" + f.format(diffminute));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else if (ims.compareTo(colorTime()) == 0 || gun.compareTo(colorTime()) > 0) {
                        //color clear
                        ccolor();

                        imsak.setBackgroundColor(Color.parseColor(highlight));

                        imsak_t.setBackgroundColor(Color.parseColor(highlight));

                        // convert hours in minute
                        try {

                            Date date1 = fds.parse(gun);
                            Date date2 = fds.parse(colorTime());

                            long diff = date1.getTime() - date2.getTime();
                            long diffminute = diff / (60 * 1000) % 60;
                            long diffhours = diff / (60 * 60 * 1000) % 24;


                            // countdown

                            NumberFormat f = new DecimalFormat("00");

                            timer_txt.setText(R.string.ims_c);

                            timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else if (gun.compareTo(colorTime()) == 0 || ogl.compareTo(colorTime()) > 0) {

                        //color clear
                        ccolor();


                        //kerahat: gunes + 45 minutes until ogle - 46 minutes
                        SimpleDateFormat sabah = new SimpleDateFormat(gun),
                                oglen = new SimpleDateFormat(ogl);
                        String sabah_k = sabah.format(new Date()),//gunes
                                ogle_k = oglen.format(new Date()),//ogle
                                k_sbh = "";
                        Calendar calendar_s = Calendar.getInstance(),
                                calendar_o = Calendar.getInstance();
                        Date sab_k = null,
                                kerahat_s = null,
                                kerahat_o = null,
                                ogl_k = null,
                                curr = null;

                        try {
                            //gunes
                            sab_k = fds.parse(sabah_k);

                            calendar_s.setTime(sab_k);

                            // Gunes 06:15 becomes k_sbh "07:00", where the first kerahat part
                            // ends.
                            calendar_s.add(Calendar.MINUTE, 45);
                            //gunes + 45
                            k_sbh = fds.format(calendar_s.getTime());

                            kerahat_s = fds.parse(k_sbh);//baslangic

                            ogl_k = fds.parse(ogle_k);

                            calendar_o.setTime(ogl_k);

                            // Ogle 13:10 minus 46 minutes gives "12:24"; the kerahat colour
                            // applies from then until ogle.
                            calendar_o.add(Calendar.MINUTE, -46);
                            //ögle - 46
                            String o_k = fds.format(calendar_o.getTime());

                            kerahat_o = fds.parse(o_k);//bitis

                            curr = fds.parse(colorTime());//simdi

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Still in the first kerahat part, so the countdown runs to k_sbh.
                        if (curr.before(kerahat_s)) {
                            gunes.setBackgroundColor(Color.parseColor(kerahat));

                            gunes_t.setBackgroundColor(Color.parseColor(kerahat));

                            // convert hours in minute
                            try {

                                Date date1 = fds.parse(k_sbh);
                                Date date2 = fds.parse(colorTime());

                                long diff = date1.getTime() - date2.getTime();
                                long diffminute = diff / (60 * 1000) % 60;
                                long diffhours = diff / (60 * 60 * 1000) % 24;


                                // countdown
                                NumberFormat f = new DecimalFormat("00");

                                timer_txt.setText(R.string.kerahat);

                                timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        } else if (curr.after(kerahat_o)) {

                            gunes.setBackgroundColor(Color.parseColor(kerahat));

                            gunes_t.setBackgroundColor(Color.parseColor(kerahat));

                            // convert hours in minute
                            try {

                                Date date1 = fds.parse(ogl);
                                Date date2 = fds.parse(colorTime());

                                long diff = date1.getTime() - date2.getTime();
                                long diffminute = diff / (60 * 1000) % 60;
                                long diffhours = diff / (60 * 60 * 1000) % 24;


                                // countdown
                                NumberFormat f = new DecimalFormat("00");


                                timer_txt.setText(R.string.kerahat);

                                timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        } else {

                            // Between the two kerahat parts gunes gets the normal highlight and
                            // the timer is blanked.
                            gunes.setBackgroundColor(Color.parseColor(highlight));

                            gunes_t.setBackgroundColor(Color.parseColor(highlight));

                            //dont show countdown

                            timer_txt.setText("");

                            timer.setText("");

                        }

                    } else if (ogl.compareTo(colorTime()) == 0 || iki.compareTo(colorTime()) > 0) {

                        //color clear
                        ccolor();


                        // From ogle up to ikindi: ogle is highlighted and the countdown runs to
                        // ikindi.
                        ogle.setBackgroundColor(Color.parseColor(highlight));

                        ogle_t.setBackgroundColor(Color.parseColor(highlight));

                        // convert hours in minute
                        try {

                            Date date1 = fds.parse(iki);
                            Date date2 = fds.parse(colorTime());

                            long diff = date1.getTime() - date2.getTime();
                            long diffminute = diff / (60 * 1000) % 60;
                            long diffhours = diff / (60 * 60 * 1000) % 24;


                            // countdown

                            NumberFormat f = new DecimalFormat("00");

                            timer_txt.setText(R.string.ogl_c);
                            timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    } else if (iki.compareTo(colorTime()) == 0 || aks.compareTo(colorTime()) > 0) {

                        //color clear
                        ccolor();


                        // Uses the same literal-pattern effect as the sunrise branch, so ikindi_k
                        // is the aksam time. The kerahat boundary lies 46 minutes before it; for
                        // example, aksam 19:30 gives 18:44.
                        SimpleDateFormat ik = new SimpleDateFormat(aks);

                        String ikindi_k = ik.format(new Date());
                        Calendar calendar = Calendar.getInstance();
                        Date kerahat_i = null, iki_k = null, curr = null;
                        try {

                            iki_k = fds.parse(ikindi_k);


                            calendar.setTime(iki_k);

                            calendar.add(Calendar.MINUTE, -46);

                            String i_k = fds.format(calendar.getTime());

                            kerahat_i = fds.parse(i_k);

                            curr = fds.parse(colorTime());

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // After that boundary ikindi gets the kerahat colour and the kerahat
                        // label; before it, the normal highlight and the iki_c label. Both cases
                        // count down to aksam.
                        if (curr.after(kerahat_i)) {

                            ikindi.setBackgroundColor(Color.parseColor(kerahat));

                            ikindi_t.setBackgroundColor(Color.parseColor(kerahat));

                            // convert hours in minute
                            try {

                                Date date1 = fds.parse(aks);
                                Date date2 = fds.parse(colorTime());

                                long diff = date1.getTime() - date2.getTime();
                                long diffminute = diff / (60 * 1000) % 60;
                                long diffhours = diff / (60 * 60 * 1000) % 24;


                                // countdown

                                NumberFormat f = new DecimalFormat("00");

                                timer_txt.setText(R.string.kerahat);
                                timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        } else {

                            ikindi.setBackgroundColor(Color.parseColor(highlight));

                            ikindi_t.setBackgroundColor(Color.parseColor(highlight));

                            // convert hours in minute
                            try {

                                Date date1 = fds.parse(aks);
                                Date date2 = fds.parse(colorTime());

                                long diff = date1.getTime() - date2.getTime();
                                long diffminute = diff / (60 * 1000) % 60;
                                long diffhours = diff / (60 * 60 * 1000) % 24;


                                // countdown

                                NumberFormat f = new DecimalFormat("00");

                                timer_txt.setText(R.string.iki_c);
                                timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        }

                    } else if (aks.compareTo(colorTime()) == 0 || yat.compareTo(colorTime()) > 0) {

                        //color clear
                        ccolor();


                        // From aksam up to yatsi: aksam is highlighted and the countdown runs to
                        // yatsi.
                        aksam.setBackgroundColor(Color.parseColor(highlight));

                        aksam_t.setBackgroundColor(Color.parseColor(highlight));

                        // convert hours in minute
                        try {

                            Date date1 = fds.parse(yat);
                            Date date2 = fds.parse(colorTime());

                            long diff = date1.getTime() - date2.getTime();
                            long diffminute = diff / (60 * 1000) % 60;
                            long diffhours = diff / (60 * 60 * 1000) % 24;


                            // countdown

                            NumberFormat f = new DecimalFormat("00");

                            timer_txt.setText(R.string.aks_c);
                            timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    } else if (yat.compareTo(colorTime()) == 0 || ims.compareTo(colorTime()) < 0) {

                        //color clear
                        ccolor();


                        // Reached from yatsi onward, since times before imsak were already taken
                        // by the first branch.
                        yatsi.setBackgroundColor(Color.parseColor(highlight));

                        yatsi_t.setBackgroundColor(Color.parseColor(highlight));


                        //yatsi countdown until the next day's imsak
                        NumberFormat f = new DecimalFormat("00");
                        // convert hours in minute
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            Date date1 = sdf.parse(colorTime());

                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTime(date1);

                            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                            Date date2 = sdf2.parse(ims);
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.setTime(date2);
                            // Today's imsak plus one day is used as the next imsak. Example: now
                            // 22:40 and imsak 05:30 give 6 h 50 min, shown as "06:50".
                            calendar2.add(Calendar.DATE, 1);


                            Date now = calendar1.getTime();
                            Date nextImsak = calendar2.getTime();
                            long diff = nextImsak.getTime() - now.getTime();


                            long diffminute = diff / (60 * 1000) % 60;
                            long diffhours = diff / (60 * 60 * 1000) % 24;


                            // countdown
                            timer_txt.setText(R.string.yat_c);
                            timer.setText(f.format(diffhours) + ":" + f.format(diffminute));


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }

                }
            }
            // Re-run again
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    /**
     * Scans rows 0 to uzunluk-1 for the first stored "tarih" equal to today's dd.MM.yyyy. On a
     * match it stores that index, shows the date and the seven times, and stops scanning. With no
     * match the views keep their previous text.
     */
    public void time() {
        int uzunluk = sp.getInt("uzunluk", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("updater", uzunluk);
        editor.commit();


        for (int i = 0; i < uzunluk; i++) {

            String tar = sp.getString("tarih" + i, null);
            if (dayTime().compareTo(tar) == 0) {
                intStop = 1;
                int updt = i;
                SharedPreferences.Editor editor2 = sp.edit();
                editor2.putInt("updater", updt);
                editor2.commit();


                // Read back right after the commit, so updt equals i.
                updt = sp.getInt("updater", 0);
                boolean is24Hour = DateFormat.is24HourFormat(getContext());
                String ims = sp.getString("imsak" + updt, null);
                String gun = sp.getString("gunes" + updt, null);
                String ogl = sp.getString("ogle" + updt, null);
                String iki = sp.getString("ikindi" + updt, null);
                String aks = sp.getString("aksam" + updt, null);
                String yat = sp.getString("yatsi" + updt, null);
                String kib = sp.getString("kible" + updt, null);
                Date newDate = null, ims_, gun_, ogl_, iki_, aks_, yat_, kib_;


                try {
                    newDate = sdf.parse(tar);
                    // Spells out the month name in the default locale, turning dd.MM.yyyy into dd.
                    // MMMM yyyy.
                    tar = new SimpleDateFormat("dd. MMMM yyyy").format(newDate);
                } catch (Exception e) {
                    // keep the unformatted date
                }


                tarih.setText(tar);


                // Follows the device's 12/24-hour setting. Stored values are shown as they are, or
                // parsed as HH:mm and reformatted, so "13:10" becomes "01:10" with the locale's PM
                // marker.
                if (is24Hour) {
                    imsak.setText(ims);
                    gunes.setText(gun);
                    ogle.setText(ogl);
                    ikindi.setText(iki);
                    aksam.setText(aks);
                    yatsi.setText(yat);
                    kible.setText(kib);
                } else {


                    // All seven values are parsed before any is shown, so a single unparsable
                    // value leaves all seven views unchanged.
                    try {
                        ims_ = fds.parse(ims);
                        gun_ = fds.parse(gun);
                        ogl_ = fds.parse(ogl);
                        iki_ = fds.parse(iki);
                        aks_ = fds.parse(aks);
                        yat_ = fds.parse(yat);
                        kib_ = fds.parse(kib);
                        // show in 12 hour format
                        imsak.setText(ampm.format(ims_));
                        gunes.setText(ampm.format(gun_));
                        ogle.setText(ampm.format(ogl_));
                        ikindi.setText(ampm.format(iki_));
                        aksam.setText(ampm.format(aks_));
                        yatsi.setText(ampm.format(yat_));
                        kible.setText(ampm.format(kib_));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                }

                break;
            }
        }
    }

    /**
     * Resets all fourteen time and label views to the colour named "arkaplan_yazi", looked up by
     * name in this package's resources. Every branch of mRunnable calls it before applying its own
     * highlight, so only one period stays coloured.
     */
    public void ccolor() {
        int colorId = view.getResources().getIdentifier("arkaplan_yazi", "color", getContext().getPackageName());
        String background = res.getString(colorId);

        //clear color
        imsak.setBackgroundColor(Color.parseColor(background));

        imsak_t.setBackgroundColor(Color.parseColor(background));

        gunes.setBackgroundColor(Color.parseColor(background));

        gunes_t.setBackgroundColor(Color.parseColor(background));

        ogle.setBackgroundColor(Color.parseColor(background));

        ogle_t.setBackgroundColor(Color.parseColor(background));

        ikindi.setBackgroundColor(Color.parseColor(background));

        ikindi_t.setBackgroundColor(Color.parseColor(background));

        aksam.setBackgroundColor(Color.parseColor(background));

        aksam_t.setBackgroundColor(Color.parseColor(background));

        yatsi.setBackgroundColor(Color.parseColor(background));

        yatsi_t.setBackgroundColor(Color.parseColor(background));

        kible.setBackgroundColor(Color.parseColor(background));

        kible_t.setBackgroundColor(Color.parseColor(background));
    }

    private boolean mActive;

    /**
     * Sets mActive before posting, so the first run does its work.
     */
    private void startClock() {
        mActive = true;
        mHandler.post(mRunnable);
    }

    /**
     * Removing queued callbacks ends the once-a-second chain, because each run only reschedules
     * itself.
     */
    private void stopClock() {
        mActive = false;
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Today's date in the dd.MM.yyyy form that stored "tarih" values use as keys.
     */
    private String dayTime() {

        Calendar rightNow = Calendar.getInstance(); // get a date reference
        long now = rightNow.getTimeInMillis(); // grab time in millis
        Date myDate = new Date(now); // create Date object referring to input millis
        String formattedDate = sdf.format(myDate); // format the date

        return formattedDate;


    }

    /**
     * The current time as zero-padded HH:mm, such as 07:05, so it compares as a string against
     * stored times and parses with fds.
     */
    private String colorTime() {
        Calendar rightNow = Calendar.getInstance(); // get a date reference
        long now = rightNow.getTimeInMillis(); // grab time in millis
        Date myDate = new Date(now); // create Date object referring to input millis
        String formattedDate = fds.format(myDate); // format the date

        return formattedDate;


    }

    private Runnable pendingRunnable;

    /**
     * Writes today's Hijri date from UmmalquraCalendar as day, month name and year, plus the
     * localized labels next to each time. Calendar.MONTH is zero-based, so the first Hijri month
     * reads aylar[0], and aylar needs an entry for every month index the calendar returns.
     */
    private void LoadDil() {
        // setting view value according to lang

        UmmalquraCalendar c = new UmmalquraCalendar();
        final int year = c.get(Calendar.YEAR),
                month = c.get(Calendar.MONTH),
                day = c.get(Calendar.DAY_OF_MONTH);

        tarih_h.setText(day + ". " + aylar[month] + " " + year);


        imsak_t.setText(R.string.ims);
        gunes_t.setText(R.string.gun);
        ogle_t.setText(R.string.ogl);
        ikindi_t.setText(R.string.iki);
        aksam_t.setText(R.string.aks);
        yatsi_t.setText(R.string.yat);
        kible_t.setText(R.string.kib);

    }

    /**
     * Reloads the city list and labels on every return. startClock is skipped when onCreateView
     * already started the clock, so the runnable is not posted twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSpinnerData();
        LoadDil();
        if (!mActive)
            startClock();
    }

    /**
     * Stops the loop and clears the highlights, so a later resume starts without a stale colour.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopClock();
        ccolor();
    }

    /**
     * stopClock only resets a flag and removes callbacks, so calling it after onPause changes
     * nothing further.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopClock();
    }

    /*
     * Loads the spinner with the city labels read from the database
     */


    private void loadSpinnerData() {

        // This local sp for "APP_DATA" shadows the field, which keeps pointing at the prayer-time
        // file.
        SharedPreferences sp = getActivity().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        selected = sp.getInt("HOME_ID", 0);
        String label = sp.getString("HOME_NAME", "");

        // database handler
        DbHelper_NM db = new DbHelper_NM(getActivity());

        // Spinner Drop down elements
        List<DB_NM> dbnm = db.getNM("city");

        List<String> lables = new ArrayList<String>();
        for (int i = 0; i < dbnm.size(); i++) {
            lables.add(dbnm.get(i).getLABEL());
        }
        // found ends up true when the saved label is still in the list, and its row is selected
        // wherever it now stands. Otherwise the saved choice is removed and the first city is
        // selected.
        boolean found = false;
        // When a label appears more than once, the last matching index wins.
        for (int i = 0; i < lables.size(); i++) {
            if (lables.get(i).equals(label)) {
                found = true;
                selected = i;
            }
        }
        if (!found) {
            sp.edit().remove("HOME_ID").commit();
            sp.edit().remove("HOME_NAME").commit();
            selected = 0;
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_main, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // The spinner reports this selection through onItemSelected, which loads that city's times
        // into the prayer-time preferences.
        spinner.setSelection(selected);
    }

    /**
     * Loads the city first and records it afterwards, so the saved "HOME_ID" and "HOME_NAME" name
     * the city whose times were just written.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // On selecting a spinner item
        String label = parent.getItemAtPosition(position).toString();

        move(label);

        SharedPreferences sp = getActivity().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("HOME_ID", position);
        editor.putString("HOME_NAME", label);
        editor.commit();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Replaces the whole prayer-time file with one city. Its identifiers, names, settings and
     * counts come from the first city row, and each time row i is stored under keys suffixed with
     * i. It expects getSELECTEDCITY to return at least one row for the label.
     */
    private void move(String label) {

        // database helper
        DbHelper_NM db = new DbHelper_NM(getActivity());

        List<DB_NM> dbnm = db.getSELECTEDCITY("city", label);
        List<DB_TIME> dbtime = db.getSELECTEDTIME("time", label);

        SharedPreferences sp = getActivity().getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // clear first
        editor.clear().commit();

        //save new
        editor.putString("ulke", dbnm.get(0).getUID());
        // The clear was committed on its own, so rows left over from a longer previous list cannot
        // survive under higher indexes.
        editor.putString("ulke_ad", dbnm.get(0).getUNAME());
        editor.putString("sehir", dbnm.get(0).getCID());
        editor.putString("sehir_ad", dbnm.get(0).getCNAME());
        editor.putString("ilce", dbnm.get(0).getPID());
        editor.putString("ilce_ad", dbnm.get(0).getPNAME());
        editor.putString("label", dbnm.get(0).getLABEL());
        editor.putString("vakit_db", dbnm.get(0).getVAKIT_DB());

        editor.putString("enson_s", dbnm.get(0).getENSON_S());
        editor.putString("enson_t", dbnm.get(0).getENSON_T());
        editor.putInt("vakit_sapma", dbnm.get(0).getSAPMA());
        editor.putInt("vakit_sapma_progress", dbnm.get(0).getSAPMA_PRO());
        // uzunluk limits the row scan in time(). It comes from the city row, not from the number
        // of time rows written below.
        editor.putInt("uzunluk", dbnm.get(0).getUZUNLUK());
        // time() overwrites updater on the next tick, with today's index or the not-found value.
        editor.putInt("updater", dbnm.get(0).getUPDATER());

        // Row i of the query becomes key suffix i; for example, the third row is stored as
        // "tarih2", "imsak2" and so on.
        for (int i = 0; i < dbtime.size(); i++) {
            editor.putString("tarih" + i, dbtime.get(i).getTARIH());
            editor.putString("imsak" + i, dbtime.get(i).getIMSAK());
            editor.putString("gunes" + i, dbtime.get(i).getGUNES());
            editor.putString("ogle" + i, dbtime.get(i).getOGLE());
            editor.putString("ikindi" + i, dbtime.get(i).getIKINDI());
            editor.putString("aksam" + i, dbtime.get(i).getAKSAM());
            editor.putString("yatsi" + i, dbtime.get(i).getYATSI());
            editor.putString("kible" + i, dbtime.get(i).getKIBLE());
        }

        // Writes the city settings and all time rows in a single commit after the earlier clear.
        editor.commit();

    }

}
