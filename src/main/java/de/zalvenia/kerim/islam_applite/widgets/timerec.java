/*
 * Keeps the minute-by-minute update alarms of two widgets running. It reads two flags, wid3 and
 * wid2, from a preference store. For each flag that equals 1, it cancels that widget's pending
 * broadcast and schedules a new repeating wake-up alarm to the widget's own receiver.
 */
package de.zalvenia.kerim.islam_applite.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/*
  Restarts the per-minute update alarms of the active widgets
*/
public class timerec extends BroadcastReceiver {
	@Override 
	public void onReceive(Context context, Intent intent) {     		
	SharedPreferences wp2 = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
	// Missing flags read as 0, so that widget gets no alarm.
	int wid3 = wp2.getInt("wid3", 0);
	int wid2 = wp2.getInt("wid2", 0);
	if (wid3 == 1){	
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		Intent i = new Intent(context, MyWidgetIntentReceiver3.class);
		// Cancelling first leaves one schedule per receiver. The intents name different receivers,
		// so request code 0 does not make them collide.
		am.cancel(PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT));
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
				 PendingIntent.FLAG_UPDATE_CURRENT);
		// INTERVAL_HOUR/60 is 3,600,000/60 = 60,000 ms, one minute starting now. Because the alarm
		// is inexact, the system may shift each firing.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),AlarmManager.INTERVAL_HOUR/60, pi);
	}
	if (wid2 == 1) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		Intent i = new Intent(context, MyWidgetIntentReceiver2.class);
		am.cancel(PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT));
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
		 PendingIntent.FLAG_UPDATE_CURRENT);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),AlarmManager.INTERVAL_HOUR/60, pi);
	}
	}
}
