/*
 * A home-screen widget receiver that redraws a layout of daily prayer times from values in shared
 * preferences, highlights the row of the current period and shows a countdown to its end.
 * onReceive applies the chosen language, handles a sync click (id 1) or a mute toggle (id 2), then
 * always calls updateWidgetPictureAndButtonListener. That method builds a fresh RemoteViews, may
 * ask namaz_vakit_yukle_widget to reload the times, calls time to fill in today's entry and pushes
 * the result through MyWidgetProvider2. The static clickCount carries a pending sync click from
 * onReceive to the update step, and the public statics w_n, w_v and v hold the latest countdown
 * text.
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
 * Each redraw keeps its views, preferences and parsed dates in instance fields, so time may only
 * run after updateWidgetPictureAndButtonListener has assigned remoteViews and sp.
 */
@SuppressLint({ "SimpleDateFormat", "Wakelock" })
public class MyWidgetIntentReceiver2 extends BroadcastReceiver {

	// Static, so it is shared by all receiver instances: onReceive sets it to 1 on a sync click,
	// and the next update sets it back to 0 and starts one reload if country and city are stored.
	public static int clickCount = 0;

	String ak, gu, ik, im, kib, og, ta, ya;

	// Rebuilt on every update; time writes into this same object, and the whole set of changes is
	// pushed at the end of updateWidgetPictureAndButtonListener.
	RemoteViews remoteViews;

	int x;

	// Assigned in updateWidgetPictureAndButtonListener and read again by time for the stored day
	// count, dates and times.
	SharedPreferences sp;

	// lastDay is the last stored day, currDay today at midnight, currHour the current moment and
	// callup_ the earliest moment the next automatic reload may start.
	Date lastDay, currDay, currHour, callup_;

	// 1 only while a sync click is handled: the redraw then hides the sync button and shows the
	// progress view, while 0 shows the button. A newly created receiver starts at 0.
	private int refresh;

	// Written by time whenever a countdown is shown: w_n is the label of the current period (empty
	// during a kerahat span), w_v the countdown label (w_vc or w_kv text) and v the remaining time
	// as HH:mm.
	public static String w_n;
	public static String v;
	public static String w_v;

	// These formatters are built when the receiver is constructed, before Language changes the
	// default locale: sdf for stored day keys, df for stored times, ampm for 12-hour output and
	// dater for the stored callup moment.
	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"); 
	SimpleDateFormat df = new SimpleDateFormat("HH:mm"); 
	SimpleDateFormat ampm = new SimpleDateFormat("hh:mm aa"); 
	SimpleDateFormat dater = new SimpleDateFormat("dd.MM.yyyy-HH:mm"); 

