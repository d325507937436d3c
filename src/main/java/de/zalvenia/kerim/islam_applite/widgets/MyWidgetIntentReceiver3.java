/*
 * Rebuilds the home-screen widget drawn from widget_layout_3, using values stored in the
 * APPISLAM_DINIAPP_NAMAZ_VAKIT preferences, and pushes the result through MyWidgetProvider3.
 * onReceive reads the integer extra "id" and picks a path: a sync click, a toggle of the sesiz
 * flag, a title variant, or a plain redraw. Both update methods fill the shared remoteViews field,
 * may ask namaz_vakit_yukle_widget to load data, and then call time(). time() finds today's stored
 * row, writes its seven times, highlights one row and sets a countdown. State passes between calls
 * through SharedPreferences, the static clickCount, and the static strings w_n, w_v and v that
 * time() leaves behind.
 */
package de.zalvenia.kerim.islam_applite.widgets;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
 * The suppressed lint checks cover the many SimpleDateFormat objects built without an explicit
 * locale. Fields without static belong to one receiver object, while clickCount, w_n, w_v and v
 * are shared by every instance.
 */
@SuppressLint({ "SimpleDateFormat", "Wakelock" })
public class MyWidgetIntentReceiver3 extends BroadcastReceiver {
    // Chooses which of sync_button and progress the first update method shows: 1 shows progress, 0
    // shows the button. It is an instance field, so only calls on the same object see a value that
    // onReceive set, and objects created by updte start at 0.
    private int refresh;
    int x;
    // Shared by all instances. A sync click sets it to 1, and whichever update method reads it
    // first sets it back to 0, so one click starts at most one sync.
    public static int clickCount = 0;
    // Dates stored under the tarih keys and the text returned by dayTime() share this dd.MM.yyyy
    // shape. Both the parsing and the exact string match in time() rely on that.
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
// Parses and prints 24-hour HH:mm times. A parsed bare time falls on the first day of the epoch in
// the default time zone, so subtracting two parsed times gives only a time-of-day difference.
SimpleDateFormat df = new SimpleDateFormat("HH:mm");
// Reprints a df-parsed time as 12-hour text with a day-half marker. It is used when the system is
// not set to the 24-hour clock.
SimpleDateFormat ampm = new SimpleDateFormat("hh:mm aa");
// The format of the callup timestamp kept in preferences, accurate to the minute.
SimpleDateFormat dater = new SimpleDateFormat("dd.MM.yyyy-HH:mm");
    // Each update method creates this anew, and time() then writes into it, so time() must run
    // after one of them.
    RemoteViews remoteViews;
	// lastDay, currDay, callup_ and currHour are set in the update method's parse step, and the
	// reload test reads them right after. If a parse fails, they keep earlier values or stay null.
	Date lastDay;
    Date currDay;
    Date callup_;
	Date currHour;
    // Set by the update methods and read again by time(), which depends on that order of calls.
    SharedPreferences sp;
    String aksamTime;
    String kibleTime;
    String dateText;
    String ogleTime ;
    String yatsiTime;
    String ikindiTime ;
    String imsakTime;
    String gunesTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before any view is built, so the resource strings fetched below come out in the
        // chosen language.
        language(context);
        int id = intent.getIntExtra("id", 0);
        if (id == 1) {//sync
            // Set before the update so the views hide sync_button and show progress. Setting
            // clickCount to 1 makes the update method start the sync itself.
            refresh = 1; //refresh button
            clickCount = 1;
            updateWidgetPictureAndButtonListener(context);

        } else if (id == 2) {//sesiz
            // A sesiz click draws the sync button, not the progress view.
            refresh = 0; //normal situation
            // sesiz and wid2 are kept in a separate preference file, APPISLAM_DINIAPP_WIDGET_ID,
            // not with the stored times.
            SharedPreferences sm = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
            int sesiz = sm.getInt("sesiz", 0);
            int wid2 = sm.getInt("wid2", 0);
            // Flips the stored flag: 0 becomes 1 here, and 1 becomes 0 in the branch below. Any
            // other stored value is left as it is, but the widget is still redrawn.
            if(sesiz == 0){
                SharedPreferences.Editor editor = sm.edit();
                editor.putInt("sesiz", 1);
                // commit() writes synchronously, so the new value is stored before the other
                // receiver is triggered.
                editor.commit();
                // When wid2 is 1, MyWidgetIntentReceiver2 is woken too, through a one-shot
                // broadcast PendingIntent with request code 1. It is sent at once rather than
                // attached to a view.
                if(wid2==1){//if widget2 is aktiv
                    Intent in = new Intent(context,MyWidgetIntentReceiver2.class);
                    PendingIntent pendIntent = PendingIntent.getBroadcast(context, 1, in, PendingIntent.FLAG_ONE_SHOT);
                    try {
                        pendIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                }
            }
            else if (sesiz == 1) {
                SharedPreferences.Editor editor = sm.edit();
                editor.putInt("sesiz", 0);
                editor.commit();
                // The same broadcast as in the other branch, so MyWidgetIntentReceiver2 is
                // notified for either direction of the toggle.
                if(wid2==1){//if widget2 is aktiv
                    Intent in = new Intent(context,MyWidgetIntentReceiver2.class);
                    PendingIntent pendIntent = PendingIntent.getBroadcast(context, 1, in, PendingIntent.FLAG_ONE_SHOT);
                    try {
                        pendIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Redraws this widget after the toggle, with refresh at 0.
            updateWidgetPictureAndButtonListener(context);
        } else if(id == 3){
            // Leaves refresh untouched and uses the variant whose title comes from sehir_ad and
            // ilce_ad and which never schedules a reload.
            updateWidgetPictureAndButtonListener2(context); //only info to dist/city
        }
        else {
            updateWidgetPictureAndButtonListener(context);
        }
    }
    // Lets outside code redraw through an existing instance, which keeps that instance's refresh
    // value.
    public static void updt(MyWidgetIntentReceiver3 receiver, Context context) {
        receiver.updateWidgetPictureAndButtonListener(context);
    }
    // Redraws through a brand-new instance, so refresh is 0 and the sync button shows. language()
    // does not run on this path, so strings follow whatever locale is current.
    public static void updte(Context context) {
        MyWidgetIntentReceiver3 receiver = new MyWidgetIntentReceiver3();
        receiver.updateWidgetPictureAndButtonListener(context);

    }

  // Written by time() as a side result of most countdown branches. w_n gets a resource label
  // (empty in the w_kv branches), w_v gets the countdown label, and v gets the remaining HH:mm.
  // Readers elsewhere see the most recent values, which are not cleared when no branch sets them.
  public static String w_n;
    public static String w_v;
    public static String v;

    // Builds the full widget state in order: button or progress visibility, a title and blank rows
    // chosen by ilce, a data reload when the stored days have run out, a pending sync, the enson
    // text, today's rows through time(), the click targets, and finally the push. The reload and
    // the sync both call namaz_vakit_yukle_widget.showAlert, and they differ only in the ch value
    // set just before.
    public void updateWidgetPictureAndButtonListener(Context context) {
       // A fresh RemoteViews each time, so nothing set by a previous call carries over inside this
       // object.
       remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_3);
        sp  = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        // refresh is read here, before the sync handling below sets it back to 0, so the progress
        // view stays in this push.
        if(refresh==0){ //not sync situation,only sync button
            remoteViews.setViewVisibility(R.id.sync_button, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.progress, View.GONE);
        }
        else{ //sync...
            remoteViews.setViewVisibility(R.id.sync_button, View.GONE);
            remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
        }
       final String ulke_id;
       final String sehir_id;
        final String ilce_id;
                String label;
        String db;
        String enson_s, enson_t;
        int uzunluk;
        String tar;
        // ulke and sehir default to null, but ilce defaults to the empty string, which selects the
        // "nothing chosen" branch below. Because of that default, ilce_id is not null, so the null
        // checks further down only matter for ulke and sehir.
        ulke_id  = sp.getString("ulke", null);
        sehir_id   = sp.getString("sehir", null);
        ilce_id  = sp.getString("ilce", "");
        label = sp.getString("label", "");
        db = sp.getString("vakit_db", null);
        enson_s = sp.getString("enson_s", "");
        enson_t = sp.getString("enson_t", "");
        // uzunluk counts the stored days, kept under keys tarih0 up to tarih(uzunluk-1). With 0
        // stored, the key becomes tarih-1, which is absent, so the default string is used.
        uzunluk = sp.getInt("uzunluk", 0);
        tar = sp.getString("tarih"+ (uzunluk-1), "16.05.2015");
        // A "dd.MM.yyyy" string has no pattern letters, so using it as a pattern formats to the
        // string itself. Parsing that back with sdf yields lastDay, the last stored day; currDay is
        // today.
        SimpleDateFormat lastDayFormat = new SimpleDateFormat(tar);
        String lastDayText = lastDayFormat.format(new Date());
        try {
            lastDay = sdf.parse(lastDayText);
            // currDay is today at midnight after the dd.MM.yyyy round trip, so comparing it with
            // lastDay ignores the time of day.
            currDay = sdf.parse(dayTime());
            currHour = new Date();
            // With no stored callup, the default is the current minute. It parses to the start of
            // that minute, so currHour is after it: at 14:05:30 the value becomes 14:05:00, and a
            // first run passes the time test.
            String storedCallup = sp.getString("callup", dater.format(currHour));
            // The stored dd.MM.yyyy-HH:mm text contains no pattern letters, so using it as a
            // pattern returns it unchanged for dater to parse.
            SimpleDateFormat callupFormat = new SimpleDateFormat(storedCallup);
            String callup = callupFormat.format(new Date());
            callup_ = dater.parse(callup);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // ilce has three states: "-", empty (the default, nothing chosen yet), and any other
        // value. Without stored data (vakit_db null), the "-" and "other" states show the vload
        // text and blank rows. With data, they show label and may start a reload. The empty state
        // always shows the w_select text.
        if (ilce_id.equals("-")) { //Ilce veya Sehir secilmedi
            if (db == null) { //ilk açılış
                remoteViews.setTextViewText(R.id.title, label );
                // This overwrites the label set on the line before, so the title shows the vload
                // text.
                remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.vload));
                remoteViews.setTextViewText(R.id.enson, null);
                remoteViews.setTextViewText(R.id.imsak_tt, null);
                remoteViews.setTextViewText(R.id.gunes_tt, null);
                remoteViews.setTextViewText(R.id.ogle_tt, null);
                remoteViews.setTextViewText(R.id.ikindi_tt, null);
                remoteViews.setTextViewText(R.id.aksam_tt, null);
                remoteViews.setTextViewText(R.id.yatsi_tt, null);
                remoteViews.setTextViewText(R.id.kible_tt, null);
                remoteViews.setTextViewText(R.id.tarih, null);
                remoteViews.setTextViewText(R.id.time_txt, null);
                // colorPrimary is looked up by name and its text passed to Color.parseColor. That
                // value becomes the base background for all six rows and for time_txt.
                int id = context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName());
                String reset = context.getResources().getString(id);
                remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));
            } //DB NULL
            else {//DB NOT NULL
                remoteViews.setTextViewText(R.id.title, label);

                // The reload test needs three things: today after the last stored day (or no days
                // stored), ulke and sehir present, and the callup time passed. For example, with
                // the last stored day yesterday, now 09:00 and callup 08:30, all three hold, so
                // callup moves to 12:00 and a reload starts. A redraw at 10:00 then fails the time
                // test and does nothing.
                if ((currDay.after(lastDay) || uzunluk == 0)&&(ulke_id != null && sehir_id != null && ilce_id != null)
                        && (currHour.after(callup_))) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(currHour);
                            // Moving callup three hours ahead keeps redraws within that window
                            // from starting the same reload again.
                            cal.add(Calendar.HOUR, 3);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("callup", dater.format(cal.getTime()));
                            editor.commit();
                            // ch is set to 2 before showAlert runs; the sync path sets 3 instead.
                            namaz_vakit_yukle_widget.ch = 2; //update
                            namaz_vakit_yukle_widget.showAlert(context, true);
                }
            } //DB NOT NULL
        } //Ilce veya Sehir secilmedi
        else if (ilce_id.equals("")) { //en basta secilmedi
            // With no ilce at all, the title asks for a selection, and every time and date view is
            // blanked.
            remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.w_select));
            remoteViews.setTextViewText(R.id.enson, null);
            remoteViews.setTextViewText(R.id.imsak_tt, null);
            remoteViews.setTextViewText(R.id.gunes_tt, null);
            remoteViews.setTextViewText(R.id.ogle_tt, null);
            remoteViews.setTextViewText(R.id.ikindi_tt, null);
            remoteViews.setTextViewText(R.id.aksam_tt, null);
            remoteViews.setTextViewText(R.id.yatsi_tt, null);
            remoteViews.setTextViewText(R.id.kible_tt, null);
            remoteViews.setTextViewText(R.id.tarih, null);
            remoteViews.setTextViewText(R.id.time_txt, null);
            int id = context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName());
            String reset = context.getResources().getString(id);
            remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));
        } else {//Secilmis
            if(db == null){ //Load
                remoteViews.setTextViewText(R.id.title, label );
                remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.vload));
                remoteViews.setTextViewText(R.id.enson, null);
                remoteViews.setTextViewText(R.id.imsak_tt, null);
                remoteViews.setTextViewText(R.id.gunes_tt, null);
                remoteViews.setTextViewText(R.id.ogle_tt, null);
                remoteViews.setTextViewText(R.id.ikindi_tt, null);
                remoteViews.setTextViewText(R.id.aksam_tt, null);
                remoteViews.setTextViewText(R.id.yatsi_tt, null);
                remoteViews.setTextViewText(R.id.kible_tt, null);
                remoteViews.setTextViewText(R.id.tarih, null);
                remoteViews.setTextViewText(R.id.time_txt, null);
                int id = context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName());
                String reset = context.getResources().getString(id);
                remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));
            } else { //Not null
                remoteViews.setTextViewText(R.id.title, label);

                // The same reload test and three-hour callup step as in the "-" branch.
                if ((currDay.after(lastDay) || uzunluk == 0)&&(ulke_id != null && sehir_id != null && ilce_id != null)
                        && (currHour.after(callup_))) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(currHour);
                            cal.add(Calendar.HOUR, 3);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("callup", dater.format(cal.getTime()));
                            editor.commit();
                            namaz_vakit_yukle_widget.ch = 2; //update
                            namaz_vakit_yukle_widget.showAlert(context, true);
                }
            }
        }
            // Runs after the title logic whatever ilce holds. clickCount is cleared first, so if
            // ulke or sehir is missing, the click is used up without starting anything.
            if (clickCount == 1) { //sync
                clickCount = 0;
                if ((ulke_id != null && sehir_id != null && ilce_id != null)) {
                    namaz_vakit_yukle_widget.ch = 3; //sync button
                    namaz_vakit_yukle_widget.showAlert(context, true);
                    // Clears refresh after the views were already built, so it only affects later
                    // updates on this same object.
                    refresh = 0;
                }
            }
        //Timeformat
        boolean is24Hour = DateFormat.is24HourFormat(context);
        if (is24Hour) {
            remoteViews.setTextViewText(R.id.enson, enson_s + "/"+enson_t);
        } else {
            try {
                // An empty or malformed enson_s throws here. The error is only logged, and enson
                // keeps what this call set earlier: blank in the no-data branches, otherwise not
                // set at all.
                Date enson_s_ = df.parse(enson_s);
                remoteViews.setTextViewText(R.id.enson, ampm.format(enson_s_) + "/"+enson_t);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // time() reads sp and writes remoteViews, both set above, and runs only when vakit_db
        // holds a value.
        if(db!= null){ time(context); }
        // The click targets for sync_button and sesiz are attached again on every push, using
        // PendingIntents built by MyWidgetProvider3.
        remoteViews.setOnClickPendingIntent(R.id.sync_button, MyWidgetProvider3.buildButtonPendingIntent(context));//sync
        remoteViews.setOnClickPendingIntent(R.id.sesiz, MyWidgetProvider3.sesiz(context));//silent
        MyWidgetProvider3.pushWidgetUpdate(context, remoteViews);
    }

    // Follows the same flow as the method above, with three differences: the title uses sehir_ad
    // and ilce_ad instead of label, no reload or callup check happens, and sync_button and
    // progress visibility are not set.
    public void updateWidgetPictureAndButtonListener2(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_3);
        sp  = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        final String ulke_id;
        final String sehir_id;
        final String ilce_id;
        String sehir_name;
        String ilce_name;
        String db;
        String enson_s, enson_t;
        int uzunluk;
        String tar;
        ulke_id  = sp.getString("ulke", null);
        sehir_id   = sp.getString("sehir", null);
        // As above, ilce defaults to the empty string, which leads to the w_select branch.
        ilce_id  = sp.getString("ilce", "");
        sehir_name = sp.getString("sehir_ad", "");
        ilce_name = sp.getString("ilce_ad", "");
        db = sp.getString("vakit_db", null);
        enson_s = sp.getString("enson_s", "");
        enson_t = sp.getString("enson_t", "");
        uzunluk = sp.getInt("uzunluk", 0);
        tar = sp.getString("tarih"+ (uzunluk-1), "16.05.2015");
        SimpleDateFormat lastDayFormat = new SimpleDateFormat(tar);
        String lastDayText = lastDayFormat.format(new Date());
        try {
            lastDay = sdf.parse(lastDayText);
            currDay = sdf.parse(dayTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // The ilce states match the first update method, but with data present the title shows
        // only sehir_ad in the "-" state.
        if (ilce_id.equals("-")) { //Ilce veya Sehir secilmedi
            if (db == null) { //ilk açılış
                remoteViews.setTextViewText(R.id.title, sehir_name );
                remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.vload));
                remoteViews.setTextViewText(R.id.enson, null);
                remoteViews.setTextViewText(R.id.imsak_tt, null);
                remoteViews.setTextViewText(R.id.gunes_tt, null);
                remoteViews.setTextViewText(R.id.ogle_tt, null);
                remoteViews.setTextViewText(R.id.ikindi_tt, null);
                remoteViews.setTextViewText(R.id.aksam_tt, null);
                remoteViews.setTextViewText(R.id.yatsi_tt, null);
                remoteViews.setTextViewText(R.id.kible_tt, null);
                remoteViews.setTextViewText(R.id.tarih, null);
                remoteViews.setTextViewText(R.id.time_txt, null);
                int id = context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName());
                String reset = context.getResources().getString(id);
                remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));
            } //DB NULL
            else {//DB NOT NULL
                remoteViews.setTextViewText(R.id.title, sehir_name);
            } //DB NOT NULL
        } //Ilce veya Sehir secilmedi
        else if (ilce_id.equals("")) { //en basta secilmedi
            remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.w_select));
            remoteViews.setTextViewText(R.id.enson, null);
            remoteViews.setTextViewText(R.id.imsak_tt, null);
            remoteViews.setTextViewText(R.id.gunes_tt, null);
            remoteViews.setTextViewText(R.id.ogle_tt, null);
            remoteViews.setTextViewText(R.id.ikindi_tt, null);
            remoteViews.setTextViewText(R.id.aksam_tt, null);
            remoteViews.setTextViewText(R.id.yatsi_tt, null);
            remoteViews.setTextViewText(R.id.kible_tt, null);
            remoteViews.setTextViewText(R.id.tarih, null);
            remoteViews.setTextViewText(R.id.time_txt, null);
            int id = context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName());
            String reset = context.getResources().getString(id);
            remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
            remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));
        } else {//Secilmis
            if(db == null){ //Load
                remoteViews.setTextViewText(R.id.title, sehir_name );
                remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.vload));
                remoteViews.setTextViewText(R.id.enson, null);
                remoteViews.setTextViewText(R.id.imsak_tt, null);
                remoteViews.setTextViewText(R.id.gunes_tt, null);
                remoteViews.setTextViewText(R.id.ogle_tt, null);
                remoteViews.setTextViewText(R.id.ikindi_tt, null);
                remoteViews.setTextViewText(R.id.aksam_tt, null);
                remoteViews.setTextViewText(R.id.yatsi_tt, null);
                remoteViews.setTextViewText(R.id.kible_tt, null);
                remoteViews.setTextViewText(R.id.tarih, null);
                remoteViews.setTextViewText(R.id.time_txt, null);
                int id = context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName());
                String reset = context.getResources().getString(id);
                remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));
            } else { //Not null
                // With data loaded and a real ilce chosen, the title joins both names with a
                // slash.
                remoteViews.setTextViewText(R.id.title, sehir_name + "/"+ilce_name);
            }
        }
        // The same one-shot sync handling as in the first update method, consuming the shared
        // clickCount.
        if (clickCount == 1) { //sync
            clickCount = 0;
            if ((ulke_id != null && sehir_id != null && ilce_id != null)) {
                namaz_vakit_yukle_widget.ch = 3; //sync button
                namaz_vakit_yukle_widget.showAlert(context, true);
                refresh = 0;
            }
        }
        //Timeformat
        boolean is24Hour = DateFormat.is24HourFormat(context);
        if (is24Hour) {
            remoteViews.setTextViewText(R.id.enson, enson_s + "/"+enson_t);
        } else {
            try {
                Date enson_s_ = df.parse(enson_s);
                remoteViews.setTextViewText(R.id.enson, ampm.format(enson_s_) + "/"+enson_t);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Fills the date and time rows from the stored day that matches today.
        if(db!= null){ time(context); }
        remoteViews.setOnClickPendingIntent(R.id.sync_button, MyWidgetProvider3.buildButtonPendingIntent(context));//sync
        remoteViews.setOnClickPendingIntent(R.id.sesiz, MyWidgetProvider3.sesiz(context));//silent
        MyWidgetProvider3.pushWidgetUpdate(context, remoteViews);
    }


    // Finds the stored day equal to today and writes its date, labels and seven times into
    // remoteViews. It then compares the current HH:mm with those times to pick one row to
    // highlight and a countdown for time_txt. Times are compared as HH:mm strings, which sort like
    // clock times because hours and minutes both have two digits. Needs sp and remoteViews set by
    // an update method first.
    public void time(Context context){
        int uzunluk = sp.getInt("uzunluk", 0);
        String tar;
        String ims,gun,ogl,iki,aks,yat,kib;
        SharedPreferences.Editor editor = sp.edit();
        // today is set to 32 first and replaced by the matching index. If no stored day matches,
        // it stays 32 and no view is touched.
        editor.putInt("today", 32);
        editor.commit();
        // The loop does not stop at a match, so with duplicate dates the last matching index wins,
        // both for today and for the views.
        for(int i=0; i<uzunluk; i++){
            tar = sp.getString("tarih"+i, null);
            // An exact text match against dayTime(), so a stored date in any other shape never
            // matches.
            if(dayTime().compareTo(tar)==0){
                editor.putInt("today", i);
                editor.commit();
                ims = sp.getString("imsak"+i, null);
                gun = sp.getString("gunes"+i, null);
                ogl = sp.getString("ogle"+i, null);
                iki = sp.getString("ikindi"+i, null);
                aks = sp.getString("aksam"+i, null);
                yat = sp.getString("yatsi"+i, null);
                kib = sp.getString("kible"+i, null);
                try {
                    // Reformats the date with an abbreviated month name in the current default
                    // locale, which language() may have just set. If parsing fails, the raw
                    // dd.MM.yyyy text is shown.
                    Date newDate = sdf.parse(tar);
                    SimpleDateFormat format = new SimpleDateFormat("dd. MMM yyyy");
                    tar = format.format(newDate);
                } catch (Exception e) { }
                    remoteViews.setTextViewText(R.id.tarih, tar);
                    remoteViews.setTextViewText(R.id.imsak_t, context.getResources().getString(R.string.w_ims));
                    remoteViews.setTextViewText(R.id.gunes_t, context.getResources().getString(R.string.w_gun));
                    remoteViews.setTextViewText(R.id.ogle_t, context.getResources().getString(R.string.w_ogl));
                    remoteViews.setTextViewText(R.id.ikindi_t, context.getResources().getString(R.string.w_iki));
                    remoteViews.setTextViewText(R.id.aksam_t, context.getResources().getString(R.string.w_aks));
                    remoteViews.setTextViewText(R.id.yatsi_t, context.getResources().getString(R.string.w_yat));
                    remoteViews.setTextViewText(R.id.kible_t, context.getResources().getString(R.string.w_kib));
                    boolean is24Hour = DateFormat.is24HourFormat(context);
                // 24-hour mode shows the stored strings as they are.
                if(is24Hour){
                    remoteViews.setTextViewText(R.id.imsak_tt, ims);
                    remoteViews.setTextViewText(R.id.gunes_tt, gun);
                    remoteViews.setTextViewText(R.id.ogle_tt, ogl);
                    remoteViews.setTextViewText(R.id.ikindi_tt, iki);
                    remoteViews.setTextViewText(R.id.aksam_tt, aks);
                    remoteViews.setTextViewText(R.id.yatsi_tt, yat);
                    remoteViews.setTextViewText(R.id.kible_tt, kib);
                }
                else {
                    // Every time goes through df and then ampm. If one fails to parse, the views
                    // after it in this block stay unset.
                    try {
                        Date ims_ = df.parse(ims);
                        Date gun_ = df.parse(gun);
                        Date ogl_ = df.parse(ogl);
                        Date iki_ = df.parse(iki);
                        Date aks_ = df.parse(aks);
                        Date yat_ = df.parse(yat);
                        Date kib_ = df.parse(kib);
                        remoteViews.setTextViewText(R.id.imsak_tt, ampm.format(ims_));
                        remoteViews.setTextViewText(R.id.gunes_tt, ampm.format(gun_));
                        remoteViews.setTextViewText(R.id.ogle_tt, ampm.format(ogl_));
                        remoteViews.setTextViewText(R.id.ikindi_tt, ampm.format(iki_));
                        remoteViews.setTextViewText(R.id.aksam_tt, ampm.format(aks_));
                        remoteViews.setTextViewText(R.id.yatsi_tt, ampm.format(yat_));
                        remoteViews.setTextViewText(R.id.kible_tt, ampm.format(kib_));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Three colors are resolved by resource name: widget_color for the current row,
                // widget_kerahat for the kerahat windows, and colorPrimary as the base.
                int colorId = context.getResources().getIdentifier("widget_color", "color", context.getPackageName());
                int kerahatId = context.getResources().getIdentifier("widget_kerahat", "color", context.getPackageName());
                String color = context.getResources().getString(colorId);
                String kerahat = context.getResources().getString(kerahatId);
                int resetId = context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName());
                String reset = context.getResources().getString(resetId);
                // Every row and time_txt go back to the base color first, so only the row chosen
                // below stands out.
                remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(reset));
                remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));
                // Before ims: sira6 is highlighted and time_txt counts down to ims.
                if(ims.compareTo(colorTime())>0){
                    remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(color));
                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
                    try {
                        final Date date1 = df.parse(ims);
                        final Date date2 = df.parse(colorTime());
                        // Both dates fall on the same epoch day, so diff is the time left today.
                        // For example, ims 05:40 and now 03:15 give 145 minutes, shown as 02:25.
                        final long diff = date1.getTime() - date2.getTime();
                        final long diffMinutes = diff / (60 * 1000) % 60;
                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                        final NumberFormat f = new DecimalFormat("00");
                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                        w_n = context.getResources().getString(R.string.w_yat);
                        w_v = context.getResources().getString(R.string.w_vc);
                        v = f.format(diffHours) + ":" + f.format(diffMinutes);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else if(ims.compareTo(colorTime())!=0 && gun.compareTo(colorTime())<=0){
                    if(gun.compareTo(colorTime())!=0 && ogl.compareTo(colorTime())<=0){
                        if(ogl.compareTo(colorTime())!=0 && iki.compareTo(colorTime())<=0){
                            if(iki.compareTo(colorTime())!=0 && aks.compareTo(colorTime())<=0){
                                if(aks.compareTo(colorTime())!=0 && yat.compareTo(colorTime())<=0){
                                    // At this depth ims is already earlier than now, so this test
                                    // passes whenever it is reached. sira6 is lit and the
                                    // countdown runs to the next day's ims.
                                    if(yat.compareTo(colorTime())==0 || ims.compareTo(colorTime())<0){
                                        remoteViews.setInt(R.id.sira6, "setBackgroundColor", Color.parseColor(color));
                                        remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
                                        NumberFormat f = new DecimalFormat("00");
                                        try {
                                            // ims is moved forward one calendar day so the
                                            // difference crosses midnight. For example, now 22:30
                                            // and ims 05:10 give 6 h 40 min, shown as 06:40.
                                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                            Date date = sdf.parse(colorTime());
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date);
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                                            Date date1 = sdf1.parse(ims);
                                            Calendar calendar1 = Calendar.getInstance();
                                            calendar1.setTime(date1);
                                            calendar1.add(Calendar.DATE, 1);
                                            Date now = calendar.getTime();
                                            final long diff = calendar1.getTime().getTime() - now.getTime();
                                            final long diffMinutes = diff / (60 * 1000) % 60;
                                            final long diffHours = diff / (60 * 60 * 1000) % 24;
                                            remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                                            w_n = context.getResources().getString(R.string.w_yat);
                                            w_v = context.getResources().getString(R.string.w_vc);
                                            v = f.format(diffHours) + ":" + f.format(diffMinutes);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                else {
                                    // Between aks and yat: sira5 is lit, time_txt counts down to
                                    // yat, and w_n is set from w_aks.
                                    remoteViews.setInt(R.id.sira5, "setBackgroundColor", Color.parseColor(color));
                                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
                                    try {
                                        final Date date1 = df.parse(yat);
                                        final Date date2 = df.parse(colorTime());
                                        final long diff = date1.getTime() - date2.getTime();
                                        final long diffMinutes = diff / (60 * 1000) % 60;
                                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                                        final NumberFormat f = new DecimalFormat("00");
                                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                                        w_n = context.getResources().getString(R.string.w_aks);
                                        w_v = context.getResources().getString(R.string.w_vc);
                                        v = f.format(diffHours) + ":" + f.format(diffMinutes);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            else {                                      //AKSAM KERAHAT
                                        // Between iki and aks. The aks text works as a pattern
                                        // that returns itself, and is then moved back 46 minutes.
                                        // From that point until aks, sira4 and time_txt take the
                                        // kerahat color and the w_kv label.
                                        SimpleDateFormat aksamFormat = new SimpleDateFormat(aks);
                                        Date iki_k;
                                        String ikindi_k;
                                        ikindi_k = aksamFormat.format(new Date());
                                        Calendar calendar = Calendar.getInstance();
                                        String i_k = "";
                                        Date kerahat_i = null;
                                        Date curr = null;
                                        try {
                                            iki_k = df.parse(ikindi_k);
                                            calendar.setTime(iki_k);
                                            // For example, aks 18:40 gives kerahat_i 17:54. At
                                            // 18:00 now is after it, so the kerahat branch shows
                                            // 00:40.
                                            calendar.add(Calendar.MINUTE, -46);
                                            i_k = df.format(calendar.getTime());
                                            kerahat_i = df.parse(i_k);
                                            curr = df.parse(colorTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // after() is strict, so at exactly 17:54 in that example
                                        // the ordinary branch still applies.
                                        if (curr.after(kerahat_i)) {
                                            remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
                                            remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(kerahat));
                                            try {
                                                final Date date1 = df.parse(aks);
                                                final Date date2 = df.parse(colorTime());
                                                final long diff = date1.getTime() - date2.getTime();
                                                final long diffMinutes = diff / (60 * 1000) % 60;
                                                final long diffHours = diff / (60 * 60 * 1000) % 24;
                                                final NumberFormat f = new DecimalFormat("00");
                                                remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_kv) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                                                // w_n is emptied in the kerahat countdowns, leaving
                                                // only w_v and v for readers.
                                                w_n = "";
                                                w_v = context.getResources().getString(R.string.w_kv);
                                                v = f.format(diffHours)+":"+f.format(diffMinutes);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Before the 46-minute window: sira4 takes the normal
                                            // color and the countdown still runs to aks, with w_n
                                            // from w_iki.
                                            remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
                                            remoteViews.setInt(R.id.sira4, "setBackgroundColor", Color.parseColor(color));
                                            try {
                                                final Date date1 = df.parse(aks);
                                                final Date date2 = df.parse(colorTime());
                                                final long diff = date1.getTime() - date2.getTime();
                                                final long diffMinutes = diff / (60 * 1000) % 60;
                                                final long diffHours = diff / (60 * 60 * 1000) % 24;
                                                final NumberFormat f = new DecimalFormat("00");
                                                remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                                                w_n = context.getResources().getString(R.string.w_iki);
                                                w_v = context.getResources().getString(R.string.w_vc);
                                                v = f.format(diffHours) + ":" + f.format(diffMinutes);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                            }

                        }
                        else {
                            // Between ogl and iki: sira3 is lit, time_txt counts down to iki, and
                            // w_n is set from w_ogl.
                            remoteViews.setInt(R.id.sira3, "setBackgroundColor", Color.parseColor(color));
                            remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
                            try {
                                final Date date1 = df.parse(iki);
                                final Date date2 = df.parse(colorTime());
                                final long diff = date1.getTime() - date2.getTime();
                                final long diffMinutes = diff / (60 * 1000) % 60;
                                final long diffHours = diff / (60 * 60 * 1000) % 24;
                                final NumberFormat f = new DecimalFormat("00");
                                remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                                w_n = context.getResources().getString(R.string.w_ogl);
                                w_v = context.getResources().getString(R.string.w_vc);
                                v = f.format(diffHours) + ":" + f.format(diffMinutes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    else {                                      //SABAH ve OGLE KERAHAT
                                // Between gun and ogl. Two windows come from the same
                                // literal-pattern step: gun plus 45 minutes ends the first, and
                                // ogl minus 46 minutes starts the second. Both color sira2 with
                                // the kerahat color.
                                SimpleDateFormat sk = new SimpleDateFormat(gun);
                                SimpleDateFormat ök = new SimpleDateFormat(ogl);
                                String sabah_k = "";
                                String ogle_k = "";
                                sabah_k = sk.format(new Date());
                                ogle_k = ök.format(new Date());
                                Date sab_k = null;
                                Date ogl_k = null;
                                Calendar calendar_s = Calendar.getInstance();
                                Calendar calendar_o = Calendar.getInstance();
                            String s_k = "";
                            String o_k = "";
                            Date kerahat_s = null;
                            Date kerahat_o = null;
                            Date curr = null;
                            try {
                                sab_k = df.parse(sabah_k);
                                calendar_s.setTime(sab_k);
                                // For example, gun 06:20 and ogl 13:10 give s_k 07:05 and o_k
                                // 12:24.
                                calendar_s.add(Calendar.MINUTE, 45);
                                s_k = df.format(calendar_s.getTime());
                                kerahat_s = df.parse(s_k);
                                ogl_k = df.parse(ogle_k);
                                calendar_o.setTime(ogl_k);
                                calendar_o.add(Calendar.MINUTE, -46);
                                o_k = df.format(calendar_o.getTime());
                                kerahat_o = df.parse(o_k);
                                curr = df.parse(colorTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Before s_k, the countdown runs to s_k itself rather than to a stored
                            // time. At 06:50 in the example it shows 00:15.
                            if (curr.before(kerahat_s)) {          //SABAH KERAHAT
                                        remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
                                        remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(kerahat));
                                        try {
                                            final Date date1 = df.parse(s_k);
                                            final Date date2 = df.parse(colorTime());
                                            final long diff = date1.getTime() - date2.getTime();
                                            final long diffMinutes = diff / (60 * 1000) % 60;
                                            final long diffHours = diff / (60 * 60 * 1000) % 24;
                                            final NumberFormat f = new DecimalFormat("00");
                                            remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_kv) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                                            w_n = "";
                                            w_v = context.getResources().getString(R.string.w_kv);
                                            v = f.format(diffHours)+":"+f.format(diffMinutes);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                            } else if (curr.after(kerahat_o)) {          // OGLE KERAHAT
                                        remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
                                        remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(kerahat));
                                        try {
                                            final Date date1 = df.parse(ogl);
                                            final Date date2 = df.parse(colorTime());
                                            final long diff = date1.getTime() - date2.getTime();
                                            final long diffMinutes = diff / (60 * 1000) % 60;
                                            final long diffHours = diff / (60 * 60 * 1000) % 24;
                                            final NumberFormat f = new DecimalFormat("00");
                                            remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_kv) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                                            w_n = "";
                                            w_v = context.getResources().getString(R.string.w_kv);
                                            v = f.format(diffHours)+":"+f.format(diffMinutes);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                            } else {
                                // Between the two windows, time_txt is emptied and sira2 takes the
                                // normal color. The time_txt background stays at the base color,
                                // and w_n, w_v and v keep their previous values.
                                remoteViews.setTextViewText(R.id.time_txt, "");
                                remoteViews.setInt(R.id.sira2, "setBackgroundColor", Color.parseColor(color));
                            }
                     }
                }
                else {
                    // Reached when now equals ims or lies before gun: sira1 is lit, the countdown
                    // runs to gun, and w_n is set from w_ims.
                    remoteViews.setInt(R.id.sira1, "setBackgroundColor", Color.parseColor(color));
                    remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
                    try {
                        final Date date1 = df.parse(gun);
                        final Date date2 = df.parse(colorTime());
                        final long diff = date1.getTime() - date2.getTime();
                        final long diffMinutes = diff / (60 * 1000) % 60;
                        final long diffHours = diff / (60 * 60 * 1000) % 24;
                        final NumberFormat f = new DecimalFormat("00");
                        remoteViews.setTextViewText(R.id.time_txt, context.getResources().getString(R.string.w_vc) + ": "+f.format(diffHours)+":"+f.format(diffMinutes));
                        w_n = context.getResources().getString(R.string.w_ims);
                        w_v = context.getResources().getString(R.string.w_vc);
                        v =  f.format(diffHours) + ":" + f.format(diffMinutes);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Maps the stored language index to a locale: 0 (also the default) gives tr, 1 gives de, 2
    // gives en. Other values leave the locale as it is.
    private void language(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        int lang  = prefs.getInt("APPISLAM_DINIAPP_LANGUAGE",  0); //tr
        if(lang == 0) {
            String languageToLoad  = "tr";
            Locale locale = new Locale(languageToLoad);
            // Changes both the JVM default locale and the context's resource configuration, so
            // later getString calls and any SimpleDateFormat created afterwards follow it. The
            // format fields of this class were built when the object was created, before this ran.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        }
        else if(lang == 1){
            String languageToLoad  = "de";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        }
        else if(lang == 2){
            String languageToLoad  = "en";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        }

    }
    // Today's date in the sdf shape. It is parsed into currDay and matched exactly against the
    // tarih keys in time().
    public String dayTime(){
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    // The current time as HH:mm, computed fresh on each call. time() compares the stored times
    // against it as strings.
    public String colorTime(){
        return df.format(new Date(System.currentTimeMillis()));
    }

}
