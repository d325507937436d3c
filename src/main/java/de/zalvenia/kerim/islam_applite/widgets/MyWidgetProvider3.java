/*
 * Drives a home-screen widget that lists one day's prayer times, highlights the current period
 * with a countdown to the next time, and opens popups and sets alarm clocks around those times.
 * onUpdate finds today's entry in the APPISLAM_DINIAPP_NAMAZ_VAKIT preferences by matching its
 * date string and saves its index under "today". It then fills the layout, schedules a repeating
 * broadcast to MyWidgetIntentReceiver3 and hands the views to pushWidgetUpdate. pushWidgetUpdate
 * reads the times for that saved index into the static fields, shows each due popup once per day
 * through "_e" flags, sets alarm clocks for the next time and publishes the views. All period
 * logic compares zero-padded "HH:mm" strings from colorTime with stored times, so stored times
 * must use that exact form.
 */
package de.zalvenia.kerim.islam_applite.widgets;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import de.zalvenia.kerim.islam_applite.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Suppresses the lint warning for SimpleDateFormat built without an explicit locale; each format
 * here follows the default locale in force when it is created, which language() can change for
 * formats built after it runs.
 */
@SuppressLint("SimpleDateFormat")
public class MyWidgetProvider3 extends AppWidgetProvider {

    /**
     * Built by onUpdate and reused by refreshed; it stays null until onUpdate has run in this
     * process.
     */
    private static RemoteViews remoteViews;
    /**
     * Date key form: dayTime() output must equal a stored "tarih" string exactly for today's entry
     * to be found, i.e. two-digit day, two-digit month and four-digit year joined by dots.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Fixed-width 24-hour form; because each field is zero-padded, plain string comparison of two
     * values orders them in time, e.g. "09:05" sorts before "13:40".
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * 12-hour form with an am/pm marker, used only when the device is not in 24-hour mode; "13:15"
     * parsed by timeFormat prints as "01:15" followed by the marker text of the format's locale.
     */
    private static SimpleDateFormat ampmFormat = new SimpleDateFormat("hh:mm aa");
    /**
     * Today's times in "HH:mm", filled by pushWidgetUpdate from the index saved under "today";
     * fajrTime is then shifted by the "delay" setting.
     */
    private static String fajrTime;
    private static String sunriseTime;
    private static String dhuhrTime;
    private static String asrTime;
    private static String aksamTime;
    private static String ishaTime;
    /**
     * Derived times computed in pushWidgetUpdate, written to the preferences and read back: the
     * sahur time and the Friday time one hour before dhuhr.
     */
    private static String suhoorTime;
    private static String fridayTime;
    /**
     * Pre-alert times, each a prayer time minus its offset from the
     * APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI preferences; a field keeps its previous value, or null,
     * while its alert switch is off.
     */
    private static String fajrAlertTime;
    private static String dhuhrAlertTime;
    private static String asrAlertTime;
    private static String aksamAlertTime;
    private static String ishaAlertTime;