	@Override
	public void onReceive(Context context, Intent intent) {

		// Runs first so every resource string fetched during the redraw comes in the selected
		// language.
		Language(context);

		// A missing extra gives 0, which falls through to a plain redraw.
		final int id = intent.getIntExtra("id", 0);
		// Sync click: the progress view replaces the button for this redraw, and clickCount makes
		// the update start a reload.
		if (id == 1) {
			refresh = 1;
			clickCount = 1;
			updateWidgetPictureAndButtonListener(context);
		} else if (id == 2) {
			// Mute toggle: flips "sesiz" between 0 and 1 in the widget preferences; any other
			// stored value is left as it is and only the redraw runs.
			refresh = 0;

			SharedPreferences sm = context.getSharedPreferences(
					"APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
			int sesiz = sm.getInt("sesiz", 0);
			int wid3 = sm.getInt("wid3", 0);
			if (sesiz == 0) {
				SharedPreferences.Editor editor = sm.edit();
				editor.putInt("sesiz", 1);// mod stumm
				editor.commit();

				// When "wid3" is 1, MyWidgetIntentReceiver3 is sent a broadcast as well, through a
				// one-shot PendingIntent with request code 1.
				if (wid3 == 1) {
					Intent in = new Intent(context,
							MyWidgetIntentReceiver3.class);
					PendingIntent pendIntent = PendingIntent.getBroadcast(
							context, 1, in,
							PendingIntent.FLAG_ONE_SHOT);
					try {
						pendIntent.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}

			} else if (sesiz == 1) {
				SharedPreferences.Editor editor = sm.edit();
				editor.putInt("sesiz", 0); // modus ton
				editor.commit();

				// Same notification as above, for the switch back to sound.
				if (wid3 == 1) {
					Intent in = new Intent(context,
							MyWidgetIntentReceiver3.class);
					PendingIntent pendIntent = PendingIntent.getBroadcast(
							context, 1, in,
							PendingIntent.FLAG_ONE_SHOT);
					try {
						pendIntent.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}

			}
			// Redraw after the toggle; refresh is 0 here, so the sync button is shown.
			updateWidgetPictureAndButtonListener(context);
		} else {
			// Any other id only redraws; refresh keeps its field value, 0 on a new instance.
			updateWidgetPictureAndButtonListener(context);
		}

	}

	// Lets other code redraw without a broadcast: the new receiver has refresh 0, so the sync
	// button shows, and a pending clickCount is still consumed because it is static.
	public static void updte(Context context) {
		MyWidgetIntentReceiver2 receiver = new MyWidgetIntentReceiver2();
		receiver.updateWidgetPictureAndButtonListener(context);
	}

	// The value of ilce_id selects one of three states: empty asks the user to pick a place, no
	// stored times (db null) shows a loading state, and otherwise the label is shown and a reload
	// may be scheduled once the stored days have run out. After that, a pending sync click, the
	// enson line and today's times are applied, the click handlers are set and the views are
	// pushed.
	public void updateWidgetPictureAndButtonListener(Context context) {

		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_2);

		sp = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT",
				Context.MODE_PRIVATE);

		if (refresh == 0) {
			remoteViews.setViewVisibility(R.id.sync_button, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.progress, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.sync_button, View.GONE);
			remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
		}
		// ilce_id defaults to "" rather than null, so the later null checks can only fail on the
		// country or the city.
		final String ulke_id = sp.getString("ulke", null);
		final String sehir_id = sp.getString("sehir", null);
		final String ilce_id = sp.getString("ilce", "");
		final String label = sp.getString("label", "");
		final String db = sp.getString("vakit_db", null);
		final String enson_s = sp.getString("enson_s", "");
		final String enson_t = sp.getString("enson_t", "");
		final int uzunluk = sp.getInt("uzunluk", 0);

		// Reads the key of the last stored day, e.g. uzunluk 30 reads "tarih29".
		final String tar = sp.getString("tarih" + (uzunluk - 1), "16.05.2015");

		// The stored date is used as a pattern; digits and dots are literal text to
		// SimpleDateFormat, so a dd.MM.yyyy value formats to itself and lastDayText equals tar.
		SimpleDateFormat lastDayFormat = new SimpleDateFormat(tar);
		final String lastDayText = lastDayFormat.format(new Date());

		try {
			lastDay = sdf.parse(lastDayText);
			currDay = sdf.parse(dayTime());
			currHour = new Date();
			// The default is the current moment cut to the minute; parsed back it falls at the
			// start of this minute, so currHour is normally after it and a first reload is
			// allowed.
			String storedCallup = sp.getString("callup", dater.format(currHour));
			// Same literal-pattern pass: stored dd.MM.yyyy-HH:mm text holds no pattern letters, so
			// callup equals storedCallup.
			SimpleDateFormat callupFormat = new SimpleDateFormat(storedCallup);
			String callup = callupFormat.format(new Date());
			callup_ = dater.parse(callup);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// "-" and any other non-empty ilce_id take the same path; only the empty value means no
		// place has been chosen.
		if (ilce_id.equals("-")) {
			// No stored times: the title ends up showing the vload text, every time and date field
			// is cleared and all rows get the colorPrimary background.
			if (db == null) {
				remoteViews.setTextViewText(R.id.title, label);
				remoteViews.setTextViewText(R.id.title, context
						.getResources().getString(R.string.vload));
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

				// colorPrimary is looked up by name and read as a string, so the resource must be
				// a literal colour that Color.parseColor accepts, such as "#RRGGBB".
				String reset = context.getResources().getString(
						context.getResources().getIdentifier("colorPrimary",
								"color", context.getPackageName()));
				remoteViews.setInt(R.id.sira1, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira2, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira3, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira4, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira5, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira6, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.time_txt, "setBackgroundColor",
						Color.parseColor(reset));
			} else {
				remoteViews.setTextViewText(R.id.title, label);
				// currDay is today and lastDay the last stored day (index uzunluk - 1); a load is only
				// considered once today passes that day or nothing is stored (uzunluk 0, where key
				// "tarih-1" is absent and the default applies).
				if ((currDay.after(lastDay) || uzunluk == 0)) {
					if (ulke_id != null && sehir_id != null && ilce_id != null) {
						// Throttle: a reload starts only after callup_, and callup is first moved
						// 3 hours ahead, e.g. a check at 14:05 blocks further automatic reloads
						// until 17:05.
						if(currHour.after(callup_)){
							Calendar addDate = Calendar.getInstance();

							addDate.setTime(currHour);

							addDate.add(Calendar.HOUR, 3);

							SharedPreferences.Editor editor = sp.edit();
							editor.putString("callup",dater.format(addDate.getTime()));
							editor.commit();
							namaz_vakit_yukle_widget.ch = 2;
							namaz_vakit_yukle_widget.showAlert(context, true);
						}
					}
				}
			}

		} else if (ilce_id.equals("")) {
			// No place chosen: the title asks for a selection and all fields and row colours are
			// reset as in the loading state.
			remoteViews.setTextViewText(R.id.title, context.getResources()
					.getString(R.string.w_select));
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

			String reset = context.getResources().getString(
					context.getResources().getIdentifier("colorPrimary",
							"color", context.getPackageName()));
			remoteViews.setInt(R.id.sira1, "setBackgroundColor",
					Color.parseColor(reset));
			remoteViews.setInt(R.id.sira2, "setBackgroundColor",
					Color.parseColor(reset));
			remoteViews.setInt(R.id.sira3, "setBackgroundColor",
					Color.parseColor(reset));
			remoteViews.setInt(R.id.sira4, "setBackgroundColor",
					Color.parseColor(reset));
			remoteViews.setInt(R.id.sira5, "setBackgroundColor",
					Color.parseColor(reset));
			remoteViews.setInt(R.id.sira6, "setBackgroundColor",
					Color.parseColor(reset));
			remoteViews.setInt(R.id.time_txt, "setBackgroundColor",
					Color.parseColor(reset));

		} else {

			// Same loading state as in the "-" case above.
			if (db == null) {
				remoteViews.setTextViewText(R.id.title, label);
				remoteViews.setTextViewText(R.id.title, context
						.getResources().getString(R.string.vload));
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

				String reset = context.getResources().getString(
						context.getResources().getIdentifier("colorPrimary",
								"color", context.getPackageName()));
				remoteViews.setInt(R.id.sira1, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira2, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira3, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira4, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira5, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira6, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.time_txt, "setBackgroundColor",
						Color.parseColor(reset));
			} else {

				remoteViews.setTextViewText(R.id.title, label);
				// Same day check and 3-hour throttle as in the "-" case above.
				if ((currDay.after(lastDay) || uzunluk == 0)) {

					if ( ulke_id != null && sehir_id != null && ilce_id != null) {

						if(currHour.after(callup_)){
							Calendar addDate = Calendar.getInstance();

							addDate.setTime(currHour);

							addDate.add(Calendar.HOUR, 3);

							SharedPreferences.Editor editor = sp.edit();
							editor.putString("callup",dater.format(addDate.getTime()));
							editor.commit();
							namaz_vakit_yukle_widget.ch = 2;
							namaz_vakit_yukle_widget.showAlert(context, true);
						}
					}
				}
			}

		}

		// A pending sync click starts a reload regardless of the day check and the callup
		// throttle; refresh changes only after visibility was already applied to this RemoteViews.
		if (clickCount == 1) {
			clickCount = 0;
			if (ulke_id != null && sehir_id != null && ilce_id != null) {
				namaz_vakit_yukle_widget.ch = 2;
				namaz_vakit_yukle_widget.showAlert(context, true);
				refresh = 0;
			}
		}

		// The enson line shows enson_s and enson_t; in 12-hour mode only enson_s is converted,
		// e.g. "17:45" becomes "05:45 PM" under an English locale.
		boolean is24Hour = DateFormat.is24HourFormat(context);

		if (is24Hour) {
			remoteViews.setTextViewText(R.id.enson, enson_s + "/" + enson_t);
		} else {
			try {
				final Date enson_s_ = df.parse(enson_s);  
				remoteViews.setTextViewText(R.id.enson, ampm.format(enson_s_) + "/" + enson_t);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}


		// time needs stored times and reads remoteViews and sp, both assigned above.
		if(db != null)
			time(context);
		
		// The sync and mute click handlers are attached to this RemoteViews so they are part of
		// the pushed update.
		remoteViews.setOnClickPendingIntent(R.id.sync_button,
				MyWidgetProvider2.buildButtonPendingIntent(context));
		remoteViews.setOnClickPendingIntent(R.id.sesiz,
				MyWidgetProvider2.sesiz(context));

		MyWidgetProvider2.pushWidgetUpdate(context.getApplicationContext(),
				remoteViews);
	}

	// Finds the stored day whose "tarih" key equals today, saves its index as "today", fills the
	// date, labels and seven times, then colours the current row and writes the countdown. Periods
	// are chosen by comparing "HH:mm" strings, which for zero-padded 24-hour values sort in time
	// order, e.g. "09:05" before "13:40".
	public void time(Context context) {
		final int uzunluk = sp.getInt("uzunluk", 0);
		SharedPreferences.Editor editor = sp.edit();
		// 32 is written first and stays when no stored day matches today; then no time, label or
		// colour is set by this method.
		editor.putInt("today", 32);
		editor.commit();
		// The loop does not stop at a match, so if two stored days share today's date the later
		// index wins.
		for (int i = 0; i < uzunluk; i++) {
			String tar = sp.getString("tarih" + i, null);
			if (dayTime().compareTo(tar) == 0) {

				editor.putInt("today", i); 
				editor.commit();

				final String ims = sp.getString("imsak" + i, null); 
				final String gun = sp.getString("gunes" + i, null); 
				final String ogl = sp.getString("ogle" + i, null); 
				final String iki = sp.getString("ikindi" + i, null);
				final String aks = sp.getString("aksam" + i, null);
				final String yat = sp.getString("yatsi" + i, null);
				final String kible = sp.getString("kible" + i, null);

				// Turns dd.MM.yyyy text into "dd. MMM yyyy" with a short month name in the default
				// locale; on any failure the stored text is shown unchanged.
				try {
					Date newDate = sdf.parse(tar);  
					SimpleDateFormat format = new SimpleDateFormat("dd. MMM yyyy");  
					tar = format.format(newDate); 
				} catch (Exception e) {
				}
				
				remoteViews.setTextViewText(R.id.tarih, tar);
				remoteViews.setTextViewText(R.id.imsak_t, context
						.getResources().getString(R.string.w_ims));
				remoteViews.setTextViewText(R.id.gunes_t, context
						.getResources().getString(R.string.w_gun));
				remoteViews.setTextViewText(R.id.ogle_t, context
						.getResources().getString(R.string.w_ogl));
				remoteViews.setTextViewText(R.id.ikindi_t, context
						.getResources().getString(R.string.w_iki));
				remoteViews.setTextViewText(R.id.aksam_t, context
						.getResources().getString(R.string.w_aks));
				remoteViews.setTextViewText(R.id.yatsi_t, context
						.getResources().getString(R.string.w_yat));
				remoteViews.setTextViewText(R.id.kible_t, context
						.getResources().getString(R.string.w_kib));

				
				boolean is24Hour = DateFormat.is24HourFormat(context);

				if(is24Hour){
					remoteViews.setTextViewText(R.id.imsak_tt, ims);
					remoteViews.setTextViewText(R.id.gunes_tt, gun);
					remoteViews.setTextViewText(R.id.ogle_tt, ogl);
					remoteViews.setTextViewText(R.id.ikindi_tt, iki);
					remoteViews.setTextViewText(R.id.aksam_tt, aks);
					remoteViews.setTextViewText(R.id.yatsi_tt, yat);
					remoteViews.setTextViewText(R.id.kible_tt, kible);
				}else{
					// All seven values are parsed before any is set, so one bad value leaves every
					// time field unset in 12-hour mode.
					try {
						final Date ims_ = df.parse(ims);  
						final Date gun_ = df.parse(gun);  
						final Date ogl_ = df.parse(ogl);  
						final Date iki_ = df.parse(iki);  
						final Date aks_ = df.parse(aks);  
						final Date yat_ = df.parse(yat);  
						final Date kible_ = df.parse(kible);  

						remoteViews.setTextViewText(R.id.imsak_tt, ampm.format(ims_));
						remoteViews.setTextViewText(R.id.gunes_tt, ampm.format(gun_));
						remoteViews.setTextViewText(R.id.ogle_tt, ampm.format(ogl_));
						remoteViews.setTextViewText(R.id.ikindi_tt, ampm.format(iki_));
						remoteViews.setTextViewText(R.id.aksam_tt, ampm.format(aks_));
						remoteViews.setTextViewText(R.id.yatsi_tt, ampm.format(yat_));
						remoteViews.setTextViewText(R.id.kible_tt, ampm.format(kible_));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				

				// widget_color marks the current period, widget_kerahat a kerahat span and
				// colorPrimary the other rows; all are read by resource name and must parse with
				// Color.parseColor.
				String color = context.getResources().getString(
						context.getResources().getIdentifier("widget_color",
								"color", context.getPackageName()));
				String kerahat = context.getResources().getString(
						context.getResources().getIdentifier("widget_kerahat",
								"color", context.getPackageName()));
				String reset = context.getResources().getString(
						context.getResources().getIdentifier("colorPrimary",
								"color", context.getPackageName()));

				// Every row is reset first so that only the row chosen below stays highlighted.
				remoteViews.setInt(R.id.sira1, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira2, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira3, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira4, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira5, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.sira6, "setBackgroundColor",
						Color.parseColor(reset));
				remoteViews.setInt(R.id.time_txt, "setBackgroundColor",
						Color.parseColor(reset));

				// Before imsak: sira6, the row also used after yatsi, is highlighted and the count
				// runs to imsak, e.g. imsak "05:10" at "03:45" is 85 minutes, shown as "01:25".
				if (ims.compareTo(colorTime()) > 0) {
					remoteViews.setInt(R.id.sira6, "setBackgroundColor",
							Color.parseColor(color));
					remoteViews.setInt(R.id.time_txt, "setBackgroundColor",
							Color.parseColor(color));
					try {
						Date date1 = df.parse(ims);
						Date date2 = df.parse(colorTime());
						// Both dates come from df.parse of HH:mm text, so they share one base day
						// and the difference is only the minutes between the two times of day.
						long diff = date1.getTime() - date2.getTime();
						long diffMinutes = diff / (60 * 1000) % 60;
						long diffHours = diff / (60 * 60 * 1000) % 24;
						NumberFormat f = new DecimalFormat("00");
						remoteViews.setTextViewText(
								R.id.time_txt,
								context.getResources().getString(R.string.w_vc)
										+ ": " + f.format(diffHours) + ":"
										+ f.format(diffMinutes));
						w_n = context.getResources().getString(R.string.w_yat);
						w_v =  context.getResources().getString(R.string.w_vc);
						v = f.format(diffHours) + ":"+ f.format(diffMinutes);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					// From here imsak is not after now. The chain goes deeper only while the next
					// boundary (gunes here) has also been reached; otherwise, with imsak exactly
					// now or gunes still ahead, the final else highlights sira1 and counts to
					// gunes.
					if (ims.compareTo(colorTime()) != 0
							&& gun.compareTo(colorTime()) <= 0) {

						// One level down: deeper once ogle is reached, otherwise the gunes to ogle
						// span with its two kerahat checks.
						if (gun.compareTo(colorTime()) != 0
								&& ogl.compareTo(colorTime()) <= 0) {
							// Deeper once ikindi is reached, otherwise the ogle to ikindi span on
							// sira3.
							if (ogl.compareTo(colorTime()) != 0
									&& iki.compareTo(colorTime()) <= 0) {

								// Deeper once aksam is reached, otherwise the ikindi to aksam span
								// with a kerahat span before aksam.
								if (iki.compareTo(colorTime()) != 0
										&& aks.compareTo(colorTime()) <= 0) {
									// Deeper once yatsi is reached, otherwise the aksam to yatsi
									// span on sira5.
									if (aks.compareTo(colorTime()) != 0
											&& yat.compareTo(colorTime()) <= 0) {
										// After yatsi: sira6 is highlighted and the count runs to
										// the next day's imsak.
										if (yat.compareTo(colorTime()) == 0
												|| ims.compareTo(colorTime()) < 0) {
											remoteViews
													.setInt(R.id.sira6,
															"setBackgroundColor",
															Color.parseColor(color));
											remoteViews
													.setInt(R.id.time_txt,
															"setBackgroundColor",
															Color.parseColor(color));
											NumberFormat f = new DecimalFormat(
													"00");
											try {
												Date date1 = new SimpleDateFormat(
														"HH:mm")
														.parse(colorTime());
												Calendar calendar1 = Calendar
														.getInstance();
												calendar1.setTime(date1);

												Date date2 = new SimpleDateFormat(
														"HH:mm").parse(ims);
												Calendar calendar2 = Calendar
														.getInstance();
												calendar2.setTime(date2);
												// Imsak is moved one day ahead so the difference
												// crosses midnight, e.g. at "22:30" with imsak
												// "05:10" the result is 6 h 40 min, shown as
												// "06:40".
												calendar2.add(Calendar.DATE, 1);

												Date now = calendar1.getTime();
												long diff = calendar2.getTime()
														.getTime() - now.getTime();
												long diffMinutes = diff
														/ (60 * 1000) % 60;
												long diffHours = diff
														/ (60 * 60 * 1000) % 24;

												remoteViews
														.setTextViewText(
																R.id.time_txt,
																context.getResources().getString(R.string.w_vc)+ ": "+ f.format(diffHours) + ":"+ f.format(diffMinutes));
												w_n = context.getResources().getString(R.string.w_yat);
												w_v = context.getResources().getString(R.string.w_vc);
												v = f.format(diffHours) + ":"+ f.format(diffMinutes);
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
									} else {
										// Aksam to yatsi span: sira5 is highlighted, the count
										// runs to yatsi and w_n takes the aksam label.
										remoteViews.setInt(R.id.sira5,
												"setBackgroundColor",
												Color.parseColor(color));
										remoteViews.setInt(R.id.time_txt,
												"setBackgroundColor",
												Color.parseColor(color));
										try {
											Date date1 = df.parse(yat);
											Date date2 = df.parse(colorTime());
											long diff = date1.getTime()
													- date2.getTime();
											long diffMinutes = diff / (60 * 1000)
													% 60;
											long diffHours = diff
													/ (60 * 60 * 1000) % 24;
											NumberFormat f = new DecimalFormat(
													"00");
											remoteViews
													.setTextViewText(
															R.id.time_txt,
															context.getResources().getString(R.string.w_vc)
																	+ ": "
																	+ f.format(diffHours)
																	+ ":"
																	+ f.format(diffMinutes));
											w_n = context.getResources().getString(R.string.w_aks);
											w_v = context.getResources().getString(R.string.w_vc);
											v = f.format(diffHours) + ":"+ f.format(diffMinutes);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								} else {

									// aks holds only digits and a colon, which format to
									// themselves, so ikindi_k equals aks; the kerahat span starts
									// 46 minutes earlier, e.g. aksam "18:30" gives "17:44".
									SimpleDateFormat aksamFormat = new SimpleDateFormat(
											aks);
									String ikindi_k = aksamFormat.format(new Date());
									Calendar calendar = Calendar.getInstance();
									Date kerahat_i = null;
									Date curr = null;
									try {
										Date iki_k = df.parse(ikindi_k);
										calendar.setTime(iki_k);
										calendar.add(Calendar.MINUTE, -46);
										// Formatting and parsing back keeps only HH:mm, so
										// kerahat_i lands on the same base day as curr from
										// colorTime.
										String i_k = df
												.format(calendar.getTime());
										kerahat_i = df.parse(i_k);
										curr = df.parse(colorTime());
									} catch (ParseException e) {
										e.printStackTrace();
									}

									// Inside the kerahat span sira4 and time_txt take the kerahat
									// colour and the count to aksam is labelled w_kv with an empty
									// w_n.
									if (curr.after(kerahat_i)) {
										remoteViews.setInt(R.id.time_txt,
												"setBackgroundColor",
												Color.parseColor(kerahat));
										remoteViews.setInt(R.id.sira4,
												"setBackgroundColor",
												Color.parseColor(kerahat));
										try {
											Date date1 = df.parse(aks);
											Date date2 = df.parse(colorTime());
											long diff = date1.getTime()
													- date2.getTime();
											long diffMinutes = diff / (60 * 1000)
													% 60;
											long diffHours = diff
													/ (60 * 60 * 1000) % 24;
											NumberFormat f = new DecimalFormat(
													"00");
											remoteViews.setTextViewText(
													R.id.time_txt,
													context.getResources().getString(R.string.w_kv)+ ": "
													+ f.format(diffHours) + ":"+ f.format(diffMinutes));
											
											w_n = "";
											w_v = context.getResources().getString(R.string.w_kv);
											v = f.format(diffHours) + ":"+ f.format(diffMinutes);
											
										} catch (ParseException e) {
											e.printStackTrace();
										}
									} else {
										// Before the kerahat span the normal colour is used and
										// w_n takes the ikindi label.
										remoteViews.setInt(R.id.time_txt,
												"setBackgroundColor",
												Color.parseColor(color));
										remoteViews.setInt(R.id.sira4,
												"setBackgroundColor",
												Color.parseColor(color));
										try {
											Date date1 = df.parse(aks);
											Date date2 = df.parse(colorTime());
											long diff = date1.getTime()
													- date2.getTime();
											long diffMinutes = diff / (60 * 1000)
													% 60;
											long diffHours = diff
													/ (60 * 60 * 1000) % 24;
											NumberFormat f = new DecimalFormat(
													"00");
											remoteViews
													.setTextViewText(
															R.id.time_txt,
															context.getResources().getString(R.string.w_vc)
																	+ ": "
																	+ f.format(diffHours)
																	+ ":"
																	+ f.format(diffMinutes));
											w_n = context.getResources().getString(R.string.w_iki);
											w_v = context.getResources().getString(R.string.w_vc);
											v = f.format(diffHours) + ":"+ f.format(diffMinutes);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							} else {
								// Ogle to ikindi span: sira3 is highlighted and the count runs to
								// ikindi.
								remoteViews.setInt(R.id.sira3,
										"setBackgroundColor",
										Color.parseColor(color));
								remoteViews.setInt(R.id.time_txt,
										"setBackgroundColor",
										Color.parseColor(color));
								try {
									Date date1 = df.parse(iki);
									Date date2 = df.parse(colorTime());
									long diff = date1.getTime() - date2.getTime();
									long diffMinutes = diff / (60 * 1000) % 60;
									long diffHours = diff / (60 * 60 * 1000) % 24;
									NumberFormat f = new DecimalFormat("00");
									remoteViews.setTextViewText(
											R.id.time_txt,
											context.getResources().getString(R.string.w_vc)
													+ ": "
													+ f.format(diffHours)
													+ ":"
													+ f.format(diffMinutes));
									w_n = context.getResources().getString(R.string.w_ogl);
									w_v = context.getResources().getString(R.string.w_vc);
									v = f.format(diffHours) + ":"+ f.format(diffMinutes);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						} else {
							// gun and ogl format to themselves as above; the morning kerahat ends
							// 45 minutes after gunes and the noon one starts 46 minutes before
							// ogle, e.g. gunes "06:00" and ogle "13:10" give "06:45" and "12:24".
							SimpleDateFormat sk = new SimpleDateFormat(gun);
							SimpleDateFormat ök = new SimpleDateFormat(ogl);
							String sabah_k = sk.format(new Date());
							String ogle_k = ök.format(new Date());

							String s_k = "";
							String o_k;
							Calendar calendar_s = Calendar.getInstance();
							Calendar calendar_o = Calendar.getInstance();
							Date kerahat_s = null;
							Date kerahat_o = null;
							Date curr = null;
							try {
								Date sab_k = df.parse(sabah_k);
								calendar_s.setTime(sab_k);
								calendar_s.add(Calendar.MINUTE, 45);
								s_k = df.format(calendar_s.getTime());
								kerahat_s = df.parse(s_k);

								Date ogl_k = df.parse(ogle_k);
								calendar_o.setTime(ogl_k);

								calendar_o.add(Calendar.MINUTE, -46);
								o_k = df.format(calendar_o.getTime());
								kerahat_o = df.parse(o_k);
								curr = df.parse(colorTime());
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// Inside the morning span the count runs to its end, e.g. at "06:20"
							// with kerahat_s "06:45" it shows "00:25".
							if (curr.before(kerahat_s)) {
								remoteViews.setInt(R.id.time_txt,
										"setBackgroundColor",
										Color.parseColor(kerahat));
								remoteViews.setInt(R.id.sira2,
										"setBackgroundColor",
										Color.parseColor(kerahat));
								try {
									Date date1 = df.parse(s_k);
									Date date2 = df.parse(colorTime());
									long diff = date1.getTime() - date2.getTime();
									long diffMinutes = diff / (60 * 1000) % 60;
									long diffHours = diff / (60 * 60 * 1000) % 24;
									NumberFormat f = new DecimalFormat("00");
									remoteViews.setTextViewText(
											R.id.time_txt,
											context.getResources().getString(R.string.w_kv)
													+ ": "
													+ f.format(diffHours)
													+ ":"
													+ f.format(diffMinutes));
									
									w_n = "";
									w_v = context.getResources().getString(R.string.w_kv);
									v = f.format(diffHours) + ":"+ f.format(diffMinutes);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else if (curr.after(kerahat_o)) {
								remoteViews.setInt(R.id.time_txt,
										"setBackgroundColor",
										Color.parseColor(kerahat));
								remoteViews.setInt(R.id.sira2,
										"setBackgroundColor",
										Color.parseColor(kerahat));
								try {
									Date date1 = df.parse(ogl);
									Date date2 = df.parse(colorTime());
									long diff = date1.getTime() - date2.getTime();
									long diffMinutes = diff / (60 * 1000) % 60;
									long diffHours = diff / (60 * 60 * 1000) % 24;
									NumberFormat f = new DecimalFormat("00");
									remoteViews.setTextViewText(
											R.id.time_txt,
											context.getResources().getString(R.string.w_kv)
													+ ": "
													+ f.format(diffHours)
													+ ":"
													+ f.format(diffMinutes));
									w_n = "";
									w_v = context.getResources().getString(R.string.w_kv);
									v = f.format(diffHours) + ":"+ f.format(diffMinutes);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								// Between the two spans no countdown is shown: time_txt is emptied
								// and keeps colorPrimary from the reset above, while w_n, w_v and
								// v keep their earlier values.
								remoteViews.setTextViewText(R.id.time_txt, "");
								remoteViews.setInt(R.id.sira2,
										"setBackgroundColor",
										Color.parseColor(color));
							}
						}
					} else {
						// Between imsak and gunes: sira1 is highlighted, the count runs to gunes
						// and w_n takes the imsak label.
						remoteViews.setInt(R.id.sira1, "setBackgroundColor",
								Color.parseColor(color));
						remoteViews.setInt(R.id.time_txt,
								"setBackgroundColor", Color.parseColor(color));
						try {
							Date date1 = df.parse(gun);
							Date date2 = df.parse(colorTime());
							long diff = date1.getTime() - date2.getTime();
							long diffMinutes = diff / (60 * 1000) % 60;
							long diffHours = diff / (60 * 60 * 1000) % 24;
							NumberFormat f = new DecimalFormat("00");
							remoteViews.setTextViewText(
									R.id.time_txt,
									context.getResources().getString(R.string.w_vc)
											+ ": "
											+ f.format(diffHours)
											+ ":"
											+ f.format(diffMinutes));
							w_n = context.getResources().getString(R.string.w_ims);
							w_v = context.getResources().getString(R.string.w_vc);
							v = f.format(diffHours) + ":"+ f.format(diffMinutes);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// Maps the stored index 0, 1 or 2 to "tr", "de" or "en", with 0 when the key is unset. It sets
	// both the JVM default locale and the context's resource configuration; any other index leaves
	// both unchanged.
	private void Language(Context ctx) {
		final int lang = PreferenceManager.getDefaultSharedPreferences(ctx)
				.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

		if (lang == 0) {
			final String languageToLoad = "tr";
			final Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			final Configuration config = new Configuration();
			config.locale = locale;
			ctx.getResources().updateConfiguration(config,
					ctx.getResources().getDisplayMetrics());
		} else if (lang == 1) {
			final String languageToLoad = "de";
			final Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			final Configuration config = new Configuration();
			config.locale = locale;
			ctx.getResources().updateConfiguration(config,
					ctx.getResources().getDisplayMetrics());
		} else if (lang == 2) {
			final String languageToLoad = "en";
			final Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			final Configuration config = new Configuration();
			config.locale = locale;
			ctx.getResources().updateConfiguration(config,
					ctx.getResources().getDisplayMetrics());
		}

	}

	// Today as dd.MM.yyyy, the same form as the "tarih" values it is matched against.
	public String dayTime() {

		return sdf.format(new Date(System.currentTimeMillis()));
	}

	// The current time as zero-padded HH:mm, compared as text with the stored times.
	public String colorTime() {

		return df.format(new Date(System.currentTimeMillis()));
	}

}
