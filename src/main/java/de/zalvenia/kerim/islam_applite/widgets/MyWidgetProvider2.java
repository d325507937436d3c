/*
 * Drives a home-screen widget that lists the day's prayer times from SharedPreferences, highlights
 * the current period with a countdown, and raises reminders. onUpdate finds the entry whose stored
 * date equals today, saves its index as "today", colours the matching row, fills the labels and
 * title, arms a one-minute repeating broadcast to MyWidgetIntentReceiver2, and then calls
 * pushWidgetUpdate. pushWidgetUpdate reads that index and derives reminder times. It opens dialogs
 * when the current minute matches a reminder whose daily flag is unset, schedules alarm clocks
 * under request codes 10 to 13, and pushes the views. The static remoteViews is created only in
 * onUpdate, so refreshed depends on onUpdate having run earlier in the same process.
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

@SuppressLint("SimpleDateFormat")
public class MyWidgetProvider2 extends AppWidgetProvider
{
	/**
	 * Reminder times in HH:mm computed by pushWidgetUpdate: sah from the sahur block, cuma from
	 * the Friday block, and one pre-warning time per prayer. Because they are static, each keeps
	 * its last value between calls in the same process. The alarm section reads su_, ou_, iu_, au_
	 * and yu_ even on a run where their own block did not recompute them.
	 */
	private static String sah,cuma,su_,ou_,iu_,au_,yu_;
	/**
	 * Today's times as HH:mm strings, loaded in pushWidgetUpdate from the entry at the stored
	 * index; ims also carries the user's delay. onUpdate declares locals with the same names, so
	 * onUpdate never touches these fields.
	 */
	private static String ims,gun,ogl,iki,aks,yat;
	/**
	 * Shared view tree. Only onUpdate creates it; refreshed changes and pushes this same instance,
	 * and pushWidgetUpdate receives it as a parameter.
	 */
	private static RemoteViews remoteViews;
	/**
	 * Date key format; dayTime uses it to match the stored "tarih" entries and the "time" day
	 * marker.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * 24-hour time format. Zero-padded HH:mm strings sort lexicographically in clock order within
	 * one day, e.g. "09:05" before "13:40", which is why times are compared with String.compareTo
	 * throughout.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("HH:mm");
	/**
	 * 12-hour display format, used when the device is not set to 24-hour time. Its AM/PM text
	 * follows the default locale at the moment the class was initialised, not the locale that
	 * language() sets later.
	 */
	private static SimpleDateFormat ampm = new SimpleDateFormat("hh:mm aa");

	/**
	 * Rebuilds the whole view on each system update. The order of steps matters: language() must
	 * run before any getString call so labels resolve in the chosen language, and the "today"
	 * index must be committed before pushWidgetUpdate reads it at the end.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{	
		// A fresh RemoteViews is created on each update, so nothing set by an earlier run carries
		// over; the two click intents are attached again every time.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2);
		remoteViews.setOnClickPendingIntent(R.id.sync_button,buildButtonPendingIntent(context));
		remoteViews.setOnClickPendingIntent(R.id.sesiz, sesiz(context));
		language(context);

		//Widget ID
		final SharedPreferences wp = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
		// Marks this widget kind as placed; onDisabled writes 0 back when the last instance is
		// removed.
		SharedPreferences.Editor editorID = wp.edit();
		editorID.putInt("wid2", 1);
		editorID.commit();

		//Stored Preferences
		SharedPreferences sp=context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
		// The district id selects the title branch further down: empty means nothing has been
		// chosen yet, and "-" is handled like a chosen id.
		String ilce_id=sp.getString("ilce", "");
		String label=sp.getString("label","");
		// null here means no prayer-time data has been loaded; the title section then asks the
		// receiver to load it.
		String db=sp.getString("vakit_db", null);

		// Number of stored days. Entries are keyed by appending the index 0..uzunluk-1 to "tarih",
		// "imsak" and the other names. With 0 the loop is skipped, and only the title and alarm
		// parts run.
		int uzunluk=sp.getInt("uzunluk",0);
		// Shown together as "enson_s/enson_t"; in 12-hour mode only enson_s is reformatted.
		String enson_s=sp.getString("enson_s","");
		String enson_t=sp.getString("enson_t","");
		final SharedPreferences.Editor editor1=sp.edit();

		// Scans every stored day; only the entry whose date equals today's dd.MM.yyyy string fills
		// the view. If two entries carried the same date, the values of the later one would be
		// written last.
		for(int i=0;i<uzunluk;i++)
		{
			String tar=sp.getString("tarih"+i,null);

			if(dayTime().compareTo(tar) == 0)
			{

				// Persisted so that pushWidgetUpdate can look up today's times without repeating
				// this scan.
				editor1.putInt("today", i);
				editor1.commit();

				String ims=sp.getString("imsak"+i, null);
				String gun=sp.getString("gunes"+i, null);
				String ogl=sp.getString("ogle"+i, null);
				String iki=sp.getString("ikindi"+i, null);
				String aks=sp.getString("aksam"+i, null);
				String yat=sp.getString("yatsi"+i, null);
				String kib=sp.getString("kible"+i,null);

				// The highlight, kerahat and neutral colours are looked up by resource name and
				// read as strings so that Color.parseColor can turn them into ints.
				String color=context.getResources().getString(context.getResources().getIdentifier("widget_color", "color", context.getPackageName()));
				String kerahat=context.getResources().getString(context.getResources().getIdentifier("widget_kerahat", "color", context.getPackageName()));
				String reset=context.getResources().getString(context.getResources().getIdentifier("colorPrimary", "color", context.getPackageName()));

				//Satır renklerini sıfırla
				remoteViews.setInt(R.id.sira1,"setBackgroundColor",Color.parseColor(reset));
				remoteViews.setInt(R.id.sira2,"setBackgroundColor",Color.parseColor(reset));
				remoteViews.setInt(R.id.sira3,"setBackgroundColor",Color.parseColor(reset));
				remoteViews.setInt(R.id.sira4,"setBackgroundColor",Color.parseColor(reset));
				remoteViews.setInt(R.id.sira5,"setBackgroundColor",Color.parseColor(reset));
				remoteViews.setInt(R.id.sira6,"setBackgroundColor",Color.parseColor(reset));
				// The countdown box is reset as well, because in the midday gap below only its
				// text is cleared and no colour is set.
				remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(reset));

				// The chain below finds the current period by comparing now with each time in day
				// order. Each "!= 0 && <= 0" pair moves deeper only once now is strictly past the
				// earlier time and at or past the next one. Before imsak, the sira6 row is lit and
				// the box counts down to imsak.
				if(ims.compareTo(colorTime()) > 0)
				{
					remoteViews.setInt(R.id.sira6,"setBackgroundColor",Color.parseColor(color));

					remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
					Date date1;
					try 
					{	
						date1 = df.parse(ims);
						Date date2= df.parse(colorTime());

						// Both values parse onto the same epoch day, so the difference is plain
						// minutes. Example: imsak 05:30 and now 03:10 give 140 minutes; 140 % 60 =
						// 20 minutes and 140 / 60 = 2 hours, shown padded as "02:20". Seconds play
						// no part because both strings hold only hours and minutes.
						long diff = date1.getTime() - date2.getTime();
						long diffMinutes = diff / (60 * 1000) % 60;
						long diffHours = diff / (60 * 60 * 1000) % 24;

						NumberFormat f = new DecimalFormat("00");		
						remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_vc)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
					} 
					catch(ParseException e)
					{
						e.printStackTrace();
					}
				}
				else if(ims.compareTo(colorTime()) != 0 && gun.compareTo(colorTime()) <= 0)
				{
					// Past sunrise: if now is also at or past noon, go deeper. Otherwise (now
					// equals sunrise or noon is still ahead) the sira2 branch further below
					// applies.
					if(gun.compareTo(colorTime()) != 0 && ogl.compareTo(colorTime()) <= 0)
					{
						// The same step for ikindi: at or past it goes deeper; otherwise sira3
						// counts down to ikindi.
						if(ogl.compareTo(colorTime()) != 0 && iki.compareTo(colorTime()) <= 0)
						{
							// At or past aksam goes deeper; otherwise the sira4 branch applies,
							// with its kerahat window before aksam.
							if(iki.compareTo(colorTime()) != 0 && aks.compareTo(colorTime()) <= 0)
							{
								// At or past yatsi is the night period, which counts down to the
								// next imsak; otherwise sira5 counts down to yatsi.
								if(aks.compareTo(colorTime()) != 0 && yat.compareTo(colorTime()) <= 0)
								{
									if(yat.compareTo(colorTime()) == 0 || ims.compareTo(colorTime()) < 0)
									{
										remoteViews.setInt(R.id.sira6,"setBackgroundColor",Color.parseColor(color));
										remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
										NumberFormat f = new DecimalFormat("00");
										Date now=null;
										Date imsk=null;

										try {

											Date date = new SimpleDateFormat("HH:mm").parse(colorTime());

											Calendar calendar = Calendar.getInstance();
											calendar.setTime(date);

											Date date2 = new SimpleDateFormat("HH:mm").parse(ims);

											Calendar calendar2 = Calendar.getInstance();
											calendar2.setTime(date2);
											// Both times parse onto the same epoch day, so moving
											// imsak one day forward keeps the difference positive
											// across midnight. Example: now 22:15 and imsak 05:30
											// give 7 h 15 min, shown as "07:15".
											calendar2.add(Calendar.DATE, 1);
											now=calendar.getTime();
											imsk=calendar2.getTime();

											long diff = imsk.getTime() - now.getTime();
											long diffMinutes = diff / (60 * 1000) % 60;
											long diffHours = diff / (60 * 60 * 1000) % 24;
											remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_vc)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));

										} catch (ParseException e)
										{
											e.printStackTrace();
										}
									}
								}
								else
								{
									remoteViews.setInt(R.id.sira5,"setBackgroundColor",Color.parseColor(color));

									remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
									Date date1;
									try 
									{	
										date1 = df.parse(yat);
										Date date2= df.parse(colorTime());

										long diff = date1.getTime() - date2.getTime();
										long diffMinutes = diff / (60 * 1000) % 60;
										long diffHours = diff / (60 * 60 * 1000) % 24;

										NumberFormat f = new DecimalFormat("00");		
										remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_vc)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
									} 
									catch(ParseException e)
									{
										e.printStackTrace();
									}
								}
							}
							else
							{
								// A time string such as "17:40" contains no pattern letters, so
								// using it as the pattern formats any date to that same text;
								// ikindi_k_ therefore ends up equal to aks.
								SimpleDateFormat aksamFormat = new SimpleDateFormat(aks);

								Date ikindi_k=new Date();
								String ikindi_k_,i_k;

								ikindi_k_=aksamFormat.format(ikindi_k);

								Calendar calendar = Calendar.getInstance();

								Date kerahat_i = null;
								Date curr = null;

								try
								{
									Date iki_k = df.parse(ikindi_k_);
									calendar.setTime(iki_k);
									// The kerahat window starts 46 minutes before aksam: aksam
									// 17:40 gives 16:54, and any current time after that falls
									// inside the window.
									calendar.add(Calendar.MINUTE, -46);
									i_k = df.format(calendar.getTime());
									kerahat_i = df.parse(i_k);

									curr = df.parse(colorTime());

								}

								catch(ParseException e)
								{
									e.printStackTrace();
								}

								if(curr.after(kerahat_i))
								{
									// Inside the window, both the row and the box use the kerahat
									// colour and the countdown is labelled w_kv. Outside it, the
									// normal colour and the w_vc label are used. Both cases count
									// down to aksam.
									remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
									remoteViews.setInt(R.id.sira4,"setBackgroundColor",Color.parseColor(kerahat));
									Date date1;
									try 
									{	
										date1 = df.parse(aks);
										Date date2= df.parse(colorTime());

										long diff = date1.getTime() - date2.getTime();
										long diffMinutes = diff / (60 * 1000) % 60;
										long diffHours = diff / (60 * 60 * 1000) % 24;

										NumberFormat f = new DecimalFormat("00");		
										remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_kv)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
									} 
									catch(ParseException e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
									remoteViews.setInt(R.id.sira4,"setBackgroundColor",Color.parseColor(color));

									Date date1;
									try 
									{	
										date1 = df.parse(aks);
										Date date2= df.parse(colorTime());

										long diff = date1.getTime() - date2.getTime();
										long diffMinutes = diff / (60 * 1000) % 60;
										long diffHours = diff / (60 * 60 * 1000) % 24;

										NumberFormat f = new DecimalFormat("00");		
										remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_vc)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
									} 
									catch(ParseException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
						else
						{
							remoteViews.setInt(R.id.sira3,"setBackgroundColor",Color.parseColor(color));

							remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
							Date date1;
							try 
							{	
								date1 = df.parse(iki);
								Date date2= df.parse(colorTime());

								long diff = date1.getTime() - date2.getTime();
								long diffMinutes = diff / (60 * 1000) % 60;
								long diffHours = diff / (60 * 60 * 1000) % 24;

								NumberFormat f = new DecimalFormat("00");		
								remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_vc)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
							} 
							catch(ParseException e)
							{
								e.printStackTrace();
							}
						}
					}
					else
					{
						// As in the aksam branch, formatting with the time strings as patterns
						// returns gun and ogl unchanged.
						SimpleDateFormat sabahFormat = new SimpleDateFormat(gun);
						SimpleDateFormat ogleFormat = new SimpleDateFormat(ogl);

						Date sabah_k=new Date();
						Date ogle_k=new Date();
						String sabah_k_,ogle_k_,s_k = "",o_k;

						sabah_k_=sabahFormat.format(sabah_k);
						ogle_k_=ogleFormat.format(ogle_k);

						Calendar calendar_s = Calendar.getInstance();
						Calendar calendar_o = Calendar.getInstance();

						Date kerahat_s = null;
						Date kerahat_o = null;
						Date curr = null;
						try
						{
							Date sab_k = df.parse(sabah_k_);
							calendar_s.setTime(sab_k);
							// Two windows bound this period: gun + 45 minutes and ogl − 46
							// minutes. With gun 06:50 and ogl 13:15, the bounds are 07:35 and
							// 12:29.
							calendar_s.add(Calendar.MINUTE, 45);
							s_k = df.format(calendar_s.getTime());
							kerahat_s = df.parse(s_k);

							Date ogl_k = df.parse(ogle_k_);
							calendar_o.setTime(ogl_k);
							calendar_o.add(Calendar.MINUTE, -46);
							o_k = df.format(calendar_o.getTime());
							kerahat_o = df.parse(o_k);

							curr = df.parse(colorTime());

						}

						catch(ParseException e)
						{
							e.printStackTrace();
						}

						// Before the first bound, the kerahat countdown runs to that bound (s_k).
						// After the second bound, it runs to noon. In between, no countdown is
						// shown.
						if(curr.before(kerahat_s))
						{
							remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
							remoteViews.setInt(R.id.sira2,"setBackgroundColor",Color.parseColor(kerahat));

							Date date1;
							try 
							{	
								date1 = df.parse(s_k);
								Date date2= df.parse(colorTime());

								long diff = date1.getTime() - date2.getTime();
								long diffMinutes = diff / (60 * 1000) % 60;
								long diffHours = diff / (60 * 60 * 1000) % 24;

								NumberFormat f = new DecimalFormat("00");		
								remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_kv)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
							} 
							catch(ParseException e)
							{
								e.printStackTrace();
							}
						}
						else if(curr.after(kerahat_o))
						{
							remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(kerahat));
							remoteViews.setInt(R.id.sira2,"setBackgroundColor",Color.parseColor(kerahat));

							Date date1;
							try 
							{	
								date1 = df.parse(ogl);
								Date date2= df.parse(colorTime());

								long diff = date1.getTime() - date2.getTime();
								long diffMinutes = diff / (60 * 1000) % 60;
								long diffHours = diff / (60 * 60 * 1000) % 24;

								NumberFormat f = new DecimalFormat("00");		
								remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_kv)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
							} 
							catch(ParseException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							// Between the two windows the text is cleared, and the box keeps the
							// neutral colour set at the top.
							remoteViews.setTextViewText(R.id.time_txt, "");
							remoteViews.setInt(R.id.sira2,"setBackgroundColor",Color.parseColor(color));					
						}
					}
				}
				else
				{
					// Reached when now equals imsak or sunrise is still ahead: sira1 counts down
					// to sunrise.
					remoteViews.setInt(R.id.sira1,"setBackgroundColor",Color.parseColor(color));

					remoteViews.setInt(R.id.time_txt, "setBackgroundColor", Color.parseColor(color));
					Date date1;
					try 
					{	
						date1 = df.parse(gun);
						Date date2= df.parse(colorTime());

						long diff = date1.getTime() - date2.getTime();
						long diffMinutes = diff / (60 * 1000) % 60;
						long diffHours = diff / (60 * 60 * 1000) % 24;

						NumberFormat f = new DecimalFormat("00");		
						remoteViews.setTextViewText(R.id.time_txt,context.getResources().getString(R.string.w_vc)+": "+ f.format(diffHours) + ":" + f.format(diffMinutes));
					} 
					catch(ParseException e)
					{
						e.printStackTrace();
					}
				}

				try
				{
					// Reformats the stored dd.MM.yyyy date with an abbreviated month name in the
					// current default locale. If parsing fails, the stored text is shown
					// unchanged.
					Date newDate  = sdf.parse(tar);                                                      
					SimpleDateFormat format = new SimpleDateFormat("dd. MMM yyyy");        
					tar = format.format(newDate);                         
				}
				catch(Exception e){}
				remoteViews.setTextViewText(R.id.tarih,tar);
				remoteViews.setTextViewText(R.id.imsak_t,context.getResources().getString(R.string.w_ims));
				remoteViews.setTextViewText(R.id.gunes_t,context.getResources().getString(R.string.w_gun));
				remoteViews.setTextViewText(R.id.ogle_t,context.getResources().getString(R.string.w_ogl));
				remoteViews.setTextViewText(R.id.ikindi_t,context.getResources().getString(R.string.w_iki));
				remoteViews.setTextViewText(R.id.aksam_t,context.getResources().getString(R.string.w_aks));
				remoteViews.setTextViewText(R.id.yatsi_t,context.getResources().getString(R.string.w_yat));
				remoteViews.setTextViewText(R.id.kible_t,context.getResources().getString(R.string.w_kib));

				// In 24-hour mode the stored strings are shown as they are. Otherwise each one is
				// parsed as HH:mm and reformatted in 12-hour form. A parse failure stops at the
				// failing time, so the views after it are not set in this update.
				boolean is24Hour = DateFormat.is24HourFormat(context);

				if(is24Hour)
				{

					remoteViews.setTextViewText(R.id.imsak_tt,ims);
					remoteViews.setTextViewText(R.id.gunes_tt,gun);
					remoteViews.setTextViewText(R.id.ogle_tt,ogl);
					remoteViews.setTextViewText(R.id.ikindi_tt,iki);
					remoteViews.setTextViewText(R.id.aksam_tt,aks);
					remoteViews.setTextViewText(R.id.yatsi_tt,yat);
					remoteViews.setTextViewText(R.id.kible_tt,kib);
					remoteViews.setTextViewText(R.id.enson,enson_s+"/"+enson_t);

				}
				else
				{
					try
					{
						Date ims_=df.parse(ims); 
						Date gun_=df.parse(gun); 
						Date ogl_=df.parse(ogl); 
						Date iki_=df.parse(iki); 
						Date aks_=df.parse(aks); 
						Date yat_=df.parse(yat); 
						Date kib_=df.parse(kib); 
						Date enson_s_=df.parse(enson_s);

						remoteViews.setTextViewText(R.id.imsak_tt,ampm.format(ims_));
						remoteViews.setTextViewText(R.id.gunes_tt,ampm.format(gun_));
						remoteViews.setTextViewText(R.id.ogle_tt,ampm.format(ogl_));
						remoteViews.setTextViewText(R.id.ikindi_tt,ampm.format(iki_));
						remoteViews.setTextViewText(R.id.aksam_tt,ampm.format(aks_));
						remoteViews.setTextViewText(R.id.yatsi_tt,ampm.format(yat_));
						remoteViews.setTextViewText(R.id.kible_tt,ampm.format(kib_));
						remoteViews.setTextViewText(R.id.enson,ampm.format(enson_s_)+"/"+enson_t);

					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}

				}

			}
		}
		//MenuControl on Top Widget
		if(!ilce_id.equals("") && !ilce_id.equals("-"))
		{
			// A district is chosen but no data is loaded: the loading text replaces the label set
			// just before it, and the receiver's updte is asked to load.
			if(db == null)
			{
				remoteViews.setTextViewText(R.id.title, label); 
				remoteViews.setTextViewText(R.id.title,  context.getResources().getString(R.string.vload));
				MyWidgetIntentReceiver2.updte(context);
			}	
			else
			{
				remoteViews.setTextViewText(R.id.title, label); 
			}
		}
		else if(ilce_id.equals(""))
		{
			// No district is chosen: the title prompts for a selection, and updte is still called.
			remoteViews.setTextViewText(R.id.title,  context.getResources().getString(R.string.w_select));
			MyWidgetIntentReceiver2.updte(context);
		}
		else if(ilce_id.equals("-"))
		{
			// "-" is treated exactly like a chosen district above.
			if(db == null)
			{
				remoteViews.setTextViewText(R.id.title, label);
				remoteViews.setTextViewText(R.id.title,  context.getResources().getString(R.string.vload));
				MyWidgetIntentReceiver2.updte(context);
			}
			else
			{
				remoteViews.setTextViewText(R.id.title, label); 
			}
		}

		//update PendingIntent
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, MyWidgetIntentReceiver2.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// The minute tick wakes the receiver under request code 0, starting now and repeating
		// every 60000 ms. Being inexact, the system may shift it. Arming it again with the same
		// PendingIntent replaces the previous repeating alarm instead of adding another.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),60000, pi);

		//Force update
		pushWidgetUpdate(context, remoteViews);
	}

	/**
	 * Shows the sync button again, hides the progress view, and pushes the shared remoteViews to
	 * every instance. It reuses the tree from the last onUpdate, so onUpdate must already have run
	 * in this process.
	 */
	public static void refreshed(Context context)
	{
		remoteViews.setViewVisibility(R.id.sync_button, View.VISIBLE);

		remoteViews.setViewVisibility(R.id.progress, View.GONE);
		ComponentName myWidget = new ComponentName(context, MyWidgetProvider2.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myWidget, remoteViews);
	}

	/**
	 * Runs the reminder logic on each call and ends by pushing the given views. The popup checks
	 * compare only the current minute, so a reminder opens only if a call lands inside that
	 * minute.
	 */
	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews)
	{
		final SharedPreferences sp =context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		final SharedPreferences.Editor editor=sp.edit();

		String time=sp.getString("time",null);
		int today=sp.getInt("today",0);

		// A change of day is detected when the "time" key holds a different date. Every shown-flag
		// is then reset to the text "null", which the checks below treat as not yet shown. Those
		// checks write "okundu" before opening a dialog, so each reminder opens at most once per
		// day.
		if(!dayTime().equals(time))
		{

			editor.putString("imsak_e","null");
			editor.putString("ogle_e","null");
			editor.putString("ikindi_e","null");
			editor.putString("aksam_e","null");
			editor.putString("yatsi_e","null");
			editor.putString("sahur_e","null");
			editor.putString("cuma_e","null");
			editor.putString("su_e","null");
			editor.putString("ou_e","null");
			editor.putString("iu_e","null");
			editor.putString("au_e","null");
			editor.putString("yu_e","null");

			editor.putString("time", dayTime());
			editor.commit();
		}

		final String imsak_e=sp.getString("imsak_e","null");
		final String ogle_e=sp.getString("ogle_e","null");
		final String ikindi_e=sp.getString("ikindi_e","null");
		final String aksam_e=sp.getString("aksam_e","null");
		final String yatsi_e=sp.getString("yatsi_e","null");
		final String sahur_e=sp.getString("sahur_e","null");
		final String cuma_e=sp.getString("cuma_e","null");
		final String su_e=sp.getString("su_e","null");
		final String ou_e=sp.getString("ou_e","null");
		final String iu_e=sp.getString("iu_e","null");
		final String au_e=sp.getString("au_e","null");
		final String yu_e=sp.getString("yu_e","null");

		// The defaults of "00:00" apply when the stored index has no entry.
		ims = sp.getString("imsak"+today, "00:00");
		gun = sp.getString("gunes"+today, "00:00");
		ogl = sp.getString("ogle"+today, "00:00");
		iki = sp.getString("ikindi"+today, "00:00");
		aks = sp.getString("aksam"+today, "00:00");
		yat = sp.getString("yatsi"+today, "00:00");


		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		final boolean sabah = sharedPrefs.getBoolean("sabah", false);
		final boolean ogle = sharedPrefs.getBoolean("ogle", false);
		final boolean ikindi = sharedPrefs.getBoolean("ikindi", false);
		final boolean aksam = sharedPrefs.getBoolean("aksam", false);
		final boolean yatsi = sharedPrefs.getBoolean("yatsi", false);

		final boolean sabah_=sharedPrefs.getBoolean("sabah_u",false);
		final boolean ogle_=sharedPrefs.getBoolean("ogle_u",false);
		final boolean ikindi_=sharedPrefs.getBoolean("ikindi_u",false);
		final boolean aksam_=sharedPrefs.getBoolean("aksam_u",false);
		final boolean yatsi_=sharedPrefs.getBoolean("yatsi_u",false);

		final boolean sahur=sharedPrefs.getBoolean("rmz_cb",false);
		final boolean cuma_sela=sharedPrefs.getBoolean("cuma_sela",false);
		final boolean superezan=sharedPrefs.getBoolean("superezan",false);


		final Calendar cale = Calendar.getInstance();
		// The user delay in minutes, stored as text, shifts imsak before anything else uses it:
		// 05:30 with delay 10 becomes 05:40. The shifted value replaces ims, so the popups, the
		// sahur time and the alarms all see it; onUpdate's row colouring uses its own unshifted
		// copy.
		int dly=Integer.parseInt(sharedPrefs.getString("delay", "0"));

		Date date_dly;

		try
		{
			date_dly = df.parse(ims);
			cale.set(Calendar.HOUR_OF_DAY, date_dly.getHours());
			cale.set(Calendar.MINUTE, date_dly.getMinutes());
			cale.add(Calendar.MINUTE, dly);
			cale.set(Calendar.SECOND, 0);			
			cale.set(Calendar.MILLISECOND, 0);
			ims=df.format(cale.getTime());
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent in = new Intent(context, MyWidgetIntentReceiver2.class);

		// Codes 10 to 12 are cleared first, so a reminder that no longer applies, such as the
		// Friday alarm on another weekday, does not stay armed. The blocks below arm again
		// whatever still applies.
		alarmManager.cancel(PendingIntent.getBroadcast(context,10, in, 0));

		alarmManager.cancel(PendingIntent.getBroadcast(context,11, in, 0));

		alarmManager.cancel(PendingIntent.getBroadcast(context,12, in, 0));


		//CUMA SELA
		if(cuma_sela)
		{

			String ulke_id=sp.getString("ulke",null);
			String sehir_id=sp.getString("sehir",null);
			String ilce_id=sp.getString("ilce","");
			Calendar cl = Calendar.getInstance();

			// Reminders are computed only once a country, city and district are stored. ilce
			// defaults to an empty string here, so only the first two can make this test fail.
			if(!(ulke_id==null || sehir_id==null || ilce_id==null))
			{
				int day = cl.get(Calendar.DAY_OF_WEEK);
				if(day==Calendar.FRIDAY)
				{
					Date sela;

					try
					{
						// The Friday time is one hour before noon, keeping noon's minutes: ogl
						// 13:15 gives 12:15. It is stored under "cuma_sela" and read back into
						// cuma.
						sela = df.parse(ogl);
						cl.set(Calendar.HOUR_OF_DAY, sela.getHours());
						cl.add(Calendar.HOUR, -1);
						cl.set(Calendar.MINUTE, sela.getMinutes());
						cl.set(Calendar.SECOND, 0);		
						cl.set(Calendar.MILLISECOND, 0);

						String sela_=df.format(cl.getTime());
						editor.putString("cuma_sela",sela_);
						editor.commit();

						cuma = sp.getString("cuma_sela", "00:00");
						// An alarm clock under code 10 is set only on API 21 or later, with
						// superezan on, and while the time is still ahead today.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						{
							if(superezan)
							{
								if(cuma.compareTo(colorTime()) > 0)
								{
									PendingIntent pi = PendingIntent.getBroadcast(context,10, in, PendingIntent.FLAG_UPDATE_CURRENT);
									alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
								}
							}
						}						
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					// Opens the dialog when the current minute equals the Friday time. The flag is
					// written first, so further calls within that minute do not open it again.
					if(cuma.compareTo(df.format(new Date())) == 0 && cuma_e.equals("null"))
					{
						editor.putString("cuma_e","okundu");
						editor.commit();

						Intent popUpIntent=new Intent(context,widget_dialog.class);
						popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(popUpIntent);
					}
				}
			}
		}
		//SAHUR
		if(sahur)
		{
			String ulke_id=sp.getString("ulke",null);
			String sehir_id=sp.getString("sehir",null);
			String ilce_id=sp.getString("ilce","");
			Calendar cl = Calendar.getInstance();

			if(!(ulke_id==null || sehir_id==null || ilce_id==null))
			{
				Date date;
				// The offset is in whole hours, stored as text, with a default of -1. Imsak 05:40
				// with -1 gives 04:40, which is stored as "ramazan", read back into sah, and armed
				// under code 11.
				int offset=Integer.parseInt(sharedPrefs.getString("sahur", "-1"));

				try
				{
					date = df.parse(ims);
					cl.set(Calendar.HOUR_OF_DAY, date.getHours());
					cl.add(Calendar.HOUR, offset);
					cl.set(Calendar.MINUTE, date.getMinutes());
					cl.set(Calendar.SECOND, 0);		
					cl.set(Calendar.MILLISECOND, 0);


					String gun=df.format(cl.getTime());				
					editor.putString("ramazan",gun);
					editor.commit();

					sah = sp.getString("ramazan", "00:00");
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						if(superezan)
						{
							if(sah.compareTo(colorTime()) > 0)
							{
								PendingIntent pi = PendingIntent.getBroadcast(context,11, in, PendingIntent.FLAG_UPDATE_CURRENT);
								alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
							}
						}
					}

				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if(sah.compareTo(df.format(new Date())) == 0 && sahur_e.equals("null"))
				{

					editor.putString("sahur_e","okundu");
					editor.commit();

					Intent popUpIntent=new Intent(context,widget_dialog.class);
					popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(popUpIntent);
				}
			}
		}


		//VAKİT ÖNCESİ UYARILARI
		final SharedPreferences sp2=context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_UYARI", Context.MODE_PRIVATE);
		// Pre-warnings need loaded data. Each subtracts a per-prayer minute offset from its prayer
		// time, stores the result under its own key, and reads it back into the matching static
		// field.
		String db=sp.getString("vakit_db", null);
		int offset;

		if(sabah_)
		{
			if(db!=null)
			{
				Date date;

				Calendar cl = Calendar.getInstance();
				offset=sp2.getInt("su", 0);

				try
				{
					date = df.parse(ims);
					cl.set(Calendar.HOUR_OF_DAY, date.getHours());
					cl.set(Calendar.MINUTE, date.getMinutes());
					// Example: imsak 05:40 with offset 15 gives 05:25; a negative offset would
					// move the warning later instead.
					cl.add(Calendar.MINUTE, -offset);
					cl.set(Calendar.SECOND, 0);		
					cl.set(Calendar.MILLISECOND, 0);

					String saat=df.format(cl.getTime());
					editor.putString("suu", saat);
					editor.commit();

					su_ = sp.getString("suu", "00:00");

				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if(su_.compareTo(df.format(new Date())) == 0 && su_e.equals("null"))
				{
					editor.putString("su_e","okundu");
					editor.commit();

					// Pre-warnings open widget_dialog_u, while the at-time reminders further down
					// open widget_dialog.
					Intent popUpIntent=new Intent(context,widget_dialog_u.class);
					popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(popUpIntent);
				} 

			}
		}
		if(ogle_)
		{
			if(db!=null)
			{
				Date date;

				Calendar cl = Calendar.getInstance();
				offset=sp2.getInt("ou", 0);

				try
				{
					date = df.parse(ogl);
					cl.set(Calendar.HOUR_OF_DAY, date.getHours());
					cl.set(Calendar.MINUTE, date.getMinutes());
					cl.add(Calendar.MINUTE, -offset);
					cl.set(Calendar.SECOND, 0);		
					cl.set(Calendar.MILLISECOND, 0);

					String saat=df.format(cl.getTime());
					editor.putString("ouu", saat);
					editor.commit();

					ou_ = sp.getString("ouu", "00:00");

				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if(ou_.compareTo(df.format(new Date())) == 0 && ou_e.equals("null"))
				{
					editor.putString("ou_e","okundu");
					editor.commit();

					Intent popUpIntent=new Intent(context,widget_dialog_u.class);
					popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(popUpIntent);
				} 

			}
		}
		if(ikindi_)
		{
			if(db!=null)
			{
				Date date;

				Calendar cl = Calendar.getInstance();
				offset=sp2.getInt("iu", 0);

				try
				{
					date = df.parse(iki);
					cl.set(Calendar.HOUR_OF_DAY, date.getHours());
					cl.set(Calendar.MINUTE, date.getMinutes());
					cl.add(Calendar.MINUTE, -offset);
					cl.set(Calendar.SECOND, 0);		
					cl.set(Calendar.MILLISECOND, 0);

					String saat=df.format(cl.getTime());
					editor.putString("iuu", saat);
					editor.commit();

					iu_ = sp.getString("iuu", "00:00");

				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if(iu_.compareTo(df.format(new Date())) == 0 && iu_e.equals("null"))
				{
					editor.putString("iu_e","okundu");
					editor.commit();

					Intent popUpIntent=new Intent(context,widget_dialog_u.class);
					popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(popUpIntent);
				} 

			}
		}
		if(aksam_)
		{
			if(db!=null)
			{
				Date date;

				Calendar cl = Calendar.getInstance();
				offset=sp2.getInt("au", 0);

				try
				{
					date = df.parse(aks);
					cl.set(Calendar.HOUR_OF_DAY, date.getHours());
					cl.set(Calendar.MINUTE, date.getMinutes());
					cl.add(Calendar.MINUTE, -offset);
					cl.set(Calendar.SECOND, 0);		
					cl.set(Calendar.MILLISECOND, 0);

					String saat=df.format(cl.getTime());
					editor.putString("auu", saat);
					editor.commit();

					au_ = sp.getString("auu", "00:00");
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if(au_.compareTo(df.format(new Date())) == 0 && au_e.equals("null"))
				{
					editor.putString("au_e","okundu");
					editor.commit();

					Intent popUpIntent=new Intent(context,widget_dialog_u.class);
					popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(popUpIntent);
				} 

			}
		}
		if(yatsi_)
		{
			if(db!=null)
			{
				Date date;
				Calendar cl = Calendar.getInstance();
				offset=sp2.getInt("yu", 0);

				try
				{
					date = df.parse(yat);
					cl.set(Calendar.HOUR_OF_DAY, date.getHours());
					cl.set(Calendar.MINUTE, date.getMinutes());
					cl.add(Calendar.MINUTE, -offset);
					cl.set(Calendar.SECOND, 0);		
					cl.set(Calendar.MILLISECOND, 0);

					String saat=df.format(cl.getTime());
					editor.putString("yuu", saat);
					editor.commit();

					yu_ = sp.getString("yuu", "00:00");
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if(yu_.compareTo(df.format(new Date())) == 0 && yu_e.equals("null"))
				{
					editor.putString("yu_e","okundu");
					editor.commit();

					Intent popUpIntent=new Intent(context,widget_dialog_u.class);
					popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(popUpIntent);
				} 	

			}
		}


		//ORTAK EZAN VAKTİ UYARILARI

		if(sabah)
		{
			// At-time reminders: each opens widget_dialog when the current minute equals the
			// prayer time and its flag is unset. Imsak is compared in its delayed form.
			if(ims.compareTo(df.format(new Date())) == 0 && imsak_e.equals("null") )
			{
				editor.putString("imsak_e","okundu");
				editor.commit();

				Intent popUpIntent=new Intent(context,widget_dialog.class);
				popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(popUpIntent);
			}
		}

		if(ogle)
		{
			if(ogl.compareTo(df.format(new Date())) == 0 && ogle_e.equals("null"))
			{
				editor.putString("ogle_e","okundu");
				editor.commit();

				Intent popUpIntent=new Intent(context,widget_dialog.class);
				popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(popUpIntent);
			}
		}
		if(ikindi)
		{
			if(iki.compareTo(df.format(new Date())) == 0 && ikindi_e.equals("null"))
			{
				editor.putString("ikindi_e","okundu");
				editor.commit();

				Intent popUpIntent=new Intent(context,widget_dialog.class);
				popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(popUpIntent);
			}
		}
		if(aksam)
		{
			if(aks.compareTo(df.format(new Date())) == 0 && aksam_e.equals("null") )
			{
				editor.putString("aksam_e","okundu");
				editor.commit();

				Intent popUpIntent=new Intent(context,widget_dialog.class);
				popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(popUpIntent);
			}
		}
		if(yatsi)
		{
			if(yat.compareTo(df.format(new Date())) == 0 && yatsi_e.equals("null"))
			{
				editor.putString("yatsi_e","okundu");
				editor.commit();

				Intent popUpIntent=new Intent(context,widget_dialog.class);
				popUpIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(popUpIntent);
			}	
		}


		SharedPreferences sm = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
		int sesiz = sm.getInt("sesiz",0);	

		// The "sesiz" value 0 or 1 sets the icon and is mirrored into widget_dialog.soundMode. Any other
		// value leaves both unchanged.
		if(sesiz == 0)
		{	
			remoteViews.setInt(R.id.tip,"setBackgroundResource",0);
			widget_dialog.soundMode=0;

		}
		else if(sesiz == 1)
		{	
			remoteViews.setInt(R.id.tip,"setBackgroundResource",R.drawable.sesiz_w);
			widget_dialog.soundMode=1;

		}

		//Bir sonraki vakit için alarmlar

		alarmManager.cancel(PendingIntent.getBroadcast(context, 13, in, 0));


		alarmManager.cancel(PendingIntent.getBroadcast(context, 12, in, 0));


		// Code 13 carries the alarm for the next prayer time and code 12 the next pre-warning.
		// setAlarmClock with the same PendingIntent replaces that intent's earlier alarm, so at
		// most one of each stays armed.
		PendingIntent pi = PendingIntent.getBroadcast(context, 13, in, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent alertPi=PendingIntent.getBroadcast(context, 12, in, PendingIntent.FLAG_UPDATE_CURRENT);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			if(superezan)
			{
				// The branch chain mirrors onUpdate's, and each period arms the time that ends it.
				// One Calendar is reused, so the pre-warning keeps today's date after the main
				// alarm has been set.
				Calendar cl = Calendar.getInstance();

				// Before imsak: an alarm at imsak and, if enabled and still ahead, another at its
				// pre-warning.
				if(ims.compareTo(colorTime()) > 0)
				{			
					try
					{
						Date date = df.parse(ims);
						cl.set(Calendar.HOUR_OF_DAY, date.getHours());
						cl.set(Calendar.MINUTE, date.getMinutes());

						cl.set(Calendar.SECOND, 0);		
						cl.set(Calendar.MILLISECOND, 0);

						alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
					}

					catch (ParseException e)
					{
						e.printStackTrace();
					}


					if(sabah_)
					{
						if(su_.compareTo(colorTime()) > 0)
						{			
							try
							{
								Date date = df.parse(su_);
								cl.set(Calendar.HOUR_OF_DAY, date.getHours());
								cl.set(Calendar.MINUTE, date.getMinutes());

								cl.set(Calendar.SECOND, 0);		
								cl.set(Calendar.MILLISECOND, 0);

								alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
							}

							catch (ParseException e)
							{
								e.printStackTrace();
							}

						}
					}
				}
				else if(ims.compareTo(colorTime()) != 0 && gun.compareTo(colorTime()) <= 0)
				{
					if(gun.compareTo(colorTime()) != 0 && ogl.compareTo(colorTime()) <= 0)
					{
						if(ogl.compareTo(colorTime()) != 0 && iki.compareTo(colorTime()) <= 0)
						{
							if(iki.compareTo(colorTime()) != 0 && aks.compareTo(colorTime()) <= 0)
							{
								if(aks.compareTo(colorTime()) != 0 && yat.compareTo(colorTime()) <= 0)
								{
									if(yat.compareTo(colorTime()) == 0 || ims.compareTo(colorTime()) < 0)
									{				
										// After yatsi nothing is left today, so the alarm goes to
										// 00:01 tomorrow and the next wake-up falls just after
										// midnight.
										cl.add(Calendar.DATE, +1);
										cl.set(Calendar.HOUR_OF_DAY, 0);
										cl.set(Calendar.MINUTE, 1);
										cl.set(Calendar.SECOND, 0);		
										cl.set(Calendar.MILLISECOND, 0);

										alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);
									}
								}
								else
								{
									// Before yatsi: alarms at yatsi and, if enabled and still
									// ahead, at its pre-warning.
									try 
									{
										Date date1 = df.parse(yat);
										cl.set(Calendar.HOUR_OF_DAY, date1.getHours());
										cl.set(Calendar.MINUTE, date1.getMinutes());
										cl.set(Calendar.SECOND, 0);		
										cl.set(Calendar.MILLISECOND, 0);

										alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);

									}
									catch (ParseException e)
									{
										e.printStackTrace();
									}

									if(yatsi_)
									{
										if(yu_.compareTo(colorTime()) > 0)
										{			
											try
											{
												Date date = df.parse(yu_);
												cl.set(Calendar.HOUR_OF_DAY, date.getHours());
												cl.set(Calendar.MINUTE, date.getMinutes());

												cl.set(Calendar.SECOND, 0);		
												cl.set(Calendar.MILLISECOND, 0);

												alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
											}

											catch (ParseException e)
											{
												e.printStackTrace();
											}

										}	
									}
								}
							}
							else
							{
								try 
								{
									Date date1 = df.parse(aks);
									cl.set(Calendar.HOUR_OF_DAY, date1.getHours());
									cl.set(Calendar.MINUTE, date1.getMinutes());
									cl.set(Calendar.SECOND, 0);		
									cl.set(Calendar.MILLISECOND, 0);

									alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);

								}
								catch (ParseException e)
								{
									e.printStackTrace();
								}

								if(aksam_)
								{
									if(au_.compareTo(colorTime()) > 0)
									{			
										try
										{
											Date date = df.parse(au_);
											cl.set(Calendar.HOUR_OF_DAY, date.getHours());
											cl.set(Calendar.MINUTE, date.getMinutes());

											cl.set(Calendar.SECOND, 0);		
											cl.set(Calendar.MILLISECOND, 0);

											alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
										}

										catch (ParseException e)
										{
											e.printStackTrace();
										}

									}	
								}
							}
						}
						else
						{
							try 
							{
								Date date1 = df.parse(iki);
								cl.set(Calendar.HOUR_OF_DAY, date1.getHours());
								cl.set(Calendar.MINUTE, date1.getMinutes());
								cl.set(Calendar.SECOND, 0);		
								cl.set(Calendar.MILLISECOND, 0);

								alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);

							}
							catch (ParseException e)
							{
								e.printStackTrace();
							}

							if(ikindi_)
							{
								if(iu_.compareTo(colorTime()) > 0)
								{			
									try
									{
										Date date = df.parse(iu_);
										cl.set(Calendar.HOUR_OF_DAY, date.getHours());
										cl.set(Calendar.MINUTE, date.getMinutes());

										cl.set(Calendar.SECOND, 0);		
										cl.set(Calendar.MILLISECOND, 0);

										alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
									}

									catch (ParseException e)
									{
										e.printStackTrace();
									}

								}	
							}
						}
					}
					else
					{
						try 
						{
							Date date1 = df.parse(ogl);
							cl.set(Calendar.HOUR_OF_DAY, date1.getHours());
							cl.set(Calendar.MINUTE, date1.getMinutes());
							cl.set(Calendar.SECOND, 0);		
							cl.set(Calendar.MILLISECOND, 0);

							alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);

						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}

						if(ogle_)
						{
							if(ou_.compareTo(colorTime()) > 0)
							{			
								try
								{
									Date date = df.parse(ou_);
									cl.set(Calendar.HOUR_OF_DAY, date.getHours());
									cl.set(Calendar.MINUTE, date.getMinutes());

									cl.set(Calendar.SECOND, 0);		
									cl.set(Calendar.MILLISECOND, 0);

									alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), alertPi), alertPi);
								}

								catch (ParseException e)
								{
									e.printStackTrace();
								}

							}	
						}
					}
				}
				else
				{
					// Reached when now equals imsak or sunrise is still ahead: an alarm at
					// sunrise, with no pre-warning.
					try 
					{
						Date date1 = df.parse(gun);
						cl.set(Calendar.HOUR_OF_DAY, date1.getHours());
						cl.set(Calendar.MINUTE, date1.getMinutes());
						cl.set(Calendar.SECOND, 0);		
						cl.set(Calendar.MILLISECOND, 0);

						alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), pi), pi);

					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
				}

			}
		}
		// Pushes to every instance of this provider at once rather than by widget id.
		ComponentName myWidget = new ComponentName(context, MyWidgetProvider2.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myWidget, remoteViews);	
	}

	/**
	 * Today's date as dd.MM.yyyy in the device time zone, compared with the stored "tarih" entries
	 * and the "time" marker.
	 */
	public static String dayTime()
	{
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * The current time as zero-padded HH:mm. Seconds are dropped, so an equality check against it
	 * holds for the whole minute.
	 */
	public static String colorTime()
	{
		return df.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Sync button: a broadcast to the receiver with id 1 and refresh 1. FLAG_ONE_SHOT lets the
	 * PendingIntent be sent once; onUpdate attaches it again on every update.
	 */
	public static PendingIntent buildButtonPendingIntent(Context context)
	{
		Intent intent = new Intent(context,MyWidgetIntentReceiver2.class);
		intent.putExtra("id",1);
		intent.putExtra("refresh", 1);

		return PendingIntent.getBroadcast(context,0, intent, PendingIntent.FLAG_ONE_SHOT);
	}
	/**
	 * Mute button: id 2 and refresh 0, under request code 2 so that it stays a separate
	 * PendingIntent from the sync intent's code 0.
	 */
	public static PendingIntent sesiz(Context context)
	{
		Intent intent2 = new Intent(context,MyWidgetIntentReceiver2.class);
		intent2.putExtra("id",2);
		intent2.putExtra("refresh", 0);

		return PendingIntent.getBroadcast(context,2, intent2, PendingIntent.FLAG_ONE_SHOT);

	}
	/**
	 * When no instance of this widget remains, cancels the minute tick (code 0) and the reminder
	 * alarms (codes 10 to 13), then clears wid2. Each cancel builds an intent and request code
	 * equal to the ones used when arming, which is how AlarmManager matches them.
	 */
	@Override
	public void onDisabled(final Context context)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisAppWidget = new ComponentName(context,MyWidgetProvider2.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		if(appWidgetIds.length < 1) 
		{

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, MyWidgetIntentReceiver2.class);
			am.cancel(PendingIntent.getBroadcast(context,0, i, 0));

			am.cancel(PendingIntent.getBroadcast(context,13, i, 0));

			am.cancel(PendingIntent.getBroadcast(context,10, i, 0));

			am.cancel(PendingIntent.getBroadcast(context,11, i, 0));

			am.cancel(PendingIntent.getBroadcast(context,12, i, 0));

			final SharedPreferences wp = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorID = wp.edit();
			editorID.putInt("wid2", 0);
			editorID.commit();

		}

	}
	/**
	 * Maps the stored index to a locale: 0 Turkish, 1 German, 2 English; any other value leaves
	 * the locale as it was. It changes both the JVM default, which formats created later pick up,
	 * and the context's resource configuration, which the getString calls in onUpdate use.
	 */
	private void language(Context ctx)
	{
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		int lang =defaultPrefs.getInt("APPISLAM_DINIAPP_LANGUAGE",0);

		if(lang == 0)
		{
			String languageToLoad = "tr";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			ctx.getResources().updateConfiguration(config,ctx.getResources().getDisplayMetrics());
		}
		else if( lang == 1)
		{

			String languageToLoad = "de";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			ctx.getResources().updateConfiguration(config,ctx.getResources().getDisplayMetrics());
		}
		else if(lang == 2)
		{
			String languageToLoad = "en";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			ctx.getResources().updateConfiguration(config,ctx.getResources().getDisplayMetrics());
		}	
	}
}
