/*
 * Shows a splash layout that matches the current orientation, stores white as the background
 * colour preference, and waits about 1.5 seconds on a worker thread. When the wait ends, the
 * first-run flag written by Language decides whether Language or MainActivity opens, each in a
 * freshly cleared task.
 */
package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public class Splash extends Activity {



    int value;


    /**
     * Elapsed splash time in milliseconds, advanced by the worker thread in 100 ms steps.
     */
    private long ms = 0;
    private long splashTime = 1500;
    /**
     * The wait ends when splashActive is false or ms reaches splashTime; while paused is true the
     * loop keeps sleeping without counting.
     */
    private boolean splashActive = true;
    private boolean paused = false;
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.splash);
        } else {
            setContentView(R.layout.splash_l);
        }

        int BACKGROUNDCOLOR = Color
                .parseColor("#ffffff");

        SAVE_COLOR_BACKGROUND(BACKGROUNDCOLOR);

        Thread mythread = new Thread() {
            public void run() {
                try {
                    // With splashTime at 1500 and no pause, the loop runs 15 times, about 1.5
                    // seconds.
                    while (splashActive && ms < splashTime) {
                        if (!paused)
                            ms = ms + 100;
                        sleep(100);
                    }
                } catch (Exception e) {
                    return;
                } finally {

                    // Placed in finally, so it still runs when the catch returns, for example
                    // after an interrupt during sleep.
                    LoadPreferencesFIRST();
                }
            }
        };
        mythread.start();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.splash_l);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.splash);
        }
    }

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    public void SAVE_COLOR_BACKGROUND(int backgroundcolor) {
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putInt("APPISLAM_DINIAPP_COLOR_BACKGROUND", backgroundcolor);
        editor.commit();
    }

    private void LoadPreferencesFIRST() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int firstRun = prefs.getInt("APPISLAM_DINIAPP_FIRST_RUN", 0);
        // An absent key reads as 0 and opens Language; any stored value other than 0 or 1 starts
        // neither screen.
        if (firstRun == 0) {
            Intent i = new Intent(Splash.this, Language.class);
            // NEW_TASK together with CLEAR_TASK removes this splash from the task, so back cannot
            // return to it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else if (firstRun == 1) {
            Intent i = new Intent(Splash.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

}