    /**
     * Rebuilds the widget on each system update. It must run before pushWidgetUpdate reads
     * "today", because the matching loop here is what writes that index.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A fresh RemoteViews on each update, so nothing set by an earlier update carries over;
        // refreshed later reuses this same instance.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_3);
        // Both tap targets send broadcasts to MyWidgetIntentReceiver3, told apart by the extra
        // each PendingIntent carries.
        remoteViews.setOnClickPendingIntent(R.id.sync_button, buildButtonPendingIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.sesiz, sesiz(context));
        // Runs before any string resource is read so labels come out in the chosen language, and
        // before the "dd. MMM yyyy" formatter below is created so the month name follows it too.
        language(context);

        // wid3 set to 1 marks this widget kind as placed; onDisabled sets it back to 0 once the
        // last instance is gone.
        SharedPreferences wp = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorID = wp.edit();
        editorID.putInt("wid3", 1);
        editorID.commit();

        SharedPreferences sp = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        // ilce has two special values handled by the title logic at the end: "-" and the empty
        // string.
        final String ilce_id = sp.getString("ilce", "");
        final String label = sp.getString("label", "");
        // vakit_db stays null until times have been loaded; the title logic uses that to choose
        // between the label and the loading text.
        final String db = sp.getString("vakit_db", null);
        final int uzunluk = sp.getInt("uzunluk", 0);
        final String enson_s = sp.getString("enson_s", "");
        final String enson_t = sp.getString("enson_t", "");

        SharedPreferences.Editor editor1 = sp.edit();

        // Entries are stored as parallel keys suffixed 0 to uzunluk-1; with uzunluk 0 the body
        // never runs and only the title, repeating alarm and pushWidgetUpdate steps below take
        // effect.
        for (int i = 0; i < uzunluk; i++) {

            String tar = sp.getString("tarih" + i, null);

            // Only the entry whose date equals today's is shown; its index is saved under "today"
            // so pushWidgetUpdate can read the same entry without searching.
            if (dayTime().compareTo(tar) == 0) {
                editor1.putInt("today", i);
                editor1.commit();

                // These locals shadow the static fields of the same names, so the statics are left
                // for pushWidgetUpdate to fill.
                final String fajrTime = sp.getString("imsak" + i, null);
                final String sunriseTime = sp.getString("gunes" + i, null);
                final String dhuhrTime = sp.getString("ogle" + i, null);
                final String asrTime = sp.getString("ikindi" + i, null);
                final String aksamTime = sp.getString("aksam" + i, null);
                final String ishaTime = sp.getString("yatsi" + i, null);
                final String kibleTime = sp.getString("kible" + i, null);

                // Colours are looked up by resource name and read as strings so Color.parseColor
                // can turn them into the int that setBackgroundColor takes.
                String color = context.getResources().getString(context.getResources().getIdentifier("widget_color", "color", context.getPackageName()));
                String kerahat = context.getResources().getString(context.getResources().getIdentifier("widget_kerahat", "color", context.getPackageName()));
                String reset = context.getResources().getString(context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName()));

                // Every row and the countdown start at the reset colour; the branch chosen below
                // then recolours only the row of the current period and usually the countdown.
                remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));

                // Periods are chosen by comparing "HH:mm" strings with the current minute. While
                // fajr is still ahead, which covers the hours after midnight, the night row sira6
                // is highlighted and the countdown runs to fajr.
                if (fajrTime.compareTo(colorTime()) > 0) {
                    remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(color));
                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));

                    try {
                        final Date date1 = timeFormat.parse(fajrTime);
                        final Date date2 = timeFormat.parse(colorTime());
                        // Both dates come from "HH:mm" alone, so they share the same base day and
                        // the difference is just the gap between the two clock times. Example:
                        // fajr 05:10 at 03:45 gives 85 minutes, so hours 1 and minutes 25, shown
                        // as 01:25.
                        final long diff = date1.getTime() - date2.getTime();
                        final long diffMinutes = diff / (60 * 1000) % 60;
                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                        NumberFormat f = new DecimalFormat("00");
                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                } else if (fajrTime.compareTo(colorTime()) == 0 || sunriseTime.compareTo(colorTime()) > 0) {
                    // From fajr, inclusive, until sunrise the first row is active and the
                    // countdown runs to sunrise.
                    remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(color));
                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));

                    try {
                        final Date date1 = timeFormat.parse(sunriseTime);
                        final Date date2 = timeFormat.parse(colorTime());
                        final long diff = date1.getTime() - date2.getTime();
                        final long diffMinutes = diff / (60 * 1000) % 60;
                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                        NumberFormat f = new DecimalFormat("00");
                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                } else if (sunriseTime.compareTo(colorTime()) == 0 || dhuhrTime.compareTo(colorTime()) > 0) {

                    // kerahat: 45 minutes after sunrise and 46 minutes before noon
                    Date curr = null;
                    Date kerahat_o = null;
                    Date kerahat_s = null;
                    String s_k = "";
                    Calendar calendar_o = Calendar.getInstance();
                    Calendar calendar_s = Calendar.getInstance();
                    // A time string used as a pattern formats to itself, because digits and the
                    // colon are copied literally by SimpleDateFormat; sabah_k therefore equals
                    // sunriseTime and ogle_k equals dhuhrTime.
                    SimpleDateFormat sunriseFormat = new SimpleDateFormat(sunriseTime);
                    SimpleDateFormat dhuhrFormat = new SimpleDateFormat(dhuhrTime);
                    String sabah_k = sunriseFormat.format(new Date());
                    String ogle_k = dhuhrFormat.format(new Date());

                    try {
                        Date sab_k = timeFormat.parse(sabah_k);
                        calendar_s.setTime(sab_k);
                        // Example: sunrise 06:30 gives s_k 07:15, and dhuhr 13:10 minus 46 minutes
                        // gives 12:24 for kerahat_o. The results are parsed back so they share the
                        // base day of curr and can be compared with it.
                        calendar_s.add(Calendar.MINUTE, 45);
                        s_k = timeFormat.format(calendar_s.getTime());

                        kerahat_s = timeFormat.parse(s_k);

                        Date ogl_k = timeFormat.parse(ogle_k);
                        calendar_o.setTime(ogl_k);
                        calendar_o.add(Calendar.MINUTE, -46);
                        String o_k = timeFormat.format(calendar_o.getTime());

                        kerahat_o = timeFormat.parse(o_k);
                        curr = timeFormat.parse(colorTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Before s_k the second row and the countdown take the kerahat colour and
                    // count down to s_k under the w_kv label; at 06:50 with s_k 07:15 it shows
                    // 00:25.
                    if (curr.before(kerahat_s)) {
                        remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
                        remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(kerahat));

                        try {
                            final Date date1 = timeFormat.parse(s_k);
                            final Date date2 = timeFormat.parse(colorTime());
                            final long diff = date1.getTime() - date2.getTime();
                            final long diffMinutes = diff / (60 * 1000) % 60;
                            final long diffHours = diff / (60 * 60 * 1000) % 24;
                            NumberFormat f = new DecimalFormat("00");
                            remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_kv) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (curr.after(kerahat_o)) {
                        // Strictly after kerahat_o the kerahat colour returns and the countdown
                        // runs to dhuhr itself, not to kerahat_o; at 12:40 with dhuhr 13:10 it
                        // shows 00:30.
                        remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
                        remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(kerahat));

                        try {
                            final Date date1 = timeFormat.parse(dhuhrTime);
                            final Date date2 = timeFormat.parse(colorTime());
                            final long diff = date1.getTime() - date2.getTime();
                            final long diffMinutes = diff / (60 * 1000) % 60;
                            final long diffHours = diff / (60 * 60 * 1000) % 24;
                            NumberFormat f = new DecimalFormat("00");
                            remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_kv) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Between the two windows no countdown text is shown; only sira2 takes the
                        // normal colour, while time_txt keeps the reset colour set above.
                        remoteViews.setTextViewText(R.id.time_txt, "");
                        remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(color));

                    }
                } else if (dhuhrTime.compareTo(colorTime()) == 0 || asrTime.compareTo(colorTime()) > 0) {
                    // From dhuhr, inclusive, until asr the third row is active and the countdown
                    // runs to asr.
                    remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(color));
                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));

                    try {
                        final Date date1 = timeFormat.parse(asrTime);
                        final Date date2 = timeFormat.parse(colorTime());
                        final long diff = date1.getTime() - date2.getTime();
                        final long diffMinutes = diff / (60 * 1000) % 60;
                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                        NumberFormat f = new DecimalFormat("00");
                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                } else if (asrTime.compareTo(colorTime()) == 0 || aksamTime.compareTo(colorTime()) > 0) {

                    // kerahat: 46 minutes before sunset
                    Date curr = null;
                    Date kerahat_i = null;
                    String i_k = "";
                    Calendar calendar = Calendar.getInstance();
                    // Same pattern trick as in the sunrise branch: ikindi_k equals aksamTime, and
                    // kerahat_i becomes aksam minus 46 minutes, e.g. aksam 18:40 gives 17:54.
                    SimpleDateFormat aksamFormat = new SimpleDateFormat(aksamTime);
                    String ikindi_k = aksamFormat.format(new Date());

                    try {
                        Date iki_k = timeFormat.parse(ikindi_k);
                        calendar.setTime(iki_k);
                        calendar.add(Calendar.MINUTE, -46);
                        i_k = timeFormat.format(calendar.getTime());

                        kerahat_i = timeFormat.parse(i_k);
                        curr = timeFormat.parse(colorTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Strictly after kerahat_i the fourth row and countdown turn kerahat-coloured
                    // under w_kv; at kerahat_i itself and before it the normal colour and w_vc are
                    // used, and both cases count down to aksam.
                    if (curr.after(kerahat_i)) {
                        remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
                        remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(kerahat));

                        try {
                            final Date date1 = timeFormat.parse(aksamTime);
                            final Date date2 = timeFormat.parse(colorTime());
                            final long diff = date1.getTime() - date2.getTime();
                            final long diffMinutes = diff / (60 * 1000) % 60;
                            final long diffHours = diff / (60 * 60 * 1000) % 24;
                            NumberFormat f = new DecimalFormat("00");
                            remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_kv) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
                        remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(color));

                        try {
                            final Date date1 = timeFormat.parse(aksamTime);
                            final Date date2 = timeFormat.parse(colorTime());
                            final long diff = date1.getTime() - date2.getTime();
                            final long diffMinutes = diff / (60 * 1000) % 60;
                            final long diffHours = diff / (60 * 60 * 1000) % 24;
                            NumberFormat f = new DecimalFormat("00");
                            remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (aksamTime.compareTo(colorTime()) == 0 || ishaTime.compareTo(colorTime()) > 0) {
                    // From aksam, inclusive, until isha the fifth row is active and the countdown
                    // runs to isha.
                    remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(color));
                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));

                    try {
                        final Date date1 = timeFormat.parse(ishaTime);
                        final Date date2 = timeFormat.parse(colorTime());
                        final long diff = date1.getTime() - date2.getTime();
                        final long diffMinutes = diff / (60 * 1000) % 60;
                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                        NumberFormat f = new DecimalFormat("00");
                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                } else if (ishaTime.compareTo(colorTime()) == 0 || fajrTime.compareTo(colorTime()) < 0) {
                    // Covers isha until midnight; the hours after midnight that are still before
                    // fajr are caught by the first branch. Fajr is moved one day ahead so the gap
                    // runs past midnight: at 22:30 with fajr 05:00 the gap is 6 h 30 min, shown as
                    // 06:30.
                    remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(color));
                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));

                    NumberFormat f = new DecimalFormat("00");
                    try {
                        SimpleDateFormat nowFormat = new SimpleDateFormat("HH:mm");
                        Date date1 = nowFormat.parse(colorTime());
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(date1);

                        SimpleDateFormat imsaktarih = new SimpleDateFormat("HH:mm");
                        Date date2 = imsaktarih.parse(fajrTime);
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(date2);
                        // Adding a day places fajr after the current time even though its clock
                        // value is smaller; because the current time is past fajr here, the gap
                        // stays under 24 hours.
                        calendar2.add(Calendar.DATE, 1);

                        Date now = calendar1.getTime();

                        final long diff = calendar2.getTime().getTime() - now.getTime();
                        final long diffMinutes = diff / (60 * 1000) % 60;
                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": " + f.format(diffHours) + ":" + f.format(diffMinutes));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Turns the stored date into day, abbreviated month name and year in the
                    // default locale; on a parse failure the empty catch leaves the stored string
                    // to be shown as it is.
                    Date newDate = dateFormat.parse(tar);
                    SimpleDateFormat format = new SimpleDateFormat("dd. MMM yyyy");
                    tar = format.format(newDate);
                } catch (Exception e) {
                }

                remoteViews.setTextViewText(R.id.tarih, tar);
                // Row labels come from string resources, so they follow the locale set by
                // language().
                remoteViews.setTextViewText(R.id.imsak_t, context.getResources().getString(R.string.w_ims));
                remoteViews.setTextViewText(R.id.gunes_t, context.getResources().getString(R.string.w_gun));
                remoteViews.setTextViewText(R.id.ogle_t, context.getResources().getString(R.string.w_ogl));
                remoteViews.setTextViewText(R.id.ikindi_t, context.getResources().getString(R.string.w_iki));
                remoteViews.setTextViewText(R.id.aksam_t, context.getResources().getString(R.string.w_aks));
                remoteViews.setTextViewText(R.id.yatsi_t, context.getResources().getString(R.string.w_yat));
                remoteViews.setTextViewText(R.id.kible_t, context.getResources().getString(R.string.w_kib));

                // The device's 12/24-hour setting picks between showing the stored strings
                // directly and reformatting them with ampmFormat.
                final boolean is24Hour = DateFormat.is24HourFormat(context);

                if (is24Hour) {
                    remoteViews.setTextViewText(R.id.imsak_tt, fajrTime);
                    remoteViews.setTextViewText(R.id.gunes_tt, sunriseTime);
                    remoteViews.setTextViewText(R.id.ogle_tt, dhuhrTime);
                    remoteViews.setTextViewText(R.id.ikindi_tt, asrTime);
                    remoteViews.setTextViewText(R.id.aksam_tt, aksamTime);
                    remoteViews.setTextViewText(R.id.yatsi_tt, ishaTime);
                    remoteViews.setTextViewText(R.id.kible_tt, kibleTime);
                    // enson shows enson_s and enson_t joined by a slash; in 12-hour mode only
                    // enson_s is reformatted, and enson_t is appended as stored.
                    remoteViews.setTextViewText(R.id.enson, enson_s + "/" + enson_t);
                } else {
                    try {
                        // Each value is parsed as "HH:mm" and printed with ampmFormat; if any one
                        // fails to parse, the catch skips every later row, which keeps the
                        // layout's own text.
                        final Date ims_ = timeFormat.parse(fajrTime);
                        final Date gun_ = timeFormat.parse(sunriseTime);
                        final Date ogl_ = timeFormat.parse(dhuhrTime);
                        final Date iki_ = timeFormat.parse(asrTime);
                        final Date aks_ = timeFormat.parse(aksamTime);
                        final Date yat_ = timeFormat.parse(ishaTime);
                        final Date kib_ = timeFormat.parse(kibleTime);
                        final Date enson_s_ = timeFormat.parse(enson_s);
                        remoteViews.setTextViewText(R.id.imsak_tt, ampmFormat.format(ims_));
                        remoteViews.setTextViewText(R.id.gunes_tt, ampmFormat.format(gun_));
                        remoteViews.setTextViewText(R.id.ogle_tt, ampmFormat.format(ogl_));
                        remoteViews.setTextViewText(R.id.ikindi_tt, ampmFormat.format(iki_));
                        remoteViews.setTextViewText(R.id.aksam_tt, ampmFormat.format(aks_));
                        remoteViews.setTextViewText(R.id.yatsi_tt, ampmFormat.format(yat_));
                        remoteViews.setTextViewText(R.id.kible_tt, ampmFormat.format(kib_));
                        remoteViews.setTextViewText(R.id.enson, ampmFormat.format(enson_s_) + "/" + enson_t);
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Title rules: for ilce "-" or a real id, a missing vakit_db shows the loading text and
        // calls MyWidgetIntentReceiver3.updte, otherwise the stored label; an empty ilce shows the
        // selection prompt and also calls updte.
        if (ilce_id.equals("-")) {
            if (db == null) {
                // The second setTextViewText on the same view replaces the first, so the loading
                // text is what appears.
                remoteViews.setTextViewText(R.id.title, label);
                remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.vload));
                MyWidgetIntentReceiver3.updte(context);
            } else
                remoteViews.setTextViewText(R.id.title, label);
        } else if (ilce_id.equals(""))
            {
                remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.w_select));
                MyWidgetIntentReceiver3.updte(context);
            }
        else if (db == null) {
            remoteViews.setTextViewText(R.id.title, label);
            remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.vload));
            MyWidgetIntentReceiver3.updte(context);
        } else
            remoteViews.setTextViewText(R.id.title, label);

        // Repeating broadcast to MyWidgetIntentReceiver3 about once a minute starting now, under
        // request code 0; it is inexact, so the system may shift or batch deliveries, and
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for it across updates.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, MyWidgetIntentReceiver3.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60, pi);

        // Hands over the views built here; pushWidgetUpdate adds the sesiz marker, handles popups
        // and alarm clocks, and publishes the views to the widget.
        pushWidgetUpdate(context, remoteViews);
    }

    /**
     * Shows the sync button again, hides the progress view and republishes the shared remoteViews
     * to every instance of this widget. It relies on onUpdate having built remoteViews in this
     * process, and everything else set on that instance is pushed again unchanged.
     */
    public static void refreshed(Context context) {
        remoteViews.setViewVisibility(R.id.sync_button, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress, View.GONE);
        ComponentName myWidget = new ComponentName(context, MyWidgetProvider3.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

    /**
     * Reads today's times, shows due popups, sets alarm clocks and then publishes the given views
     * to all instances. Order matters: the daily flag reset comes first, the fajr delay is applied
     * before sahur, alerts and alarms use fajrTime, and the alert times are computed before the
     * alarm section reads them.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        SharedPreferences sp = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        // A local format with the same pattern as the static one, used for parsing and for the
        // current-minute strings in this method.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SharedPreferences.Editor editor = sp.edit();

        final String time = sp.getString("time", null);
        final int today = sp.getInt("today",0);

        // Once per day, detected by the stored "time" differing from today's date string, every
        // popup flag goes back to "null" so each popup may appear once more that day.
        if (!dayTime().equals(time)) {
            editor.putString("imsak_e", "null");
            editor.putString("ogle_e", "null");
            editor.putString("ikindi_e", "null");
            editor.putString("aksam_e", "null");
            editor.putString("yatsi_e", "null");
            editor.putString("sahur_e", "null");
            editor.putString("cuma_e", "null");
            editor.putString("su_e", "null");
            editor.putString("ou_e", "null");
            editor.putString("iu_e", "null");
            editor.putString("au_e", "null");
            editor.putString("yu_e", "null");
            editor.putString("time", dayTime());
            editor.commit();
        }

        // A flag equal to "null" means its popup has not been shown today; showing a popup stores
        // "okundu" under that key.
        final String imsak_e = sp.getString("imsak_e", "null");
        final String ogle_e = sp.getString("ogle_e", "null");
        final String ikindi_e = sp.getString("ikindi_e", "null");
        final String aksam_e = sp.getString("aksam_e", "null");
        final String yatsi_e = sp.getString("yatsi_e", "null");
        final String sahur_e = sp.getString("sahur_e", "null");
        final String cuma_e = sp.getString("cuma_e", "null");
        final String su_e = sp.getString("su_e", "null");
        final String ou_e = sp.getString("ou_e", "null");
        final String iu_e = sp.getString("iu_e", "null");
        final String au_e = sp.getString("au_e", "null");
        final String yu_e = sp.getString("yu_e", "null");

        // Uses the index written by onUpdate, falling back to 0 when none was saved; a missing
        // time reads as "00:00".
        fajrTime = sp.getString("imsak" + today, "00:00");
        sunriseTime = sp.getString("gunes" + today, "00:00");
        dhuhrTime = sp.getString("ogle" + today, "00:00");
        asrTime = sp.getString("ikindi" + today, "00:00");
        aksamTime = sp.getString("aksam" + today, "00:00");
        ishaTime = sp.getString("yatsi" + today, "00:00");

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Two switch sets from the default preferences: the plain names enable popups at the
        // prayer time itself, the "_u" names enable the pre-alerts before it.
        final boolean sabah = sharedPrefs.getBoolean("sabah", false);
        final boolean ogle = sharedPrefs.getBoolean("ogle", false);
        final boolean ikindi = sharedPrefs.getBoolean("ikindi", false);
        final boolean aksam = sharedPrefs.getBoolean("aksam", false);
        final boolean yatsi = sharedPrefs.getBoolean("yatsi", false);

        final boolean sabah_ = sharedPrefs.getBoolean("sabah_u", false);
        final boolean ogle_ = sharedPrefs.getBoolean("ogle_u", false);
        final boolean ikindi_ = sharedPrefs.getBoolean("ikindi_u", false);
        final boolean aksam_ = sharedPrefs.getBoolean("aksam_u", false);
        final boolean yatsi_ = sharedPrefs.getBoolean("yatsi_u", false);

        // rmz_cb enables the sahur time, cuma_sela the Friday time, and superezan gates every
        // alarm clock set in this method.
        final boolean sahur = sharedPrefs.getBoolean("rmz_cb", false);
        final boolean cuma_sela = sharedPrefs.getBoolean("cuma_sela", false);

        final boolean superezan = sharedPrefs.getBoolean("superezan", false);

        final Calendar cale = Calendar.getInstance();
        // Stored as text and parsed to whole minutes; a negative value moves fajr earlier.
        final int dly = Integer.parseInt(sharedPrefs.getString("delay", "0"));

        try {
            // Shifts fajr by the delay: fajr 05:10 with delay 10 becomes 05:20. The shifted value
            // replaces fajrTime and feeds the sahur time, the fajr alert, the fajr popup and the
            // alarms below, but not the rows shown by onUpdate.
            final Date date_dly = timeFormat.parse(fajrTime);
            cale.set(Calendar.HOUR_OF_DAY, date_dly.getHours());
            cale.set(Calendar.MINUTE, date_dly.getMinutes());
            cale.add(Calendar.MINUTE, dly);
            cale.set(Calendar.SECOND, 0);
            cale.set(Calendar.MILLISECOND, 0);
            fajrTime = timeFormat.format(cale.getTime());
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent in = new Intent(context, MyWidgetIntentReceiver3.class);
        // Clears earlier Friday (10), sahur (11) and pre-alert (12) alarm clocks so each is set
        // afresh below only when still due.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 10, in, 0));
        alarmManager.cancel(PendingIntent.getBroadcast(context, 11, in, 0));
        alarmManager.cancel(PendingIntent.getBroadcast(context, 12, in, 0));

        if (cuma_sela) {
            final String ulke_id = sp.getString("ulke", null);
            final String sehir_id = sp.getString("sehir", null);
            final String ilce_id = sp.getString("ilce", "");
            final Calendar cl = Calendar.getInstance();
            // Requires country and city ids to be stored; ilce falls back to an empty string,
            // which passes this check.
            if (ulke_id != null && sehir_id != null && ilce_id != null) {
                final int day = cl.get(Calendar.DAY_OF_WEEK);
                if (day == Calendar.FRIDAY) {
                    try {
                        final Date sela = timeFormat.parse(dhuhrTime);

                        // The hour is set to dhuhr's hour, moved back one hour, then dhuhr's
                        // minute is set: dhuhr 13:15 gives 12:15.
                        cl.set(Calendar.HOUR_OF_DAY, sela.getHours());
                        cl.add(Calendar.HOUR, -1);
                        cl.set(Calendar.MINUTE, sela.getMinutes());
                        cl.set(Calendar.SECOND, 0);
                        cl.set(Calendar.MILLISECOND, 0);
                        final String sela_ = timeFormat.format(cl.getTime());
                        // Written under "cuma_sela" and read back as fridayTime for the checks
                        // below.
                        editor.putString("cuma_sela", sela_);
                        editor.commit();

                        fridayTime = sp.getString("cuma_sela", "00:00");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && superezan) {
                            // The alarm clock under request code 10 is set only while the Friday
                            // time is still ahead of the current minute.
                            if (fridayTime.compareTo(colorTime()) > 0) {
                                PendingIntent pi = PendingIntent.getBroadcast(context, 10, in, PendingIntent.FLAG_UPDATE_CURRENT);
                                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                            }
                        }
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }

                    // The popup opens when the current minute equals the Friday time and cuma_e is
                    // still "null"; storing "okundu" then blocks it for the rest of the day.
                    if (fridayTime.compareTo(timeFormat.format(new Date())) == 0)
                        if (cuma_e.equals("null")) {
                            editor.putString("cuma_e", "okundu");
                            editor.commit();
                            final Intent popUpIntent = new Intent(context, widget_dialog.class);
                            popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            context.startActivity(popUpIntent);
                        }
                }
            }
        }

        if (sahur) {
            final String ulke_id = sp.getString("ulke", null);
            final String sehir_id = sp.getString("sehir", null);
            final String ilce_id = sp.getString("ilce", "");
            final Calendar cl = Calendar.getInstance();
            if (ulke_id != null && sehir_id != null && ilce_id != null) {
                // Sahur time is the delayed fajr moved by the whole number of hours in the "sahur"
                // setting, default -1: fajr 05:20 gives 04:20.
                final int sahurHours = Integer.parseInt(sharedPrefs.getString("sahur", "-1"));
                try {
                    final Date date = timeFormat.parse(fajrTime);
                    cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                    // Hours are added before the minute is set, so the result keeps fajr's minute
                    // and only the hour changes.
                    cl.add(Calendar.HOUR, sahurHours);
                    cl.set(Calendar.MINUTE, date.getMinutes());
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    final String formatted = timeFormat.format(cl.getTime());
                    editor.putString("ramazan", formatted);
                    editor.commit();

                    suhoorTime = sp.getString("ramazan", "00:00");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && superezan) {
                        if (suhoorTime.compareTo(colorTime()) > 0) {
                            // Request code 11, set only while the sahur time is still ahead.
                            PendingIntent pi = PendingIntent.getBroadcast(context, 11, in, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                        }
                    }
                } catch (final ParseException e) {
                    e.printStackTrace();
                }

                // Same once-per-day pattern as the Friday popup, using sahur_e and widget_dialog.
                if (suhoorTime.compareTo(timeFormat.format(new Date())) == 0)
                    if (sahur_e.equals("null")) {
                        editor.putString("sahur_e", "okundu");
                        editor.commit();
                        final Intent popUpIntent = new Intent(context, widget_dialog.class);
                        popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(popUpIntent);
                    }
            }
        }
        // Per-prayer alert offsets, in minutes, live in a separate preference file; alerts are
        // computed only once times are loaded, i.e. vakit_db is set.
        SharedPreferences sp2 = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI", Context.MODE_PRIVATE);
        final String db = sp.getString("vakit_db", null);

        // Each alert block subtracts its offset from the prayer time, stores the result (suu, ouu,
        // iuu, auu, yuu) and reads it back into the static field; dhuhr 13:15 with 15 minutes
        // gives 13:00. The fajr alert uses the delayed fajr.
        if (sabah_ && db != null) {
            final Calendar cl = Calendar.getInstance();
            final int alertMinutes = sp2.getInt("su", 0);
            try {
                final Date date = timeFormat.parse(fajrTime);
                cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                cl.set(Calendar.MINUTE, date.getMinutes());
                cl.add(Calendar.MINUTE, -alertMinutes);
                cl.set(Calendar.SECOND, 0);
                cl.set(Calendar.MILLISECOND, 0);
                final String formatted = timeFormat.format(cl.getTime());
                editor.putString("suu", formatted);
                editor.commit();
                fajrAlertTime = sp.getString("suu", "00:00");
            } catch (final ParseException e) {
                e.printStackTrace();
            }
            // Opens widget_dialog_u once per day when the current minute equals the alert time and
            // su_e is unset.
            if (fajrAlertTime.compareTo(timeFormat.format(new Date())) == 0)
                if (su_e.equals("null")) {
                    editor.putString("su_e", "okundu");
                    editor.commit();
                    final Intent popUpIntent = new Intent(context, widget_dialog_u.class);
                    popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(popUpIntent);
                }
        }
        // Same steps for dhuhr, with offset "ou", stored key "ouu" and flag ou_e.
        if (ogle_ && db != null) {
            final Calendar cl = Calendar.getInstance();
            final int alertMinutes = sp2.getInt("ou", 0);
            try {
                final Date date = timeFormat.parse(dhuhrTime);
                cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                cl.set(Calendar.MINUTE, date.getMinutes());
                cl.add(Calendar.MINUTE, -alertMinutes);
                cl.set(Calendar.SECOND, 0);
                cl.set(Calendar.MILLISECOND, 0);
                final String formatted = timeFormat.format(cl.getTime());
                editor.putString("ouu", formatted);
                editor.commit();
                dhuhrAlertTime = sp.getString("ouu", "00:00");
            } catch (final ParseException e) {
                e.printStackTrace();
            }
            if (dhuhrAlertTime.compareTo(timeFormat.format(new Date())) == 0)
                if (ou_e.equals("null")) {
                    editor.putString("ou_e", "okundu");
                    editor.commit();
                    final Intent popUpIntent = new Intent(context, widget_dialog_u.class);
                    popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(popUpIntent);
                }
        }
        // Same steps for asr, with offset "iu", stored key "iuu" and flag iu_e.
        if (ikindi_ && db != null) {
            final Calendar cl = Calendar.getInstance();
            final int alertMinutes = sp2.getInt("iu", 0);
            try {
                final Date date = timeFormat.parse(asrTime);
                cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                cl.set(Calendar.MINUTE, date.getMinutes());
                cl.add(Calendar.MINUTE, -alertMinutes);
                cl.set(Calendar.SECOND, 0);
                cl.set(Calendar.MILLISECOND, 0);
                final String formatted = timeFormat.format(cl.getTime());
                editor.putString("iuu", formatted);
                editor.commit();
                asrAlertTime = sp.getString("iuu", "00:00");
            } catch (final ParseException e) {
                e.printStackTrace();
            }
            if (asrAlertTime.compareTo(timeFormat.format(new Date())) == 0)
                if (iu_e.equals("null")) {
                    editor.putString("iu_e", "okundu");
                    editor.commit();
                    final Intent popUpIntent = new Intent(context, widget_dialog_u.class);
                    popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(popUpIntent);
                }
        }
        // Same steps for aksam, with offset "au", stored key "auu" and flag au_e.
        if (aksam_ && db != null) {
            final Calendar cl = Calendar.getInstance();
            final int alertMinutes = sp2.getInt("au", 0);
            try {
                final Date date = timeFormat.parse(aksamTime);
                cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                cl.set(Calendar.MINUTE, date.getMinutes());
                cl.add(Calendar.MINUTE, -alertMinutes);
                cl.set(Calendar.SECOND, 0);
                cl.set(Calendar.MILLISECOND, 0);
                final String formatted = timeFormat.format(cl.getTime());
                editor.putString("auu", formatted);
                editor.commit();
                aksamAlertTime = sp.getString("auu", "00:00");
            } catch (final ParseException e) {
                e.printStackTrace();
            }
            if (aksamAlertTime.compareTo(timeFormat.format(new Date())) == 0)
                if (au_e.equals("null")) {
                    editor.putString("au_e", "okundu");
                    editor.commit();
                    final Intent popUpIntent = new Intent(context, widget_dialog_u.class);
                    popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(popUpIntent);
                }
        }
        // Same steps for isha, with offset "yu", stored key "yuu" and flag yu_e.
        if (yatsi_ && db != null) {
            final Calendar cl = Calendar.getInstance();
            final int alertMinutes = sp2.getInt("yu", 0);
            try {
                final Date date = timeFormat.parse(ishaTime);
                cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                cl.set(Calendar.MINUTE, date.getMinutes());
                cl.add(Calendar.MINUTE, -alertMinutes);
                cl.set(Calendar.SECOND, 0);
                cl.set(Calendar.MILLISECOND, 0);
                final String formatted = timeFormat.format(cl.getTime());
                editor.putString("yuu", formatted);
                editor.commit();
                ishaAlertTime = sp.getString("yuu", "00:00");
            } catch (final ParseException e) {
                e.printStackTrace();
            }
            if (ishaAlertTime.compareTo(timeFormat.format(new Date())) == 0)
                if (yu_e.equals("null")) {
                    editor.putString("yu_e", "okundu");
                    editor.commit();
                    final Intent popUpIntent = new Intent(context, widget_dialog_u.class);
                    popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(popUpIntent);
                }
        }

        // Prayer-time popups open widget_dialog when the switch is on, the current minute equals
        // the time and the day's flag is unset; the fajr check uses the delayed fajr.
        if (sabah && fajrTime.compareTo(timeFormat.format(new Date())) == 0)
            if (imsak_e.equals("null")) {
                editor.putString("imsak_e", "okundu");
                editor.commit();
                final Intent popUpIntent = new Intent(context, widget_dialog.class);
                popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(popUpIntent);
            }
        // The five prayer-time checks are independent of each other, so each one is tested on
        // every call.
        if (ogle && dhuhrTime.compareTo(timeFormat.format(new Date())) == 0)
            if (ogle_e.equals("null")) {
                editor.putString("ogle_e", "okundu");
                editor.commit();
                final Intent popUpIntent = new Intent(context, widget_dialog.class);
                popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(popUpIntent);
            }
        if (ikindi && asrTime.compareTo(timeFormat.format(new Date())) == 0)
            if (ikindi_e.equals("null")) {
                editor.putString("ikindi_e", "okundu");
                editor.commit();
                final Intent popUpIntent = new Intent(context, widget_dialog.class);
                popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(popUpIntent);
            }
        if (aksam && aksamTime.compareTo(timeFormat.format(new Date())) == 0)
            if (aksam_e.equals("null")) {
                editor.putString("aksam_e", "okundu");
                editor.commit();
                final Intent popUpIntent = new Intent(context, widget_dialog.class);
                popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(popUpIntent);
            }
        if (yatsi && ishaTime.compareTo(timeFormat.format(new Date())) == 0)
            if (yatsi_e.equals("null")) {
                editor.putString("yatsi_e", "okundu");
                editor.commit();
                final Intent popUpIntent = new Intent(context, widget_dialog.class);
                popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(popUpIntent);
            }
        // The sesiz setting lives in the widget-flag preferences, not with the prayer times.
        SharedPreferences sm = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
        // "sesiz" 0 hides the marker and 1 shows sesiz_w. The same value is copied into
        // widget_dialog.soundMode. Any other value leaves both untouched.
        final int sesiz = sm.getInt("sesiz", 0);
        if (sesiz == 0) {
            // Background resource 0 removes the marker drawable.
            remoteViews.setInt(R.id.tip, "setBackgroundResource", 0);
            widget_dialog.soundMode = 0;
        } else if (sesiz == 1) {
            remoteViews.setInt(R.id.tip, "setBackgroundResource", R.drawable.sesiz_w);
            widget_dialog.soundMode = 1;
        }

        // Codes 13 (next prayer) and 12 (pre-alert) are cancelled before being recreated, so at
        // most one alarm of each stays pending.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 13, in, 0));
        alarmManager.cancel(PendingIntent.getBroadcast(context, 12, in, 0));

        // FLAG_UPDATE_CURRENT keeps the same PendingIntent identity, so setting an alarm clock
        // with it replaces any earlier one for that code.
        PendingIntent pi = PendingIntent.getBroadcast(context, 13, in, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent alertPi = PendingIntent.getBroadcast(context, 12, in, PendingIntent.FLAG_UPDATE_CURRENT);

        // Alarm clocks are used only on API 21 and up with superezan on; otherwise no alarm under
        // code 12 or 13 is set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && superezan) {
            // cl starts at the current moment, so setting the time fields keeps today's date; the
            // pre-alert blocks reuse this instance and overwrite those fields.
            Calendar cl = Calendar.getInstance();

            // Picks the same period as onUpdate and sets an alarm for the next time: while fajr is
            // ahead the alarm is at fajr, and a fajr pre-alert still ahead adds one on code 12.
            if (fajrTime.compareTo(colorTime()) > 0) {
                try {
                    final Date date = timeFormat.parse(fajrTime);
                    cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                    cl.set(Calendar.MINUTE, date.getMinutes());
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }
                // The pre-alert alarm is set only while sabah_u is on and the alert minute is
                // still ahead of the current minute.
                if (sabah_ && fajrAlertTime.compareTo(colorTime()) > 0) {
                    try {
                        final Date date = timeFormat.parse(fajrAlertTime);
                        cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                        cl.set(Calendar.MINUTE, date.getMinutes());
                        cl.set(Calendar.SECOND, 0);
                        cl.set(Calendar.MILLISECOND, 0);
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (fajrTime.compareTo(colorTime()) == 0 || sunriseTime.compareTo(colorTime()) > 0) {
                // From fajr until sunrise only the sunrise alarm is set; there is no pre-alert for
                // sunrise.
                try {
                    final Date date = timeFormat.parse(sunriseTime);
                    cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                    cl.set(Calendar.MINUTE, date.getMinutes());
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }
            } else if (sunriseTime.compareTo(colorTime()) == 0 || dhuhrTime.compareTo(colorTime()) > 0) {
                // Before dhuhr the alarm is at dhuhr, plus the dhuhr pre-alert if it is still
                // ahead.
                try {
                    final Date date = timeFormat.parse(dhuhrTime);
                    cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                    cl.set(Calendar.MINUTE, date.getMinutes());
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }
                if (ogle_ && dhuhrAlertTime.compareTo(colorTime()) > 0) {
                    try {
                        final Date date = timeFormat.parse(dhuhrAlertTime);
                        cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                        cl.set(Calendar.MINUTE, date.getMinutes());
                        cl.set(Calendar.SECOND, 0);
                        cl.set(Calendar.MILLISECOND, 0);
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (dhuhrTime.compareTo(colorTime()) == 0 || asrTime.compareTo(colorTime()) > 0) {
                // Before asr the alarm is at asr, plus the asr pre-alert if it is still ahead.
                try {
                    final Date date = timeFormat.parse(asrTime);
                    cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                    cl.set(Calendar.MINUTE, date.getMinutes());
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }

                if (ikindi_ && asrAlertTime.compareTo(colorTime()) > 0) {
                    try {
                        final Date date = timeFormat.parse(asrAlertTime);
                        cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                        cl.set(Calendar.MINUTE, date.getMinutes());
                        cl.set(Calendar.SECOND, 0);
                        cl.set(Calendar.MILLISECOND, 0);
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (asrTime.compareTo(colorTime()) == 0 || aksamTime.compareTo(colorTime()) > 0) {
                // Before aksam the alarm is at aksam, plus the aksam pre-alert if it is still
                // ahead.
                try {
                    final Date date = timeFormat.parse(aksamTime);
                    cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                    cl.set(Calendar.MINUTE, date.getMinutes());
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }

                if (aksam_ && aksamAlertTime.compareTo(colorTime()) > 0) {
                    try {
                        final Date date = timeFormat.parse(aksamAlertTime);
                        cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                        cl.set(Calendar.MINUTE, date.getMinutes());
                        cl.set(Calendar.SECOND, 0);
                        cl.set(Calendar.MILLISECOND, 0);
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (aksamTime.compareTo(colorTime()) == 0 || ishaTime.compareTo(colorTime()) > 0) {
                // Before isha the alarm is at isha, plus the isha pre-alert if it is still ahead.
                try {
                    final Date date = timeFormat.parse(ishaTime);
                    cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                    cl.set(Calendar.MINUTE, date.getMinutes());
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }

                if (yatsi_ && ishaAlertTime.compareTo(colorTime()) > 0) {
                    try {
                        final Date date = timeFormat.parse(ishaAlertTime);
                        cl.set(Calendar.HOUR_OF_DAY, date.getHours());
                        cl.set(Calendar.MINUTE, date.getMinutes());
                        cl.set(Calendar.SECOND, 0);
                        cl.set(Calendar.MILLISECOND, 0);
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (ishaTime.compareTo(colorTime()) == 0 || fajrTime.compareTo(colorTime()) < 0) {
                // after isha: wake up shortly after midnight to load the next day
                cl.add(Calendar.DATE, 1);
                // Example: at 22:30 the alarm goes to 00:01 of the next day, after the string
                // returned by dayTime has changed to the new date.
                cl.set(Calendar.HOUR_OF_DAY, 0);
                cl.set(Calendar.MINUTE, 1);
                cl.set(Calendar.SECOND, 0);
                cl.set(Calendar.MILLISECOND, 0);
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
            }
        }

        // Publishes to every instance of this provider at once, not only to the ids passed to
        // onUpdate.
        ComponentName myWidget = new ComponentName(context, MyWidgetProvider3.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

    /**
     * Today's date as "dd.MM.yyyy" from the shared static format; it matches the "tarih" keys and
     * the stored "time" marker.
     */
    public static String dayTime() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Current minute as zero-padded "HH:mm"; every period check and popup compares against it, so
     * each match holds for a whole minute.
     */
    public static String colorTime() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Tap on the sync button: a broadcast to MyWidgetIntentReceiver3 with extra id 1 under request
     * code 0; FLAG_ONE_SHOT allows it to be sent only once.
     */
    public static PendingIntent buildButtonPendingIntent(Context context) {
        Intent intent = new Intent(context, MyWidgetIntentReceiver3.class);
        intent.putExtra("id", 1);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Tap on the sesiz view: extra id 2 under its own request code 2, so it stays a PendingIntent
     * separate from the sync one.
     */
    public static PendingIntent sesiz(Context context) {
        Intent intent2 = new Intent(context, MyWidgetIntentReceiver3.class);
        intent2.putExtra("id", 2);
        return PendingIntent.getBroadcast(context, 2, intent2, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Runs when the last instance is removed; it checks that no ids remain, then cancels the
     * repeating broadcast (0) and the alarm clocks 10 to 13, each built with the same receiver
     * intent, and clears the wid3 flag.
     */
    @Override
    public void onDisabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context, MyWidgetProvider3.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        if (appWidgetIds.length < 1) {

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, MyWidgetIntentReceiver3.class);
            // Cancel matches by request code and intent, so these calls reach the alarms set in
            // onUpdate and pushWidgetUpdate, which use the same intent without extras.
            am.cancel(PendingIntent.getBroadcast(context, 0, i, 0));
            am.cancel(PendingIntent.getBroadcast(context, 13, i, 0));
            am.cancel(PendingIntent.getBroadcast(context, 10, i, 0));
            am.cancel(PendingIntent.getBroadcast(context, 11, i, 0));
            am.cancel(PendingIntent.getBroadcast(context, 12, i, 0));

            SharedPreferences wp = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorID = wp.edit();
            editorID.putInt("wid3", 0);
            editorID.commit();
        }
    }

    /**
     * Applies the app's language choice: 0 Turkish, 1 German, 2 English; any other value leaves
     * the locale unchanged. It sets the default Locale, which affects formats created afterwards,
     * and updates the Resources configuration so later getString calls return that language.
     */
    @SuppressWarnings("deprecation")
    private void language(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        int lang = prefs.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);
        if (lang == 0) {
            String languageToLoad = "tr";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            // A fresh Configuration carries only the chosen locale; config.locale and
            // updateConfiguration are the deprecated APIs covered by the annotation.
            Configuration config = new Configuration();
            config.locale = locale;
            ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        } else if (lang == 1) {
            String languageToLoad = "de";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        } else if (lang == 2) {
            String languageToLoad = "en";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        }
    }
}
